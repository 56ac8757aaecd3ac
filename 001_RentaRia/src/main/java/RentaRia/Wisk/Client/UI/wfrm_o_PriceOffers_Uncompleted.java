/*
 * Shows uncompleted price offers as summary rows with the matching offer documents nested under
 * each, and lets the user print or export them. The constructor builds the controls, defines the
 * grid columns, fills the type combo and hands the toolbar to the parent frame. Pressing the
 * submit button clears the grid, locks the inputs and sends an asynchronous request with this
 * panel as the callback. OnDataAvailable then unlocks the inputs, links the Parent and Child
 * tables, binds the grid and enables the toolbar. Toolbar and menu tags are passed to Print as
 * type codes, and double-clicking a child row opens that offer in its own window.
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
import java.util.Hashtable;

import javax.swing.JDesktopPane;

/**
 * Implements IDataAvailable so the panel itself can be passed to the data engine and receive the
 * dataset in OnDataAvailable.
 */
public class wfrm_o_PriceOffers_Uncompleted extends _WPanel implements IDataAvailable
{
		
	private wclSettings           m_pSettings = null;
	private wcl_o                 m_pDataEng  = null;
	/**
	 * Holds the last dataset received. It stays null until the first response arrives, and while
	 * it is null Print does nothing.
	 */
	private DataSet               dsDoc       = null;

    private WToolBar      m_pToolBar  = null;
    private WGridControl  m_pGrid     = null;
	private WButton       m_pSubmit   = null;
    private WLabel        mt_Type     = null;
    private WComboBox     m_pType     = null;

	// Grid maximaze, minimaze data.
	private Hashtable m_pGridMaxMinData = new Hashtable();

	
	/**
	 * InitUI must run first because InitGrid and FillCombo_Type use the grid and combo that it
	 * creates. A null parent is allowed, in which case the toolbar is built but not attached to
	 * any frame.
	 */
	public wfrm_o_PriceOffers_Uncompleted(wclSettings settings,WFrame parent) throws Exception
	{
		m_pSettings = settings;
		m_pDataEng  = new wcl_o(m_pSettings);
		
		InitUI();
        InitGrid();
		FillCombo_Type();

		if(parent != null){
			parent.setToolBar(m_pToolBar);
		}

	    // The toolbar stays disabled until OnDataAvailable finds at least one Parent row, so
	    // printing cannot start before there is data.
	    m_pToolBar.setEnabled(false);
	}


	// <summary>
	// Creates and lays out form controls.
	// </summary>
	private void InitUI() throws Exception
	{
        // With a null layout every control is placed by the absolute setLocation and setSize
        // values below.
        this.setLayout(null);
        this.setSize(830,608);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        // Images are indexed in the order they are added, so 0 to 4 are the icon indexes that the
        // toolbar items use below.
        ImageList imageListSmall = new ImageList(16,16);
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

        // Icon indexes 0 to 4 here are the ones the export menu entries refer to.
        ImageList imageListExt  = new ImageList(16,16);
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // The Integer tag on each entry becomes the type code given to WPrintExport.DoPrintExport.
        // Mail export uses 30 to 35, file export 20 to 25 and program export 40 to 42.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)"          ,""   ,0,new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)"         ,""   ,1,new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)"          ,""   ,2,new Integer(32));
        exportmailMenu.Add("XML Document (XML)"                     ,""   ,3,new Integer(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)"      ,""   ,4,new Integer(34));
        // TSV reuses icon index 4, so it shows the same image as the CSV entry.
        exportmailMenu.Add("Tab Separated Values File (TSV)"        ,""   ,4,new Integer(35));
        // All three menus forward the picked item to On_MenuItem_Selected, so toolbar buttons and
        // menu entries share one dispatch path into Print.
        exportmailMenu.addContextMenuListener(
            new WContextMenuListener()
            {
            public void ContextMenuClosed(){}
            public void MenuItemSelected(WMenuItem item)
            {
                On_MenuItem_Selected(item);
            }
        }
        );

        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
        exportfileMenu.Add("Adobe Acrobat Document (PDF)"           ,""   ,0,new Integer(20));
        exportfileMenu.Add("Microsoft Excel Document (XLS)"         ,""   ,1,new Integer(21));
        exportfileMenu.Add("Microsoft Word Document (DOC)"          ,""   ,2,new Integer(22));
        exportfileMenu.Add("XML Document (XML)"                     ,""   ,3,new Integer(23));
        exportfileMenu.Add("Comma Separated Values File (CSV)"      ,""   ,4,new Integer(24));
        exportfileMenu.Add("Tab Separated Values File (TSV)"        ,""   ,4,new Integer(25));
        exportfileMenu.addContextMenuListener(
            new WContextMenuListener()
            {
            public void ContextMenuClosed(){}
            public void MenuItemSelected(WMenuItem item)
            {
                On_MenuItem_Selected(item);
            }
        }
        );

        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        exportprgMenu.Add("Adobe Acrobat Document (PDF)"            ,""   ,0,new Integer(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)"          ,""   ,1,new Integer(41));
        exportprgMenu.Add("Microsoft Word Document (DOC)"           ,""   ,2,new Integer(42));
        exportprgMenu.addContextMenuListener(
            new WContextMenuListener()
            {
            public void ContextMenuClosed(){}
            public void MenuItemSelected(WMenuItem item)
            {
                On_MenuItem_Selected(item);
            }
        }
        );


        m_pToolBar = new WToolBar();
        m_pToolBar.setSize(1000,22);
        m_pToolBar.setLocation(0,0);
        m_pToolBar.setImageList(imageListSmall);
        // Print carries tag 1 and print preview carries tag 2. These are the codes that reach
        // Print when the buttons are clicked.
        m_pToolBar.getItems().Add("print"		  ,0,new Integer(1));
        m_pToolBar.getItems().Add("printprv"      ,1,new Integer(2));
        m_pToolBar.getItems().Add(true);
        // Each export button's own tag equals the tag of the first (PDF) entry in its menu: 30, 20
        // and 40.
        m_pToolBar.getItems().Add("exportmail"    ,2,exportmailMenu ,new Integer(30));
        m_pToolBar.getItems().Add("exportfile"    ,3,exportfileMenu ,new Integer(20));
        m_pToolBar.getItems().Add("exportprg"     ,4,exportprgMenu  ,new Integer(40));
        m_pToolBar.setWText(m_pSettings.getWText());
        m_pToolBar.getItems().get("print").setToolTipTextID("1132");
        m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
        m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
        m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
        m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
        m_pToolBar.addToolBarListener( new WToolBarListener()
        {
            public void ToolBarItemClicked(WToolBarItem item)
            {
                On_ToolBarItem_Clicked(item);
            }
        }
        );

	    // -- Grid ---
        m_pGrid = new WGridControl();
		// The grid fills the panel below the type row: 13 + 800 = 813 of the 830 width, and 64 +
		// 528 = 592 of the 608 height.
		m_pGrid.setSize(800,528);
		m_pGrid.setLocation(13,64);
		// Anchored to all sides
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
		// ------
		
		// ------ m_pSubmit ------------------
        m_pSubmit = new WButton();
        m_pSubmit.setSize(90,24);
        m_pSubmit.setLocation(600,14);
        m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
	    m_pSubmit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pSubmit_Clicked();
			}
		});
		// -----

