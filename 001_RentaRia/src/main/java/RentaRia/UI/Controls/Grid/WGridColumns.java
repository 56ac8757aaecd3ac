package RentaRia.UI.Controls.Grid;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Columns collection of WGridTableView, in display order.
 */
public class WGridColumns implements Iterable<WGridColumn>
{
	private WGridTableView         m_pView    = null;
	private ArrayList<WGridColumn> m_pColumns = null;
	
	public WGridColumns(WGridTableView view)
	{
		m_pView    = view;
		m_pColumns = new ArrayList<WGridColumn>();
	}
	
	
	/**
	 * Adds new column.
	 * @param name Column name, get(String) key.
	 * @param text Header text.
	 * @param textID Header text ID used in localization.
	 * @param width Column width.
	 * @param mappingName Data column name.
	 * @param cellsTextAlign Cells text alignment: 1 center, 2 left, 3 right.
	 * @param cellTextFormat Cells text format, "fN" = N decimal places.
	 * @return Returns added column.
	 */
	public WGridColumn AddColumn(String name,String text,String textID,int width,String mappingName,int cellsTextAlign,String cellTextFormat)
	{
		WGridColumn column = new WGridColumn(this,name,text,textID,width,mappingName,cellsTextAlign,cellTextFormat);
		m_pColumns.add(column);
		m_pView.OnColumnChanged(column);
		
		return column;
	}
	
	public WGridColumn AddColumn(String name,String text,String textID,int width,String mappingName)
	{
		return AddColumn(name,text,textID,width,mappingName,2,"");
	}
	
	public WGridColumn AddColumn(String text,String textID,int width,String mappingName,int cellsTextAlign,String cellTextFormat)
	{
		return AddColumn("",text,textID,width,mappingName,cellsTextAlign,cellTextFormat);
	}
	
	public WGridColumn AddColumn(String text,String textID,int width,String mappingName,int cellsTextAlign)
	{
		return AddColumn("",text,textID,width,mappingName,cellsTextAlign,"");
	}
	
	public WGridColumn AddColumn(String text,String textID,int width,String mappingName)
	{
		return AddColumn("",text,textID,width,mappingName,2,"");
	}
	
	public WGridColumn AddColumn(String text,int width,String mappingName,int cellsTextAlign)
	{
		return AddColumn("",text,"",width,mappingName,cellsTextAlign,"");
	}
	
	public WGridColumn AddColumn(String text,int width,String mappingName)
	{
		return AddColumn("",text,"",width,mappingName,2,"");
	}
	
	public WGridColumn AddColumn(String text)
	{
		return AddColumn("",text,"",100,"",2,"");
	}
	
	
	/**
	 * Removes all columns.
	 */
	public void Clear()
	{
		m_pColumns.clear();
		m_pView.OnColumnChanged(null);
	}
	
	
	/**
	 * Moves column to specified position.
	 */
	void Move(WGridColumn column,int index)
	{
		m_pColumns.remove(column);
		m_pColumns.add(index,column);
	}
	
	
	/**
	 * Gets column index, -1 if column is not in collection.
	 */
	public int indexOf(WGridColumn column)
	{
		return m_pColumns.indexOf(column);
	}
	
	
	/**
	 * Gets column by name, case-insensitive. Returns null if no such column.
	 */
	public WGridColumn get(String name)
	{
		for(WGridColumn column : m_pColumns){
			if(column.getName().equalsIgnoreCase(name)){
				return column;
			}
		}
		
		return null;
	}
	
	
	public WGridColumn get(int index)
	{
		return m_pColumns.get(index);
	}
	
	
	public int getCount()
	{
		return m_pColumns.size();
	}
	
	
	/**
	 * Gets visible columns in display order.
	 */
	public WGridColumn[] getVisibleColumns()
	{
		ArrayList<WGridColumn> retVal = new ArrayList<WGridColumn>();
		for(WGridColumn column : m_pColumns){
			if(column.getVisible()){
				retVal.add(column);
			}
		}
		
		return retVal.toArray(new WGridColumn[retVal.size()]);
	}
	
	
	/**
	 * Gets view which columns these are.
	 */
	public WGridTableView getView()
	{
		return m_pView;
	}
	
	
	public Iterator<WGridColumn> iterator()
	{
		return m_pColumns.iterator();
	}
}
