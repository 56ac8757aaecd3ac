/*
 * Panel listing unpaid invoices as of a chosen date, with printing and export of the result and
 * drill-down into a single invoice. Pressing the submit button starts an asynchronous query
 * through wcl_o and locks the inputs. OnDataAvailable later receives the DataSet, keeps it in
 * dsDoc, binds its Detail table to the grid and unlocks the form. Toolbar buttons and the three
 * export menus each carry an integer tag that reaches Print, which turns the grid's focused view
 * plus dsDoc into a report data set. Double-clicking a row opens an invoice window on the main
 * desktop, chosen by the row's DLG1 value.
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
 * Implements IDataAvailable so the panel itself can be passed as the callback of the asynchronous
 * query; OnDataAvailable is that callback.
 */
public class wfrm_o_Invoces_UnPaid extends _WPanel implements IDataAvailable
{
	private wclSettings           m_pSettings       = null;
	private wcl_o                 m_pDataEng        = null;

	/**
	 * Last query result; null until the first query returns, and Print does nothing while it is
	 * null.
	 */
	private DataSet               dsDoc             = null;

	private WToolBar              m_pToolBar        = null;
	private WGridControl          m_pGrid           = null;
	private WButton               m_pSubmit         = null;
	private WLabel                mt_EndDate        = null;
	private WDateTime             m_pEndDate        = null;

	/**
	 * Kept for the panel's lifetime and passed to every maximize/minimize call, so whatever the
	 * helper stores there survives between calls.
	 */
	private Hashtable             m_pGridMaxMinData = new Hashtable();


	public wfrm_o_Invoces_UnPaid(wclSettings settings,WFrame frame) throws Exception
	{
		m_pSettings = settings;
		m_pDataEng = new wcl_o(m_pSettings);

		// InitUI must run first because InitGrid configures the grid created there.
		InitUI();

		InitGrid();

		// Set toobar for frame
        if(frame != null){
			// With no frame the toolbar is still built but not placed anywhere.
			frame.setToolBar(m_pToolBar);
		}
		// Stays disabled until a query returns at least one Detail row.
		m_pToolBar.setEnabled(false);
	}


	//-------------------------------------------------------------------------------------------

