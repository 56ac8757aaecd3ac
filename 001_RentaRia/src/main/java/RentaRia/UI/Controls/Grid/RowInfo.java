package RentaRia.UI.Controls.Grid;

import RentaRia.Data.DataRowView;

import java.awt.Rectangle;

/**
 * Layout and state of one WGridTableView row: its data row, bounds, own height and expanded
 * detail view.
 */
class RowInfo
{
	private DataRowView    m_pRowSource  = null;
	private Rectangle      m_pBounds     = new Rectangle(-1,-1,0,0);
	private int            m_RowHeight   = 19;
	private WGridTableView m_pDetailView = null;
	
	/**
	 * WGridTableView passes itself as view; the row does not need it.
	 */
	public RowInfo(WGridTableView view,DataRowView rowSource)
	{
		m_pRowSource = rowSource;
	}
	
	
	/**
	 * Gets value of specified column in this row, null if column is not mapped to data column.
	 */
	public Object GetValue(WGridColumn column)
	{
		return m_pRowSource.get(column.getMappingName());
	}
	
	
	/**
	 * Gets row bounds, includes expanded detail view.
	 */
	public Rectangle getBounds()
	{
		return m_pBounds;
	}
	public void setBounds(Rectangle value)
	{
		m_pBounds = value;
	}
	
	
	/**
	 * Gets row top.
	 */
	public int getY()
	{
		return m_pBounds.y;
	}
	
	
	/**
	 * Gets row own height, without detail view.
	 */
	public int getRowHeight()
	{
		return m_RowHeight;
	}
	public void setRowHeight(int value)
	{
		m_RowHeight = value;
	}
	
	
	/**
	 * Gets row data source.
	 */
	public DataRowView getRowSource()
	{
		return m_pRowSource;
	}
	
	
	/**
	 * Gets expanded detail view, null if row is collapsed.
	 */
	public WGridTableView getDetailView()
	{
		return m_pDetailView;
	}
	public void setDetailView(WGridTableView value)
	{
		m_pDetailView = value;
	}
}
