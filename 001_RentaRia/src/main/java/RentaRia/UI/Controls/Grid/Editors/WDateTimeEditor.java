package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.WDateTime;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *  Grid date editor.
 */
public class WDateTimeEditor extends WBaseEditor implements FocusListener
{
    private WDateTime    m_pTextEdit            = null;


    public WDateTimeEditor()
    {
        // EditText
        m_pTextEdit = new WDateTime();
        m_pTextEdit.setLocation(0,0);
        m_pTextEdit.setBorder(null);
        m_pTextEdit.setDrawBorders(false);
        // KeyListener.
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

        this.setLayout(null);
        // The editor registers itself as a focus listener, but both focus methods do nothing.
        this.addFocusListener(this);
        this.add(m_pTextEdit);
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


    // FocusListener implementation.

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
    }



    /*! Called when component size changed.
     */
    protected void SizeChanged()
    {
        // On resize the field is 2 pixels narrower than the editor, whereas StartEdit gives it the
        // full width.
        m_pTextEdit.setBounds(0,0,this.getSize().width - 2,this.getSize().height);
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
        // Default value if null
        if(value == null || value.toString().equals("")){
            // Null or empty defaults to today at midnight in the default time zone.
            GregorianCalendar cal = (GregorianCalendar)GregorianCalendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MILLISECOND,0);

            value = cal.getTime();
        }
        // Date subclasses are copied into a plain java.util.Date by their time value.
        if(value instanceof java.util.Date && value.getClass() != java.util.Date.class){
            value = new Date(((Date)value).getTime());
        }
        // Convert values that aren't java.util.Date.
        if(value.getClass() != java.util.Date.class){
            // Other values are rebuilt from their text. Each conversion prints the class name to
            // standard output.
            System.out.println(value.getClass().toString());
            // Date.parse reads the text form. Text it cannot parse throws
            // IllegalArgumentException.
            value = new Date(Date.parse(value.toString()));
        }
                
        super.setValue(value);
    }
    
    
    /*! Gets editor current value.
     */
    public Object getEditValue()
    {
        // The field's value is compared with the original by equals, so the time of day counts as
        // a change.
        return m_pTextEdit.getValue();
    }


    /*! Sets editor value. This won't fire ValueChanged event.
     */
    public void setEditValue(Object value)
    {
        // If the value is not a Date, the cast fails and the field falls back to today at
        // midnight, the same as for null.
        try
        {
            if(value != null){
                m_pTextEdit.setValue((java.util.Date)value);
            }
            else{
                GregorianCalendar cal = (GregorianCalendar)GregorianCalendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY,0);
                cal.set(Calendar.MINUTE,0);
                cal.set(Calendar.SECOND,0);
                cal.set(Calendar.MILLISECOND,0);

                m_pTextEdit.setValue(cal.getTime());
            }
        }
        catch(Exception x)
        {
            GregorianCalendar cal = (GregorianCalendar)GregorianCalendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MILLISECOND,0);

            m_pTextEdit.setValue(cal.getTime());
        }
    }
}
