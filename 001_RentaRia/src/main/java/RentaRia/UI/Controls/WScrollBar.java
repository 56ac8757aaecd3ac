package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * WScrollBar control.
 */
public class WScrollBar extends JPanel
{
	private EventListenerList m_pListners    = null;
	private ViewStyle         m_ViewStyle    = null;
	private int               m_Minimum      = 0;
	private int               m_Maximum      = 0;
	private int               m_Position     = 0;
	private Point             m_MousePos     = new Point(-1,-1);
	private int               m_MouseModifiers = 0;
	private String            m_HittedObject = "";
	private boolean           m_Vertical     = true;
	private boolean           m_Dragging     = false;
	/**
	 * Thumb rectangle. It keeps this default until the first setPosition or setBounds call derives
	 * it from size and position, and during a drag it moves freely until release.
	 */
	private Rectangle         m_pScrollPaneRect = new Rectangle(0,0,17,17);
	
	/**
	 * Default constructor.
	 */
	public WScrollBar()
	{
		m_pListners = new EventListenerList();
		m_ViewStyle = new ViewStyle();

		this.addMouseListener(
			new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					OnMousePressed(e);
				}
				public void mouseReleased(MouseEvent e) {
					OnMouseReleased(e);
				}			
				public void mouseExited(MouseEvent e) {
					OnMouseExited(e);
				}
				public void mouseClicked(MouseEvent e) {		
					OnMouseClicked(e);
				}			
			}
		);
		
		this.addMouseMotionListener(
			new MouseMotionAdapter(){
				public void mouseMoved(MouseEvent e) {
					OnMouseMoved(e);
				}			
				public void mouseDragged(MouseEvent e) {
					OnMouseDragged(e);
				}			
			}		
		);		
	}

	
	
	/**
	 * Draws image to this component.
	 * @param g Graphics object.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
				
		// Painting goes through an off-screen image of the current size. createImage returns null
		// while the component is not displayable, and then only the background from super is
		// painted.
		Image graphicsBuffer = createImage(this.getBounds().width,this.getBounds().height);
		if(graphicsBuffer != null){
            Graphics2D gBuff = (Graphics2D) graphicsBuffer.getGraphics();
            Paint(gBuff);
            gBuff.dispose();            
            g.drawImage(graphicsBuffer,0,0,this); 
		}
	}	
	
	
	/**
	 * Paints componnet by using specified graphics object.
	 * @param g Graphics object.
	 */
	private void Paint(Graphics2D g)
	{
		g.setColor(ViewStyle.GetColorFromRgb(242,242,242));
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		
		//---- Draw control border -----------------/
		g.setColor(ViewStyle.GetColorFromRgb(212,208,200));			
		g.drawRect(0,0,this.getWidth() - 1,this.getHeight() - 1);
						
		//---- Draw ScrollPane ---------------------/
		g.setColor(
			m_ViewStyle.GetButtonColor(this.getScrollPaneRect().contains(m_MousePos) || m_Dragging,(m_MouseModifiers == InputEvent.BUTTON1_DOWN_MASK))
		);		
		// The pressed look needs exactly the left-button mask. The thumb stays highlighted for the
		// whole drag, even when the pointer leaves it.
		g.fill(new Rectangle(
				m_pScrollPaneRect.x,
				m_pScrollPaneRect.y,
				m_pScrollPaneRect.width,
				m_pScrollPaneRect.height
			)
		);
		g.setColor(
			m_ViewStyle.GetBorderColor(this.getScrollPaneRect().contains(m_MousePos) || m_Dragging)
		);
		g.draw(new Rectangle(
				m_pScrollPaneRect.x,
				m_pScrollPaneRect.y,
				m_pScrollPaneRect.width,
				m_pScrollPaneRect.height
			)
		);		
		
		//---- Draw decrease button ----------------/
		g.setColor(
			m_ViewStyle.GetButtonColor(
				this.getDecreaseButtonRect().contains(m_MousePos) && !m_Dragging,
				(m_MouseModifiers == InputEvent.BUTTON1_DOWN_MASK)
			)
		);
		// Arrow buttons lose their highlight while the thumb is being dragged.
		g.fill(this.getDecreaseButtonRect());
		g.setColor(Color.BLACK);
		if(m_Vertical){
			Paint.DrawTriangle(g,this.getTriangleRect(this.getDecreaseButtonRect()),1);
		}
		else{
			Paint.DrawTriangle(g,this.getTriangleRect(this.getDecreaseButtonRect()),3);
		}
		g.setColor(
			m_ViewStyle.GetBorderColor(this.getDecreaseButtonRect().contains(m_MousePos) && !m_Dragging)
		);
		g.draw(this.getDecreaseButtonRect());
		
		//---- Draw increase button ----------------/
		g.setColor(
			m_ViewStyle.GetButtonColor(
				this.getIncreaseButtonRect().contains(m_MousePos) && !m_Dragging,
				(m_MouseModifiers == InputEvent.BUTTON1_DOWN_MASK)
			)				
		);
		g.fill(this.getIncreaseButtonRect());
		g.setColor(Color.BLACK);
		if(m_Vertical){
			Paint.DrawTriangle(g,this.getTriangleRect(this.getIncreaseButtonRect()),2);
		}
		else{
			Paint.DrawTriangle(g,this.getTriangleRect(this.getIncreaseButtonRect()),4);
		}
		g.setColor(
			m_ViewStyle.GetBorderColor(this.getIncreaseButtonRect().contains(m_MousePos) && !m_Dragging)
		);
		g.draw(this.getIncreaseButtonRect());
		
		//------------------------------------------/					
	}
	
	
	/**
	 * Is called when mouse is exited this control.
	 * @param e Mouse event args.
	 */
	private void OnMouseExited(MouseEvent e)
	{
		if(m_Dragging){
			// A drag keeps its state when the pointer leaves the control, because Swing keeps
			// sending drag events to the pressed component.
			return;
		}
		
		m_MouseModifiers = 0;
		m_MousePos = new Point(-1,-1);
		m_HittedObject = "";
		m_Dragging = false;
		this.repaint();
	}
	
	
	/**
	 * Is called when mouse button is pressed.
	 * @param e Mouse event args.
	 */
	private void OnMousePressed(MouseEvent e)
	{
		if(this.getScrollPaneRect().contains(e.getPoint())){
		    // A drag starts only on the thumb, and only if the listeners allow it.
		    if(RaiseMayChangePosition()){
		        m_Dragging = true;
		    }
		}
		
		m_MouseModifiers = e.getModifiersEx();
		this.repaint();
	}
	
	
	/**
	 * Is called when mouse button is released.
	 * @param e Mouse event args.
	 */
	private void OnMouseReleased(MouseEvent e)
	{
		if(m_Dragging){    
            // Rebuilds the thumb rectangle from the integer position, so the freely dragged thumb
            // snaps to that position's slot.
            setPosition(m_Position);
		}
		m_Dragging = false;
        
		m_MouseModifiers = 0;
		this.repaint();
	}
	
	
	/**
	 * Is called when mouse button is clicked.
	 * @param e Mouse event args.
	 */
	private void OnMouseClicked(MouseEvent e)
	{
	    // Listeners are asked before the hit test, so they are asked on every click, even one
	    // outside the buttons.
	    if(!RaiseMayChangePosition()){
	        return;
	    }
	    
		// The range check keeps PositionChanged from firing when the position is already at that
		// end.
		if(this.getDecreaseButtonRect().contains(e.getPoint()) && m_Position > m_Minimum){
			this.setPosition(m_Position - 1);
			this.RaisePositionChanged();
		}
		else if(this.getIncreaseButtonRect().contains(e.getPoint()) && m_Position < m_Maximum){
			this.setPosition(m_Position + 1);
			this.RaisePositionChanged();
		}		
	}
		
	
	/**
	 * Is called when mouse is moved in top of this component.
	 * @param e Mouse event args.
	 */	
	public void OnMouseMoved(MouseEvent e)
	{
		m_MousePos = e.getPoint();
		
		String hittedObject   = "";
		if(this.getDecreaseButtonRect().contains(e.getPoint())){
			hittedObject = "DecreaseButton";
		}
		else if(this.getIncreaseButtonRect().contains(e.getPoint())){
			hittedObject = "IncreaseButton";
		}
		else if(this.getScrollPaneRect().contains(e.getPoint())){
			hittedObject = "ScrollPane";
		}
		// Hover repaints only when the part under the pointer changes.
		if(!m_HittedObject.equals(hittedObject)){
			m_HittedObject = hittedObject;
			this.repaint();
		}		
	}
	
	
	/**
	 * Is called when mouse is dragged/scrolled
	 * @param e Mouse event args.
	 */		
	private void OnMouseDragged(MouseEvent e)
	{
		// Ignored unless the press started on the thumb and was allowed.
		if(!m_Dragging){
			return;
		}
		
		int position = m_Position;
				
		if(m_Vertical){
			// Movement is measured from the previous drag point, not from the press point.
			int y = e.getPoint().y - m_MousePos.y;
			// The moved thumb must stay between the buttons. A step that would cross one is
			// dropped rather than clamped.
			if(
			    m_pScrollPaneRect.y + y >= this.getDecreaseButtonRect().getMaxY() + 1 &&
			    m_pScrollPaneRect.getMaxY() + y + 1 <= this.getIncreaseButtonRect().y
			){			
				m_pScrollPaneRect = new Rectangle(
											m_pScrollPaneRect.x,
											m_pScrollPaneRect.y + y,
											m_pScrollPaneRect.width,
											m_pScrollPaneRect.height
											);
						
                //--- Count ScrollPane position	
				if(m_pScrollPaneRect.getMaxY() >= this.getHeight() - 19){
					// Bottom
					this.m_Position = this.getMaximum();
				}
				else{						
				    // 34 is the two 17-pixel button rows. With height 200, thumb 20 and maximum
				    // 10, the area is 146, and a thumb at y 90 gives 73 / 146 = 0.5, position 5.
				    // The cast truncates, and a position below the minimum becomes the minimum.
				    int scrollArea = this.getBounds().height - this.getScrollPaneRect().height - 34;
				    float pos = (float)(m_pScrollPaneRect.y - 17)/(float)scrollArea;
                    m_Position = Math.max(m_Minimum,(int)(this.getMaximum() * pos));						
				}
                
                // PositionChanged fires only when the integer position changes, not on every
                // pixel.
                if(position != m_Position){
			        this.RaisePositionChanged();
                }
				this.repaint();
			}								
		}
		else{
			int x = e.getPoint().x - m_MousePos.x;
			if(
			    m_pScrollPaneRect.x + x >= this.getDecreaseButtonRect().getMaxX() + 1 &&
			    m_pScrollPaneRect.getMaxX() + x + 1 <= this.getIncreaseButtonRect().x
			){			
				m_pScrollPaneRect = new Rectangle(
											m_pScrollPaneRect.x + x,
											m_pScrollPaneRect.y,
											m_pScrollPaneRect.width,
											m_pScrollPaneRect.height
											);
						
                //--- Count ScrollPane position
				if(m_pScrollPaneRect.getMaxX() >= this.getWidth() - 19){
					// Right end
					this.m_Position = this.getMaximum();
				}
				else{						
				    int scrollArea = this.getBounds().width - this.getScrollPaneRect().width - 34;
				    float pos = (float)(m_pScrollPaneRect.x - 17)/(float)scrollArea;
                    m_Position = Math.max(m_Minimum,(int)(this.getMaximum() * pos));						
				}
                
                if(position != m_Position){
			        this.RaisePositionChanged();
                }
				this.repaint();
			}						
		}
		
		// Updated even when the step was rejected.
		m_MousePos = e.getPoint();
	}
	
	
	/**
	 * Gets button's Triangle rectangle.
	 * @param buttonRect Button rectangle.
	 * @return
	 */
	private Rectangle getTriangleRect(Rectangle buttonRect)
	{
		if(m_Vertical){
			// Insets place the arrow inside the button border.
			return new Rectangle(buttonRect.x + 4,buttonRect.y + 7,buttonRect.width - 7,buttonRect.height - 12);
		}
		else{
			return new Rectangle(buttonRect.x + 7,buttonRect.y + 4,buttonRect.width - 12,buttonRect.height - 7);
		}			
	}

	
	/**
	 * Gets ScrollPaneX coordinate.
	 * @return
	 */
	private int GetScrollPaneX()
	{
		if(m_Vertical){
			return 0;
		}
		else{		    			    
		    // 18 is the decrease button plus one pixel. With width 200, thumb 20, maximum 10 and
		    // position 5, x = 18 + 144 / 10 * 5 = 90. The compound assignment truncates the float
		    // sum.
		    int x = 18;
		    if(m_Position != 0){    		
				// ScrollPane is middle
		        if(m_Position < this.getMaximum()){
		            x += (float)(this.getWidth() - 36 - this.GetScrollPaneWidth()) / this.getMaximum() * (float)m_Position;				
				}
				// ScrollPane is at the right end
		        else{
		            // At maximum the thumb sits against the increase button with one pixel to
		            // spare.
		            x = this.getWidth() - 18 - this.GetScrollPaneWidth() - 1;
		        }
			}
            
			return x;
		}
	}
	
	
	/**
	 * Gets ScrollPaneY coordinate.
	 * @return
	 */
	private int GetScrollPaneY()
	{
		if(!m_Vertical){
			return 0;
		}
		else{		    
			int y = 18;
			// With maximum 0 the thumb stays at the top.
			if(this.getMaximum() == 0){
				return 18;
			}
			else{
				// ScrollPane is middle
				if(m_Position < this.getMaximum()){							
					y += (float)(this.getHeight() - 36 - this.GetScrollPaneHeight()) / this.getMaximum() * (float)m_Position;															
				}
				// ScrollPane is bottom
				else{
					y = this.getHeight() - 18 - this.GetScrollPaneHeight() - 1;
				}
				
				return y;
			}		
		}		
	}
	
	
	/**
	 * Gets ScrollPane width.
	 * @return
	 */
	private int GetScrollPaneWidth()
	{
		if(m_Vertical){
			// Across the bar, the thumb spans the control less one pixel, so its outline stays
			// inside.
			return this.getBounds().width - 1;
		}
		else{	
			if(this.getMaximum() == 0){
			    return this.getWidth() - 34;
			}
			else{
			    // Thumb length is the track divided by maximum, at least 12 pixels. Width 200 with
			    // maximum 10 gives 16, and with maximum 100 it gives 12. Maximum 0 fills the whole
			    // track.
			    int width = (this.getWidth() - 34) / this.getMaximum();
				if(width < 12){
				    width = 12;
				}
				
				return width;
			}		
		}
	}
	
	
	/**
	 * Gets ScrollPane height.
	 * @return
	 */
	private int GetScrollPaneHeight()
	{
		if(!m_Vertical){
			return this.getBounds().height - 1;
		}
		else{		    					
			if(this.getMaximum() == 0){
			    return this.getHeight() - 34;
			}
			else{
				// Same rule as the horizontal width: height 200 with maximum 10 gives 16.
				int height = (this.getHeight() - 34) / this.getMaximum();				
				if(height < 12){
				    height = 12;
				}
				
				return height;
			}		
		}		
	}

	
	/**
	 * Gets ScrollPane rectangle.
	 * @return
	 */
	private Rectangle getScrollPaneRect()
	{
	    return m_pScrollPaneRect;		
	}
	
	
	/**
	 * Gets decrease button rectangle.
	 * @return
	 */
	private Rectangle getDecreaseButtonRect()
	{
	    if(m_Vertical){
	        return new Rectangle(0,0,this.getWidth() - 1,17);
	    }
	    else{
	        // Horizontal buttons are sized by the control height, so they are square.
	        return new Rectangle(0,0,this.getHeight(),this.getHeight() - 1);
	    }
	}
	
	
	/**
	 * Gets increase button rectangle.
	 * @return
	 */
	private Rectangle getIncreaseButtonRect()
	{
	    if(m_Vertical){
	        return new Rectangle(0,this.getHeight() - 18,this.getWidth() - 1,17);
	    }
	    else{
	        return new Rectangle(this.getWidth() - 18,0,this.getHeight(),this.getHeight() - 1);
	    }	    
	}

	
	// ------------ Properties -----------------------------------------//
	
	/**
	 * Gets minimum position.
	 * @return
	 */
	public int getMinimum()
	{
		return m_Minimum;
	}
	
	
	/**
	 * Sets minimum position.
	 * @param value Minimum position value.
	 */
	public void setMinimum(int value)
	{
		if(m_Minimum != value){
			m_Minimum = value;		
			
			// setPosition clamps 0 into the range, so the position resets to 0 or to the nearest
			// bound.
			this.setPosition(0);
		}
	}
	
	
	/**
	 * Gets maximum position.
	 * @return
	 */
	public int getMaximum()
	{
		return m_Maximum;
	}
	
	
	/**
	 * Sets maximum position.
	 * @param value Maximum position value.
	 */
	public void setMaximum(int value)
	{
		if(m_Maximum != value){
			m_Maximum = value;
			
			if(this.getPosition() > m_Maximum){
			    this.setPosition(m_Maximum);
			}
			else{
			    // Re-set even when in range, because thumb size and offset depend on maximum.
			    this.setPosition(this.getPosition());
			}
		}
	}
	
	
	/**
	 * Gets scroll position.
	 * @return
	 */
	public int getPosition()
	{
		return m_Position;
	}
	
	
	/**
	 * Sets scroll position.
	 * @param value Scroll position value.
	 */
	public void setPosition(int value)
	{
	    // Minimum is checked first, so when minimum exceeds maximum the position becomes minimum.
	    // No event is raised here; callers raise PositionChanged.
	    if(value <= m_Minimum){
	        value = m_Minimum;
	    }
	    else if(value >= m_Maximum){
	        value = m_Maximum;
	    }
	    	    
		m_Position = value;	
		// Thumb geometry depends on size, maximum and position, so it is rebuilt on every set.
		m_pScrollPaneRect = new Rectangle(this.GetScrollPaneX(),this.GetScrollPaneY(),this.GetScrollPaneWidth(),this.GetScrollPaneHeight());

		this.repaint();
	}
		
	
	/**
	 * Sets bounds. The thumb is rebuilt when the size changes; the grid re-sets unchanged bounds
	 * while a thumb is dragged, which must not snap it to its slot.
	 */
	public void setBounds(int x,int y,int width,int height)
	{
		boolean resized = width != this.getWidth() || height != this.getHeight();
		super.setBounds(x,y,width,height);
		if(resized){
			this.setPosition(m_Position);
		}
	}
	
	
	/**
	 * Sets vertical orientation.
	 * @param value Vertical param.
	 */
	public void setVertical(boolean value)
	{
		if(m_Vertical != value){
			m_Vertical = value;
		}
	}	
	
	
	// ------------ Events -----------------------------------------//
	
	/**
	 * Adds ScrollBar listner.
	 * @param l Listener.
	 */
	public void addScrollBarListener(WScrollBarListener l) 
	{
		m_pListners.add(WScrollBarListener.class,l);
	}
	
	
	/**
	 * Removes ScrollBar listner.
	 * @param l Listener.
	 */
	public void removeScrollBarListener(WScrollBarListener l) 
	{
		m_pListners.remove(WScrollBarListener.class,l);
	}
	
	
	/**
	 * Raises PositionChanged event.
	 */
	private void RaisePositionChanged()
	{
		// The list holds class and listener in pairs. Only class slots match, and the listener
		// sits at i + 1.
		Object[] listeners = m_pListners.getListenerList();		
		for(int i = 0;i < listeners.length;i++){			
          if(listeners[i] == WScrollBarListener.class){
			 ((WScrollBarListener)listeners[i + 1]).PositionChanged();  
          }
		}
	}
	
	
    /**
     * Raises MayChangePosition event.
     */
    private boolean RaiseMayChangePosition()
    {
        // True when nobody listens. Every listener is asked, but only the last one's answer
        // counts.
        boolean retVal = true;
        
        Object[] listeners = m_pListners.getListenerList();       
        for(int i = 0;i < listeners.length;i++){            
          if(listeners[i] == WScrollBarListener.class){
             retVal = ((WScrollBarListener)listeners[i + 1]).MayChangePosition();  
          }
        }
        
        return retVal;
    }
}
