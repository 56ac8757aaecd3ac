/*
 * Shows one service invoice in read-only form. The constructor builds a fixed-position form of
 * labelled fields, a line-item grid and a print/export toolbar, then requests the invoice
 * asynchronously from wcl_Common. When the data arrives, OnDataAvailable stores the DataSet in
 * dsDoc, binds the "Detail" table to the grid, copies row 0 of "Header" into the fields,
 * re-enables the toolbar and puts the document number into the frame title. Toolbar buttons and
 * the entries of their three drop-down menus carry Integer tags that are passed to Print. Print
 * combines the grid's focused view with the header table and hands the result to WPrintExport with
 * that tag. Print does nothing until dsDoc has been set.
 */
package RentaRia.Wisk.Client.UI;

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
import javax.swing.JInternalFrame;

/**
 * Viewer for service invoice. <p>
 * 
 * Notes on private members:<p>
 * m_pDocumentNr - Document number.<br>
 * m_pDate - Document date.<br>
 * m_pDocumentType - Document type.<br>
 * m_pObjectNr - Object number.<br>
 * m_pInvoiceNr - Invoice number.<br>
 * m_pCustomerCode - Customer code.<br>
 * m_pCustomerName - Customer name.<br>
 * m_pAddress - Address.<br>
 * m_pCurrency - Currency.<br>
 * m_pCurrencyRate - Currency rate.
 * 
 */
@SuppressWarnings("serial")
public class wfrm_o_Invoice_Service extends _WPanel implements IDataAvailable
{
	/**
	 * Owner frame. InitUI sets up its window buttons, and SetTexts writes its title.
	 */
	private JInternalFrame  m_pIFrame          = null;
	private wclSettings     m_pSettings        = null;
    /**
     * Last DataSet delivered to OnDataAvailable. It is null until the first callback, and while it
     * is null Print does nothing. It is stored even when the set reports an error.
     */
    private DataSet         dsDoc              = null;
    /**
     * Container for all fields, labels and the grid, placed below the strip at the top that holds
     * the toolbar.
     */
    private WControl        m_pPanel;
    private WToolBar        m_pToolBar;
    private WGridControl    m_pGrid;
    private WTextEdit       m_pDocumentNr;
    private WDateTime       m_pDate;
    private WTextEdit       m_pDocumentType;
    private WTextEdit       m_pObjectNr;
    private WTextEdit       m_pInvoiceNr;
    private WTextEdit       m_pCustomerCode;
    private WTextEdit       m_pCustomerName;
    private WTextEdit       m_pAddress;
    private WTextEdit       m_pCurrency;
    private WNumericEdit    m_pCurrencyRate;
    private WDateTime       m_pPromptDate;
    private WNumericEdit    m_pDelayPercent;
    private WNumericEdit    m_pSumWithoutVAT;
    private WNumericEdit    m_pVATPercent;
    private WNumericEdit    m_pVATSum;
    private WNumericEdit    m_pTotal;
    private WNumericEdit    m_pPrepaidSum;
    private WNumericEdit    m_pPayableSum;
    private WNumericEdit    m_pSumInCurrency;
    private WTextEdit       m_pInfo;
    private WTextEdit       m_pCreator;
    private WTextEdit       m_pModifier;
    private WLabel          mt_DocumentNr;
    private WLabel          mt_Date;
    private WLabel          mt_DocumentType;
    private WLabel          mt_ObjectNr;
    private WLabel          mt_InvoiceNr;
    private WLabel          mt_Customer;
    private WLabel          mt_Address;
    private WLabel          mt_Currency;
    private WLabel          mt_CurrencyRate;
    private WLabel          mt_PromptDate;
    private WLabel          mt_Delay;
    private WLabel          mt_DelayPercent;
    private WLabel          mt_SumWithoutVAT;
    private WLabel          mt_VAT;
    private WLabel          mt_VATPercent;
    private WLabel          mt_Total;
    private WLabel          mt_PrepaidSum;
    private WLabel          mt_PayableSum;
    private WLabel          mt_SumInCurrency;
    private WLabel          mt_Info;
    private WLabel          mt_Creator;
    private WLabel          mt_Modifier;

	/**
	 * Kept for the life of the form and passed to every MaximizeMinimizeGrid call, so whatever
	 * that helper records on one press is still there on the next.
	 */
	private Hashtable m_pGridMaxMinData = new Hashtable();
	
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="iframe">Owner internal frame.</param>
	/// <param name="settings">Client settings.</param>
	/// <param name="documentID">Invoice document ID.</param>
	public wfrm_o_Invoice_Service(JInternalFrame iframe,wclSettings settings,String documentID) throws Exception
	{
		// Both fields must be assigned before InitUI, which reads m_pIFrame and the settings'
		// WText.
		m_pIFrame = iframe;
		m_pSettings = settings;
			
		// Init UI
		InitUI();

        // Get data 
        GetData(documentID);

		// An empty ID gives the plain title. GetData only starts the request, so the fields are
		// still empty here, and OnDataAvailable later calls SetTexts again with the document
		// number.
		SetTexts("");
	}


