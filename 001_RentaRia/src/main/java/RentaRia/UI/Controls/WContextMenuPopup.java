/*
 * Shows a context menu's items in an unfocusable window and turns mouse movement and clicks into
 * highlighting, submenus and selection. Show places an empty window, makes it visible, then
 * measures the item texts to size it. Each paint stacks the items from y=2, 22 px per item and 4
 * px per separator, and stores each item's bounds. Mouse hit-testing reads those stored bounds.
 * The mouse position, the hot item and the open submenu are shared by painting and the mouse
 * handlers. A release on an enabled leaf item hides this popup and every parent menu, reports the
 * item to the owning WContextMenu, and Hide then tells the owner the menu closed.
 */
package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Context menu popup.
 */
public class WContextMenuPopup extends JWindow implements HierarchyBoundsListener
{
	private ViewStyle                m_ViewStyle      = null;
	private WContextMenu             m_pOwner         = null;
	private Component                m_pParent        = null;
	private ArrayList<WMenuItem> m_pItems         = null;
	/**
	 * Item under the mouse, or null. It may be a separator or a disabled item, so every user of it
	 * checks both.
	 */
	private WMenuItem            m_pHotItem       = null;
	/**
	 * Submenu opened from the hot item. While it is set, paint keeps the hot item highlighted and
	 * OnMouseExited keeps the hot item.
	 */
	private WContextMenu         m_pActiveSubMenu = null;
	/**
	 * Last mouse point in window coordinates. (-1,-1) matches no item, because item bounds start
	 * at x=1, y=2.
	 */
	private Point                    m_MousePos       = new Point(-1,-1);
	
	
	/**
	 *	Default constructor.
	 * @param owner  owner menu.
	 * @param parent parent component.
	 */
	public WContextMenuPopup(WContextMenu owner,Component parent,ArrayList<WMenuItem> menuItems,ImageList imageList)
	{
		super(SwingUtilities.getWindowAncestor(parent));
		
		m_pOwner = owner;
		m_pParent = parent;
		// Moving or resizing any ancestor of the parent closes the popup through ancestorMoved and
		// ancestorResized.
		m_pParent.addHierarchyBoundsListener(this);
		// The list is kept by reference, and paint writes bounds into these same item objects.
		m_pItems = menuItems;
			
		m_ViewStyle = new ViewStyle();

		this.setFocusable(false);
	
		// Add events handling
		addMouseListener(new MouseAdapter() 
			{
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
	
	
	/**
	 * Besides drawing, this lays out the items: getInMouseItem finds nothing until a paint has set
	 * the bounds.
	 */
	public void paint(Graphics g)
	{	
		// Create buffer
		Image imageBuffer = createImage(getWidth(),getHeight());	
		Graphics2D gBuffer = (Graphics2D)imageBuffer.getGraphics();
		
		gBuffer.setColor(Color.WHITE);
		gBuffer.fill(new Rectangle(0,0,this.getWidth(),this.getHeight()));

		// Paint left panel
		gBuffer.setColor(ViewStyle.GetColorFromRgb(220,212,198));
		gBuffer.fill(new Rectangle(0,2,24,(this.getHeight() - 4)));
		
		// Paint items
		int height = 2;
		Iterator it = m_pItems.iterator();
		while(it.hasNext()){
			WMenuItem item = (WMenuItem)it.next();	
	
			// Separator
			if(item.getSeparator()){
				// Example: the first item spans y 2 to 23, a separator after it spans 24 to 27,
				// and the next item starts at 28.
				item.setBounds(new Rectangle(1,height,this.getWidth() - 1,4));
				height += 4;
			}
			// Item
			else{
				item.setBounds(new Rectangle(1,height,this.getWidth() - 1,22));	
				height += 22;
			}

			// Draw item
			boolean hot = item.getBounds().contains(m_MousePos) || (item == m_pHotItem && m_pActiveSubMenu != null);
			DrawItem(gBuffer,item,hot);
		}
		
		// Paint border
		gBuffer.setColor(m_ViewStyle.getBorderColor());
		gBuffer.draw(new Rectangle(0,0,getWidth() - 1,getHeight() - 1));	

		gBuffer.dispose();
	
		// Show buffer
		g.drawImage(imageBuffer,0,0,this);
	}
	
	
	/**
	 * Draws specified item.
	 * @param g      graphics.
	 * @param item   item to draw.
	 * @param isHot  if item is hot.
	 */
	private void DrawItem(Graphics2D g,WMenuItem item,boolean isHot)
	{
		// Fill selected item, if selected
		if(isHot && item.getEnabled()){
			g.setColor(m_ViewStyle.getButtonHotColor());
		}
		else{
			g.setColor(Color.WHITE);
		}
		g.fillRect(item.getBounds().x + 1,item.getBounds().y,(item.getBounds().width - 3),item.getBounds().height);		
		
		// Draw item data
		if(item.getSeparator()){
			// Paint left color
			g.setColor(ViewStyle.GetColorFromRgb(220,212,198));
			g.fill(new Rectangle(item.getBounds().x,item.getBounds().y,23,item.getBounds().height));
			
			// Paint separator line			
			g.setColor(m_ViewStyle.getBorderColor());
			g.drawLine(28,item.getBounds().y + 1,(int)item.getBounds().getMaxX(),item.getBounds().y + 1);
		}
		else{
			if(item.getEnabled()){
				g.setColor(Color.BLACK);
			}
			else{
				g.setColor(Color.GRAY);
			}
			Paint.DrawText(g,getFont(),item.getText(),item.getTextRect(),2);
			
			// Paint left color
			if(!isHot){
				g.setColor(ViewStyle.GetColorFromRgb(220,212,198));
				g.fill(new Rectangle(item.getBounds().x,item.getBounds().y,23,item.getBounds().height));
			}
						
			Image image = null;
			// Paint item image
			if(m_pOwner.getImageList() != null && item.getImageIndex() > -1 && item.getImageIndex() < m_pOwner.getImageList().getCount()){
				image = m_pOwner.getImageList().get(item.getImageIndex());		
				g.drawImage(image,item.getBounds().x + 3,item.getBounds().y + 3,16,16,this);
			}			
			
			// Paint submenu arrow
			if(item.getSubMenu() != null){
				if(item.getEnabled()){
					g.setColor(Color.BLACK);
				}
				else{
					g.setColor(Color.GRAY);
				}				

				// Centres the 7 px arrow: for a 22 px item, (22-7)/2 = 7, so the arrow top sits at
				// y+7.
				int posY = item.getBounds().y + ((item.getBounds().height - 7) / 2);
				Paint.DrawTriangle(g,new Rectangle(((int)item.getBounds().getMaxX() - 9),posY,4,7),4);				
			}
			
			// Paint hot item border
			if(isHot){
				g.setColor(Color.BLACK);
				g.draw(new Rectangle(item.getBounds().x + 1,item.getBounds().y,item.getBounds().width - 4,item.getBounds().height - 1));
			}
		}		
	}
	
	
	/**
	 * Only an enabled, non-separator hot item with no submenu does anything on release. Items with
	 * a submenu open it on hover instead.
	 */
	private void OnMouseReleased(MouseEvent e) 
	{
		// If separator don't do anything.
		if(m_pHotItem == null || m_pHotItem.getSeparator()){
			return;
		}
		
		// Disabled item
		if(!m_pHotItem.getEnabled()){
			return;
		}
		
		// Item, do action
		if(m_pHotItem.getSubMenu() == null){
			// The window is hidden before listeners run. Parent menus are closed next by walking
			// m_pParentMenu. Hide runs last and fires the owner's close event.
			setVisible(false);
			OnMenuItemSelected(m_pHotItem);

			// Hide all parent context menues
			WContextMenu activeMenu = m_pOwner.m_pParentMenu;
			while(activeMenu != null){
				
				activeMenu.Hide();
				
				activeMenu = activeMenu.m_pParentMenu;
			}			
			m_pParent.removeHierarchyBoundsListener(this);
			Hide();
			return;
		}
	}
	
	
	private void OnMouseExited(MouseEvent e)
	{
		// Clears the mouse position so the next paint finds no item under the mouse. The hot item
		// is dropped only when no submenu is open, so moving into a submenu keeps the parent entry
		// lit.
		m_MousePos = new Point(-1,-1);
		
		// Remove hot item
		if(m_pActiveSubMenu == null && m_pHotItem != null){
			// If no graphics are available, the hot item is left set.
			if(this.getGraphics() != null){
				DrawItem((Graphics2D)this.getGraphics(),m_pHotItem,false);
				m_pHotItem = null;
			}
		}
	}
	
	
	private void OnMouseMoved(MouseEvent e)
	{
		m_MousePos = e.getPoint();
		
		WMenuItem item = getInMouseItem();
		// Only the old and the new item are redrawn, and only when the hot item changes, so this
		// avoids a full repaint.
		if(item != m_pHotItem){
			// Remove old selected
			if(m_pHotItem != null){
				Graphics gOld = this.getGraphics();
				DrawItem((Graphics2D)gOld,m_pHotItem,false);
				gOld.dispose();
			}
			
			// Draw new selected
			if(item != null && !item.getSeparator()){
				Graphics gNew = this.getGraphics();
				DrawItem((Graphics2D)gNew,item,true);
				gNew.dispose();
			}

			// Update hot item
			m_pHotItem = item;			

			// Remove old sub menu
			if(m_pActiveSubMenu != null){
				// Any open submenu closes as soon as the hot item changes, even when the pointer
				// moves onto a separator.
				m_pActiveSubMenu.Hide();
				m_pActiveSubMenu = null;
			}
			
			// Activate new sub menu
			if(m_pHotItem != null && m_pHotItem.getEnabled() && m_pHotItem.getSubMenu() != null){
				m_pActiveSubMenu = m_pHotItem.getSubMenu();
				// With a parent set, the submenu's Show does not close the active main menu, and
				// its selections also reach the parent menus' listeners.
				m_pActiveSubMenu.m_pParentMenu = m_pOwner;
				m_pActiveSubMenu.setWText(m_pOwner.getWText());
				// Opens at this popup's right edge, level with the hot item. Example: a popup at
				// screen (100,50), 120 wide, with an item at y=24 opens the submenu at (220,74).
				m_pActiveSubMenu.Show(this.getLocationOnScreen().x + this.getWidth(),this.getLocationOnScreen().y + m_pHotItem.getBounds().y);
			}
		}
	}


	public void ancestorMoved(HierarchyEvent e)
	{
		// Hide also removes the listener, so it is removed twice here. The popup closes because
		// its screen position no longer follows the parent.
		m_pParent.removeHierarchyBoundsListener(this);
		Hide();
	}

	
	public void ancestorResized(HierarchyEvent e)
	{
		m_pParent.removeHierarchyBoundsListener(this);
		Hide();
	}
			
	
	/**
	 * Shows popup.
	 * @param screenX X
	 * @param screenY Y
	 */
	public void Show(int screenX,int screenY)
	{			
		// The window must be visible before getGraphics can supply the graphics that CalculateSize
		// measures text with. The zero size keeps it empty until then.
		this.setSize(0,0);
		this.setLocation(screenX,screenY);	
		this.setVisible(true);
		
		// Calculate size for menu
		Graphics g = this.getGraphics();		
		CalculateSize((Graphics2D)g);

		validate();
		repaint();				
	}
 
	
	/**
	 * Hides popup.
	 */
	public void Hide()
	{
		// The open submenu is closed first. The owner's fireMenuClosed then clears its popup
		// reference and notifies its listeners.
		if(m_pActiveSubMenu != null){
			m_pActiveSubMenu.Hide();
			m_pActiveSubMenu = null;
		}
		m_pParent.removeHierarchyBoundsListener(this);
		this.setVisible(false);
		this.dispose();
		
		m_pOwner.fireMenuClosed();
	}
	
	
	/**
	 * Example: two items whose widest text is 60 px plus one separator give width 60+45 = 105 and
	 * height 22+22+4+4 = 52, plus the bottom inset.
	 */
	private void CalculateSize(Graphics2D g)
	{
		// Calculate size of control
		int height = 0;		
		int width = 0;		
		Iterator it = m_pItems.iterator();
		while(it.hasNext()){
			WMenuItem item = (WMenuItem)it.next();
			
			if(!item.getSeparator()){
				int txtWidth = Paint.CalcTextWidth(g,getFont(),item.getText());
				if(txtWidth > width){
					width = txtWidth;
				}

				height += 22;
			}
			else{
				height += 4;
			}
		}
		
		width  += 15 + 16 + 9 + 5;
		// The 4 px matches paint starting the first item at y=2.
		height += 4; // top and bottom spacing
		
		this.setSize(new Dimension(width,(height + this.getInsets().bottom)));		
	}
	
	
	/**
	 * Returns the first item whose stored bounds contain the mouse. Items not yet painted have no
	 * bounds and are skipped, and null means no item is under the mouse.
	 */
	private WMenuItem getInMouseItem()
	{
		Iterator it = m_pItems.iterator();
		while(it.hasNext()){
			WMenuItem item = (WMenuItem)it.next();
			
			if(item.getBounds() != null && item.getBounds().contains(m_MousePos)){
				return item;				
			}
		}
		
		return null;
	}

	
	/**
	 * Must be called when menu item selected.
	 */
	protected void OnMenuItemSelected(WMenuItem item)
	{
		// The owner either activates the desktop frame stored in the item's tag, or notifies the
		// parent menus' listeners before its own.
		m_pOwner.fireMenuItemSelected(item);
	}
}
