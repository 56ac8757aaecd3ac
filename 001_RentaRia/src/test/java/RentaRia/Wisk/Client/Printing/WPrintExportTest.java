package RentaRia.Wisk.Client.Printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WText;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.UI.wfrm_o_Order;
import RentaRia.Wisk.Client.UI.wfrm_o_PriceList_Search;
import RentaRia.Wisk.Client.UI.wfrm_sys_Error;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * Print/export (C23), mail (C24) and the error report (C25) as the forms' toolbars and the error dialog
 * run them: against the server stand-in in-process and GreenMail on port 25, dialogs pressed from the test thread.
 */
class WPrintExportTest
{
	@RegisterExtension
	static GreenMailExtension m_pGreenMail = new GreenMailExtension(new ServerSetup(25,"127.0.0.1",ServerSetup.PROTOCOL_SMTP));

	@TempDir
	static File m_pHome;

	private static WiskServer  m_pServer    = null;
	private static wclSettings m_pSettings  = null;
	private static String      m_OldHome    = null;
	private List<Window>       m_pOldWindows = null;

	@BeforeAll
	static void Start() throws Exception
	{
		m_OldHome = System.getProperty("user.home");
		System.setProperty("user.home",m_pHome.getPath());
		m_pServer = WiskServer.Start(0);
		File key = new File(m_pHome,"test.wclkey");
		m_pServer.WriteKey(key,false);

		// Logged in as wfrm_sys_Login does it.
		m_pSettings = new wclSettings();
		m_pSettings.setWorkingPath(m_pHome.getPath());
		m_pSettings.setWText(new WText(WPrintExportTest.class.getClassLoader().getResourceAsStream("WText.xml"),"est"));
		m_pSettings.setWiskClientKey(Files.readAllBytes(key.toPath()));
		DataRow dr = new wclSecurity(m_pSettings).LogIn("Administrator","admin").getTables().get(0).getRows().get(0);
		m_pSettings.setSessionID(dr.get("SessionID").toString());
		m_pSettings.setUserEmail(dr.get("Email").toString());
	}

	@AfterAll
	static void Stop()
	{
		m_pServer.Stop();
		System.setProperty("user.home",m_OldHome);
	}

	@BeforeEach
	void RememberWindows()
	{
		m_pOldWindows = Arrays.asList(Window.getWindows());
	}

