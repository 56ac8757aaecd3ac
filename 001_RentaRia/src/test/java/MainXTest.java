/*
 * Runs MainX.main end to end in this process, with the dialogs driven from the test thread. Each
 * test points user.home at its own temp folder and writes a key there, and sometimes
 * wclConnections.xml. It then starts main on a background thread and answers each modal dialog
 * with WaitWindow, Click and ChooseFile. Join waits for main to return once login is done, and the
 * test then reads the main window's status bar, menus or size. The server, the old user.home and
 * the old uncaught-exception handler are set up once per class and put back in Stop.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WMenuBar;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WStatusBar;
import RentaRia.UI.Controls.WStatusBarPanel;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.Wisk.Client.UI.wfrm_sys_ChangePassword;
import RentaRia.Wisk.Client.UI.wfrm_sys_Connection;
import RentaRia.Wisk.Client.UI.wfrm_sys_Connections;
import RentaRia.Wisk.Client.UI.wfrm_sys_Debug;
import RentaRia.Wisk.Client.UI.wfrm_sys_Login;
import RentaRia.Wisk.Client.UI.wfrm_sys_Main;
import RentaRia.Wisk.Client.UI.wfrm_sys_MessageBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * Client start as MainX runs it: connections, login, forced password change, exit and the
 * debug window. MainX.main runs on its own thread against the server stand-in in-process, with user.home
 * a fresh folder per test; its dialogs are pressed from the test thread.
 */
class MainXTest
{
	/**
	 * Shared by all tests: started once in Start and stopped once in Stop.
	 */
	private static WiskServer m_pServer  = null;
	/**
	 * Setup overwrites user.home before every test, so the value from before the class is kept
	 * here for Stop to restore.
	 */
	private static String     m_OldHome  = null;
	private static Thread.UncaughtExceptionHandler m_pOldHandler = null;

	/**
	 * JUnit gives each test a new empty folder, so settings written by one test never show up in
	 * another.
	 */
	@TempDir
	File                      m_pHome;
	private File              m_pKey        = null;
	/**
	 * Taken when the test instance is created, so it holds only windows that existed before this
	 * test; DisposeWindows receives it at each cleanup.
	 */
	private List<Window>      m_pOldWindows = Arrays.asList(Window.getWindows());

	@BeforeAll
	static void Start() throws Exception
	{
		m_OldHome = System.getProperty("user.home");
		m_pOldHandler = Thread.getDefaultUncaughtExceptionHandler();
		m_pServer = WiskServer.Start(0);
	}

	@AfterAll
	static void Stop()
	{
		m_pServer.Stop();
		System.setProperty("user.home",m_OldHome);
		Thread.setDefaultUncaughtExceptionHandler(m_pOldHandler);
	}

	@BeforeEach
	void Setup() throws Exception
	{
		// The client's files under rentaria/wiskclient in the home folder now land in this test's
		// temp folder.
		System.setProperty("user.home",m_pHome.getPath());
		m_pKey = new File(m_pHome,"stand-in.wclkey");
		// The second argument is false here; LogInRightWrongAndAnonymous writes a second key with
		// true, and that key logs in without credentials.
		m_pServer.WriteKey(m_pKey,false);
	}

	/**
	 * Tests also call this between the two starts, so that the next WaitWindow finds the new run's
	 * dialog and not one left from the first run.
	 */
	@AfterEach
	void CloseWindows() throws Exception
	{
		DisposeWindows(m_pOldWindows);
	}

	@Test
	void ConnectionSavedIsReadAtNextStart() throws Exception
	{
		// No wclConnections.xml exists yet, so the first start opens the Connections dialog.
		Thread main = Main();
		wfrm_sys_Connections connections = WaitWindow(wfrm_sys_Connections.class);
		Click(connections,"Add...");
		wfrm_sys_Connection connection = WaitWindow(wfrm_sys_Connection.class);
		// The exact-class filter skips WTextEdit subclasses, so that only a plain WTextEdit gets
		// the description.
		OnEdt(() -> { Find(connection,WTextEdit.class,c -> c.getClass() == WTextEdit.class).setText("Stand-in"); return null; });
		Click(connection,"Load Key");
		// Load Key opens a file chooser, and ChooseFile answers it with the key written in Setup.
		ChooseFile(m_pKey);
		Click(connection,"OK");
		Click(connections,"Save");
		File file = new File(m_pHome,"rentaria/wiskclient/wclConnections.xml");
		// Click only queues the press, so the test polls until Save has written the file before it
		// closes the dialog.
		WaitUntil(() -> file.exists());
		Click(connections,"Close");
		LogIn("Administrator","admin");
		Join(main);

		// Next start: no Connections dialog, the login offers the saved connection.
		CloseWindows();
		main = Main();
		wfrm_sys_Login login = WaitWindow(wfrm_sys_Login.class);
		// The combo shows the description typed on the first run, read back from the saved file.
		assertEquals("Stand-in",OnEdt(() -> Find(login,WComboBox.class,c -> true).getText()));
		LogIn("Administrator","admin");
		Join(main);
	}

