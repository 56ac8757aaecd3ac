package RentaRia.UI.Controls.Grid;

import RentaRia.Data.DataRowView;

import java.util.EventListener;

/**
 * Grid events, raised by WGridControl. The boolean events are vetoes: false refuses the change.
 */
public interface WGridListener extends EventListener
{
	/**
	 * Is called when row is double clicked (or Enter pressed, if view EnterKeyDoubleClicks).
	 */
	public void OnRowDoubleClicked(DataRowView dr);
	
	/**
	 * Is called when active row changes.
	 */
	public void OnActiveRowChanged(DataRowView dr);
	
	/**
	 * Is called when new item row is about to be added to data. Return false to refuse.
	 */
	public boolean OnAddRow(DataRowView dr);
	
	/**
	 * Is called when row is about to be deleted. Return false to refuse.
	 */
	public boolean OnDeleteRow(DataRowView dr);
	
	/**
	 * Is called when modified row is about to be left. Return false to stay on the row.
	 */
	public boolean OnUpdateRow(DataRowView dr);
	
	/**
	 * Is called when edited cell value is about to be accepted. Return false to reject value.
	 */
	public boolean OnValidateCellValue(WGridColumn column,DataRowView dr,Object value);
	
	/**
	 * Is called when new empty item row was added to view.
	 */
	public void OnNewItemRowAdded(DataRowView dr);
	
	/**
	 * Is called when main view maximize/minimize button is pressed.
	 */
	public void OnMaxMinButtonPressed(boolean maximized);
}
