/*
 * Starts the desktop client. It installs the error handler, prepares a working folder under the
 * user's home, moves a connections file from the application folder into it, and turns an optional
 * proxy ini file into JVM proxy properties. It then makes sure at least one connection exists,
 * loads UI text, shows the main form and the login, and loads the user's view style. The static
 * settings object is shared by every form. InitUI must run before the final status bar and
 * security calls, and any exception escaping main goes to the error form.
 */
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WText;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wclUserProfile;
import RentaRia.Wisk.Client.UI.wfrm_sys_ChangePassword;
import RentaRia.Wisk.Client.UI.wfrm_sys_Connections;
import RentaRia.Wisk.Client.UI.wfrm_sys_Debug;
import RentaRia.Wisk.Client.UI.wfrm_sys_Error;
import RentaRia.Wisk.Client.UI.wfrm_sys_Login;
import RentaRia.Wisk.Client.UI.wfrm_sys_Main;
import RentaRia.Wisk.Client.UI.wfrm_sys_MessageBox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class MainX 
{
	/**
	 * Single settings instance given to the error handler and every form; main stores the working
	 * path and UI text on it before the forms that follow are built.
	 */
	private static wclSettings   settings      = new wclSettings();
	/**
	 * Assigned only in InitUI; main calls RefreshStatusBar and ApplySecurity on it after login, so
	 * InitUI has to run first.
	 */
	private static wfrm_sys_Main m_pMainForm   = null;

	
	/// <summary>
	/// Application entry point.
	/// </summary>	
	public static void main(String[] args)
	{
		// A failure here is ignored and Swing keeps its default look and feel.
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception x){                                                          
		}      		
		
		try
		{
			// Installed before anything else, so a later uncaught failure on any thread is shown
			// with these same settings.
			Thread.setDefaultUncaughtExceptionHandler(new DefaultErrorHandler(settings));

			// Set default working dir.
			String startupPath = System.getProperty("user.home") + "/rentaria/wiskclient";			
			File f = new File(startupPath);
			if(!f.exists()){
				f.mkdirs();
			}
			
			// Move connections file from the application directory to the working dir.
			try
			{
				// Any exception in this block is caught and ignored, so a missing resource or
				// unusual URL only means no file is moved.
				URL url = MainX.class.getResource("WText.xml");
				String startupFilePath = "";
				// On Windows, "file:/C:/app/WText.xml" becomes "C:/app/WText.xml" once "file:" and
				// the leading slash are removed; elsewhere the leading slash stays as an absolute
				// path.
				if(System.getProperty("os.name").toLowerCase().indexOf("windows") > -1){
					startupFilePath = url.toString().substring(url.toString().lastIndexOf("file:") + "file:".length());
					if(startupFilePath.startsWith("/")){
						startupFilePath = startupFilePath.substring(1);
					}
				}
				else{
					startupFilePath = url.toString().substring(url.toString().lastIndexOf("file:") + "file:".length());
				}
				
				// We need to get JAR file path
				if(startupFilePath.indexOf("!") > -1){
					// For a resource inside a jar the path goes on after "!", so
					// "/opt/app/client.jar!/WText.xml" is cut to "/opt/app/client.jar"; the folder
					// is then everything before the last "/".
					startupFilePath = startupFilePath.substring(0,startupFilePath.toString().lastIndexOf("!"));
				}
				
				// Get start path and decode URL escape sequences.
				String startupPathX = startupFilePath.substring(0,startupFilePath.lastIndexOf("/"));
				java.io.ByteArrayOutputStream startupPathByte = new java.io.ByteArrayOutputStream();
				char[] cc = startupPathX.toCharArray();
				// Each %XX escape is written as one byte and other characters as their low byte,
				// so "%C3%A4" gives two bytes that the UTF-8 decode below joins into one
				// character.
				for(int i=0;i<cc.length;i++){
					char c = cc[i];
					if(c == '%'){
						String escapedChar = "";
						escapedChar += cc[i+1];
						escapedChar += cc[i+2];
						i += 2;
						startupPathByte.write(Integer.parseInt(escapedChar,16));
					}
					else{			
						startupPathByte.write(c);
					}
				}

				startupPathX = new String(startupPathByte.toByteArray(),"utf-8");

				File connectionsFile = new File(startupPathX + "/wclConnections.xml");
				if(connectionsFile.exists()){
					connectionsFile.renameTo(new File(startupPath + "/wclConnections.xml"));
				}				
			}
			catch(Exception x){				
			}

			// Set before any form is created, since the forms receive this settings object.
			settings.setWorkingPath(startupPath);
			
			// Load proxy settings.
			File proxyFile = new File(startupPath + "/wclProxy.ini");
			if(proxyFile.exists()){
				String proxyServer   = "";
				String proxyPort     = "";
				String proxyUser     = "";
				String proxyPassword = "";
				
				FileInputStream fsSettings = new FileInputStream(proxyFile);
				LineNumberReader r = new LineNumberReader(new InputStreamReader(fsSettings, "UTF-8"));
	
				// Keys are matched case-insensitively but the value keeps its original case, e.g.
				// "ProxyPort=8080" gives "8080"; unknown lines are skipped and a repeated key
				// keeps its last value.
				String line = r.readLine();
				while (line != null){
					if(line.toLowerCase().startsWith("proxyserver=")){
						proxyServer = line.substring("proxyserver=".length());
					}
					else if(line.toLowerCase().startsWith("proxyport=")){
						proxyPort = line.substring("proxyport=".length());
					}
					else if(line.toLowerCase().startsWith("proxyuser=")){
						proxyUser = line.substring("proxyuser=".length());
					}
					else if(line.toLowerCase().startsWith("proxypassword=")){
						proxyPassword = line.substring("proxypassword=".length());
					}
					
					line = r.readLine();
				}
				fsSettings.close();
				
				
				// Only non-empty values are written as system properties, so a key that is absent
				// or empty leaves any existing property unchanged.
				if(proxyServer.length() > 0){
					System.setProperty("http.proxyHost", proxyServer); 
				}
				if(proxyPort.length() > 0){
					System.setProperty("http.proxyPort", proxyPort); 
				}
				if(proxyUser.length() > 0){
					System.setProperty("http.proxyUser", proxyUser);
				}
				if(proxyPassword.length() > 0){
					System.setProperty("http.proxyPassword", proxyPassword); 
				}			
			}
			
			// Load Connections
			DataSet dsConnections = new DataSet();	
			// The table and its columns exist before any file is read, so the connections dialog
			// gets this table whether or not the file was found.
			DataTable dt = dsConnections.getTables().Add("Connections");
			dt.getColumns().Add("Index",int.class);
			dt.getColumns().Add("Description");	
			dt.getColumns().Add("WiskClientKey",byte[].class);
			

			// Check if connections file exists and contains any connections.
			boolean isConnections = false;
			
			File connectionsFile = new File(startupPath + "/wclConnections.xml");			
			if(connectionsFile.exists()){
				dsConnections.ReadXml(startupPath + "/wclConnections.xml");
				// A file that has no rows counts as no connections and still leads to the dialog.
				if(dsConnections.getTables().get("Connections").getRows().getCount() > 0){
					isConnections = true;
				}
			}
			

			// Show connections form.
			while(!isConnections){						
				wfrm_sys_Connections dlg = new wfrm_sys_Connections(settings,dsConnections);
				dlg.setModal(true);
				dlg.setLocationRelativeTo(null);
				dlg.setVisible(true);

				
				// Apart from leaving at least one row in the dialog, the loop ends only when the
				// user answers yes and the process exits.
				if(dsConnections.getTables().get("Connections").getRows().getCount() == 0){
					wfrm_sys_MessageBox msgBox = new wfrm_sys_MessageBox("You didn't setup any connection, would you like to Exit ?","No Connection(s)","yes_no","information","no");
					msgBox.setVisible(true);
					if(msgBox.getDialogResultYes()){
						System.exit(0);
					}
				}
				else{
					// Once rows exist, the dataset returned by the dialog replaces the local one
					// and is what the login form receives.
					dsConnections = dlg.getConnections();
					
					isConnections = true;
				}
			}
			
			// Load User Interface Text
			settings.setWText(new WText(MainX.class.getClassLoader().getResourceAsStream("WText.xml"),"est"));
			
			// Initialize user interface	
			InitUI();

			// Started with the "debug" argument: show the debug window.
			if(args.length > 0 && args[0].equals("debug")){
				new wfrm_sys_Debug(settings).setVisible(true);
			}

			// Display login screen.			
			wfrm_sys_Login frmLogin = new wfrm_sys_Login(settings, dsConnections);
			// getLoggedIn is read right after setVisible returns; when it is false the process
			// exits with status 0 before any profile is loaded.
			frmLogin.setVisible(true);			
			// If didn't log in and pressed cancel, exit from application.
			if(!frmLogin.getLoggedIn()){						
				frmLogin.dispose();
				
				System.exit(0);
			}
			// Display Change password screen if needed.
			if(frmLogin.getNeedPwdChange()){
				wfrm_sys_ChangePassword frm = new wfrm_sys_ChangePassword(settings);
				frm.setVisible(true);
			}
			
			// Load ViewStyle
			try{
				// A failure while loading the view style is printed and ignored, so the session
				// goes on with the current style.
				wclUserProfile profile = new wclUserProfile(settings);
				DataSet dsViewStyle = profile.GetUserProfile("ViewStyle");
				if(dsViewStyle.getTables().Contains("Detail") && dsViewStyle.getTables().get("Detail").getRows().getCount() > 0){
					// Only the first row of the "Detail" table is read; its "ObjData" value is
					// cast to bytes and handed to the shared view style.
					byte[] viewStyle = (byte[])dsViewStyle.getTables().get("Detail").getRows().get(0).get("ObjData");
					ViewStyle.getstaticViewStyle().LoadFromXml(viewStyle);
				}
			}
			catch(Exception x){
				x.printStackTrace();
			}
			
			// Apply defined security.	
			m_pMainForm.RefreshStatusBar();
			m_pMainForm.ApplySecurity();
		}
		catch(Exception x){
			// Exceptions from any step above end here and are reported through the error form
			// instead of ending main silently.
			wfrm_sys_Error.Show(settings,x);
		}
	}	
	
	
	/// <summary>
	/// Initializes user interface.
	/// </summary>
	private static void InitUI() throws Exception
	{	
		JFrame.setDefaultLookAndFeelDecorated(false);        
		
		m_pMainForm = new wfrm_sys_Main(settings);
		m_pMainForm.setLocationRelativeTo(null);	
		m_pMainForm.setVisible(true);
		// Resize back and forth to force a relayout.
		m_pMainForm.setSize(m_pMainForm.getSize().width - 1, m_pMainForm.getSize().height);
		m_pMainForm.setSize(m_pMainForm.getSize().width + 1, m_pMainForm.getSize().height);
	}
}
