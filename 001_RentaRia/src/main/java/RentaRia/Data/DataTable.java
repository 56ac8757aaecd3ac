package RentaRia.Data;

/**
 * A named table of a DataSet: its columns and rows. Tables are made by DataTableCollection.Add.
 */
public class DataTable
{
	private DataSet              m_pOwner     = null;
	private String               m_TableName  = "";
	private DataColumnCollection m_pColumns   = null;
	private DataRowCollection    m_pRows      = null;

	DataTable(DataSet owner,String tableName)
	{
		m_pOwner    = owner;
		m_TableName = tableName;
		m_pColumns  = new DataColumnCollection(this);
		m_pRows     = new DataRowCollection(this);
	}

	/**
	 * Makes an empty row with this table's columns; the row is not added to the table.
	 */
	public DataRow NewRow()
	{
		return new DataRow(this,new Object[m_pColumns.getCount()]);
	}

	/**
	 * Removes all rows; the columns stay.
	 */
	public void Clear()
	{
		m_pRows.Clear();
	}

	public DataColumnCollection getColumns()
	{
		return m_pColumns;
	}

	public DataRowCollection getRows()
	{
		return m_pRows;
	}

	public String getTableName()
	{
		return m_TableName;
	}

	public DataSet getDataSet()
	{
		return m_pOwner;
	}

	/**
	 * Returns a new view over the rows the table holds now.
	 */
	public DataView getDefaultView()
	{
		return new DataView(this);
	}
}
