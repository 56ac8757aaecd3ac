package RentaRia.UI.Controls.WOutlookBar;

import RentaRia.UI.Controls.ViewStyle;

import java.awt.Font;
import java.awt.Rectangle;

/**
 * Bar of a WOutlookBar: a header and its items. Rectangles are set by WOutlookBar layout.
 */
public class Bar
{
	private WOutlookBar m_pOwner            = null;
	private String      m_Text              = "";
	private String      m_TextID            = "";
	private Items       m_pItems            = null;
	/**
	 * 1 full select, 2 large icon select, 4 small icon select.
	 */
	private int         m_ItemsStyle        = 1;
	private int         m_FirstVisibleIndex = 0;
	private Rectangle   m_pBarRect          = new Rectangle(0,0,0,0);
	private Rectangle   m_pBarClientRect    = new Rectangle(0,0,0,0);

	/**
	 * Bars come from the Bars Add methods.
	 */
	protected Bar(WOutlookBar owner,String text,String textID)
	{
		m_pOwner     = owner;
		m_Text       = text;
		m_TextID     = (textID == null) ? "" : textID;
		m_pItems     = new Items(this);
		m_ItemsStyle = ViewStyle.getstaticViewStyle().getBarItemsStyle();
	}

	/**
	 * Gets owner outlook bar.
	 */
	WOutlookBar getOwner()
	{
		return m_pOwner;
	}

	/**
	 * Gets position in the owner's bars.
	 */
	public int getIndex()
	{
		return m_pOwner.getBars().IndexOf(this);
	}

	/**
	 * Gets bar text. With a text ID and an owner WText the localised text is used.
	 */
	public String getText()
	{
		if(m_pOwner.getWText() != null && m_TextID.length() > 0){
			return m_pOwner.getWText().get(m_TextID);
		}

		return m_Text;
	}

	/**
	 * Gets header text alignment (centre).
	 */
	public int getTextAlign()
	{
		return 1;
	}

	/**
	 * Gets header font.
	 */
	public Font getFont()
	{
		return m_pOwner.getFont();
	}

	/**
	 * Gets items.
	 */
	public Items getItems()
	{
		return m_pItems;
	}

	/**
	 * Gets items font.
	 */
	public Font getItemsFont()
	{
		return m_pOwner.getFont();
	}

	/**
	 * Gets items text alignment: left beside small icons, else centred under the image.
	 */
	public int getItemsTextAlign()
	{
		return (m_ItemsStyle == 4) ? 2 : 1;
	}

	/**
	 * Gets or sets items style: 1 full select, 2 large icon select, 4 small icon select.
	 */
	public int getItemsStyleCurrent()
	{
		return m_ItemsStyle;
	}
	public void setItemsStyle(int value)
	{
		m_ItemsStyle = value;
	}

	/**
	 * Gets or sets index of the first item shown (items scrolled).
	 */
	public int getFirstVisibleIndex()
	{
		return m_FirstVisibleIndex;
	}
	public void setFirstVisibleIndex(int value)
	{
		m_FirstVisibleIndex = value;
	}

	/**
	 * Gets if the last item lies fully inside the client rectangle (nothing to scroll down to).
	 */
	public boolean getIsLastVisible()
	{
		if(m_pItems.getCount() == 0){
			return true;
		}

		return m_pItems.get(m_pItems.getCount() - 1).getBounds().getMaxY() <= m_pBarClientRect.getMaxY();
	}

	/**
	 * Gets or sets header rectangle.
	 */
	public Rectangle getBarRect()
	{
		return m_pBarRect;
	}
	public void setBarRect(Rectangle value)
	{
		m_pBarRect = value;
	}

	/**
	 * Gets or sets items area rectangle ((0,0,0,0) unless active).
	 */
	public Rectangle getBarClientRect()
	{
		return m_pBarClientRect;
	}
	public void setBarClientRect(Rectangle value)
	{
		m_pBarClientRect = value;
	}
}
