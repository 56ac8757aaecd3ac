package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridColumn;
import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.Paint;
import RentaRia.UI.Controls.ViewStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 *  Grid editor base class.
 */
public abstract class WBaseEditor extends JPanel
{
    /**
     * Set only by StartEdit, so it stays null until the first edit starts. Undo and the subclass
     * key handlers dereference it without a check.
     */
    protected WGridTableView        m_pGridView     = null;
    private   EventListenerList     m_pValueChangedLister = null;
    /**
     * Holds the value passed to setValue. getIsModified compares the current edit value against
     * it, and Undo restores it.
     */
    private   Object                m_Value               = null; // Original editor value.
    private   Dimension             m_Size          = new Dimension(0,0);


    public WBaseEditor()
    {
        // The base panel does not take focus. Subclasses either focus an inner control or turn
        // focus back on, as WCheckBoxEditor does.
        this.setFocusable(false);

        m_pValueChangedLister = new EventListenerList();        
    }


    /*! Overrides javax.swing.JComponent.paintComponent, checks for size changes before painting.
        @param g Graphics object.
    */
    public void paintComponent(Graphics g)
    {
        // If component size changed, fire SizeChanged event.
        if(!m_Size.equals(this.getSize())){
            m_Size = this.getSize();

            SizeChanged();
        }

        super.paintComponent(g);
    }


    /*! Size changed,just for overriding.
     */
    protected void SizeChanged()
    {
    }


    /*! Paints WGridTable cell editor when editor is not active.
        @param g Graphics2D.
        @param value Cell value.
        @param cellBounds Cell bounds.
        @param evenrow true if current cell belongs to even row.
        @param selected true if has focused cell.
        @param column WGridColumn where currently painting cell.
    */
    public void PaintDefault(Graphics2D g,Object value,Rectangle cellBounds,boolean evenrow,boolean selected,WGridColumn column)
    {
        // Get view object.
        ViewStyle viewStyle = column.getColumns().getView().getGrid().getViewStyle();


        // Date
        if(value != null && value.getClass() == Date.class){
             // Dates render as two-digit day, two-digit month and four-digit year, joined by dots.
             DateFormat f = new SimpleDateFormat("dd.MM.yyyy");

            value = f.format(value);
        }
        // Boolean
        else if(value != null && value.getClass() == Boolean.class)
        {
            // Draw box.
            Rectangle checkRect = new Rectangle(
                cellBounds.x + (int)(cellBounds.getWidth() - 12) / 2,
                cellBounds.y + (int)(cellBounds.getHeight() - 13) / 2,
                12,
                12
            );

            // The 12x12 box is centred in the cell. For example, a 100x19 cell at 0,0 gives
            // x=(100-12)/2=44 and y=(19-13)/2=3.
            g.setColor(Color.WHITE);
            g.fill(checkRect);

            // Draw check.
            if((Boolean)value){
                // Seven vertical strokes, each 3 pixels long, run from x+3 to x+9. Their tops step
                // down to x+5 and then rise, which forms the tick.
                g.setColor(Color.BLACK);
                g.drawLine(checkRect.x + 3,checkRect.y + 5,checkRect.x + 3,checkRect.y + 5 + 2);
                g.drawLine(checkRect.x + 4,checkRect.y + 6,checkRect.x + 4,checkRect.y + 6 + 2);
                g.drawLine(checkRect.x + 5,checkRect.y + 7,checkRect.x + 5,checkRect.y + 7 + 2);
                g.drawLine(checkRect.x + 6,checkRect.y + 6,checkRect.x + 6,checkRect.y + 6 + 2);
                g.drawLine(checkRect.x + 7,checkRect.y + 5,checkRect.x + 7,checkRect.y + 5 + 2);
                g.drawLine(checkRect.x + 8,checkRect.y + 4,checkRect.x + 8,checkRect.y + 4 + 2);
                g.drawLine(checkRect.x + 9,checkRect.y + 3,checkRect.x + 9,checkRect.y + 3 + 2);
            }

            g.setColor(viewStyle.GetBorderColor(false));
            g.draw(checkRect);

            // Don't paint text
            value = null;
        }
        // Float
        else if(column.getCellTextFormat().length() > 0 && column.getCellTextFormat().startsWith("f")){
            // If null or empty string.
            if(value == null || value.toString().length() == 0){
                // Null or empty is shown as a formatted zero rather than a blank cell.
                value = new Double(0);
            }
            
            int decimalPlaces = 0;
            try
            {
                // A format of "fN" means N decimal places. With "f2", 3.14159 shows as "3.14", and
                // with grouping off 1234.5 shows as "1234.50". If the format is only "f" or the
                // value is not numeric, an exception is thrown and the value stays as it was.
                decimalPlaces = Integer.parseInt(column.getCellTextFormat().substring(1));
                DecimalFormat format = new DecimalFormat();
                format.setMinimumFractionDigits(decimalPlaces);
                format.setMaximumFractionDigits(decimalPlaces);
                format.setGroupingUsed(false);
    
                value = format.format(Double.parseDouble(value.toString()));
            }
            catch(Exception x)
            {
                // Invalid format or value, paint value as is.
            }
        }

        // selected.
        if(selected){
             // The selection colour takes priority over the red used for negative values.
             g.setColor(viewStyle.getGridRowSelectedTextColor());
        }
        // Negative value
        else if(value != null && value.getClass() == BigDecimal.class && ((BigDecimal)value).floatValue() < 0){
             // Only BigDecimal values are tested for sign. Values handled by the "f" branch are
             // already strings at this point.
             g.setColor(Color.RED);
        }
        // Even row.
        else if(evenrow){
             g.setColor(viewStyle.getGridEvenRowTextColor());
        }
        // Odd row.
        else{
             g.setColor(viewStyle.getGridRowTextColor());            
        }

        // A null value draws nothing. This includes Boolean cells, where only the box is painted.
        if(value != null) Paint.DrawText(g,this.getFont(),value.toString(),cellBounds,column.getCellsTextAlign());
    }


