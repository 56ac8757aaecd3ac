/*
 * Walks Menu > Outputs on the main window, opening one output form per test through the outlook
 * bar. Each test fills the form's group and date inputs, presses submit and compares a grid column
 * with the data served by an in-process WiskServer. Item clicks the tagged bar item and returns
 * the form; EnterGroups and Period fill inputs in component order; Submit waits for the grid.
 * Double-clicks on rows open document forms on the desktop, which DocumentRows waits for, reads
 * and disposes. The server, the settings and the main window are shared by all tests; a fresh
 * wfrm_o_Frame is added before each test, and new windows are disposed after it.
 */
package RentaRia.Wisk.Client.UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WButtonEdit;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WTabBar;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.WOutlookBar.Bar;
import RentaRia.UI.Controls.WOutlookBar.Item;
import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * Menu > Outputs: the lists of wfrm_o_Frame's outlook bar, the documents their rows open and the
 * material card, on the main window against the server stand-in in-process.
 */
class wfrm_o_FrameTest
{
	/**
	 * A single temporary home for all tests, because the field is static; the key and the settings
	 * are written there.
	 */
	@TempDir
	static File m_pHome;

	private static WiskServer    m_pServer    = null;
	private static wclSettings   m_pSettings  = null;
	private static wfrm_sys_Main m_pOldMain   = null;
	/**
	 * Built when JUnit creates the instance for each test, so it holds the windows that existed
	 * before that test, for CloseWindows.
	 */
	private List<Window>         m_pOldWindows = Arrays.asList(Window.getWindows());
	/**
	 * Set anew before each test by OpenOutputs; Item and the toolbar checks search only inside
	 * this frame.
	 */
	private wfrm_o_Frame         m_pFrame     = null;

	@BeforeAll
	static void Start() throws Exception
	{
		// The server must run before WriteKey can write the client key for it.
		m_pServer = StartServer(m_pHome);

		// Logged in as wfrm_sys_Login does it.
		m_pSettings = AdminSettings(m_pHome,WriteKey(m_pServer,m_pHome));
		m_pOldMain = ShowMain(m_pSettings);
	}

	@AfterAll
	static void Stop() throws Exception
	{
		CloseMain(m_pOldMain);
		StopServer(m_pServer);
	}

	/**
	 * Opens Menu > Outputs as wfrm_sys_Main does.
	 */
	@BeforeEach
	void OpenOutputs() throws Exception
	{
		// The frame is shown, added to the desktop and then maximized, all in one event-thread
		// call.
		m_pFrame = OnEdt(() -> {
			wfrm_o_Frame t = new wfrm_o_Frame(m_pSettings);
			t.setVisible(true);
			wfrm_sys_Main.m_pMainForm.m_pDesktopPane.add(t);
			wfrm_sys_Main.m_pMainForm.m_pDesktopPane.getDesktopManager().maximizeFrame(t);
			return t;
		});
	}

	@AfterEach
	void CloseWindows() throws Exception
	{
		DisposeWindows(m_pOldWindows,wfrm_sys_Main.m_pMainForm.m_pDesktopPane);
	}

	@Test
	void PriceListListsTheGroupsMaterialsRegularOrFunctional() throws Exception
	{
		wfrm_o_PriceList frm = Item("PriceList",wfrm_o_PriceList.class);
		EnterGroups(frm,"02","10","001");
		// The three codes go into the first three button edits, and the result is the grid's KOOD
		// column as list text.
		assertEquals("[WS-4X40, WS-5X60]",Submit(frm,"KOOD"));

		// Functional grouping: F1/A/01 spans regular groups 02/10/001, 02/10/002 and 02/20/001.
		OnEdt(() -> { Mouse(Find(frm,WCheckBox.class,c -> true),MouseEvent.MOUSE_RELEASED,0,1,5,5); return null; });
		EnterGroups(frm,"F1","A","01");
		assertEquals("[HB-M10, MS-4X16, WS-4X40, WS-5X60]",Submit(frm,"KOOD"));
	}

