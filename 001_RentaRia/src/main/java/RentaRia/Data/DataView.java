package RentaRia.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/**
 * View over a DataTable's rows with its own row order. While the row filter is non-empty,
 * getCount, get and iterator read the filtered list, otherwise the full view list.
 */
public class DataView implements Iterable<DataRowView> {   
	private EventListenerList    m_pListners         = null;
	private DataTable            m_pTable            = null;
	private ArrayList<DataRowView> m_pViewRows         = null;
	private ArrayList<DataRowView> m_pViewFilteredRows = null;
	private DataRowView          m_pParentRow        = null;
	private String               m_RowFilter         = "";
	private String               m_Sort              = "";

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="table">DataTable who's data to show in view.</param>
	public DataView(DataTable table){
		this(table,"",null);
	}

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="table">DataTable who's data to show in view.</param>
	/// <param name="relationName">Relation name.</param>
	/// <param name="parentRow">Parent row whose child rows to show, used with relationName.</param>
	protected DataView(DataTable table,String relationName,DataRowView parentRow){
		m_pTable = table;
		m_pParentRow = parentRow;
		m_pViewFilteredRows = new ArrayList<DataRowView>();
		m_pListners = new EventListenerList();

		CreateView(relationName);
	}

	private void CreateView(String relationName){
		m_pViewRows = new ArrayList<DataRowView>();
		// A relation view replaces m_pTable with the child table and keeps only child rows whose
		// first child column equals parentRow's first parent column; parentRow must then be
		// non-null.
		if(relationName.length() > 0){
			DataRelation relation = (DataRelation)m_pTable.getDataSet().getRelations().get(relationName);
			DataTable childTable = (DataTable)relation.getChildColumns()[0].getTable();
			m_pTable = childTable;
			for(int i=0;i<m_pTable.getRows().getCount();i++){
				if(m_pParentRow.get(relation.getParentColumns()[0].getColumnName()).equals(((DataRow)childTable.getRows().get(i)).get(relation.getChildColumns()[0]))){
					m_pViewRows.add(new DataRowView(this,(DataRow)childTable.getRows().get(i)));
				}
			}
		}
		else{		
			for(int i=0;i<m_pTable.getRows().getCount();i++){
				m_pViewRows.add(new DataRowView(this,(DataRow)m_pTable.getRows().get(i)));
			}
		}		
	}

	/// <summary>
	/// Deletes specified row.
	/// </summary>
	/// <param name="row">Row to delete.</param>
	protected void Delete(DataRowView row){
		// Only the unfiltered list changes; a filtered list keeps its rows until the filter is set
		// to a different value.
		m_pViewRows.remove(row);
	}

	/// <summary>
	/// Adds new row to this view.
	/// </summary>
	public DataRowView AddNew(){
		// Appended at the end whatever the current sort, and not added to the filtered list.
		DataRowView drV = new DataRowView(this,m_pTable.NewRow(),true);
		m_pViewRows.add(drV);
		
		return drV;
	}

	/**
	 * Bubble sort of the inclusive range startIndex..endIndex on one column, ending after a pass
	 * without swaps. Only strictly out-of-order neighbours swap, so equal rows keep their order,
	 * which multi-column sorting relies on.
	 */
	private void Sort(int startIndex,int endIndex,String columnName,boolean asc_desc){
		// Start sorting collection
		boolean swapped = true;
		for(int i=endIndex;swapped && i >= 1;i--){
			swapped = false;
			for(int j=startIndex;j<=i-1;j++){
				DataRowView dr = (DataRowView)m_pViewRows.get(j);
				DataRowView drNextRow = (DataRowView)m_pViewRows.get(j+1);
 
				Object drValue = dr.get(columnName);
				Object drNextRowValue = drNextRow.get(columnName);

                if(asc_desc){
					if(CompareValues(asc_desc,drValue,drNextRowValue) > 0){
						m_pViewRows.set(j,drNextRow);
						m_pViewRows.set(j+1,dr);

						swapped = true;
					}
				}
				else{
					if(CompareValues(asc_desc,drValue,drNextRowValue) < 0){
						m_pViewRows.set(j,drNextRow);
						m_pViewRows.set(j+1,dr);

						swapped = true;
					}
				}
			}
		}
	}

