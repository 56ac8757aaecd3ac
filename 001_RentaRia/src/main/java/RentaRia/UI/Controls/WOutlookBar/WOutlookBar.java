package RentaRia.UI.Controls.WOutlookBar;

import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.Paint;
import RentaRia.UI.Controls.WControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.event.EventListenerList;

/**
 * Outlook-bar control is similar Outlook bar.
 */
public class WOutlookBar extends WControl implements MouseListener,MouseMotionListener,MouseWheelListener
{
	private EventListenerList m_pListners = null;
	
	private ImageList         m_ImageList      = null;
	private ImageList         m_ImageListSmall = null;
	private int               m_ActiveBarIndex           = -1;
	private int               m_DefaultTextSpacing      = 3;
	private boolean           m_AllowItemsStuck        = true;
	private Bars              m_pBars                    = null;
	private HitInfo           m_LastHitInfo             = null; // Last hittest info. Used mouse over bar or item highlighting
	private Item              m_StuckenItem             = null; // Stucken item.
	private boolean           m_BeginUpdate               = false;    // Specifies if update is suspended or not.
	private Rectangle         m_ActiveBarClientRect;                  // Rectangle of active bar when non minimized state (with controls and items client area)
	private Point             m_MousePos = new Point(0,0);
	private int               m_MouseModifiers = 0;
	private boolean           m_NeedCalcDrawInfo = true; // Specifies if we need to recalculate drawing information.
	private Dimension         m_Size = new Dimension(0,0); // Control's last repaint size.
		

	/**
	 * Default constructor.
	 */
	public WOutlookBar()
	{
		m_pBars = new Bars(this);
		m_pListners = new EventListenerList();
		// The size is 0x0 until the control is laid out, so the first paint always recalculates.
		m_Size = this.getSize();
		
		/* Event registration.
		 */
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}


	/**
	 * Releases all resources which are used by class.
	 */
	public void Dispose()
	{
		super.Dispose();
	}


