package RentaRia.UI.Controls;

import java.util.EventListener;

/**
 * Receives WTabBar selected tab changes.
 */
public interface WTabListener extends EventListener
{
	/**
	 * Is called when selected tab changes.
	 * @param sender the tab bar.
	 * @param newTab new selected tab.
	 * @param oldTab previously selected tab, may be null.
	 */
	public void TabChanged(Object sender,WTabBarItem newTab,WTabBarItem oldTab);
}
