package RentaRia.UI.Controls;

import java.util.EventListener;

/**
 * Listener for WScrollBar events.
 */
public interface WScrollBarListener extends EventListener
{
	/**
	 * Is called when scroll bar position has changed.
	 */
	public void PositionChanged();

	/**
	 * Is called before scroll bar position changes.
	 * @return Returns false if position may not change.
	 */
	public boolean MayChangePosition();
}
