/*
 * Builds a panel, hosted in a JInternalFrame, for editing the colors of the shared ViewStyle
 * returned by ViewStyle.getstaticViewStyle() and previewing them on sample controls. GetData
 * copies each color into a two-column table (label, ARGB integer) bound to the left grid. When a
 * Value cell is validated, SetColor uses the row's label to pick the matching setter, so each edit
 * changes the shared style at once. Buttons save the style as XML bytes to a file or to the user
 * profile, load it from a file, or restore defaults and then reload the table. A Swing timer makes
 * a double-clicked color blink.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.UI.Controls.Grid.Editors.WColorPickerEditor;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridColumn;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WButtonEdit;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WOutlookBar.Bar;
import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;
import RentaRia.UI.Controls.WPictureBox;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wclUserProfile;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

/// <summary>
/// WISK ViewStyle customization windows.
/// </summary>
public class wfrm_sys_CustomizeViewStyle extends _WPanel
{
    /**
     * Owning frame; InitUI sets its title and window buttons, and the Close button disposes it.
     */
    private JInternalFrame m_pIFrame         = null;
    private wclSettings    m_pSettings       = null;
    /**
     * Starts false and is read by getDialogResultOK.
     */
    private boolean        m_ResultOK        = false;
    /**
     * 200 ms Swing timer that drives a color flash; it only runs between a row double-click and
     * the tick that stops it.
     */
    private Timer          m_pTimer          = null;
    /**
     * Number of timer ticks in the current flash; reset to 0 on each new flash.
     */
    private int            m_FlashCounter    = 0;
    /**
     * The color last applied during a flash; the tick handler compares it by reference with
     * m_pFlashColor to choose the next color.
     */
    private Color          m_pFlashCurrentColor = null;
    /**
     * The row's own color captured at double-click, restored on alternate ticks.
     */
    private Color          m_pFlashColor        = null;
    /**
     * Label of the flashing row, passed to SetColor as the lookup key.
     */
    private String         m_pFlashColorName    = "";

    /**
     * Left grid listing every style color; its Value column uses a color picker editor.
     */
    private WGridControl    m_pGrid             = null;
    private WButton         m_pSave             = null;
    private WButton         m_pClose            = null;
    private WButton         m_pFlashControls    = null;
    private WButton         m_pRestoreDefault   = null;
    private WButton         m_pSaveToFile       = null;
    private WButton         m_pLoadFromFile     = null;
    private WLabel          m_pLine             = null;
    /**
     * Read-only combo whose item tags (1, 2, 4) are passed to the shared style's setBarItemsStyle.
     */
    private WComboBox       m_pBarItemsStyle    = null;
    private WLabel          mt_BarItemsStyle    = null;

    // Sample fields.
    private WTextEdit      m_pTextEdit1         = null;
    /**
     * Text edits, button edits and check boxes come in threes, one each in normal, read-only and
     * disabled state, so every state's colors can be checked.
     */
    private WTextEdit      m_pTextEdit2         = null;
    private WTextEdit      m_pTextEdit3         = null;
    private WButtonEdit    m_pButtonEdit1       = null;
    private WButtonEdit    m_pButtonEdit2       = null;
    private WButtonEdit    m_pButtonEdit3       = null;
    private WCheckBox      m_pCheckBox1         = null;
    private WCheckBox      m_pCheckBox2         = null;
    private WCheckBox      m_pCheckBox3         = null;
    private WLabel         m_pLabel             = null;
    private WButton        m_pButton            = null;
    private WPictureBox    m_pPictureBox        = null;
    /**
     * Sample outlook bar, filled with three bars in InitUI.
     */
    private WOutlookBar    m_pOutlookBar        = null;
    /**
     * Sample grid; InitGridControl adds its columns and GetData fills its rows.
     */
    private WGridControl   m_pGridControl       = null;

    /// <summary>
    /// Default constructor.
    /// </summary>
    public wfrm_sys_CustomizeViewStyle(JInternalFrame iframe,wclSettings consoleSettings)
    {		
        // Settings must be stored before InitUI runs, because InitGrid and InitGridControl read
        // the text resources from m_pSettings.
        m_pIFrame   = iframe;
        m_pSettings = consoleSettings;

        // InitUI has to come before GetData, since GetData binds data to m_pGrid and
        // m_pGridControl and selects in m_pBarItemsStyle, all of which InitUI creates.
        InitUI();
        SetTexts();
        GetData();
    }

//--- Access methods ----//

    /// <summary>
    /// Gets result of closing dialog.
    /// </summary>
    public boolean getDialogResultOK()
    {
        // Returns m_ResultOK as currently held; it starts false.
        return m_ResultOK;
    }


