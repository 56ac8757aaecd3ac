/*
 * Builds a panel where the user picks a date, asks the data engine for invoice debt as of that
 * date, and lists the returned "Detail" rows in a grid. The constructor builds the controls and
 * grid columns and leaves the toolbar disabled. Clicking the submit button starts an asynchronous
 * request that passes this panel as the callback, then clears the grid and disables the inputs.
 * OnDataAvailable later re-enables the inputs, keeps the dataset in dsDoc and binds the grid.
 * Print and export work from dsDoc and the grid's focused view, and double-clicking a row opens an
 * invoice form in the main desktop pane.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.WToolBarListener;
import RentaRia.Wisk.Client.Data.IDataAvailable;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_o;
import RentaRia.Wisk.Client.Printing.WPrintExport;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JDesktopPane;

/**
 * Implements IDataAvailable so that wcl_o can hand the result of Invoices_Debt_async back through
 * OnDataAvailable.
 */
public class wfrm_o_Invoices_Debt extends _WPanel implements IDataAvailable
{
	private wclSettings   m_pSettings = null;
	private wcl_o         m_pDataEng = null;

	/**
	 * Holds the last dataset delivered to OnDataAvailable; it is null until the first response,
	 * and Print does nothing while it is null.
	 */
	private DataSet dsDoc = null;

	private WToolBar             m_pToolBar = null;
	private WGridControl         m_pGrid = null;
    private WButton              m_pSubmit = null;
    private WLabel               mt_EndDate = null;
    private WDateTime            m_pEndDate = null;

	/**
	 * State kept between calls to _UI_Utils.MaximizeMinimizeGrid; the toolbar and grid max/min
	 * events both use this same table.
	 */
	private Hashtable m_pGridMaxMinData = new Hashtable();


	/**
	 * InitUI must run before InitGrid, because InitGrid configures the m_pGrid instance that
	 * InitUI creates; a null frame just skips handing the toolbar to the frame.
	 */
	public wfrm_o_Invoices_Debt(wclSettings settings,WFrame frame) throws Exception
	{
		m_pSettings = settings;
		m_pDataEng  = new wcl_o(m_pSettings);

        InitUI();
        InitGrid();
        
        if(frame != null){
            frame.setToolBar(this.m_pToolBar);
        }

		// Disable controls
		m_pToolBar.setEnabled(false);
    }



