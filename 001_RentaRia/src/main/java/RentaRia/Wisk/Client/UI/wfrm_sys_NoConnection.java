/*
 * Shows a modal "Connection Error" dialog with fixed troubleshooting hints, the raw error text in
 * a read-only multi-line box and a Close button that hides it. The hints name the web services
 * host. GetDomain gets that host by decrypting the client key held in the settings, reading the
 * result as an XML DataSet and parsing the WebServicesUrl value from the first row of its
 * "Settings" table.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data._WCrypto;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

/// <summary>
/// Shows web service connection exception error.
/// </summary>
public class wfrm_sys_NoConnection extends JDialog
{
	/**
	 * These settings supply the encrypted client key that GetDomain reads.
	 */
	private wclSettings m_pSettings = null;
    private WButton m_pClose = null;
    private WLabel mt_InfoText = null;
    private WLabel mt_ErrorCaption = null;
    private WTextEdit m_pErrorText = null;

    public wfrm_sys_NoConnection(wclSettings settings,String errorText)
	{
        super(wfrm_sys_Main.m_pMainForm);
		m_pSettings = settings;
        // InitUI creates the labels and the text box, so it must run before their text is set.
        InitUI();
        
        m_pErrorText.setText(errorText);
        String infoText = "There is a problem with the connection:\n";
        infoText += "*) Your internet connection may be down\n";
        // The host comes from GetDomain, which returns fixed fallback text if the stored URL
        // cannot be parsed.
        infoText += "*) If you use firewall be sure that http (port:80) traffic is allowed \nto \"" + GetDomain() + "\"\n";
        infoText += "*) Server may be temporarily down\n";
        mt_InfoText.setText(infoText);
        
        this.addWindowListener(
	            new WindowAdapter() {
	                public void windowOpened(WindowEvent e){
                                 m_pClose.grabFocus();
	                      
	                }

	        });
	}

   
    
    private void InitUI()
	{
        setTitle("Connection Error");
        setLayout(null);
        
        // The fixed positions below fit this 353x275 area: the error box spans the full width from
        // y=124 to 234, and Close runs from y=242 to 266.
        getContentPane().setPreferredSize(new Dimension(353,275));
        getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        
        setModal(true);
        setResizable(false);
        pack();
        setLocationRelativeTo(null);
       
        m_pClose = new WButton();
        m_pClose.setSize(72,24);
        m_pClose.setLocation(270,242);
        m_pClose.setText("Close");
        m_pClose.addClickedListener(
       		    new ActionListener() {
                       @Override
					public void actionPerformed(ActionEvent e){
                             On_m_pClose_Clicked();
                         }
              });
	        
        mt_InfoText = new WLabel();
        mt_InfoText.setSize(345,85);
        mt_InfoText.setLocation(7, 7);
        mt_InfoText.setTextAlign(SwingConstants.LEFT);
        
        mt_ErrorCaption = new WLabel();
        mt_ErrorCaption.setSize(100,24);
        mt_ErrorCaption.setLocation(10,100);
        mt_ErrorCaption.setTextAlign(SwingConstants.LEFT);
        mt_ErrorCaption.setText("Error Text:");
        
        m_pErrorText = new WTextEdit();
        m_pErrorText.setSize(353,110);
        m_pErrorText.setLocation(0,124);
        m_pErrorText.setMultiline(true);
        // The error text shows over several lines and cannot be edited.
        m_pErrorText.setReadOnly(true);
    
        add(m_pClose);
       
        add(mt_InfoText);
        add(m_pErrorText);
        add(mt_ErrorCaption);
	}
    private void On_m_pClose_Clicked()
    {
          // Hiding the dialog ends the modal setVisible(true) call and returns control to the
          // caller.
          setVisible(false);
    }
    
    /// <summary>
    /// Decrypts the client key settings and returns the web services host.
    /// </summary>
    private String GetDomain()
    {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	// placeholder key and IV
    	byte[] key = new byte[]{0,0,0,0,0,0,0,0};
    	byte[] IV = new byte[]{0,0,0,0,0,0,0,0};
    	// Decrypts the settings' client key bytes into out with the key and IV above; the
    	// decrypted bytes are then parsed as XML into a DataSet.
    	_WCrypto.DecryptData(new ByteArrayInputStream(m_pSettings.getWiskClientKey()),out,key,IV);
    	
    	DataSet ds = new DataSet();
    	ds.ReadXml(new ByteArrayInputStream(out.toByteArray()));
     
    	// Only the first row of the "Settings" table is read, and only its WebServicesUrl column.
    	DataRow dr =ds.getTables().get("Settings").getRows().get(0);
    	String urlString = dr.get("WebServicesUrl").toString();
    
    	try{
	        // Only the host part is returned: for a URL with host h, port 8080 and path /svc, the
	        // result is just h.
	        URL url = new URL(urlString);
	        
	        return url.getHost();
    	}
    	catch(Exception x)
    	{
    		// A malformed URL string is caught and replaced with fixed text, so the dialog can
    		// still be built.
    		return "host not specified";
    	}
    }
}
