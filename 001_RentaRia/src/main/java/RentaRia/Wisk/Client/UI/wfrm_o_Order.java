/*
 * Shows one order as a read-only form: header fields at the top, a grid of order lines in the
 * middle, totals and notes at the bottom, plus a toolbar for printing and exporting. The
 * constructor builds every control in InitUI, then GetData starts an asynchronous load with this
 * panel as the callback. When OnDataAvailable later receives the DataSet, it binds the "Detail"
 * table to the grid, copies the first "Header" row into the edits, and sets the window title.
 * Toolbar clicks and export-menu picks all pass an integer tag to Print, which turns the grid's
 * focused view into a report DataSet and hands it to WPrintExport.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WControl;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.WToolBarListener;
import RentaRia.Wisk.Client.Data.IDataAvailable;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Common;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class wfrm_o_Order extends _WPanel implements IDataAvailable
{
    private JInternalFrame     m_pIFrame        = null;
    private wclSettings        m_pSettings      = null;
    /**
     * Loaded document; null until OnDataAvailable runs, and Print does nothing while it is still
     * null.
     */
    private DataSet            dsDoc            = null;
    /**
     * Inner bordered panel that holds the grid and every edit and label; the toolbar sits outside
     * it, directly on this panel.
     */
    private WControl           m_pPanel         = null;
    private WToolBar           m_pToolBar       = null;
    private WGridControl       m_pGrid          = null;
    private WTextEdit          m_pDocumentNr    = null;
    private WTextEdit          m_pOriginalNr    = null;
    private WDateTime          m_pDate          = null;
    private WDateTime          m_pExecDate      = null;
    private WTextEdit          m_pCurrencyCode  = null;
    private WNumericEdit       m_pCurrencyRate  = null;
    private WTextEdit          m_pCustomerCode  = null;
    private WTextEdit          m_pCustomerName  = null;
    private WTextEdit          m_pAddress       = null;
    private WTextEdit          m_pEmail         = null;
    private WNumericEdit       m_pSumWithoutVAT = null;
    private WNumericEdit       m_pVATPercent    = null;
    private WNumericEdit       m_pVATSum        = null;
    private WNumericEdit       m_pTotal         = null;
    private WTextEdit          m_pInfo          = null;
    private WTextEdit          m_pCreator       = null;
    private WLabel             mt_DocumentNr    = null;
    private WLabel             mt_OriginalNr    = null;
    private WLabel             mt_Date          = null;
    private WLabel             mt_ExecDate      = null;
    private WLabel             mt_Currency      = null;
    private WLabel             mt_CurrencyRate  = null;
    private WLabel             mt_Customer      = null;
    private WLabel             mt_Address       = null;
    private WLabel             mt_Email         = null;
    private WLabel             mt_SumWithoutVAT = null;
    private WLabel             mt_VAT           = null;
    private WLabel             mt_VATPercent    = null;
    private WLabel             mt_Total         = null;
    private WLabel             mt_Info          = null;
    private WLabel             mt_Creator       = null;
    /**
     * Per-grid state that _UI_Utils.MaximizeMinimizeGrid reads and writes between maximize and
     * minimize presses, so it must live as long as the panel.
     */
    private Hashtable m_pGridMaxMinData         = new Hashtable();

    /**
     * Creates the order view panel.
     * @param iframe internal frame of this panel.
     * @param settings wisk client settings.
     * @param documentID ID of the document whose details we want to view.
     * @exception Exception raises an exception if panel creation fails.
     */
    public wfrm_o_Order(JInternalFrame iframe,wclSettings settings,String documentID) throws Exception
    {
        m_pIFrame   = iframe;
        m_pSettings = settings;

        // InitUI must come first, because GetData disables m_pToolBar and the data callback writes
        // into the controls it creates.
        InitUI();
        GetData(documentID);
        // Sets the title without a document number, since the number is only known once the data
        // arrives.
        SetTexts("");        
    }

    
    @Override
    public void Dispose()
    {
        // Disposes the direct children (the inner panel and the toolbar) when they implement
        // IDisposable.
        for(int i=0;i<this.getComponentCount();i++){
            if(this.getComponent(i) instanceof IDisposable){
                ((IDisposable)this.getComponent(i)).Dispose();
            }
        }
        // Need to dispose sub components manually
        for(int i=0;i<m_pPanel.getComponentCount();i++){
            // The grid, edits and labels were added to m_pPanel rather than to this panel, so the
            // first loop does not reach them.
            if(m_pPanel.getComponent(i) instanceof IDisposable){
                ((IDisposable)m_pPanel.getComponent(i)).Dispose();
            }
        }

        super.Dispose();
    }

    
    private void InitUI() throws Exception
    {
        // With a null layout every control is placed by setLocation and setSize, and resizing is
        // left to each control's anchor style.
        this.setLayout(null);  // We must use null layout, because we are using anchors.
        this.setSize(1007,635);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        m_pIFrame.setClosable(true);
        m_pIFrame.setMaximizable(true);
        m_pIFrame.setIconifiable(true);
        m_pIFrame.setResizable(true);

        m_pPanel = new WControl();
        m_pPanel.setLayout(null);
        m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // Starts at y=24, just below the 22-pixel toolbar; the height is reduced by the same 24,
        // so at the initial 1007x635 size the panel is 1007x611.
        m_pPanel.setLocation(0,24);
        m_pPanel.setSize(this.getWidth(),this.getHeight() - 24);
        m_pPanel.setAnchorStyle(15);
        m_pPanel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        ImageList imageListSmall = new ImageList(16,16);
        // Each image's position in this list is the icon index that the toolbar items below refer
        // to, so reordering these lines changes which icon each button shows.
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));      // Index 0                
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));   // Index 1                        
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif"))); // Index 2
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));     // Index 3
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif"))); // Index 4

        ImageList imageListExt = new ImageList(16,16);        
        // Indices in this list are used by the three export menus; the CSV and TSV entries both
        // use icon 4.
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));         // Index 0
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));         // Index 1                    
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));         // Index 2          
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));         // Index 3
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));         // Index 4  
        
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // Each entry's Integer tag is the value later passed to Print and then to
        // WPrintExport.DoPrintExport. The mail menu uses tags 30 to 35, the file menu 20 to 25 and
        // the third menu 40 to 42, so every export choice has its own number.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));        
        exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));        
        exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));        
        exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
        exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));           
        // Closing the menu needs no action; only a selection matters, and it goes through the same
        // handler as the other two menus.
        exportmailMenu.addContextMenuListener(new WContextMenuListener(){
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
        exportfileMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed() {                
            }
            public void MenuItemSelected(WMenuItem item) {
                On_MenuItem_Selected(item);
            }
        });

        // Offers only the PDF, XLS and DOC formats, with no XML, CSV or TSV entries.
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));        
        exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));        
        exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));                
        exportprgMenu.addContextMenuListener(new WContextMenuListener(){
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
        // Each item is given a name, an icon index and a tag. The names are used below to attach
        // tooltip text IDs, and the tag is the print type: 1 for print and 2 for print preview.
        m_pToolBar.getItems().Add("print",0,new Integer(1));
        m_pToolBar.getItems().Add("printprv",1,new Integer(2));
        m_pToolBar.getItems().Add(true);        
        // Each drop-down item carries its menu and also a tag equal to that menu's first entry,
        // for example 30 = the PDF entry of the mail menu. A click that reaches
        // On_ToolBarItem_Clicked therefore prints with the same type as picking PDF.
        m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
        m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));        
        m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
        // The text source must be set before the tooltip IDs below, so that they can be resolved.
        m_pToolBar.setWText(m_pSettings.getWText());
        m_pToolBar.getItems().get("print").setToolTipTextID("1132");
        m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
        m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
        m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
        m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
        m_pToolBar.addToolBarListener(new WToolBarListener(){
            public void ToolBarItemClicked(WToolBarItem item) {
                On_ToolBarItem_Clicked(item);            
            }            
        });

        m_pGrid = new WGridControl();        
        m_pGrid.setSize(970,360);
        m_pGrid.setLocation(16,136);        
        // Uses the same anchor value as the inner panel, unlike the controls in the bottom area,
        // so the grid changes size together with the window while the totals below it move with
        // the window instead.
        m_pGrid.setAnchorStyle(15);
        // Double-clicking a row opens that row's material card, and the grid's maximize button
        // toggles its size using m_pGridMaxMinData.
        m_pGrid.addGridListener(new WGridAdapter(){
            @Override
            public void OnRowDoubleClicked(DataRowView dr) {
                On_m_pGrid_RowDoubleClicked(dr);
            }

            @Override
            public void OnMaxMinButtonPressed(boolean maximized) {
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }        
        });
        // Called after the listener is attached but before the grid is added to the panel;
        // InitGrid reports its own errors instead of throwing them, so building the form continues
        // even if a column fails.
        InitGrid();

        m_pDocumentNr = new WTextEdit();
        m_pDocumentNr.setSize(110,20);
        m_pDocumentNr.setLocation(168,16);
        m_pDocumentNr.setReadOnly(true);

        m_pOriginalNr = new WTextEdit();
        m_pOriginalNr.setSize(100,20);
        m_pOriginalNr.setLocation(168,40);
        m_pOriginalNr.setReadOnly(true);

        m_pDate = new WDateTime();
        m_pDate.setSize(90,20);
        m_pDate.setLocation(168,64);
        m_pDate.setReadOnly(true);

        m_pExecDate = new WDateTime();
        m_pExecDate.setSize(90,20);
        m_pExecDate.setLocation(168,88);
        m_pExecDate.setReadOnly(true);

        m_pCurrencyCode = new WTextEdit();
        m_pCurrencyCode.setSize(92,20);
        m_pCurrencyCode.setLocation(560,16);
        m_pCurrencyCode.setReadOnly(true);

        m_pCurrencyRate = new WNumericEdit();
        m_pCurrencyRate.setSize(100,20);
        m_pCurrencyRate.setLocation(768,16);
        m_pCurrencyRate.setTextAlign(3);
        // Seven decimals for the rate, while the money fields below use two.
        m_pCurrencyRate.setDecimalPlaces(7);
        m_pCurrencyRate.setSpinnersVisible(false);
        m_pCurrencyRate.setReadOnly(true);

        m_pCustomerCode = new WTextEdit();
        m_pCustomerCode.setSize(110,20);
        m_pCustomerCode.setLocation(560,40);
        m_pCustomerCode.setReadOnly(true);
        m_pCustomerCode.setReadOnly(true);

        m_pCustomerName = new WTextEdit();
        m_pCustomerName.setSize(232,20);
        m_pCustomerName.setLocation(680,40);
        m_pCustomerName.setReadOnly(true);
        m_pCustomerName.setReadOnly(true);

        m_pAddress = new WTextEdit();
        m_pAddress.setSize(352,20);
        m_pAddress.setLocation(560,64);
        m_pAddress.setReadOnly(true);
               
        m_pEmail = new WTextEdit();
        m_pEmail.setSize(352,20);
        m_pEmail.setLocation(560,88);
        m_pEmail.setReadOnly(true);
        
        // The totals, info and creator edits and their labels all share the anchor value 6, so
        // this bottom block keeps its layout as one group when the window is resized.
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
        m_pInfo.setMultiline(true);
        m_pInfo.setReadOnly(true);
        m_pInfo.setAnchorStyle(6);
        
        m_pCreator = new WTextEdit();
        m_pCreator.setSize(248,20);
        m_pCreator.setLocation(728,560);
        m_pCreator.setReadOnly(true);
        m_pCreator.setAnchorStyle(6);
                
        mt_DocumentNr = new WLabel();
        mt_DocumentNr.setSize(150,20);
        mt_DocumentNr.setLocation(16,16);
        mt_DocumentNr.setTextAlign(3);
        // Each label takes a fallback text, a text ID and the settings text source, so its caption
        // comes from the shared text table by ID.
        mt_DocumentNr.SetTextInfo("Dokumendi number","455",m_pSettings.getWText());

        mt_OriginalNr = new WLabel();
        mt_OriginalNr.setSize(150,20);
        mt_OriginalNr.setLocation(16,40);
        mt_OriginalNr.setTextAlign(3);
        mt_OriginalNr.SetTextInfo("Orig. nr.","220",m_pSettings.getWText());

        mt_Date = new WLabel();
        mt_Date.setSize(150,20);
        mt_Date.setLocation(16,64);
        mt_Date.setTextAlign(3);
        mt_Date.SetTextInfo("Kuupäev","12",m_pSettings.getWText());

        mt_ExecDate = new WLabel();
        mt_ExecDate.setSize(150,20);
        mt_ExecDate.setLocation(16,88);
        mt_ExecDate.setTextAlign(3);
        mt_ExecDate.SetTextInfo("Täitmise kuupäev","93",m_pSettings.getWText());

        mt_Currency = new WLabel();
        mt_Currency.setSize(150,20);
        mt_Currency.setLocation(408,16);
        mt_Currency.setTextAlign(3);
        mt_Currency.SetTextInfo("Valuuta","193",m_pSettings.getWText());

        mt_CurrencyRate = new WLabel();
        mt_CurrencyRate.setSize(110,20);
        mt_CurrencyRate.setLocation(656,16);
        mt_CurrencyRate.setTextAlign(3);
        mt_CurrencyRate.SetTextInfo("Kurss","416",m_pSettings.getWText());

        mt_Customer = new WLabel();
        mt_Customer.setSize(150,20);
        mt_Customer.setLocation(408,40);
        mt_Customer.setTextAlign(3);
        mt_Customer.SetTextInfo("Klient","13",m_pSettings.getWText());
        
        mt_Address = new WLabel();
        mt_Address.setSize(150,20);
        mt_Address.setLocation(408,64);
        mt_Address.setTextAlign(3);
        mt_Address.SetTextInfo("Tarne aadress","1058",m_pSettings.getWText());

        mt_Email = new WLabel();
        mt_Email.setSize(150,20);
        mt_Email.setLocation(408,88);
        mt_Email.setTextAlign(3);
        mt_Email.SetTextInfo("E-post","48",m_pSettings.getWText());

        mt_SumWithoutVAT = new WLabel();
        mt_SumWithoutVAT.setSize(150,20);
        mt_SumWithoutVAT.setLocation(320,512);
        mt_SumWithoutVAT.setTextAlign(3);
        mt_SumWithoutVAT.SetTextInfo("Summa KM-ta","94",m_pSettings.getWText());
        mt_SumWithoutVAT.setAnchorStyle(6);

        mt_VAT = new WLabel();
        mt_VAT.setSize(150,20);
        mt_VAT.setLocation(232,536);
        mt_VAT.setTextAlign(3);
        mt_VAT.SetTextInfo("Käibemaks","15",m_pSettings.getWText());
        mt_VAT.setAnchorStyle(6);

        mt_VATPercent = new WLabel();
        mt_VATPercent.setSize(30,20);
        mt_VATPercent.setLocation(440,536);
        mt_VATPercent.setTextAlign(2);
        // The percent sign is set directly, with no text ID, so it is not looked up in the text
        // table.
        mt_VATPercent.setText("%");
        mt_VATPercent.setAnchorStyle(6);

        mt_Total = new WLabel();
        mt_Total.setSize(150,20);
        mt_Total.setLocation(320,560);
        mt_Total.setTextAlign(3);
        mt_Total.SetTextInfo("Kokku","4",m_pSettings.getWText());
        mt_Total.setAnchorStyle(6);

        mt_Info = new WLabel();
        mt_Info.setSize(150,20);
        mt_Info.setLocation(576,512);
        mt_Info.setTextAlign(3);
        mt_Info.SetTextInfo("Info","90",m_pSettings.getWText());
        mt_Info.setAnchorStyle(6);

        mt_Creator = new WLabel();
        mt_Creator.setSize(150,20);
        mt_Creator.setLocation(576,560);
        mt_Creator.setTextAlign(3);
        mt_Creator.SetTextInfo("Koostas","91",m_pSettings.getWText());
        mt_Creator.setAnchorStyle(6);

        
        // Everything except the toolbar goes into the inner panel, which is why Dispose has to
        // walk m_pPanel's children separately.
        m_pPanel.add(m_pGrid);

        m_pPanel.add(m_pDocumentNr);
        m_pPanel.add(m_pOriginalNr);
        m_pPanel.add(m_pDate);        
        m_pPanel.add(m_pExecDate);
        m_pPanel.add(m_pCurrencyCode);
        m_pPanel.add(m_pCurrencyRate);
        m_pPanel.add(m_pCustomerCode);
        m_pPanel.add(m_pCustomerName);
        m_pPanel.add(m_pAddress);
        m_pPanel.add(m_pEmail);
        m_pPanel.add(m_pSumWithoutVAT);
        m_pPanel.add(m_pVATPercent);        
        m_pPanel.add(m_pVATSum);
        m_pPanel.add(m_pTotal);
        m_pPanel.add(m_pInfo);
        m_pPanel.add(m_pCreator);

        m_pPanel.add(mt_DocumentNr);
        m_pPanel.add(mt_OriginalNr);
        m_pPanel.add(mt_Date);
        m_pPanel.add(mt_ExecDate);
        m_pPanel.add(mt_Currency);
        m_pPanel.add(mt_CurrencyRate);
        m_pPanel.add(mt_Customer);
        m_pPanel.add(mt_Address);
        m_pPanel.add(mt_Email);
        m_pPanel.add(mt_SumWithoutVAT);
        m_pPanel.add(mt_VAT);
        m_pPanel.add(mt_VATPercent);
        m_pPanel.add(mt_Total);
        m_pPanel.add(mt_Info);        
        m_pPanel.add(mt_Creator);

        // Adds the inner panel and the toolbar as this panel's only children, the ones the first
        // loop in Dispose goes through.
        this.add(m_pPanel);
        this.add(m_pToolBar);
    }

    
    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        // Items without a tag are skipped; every tag set in this file is an Integer, so the cast
        // holds for them.
        if(item.getTag() != null){                
            Print(((Integer)item.getTag()).intValue());
        }
    }

    
    private void On_MenuItem_Selected(WMenuItem item)
    {
        // Same rule as for toolbar clicks: the menu entry's Integer tag is passed directly to
        // Print as the print or export type.
        if(item.getTag() != null){                
            Print(((Integer)item.getTag()).intValue());
        }
    }
        
    
    /* (non-Javadoc)
     * @see RentaRia.Wisk.Client.Data.IDataAvailable#OnDataAvailable(RentaRia.Data.DataSet)
     */
    public void OnDataAvailable(DataSet ds)
    {
        // Runs when the data requested in GetData is delivered; any exception from parsing or
        // casting is caught and shown in the error window, and any controls already filled keep
        // their values.
        try{                        
            dsDoc = ds;

            // The toolbar is re-enabled and dsDoc is kept before the error check, so both stay in
            // place even when the method returns early.
            m_pToolBar.setEnabled(true);
            // When the returned data set carries an error or an info message, it is handled there
            // and the grid and header fields are left empty.
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                return;
            }
            // The grid columns created in InitGrid bind to this table through their field names,
            // such as KOOD and SUMMA.
            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));

            // Reads only row 0 of the "Header" table; any further header rows are ignored.
            _DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
            m_pDocumentNr.setText(dr.getString("TNR"));
            m_pOriginalNr.setText(dr.getString("ORIG_TNR"));
            m_pDate.setValue((Date)dr.get("KUUP"));
            m_pExecDate.setValue((Date)dr.get("SKUUP"));
            m_pCurrencyCode.setText(dr.getString("VALUUTA"));
            // Numeric header values arrive as strings and are parsed with Double.valueOf, so an
            // empty or non-numeric value throws NumberFormatException and the catch block below
            // handles it.
            m_pCurrencyRate.setValue(Double.valueOf(dr.getString("KURSS")));
            m_pCustomerCode.setText(dr.getString("KLT"));
            m_pCustomerName.setText(dr.getString("KLTNIMI"));
            m_pAddress.setText(dr.getString("AADRESS"));
            m_pEmail.setText(dr.getString("EMAIL"));
            m_pSumWithoutVAT.setValue(Double.valueOf(dr.getString("SUMMA")));
            m_pVATPercent.setValue(Double.valueOf(dr.getString("KMPROTS")));
            m_pVATSum.setValue(Double.valueOf(dr.getString("KMAKS")));
            m_pTotal.setValue(Double.valueOf(dr.getString("KOKKU")));
            m_pInfo.setText(dr.getString("INFO"));
            m_pCreator.setText(dr.getString("KOOST"));

            // The document number appears again in the title, so a header TNR of "A12" produces
            // the title text followed by " - [A12]".
            String documentNr = dr.getString("TNR");
            SetTexts(documentNr);
   
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

 
    private void GetData(String documentID)
    {
        try{  
            wcl_Common engine = new wcl_Common(m_pSettings);
            // Returns without waiting; this panel is passed as the IDataAvailable callback, and
            // OnDataAvailable receives the result.
            engine.Order_async(documentID,this);
            // Keeps print and export disabled until the data arrives; OnDataAvailable enables them
            // again.
            m_pToolBar.setEnabled(false);
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }
    
    
    private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
    {
        // String.valueOf turns a missing MATID into the text "null", which is then passed on as
        // the ID.
        String materialID = String.valueOf(dr.get("MATID"));  

        _WInternalFrame iFrame = new _WInternalFrame();

        // Opens the material card in a new internal frame on the main window's shared desktop pane
        // and maximizes it, so the card is not nested inside this order window.
        JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
        deskPane.add(iFrame);
        deskPane.getDesktopManager().maximizeFrame(iFrame);

        wfrm_o_MaterialCard frm = new wfrm_o_MaterialCard(iFrame,m_pSettings,materialID);
        iFrame.add(frm);
        iFrame.setVisible(true);                    
    }


    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        // The shared helper keeps the grid's previous size and position in m_pGridMaxMinData, so
        // the same table has to be passed on every press.
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);        
    }

    
    private void Print(int type)
    {
        // The cursor is reset after the try/catch block, so the wait cursor is cleared whether the
        // export succeeds or fails.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try{
            if(dsDoc != null){
                DataSet dsPrint = null;
                // Prints the grid's focused view rather than the whole Detail table, so whatever
                // that view is currently showing is what reaches the report. The "Header" table
                // from dsDoc is copied in next to it.
                DataView dv = m_pGrid.getFocusedView().getDataSource();
                dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
                // A comma-separated list of text IDs passed to WPrintExport along with the report
                // name; it is kept as one literal string.
                String texts = "187,308,57,83,63,60,59,14,15,336,1145,50,89,198,340,47,49,91,94,48,93,1058";
                WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_order.rpt",texts);
                // The type is the tag of the clicked toolbar item or menu entry, for example 2 for
                // print preview or 23 for the XML file export.
                exp.DoPrintExport(type);                
            } 
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);             
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    private void InitGrid()
    {
        try{
            // The text source must be set before AddColumn, because each column caption is given
            // as a fallback text plus a text ID.
            m_pGrid.setWText(m_pSettings.getWText()); 
            m_pGrid.getMainView().setShowMaximizeForMainView(true);
            // Each column is given a caption, a text ID, a width, the "Detail" field it shows, and
            // for numeric columns an alignment and a format string.
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57",185,"KOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",249,"NIMETUS");
            m_pGrid.getMainView().getColumns().AddColumn("Mõõtühik","63",60,"MOOT");
            m_pGrid.getMainView().getColumns().AddColumn("Nullhind","62",100,"HIND",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("Alenus","194",60,"SOOD",3,"f3");
            m_pGrid.getMainView().getColumns().AddColumn("Müügihind","219",100,"MHIND",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("Tellitud","84",76,"TKOGUS",3,"f0");
            m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("Täidetud","117",76,"RKOGUS",3,"f0");
            m_pGrid.getMainView().getColumns().AddColumn("Täitmata","118",100,"JAAK",3,"f0");
            // No footer row, so the grid shows no column sums; the document totals are shown in
            // the edits below it.
            m_pGrid.getMainView().setShowFooter(false);                      
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    private void SetTexts(String windowID)
    {
        // Window title
        String title = m_pSettings.getWText().get("1221");

        // An empty ID, as passed by the constructor, leaves the base title unchanged; any other
        // value is added in brackets after it.
        if(!windowID.equals("")){
            title += " - [" + windowID + "]";
        }

        // Sets the title on the enclosing internal frame, because this panel has no title of its
        // own.
        m_pIFrame.setTitle(title); 
    }
}
