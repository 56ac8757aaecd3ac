package RentaRia.UI.Controls;

import java.util.EventListener;

/**
 * Listener for WContextMenu events.
 */
public interface WContextMenuListener extends EventListener
{
	/**
	 * Is called when menu item is selected.
	 * @param item Selected menu item.
	 */
	public void MenuItemSelected(WMenuItem item);

	/**
	 * Is called when context menu popup is closed.
	 */
	public void ContextMenuClosed();
}
