/*
 * Exercises the File, Window and Service menus of main windows that each test opens itself, logged
 * in as a real user against a WiskServer started in-process. LogIn builds settings from the client
 * key and opens a session. OpenMain shows the main window and applies security. Menu picks a
 * submenu item through the menu bar and waits for the internal frame it puts on the desktop.
 * Several tests log in more than once to check that what one session saved, such as the view
 * style, a company person or a user's permissions, comes back in the next one. Windows created
 * during a test and the shared view style are reset after each test.
 */
package RentaRia.Wisk.Client.UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WMenuBar;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WStatusBar;
import RentaRia.UI.Controls.WStatusBarPanel;
import RentaRia.UI.Controls.WTabBar;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wclUserProfile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * File, Window and Service menus of the main window against the server stand-in in-process.
 */
class wfrm_sys_ServiceTest
{
	@TempDir
	static File m_pHome;

	private static WiskServer    m_pServer   = null;
	/**
	 * The client key is written once in Start, and every LogIn builds fresh settings from it.
	 */
	private static byte[]        m_pKey      = null;
	/**
	 * The value of wfrm_sys_Main.m_pMainForm at start; Stop writes it back after the tests have
	 * created main windows of their own.
	 */
	private static wfrm_sys_Main m_pOldMain  = null;
	private List<Window>         m_pOldWindows = Arrays.asList(Window.getWindows());
	/**
	 * Desktop panes of the main windows opened in the current test, so that CloseWindows can pass
	 * them all to DisposeWindows.
	 */
	private List<JDesktopPane>   m_pDesktops = new ArrayList<JDesktopPane>();

	@BeforeAll
	static void Start() throws Exception
	{
		// The server starts first, because WriteKey needs it running.
		m_pServer = WiskServer.Start(0);
		m_pKey = WriteKey(m_pServer,m_pHome);
		m_pOldMain = wfrm_sys_Main.m_pMainForm;
	}

	@AfterAll
	static void Stop() throws Exception
	{
		wfrm_sys_Main.m_pMainForm = m_pOldMain;
		m_pServer.Stop();
	}

	@AfterEach
	void CloseWindows() throws Exception
	{
		DisposeWindows(m_pOldWindows,m_pDesktops.toArray(new JDesktopPane[0]));
		// The view style is a single static object that the tests change, so it is put back to its
		// default after each test.
		OnEdt(() -> ViewStyle.getstaticViewStyle().RestoreDefault());
	}

	@Test
	void ChangeLanguageSwitchesOpenFormsAndStatusBar() throws Exception
	{
		wclSettings settings = LogIn("Administrator","admin");
		wfrm_sys_Main main = OpenMain(settings);
		wfrm_s_Frame service = Menu(main,1,2,wfrm_s_Frame.class);
		// Found by text ID rather than by caption, because the caption is what changes with the
		// language.
		WButton save = OnEdt(() -> Find(service,WButton.class,b -> b.getTextID().equals("1131")));
		assertEquals("Salvesta",save.getText());

		// Menu 0, item 0 brings up the language dialog; it is posted with Later because the dialog
		// is waited for next.
		Later(() -> MenuBar(main).MenuItemSelected(MenuBar(main).get(0).getSubMenu().get(0)));
		wfrm_sys_ChangeLanguage dlg = WaitWindow(wfrm_sys_ChangeLanguage.class);
		// The ENG entry is chosen by its tag, and OK is pressed in the same event-thread call.
		OnEdt(() -> { Find(dlg,WComboBox.class,c -> true).SelectItemByTag("ENG"); Press(Find(dlg,WButton.class,b -> b.getText().equals("OK"))); return null; });
		WaitUntil(() -> !dlg.isVisible());

		// The button built before the switch now reads Save, the settings hold ENG, and status bar
		// panel 3 shows the language.
		assertEquals("Save",OnEdt(() -> save.getText()));
		assertEquals("ENG",settings.getLanguage());
		assertEquals("Language: ENG",OnEdt(() -> StatusPanel(main,3)));
	}

