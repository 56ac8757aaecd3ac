/*
 * A panel for querying orders over a date range, showing them in a grid, and printing or exporting
 * them. The constructor builds the controls and grid columns and leaves the toolbar disabled.
 * Pressing submit sends an asynchronous request to the data engine with this panel as the
 * callback, clears the grid and disables the inputs. OnDataAvailable then stores the returned
 * dataset, binds its "Detail" table to the grid, and enables the toolbar only if rows came back.
 * Toolbar buttons and menu entries carry Integer tags that Print passes as the output type, and a
 * double-clicked row opens that order in a maximized internal frame.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JDesktopPane;

/**
 * Implementing IDataAvailable lets the panel pass itself to wcl_o.Orders_async, so the query
 * result comes back through OnDataAvailable.
 */
public class wfrm_o_Orders extends _WPanel implements IDataAvailable
{
	// Variables ------------------------------------------------------------
	private wclSettings m_pSettings     = null;
	private wcl_o       m_pDataEng      = null;		
	/**
	 * Holds the last dataset the engine delivered, and is null until the first response arrives.
	 * Print does nothing while it is null. It is assigned before the error check, so it is kept
	 * even when the response is rejected.
	 */
	private DataSet     dsDoc           = null;

	/* Controls
	*/
	private WToolBar    m_pToolBar   = null;
	private WGridControl m_pGrid = null;
	
	private WButton m_pSubmit = null;
	
	private WDateTime m_pStartDate   = null;
	private WDateTime m_pEndDate     = null;
	
	private WLabel mt_StartDate = null;
	private WLabel mt_EndDate = null;
	/**
	 * Kept for the panel's lifetime and passed to _UI_Utils.MaximizeMinimizeGrid on every MaxMin
	 * press, so state from one press is available to the next.
	 */
	private Hashtable m_pGridMaxMinData      = new Hashtable();

	//-----------------------------------------------------------------------

	public wfrm_o_Orders(wclSettings settings, WFrame wframe) throws Exception
	{		
		// Settings must be stored before InitUI, because InitUI reads m_pSettings.getWText() for
		// labels, tooltips and the button.
		m_pSettings = settings;
		
		m_pDataEng = new wcl_o(m_pSettings);
		InitUI();
		// InitGrid must run after InitUI, because it configures the m_pGrid instance that InitUI
		// creates.
		InitGrid();
		
		if (wframe != null)
			wframe.setToolBar(m_pToolBar);
		
		// Disabled until a query returns at least one row, since every toolbar action goes through
		// Print, which needs dsDoc.
		m_pToolBar.setEnabled(false);

	}

