/*
 * Standalone test opening a 900 by 650 dialog that holds a wctrl_Main, given a 36-pixel and a
 * 16-pixel image list, each loaded with one image from the classpath Images folder.
 */
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.WText;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class TestFrom extends JDialog
{
	public static WText    txt            = null;	
	
	public TestFrom()
	{
		
	}

	public static void main(String[] args)
	{
		String text             = "";
		
		ImageList imageList = new ImageList(36,36);
		imageList.Add(Toolkit.getDefaultToolkit().getImage(TestFrom.class.getClassLoader().getResource("Images/inbox.gif")));
		
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(TestFrom.class.getClassLoader().getResource("Images/inboxs.gif")));
		
		TestFrom frm = new TestFrom();
		frm.getContentPane().setLayout(new BorderLayout());
		frm.getContentPane().add(new wctrl_Main(imageList,imageListSmall),BorderLayout.CENTER);
		frm.setSize(900,650);
		
		// Closing the window ends the JVM with status 0.
		frm.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               System.exit(0);
            }
         });
		
		frm.setVisible(true);
		frm.setTitle(text);
	}
}
