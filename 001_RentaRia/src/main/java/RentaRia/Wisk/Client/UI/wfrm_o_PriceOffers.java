/*
 * Lets the user pick a period and a type, requests price offers for them without blocking, and
 * shows the reply in a two-level grid of Parent rows with their Child documents. The constructor
 * builds the controls, then the grid columns, then the type list. Submit disables the inputs and
 * calls wcl_o.PriceOffers_async with this panel as callback; OnDataAvailable later re-enables
 * them, links the Child table to the Parent table, binds the grid and enables the toolbar when
 * rows exist. Toolbar and menu tags flow into Print, which reads the shared dsDoc, and
 * double-clicking a Child row opens that document in a maximized internal frame.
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

/// <summary>
/// Price offers list panel.
/// </summary>
public class wfrm_o_PriceOffers extends _WPanel implements IDataAvailable
{
	/**
	 * Source of WText lookups for every label, tooltip and combo text; also handed to the data
	 * engine, error dialogs and print export.
	 */
	private wclSettings m_pSettings                = null;

	/**
	 * Data engine built from m_pSettings; its PriceOffers_async answers through OnDataAvailable on
	 * this panel.
	 */
	private wcl_o               m_pDataEng      = null;
	/**
	 * Last DataSet delivered to OnDataAvailable; null until the first reply, and Submit does not
	 * reset it.
	 */
	private DataSet             dsDoc           = null;
	
	private WToolBar            m_pToolBar      = null;
	private WGridControl        m_pGrid         = null;
	private WButton             m_pSubmit       = null;
	private WLabel              mt_StartDate    = null;
	private WDateTime           m_pStartDate    = null;
	private WLabel              mt_EndDate      = null;
	private WDateTime           m_pEndDate      = null;
	private WLabel              mt_Type         = null;
	private WComboBox           m_pType         = null;

	/**
	 * Passed on every grid MaxMin press to _UI_Utils.MaximizeMinimizeGrid, so whatever that helper
	 * stores here survives from one press to the next.
	 */
	private Hashtable           m_pGridMaxMinData = new Hashtable();
	

	/// <summary>
	/// Constructor.
	/// </summary>
	public wfrm_o_PriceOffers(wclSettings settings,WFrame frame) throws Exception
	{
		m_pSettings = settings;
		// m_pSettings must already be assigned, since the engine is built from it.
		m_pDataEng = new wcl_o(m_pSettings);
		// InitUI creates m_pGrid and m_pType; InitGrid and FillCombo_Type dereference them, so
		// this order must stay.
		InitUI();
		InitGrid();
		FillCombo_Type();

        // With a null frame the toolbar is not handed to a frame, but InitUI has still added it to
        // this panel.
        if(frame != null)
        {
		    frame.setToolBar(m_pToolBar);
        }

		// Print and export stay off until a load returns at least one Parent row.
		m_pToolBar.setEnabled(false);
	}


	/// <summary>
	/// Creates and initializes UI controls.
	/// </summary>
	private void InitUI() throws Exception
	{
		
		//---- Form -----------------------------------------------------
		this.setLayout(null);        
		// With the null layout set above, every control is placed by the absolute sizes and
		// locations given below.
		this.setSize(830,608);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		//---------------------------------------------------------------

		// ------ ToolBar Menu Images --------------------------------        
		ImageList imageListSmall = new ImageList(16,16);
		// Image indexes 0 to 4 follow this add order and are the second argument of the toolbar
		// items added later.
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
                
		// ------ Context Menus --------------------------------
		ImageList imageListExt = new ImageList(16,16);
		// Indexes 0 to 4 here are PDF, XLS, DOC, XML, CSV; the TSV entries below reuse index 4 and
		// so show the CSV icon.
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));

		// ---- ExportMail Menu --------------------------------
		WContextMenu exportmailMenu = new WContextMenu(this);
		exportmailMenu.setImageList(imageListExt);
		// Each entry's Integer tag is the code that reaches Print and then
		// WPrintExport.DoPrintExport: 30 to 35 in this menu, 20 to 25 in the file menu, 40 to 42
		// in the third menu.
		exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
		exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
		exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
		exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
		exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
		// All three menus send selections to the same handler, so only the tag tells the menus
		// apart.
		exportmailMenu.addContextMenuListener(new WContextMenuListener()
		{
			public void ContextMenuClosed()
			{
			}

			public void MenuItemSelected(WMenuItem item)
			{
				On_MenuItem_Selected(item);
			}
		});


		// ---- ExportFile Menu --------------------------------
		WContextMenu exportfileMenu = new WContextMenu(this);
		exportfileMenu.setImageList(imageListExt);
		exportfileMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(20));
		exportfileMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(21));
		exportfileMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(22));
		exportfileMenu.Add("XML Document (XML)","",3,new Integer(23));
		exportfileMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(24));
		exportfileMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(25));
		exportfileMenu.addContextMenuListener(new WContextMenuListener()
		{
			public void ContextMenuClosed()
			{
			}

			public void MenuItemSelected(WMenuItem item)
			{
				On_MenuItem_Selected(item);
			}
		});


		// ---- ExportPrinagram Menu --------------------------------
		WContextMenu exportprgMenu = new WContextMenu(this);
		exportprgMenu.setImageList(imageListExt);
		// This menu offers only PDF, XLS and DOC, so its codes stop at 42.
		exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));
		exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
		exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
		exportprgMenu.addContextMenuListener(new WContextMenuListener()
		{
			public void ContextMenuClosed()
			{
			}

			public void MenuItemSelected(WMenuItem item)
			{
				On_MenuItem_Selected(item);
			}
		});

		// ---- ToolBar ------------------------------------------
		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);
		m_pToolBar.setImageList(imageListSmall);
		// Tools
		m_pToolBar.getItems().Add("print",0,new Integer(1));
		m_pToolBar.getItems().Add("printprv",1,new Integer(2));
		// Seperator
		m_pToolBar.getItems().Add(true);
		// Export
		m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
		m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
		m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
		// Attach WText object
		m_pToolBar.setWText(m_pSettings.getWText());
		// Localize UI texts
		m_pToolBar.getItems().get("print").setToolTipTextID("1132");
		m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
		m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
		m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
		m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
		// Add event handler for this toolbar
		m_pToolBar.addToolBarListener(new WToolBarListener()
		{
			public void ToolBarItemClicked(WToolBarItem item)
			{
				On_ToolBarItem_Clicked(item);
			}
		});
		

		// ---- Grid -------------------------------------------------
		m_pGrid = new WGridControl();
		m_pGrid.setSize(800,504);
		m_pGrid.setLocation(13,88);
		m_pGrid.setAnchorStyle(15);
		// Only row double-click and the MaxMin button are handled; every other grid event keeps
		// the adapter's default.
		m_pGrid.addGridListener(new WGridAdapter()
		{
			public void OnRowDoubleClicked(DataRowView dr)
			{
				On_m_pGrid_RowDoubleClicked(dr);
			}

            public void OnMaxMinButtonPressed(boolean maximized)
            {
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }
		});
		// -----------------------------------------------------------
		

		// ---- Submit button -----------------------------------------
		m_pSubmit = new WButton();
		m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(600,14);
		// Default text plus a WText ID, the same pattern used by the labels below.
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		m_pSubmit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pSubmit_Clicked();
			}
		});
		// -----------------------------------------------------------

		// ---- StartDate --------------------------------------------
		mt_StartDate = new WLabel();
		mt_StartDate.setSize(150,20);
		mt_StartDate.setLocation(16,16);
		mt_StartDate.setTextAlign(3);
		mt_StartDate.SetTextInfo("Perioodi algus","1",m_pSettings.getWText());

		m_pStartDate = new WDateTime();
		m_pStartDate.setSize(90,20);
		m_pStartDate.setLocation(168,16);
		// -----------------------------------------------------------

		// ---- EndDate ----------------------------------------------
		mt_EndDate = new WLabel();
		mt_EndDate.setSize(150,20);
		mt_EndDate.setLocation(264,16);
		mt_EndDate.setTextAlign(3);
		mt_EndDate.SetTextInfo("Perioodi lõpp","2",m_pSettings.getWText());

		m_pEndDate = new WDateTime();
		m_pEndDate.setSize(90,20);
		m_pEndDate.setLocation(416,16);
		// -----------------------------------------------------------

		// ---- Type -------------------------------------------------
		mt_Type = new WLabel();
		mt_Type.setSize(150,20);
		mt_Type.setLocation(16,40);
		mt_Type.setTextAlign(3);
		mt_Type.SetTextInfo("Tüüp","197",m_pSettings.getWText());

		m_pType = new WComboBox();
		m_pType.setSize(232,20);
		m_pType.setLocation(168,40);
		// No editing, only list selection
		m_pType.setEditable(false);
		// -----------------------------------------------------------

		// ---- Add controls -----------------------------------------
		this.add(m_pToolBar);
		this.add(m_pGrid);

		this.add(m_pSubmit);

		this.add(mt_StartDate);
		this.add(m_pStartDate);
		this.add(mt_EndDate);
		this.add(m_pEndDate);
		this.add(mt_Type);
		this.add(m_pType);
		// -----------------------------------------------------------
	}


	/// <summary>
	/// Is called when menu item from toolbar button is clicked with mouse.
	/// Prints active document.
	/// </summary>
	/// <param name="item">Clicked menu item.</param>
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items without a tag, such as the separator, do nothing; a tag that is not an Integer
		// would throw here, and this handler catches nothing.
		if(item.getTag() != null){
			Print(((Integer)(item.getTag())).intValue());
		}
	}


	/// <summary>
	/// Is called when menu item from menu button is clicked with mouse.
	/// Prints or exports active document depending on the item's tag value.
	/// </summary>
	/// <param name="item">Clicked menu item.</param>
	private void On_MenuItem_Selected(WMenuItem item)
	{
		// Menu codes take the same path as toolbar tags, so one Print method serves mail, file and
		// the third export menu.
		if(item.getTag() != null){
			Print(((Integer)(item.getTag())).intValue());
		}
	}



	/// <summary>
	/// Fills "Type" combo box.
	/// </summary>
	private void FillCombo_Type()
	{
		// Captions come from WText IDs, so the listed texts follow the active language.
		String text1 = m_pSettings.getWText().get("7");
		String text2 = m_pSettings.getWText().get("1378");
		String text3 = m_pSettings.getWText().get("1379");

		m_pType.getItems().Clear();
		m_pType.getItems().Add(text1,"1");
		m_pType.getItems().Add(text2,"2");
		m_pType.getItems().Add(text3,"3");

		// Selecting index 0 ensures Submit always has a valid index; because Submit sends index +
		// 1, the list order must match values 1, 2, 3 (third entry, index 2, sends type 3).
		m_pType.setSelectedIndex(0);
	}


	//===========================================================================================================
	//===== Data reading  ======================================================================================
	//===========================================================================================================
    /// <summary>
    /// This method is called by wcl_o when data has loaded.
    /// </summary>
    /// <param name="ds">DataSet.</param>
    public void OnDataAvailable(DataSet ds)
	{
		try
		{
			// Inputs are re-enabled before the error check, so a failed load still leaves the form
			// usable for a new request.
			m_pSubmit.setEnabled(true);
			m_pStartDate.setEnabled(true);
			m_pEndDate.setEnabled(true);
			m_pType.setEnabled(true);

			dsDoc = ds;			
			// When an error or info result is reported, the method returns with the grid still
			// empty and the toolbar still disabled from Submit.
			if (WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}						

			// Each Child row joins its Parent through Child.Relationfield = Parent.MainField; a
			// missing table or column throws and goes to the catch below.
			dsDoc.getRelations().Add("Relation1",dsDoc.getTables().get("Parent").getColumns().get("MainField"),dsDoc.getTables().get("Child").getColumns().get("Relationfield"));
			
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Parent"));
			// The grid binds relation index 0, which is Relation1 when the loaded DataSet carries
			// no relation of its own.
			m_pGrid.getMainView().setDataRelation(dsDoc.getRelations().get(0));

			// An empty result keeps print and export disabled.
			if (dsDoc.getTables().get("Parent").getRows().getCount() > 0){
				m_pToolBar.setEnabled(true);
			}
		}
		catch (Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
		
	//===========================================================================================================
	//===== Events ==============================================================================================
	//===========================================================================================================
	/// <summary>
	/// This method is called when button is pressed.
	/// </summary>
	private void On_m_pSubmit_Clicked()
	{
		try
		{
			Date dtStart = m_pStartDate.getValue();
			Date dtEnd = m_pEndDate.getValue();
			// Combo index 0, 1, 2 becomes request type 1, 2, 3.
			int type = m_pType.getSelectedIndex() + 1;

			// The reply comes back later through OnDataAvailable, not as a return value.
			m_pDataEng.PriceOffers_async(dtStart,dtEnd,type,this);
			// Clearing the grid at once keeps rows of the previous period from showing while the
			// request is pending.
			m_pGrid.getMainView().setDataSource((DataTable)null);

			// Disabling the inputs blocks a second request until OnDataAvailable turns them back
			// on; since this follows the call, a request that throws leaves them enabled.
			m_pSubmit.setEnabled(false);
			m_pStartDate.setEnabled(false);
			m_pEndDate.setEnabled(false);
			m_pType.setEnabled(false);

			m_pToolBar.setEnabled(false);
		}
		catch (Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	/// <summary>
	/// This method is called when row's detail view is dblClicked.
	/// </summary>
	/// <param name="dr">Selected row.</param>
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		try
		{
			// Only detail rows open a document; double-clicking a Parent group row does nothing.
			if(dr.getRow().getTable().getTableName().equals("Child")){
				// The DOCID column is read from the row even though no grid column displays it.
				String documentID = String.valueOf(dr.get("DOCID"));

				//--- Create internal frame which we clone to maindesktop pane --------------------
				_WInternalFrame iFrame = new _WInternalFrame();
				// The frame goes onto the main form's shared desktop pane and is maximized before
				// the form is added and shown.
				JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);	
				//----------------------------------------------------------------------------------

				// Init form
				wfrm_o_PriceOffer frm = new wfrm_o_PriceOffer(iFrame,m_pSettings,documentID);
				// add form
				iFrame.add(frm);
				// show frame
				iFrame.setVisible(true);				
			}
		}
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


    /// <summary>
    /// This method is called when user presses grid MaxMin button.
    /// </summary>
    /// <param name="maximized">If true, then grid must make full screen.</param>
    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
    }
		

	//===========================================================================================================
	//===== Printing ============================================================================================
	//===========================================================================================================
	/// <summary>
	/// This method is called when need to print document.
	/// </summary>
	/// <param name="type">Print/export type code taken from the toolbar or menu item tag.</param>
	private void Print(int type)
	{
		// Wait cursor for the whole print or export; it is restored after the catch, so an error
		// dialog does not leave it stuck.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{			
			// Before the first reply there is nothing to print, so the call only flips the cursor.
			if(dsDoc != null)
			{
				DataSet dsPrint = null;
				// Convert focused view data to a printable DataSet
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				// The focused rows are turned into a new DataSet, with dsDoc and the table name
				// Header also passed to the helper.
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
				String rptFile = "";
				// The report file follows the focused table: Parent gets the summary report, any
				// other table the child report.
				if(dv.getTable().getTableName().equals("Parent")){
					rptFile = "wc_priceoffersAll.rpt";
				}
				else{
					rptFile = "wc_priceoffersAll_Child.rpt";
				}
				// Comma-separated WText IDs handed to WPrintExport; 83, 691, 14, 186, 12, 13, 46
				// and 187 are also used as grid column header IDs below.
				String texts = "148,308,307,83,691,14,186,12,13,46,187,4";
				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,rptFile,texts);
				// type is the raw tag code from the toolbar item or menu entry.
				exp.DoPrintExport(type);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	
	//===========================================================================================================
	//===== Grid initialization =================================================================================
	//===========================================================================================================
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());

			// Enable max button for the grid
			m_pGrid.getMainView().setShowMaximizeForMainView(true);

			// Add main view columns
			m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",540,"MainField");
			m_pGrid.getMainView().getColumns().AddColumn("Kirjeid","691",100,"TotalCount");
			// TotalSum here and Total in the detail view both use caption ID 14 and the same extra
			// format arguments.
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"TotalSum",3,"f2");

			// Add detailed view columns
			WGridTableView detailView = new WGridTableView(m_pGrid);
			detailView.getColumns().AddColumn("H.pakkumise nr.","186",100,"DocNo");
			detailView.getColumns().AddColumn("Kuupäev","12",65,"DocDate",1);
			detailView.getColumns().AddColumn("Klient","13",270,"Customer");
			detailView.getColumns().AddColumn("Summa","14",100,"Total",3,"f2");
			detailView.getColumns().AddColumn("S. kuup.","46",65,"ExecutionDate",1);
			detailView.getColumns().AddColumn("Tellimuse nr.","187",100,"OrderNo");
			detailView.getColumns().AddColumn("Viide","1376",300,"Indication");
			detailView.getColumns().AddColumn("Koostas","91",200,"CrePerson");
			// Attaching the detail view makes the main view expandable into Child rows.
			m_pGrid.getMainView().setDetailView(detailView);

		}
		catch(Exception x){
			// A failure is shown in a dialog and the constructor goes on, so FillCombo_Type still
			// runs.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

}
