/*
 * A modal order picker: on construction it loads orders from the wcl_Choice engine into a
 * three-column grid. A double-clicked row stores that order's ID, number and confirmed flag for
 * the caller. Escape hides the dialog with getDialogResultOK() still false. Dispose() releases the
 * child controls and closes the window.
 */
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
/// Selects documentID.
/// </summary>
public class wfrm_se_Orders extends JDialog implements IDisposable
{
	/**
	 * Releases each IDisposable child of the content pane, then closes the window.
	 */
	public void Dispose()
	{
		for(int i=0;i<this.getContentPane().getComponentCount();i++){
			if(this.getContentPane().getComponent(i) instanceof IDisposable){
				((IDisposable)this.getContentPane().getComponent(i)).Dispose();
			}
		}
		
		this.dispose();
	}

	
	/**
	 * The selection fields keep their defaults ("" and false) unless a row is double-clicked.
	 */
	private wclSettings m_pSettings       = null;
	private boolean     m_ResultOK        = false;
	private String      m_DocumentID      = "";
	private String      m_DocumentNr      = "";
	private boolean     m_Confirmed       = false;	
	private WGridControl m_pGrid          = null;


	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">Project settings.</param>
	public wfrm_se_Orders(wclSettings settings)
	{
		// The dialog is owned by the main form, so it opens over it.
		super(wfrm_sys_Main.m_pMainForm);
	
		m_pSettings = settings;
		
		// Init UI.
		InitUI();
			
		// Get orders.
		GetData();
		
		// Init texts
		SetTexts();
	}

	
	/// <summary>
	/// Initerface form.
	/// </summary>
	private void InitUI()
	{
		this.setLayout(null);
				
		// The content pane and the grid share the same 305×240 size, so the grid fills the whole
		// dialog.
		this.getContentPane().setPreferredSize(new Dimension(305,240));
		this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		this.setModal(true);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(null);

		// Init main window.
		/////////////////////////////////////////////////////////////
		m_pGrid = new WGridControl();
		m_pGrid.setSize(305,240);
		m_pGrid.setLocation(0,0);
		m_pGrid.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e){
				// Hiding returns control to the caller's blocking modal show without marking a
				// result.
				if(e.getKeyCode() == e.VK_ESCAPE){
					setVisible(false);
				}
			}
		});
		m_pGrid.addGridListener(new WGridAdapter()
		{
			public void OnRowDoubleClicked(DataRowView dr)
			{
				On_m_pGrid_RowDoubleClicked(dr);
			}
		});
		InitGrid();
		
		this.add(m_pGrid);
	}


	/// <summary>
	/// Gets detail data and updates data grid.
	/// </summary>
	private void GetData()
	{
		// The query takes no filter; every row the engine returns from its "Detail" table is
		// shown.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		wcl_Choice engine = new wcl_Choice(m_pSettings);
		try{
			DataSet ds = engine.Orders();
			// On a reported error the grid stays empty and the cursor is reset before the early
			// return.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			m_pGrid.getMainView().setDataSource(ds.getTables().get("Detail"));
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
	}


	/// <summary>
	/// User double clicks row and closes form.
	/// </summary>
	/// <param name="dr">Selected data row.</param>
	private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
	{
		// TEID is read from the row although no grid column shows it, so the engine's table must
		// include it.
		m_DocumentID = String.valueOf(dr.get("TEID"));
        m_DocumentNr = String.valueOf(dr.get("TNR"));
		// The cell must hold a Boolean: any other type throws ClassCastException, and null throws
		// on unboxing, before m_ResultOK is set.
		m_Confirmed = (Boolean)dr.get("CONFIRMED");
	
		m_ResultOK = true;
		this.setVisible(false);
	}


	/// <summary>
	/// Inits grid table structure.
	/// </summary>
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			// Each column's field name (TNR, KUUP, SUMMA) must match the engine's "Detail" table.
			m_pGrid.getMainView().getColumns().AddColumn("Dok. nr.","216",100,"TNR");
			m_pGrid.getMainView().getColumns().AddColumn("Kuupäev","12",65,"KUUP",1);
			m_pGrid.getMainView().getColumns().AddColumn("Summa","14",100,"SUMMA",3,"f2");
			m_pGrid.getMainView().setShowFooter(false);
			m_pGrid.getMainView().setEnterKeyDoubleClicks(true);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	
	/// <summary>
	/// Sets controls texts.
	/// </summary>
	private void SetTexts()
	{
		// The title comes from catalogue id "455" and is set after the orders are loaded.
		this.setTitle(m_pSettings.getWText().get("455"));
	}


	/// <summary>
	/// Gets if dialog result is OK.
	/// </summary>
	public boolean getDialogResultOK()
	{
		// Only a row selection sets this to true; check it before reading the other getters.
		return m_ResultOK;
	}
	
	
	/// <summary>
	/// Gets selected document ID.
	/// </summary>
	public String getDocumentID()
	{
		return m_DocumentID;
	}


	public String getDocumentNr()
	{
		return m_DocumentNr;
	}

	
	/// <summary>
	/// Gets document confirmed state.
	/// </summary>
	public boolean getConfirmed()
	{
		return m_Confirmed;
	}
}
