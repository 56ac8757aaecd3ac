/*
 * Provides the editing window for one order document: a header of fields, a grid of detail rows,
 * totals, and a toolbar for printing, export, document actions and price-offer conversion. The
 * wcl_i_Order engine holds the open document on the server side, while dsDoc mirrors it on this
 * side. Grid events go through AddRow, UpdateRow and DeleteRow to that engine, and each reply's
 * Header row is copied into dsDoc before SetHeaderSums shows the totals. No server document exists
 * until the first grid row is added, because AddRow then calls NewDocument with the header fields.
 * Before the current document is replaced, printed or disposed, UpdateHeader sends any unsaved
 * header edits.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.Editors.WButtonEditEditor;
import RentaRia.UI.Controls.Grid.Editors.WNumericEditEditor;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridColumn;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WButtonEdit;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WControl;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WTabBar;
import RentaRia.UI.Controls.WTabBarItem;
import RentaRia.UI.Controls.WTabListener;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.WToolBarListener;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Common;
import RentaRia.Wisk.Client.Data.wcl_i_Order;
import RentaRia.Wisk.Client.Data.wcl_i_PriceOffer;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * As an IDisposable, its owner calls Dispose when closing it. Dispose saves pending header edits,
 * then releases the engine and the child controls.
 */
public class wfrm_i_Order extends JPanel implements IDisposable
{
    //--- Document state -------------------------------------------------------
    private JInternalFrame m_pIFrame = null;
    /**
     * Supplies the text table through getWText for every caption, tooltip and prompt, and is
     * passed to every engine and dialog this panel creates.
     */
    private wclSettings    m_pSettings = null;
    /**
     * Holds the dataset of the shown document, with "Header" and "Detail" tables. It is null when
     * nothing is loaded, and UpdateHeader skips its work in that case.
     */
    private DataSet        dsDoc       = null;
    /**
     * Engine owned by this panel; it tracks the open document through getIsDocumentOpen and is
     * disposed in Dispose.
     */
    private wcl_i_Order    m_pDataEng  = null;
    /**
     * Read by UpdateHeader, which sends header edits only while this is false. It is kept in step
     * with the controls by SetReadOnly.
     */
    private boolean        m_ReadOnly       = true;
    /**
     * Set once in the constructor from the permissions row. SetReadOnly enables the confirm button
     * only when this is true.
     */
    private boolean        m_ConfirmOrder   = false;
    //--------------------------------------------------------------------------
    private WControl          m_pPanel        = null;
    private WToolBar          m_pToolBar      = null;
    /**
     * Detail-row grid whose data source is always the "Detail" table of dsDoc or of the template.
     */
    private WGridControl      m_pGrid         = null;
    /**
     * The selected tab's tag ("1" to "4") decides which grid columns show and which material
     * search type GetMaterial uses.
     */
    private WTabBar           m_pTabBar       = null;
    
    /**
     * Sits at the same spot as mt_ConfirmedInfo. Callers show one and hide the other, depending on
     * whether the order is confirmed.
     */
    private WButton           m_pConfirm      = null;
    private WButtonEdit       m_pDocumentNr   = null;
    private WTextEdit         m_pOriginalNr   = null;
    private WDateTime         m_pDate         = null;
    private WDateTime         m_pExecDate     = null;
    /**
     * Not editable; its text is set only from the currency dialog or a loaded header.
     */
    private WButtonEdit       m_pCurrencyCode = null;
    /**
     * Its value divides the material prices in GetMaterial, and it is sent to the server in
     * NewDocument and UpdateHeader.
     */
    private WNumericEdit      m_pCurrencyRate = null;
    /**
     * Customer code and name are always read-only. They come from GetCustomerData for a new
     * document or from the header of a loaded one.
     */
    private WTextEdit         m_pCustomerCode = null;
    private WTextEdit         m_pCustomerName = null;
    private WTextEdit         m_pAddress      = null;
    private WTextEdit         m_pEmail        = null;
    /**
     * The four total fields are read-only and are written only by PrepareNew (zeros) and
     * SetHeaderSums.
     */
    private WNumericEdit      m_pSumWithoutVAT= null;
    private WNumericEdit      m_pVATPercent   = null;
    private WNumericEdit      m_pVATSum       = null;
    private WNumericEdit      m_pTotal        = null;
    private WTextEdit         m_pInfo         = null;
    private WTextEdit         m_pCreator      = null;
    
    private WLabel            mt_DocumentNr   = null;
    private WLabel            mt_OriginalNr   = null;
    private WLabel            mt_Date         = null;
    private WLabel            mt_ExecDate     = null;
    private WLabel            mt_Currency     = null;
    private WLabel            mt_CurrencyRate = null;
    private WLabel            mt_Customer     = null;
    private WLabel            mt_Address      = null;
    private WLabel            mt_Email        = null;
    private WLabel            mt_SumWithoutVAT= null;
    private WLabel            mt_VAT          = null;
    private WLabel            mt_VATPercent   = null;
    private WLabel            mt_Total        = null;
    private WLabel            mt_Info         = null;
    private WLabel            mt_Creator      = null;
    /**
     * Label shown instead of the confirm button when a loaded order is already confirmed.
     */
    private WLabel            mt_ConfirmedInfo= null;
    
    /**
     * State table passed to _UI_Utils.MaximizeMinimizeGrid on each maximize or minimize press.
     */
    private Hashtable m_pGridMaxMinData = new Hashtable();
    
    /* -------------------------------------------------------------------------
     * ...P U B L I C ... M E T H O D S ...
    --------------------------------------------------------------------------*/
    public wfrm_i_Order(JInternalFrame iframe,wclSettings settings) throws Exception
    {
        // Construction order matters: InitUI must build the toolbar before the permission check
        // looks up "priceoffer". The permissions must also be read before PrepareNew, because
        // SetReadOnly(false) inside it checks m_ConfirmOrder.
        m_pIFrame = iframe;
        m_pSettings = settings;
        // One engine instance serves this panel for its whole life, including every document
        // opened later.
        this.m_pDataEng = new wcl_i_Order(this.m_pSettings);

        // Build UI
        this.InitUI();

        // Get permissions
        wclSecurity sec = new wclSecurity(this.m_pSettings);
        // Only row 0 of the "Permissions" table is consulted.
        DataSet     dsPermissions = sec.GetPermissions();
        DataRow drPerm = dsPermissions.getTables().get("Permissions").getRows().get(0);
        // The same flag value, 1048576, is checked against each of the two permission columns. A
        // pass here lets SetReadOnly enable the confirm button later.
        if (sec.IsAllowed(drPerm.get("wcl_In_Orders"),1048576)){
            this.m_ConfirmOrder = true;
        }
        // The price-offer conversion button follows the price-offer permission rather than the
        // order one.
        if (sec.IsAllowed(drPerm.get("wcl_In_PriceOffers"),1048576)){
            this.m_pToolBar.getItems().get("priceoffer").setEnabled(true);
        }
        else{
            this.m_pToolBar.getItems().get("priceoffer").setEnabled(false);
        }

        // Sets a title with no document number; PrepareNew then sets it again once the template is
        // shown.
        this.SetTexts("");
        this.PrepareNew();        
    }
    
    /* -------------------------------------------------------------------------
     * ...P U B L I C ... M E T H O D S ...
    --------------------------------------------------------------------------*/
    public void Dispose()
    {
        // Update header in database
        this.UpdateHeader();
        
        // Clean engine
        this.m_pDataEng.Dispose(true);

        // Clean up Window. Release all resources
        for (int i=0;i<this.getComponentCount();i++){
            // First pass disposes IDisposable controls added straight to this panel, such as the
            // toolbar and the main panel.
            if (this.getComponent(i) instanceof IDisposable){                
                ((IDisposable)this.getComponent(i)).Dispose();
            }           
        }
        // Second pass reaches the grid, tab bar, edits and labels, which sit on m_pPanel rather
        // than on this panel.
        for (int i=0;i<this.m_pPanel.getComponentCount();i++){
            if (this.m_pPanel.getComponent(i) instanceof IDisposable){                
                ((IDisposable)this.m_pPanel.getComponent(i)).Dispose();
            }           
        }
    }
    
