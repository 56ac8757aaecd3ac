/*
 * Gives every WGridListener event a body so a subclass overrides only the events it handles; the
 * class is abstract though no method is, so it can only be used through a subclass.
 */
package RentaRia.UI.Controls.Grid;

import RentaRia.Data.DataRowView;

/**
 * Empty WGridListener. Void events do nothing and the veto events accept (return true).
 */
public abstract class WGridAdapter implements WGridListener
{
	public void OnRowDoubleClicked(DataRowView dr)
	{
	}
	
	public void OnActiveRowChanged(DataRowView dr)
	{
	}
	
	public boolean OnAddRow(DataRowView dr)
	{
		return true;
	}
	
	public boolean OnDeleteRow(DataRowView dr)
	{
		return true;
	}
	
	public boolean OnUpdateRow(DataRowView dr)
	{
		return true;
	}
	
	public boolean OnValidateCellValue(WGridColumn column,DataRowView dr,Object value)
	{
		return true;
	}
	
	public void OnNewItemRowAdded(DataRowView dr)
	{
	}
	
	public void OnMaxMinButtonPressed(boolean maximized)
	{
	}
}
