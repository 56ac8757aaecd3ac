/*
 * Shows a modal dialog for creating a user or editing one, then sends the form's values to the
 * admin data engine and reports whether the save succeeded. The constructor builds the controls,
 * fills the language list and, in edit mode, loads the user's stored values into the fields.
 * Clicking Save checks the password, calls either AddNewUser or UpdateUser, and hides the dialog
 * only if the returned DataSet has no error. A caller reads getDialogResultOK after the modal
 * dialog is hidden, and Dispose releases the child controls and the window.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_s_Admin;

import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * Dialog for adding a new user or editing an existing one.
 */
public class wfrm_s_Admin_User extends JDialog implements IDisposable
{
	private wclSettings    m_pSettings = null;
	private wcl_s_Admin    m_pDataEng  = null;
	/**
	 * Only a successful save sets this to true; Cancel, a validation failure or a server error
	 * leave it false.
	 */
	private boolean        m_ResultOK  = false;
	/**
	 * Starts true and is cleared only by the constructor when a non-empty userID is given, so it
	 * chooses between AddNewUser and UpdateUser in the save handler.
	 */
	private boolean        m_NewUser   = true;

	private WButton        m_pSave         = null;
	private WButton        m_pCancel       = null;
	private WTextEdit      m_pUserName     = null;
	private WTextEdit      m_pDescription  = null;
	private WTextEdit      m_pEmail        = null;
	private WTextEdit      m_pLoginName    = null;
	private WTextEdit      m_pPassword     = null;
	private WTextEdit      m_pConfirmPwd   = null;
	private WComboBox      m_pLanguage     = null;
	private WCheckBox      m_pMustChangePwd	 = null;
	private WCheckBox      m_pUserInactive	 = null;
	private WNumericEdit   m_pPwdExpires       = null;

	private WLabel         mt_UserName     = null;
	private WLabel         mt_Description  = null;
	private WLabel         mt_Email        = null;
	private WLabel         mt_LoginName    = null;
	private WLabel         mt_Password     = null;
	private WLabel         mt_ConfirmPwd   = null;
	private WLabel         mt_Language     = null;
	private WLabel         mt_MustChangePwd   = null;
	private WLabel         mt_UserInactive    = null;
	private WLabel         mt_PwdExpires      = null;

	/** Creates the dialog. An empty userID means a new user is added.
	 */
	public wfrm_s_Admin_User(wclSettings settings,wcl_s_Admin dataEng,String userID) 
	{
		// The main form is the owner, so the dialog is tied to that window.
		super(wfrm_sys_Main.m_pMainForm);
		m_pSettings = settings;
		m_pDataEng = dataEng;

		// InitUI must run before SetTexts and GetData, because those methods fill controls that
		// InitUI creates.
		InitUI();
		// Set texts
		SetTexts();

		// userID must not be null, since length() is called on it; an empty string keeps the
		// dialog in add mode.
		if(userID.length() > 0){
			m_NewUser = false;

			// Fill current data
			GetData(userID);
		}		
	}

	/** Cleans Up all used resources.
	 */
	public void Dispose()
	{
		// Only direct children of the content pane are visited, and each is disposed only if it
		// implements IDisposable; the controls were added with this.add, which a JDialog forwards
		// to its content pane.
		for(int i=0;i<this.getContentPane().getComponentCount();i++){
			if(this.getContentPane().getComponent(i) instanceof IDisposable){
				((IDisposable)this.getContentPane().getComponent(i)).Dispose();
			}
		}
		this.dispose();
	}

