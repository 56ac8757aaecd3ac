/*
 * Holds a reference to a combo box and answers every action event by doing nothing.
 */
package RentaRia.UI.Controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WComboBox$1 implements ActionListener
{

	/**
	 * Class Constructor.
	 *
	 */
	WComboBox$1(WComboBox box)
	{
		this.comboBox = box;
	}

	final WComboBox comboBox;

	public void actionPerformed(ActionEvent evt)
	{
	}
}