	@Test
	void ViewStyleSavedToProfileComesBackAtNextLogin() throws Exception
	{
		Color color = new Color(153,255,153);
		wfrm_sys_Main main = OpenMain(LogIn("Administrator","admin"));
		Later(() -> MenuBar(main).MenuItemSelected(MenuBar(main).get(0).getSubMenu().get(3)));
		wfrm_sys_CustomizeViewStyle frm = WaitFind(main,wfrm_sys_CustomizeViewStyle.class);
		OnEdt(() -> {
			// The colour as the grid's colour picker sets it.
			ViewStyle.getstaticViewStyle().setFormColor(color);
			// Save stores the colour in the profile, then Restore Default resets the live style,
			// so the check below shows the colour is gone from memory and has to come back from
			// the server.
			Press(Find(frm,WButton.class,b -> b.getText().equals("Save")));
			Press(Find(frm,WButton.class,b -> b.getText().equals("Restore Default")));
			return null;
		});
		assertFalse(color.equals(ViewStyle.getstaticViewStyle().getFormColor()));

		// Next login, as MainX applies the profile.
		DataSet ds = new wclUserProfile(LogIn("Administrator","admin")).GetUserProfile("ViewStyle");
		// The stored style is the ObjData bytes of the first Detail row, loaded as XML into the
		// shared style.
		ViewStyle.getstaticViewStyle().LoadFromXml((byte[])ds.getTables().get("Detail").getRows().get(0).get("ObjData"));
		assertEquals(color,ViewStyle.getstaticViewStyle().getFormColor());
	}

	@Test
	void LockUnlocksOnlyWithTheRightPasswordAndDesktopFollowsTheWindowAgain() throws Exception
	{
		wfrm_sys_Main main = OpenMain(LogIn("Administrator","admin"));
		Later(() -> MenuBar(main).MenuItemSelected(MenuBar(main).get(0).getSubMenu().get(5)));
		wfrm_sys_LockProgram lock = WaitFind(main,wfrm_sys_LockProgram.class);
		WButton unlock = OnEdt(() -> Find(lock,WButton.class,b -> b.getText().equals("UnLock")));
		WTextEdit password = OnEdt(() -> Find(lock,WTextEdit.class,t -> true));
		// Locking hides the desktop.
		assertFalse(main.m_pDesktopPane.isVisible());

		// An empty password and then a wrong one both leave the desktop hidden and the lock panel
		// still attached.
		OnEdt(() -> { Press(unlock); password.setText("wrong"); Press(unlock); return null; });
		assertFalse(main.m_pDesktopPane.isVisible());
		assertNotNull(lock.getParent());

		// The right password shows the desktop and detaches the lock panel, which getParent being
		// null confirms.
		OnEdt(() -> { password.setText("admin"); Press(unlock); return null; });
		assertTrue(main.m_pDesktopPane.isVisible());
		assertNull(lock.getParent());

		// Growing the window by 100 × 60 pixels must make the desktop fill its panel again.
		OnEdt(() -> { main.setSize(main.getWidth() + 100,main.getHeight() + 60); return null; });
		WaitUntil(() -> OnEdt(() -> {
			main.validate();
			Container panel = main.m_pDesktopPane.getParent();
			// The desktop's width must equal the panel's width less its left and right insets;
			// 1124 with insets of 2 and 2 gives 1120.
			return main.m_pDesktopPane.getWidth() == panel.getWidth() - panel.getInsets().left - panel.getInsets().right;
		}));
	}

	@Test
	void WindowMenuTilesVerticallyAndClosesAll() throws Exception
	{
		wfrm_sys_Main main = OpenMain(LogIn("Administrator","admin"));
		List<Rectangle> bounds = new ArrayList<Rectangle>();
		Rectangle desktop = OnEdt(() -> {
			main.validate();
			// Two plain frames are added, then menu 2, item 2 tiles them in the same event-thread
			// call, so the bounds read afterwards are the tiled ones.
			for(int i=0;i<2;i++){
				JInternalFrame f = new JInternalFrame("f" + i);
				f.setVisible(true);
				main.m_pDesktopPane.add(f);
			}
			MenuBar(main).MenuItemSelected(MenuBar(main).get(2).getSubMenu().get(2));
			for(JInternalFrame f : main.m_pDesktopPane.getAllFrames()){
				bounds.add(f.getBounds());
			}
			return main.m_pDesktopPane.getBounds();
		});
		// Two frames side by side, each half the desktop width by integer division and full
		// height; a desktop 1001 wide gives 500.
		int width = desktop.width / 2;
		assertTrue(bounds.contains(new Rectangle(0,0,width,desktop.height)),bounds.toString());
		assertTrue(bounds.contains(new Rectangle(width,0,width,desktop.height)),bounds.toString());

		// Menu 2, item 4 must leave the desktop with no frames at all.
		OnEdt(() -> { MenuBar(main).MenuItemSelected(MenuBar(main).get(2).getSubMenu().get(4)); return null; });
		assertEquals(0,main.m_pDesktopPane.getAllFrames().length);
	}

