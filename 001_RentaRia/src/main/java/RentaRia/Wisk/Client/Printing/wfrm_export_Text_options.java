/*
 * A modal dialog that lists a DataSet's table names in a non-editable combo box, leaving out
 * tables named text or sys in any letter case. Pressing Ok stores the chosen name and hides the
 * dialog, and the caller then reads it through getTableName.
 */
package RentaRia.Wisk.Client.Printing;

import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WComboBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/// <summary>
/// Text export options. Here user can select what subtable to export.
/// </summary>
public class wfrm_export_Text_options extends JDialog
{
    /**
     * Stays an empty string unless Ok is clicked, so closing the window another way returns "".
     */
    private String    m_TableName = "";
    private WComboBox m_pTables   = null;
    private WButton   m_pOk       = null;

    public wfrm_export_Text_options(DataSet ds)
    {
        InitUI();

        // Add tables to combobox.
        for(DataTable dt : ds.getTables()){
            // Both names are lowercased before comparing, so "TEXT" and "Sys" are excluded too.
            if(!dt.getTableName().toString().toLowerCase().equals("text") && !dt.getTableName().toString().toLowerCase().equals("sys")){
                m_pTables.getItems().Add(dt.getTableName());
            }
        }
        // Preselects the first remaining table, so pressing Ok without a change returns it.
        m_pTables.setSelectedIndex(0);
    }

    private void InitUI()
    {
        this.setTitle("Options");
        this.setLayout(null);
        this.getContentPane().setPreferredSize(new Dimension(230,45));
        this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        this.setModal(true);
        this.setResizable(false);
        this.pack();
        //Center form.
        this.setLocationRelativeTo(null);


        m_pTables = new WComboBox();
        m_pTables.setSize(150,20);
        m_pTables.setLocation(10,10);
        m_pTables.setEditable(false);
        m_pTables.setMaxVisibleItems(10);

        m_pOk = new WButton();
        m_pOk.setSize(50,20);
        m_pOk.setLocation(170,10);
        m_pOk.setText("Ok");
        m_pOk.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            { On_m_pOk_Clicked(); }
        });

        this.add(m_pTables);
        this.add(m_pOk);
    }

    private void On_m_pOk_Clicked()
    {
        // The combo box text is read at click time and becomes the result.
        m_TableName = m_pTables.getText();
        this.setVisible(false);
    }

    public String getTableName()
    {
        return m_TableName;
    }
}
