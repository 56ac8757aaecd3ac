/*
 * A Swing panel that asks for standing orders in a chosen date range and shows the result as a
 * master-detail grid. Clicking submit locks the inputs and toolbar, clears the grid and starts an
 * asynchronous request through wcl_o, passing the panel as callback. OnDataAvailable unlocks the
 * inputs, links the "Parent" and "Child" tables on DOCID and binds them to the grid. Toolbar
 * buttons and export menu entries carry integer tags that Print hands to WPrintExport along with
 * the focused view's rows. Double-clicking a child row opens that document in a new internal
 * frame.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.WToolBarListener;
import RentaRia.Wisk.Client.Data.IDataAvailable;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_o;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;

public class wfrm_o_Orders_Standing extends JPanel implements IDataAvailable
{
	private wclSettings  m_pSettings   = null;
	private wcl_o      m_pDataEng    = null;
	private DataSet       dsDoc         = null;
	private WToolBar      m_pToolBar    = null;
	private WGridControl  m_pGrid       = null;
	private WButton       m_pSubmit     = null;
	private WLabel        mt_StartDate  = null;
	private WDateTime     m_pStartDate  = null;
	private WLabel        mt_EndDate    = null;
	private WDateTime     m_pEndDate    = null;
	/**
	 * Passed to _UI_Utils.MaximizeMinimizeGrid on every maximize/minimize toggle, so whatever it
	 * stores there lasts for the panel's lifetime.
	 */
	private Hashtable m_pGridMaxMinData = new Hashtable();

	/**
	 * InitUI must run before InitGrid, because InitGrid configures the grid that InitUI creates.
	 */
	public wfrm_o_Orders_Standing(wclSettings settings,WFrame frame) throws Exception
	{
		m_pSettings = settings;
		m_pDataEng  = new wcl_o(m_pSettings);
		
		InitUI();
		InitGrid();
		
		if(frame != null){
		    frame.setToolBar(m_pToolBar);
		}
		// Stays disabled until OnDataAvailable finds at least one parent row, so print and export
		// cannot run before there is data.
		m_pToolBar.setEnabled(false);
	}

	private void InitUI() throws Exception
	{
		// With a null layout every control below is placed by absolute size and location.
		this.setLayout(null);
		this.setSize(new Dimension(830,608));
		
		this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		
		// The order of these images matters: toolbar items refer to them by index, with print at
		// 0, printprv at 1, exportmail at 2, exportfile at 3 and exportprg at 4.
		final ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
		
		// Menu entries pick these icons by index 0 to 4; the CSV and TSV entries both use index 4.
		final ImageList imageListExt = new ImageList(16,16);
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));
		
		
		
		
		// The last argument of each Add is the entry's tag (30 to 35 here). On_MenuItem_Selected
		// casts it to Integer and passes it to Print as the export type.
		WContextMenu exportmailMenu = new WContextMenu(this);
		exportmailMenu.setImageList(imageListExt);
		exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,30);
		exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,31);
		exportmailMenu.Add("Microsoft Word Document (DOC)","",2,32);
		exportmailMenu.Add("XML Document (XML)","",3,33);
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,34);
		exportmailMenu.Add("Tab Separated Values File (TSV)","",4,35);
		exportmailMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{
			}

			public void MenuItemSelected(WMenuItem item)
			{
				On_MenuItem_Selected(item);
			}
		});

		// The same formats as the mail menu, but tagged 20 to 25.
		WContextMenu exportfileMenu = new WContextMenu(this);
		exportfileMenu.setImageList(imageListExt);
		exportfileMenu.Add("Adobe Acrobat Document (PDF)","",0,20);
		exportfileMenu.Add("Microsoft Excel Document (XLS)","",1,21);
		exportfileMenu.Add("Microsoft Word Document (DOC)","",2,22);
		exportfileMenu.Add("XML Document (XML)","",3,23);
		exportfileMenu.Add("Comma Separated Values File (CSV)","",4,24);
		exportfileMenu.Add("Tab Separated Values File (TSV)","",4,25);
		exportfileMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{
			}

			public void MenuItemSelected(WMenuItem item)
			{
				On_MenuItem_Selected(item);
			}
		});

		// Offers only three formats, tagged 40 to 42.
		WContextMenu exportprgMenu = new WContextMenu(this);
		exportprgMenu.setImageList(imageListExt);
		exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,40);
		exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,41);
		exportprgMenu.Add("Microsoft Word Document (DOC)","",2,42);
		exportprgMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{
			}

			public void MenuItemSelected(WMenuItem item)
			{
				On_MenuItem_Selected(item);
			}
		});
		
		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(new Dimension(1000,22));
		m_pToolBar.setLocation(new Point(0,0));
		m_pToolBar.setImageList(imageListSmall);
		// print and printprv carry tags 1 and 2. The last argument of each dropdown button equals
		// the PDF tag of its attached menu.
		m_pToolBar.getItems().Add("print",0,1);
		m_pToolBar.getItems().Add("printprv",1,2);
		m_pToolBar.getItems().Add(true);
		m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,30);
		m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,20);
		m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,40);
		m_pToolBar.setWText(m_pSettings.getWText());
		// The tooltip IDs are text IDs looked up through the WText object set just above.
		m_pToolBar.getItems().get("print").setToolTipTextID("1132");
		m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
		m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
		m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
		m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
		m_pToolBar.addToolBarListener(new WToolBarListener(){
			public void ToolBarItemClicked(WToolBarItem item)
			{
				On_ToolBarItem_Clicked(item);
			}
		});
		
		m_pGrid = new WGridControl();
		m_pGrid.setSize(new Dimension(800,528));
		m_pGrid.setLocation(new Point(13,64));
		m_pGrid.setAnchorStyle(15);
		m_pGrid.addGridListener(new WGridAdapter(){
			public void OnRowDoubleClicked(DataRowView dr)
			{
				On_m_pGrid_RowDoubleClicked(dr);
			}

			public void OnMaxMinButtonPressed(boolean maximized)
			{
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
		});
		
		m_pSubmit = new WButton();
		m_pSubmit.setSize(new Dimension(90,24));
		m_pSubmit.setLocation(new Point(600,14));
		// The first argument is the fallback caption and the second is its text ID, which is
		// resolved through the settings' WText.
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		m_pSubmit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pSubmit_Clicked();
			}
		});
		
		mt_StartDate = new WLabel();
		mt_StartDate.setSize(new Dimension(150,20));
		mt_StartDate.setLocation(new Point(16,16));
		mt_StartDate.setTextAlign(3);
		mt_StartDate.SetTextInfo("Perioodi algus","1",m_pSettings.getWText());
		
		m_pStartDate = new WDateTime();
		m_pStartDate.setSize(new Dimension(90,20));
		m_pStartDate.setLocation(new Point(168,16));
		
		mt_EndDate = new WLabel();
		mt_EndDate.setSize(new Dimension(150,20));
		mt_EndDate.setLocation(new Point(264,16));
		mt_EndDate.setTextAlign(3);
		mt_EndDate.SetTextInfo("Perioodi lõpp","2",m_pSettings.getWText());
		
		m_pEndDate = new WDateTime();
		m_pEndDate.setSize(new Dimension(90,20));
		m_pEndDate.setLocation(new Point(416,16));
		
		this.add(m_pToolBar);
		this.add(m_pGrid);
		this.add(m_pSubmit);
		this.add(mt_StartDate);
		this.add(m_pStartDate);
		this.add(mt_EndDate);
		this.add(m_pEndDate);
	}
	
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items with no tag are ignored. A tag that is not an Integer would throw
		// ClassCastException here.
		if(item.getTag() != null){
			Print(((Integer)item.getTag()).intValue());
		}
	}
	
	private void On_MenuItem_Selected(WMenuItem item)
	{
		if(item.getTag() != null){
			Print(((Integer)item.getTag()).intValue());
		}
	}

	/**
	 * The callback for Orders_Standing_async. The inputs are re-enabled first, so the user can
	 * retry even when the result carries an error or binding fails.
	 */
	public void OnDataAvailable(DataSet ds)
	{
		try{
			m_pSubmit.setEnabled(true);
			m_pStartDate.setEnabled(true);
			m_pEndDate.setEnabled(true);
			
			dsDoc = ds;
			// Do default error processing
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}

			// Links each Parent row to its Child rows by DOCID. The grid uses this link to expand
			// master rows into detail rows.
			dsDoc.getRelations().Add(
				"Relation1",
				dsDoc.getTables().get("Parent").getColumns().get("DOCID"),
				dsDoc.getTables().get("Child").getColumns().get("DOCID")
			);
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Parent"));
			// get(0) picks the first relation in the set, which is the one added above when the
			// incoming DataSet has none of its own.
			m_pGrid.getMainView().setDataRelation(dsDoc.getRelations().get(0));
			
			// An empty result leaves print and export disabled.
			if(dsDoc.getTables().get("Parent").getRows().getCount() > 0){
				m_pToolBar.setEnabled(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	private void On_m_pSubmit_Clicked()
	{
		// The request starts before the controls are disabled. If the call throws, the catch runs
		// before the disabling lines, so the inputs stay usable.
		try{
			Date startDate = m_pStartDate.getValue();
			Date endDate   = m_pEndDate.getValue();
			
			m_pDataEng.Orders_Standing_async(startDate,endDate,this);
			// The cast selects the DataTable overload, which clears the old result while the new
			// one loads.
			m_pGrid.getMainView().setDataSource((DataTable)null);
			
			// Locking the inputs prevents a second overlapping request until OnDataAvailable
			// re-enables them.
			m_pSubmit.setEnabled(false);
			m_pStartDate.setEnabled(false);
			m_pEndDate.setEnabled(false);
			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		try{
			// Only child rows open an order; double-clicking a parent row does nothing.
			if(dr.getRow().getTable().getTableName().equals("Child")){
				String documentID = String.valueOf(dr.get("DOCID"));
	
				// Create UI window which hosts form.
				_WInternalFrame iFrame = new _WInternalFrame();
				// The frame is added to the main form's desktop pane and maximized before the
				// order form is built inside it and shown.
				JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
				
				wfrm_o_Order frm = new wfrm_o_Order(iFrame,m_pSettings,documentID);
				iFrame.add(frm);
				iFrame.setVisible(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}
    
    
    private void Print(int type)
    {
    	// The wait cursor is reset after the catch block, so it is restored even when printing
    	// throws an exception.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	try{
    		// Nothing happens until the first result has arrived.
    		if(dsDoc != null){
				DataSet dsPrint = null;
				// The focused view may be either the master or the detail view. Its rows are
				// converted to a DataSet, together with the "Header" name drawn from dsDoc.
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
    			
    			String rptFile = "";
    			// The report depends on which view has focus: Parent rows use
    			// wc_ordersStanding.rpt and any other table uses the child report.
    			if(dv.getTable().getTableName().equals("Parent")){
    				rptFile = "wc_ordersStanding.rpt";
    			}
    			else{
    				rptFile = "wc_ordersStanding_Child.rpt";
    			}
    			// A comma-separated list of text IDs, passed to WPrintExport as it is.
    			String texts = "97,307,308,1197,12,14,1198,1145,89,4,187,57,83,43,85,84";
    			WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,rptFile,texts);
    			exp.DoPrintExport(type);
    		}
    	}
    	catch(Exception x){
    		wfrm_sys_Error.Show(m_pSettings,x);
    	}
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
	
	/**
	 * Each column takes a caption, a text ID, a width and a data field. Numeric columns also pass
	 * 3 and a format string such as "f2" or "f0".
	 */
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
						
			// Master													
			m_pGrid.getMainView().getColumns().AddColumn("Tellimuse nr.","1197",100,"TNR");
			m_pGrid.getMainView().getColumns().AddColumn("Klient","13",360,"KLTNIMI");
			m_pGrid.getMainView().getColumns().AddColumn("Kirjeid","691",100,"KIRJEID");
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");
			m_pGrid.getMainView().getColumns().AddColumn("Kinnitatud","1198",40,"CONFIRMED");
			m_pGrid.getMainView().getColumns().AddColumn("Hankija kinnitatud","1199",40,"CONFBYSELLER");			
						
			// Detail
			WGridTableView detailView = new WGridTableView(m_pGrid);						
			detailView.getColumns().AddColumn("Tellimuse nr.","1197",100,"TNR");
			detailView.getColumns().AddColumn("Kood","57",185,"KOOD");
			detailView.getColumns().AddColumn("Nimetus","83",240,"NIMETUS");
			detailView.getColumns().AddColumn("Jääk","43",76,"JAAK",3,"f0");
			detailView.getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");
			detailView.getColumns().AddColumn("Saadud","85",76,"RKOGUS",3,"f0");	
			detailView.getColumns().AddColumn("Tellitud","84",76,"TKOGUS",3,"f0");
			// The detail rows only appear under master rows once OnDataAvailable sets the DOCID
			// relation.
			m_pGrid.getMainView().setDetailView(detailView);										
		}
		catch(Exception x){
			// Errors are shown to the user but not rethrown, so the constructor goes on with a
			// partly configured grid.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
}