	//---------------------------------------
	// Painting methods  ---------------------------------------//
	//---------------------------------------
	public void paintComponent(Graphics g)
	{						
		super.paintComponent(g);
		
		if(this.m_BeginUpdate){
			return;
		}
		// Layout is redone when it is marked stale or the size differs from the last paint. Both
		// width and height are compared, because bar text wraps with the width.
		if(m_NeedCalcDrawInfo || m_Size.height != this.getSize().height || m_Size.width != this.getSize().width){
			CalculateBarInfo((Graphics2D)g);	
			m_Size = this.getSize();
		}

		// Draw control background.				
		g.setColor(this.getViewStyle().getBarClientAreaColor());
		g.fillRect(0,0,this.getWidth(),this.getHeight());        
        
        // If there is bars, draw them.
        if(this.getBars().getCount() > 0)
        {
        	
        	DrawBars((Graphics2D)g);
        	DrawVisibleBarItems((Graphics2D)g);
        	DrawScrollButtons((Graphics2D)g);
        }
	}
	
	
	/**
	 * Draws all bars that intersect the clip area.
	 * @param g
	 */
    private void DrawBars(Graphics2D g)
    {        
        for(Bar bar : m_pBars){
			// Draw bar on visible area of control.
			if(g.getClip().getBounds().intersects(bar.getBarRect())){
				// Pressed only when the modifiers are exactly button 1. Any other button or held
				// key shows the bar as hot, not pressed.
				DrawBar(g,bar,bar.getBarRect().contains(m_MousePos) ? true : false,(m_MouseModifiers == MouseEvent.BUTTON1_DOWN_MASK) ? true : false);
			}
		}
    }
	
	
	/// <summary>
    /// Draws individual bar.
    /// </summary>
    /// <param name="g">Drawing graphics.</param>
    private void DrawBar(Graphics2D g,Bar bar,boolean hot,boolean pressed)
    {        
        Rectangle barRect = bar.getBarRect();

        // Draw bar background and border.
        if(hot){
        	if(pressed){
        		g.setColor(this.getViewStyle().getBarPressedColor());
        	}
        	else{
        		g.setColor(this.getViewStyle().getBarHotColor());
        	}            
        	g.fillRect((int)barRect.getX(),(int)barRect.getY(),(int)barRect.getWidth(),(int)barRect.getHeight());
            
        	g.setColor(this.getViewStyle().getBarHotBorderColor());
        	g.drawRect((int)barRect.getX(),(int)barRect.getY(),(int)barRect.getWidth(),(int)barRect.getHeight());
        }
        else{
        	g.setColor(this.getViewStyle().getBarColor());
        	g.fillRect((int)barRect.getX(),(int)barRect.getY(),(int)barRect.getWidth(),(int)barRect.getHeight());
        	
        	g.setColor(this.getViewStyle().getBarBorderColor());
        	g.drawRect((int)barRect.getX(),(int)barRect.getY(),(int)barRect.getWidth(),(int)barRect.getHeight());
        }

        // Draw bar text.
        if(hot){
        	g.setColor(this.getViewStyle().getBarHotTextColor());
        }
        else{
        	g.setColor(this.getViewStyle().getBarTextColor());
        }
    	Paint.DrawText(g, bar.getFont(), bar.getText(), bar.getBarRect(),bar.getTextAlign());
    }
	
	
	/**
	 * Draws visible bar items.
	 * @param g
	 */
	private void DrawVisibleBarItems(Graphics2D g)
	{
		Bar bar = this.getActiveBar();
		if(bar != null){
			// Set drawing rcetangle to active bar client rectangle.
			Shape clip = g.getClip();
			// Items are clipped to the active client rect. The saved clip is still used below to
			// skip items outside the repaint area.
			g.setClip(bar.getBarClientRect());

			for(int i=bar.getFirstVisibleIndex();i<bar.getItems().getCount();i++){
				Item item = bar.getItems().get(i);

				if(this.IsItemVisible(item)){
					// Item is not visible on clip area.
					if(!clip.getBounds().intersects(item.getBounds())){
						continue;
					}

					boolean hot = bar.getBarClientRect().contains(m_MousePos) && item.getBounds().contains(m_MousePos) && !this.getUpScrollBtnRect().contains(m_MousePos) && !this.getDownScrollBtnRect().contains(m_MousePos);
					DrawItem(g,item,bar,hot,m_MouseModifiers == MouseEvent.BUTTON1_DOWN_MASK);
				}
			}

			// Restore clip area.
			g.setClip(clip);
		}
	}
	
	
	/**
	 * Draws bar item.
	 * @param g
	 * @param item
	 */
	private void DrawItem(Graphics2D g,Item item,Bar bar,boolean hot,boolean pressed)
	{
        int itemStyle = bar.getItemsStyleCurrent();
        
        // Draw item Hot box.
        g.setColor(this.getViewStyle().getBarClientAreaColor());
        g.fill(item.getBounds());
        
        if(hot || item.equals(m_StuckenItem)){
        	Rectangle iRect = item.getBounds();
			// Large icon style highlights only the image area.
			if(itemStyle == 2){
                iRect = item.getImageRect();
			}

			// Not stucken item.
			if(!item.equals(m_StuckenItem)){
				if(pressed){
					g.setColor(this.getViewStyle().getBarItemPressedColor());
				}
				else{
					g.setColor(this.getViewStyle().getBarItemHotColor());
				}
				g.fillRect(iRect.x,iRect.y,iRect.width,iRect.height);
			}
			// Stucken item.
			else{
				g.setColor(this.getViewStyle().getBarItemSelectedColor());
				g.fillRect(iRect.x,iRect.y,iRect.width,iRect.height);
			}

			g.setColor(this.getViewStyle().getBarItemBorderHotColor());
			g.drawRect(iRect.x,iRect.y,iRect.width,iRect.height);
		}

		// Draw item image.
		if(item.getImage() != null){
			g.drawImage(item.getImage(),(int)item.getImageRect().getX(),(int)item.getImageRect().getY(),this);
		}

		// Draw item text.
        if(item.equals(m_StuckenItem)){
        	g.setColor(this.getViewStyle().getBarItemSelectedTextColor());
        }
        else{
        	g.setColor(this.getViewStyle().getBarItemTextColor());
        }
        Paint.DrawText(g, item.getBar().getItemsFont(), item.getText(), item.getTextRect(), bar.getItemsTextAlign());
    }

	
	
