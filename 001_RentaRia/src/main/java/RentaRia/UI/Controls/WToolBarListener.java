package RentaRia.UI.Controls;

import java.util.EventListener;

/**
 * Receives toolbar events.
 */
public interface WToolBarListener extends EventListener
{
	/**
	 * Is called when an enabled toolbar button (not its menu arrow) is clicked.
	 * @param item clicked item.
	 */
	public void ToolBarItemClicked(WToolBarItem item);
}
