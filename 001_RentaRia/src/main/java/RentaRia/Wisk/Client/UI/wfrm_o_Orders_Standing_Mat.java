/*
 * Builds a panel that lists materials: pressing the submit button asks the data engine for the
 * data asynchronously, and the engine hands the resulting DataSet back through OnDataAvailable,
 * which binds its "Detail" table to the grid. The toolbar buttons and the three export context
 * menus all send their Integer tags into Print. Print joins the focused grid view with the
 * "Header" table and passes the result to WPrintExport. dsDoc is the state these steps share:
 * OnDataAvailable sets it, and Print does nothing while it is still null. Double-clicking a grid
 * row opens that row's order in a new maximized internal frame.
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
import RentaRia.UI.Controls.WFrame;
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
 * Laokoosseisus materjalide nimekiri.
 */
public class wfrm_o_Orders_Standing_Mat extends _WPanel implements IDataAvailable
{
	/**
	 * Shared settings, used by the data engine, the toolbar and grid texts, the button text and
	 * every error dialog.
	 */
	private wclSettings    m_pSettings     = null;
	private wcl_o          m_pDataEng      = null;
	/**
	 * Last DataSet received in OnDataAvailable; stays null until the first reply arrives, and
	 * Print skips its work while it is null.
	 */
	private DataSet        dsDoc           = null;
	private WToolBar       m_pToolBar      = null;
	private WGridControl   m_pGrid         = null;
	private WButton        m_pSubmit       = null;
	/**
	 * Passed unchanged to _UI_Utils.MaximizeMinimizeGrid on every maximize or minimize press.
	 */
	private Hashtable      m_pGridMaxMinData = new Hashtable(); // Holds Grids stored for maximized/minimized.
	

	/// <summary>
	/// Constructor.
	/// </summary>
    public wfrm_o_Orders_Standing_Mat(wclSettings settings,WFrame frame) throws Exception
    {
        // Settings must be assigned first, because InitUI and InitGrid both read getWText from
        // them.
        m_pSettings = settings; 

        m_pDataEng = new wcl_o(m_pSettings);

        InitUI();
        // Must run after InitUI, which creates the m_pGrid this method configures.
        InitGrid();

        // Put toolbar to WFrame.
        if(frame != null){                
            frame.setToolBar(m_pToolBar);
        }

        // The toolbar stays disabled until OnDataAvailable receives a "Detail" table with at least
        // one row.
        m_pToolBar.setEnabled(false);        
    }


