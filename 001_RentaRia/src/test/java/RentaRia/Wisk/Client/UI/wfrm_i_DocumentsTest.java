/*
 * Drives the order and price offer input forms on the main window's desktop the way a user does,
 * against a WiskServer started in-process for the class. Open puts a form in a maximized internal
 * frame. Grid, Control and the key helpers then act on that form, with each UI read or change
 * wrapped in OnEdt or Later and each asynchronous outcome awaited with WaitUntil. AddRow chains
 * the other helpers: Enter to the code cell, type the code, Enter into the material picker that
 * Pick handles, then SetQuantity. The server, the settings and the main window are shared by all
 * tests, and windows opened during a test are disposed after it.
 */
package RentaRia.Wisk.Client.UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WButtonEdit;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.Wisk.Client.Data.wclError;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Choice;
import RentaRia.Wisk.Client.Data.wcl_i_Order;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * Order, price offer to order and price offer editing as the users do it in wfrm_i_Order and
 * wfrm_i_PriceOffer: grid keys and editors, pickers, toolbar and buttons, against the server stand-in in-process.
 */
class wfrm_i_DocumentsTest
{
	/**
	 * One temporary home for the whole class, because the field is static; the server, the client
	 * key and the settings all live in it.
	 */
	@TempDir
	static File m_pHome;

	private static WiskServer    m_pServer    = null;
	private static wclSettings   m_pSettings  = null;
	private static wfrm_sys_Main m_pOldMain   = null;
	/**
	 * Taken when JUnit builds the instance for each test, so it lists the windows that existed
	 * before that test; CloseWindows hands it to DisposeWindows.
	 */
	private List<Window>         m_pOldWindows = Arrays.asList(Window.getWindows());

	@BeforeAll
	static void Start() throws Exception
	{
		// Order matters: WriteKey needs the running server, AdminSettings reads the key that
		// WriteKey wrote, and ShowMain needs those settings.
		m_pServer = StartServer(m_pHome);
		m_pSettings = AdminSettings(m_pHome,WriteKey(m_pServer,m_pHome));
		m_pOldMain = ShowMain(m_pSettings);
	}

	@AfterAll
	static void Stop() throws Exception
	{
		// The main window is closed before the server it talks to is stopped.
		CloseMain(m_pOldMain);
		StopServer(m_pServer);
	}

	@AfterEach
	void CloseWindows() throws Exception
	{
		DisposeWindows(m_pOldWindows,wfrm_sys_Main.m_pMainForm.m_pDesktopPane);
	}

	@Test
	void OrderReopenedShowsItsEditedRowAndSums() throws Exception
	{
		_WInternalFrame iFrame = Open(f -> new wfrm_i_Order(f,m_pSettings));
		WGridTableView view = Grid(iFrame);
		AddRow(view,"HAM-300",2);
		AddRow(view,"SCR-PH2",5);
		// The number is read before any edit so that the picker can find this order again later in
		// the test.
		String orderNr = OnEdt(() -> Control(iFrame,WButtonEdit.class,"m_pDocumentNr").getText());

		// Quantity of the first row to 7, then the second row deleted.
		GoToRow(view,"HAM-300");
		SetQuantity(view,7);
		GoToRow(view,"SCR-PH2");
		// The delete is posted with Later, and the wait below checks that the stored row count
		// drops from 2 to 1.
		Later(() -> view.DeleteActiveRow());
		WaitUntil(() -> OnEdt(() -> Rows(view).size() == 1));

		// Locked to this session while open: another session cannot load it.
		String docID = OnEdt(() -> Control(iFrame,DataSet.class,"dsDoc").getTables().get("Header").getRows().get(0).get("DOCID").toString());
		// A second client built from the same key loads the document; IsErrorInDataSet being true
		// shows that the open form still holds it.
		assertTrue(wclError.IsErrorInDataSet(new wcl_i_Order(AdminSettings(m_pHome,m_pSettings.getWiskClientKey())).LoadDocument(docID)));

		// Reopened through the document number picker.
		ClickButtonEdit(Control(iFrame,WButtonEdit.class,"m_pDocumentNr"));
		Pick(wfrm_se_Orders.class,"TNR",orderNr);
		// Loading is taken as done once the grid no longer allows editing.
		WaitUntil(() -> OnEdt(() -> !view.getAllowEdit()));
		DataRowView row = OnEdt(() -> Rows(view).get(0));
		assertEquals("HAM-300",row.get("MatCode"));
		assertEquals(7,((Number)row.get("Quantity")).intValue());
		assertEquals(1,OnEdt(() -> Rows(view).size()));
		// With one row left, the form's sum without VAT and its total must equal that row's RowSum
		// and Total, within 0.001.
		assertEquals(((Number)row.get("RowSum")).doubleValue(),OnEdt(() -> Control(iFrame,WNumericEdit.class,"m_pSumWithoutVAT").getValue()),0.001);
		assertEquals(((Number)row.get("Total")).doubleValue(),OnEdt(() -> Control(iFrame,WNumericEdit.class,"m_pTotal").getValue()),0.001);

		// Released on close.
		OnEdt(() -> { iFrame.doDefaultCloseAction(); return null; });
		assertFalse(wclError.IsErrorInDataSet(new wcl_i_Order(AdminSettings(m_pHome,m_pSettings.getWiskClientKey())).LoadDocument(docID)));
	}

