/*
 * Finds the folder holding this launcher, loads any saved proxy settings from wclProxy.ini there,
 * and probes the update server. If the checksum file, the remote jar and a writable folder are all
 * available, it compares the server checksum with the local client jar's MD5 and opens the update
 * dialog when they differ. After the first probe, each failed check clears the checkUpdates flag,
 * which every later update stage tests. A failure therefore skips the update but still starts the
 * client. Finally the local jar is passed to a desktop-specific opener and the process exits.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.security.MessageDigest;

import javax.swing.JOptionPane;

/// <summary>
/// Main Wisk Client startup loader class.
/// </summary>
public class MainX
{
	public static void main(String[] args) 
	{
		try{
		    // The resource URL of this class file is the only source of the startup folder. For a
		    // class inside a jar, its text holds the jar path, then '!' and the entry name.
		    URL url = MainX.class.getResource("MainX.class");
	        
		    /* In windows paths look like:
		          file:/C:/Program Files/Wisk Client/RentaRia.Wisk.Client.jar!/wclStart/MainX.class
		          file:/C:/Program Files/Wisk Client/wclStart/bin/MainX.class
		        
		       In linux paths look like:
		          file:/home/user/Examples/jexample.jar!/MainX.class
		          file:/home/user/Examples/bin/MainX.class
		          */
		    String startupFilePath = "";
	        // Get startup path	        
		    if(System.getProperty("os.name").toLowerCase().indexOf("windows") > -1){
	            // Example: "jar:file:/C:/dir/app.jar!/MainX.class" becomes
	            // "/C:/dir/app.jar!/MainX.class" here. Dropping the slash before the drive letter
	            // gives "C:/dir/app.jar!/MainX.class", the '!' cut gives "C:/dir/app.jar", and the
	            // folder is "C:/dir".
	            startupFilePath = url.toString().substring(url.toString().lastIndexOf("file:") + 5);
	            
	            if(startupFilePath.startsWith("/")){
	            	startupFilePath = startupFilePath.substring(1);
	            }
	        }
	        else{
	            // On other systems the leading slash is the root of an absolute path, so it is
	            // kept; "/home/u/app/bin/MainX.class" gives the folder "/home/u/app/bin".
	            startupFilePath = url.toString().substring(url.toString().lastIndexOf("file:") + 5);
	        }
		    // Remove the jar entry part starting at '!'
	        if(startupFilePath.indexOf("!") > -1){	            
				startupFilePath = startupFilePath.substring(0,startupFilePath.toString().lastIndexOf("!"));			
		    }
	        // Get startup folder path, without trailing '/'
	        String startupPath = startupFilePath.substring(0,startupFilePath.lastIndexOf("/"));
	        // Decode URL, chars like %20 are decoded to:' '
	        ByteArrayOutputStream startupPathByte = new ByteArrayOutputStream();
	        // Escapes are gathered as raw bytes and decoded once as UTF-8 at the end, so a
	        // multi-byte sequence such as "%C3%A9" becomes the single character é rather than two
	        // characters. Plain characters are written as one byte each.
	        char[] cc = startupPath.toCharArray();
	        for(int i=0;i<cc.length;i++){
	        	char c = cc[i];
	        	if(c == '%'){
	        		String escapedChar = "";
	        		escapedChar += cc[i + 1];
	        		escapedChar += cc[i + 2];
	        		// Skips the two hex digits just consumed; "%23" parses as hex 23, byte 35,
	        		// which is '#'.
	        		i += 2;
	        		
	        		startupPathByte.write(Integer.parseInt(escapedChar,16));
	        	}
	        	else{
	        		startupPathByte.write(c);
	        	}
	        }
	        startupPath = new String(startupPathByte.toByteArray(),"utf-8");
	        
	        // Cleared by each failed update check below. Once false, the later update stages are
	        // skipped, but the client is still launched.
	        boolean checkUpdates = true;	        	        	       
	        
	        // Read proxy config file
	        File proxyFile = new File(startupPath + "/wclProxy.ini");
	        // Lines are matched by key prefix, ignoring case, and the value is the rest of the
	        // line; the substring offset equals the prefix length, 12 for "proxyserver=". A
	        // repeated key keeps its last value, and unknown lines are ignored.
	        if(proxyFile.exists()){
	        	String proxyServer = "";
	        	String proxyPort = "";
	        	String proxyUser = "";
	        	String proxyPassword = "";	        	            
	
	            FileInputStream fsSettings = new FileInputStream(proxyFile);
	            LineNumberReader r = new LineNumberReader(new InputStreamReader(fsSettings,"UTF-8"));
	            String line = r.readLine();
	            while(line != null)
	            {
	                if(line.toLowerCase().startsWith("proxyserver=")){
	                    proxyServer = line.substring(12);
	                }
	                else if(line.toLowerCase().startsWith("proxyport=")){
	                    proxyPort = line.substring(10);
	                }	                
	                else if(line.toLowerCase().startsWith("proxyuser=")){
	                    proxyUser = line.substring(10);
	                }
	                else if(line.toLowerCase().startsWith("proxypassword=")){
	                    proxyPassword = line.substring(14);
	                }
	                
	                line = r.readLine();
	            }
	            fsSettings.close();
	            
	            // Only non-empty values are set as http.proxy* system properties; the proxy dialog
	            // also reads these as its starting values.
	            if(proxyServer.length() > 0){	                       	
	            	System.setProperty("http.proxyHost",proxyServer);
	            }
	            if(proxyPort.length() > 0){
	            	System.setProperty("http.proxyPort",proxyPort);
	            }
	            if(proxyUser.length() > 0){
	            	System.setProperty("http.proxyUser",proxyUser);
	            }
	            if(proxyPassword.length() > 0){
	            	System.setProperty("http.proxyPassword",proxyPassword);
	            }
	        }
	        
	        // Check if WWW is accessible
	        try{
	        	// Opening and closing the stream only tests whether the checksum file is
	        	// reachable; its content is fetched later.
	        	URL u = new URL("http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar.md5.txt");
	        	u.openStream().close();      	
        	}
	        catch(Exception x){	     	        	
	        	// Workstation is not connected to internet	        	        	
	        	String errorText = "WWW is not accessible, it may be caused by:";
	        	errorText += "\r\n    *) Your internet conncetion is down";
	        	errorText += "\r\n    *) Wisk Client server is down";
	        	errorText += "\r\n    *) Your firewall blocks traffic to Wisk Client server";
	        	errorText += "\r\n    *) Your network requires proxy server";
	        	errorText += "\r\n\r\nDo you want to setup proxy server ?";
	        	errorText += "\r\nFor more info, please contact to your network administrator.";
	        	// Yes opens the modal proxy dialog, which blocks until it is hidden. Choosing No,
	        	// or leaving that dialog without Ok, ends the launcher; Ok continues with the new
	        	// proxy properties set.
	        	if(JOptionPane.showConfirmDialog(null,errorText,"Connection Error: ",JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION){
	        		wfrm_Proxy frm = new wfrm_Proxy(startupPath);	        		
	        		frm.setVisible(true);
	        		if(!frm.getOk()){	        			
	        			System.exit(0);
	        		}	        		        		
        		}
	        	else{
	        		System.exit(0);
	        	}	        		        	
	        }
	        
	        // Check if file is accessible
	        try{
	        	
	        	// The same request is repeated so that proxy values entered in the dialog are
	        	// tried. Failing now only disables the update and names the blocked file.
	        	URL u = new URL("http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar.md5.txt");
	        	u.openStream().close();      	
        	}
	        catch(Exception x){	     	        	
	        	String errorText = "Update check failed: Can't access file ";
	        	errorText += "'http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar.md5.txt'";
	        	errorText += "\r\n\r\nIf you use firewall, you must allow access to this file.";
	        	errorText += "\r\nPlease contact to your system administrator.";
	        	JOptionPane.showMessageDialog(null,errorText,"Error:",JOptionPane.ERROR_MESSAGE);
	        	checkUpdates = false;        	 	        	        	
	        }
	        
	        // Check if file is accessible
	        try{
	        	// Skipped once the checksum check failed, so a blocked checksum file does not also
	        	// raise an error for the jar.
	        	if(checkUpdates){
		        	URL u = new URL("http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar");
		        	u.openStream().close();      	
	        	}
        	}
	        catch(Exception x){	     	        	
	        	String errorText = "Update check failed: Can't access file ";
	        	errorText += "'http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar'";
	        	errorText += "\r\n\r\nIf you use firewall, you must allow access to this file.";
	        	errorText += "\r\nPlease contact to your system administrator.";
	        	JOptionPane.showMessageDialog(null,errorText,"Error:",JOptionPane.ERROR_MESSAGE);
	        	checkUpdates = false;        	 	        	        	
	        }
	        
	        // Check if we have write permission for working folder
	        if(checkUpdates){
	        	// The update writes the jar into this folder, so it is skipped when the folder is
	        	// not writable.
	        	File f = new File(startupPath);	        	
	        	if(!f.canWrite()){
		        	JOptionPane.showMessageDialog(null,"Update failed: You don't have write permission for '" + startupPath + "' ","Error:",JOptionPane.ERROR_MESSAGE);
		        	checkUpdates = false;
	        	}
	        }
	        
	        // Check md5
	        if(checkUpdates){
	        	InputStream strm = new URL("http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar.md5.txt").openStream();

	    		ByteArrayOutputStream ms = new ByteArrayOutputStream();
	    		byte[] data = new byte[16000];
	    		// Reads until read returns -1 at end of stream, keeping the whole checksum file in
	    		// memory.
	    		int readedCount = strm.read(data);
	    		while(readedCount > 0){
	    			ms.write(data,0,readedCount);
	    			
	    			readedCount = strm.read(data);
	    		}
	    		
	        	strm.close();
	        	byte[] serverMd5 = ms.toByteArray();
	        	// The text is trimmed and split on whitespace, and only the first token is kept,
	        	// so a trailing file name or line break takes no part in the hex comparison.
	        	String serverHex = new String(serverMd5,"ISO-8859-1").trim().split("\\s+")[0];
	        	byte[] localMd5 = null;
	        	 
	        	File file = new File(startupPath + "/" + "RentaRia.Wisk.Client.jar");
	        	// With no local jar, localMd5 stays null and the update dialog is always shown.
	        	if (file.exists()){
	        		FileInputStream fs = new FileInputStream(file);
	        		byte[] localFileData = new byte[fs.available()];
	        		fs.read(localFileData);
	        		fs.close();
	        		
	        		MessageDigest md = MessageDigest.getInstance("MD5");
		            localMd5 = md.digest(localFileData);	        			        		
	        	}	        		
	        	
	        	// The dialog opens unless the local digest matches the server data, either as raw
	        	// bytes or as hex with case ignored. For example, digest bytes 0x9e, 0x10, …
	        	// format as "9e10…" and still match a server token "9E10…".
	        	if(localMd5 == null || !(new String(localMd5).equals(new String(serverMd5)) || ToHex(localMd5).equalsIgnoreCase(serverHex))){
	        		wfrm_Update frm = new wfrm_Update(startupPath);
		        	frm.setVisible(true);
		        	// The launcher exits unless the user chose Run in the update dialog, whether
		        	// or not an update was done.
		        	if(!frm.getDialogResultOK()){	        			
		    			System.exit(0);
		    		}
	        	}	        	
	        }
			        
	        // Start Wisk client
	        String desktop = System.getProperty("sun.desktop");
	        // Windows
	        if("windows".equals(desktop)){	
	        	// Windows 98: use start instead of cmd.exe
	        	if(System.getProperty("os.name").indexOf("98") > -1){
	        		// The sun.desktop property picks the opener: the system shell on Windows,
	        		// nautilus on GNOME, and otherwise kfmclient, but only when the environment
	        		// text contains "desktop_session=kde". When none of these match, nothing is
	        		// launched.
	        		Runtime.getRuntime().exec(new String[]{"start",startupPath + "/RentaRia.Wisk.Client.jar"});
	        	}
	        	else{
	        		// cmd.exe /C runs the jar path as a command, so Windows opens it through its
	        		// file association.
	        		Runtime.getRuntime().exec(new String[]{"cmd.exe","/C",startupPath + "/RentaRia.Wisk.Client.jar"});
	        	}
	        }
	        // Gnome
	        else if("gnome".equals(desktop)){
	        	Runtime.getRuntime().exec(new String[]{"nautilus",startupPath + "/RentaRia.Wisk.Client.jar"});
	        }
	        // Kde
	        else{
	        	// KDE is detected from the DESKTOP_SESSION environment value
	        	if(System.getenv().toString().toLowerCase().indexOf("desktop_session=kde") > -1){
	        		// getenv().toString() renders the map as "{KEY=value, ...}". Lowercasing it
	        		// lets a value such as "DESKTOP_SESSION=kde-plasma" match.
	        		Runtime.getRuntime().exec(new String[]{"kfmclient","exec",startupPath + "/RentaRia.Wisk.Client.jar"});
	        	}
	        }	        
		}
		catch(Exception x){			
			// Any unexpected exception, such as an I/O error reading the proxy file or the
			// checksum, shows its message here, and the launcher still exits below.
			JOptionPane.showMessageDialog(null,"Unknown error:" + x.getMessage(),"Error:",JOptionPane.ERROR_MESSAGE);
		}
		// Reached on every path that has not already exited, so the Swing thread left behind by
		// the dialogs cannot keep the JVM running after hand-off.
		System.exit(0);
	}
	
	/**
	 * Lowercase hex, two digits per byte. Masking with 0xff turns a signed byte -1 into 255,
	 * giving "ff" rather than a negative value, and %02x pads 0x0a to "0a", so {0x0a, 0xff}
	 * becomes "0aff".
	 */
	private static String ToHex(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<data.length;i++){
			sb.append(String.format("%02x",data[i] & 0xff));
		}
		return sb.toString();
	}
}