	private void InitUI() throws Exception
	{
		// Absolute layout: every control is placed by the setSize and setLocation calls below.
		this.setLayout(null);
		this.setSize(830,608);

		// Specify form look and feel
		this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

		// ---------- Menu images --------------------
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));

		// ---------- Menu Images --------------------
		ImageList imageListExt = new ImageList(16,16);
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

		// ------ Create Menus -----------------------------------
		// exportmail menu
		WContextMenu exportmailMenu = new WContextMenu(this);
		exportmailMenu.setImageList(imageListExt);
		// The integer is the tag later passed to Print as the output type: 30 to 35 in this menu,
		// 20 to 25 in the file menu, 40 to 42 in the program menu.
		exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
		exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
		exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
		exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
		// TSV reuses image index 4, the CSV icon.
		exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
		exportmailMenu.addContextMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed(){
			}
			public void MenuItemSelected(WMenuItem item){
				On_MenuItem_Selected(item);
			}
		});
		// exportfile menu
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
		// exportprg menu
		WContextMenu exportprgMenu = new WContextMenu(this);
		exportprgMenu.setImageList(imageListExt);
		// This menu offers only PDF, XLS and DOC.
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

		// ---------- Toolbar -----------------------------
		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);
		m_pToolBar.setImageList(imageListSmall);
		// Tags 1 and 2 go straight to Print; the drop-down buttons carry the tag of their menu's
		// first entry, so clicking one directly gives the same type as choosing PDF in that menu.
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


		// ---------- m_pGrid squesters Grid --------------
		m_pGrid = new WGridControl();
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
		
		// ---------- m_pSubmit button ---------------------------
		m_pSubmit = new WButton();
		m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(400,14);
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		m_pSubmit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pSubmit_Clicked();
			}
		});

		// ---------- mt_EndDate ---------------
		mt_EndDate = new WLabel();
		mt_EndDate.setSize(150,20);
		mt_EndDate.setLocation(16,16);
		mt_EndDate.setTextAlign(3);
		mt_EndDate.SetTextInfo("Seisuga","54",m_pSettings.getWText());

		// ---------- m_pEndDate ------------------
		m_pEndDate = new WDateTime();
		m_pEndDate.setSize(90,20);
		m_pEndDate.setLocation(168,16);




		// Add controls to form
		this.add(m_pToolBar);
		this.add(m_pGrid);
		this.add(m_pSubmit);		
		this.add(mt_EndDate);
		this.add(m_pEndDate);
	}


	//----------- Event handlers ---------------------------------------------

    //---- m_pToolBar events --------------------------------

	/// <summary>
	/// This method is called when toolbar item is clicked.
	/// </summary>
	/// <param name="item"></param>
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		// Items without a tag are ignored; a tag must be an Integer for the cast to succeed.
		if(item.getTag() != null){
			Print(((Integer)item.getTag()).intValue());
		}
	}


	//---- ExportTo Menu items --------------------------------

	/// <summary>
	/// This method is called when menu item is selected.
	/// </summary>
	/// <param name="item"></param>
	private void On_MenuItem_Selected(WMenuItem item)
	{
		// Same routing as the toolbar: the menu entry's integer tag becomes the Print type.
		if(item.getTag() != null){
			Print(((Integer)item.getTag()).intValue());
		}
	}


	//----------------------- m_pSubmit events --------------------

	/// <summary>
	/// This method is called when search asynchronous method has finished.
	/// </summary>
	/// <param name="ds"></param>
	public void OnDataAvailable(DataSet ds)
	{
		try{
			// Inputs are re-enabled first so the form is usable again even when the result carries
			// errors and the method returns early.
			m_pSubmit.setEnabled(true);
			m_pEndDate.setEnabled(true);
			
            dsDoc = ds;

			// Check for errors and information messages.
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}

			// Only the Detail table is bound to the grid; the whole set stays in dsDoc for Print.
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));	

			// An empty result keeps printing and export disabled.
			if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
				m_pToolBar.setEnabled(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	
	/// <summary>
	/// This method is called when user clicks search button.
	/// </summary>
	private void On_m_pSubmit_Clicked()
	{
		try{
			Date endDate = m_pEndDate.getValue();

			// The request is started before the controls are locked, so if it throws, the error is
			// shown and the form stays enabled for another try.
			m_pDataEng.Invoices_UnPaid_async(endDate,this);

			// Clears the old rows while the query runs; the cast selects the DataTable overload of
			// setDataSource for null.
			m_pGrid.getMainView().setDataSource((DataTable)null);

			// Submit, date and toolbar stay disabled until OnDataAvailable runs, which blocks a
			// second overlapping request.
			m_pSubmit.setEnabled(false);
			m_pEndDate.setEnabled(false);
			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	//--------------------- m_pGrid -------------------------------------------


	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		try{
			// String.valueOf turns a missing value into the text "null", so a row without DLG1
			// falls through to the material invoice window.
			String dlg1 = String.valueOf(dr.get("DLG1"));
			String dlg2 = String.valueOf(dr.get("DLG2"));			

			// DLG1 equal to "A" opens the service invoice view, any other value the material
			// invoice view; DLG2 is passed to either one.
			if(dlg1.equals("A")){
				_WInternalFrame iFrame = new _WInternalFrame();
				JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
				// The frame is added to the main form's desktop pane and maximized before the
				// invoice panel is built into it and shown.
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
				wfrm_o_Invoice_Service frm = new wfrm_o_Invoice_Service(iFrame,m_pSettings,dlg2);
				iFrame.add(frm);
				iFrame.setVisible(true);
			}
			else{
				_WInternalFrame iFrame = new _WInternalFrame();
				JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
				wfrm_o_Invoice_Material frm = new wfrm_o_Invoice_Material(iFrame,m_pSettings,dlg2);
				iFrame.add(frm);
				iFrame.setVisible(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	//--- Other m_pGrid events -----------------------------------------------------------------

	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);

	}


	//---------------------------------------------------------------------------------------------

	/// <summary>
	/// Prints document.
	/// </summary>
	/// <param name="type">Printing type.</param>
	private void Print(int type)
	{
		// The wait cursor is set outside the try so the reset at the end runs after both success
		// and a caught exception.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			if(dsDoc != null){
				DataSet dsPrint = null;

				// Prints what the focused grid view holds rather than reading dsDoc's Detail table
				// directly.
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				// The view's rows are combined with dsDoc and the table name Header into the set
				// handed to the report.
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
		
				// Set report texts.
				String texts = "47,49,784,308,11,12,13,43,35,44,17,4";

				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_invoicesUnpaid.rpt",texts);
				// type is the tag from the toolbar or a menu, e.g. 21 from the XLS entry of the
				// file export menu.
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
		try{
			// The grid receives the text table so the text IDs given to the columns below can be
			// used.
			m_pGrid.setWText(m_pSettings.getWText());
			// ---------- given columns ---------------
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
			// Columns take a caption, a text ID, a width and a data field, with optional format
			// arguments; this first one has only an empty caption, a 20-pixel width and its field.
			m_pGrid.getMainView().getColumns().AddColumn("",20,"AM");
			m_pGrid.getMainView().getColumns().AddColumn("Arve nr.","11",100,"DNR");
			m_pGrid.getMainView().getColumns().AddColumn("Kuupäev","12",65,"KUUP",1);
			m_pGrid.getMainView().getColumns().AddColumn("Klient","13",250,"KLTNIMI");
			m_pGrid.getMainView().getColumns().AddColumn("Jääk","43",100,"JAAK",3,"f2");
			m_pGrid.getMainView().getColumns().AddColumn("T. kuup.","35",65,"TAEG",1);
			m_pGrid.getMainView().getColumns().AddColumn("Päevad","44",60,"PAEVI");
			m_pGrid.getMainView().getColumns().AddColumn("Faktuurarve","17",100,"FNR");			
						
			
			// DLG2 and USTATUS columns do not add
			//  Set summary for columns
			m_pGrid.getMainView().getColumns().get(1).setFooterType(2);
			m_pGrid.getMainView().getColumns().get(4).setFooterType(3);
			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
}
