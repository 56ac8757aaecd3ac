import static org.junit.jupiter.api.Assertions.*;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.*;

import RentaRia.Data.DataView;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.WOutlookBar.Item;
import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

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

	private void Click(Item item) throws Exception
	{
		OnEdt(() -> ClickMiddle(m_pOutlookBar,item.getBounds()));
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

				m_pFrame = Find(m_pForm.getContentPane(),WFrame.class,c -> true);
				m_pOutlookBar = Find(m_pFrame,WOutlookBar.class,c -> true);
				m_pOutlookBar.paintImmediately(0,0,m_pOutlookBar.getWidth(),m_pOutlookBar.getHeight());
			});

			// The gallery's grid shows the Parent rows of Data/w_bil.xml.
			wctrl_Controls gallery = Find(m_pFrame,wctrl_Controls.class,c -> true);
			assertNotNull(gallery);
			DataView rows = Find(gallery,WGridControl.class,c -> true).getMainView().getDataSource();
			List<Object> kreedit = new ArrayList<Object>();
			for(int i=0;i<rows.getCount();i++){
				kreedit.add(rows.get(i).get("KREEDIT"));
			}
			assertEquals(List.of("8100","3100","8110","1000"),kreedit);

			Click(m_pOutlookBar.getBars().get(0).getItems().get(0));
			assertNotNull(Find(m_pFrame,wfrm_Test_Grid.class,c -> true));
			assertNull(gallery.getParent());

			Click(m_pOutlookBar.getBars().get(0).getItems().get(1));
			assertNotNull(Find(m_pFrame,wctrl_WNumericEdit_demo.class,c -> true));
			assertNull(Find(m_pFrame,wfrm_Test_Grid.class,c -> true));

			// Its "Left" spinners radio moves the text box right of the spinner buttons.
			wctrl_WNumericEdit_demo demo = Find(m_pFrame,wctrl_WNumericEdit_demo.class,c -> true);
			OnEdt(() -> Find(demo,JRadioButton.class,c -> true).doClick());
			assertTrue(Find(demo,JTextField.class,c -> true).getX() >= 14);
		}
		finally{
			OnEdt(() -> { if(m_pForm != null) m_pForm.dispose(); });
		}
	}
}
