/*
 * Shows one WNumericEdit with two radio button groups: one places its spinners left or right or
 * hides them, and the other sets its text alignment. The panel itself listens to all five radio
 * buttons, and actionPerformed chooses the change from each button's action command string.
 * setSelected fires no action event, so the selected defaults run no setter, and the edit keeps
 * its own settings until a button is clicked.
 */
import RentaRia.UI.Controls.WNumericEdit;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class wctrl_WNumericEdit_demo extends JPanel implements ActionListener
{
	private WNumericEdit m_pNumericEdit = null;

	public wctrl_WNumericEdit_demo()
	{
		// Null layout, so each child's size and location must be set by hand.
		this.setLayout(null);

		m_pNumericEdit = new WNumericEdit();
		m_pNumericEdit.setLocation(20,20);
		m_pNumericEdit.setSize(100,22);

			JRadioButton left = new JRadioButton("Left");
			left.addActionListener(this);
			left.setActionCommand("Spinners_Left");

			JRadioButton none = new JRadioButton("None");
			none.addActionListener(this);
			none.setActionCommand("Spinners_None");

			JRadioButton right = new JRadioButton("Right");
			right.addActionListener(this);
			right.setSelected(true);
			right.setActionCommand("Spinners_Right");

			ButtonGroup sipinnersBehaviour = new ButtonGroup();
			sipinnersBehaviour.add(left);
			sipinnersBehaviour.add(none);
			sipinnersBehaviour.add(right);

		// GridLayout(0,1) stacks the buttons in one column with as many rows as there are buttons.
		JPanel radioPanel = new JPanel(new GridLayout(0,1));
		radioPanel.setLocation(20,50);
		radioPanel.setSize(70,40);
		radioPanel.add(left);
		radioPanel.add(none);
		radioPanel.add(right);

		JRadioButton textAlign_left = new JRadioButton("Left");
		textAlign_left.addActionListener(this);
		textAlign_left.setActionCommand("TextAlign_Left");
		textAlign_left.setSelected(true);

		JRadioButton textAlign_right = new JRadioButton("Right");
		textAlign_right.addActionListener(this);
		textAlign_right.setActionCommand("TextAlign_Right");

		ButtonGroup gr2 = new ButtonGroup();
		gr2.add(textAlign_left);
		gr2.add(textAlign_right);

		JPanel radioPanel2 = new JPanel(new GridLayout(0,1));
		radioPanel2.setLocation(100,50);
		radioPanel2.setSize(100,40);
		radioPanel2.add(textAlign_left);
		radioPanel2.add(textAlign_right);

		add(m_pNumericEdit);
		add(radioPanel);
		add(radioPanel2);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The left and right commands set visibility before alignment because "None" may have
		// hidden the spinners. Spinners use align 2 for Left and 3 for Right, and the TextAlign
		// commands use the same two values.
		if(e.getActionCommand().equals("Spinners_Left")){
			m_pNumericEdit.setSpinnersVisible(true);
			m_pNumericEdit.setSpinnersAlign(2);
		}
		else if(e.getActionCommand().equals("Spinners_None")){
			m_pNumericEdit.setSpinnersVisible(false);
		}
		else if(e.getActionCommand().equals("Spinners_Right")){
			m_pNumericEdit.setSpinnersVisible(true);
			m_pNumericEdit.setSpinnersAlign(3);
		}
		else if(e.getActionCommand().equals("TextAlign_Left")){
			m_pNumericEdit.setTextAlign(2);
		}
		else if(e.getActionCommand().equals("TextAlign_Right")){
			m_pNumericEdit.setTextAlign(3);
		}
	}
}
