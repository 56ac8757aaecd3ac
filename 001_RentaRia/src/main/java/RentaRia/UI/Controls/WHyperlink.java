package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Text link drawn in blue over the form colour. It raises Clicked when a mouse button is released
 * over it.
 */
public class WHyperlink extends WControl
{
	private EventListenerList m_pListners = null;
	private String            m_Text = "";
	private int               m_TextAlign = 1;
	private boolean           m_MouseIn = false;

	
	/**
	 * Default constructor.
	 */
	public WHyperlink()
	{
		m_pListners = new EventListenerList();
		
		this.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				OnMouseEntered();
			}
			public void mouseExited(MouseEvent e){
				OnMouseExited();
			}
			public void mouseReleased(MouseEvent e){
				// Fires only when the button is released with the pointer still over the link.
				if(WHyperlink.this.contains(e.getPoint())){
					OnMouseReleased();
				}
			}
		});
	}
	
	
	/// <summary>
	/// Paints control to a buffer and draws result to screen.
	/// </summary>
	public void paintComponent(Graphics g)
	{
		// Create buffered paint image.
		BufferedImage paintBuffer = (BufferedImage)this.createImage(this.getBounds().width,this.getBounds().height);
		Graphics2D g2 = paintBuffer.createGraphics();
	  	Paint(g2,m_MouseIn);
	  	g2.dispose();
	
		g.drawImage(paintBuffer,0,0,this);
	}
	
	
	/// <summary>
    /// Paints WHyperlink.
    /// </summary>
    private void Paint(Graphics2D g,boolean hot)
    {
    	// The text area is 4 px narrower and 2 px shorter than the control.
    	Rectangle txtRect = new Rectangle(0,0,this.getWidth() - 4,this.getHeight() - 2);

    	g.setColor(ViewStyle.getstaticViewStyle().getFormColor());
    	g.fillRect(0,0,this.getWidth(),this.getHeight());
    		
        // Link text is always blue
        g.setColor(Color.BLUE);	
      		Paint.DrawText(g,this.getFont(),this.getText(),txtRect,m_TextAlign);
    }

	
	/// <summary>
    /// Is called when mouse is entered.
    /// </summary>
	private void OnMouseEntered()
	{
		m_MouseIn = true;
		this.repaint();
		// The cursor is set on the root window and reset to the default on exit.
		javax.swing.SwingUtilities.getRoot(this).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));  
	}
	
	
	/// <summary>
    /// Is called when mouse is exited.
    /// </summary>
	private void OnMouseExited()
	{
		m_MouseIn = false;
		this.repaint();
		javax.swing.SwingUtilities.getRoot(this).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
	}
	
	
	/// <summary>
    /// Is called when mouse button is released.
    /// </summary>
	private void OnMouseReleased()
	{
		this.RaiseClicked();
	}
	
	
	/// <summary>
	/// Gets text to display.
	/// </summary>
	public String getText()
	{
		return m_Text;
	}
	
	
	/// <summary>
	/// Sets text to display.
	/// </summary>
	/// <param name="value">Text to display.</param>
	public void setText(String value)
	{
		// A null value is stored as is, and getText then returns null.
		if(m_Text == null || !m_Text.equals(value)){
			m_Text = value;
			this.repaint();
		}
	}
	
	
	/// <summary>
	/// Gets text alignment on link area.
	/// </summary>
	public int getTextAlign()
	{
		return m_TextAlign;
	}
	
	
	/// <summary>
	/// Sets text alignment on link area.
	/// </summary>
	/// <param name="value">Text alignment.</param>
	public void setTextAlign(int value)
	{
		if(m_TextAlign != value){
			m_TextAlign = value;
			this.repaint();
		}
	}
	
    
	// ------------------------- Events handling methods ---------------------------------------------------
    
    
    /// <summary>
    /// Adds "Clicked" event listener.
    /// </summary>
    /// <param name="l">ActionListener.</param>
    public void addClickedListener(ActionListener l)
    {
        m_pListners.add(ActionListener.class,l);
    }
    
    
    /// <summary>
    /// Removes "Clicked" event listener.
    /// </summary>
    /// <param name="l">ActionListener.</param>
    public void removeClickedListener(ActionListener l)
    {
        m_pListners.remove(ActionListener.class,l);
    }
    
    
    /// <summary>
    /// Raises "Clicked" event.
    /// </summary>
    protected void RaiseClicked()
    {
        // The list holds pairs: a listener class at i and the listener at i+1.
        Object[] listeners = m_pListners.getListenerList();
        for(int i=0;i<listeners.length;i++){
          // Each listener gets a new ActionEvent with id 1 and an empty command, in the order they
          // were added.
          if(listeners[i] == ActionListener.class){
              ((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,1,""));        
          }
   	    }
    }
}
