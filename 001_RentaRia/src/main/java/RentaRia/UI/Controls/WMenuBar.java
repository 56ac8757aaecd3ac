package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/*! Menu bar control.
 */
public class WMenuBar extends WControl implements WContextMenuListener
{
    private EventListenerList m_pListners = null;
    private ArrayList<WMenuItem> m_pItems = null;
    private WMenuItem           m_pHotItem     = null;
    private WContextMenu        m_pActiveSubMenu  = null;
    /**
     * (-1,-1) marks the mouse as outside the bar. Items are laid out from x 0 and y 1, so no item
     * bounds contain this point.
     */
    private Point               m_MousePos  = new Point(-1,-1);
    /**
     * Off-screen image that holds the whole bar. It is redrawn in full only when it is recreated.
     * Hover and click changes draw single items into it before calling repaint.
     */
    private BufferedImage       m_pPaintBuffer    = null;
    /**
     * Drawing context bound to the current buffer. It must be disposed and cleared whenever the
     * buffer is replaced, so it never draws into an old image.
     */
    private Graphics2D          m_pPaintGraphics  = null;
    

    /*! Default constructor.
     */
    public WMenuBar()
    {
        m_pListners = new EventListenerList();
        
        m_pItems = new ArrayList<WMenuItem>();

        // Events
        this.setFocusable(true);
        this.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e) {
                WMenuBar.this.OnFocusGained(e);
            }
            public void focusLost(FocusEvent e) {
                WMenuBar.this.OnFocusLost(e);
            }
        });
        this.addMouseListener(new MouseAdapter(){
            public void mouseReleased(MouseEvent e) {
                WMenuBar.this.OnMouseReleased(e);
            }
            public void mouseExited(MouseEvent e) {
                WMenuBar.this.OnMouseExited(e);
            }
        });
        this.addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent e) {
                WMenuBar.this.OnMouseMoved(e);
            }
        });
    }
    
    
    /*! Cleans any resources being used.
     */
    public void Dispose()
    {
        super.Dispose();
    }
    
    
    // <--- Overrides ------------------------------------------------------------------
    
    
    /*! View style has changed.
     */
    protected void OnViewStyleChaned()
    {   
        // Dispose the graphics before dropping the buffer, so the next GetPaintGraphics builds a
        // context on the new image.
        if(m_pPaintGraphics != null){
            m_pPaintGraphics.dispose();
            m_pPaintGraphics = null;
        }
        m_pPaintBuffer = null;
   
        this.repaint();
    }
    

    /*! Language has changed.
     */
    protected void OnLanguageChanged()
    {
        // Clearing the buffer is enough here. paintComponent disposes the old graphics when it
        // recreates the buffer.
        m_pPaintBuffer = null;
        
        this.repaint();
    }
    
    
    /*! repaint event.
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        // Repaint buffer is changed(first time, control size changed), re-create buffer.
        if(m_pPaintBuffer == null || m_pPaintBuffer.getWidth() != this.getBounds().width || m_pPaintBuffer.getHeight() != this.getBounds().height){
            m_pPaintBuffer = (BufferedImage)this.createImage(this.getBounds().width,this.getBounds().height);
            if(m_pPaintGraphics != null){
                m_pPaintGraphics.dispose();
                m_pPaintGraphics = null;
            }
            
            // This must come after the old graphics are disposed, so GetPaintGraphics binds to the
            // new buffer.
            this.Paint(this.GetPaintGraphics());
        }

        // Copy buffer to paint graphics
        g.drawImage(m_pPaintBuffer,0,0,this);
    }
    
    
    // <--- Methods ---------------------------------------------------------------------
    
    
    /*! Gets paint graphics, where drawings for panel are done.
     */
    protected Graphics2D GetPaintGraphics()
    {
        // Returns null until the first paint has created a buffer. Paint and DrawItem both ignore
        // a null context.
        if(m_pPaintBuffer != null && m_pPaintGraphics == null){
            m_pPaintGraphics = (Graphics2D)m_pPaintBuffer.createGraphics();
        }
        
        return m_pPaintGraphics;
    }
    
    
    /*! Paints panel.
     */
    private void Paint(Graphics2D g)
    {
        if(g == null){
            return;
        }
        
        // Fill with form color
        g.setColor(getViewStyle().getFormColor());
        // Fill the whole surface first, so nothing from an earlier layout stays visible.
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        
        // Calculate each item position and then paint it.
        Calculate(g);
        Iterator<WMenuItem> it = m_pItems.iterator();
        while(it.hasNext()){
            WMenuItem item = (WMenuItem)it.next();
            boolean hot = item.getBounds().contains(m_MousePos);
            // && binds tighter than ||. An item looks selected when it is under the mouse while
            // the bar has focus, or when its sub menu is the open one.
            DrawItem(g, item,hot,hot && this.hasFocus() || (item.getSubMenu() != null && item.getSubMenu() == m_pActiveSubMenu));
        }       
    }   
    
    
    /*! Draws menu item.
     * @param g Graphics.
     * @param item Menu item.
     * @param hotTrack If true then item in mouse.
     * @param selected Is item selected.
     */
    private void DrawItem(Graphics2D g,WMenuItem item,boolean hotTrack,boolean selected)
    {
        if(g == null){
            return;
        }
        if(item == null){
            return;
        }
        // Draw background
        if(!item.getEnabled() || !isEnabled()){
            g.setColor(getViewStyle().getFormColor());
            g.fill(item.getBounds());
        }
        else if(hotTrack || selected){
            g.setColor(ViewStyle.GetColorFromRgb(182,193,214));
            g.fill(item.getBounds());
            
            g.setColor(ViewStyle.GetColorFromRgb(0,0,0));
            // drawRect covers width+1 by height+1 pixels. Subtracting one keeps the border inside
            // the item bounds.
            g.drawRect(item.getBounds().x,item.getBounds().y,item.getBounds().width-1,item.getBounds().height-1);
         
        }
        else{
            g.setColor(getViewStyle().getFormColor());
            g.fill(item.getBounds());
        }

        // Draw text.
        if(item.getEnabled() && isEnabled()){
            g.setColor(Color.BLACK);
        }
        else{
            g.setColor(Color.GRAY);
        }        
        Paint.DrawText(g,this.getFont(),item.getText(),item.getBounds(),1);

    }
   
    
    // <--- Events handling -------------------------------------------------------------
    
    
    /*! Control got focus.
     */
    private void OnFocusGained(FocusEvent e)
    {
    }
    
    
    /*! Control lost focus.
     */
    private void OnFocusLost(FocusEvent e)
    {
        // Hide active menu
        if(m_pActiveSubMenu != null){
            // Losing focus closes the open sub menu, so no popup stays up for an inactive bar.
            m_pActiveSubMenu.Hide();
            m_pActiveSubMenu = null;
        }
    }
    

    /*! Mouse click.
     */
    private void OnMouseReleased(MouseEvent e)
    {
        // Set current control active, if not already.
        if(!this.hasFocus()){
            // The first click focuses the bar and opens the sub menu of the item under the mouse.
            // After that, mouse moves switch menus.
            this.grabFocus();
            
            if(m_pHotItem != null && m_pHotItem.getSubMenu() != null){
                m_pActiveSubMenu = m_pHotItem.getSubMenu();
                // Registered so that ContextMenuClosed can clear the active menu and hot item when
                // the popup closes.
                m_pActiveSubMenu.addContextMenuListener(this);
                // The sub menu uses the bar's WText, so its items translate the same way as the
                // bar.
                m_pActiveSubMenu.setWText(this.getWText());
                // Show sub menu
                m_pActiveSubMenu.Show(this.getLocationOnScreen().x + m_pHotItem.getBounds().x,this.getLocationOnScreen().y + this.getHeight());
                // Repaint item
                this.DrawItem(GetPaintGraphics(),m_pHotItem,true,true);
                this.repaint();
            }
        }
    }
    

    /*! Mouse exited from control surface.
     */
    private void OnMouseExited(MouseEvent e)
    {
        // Mouse not enter in control. 
        m_MousePos = new Point(-1,-1);     
    
        //--- Deactivate active hot item.
        if(m_pHotItem != null){
            // The item keeps its selected look while its own sub menu is still open.
            this.DrawItem(GetPaintGraphics(),m_pHotItem,false,(m_pActiveSubMenu != null && m_pHotItem.getSubMenu() == m_pActiveSubMenu));
            this.repaint();
            
            // Sub menu not selected from item, set hot item to null
            if(m_pActiveSubMenu == null || m_pHotItem.getSubMenu() != m_pActiveSubMenu){
                m_pHotItem = null;
            }
        }
    }
    

    /*! Mouse moved on control.
     */
    private void OnMouseMoved(MouseEvent e)
    {
        // Control disabled
        if(!isEnabled()){
            // While disabled the mouse position is not tracked, so nothing is hot-tracked.
            return;
        }
        
        m_MousePos = e.getPoint();

        // Get current mouse item
        WMenuItem inMouseItem = getInMouseItem();

        // Mouse point item changed.
        if(inMouseItem != m_pHotItem){
            // Hide active sub menu from old item
            if(m_pActiveSubMenu != null){
                // Detached before hiding, so this bar stops tracking the old menu.
                m_pActiveSubMenu.removeContextMenuListener(this);
                m_pActiveSubMenu.Hide();
                m_pActiveSubMenu = null;
            }

            // UnHot old item.
            if(m_pHotItem != null){
                this.DrawItem(GetPaintGraphics(),m_pHotItem,false,false);
                this.repaint();
            }

            // Hot new item(not separator).
            if(inMouseItem != null && !inMouseItem.getSeparator()){
                // Separators are never drawn hot, but they are still stored as the hot item below.
                this.DrawItem(GetPaintGraphics(),inMouseItem,true,this.hasFocus());
                this.repaint();
            }

            // Save changed.
            m_pHotItem = inMouseItem;

            // No active item, must be popup already opened and mouse now in new menu item area.
            if(this.hasFocus() == true && m_pHotItem != null && m_pHotItem.getSubMenu() != null){
                m_pActiveSubMenu = m_pHotItem.getSubMenu();
                m_pActiveSubMenu.addContextMenuListener(this);
                m_pActiveSubMenu.setWText(this.getWText());
                // Show sub menu
                m_pActiveSubMenu.Show(this.getLocationOnScreen().x + m_pHotItem.getBounds().x,
                        this.getLocationOnScreen().y + this.getHeight());
            }
        }

    }
    
    
    /*! Called when the active sub menu has closed.
     */
    public void ContextMenuClosed()
    {
        // Remove menu listener and active menu.
        if(m_pActiveSubMenu != null){
            m_pActiveSubMenu.removeContextMenuListener(this);
            m_pActiveSubMenu = null;
        }
        
        // A full repaint clears the highlight from the item whose menu just closed.
        m_pHotItem = null;
        this.Paint(GetPaintGraphics());
        this.repaint();
    }
    
    
    /*! Menu item selected.
     */
    public void MenuItemSelected(WMenuItem item)
    {
        // Selections from sub menus are forwarded to this bar's own listeners.
        OnMenuItemSelected(item);
    }
    
    
    // <--- Interface -------------------------------------------------------------------
    
    
    /*! Adds menu item.
     * @param text Menu item text.
     * @return Returns added menu item.
     */
    public WMenuItem Add(String text)
    {
        return Add(text,"");
    }
    
    
    /*! Adds menu item.
     * @param text Menu item text.
     * @param textID Language ID for text, If "" then disabled.
     * @return Returns added menu item.
     */
    public WMenuItem Add(String text,String textID)
    {
        return Add(text,textID,null);
    }
    
    
    /*! Adds menu item.
     * @param text Menu item text.
     * @param textID Language ID for text, If "" then disabled.
     * @param tag Custom user data
     * @return Returns added menu item.
     */
    public WMenuItem Add(String text,String textID,Object tag)
    {   
        WMenuItem item = new WMenuItem(this);
        item.setText(text);
        item.setTextID(textID);
        item.setTag(tag);
        
        // The new item has no bounds until the next paint runs Calculate. getInMouseItem skips
        // items with null bounds.
        m_pItems.add(item);

        return item;
    }
    
    
    /*! Gets menu item by specified index.
     * @param value Item index.
     * @return Returns menu item at <b>value</b> position.
     */
    public WMenuItem get(int value)
    {
        // Throws IndexOutOfBoundsException for an index outside 0..size-1.
        return (WMenuItem)m_pItems.get(value);
    }
    
    
    /*! Calculates all items layout.
     */
    private void Calculate(Graphics2D g)
    {
        int width = 0;
        Iterator<WMenuItem> it = m_pItems.iterator();
        while(it.hasNext()){
            WMenuItem item = (WMenuItem)it.next();
            // Each item gets its text width plus 10 pixels of padding. Example: text 40 wide gives
            // itemWidth 50. Bounds run from x 0 with width 51, and the next item starts at 50, so
            // neighbours share one pixel column.
            int itemWidth = Paint.CalcTextWidth(g,getFont(),item.getText()) + 10;
            item.setBounds(new Rectangle(width,1,itemWidth + 1,this.getHeight() - 1));

            width += itemWidth;
        }
    }
    
    
    /*! Gets item from mouse position, null otherwise.
     */
    private WMenuItem getInMouseItem()
    {
        Iterator<WMenuItem> it = m_pItems.iterator();
        while(it.hasNext()){
            WMenuItem item = (WMenuItem)it.next();
            if(item.getBounds() != null && item.getBounds().contains(m_MousePos)){
                return item;
            }
        }

        return null;
    }
    
    
    /*! Gets if control is enabled.
     */
	public boolean getEnabled()
    {
		return this.isEnabled();
	}


    /*! Sets if control is enabled.
     */
	public void setEnabled(boolean value)
    {
		// Call super first, then close any open sub menu and repaint fully, so every item is
		// redrawn in its enabled or grey state.
		super.setEnabled(value);

        // Hide active sub menu.
        if(m_pActiveSubMenu != null){
            m_pActiveSubMenu.Hide();
            m_pActiveSubMenu = null;
        }
        this.Paint(GetPaintGraphics());
        this.repaint();
	}
    
    
    /*! Adds menu event listener to the menu bar.
     * @param l Menu event listener.
     */
	public void addMenuListener(WContextMenuListener l)
    {
		// Listeners are keyed by WContextMenuListener.class. OnMenuItemSelected looks them up by
		// the same key.
		m_pListners.add(WContextMenuListener.class,l);
	}


    /*! Removes menu event listener from the menu bar.
     * @param l Menu event listener.
     */
	public void removeMenuIListener(WContextMenuListener l)
    {
		m_pListners.remove(WContextMenuListener.class,l);
	}   
	
	
	/*! Raises <b>MenuItemSelected</b> event.
     * @param item Selected menu item.
     */
    protected void OnMenuItemSelected(WMenuItem item)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = m_pListners.getListenerList();
        // Notify those listeners that are interested in this event
        for (int i = 0; i < listeners.length; i++) {
            // getListenerList stores class and listener pairs, and each listener directly follows
            // its class entry.
            if(listeners[i] == WContextMenuListener.class){
                ((WContextMenuListener)listeners[i + 1]).MenuItemSelected(item);
            }
        }
    }
}
