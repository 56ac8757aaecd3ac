/*
 * Binds a WGridControl to an in-memory DataSet inside a visible frame and drives it with mouse
 * events and view calls on the event thread. Build creates the parent and child tables, their
 * relation and the frame. Show paints the grid so it lays out before any clicks. Clicks are placed
 * by pixel from the header height, row height and indicator width. The tests cover selection and
 * header sorting, edit vetoes from the grid listener, and expanding a master row into its detail
 * rows.
 */
package RentaRia.UI.Controls.Grid;

import static org.junit.jupiter.api.Assertions.*;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Wisk.Client.UI.ClientTestSupport;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * WGridControl bound to a DataSet table the way the list and document forms bind it.
 * Runs on a display (xvfb-run -a).
 */
public class WGridControlTest
{
	private JFrame       m_pFrame = null;
	private WGridControl m_pGrid  = null;
	private DataSet      m_pData  = null;

	/** Parent rows "b","c","a" (DK 1,2,3); child rows: two for DK 1, one for DK 2. */
	private void Build() throws Exception
	{
		m_pData = new DataSet();
		DataTable parent = m_pData.getTables().Add("Parent");
		parent.getColumns().Add("DK",Integer.class);
		parent.getColumns().Add("NAME");
		parent.getColumns().Add("CODE");
		parent.getRows().Add(new Object[]{1,"b","B1"});
		parent.getRows().Add(new Object[]{2,"c","C1"});
		parent.getRows().Add(new Object[]{3,"a","A1"});
		DataTable child = m_pData.getTables().Add("Child");
		child.getColumns().Add("DK",Integer.class);
		child.getColumns().Add("ITEM");
		child.getRows().Add(new Object[]{1,"b-1"});
		child.getRows().Add(new Object[]{2,"c-1"});
		// The child rows of DK 1 are not adjacent, so the detail view must filter by key, not take
		// a range.
		child.getRows().Add(new Object[]{1,"b-2"});
		m_pData.getRelations().Add("Relation1",parent.getColumns().get("DK"),child.getColumns().get("DK"));

		m_pGrid = new WGridControl();
		m_pGrid.setSize(400,300);
		m_pFrame = new JFrame();
		// With no layout manager, the grid keeps the 400x300 size set above.
		m_pFrame.getContentPane().setLayout(null);
		m_pFrame.getContentPane().add(m_pGrid);
		m_pFrame.setSize(450,380);
		m_pFrame.setVisible(true);
	}

	/** Paints the grid now, which lays out the main view over the whole control. */
	private void Show() throws Exception
	{
		OnEdt(() -> m_pGrid.paintImmediately(0,0,400,300));
	}

	private void Mouse(int id,int x,int y) throws Exception
	{
		OnEdt(() -> ClientTestSupport.Mouse(m_pGrid,id,0,1,x,y));
	}

	private String ActiveName()
	{
		return (String)m_pGrid.getMainView().getActiveRow().get("NAME");
	}

	@AfterEach
	public void Close() throws Exception
	{
		if(m_pFrame != null){
			OnEdt(() -> m_pFrame.dispose());
		}
	}

	@Test
	public void RowsShownAndSortedByHeaderClick() throws Exception
	{
		Build();
		OnEdt(() -> {
			m_pGrid.getMainView().getColumns().AddColumn("Name","",100,"NAME");
			m_pGrid.getMainView().getColumns().AddColumn("Code","",100,"CODE");
			m_pGrid.getMainView().setDataSource(m_pData.getTables().get("Parent"));
		});
		Show();
		// After binding, the first row in table order is active.
		assertEquals("b",ActiveName());

		// Header is 20 px high, rows 19 px each, cells start after the 20 px row indicators.
		Mouse(MouseEvent.MOUSE_PRESSED,60,20 + 2 * 19 + 9);
		assertEquals("a",ActiveName());

		// y = 10 is the header; a click on Name sorts ascending, giving a, b, c.
		Mouse(MouseEvent.MOUSE_CLICKED,60,10);
		assertEquals("NAME",m_pGrid.getMainView().getDataSource().getSort());
		assertEquals("a",m_pGrid.getMainView().getDataSource().get(0).get("NAME"));
		assertEquals("c",m_pGrid.getMainView().getDataSource().get(2).get("NAME"));
		Mouse(MouseEvent.MOUSE_PRESSED,60,20 + 1 * 19 + 9);
		assertEquals("b",ActiveName());

		Mouse(MouseEvent.MOUSE_CLICKED,60,10);
		// A second click reverses the order to c, b, a. The active row becomes the first row, "c",
		// not the "b" pressed just before.
		assertEquals("c",m_pGrid.getMainView().getDataSource().get(0).get("NAME"));
		assertEquals("c",ActiveName());
	}

