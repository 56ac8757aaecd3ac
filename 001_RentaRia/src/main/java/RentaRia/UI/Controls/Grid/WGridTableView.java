package RentaRia.UI.Controls.Grid;

import RentaRia.Data.DataRelation;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.Editors.WBaseEditor;
import RentaRia.UI.Controls.Paint;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WDragWindow;
import RentaRia.UI.Controls.WScrollBar;
import RentaRia.UI.Controls.WScrollBarListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Table or grid view.
 */
public class WGridTableView
{
	private ActionListener      m_pDataViewListener = null;
	private WGridControl        m_pGrid             = null;
	private WGridTableView      m_pDetailView       = null; // Table used for detail lines.
	private WGridTableView      m_pParentView       = null;
	private RowInfo             m_pParentRow        = null;
	private int                 m_FirstVisibleRow   = 0;
	private int                 m_LastVisibleRow    = -1;
	private WGridColumn         m_pActiveColumn     = null;
	private RowInfo             m_pActiveRow        = null;
	private Object[]            m_ActiveRowValues   = null; // Holds original row values.
	private WScrollBar          m_pVtScrollBar      = null;
	private WScrollBar          m_pHzScrollBar      = null;
	/**
	 * Holds the last pressed key until any key is released.
	 */
	private int                 m_PressedKeyCode    = 0;    // Gets currently pressed key code.
	private WDragWindow         m_pDragWindow       = null; // Holds temp object for column dragging.
	private WGridColumn         m_pDragColumn       = null;
	private boolean             m_AllowEdit               =  false;			
	private boolean             m_AllowSort               =  true;			
	private boolean             m_AllowAppendNewRow       =  false;	
	private boolean             m_AllowMultiSelect        =  false;	
	private boolean             m_AllowReorderColumns     =  true;	
	private boolean             m_EnterKeyDoubleClicks    =  false;
	private boolean             m_ShowColumns             =  true;
	private boolean             m_ShowRowIndicators       =  true;
	private boolean             m_pShowFooter             =  true;	
	private boolean             m_ShowMaximizeForMainView =  false;
	private boolean             m_ShowCurrentCell         =  true;	
	private boolean             m_ShowVerticalGridlines   =  true;	
	private boolean             m_ShowHorizontalGridlines =  true;	
	private WGridColumns        m_pColumns                = null; 
	private Rectangle           m_pBounds                 = null;
	private WBaseEditor         m_pActiveEditor           = null;
	private Object              m_pTag                    = null;
	/**
	 * Same order as the data source; m_FirstVisibleRow and m_LastVisibleRow are indexes into it,
	 * and -1 means no row laid out.
	 */
	private ArrayList<RowInfo> m_pRowInfos              = null; // Holds row sources and its position, bouns info.
	private ArrayList<RowInfo> m_pSelectedRows          = null; // Holds selected rows.
	private DataView            m_pDataSource             = null; 
	private DataRelation        m_pRelation               = null; // Gets relation between master and detail data views.
	private int                 m_ColumnsStartX           = 0;
	private boolean             m_ViewMaximized           = false;
	/**
	 * (-1,-1) while no mouse button is down.
	 */
	private Point               m_MouseDownPoint          = new Point(-1,-1);
	
	/**
	 * Creates table view for specified grid.
	 */
	public WGridTableView(WGridControl grid)
	{
		m_pGrid = grid;

		m_pColumns = new WGridColumns(this);
		m_pRowInfos = new ArrayList<RowInfo>();
		m_pSelectedRows = new ArrayList<RowInfo>();
		m_pBounds = new Rectangle(-1,-1,0,0);

		m_pVtScrollBar = new WScrollBar();
		m_pVtScrollBar.setVisible(false);
		m_pVtScrollBar.addScrollBarListener(new WScrollBarListener(){
			public void PositionChanged()
			{
				OnViewScrolled();             
			}

			public boolean MayChangePosition()
			{
				// Scrolling is refused while the active row has unsaved changes.
				return !IsActiveRowModified();
			}
		});
		m_pHzScrollBar = new WScrollBar();
		m_pHzScrollBar.setVisible(false);
		m_pHzScrollBar.setVertical(false);
		m_pHzScrollBar.addScrollBarListener(new WScrollBarListener(){
			public void PositionChanged()
			{
				OnViewScrolled();
			}

			public boolean MayChangePosition()
			{
				return !IsActiveRowModified();
			}
		});
		
		// Add scroll bars to grid.
		m_pGrid.add(m_pVtScrollBar);
		m_pGrid.add(m_pHzScrollBar);
	}

	
	/**
	 * Cleans up any resources being used.
	 */
	public void Dispose()
	{
		m_pGrid.remove(m_pVtScrollBar);
		m_pGrid.remove(m_pHzScrollBar);
	}
	
	
	/**
	 * Returns cloned view.
	 * @return
	 * @throws Exception
	 */
	public WGridTableView Clone() throws Exception
	{
		// Clone copies column settings; the data source is a new view over the same table, not
		// sharing sort or filter.
		WGridTableView view = new WGridTableView(m_pGrid);
		for(WGridColumn columnSource : getColumns()){
			WGridColumn columnNew = view.getColumns().AddColumn(columnSource.getText());
			columnNew.setTextID(columnSource.getTextID());
			columnNew.setTextAlign(columnSource.getTextAlign());
			columnNew.setCellsTextAlign(columnSource.getCellsTextAlign());
			columnNew.setCellTextFormat(columnSource.getCellTextFormat());
			columnNew.setAllowEdit(columnSource.getAllowEdit());
			columnNew.setFont(columnSource.getFont());
			columnNew.setFooterText(columnSource.getFooterText());
			columnNew.setFooterTextAlign(columnSource.getFooterTextAlign());
			columnNew.setMappingName(columnSource.getMappingName());
			columnNew.setAllowResize(columnSource.getAllowResize());
			columnNew.setAllowSort(columnSource.getAllowSort());
			columnNew.setTag(columnSource.getTag());
			columnNew.setVisible(columnSource.getVisible());
			columnNew.setWidth(columnSource.getWidth());
		}
		if(m_pDataSource != null){
			view.setDataSource(new DataView(m_pDataSource.getTable()));
		}
		
		return view;
	}
	
	
	/**
	 * Is called when table view needs scroll-ing.
	 */
	protected void OnViewScrolled() 
	{
		// Same rule as the scroll bar guard, for wheel and programmatic scrolling.
		if(IsActiveRowModified()){
			return;
		}

		// Editor needs to be repositioned, so hide it.
		HideEditor();

		// Both scroll bars land here. The vertical position becomes the first visible row, and
		// Calculate applies the horizontal offset.
		m_FirstVisibleRow = m_pVtScrollBar.getPosition();
		Calculate(true);
	}
	
	
	/**
	 * Is called when active data view changed.
	 */
	protected void OnDataViewChanged()
	{
		HideEditor();

		m_pRowInfos.clear();
		m_pSelectedRows.clear();
		m_FirstVisibleRow = 0;
		m_LastVisibleRow = -1;
		m_pVtScrollBar.setPosition(0);
		m_pVtScrollBar.setMaximum(0);
		m_pHzScrollBar.setPosition(0);
		m_pHzScrollBar.setMaximum(0);
		m_pActiveRow = null;
		m_pActiveColumn = null;
		// Rows are rebuilt in data view order, then MoveNext selects the first visible column of
		// row 0 because the active row is now null.
		for(int i=0;i<m_pDataSource.getCount();i++){
			m_pRowInfos.add(new RowInfo(this,m_pDataSource.get(i)));
		}
		Calculate(true);
		MoveNext();
	}
	
	
	/**
	 * Paints table view.
	 * @param g
	 */
	protected void Paint(Graphics2D g)
	{
		// Restrict view outside drawing.
		g.setClip(getBounds());

		// Fill own nackground.
		g.setColor(Color.WHITE);
		g.fill(getBounds());
		
        if(getShowColumns()){
            PaintHeader(g);
        }
		if(getShowFooter()){
		    PaintFoother(g);
		}

        g.setClip(getRowsRect());		
		if(m_pRowInfos.size() > 0){
    		// Painting relies on the visible range set by the last Calculate call.
    		for(int i=m_FirstVisibleRow;i<=m_LastVisibleRow;i++){
    			RowInfo rowInfo = (RowInfo)m_pRowInfos.get(i);
    			PaintRow(g,rowInfo);
    		}
		}

		// Draw border.
        g.setClip(getBounds());   
		g.setColor(ViewStyle.GetColorFromRgb(128,128,128));
		g.drawRect(getBounds().x,getBounds().y,getBounds().width - 1,getBounds().height - 1);
	}
	
