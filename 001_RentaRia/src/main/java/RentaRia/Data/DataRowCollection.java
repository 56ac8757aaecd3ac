package RentaRia.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The rows of a DataTable, in the order they were added.
 */
public class DataRowCollection implements Iterable<DataRow>
{
	private DataTable          m_pOwner = null;
	private ArrayList<DataRow> m_pRows  = null;

	DataRowCollection(DataTable owner)
	{
		m_pOwner = owner;
		m_pRows  = new ArrayList<DataRow>();
	}

	/**
	 * Appends a row made by this table's NewRow.
	 */
	public void Add(DataRow row)
	{
		m_pRows.add(row);
	}

	/**
	 * Appends a new row holding a copy of the values, sized to the column count.
	 */
	public DataRow Add(Object[] values)
	{
		DataRow row = new DataRow(m_pOwner,Arrays.copyOf(values,m_pOwner.getColumns().getCount()));
		m_pRows.add(row);

		return row;
	}

	public void Remove(DataRow row)
	{
		m_pRows.remove(row);
	}

	public void Remove(int index)
	{
		m_pRows.remove(index);
	}

	void Clear()
	{
		m_pRows.clear();
	}

	public DataRow get(int index)
	{
		return m_pRows.get(index);
	}

	public int getCount()
	{
		return m_pRows.size();
	}

	public Iterator<DataRow> iterator()
	{
		return m_pRows.iterator();
	}
}
