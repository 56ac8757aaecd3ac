/*
 * Edits a boolean grid cell by drawing its own check box on this panel instead of hosting a child
 * control. The value shown is held in m_EditValue. Space and mouse release flip it through
 * setEditValue, which repaints. Enter, Ctrl+Delete, Escape and Up/Down are handed to the owning
 * grid view or to Undo. StartEdit takes focus before the base class binds the view and stores the
 * value.
 */
package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.ViewStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  Grid editor for bool values.
 */
public class WCheckBoxEditor extends WBaseEditor
{
    /**
     * Starts as Boolean false, so a paint before StartEdit draws an empty box; paintComponent
     * casts this to Boolean.
     */
    private Object m_EditValue = false;


    public WCheckBoxEditor()
    {
        // The base constructor turns focus off; this editor needs it back because the panel
        // itself, not a child, receives the keys.
        this.setFocusable(true);

        // Key listener.
        this.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e)
            {
            }
            public void keyPressed(KeyEvent e)
            {
                // Space
                if(e.getKeyCode() == KeyEvent.VK_SPACE){
                     // Flips by parsing the value's text, so Boolean true becomes false; no
                     // ValueChanged listener is notified here.
                     setEditValue(!Boolean.valueOf(getEditValue().toString()));
                }

                // Enter pressed
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                     e.consume();

                     // m_pGridView is only set by StartEdit, so these key actions rely on editing
                     // having started.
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

                    // Consumed after the grid handles the arrow, so the key goes no further.
                    e.consume();
                }
            }
            public void keyReleased(KeyEvent e)
            {
            }
        });
        // Mouse listener
        this.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e)
            {
            }
            public void mouseReleased(MouseEvent e)
            {
                // Toggle value.
                setEditValue(!Boolean.valueOf(getEditValue().toString()));

                // Takes focus back after a click so the following Space or Enter reaches this key
                // listener.
                requestFocus();
            }
            public void mouseEntered(MouseEvent e)
            {
            }
            public void mouseExited(MouseEvent e)
            {
            }
        });
    }



    /*! Overrides javax.swing.JComponent.paintComponent.
        @param g Graphics object.
    */
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;

        Object value = getEditValue();
        Rectangle cellBounds = new Rectangle(0,0,this.getWidth(),this.getHeight());

        // Centres a 12x12 box with integer division, e.g. a 100x19 cell gives x = (100-12)/2 = 44
        // and y = (19-13)/2 = 3.
        Rectangle checkRect = new Rectangle(
            cellBounds.x + (int)(cellBounds.getWidth() - 12) / 2,
            cellBounds.y + (int)(cellBounds.getHeight() - 13) / 2,
            12,
            12
        );

        g2.setColor(Color.WHITE);
        // super.paintComponent is not called, so the whole cell is filled here before the box is
        // drawn.
        g2.fill(cellBounds);



        // CheckBox box
        g2.setColor(Color.WHITE);
        g2.fill(checkRect);

        // Draw check.
        if((Boolean)value){
            g2.setColor(Color.BLACK);
            // Seven 3-pixel vertical strokes in columns 3 to 9 form the check, dipping from y 5 to
            // 7 and rising to 3.
            g2.drawLine(checkRect.x + 3,checkRect.y + 5,checkRect.x + 3,checkRect.y + 5 + 2);
            g2.drawLine(checkRect.x + 4,checkRect.y + 6,checkRect.x + 4,checkRect.y + 6 + 2);
            g2.drawLine(checkRect.x + 5,checkRect.y + 7,checkRect.x + 5,checkRect.y + 7 + 2);
            g2.drawLine(checkRect.x + 6,checkRect.y + 6,checkRect.x + 6,checkRect.y + 6 + 2);
            g2.drawLine(checkRect.x + 7,checkRect.y + 5,checkRect.x + 7,checkRect.y + 5 + 2);
            g2.drawLine(checkRect.x + 8,checkRect.y + 4,checkRect.x + 8,checkRect.y + 4 + 2);
            g2.drawLine(checkRect.x + 9,checkRect.y + 3,checkRect.x + 9,checkRect.y + 3 + 2);
        }

        // The border colour comes from the static view style, not through the column's grid as in
        // PaintDefault.
        g2.setColor(ViewStyle.getstaticViewStyle().GetBorderColor(false));
        g2.draw(checkRect);
    }


    // Editor controls


    /*! Binds editor, starts editing.
        @param pView WGridView owner of editor.
        @param initValue Initial edit value.
     */
    public void StartEdit(WGridTableView pView,Object initValue)
    {
        grabFocus();

        super.StartEdit(pView, initValue);
    }


    /*! Called when component size changed.
     */
    protected void SizeChanged()
    {
        // Repaints so the box is centred again for the new size.
        this.repaint();
    }


    /*! Gets editor current value.
     */
    public Object getEditValue()
    {
        return m_EditValue;
    }


    /*! Sets editor value. This won't fire ValueChanged event.
     */
    public void setEditValue(Object value)
    {        
        m_EditValue = value;

        this.repaint();
    }
}
