/*
 * Builds a WFrame before each test with a 170-pixel control pane, a WToolBar and a WOutlookBar,
 * shows it in a 600 by 400 window and disposes that window after each test. All Swing work goes
 * through OnEdt, so the fields set in Build are already filled when a test method reads them. One
 * test adds items to the toolbar and drives a move, press, paint and release sequence at one point
 * of an item, checking the pressed colour and the tag the listener receives. The other hosts two
 * forms in turn and checks which one stays, which is disposed and where the kept one is laid out.
 */
package RentaRia.UI.Controls;

import static org.junit.jupiter.api.Assertions.*;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A WFrame holding a toolbar, an outlook bar and a form, built the way the Outputs frame and the
 * controls demo build it. Runs on a display (xvfb-run -a).
 */
public class WFrameTest
{
	/**
	 * These fields are written on the event thread in Build and read by the tests; Build runs
	 * before every test, so each test gets a new frame, toolbar, outlook bar and window.
	 */
	private JFrame      m_pWindow     = null;
	private WFrame      m_pFrame      = null;
	private WToolBar    m_pToolBar    = null;
	private WOutlookBar m_pOutlookBar = null;

	/** Form that records its disposal. */
	private static class Form extends JPanel implements IDisposable
	{
		/**
		 * Set by Dispose, so the test can tell whether setForm disposed the form it replaced.
		 */
		boolean m_Disposed = false;
		public void Dispose(){ m_Disposed = true; }
	}

	@BeforeEach
	public void Build() throws Exception
	{
		OnEdt(() -> {
			m_pToolBar = new WToolBar();
			m_pOutlookBar = new WOutlookBar();
			m_pFrame = new WFrame();
			m_pFrame.setControlPaneWidth(170);
			m_pFrame.setToolBar(m_pToolBar);
			m_pFrame.setControl(m_pOutlookBar);
			m_pWindow = Show(m_pFrame,600,400);
			// Lays the frame out at once, so the toolbar and panes have their sizes before a test
			// reads bounds or the toolbar height.
			m_pWindow.validate();
		});
	}

	@AfterEach
	public void Close() throws Exception
	{
		OnEdt(() -> m_pWindow.dispose());
	}

	@Test
	public void ToolBarItemClickReachesListenerWithTagAndPaintsPressed() throws Exception
	{
		List<Object> tags = new ArrayList<Object>();
		WToolBarItem[] preview = new WToolBarItem[1];
		OnEdt(() -> {
			m_pToolBar.getItems().Add("print",0,Integer.valueOf(1));
			m_pToolBar.getItems().Add(true);
			preview[0] = m_pToolBar.getItems().Add("printprv",1,Integer.valueOf(2));
			m_pToolBar.addToolBarListener(new WToolBarListener(){
				public void ToolBarItemClicked(WToolBarItem item){ tags.add(item.getTag()); }
			});
			m_pToolBar.paintImmediately(0,0,m_pToolBar.getWidth(),m_pToolBar.getHeight());
		});

		// The point 20 pixels right of and 10 pixels below the item's corner lies inside the third
		// item; for example, bounds at x 60, y 2 give the point 80, 12.
		Rectangle r = preview[0].getBounds();
		int x = r.x + 20;
		int y = r.y + 10;
		OnEdt(() -> Mouse(m_pToolBar,MouseEvent.MOUSE_MOVED,0,1,x,y));
		// The move comes first, so the toolbar has the item under the mouse when the press
		// arrives.
		OnEdt(() -> Mouse(m_pToolBar,MouseEvent.MOUSE_PRESSED,InputEvent.BUTTON1_DOWN_MASK,1,x,y));

		// A repaint while the button is held keeps the pressed look.
		BufferedImage image = new BufferedImage(m_pToolBar.getWidth(),m_pToolBar.getHeight(),BufferedImage.TYPE_INT_RGB);
		OnEdt(() -> m_pToolBar.paint(image.getGraphics()));
		assertEquals(m_pToolBar.getViewStyle().getButtonPressedColor().getRGB(),image.getRGB(x,y));

		OnEdt(() -> Mouse(m_pToolBar,MouseEvent.MOUSE_RELEASED,0,1,x,y));

		// A single tag, 2, is expected: the one press and release on the "printprv" item reach the
		// listener once, and the tag of the first item never appears.
		assertEquals(List.of(2),tags);
	}

	@Test
	public void SetFormReplacesAndDisposesHostedForm() throws Exception
	{
		Form first = new Form();
		Form second = new Form();
		OnEdt(() -> {
			m_pFrame.setForm(first);
			// Hosting the second form has to remove the first from the frame and call its Dispose.
			m_pFrame.setForm(second);
			m_pFrame.validate();
		});

		assertNull(first.getParent());
		assertTrue(first.m_Disposed);
		assertSame(m_pFrame,second.getParent());
		assertFalse(second.m_Disposed);
		// The form fills the area right of the control pane and below the toolbar.
		assertEquals(new Rectangle(170,m_pToolBar.getHeight(),m_pFrame.getWidth() - 170,m_pFrame.getHeight() - m_pToolBar.getHeight()),second.getBounds());
	}
}
