/*
 * Modal dialog that lists the "Connections" table of a DataSet supplied by the caller, showing the
 * Index and Description fields in a read-only grid. Add and Edit open wfrm_sys_Connection and,
 * when OK was clicked, copy its index, name and key into a new row or into the active row. Delete
 * removes the active row after a yes/no confirmation. After each change LoadData re-binds the
 * table so the grid matches the data. Save writes the whole DataSet as XML under the settings'
 * working path, and getConnections returns the same DataSet the dialog changed.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

/**
 * Changes stay only in the DataSet in memory until Save is clicked. The caller reads that DataSet
 * through getConnections after the dialog returns.
 */
public class wfrm_sys_Connections extends JDialog
{
    private wclSettings m_pSettings       = null;
    /**
     * Add, Edit and LoadData all reach the "Connections" table by name, and they use its Index,
     * Description and WiskClientKey fields by name too.
     */
    private DataSet     m_pDsConnections  = null;

    private WGridControl m_pGrid    = null;
    private WButton      m_pSave    = null;
    private WButton      m_pClose   = null;
    private WButton      m_pAdd     = null;
    private WButton      m_pEdit    = null;
    private WButton      m_pDelete  = null;


    /// <summary>
    /// Default constructor.
    /// </summary>
    /// <param name="settings">Application settings.</param>
    /// <param name="dsConnections">Connections data.</param>
    public wfrm_sys_Connections(wclSettings settings,DataSet dsConnections)
    {
        super(wfrm_sys_Main.m_pMainForm);

        m_pSettings      = settings;
        m_pDsConnections = dsConnections;

        //---- Set dialog props -------------------------------//
        InitUI();
        // Order matters: InitUI creates the grid, InitGrid defines its columns, and LoadData then
        // binds the table.
        InitGrid();
        LoadData();
    }


