package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.WButtonEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.EventListenerList;

/**
 *  Grid text editor with button.
 */
public class WButtonEditEditor extends WBaseEditor
{
    /**
     * Listeners for the button-click event, kept separate from the value-changed listeners in the
     * base class.
     */
    private EventListenerList     m_pListners   = null;
    private WButtonEdit           m_pTextEdit   = null;


    public WButtonEditEditor()
    {
        m_pListners = new EventListenerList();

        // EditText
        m_pTextEdit = new WButtonEdit();
        m_pTextEdit.setLocation(0,0);
        m_pTextEdit.setBorder(null);
        m_pTextEdit.setDrawBorders(false);
        m_pTextEdit.addButtonClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // A click on the inner control's button is re-raised with this editor as the event
                // source.
                RaiseButtonPressed();
            }
        });
        // KeyListener.
        m_pTextEdit.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e)
            {
            }
            public void keyPressed(KeyEvent e)
            {
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                     e.consume();

                     // Enter is consumed so the inner field does not act on it, and focus moves to
                     // the next cell.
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
                    // Up and Down are forwarded to the grid for row navigation and then consumed.
                    m_pGridView.Process_keyPressed(e);

                    e.consume();
                }
            }
            public void keyReleased(KeyEvent e)
            {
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
        // The inner field is sized from the editor's current size, so the editor must already have
        // its bounds before StartEdit.
        m_pTextEdit.setBounds(0,0,this.getSize().width,this.getSize().height);
        m_pTextEdit.grabFocus();

        super.StartEdit(pView,initValue);
    }


    /*! Selects editor content.
     */
    public void SelectAll()
    {
    }


    /*! Sets editor original value.
     */
    public void setValue(Object value)
    {
        // A null value is stored as "". getIsModified then compares "" with the field text, so an
        // untouched empty cell is not reported as modified.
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

    /*! Gets maximum chars count allowed to allow.
     */
    public int getMaxLength()
    {
        return m_pTextEdit.getMaxLength();
    }

    /*! Sets maximum chars count allowed to allow.
     */
    public void setMaxLength(int value)
    {
        m_pTextEdit.setMaxLength(value);
    }


    /*! Adds event listener for Button clicked event.
        @param l Listener to add.
    */
    public void addButtonClickedListener(ActionListener l)
    {
        m_pListners.add(ActionListener.class,l);
    }


    /*! Removes event listener for Button clicked event.
        @param l Listener to remove.
    */
    public void removeButtonClickedListener(ActionListener l)
    {
        m_pListners.remove(ActionListener.class,l);
    }


    /*! Raises button pressed event.
     */
    private void RaiseButtonPressed()
    {
        // Listeners are found as type/listener pairs; each event carries id 1.
        Object[] listeners = m_pListners.getListenerList();

        for(int i=0;i<listeners.length;i++){
            if(listeners[i] == ActionListener.class){
                ((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,1,""));
            }
        }
    }
}
