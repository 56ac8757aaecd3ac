/*
 * Lays out a row of toolbar items, draws each one according to hover, press and dropdown state,
 * and tells registered listeners when an item is clicked. paintComponent first runs Calculate to
 * assign every visible item its bounds, and the mouse hit test in getInMouseItem relies on those
 * bounds. The mouse handlers keep the hot item, the open menu, the mouse position and the button
 * modifiers in fields, and redraw single items at once through getGraphics. A press on the right
 * edge of an item that has a menu shows that menu and registers the toolbar as its listener;
 * ContextMenuClosed removes that registration.
 */
package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.event.EventListenerList;

/**
 * Toolbar control.
 */
public class WToolBar extends WControl implements WContextMenuListener 
{
    /**
     * Holds WToolBarListener entries, which RaiseToolbarItemPressed walks.
     */
    private EventListenerList m_pListners   = null;
    private ImageList         m_pImageList  = null;
	private WToolBarItems     m_pItems       = null;
	/**
	 * Item under the mouse, set by OnMouseMoved; it is kept while a menu is open so
	 * ContextMenuClosed can redraw it.
	 */
	private WToolBarItem      m_pHotItem    = null;
	private WContextMenu      m_pActiveMenu = null;
	/**
	 * The point (-1,-1) lies outside every item, because bounds start at x=1, so it means no
	 * hover.
	 */
	private Point             m_MousePos    = new Point(-1,-1);
	/**
	 * Modifiers of the last press, reset to 0 on release; equal to BUTTON1_MASK only for a plain
	 * left-button press.
	 */
	private int               m_MouseModifiers = 0;

