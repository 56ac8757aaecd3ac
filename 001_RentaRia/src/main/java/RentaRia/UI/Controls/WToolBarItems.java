package RentaRia.UI.Controls;

import java.util.ArrayList;

/**
 * Items of a WToolBar, identified by name.
 */
public class WToolBarItems
{
	private WToolBar                m_pOwner = null;
	private ArrayList<WToolBarItem> m_pItems = null;

	/**
	 * Default constructor.
	 * @param owner owner toolbar.
	 */
	public WToolBarItems(WToolBar owner)
	{
		m_pOwner = owner;
		m_pItems = new ArrayList<WToolBarItem>();
	}

	/**
	 * Adds button.
	 * @param imageIndex toolbar imagelist image index.
	 */
	public WToolBarItem Add(int imageIndex)
	{
		return Add(new WToolBarItem(m_pOwner,"",false,imageIndex,null,null));
	}

	/**
	 * Adds separator.
	 */
	public WToolBarItem Add(boolean separator)
	{
		return Add(new WToolBarItem(m_pOwner,"",separator,-1,null,null));
	}

	/**
	 * Adds button.
	 * @param name item name.
	 * @param imageIndex toolbar imagelist image index.
	 * @param tag user data.
	 */
	public WToolBarItem Add(String name,int imageIndex,Object tag)
	{
		return Add(new WToolBarItem(m_pOwner,name,false,imageIndex,null,tag));
	}

	/**
	 * Adds button with drop-down menu.
	 * @param name item name.
	 * @param imageIndex toolbar imagelist image index.
	 * @param menu drop-down menu.
	 * @param tag user data.
	 */
	public WToolBarItem Add(String name,int imageIndex,WContextMenu menu,Object tag)
	{
		return Add(new WToolBarItem(m_pOwner,name,false,imageIndex,menu,tag));
	}

	private WToolBarItem Add(WToolBarItem item)
	{
		m_pItems.add(item);
		m_pOwner.repaint();

		return item;
	}

	/**
	 * Gets item at specified index.
	 */
	public WToolBarItem get(int index)
	{
		return m_pItems.get(index);
	}

	/**
	 * Gets item with specified name, null if none.
	 */
	public WToolBarItem get(String name)
	{
		for(WToolBarItem item : m_pItems){
			if(item.getName().equals(name)){
				return item;
			}
		}

		return null;
	}

	/**
	 * Gets items to lay out and draw.
	 */
	public WToolBarItem[] getVisibleItems()
	{
		return m_pItems.toArray(new WToolBarItem[m_pItems.size()]);
	}
}