	// <summary>
	// Init
	// </summary>
	private void InitUI()
	{
		// With no layout manager, every control keeps the fixed size and location set below.
		this.setLayout(null);
		// pack sizes the window around this 660x210 preferred size, and
		// setLocationRelativeTo(null) then centres it on the screen.
		this.getContentPane().setPreferredSize(new Dimension(660,210));
		this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		this.setModal(true);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(null);

		//--- Create controls ---------------------------------------
		m_pSave = new WButton();
		m_pSave.setSize(80,24);
		m_pSave.setLocation(472,168);
		m_pSave.SetTextInfo("Salvesta","1131",m_pSettings.getWText());
		m_pSave.addClickedListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				On_m_pSave_Clicked();
			}
		});
		m_pCancel = new WButton();
		m_pCancel.setSize(80,24);
		m_pCancel.setLocation(560,168);
		m_pCancel.SetTextInfo("Tühista","1115",m_pSettings.getWText());
		m_pCancel.addClickedListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				On_m_pCancel_Clicked();
			}
		});
		m_pUserName = new WTextEdit();
		m_pUserName.setSize(168,20);
		m_pUserName.setLocation(136,16);
		m_pDescription = new WTextEdit();
		m_pDescription.setSize(200,20);
		m_pDescription.setLocation(440,16);
		m_pEmail = new WTextEdit();
		m_pEmail.setSize(200,20);
		m_pEmail.setLocation(440,40);
		m_pLoginName = new WTextEdit();
		m_pLoginName.setSize(100,20);
		m_pLoginName.setLocation(136,80);
		m_pPassword = new WTextEdit();
		m_pPassword.setSize(100,20);
		m_pPassword.setLocation(136,104);
		m_pPassword.setPasswordChar("*");
		m_pConfirmPwd = new WTextEdit();
		m_pConfirmPwd.setSize(100,20);
		m_pConfirmPwd.setLocation(136,128);
		m_pConfirmPwd.setPasswordChar("*");
		m_pPwdExpires = new WNumericEdit();
		m_pPwdExpires.setSize(48,20);
		m_pPwdExpires.setLocation(592,128);
		m_pPwdExpires.setDecimalPlaces(0);
		m_pLanguage = new WComboBox();
		m_pLanguage.setSize(136,20);
		m_pLanguage.setLocation(136,168);
		m_pLanguage.setEditable(false);
		m_pMustChangePwd = new WCheckBox();
		m_pMustChangePwd.setSize(30,20);
		m_pMustChangePwd.setLocation(592,80);
		m_pUserInactive = new WCheckBox();
		m_pUserInactive.setSize(30,20);
		m_pUserInactive.setLocation(592,104);

		mt_UserName = new WLabel();
		mt_UserName.setSize(119,20);
		mt_UserName.setLocation(16,16);
		mt_UserName.setTextAlign(3);
		mt_UserName.SetTextInfo("Kasutaja nimi","1068",m_pSettings.getWText());
		mt_Description = new WLabel();
		mt_Description.setSize(119,20);
		mt_Description.setLocation(320,16);
		mt_Description.setTextAlign(3);
		mt_Description.SetTextInfo("Kirjeldus","1069",m_pSettings.getWText());
		mt_Email = new WLabel();
		mt_Email.setSize(119,20);
		mt_Email.setLocation(320,40);
		mt_Email.setTextAlign(3);
		mt_Email.SetTextInfo("E-post","48",m_pSettings.getWText());
		mt_LoginName = new WLabel();
		mt_LoginName.setSize(119,20);
		mt_LoginName.setLocation(16,80);
		mt_LoginName.setTextAlign(3);
		mt_LoginName.SetTextInfo("Login nimi","1070",m_pSettings.getWText());
		mt_Password = new WLabel();
		mt_Password.setSize(119,20);
		mt_Password.setLocation(16,104);
		mt_Password.setTextAlign(3);
		mt_Password.SetTextInfo("Parool","1071",m_pSettings.getWText());
		mt_ConfirmPwd = new WLabel();
		mt_ConfirmPwd.setSize(119,20);
		mt_ConfirmPwd.setLocation(16,128);
		mt_ConfirmPwd.setTextAlign(3);
		mt_ConfirmPwd.SetTextInfo("Kinnita parool","1072",m_pSettings.getWText());
		mt_Language = new WLabel();
		mt_Language.setSize(119,20);
		mt_Language.setLocation(16,168);
		mt_Language.setTextAlign(3);
		mt_Language.SetTextInfo("Vaikimisi keel","1075",m_pSettings.getWText());
		mt_MustChangePwd = new WLabel();
		mt_MustChangePwd.setSize(342,20);
		mt_MustChangePwd.setLocation(248,80);
		mt_MustChangePwd.setTextAlign(3);
		mt_MustChangePwd.SetTextInfo("Kasutaja peab muutma parooli järgmisel sisenemisel","1073",m_pSettings.getWText());
		mt_UserInactive = new WLabel();
		mt_UserInactive.setSize(166,20);
		mt_UserInactive.setLocation(424,104);
		mt_UserInactive.setTextAlign(3);
		mt_UserInactive.SetTextInfo("Kasutaja keelatud","1076",m_pSettings.getWText());
		mt_PwdExpires = new WLabel();
		mt_PwdExpires.setSize(166,20);
		mt_PwdExpires.setLocation(424,128);
		mt_PwdExpires.setTextAlign(3);
		mt_PwdExpires.SetTextInfo("Parool aegub","1074",m_pSettings.getWText());

		//--- Add controls --------------------------
		this.add(m_pSave);
		this.add(m_pCancel);
		this.add(m_pUserName);
		this.add(m_pDescription);
		this.add(m_pEmail);
		this.add(m_pLoginName);
		this.add(m_pPassword);
		this.add(m_pConfirmPwd);
		this.add(m_pPwdExpires);
		this.add(m_pLanguage);
		this.add(m_pMustChangePwd);
		this.add(m_pUserInactive);

		this.add(mt_UserName);
		this.add(mt_Description);
		this.add(mt_Email);
		this.add(mt_LoginName);
		this.add(mt_Password);
		this.add(mt_ConfirmPwd);
		this.add(mt_Language);
		this.add(mt_MustChangePwd);
		this.add(mt_UserInactive);
		this.add(mt_PwdExpires);
	}

	// <summary>
	// Handles Save button Click.
	// </summary>
	private void On_m_pSave_Clicked(){
		try{
			String   m_UserName     = m_pUserName.getText();
			String   m_Description  = m_pDescription.getText();
			String   m_Email        = m_pEmail.getText();
			String   m_LoginName    = m_pLoginName.getText();
			String   m_Password     = m_pPassword.getText();	
			String   m_Language     = m_pLanguage.getSelectedItem().getTag().toString();
			// The value is truncated to an int; the editor is set to zero decimal places, so a
			// value such as 30.0 becomes 30.
			int      m_PwdExpires   = (int)m_pPwdExpires.getValue();
			boolean  m_MustChangePwd   = m_pMustChangePwd.getChecked();
			boolean  m_UserInactive = m_pUserInactive.getChecked();


			// This check also runs in edit mode, so a stored password shorter than four characters
			// blocks the save until it is changed; for example "abc" (length 3) shows the message
			// and leaves the dialog open.
			if(m_pPassword.getText().length() < 4){
				wfrm_sys_MessageBox.Show("Password must be at least 4 symbols!\nPlease re-enter password!","Bad password");
				return;
			}
			else if(!m_pPassword.getText().equals(m_pConfirmPwd.getText())){
				wfrm_sys_MessageBox.Show("Error changing password!\nPlease check your NEW and CONFIRM password!","Bad password");
				return;
			}

			if(m_NewUser){
				// The checkbox records "inactive", but the engine takes an enabled flag, so the
				// value is negated; the same inversion is applied when the data is loaded.
				DataSet ds = m_pDataEng.AddNewUser(m_UserName,m_Description,m_Email,m_LoginName,
                                                   m_Password,!m_UserInactive,m_MustChangePwd,m_PwdExpires,
                                                   m_Language);
				// A true result means the DataSet carried an error, so the dialog stays open and
				// m_ResultOK stays false.
				if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
					return;
				}
			}			
			else{
				DataSet ds = m_pDataEng.UpdateUser(m_UserName,m_Description,m_Email,m_LoginName,
                                                   m_Password,!m_UserInactive,m_MustChangePwd,m_PwdExpires,
                                                   m_Language);
				if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
					return;
				}
			}
			
			m_ResultOK = true;
			// Hiding a modal dialog returns control to the code that showed it, which can then
			// read getDialogResultOK.
			this.setVisible(false);
		}
		catch(Exception x){
			// Any exception, including one from reading the selected language item, is shown to
			// the user and leaves the dialog open.
			wfrm_sys_Error.Show(m_pSettings,x);
		}	
	}

	// <summary>
	// Handles Cancel button Click.
	// </summary>
	private void On_m_pCancel_Clicked(){
		// m_ResultOK is left unchanged, so a cancelled dialog reports false.
		this.setVisible(false);
	}

	/// <summary>
	/// Gets user data
	/// </summary>
	/// <param name="userID">User ID.</param>
	private void GetData(String userID){
		try{
			DataSet ds = m_pDataEng.LoadUser(userID);
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				return;
			}
			// Only the first row of the "Header" table is read; each field below comes from a
			// column of that row.
			_DataRowHelper dr = new _DataRowHelper(ds,"Header",0);

			m_pUserName.setText(dr.getString("UserName"));
			m_pDescription.setText(dr.getString("Description"));
			m_pEmail.setText(dr.getString("Email"));
			m_pLoginName.setText(dr.getString("LogInName"));
			// The stored password goes into both password fields so that saving without editing
			// passes the confirm check.
			m_pPassword.setText(dr.getString("Password"));
			m_pConfirmPwd.setText(dr.getString("Password"));
			// Boolean.parseBoolean returns true only for the text "true" in any letter case; any
			// other value, such as "1", leaves the box unchecked.
			m_pMustChangePwd.setChecked(Boolean.parseBoolean(dr.getString("MustChangePwd")));
			m_pUserInactive.setChecked(!Boolean.parseBoolean(dr.getString("Enabled")));
	        // Double.parseDouble throws on text that is not a number; the catch below then reports
	        // it, and the fields after this line keep their defaults.
	        m_pPwdExpires.setValue(Double.parseDouble(dr.getString("PwdExpireDays")));
			// This relies on SetTexts having already added the language items; if no tag matches,
			// the first entry selected by SetTexts may remain.
			m_pLanguage.SelectItemByTag(dr.get("Language"));

			// The administrator account's key fields can't be changed
			if(dr.getString("LoginName").toLowerCase().equals("administrator")){
				m_pUserName.setReadOnly(true);
				m_pLoginName.setReadOnly(true);
				m_pMustChangePwd.setReadOnly(true);
				m_pUserInactive.setReadOnly(true);
				m_pPwdExpires.setReadOnly(true);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Sets application texts.
	/// </summary>
	private void SetTexts()
	{
		// The title and button texts are looked up through the settings' text table using the
		// given keys.
		this.setTitle(m_pSettings.getWText().get("470"));
		// Each item pairs a display name with a tag; the tag is what the save handler sends to the
		// engine and what GetData matches against.
		m_pLanguage.getItems().Add("Estonian","EST");
		m_pLanguage.getItems().Add("Finnish","FIN");
		m_pLanguage.getItems().Add("Russian","RUS");
		m_pLanguage.getItems().Add("English","ENG");
		m_pLanguage.getItems().Add("Lithuanian","LIT");
		m_pLanguage.getItems().Add("Latvian","LAT");
		// Selecting the first entry gives new users a default language, so the save handler always
		// finds a selected item unless the list is changed.
		m_pLanguage.setSelectedIndex(0);
	}

	/**
	 * Returns true only after a save that the engine accepted.
	 */
	public boolean getDialogResultOK(){
		return m_ResultOK;
	}
}
