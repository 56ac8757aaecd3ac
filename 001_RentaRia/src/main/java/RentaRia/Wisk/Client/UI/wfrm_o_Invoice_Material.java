/*
 * Shows one material invoice document, read-only, inside an internal frame: header text, date and
 * number fields above a grid of detail rows, with a toolbar for printing and exporting. The
 * constructor builds every control in InitUI, starts an asynchronous fetch in GetData with this
 * panel as the IDataAvailable callback, and sets the base title. OnDataAvailable stores the
 * returned DataSet in dsDoc, binds the grid to its "Detail" table, fills the fields from row 0 of
 * "Header" and re-enables the toolbar that GetData disabled. Toolbar clicks and export-menu
 * choices both carry an Integer tag, which Print passes to WPrintExport along with a data set
 * built from the grid's focused view. Double-clicking a detail row opens that material's card in a
 * new maximized frame on the main desktop.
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

/// <summary>
/// Object - Invoice Materials window.
/// </summary>
public class wfrm_o_Invoice_Material extends _WPanel implements IDataAvailable
{
	/**
	 * Host frame supplied by the caller. InitUI sets its window flags and SetTexts writes its
	 * title, so it must be non-null before InitUI runs.
	 */
	private JInternalFrame m_pIFrame = null;
	/**
	 * Supplies the localized text table through getWText. It is also passed to the data engine,
	 * the error window, the exporter and the material card.
	 */
	private wclSettings                m_pSettings = null;
	/**
	 * Holds the last DataSet delivered to OnDataAvailable. It is null until the asynchronous fetch
	 * answers, and Print does nothing while it is null.
	 */
	private DataSet                    dsDoc       = null;

	/**
	 * Container below the toolbar that holds the grid and every field and label. Dispose walks its
	 * children in a separate loop because they are not direct children of this panel.
	 */
	private WControl      m_pPanel        = null;
	private WToolBar      m_pToolBar      = null;
	private WGridControl  m_pGrid         = null;
	private WTextEdit     m_pStockCode        = null;
	private WTextEdit     m_pStockName        = null;
	private WTextEdit     m_pDocumentNr       = null;
	private WDateTime     m_pDate             = null;
	private WTextEdit     m_pDocumentType     = null;
	private WTextEdit     m_pObjectNr         = null;
	private WTextEdit     m_pInvoiceNr        = null;
	private WTextEdit     m_pCurrency         = null;
	private WNumericEdit  m_pCurrencyRate     = null;
	private WTextEdit     m_pCustomerCode     = null;
	private WTextEdit     m_pCustomerName     = null;
	private WTextEdit     m_pAddress          = null;
	private WTextEdit     m_pAuthorizedPerson = null;
	private WTextEdit     m_pPriceListCode    = null;
	private WTextEdit     m_pPriceListName    = null;
	private WDateTime     m_pPromptDate       = null;
	private WNumericEdit  m_pDelayPercent     = null;
	private WNumericEdit  m_pSumWithoutVAT    = null;
	private WNumericEdit  m_pVATPercent       = null;
	private WNumericEdit  m_pVATSum           = null;
	private WNumericEdit  m_pTotal            = null;
	private WNumericEdit  m_pPrepaidSum       = null;
	private WNumericEdit  m_pPayableSum       = null;
	private WTextEdit     m_pDeliveryAddress  = null;
	private WTextEdit     m_pInfo             = null;
	private WTextEdit     m_pCreator          = null;
	private WTextEdit     m_pModifier         = null;

	/**
	 * Caption labels. Each one except mt_VATPercent gets its text through SetTextInfo, which takes
	 * a fallback string and a text ID looked up in the settings' text table.
	 */
	private WLabel mt_Stock             = null;
	private WLabel mt_DocumentNr        = null;
	private WLabel mt_Date              = null;
	private WLabel mt_DocumentType      = null;
	private WLabel mt_ObjectNr          = null;
	private WLabel mt_InvoiceNr         = null;
	private WLabel mt_Currency          = null;
	private WLabel mt_CurrencyRate      = null;
	private WLabel mt_Customer          = null;
	private WLabel mt_Address           = null;
	private WLabel mt_AuthorizedPerson  = null;
	private WLabel mt_PriceList         = null;
	private WLabel mt_PromptDate        = null;
	private WLabel mt_Delay             = null;
	private WLabel mt_DelayPercent      = null;
	private WLabel mt_SumWithoutVAT     = null;
	private WLabel mt_VAT               = null;
	private WLabel mt_VATPercent        = null;
	private WLabel mt_Total             = null;
	private WLabel mt_PrepaidSum        = null;
	private WLabel mt_PayableSum        = null;
	private WLabel mt_DeliveryAddress   = null;
	private WLabel mt_Info              = null;
	private WLabel mt_Creator           = null;
	private WLabel mt_Modifier          = null;

	// Grid max/min data.
	private Hashtable m_pGridMaxMinData = new Hashtable();


	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="iframe"></param>
	/// <param name="settings"></param>
	/// <param name="documentID"></param>
	public wfrm_o_Invoice_Material(JInternalFrame iframe,wclSettings settings,String documentID) throws Exception
	{
		// Both fields are stored before InitUI runs, because InitUI reads m_pSettings for texts
		// and configures m_pIFrame.
		m_pIFrame = iframe;
		m_pSettings = settings;

		// InitUI must come before GetData. GetData disables m_pToolBar and registers this panel as
		// the callback, and that callback writes into controls that are still null until InitUI
		// creates them.
		InitUI();
		GetData(documentID);
		// An empty ID gives the bare window title until OnDataAvailable calls SetTexts again with
		// the document number.
		SetTexts("");
	}


	/// <summary>
	/// Cleans up any resources being used.
	/// </summary>
	@Override
	public void Dispose()
	{
		// Disposes direct children that implement IDisposable first. The second loop then reaches
		// the controls nested in m_pPanel, which the first loop does not, and the base class
		// cleans up last.
		for(int i=0;i<this.getComponentCount();i++){
			if(this.getComponent(i) instanceof IDisposable){
				((IDisposable)this.getComponent(i)).Dispose();
			}
		}
		for(int i=0;i<m_pPanel.getComponentCount();i++){
			if(m_pPanel.getComponent(i) instanceof IDisposable){
				((IDisposable)m_pPanel.getComponent(i)).Dispose();
			}
		}

		super.Dispose();
	}


	
	/// <summary>
	/// Creates UI.
	/// </summary>
	private void InitUI() throws Exception
	{
			// A null layout means every size and location below is a fixed pixel value. How each
			// control follows a resize is left to its own setAnchorStyle value.
			this.setLayout(null);
			this.setSize(1007,635);
			this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
			
			// Lets the user close, maximize, iconify and resize the host frame.
			m_pIFrame.setClosable(true);
			m_pIFrame.setMaximizable(true);
			m_pIFrame.setIconifiable(true);
			m_pIFrame.setResizable(true);

				m_pPanel = new WControl();
				m_pPanel.setLayout(null);
				m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
				// The panel starts at y=24, just below the 22-pixel toolbar. Its height is this
				// component's height minus 24, so 635 - 24 = 611 pixels at creation.
				m_pPanel.setLocation(0,24);
				m_pPanel.setSize(this.getWidth(),this.getHeight() - 24);
				m_pPanel.setAnchorStyle(15);
				m_pPanel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
			

				// Small toolbar icons, in the order print, print preview, mail export, file export
				// and program export. The second argument of each toolbar Add below is an index
				// into this list.
				ImageList imageListSmall = new ImageList(16,16);
				imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
				imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));	
				imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
				imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
				imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

				// Format icons for the export menus, which pick them by index 0-4. Both the CSV
				// and TSV entries use index 4.
				ImageList imageListExt = new ImageList(16,16);
				imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
				imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
				imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
				imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
				imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

				// Each export menu gives its entries its own Integer tags: 30-35 for mail, 20-25
				// for file and 40-42 for program. Whichever entry is chosen, its tag goes through
				// On_MenuItem_Selected to Print unchanged.
				WContextMenu exportmailMenu = new WContextMenu(this);
				exportmailMenu.setImageList(imageListExt);
				exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
				exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
				exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
				exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
				exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
				exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
				// Closing the menu needs no action; only a selection is forwarded.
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

				// This menu offers only the PDF, XLS and DOC entries, tagged 40-42.
				WContextMenu exportprgMenu = new WContextMenu(this);
				exportprgMenu.setImageList(imageListExt);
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

			// Items are registered by name so that the tooltip lines below can fetch them with
			// get(name).
			m_pToolBar = new WToolBar();
			m_pToolBar.setSize(1000,22);
			m_pToolBar.setLocation(0,0);
			m_pToolBar.setImageList(imageListSmall);
			// Print and preview carry tags 1 and 2, which On_ToolBarItem_Clicked passes straight
			// to Print.
			m_pToolBar.getItems().Add("print",0,new Integer(1));
			m_pToolBar.getItems().Add("printprv",1,new Integer(2));
			m_pToolBar.getItems().Add(true);
			// Each export item has its menu attached and also a tag equal to that menu's first
			// (PDF) entry: 30, 20 and 40. A click reported on the item itself therefore runs the
			// same action as choosing PDF from its menu.
			m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
			m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
			m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));

			// 1132 - Print
			// 1133 - Print preview
			// 1134 - Export, Send via e-mail.
			// 1135 - Export in file.
			// 1136 - Export in file and open in external program.
			m_pToolBar.setWText(m_pSettings.getWText());
			// Tooltips are given as text IDs rather than literal strings, with the settings' text
			// table handed to the toolbar through setWText just above.
			m_pToolBar.getItems().get("print").setToolTipTextID("1132");
			m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
			m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
			m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
			m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
			// Clicks on any toolbar item arrive here; On_ToolBarItem_Clicked filters out items
			// that carry no tag.
			m_pToolBar.addToolBarListener(new WToolBarListener()
				{
					public void ToolBarItemClicked(WToolBarItem item)
					{
						On_ToolBarItem_Clicked(item);
					}
				}
			);

			// The grid fills the band between the header fields, whose last row is at y=112, and
			// the totals starting at y=440. It spans y=160 to 160 + 264 = 424.
			m_pGrid = new WGridControl();
			m_pGrid.setSize(970,264);
			m_pGrid.setLocation(16,160);
			m_pGrid.setAnchorStyle(15);
			// Only row double-clicks and the max/min button are handled; the adapter leaves other
			// grid events at their defaults.
			m_pGrid.addGridListener(new WGridAdapter()
				{
					@Override
					public void OnRowDoubleClicked(DataRowView dr)
					{
						On_m_pGrid_RowDoubleClicked(dr);
					}

					@Override
					public void OnMaxMinButtonPressed(boolean maximized)
					{
						On_m_pGrid_MaxMinButtonPressed(maximized);
					}
				}
			);
			// Columns are defined as soon as the grid exists. Data is bound to it later, in
			// OnDataAvailable.
			InitGrid();

			// All header fields are read-only and are filled only from the "Header" row in
			// OnDataAvailable. Code and name pairs sit side by side at y=16, 40 and 112.
			m_pStockCode = new WTextEdit();
			m_pStockCode.setSize(100,20);
			m_pStockCode.setLocation(168,16);
			m_pStockCode.setReadOnly(true);

			m_pStockName = new WTextEdit();
			m_pStockName.setSize(210,20);
			m_pStockName.setLocation(280,16);
			m_pStockName.setReadOnly(true);

			m_pDocumentNr = new WTextEdit();
			m_pDocumentNr.setSize(100,20);
			m_pDocumentNr.setLocation(168,40);
			m_pDocumentNr.setReadOnly(true);

			m_pDate = new WDateTime();
			m_pDate.setSize(90,20);
			m_pDate.setLocation(400,40);
			m_pDate.setReadOnly(true);

			m_pDocumentType = new WTextEdit();
			m_pDocumentType.setSize(160,20);
			m_pDocumentType.setLocation(168,64);
			m_pDocumentType.setReadOnly(true);

			m_pObjectNr = new WTextEdit();
			m_pObjectNr.setSize(100,20);
			m_pObjectNr.setLocation(168,88);
			m_pObjectNr.setReadOnly(true);

			m_pInvoiceNr = new WTextEdit();
			m_pInvoiceNr.setSize(100,20);
			m_pInvoiceNr.setLocation(168,112);
			m_pInvoiceNr.setReadOnly(true);

			m_pCurrency = new WTextEdit();
			m_pCurrency.setSize(72,20);
			m_pCurrency.setLocation(656,16);
			m_pCurrency.setReadOnly(true);

			// The rate shows 7 decimal places, against 2 for every money and percent field below.
			// Its spinners are hidden because the value is display-only.
			m_pCurrencyRate = new WNumericEdit();
			m_pCurrencyRate.setSize(96,20);
			m_pCurrencyRate.setLocation(880,16);
			m_pCurrencyRate.setTextAlign(3);
			m_pCurrencyRate.setDecimalPlaces(7);
			m_pCurrencyRate.setSpinnersVisible(false);
			m_pCurrencyRate.setReadOnly(true);

			m_pCustomerCode = new WTextEdit();
			m_pCustomerCode.setSize(100,20);
			m_pCustomerCode.setLocation(656,40);
			m_pCustomerCode.setReadOnly(true);

			m_pCustomerName = new WTextEdit();
			m_pCustomerName.setSize(208,20);
			m_pCustomerName.setLocation(768,40);
			m_pCustomerName.setReadOnly(true);

			m_pAddress = new WTextEdit();
			m_pAddress.setSize(320,20);
			m_pAddress.setLocation(656,64);
			m_pAddress.setReadOnly(true);

			m_pAuthorizedPerson = new WTextEdit();
			m_pAuthorizedPerson.setSize(160,20);
			m_pAuthorizedPerson.setLocation(656,88);
			m_pAuthorizedPerson.setReadOnly(true);

			m_pPriceListCode = new WTextEdit();
			m_pPriceListCode.setSize(100,20);
			m_pPriceListCode.setLocation(656,112);
			m_pPriceListCode.setReadOnly(true);

			m_pPriceListName = new WTextEdit();
			m_pPriceListName.setSize(208,20);
			m_pPriceListName.setLocation(768,112);
			m_pPriceListName.setReadOnly(true);

			// The fields from here on sit under the grid, and each of them, unlike the header
			// fields, is given setAnchorStyle(6).
			m_pPromptDate = new WDateTime();
			m_pPromptDate.setSize(90,20);
			m_pPromptDate.setLocation(168,536);
			m_pPromptDate.setReadOnly(true);
			m_pPromptDate.setAnchorStyle(6);

			m_pDelayPercent = new WNumericEdit();
			m_pDelayPercent.setSize(54,20);
			m_pDelayPercent.setLocation(168,560);
			m_pDelayPercent.setTextAlign(3);
			m_pDelayPercent.setDecimalPlaces(2);
			m_pDelayPercent.setSpinnersVisible(false);
			m_pDelayPercent.setReadOnly(true);
			m_pDelayPercent.setAnchorStyle(6);

			// The totals column at x=472 stacks sum without VAT, VAT sum and total at y=440, 464
			// and 488, then prepaid and payable at 536 and 560. The VAT percent sits to the left
			// of the VAT sum, at x=384.
			m_pSumWithoutVAT = new WNumericEdit();
			m_pSumWithoutVAT.setSize(100,20);
			m_pSumWithoutVAT.setLocation(472,440);
			m_pSumWithoutVAT.setTextAlign(3);
			m_pSumWithoutVAT.setDecimalPlaces(2);
			m_pSumWithoutVAT.setSpinnersVisible(false);
			m_pSumWithoutVAT.setReadOnly(true);
			m_pSumWithoutVAT.setAnchorStyle(6);

			m_pVATPercent = new WNumericEdit();
			m_pVATPercent.setSize(54,20);
			m_pVATPercent.setLocation(384,464);
			m_pVATPercent.setTextAlign(3);
			m_pVATPercent.setDecimalPlaces(2);
			m_pVATPercent.setSpinnersVisible(false);
			m_pVATPercent.setReadOnly(true);
			m_pVATPercent.setAnchorStyle(6);

			m_pVATSum = new WNumericEdit();
			m_pVATSum.setSize(100,20);
			m_pVATSum.setLocation(472,464);
			m_pVATSum.setTextAlign(3);
			m_pVATSum.setDecimalPlaces(2);
			m_pVATSum.setSpinnersVisible(false);
			m_pVATSum.setReadOnly(true);
			m_pVATSum.setAnchorStyle(6);

			m_pTotal = new WNumericEdit();
			m_pTotal.setSize(100,20);
			m_pTotal.setLocation(472,488);
			m_pTotal.setTextAlign(3);
			m_pTotal.setDecimalPlaces(2);
			m_pTotal.setSpinnersVisible(false);
			m_pTotal.setReadOnly(true);
			m_pTotal.setAnchorStyle(6);

			m_pPrepaidSum = new WNumericEdit();
			m_pPrepaidSum.setSize(100,20);
			m_pPrepaidSum.setLocation(472,536);
			m_pPrepaidSum.setTextAlign(3);
			m_pPrepaidSum.setDecimalPlaces(2);
			m_pPrepaidSum.setSpinnersVisible(false);
			m_pPrepaidSum.setReadOnly(true);
			m_pPrepaidSum.setAnchorStyle(6);

			m_pPayableSum = new WNumericEdit();
			m_pPayableSum.setSize(100,20);
			m_pPayableSum.setLocation(472,560);
			m_pPayableSum.setTextAlign(3);
			m_pPayableSum.setDecimalPlaces(2);
			m_pPayableSum.setSpinnersVisible(false);
			m_pPayableSum.setReadOnly(true);
			m_pPayableSum.setAnchorStyle(6);

			m_pDeliveryAddress = new WTextEdit();
			m_pDeliveryAddress.setSize(248,20);
			m_pDeliveryAddress.setLocation(728,440);
			m_pDeliveryAddress.setReadOnly(true);
			m_pDeliveryAddress.setAnchorStyle(6);

			// Info is the only multi-line field and is 40 pixels tall, so the creator and modifier
			// fields below it start at y=536.
			m_pInfo = new WTextEdit();
			m_pInfo.setSize(248,40);
			m_pInfo.setLocation(728,488);
			m_pInfo.setMultiline(true);
			m_pInfo.setReadOnly(true);
			m_pInfo.setAnchorStyle(6);

			m_pCreator = new WTextEdit();
			m_pCreator.setSize(248,20);
			m_pCreator.setLocation(728,536);
			m_pCreator.setReadOnly(true);
			m_pCreator.setAnchorStyle(6);

			m_pModifier = new WTextEdit();
			m_pModifier.setSize(248,20);
			m_pModifier.setLocation(728,560);
			m_pModifier.setReadOnly(true);
			m_pModifier.setAnchorStyle(6);

			// Header labels are 150 pixels wide and start at x=16 or x=504. They end at 166 or
			// 654, just before their fields at x=168 or x=656.
			mt_Stock = new WLabel();
			mt_Stock.setSize(150,20);
			mt_Stock.setLocation(16,16);
			mt_Stock.setTextAlign(3);
			mt_Stock.SetTextInfo("Ladu","67",m_pSettings.getWText());

			mt_DocumentNr = new WLabel();
			mt_DocumentNr.setSize(150,20);
			mt_DocumentNr.setLocation(16,40);
			mt_DocumentNr.setTextAlign(3);
			mt_DocumentNr.SetTextInfo("Dokumendi number","455",m_pSettings.getWText());

			// The date label is narrowed to 126 pixels so that it fits between the document number
			// field, which ends at x=268, and the date field at x=400 (272 + 126 = 398).
			mt_Date = new WLabel();
			mt_Date.setSize(126,20);
			mt_Date.setLocation(272,40);
			mt_Date.setTextAlign(3);
			mt_Date.SetTextInfo("Kuupäev","12",m_pSettings.getWText());

			mt_DocumentType = new WLabel();
			mt_DocumentType.setSize(150,20);
			mt_DocumentType.setLocation(16,64);
			mt_DocumentType.setTextAlign(3);
			mt_DocumentType.SetTextInfo("Dokumendi tüüp","20",m_pSettings.getWText());

			mt_ObjectNr = new WLabel();
			mt_ObjectNr.setSize(150,20);
			mt_ObjectNr.setLocation(16,88);
			mt_ObjectNr.setTextAlign(3);
			mt_ObjectNr.SetTextInfo("Objekti nr.","18",m_pSettings.getWText());

			mt_InvoiceNr = new WLabel();
			mt_InvoiceNr.setSize(150,20);
			mt_InvoiceNr.setLocation(16,112);
			mt_InvoiceNr.setTextAlign(3);
			mt_InvoiceNr.SetTextInfo("Faktuurarve","17",m_pSettings.getWText());

			mt_Currency = new WLabel();
			mt_Currency.setSize(150,20);
			mt_Currency.setLocation(504,16);
			mt_Currency.setTextAlign(3);
			mt_Currency.SetTextInfo("Valuuta","193",m_pSettings.getWText());

			mt_CurrencyRate = new WLabel();
			mt_CurrencyRate.setSize(150,20);
			mt_CurrencyRate.setLocation(728,16);
			mt_CurrencyRate.setTextAlign(3);
			mt_CurrencyRate.SetTextInfo("Kurss","416",m_pSettings.getWText());

			mt_Customer = new WLabel();
			mt_Customer.setSize(150,20);
			mt_Customer.setLocation(504,40);
			mt_Customer.setTextAlign(3);
			mt_Customer.SetTextInfo("Klient","13",m_pSettings.getWText());

			mt_Address = new WLabel();
			mt_Address.setSize(150,20);
			mt_Address.setLocation(504,64);
			mt_Address.setTextAlign(3);
			mt_Address.SetTextInfo("Aadress","50",m_pSettings.getWText());

			mt_AuthorizedPerson = new WLabel();
			mt_AuthorizedPerson.setSize(150,20);
			mt_AuthorizedPerson.setLocation(504,88);
			mt_AuthorizedPerson.setTextAlign(3);
			mt_AuthorizedPerson.SetTextInfo("Volitatud isik","915",m_pSettings.getWText());

			mt_PriceList = new WLabel();
			mt_PriceList.setSize(150,20);
			mt_PriceList.setLocation(504,112);
			mt_PriceList.setTextAlign(3);
			mt_PriceList.SetTextInfo("Hinnakiri","781",m_pSettings.getWText());

			mt_PromptDate = new WLabel();
			mt_PromptDate.setSize(150,20);
			mt_PromptDate.setLocation(16,536);
			mt_PromptDate.setTextAlign(3);
			mt_PromptDate.SetTextInfo("Maksetähtaeg","292",m_pSettings.getWText());
			mt_PromptDate.setAnchorStyle(6);

			mt_Delay = new WLabel();
			mt_Delay.setSize(150,20);
			mt_Delay.setLocation(16,560);
			mt_Delay.setTextAlign(3);
			mt_Delay.SetTextInfo("Viivise protsent","293",m_pSettings.getWText());
			mt_Delay.setAnchorStyle(6);

			// Suffix label to the right of the delay percent field, which ends at 168 + 54 = 222.
			// It uses text alignment 2 instead of the 3 used by the other labels.
			mt_DelayPercent = new WLabel();
			mt_DelayPercent.setSize(86,20);
			mt_DelayPercent.setLocation(224,560);
			mt_DelayPercent.setTextAlign(2);
			mt_DelayPercent.SetTextInfo("% päevas","294",m_pSettings.getWText());
			mt_DelayPercent.setAnchorStyle(6);

			mt_SumWithoutVAT = new WLabel();
			mt_SumWithoutVAT.setSize(150,20);
			mt_SumWithoutVAT.setLocation(320,440);
			mt_SumWithoutVAT.setTextAlign(3);
			mt_SumWithoutVAT.SetTextInfo("Summa KM-ta","94",m_pSettings.getWText());
			mt_SumWithoutVAT.setAnchorStyle(6);

			mt_VAT = new WLabel();
			mt_VAT.setSize(150,20);
			mt_VAT.setLocation(232,464);
			mt_VAT.setTextAlign(3);
			mt_VAT.SetTextInfo("Käibemaks","15",m_pSettings.getWText());
			mt_VAT.setAnchorStyle(6);

			// The only label with a fixed literal text instead of one looked up by ID.
			mt_VATPercent = new WLabel();
			mt_VATPercent.setSize(30,20);
			mt_VATPercent.setLocation(440,464);
			mt_VATPercent.setTextAlign(2);
			mt_VATPercent.setText("%");
			mt_VATPercent.setAnchorStyle(6);

			mt_Total = new WLabel();
			mt_Total.setSize(150,20);
			mt_Total.setLocation(320,488);
			mt_Total.setTextAlign(3);
			mt_Total.SetTextInfo("Kokku","4",m_pSettings.getWText());
			mt_Total.setAnchorStyle(6);

			mt_PrepaidSum = new WLabel();
			mt_PrepaidSum.setSize(150,20);
			mt_PrepaidSum.setLocation(320,536);
			mt_PrepaidSum.setTextAlign(3);
			mt_PrepaidSum.SetTextInfo("Ettemakstud","290",m_pSettings.getWText());
			mt_PrepaidSum.setAnchorStyle(6);

			// This label is wider, 158 pixels, and starts at x=312 so that it still ends at 470,
			// next to its field at x=472.
			mt_PayableSum = new WLabel();
			mt_PayableSum.setSize(158,20);
			mt_PayableSum.setLocation(312,560);
			mt_PayableSum.setTextAlign(3);
			mt_PayableSum.SetTextInfo("Tasumisele kuuluv summa","291",m_pSettings.getWText());
			mt_PayableSum.setAnchorStyle(6);

			mt_DeliveryAddress = new WLabel();
			mt_DeliveryAddress.setSize(150,20);
			mt_DeliveryAddress.setLocation(576,440);
			mt_DeliveryAddress.setTextAlign(3);
			mt_DeliveryAddress.SetTextInfo("Tarne aadress","1058",m_pSettings.getWText());
			mt_DeliveryAddress.setAnchorStyle(6);

			mt_Info = new WLabel();
			mt_Info.setSize(150,20);
			mt_Info.setLocation(576,488);
			mt_Info.setTextAlign(3);
			mt_Info.SetTextInfo("Info","90",m_pSettings.getWText());
			mt_Info.setAnchorStyle(6);

			mt_Creator = new WLabel();
			mt_Creator.setSize(150,20);
			mt_Creator.setLocation(576,536);
			mt_Creator.setTextAlign(3);
			mt_Creator.SetTextInfo("Koostas","91",m_pSettings.getWText());
			mt_Creator.setAnchorStyle(6);

			mt_Modifier = new WLabel();
			mt_Modifier.setSize(150,20);
			mt_Modifier.setLocation(576,560);
			mt_Modifier.setTextAlign(3);
			mt_Modifier.SetTextInfo("Korrigeeris","295",m_pSettings.getWText());
			mt_Modifier.setAnchorStyle(6);


			m_pPanel.add(m_pGrid);
			m_pPanel.add(m_pStockCode);
			m_pPanel.add(m_pStockName);
			m_pPanel.add(m_pDocumentNr);
			m_pPanel.add(m_pDate);
			m_pPanel.add(m_pDocumentType);
			m_pPanel.add(m_pObjectNr);
			m_pPanel.add(m_pInvoiceNr);
			m_pPanel.add(m_pCurrency);
			m_pPanel.add(m_pCurrencyRate);
			m_pPanel.add(m_pCustomerCode);
			m_pPanel.add(m_pCustomerName);
			m_pPanel.add(m_pAddress);
			m_pPanel.add(m_pAuthorizedPerson);
			m_pPanel.add(m_pPriceListCode);
			m_pPanel.add(m_pPriceListName);
			m_pPanel.add(m_pPromptDate);
			m_pPanel.add(m_pDelayPercent);
			m_pPanel.add(m_pSumWithoutVAT);
			m_pPanel.add(m_pVATPercent);
			m_pPanel.add(m_pVATSum);
			m_pPanel.add(m_pTotal);
			m_pPanel.add(m_pPrepaidSum);
			m_pPanel.add(m_pPayableSum);
			m_pPanel.add(m_pDeliveryAddress);
			m_pPanel.add(m_pInfo);
			m_pPanel.add(m_pCreator);
			m_pPanel.add(m_pModifier);

			m_pPanel.add(mt_Stock);
			m_pPanel.add(mt_DocumentNr);
			m_pPanel.add(mt_Date);
			m_pPanel.add(mt_DocumentType);
			m_pPanel.add(mt_ObjectNr);
			m_pPanel.add(mt_InvoiceNr);
			m_pPanel.add(mt_Currency);
			m_pPanel.add(mt_CurrencyRate);
			m_pPanel.add(mt_Customer);
			m_pPanel.add(mt_Address);
			m_pPanel.add(mt_AuthorizedPerson);
			m_pPanel.add(mt_PriceList);
			m_pPanel.add(mt_PromptDate);
			m_pPanel.add(mt_Delay);
			m_pPanel.add(mt_DelayPercent);
			m_pPanel.add(mt_SumWithoutVAT);
			m_pPanel.add(mt_VAT);
			m_pPanel.add(mt_VATPercent);
			m_pPanel.add(mt_Total);
			m_pPanel.add(mt_PrepaidSum);
			m_pPanel.add(mt_PayableSum);
			m_pPanel.add(mt_DeliveryAddress);
			m_pPanel.add(mt_Info);
			m_pPanel.add(mt_Creator);
			m_pPanel.add(mt_Modifier);
		
			// InitUI adds only the panel and the toolbar directly to this component; these are
			// what the first loop in Dispose iterates over.
			this.add(m_pPanel);
			this.add(m_pToolBar);
	}


	/// <summary>
	/// Is called when any of the toolbar items has been clicked.
	/// </summary>
	/// <param name="item"></param>
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Tags are the Integer objects set in InitUI. The null check skips any item without one,
		// and the unboxed value is the print or export code handed to Print.
		if(item.getTag() != null){
			this.Print((Integer)item.getTag());
		}
	}


	/// <summary>
	/// Is called when context menu item is selected.
	/// </summary>
	/// <param name="item"></param>
	private void On_MenuItem_Selected(WMenuItem item)
	{		
		// Same dispatch as for toolbar items: the entry's tag becomes the type for Print, e.g. 21
		// for the XLS entry of the file-export menu.
		if(item.getTag() != null){
			this.Print((Integer)item.getTag());
		}
	}


	/// <summary>
	/// Is called when data is available.
	/// </summary>
	/// <param name="ds"></param>
	public void OnDataAvailable(DataSet ds)
	{
		try{
			// Stored before the error check, so dsDoc is non-null from here on even when the reply
			// holds an error.
			dsDoc = ds;

			// Re-enables the toolbar that GetData disabled. This happens whether or not the error
			// check below returns early.
			m_pToolBar.setEnabled(true);

			// Bind error.
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				// When WError.ProcessErrorAndInfo returns true, the grid and fields stay unfilled
				// and the title keeps its base text.
				return;
			}

			// Bind main table to grid.
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));

			// Header info.
			_DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
			// Each setter reads the column named in its call from row 0 of "Header", e.g. LADU and
			// LADUN for the stock code and stock name.
			m_pStockCode.setText(dr.getString("LADU"));
			m_pStockName.setText(dr.getString("LADUN"));
			m_pDocumentNr.setText(dr.getString("DNR"));
			// Date columns are cast directly to java.util.Date. A value of any other type raises a
			// ClassCastException, which lands in the catch below.
			m_pDate.setValue((Date)dr.get("KUUP"));
			m_pDocumentType.setText(dr.getString("ARVETN"));
			m_pObjectNr.setText(dr.getString("MNR"));
			m_pInvoiceNr.setText(dr.getString("FNR"));
			m_pCurrency.setText(dr.getString("VALUUTA"));
			// Numeric columns are read as strings and parsed with Double.valueOf. A null, empty or
			// non-numeric string throws, which skips every later field and the title update and
			// shows the error window instead.
			m_pCurrencyRate.setValue(Double.valueOf(dr.getString("KURSS")));
			m_pCustomerCode.setText(dr.getString("KLT"));
			m_pCustomerName.setText(dr.getString("KLTNIMI"));
			m_pAddress.setText(dr.getString("AADRESS")); 
			m_pAuthorizedPerson.setText(dr.getString("SAAJA"));
			m_pPriceListCode.setText(dr.getString("HK_NR"));
			m_pPriceListName.setText(dr.getString("HINNATN"));
			m_pPromptDate.setValue((Date)dr.get("TAEG"));
			m_pDelayPercent.setValue(Double.valueOf(dr.getString("VIIVIS")));
			m_pSumWithoutVAT.setValue(Double.valueOf(dr.getString("SUMMA")));
			m_pVATPercent.setValue(Double.valueOf(dr.getString("KMPROTS")));
			m_pVATSum.setValue(Double.valueOf(dr.getString("KMAKS")));
			m_pTotal.setValue(Double.valueOf(dr.getString("KOKKU")));
			m_pPrepaidSum.setValue(Double.valueOf(dr.getString("EMAKS")));
			m_pPayableSum.setValue(Double.valueOf(dr.getString("TASUDA")));
			m_pDeliveryAddress.setText(dr.getString("AADRESS1"));
			m_pInfo.setText(dr.getString("INFO"));
			m_pCreator.setText(dr.getString("KOOST"));
			m_pModifier.setText(dr.getString("KORR"));

			// Set texts.
			String documentNr = dr.getString("DNR");
			// Once the header is shown, the title becomes the base text plus this document number
			// in brackets.
			this.SetTexts(documentNr);
		}
		catch(Exception x){
			// Any exception while filling the window is shown through wfrm_sys_Error instead of
			// propagating to the code that delivered the data.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	
	/// <summary>
	/// Gets Invoice data from server.
	/// </summary>
	private void GetData(String documentID)
	{
		try{
			// Starts the request through wcl_Common with this panel as the IDataAvailable target,
			// so the reply comes back through OnDataAvailable.
			wcl_Common engine = new wcl_Common(m_pSettings);
			engine.Invoice_Material_async(documentID,this);

			// The toolbar is disabled here, while no data is loaded, and re-enabled in
			// OnDataAvailable.
			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			// If starting the request throws, the error is shown and the line above is never
			// reached, so the toolbar stays enabled.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	/// <summary>
	/// Is called when grid row is double clicked.
	/// </summary>
	/// <param name="dr"></param>
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		// A missing MATID becomes an empty string, and the length check below then opens nothing.
		// Any other value is converted with String.valueOf.
		String materialID = dr.get("MATID") == null ? "" : String.valueOf(dr.get("MATID"));

		if(materialID.length() > 0){
			// The new frame is added to the main form's desktop pane and maximized before the
			// material card is built and placed inside it.
			JInternalFrame iFrame = new JInternalFrame();
			JDesktopPane deskPane  = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;		
			deskPane.add(iFrame);
			deskPane.getDesktopManager().maximizeFrame(iFrame);
			// The card receives its own frame and the shared settings object.
			wfrm_o_MaterialCard frm = new wfrm_o_MaterialCard(iFrame,m_pSettings,materialID);
			iFrame.add(frm);
			iFrame.setVisible(true);
		}		
	}


	/// <summary>
	/// Is called when grid maximize/minimize button is pressed.
	/// </summary>
	/// <param name="maximized"></param>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		// m_pGridMaxMinData is the same Hashtable on every press, so whatever
		// _UI_Utils.MaximizeMinimizeGrid keeps in it carries over from one press to the next for
		// this window.
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}


    /**
     * Runs the print or export chosen by type: 1 or 2 from the print buttons, or 20-25, 30-35 or
     * 40-42 from the export menus. With no data loaded it only switches the cursor. Rows come from
     * the grid's focused view and are combined with the "Header" table of dsDoc by
     * _DataRowHelper.DataView_To_DataSet.
     */
    private void Print(int type)
	{
		// The wait cursor covers the whole operation. It is reset after the try/catch, so both
		// success and a caught exception restore the default cursor.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			if(dsDoc != null){
				DataSet dsPrint = null;
		
				// Find selected rows(What to print).
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});

				// Comma-separated text IDs that WPrintExport receives together with the report
				// file name and the print data set.
				String texts = "315,57,83,222,60,202,219,59,14,94,15," + 
					"336,16,337,291,335,308,229,50,1058,221,338,339,198,340,47,49,292,306,341,347,1090," + 
					"1091,1092,682,12,344,345,294,1121,1122,1123,329,1124,1125,1126," + 
					"1172,67";

				// Export data.
				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_invoice_Material.rpt",texts);
				// type selects the action inside WPrintExport; this method only forwards it.
				exp.DoPrintExport(type);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/// <summary>
	/// Instantiates grid.
	/// </summary>
	private void InitGrid()
	{			
		// Columns are added in display order. Each call gives a caption, its text ID, a pixel
		// width and the "Detail" column it shows, and the numeric columns add an alignment value
		// and a format string.
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);

			// "Kood".
			m_pGrid.getMainView().getColumns().AddColumn("Kood",
				"57",
				185,
				"KOOD"
			);
			// "Triipkood".
			m_pGrid.getMainView().getColumns().AddColumn("Triipkood",
				"100",
				100,
				"TRKOOD"
			);	
			// "Nimetus".
			m_pGrid.getMainView().getColumns().AddColumn("Nimetus",
				"83", 
				179,
				"NIMETUS"
			);
			// "MÜ".
			m_pGrid.getMainView().getColumns().AddColumn("MÜ",
				"222", 
				40,
				"MOOT"
			);
			// "Hind".
			m_pGrid.getMainView().getColumns().AddColumn("Hind",
				"60", 
				100,
				"HIND",
				3,
				"f3"
			);
			// "Sood.".
			m_pGrid.getMainView().getColumns().AddColumn("Sood.",
				"202", 
				50,
				"SOOD",
				3,
				"f2"
			);
			// "Müügihind".
			m_pGrid.getMainView().getColumns().AddColumn("Müügihind",
				"219", 
				100,
				"MHIND",
				3,
				"f5"
			);
			// "Kogus".
			m_pGrid.getMainView().getColumns().AddColumn("Kogus",
				"59", 
				76,
				"KOGUS",
				3,
				"f3"
			);
			// "Summa".
			m_pGrid.getMainView().getColumns().AddColumn("Summa",
				"14", 
				100,
				"SUMMA",
				3,
				"f2"
			);
			// "Tellimus".
			m_pGrid.getMainView().getColumns().AddColumn("Tellimus",
				"187", 
				100,
				"TNR"
			);

			m_pGrid.getMainView().setShowFooter(false);
		}
		catch(Exception x){
			// A failure while building columns is reported but does not stop the constructor, so
			// the window opens with whatever columns were added before it.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	/// <summary>
	/// Sets texts for this window.
	/// </summary>
	private void SetTexts(String windowID)
	{
		// The base title comes from text ID 566. For example, a windowID of "A-17" gives "<that
		// text> - [A-17]", while the empty string the constructor passes leaves the base text
		// alone.
		String title = m_pSettings.getWText().get("566");
		if(!windowID.equals("")){
			title += " - [" + windowID + "]";
		}

		// Writes to the host frame, not to this panel.
		this.m_pIFrame.setTitle(title);
	}

}
