/*
 * Shows sales invoices for a chosen date range in a grid, opens an invoice form for a
 * double-clicked row, and prints or exports the rows the grid currently shows. The constructor
 * builds the controls and grid columns and leaves the toolbar disabled. Submit clears the grid,
 * locks the inputs and asks wcl_o for the invoices with this panel as the callback.
 * OnDataAvailable unlocks the inputs, keeps the result in dsDoc, binds its "Detail" table and
 * enables the toolbar only when that table has rows. Print reads dsDoc together with the focused
 * grid view, so it only works after a result has arrived.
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
 * Invoices_Sales to customers.
 */
public class wfrm_o_Invoices_Sales extends _WPanel implements IDataAvailable
{
    /**
     * Supplies the text source for every localized label, column, tooltip and button, and is
     * handed to the data engine, error handling, print export and the invoice forms.
     */
    private wclSettings m_pSettings = null;
    private wcl_o       m_pDataEng = null;
    /**
     * Last dataset delivered to OnDataAvailable; it stays null until the first result, and Print
     * does nothing while it is null.
     */
    private DataSet     dsDoc = null;
    private WToolBar    m_pToolBar  = null;
    private WGridControl m_pGrid = null;
    private WButton      m_pSubmit = null;
    private WLabel mt_StartDate = null;
    private WDateTime m_pStartDate = null;
    private WLabel mt_EndDate = null;
    private WDateTime m_pEndDate = null;
    /**
     * Kept for the panel's lifetime and handed to _UI_Utils.MaximizeMinimizeGrid on every maximize
     * or minimize press, so that call can keep its own data between presses.
     */
    private Hashtable m_pGridMaxMinData = new Hashtable();
    
    /// <summary>
    /// Default constructor.
    /// </summary>
    /// <param name="settings">Configuration settings.</param>
    /// <param name="frame">Frame.</param>
    public wfrm_o_Invoices_Sales(wclSettings settings,WFrame frame) throws Exception
    {
        // Settings are assigned first because InitUI reads getWText from them.
        m_pSettings = settings;
        m_pDataEng = new wcl_o(m_pSettings);

        // InitUI must run before InitGrid, which configures the m_pGrid it creates, and before
        // setToolBar, which needs m_pToolBar.
        InitUI();
        InitGrid();
        if(frame != null){
            frame.setToolBar(m_pToolBar);
        }

        // The toolbar stays disabled until OnDataAvailable receives a result with at least one
        // detail row, so nothing can be printed before then.
        m_pToolBar.setEnabled(false);
    }

