/*
 * A modal dialog that loads price offers through wcl_Choice into a grid, lets the user narrow the
 * rows by a fragment of the customer name or of the indication, and hands back the chosen offer's
 * ID, number and confirmed flag. The constructor must run in order: InitUI builds the controls,
 * GetData fills m_Dataview, SetTexts sets the title, and selecting mode 1 applies the first filter
 * over the loaded view. A double click or Enter on a row stores the row's values and hides the
 * dialog. Escape hides it without a result. Because the dialog is modal, the caller reads the
 * getters once setVisible(true) returns.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Choice;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JRadioButton;

public class wfrm_se_PriceOffers extends JDialog implements IDisposable {
	private wclSettings                 m_pSettings    = null;
	/**
	 * Set to true only by a row double click; it stays false when the dialog is left with Escape
	 * or closed from the window frame.
	 */
	private boolean                     m_ResultOK     = false;
	private String                      m_DocumentID   = "";
	private String                      m_DocumentNr   = "";
	private boolean                     m_Confirmed    = false;
	/**
	 * Default view of the "Detail" table, kept so filters act on the grid's data source directly;
	 * it stays null if loading fails, and SetFilter then does nothing.
	 */
	private DataView                    m_Dataview     = null;
	//------ Controls ----------------------------------------------//
	private WGridControl m_pGrid       = null;
	/**
	 * The two radio buttons are not in a ButtonGroup, so On_RadioButton_Clicked is what keeps
	 * exactly one of them selected.
	 */
	private JRadioButton m_pCustomer   = null;
	private JRadioButton m_pIndication = null;
	private WTextEdit    m_pSearchText = null;
	//--------------------------------------------------------------//
	private WLabel mt_Customer   = null;
	private WLabel mt_Indication = null;
	private WLabel mt_SearchText = null;


	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">wclSettings instance.</param>
	/// <param name="isUnrealized">if true returns unrealized price offers, otherwise all</param>
	public wfrm_se_PriceOffers(wclSettings settings,boolean isUnrealized){
		super(wfrm_sys_Main.m_pMainForm);
		m_pSettings = settings;
		InitUI();
		// The filter call comes last because it needs both the radio buttons and m_Dataview in
		// place; the dialog starts in customer-name mode.
		GetData(isUnrealized);
		SetTexts();
		On_RadioButton_Clicked(1);
	}


    /**
     * Calls Dispose on each content-pane child that implements IDisposable, then releases the
     * window itself.
     */
    public void Dispose(){
		for(int i=0;i<getContentPane().getComponentCount();i++){
			if(getContentPane().getComponent(i) instanceof IDisposable){
				((IDisposable)getContentPane().getComponent(i)).Dispose();
			}
		}
	    dispose();
    }


    /// <summary>
	/// Creates and initializes UI.
	/// </summary>
    private void InitUI()
    {
		// Form
		setLayout(null);
		// The layout is null and controls use absolute coordinates, so pack sizes the window from
		// this preferred content size of 505x350.
		getContentPane().setPreferredSize(new Dimension(505,350));
		getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        setModal(true);
		setResizable(false);
		pack();   
        setLocationRelativeTo(null);
		
//--- Controls ------------------------------------------------------------------------------------------
		m_pGrid = new WGridControl();
		m_pGrid.setSize(505,256);
		m_pGrid.setLocation(0,0);
		m_pGrid.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Key code 27 is Escape; the dialog is hidden while m_ResultOK stays false, so the
				// caller sees a cancel.
				if(e.getKeyCode() == 27){
					setVisible(false);
				}
			}
		});
		// A double click, or Enter because InitGrid turns on setEnterKeyDoubleClicks, reaches the
		// row handler.
		m_pGrid.addGridListener(new WGridAdapter(){
			public void OnRowDoubleClicked(DataRowView dr) {
				On_m_pGrid_RowDoubleClicked(dr);
			}
		});
		InitGrid();

		m_pCustomer = new JRadioButton();
		m_pCustomer.setSize(24, 20);
		m_pCustomer.setLocation(16, 280);
		m_pCustomer.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pCustomer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				On_RadioButton_Clicked(1);
			}
		});

		m_pIndication = new JRadioButton();
		m_pIndication.setSize(24, 20);
		m_pIndication.setLocation(16, 304);
		m_pIndication.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pIndication.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				On_RadioButton_Clicked(2);
			}
		});

		m_pSearchText = new WTextEdit();
		m_pSearchText.setSize(200,20);
		m_pSearchText.setLocation(280,304);
		// Each edit reapplies the filter in whichever mode is selected.
		m_pSearchText.addValueChangedListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				On_m_pSearchText_ValueChanged();
			}
		});

		mt_Customer = new WLabel();
		mt_Customer.setSize(224, 20);
		mt_Customer.setLocation(40, 280);
		mt_Customer.setTextAlign(2);
		mt_Customer.SetTextInfo("Kliendi nime fragmendi järgi","1340",m_pSettings.getWText());
		
		mt_Indication = new WLabel();
		mt_Indication.setSize(224, 20);
		mt_Indication.setLocation(40, 304);
		mt_Indication.setTextAlign(2);
		mt_Indication.SetTextInfo("Viite järgi","1377",m_pSettings.getWText());
		
		mt_SearchText = new WLabel();
		mt_SearchText.setSize(150, 20);
		mt_SearchText.setLocation(280, 280);
		mt_SearchText.setTextAlign(2);
		mt_SearchText.SetTextInfo("Otsitav","788",m_pSettings.getWText());
		

		add(m_pGrid);
		add(m_pCustomer);
		add(m_pIndication);
		add(m_pSearchText);
		add(mt_Customer);
		add(mt_Indication);
		add(mt_SearchText);
