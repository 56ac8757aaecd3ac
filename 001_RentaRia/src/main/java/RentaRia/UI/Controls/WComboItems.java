package RentaRia.UI.Controls;

import java.util.ArrayList;

/**
 * Items of a WComboBox.
 */
public class WComboItems
{
	private ArrayList<WComboItem> m_pItems = null;

	/**
	 * Default constructor.
	 */
	public WComboItems()
	{
		m_pItems = new ArrayList<WComboItem>();
	}

	/**
	 * Adds item with no tag.
	 * @param text item text.
	 */
	public WComboItem Add(String text)
	{
		return Add(text,null);
	}

	/**
	 * Adds item.
	 * @param text item text.
	 * @param tag user data.
	 */
	public WComboItem Add(String text,Object tag)
	{
		WComboItem item = new WComboItem(text,tag);
		m_pItems.add(item);

		return item;
	}

	/**
	 * Removes all items.
	 */
	public void Clear()
	{
		m_pItems.clear();
	}

	/**
	 * Gets if specified item is in the list.
	 */
	public boolean Contains(WComboItem item)
	{
		return m_pItems.contains(item);
	}

	/**
	 * Gets index of specified item, -1 if not in the list.
	 */
	public int IndexOf(WComboItem item)
	{
		return m_pItems.indexOf(item);
	}

	/**
	 * Gets item at specified index.
	 */
	public WComboItem get(int index)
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
