/*
 * Builds a report panel where the user picks a period, a main group, a group and an additional
 * group, then asks the data engine for point-of-sale material sales and shows the result in a
 * grid. The group fields form a chain: choosing a main group unlocks the group field, choosing a
 * group unlocks the additional group, and choosing that unlocks the submit button, with each
 * earlier choice clearing the later ones. Submitting locks the inputs and starts an asynchronous
 * query whose result comes back through OnDataAvailable, which unlocks the inputs, fills the grid
 * and enables the print and export toolbar only when rows came back. Print and export use the rows
 * shown in the grid together with the Header table of the last result.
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
import RentaRia.UI.Controls.WButtonEdit;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.WToolBarListener;
import RentaRia.Wisk.Client.Data.IDataAvailable;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Choice;
import RentaRia.Wisk.Client.Data.wcl_o;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JDesktopPane;

/**
 * Serves as the IDataAvailable callback for its own asynchronous query, so the result set arrives
 * through OnDataAvailable rather than as a return value.
 */
public class wfrm_o_MaterialSales_Pos extends _WPanel implements IDataAvailable
{
	private wclSettings m_pSettings = null;
	/**
	 * Data engine created once per panel; each submit issues its query through it.
	 */
	private wcl_o       m_pDataEng  = null;
	/**
	 * Last result set passed to OnDataAvailable; it stays null until the first result arrives, and
	 * Print does nothing while it is null.
	 */
	private DataSet     dsDoc       = null;
	private WToolBar    m_pToolBar = null;
	private WGridControl m_pGrid = null;
	private WButton m_pSubmit = null;
	private WLabel mt_StartDate = null;
	private WDateTime m_pStartDate = null;
	private WLabel mt_EndDate = null;
	private WDateTime m_pEndDate = null;
	private WLabel mt_GroupSum = null;
	private WCheckBox m_pGroupSum = null;
	private WLabel mt_MainGroup = null;
	private WButtonEdit m_pMainGroupCode = null;
	private WTextEdit m_pMainGroupName = null;
	private WLabel mt_SubGroup = null;
	private WButtonEdit m_pSubGroupCode = null;
	private WTextEdit m_pSubGroupName = null;
	private WLabel mt_ExtraGroup = null;
	private WButtonEdit m_pExtraGroupCode = null;
	private WTextEdit m_pExtraGroupName = null;
	/**
	 * One table for the panel's lifetime, handed to _UI_Utils.MaximizeMinimizeGrid on every
	 * maximize or minimize press, so whatever that helper stores in it is still there on the next
	 * press.
	 */
	private Hashtable m_pGridMaxMinData = new Hashtable();
	
	
	/// <summary>
	/// Constructor.
	/// </summary>
	/// <param name="settings">Application settings.</param>
	/// <param name="parentFrame">Parent frame.</param>
	public wfrm_o_MaterialSales_Pos(wclSettings settings,WFrame parentFrame) throws Exception
	{		
		m_pSettings = settings;
		// The engine is built from the settings, so m_pSettings has to be assigned first.
		m_pDataEng = new wcl_o(m_pSettings);

		// InitUI must run before InitGrid, because InitGrid configures the grid instance that
		// InitUI creates.
		InitUI();
		InitGrid();
		
		// InitUI also adds the toolbar to this panel; with a null parent frame that is the only
		// place it goes.
		if(parentFrame != null){
			parentFrame.setToolBar(m_pToolBar);
		}

		// Nothing has been queried yet, so print and export stay disabled until OnDataAvailable
		// sees rows.
		m_pToolBar.setEnabled(false);	
	
	}
	