	@Test
	void ConfirmedOrderIsListedAsConfirmed() throws Exception
	{
		_WInternalFrame iFrame = Open(f -> new wfrm_i_Order(f,m_pSettings));
		AddRow(Grid(iFrame),"DRL-18",1);
		String orderNr = OnEdt(() -> Control(iFrame,WButtonEdit.class,"m_pDocumentNr").getText());

		// The button is found by its text ID, not its caption; pressing it brings up a message
		// box, which is answered Yes.
		PressLater(Find(iFrame,WButton.class,b -> "1192".equals(b.getTextID())));
		PressLater(Find(WaitWindow(wfrm_sys_MessageBox.class),WButton.class,b -> "Yes".equals(b.getText())));

		// An emptied document number is taken as the sign that the confirmation has finished.
		WaitUntil(() -> OnEdt(() -> Control(iFrame,WButtonEdit.class,"m_pDocumentNr").getText().isEmpty()));
		DataRow listed = null;
		// Scans every Detail row of the order list for the saved number; if several rows match,
		// the last one is kept.
		for(DataRow dr : Rows(new wcl_Choice(m_pSettings).Orders())){
			if(orderNr.equals(dr.get("TNR"))){
				listed = dr;
			}
		}
		assertEquals(Boolean.TRUE,listed.get("CONFIRMED"));
	}

	@Test
	void PriceOfferTurnedIntoOrderGivesOrderWithItsRows() throws Exception
	{
		_WInternalFrame iFrame = Open(f -> new wfrm_i_Order(f,m_pSettings));
		// The priceoffer toolbar item opens the offer picker; the Yes answers the message box that
		// follows the pick.
		ClickToolBar(iFrame,"priceoffer");
		Pick(wfrm_se_PriceOffers.class,"PON","HP000003");
		PressLater(Find(WaitWindow(wfrm_sys_MessageBox.class),WButton.class,b -> "Yes".equals(b.getText())));

		WGridTableView view = Grid(iFrame);
		WaitUntil(() -> OnEdt(() -> Rows(view).size() == 2));
		// Codes gives a code and a quantity for each stored row, so two converted rows read as
		// four words.
		assertEquals("HB-M10 200 WS-5X60 5",OnEdt(() -> Codes(view)));
		// The converted offer must no longer appear in the list that PriceOffers(true) returns.
		for(DataRow dr : Rows(new wcl_Choice(m_pSettings).PriceOffers(true))){
			assertNotEquals("HP000003",dr.get("PON"));
		}
	}

	@Test
	void ClonedPriceOfferIsNewVersionWithTheSameRows() throws Exception
	{
		_WInternalFrame iFrame = Open(f -> new wfrm_i_PriceOffer(f,m_pSettings));
		WGridTableView view = Grid(iFrame);
		ClickButtonEdit(Control(iFrame,WButtonEdit.class,"m_pDocumentNr"));
		Pick(wfrm_se_PriceOffers.class,"PON","HP000002");
		// Waits for the two rows of the loaded offer before recording their codes for the
		// comparison after cloning.
		WaitUntil(() -> OnEdt(() -> Rows(view).size() == 2));
		String rows = OnEdt(() -> Codes(view));

		ClickToolBar(iFrame,"docclone");
		PressLater(Find(WaitWindow(wfrm_sys_MessageBox.class),WButton.class,b -> "Yes".equals(b.getText())));

		// The clone is taken as done once the document number differs from the number of the
		// source offer.
		WaitUntil(() -> OnEdt(() -> !"HP000002".equals(Control(iFrame,WButtonEdit.class,"m_pDocumentNr").getText())));
		assertEquals("2",OnEdt(() -> Control(iFrame,WTextEdit.class,"m_pVersion").getText()));
		assertEquals(rows,OnEdt(() -> Codes(view)));
	}

