package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridColumn;
import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WColorPicker;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 *  Grid color picker.
 */
public class WColorPickerEditor extends WBaseEditor
{
    /**
     * The inner picker holds the colour as an ARGB integer. getEditValue reads it from here.
     */
    private WColorPicker  m_pColorPicker  = null;
    

    public WColorPickerEditor()
    {
        this.setLayout(null);

        // Color picker
        m_pColorPicker = new WColorPicker();        
        m_pColorPicker.setLocation(0,0);
        m_pColorPicker.setBorder(null);
        // KeyListener.
        m_pColorPicker.addKeyListener(new KeyListener(){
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

        this.add(m_pColorPicker);
    }


    /*! Paints WGridTable cell editor when editor is not active.
        @param g Graphics2D.
        @param initValue Cell value.
        @param cellBounds Cell bounds.
        @param evenRow true if current cell belongs to even row.
        @param selected true if has focused cell.
        @param column WGridColumn where currently painting cell.
    */
    public void PaintDefault(Graphics2D g,Object initValue,Rectangle cellBounds,boolean evenRow,boolean selected,WGridColumn column)
    {
        // Draw color box.
        g.setColor(ViewStyle.ColorFromArgb(Integer.parseInt(initValue.toString())));
        // The value's text must parse as a decimal ARGB integer. The swatch is 22 pixels wide and
        // inset 5 pixels, so a 19-pixel cell gives a 9-pixel-tall swatch.
        g.fillRect(cellBounds.x + 5,cellBounds.y + 5,22,cellBounds.height - 10);
        g.setColor(Color.BLACK);
        g.drawRect(cellBounds.x + 5,cellBounds.y + 5,22,cellBounds.height - 10);

        // Draw color R;G;B values.
        Color color = ViewStyle.ColorFromArgb(Integer.parseInt(initValue.toString()));
        // The text shows only the colour channels, for example "255;0;0" for red. Alpha is not
        // shown.
        String str = color.getRed()+";"+color.getGreen()+";"+color.getBlue();
        g.setColor(Color.BLACK);
        // The text starts after the swatch (5+22+5=32) with its baseline 14 pixels down.
        g.drawString(str,cellBounds.x + 32,cellBounds.y + 14);
    }



    // Editor controls


    /*! Binds editor, starts editing.
        @param pView WGridView owner of editor.
        @param initValue Initial edit value.
     */
    public void StartEdit(WGridTableView pView,Object initValue)
    {
        m_pColorPicker.setBounds(0,0,this.getSize().width,this.getSize().height);
        m_pColorPicker.grabFocus();

        super.StartEdit(pView, initValue);
    }


    /*! Called when component size changed.
     */
    protected void SizeChanged()
    {
        // On resize the picker is 2 pixels narrower than the editor, whereas StartEdit gives it
        // the full width.
        m_pColorPicker.setBounds(0,0,this.getSize().width - 2,this.getSize().height);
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
        // Null or empty becomes 0, and any other non-Integer is parsed from its text. For example,
        // "16711680" becomes Integer 16711680.
        if(value == null || value.toString().equals("")){
            value = new Integer(0);
        }
        if(value.getClass() != Integer.class){
            value = Integer.valueOf(value.toString()); 
        }

        super.setValue(value);
    }
    
    
    /*! Gets editor current value.
     */
    public Object getEditValue()
    {
        // A new Integer is returned on every call. Integer.equals compares values, so
        // getIsModified still works.
        return new Integer(m_pColorPicker.getColorArgb());
    }


    /*! Sets editor value. This won't fire ValueChanged event.
     */
    public void setEditValue(Object value)
    {
        // Whatever the value's type, only its text is used and it must parse as an int.
        m_pColorPicker.setColorArgb(Integer.parseInt(value.toString()));
    }
}
