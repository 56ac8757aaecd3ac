package RentaRia.Data;

/**
 * A named, typed column of a DataTable. The index is the column's slot in each row's value array.
 */
public class DataColumn
{
	private DataTable m_pOwner     = null;
	private String    m_ColumnName = "";
	private int       m_Index      = 0;
	private Class     m_pDataType  = null;

	DataColumn(DataTable owner,String columnName,int index,Class dataType)
	{
		m_pOwner     = owner;
		m_ColumnName = columnName;
		m_Index      = index;
		m_pDataType  = dataType;
	}

	public String getColumnName()
	{
		return m_ColumnName;
	}

	public Class getDataType()
	{
		return m_pDataType;
	}

	public int getIndex()
	{
		return m_Index;
	}

	public DataTable getTable()
	{
		return m_pOwner;
	}
}
