package RentaRia.UI.Controls;

import java.awt.Rectangle;

/**
 * Toolbar button or separator. The tooltip is localised through the owner toolbar's WText.
 */
public class WToolBarItem
{
	private WToolBar     m_pOwner       = null;
	private String       m_Name         = "";
	private boolean      m_Separator    = false;
	private int          m_ImageIndex   = -1;
	private WContextMenu m_pMenu        = null;
	private Object       m_pTag         = null;
	private boolean      m_Enabled      = true;
	private String       m_ToolTipText  = "";
	private String       m_ToolTipTextID = "";
	/**
	 * Set by WToolBar.Calculate on paint; null until then.
	 */
	private Rectangle    m_pBounds      = null;

	/**
	 * Items come from the WToolBarItems Add methods.
	 */
	protected WToolBarItem(WToolBar owner,String name,boolean separator,int imageIndex,WContextMenu menu,Object tag)
	{
		m_pOwner     = owner;
		m_Name       = name;
		m_Separator  = separator;
		m_ImageIndex = imageIndex;
		m_pMenu      = menu;
		m_pTag       = tag;
	}

	/**
	 * Gets item name, the key of WToolBarItems.get(String).
	 */
	protected String getName()
	{
		return m_Name;
	}

	/**
	 * Gets if item is separator.
	 */
	public boolean getSeparator()
	{
		return m_Separator;
	}

	/**
	 * Gets toolbar imagelist image index, -1 for none.
	 */
	public int getImageIndex()
	{
		return m_ImageIndex;
	}

	/**
	 * Gets or sets drop-down menu, null for none.
	 */
	public WContextMenu getMenu()
	{
		return m_pMenu;
	}
	public void setMenu(WContextMenu value)
	{
		m_pMenu = value;
		m_pOwner.repaint();
	}

	/**
	 * Gets user data.
	 */
	public Object getTag()
	{
		return m_pTag;
	}

	/**
	 * Gets or sets if item is enabled.
	 */
	public boolean getEnabled()
	{
		return m_Enabled;
	}
	public void setEnabled(boolean value)
	{
		if(m_Enabled != value){
			m_Enabled = value;
			m_pOwner.repaint();
		}
	}

	/**
	 * Gets tooltip text, never null. With a text ID and an owner WText the localised text is used.
	 */
	public String getToolTipText()
	{
		if(m_pOwner.getWText() != null && m_ToolTipTextID.length() > 0){
			return m_pOwner.getWText().get(m_ToolTipTextID);
		}

		return m_ToolTipText;
	}
	public void setToolTipText(String value)
	{
		m_ToolTipText = (value == null) ? "" : value;
	}

	/**
	 * Sets tooltip text ID for localisation, "" for none.
	 */
	public void setToolTipTextID(String value)
	{
		m_ToolTipTextID = (value == null) ? "" : value;
	}

	/**
	 * Gets or sets item bounds in the toolbar.
	 */
	public Rectangle getBounds()
	{
		return m_pBounds;
	}
	public void setBounds(Rectangle value)
	{
		m_pBounds = value;
	}
}