	private void InitUI() throws Exception
	{
		 
		setLayout(null);		
		setSize(830,608);
		setBackground(ViewStyle.getstaticViewStyle().getFormColor());	
		
		ImageList imageListSmall = new ImageList(16,16);
		// The toolbar items below refer to these images by insertion order: 0 print, 1 print
		// preview, 2 export mail, 3 export, 4 export program.
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

		// Format icons indexed 0 to 4 for the drop-down menus. The TSV entries reuse index 4, the
		// CSV icon.
		ImageList imageListExt = new ImageList(16,16);
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));		
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));
		

		/* <<<< Toolbar drop-down menus (exportmail, exportfile, exportprg) ---------- 
		 */
		WContextMenu contextMenuexportmail = new WContextMenu(this);
		// Menu icons
		contextMenuexportmail.setImageList(imageListExt);
		// Menu items
		contextMenuexportmail.Add("Adobe Acrobat Document (PDF)", "", 0 , new Integer(30));
		// Mail-export entries are tagged 30 to 35, file-export entries 20 to 25, and
		// program-export entries 40 to 42 (PDF, XLS and DOC only). The tag is passed unchanged to
		// Print as the type for WPrintExport.DoPrintExport.
		contextMenuexportmail.Add("Microsoft Excel Document (XLS)", "", 1 , new Integer(31));
		contextMenuexportmail.Add("Microsoft Word Document (DOC)", "", 2 , new Integer(32));		
		contextMenuexportmail.Add("XML Document (XML)", "", 3 , new Integer(33));	
		contextMenuexportmail.Add("Comma Separated Values File (CSV)", "", 4 , new Integer(34));		
		contextMenuexportmail.Add("Tab Separated Values File (TSV)", "", 4 , new Integer(35));
		contextMenuexportmail.addContextMenuListener(new WContextMenuListener() {
			public void ContextMenuClosed(){
		
			}
			public void MenuItemSelected(WMenuItem menuItem){
				On_MenuItem_Selected(menuItem);
			}
		});

		
		WContextMenu contextMenuexportfile = new WContextMenu(this);
		// Menu icons
		contextMenuexportfile.setImageList(imageListExt);
		// Menu items
		contextMenuexportfile.Add("Adobe Acrobat Document (PDF)", "", 0 , new Integer(20));
		contextMenuexportfile.Add("Microsoft Excel Document (XLS)", "", 1 , new Integer(21));
		contextMenuexportfile.Add("Microsoft Word Document (DOC)", "", 2 , new Integer(22));		
		contextMenuexportfile.Add("XML Document (XML)", "", 3 , new Integer(23));	
		contextMenuexportfile.Add("Comma Separated Values File (CSV)", "", 4 , new Integer(24));		
		contextMenuexportfile.Add("Tab Separated Values File (TSV)", "", 4 , new Integer(25));
		contextMenuexportfile.addContextMenuListener(new WContextMenuListener() {
			public void ContextMenuClosed(){
		
			}
			public void MenuItemSelected(WMenuItem menuItem){
				On_MenuItem_Selected(menuItem);
			}
		});
		
		WContextMenu contextMenuexportprg = new WContextMenu(this);
		// Menu icons
		contextMenuexportprg.setImageList(imageListExt);
		// Menu items
		contextMenuexportprg.Add("Adobe Acrobat Document (PDF)", "", 0 , new Integer(40));
		contextMenuexportprg.Add("Microsoft Excel Document (XLS)", "", 1 , new Integer(41));
		contextMenuexportprg.Add("Microsoft Word Document (DOC)", "", 2 , new Integer(42));			
		contextMenuexportprg.addContextMenuListener(new WContextMenuListener() {
			public void ContextMenuClosed(){
		
			}
			public void MenuItemSelected(WMenuItem menuItem){
				On_MenuItem_Selected(menuItem);
			}
		});
		// >>>>------------------------------------------------------------------
			

		// ---- Toolbar
		 m_pToolBar = new WToolBar();
		 m_pToolBar.setSize(1000,22);
		 m_pToolBar.setLocation(0,0);
		 m_pToolBar.setImageList(imageListSmall);
		 m_pToolBar.getItems().Add("print",0,new Integer(1));			
		 m_pToolBar.getItems().Add("printprv",1,new Integer(2));
		 m_pToolBar.getItems().Add(true);	
		 // Print and preview are tagged 1 and 2. Each drop-down button carries the same tag as the
		 // PDF entry of its own menu (30, 20, 40).
		 m_pToolBar.getItems().Add("exportmail",2,contextMenuexportmail,new Integer(30));
		 m_pToolBar.getItems().Add("exportfile",3,contextMenuexportfile,new Integer(20));
		 m_pToolBar.getItems().Add("exportprg",4,contextMenuexportprg,new Integer(40));

		 m_pToolBar.setWText(m_pSettings.getWText());
		// 	set TextID's for items
			m_pToolBar.getItems().get("print").setToolTipTextID("1132");
			m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");			
			m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");		
			m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
			m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");

		 // Both toolbar clicks and the three menus' selections end in the tag checks in
		 // On_ToolBarItem_Clicked and On_MenuItem_Selected.
		 m_pToolBar.addToolBarListener(new WToolBarListener() {
			public void ToolBarItemClicked(WToolBarItem item) {
				On_ToolBarItem_Clicked(item);
			}
		 });	 	 
	 
		// --- Grid ---
		m_pGrid = new WGridControl();	
		m_pGrid.setSize(800,528);
		m_pGrid.setLocation(13, 64);
		// Anchored to all four sides
		m_pGrid.setAnchorStyle(15);
		// Only double-click and the MaxMin button are handled; WGridAdapter supplies the other
		// grid callbacks.
		m_pGrid.addGridListener(new WGridAdapter() {
			public void OnRowDoubleClicked(DataRowView dr){
				On_m_pGrid_RowDoubleClicked(dr);
			}
			public void OnMaxMinButtonPressed(boolean maximized){			
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
		});		
		
		m_pSubmit = new WButton();	
		m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(600, 14);
		// Each caption is given as default text plus a text ID, resolved through the settings'
		// text source; the two labels below follow the same pattern.
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		m_pSubmit.addClickedListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				On_m_pSubmit_Clicked();
			}
		});
		
		// --- Start date ---		
		mt_StartDate = new WLabel();
		mt_StartDate.setSize(150,20);
		mt_StartDate.setLocation(16, 16);
		mt_StartDate.setTextAlign(3);
		mt_StartDate.SetTextInfo("Perioodi algus","1",m_pSettings.getWText());
	
		m_pStartDate = new WDateTime();		
		m_pStartDate.setSize(90,20);
		m_pStartDate.setLocation(168,16); 
		
		// --- End date ---		
		mt_EndDate = new WLabel();
		mt_EndDate.setSize(150,20);
		mt_EndDate.setLocation(264, 16);
		mt_EndDate.setTextAlign(3);
		mt_EndDate.SetTextInfo("Perioodi lõpp","2",m_pSettings.getWText());
	
		m_pEndDate = new WDateTime();
		m_pEndDate.setSize(90,20);
		m_pEndDate.setLocation(416,16); 
	
		add(m_pToolBar);
		add(m_pGrid);
		add(m_pSubmit);
		add(mt_StartDate);
		add(m_pStartDate);
		add(mt_EndDate);
		add(m_pEndDate);
	}

	// Events handling ------------------------------------------------------------

	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items without a tag are ignored. Any tagged item starts a print or export whose type is
		// the tag value, for example 21 from the file-export XLS entry.
		if (item.getTag() != null)
			Print(((Integer)item.getTag()));
	}
	
	/**
	 * Handles all three drop-down menus. Their tags do not overlap, so the value alone tells Print
	 * which export was chosen.
	 */
	private void On_MenuItem_Selected(WMenuItem item)
	{
		if (item.getTag() != null)
			Print(((Integer)item.getTag()));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// <summary>
	// This method is called by data engine when data read operation completes.
	//  </summary>
	public void OnDataAvailable(DataSet ds)
	{
		try
		{
			// The inputs are re-enabled first, so the user can resubmit even when the response
			// turns out to carry an error.
			m_pSubmit.setEnabled(true);
			m_pStartDate.setEnabled(true);
			m_pEndDate.setEnabled(true);

			dsDoc = ds;				

			// When this returns true, handling stops. The grid stays empty (it was cleared on
			// submit) and the toolbar stays disabled, while dsDoc still holds the rejected
			// dataset.
			if (WError.ProcessErrorAndInfo(m_pSettings, dsDoc))
				return;

			(m_pGrid.getMainView()).setDataSource(dsDoc.getTables().get("Detail"));

			// An empty Detail table binds an empty grid but leaves print and export disabled.
			if (dsDoc.getTables().get("Detail").getRows().getCount() > 0)
				m_pToolBar.setEnabled(true);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings, x);
		}
	}	

	//----------------------------------------------------------------------------------------------------------------
	private void On_m_pSubmit_Clicked()
	{
		try
		{
			Date startDate = m_pStartDate.getValue();
			Date endDate =  m_pEndDate.getValue();
			
			// The request is sent before the grid is cleared and the controls are disabled. If
			// this call throws, the catch block runs and the previous grid contents and enabled
			// controls are kept. If it succeeds, the result arrives later through OnDataAvailable.
			m_pDataEng.Orders_async(startDate, endDate, this);
		
			// Clear the grid and disable the controls until data arrives.
			m_pGrid.getMainView().setDataSource((DataTable)null);
	
			// Disabling submit and the date pickers blocks a second overlapping request.
			// OnDataAvailable is the only place that re-enables them.
			m_pSubmit.setEnabled(false);
			m_pStartDate.setEnabled(false);
			m_pEndDate.setEnabled(false);
			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings, x);
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		// Open order
		try
		{
			// The DOCID value of the clicked row is passed as a string to wfrm_o_Order, which
			// receives it as the order to open.
			String documentID = String.valueOf(dr.get("DOCID"));

			_WInternalFrame iFrame = new _WInternalFrame();
			// The hosting desktop pane is reached through the static main form, not through this
			// panel's parent.
			JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
			deskPane.add(iFrame);

			// The internal frame is added to the desktop and maximized before the order panel is
			// built and placed in it. The frame is made visible only after the panel has been
			// added.
			deskPane.getDesktopManager().maximizeFrame(iFrame);

			wfrm_o_Order frm = new wfrm_o_Order(iFrame, m_pSettings, documentID);
			iFrame.add(frm);
			iFrame.setVisible(true);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings, x);
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// Called when user resizes user control with MaxMin button on grid.
	/// </summary>
	/// <param name="maximized">If true user control is maximized, otherwise minimized to normal size.</param>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		// The grid and the shared m_pGridMaxMinData table are passed in, so the utility can change
		// the grid's size and keep what it needs across presses.
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}
	
	//----------------------------------------------------------------------------------------------------------------
	
	private void Print(int type)
	{
		// The wait cursor is reset after the try/catch. Because exceptions are caught and shown,
		// the default cursor is restored on success and on failure alike.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try 
		{
			// Printing needs both the focused view and the Header table from dsDoc, so it is
			// skipped until a response has arrived.
			if (dsDoc != null)
			{
				DataSet dsPrint = null;
				
				// Get data from the currently focused grid view
				DataView dv = m_pGrid.getFocusedView().getDataSource();

				// The print dataset is built from the rows of the focused grid view rather than
				// from the whole Detail table, with the "Header" table carried over from dsDoc.
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv, dsDoc, new String [] { "Header" });
				
				// Comma-separated text IDs handed to the report together with the dataset.
				String texts = "95,307,308,1197,12,14,1198,1145,89,46,90,4";

				// Every print and export type uses the same report file. Only the type passed to
				// DoPrintExport differs.
				WPrintExport exp = new WPrintExport(m_pSettings, dsPrint, "wc_ordersAll.rpt", texts);
				exp.DoPrintExport(type);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings, x);
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}	
	//----------------------------------------------------------------------------------------------------------------
	// Util methods
	private void InitGrid()
	{
		// Columns are bound by field name to the Detail table that OnDataAvailable later sets as
		// the data source: TNR, KUUP, KLTNIMI, SUMMA, CONFIRMED, CONFIRM_DATE, CONFBYSELLER, SKUUP
		// and INFO. CONFIRM_DATE has a blank header and sits right after CONFIRMED. Footers are
		// set on column 0 (TNR) with type 2 and column 3 (SUMMA) with type 3, so reordering these
		// AddColumn calls shifts which columns get footers.
		try 
		{
			// 	set grid text info
			m_pGrid.setWText(m_pSettings.getWText());
		
			(m_pGrid.getMainView()).setShowMaximizeForMainView(true);
			
			(m_pGrid.getMainView()).getColumns().AddColumn("Tellimuse nr.", "1197",100, "TNR");
			(m_pGrid.getMainView()).getColumns().AddColumn("Kuupäev", "12",65, "KUUP",1);
			(m_pGrid.getMainView()).getColumns().AddColumn("Klient", "13", 285, "KLTNIMI");
			(m_pGrid.getMainView()).getColumns().AddColumn("Summa", "14", 100, "SUMMA", 3,"f2");
			(m_pGrid.getMainView()).getColumns().AddColumn("Kinnitatud", "1198", 40, "CONFIRMED");
			(m_pGrid.getMainView()).getColumns().AddColumn(" ",65, "CONFIRM_DATE",1);
			(m_pGrid.getMainView()).getColumns().AddColumn("Hankija kinnitatud", "1199", 40, "CONFBYSELLER");
			(m_pGrid.getMainView()).getColumns().AddColumn("S. kuup.", "46",65, "SKUUP",1);
			(m_pGrid.getMainView()).getColumns().AddColumn("Info", "90", 300, "INFO");

			(m_pGrid.getMainView()).getColumns().get(0).setFooterType(2);
			(m_pGrid.getMainView()).getColumns().get(3).setFooterType(3);	
		}
		catch(Exception x){
			// A failure here is shown to the user but not rethrown, so the constructor still
			// finishes and the panel appears with whatever columns were added.
			wfrm_sys_Error.Show(m_pSettings, x);
		}
	}
}