	/**
	 * Paints Columns header.
	 * @param g
	 */
	private void PaintHeader(Graphics2D g)
	{		
		// Paint header background.
		g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
		g.fillRect(getBounds().x,getBounds().y,getColumnsRect().width,getColumnsRect().height);

		// Draw frame borders.
		g.setColor(ViewStyle.GetColorFromRgb(128,128,128));
		// Top
		g.drawLine(getBounds().x,getBounds().y,getColumnsRect().width,getBounds().y);
		// Right border
        if(!m_pVtScrollBar.isVisible()){
            g.drawLine((int)getBounds().getMaxX() - 1,getBounds().y,(int)getBounds().getMaxX() - 1,(int)getColumnsRect().getMaxY());
        }
		        
        // Paint maximize/minimize button.
		if(m_pParentView != null || m_ShowMaximizeForMainView){
	        // Paint X
	        if(m_ViewMaximized){
	            g.setColor(Color.RED);
	            g.drawLine(getBounds().x + 6,getBounds().y + 6,getBounds().x + 6 + 8,getBounds().y + 6 + 8);
	            g.drawLine(getBounds().x + 6,getBounds().y + 6 + 8,getBounds().x + 6 + 8,getBounds().y + 6);	            
	        }
	        // Paint magnifier
	        else{
	            g.setColor(Color.white);
	            g.fillOval(getBounds().x + 4,getBounds().y + 4,9,9);
	            g.setColor(Color.BLACK);
	            g.drawOval(getBounds().x + 4,getBounds().y + 4,9,9);
	            g.drawLine(getBounds().x + 12,getBounds().y + 12,getBounds().x + 12 + 4,getBounds().y + 12 + 4);	                        
	        }
		}
		
		String sort = "";
		if(m_pDataSource != null){
		    sort = m_pDataSource.getSort().toLowerCase();	
		}
		String[] sortList = sort.split(",");
		
		// Paint columns.
		g.setClip(g.getClipBounds().intersection(getColumnsRect()));
		for(WGridColumn col : getColumns().getVisibleColumns()){	
            // Draw column rect.
			if(col.getBounds().getMaxX() > -1 && col.getBounds().x < getRowsRect().getMaxX()){
	            g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
	            g.fillRect(col.getBounds().x,col.getBounds().y,col.getBounds().width,col.getBounds().height);
	            g.setColor(Color.GRAY);
	            // Draw sort direction triangle.  
	            for(int c = 0 ; c < sortList.length ; c++){
	                // Compared by the part before the first space, in lower case.
	                if(sortList[c].split(" ")[0].equals(col.getMappingName().toLowerCase())){
	                	// Entries containing " desc" get the descending triangle; all others, with
	                	// or without "asc", are ascending.
	                	if(sortList[c].indexOf(" desc") > -1){
		    		        Paint.DrawTriangle(g,new Rectangle((int)col.getBounds().getMaxX() - 13,col.getBounds().y + 7,9,7),2); // Descending
	                	}
	                	else{
			                Paint.DrawTriangle(g,new Rectangle((int)col.getBounds().getMaxX() - 13,col.getBounds().y + 7,9,7),1); // Ascending
	                	}
		                break;
	                }
	            }
	            g.setColor(Color.BLACK);	            
			    Paint.DrawText(g,col.getFont(),col.getText(),col.getBounds(),1);

                // Draw border.
			    PaintRaisedBorder(g,new Rectangle(col.getBounds().x,col.getBounds().y,col.getBounds().width,col.getBounds().height));
			}
		}
        g.setClip(getBounds());   
	}
	
	
	/**
	 * Paints table footer.
	 * @param g
	 */
	private void PaintFoother(Graphics2D g)
	{
		// Fill footer row bg.
		g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
		g.fill(getFooterRect());

		// Paint columns footer.
		for(WGridColumn col : getColumns().getVisibleColumns()){			
			if(col.getBounds().getMaxX() > -1 && col.getBounds().x < getRowsRect().getMaxX()){
				// We need to show cell value.
				String footerText = "";
				switch(col.getFooterType())
				{
					// Text
					case 1:
						footerText = col.getFooterText();
						break;
					// Row count
					case 2:
						if(m_pDataSource != null){
							footerText = col.getFooterText() + m_pDataSource.getCount();
						}
						else{
							footerText = col.getFooterText() + "0";
						}
						break;
					// Column sum
					case 3:
						double sum = 0;
						if(m_pDataSource != null){
							for(int v = 0;v < m_pDataSource.getCount();v++){
								DataRowView dr = (DataRowView) m_pDataSource.get(v);
								try
								{
									// Values are summed from their text form; non-numeric or
									// missing values are skipped.
									sum += Double.valueOf(dr.get(col.getMappingName()).toString());
								}
								catch(Exception x){
									// Current row column doesn't contain number.
								}
							}
						}
						// A format such as "f2" fixes the decimals without grouping, so a sum of
						// 1234.5 shows "1234.50". A suffix that is not an integer leaves the
						// footer empty.
						if(col.getCellTextFormat().startsWith("f")){
							int decimalPlaces = 0;
							try
							{
								decimalPlaces = Integer.parseInt(col.getCellTextFormat().substring(1));
								
								DecimalFormat format = new DecimalFormat();
								format.setMinimumFractionDigits(decimalPlaces);
								format.setMaximumFractionDigits(decimalPlaces);
								format.setGroupingUsed(false);
								
								footerText = col.getFooterText() + format.format(sum);
							}
							catch(Exception x){
								// Invalid CellTextFormat, footer text stays empty.
							}
						}
						else{
							// Without an "f" format the plain double text is shown, for example
							// "3.0".
							footerText = col.getFooterText() + sum;
						}
						break;
				}
				// Empty footer text draws no box.
				if(footerText.length() > 0){
					g.setColor(Color.BLACK);
					Paint.DrawText(g,col.getFont(),footerText,new Rectangle(col.getBounds().x + 4,getFooterRect().y + 3,col.getBounds().width - 8,getFooterRect().height - 6),col.getFooterTextAlign());
					g.setColor(ViewStyle.GetColorFromRgb(128,128,128));
					g.drawRect(col.getBounds().x + 2,getFooterRect().y + 2,col.getBounds().width - 4,getFooterRect().height - 6);
				}
			}
		}
		g.drawRect(getFooterRect().x,getFooterRect().y,getFooterRect().width,getFooterRect().height);
	}
	
	
	/**
	 * Paints table row.
	 * @param g
	 * @param rowInfo
	 */
	private void PaintRow(Graphics2D g,RowInfo rowInfo)
	{
		// Rows are matched by their source's hash code, not by RowInfo identity.
		boolean activeRow = m_pActiveRow != null && rowInfo.getRowSource().hashCode() == m_pActiveRow.getRowSource().hashCode();
		boolean selected  = m_pSelectedRows.contains(rowInfo);
		// True when index + 1 is even. Example: index 0 gives 0.5 against 0, so odd; index 1 gives
		// 1.0 against 1, so even. The second, fourth and later rows use the even row color.
		boolean evenRow   = (((double)(m_pRowInfos.indexOf(rowInfo)+1) / 2)) == Math.floor(((double)(m_pRowInfos.indexOf(rowInfo)+1) / 2));

		// Draw row columns
		for(WGridColumn col : getColumns().getVisibleColumns()){
			if(col.getBounds().getMaxX() > -1 && col.getBounds().x < getRowsRect().getMaxX()){
    			boolean cellSelected = false;
    			// Fill row rect.
    			if(selected && (!activeRow || m_pActiveColumn == null || !col.equals(m_pActiveColumn) || !getShowCurrentCell())){
    				g.setColor(m_pGrid.getViewStyle().getGridRowSelectedColor());
    				g.fillRect(col.getBounds().x,rowInfo.getY(),col.getBounds().width,rowInfo.getRowHeight());
    				cellSelected = true;
    			}
    			else{
    				if(!evenRow){
    					g.setColor(m_pGrid.getViewStyle().getGridRowColor());
    				}
    				else{
    					g.setColor(m_pGrid.getViewStyle().getGridEvenRowColor());
    				}
                    g.fillRect(col.getBounds().x,rowInfo.getY(),col.getBounds().width,rowInfo.getRowHeight());
    			}
    
    			// Draw row column value
    			col.getEditor().PaintDefault(g,rowInfo.GetValue(col),new Rectangle(col.getBounds().x + 4,rowInfo.getY(),col.getBounds().width - 8,rowInfo.getRowHeight()),evenRow,cellSelected,col);
    
    			g.setColor(ViewStyle.GetColorFromRgb(128,128,128));   			    
    			if(getShowVerticalGridlines()){
    				g.drawLine(col.getBounds().x,rowInfo.getY(),col.getBounds().x,rowInfo.getY() + rowInfo.getRowHeight());
    				g.drawLine(col.getBounds().x + col.getBounds().width,rowInfo.getY(),col.getBounds().x + col.getBounds().width,rowInfo.getY()+ rowInfo.getRowHeight());
    			}
    			    
    			if(getShowHorizontalGridlines()){
    				// Draw row top,bottom border (needed for columns which doesn't contain value).
    				g.drawLine(col.getBounds().x,rowInfo.getY(),col.getBounds().x + col.getBounds().width,rowInfo.getY());
    				g.drawLine(col.getBounds().x,rowInfo.getY() + rowInfo.getRowHeight(),col.getBounds().x + col.getBounds().width,rowInfo.getY() + rowInfo.getRowHeight());
    			}
			}
		}
		
		if(getShowCurrentCell() && activeRow && m_pActiveColumn != null){
			g.setColor(Color.BLACK);
            g.drawRect(m_pActiveColumn.getBounds().x + 1,rowInfo.getY() + 1,m_pActiveColumn.getBounds().width - 2,rowInfo.getRowHeight() - 2);
		}
		
		//--- Active row indicator ----
		if(getShowRowIndicators()){
		    g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
			g.fillRect(getBounds().x,rowInfo.getBounds().y,20,rowInfo.getBounds().height);			
			PaintRaisedBorder(g,new Rectangle(getBounds().x,rowInfo.getBounds().y,20,rowInfo.getBounds().height));
			if(activeRow){
				g.setColor(Color.BLACK);
				Paint.DrawTriangle(g,new Rectangle(getBounds().x + 8,rowInfo.getBounds().y + 5,5,9),4);
			}
		}

		//--- Master-detail +/- symbol - ----
		if(getMasterDetail()){
			// Paint button
			g.setColor(Color.WHITE);
			g.fillRect(getMasterDetailRect().x,rowInfo.getBounds().y,20,rowInfo.getBounds().height);
			// We have +
			if(rowInfo.getDetailView() == null){
			    g.setColor(ViewStyle.GetColorFromRgb(128,128,128));
                g.drawRect(getMasterDetailRect().x + 5,rowInfo.getBounds().y + 5,10,10);
                
				g.drawLine(getMasterDetailRect().x + 8,rowInfo.getBounds().y + 10,getMasterDetailRect().x + 12,rowInfo.getBounds().y + 10);					
				g.drawLine(getMasterDetailRect().x + 10,rowInfo.getBounds().y + 8,getMasterDetailRect().x + 10,rowInfo.getBounds().y + 12);
			}
			// We have -
			else{	
			    g.setColor(ViewStyle.GetColorFromRgb(128,128,128));
			    g.drawRect(getMasterDetailRect().x + 5,rowInfo.getBounds().y + 5,10,10);

			    g.drawLine(getMasterDetailRect().x + 8,rowInfo.getBounds().y + 10,getMasterDetailRect().x + 12,rowInfo.getBounds().y + 10);
			}
			PaintRaisedBorder(g,new Rectangle(getMasterDetailRect().x,rowInfo.getBounds().y,20,rowInfo.getBounds().height));			
		}				
		
		// Draw detail line if any.
		if(rowInfo.getDetailView() != null){
			// The detail view sets its own clip while painting, so the caller's clip is restored
			// afterwards.
			Rectangle clip = g.getClipBounds();
			rowInfo.getDetailView().Paint(g);
			g.setClip(clip);
		}
	}
	
	
	/**
	 * Repaints only specified row.
	 * @param rowInfo
	 */
	private void RepaintRow(RowInfo rowInfo)
	{
		Graphics2D g = m_pGrid.GetPaintGraphics();
		if(g == null){
			return;
		}
		
		// Rows outside the laid out range have stale bounds and are not painted.
		if(m_pRowInfos.indexOf(rowInfo) < m_FirstVisibleRow || m_pRowInfos.indexOf(rowInfo) > m_LastVisibleRow){
			return;
		}
		
		// Restrict painting to rows area.
		g.setClip(getRowsRect());		
		PaintRow(g,rowInfo);
		m_pGrid.repaint(getBounds().x,rowInfo.getY(),getBounds().width,rowInfo.getRowHeight());
	}
	
	
	/**
	 * Repaints table view. 
	 */
	public void Repaint()
	{
		Graphics2D g = m_pGrid.GetPaintGraphics();
		if(g != null){
			Paint(g);
			m_pGrid.repaint(getBounds());
		}
	}
	
	
	/**
	 * Repaints active row, if any.
	 */
	public void RepaintActiveRow()
	{
		if(m_pActiveRow != null){
			RepaintRow(m_pActiveRow);
		}
	}
	
	
	/**
	 * Paints raised border.
	 * @param g
	 * @param rect
	 */
	private void PaintRaisedBorder(Graphics2D g,Rectangle rect)
	{
		g.setColor(ViewStyle.GetColorFromRgb(128,128,128));
		g.draw(rect);
		g.setColor(Color.WHITE);
		g.drawLine(rect.x + 1,rect.y + 1,rect.x + rect.width - 2,rect.y + 1);
		g.drawLine(rect.x + 1,rect.y + 1,rect.x + 1,rect.y + rect.height - 2);
	}
	
	
	/**
	 * Is called when user keys pressed. 
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * Is called when user presses keys.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	public void Process_keyPressed(KeyEvent e)
	{  		
	    m_PressedKeyCode = e.getKeyCode();
	    
	    // Enter key
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
			// Enter acts as double click.
			if(m_EnterKeyDoubleClicks){
				if(m_pActiveRow != null){
					m_pGrid.RaiseOnRowDoubleClicked(m_pActiveRow.getRowSource());
				}
			}
			// Normal view.
			else{
				MoveNext();
			}
		}
		// Down key
		else if(e.getKeyCode() == KeyEvent.VK_DOWN){
			// We have detail view visible, go to detail view.
			if(m_pActiveRow != null && m_pActiveRow.getDetailView() != null){
			    m_pActiveRow.getDetailView().SelectFirstVisibleRow();
			}
			// Last row of detail view, move to next row in parent view.
			else if(m_pActiveRow != null && m_pParentView != null && m_pRowInfos.indexOf(m_pActiveRow) == m_pRowInfos.size() - 1){
				if(!m_ViewMaximized){
					m_pParentView.SelectNextRow(m_pParentRow);
				}
			}
			// Move to next row
			else{
			    SelectNextRow();
			}
		}
		// Up key
		else if(e.getKeyCode() == KeyEvent.VK_UP){
			// First row, go back to master view
			if(m_pRowInfos.indexOf(m_pActiveRow) == 0 && m_pParentView != null && m_pParentRow != null){
				if(!m_ViewMaximized){
					m_pParentView.SelectRow(m_pParentRow,null,false);
				}
			}
			// Up one row
			else if(m_pRowInfos.indexOf(m_pActiveRow) > 0){
				RowInfo row = (RowInfo)m_pRowInfos.get(m_pRowInfos.indexOf(m_pActiveRow) - 1);
				if(row.getDetailView() != null){
				    // Previous row is above visible area, scroll to it first.
					if(m_pRowInfos.indexOf(m_pActiveRow) - 1 < m_FirstVisibleRow){
					    SelectPreviousRow();
					}
					
					row.getDetailView().SelectLastVisibleRow();					
				}
				else{
				    SelectPreviousRow();
				}
			}
		}
		// Right key, select next column
		else if(e.getKeyCode() == KeyEvent.VK_RIGHT){
			if(m_pColumns.indexOf(m_pActiveColumn) < m_pColumns.getCount() - 1){
			    SelectRow(m_pActiveRow,(WGridColumn)m_pColumns.get(m_pColumns.indexOf(m_pActiveColumn) + 1),false);
			}
		}
		// Left key, select previous column
		else if(e.getKeyCode() == KeyEvent.VK_LEFT){
			if(m_pColumns.indexOf(m_pActiveColumn) > 0){
			    SelectRow(m_pActiveRow,(WGridColumn)m_pColumns.get(m_pColumns.indexOf(m_pActiveColumn) - 1),false);
			}
		}
		// Page Up
		else if(e.getKeyCode() == KeyEvent.VK_PAGE_UP && m_pRowInfos.size() > 0){
		    // One page is last minus first visible. Example: first 20, last 30 selects row 10;
		    // anything at or below 0 selects row 0.
		    if(m_FirstVisibleRow - (m_LastVisibleRow - m_FirstVisibleRow) > 0){
		        SelectRow((RowInfo)m_pRowInfos.get(m_FirstVisibleRow - (m_LastVisibleRow - m_FirstVisibleRow)),m_pActiveColumn,true);
		    }
		    else{
		        SelectRow((RowInfo)m_pRowInfos.get(0),m_pActiveColumn,true);
		    }
		}
        // Page Down
        else if(e.getKeyCode() == KeyEvent.VK_PAGE_DOWN && m_pRowInfos.size() > 0){
            // Example: first 0, last 10 targets row 19. Past the end, the last row is selected.
            if(m_LastVisibleRow + (m_LastVisibleRow - m_FirstVisibleRow -1) < m_pRowInfos.size() - 1){
                SelectRow((RowInfo)m_pRowInfos.get(m_LastVisibleRow + (m_LastVisibleRow - m_FirstVisibleRow - 1)),m_pActiveColumn,true);
            }
            else{                
                SelectRow((RowInfo)m_pRowInfos.get(m_pRowInfos.size() - 1),m_pActiveColumn,true);
            }
        }
		// Ctrl_C_key copy value of cell
        else if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()){
        	if(getActiveRow() != null && getActiveColumn() != null){
	            Object cellValue = getActiveRow().get(getActiveColumn().getMappingName());
	            String val = cellValue == null ? "" : cellValue.toString();
	            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(val), new ClipboardOwner() {
	                public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
	                }
	            });
        	}
        }
	}
	
	
	/**
	 * Is called when user releases key.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_keyReleased(KeyEvent e)
	{
       m_PressedKeyCode = 0; 
	}
	

	/**
	 * Is called when mouse button presses.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mousePressed(MouseEvent e)
	{
		m_MouseDownPoint = e.getPoint();
		
		// Give grid focus if it doesn't have it.
		if(!m_pGrid.hasFocus()){
			m_pGrid.grabFocus();
		}

		RowInfo hittedRow = GetRowFromPoint(e.getPoint());
		if(hittedRow == null){
			return;
		}
		// Expand/Collapse row.
		if(getMasterDetail()  && e.getPoint().x > getMasterDetailRect().x && e.getPoint().x < m_ColumnsStartX){
			ToggleRow(hittedRow);
		}

		// Find clicked cell column.
		WGridColumn hittedCellColumn = null;
		for(WGridColumn col : getColumns().getVisibleColumns()){
			if(e.getPoint().x > col.getBounds().x && e.getPoint().x < col.getBounds().getMaxX()){
				hittedCellColumn = col;
				break;
			}
		}
		
		// Multiple row selection.
		if(m_AllowMultiSelect){
			// Shift key is down. it selects all rows between clicked and active row.
			if(e.isShiftDown()){
				if(m_pActiveRow != null){
					SelectRows(m_pActiveRow,hittedRow);
				}
				else{
					SelectRows(hittedRow,hittedRow);
				}
				Repaint();
				
				return;
			}
			// Ctrl key is down, toggle row selection
			else if(e.isControlDown()){
				ToggleRowSelection(hittedRow);
				RepaintRow(hittedRow);
				
				return;
			}
		}

		SelectRow(hittedRow,hittedCellColumn,true);
	}
	
	
	/**
	 * Is called when mouse button releases.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseReleased(MouseEvent e)
	{
		m_MouseDownPoint = new Point(-1,-1);
		
		// Column resizing or moving is in progress, complete it.
		if(m_pDragWindow != null){
			// Tag layout: [0] is the column and [1] is true for a resize drag, false for a move.
			Object[] tag = (Object[])m_pDragWindow.getTag();
			WGridColumn col = (WGridColumn)tag[0];
			boolean resize_drag = ((Boolean)tag[1]).booleanValue();
			if(resize_drag){
				// Both x values include the grid's screen offset, so the width is the mouse x
				// minus the column x. Zero or negative widths are ignored.
				int x = m_pGrid.getLocationOnScreen().x + e.getPoint().x;
				int colX = m_pGrid.getLocationOnScreen().x + col.getBounds().x;
				int width = x - colX;
				if(width > 0){
					col.setWidth(width);
					Calculate(true);
					// Update editor if any.
					UpdateActiveEditor();
				}
			}
			else{
				// Move column right
				if(col.getBounds().getMaxX() < e.getPoint().x){
					// Searches from the dragged column onward for a visible column under the drop
					// point and takes over its index.
					for(int i=col.getIndex();i < getColumns().getCount();i++){
						WGridColumn nextColumn = getColumns().get(i);
						if(nextColumn.getVisible() && nextColumn.getBounds().contains(e.getPoint())){
							col.setIndex(nextColumn.getIndex());
							break;
						}
					}
				}
				// Move column left
				else if(col.getBounds().getX() > e.getPoint().x){
					// Same search as above, walking towards index 0.
					for(int i=col.getIndex();i > -1;i--){
						WGridColumn nextColumn = getColumns().get(i);
						if(nextColumn.getVisible() && nextColumn.getBounds().contains(e.getPoint())){
							col.setIndex(nextColumn.getIndex());
							break;
						}
					}					
				}
			}
            m_pDragWindow.dispose();
            m_pDragWindow = null;
			m_pDragColumn = null;
			Repaint();
			
			return;
		}
		// Toggle maximize/minimize
        else if(e.getPoint().x < m_ColumnsStartX && e.getPoint().y < getBounds().y + 20 ){
            if(m_pParentView != null){
                // Maximize
                if(!m_ViewMaximized){       
                	// Maximizing first selects row 0 and column 0, when the view has rows.
                	if(m_pRowInfos.size() > 0){
                		SelectRow(m_pRowInfos.get(0),(WGridColumn)m_pColumns.get(0),true);
                	}
                    m_ViewMaximized = true;
                    m_pGrid.OnViewMaximized(this);
                    setBounds(m_pParentView.getBounds());
                    Calculate(true);
                }
                // Minimize
                else{
                    m_ViewMaximized = false;
                    m_pGrid.OnViewMinimized(this);
                    m_pParentView.Calculate(true);
                }
            }
            else if(m_ShowMaximizeForMainView){
                m_ViewMaximized = !m_ViewMaximized;
                m_pGrid.RaiseOnMaxMinButtonPressed(m_ViewMaximized);
        		Calculate(true);
            }
        }
	}
	
	
	/**
	 * Is called when mouse button clicks.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseClicked(MouseEvent e)
	{
		// Double click, raise RowDoubleClicked event.
		if(e.getClickCount() == 2){
			RowInfo hittedRow = GetRowFromPoint(e.getPoint());
			if(hittedRow != null){
				m_pGrid.RaiseOnRowDoubleClicked(hittedRow.getRowSource());
			}
		}
		// Hiitted column header. Sort by this column info.
		else if(e.getButton() == MouseEvent.BUTTON1 && getAllowSort() && m_pDataSource != null && m_pDataSource.getCount() > 0){
			// Sorting is refused while the focused view, possibly a different one, has unsaved row
			// changes.
			if(m_pGrid.getFocusedView().IsActiveRowModified()){
				return;
			}
			m_pGrid.getFocusedView().HideEditor();
		
			WGridColumn mouseCol = GetColumnFromPoint(e.getPoint());
			if(mouseCol != null && m_pDataSource != null && mouseCol.getAllowSort()){
				// Get current sort columns.
				String[] sortList = m_pDataSource.getSort().split(",");
				String sortString = "";
				ArrayList<String> columns = new ArrayList<String>();
				for(String sort : sortList){
					columns.add(sort.split(" ")[0].toLowerCase());
				}
				
				// User pressed ctrl key, he want's to sort by one or more columns.
				if(e.isControlDown()){
					// Column already selected, remove selection from it.
					if(columns.contains(mouseCol.getMappingName().toLowerCase())){				
						for(String sort : sortList){			
							if(!sort.toLowerCase().split(" ")[0].equals(mouseCol.getMappingName().toLowerCase())){
								sortString += sort + ",";
							}
						}
					}
					// Add selection to it.
					else{
						// With an empty current sort this yields a leading comma, which the
						// trimming below removes.
						sortString = m_pDataSource.getSort() + "," + mouseCol.getMappingName(); 
					}
				}
			    else{
				    // Current column is sorted.
					if(columns.contains(mouseCol.getMappingName().toLowerCase())){			
						for(String sort : sortList){
						    if(sort.toLowerCase().split(" ")[0].equals(mouseCol.getMappingName().toLowerCase())){
			                    if(sort.toLowerCase().indexOf(" asc") > -1){                                            
			                        sortString += sort.toLowerCase().replaceAll(" asc"," desc") + ",";
			                    }
			                    else if(sort.toLowerCase().indexOf(" desc") > -1){
			                        sortString += sort.toLowerCase().replaceAll(" desc"," asc") + ",";
			                    }
			                    // Sort is added first time change this column direction to descending.
			                    else{
			                        sortString += sort + " desc,";
			                    }
			                }
						    // Keep other sort columns there not changing DessendingAsc.
						    else{
						    	sortString += sort + ",";
						    }
	                    }
					}
					// Current column is not sorted, just add it and sort ascending.
					else{
					    sortString = mouseCol.getMappingName();
					}
				}
	
				// Remove unneded "," if any.
				if(sortString.startsWith(",")){
					sortString = sortString.substring(1);
				}
				if(sortString.endsWith(",")){
					sortString = sortString.substring(0,sortString.length()-1);
				}
				
				// Update new sort column/s.
				m_pDataSource.setSort(sortString);  
				
				// Refresh grid view.
				m_pRowInfos.clear();
				for(int i=0;i<m_pDataSource.getCount();i++){
					m_pRowInfos.add(new RowInfo(this,m_pDataSource.get(i)));
				}
				ClearSelection();
				m_pActiveRow = null;
				Calculate(true);
				SelectRow((RowInfo)m_pRowInfos.get(m_FirstVisibleRow),m_pActiveColumn,true);
			}
		}
	}
	
	
	/**
	 * Is called when mouse enteres grid view.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseEntered(MouseEvent e)
	{
	}
	
	
	/**
	 * Is called when mouse leaves grid view.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseExited(MouseEvent e)
	{
	}
	
	
	/**
	 * Is called when mouse wheel moves.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseWheelMoved(MouseWheelEvent e)
	{
		if(IsActiveRowModified()){
			return;
		}
		
		//--- Move horizontally -------------
		if(m_PressedKeyCode == KeyEvent.VK_SHIFT){
			if(e.getUnitsToScroll() < 0){
				if(m_pHzScrollBar.getPosition() > m_pHzScrollBar.getMinimum()){
					m_pHzScrollBar.setPosition(m_pHzScrollBar.getPosition() - 5);
					OnViewScrolled();
				}
			}
			else{
				if(m_pHzScrollBar.getPosition() < m_pHzScrollBar.getMaximum()){
					m_pHzScrollBar.setPosition(m_pHzScrollBar.getPosition() + 5);
					OnViewScrolled();
				}
			}
		}
		//--- Move vertically ---------------
		else{
			if(m_pVtScrollBar.isVisible()){			
				if(e.getUnitsToScroll() < 0){
					if(m_pVtScrollBar.getPosition() > m_pVtScrollBar.getMinimum()){
						m_pVtScrollBar.setPosition(m_pVtScrollBar.getPosition() - 1);
						m_FirstVisibleRow = m_pVtScrollBar.getPosition();
						OnViewScrolled();
					}
				}
				else{				
					if(m_pVtScrollBar.getPosition() < m_pVtScrollBar.getMaximum()){
						m_pVtScrollBar.setPosition(m_pVtScrollBar.getPosition() + 1);
						m_FirstVisibleRow = m_pVtScrollBar.getPosition();
						OnViewScrolled();
					}
				}
			}
		}
	}
	
	
	/**
	 * Is called when mouse moves.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseMoved(MouseEvent e)
	{
		// Dragging in progress, don't change cursor.
		if(m_pDragWindow != null){
			return;
		}
				
		// If grid is hosted in dialog, set cursor on dialog.
		Component cursorControl = m_pGrid;
		if(SwingUtilities.getRoot(m_pGrid) instanceof JDialog){
			cursorControl = SwingUtilities.getRoot(m_pGrid);
		}		
		cursorControl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
		WGridColumn mouseCol = GetColumnFromPoint(e.getPoint());
		// The resize cursor shows 2 to 5 px left of a column's right edge. The drag below accepts
		// a wider 7 px zone.
		if(mouseCol != null && e.getPoint().x > mouseCol.getBounds().getMaxX() -5 && e.getPoint().x < mouseCol.getBounds().getMaxX() - 2){
			cursorControl.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		}
	}
	
	
	/**
	 * Is called when mouse drags.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param e
	 */
	protected void Process_mouseDragged(MouseEvent e)
	{
		if(m_pDragWindow == null){
			// The drag kind is decided from where the button went down, not from the current
			// point.
			WGridColumn mouseCol = GetColumnFromPoint(m_MouseDownPoint);					
             
			int x = m_pGrid.getLocationOnScreen().x + e.getPoint().x;
			int y = m_pGrid.getLocationOnScreen().y + getColumnsRect().y;
			
			// Cursor at column right edge, start column resizing.
			if(mouseCol != null && m_MouseDownPoint.getX() > mouseCol.getBounds().getMaxX() - 7 && m_MouseDownPoint.getX() <= mouseCol.getBounds().getMaxX()){						
				m_pDragWindow = new WDragWindow(m_pGrid);
				m_pDragWindow.setTag(new Object[]{mouseCol,new Boolean(true)});
				// For resizing, the drag window is a 1 px wide line covering the view's height
				// above the horizontal bar.
				m_pDragWindow.Show(x,y,1,getBounds().height - m_pHzScrollBar.getBounds().height,Color.BLACK);
			    m_pGrid.m_pFocusedView = this;			
			}
			// Start column moving
			else if(getAllowReorderColumns() && mouseCol != null && m_MouseDownPoint.getX() >= mouseCol.getBounds().getX() + 10){
				m_pDragColumn = mouseCol;
				m_pDragWindow = new WDragWindow(m_pGrid);
				m_pDragWindow.setTag(new Object[]{mouseCol,new Boolean(false)});
				m_pDragWindow.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	
				// Create drag image
				Image image = m_pGrid.createImage(mouseCol.getBounds().width,mouseCol.getBounds().height);
				Graphics2D g = (Graphics2D)image.getGraphics();
                g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
                g.fillRect(0,0,mouseCol.getBounds().width,mouseCol.getBounds().height);
		        g.setColor(Color.BLACK);
                Paint.DrawText(g,mouseCol.getFont(),mouseCol.getText(),new Rectangle(0,0,mouseCol.getBounds().width,mouseCol.getBounds().height),1);
                PaintRaisedBorder(g,new Rectangle(0,0,mouseCol.getBounds().width,mouseCol.getBounds().height));
				g.dispose();
	
				// Show drag window.
				m_pDragWindow.Show(x,y - mouseCol.getBounds().height,mouseCol.getBounds().width,mouseCol.getBounds().height,image);
			    m_pGrid.m_pFocusedView = this;
		    }
		}
		
		// Update drag window locaiton
		if(m_pDragWindow != null){
            m_pDragWindow.UpdatePosition(m_pGrid.getLocationOnScreen().x + e.getPoint().x);
		    WGridColumn mouseCol = GetColumnFromPoint(e.getPoint());
		    Object[] tag = (Object[])m_pDragWindow.getTag();
		
		    // Refresh table view, needed for column display order changing.
            Graphics2D g = m_pGrid.GetPaintGraphics();
            // The header is repainted on every drag event to erase the previous target frame.
            PaintHeader(g);
            m_pGrid.repaint(getColumnsRect());
			
			// Repaint destination column
			if(mouseCol != null && !mouseCol.equals(m_pDragColumn) && !((Boolean)tag[1]).booleanValue()){
				g.setColor(Color.GREEN);
	            g.drawRect(mouseCol.getBounds().x,mouseCol.getBounds().y,mouseCol.getBounds().width - 1,mouseCol.getBounds().height - 1);
                m_pGrid.repaint(getColumnsRect());
			}
		}
	}
	
	
	/**
	 * Is called when PropertyChange event occurs on any column.
	 * <b>NOTE:</b> Don't call this method directly, it's for grid control use only.
	 * @param column
	 */
	protected void OnColumnChanged(WGridColumn column)
	{
		HideEditor();
		Calculate(true);
	}
	
