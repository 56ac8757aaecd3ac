/*
 * Shows and edits one company's details. On construction it builds a fixed-position form, sets up
 * the authorized-person grid and loads the company record through the wcl_s_CompanyMain engine.
 * Header fields are filled from row 0 of the loaded "Header" table, the grid is bound to the
 * "Detail_Pers" table, and the logo is decoded from the record's byte array. Save sends the
 * editable text fields back in one UpdateDocument call, while each grid add, update and delete is
 * sent to the server at once as its own call. The image buttons upload or clear the logo through
 * SetPhoto, and every server result goes through WError.ProcessErrorAndInfo, which the checks here
 * treat as returning true on failure.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WPictureBox;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_s_CompanyMain;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class wfrm_s_CompanyMain extends _WPanel
{
	/**
	 * Shared settings: its getWText is read by every label and button in InitUI, and it is passed
	 * to the engine and to every error dialog, so it must be assigned before InitUI runs.
	 */
	private wclSettings       m_pSettings  = null; 
	/**
	 * Result of the last LoadDocument; the grid's data source is this set's "Detail_Pers" table,
	 * so grid edits change rows inside this set.
	 */
	private DataSet           dsDoc        = null;
	/**
	 * Every server call from this panel goes through this engine; it is created in the constructor
	 * and disposed first in Dispose.
	 */
	private wcl_s_CompanyMain m_pDataEng   = null;
	
	/**
	 * Authorized-person grid; its add, update and delete events are the only path by which person
	 * rows reach the server, because the Save button sends no grid data.
	 */
	private WGridControl m_pGrid        = null;
	private WButton      m_pSave        = null;
	private WLabel       mt_CompanyName = null;
	private WTextEdit    m_pCompanyName = null;
	private WLabel       mt_CompanyCode = null;
	private WTextEdit    m_pCompanyCode = null;
	private WLabel       mt_Phone       = null;
	private WTextEdit    m_pPhone       = null;
	private WLabel       mt_Fax         = null;
	private WTextEdit    m_pFax         = null;
	private WLabel       mt_Email       = null;
	private WTextEdit    m_pEmail       = null;
	private WLabel       mt_Web         = null;
	private WTextEdit    m_pWeb         = null;
	private WLabel       mt_Address1    = null;
	private WTextEdit    m_pAddress1    = null;
	private WLabel       mt_ZipCode1    = null;
	private WTextEdit    m_pZipCode1    = null;
	private WLabel       mt_Town1       = null;
	private WTextEdit    m_pTown1       = null;
	private WLabel       mt_County1     = null;
	private WTextEdit    m_pCounty1     = null;
	private WLabel       mt_State1      = null;
	private WTextEdit    m_pState1      = null;
	private WLabel       mt_Address2    = null;
	private WTextEdit    m_pAddress2    = null;
	private WLabel       mt_ZipCode2    = null;
	private WTextEdit    m_pZipCode2    = null;
	private WLabel       mt_Town2       = null;
	private WTextEdit    m_pTown2       = null;
	private WLabel       mt_County2     = null;
	private WTextEdit    m_pCounty2     = null;
	private WLabel       mt_State2      = null;
	private WTextEdit    m_pState2      = null;
	private WLabel       mt_AuthPerson  = null;
	
	/**
	 * Logo preview, filled from the loaded record or from a picked file; saving the text fields
	 * never reads it back, since the logo is stored separately through SetPhoto.
	 */
	private WPictureBox m_pImage     = null;
	private WButton     m_pSetImage = null;
	private WButton     m_pDelImage    = null;

	/**
	 * Creates the company info panel and loads its data.
	 */
	public wfrm_s_CompanyMain(wclSettings settings)
	{	
		// Order matters here: settings before InitUI because InitUI reads getWText, InitUI before
		// InitGrid because InitGrid configures the grid InitUI creates, and GetData last so the
		// columns exist before the data source is bound.
		m_pSettings = settings;
		m_pDataEng = new wcl_s_CompanyMain(m_pSettings);
		
		InitUI();
		InitGrid();
		
		// Load data
		GetData();
	}
	
	/**
	 * Cleans up any resources being used, and disposes child controls.
	 */
	public void Dispose()
	{
		// The engine is released before the children; the loop visits only direct children of this
		// panel and disposes those that implement IDisposable.
		m_pDataEng.Dispose(true);
		
		for(int i=0;i<getComponentCount();i++){
			if(getComponent(i) instanceof IDisposable){
				((IDisposable)getComponent(i)).Dispose();
			}
		}	
	}
	
	/**
	 * Creates controls and initilizes GUI.
	 */
	private void InitUI()
	{
		// wfrm_s_CompanyMain
		setLayout(null);
		// With the null layout set just above, each control's setSize and setLocation below are
		// its final bounds, so moving a control means editing its coordinates by hand.
		setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		// m_pGrid
		{
			m_pGrid = new WGridControl();
			m_pGrid.setSize(352,160);
			m_pGrid.setLocation(584,224);
			// Each callback returns true after delegating; failures are reported inside the
			// delegated method by its own error dialog, not through the return value.
			m_pGrid.addGridListener(new WGridAdapter(){
				public boolean OnAddRow(DataRowView dr)
				{
					AddAuthorizedPerson(dr);

					return true;
				}

				public boolean OnDeleteRow(DataRowView dr)
				{
					DeleteAuthorizedPerson(dr);

					return true;
				}

				public boolean OnUpdateRow(DataRowView dr)
				{
					UpdateAuthorizedPerson(dr);

					return true;
				}
			});

		}
		// m_pSave
		{
			m_pSave = new WButton();
			m_pSave.setSize(90,24);
			m_pSave.setLocation(584,38);
			m_pSave.SetTextInfo("Salvesta","1131",m_pSettings.getWText());
			m_pSave.addClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					On_m_pSave_Clicked();
				}				
			});

		}
		// mt_CompanyName
		{
			mt_CompanyName = new WLabel();
			mt_CompanyName.setSize(150,20);
			mt_CompanyName.setLocation(16,16);
			mt_CompanyName.setTextAlign(3);
			mt_CompanyName.SetTextInfo("Ettev\u00F5tte nimi","724",m_pSettings.getWText());

		}
		// m_pCompanyName
		{
			m_pCompanyName = new WTextEdit();
			m_pCompanyName.setSize(320,20);
			m_pCompanyName.setLocation(168,16);
			// Name and registration code are read-only because UpdateData never sends them, so
			// edits to them could not be saved.
			m_pCompanyName.setReadOnly(true);

		}
		// mt_CompanyCode
		{
			mt_CompanyCode = new WLabel();
			mt_CompanyCode.setSize(150,20);
			mt_CompanyCode.setLocation(16,40);
			mt_CompanyCode.setTextAlign(3);
			mt_CompanyCode.SetTextInfo("Reg. nr.","198",m_pSettings.getWText());

		}
		// m_pCompanyCode
		{
			m_pCompanyCode = new WTextEdit();
			m_pCompanyCode.setSize(100,20);
			m_pCompanyCode.setLocation(168,40);
			m_pCompanyCode.setReadOnly(true);

		}
		// mt_Phone
		{
			mt_Phone = new WLabel();
			mt_Phone.setSize(150,20);
			mt_Phone.setLocation(16,80);
			mt_Phone.setTextAlign(3);
			mt_Phone.SetTextInfo("Telefon","47",m_pSettings.getWText());

		}
		// m_pPhone
		{
			m_pPhone = new WTextEdit();
			m_pPhone.setSize(216,20);
			m_pPhone.setLocation(168,80);

		}
		// mt_Fax
		{
			mt_Fax = new WLabel();
			mt_Fax.setSize(150,20);
			mt_Fax.setLocation(16,104);
			mt_Fax.setTextAlign(3);
			mt_Fax.SetTextInfo("Faks","49",m_pSettings.getWText());

		}
		// m_pFax
		{
			m_pFax = new WTextEdit();
			m_pFax.setSize(216,20);
			m_pFax.setLocation(168,104);

		}
		// mt_Email
		{
			mt_Email = new WLabel();
			mt_Email.setSize(150,20);
			mt_Email.setLocation(16,128);
			mt_Email.setTextAlign(3);
			mt_Email.SetTextInfo("E-post","48",m_pSettings.getWText());

		}
		// m_pEmail
		{
			m_pEmail = new WTextEdit();
			m_pEmail.setSize(320,20);
			m_pEmail.setLocation(168,128);

		}
		// mt_Web
		{
			mt_Web = new WLabel();
			mt_Web.setSize(150,20);
			mt_Web.setLocation(16,152);
			mt_Web.setTextAlign(3);
			mt_Web.SetTextInfo("WEB","355",m_pSettings.getWText());

		}
		// m_pWeb
		{
			m_pWeb = new WTextEdit();
			m_pWeb.setSize(320,20);
			m_pWeb.setLocation(168,152);

		}
		// mt_Address1
		{
			// The first address block is filled from the Header columns without a suffix (Address,
			// ZipCode, Town, County, State).
			mt_Address1 = new WLabel();
			mt_Address1.setSize(150,20);
			mt_Address1.setLocation(16,192);
			mt_Address1.setTextAlign(3);
			mt_Address1.SetTextInfo("Reg. aadress","338",m_pSettings.getWText());

		}
		// m_pAddress1
		{
			m_pAddress1 = new WTextEdit();
			m_pAddress1.setSize(320,20);
			m_pAddress1.setLocation(168,192);

		}
		// mt_ZipCode1
		{
			mt_ZipCode1 = new WLabel();
			mt_ZipCode1.setSize(150,20);
			mt_ZipCode1.setLocation(16,216);
			mt_ZipCode1.setTextAlign(3);
			mt_ZipCode1.SetTextInfo("Postiindeks","442",m_pSettings.getWText());

		}
		// m_pZipCode1
		{
			m_pZipCode1 = new WTextEdit();
			m_pZipCode1.setSize(64,20);
			m_pZipCode1.setLocation(168,216);

		}
		// mt_Town1
		{
			mt_Town1 = new WLabel();
			mt_Town1.setSize(150,20);
			mt_Town1.setLocation(16,240);
			mt_Town1.setTextAlign(3);
			mt_Town1.SetTextInfo("Linn","356",m_pSettings.getWText());

		}
		// m_pTown1
		{
			m_pTown1 = new WTextEdit();
			m_pTown1.setSize(160,20);
			m_pTown1.setLocation(168,240);

		}
		// mt_County1
		{
			mt_County1 = new WLabel();
			mt_County1.setSize(150,20);
			mt_County1.setLocation(16,264);
			mt_County1.setTextAlign(3);
			mt_County1.SetTextInfo("Maakond","357",m_pSettings.getWText());

		}
		// m_pCounty1
		{
			m_pCounty1 = new WTextEdit();
			m_pCounty1.setSize(160,20);
			m_pCounty1.setLocation(168,264);

		}
		// mt_State1
		{
			mt_State1 = new WLabel();
			mt_State1.setSize(150,20);
			mt_State1.setLocation(16,288);
			mt_State1.setTextAlign(3);
			mt_State1.SetTextInfo("Riik","358",m_pSettings.getWText());

		}
		// m_pState1
		{
			m_pState1 = new WTextEdit();
			m_pState1.setSize(160,20);
			m_pState1.setLocation(168,288);

		}
		// mt_Address2
		{
			// The second address block is filled from the columns ending in 1 (Address1, ZipCode1
			// and so on), so the 1 in those column names marks the second address, not the first.
			mt_Address2 = new WLabel();
			mt_Address2.setSize(150,20);
			mt_Address2.setLocation(16,328);
			mt_Address2.setTextAlign(3);
			mt_Address2.SetTextInfo("Posti aadress","339",m_pSettings.getWText());

		}
		// m_pAddress2
		{
			m_pAddress2 = new WTextEdit();
			m_pAddress2.setSize(320,20);
			m_pAddress2.setLocation(168,328);

		}
		// mt_ZipCode2
		{
			mt_ZipCode2 = new WLabel();
			mt_ZipCode2.setSize(150,20);
			mt_ZipCode2.setLocation(16,352);
			mt_ZipCode2.setTextAlign(3);
			mt_ZipCode2.SetTextInfo("Postiindeks","442",m_pSettings.getWText());

		}
		// m_pZipCode2
		{
			m_pZipCode2 = new WTextEdit();
			m_pZipCode2.setSize(64,20);
			m_pZipCode2.setLocation(168,352);

		}
		// mt_Town2
		{
			mt_Town2 = new WLabel();
			mt_Town2.setSize(150,20);
			mt_Town2.setLocation(16,376);
			mt_Town2.setTextAlign(3);
			mt_Town2.SetTextInfo("Linn","356",m_pSettings.getWText());

		}
		// m_pTown2
		{
			m_pTown2 = new WTextEdit();
			m_pTown2.setSize(160,20);
			m_pTown2.setLocation(168,376);

		}
		// mt_County2
		{
			mt_County2 = new WLabel();
			mt_County2.setSize(150,20);
			mt_County2.setLocation(16,400);
			mt_County2.setTextAlign(3);
			mt_County2.SetTextInfo("Maakond","357",m_pSettings.getWText());

		}
		// m_pCounty2
		{
			m_pCounty2 = new WTextEdit();
			m_pCounty2.setSize(160,20);
			m_pCounty2.setLocation(168,400);

		}
		// mt_State2
		{
			mt_State2 = new WLabel();
			mt_State2.setSize(150,20);
			mt_State2.setLocation(16,424);
			mt_State2.setTextAlign(3);
			mt_State2.SetTextInfo("Riik","358",m_pSettings.getWText());

		}
		// m_pState2
		{
			m_pState2 = new WTextEdit();
			m_pState2.setSize(160,20);
			m_pState2.setLocation(168,424);

		}
		// mt_AuthPerson
		{
			// Placed just above the grid, which starts at y 224, as its caption.
			mt_AuthPerson = new WLabel();
			mt_AuthPerson.setSize(150,20);
			mt_AuthPerson.setLocation(592,200);
			mt_AuthPerson.setTextAlign(2);
			mt_AuthPerson.SetTextInfo("Volitatud isik","915",m_pSettings.getWText());

		}
		// m_pImage
		{
			m_pImage = new WPictureBox();
			m_pImage.setSize(688,80);
			m_pImage.setLocation(104,488);
		}
		// m_pSetImage
		{
			m_pSetImage = new WButton();
			m_pSetImage.setSize(90,24);
			m_pSetImage.setLocation(824,496);
			m_pSetImage.SetTextInfo("Lae pilt","870",m_pSettings.getWText());
			m_pSetImage.addClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					On_m_pSetImage_Clicked();
				}				
			});
		}
		// m_pDelImage
		{
			m_pDelImage = new WButton();
			m_pDelImage.setSize(90,24);
			m_pDelImage.setLocation(824,536);
			m_pDelImage.SetTextInfo("Kustuta pilt","1269",m_pSettings.getWText());
			m_pDelImage.addClickedListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					On_m_pDelImage_Clicked();
				}				
			});
		}
		
		// Every control built above is added directly to this panel, which is what lets Dispose
		// reach them through getComponent.
		add(m_pGrid);
		add(m_pSave);
		add(mt_CompanyName);
		add(m_pCompanyName);
		add(mt_CompanyCode);
		add(m_pCompanyCode);
		add(mt_Phone);
		add(m_pPhone);
		add(mt_Fax);
		add(m_pFax);
		add(mt_Email);
		add(m_pEmail);
		add(mt_Web);
		add(m_pWeb);
		add(mt_Address1);
		add(m_pAddress1);
		add(mt_ZipCode1);
		add(m_pZipCode1);
		add(mt_Town1);
		add(m_pTown1);
		add(mt_County1);
		add(m_pCounty1);
		add(mt_State1);
		add(m_pState1);
		add(mt_Address2);
		add(m_pAddress2);
		add(mt_ZipCode2);
		add(m_pZipCode2);
		add(mt_Town2);
		add(m_pTown2);
		add(mt_County2);
		add(m_pCounty2);
		add(mt_State2);
		add(m_pState2);
		add(mt_AuthPerson);
		add(m_pImage);
		add(m_pSetImage);
		add(m_pDelImage);
	}


	/// <summary>
	/// Is called when "Set Image" button clicked.
	/// </summary>
	private void On_m_pSetImage_Clicked()
	{
		try{
			JFileChooser filedlg = new JFileChooser();
			// Directories pass so the user can browse into folders; files pass only when the
			// lower-cased name ends in ".jpg", so "Logo.JPG" is offered but "logo.jpeg" is not.
			filedlg.setFileFilter(new FileFilter(){
				public boolean accept(File f) {
					if(f.isDirectory()){
						return true;
					}
					if(f.getName().toLowerCase().endsWith(".jpg")){
						return true;
					}
					return false;
				}
				
				public String getDescription() {
					return "Jpeg Images";
				}				
			});		
			// The wait cursor is set before the dialog opens; each normal exit below, cancel, too
			// big, server error or success, sets it back to the default.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if(filedlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
				// Load photo data
				FileInputStream stream = new FileInputStream(filedlg.getSelectedFile());
				byte[] bytes = new byte[stream.available()];
				stream.read(bytes);
				stream.close();
				
				// The test is strictly greater than 32000, so a 32000-byte file is accepted and a
				// 32001-byte file is rejected before the preview or the server is touched.
				if(bytes.length > 32000){
					wfrm_sys_MessageBox.Show("Selected fail is too big. File size must be less than 32 KB!");
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				

				// Update photo data
				m_pImage.setImage(Toolkit.getDefaultToolkit().createImage(bytes));
				// The same byte array that fed the preview is sent to the server unchanged.
				DataSet dsUpd = m_pDataEng.SetPhoto(bytes);
				// On an error the cursor is reset here; on success control falls through to the
				// reset after the if block, so both paths restore it.
				if(WError.ProcessErrorAndInfo(m_pSettings,dsUpd)){
				    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				    return;
				}
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	    catch(Exception ex){	    
		    wfrm_sys_Error.Show(m_pSettings,ex);
	    }
	}

	
	/// <summary>
	/// Is called when "Delete Image" button clicked.
	/// </summary>
	private void On_m_pDelImage_Clicked()
	{
	    try{
			// The prompt is assembled from four WText entries as "text1: text2. " then a new line
			// and "text3?"; for parts A, B and C it reads "A: B." followed by "C?".
			String title = m_pSettings.getWText().get("861");
		    String text1 = m_pSettings.getWText().get("862");
		    String text2 = m_pSettings.getWText().get("1270");
		    String text3 = m_pSettings.getWText().get("1194");
		    
		    String text = text1 + ": " + text2 + ". \n" + text3 + "?";
		            
		    wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(
		    		text,
		    		title,
		    		"yes_no",
		    		"warning",
					"no"
		    );
		    frm.setVisible(true);
	        // Anything other than a yes answer returns before the cursor changes or any server
	        // call is made.
	        if(!frm.getDialogResultYes()){
	            return;
	        }
	        
	        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	        // Passing a null array to SetPhoto is how this panel clears the stored logo; the
	        // preview is cleared only when ProcessErrorAndInfo returns false, meaning no error was
	        // reported.
	        byte[] bytes = null;
	        DataSet dsUpd = m_pDataEng.SetPhoto(bytes);
	        if(!WError.ProcessErrorAndInfo(m_pSettings,dsUpd)){
	            m_pImage.setImage(null);
	            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            return;           
	        }

	        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	    catch(Exception ex){	    
		    wfrm_sys_Error.Show(m_pSettings,ex);
	    }
	}
	
	/**
	 * Is called when "Save" button clicked.
	 */
	private void On_m_pSave_Clicked()
	{
		// Only the header text fields are sent here; grid rows have already been saved one by one
		// through the grid callbacks.
		UpdateData();
	}


    /// <summary>
    /// Loads company info, logo from server.
    /// </summary>
    private void GetData() 
    {
	    try{
            // On a reported error this returns before the grid and fields are touched, so they
            // keep their previous contents, which are empty when this runs from the constructor.
            dsDoc = m_pDataEng.LoadDocument();
            if(WError.ProcessErrorAndInfo(m_pSettings,dsDoc)){
                return;
            }    
            
            // The grid binds to "Detail_Pers", while the add and update calls return their row in
            // a table named "Detail".
            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail_Pers"));
            

            // Only row 0 of the Header table is used; every text field below is filled from it by
            // column name.
            _DataRowHelper dr = new _DataRowHelper(dsDoc,"Header",0);
            m_pCompanyName.setText(dr.getString("ClientName"));
            m_pCompanyCode.setText(dr.getString("ClientRegCode"));
            m_pPhone.setText(dr.getString("Phone"));
            m_pFax.setText(dr.getString("Fax"));
            m_pEmail.setText(dr.getString("Email"));
            m_pWeb.setText(dr.getString("WWW"));
            m_pAddress1.setText(dr.getString("Address"));
            m_pZipCode1.setText(dr.getString("ZipCode"));
            m_pTown1.setText(dr.getString("Town"));
            m_pCounty1.setText(dr.getString("County"));
            m_pState1.setText(dr.getString("State"));
            m_pAddress2.setText(dr.getString("Address1"));
            m_pZipCode2.setText(dr.getString("ZipCode1"));
            m_pTown2.setText(dr.getString("Town1"));
            m_pCounty2.setText(dr.getString("County1"));
            m_pState2.setText(dr.getString("State1"));
            
            
            // Set logo if any
            if(dr.get("Logo") != null){
                m_pImage.setImage(Toolkit.getDefaultToolkit().createImage((byte[])dr.get("Logo")));
            }
            else{
                m_pImage.setImage(null);
            }

        }
        catch(Exception ex){	    
	        wfrm_sys_Error.Show(m_pSettings,ex);
        }
    }


    /// <summary>
    /// Saves info changes to server.
    /// </summary>
    private void UpdateData() 
    {
        try{
            // Fourteen values are collected; company name and code are left out because those
            // fields are read-only.
            String address1 = m_pAddress1.getText();
            String city1 = m_pTown1.getText();
            String zipCode1 = m_pZipCode1.getText();
            String county1 = m_pCounty1.getText();
            String country1 = m_pState1.getText();
            String address2 = m_pAddress2.getText();
            String city2 = m_pTown2.getText();
            String zipCode2 = m_pZipCode2.getText();
            String county2 = m_pCounty2.getText();
            String country2 = m_pState2.getText();
            String phone = m_pPhone.getText();
            String fax = m_pFax.getText();
            String email = m_pEmail.getText();
            String web = m_pWeb.getText();

            // Update company info
            DataSet dsUpd = m_pDataEng.UpdateDocument(address1,city1,zipCode1,county1,country1,address2,city2,zipCode2,county2,country2,phone,fax,email,web);
            if(!WError.ProcessErrorAndInfo(m_pSettings,dsUpd)){
                return;
            }
        }
        catch(Exception ex){	    
	        wfrm_sys_Error.Show(m_pSettings,ex);
        }
    }


    /// <summary>
    /// This method is called when grid data entry form wants to add new authorized person.
    /// </summary>
    /// <param name="dr">Authorized person info.</param>
    private void AddAuthorizedPerson(DataRowView dr) 
    {
        try{
            // These field names match the ones given to the grid columns in InitGrid; no RowID is
            // sent because the row is new.
            String personIDCode = _DataRowHelper.getString(dr,"PersonIDCode");
            String personName = _DataRowHelper.getString(dr,"PersonName");
            String title = _DataRowHelper.getString(dr,"Title");
            String phone = _DataRowHelper.getString(dr,"Phone");
            String GSM = _DataRowHelper.getString(dr,"GSM");
            String email = _DataRowHelper.getString(dr,"EMail");

            DataSet ds = m_pDataEng.PERS_AddRow(personIDCode,personName,title,phone,GSM,email);
            // On an error the grid row keeps what the user typed; on success the first row of the
            // returned Detail table is copied over it, which is how values returned by the server
            // reach the grid row that delete and update later read RowID from.
            if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
                return;
            }

            // Exchange DataRowView data
            _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(0),dr);
        }
        catch(Exception ex){	    
	        wfrm_sys_Error.Show(m_pSettings,ex);
        }
    }


    /// <summary>
    /// This method is called when grid data entry form wants to delete Authorized person.
    /// </summary>
    /// <param name="dr">Authorized Person info.</param>
    private void DeleteAuthorizedPerson(DataRowView dr) 
    {
        try{
            // RowID is read with toString, so a row with no RowID throws here and the catch shows
            // an error dialog without any server call.
            String personID = dr.get("RowID").toString();

            DataSet ds = m_pDataEng.PERS_DeleteRow(personID);
            if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
                return;
            }
        }
        catch(Exception ex){	    
	        wfrm_sys_Error.Show(m_pSettings,ex);
        }
    }


    /// <summary>
    /// This method is called when grid data entry form wants to update authorized person info.
    /// </summary>
    /// <param name="dr">Authorized person info.</param>
    private void UpdateAuthorizedPerson(DataRowView dr) 
    {
        try{
            // Update sends the RowID plus the same six fields that add sends, and copies the
            // returned Detail row back into the grid row in the same way.
            String personID = _DataRowHelper.getString(dr,"RowID");
            String personIDCode = _DataRowHelper.getString(dr,"PersonIDCode");
            String personName = _DataRowHelper.getString(dr,"PersonName");
            String title = _DataRowHelper.getString(dr,"Title");
            String phone = _DataRowHelper.getString(dr,"Phone");
            String GSM = _DataRowHelper.getString(dr,"GSM");
            String email = _DataRowHelper.getString(dr,"EMail");

            DataSet ds = m_pDataEng.PERS_UpdateRow(personID,personIDCode,personName,title,phone,GSM,email);
            if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
                return;
            }

            // Exchange DataRowView data
            _DataRowHelper.CopyDataRow(ds.getTables().get("Detail").getRows().get(0),dr);
        }
        catch(Exception ex){	    
	        wfrm_sys_Error.Show(m_pSettings,ex);
        }
    }
    
    
    private void InitGrid()
    {
        try{            
	        // The grid gets the same WText as the form's labels and buttons.
	        m_pGrid.setWText(m_pSettings.getWText());
	        
	        m_pGrid.getMainView().setShowFooter(false);
	        // Editing and appending are on because the grid is the only place where persons are
	        // added or changed; sorting and the footer are off.
	        m_pGrid.getMainView().setAllowEdit(true);
	        m_pGrid.getMainView().setAllowAppendNewRow(true);
	        m_pGrid.getMainView().setAllowSort(false);
	        
	        // Each column's last argument is its field name, which must match the Detail_Pers
	        // column and the names read by the add and update handlers, such as PersonIDCode.
	        m_pGrid.getMainView().getColumns().AddColumn("Isikukood","437",100,"PersonIDCode");
	        m_pGrid.getMainView().getColumns().AddColumn("Nimi","682",212,"PersonName");
	        m_pGrid.getMainView().getColumns().AddColumn("Tiitel","1344",150,"Title");
	        m_pGrid.getMainView().getColumns().AddColumn("Telefon","47",150,"Phone");
	        m_pGrid.getMainView().getColumns().AddColumn("Mobiiltelefon","918",150,"GSM");
	        m_pGrid.getMainView().getColumns().AddColumn("E-post","48",200,"EMail");
	    }
	    catch(Exception ex){	    
	        wfrm_sys_Error.Show(m_pSettings,ex);
	    }
    }
}
