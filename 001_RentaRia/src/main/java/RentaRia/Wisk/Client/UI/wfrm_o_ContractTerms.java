/*
 * Loads a customer's contract terms on request, shows them on screen, and prints or exports what
 * the grid shows. The constructor builds the controls and the grid and disables the toolbar. The
 * submit button calls `ContractTerms_async(this)` on the data engine, then clears the grid and
 * disables submit and the toolbar. The engine later calls `OnDataAvailable`, which fills the
 * read-only header fields from the "Header" table, binds the "Detail" table to the grid and
 * enables the toolbar only when there are detail rows. Each toolbar button and export menu entry
 * carries an `Integer` tag, and `Print` hands that tag to `WPrintExport` as the output type.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WTextEdit;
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

public class wfrm_o_ContractTerms extends _WPanel implements IDataAvailable
{
    /**
     * Settings object shared with every control, the data engine, the error dialogs and the print
     * exporter.
     */
    private wclSettings   m_pSettings       = null;
    /**
     * Data engine built from the same settings in the constructor; it runs the asynchronous
     * contract-terms request.
     */
    private wcl_o          m_pDataEng       = null;
    /**
     * Last `DataSet` delivered to `OnDataAvailable`; it stays null until the first reply, and
     * `Print` does nothing while it is null.
     */
    private DataSet         dsDoc           = null;
    private WToolBar            m_pToolBar      = null;
    private WGridControl        m_pGrid         = null;
    private WButton             m_pSubmit       = null;
    private WLabel mt_ContractNr = null;
    private WTextEdit  m_pContractNr = null;
    private WLabel mt_CreditLimit = null;
    private WTextEdit  m_pCreditLimit = null;
    private WLabel mt_FixedCreditLimit = null;
    private WTextEdit  m_pFixedCreditLimit = null;
    private WLabel mt_ServPriceListNr = null;
    private WTextEdit  m_pServPriceListNr = null;
    private WLabel mt_ProdPriceListNr = null;
    private WTextEdit  m_pProdPriceListNr = null;
    private WLabel mt_PromptInDays = null;
    private WTextEdit  m_pPromptInDays = null;
    private WLabel mt_FixedPaymentDate = null;
    private WCheckBox  m_pFixedPaymentDate = null;
    private WLabel mt_StockVisible = null;
    private WCheckBox  m_pStockVisible = null;
    /**
     * State handed to `_UI_Utils.MaximizeMinimizeGrid` on every max/min press; it lives as long as
     * the panel, so successive presses share it.
     */
    private Hashtable m_pGridMaxMinData  = new Hashtable();


    /**
     * Takes the settings, plus an optional frame that also receives this panel's toolbar; a null
     * frame just skips that hand-over.
     */
    public wfrm_o_ContractTerms(wclSettings settings,WFrame frame) throws Exception
    {
        m_pSettings = settings;
        m_pDataEng = new wcl_o(m_pSettings);
        // `InitUI` must run before `InitGrid`, because `InitGrid` configures the `m_pGrid`
        // instance that `InitUI` creates.
        InitUI();
        InitGrid();
        if(frame != null){
            frame.setToolBar(m_pToolBar);
        }
        // The toolbar starts disabled so print and export cannot run before a reply with detail
        // rows has arrived.
        m_pToolBar.setEnabled(false);
    }

    private void InitUI() throws Exception
    {
        // A null layout means every control below is placed by fixed pixel size and location.
        this.setLayout(null);
        this.setSize(830,608);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        // Order matters: toolbar items pick these images by index, so print=0, print preview=1,
        // mail export=2, file export=3, program export=4.
        ImageList imageListSmall = new ImageList(16,16);
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

        // Format icons for the three export menus, indexed 0 to 4; the TSV entries reuse index 4,
        // the CSV icon, because only five images are loaded.
        ImageList imageListExt = new ImageList(16,16);
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));

        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // The last argument is the tag that `On_MenuItem_Selected` passes to `Print`; this menu
        // uses 30 to 35, the file menu 20 to 25 and the program menu 40 to 42.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
        exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
        exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
        // Closing the menu needs no action; a chosen entry is forwarded so its tag reaches
        // `Print`.
        exportmailMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed()
            {
            }
            public void MenuItemSelected(WMenuItem item)
            {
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
        exportfileMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed()
            {
            }
            public void MenuItemSelected(WMenuItem item)
            {
                On_MenuItem_Selected(item);
            }
        });

        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        // This menu offers only three formats (PDF, XLS, DOC), with tags 40 to 42.
        exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
        exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
        exportprgMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed()
            {
            }
            public void MenuItemSelected(WMenuItem item)
            {
                On_MenuItem_Selected(item);
            }
        });

        //m_pToolBar
        m_pToolBar = new WToolBar();
        m_pToolBar.setSize(1000,22);
        m_pToolBar.setLocation(0,0);
        m_pToolBar.setImageList(imageListSmall);
        //--- Buttons
        m_pToolBar.getItems().Add("print",0,new Integer(1));
        // The third argument of each `Add` is the image index and the last is the tag that
        // `On_ToolBarItem_Clicked` forwards to `Print`.
        m_pToolBar.getItems().Add("printprv",1,new Integer(2));
        m_pToolBar.getItems().Add(true);
        // These dropdown buttons carry the same tag as their menu's first entry, so clicking the
        // mail-export button itself calls `Print(30)`, the same as choosing its PDF entry.
        m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
        m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
        m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
        m_pToolBar.setWText(m_pSettings.getWText());
        // Tool tips are given as text IDs rather than literal text; the toolbar received the
        // settings' `WText` on the line above.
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

        // The grid sits below the three columns of header fields, which occupy y=16 to y=84.
        m_pGrid = new WGridControl();
        m_pGrid.setSize(800,480);
        m_pGrid.setLocation(13,112);
        m_pGrid.setAnchorStyle(15);

        // The grid's maximize/minimize button, switched on in `InitGrid`, is routed to
        // `On_m_pGrid_MaxMinButtonPressed`.
        m_pGrid.addGridListener(new WGridAdapter()
        {
            public void OnMaxMinButtonPressed(boolean maximized)
            {
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }
        });

        //--- m_pSubmit ---------------------
        m_pSubmit = new WButton();
        m_pSubmit.setSize(90,24);
        m_pSubmit.setLocation(712,14);
        // The caption is given as fallback text plus text ID "3", resolved through the settings'
        // `WText` like the other labels.
        m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
        m_pSubmit.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                On_m_pSubmit_Clicked();
            }
        });

    // Each header value is a label/field pair: labels are 150 px wide at x=16, 280 and 488, with
    // their fields just to the right; all fields are read-only because the panel only displays the
    // reply.
    mt_ContractNr = new WLabel();
        mt_ContractNr.setSize(150,20);
        mt_ContractNr.setLocation(16,16);
        mt_ContractNr.setTextAlign(3);
        mt_ContractNr.SetTextInfo("Lepingu number","1142",m_pSettings.getWText());
        m_pContractNr = new WTextEdit();
        m_pContractNr.setSize(100,20);
        m_pContractNr.setLocation(168,16);
        m_pContractNr.setReadOnly(true);


    mt_CreditLimit = new WLabel();
        mt_CreditLimit.setSize(150,20);
        mt_CreditLimit.setLocation(16,40);
        mt_CreditLimit.setTextAlign(3);
        mt_CreditLimit.SetTextInfo("Krediidi limiit","205",m_pSettings.getWText());
        m_pCreditLimit = new WTextEdit();
        m_pCreditLimit.setSize(100,20);
        m_pCreditLimit.setLocation(168,40);
        m_pCreditLimit.setReadOnly(true);


    mt_FixedCreditLimit = new WLabel();
        mt_FixedCreditLimit.setSize(150,20);
        mt_FixedCreditLimit.setLocation(16,64);
        mt_FixedCreditLimit.setTextAlign(3);
        mt_FixedCreditLimit.SetTextInfo("Fiks. krediidi limiit","797",m_pSettings.getWText());
        m_pFixedCreditLimit = new WTextEdit();
        m_pFixedCreditLimit.setSize(100,20);
        m_pFixedCreditLimit.setLocation(168,64);
        m_pFixedCreditLimit.setReadOnly(true);


    mt_ServPriceListNr = new WLabel();
        mt_ServPriceListNr.setSize(150,20);
        mt_ServPriceListNr.setLocation(280,16);
        mt_ServPriceListNr.setTextAlign(3);
        mt_ServPriceListNr.SetTextInfo("Teenuste hinnakirja nr.","798",m_pSettings.getWText());
        m_pServPriceListNr = new WTextEdit();
        m_pServPriceListNr.setSize(40,20);
        m_pServPriceListNr.setLocation(432,16);
        m_pServPriceListNr.setReadOnly(true);


    mt_ProdPriceListNr = new WLabel();
        mt_ProdPriceListNr.setSize(150,20);
        mt_ProdPriceListNr.setLocation(280,40);
        mt_ProdPriceListNr.setTextAlign(3);
        mt_ProdPriceListNr.SetTextInfo("Materjalide hinnakirja nr.","799",m_pSettings.getWText());
        m_pProdPriceListNr = new WTextEdit();
        m_pProdPriceListNr.setSize(40,20);
        m_pProdPriceListNr.setLocation(432,40);
        m_pProdPriceListNr.setReadOnly(true);


    mt_PromptInDays = new WLabel();
        mt_PromptInDays.setSize(150,20);
        mt_PromptInDays.setLocation(280,64);
        mt_PromptInDays.setTextAlign(3);
        mt_PromptInDays.SetTextInfo("Maksetähtaeg päevades","203",m_pSettings.getWText());
        m_pPromptInDays = new WTextEdit();
        m_pPromptInDays.setSize(40,20);
        m_pPromptInDays.setLocation(432,64);
        m_pPromptInDays.setReadOnly(true);


    // The two yes/no terms use read-only check boxes, set from the header strings in
    // `OnDataAvailable`.
    mt_FixedPaymentDate = new WLabel();
        mt_FixedPaymentDate.setSize(150,20);
        mt_FixedPaymentDate.setLocation(488,16);
        mt_FixedPaymentDate.setTextAlign(3);
        mt_FixedPaymentDate.SetTextInfo("Fiks. maksekuupäev","800",m_pSettings.getWText());
        m_pFixedPaymentDate = new WCheckBox();
        m_pFixedPaymentDate.setSize(30,20);
        m_pFixedPaymentDate.setLocation(640,16);
        m_pFixedPaymentDate.setReadOnly(true);


    mt_StockVisible = new WLabel();
        mt_StockVisible.setSize(150,20);
        mt_StockVisible.setLocation(488,40);
        mt_StockVisible.setTextAlign(3);
        mt_StockVisible.SetTextInfo("Näeb materjali jääki","801",m_pSettings.getWText());
        m_pStockVisible = new WCheckBox();
        m_pStockVisible.setSize(30,20);
        m_pStockVisible.setLocation(640,40);
        m_pStockVisible.setReadOnly(true);

        // All controls are added to the panel, including the toolbar, even when it was also handed
        // to a frame.
        this.add(m_pToolBar);
        this.add(m_pGrid);
        this.add(m_pSubmit);
        this.add(mt_ContractNr);
        this.add(m_pContractNr);
        this.add(mt_CreditLimit);
        this.add(m_pCreditLimit);
        this.add(mt_FixedCreditLimit);
        this.add(m_pFixedCreditLimit);
        this.add(mt_ServPriceListNr);
        this.add(m_pServPriceListNr);
        this.add(mt_ProdPriceListNr);
        this.add(m_pProdPriceListNr);
        this.add(mt_PromptInDays);
        this.add(m_pPromptInDays);
        this.add(mt_FixedPaymentDate);
        this.add(m_pFixedPaymentDate);
        this.add(mt_StockVisible);
        this.add(m_pStockVisible);
        
        
    }

    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        // Items without a tag do nothing; a tagged item is unboxed, so the print button calls
        // `Print(1)`.
        if(item.getTag() != null){
            Print((Integer)item.getTag());
        }
    }

    private void On_MenuItem_Selected(WMenuItem item)
    {
        // Same routing as the toolbar: the mail-export XLS entry, for example, calls `Print(31)`.
        if(item.getTag() != null)
         {
            Print((Integer)item.getTag());
        }
    }

    /// <summary>
    /// AsyncOperation method.
    /// </summary>
    public void OnDataAvailable(DataSet ds)
    {
        // Submit is re-enabled first, so the user can request again even when the reply is an
        // error and the method returns early below.
        try{
            m_pSubmit.setEnabled(true);
            dsDoc = ds;
            // When the helper reports an error or info result, the method stops: the grid stays
            // cleared from the submit and the toolbar stays disabled.
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                return;
            }

            // The reply must contain a "Detail" table; its columns are bound by the names set up
            // in `InitGrid`.
            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));

            // Header values are read by column name through `_DataRowHelper` on the "Header"
            // table, using index 0.
            _DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
            m_pContractNr.setText(dr.getString("CONT_NR"));
            m_pCreditLimit.setText(dr.getString("KRELIM"));
            m_pFixedCreditLimit.setText(dr.getString("FKRELIM"));
            m_pServPriceListNr.setText(dr.getString("T_HK_NR"));
            m_pProdPriceListNr.setText(dr.getString("M_HK_NR"));
            m_pPromptInDays.setText(dr.getString("MTAEG"));
            // `Boolean.parseBoolean` yields true only for the text "true", ignoring case; any
            // other string, including null, leaves the box unchecked.
            m_pFixedPaymentDate.setChecked(Boolean.parseBoolean(dr.getString("FK")));
            m_pStockVisible.setChecked(Boolean.parseBoolean(dr.getString("JAAK")));

            // With zero detail rows the toolbar stays disabled, so an empty result cannot be
            // printed or exported.
            if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
                m_pToolBar.setEnabled(true);
            }
        }
        catch(Exception x){
            // Any failure while filling the panel is shown in the error dialog; submit has already
            // been re-enabled by then.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    private void On_m_pSubmit_Clicked()
    {
        try{
            // The request is started before the controls are reset; if starting it throws, the
            // catch shows the error and the grid and buttons keep their previous state.
            m_pDataEng.ContractTerms_async(this);
            // The cast picks the `DataTable` overload of `setDataSource` so the old rows are
            // removed while the request runs.
            m_pGrid.getMainView().setDataSource((DataTable)null);
            // Submit stays disabled until `OnDataAvailable` re-enables it, so only one request can
            // be pending from this panel.
            m_pSubmit.setEnabled(false);
            m_pToolBar.setEnabled(false);
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        // Passes the panel's shared state so the helper can switch between the maximized and
        // normal grid layouts.
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
    }

    /**
     * `type` is the tag of the chosen toolbar item or menu entry, for example 1 from the print
     * button or 24 from the CSV file export.
     */
    private void Print(int type)
    {
        // The wait cursor is reset after the try/catch, so it is restored whether the export
        // succeeds or an exception is shown.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try{
            if(dsDoc != null)
            {
            DataSet dsPrint = null;
            
            // Rows come from the grid view that has focus rather than from `dsDoc` directly,
            // combined with a copy of the "Header" table into one `DataSet` for the report.
            DataView dv = m_pGrid.getFocusedView().getDataSource();
            dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[] {"Header"});
                            
            // Text IDs for the report; they include the IDs of the header labels (205, 797, 203,
            // 798, 799, 800, 801) and of the grid captions (83, 202, 60).
            String texts = "779,205,797,203,798,799,800,801,308,57,83,202,60,91";
            WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_contractTerms.rpt",texts);
            // `WPrintExport` decides from `type` whether to print, preview or export, and in which
            // format.
            exp.DoPrintExport(type);                
            }
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Called from the constructor right after `InitUI`; errors are shown in the error dialog
     * instead of being thrown, so the panel is still built.
     */
    private void InitGrid()
    {
        try{
            m_pGrid.setWText(m_pSettings.getWText());
            m_pGrid.getMainView().setShowMaximizeForMainView(true);
            // Arguments are caption, caption text ID, width in pixels and the "Detail" column the
            // field binds to; the five "Kood" columns bind G, AG, TG, KOOD and POS.
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57+'1'",55,"G");
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57+'2'",55,"AG");
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57+'3'",55,"TG");
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57+'4'",100,"KOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57+'5'",55,"POS");
            m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",280,"NIMETUS");
            // The discount and price columns take two extra arguments, a number and a format
            // string ("f3" and "f2").
            m_pGrid.getMainView().getColumns().AddColumn("Sood.","202",60,"ALENUS",3,"f3" );
            m_pGrid.getMainView().getColumns().AddColumn("Hind","60",100,"HIND",3,"f2");
            m_pGrid.getMainView().setShowFooter(false);
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }
}
