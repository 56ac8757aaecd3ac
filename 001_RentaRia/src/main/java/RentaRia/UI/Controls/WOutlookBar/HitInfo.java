package RentaRia.UI.Controls.WOutlookBar;

import java.awt.Point;

/**
 * What lies under a point of a WOutlookBar: 0 nothing, 1 bar, 2 item, 3 up scroll button,
 * 4 down scroll button.
 */
public class HitInfo
{
	private int  m_HittedObject = 0;
	private Bar  m_pBar         = null;
	private Item m_pItem        = null;

	/**
	 * Hit-tests the point: scroll buttons first, then bar headers, then the active bar's items.
	 * @param p point in outlook bar coordinates.
	 * @param outlookBar outlook bar to test.
	 */
	public HitInfo(Point p,WOutlookBar outlookBar)
	{
		if(outlookBar.getUpScrollBtnRect().contains(p)){
			m_HittedObject = 3;
			return;
		}
		if(outlookBar.getDownScrollBtnRect().contains(p)){
			m_HittedObject = 4;
			return;
		}

		for(Bar bar : outlookBar.getBars()){
			if(bar.getBarRect().contains(p)){
				m_HittedObject = 1;
				m_pBar = bar;
				return;
			}
		}

		Bar activeBar = outlookBar.getActiveBar();
		if(activeBar != null && activeBar.getBarClientRect().contains(p)){
			for(int i=activeBar.getFirstVisibleIndex();i<activeBar.getItems().getCount();i++){
				Item item = activeBar.getItems().get(i);
				if(item.getBounds().contains(p)){
					m_HittedObject = 2;
					m_pBar = activeBar;
					m_pItem = item;
					return;
				}
			}
		}
	}

	/**
	 * Gets if the other hit info hits the same object.
	 * @param hitInfo other hit info, may be null.
	 */
	public boolean Compare(HitInfo hitInfo)
	{
		if(hitInfo == null){
			return false;
		}

		return m_HittedObject == hitInfo.m_HittedObject && m_pBar == hitInfo.m_pBar && m_pItem == hitInfo.m_pItem;
	}

	/**
	 * Gets hitted object type: 0 nothing, 1 bar, 2 item, 3 up scroll button, 4 down scroll button.
	 */
	public int getHittedObject()
	{
		return m_HittedObject;
	}

	/**
	 * Gets hitted bar (the item's bar for items), null if none.
	 */
	public Bar getHittedBar()
	{
		return m_pBar;
	}

	/**
	 * Gets hitted item, null if none.
	 */
	public Item getHittedItem()
	{
		return m_pItem;
	}
}