    /**
     * Uses absolute positioning, so each control's setSize and setLocation fix where it appears.
     */
    private void InitUI() throws Exception
    {        
        this.setLayout(null);
        this.setSize(830,608);
        this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

        // Create image list objects and load resource to images for objects.
        // Small image resources.
        ImageList imageListSmall = new ImageList(16,16);
        // Images are indexed in the order they are added, and the toolbar items refer to them by
        // index, e.g. "exportmail" uses index 2, the third image added here.
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Print.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PrintPrv.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportMail.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/Export.gif")));
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/ExportPrg.gif")));
        // Image List resources.
        ImageList imageListExt = new ImageList(16,16);
        // The menu entries refer to these by index 0 to 4; the TSV entries reuse index 4, the same
        // icon as CSV.
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/PDF.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XLS.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/DOC.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/XML.gif")));
        imageListExt.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/CSV.gif")));

        // Create ContextMenu's.
        WContextMenu exportmailMenu = new WContextMenu(this);
        exportmailMenu.setImageList(imageListExt);
        // Each entry's Integer tag becomes the print type given to Print: 30 to 35 here, 20 to 25
        // for the file menu and 40 to 42 for the third menu; WPrintExport.DoPrintExport decides
        // what each number does.
        exportmailMenu.Add("Adobe Acrobat Document (PDF)","",0,Integer.valueOf(30));
        exportmailMenu.Add("Microsoft Excel Document (XLS)","",1,Integer.valueOf(31));
        exportmailMenu.Add("Microsoft Word Document (DOC)","",2,Integer.valueOf(32));
        exportmailMenu.Add("XML Document (XML)","",3,Integer.valueOf(33));
        exportmailMenu.Add("Comma Separated Values File (CSV)","",4,Integer.valueOf(34));
        exportmailMenu.Add("Tab Separated Values File (TSV)","",4,Integer.valueOf(35));
        // All three menus send a selection to On_MenuItem_Selected, and closing a menu does
        // nothing.
        exportmailMenu.addContextMenuListener(
            new WContextMenuListener(){
                public void ContextMenuClosed(){
                }

                public void MenuItemSelected(WMenuItem item){
                    On_MenuItem_Selected(item);
                }
        });

        WContextMenu exportfileMenu = new WContextMenu(this);
        exportfileMenu.setImageList(imageListExt);
        exportfileMenu.Add("Adobe Acrobat Document (PDF)","",0,Integer.valueOf(20));
        exportfileMenu.Add("Microsoft Excel Document (XLS)","",1,Integer.valueOf(21));
        exportfileMenu.Add("Microsoft Word Document (DOC)","",2,Integer.valueOf(22));
        exportfileMenu.Add("XML Document (XML)","",3,Integer.valueOf(23));
        exportfileMenu.Add("Comma Separated Values File (CSV)","",4,Integer.valueOf(24));
        exportfileMenu.Add("Tab Separated Values File (TSV)","",4,Integer.valueOf(25));
        exportfileMenu.addContextMenuListener(
            new WContextMenuListener(){
                public void ContextMenuClosed(){
                }

                public void MenuItemSelected(WMenuItem item){
                    On_MenuItem_Selected(item);
                }
        });

        // Offers only the PDF, XLS and DOC formats, tags 40 to 42.
        WContextMenu exportprgMenu = new WContextMenu(this);
        exportprgMenu.setImageList(imageListExt);
        exportprgMenu.Add("Adobe Acrobat Document (PDF)","",0,Integer.valueOf(40));
        exportprgMenu.Add("Microsoft Excel Document (XLS)","",1,Integer.valueOf(41));
        exportprgMenu.Add("Microsoft Word Document (DOC)","",2,Integer.valueOf(42));
        exportprgMenu.addContextMenuListener(
            new WContextMenuListener(){
                public void ContextMenuClosed(){
                }

                public void MenuItemSelected(WMenuItem item){
                    On_MenuItem_Selected(item);
                }
        });
                   
        
        m_pToolBar = new WToolBar();
        m_pToolBar.setSize(1000,22);
        m_pToolBar.setLocation(0,0);        
        m_pToolBar.setImageList(imageListSmall);
        // Tags 1 and 2 are passed to Print as the print types for these two items.
        m_pToolBar.getItems().Add("print",0,Integer.valueOf(1));
        m_pToolBar.getItems().Add("printprv",1,Integer.valueOf(2));  
        m_pToolBar.getItems().Add(true);
        // Each export item carries its menu plus a tag equal to the tag of that menu's first entry
        // (30, 20, 40), so a click reported for the item itself prints with the same type as that
        // menu's PDF entry.
        m_pToolBar.getItems().Add("exportmail",2,exportmailMenu,Integer.valueOf(30));  
        m_pToolBar.getItems().Add("exportfile",3,exportfileMenu,Integer.valueOf(20));  
        m_pToolBar.getItems().Add("exportprg",4,exportprgMenu,Integer.valueOf(40));  
        m_pToolBar.setWText(m_pSettings.getWText());
        m_pToolBar.getItems().get("print").setToolTipTextID("1132");
        m_pToolBar.getItems().get("printprv").setToolTipTextID("1133");
        m_pToolBar.getItems().get("exportmail").setToolTipTextID("1134");
        m_pToolBar.getItems().get("exportfile").setToolTipTextID("1135");
        m_pToolBar.getItems().get("exportprg").setToolTipTextID("1136");
        // Max/min presses from the toolbar and from the grid both reach the same handler and
        // shared state.
        m_pToolBar.addToolBarListener(new WToolBarListener(){
            public void ToolBarItemClicked(WToolBarItem item){
                On_ToolBarItem_Clicked(item);
            }
            public void OnMaxMinButtonPressed(boolean maximized){
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }            
        });
          
        m_pGrid = new WGridControl();
        m_pGrid.setSize(800,528);
        m_pGrid.setLocation(13,64); 
        // Anchor to all four sides.
        m_pGrid.setAnchorStyle(15);
        m_pGrid.addGridListener(new WGridAdapter(){
            public void OnRowDoubleClicked(DataRowView dr){
                On_m_pGrid_RowDoubleClicked(dr);
            }
            public void OnMaxMinButtonPressed(boolean maximized){
                On_m_pGrid_MaxMinButtonPressed(maximized);
            }            
        });

        m_pSubmit = new WButton();
        m_pSubmit.setSize(90, 24);
        m_pSubmit.setLocation(400, 14);
        // Passes a default caption, the text id "3" and the settings' WText; the label below does
        // the same with text id "54".
        m_pSubmit.SetTextInfo("Koosta","3",m_pSettings.getWText());
        m_pSubmit.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                On_m_pSubmit_Clicked();
            }
        });

        mt_EndDate = new WLabel();
        mt_EndDate.setSize(150,20);
        mt_EndDate.setLocation(16,16);
        mt_EndDate.setTextAlign(3);
        mt_EndDate.SetTextInfo("Seisuga","54",m_pSettings.getWText());

        m_pEndDate = new WDateTime();
        m_pEndDate.setSize(90,20);
        m_pEndDate.setLocation(168, 16);

        this.add(m_pToolBar);
        this.add(m_pGrid);
        this.add(m_pSubmit);
        this.add(mt_EndDate);
        this.add(m_pEndDate);
    }
    

    /**
     * Items without a tag are ignored; otherwise the Integer tag is unboxed into the print type.
     */
    private void On_ToolBarItem_Clicked(WToolBarItem item)
    {
        if (item.getTag() != null) Print((Integer)item.getTag());       
    }


    private void On_MenuItem_Selected(WMenuItem item)
    { 
        if (item.getTag() != null) Print((Integer)item.getTag());
    } 


    /**
     * Called with the result of the request made in On_m_pSubmit_Clicked; the submit button and
     * date are re-enabled first so the user can try again even when the server reports an error.
     */
    public void OnDataAvailable(DataSet ds)
    {
        try
        {
            //Enable controls
            m_pSubmit.setEnabled(true);
            m_pEndDate.setEnabled(true);

            dsDoc = ds;

            //Server returned error
            if (WError.ProcessErrorAndInfo(m_pSettings,dsDoc)) return;

            m_pGrid.getMainView().setDataSource(dsDoc.getTables().get("Detail"));
            
            // The toolbar is enabled only when "Detail" has at least one row; with zero rows
            // printing and exporting stay unavailable.
            if (dsDoc.getTables().get("Detail").getRows().getCount() > 0) m_pToolBar.setEnabled(true);
                       
        }
        catch (Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    /**
     * The request is sent before the controls are disabled, so if Invoices_Debt_async throws, the
     * catch runs with the controls still enabled and the user can retry.
     */
    private void On_m_pSubmit_Clicked()
    {
        try{
            Date endDate = m_pEndDate.getValue();
            m_pDataEng.Invoices_Debt_async(endDate,this);
            // Clears the grid so rows from an earlier date are not shown while the new result is
            // pending.
            m_pGrid.getMainView().setDataSource((DataTable)null);      
            //Disable controls
            m_pSubmit.setEnabled(false);
            m_pEndDate.setEnabled(false);
            m_pToolBar.setEnabled(false);
        }
        catch (Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }
    
    
    /**
     * DLG1 picks the form: "A" opens the service invoice form and any other value opens the
     * material invoice form, both given DLG2. String.valueOf turns a null field into "null", which
     * takes the material branch.
     */
    private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
    {
        try{
            String dlg1 = String.valueOf(dr.get("DLG1"));
            String dlg2 = String.valueOf(dr.get("DLG2"));

            if(dlg1.equals("A")){
                _WInternalFrame iFrame = new _WInternalFrame();
                // The internal frame is added to the main desktop pane and maximized before the
                // form is built and added to it.
                JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
                deskPane.add(iFrame);
                deskPane.getDesktopManager().maximizeFrame(iFrame);                  
                wfrm_o_Invoice_Service frm = new wfrm_o_Invoice_Service(iFrame,m_pSettings,dlg2);
                iFrame.add(frm);
                iFrame.setVisible(true);                
            }
            else{
                _WInternalFrame iFrame = new _WInternalFrame();
                JDesktopPane deskPane = wfrm_sys_Main.m_pMainForm.m_pDesktopPane;
                deskPane.add(iFrame);
                deskPane.getDesktopManager().maximizeFrame(iFrame);                  
                wfrm_o_Invoice_Material frm = new wfrm_o_Invoice_Material(iFrame,m_pSettings,dlg2);
                iFrame.add(frm);
                iFrame.setVisible(true);                
            }            
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }


    private void On_m_pGrid_MaxMinButtonPressed(boolean maximized)
    {
        _UI_Utils.MaximizeMinimizeGrid(m_pGrid,m_pGridMaxMinData,maximized);
    }
    

    /**
     * Shows a wait cursor during the work; because the catch handles any exception, the default
     * cursor is restored every time.
     */
    private void Print(int type)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try{
            if (dsDoc != null){
                DataSet dsPrint = null;
                // Rows come from the view that has focus in the grid and are merged with the
                // "Header" table of dsDoc into the dataset given to the report.
                DataView dv = m_pGrid.getFocusedView().getDataSource();  
                dsPrint = _DataRowHelper.DataView_To_DataSet(dv,dsDoc,new String[]{"Header"});
                
                // Comma-separated text ids passed to the report; several match the grid column
                // text ids (11, 12, 13, 43, 35, 44, 17).
                String texts = "47,49,782,308,11,12,13,43,35,44,17,4";
                WPrintExport exp = new WPrintExport(m_pSettings,dsPrint,"wc_invoicesDebt.rpt",texts);
                exp.DoPrintExport(type);
            }
        }
        catch (Exception x){
            wfrm_sys_Error.Show(m_pSettings,x);
        }
        
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Each column binds a "Detail" field and carries a caption with its text id; failures are
     * shown through the error form instead of stopping construction.
     */
    private void InitGrid()
    {
        try{
            m_pGrid.setWText(m_pSettings.getWText());
            m_pGrid.getMainView().setShowMaximizeForMainView(true);
            // The first column has no caption, is 20 wide and binds field AM.
            m_pGrid.getMainView().getColumns().AddColumn("",20,"AM");
            m_pGrid.getMainView().getColumns().AddColumn("Arve nr.","11",100,"DNR");
            m_pGrid.getMainView().getColumns().AddColumn("Kuupäev","12",65,"KUUP",1);
            m_pGrid.getMainView().getColumns().AddColumn("Klient","13",250,"KLTNIMI");
            // The trailing arguments set an alignment value of 3 and the format "f2" for the JAAK
            // amount.
            m_pGrid.getMainView().getColumns().AddColumn("Jääk","43",100,"JAAK",3,"f2");
            m_pGrid.getMainView().getColumns().AddColumn("T. kuup.","35",65,"TAEG",1);
            m_pGrid.getMainView().getColumns().AddColumn("Päevad","44",60,"PAEVI");
            m_pGrid.getMainView().getColumns().AddColumn("Faktuurarve","17",100,"FNR");

            // Footers are set by column index in AddColumn order, so index 1 is DNR and index 4 is
            // JAAK; inserting a column earlier shifts both indexes.
            m_pGrid.getMainView().getColumns().get(1).setFooterType(2);
            m_pGrid.getMainView().getColumns().get(4).setFooterType(3);
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pSettings, x);
        }
    }
}
