/*
 * Panel with no layout manager, sized 100 by 100, holding one 60 by 60 button placed at 20,20.
 */
import RentaRia.UI.Controls.WButton;

import javax.swing.JPanel;

public class tePanel extends JPanel 
{
	private WButton m_pButton = null;
	
	public tePanel()
	{
		this.setLayout(null);
		this.setSize(100,100);

		m_pButton = new WButton();
		m_pButton.setText("xxxx");
		m_pButton.setLocation(20, 20);
		m_pButton.setSize(60, 60);
		m_pButton.setAnchorStyle(15);
		
		this.add(m_pButton);
	}
}
