package RentaRia.UI.Controls;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.event.EventListenerList;

/**
 * <p>
 * Represents bultton edit box control.
 * </p>
 * 
 * <table class="tbl_note" style="width:98%">
 * <tr valign="middle"> 
 * <td style="width:16px;"><img src="doc-files/lbNote_16.png"/></td>
 * <td><span class="lbNote">Key notes:
 * <ul>
 * <li>This control is base control and can't be used directly.</li>
 * </ul>
 * </span></td>
 * </tr>
 * </table>
 * 
 */
public class WButtonEdit_base extends WControl implements MouseListener, MouseMotionListener
{
    /**
     * m_ButtonAlign 3 puts the button on the right; any other value puts it on the left.
     * m_HittedObject is "" or "Button". m_Size is the size at the last paint.
     */
    private EventListenerList m_pListners      = null;
    private boolean           m_Editable       = true;
    private boolean           m_Selectable     = true;
    private int               m_ButtonAlign    = 3;
    private int               m_ButtonWidth    = 18;
    private Image             m_pButtonImage   = null;
    private boolean           m_DrawBorders    = true;
    private Point             m_MousePos       = new Point(-1,-1);
    private int               m_MouseModifiers = 0;
    private String            m_HittedObject   = "";
    private Dimension         m_Size               = new Dimension(0,0);

    
	/**
	 * Default constructor.
	 */
	public WButtonEdit_base()
	{
		m_pListners = new EventListenerList();

		// The control listens to itself, so subclasses overriding these mouse methods must call
		// super to keep hover and click handling.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}


	/**
	 * Paints this control.
	 * @param g Graphics instance what to use in painting.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// Size changes are detected at paint time, so SizeChanged runs only when painted, before
		// drawing.
		if(!m_Size.equals(getSize())){
			m_Size = getSize();
			SizeChanged();
		}

		Draw((Graphics2D)g);
	}


	/**
	 * Is called when control size changed.
	 */
	protected void SizeChanged()
	{
	}


	/**
	 * Gets the triangle area inside the specified button rectangle.
	 * @param buttonRect Button rectangle.
	 * @return Returns triangle drawing rectangle.
	 */
	private Rectangle getTriangleRect(Rectangle buttonRect)
	{
		// Example: height 22 gives a 17x20 button, so the triangle is 10x8 at offset (4, 7).
		return new Rectangle(buttonRect.x + 4,buttonRect.y + 7,buttonRect.width - 7,buttonRect.height - 12);
	}


	private void Draw(Graphics2D g)
	{
		Rectangle clientRect = new Rectangle(0,0,(int)this.getSize().width,(int)this.getSize().height);

		// Allow hilight when is enabled and mouse is in control area or if text box has focus.
		boolean hot = this.isEnabled() && (Utils.ContainsFocus(this) || clientRect.contains(m_MousePos));

		// Draw edit area background.
		g.setColor(this.getViewStyle().GetEditColor(!this.getEditable(),this.isEnabled(),Utils.ContainsFocus(this)));
		g.fill(clientRect);

		// Draw button back ground.
		boolean buttonHot = this.getButtonRect().contains(m_MousePos) && this.isEnabled() && this.getSelectable();
		// The pressed colour shows whenever only button 1 is held, even with the pointer over the
		// edit area.
		g.setColor(this.getViewStyle().GetButtonColor(buttonHot,m_MouseModifiers == MouseEvent.BUTTON1_DOWN_MASK));
		g.fill(this.getButtonRect());

		g.setColor(java.awt.Color.BLACK);
		// There is no default button image, draw traingle.
		if(m_pButtonImage == null){
			if(this.isEnabled() && this.getSelectable()){
				g.setColor(java.awt.Color.BLACK);
			}
			else{
				g.setColor(java.awt.Color.GRAY);
			}
			// Direction 2 = pointing down.
			Paint.DrawTriangle(g,getTriangleRect(getButtonRect()),2);
		}
		else{
			// Draw colored button image.
			if(this.isEnabled() && this.getSelectable()){
				g.drawImage(m_pButtonImage,this.getButtonRect().x,this.getButtonRect().y,this.getButtonRect().width,this.getButtonRect().height,this);
			}
			// Draw grayed button image.
			else{
				// The grayed copy is rebuilt on every paint.
				g.drawImage(Paint.CreateGrayedImage(this,m_pButtonImage),this.getButtonRect().x,this.getButtonRect().y,this.getButtonRect().width,this.getButtonRect().height,this);
			}
		}

		// Draw borders.
		if(m_DrawBorders){
			g.setColor(this.getViewStyle().GetBorderColor(hot));
			g.drawRect(0,0,this.getWidth() - 1,this.getHeight() - 1);
			// Draw differating line beetween  texbox and button.
			if(m_ButtonAlign == 2){
				// With align 2 the separator sits at the button's right edge; otherwise at its
				// left edge.
				g.drawLine((int)this.getButtonRect().getMaxX(),0,(int)this.getButtonRect().getMaxX(),this.getHeight());
			}
			else{
				g.drawLine(this.getButtonRect().x,0,this.getButtonRect().x,this.getHeight());
			}
		}
	}


	public void mousePressed(MouseEvent e)
	{
		m_MouseModifiers = e.getModifiersEx();
		this.repaint();
	}


	public void mouseReleased(MouseEvent e)
	{
		m_MouseModifiers = 0;

		// Mouse button released and mouse is over button, then button must be clicked.
		if(this.isEnabled() && this.getSelectable() && this.getButtonRect().contains(m_MousePos)){
			RaiseButtonClicked();
		}

		this.repaint();
	}


	public void mouseEntered(MouseEvent e)
	{
		this.repaint();
	}


	public void mouseExited(MouseEvent e)
	{
		m_MousePos = new Point(-1,-1);
		this.repaint();
	}


	public void mouseClicked(MouseEvent e)
	{
	}


	public void mouseMoved(MouseEvent e)
	{
		m_MousePos = e.getPoint();

		String hittedObject = "";
		if(this.getButtonRect().contains(m_MousePos)){
			hittedObject = "Button";
		}

		// Redraw control if mouse hitted object changed.
		if(m_HittedObject != hittedObject){
			m_HittedObject = hittedObject;
			this.repaint();
		}
	}


	public void mouseDragged(MouseEvent e)
	{
	}


	/**
	 * Gets button rectangle.
	 * @return Returns button rectangle.
	 */
	private Rectangle getButtonRect()
	{
		if(m_ButtonAlign == 3){
			// Example: width 100 puts the button at x 82 with width 17, leaving the right border
			// column free. Height minus 2 stays inside the top and bottom borders.
			return new Rectangle(this.getWidth() - m_ButtonWidth,1,m_ButtonWidth - 1,this.getHeight() - 2);
		}
		else{
			return new Rectangle(1,1,m_ButtonWidth - 1,this.getHeight() - 2);
		}
	}


	/**
	 * Gets edit box rectangle.
	 * @return Returns edit box rectangle.
	 */
	protected Rectangle getEditRect()
	{
		if(m_ButtonAlign == 3){
			// Example: width 100 gives an edit area at x 2 with width 100 - 17 - 4 = 79.
			return new Rectangle(2,1,this.getWidth() - this.getButtonRect().width - 4,this.getHeight() - 2);
		}
		else{
			return new Rectangle(((int)this.getButtonRect().getMaxX()) + 2,1,this.getWidth() - this.getButtonRect().width - 4,this.getHeight() - 2);
		}
	}


	/**
	 * Gets if edit box is editable or read-only.
	 * @return Returns true if edit box is editable, otherwise false.
	 */
	public boolean getEditable()
	{
		return m_Editable;
	}

	/**
	 * Sets if edit box is editable or read-only.
	 * @param value Edit box editable state.
	 */
	public void setEditable(boolean value)
	{
		// Doesn't repaint; the change shows on the next paint. setButtonImage and setDrawBorders
		// behave the same way.
		if(m_Editable != value){
			m_Editable = value;			
		}
	}


	/**
	 * Gets if button is selected. Note:Button&acute;s select state affects only edit box enabling.
	 * @return Returns true if button is selected, otherwise false.
	 */
	public boolean getSelectable()
	{
		return m_Selectable;
	}

	/**
	 * Sets if button is selected. Note:Button&acute;s select state affects only edit box enabling.
	 * @param value Button selected state.
	 */
	public void setSelectable(boolean value)
	{
		if(m_Selectable != value){
			m_Selectable = value;

			this.repaint();
		}
	}


	/**
	 * Gets button image. Returns null if button image isn't set.
	 * @return Returns button image. Returns null if button image isn't set.
	 */
	public Image getButtonImage()
	{
		return m_pButtonImage;
	}

	/**
	 * Sets button image. Value null means that default button image is used (drawed graphicly).
	 * @param value Button image.
	 */
	public void setButtonImage(Image value)
	{
		if(m_pButtonImage != value){
			m_pButtonImage = value;
		}
	}


	/**
	 * Sets draw edit control borders.
	 * @param value If true then draw button edit control border.
	 */
	public void setDrawBorders(boolean value)
	{
		m_DrawBorders = value;
	}


	/// <summary>
	/// Occurs when edit box button gets clicked. You can popup some menu in this event.
	/// </summary>
	public void addButtonClickedListener(ActionListener l)
	{
		m_pListners.add(ActionListener.class,l);
	}
	public void removeButtonClickedListener(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}


	/// <summary>
	/// Raises <b>ButtonClicked</b> event.
	/// </summary>
	protected void RaiseButtonClicked()
	{
		// Same pair layout as EventListenerList: the listener is at i + 1. Each listener gets a
		// new event with id 1.
		Object[] listeners = m_pListners.getListenerList();
		for (int i = 0; i < listeners.length; i++){
			if (listeners[i] == ActionListener.class){
				((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,1,""));
			}
		}
	}
}