	//--- helpers ------------------------------------------------------------------------------------

	private interface FormFactory
	{
		/**
		 * Called on the event thread inside Open, with the frame that will host the form.
		 */
		JPanel Create(_WInternalFrame iFrame) throws Exception;
	}

	/**
	 * Opens the form on the main window's desktop, as Menu > Inputs does.
	 */
	private static _WInternalFrame Open(FormFactory factory) throws Exception
	{
		// The whole build runs in one event-thread call. The frame is added and maximized before
		// the form exists, and the cast to IDisposable throws ClassCastException for a form that
		// does not implement it.
		return OnEdt(() -> {
			_WInternalFrame iFrame = new _WInternalFrame();
			JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
			deskPane.add(iFrame);
			deskPane.getDesktopManager().maximizeFrame(iFrame);
			JPanel frm = factory.Create(iFrame);
			iFrame.setDisposableObject((IDisposable)frm);
			iFrame.add(frm);
			iFrame.setVisible(true);
			return iFrame;
		});
	}

	private static WGridTableView Grid(Container c) throws Exception
	{
		// The predicate accepts any grid, so the first WGridControl found under the container is
		// used.
		return OnEdt(() -> Find(c,WGridControl.class,g -> true).getMainView());
	}

	/**
	 * Types the material code into the code cell of the new row, picks the material the search finds and enters
	 * the quantity, as the user does with Enter.
	 */
	private static void AddRow(WGridTableView view,String code,int quantity) throws Exception
	{
		// Stored row count before the add; the final wait expects exactly one more.
		int count = OnEdt(() -> Rows(view).size());
		OnEdt(() -> {
			// Presses Enter up to 20 times until the MatCode column is active; the null check
			// allows for a view that has no active column yet. After 20 presses the loop stops
			// wherever the cursor is.
			for(int i=0;i<20 && (view.getActiveColumn() == null || !"MatCode".equals(view.getActiveColumn().getMappingName()));i++){
				Key(view,KeyEvent.VK_ENTER);
			}
			view.getActiveEditor().setEditValue(code);
			return null;
		});
		// This Enter brings up the material picker, so it is posted with Later, and Pick then
		// waits for that window.
		Later(() -> Key(view,KeyEvent.VK_ENTER));
		Pick(wfrm_se_Material.class,"KOOD",code);
		// After the pick the cursor is expected in Quantity; SetQuantity would still step there
		// itself.
		WaitUntil(() -> OnEdt(() -> "Quantity".equals(view.getActiveColumn().getMappingName())));
		SetQuantity(view,quantity);
		WaitUntil(() -> OnEdt(() -> Rows(view).size() == count + 1));
	}

	/**
	 * Enters the quantity of the active row and leaves the row with Enter.
	 */
	private static void SetQuantity(WGridTableView view,int quantity) throws Exception
	{
		OnEdt(() -> {
			// Same bounded walk as in AddRow, here to the Quantity column; unlike there, an active
			// column of null is not checked for.
			for(int i=0;i<20 && !"Quantity".equals(view.getActiveColumn().getMappingName());i++){
				Key(view,KeyEvent.VK_ENTER);
			}
			// The value is set as a double, so 7 goes in as 7.0; the Enter after it commits the
			// value and leaves the row.
			view.getActiveEditor().setEditValue((double)quantity);
			Key(view,KeyEvent.VK_ENTER);
			return null;
		});
	}

	/**
	 * Moves the active row with the Up key to the row of the material code.
	 */
	private static void GoToRow(WGridTableView view,String code) throws Exception
	{
		OnEdt(() -> {
			// Only Up is pressed, so the target row must be at or above the active one; the loop
			// gives up after 20 steps.
			for(int i=0;i<20 && !code.equals(view.getActiveRow().get("MatCode"));i++){
				Key(view,KeyEvent.VK_UP);
			}
			return null;
		});
	}