    /// <summary>
    /// Creates usesr interface.
    /// </summary>
    private void InitUI() throws Exception
    {
        // With no layout manager, each control below is placed by its own setSize and setLocation.
        setLayout(null);
        setSize(830,608);
        setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        // Toolbar imagelist.
        ImageList imageListSmall = new ImageList(16, 16);
        // The order of these Add calls sets the image indexes the toolbar items use: print 0,
        // preview 1, mail 2, file 3, program 4.
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
               

        // Contextmenu imagelist.
        ImageList imageListExt = new ImageList(16, 16);
        // Indexes here are the ones the context menu entries use; the CSV and TSV entries both use
        // index 4, so they share the CSV icon.
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

        // E-mail contextmenu item.
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // The Integer tag on each entry becomes the print type passed to Print; mail export uses
        // 30 to 35.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
        exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
        exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
        exportmailMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed(){
            }
            public void MenuItemSelected(WMenuItem item){
                On_MenuItem_Selected(item);
            }
        });

        // E-file contextmenu item.
        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
        // File export entries use tags 20 to 25, matching the mail entries format by format.
        exportfileMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(20));
        exportfileMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(21));
        exportfileMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(22));
        exportfileMenu.Add("XML Document (XML)","",3,new Integer(23));
        exportfileMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(24));
        exportfileMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(25));
        exportfileMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed(){
            }
            public void MenuItemSelected(WMenuItem item){
                On_MenuItem_Selected(item);
            }
        });

        // E-print contextmenu item.
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        // Program export offers only three formats, tagged 40 to 42.
        exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
        exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
        exportprgMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed(){
            }
            public void MenuItemSelected(WMenuItem item){
                On_MenuItem_Selected(item);
            }
        });


        // Toolbar.
        m_pToolBar  = new WToolBar();
        m_pToolBar.setSize(1000,22);
        m_pToolBar.setLocation(0,0);
        m_pToolBar.setImageList(imageListSmall);
        // Print and preview carry tags 1 and 2; each dropdown button carries the same tag as the
        // first entry of its menu, so a click passed on to On_ToolBarItem_Clicked gives the same
        // type as that entry.
        m_pToolBar.getItems().Add("print", 0, new Integer(1));
        m_pToolBar.getItems().Add("printprv", 1, new Integer(2));
        // Separator between the print buttons and the export buttons.
        m_pToolBar.getItems().Add(true);
        m_pToolBar.getItems().Add("exportmail", 2, exportmailMenu, new Integer(30));
        m_pToolBar.getItems().Add("exportfile", 3, exportfileMenu, new Integer(20));
        m_pToolBar.getItems().Add("exportprg", 4, exportprgMenu, new Integer(40));        
        // Text must be set before the tooltip IDs below so they can be resolved through it.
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

        // Grid control
        m_pGrid = new WGridControl();
        // The grid sits below the date row and the submit button.
        m_pGrid.setSize(800,528);
        m_pGrid.setLocation(13,64);
        m_pGrid.setAnchorStyle(15);
        m_pGrid.addGridListener(new WGridAdapter(){
            public void OnRowDoubleClicked(DataRowView dr){
                On_m_pGrid_RowDoubleClicked(dr);
            }
            public void OnMaxMinButtonPressed(boolean maximized){
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }
        });

        // Submit button.
        m_pSubmit = new WButton();
        m_pSubmit.setSize(90,24);
        m_pSubmit.setLocation(600,14);
        // Each SetTextInfo call pairs a default text with a text ID resolved through the settings'
        // text source.
        m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
        m_pSubmit.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){    
                On_m_pSubmit_Clicked();            
            }
        });

        // StartDate label.
        mt_StartDate = new WLabel();
        mt_StartDate.setSize(150,20);
        mt_StartDate.setLocation(16,16);
        mt_StartDate.setTextAlign(3);
        mt_StartDate.SetTextInfo("Perioodi algus","1",m_pSettings.getWText());

        // StartDate date/time.
        m_pStartDate = new WDateTime();
        m_pStartDate.setSize(90,20);
        m_pStartDate.setLocation(168,16);

        // EndDate label.
        mt_EndDate = new WLabel();
        mt_EndDate.setSize(150,20);
        mt_EndDate.setLocation(264,16);
        mt_EndDate.setTextAlign(3);
        mt_EndDate.SetTextInfo("Perioodi lõpp","2",m_pSettings.getWText());

        // EndDate date/time.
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

    /// <summary>
    /// Is called when toolbar items has been clicked.
    /// </summary>
    /// <param name="item">Toolbar item.</param>
    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        // Items without a tag do nothing; any tag is expected to be an Integer, otherwise the cast
        // throws.
        if(item.getTag() != null){
            Print(((Integer)item.getTag()).intValue());
        }
    }

    /// <summary>
    /// Is called when contextmenu item has been selected.
    /// </summary>
    /// <param name="item">Contextmenu item.</param>
    private void On_MenuItem_Selected(WMenuItem item)
    {
        // Same dispatch as the toolbar handler, so menu entry tags and toolbar tags share one set
        // of print types.
        if(item.getTag() != null){
            Print(((Integer)item.getTag()).intValue());
        }
    }

    /// <summary>
    /// Is called when data is available for GUI.
    /// </summary>
    /// <param name="ds">Dataset.</param>
    public void OnDataAvailable(DataSet ds)
    {
        try{
            // Inputs are unlocked before the error check so the user can run a new query even when
            // this result reports an error.
            m_pSubmit.setEnabled(true);
            m_pStartDate.setEnabled(true);
            m_pEndDate.setEnabled(true);

            dsDoc = ds;

            // Process errors.
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                return;
            }

            // Only the "Detail" table is shown; other tables stay in dsDoc for Print.
            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));

            // An empty result leaves printing and export disabled.
            if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
                m_pToolBar.setEnabled(true);
            }
        }
        catch(Exception x){
            // Any exception thrown while handling the result is shown through the shared error
            // form instead of escaping the callback.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /// <summary>
    /// Is called when "Submit" button has been clicked.
    /// </summary>
    private void On_m_pSubmit_Clicked()
    {
        try{
            Date startDate = m_pStartDate.getValue();
            Date endDate = m_pEndDate.getValue();

            // Query invoices asynchronously, results are delivered to OnDataAvailable.
            m_pDataEng.Invoices_Sales_async(startDate,endDate,this);

            // These run only after the request is issued; if that call throws, they are skipped
            // and the previous rows and enabled controls remain.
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
    /// Is called when user doubleclicks grid row.
    /// </summary>
    /// <param name="dr">Selected row.</param>
    private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
    {
        try{
            // DLG1 selects the form to open and DLG2 is passed to that form as its argument.
            String dlg1 = String.valueOf(dr.get("DLG1"));
            String dlg2 = String.valueOf(dr.get("DLG2")); 

            // Only the exact value "A" opens the service invoice form; any other value opens the
            // material invoice form.
            if(dlg1.equals("A")){
                _WInternalFrame iFrame = new _WInternalFrame();
                // The new frame is placed on the main form's shared desktop pane and maximized
                // before the form is built, and it is shown only after the form has been added.
                JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
                deskPane.add(iFrame);
                deskPane.getDesktopManager().maximizeFrame(iFrame); // maximizes the frame
                wfrm_o_Invoice_Service frm = new wfrm_o_Invoice_Service(iFrame,m_pSettings,dlg2);
                iFrame.add(frm);
                iFrame.setVisible(true);                
            }
            else{
                _WInternalFrame iFrame = new _WInternalFrame();
                JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
                deskPane.add(iFrame);
                deskPane.getDesktopManager().maximizeFrame(iFrame); // maximizes the frame
                wfrm_o_Invoice_Material frm = new wfrm_o_Invoice_Material(iFrame,m_pSettings,dlg2);
                iFrame.add(frm);
                iFrame.setVisible(true);
            }
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /// <summary>
    /// Is called when grid maximize/minimize button has been pressed.
    /// </summary>
    /// <param name="maximized">True if grid is maximized.</param>
    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        // The grid and the shared m_pGridMaxMinData are passed together with the new state.
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
    }

    /// <summary>
    /// Reprints specified document.
    /// </summary>
    /// <param name="type">Print export type. Refer to WPrintExport class fileds.</param>
    private void Print(int type)
    {                
        // The wait cursor is reset after the try and catch, so an exception during export does not
        // leave it showing.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try{                        
            if(dsDoc != null){                        
                DataSet dsPrint = null;
                // We need to remove all exept printong items from dataset, they may change with filtering && sorting.
                DataView dv = m_pGrid.getFocusedView().getDataSource();
                // The "Header" table name is passed with dsDoc when the view rows are turned into
                // the dataset used for printing.
                dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});

                // This ID list is passed unchanged to WPrintExport along with the report file
                // name.
                String texts = "47,49,785,308,11,12,13,14,309,311,4";
                
                WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_invoicesSales.rpt",texts);
                // The type is the item tag from the toolbar or a menu, for example 21 from the
                // file menu's XLS entry.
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
            // Main View
            m_pGrid.setWText(m_pSettings.getWText());
            // The column order below sets the indexes used for the footers: 0 TYPE, 1 DNR, 2 KUUP,
            // 3 KLTNIMI, 4 SUMMA, 5 KMAKS, 6 EMAKS, 7 KOKKU, 8 FNR, 9 OBJ.
            m_pGrid.getMainView().setShowMaximizeForMainView(true);            
            // The last argument of each AddColumn names the field bound from the "Detail" table,
            // so it must match the column names the data engine returns.
            m_pGrid.getMainView().getColumns().AddColumn("",20,"TYPE");            
            m_pGrid.getMainView().getColumns().AddColumn("Arve nr.","11",100,"DNR");
            m_pGrid.getMainView().getColumns().AddColumn("Kuupäev","12",65,"KUUP",1);
            m_pGrid.getMainView().getColumns().AddColumn("Klient","13",209,"KLTNIMI");            
            // Money columns use the "f2" format.
            m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"SUMMA", 3, "f2");            
            m_pGrid.getMainView().getColumns().AddColumn("Käibemaks","15",83,"KMAKS", 3, "f2");
            m_pGrid.getMainView().getColumns().AddColumn("Ettemaks","16",83,"EMAKS", 3, "f2");
            m_pGrid.getMainView().getColumns().AddColumn("Kokku","4",100,"KOKKU", 3, "f2");
            m_pGrid.getMainView().getColumns().AddColumn("Faktuurarve","17",100,"FNR");   
            m_pGrid.getMainView().getColumns().AddColumn("Objekt","53",200,"OBJ");
            // Footer indexes depend on the AddColumn order above; inserting or moving a column
            // without updating them puts the footers on the wrong columns.
            m_pGrid.getMainView().getColumns().get(1).setFooterType(2);            
            // Columns 4 to 7 (SUMMA, KMAKS, EMAKS, KOKKU) share footer type 3; the invoice number
            // column 1 uses type 2.
            m_pGrid.getMainView().getColumns().get(4).setFooterType(3);            
            m_pGrid.getMainView().getColumns().get(5).setFooterType(3);
            m_pGrid.getMainView().getColumns().get(6).setFooterType(3);
            m_pGrid.getMainView().getColumns().get(7).setFooterType(3);
        }
        catch(Exception x){
            // Errors while setting up columns are reported here rather than thrown, so the
            // constructor still finishes with a partly built grid.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }
}