	@Test
	void LogInRightWrongAndAnonymous() throws Exception
	{
		File anonymous = new File(m_pHome,"anonymous.wclkey");
		m_pServer.WriteKey(anonymous,true);
		// The keys become connection 1 and connection 2, in this order.
		WriteConnections(m_pKey,anonymous);

		// A wrong password clears the field and keeps the dialog; the right one reaches the main window.
		Thread main = Main();
		LogIn("Administrator","wrong");
		wfrm_sys_Login login = WaitWindow(wfrm_sys_Login.class);
		// The failed login is handled on the event thread after Click returns, so the test polls
		// until field 1, the password, is empty.
		WaitUntil(() -> OnEdt(() -> FindAll(login,WTextEdit.class).get(1).getText().isEmpty()));
		assertTrue(login.isShowing());
		LogIn("Administrator","admin");
		Join(main);
		wfrm_sys_Main frm = WaitWindow(wfrm_sys_Main.class);
		// Panels 1 to 3; the connection text is the lower-case description that WriteConnections
		// takes from the key file name.
		assertEquals(Arrays.asList("User: Administrator","Connection: stand-in","Language: EST"),StatusTexts(frm).subList(1,4));
		assertTrue(Menu(frm,0).getEnabled() && Menu(frm,1).getEnabled() && Menu(frm,2).getEnabled());

		// The anonymous key logs in without credentials and allows only Outputs.
		CloseWindows();
		main = Main();
		wfrm_sys_Login login2 = WaitWindow(wfrm_sys_Login.class);
		// Index 1 is the second connection, the anonymous key; choosing it disables the password
		// field.
		OnEdt(() -> { Find(login2,WComboBox.class,c -> true).setSelectedIndex(1); return null; });
		assertFalse(OnEdt(() -> FindAll(login2,WTextEdit.class).get(1).isEnabled()));
		// OK is pressed with no name and no password filled in.
		Click(login2,"OK");
		Join(main);
		wfrm_sys_Main frm2 = WaitWindow(wfrm_sys_Main.class);
		assertEquals("Connection: anonymous",StatusTexts(frm2).get(2));
		assertFalse(Menu(frm2,0).getEnabled());
		assertTrue(Menu(frm2,1).getEnabled());
		assertFalse(Menu(frm2,2).getEnabled());
	}

	@Test
	void ForcedPasswordChangeThenNewPasswordLogsIn() throws Exception
	{
		// With a connection file already present, main goes straight to the login dialog.
		WriteConnections(m_pKey);
		Thread main = Main();
		LogIn("User2","user2");
		// Logging in as User2 opens the change-password dialog instead of the main window.
		wfrm_sys_ChangePassword frm = WaitWindow(wfrm_sys_ChangePassword.class);
		OnEdt(() -> {
			List<WTextEdit> edits = FindAll(frm,WTextEdit.class);
			edits.get(1).setText("user2");
			edits.get(2).setText("new-pass");
			edits.get(3).setText("new-pass");
			return null;
		});
		Click(frm,"OK");
		// Main does not return until this confirmation box is closed.
		Click(WaitWindow(wfrm_sys_MessageBox.class),"OK");
		Join(main);

		// Next start: the new password logs in and no change is asked for (it would keep main waiting).
		CloseWindows();
		main = Main();
		LogIn("User2","new-pass");
		Join(main);
		// The status bar shows the user's full name, not the login name.
		assertEquals("User: User Two",StatusTexts(WaitWindow(wfrm_sys_Main.class)).get(1));
	}

	@SuppressWarnings("removal")
	@Test
	void ExitWritesWindowSizeUsedAtNextStart() throws Exception
	{
		WriteConnections(m_pKey);
		Thread main = Main();
		LogIn("Administrator","admin");
		Join(main);
		wfrm_sys_Main frm = WaitWindow(wfrm_sys_Main.class);
		OnEdt(() -> { frm.setSize(800,500); return null; });

		// File > Exit runs Dispose, which ends with System.exit: refused here.
		System.setSecurityManager(new SecurityManager(){
			public void checkPermission(Permission p){
			}
			public void checkExit(int status){
				throw new SecurityException("exit " + status);
			}
		});
		try{
			assertThrows(SecurityException.class,() -> OnEdt(() -> { frm.Dispose(); return null; }));
		}
		finally{
			// Cleared in finally, so that a failed assertion does not leave exit blocked for the
			// rest of the JVM.
			System.setSecurityManager(null);
		}
		// The size is written as width;height.
		assertEquals("800;500",Files.readString(new File(m_pHome,"rentaria/wiskclient/wclWndSize.txt").toPath()));

		CloseWindows();
		main = Main();
		LogIn("Administrator","admin");
		Join(main);
		assertEquals(new Dimension(800,500),WaitWindow(wfrm_sys_Main.class).getSize());
	}

