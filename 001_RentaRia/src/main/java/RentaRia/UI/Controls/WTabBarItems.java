package RentaRia.UI.Controls;

import java.util.ArrayList;

/**
 * Tabs of a WTabBar.
 */
public class WTabBarItems
{
	private WTabBar                m_pOwner = null;
	private ArrayList<WTabBarItem> m_pItems = null;

	/**
	 * Default constructor.
	 * @param owner owner tab bar.
	 */
	public WTabBarItems(WTabBar owner)
	{
		m_pOwner = owner;
		m_pItems = new ArrayList<WTabBarItem>();
	}

	/**
	 * Adds tab.
	 * @param text tab text.
	 * @param tag user data.
	 * @param imageIndex tab bar imagelist image index, -1 for none.
	 */
	public WTabBarItem Add(String text,Object tag,int imageIndex)
	{
		return Add(text,"",tag,imageIndex);
	}

	/**
	 * Adds tab.
	 * @param text tab text.
	 * @param textID text ID for localisation, "" for none.
	 * @param tag user data.
	 * @param imageIndex tab bar imagelist image index, -1 for none.
	 */
	public WTabBarItem Add(String text,String textID,Object tag,int imageIndex)
	{
		WTabBarItem item = new WTabBarItem(m_pOwner,text,textID,tag,imageIndex);
		m_pItems.add(item);
		m_pOwner.repaint();

		return item;
	}

	/**
	 * Removes all tabs.
	 */
	public void Clear()
	{
		m_pItems.clear();
		m_pOwner.repaint();
	}

	/**
	 * Gets tab at specified index.
	 */
	public WTabBarItem get(int index)
	{
		return m_pItems.get(index);
	}

	/**
	 * Gets tabs count.
	 */
	public int getCount()
	{
		return m_pItems.size();
	}

	/**
	 * Gets tabs to draw and hit-test.
	 */
	public WTabBarItem[] getVisibleItems()
	{
		return m_pItems.toArray(new WTabBarItem[m_pItems.size()]);
	}
}