	/**
	 * Recalculates column widths, is called when some column property changes.
	 * @param repaint Indicates if view has to be repainted.
	 */
	protected void Calculate(boolean repaint)
	{
		int rowIndicatorsWidth = 20;
		if(!getShowRowIndicators()){
			rowIndicatorsWidth = 0;
		}
		int masterDetailWidth = 20;
		if(!getMasterDetail()){
		    masterDetailWidth = 0;
		}
		m_ColumnsStartX = getBounds().x + rowIndicatorsWidth + masterDetailWidth;
		int colsHeight = CalculateColumnsHeight();
		int footherHeight = 21;	
		if(!getShowFooter()){
		    footherHeight = 0;
		}		
		
		// Reset bounds and hide scroll bars of this view's detail views.
		for(WGridTableView view : m_pGrid.m_pActiveViews){
			if(view.m_pParentView == this){
				view.setBounds(new Rectangle(-1,-1,0,0));
				view.HideScrollBars();
			}
		}		

		//---- Compute columns width. -----------------
		int colsWidth = 0;
		int colX = m_ColumnsStartX;
		for(WGridColumn col : getColumns()){
			if(col.getVisible()){
				colsWidth += col.getWidth();
			}			
		}
		
		// The horizontal bar appears when the visible columns plus 20 px spare run past the right
		// edge.
		boolean hzScrollbarVisible = m_ColumnsStartX + colsWidth + 20 > getBounds().getMaxX();
		for(WGridColumn col : getColumns()){
			if(col.getVisible()){			
				if(hzScrollbarVisible){
					// When scrolling horizontally the position is a pixel offset, so every column
					// shifts left by it.
					col.setBounds(new Rectangle(colX - m_pHzScrollBar.getPosition(),getBounds().y,col.getWidth(),colsHeight));
				}
				else{
					col.setBounds(new Rectangle(colX,getBounds().y,col.getWidth(),colsHeight));
				}
				colX += col.getWidth();
			}			
		}

		//---- Compute rows top,width and bottom. ------
		boolean vtScrollbarVisible = m_FirstVisibleRow != 0;
		int rowStartY = getBounds().y + colsHeight;
		int rowMaxAllowedY = (int)getBounds().getMaxY() - footherHeight;
		if(hzScrollbarVisible){
		    rowMaxAllowedY -= m_pHzScrollBar.getBounds().height;
		}
		for(int i=m_FirstVisibleRow;i<m_pRowInfos.size();i++){   
			RowInfo rowInfo = (RowInfo)m_pRowInfos.get(i);
			int rowHeight = CalculateRowHeight(rowInfo);			
			
			// Row doesn't fit, we need scrollbar.
			if(rowStartY > rowMaxAllowedY){
				vtScrollbarVisible = true;
				break;
			}

			rowInfo.setRowHeight(rowHeight);
			rowInfo.setBounds(new Rectangle(m_ColumnsStartX,rowStartY,colX - m_ColumnsStartX,rowHeight));
			
			// Expand row, calculate render area for detail table. 
			if(rowInfo.getDetailView() != null){
				// The detail view first gets all remaining height below its master row. AutoHeight
				// then shrinks it to its rows, and the master row's bounds grow to include it.
				int maxHeight = (int)getRowsRect().getMaxY() - rowStartY - rowInfo.getRowHeight();
				rowInfo.getDetailView().setBounds(new Rectangle(rowInfo.getBounds().x,rowInfo.getBounds().y + rowInfo.getRowHeight(),getBounds().width - rowInfo.getBounds().x,maxHeight));
				rowInfo.getDetailView().AutoHeight();
				rowInfo.setBounds(new Rectangle(rowInfo.getBounds().x,rowInfo.getBounds().y,rowInfo.getBounds().width,rowInfo.getRowHeight() + rowInfo.getDetailView().getBounds().height));
			}
			
			m_LastVisibleRow = i;
			rowStartY += rowInfo.getBounds().height;
		}
		if(m_pRowInfos.size() > 0 && !vtScrollbarVisible && rowStartY > rowMaxAllowedY){
			vtScrollbarVisible = true;
		}
		// Vertical scrollbar visible, we need to decrease rows width, because we dont' want them to conflict with scrollbar.
		if(vtScrollbarVisible){
			for(int i=m_FirstVisibleRow;i<=m_LastVisibleRow;i++){
				RowInfo rowInfo = (RowInfo)m_pRowInfos.get(i);
				Rectangle r = rowInfo.getBounds();
				// Reserve 18 = 17 + 1. 17 is scrollbar width and we got 1 px line, that Draws table border.
				rowInfo.setBounds(new Rectangle(r.x,r.y,r.width - 18,r.height));

				// Row is expanded decrease detail view too.
				if(rowInfo.getDetailView() != null){
					r = rowInfo.getDetailView().getBounds();
					rowInfo.getDetailView().setBounds(new Rectangle(r.x,r.y,r.width - 18,r.height));
				}
			}
		}

		//--- Layout horizontal scroll bar ---
		if(!hzScrollbarVisible){
			m_pHzScrollBar.setVisible(false);
			m_pHzScrollBar.setBounds(new Rectangle(-1,-1,0,0));
			m_pHzScrollBar.setPosition(0);
			m_pHzScrollBar.setMaximum(0);
		}
		else{
			// Vertical scrollbar visible, reduce horizontal scrollbar width.
			if(vtScrollbarVisible){
			    // Reserve 18 = 17 + 1. 17 is scrollbar width and we got 1 px line, that Draws table border.
				m_pHzScrollBar.setBounds(new Rectangle(getBounds().x,(int)getBounds().getMaxY() - 17,getBounds().width - 18,17));
			}
			else{
				m_pHzScrollBar.setBounds(new Rectangle(getBounds().x,(int)getBounds().getMaxY() - 17,getBounds().width,17));
			}
			// Horizontal maximum in pixels is the overflow plus 20. Example: start 40, columns
			// 500, width 400 gives 160.
			m_pHzScrollBar.setMaximum(m_ColumnsStartX + colsWidth - getBounds().width  + 20);
			m_pHzScrollBar.setVisible(true);
		}

		//--- Layout vertical scroll bar ---
		if(!vtScrollbarVisible){
			m_pVtScrollBar.setVisible(false);
			m_pVtScrollBar.setBounds(new Rectangle(-1,-1,0,0));
			m_pVtScrollBar.setPosition(0);
			m_pVtScrollBar.setMaximum(0);
		}
		else{
		    if(hzScrollbarVisible){
		        m_pVtScrollBar.setBounds(new Rectangle((int)getBounds().getMaxX() - 18,getBounds().y,18,getBounds().height - 17));
		    }
		    else{
		        m_pVtScrollBar.setBounds(new Rectangle((int)getBounds().getMaxX() - 18,getBounds().y,18,getBounds().height));
		    }		    
			// The vertical position is a row index, the first visible row, so the maximum is the
			// last row index.
			m_pVtScrollBar.setMaximum(m_pDataSource.getCount() - 1);
			m_pVtScrollBar.setVisible(true);
		}
		
		
		if(repaint){
			Repaint();
		}
	}
	
	
	/**
	 * Hides scroll bars.
	 */
	protected void HideScrollBars()
	{
	    m_pHzScrollBar.setVisible(false);
        m_pVtScrollBar.setVisible(false);
	}
	
	
	/**
	 * Shrinks view height to fit its rows, if all rows are visible.
	 */
	protected void AutoHeight()
	{
		if(m_pRowInfos.size() == 0){
			return;
		}
		RowInfo rowInfo = (RowInfo)m_pRowInfos.get(m_pRowInfos.size() - 1);
		// All rows are visible
		if(m_FirstVisibleRow == 0 && (m_pRowInfos.size() - 1) == m_LastVisibleRow){
			// Height is the unused space below the last row. Example: rows area ending at 300,
			// last row at y 200 with height 19 gives 81, and the view shrinks by 79.
			int height = (int)getRowsRect().getMaxY() - (int)rowInfo.getBounds().getY() - rowInfo.getRowHeight();
			if(height > 0){
				setBounds(new Rectangle(m_pBounds.x,m_pBounds.y,m_pBounds.width,m_pBounds.height - height + 2));
			}
		}
	}
	