	@Test
	void ServerCallShowsInDebugWindow() throws Exception
	{
		WriteConnections(m_pKey);
		// The "debug" argument opens the debug window before the login dialog.
		Thread main = Main("debug");
		wfrm_sys_Debug debug = WaitWindow(wfrm_sys_Debug.class);
		LogIn("Administrator","admin");
		Join(main);
		// The grid holds one row per server call; a login makes three calls, in this order.
		List<String> methods = OnEdt(() -> {
			List<String> names = new ArrayList<String>();
			for(DataRowView dr : Find(debug,WGridControl.class,c -> true).getMainView().getDataSource()){
				names.add(dr.get("MethodName").toString());
			}
			return names;
		});
		assertEquals(Arrays.asList("RentaRia.Wisk.Client.Data.Engine.wclSecurity.LogIn","RentaRia.Wisk.Client.Data.Engine.wclProfile.GetUserProfile",
			"RentaRia.Wisk.Client.Data.Engine.wclSecurity.GetPermissions"),methods);

		// The selected entry saved as XML.
		Click(debug,"Save selected DataSet to XML");
		// The path has no extension; the file is written as debug.xml.
		ChooseFile(new File(m_pHome,"debug"));
		File xml = new File(m_pHome,"debug.xml");
		// Saving runs after the queued click, so the test waits until the closing tag is there and
		// the XML is complete.
		WaitUntil(() -> xml.exists() && Files.readString(xml.toPath()).trim().endsWith("</NewDataSet>"));
		DataSet ds = new DataSet();
		ds.ReadXml(xml.getPath());
		// Row 0 is the LogIn call, the row that is selected without any click.
		assertEquals("RentaRia.Wisk.Client.Data.Engine.wclSecurity.LogIn",ds.getTables().get("Debug").getRows().get(0).get("MethodName"));
	}

	//--- helpers ------------------------------------------------------------------------------------

	/**
	 * Starts MainX.main on its own thread (it waits in the modal dialogs).
	 */
	private static Thread Main(String... args)
	{
		// main blocks in modal dialogs, so it runs on its own thread while the test thread presses
		// them.
		Thread t = new Thread(() -> MainX.main(args));
		t.start();
		return t;
	}

	private static void Join(Thread main) throws Exception
	{
		// The 30-second limit turns a hang into a failure; a dialog left unanswered would
		// otherwise block the run.
		main.join(30000);
		assertFalse(main.isAlive(),"MainX.main did not finish");
	}

	/**
	 * Fills the login dialog that is showing and presses OK.
	 */
	private static void LogIn(String name,String password) throws Exception
	{
		wfrm_sys_Login login = WaitWindow(wfrm_sys_Login.class);
		OnEdt(() -> {
			// Field 0 is the user name and field 1 the password.
			List<WTextEdit> edits = FindAll(login,WTextEdit.class);
			edits.get(0).setText(name);
			edits.get(1).setText(password);
			return null;
		});
		Click(login,"OK");
	}

	/**
	 * Writes wclConnections.xml as the Connections dialog saves it, one connection per key (named as the file).
	 */
	private void WriteConnections(File... keys) throws Exception
	{
		// The columns and types must match what the client reads: an int Index, a text Description
		// and the key bytes.
		DataSet ds = new DataSet();
		DataTable dt = ds.getTables().Add("Connections");
		dt.getColumns().Add("Index",int.class);
		dt.getColumns().Add("Description");
		dt.getColumns().Add("WiskClientKey",byte[].class);
		for(int i=0;i<keys.length;i++){
			DataRow dr = dt.NewRow();
			dr.set("Index",i + 1);
			// "anonymous.wclkey" becomes the description "anonymous".
			dr.set("Description",keys[i].getName().replace(".wclkey",""));
			dr.set("WiskClientKey",Files.readAllBytes(keys[i].toPath()));
			dt.getRows().Add(dr);
		}
		File dir = new File(m_pHome,"rentaria/wiskclient");
		// A fresh home has no client folder, so it is created before writing.
		dir.mkdirs();
		ds.WriteXml(new File(dir,"wclConnections.xml").getPath());
	}

	private static List<String> StatusTexts(wfrm_sys_Main frm) throws Exception
	{
		return OnEdt(() -> {
			List<String> texts = new ArrayList<String>();
			// Panels are collected in order, including panel 0, which the tests skip.
			for(WStatusBarPanel panel : Find(frm,WStatusBar.class,c -> true).getPanels()){
				texts.add(panel.getText());
			}
			return texts;
		});
	}

	/**
	 * Gets the item of the Menu menu: 0 Inputs, 1 Outputs, 2 Service.
	 */
	private static WMenuItem Menu(wfrm_sys_Main frm,int index) throws Exception
	{
		// Item 1 of the menu bar is the Menu menu; its submenu holds the items the tests index.
		return OnEdt(() -> Find(frm,WMenuBar.class,c -> true).get(1).getSubMenu().get(index));
	}

	/**
	 * Presses the WButton with the text (found later on the event thread: modal dialogs may follow).
	 */
	private static void Click(Container parent,String text)
	{
		// Later does not wait for the press. A press that opens a modal dialog only returns once
		// that dialog closes, so waiting here would block the thread that must press the dialog.
		Later(() -> Press(Find(parent,WButton.class,b -> text.equals(b.getText()))));
	}
}
