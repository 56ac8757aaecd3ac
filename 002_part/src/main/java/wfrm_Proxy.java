/*
 * Shows a modal form for proxy host, port, user and password, prefilled from the http.proxy*
 * system properties. Ok requires a non-empty server and port. It then rewrites wclProxy.ini in the
 * working folder, using the key prefixes the launcher parses at startup, and sets the four system
 * properties for the current run. Cancel only hides the form. Because the dialog is modal, the
 * caller's setVisible(true) returns once it is hidden, and getOk then tells which way it closed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class wfrm_Proxy extends JDialog
{
	/**
	 * The launcher passes its startup folder here, the same folder it reads wclProxy.ini from.
	 */
	private String m_WorkingPath     = "";
	/**
	 * Set to true only after Ok passes validation; it stays false on Cancel or when the window is
	 * closed.
	 */
	private boolean m_Ok             = false;
	
	// Controls
	private JLabel       mt_pServer   = null;
	private JTextField   m_pServer    = null;
	private JLabel       mt_pPort     = null;
	private JTextField   m_pPort      = null;
	private JLabel       mt_pUser     = null;
	private JTextField   m_pUser      = null;
	private JLabel       mt_pPassword = null;
	private JPasswordField m_pPassword= null;
	private JButton      m_pOk        = null;
	private JButton      m_pCancel    = null; 
	
	/// <summary>
	/// Creates the dialog for the specified working path.
	/// </summary>
	public wfrm_Proxy(String workingPath)
	{
		m_WorkingPath = workingPath;		
		
		// The controls are created in InitUI, so it must run before the fields are filled from the
		// system properties.
		InitUI();
				
		// Get settings
		m_pServer.setText(System.getProperty("http.proxyHost"));
		m_pPort.setText(System.getProperty("http.proxyPort"));
		m_pUser.setText(System.getProperty("http.proxyUser"));		
		m_pPassword.setText(System.getProperty("http.proxyPassword"));
	}
		
	/// <summary>
	/// Initializes UI.
	/// </summary>
	private void InitUI()
	{
		// With no layout manager, each control's setSize and setLocation give its absolute pixel
		// bounds. setModal makes setVisible(true) block the caller until the dialog is hidden.
		this.setLayout(null);
		this.setSize(350,180);
		this.setModal(true);
		this.setTitle("Proxy Setup");
		
		mt_pServer = new JLabel();
		mt_pServer.setSize(50,22);
		mt_pServer.setLocation(10,9);
		mt_pServer.setText("Server:");
		
		m_pServer = new JTextField();
		m_pServer.setSize(260,22);
		m_pServer.setLocation(75,10);
		
		mt_pPort = new JLabel();
		mt_pPort.setSize(50,22);
		mt_pPort.setLocation(10,34);
		mt_pPort.setText("Port:");
		
		m_pPort = new JTextField();
		m_pPort.setSize(80,22);
		m_pPort.setLocation(75,35);
		
		mt_pUser = new JLabel();
		mt_pUser.setSize(65,22);
		mt_pUser.setLocation(10,89);
		mt_pUser.setText("User:");
		
		m_pUser = new JTextField();
		m_pUser.setSize(140,22);
		m_pUser.setLocation(75,90);
		
		mt_pPassword = new JLabel();
		mt_pPassword.setSize(65,22);
		mt_pPassword.setLocation(10,114);
		mt_pPassword.setText("Password:");
		
		m_pPassword = new JPasswordField();
		m_pPassword.setSize(140,22);
		m_pPassword.setLocation(75,115);
		
		m_pOk = new JButton();
		m_pOk.setSize(80,22);
		m_pOk.setLocation(250,89);
		m_pOk.setText("Ok");
		m_pOk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pOk_Clicked();
			}
		});
		m_pCancel = new JButton();
		m_pCancel.setSize(80,22);
		m_pCancel.setLocation(250,116);
		m_pCancel.setText("Cancel");
		m_pCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pCancel_Clicked();
			}
		});
				
		this.add(mt_pServer);
		this.add(m_pServer);
		this.add(mt_pPort);
		this.add(m_pPort);
		this.add(mt_pUser);
		this.add(m_pUser);
		this.add(mt_pPassword);
		this.add(m_pPassword);
		this.add(m_pOk);
		this.add(m_pCancel);		
		
		// Set form location to screen center		
		this.setLocationRelativeTo(null);
	}
			
	/// <summary>
	/// Handles m_pOk button clicked event.
	/// </summary>
	private void On_m_pOk_Clicked()
	{
		// A failed check shows an error and returns with the dialog still open, so the user can
		// correct the field.
		if(m_pServer.getText().length() == 0){
			JOptionPane.showMessageDialog(null,"Proxy server name can't be empty!","Error:",JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(m_pPort.getText().length() == 0){
			JOptionPane.showMessageDialog(null,"Proxy server port can't be empty!","Error:",JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Set before saving, so a failed file write still reports Ok and the values are still
		// applied to this run.
		m_Ok = true;
				
		// Store settings
		try{
			// Delete old file
			File proxyFile = new File(m_WorkingPath + "/wclProxy.ini");
			if(proxyFile.exists()){
				proxyFile.delete();
			}
			
			String proxySettings = "";
			// Each key matches a prefix the launcher looks for, followed by the raw field text; a
			// server "gw" is stored as "proxyserver=gw".
			proxySettings += "proxyserver=" + m_pServer.getText() + "\r\n";
			proxySettings += "proxyport=" + m_pPort.getText() + "\r\n";
			proxySettings += "proxyuser=" + m_pUser.getText() + "\r\n";
			proxySettings += "proxypassword=" + new String(m_pPassword.getPassword()) + "\r\n";
						
			Files.write(proxyFile.toPath(),proxySettings.getBytes("UTF-8"));
		}
		catch(Exception x){
			JOptionPane.showMessageDialog(null,"Unknown error:" + x.getMessage(),"Error:",JOptionPane.ERROR_MESSAGE);
		}
					
		// Applied whatever the outcome of the save, so the launcher's next connection check uses
		// these values even if the file could not be written.
		System.setProperty("http.proxyHost", m_pServer.getText());
		System.setProperty("http.proxyPort", m_pPort.getText());
		System.setProperty("http.proxyUser", m_pUser.getText());		
		System.setProperty("http.proxyPassword", new String(m_pPassword.getPassword()));
		
		this.setVisible(false);		
	}
	
	/// <summary>
	/// Handles m_pCancel button clicked event.
	/// </summary>
	private void On_m_pCancel_Clicked()
	{
		// Hiding returns control to the modal caller, which sees getOk false and exits.
		m_Ok = false;
		this.setVisible(false);
	}
		
	/// <summary>
	/// Gets true, if user pressed Ok button, otherwise false.
	/// </summary>
	public boolean getOk()
	{
		return m_Ok;
	}
}