	/**
	 * Places every control at fixed coordinates on a null layout and routes each event to the
	 * handler methods below; the fields it sets are read by all other methods, so it has to run
	 * first.
	 */
	private void InitUI() throws Exception{
		this.setLayout(null);
		this.setSize(830, 608);
    	this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		
    	// Order matters: the second argument of each toolbar Add below is an index into this list,
    	// so print is 0 and exportprg is 4.
    	ImageList imageListSmall = new ImageList(16,16);
    	imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
    	imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
    	imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
    	imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
    	imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
    	
    	// The export menus index this list the same way, PDF 0 through CSV 4; the TSV entries
    	// reuse index 4, the CSV image.
    	ImageList imageListExt = new ImageList(16,16);
    	imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
    	imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
    	imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
    	imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
    	imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));
    	
    	// The Integer tag on each entry is the output type handed to Print: 30 to 35 for mail
    	// export, while file export uses 20 to 25 and program export 40 to 42, so no two menus
    	// share a type.
    	WContextMenu exportmailMenu = new WContextMenu(this);
    	exportmailMenu.setImageList(imageListExt);
    	exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
    	exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
    	exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
    	exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
    	exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
    	exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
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
    	
   		// Offers only the first three formats, so its tags stop at 42.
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
   		
   		m_pToolBar = new WToolBar();
   		m_pToolBar.setSize(1000,22);
   		m_pToolBar.setLocation(0,0);
    	m_pToolBar.setImageList(imageListSmall);
		// Print and preview carry tags 1 and 2; each export button carries its menu and the tag of
		// that menu's first entry.
		m_pToolBar.getItems().Add("print",0,new Integer(1));
		m_pToolBar.getItems().Add("printprv",1,new Integer(2));
    	m_pToolBar.getItems().Add(true);
    	m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,new Integer(30));
    	m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,new Integer(20));
    	m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,new Integer(40));
		// The text source is attached before the tooltip text IDs are set.
		m_pToolBar.setWText(m_pSettings.getWText());
		m_pToolBar.getItems().get("print").setToolTipTextID("1132");
		m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
		m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
		m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
		m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
   		// Toolbar clicks and menu selections both end in Print, so the tag alone decides what kind
   		// of output is produced.
   		m_pToolBar.addToolBarListener(new WToolBarListener(){
   			public void ToolBarItemClicked(WToolBarItem item)
   			{
   				On_ToolBarItem_Clicked(item);
   			}
   		});
   				
   		m_pGrid = new WGridControl();
   		m_pGrid.setSize(800,456);
   		m_pGrid.setLocation(13,136);
   		m_pGrid.setAnchorStyle(15);
   		// A double-click opens the material card for that row; the max/min button enlarges or
   		// restores the grid.
   		m_pGrid.addGridListener(new WGridAdapter(){
   			public void OnRowDoubleClicked(DataRowView dr)
   			{
   				On_m_pGrid_RowDoubleClicked(dr);
   			}
   			
			public void OnMaxMinButtonPressed(boolean maximized)
			{
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
   		});
   		
   		m_pSubmit = new WButton();
   		m_pSubmit.setSize(90,24);
   		m_pSubmit.setLocation(600,86);
   		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
   		m_pSubmit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
   			{
				On_m_pSubmit_Clicked();
   			}
   		});
   		// Submit stays disabled until an additional group is chosen, either from the picker or by
   		// an Enter lookup.
   		m_pSubmit.setEnabled(false);
   		
   		mt_StartDate = new WLabel();
   		mt_StartDate.setSize(150,20);
   		mt_StartDate.setLocation(16,16);
   		mt_StartDate.setTextAlign(3);
   		mt_StartDate.SetTextInfo("Perioodi algus","1",m_pSettings.getWText());
   		
   		m_pStartDate = new WDateTime();
   		m_pStartDate.setSize(90,20);
   		m_pStartDate.setLocation(168,16);
   		
   		mt_EndDate = new WLabel();
   		mt_EndDate.setSize(150,20);
   		mt_EndDate.setLocation(264,16);
   		mt_EndDate.setTextAlign(3);
   		mt_EndDate.SetTextInfo("Perioodi lõpp","2",m_pSettings.getWText());
   		
   		m_pEndDate = new WDateTime();
   		m_pEndDate.setSize(90,20);
   		m_pEndDate.setLocation(416,16);
   		
   		mt_GroupSum = new WLabel();
   		mt_GroupSum.setSize(150,20);
   		mt_GroupSum.setLocation(536,16);
   		mt_GroupSum.setTextAlign(3);
   		mt_GroupSum.SetTextInfo("Grupid summaarselt","1200",m_pSettings.getWText());
   		
   		m_pGroupSum = new WCheckBox();
   		m_pGroupSum.setSize(30,20);
   		m_pGroupSum.setLocation(688,16);
   		
   		mt_MainGroup = new WLabel();
   		mt_MainGroup.setSize(150,20);
   		mt_MainGroup.setLocation(16,40);
   		mt_MainGroup.setTextAlign(3);
   		mt_MainGroup.SetTextInfo("Peagrupp","68",m_pSettings.getWText());
   		
   		m_pMainGroupCode = new WButtonEdit();
   		m_pMainGroupCode.setSize(110,20);
   		m_pMainGroupCode.setLocation(168,40);
		// The button opens the picker; the key listener below handles typed codes.
		m_pMainGroupCode.addButtonClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pMainGroupCode_Clicked();
			}
		});
		// Enter resolves the typed code; any other key clears the name, which marks the code as
		// unresolved, and that is what FindMainGroup checks before querying again.
		m_pMainGroupCode.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					FindMainGroup();
				}
				else{
					m_pMainGroupName.setText("");
				}
			}
		});
		
   		m_pMainGroupName = new WTextEdit();
   		m_pMainGroupName.setSize(230,20);
   		m_pMainGroupName.setLocation(286,40);
   		// Read-only; only the lookups and pickers write the name.
   		m_pMainGroupName.setReadOnly(true);

   		mt_SubGroup = new WLabel();
   		mt_SubGroup.setSize(150,20);
   		mt_SubGroup.setLocation(16,64);
   		mt_SubGroup.setTextAlign(3);
   		mt_SubGroup.SetTextInfo("Grupp","70",m_pSettings.getWText());
   		
   		m_pSubGroupCode = new WButtonEdit();
   		m_pSubGroupCode.setSize(110,20);
   		m_pSubGroupCode.setLocation(168,64);
		m_pSubGroupCode.addButtonClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pSubGroupCode_Clicked();
			}
		});
		// Same Enter and clear behaviour as the main group field, but FindSubGroup does not skip
		// the query when a name is already shown.
		m_pSubGroupCode.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					FindSubGroup();
				}
				else{
					m_pSubGroupName.setText("");
				}
			}
		});
		// Disabled until a main group is chosen, because both its picker and its lookup take the
		// main group code.
		m_pSubGroupCode.setEnabled(false);
		
   		m_pSubGroupName = new WTextEdit();
   		m_pSubGroupName.setSize(230,20);
   		m_pSubGroupName.setLocation(286,64);
   		m_pSubGroupName.setReadOnly(true);
   		
   		mt_ExtraGroup = new WLabel();
   		mt_ExtraGroup.setSize(150,20);
   		mt_ExtraGroup.setLocation(16,88);
   		mt_ExtraGroup.setTextAlign(3);
   		mt_ExtraGroup.SetTextInfo("Täiendav grupp","826",m_pSettings.getWText());
   		
   		m_pExtraGroupCode = new WButtonEdit();
   		m_pExtraGroupCode.setSize(110,20);
   		m_pExtraGroupCode.setLocation(168,88);
		m_pExtraGroupCode.addButtonClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pExtraGroupCode_Clicked();
			}
		});
		m_pExtraGroupCode.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					FindExtraGroup();
				}
				else{
					m_pExtraGroupName.setText("");
				}
			}
		});
		// Disabled until a group is chosen; its picker and lookup take both the main group and
		// group codes.
		m_pExtraGroupCode.setEnabled(false);
   		
   		m_pExtraGroupName = new WTextEdit();
   		m_pExtraGroupName.setSize(230,20);
   		m_pExtraGroupName.setLocation(286,88);
   		m_pExtraGroupName.setReadOnly(true);
   		
   		this.add(m_pToolBar);	
   		this.add(m_pGrid);
   		this.add(m_pSubmit);
   		this.add(mt_StartDate);
   		this.add(m_pStartDate);
   		this.add(mt_EndDate);
   		this.add(m_pEndDate);
   		this.add(mt_GroupSum);
   		this.add(m_pGroupSum);
   		this.add(mt_MainGroup);
   		this.add(m_pMainGroupCode);
   		this.add(m_pMainGroupName);
   		this.add(mt_SubGroup);
   		this.add(m_pSubGroupCode);
   		this.add(m_pSubGroupName);
   		this.add(mt_ExtraGroup);
   		this.add(m_pExtraGroupCode);
   		this.add(m_pExtraGroupName);
	}
		
	/**
	 * Items without a tag are ignored; any other tag must be an Integer, or the cast throws.
	 */
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{
		if(item.getTag() != null){
			Print(((Integer)item.getTag()).intValue());
		}
	}
	
	/**
	 * Same routing as toolbar clicks, so a menu entry's tag goes unchanged to Print.
	 */
	private void On_MenuItem_Selected(WMenuItem item)
	{
		if(item.getTag() != null){
			Print(((Integer)item.getTag()).intValue());
		}
	}
	
	/**
	 * Opens the main-group picker just below the code field, one pixel to the left and flush with
	 * its bottom edge, and reads the result after setVisible returns. On OK it writes the code and
	 * name and clears the group and additional group, since those belonged to the old main group.
	 * It then moves the chain one step: group enabled, additional group and submit disabled. The
	 * picker is disposed whether or not OK was chosen.
	 */
	private void On_m_pMainGroupCode_Clicked()
	{
		boolean fGrouping = false;
		
		wfrm_se_MainGroup frm = new wfrm_se_MainGroup(m_pSettings,"",fGrouping);
		frm.setLocation(m_pMainGroupCode.getLocationOnScreen().x - 1,m_pMainGroupCode.getLocationOnScreen().y + m_pMainGroupCode.getHeight());
		frm.setVisible(true);
		if(frm.getDialogResultOK()){
			m_pMainGroupCode.setText(frm.getMainGroupCode());
			m_pMainGroupName.setText(frm.getMainGroupName());
			
			m_pSubGroupCode.setText("");
			m_pSubGroupName.setText("");
			
			m_pExtraGroupCode.setText("");
			m_pExtraGroupName.setText("");
			
			m_pSubGroupCode.setEnabled(true);
			m_pExtraGroupCode.setEnabled(false);
			m_pSubmit.setEnabled(false);
			m_pSubGroupCode.grabFocus();
		}
		frm.Dispose();          	 		
	}
	
	/**
	 * Resolves the typed code through wcl_Choice and takes the first row of the Detail table,
	 * reading KOOD and NIMETUS; typing a code and pressing Enter fills both fields from that row
	 * and moves focus to the group field. An empty Detail table makes the field flash instead. It
	 * returns at once while a name is shown, because any other key clears the name, so a filled
	 * name means the code is already resolved.
	 */
	private void FindMainGroup()
	{
		if(m_pMainGroupName.getText().length() > 0){
			return;
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			wcl_Choice engine = new wcl_Choice(m_pSettings);
			DataSet ds = engine.MainGroup(m_pMainGroupCode.getText(),false);
			// When the result carries an error or info, the cursor is reset here, because the
			// return skips the reset at the end of the method.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			if(ds.getTables().get("Detail").getRows().getCount() > 0){
				_DataRowHelper dr = new _DataRowHelper(ds,"Detail",0);
				m_pMainGroupCode.setText(dr.get("KOOD").toString());
				m_pMainGroupName.setText(dr.get("NIMETUS").toString());
				
				m_pSubGroupCode.setText("");
				m_pSubGroupName.setText("");
				
				m_pExtraGroupCode.setText("");
				m_pExtraGroupName.setText("");
				
				m_pSubGroupCode.setEnabled(true);
				m_pExtraGroupCode.setEnabled(false);
				m_pSubmit.setEnabled(false);
				m_pSubGroupCode.grabFocus();
			}
			else{
				m_pMainGroupCode.FlashControl();
			}	
			
		}
		catch(Exception x){
			// Errors are shown, not rethrown, and the cursor is still reset after the catch.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Passes the current main group code to the picker. On OK it fills the group, clears the
	 * additional group and enables it, while submit stays disabled until an additional group is
	 * chosen.
	 */
	private void On_m_pSubGroupCode_Clicked()
	{
		String mainGroupCode = m_pMainGroupCode.getText();
		boolean fGrouping = false;

		wfrm_se_SubGroup frm = new wfrm_se_SubGroup(m_pSettings,mainGroupCode,"",fGrouping);
		frm.setLocation(m_pSubGroupCode.getLocationOnScreen().x - 1,m_pSubGroupCode.getLocationOnScreen().y + m_pSubGroupCode.getHeight());
		frm.setVisible(true);
		if(frm.getDialogResultOK()){
			m_pSubGroupCode.setText(frm.getSubGroupCode());
			m_pSubGroupName.setText(frm.getSubGroupName());
			
			m_pExtraGroupCode.setText("");
			m_pExtraGroupName.setText("");
			
			m_pExtraGroupCode.setEnabled(true);
			m_pSubmit.setEnabled(false);
			m_pExtraGroupCode.grabFocus();
		}
		frm.Dispose();          	 		
	}
	
	/**
	 * Queries on every Enter, even when a name is already shown. The lookup takes the main group
	 * code field as it stands, and the first Detail row supplies KOOD and NIMETUS.
	 */
	private void FindSubGroup()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			String mainGroupCode = m_pMainGroupCode.getText();
			boolean fGrouping = false;
			
			wcl_Choice engine = new wcl_Choice(m_pSettings);
			DataSet ds = engine.SubGroup(mainGroupCode,m_pSubGroupCode.getText(),fGrouping);
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			if(ds.getTables().get("Detail").getRows().getCount() > 0){
				_DataRowHelper dr = new _DataRowHelper(ds,"Detail",0);
				m_pSubGroupCode.setText(dr.get("KOOD").toString());
				m_pSubGroupName.setText(dr.get("NIMETUS").toString());

				m_pExtraGroupCode.setText("");
				m_pExtraGroupName.setText("");
				
				m_pExtraGroupCode.setEnabled(true);
				m_pSubmit.setEnabled(false);
				m_pExtraGroupCode.grabFocus();
			}
			else{
				m_pSubGroupCode.FlashControl();
			}	
			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Last link of the chain: on OK it fills the additional group, enables submit and moves focus
	 * to it.
	 */
	private void On_m_pExtraGroupCode_Clicked()
	{
		String mainGroupCode = m_pMainGroupCode.getText();
		String subGroupCode = m_pSubGroupCode.getText();
		boolean fGrouping = false;
		
		wfrm_se_ExtraGroup frm = new wfrm_se_ExtraGroup(m_pSettings,mainGroupCode,subGroupCode,"",fGrouping);
		frm.setLocation(m_pExtraGroupCode.getLocationOnScreen().x - 1,m_pExtraGroupCode.getLocationOnScreen().y + m_pExtraGroupCode.getHeight());
		frm.setVisible(true);
		if(frm.getDialogResultOK()){
			m_pExtraGroupCode.setText(frm.getExtraGroupCode());
			m_pExtraGroupName.setText(frm.getExtraGroupName());
			m_pSubmit.setEnabled(true);
			m_pSubmit.grabFocus();
		}
		frm.Dispose();          	 		
	}
	
	/**
	 * The lookup takes both the main group and group codes; a match enables submit, and an empty
	 * Detail table makes the field flash.
	 */
	private void FindExtraGroup()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			String mainGroupCode = m_pMainGroupCode.getText();
			String subGroupCode = m_pSubGroupCode.getText();
			boolean fGrouping = false;
			
			wcl_Choice engine = new wcl_Choice(m_pSettings);
			DataSet ds = engine.AdditionalGroup(mainGroupCode,subGroupCode,m_pExtraGroupCode.getText(),fGrouping);
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			if(ds.getTables().get("Detail").getRows().getCount() > 0){
				_DataRowHelper dr = new _DataRowHelper(ds,"Detail",0);
				m_pExtraGroupCode.setText(dr.get("KOOD").toString());
				m_pExtraGroupName.setText(dr.get("NIMETUS").toString());
				
				m_pSubmit.setEnabled(true);
				m_pSubmit.grabFocus();
			}
			else{
				m_pExtraGroupCode.FlashControl();
			}	
			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Receives the result of MaterialSales_Pos_async. Inputs are re-enabled before the error
	 * check, so a failed query still leaves the form usable; unlike the group chain, this enables
	 * all three group code fields at once. dsDoc is stored before the error check, so it holds the
	 * new result even when that result carries an error.
	 */
	public void OnDataAvailable(DataSet ds) 
	{
		try{
			m_pSubmit.setEnabled(true);
			m_pStartDate.setEnabled(true);
			m_pEndDate.setEnabled(true);
			m_pMainGroupCode.setEnabled(true);
			m_pSubGroupCode.setEnabled(true);
			m_pExtraGroupCode.setEnabled(true);
			m_pMainGroupName.setEnabled(true);
			m_pSubGroupName.setEnabled(true);
			m_pExtraGroupName.setEnabled(true);
			m_pGroupSum.setEnabled(true);
			
			dsDoc = ds;
			
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}
				
			// Binds the grid directly to the Detail table; the toolbar, disabled at submit, is
			// enabled again only if rows arrived.
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
			
			// Enable toolbar only when there are rows.
			if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
				m_pToolBar.setEnabled(true);
			}
			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/**
	 * Reads the filters, starts the query with this panel as the callback, then clears the grid
	 * and locks every input and the toolbar until OnDataAvailable runs. The call comes first, so
	 * if it throws, the catch shows the error and the inputs stay enabled.
	 */
	private void On_m_pSubmit_Clicked()
	{
		try{
	  		Date startDate = m_pStartDate.getValue();
	  		Date endDate = m_pEndDate.getValue();
	  		String mainGroup = m_pMainGroupCode.getText();
	  		String subGroup = m_pSubGroupCode.getText();
	  		String extraGroup = m_pExtraGroupCode.getText();
	  		boolean groupSum = m_pGroupSum.getChecked();
	  		
  		  	m_pDataEng.MaterialSales_Pos_async(startDate,endDate,mainGroup,subGroup,extraGroup,groupSum,this);
  		  	
  		  	// Empties the grid so old rows are not shown while the new query runs.
  		  	m_pGrid.getMainView().setDataSource((DataTable)null);
  		  	
  		  	m_pSubmit.setEnabled(false);
  			m_pStartDate.setEnabled(false);
  			m_pEndDate.setEnabled(false);
  			m_pMainGroupCode.setEnabled(false);
  			m_pSubGroupCode.setEnabled(false);
  			m_pExtraGroupCode.setEnabled(false);
  			m_pMainGroupName.setEnabled(false);
  			m_pSubGroupName.setEnabled(false);
  			m_pExtraGroupName.setEnabled(false);
  			m_pGroupSum.setEnabled(false);
  			m_pToolBar.setEnabled(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
	/**
	 * Reads MATID, which is in the row's data but not among the grid columns; a null value becomes
	 * the text "null" through String.valueOf. Opens a material card in a new internal frame on the
	 * main window's desktop, maximizing the frame before the card is added and shown.
	 */
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		String materialID = String.valueOf(dr.get("MATID"));

		_WInternalFrame iFrame = new _WInternalFrame();
		JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
		deskPane.add(iFrame);
		deskPane.getDesktopManager().maximizeFrame(iFrame);
	   	
		wfrm_o_MaterialCard frm = new wfrm_o_MaterialCard(iFrame,m_pSettings,materialID);
		iFrame.add(frm);
	   	iFrame.setVisible(true);
	}
	
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}
	
	/**
	 * The type is the tag from the toolbar or menu, for example 21 from the file export menu's XLS
	 * entry, and is passed unchanged to DoPrintExport. Rows come from the focused grid view's
	 * DataView rather than from dsDoc's Detail table, and the Header table is copied in from
	 * dsDoc. While no result has arrived (dsDoc null), nothing is printed.
	 */
	private void Print(int type)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			if(dsDoc != null){
				DataSet dsPrint = null;
				
				DataView dv = m_pGrid.getFocusedView().getDataSource();
				dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
				
				// UI text IDs passed to the report.
				String texts = "780,307,308,57,83,63,59,14,73,4,91";						
				
				// The report file and the text ID list are fixed; only the output type changes
				// between calls.
				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_materialSalesPos.rpt",texts);  			
    			exp.DoPrintExport(type);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Defines the columns once; each pairs a default header and text ID with a width and a field
	 * of the Detail table, and numeric columns also take an alignment and a format. Errors are
	 * shown rather than thrown, so the panel still opens.
	 */
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
			// Columns.
			m_pGrid.getMainView().getColumns().AddColumn("Kood","57",185,"KOOD");
			m_pGrid.getMainView().getColumns().AddColumn("Materjal","58",239,"NIMETUS");
			m_pGrid.getMainView().getColumns().AddColumn("Mõõtühik","63",60,"MOOT");
			m_pGrid.getMainView().getColumns().AddColumn("Kogus","59",76,"KOGUS",3,"f0");
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");
			// Column order fixes the indices used below: KOOD is 0, so the summary footer at index
			// 4 falls on SUMMA, and inserting a column before it would move that footer.
			m_pGrid.getMainView().getColumns().AddColumn("Keskmine hind","73",100,"KESKMINE",3,"f2");
			
			// Summary.
			m_pGrid.getMainView().getColumns().get(4).setFooterType(3);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
	
}
