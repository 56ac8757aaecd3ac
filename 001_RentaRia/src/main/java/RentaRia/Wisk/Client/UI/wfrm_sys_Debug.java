/*
 * Shows a live history of debug entries raised through _Debug. Each entry's DataSet arrives in
 * DataChanged, which appends a row holding the method name, two command texts and the DataSet
 * itself to the in-memory table Table1, dropping the oldest row once the row limit is reached.
 * Selecting a row in the list grid fills two overlapping read-only text boxes, of which the type
 * combo shows one, and rebuilds the tab bar from that entry's tables other than Debug. Changing
 * tab rebinds the lower data grid to the chosen table, and the save button writes the selected
 * entry's DataSet to an XML file.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridColumn;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WTabBar;
import RentaRia.UI.Controls.WTabBarItem;
import RentaRia.UI.Controls.WTabListener;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data._Debug;
import RentaRia.Wisk.Client.Data._DebugListener;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/// <summary>
/// Debug window.
/// </summary>
public class wfrm_sys_Debug extends JFrame
{
    private wclSettings     m_pSettings        = null;
    /**
     * History store with the single table Table1; each row keeps a whole debug DataSet in its
     * DataSet column so the list, tab bar, data grid and save button can reach it later.
     */
    private DataSet         m_ds               = null;
    private WButton         m_pClearList       = null;
    private WLabel          mt_MaxListRows     = null;
    private WNumericEdit    m_pMaxListRows     = null;
    private WGridControl    m_pListGrid        = null;
    private WButton         m_pSaveToXML       = null;
    private WComboBox       m_pType            = null;
    /**
     * Both parameter boxes share the same size and location, so only the one made visible by the
     * type combo is seen.
     */
    private WTextEdit       m_pParameters1     = null;
    private WTextEdit       m_pParameters2     = null;
    private WTabBar         m_pTables          = null;
    private WGridControl    m_pDataGrid        = null;

    public wfrm_sys_Debug(wclSettings settings)
    {
        m_pSettings = settings;

        // Build up Ui
        InitUI();
        // InitListGrid configures m_pListGrid, which only exists after InitUI has run, so this
        // order is required.
        InitListGrid();

        // Create DataSet
        try{
            m_ds = new DataSet();
            // Table1's four columns must match the names DataChanged sets and the list grid and
            // InitDataGrid read; any failure here is swallowed, leaving m_ds null or incomplete.
            m_ds.getTables().Add("Table1");
            m_ds.getTables().get("Table1").getColumns().Add("MethodName");
            m_ds.getTables().get("Table1").getColumns().Add("CommandText1");
            m_ds.getTables().get("Table1").getColumns().Add("CommandText2");
            m_ds.getTables().get("Table1").getColumns().Add("DataSet");
        }
        catch(Exception x){
        }

        // Register debug listener
        _Debug.addDebugListener(new _DebugListener(){
            public void NewDebugEntry(DataSet ds)
            {
                // Called once for every debug entry published through _Debug, for as long as this
                // window's listener stays registered.
                DataChanged(ds);
            }
        });

        // The tags "1" and "2" are what On_m_pType_SelectionChanged compares to pick which
        // parameter box is visible.
        m_pType.getItems().Add("Data over LAN","1");
        m_pType.getItems().Add("Data over WEB","2");
        m_pType.setSelectedIndex(0);
        // Stays disabled until DataChanged has stored at least one entry, and is disabled again by
        // Clear list.
        m_pSaveToXML.setEnabled(false);

        addWindowListener(new WindowAdapter(){
            public void windowOpened(WindowEvent e) 
            {
                m_pListGrid.grabFocus();
            }
        });
    }

    private void InitUI()
    {
        setLayout(null);

        getContentPane().setSize(732,602);
        setSize(740,630);
        setLocationRelativeTo(null);
        setResizable(true);
        setTitle("Debug Window - Acme Leasing");
        getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        m_pMaxListRows = new WNumericEdit();
        m_pMaxListRows.setSize(40,20);
        m_pMaxListRows.setLocation(310,8);
        m_pMaxListRows.setDecimalPlaces(0);
        // The row limit is a whole number from 1 to 100, starting at 10, and is read by
        // DataChanged each time an entry arrives.
        m_pMaxListRows.setValue(10.0);
        m_pMaxListRows.setMinimumValue(1.0);
        m_pMaxListRows.setMaximumValue(100.0);

        mt_MaxListRows = new WLabel();
        mt_MaxListRows.setSize(180,20);
        mt_MaxListRows.setLocation(128,8);
        mt_MaxListRows.setTextAlign(3);
        mt_MaxListRows.setText("Maximum rows to show in list");

        m_pClearList = new WButton();
        m_pClearList.setSize(100,24);
        m_pClearList.setLocation(8,7);
        m_pClearList.setText("Clear list");
        m_pClearList.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                On_m_pClearList_Clicked();
            }
        });

        m_pListGrid = new WGridControl();
        m_pListGrid.setSize(350,212);
        m_pListGrid.setLocation(8,40);
        m_pListGrid.addGridListener(new WGridAdapter(){
            public void OnActiveRowChanged(DataRowView dr)
            {
                On_m_pListGrid_ActiveRowChanged(dr);
            }
        });

        m_pSaveToXML = new WButton();
        m_pSaveToXML.setSize(200,24);
        m_pSaveToXML.setLocation(374,7);
        m_pSaveToXML.setText("Save selected DataSet to XML");
        m_pSaveToXML.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                On_m_pSaveToXML_Clicked();
            }
        });

        m_pType = new WComboBox();
        m_pType.setSize(100,20);
        m_pType.setLocation(624,8);
        m_pType.setEditable(false);
        m_pType.setMaxVisibleItems(10);
        m_pType.addSelectionChangedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                On_m_pType_SelectionChanged();
            }
        });
        m_pType.setAnchorStyle(9);

        m_pParameters1 = new WTextEdit();
        m_pParameters1.setSize(350,212);
        m_pParameters1.setLocation(374,40);
        m_pParameters1.setMultiline(true);
        m_pParameters1.setAnchorStyle(13);
        m_pParameters1.setReadOnly(true);

        m_pParameters2 = new WTextEdit();
        m_pParameters2.setSize(350,212);
        m_pParameters2.setLocation(374,40);
        m_pParameters2.setMultiline(true);
        m_pParameters2.setAnchorStyle(13);
        m_pParameters2.setReadOnly(true);

        m_pTables = new WTabBar();
        m_pTables.setSize(716,24);
        m_pTables.setLocation(8,264);
        m_pTables.setAnchorStyle(13);
        m_pTables.setWText(m_pSettings.getWText());
        m_pTables.addTabChangedListener(new WTabListener(){
            public void TabChanged(Object sender, WTabBarItem newTab, WTabBarItem oldTab)
            {
                On_m_pTables_TabChanged(sender,newTab,oldTab);
            }
        });
        On_m_pTables_TabChanged(m_pTables,m_pTables.getSelectedTab(),null);

        m_pDataGrid = new WGridControl();
        m_pDataGrid.setSize(716,306);
        m_pDataGrid.setLocation(8,288);
        m_pDataGrid.setAnchorStyle(15);

        add(m_pClearList);
        add(m_pMaxListRows);
        add(mt_MaxListRows);
        add(m_pListGrid);
        add(m_pSaveToXML);
        add(m_pType);
        add(m_pParameters1);
        add(m_pParameters2);
        add(m_pDataGrid);
        add(m_pTables);
    }

    /// <summary>
    /// Is called when user changes type by which to show parameters.
    /// </summary>
    private void On_m_pType_SelectionChanged()
    {
        // Tag "1" shows the first command text (row 0 of the Debug table); any other tag shows the
        // second (row 1).
        if(m_pType.getSelectedItem().getTag().toString().equals("1")){
            m_pParameters1.setVisible(true);
            m_pParameters2.setVisible(false);
        }
        else{
            m_pParameters1.setVisible(false);
            m_pParameters2.setVisible(true);
        }
    }

    /// <summary>
    /// Is called when user selects tab.
    /// </summary>
    private void On_m_pTables_TabChanged(Object sender,WTabBarItem newTab,WTabBarItem oldTab)
    {    
        // The old tab's table is built first and the new tab's last, so the data grid ends up
        // showing the newly selected table; with a null new tab the grid keeps the old tab's
        // table.
        if(oldTab != null){
            InitDataGrid(oldTab.getText());
        }
        if(newTab != null){
            InitDataGrid(newTab.getText());
        }
    }

    /// <summary>
    /// Is called when new data request info is available.
    /// </summary>
    private void DataChanged(DataSet ds)
    {
        try{
            // Get info we need
            DataRow dr = ds.getTables().get("Debug").getRows().get(0);
            String methodName = dr.get("MethodName").toString();
            String parameters1 = dr.get("CommandText").toString();
            dr = ds.getTables().get("Debug").getRows().get(1);
            String parameters2 = dr.get("CommandText").toString();

            // Check max rows.
            if(m_ds.getTables().get("Table1").getRows().getCount() > m_pMaxListRows.getValue() - 1.0){
                m_ds.getTables().get("Table1").getRows().Remove(0);
            }

            // Add info row.
            dr = m_ds.getTables().get("Table1").NewRow();
            dr.set("MethodName",methodName);
            dr.set("CommandText1",parameters1);
            dr.set("CommandText2",parameters2);
            // Stores the incoming DataSet object itself, not its text, so the tabs and data grid
            // can show all its tables later.
            dr.set("DataSet",ds);
            m_ds.getTables().get("Table1").getRows().Add(dr);

            // Rebinding after every add makes the list grid show the new row.
            m_pListGrid.getMainView().setDataSource(m_ds.getTables().get("Table1"));

            m_pSaveToXML.setEnabled(true);
        }
        catch(Exception x){
        }
    }

    /// <summary>
    /// Is called when user selects new row.
    /// </summary>
    private void On_m_pListGrid_ActiveRowChanged(DataRowView dr)
    {
        try{
            // Both texts are loaded whichever box is visible, so switching the type combo needs no
            // reload.
            m_pParameters1.setText(dr.get("CommandText1").toString());
            m_pParameters2.setText(dr.get("CommandText2").toString());
            m_pTables.getTabs().Clear();

            DataSet ds = (DataSet)dr.get("DataSet");
            for(int i=0;i<ds.getTables().getCount();i++){
                if(!ds.getTables().get(i).getTableName().toString().equals("Debug")){
                    // The Debug table is left out because its contents already appear in the
                    // parameter boxes; the loop index i is passed with each tab.
                    m_pTables.getTabs().Add(ds.getTables().get(i).getTableName(),"",i,-1);
                }
            }
            // Selecting the first tab is expected to raise TabChanged, which loads that table into
            // the data grid.
            m_pTables.SelectFirstTab();
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /// <summary>
    /// Is called when user clicks 'm_pClearList'.
    /// </summary>
    private void On_m_pClearList_Clicked()
    {
        // Unbinding the grids and clearing the data-grid columns below keeps stale entries and
        // headers from remaining after the history is emptied.
        m_ds.Clear();
        m_pListGrid.getMainView().setDataSource((DataTable)null);

        m_pParameters1.setText("");
        m_pParameters2.setText("");

        m_pTables.getTabs().Clear();
        m_pTables.repaint();

        m_pDataGrid.getMainView().setDataSource((DataTable)null);
        m_pDataGrid.getMainView().getColumns().Clear();

        m_pSaveToXML.setEnabled(false);
    }

    /// <summary>
    /// Is called when user clicks 'm_pSaveToXML'.
    /// </summary>
    private void On_m_pSaveToXML_Clicked()
    {
        JFileChooser dlg = new JFileChooser();
        dlg.setFileFilter(new FileFilter() {
            public boolean accept(File f)
            {
                if (f.isDirectory()) {
                    return true;
                }

                // The filter lists directories and files ending in .xml in any letter case.
                if (f.getName().toLowerCase().endsWith(".xml")) {
                    return true;
                }
                else {
                    return false;
                }
            }
            public String getDescription()
            {
                return "XML Documents (*.xml)";
            }
        });

        if(dlg.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
            try{
                DataRowView dr = m_pListGrid.getMainView().getActiveRow();
                DataSet ds = (DataSet)dr.get("DataSet");

                String fileName = dlg.getSelectedFile().getAbsolutePath();
                // This check is case-sensitive, so a chosen name "log.XML" is saved as
                // "log.XML.xml", while "log" becomes "log.xml".
                if(!fileName.endsWith(".xml")){
                    fileName += ".xml";
                }

                // Saves the DataSet of the list grid's active row; with no active row the
                // resulting exception is shown in the error window.
                ds.WriteXml(fileName,true);
            }
            catch(Exception x){
                wfrm_sys_Error.Show(m_pSettings,x);
            }
        }
    }

    private void InitListGrid()
    {
        try{
            // Defaults
            m_pListGrid.setWText(m_pSettings.getWText());
            m_pListGrid.getMainView().getColumns().Clear();
            m_pListGrid.getMainView().setShowMaximizeForMainView(false);
            m_pListGrid.getMainView().setShowFooter(false);
            m_pListGrid.getMainView().setAllowSort(false);

            // Columns
            m_pListGrid.getMainView().getColumns().AddColumn("Method Name","",310,"MethodName");
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /**
     * Rebuilds the data grid's columns from the schema of the named table in the active entry's
     * DataSet, then binds that table.
     */
    private void InitDataGrid(String tableName)
    {
        try{
            // The wait cursor is always restored in the finally block, even when an error is
            // shown.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // With no active row, dr is null and the exception below is reported through the error
            // window.
            DataRowView dr = m_pListGrid.getMainView().getActiveRow();

            DataSet ds = (DataSet)dr.get("DataSet");
            // If the entry has no DataSet or no table of that name, the data grid is left
            // unchanged.
            if(ds != null && ds.getTables().get(tableName) != null){
                // Defaults
                m_pDataGrid.getMainView().getColumns().Clear();
                m_pDataGrid.getMainView().setShowMaximizeForMainView(false);
                m_pDataGrid.getMainView().setShowFooter(true);
                m_pDataGrid.getMainView().setAllowSort(false);

                // Columns
                for(int i=0;i<ds.getTables().get(tableName).getColumns().getCount();i++){
                    String name = ds.getTables().get(tableName).getColumns().get(i).getColumnName();
                    String type = ds.getTables().get(tableName).getColumns().get(i).getDataType().getSimpleName();

                    // Each column gets width 100 and is bound to the source column of the same
                    // name.
                    WGridColumn col = m_pDataGrid.getMainView().getColumns().AddColumn(name,"",100,name);

                    // Only columns whose data type's simple name is BigDecimal get the "f5" cell
                    // text format; other types keep the grid's default.
                    if(type.equals("BigDecimal")){
                        col.setCellTextFormat("f5");
                    }
                }

                m_pDataGrid.getMainView().setDataSource(ds.getTables().get(tableName));
            }
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
        finally{
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
