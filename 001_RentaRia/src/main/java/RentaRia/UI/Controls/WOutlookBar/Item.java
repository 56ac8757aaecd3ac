package RentaRia.UI.Controls.WOutlookBar;

import RentaRia.UI.Controls.ImageList;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * Item of an outlook bar Bar. Image and text rectangles follow from the bounds and the bar's
 * items style.
 */
public class Item
{
	private Bar       m_pBar       = null;
	private String    m_Text       = "";
	private String    m_TextID     = "";
	private int       m_ImageIndex = -1;
	private Object    m_pTag       = null;
	/**
	 * Set by WOutlookBar layout; (-1,-1,0,0) while not laid out or scrolled out.
	 */
	private Rectangle m_pBounds    = new Rectangle(-1,-1,0,0);

	/**
	 * Items come from the Items Add methods.
	 */
	protected Item(Bar bar,String text,String textID,int imageIndex,Object tag)
	{
		m_pBar       = bar;
		m_Text       = text;
		m_TextID     = (textID == null) ? "" : textID;
		m_ImageIndex = imageIndex;
		m_pTag       = tag;
	}

	/**
	 * Gets owner bar.
	 */
	public Bar getBar()
	{
		return m_pBar;
	}

	/**
	 * Gets item text. With a text ID and an owner WText the localised text is used.
	 */
	public String getText()
	{
		WOutlookBar owner = m_pBar.getOwner();
		if(owner.getWText() != null && m_TextID.length() > 0){
			return owner.getWText().get(m_TextID);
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
	 * Gets if item may stay selected after a click.
	 */
	public boolean getAllowStuck()
	{
		return m_pBar.getOwner().getAllowItemsStuck();
	}

	/**
	 * Gets item image: from the small imagelist in small icon style, else from the large one.
	 * Null if no list or index out of range.
	 */
	public Image getImage()
	{
		ImageList imageList = (m_pBar.getItemsStyleCurrent() == 4) ? m_pBar.getOwner().getImageListSmall() : m_pBar.getOwner().getImageList();
		if(imageList != null && m_ImageIndex > -1 && m_ImageIndex < imageList.getCount()){
			return imageList.get(m_ImageIndex);
		}

		return null;
	}

	/**
	 * Gets or sets item bounds in the outlook bar.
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
	 * Gets image rectangle: 16x16 at the left in small icon style, else 36x36 centred on top.
	 */
	public Rectangle getImageRect()
	{
		if(m_pBar.getItemsStyleCurrent() == 4){
			return new Rectangle(m_pBounds.x + 2,m_pBounds.y + (m_pBounds.height - 16) / 2,16,16);
		}

		return new Rectangle(m_pBounds.x + (m_pBounds.width - 36) / 2,m_pBounds.y + 4,36,36);
	}

	/**
	 * Gets text rectangle: right of the small icon, else below the large image. The widths match
	 * the ones WOutlookBar measures item heights with.
	 */
	public Rectangle getTextRect()
	{
		if(m_pBar.getItemsStyleCurrent() == 4){
			return new Rectangle(m_pBounds.x + 20,m_pBounds.y,m_pBounds.width - 20,m_pBounds.height);
		}

		return new Rectangle(m_pBounds.x,m_pBounds.y + 40,m_pBounds.width,m_pBounds.height - 40);
	}
}
