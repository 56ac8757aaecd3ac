package RentaRia.UI.Controls;

import java.awt.Rectangle;

/*! Represents menu item.
 */
public class WMenuItem
{
    /**
     * Parent is a WContextMenu or WMenuBar. getText compares exact classes, so a subclass parent
     * gets no translation.
     */
    private Object            m_pParent;
    private String            m_Text      = "";
    private String            m_TextID    = "";
    private boolean           m_Visible   = true;
    private boolean           m_Enabled   = true;
    private boolean           m_Separator = false;
    private int               m_ImageIndex = -1;
    private Object            m_Tag = null;
    private WContextMenu m_pSubMenu = null;
    
    // Sytem properties
    private Rectangle  m_Bounds        = null;
    
    
    /*! Default constructor.
     * @param parent Parent object(WContextMenu or WMenuBar).
     */
    protected WMenuItem(Object parent)
    {
        // The constructor is protected, so items come from the parent's Add methods, which keep
        // the parent reference.
        m_pParent = parent;
    }
    
    
    // <--- Properties -----------------------------------------------------------------
    
    
    /*! Gets menu item text.
     */
    public String getText()
    {
        WText lang = null;
        if(m_pParent.getClass() == WContextMenu.class){
            lang = ((WContextMenu)m_pParent).getWText();
        }
        // If menu bar.
        else if(m_pParent.getClass() == WMenuBar.class){
            lang = ((WMenuBar)m_pParent).getWText();
        }
        
        // Translation is used only when the parent has a WText and the ID is non-empty. A null ID
        // throws here once a WText exists. Otherwise the plain text is returned.
        if(lang != null && this.getTextID().length() > 0){
            return lang.get(this.getTextID());
        }                
        else{
            return m_Text;
        }
    }
    
    
    /*! Sets menu item text.
     */
    public void setText(String value)
    {
        if(m_Text != value){
            m_Text = value;
        }
    }
    
    
    /*! Language ID for text, "" for none.
     */
    public String getTextID()
    {
        return m_TextID;
    }
    
    
    /*! Language ID for text, "" for none.
     */
    public void setTextID(String value)
    {
        m_TextID = value;
    }
    
    
    /*! Gets if menu item visible.
     */
    public boolean getVisible()
    {
        return m_Visible;
    }
    
    
    /*! Sets if menu item visible.
     */
    public void setVisible(boolean value)
    {
        if(m_Visible != value){
            m_Visible = value;
        }
    }
    
    
    /*! Gets if menu item enabled.
     */
    public boolean getEnabled()
    {
        return m_Enabled;
    }
    
    
    /*! Sets if menu item enabled.
     */
    public void setEnabled(boolean value)
    {
        if(m_Enabled != value){
            m_Enabled = value;
        }
    }
    
    
    /*! Gets if menu item is separator.
     */
    public boolean getSeparator()
    {
        return m_Separator;
    }
    
    
    /*! Sets if menu item is separator.
     */
    public void setSeparator(boolean value)
    {
        if(m_Separator != value){
            m_Separator = value;
        }
    }
    
    
    /*! Gets ImageList image index.
     */
    public int getImageIndex()
    {
        return m_ImageIndex;
    }
    
    
    /*! Sets ImageList image index.
     */
    public void setImageIndex(int value)
    {
        if(m_ImageIndex != value){
            m_ImageIndex = value;
        }
    }
    
    
    /*! Gets user data.
     */
    public Object getTag()
    {
        return m_Tag;
    }
    
    
    /*! Sets user data.
     */
    public void setTag(Object value)
    {
        m_Tag = value;
    }
    
    
    /*! Gets sub menu, null if no sub menu.
     */
    public WContextMenu getSubMenu()
    {
        return m_pSubMenu;
    }
    
    
    /*! Sets sub menu for this item.
     */
    public void setSubMenu(WContextMenu value)
    {
        m_pSubMenu = value;
    }
    
    
    /*! Gets items bounds.
     */
    protected Rectangle getBounds()
    {
        return m_Bounds;
    }
    
    
    /*! Sets items bounds.
     */
    protected void setBounds(Rectangle value)
    {
        if(m_Bounds != value){
            m_Bounds = value;
        }
    }
    
    
    /*! Gets items text bounds.
     */
    protected Rectangle getTextRect()
    {
        // Throws NullPointerException before bounds are set. Example: bounds (10,1,51,20) give a
        // text rect of (37,1,49,20).
        return new Rectangle(m_Bounds.x + 27,m_Bounds.y,m_Bounds.width - 2,m_Bounds.height);
    }
}
