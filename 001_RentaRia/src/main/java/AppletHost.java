import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Does an applet viewer's part for the demo applets, as Java 17 has none: creates the applet named
 * by the first argument (TestApplet or testFont), gives it a stub whose code base is the classpath's
 * Images/ folder (where inbox.gif and inboxs.gif are), calls init and start and shows it in a frame.
 */
public class AppletHost
{
	public static void main(String[] args) throws Exception
	{
		Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		final URL codeBase = new URL(AppletHost.class.getClassLoader().getResource("Images/inbox.gif"),"./");
		applet.setStub(new AppletStub(){
			public boolean isActive(){ return true; }
			public URL getDocumentBase(){ return codeBase; }
			public URL getCodeBase(){ return codeBase; }
			public String getParameter(String name){ return null; }
			public AppletContext getAppletContext(){ return null; }
			public void appletResize(int width,int height){ }
		});
		applet.init();
		applet.start();

		JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(900,650);
		frame.setVisible(true);
	}
}
