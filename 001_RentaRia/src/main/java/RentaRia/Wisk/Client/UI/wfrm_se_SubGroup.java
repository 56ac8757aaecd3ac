package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Choice;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

/// <summary>
/// This class represents subgroup dialog.
/// </summary>
public class wfrm_se_SubGroup extends JDialog implements IDisposable 
{
	private wclSettings       m_pSettings    = null;
	private boolean           m_ResultOK     = false;
	private String            m_SubGroupCode = "";
	private String            m_SubGroupName = "";
	//---  Controls --------------------------//
	private WGridControl m_pGrid = null;
	//----------------------------------------//


	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">wclSettings instance.</param>
	/// <param name="mainGroupCode">Starting main group code.</param>
	/// <param name="subGroupCode">Starting sub group code. Empty value means none selected.</param>
	/// <param name="fGrouping">Specifies if starging sub group is grouping or item.</param>
	public wfrm_se_SubGroup(wclSettings settings,String mainGroupCode,String subGroupCode,boolean fGrouping){
		// The main form is the owner, so this modal dialog stays in front of it.
		super(wfrm_sys_Main.m_pMainForm);
		m_pSettings = settings;
		InitUI();
		// Needs InitUI first because the data is bound to the grid created there.
		GetData(mainGroupCode,subGroupCode,fGrouping);
		SetTexts();
	}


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
		getContentPane().setPreferredSize(new Dimension(412,230));
		getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        setModal(true);
		setResizable(false);
		pack();   
        setLocationRelativeTo(null);
		
//--- Controls ------------------------------------------------------------------------------------------
		m_pGrid = new WGridControl();
		// The grid fills the whole content area and there are no buttons. A row is chosen by
		// double-click or Enter, and the dialog is cancelled with Escape.
		m_pGrid.setSize(412, 230);
		m_pGrid.setLocation(0, 0);
		m_pGrid.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// 27 is Escape. It hides the dialog with m_ResultOK still false.
				if(e.getKeyCode() == 27){
					setVisible(false);
				}
			}
		});
		m_pGrid.addGridListener(new WGridAdapter(){
			public void OnRowDoubleClicked(DataRowView dr) {
				On_m_pGrid_RowDoubleClicked(dr);
			}
		});
		InitGrid();

		add(m_pGrid);
//-------------------------------------------------------------------------------------------------------
    }


    /// <summary>
	/// Gets and shows subgroup data.
	/// </summary>
	/// <param name="mainGroupCode">Starting main group code.</param>
	/// <param name="subGroupCode">Starting sub group code. Empty value means none selected.</param>
	/// <param name="fGrouping">Specifies if starging sub group is grouping or item.</param>
	private void GetData(String mainGroupCode,String subGroupCode,boolean fGrouping)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		wcl_Choice engine = new wcl_Choice(m_pSettings);

		try{
			DataSet ds = engine.SubGroup(mainGroupCode,subGroupCode,fGrouping);
			// On a reported error the grid stays empty and the result stays not-OK.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			// The table is bound directly with no view, so this grid has no filtering.
			m_pGrid.getMainView().setDataSource(ds.getTables().get("Detail"));
		}
		catch(Exception x){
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
		// The Detail table must contain the KOOD and NIMETUS columns read here.
		m_SubGroupCode = String.valueOf(dr.get("KOOD"));
		m_SubGroupName = String.valueOf(dr.get("NIMETUS"));

		m_ResultOK = true;
		setVisible(false);
	}

      
	/// <summary>
	/// Initializes grid control.
	/// </summary>
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			m_pGrid.getMainView().getColumns().AddColumn("Kood","57",80,"KOOD");
			m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",292,"NIMETUS");
			m_pGrid.getMainView().setShowFooter(false);
			// Enter on a row acts like a double-click.
			m_pGrid.getMainView().setEnterKeyDoubleClicks(true);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
      
	/// <summary>
	/// This method fills UI text by language.
	/// </summary>
	private void SetTexts()
	{
		setTitle(m_pSettings.getWText().get("70"));
	}


	/// <summary>
	/// Returns true if user returned with OK(Cancel not clicked).
	/// </summary>
	public boolean getDialogResultOK() 
	{
		return m_ResultOK;
	}


	/// <summary>
	/// Gets selected subgroup code.
	/// </summary>
	public String getSubGroupCode() {
		return m_SubGroupCode;
	}


	/// <summary>
	/// Gets selected subgroup name.
	/// </summary>
	public String getSubGroupName() {
		return m_SubGroupName;
	}
}