	@Test
	void CompanyPersonAddedIsThereAfterReload() throws Exception
	{
		wfrm_sys_Main main = OpenMain(LogIn("Administrator","admin"));
		wfrm_s_Frame service = Menu(main,1,2,wfrm_s_Frame.class);
		WGridControl grid = OnEdt(() -> Find(Find(service,wfrm_s_CompanyMain.class,c -> true),WGridControl.class,g -> true));
		OnEdt(() -> {
			// Typed into the grid's new item row, then Enter through its cells.
			grid.getMainView().getActiveRow().set("PersonName","Test Person");
			grid.getMainView().getActiveRow().set("Title","Auditor");
			// One Enter per column walks the new item row through all its cells so the row is
			// committed; the frame is disposed right after.
			for(int i=0;i<grid.getMainView().getColumns().getCount();i++){
				grid.dispatchEvent(new KeyEvent(grid,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,KeyEvent.VK_ENTER,'\n'));
			}
			service.dispose();
			return null;
		});

		// A new frame from the same menu item reads the persons again, and the added name must be
		// among them.
		wfrm_s_Frame service2 = Menu(main,1,2,wfrm_s_Frame.class);
		DataView persons = OnEdt(() -> Find(Find(service2,wfrm_s_CompanyMain.class,c -> true),WGridControl.class,g -> true).getMainView().getDataSource());
		assertTrue(Values(persons,"PersonName").contains("Test Person"),Values(persons,"PersonName").toString());
	}

	@Test
	void UserAddedWithOnePermissionSeesOnlyThatMenu() throws Exception
	{
		wfrm_sys_Main main = OpenMain(LogIn("Administrator","admin"));
		wfrm_s_Frame service = Menu(main,1,2,wfrm_s_Frame.class);
		wfrm_s_Admin admin = OnEdt(() -> {
			WTabBar tabs = Find(service,WTabBar.class,t -> true);
			// Tab 1 holds the admin panel, which is searched for after selecting it.
			tabs.setSelectedTab(tabs.getTabs().get(1));
			return Find(service,wfrm_s_Admin.class,a -> true);
		});

		// New user.
		Later(() -> Press(Find(admin,WButton.class,b -> b.getTextID().equals("421"))));
		wfrm_s_Admin_User dlg = WaitWindow(wfrm_s_Admin_User.class);
		OnEdt(() -> {
			List<WTextEdit> edits = FindAll(dlg,WTextEdit.class);
			// The six values go into the dialog's text edits in component order, one of them
			// empty; the button with text ID 1131 then saves.
			String[] values = {"Otto Outputs","Reads lists","","otto","otto1","otto1"};
			for(int i=0;i<values.length;i++){
				edits.get(i).setText(values[i]);
			}
			Press(Find(dlg,WButton.class,b -> b.getTextID().equals("1131")));
			return null;
		});
		WaitUntil(() -> !dlg.isVisible());

		// Select the user, check the Outputs node, close the frame (saves the tree).
		WGridControl users = OnEdt(() -> Find(admin,WGridControl.class,g -> true));
		// Presses Down at most five times until the active user row's login name is otto.
		for(int i=0;i<5 && !"otto".equals(OnEdt(() -> users.getMainView().getActiveRow().get("LOGINNAME").toString()));i++){
			OnEdt(() -> { users.dispatchEvent(new KeyEvent(users,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,KeyEvent.VK_DOWN,KeyEvent.CHAR_UNDEFINED)); return null; });
		}
		OnEdt(() -> {
			JTree tree = Find(admin,JTree.class,t -> true);
			// Child 1 of the tree root is taken as the outputs node; its tag's second element must
			// be wcl_Out, which confirms the node before it is clicked.
			_CheckNode outputs = (_CheckNode)((_CheckNode)tree.getModel().getRoot()).getChildAt(1);
			assertEquals("wcl_Out",((Object[])outputs.getTag())[1]);
			Rectangle r = tree.getRowBounds(tree.getRowForPath(new TreePath(outputs.getPath())));
			// A single click 5 pixels into the node's row and at half its height toggles its check
			// box.
			tree.dispatchEvent(new MouseEvent(tree,MouseEvent.MOUSE_CLICKED,System.currentTimeMillis(),0,r.x + 5,r.y + r.height / 2,1,false,MouseEvent.BUTTON1));
			service.dispose();
			return null;
		});

		// That user's next login.
		wfrm_sys_Main otto = OpenMain(LogIn("otto","otto1"));
		WMenuItem menu = OnEdt(() -> MenuBar(otto).get(1));
		// With only that node checked, menu 1 has item 1 enabled and items 0 and 2 disabled.
		assertFalse(menu.getSubMenu().get(0).getEnabled());
		assertTrue(menu.getSubMenu().get(1).getEnabled());
		assertFalse(menu.getSubMenu().get(2).getEnabled());
	}