	private void DrawScrollButtons(Graphics2D g)
	{
		// Draw only nesessary area.
        if(!g.getClip().getBounds().contains(this.getUpScrollBtnRect().getLocation()) && !g.getClip().getBounds().contains(this.getDownScrollBtnRect().getLocation())){
        	return;
        }
        
        // Render quality - antialias on.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Draw up scroll button.
        if(this.getIsUpScrollBtnVisible()){
        	Rectangle upRect = this.getUpScrollBtnRect();
        	
        	boolean hot = upRect.contains(m_MousePos);
        	// Fill button.        	
        	g.setColor(this.getViewStyle().GetButtonColor(hot ,m_MouseModifiers == MouseEvent.BUTTON1_DOWN_MASK));
        	g.fill(upRect);
        	
        	// Draw button border.
        	g.setColor(this.getViewStyle().GetBorderColor(hot));
        	g.draw(upRect);
            
            // Draw here triangle.
			g.setColor(Color.BLACK);
			int x1 =  (int)upRect.getX() + 4;
			int y1 =  (int)upRect.getY() + 9;
			int x2 =  (int)upRect.getX() + 7 + 4;
			// Upward triangle: (x+4,y+9), (x+8,y+5), (x+11,y+9) inside the 14x14 button.
			g.fillPolygon(
					new int[]{x1,x1 + 4,x2},
					new int[]{y1,y1 - 4,y1},
					3
			);
        }

        // Draw down scroll button.
        if(this.getIsDownScrollBtnVisible()){
        	Rectangle downRect = this.getDownScrollBtnRect();
        	
        	boolean hot = downRect.contains(m_MousePos);
        	
        	// Fill button.
        	g.setColor(this.getViewStyle().GetButtonColor(hot,m_MouseModifiers == MouseEvent.BUTTON1_DOWN_MASK));
        	g.fill(downRect);
        	
        	// Draw button border.
        	g.setColor(this.getViewStyle().GetBorderColor(hot));
        	g.draw(downRect);
                        
            // Draw here triangle.
			g.setColor(Color.BLACK);
			int x1 =  (int)downRect.getX() + 4;
			int y1 =  (int)downRect.getY() + 6;
			int x2 =  (int)downRect.getX() + 7 + 4;
			int y2 =  (int)downRect.getY() + 6 + 4;
			// Downward triangle: (x+4,y+6), (x+8,y+10), (x+11,y+6).
			g.fillPolygon(
					new int[]{x1,x1 + 4,x2},
					new int[]{y1,y2,y2 - 4},
					3
			);
        }

        // Render quality - antialias off.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);        
	}