	/**
	 * Non-null values must be Comparable with each other. A null sorts first in both orders, so
	 * asc_desc only matters when a null is involved; Sort reverses the sign test for descending.
	 */
	private int CompareValues(boolean asc_desc,Object sourceValue,Object compareValue){
		if(asc_desc){
			if(sourceValue == null && compareValue == null) return 0;
            else if(sourceValue != null && compareValue == null) return 1;
			else if(sourceValue == null) return -1;
			else return ((Comparable)sourceValue).compareTo(compareValue);
		}
		else{
			if(sourceValue == null && compareValue == null) return 0;
    		else if(sourceValue != null && compareValue == null) return -1;
			else if(sourceValue == null) return 1;
			else return ((Comparable)sourceValue).compareTo(compareValue);
		}
	}

	/// <summary>
	/// Gets row count in view.
	/// </summary>
	public int getCount(){
        if(getRowFilter().length() > 0){
			return m_pViewFilteredRows.size();
		}
		else{
			return m_pViewRows.size();
		}
    }

	/// <summary>
	/// Gets row at specified index.
	/// </summary>
	/// <param name="index">Row index.</param>
	public DataRowView get(int index){
		if(getRowFilter().length() > 0){
			return m_pViewFilteredRows.get(index);
		}
		else{
			return m_pViewRows.get(index);
		}
	}

	/// <summary>
	/// Gets or sets view rows filter expression.
	/// </summary>
	public String getRowFilter(){
		return m_RowFilter;
	}

	/// <summary>
	/// Gets or sets view rows filter expression.
	/// </summary>
	public void setRowFilter(String value){
		// Setting the same filter again does nothing and raises no event.
		if(!m_RowFilter.equals(value)) {
			m_RowFilter = value;

			// Clear filtered rows collection.
			m_pViewFilteredRows.clear();

			// = (looked for before the first quote only, so a LIKE value may contain "=")
			if(getRowFilter().split("'",2)[0].indexOf("=") > -1){
				// The whole filter is lowercased, column name included. Split at the first "=":
				// "Name = 'Bob'" gives column "name" and value "bob", matched case-insensitively
				// against the cell's toString.
				String[] p = getRowFilter().toLowerCase().split("=",2);
				String columnName = p[0].trim();
				String compareValue = p[1].trim();
				if(compareValue.startsWith("'"))
					compareValue = compareValue.substring(1);
				if(compareValue.endsWith("'"))
					compareValue = compareValue.substring(0,compareValue.length() - 1);

				for(DataRowView dr : m_pViewRows){
					if(dr.get(columnName) != null && dr.get(columnName).toString().toLowerCase().equals(compareValue.toLowerCase()))
						m_pViewFilteredRows.add(dr);				
				}
			}
			//like
			else if(getRowFilter().toLowerCase().indexOf("like") > -1){
				String[] p = getRowFilter().toLowerCase().split("like",2);
				String columnName = p[0].trim();
				String compareValue = p[1].trim();
				if(compareValue.startsWith("'"))
					compareValue = compareValue.substring(1);
				if(compareValue.endsWith("'"))
					compareValue = compareValue.substring(0,compareValue.length() - 1);

				if(compareValue.startsWith("*") || compareValue.endsWith("*")){
					// Only the '*' ends are cut: "*bob*" searches for "bob" anywhere in the cell
					// text, "bob*" at its start and "*bob" at its end.
					boolean anyStart = compareValue.startsWith("*");
					boolean anyEnd = compareValue.length() > 1 && compareValue.endsWith("*");
					compareValue = compareValue.substring(anyStart ? 1 : 0,compareValue.length() - (anyEnd ? 1 : 0));

					for(DataRowView dr : m_pViewRows){
						String text = dr.get(columnName) == null ? null : dr.get(columnName).toString().toLowerCase();
						if(text != null && (anyStart && anyEnd ? text.indexOf(compareValue) > -1 : anyStart ? text.endsWith(compareValue) : text.startsWith(compareValue)))
							m_pViewFilteredRows.add(dr);
					}
				}
				else{
					System.out.println("TODO:" + getRowFilter());
				}
			}

			// Notify list listeners 
			RaiseListChanged();
		}
	}

	/// <summary>
	/// Gets or sets sort column string.
	/// </summary>
	public String getSort(){
		return m_Sort;
	}