    //--- Public methods --------------------------------------------------------------------------

    /**
     * Cleans up any resources being used.
     */
    @Override
    public void Dispose()
    {
        // Dispose all child controls
        for(int i=0;i<this.getComponentCount();i++){
            // This loop visits only direct children of the form. The toolbar is among them because
            // it was last added to the form itself, not to the panel.
            if(this.getComponent(i) instanceof IDisposable){
                ((IDisposable)this.getComponent(i)).Dispose();
            }
        }
        // Second pass, over the inner panel's children, which hold the fields, labels and grid.
        for(int i=0;i<m_pPanel.getComponentCount();i++){
            if(m_pPanel.getComponent(i) instanceof IDisposable){
                ((IDisposable)m_pPanel.getComponent(i)).Dispose();
            }
        }

        // Children are disposed before the base class runs its own cleanup.
        super.Dispose();
    }


    //--- Private mehtods -------------------------------------------------------------------------
	
	private void InitUI() throws Exception
	{
	    // Shared style object that supplies the background color for the form and the panel.
	    ViewStyle viewStyle = ViewStyle.getstaticViewStyle();

        // Init window
		this.setLayout(null);
		// With a null layout every child below is placed by absolute coordinates. This size must
		// be set before m_pPanel, whose size is derived from getWidth() and getHeight().
		this.setSize(1007,635);
		this.setBackground(viewStyle.getFormColor());
		m_pIFrame.setClosable(true);
		m_pIFrame.setMaximizable(true);
		m_pIFrame.setIconifiable(true);
		m_pIFrame.setResizable(true);


		// *** m_pPanel ***
  
		m_pPanel = new WControl();
		m_pPanel.setLayout(null);
		m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		m_pPanel.setLocation(0,24);
		// 1007 - 0 and 635 - 24 give a 1007 x 611 panel, leaving the top 24 pixels for the
		// 22-pixel-high toolbar at y 0.
		m_pPanel.setSize(getWidth(),getHeight() - 24);
		m_pPanel.setAnchorStyle(15);
		m_pPanel.setBackground(viewStyle.getFormColor());

		
		// *** m_pToolBar ***

		ImageList imageListSmall = new ImageList(16,16);
		// The toolbar items refer to these images by index, so the order in which they are added
		// here (indexes 0 to 4) must match the indexes used when the items are created.
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
		
		ImageList imageListExt = new ImageList(16,16);
		// The format icons used by all three export menus. Both TSV entries reuse index 4, the CSV
		// icon.
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));		
		
		// Each entry gets a caption, an empty second argument, an image index and an Integer tag.
		// Only the tag reaches Print: mail entries use 30 to 35, file entries 20 to 25 and program
		// entries 40 to 42.
		WContextMenu exportmailMenu = new WContextMenu(this);
		exportmailMenu.setImageList(imageListExt);
		exportmailMenu.Add("Adobe Acrobat Document (PDF)",          "",0,new Integer(30));
		exportmailMenu.Add("Microsoft Excel Document (XLS)",        "",1,new Integer(31));			                                                       	                    
		exportmailMenu.Add("Microsoft Word Document (DOC)",         "",2,new Integer(32));
		exportmailMenu.Add("XML Document (XML)",                    "",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)",     "",4,new Integer(34));
		exportmailMenu.Add("Tab Separated Values File (TSV)",       "",4,new Integer(35));
		// The close callback is left empty because only a selection matters. All three menus route
		// a selection to the same handler.
		exportmailMenu.addContextMenuListener(new WContextMenuListener(){		
			public void ContextMenuClosed(){			
			}
			
			public void MenuItemSelected(WMenuItem menuItem){
				On_MenuItem_Selected(menuItem);
			}		
		});
		
		WContextMenu exportfileMenu = new WContextMenu(this);
		exportfileMenu.setImageList(imageListExt);
		exportfileMenu.Add("Adobe Acrobat Document (PDF)",          "",0,new Integer(20));
		exportfileMenu.Add("Microsoft Excel Document (XLS)",        "",1,new Integer(21));			                                                       	                    
		exportfileMenu.Add("Microsoft Word Document (DOC)",         "",2,new Integer(22));
		exportfileMenu.Add("XML Document (XML)",                    "",3,new Integer(23));
		exportfileMenu.Add("Comma Separated Values File (CSV)",     "",4,new Integer(24));
		exportfileMenu.Add("Tab Separated Values File (TSV)",       "",4,new Integer(25));
		exportfileMenu.addContextMenuListener(new WContextMenuListener(){		
			public void ContextMenuClosed(){			
			}
			
			public void MenuItemSelected(WMenuItem menuItem){
				On_MenuItem_Selected(menuItem);
			}		
		});				
		
		
		// This menu offers only the first three formats.
		WContextMenu exportprgMenu = new WContextMenu(this);
		exportprgMenu.setImageList(imageListExt);
		exportprgMenu.Add("Adobe Acrobat Document (PDF)",          "",0,new Integer(40));
		exportprgMenu.Add("Microsoft Excel Document (XLS)",        "",1,new Integer(41));			                                                       	                    
		exportprgMenu.Add("Microsoft Word Document (DOC)",         "",2,new Integer(42));
		exportprgMenu.addContextMenuListener(new WContextMenuListener(){		
			public void ContextMenuClosed(){			
			}
			
			public void MenuItemSelected(WMenuItem menuItem){
				On_MenuItem_Selected(menuItem);
			}		
		});
		
		
		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);	
		m_pToolBar.setImageList(imageListSmall);
		// Items are fetched again by these string keys when their tooltip IDs are set, so the keys
		// must stay in step.
		m_pToolBar.getItems().Add("print",		0,new Integer(1));
		m_pToolBar.getItems().Add("printprv",	1,new Integer(2));
		m_pToolBar.getItems().Add(true);
		// Each drop-down button carries the same tag as the first entry of its menu. If the button
		// itself is clicked, Print gets 30, 20 or 40, the same value as that entry.
		m_pToolBar.getItems().Add("exportmail",	2,exportmailMenu,new Integer(30));
		m_pToolBar.getItems().Add("exportfile",	3,exportfileMenu,new Integer(20));
		m_pToolBar.getItems().Add("exportprg",	4,exportprgMenu,new Integer(40));
		m_pToolBar.setWText(m_pSettings.getWText());
		m_pToolBar.getItems().get("print").setToolTipTextID("1132");
		m_pToolBar.getItems().get("printprv").setToolTipTextID("1133"); 
		m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
		m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135"); 
		m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136"); 
		m_pToolBar.addToolBarListener(new WToolBarListener(){		
			public void ToolBarItemClicked(WToolBarItem toolBarItem){
				On_ToolBarItem_Clicked(toolBarItem);
			}		
		});		
		
		
		// *** m_pGrid ***
		
		m_pGrid = new WGridControl();
		// The grid spans y 136 to 424. That puts it between the last header row at y 88 and the
		// totals area, which starts at y 440.
		m_pGrid.setSize(970,288);
		m_pGrid.setLocation(16,136);
		m_pGrid.setAnchorStyle(15);
		// Only the max/min event is overridden. The maximized flag is forwarded unchanged.
		m_pGrid.addGridListener(new WGridAdapter(){
			@Override
			public void OnMaxMinButtonPressed(boolean maximized){
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
		});
		// InitGrid catches its own exceptions, so a failure while adding columns is reported but
		// does not stop InitUI.
		InitGrid();

		
		// *** m_pDocumentNr ***		

		m_pDocumentNr = new WTextEdit();
		// Header fields sit in rows 24 pixels apart (y 16, 40, 64, 88) and are all read-only. Only
		// OnDataAvailable fills them.
		m_pDocumentNr.setSize(100,20);
		m_pDocumentNr.setLocation(168,16);
		m_pDocumentNr.setReadOnly(true);


		// *** m_pDate ***	
		
		m_pDate = new WDateTime();
		m_pDate.setSize(90,20);
		m_pDate.setLocation(408,16);
		m_pDate.setReadOnly(true);
		
		// *** m_pDocumentType ***	
		
		m_pDocumentType = new WTextEdit();
		m_pDocumentType.setSize(160,20);
		m_pDocumentType.setLocation(168,40);
		m_pDocumentType.setReadOnly(true);


		// *** m_pObjectNr ***	
		
		m_pObjectNr = new WTextEdit();
		m_pObjectNr.setSize(100,20);
		m_pObjectNr.setLocation(168,64);
		m_pObjectNr.setReadOnly(true);

	
		// *** m_pInvoiceNr ***		
		
		m_pInvoiceNr = new WTextEdit();
		m_pInvoiceNr.setSize(100,20);
		m_pInvoiceNr.setLocation(168,88);
		m_pInvoiceNr.setReadOnly(true);
		
		
		// *** m_pCustomerCode ***		
		
		m_pCustomerCode = new WTextEdit();
		m_pCustomerCode.setSize(100,20);
		m_pCustomerCode.setLocation(656,16);
		m_pCustomerCode.setReadOnly(true);


		// *** m_pCustomerName ***		
		
		m_pCustomerName = new WTextEdit();
		m_pCustomerName.setSize(208,20);
		m_pCustomerName.setLocation(768,16);
		m_pCustomerName.setReadOnly(true);
		
		
		// *** m_pAddress ***		
		
		m_pAddress = new WTextEdit();
		m_pAddress.setSize(320,20);
		m_pAddress.setLocation(656,40);
		m_pAddress.setReadOnly(true);
		
		
		// *** m_pCurrency ***		
		
		m_pCurrency = new WTextEdit();
		m_pCurrency.setSize(72,20);
		m_pCurrency.setLocation(656,64);
		m_pCurrency.setReadOnly(true);
		
		
		// *** m_pCurrencyRate ***		
		
		m_pCurrencyRate = new WNumericEdit();
		m_pCurrencyRate.setSize(96,20);
		m_pCurrencyRate.setLocation(880,64);
		m_pCurrencyRate.setTextAlign(3);
		// The rate shows seven decimal places, against two for the money and percent fields below.
		m_pCurrencyRate.setDecimalPlaces(7);
		m_pCurrencyRate.setSpinnersVisible(false);
		m_pCurrencyRate.setReadOnly(true);


		// *** m_pPromptDate ***		
		m_pPromptDate = new WDateTime();
		// Controls below the grid get anchor style 6, instead of the 15 used by the panel and the
		// grid.
		m_pPromptDate.setSize(90,20);
		m_pPromptDate.setLocation(168,536);
		m_pPromptDate.setReadOnly(true);
		m_pPromptDate.setAnchorStyle(6);


		// *** m_pDelayPercent ***		
		m_pDelayPercent = new WNumericEdit();
		m_pDelayPercent.setSize(54,20);
		m_pDelayPercent.setLocation(168,560);
		m_pDelayPercent.setTextAlign(3);
		m_pDelayPercent.setDecimalPlaces(2);
		m_pDelayPercent.setSpinnersVisible(false);
		m_pDelayPercent.setReadOnly(true);
		m_pDelayPercent.setAnchorStyle(6);


		// *** m_pSumWithoutVAT ***		
		m_pSumWithoutVAT = new WNumericEdit();
		m_pSumWithoutVAT.setSize(100,20);
		m_pSumWithoutVAT.setLocation(472,440);
		m_pSumWithoutVAT.setTextAlign(3);
		m_pSumWithoutVAT.setDecimalPlaces(2);
		m_pSumWithoutVAT.setSpinnersVisible(false);
		m_pSumWithoutVAT.setReadOnly(true);
		m_pSumWithoutVAT.setAnchorStyle(6);


		// *** m_pVATPercent ***		
		m_pVATPercent = new WNumericEdit();
		m_pVATPercent.setSize(54,20);
		m_pVATPercent.setLocation(384,464);
		m_pVATPercent.setTextAlign(3);
		m_pVATPercent.setDecimalPlaces(2);
		m_pVATPercent.setSpinnersVisible(false);
		m_pVATPercent.setReadOnly(true);
		m_pVATPercent.setAnchorStyle(6);


		// *** m_pVATSum ***		
		m_pVATSum = new WNumericEdit();
		m_pVATSum.setSize(100,20);
		m_pVATSum.setLocation(472,464);
		m_pVATSum.setTextAlign(3);
		m_pVATSum.setDecimalPlaces(2);
		m_pVATSum.setSpinnersVisible(false);
		m_pVATSum.setReadOnly(true);
		m_pVATSum.setAnchorStyle(6);


		// *** m_pTotal ***		
		m_pTotal = new WNumericEdit();
		m_pTotal.setSize(100,20);
		m_pTotal.setLocation(472,488);
		m_pTotal.setTextAlign(3);
		m_pTotal.setDecimalPlaces(2);
		m_pTotal.setSpinnersVisible(false);
		m_pTotal.setReadOnly(true);
		m_pTotal.setAnchorStyle(6);


		// *** m_pPrepaidSum ***		
		m_pPrepaidSum = new WNumericEdit();
		m_pPrepaidSum.setSize(100,20);
		m_pPrepaidSum.setLocation(472,536);
		m_pPrepaidSum.setTextAlign(3);
		m_pPrepaidSum.setDecimalPlaces(2);
		m_pPrepaidSum.setSpinnersVisible(false);
		m_pPrepaidSum.setReadOnly(true);
		m_pPrepaidSum.setAnchorStyle(6);


		// *** m_pPayableSum ***		
		m_pPayableSum = new WNumericEdit();
		m_pPayableSum.setSize(100,20);
		m_pPayableSum.setLocation(472,560);
		m_pPayableSum.setTextAlign(3);
		m_pPayableSum.setDecimalPlaces(2);
		m_pPayableSum.setSpinnersVisible(false);
		m_pPayableSum.setReadOnly(true);
		m_pPayableSum.setAnchorStyle(6);


		// *** m_pSumInCurrency ***		
		m_pSumInCurrency = new WNumericEdit();
		m_pSumInCurrency.setSize(100,20);
		m_pSumInCurrency.setLocation(728,440);
		m_pSumInCurrency.setTextAlign(3);
		m_pSumInCurrency.setDecimalPlaces(2);
		m_pSumInCurrency.setSpinnersVisible(false);
		m_pSumInCurrency.setReadOnly(true);
		m_pSumInCurrency.setAnchorStyle(6);


		// *** m_pInfo ***		
		m_pInfo = new WTextEdit();
		m_pInfo.setSize(248,40);
		m_pInfo.setLocation(728,488);
		m_pInfo.setMultiline(true);
		m_pInfo.setReadOnly(true);
		m_pInfo.setAnchorStyle(6);


		// *** m_pCreator ***		
		m_pCreator = new WTextEdit();
		m_pCreator.setSize(248,20);
		m_pCreator.setLocation(728,536);
		m_pCreator.setReadOnly(true);	
		m_pCreator.setAnchorStyle(6);


		// *** m_pModifier ***		
		m_pModifier = new WTextEdit();
		m_pModifier.setSize(248,20);
		m_pModifier.setLocation(728,560);
		m_pModifier.setReadOnly(true);
		m_pModifier.setAnchorStyle(6);

		
		// *** mt_DocumentNr ***		

		mt_DocumentNr = new WLabel();
		mt_DocumentNr.setSize(150,20);
		mt_DocumentNr.setLocation(16,16);
		mt_DocumentNr.setTextAlign(3);
		// SetTextInfo gets a default caption, a text ID and the settings' text source. The other
		// labels follow the same pattern.
		mt_DocumentNr.SetTextInfo("Arve number","11",m_pSettings.getWText());


		// *** mt_Date ***		

		mt_Date = new WLabel();
		mt_Date.setSize(134,20);
		mt_Date.setLocation(272,16);
		mt_Date.setTextAlign(3);
		mt_Date.SetTextInfo("Kuup\u00e4ev","12",m_pSettings.getWText());


		// *** mt_DocumentType ***		

		mt_DocumentType = new WLabel();
		mt_DocumentType.setSize(150,20);
		mt_DocumentType.setLocation(16,40);
		mt_DocumentType.setTextAlign(3);
		mt_DocumentType.SetTextInfo("Arve t\u00fc\u00fcp","55",m_pSettings.getWText());


		// *** mt_ObjectNr ***		
		
		mt_ObjectNr = new WLabel();
		mt_ObjectNr.setSize(150,20);
		mt_ObjectNr.setLocation(16,64);
		mt_ObjectNr.setTextAlign(3);
		mt_ObjectNr.SetTextInfo("Objekti number","18",m_pSettings.getWText());


		// *** mt_InvoiceNr ***		
		
		mt_InvoiceNr = new WLabel();
		mt_InvoiceNr.setSize(150,20);
		mt_InvoiceNr.setLocation(16,88);
		mt_InvoiceNr.setTextAlign(3);
		mt_InvoiceNr.SetTextInfo("Faktuurarve","17",m_pSettings.getWText());

		
		// *** mt_Customer ***		
		
		mt_Customer = new WLabel();
		mt_Customer.setSize(150,20);
		mt_Customer.setLocation(504,16);
		mt_Customer.setTextAlign(3);
		mt_Customer.SetTextInfo("Ostja","13",m_pSettings.getWText());
		
		
		// *** mt_Address ***		
		
		mt_Address = new WLabel();
		mt_Address.setSize(150,20);
		mt_Address.setLocation(504,40);
		mt_Address.setTextAlign(3);
		mt_Address.SetTextInfo("Aadress","50",m_pSettings.getWText());
		
		
		// *** mt_Currency ***		
		
		mt_Currency = new WLabel();
		mt_Currency.setSize(150,20);
		mt_Currency.setLocation(504,64);
		mt_Currency.setTextAlign(3);
		mt_Currency.SetTextInfo("Valuuta","193",m_pSettings.getWText());

		
		// *** mt_CurrencyRate ***		
		
		mt_CurrencyRate = new WLabel();
		mt_CurrencyRate.setSize(150,20);
		mt_CurrencyRate.setLocation(728,64);
		mt_CurrencyRate.setTextAlign(3);
		mt_CurrencyRate.SetTextInfo("Kurss","416",m_pSettings.getWText());


		// *** mt_PromptDate ***		
		mt_PromptDate = new WLabel();
		mt_PromptDate.setSize(150,20);
		mt_PromptDate.setLocation(16,536);
		mt_PromptDate.setTextAlign(3);
		mt_PromptDate.SetTextInfo("Makset\u00e4htaeg","292",m_pSettings.getWText());
		mt_PromptDate.setAnchorStyle(6);


		// *** mt_Delay ***		
		mt_Delay = new WLabel();
		mt_Delay.setSize(150,20);
		mt_Delay.setLocation(16,560);
		mt_Delay.setTextAlign(3);
		mt_Delay.SetTextInfo("Viivise protsent","293",m_pSettings.getWText());
		mt_Delay.setAnchorStyle(6);


		// *** mt_DelayPercent ***		
		mt_DelayPercent = new WLabel();
		mt_DelayPercent.setSize(86,20);
		mt_DelayPercent.setLocation(224,560);
		mt_DelayPercent.setTextAlign(2);
		mt_DelayPercent.SetTextInfo("% p\u00e4evas","294",m_pSettings.getWText());
		mt_DelayPercent.setAnchorStyle(6);


		// *** mt_SumWithoutVAT ***		
		mt_SumWithoutVAT = new WLabel();
		mt_SumWithoutVAT.setSize(150,20);
		mt_SumWithoutVAT.setLocation(320,440);
		mt_SumWithoutVAT.setTextAlign(3);
		mt_SumWithoutVAT.SetTextInfo("Summa KM-ta","94",m_pSettings.getWText());
		mt_SumWithoutVAT.setAnchorStyle(6);


		// *** mt_VAT ***		
		mt_VAT = new WLabel();
		mt_VAT.setSize(150,20);
		mt_VAT.setLocation(232,464);
		mt_VAT.setTextAlign(3);
		mt_VAT.SetTextInfo("K\u00e4ibemaks","15",m_pSettings.getWText());
		mt_VAT.setAnchorStyle(6);


		// *** mt_VATPercent ***		
		mt_VATPercent = new WLabel();
		mt_VATPercent.setSize(30,20);
		mt_VATPercent.setLocation(440,464);
		mt_VATPercent.setTextAlign(2);
		// The only label given a fixed text instead of a text ID.
		mt_VATPercent.setText("%");
		mt_VATPercent.setAnchorStyle(6);


		// *** mt_Total ***		
		mt_Total = new WLabel();
		mt_Total.setSize(150,20);
		mt_Total.setLocation(320,488);
		mt_Total.setTextAlign(3);
		mt_Total.SetTextInfo("Kokku","4",m_pSettings.getWText());
		mt_Total.setAnchorStyle(6);


		// *** mt_PrepaidSum ***		
		mt_PrepaidSum = new WLabel();
		mt_PrepaidSum.setSize(150,20);
		mt_PrepaidSum.setLocation(320,536);
		mt_PrepaidSum.setTextAlign(3);
		mt_PrepaidSum.SetTextInfo("Ettemakstud","290",m_pSettings.getWText());
		mt_PrepaidSum.setAnchorStyle(6);


		// *** mt_PayableSum ***		
		mt_PayableSum = new WLabel();
		mt_PayableSum.setSize(158,20);
		mt_PayableSum.setLocation(312,560);
		mt_PayableSum.setTextAlign(3);
		mt_PayableSum.SetTextInfo("Tasumisele kuuluv summa","291",m_pSettings.getWText());
		mt_PayableSum.setAnchorStyle(6);


		// *** mt_SumInCurrency ***		
		mt_SumInCurrency = new WLabel();
		mt_SumInCurrency.setSize(150,20);
		mt_SumInCurrency.setLocation(576,440);
		mt_SumInCurrency.setTextAlign(3);
		mt_SumInCurrency.SetTextInfo("Summa valuutas","878",m_pSettings.getWText());
		mt_SumInCurrency.setAnchorStyle(6);


		// *** mt_Info ***		
		mt_Info = new WLabel();
		mt_Info.setSize(150,20);
		mt_Info.setLocation(576,488);
		mt_Info.setTextAlign(3);
		mt_Info.SetTextInfo("Info","90",m_pSettings.getWText());
		mt_Info.setAnchorStyle(6);


		// *** mt_Creator ***		
		mt_Creator = new WLabel();
		mt_Creator.setSize(150,20);
		mt_Creator.setLocation(576,536);
		mt_Creator.setTextAlign(3);
		mt_Creator.SetTextInfo("Koostas","91",m_pSettings.getWText());
		mt_Creator.setAnchorStyle(6);

				
		// *** mt_Modifier ***		
		mt_Modifier = new WLabel();
		mt_Modifier.setSize(150,20);
		mt_Modifier.setLocation(576,560);
		mt_Modifier.setTextAlign(3);
		mt_Modifier.SetTextInfo("Korrigeeris","295",m_pSettings.getWText());
		mt_Modifier.setAnchorStyle(6);
		
		
		// Add controls
		m_pPanel.add(m_pToolBar);
		m_pPanel.add(m_pGrid);
		m_pPanel.add(m_pDocumentNr);
		m_pPanel.add(m_pDate);
		m_pPanel.add(m_pDocumentType);
		m_pPanel.add(m_pObjectNr);
		m_pPanel.add(m_pInvoiceNr);
		m_pPanel.add(m_pCustomerCode);
		m_pPanel.add(m_pCustomerName);
		m_pPanel.add(m_pAddress);
		m_pPanel.add(m_pCurrency);
		m_pPanel.add(m_pCurrencyRate);
		m_pPanel.add(m_pPromptDate);
		m_pPanel.add(m_pDelayPercent);
		m_pPanel.add(m_pSumWithoutVAT);
		m_pPanel.add(m_pVATPercent);
		m_pPanel.add(m_pVATSum);
		m_pPanel.add(m_pTotal);
		m_pPanel.add(m_pPrepaidSum);
		m_pPanel.add(m_pPayableSum);
		m_pPanel.add(m_pSumInCurrency);
		m_pPanel.add(m_pInfo);
		m_pPanel.add(m_pCreator);
		m_pPanel.add(m_pModifier);
		m_pPanel.add(mt_DocumentNr);
		m_pPanel.add(mt_Date);
		m_pPanel.add(mt_DocumentType);
		m_pPanel.add(mt_ObjectNr);
		m_pPanel.add(mt_InvoiceNr);
		m_pPanel.add(mt_Customer);
		m_pPanel.add(mt_Address);
		m_pPanel.add(mt_Currency);
		m_pPanel.add(mt_CurrencyRate);
		m_pPanel.add(mt_PromptDate);
		m_pPanel.add(mt_Delay);
		m_pPanel.add(mt_DelayPercent);
		m_pPanel.add(mt_SumWithoutVAT);
		m_pPanel.add(mt_VAT);
		m_pPanel.add(mt_VATPercent);
		m_pPanel.add(mt_Total);
		m_pPanel.add(mt_PrepaidSum);
		m_pPanel.add(mt_PayableSum);
		m_pPanel.add(mt_SumInCurrency);
		m_pPanel.add(mt_Info);
		m_pPanel.add(mt_Creator);
		m_pPanel.add(mt_Modifier);
		
		
		// Add controls
		this.add(m_pPanel);
		// A Swing component has a single parent, so adding the toolbar to the form here moves it
		// out of m_pPanel. It ends up in the strip above the panel, which is also why the first
		// loop in Dispose reaches it.
		this.add(m_pToolBar);
	}

	
	/// <summary>
	/// Is called when toolbar item has clicked.
	/// </summary>
	/// <param name="item">Clicked toolbar item.</param>
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Tags are Integers set in InitUI and unboxed into Print's int parameter. Items without a
		// tag are ignored.
		if(item.getTag() != null){
			Print((Integer)item.getTag());
		}
	}
	
	/// <summary>
	/// Is called when context menu item has clicked.
	/// </summary>
	/// <param name="item">Selected menu item.</param>
	private void On_MenuItem_Selected(WMenuItem item)
	{
		// Same rule for the entries of all three export menus. Their tag selects the output that
		// Print passes to DoPrintExport.
		if(item.getTag() != null){
			Print((Integer)item.getTag());
		}
	}	


	/// <summary>
	/// Is called when new data available.
	/// </summary>
	/// <param name="ds">Invoice data.</param>
	public void OnDataAvailable(DataSet ds)
	{
		try{
		    // dsDoc is stored and the toolbar is re-enabled before the error check. Both therefore
		    // happen even when the set reports an error and the fields stay empty.
		    dsDoc = ds;
		
            m_pToolBar.setEnabled(true);
		
            // Some error accured
		    if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                // When ProcessErrorAndInfo returns true, the grid and fields keep their previous
                // contents and the title is not changed.
                return;
            }
            // Document info available.
            else{
                // The grid shows the "Detail" table directly. Its field names must match those
                // bound to the columns in InitGrid.
                m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));


                // Only row 0 of "Header" is read. Any further rows are ignored.
                _DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
                m_pDocumentNr.setText(dr.getString("DNR"));
                // Date values are cast directly, so a column holding something other than a Date
                // throws a ClassCastException, which the catch below shows.
                m_pDate.setValue((Date)dr.get("KUUP"));
                m_pDocumentType.setText(dr.getString("ATYPN"));
                m_pObjectNr.setText(dr.getString("MNR"));
                m_pInvoiceNr.setText(dr.getString("FNR"));
                m_pCustomerCode.setText(dr.getString("KLT"));
                m_pCustomerName.setText(dr.getString("KLTNIMI"));
                m_pAddress.setText(dr.getString("AADRESS"));
                m_pCurrency.setText(dr.getString("VALUUTA"));
                // Numeric values arrive as strings and go through Double.valueOf, so "12.5"
                // becomes 12.5. A null or non-numeric string throws instead. Control then jumps to
                // the catch, the fields after it stay unset and the title is not updated.
                m_pCurrencyRate.setValue(Double.valueOf(dr.getString("KURSS")));
                m_pPromptDate.setValue((Date)dr.get("TAEG"));
                m_pDelayPercent.setValue(Double.valueOf(dr.getString("VIIVIS")));
                m_pSumWithoutVAT.setValue(Double.valueOf(dr.getString("SUMMA")));
                m_pVATPercent.setValue(Double.valueOf(dr.getString("KMPROTS")));
                m_pVATSum.setValue(Double.valueOf(dr.getString("KMAKS")));
                m_pTotal.setValue(Double.valueOf(dr.getString("KOKKU")));
                m_pPrepaidSum.setValue(Double.valueOf(dr.getString("EMAKS")));
                m_pPayableSum.setValue(Double.valueOf(dr.getString("TASUDA")));
                m_pSumInCurrency.setValue(Double.valueOf(dr.getString("SUMMAV")));
                m_pInfo.setText(dr.getString("INFO"));
                m_pCreator.setText(dr.getString("KOOST"));
                m_pModifier.setText(dr.getString("KORR"));

				
				// The title reuses the DNR value shown in m_pDocumentNr.
				String documentNr = dr.getString("DNR");                
				SetTexts(documentNr);
		      }
		}
		catch(Exception x){
            // Any exception while filling the form, including the parse failures above, is shown
            // in the error window and not passed back to the caller of the callback.
            wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
    /// <summary>
    /// Requests invoice data asynchronously.
    /// </summary>
    private void GetData(String documentID)
    {
		try{
			// A new engine is created for each request and not kept. Its answer comes back through
			// this form's OnDataAvailable.
			wcl_Common engine = new wcl_Common(m_pSettings);
			engine.Invoice_Service_async(documentID,this);
			
			// The toolbar is disabled once the request has started, and only OnDataAvailable
			// enables it again. If the request call throws, this line is skipped and the toolbar
			// stays enabled.
			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
		}
    }	
    
	/// <summary>
	/// Is called when grid Max/Min button pressed.
	/// </summary>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{		
		// The same m_pGridMaxMinData table is passed on every press, in both directions.
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}

    
    /**
     * Prints or exports the loaded invoice. type is the Integer tag of the clicked button or menu
     * entry and reaches DoPrintExport unchanged. Without loaded data the method only switches to
     * the wait cursor and back.
     */
    private void Print(int type)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try{                    
            if(dsDoc != null){                
                DataSet dsPrint = null;

            	// Rows come from whichever grid view has focus, not from dsDoc's "Detail" table
            	// directly. DataView_To_DataSet also gets dsDoc and the name "Header", so the
            	// printed set carries the header table alongside those rows.
            	DataView dv = m_pGrid.getFocusedView().getDataSource();
            	dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
    	     		            						
				// A fixed list of text IDs, handed to WPrintExport together with the report file
				// name and the combined data.
				String texts = "315,83,63,60,59,94,15,335,308,336,16,337,291,229,50,221,338,339,198,340,47,49,292,306,341,342,343,344,345,294";
				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_invoice_Service.rpt",texts);
			    exp.DoPrintExport(type);
    	    }
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
        // The cursor is reset after the catch, so the default cursor returns whether printing
        // succeeded or failed.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
    }    
    
    
	/**
	 * Adds the seven line-item columns. Each gets a default caption, a text ID, a width and the
	 * "Detail" field it binds to; the numeric ones also get an alignment and a format string such
	 * as "f3". The widths add up to 930 pixels, inside the grid's 970.
	 */
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);			
			m_pGrid.getMainView().getColumns().AddColumn("Teenuse nimetus","199" ,478,"NIMETUS");
			m_pGrid.getMainView().getColumns().AddColumn("M\u00f5\u00f5t\u00fchik","63"         ,60 ,"MOOT");
			m_pGrid.getMainView().getColumns().AddColumn("Hind","60"             ,100,"HIND",3,"f3");
			m_pGrid.getMainView().getColumns().AddColumn("Kogus","59"            ,76 ,"KOGUS",3,"f0");
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14"            ,100,"SUMMA",3,"f3");
			m_pGrid.getMainView().getColumns().AddColumn("KM %"	,"302"           ,40 ,"KMPROTS",3,"f2");
			m_pGrid.getMainView().getColumns().AddColumn("K\u00e4ibemaks","15"        ,76 ,"KMAKS",3,"f3");
			m_pGrid.getMainView().setShowFooter(false);
		}
		catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
    
	/**
	 * Sets the frame title to text 564 from the settings' text source. A non-empty windowID is
	 * appended in brackets, so "123" gives that text followed by " - [123]". windowID must not be
	 * null, because equals is called on it.
	 */
	private void SetTexts(String windowID)
	{
		String title = m_pSettings.getWText().get("564");
		if(!windowID.equals("")){
			title += " - [" + windowID + "]";
		}
		m_pIFrame.setTitle(title);
	}
}
