/*
 * Offers to replace the local client jar with the server copy. Update starts a worker thread that
 * downloads the whole jar into memory, advancing the progress bar through invokeLater, then
 * deletes and rewrites the local file and finally shows Run. Run sets the result flag and hides
 * the dialog; Cancel only hides it. Because the dialog is modal, the caller resumes at that point
 * and reads getDialogResultOK. Run is visible from the start, so the old jar can be run without
 * updating.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class wfrm_Update extends JDialog
{
	private String       m_WorkingPath = "";
	/**
	 * Set to true only when Run is clicked; Cancel or closing the window leaves it false.
	 */
	private boolean      m_ResultOK    = false;
	private JButton      m_pUpdate     = null;
	private JButton      m_pCancel     = null;
	private JButton      m_pOk         = null;
	private JProgressBar m_pProgress   = null;
	private JLabel       m_pLabel      = null;
	
	/// <summary>
	/// Creates the dialog for the specified working path.
	/// </summary>
	public wfrm_Update(String workingPath)
	{
		m_WorkingPath = workingPath;
		InitUI();
	}
	
	/// <summary>
	/// Initializes UI.
	/// </summary>
	private void InitUI()
	{
		this.setLayout(null);
		this.setSize(300,150);
		this.setModal(true);
		this.setTitle("Wisk Client 1.2 update");
		
		m_pUpdate = new JButton();
		m_pUpdate.setSize(80,22);
		m_pUpdate.setLocation(200,20);
		m_pUpdate.setText("Update");
		m_pUpdate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pUpdate_Clicked();
			}
		});
		
		m_pOk =  new JButton();
		m_pOk.setSize(80,22);
		m_pOk.setLocation(200,50);
		m_pOk.setText("Run");
		m_pOk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pOk_Clicked();
			}
		});
		
		m_pCancel = new JButton();
		m_pCancel.setSize(80,22);
		m_pCancel.setLocation(200,80);
		m_pCancel.setText("Cancel");
		m_pCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pCancel_Clicked();
			}
		});
		
		m_pProgress = new JProgressBar();
		m_pProgress.setSize(150,20);
		m_pProgress.setLocation(10,80);
		// Hidden until a download starts.
		m_pProgress.setVisible(false);
		
		m_pLabel = new JLabel();
		m_pLabel.setSize(170,22);
		m_pLabel.setLocation(10,20);
		m_pLabel.setText("Program update available!");
		
		this.add(m_pUpdate);
		this.add(m_pOk);
		this.add(m_pCancel);
		this.add(m_pProgress);
		this.add(m_pLabel);
				
		// Set form location to screen center		
		this.setLocationRelativeTo(null);
	}
	
	/// <summary>
	/// Handles m_pUpdate.Click event.
	/// </summary>
	private void On_m_pUpdate_Clicked()
	{
		Thread tr = new Thread(new Runnable(){
			public void run(){
				Update();
			}
		});
		// Update and Run are hidden before the worker starts, so a second download cannot begin
		// and the jar cannot be run while it is being replaced. Cancel stays available.
		m_pProgress.setVisible(true);		
		m_pUpdate.setVisible(false);		
		m_pOk.setVisible(false);
		m_pLabel.setText("Updating...");
		
		tr.start();
	}
	
	/// <summary>
	/// Handles m_pOk.Click event.
	/// </summary>
	private void On_m_pOk_Clicked()
	{
		m_ResultOK = true;
		this.setVisible(false);		
	}
	
	/// <summary>
	/// Handles m_pCancel.Click event.
	/// </summary>
	private void On_m_pCancel_Clicked()
	{	
		this.setVisible(false);
	}
	
	/// <summary>
	/// Downloads the client jar and replaces the local copy.
	/// </summary>
	private void Update()
	{
		// Runs on the worker thread, so every Swing change is posted with
		// SwingUtilities.invokeLater.
		try{
			URL u = new URL("http://client-updates.example/start/" + "RentaRia.Wisk.Client.jar");
			URLConnection con = u.openConnection();
			// getContentLength returns -1 when the server sends no length. The value is held in a
			// final local so the anonymous Runnable can capture it.
			final int contentLength = con.getContentLength();
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					m_pProgress.setMaximum(contentLength);
				}
			});
			InputStream strm = con.getInputStream();
			
			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			try{
				byte[] data = new byte[16000];
				int readedCount = strm.read(data);
				while(readedCount > 0){
					ms.write(data,0,readedCount);
					
					// Each chunk posts its own byte count, which the bar adds to its current
					// value; after chunks of 16000 and 4000 bytes the bar stands at 20000.
					final int count = readedCount;
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							m_pProgress.setValue(m_pProgress.getValue() + count);
							m_pProgress.repaint();
						}
					});
					
					readedCount = strm.read(data);
				}
			}
			finally{
				strm.close();
			}
    		
    		// The local jar is touched only after the full download has succeeded, so a failed
    		// download leaves the old file in place.
    		File f = new File(m_WorkingPath + "/" + "RentaRia.Wisk.Client.jar");
    		if(f.exists()){
    			// If the old jar cannot be deleted, the user is asked to close running clients.
    			// The method returns with Run still hidden, so the caller can only get a false
    			// result.
    			if(!f.delete()){
    				ShowError("Update failed: Please close all Wisk Clients and try again !");
    				return;
    			}
    		}
    				
    		FileOutputStream fs = new FileOutputStream(m_WorkingPath + "/" + "RentaRia.Wisk.Client.jar");
    		try{
    			ms.writeTo(fs);
    		}
    		finally{
    			fs.close();
    		}
		}
		catch(Exception x){
			// Any download or write exception ends here with a generic message, and Run stays
			// hidden.
			ShowError("Unknown error.");
			return;
		}
		
		// Only a fully written jar reveals Run, which lets the user launch the new version.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				m_pOk.setVisible(true);
				m_pLabel.setText("Update complete!");
			}
		});
	}
	
	/// <summary>
	/// Shows error message on the event dispatch thread.
	/// </summary>
	private void ShowError(final String text)
	{
		// Called from the worker thread, so the message box is posted to the event dispatch thread
		// and parented to this dialog.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				JOptionPane.showMessageDialog(wfrm_Update.this,text,"Error:",JOptionPane.ERROR_MESSAGE);
			}
		});
	}
	
	/// <summary>
	/// Gets dialog result, true - ok clicked, otherwise - false.
	/// </summary>
	public boolean getDialogResultOK()
	{
		// Read by the launcher after the modal dialog is hidden; the launcher exits unless this is
		// true.
		return m_ResultOK;
	}	
}
