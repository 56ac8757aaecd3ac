package RentaRia.UI.Controls;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;

/**
 * Helper methods shared by the controls.
 */
public class Utils
{
	/**
	 * Gets if specified component or any of its child components has focus.
	 * @param component Component to check.
	 * @return Returns true if component or its child has focus.
	 */
	public static boolean ContainsFocus(Component component)
	{
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

		return focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner,component);
	}
}