		// ------ m_pType ------------------
        mt_Type = new WLabel();
        mt_Type.setSize(150,20);
        mt_Type.setLocation(16,16);
        mt_Type.setTextAlign(3);
        mt_Type.SetTextInfo("Tüüp","197",m_pSettings.getWText());

        m_pType = new WComboBox();
        m_pType.setSize(232,20);
        m_pType.setLocation(168,16);
        m_pType.setEditable(false);
		// ----
        
        this.add(m_pToolBar);
        this.add(m_pGrid);
        this.add(m_pSubmit);
        this.add(mt_Type);
        this.add(m_pType);

	}

    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        // Items without a tag are ignored. A non-null tag is cast to Integer, so any other tag
        // type would throw a ClassCastException here.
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

	// <summary>
	// Fills combo with data.
	// </summary>
	private void FillCombo_Type()
	{
		// The three captions are looked up by text ID in the settings' WText, so the labels follow
		// the configured language.
		String text1    = m_pSettings.getWText().get("7");
		String text2    = m_pSettings.getWText().get("1378");
		String text3    = m_pSettings.getWText().get("1379");
		
		m_pType.getItems().Clear();
		// The string values "1" to "3" line up with the submit handler, which derives the type
		// from the selected index plus one rather than from these values. Reordering the items
		// would therefore change the request.
		m_pType.getItems().Add(text1,"1");
		m_pType.getItems().Add(text2,"2");
		m_pType.getItems().Add(text3,"3");
		
		// Select first item
		m_pType.setSelectedIndex(0);
	}

	/**
	 * The callback for PriceOffers_Uncompleted_async. The inputs are unlocked first, so they
	 * become usable again even when the response turns out to be an error or has no rows.
	 */
	public void OnDataAvailable(DataSet ds)
	{
		try
		{
			m_pSubmit.setEnabled(true);
            m_pType.setEnabled(true);
            dsDoc = ds;
			
			// Check if any data available.
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}
			
			// Create relation (field in Parent table and field in Child table)
            dsDoc.getRelations().Add("Relation1",dsDoc.getTables().get("Parent").getColumns().get("MainField"),dsDoc.getTables().get("Child").getColumns().get("Relationfield"));

			// The Parent table feeds the main view, and the relation supplies the nested Child
			// rows for the detail view set up in InitGrid.
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Parent"));
			m_pGrid.getMainView().setDataRelation(dsDoc.getRelations().get(0));

			// With zero Parent rows there is nothing to print, so the toolbar remains disabled.
			if ( dsDoc.getTables().get("Parent").getRows().getCount() > 0 ) {
				m_pToolBar.setEnabled(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
    /// <summary>
	/// Requests data for the selected type.
	/// </summary>
    private void On_m_pSubmit_Clicked()
	{
		try
		{
		    // Converts the zero-based combo index to a one-based type, so the first item (index 0)
		    // requests type 1.
		    int type = m_pType.getSelectedIndex() + 1;
		    // The call returns before the data arrives. The result comes back later through
		    // OnDataAvailable on this panel.
		    m_pDataEng.PriceOffers_Uncompleted_async(type,this);

            // Clears the old rows and disables submit, type and toolbar so no second request or
            // print can start until the response re-enables them. The cast picks the DataTable
            // overload of setDataSource.
            m_pGrid.getMainView().setDataSource((DataTable)null);
			m_pSubmit.setEnabled(false);
            m_pType.setEnabled(false);
            m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Opens the price offer of a double clicked child row.
	/// </summary>
    private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		try
		{
			// Parent or Child
            if ( dr.getRow().getTable().getTableName().equals("Child") ) {
                // String.valueOf turns a null DOCID into the text "null" instead of throwing.
                String documentID = String.valueOf(dr.get("DOCID"));
                // ============================= Offer ==============================================
                _WInternalFrame iFrame = new _WInternalFrame();
                                
                // The new frame goes into the main form's shared desktop pane, which is reached
                // through a static field.
                JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
                deskPane.add(iFrame);
                
                // The frame is maximized before the offer form is created and added to it, and it
                // is shown only after the form is in place.
                deskPane.getDesktopManager().maximizeFrame(iFrame);
                wfrm_o_PriceOffer frm = new wfrm_o_PriceOffer(iFrame,m_pSettings,documentID);
                iFrame.add(frm);
                
                iFrame.setVisible(true);
                // =========================================================================================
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
	
	
	/// <summary>
	/// Prints or exports document. 
	/// </summary>
	private void Print(int type)
	{
		// Shows the wait cursor during the work. Exceptions are caught and displayed, so the
		// default cursor is restored at the end even when printing fails.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
		try
		{
			if(dsDoc != null){
								
				DataSet dsPrint = null;				
										
				// Uses whichever view has focus, so the rows printed are either the main summary
				// rows or one expanded set of child rows.
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				// Builds the dataset handed to the report from the focused view's rows and dsDoc,
				// passing the table name "Header" to the helper.
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
				
				// Get report name.
                String rptFile = "";
				// The report template follows the table behind the focused view: the summary
				// layout for Parent and the child layout for anything else.
				if(dv.getTable().getTableName().equals("Parent")){
                    rptFile = "wc_priceoffersUncomplete.rpt";
                }
                else{
                    rptFile = "wc_priceoffersUncomplete_Child.rpt";
                }
                
                // A comma-separated list of WText IDs passed to the report export.
                String texts = "149,308,307,83,691,14,186,12,13,46,187,4";
                
                WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,rptFile,texts);
                exp.DoPrintExport(type);				
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
				
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	// <summary>
	// Initializes grid columns.
	// </summary>
	private void InitGrid()
	{
		// Any failure while defining columns is shown through wfrm_sys_Error and is not rethrown,
		// so the constructor goes on with a partly built grid.
		try
		{

			// Set texts to skin.
            m_pGrid.setWText(m_pSettings.getWText());

			
			// Show maximize button for main view.
            m_pGrid.getMainView().setShowMaximizeForMainView(true);
	

			// Define main view columns.
			m_pGrid.getMainView().getColumns().AddColumn ("Nimetus"     ,"83"   ,540,"MainField");
            // Each column takes a default caption, a text ID, a width and a field name. The field
            // must match a column in the Parent table, and MainField is the same column the
            // relation links on.
            m_pGrid.getMainView().getColumns().AddColumn ("Kirjeid"     ,"691"  ,100,"TotalCount");
			m_pGrid.getMainView().getColumns().AddColumn ("Summa"       ,"14"   ,100,"TotalSum",3,"f2");
	
			// Create Sub view
			WGridTableView detailView = new WGridTableView(m_pGrid);

			// Define sub view coulns.
			detailView.getColumns().AddColumn ("H.pakkumise nr."    ,"186"  ,100 ,"DocNo");
            // The field names here must match columns of the Child table, since the detail view
            // shows the Child rows reached through the relation.
            detailView.getColumns().AddColumn ("Kuupäev"            ,"12"   ,65  ,"DocDate",1);
            detailView.getColumns().AddColumn ("Klient"             ,"13"   ,270 ,"Customer");
			detailView.getColumns().AddColumn ("Summa"              ,"14"   ,100 ,"Total",3,"f2");
            detailView.getColumns().AddColumn ("S. kuup."           ,"46"   ,65  ,"ExecutionDate",1);
            detailView.getColumns().AddColumn ("Tellimuse nr."      ,"187"  ,100 ,"OrderNo");
            detailView.getColumns().AddColumn ("Viide"              ,"1376"  ,300 ,"Indication");
			detailView.getColumns().AddColumn ("Koostas"            ,"91"   ,200 ,"CrePerson");
			

		    // Add sub view to parent view
			m_pGrid.getMainView().setDetailView(detailView);
		}
		catch(Exception x){
			// Errors here are only displayed, and the panel is still constructed.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
}
