package RentaRia.Data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The tables of a DataSet, in the order they were added. Names are matched ignoring case.
 */
public class DataTableCollection implements Iterable<DataTable>
{
	private DataSet              m_pOwner  = null;
	private ArrayList<DataTable> m_pTables = null;

	protected DataTableCollection(DataSet owner)
	{
		m_pOwner  = owner;
		m_pTables = new ArrayList<DataTable>();
	}

	/**
	 * Adds a new empty table. Throws if a table with that name exists.
	 */
	public DataTable Add(String tableName) throws Exception
	{
		if(Contains(tableName)){
			throw new Exception("A table named '" + tableName + "' already belongs to this DataSet.");
		}
		DataTable table = new DataTable(m_pOwner,tableName);
		m_pTables.add(table);

		return table;
	}

	public boolean Contains(String tableName)
	{
		return get(tableName) != null;
	}

	/**
	 * Returns null when no table has that name.
	 */
	public DataTable get(String tableName)
	{
		for(DataTable table : m_pTables){
			if(table.getTableName().equalsIgnoreCase(tableName)){
				return table;
			}
		}

		return null;
	}

	public DataTable get(int index)
	{
		return m_pTables.get(index);
	}

	public int getCount()
	{
		return m_pTables.size();
	}

	public Iterator<DataTable> iterator()
	{
		return m_pTables.iterator();
	}
}