//--- Methods ----//

    /// <summary>
    /// Generates UI.
    /// </summary>
    private void InitUI()
	{
        // With no layout manager, every child is placed only by its own setSize and setLocation
        // calls below.
        setLayout(null);
        setSize(1007,635); 
        // Background is read from the shared style once, at build time; later Form Color edits do
        // not repaint this panel through this line.
        setBackground(ViewStyle.getstaticViewStyle().getFormColor()); // Use FormColor as default color !!!

        m_pIFrame.setClosable(true);
        m_pIFrame.setMaximizable(true);
        m_pIFrame.setIconifiable(true);
        m_pIFrame.setResizable(true);

        //--- Init window -----------------------------------------------------------------------//
        m_pIFrame.setTitle("Customize ViewStyle");
        //---------------------------------------------------------------------------------------//

        m_pTimer = new Timer(200,new ActionListener()
		{
            public void actionPerformed(ActionEvent evt) { On_m_pTimer_Tick(); }
        });

        m_pGrid = new WGridControl();
        m_pGrid.setSize(368,568);
        m_pGrid.setLocation(0,0);
        m_pGrid.setAnchorStyle(15);
        m_pGrid.addGridListener(new WGridAdapter()
		{
			// Fires when a Value cell edit is validated: the value's string form is parsed as an
			// int, converted with ColorFromArgb, and applied under the row's Text label. A
			// non-numeric value makes Integer.parseInt throw a NumberFormatException out of the
			// listener. Returning true accepts the edit.
			public boolean OnValidateCellValue(WGridColumn column,DataRowView dr,Object value)
			{
				SetColor(dr.get("Text").toString(),ViewStyle.ColorFromArgb(Integer.parseInt(value.toString())));

				return true;
			}

			// Double-click starts a flash of that row's color.
			public void OnRowDoubleClicked(DataRowView dr)
			{
				On_m_pGrid_RowDoubleClicked(dr);
			}
        });
        // Columns and the color editor are set up before the grid is added to the panel and before
        // GetData binds its table.
        InitGrid();

        m_pSave = new WButton();
        m_pSave.setSize(72,24);
        m_pSave.setLocation(840,584);
        m_pSave.addClickedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e) { On_m_pSave_Clicked(); }
        });
        m_pSave.setText("Save");
        m_pSave.setAnchorStyle(10);

        m_pClose = new WButton();
        m_pClose.setSize(72,24);
        m_pClose.setLocation(920,584);
        m_pClose.addClickedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e) { On_m_pClose_Clicked(); }
        });
        m_pClose.setText("Close");
        m_pClose.setAnchorStyle(10);

        m_pFlashControls = new WButton();
        m_pFlashControls.setSize(112,24);
        m_pFlashControls.setLocation(386,536);
        m_pFlashControls.addClickedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e) { On_m_pFlashControls_Clicked(); }
        });
        m_pFlashControls.setText("Flash Controls");
        m_pFlashControls.setAnchorStyle(10);

        m_pRestoreDefault = new WButton();
        m_pRestoreDefault.setSize(112,24);
        m_pRestoreDefault.setLocation(640,536);
        m_pRestoreDefault.addClickedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e) { On_m_pRestoreDefault_Clicked(); }
        });
        m_pRestoreDefault.setText("Restore Default");
        m_pRestoreDefault.setAnchorStyle(10);

        m_pSaveToFile = new WButton();
        m_pSaveToFile.setSize(112,24);
        m_pSaveToFile.setLocation(760,536);
        m_pSaveToFile.addClickedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e) { On_m_pSaveToFile_Clicked(); }
        });
        m_pSaveToFile.setText("Save to File...");
        m_pSaveToFile.setAnchorStyle(10);

        m_pLoadFromFile = new WButton();
        m_pLoadFromFile.setSize(112,24);
        m_pLoadFromFile.setLocation(880,536);
        m_pLoadFromFile.addClickedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e) { On_m_pLoadFromFile_Clicked(); }
        });
        m_pLoadFromFile.setText("Load from File...");
        m_pLoadFromFile.setAnchorStyle(10);

        m_pLine = new WLabel();
        m_pLine.setSize(621,20);
        m_pLine.setLocation(380,508);
        m_pLine.setTextAlign(1);
        m_pLine.setText("________________________________________________________________________________________________________");
        m_pLine.setAnchorStyle(10);

        m_pBarItemsStyle = new WComboBox();
        m_pBarItemsStyle.setSize(176,20);
        m_pBarItemsStyle.setLocation(168,592);
        m_pBarItemsStyle.setEditable(false);
        m_pBarItemsStyle.setAnchorStyle(6);
        // Tags 1, 2 and 4 are the values given to setBarItemsStyle; GetData reselects by tag from
        // the style's current value.
        m_pBarItemsStyle.getItems().Add("Full Select",Integer.valueOf(1));
        m_pBarItemsStyle.getItems().Add("Large Icon Select",Integer.valueOf(2));
        m_pBarItemsStyle.getItems().Add("Small Icon Select",Integer.valueOf(4));
        // The first item is selected before the listener below is attached, so this initial
        // selection does not call setBarItemsStyle.
        m_pBarItemsStyle.setSelectedIndex(0);
        m_pBarItemsStyle.addSelectionChangedListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
			{
                // Reads the selected item's tag and parses it; choosing "Small Icon Select" passes
                // 4 to the shared style.
                ViewStyle.getstaticViewStyle().setBarItemsStyle(
                    Integer.parseInt(m_pBarItemsStyle.getSelectedItem().getTag().toString()));
            }
        });

        mt_BarItemsStyle = new WLabel();
        mt_BarItemsStyle.setSize(150,20);
        mt_BarItemsStyle.setLocation(16,592);
        mt_BarItemsStyle.setTextAlign(3);
        mt_BarItemsStyle.setText("OutlookBar Items Style");
        mt_BarItemsStyle.setAnchorStyle(6);

        //--- Add sample fields -----------------------------------------------------------------//
        m_pTextEdit1 = new WTextEdit();
        m_pTextEdit1.setSize(100,20);
        m_pTextEdit1.setLocation(400,24);
        m_pTextEdit1.setText("normal");
        m_pTextEdit1.setAnchorStyle(9);

        m_pTextEdit2 = new WTextEdit();
        m_pTextEdit2.setSize(100,20);
        m_pTextEdit2.setLocation(400,48);
        m_pTextEdit2.setText("readonly");
        m_pTextEdit2.setReadOnly(true);
        m_pTextEdit2.setAnchorStyle(9);

        m_pTextEdit3 = new WTextEdit();
        m_pTextEdit3.setSize(100,20);
        m_pTextEdit3.setLocation(400,72);
        m_pTextEdit3.setText("disabled");
        m_pTextEdit3.setEnabled(false);
        m_pTextEdit3.setAnchorStyle(9);

        m_pButtonEdit1 = new WButtonEdit();
        m_pButtonEdit1.setSize(120,20);
        m_pButtonEdit1.setLocation(534,24);
        m_pButtonEdit1.setText("normal");
        m_pButtonEdit1.setAnchorStyle(9);

        m_pButtonEdit2 = new WButtonEdit();
        m_pButtonEdit2.setSize(120,20);
        m_pButtonEdit2.setLocation(534,48);
        m_pButtonEdit2.setText("readonly");
        m_pButtonEdit2.setEditable(false);
        m_pButtonEdit2.setAnchorStyle(9);

        m_pButtonEdit3 = new WButtonEdit();
        m_pButtonEdit3.setSize(120,20);
        m_pButtonEdit3.setLocation(534,72);
        m_pButtonEdit3.setText("disabled");
        m_pButtonEdit3.setEnabled(false);
        m_pButtonEdit3.setAnchorStyle(9);

        m_pCheckBox1 = new WCheckBox();
        m_pCheckBox1.setSize(30,20);
        m_pCheckBox1.setLocation(692,24);
        m_pCheckBox1.setAnchorStyle(9);

        m_pCheckBox2 = new WCheckBox();
        m_pCheckBox2.setSize(30,20);
        m_pCheckBox2.setLocation(692,48);
        m_pCheckBox2.setReadOnly(true);
        m_pCheckBox2.setAnchorStyle(9);

        m_pCheckBox3 = new WCheckBox();
        m_pCheckBox3.setSize(30,20);
        m_pCheckBox3.setLocation(692,72);
        m_pCheckBox3.setEnabled(false);
        m_pCheckBox3.setAnchorStyle(9);

        m_pLabel = new WLabel();
        m_pLabel.setSize(100,20);
        m_pLabel.setLocation(746,32);
        m_pLabel.setTextAlign(2);
        m_pLabel.setText("Sample Text");
        m_pLabel.setAnchorStyle(9);

        m_pButton = new WButton();
        m_pButton.setSize(90,24);
        m_pButton.setLocation(746,62);
        m_pButton.setText("Sample Button");
        m_pButton.setAnchorStyle(9);

        ImageList imgList = new ImageList(16,16);
        // Image is loaded through the class loader from the classpath resource path, then shown
        // from index 0 of a 16x16 list.
        imgList.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/sample.gif")));
        m_pPictureBox = new WPictureBox();
        m_pPictureBox.setSize(100,68);
        m_pPictureBox.setLocation(880,24);
        m_pPictureBox.setImage(imgList.get(0));
        m_pPictureBox.setAnchorStyle(9);

        // The large list holds 36x36 images and the small list 16x16; each holds one image, which
        // every bar item refers to as index 0.
        ImageList imageList = new ImageList(36,36);
        imageList.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/inbox.gif")));
        ImageList imageListSmall = new ImageList(16,16);
        imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("Images/inboxs.gif")));
        m_pOutlookBar = new WOutlookBar();
        m_pOutlookBar.setSize(200,330);
        m_pOutlookBar.setLocation(400,144);
        m_pOutlookBar.setImageList(imageList);
        m_pOutlookBar.setImageListSmall(imageListSmall);
        m_pOutlookBar.setAnchorStyle(11);
        // The same variable is reused for each new bar; the three bars get 3, 8 and 2 items.
        Bar bar = null;

        bar = m_pOutlookBar.getBars().Add("Bar 1");
        bar.getItems().Add("Item 1",0);
        bar.getItems().Add("Item 2",0);
        bar.getItems().Add("Item 3",0);

        bar = m_pOutlookBar.getBars().Add("Bar 2");
        bar.getItems().Add("Item 1",0);
        bar.getItems().Add("Item 2",0);
        bar.getItems().Add("Item 3",0);
        bar.getItems().Add("Item 4",0);
        bar.getItems().Add("Item 5",0);
        bar.getItems().Add("Item 6",0);
        bar.getItems().Add("Item 7",0);
        bar.getItems().Add("Item 8",0);

        bar = m_pOutlookBar.getBars().Add("Bar 3");
        bar.getItems().Add("Item 1",0);
        bar.getItems().Add("Item 2",0);

        // Second grid, used only for preview; its rows come from GetData.
        m_pGridControl = new WGridControl();
        m_pGridControl.setSize(328,200);
        m_pGridControl.setLocation(652,144);
        m_pGridControl.setAnchorStyle(11);
        InitGridControl();
        //---------------------------------------------------------------------------------------//

        //--- Add controls to window --------------------------------------------------------------//
        add(m_pGrid);
        add(m_pSave);
        add(m_pClose);
        add(m_pFlashControls);
        add(m_pRestoreDefault);
        add(m_pSaveToFile);
        add(m_pLoadFromFile);
        add(m_pLine);
        add(m_pBarItemsStyle);
        add(mt_BarItemsStyle);
        //--- Add sample fields to window --------//
        add(m_pTextEdit1);
        add(m_pTextEdit2);
        add(m_pTextEdit3);
        add(m_pButtonEdit1);
        add(m_pButtonEdit2);
        add(m_pButtonEdit3);
        add(m_pCheckBox1);
        add(m_pCheckBox2);
        add(m_pCheckBox3);
        add(m_pLabel);
        add(m_pButton);
        add(m_pPictureBox);
        add(m_pOutlookBar);
        add(m_pGridControl);
        //----------------------------------------//
        //---------------------------------------------------------------------------------------//

	}


