/*
 * Holds a table's columns twice: in a list in the order they were added, for lookups by position
 * and for iteration, and in a map keyed by the lower-cased name, for lookups by name in any case.
 * Add, Remove and Clear change both structures together so they stay in step.
 */
package RentaRia.Data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class DataColumnCollection implements Iterable<DataColumn>
{
    private DataTable                     m_pOwner         = null;
    private ArrayList<DataColumn>    m_pColumns       = null;
    /**
     * Keys are lower-cased names. A second column added under the same name, in any case, replaces
     * the first here, while both stay in the list.
     */
    private Hashtable<String,DataColumn> m_pColumnsByName = null;

    protected DataColumnCollection(DataTable owner)
    {
        m_pOwner = owner;
        m_pColumns = new ArrayList<DataColumn>();
        m_pColumnsByName = new Hashtable<String, DataColumn>();
    }

    public DataColumn Add(String columnName)
    {
        return Add(columnName, String.class);
    }
    
    public DataColumn Add(String columnName, Class dataType)
    {
        // The new column takes the lowest index that no column holds, so the third column added
        // gets 2 and a column added after a removal takes the freed index.
        int index = 0;
        // Setting i to -1 restarts the scan after each hit, so list order does not matter. With
        // indexes 2 and 0 held, 0 is taken, the rescan finds no 1, and the result is 1.
        for(int i=0;i<m_pColumns.size();i++){
            if(m_pColumns.get(i).getIndex() == index){
                index++;
                i = -1;
            }
        }
        DataColumn column = new DataColumn(m_pOwner, columnName, index, dataType);
        m_pColumns.add(column);
        m_pColumnsByName.put(columnName.toLowerCase(), column);

        return column;
    }

    public void Remove(DataColumn column)
    {
        m_pColumnsByName.remove(column.getColumnName().toLowerCase());
        m_pColumns.remove(column);
    }

    /**
     * The argument is a position in the list, not a column's own index, and after a removal the
     * two can differ.
     */
    public void Remove(int index)
    {
        m_pColumnsByName.remove(m_pColumns.get(index).getColumnName().toLowerCase());
        m_pColumns.remove(index);
    }

    public void Clear()
    {
        m_pColumns.clear();
        m_pColumnsByName.clear();
    }

    public boolean Contains(String columnName)
    {
        return m_pColumnsByName.containsKey(columnName.toLowerCase());
    }
    
    public DataColumn get(String columnName)
    {
        return m_pColumnsByName.get(columnName.toLowerCase());
    }

    public DataColumn get(int columnIndex)
    {
        return m_pColumns.get(columnIndex);
    }

    public int getCount()
    {
        return m_pColumns.size();
    }

    public Iterator<DataColumn> iterator()
    {
        return m_pColumns.iterator();
    }

}
