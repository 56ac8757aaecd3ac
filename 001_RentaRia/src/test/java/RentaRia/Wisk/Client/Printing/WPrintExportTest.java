/*
 * Runs export and mail actions the way the forms' toolbars and the error dialog run them. Once per
 * class, StartServer points user.home at a temporary folder and starts the server, and the
 * settings log in as Administrator and take that user's e-mail address as the sender. Each test
 * opens a form on the event thread and waits for its toolbar to be enabled. It then selects a menu
 * entry with Choose and answers the file chooser or dialog that follows from the test thread.
 * Buttons are pressed through PressLater and entries through invokeLater, so modal windows never
 * block the test thread. Results are read from the written file or from the mail GreenMail
 * received, and windows opened by a test are disposed after it.
 */
package RentaRia.Wisk.Client.Printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.UI.wfrm_o_Order;
import RentaRia.Wisk.Client.UI.wfrm_o_PriceList_Search;
import RentaRia.Wisk.Client.UI.wfrm_sys_Error;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * Print/export, mail and the error report as the forms' toolbars and the error dialog
 * run them: against the server stand-in in-process and GreenMail on port 25, dialogs pressed from the test thread.
 */
class WPrintExportTest
{
	@RegisterExtension
	static GreenMailExtension m_pGreenMail = new GreenMailExtension(new ServerSetup(25,"127.0.0.1",ServerSetup.PROTOCOL_SMTP));

	/**
	 * A static temporary folder shared by all tests: it serves as user.home, the key folder and
	 * the export target.
	 */
	@TempDir
	static File m_pHome;

	private static WiskServer  m_pServer    = null;
	private static wclSettings m_pSettings  = null;
	/**
	 * JUnit makes a new instance for each test, so this is the list of windows open before that
	 * test; CloseWindows disposes every other window.
	 */
	private List<Window>       m_pOldWindows = Arrays.asList(Window.getWindows());

	@BeforeAll
	static void Start() throws Exception
	{
		m_pServer = StartServer(m_pHome);

		// Logged in as wfrm_sys_Login does it.
		m_pSettings = Settings(m_pHome,WriteKey(m_pServer,m_pHome));
		// The Email column of the login row becomes the sender address that the mail test checks.
		m_pSettings.setUserEmail(OpenSession(m_pSettings,"Administrator","admin").get("Email").toString());
	}

	@AfterAll
	static void Stop()
	{
		StopServer(m_pServer);
	}

	@AfterEach
	void CloseWindows() throws Exception
	{
		DisposeWindows(m_pOldWindows);
	}

	@Test
	void ListExportedAsCsvWritesTheGridRows() throws Exception
	{
		WFrame frame = OnEdt(() -> {
			WFrame f = new WFrame();
			f.setForm(new wfrm_o_PriceList_Search(m_pSettings,f));
			Show(f,1024,768);
			return f;
		});
		// The search text goes in before the button with text ID 787 is pressed, and the toolbar
		// is enabled only once the form's data has arrived.
		OnEdt(() -> { Find(frame,WTextEdit.class,c -> true).setText("SCR"); return null; });
		PressLater(Find(frame,WButton.class,b -> "787".equals(b.getTextID())));
		WToolBar toolBar = WaitToolBar(frame);

		// A dot in a folder name must not keep the extension off.
		File file = new File(m_pHome,"exports.2024/pricelist");
		file.getParentFile().mkdirs();
		// Entry 4 of the "exportfile" menu is followed by a text options window, whose first
		// button is pressed next.
		Choose(toolBar,"exportfile",4);
		ChooseFile(file);
		PressLater(Find(WaitWindow(wfrm_export_Text_options.class),WButton.class,b -> true));

		File csv = new File(file.getPath() + ".csv");
		// Waiting for length above 0 also covers a file that does not exist yet, because length
		// then returns 0.
		WaitUntil(() -> csv.length() > 0);
		List<String> lines = Files.readAllLines(csv.toPath(),StandardCharsets.UTF_8);
		DataView dv = OnEdt(() -> Find(frame,WGridControl.class,c -> true).getMainView().getDataSource());
		assertEquals(2,dv.getCount());
		// One line per grid row is expected, with no header line.
		assertEquals(dv.getCount(),lines.size());
		int i = 0;
		for(DataRowView dr : dv){
			// Each line must begin with the quoted KOOD and TRKOOD of the row at the same place in
			// the grid view; on failure, all lines are printed.
			assertTrue(lines.get(i++).startsWith("\"" + dr.get("KOOD") + "\",\"" + dr.get("TRKOOD") + "\""),lines.toString());
		}
	}