	@AfterEach
	void CloseWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for(Window w : Window.getWindows()){
				if(!m_pOldWindows.contains(w)){
					w.dispose();
				}
			}
		});
	}

	@Test
	void ListExportedAsCsvWritesTheGridRows() throws Exception
	{
		WFrame frame = OnEdt(() -> {
			WFrame f = new WFrame();
			f.setForm(new wfrm_o_PriceList_Search(m_pSettings,f));
			Show(f);
			return f;
		});
		OnEdt(() -> { Find(frame,WTextEdit.class,c -> true).setText("SCR"); return null; });
		Click(Find(frame,WButton.class,b -> "787".equals(b.getTextID())));
		WToolBar toolBar = WaitToolBar(frame);

		// A dot in a folder name must not keep the extension off.
		File file = new File(m_pHome,"exports.2024/pricelist");
		file.getParentFile().mkdirs();
		Choose(toolBar,"exportfile",4);
		ChooseFile(file);
		Click(Find(WaitWindow(wfrm_export_Text_options.class),WButton.class,b -> true));

		File csv = new File(file.getPath() + ".csv");
		WaitUntil(() -> csv.length() > 0);
		List<String> lines = Files.readAllLines(csv.toPath(),StandardCharsets.UTF_8);
		DataView dv = OnEdt(() -> Find(frame,WGridControl.class,c -> true).getMainView().getDataSource());
		assertEquals(2,dv.getCount());
		assertEquals(dv.getCount(),lines.size());
		int i = 0;
		for(DataRowView dr : dv){
			assertTrue(lines.get(i++).startsWith("\"" + dr.get("KOOD") + "\",\"" + dr.get("TRKOOD") + "\""),lines.toString());
		}
	}

	@Test
	void DocumentExportedAsPdfHoldsTheReportRows() throws Exception
	{
		WToolBar toolBar = OpenOrder();
		File file = new File(m_pHome,"order");
		Choose(toolBar,"exportfile",0);
		ChooseFile(file);

		File pdf = new File(file.getPath() + ".pdf");
		WaitUntil(() -> pdf.length() > 0);
		try(PDDocument doc = Loader.loadPDF(pdf)){
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text.contains("wc_order.rpt") && text.contains("T000001"),text);
			assertTrue(text.contains("Claw hammer 300 g") && text.contains("Wood screw 4x40 (200 pcs)"),text);
		}
	}

	@Test
	void ReportMailedAsXlsArrivesWithItsAttachment() throws Exception
	{
		WToolBar toolBar = OpenOrder();
		Choose(toolBar,"exportmail",1);
		wfrm_SendMail frm = WaitWindow(wfrm_SendMail.class);
		OnEdt(() -> { frm.setTo("buyer@example.test"); frm.setSubject("Order T000001"); return null; });
		Click(Find(frm,WButton.class,b -> "1182".equals(b.getTextID())));

		assertTrue(m_pGreenMail.waitForIncomingEmail(15000,1));
		MimeMessage msg = m_pGreenMail.getReceivedMessages()[0];
		assertEquals("Order T000001",msg.getSubject());
		assertEquals("admin@example-trading.test",msg.getFrom()[0].toString());
		Part attachment = null;
		Multipart parts = (Multipart)msg.getContent();
		for(int i=0;i<parts.getCount();i++){
			if("export.xls".equals(parts.getBodyPart(i).getFileName())){
				attachment = parts.getBodyPart(i);
			}
		}
		String text = new String(attachment.getInputStream().readAllBytes(),StandardCharsets.UTF_8);
		assertTrue(text.contains("Claw hammer 300 g"),text);
	}

	@Test
	void ErrorDialogSendDeliversTheReport() throws Exception
	{
		SwingUtilities.invokeLater(() -> wfrm_sys_Error.Show(m_pSettings,new Exception("Report of a test failure")));
		Click(Find(WaitWindow(wfrm_sys_Error.class),WButton.class,b -> "Send".equals(b.getText())));

		assertTrue(m_pGreenMail.waitForIncomingEmail(15000,1));
		MimeMessage msg = m_pGreenMail.getReceivedMessages()[0];
		assertEquals("errors@vendor.example",msg.getAllRecipients()[0].toString());
		assertEquals("Wisk Client error report:",msg.getSubject());
		assertTrue(msg.getContent().toString().contains("Report of a test failure"));
	}

	//--- helpers ------------------------------------------------------------------------------------

	/**
	 * Opens order T000001 in o_Order as the order list's double click does and waits for its data.
	 */
	private WToolBar OpenOrder() throws Exception
	{
		JInternalFrame iFrame = OnEdt(() -> {
			JFrame f = new JFrame();
			JDesktopPane desktop = new JDesktopPane();
			f.setContentPane(desktop);
			JInternalFrame i = new JInternalFrame();
			desktop.add(i);
			i.add(new wfrm_o_Order(i,m_pSettings,"1"));
			i.setBounds(0,0,1000,700);
			i.setVisible(true);
			f.setSize(1024,768);
			f.setVisible(true);
			return i;
		});
		return WaitToolBar(iFrame);
	}

	private static void Show(Component c)
	{
		JFrame f = new JFrame();
		f.add(c);
		f.setSize(1024,768);
		f.setVisible(true);
	}

	/**
	 * Waits until the toolbar in the container is enabled (the form's data has arrived).
	 */
	private static WToolBar WaitToolBar(Container c) throws Exception
	{
		WToolBar toolBar = OnEdt(() -> Find(c,WToolBar.class,t -> true));
		WaitUntil(() -> OnEdt(() -> toolBar.isEnabled()));
		return toolBar;
	}

	/**
	 * Selects the entry at the index in the menu of the toolbar item, as a click in that menu does.
	 */
	private static void Choose(WToolBar toolBar,String itemName,int index)
	{
		SwingUtilities.invokeLater(() -> {
			WContextMenu menu = toolBar.getItems().get(itemName).getMenu();
			menu.fireMenuItemSelected(menu.get(index));
		});
	}

	/**
	 * Fills the file chooser that opens with the file and presses its approve button.
	 */
	private static void ChooseFile(File file) throws Exception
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
		OnEdt(() -> { chooser.get().setSelectedFile(file); chooser.get().approveSelection(); return null; });
	}

	/**
	 * Presses a WButton as a mouse click does (later on the event thread: modal dialogs may follow).
	 */
	private static void Click(WButton button)
	{
		SwingUtilities.invokeLater(() -> {
			long now = System.currentTimeMillis();
			button.dispatchEvent(new MouseEvent(button,MouseEvent.MOUSE_MOVED,now,0,5,5,0,false));
			button.dispatchEvent(new MouseEvent(button,MouseEvent.MOUSE_PRESSED,now,MouseEvent.BUTTON1_DOWN_MASK,5,5,1,false,MouseEvent.BUTTON1));
			button.dispatchEvent(new MouseEvent(button,MouseEvent.MOUSE_RELEASED,now,0,5,5,1,false,MouseEvent.BUTTON1));
		});
	}

	@SuppressWarnings("unchecked")
	private static <T extends Window> T WaitWindow(Class<T> type) throws Exception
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

	@SuppressWarnings("unchecked")
	private static <T extends Component> T Find(Container parent,Class<T> type,Predicate<T> match)
	{
		for(Component c : parent.getComponents()){
			if(type.isInstance(c) && match.test((T)c)){
				return (T)c;
			}
			if(c instanceof Container){
				T found = Find((Container)c,type,match);
				if(found != null){
					return found;
				}
			}
		}
		return null;
	}

	private static void WaitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while(!condition.call()){
			assertTrue(System.currentTimeMillis() < end,"timed out");
			Thread.sleep(100);
		}
	}

	private static <T> T OnEdt(Callable<T> task) throws Exception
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
}
