package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.WTextEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 *  Grid text editor, default editor of grid columns.
 */
public class WTextEditor extends WBaseEditor
{
    private WTextEdit m_pTextEdit = null;


    public WTextEditor()
    {
        m_pTextEdit = new WTextEdit();
        m_pTextEdit.setLocation(0,0);
        m_pTextEdit.setBorder(null);
        m_pTextEdit.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e)
            {
            }
            public void keyPressed(KeyEvent e)
            {
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                     e.consume();

                     m_pGridView.MoveNext();
                }

                // Ctrl + DEL pressed
                if(e.getKeyCode() == KeyEvent.VK_DELETE && e.isControlDown()){
                    e.consume();

                    m_pGridView.DeleteActiveRow();
                }

                // Escape pressed
                if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    Undo();
                }

                // Allow Up/Down navigation
                if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
                    m_pGridView.Process_keyPressed(e);

                    e.consume();
                }
            }
            public void keyReleased(KeyEvent e)
            {
            }
        });
        m_pTextEdit.addValueChangedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                RaiseValueChanged();
            }
        });

        setLayout(null);
        add(m_pTextEdit);
    }


    // Editor controls


    /*! Binds editor, starts editing.
        @param pView WGridView owner of editor.
        @param initValue Initial edit value.
     */
    public void StartEdit(WGridTableView pView,Object initValue)
    {
        m_pTextEdit.setBounds(0,0,this.getSize().width,this.getSize().height);
        m_pTextEdit.grabFocus();

        super.StartEdit(pView,initValue);
    }


    protected void SizeChanged()
    {
        m_pTextEdit.setBounds(0,0,this.getSize().width,this.getSize().height);
    }


    /*! Sets editor original value.
     */
    public void setValue(Object value)
    {
        // Null is stored as "", so an untouched empty cell is not reported as modified.
        if(value == null){
            value = "";
        }

        super.setValue(value);
    }


    /*! Gets editor current value.
     */
    public Object getEditValue()
    {
        return m_pTextEdit.getText();
    }


    /*! Sets editor value. This won't fire ValueChanged event.
     */
    public void setEditValue(Object value)
    {
        if(value != null){
            m_pTextEdit.setText(value.toString());
        }
        else{
            m_pTextEdit.setText("");
        }
    }


    /*! Sets maximum chars count allowed to allow.
     */
    public void setMaxLength(int value)
    {
        m_pTextEdit.setMaxLength(value);
    }
}
