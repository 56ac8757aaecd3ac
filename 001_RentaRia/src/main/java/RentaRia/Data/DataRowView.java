package RentaRia.Data;

/**
 * One row as a DataView shows it. A row made by DataView.AddNew is new until EndEdit adds it to
 * its table. None of these members raise the view's ListChanged.
 */
public class DataRowView
{
	private DataView m_pView  = null;
	private DataRow  m_pRow   = null;
	private boolean  m_IsNew  = false;

	DataRowView(DataView view,DataRow row)
	{
		this(view,row,false);
	}

	DataRowView(DataView view,DataRow row,boolean isNew)
	{
		m_pView = view;
		m_pRow  = row;
		m_IsNew = isNew;
	}

	/**
	 * Gets the value of a column, named in any case; null when the table has no such column.
	 */
	public Object get(String columnName)
	{
		if(!m_pRow.getTable().getColumns().Contains(columnName)){
			return null;
		}

		return m_pRow.get(columnName);
	}

	public Object get(int columnIndex)
	{
		return m_pRow.get(columnIndex);
	}

	public void set(String columnName,Object value)
	{
		m_pRow.set(columnName,value);
	}

	/**
	 * Ends editing: a new row is added to its table.
	 */
	public void EndEdit()
	{
		if(m_IsNew){
			m_IsNew = false;
			m_pRow.getTable().getRows().Add(m_pRow);
		}
	}

	/**
	 * Removes the row from the view and, unless it is still new, from its table.
	 */
	public void Delete()
	{
		m_pView.Delete(this);
		if(!m_IsNew){
			m_pRow.getTable().getRows().Remove(m_pRow);
		}
	}

	/**
	 * Gets a view of the child rows of this row through the named relation.
	 */
	public DataView CreateChildView(String relationName)
	{
		return new DataView(m_pView.getTable(),relationName,this);
	}

	public DataRow getRow()
	{
		return m_pRow;
	}

	public boolean getIsNew()
	{
		return m_IsNew;
	}
}