	/// <summary>
	/// Sorts view rows by the specified sort expression. Null or empty restores table row order.
	/// </summary>
	/// <param name="value">Comma separated list of "column [asc|desc]" entries.</param>
	public void setSort(String value){
		if(value == null || value.length() == 0){
			// Works on a copy so matched entries can be removed; the break right after remove
			// stops the for-each over the modified list. View rows whose DataRow is not in the
			// table are not put back.
			ArrayList<DataRowView> rows = (ArrayList<DataRowView>)m_pViewRows.clone();
			m_pViewRows.clear();

			for(DataRow dr : m_pTable.getRows()){
				for(DataRowView drV : rows){
					if(drV.getRow().equals(dr)){
						rows.remove(drV);
						m_pViewRows.add(drV);

						break;
					}
				}
			}
		}
		else{
			ArrayList<String> lastColumns = new ArrayList<String>();
			// The first column sorts the whole list; each later column sorts only runs of rows
			// equal in all the columns before it.
			String[] sortList = value.split(",");
			// Foreach sort expression
			for(String sort : sortList){
				// A second word containing "asc" means ascending, any other second word
				// descending.
				String[] sortParams = sort.trim().split(" +");
 
				String columnName = "";
				boolean asc_desc = true;

				// sort expression contains column name only
				columnName = sortParams[0];
				// sort expression contains asc or desc specified
				if(sortParams.length == 2){
					if(sortParams[1].toLowerCase().indexOf("asc") > -1) asc_desc = true;
					else asc_desc = false;
				}

				// If sorted for first time, no need to do sub-sort.
				if(lastColumns.size() != 0){
					// Get collection parts which are with same value and there we need to sort more specialized
					int rowNumer = 1;
					// null counts as the string "null". Previous-column values 1,1,2,3,3 give
					// sub-sorts of rows 0..1 and 3..4.
					int duplicateStart = -1;
					for(;rowNumer < m_pViewRows.size();rowNumer++){// Foreach collection rows
						boolean equal = true;
						for(String lastColumn : lastColumns){
							// Value this (current row) and previows row.
							Object valueLast = ((DataRowView)m_pViewRows.get(rowNumer - 1)).get(lastColumn);
							Object valueCurrent = ((DataRowView)m_pViewRows.get(rowNumer)).get(lastColumn);

							if(valueLast == null) valueLast = "null";
							if(valueCurrent == null) valueCurrent = "null";
							equal = equal && valueLast.equals(valueCurrent);
						}
						// value of current row and previous row are equal
						if(equal){
							if(duplicateStart == -1)
								duplicateStart = (rowNumer - 1);
						}
						else{
							if(duplicateStart != -1){
								Sort(duplicateStart,rowNumer - 1,columnName,asc_desc);								
								duplicateStart = -1;
							}
						}
					}

					// Closes a run reaching the last row.
					if(duplicateStart != -1){
						Sort(duplicateStart,rowNumer - 1,columnName,asc_desc);
					}
				}
				else{
					Sort(0,m_pViewRows.size() - 1,columnName,asc_desc);
				}

				// Remeber current sorted column. So it can be used in next sort expression.
				lastColumns.add(columnName);
			}
		}
		// Raises no event and does not reorder the filtered list.
		m_Sort = value;
	}

	/// <summary>
	/// Gets datatable which data is shown in this view.
	/// </summary>
	public DataTable getTable(){ 
		return m_pTable;
	}

	/// <summary>
	/// Get enumerator for this view rows.
	/// </summary>
	public Iterator<DataRowView> iterator() {
		if(getRowFilter().length() > 0){
			return m_pViewFilteredRows.iterator();
		}
		else{
			return m_pViewRows.iterator();
		}
	}

	/// <summary>
	/// Adds listener to listen then view data has changed.
	/// </summary>
	/// <param name="l">Listener to add.</param>
	public void addListChangedListener(ActionListener l) {
		m_pListners.add(ActionListener.class,l);
	}

	/// <summary>
	/// Removes listener from listener collection.
	/// </summary>
	/// <param name="l">Listener to remove.</param>
	public void removeListChangedListener(ActionListener l){
		m_pListners.remove(ActionListener.class,l);
	}

	/// <summary>
	/// Fires ListChanged event.
	/// </summary>
	protected void RaiseListChanged(){		
		// Listeners are called in the order added, each with a new ActionEvent of id 1.
		Object[] listeners = m_pListners.getListenerList();
		for (int i=0; i<listeners.length; i++) {
			if (listeners[i]==ActionListener.class) {
				((ActionListener)listeners[i+1]).actionPerformed(new ActionEvent(this,1,""));
			}
		}		
	}
}
