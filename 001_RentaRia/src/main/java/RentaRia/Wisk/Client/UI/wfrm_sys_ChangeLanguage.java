package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WLabel;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/// <summary>
/// This class represents change language dialog.
/// </summary>
public class wfrm_sys_ChangeLanguage extends JDialog
{
	private wclSettings m_pSettings     = null;
	private String      m_LanguageCode  = "";
	private boolean     m_ResultOK      = false;
	//----- Controls -----------------------------------//
	private WButton m_pOK = null;
	//--------------------------------------------------//
	private WLabel    mt_Language = null;
	private WComboBox m_pLanguage = null;


	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">wclSettings instance.</param>
	public wfrm_sys_ChangeLanguage(wclSettings settings)
	{
		super(wfrm_sys_Main.m_pMainForm);
		m_pSettings = settings;
		InitUI();
		// SetTexts fills the language list, so it must run after InitUI creates the combo box.
		SetTexts();
	}


	/// <summary>
	/// Creates and initializes UI.
	/// </summary>
	private void InitUI()
	{
		// Form
		setTitle("Change Language");
		setLayout(null);
		this.getContentPane().setPreferredSize(new Dimension(330, 60));
		this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		setModal(true);
		setResizable(false);
		pack();   
        setLocationRelativeTo(null);

//--- Controls ------------------------------------------------------------------------------------------
		m_pOK = new WButton();
		m_pOK.setSize(72, 24);
		m_pOK.setLocation(248, 14);
		m_pOK.addClickedListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				On_m_pOK_Clicked();
			}
		});
		m_pOK.setText("OK");
		
		mt_Language = new WLabel();
		mt_Language.setSize(88, 20);
		mt_Language.setLocation(8, 16);
		mt_Language.setTextAlign(3);
		mt_Language.setText("Language");
		
		m_pLanguage = new WComboBox();
		m_pLanguage.setSize(136, 20);
		m_pLanguage.setLocation(96, 16);
		m_pLanguage.setEditable(false);

		add(m_pOK);
		add(mt_Language);
		add(m_pLanguage);
//-------------------------------------------------------------------------------------------------------
	}


	/// <summary>
	/// Called when user clicks OK button.
	/// This methods closes dialog.
	/// </summary>
	private void On_m_pOK_Clicked()
	{
		// The item tag holds the language code, such as EST. SetTexts selects index 0, so there is
		// always a selected item.
		m_LanguageCode = m_pLanguage.getSelectedItem().getTag().toString();

			try{
				// Switches the texts for the running session even when the choice is not saved.
				// Failures are only printed and the dialog still closes.
				m_pSettings.getWText().ChangeLanguage(m_LanguageCode);
				// Later calls, the help address and the status bar read the language from the settings.
				m_pSettings.setLanguage(m_LanguageCode);
			}
			catch(Exception x){
				x.printStackTrace();
			}

		//--- Only users who aren't regular customers may save the selected language.
        wclSecurity wSec = new wclSecurity(m_pSettings);
        // Regular customers get no save prompt; the change then lasts only for this session.
        if(!wSec.IsRegularCustomer()){
			try{
	           wfrm_sys_MessageBox msgBox = new wfrm_sys_MessageBox("Save language change ?","Save ?","yes_no","information","yes");
		       msgBox.setVisible(true);
		       if(msgBox.getDialogResultYes()){
    		        DataSet ds = new DataSet();
	        	    DataTable dt = ds.getTables().Add("Settings");
					dt.getColumns().Add("Language");

					DataRow dr = dt.NewRow();
					dr.set("Language",m_LanguageCode);
					dt.getRows().Add(dr);

					// Writes a one-row Settings table with a Language column to the working path,
					// replacing any earlier file.
					ds.WriteXml(m_pSettings.getWorkingPath() + "/wclDefaultLanguage.xml");
		       }
			}
        	catch(Exception x){
				wfrm_sys_Error.Show(m_pSettings,x);
			}
        }

        // The result is OK whether or not the language was saved.
        m_ResultOK = true;
		setVisible(false);
	}



	/// <summary>
	/// This method fills UI text by language.
	/// </summary>
	private void SetTexts()
	{
		m_pLanguage.getItems().Add("Estonian","EST");
		m_pLanguage.getItems().Add("Finnish","FIN");
		m_pLanguage.getItems().Add("Russian","RUS");
		m_pLanguage.getItems().Add("English","ENG");
		m_pLanguage.getItems().Add("Lithuanian","LIT");
		m_pLanguage.getItems().Add("Latvian","LAT");

		// Estonian, added first, is the default selection.
		m_pLanguage.setSelectedIndex(0);
	}


	/// <summary>
	/// Returns true if user returned with OK(Cancel not clicked).
	/// </summary>
	public boolean getDialogResultOK() 
	{
		return m_ResultOK;
	}


	/// <summary>
	/// Gets selected language code.
	/// </summary>
	public String getLanguageCode() {
		return m_LanguageCode;
	}
}