    /// <summary>
    /// Initializes us UI.
    /// </summary>
    private void InitUI()
    {
        setTitle("Add/Edit connections");
        setLayout(null);
        getContentPane().setPreferredSize(new Dimension(370,275));
        getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        setModal(true);
        setResizable(false);
        pack();
        setLocationRelativeTo(null);
        
        m_pGrid = new WGridControl();
        m_pGrid.setSize(370,192);
        m_pGrid.setLocation(0,40);

        m_pSave = new WButton();
        m_pSave.setSize(72,24);
        m_pSave.setLocation(210,242);
        m_pSave.setText("Save");
        m_pSave.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pSave_Clicked();
            }
        });
        m_pClose = new WButton();
        m_pClose.setSize(72,24);
        m_pClose.setLocation(290,242);
        m_pClose.setText("Close");
        m_pClose.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pClose_Clicked();
            }
        });
        m_pAdd = new WButton();
        m_pAdd.setSize(72,24);
        m_pAdd.setLocation(10,7);
        m_pAdd.setText("Add...");
        m_pAdd.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pAdd_Clicked();
            }
        });
        m_pEdit = new WButton();
        m_pEdit.setSize(72,24);
        m_pEdit.setLocation(90,7);
        m_pEdit.setText("Edit...");
        m_pEdit.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pEdit_Clicked();
            }
        });
        m_pDelete = new WButton();
        m_pDelete.setSize(72,24);
        m_pDelete.setLocation(170,7);
        m_pDelete.setText("Delete...");
        m_pDelete.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pDelete_Clicked();
            }
        });

        add(m_pGrid);
        add(m_pSave);
        add(m_pClose);
        add(m_pAdd);
        add(m_pEdit);
        add(m_pDelete);
    }


    /// <summary>
    /// Is called when "Save" button clicked.
    /// </summary>
    private void On_m_pSave_Clicked()
    {
        // The path built here is the same one WriteXml writes to below.
        File connectionsFile = new File(m_pSettings.getWorkingPath() + "/wclConnections.xml");
        if(!connectionsFile.exists()){
            connectionsFile.delete();
        }

        // With no DataSet there is nothing to write, so Save does nothing.
        if(m_pDsConnections == null){
            return;
        }
        try{
            // Writes the whole DataSet. A write failure goes to the error dialog.
            m_pDsConnections.WriteXml(m_pSettings.getWorkingPath() + "/wclConnections.xml");
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    /// <summary>
    /// Is called when "Close" button clicked.
    /// </summary>
    private void On_m_pClose_Clicked()
    {
        // Closing only hides the dialog. Unsaved changes remain in the DataSet that getConnections
        // returns.
        setVisible(false);
    }


    /// <summary>
    /// Is called when "Add..." button clicked.
    /// </summary>
    private void On_m_pAdd_Clicked()
    {
        wfrm_sys_Connection dlg = new wfrm_sys_Connection(m_pSettings);
        // Blocks because the connection dialog is modal, so getOkClicked is read only after that
        // dialog closes.
        dlg.setVisible(true);
        if(dlg.getOkClicked()){
            // NewRow creates a row for the table, but the row joins the table's rows only in the
            // Add call below.
            DataRow dr = m_pDsConnections.getTables().get("Connections").NewRow();
            // The index is stored as an Integer. Edit reads it back through toString and parseInt,
            // so 3 becomes "3" and then 3 again.
            dr.set("Index",new Integer(dlg.getConnectionIndex()));
            dr.set("Description",dlg.getConnectionDescription());
            dr.set("WiskClientKey",dlg.getWiskClientKey());
            m_pDsConnections.getTables().get("Connections").getRows().Add(dr);

            LoadData();
        }
    }


    /// <summary>
    /// Is called when "Edit..." button clicked.
    /// </summary>
    private void On_m_pEdit_Clicked()
    {
        // With no active row, Edit does nothing.
        DataRowView drv = m_pGrid.getMainView().getActiveRow();
        if(drv != null){
            wfrm_sys_Connection dlg = new wfrm_sys_Connection(
                m_pSettings,
                Integer.parseInt(drv.get("Index").toString()),
                drv.get("Description").toString(),
                (byte[])(drv.get("WiskClientKey")));
            
            dlg.setVisible(true);
            if(dlg.getOkClicked()){
                // Writes through the active row view, changing the existing row in place rather
                // than adding one.
                drv.set("Index",new Integer(dlg.getConnectionIndex()));
                drv.set("Description",dlg.getConnectionDescription());
                drv.set("WiskClientKey",dlg.getWiskClientKey());

                LoadData();
            }
        }
    }


    /// <summary>
    /// Is called when "Delete..." button clicked.
    /// </summary>
    private void On_m_pDelete_Clicked()
    {
        // The question is asked before the active row is checked, and a row is removed only when
        // the answer is yes.
        wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox("Are you sure, that you want to delete this connection?","Confirmation","yes_no","warning","no");
        frm.setVisible(true);

        if(frm.getDialogResultYes()){
            DataRowView drv = m_pGrid.getMainView().getActiveRow();
            if(drv != null){
                // Removes the row from the table that owns it, which is the Connections table the
                // grid shows.
                drv.getRow().getTable().getRows().Remove(drv.getRow());
                LoadData();
            }
        }
    }


    /// <summary>
    /// Loads data to grid view.
    /// </summary>
    private void LoadData()
    {
        // Re-binding after every add, edit or delete is what refreshes the grid.
        m_pGrid.getMainView().setDataSource(m_pDsConnections.getTables().get("Connections"));
    }
    
    
    /// <summary>
    /// Initializes grid view.
    /// </summary>
    private void InitGrid()
    {
        try{
            // The grid is read-only, so every change goes through the Add, Edit and Delete
            // dialogs.
            m_pGrid.getMainView().setAllowEdit(false);

            // Only Index and Description get columns, 50 and 280 wide. The key is not shown in the
            // grid.
            m_pGrid.getMainView().getColumns().AddColumn("Index",50,"Index");
            m_pGrid.getMainView().getColumns().AddColumn("Connection Name",280,"Description");            
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    /// <summary>
    /// Gets connections.
    /// </summary>
    public DataSet getConnections()
    {
        // The same DataSet reference passed to the constructor, including every add, edit and
        // delete made here.
        return m_pDsConnections;
    }

}
