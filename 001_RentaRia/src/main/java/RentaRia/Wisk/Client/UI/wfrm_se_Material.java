/*
 * A modal material picker: it lists materials from the wcl_Choice engine in a grid, and a
 * double-clicked row is copied into fields the caller reads back through the getters. The
 * constructor builds the controls, picks a search mode from searchType and may run a first query
 * with the given group codes, code and position. After that, the search button re-queries with the
 * chosen radio-button mode and the typed text. Escape hides the dialog with getDialogResultOK()
 * still false, so callers must check it before trusting the other getters. Dispose() then releases
 * the child controls.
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

/// <summary>
/// Selects material.
/// </summary>
public class wfrm_se_Material extends JDialog implements IDisposable
{
	/**
	 * Releases every content-pane child that implements IDisposable, then closes the window; after
	 * this the dialog and its grid can no longer be used.
	 */
	public void Dispose()
	{
		// The component count is read again on each pass and nothing is removed here, so the loop
		// visits each direct child exactly once.
		for(int i=0;i<this.getContentPane().getComponentCount();i++){
			if(this.getContentPane().getComponent(i) instanceof IDisposable){
				((IDisposable)this.getContentPane().getComponent(i)).Dispose();
			}
		}
		
		// Swing's own dispose() runs last, after the children have released their resources.
		this.dispose();
	}

	/**
	 * Supplies both the text catalogue for labels and titles and the connection settings given to
	 * wcl_Choice in GetData.
	 */
	private wclSettings             m_pSettings         = null;
	/**
	 * Set to true only in On_m_pGrid_RowDoubleClicked; closing with Escape leaves it false.
	 */
	private boolean                 m_ResultOK          = false;
	/**
	 * Mode code sent to the engine, set only by On_RadioButton_Clicked; it stays "" if no radio
	 * button was ever selected.
	 */
	private String                  m_SearchType        = "";
	/**
	 * These fields hold the picked row's values and are filled only when a row is double-clicked.
	 */
	private String                  m_BarCode           = "";
	private String                  m_MainGroupCode     = "";
	private String                  m_SubGroupCode      = "";
	private String                  m_ExtraGroupCode    = "";
	private String                  m_Code              = "";
	private String                  m_Position          = "";
	private String                  m_Description       = "";
	private String                  m_MeasureUnit       = "";
	private double                  m_SalePrice         = 0 ;   
	private double                  m_Discount          = 0 ;
	private double                  m_ZeroPrice         = 0 ;
	private String                  m_MaterialID        = "";
	private WGridControl            m_pGrid             = null;
	private WButton                 m_pSearch           = null;
	private WTextEdit               m_pSearchText       = null;
	private JRadioButton            m_pRB1              = null;
	private JRadioButton            m_pRB2              = null;
	private JRadioButton            m_pRB3              = null;
	private JRadioButton            m_pRB4              = null;
	private JRadioButton            m_pRB5              = null;
	private JRadioButton            m_pRB6              = null;
	private WLabel                  mt_SearchText       = null;
	private WLabel                  mt_RB1              = null;
	private WLabel                  mt_RB2              = null;
	private WLabel                  mt_RB3              = null;
	private WLabel                  mt_RB4              = null;
	private WLabel                  mt_RB5              = null;
	private WLabel                  mt_RB6              = null;

			
	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">Project settings.</param>
	public wfrm_se_Material(wclSettings settings,
			int searchType,String mainGroupCode,String subGroupCode,String extraGroupCode,String code,String position)
	{
		super(wfrm_sys_Main.m_pMainForm);
	
		m_pSettings = settings;
	
		// Init UI.
		InitUI();
			
		// Stored before any query, so getMainGroupCode, getSubGroupCode and getExtraGroupCode
		// return the caller's values if the user closes without picking. The code and position
		// arguments are not stored.
		m_MainGroupCode  = mainGroupCode;
		m_SubGroupCode   = subGroupCode;
		m_ExtraGroupCode = extraGroupCode;
		// searchType 1, 2 and 3 select radio buttons 4, 5 and 6 (search codes "4", "102", "5") and
		// query without grouping. Any value outside 1–4 selects nothing and loads no data.
		if(searchType==1){
			On_RadioButton_Clicked(4);
			GetData(false,mainGroupCode,subGroupCode,extraGroupCode,code,position);
		}
		else if(searchType==2){
			On_RadioButton_Clicked(5);
			GetData(false,mainGroupCode,subGroupCode,extraGroupCode,code,position);
		}
		else if(searchType==3){
			On_RadioButton_Clicked(6);
			GetData(false,mainGroupCode,subGroupCode,extraGroupCode,code,position);
		}
		else if(searchType==4){
			// searchType 4 uses the same mode as 1 but passes fGrouping = true to the engine.
			On_RadioButton_Clicked(4);
			GetData(true,mainGroupCode,subGroupCode,extraGroupCode,code,position);
		}

		// Init texts.
		SetTexts();
	}

	
	/// <summary>
	/// Initerface form.
	/// </summary>
	private void InitUI()
	{
		// With a null layout, every control below must be placed with explicit setSize and
		// setLocation calls.
		this.setLayout(null);
				
		// The width follows the main form's current width, for example 1024 − 30 = 994, so the
		// main form must already be sized before this dialog is built.
		this.getContentPane().setPreferredSize(new Dimension(wfrm_sys_Main.m_pMainForm.getSize().width - 30,370));
		this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		this.setModal(true);
		this.setResizable(false);
		// pack() sizes the window from the content pane's preferred size, because no children have
		// been added yet; setLocationRelativeTo(null) then centres that size on screen.
		this.pack();
		this.setLocationRelativeTo(null);

		// Select radio buttons.
		////////////////////////////////////////////////////////////
		m_pRB1 = new JRadioButton();
		// Radio buttons sit in two columns (x 16 and x 280) on rows y 280, 304 and 328, and each
		// label is placed 24 pixels to the right of its button.
		m_pRB1.setSize(24,20);
		m_pRB1.setLocation(16,280);
		m_pRB1.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pRB1.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					On_RadioButton_Clicked(1);
				}
		});
		
		m_pRB2 = new JRadioButton();
		m_pRB2.setSize(24,20);
		m_pRB2.setLocation(16,304);
		m_pRB2.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pRB2.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					On_RadioButton_Clicked(2);
				}
		});
		
		m_pRB3 = new JRadioButton();
		m_pRB3.setSize(24,20);
		m_pRB3.setLocation(16,328);
		m_pRB3.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pRB3.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					On_RadioButton_Clicked(3);
				}
		});
		
		m_pRB4 = new JRadioButton();
		m_pRB4.setSize(24,20);
		m_pRB4.setLocation(280,280);
		m_pRB4.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pRB4.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					On_RadioButton_Clicked(4);
				}
		});
		
		m_pRB5 = new JRadioButton();
		m_pRB5.setSize(24,20);
		m_pRB5.setLocation(280,304);
		m_pRB5.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pRB5.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					On_RadioButton_Clicked(5);
				}
		});
		
		m_pRB6 = new JRadioButton();
		m_pRB6.setSize(24,20);
		m_pRB6.setLocation(280,328);
		m_pRB6.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		m_pRB6.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					On_RadioButton_Clicked(6);
				}
		});
		///////////////////////////////////////////////////////////

		// Init main window
		/////////////////////////////////////////////////////////////
		m_pGrid = new WGridControl();
		// The grid fills the top 256 pixels; the radio rows start at y 280, below it.
		m_pGrid.setSize(wfrm_sys_Main.m_pMainForm.getSize().width - 15 - 7,256);
		m_pGrid.setLocation(0,0);
		m_pGrid.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e){
				// Escape only hides the modal dialog, which returns control to the caller's
				// blocking setVisible(true) with the result flag left false.
				if(e.getKeyCode() == e.VK_ESCAPE){
					setVisible(false);
				}
			}
		});
		// The grid listener forwards a double-clicked row to the handler that captures the
		// selection and closes the dialog.
		m_pGrid.addGridListener(new WGridAdapter()
		{
			public void OnRowDoubleClicked(DataRowView dr)
			{
				On_m_pGrid_RowDoubleClicked(dr);
			}
		});
		// Columns are defined before any data source is bound in GetData, so the bound table's
		// fields map onto the named columns.
		InitGrid();
		
		m_pSearch = new WButton();
		m_pSearch.setSize(90,24);
		m_pSearch.setLocation(840,310);
		// SetTextInfo gets a fallback text and a catalogue id; the same pattern is used for every
		// label below.
		m_pSearch.SetTextInfo("Otsi","787",m_pSettings.getWText());
		m_pSearch.addClickedListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){
				On_m_pSearch_Clicked();
			}
		});

		m_pSearchText = new WTextEdit();
		m_pSearchText.setSize(256,20);
		m_pSearchText.setLocation(560,312);

		mt_SearchText = new WLabel();
		mt_SearchText.setSize(150,20);
		mt_SearchText.setLocation(568,288);
		mt_SearchText.setTextAlign(2);
		mt_SearchText.SetTextInfo("Otsitav","788",m_pSettings.getWText());

		mt_RB1 = new WLabel();
		mt_RB1.setSize(224,20);
		mt_RB1.setLocation(40,280);
		mt_RB1.setTextAlign(2);
		mt_RB1.SetTextInfo("Sifri järgi","853",m_pSettings.getWText());

		mt_RB2 = new WLabel();
		mt_RB2.setSize(224,20);
		mt_RB2.setLocation(40,304);
		mt_RB2.setTextAlign(2);
		mt_RB2.SetTextInfo("Hinna järgi","854",m_pSettings.getWText());

		mt_RB3 = new WLabel();
		mt_RB3.setSize(224,20);
		mt_RB3.setLocation(40,328);
		mt_RB3.setTextAlign(2);
		mt_RB3.SetTextInfo("Nimetuse fragmendi järgi","855",m_pSettings.getWText());

		mt_RB4 = new WLabel();
		mt_RB4.setSize(224,20);
		mt_RB4.setLocation(304,280);
		mt_RB4.setTextAlign(2);
		mt_RB4.SetTextInfo("Sifri fragmendi järgi","856",m_pSettings.getWText());

		mt_RB5 = new WLabel();
		mt_RB5.setSize(224,20);
		mt_RB5.setLocation(304,304);
		mt_RB5.setTextAlign(2);
		mt_RB5.SetTextInfo("Triipkoodi fragmendi järgi","858",m_pSettings.getWText());

		mt_RB6 = new WLabel();
		mt_RB6.setSize(224,20);
		mt_RB6.setLocation(304,328);
		mt_RB6.setTextAlign(2);
		mt_RB6.SetTextInfo("Manufacturer code fragment","1528",m_pSettings.getWText());	
				
		///////////////////////////////////////////////////////

				
		this.add(m_pGrid);
		// The controls are added after the window was packed, so they do not affect its size.
		this.add(m_pSearch);
		this.add(m_pSearchText);
		this.add(m_pRB1);
		this.add(m_pRB2);
		this.add(m_pRB3);
		this.add(m_pRB4);
		this.add(m_pRB5);
		this.add(m_pRB6);
		this.add(mt_SearchText);
		this.add(mt_RB1);
		this.add(mt_RB2);
		this.add(mt_RB3);
		this.add(mt_RB4);
		this.add(mt_RB5);
		this.add(mt_RB6);
	}


	/// <summary>
	/// Clear all radiobuttons and select right.
	/// </summary>
	private void On_RadioButton_Clicked(int selected)
	{
		// The buttons share no ButtonGroup, so this method enforces single selection by clearing
		// all six before setting one.
		m_pRB1.setSelected(false);
		m_pRB2.setSelected(false);
		m_pRB3.setSelected(false);
		m_pRB4.setSelected(false);
		m_pRB5.setSelected(false);
		m_pRB6.setSelected(false);
		// The button index and the engine code differ for the last two buttons: index 5 sends
		// "102" and index 6 sends "5". Any other index clears every button and leaves m_SearchType
		// unchanged.
		switch(selected)
		{
			case 1:
				m_pRB1.setSelected(true);
				m_SearchType = "1";
				break;
			case 2:
				m_pRB2.setSelected(true);
				m_SearchType = "2";
				break;
			case 3:
				m_pRB3.setSelected(true);
				m_SearchType = "3";
				break;
			case 4:
				m_pRB4.setSelected(true);
				m_SearchType = "4";
				break;
			case 5:
				m_pRB5.setSelected(true);
				m_SearchType = "102";
				break;
			case 6:
				m_pRB6.setSelected(true);
				m_SearchType = "5";
				break;
			default:
				break;		
		}
	}


	/// <summary>
	/// Search button is clicked.
	/// </summary>
	private void On_m_pSearch_Clicked()
	{
		// A manual search drops the constructor's group codes and position. It sends empty strings
		// instead, so only m_SearchType and any typed text reach the engine.
		GetData(false,"","","","","");
	}


	/// <summary>
	/// Gets detail data and updates data grid.
	/// </summary>
	private void GetData(boolean fGrouping, String mainGroupCode,String subGroupCode,String extraGroupCode,String code,String position)
	{
		// The wait cursor is reset on both the error-return path and the normal path below.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		wcl_Choice engine = new wcl_Choice(m_pSettings);
		try{
			// Non-empty search text replaces the code argument. For example, typing "12" sends
			// code "12" even when the constructor passed another code.
			if(m_pSearchText.getText().length() > 0){
				code = m_pSearchText.getText();
			}
			DataSet ds = engine.Material(fGrouping,m_SearchType,mainGroupCode,subGroupCode,extraGroupCode,code,position);
			// When ProcessErrorAndInfo returns true, the method leaves early and the grid keeps
			// its previous rows.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			// Only the table named "Detail" is bound; the rest of the DataSet is ignored.
			m_pGrid.getMainView().setDataSource(ds.getTables().get("Detail"));
		}
		catch(Exception x){
			// Exceptions from the engine or the binding are reported in the error dialog and not
			// rethrown.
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
		// The row must carry every field read here, including SOOD and MPID, even though InitGrid
		// defines no visible column for them.
		m_BarCode        = String.valueOf(dr.get("TRKOOD")); 
		m_MainGroupCode  = String.valueOf(dr.get("G"));
		m_SubGroupCode   = String.valueOf(dr.get("AG"));
		m_ExtraGroupCode = String.valueOf(dr.get("TG"));
		m_Code           = String.valueOf(dr.get("KOOD"));
		m_Position       = String.valueOf(dr.get("POS"));
		m_Description    = String.valueOf(dr.get("NIMETUS"));
		m_MeasureUnit    = String.valueOf(dr.get("MOOT"));
		// Prices are parsed from each cell's text, so a non-numeric value throws
		// NumberFormatException before m_ResultOK is set, and the dialog stays open.
		m_SalePrice      = (Double.valueOf(dr.get("HIND").toString())).doubleValue();
		m_Discount       = (Double.valueOf(dr.get("SOOD").toString())).doubleValue();
		m_ZeroPrice      = (Double.valueOf(dr.get("HHIND").toString())).doubleValue();
		m_MaterialID     = String.valueOf(dr.get("MPID"));
		
		// The flag is set only after every value was read, so a true result always comes with a
		// fully filled set of fields.
		m_ResultOK       = true;
		this.setVisible(false);
	}

	
	/// <summary>
	/// Inits grid table structure.
	/// </summary>
	private void InitGrid()
	{
		try{
			m_pGrid.setWText(m_pSettings.getWText());
			// The last argument of each column is the data field name that
			// On_m_pGrid_RowDoubleClicked also reads, so the two must stay in step.
			m_pGrid.getMainView().getColumns().AddColumn("",38,"G");
			m_pGrid.getMainView().getColumns().AddColumn("",38,"AG");
			m_pGrid.getMainView().getColumns().AddColumn("",38,"TG");
			m_pGrid.getMainView().getColumns().AddColumn("Kood","57",90,"KOOD");	
			m_pGrid.getMainView().getColumns().AddColumn("",38,"POS");
			m_pGrid.getMainView().getColumns().AddColumn("Triipkood","100",100,"TRKOOD");
			m_pGrid.getMainView().getColumns().AddColumn("Manufacturer Code","1434",100,"MCODE");
			m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",217,"NIMETUS");
			m_pGrid.getMainView().getColumns().AddColumn("Mõõtühik","222",40,"MOOT");
			// The numeric columns carry a format string: three decimals for quantity and prices,
			// two for VAT and the gross price.
			m_pGrid.getMainView().getColumns().AddColumn("Kogus","59",76,"KOGUS",3,"f3");
			m_pGrid.getMainView().getColumns().AddColumn("Nullhind","62",90,"HHIND",3,"f3");
			m_pGrid.getMainView().getColumns().AddColumn("Hind","60",90,"HIND",3,"f3");
			m_pGrid.getMainView().getColumns().AddColumn("KM %","302",45,"KMP",3,"f2");
			m_pGrid.getMainView().getColumns().AddColumn("Hind KM-ga","796",90,"HINDKM",3,"f2");
			m_pGrid.getMainView().setShowFooter(false);
			// Lets Enter pick a row the same way a double click does.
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
		// The title is set after the first query, from catalogue id "852".
		this.setTitle(m_pSettings.getWText().get("852"));
	}


	/// <summary>
	/// Gets if dialog result is OK.
	/// </summary>
	public boolean getDialogResultOK()
	{
		// Callers should check this before reading any selection getter.
		return m_ResultOK;
	}
	

	public String getBarCode()
	{
		return m_BarCode;
	}


	public String getMainGroupCode()
	{
		return m_MainGroupCode;
	}
	

	public String getSubGroupCode()
	{
		return m_SubGroupCode;
	}
	

	public String getExtraGroupCode()
	{
		return m_ExtraGroupCode;
	}
	

	public String getCode()
	{
		return m_Code;
	}
	

	public String getPosition()
	{
		return m_Position;
	}
	

	public String getDescription()
	{
		return m_Description;
	}
	

	public String getMeasureUnit()
	{
		return m_MeasureUnit;
	}
	

	public double getSalePrice()
	{
		return m_SalePrice;
	}
	

	public double getDiscount()
	{
		return m_Discount;
	}
	

	public double getZeroPrice()
	{
		return m_ZeroPrice;
	}
	

	public String getMaterialID()
	{
		return m_MaterialID;
	}


}
