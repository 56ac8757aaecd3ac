/*
 * Modal dialog that changes the password of the user named by the settings' login name. It shows
 * that name read-only, takes the old password and the new one twice, and checks the new one
 * locally before passing both to a wclSecurity built from the same settings. The constructor
 * builds the controls before filling in the name and the title, because those fields stay null
 * until InitUI runs. OK checks the input in a fixed order and hides the dialog only when the
 * change call returns true, while Cancel just hides it.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

// Change password.
public class wfrm_sys_ChangePassword extends JDialog
{
    /// <summary>
    /// Holds Wisk Client setings.
    /// </summary>
    private wclSettings m_pSettings = null;

    /// <summary>
    /// Holds Wisk Client security.
    /// </summary>
    private wclSecurity m_pSecurity = null;

    /// <summary>
    /// Holds OK button.
    /// </summary>
    private WButton m_pOK = null;

    /// <summary>
    /// Holds Cancel button.
    /// </summary>
    private WButton m_pCancel = null;

    /// <summary>
    /// Holds UserName label.
    /// </summary>
    private WLabel mt_UserName = null;

    /// <summary>
    /// Holds CurrentPwd label.
    /// </summary>
    private WLabel mt_CurrentPwd = null;

    /// <summary>
    /// Holds NewPwd label.
    /// </summary>
    private WLabel mt_NewPwd = null;

    /// <summary>
    /// Holds ConfirmPwd label.
    /// </summary>
    private WLabel mt_ConfirmPwd = null;

    /// <summary>
    /// Holds UserName textbox.
    /// </summary>
    private WTextEdit m_pUserName = null;

    /// <summary>
    /// Holds CurrentPwd textbox.
    /// </summary>
    private WTextEdit m_pCurrentPwd = null;

    /// <summary>
    /// Holds NewPwd textbox.
    /// </summary>
    private WTextEdit m_pNewPwd = null;

    /// <summary>
    /// Holds ConfirmPwd textbox.
    /// </summary>
    private WTextEdit m_pConfirmPwd = null;


    /// <summary>
    /// Default constructor.
    /// </summary>
    /// <param name="settings">Wisk client settings.</param>
    public wfrm_sys_ChangePassword(wclSettings settings)
    {
        super(wfrm_sys_Main.m_pMainForm);

        m_pSettings = settings;
        // The security helper shares this settings object, and it is the only thing the OK handler
        // calls to do the actual change.
        m_pSecurity = new wclSecurity(m_pSettings);

        InitUI();

        // Must follow InitUI, because m_pUserName is created there.
        m_pUserName.setText(m_pSettings.getUserLoginName());

        // The title is looked up in the settings text table, not set in InitUI.
        SetTexts();
    }


    /// <summary>
    /// Initializes UI.
    /// </summary>
    private void InitUI()
    {
        // With no layout manager, each control below is placed by its own setSize and setLocation,
        // so moving one means editing its coordinates.
        setLayout(null);
        getContentPane().setPreferredSize(new Dimension(300,150));
        getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());        
        // Being modal, the caller of setVisible(true) waits until OK succeeds or Cancel hides the
        // dialog.
        setModal(true);
        setResizable(false);
        // pack sizes the window around the 300x150 content area, and this has to happen before
        // setLocationRelativeTo(null) centres it on screen.
        pack();
        setLocationRelativeTo(null);

        m_pOK = new WButton();
        m_pOK.setSize(72,20);
        m_pOK.setLocation(220,85);
        m_pOK.setText("OK");
        m_pOK.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pOK_Clicked();
            }
        });

        m_pCancel = new WButton();
        m_pCancel.setSize(72,20);
        m_pCancel.setLocation(220,110);
        m_pCancel.setText("Cancel");
        m_pCancel.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pCancel_Clicked();
            }
        });

        mt_UserName = new WLabel();
        mt_UserName.setSize(126,20);
        mt_UserName.setLocation(8,16);
        mt_UserName.SetTextInfo("Kasutaja nimi","1068",m_pSettings.getWText());
        mt_UserName.setTextAlign(3);

        m_pUserName = new WTextEdit();
        m_pUserName.setSize(160,20);
        m_pUserName.setLocation(135,16);
        // Read-only because the name comes from the settings and is not part of the change.
        m_pUserName.setReadOnly(true);

        mt_CurrentPwd = new WLabel();
        mt_CurrentPwd.setSize(70,20);
        mt_CurrentPwd.setLocation(24,60);
        mt_CurrentPwd.SetTextInfo("Vana","1067",m_pSettings.getWText());
        mt_CurrentPwd.setTextAlign(3);        

        m_pCurrentPwd = new WTextEdit();
        m_pCurrentPwd.setSize(100,20);
        m_pCurrentPwd.setLocation(96,60);
        m_pCurrentPwd.setPasswordChar("*");

        mt_NewPwd = new WLabel();
        mt_NewPwd.setSize(70,20);
        mt_NewPwd.setLocation(24,85);
        mt_NewPwd.SetTextInfo("Uus","421",m_pSettings.getWText());
        mt_NewPwd.setTextAlign(3);

        m_pNewPwd = new WTextEdit();
        m_pNewPwd.setSize(100,20);
        m_pNewPwd.setLocation(96,85);
        m_pNewPwd.setPasswordChar("*");

        mt_ConfirmPwd = new WLabel();
        mt_ConfirmPwd.setSize(70,20);
        mt_ConfirmPwd.setLocation(24,110);
        mt_ConfirmPwd.SetTextInfo("Kinnita","1086",m_pSettings.getWText());
        mt_ConfirmPwd.setTextAlign(3);

        m_pConfirmPwd = new WTextEdit();
        m_pConfirmPwd.setSize(100,20);
        m_pConfirmPwd.setLocation(96,110);
        m_pConfirmPwd.setPasswordChar("*");

        // Controls only appear once added, and their positions are fixed by the coordinates set
        // above.
        add(m_pOK);
        add(m_pCancel);
        add(mt_UserName);
        add(m_pUserName);
        add(mt_CurrentPwd);
        add(m_pCurrentPwd);
        add(mt_NewPwd);
        add(m_pNewPwd);
        add(mt_ConfirmPwd);
        add(m_pConfirmPwd);
    }


    /// <summary>
    /// Is called when OK button clicked.
    /// </summary>
    private void On_m_pOK_Clicked()
    {
        try{
            String title1 = "Info";
            String title2 = "Error";

            String text1 = "Password must be at least 4 symbols!\nPlease re-enter password!";
            String text2 = "Error changing password!\nPlease check your NEW and CONFIRM password!";
            String text3 = "Password changed successfully!";
            String text4 = "Error changing password!\nPlease check your OLD PASSWORD.";

            // Check password len.
            if(m_pNewPwd.getText().length() < 4){
                wfrm_sys_MessageBox.Show(text1,title1);
                return;
            }
            // Check that passwords match.
            else if(!m_pNewPwd.getText().equals(m_pConfirmPwd.getText())){
                wfrm_sys_MessageBox.Show(text2,title2,"warning");                
                return;
            }
            // Try to change password.
            else{
                // The new password is passed first and the current one second. A false result is
                // reported as a wrong old password.
                if(m_pSecurity.ChangePassword(m_pNewPwd.getText(),m_pCurrentPwd.getText())){
                    wfrm_sys_MessageBox.Show(text3,title1);
                    // Only success hides the dialog. Every failure path leaves it open so the user
                    // can re-enter the passwords.
                    setVisible(false);
                }
                else{
                    wfrm_sys_MessageBox.Show(text4,title2,"warning");                    
                    return;
                }
            }
        }
        catch(Exception x){
            // Any exception from the checks or the security call goes to the error dialog, and
            // this dialog stays open.
            wfrm_sys_Error.Show(m_pSettings, x);
        }
    }


    /// <summary>
    /// Is called when Cancel button Clicked.
    /// </summary>
    private void On_m_pCancel_Clicked()
    {
        // Only hides the dialog. Fields are not cleared and nothing is changed.
        setVisible(false);
    }


    /// <summary>
    /// Sets all texts for this component.
    /// </summary>
    private void SetTexts()
    {
        setTitle(m_pSettings.getWText().get("1085"));
    }

}