    /// <summary>
	/// Creates UI.
	/// </summary>
	private void InitUI() throws Exception
	{
        this.setLayout(null);
        this.setSize(830,608);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        // *** ToolBar icons
        ImageList imageListSmall = new ImageList(16,16);
        // Insertion order gives the image indices 0 to 4 that the toolbar items below refer to
        // (print 0, printprv 1, exportmail 2, exportfile 3, exportprg 4).
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
        // *** ContextMenu's Icons ***
        ImageList ImageListExt = new ImageList(16,16);
        // Indices 0 to 4 are PDF, XLS, DOC, XML and CSV; the TSV entries in the menus reuse index
        // 4.
        ImageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
        ImageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
        ImageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));
        ImageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));  
        ImageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));
        
        // *** Create ContextMenu-s ***

        // ** Mail file ContextMenu
        WContextMenu ContextMenuExportMail = new WContextMenu(this);
        ContextMenuExportMail.setImageList(ImageListExt);
        // Each entry's Integer tag is passed straight to Print as the export type; the mail menu
        // uses tags 30 to 35, the file menu 20 to 25 and the program menu 40 to 42.
        ContextMenuExportMail.Add("Adobe Acrobat Document (PDF)" ,"",0,new Integer(30));
        ContextMenuExportMail.Add("Microsoft Excel Document (XLS)","",1,new Integer(31)); 
        ContextMenuExportMail.Add("Microsoft Word Document (DOC)","",2,new Integer(32)); 
        ContextMenuExportMail.Add("XML Document (XML)","",3,new Integer(33));
        ContextMenuExportMail.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
        ContextMenuExportMail.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
        
        ContextMenuExportMail.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed(){
            }
            public void MenuItemSelected(WMenuItem item){
                On_MenuItem_Selected(item);
            }                
        });

        // ** Export file ContextMenu
        WContextMenu ContextMenuExportFile = new WContextMenu(this);
        ContextMenuExportFile.setImageList(ImageListExt);
        ContextMenuExportFile.Add("Adobe Acrobat Document (PDF)" ,"",0,new Integer(20));
        ContextMenuExportFile.Add("Microsoft Excel Document (XLS)","",1,new Integer(21));
        ContextMenuExportFile.Add("Microsoft Word Document (DOC)","",2,new Integer(22));
        ContextMenuExportFile.Add("XML Document (XML)","",3,new Integer(23));
        ContextMenuExportFile.Add("Comma Separated Values File (CSV)","",4,new Integer(24));
        ContextMenuExportFile.Add("Tab Separated Values File (TSV)","",4,new Integer(25));
        
        ContextMenuExportFile.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed(){
            }
            public void MenuItemSelected(WMenuItem item){
                On_MenuItem_Selected(item);
            }                
        });

        // ** Export to program ContextMenu
        WContextMenu ContextMenuExportPrg = new WContextMenu(this);
        ContextMenuExportPrg.setImageList(ImageListExt);
        // The program-export menu offers only PDF, XLS and DOC.
        ContextMenuExportPrg.Add("Adobe Acrobat Document (PDF)" ,"",0,new Integer(40));
        ContextMenuExportPrg.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
        ContextMenuExportPrg.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
        
        ContextMenuExportPrg.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed(){
            }
            public void MenuItemSelected(WMenuItem item){
                On_MenuItem_Selected(item);
            }                
        });

             
        m_pToolBar = new WToolBar();
        m_pToolBar.setSize(1000,22);
        m_pToolBar.setLocation(0,0);        
        m_pToolBar.setImageList(imageListSmall);

        m_pToolBar.getItems().Add("print"       ,0,new Integer(1));
        m_pToolBar.getItems().Add("printprv"    ,1,new Integer(2));
        m_pToolBar.getItems().Add(true);
        // Each dropdown button carries the same tag as the first (PDF) entry of its menu, so
        // clicking the button itself sends that type to Print through On_ToolBarItem_Clicked.
        m_pToolBar.getItems().Add("exportmail"  ,2, ContextMenuExportMail,new Integer(30));
        m_pToolBar.getItems().Add("exportfile"  ,3,ContextMenuExportFile,new Integer(20));
        m_pToolBar.getItems().Add("exportprg"   ,4,ContextMenuExportPrg ,new Integer(40));
        // The text source is set on the toolbar before the tooltip text IDs are assigned to its
        // items.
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
        // Anchor to all four sides.
        m_pGrid.setAnchorStyle(15);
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
        m_pSubmit.setLocation(56,14);
        // The caption comes from text ID "3" with "Koosta" as the given default.
        m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
        m_pSubmit.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                On_m_pSubmit_Clicked();
            }
        });
   

        // * Add controls to panel.
        add(m_pToolBar);
        add(m_pGrid);
        add(m_pSubmit);
	}


    /// <summary>
	/// Toolbar item click handler.
	/// </summary>
	/// <param name="item">Toolbar item.</param>
    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        // Items without a tag are ignored; the Integer tag is unboxed to the int type that Print
        // expects.
        if (item.getTag() != null)
            Print((Integer)item.getTag());
        
      
    }


    /// <summary>
	/// MenuItem selected handler.
	/// </summary>
	/// <param name="item">MenuItem.</param>
    private void On_MenuItem_Selected(WMenuItem item)
    {
        if (item.getTag() != null)
            Print((Integer)item.getTag());

    }


    /// <summary>
    /// Is called when data is available.
    /// </summary>
    /// <param name="ds">Data.</param>
    public void OnDataAvailable(DataSet ds)
    {
        try
        {                       
            // enable submit button
            m_pSubmit.setEnabled(true);

            dsDoc = ds;
            // When an error or info message was handled, the method returns before binding; the
            // grid stays cleared from the submit and the toolbar stays disabled.
            if (WError.ProcessErrorAndInfo(m_pSettings, dsDoc))
                return;            

            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));

            // An empty "Detail" table leaves printing and exporting disabled.
            if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
                m_pToolBar.setEnabled(true);
            }
        }
        catch (Exception x)
        {
              // Any failure while binding, for example a reply without a "Detail" table, is shown
              // in the error dialog instead of being propagated.
              wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    
    /// <summary>
	/// Is called when submit button clicked.
	/// </summary>
    private void On_m_pSubmit_Clicked()
    {
        try
        { 
            // The call only starts the request; the result arrives later through OnDataAvailable
            // on this panel, which is passed as the callback.
            m_pDataEng.Orders_Standing_Mat_async(this);

            // Clears the old rows and locks submit and export while the request is pending. If the
            // request call throws, these lines are skipped and the controls keep their state.
            m_pGrid.getMainView().setDataSource((DataTable)null);       
            m_pSubmit.setEnabled(false); 
            m_pToolBar.setEnabled(false);
        } 
        catch (Exception x)
        {
              wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    /// <summary>
    /// Is called when order row double clicked.
    /// </summary>
    /// <param name="dr">Double clicked row.</param>
    private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
    {
        try
        { 
            // The order is identified by the row's DOCID column, converted to a string for
            // wfrm_o_Order.
            String documentID = String.valueOf(dr.get("DOCID"));
            
            _WInternalFrame iFrame = new _WInternalFrame();

            // The internal frame is placed on the main form's shared desktop pane and maximized
            // before the order panel is built inside it.
            JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
            // add the window
            deskPane.add(iFrame);
            // maximize the inner frame
		    deskPane.getDesktopManager().maximizeFrame(iFrame);
            
            wfrm_o_Order frm = new wfrm_o_Order(iFrame, m_pSettings, documentID);
          
            iFrame.add(frm);
            // The frame becomes visible only after the order panel has been added to it.
            iFrame.setVisible(true);
        } 
        catch (Exception x)
        {
              wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    /// <summary>
	/// Is raised when grid control is Maximized or Minimized.
	/// </summary>
    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
    }


    /// <summary>
	/// Prints document.
	/// </summary>
	private void Print(int type)
	{
        // A wait cursor is shown during export; the reset at the end runs even after an error,
        // because errors are caught inside.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
            if(dsDoc != null)
            {                                
                DataSet dsPrint = null;
                // The focused grid view is used, not the main view, so the printed rows come from
                // whichever view has focus.
                DataView dv = m_pGrid.getFocusedView().getDataSource();

                // Combines the focused view's rows with the "Header" table of the last received
                // DataSet to build the report data.
                dsPrint = _DataRowHelper.DataView_To_DataSet(dv, dsDoc, new String[]{"Header"});
                
                // Comma-separated text IDs for the report. Seven of them match the grid column
                // text IDs in column order (57, 100, 83, 43, 14, 1197, 84), so adding or changing
                // a column may require a matching change here.
                String texts = "1202,308,57,100,83,43,14,1197,84,4";
                WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_ordersStandingMat.rpt",texts);
                exp.DoPrintExport(type);                                
            }
        }
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    
	/// <summary>
	/// Initialises grid columns.
	/// </summary>
	private void InitGrid()
    {
        try
        {
            m_pGrid.setWText(m_pSettings.getWText());
            m_pGrid.getMainView().setShowMaximizeForMainView(true);
            // Arguments are caption, text ID, width and the field name in the "Detail" table; the
            // field name must match the data returned by Orders_Standing_Mat_async.
            m_pGrid.getMainView().getColumns().AddColumn("Kood"      ,  "57", 185 ,"KOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Triipkood" , "100", 100 ,"TRKOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Nimetus"   ,  "83", 199 ,"NIMETUS");
            m_pGrid.getMainView().getColumns().AddColumn("Jääk"      ,  "43",  76 ,"JAAK"   ,3,"f0");
            m_pGrid.getMainView().getColumns().AddColumn("Summa"     ,  "14", 100 ,"SUMMA"  ,3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("Tellimuse nr.",  "1197", 100, "TNR");
            m_pGrid.getMainView().getColumns().AddColumn("Tellitud"  ,  "84",  76 ,"TKOGUS",3,"f0");
            
            // Footers are addressed by position in AddColumn order: column 0 is "Kood" and column
            // 4 is "Summa", so reordering the columns shifts these footers.
            m_pGrid.getMainView().getColumns().get(0).setFooterType(2);
            m_pGrid.getMainView().getColumns().get(4).setFooterType(3);
        }
        catch(Exception x)
        {
            // A failure here shows the error dialog without aborting construction, so the grid may
            // be left with only some of its columns.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }
}
