/*
 * Builds and runs the client's main window: a frame with a null-layout content panel that holds a
 * menu bar, a bordered panel wrapping a desktop pane for internal child windows, and a status bar.
 * The constructor publishes the instance in a static field so child forms can reach it, then
 * restores the window size from a text file in the working directory. The menu bar starts disabled
 * until ApplySecurity enables it and sets items by the user's permissions. Each menu selection
 * goes through OnMenuItemSelected by its tag string. LockProgram and UnLockProgram swap a lock
 * panel with the desktop pane, and Dispose closes children, logs off, saves the size and ends the
 * JVM.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WMenuBar;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WStatusBar;
import RentaRia.UI.Controls.WStatusBarPanel;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/// <summary>
/// Main window form.
/// </summary>
public class wfrm_sys_Main extends JFrame
{
	
	/**
	 * Set by the constructor, so it holds whichever main form was built last; the customize,
	 * orders and price offer branches reach the desktop pane through it.
	 */
	protected static wfrm_sys_Main m_pMainForm = null;
	/**
	 * Passed on to every dialog, child form and security object this form creates.
	 */
	private wclSettings    m_pSettings  = null;
		
	/**
	 * Assigned in createMenuBar; ApplySecurity, LockProgram and UnLockProgram depend on it being
	 * set by InitUI first.
	 */
	private WMenuBar           menuBar         = null;
	/**
	 * Bordered container whose BorderLayout center holds either the desktop pane or, while locked,
	 * the lock panel.
	 */
	private _WPanel            m_pPanel        = null;
	private WStatusBar         m_pStatusBar    = null;
	/**
	 * Created by LockProgram and removed again by UnLockProgram.
	 */
	private wfrm_sys_LockProgram m_pLock           = null;
	private WStatusBarPanel    m_pInfoPanel    = null;
	private WStatusBarPanel    m_pUserPanel    = null;
	private WStatusBarPanel    m_pConnectionPanel = null;
	private WStatusBarPanel    m_pLanguagePanel = null;
	/**
	 * Protected, so it can also be reached through the static main form reference.
	 */
	protected JDesktopPane       m_pDesktopPane   = null;
	
	
	
	/// <summary>
	/// Constructor.
	/// </summary>
	public wfrm_sys_Main(wclSettings settings) throws Exception
	{			
		// *** Save to static, because some child forms need to access this form,
		m_pMainForm = this;
				
		// Must be stored before InitUI, which reads the working path and the menu text from it.
		m_pSettings = settings;			
							
		InitUI();
	}	
		
	
	
	
	/// <summary>
	/// Cleans up any resources being used.
	/// </summary>
	public void Dispose()
	{		
		// *** Dispose all MDI child windows.
		for(JInternalFrame mdiChild : m_pDesktopPane.getAllFrames()){	
			// Child windows are disposed before logging off, so they close while the session still
			// exists.
			mdiChild.dispose();
		}
		
		// A failed logoff is swallowed so the window size is still saved and the program still
		// exits.
		try{
 		    // *** LogOff
			wclSecurity sec = new wclSecurity(m_pSettings);
			sec.LogOff();
		}
		catch(Exception x){

		}			
		
		try{
			// *** Store window size
			File sizeFile = new File(m_pSettings.getWorkingPath() + "/wclWndSize.txt");

			if(!sizeFile.exists()){
				sizeFile.delete();
			}

			// FileWriter creates or overwrites the file with "width;height", for example
			// "1024;734", the format InitUI reads back.
			FileWriter wr = new FileWriter(sizeFile);
			wr.write(getSize().width + ";" + getSize().height);
			wr.close();
		}
		catch(Exception x){
			x.getMessage();
		}
		
		// Ends the whole JVM, so nothing after a call to Dispose runs; window closing, the Exit
		// menu item and Exit all end here.
		System.exit(0);
	}	
		
	
	
	
	/// <summary>
	/// Creates UI.
	/// </summary>
	private void InitUI() throws Exception
	{        
		// *** Apply view style colors and restore window size
		
		try{
			// Setting the 3D text and shadow colors to the form color makes those effects match
			// the background.
			ViewStyle.getstaticViewStyle().setText3DColor(ViewStyle.getstaticViewStyle().getFormColor());
			ViewStyle.getstaticViewStyle().setTextShadowColor(ViewStyle.getstaticViewStyle().getFormColor());

			File sizeFile = new File(m_pSettings.getWorkingPath() + "/wclWndSize.txt");
			if (sizeFile.exists()) {
				BufferedReader r = new BufferedReader(new FileReader(sizeFile));
				try{
					// An empty file makes readLine return null and a missing or non-numeric part
					// fails parsing; either error goes to the catch below, and the finally still
					// closes the reader.
					String[] width_height = r.readLine().split(";");
					this.setSize(Integer.parseInt(width_height[0]), Integer.parseInt(width_height[1]));
				}
				finally{
					r.close();
				}
			}
			else {
				this.setSize(1024, 734);
			}
			// The size is written back at once, so the file exists after the first start.
			FileWriter wr = new FileWriter(sizeFile);
			wr.write(getSize().width + ";" + getSize().height);
			wr.close();
		}
		catch(Exception x){
			x.getMessage();
		    // Any failure in the block, including writing the file, falls back to 1024 by 734.
		    this.setSize(1024, 734);
		}
		
		setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		
		// With a null layout every child needs an explicit location and size, all derived here
		// from the frame size.
		_WPanel panel = new _WPanel();
		panel.setSize(getSize().width,getSize().height - 27);
		panel.setLayout(null);
		panel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
												
		// ** m_pDesktopPane
		m_pDesktopPane = new JDesktopPane();		
		// y = 23 leaves room below the menu bar, which createMenuBar makes 20 pixels high at the
		// top.
		m_pDesktopPane.setLocation(0, 23);
		// Once m_pPanel lays out, its BorderLayout resizes the desktop pane to fill the center
		// inside the bevel border, replacing this explicit size.
		m_pDesktopPane.setSize(this.getSize().width - 11,this.getSize().height - 83);	
		// Desktop background is the RGB color 58, 110, 165.
		m_pDesktopPane.setBackground(ViewStyle.GetColorFromRgb(58, 110, 165));
		
		m_pPanel = new _WPanel();
		m_pPanel.setLocation(0,23);		
		// For the default 1024 by 734 frame this gives 1017 by 665.
		m_pPanel.setSize(this.getSize().width - 7,this.getSize().height - 69);
		m_pPanel.setLayout(new BorderLayout());
		m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		m_pPanel.add(m_pDesktopPane,BorderLayout.CENTER);
		// The content panel has no layout manager, so this listener is what makes the bordered
		// panel follow the frame when an ancestor is resized.
		m_pPanel.addHierarchyBoundsListener(new HierarchyBoundsAdapter(){
			@Override
			public void ancestorResized(HierarchyEvent e) {
				OnResized();
			}			
		});
								
		// ** Status bar
		m_pStatusBar = new WStatusBar();	
		m_pStatusBar.setSize(getSize().width - 11,22);
		// For a 734-high frame the status bar sits at y = 686 and is 1013 wide.
		m_pStatusBar.setLocation(0,getSize().height - 48);
		// Anchored left, right and bottom
		m_pStatusBar.setAnchorStyle(14);
		m_pInfoPanel = m_pStatusBar.getPanels().Add(true);
		// The user, connection and language panels are filled in by RefreshStatusBar, and the
		// language panel also after a language change.
		m_pUserPanel = m_pStatusBar.getPanels().Add(170);
		m_pConnectionPanel = m_pStatusBar.getPanels().Add(200);	
		m_pLanguagePanel = m_pStatusBar.getPanels().Add(100);	
					
		// ** Menubar
		WMenuBar menuBar = createMenuBar();
		// This local shadows the field but is the same object, because createMenuBar assigns the
		// field and returns it.
		menuBar.setEnabled(false);
		
		// ** Add components ***
		panel.add(menuBar);
		panel.add(m_pPanel);	
		panel.add(m_pStatusBar);
		
		// * Events *
		setContentPane(panel);
		setTitle("Example WISK Client");		
		// Closing the window goes through Dispose, which ends the JVM instead of only hiding the
		// frame.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Dispose();			
			}		
		});
	}	
	
	
	
	/// <summary>
	/// Called if this form size changes.
	/// </summary>
	private void OnResized() 
	{
		// Resize events during construction, before the frame is shown, leave the sizes InitUI
		// set.
		if(isVisible()){
			// Height subtracts 23 for the menu area and 22 for the status bar, then adds 2; a 1008
			// by 700 content pane gives 1009 by 657.
			m_pPanel.setSize(getContentPane().getWidth() + 1,(getContentPane().getHeight() - 23 - 22) + 2);	
		}
	}
	
	
	
	
	/// <summary>
	/// Creates menubar.
	/// </summary>
	private WMenuBar createMenuBar()
	{
		menuBar = new WMenuBar();	
		menuBar.setSize(200,20);
		menuBar.setWText(m_pSettings.getWText());
		// Closing a menu needs no action; only selections are forwarded.
		menuBar.addMenuListener(new WContextMenuListener() {			
			@Override
			public void ContextMenuClosed() {				
			}
			
			@Override
			public void MenuItemSelected(WMenuItem item) {
				OnMenuItemSelected(item);
			}
		});
									
		// Images go in a fixed order, and each position matches the number passed to the Add calls
		// below, for example Lock.gif at 2 for Lock Program and Customize.gif at 11; inserting an
		// image shifts every later number.
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Language.gif")));	
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Password.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Lock.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Service.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/WinCascade.gif")));		
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/WinTileHorz.gif")));		
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/WinTileVert.gif")));		
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/WinFit.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/WinClose.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Help.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/About.gif")));
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Customize.gif")));
						
		// **** File
		menuBar.Add("File");
		WContextMenu menuFile = new WContextMenu(menuBar);
		menuFile.setImageList(imageListSmall);
		// The last argument is the tag that OnMenuItemSelected compares against.
		menuFile.Add("Change Language","",0,"change_language");
		menuFile.Add("Change Password","",1,"change_password");
		// Separators take a position too, so File items run 0 Change Language, 1 Change Password,
		// 3 Customize ViewStyle, 5 Lock Program, 6 Exit, the positions ApplySecurity uses.
		menuFile.Add(true);
		menuFile.Add("Customize ViewStyle","",11,"customize_viewstyle");
		menuFile.Add(true);
		menuFile.Add("Lock Program","",2,"lock_program");
		menuFile.Add("Exit","","exit");
		menuBar.get(0).setSubMenu(menuFile);
		
        // ** Menu
		menuBar.Add("Menu");
		WContextMenu menuMenu = new WContextMenu(menuBar);			
		menuMenu.setImageList(imageListSmall);
        // Menu children are Inputs 0, Outputs 1, Service 2, and Inputs holds Orders 0 and
        // PriceOffers 1; ApplySecurity reads them at these positions.
        menuMenu.Add("Inputs","394","inputs");
        WContextMenu menuInputs = new WContextMenu(menuBar);
        menuInputs.setImageList(imageListSmall);
        menuInputs.Add("Orders","95","orders");
        menuInputs.Add("PriceOffers","148","priceoffers");
        menuMenu.get(0).setSubMenu(menuInputs);
        menuMenu.Add("Outputs","395","outputs");
        menuMenu.Add("Service","",3,"service");        
		menuBar.get(1).setSubMenu(menuMenu);
		
		// ***** Window
		menuBar.Add("Window");    
		WContextMenu menuWindow = new WContextMenu(menuBar);
		menuWindow.setImageList(imageListSmall);
		menuWindow.Add("Cascade","",4,"cascade");		
		menuWindow.Add("Tile Horizontal","",5,"tile_horizontal");
		menuWindow.Add("Tile Vertical","",6,"tile_vertical");
		menuWindow.Add("Fit Active Window","",7,"fit_active_window");
		menuWindow.Add("Close All","",8,"close_all");
		menuWindow.Add(true);		
		menuWindow.Add("Window List");			
		// Position 6, because the separator at 5 counts; this submenu is built with the desktop
		// pane.
		menuWindow.get(6).setSubMenu(new WContextMenu(menuBar,m_pDesktopPane));
		menuBar.get(2).setSubMenu(menuWindow);
		
        // *** Help
        menuBar.Add("Help");          
        WContextMenu menuHelp = new WContextMenu(menuBar);
        menuHelp.setImageList(imageListSmall);
        menuHelp.Add("Help","",9,"help");  
        menuHelp.Add(true);		
        menuHelp.Add("About","",10,"about");  
        menuBar.get(3).setSubMenu(menuHelp);
        
	    return menuBar;    
	}
	
	
	
	
	/// <summary>
	/// called if some menu item selected.
	/// </summary>
	/// <param name="item"></param>
	private void OnMenuItemSelected(WMenuItem item) 
	{
		try{
			// A tag matching no branch, such as inputs, does nothing.
			String id = item.getTag().toString();
			
			if(id.equals("change_language")){
				wfrm_sys_ChangeLanguage frm = new wfrm_sys_ChangeLanguage(m_pSettings);
				frm.setVisible(true);
				frm.dispose();	
				// The language code is read after dispose, so the form must still return it once
				// disposed. Closing the dialog without OK chooses no language.
				if(frm.getDialogResultOK()){
					m_pLanguagePanel.setText("Language: " + frm.getLanguageCode());
				}
			}
			else if(id.equals("change_password")){
				wfrm_sys_ChangePassword frm = new wfrm_sys_ChangePassword(m_pSettings);
				frm.setVisible(true);
				frm.dispose();								
			}
			else if(id.equals("customize_viewstyle")){
				// Internal frames are added to the desktop and maximized before the form is built
				// with that frame and registered as its disposable object.
				_WInternalFrame iFrame = new _WInternalFrame();
				
				JDesktopPane deskPane = m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
				
				wfrm_sys_CustomizeViewStyle frm = new wfrm_sys_CustomizeViewStyle(iFrame,m_pSettings);
				iFrame.setDisposableObject(frm);
				iFrame.add(frm);				
				iFrame.setVisible(true);					
			}
			else if(id.equals("lock_program")){
				LockProgram();				
			}
			else if(id.equals("exit")){
				Dispose();
			}
			// *** Menu items
			else if(id.equals("orders")){
				_WInternalFrame iFrame = new _WInternalFrame();
				
				JDesktopPane deskPane = m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
				
				wfrm_i_Order frm = new wfrm_i_Order(iFrame,m_pSettings);
				iFrame.setDisposableObject(frm);
				iFrame.add(frm);
				iFrame.setVisible(true);	
			}
			else if(id.equals("priceoffers")){
				_WInternalFrame iFrame = new _WInternalFrame();
				
				JDesktopPane deskPane = m_pMainForm.m_pDesktopPane;
				deskPane.add(iFrame);
				deskPane.getDesktopManager().maximizeFrame(iFrame);
				
				wfrm_i_PriceOffer frm = new wfrm_i_PriceOffer(iFrame,m_pSettings);
				iFrame.setDisposableObject(frm);
				iFrame.add(frm);
				iFrame.setVisible(true);	
			}
			else if(id.equals("outputs")){
				// Outputs and Service frames go to maximizeFrame, so they are internal frames
				// themselves; they are shown before being added.
				wfrm_o_Frame t = new wfrm_o_Frame(m_pSettings);
				t.setVisible(true);
				m_pDesktopPane.add(t);
				m_pDesktopPane.getDesktopManager().maximizeFrame(t);
			}
			else if(id.equals("service")){
				wfrm_s_Frame t = new wfrm_s_Frame(m_pSettings);
				t.setVisible(true);
				m_pDesktopPane.add(t);
				m_pDesktopPane.getDesktopManager().maximizeFrame(t);
			}
			// *** Help
			else if(id.equals("help")){
				try{
					// The sun.desktop system property picks the launcher; on Windows, GNOME or a
					// KDE session in the environment a browser is started, otherwise nothing
					// happens.
					String desktop = System.getProperty("sun.desktop");
					
					// Windows
					if ("windows".equals(desktop)) {
						Runtime.getRuntime().exec( new String[]{ 
								"C:\\Program Files\\Internet Explorer\\IEXPLORE.exe", 
								"http://www.vendor.example/redirect.aspx?id=1&lang=" + m_pSettings.getLanguage()
						});
					}
					// Gnome (Linux)
					else if ("gnome".equals(desktop)) {
						Runtime.getRuntime().exec( new String[]{
							"nautilus", 
							"http://www.vendor.example/redirect.aspx?id=1&lang=" + m_pSettings.getLanguage()
						});
					}
					// KDE (Linux)
					else if (System.getenv().toString().toLowerCase().indexOf("desktop_session=kde") > -1) {
						Runtime.getRuntime().exec( new String[]{
							"kfmclient","exec",
							"http://www.vendor.example/redirect.aspx?id=1&lang=" + m_pSettings.getLanguage()
						});
					}
				}
				catch(Exception x){
					// Launch failures are only printed and never reach the error dialog below.
					x.printStackTrace();
				}
			}
			else if(id.equals("about")){			
				wfrm_sys_AboutBox frm = new wfrm_sys_AboutBox(m_pSettings);
				frm.setVisible(true);
				frm.dispose();	
			}
			// *** Windows
			else if(id.equals("cascade")){			
				JInternalFrame[] mdiChilds = m_pDesktopPane.getAllFrames();

				// Get number of non iconized childs.
				int n = mdiChilds.length;
				// Iconified frames are skipped both when counting and when placing.
				for(int i=0;i<mdiChilds.length;i++){
					if(mdiChilds[i].isIcon()){
						n--;
					}
				}

				// Do cascade
				for (int i=0,j=n-1;i < mdiChilds.length;i++){
					if(!mdiChilds[i].isIcon()){
						// j counts down, so with three open frames the first in the array goes to
						// 40,40, then 20,20, then 0,0, each a third of the main window's width and
						// height.
						mdiChilds[i].setBounds(j * 20,j * 20,this.getWidth() / 3,this.getHeight() / 3);
						j--;
					}
				}
			}
			else if(id.equals("tile_horizontal")){			
				JInternalFrame[] mdiChilds = m_pDesktopPane.getAllFrames();

				if(mdiChilds.length > 0){
					// Iconified frames are tiled too; integer division drops the remainder, so a
					// 665-high desktop with 3 frames gives 221 each and leaves 2 pixels unused.
					int height = m_pDesktopPane.getBounds().height / mdiChilds.length;
					int y = 0;

					for(JInternalFrame mdiChild : mdiChilds){

						mdiChild.setBounds(0,y,m_pDesktopPane.getBounds().width,height);
						y += height;
					}
				}
			}
			else if(id.equals("tile_vertical")){			
				JInternalFrame[] mdiChilds = m_pDesktopPane.getAllFrames();

				if(mdiChilds.length > 0){
					// Same split across the width, with the remainder left unused.
					int width = m_pDesktopPane.getBounds().width / mdiChilds.length;
					int x = 0;

					for(JInternalFrame mdiChild : mdiChilds){
						mdiChild.setBounds(x,0,width,m_pDesktopPane.getBounds().height);
						x += width;
					}
				}
			}
			else if(id.equals("fit_active_window")){			
				JInternalFrame[] mdiChilds = m_pDesktopPane.getAllFrames();

				for(int i=0;i<mdiChilds.length;i++){
					JInternalFrame mdiChild = mdiChilds[i];

					// Only the first selected frame is maximized; if none is selected nothing
					// changes.
					if(mdiChild.isSelected()){
						m_pDesktopPane.getDesktopManager().maximizeFrame(mdiChild);							

						break;
					}					
				}
			}
			else if(id.equals("close_all")){			
				JInternalFrame[] mdiChilds = m_pDesktopPane.getAllFrames();

				for(int i=0;i<mdiChilds.length;i++){
					JInternalFrame mdiChild = mdiChilds[i];
					mdiChild.dispose();
				}
			}
		}
		catch(Exception x){
			// Any exception from the branches above is reported through the error form instead of
			// escaping the menu listener.
			wfrm_sys_Error.Show(m_pSettings, x);
		}
	}
	
	
	
	
	/// <summary>
	/// Enables security on/off.
	/// </summary>
	public void ApplySecurity()
	{
		// Enables the bar that InitUI left disabled; the positions below depend on the order in
		// createMenuBar.
		menuBar.setEnabled(true);
		
		WMenuItem file           = menuBar.get(0);
		WMenuItem menu           = menuBar.get(1);
		WMenuItem inputs         = menu.getSubMenu().get(0);
		WMenuItem inputs_order   = inputs.getSubMenu().get(0);
		WMenuItem inputs_priceoffer = inputs.getSubMenu().get(1);
		WMenuItem outputs        = menu.getSubMenu().get(1);
		WMenuItem service        = menu.getSubMenu().get(2);
		
		wclSecurity wSec = new wclSecurity(m_pSettings);

		
		// *** For users who are not regular customers
		if(!wSec.IsRegularCustomer()){						
			
			// Positions 1, 3 and 5 are Change Password, Customize ViewStyle and Lock Program,
			// since separators count.
			file.getSubMenu().get(1).setEnabled(false);
			file.getSubMenu().get(3).setEnabled(false);
			file.getSubMenu().get(5).setEnabled(false);
			inputs.setEnabled(false);
			service.setEnabled(false);
			
			outputs.setEnabled(true);			
		}
		// *** Regular customers
		else{
			DataSet dsSec = wSec.GetPermissions();
			// Requires a Permissions table with at least one row; only its first row is read.
			DataRow drPerm = dsSec.getTables().get("Permissions").getRows().get(0);

			// Inputs
			if (wSec.IsAllowed(drPerm.get("wcl_In_Orders"), 1) || wSec.IsAllowed(drPerm.get("wcl_In_PriceOffers"), 1)){
				inputs.setEnabled(true);
			}
			else{
				inputs.setEnabled(false);							
			}
			if (wSec.IsAllowed(drPerm.get("wcl_In_Orders"), 1)){
				inputs_order.setEnabled(true);
			}
			else{
				inputs_order.setEnabled(false);							
			}
			if (wSec.IsAllowed(drPerm.get("wcl_In_PriceOffers"), 1)){
				inputs_priceoffer.setEnabled(true);
			}
			else{
				inputs_priceoffer.setEnabled(false);							
			}
			
			// Outputs
			if(wSec.IsAllowed(drPerm.get("wcl_Out"),1)){
				outputs.setEnabled(true);							
			}
			else{
				outputs.setEnabled(false);							
			}
			
			// Service
			if(wSec.IsAllowed(drPerm.get("wcl_Service"),1)){
				service.setEnabled(true);							
			}
			else{
				service.setEnabled(false);							
			}
		}
	}
	
	
	
	
	/// <summary>
	/// Refreshes status bar.
	/// </summary>
	public void RefreshStatusBar() 
	{
		// Each call reads current values from settings, so it reflects changes made after login.
		m_pUserPanel.setText("User: " + m_pSettings.getUserFullName());
		m_pConnectionPanel.setText("Connection: " + m_pSettings.getConnectionName());
		m_pLanguagePanel.setText("Language: " + m_pSettings.getLanguage());
	}
	
	
	
	
	/// <summary>
	/// Locks program.
	/// </summary>
	public void LockProgram()
	{
		// The lock panel gets this form and fills the bordered panel's current size.
		m_pLock = new wfrm_sys_LockProgram(m_pSettings,this);
		m_pLock.setSize(m_pPanel.getSize());
		// Adding to CENTER makes the lock panel the center component in place of the desktop pane,
		// which stays a child and is hidden next.
		m_pPanel.add(m_pLock,BorderLayout.CENTER);
		m_pDesktopPane.setVisible(false);
		// The menu is disabled so nothing can be opened while locked.
		menuBar.setEnabled(false);
	}
	
	
	
	
	/// <summary>
	/// Unlocks program.
	/// </summary>
	public void UnLockProgram()
	{
		// Requires an earlier LockProgram call, because m_pLock is removed here.
		m_pDesktopPane.setVisible(true);
		m_pPanel.remove(m_pLock);
		// The desktop pane takes the center back, so it follows the window size again.
		m_pPanel.add(m_pDesktopPane,BorderLayout.CENTER);
		// Lays the panel out again so the swapped center takes effect at once.
		m_pPanel.revalidate();
		menuBar.setEnabled(true);
	}
	
	
	
	
	/// <summary>
	/// Exits main form and program.
	/// </summary>
	public void Exit()
	{
		// Ends the JVM through Dispose, after closing children, logging off and saving the window
		// size.
		Dispose();
	}

}
