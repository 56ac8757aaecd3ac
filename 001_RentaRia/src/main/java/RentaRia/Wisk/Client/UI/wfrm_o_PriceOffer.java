/*
 * Shows one price offer document read-only: a form with a block of header fields, a detail grid
 * and a totals area, plus a toolbar for printing and exporting. The constructor builds the
 * controls in InitUI, starts an asynchronous load in GetData and sets a provisional window title.
 * The data layer later calls OnDataAvailable, which stores the result in dsDoc, binds the "Detail"
 * table to the grid, copies row 0 of "Header" into the fields and adds the document code to the
 * title. Toolbar clicks and export menu choices both pass an integer tag to Print, which builds a
 * print data set from the grid's focused view and the header table. Double-clicking a grid row
 * opens a material card in a new maximized desktop frame.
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
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Pakkumine.
 */
public class wfrm_o_PriceOffer extends _WPanel implements IDataAvailable
{
    /**
     * Frame that hosts this panel; InitUI sets its window options and SetTexts writes its title.
     */
    private JInternalFrame     m_pIFrame            = null;
    private wclSettings        m_pSettings          = null;
    /**
     * Last data set handed to OnDataAvailable; it stays null until then, and while it is null
     * Print only switches the cursor.
     */
    private DataSet            dsDoc                = null;

    /**
     * Bevel-bordered container under the toolbar that holds the grid, every field and every label;
     * Dispose walks its children in a separate pass because they are not direct children of this
     * panel.
     */
    private WControl           m_pPanel             = null;
    private WToolBar           m_pToolBar           = null;
    private WGridControl       m_pGrid              = null;
    private WTextEdit          m_pDocumentNr        = null;
    private WTextEdit          m_pVersion           = null;
    private WDateTime          m_pDate              = null;
    private WDateTime          m_pExecDate          = null;
    private WDateTime          m_pValidTo           = null;
    private WTextEdit          m_pCurrencyCode      = null;
    private WNumericEdit       m_pCurrencyRate      = null;
    private WTextEdit          m_pCustomer          = null;
    private WTextEdit          m_pAddress           = null;
    private WTextEdit          m_pObjectCode        = null;
    private WTextEdit          m_pObjectName        = null;
    private WTextEdit          m_pToPersonName      = null;
    private WTextEdit          m_pDeliveryCondition = null;
    private WTextEdit          m_pDeliveryTime      = null;
    private WTextEdit          m_pPaymentCondition  = null;
    private WNumericEdit       m_pSumWithoutVAT     = null;
    private WNumericEdit       m_pVATPercent        = null;
    private WNumericEdit       m_pVATSum            = null;
    private WNumericEdit       m_pTotal             = null;
    private WNumericEdit       m_pPrepayment        = null;
    private WNumericEdit       m_pSumInCurrency     = null;
    private WNumericEdit       m_pProfit            = null;
    private WTextEdit          m_pInfo              = null;
    private WTextEdit          m_pCreator           = null;
    private WLabel             mt_DocumentNr        = null;
    private WLabel             mt_Date              = null;
    private WLabel             mt_ExecDate          = null;
    private WLabel             mt_ValidTo           = null;
    private WLabel             mt_Currency          = null;
    private WLabel             mt_CurrencyRate      = null;
    private WLabel             mt_Customer          = null;
    private WLabel             mt_Address           = null;
    private WLabel             mt_Object            = null;
    private WLabel             mt_ToPersonName      = null;
    private WLabel             mt_DeliveryCondition = null;
    private WLabel             mt_DeliveryTime      = null;
    private WLabel             mt_PaymentCondition  = null;
    private WLabel             mt_SumWithoutVAT     = null;
    private WLabel             mt_VAT               = null;
    private WLabel             mt_VATPercent        = null;
    private WLabel             mt_Total             = null;
    private WLabel             mt_Prepayment        = null;
    private WLabel             mt_SumInCurrency     = null;
    private WLabel             mt_Profit            = null;
    private WLabel             mt_Info              = null;
    private WLabel             mt_Creator           = null;
    /**
     * State kept across calls to _UI_Utils.MaximizeMinimizeGrid, so whatever a maximize stores is
     * still there for the later restore; it lives as long as the form.
     */
    private Hashtable          m_pGridMaxMinData    = new Hashtable();



    /// <summary>
    /// Class constructor.
    /// </summary>
    public wfrm_o_PriceOffer(JInternalFrame iframe,wclSettings settings,String documentID) throws Exception
    {
        // Both fields are assigned before InitUI, which reads m_pSettings for the text source and
        // changes m_pIFrame's window options.
        m_pIFrame  = iframe;
        m_pSettings = settings;
          
        // InitUI has to run before GetData, because GetData disables m_pToolBar and
        // OnDataAvailable writes into the grid and fields that InitUI creates.
        InitUI();
        GetData(documentID);
        // Passing an empty string sets the title without a document number; OnDataAvailable calls
        // SetTexts again with the loaded code.
        SetTexts("");
    }

    
    