    /*! Calculates cell height.
        @returns Returns cell height.
     */
    public int CalculateHeight(Graphics2D g,Object value,WGridColumn column)
    {
        // The height is fixed at 19 whatever the value or column.
        return 19;
    }


    // Editor controls
    
    private boolean m_StartingEdit = false;

    /*! Binds editor, starts editing.
        @param pView WGridView owner of editor.
        @param initValue Initial edit value.
    */
    public void StartEdit(WGridTableView pView,Object initValue)
    {
        // While this flag is set, RaiseValueChanged returns early. Loading the initial value
        // therefore never notifies listeners.
        m_StartingEdit = true;
        
        m_pGridView = pView;
        setValue(initValue);
        SelectAll();
        this.repaint();

        m_StartingEdit = false;
    }


    /*! Selects editor content.
     */
    public void SelectAll()
    {
    }


    /*! Undoes editing, changes are not saved.
     */
    public void Undo()
    {
         // The first Undo reverts the cell to its original value. An Undo with nothing changed
         // undoes the whole row instead.
         if(getIsModified()){
              setEditValue(m_Value);
         }
         else{
              m_pGridView.UndoRow();
         }
    }

    
    /*! Gets editor original value.
     */
    public Object getValue()
    {
        return m_Value;
    }


    /*! Sets editor original value.
     */
    public void setValue(Object value)
    {
        m_Value = value;

        setEditValue(value);
    }


    /*! Gets editor current value.
     */
    public Object getEditValue()
    {
        return m_Value;
    }


    /*! Sets editor value. This won't fire ValueChanged event.
     */
    public void setEditValue(Object value)
    {
    }
    
    
    /*! If editor value is modified, returns true.
     */
    public boolean getIsModified()
    {
         // The value is checked for null before equals is called, so an edit value of null is
         // handled without an exception.
         if(getValue() == null && getEditValue() == null){
             return false;
         }
         else if(getValue() == null && getEditValue() != null){
              return true;
         }
         else if(getValue().equals(getEditValue())){
              return false;
         }

         return true;
    }


    /*! Adds event listener for ValueChanged event.
        @param l Listener to add.
    */
    public void addValueChangedListener(ActionListener l)
    {
        m_pValueChangedLister.add(ActionListener.class,l);
    }


    /*! Removes event listener for ValueChanged event.
        @param l Listener to remove.
    */
    public void removeValueChangedListener(ActionListener l)
    {
        m_pValueChangedLister.remove(ActionListener.class,l);
    }


    /*! Raised ValueChanged event.
     */
    protected void RaiseValueChanged()
    {
        // Don't allow on editing start.
        if(m_StartingEdit){
            return;
        }
        
        Object[] listeners = m_pValueChangedLister.getListenerList();   
        // getListenerList returns type/listener pairs, so each listener sits at i+1, right after
        // its class entry.
        for(int i=0;i<listeners.length;i++){
            if(listeners[i] == ActionListener.class){
                 ((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
            }            
        }

        // Refresh row.
        if(m_pGridView != null) m_pGridView.RepaintActiveRow();
    }
}