	/**
	 * Calculates bar info(rectangles, ...).
	 * @param g
	 */
	private void CalculateBarInfo(Graphics2D g)
	{
        int barTop = 1; // Holds current bar rectangle top.
        
        /* Space between all bars is 1 pixel : - Bars top count -> 1 for 0 top value + space
         */
        
        // Calculate visible bar client area height. 2 = space between bars + space between visible bar and bar instead it.
        int visibleBarClientHeight = (int)(this.getBounds().getHeight() - CalculateBarsHeight(g) - 2 - 1);
        
        for(int i=0;i<m_pBars.getCount();i++){        	
			Bar bar = this.getBars().get(i);            
			
            // Default bar client rect (normal).
            bar.setBarClientRect(new Rectangle(0,0,0,0));
            
            // Calculate bar rectangle.
            int barTextHeight = Paint.CalcTextHeight(g, bar.getFont(), bar.getText(), (int)this.getBounds().getWidth() - 3); // 3 = borderwidth + space
            int barHeight     = barTextHeight + (m_DefaultTextSpacing * 2);

            // Active bar rectangle or some of bars before it.
            if(i < m_ActiveBarIndex + 1){
            	bar.setBarRect(new Rectangle(1, barTop, (int)this.getBounds().getWidth() - 3, barHeight)); // 1 = top border width, 3 = left + right border width
            	
                // With active index 0 and the numbers above: bar 0 is at y=1, its client rect
                // starts at y=21 with height 234, and bars 1 and 2 sit at 22+235=257 and
                // 43+235=278, ending at 298.
                if(i == m_ActiveBarIndex){
                    // Calculate bar client rect for active bar.
                	Rectangle barClntRect = new Rectangle(
                			1,
                			(int)bar.getBarRect().getY() + (int)bar.getBarRect().getHeight(),
                			this.getWidth() - 2,
                			visibleBarClientHeight - 1
                	);
                	bar.setBarClientRect(barClntRect);

                	// Save active bar client area rectangle.
                	m_ActiveBarClientRect = barClntRect;

                    /* Calculate bar item rectangles.
                     */
                    int top = (int)bar.getBarRect().getY() + bar.getBarRect().height + 3;// 3 = bottom border + space                    
                    // Reset all item bounds (to virtual rect topleft=-1x-1y), so that items
					// scrolled out above the first visible item aren't treated as visible.
					for(int it=0;it<bar.getItems().getCount();it++){						
						Item item = bar.getItems().get(it);
						// (-1,-1) lies outside the active client rect, which starts at x=1, so
						// IsItemVisible rejects items above the first visible one.
						item.setBounds(new Rectangle(-1,-1,0,0));
					}

					// Re-calculate from first visible item to last item bounds.
					for(int it=bar.getFirstVisibleIndex();it<bar.getItems().getCount();it++){						
						Item item = bar.getItems().get(it);

                        int itemWidth  = this.getWidth() - 3;
                                                		                        
                        int itemHeight = CalculateItemHeight(g,item);                                                

                        // Items below the client area still get bounds. IsItemVisible tests only
                        // the top-left point, so an item cut off at the bottom still counts as
                        // visible and is drawn clipped.
                        item.setBounds(new Rectangle(1,top,itemWidth,itemHeight));
                                                
                        // The 1 is the gap between items.
                        top += itemHeight + 1;
                    }
                }
            }
            // Bar is after active bar, so set rectangle near bottom.
            else{
                bar.setBarRect(new Rectangle(1,barTop + visibleBarClientHeight,this.getWidth() - 3,barHeight)); // 1 = top border width, 3 = left + right border width
            }

            barTop += barHeight + 1; // 1 = space between bars
        }

        m_NeedCalcDrawInfo = false;
    }	
   	
	
	/**
	 * Draws hit test object.
	 * @param hitInfo
	 */
	private void DrawHittedObject(HitInfo hitInfo)
	{
		if(hitInfo == null){
			return;
		}
		
        Rectangle rect = null;
        
        switch(hitInfo.getHittedObject())
		{
		    // Bar.
		    case 1:
			    rect = hitInfo.getHittedBar().getBarRect();
			    break;

		    // Item.
		    case 2:
			    rect = hitInfo.getHittedItem().getBounds();
			    break;

		    // Up scroll button.
		    case 3:
			    rect = this.getUpScrollBtnRect();
			    break;

		    // Down scroll button.
		    case 4:
			    rect = this.getDownScrollBtnRect();
			    break;

		    default:
			    // Empty space, we don't need paint here.
			    return;
		} 
        
        // We add 1 pixel, because nothing is invalidated while painting bar.
        this.repaint(new Rectangle(rect.x, rect.y, rect.width + 1, rect.height + 1));

        // If bar, we need invalidate 2 scroll buttons, because of button shadows is colored.
        if(rect.intersects(this.getUpScrollBtnRect())){
        	rect = this.getUpScrollBtnRect();
        	// We add 1 pixel, because nothing is invalidated while painting bar.
        	this.repaint(new Rectangle(rect.x, rect.y, rect.width + 1, rect.height + 1));
        }
        if(rect.intersects(this.getDownScrollBtnRect())){
        	rect = this.getDownScrollBtnRect();
        	// We add 1 pixel, because nothing is invalidated while painting bar.
        	this.repaint(new Rectangle(rect.x, rect.y, rect.width + 1, rect.height + 1));
        }
    }

	
	/**
	 * Calculates area that is needed to display all bars.
	 * @param g
	 * @return
	 */
	private int CalculateBarsHeight(Graphics2D g)
	{	
		int retVal = 0;
		for(Bar bar : m_pBars){
    		int barTextHeight = Paint.CalcTextHeight(g, bar.getFont(), bar.getText(), (int)this.getBounds().getWidth() - 3); // 3 = borderswidth + space
    		retVal += (barTextHeight + (m_DefaultTextSpacing * 2) + 1);
		}
		
        // Drops the gap after the last bar. With no bars the result is -1.
        retVal--; // Space bottom
        
        return retVal;
    }

	
	/**
	 * Gets item height depending on item style and item text height.
	 * @param g
	 * @param item
	 * @return
	 */
	private int CalculateItemHeight(Graphics2D g,Item item)
	{
		// 16+7 = scrollbutton width + space
        int retVal = 0;		
		int height = 0;

		// Small style (4) leaves 16+7 px for the scroll button and adds 8. Other styles use nearly
		// the full width and add 36 for the image plus 8.
		switch(item.getBar().getItemsStyleCurrent())
		{
			// Small icon style.
			case 4:
				height = Paint.CalcTextHeight(g, item.getBar().getItemsFont(), item.getText(), (int)this.getBounds().getWidth() - 16 - 7);
				retVal = height + 8;
				break;

			default:
				height = Paint.CalcTextHeight(g, item.getBar().getItemsFont(), item.getText(), (int)this.getBounds().getWidth() - 2 - 0);
				retVal = height + 36 + 8; // text height + image area + spacing
				break;
		}

		return retVal;
    }	
	
	
	/**
	 * Return value indicating if item is visible.
	 * @param item
	 * @return
	 */
	private boolean IsItemVisible(Item item)
	{
		// m_ActiveBarClientRect is only set by CalculateBarInfo, so this relies on a layout pass
		// having run while a bar was active.
		if((this.getActiveBar() != null && this.getActiveBar().getItems().Contains(item)) && m_ActiveBarClientRect.contains(item.getBounds().getLocation())){	        
	        return true;
		}
	    else{
	    	return false;
	    }
	}
	
	
	// --- Mouse events -------------------------------------------------//
	// --- Mouse events -------------------------------------------------//
	// --- Mouse events -------------------------------------------------//
	
