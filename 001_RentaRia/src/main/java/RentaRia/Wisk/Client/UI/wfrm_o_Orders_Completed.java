/*
 * Loads completed orders for a chosen date range into a two-level grid, and lets the user print or
 * export whichever grid view has focus. The constructor builds the controls and the grid columns.
 * The submit button passes both dates to the data engine along with this window as the
 * IDataAvailable callback. OnDataAvailable then stores the result in dsDoc, links its "Parent" and
 * "Child" tables on DOCID and binds the grid. Toolbar and menu clicks send their Integer tag to
 * Print, which reads dsDoc and the focused view. Double-clicking a child row opens that document
 * in a new maximized internal frame.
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
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JDesktopPane;

/// <summary>
/// Orders completed window.
/// </summary>
public class wfrm_o_Orders_Completed extends _WPanel implements IDataAvailable
{
	private wclSettings  m_pSettings  = null;
	private wcl_o        m_pDataEng   = null;
	/**
	 * Holds the last DataSet given to OnDataAvailable. It stays null until the first result
	 * arrives, and Print does nothing while it is null.
	 */
	private DataSet      dsDoc        = null;
	private WToolBar     m_pToolBar   = null;
	private WGridControl m_pGrid      = null;
	private WButton      m_pSubmit    = null;
	private WLabel       mt_StartDate = null;
	private WDateTime    m_pStartDate = null;
	private WLabel       mt_EndDate   = null;
	private WDateTime    m_pEndDate   = null;
	/**
	 * Keeps the state that _UI_Utils.MaximizeMinimizeGrid reads and writes. It lives across button
	 * presses, so it must not be recreated between calls.
	 */
	private Hashtable m_pGridMaxMinData = new Hashtable();

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">Client settings.</param>
	/// <param name="mainForm">Owner window(mainform).</param>
	public wfrm_o_Orders_Completed(wclSettings settings,WFrame mainForm) throws Exception
	{
		m_pSettings = settings;
		// The data engine is built from the same settings object used for texts and error display.
		m_pDataEng = new wcl_o(m_pSettings);
		// InitUI must run first, because InitGrid and the toolbar hand-off below use m_pGrid and
		// m_pToolBar, which InitUI creates.
		InitUI();
		InitGrid();
		if(mainForm != null){
			mainForm.setToolBar(m_pToolBar);
		}
		// Print and export stay disabled until a load returns at least one parent row.
		m_pToolBar.setEnabled(false);
	}

	/// <summary>
	/// Intializes UI.
	/// </summary>
	private void InitUI() throws Exception
	{
		// With no layout manager, every control below is placed by its explicit size and location.
		setLayout(null);
		this.setSize(830,608);
		setBackground(ViewStyle.getstaticViewStyle().getFormColor());

		// The toolbar items refer to these icons by index in insertion order: print 0, print
		// preview 1, mail export 2, file export 3, program export 4.
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

		// There are five format icons, indices 0 to 4. The TSV entries in the menus below reuse
		// index 4, the CSV icon.
		ImageList imageListExt = new ImageList(16,16);
		imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

		WContextMenu exportmailMenu = new WContextMenu(this);
		exportmailMenu.setImageList(imageListExt);
		// Tags 30 to 35 become the type argument of Print through On_MenuItem_Selected.
		exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
		exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
		exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
		exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
		exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
		exportmailMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{}
			public void MenuItemSelected(WMenuItem item){
				On_MenuItem_Selected(item);
			}
		});

		WContextMenu exportfileMenu = new WContextMenu(this);
		exportfileMenu.setImageList(imageListExt);
		// Tags 20 to 25 go to Print the same way.
		exportfileMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(20));
		exportfileMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(21));
		exportfileMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(22));
		exportfileMenu.Add("XML Document (XML)","",3,new Integer(23));
		exportfileMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(24));
		exportfileMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(25));
		exportfileMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{}
			public void MenuItemSelected(WMenuItem item){
				On_MenuItem_Selected(item);
			}
		});

		// This menu offers only three formats, tagged 40 to 42.
		WContextMenu exportprgMenu = new WContextMenu(this);
		exportprgMenu.setImageList(imageListExt);
		exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));
		exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
		exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
		exportprgMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{}
			public void MenuItemSelected(WMenuItem item){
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
		// Each drop-down item carries the same tag as its first menu entry (30, 20 or 40). A click
		// on the item itself therefore reaches Print with that value through
		// On_ToolBarItem_Clicked.
		m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
		m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
		m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
		m_pToolBar.setWText(m_pSettings.getWText());
		m_pToolBar.getItems().get("print").setToolTipTextID("1132");
		m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
		m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
		m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
		m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
		m_pToolBar.addToolBarListener(new WToolBarListener(){
			public void ToolBarItemClicked(WToolBarItem item){
				On_ToolBarItem_Clicked(item);
			}
		});

		m_pGrid = new WGridControl();
		m_pGrid.setSize(800,528);
		m_pGrid.setLocation(13,64);
		m_pGrid.setAnchorStyle(15);
		// Only double-clicks and the maximize/minimize button are handled. Both are forwarded to
		// the private handlers below.
		m_pGrid.addGridListener(new WGridAdapter(){
			public void OnRowDoubleClicked(DataRowView dr){
				On_m_pGrid_RowDoubleClicked(dr);
			}
			public void OnMaxMinButtonPressed(boolean maximized){
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
		});

		m_pSubmit = new WButton();
		m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(600,14);
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		// Clicking the button starts the asynchronous query for the selected dates.
		m_pSubmit.addClickedListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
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

		this.add(m_pToolBar);
		this.add(m_pGrid);
		this.add(m_pSubmit);
		this.add(mt_StartDate);
		this.add(m_pStartDate);
		this.add(mt_EndDate);
		this.add(m_pEndDate);
	}

	/// <summary>
	/// Is called when tool bar item clicked.
	/// </summary>
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items without a tag are ignored. A tag of any type other than Integer would make this
		// cast throw, and nothing here catches it.
		if(item.getTag() != null){
			Print((Integer)item.getTag());
		}
	}

	/// <summary>
	/// Is called when menu item is selected.
	/// </summary>
	private void On_MenuItem_Selected(WMenuItem item)
	{
		if(item.getTag() != null){
			Print((Integer)item.getTag());
		}
	}

	/// <summary>
	/// Is called when async query has loaded.
	/// </summary>
	public void OnDataAvailable(DataSet ds)
	{
		try{
			// The inputs are re-enabled before the error check, so the user can submit again even
			// when the result carries an error.
			m_pSubmit.setEnabled(true);
			m_pStartDate.setEnabled(true);
			m_pEndDate.setEnabled(true);

			dsDoc = ds;
			// Return if error occured
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}
			// The relation links each parent row to the child rows with the same DOCID. It is
			// added to each newly delivered DataSet.
			dsDoc.getRelations().Add("Relation1",dsDoc.getTables().get("Parent").getColumns().get("DOCID"),dsDoc.getTables().get("Child").getColumns().get("DOCID"));

			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Parent"));
			// Index 0 is the relation just added, provided the delivered DataSet had no relation
			// before.
			m_pGrid.getMainView().setDataRelation(dsDoc.getRelations().get(0));

			// If the result has zero parent rows, the toolbar stays disabled, so an empty result
			// cannot be printed.
			if(dsDoc.getTables().get("Parent").getRows().getCount() > 0){
				m_pToolBar.setEnabled(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Is called when submit button clicked.
	/// </summary>
	private void On_m_pSubmit_Clicked()
	{
		try{
			Date startDate = m_pStartDate.getValue();
			Date endDate = m_pEndDate.getValue();

			// Controls are disabled only after the request starts. They stay disabled until
			// OnDataAvailable runs, so the button cannot queue a second request meanwhile.
			m_pDataEng.Orders_Completed_async(startDate,endDate,this);

			// Only the grid is cleared here; dsDoc still refers to the previous result until the
			// callback replaces it.
			m_pGrid.getMainView().setDataSource((DataTable)null);

			m_pSubmit.setEnabled(false);
			m_pStartDate.setEnabled(false);
			m_pEndDate.setEnabled(false);

			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Is called when row double clicked.
	/// </summary>
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		try{
			// Only rows of the "Child" table open a document. Double-clicks on parent rows do
			// nothing.
			if(dr.getRow().getTable().getTableName().equals("Child")){
				String documentID = String.valueOf(dr.get("DOCID"));

				_WInternalFrame iFrame = new _WInternalFrame();				
				// The frame is placed on the desktop pane of the static main form, so that form
				// must already exist.
				JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				// The frame is added and maximized before the order form is built and put inside
				// it.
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

	/// <summary>
	/// Is called when grid maximize/minimize button pressed.
	/// </summary>
	/// <param name="maximized">If true, then grid is wanted to be maximized. False, then minimized.</param>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}

	/// <summary>
	/// Prints/shows or exports grid.
	/// </summary>
	/// <param name="type">Export/print type.</param>
	private void Print(int type)
	{
		// The default cursor is restored after the catch block, so it also comes back when
		// printing throws an Exception.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try{
			if(dsDoc != null){
				DataSet dsPrint = null;
				// The focused view may be the main view or a detail view, so the output follows
				// whichever grid level the user last focused.
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				
				// Besides the rows of the view, the "Header" table is taken from dsDoc for the
				// report.
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});

				String rptFile = "";
				// The table name picks the report. "Parent" uses the summary report, and any other
				// table uses the child report.
				if(dv.getTable().getTableName().equals("Parent")){
					rptFile = "wc_ordersComplete.rpt";
				}
				else{
					rptFile = "wc_ordersComplete_Child.rpt";
				}
				String texts = "99,307,308,1197,14,4,187,57,83,43,85,84";
				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,rptFile,texts);
				// The type is the tag of the clicked toolbar or menu item, for example 21 from the
				// file export menu.
				exp.DoPrintExport(type);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/// <summary>
	/// Initializes grid.
	/// </summary>
	private void InitGrid()
	{
		try{
			// Texts are set before any column is added, because each column is given a text ID.
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
			m_pGrid.getMainView().getColumns().AddColumn("Tellimuse nr.","1197",100,"TNR");
			m_pGrid.getMainView().getColumns().AddColumn("Klient","13",440,"KLTNIMI");
			m_pGrid.getMainView().getColumns().AddColumn("Kirjeid","691",100,"KIRJEID");
			// Like the numeric detail columns, this column takes two extra arguments: 3 and a
			// format string, "f2" here and "f0" for the quantity columns.
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");

			// The detail columns are bound to fields of the "Child" table. They appear under a
			// parent row through the relation set in OnDataAvailable.
			WGridTableView detailView = new WGridTableView(m_pGrid);
			detailView.getColumns().AddColumn("Tellimuse nr.","1197",100,"TNR");
			detailView.getColumns().AddColumn("Arve nr.","11",100,"DNR");
			detailView.getColumns().AddColumn("Kood","57",185,"KOOD");
			detailView.getColumns().AddColumn("Nimetus","83",240,"NIMETUS");
			detailView.getColumns().AddColumn("Saadud","85",76,"RKOGUS",3,"f0");
			detailView.getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");
            detailView.getColumns().AddColumn("Jääk","43",76,"JAAK",3,"f0");
			detailView.getColumns().AddColumn("Tellitud","84",76,"TKOGUS",3,"f0");

			m_pGrid.getMainView().setDetailView(detailView);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
}