//--- Events handling ------------//

    /// <summary>
    /// Called when user has double clicked grid row. Flashes color.
    /// </summary>
    private void On_m_pGrid_RowDoubleClicked(DataRowView dr)
    {
        // Double-clicks are ignored while a flash runs, so m_pFlashColor keeps the row's real
        // color and is not overwritten by red mid-flash.
        if(!m_pTimer.isRunning()){
            m_pFlashColorName    = dr.get("Text").toString();
            // The cast relies on GetData typing the Value column as Integer.
            m_pFlashColor        = ViewStyle.ColorFromArgb((Integer)dr.get("Value"));
            m_pFlashCurrentColor = ViewStyle.ColorFromArgb((Integer)dr.get("Value"));
            m_FlashCounter       = 0;
            m_pTimer.start();
        }
    }

    /// <summary>
    /// Called when timer has ticked.
    /// </summary>
    private void On_m_pTimer_Tick()
    {
        // This compares references, not color values. Once the else branch has stored
        // m_pFlashColor itself, the next tick sees the same object and switches to red; the tick
        // after that sees Color.RED and restores the original.
        if(m_pFlashCurrentColor == m_pFlashColor){
            // Only the shared style changes; the row's Value cell is left untouched, so the grid
            // keeps showing the real color.
            SetColor(m_pFlashColorName,Color.RED);
            m_pFlashCurrentColor = Color.RED;
        }
        else{
            SetColor(m_pFlashColorName,m_pFlashColor);
            m_pFlashCurrentColor = m_pFlashColor;
        }
        // The counter runs 1 to 7 and the timer stops when it exceeds 6, so a flash is seven color
        // changes, about 1.4 s at 200 ms a tick.
        m_FlashCounter++;
        if(m_FlashCounter > 6){
            m_pTimer.stop();
        }
    }

    /// <summary>
    /// Flashes sample fields for current ViewStyle.
    /// </summary>
    private void On_m_pFlashControls_Clicked()
    {
        // Ten sample controls are flashed; the label, picture box, outlook bar and sample grid are
        // not included.
        m_pTextEdit1.FlashControl();
        m_pTextEdit2.FlashControl();
        m_pTextEdit3.FlashControl();
        m_pButtonEdit1.FlashControl();
        m_pButtonEdit2.FlashControl();
        m_pButtonEdit3.FlashControl();
        m_pCheckBox1.FlashControl();
        m_pCheckBox2.FlashControl();
        m_pCheckBox3.FlashControl();
        m_pButton.FlashControl();
    }

    /// <summary>
    /// Restores default ViewStyle.
    /// </summary>
    private void On_m_pRestoreDefault_Clicked()
    {
        // Resets the shared style; GetData then rebuilds the table and reselects the combo so the
        // grid shows the restored values.
        ViewStyle.getstaticViewStyle().RestoreDefault();

        GetData();
    }

    /// <summary>
    /// Saves this ViewStyle to xml file.
    /// </summary>
    private void On_m_pSaveToFile_Clicked()
    {
        // The filter below shows directories, so the user can browse, plus names ending in .xml in
        // any letter case.
        JFileChooser dlg = new JFileChooser();
        dlg.setFileFilter(new FileFilter()
		{
            public boolean accept(File f)
			{
                if(f.isDirectory()){
                    return true;
                }
                if(f.getName().toLowerCase().endsWith(".xml")){
                    return true;
                }

                return false;
            }
            public String getDescription()
			{
                return "View Style";
            }
        });
        // A null parent centers the dialog on screen; on cancel nothing is written.
        if(dlg.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){		
            try{
                // The style is serialized before the file name is examined, so a serialization
                // failure is reported without touching the file system.
                byte[] data = ViewStyle.getstaticViewStyle().SaveToXml();
                String fileName = dlg.getSelectedFile().getPath();
                // This suffix test is case-sensitive, unlike the filter: "look" becomes
                // "look.xml", and "look.XML" becomes "look.XML.xml".
                if(!fileName.endsWith(".xml")){
                    fileName = fileName + ".xml";
                }			
			
                // FileOutputStream replaces any existing file of that name.
                FileOutputStream fs = new FileOutputStream(fileName);
                fs.write(data);
                fs.close();
            }
            catch(Exception x){
                // Any failure while serializing, opening or writing is shown in the shared error
                // window.
                wfrm_sys_Error.Show(m_pSettings,x);
            }
        }
    }

    /// <summary>
    /// Loads ViewStyle from saved xml file.
    /// </summary>
    private void On_m_pLoadFromFile_Clicked()
    {
        // Stays null unless the user approves a file and the read succeeds; both other paths
        // return before it is used.
        byte[] data = null;

        JFileChooser dlg = new JFileChooser();
        dlg.setFileFilter(new FileFilter()
        {
            public boolean accept(File f)
            {
                if(f.isDirectory()){
                    return true;
                }
                if(f.getName().toLowerCase().endsWith(".xml")){
                    return true;
                }

                return false;
            }
            public String getDescription()
            {
                return "View Style";
            }
        });
        // Uses the same .xml and directory filter as the save dialog.
        if(dlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
            try{
                FileInputStream fs = new FileInputStream(dlg.getSelectedFile());
                // The buffer is sized from available() and filled with a single read call.
                data = new byte[fs.available()];
                fs.read(data);
                fs.close();
            }
            catch(Exception x){
                // A read error is reported and the method returns, so LoadFromXml is not called.
                wfrm_sys_Error.Show(m_pSettings,x);
                return;
            }
        }
        else{
            // Cancelled: nothing to load.
            return;
        }

        try{
            // Loads the bytes into the shared style, then GetData refreshes the grid and combo to
            // match. GetData catches its own exceptions, so the message below can only come from
            // LoadFromXml, and its exception detail is dropped.
            ViewStyle.getstaticViewStyle().LoadFromXml(data);

            GetData();
        }
        catch(Exception x){
            wfrm_sys_MessageBox.Show("ViewStyle file is invalid !");
        }
    }

    /// <summary>
    /// Saves this ViewStyle to user profile.
    /// </summary>
    private void On_m_pSave_Clicked()
    {
        try{
            // Save ViewStyle to user profile.
            wclUserProfile profile = new wclUserProfile(m_pSettings);
            // Serializes the shared style to XML bytes and stores them under the profile key
            // "ViewStyle"; the returned DataSet carries any server errors or messages.
            DataSet dsError = profile.UpdateUserProfile("ViewStyle",ViewStyle.getstaticViewStyle().SaveToXml());
            // ProcessErrorAndInfo is handed the returned DataSet, together with the settings.
            if(WError.ProcessErrorAndInfo(m_pSettings,dsError)){

            }
        }
        catch(Exception x){
            // Exceptions from building the profile object, serializing or updating are shown in
            // the shared error window.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /// <summary>
    /// Closes owner internal frame.
    /// </summary>
    private void On_m_pClose_Clicked()
    {
        // Closes the frame, which disposes this panel. Style changes made so far stay applied to the shared ViewStyle.
        m_pIFrame.dispose();
    }


//--- Misc methods ---------------//

    private void GetData()
    {
        // Builds a new DataSet on each call, so both grids always get a fresh table reflecting the
        // shared style's current state.
        try{
            DataSet ds = new DataSet();
            DataTable dt = ds.getTables().Add("Detail");
            // The Text column holds the label that SetColor later matches exactly, so each label
            // here must equal one string in SetColor or edits to that row change nothing.
            dt.getColumns().Add("Text");
            // Typed Integer so the color picker gets a numeric value and the double-click
            // handler's cast to Integer holds.
            dt.getColumns().Add("Value",Integer.class);

            DataRow dr = dt.NewRow();
            dr.set("Text","Border Color");
            // ColorToArgb packs the Color into one int; ColorFromArgb in the validation and
            // double-click handlers turns it back into a Color.
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBorderColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Border Hot Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBorderHotColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Button Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getButtonColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Button Hot Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getButtonHotColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Button Pressed Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getButtonPressedColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Edit Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getEditColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Edit Disabled Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getEditDisabledColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Edit Disabled Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getEditDisabledTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Edit Focused Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getEditFocusedColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Edit Read Only Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getEditReadOnlyColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Flash Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getFlashColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Form Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getFormColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Text 3D Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getText3DColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Text Shadow Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getTextShadowColor())));
            dt.getRows().Add(dr);

            // Outlook bar colors, a group of eight rows.
            dr = dt.NewRow();
            dr.set("Text","Bar Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Border Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarBorderColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Client Area Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarClientAreaColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Hot Border Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarHotBorderColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Hot Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarHotColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Hot Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarHotTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Pressed Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarPressedColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarTextColor())));
            dt.getRows().Add(dr);

            // Outlook bar item colors, a group of seven rows.
            dr = dt.NewRow();
            dr.set("Text","Bar Item Border Hot Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemBorderHotColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Item Hot Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemHotColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Item Hot Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemHotTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Item Pressed Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemPressedColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Item Selected Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemSelectedColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Item Selected Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemSelectedTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Bar Item Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getBarItemTextColor())));
            dt.getRows().Add(dr);

            // Grid colors, a group of six rows; "Row(1,3,5,...)" maps to the plain GridRow getters
            // and "Even Row(2,4,6,...)" to the GridEvenRow getters.
            dr = dt.NewRow();
            dr.set("Text","Grid Row(1,3,5,...) Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getGridRowColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Grid Row(1,3,5,...) Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getGridRowTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Grid Even Row(2,4,6,...) Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getGridEvenRowColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Grid Even Row(2,4,6,...) Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getGridEvenRowTextColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Grid Selected Row Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getGridRowSelectedColor())));
            dt.getRows().Add(dr);
            dr = dt.NewRow();
            dr.set("Text","Grid Selected Row Text Color");
            dr.set("Value",new Integer(ViewStyle.ColorToArgb(ViewStyle.getstaticViewStyle().getGridRowSelectedTextColor())));
            dt.getRows().Add(dr);


            // Replaces whatever table the grid showed before with the one just built.
            m_pGrid.getMainView().setDataSource(ds.getTables().get("Detail"));

            // Selects the combo item whose tag equals the style's current bar items style, one of
            // 1, 2 or 4.
            m_pBarItemsStyle.SelectItemByTag(ViewStyle.getstaticViewStyle().getBarItemsStyle());


            // Filler data for the preview grid: 12 rows by 5 columns, each cell holding "Row Text
            // " plus the row index, so row 3 shows "Row Text 3" in every column.
            DataSet ds1 = new DataSet();
            DataTable dt1 = ds1.getTables().Add("Detail");
            dt1.getColumns().Add("Text0");
            dt1.getColumns().Add("Text1");
            dt1.getColumns().Add("Text2");
            dt1.getColumns().Add("Text3");
            dt1.getColumns().Add("Text4");

            DataRow dr1 = null;
            for(int i=0;i<12;i++){
                dr1 = dt1.NewRow();
                dr1.set("Text0","Row Text " + i);
                dr1.set("Text1","Row Text " + i);
                dr1.set("Text2","Row Text " + i);
                dr1.set("Text3","Row Text " + i);
                dr1.set("Text4","Row Text " + i);
                dt1.getRows().Add(dr1);
            }

            // The field names Text0 to Text4 match the columns InitGridControl adds.
            m_pGridControl.getMainView().setDataSource(ds1.getTables().get("Detail"));
        }
        catch(Exception x){
            // Failures only go to the standard error stream; nothing is shown to the user, and the
            // grids keep whatever data they were last given.
            x.printStackTrace();
        }
    }
//-----------------------------

    /// <summary>
    /// Sets specified color.
    /// </summary>
    private void SetColor(String colorName,Color color)
    {
	    // Separate if statements with no else, each an exact, case-sensitive string match. Since
	    // the labels are distinct, at most one setter runs; an unknown label changes nothing, and
	    // a null name throws a NullPointerException. For example, "Edit Focused Color" reaches
	    // only setEditFocusedColor.
	    if(colorName.equals("Border Color")){
            ViewStyle.getstaticViewStyle().setBorderColor(color);
        }
	    if(colorName.equals("Border Hot Color")){
            ViewStyle.getstaticViewStyle().setBorderHotColor(color);
        }
	    if(colorName.equals("Button Color")){
            ViewStyle.getstaticViewStyle().setButtonColor(color);
        }
	    if(colorName.equals("Button Hot Color")){
            ViewStyle.getstaticViewStyle().setButtonHotColor(color);
        }
	    if(colorName.equals("Button Pressed Color")){
            ViewStyle.getstaticViewStyle().setButtonPressedColor(color);
        }
	    if(colorName.equals("Edit Color")){
            ViewStyle.getstaticViewStyle().setEditColor(color);
        }
	    if(colorName.equals("Edit Disabled Color")){
            ViewStyle.getstaticViewStyle().setEditDisabledColor(color);
        }
	    if(colorName.equals("Edit Disabled Text Color")){
            ViewStyle.getstaticViewStyle().setEditDisabledTextColor(color);
        }
	    if(colorName.equals("Edit Focused Color")){
            ViewStyle.getstaticViewStyle().setEditFocusedColor(color);
        }
	    if(colorName.equals("Edit Read Only Color")){
            ViewStyle.getstaticViewStyle().setEditReadOnlyColor(color);
        }
	    if(colorName.equals("Flash Color")){
            ViewStyle.getstaticViewStyle().setFlashColor(color);
        }
	    if(colorName.equals("Form Color")){
            ViewStyle.getstaticViewStyle().setFormColor(color);
        }
	    if(colorName.equals("Text 3D Color")){
            ViewStyle.getstaticViewStyle().setText3DColor(color);
        }
	    if(colorName.equals("Text Color")){
            ViewStyle.getstaticViewStyle().setTextColor(color);
        }
	    if(colorName.equals("Text Shadow Color")){
            ViewStyle.getstaticViewStyle().setTextShadowColor(color);
        }
	    // Labels from here on must stay in step with the Bar, Bar Item and Grid rows that GetData
	    // adds.
	    if(colorName.equals("Bar Color")){
            ViewStyle.getstaticViewStyle().setBarColor(color);
        }
	    if(colorName.equals("Bar Border Color")){
            ViewStyle.getstaticViewStyle().setBarBorderColor(color);
        }
	    if(colorName.equals("Bar Client Area Color")){
            ViewStyle.getstaticViewStyle().setBarClientAreaColor(color);
        }
	    if(colorName.equals("Bar Hot Border Color")){
            ViewStyle.getstaticViewStyle().setBarHotBorderColor(color);
        }
	    if(colorName.equals("Bar Hot Color")){
            ViewStyle.getstaticViewStyle().setBarHotColor(color);
        }
	    if(colorName.equals("Bar Hot Text Color")){
            ViewStyle.getstaticViewStyle().setBarHotTextColor(color);
        }
	    if(colorName.equals("Bar Pressed Color")){
            ViewStyle.getstaticViewStyle().setBarPressedColor(color);
        }
	    if(colorName.equals("Bar Text Color")){
            ViewStyle.getstaticViewStyle().setBarTextColor(color);
        }
	    if(colorName.equals("Bar Item Border Hot Color")){
            ViewStyle.getstaticViewStyle().setBarItemBorderHotColor(color);
        }
	    if(colorName.equals("Bar Item Hot Color")){
            ViewStyle.getstaticViewStyle().setBarItemHotColor(color);
        }
	    if(colorName.equals("Bar Item Hot Text Color")){
            ViewStyle.getstaticViewStyle().setBarItemHotTextColor(color);
        }
	    if(colorName.equals("Bar Item Pressed Color")){
            ViewStyle.getstaticViewStyle().setBarItemPressedColor(color);
        }
	    if(colorName.equals("Bar Item Selected Color")){
            ViewStyle.getstaticViewStyle().setBarItemSelectedColor(color);
        }
	    if(colorName.equals("Bar Item Selected Text Color")){
            ViewStyle.getstaticViewStyle().setBarItemSelectedTextColor(color);
        }
	    if(colorName.equals("Bar Item Text Color")){
            ViewStyle.getstaticViewStyle().setBarItemTextColor(color);
        }
	    // Odd-numbered rows use the plain GridRow setters, and even-numbered rows use the
	    // GridEvenRow setters below.
	    if(colorName.equals("Grid Row(1,3,5,...) Color")){
            ViewStyle.getstaticViewStyle().setGridRowColor(color);
        }
	    if(colorName.equals("Grid Row(1,3,5,...) Text Color")){
            ViewStyle.getstaticViewStyle().setGridRowTextColor(color);
        }
	    if(colorName.equals("Grid Even Row(2,4,6,...) Color")){
            ViewStyle.getstaticViewStyle().setGridEvenRowColor(color);
        }
	    if(colorName.equals("Grid Even Row(2,4,6,...) Text Color")){
            ViewStyle.getstaticViewStyle().setGridEvenRowTextColor(color);
        }
	    if(colorName.equals("Grid Selected Row Color")){
            ViewStyle.getstaticViewStyle().setGridRowSelectedColor(color);
        }
	    if(colorName.equals("Grid Selected Row Text Color")){
            ViewStyle.getstaticViewStyle().setGridRowSelectedTextColor(color);
        }
    }

    /// <summary>
    /// Initializes ViewStyle grid.
    /// </summary>
    private void InitGrid()
    {
        try{
            // Texts come from the settings passed to the constructor, which is why m_pSettings
            // must be set before InitUI.
            m_pGrid.setWText(m_pSettings.getWText());
            // Editing is enabled for the view, but the Text column is locked below, so only Value
            // cells can be changed.
            m_pGrid.getMainView().setAllowEdit(true);
            m_pGrid.getMainView().setShowFooter(false);   

            WColorPickerEditor color = new WColorPickerEditor();
            // The third argument names the table column from GetData; the widths are 208 and 120
            // pixels.
            WGridColumn col01 = m_pGrid.getMainView().getColumns().AddColumn("Text",208,"Text");
            WGridColumn col02 = m_pGrid.getMainView().getColumns().AddColumn("Value",120,"Value");
            col01.setAllowEdit(false); 
            // Value cells are edited through a color picker; its result reaches SetColor through
            // OnValidateCellValue in InitUI.
            col02.setEditor(color);  
        }
        catch(Exception x){
            // Setup errors are shown in the error window, and the grid is left with whatever
            // columns were added before the failure.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /// <summary>
    /// Initializes sample grid.
    /// </summary>
    private void InitGridControl()
    {
        try{
            m_pGridControl.setWText(m_pSettings.getWText());
            // Five 96-pixel columns add up to 480 pixels, wider than the 328-pixel control; each
            // third argument names the matching Text0 to Text4 column filled by GetData.
            m_pGridControl.getMainView().getColumns().AddColumn("Column Text 0",96,"Text0");
            m_pGridControl.getMainView().getColumns().AddColumn("Column Text 1",96,"Text1");
            m_pGridControl.getMainView().getColumns().AddColumn("Column Text 2",96,"Text2");
            m_pGridControl.getMainView().getColumns().AddColumn("Column Text 3",96,"Text3");
            m_pGridControl.getMainView().getColumns().AddColumn("Column Text 4",96,"Text4");

            // Multi-select lets several preview rows be selected at once, so the selected-row
            // colors can be seen against the odd and even row colors.
            m_pGridControl.getMainView().setAllowMultiSelect(true);
            m_pGridControl.getMainView().setShowFooter(false);
        }
        catch(Exception x){
            // Errors are reported the same way as in InitGrid.
            wfrm_sys_Error.Show(m_pSettings,x);
        }
    }

    /// <summary>
    /// Sets control texts.
    /// </summary>
    private void SetTexts()
    {

    }
}
