package RentaRia.UI.Controls;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Pages of a WTabControl. Each page gets a tab in the control's tab bar.
 */
public class WTabControlPages
{
	private WTabBar                    m_pTabBar = null;
	private ArrayList<WTabControlPage> m_pPages  = null;

	/**
	 * Default constructor.
	 * @param owner owner tab control.
	 * @param tabBar owner's tab bar.
	 */
	public WTabControlPages(WTabControl owner,WTabBar tabBar)
	{
		m_pTabBar = tabBar;
		m_pPages  = new ArrayList<WTabControlPage>();
	}

	/**
	 * Adds page.
	 * @param text tab text.
	 * @param page page component.
	 */
	public WTabControlPage Add(String text,Component page)
	{
		return Add(text,"",page);
	}

	/**
	 * Adds page. The first page added is selected, so it shows without a click.
	 * @param text tab text.
	 * @param textID text ID for localisation, "" for none.
	 * @param page page component.
	 */
	public WTabControlPage Add(String text,String textID,Component page)
	{
		WTabControlPage tabPage = new WTabControlPage(page);
		m_pPages.add(tabPage);
		WTabBarItem tab = m_pTabBar.getTabs().Add(text,textID,tabPage,-1);
		if(m_pTabBar.getSelectedTab() == null){
			m_pTabBar.setSelectedTab(tab);
		}

		return tabPage;
	}

	/**
	 * Gets page at specified index.
	 */
	public WTabControlPage get(int index)
	{
		return m_pPages.get(index);
	}

	/**
	 * Gets pages count.
	 */
	public int getCount()
	{
		return m_pPages.size();
	}
}
