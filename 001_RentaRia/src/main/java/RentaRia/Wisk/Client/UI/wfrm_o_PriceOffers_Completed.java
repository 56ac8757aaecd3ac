/*
 * Shows a report of completed price offers: the user picks a start date, an end date and one of
 * three types, and the panel asks for the report asynchronously. The results appear in a two-level
 * grid, with Parent rows on top and Child rows below each one. The Submit button sends the request
 * through the data engine with this panel as the callback and locks the inputs; OnDataAvailable
 * unlocks them, links the two tables, binds the grid and enables the toolbar. Toolbar and menu
 * tags all go to Print. Double-clicking a Child row opens that document in a maximized internal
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
import RentaRia.UI.Controls.WComboBox;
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

public class wfrm_o_PriceOffers_Completed extends _WPanel implements IDataAvailable
{
	/**
	 * Passed to the data engine, every text lookup and every error dialog, so one settings object
	 * serves the whole panel.
	 */
	private wclSettings    m_pSettings = null;
	private wcl_o          m_pDataEng  = null;
	/**
	 * The last dataset received in OnDataAvailable. It stays null until the first result comes in,
	 * and Print does nothing while it is null.
	 */
	private DataSet        dsDoc       = null;

	private WToolBar       m_pToolBar           = null;
	private WGridControl   m_pGrid              = null;
	private WButton        m_pSubmit            = null;
	private WLabel         mt_StartDate         = null;
	private WDateTime      m_pStartDate         = null;
	private WLabel         mt_EndDate           = null;
	private WDateTime      m_pEndDate           = null;
	private WLabel         mt_Type              = null;
	private WComboBox      m_pType              = null;

	/**
	 * Kept for the life of the panel so that every maximize or minimize press hands the same table
	 * to _UI_Utils.MaximizeMinimizeGrid.
	 */
	private Hashtable m_pGridMaxMinData = new Hashtable<>();

	/**
	 * InitUI must run first because InitGrid and FillCombo_Type use m_pGrid and m_pType, which
	 * InitUI creates. A null frame is accepted, but then the toolbar is never attached to it.
	 */
	public wfrm_o_PriceOffers_Completed(wclSettings settings,WFrame frame) throws Exception{
		m_pSettings = settings;
		
		m_pDataEng = new wcl_o(m_pSettings);

		InitUI();
		InitGrid();
		FillCombo_Type();

		if(frame != null){
			frame.setToolBar(m_pToolBar);
		}

		// There is nothing to print yet; the toolbar is enabled only once a result with at least
		// one Parent row arrives.
		m_pToolBar.setEnabled(false);
	}
	
	private void InitUI() throws Exception
	{
		this.setLayout(null);
		this.setSize(830,608);
		this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

		// The toolbar items pick their icons by position, so this order gives print 0, printprv 1,
		// exportmail 2, exportfile 3 and exportprg 4.
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

		// All three export menus share these icons by index, and the TSV entries below reuse index
		// 4, the CSV icon.
		ImageList imageListExt = new ImageList(16,16);
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

		// Each entry's Integer tag goes unchanged to Print and then to WPrintExport.DoPrintExport.
		// This menu uses tags 30 to 35, the file menu 20 to 25 and the program menu 40 to 42.
		WContextMenu exportmailMenu = new WContextMenu(this);
		exportmailMenu.setImageList(imageListExt);
		exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
		exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
		exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
		exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
		exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
		exportmailMenu.addContextMenuListener(new WContextMenuListener() {
			public void ContextMenuClosed() {
			}
			public void MenuItemSelected(WMenuItem item) {
				On_MenuItem_Selected(item);
			}
		});

		WContextMenu exportfileMenu = new WContextMenu(this);
		exportfileMenu.setImageList(imageListExt);
		exportfileMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(20));
		exportfileMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(21));
		exportfileMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(22));
		exportfileMenu.Add("XML Document (XML)","",3,new Integer(23));
		exportfileMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(24));
		exportfileMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(25));
		exportfileMenu.addContextMenuListener(new WContextMenuListener() {
			public void ContextMenuClosed() {
			}
			public void MenuItemSelected(WMenuItem item) {
				On_MenuItem_Selected(item);
			}
		});

		// This menu offers only three formats, tags 40 to 42.
		WContextMenu exportprgMenu = new WContextMenu(this);
		exportprgMenu.setImageList(imageListExt);
		exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));
		exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
		exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
		exportprgMenu.addContextMenuListener(new WContextMenuListener() {
			public void ContextMenuClosed() {
			}
			public void MenuItemSelected(WMenuItem item) {
				On_MenuItem_Selected(item);
			}
		});

		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);
		m_pToolBar.setImageList(imageListSmall);
		m_pToolBar.getItems().Add("print",0,new Integer(1));
		m_pToolBar.getItems().Add("printprv",1,new Integer(2));
		m_pToolBar.getItems().Add(true);
		// Each drop-down item carries the same tag as its menu's first entry (30, 20, 40). A click
		// that reaches On_ToolBarItem_Clicked therefore does the same as choosing the PDF entry.
		m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
		m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
		m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
		// The text source is set before the tooltip IDs below are assigned, since those IDs are
		// keys into it.
		m_pToolBar.setWText(m_pSettings.getWText());
		m_pToolBar.getItems().get("print").setToolTipTextID("1132");
		m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
		m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
		m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
		m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
		m_pToolBar.addToolBarListener(new WToolBarListener() {
			public void ToolBarItemClicked(WToolBarItem item) {
				On_ToolBarItem_Clicked(item);
			}
		});
		
		m_pGrid = new WGridControl();
		m_pGrid.setSize(800,504);
		m_pGrid.setLocation(13,88);
		m_pGrid.setAnchorStyle(15);
		m_pGrid.addGridListener(new WGridAdapter() {
			public void OnRowDoubleClicked(DataRowView dr) {
				On_m_pGrid_RowDoubleClicked(dr);
			}
			public void OnMaxMinButtonPressed(boolean maximized) {
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
		}); 

		m_pSubmit = new WButton();
		m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(600,14);
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		m_pSubmit.addClickedListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				On_m_pSubmit_Clicked();
			}
		}); 

		mt_StartDate = new WLabel();
		mt_StartDate.setSize(150,20);
		mt_StartDate.setLocation(16,16);
		mt_StartDate.setTextAlign(3);
		mt_StartDate.SetTextInfo("Perioodi algus","1",m_pSettings.getWText());

		m_pStartDate = new WDateTime();
		m_pStartDate.setSize(90,20);
		m_pStartDate.setLocation(168,16);

		mt_EndDate = new WLabel();
		mt_EndDate.setSize(150,20);
		mt_EndDate.setLocation(264,16);
		mt_EndDate.setTextAlign(3);
		mt_EndDate.SetTextInfo("Perioodi lõpp","2",m_pSettings.getWText());

		m_pEndDate = new WDateTime();
		m_pEndDate.setSize(90,20);
		m_pEndDate.setLocation(416,16);

		mt_Type = new WLabel();
		mt_Type.setSize(150,20);
		mt_Type.setLocation(16,40);
		mt_Type.setTextAlign(3);
		mt_Type.SetTextInfo("Tüüp","197",m_pSettings.getWText());

		m_pType = new WComboBox();
		m_pType.setSize(232,20);
		m_pType.setLocation(168,40);
		m_pType.setEditable(false);

		this.add(m_pToolBar);
		this.add(m_pGrid);
		this.add(m_pSubmit);
		this.add(mt_StartDate);
		this.add(m_pStartDate);
		this.add(mt_EndDate);
		this.add(m_pEndDate);
		this.add(mt_Type);
		this.add(m_pType);
	}

	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items with no tag are ignored. Any tag that is set must be an Integer, because it is
		// cast without a check.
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

	private void FillCombo_Type()
	{
		// The combo values "1" to "3" match the type number that On_m_pSubmit_Clicked derives from
		// the selected index plus one.
		String text1 = m_pSettings.getWText().get("7");
		String text2 = m_pSettings.getWText().get("1378");
		String text3 = m_pSettings.getWText().get("1379");
		
		m_pType.getItems().Clear();
		m_pType.getItems().Add(text1,"1");
		m_pType.getItems().Add(text2,"2");
		m_pType.getItems().Add(text3,"3");
		// Selecting the first entry here means a submit never sends type 0, which an index of -1
		// would give.
		m_pType.setSelectedIndex(0);
	}

	/**
	 * Called by the data engine when the request from On_m_pSubmit_Clicked completes. The inputs
	 * are unlocked first so that they come back even when an error return or an exception cuts the
	 * rest short.
	 */
	public void OnDataAvailable(DataSet ds)
	{
		try{
			m_pSubmit.setEnabled(true);
			m_pStartDate.setEnabled(true);
			m_pEndDate.setEnabled(true);
			m_pType.setEnabled(true);

			dsDoc = ds;
	
			// When this returns true the grid stays empty and the toolbar stays disabled.
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}


			// Joins Parent.MainField to Child.Relationfield, so each Parent row lists its Child
			// rows in the detail view built in InitGrid. Any exception here, such as a missing
			// table, is reported by the catch below.
			dsDoc.getRelations().Add(
				"Relation1",
				dsDoc.getTables().get("Parent").getColumns().get("MainField"),
				dsDoc.getTables().get("Child").getColumns().get("Relationfield")
			);
		
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Parent"));
			// Index 0 is Relation1 only when the dataset arrives with no relations of its own.
			m_pGrid.getMainView().setDataRelation(dsDoc.getRelations().get(0));


			// An empty result leaves the toolbar disabled, so empty reports cannot be printed or
			// exported.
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
		try{
			Date startDate = m_pStartDate.getValue();
			Date endDate = m_pEndDate.getValue();
			// The combo index starts at zero and the type starts at one; for example, the third
			// entry, index 2, sends type 3.
			int type = m_pType.getSelectedIndex() + 1;

			// The call returns before the data does; the result arrives later through
			// OnDataAvailable on this panel.
			m_pDataEng.PriceOffers_Completed_async(startDate,endDate,type,this);
				
			// The cast chooses the DataTable overload of setDataSource, which clears the old
			// result while the new one is pending.
			m_pGrid.getMainView().setDataSource((DataTable)null);
				
			// Locking the inputs stops a second request until OnDataAvailable unlocks them. If the
			// call above throws, these lines are skipped and the inputs stay usable.
			m_pSubmit.setEnabled(false);
			m_pStartDate.setEnabled(false);
			m_pEndDate.setEnabled(false);
			m_pType.setEnabled(false);

			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		try{
			// Only Child rows carry a document; double-clicks on Parent rows do nothing.
			if(dr.getRow().getTable().getTableName().equals("Child")){
				String documentID = String.valueOf(dr.get("DOCID"));
	
				_WInternalFrame iFrame = new _WInternalFrame();
	
				// Uses the desktop pane of the static main form, which must already exist.
				JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
	
				wfrm_o_PriceOffer frm = new wfrm_o_PriceOffer(iFrame,m_pSettings,documentID);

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
		// The wait cursor is reset after the catch, so it comes back even when printing fails.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			if(dsDoc != null){
				DataSet dsPrint = null;
				DataView dv = null;

				// The focused view can be the Parent view or a Child detail view, and its table
				// decides which report file is used.
				dv = m_pGrid.getFocusedView().getDataSource();

				// The focused rows are copied into a new dataset, together with the Header table
				// from dsDoc, for the report.
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
				
				//	Print file
				String rptFile = "";
				if(dv.getTable().getTableName().equals("Parent")){
					rptFile = "wc_priceoffersComplete.rpt";
				}
				else{
					rptFile = "wc_priceoffersComplete_Child.rpt";
				}

				//	Text
				String texts = ""
					+ "150,"	//	Leht
					+ "308,"	//	Koostatud
					+ "307,"	//	Koostas
					+ "83,"		//	Nimetus
					+ "691,"	//	Kirjeid
					+ "14,"		//	Summa
					+ "186,"	//	Hinnapakkumise nr.
					+ "12,"		//	Kuupäev
					+ "13,"		//	Klient
					+ "46,"		//	Saadaval kuni
					+ "187,"	//	Tellimuse nr.
					+ "4"		//	Kokku
					+ "";

				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,rptFile,texts);
				exp.DoPrintExport(type);	
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}

		// Runs after both success and a caught failure.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Each column gets a default header, a text ID, a width in pixels and a bound field. The Summa
	 * columns also pass 3 and the format "f2".
	 */
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
			// MainField is both shown here and used as the parent key of the relation added in
			// OnDataAvailable.
			m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",540,"MainField");
			m_pGrid.getMainView().getColumns().AddColumn("Kirjeid","691",100,"TotalCount");
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"TotalSum",3,"f2");
	
			// The detail view stays unbound until OnDataAvailable sets the relation. It then shows
			// the Child rows beneath each Parent row.
			WGridTableView detailView = new WGridTableView(m_pGrid);
			detailView.getColumns().AddColumn("H.pakkumise nr.","186",100,"DocNo");
			detailView.getColumns().AddColumn("Kuupäev","12",65,"DocDate",1);
			detailView.getColumns().AddColumn("Klient","13",270,"Customer");
			detailView.getColumns().AddColumn("Summa","14",100,"Total",3,"f2");
			detailView.getColumns().AddColumn("S. kuup.","46",65,"ExecutionDate",1);
			detailView.getColumns().AddColumn("Tellimuse nr.","187",100,"OrderNo");
			detailView.getColumns().AddColumn("Viide","1376",300,"Indication");
			detailView.getColumns().AddColumn("Koostas","91",200,"CrePerson");
			m_pGrid.getMainView().setDetailView(detailView);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
}
