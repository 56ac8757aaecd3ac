/*
 * Modal dialog that lists currencies in a grid and lets the user pick one. The constructor lays
 * out the grid, loads rows from wcl_Choice.Currency into it, and then sets the title from the
 * settings' text table. Double-clicking a row, or pressing Enter, which the grid maps to a
 * double-click, copies that row's KOOD, NIMETUS and KURSS values into fields, sets the OK flag and
 * hides the dialog. Escape hides it without setting the flag. Because the dialog is modal, the
 * caller's setVisible(true) returns only after one of these paths hides it, and the caller then
 * reads the getters.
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
/// Currency help window.
/// </summary>
public class wfrm_se_Currency extends JDialog implements IDisposable
{
  private wclSettings m_pSettings      = null;
  /**
   * Stays false unless a row is chosen, so callers must check it before using the currency fields,
   * which otherwise keep their empty or zero defaults.
   */
  private boolean m_ResultOK           = false;
  private String m_CurrencyCode        = "";
  private String m_CurrencyName        = "";
  private double m_CurrencyRate        = 0;

  private WGridControl m_pGrid = null;

  
  public wfrm_se_Currency(wclSettings settings)
  {
      // The owner is the main application frame, held in a static field of wfrm_sys_Main.
      super(wfrm_sys_Main.m_pMainForm);
      
      m_pSettings = settings;

      InitUI();
      this.GetData();
      this.SetTexts();
  }


  /// <summary>
  /// Cleans up any resources being used.
  /// </summary>
  public void Dispose()
  {
      for(int i=0;i<this.getContentPane().getComponentCount();i++){
          // Dispose all IDisposable components.
          if(this.getContentPane().getComponent(i) instanceof IDisposable){
              ((IDisposable)this.getContentPane().getComponent(i)).Dispose();
          }
      }
      this.dispose();
  }


  /// <summary>
  /// Creates dialog controls.
  /// </summary>
  private void InitUI()
  {
      // With a null layout the grid keeps the absolute size and position set below, which match
      // the 420x230 content pane.
      this.setLayout(null);
      this.getContentPane().setPreferredSize(new Dimension(420,230));
      this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
      this.setModal(true);
      this.setResizable(false);	    
      // pack sizes the window to the content pane's preferred size plus decorations, and it must
      // come before setLocationRelativeTo(null) so that centering uses the final size.
      this.pack();    
      this.setLocationRelativeTo(null);

      // Currency list
      m_pGrid = new WGridControl();
      m_pGrid.setSize(420,230);
      m_pGrid.setLocation(0,0);
      m_pGrid.addKeyListener(new KeyAdapter()
      {
          public void keyPressed(KeyEvent e)
          {
              // Escape hides the dialog without touching m_ResultOK, so the caller sees a cancel.
              if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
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
      this.InitGrid();
      
      this.add(m_pGrid);
  }

  /// <summary>
  /// Reads data from server and binds it to GridControl.
  /// </summary>
  private void GetData()
  {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      wcl_Choice engine = new wcl_Choice(m_pSettings);
      try
      {
          DataSet ds = engine.Currency();
          // When ProcessErrorAndInfo reports a problem, the grid is left unbound and the method
          // returns early, so it restores the cursor itself because the final reset is skipped.
          if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
              this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              return;
          }
          m_pGrid.getMainView().setDataSource(ds.getTables().get("Detail"));
      }
      catch(Exception x)
      {
          // Exceptions are shown to the user and not rethrown, so the constructor still completes
          // and the dialog opens with an empty grid.
          wfrm_sys_Error.Show(m_pSettings,x);
      }

      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /// <summary>
  /// Fired when user double clicks on grid rows.
  /// </summary>
  private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
  {
      m_CurrencyCode = String.valueOf(dr.get("KOOD"));
      m_CurrencyName = String.valueOf(dr.get("NIMETUS"));
      // KURSS is parsed from its string form, so a non-numeric value throws NumberFormatException
      // here, after code and name are set but before m_ResultOK becomes true.
      m_CurrencyRate = Double.valueOf(dr.get("KURSS").toString()).doubleValue();
      m_ResultOK = true;
      this.setVisible(false);
  }

  /// <summary>
  /// Initializes grid columns.
  /// </summary>
  private void InitGrid()
  {
      try
      {
          m_pGrid.setWText(m_pSettings.getWText());
          // Set grid columns
          m_pGrid.getMainView().getColumns().AddColumn("Kood","57",100,"KOOD");
          // Column widths of 100, 180 and 100 add up to 380, which fits inside the 420-pixel grid.
          m_pGrid.getMainView().getColumns().AddColumn("Nimetus","83",180,"NIMETUS");
          m_pGrid.getMainView().getColumns().AddColumn("Kurss","416",100,"KURSS",3,"f7");

          m_pGrid.getMainView().setShowFooter(false);
          // Enter fires the same double-click handler, so a row can be chosen from the keyboard.
          m_pGrid.getMainView().setEnterKeyDoubleClicks(true);
      }
      catch(Exception x)
      {
          wfrm_sys_Error.Show(m_pSettings,x);
      }
  }

  /// <summary>
  /// Sets controls texts.
  /// </summary>
  private void SetTexts()
  {
      this.setTitle(m_pSettings.getWText().get("193"));
  }


  /**
   * Meaningful only after the modal dialog has been hidden; it is true only after a row was
   * chosen.
   */
  public boolean getDialogResultOK()
  {
    return m_ResultOK;
  }

  public String getCurrencyCode()
  {
    return m_CurrencyCode;
  }

  public String getCurrencyName()
  {
    return m_CurrencyName;
  }

  public double getCurrencyRate()
  {
    return m_CurrencyRate;
  }

}