	/**
	 * Calculates columns row height.
	 * @return
	 */
	private int CalculateColumnsHeight()
	{
        if(getShowColumns()){
            return 20;
        }
        else{
            return 0;
        }        
	}
	
	
	/**
	 * Calculates row height.
	 * @param rowInfo
	 * @return
	 */
	private int CalculateRowHeight(RowInfo rowInfo)
	{
		// Before the grid has graphics, for example while not yet shown, every row gets the
		// default height of 19.
		Graphics2D g = (Graphics2D)m_pGrid.getGraphics();
		if(g == null){
			return 19;
		}

		int rowHeight = 19;
		for(WGridColumn col : getColumns()){
			// Row height is the tallest editor result over all columns, hidden ones included, and
			// never less than 19.
			int h = col.getEditor().CalculateHeight(g,rowInfo.GetValue(col),col);
			if(h > rowHeight){
				rowHeight = h;
			}
		}
		
		g.dispose();
		return rowHeight;
	}

	
	/**
	 * Clears selection.
	 */
	public void ClearSelection()
	{
		if(m_pActiveRow != null){
			// The active row is cleared before repainting so it is drawn without the indicator.
			RowInfo activeRow = m_pActiveRow;
			m_pActiveRow = null;
			RepaintRow(activeRow);
		}
		// The list is copied and emptied first, so each row repaints as unselected.
		ArrayList selectedRows = (ArrayList)m_pSelectedRows.clone();
		m_pSelectedRows.clear();
		for(int i=0;i<selectedRows.size();i++){
			RowInfo row = (RowInfo)selectedRows.get(i);
			RepaintRow(row);
		}
	}
	