	/**
	 * Default constructor.
	 */
	public WToolBar()
	{
		m_pItems = new WToolBarItems(this);
	    m_pListners = new EventListenerList();

		this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

		// ----- Event handlers setup --------------------------
		this.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				OnMousePressed(e);
			}
			public void mouseReleased(MouseEvent e){
				OnMouseReleased(e);
			}
			public void mouseExited(MouseEvent e){
				OnMouseExited(e);
			}
		});
		this.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e) {
				OnMouseMoved(e);
			}
		});
		// -----------------------------------------------------
	}


    public void Dispose()
	{
		super.Dispose();
	}


	public void paintComponent(java.awt.Graphics g1)
	{
		super.paintComponent(g1);
		
		Graphics2D g = (Graphics2D)g1;

		// Bounds must be set before hit testing, so getInMouseItem finds nothing until the first
		// paint.
		this.Calculate(g);

		for(WToolBarItem item : m_pItems.getVisibleItems()){
			boolean hot = item.getBounds().contains(m_MousePos);
			DrawItem(g,item,hot,m_MouseModifiers == MouseEvent.BUTTON1_MASK);
		}
	}

	private void DrawItem(Graphics2D g,WToolBarItem item,boolean hot,boolean pressed)
	{
		// Draw button item.
		if(!item.getSeparator()){
			// Menu is dropped down.
			if((item.getMenu() != null) && item.getMenu() == m_pActiveMenu){
				g.setColor(this.getViewStyle().getButtonHotColor());
				g.fill(item.getBounds());
				g.setColor(this.getViewStyle().getBorderColor());
				// Bounds start at y=1 and are as tall as the control, so height - 2 ends the
				// border on the last visible row.
				g.drawRect(item.getBounds().x,item.getBounds().y,item.getBounds().width - 1,item.getBounds().height - 2);
			}
			// Button is enabled and hot.
			else if(item.getEnabled() && hot){
				if(pressed){
					g.setColor(this.getViewStyle().getButtonPressedColor());
					g.fill(item.getBounds());
				}
				else{
					g.setColor(this.getViewStyle().getButtonHotColor());
					g.fill(item.getBounds());
				}
				g.setColor(this.getViewStyle().getBorderHotColor());
				g.drawRect(item.getBounds().x,item.getBounds().y,item.getBounds().width - 1,item.getBounds().height - 2);
				
				if(item.getMenu() != null){
					// The divider sits 13 px from the right edge and marks the dropdown zone that
					// OnMousePressed tests with maxX - 12.
					g.drawLine((int)item.getBounds().getMaxX() - 13,1,(int)item.getBounds().getMaxX() - 13,item.getBounds().height);
				}
			}
			else{
				// Just clear background.
				g.setColor(this.getViewStyle().getFormColor());
				g.fill(item.getBounds());
			}

			// Draw item image.
			if(this.getImageList() != null && item.getImageIndex() > -1 && (item.getImageIndex() < this.getImageList().getCount())){
				Image image = this.getImageList().get(item.getImageIndex());
				if(!this.isEnabled() || !item.getEnabled()){
					// The image is grayed when either the toolbar or the item is disabled.
					image = Paint.CreateGrayedImage(this,image);
				}
				g.drawImage(image,item.getBounds().x + 3,item.getBounds().y + 2,16,16,this);
			}

			// Draw dropdown arrow
			if(item.getMenu() != null){
				if(this.isEnabled() && item.getEnabled()){
					g.setColor(Color.BLACK);
				}
				else{
					g.setColor(Color.GRAY);
				}
				Paint.DrawTriangle(g,new Rectangle((int)item.getBounds().getMaxX() - 10,10,7,4),2);
			}
		}
		// Draw separator
		else{
			g.setColor(this.getViewStyle().getFormColor());
			g.fill(item.getBounds());

			g.setColor(this.getViewStyle().getBorderColor());
			g.drawLine(item.getBounds().x + 2,2,item.getBounds().x + 2,item.getBounds().height - 4);
		}
	}

	private void DrawItem(WToolBarItem item,boolean hot,boolean pressed)
	{
		// Draws at once, outside the paint cycle; the Graphics obtained here is disposed in
		// finally.
		Graphics g = this.getGraphics();
		try{
			DrawItem((Graphics2D)g,item,hot,pressed);
		}
		finally{
			g.dispose();
		}
	}

	private void OnMousePressed(MouseEvent e)
	{
		// Modifiers are recorded even when the toolbar is disabled, so hover drawing stays
		// consistent.
		m_MouseModifiers = e.getModifiers();
		if(!this.isEnabled()){
			return;
		}

		if(m_pHotItem != null && m_pHotItem.getEnabled() && !m_pHotItem.getSeparator()){
			// Hide old menu, if any.
			if(m_pActiveMenu != null){
				m_pActiveMenu.Hide();
				m_pActiveMenu = null;
			}

			// User pressed menu arrow.
			if(m_pHotItem.getMenu() != null && e.getX() > (m_pHotItem.getBounds().getMaxX() - 12)){
				// Example: a menu item at x=24 has width 35, so maxX is 59, and a press at x
				// greater than 47 opens its menu.
				m_pActiveMenu = m_pHotItem.getMenu();
				m_pActiveMenu.addContextMenuListener(this);
				// The menu opens in screen coordinates, just below the toolbar and aligned with
				// the item's left edge.
				m_pActiveMenu.Show(this.getLocationOnScreen().x + m_pHotItem.getBounds().x,this.getLocationOnScreen().y + this.getHeight());
			}

			// Draw pressed
			DrawItem(m_pHotItem,true,true);
		}
	}

	private void OnMouseReleased(MouseEvent e)
	{
		m_MouseModifiers = 0;
		if(!this.isEnabled()){
			return;
		}

		if(m_pHotItem != null && m_pHotItem.getEnabled() && !m_pHotItem.getSeparator()){
			// Draw not pressed
			DrawItem(m_pHotItem,m_pHotItem.getBounds().contains(m_MousePos),m_MouseModifiers == MouseEvent.BUTTON1_MASK);
		
			// User pressed button part, not menu arrow, or item has no menu.
			if(m_pHotItem.getMenu() == null || e.getX() < (m_pHotItem.getBounds().getMaxX() - 12)){
				// A release on the button part fires the click, and so does any release on an item
				// without a menu.
				RaiseToolbarItemPressed(m_pHotItem);
			}
		}
	}

	private void OnMouseExited(MouseEvent e)
	{
		if(!this.isEnabled()){
			return;
		}

		m_MousePos = new Point(-1,-1);

		// No active menu, clear hot item.
		if(m_pActiveMenu == null && m_pHotItem != null && this.getGraphics() != null){
			// Draw unselected mode
			DrawItem((Graphics2D)this.getGraphics(),m_pHotItem,false,false);

			// Cleared only when no menu is open; otherwise the hot item stays so it can be redrawn
			// when the menu closes.
			m_pHotItem = null;
		}
	}

	public void OnMouseMoved(MouseEvent e)
	{
		if(!this.isEnabled()){
			return;
		}

		m_MousePos = e.getPoint();
		WToolBarItem inMouseItem = this.getInMouseItem();

		// Mouse hots new item.
		if(inMouseItem != m_pHotItem){
            // Hide old menu, if any.
            if(m_pActiveMenu != null){
                // Moving to another item closes any open dropdown first.
                m_pActiveMenu.Hide();
                m_pActiveMenu = null;
            }
        
            // Show tooltip for new item.
			if(inMouseItem != null && inMouseItem.getToolTipText().length() > 0){
				// Only a non-empty tooltip text is shown; otherwise the tooltip is removed.
				this.setToolTipText(inMouseItem.getToolTipText());
			}
			else{
				this.setToolTipText(null);
			}

			// Old item.
			if(m_pHotItem != null){
				// Draw unselected mode
				DrawItem(m_pHotItem,false,false);
			}

			// New item.
			if(inMouseItem != null && !inMouseItem.getSeparator()){
				// Draw selected mode
				DrawItem(inMouseItem,true,m_MouseModifiers == MouseEvent.BUTTON1_MASK);
			}

			// The new hot item may be null or a separator, and both are skipped by the press and
			// release handlers.
			m_pHotItem = inMouseItem;
		}
	}
	
    /**
	 * Is called when context menu has closed.
	 */
	public void ContextMenuClosed()
	{
		// Undoes the registration made in OnMousePressed, so a later close of the same menu is not
		// reported here.
		if(m_pActiveMenu != null){
            m_pActiveMenu.removeContextMenuListener(this);
        }
        m_pActiveMenu = null;

		if(m_pHotItem != null){
			boolean hot = m_pHotItem.getBounds().contains(m_MousePos);

			// Draw hot or unselected mode
			DrawItem(m_pHotItem,hot,m_MouseModifiers == MouseEvent.BUTTON1_MASK);
		
			// If the mouse left the item while the menu was open, the item is cleared so the next
			// move redraws from scratch.
			if(!hot){
				m_pHotItem = null;
			}
		}
	}

	public void MenuItemSelected(WMenuItem item)
	{

	}
	
	/**
	 * Is called when system language changes.
	 */
	protected void OnLanguageChanged()
	{
		this.repaint();
	}

	private void Calculate(Graphics2D g)
	{
		// Worked layout: a button at x=1 with width 22 moves x to 24, and a menu item at 24 with
		// width 35 moves x to 24+34+1=59; a separator there is 6 wide.
		int x = 1;
		for(WToolBarItem item : m_pItems.getVisibleItems()){
			if(item.getSeparator()){
				item.setBounds(new Rectangle(x,1,6,this.getHeight()));
				x += 6;
			}
			else if(item.getMenu() != null){
				item.setBounds(new Rectangle(x,1,35,this.getHeight()));
				x += 34;
			}
			else{
				item.setBounds(new Rectangle(x,1,22,this.getHeight()));
				x += 22;
			}

			x += 1;
		}
	}

	private WToolBarItem getInMouseItem()
	{
		for(WToolBarItem item : m_pItems.getVisibleItems()){
			// Items without bounds, before the first paint, are skipped, and the first item that
			// contains the point wins.
			if(item.getBounds() != null){
				if(item.getBounds().contains(m_MousePos)){
					return item;
				}
			}
		}

		return null;
	}


	/**
	 * Gets control imagelist.
	 */
	public ImageList getImageList()
	{
		return m_pImageList;
	}

	/**
	 * Sets control imagelist.
	 */
	public void setImageList(ImageList value)
	{
		// A null value is ignored, so an image list once set can't be cleared here.
		if(value != null){
			m_pImageList = value;
		}
	}

	/**
	 * Gets control items.
	 */
	public WToolBarItems getItems()
	{
		return m_pItems;
	}

	/**
	 * Adds the specified event listener to receive toolbar events.
	 */
	public void addToolBarListener(WToolBarListener l)
	{
		m_pListners.add(WToolBarListener.class,l);
	}

	/**
	 * Removes the specified event listener so it no longer receives toolbar events.
	 */
	public void removeToolBarListener(WToolBarListener l)
	{
		m_pListners.remove(WToolBarListener.class,l);
	}
	
	/**
	 * Raises <b>ToolBarItemPressed</b> event.
	 */
	protected void RaiseToolbarItemPressed(WToolBarItem item)
	{
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			// EventListenerList stores class and listener pairs side by side, so entry i+1 is the
			// listener registered under the class at i.
			if(listeners[i] == WToolBarListener.class){
				((WToolBarListener)listeners[i + 1]).ToolBarItemClicked(item);
			}
		}
	}
}