	//--- Helpers -----------------------------------------------------------------------------------

	/**
	 * Logs in as wfrm_sys_Login does.
	 */
	private static wclSettings LogIn(String name,String password) throws Exception
	{
		wclSettings settings = Settings(m_pHome,m_pKey);
		// OpenSession opens a session for the name and password and returns a row; its UserName
		// and Language fill the settings, and the text table is switched to that language before
		// any form is built.
		DataRow dr = OpenSession(settings,name,password);
		settings.setUserFullName(dr.get("UserName").toString());
		settings.setLanguage(dr.get("Language").toString());
		settings.getWText().ChangeLanguage(settings.getLanguage());
		return settings;
	}

	/**
	 * Opens the main window as MainX does after login.
	 */
	private wfrm_sys_Main OpenMain(wclSettings settings) throws Exception
	{
		wfrm_sys_Main main = OnEdt(() -> {
			// The status bar is refreshed and security is applied after the window is shown, so
			// menu items follow the logged-in user's permissions.
			wfrm_sys_Main m = new wfrm_sys_Main(settings);
			m.setVisible(true);
			m.RefreshStatusBar();
			m.ApplySecurity();
			return m;
		});
		// Remembered so that CloseWindows clears this desktop too.
		m_pDesktops.add(main.m_pDesktopPane);
		return main;
	}

	/**
	 * Picks a submenu item of the menu bar and waits for the internal frame it opens.
	 */
	private static <T extends JInternalFrame> T Menu(wfrm_sys_Main main,int menu,int item,Class<T> frame) throws Exception
	{
		// Posted with Later, because the item opens a frame that WaitFind then looks for on the
		// desktop.
		Later(() -> MenuBar(main).MenuItemSelected(MenuBar(main).get(menu).getSubMenu().get(item)));
		return WaitFind(main.m_pDesktopPane,frame);
	}

	private static WMenuBar MenuBar(wfrm_sys_Main main)
	{
		return Find(main.getContentPane(),WMenuBar.class,m -> true);
	}

	private static String StatusPanel(wfrm_sys_Main main,int index)
	{
		int i = 0;
		for(WStatusBarPanel panel : Find(main.getContentPane(),WStatusBar.class,s -> true).getPanels()){
			// Walks the panels in order and returns the text of the panel at the index, or null
			// when there are fewer panels.
			if(i++ == index){
				return panel.getText();
			}
		}
		return null;
	}

	private static List<String> Values(DataView dv,String column)
	{
		List<String> retVal = new ArrayList<String>();
		for(int i=0;i<dv.getCount();i++){
			// String.valueOf turns a null cell into the text null, so the list never holds null.
			retVal.add(String.valueOf(dv.get(i).get(column)));
		}
		return retVal;
	}

	private static <T extends Component> T WaitFind(Container parent,Class<T> type) throws Exception
	{
		AtomicReference<T> found = new AtomicReference<T>();
		// Polls Find on the event thread until it returns a component of the type, and keeps the
		// last hit.
		WaitUntil(() -> { found.set(OnEdt(() -> Find(parent,type,c -> true))); return found.get() != null; });
		return found.get();
	}
}