	@Test
	void DocumentExportedAsPdfHoldsTheReportRows() throws Exception
	{
		WToolBar toolBar = OpenOrder();
		File file = new File(m_pHome,"order");
		// In this form, entry 0 writes a PDF, because the test waits for the ".pdf" file.
		Choose(toolBar,"exportfile",0);
		ChooseFile(file);

		File pdf = new File(file.getPath() + ".pdf");
		WaitUntil(() -> pdf.length() > 0);
		try(PDDocument doc = Loader.loadPDF(pdf)){
			String text = new PDFTextStripper().getText(doc);
			// The extracted text must hold both the report file name and the order code; on
			// failure, the whole text is printed.
			assertTrue(text.contains("wc_order.rpt") && text.contains("T000001"),text);
			assertTrue(text.contains("Claw hammer 300 g") && text.contains("Wood screw 4x40 (200 pcs)"),text);
		}
	}

	@Test
	void ReportMailedAsXlsArrivesWithItsAttachment() throws Exception
	{
		WToolBar toolBar = OpenOrder();
		// Entry 1 of the "exportmail" menu opens wfrm_SendMail, and the test expects the
		// attachment to be named "export.xls".
		Choose(toolBar,"exportmail",1);
		wfrm_SendMail frm = WaitWindow(wfrm_SendMail.class);
		OnEdt(() -> { frm.setTo("buyer@example.test"); frm.setSubject("Order T000001"); return null; });
		PressLater(Find(frm,WButton.class,b -> "1182".equals(b.getTextID())));

		assertTrue(m_pGreenMail.waitForIncomingEmail(15000,1));
		MimeMessage msg = m_pGreenMail.getReceivedMessages()[0];
		assertEquals("Order T000001",msg.getSubject());
		assertEquals("admin@example-trading.test",msg.getFrom()[0].toString());
		Part attachment = null;
		Multipart parts = (Multipart)msg.getContent();
		for(int i=0;i<parts.getCount();i++){
			// If no part has that name, attachment stays null and the read below throws, which
			// fails the test.
			if("export.xls".equals(parts.getBodyPart(i).getFileName())){
				attachment = parts.getBodyPart(i);
			}
		}
		// Only the bytes, read as UTF-8 text, are checked, and only for an item name from the
		// order.
		String text = new String(attachment.getInputStream().readAllBytes(),StandardCharsets.UTF_8);
		assertTrue(text.contains("Claw hammer 300 g"),text);
	}

	@Test
	void ErrorDialogSendDeliversTheReport() throws Exception
	{
		// Queued with invokeLater because the error window may block until it is closed; the Send
		// press comes later from the test thread.
		SwingUtilities.invokeLater(() -> wfrm_sys_Error.Show(m_pSettings,new Exception("Report of a test failure")));
		PressLater(Find(WaitWindow(wfrm_sys_Error.class),WButton.class,b -> "Send".equals(b.getText())));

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
			JDesktopPane desktop = new JDesktopPane();
			JInternalFrame i = new JInternalFrame();
			desktop.add(i);
			i.add(new wfrm_o_Order(i,m_pSettings,"1"));
			i.setBounds(0,0,1000,700);
			i.setVisible(true);
			// The internal frame sits in a desktop pane that is itself shown in a 1024 by 768
			// window, the way orders are hosted.
			Show(desktop,1024,768);
			return i;
		});
		return WaitToolBar(iFrame);
	}

	/**
	 * Waits until the toolbar in the container is enabled (the form's data has arrived).
	 */
	private static WToolBar WaitToolBar(Container c) throws Exception
	{
		WToolBar toolBar = OnEdt(() -> Find(c,WToolBar.class,t -> true));
		// The enabled state is read on the event thread at each poll, every 100 ms, for at most 20
		// seconds.
		WaitUntil(() -> OnEdt(() -> toolBar.isEnabled()));
		return toolBar;
	}

	/**
	 * Selects the entry at the index in the menu of the toolbar item, as a click in that menu does.
	 */
	private static void Choose(WToolBar toolBar,String itemName,int index)
	{
		// Queued and not awaited, so a file chooser or modal dialog that the entry opens does not
		// block the test thread.
		SwingUtilities.invokeLater(() -> {
			WContextMenu menu = toolBar.getItems().get(itemName).getMenu();
			// Fires the entry's selection straight from the menu model, so no popup has to be
			// shown or clicked.
			menu.fireMenuItemSelected(menu.get(index));
		});
	}
}
