/*
 * Panel shown while the program is locked, offering unlock and exit; it asks for the password only
 * after the first unlock request. Passwords are checked through wclSecurity, and a correct one
 * hands control back to the main window through UnLockProgram. Three wrong passwords disable the
 * field and the unlock button. A one-second timer then counts down 30 seconds before input is
 * allowed again.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Program lock form.
 */
public class wfrm_sys_LockProgram extends JPanel
{
    private wfrm_sys_Main    m_pMainWnd = null;
	private wclSettings      m_pSettings = null;
	private wclSecurity      m_pSecurity = null;
    private int              m_BadPwdCount = 0;     // Bad password count.
	private int              m_BlockedCount = 0;    // Blocked count in seconds.
	private Timer            m_pTimer = null;       // Runs second's down timer.
		
	private WButton        m_pUnLock = null; 
	private WButton        m_pExit = null;
	private WTextEdit      m_pPassword = null;  
	private WTextEdit      m_pBlockTime = null;
	private WLabel         mt_Text = null; 



	/// <summary>
	/// Initializes new instance of this class.
	/// </summary>
	/// <param name="settings">Program projet settings.</param>
	/// <param name="parent">Owner form.</param>
	public wfrm_sys_LockProgram(wclSettings settings,wfrm_sys_Main parent)
	{
		m_pSettings = settings;
		m_pSecurity = new wclSecurity(m_pSettings);
		m_pMainWnd = parent;
		
		// The timer fires every 1000 ms, but runs only from a third failed password until the
		// countdown ends.
		m_pTimer = new Timer(1000,new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				On_m_pTimer_Tick();
			}
		});

		InitUI();

		// Hide password and block time text boxes by default.
		m_pPassword.setVisible(false);
		m_pBlockTime.setVisible(false);
	}

        
	
	/// <summary>
    /// Creates UI.
    /// </summary>
	private void InitUI()
	{			
		setLayout(null);
        setBackground(ViewStyle.getstaticViewStyle().getFormColor());
				      		
		m_pUnLock = new WButton();
		m_pUnLock.setSize(90,24);
		m_pUnLock.setLocation(413,320);
		m_pUnLock.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				On_m_pUnLock_Clicked();
			}
		});
		m_pUnLock.setText("UnLock");

		m_pExit = new WButton();
		m_pExit.setSize(90,24);
		m_pExit.setLocation(517,320);
		m_pExit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				On_m_pExit_Clicked();
			}
		});
		m_pExit.setText("Exit");

		m_pPassword = new WTextEdit();
		m_pPassword.setSize(100,20);
		m_pPassword.setLocation(460,360);
		m_pPassword.setPasswordChar("*");
		m_pPassword.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				On_m_pPassword_KeyPressed(e);
			}
		});

		m_pBlockTime = new WTextEdit();
		m_pBlockTime.setSize(40,20);
		m_pBlockTime.setLocation(490,392);
		m_pBlockTime.setTextAlign(1);
		m_pBlockTime.setEnabled(false);

		mt_Text = new WLabel();
		mt_Text.setSize(194,20);
		mt_Text.setLocation(413,260);
		mt_Text.setTextAlign(1);
		mt_Text.setFont(new Font("SansSerif",Font.PLAIN,20));
		mt_Text.setText("Program LOCKED!!!");


		add(m_pUnLock);
		add(m_pExit);
		add(m_pPassword);
		add(m_pBlockTime);
		add(mt_Text);
	}
		
		
	/// <summary>
	/// Password textbox key pressed.
	/// </summary>
	/// <param name="e">Key event.</param>
	private void On_m_pPassword_KeyPressed(KeyEvent e)
	{
		// Enter in the password field does the same as the UnLock button.
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
			Unlock();
		}
	}
		

	/// <summary>
	/// Unlock button.
	/// </summary>        
	private void On_m_pUnLock_Clicked()
	{
		Unlock();
	}
	
		
	/// <summary>
	/// Unlocks locked program.
	/// </summary>
	private void Unlock()
	{
		try
		{                                
			// The first request only reveals and focuses the password field; the check happens on
			// the next request, by button or Enter.
			if(!m_pPassword.isVisible()){
				m_pPassword.setVisible(true);
				m_pPassword.grabFocus();
			}
			else if(m_pSecurity.CheckPassword(m_pPassword.getText())){
				m_pMainWnd.UnLockProgram();
			}
			else{		
				// Failures add up across tries and reset only when a countdown ends; a correct
				// password does not reset the count here.
				m_BadPwdCount++;

				m_pPassword.FlashControl();
				m_pPassword.setText("");

				// User has 3 tries only, then he/she must wait 30 seconds.
				if(m_BadPwdCount > 2){
					// With counts 1 and 2 the field only flashes and clears; the third failure,
					// count 3, starts the block.
					m_pBlockTime.setVisible(true);
					m_pPassword.setEnabled(false);
					m_pUnLock.setEnabled(false);
					m_BlockedCount = 0;

					// The countdown value lives in the text box itself; the timer reads and
					// rewrites it on each tick.
					m_pBlockTime.setText("30");
					m_pTimer.start();                                        
				}
			}
		}
		catch(Exception x)
		{
			// Errors from the password check or the main window open the error dialog, which waits
			// until closed.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

		        
	/// <summary>
	/// Exit button.
	/// </summary>
	private void On_m_pExit_Clicked()
	{
		m_pMainWnd.Exit();
	}


	/// <summary>
    /// Second's down timer "HANDLER".
    /// </summary>
	private void On_m_pTimer_Tick()
	{	
		// Starting from "30", the first tick shows 29 and the thirtieth tick reaches 0. That
		// re-enables input and stops the timer, and the 0 is then written into the now hidden box.
		int value = Integer.parseInt(m_pBlockTime.getText());	
		
		value--;
		if(value < 1){                
			m_pBlockTime.setVisible(false);
			m_pPassword.setEnabled(true);
			m_pUnLock.setEnabled(true);
			m_pTimer.stop();
			// The next block again takes three wrong passwords.
			m_BadPwdCount = 0;
		}
		
		m_pBlockTime.setText(String.valueOf(value));
	}
  
}
