package RentaRia.Wisk.Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * SMTP server settings for sending mail, read from wclSmtp.ini in the client's working dir
 * (key=value lines SmtpServer, UserName, Password, like wclProxy.ini). Without the file or a key
 * the server is localhost and there is no user.
 */
public class SmtpSettings {

	/**
	 * Gets the SMTP server host name.
	 */
	public static String getSmtpServer() {
		String value = GetValue("smtpserver");

		return value.length() > 0 ? value : "localhost";
	}

	/**
	 * Gets the user name; "" means no authentication.
	 */
	public static String getUserName() {
		return GetValue("username");
	}

	/**
	 * Gets the password.
	 */
	public static String getPassword() {
		return GetValue("password");
	}

	/**
	 * Gets the value of the specified key, "" if missing. Keys match case-insensitively; a repeated
	 * key keeps its last value.
	 */
	private static String GetValue(String key) {
		String value = "";
		// The working dir MainX sets up.
		File file = new File(System.getProperty("user.home") + "/rentaria/wiskclient/wclSmtp.ini");
		if(file.exists()){
			try{
				FileInputStream fs = new FileInputStream(file);
				LineNumberReader r = new LineNumberReader(new InputStreamReader(fs,"UTF-8"));
				String line = r.readLine();
				while(line != null){
					if(line.toLowerCase().startsWith(key + "=")){
						value = line.substring(key.length() + 1);
					}
					line = r.readLine();
				}
				fs.close();
			}
			catch(Exception x){
				x.printStackTrace();
			}
		}

		return value;
	}
}