	public void mousePressed(MouseEvent e)
	{		
		m_MouseModifiers = e.getModifiersEx();		
		this.repaint();
	}

	
	public void mouseReleased(MouseEvent e)
	{
		// Unset mouse button down state.
		if(m_MouseModifiers != MouseEvent.BUTTON1_DOWN_MASK){
        	return;
        }

		m_MouseModifiers = 0;

		HitInfo hitInfo = new HitInfo(e.getPoint(),this);
		// Bar.
		if(hitInfo.getHittedObject() == 1){			    
			// Bar hitted, make it active.
			if(hitInfo.getHittedBar().getIndex() != m_ActiveBarIndex){     
				// Change active bar and repaint bars.
				m_ActiveBarIndex = hitInfo.getHittedBar().getIndex();
				this.UpdateAll();
				
				OnBarClicked(hitInfo.getHittedBar());
            }
			else{
				this.repaint();
			}
			return;
		}
		// Item.
		if(hitInfo.getHittedObject() == 2){			
			// Item allow stuck.
			if(hitInfo.getHittedItem().getAllowStuck()){
				// Stuck the item.
				if(!hitInfo.getHittedItem().equals(m_StuckenItem)){
					Item oldItem = m_StuckenItem;
					m_StuckenItem = hitInfo.getHittedItem();
					
					OnItemClicked(hitInfo.getHittedItem());
					
					repaint();
				}
			}
			// Item isn't allow stuck, so this item is only clicked.
			else{
				OnItemClicked(hitInfo.getHittedItem());
				
				this.repaint();	
			}
		}

		// Process scroll buttons click.
		Bar activeBar = this.getActiveBar();

		// Up scroll button clicked.
		if(hitInfo.getHittedObject() == 3){
			activeBar.setFirstVisibleIndex(activeBar.getFirstVisibleIndex() - 1);
		
			UpdateAll();
			return;
		}
		// Down scroll button clicked.
		else if(hitInfo.getHittedObject() == 4){
			activeBar.setFirstVisibleIndex(activeBar.getFirstVisibleIndex() + 1);

			
			UpdateAll();  			
			return;
		}
	}
	
        
    public void mouseEntered(MouseEvent e)
    {
    	m_MousePos = e.getPoint();    	
    }
    

