/*
 * Shows a modal error dialog built from an Exception, a Throwable or a DataSet holding an "Error"
 * table. It has a short message on top and a longer report below that stays hidden until expanded.
 * Each data constructor first runs the settings constructor, which builds the controls and sets
 * the default icon, and then fills the message and report fields, so the fill methods can rely on
 * every control existing. The static Show overloads open the dialog, wait while it is modal, and
 * dispose it once it is hidden. Send mails the report text over SMTP.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataSet;
import RentaRia.Net.Mime.MimeConstructor;
import RentaRia.Net.SMTP.Client.SMTP_Client;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WPictureBox;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.SmtpSettings;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import javax.swing.JDialog;

/**
 * Error report dialog.
 */
public class wfrm_sys_Error extends JDialog
{
	private wclSettings m_pSettings = null;
	/**
	 * True while the dialog shows its taller layout with the report box in view; only the expand
	 * button changes it.
	 */
	private boolean m_Extended = false;
	
	private WTextEdit m_pMessage    = null;
	private WTextEdit m_pErrorText  = null;
	private WButton   m_pExtend     = null;
	private WButton   m_pSend       = null;
	private WButton   m_pClose      = null;
	private WPictureBox m_pImage    = null;
	
	// Language keys.
	private WLabel mt_Message   = null;
	private WLabel mt_Error     = null;
	

	/// <summary>
    /// Initializes dialog with exception.
    /// </summary>
	/// <param name="settings">User settings.</param>
    /// <param name="exception">Exception.</param>
	public wfrm_sys_Error(wclSettings settings,Exception exception)
	{
		this(settings);
		
		ErrorFromException(exception);
	}