    /**
	 * Cleans up any resources being used.
	 */
	public void Dispose()
	{
		// Direct children, such as the toolbar and the panel, are disposed when they implement
		// IDisposable; other components are skipped.
		for(int i=0;i<this.getComponentCount();i++){
			if(this.getComponent(i) instanceof IDisposable){
				((IDisposable)this.getComponent(i)).Dispose();
			}
		}
		// The grid, fields and labels were added to m_pPanel rather than to this panel, so they
		// need their own pass; this loop relies on InitUI having set m_pPanel.
		for(int i=0;i<m_pPanel.getComponentCount();i++){
			if(m_pPanel.getComponent(i) instanceof IDisposable){
				((IDisposable)m_pPanel.getComponent(i)).Dispose();
			}
		}

		// Base class cleanup runs last, after all child controls have been disposed.
		super.Dispose();
	}

    
    
       
    /// <summary>
    /// Creates UI.
    /// </summary>
    private void InitUI() throws Exception
    {      
        // With a null layout every control is placed by explicit setLocation and setSize calls, so
        // moving a control means changing its coordinates in this method.
        this.setLayout(null);
        this.setSize(1007,635);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        
        // These options are set on the hosting frame by the panel itself each time the form is
        // built.
        m_pIFrame.setClosable(true);
        m_pIFrame.setMaximizable(true);
        m_pIFrame.setIconifiable(true);
        m_pIFrame.setResizable(true);
       
        // Panel.
        m_pPanel = new WControl();
        m_pPanel.setLayout(null);
        m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		// The panel starts at y 24, just under the 22 pixel high toolbar at y 0; its height is the
		// form height minus that offset, 635 - 24 = 611.
		m_pPanel.setLocation(0,24);
        m_pPanel.setSize(this.getWidth(),this.getHeight() - 24);
		m_pPanel.setAnchorStyle(15);
        m_pPanel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        // Toolbar IMG.
        ImageList imageListSmall = new ImageList(16,16);
        // The order of these five images fixes their indexes, which the toolbar items below use:
        // print 0, print preview 1, mail export 2, file export 3, program export 4.
        imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));    
        imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));    
        imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));    
        imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));    
        imageListSmall.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));    

        // Toolbar export IMG.
        ImageList imageListExt = new ImageList(16,16);
        // These indexes are used by the export menus: PDF 0, XLS 1, DOC 2, XML 3, CSV 4; the TSV
        // entries below reuse index 4.
        imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));    
        imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));    
        imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));    
        imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));    
        imageListExt.Add(java.awt.Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));    
               
        // Export to mail menu (ext list);
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // Each entry's integer tag becomes the print type given to Print and then to
        // WPrintExport.DoPrintExport; this menu uses tags 30 to 35.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)",          "",0,new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)",        "",1,new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)",         "",2,new Integer(32));
        exportmailMenu.Add("XML Document (XML)",                    "",3,new Integer(33));        
        exportmailMenu.Add("Comma Separated Values File (CSV)",    "",4,new Integer(34));        
        exportmailMenu.Add("Tab Separated Values File (TSV)",    "",4,new Integer(35));        
        // Only item selection is handled; closing the menu does nothing.
        exportmailMenu.addContextMenuListener(new WContextMenuListener() {
            public void ContextMenuClosed() {
            }
            public void MenuItemSelected(WMenuItem item) {
                On_MenuItem_Selected(item);
            }
        });

        // Export to file menu (ext list);
        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
        // Same six formats as the mail menu, tagged 20 to 25.
        exportfileMenu.Add("Adobe Acrobat Document (PDF)",          "",0,new Integer(20));
        exportfileMenu.Add("Microsoft Excel Document (XLS)",        "",1,new Integer(21));
        exportfileMenu.Add("Microsoft Word Document (DOC)",         "",2,new Integer(22));
        exportfileMenu.Add("XML Document (XML)",                    "",3,new Integer(23));        
        exportfileMenu.Add("Comma Separated Values File (CSV)",    "",4,new Integer(24));        
        exportfileMenu.Add("Tab Separated Values File (TSV)",    "",4,new Integer(25));        
        exportfileMenu.addContextMenuListener(new WContextMenuListener() {
            public void ContextMenuClosed() {
            }
            public void MenuItemSelected(WMenuItem item) {
                On_MenuItem_Selected(item);
            }
        });

        // Export to program menu (ext list);
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        // Only three formats are offered here, tagged 40 to 42.
        exportprgMenu.Add("Adobe Acrobat Document (PDF)",           "",0,new Integer(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)",         "",1,new Integer(41));
        exportprgMenu.Add("Microsoft Word Document (DOC)",          "",2,new Integer(42));        
        exportprgMenu.addContextMenuListener(new WContextMenuListener() {
            public void ContextMenuClosed() {
            }
            public void MenuItemSelected(WMenuItem item) {
                On_MenuItem_Selected(item);
            }
        });
        
        // Toolbar.
        m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);
		m_pToolBar.setImageList(imageListSmall);        
        // Tags 1 and 2 go straight to Print through On_ToolBarItem_Clicked.
        m_pToolBar.getItems().Add("print",0,new Integer(1));
        m_pToolBar.getItems().Add("printprv",1,new Integer(2));
        m_pToolBar.getItems().Add(true);
        // Each export button carries a tag equal to the PDF entry of its own menu (30, 20, 40), so
        // a click that reaches On_ToolBarItem_Clicked with this item calls Print with the same
        // type as choosing PDF from that menu.
        m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
        m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));            
        m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
        m_pToolBar.setWText(m_pSettings.getWText());
        // Items are looked up by the names given to Add above, so renaming an item means changing
        // both the Add call and the get call.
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

        // m_pGrid.
        m_pGrid = new WGridControl();
        m_pGrid.setSize(970,232);
        // The grid spans y 208 to 440 (208 + 232), leaving room above for the header fields and
        // below for the totals block, which starts at y 456.
        m_pGrid.setLocation(16,208);
        m_pGrid.setAnchorStyle(15);
        // Double-click opens the material card for that row; the max/min button resizes the grid
        // through the shared m_pGridMaxMinData.
        m_pGrid.addGridListener(new WGridAdapter(){
            public void OnRowDoubleClicked(DataRowView dr) {
                On_m_pGrid_RowDoubleClicked(dr);
            }
            public void OnMaxMinButtonPressed(boolean maximized) {
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }
        });
        // Columns are defined now, before any data source exists; OnDataAvailable later binds the
        // "Detail" table whose field names they reference.
        InitGrid();

        // m_pDocumentNr.
        m_pDocumentNr = new WTextEdit();
        m_pDocumentNr.setSize(110,20);
        // The edit column starts at x 168, two pixels right of the labels, which sit at x 16 with
        // width 150 and so end at 166.
        m_pDocumentNr.setLocation(168,16);
        m_pDocumentNr.setReadOnly(true);

        // m_pVersion.
        m_pVersion = new WTextEdit();
        m_pVersion.setSize(88,20);
        // Placed beside the document number: 168 + 110 = 278, then a 10 pixel gap to 288.
        m_pVersion.setLocation(288,16);
        m_pVersion.setReadOnly(true);

        // m_pDate.
        m_pDate = new WDateTime();
        m_pDate.setSize(90,20);
        m_pDate.setLocation(168,40);
        m_pDate.setReadOnly(true);

        // m_pExecDate.
        m_pExecDate = new WDateTime();
        m_pExecDate.setSize(90,20);
        m_pExecDate.setLocation(168,64);
        m_pExecDate.setReadOnly(true);

        // m_pValidTo.
        m_pValidTo = new WDateTime();
        m_pValidTo.setSize(90,20);
        m_pValidTo.setLocation(168,88);
        m_pValidTo.setReadOnly(true);

        // m_pCurrencyCode.
        m_pCurrencyCode = new WTextEdit();
        m_pCurrencyCode.setSize(92,20);
        m_pCurrencyCode.setLocation(560,16);
        m_pCurrencyCode.setReadOnly(true);

        // m_pCurrencyRate.
        m_pCurrencyRate = new WNumericEdit();
        m_pCurrencyRate.setSize(100,20);
        m_pCurrencyRate.setLocation(768,16);
        m_pCurrencyRate.setTextAlign(3);
        // Seven decimal places for the exchange rate, while the amount fields below use two.
        m_pCurrencyRate.setDecimalPlaces(7);
        m_pCurrencyRate.setSpinnersVisible(false);
        m_pCurrencyRate.setReadOnly(true);

        // m_pCustomer.
        m_pCustomer = new WTextEdit();
        m_pCustomer.setSize(352,20);
        m_pCustomer.setLocation(560,40);
        m_pCustomer.setReadOnly(true);

        // m_pAddress.
        m_pAddress = new WTextEdit();
        m_pAddress.setSize(352,20);
        m_pAddress.setLocation(560,64);
        m_pAddress.setReadOnly(true);

        // m_pObjectCode.
        m_pObjectCode = new WTextEdit();
        m_pObjectCode.setSize(110,20);
        m_pObjectCode.setLocation(168,112);
        m_pObjectCode.setReadOnly(true);

        // m_pObjectName.
        m_pObjectName = new WTextEdit();
        m_pObjectName.setSize(648,20);
        m_pObjectName.setLocation(288,112);
        m_pObjectName.setReadOnly(true);
        
        // m_pToPersonName.
        m_pToPersonName = new WTextEdit();
        m_pToPersonName.setSize(304,20);
        m_pToPersonName.setLocation(168,136);
        m_pToPersonName.setReadOnly(true);

        // m_pDeliveryCondition.
        m_pDeliveryCondition = new WTextEdit();
        m_pDeliveryCondition.setSize(304,20);
        m_pDeliveryCondition.setLocation(168,160);
        m_pDeliveryCondition.setReadOnly(true);

        // m_pDeliveryTime.
        m_pDeliveryTime = new WTextEdit();
        m_pDeliveryTime.setSize(304,20);
        m_pDeliveryTime.setLocation(632,136);
        m_pDeliveryTime.setReadOnly(true);

        // m_pPaymentCondition.
        m_pPaymentCondition = new WTextEdit();
        m_pPaymentCondition.setSize(304,20);
        m_pPaymentCondition.setLocation(632,160);
        m_pPaymentCondition.setReadOnly(true);

        // m_pSumWithoutVAT.
        m_pSumWithoutVAT = new WNumericEdit();
        m_pSumWithoutVAT.setSize(100,20);
        m_pSumWithoutVAT.setLocation(472,456);
        m_pSumWithoutVAT.setTextAlign(3);
        m_pSumWithoutVAT.setDecimalPlaces(2);
        m_pSumWithoutVAT.setSpinnersVisible(false);
        m_pSumWithoutVAT.setReadOnly(true);
        m_pSumWithoutVAT.setAnchorStyle(6);

        // m_pVATPercent.
        m_pVATPercent = new WNumericEdit();
        m_pVATPercent.setSize(54,20);
        // The VAT percent edit (x 384 to 438), the "%" label at x 440 and the VAT sum at x 472
        // share the row at y 480.
        m_pVATPercent.setLocation(384,480);
        m_pVATPercent.setTextAlign(3);
        m_pVATPercent.setDecimalPlaces(2);
        m_pVATPercent.setSpinnersVisible(false);
        m_pVATPercent.setReadOnly(true);
        m_pVATPercent.setAnchorStyle(6);

        // m_pVATSum.
        m_pVATSum = new WNumericEdit();
        m_pVATSum.setSize(100,20);
        m_pVATSum.setLocation(472,480);
        m_pVATSum.setTextAlign(3);
        m_pVATSum.setDecimalPlaces(2);
        m_pVATSum.setSpinnersVisible(false);
        m_pVATSum.setReadOnly(true);
        m_pVATSum.setAnchorStyle(6);
        
        // m_pTotal.
        m_pTotal = new WNumericEdit();
        m_pTotal.setSize(100,20);
        m_pTotal.setLocation(472,504);
        m_pTotal.setTextAlign(3);
        m_pTotal.setDecimalPlaces(2);
        m_pTotal.setSpinnersVisible(false);
        m_pTotal.setReadOnly(true);
        m_pTotal.setAnchorStyle(6);

        // m_pPrepayment.
        m_pPrepayment = new WNumericEdit();
        m_pPrepayment.setSize(100,20);
        m_pPrepayment.setLocation(472,560);
        m_pPrepayment.setTextAlign(3);
        m_pPrepayment.setDecimalPlaces(2);
        m_pPrepayment.setSpinnersVisible(false);
        m_pPrepayment.setReadOnly(true);
        m_pPrepayment.setAnchorStyle(6);

        // m_pSumInCurrency.
        m_pSumInCurrency = new WNumericEdit();
        m_pSumInCurrency.setSize(100,20);
        m_pSumInCurrency.setLocation(728,456);
        m_pSumInCurrency.setTextAlign(3);
        m_pSumInCurrency.setDecimalPlaces(2);
        m_pSumInCurrency.setSpinnersVisible(false);
        m_pSumInCurrency.setReadOnly(true);
        m_pSumInCurrency.setAnchorStyle(6);

        // m_pProfit.
        m_pProfit = new WNumericEdit();
        m_pProfit.setSize(100,20);
        m_pProfit.setLocation(728,480);
        m_pProfit.setTextAlign(3);
        m_pProfit.setDecimalPlaces(2);
        m_pProfit.setSpinnersVisible(false);
        m_pProfit.setReadOnly(true);
        m_pProfit.setAnchorStyle(6);
        
        // m_pInfo.
        m_pInfo = new WTextEdit();
        m_pInfo.setSize(248,40);
        m_pInfo.setLocation(728,512);
        // The only multiline field; at 40 pixels high it covers y 512 to 552 beside its label.
        m_pInfo.setMultiline(true);
        m_pInfo.setReadOnly(true);
        m_pInfo.setAnchorStyle(6);
        
        // m_pCreator.
        m_pCreator = new WTextEdit();
        m_pCreator.setSize(248,20);
        m_pCreator.setLocation(728,560);
        m_pCreator.setReadOnly(true);
        m_pCreator.setAnchorStyle(6);
                                     
        // mt_DocumentNr.
        mt_DocumentNr = new WLabel();
        mt_DocumentNr.setSize(150,20);
        mt_DocumentNr.setLocation(16,16);
        mt_DocumentNr.setTextAlign(3);
        // SetTextInfo receives a literal caption, a text ID and the settings' text source; every
        // label but the "%" one is set up this way.
        mt_DocumentNr.SetTextInfo("Dokumendi number","455",m_pSettings.getWText());
        
        // mt_Date.
        mt_Date = new WLabel();
        mt_Date.setSize(150,20);
        mt_Date.setLocation(16,40);
        mt_Date.setTextAlign(3);
        mt_Date.SetTextInfo("Kuupäev","12",m_pSettings.getWText());

        // mt_ExecDate.
        mt_ExecDate = new WLabel();
        mt_ExecDate.setSize(150,20);
        mt_ExecDate.setLocation(16,64);
        mt_ExecDate.setTextAlign(3);
        mt_ExecDate.SetTextInfo("Täitmise kuupäev","93",m_pSettings.getWText());

        // mt_ValidTo.
        mt_ValidTo = new WLabel();
        mt_ValidTo.setSize(150,20);
        mt_ValidTo.setLocation(16,88);
        mt_ValidTo.setTextAlign(3);
        mt_ValidTo.SetTextInfo("Kehtiv kuni","1371",m_pSettings.getWText());

        // mt_Currency.
        mt_Currency = new WLabel();
        mt_Currency.setSize(150,20);
        mt_Currency.setLocation(408,16);
        mt_Currency.setTextAlign(3);
        mt_Currency.SetTextInfo("Valuuta","193",m_pSettings.getWText());

        // mt_CurrencyRate.
        mt_CurrencyRate = new WLabel();
        mt_CurrencyRate.setSize(110,20);
        mt_CurrencyRate.setLocation(656,16);
        mt_CurrencyRate.setTextAlign(3);
        mt_CurrencyRate.SetTextInfo("Kurss","416",m_pSettings.getWText());

        // mt_Customer.
        mt_Customer = new WLabel();
        mt_Customer.setSize(150,20);
        mt_Customer.setLocation(408,40);
        mt_Customer.setTextAlign(3);
        mt_Customer.SetTextInfo("Klient","13",m_pSettings.getWText());

        // mt_Address.
        mt_Address = new WLabel();
        mt_Address.setSize(150,20);
        mt_Address.setLocation(408,64);
        mt_Address.setTextAlign(3);
        mt_Address.SetTextInfo("Aadress","50",m_pSettings.getWText());

        // mt_Object.
        mt_Object = new WLabel();
        mt_Object.setSize(150,20);
        mt_Object.setLocation(16,112);
        mt_Object.setTextAlign(3);
        mt_Object.SetTextInfo("Objekt","53",m_pSettings.getWText());

        // mt_ToPersonName.
        mt_ToPersonName = new WLabel();
        mt_ToPersonName.setSize(150,20);
        mt_ToPersonName.setLocation(16,136);
        mt_ToPersonName.setTextAlign(3);
        mt_ToPersonName.SetTextInfo("Pakkumise saaja","1372",m_pSettings.getWText());

        // mt_DeliveryCondition.
        mt_DeliveryCondition = new WLabel();
        mt_DeliveryCondition.setSize(150,20);
        mt_DeliveryCondition.setLocation(16,160);
        mt_DeliveryCondition.setTextAlign(3);
        mt_DeliveryCondition.SetTextInfo("Tarnetingimus","1374",m_pSettings.getWText());

        // mt_DeliveryTime.
        mt_DeliveryTime = new WLabel();
        mt_DeliveryTime.setSize(150,20);
        mt_DeliveryTime.setLocation(480,136);
        mt_DeliveryTime.setTextAlign(3);
        mt_DeliveryTime.SetTextInfo("Tarneaeg","1373",m_pSettings.getWText());

        // mt_PaymentCondition.
        mt_PaymentCondition = new WLabel();
        mt_PaymentCondition.setSize(150,20);
        mt_PaymentCondition.setLocation(480,160);
        mt_PaymentCondition.setTextAlign(3);
        mt_PaymentCondition.SetTextInfo("Maksetingimus","1375",m_pSettings.getWText());

        // mt_SumWithoutVAT.
        mt_SumWithoutVAT = new WLabel();
        mt_SumWithoutVAT.setSize(150,20);
        mt_SumWithoutVAT.setLocation(320,456);
        mt_SumWithoutVAT.setTextAlign(3);
        mt_SumWithoutVAT.SetTextInfo("Summa KM-ta","94",m_pSettings.getWText());
        mt_SumWithoutVAT.setAnchorStyle(6);

        // mt_VAT.
        mt_VAT = new WLabel();
        mt_VAT.setSize(150,20);
        mt_VAT.setLocation(232,480);
        mt_VAT.setTextAlign(3);
        mt_VAT.SetTextInfo("Käibemaks","15",m_pSettings.getWText());
        mt_VAT.setAnchorStyle(6);

        // mt_VATPercent.
        mt_VATPercent = new WLabel();
        mt_VATPercent.setSize(30,20);
        mt_VATPercent.setLocation(440,480);
        mt_VATPercent.setTextAlign(2);
        // This label gets fixed text instead of a text ID.
        mt_VATPercent.setText("%");
        mt_VATPercent.setAnchorStyle(6);
        
        // mt_Total.
        mt_Total = new WLabel();
        mt_Total.setSize(150,20);
        mt_Total.setLocation(320,504);
        mt_Total.setTextAlign(3);
        mt_Total.SetTextInfo("Kokku","4",m_pSettings.getWText());
        mt_Total.setAnchorStyle(6);

        // mt_Prepayment.
        mt_Prepayment = new WLabel();
        mt_Prepayment.setSize(150,20);
        mt_Prepayment.setLocation(320,560);
        mt_Prepayment.setTextAlign(3);
        mt_Prepayment.SetTextInfo("Nõutav ettemaks","1094",m_pSettings.getWText());
        mt_Prepayment.setAnchorStyle(6);

        // mt_SumInCurrency.
        mt_SumInCurrency = new WLabel();
        mt_SumInCurrency.setSize(150,20);
        mt_SumInCurrency.setLocation(576,456);
        mt_SumInCurrency.setTextAlign(3);
        mt_SumInCurrency.SetTextInfo("Summa valuutas","878",m_pSettings.getWText());
        mt_SumInCurrency.setAnchorStyle(6);

        // mt_Profit.
        mt_Profit = new WLabel();
        mt_Profit.setSize(150,20);
        mt_Profit.setLocation(576,480);
        mt_Profit.setTextAlign(3);
        mt_Profit.SetTextInfo("Müügikasum","135",m_pSettings.getWText());
        mt_Profit.setAnchorStyle(6);
                
        // mt_Info.
        mt_Info = new WLabel();
        mt_Info.setSize(150,20);
        mt_Info.setLocation(576,512);
        mt_Info.setTextAlign(3);
        mt_Info.SetTextInfo("Info","90",m_pSettings.getWText());
        mt_Info.setAnchorStyle(6);

        // mt_Creator.
        mt_Creator = new WLabel();
        mt_Creator.setSize(150,20);
        mt_Creator.setLocation(576,560);
        mt_Creator.setTextAlign(3);
        mt_Creator.SetTextInfo("Koostas","91",m_pSettings.getWText());
        mt_Creator.setAnchorStyle(6);
        
        // Controls become visible only once added to m_pPanel here, and Dispose later reaches them
        // through m_pPanel.
        m_pPanel.add(m_pGrid);

        m_pPanel.add(m_pDocumentNr);
        m_pPanel.add(m_pVersion);
        m_pPanel.add(m_pDate);
        m_pPanel.add(m_pExecDate);
        m_pPanel.add(m_pValidTo);
        m_pPanel.add(m_pCurrencyCode);
        m_pPanel.add(m_pCurrencyRate);
        m_pPanel.add(m_pCustomer);
        m_pPanel.add(m_pAddress);
        m_pPanel.add(m_pObjectCode);
        m_pPanel.add(m_pObjectName);
        m_pPanel.add(m_pToPersonName);
        m_pPanel.add(m_pDeliveryCondition);
        m_pPanel.add(m_pDeliveryTime);
        m_pPanel.add(m_pPaymentCondition);
        m_pPanel.add(m_pSumWithoutVAT);
        m_pPanel.add(m_pVATPercent);
        m_pPanel.add(m_pVATSum);
        m_pPanel.add(m_pTotal);
        m_pPanel.add(m_pPrepayment);
        m_pPanel.add(m_pSumInCurrency);
        m_pPanel.add(m_pProfit);        
        m_pPanel.add(m_pInfo);
        m_pPanel.add(m_pCreator);

        m_pPanel.add(mt_DocumentNr);
        m_pPanel.add(mt_Date);
        m_pPanel.add(mt_ExecDate);
        m_pPanel.add(mt_ValidTo);
        m_pPanel.add(mt_Currency);
        m_pPanel.add(mt_CurrencyRate);
        m_pPanel.add(mt_Customer);
        m_pPanel.add(mt_Address);
        m_pPanel.add(mt_Object);
        m_pPanel.add(mt_ToPersonName);
        m_pPanel.add(mt_DeliveryCondition);
        m_pPanel.add(mt_DeliveryTime);
        m_pPanel.add(mt_PaymentCondition);
        m_pPanel.add(mt_SumWithoutVAT);
        m_pPanel.add(mt_VAT);
        m_pPanel.add(mt_VATPercent);
        m_pPanel.add(mt_Total);
        m_pPanel.add(mt_Prepayment);
        m_pPanel.add(mt_SumInCurrency);
        m_pPanel.add(mt_Profit);
        m_pPanel.add(mt_Info);
        m_pPanel.add(mt_Creator);
                               
        // The panel and the toolbar are the only direct children of this form; the panel's top
        // edge at y 24 keeps it clear of the toolbar.
        this.add(m_pPanel);
        this.add(m_pToolBar);
    }
    
    
    /// <summary>
    /// This method is called, when this control's toolbar item is clicked.
    /// </summary>
    /// <param name="item">Toolbar item.</param>
    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        // Items without a tag are ignored; a tag that is not an Integer would throw
        // ClassCastException, and no catch surrounds this cast.
        if(item.getTag() != null){
            Print(((Integer)item.getTag()).intValue());
        }
    }
    
    
    /// <summary>
    /// This method is called, when menu item with id typeof(int) is selected.
    /// </summary>
    /// <param name="item">WMenuItem.</param>
    private void On_MenuItem_Selected(WMenuItem item)
    {
        // Same rule as the toolbar handler: only entries with an Integer tag print, and that tag
        // is the print type.
        if(item.getTag() != null){
            Print(((Integer)item.getTag()).intValue());
        }
    }
    
    
    /// <summary>
	/// This method is called, when data set is available.
	/// </summary>
	/// <param name="ds">Result DataSet.</param>
	public void OnDataAvailable(DataSet ds)
	{
        try{
            // The result is stored and the toolbar re-enabled before the error check, so both also
            // happen when ProcessErrorAndInfo reports a problem and the method returns without
            // binding anything.
            dsDoc = ds;
                  
	        m_pToolBar.setEnabled(true);

            // Error.
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                return;
            }
                 
            // Binding.
            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
                                            
            // Only the first row (index 0) of the "Header" table is read; any further header rows
            // are ignored.
            _DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);            
            m_pDocumentNr.setText(dr.getString("PriceOfferCode"));
            m_pVersion.setText(dr.getString("Version"));
            // These casts throw ClassCastException if a column holds something other than a
            // java.util.Date, which sends control to the catch below.
            m_pDate.setValue((java.util.Date)dr.get("PriceOfferDate"));
            m_pExecDate.setValue((java.util.Date)dr.get("ExecutionDate"));
            m_pValidTo.setValue((java.util.Date)dr.get("ValidTo"));
            m_pCurrencyCode.setText(dr.getString("CurrencyCode"));
            // Numeric values are read as strings and parsed with Double.valueOf; text it cannot
            // parse throws NumberFormatException, the catch shows the error, and every field after
            // the failing one, plus the title, is left unset.
            m_pCurrencyRate.setValue(Double.valueOf(dr.getString("CurrencyRate")));
            m_pCustomer.setText(dr.getString("CustomerName"));
            m_pAddress.setText(dr.getString("CustomerAddress"));
            m_pObjectCode.setText(dr.getString("Object"));
            m_pObjectName.setText(dr.getString("Indication"));            
            m_pToPersonName.setText(dr.getString("ToPersonName"));
            m_pDeliveryCondition.setText(dr.getString("DeliveryCondition"));
            m_pDeliveryTime.setText(dr.getString("DeliveryTime"));
            m_pPaymentCondition.setText(dr.getString("PaymentCondition"));
            m_pSumWithoutVAT.setValue(Double.valueOf(dr.getString("Summa")));
            m_pVATPercent.setValue(Double.valueOf(dr.getString("VatPercent")));
            m_pVATSum.setValue(Double.valueOf(dr.getString("VATSumma")));
            m_pTotal.setValue(Double.valueOf(dr.getString("Total")));
            m_pPrepayment.setValue(Double.valueOf(dr.getString("PrePayment")));
            m_pSumInCurrency.setValue(Double.valueOf(dr.getString("SummaC")));
            m_pProfit.setValue(Double.valueOf(dr.getString("Profit")));
            m_pInfo.setText(dr.getString("Info"));
            m_pCreator.setText(dr.getString("Compiler"));           
            
            // The same code shown in m_pDocumentNr becomes the title suffix, e.g. "PO-12" gives a
            // title ending in " - [PO-12]".
            String documentNr = dr.getString("PriceOfferCode");
            SetTexts(documentNr);
        }
        catch(Exception x){
            // Any failure while filling the form is shown through wfrm_sys_Error instead of
            // reaching the caller of OnDataAvailable.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }
    
    
    /// <summary>
	/// Gets data from data layer.
	/// </summary>
	private void GetData(String documentID)
	{
		try{
            // The call only starts the load and passes this form as the IDataAvailable callback;
            // the result arrives later through OnDataAvailable.
            wcl_Common engine = new wcl_Common(m_pSettings);
            engine.PriceOffer_async(documentID,this);            
            // The print and export buttons stay off until OnDataAvailable enables them again.
            m_pToolBar.setEnabled(false);                      
        }
        catch(Exception x){
            // If creating the engine or starting the request throws, the toolbar is never disabled
            // and the error dialog is shown instead.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
	}
        
    
    /// <summary>
	/// Called, when row is double clicked.
	/// </summary>
	/// <param name="dr">Double clicked row.</param>
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
        // String.valueOf turns a missing value into the text "null", which is then passed on as
        // the material ID.
        String materialID = String.valueOf(dr.get("MatParameterID"));
                        
        // A new internal frame is added to the main desktop and maximized before the card is
        // created, so the card opens filling the desktop.
        _WInternalFrame iFrame = new _WInternalFrame();
        JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
        deskPane.add(iFrame);
        deskPane.getDesktopManager().maximizeFrame(iFrame);
                                            
        // The card receives the new frame and the shared settings, in the same way this form
        // received its own frame in the constructor.
        wfrm_o_MaterialCard frm = new wfrm_o_MaterialCard(iFrame,m_pSettings,materialID);        
        iFrame.add(frm);
        iFrame.setVisible(true);                    
	}
	
	
	/// <summary>
	/// Called, when grid control max/min button is pressed.
	/// </summary>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
	    // The same hashtable is passed on every press, so the helper can keep data between a
	    // maximize and the following restore.
	    _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}
    
    
    /// <summary>
	/// Prints document.
	/// </summary>
	private void Print(int type)
	{
        // The cursor is reset after the try block, so it returns to normal both when the export
        // succeeds and when an exception is caught.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try{
            // Before any data has arrived dsDoc is null, and the call only toggles the cursor.
            if(dsDoc != null){
                DataSet dsPrint = null;

                // Export focused view records.
                DataView dv = m_pGrid.getFocusedView().getDataSource();                    
                // The resulting set combines those rows with the "Header" table taken from dsDoc.
                dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});

                // Texts.
                String texts = "809,308,57,83,63,60,59,14,15,336,50,221,198,340,47,49,91,1376,1371,1375,1373,1374,1094,1380,1145,90,1381,1243,1387,682,695,222,202,219";
                                                
                // Export, print document.
                WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_priceoffer.rpt",texts);
                // The type is the tag of the clicked toolbar item or menu entry, e.g. 1 from the
                // item named print, 2 from printprv, or 20 from the PDF entry of the file export
                // menu.
                exp.DoPrintExport(type);
            }
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    
    
    /// <summary>
	/// Initilizes m_pGrid.
	/// </summary>
	private void InitGrid()
	{
	    try{
			// The text source is set first and the footer is turned off last; if any step throws,
			// the remaining columns are not added and the error is shown.
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
            // Each column gets a caption, a text ID, a width and the "Detail" field it shows;
            // numeric columns add 3 and a format string such as "f5" or "f2".
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57",185,"Code");
            m_pGrid.getMainView().getColumns().AddColumn("Triipkood","100",100,"BarCode");
            m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",235,"MatName");
            m_pGrid.getMainView().getColumns().AddColumn("Mõõtühik","63",60,"MeasureUnit");
            m_pGrid.getMainView().getColumns().AddColumn("Baashind","1062",100,"BasePrice",3,"f5");
            m_pGrid.getMainView().getColumns().AddColumn("Nullhind","62",100,"NullPrice",3,"f5");
            m_pGrid.getMainView().getColumns().AddColumn("Sood.","202",50,"Discount",3,"f3");
            m_pGrid.getMainView().getColumns().AddColumn("Müügihind","219",100,"SalePrice",3,"f5");
            m_pGrid.getMainView().getColumns().AddColumn("Kogus","59",76,"Quantity",3,"f3");
            m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"Amount",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("KM %","302",40,"VATPercent",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("Käibemaks","15",76,"VATSum",3,"f2");  
            m_pGrid.getMainView().getColumns().AddColumn("Kokku","4",100,"Total",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("Müügikasum","135",100,"Profit",3,"f2");      
            m_pGrid.getMainView().getColumns().AddColumn("J.hindl %","1078",60,"MarkUp",3,"f2");            
			m_pGrid.getMainView().setShowFooter(false);			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
    
    
    /// <summary>
	/// Sets UI texts.
	/// </summary>
	private void SetTexts(String windowID)
	{
        // The base title comes from text ID "353" in the settings' text source.
        String title = m_pSettings.getWText().get("353");
        // An empty windowID leaves the base title unchanged; any other value is appended in
        // brackets, so "PO-12" gives "<title> - [PO-12]".
        if(!windowID.equals("")){
            title += " - [" + windowID + "]";
        }
        this.m_pIFrame.setTitle(title);                                
    }   
   
}