	/**
	 * Selects specified row and column.
	 * @param rowInfo
	 */
	private void SelectRow(RowInfo rowInfo,WGridColumn col,boolean clearSelection)
	{
		// Clicking the already active cell only reopens its editor; selection and scrolling stay
		// as they are.
		if(m_pActiveRow == rowInfo && m_pActiveColumn == col){
			ShowEditor(col);
						
			return;
		}
		else if(m_pActiveRow != rowInfo && IsActiveRowModified()){
			return;
		}
		
		HideEditor();

		// Only one view in the grid holds a selection and an editor at a time. Activating a row
		// here clears the previously focused master or detail view.
		if(m_pGrid.m_pFocusedView != null && !m_pGrid.m_pFocusedView.equals(this)){
			m_pGrid.m_pFocusedView.HideEditor();
			m_pGrid.m_pFocusedView.ClearSelection();
		}

		// Clear selection except current selecting one.
		if(clearSelection){
			ArrayList selectedRows = (ArrayList)m_pSelectedRows.clone();
			m_pSelectedRows.clear();
			for(int i=0;i<selectedRows.size();i++){
				RowInfo row = (RowInfo)selectedRows.get(i);
				RepaintRow(row);
			}
		}

		RowInfo oldRow = m_pActiveRow;
		if(col != null){
			m_pActiveColumn = col;
		}
		m_pGrid.m_pFocusedView = this;
		m_pActiveRow = rowInfo;
		
		// Remember original values of newly activated row.
		if(oldRow != m_pActiveRow || (m_ActiveRowValues == null && m_pActiveRow != null)){
			// Snapshot of the row's item array, taken when the active row really changes or no
			// snapshot is held.
			// IsActiveRowModified compares against it and UndoRow writes it back. The cast
			// requires every row source to be a DataRowView.
			m_ActiveRowValues = (Object[])((Object[])((DataRowView)rowInfo.getRowSource()).getRow().getItemArray()).clone();
		}
		if(!m_pSelectedRows.contains(m_pActiveRow)){
			m_pSelectedRows.add(m_pActiveRow);
		}
				
		// Row is above visible row
		boolean repaintNeeded = false;
		if(m_FirstVisibleRow > m_pRowInfos.indexOf(m_pActiveRow)){
			m_pVtScrollBar.setPosition(m_pRowInfos.indexOf(m_pActiveRow));
			m_FirstVisibleRow = m_pVtScrollBar.getPosition();
			Calculate(false);
			repaintNeeded = true;
		}
		// Row is is below visible row
		else if(m_LastVisibleRow > -1 && m_LastVisibleRow < m_pRowInfos.indexOf(m_pActiveRow)){
		    // Scrolls one row at a time, relaying out each step until the row is inside the
		    // visible range. The counter stops it after as many steps as there are rows.
		    for(int counter = 0; m_LastVisibleRow < m_pRowInfos.indexOf(m_pActiveRow) 
		    && counter < m_pRowInfos.size() ; counter++){
				m_pVtScrollBar.setPosition(m_pVtScrollBar.getPosition() + 1);
				m_FirstVisibleRow = m_pVtScrollBar.getPosition();
				Calculate(false);
			}
			repaintNeeded = true;
		}
		// Bounds over rows area.
		if(m_LastVisibleRow > -1 && getRowsRect().getMaxY() < m_pActiveRow.getBounds().getMaxY()){
		    for(int counter = 0; getRowsRect().getMaxY() < m_pActiveRow.getBounds().getMaxY() 
		    && counter < m_pRowInfos.size() ; counter++){
				m_pVtScrollBar.setPosition(m_pVtScrollBar.getPosition() + 1);
				m_FirstVisibleRow = m_pVtScrollBar.getPosition();
				Calculate(false);
			}
			repaintNeeded = true;
		}
		if(col != null){
			// The column passes the vertical scroll bar: scroll right so its right edge plus 10 px
			// is visible.
			if(col.getBounds().getMaxX() > getBounds().getMaxX() - m_pVtScrollBar.getWidth()){
				m_pHzScrollBar.setPosition(m_pHzScrollBar.getPosition() + (int)col.getBounds().getMaxX() - (int)getBounds().getMaxX() + m_pVtScrollBar.getWidth() + 10);
				Calculate(false);
				repaintNeeded = true;
			}
			// The column starts left of the data area, so scroll left by exactly the hidden part.
			if(col.getBounds().x < m_ColumnsStartX){
			    m_pHzScrollBar.setPosition(m_pHzScrollBar.getPosition() - (m_ColumnsStartX - col.getBounds().x));
				Calculate(false);
				repaintNeeded = true;
			}
		}
		    
		// The active row changed event fires only when the row really changes, not on a column
		// change.
		if(oldRow != m_pActiveRow){
		    m_pGrid.RaiseOnActiveRowChanged(m_pActiveRow.getRowSource());
		}
		
		if(repaintNeeded){
			Repaint();
		}
		else{
			// Repaint new and old active row.
			if(oldRow != null){
				RepaintRow(oldRow);
			}
			RepaintRow(m_pActiveRow);			
		}

		if(col != null){
			ShowEditor(col);
		}	
	}
	
	
	/**
	 * Selects first visible row.
	 */
	private void SelectFirstVisibleRow()
	{
		// Select first visible row
		if(m_pRowInfos.size() > 0){
			SelectRow((RowInfo)m_pRowInfos.get(m_FirstVisibleRow),m_pActiveColumn,true);
		}
	}
	
	
	/**
	 * Selects last fully visible row.
	 */
	private void SelectLastVisibleRow()
	{
		RowInfo lastVisbleRow = null;
		for(int i=m_FirstVisibleRow;i<=m_LastVisibleRow;i++){
			RowInfo rowInfo = (RowInfo)m_pRowInfos.get(i);
			// Row doesn't fit into visible area, break it.
			if(!(rowInfo.getBounds().getMaxY() <= getRowsRect().getMaxY())){
				break;
			}
			lastVisbleRow = rowInfo;
		}
		// Null when even the first visible row does not fit fully.
		SelectRow(lastVisbleRow,m_pActiveColumn,true);
	}
	
	
	/**
	 * Selects next row.
	 */
	private void SelectNextRow()
	{
		SelectNextRow(m_pActiveRow);
	}
	/**
	 * Selects next row.
	 */
	private void SelectNextRow(RowInfo row)
	{
		if(m_pRowInfos.indexOf(row) < m_pRowInfos.size() - 1){
			SelectRow((RowInfo)m_pRowInfos.get(m_pRowInfos.indexOf(row) + 1),m_pActiveColumn,true);
		}		
	}
    /**
     * Selects previous row.
     */
	private void SelectPreviousRow()
	{
		if(m_pRowInfos.indexOf(m_pActiveRow) > 0){
			SelectRow((RowInfo)m_pRowInfos.get(m_pRowInfos.indexOf(m_pActiveRow) - 1),m_pActiveColumn,true);
		}		
	}
	
	
	/**
	 * Select rows from position column to target column.
	 * @param startRow
	 * @param endRow
	 */
	private void SelectRows(RowInfo startRow,RowInfo endRow)
	{
		// Clear current selection.
		m_pSelectedRows.clear();
		
		// Start and end row are same
		if(m_pRowInfos.indexOf(startRow) == m_pRowInfos.indexOf(endRow)){
			m_pSelectedRows.add(startRow);	
		}
		// Select from top to down
		else if(m_pRowInfos.indexOf(startRow) < m_pRowInfos.indexOf(endRow)){
			for(int i = m_pRowInfos.indexOf(startRow);i <= m_pRowInfos.indexOf(endRow);i++){
			    m_pSelectedRows.add((RowInfo)m_pRowInfos.get(i));
			}
		}
		// Select from down to top
		else{
			for(int i = m_pRowInfos.indexOf(endRow);i <= m_pRowInfos.indexOf(startRow);i++){
				m_pSelectedRows.add((RowInfo)m_pRowInfos.get(i));
			}
		}
		
		// clearSelection is false so the range just built is kept.
		SelectRow(endRow,m_pActiveColumn,false);		
	}
	
	
	/**
	 * Toggles row selection.
	 * @param rowInfo Row to toggle selection.
	 * @return Returns true if rows is selected, otherwise false.
	 */
	private boolean ToggleRowSelection(RowInfo rowInfo)
	{
		// Remove row selection
		if(m_pSelectedRows.contains(rowInfo)){
			m_pSelectedRows.remove(rowInfo);
			
			// Deselecting the active row also leaves no active row.
			if(rowInfo.equals(m_pActiveRow)){
				HideEditor();
				m_pActiveRow = null;
			}
			
			return false;
		}
		// Add row selection
		else{
			SelectRow(rowInfo,m_pActiveColumn,false);
			
			return true;
		}		
	}
	
	
	/**
	 * Sets first editable column as active column.
	 */
	public void SelectFirstEditableColumn()
	{
		HideEditor();
		m_pActiveColumn = null;
		MoveNext();
	}
	
	
	/**
	 * Gets column from specified point.
	 * @param pt
	 * @return
	 */
	private WGridColumn GetColumnFromPoint(Point pt)
	{
		for(WGridColumn col : getColumns()){
			if(col.getVisible() && col.getBounds().contains(pt)){				
				return col;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Gets row index from specified point.
	 * @param pt
	 * @return
	 */
	private RowInfo GetRowFromPoint(Point pt)
	{
		if(m_pRowInfos.size() == 0){
			return null;
		}
		for(int i=m_FirstVisibleRow;i<=m_LastVisibleRow;i++){
			RowInfo rowInfo = (RowInfo)m_pRowInfos.get(i);
			if(getRowsRect().contains(pt) && pt.y >= rowInfo.getBounds().y && pt.y <= rowInfo.getBounds().getMaxY()){				
				return rowInfo;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Shows editor for given row and column.
	 * @param col
	 */
	private void ShowEditor(WGridColumn col)
	{
		HideEditor();
		
		// An editor opens only when view and column allow editing, the column is visible and a row
		// is active.
		if(!m_AllowEdit || col == null || !col.getVisible() || !col.getAllowEdit() || m_pActiveRow == null){
			return;
		}
		
		m_pActiveEditor = col.getEditor();
		// The editor is sized and placed before it is added and starts editing.
		UpdateActiveEditor();
		
		m_pGrid.add(m_pActiveEditor);
		m_pActiveEditor.StartEdit(this,m_pActiveRow.GetValue(col));
		
		RepaintRow(m_pActiveRow);
	}
	
	
	/**
	 * Hide some times shown editor control.
	 */
	private void HideEditor()
	{
		if(m_pActiveEditor != null){
			// Update datasource.
			if(m_pActiveEditor.getIsModified()){
				// A modified editor value is written to the row's mapped column before the editor
				// is removed.
				m_pActiveRow.getRowSource().set(m_pActiveColumn.getMappingName(),m_pActiveEditor.getEditValue());
			}
			
			// Give grid focus back
			m_pGrid.requestFocus();
			// Hide editor
			m_pGrid.remove(m_pActiveEditor);
			m_pActiveEditor = null;
		}
	}
	
	
	/**
	 * Updates  active cell editor position depending on accitve row and column.
	 */
	private void UpdateActiveEditor()
	{
		WGridColumn col = m_pActiveColumn;
		if(m_pActiveEditor != null){
	        // The editor is narrowed so it does not cover the vertical scroll bar.
	        if(col.getBounds().getMaxX() > getBounds().getMaxX() - m_pVtScrollBar.getWidth()){
	            m_pActiveEditor.setBounds(col.getBounds().x + 2,m_pActiveRow.getY() + 2,(int)getBounds().getMaxX() - m_pVtScrollBar.getWidth() - col.getBounds().x - 2,m_pActiveRow.getRowHeight() - 3);
	        }
	        else{
                m_pActiveEditor.setBounds(col.getBounds().x + 2,m_pActiveRow.getY() + 2,col.getBounds().width - 3,m_pActiveRow.getRowHeight() - 3);
	        }
            if(!m_pActiveEditor.hasFocus()){
                m_pActiveEditor.requestFocus();
            }
		}
	}
	
	
	/**
	 * Returns true if active row data changed.
	 * @return
	 */
	public boolean IsActiveRowModified()
	{
		// Check if active row data changed.
		if(m_ActiveRowValues != null && m_pActiveRow != null){
			for(int i=0;i<m_ActiveRowValues.length;i++){
				// Null handling: an original null that now has a value counts as a change. A value
				// that has become null is passed over and does not count.
				if(m_ActiveRowValues[i] == null || m_pActiveRow.getRowSource().get(i) == null){
					if(m_ActiveRowValues[i] == null && m_pActiveRow.getRowSource().get(i) != null){
						return true;				
					}
					continue;
				}
				if(!m_ActiveRowValues[i].equals(m_pActiveRow.getRowSource().get(i))){
					return true;				
				}
			}
		}
		if(m_pActiveEditor != null && m_pActiveEditor.getIsModified()){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Deletes active row from DB.
	 */
	public void DeleteActiveRow()
	{
		// The new item row cannot be deleted here; SetAllowAppendNewRow removes it.
		if(m_pActiveRow == null || m_pActiveRow.getRowSource().getIsNew()){
			return;
		}	
		
		if(m_pGrid.RaiseDeleteRow(m_pActiveRow.getRowSource())){
		    RowInfo newActiveRow = null;
		    // The neighbour is chosen before removal, the next row preferred, else the previous
		    // one. If neither exists, null is passed to SelectRow.
		    int index = this.m_pRowInfos.indexOf(m_pActiveRow);
		    if(index < m_pRowInfos.size() - 1){
		    	newActiveRow =  m_pRowInfos.get(index + 1);
		    }
		    else if(index > 0){
		    	newActiveRow = (RowInfo)m_pRowInfos.get(index - 1);
		    }
		    HideEditor();
		    m_pRowInfos.remove(m_pActiveRow);	
		    m_pActiveRow.getRowSource().Delete();
		    m_pActiveRow = null;
		    Calculate(true);
		    SelectRow(newActiveRow,m_pActiveColumn,true);
		}
	}
	
	
	/**
	 * Selects next valid column or row.
	 */
	public void MoveNext()
	{
		if(m_pColumns.getCount() == 0){
			return;
		}
		
		if(m_pDataSource == null || m_pDataSource.getCount() == 0){
			return;
		}
				
		// No active cell, select one. needed after data source changed.
		if(m_pActiveRow == null && m_pRowInfos.size() > 0 && getColumns().getVisibleColumns().length > 0){			
			SelectRow(m_pRowInfos.get(0),getColumns().getVisibleColumns()[0],true);
			
			return;
		}
		
		int activeColIndex = -1;
		if(m_pActiveColumn != null){
			activeColIndex = m_pColumns.indexOf(m_pActiveColumn);
		}
		
		// Edited cell value is not valid, stay on current cell.
		if(m_pActiveEditor != null && m_pActiveEditor.getIsModified() && !m_pGrid.RaiseValidateCellValue(m_pActiveColumn,m_pActiveRow.getRowSource(),m_pActiveEditor.getEditValue())){		
			return;
		}
		HideEditor();

		// We don't need to move neyt row.
		boolean moveNextRow = false;
		// If active column is not last column.
		if(activeColIndex < m_pColumns.getCount() - 1){
			WGridColumn column = (WGridColumn)m_pColumns.get(activeColIndex + 1);
			// Column is not visible or not editable, try next columns.
			if(!column.getVisible() || (getAllowEdit() && !column.getAllowEdit())){
				moveNextRow = true;
				do{
					if(m_pColumns.indexOf(column) >= m_pColumns.getCount() - 1){
						break;
					}
					column = (WGridColumn)m_pColumns.get(m_pColumns.indexOf(column) + 1);
					// We found first editable column or column.
					if((column.getVisible() && !getAllowEdit()) || (column.getVisible() && column.getAllowEdit())){
						moveNextRow = false;
						break;
					}
				}
				while(true);
			}
			if(!moveNextRow){
				SelectRow(m_pActiveRow,column,false);
			}
		}
		// Last column, move next row.
		else{
			moveNextRow = true;
		}
		
		// Select next row, call MoveNext, so that we can find editable column, that after postponed action doesn't cause endless move next call.
		if(moveNextRow){		
			if(getAllowEdit()){
				if(m_pActiveRow.getRowSource().getIsNew()){
					if(m_pGrid.RaiseAddNewRow(m_pActiveRow.getRowSource())){
						// The committed row stops being the new row, so a fresh new item row is
						// appended below.
						m_pActiveRow.getRowSource().EndEdit();
						// Needed if add row would load some data, this would fill loaded columns.
						// Simply removes and recreates new item row allways:)
						if(getAllowEdit()){
							AddNewItemRow();
							Calculate(true);
						}
						
						// Here so, we do move to next valid row (next valid row caused recursion).
						m_pActiveColumn = null;
						m_ActiveRowValues = null;
						// The first MoveNext finds first editable column, that maybe is not next editable column(don't affect on MoveNext).
						MoveNext();
						SelectNextRow(); // consider if there are more selected rows ...?
					}
				}
				// Modified active row, update + select next row
				else{
					// Change can't be updated to DB, don't move row.
					if(IsActiveRowModified() && !m_pGrid.RaiseUpdateRow(m_pActiveRow.getRowSource())){
						return;
					}
					
					m_pActiveColumn = null;
					m_ActiveRowValues = null;
					MoveNext();
					SelectNextRow(); // consider if there are more selected rows ...?
				}
			}
            // Edit not allowed, just select next row.
            else{            
				m_pActiveColumn = null;
				m_ActiveRowValues = null;
                MoveNext();     
                SelectNextRow();
            }
		}
	} 
	
	
	/**
	 * Expands specified row, if supports master-detail.
	 * @param rowInfo
	 */
	private void ExpandRow(RowInfo rowInfo)
	{
		try
		{
			if(getMasterDetail() && rowInfo.getDetailView() == null){
				// Detail views are clones of the template detail view, bound to the child rows
				// reached by the relation name.
				WGridTableView detailView = (WGridTableView)m_pDetailView.Clone(); 
	            detailView.m_pParentView = this;
	            detailView.m_pParentRow = rowInfo;
				detailView.setDataSource(rowInfo.getRowSource().CreateChildView(m_pRelation.getRelationName()));
				m_pGrid.m_pActiveViews.add(detailView);
	
				rowInfo.setDetailView(detailView);
	
				// We need to call Calculate, because detail view has be layouted.
				Calculate(true);
			}
		}
		catch(Exception x){
			x.printStackTrace();
		}
	}
	
	
	/**
	 * Collapsed specified row which in expanded state.
	 * @param rowInfo
	 */
	private void CollapseRow(RowInfo rowInfo)
	{
		// Collpase table
		if(rowInfo.getDetailView() != null){
            // Focus moves back to this view before its detail view is disposed.
            m_pGrid.m_pFocusedView = this;
			m_pGrid.m_pActiveViews.remove(rowInfo.getDetailView());
			rowInfo.getDetailView().Dispose();
			rowInfo.setDetailView(null);
            rowInfo.setBounds(new Rectangle(rowInfo.getBounds().x,rowInfo.getBounds().y,rowInfo.getBounds().width,rowInfo.getRowHeight()));
			Calculate(true);
		}
	}
	
	
	/**
	 * Toggles expanded/collapsed state of specified row.
	 * @param rowInfo
	 */
	private void ToggleRow(RowInfo rowInfo)
	{
		if(rowInfo.getDetailView() == null){
			ExpandRow(rowInfo);
		}
		else{
			CollapseRow(rowInfo);
		}
	}
	
	
	/**
	 * Reverts active row changes back.
	 */
	public void UndoRow()
	{
		if(m_pActiveRow != null){
			m_pActiveRow.getRowSource().getRow().setItemArray(m_ActiveRowValues);
			if(m_pActiveEditor != null){
				m_pActiveEditor.setValue(m_pActiveRow.getRowSource().get(m_pActiveColumn.getMappingName()));
			}
			SelectFirstEditableColumn();
		}
	}
	
	
	/**
	 * Adds new row to grid and source data view.
	 * @return Returns added row.
	 */
	public DataRowView AddRow()
	{
		// EndEdit right away, so this row is never treated as the new item row.
		DataRowView dr = getDataSource().AddNew();
		dr.EndEdit();
		m_pRowInfos.add(new RowInfo(this,dr));
		
		return dr;
	}
	
	
	/**
	 * Adds new item row to grid and source data view.
	 */
	private void AddNewItemRow()
	{
	    if(getAllowAppendNewRow()){
    	    // The new item row stays in edit state until MoveNext commits it. In a detail view,
    	    // the first child key column gets the parent row's first key value.
    	    DataRowView dr = m_pDataSource.AddNew();
            m_pGrid.RaiseNewItemRowAdded(dr);	
            if(m_pParentRow != null && m_pRelation != null){
            	dr.set(m_pRelation.getChildColumns()[0].getColumnName(),m_pParentRow.getRowSource().get(m_pRelation.getParentColumns()[0].getColumnName()));    
            }
    		RowInfo rowInfo = new RowInfo(this,dr);
    		m_pRowInfos.add(rowInfo);
    		
        	// Auto select new item row
    	    m_pActiveRow = null;
    		SelectRow(rowInfo,(WGridColumn)m_pColumns.get(0),true);
    		Calculate(true);
	    }
	}
	
	
	/**
	 * Gets master-detail button visible rectangle.
	 * @return
	 */
	private Rectangle getMasterDetailRect()
	{
		if(getMasterDetail()){
			if(getShowRowIndicators()){
				// The button column follows the 20 px row indicators when those are shown.
				return new Rectangle(getBounds().x + 20,getBounds().y,20,getBounds().height);
			}
			else{
				return new Rectangle(getBounds().x,getBounds().y,20,getBounds().height);
			}
		}
		else{
			return new Rectangle(-1,-1,0,0);
		}
	}
	
	
	/**
	 * Gets columns row bounds.
	 * @return
	 */
	private Rectangle getColumnsRect()
	{ 
	    if(getShowColumns()){
	        // The width leaves out the vertical scroll bar; its bounds are empty while it is
	        // hidden.
	        return new Rectangle(m_ColumnsStartX,getBounds().y,getBounds().width - m_pVtScrollBar.getBounds().width,20);
	    }
	    else{
	        return new Rectangle(-1,-1,0,0);
	    }
	}
	
	
	/**
	 * Gets footer rows area.
	 * @return
	 */
	private Rectangle getFooterRect()
	{
	    if(getShowFooter()){
	        // The footer sits directly above the horizontal scroll bar.
	        return new Rectangle(getBounds().x,(int)getBounds().getMaxY() - 20 - m_pHzScrollBar.getBounds().height,getBounds().width - m_pVtScrollBar.getBounds().width,21);
	    }
	    else{
	        return new Rectangle(-1,-1,0,0);
	    }
	}
	
	
	/**
	 * Gets rows visible irea.
	 * @return
	 */
	private Rectangle getRowsRect()
	{
	    // Vertical bar is hidden, so don't need to remove vertical bars width from rect.
	    if(!m_pVtScrollBar.isVisible()){
            // With the vertical bar hidden, 1 px is left for the right border line.
            return new Rectangle(getBounds().x,getBounds().y + getColumnsRect().height,getBounds().width - 1 - m_pVtScrollBar.getBounds().width,getBounds().height - getColumnsRect().height - getFooterRect().height - m_pHzScrollBar.getBounds().height + 1);	        
	    }
	    else{
            return new Rectangle(getBounds().x,getBounds().y + getColumnsRect().height,getBounds().width - m_pVtScrollBar.getBounds().width,getBounds().height - getColumnsRect().height - getFooterRect().height - m_pHzScrollBar.getBounds().height + 1);	        
	    }
	}
	
	
	/**
	 * Gets grids childs.
	 * @return
	 */
	protected ArrayList getComponents()
	{
		ArrayList c = new ArrayList();
		c.add(m_pVtScrollBar);
		c.add(m_pHzScrollBar);
		
		return c;
	}

	
	/**
	 * Gets grid view data source.
	 */
	public DataView getDataSource()
	{
		return m_pDataSource;
	}
	/**
	 * Sets grid view data source.
	 * @param table
	 */
	public void setDataSource(DataTable table)
	{
		if(table != null){
			setDataSource(table.getDefaultView());
		}
		else{
			setDataSource((DataView)null);
		}
	}
	/**
	 * Sets grid view data source.
	 * @param table
	 */
	public void setDataSource(DataView table)
	{
	    HideEditor();
	    m_pRowInfos.clear();
		m_pSelectedRows.clear();
		m_FirstVisibleRow = 0;
		m_LastVisibleRow = -1;
		m_pVtScrollBar.setPosition(0);
		m_pVtScrollBar.setMaximum(0);
		m_pHzScrollBar.setPosition(0);
		m_pHzScrollBar.setMaximum(0);
		m_pActiveRow = null;
		m_pActiveColumn = null;
		m_pRelation = null;
		
		// No data source, use empty dummy table.
		if(table == null){
				DataSet ds;
                try
                {
                    ds = new DataSet();
	                DataTable dt = ds.getTables().Add("empty");	
	                table = dt.getDefaultView();
                }
                catch(Exception e)
                { 
                }
		}
				
        // The listener is moved from the old source to the new one, so only the current source
        // triggers rebuilds.
        if(m_pDataSource != null && m_pDataViewListener != null){
            m_pDataSource.removeListChangedListener(m_pDataViewListener);
        }	
        
        m_pDataViewListener = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                OnDataViewChanged();
            }            
        };
        table.addListChangedListener(m_pDataViewListener);
        
        m_pDataSource = table;

	    for(int i=0;i<m_pDataSource.getCount();i++){
	        m_pRowInfos.add(new RowInfo(this,m_pDataSource.get(i)));
	    }
		if(getAllowAppendNewRow()){
			AddNewItemRow();
		}

	    Calculate(true);
		// Only top-level views select a cell on their own; detail views wait until the user enters
		// them.
		if(m_pParentView == null){
			MoveNext();
		}
	}
	
	
	/**
	 * Table frown details view table.
	 */
	public WGridTableView getDetailView()
	{
		return m_pDetailView;
	}
	public void setDetailView(WGridTableView value)
	{
		if(m_pDetailView != value){
			m_pDetailView = value;
			// We need to call Calculate, because detail view has be layouted.
			Calculate(true);
		}
	}
	
	
	/**
	 * Gets relation for loading detail rows.
	 */
	public DataRelation getDataRelation()
	{
		return m_pRelation;
	}
	public void setDataRelation(DataRelation value)
	{
		if(m_pRelation != value){
			m_pRelation = value;

			// We need to call Calculate, because detail view has be layouted.
			Calculate(true);
		}
	}
	

	/**
	 * Gets if master-detail supported.
	 */
	public boolean getMasterDetail()
	{
		if(m_pRelation != null && m_pDetailView != null){
			return true;
		}
		else{
			return false;
		}
	}
	
	
	/**
	 * Gets if this view cell data editing is alloed.
	 */
	public boolean getAllowEdit()
	{
		return m_AllowEdit;
	}
	/**
	 * Sets if this view cell data editing is alloed.
	 */
	public void setAllowEdit(boolean value)
	{
		if(m_AllowEdit != value){
			m_AllowEdit = value;
			
			// We have no data source set, just set value.
			if(m_pDataSource == null){
				return;
			}

			// Turning editing off closes the editor. In both directions the active cell is
			// reselected to match the new column rules.
			if(!m_AllowEdit){
				HideEditor();
			}
			
			SelectFirstEditableColumn();

			Calculate(true);
		}	
	}
	
	
	/**
	 * Gets if new empty row is added to grid view.
	 */
	public boolean getAllowAppendNewRow()
	{
		return m_AllowAppendNewRow;
	}
	/**
	 * Sets if new empty row is added to grid view.
	 */
	public void setAllowAppendNewRow(boolean value)
	{
		if(m_AllowAppendNewRow != value){
			m_AllowAppendNewRow = value;
			
			// We have no data source set, just set value.
			if(m_pDataSource == null){
				return;
			}
			
			// Turning append off removes the first new row found from both the rows and the data
			// view.
			if(!m_AllowAppendNewRow){
				HideEditor();
				
				for(DataRowView dr : m_pDataSource){
					if(dr.getIsNew()){
						for(int r=0;r<m_pRowInfos.size();r++){
							RowInfo rowInfo = (RowInfo)m_pRowInfos.get(r);
							if(rowInfo.getRowSource().equals(dr)){
								m_pRowInfos.remove(rowInfo);
								break;
							}
						}
						
						dr.Delete();
						break;
					}
				}								
			}
			else{
				AddNewItemRow();
			}
			
			Calculate(true);
		}
	}
	
	
	/**
	 * True by deafult, performs sorting when user clicks header.
	 */
	public boolean getAllowSort()
	{
		return m_AllowSort;
	}
	/**
	 * True by deafult, performs sorting when user clicks header.
	 */
	public void setAllowSort(boolean value)
	{
		if(m_AllowSort != value){	
			m_AllowSort = value;
			Calculate(true);
		}
	}
	
	
	/**
	 * Gets if multiple row selection allowed.
	 * @return
	 */
	public boolean getAllowMultiSelect()
	{
		return m_AllowMultiSelect;
	}
	/**
	 * Sets if multiple row selection allowed.
	 * @param value
	 */
	public void setAllowMultiSelect(boolean value)
	{
		if(m_AllowMultiSelect != value){
			m_AllowMultiSelect = value;
		}
	}
	
	
	/**
	 * Gets if dragging columns oredr changing allowed.
	 */
	public boolean getAllowReorderColumns()
	{
		return m_AllowReorderColumns;
	}
	public void setAllowReorderColumns(boolean value)
	{
		if(m_AllowReorderColumns != value){
			m_AllowReorderColumns = value;
		}
	}
	
	
	/**
	 * Gets if RowDoubleClick event raised when Enter key pressed.
	 */
	public boolean getEnterKeyDoubleClicks()
	{
		return m_EnterKeyDoubleClicks;
	}
	public void setEnterKeyDoubleClicks(boolean value)
	{
		if(m_EnterKeyDoubleClicks != value){
			m_EnterKeyDoubleClicks = value;
		}
	}
	
	
	/**
	 * Gets if maximize button is shown for view that doesn't have parent.
	 */
	public boolean getShowMaximizeForMainView()
	{
	    return m_ShowMaximizeForMainView;
	}
	/**
	 * Sets if maximize button is shown for view that doesn't have parent.
	 */
	public void setShowMaximizeForMainView(boolean value)
	{
	    m_ShowMaximizeForMainView = value;
	}
	
	
	/**
	 * Gets if columns should be visible.
	 */
	public boolean getShowColumns()
	{
	    return m_ShowColumns;
	}
	/**
	 * Sets if columns should be visible.
	 */
	public void setShowColumns(boolean value)
	{
	    if(m_ShowColumns != value){	    
    	    m_ShowColumns = value;
    	    Calculate(true);
	    }
	}
	
	
	/**
	 * Gets if row indicators should be visible.
	 */
	public boolean getShowRowIndicators()
	{
	    return m_ShowRowIndicators;
	}
	/**
	 * Sets if row indicators should be visible.
	 */
	public void setShowRowIndicators(boolean value)
	{
	    if(m_ShowRowIndicators != value){
	        m_ShowRowIndicators = value;
	        Calculate(true);
	    }
	}
	
	
	/**
	 * Gets if gird footor row is shown.
	 */
	public boolean getShowFooter()
	{
	    return m_pShowFooter;
	}
	/**
	 * Sets if grid footer row is shown.
	 */
	public void setShowFooter(boolean value)
	{
	    if(m_pShowFooter != value){
	        m_pShowFooter = value;
	        Calculate(true);
	    }
	}
	
	
	/**
	 * Gets if current cell is indicated by border.
	 */
	public boolean getShowCurrentCell()
	{
		return m_ShowCurrentCell;
	}
	/**
	 * Sets if current cell is indicated by border.
	 */
	public void setShowCurrentCell(boolean value)
	{
	    if(m_ShowCurrentCell != value){
	    	m_ShowCurrentCell = value;
	    	Calculate(true);
	    }
	}
	
	
	/**
	 * Gets if vertical gridlines are shown.
	 */
	public boolean getShowVerticalGridlines()
	{
	    return m_ShowVerticalGridlines;
	}
	/**
	 * Sets if vertical gridlines are shown.
	 */
	public void setShowVerticalGridlines(boolean value)
	{
	    if(m_ShowVerticalGridlines != value){
    	    m_ShowVerticalGridlines = value;
    	    Calculate(true);
	    }
	}
	
	
	/**
	 * Gets if horizontal gridlines are shown.
	 */
	public boolean getShowHorizontalGridlines()
	{
	    return m_ShowHorizontalGridlines;
	}
	/**
	 * Sets if horizontal gridlines are shown.
	 */
	public void setShowHorizontalGridlines(boolean value)
	{
	    if(m_ShowHorizontalGridlines != value){
    	    m_ShowHorizontalGridlines = value;
    	    Calculate(true);
	    }
	}
	
	
	/**
	 * Columns collection.
	 */
	public WGridColumns getColumns()
	{
		return m_pColumns;
	}
	
	
	/**
	 * Gets table bounds.
	 */
	public Rectangle getBounds()
	{
		return m_pBounds;
	}
	/**
	 * Sets new table bounds.
	 */
	protected void setBounds(Rectangle value)
	{
		// Changing bounds relays out without repainting; callers repaint when needed.
		if(!m_pBounds.equals(value)){
			m_pBounds = value;
	
			Calculate(false);
		}
	}

	
	/**
	 * Gets exiting editor control or null if no editor control on active cell.
	 */
	public WBaseEditor getActiveEditor()
	{
		return m_pActiveEditor;
	}
	
	
	/**
	 * Gets current active column.
	 */
	public WGridColumn getActiveColumn()
	{
		return m_pActiveColumn;
	}
	
	
	/**
	 * Gets current data row. Returns null if none selected.
	 */
	public DataRowView getActiveRow()
	{
		if(m_pActiveRow != null){
			return m_pActiveRow.getRowSource();
		}
		else{
			return null;
		}
	}
	
	/**
	 * Gets selected rows.
	 */
	public DataRowView[] getSelectedRows()
	{
		DataRowView[] retVal = new DataRowView[m_pSelectedRows.size()];
		for(int i=0;i<m_pSelectedRows.size();i++){
			retVal[i] = ((RowInfo)m_pSelectedRows.get(i)).getRowSource();
		}
		
		return retVal;
	}
	
	
	/**
	 * Application can hold custom data in table.
	 */
	public Object getTag()
	{
		return m_pTag;
	}
	/**
	 * Application can hold custom data in table.
	 */
	protected void setTag(Object value)
	{
		if(m_pTag != value){
			m_pTag = value;
		}
	}
	
	
	/**
	 * Gets grid which table belongs.
	 */
	public WGridControl getGrid()
	{
		return m_pGrid;
	}
}
