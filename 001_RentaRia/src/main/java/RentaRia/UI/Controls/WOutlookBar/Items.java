package RentaRia.UI.Controls.WOutlookBar;

import java.util.ArrayList;

/**
 * Items of an outlook bar Bar.
 */
public class Items
{
	private Bar             m_pBar   = null;
	private ArrayList<Item> m_pItems = null;

	/**
	 * Default constructor.
	 * @param bar owner bar.
	 */
	protected Items(Bar bar)
	{
		m_pBar   = bar;
		m_pItems = new ArrayList<Item>();
	}

	/**
	 * Adds item with no tag.
	 * @param text item text.
	 * @param imageIndex outlook bar imagelist image index.
	 */
	public Item Add(String text,int imageIndex)
	{
		return Add(text,"",imageIndex,null);
	}

	/**
	 * Adds item.
	 * @param text item text.
	 * @param imageIndex outlook bar imagelist image index.
	 * @param tag user data.
	 */
	public Item Add(String text,int imageIndex,Object tag)
	{
		return Add(text,"",imageIndex,tag);
	}

	/**
	 * Adds item.
	 * @param text item text.
	 * @param textID text ID for localisation, "" for none.
	 * @param imageIndex outlook bar imagelist image index.
	 * @param tag user data.
	 */
	public Item Add(String text,String textID,int imageIndex,Object tag)
	{
		Item item = new Item(m_pBar,text,textID,imageIndex,tag);
		m_pItems.add(item);
		m_pBar.getOwner().UpdateAll();

		return item;
	}

	/**
	 * Gets if specified item is in the list.
	 */
	public boolean Contains(Item item)
	{
		return m_pItems.contains(item);
	}

	/**
	 * Gets item at specified index.
	 */
	public Item get(int index)
	{
		return m_pItems.get(index);
	}

	/**
	 * Gets items count.
	 */
	public int getCount()
	{
		return m_pItems.size();
	}
}