    public void mouseExited(MouseEvent e)
    {  
        // (0,0) lies outside every bar, item and scroll button (all start at x or y >= 1), so
        // nothing stays hot after the mouse leaves.
        m_MousePos = new Point(0,0);
        
        // Unhilite hitted obj.             
       this.DrawHittedObject(m_LastHitInfo);
       m_LastHitInfo = null;
       
    }
    
    
    /**
     * Scrolls active bar items on mouse wheel.
     * @param event
     */
    public void mouseWheelMoved(MouseWheelEvent event)
    {
		if(this.getActiveBar() != null){
			// Scroll up if not first item.
			if(event.getWheelRotation() < 0 && this.getActiveBar().getFirstVisibleIndex() > 0){
				this.getActiveBar().setFirstVisibleIndex(this.getActiveBar().getFirstVisibleIndex() - 1);

				this.UpdateAll();
			}
			// Scroll down if last item isn't visible.
			if(event.getWheelRotation() > 0 && !this.getActiveBar().getIsLastVisible()){
				this.getActiveBar().setFirstVisibleIndex(this.getActiveBar().getFirstVisibleIndex() + 1);
				
				this.UpdateAll();
			}
		}
    }
    
        
    public void mouseMoved(MouseEvent e)
    {        
    	m_MousePos = e.getPoint();
    	
    	// If control doesn't need recalculation draw info(m_NeedCalcDrawInfo == false),
    	// we can display hitted elements(item, bar, scroll button. Otherwise we should wait
    	// if coordinates will be valid, before we start paint something.
    	if(!m_NeedCalcDrawInfo){
			HitInfo hitInfo = new HitInfo(e.getPoint(),this);
			// Redraw only hitted changed object.
			if(!hitInfo.Compare(m_LastHitInfo)){
				DrawHittedObject(m_LastHitInfo);
				DrawHittedObject(hitInfo);

				m_LastHitInfo = hitInfo;
			}
		}
    }
    
    
    public void mouseClicked(MouseEvent e){}
    public void mouseDragged(MouseEvent e){}
    
	
	/**
	 * Recalculates outlookbar bars, items, .. bounds and repaints control.
	 */
	public void UpdateAll()
	{
		// The flag is set even while updates are suspended, so EndUpdate's call recalculates
		// everything changed in between.
		m_NeedCalcDrawInfo = true;

		// With bars present there is always an active bar afterwards. Setting it to null via
		// setActiveBar snaps back to bar 0.
		if(this.getBars().getCount() > 0 && m_ActiveBarIndex == -1){
			m_ActiveBarIndex = 0;           
		}

		// Suspend update is in process.
		if(m_BeginUpdate){
			return;
		}

		this.repaint();		
	}

	
	
	/**
	 * Suspends item-s, bar-s .. calculation, untill EndUpdate is called.
	 * Use this method if you want to add many items,bars,...
	 */
	public void BeginUpdate()
	{
		m_BeginUpdate = true;
	}

	
	/**
	 * Ends update suspension and calculate items, bars.. bounds. Repaints control.
	 */
	public void EndUpdate()
	{
		m_BeginUpdate = false;

		UpdateAll();
	}

	
	public HitInfo GetHittedObject()
	{
		return new HitInfo(m_MousePos,this);
	}
	
	
    /**
     * Image list of big images.
     */
	public ImageList getImageList()
	{
		return m_ImageList;
	}
	
	public void setImageList(ImageList value)
	{
		// Null is ignored, so an image list cannot be cleared.
		if(value == null){
			return;
		}
		m_ImageList = value;
		
		if(this.getBars().getCount() > 0){
			this.repaint();
		}
	}
	
	
	/**
	 * Image list of small icon images.
	 */
	public ImageList getImageListSmall()
	{
		return m_ImageListSmall;
	}
	
	public void setImageListSmall(ImageList value)
	{
		if(value == null){
			return;
		}
		m_ImageListSmall = value;
		
		if(this.getBars().getCount() > 0){
			this.repaint();
		}
	}	

	
	/**
	 * Gets bars collection.
	 */
	public Bars getBars()
	{
		return m_pBars;
	}

	
	/**
	 * Gets active bar.<br>
	 * <b>null</b> The outlook-bar has no active bar or it doesn't contains any bars.
	 */
	public Bar getActiveBar()
	{
		// -1 means no active bar.
		if(m_ActiveBarIndex > -1){
			return getBars().get(m_ActiveBarIndex);
		}
		else{
			return null;
		}
	}
	
	public void setActiveBar(Bar value)
	{
		if(value != null){
			m_ActiveBarIndex = value.getIndex();
			UpdateAll();
		}
		else{
			m_ActiveBarIndex = -1;
			UpdateAll();
		}
	}
	
		
	/**
	 * Gets Allow items may be stuckid.
	 */
	public boolean getAllowItemsStuck()
	{
		return m_AllowItemsStuck;
	}
	
	public void setAllowItemsStuck(boolean value)
	{
		if(m_AllowItemsStuck != value){
			m_AllowItemsStuck = value;
		}
	}
	
		
	/**
	 * Gets stucken item.
	 */
	public Item getStuckenItem()
	{
		return m_StuckenItem;
	}
	