	@Test
	void PriceListSearchFindsByTheChosenCode() throws Exception
	{
		wfrm_o_PriceList_Search frm = Item("PriceList_Search",wfrm_o_PriceList_Search.class);
		// The text and the combo index are set directly; with index 3 the search gives the two
		// matches below, and the toolbar turns enabled.
		OnEdt(() -> { Find(frm,WTextEdit.class,c -> true).setText("BOS"); Find(frm,WComboBox.class,c -> true).setSelectedIndex(3); return null; });
		assertEquals("[DRL-18, DRL-BIT10]",Submit(frm,"KOOD"));
		assertTrue(OnEdt(() -> Find(m_pFrame,WToolBar.class,t -> true).isEnabled()));

		// By material code nothing matches: empty grid, toolbar off.
		OnEdt(() -> { Find(frm,WComboBox.class,c -> true).setSelectedIndex(0); return null; });
		assertEquals("[]",Submit(frm,"KOOD"));
		assertFalse(OnEdt(() -> Find(m_pFrame,WToolBar.class,t -> true).isEnabled()));
	}

	@Test
	void InvoiceListsShowTheirPeriodAndOpenTheInvoice() throws Exception
	{
		wfrm_o_Invoices_Sales sales = Item("Invoices_Sales",wfrm_o_Invoices_Sales.class);
		Period(sales,"2024-01-01","2024-03-31");
		assertEquals("[A-24001, A-24002]",Submit(sales,"DNR"));
		// Row 1 is the second listed row, A-24002 here, and the invoice form it opens lists that
		// invoice's materials.
		DoubleClick(Grid(sales),1);
		assertEquals("[DRL-18, DRL-BIT10]",DocumentRows(wfrm_o_Invoice_Material.class,"KOOD"));

		wfrm_o_Invoces_UnPaid unpaid = Item("Invoices_UnPaid",wfrm_o_Invoces_UnPaid.class);
		// This list has a single date box, so Period gets only one date.
		Period(unpaid,"2024-03-20");
		assertEquals("[A-24002]",Submit(unpaid,"DNR"));

		wfrm_o_Invoices_Debt debt = Item("Invoices_Debt",wfrm_o_Invoices_Debt.class);
		Period(debt,"2024-04-20");
		assertEquals("[A-24002, S-24001]",Submit(debt,"DNR"));
		// Row 1 of the debt list is S-24001, which opens the service invoice form rather than the
		// material one.
		DoubleClick(Grid(debt),1);
		assertEquals("[Drill maintenance, Spare parts]",DocumentRows(wfrm_o_Invoice_Service.class,"NIMETUS"));
	}

	@Test
	void OrderListsShowTheirPeriodAndOpenTheOrder() throws Exception
	{
		wfrm_o_Orders orders = Item("Orders",wfrm_o_Orders.class);
		Period(orders,"2024-03-01","2024-06-30");
		assertEquals("[T000002, T000003]",Submit(orders,"TNR"));
		DoubleClick(Grid(orders),1);
		assertEquals("[SAW-CIRC, SAW-BLD190]",DocumentRows(wfrm_o_Order.class,"KOOD"));

		wfrm_o_Orders_Completed completed = Item("Orders_Completed",wfrm_o_Orders_Completed.class);
		Period(completed,"2024-01-01","2024-02-29");
		assertEquals("[T000001]",Submit(completed,"TNR"));

		wfrm_o_Orders_Standing standing = Item("Orders_Standing",wfrm_o_Orders_Standing.class);
		Period(standing,"2025-01-01","2025-12-31");
		assertEquals("[T000004]",Submit(standing,"TNR"));
		// The standing order is reached at the child level: OpenChild expands the first parent row
		// and double-clicks its first child.
		OpenChild(Grid(standing));
		assertEquals("[SCR-PH2, HB-M10]",DocumentRows(wfrm_o_Order.class,"KOOD"));
	}

	@Test
	void PriceOfferListsShowTheirPeriodAndOpenTheOffer() throws Exception
	{
		wfrm_o_PriceOffers offers = Item("PriceOffers",wfrm_o_PriceOffers.class);
		Period(offers,"2024-01-01","2024-12-31");
		// The main view of the offers grid lists MainField values; the documents themselves sit in
		// the child rows that OpenChild reaches.
		assertEquals("[Builder Ltd, Home Fix OU]",Submit(offers,"MainField"));
		OpenChild(Grid(offers));
		assertEquals("[DRL-18, DRL-BIT10]",DocumentRows(wfrm_o_PriceOffer.class,"Code"));

		wfrm_o_PriceOffers_Uncompleted uncompleted = Item("PriceOffers_Uncompleted",wfrm_o_PriceOffers_Uncompleted.class);
		assertEquals("[Builder Ltd, Home Fix OU]",Submit(uncompleted,"MainField"));
		// Expand opens the first parent row, and its child view lists the offers under it by
		// DocNo; only one is expected here.
		assertEquals("[HP000003]",OnEdt(() -> Values(Expand(Grid(uncompleted)).getDataSource(),"DocNo")));
	}

