import static org.junit.jupiter.api.Assertions.*;

import RentaRia.Data.DataView;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.WOutlookBar.Item;
import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The controls demo as TestFrom.main builds it: the gallery's grid shows Data/w_bil.xml, and the
 * outlook bar items swap in the grid demo and the numeric edit demo, whose radio buttons move the
 * spinners. Runs on a display (xvfb-run -a).
 */
public class ControlsDemoTest
{
	private TestFrom    m_pForm       = null;
	private WOutlookBar m_pOutlookBar = null;
	private WFrame      m_pFrame      = null;

	private interface EdtAction { void run() throws Exception; }

	private static void OnEdt(EdtAction action) throws Exception
	{
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try{ action.run(); } catch(Exception x){ error[0] = x; }
		});
		if(error[0] != null){
			throw error[0];
		}
	}

	/** First component of the given class in the container's tree. */
	private static <T> T Find(Container parent,Class<T> type)
	{
		for(Component c : parent.getComponents()){
			if(type.isInstance(c)){
				return type.cast(c);
			}
			if(c instanceof Container){
				T found = Find((Container)c,type);
				if(found != null){
					return found;
				}
			}
		}
		return null;
	}

	private void Click(Item item) throws Exception
	{
		Rectangle r = item.getBounds();
		for(int id : new int[]{MouseEvent.MOUSE_PRESSED,MouseEvent.MOUSE_RELEASED}){
			int modifiers = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
			OnEdt(() -> m_pOutlookBar.dispatchEvent(new MouseEvent(m_pOutlookBar,id,System.currentTimeMillis(),modifiers,r.x + r.width / 2,r.y + r.height / 2,1,false,MouseEvent.BUTTON1)));
		}
		OnEdt(() -> m_pFrame.validate());
	}

	@Test
	public void GalleryShowsDataAndBarItemsSwapInTheDemos() throws Exception
	{
		try{
			OnEdt(() -> {
				ImageList imageList = new ImageList(36,36);
				imageList.Add(Toolkit.getDefaultToolkit().getImage(TestFrom.class.getClassLoader().getResource("Images/inbox.gif")));
				ImageList imageListSmall = new ImageList(16,16);
				imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(TestFrom.class.getClassLoader().getResource("Images/inboxs.gif")));

				m_pForm = new TestFrom();
				m_pForm.getContentPane().setLayout(new BorderLayout());
				m_pForm.getContentPane().add(new wctrl_Main(imageList,imageListSmall),BorderLayout.CENTER);
				m_pForm.setSize(900,650);
				m_pForm.setVisible(true);
				m_pForm.validate();

				m_pFrame = Find(m_pForm.getContentPane(),WFrame.class);
				m_pOutlookBar = Find(m_pFrame,WOutlookBar.class);
				m_pOutlookBar.paintImmediately(0,0,m_pOutlookBar.getWidth(),m_pOutlookBar.getHeight());
			});

			// The gallery's grid shows the Parent rows of Data/w_bil.xml.
			wctrl_Controls gallery = Find(m_pFrame,wctrl_Controls.class);
			assertNotNull(gallery);
			DataView rows = Find(gallery,WGridControl.class).getMainView().getDataSource();
			List<Object> kreedit = new ArrayList<Object>();
			for(int i=0;i<rows.getCount();i++){
				kreedit.add(rows.get(i).get("KREEDIT"));
			}
			assertEquals(List.of("8100","3100","8110","1000"),kreedit);

			Click(m_pOutlookBar.getBars().get(0).getItems().get(0));
			assertNotNull(Find(m_pFrame,wfrm_Test_Grid.class));
			assertNull(gallery.getParent());

			Click(m_pOutlookBar.getBars().get(0).getItems().get(1));
			assertNotNull(Find(m_pFrame,wctrl_WNumericEdit_demo.class));
			assertNull(Find(m_pFrame,wfrm_Test_Grid.class));

			// Its "Left" spinners radio moves the text box right of the spinner buttons.
			wctrl_WNumericEdit_demo demo = Find(m_pFrame,wctrl_WNumericEdit_demo.class);
			OnEdt(() -> Find(demo,JRadioButton.class).doClick());
			assertTrue(Find(demo,JTextField.class).getX() >= 14);
		}
		finally{
			OnEdt(() -> { if(m_pForm != null) m_pForm.dispose(); });
		}
	}
}
