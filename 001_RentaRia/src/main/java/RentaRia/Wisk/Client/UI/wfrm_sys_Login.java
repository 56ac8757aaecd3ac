/*
 * Shows a modal login dialog where the user picks a connection, enters credentials and signs in.
 * The second constructor loads the connections dataset and the remembered per-connection login
 * names, then fills the connection combo. Changing the selection writes the client key and
 * connection name into the shared settings and pre-fills the login name. OK, or Enter in the
 * password box, runs LogIn: it checks the server, compares the version, then either skips
 * credentials or calls wclSecurity.LogIn and copies the session data into settings. The caller
 * reads getLoggedIn and getNeedPwdChange once the dialog hides.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WLine;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclConnectionCheck;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;

import javax.swing.JDialog;

/**
 * Login form.
 */
public class wfrm_sys_Login extends JDialog
{
	/**
	 * Shared settings object. This dialog writes the client key, connection name, session, user
	 * and language data into it, so the caller sees the login result through it.
	 */
	private wclSettings m_pSettings    = null;
	/**
	 * Needs a "Connections" table with Index, Description and WiskClientKey columns. It stays null
	 * when only the one-argument constructor is used, because LoadConnections is then never
	 * called.
	 */
	private DataSet     m_pDsConnections = null;
	/**
	 * Table 0 holds ConnectionName and LoginName columns, loaded from and written back to
	 * wclConnectionDefaultUsers.xml in the working path.
	 */
	private DataSet     m_pDsConUsers  = null;
	/**
	 * Set to true on the two successful paths of LogIn, and never reset to false.
	 */
	private boolean     m_LoggedIn = false;
	private boolean     m_NeedPwdChange = false;
	/**
	 * Counts failed credential attempts. At a count of 3 (greater than 2) the dialog hides with
	 * m_LoggedIn still false.
	 */
	private int         m_BadAttempts = 0;

	// Controls
	private WButton     m_pSetup = null;
	private WButton     m_pOk = null;
	private WButton     m_pExit = null;
	private WLabel      mt_Connection = null;
	private WComboBox   m_pConnections = null;
	private WLine       m_pLine = null;
	private WLabel      mt_LoginName = null;
	private WTextEdit   m_pLoginName = null;
	private WLabel      mt_Password = null;
	private WTextEdit   m_pPassword = null;
	private WLabel      mt_StoreName = null;
	private WCheckBox   m_pStoreName = null;


	/**
	 * Constructor.
	 */
	public wfrm_sys_Login(wclSettings settings)
	{
		// The main form is the parent, so this modal dialog blocks it while shown.
		super(wfrm_sys_Main.m_pMainForm);
		
		m_pSettings = settings;

		// Controls must exist before the focus listener fires and before the second constructor
		// fills the combo.
		InitUI();

		this.addWindowListener(new WindowAdapter(){
			public void windowOpened(WindowEvent e){
				// Focus goes to the password because the selection handler already fills the login
				// name.
				m_pPassword.grabFocus();
			}
		});
	}

	/**
	 * Constructor.
	 * 
	 * @param settings
	 * @param dsConnections dataset what contains connections.
	 */
	public wfrm_sys_Login(wclSettings settings,DataSet dsConnections)
	{
		// Delegates first so the controls exist before LoadConnections adds items to the combo.
		this(settings);
		
		m_pDsConnections = dsConnections;
		// Must come before LoadConnections, since the selection handler looks up the stored login
		// name in m_pDsConUsers.
		m_pDsConUsers    = LoadConnectionLoginNames();

		LoadConnections();
	}


