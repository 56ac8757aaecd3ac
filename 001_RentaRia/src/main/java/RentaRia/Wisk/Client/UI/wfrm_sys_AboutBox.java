package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WHyperlink;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WLine;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Printing.wfrm_SendMail;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.rtf.RTFEditorKit;

/// <summary>
/// WISK Client about box.
/// </summary>
public class wfrm_sys_AboutBox extends JDialog
{
	/**
	 * Kept only to pass on to the mail form.
	 */
	private         wclSettings m_pSettings = null;
	//---- Controls ---------------------------------------//
	private WButton    m_pOK = null;
	private WLine      m_pLine = null;
	//-----------------------------------------------------//
	private WLabel     mt_MadeBy = null;
	private WLabel     mt_Name = null;
	private WLabel     mt_Version = null;
	private WHyperlink mt_License = null;
	private WHyperlink mt_Support = null;
	private WHyperlink mt_HomePage = null;


	/// <summary>
	/// Default constructor.
	/// </summary>
	public wfrm_sys_AboutBox(wclSettings settings)
	{
		super(wfrm_sys_Main.m_pMainForm);
		m_pSettings = settings;
		InitUI();
	}


	/// <summary>
	/// Creates and initializes UI.
	/// </summary>
	private void InitUI()
	{
		// Form
		setTitle("About Acme WISK Client");
		// Controls are placed with absolute coordinates, and pack sizes the window from the
		// 410x170 content size.
		setLayout(null);
		getContentPane().setPreferredSize(new Dimension(410, 170));
		getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		setModal(true);
		setResizable(false);
		pack();   
        setLocationRelativeTo(null);

//--- Controls ------------------------------------------------------------------------------------------
		m_pOK = new WButton();
		m_pOK.setSize(80, 24);
		m_pOK.setLocation(320, 88);
		// The OK handler only hides the dialog, which ends the caller's modal setVisible(true).
		m_pOK.addClickedListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				On_m_pOK_Clicked();
			}
		});
		m_pOK.setText("OK");
		
		m_pLine = new WLine();
		m_pLine.setSize(397, 20);
		m_pLine.setLocation(6, 112);
		
		mt_MadeBy = new WLabel();
		mt_MadeBy.setSize(360, 20);
		mt_MadeBy.setLocation(24, 136);
		mt_MadeBy.setTextAlign(1);
		mt_MadeBy.setText("2001 - 2018 by Acme. All Rights Reserved");
		
		mt_Name = new WLabel();
		mt_Name.setSize(150, 20);
		mt_Name.setLocation(70, 40);
		mt_Name.setTextAlign(1);
		mt_Name.setFont(new Font("SansSerif",Font.PLAIN,20));
		mt_Name.setText("WISK Client");
		
		mt_Version = new WLabel();
		mt_Version.setSize(174, 20);
		mt_Version.setLocation(58, 72);
		mt_Version.setTextAlign(1);
		mt_Version.setText("Version 1.9");
		
		// The three link labels stack down the right-hand column at 24-pixel steps.
		mt_License = new WHyperlink();
		mt_License.setSize(120, 20);
		mt_License.setLocation(280, 8);
		mt_License.setTextAlign(3);
		mt_License.setText("License");
		mt_License.addClickedListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				On_mt_License_Clicked();
			}
		});
		
		mt_Support = new WHyperlink();
		mt_Support.setSize(120, 20);
		mt_Support.setLocation(280, 32);
		mt_Support.setTextAlign(3);
		mt_Support.setText("Technical Support");
		mt_Support.addClickedListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				On_mt_Support_Clicked();
			}
		});
		
		mt_HomePage = new WHyperlink();
		mt_HomePage.setSize(120, 20);
		mt_HomePage.setLocation(280, 56);
		mt_HomePage.setTextAlign(3);
		mt_HomePage.setText("Home Page");
		mt_HomePage.addClickedListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				On_mt_HomePage_Clicked();
			}
		});
		
		add(m_pOK);
		add(m_pLine);
		add(mt_MadeBy);
		add(mt_Name);
		add(mt_Version);
		add(mt_License);
		add(mt_Support);
		add(mt_HomePage);
//-------------------------------------------------------------------------------------------------------
	}


	/// <summary>
	/// This method is called when user clicks 'OK' button.
	/// </summary>
	private void On_m_pOK_Clicked()
	{
		setVisible(false);
	}


	/// <summary>
	/// This method is called when user clicks 'License' label.
	/// </summary>
	private void On_mt_License_Clicked()
	{
			// A separate unowned modal dialog of 400x300, centred on the screen; the handler
			// blocks until it is closed.
			JDialog dlg = new JDialog();
			dlg.setSize(400, 300);
			dlg.setLocationRelativeTo(null);
			dlg.setModal(true);
			dlg.setTitle("License");
		
			JPanel topPanel = new JPanel();
			topPanel.setLayout(new BorderLayout());
			getContentPane().add(topPanel,BorderLayout.CENTER);
			
			RTFEditorKit rtf = new RTFEditorKit();
			JEditorPane editor = new JEditorPane();
			// The RTF kit is set on the editor so that reading the file into the editor's document
			// renders its formatting.
			editor.setEditorKit(rtf);
			editor.setBackground(Color.white);
			editor.setEditable(false);
			JScrollPane scroller = new JScrollPane();
			scroller.getViewport().add(editor);
			topPanel.add(scroller,BorderLayout.CENTER);
			try{
				// The file is loaded through this class's class loader; if it is missing or
				// unreadable, the exception is only printed and the dialog opens with an empty
				// pane.
				rtf.read(((JDialog)this).getClass().getClassLoader().getResourceAsStream("license.rtf"),editor.getDocument(),0);
			}
			catch(Exception x){
				x.printStackTrace();
			}
					
			dlg.add(topPanel);
			dlg.setVisible(true);
	}


	/// <summary>
	/// This method is called when user clicks 'Technical Support' label.
	/// </summary>
	private void On_mt_Support_Clicked()
	{
		// Shows the mail form with recipient and subject preset, leaving the body to the user.
		wfrm_SendMail frm = new wfrm_SendMail(m_pSettings);
		frm.setTo("support@acme.example");
		frm.setSubject("Wisk Client Support");
		frm.setVisible(true);
	}


	/// <summary>
	/// This method is called when user clicks 'Home Page' label.
	/// </summary>
	private void On_mt_HomePage_Clicked()
	{
			try{
				// The sun.desktop property picks the launcher: "windows" runs a browser at a fixed
				// path and "gnome" runs nautilus. Otherwise the environment is checked for KDE,
				// and if nothing matches, nothing is started.
				String desktop = System.getProperty("sun.desktop");
				if("windows".equals(desktop)){
					Runtime.getRuntime().exec(new String[]{"C:\\Program Files\\Internet Explorer\\IEXPLORE.exe","http://www.acme.example"});
				}
				else if("gnome".equals(desktop)){
					Runtime.getRuntime().exec(new String[]{"nautilus","http://www.acme.example"});	
				}
				else if(System.getenv().toString().toLowerCase().indexOf("desktop_session=kde") > -1){
					Runtime.getRuntime().exec(new String[]{"kfmclient","exec","http://www.acme.example"});
				}
			}
			catch(Exception x){
				// A launch failure is only printed, and the about dialog stays open.
				x.printStackTrace();
			}
	}
}