	/**
	 * Sets stuckenItem item.
	 * Note : item must allow stuck to become stuckenItem.
	 * Otherwise <b>StuckenItem =  null</b>.
	 */
	public void setStuckenItem(Item value)
	{
		if(m_StuckenItem != value){
			m_StuckenItem = value;
			
			// The value is stored before the check. An item that does not allow stuck, or null,
			// leaves no stucken item. An accepted item also makes its bar active and fires
			// ItemClicked.
			if(m_StuckenItem != null && m_StuckenItem.getAllowStuck()){
				// Make items bar active.
				this.setActiveBar(m_StuckenItem.getBar());
				
				OnItemClicked(m_StuckenItem);
			}
			else{
				m_StuckenItem = null;
			}

			repaint();
		}
	}


	/**
	 * Gets up scroll button area rectangle. Returns empty area(0,0,0,0) if up scroll button isn't visible.
	 */
	public Rectangle getUpScrollBtnRect()
	{
		if(this.getIsUpScrollBtnVisible()){
            // Return scroll button rectangle.
            Rectangle upRect = new Rectangle(
            		(int)this.getActiveBar().getBarClientRect().getWidth() - 16,
            		(int)this.getActiveBar().getBarClientRect().getY() + 6,
            		14,
            		14
            );
            
            return upRect;
		}
		else{
		    return new Rectangle(0,0,0,0);
		}
	}
	
	
	/**
	 * Gets down scroll button area rectangle. Returns empty area(0,0,0,0) if down scroll button isn't visible.
	 */
	public Rectangle getDownScrollBtnRect()
	{
		if(this.getIsDownScrollBtnVisible()){
            // Return scroll button rectangle.
			Rectangle downRect = new Rectangle(
					(int)this.getActiveBar().getBarClientRect().getWidth() - 16,
					(int)this.getActiveBar().getBarClientRect().getY() + (int)this.getActiveBar().getBarClientRect().getHeight() - 19,
					14,
					14
			);
            
			return downRect;
        }
        else{
        	return new Rectangle(0,0,0,0);
        }
	}
	
	
	/**
	 *  Gets value indicating if up scroll button is visible or not.
	 */
	public boolean getIsUpScrollBtnVisible()
	{
		// Visible only when items are scrolled off the top.
		if(this.getActiveBar() != null && this.getActiveBar().getFirstVisibleIndex() > 0){
            return true;
		}
        else{
        	return false;
        }
	}

	
	/**
	 *  Gets value indicating if down scroll button is visible or not.
	 */
	public boolean getIsDownScrollBtnVisible()
	{
		if(this.getActiveBar() != null){
            return !this.getActiveBar().getIsLastVisible();
		}
        else{
        	return false;
        }
	}
	
	protected void OnViewStyleChaned()
	{
		// repaint is asynchronous, so the recalculation from UpdateAll runs after the items style
		// below has been applied.
		this.UpdateAll();

		// Update bars.
		for(Bar bar : this.getBars()){			
			bar.setItemsStyle(this.getViewStyle().getBarItemsStyle());
		}

		this.repaint();
	}
	
	
	protected void OnLanguageChanged()
	{
		// Bar and item text can change height with the language, so the layout is marked stale.
		m_NeedCalcDrawInfo = true;
		this.repaint();
	}
	
		
	// --- Event implementation -----------------------------------//
	// --- Event implementation -----------------------------------//
	// --- Event implementation -----------------------------------//
	
	/**
	 * Adds OutlookBar click listener.
	 * @param l
	 */
	public void addClickedListener(OutlookBarListener l)
	{
		m_pListners.add(OutlookBarListener.class,l);
	}
	
	
	/**
	 * Removes OutlookBar click listener.
	 * @param l
	 */
	public void removeClickedListener(OutlookBarListener l)
	{
		m_pListners.remove(OutlookBarListener.class,l);
	}
	
	
	protected void OnItemClicked(Item item)
	{
		// EventListenerList stores class/listener pairs in one array. The entry after each
		// OutlookBarListener.class slot is the listener itself.
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			if(listeners[i] == OutlookBarListener.class){
				((OutlookBarListener)listeners[i+1]).ItemClicked(this, item);
			}
		}
	}
	
	
	protected void OnBarClicked(Bar bar)
	{
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			if(listeners[i] == OutlookBarListener.class){
				((OutlookBarListener)listeners[i+1]).BarClicked(this, bar);
			}
		}
	}
}