	private void InitUI()
	{ 
		this.setTitle("Login");
		// With a null layout, every control is placed by absolute setSize and setLocation
		// coordinates inside the 340x135 content pane.
		this.setLayout(null);
		this.getContentPane().setPreferredSize(new java.awt.Dimension(340, 135));
		this.getContentPane().setBackground(RentaRia.UI.Controls.ViewStyle.getstaticViewStyle().getFormColor());
		this.setModal(true);
		this.setResizable(false);
		// Packing sizes the dialog to the preferred content pane; centering with a null argument
		// then places it in the middle of the screen.
		this.pack();
		
		// Center dialog
		this.setLocationRelativeTo(null);

			m_pSetup = new WButton();
			m_pSetup.setSize(72,20);
			m_pSetup.setLocation(256,5);
			m_pSetup.setText("Setup...");
			m_pSetup.addClickedListener(new ActionListener() { public void actionPerformed(ActionEvent e){
				On_m_pSetup_Clicked();
			}});

			m_pOk = new WButton();
			m_pOk.setSize(72,20);
			m_pOk.setLocation(256,55);
			m_pOk.setText("OK");
			m_pOk.addClickedListener(new ActionListener() { public void actionPerformed(ActionEvent e){
				On_m_pOk_Clicked();
			}});

			m_pExit = new WButton();
			m_pExit.setSize(72,20);
			m_pExit.setLocation(256,100);
			m_pExit.setText("Exit");
			m_pExit.addClickedListener(new ActionListener() { public void actionPerformed(ActionEvent e){
				On_m_pExit_Clicked();
			}});

			mt_Connection = new WLabel();
			mt_Connection.setSize(86,24);
			mt_Connection.setLocation(12,5);
			mt_Connection.setTextAlign(3);
			mt_Connection.setText("Connection");

			m_pConnections = new WComboBox();
			m_pConnections.setSize(136,20);
			m_pConnections.setLocation(100,5);
			m_pConnections.setEditable(false);
			m_pConnections.addSelectionChangedListener(new ActionListener() { public void actionPerformed(ActionEvent e){
				On_m_pConnections_SelectionChanged();
			}});

			m_pLine = new WLine();
			m_pLine.setSize(327,24);
			m_pLine.setLocation(6,31);

			mt_LoginName = new WLabel();
			mt_LoginName.setSize(86,24);
			mt_LoginName.setLocation(12,55);
			mt_LoginName.setTextAlign(3);
			mt_LoginName.setText("Login Name");

			m_pLoginName = new WTextEdit();
			m_pLoginName.setSize(136,20);
			m_pLoginName.setLocation(100,55);

			mt_Password = new WLabel();
			mt_Password.setSize(86,24);
			mt_Password.setLocation(12,79);
			mt_Password.setTextAlign(3);
			mt_Password.setText("Password");

			m_pPassword = new WTextEdit();
			m_pPassword.setSize(136,20);
			m_pPassword.setLocation(100,79);
			m_pPassword.setPasswordChar("*");
			// Enter in the password box submits exactly as the OK button does.
			m_pPassword.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent e){
				On_m_pPassword_KeyPressed(e);
			}});

			mt_StoreName = new WLabel();
			mt_StoreName.setSize(120,24);
			mt_StoreName.setLocation(120,100);
			mt_StoreName.setTextAlign(2);
			mt_StoreName.setText("Store Login Name");

			m_pStoreName = new WCheckBox();
			m_pStoreName.setSize(30,24);
			m_pStoreName.setLocation(100,100);

		
		
		this.add(m_pSetup);
		this.add(m_pOk);
		this.add(m_pExit);
		this.add(mt_Connection);
		this.add(m_pConnections);
		this.add(m_pLine);
		this.add(mt_LoginName);
		this.add(m_pLoginName);
		this.add(mt_Password);
		this.add(m_pPassword);
		this.add(mt_StoreName);
		this.add(m_pStoreName);
	}


	/// <summary>
	/// Applies the selected connection to settings and login controls.
	/// </summary>
	private void On_m_pConnections_SelectionChanged()
	{
		// Each combo item's tag is the connection DataRow stored by LoadConnections.
		DataRow dr = (DataRow)m_pConnections.getSelectedItem().getTag();
		System.out.println(dr.get("WiskClientKey").toString());
		// The key must be in settings before wclSecurity is built below, so the customer check
		// reflects the selected connection.
		m_pSettings.setWiskClientKey((byte[])dr.get("WiskClientKey"));
		m_pSettings.setConnectionName(dr.get("Description").toString());
		// Get connection custom login name
		m_pLoginName.setText(GetConnectionDefaultLoginName(dr.get("Description").toString()));

		// When the connection is not a regular customer, the credential fields are disabled,
		// because LogIn skips the credential check in that case.
		wclSecurity wSec = new wclSecurity(m_pSettings);
		if(wSec.IsRegularCustomer()){
			m_pLoginName.setEnabled(true);
			m_pPassword.setEnabled(true);
			m_pStoreName.setEnabled(true);
		}
		else{
			m_pLoginName.setEnabled(false);
			m_pPassword.setEnabled(false);
			m_pStoreName.setEnabled(false);
		}
	}

	/// <summary>
	/// Closes the login form.
	/// </summary>
	private void On_m_pExit_Clicked()
	{		
		// Hiding the modal dialog returns control to the caller with m_LoggedIn unchanged.
		setVisible(false);
	}
	
	/// <summary>
	/// Tries to login.
	/// </summary>
	private void On_m_pPassword_KeyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
			LogIn();
		}
	}
	private void On_m_pOk_Clicked()
	{
		LogIn();
	}
	private void LogIn()
	{
		// Wait cursor; every exit path, including both early returns, restores the default cursor.
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		try{
			wclConnectionCheck conCheck = new wclConnectionCheck(m_pSettings);
			String dsInfoString = conCheck.Check();
			// Check connection active and version
			String version   = "";
			String errorText = "";
			try{
				DataSet dsConnectionInfo = new DataSet();
				// The server reply is XML text, turned into bytes with the platform default
				// charset.
				dsConnectionInfo.ReadXml(new ByteArrayInputStream(dsInfoString.getBytes()));
				// Version and ErrorText come from row 0 of the Detail table. A missing table, row
				// or column lands in the catch below.
				version   = dsConnectionInfo.getTables().get("Detail").getRows().get(0).get("Version").toString();
				errorText = dsConnectionInfo.getTables().get("Detail").getRows().get(0).get("ErrorText").toString();
			}
			catch(Exception x){
				// The raw reply is shown between star rules so the user can see what the server
				// actually sent.
				errorText = "Web Server isn't accessible !";
				errorText += "\n\n************************************************\n";
				errorText += dsInfoString;
				errorText += "\n************************************************";
			}
			// Any non-empty error text, whether from the server or from a parse failure, opens the
			// no-connection form and stops without logging in.
			if(errorText.length() > 0){
				wfrm_sys_NoConnection frm = new wfrm_sys_NoConnection(m_pSettings,errorText);
				frm.setVisible(true);
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				return;
			}
			// Exact string match, so for example "1.20" or "1.2 " is rejected.
			if(!version.equals("1.2")){
				wfrm_sys_MessageBox.Show("Wrong Wisk Client version ! Wisk Client version: 1.2 connection version: " + version,"Error","error");
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				return;
			}

			wclSecurity sec = new wclSecurity(m_pSettings);
			// Non-regular customers log in without credentials. Only the optional default
			// language, read from the first column of the first row of the first table of
			// wclDefaultLanguage.xml, is applied, and any failure there is ignored.
			if(!sec.IsRegularCustomer()){
				// Check default language file exists
				try{
					File connectionsFile = new File(m_pSettings.getWorkingPath() + "/wclDefaultLanguage.xml");
					if(connectionsFile.exists()){
						DataSet ds = new DataSet();
						ds.ReadXml(m_pSettings.getWorkingPath() + "/wclDefaultLanguage.xml");
						String language = ds.getTables().get(0).getRows().get(0).get(0).toString();

						m_pSettings.getWText().ChangeLanguage(language);
						m_pSettings.setLanguage(language);
					}
				}
				catch(Exception x){}

				m_LoggedIn = true;

				setVisible(false);
			}
			else{
				DataSet dsLogin = sec.LogIn(m_pLoginName.getText(),m_pPassword.getText());
				// A row in table 0 means the credentials were accepted; an empty table counts as a
				// failed attempt.
				if(dsLogin.getTables().get(0).getRows().getCount() > 0){
					DataRow dr = dsLogin.getTables().get(0).getRows().get(0);

					m_pSettings.setSessionID(dr.get("SessionID").toString());
					m_pSettings.setUserLoginName(m_pLoginName.getText());
					m_pSettings.setUserFullName(dr.get("UserName").toString());
					m_pSettings.setUserEmail(dr.get("Email").toString());
					m_pSettings.setLanguage(dr.get("Language").toString());
					m_pSettings.setCountry(dr.get("Country").toString());
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// text gives false.
					m_NeedPwdChange = Boolean.valueOf(dr.get("PASSWCHANGE").toString()).booleanValue();

					// A failed language switch is reported, but the login still counts as
					// successful.
					try{
						m_pSettings.getWText().ChangeLanguage(dr.get("Language").toString());
					}
					catch(Exception x){
						wfrm_sys_Error.Show(m_pSettings,x);
					}

					m_LoggedIn = true;

					setVisible(false);

					// Check should we store login name for connection
					if(m_pStoreName.getChecked() && !GetConnectionDefaultLoginName(m_pConnections.getText()).equalsIgnoreCase(m_pLoginName.getText())){
						StoreConnectionDefaultLoginName(m_pConnections.getText(),m_pLoginName.getText());
					}
				}
				else{	
					// A failed attempt clears the password and flashes the box so the user can
					// retry.
					m_BadAttempts++;

					m_pPassword.setText("");
					m_pPassword.FlashControl();
				}
				// After the third failure the dialog closes without login. On success this check
				// changes nothing, since the dialog is already hidden.
				if(m_BadAttempts > 2){
					setVisible(false);
				}
			}
		}
		catch(Exception x){
			// Errors from the connection check or from login are shown, then the cursor is reset
			// below.
			wfrm_sys_Error.Show(m_pSettings,x);			
		}
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/// <summary>
	/// Setup connections.
	/// </summary>
	private void On_m_pSetup_Clicked()
	{
		// Reopens the connection setup until at least one connection exists or the user chooses to
		// exit.
		boolean isConnections = false;
		while(!isConnections){
			wfrm_sys_Connections dlg = new wfrm_sys_Connections(m_pSettings,m_pDsConnections);
			dlg.setModal(true);
			dlg.setLocationRelativeTo(null);
			
			dlg.setVisible(true);
			// With no connections the user is asked; answering no (the default) loops back to
			// setup.
			if(dlg.getConnections().getTables().get("Connections").getRows().getCount() == 0){
				wfrm_sys_MessageBox msgBox = new wfrm_sys_MessageBox(
					"You didn't setup any connection, would you like to Exit ?",
					"No Connection(s)",
					"yes_no",
					"information",
					"no"
				);
				msgBox.setVisible(true);
				if(msgBox.getDialogResultYes()){
					// Exiting here leaves m_LoggedIn false, so the caller sees no login.
					this.setVisible(false);
					return;
				}
			}
			else{
				// Adopts the edited dataset and refills the combo from it.
				m_pDsConnections = dlg.getConnections();
				isConnections = true;

				LoadConnections();
			}
		}
	}

	/// <summary>
	/// Adds connections to connection combobox.
	/// </summary>
	private void LoadConnections()
	{
		// Clearing first keeps repeated setup runs from duplicating items.
		m_pConnections.getItems().Clear();		
		DataView dv = new DataView(m_pDsConnections.getTables().get("Connections"));
		// Items are ordered by the Index column, ascending. Each shows its Description and carries
		// its DataRow as the tag.
		dv.setSort("Index ASC");		
		Iterator<DataRowView> it = dv.iterator();
		while(it.hasNext()){
			DataRowView drV = it.next();
			m_pConnections.getItems().Add(drV.get("Description").toString(),drV.getRow());
		}
		// The first connection is selected when there is one; with none, the selection stays
		// empty.
		if(m_pConnections.getItems().getCount() > 0){
			m_pConnections.setSelectedIndex(0);
		}
		// A single connection leaves nothing to choose, so the combo is disabled; zero or several
		// connections leave it enabled.
		if(m_pConnections.getItems().getCount() == 1){
			m_pConnections.setEnabled(false);
		}
		else{	
			m_pConnections.setEnabled(true);
		}
	}

	/// <summary>
	/// Loads connections custom user names.
	/// </summary>
	private DataSet LoadConnectionLoginNames()
	{		
		DataSet ds = new DataSet();
		try{
			// The schema is built first so table 0 and both columns exist even when the file is
			// missing.
			DataTable dt = ds.getTables().Add("Connections");
			dt.getColumns().Add("ConnectionName");
			dt.getColumns().Add("LoginName");
			
			// If connections file exists, load it
			File connectionsFile = new File(m_pSettings.getWorkingPath() + "/" + "wclConnectionDefaultUsers.xml");
			if(connectionsFile.exists()){
				ds.ReadXml(m_pSettings.getWorkingPath() + "/" + "wclConnectionDefaultUsers.xml");
			}

			return ds;
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
			// On error the partly built dataset is still returned, so later lookups have a table
			// to search.
			return ds;
		}
	}

	/// <summary>
	/// Gets connection specific login name.
	/// </summary>
	/// <param name="connectionName">Connections name which login name to get.</param>
	private String GetConnectionDefaultLoginName(String connectionName)
	{
		// Linear search ignoring case, and the first match wins; for example "Main" matches a
		// stored "MAIN".
		for(int i=0;i<m_pDsConUsers.getTables().get(0).getRows().getCount();i++){
			DataRow dr = m_pDsConUsers.getTables().get(0).getRows().get(i);
			if(dr.get("ConnectionName").toString().toLowerCase().equals(connectionName.toLowerCase())){
				return dr.get("LoginName").toString();
			}
		}
		// Used when no name is stored for the connection.
		return "Administrator";
	}

	/// <summary>
	/// Stores specified connections specific login name.
	/// </summary>
	/// <param name="connectionName">Connections name which login name to store.</param>
	/// <param name="loginName">Login name.</param>
	private void StoreConnectionDefaultLoginName(String connectionName,String loginName)
	{
		try{
			boolean found = false;
			// An existing row for the connection is updated; otherwise a new row is added. The
			// whole dataset is then rewritten to the file.
			for(int i=0;i<m_pDsConUsers.getTables().get(0).getRows().getCount();i++){
				DataRow dr = m_pDsConUsers.getTables().get(0).getRows().get(i);
				if(dr.get("ConnectionName").toString().toLowerCase().equals(connectionName.toLowerCase())){
					dr.set("LoginName",loginName);
					found = true;
					break;
				}
			}
			if(!found){
				DataRow dr = m_pDsConUsers.getTables().get(0).NewRow();
				dr.set("ConnectionName",connectionName);
				dr.set("LoginName",loginName);
				m_pDsConUsers.getTables().get(0).getRows().Add(dr);
			}
			m_pDsConUsers.WriteXml(m_pSettings.getWorkingPath() + "/" + "wclConnectionDefaultUsers.xml");
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	
	/// <summary>
	/// Gets if user logged in.
	/// </summary>
	public boolean getLoggedIn()
	{
		// True only after one of LogIn's successful paths.
		return m_LoggedIn;
	}

	/// <summary>
	/// Gets if user needs to change password.
	/// </summary>
	public boolean getNeedPwdChange()
	{
		return m_NeedPwdChange;
	}
	

}
