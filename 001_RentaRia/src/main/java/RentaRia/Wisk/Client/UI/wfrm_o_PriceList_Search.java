/*
 * Shows a price-list search form: a search text box, a search-type combo, a result grid and a
 * print/export toolbar. The constructor builds the controls, adds the grid columns and fills the
 * combo. Search sends the text and the selected type tag to the data engine's asynchronous search,
 * passing this panel as the receiver, and disables input until OnDataAvailable arrives.
 * OnDataAvailable stores the returned DataSet in dsDoc and binds its "Detail" table to the grid.
 * Toolbar and menu tags flow into Print, which builds a report from the focused grid view.
 * Double-clicking a row opens a material card on the main desktop.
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
import RentaRia.UI.Controls.WComboBox;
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
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_o;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;

public class wfrm_o_PriceList_Search extends JPanel implements IDataAvailable
{
	private wclSettings    m_pSettings = null;
	private wcl_o          m_pDataEng  = null;
	/**
	 * Last DataSet received from the search; it stays null until the first result arrives, and
	 * Print does nothing while it is null.
	 */
	private DataSet        dsDoc       = null;
	private WToolBar       m_pToolBar  = null;
	private WButton        m_pSubmit        = null;
	private WComboBox      m_pSearchType    = null;
	private WTextEdit      m_pSearchText    = null;
	private WGridControl   m_pGrid          = null;
	private WLabel         mt_SearchText    = null;
	private WLabel         mt_SearchType    = null;
	/**
	 * The same table is passed to _UI_Utils.MaximizeMinimizeGrid on every toggle, so whatever it
	 * stores persists between presses.
	 */
	private Hashtable      m_pGridMaxMinData = new Hashtable(); // Holds data about maximized grid items.

	public wfrm_o_PriceList_Search(wclSettings settings,WFrame frame) throws Exception
	{
		m_pSettings = settings;
		m_pDataEng = new wcl_o(m_pSettings);

		// InitUI must run first, because InitGrid and FillCombo_SearchType use m_pGrid and
		// m_pSearchType, which are created there and are null before it.
		InitUI();
		InitGrid();
		FillCombo_SearchType();

		// When a frame is given, the toolbar is also handed to it; with null it stays only inside
		// this panel, where InitUI added it.
		if(frame != null){
		    frame.setToolBar(m_pToolBar);
		}
		
		// Print and export stay off until a search returns at least one row, because Print needs
		// dsDoc.
		m_pToolBar.setEnabled(false);
	}
	
	/**
	 * Initializes UI.
	 */
	private void InitUI() throws Exception
	{		
        // With no layout manager, every control below is placed only by its setSize and
        // setLocation calls.
        setLayout(null);
		setSize(830,608);
		setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		
        // ToolBar images.
        ImageList imageListSmall = new ImageList(16,16);
		// The order of these images fixes their indices 0 to 4, which the toolbar items below
		// refer to: print 0, printprv 1, exportmail 2, exportfile 3, exportprg 4.
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
		
        // ExtraImages.
        ImageList imageListExt = new ImageList(16,16);
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/CSV.gif")));
						
        // Export to e-Mail menu items.
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // Each menu item's Integer tag is the export type that On_MenuItem_Selected passes
        // unchanged to Print and then to DoPrintExport: 30 to 35 here, 20 to 25 for file, 40 to 42
        // for printer. CSV and TSV both use image 4, so they share an icon.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
  		exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
        exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
		// Only item selection matters; the close event is deliberately left empty.
		exportmailMenu.addContextMenuListener(new WContextMenuListener(){
		    public void ContextMenuClosed(){
		    }
            
	        public void MenuItemSelected(WMenuItem item){
	            On_MenuItem_Selected(item);
	        }
        });
        
        // Export to file menu items.
        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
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
										
        // Export to printer menu items.
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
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
        
        // ToolBar.
		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);
		m_pToolBar.setImageList(imageListSmall);
		// The dropdown items below carry the same tags as the first entry of their menus (30, 20,
		// 40). If a click on the button itself reaches On_ToolBarItem_Clicked, pressing exportfile
		// calls Print(20), the same as choosing PDF in its menu.
		m_pToolBar.getItems().Add("print",0,new Integer(1));
		m_pToolBar.getItems().Add("printprv",1,new Integer(2));
		m_pToolBar.getItems().Add(true);
    	m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
		m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
		m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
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
		
        // Grid.
        m_pGrid = new WGridControl();
        m_pGrid.setSize(800,504);
        m_pGrid.setLocation(13,88);
        m_pGrid.setAnchorStyle(15);
        m_pGrid.addGridListener(new WGridAdapter(){											
			public void OnRowDoubleClicked(DataRowView dr){												
				On_m_pGrid_RowDoubleClicked(dr);				
			}
            
            public void OnMaxMinButtonPressed(boolean maximized){
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }
        });
       
        // Search button.
        m_pSubmit = new WButton();
        m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(480,14);
		m_pSubmit.SetTextInfo("Otsi","787",m_pSettings.getWText());		
		m_pSubmit.addClickedListener(new ActionListener(){	        
            public void actionPerformed(ActionEvent e){
                On_m_pSearch_Clicked();
            } 
        });
      	        
		// Search text
		mt_SearchText = new WLabel();
		mt_SearchText.setSize(150,20);
		mt_SearchText.setLocation(16,16);
		mt_SearchText.setTextAlign(3);
		mt_SearchText.SetTextInfo("Otsitav","788",m_pSettings.getWText());
		m_pSearchText = new WTextEdit();
		m_pSearchText.setSize(232,20);
		m_pSearchText.setLocation(168,16);				
		// Pressing Enter in the text box runs the same Search as the button.
		m_pSearchText.addKeyListener(new KeyAdapter(){
	        @Override
            public void keyPressed(KeyEvent e){
	            On_m_pSearchText_KeyPressed(e);
	        }
        });

        // Search type.
		mt_SearchType = new WLabel();
		mt_SearchType.setSize(150,20);
		mt_SearchType.setLocation(16,40);
		mt_SearchType.setTextAlign(3);
		mt_SearchType.SetTextInfo("Otsingu tüüp","789",m_pSettings.getWText());
		m_pSearchType = new WComboBox();
		m_pSearchType.setSize(232,20);
		m_pSearchType.setLocation(168,40);		
		// A non-editable combo keeps the selection to one of the four tagged items that
		// FillCombo_SearchType adds.
		m_pSearchType.setEditable(false);
		
		
		add(m_pToolBar);
        add(m_pGrid);
        add(m_pSubmit);
        add(mt_SearchText);
        add(m_pSearchText);
        add(mt_SearchType);
        add(m_pSearchType);
	}
			
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items without a tag are ignored. Any tag that is present must be an Integer, or the cast
		// throws.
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

	/**
	 * The labels come from the settings texts. The tags 1 to 4 are sent to the server as strings
	 * by Search, so choosing the third item sends "3".
	 */
	private void FillCombo_SearchType()
	{
        // Get free text.
        String text_codes = m_pSettings.getWText().get("790");
        String text_barcodes = m_pSettings.getWText().get("791");
        String text_artnr = m_pSettings.getWText().get("100");
        String text_mcode = m_pSettings.getWText().get("1434");
                       
        // Fill combo and select first item.
        m_pSearchType.getItems().Clear();
    	m_pSearchType.getItems().Add(text_codes,Integer.valueOf(1));
    	m_pSearchType.getItems().Add(text_barcodes,Integer.valueOf(2));
    	m_pSearchType.getItems().Add(text_artnr,Integer.valueOf(3));
    	m_pSearchType.getItems().Add(text_mcode,Integer.valueOf(4));
    	// Preselecting index 0 means getSelectedItem in Search never starts out empty.
    	m_pSearchType.setSelectedIndex(0);
	}
	
	private void On_m_pSearchText_KeyPressed(KeyEvent e)
	{		
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
			Search();
		}
	}
	
	private void On_m_pSearch_Clicked()
	{
		Search();
	}
	
	/// <summary>
	/// Is called to return search results.
	/// </summary>
	/// <param name="ds"></param>
	public void OnDataAvailable(DataSet ds)
	{
		// Controls are re-enabled before anything else, so the user can search again even when the
		// result reports an error or the binding throws.
		try{ 
			// Activate controls.
			m_pSubmit.setEnabled(true);
			m_pSearchText.setEnabled(true);
			m_pSearchType.setEnabled(true);
			
			// dsDoc is replaced before the error check, so it holds the latest response even when
			// the grid is not rebound.
			dsDoc = ds;
				
			// Check for errors and infos.
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
			    // On an error or info result the method returns early: the grid stays cleared by
			    // Search and the toolbar stays disabled.
			    return;
			}
								
			// Bind data to grid.
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
						
			// An empty "Detail" table leaves print and export disabled.
			if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
			    m_pToolBar.setEnabled(true);
			}
								
			//Focus grid.
			m_pGrid.grabFocus();
		}
		catch(Exception x)
		{
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
	/**
	 * The request is started before the controls are disabled. If the call throws, the controls
	 * stay enabled and the error is shown. Empty search text is sent as it is; nothing checks it
	 * here.
	 */
	private void Search()
	{
		try
        {
			// Get seach info.
			String searchText = m_pSearchText.getText();						
					
			// The selected item's tag becomes the type string; for example, the second (barcode)
			// item gives "2".
			String searchType = String.valueOf(m_pSearchType.getSelectedItem().getTag());
									
			// Start search from server.
			m_pDataEng.PriceList_Search_async(searchText,searchType,this);

			// Deactivate controls.
			m_pGrid.getMainView().setDataSource((DataTable)null);
			m_pSubmit.setEnabled(false);
			m_pSearchText.setEnabled(false);
			m_pSearchType.setEnabled(false);
			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}		
	}

	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{		
	    // Open material card.    
		String materialID = String.valueOf(dr.get("MATID"));
		
        // Create internal frame and add it to desktop pane.
        _WInternalFrame iFrame = new _WInternalFrame();

        // Relies on the static main form and its desktop pane already being set up.
        JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
        deskPane.add(iFrame);
        // The frame is added and maximized on the desktop before the material card is placed in it
        // and shown.
        deskPane.getDesktopManager().maximizeFrame(iFrame);

        // Create and show material card.        
        wfrm_o_MaterialCard frm = new wfrm_o_MaterialCard(iFrame,m_pSettings,materialID);
        iFrame.add(frm);
        iFrame.setVisible(true);
	}
	
    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
    }
		
	private void Print(int type)
	{
        // Exceptions are caught inside, so the default cursor is restored on both the success and
        // the failure path.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			if(dsDoc != null){	               
                DataSet dsPrint = null;
                      
                // We have selected table to print.
                DataView dv = m_pGrid.getFocusedView().getDataSource();
                dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});

                // Label text IDs used by the report.
                String texts = "47,49,48,355,781,308,57,100,83,802,803,804,202";
                                                                               
			    // The report is built from wc_pricelist.rpt, the combined DataSet and the listed
			    // label text IDs, and type selects the print or export action.
			    WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_pricelist.rpt",texts);
			    exp.DoPrintExport(type);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void InitGrid()
	{
		try
        {
            m_pGrid.setWText(m_pSettings.getWText());
            // Add max-min button and handle it.
            m_pGrid.getMainView().setShowMaximizeForMainView(true);

			// Add columns to grid.			
            m_pGrid.getMainView().getColumns().AddColumn("Kood","57",185,"KOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Triipkood","100",100,"TRKOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Manufacturer Code","1434",100,"MCODE");
            m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",275,"NIMETUS");
            m_pGrid.getMainView().getColumns().AddColumn("HK hind KM-ta","802",100,"HHIND",3,"f3");
            m_pGrid.getMainView().getColumns().AddColumn("KL hind KM-ta","803",100,"HIND",3,"f5");
            m_pGrid.getMainView().getColumns().AddColumn("KL hind KM-ga","804",100,"HIND_KM",3,"f2");
                                                
                    	    
		    // Two extra columns are added only for regular customers, so the grid has either 7 or
		    // 9 columns.
		    wclSecurity sec = new wclSecurity(m_pSettings);
		    // Regular customer check.
		    if(sec.IsRegularCustomer()) {
			    m_pGrid.getMainView().getColumns().AddColumn("Sood.","202",60,"ALENUS",3,"f3");
	            m_pGrid.getMainView().getColumns().AddColumn("Jääk","43",76,"JAAK",3,"f0");
		    }
                                                            			
			// Hide column footer		
			m_pGrid.getMainView().setShowFooter(false);			
		}
		catch(Exception x){
			// Setup errors are shown rather than rethrown, so the constructor goes on with a grid
			// that may be only partly set up.
			wfrm_sys_Error.Show(m_pSettings,x);
		}		
	}
}
