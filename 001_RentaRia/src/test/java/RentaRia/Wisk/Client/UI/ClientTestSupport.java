package RentaRia.Wisk.Client.UI;

import static org.junit.jupiter.api.Assertions.assertTrue;

import RentaRia.Data.DataRow;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WText;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import stubs.WiskServer;

/**
 * What the GUI tests share: running on the event thread, waiting, finding windows and components, pressing
 * buttons and the mouse, the file chooser, the server stand-in, settings logged in against it and the main window.
 */
public class ClientTestSupport
{
	private static String m_OldHome = null;

	static{
		// MouseEvent's class set-up takes the AWT lock. Done here, before a window shows, so the event
		// thread and the X event thread can't wait on each other for it.
		MouseEvent.getMouseModifiersText(0);
	}

	/**
	 * Work for the event thread that gives nothing back.
	 */
	public interface EdtAction
	{
		void run() throws Exception;
	}

	/**
	 * Runs the task on the event thread and waits; what it throws is thrown here.
	 */
	public static <T> T OnEdt(Callable<T> task) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try{
				result.set(task.call());
			}
			catch(Exception x){
				error.set(x);
			}
		});
		if(error.get() != null){
			throw error.get();
		}
		return result.get();
	}

	/**
	 * Runs the work on the event thread and waits; what it throws is thrown here.
	 */
	public static void OnEdt(EdtAction action) throws Exception
	{
		OnEdt(() -> { action.run(); return null; });
	}

	/**
	 * Runs the work later on the event thread (modal dialogs it opens do not block the test).
	 */
	public static void Later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Waits until the condition holds, 20 seconds at the most.
	 */
	public static void WaitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while(!condition.call()){
			assertTrue(System.currentTimeMillis() < end,"timed out");
			Thread.sleep(100);
		}
	}

	/**
	 * Waits for a showing window of the type.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T WaitWindow(Class<T> type) throws Exception
	{
		AtomicReference<T> window = new AtomicReference<T>();
		WaitUntil(() -> {
			for(Window w : Window.getWindows()){
				if(type.isInstance(w) && w.isShowing()){
					window.set((T)w);
				}
			}
			return window.get() != null;
		});
		return window.get();
	}

	/**
	 * Gets the components of the type under the parent, in the order they were added.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> FindAll(Container parent,Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for(Component c : parent.getComponents()){
			if(type.isInstance(c)){
				found.add((T)c);
			}
			if(c instanceof Container){
				found.addAll(FindAll((Container)c,type));
			}
		}
		return found;
	}

	/**
	 * Gets the first component of the type under the parent that matches.
	 */
	public static <T extends Component> T Find(Container parent,Class<T> type,Predicate<T> match)
	{
		for(T c : FindAll(parent,type)){
			if(match.test(c)){
				return c;
			}
		}
		return null;
	}

	/**
	 * Shows the component in a new window of the size.
	 */
	public static JFrame Show(Component c,int width,int height)
	{
		JFrame f = new JFrame();
		f.add(c);
		f.setSize(width,height);
		f.setVisible(true);
		return f;
	}

	/**
	 * On the event thread: disposes the internal frames of the desktops, then every window not in the list.
	 */
	public static void DisposeWindows(List<Window> oldWindows,JDesktopPane... desktops) throws Exception
	{
		OnEdt(() -> {
			for(JDesktopPane desktop : desktops){
				for(JInternalFrame f : desktop.getAllFrames()){
					f.dispose();
				}
			}
			for(Window w : Window.getWindows()){
				if(!oldWindows.contains(w)){
					w.dispose();
				}
			}
		});
	}

	/**
	 * Dispatches a left button mouse event to the component.
	 */
	public static void Mouse(Component c,int id,int modifiers,int clickCount,int x,int y)
	{
		c.dispatchEvent(new MouseEvent(c,id,System.currentTimeMillis(),modifiers,x,y,clickCount,false,MouseEvent.BUTTON1));
	}

	/**
	 * Moves the mouse onto the point of the component, presses and releases the left button there.
	 */
	public static void Click(Component c,int x,int y)
	{
		c.dispatchEvent(new MouseEvent(c,MouseEvent.MOUSE_MOVED,System.currentTimeMillis(),0,x,y,0,false));
		Mouse(c,MouseEvent.MOUSE_PRESSED,MouseEvent.BUTTON1_DOWN_MASK,1,x,y);
		Mouse(c,MouseEvent.MOUSE_RELEASED,0,1,x,y);
	}

	/**
	 * Presses and releases the left button in the middle of the area of the component (an outlook bar item).
	 */
	public static void ClickMiddle(Component c,Rectangle r)
	{
		Mouse(c,MouseEvent.MOUSE_PRESSED,MouseEvent.BUTTON1_DOWN_MASK,1,r.x + r.width / 2,r.y + r.height / 2);
		Mouse(c,MouseEvent.MOUSE_RELEASED,0,1,r.x + r.width / 2,r.y + r.height / 2);
	}

	/**
	 * Presses a WButton as a mouse click does.
	 */
	public static void Press(WButton button)
	{
		Click(button,5,5);
	}

	/**
	 * Presses a WButton as a mouse click does, later on the event thread (modal dialogs may follow).
	 */
	public static void PressLater(WButton button)
	{
		Later(() -> Press(button));
	}

	/**
	 * Fills the file chooser that opens with the file and presses its approve button.
	 */
	public static void ChooseFile(File file) throws Exception
	{
		AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
		WaitUntil(() -> OnEdt(() -> {
			for(Window w : Window.getWindows()){
				if(w.isShowing() && Find(w,JFileChooser.class,c -> true) != null){
					chooser.set(Find(w,JFileChooser.class,c -> true));
				}
			}
			return chooser.get() != null;
		}));
		OnEdt(() -> { chooser.get().setSelectedFile(file); chooser.get().approveSelection(); });
	}

	/**
	 * Points user.home at the folder (the client's working files go there) and starts the server stand-in.
	 */
	public static WiskServer StartServer(File home) throws Exception
	{
		m_OldHome = System.getProperty("user.home");
		System.setProperty("user.home",home.getPath());
		return WiskServer.Start(0);
	}

	/**
	 * Stops the server stand-in and gives user.home back.
	 */
	public static void StopServer(WiskServer server)
	{
		server.Stop();
		System.setProperty("user.home",m_OldHome);
	}

	/**
	 * Opens a main window with the settings (its desktop takes the forms); gets the main window it stands in for.
	 */
	public static wfrm_sys_Main ShowMain(wclSettings settings) throws Exception
	{
		wfrm_sys_Main oldMain = wfrm_sys_Main.m_pMainForm;
		OnEdt(() -> new wfrm_sys_Main(settings).setVisible(true));
		return oldMain;
	}

	/**
	 * Disposes the main window and puts the one it stood in for back.
	 */
	public static void CloseMain(wfrm_sys_Main oldMain) throws Exception
	{
		OnEdt(() -> { wfrm_sys_Main.m_pMainForm.dispose(); wfrm_sys_Main.m_pMainForm = oldMain; });
	}

	/**
	 * Writes the server stand-in's key to home/test.wclkey and gets its bytes, as a key file is loaded.
	 */
	public static byte[] WriteKey(WiskServer server,File home) throws Exception
	{
		File key = new File(home,"test.wclkey");
		server.WriteKey(key,false);
		return Files.readAllBytes(key.toPath());
	}

	/**
	 * Settings as wfrm_sys_Login has them before the login: working folder, texts (est) and the key.
	 */
	public static wclSettings Settings(File home,byte[] key) throws Exception
	{
		wclSettings settings = new wclSettings();
		settings.setWorkingPath(home.getPath());
		settings.setWText(new WText(ClientTestSupport.class.getClassLoader().getResourceAsStream("WText.xml"),"est"));
		settings.setWiskClientKey(key);
		return settings;
	}

	/**
	 * Logs in as wfrm_sys_Login does: the settings get the session ID; gets the user's row.
	 */
	public static DataRow OpenSession(wclSettings settings,String name,String password) throws Exception
	{
		DataRow dr = new wclSecurity(settings).LogIn(name,password).getTables().get(0).getRows().get(0);
		settings.setSessionID(dr.get("SessionID").toString());
		return dr;
	}

	/**
	 * Settings with the key, logged in as Administrator: a session of their own.
	 */
	public static wclSettings AdminSettings(File home,byte[] key) throws Exception
	{
		wclSettings settings = Settings(home,key);
		OpenSession(settings,"Administrator","admin");
		return settings;
	}
}