	@Test
	public void CellEditPassesValidateAndUpdateRowVetoes() throws Exception
	{
		Build();
		// Index 0 answers cell validation and index 1 answers row updates; an array lets the
		// listener see later changes.
		boolean[] accept = new boolean[]{false,false};
		List<Object> validated = new ArrayList<Object>();
		List<DataRowView> updated = new ArrayList<DataRowView>();
		OnEdt(() -> {
			m_pGrid.getMainView().setAllowEdit(true);
			m_pGrid.getMainView().getColumns().AddColumn("Name","",100,"NAME");
			m_pGrid.getMainView().getColumns().AddColumn("Code","",100,"CODE");
			m_pGrid.addGridListener(new WGridAdapter(){
				public boolean OnValidateCellValue(WGridColumn column,DataRowView dr,Object value)
				{
					validated.add(value);
					return accept[0];
				}
				public boolean OnUpdateRow(DataRowView dr)
				{
					updated.add(dr);
					return accept[1];
				}
			});
			m_pGrid.getMainView().setDataSource(m_pData.getTables().get("Parent"));
		});
		Show();
		WGridTableView view = m_pGrid.getMainView();
		DataRowView first = view.getActiveRow();

		// Cell value refused: the row keeps its old value and the editor stays on the cell.
		OnEdt(() -> {
			view.getActiveEditor().setEditValue("x");
			// Leaving the cell sends the edited value "x" through OnValidateCellValue.
			view.MoveNext();
		});
		assertEquals(List.of("x"),validated);
		assertEquals("b",first.get("NAME"));
		assertSame(view.getColumns().get(0),view.getActiveColumn());

		// Cell value accepted: written to the row, next column becomes active.
		accept[0] = true;
		// Accepted now, so "x" is written to the row and the editor moves on to the Code column.
		OnEdt(() -> view.MoveNext());
		assertEquals("x",first.get("NAME"));
		assertSame(view.getColumns().get(1),view.getActiveColumn());

		// Leaving the modified row: refused update keeps the row active.
		OnEdt(() -> view.MoveNext());
		assertEquals(1,updated.size());
		assertSame(first,view.getActiveRow());

		accept[1] = true;
		// With the update accepted, the next row in table order, "c", becomes active.
		OnEdt(() -> view.MoveNext());
		assertEquals(2,updated.size());
		assertNotSame(first,view.getActiveRow());
		assertEquals("c",ActiveName());
	}

	@Test
	public void MasterRowExpandsToDetailRows() throws Exception
	{
		Build();
		OnEdt(() -> {
			m_pGrid.getMainView().getColumns().AddColumn("Name","",100,"NAME");
			WGridTableView detailView = new WGridTableView(m_pGrid);
			detailView.getColumns().AddColumn("Item","",100,"ITEM");
			m_pGrid.getMainView().setDetailView(detailView);
			m_pGrid.getMainView().setDataSource(m_pData.getTables().get("Parent"));
			m_pGrid.getMainView().setDataRelation(m_pData.getRelations().get(0));
		});
		Show();

		// The +/- button sits between the row indicator (0-20) and the cells (from 40).
		Mouse(MouseEvent.MOUSE_PRESSED,30,20 + 9);
		assertEquals(2,m_pGrid.getActiveViews().length);
		WGridTableView expanded = m_pGrid.getActiveViews()[1];
		// The two DK 1 child rows appear in table order, b-1 then b-2.
		assertEquals(2,expanded.getDataSource().getCount());
		assertEquals("b-1",expanded.getDataSource().get(0).get("ITEM"));
		assertEquals("b-2",expanded.getDataSource().get(1).get("ITEM"));

		// A second press on the button collapses the row, leaving only the main view.
		Mouse(MouseEvent.MOUSE_PRESSED,30,20 + 9);
		assertEquals(1,m_pGrid.getActiveViews().length);
	}
}