    /* -------------------------------------------------------------------------
     * ...P R I V A T E ... M E T H O D S ...
    --------------------------------------------------------------------------*/
    private void InitUI() throws Exception
    {
        // With no layout manager, every control below is placed by explicit setLocation and
        // setSize calls.
        this.setLayout(null);
        this.setSize(1007,635);        
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        
        // Internal frame settings
        m_pIFrame.setClosable(true);
        // The frame passed to the constructor gets close, maximize, iconify and resize abilities
        // here; its title is set later by SetTexts.
        m_pIFrame.setMaximizable(true);
        m_pIFrame.setIconifiable(true);
        m_pIFrame.setResizable(true);
        
        // Main panel
        this.m_pPanel = new WControl();
        this.m_pPanel.setLayout(null);
        this.m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // Starts at y=24 so that the 22-pixel-high toolbar at y=0 sits above it. Its height is the
        // panel height minus 24, so 635 gives 611.
        this.m_pPanel.setLocation(0,24);
        this.m_pPanel.setSize(this.getWidth(),this.getHeight() - 24);
        this.m_pPanel.setAnchorStyle(15);        
        this.m_pPanel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        
        // Build image lists for buttons -----------------------------
        ImageList imageListSmall = new ImageList(16,16);
        // The trailing index comments are the image indexes that the toolbar Add calls below pass
        // as their second argument.
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));    // 0
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif"))); // 1        
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif"))); // 2        
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif"))); // 3
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));  // 4
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DocNew.gif"))); // 5
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DocEdit.gif")));// 6
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DocDel.gif")));   // 7
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Custom1.gif"))); // 8

        ImageList imageListExt = new ImageList(16,16);
        // These indexes are the third argument of each context-menu Add call below.
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif"))); // 0
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif"))); // 1
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif"))); // 2
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif"))); // 3
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif"))); // 4
        
        
        // Build menus -----------------------------
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // The Integer tag of each item becomes the print type that On_MenuItem_Selected passes to
        // Print. The mail items are 30 to 35.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)",         "",0,new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)",       "",1,new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)",        "",2,new Integer(32));
        exportmailMenu.Add("XML Document (XML)",                   "",3,new Integer(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)",    "",4,new Integer(34));
        // TSV reuses image 4, the CSV icon, because the list has no fifth image.
        exportmailMenu.Add("Tab Separated Values File (TSV)",      "",4,new Integer(35));
        exportmailMenu.addContextMenuListener(
            new WContextMenuListener()
            {   
                public void ContextMenuClosed() {}
                public void MenuItemSelected(WMenuItem item)
                {                
                    On_MenuItem_Selected(item);
                }
            }
        );
        // File-export items carry print types 20 to 25 and use the same handler as the mail menu.
        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
        exportfileMenu.Add("Adobe Acrobat Document (PDF)",         "",0,new Integer(20));
        exportfileMenu.Add("Microsoft Excel Document (XLS)",       "",1,new Integer(21));
        exportfileMenu.Add("Microsoft Word Document (DOC)",        "",2,new Integer(22));
        exportfileMenu.Add("XML Document (XML)",                   "",3,new Integer(23));
        exportfileMenu.Add("Comma Separated Values File (CSV)",    "",4,new Integer(24));
        exportfileMenu.Add("Tab Separated Values File (TSV)",     "",4,new Integer(25));
        exportfileMenu.addContextMenuListener(
            new WContextMenuListener()
            {   
                public void ContextMenuClosed() {}
                public void MenuItemSelected(WMenuItem item)
                {                
                    On_MenuItem_Selected(item);
                }
            }
        );
        // Program-export items carry print types 40 to 42 and offer only three formats.
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        exportprgMenu.Add("Adobe Acrobat Document (PDF)",         "",0,new Integer(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)",       "",1,new Integer(41));
        exportprgMenu.Add("Microsoft Word Document (DOC)",        "",2,new Integer(42));
        exportprgMenu.addContextMenuListener(
            new WContextMenuListener()
            {   
                public void ContextMenuClosed() {}
                public void MenuItemSelected(WMenuItem item)
                {                
                    On_MenuItem_Selected(item);
                }
            }
        );

        
        // Toolbar
        this.m_pToolBar = new WToolBar();
        this.m_pToolBar.setSize(1000,22);
        this.m_pToolBar.setLocation(0,0);        
        this.m_pToolBar.setImageList(imageListSmall);
        // Each item is later found by this same string through getItems().get, and
        // On_ToolBarItem_Clicked dispatches on the tag string.
        this.m_pToolBar.getItems().Add("print",0,"print");
        this.m_pToolBar.getItems().Add("printprv",1,"printprv");
        this.m_pToolBar.getItems().Add(true); // # Separator
        // The three export items carry their context menus; a plain click on them is still handled
        // by On_ToolBarItem_Clicked.
        this.m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,"exportmail");
        this.m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,"exportfile");        
        this.m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,"exportprg");
        this.m_pToolBar.getItems().Add(true); // # Separator
        this.m_pToolBar.getItems().Add("docprenew",5,"docprenew");
        this.m_pToolBar.getItems().Add("docedit",6,"docedit");
        this.m_pToolBar.getItems().Add("docdel",7,"docdel");
        this.m_pToolBar.getItems().Add(true); // # Separator
        this.m_pToolBar.getItems().Add("priceoffer",8,"priceoffer");
        // The text table must be set before the tooltip IDs below are assigned to the items.
        this.m_pToolBar.setWText(this.m_pSettings.getWText());
        this.m_pToolBar.getItems().get("print").setToolTipTextID("1132");
        this.m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
        this.m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
        this.m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
        this.m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
        this.m_pToolBar.getItems().get("docprenew").setToolTipTextID("1137");
        this.m_pToolBar.getItems().get("docedit").setToolTipTextID("1138");
        this.m_pToolBar.getItems().get("docdel").setToolTipTextID("1139");
        this.m_pToolBar.getItems().get("priceoffer").setToolTipTextID("1430");
        this.m_pToolBar.addToolBarListener(
            new WToolBarListener()
            {   
                public void ToolBarItemClicked(final WToolBarItem item)
                {                
                    On_ToolBarItem_Clicked(item);
                }
            }
        );
        //------------------------------------------
        
        
        // Grid
        m_pGrid = new WGridControl();
        // The grid starts at y=160, directly under the tab bar at y=136 with height 24.
        m_pGrid.setSize(970,336);
        m_pGrid.setLocation(16,160);
        m_pGrid.setAnchorStyle(15);
        // The boolean each listener method returns is passed straight back to the grid. The
        // handlers return false when the server reports an error or an exception is caught.
        m_pGrid.addGridListener(
            new WGridAdapter()
            {
                public boolean OnAddRow(DataRowView dr){               
                    return AddRow(dr);
                }
                public boolean OnDeleteRow(DataRowView dr){
                    return DeleteRow(dr);
                }
                public boolean OnUpdateRow(DataRowView dr){
                    return UpdateRow(dr);
                }
                public boolean OnValidateCellValue(WGridColumn column,DataRowView dr,Object value){
                    return ValidateCellValue(column,dr,value);
                }
                public void OnMaxMinButtonPressed(boolean maximized){
                    On_m_pGrid_MaxMinButtonPressed(maximized);
                }
            }
        );
        // InitGrid must run before the tab-change call below, because that handler looks up grid
        // columns by name.
        this.InitGrid();
        
        // Tab bar
        m_pTabBar = new WTabBar();        
        m_pTabBar.setSize(970,24);
        m_pTabBar.setLocation(16,136);
        m_pTabBar.setAnchorStyle(13);
        m_pTabBar.setWText(this.m_pSettings.getWText());
        // Tags become "1", "2", "3" and "4". For the first tab, index++ yields 1 and leaves index
        // at 2.
        int index = 1;
        m_pTabBar.getTabs().Add("Koodi alusel","1233",index++ + "",0);
        m_pTabBar.getTabs().Add("Triipkoodi alusel","877",index++ + "",0);
        m_pTabBar.getTabs().Add("Tootjakoodi alusel","1716",index++ + "",0);
        m_pTabBar.getTabs().Add("Funktsionaalne grupeering - Koodi alusel","818+' - '+1233",index++ + "",0);
        // The first tab is selected before the listener is registered, so no change event fires
        // for it.
        m_pTabBar.setSelectedTab(m_pTabBar.getTabs().get(0));        
        m_pTabBar.addTabChangedListener(
            new WTabListener()
            {
                public void TabChanged(Object sender, WTabBarItem newTab,final WTabBarItem oldTab)
                {
                    On_m_pTabBar_TabChanged(sender,newTab,oldTab);
                }
            }        
        );        
        // Applies the first tab's column layout by hand; oldTab is null because there is no
        // previous tab.
        On_m_pTabBar_TabChanged(m_pTabBar,m_pTabBar.getSelectedTab(),null);
        //------------------------------------------
        
        // Confirm button
        this.m_pConfirm = new WButton();
        this.m_pConfirm.setSize(152,24);
        // The button is at the same point as mt_ConfirmedInfo (56,534) and only one of them is
        // made visible at a time.
        this.m_pConfirm.setLocation(56,534);
        this.m_pConfirm.SetTextInfo("Kinnita tellimus","1192",this.m_pSettings.getWText());
        this.m_pConfirm.setAnchorStyle(6);
        this.m_pConfirm.addClickedListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    On_m_pConfirm_Clicked();
                }
            }
        );
        
        // Other controls
        m_pDocumentNr = new WButtonEdit();
        // The button of this field opens the order search through On_m_pDocumentNr_Clicked.
        m_pDocumentNr.setSize(120,20);
        m_pDocumentNr.setLocation(168,16);
        m_pDocumentNr.addButtonClickedListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    On_m_pDocumentNr_Clicked();
                }
            }        
        );
        m_pOriginalNr = new WTextEdit();
        m_pOriginalNr.setSize(100,20);
        m_pOriginalNr.setLocation(168,40);
        m_pDate = new WDateTime();
        m_pDate.setSize(90,20);
        m_pDate.setLocation(168,64);
        m_pExecDate = new WDateTime();
        m_pExecDate.setSize(90,20);
        m_pExecDate.setLocation(168,88);
        m_pCurrencyCode = new WButtonEdit();
        m_pCurrencyCode.setSize(92,20);
        m_pCurrencyCode.setLocation(560,16);
        // Typing is blocked, so the only way to pick a currency is the button that opens the
        // currency dialog.
        m_pCurrencyCode.setEditable(false);
        m_pCurrencyCode.addButtonClickedListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    On_m_pCurrencyCode_Clicked();
                }
            }
        );
        m_pCurrencyRate = new WNumericEdit();
        m_pCurrencyRate.setSize(100,20);
        m_pCurrencyRate.setLocation(768,16);
        m_pCurrencyRate.setTextAlign(3);
        // Seven decimal places for the rate, against two for every money total.
        m_pCurrencyRate.setDecimalPlaces(7);
        m_pCurrencyRate.setSpinnersVisible(false);
        m_pCustomerCode = new WTextEdit();
        m_pCustomerCode.setSize(110,20);
        m_pCustomerCode.setLocation(560,40);
        // Kept read-only permanently; SetReadOnly never touches the customer code or name.
        m_pCustomerCode.setReadOnly(true);
        m_pCustomerName = new WTextEdit();
        m_pCustomerName.setSize(232,20);
        m_pCustomerName.setLocation(680,40);
        m_pCustomerName.setReadOnly(true);
        m_pAddress = new WTextEdit();
        m_pAddress.setSize(352,20);
        m_pAddress.setLocation(560,64);
        m_pEmail = new WTextEdit();
        m_pEmail.setSize(352,20);
        m_pEmail.setLocation(560,88);
        // The totals row sits at the bottom of the panel and is filled from the Header table by
        // SetHeaderSums.
        m_pSumWithoutVAT = new WNumericEdit();
        m_pSumWithoutVAT.setSize(100,20);
        m_pSumWithoutVAT.setLocation(472,512);        
        m_pSumWithoutVAT.setTextAlign(3);
        m_pSumWithoutVAT.setDecimalPlaces(2);
        m_pSumWithoutVAT.setSpinnersVisible(false);
        m_pSumWithoutVAT.setReadOnly(true);
        m_pSumWithoutVAT.setAnchorStyle(6);
        m_pVATPercent = new WNumericEdit();
        m_pVATPercent.setSize(54,20);
        m_pVATPercent.setLocation(384,536);
        m_pVATPercent.setTextAlign(3);
        m_pVATPercent.setDecimalPlaces(2);
        m_pVATPercent.setSpinnersVisible(false);
        m_pVATPercent.setReadOnly(true);
        m_pVATPercent.setAnchorStyle(6);
        m_pVATSum = new WNumericEdit();
        m_pVATSum.setSize(100,20);
        m_pVATSum.setLocation(472,536);
        m_pVATSum.setTextAlign(3);
        m_pVATSum.setDecimalPlaces(2);
        m_pVATSum.setSpinnersVisible(false);
        m_pVATSum.setReadOnly(true);
        m_pVATSum.setAnchorStyle(6);
        m_pTotal = new WNumericEdit();
        m_pTotal.setSize(100,20);
        m_pTotal.setLocation(472,560);
        m_pTotal.setTextAlign(3);
        m_pTotal.setDecimalPlaces(2);
        m_pTotal.setSpinnersVisible(false);
        m_pTotal.setReadOnly(true);
        m_pTotal.setAnchorStyle(6);
        m_pInfo = new WTextEdit();
        m_pInfo.setSize(248,40);
        m_pInfo.setLocation(728,512);
        // Multiline, at 40 pixels high, which is twice the 20-pixel height of the single-line
        // fields.
        m_pInfo.setMultiline(true);
        m_pInfo.setAnchorStyle(6);
        m_pCreator = new WTextEdit();
        m_pCreator.setSize(248,20);
        m_pCreator.setLocation(728,560);
        m_pCreator.setReadOnly(true);
        m_pCreator.setAnchorStyle(6);        
        
        // Texts
        mt_DocumentNr = new WLabel();
        mt_DocumentNr.setSize(150,20);
        mt_DocumentNr.setLocation(16,16);
        mt_DocumentNr.setTextAlign(3);
        mt_DocumentNr.SetTextInfo("Dokumendi number","455",this.m_pSettings.getWText());
        mt_OriginalNr = new WLabel();
        mt_OriginalNr.setSize(150,20);
        mt_OriginalNr.setLocation(16,40);
        mt_OriginalNr.setTextAlign(3);
        mt_OriginalNr.SetTextInfo("Orig. nr.","220",this.m_pSettings.getWText());
        mt_Date = new WLabel();
        mt_Date.setSize(150,20);
        mt_Date.setLocation(16,64);
        mt_Date.setTextAlign(3);
        mt_Date.SetTextInfo("Kuupäev","12",this.m_pSettings.getWText());
        mt_ExecDate = new WLabel();
        mt_ExecDate.setSize(150,20);
        mt_ExecDate.setLocation(16,88);
        mt_ExecDate.setTextAlign(3);
        mt_ExecDate.SetTextInfo("Täitmise kuupäev","93",this.m_pSettings.getWText());
        mt_Currency = new WLabel();
        mt_Currency.setSize(150,20);
        mt_Currency.setLocation(408,16);
        mt_Currency.setTextAlign(3);
        mt_Currency.SetTextInfo("Valuuta","193",this.m_pSettings.getWText());
        mt_CurrencyRate = new WLabel();
        mt_CurrencyRate.setSize(110,20);
        mt_CurrencyRate.setLocation(656,16);
        mt_CurrencyRate.setTextAlign(3);
        mt_CurrencyRate.SetTextInfo("Kurss","416",this.m_pSettings.getWText());
        mt_Customer = new WLabel();
        mt_Customer.setSize(150,20);
        mt_Customer.setLocation(408,40);
        mt_Customer.setTextAlign(3);
        mt_Customer.SetTextInfo("Klient","13",this.m_pSettings.getWText());
        mt_Address = new WLabel();
        mt_Address.setSize(150,20);
        mt_Address.setLocation(408,64);
        mt_Address.setTextAlign(3);
        mt_Address.SetTextInfo("Tarne aadress","1058",this.m_pSettings.getWText());
        mt_Email = new WLabel();
        mt_Email.setSize(150,20);
        mt_Email.setLocation(408,88);
        mt_Email.setTextAlign(3);
        mt_Email.SetTextInfo("E-post","48",this.m_pSettings.getWText());
        mt_SumWithoutVAT = new WLabel();
        mt_SumWithoutVAT.setSize(150,20);
        mt_SumWithoutVAT.setLocation(320,512);
        mt_SumWithoutVAT.setTextAlign(3);
        mt_SumWithoutVAT.SetTextInfo("Summa KM-ta","94",this.m_pSettings.getWText());
        mt_SumWithoutVAT.setAnchorStyle(6);
        mt_VAT = new WLabel();
        mt_VAT.setSize(150,20);
        mt_VAT.setLocation(232,536);
        mt_VAT.setTextAlign(3);
        mt_VAT.SetTextInfo("Käibemaks","15",this.m_pSettings.getWText());
        mt_VAT.setAnchorStyle(6);
        mt_VATPercent = new WLabel();
        mt_VATPercent.setSize(30,20);
        mt_VATPercent.setLocation(440,536);
        mt_VATPercent.setTextAlign(2);
        mt_VATPercent.setText("%");
        mt_VATPercent.setAnchorStyle(6);
        mt_Total = new WLabel();
        mt_Total.setSize(150,20);
        mt_Total.setLocation(320,560);
        mt_Total.setTextAlign(3);
        mt_Total.SetTextInfo("Kokku","4",this.m_pSettings.getWText());
        mt_Total.setAnchorStyle(6);
        mt_Info = new WLabel();
        mt_Info.setSize(150,20);
        mt_Info.setLocation(576,512);
        mt_Info.setTextAlign(3);
        mt_Info.SetTextInfo("Info","90",this.m_pSettings.getWText());
        mt_Info.setAnchorStyle(6);
        mt_Creator = new WLabel();
        mt_Creator.setSize(150,20);
        mt_Creator.setLocation(576,560);
        mt_Creator.setTextAlign(3);
        mt_Creator.SetTextInfo("Koostas","91",this.m_pSettings.getWText());
        mt_Creator.setAnchorStyle(6);
        mt_ConfirmedInfo = new WLabel();
        mt_ConfirmedInfo.setSize(150,20);
        // Placed exactly where m_pConfirm sits; the bold 14-point font marks the confirmed state.
        mt_ConfirmedInfo.setLocation(56,534);
        mt_ConfirmedInfo.setTextAlign(1);
        mt_ConfirmedInfo.SetTextInfo("Kinnitatud","1198",this.m_pSettings.getWText());
        mt_ConfirmedInfo.setAnchorStyle(6);
        mt_ConfirmedInfo.setFont(new Font("SansSerif",Font.BOLD,14));
        
        // Add controls to panel
        this.m_pPanel.add(this.m_pGrid);
        this.m_pPanel.add(this.m_pTabBar);        
        this.m_pPanel.add(this.m_pConfirm);
        this.m_pPanel.add(this.m_pDocumentNr);
        this.m_pPanel.add(this.m_pOriginalNr);
        this.m_pPanel.add(this.m_pDate);
        this.m_pPanel.add(this.m_pExecDate);
        this.m_pPanel.add(this.m_pCurrencyCode);
        this.m_pPanel.add(this.m_pCurrencyRate);
        this.m_pPanel.add(this.m_pCustomerCode);
        this.m_pPanel.add(this.m_pCustomerName);
        this.m_pPanel.add(this.m_pAddress);
        this.m_pPanel.add(this.m_pEmail);
        this.m_pPanel.add(this.m_pSumWithoutVAT);
        this.m_pPanel.add(this.m_pVATPercent);
        this.m_pPanel.add(this.m_pVATSum);
        this.m_pPanel.add(this.m_pTotal);
        this.m_pPanel.add(this.m_pInfo);
        this.m_pPanel.add(this.m_pCreator);

        this.m_pPanel.add(this.mt_DocumentNr);
        this.m_pPanel.add(this.mt_OriginalNr);
        this.m_pPanel.add(this.mt_Date);
        this.m_pPanel.add(this.mt_ExecDate);
        this.m_pPanel.add(this.mt_Currency);
        this.m_pPanel.add(this.mt_CurrencyRate);
        this.m_pPanel.add(this.mt_Customer);
        this.m_pPanel.add(this.mt_Address);
        this.m_pPanel.add(this.mt_Email);
        this.m_pPanel.add(this.mt_SumWithoutVAT);
        this.m_pPanel.add(this.mt_VAT);
        this.m_pPanel.add(this.mt_VATPercent);
        this.m_pPanel.add(this.mt_Total);
        this.m_pPanel.add(this.mt_Info);
        this.m_pPanel.add(this.mt_Creator);
        this.m_pPanel.add(this.mt_ConfirmedInfo);
        
        // Only the panel and the toolbar are direct children of this component.
        this.add(this.m_pPanel);
        this.add(this.m_pToolBar);
    }
    
    /* -------------------------------------------------------------------------
     * ->TOOLBAR- E V E N T S ...
    --------------------------------------------------------------------------*/
    private void On_ToolBarItem_Clicked(final WToolBarItem item)
    {
        // The guard keeps items without a tag from reaching the toString calls below.
        if (item.getTag() != null)
        {
            if (item.getTag().toString().equals("print")){
                // Print type 1 prints and 2 previews. The three export buttons pass 30, 20 and 40,
                // the same codes as the PDF item of their menus.
                this.Print(1);
            }
            else if (item.getTag().toString().equals("printprv")){
                this.Print(2);
            }
            else if (item.getTag().toString().equals("exportmail")){
                this.Print(30);
            }
            else if (item.getTag().toString().equals("exportfile")){
                this.Print(20);
            }
            else if (item.getTag().toString().equals("exportprg")){
                this.Print(40);
            }
            else if (item.getTag().toString().equals("docprenew")){
                PrepareNew();
            }
            else if (item.getTag().toString().equals("docedit")){
                // Makes the document editable and greys out the edit button so it cannot be
                // pressed again. PrepareNew and LoadDocument reset the button state.
                this.SetReadOnly(false);
                this.m_pToolBar.getItems().get("docedit").setEnabled(false);
            }
            else if (item.getTag().toString().equals("docdel")){
                // DeleteDocument asks for confirmation before anything is sent to the engine.
                this.DeleteDocument();
            }
            else if (item.getTag().toString().equals("priceoffer")){
                this.PriceOfferToOrder();
            }
        }
    }
    private void On_MenuItem_Selected(final WMenuItem item)
    {
        // The tag is an Integer set when the menu was built, so a non-Integer tag would throw a
        // ClassCastException here.
        if (item.getTag() != null){
            this.Print(((Integer)item.getTag()).intValue());
        }
    }
    
    /* -------------------------------------------------------------------------
     * ->GRID- E V E N T S ...
    --------------------------------------------------------------------------*/
    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        // Passes the same Hashtable on every press, so the helper can keep state between maximize
        // and minimize.
        _UI_Utils.MaximizeMinimizeGrid(this.m_pGrid,this.m_pGridMaxMinData,maximized);
    }
    
    /* -------------------------------------------------------------------------
     * ->UI- E V E N T S ...
    --------------------------------------------------------------------------*/
    private void On_m_pDocumentNr_Clicked()
    {
        // The popup opens under the field, one pixel to the left of the field's on-screen
        // position.
        wfrm_se_Orders frm = new wfrm_se_Orders(this.m_pSettings);
        frm.setLocation(m_pDocumentNr.getLocationOnScreen().x - 1,m_pDocumentNr.getLocationOnScreen().y + m_pDocumentNr.getHeight());
        frm.setVisible(true);
        if (frm.getDialogResultOK()){
            // Saves edits to the document still shown before LoadDocument replaces it.
            UpdateHeader();

            if (this.LoadDocument(frm.getDocumentID())){
                // A confirmed order gets the confirmed label and no edit button, so it stays
                // read-only. Otherwise the confirm button and the edit button come back.
                if (frm.getConfirmed()){
                    this.m_pConfirm.setVisible(false);
                    this.mt_ConfirmedInfo.setVisible(true);
                    this.m_pToolBar.getItems().get("docedit").setEnabled(false);
                }
                else{
                    this.m_pConfirm.setVisible(true);
                    this.mt_ConfirmedInfo.setVisible(false);
                    this.m_pToolBar.getItems().get("docedit").setEnabled(true);
                }                
            }
        }
        // The dialog is disposed whether or not a choice was made.
        frm.Dispose();
    }
    private void On_m_pCurrencyCode_Clicked()
    {
        wfrm_se_Currency frm = new wfrm_se_Currency(this.m_pSettings);
        frm.setLocation(m_pCurrencyCode.getLocationOnScreen().x - 1,m_pCurrencyCode.getLocationOnScreen().y + m_pCurrencyCode.getHeight());
        frm.setVisible(true);
        if (frm.getDialogResultOK()){
            // Only the two fields change here. The server receives them with the next NewDocument
            // or UpdateHeader call, and GetMaterial divides by the rate shown at the time of
            // selection.
            m_pCurrencyCode.setText(frm.getCurrencyCode());
            m_pCurrencyRate.setValue(frm.getCurrencyRate());
        }
        frm.Dispose();
    }
    private void On_m_pConfirm_Clicked()
    {        
        try
        {
            // The message joins three texts as "text1: text2. text3?" and shows it under a
            // separate title text.
            String title = this.m_pSettings.getWText().get("861");
            String text1 = this.m_pSettings.getWText().get("862");
            String text2 = this.m_pSettings.getWText().get("1193");
            String text3 = this.m_pSettings.getWText().get("1194");
            String text = text1 + ": " + text2 + ". \n" + text3 + "?";

            // The last argument makes "no" the default answer of this warning box.
            wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");
            frm.setVisible(true);
            if (frm.getDialogResultYes())
            {
                // Header edits are saved first, so the server confirms the order with the values
                // on screen.
                this.UpdateHeader();
                this.m_pDataEng.ConfirmOrder();
                // Clearing dsDoc makes the UpdateHeader inside PrepareNew skip the confirmed
                // order.
                this.dsDoc = null;
                this.PrepareNew();
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }
    private void On_m_pTabBar_TabChanged(Object sender,WTabBarItem newTab,final WTabBarItem oldTab)
    {
        // Byte.valueOf parses the tag string, and the switch unboxes it. A tag such as "4" goes to
        // case 4, while a non-numeric tag throws NumberFormatException.
        switch (Byte.valueOf(newTab.getTag().toString()))
        {                
            case 1:
                // Case 1 shows the group and code columns and hides barcode and manufacturer code.
                // Every case leaves the name, unit, price and total columns visible.
                this.m_pGrid.getMainView().getColumns().get("BarCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("Mcode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MatCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Suffix").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);                
                this.m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);                
                this.m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);    
                
                this.m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("RowSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                
                // The name column width differs by case (204, 228, 228, 214), matching how many
                // other columns are shown.
                this.m_pGrid.getMainView().getColumns().get("MatName").setWidth(204);
                break;
            // Case 2 shows the barcode and hides the group, code and suffix columns.
            case 2:
                this.m_pGrid.getMainView().getColumns().get("BarCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Mcode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MatCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("Suffix").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);                
                this.m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);    
                
                this.m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("RowSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                
                this.m_pGrid.getMainView().getColumns().get("MatName").setWidth(228);
                break;
                
            // Case 3 hides barcode, the group, code and suffix columns, then turns on a column
            // looked up as "Mcode".
            case 3:
                this.m_pGrid.getMainView().getColumns().get("BarCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("Mcode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MatCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("Suffix").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);                
                this.m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);    
                
                this.m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("RowSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                
                this.m_pGrid.getMainView().getColumns().get("MatName").setWidth(228);
                break;
            // Case 4 uses the same column set as case 1 but a different name width. GetMainGroup,
            // GetSubGroup, GetExtraGroup and GetMaterial treat this tab as the grouping mode.
            case 4:
                this.m_pGrid.getMainView().getColumns().get("BarCode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("Mcode").setVisible(false);
                this.m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MatCode").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Suffix").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);                
                this.m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);    
                
                this.m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("RowSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                this.m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                
                this.m_pGrid.getMainView().getColumns().get("MatName").setWidth(214);
                break;
                
            // Tags outside 1 to 4 leave the columns as they are.
            default:
                break;
        }
        // After any tab change, including an unknown tag, the cursor moves to the first editable
        // column.
        this.m_pGrid.getMainView().SelectFirstEditableColumn();
    }

    /* -------------------------------------------------------------------------
     * ->PROCEDURS- P R O C E D U R S ...
    --------------------------------------------------------------------------*/
    private void PrepareNew()
    {
        // Shows an empty template and starts no server document. The first AddRow creates the
        // document through NewDocument. Any exception is reported in an error window and not
        // rethrown.
        try
        {
            // Update open document header
            this.UpdateHeader();
            
            // Destroy old document
            this.m_pDataEng.CloseDocument();

            // Get document template            
            dsDoc = this.m_pDataEng.GetDocumentTemplate();
            // On an error result, dsDoc already holds the returned set and the controls keep their
            // previous values.
            if (WError.ProcessErrorAndInfo(this.m_pSettings,dsDoc)){
                return;
            }

            // Show template
            this.SetReadOnly(false);
            // The grid is bound to the template's Detail table, so rows typed now go through
            // AddRow.
            this.m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));            
            this.m_pDocumentNr.setText("");
            this.m_pOriginalNr.setText("");
            // Both the document date and the execution date start as the current moment.
            this.m_pDate.setValue(GregorianCalendar.getInstance().getTime());
            this.m_pExecDate.setValue(GregorianCalendar.getInstance().getTime());
            this.m_pCurrencyCode.setText("");
            // The rate starts at 1, so prices picked in GetMaterial are not changed by the
            // division until a currency is chosen.
            this.m_pCurrencyRate.setValue(1d);
            this.m_pInfo.setText("");
            this.m_pCreator.setText("");
            this.m_pSumWithoutVAT.setValue(0d);
            this.m_pVATPercent.setValue(0d);
            this.m_pVATSum.setValue(0d);
            this.m_pTotal.setValue(0d);
            
            // Buttons 
            this.m_pToolBar.getItems().get("print").setEnabled(false);
            // With no server document yet, print, export, edit and delete stay disabled until
            // NewDocument or LoadDocument enables them.
            this.m_pToolBar.getItems().get("printprv").setEnabled(false);
            this.m_pToolBar.getItems().get("exportmail").setEnabled(false);
            this.m_pToolBar.getItems().get("exportfile").setEnabled(false);
            this.m_pToolBar.getItems().get("exportprg").setEnabled(false);
            this.m_pToolBar.getItems().get("docedit").setEnabled(false);
            this.m_pToolBar.getItems().get("docdel").setEnabled(false);
            // Neither the confirm button nor the confirmed label shows for an unsaved template.
            this.m_pConfirm.setVisible(false);
            this.mt_ConfirmedInfo.setVisible(false);

            
            // Default customer
            DataSet dsClient =this.m_pDataEng.GetCustomerData();
            // If fetching the default customer fails, the template stays shown but the customer
            // fields and the title are not updated.
            if (WError.ProcessErrorAndInfo(this.m_pSettings,dsClient)){
                return;
            }
            // Row 0 of the customer set's Detail table fills the four customer-related fields.
            _DataRowHelper dr = new _DataRowHelper(dsClient,"Detail",0);
            this.m_pCustomerCode.setText(dr.getString("CODE"));
            this.m_pCustomerName.setText(dr.getString("NAME"));
            this.m_pAddress.setText(dr.getString("ADDRESS"));
            this.m_pEmail.setText(dr.getString("EMAIL"));

            
            // Update UI
            this.SetTexts("");
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }    
    private void NewDocument()
    {
        try
        {
            // Reads the header fields as typed and sends them to create the server document. It is
            // called only from AddRow, when the engine has no open document.
            String originalNr = this.m_pOriginalNr.getText();
            Date   date = this.m_pDate.getValue();
            Date   execDate = this.m_pExecDate.getValue();
            String info = this.m_pInfo.getText();
            String address = this.m_pAddress.getText();
            String email = this.m_pEmail.getText();
            String currencyCode = this.m_pCurrencyCode.getText();
            BigDecimal currencyRate = BigDecimal.valueOf(this.m_pCurrencyRate.getValue());
        
            // The rate goes through BigDecimal.valueOf(double), so a shown 1.2345678 is sent as
            // that decimal string value.
            DataSet dsBuf = this.m_pDataEng.AddNewDocument(originalNr,date,execDate,info,address,email,currencyCode,currencyRate);
            if (WError.ProcessErrorAndInfo(m_pSettings,dsBuf)){
                return;
            }
        
            // Update document template with new data.
            dsDoc.Merge(dsBuf.getTables().get("Header"));                      
            // The new document number comes from OrderCode in row 0 of the merged Header table and
            // is shown in the number field.
            this.m_pDocumentNr.setText(dsDoc.getTables().get("Header").getRows().get(0).get("OrderCode").toString());

            // Buttons
            this.m_pToolBar.getItems().get("print").setEnabled(true);
            // These five buttons and delete become usable once a server document exists; the edit
            // button is left as it was.
            this.m_pToolBar.getItems().get("printprv").setEnabled(true);
            this.m_pToolBar.getItems().get("exportmail").setEnabled(true);
            this.m_pToolBar.getItems().get("exportfile").setEnabled(true);
            this.m_pToolBar.getItems().get("exportprg").setEnabled(true);
            this.m_pToolBar.getItems().get("docdel").setEnabled(true);
            // A newly created order is unconfirmed, so the confirm button shows.
            this.m_pConfirm.setVisible(true);
            this.mt_ConfirmedInfo.setVisible(false);

            // Update UI
            String documentNr = this.m_pDocumentNr.getText();        
            // The title now carries the new document number.
            this.SetTexts(documentNr);
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }
    private boolean LoadDocument(String documentID)
    {            
        try
        {
            // The engine's returned set replaces dsDoc completely, including both tables.
            this.dsDoc = this.m_pDataEng.LoadDocument(documentID);
            if (WError.ProcessErrorAndInfo(this.m_pSettings,dsDoc))
            {
                // On failure the panel falls back to a fresh template and returns false, so
                // callers skip their button changes.
                this.dsDoc = null;
                this.PrepareNew();
                return false;
            }
        
            // Update grid datasource
            this.m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));

            // Set document UI properties
            _DataRowHelper dr = new _DataRowHelper(this.dsDoc,"Header",0);
            // Reads each header field from row 0; the two dates are cast from the raw values, and
            // a non-Date value throws ClassCastException, which is caught below.
            String documentNr = dr.getString("OrderCode");
            String originalNr = dr.getString("OriginalOrderCode");
            Date   date      = (Date)dr.get("OrderDate");
            Date   execDate  = (Date)dr.get("ExecutionDate");
            String currencyCode = dr.getString("CurrencyCode");
            String customerCode = dr.getString("CustomerCode");
            String customerName = dr.getString("CustomerName");
            String address = dr.getString("ShippingAddress");
            String email   = dr.getString("Email");
            String info    = dr.getString("Info");
            String creator = dr.getString("CrePerson");
            
            this.m_pDocumentNr.setText(documentNr);
            this.m_pOriginalNr.setText(originalNr);
            this.m_pDate.setValue(date);
            this.m_pExecDate.setValue(execDate);
            this.m_pCurrencyCode.setText(currencyCode);
            this.m_pCustomerCode.setText(customerCode);
            this.m_pCustomerName.setText(customerName);
            this.m_pAddress.setText(address);
            this.m_pEmail.setText(email);
            this.m_pInfo.setText(info);
            this.m_pCreator.setText(creator);
            // The totals and the currency rate come from the same Header row.
            this.SetHeaderSums();

            // Buttons
            this.m_pToolBar.getItems().get("print").setEnabled(true);
            // A loaded document enables every document button, including edit. Callers turn edit
            // off again for confirmed orders.
            this.m_pToolBar.getItems().get("printprv").setEnabled(true);
            this.m_pToolBar.getItems().get("exportmail").setEnabled(true);
            this.m_pToolBar.getItems().get("exportfile").setEnabled(true);
            this.m_pToolBar.getItems().get("exportprg").setEnabled(true);
            this.m_pToolBar.getItems().get("docedit").setEnabled(true);
            this.m_pToolBar.getItems().get("docdel").setEnabled(true);

            // Loaded documents open read-only, and the edit button must be used before header or
            // grid changes are allowed.
            this.SetReadOnly(true);
            
            // Update UI
            this.SetTexts(documentNr);

            // The confirm button and confirmed label are left to the caller, which knows whether
            // the order is confirmed.
            return true;
        }
        catch (Exception x)
        {
            wfrm_sys_Error.Show(this.m_pSettings,x);
            return false;
        } 
    }    
    private void DeleteDocument()
    {
        try
        {
            // The prompt differs from the confirm prompt only in its second text ID.
            String title = this.m_pSettings.getWText().get("861");
            String text1 = this.m_pSettings.getWText().get("862");
            String text2 = this.m_pSettings.getWText().get("1147");
            String text3 = this.m_pSettings.getWText().get("1194");
            String text = text1 + ": " + text2 + ". \n" + text3 + "?";

            // The default answer is "no", and any other answer returns without touching the
            // engine.
            wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");
            frm.setVisible(true);
            if (!frm.getDialogResultYes()){
                return;
            }

            // Deletes the document the engine currently has open.
            DataSet dsDocDel = this.m_pDataEng.DeleteDocument();
            if (!WError.ProcessErrorAndInfo(this.m_pSettings,dsDocDel))
            {
                // Buttons
                this.m_pToolBar.getItems().get("docedit").setEnabled(false);
                // These two buttons are disabled only after the server confirms the deletion; on
                // an error they stay as they were.
                this.m_pToolBar.getItems().get("docdel").setEnabled(false);
            
                // Clearing dsDoc stops PrepareNew from sending a header for the deleted document.
                this.dsDoc = null;
                this.PrepareNew();
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }
    private void UpdateHeader()
    {
        try
        {
            // Runs only once dsDoc exists and its Header has at least one row, which NewDocument
            // and LoadDocument provide.
            if (this.dsDoc != null && this.dsDoc.getTables().get("Header").getRows().getCount() > 0) 
            {
                // Read-only documents and documents the engine no longer has open are skipped.
                if (!this.m_ReadOnly && this.m_pDataEng.getIsDocumentOpen())
                {
                    String originalNr = this.m_pOriginalNr.getText();
                    Date   date = this.m_pDate.getValue();
                    Date   execDate = this.m_pExecDate.getValue();
                    String info = this.m_pInfo.getText();
                    String address = this.m_pAddress.getText();
                    String email = this.m_pEmail.getText();
                    String currencyCode = this.m_pCurrencyCode.getText();
                    // The rate is sent as a BigDecimal made from the double shown in the field.
                    BigDecimal currencyRate = BigDecimal.valueOf(this.m_pCurrencyRate.getValue());
                                    
                    // Every header field except the customer is sent in one call. The result set
                    // only goes through error processing and is not merged into dsDoc.
                    DataSet dsUpd = this.m_pDataEng.UpdateHeader(originalNr,date,execDate,info,address,email,currencyCode,currencyRate);
                    if (!WError.ProcessErrorAndInfo(this.m_pSettings,dsUpd)){
                        return;
                    }
                }
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }

    /* -------------------------------------------------------------------------
     * ->DETAIL- P R O C E D U R S ...
    --------------------------------------------------------------------------*/
    private boolean AddRow(DataRowView dr)
    {
        try
        {
            // Creates the server document on the first row added, so header values typed earlier
            // are sent with it.
            if (!this.m_pDataEng.getIsDocumentOpen()){
                this.NewDocument();
            }
        
            // Only the material ID and quantity of the new grid row are sent; the server returns
            // the complete row.
            String mpid = _DataRowHelper.getString(dr,"MatParameterID");
            BigDecimal quantity = _DataRowHelper.getDecimal(dr,"Quantity");

            // A failure here returns false to the grid without changing dsDoc or the totals.
            DataSet ds = this.m_pDataEng.AddRow(mpid,quantity);
            if (WError.ProcessErrorAndInfo(this.m_pSettings,ds)){
                return false;
            }
        
            // Row 0 of the reply fills the grid row being added.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(0),dr);
            // Any further reply rows are added as new grid rows. For example, three returned rows
            // fill the current row and add two more.
            if (ds.getTables().get("Detail").getRows().getCount() > 1)
            {
                for (int i=1;i<ds.getTables().get("Detail").getRows().getCount();i++)
                {
                    DataRowView drv = this.m_pGrid.getMainView().AddRow();
                    _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(i),drv);
                }
            }
        
            // Update sums.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Header").getRows().get(0),this.dsDoc.getTables().get("Header").getRows().get(0));
            // The reply's Header row replaces row 0 of dsDoc's Header before the totals are shown
            // again.
            this.SetHeaderSums();

            return true;
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
            return false;
        }
    }
    private boolean DeleteRow(DataRowView dr)
    {
        try
        {
            // A null row is accepted without any server call.
            if (dr == null){
                return true;
            }
            
            // The server row is found by its RowID, so rows never saved through AddRow have no
            // server counterpart.
            DataSet ds = this.m_pDataEng.DeleteRow(dr.get("RowID").toString());
            if (WError.ProcessErrorAndInfo(this.m_pSettings,ds)){
                return false;
            }
            
            // Update sums.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Header").getRows().get(0),this.dsDoc.getTables().get("Header").getRows().get(0));
            // Totals are refreshed from the reply's Header before the open-document check, so they
            // are current even if the engine closed the document.
            this.SetHeaderSums();
            
            // If the engine no longer reports an open document after this deletion, the row is
            // accepted and no prompt is shown.
            if (!this.m_pDataEng.getIsDocumentOpen()){
                return true;
            }                
        
            // Ask whether to delete the whole document
            if (this.m_pGrid.getMainView().getDataSource().getCount() == 2)
            {
                // The prompt to drop the whole order appears only when the grid's data source
                // holds exactly two rows at this point. After DeleteDocument, false is returned to
                // the grid only when the document is no longer open, that is, when it was deleted.
                String title = this.m_pSettings.getWText().get("861");
                String text1 = this.m_pSettings.getWText().get("862");
                String text2 = this.m_pSettings.getWText().get("1177");
                String text = text1 + ": " + text2 + "?";

                wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");
                frm.setVisible(true);
                if (!frm.getDialogResultYes()){
                    return true;
                }
                else{
                    DeleteDocument();
                    return this.m_pDataEng.getIsDocumentOpen();
                }                
            }
        
            // With any other row count the row is accepted and the document stays open.
            return true;
        }
        catch (Exception x)
        {
            wfrm_sys_Error.Show(this.m_pSettings,x);
            return false;
        } 
    }
    private boolean UpdateRow(DataRowView dr)
    {
        try
        {
            // Get row values
            String rowID = _DataRowHelper.getString(dr,"RowID");
            String mpid = _DataRowHelper.getString(dr,"MatParameterID");
            BigDecimal quantity = _DataRowHelper.getDecimal(dr,"Quantity");
            
            // Sends the RowID with the current material ID and quantity; the server recalculates
            // the row.
            DataSet ds = this.m_pDataEng.UpdateRow(rowID,mpid,quantity);
            if (WError.ProcessErrorAndInfo(this.m_pSettings,ds)){
                return false;
            }
            
            // Row 0 of the reply overwrites the grid row, bringing back the computed price, sum
            // and VAT columns.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(0),dr);

            // Update sums.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Header").getRows().get(0),this.dsDoc.getTables().get("Header").getRows().get(0));
            // The document totals change with every row edit, so the Header row is copied again.
            this.SetHeaderSums();

            return true;
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
            return false;
        }
        
    }
    /**
     * Opens the material search when a barcode, manufacturer code or code cell is left without a
     * resolved material.
     * Every other column passes unchecked.
     */
    private boolean ValidateCellValue(WGridColumn column,DataRowView dr,Object value)
    {
        boolean returnValue = true;
        
        try
        {
            // Only three mapping names trigger the check, and a null column passes. Tab 3's
            // manufacturer code column is created as "MCode", which is the name tested here.
            if (column != null && (column.getMappingName().equals("BarCode") || column.getMappingName().equals("MCode") || column.getMappingName().equals("MatCode"))) 
            {
                String matID = _DataRowHelper.getString(dr,"MatParameterID");
                // An ID shorter than 10 characters counts as unresolved; for example, an empty ID
                // of length 0 opens the search. A cancelled search makes GetMaterial return false,
                // and validation fails.
                if (matID.length() < 10){
                    returnValue = GetMaterial(false);
                }
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
            return false;
        }

        // Stays true for columns outside the three, or when the stored ID has 10 or more
        // characters.
        return returnValue;
    }

    
    /* -------------------------------------------------------------------------
     * ->PRICE OFFER- P R O C E D U R S ...
    --------------------------------------------------------------------------*/
    private void PriceOfferToOrder()
    {
        try
        {
            String title;
            String text1;
            String text2;
            String text3;
            String text;

            // The second constructor argument is passed as true; a cancelled search returns
            // without loading anything.
            wfrm_se_PriceOffers frm = new wfrm_se_PriceOffers(this.m_pSettings,true);
            frm.setVisible(true);
            if (!frm.getDialogResultOK()){
                return;
            }

            // The offer is loaded in its own engine, separate from m_pDataEng, and that engine is
            // closed on every path below.
            wcl_i_PriceOffer eng = new wcl_i_PriceOffer(this.m_pSettings);
            DataSet ds = eng.LoadDocument(frm.getDocumentID());
            // If loading fails, the else branch closes the offer engine without prompting.
            if (!WError.ProcessErrorAndInfo(this.m_pSettings,ds))
            {
                title = this.m_pSettings.getWText().get("861");
                text1 = this.m_pSettings.getWText().get("862");
                text2 = this.m_pSettings.getWText().get("1193");
                text3 = this.m_pSettings.getWText().get("1194");
                text = text1 + ": " + text2 + ". \n" + text3 + "?";

                // The prompt reuses the text IDs of the order-confirmation prompt, and its default
                // answer is "no".
                wfrm_sys_MessageBox frm1 = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");
                frm1.setVisible(true);
                // The finally block closes the offer engine whether the user says yes or no, or
                // the conversion throws.
                try
                {
                    if (frm1.getDialogResultYes())
                    {
                        DataSet ds1 = eng.PriceOfferToOrder();
                        // The new order's ID is read from DocID of the first Detail row of the
                        // conversion result. The new order is not confirmed yet.
                        if (!WError.ProcessErrorAndInfo(this.m_pSettings,ds1)){
                            // Header edits of the order shown now are saved before the converted
                            // order replaces it.
                            this.UpdateHeader();
                            // LoadDocument does not touch the confirm controls, so they are set
                            // here for the new, unconfirmed order.
                            if (this.LoadDocument(ds1.getTables().get("Detail").getRows().get(0).get("DocID").toString())){
                                this.m_pConfirm.setVisible(true);
                                this.mt_ConfirmedInfo.setVisible(false);
                            }
                        }
                    }
                }
                finally
                {
                    // Runs even when an exception from the conversion propagates to the outer
                    // catch.
                    eng.CloseDocument();
                }
            }
            else{
                // The failed offer set is dropped and the offer engine is closed; nothing on
                // screen changes.
                ds = null;
                eng.CloseDocument();
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }

    /* -------------------------------------------------------------------------
     * ->OTHER- P R O C E D U R S ...
    --------------------------------------------------------------------------*/
    private void SetHeaderSums()
    {
        try
        {
            // Reads from row 0 of dsDoc's Header, so it must be called after dsDoc holds a
            // document or after a reply's Header has been copied in.
            _DataRowHelper dr = new _DataRowHelper(this.dsDoc,"Header",0);
            
            // Each value goes through its string form and Double.valueOf; for example "20.00"
            // becomes 20.0. A value that does not parse throws NumberFormatException, which is
            // caught and shown.
            this.m_pCurrencyRate.setValue(Double.valueOf(dr.getString("CurrencyRate")));
            this.m_pSumWithoutVAT.setValue(Double.valueOf(dr.getString("DocSum")));
            this.m_pVATSum.setValue(Double.valueOf(dr.getString("VATSum")));
            this.m_pVATPercent.setValue(Double.valueOf(dr.getString("VATPercent")));
            this.m_pTotal.setValue(Double.valueOf(dr.getString("Total")));
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }
    }
    private void SetReadOnly(boolean readOnly)
    {
        // Toggles only the header fields the user may type in, plus the confirm button and grid
        // editing. Customer and total fields are always read-only.
        if (readOnly)
        {
            this.m_pOriginalNr.setReadOnly(true);
            this.m_pDate.setReadOnly(true);
            this.m_pExecDate.setReadOnly(true);
            // The currency field is already non-editable, so only its selectability is toggled,
            // which controls use of the dialog button.
            this.m_pCurrencyCode.setSelectable(false);                
            this.m_pCurrencyRate.setReadOnly(true);
            this.m_pAddress.setReadOnly(true);
            this.m_pEmail.setReadOnly(true);
            this.m_pInfo.setReadOnly(true);
        
            // Read-only mode disables the confirm button even for users who hold the confirm
            // permission.
            this.m_pConfirm.setEnabled(false);
        
            // Disabling edit on the main view stops AddRow, UpdateRow and DeleteRow from being
            // reached through grid edits.
            this.m_pGrid.getMainView().setAllowEdit(false);
        }
        else
        {
            this.m_pOriginalNr.setReadOnly(false);
            this.m_pDate.setReadOnly(false);
            this.m_pExecDate.setReadOnly(false);
            this.m_pCurrencyCode.setSelectable(true);                
            this.m_pCurrencyRate.setReadOnly(false);
            this.m_pAddress.setReadOnly(false);
            this.m_pEmail.setReadOnly(false);
            this.m_pInfo.setReadOnly(false);
        
            // Leaving read-only mode enables confirmation only with the permission. Without it,
            // the button keeps its previous enabled state.
            if (this.m_ConfirmOrder){
                this.m_pConfirm.setEnabled(true);
            }
        
            this.m_pGrid.getMainView().setAllowEdit(true);
        }

        // The flag is stored last, and UpdateHeader reads it to decide whether edits are sent.
        this.m_ReadOnly = readOnly;
    }
    /**
     * Picks a main group for the active row. The grouping flag is on only while tab "4" is
     * selected.
     */
    private void GetMainGroup()
    {
        // Writes into whichever grid row is active when the editor button is pressed.
        DataRowView drv = this.m_pGrid.getMainView().getActiveRow();
        boolean fGrouping = false;

        // The tag is compared as a string, so only the exact tag "4" turns grouping on.
        if (this.m_pTabBar.getSelectedTab().getTag().equals("4")){
            fGrouping = true;
        }              

        // "ALL" and the grouping flag are passed as given; the dialog's filtering is its own
        // concern.
        wfrm_se_MainGroup frm = new wfrm_se_MainGroup(this.m_pSettings,"ALL",fGrouping);
        frm.setVisible(true);
        if (frm.getDialogResultOK()){
            // The code goes into both the row and the active editor, so the cell shows the value
            // before MoveNext leaves it.
            drv.set("MainGroupCode",frm.getMainGroupCode());            
            this.m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getMainGroupCode());
            // Moves on only after a choice; a cancelled dialog leaves the cell active and
            // unchanged.
            this.m_pGrid.getMainView().MoveNext();
        }                     
    }
    private void GetSubGroup()
    {
        DataRowView drv = this.m_pGrid.getMainView().getActiveRow();
        // The row's main group code filters the sub-group search; an empty main group is passed
        // through unchanged.
        String mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
        boolean fGrouping = false;

        if (this.m_pTabBar.getSelectedTab().getTag().equals("4")){
            fGrouping = true;
        }              

        // Same pattern as GetMainGroup, with the main group added as a filter.
        wfrm_se_SubGroup frm = new wfrm_se_SubGroup(this.m_pSettings,mainGroupCode,"ALL",fGrouping);
        frm.setVisible(true);
        if (frm.getDialogResultOK()){
            drv.set("SubGroupCode",frm.getSubGroupCode());            
            this.m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getSubGroupCode());
            this.m_pGrid.getMainView().MoveNext();
        }       
    }
    private void GetExtraGroup()
    {
        DataRowView drv = this.m_pGrid.getMainView().getActiveRow();
        // Both the main and sub group codes of the active row filter the extra-group search.
        String mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
        String subGroupCode  = _DataRowHelper.getString(drv,"SubGroupCode");
        boolean fGrouping = false;

        if (this.m_pTabBar.getSelectedTab().getTag().equals("4")){
            fGrouping = true;
        }              

        // Writes the chosen extra group into the row and the editor, then moves on, as the other
        // group pickers do.
        wfrm_se_ExtraGroup frm = new wfrm_se_ExtraGroup(this.m_pSettings,mainGroupCode,subGroupCode,"ALL",fGrouping);
        frm.setVisible(true);
        if (frm.getDialogResultOK()){
            drv.set("ExtraGroupCode",frm.getExtraGroupCode());
            this.m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getExtraGroupCode());
            this.m_pGrid.getMainView().MoveNext();
        }
    }
    private boolean GetMaterial(boolean doMoveNext)
    {
        boolean returnValue = false;  
               
        // The wait cursor is reset to the default before the method returns on both the OK and
        // cancel paths.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // Get parameters for materials query.
        DataRowView drv          = this.m_pGrid.getMainView().getActiveRow();
        // searchType stays 0 if the selected tab's tag is none of "1" to "4".
        int         searchType    = 0;
        String      mainGroupCode = "";
        String      subGroupCode  = "";
        String      extraGroupCode= "";
        // The text typed in the active cell, such as a partial code or a barcode, is passed to the
        // search as its starting value.
        String      materialCode= this.m_pGrid.getMainView().getActiveEditor().getEditValue().toString();
        
        // Tabs 1 and 4 pass the row's group codes; tabs 2 and 3 search with empty group codes.
        if (this.m_pTabBar.getSelectedTab().getTag().equals("1"))
        {
            searchType = 1;
            mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
            subGroupCode  = _DataRowHelper.getString(drv,"SubGroupCode");
            extraGroupCode= _DataRowHelper.getString(drv,"ExtraGroupCode");                
        }
        else if (this.m_pTabBar.getSelectedTab().getTag().equals("2")){            
            searchType = 2;                
        }
        else if (this.m_pTabBar.getSelectedTab().getTag().equals("3")){
            searchType = 3;
        }
        else if (this.m_pTabBar.getSelectedTab().getTag().equals("4"))
        {
            searchType = 4;
            mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
            subGroupCode  = _DataRowHelper.getString(drv,"SubGroupCode");
            extraGroupCode= _DataRowHelper.getString(drv,"ExtraGroupCode");
        }
        
        // The last argument is passed as an empty string.
        wfrm_se_Material frm = new wfrm_se_Material(this.m_pSettings,searchType,mainGroupCode,subGroupCode,extraGroupCode,materialCode,"");
        frm.setVisible(true);
        if (frm.getDialogResultOK())
        {
            // A chosen material overwrites all group, code, barcode, name and unit columns of the
            // active row, whatever tab is selected.
            drv.set("MainGroupCode",frm.getMainGroupCode());
            drv.set("SubGroupCode",frm.getSubGroupCode());
            drv.set("ExtraGroupCode",frm.getExtraGroupCode());

            drv.set("MatCode",frm.getCode());
            drv.set("Suffix",frm.getPosition());
            drv.set("BarCode",frm.getBarCode());                

            drv.set("MatName",frm.getDescription());
            drv.set("MeasureUnit",frm.getMeasureUnit());
            // The discount is stored as a BigDecimal made from the dialog's double.
            drv.set("Discount",BigDecimal.valueOf(frm.getDiscount()));

            double  m_ZeroPrice   = frm.getZeroPrice();
            double  m_SalePrice   = frm.getSalePrice();
            double  m_CurrencyRate= this.m_pCurrencyRate.getValue();
            // Prices are divided by the rate in the header field; for example, a sale price of
            // 12.50 at rate 1.25 is stored as 10.0. A rate of 0 gives an infinite double, and
            // BigDecimal.valueOf throws NumberFormatException for it.
            BigDecimal zeroPrice = BigDecimal.valueOf(m_ZeroPrice/m_CurrencyRate);
            BigDecimal salePrice = BigDecimal.valueOf(m_SalePrice/m_CurrencyRate);
            drv.set("NullPrice",zeroPrice);
            drv.set("SalePrice",salePrice);
            
            // The material ID is set last. Its length is what ValidateCellValue checks, and AddRow
            // and UpdateRow send it to the server.
            drv.set("MatParameterID",frm.getMaterialID());
            

            // On tab 2 the active cell shows the barcode; on every other tab it shows the material
            // code.
            if (this.m_pTabBar.getSelectedTab().getTag().equals("2")){
                this.m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getBarCode());
            }
            else{
                this.m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getCode());
            }

            // Only the editor button passes true. ValidateCellValue passes false, so the grid's
            // own cell move is not doubled.
            if (doMoveNext){
                this.m_pGrid.getMainView().MoveNext();
            }
            
            returnValue = true;
        }
        
        // Reached on both the chosen and cancelled paths, so a normal return never leaves the wait
        // cursor on.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
        return returnValue;
    }
    private void Print(int type)
    {       
        // Wait
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // Update order header
        UpdateHeader();
        
        // Get data source
        if (dsDoc != null)
        {
            // The print data is fetched fresh from the server by the document's DOCID, after
            // UpdateHeader has saved the shown header.
            wcl_Common engine = new wcl_Common(this.m_pSettings);
            // Reads DOCID from row 0 of the Header table, which exists only for a created or
            // loaded document. The print buttons stay disabled for a bare template.
            DataSet dsPrint = engine.Order(dsDoc.getTables().get("Header").getRows().get(0).get("DOCID").toString());
            if (WError.ProcessErrorAndInfo(this.m_pSettings,dsPrint)){
                // On an error result the cursor is reset here, because this path returns before
                // the reset at the end.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }      
                   
            // A comma-separated list of text-table IDs that is handed to the print export together
            // with the report name.
            String texts = "187,308,57,83,63,60,59,14,15,336,1145,50,89,198,340,47,49,91,94,48,93,1058";
            WPrintExport exp = new WPrintExport(this.m_pSettings,dsPrint,"wc_order.rpt",texts);
            // The type chosen on the toolbar or menu (1, 2, 20 to 25, 30 to 35 or 40 to 42) is
            // passed through unchanged.
            exp.DoPrintExport(type);
        }
        
        // Wait end
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    private void InitGrid()
    {
        try
        {
            // The grid needs the text table before columns are added with text IDs.
            this.m_pGrid.setWText(this.m_pSettings.getWText());
            this.m_pGrid.getMainView().setShowMaximizeForMainView(true);            
            this.m_pGrid.getMainView().setShowFooter(false);
            this.m_pGrid.getMainView().setAllowEdit(true);
            // Appending new rows is what triggers OnAddRow and, through it, the server-side
            // AddRow.
            this.m_pGrid.getMainView().setAllowAppendNewRow(true);
            // Sorting is off, so grid row order stays as rows are added and copied from server
            // replies.
            this.m_pGrid.getMainView().setAllowSort(false);
            
            // Build editors
            WButtonEditEditor maingroup = new WButtonEditEditor();
            // Each group column gets its own button editor that opens the matching picker for the
            // active row.
            maingroup.addButtonClickedListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        GetMainGroup();
                    }
                }
            );
            WButtonEditEditor subgroup = new WButtonEditEditor();
            subgroup.addButtonClickedListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        GetSubGroup();
                    }
                }
            );
            WButtonEditEditor extragroup = new WButtonEditEditor();
            extragroup.addButtonClickedListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        GetExtraGroup();
                    }
                }
            );

            // This single editor instance is shared by the barcode, manufacturer code and material
            // code columns, and all three open GetMaterial(true).
            WButtonEditEditor material = new WButtonEditEditor();
            material.addButtonClickedListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        GetMaterial(true);
                    }
                }
            );
            
            // The quantity editor allows three decimals; its value is sent as a BigDecimal in
            // AddRow and UpdateRow.
            WNumericEditEditor quantity = new WNumericEditEditor();
            quantity.setTextAlign(3);
            quantity.setSpinnersVisible(false);
            quantity.setDecimalPlaces(3);

            // Add columns to grid
            WGridColumn col01 = this.m_pGrid.getMainView().getColumns().AddColumn("BarCode", "Triipkood", "100",100, "BarCode");
            // Columns appear in the order of these AddColumn calls, so MCode is second even though
            // its variable is named col17.
            WGridColumn col17 = this.m_pGrid.getMainView().getColumns().AddColumn("MCode", "Man Code", "1434", 100,"MCode");
            WGridColumn col02 = this.m_pGrid.getMainView().getColumns().AddColumn("MainGroupCode", "Peagrupp", "68",60, "MainGroupCode");
            WGridColumn col03 = this.m_pGrid.getMainView().getColumns().AddColumn("SubGroupCode", "Grupp", "70",60, "SubGroupCode");
            WGridColumn col04 = this.m_pGrid.getMainView().getColumns().AddColumn("ExtraGroupCode", "Täiendav grupp", "826",60, "ExtraGroupCode");                        
            WGridColumn col05 = this.m_pGrid.getMainView().getColumns().AddColumn("MatCode", "Kood", "57",100, "MatCode");
            WGridColumn col06 = this.m_pGrid.getMainView().getColumns().AddColumn("Suffix", "Positsioon", "408",60, "Suffix");
            WGridColumn col07 = this.m_pGrid.getMainView().getColumns().AddColumn("MatName", "Nimetus", "83",238, "MatName");            
            WGridColumn col08 = this.m_pGrid.getMainView().getColumns().AddColumn("MeasureUnit", "Mõõtühik", "63",60, "MeasureUnit");
            // Numeric columns take two extra arguments; the same "3" is also passed to
            // setTextAlign for the numeric edits.
            WGridColumn col09 = this.m_pGrid.getMainView().getColumns().AddColumn("NullPrice", "Nullhind", "62",100, "NullPrice",3,"f5");            
            WGridColumn col10 = this.m_pGrid.getMainView().getColumns().AddColumn("Discount", "Sood.", "202",50, "Discount",3,"f3");
            WGridColumn col11 = this.m_pGrid.getMainView().getColumns().AddColumn("SalePrice", "Müügihind", "219",100, "SalePrice",3,"f5");
            WGridColumn col12 = this.m_pGrid.getMainView().getColumns().AddColumn("Quantity", "Kogus", "59",76, "Quantity",3,"f3");
            WGridColumn col13 = this.m_pGrid.getMainView().getColumns().AddColumn("RowSum", "Summa", "14",100, "RowSum",3,"f2");
            WGridColumn col14 = this.m_pGrid.getMainView().getColumns().AddColumn("VATPercent", "KM %", "302",40, "VATPercent",3,"f2");
            WGridColumn col15 = this.m_pGrid.getMainView().getColumns().AddColumn("VATSum", "Käibemaks", "15",76, "VATSum",3,"f2");
            WGridColumn col16 = this.m_pGrid.getMainView().getColumns().AddColumn("Total", "Kokku", "4",100, "Total",3,"f2");
                        
            // Set component settings
            col01.setEditor(material);
            // Assigning the shared material editor to MCode makes ValidateCellValue and
            // GetMaterial apply to it, as they do for barcode and code.
            col17.setEditor(material);
            
            col02.setEditor(maingroup);
            col03.setEditor(subgroup);
            col04.setEditor(extragroup);
            col05.setEditor(material);
            // Suffix, name, unit, prices and discount are set only by GetMaterial or server
            // replies, never typed.
            col06.setAllowEdit(false);
            col07.setAllowEdit(false);
            col08.setAllowEdit(false);
            col09.setAllowEdit(false);
            col10.setAllowEdit(false);
            col11.setAllowEdit(false);
            // Quantity is the only typed numeric column; RowSum, VAT and Total are filled from
            // server replies.
            col12.setEditor(quantity);
            col13.setAllowEdit(false);
            col14.setAllowEdit(false);
            col15.setAllowEdit(false);
            col16.setAllowEdit(false);            
        }
        catch (Exception x){
            wfrm_sys_Error.Show(this.m_pSettings,x);
        }        
    }
    
    /* -------------------------------------------------------------------------
     * SetTexts. 
    --------------------------------------------------------------------------*/
    private void SetTexts(String windowID)
    {
        // Every title starts with the same two texts, joined by " - ".
        String title = this.m_pSettings.getWText().get("828") + " - " + this.m_pSettings.getWText().get("95");
        
        // A non-empty ID is appended in brackets; for example, "A17" gives "text828 - text95 -
        // [A17]", and an empty string gives just the two texts.
        if (!windowID.equals("")){
            title += " - [" + windowID + "]";
        }

        // The title goes to the internal frame passed to the constructor, not to this panel.
        this.m_pIFrame.setTitle(title);
    }
}
