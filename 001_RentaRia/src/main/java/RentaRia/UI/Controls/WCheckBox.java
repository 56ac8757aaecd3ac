package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.event.EventListenerList;

/**
 * Draws only a 12x12 check square with no text. Its position comes from the align setting.
 */
public class WCheckBox extends WControl
{
	private EventListenerList m_pListners     = null;
	private boolean           m_Checked       = false;
	private boolean           m_ReadOnly      = false;
	/**
	 * 1 = Center, 2 = Left (default), 3 = Right.
	 */
	private int               m_CheckAreaAlign = 2;

	private Point             m_MousePos       = new Point(-1,-1);


	/// <summary>
	/// Default constructor.
	/// </summary>
	public WCheckBox()
	{
		m_pListners = new EventListenerList();

		setFocusable(true);
		// Only the check square is painted, so the parent shows through the rest of the control.
		setOpaque(false);
		setMinimumSize(new Dimension(12,12));

		addFocusListener(new FocusAdapter(){
			public void focusGained(java.awt.event.FocusEvent e){
				OnFocusGained(e);
			}
			public void focusLost(java.awt.event.FocusEvent e){	
				OnFocusLost(e);
			}
		});

		addKeyListener(new KeyAdapter(){
			public void keyReleased(java.awt.event.KeyEvent e){
				OnKeyReleased(e);                        
			}
		});

		addMouseListener(new MouseAdapter(){
			public void mousePressed(java.awt.event.MouseEvent e){
				OnMousePressed(e);
			}
			public void mouseReleased(java.awt.event.MouseEvent e){
				OnMouseReleased(e);
			}
			public void mouseEntered(java.awt.event.MouseEvent e){
				OnMouseEntered(e);
			}
			public void mouseExited(java.awt.event.MouseEvent e){
				OnMouseExited(e);
			}
		});

		addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(java.awt.event.MouseEvent e){
				OnMouseMoved(e);
			}
		});   
	}   


	/// <summary>
    /// Paints control.
	/// </summary>
	/// <param name="g">Graphics where to render.</param>
	public void paintComponent(Graphics g)
	{
		Rectangle clientRect = new Rectangle(0,0,getSize().width,getSize().height);

		// Hot while focused or while the last known mouse position is inside the control. This
		// drives the border color.
		boolean hot = hasFocus() || clientRect.contains(m_MousePos);

		DrawCheckBox((Graphics2D)g,hot);
	}


	// Helper methods for drawing.

	/// <summary>
    /// Draws check box.
	/// </summary>
	/// <param name="g">Graphics.</param>
	/// <param name="hot">Specifies if check box must be drawed as "hot".</param>
	private void DrawCheckBox(Graphics2D g,boolean hot)
	{
		// Draw background.
		g.setColor(getViewStyle().GetEditColor(getReadOnly(),isEnabled(),hasFocus()));
		g.fill(getCheckRect());

		// Draw check.
		if(m_Checked){
			g.setColor(Color.BLACK);

			// The check mark is 3-pixel-tall strokes falling from (3,5) to (5,7), then rising from
			// (6,6) to (9,3).
			g.drawLine(getCheckRect().x + 3,getCheckRect().y + 5,getCheckRect().x + 3,getCheckRect().y + 5 + 2);
			g.drawLine(getCheckRect().x + 4,getCheckRect().y + 6,getCheckRect().x + 4,getCheckRect().y + 6 + 2);
			g.drawLine(getCheckRect().x + 5,getCheckRect().y + 7,getCheckRect().x + 5,getCheckRect().y + 7 + 2);

			g.drawLine(getCheckRect().x + 6,getCheckRect().y + 6,getCheckRect().x + 6,getCheckRect().y + 6 + 2);
			g.drawLine(getCheckRect().x + 7,getCheckRect().y + 5,getCheckRect().x + 7,getCheckRect().y + 5 + 2);
			g.drawLine(getCheckRect().x + 8,getCheckRect().y + 4,getCheckRect().x + 8,getCheckRect().y + 4 + 2);
			g.drawLine(getCheckRect().x + 9,getCheckRect().y + 3,getCheckRect().x + 9,getCheckRect().y + 3 + 2);
		}

		// Draw border
		g.setColor(getViewStyle().GetBorderColor(isEnabled() && hot));
		g.draw(getCheckRect());
	}


	// Events handling.

	/// <summary>
    /// Control got focus.
	/// </summary>
	private void OnFocusGained(FocusEvent e)
	{
		repaint();
	}

	/// <summary>
    /// Control lost focus.
	/// </summary>
	private void OnFocusLost(FocusEvent e)
	{
	    repaint();
	}

	/// <summary>
    /// User has released a key.
	/// </summary>
	private void OnKeyReleased(KeyEvent e)
	{
		// Fires after the toggle, so listeners read the new state.
		if(e.getKeyCode() == KeyEvent.VK_SPACE && isEnabled() && !m_ReadOnly){
			ToggleChecked();

			// Raise checked changed event
			RaiseCheckedChanged();
		}
	}	
    
    /// <summary>
    /// User has pressed mouse button.
    /// </summary>
    /// <param name="e">Event data.</param>
    private void OnMousePressed(MouseEvent e)
    {
	    repaint();
    }

	/// <summary>
    /// User has released mouse button.
	/// </summary>
	/// <param name="e">Event data.</param>
	private void OnMouseReleased(MouseEvent e)
	{
		// Any mouse button toggles. The enabled and read-only checks match the space key path.
		if(isEnabled() && !m_ReadOnly && new Rectangle(0,0,getWidth(),getHeight()).contains(e.getPoint())){
			ToggleChecked();

			// Raise checked changed event
			RaiseCheckedChanged();
		}
	}
    
	/// <summary>
    /// User has entered mouse in a control.
	/// </summary>
	/// <param name="e">Event data.</param>
	private void OnMouseEntered(MouseEvent e)
	{   
		m_MousePos = e.getPoint();
	    repaint();
	}

	/// <summary>
    /// User has mouse out of a control.
	/// </summary>
	/// <param name="e">Event data.</param>
	private void OnMouseExited(MouseEvent e)
	{
		m_MousePos = new Point(-1,-1);
	    repaint();
	}

	/// <summary>
    /// Mouse pointer is moved on a control.
	/// </summary>
	/// <param name="e">Event data.</param>
	public void OnMouseMoved(MouseEvent e)
	{
		// Only records the position. Hot state is redrawn on the next enter, exit or focus
		// repaint.
		m_MousePos = e.getPoint();
	}

	/// <summary>
	/// Toggles checked or unchecked.
	/// </summary>
	public void ToggleChecked()
	{
		// Raises no event itself; the key and mouse handlers call RaiseCheckedChanged afterwards.
		if(m_Checked){
			m_Checked = false;
		}
		else{
            m_Checked = true;
		}

	    // Update check box
		repaint();
	}


	// Internal property methods.

	/// <summary>
    /// Gets if control is checked.
	/// </summary>
	/// <returns>Returns if control is checked.</returns>
	public boolean getChecked()
	{
		return m_Checked;
	}

	/// <summary>
    /// Sets if control is checked.
	/// </summary>
	/// <param name="value">Value if control is checked.</param>
    public void setChecked(boolean value)
    {
       // Checked changed
       if(m_Checked != value){
		   // Changing the value in code raises no checked-changed event.
		   m_Checked = value;

		   // Update check box
		   repaint();
       }
    }

    /// <summary>
	/// Gets if check box is readonly.
	/// </summary>
	/// <returns>Returns true if check box is readonly.</returns>
	public boolean getReadOnly()
	{
		return m_ReadOnly;
	}

	/// <summary>
	/// Readonly property. If true, check box value cannot be changed.
	/// </summary>
	/// <param name="value">Value if check box is readonly.</param>
    public void setReadOnly(boolean value)
    {
 	    // Value changed.
        if(m_ReadOnly != value){  
		   m_ReadOnly = value;
        }
    }
    
    /// <summary>
    /// Gets checkbox align in the control. 1 = Center, 2 = Left, 3 = Right.
    /// </summary>
    /// <returns>Returns checkbox area align.</returns>
    public int getCheckAreaAlign()
    {
        return m_CheckAreaAlign;
    }
    
    /// <summary>
    /// Sets checkbox align in the control. 1 = Center, 2 = Left, 3 = Right.
    /// </summary>
    /// <param name="value">Checkbox area align.</param>
    public void setCheckAreaAlign(int value)
    {
        // Align changed.
        if(m_CheckAreaAlign != value){
           m_CheckAreaAlign = value;
           
           repaint();
        }
    }

    /// <summary>
	/// Gets check rect. for painting.
	/// </summary>
	/// <returns>Returns check box rect.</returns>
	private Rectangle getCheckRect()
	{
		switch(m_CheckAreaAlign)
		{
		    case 1:// Center
                // An outline of a 12-pixel rect spans 13 pixels, hence the 13 in the vertical
                // centering. For a height of 20, y=3 and the outline covers rows 3..15.
                return new Rectangle((getWidth() - 12) / 2,(getHeight() - 13) / 2,12,12); 
            
		    case 2:// Left
                return new Rectangle(0,(getHeight() - 13) / 2,12,12);
                
            case 3:// Right
                // x=width-13 puts the outline's right edge on the last visible column, width-1.
                return new Rectangle(getWidth() - 13,(getHeight() - 13) / 2,12,12);
                
		    default:
                // Any align other than 1-3 gives no rectangle.
                return null;
		}		 	
	}



	// Events handling.

	/// <summary>
	/// Adds specified listener to this control.
	/// </summary>
	/// <param name="l">ActionListener.</param>
	public void addCheckedChangedListener(ActionListener l)
	{
		// Same ActionListener key that RaiseCheckedChanged scans for.
		m_pListners.add(ActionListener.class,l);
	}

	/// <summary>
	/// Removes specified listener from this control.
	/// </summary>
	/// <param name="l">ActionListener.</param>
	public void removeCheckedChangedListener(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}

	/// <summary>
	/// Fires CheckedChanged event.
	/// </summary>
	protected void RaiseCheckedChanged()
	{
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			if(listeners[i] == ActionListener.class){
				((ActionListener)listeners[i+1]).actionPerformed(new ActionEvent(this,1,""));
			}
		}
	}

}