	/**
	 * Waits for the picker, moves down to the row holding the value and picks it with Enter.
	 */
	private static void Pick(Class<? extends Window> picker,String column,String value) throws Exception
	{
		WGridTableView view = Grid(WaitWindow(picker));
		OnEdt(() -> {
			// Only Down is pressed, starting from whatever row the picker opens on; the loop stops
			// after 20 presses if the value is never reached.
			for(int i=0;i<20 && !value.equals(view.getActiveRow().get(column));i++){
				Key(view,KeyEvent.VK_DOWN);
			}
			return null;
		});
		Later(() -> Key(view,KeyEvent.VK_ENTER));
		// The pick counts as finished when the window holding the grid is no longer showing.
		WaitUntil(() -> OnEdt(() -> !SwingUtilities.getWindowAncestor(view.getGrid()).isShowing()));
	}

	private static void Key(WGridTableView view,int keyCode)
	{
		// Calls the view's own key handler directly with a KEY_PRESSED event built on the grid,
		// with no modifiers and no character.
		view.Process_keyPressed(new KeyEvent(view.getGrid(),KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,keyCode,KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Gets the stored rows of the grid (without the new item row).
	 */
	private static List<DataRowView> Rows(WGridTableView view)
	{
		List<DataRowView> rows = new ArrayList<DataRowView>();
		for(DataRowView dr : view.getDataSource()){
			// Rows without a RowID are left out, which is how the new item row is skipped; two
			// entered rows plus the new item row give 2.
			if(dr.get("RowID") != null){
				rows.add(dr);
			}
		}
		return rows;
	}

	private static List<DataRow> Rows(DataSet ds)
	{
		List<DataRow> rows = new ArrayList<DataRow>();
		// Always reads the table named Detail, whatever the data set came from.
		for(int i=0;i<ds.getTables().get("Detail").getRows().getCount();i++){
			rows.add(ds.getTables().get("Detail").getRows().get(i));
		}
		return rows;
	}

	/**
	 * Gets the material codes and quantities of the grid rows, e.g. "HB-M10 200 WS-5X60 5".
	 */
	private static String Codes(WGridTableView view)
	{
		StringBuilder retVal = new StringBuilder();
		for(DataRowView dr : Rows(view)){
			// A separator goes before each pair but the first, and intValue trims the quantity, so
			// 200.0 prints as 200.
			retVal.append(retVal.length() == 0 ? "" : " ").append(dr.get("MatCode")).append(" ").append(((Number)dr.get("Quantity")).intValue());
		}
		return retVal.toString();
	}

	/**
	 * Gets a member of the form in the internal frame (its editors and document).
	 */
	private static <T> T Control(_WInternalFrame iFrame,Class<T> type,String name) throws Exception
	{
		// The form is taken as the first component of the frame's content pane, which is where
		// Open adds it.
		Component form = iFrame.getContentPane().getComponent(0);
		// getDeclaredField sees only fields declared on the form's own class, not inherited ones,
		// and throws NoSuchFieldException for a wrong name; setAccessible lets private fields be
		// read.
		Field f = form.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// A field holding another type makes this cast throw ClassCastException.
		return type.cast(f.get(form));
	}

	/**
	 * Presses a toolbar item as a mouse click does.
	 */
	private static void ClickToolBar(Container c,String itemName) throws Exception
	{
		WToolBar toolBar = OnEdt(() -> Find(c,WToolBar.class,t -> true));
		// The item is looked up by name in the toolbar's item collection.
		WToolBarItem item = toolBar.getItems().get(itemName);
		// Waits until the item has bounds and is enabled, because the click is aimed with those
		// bounds.
		WaitUntil(() -> OnEdt(() -> item.getBounds() != null && item.getEnabled()));
		Rectangle r = item.getBounds();
		// Clicks 5 pixels right of and below the item's top-left corner; bounds at 40,2 give a
		// click at 45,7.
		Later(() -> Click(toolBar,r.x + 5,r.y + 5));
	}

	private static void ClickButtonEdit(WButtonEdit edit)
	{
		// Clicks 5 pixels in from the right edge and 5 down; an edit 200 pixels wide is clicked at
		// 195,5.
		Later(() -> Click(edit,edit.getWidth() - 5,5));
	}
}
