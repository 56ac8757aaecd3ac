/*
 * Modal dialog for adding or editing one connection entry: an integer index, a name, and a key
 * loaded from a file as raw bytes. The one-argument constructor opens the dialog empty, and the
 * four-argument one fills in all three values. A caller shows it with setVisible(true), which
 * blocks because the dialog is modal, then reads getOkClicked and, if it is true, the three
 * getters. OK hides the dialog only once a non-blank name and a key are present. Cancel hides it
 * with the flag left false.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/// <summary>
/// Add / Edit  connection.
/// </summary>
public class wfrm_sys_Connection extends JDialog
{
    private wclSettings m_pSettings = null;
    /**
     * Holds the key bytes. It stays null until a file is loaded or the edit constructor passes a
     * key, and OK refuses while it is null.
     */
    private byte[]      m_wclKey    = null;
    /**
     * Set only by an OK that passes both checks. It stays false on Cancel.
     */
    private boolean     m_OkClicked = false;

    private WNumericEdit m_pIndex         = null;
    private WTextEdit    m_pDescription   = null;
    private WButton      m_pLoadKey       = null;
    private WButton      m_pOk            = null;
    private WButton      m_pCancel        = null;
    private WLabel       mt_Index         = null;
    private WLabel       mt_Description   = null;
    private WLabel       mt_Separator     = null;


    /// <summary>
    /// Default constructor.
    /// </summary>
    /// <param name="settings">Application settings.</param>	
    public wfrm_sys_Connection(wclSettings settings)
    {
        super(wfrm_sys_Main.m_pMainForm);

        m_pSettings = settings;

        //---- Set dialog props -------------------//
        InitUI();
    }


    /// <summary>
    /// Edit constructor.
    /// </summary>
    /// <param name="settings">Application settings.</param>
    /// <param name="index">Wisk Connection index.</param>
    /// <param name="description">Wisk Connection description.</param>
    /// <param name="wclKey">Wisk Client key.</param>
    public wfrm_sys_Connection(wclSettings settings,int index,String description,byte[] wclKey)
    {
        // Must run first so that InitUI has created m_pIndex and m_pDescription before they are
        // filled in.
        this(settings);

        // With a key supplied here, OK is accepted without loading a file. Loading one replaces
        // this array.
        m_wclKey = wclKey;
        // The numeric editor holds a double, so the index goes through its string form. For
        // example, 7 becomes "7" and then 7.0.
        m_pIndex.setValue(Double.valueOf(String.valueOf(index)));
        m_pDescription.setText(description);
    }


    /// <summary>
    /// Initializes us UI.
    /// </summary>
    private void InitUI()
    {
        setTitle("Connection");
        setLayout(null);
        getContentPane().setPreferredSize(new Dimension(295,150));
        getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        setModal(true);
        setResizable(false);
        pack();
        setLocationRelativeTo(null);
        
        m_pIndex = new WNumericEdit();
        m_pIndex.setSize(50,20);
        m_pIndex.setLocation(100,7);
        // Zero decimal places keeps the shown value whole, and the getter still rounds when
        // reading it back.
        m_pIndex.setDecimalPlaces(0);

        m_pDescription = new WTextEdit();
        m_pDescription.setSize(160,20);
        m_pDescription.setLocation(100,31);

        m_pLoadKey = new WButton();
        m_pLoadKey.setSize(180,24);
        m_pLoadKey.setLocation(57,64);
        m_pLoadKey.setText("Load Key");
        m_pLoadKey.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pLoadKey_Clicked();
            }
        });

        m_pOk = new WButton();
        m_pOk.setSize(72,24);
        m_pOk.setLocation(130,111);
        m_pOk.setText("OK");
        m_pOk.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pOk_Clicked();
            }
        });
        
        m_pCancel = new WButton();
        m_pCancel.setSize(72,24);
        m_pCancel.setLocation(210,111);
        m_pCancel.setText("Cancel");
        m_pCancel.addClickedListener(new ActionListener(){            
            public void actionPerformed(ActionEvent e) {
                On_m_pCancel_Clicked();
            }
        });

        mt_Index = new WLabel();
        mt_Index.setSize(86,24);
        mt_Index.setLocation(12,7);
        mt_Index.setTextAlign(3);
        mt_Index.setText("Index");

        mt_Description = new WLabel();
        mt_Description.setSize(86,24);
        mt_Description.setLocation(12,31);
        mt_Description.setTextAlign(3);
        mt_Description.setText("Conn. Name");

        // A label of underscores drawn between the Load Key button and the OK/Cancel row.
        mt_Separator = new WLabel();
        mt_Separator.setSize(292,24);
        mt_Separator.setLocation(3,82);
        mt_Separator.setTextAlign(1);
        mt_Separator.setText("________________________________________");

        add(m_pIndex);
        add(m_pDescription);
        add(m_pLoadKey);
        add(m_pOk);
        add(m_pCancel);
        add(mt_Index);
        add(mt_Description);
        add(mt_Separator);
    }


    /// <summary>
    /// Is called when "Load Key" button clicked.
    /// </summary>
    private void On_m_pLoadKey_Clicked()
    {
        JFileChooser dlg = new JFileChooser();
        dlg.setFileFilter(new FileFilter(){
            public boolean accept(File f) {
                // Directories are accepted so the user can browse into folders.
                if(f.isDirectory()){
                    return true;
                }
                // Files are matched case-insensitively: "home.WCLKEY" is listed, while "home.key"
                // is hidden.
                if(f.getName().toLowerCase().endsWith(".wclkey")){
                    return true;
                }
                return false;
            }
            public String getDescription() {
                return "Wisk Client Key";
            }            
        });

        // Only an approved choice loads a key. Cancelling the chooser keeps the previous key.
        if(dlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
            try{
                FileInputStream fs = new FileInputStream(dlg.getSelectedFile());
                // The buffer is sized from available(), and one read call then fills it.
                m_wclKey = new byte[fs.available()];
                fs.read(m_wclKey);
                fs.close();
            }
            catch(Exception x){
                // An open or read failure is shown in the error dialog.
                wfrm_sys_Error.Show(m_pSettings, x);
            }
        }
    }


    /// <summary>
    /// Is called when "OK" button clicked.
    /// </summary>
    private void On_m_pOk_Clicked()
    {
        // Trimming makes a name of only spaces count as empty. For example, "   " is rejected.
        if(m_pDescription.getText().trim().length() == 0){
            wfrm_sys_MessageBox.Show("Please write connection name!");
            return;
        }
        else if(m_wclKey == null){
            wfrm_sys_MessageBox.Show("Please load connection key!");
            return;
        }

        // Reached only when both checks pass, so the flag below is never set for an incomplete
        // entry.
        setVisible(false);
        m_OkClicked = true;
    }


    /// <summary>
    /// Is called when "Cancel" button clicked.
    /// </summary>
    private void On_m_pCancel_Clicked()
    {
        setVisible(false);
    }


    /// <summary>
    /// Gets if Ok button clicked.
    /// </summary>
    public boolean getOkClicked()
    {
        return m_OkClicked;
    }


    /// <summary>
    /// Gets entered connection index.
    /// </summary>
    public int getConnectionIndex()
    {
        // Rounds to the nearest whole number and casts the long result to int. For example, 4.0
        // gives 4.
        return (int)Math.round(m_pIndex.getValue());
    }


    /// <summary>
    /// Gets entred connection description.
    /// </summary>
    public String getConnectionDescription()
    {
        return m_pDescription.getText();
    }


    /// <summary>
    /// Gets used Wisk client key.
    /// </summary>
    public byte[] getWiskClientKey()
    {
        // Returns the held array reference: the loaded file's bytes, or the array passed to the
        // edit constructor.
        return m_wclKey;
    }

}
