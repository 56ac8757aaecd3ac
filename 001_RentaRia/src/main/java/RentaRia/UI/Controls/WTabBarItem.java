package RentaRia.UI.Controls;

import java.awt.Rectangle;

/**
 * Tab of a WTabBar. The text is localised through the owner tab bar's WText.
 */
public class WTabBarItem
{
	private WTabBar   m_pOwner     = null;
	private String    m_Text       = "";
	private String    m_TextID     = "";
	private Object    m_pTag       = null;
	private int       m_ImageIndex = -1;
	private boolean   m_Enabled    = true;
	/**
	 * Set by WTabBar.CalcDrawInfo on paint; until then it is the "not laid out" rect.
	 */
	private Rectangle m_pBounds    = new Rectangle(-1,-1,0,0);

	/**
	 * Items come from the WTabBarItems Add methods.
	 */
	protected WTabBarItem(WTabBar owner,String text,String textID,Object tag,int imageIndex)
	{
		m_pOwner     = owner;
		m_Text       = text;
		m_TextID     = (textID == null) ? "" : textID;
		m_pTag       = tag;
		m_ImageIndex = imageIndex;
	}

	/**
	 * Gets tab text. With a text ID and an owner WText the localised text is used.
	 */
	public String getText()
	{
		if(m_pOwner.getWText() != null && m_TextID.length() > 0){
			return m_pOwner.getWText().get(m_TextID);
		}

		return m_Text;
	}

	/**
	 * Gets user data.
	 */
	public Object getTag()
	{
		return m_pTag;
	}

	/**
	 * Gets tab bar imagelist image index, -1 for none.
	 */
	public int getImageIndex()
	{
		return m_ImageIndex;
	}

	/**
	 * Gets or sets if tab can be selected.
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
	 * Gets or sets tab bounds in the tab bar.
	 */
	public Rectangle getBounds()
	{
		return m_pBounds;
	}
	public void setBounds(Rectangle value)
	{
		m_pBounds = value;
	}

	/**
	 * Gets 16x16 image rectangle: 5 px from the tab's left edge, vertically centred.
	 */
	public Rectangle getImageRect()
	{
		return new Rectangle(m_pBounds.x + 5,m_pBounds.y + (m_pBounds.height - 16) / 2,16,16);
	}

	/**
	 * Gets text rectangle: right of the image (if any), after 5 px padding.
	 */
	public Rectangle getTextRect()
	{
		int offset = (m_ImageIndex > -1) ? 25 : 5;
		return new Rectangle(m_pBounds.x + offset,m_pBounds.y,m_pBounds.width - offset,m_pBounds.height);
	}
}
