package RentaRia.UI.Controls;

import java.awt.Component;

/**
 * Page of a WTabControl; it is the tag of its WTabBarItem.
 */
public class WTabControlPage
{
	private Component m_pTabPage = null;

	/**
	 * Pages come from the WTabControlPages Add methods.
	 */
	protected WTabControlPage(Component tabPage)
	{
		m_pTabPage = tabPage;
	}

	/**
	 * Gets the component shown when the page's tab is selected.
	 */
	public Component getTabPage()
	{
		return m_pTabPage;
	}
}
