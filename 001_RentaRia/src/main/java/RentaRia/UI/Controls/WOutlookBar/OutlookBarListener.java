package RentaRia.UI.Controls.WOutlookBar;

import java.util.EventListener;

/**
 * Receives WOutlookBar click events.
 */
public interface OutlookBarListener extends EventListener
{
	/**
	 * Is called when an item is clicked.
	 * @param sender the outlook bar.
	 * @param item clicked item.
	 */
	public void ItemClicked(Object sender,Item item);

	/**
	 * Is called when a bar other than the active one is clicked (it becomes active).
	 * @param sender the outlook bar.
	 * @param bar clicked bar.
	 */
	public void BarClicked(Object sender,Bar bar);
}
