package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.event.EventListenerList;

/// <summary>
/// Represents tab bar with scroll buttons.
/// </summary>
public class WTabBar extends WControl
{
	private EventListenerList m_pListners     = null;
	private WTabBarItems       m_pTabs            = null;
	private WTabBarItem        m_pSelectedTab     = null;
	/**
	 * Index of the first tab that is laid out. Tabs before it are scrolled out to the left and get
	 * empty bounds at (-1,-1).
	 */
	private int                m_FVisibleTabIndex = 0;
	private ImageList          m_ImageList        = null;
	private Object             m_ActiveObj        = null;
	/**
	 * Last position seen by mouseMoved. Clicks are hit-tested against this, not against the
	 * click's own point.
	 */
	private Point              m_MousePos         = new Point(0,0);

    /// <summary>
    /// Default consturctor.
    /// </summary>
	public WTabBar()
	{
		m_pTabs = new WTabBarItems(this);
		
		m_pListners = new EventListenerList();
		
		setMinimumSize(new Dimension(50,22));
		
		addMouseListener(new MouseAdapter()
		{
            public void mousePressed(MouseEvent e)
			{
				OnMousePressed(e);
			}

            public void mouseReleased(MouseEvent e)
			{
				OnMouseReleased(e);
			}

            public void mouseExited(MouseEvent e)
			{
				OnMouseExited(e);
			}
		}
		);
		addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				OnMouseMoved(e);
			}						
		}
		);
	}
	
    /// <summary>
    /// UI paint.
    /// </summary>
    /// <param name="g"></param>
    public void paintComponent(Graphics g)            
    {
    	// Layout must run first: drawing, hit-testing and the button enabled states all read the
    	// tab bounds it sets. Buttons are drawn last so they cover any tab running under the
    	// strip.
    	CalcDrawInfo((Graphics2D)g);
        DrawTabs((Graphics2D)g);
        DrawButtons((Graphics2D)g);
    }

	private void DrawTabs(Graphics2D g)
	{
		// Paint background
        Rectangle clientRect = new Rectangle(0,0,getSize().width,getSize().height);
        g.setColor(ViewStyle.GetColorFromRgb(247,243,233));
        g.fill(clientRect);
        g.setColor(Color.BLACK);
        g.drawRect(0,0,getWidth() - 1,getHeight() - 2);

        // Save previous clip rectangle
        Shape prevClip = g.getClip();

        // Set clip for tabs paint area
        g.setClip(new Rectangle(0,0,getWidth() - (int)getBtnsRect().getWidth(),getHeight()));

        for(WTabBarItem tab : getTabs().getVisibleItems())
		{
			// A tab counts as hot only if the mouse is over it and not over the button strip,
			// which the clip above already hides.
			boolean hot = tab.getBounds().contains(m_MousePos) && !getBtnsRect().contains(m_MousePos);
										
			// If tab area if on the tabs paint area
            if(tab.getBounds().x > -1 && prevClip.getBounds().intersects(tab.getBounds()))
			{
				// Only reached for laid-out tabs (scrolled-out ones have x -1) that overlap the
				// previous clip.
				DrawTab(g,tab,hot,tab.equals(m_pSelectedTab));
			}
		}

        // Restore previous clip area.
        g.setClip(prevClip);
	}
	
	/// <summary>
    /// Draws specified tab-page to the specified graphics surface.
    /// </summary>
	/// <param name="g">Graphics surface where to draw tabpage.</param>>
	/// <param name="tab">Tabpage to draw.</param>
	/// <param name="hot">Specifies if mouse is over the tab.</param>
	/// <param name="selected">Specifies if tab is selected.</param>
    private void DrawTab(Graphics2D g,WTabBarItem tab,boolean hot,boolean selected)
    {   
		// Draw tab area
		if(selected)
		{
            g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
            // The selected fill is shifted one pixel left and starts 3 pixels below the tab top,
            // under the bar's top border.
            g.fill(new Rectangle(tab.getBounds().x - 1,tab.getBounds().y + 3,tab.getBounds().width,tab.getBounds().height - 3));
		}

		// Draw tab text
		if(hot)
		{
			// Hover wins over selection: a hovered tab is blue, or red when disabled.
			if(tab.getEnabled())
			{
				g.setColor(Color.BLUE);
			}
			else
			{
				g.setColor(Color.RED);
			}
		}
		else if(selected)
		{
			g.setColor(Color.BLACK);
		}
		else
		{
			g.setColor(Color.GRAY);
		}
		Paint.DrawText(g,getFont(),tab.getText(),tab.getTextRect(),2);
		
		// Draw tab right splitter.
		if(selected)
		{
			g.setColor(Color.BLACK);
            // The selected tab's splitter runs nearly full height (to height-3); the others stop
            // at height-6.
            g.drawLine((int)tab.getBounds().getMaxX() - 1,4,(int)tab.getBounds().getMaxX() - 1,getHeight() - 3);
		}
		else
		{
            g.setColor(Color.GRAY);
            g.drawLine((int)tab.getBounds().getMaxX() - 1,4,(int)tab.getBounds().getMaxX() - 1,getHeight() - 6);
		}

		// Draw tab image
		if(m_ImageList != null && tab.getImageIndex() > -1 && tab.getImageIndex() < m_ImageList.getCount())
		{
			// Only reached when an image list is set and the index lies within 0..count-1.
			if(tab.getEnabled())
			{
                g.drawImage(m_ImageList.get(tab.getImageIndex()),tab.getImageRect().x,tab.getImageRect().y,this);
			}
			else
			{
                g.drawImage(Paint.CreateGrayedImage(this,m_ImageList.get(tab.getImageIndex())),tab.getImageRect().x,tab.getImageRect().y,this);
			}
		}
    }

    /// <summary>
    /// Calculates arrow button arrow(triangle) rectangle.
    /// </summary>
    /// <param name="rect">Arrow button rectangle.</param>
    /// <returns></returns>
    private Rectangle GetArrowRect(Rectangle rect)
	{
		// Example: a 16x16 button gives a 5x9 arrow at offset (5,3), since 11/2 and 7/2 round
		// down.
		int w = rect.width - 11;
		int h = rect.height - 7;
		int x = rect.x + (rect.width - w) / 2;
		int y = rect.y + (rect.height - h) / 2;
		return new Rectangle(x,y,w,h);
	}

	/// <summary>
    /// Paints right side buttons.
    /// </summary>
    /// <param name="g"></param>
	private void DrawButtons(Graphics2D g)
    {
		g.setColor(ViewStyle.GetColorFromRgb(212,208,200));
		// The strip fill starts one pixel above the button rect and is one pixel taller.
		g.fillRect(getBtnsRect().x,getBtnsRect().y - 1,getBtnsRect().width,getBtnsRect().height + 1);
				
		Rectangle rect = null;
		// Draw FirstButton
		g.setColor(Color.BLACK);
		if(!getIsFirstBtnEnabled())
		{
			g.setColor(Color.GRAY);
		}
		rect = GetArrowRect(getFirstBtnRect());
		Paint.DrawTriangle(g,rect,3);
		// First and Prev both draw direction 3. This bar two pixels left of the arrow is what
		// tells First apart.
		g.drawLine(rect.x - 2,rect.y,rect.x - 2,(int)rect.getMaxY() - 1);
		// Draw PrevButton			
		g.setColor(Color.BLACK);
		if(!getIsPrevBtnEnabled())
		{
			g.setColor(Color.GRAY);
		}
		rect = GetArrowRect(getPrevBtnRect());
		Paint.DrawTriangle(g,rect,3);
		// Draw NextButton
		g.setColor(Color.BLACK);
		if(!getIsNextBtnEnabled())
			g.setColor(Color.GRAY);
		rect = GetArrowRect(getNextBtnRect());
		Paint.DrawTriangle(g,rect,4);
		// Draw LastButton				
		g.setColor(Color.BLACK);
		if(!getIsLastBtnEnabled())
			g.setColor(Color.GRAY);
		rect = GetArrowRect(getLastBtnRect());
		Paint.DrawTriangle(g,rect,4);
		// Next and Last both draw direction 4. This bar right of the arrow marks Last.
		g.drawLine((int)rect.getMaxX() + 1,rect.y,(int)rect.getMaxX() + 1,(int)rect.getMaxY() - 1);

				
		// Draw button splitterss and mouse in/out efects
		// Splitters drawn (first|prev|next|last)
		// First button
		if(getFirstBtnRect().contains(m_MousePos))
		{
			// Hover look: white top and left edges with a gray right edge give a raised button.
			g.setColor(Color.WHITE);
			g.drawLine(getFirstBtnRect().x - 1,1,getFirstBtnRect().x - 1,getHeight() - 4);
			g.drawLine(getFirstBtnRect().x - 1,1,(int)getFirstBtnRect().getMaxX() - 1,1);
			g.setColor(Color.GRAY);
			g.drawLine((int)getFirstBtnRect().getMaxX() - 1,1,(int)getFirstBtnRect().getMaxX() - 1,getHeight() - 4);
		}
						
		// Prev button
		if(getPrevBtnRect().contains(m_MousePos))
		{
			g.setColor(Color.WHITE);
			g.drawLine(getPrevBtnRect().x - 1,1,getPrevBtnRect().x - 1,getHeight() - 4);
			g.drawLine(getPrevBtnRect().x - 1,1,(int)getPrevBtnRect().getMaxX() - 1,1);
			g.setColor(Color.GRAY);
			g.drawLine((int)getPrevBtnRect().getMaxX() - 1,1,(int)getPrevBtnRect().getMaxX() - 1,getHeight() - 4);
		}
				
		// Next button
		if(getNextBtnRect().contains(m_MousePos))
		{
			g.setColor(Color.WHITE);
			g.drawLine(getNextBtnRect().x - 1,1,getNextBtnRect().x - 1,getHeight() - 4);
			g.drawLine(getNextBtnRect().x - 1,1,(int)getNextBtnRect().getMaxX() - 1,1);
			g.setColor(Color.GRAY);
			g.drawLine((int)getNextBtnRect().getMaxX() - 1,1,(int)getNextBtnRect().getMaxX() - 1,getHeight() - 4);
		}
				
		// Last button
		if(getLastBtnRect().contains(m_MousePos))
		{
			g.setColor(Color.WHITE);
			g.drawLine(getLastBtnRect().x - 1,1,getLastBtnRect().x - 1,getHeight() - 4);
			g.drawLine(getLastBtnRect().x - 1,1,(int)getLastBtnRect().getMaxX() - 1,1);
			g.setColor(Color.GRAY);
			g.drawLine((int)getLastBtnRect().getMaxX() - 1,1,(int)getLastBtnRect().getMaxX() - 1,getHeight() - 4);
		}
	}

	private void CalcDrawInfo(Graphics2D g)
	{   
		// Layout starts 5 px from the left. Example: two laid-out tabs 70 and 50 wide occupy x
		// 5..75 and 75..125.
		int tRight = 5;		
		for(int i=0;i<m_pTabs.getCount();i++)
		{
			WTabBarItem tab = getTabs().get(i);
			if(i >= m_FVisibleTabIndex)
			{
				// Adds 10 px padding to the text and image width.
				int width = CalcTabWidth(g,tab) + 10;
                tab.setBounds(new Rectangle(tRight,1,width,getHeight() - 1));
				tRight += width;
			}
			else
			{
                // x -1 fails the draw check and a zero-size rect contains no point, so the tab is
                // neither drawn nor clickable.
                tab.setBounds(new Rectangle(-1,-1,0,0));
			}
		}
	}

	
	/// <summary>
    /// Calculates specified tab width.
    /// </summary>
    /// <param name="g">Graphics surface where to draw.</param>
    /// <param name="tab">Tabpage which width to calculate.</param>
    /// <returns>Returns calculated width for specified tab.</returns>
    private int CalcTabWidth(Graphics2D g,WTabBarItem tab)
	{
		int width = Paint.CalcTextWidth(g,getFont(),tab.getText());

		// Tab has image
		if(tab.getImageIndex() > -1)
		{
			// An image adds 20 px. Example: text 40 wide with an image gives 60, laid out as 70
			// with padding.
			width += 20;
		}
		return width;
	}

    /// <summary>
    /// Is called when language changed.
    /// </summary>
    protected void OnLanguageChanged()
	{
		// Texts are read again on paint, so a repaint is enough.
		repaint();
	}
	
    private void OnMousePressed(MouseEvent e)
	{

	}
		
	private void OnMouseReleased(MouseEvent e)
	{
		// If mouse on buttons area
		if(getBtnsRect().contains(m_MousePos))
		{
			// Mouse in First button
			if(getIsFirstBtnEnabled() && getFirstBtnRect().contains(m_MousePos))
			{
				// Button states come from the layout of the last paint. A click in the strip never
				// reaches tab selection because of the return below.
				m_FVisibleTabIndex = 0;
			}
			// Mouse in Prev button
			if(getIsPrevBtnEnabled() && getPrevBtnRect().contains(m_MousePos))
			{
				m_FVisibleTabIndex--;
			}
			// Mouse in Next button
			if(getIsNextBtnEnabled() && getNextBtnRect().contains(m_MousePos))
			{
				m_FVisibleTabIndex++;
			}
			// Mouse in Last button
			if(getIsLastBtnEnabled() && getLastBtnRect().contains(m_MousePos))
			{   
				// Advances the first visible index at most to the last tab, so the last tab stays
				// laid out.
				MakeTabVisible(getTabs().get(getTabs().getCount() - 1));
			}

			// Layout for the new index is computed on this repaint.
			repaint();
			return;
		}

		// Find tab where mouse pos in
		for(int i=0;i<m_pTabs.getCount();i++)
		{
			WTabBarItem tab = getTabs().get(i);
			// Disabled tabs and the already selected tab are ignored; the first match wins.
			if(tab.getBounds().contains(m_MousePos) && tab.getEnabled() && !tab.equals(getSelectedTab()))
			{
				setSelectedTab(tab);
				MakeTabVisible(tab);
				break;
			}
		}
	}

	private void OnMouseExited(MouseEvent e)
	{
		// (-1,-1) lies outside every tab and button rect, so no hover effect is drawn.
		m_MousePos  = new Point(-1,-1);
		m_ActiveObj = null;
		repaint();
	}
	
    /// <summary>
    /// When mouse moves ower tabcontrol.
    /// This is used to show mouse in/out efect.
    /// </summary>
    /// <param name="e"></param>
    public void OnMouseMoved(MouseEvent e)
	{
		m_MousePos = e.getPoint();
        // Stays empty when the mouse is over the strip but between buttons.
        Object activeItem = "";


		if(getBtnsRect().contains(m_MousePos))
		{
			// Overed first button
			if(getFirstBtnRect().contains(m_MousePos))
			{
				activeItem = "FirstButton";
			}
			// Overed prev button
			if(getPrevBtnRect().contains(m_MousePos))
			{
				activeItem = "PrevButton";
			}
			// Overed next button
			if(getNextBtnRect().contains(m_MousePos))
			{
				activeItem = "NextButton";
			}
			// Overed last button
			if(getLastBtnRect().contains(m_MousePos))
			{
				activeItem = "LastButton";
			}
		}
		else 
		{
            WTabBarItem t = GetMouseTab();
			if(t != null)
			{
				activeItem = t;
			}
			else
			{
				activeItem = "tabcontrol";
			}
		}

		// Reference comparison: string literals are interned and each tab is its own object, so a
		// repaint happens only when the hovered item changes.
		if(activeItem != m_ActiveObj)
		{
			m_ActiveObj = activeItem;
			repaint();
		}
	}

    /// <summary>
    /// Returns the tab where mouse is.
    /// </summary>
    /// <returns>Returns null if no tab below mouse.</returns>
    private WTabBarItem GetMouseTab()
	{
        for(WTabBarItem tab : getTabs().getVisibleItems())
		{
			if(tab.getBounds().contains(m_MousePos))
			{
                return tab;
			}
		}
        return null;
	}

	
    /// <summary>
    /// Makes spacified tab visiable and double clickable.
    /// </summary>
    /// <param name="tab"></param>
	public void MakeTabVisible(WTabBarItem tab)
	{	
		// The tab is either scrolled out to the left (x -1) or reaches into the button strip.
		if(tab.getBounds().x < 0 || tab.getBounds().getMaxX() > getBtnsRect().x)
		{
			Graphics2D g = (Graphics2D)getGraphics();
			try
			{
				if(tab.getBounds().x < 0)
				{
					// Scrolls back left one tab at a time until the tab is laid out again.
					while(m_FVisibleTabIndex > 0 && tab.getBounds().x < 0)
					{
						m_FVisibleTabIndex--;
						CalcDrawInfo(g);
					}
				}
				else
				{
					// Scrolls one tab at a time until the tab ends left of the strip or the last tab
					// becomes the first visible one.
					while(m_FVisibleTabIndex < getTabs().getCount() - 1)
					{
						m_FVisibleTabIndex++;
						// Layout is redone here rather than at paint, because the loop tests the new
						// bounds.
						CalcDrawInfo(g);
						if(tab.getBounds().getMaxX() < getBtnsRect().x)
						{
							break;
						}
					}
				}
			}
			finally
			{
				if(g != null)
				{
					g.dispose();
				}
			}
			repaint();
		}
	}
	
    // <summary>
    // Selectes first tab.
    // </summary>
	public void SelectFirstTab()
	{
		if(getTabs().getCount() > 0)
		{
			setSelectedTab(getTabs().get(0));
		}
	}


    // <summary>
    // Gets tabs.
    // </summary>
	public WTabBarItems getTabs(){
		return m_pTabs;
	}

	
	public WTabBarItem getSelectedTab() {
		return m_pSelectedTab;
	}

    public void setSelectedTab(WTabBarItem s){
        if(m_pSelectedTab != s){
        	// Listeners run before the field changes, so inside the callback getSelectedTab still
        	// returns the old tab.
        	OnSelectedTabChanged(s,m_pSelectedTab);
	        m_pSelectedTab = s;
			repaint();
		}
	}
	

	// <summary>
	// Gets or sets imagelist used by this tabcontrol.
	// </summary>
	public ImageList getImageList()
	{
		return m_ImageList;
	}

	public void setImageList(ImageList s)
	{
		if(m_ImageList != s)
		{
			m_ImageList = s;
			repaint();
		}
	}
		
	private Rectangle getBtnsRect()
	{
		// A 68 px strip on the right holds four 16 px buttons. Example: width 300 gives strip x
		// 232 and buttons at 233, 249, 266 and 283.
		return new Rectangle(getWidth() - 68,2,67,getHeight() - 4);
	}
	
	private Rectangle getFirstBtnRect()
	{
		return new Rectangle(getWidth() - 67,5,16,16);
	}
	
	private Rectangle getPrevBtnRect()
	{
		return new Rectangle(getWidth() - 51,5,16,16);
	}
	
	private Rectangle getNextBtnRect()
	{
		return new Rectangle(getWidth() - 34,5,16,16);
	}
	
	private Rectangle getLastBtnRect()
	{
		return new Rectangle(getWidth() - 17,5,16,16);
	}
	
	private boolean getIsFirstBtnEnabled()
	{
		if(m_pTabs.getCount() > 0)
		{
			WTabBarItem t = getTabs().get(0);
            // Enabled once tab 0 is scrolled out (x -1). A laid-out first tab sits at x 5.
            if (t.getBounds().x < 1)
                return true;
		}
		return false;
	}
	
	private boolean getIsPrevBtnEnabled()
	{
		if(m_pTabs.getCount() > 0)
		{
			WTabBarItem t = getTabs().get(0);
            // A laid-out tab 0 sits at x 5, so this follows m_FVisibleTabIndex > 0.
            if (t.getBounds().x > 5 || m_FVisibleTabIndex > 0)
                return true;
		}
		return false;
	}
	
	private boolean getIsNextBtnEnabled()
	{
		if(m_pTabs.getCount() > 0)
		{
			WTabBarItem t = getTabs().get(getTabs().getCount() - 1);
            // Next and Last share this test: the last tab's right edge reaches past the strip's
            // left edge.
            if (t.getBounds().getMaxX() > getBtnsRect().x)
                return true;
		}
		return false;
	}
	
	private boolean getIsLastBtnEnabled()
	{
		if(m_pTabs.getCount() > 0)
		{
			WTabBarItem t = getTabs().get(getTabs().getCount() - 1);
            if (t.getBounds().getMaxX() > getBtnsRect().x)
                return true;
		}
		return false;
	}
	
    

	public void addTabChangedListener(WTabListener l)
	{		
		m_pListners.add(WTabListener.class, l);
	}
	
	public void removeTabChangedListener(WTabListener l)
	{		
		m_pListners.remove(WTabListener.class, l);
	}
		
	protected void OnSelectedTabChanged(WTabBarItem newTab,WTabBarItem oldTab)
	{	  
		Object[] listeners = m_pListners.getListenerList();
		// The array holds class/listener pairs, so listeners are called in registration order.
		for(int i=0;i<listeners.length;i++)
		{
            if (listeners[i] == WTabListener.class)
			{            	
                ((WTabListener)listeners[i + 1]).TabChanged(this,newTab,oldTab);		
          }          
	  }
   }
}
