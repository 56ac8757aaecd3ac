/*
 * Builds a Swing panel, hosted in a JInternalFrame, for entering, viewing, printing, exporting,
 * cloning, deleting and converting a price offer. Header fields and a detail grid sit at fixed
 * pixel positions, and all storage goes through a wcl_i_PriceOffer engine whose calls return
 * DataSets that WError.ProcessErrorAndInfo checks before they are used. Grid add, update and
 * delete events send one row to the engine, copy the returned detail and header rows back into the
 * grid and into dsDoc, and then let SetHeaderSums refresh the totals, while the cell editors
 * recompute a row's amounts locally as values change. A document is only created by the first
 * added row, and UpdateHeader sends header edits before any switch, print or dispose. Whether that
 * update happens depends on m_ReadOnly and on the engine's open-document flag.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.Editors.WButtonEditEditor;
import RentaRia.UI.Controls.Grid.Editors.WNumericEditEditor;
import RentaRia.UI.Controls.Grid.Editors.WTextEditor;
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
import RentaRia.Wisk.Client.Data.wcl_i_PriceOffer;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/// <summary>
/// Price offer window.
/// </summary>
public class wfrm_i_PriceOffer extends JPanel implements IDisposable
{    
    /**
     * Hosting frame; InitUI sets its window buttons and SetTexts rewrites its title whenever the
     * shown document changes.
     */
    private JInternalFrame              m_pIFrame         = null;
    private wclSettings                 m_pSettings       = null;
    /**
     * Current document: a "Header" table whose row 0 holds the offer header and totals, and a
     * "Detail" table bound to the grid. It is set to null after a delete, a confirmation or a
     * failed load, which makes UpdateHeader and Print skip their work.
     */
    private DataSet                     dsDoc             = null;
    /**
     * Data engine that keeps the open document on its side; most methods here call it and then
     * copy its returned rows into dsDoc and the grid.
     */
    private wcl_i_PriceOffer            m_pDataEng        = null;
    /**
     * Starts true and is changed only by SetReadOnly. UpdateHeader sends nothing while it is true,
     * so a loaded document that was not switched to edit mode is not written back.
     */
    private boolean                     m_ReadOnly        = true;
    /**
     * Set once in the constructor from the permission check; SetReadOnly(false) enables the
     * confirm button only when this is true.
     */
    private boolean                     m_ConfirmOffer    = false;
    /**
     * Default VAT percent read from the engine's default values; NewItemRowAdded writes it into
     * each new grid row.
     */
    private BigDecimal                  m_VATPercent      = null;
    /**
     * Container below the toolbar that holds the grid, fields and labels; Dispose walks its
     * children separately from those of this panel.
     */
    private WControl                    m_pPanel          = null;
    private WToolBar                    m_pToolBar        = null;
    private WGridControl                m_pGrid           = null;
    private WTabBar                     m_pTabBar         = null;    
    private WButton                     m_pConfirm        = null;
    private WButtonEdit                 m_pDocumentNr     = null;
    private WTextEdit                   m_pVersion        = null;
    private WDateTime                   m_pDate           = null;
    private WDateTime                   m_pExecDate       = null;
    private WDateTime                   m_pValidTo        = null;
    private WButtonEdit                 m_pCurrencyCode   = null;
    private WNumericEdit                m_pCurrencyRate   = null;
    private WTextEdit                   m_pCustomer       = null;
    private WTextEdit                   m_pAddress        = null;
    private WTextEdit                   m_pObjectCode     = null;
    private WTextEdit                   m_pObjectName     = null;
    private WTextEdit                   m_pToPersonName   = null;
    private WTextEdit                   m_pDeliveryCondition = null;
    private WTextEdit                   m_pDeliveryTime      = null;
    private WTextEdit                   m_pPaymentCondition  = null;    
    private WNumericEdit                m_pSumWithoutVAT  = null;
    private WNumericEdit                m_pVATPercent     = null;
    private WNumericEdit                m_pVATSum         = null;
    private WNumericEdit                m_pTotal          = null;
    private WNumericEdit                m_pPrepayment     = null;
    private WNumericEdit                m_pSumInCurrency  = null;
    private WNumericEdit                m_pProfit         = null;
    private WTextEdit                   m_pInfo           = null;
    private WTextEdit                   m_pCreator        = null;
    private WLabel                      mt_DocumentNr        = null;
    private WLabel                      mt_Date              = null;
    private WLabel                      mt_ExecDate          = null;
    private WLabel                      mt_ValidTo           = null;
    private WLabel                      mt_Currency          = null;
    private WLabel                      mt_CurrencyRate      = null;
    private WLabel                      mt_Customer          = null;
    private WLabel                      mt_Address           = null;
    private WLabel                      mt_Object            = null;
    private WLabel                      mt_ToPersonName      = null;
    private WLabel                      mt_DeliveryCondition = null;
    private WLabel                      mt_DeliveryTime      = null;
    private WLabel                      mt_PaymentCondition  = null;    
    private WLabel                      mt_SumWithoutVAT     = null;
    private WLabel                      mt_VAT               = null;
    private WLabel                      mt_VATPercent        = null;
    private WLabel                      mt_Total             = null;
    private WLabel                      mt_Prepayment        = null;
    private WLabel                      mt_SumInCurrency     = null;
    private WLabel                      mt_Profit            = null;
    private WLabel                      mt_Info              = null;
    private WLabel                      mt_Creator           = null;
    /**
     * State kept by _UI_Utils.MaximizeMinimizeGrid between a maximize press and the following
     * restore; one table is reused for the life of the window.
     */
    private Hashtable                   m_pGridMaxMinData = new Hashtable();

    /// <summary>
    /// Creates price offer window.
    /// </summary>
    public wfrm_i_PriceOffer(JInternalFrame iframe,wclSettings settings) throws Exception
    {    
        m_pIFrame   = iframe;
        m_pSettings = settings;
        
		// Create data engine
		m_pDataEng = new wcl_i_PriceOffer(m_pSettings);
		

        // Get default values
        DataSet dsDef = m_pDataEng.GetDefaultValue();
        // Reports any error or info message carried by the defaults data set; the result is not
        // used to stop construction.
        WError.ProcessErrorAndInfo(m_pSettings,dsDef);
		_DataRowHelper dr = new _DataRowHelper(dsDef,"Detail",0);
        // Row 0 of the defaults "Detail" table supplies the VAT value, cast to BigDecimal, that
        // every new grid row receives.
        m_VATPercent = (BigDecimal)dr.get("VAT");


        // InitUI must run before the rest: the permission result takes effect through m_pConfirm
        // in SetReadOnly, and PrepareNew fills every field and binds the grid.
        InitUI();

        // Check permissions
        wclSecurity sec = new wclSecurity(m_pSettings);
        // Permissions come from row 0 of the "Permissions" table; its "wcl_In_PriceOffers" value
        // and the constant 1048576 go to IsAllowed, and confirming is allowed only when it returns
        // true.
        DataSet dsPermissions = sec.GetPermissions();
		DataRow drPerm = dsPermissions.getTables().get("Permissions").getRows().get(0);
        if(sec.IsAllowed(drPerm.get("wcl_In_PriceOffers"),1048576) ==  true){
            m_ConfirmOffer = true;
        }

        SetTexts("");
        // Runs after the permission check so that its SetReadOnly(false) call already sees
        // m_ConfirmOffer; it also opens an empty template so the window starts ready for a new
        // offer.
        PrepareNew();
    }


    /// <summary>
	/// Cleans up any resources being used.
	/// </summary>
	public void Dispose()
	{
		// Sends pending header edits while the engine still has its document open; the engine is
		// disposed on the next line, so this order matters.
		UpdateHeader();
        m_pDataEng.Dispose(true);

        // Children are visited one level deep here and again for m_pPanel, because the grid,
        // fields and labels sit inside m_pPanel rather than directly in this panel.
        for(int i=0;i<this.getComponentCount();i++){
            if(this.getComponent(i) instanceof RentaRia.UI.Controls.IDisposable){
                ((RentaRia.UI.Controls.IDisposable)this.getComponent(i)).Dispose();
            }
        }
        for(int i=0;i<m_pPanel.getComponentCount();i++){
            if(m_pPanel.getComponent(i) instanceof RentaRia.UI.Controls.IDisposable){
                ((RentaRia.UI.Controls.IDisposable)m_pPanel.getComponent(i)).Dispose();
            }
        }
	}

   
    /// <summary>
	/// Initates UI.
	/// </summary>
	private void InitUI() throws Exception
	{
		// With a null layout every control needs the explicit size and location set below.
		this.setLayout(null);	
		// Base size 1007 x 635; the panel size below is derived from it.
		this.setSize(1007,635);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        
        
        // Set frame properties
        m_pIFrame.setClosable(true);
        m_pIFrame.setMaximizable(true);
        m_pIFrame.setIconifiable(true);
        m_pIFrame.setResizable(true);


        m_pPanel = new WControl();
        m_pPanel.setLayout(null);
        m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // The panel starts at y 24, under the 22-pixel toolbar, and its height is 635 - 24 = 611.
        m_pPanel.setLocation(0,24);
        m_pPanel.setSize(this.getWidth(),this.getHeight() - 24);
        m_pPanel.setAnchorStyle(15);
        m_pPanel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());


        /*** Toolbar *******************************************************************************************/
        ImageList imageListSmall = new ImageList(16,16);
        // The order of these images fixes the indexes the toolbar items use below: 0 Print through
        // 8 DocClone.
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DocNew.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DocEdit.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DocDel.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DocClone.gif")));
        
        // ExportMail
        ImageList imageListExt = new ImageList(16,16);
        // Images for the export menus, indexes 0 to 4; the third argument of each menu Add picks
        // one of them.
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // The Integer tag is the print/export code that On_MenuItem_Selected passes unchanged to
        // Print; mail export uses 30 to 35, file export 20 to 25 and the program export 40 to 42.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)", "", 0, new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)", "", 1, new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)", "", 2, new Integer(32));
        exportmailMenu.Add("XML Document (XML)", "", 3, new Integer(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)", "", 4, new Integer(34));
        exportmailMenu.Add("Tab Separated Values File (TSV)", "", 4, new Integer(35));
        // All three export menus route a selected item to On_MenuItem_Selected; closing a menu
        // needs no action.
        exportmailMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed() {
            }

            public void MenuItemSelected(WMenuItem item) {        
                On_MenuItem_Selected(item);
            }
        });

        // ExportFile
        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
        exportfileMenu.Add("Adobe Acrobat Document (PDF)", "", 0, new Integer(20));
        exportfileMenu.Add("Microsoft Excel Document (XLS)", "", 1, new Integer(21));        
        exportfileMenu.Add("Microsoft Word Document (DOC)", "", 2, new Integer(22));
        exportfileMenu.Add("XML Document (XML)", "", 3, new Integer(23));
        exportfileMenu.Add("Comma Separated Values File (CSV)", "", 4, new Integer(24));
        exportfileMenu.Add("Tab Separated Values File (TSV)", "", 4, new Integer(25));
        exportfileMenu.addContextMenuListener(new WContextMenuListener(){
            public void ContextMenuClosed() {
            }

            public void MenuItemSelected(WMenuItem item) {        
                On_MenuItem_Selected(item);
            }
        });

        // ExportPrg
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        exportprgMenu.Add("Adobe Acrobat Document (PDF)", "", 0, new Integer(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)", "", 1, new Integer(41));        
        exportprgMenu.Add("Microsoft Word Document (DOC)", "", 2, new Integer(42));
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
        // The last string argument is the item tag that On_ToolBarItem_Clicked compares against,
        // and get(...) below looks items up by the same name.
        m_pToolBar.getItems().Add("print",0,"print");
        m_pToolBar.getItems().Add("printprv",1,"printprv");
        m_pToolBar.getItems().Add(true);
        // The export items carry their format menu; when the click handler receives these tags
        // itself it uses the codes 30, 20 and 40.
        m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,"exportmail");
        m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,"exportfile");   
        m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,"exportprg");
        m_pToolBar.getItems().Add(true);
        m_pToolBar.getItems().Add("docprenew",5,"docprenew");
        m_pToolBar.getItems().Add("docedit",6,"docedit");
        m_pToolBar.getItems().Add("docdel",7,"docdel");
        m_pToolBar.getItems().Add("docclone",8,"docclone");
        
        // The text source is set before the tooltip IDs below, which are keys into that source.
        m_pToolBar.setWText(m_pSettings.getWText());
        m_pToolBar.getItems().get("print").setToolTipTextID("1132");
        m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
        m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
        m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
        m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
        m_pToolBar.getItems().get("docprenew").setToolTipTextID("1137");
        m_pToolBar.getItems().get("docedit").setToolTipTextID("1138");
        m_pToolBar.getItems().get("docdel").setToolTipTextID("1139");
        m_pToolBar.getItems().get("docclone").setToolTipTextID("T1140");
        
        // Toolbar clicks go to On_ToolBarItem_Clicked, which dispatches on the item tag.
        m_pToolBar.addToolBarListener(new WToolBarListener(){
            public void ToolBarItemClicked(WToolBarItem item) {
                On_ToolBarItem_Clicked(item);
            }
        });
        
        
        /******************************************************************************************************/
        
		m_pGrid = new WGridControl();
		// The grid sits at y 232, directly under the 24-pixel tab bar placed at y 208.
		m_pGrid.setSize(970,208);
		m_pGrid.setLocation(16,232);
		m_pGrid.setAnchorStyle(15);
        // The boolean results of AddRow, DeleteRow, UpdateRow and ValidateCellValue are handed
        // back to the grid; each returns false when the engine reports an error or an exception is
        // shown.
        m_pGrid.addGridListener(new WGridAdapter(){
            public boolean OnAddRow(DataRowView dr) {
                return AddRow(dr);
            }

            public boolean OnDeleteRow(DataRowView dr) {
               return DeleteRow(dr);
            }

            public boolean OnUpdateRow(DataRowView dr) {
                return UpdateRow(dr);
            }

            public void OnNewItemRowAdded(DataRowView dr) {
                NewItemRowAdded(dr);
            }

            public boolean OnValidateCellValue(WGridColumn column, DataRowView dr, Object value) {
                return ValidateCellValue(column,dr,value);
            }

			public void OnMaxMinButtonPressed(boolean maximized) {
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}                	                                    
        });
		m_pGrid.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e) {
				GridFocusGained();
			}
		});
		// Columns must exist before On_m_pTabBar_TabChanged runs below, because it looks them up
		// by name.
		InitGrid();

        m_pTabBar = new WTabBar();
		m_pTabBar.setSize(970,24);
		m_pTabBar.setLocation(16,208);
		m_pTabBar.setAnchorStyle(13);
        m_pTabBar.setWText(m_pSettings.getWText());
        // Tags "1", "2" and "3" select the material search mode read by On_m_pTabBar_TabChanged
        // and GetMaterial; the first argument is the default text and the second its text ID.
        m_pTabBar.getTabs().Add("Koodi aluse","1233","1",0);
        m_pTabBar.getTabs().Add("Triipkoodi alusel","877","2",0);
        m_pTabBar.getTabs().Add("Tootjakoodi alusel","1716","3",0);
        m_pTabBar.setSelectedTab(m_pTabBar.getTabs().get(0));
        m_pTabBar.addTabChangedListener(new WTabListener(){
            public void TabChanged(Object sender, WTabBarItem newTab, WTabBarItem oldTab) {
                On_m_pTabBar_TabChanged(sender,newTab,oldTab);
            }
        });
        // Called directly with oldTab null so the column layout for the first tab is applied at
        // startup, without waiting for a change event.
        On_m_pTabBar_TabChanged(m_pTabBar,m_pTabBar.getSelectedTab(),null);

        m_pConfirm = new WButton();
        m_pConfirm.setSize(152,36);
        m_pConfirm.setLocation(56,528);
        // Default text, text ID and the text source used to resolve it.
        m_pConfirm.SetTextInfo("Hinnapakkumine tellimuseks","1430",m_pSettings.getWText());
        m_pConfirm.setAnchorStyle(6);
        m_pConfirm.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                On_m_pConfirm_Clicked();
            }
        });

        m_pDocumentNr = new WButtonEdit();
        m_pDocumentNr.setSize(120,20);
        m_pDocumentNr.setLocation(168,16);
        // The button part of the document number field opens the offer picker.
        m_pDocumentNr.addButtonClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                On_m_pDocumentNr_Clicked();
            }
        });

        m_pVersion = new WTextEdit();
        m_pVersion.setSize(88,20);
        m_pVersion.setLocation(296,16);


        m_pDate = new WDateTime();
        m_pDate.setSize(90,20);
        m_pDate.setLocation(168,40);

        m_pExecDate = new WDateTime();
        m_pExecDate.setSize(90,20);
        m_pExecDate.setLocation(168,64);

        m_pValidTo = new WDateTime();
        m_pValidTo.setSize(90,20);
        m_pValidTo.setLocation(168,88);


        m_pCurrencyCode = new WButtonEdit();
        m_pCurrencyCode.setSize(92,20);
        m_pCurrencyCode.setLocation(560,16);
        // The code cannot be typed; it is filled only from the currency dialog, and SetReadOnly
        // toggles whether that button can be used.
        m_pCurrencyCode.setEditable(false);
        m_pCurrencyCode.addButtonClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                On_m_pCurrencyCode_Clicked();
            }
        });

        m_pCurrencyRate = new WNumericEdit();
        m_pCurrencyRate.setSize(100,20);
        m_pCurrencyRate.setLocation(768,16);
        m_pCurrencyRate.setTextAlign(3);
        // Seven decimal places for the rate; GetMaterial divides prices by it and the *_Changed
        // handlers multiply sums by it.
        m_pCurrencyRate.setDecimalPlaces(7);
        m_pCurrencyRate.setSpinnersVisible(false);

        m_pCustomer = new WTextEdit();
        m_pCustomer.setSize(352,20);
        m_pCustomer.setLocation(560,40);

        m_pAddress = new WTextEdit();
        m_pAddress.setSize(352,20);
        m_pAddress.setLocation(560,64);

        m_pObjectCode = new WTextEdit();
        m_pObjectCode.setSize(110,20);
        m_pObjectCode.setLocation(168,112);

        m_pObjectName = new WTextEdit();
        m_pObjectName.setSize(648,20);
        m_pObjectName.setLocation(288,112);

        m_pToPersonName = new WTextEdit();
        m_pToPersonName.setSize(304,20);
        m_pToPersonName.setLocation(168,136);

        m_pDeliveryCondition = new WTextEdit();
        m_pDeliveryCondition.setSize(304,20);
        m_pDeliveryCondition.setLocation(168,160);

        m_pDeliveryTime = new WTextEdit();
        m_pDeliveryTime.setSize(304,20);
        m_pDeliveryTime.setLocation(632,136);
        
        m_pPaymentCondition = new WTextEdit();
        m_pPaymentCondition.setSize(304,20);
        m_pPaymentCondition.setLocation(632,160);

        // The totals fields are read-only and are filled only by SetHeaderSums from the header row
        // (or reset to 0 by PrepareNew).
        m_pSumWithoutVAT = new WNumericEdit();
        m_pSumWithoutVAT.setSize(100,20);
        m_pSumWithoutVAT.setLocation(472,456);
        m_pSumWithoutVAT.setTextAlign(3);
        m_pSumWithoutVAT.setDecimalPlaces(2);
        m_pSumWithoutVAT.setSpinnersVisible(false);
        m_pSumWithoutVAT.setReadOnly(true);
        m_pSumWithoutVAT.setAnchorStyle(6);
        
        m_pVATPercent = new WNumericEdit();
        m_pVATPercent.setSize(54,20);
        m_pVATPercent.setLocation(384,480);
        m_pVATPercent.setTextAlign(3);
        m_pVATPercent.setDecimalPlaces(2);
        m_pVATPercent.setSpinnersVisible(false);
        m_pVATPercent.setReadOnly(true);
        m_pVATPercent.setAnchorStyle(6);
        
        m_pVATSum = new WNumericEdit();
        m_pVATSum.setSize(100,20);
        m_pVATSum.setLocation(472,480);
        m_pVATSum.setTextAlign(3);
        m_pVATSum.setDecimalPlaces(2);
        m_pVATSum.setSpinnersVisible(false);
        m_pVATSum.setReadOnly(true);
        m_pVATSum.setAnchorStyle(6);
        
        m_pTotal = new WNumericEdit();
        m_pTotal.setSize(100,20);
        m_pTotal.setLocation(472,504);
        m_pTotal.setTextAlign(3);
        m_pTotal.setDecimalPlaces(2);
        m_pTotal.setSpinnersVisible(false);
        m_pTotal.setReadOnly(true);
        m_pTotal.setAnchorStyle(6);
        
        // Prepayment is editable: NewDocument and UpdateHeader send its value to the engine, and
        // SetHeaderSums later replaces it with the header's "PrePayment".
        m_pPrepayment = new WNumericEdit();
        m_pPrepayment.setSize(100,20);
        m_pPrepayment.setLocation(472,560);
        m_pPrepayment.setTextAlign(3);
        m_pPrepayment.setDecimalPlaces(2);
        m_pPrepayment.setSpinnersVisible(false);
        m_pPrepayment.setAnchorStyle(6);
        
        m_pSumInCurrency = new WNumericEdit();
        m_pSumInCurrency.setSize(100,20);
        m_pSumInCurrency.setLocation(728,456);
        m_pSumInCurrency.setTextAlign(3);
        m_pSumInCurrency.setDecimalPlaces(2);
        m_pSumInCurrency.setSpinnersVisible(false);
        m_pSumInCurrency.setReadOnly(true);        
        m_pSumInCurrency.setAnchorStyle(6);
        
        m_pProfit = new WNumericEdit();
        m_pProfit.setSize(100,20);
        m_pProfit.setLocation(728,480);
        m_pProfit.setTextAlign(3);
        m_pProfit.setDecimalPlaces(2);
        m_pProfit.setSpinnersVisible(false);
        m_pProfit.setReadOnly(true);        
        m_pProfit.setAnchorStyle(6);
        
        m_pInfo = new WTextEdit();
        m_pInfo.setSize(248,40);
        m_pInfo.setLocation(728,512);
        m_pInfo.setMultiline(true);
        m_pInfo.setAnchorStyle(6);
        
        // Read-only; LoadDocument fills it from the header's "Compiler" column.
        m_pCreator = new WTextEdit();
        m_pCreator.setSize(248,20);
        m_pCreator.setLocation(728,560);
        m_pCreator.setReadOnly(true);
        m_pCreator.setAnchorStyle(6);
        
        
        mt_DocumentNr = new WLabel();
        mt_DocumentNr.setSize(150,20);
        mt_DocumentNr.setLocation(16,16);
        mt_DocumentNr.setTextAlign(3);
        mt_DocumentNr.SetTextInfo("Dokumendi number","455",m_pSettings.getWText());
        
        mt_Date = new WLabel();
        mt_Date.setSize(150,20);
        mt_Date.setLocation(16,40);
        mt_Date.setTextAlign(3);
        mt_Date.SetTextInfo("Kuup\u00e4ev","12",m_pSettings.getWText());
        
        mt_ExecDate = new WLabel();
        mt_ExecDate.setSize(150,20);
        mt_ExecDate.setLocation(16,64);
        mt_ExecDate.setTextAlign(3);
        mt_ExecDate.SetTextInfo("T\u00e4itmise kuup\u00e4ev","93",m_pSettings.getWText());
        
        mt_ValidTo = new WLabel();
        mt_ValidTo.setSize(150,20);
        mt_ValidTo.setLocation(16,88);
        mt_ValidTo.setTextAlign(3);
        mt_ValidTo.SetTextInfo("Kehtiv kuni","1371",m_pSettings.getWText());
        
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
        mt_Address.SetTextInfo("Aadress","50",m_pSettings.getWText());
        
        mt_Object = new WLabel();
        mt_Object.setSize(150,20);
        mt_Object.setLocation(16,112);
        mt_Object.setTextAlign(3);
        mt_Object.SetTextInfo("Objekt","53",m_pSettings.getWText());
        
        mt_ToPersonName = new WLabel();
        mt_ToPersonName.setSize(150,20);
        mt_ToPersonName.setLocation(16,136);
        mt_ToPersonName.setTextAlign(3);
        mt_ToPersonName.SetTextInfo("Pakkumise saaja","1372",m_pSettings.getWText());

        mt_DeliveryCondition = new WLabel();
        mt_DeliveryCondition.setSize(150,20);
        mt_DeliveryCondition.setLocation(16,160);
        mt_DeliveryCondition.setTextAlign(3);
        mt_DeliveryCondition.SetTextInfo("Tarnetingimus","1374",m_pSettings.getWText());
        
        mt_DeliveryTime = new WLabel();
        mt_DeliveryTime.setSize(150,20);
        mt_DeliveryTime.setLocation(480,136);
        mt_DeliveryTime.setTextAlign(3);
        mt_DeliveryTime.SetTextInfo("Tarneaeg","1373",m_pSettings.getWText());
        
        mt_PaymentCondition = new WLabel();
        mt_PaymentCondition.setSize(150,20);
        mt_PaymentCondition.setLocation(480,160);
        mt_PaymentCondition.setTextAlign(3);
        mt_PaymentCondition.SetTextInfo("Maksetingimus","1375",m_pSettings.getWText());
        
        mt_SumWithoutVAT = new WLabel();
        mt_SumWithoutVAT.setSize(150,20);
        mt_SumWithoutVAT.setLocation(320,456);
        mt_SumWithoutVAT.setTextAlign(3);
        mt_SumWithoutVAT.SetTextInfo("Summa KM-ta","94",m_pSettings.getWText());
        mt_SumWithoutVAT.setAnchorStyle(6);
        
        mt_VAT = new WLabel();
        mt_VAT.setSize(150,20);
        mt_VAT.setLocation(232,480);
        mt_VAT.setTextAlign(3);
        mt_VAT.SetTextInfo("K\u00e4ibemaks","15",m_pSettings.getWText());
        mt_VAT.setAnchorStyle(6);
        
        mt_VATPercent = new WLabel();
        mt_VATPercent.setSize(30,20);
        mt_VATPercent.setLocation(440,480);
        mt_VATPercent.setTextAlign(2);
        // Set as literal text rather than through a text ID.
        mt_VATPercent.setText("%");
        mt_VATPercent.setAnchorStyle(6);
        
        mt_Total = new WLabel();
        mt_Total.setSize(150,20);
        mt_Total.setLocation(320,504);
        mt_Total.setTextAlign(3);
        mt_Total.SetTextInfo("Kokku","4",m_pSettings.getWText());
        mt_Total.setAnchorStyle(6);
        
        mt_Prepayment = new WLabel();
        mt_Prepayment.setSize(150,20);
        mt_Prepayment.setLocation(320,560);
        mt_Prepayment.setTextAlign(3);
        mt_Prepayment.SetTextInfo("N\u00f5utav ettemaks","1094",m_pSettings.getWText());
        mt_Prepayment.setAnchorStyle(6);
        
        mt_SumInCurrency = new WLabel();
        mt_SumInCurrency.setSize(150,20);
        mt_SumInCurrency.setLocation(576,456);
        mt_SumInCurrency.setTextAlign(3);
        mt_SumInCurrency.SetTextInfo("Summa valuutas","878",m_pSettings.getWText());
        mt_SumInCurrency.setAnchorStyle(6);
        
        mt_Profit = new WLabel();
        mt_Profit.setSize(150,20);
        mt_Profit.setLocation(576,480);
        mt_Profit.setTextAlign(3);
        mt_Profit.SetTextInfo("M\u00fc\u00fcgikasum","135",m_pSettings.getWText());
        mt_Profit.setAnchorStyle(6);
        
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
        
        
		/*** Add controls ***/
		m_pPanel.add(m_pGrid);
		m_pPanel.add(m_pTabBar);
		m_pPanel.add(m_pConfirm);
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
		this.add(m_pPanel);
		this.add(m_pToolBar);
	}


    /// <summary>
	/// ToolBar item clicked event.
	/// </summary>
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items without a tag are ignored; the tag string picks the action.
		if(item.getTag() != null){
            if(item.getTag().toString().equals("print")){				
    			// 1 prints and 2 previews; Print passes the code on to WPrintExport.
    			Print(1);		
			}
			else if(item.getTag().toString().equals("printprv")){
                Print(2); 
            }
			else if(item.getTag().toString().equals("exportmail")){
                Print(30); // PDF
            }
            else if(item.getTag().toString().equals("exportfile")){
               Print(20); // PDF
            }
            else if(item.getTag().toString().equals("exportprg")){
               Print(40); // PDF
            }
            else if(item.getTag().toString().equals("docprenew")){
               // PrepareNew first sends pending header edits and closes the current engine
               // document.
               PrepareNew();
            }
            else if(item.getTag().toString().equals("docedit")){
               // Unlocks the fields and grid of a loaded document; the button disables itself
               // until the next load enables it again.
               SetReadOnly(false);  
               m_pToolBar.getItems().get("docedit").setEnabled(false);
            }
            else if(item.getTag().toString().equals("docdel")){
               // Asks for confirmation before deleting the open document.
               DeleteDocument();  
            }
            else if(item.getTag().toString().equals("docclone")){
               // Asks for confirmation, then shows the engine's copy read-only.
               CloneDocument();  
            }                   
		}
	}

    /// <summary>
	/// Export menuitem selected.
	/// </summary>
	private void On_MenuItem_Selected(WMenuItem item) 
	{
		// All three export menus tag their items with Integer codes, so the cast matches what
		// Print expects.
		if(item.getTag() != null){
			Print((Integer)item.getTag());
		}
	}

    
    /// <summary>
	/// grid maximize/minimize button pressed event.
	/// </summary>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		// Maximizes or restores the grid, keeping the data needed for restoring in
		// m_pGridMaxMinData.
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}
	

    /// <summary>
	/// Document Number Button Clicked event.
	/// </summary>
	private void On_m_pDocumentNr_Clicked()
	{        
        // The flag false is passed to the offer picker as given.
        wfrm_se_PriceOffers frm = new wfrm_se_PriceOffers(m_pSettings,false);
        // Places the picker just under the button: x one pixel left of the button, y at its bottom
        // edge.
        frm.setLocation(m_pDocumentNr.getLocationOnScreen().x - 1,m_pDocumentNr.getLocationOnScreen().y + m_pDocumentNr.getHeight());
        frm.setVisible(true);
        if(frm.getDialogResultOK() == true){
			// Saves the current header before LoadDocument replaces dsDoc.
			UpdateHeader();
			if(LoadDocument(frm.getDocumentID())){
                // An offer the picker reports as confirmed keeps confirm hidden and editing off;
                // any other offer can be confirmed or switched to edit mode.
                if(frm.getConfirmed()){
                    m_pConfirm.setVisible(false);
                    m_pToolBar.getItems().get("docedit").setEnabled(false);
                }
                else{
                    m_pConfirm.setVisible(true);
                    m_pToolBar.getItems().get("docedit").setEnabled(true);
                }                
            }
		}
        // Runs whether or not a document was picked.
        frm.Dispose();
    }

    /// <summary>
	/// Currency Code button clicked event 
	/// </summary>
	private void On_m_pCurrencyCode_Clicked()
	{
		// The chosen code and rate replace the fields; existing row prices are not recalculated
		// here, and the engine gets the rate with the next UpdateHeader.
		wfrm_se_Currency frm = new wfrm_se_Currency(m_pSettings);
		frm.setVisible(true);
		if(frm.getDialogResultOK() == true){
            m_pCurrencyCode.setText(frm.getCurrencyCode());
            m_pCurrencyRate.setValue(frm.getCurrencyRate());
		}
		frm.Dispose();		
	}

    /// <summary>
	/// OnClick event.
	/// </summary>
	private void On_m_pConfirm_Clicked()
	{
        // The dialog text is built as "text1: text2. \n text3?" from three text IDs, with a fourth
        // ID as the title.
        try {    		            
            String title = m_pSettings.getWText().get("861");
            String text1 = m_pSettings.getWText().get("862");
            String text2 = m_pSettings.getWText().get("1193");
            String text3 = m_pSettings.getWText().get("1194");
            String text = text1 + ": " + text2 + ". \n" + text3 + "?";
                                                     
            wfrm_sys_MessageBox frm = null;
            // Yes/No warning whose last argument is "no".
            frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");        
            frm.setVisible(true);
            // Because of short-circuit evaluation PriceOfferToOrder runs only after Yes; a true
            // result from ProcessErrorAndInfo is treated as failure everywhere in this class, so
            // the window is reset only after a conversion without error.
            if(frm.getDialogResultYes() && !WError.ProcessErrorAndInfo(m_pSettings,m_pDataEng.PriceOfferToOrder())){
                // Clearing dsDoc makes UpdateHeader inside PrepareNew skip the converted offer.
                dsDoc = null;
                PrepareNew();           
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
	}

    /// <summary>
	/// Tab changed event, shows the grid columns of the selected search mode.
	/// </summary>
	private void On_m_pTabBar_TabChanged(Object sender,WTabBarItem newTab, WTabBarItem oldTab)
	{
        // The tab tag is parsed as an integer; a tag outside 1 to 3 leaves the columns unchanged.
        switch(Integer.valueOf(newTab.getTag().toString()).intValue()){
            // Mode 1 hides BarCode and MCode and shows the group codes, MatCode and Suffix; modes
            // 2 and 3 show only BarCode or only MCode as the code column.
            case 1:  m_pGrid.getMainView().getColumns().get("BarCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MatCode").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Suffix").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("BasePrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Amount").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Profit").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MarkUp").setVisible(true);
                     // MatName is 190 wide in mode 1 and 214 in modes 2 and 3.
                     m_pGrid.getMainView().getColumns().get("MatName").setWidth(190);
                     break;
            case 2:  m_pGrid.getMainView().getColumns().get("BarCode").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MatCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("Suffix").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("BasePrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Amount").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Profit").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MarkUp").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MatName").setWidth(214);
                     break;
            case 3:  m_pGrid.getMainView().getColumns().get("BarCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MCode").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MainGroupCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("SubGroupCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("ExtraGroupCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MatCode").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("Suffix").setVisible(false);
                     m_pGrid.getMainView().getColumns().get("MatName").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MeasureUnit").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("BasePrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("NullPrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Discount").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("SalePrice").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Quantity").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Amount").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("VATPercent").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("VATSum").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Total").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("Profit").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MarkUp").setVisible(true);
                     m_pGrid.getMainView().getColumns().get("MatName").setWidth(214);
                     break; 
        }            
        // Moves the cell focus to the first editable column after the column set changes.
        m_pGrid.getMainView().SelectFirstEditableColumn();
	}

    /**
     * Handles grid gett focus.
     */
    private void GridFocusGained()
    {

    }


    /// <summary>
    /// Prepares for new price offer.
    /// </summary>
    private void PrepareNew()
    {
        try {    
            // Sends pending edits of the current document before it is closed on the next line.
            UpdateHeader();
            m_pDataEng.CloseDocument();
            // If the template fails the method returns early; the engine document is then already
            // closed while the controls still show the old values.
            dsDoc = m_pDataEng.GetDocumentTemplate();
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                return;
            }       

            // New offers start editable; with m_ConfirmOffer true this also enables the still
            // hidden confirm button.
            SetReadOnly(false);

            // Rows appended to this template table reach AddRow, which creates the document on the
            // first one.
            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
            
            m_pDocumentNr.setText("");
            m_pVersion.setText("");
            // Date, execution date and valid-to date all start at today.
            m_pDate.setValue(GregorianCalendar.getInstance().getTime());
            m_pExecDate.setValue(GregorianCalendar.getInstance().getTime());
            m_pValidTo.setValue(GregorianCalendar.getInstance().getTime());
            m_pCurrencyCode.setText("");
            // A rate of 1 leaves prices unchanged when GetMaterial divides by it.
            m_pCurrencyRate.setValue(1d);
            m_pCustomer.setText("");
            m_pAddress.setText("");
            m_pObjectCode.setText("");
            m_pObjectName.setText("");
            m_pToPersonName.setText("");
            m_pDeliveryCondition.setText("");
            m_pDeliveryTime.setText("");
            m_pPaymentCondition.setText("");            
            m_pPrepayment.setValue(0d);
            m_pInfo.setText("");
            m_pCreator.setText("");            
            m_pSumWithoutVAT.setValue(0d);	
            m_pVATPercent.setValue(0d);	
            m_pVATSum.setValue(0d);	
            m_pTotal.setValue(0d);
            m_pSumInCurrency.setValue(0d);
            m_pProfit.setValue(0d);

            // There is nothing to print, edit, delete or clone until the first row creates a
            // document; "docprenew" is not touched and stays usable.
            m_pToolBar.getItems().get("print").setEnabled(false);
            m_pToolBar.getItems().get("printprv").setEnabled(false);
            m_pToolBar.getItems().get("exportmail").setEnabled(false);
            m_pToolBar.getItems().get("exportfile").setEnabled(false);
            m_pToolBar.getItems().get("exportprg").setEnabled(false);
            m_pToolBar.getItems().get("docedit").setEnabled(false);
            m_pToolBar.getItems().get("docdel").setEnabled(false);
            m_pToolBar.getItems().get("docclone").setEnabled(false);
            // Hidden until NewDocument or a load of an unconfirmed offer shows it again.
            m_pConfirm.setVisible(false);            
            SetTexts("");
        }
        catch(Exception x)
        {
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    /// <summary>
    /// Creates a new price offer document.
    /// </summary>
    private void NewDocument()
    {
        try {
            // Header values are taken from the fields at the moment the first row is added.
            java.util.Date date = m_pDate.getValue();
            java.util.Date execDate = m_pExecDate.getValue();
            java.util.Date validTo = m_pValidTo.getValue();
            String currencyCode = m_pCurrencyCode.getText();
            BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());            
            String customerName = m_pCustomer.getText();
            String customerAddress = m_pAddress.getText();
            String objectCode = m_pObjectCode.getText();
            String objectName = m_pObjectName.getText();
            String toPersonName = m_pToPersonName.getText();
            String deliveryCondition = m_pDeliveryCondition.getText();
            String deliveryTime = m_pDeliveryTime.getText();
            String paymentCondition = m_pPaymentCondition.getText();
            String info = m_pInfo.getText();
            BigDecimal prepayment = BigDecimal.valueOf(m_pPrepayment.getValue());
            String version = m_pVersion.getText();

            // Argument order: prepayment and info come before objectName and objectCode, the same
            // order UpdateHeader uses.
            DataSet dsBuf = m_pDataEng.AddNewDocument(date,execDate,validTo,currencyCode,currencyRate,customerName,customerAddress,prepayment,info,objectName,objectCode,toPersonName,deliveryCondition,deliveryTime,paymentCondition,version);
            if(WError.ProcessErrorAndInfo(m_pSettings,dsBuf)){
                return;
            }
            // Merging the returned header gives dsDoc a header row 0, which AddRow, DeleteRow and
            // UpdateRow overwrite with totals and UpdateHeader requires.
            dsDoc.Merge(dsBuf.getTables().get("Header"));
            // The engine assigns the offer code; it is shown and used in the window title.
            m_pDocumentNr.setText(dsDoc.getTables().get("Header").getRows().get(0).get("PriceOfferCode").toString());
            
            m_pToolBar.getItems().get("print").setEnabled(true);
            m_pToolBar.getItems().get("printprv").setEnabled(true);
            m_pToolBar.getItems().get("exportmail").setEnabled(true);
            m_pToolBar.getItems().get("exportfile").setEnabled(true);
            m_pToolBar.getItems().get("exportprg").setEnabled(true);
            // "docedit" stays disabled because a new document is already editable.
            m_pToolBar.getItems().get("docdel").setEnabled(true);
            m_pToolBar.getItems().get("docclone").setEnabled(true);
            m_pConfirm.setVisible(true);            
            String documentNr = m_pDocumentNr.getText();
            // The title gets the new document number.
            SetTexts(documentNr);
        }
        catch (Exception x) {
            wfrm_sys_Error.Show(m_pSettings,x);
        }        
    }


    /// <summary>
    /// Loads specified document.
    /// </summary>
    private boolean LoadDocument(String documentID)
    {
        try {
            // The loaded data set replaces dsDoc before it is checked.
            dsDoc = m_pDataEng.LoadDocument(documentID);
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                // On an engine error the window falls back to a new offer and false tells the
                // caller to leave the buttons alone.
                dsDoc = null;
                PrepareNew();
                return false;
            }
            // The overload without arguments shows dsDoc in the controls.
            LoadDocument();
            return true;
        }
        catch (Exception x) {
            wfrm_sys_Error.Show(m_pSettings,x);            
        }
        // Reached only after an exception was shown; the caller then skips its confirm/edit button
        // changes.
        return false;
    }

    /// <summary>
    /// Shows the loaded document in the window.
    /// </summary>
    private void LoadDocument() throws Exception
    {
        // The grid is bound first, then the header row is read through the helper.
        m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
		
		_DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
		String documentNr = dr.getString("PriceOfferCode");
        String version = dr.getString("Version");
        // Date columns are cast directly; text columns go through getString.
        java.util.Date date = (java.util.Date)dr.get("PriceOfferDate");
        java.util.Date execDate = (java.util.Date)dr.get("ExecutionDate");
        java.util.Date validTo = (java.util.Date)dr.get("ValidTo");
        String currencyCode = dr.getString("CurrencyCode");
        String customerName = dr.getString("CustomerName");
        String customerAddress = dr.getString("CustomerAddress");
        // The header's "Object" column feeds the object code field and "Indication" the object
        // name field.
        String objectCode = dr.getString("Object");
        String objectName = dr.getString("Indication");
        String toPersonName = dr.getString("ToPersonName");
        String deliveryCondition = dr.getString("DeliveryCondition");
        String deliveryTime = dr.getString("DeliveryTime");
        String paymentCondition = dr.getString("PaymentCondition");
        String info = dr.getString("Info");
        String creator = dr.getString("Compiler");
        

        m_pDocumentNr.setText(documentNr);
        m_pVersion.setText(version);
        m_pDate.setValue(date);
        m_pExecDate.setValue(execDate);
        m_pValidTo.setValue(validTo);
        m_pCurrencyCode.setText(currencyCode);
        m_pCustomer.setText(customerName);
        m_pAddress.setText(customerAddress);
        m_pObjectCode.setText(objectCode);
        m_pObjectName.setText(objectName);
        m_pToPersonName.setText(toPersonName);
        m_pDeliveryCondition.setText(deliveryCondition);
        m_pDeliveryTime.setText(deliveryTime);
        m_pPaymentCondition.setText(paymentCondition);
        m_pInfo.setText(info);
        m_pCreator.setText(creator);
        // SetHeaderSums also sets the currency rate, so it is not set separately here.
        SetHeaderSums();
             
        m_pToolBar.getItems().get("print").setEnabled(true);
        m_pToolBar.getItems().get("printprv").setEnabled(true);
        m_pToolBar.getItems().get("exportmail").setEnabled(true);
        m_pToolBar.getItems().get("exportfile").setEnabled(true);
        m_pToolBar.getItems().get("exportprg").setEnabled(true);
        m_pToolBar.getItems().get("docedit").setEnabled(true);
        m_pToolBar.getItems().get("docdel").setEnabled(true);
        m_pToolBar.getItems().get("docclone").setEnabled(true);
        // Loaded documents open read-only; "docedit", enabled just above, switches them to edit
        // mode.
        SetReadOnly(true);
        SetTexts(documentNr);        
    }

    /// <summary>
    /// Deletes document.
    /// </summary>
    private void DeleteDocument()
    {
        try
        {    
            // The message is built as "text1: text2. \n text3?", with the same title and closing
            // IDs as the confirm dialog.
            String title = m_pSettings.getWText().get("861");
            String text1 = m_pSettings.getWText().get("862");
            String text2 = m_pSettings.getWText().get("1147");
            String text3 = m_pSettings.getWText().get("1194");
            String text = text1 + ": " + text2 + ". \n" + text3 + "?";

            wfrm_sys_MessageBox frm = null;
            // Yes/No warning whose last argument is "no"; any answer other than Yes returns
            // without deleting.
            frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");        
            frm.setVisible(true);
            if(frm.getDialogResultYes() == false){
                return;
            }

             // No ID is passed; the engine deletes the document it has open.
             DataSet dsDocDel = m_pDataEng.DeleteDocument();
             if(WError.ProcessErrorAndInfo(m_pSettings,dsDocDel) == false){
                // These buttons are disabled before PrepareNew, which disables them again together
                // with the print and export items.
                m_pToolBar.getItems().get("docedit").setEnabled(false);
                m_pToolBar.getItems().get("docdel").setEnabled(false);
                m_pToolBar.getItems().get("docclone").setEnabled(false);
                // Clearing dsDoc makes UpdateHeader inside PrepareNew skip the deleted document.
                dsDoc = null;
                PrepareNew();            
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
	
    }


    /// <summary>
    /// Clone document.
    /// </summary>
    private void CloneDocument()
    { 
        try{
            // Title and message use the same text ID with " ?" appended.
            String title = m_pSettings.getWText().get("T1140") + " ?";
            String text = m_pSettings.getWText().get("T1140") + " ?";                                                        
            wfrm_sys_MessageBox frm = null;
            // Question dialog whose last argument is "yes".
            frm = new wfrm_sys_MessageBox(text,title,"yes_no","question","yes");        
            frm.setVisible(true);           
            if(frm.getDialogResultYes()){
                // The clone replaces dsDoc; after an error the window falls back to a new offer,
                // otherwise the clone is shown read-only through LoadDocument.
                dsDoc = m_pDataEng.CloneDocument();
                if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                    dsDoc = null;
                    PrepareNew();
                    return;
                }                            
                LoadDocument();
            }       
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }    
    }


	/**
	 * Sends the header fields to the engine when a document is open for editing. Example: a
	 * document loaded without pressing "docedit" has m_ReadOnly true, so nothing is sent.
	 */
	private void UpdateHeader()
	{
		try {
			// The null check comes first so getTables is never called on a missing document; a
			// header without rows or an engine with no open document also ends here.
			if(dsDoc == null || dsDoc.getTables().get("Header").getRows().getCount() <= 0 || m_ReadOnly || !m_pDataEng.getIsDocumentOpen()){
                return;
            }
            
            java.util.Date date = m_pDate.getValue();
            java.util.Date execDate = m_pExecDate.getValue();
            java.util.Date validTo = m_pValidTo.getValue();
            String currencyCode = m_pCurrencyCode.getText();
            BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());            
            String customerName = m_pCustomer.getText();
            String customerAddress = m_pAddress.getText();
            String objectCode = m_pObjectCode.getText();
            String objectName = m_pObjectName.getText();
            String toPersonName = m_pToPersonName.getText();
            String deliveryCondition = m_pDeliveryCondition.getText();
            String deliveryTime = m_pDeliveryTime.getText();
            String paymentCondition = m_pPaymentCondition.getText();
            String info = m_pInfo.getText();
            BigDecimal prepayment = BigDecimal.valueOf(m_pPrepayment.getValue());
            String version = m_pVersion.getText();

            // Same argument order as AddNewDocument in NewDocument.
            DataSet dsUpd = m_pDataEng.UpdateHeader(date,execDate,validTo,currencyCode,currencyRate,customerName,customerAddress,prepayment,info,objectName,objectCode,toPersonName,deliveryCondition,deliveryTime,paymentCondition,version);			
			// Only reports messages; callers go on whether or not the update succeeded.
			WError.ProcessErrorAndInfo(m_pSettings,dsUpd);
		}
		catch (Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	/**
	 * Handles a row appended in the grid and returns true when the engine accepted it.
	 */
	private boolean AddRow(DataRowView dr)
	{
		try {
			// The first row of a new offer creates the engine document and the header, so no
			// separate save step exists.
			if(!m_pDataEng.getIsDocumentOpen()){
				NewDocument();
            }

			/*** Get row data ***/
            String mpid = _DataRowHelper.getString(dr,"MatParameterID");
            // Values typed into the new row are read through the helper and sent to the engine.
            String matName              = _DataRowHelper.getString(dr,"MatName");
			String measureUnit          = _DataRowHelper.getString(dr,"MeasureUnit");
			BigDecimal basePrice        = _DataRowHelper.getDecimal(dr,"BasePrice");
            BigDecimal discount         = _DataRowHelper.getDecimal(dr,"Discount");
            BigDecimal salePrice        = _DataRowHelper.getDecimal(dr,"SalePrice");
            BigDecimal quantity         = _DataRowHelper.getDecimal(dr,"Quantity");
            BigDecimal vatpercent       = _DataRowHelper.getDecimal(dr,"VATPercent");
			/******/

            DataSet ds = m_pDataEng.AddRow(mpid,matName,measureUnit,basePrice,discount,salePrice,quantity,vatpercent);
			// On an engine error, false is returned to the grid.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				return false;
            }
            
            // Row 0 of the engine's "Detail" result overwrites the edited row, so the grid shows
            // the engine's values instead of what was typed.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(0),dr);
			// Any further returned rows become new grid rows; with 3 returned rows, row 0 fills
			// the edited row and rows 1 and 2 are appended.
			if(ds.getTables().get("Detail").getRows().getCount() > 1){
				for(int i=1;i<ds.getTables().get("Detail").getRows().getCount();i++){					
                    DataRowView drv = m_pGrid.getMainView().AddRow();
					_DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(i),drv);
				}
			}			
			// The engine's header row holds the new document totals; copying it into dsDoc lets
			// SetHeaderSums show them.
			_DataRowHelper.CopyDataRow(ds.getTables().get("Header").getRows().get(0),dsDoc.getTables().get("Header").getRows().get(0));        
			SetHeaderSums();			
			return true;			
		}
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
			return false;
		}
    }

    private boolean DeleteRow(DataRowView dr)
	{
		try{
			// A null row is accepted as nothing to delete.
			if(dr == null){
				return true;
            }
			
			// The engine identifies the row by its "RowID".
			String rowID = _DataRowHelper.getString(dr,"RowID");

            DataSet ds = m_pDataEng.DeleteRow(rowID);
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				return false;
            }
			
            // Totals are refreshed from the returned header before the last-row check below.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Header").getRows().get(0),dsDoc.getTables().get("Header").getRows().get(0));
			SetHeaderSums();
			

			// When the document is still open and the grid's data source reports 2 rows, the user
			// is asked whether to delete the whole document.
			if(m_pDataEng.getIsDocumentOpen() && m_pGrid.getMainView().getDataSource().getCount() == 2){
				String title = m_pSettings.getWText().get("861");
                String text1 = m_pSettings.getWText().get("862");
                String text2 = m_pSettings.getWText().get("1177");
                
                String text  = text1 + ": " + text2 + "?";

				wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");
				frm.setVisible(true);
				// No keeps the document and accepts the row deletion.
				if(frm.getDialogResultYes() == false){
					return true;
                }
				DeleteDocument();
				// After DeleteDocument, false is returned instead of accepting the row deletion; a
				// successful DeleteDocument has already rebound the grid through PrepareNew.
				return false;
			}
			return true;
		}
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
			return false;
		}
	}


    /// <summary>
	/// Updates row to database.
	/// </summary>
	private boolean UpdateRow(DataRowView dr)
	{
		try{
			/*** Get row data ***/
			String rowID                = _DataRowHelper.getString(dr,"RowID");
            String mpid = _DataRowHelper.getString(dr,"MatParameterID");
            String matName              = _DataRowHelper.getString(dr,"MatName");
			String measureUnit          = _DataRowHelper.getString(dr,"MeasureUnit");
			BigDecimal basePrice        = _DataRowHelper.getDecimal(dr,"BasePrice");
            BigDecimal discount         = _DataRowHelper.getDecimal(dr,"Discount");
            BigDecimal salePrice        = _DataRowHelper.getDecimal(dr,"SalePrice");
            BigDecimal quantity         = _DataRowHelper.getDecimal(dr,"Quantity");
            BigDecimal vatpercent       = _DataRowHelper.getDecimal(dr,"VATPercent");
			/******/
			
			DataSet ds = m_pDataEng.UpdateRow(rowID,mpid,matName,measureUnit,basePrice,discount,salePrice,quantity,vatpercent);
			// On an engine error, false is returned to the grid.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				return false;
            }
            
            // The engine's detail row replaces the edited row and its header row replaces dsDoc's
            // header, so totals follow every edit.
            _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(0),dr);
			_DataRowHelper.CopyDataRow(ds.getTables().get("Header").getRows().get(0),dsDoc.getTables().get("Header").getRows().get(0));
			SetHeaderSums();
			return true;			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
			return false;
		}
	}

    /**
     * Looks up a material when a typed code is confirmed in one of the code columns; false rejects
     * the value.
     */
    private boolean ValidateCellValue(WGridColumn column, DataRowView dr, Object value)
	{
        boolean returnValue = true;
        try{  
            // Only BarCode, MCode and MatCode are checked; every other column passes.
            if(column != null && (column.getMappingName().equals("BarCode") || column.getMappingName().equals("MCode") || column.getMappingName().equals("MatCode"))){
                // Retrieve material with given code only if
                // material isn't already picked through grid editor
                String matID = _DataRowHelper.getString(dr,"MatParameterID");
				// Example: a new row has an empty "MatParameterID" (length 0 < 10), so a non-empty
				// code opens the material search.
				if(matID.length() < 10 && !value.equals(""))
				{
                    // GetMaterial(false) does not move to the next cell; cancelling the search
                    // returns false and rejects the value.
                    returnValue = GetMaterial(false);
				}
            }
            return returnValue;
        }
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
			return false;
		}   
    }


	private void NewItemRowAdded(DataRowView dr)
	{
		// Each new grid row starts with the default VAT percent read in the constructor.
		dr.set("VATPercent",m_VATPercent);
	}



	/// <summary>
    /// Sets header total sums.
	/// </summary>
	private void SetHeaderSums()
	{
		try {
			// All totals come from header row 0 of dsDoc, as text parsed with Double.valueOf.
			_DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
            // A value Double.valueOf cannot parse throws into the catch below; fields set before
            // it keep their new values and later ones keep their old ones.
            m_pCurrencyRate.setValue(Double.valueOf(dr.getString("CurrencyRate"))); 
			m_pSumWithoutVAT.setValue(Double.valueOf(dr.getString("Summa")));	
			m_pVATSum.setValue(Double.valueOf(dr.getString("VATSumma")));	
            m_pVATPercent.setValue(Double.valueOf(dr.getString("VatPercent")));	
			m_pTotal.setValue(Double.valueOf(dr.getString("Total")));	
            m_pPrepayment.setValue(Double.valueOf(dr.getString("PrePayment")));	
            m_pSumInCurrency.setValue(Double.valueOf(dr.getString("SummaC")));	
            m_pProfit.setValue(Double.valueOf(dr.getString("Profit")));	            
		}
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


    /// <summary>
    /// Set read only (true/false) & if document editing is allowed.
    /// </summary>
    private void SetReadOnly(boolean readOnly)
    {
        // Read-only locks every editable header field, the currency button (through setSelectable,
        // since the code is never typed) and grid editing.
        if(readOnly == true){
            m_pVersion.setReadOnly(true);
            m_pDate.setReadOnly(true);
            m_pExecDate.setReadOnly(true);
            m_pValidTo.setReadOnly(true);
            m_pCurrencyCode.setSelectable(false);
            m_pCurrencyRate.setReadOnly(true);
            m_pCustomer.setReadOnly(true);
            m_pAddress.setReadOnly(true);
            m_pObjectCode.setReadOnly(true);
            m_pObjectName.setReadOnly(true);
            m_pToPersonName.setReadOnly(true);
            m_pDeliveryCondition.setReadOnly(true);
            m_pDeliveryTime.setReadOnly(true);
            m_pPaymentCondition.setReadOnly(true);            
            m_pPrepayment.setReadOnly(true);
            m_pInfo.setReadOnly(true);
            // Read-only mode disables confirm whatever the permission.
            m_pConfirm.setEnabled(false);
            m_pGrid.getMainView().setAllowEdit(false);
        }
        else{
            m_pVersion.setReadOnly(false);
            m_pDate.setReadOnly(false);
            m_pExecDate.setReadOnly(false);
            m_pValidTo.setReadOnly(false);
            m_pCurrencyCode.setSelectable(true);
            m_pCurrencyRate.setReadOnly(false);
            m_pCustomer.setReadOnly(false);
            m_pAddress.setReadOnly(false);
            m_pObjectCode.setReadOnly(false);
            m_pObjectName.setReadOnly(false);
            m_pToPersonName.setReadOnly(false);
            m_pDeliveryCondition.setReadOnly(false);
            m_pDeliveryTime.setReadOnly(false);
            m_pPaymentCondition.setReadOnly(false);            
            m_pPrepayment.setReadOnly(false);
            m_pInfo.setReadOnly(false);
            // In edit mode confirm is enabled only with the permission read in the constructor.
            if(m_ConfirmOffer){
                m_pConfirm.setEnabled(true);
            }
            m_pGrid.getMainView().setAllowEdit(true);
        }
        // Stored last; UpdateHeader reads this flag to decide whether header edits are sent.
        m_ReadOnly = readOnly;
    }


    	
	/// <summary>
	/// Retrives main group.
	/// </summary>
	private void GetMainGroup()
	{
		// Opens the main group search with "ALL" and grouping off as given.
		DataRowView drv = m_pGrid.getMainView().getActiveRow();			
		boolean fGrouping = false;
		wfrm_se_MainGroup frm = new wfrm_se_MainGroup(m_pSettings,"ALL",fGrouping);
		frm.setVisible(true);
		if(frm.getDialogResultOK() == true){
			// The chosen code goes both into the row and into the active editor, so the cell being
			// edited shows it, then focus moves to the next cell.
			drv.set("MainGroupCode",frm.getMainGroupCode());
			m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getMainGroupCode());
			m_pGrid.getMainView().MoveNext();
		}	
	}

    /// <summary>
	/// Gets subgroup.
	/// </summary>
	private void GetSubGroup()
	{
		DataRowView drv = m_pGrid.getMainView().getActiveRow();		
		// The subgroup search is filtered by the row's main group code.
		String mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
		boolean fGrouping = false;
		wfrm_se_SubGroup frm = new wfrm_se_SubGroup(m_pSettings,mainGroupCode,"ALL",fGrouping);
		frm.setVisible(true);
		if(frm.getDialogResultOK()){
            drv.set("SubGroupCode",frm.getSubGroupCode());
			m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getSubGroupCode());
			m_pGrid.getMainView().MoveNext();
        }		
	}
    

    /// <summary>
	/// Gets extragroup.
	/// </summary>
	private void GetExtraGroup()
    {
		DataRowView drv = m_pGrid.getMainView().getActiveRow();
		// The extra group search is filtered by the row's main group and subgroup codes.
		String mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
		String subGroupCode = _DataRowHelper.getString(drv,"SubGroupCode");
		boolean fGrouping = false;
		wfrm_se_ExtraGroup frm = new wfrm_se_ExtraGroup(m_pSettings,mainGroupCode,subGroupCode,"ALL",fGrouping);
		frm.setVisible(true);
		if(frm.getDialogResultOK()){
			drv.set("ExtraGroupCode",frm.getExtraGroupCode());
			m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getExtraGroupCode());
			m_pGrid.getMainView().MoveNext();		
        }
	}
 
	
	/// <summary>
	/// Gets and sets material properties.
	/// </summary>
	private boolean GetMaterial(boolean doMoveNext)
	{
        // Wait cursor while the search dialog runs; it is set back at the end.
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		boolean returnValue = false;
		DataRowView drv = m_pGrid.getMainView().getActiveRow();
		int searchType = 0;
		String mainGroupCode = "";
		String subGroupCode  = "";
		String extraGroupCode = "";
		// The code typed into the active cell becomes the starting search text.
		String materialCode = m_pGrid.getMainView().getActiveEditor().getEditValue().toString();

		// Search type follows the selected tab; only mode 1 passes the row's group codes, the
		// other modes pass empty strings.
		if(m_pTabBar.getSelectedTab().getTag().equals("1")){
			searchType = 1;
			mainGroupCode = _DataRowHelper.getString(drv,"MainGroupCode");
			subGroupCode  = _DataRowHelper.getString(drv,"SubGroupCode");
			extraGroupCode = _DataRowHelper.getString(drv,"ExtraGroupCode");        
		}
		else if(m_pTabBar.getSelectedTab().getTag().equals("2")){
			searchType = 2;        
		}
		else if(m_pTabBar.getSelectedTab().getTag().equals("3")){
			searchType = 3;        
		}

		wfrm_se_Material frm = new wfrm_se_Material(m_pSettings,searchType,mainGroupCode,subGroupCode,extraGroupCode,materialCode,"");
		frm.setVisible(true);
		if(frm.getDialogResultOK() == true){
			// A picked material fills group codes, code, suffix, bar code, name and unit of the
			// active row.
			drv.set("MainGroupCode",frm.getMainGroupCode());
			drv.set("SubGroupCode",frm.getSubGroupCode());
			drv.set("ExtraGroupCode",frm.getExtraGroupCode());
			drv.set("MatCode",frm.getCode());
            drv.set("Suffix",frm.getPosition());
            drv.set("BarCode",frm.getBarCode());
			drv.set("MatName",frm.getDescription());
			drv.set("MeasureUnit",frm.getMeasureUnit());
            double m_ZeroPrice = frm.getZeroPrice();
            double m_SalePrice = frm.getSalePrice();
            double m_CurrencyRate = m_pCurrencyRate.getValue();
            // Dialog prices are divided by the currency rate. Example: zero price 100 and sale
            // price 120 at rate 4 give 25 and 30; 30 goes to BasePrice and 25 to both NullPrice
            // and SalePrice.
            BigDecimal zeroPrice = BigDecimal.valueOf(m_ZeroPrice / m_CurrencyRate);
            BigDecimal salePrice = BigDecimal.valueOf(m_SalePrice / m_CurrencyRate);
			drv.set("BasePrice",salePrice);
			drv.set("NullPrice",zeroPrice);
			drv.set("SalePrice",zeroPrice);
			// "MatParameterID" marks the row as picked, which ValidateCellValue checks before
			// searching again.
			drv.set("MatParameterID",frm.getMaterialID());
            
            // The active editor gets the bar code in mode 2 and the item code otherwise, matching
            // the code column that mode shows.
            if(m_pTabBar.getSelectedTab().getTag().equals("2")){
                m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getBarCode());
            }
            else{
                m_pGrid.getMainView().getActiveEditor().setEditValue(frm.getCode());
            }

			// The editor button passes true to move on; validation passes false.
			if(doMoveNext){
				m_pGrid.getMainView().MoveNext();					
			}

			returnValue = true;
		}	  

        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

		return returnValue;
	}

    /// <summary>
    /// BasePrice has changes event.
    /// </summary>
    private void BasePrice_Changed()
    {
        // The typed base price comes from the active editor; sale price, quantity and rate come
        // from the row and the header field.
        DataRowView drv = m_pGrid.getMainView().getActiveRow();                                    
        BigDecimal basePrice = BigDecimal.valueOf((Double)m_pGrid.getMainView().getActiveEditor().getEditValue());      
        BigDecimal salePrice = _DataRowHelper.getDecimal(drv,"SalePrice");       
        BigDecimal quantity = _DataRowHelper.getDecimal(drv,"Quantity");
        BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());       
       
        // Profit = (sale - base) * quantity * rate. Example: sale 180, base 150, quantity 3, rate
        // 1 gives 90.00.
        BigDecimal profit = salePrice.subtract(basePrice).multiply(quantity);        
        BigDecimal profitInCurrency = profit.multiply(currencyRate);        
        drv.set("Profit",profitInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));        

        // Markup = (sale / base - 1) * 100, e.g. 180 / 150 gives 20.00; with a base price of 0 the
        // old MarkUp value stays.
        if(basePrice.doubleValue() != 0){
            BigDecimal markUp = salePrice.divide(basePrice,10,BigDecimal.ROUND_HALF_UP).subtract(new BigDecimal(1)).multiply(new BigDecimal(100));
            drv.set("MarkUp",markUp.setScale(2,BigDecimal.ROUND_HALF_UP));  
        }        
    }

    /// <summary>
    ///  Discount has changed event.
    /// </summary>
    private void Discount_Changed()
    {
        DataRowView drv = m_pGrid.getMainView().getActiveRow();        
        BigDecimal discount = BigDecimal.valueOf((Double)m_pGrid.getMainView().getActiveEditor().getEditValue());      
        BigDecimal nullPrice = _DataRowHelper.getDecimal(drv,"NullPrice");
        BigDecimal quantity = _DataRowHelper.getDecimal(drv,"Quantity");        
        BigDecimal vatPercent = _DataRowHelper.getDecimal(drv,"VATPercent");
        BigDecimal basePrice = _DataRowHelper.getDecimal(drv,"BasePrice");
        BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());
        
        // Nothing is recalculated while NullPrice is 0, since the discount applies to that price.
        if(nullPrice.doubleValue() != 0){
            // Sale price = null price - null price * discount / 100. Example: 200 with 10 %
            // discount gives 180.
            BigDecimal salePrice = nullPrice.subtract(nullPrice.multiply(discount).divide(new BigDecimal(100),10,BigDecimal.ROUND_HALF_UP));            
            drv.set("SalePrice",salePrice.setScale(5,BigDecimal.ROUND_HALF_UP));

            BigDecimal sumWithoutVAT = salePrice.multiply(quantity);		
            // Amount is stored without the currency rate, while VATSum, Total and Profit below are
            // multiplied by it.
            drv.set("Amount",sumWithoutVAT.setScale(2,BigDecimal.ROUND_HALF_UP));

            // Example: Amount 540 at 20 % VAT gives 108; Total 648 at rate 1.
            BigDecimal vatSum = sumWithoutVAT.multiply(vatPercent).divide(new BigDecimal(100),10,BigDecimal.ROUND_HALF_UP);            
            BigDecimal vatSumInCurrency = vatSum.multiply(currencyRate);
            drv.set("VATSum",vatSumInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));	
            
            BigDecimal total = sumWithoutVAT.add(vatSum);            
            BigDecimal totalInCurrency = total.multiply(currencyRate);
            drv.set("Total",totalInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP)); 	

            BigDecimal profit = salePrice.subtract(basePrice).multiply(quantity);        
            BigDecimal profitInCurrency = profit.multiply(currencyRate);        
            drv.set("Profit",profitInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));  

            if(basePrice.doubleValue() != 0){
                BigDecimal markUp = salePrice.divide(basePrice,10,BigDecimal.ROUND_HALF_UP).subtract(new BigDecimal(1)).multiply(new BigDecimal(100));
                drv.set("MarkUp",markUp.setScale(2,BigDecimal.ROUND_HALF_UP));  
            }  
        }
    }

    /// <summary>
    /// Sale Price has changed event.
    /// </summary>
    private void SalePrice_Changed()
    {
        DataRowView drv = m_pGrid.getMainView().getActiveRow(); 
        BigDecimal salePrice = BigDecimal.valueOf((Double)m_pGrid.getMainView().getActiveEditor().getEditValue());      
        BigDecimal nullPrice = _DataRowHelper.getDecimal(drv,"NullPrice");
        BigDecimal quantity = _DataRowHelper.getDecimal(drv,"Quantity");        
        BigDecimal vatPercent = _DataRowHelper.getDecimal(drv,"VATPercent");
        BigDecimal basePrice = _DataRowHelper.getDecimal(drv,"BasePrice");
        BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());
        

        // Discount is derived back only when NullPrice is non-zero; the other sums are recomputed
        // either way.
        if(nullPrice.doubleValue() != 0){
            // Discount = 100 - sale * 100 / null price. Example: sale 180 and null price 200 give
            // 100 - 90 = 10.000.
            BigDecimal discount = (new BigDecimal(100)).subtract(salePrice.multiply(new BigDecimal(100)).divide(nullPrice,10,BigDecimal.ROUND_HALF_UP));            
            drv.set("Discount",discount.setScale(3,BigDecimal.ROUND_HALF_UP));
        }
        
        // Same amount, VAT, total and profit formulas as Discount_Changed, with the typed sale
        // price.
        BigDecimal sumWithoutVAT = salePrice.multiply(quantity);		
        drv.set("Amount",sumWithoutVAT.setScale(2,BigDecimal.ROUND_HALF_UP));

        BigDecimal vatSum = sumWithoutVAT.multiply(vatPercent).divide(new BigDecimal(100),10,BigDecimal.ROUND_HALF_UP);            
        BigDecimal vatSumInCurrency = vatSum.multiply(currencyRate);
        drv.set("VATSum",vatSumInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));	

        BigDecimal total = sumWithoutVAT.add(vatSum);            
        BigDecimal totalInCurrency = total.multiply(currencyRate);
        drv.set("Total",totalInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP)); 	

        BigDecimal profit = salePrice.subtract(basePrice).multiply(quantity);        
        BigDecimal profitInCurrency = profit.multiply(currencyRate);        
        drv.set("Profit",profitInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));  

        if(basePrice.doubleValue() != 0){
            BigDecimal markUp = salePrice.divide(basePrice,10,BigDecimal.ROUND_HALF_UP).subtract(new BigDecimal(1)).multiply(new BigDecimal(100));
            drv.set("MarkUp",markUp.setScale(2,BigDecimal.ROUND_HALF_UP));  
        }          
    }

    /// <summary>
    /// Quantity has changed event.
    /// </summary>
    private void Quantity_Changed()
    {
        DataRowView drv = m_pGrid.getMainView().getActiveRow();        
        // Quantity affects amount, VAT, total and profit only; discount and markup are left as
        // they are.
        BigDecimal quantity = BigDecimal.valueOf((Double)m_pGrid.getMainView().getActiveEditor().getEditValue());      
        BigDecimal salePrice = _DataRowHelper.getDecimal(drv,"SalePrice");       
        BigDecimal vatPercent = _DataRowHelper.getDecimal(drv,"VATPercent");
        BigDecimal basePrice = _DataRowHelper.getDecimal(drv,"BasePrice");
        BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());
        
        // Example: sale 180 * quantity 4 gives Amount 720.00.
        BigDecimal sumWithoutVAT = salePrice.multiply(quantity);		
        drv.set("Amount",sumWithoutVAT.setScale(2,BigDecimal.ROUND_HALF_UP));
        
        BigDecimal vatSum = sumWithoutVAT.multiply(vatPercent).divide(new BigDecimal(100),10,BigDecimal.ROUND_HALF_UP);            
        BigDecimal vatSumInCurrency = vatSum.multiply(currencyRate);
        drv.set("VATSum",vatSumInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));	

        BigDecimal total = sumWithoutVAT.add(vatSum);            
        BigDecimal totalInCurrency = total.multiply(currencyRate);
        drv.set("Total",totalInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP)); 	

        BigDecimal profit = salePrice.subtract(basePrice).multiply(quantity);        
        BigDecimal profitInCurrency = profit.multiply(currencyRate);        
        drv.set("Profit",profitInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));  
    }

    /// <summary>
    /// VAT Percent has changed event.
    /// </summary>
    private void VatPercent_Changed()
    {
        DataRowView drv = m_pGrid.getMainView().getActiveRow();
        BigDecimal vatPercent = BigDecimal.valueOf((Double)m_pGrid.getMainView().getActiveEditor().getEditValue());        
        // VAT is computed from the stored "Amount" (already rounded to 2 places), not from price
        // times quantity.
        BigDecimal sumWithoutVAT = _DataRowHelper.getDecimal(drv,"Amount");
        BigDecimal currencyRate = BigDecimal.valueOf(m_pCurrencyRate.getValue());
        
        // Example: Amount 540 at 10 % gives VAT 54 and Total 594 at rate 1.
        BigDecimal vatSum = sumWithoutVAT.multiply(vatPercent).divide(new BigDecimal(100),10,BigDecimal.ROUND_HALF_UP);            
        BigDecimal vatSumInCurrency = vatSum.multiply(currencyRate);
        drv.set("VATSum",vatSumInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP));	

        BigDecimal total = sumWithoutVAT.add(vatSum);            
        BigDecimal totalInCurrency = total.multiply(currencyRate);
        drv.set("Total",totalInCurrency.setScale(2,BigDecimal.ROUND_HALF_UP)); 	
    }

    /// <summary>
	/// Prints or exports document.
	/// </summary>
	/// <param name="type">Print or export type.</param>
	private void Print(int type)
	{
		// The wait cursor is set back on both exit paths below.
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));        
		// Pending header edits are sent first so the printed data includes them.
		UpdateHeader();
		if(dsDoc != null){
			wcl_Common engine = new wcl_Common(m_pSettings);			
							
			// The print data is fetched by the header's "DOCID" through a separate wcl_Common
			// engine.
			DataSet dsPrint = engine.PriceOffer(dsDoc.getTables().get("Header").getRows().get(0).get("DOCID").toString());
			if(WError.ProcessErrorAndInfo(m_pSettings,dsPrint)){
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				return;
            }

			// Comma-separated text IDs passed to the report exporter along with the report file
			// name.
			String texts = "809,308,57,83,63,60,59,14,15,336,50,221,198,340,47,49,91,1376,1371,1375,1373,1374,1094,1380,1145,90,1381,1243,1387,682,695,222,202,219";
			WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_priceoffer.rpt",texts);			
            // The type code picks print, preview or one of the export formats from the toolbar and
            // menus.
            exp.DoPrintExport(type);
		}
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));				
	}


	/*** Internal methods ****************************************************************************/

	/// <summary>
	/// Initates grid.
	/// </summary>
	private void InitGrid()
	{
		// An exception is shown and the window is still built, possibly with an incomplete grid.
		try{
			/*** Set grid properties ***/
            m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
			m_pGrid.getMainView().setShowFooter(false);
            // Row appending is on, so new rows reach AddRow through the grid listener; sorting
            // stays off.
            m_pGrid.getMainView().setAllowEdit(true);
			m_pGrid.getMainView().setAllowSort(false);
			m_pGrid.getMainView().setAllowAppendNewRow(true);
			/***************************/

			/*** Add editors ***/
			WButtonEditEditor maingroup = new WButtonEditEditor();
			maingroup.addButtonClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					GetMainGroup();
				}
			});

			WButtonEditEditor subgroup = new WButtonEditEditor();
			subgroup.addButtonClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					GetSubGroup();
				}
			});

			WButtonEditEditor extragroup = new WButtonEditEditor();
			extragroup.addButtonClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					GetExtraGroup();
				}
			});

			// One material editor serves the BarCode, MCode and MatCode columns, limited to 16
			// characters; its button runs the search and moves on.
			WButtonEditEditor material = new WButtonEditEditor();
			material.setMaxLength(16);        
			material.addButtonClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					GetMaterial(true);				
				}
			});
                    
			WTextEditor matname = new WTextEditor();
			matname.setMaxLength(50);

            WTextEditor measureunit = new WTextEditor();
			measureunit.setMaxLength(10);

            // Numeric editors use the same decimal places as the column formats below (f5 prices,
            // f3 discount and quantity, f2 VAT), and each value change triggers a local
            // recalculation of the row.
            WNumericEditEditor baseprice = new WNumericEditEditor();
            baseprice.setTextAlign(3);
            baseprice.setSpinnersVisible(false);
			baseprice.setDecimalPlaces(5);
            baseprice.addValueChangedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					BasePrice_Changed();				
				}
			});

            WNumericEditEditor discount = new WNumericEditEditor();
            discount.setTextAlign(3);
            discount.setSpinnersVisible(false);
			discount.setDecimalPlaces(3);
            discount.addValueChangedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					Discount_Changed();				
				}
			});

            WNumericEditEditor saleprice = new WNumericEditEditor();
            saleprice.setTextAlign(3);
            saleprice.setSpinnersVisible(false);
			saleprice.setDecimalPlaces(5);
            saleprice.addValueChangedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					SalePrice_Changed();				
				}
			});

            WNumericEditEditor quantity = new WNumericEditEditor();
            quantity.setTextAlign(3);
            quantity.setSpinnersVisible(false);
			quantity.setDecimalPlaces(3);
            quantity.addValueChangedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					Quantity_Changed();				
				}
			});

            WNumericEditEditor vatpercent = new WNumericEditEditor();            
            vatpercent.setTextAlign(3);
            vatpercent.setSpinnersVisible(false);
			vatpercent.setDecimalPlaces(2);
            vatpercent.addValueChangedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					VatPercent_Changed();				
				}
			});
			/*******************/

            /*** Add columns ***/	
			WGridColumn col01 = m_pGrid.getMainView().getColumns().AddColumn("BarCode","Triipkood","100",100,"BarCode");
            // Arguments as used here: mapping name, default header text, text ID, width and field
            // name; numeric columns add 3 and a format string.
            WGridColumn col20 = m_pGrid.getMainView().getColumns().AddColumn("MCode","Man Code","1434",100,"MCode");
            WGridColumn col02 = m_pGrid.getMainView().getColumns().AddColumn("MainGroupCode","Peagrupp","68",60,"MainGroupCode");
            WGridColumn col03 = m_pGrid.getMainView().getColumns().AddColumn("SubGroupCode","Grupp","70",60,"SubGroupCode");
            WGridColumn col04 = m_pGrid.getMainView().getColumns().AddColumn("ExtraGroupCode","T\u00e4iendav grupp","826",60,"ExtraGroupCode");            
            WGridColumn col05 = m_pGrid.getMainView().getColumns().AddColumn("MatCode","Kood","57",100,"MatCode");
            WGridColumn col06 = m_pGrid.getMainView().getColumns().AddColumn("Suffix","Positsioon","408",60,"Suffix"); 
            WGridColumn col07 = m_pGrid.getMainView().getColumns().AddColumn("MatName","Nimetus","83",214,"MatName");
            WGridColumn col08 = m_pGrid.getMainView().getColumns().AddColumn("MeasureUnit","M\u00f5\u00f5t\u00fchik","63",60,"MeasureUnit");
            WGridColumn col09 = m_pGrid.getMainView().getColumns().AddColumn("BasePrice","Baashind","1062",100,"BasePrice",3,"f5");
            WGridColumn col10 = m_pGrid.getMainView().getColumns().AddColumn("NullPrice","Nullhind","62",100,"NullPrice",3,"f5");
            WGridColumn col11 = m_pGrid.getMainView().getColumns().AddColumn("Discount","Sood.","202",50,"Discount",3,"f3");
            WGridColumn col12 = m_pGrid.getMainView().getColumns().AddColumn("SalePrice","M\u00fc\u00fcgihind","219",100,"SalePrice",3,"f5");
            WGridColumn col13 = m_pGrid.getMainView().getColumns().AddColumn("Quantity","Kogus","59",76,"Quantity",3,"f3");
            WGridColumn col14 = m_pGrid.getMainView().getColumns().AddColumn("Amount","Summa","14",100,"Amount",3,"f2");
            WGridColumn col15 = m_pGrid.getMainView().getColumns().AddColumn("VATPercent","KM %","302",40,"VATPercent",3,"f2");
            WGridColumn col16 = m_pGrid.getMainView().getColumns().AddColumn("VATSum","K\u00e4ibemaks","15",76,"VATSum",3,"f2");
            WGridColumn col17 = m_pGrid.getMainView().getColumns().AddColumn("Total","Kokku","4",100,"Total",3,"f2");
            WGridColumn col18 = m_pGrid.getMainView().getColumns().AddColumn("Profit","M\u00fc\u00fcgikasum","135",100,"Profit",3,"f2");
            WGridColumn col19 = m_pGrid.getMainView().getColumns().AddColumn("MarkUp","J.hindl %","1078",60,"MarkUp",3,"f2");
            
            // Columns with editors can be typed into; the code columns share the material editor.
            col01.setEditor(material);
            col20.setEditor(material);
            col02.setEditor(maingroup);
            col03.setEditor(subgroup);
			col04.setEditor(extragroup);
			col05.setEditor(material);       
            // Suffix, NullPrice, Amount, VATSum, Total, Profit and MarkUp are not editable; they
            // are filled by GetMaterial, the engine or the *_Changed handlers.
            col06.setAllowEdit(false);
			col07.setEditor(matname);
			col08.setEditor(measureunit);
            col09.setEditor(baseprice);
            col10.setAllowEdit(false);
            col11.setEditor(discount);
            col12.setEditor(saleprice);
            col13.setEditor(quantity);
            col14.setAllowEdit(false);
            col15.setEditor(vatpercent);
            col16.setAllowEdit(false);
            col17.setAllowEdit(false);
            col18.setAllowEdit(false);
            col19.setAllowEdit(false);
			/*******************/                                                                
		}
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
		}
    }    

    /**
     * Sets GUI texts.
     */
    private void SetTexts(String windowID)
    {
        // Title = text 828 + " - " + text 148, plus " - [number]" when a document number is given;
        // an empty ID leaves only the two texts.
        String title = m_pSettings.getWText().get("828") + " - " + m_pSettings.getWText().get("148"); 
        if(!windowID.equals("")){
            title += " - [" + windowID + "]";
        }
        m_pIFrame.setTitle(title);        
    }

}