	@Test
	void ContractTermsShowTheContractAndItsPrices() throws Exception
	{
		wfrm_o_ContractTerms frm = Item("ContractTerms",wfrm_o_ContractTerms.class);
		// No inputs are set here; the contract's number is then looked for as the text of any text
		// edit on the form.
		assertEquals("[DRL-18, SAW-CIRC, WS-4X40]",Submit(frm,"KOOD"));
		assertTrue(OnEdt(() -> Find(frm,WTextEdit.class,t -> "L-2023/001".equals(t.getText())) != null));
	}

	@Test
	void MaterialSalesShowThePeriodsSalesInTheGroup() throws Exception
	{
		wfrm_o_MaterialSales_Pos frm = Item("MaterialSales_Pos",wfrm_o_MaterialSales_Pos.class);
		EnterGroups(frm,"01","10","001");
		Period(frm,"2024-01-01","2024-12-31");
		assertEquals("[HAM-300]",Submit(frm,"KOOD"));
		// Widening only the end of the period adds a second material to the result for the same
		// group.
		Period(frm,"2024-01-01","2025-12-31");
		assertEquals("[HAM-300, HAM-500]",Submit(frm,"KOOD"));
	}

	@Test
	void MaterialCardListsStockAndSavesAnAttachment() throws Exception
	{
		wfrm_o_PriceList_Search frm = Item("PriceList_Search",wfrm_o_PriceList_Search.class);
		// The search text is the material code and the combo is left as it is; the double-click on
		// row 0 then opens the material card.
		OnEdt(() -> { Find(frm,WTextEdit.class,c -> true).setText("DRL-18"); return null; });
		Submit(frm,"KOOD");
		DoubleClick(Grid(frm),0);
		wfrm_o_MaterialCard card = WaitDocument(wfrm_o_MaterialCard.class);
		// Tab 3 holds the stock grid, whose data source can arrive later than the tab, hence the
		// wait.
		WGridTableView stock = Tab(card,3);
		WaitUntil(() -> OnEdt(() -> stock.getDataSource() != null));
		assertEquals("[L1, L2]",OnEdt(() -> Values(stock.getDataSource(),"LADU")));

		WGridTableView attachments = Tab(card,2);
		assertEquals("[DRL-18_datasheet.txt, DRL-18_safety.txt]",OnEdt(() -> Values(attachments.getDataSource(),"FileName")));
		// Double-clicking the first attachment asks for a target file; ChooseFile answers with
		// datasheet.txt in the temporary home, and the wait ends once that file has content.
		DoubleClick(attachments.getGrid(),0);
		File file = new File(m_pHome,"datasheet.txt");
		ChooseFile(file);
		WaitUntil(() -> file.length() > 0);
		// The saved bytes are decoded as UTF-8 and must match the attachment text exactly.
		assertEquals("Cordless drill 18 V: 2 speeds, 0-1500 rpm, chuck 13 mm.",new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8));
	}

	/**
	 * A server error (here: no session) shows the error dialog and leaves the list form usable.
	 */
	@Test
	void ServerErrorShowsTheDialogAndLeavesTheFormUsable() throws Exception
	{
		// Settings comes instead of AdminSettings, so the requests go out with no session.
		wclSettings anonymous = Settings(m_pHome,m_pSettings.getWiskClientKey());
		// The form sits in its own WFrame rather than on the main desktop, so frm.getParent is
		// that frame, and its toolbar is the one checked.
		wfrm_o_Invoices_Debt frm = OnEdt(() -> {
			WFrame f = new WFrame();
			wfrm_o_Invoices_Debt form = new wfrm_o_Invoices_Debt(anonymous,f);
			f.setForm(form);
			Show(f,1024,700);
			return form;
		});
		WButton submit = OnEdt(() -> Find(frm,WButton.class,b -> "3".equals(b.getTextID())));
		// Pressed with PressLater because the error dialog comes up during the press; CloseError
		// waits for the dialog and closes it.
		PressLater(submit);
		CloseError();
		WaitUntil(() -> OnEdt(() -> submit.isEnabled()));
		// After the error the submit button is usable again, while the toolbar stays disabled.
		assertFalse(OnEdt(() -> Find(frm.getParent(),WToolBar.class,t -> true).isEnabled()));
	}

	/**
	 * The material picker opened from the functional grouping tab searches the functional groups and picks their codes.
	 */
	@Test
	void MaterialPickerSearchesTheFunctionalGroups() throws Exception
	{
		// Built directly with 4 and the group codes as the constructor takes them; the asserts
		// read its grid right after construction, with no wait.
		wfrm_se_Material frm = OnEdt(() -> new wfrm_se_Material(m_pSettings,4,"F1","A","01","",""));
		assertEquals("[HB-M10, MS-4X16, WS-4X40, WS-5X60]",OnEdt(() -> Values(Grid(frm).getMainView().getDataSource(),"KOOD")));
		assertEquals("[F1, F1, F1, F1]",OnEdt(() -> Values(Grid(frm).getMainView().getDataSource(),"G")));
	}

	//--- helpers ------------------------------------------------------------------------------------

	/**
	 * Clicks the outlook bar item with the tag and returns the form it opens.
	 */
	private <T extends Component> T Item(String tag,Class<T> form) throws Exception
	{
		WOutlookBar outlookBar = OnEdt(() -> Find(m_pFrame,WOutlookBar.class,o -> true));
		Rectangle r = OnEdt(() -> {
			// Searches every bar and every item on it, and the first item whose tag matches wins;
			// a tag found nowhere gives null bounds.
			for(int i=0;i<outlookBar.getBars().getCount();i++){
				Bar bar = outlookBar.getBars().get(i);
				for(int j=0;j<bar.getItems().getCount();j++){
					Item item = bar.getItems().get(j);
					if(tag.equals(item.getTag())){
						// The owning bar is activated and painted at once before the item's bounds
						// are read, and those bounds are what ClickMiddle clicks.
						outlookBar.setActiveBar(bar);
						outlookBar.paintImmediately(0,0,outlookBar.getWidth(),outlookBar.getHeight());
						return item.getBounds();
					}
				}
			}
			return null;
		});
		OnEdt(() -> ClickMiddle(outlookBar,r));
		// Returns the first component of the requested class inside the frame after the click.
		return OnEdt(() -> Find(m_pFrame,form,f -> true));
	}

	/**
	 * Types the group codes into their boxes, each followed by Enter.
	 */
	private static void EnterGroups(Container frm,String... codes) throws Exception
	{
		for(int i=0;i<codes.length;i++){
			// Copied to a local that does not change, because a lambda cannot capture the changing
			// loop variable.
			int index = i;
			OnEdt(() -> {
				WButtonEdit edit = FindAll(frm,WButtonEdit.class).get(index);
				edit.setText(codes[index]);
				// Enter goes straight to the edit's keyPressed with a newline character, so each
				// code is confirmed before the next box is filled.
				edit.keyPressed(new KeyEvent(edit,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,KeyEvent.VK_ENTER,'\n'));
				return null;
			});
		}
	}

	/**
	 * Sets the form's date boxes (start, end or the single date).
	 */
	private static void Period(Container frm,String... dates) throws Exception
	{
		// Dates use the yyyy-MM-dd pattern, and parse throws ParseException on any other text.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		OnEdt(() -> {
			// Boxes are filled in component order: one date sets only the first box, and two dates
			// set the start and the end.
			List<WDateTime> boxes = FindAll(frm,WDateTime.class);
			for(int i=0;i<dates.length;i++){
				boxes.get(i).setValue(f.parse(dates[i]));
			}
			return null;
		});
	}

	/**
	 * Presses the form's submit button, waits for the answer and gets the column of the grid's main rows.
	 */
	private static String Submit(Container frm,String column) throws Exception
	{
		// The submit button is matched by either of two text IDs, so the same helper serves forms
		// that carry either button.
		WButton submit = OnEdt(() -> Find(frm,WButton.class,b -> "3".equals(b.getTextID()) || "787".equals(b.getTextID())));
		OnEdt(() -> { Press(submit); return null; });
		// Done when the button is enabled and the main view has a data source; the returned text
		// looks like [A, B].
		WaitUntil(() -> OnEdt(() -> submit.isEnabled() && Grid(frm).getMainView().getDataSource() != null));
		return OnEdt(() -> Values(Grid(frm).getMainView().getDataSource(),column));
	}

	private static WGridControl Grid(Container c)
	{
		return Find(c,WGridControl.class,g -> true);
	}

	/**
	 * Double-clicks the row of the grid's main view (header 20, rows 19 pixels).
	 */
	private static void DoubleClick(WGridControl grid,int row) throws Exception
	{
		// The grid is painted at once before the click, which is aimed by fixed pixel offsets
		// rather than by row bounds.
		OnEdt(() -> { grid.paintImmediately(0,0,grid.getWidth(),grid.getHeight()); return null; });
		// Aims at x 100 and the middle of the row: row 1 gives 20 + 1 × 19 + 9 = 48; a click count
		// of 2 makes it a double-click.
		Later(() -> Mouse(grid,MouseEvent.MOUSE_CLICKED,0,2,100,20 + row * 19 + 9));
	}

	/**
	 * Expands the first parent row and returns the view of its child rows.
	 */
	private static WGridTableView Expand(WGridControl grid)
	{
		grid.paintImmediately(0,0,grid.getWidth(),grid.getHeight());
		// A single press at x 30, y 29 lands inside the first row under the 20-pixel header; the
		// grid is painted again before the active views are read.
		Mouse(grid,MouseEvent.MOUSE_PRESSED,0,1,30,20 + 9);
		grid.paintImmediately(0,0,grid.getWidth(),grid.getHeight());
		// Index 1 of the active views is taken as the child view that was just expanded.
		return grid.getActiveViews()[1];
	}

	/**
	 * Double-clicks the first child row of the first parent row.
	 */
	private static void OpenChild(WGridControl grid) throws Exception
	{
		Rectangle r = OnEdt(() -> Expand(grid).getBounds());
		// Aims 100 pixels in from the child view's left edge, and 20 + 9 pixels below its top, the
		// middle of its first row.
		Later(() -> Mouse(grid,MouseEvent.MOUSE_CLICKED,0,2,r.x + 100,r.y + 20 + 9));
	}

	/**
	 * Waits for the document form on the main window's desktop and for its rows; gets the column of its rows.
	 */
	private static String DocumentRows(Class<? extends Container> form,String column) throws Exception
	{
		Container frm = WaitDocument(form);
		WaitUntil(() -> OnEdt(() -> Grid(frm).getMainView().getDataSource() != null));
		String retVal = OnEdt(() -> Values(Grid(frm).getMainView().getDataSource(),column));
		// The document's internal frame is disposed after reading, so a later WaitDocument for the
		// same form class cannot find this one again.
		OnEdt(() -> { ((JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class,frm)).dispose(); return null; });
		return retVal;
	}

	private static <T extends Component> T WaitDocument(Class<T> form) throws Exception
	{
		AtomicReference<T> frm = new AtomicReference<T>();
		WaitUntil(() -> OnEdt(() -> {
			for(JInternalFrame f : wfrm_sys_Main.m_pMainForm.m_pDesktopPane.getAllFrames()){
				// Only visible frames count; when several hold the form, the last one in
				// getAllFrames order is kept.
				if(f.isVisible() && Find(f,form,c -> true) != null){
					frm.set(Find(f,form,c -> true));
				}
			}
			return frm.get() != null;
		}));
		return frm.get();
	}

	/**
	 * Selects the material card tab and gets the grid it shows.
	 */
	private static WGridTableView Tab(Container card,int index) throws Exception
	{
		return OnEdt(() -> {
			WTabBar tabBar = Find(card,WTabBar.class,t -> true);
			tabBar.setSelectedTab(tabBar.getTabs().get(index));
			// Returns the main view of the first visible grid under the card, which is the one the
			// selected tab shows.
			return Find(card,WGridControl.class,Component::isVisible).getMainView();
		});
	}

	private static String Values(DataView dv,String column)
	{
		List<Object> values = new ArrayList<Object>();
		for(DataRowView dr : dv){
			// The values follow the view's order, and the list's toString gives text such as [L1,
			// L2], printing a null cell as null.
			values.add(dr.get(column));
		}
		return values.toString();
	}

	private static void CloseError() throws Exception
	{
		wfrm_sys_Error frm = WaitWindow(wfrm_sys_Error.class);
		// Pressed with PressLater, then waited on until the dialog is no longer showing.
		PressLater(OnEdt(() -> Find(frm,WButton.class,b -> "Close".equals(b.getText()))));
		WaitUntil(() -> !frm.isShowing());
	}
}
