/*
 * Builds a price-list panel where the user narrows the result step by step: main group first, then
 * group, then additional group, with a functional-grouping checkbox that changes which codes each
 * lookup accepts. Each level can be picked from a modal dialog or typed and resolved with ENTER,
 * and each pick clears and disables the levels below it, so Submit only becomes enabled once an
 * additional group is set. Submit asks m_pDataEng for the list asynchronously, passing this panel
 * as the callback, and disables the inputs until OnDataAvailable binds the "Detail" table to the
 * grid and turns them back on. Toolbar buttons and menu entries carry integer tags that Print
 * hands to WPrintExport together with the rows of the focused grid view. Double-clicking a row
 * opens that material's card in a new internal frame.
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
import RentaRia.Wisk.Client.Data.wcl_Choice;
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

/// <summary>
/// Hinnakiri.
/// </summary>
public class wfrm_o_PriceList extends _WPanel implements IDataAvailable
{
	private wclSettings m_pSettings = null;
	/**
	 * One data engine per panel, created in the constructor and reused for every Submit.
	 */
	private wcl_o       m_pDataEng  = null;
	/**
	 * Last dataset delivered to OnDataAvailable; stays null until the first result arrives, and
	 * while it is null Print does nothing.
	 */
	private DataSet     dsDoc       = null;
	private WToolBar    m_pToolBar  = null;
	private WGridControl m_pGrid = null;
	/**
	 * Enabled only after an additional group is chosen or when a result arrives, and disabled
	 * again by every change to a higher level.
	 */
	private WButton m_pSubmit = null;
	private WLabel mt_FGrouping = null;
	private WCheckBox m_pFGrouping = null;
	private WLabel mt_MainGroup = null;
	private WButtonEdit m_pMainGroupCode = null;
	private WTextEdit m_pMainGroupName = null;
	private WLabel mt_SubGroup = null;
	private WButtonEdit m_pSubGroupCode = null;
	private WTextEdit m_pSubGroupName = null;
	private WLabel mt_ExtraGroup = null;
	private WButtonEdit m_pExtraGroupCode = null;
	private WTextEdit m_pExtraGroupName = null;


	// Grid "maximize-minimize" button pressed data.
	private Hashtable m_pGridMaxMinData = new Hashtable();


    /// <summary>
    /// Default constructor.
    /// </summary>
    /// <param name="settings">Reference to settings manager.</param>
    /// <param name="frame">Reference to owner frame. This frame toolbar(s) will be initialized.</param>
    public wfrm_o_PriceList(wclSettings settings,WFrame frame) throws Exception
    {
	    // Settings must be stored first because InitUI reads getWText from them.
	    m_pSettings = settings;		
        m_pDataEng = new wcl_o(m_pSettings);

	    // InitUI creates m_pGrid and m_pToolBar, so it must run before InitGrid and before the
	    // toolbar is disabled below.
	    InitUI();
        InitGrid();
		
		// Init toolbars.
        if(frame != null){
            frame.setToolBar(m_pToolBar);
        }
		

		// Init controls.								
		m_pToolBar.setEnabled(false);
    }


    /// <summary>
	/// Initializes UI.
	/// </summary>
	private void InitUI() throws Exception
	{
		// A null layout means every control is placed by its own setSize and setLocation; the
		// filter rows sit at y = 16, 40, 64 and 88, 24 pixels apart, with the grid starting at y =
		// 136.
		setLayout(null);			
		setSize(830,608);
		setBackground(ViewStyle.getstaticViewStyle().getFormColor());
			
		// The order of these five images fixes their indexes 0 to 4, which the toolbar items below
		// pick by number.
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));	    
	    imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));	    
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));	    
		// Index 0 to 4 of this list give the file-type icons for the export menu entries; the TSV
		// entries reuse index 4.
		ImageList imageListExt = new ImageList(16,16);		
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));  
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
		imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));
		
		// Each menu entry's last argument becomes its tag and is passed unchanged to Print as the
		// print/export type; this menu uses 30 to 35, the file menu 20 to 25 and the third menu 40
		// to 42.
		WContextMenu exportmailMenu = new WContextMenu(this);		
		exportmailMenu.setImageList(imageListExt);
		exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(30));
		exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(31));
		exportmailMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(32));
		exportmailMenu.Add("XML Document (XML)","",3,new Integer(33));
		exportmailMenu.Add("Comma Separated Values File (CSV)","",4,new Integer(34));
		exportmailMenu.Add("Tab Separated Values File (TSV)","",4,new Integer(35));
		exportmailMenu.addContextMenuListener(new WContextMenuListener(){
		    public void ContextMenuClosed(){}
		    public void MenuItemSelected(WMenuItem item){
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
		    public void ContextMenuClosed(){}
		    public void MenuItemSelected(WMenuItem item){
		        On_MenuItem_Selected(item);
		    }
		});		
		WContextMenu exportprgMenu = new WContextMenu(this);		
		exportprgMenu.setImageList(imageListExt);
		exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,new Integer(40));
		exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,new Integer(41));
		exportprgMenu.Add("Microsoft Word Document (DOC)","",2,new Integer(42));
		exportprgMenu.addContextMenuListener(new WContextMenuListener(){
		    public void ContextMenuClosed(){}
		    public void MenuItemSelected(WMenuItem item){
		        On_MenuItem_Selected(item);
		    }
		});
	
		// The width of 1000 is wider than the 830-pixel panel.
		m_pToolBar = new WToolBar();
		m_pToolBar.setSize(1000,22);
		m_pToolBar.setLocation(0,0);
		m_pToolBar.setImageList(imageListSmall);
		// Tags 1 and 2 go straight to Print when these buttons are clicked.
		m_pToolBar.getItems().Add("print",0,new Integer(1)); 
		m_pToolBar.getItems().Add("printprv",1,new Integer(2)); 
		m_pToolBar.getItems().Add(true);
		// Each menu button carries the same tag as its menu's first entry (30, 20, 40), so
		// clicking the button itself prints the same type as choosing that first entry.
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
		
		
		// *** Controls
		m_pGrid = new WGridControl();
		m_pGrid.setSize(800,456);
		m_pGrid.setLocation(13,136);
		m_pGrid.setAnchorStyle(15);
		// Only the two grid events used here are overridden; WGridAdapter supplies the rest.
		m_pGrid.addGridListener(new WGridAdapter(){
		    public void OnRowDoubleClicked(DataRowView dr){
		        On_m_pGrid_RowDoubleClicked(dr);
		    }

			// Grid "maximize-minimize" button pressed event.
			public void OnMaxMinButtonPressed(boolean maximized){
				On_m_pGrid_MaxMinButtonPressed(maximized);
			}
		});
		

		m_pSubmit = new WButton();
		m_pSubmit.setSize(90,24);
		m_pSubmit.setLocation(600,14);
		m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
		m_pSubmit.addClickedListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		        On_m_pSubmit_Clicked();
		    }
		});
		// Submit starts disabled because no additional group has been chosen yet.
		m_pSubmit.setEnabled(false);
		
		mt_FGrouping = new WLabel();
		mt_FGrouping.setSize(150,20);
		mt_FGrouping.setLocation(16,16);
		mt_FGrouping.setTextAlign(3);
		mt_FGrouping.SetTextInfo("Funktsionaalne grupeering","818",m_pSettings.getWText());
		
		m_pFGrouping = new WCheckBox();
		m_pFGrouping.setSize(30,20);
		m_pFGrouping.setLocation(168,16);
		m_pFGrouping.addCheckedChangedListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		        On_m_pFGrouping_Change();
  		    }
		});		
		
		mt_MainGroup = new WLabel();
		mt_MainGroup.setSize(150,20);
		mt_MainGroup.setLocation(16,40);
		mt_MainGroup.setTextAlign(3);
		mt_MainGroup.SetTextInfo("Peagrupp","68",m_pSettings.getWText());
		
		m_pMainGroupCode = new WButtonEdit();
		m_pMainGroupCode.setSize(110,20);
		m_pMainGroupCode.setLocation(168,40);
		m_pMainGroupCode.addButtonClickedListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		        On_m_pMainGroupCode_Clicked();
  		    }
		});		
		// Any key other than ENTER clears the name, so a filled name means the code has not been
		// edited since it was resolved; FindMainGroup relies on this.
		m_pMainGroupCode.addKeyListener(new KeyAdapter(){
		    public void keyPressed(KeyEvent e){
		        if(e.getKeyCode() == 10){ // ENTER Pressed
		            FindMainGroup();
		        }
		        else{
		            m_pMainGroupName.setText("");
		        }
		    }
		});
		
		m_pMainGroupName = new WTextEdit();
		m_pMainGroupName.setSize(300,20);
		m_pMainGroupName.setLocation(286,40);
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
		    public void actionPerformed(ActionEvent e){
		        On_m_pSubGroupCode_Clicked();
  		    }
		});		
		m_pSubGroupCode.addKeyListener(new KeyAdapter(){
		    public void keyPressed(KeyEvent e){
		        if(e.getKeyCode() == 10){ // ENTER Pressed
		            FindSubGroup();
		        }
		        else{
		            m_pSubGroupName.setText("");
		        }
		    }
		});
		// The group and additional group fields stay disabled until the level above them has been
		// resolved.
		m_pSubGroupCode.setEnabled(false);

		m_pSubGroupName = new WTextEdit();
		m_pSubGroupName.setSize(300,20);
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
		    public void actionPerformed(ActionEvent e){
		        On_m_pExtraGroupCode_Clicked();
  		    }
		});		
		m_pExtraGroupCode.addKeyListener(new KeyAdapter(){
		    public void keyPressed(KeyEvent e){
		        if(e.getKeyCode() == 10){ // ENTER Pressed
		            FindExtraGroup();
		        }
		        else{
		            m_pExtraGroupName.setText("");
		        }
		    }
		});
		m_pExtraGroupCode.setEnabled(false);

		m_pExtraGroupName = new WTextEdit();
		m_pExtraGroupName.setSize(300,20);
		m_pExtraGroupName.setLocation(286,88);
		m_pExtraGroupName.setReadOnly(true);
		
	    // The toolbar is added to this panel even when it is also installed on the owner frame.
	    add(m_pToolBar);	    	    
		add(m_pGrid);
		add(m_pSubmit);
		add(mt_FGrouping);
		add(m_pFGrouping);
		add(mt_MainGroup);
		add(m_pMainGroupCode);
		add(m_pMainGroupName);		
		add(mt_SubGroup);
		add(m_pSubGroupCode);
		add(m_pSubGroupName);		
		add(mt_ExtraGroup);
		add(m_pExtraGroupCode);
		add(m_pExtraGroupName);
	}
	
	
	// The item tag holds the print/export type.
	private void On_ToolBarItem_Clicked(WToolBarItem item)
	{	
		// Items without a tag are ignored; a tag is cast to Integer and unboxed to the int Print
		// expects.
		if(item.getTag() != null){
		    Print((Integer)item.getTag());
		}
	}
	
	// The item tag holds the print/export type.
	private void On_MenuItem_Selected(WMenuItem item)
	{
		if(item.getTag() != null){
		    Print((Integer)item.getTag());
		}
	}
	
	
	/**
	 * The group codes offered depend on the grouping mode, so toggling the checkbox discards all
	 * three selections and leaves only the main group field enabled.
	 */
	private void On_m_pFGrouping_Change()
	{
		m_pMainGroupCode.setText("");
		m_pMainGroupName.setText("");
		m_pSubGroupCode.setText("");
		m_pSubGroupName.setText("");
		m_pExtraGroupCode.setText("");
		m_pExtraGroupName.setText("");
				
		m_pSubGroupCode.setEnabled(false);
		m_pExtraGroupCode.setEnabled(false);
		m_pSubmit.setEnabled(false);		
	}
	
	
	private void On_m_pMainGroupCode_Clicked()
	{    
	    // The dialog receives the current grouping mode so it lists main groups for that mode.
	    boolean fGrouping = m_pFGrouping.getChecked();
	    wfrm_se_MainGroup frm = new wfrm_se_MainGroup(m_pSettings,"", fGrouping);
        
        // Position dialogform towards start button
		frm.setLocation((m_pMainGroupCode.getLocationOnScreen().x) - 1,(m_pMainGroupCode.getLocationOnScreen().y + m_pMainGroupCode.getHeight())); 
		frm.setVisible(true); // Modal
	    
		// On cancel nothing changes; the dialog is still disposed below in both cases.
		if(frm.getDialogResultOK())
		{ 
            m_pMainGroupCode.setText(frm.getMainGroupCode());
			m_pMainGroupName.setText(frm.getMainGroupName());
			m_pSubGroupCode.setText("");
			m_pSubGroupName.setText("");
			m_pExtraGroupCode.setText("");
			m_pExtraGroupName.setText("");
			
			// Picking a main group opens the next level only; the additional group and Submit wait
			// until a group is chosen.
			m_pSubGroupCode.setEnabled(true);
			m_pExtraGroupCode.setEnabled(false);
			m_pSubmit.setEnabled(false);
			
			m_pSubGroupCode.grabFocus();
		}
		frm.Dispose();
	}
	
	
	private void FindMainGroup()
	{
		// A non-empty name means the code was already resolved (any edit clears the name), so
		// ENTER does nothing until the user types again.
		if(m_pMainGroupName.getText().length() > 0){
			return;
		}		
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		try{
			boolean fGrouping = m_pFGrouping.getChecked();
			wcl_Choice engine = new wcl_Choice(m_pSettings);
			DataSet ds = engine.MainGroup(m_pMainGroupCode.getText(), fGrouping);
			// A true result from ProcessErrorAndInfo ends the lookup; the cursor is reset here
			// because the return skips the reset at the end.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			// Only the first "Detail" row is used; its KOOD overwrites the typed text, so a
			// partial code is replaced by the code the lookup returned.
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
				// An empty result leaves the typed code in place and only flashes the field.
				m_pMainGroupCode.FlashControl();
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		// Reached after both success and a caught exception, so the wait cursor is always cleared
		// on those paths.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void On_m_pSubGroupCode_Clicked()
	{
		String mainGroupCode = m_pMainGroupCode.getText();
		boolean fGrouping = m_pFGrouping.getChecked();		
		// The chosen main group code restricts the groups the dialog offers.
		wfrm_se_SubGroup frm = new wfrm_se_SubGroup(m_pSettings,mainGroupCode,"", fGrouping);
        
        // Position dialogform towards start button
		frm.setLocation((m_pSubGroupCode.getLocationOnScreen().x) - 1,(m_pSubGroupCode.getLocationOnScreen().y + m_pSubGroupCode.getHeight())); 
		frm.setVisible(true); // Modal
	    		
		if(frm.getDialogResultOK())
		{
			m_pSubGroupCode.setText(frm.getSubGroupCode());
			m_pSubGroupName.setText(frm.getSubGroupName());
						
			// Choosing a group clears any previous additional group, enables that field and keeps
			// Submit off until it is filled.
			m_pExtraGroupCode.setText("");
			m_pExtraGroupName.setText("");
			
			m_pExtraGroupCode.setEnabled(true);
			m_pSubmit.setEnabled(false);
			
			m_pExtraGroupCode.grabFocus();
		}	    
		frm.Dispose();
	}	
	
	private void FindSubGroup()
	{	   
		// Unlike FindMainGroup there is no check of the name field, so every ENTER runs a new
		// lookup.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		try{
		    String mainGroupCode = m_pMainGroupCode.getText();
			boolean fGrouping = m_pFGrouping.getChecked();
			wcl_Choice engine = new wcl_Choice(m_pSettings);
			// The lookup is scoped by the main group code currently in its field together with the
			// typed group code.
			DataSet ds = engine.SubGroup(mainGroupCode,m_pSubGroupCode.getText(), fGrouping);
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
	
			
	private void On_m_pExtraGroupCode_Clicked()
	{
		String mainGroupCode = m_pMainGroupCode.getText();
		String subGroupCode = m_pSubGroupCode.getText();
		boolean fGrouping = m_pFGrouping.getChecked();		
		// Both higher-level codes are passed so the dialog lists only additional groups under
		// them.
		wfrm_se_ExtraGroup frm = new wfrm_se_ExtraGroup(m_pSettings,mainGroupCode,subGroupCode,"", fGrouping);
        
        // Position dialogform towards start button
		frm.setLocation((m_pExtraGroupCode.getLocationOnScreen().x) - 1,(m_pExtraGroupCode.getLocationOnScreen().y + m_pExtraGroupCode.getHeight())); 
		frm.setVisible(true); // Modal
	    		
		if(frm.getDialogResultOK())
		{
			m_pExtraGroupCode.setText(frm.getExtraGroupCode());
			m_pExtraGroupName.setText(frm.getExtraGroupName());
						
			// The additional group is the last level, so a successful pick enables Submit and
			// moves focus to it.
			m_pSubmit.setEnabled(true);
			
			m_pSubmit.grabFocus();
		}	    
		frm.Dispose();
	}
	
	
	private void FindExtraGroup()
	{	   
		// Same pattern as FindSubGroup: resolve the typed code against both higher levels and take
		// the first "Detail" row.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		try{
		    String mainGroupCode = m_pMainGroupCode.getText();
		    String subGroupCode = m_pSubGroupCode.getText();
			boolean fGrouping = m_pFGrouping.getChecked();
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
     * Callback given to PriceList_async by On_m_pSubmit_Clicked; it re-enables every input that
     * Submit disabled, including both lower code fields whatever their state before Submit.
     */
    public void OnDataAvailable(final DataSet ds)
    {		    
	    try{
	    	// Controls are re-enabled before the error check so the form stays usable even when
	    	// the result carries an error.
	    	m_pSubmit.setEnabled(true);
	    	m_pFGrouping.setEnabled(true);
	    	m_pMainGroupCode.setEnabled(true);
	    	m_pSubGroupCode.setEnabled(true);
	    	m_pExtraGroupCode.setEnabled(true);
	    	m_pMainGroupName.setEnabled(true);
	    	m_pSubGroupName.setEnabled(true);
	    	m_pExtraGroupName.setEnabled(true);
						
			// Stored before the error check, so dsDoc always refers to the latest result.
			dsDoc = ds;
			if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
				return;
			}

			// The grid shows the "Detail" table of the result.
			m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
			
			// On an empty result the toolbar stays disabled as Submit left it, so nothing can be
			// printed.
			if(dsDoc.getTables().get("Detail").getRows().getCount() > 0){
				m_pToolBar.setEnabled(true);
			}

	    }
	    catch(Exception x){
		    wfrm_sys_Error.Show(m_pSettings,x);
	    }
    }


	/**
	 * Starts the asynchronous request and locks the inputs until OnDataAvailable runs; if
	 * PriceList_async throws, the reset below is skipped and the controls stay enabled.
	 */
	private void On_m_pSubmit_Clicked()
    {
		try{	
	    	String mainGroup = m_pMainGroupCode.getText();
			String subGroup = m_pSubGroupCode.getText();
			String extraGroup = m_pExtraGroupCode.getText();
			boolean fGrouping = m_pFGrouping.getChecked();
						
			// Passing this panel makes OnDataAvailable the receiver of the result.
			m_pDataEng.PriceList_async(mainGroup,subGroup,extraGroup,fGrouping,this);
			
			// Reset Controls
			m_pGrid.getMainView().setDataSource((DataTable)null);

	    	// Disabling Submit and every filter input prevents a second request while one is
	    	// pending.
	    	m_pSubmit.setEnabled(false);
	    	m_pFGrouping.setEnabled(false);
	    	m_pMainGroupCode.setEnabled(false);
	    	m_pSubGroupCode.setEnabled(false);
	    	m_pExtraGroupCode.setEnabled(false);
	    	m_pMainGroupName.setEnabled(false);
	    	m_pSubGroupName.setEnabled(false);
	    	m_pExtraGroupName.setEnabled(false);
			
			m_pToolBar.setEnabled(false);

			m_pGrid.grabFocus();
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	
	
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr) 
	{	
	    // MATID of the clicked row identifies the material whose card is opened.
	    String materialID = String.valueOf(dr.get("MATID"));
	    
	    // Create Form materialcard
	    _WInternalFrame iFrame = new _WInternalFrame();
        // Each double-click adds a new internal frame to the main form's desktop pane; existing
        // cards are not reused.
        JDesktopPane deskPane  = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;

        deskPane.add(iFrame);
        // The frame is added and maximized before the card is built, and only shown once the card
        // is inside it.
        deskPane.getDesktopManager().maximizeFrame(iFrame);
		
		wfrm_o_MaterialCard frm = new wfrm_o_MaterialCard(iFrame,m_pSettings,materialID);
		iFrame.add(frm);

		iFrame.setVisible(true);
	}


	/// <summary>
	/// Handles grid "maximize-minimize" button pressed event.
	/// </summary>
	/// <param name="maximized">If true control is maximized, otherwise minimized.</param>
	private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
	{
		// The same m_pGridMaxMinData table is passed on every press, so state kept there by the
		// first press is available to the next.
		_UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
	}
	
	
	private void Print(int type)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{		    
			// Before the first result dsDoc is null and the request is skipped without a message.
			if(dsDoc != null){
			    DataSet dsPrint = null;
			    // The focused view is used, so the printed rows are those of whichever grid view
			    // has focus, not always the main view.
			    DataView dv = m_pGrid.getFocusedView().getDataSource();		    
			    dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"}); // Select selected rows from current grid view
			    // Comma-separated text IDs handed to WPrintExport with the report file.
			    String texts = "47,49,48,355,781,308,57,100,83,802,803,804,202";
				WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_pricelist.rpt",texts);				
				exp.DoPrintExport(type);
			}									
		}
		catch(Exception x){ 
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		// Reset after both success and a caught exception.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	
	/**
	 * Defines the grid columns; each AddColumn gets a caption, a text ID, a width and the result
	 * field it shows, and numeric columns also get an extra code and a format string.
	 */
	private void InitGrid() 
	{		
		try
		{						
            m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().setShowMaximizeForMainView(true);
			m_pGrid.getMainView().getColumns().AddColumn("Kood", "57", 185, "KOOD");
            m_pGrid.getMainView().getColumns().AddColumn("Triipkood", "100", 100, "TRKOOD");
			m_pGrid.getMainView().getColumns().AddColumn("Manufacturer Code","1434",100,"MCODE");			
			m_pGrid.getMainView().getColumns().AddColumn("Nimetus", "83", 275, "NIMETUS");
			m_pGrid.getMainView().getColumns().AddColumn("HK hind KM-ta","802",100,"HHIND",3,"f3");
		    m_pGrid.getMainView().getColumns().AddColumn("KL hind KM-ta","803",100,"HIND",3,"f5");
			m_pGrid.getMainView().getColumns().AddColumn("KL hind KM-ga","804",100,"HIND_KM",3,"f2");

			// The discount and stock columns are added only when IsRegularCustomer returns true;
			// this is checked once, when the panel is built.
			wclSecurity sec = new wclSecurity(m_pSettings);
			if(sec.IsRegularCustomer()){				
				m_pGrid.getMainView().getColumns().AddColumn("Sood.","202",60,"ALENUS",3,"f3");				
				m_pGrid.getMainView().getColumns().AddColumn("Jääk","43",76,"JAAK",3,"f0");
			}			
			
            // Make Tablesum label invisible
			m_pGrid.getMainView().setShowFooter(false);
		}
		catch(Exception x){
			// Errors are shown but not rethrown, so the constructor finishes even if the grid
			// setup fails.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
}