//-------------------------------------------------------------------------------------------------------
    }


    /**
     * Clears both buttons and then selects one: code 1 is customer name, code 2 is indication. A
     * button outside a group can be unticked by clicking it, and this handler re-selects it. Any
     * other code leaves both unselected and applies no filter.
     */
    private void On_RadioButton_Clicked(int selected){
    	m_pCustomer.setSelected(false);
    	m_pIndication.setSelected(false);

    	switch(selected){
    		case(1) : {
    			m_pCustomer.setSelected(true);
    			SetFilter();
    			break;
    		}
    		case(2) : {
    			m_pIndication.setSelected(true);
    			SetFilter();
    			break;
    		}
    	}
    }


    /// <summary>
	/// Called when search text value changed.
	/// </summary>
	private void On_m_pSearchText_ValueChanged()
	{
		SetFilter();
	}


	/// <summary>
	/// Sets grid row filter based on filter settings.
	/// </summary>
	private void SetFilter()
	{
		// Typing before the data has loaded, or after a failed load, must not touch a null view.
		if(m_Dataview == null){
			return;
		}
		if(m_pCustomer.isSelected()){
			// The text is wrapped in '*' on both sides so it matches anywhere in the field, e.g.
			// typing "abc" gives CName LIKE '*abc*'.
			m_Dataview.setRowFilter("CName LIKE '*" + m_pSearchText.getText() + "*'");
		}
		else if(m_pIndication.isSelected()){
			m_Dataview.setRowFilter("Indication LIKE '*" + m_pSearchText.getText() + "*'");
		}
	} 


	/// <summary>
	/// Gets and shows price offers.
	/// </summary>
	/// <param name="isUnrealized">if true returns unrealized price offers, otherwise all</param>
	private void GetData(boolean isUnrealized)
	{
		// The wait cursor is reset on all three exits: the early return, the normal end and the
		// path after an exception.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		wcl_Choice engine = new wcl_Choice(m_pSettings);

		try{
			DataSet ds = engine.PriceOffers(isUnrealized);
			// A true result means the data set carried an error, so loading stops and m_Dataview
			// stays null.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			m_Dataview = ds.getTables().get("Detail").getDefaultView();
			m_pGrid.getMainView().setDataSource(m_Dataview);
		}
		catch(Exception x){
			// The exception is shown in the error dialog, and the method goes on to restore the
			// cursor.
			wfrm_sys_Error.Show(m_pSettings,x);
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


    /// <summary>
	/// Occurs when user double clicks on some grid row.
	/// </summary>
	/// <param name="dr">Double clicked row.</param>
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		// String.valueOf turns a null column value into the text "null", not an empty string.
		m_DocumentID = String.valueOf(dr.get("POID"));
		m_DocumentNr = String.valueOf(dr.get("PON"));
		// Casting and unboxing need a Boolean in TV; a null value there throws
		// NullPointerException.
		m_Confirmed = (Boolean)dr.get("TV");
		m_ResultOK = true;
		// The dialog is hidden, not disposed, so the caller can still read the stored values.
		setVisible(false);
	}



    /// <summary>
	/// This method fills UI text by language.
	/// </summary>
	private void SetTexts()
	{
		setTitle(m_pSettings.getWText().get("455"));
	}

    
	/// <summary>
	/// Initializes grid control.
	/// </summary>
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			// Column fields must match the names used elsewhere: CName and Indication for the
			// filters, and PON for the selection handler.
			m_pGrid.getMainView().getColumns().AddColumn("Dok. nr.","216",100,"PON");
			m_pGrid.getMainView().getColumns().AddColumn("Kuupäev","12",65,"DDate",1);
			m_pGrid.getMainView().getColumns().AddColumn("Klient","13",200,"CName");
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"Amount",3,"f2");
			m_pGrid.getMainView().getColumns().AddColumn("Viide","1376",200,"Indication");
			m_pGrid.getMainView().getColumns().AddColumn("Kehtivus","568",65,"ValidTo",1);
			m_pGrid.getMainView().setShowFooter(false);
			// Lets the keyboard pick a row through the same handler as a double click.
			m_pGrid.getMainView().setEnterKeyDoubleClicks(true);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	/// <summary>
	/// Returns true if user returned with OK(Cancel not clicked).
	/// </summary>
	public boolean getDialogResultOK() 
	{
		return m_ResultOK;
	}


	/// <summary>
	/// Gets price offer ID.
	/// </summary>
	public String getDocumentID() {
		// Empty until a row is chosen.
		return m_DocumentID;
	}


	/// <summary>
	/// Gets price offer document number.
	/// </summary>
	public String getDocumentNr() {
		return m_DocumentNr;
	}


	/// <summary>
	/// Gets if offer is confirmed.
	/// </summary>
	public boolean getConfirmed() {
		// False until a row is chosen, or when the chosen row's TV is false.
		return m_Confirmed;
	}
}
