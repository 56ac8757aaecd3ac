/*
 * Builds a null-layout test panel holding one WGridControl at fixed bounds, with no data source
 * bound.
 */
import RentaRia.UI.Controls.Grid.WGridControl;

import javax.swing.JPanel;

public class wfrm_Test_Grid extends JPanel
{
	private WGridControl m_pGrid  = null;

	public wfrm_Test_Grid()
	{
		
		this.setLayout(null);
	    this.setSize(200,200);
		m_pGrid = new WGridControl();
		m_pGrid.setSize(160,100);
		m_pGrid.setLocation(20,60);
		m_pGrid.setAnchorStyle(15);
		add(m_pGrid);
	}
}
