/*
 * Applet filling its content pane with a wctrl_Main given a 36-pixel and a 16-pixel image list,
 * each holding one image from the applet's code base.
 */
import RentaRia.UI.Controls.ImageList;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class TestApplet extends JApplet {

   public void init() 
   {
      try 
      {
         // invokeAndWait builds the GUI on the event thread and blocks until it finishes; a
         // failure there only prints a message.
         SwingUtilities.invokeAndWait(new 
         Runnable() {
            public void run() {
               createGUI();
            }
         });
      } 
      catch (Exception e) 
      {	
    	  System.err.println("createGUI didn't successfully complete");
      }
   }

   private void createGUI() 
   {
      try 
      {
		ImageList imageList = new ImageList(36,36);
		imageList.Add(new URL(getCodeBase(), "inbox.gif"));
		
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(new URL(getCodeBase(), "inboxs.gif"));
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new wctrl_Main(imageList,imageListSmall),BorderLayout.CENTER);
      } 
      catch(Exception x) 
      {	
		 System.out.println(x.getMessage());
      }
   }

}