	/// <summary>
	/// Initializes dialog with Throwable.
	/// </summary>
	/// <param name="settings">User settings.</param>
	/// <param name="exception">Throwable.</param>
	public wfrm_sys_Error(wclSettings settings,Throwable exception)
	{
		this(settings);
		
		ErrorFromThrowable(exception);
	}
	
	
	/// <summary>
    /// Initializes dialog with error dataSet.
    /// </summary>
    /// <param name="settings">User settings.</param>
	/// <param name="ds">Error Data Set.</param>
	public wfrm_sys_Error(wclSettings settings,DataSet ds)
	{
		this(settings);
		
		ErrorFromDataSet(ds);
	}
	
	
	/// <summary>
	/// Default constructor
	/// </summary>
	/// <param name="settings">User settings.</param>
	public wfrm_sys_Error(wclSettings settings)
	{ 
		// The owner is the shared main form, so the dialog is tied to that window.
		super(wfrm_sys_Main.m_pMainForm);
		
		m_pSettings = settings;

		// Must run before the icon is set below, because m_pImage is created inside InitUI.
		InitUI();
		
		// Attach error icons.		
		ImageList imageListError = new ImageList(16,16);
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Unknown.gif")));
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Access.gif")));
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Locked.gif")));
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Expire.gif")));
		// Index 0 is the default icon for every error; ErrorFromDataSet may replace it by error
		// code.
		m_pImage.setImage(imageListError.get(0));
	}
	
	
	/// <summary>
    /// Creates dialog UI.
    /// </summary>
	private void InitUI()
	{        
		setTitle("Error");
		// With no layout manager, each control keeps the absolute size and location set below.
		setLayout(null);
		// A 160-pixel-high content area cuts off everything below y=160, so the report box at
		// y=184 stays out of view until the expand button grows the area to 375 (184 + 184 = 368
		// fits).
		getContentPane().setPreferredSize(new Dimension(440,160));
		getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		// Being modal makes setVisible(true) in the Show methods wait until the dialog is hidden.
		setModal(true);
		setResizable(false);
		// Under a null layout the explicit preferred size, not the controls added later, decides
		// the packed size used for centering.
		pack();
		setLocationRelativeTo(null);
						
		m_pMessage = new WTextEdit();
		m_pMessage.setSize(208,120);
		m_pMessage.setLocation(8,32);
		m_pMessage.setMultiline(true);
		m_pMessage.setReadOnly(true);

		m_pErrorText = new WTextEdit();
		m_pErrorText.setSize(425,184);
		m_pErrorText.setLocation(8,184);
		m_pErrorText.setMultiline(true);
		m_pErrorText.setReadOnly(true);

		m_pExtend = new WButton();
		m_pExtend.setSize(32,24);
		m_pExtend.setLocation(232,128);
		m_pExtend.setText(">>");
		m_pExtend.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				On_m_pExtend_Clicked();
			}
		});

		m_pSend = new WButton();
		m_pSend.setSize(72,24);
		m_pSend.setLocation(280,128);
		m_pSend.setText("Send");
		m_pSend.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				On_m_pSend_Clicked();
			}
		});

		m_pClose = new WButton();
		m_pClose.setSize(72,24);
		m_pClose.setLocation(360,128);
		m_pClose.setText("Close");
		m_pClose.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				On_m_pClose_Clicked();
			}
		});

		m_pImage = new WPictureBox();
		m_pImage.setSize(200,100);
		m_pImage.setLocation(232,16);
				
		mt_Message = new WLabel();
		mt_Message.setSize(208,20);
		mt_Message.setLocation(8,8);
		mt_Message.setTextAlign(2);
		mt_Message.setText("Message");
				
		mt_Error = new WLabel();
		mt_Error.setSize(232,20);
		mt_Error.setLocation(8,160);
		mt_Error.setTextAlign(2);
		mt_Error.setText("Error Report:");

		add(m_pMessage);
		add(m_pErrorText);
		add(m_pExtend);
		add(m_pSend);
		add(m_pClose);
		add(m_pImage);
		
		add(mt_Message);
		add(mt_Error);
	}

    
	/// <summary>
	/// Close button.
	/// </summary>
	private void On_m_pClose_Clicked()
	{
		this.setVisible(false);
	}

	
	/// <summary>
	/// Send button.
	/// </summary>
	private void On_m_pSend_Clicked()
	{
		// The wait cursor covers the connect and send, which run on this thread; it is restored at
		// the end whether sending worked or not.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		SMTP_Client client = new SMTP_Client();
		try
		{
			String[] to = new String[]{"errors@vendor.example"};

			// The MIME body is just the report text, so a report left empty by a DataSet without a
			// stack trace is sent empty.
			MimeConstructor mime = new MimeConstructor();
			mime.setSender("client@vendor.example");
			mime.setTo(to);
			mime.setSubject("Wisk Client error report:");
			mime.setBodyText(m_pErrorText.getText());

			// Port 25 is fixed and the server name comes from SmtpSettings; the local host name is
			// given in EHLO.
			client.Connect(SmtpSettings.getSmtpServer(),25);
			client.DoEHLO(InetAddress.getLocalHost().getHostName());

			client.SetSender("client@vendor.example");
			for(int i=0;i<to.length;i++){
				client.AddRecipient(to[i]);
			}                    
			// The envelope sender and recipients given to the client are separate from the MIME
			// headers, so both are filled from the same values.
			client.SendData(mime.ConstructBinaryMime());
			this.setVisible(false);
		}
		catch(Exception x)
		{
			// Any failure from connecting through sending lands here and is shown in a message
			// box; the dialog still closes below.
			wfrm_sys_MessageBox.Show("Sending the error report failed: " + x.getMessage(),"Error","error");
		}
		// Disconnect is tried after both success and failure, and its errors are ignored so the
		// cursor is still reset.
		try{
			client.Disconnect();
		}
		catch(Exception x2)
		{
		}

		// Hiding the modal dialog lets the waiting Show call return and dispose it.
		this.setVisible(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
        
	/// <summary>
	/// Expand button.
	/// </summary>
	private void On_m_pExtend_Clicked()
	{
		// Each click flips between the 160-high compact size and the 375-high size that reveals
		// the report box. The dialog is re-packed so the window follows the new content size, and
		// the caption shows the direction of the next change.
		if(!m_Extended)
		{
			getContentPane().setPreferredSize(new Dimension(440,375));
			this.pack();
			m_Extended = true;
			m_pExtend.setText("<<");
		}
		else
		{
			getContentPane().setPreferredSize(new Dimension(440,160));
			this.pack();
			m_Extended = false;
			m_pExtend.setText(">>");
		}

		this.setVisible(true);
	}


	/// <summary>
    /// Creates error from exception.
    /// </summary>
    /// <param name="exception">Exception.</param>
	private void ErrorFromException(Exception exception)
	{  
		// getMessage may be null for an exception built without a message.
		m_pMessage.setText(exception.getMessage());
		
		//--- Create error body.
		ByteArrayOutputStream strm = new ByteArrayOutputStream();
		// printStackTrace writes into the in-memory stream, whose text is then embedded in the
		// report.
		exception.printStackTrace(new PrintStream(strm));
		String errorText = "";
		errorText += "\r\n\r\n" + "//--- Error message ---\r\n" + exception.getMessage() + "\r\n\r\n";
		errorText += "//--- Stack dump ---\r\n" + strm.toString() + "\r\n\r\n";
		// If the host name lookup fails, the Computer line is left out and the rest of the report
		// is still built.
		try{
			errorText += "Computer='" + InetAddress.getLocalHost().getHostName() + "'\r\n";
		}
		catch(Exception x){
		}
		// System.getProperty returns null for an unset property, which concatenation renders as
		// the text "null", so a missing sun.desktop shows as Desktop='null'.
		errorText += "OS='" + System.getProperty("os.name") + "'\r\n";
		errorText += "Desktop='" + System.getProperty("sun.desktop") + "'\r\n";
		errorText += "Proccessor='" + System.getProperty("os.arch") + "'\r\n";
		errorText += "Java='" + System.getProperty("java.runtime.version") + " " + System.getProperty("java.vm.vendor") + "'";

		m_pErrorText.setText(errorText);
	}


	/// <summary>
	/// Creates error from throwable.
	/// </summary>
	/// <param name="t">Throwable.</param>
	private void ErrorFromThrowable(Throwable t)
	{  
		// Same report layout as ErrorFromException, but accepting any Throwable, so errors that
		// are not Exceptions can be shown too.
		m_pMessage.setText(t.getMessage());
		
		//--- Create error body.
		ByteArrayOutputStream strm = new ByteArrayOutputStream();
		t.printStackTrace(new PrintStream(strm));
		String errorText = "";
		errorText += "\r\n\r\n" + "//--- Error message ---\r\n" + t.getMessage() + "\r\n\r\n";
		errorText += "//--- Stack dump ---\r\n" + strm.toString() + "\r\n\r\n";
		try{
			errorText += "Computer='" + InetAddress.getLocalHost().getHostName() + "'\r\n";
		}
		catch(Exception x){
		}
		errorText += "OS='" + System.getProperty("os.name") + "'\r\n";
		errorText += "Desktop='" + System.getProperty("sun.desktop") + "'\r\n";
		errorText += "Proccessor='" + System.getProperty("os.arch") + "'\r\n";
		errorText += "Java='" + System.getProperty("java.runtime.version") + " " + System.getProperty("java.vm.vendor") + "'";

		m_pErrorText.setText(errorText);
	}

    
	/// <summary>
	/// Represents ERROR dataSet.
	/// </summary>
	/// <param name="ds">Error dataSet.</param>
	private void ErrorFromDataSet(DataSet ds)
	{
		// Attach error icons.		
		ImageList imageListError = new ImageList(16,16);
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Unknown.gif")));
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Access.gif")));
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Locked.gif")));
		imageListError.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/Err_Expire.gif")));
		

		// Only row 0 of the Error table is read; without that table the dialog keeps empty text
		// and the default icon. Message must be present in that row, since toString is called on
		// it.
		if(ds.getTables().Contains("Error")){
			m_pMessage.setText(ds.getTables().get("Error").getRows().get(0).get("Message").toString());
                                                                                                    
			// The report is built only when a StackTrace value exists; otherwise the report box
			// stays empty. Its message line reuses the text just put in m_pMessage.
			if(ds.getTables().get("Error").getRows().get(0).get("StackTrace") != null){    
				String stackTrace = ds.getTables().get("Error").getRows().get(0).get("StackTrace").toString();
				String errorText = "";
				errorText += "\r\n\r\n" + "//--- Error message ---\r\n" + m_pMessage.getText() + "\r\n\r\n";
				errorText += "//--- Stack dump ---\r\n" + stackTrace + "\r\n\r\n";
				try{
					errorText += "Computer='" + InetAddress.getLocalHost().getHostName() + "'\r\n";
				}
				catch(Exception x){
				}
				errorText += "OS='" + System.getProperty("os.name") + "'\r\n";
				errorText += "Desktop='" + System.getProperty("sun.desktop") + "'\r\n";

				errorText += "Proccessor='" + System.getProperty("os.arch") + "'\r\n";
				errorText += "Java='" + System.getProperty("java.runtime.version") + " " + System.getProperty("java.vm.vendor") + "'";

				m_pErrorText.setText(errorText);
			}                                                                                                      
			// Expand is disabled for any code, then re-enabled only for 30. Codes 1, 2 and 3 pick
			// the icon at the same list index and disable Send; any other code keeps the default
			// icon, Send enabled and Expand disabled. For example, WErrorNR "2" gives icon index 2
			// with both Send and Expand disabled.
			if(ds.getTables().get("Error").getRows().get(0).get("WErrorNR") != null){
				m_pExtend.setEnabled(false);
				// The value is parsed from its text, so a non-numeric WErrorNR throws
				// NumberFormatException out of the constructor.
				int errorCode = Integer.valueOf(ds.getTables().get("Error").getRows().get(0).get("WErrorNR").toString()).intValue();
				if(errorCode == 30){
					m_pImage.setImage(imageListError.get(0));
					m_pExtend.setEnabled(true);
				}                        
				else if(errorCode == 1){
					m_pImage.setImage(imageListError.get(1));
					m_pSend.setEnabled(false);
				}                               
				else if(errorCode == 2){
					m_pImage.setImage(imageListError.get(2));
					m_pSend.setEnabled(false);
				}                        
				else if(errorCode == 3){
					m_pImage.setImage(imageListError.get(3));
					m_pSend.setEnabled(false);
				}                        
			}                                                                                                      
		}
	}

        
	/// <summary>
	/// Shows error from exception.
	/// </summary>
	/// <param name="settings">User settings.</param>
	/// <param name="exception">Exception.</param>
	public static void Show(wclSettings settings,Exception exception)
	{
		// setVisible(true) waits because the dialog is modal; dispose runs only after Close, Send
		// or the title-bar close hides it.
		wfrm_sys_Error frm = new wfrm_sys_Error(settings,exception);
		frm.setVisible(true);
		frm.dispose();
	}


	/// <summary>
	/// Shows error from throwable.
	/// </summary>
	/// <param name="settings">User settings.</param>
	/// <param name="t">Throwable.</param>
	public static void Show(wclSettings settings,Throwable t)
	{
		// Same open, wait and dispose sequence as the Exception overload.
		wfrm_sys_Error frm = new wfrm_sys_Error(settings,t);
		frm.setVisible(true);
		frm.dispose();
	}
	
			
	/// <summary>
	/// Shows error from dataSet.
	/// </summary>
	///	<param name="settings">User settings.</param>
	/// <param name="ds">Error dataSet.</param>
	public static void Show(wclSettings settings,DataSet ds)
	{
		// Same sequence, with content and icon taken from the DataSet's Error table.
		wfrm_sys_Error frm = new wfrm_sys_Error(settings,ds);
		frm.setVisible(true);
		frm.dispose();
	}

}
