package RentaRia.UI.Controls;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.EventListenerList;

/**
 * Right click popup menu.
 */
public class WContextMenu 
{
	/**
	 * Shared by all instances, so only one top-level menu is open at a time.
	 */
	private static WContextMenu m_pActiveMainContextMenu = null;
	/**
	 * Set by the parent popup when this menu opens as a submenu. It stays null for a top-level
	 * menu.
	 */
	protected WContextMenu      m_pParentMenu = null;
	private   EventListenerList m_pListners   = null;
	private   ArrayList<WMenuItem> m_pItems   = null; 
	private   ImageList        m_pImageList   = null;
	private   Component        m_pParent      = null;
	private   WContextMenuPopup m_pPopup      = null;
	private   WText             m_pWText      = null;
	private JDesktopPane       m_pDesktopPane = null;
	
	
	/**
	 * Creates instance of this class.
	 * @param parent parent component.
	 */
	public WContextMenu(Component parent)
	{
		// The cast picks the WText constructor; a bare null would be ambiguous with the
		// JDesktopPane one.
		this(parent,(WText)null);
	}
	
	
	/**
	 * Creates instance of this class.
	 * @param parent parent component.
	 * @param wText  WText instance which is context menu parent.
	 */
	public WContextMenu(Component parent,WText wText)
	{
		m_pParent = parent;
		m_pWText = wText;
		m_pListners = new EventListenerList();
		m_pItems = new ArrayList<WMenuItem>();
	}
	
	
	/**
	 * Creates instance of this class.
	 * @param parent parent component.
	 * @param desktopPane desktop pane whose frames are listed in menu.
	 */
	public WContextMenu(Component parent,JDesktopPane desktopPane)
	{
		m_pParent = parent;
		m_pDesktopPane = desktopPane;
		m_pListners = new EventListenerList();
		m_pItems = new ArrayList<WMenuItem>();
	}
	

	/**
	 *	Adds item to context menu.
	 *	@param caption item displayed text.
	 */
	public void Add(String caption)
	{
		Add(caption,"");
	}
	
	
	/**
	 *	Adds item to context menu.
	 *	@param caption item displayed text.
	 */
	public void Add(String caption,String textID)
	{
		Add(caption,textID,null);
	}
	
	
	/**
	 *	Adds item to context menu.
	 *	@param caption item displayed text.
	 *	@param tag     tag for the menu item.
	 */
	public void Add(String caption,String textID,Object tag)
	{
		// An image index of -1 draws no image, because the popup draws only indexes inside the
		// image list.
		Add(caption,textID,-1,tag);
	}
	
	
	/**
	 *	Adds item to context menu.
	 *	@param caption    item displayed text.
	 *	@param imageIndex index of image in image list.
	 *	@param tag        tag for the menu item.
	 */
	public void Add(String caption,String textID,int imageIndex,Object tag)
	{
		WMenuItem item = new WMenuItem(this);
		item.setText(caption);
		item.setTextID(textID);
		item.setTag(tag);
		item.setImageIndex(imageIndex);
		m_pItems.add(item);
	}
	

	/**
	 *	adds menu separator. 
	 */
	public void Add(boolean separator)
	{
		// A separator item has no text, tag or image.
		WMenuItem item = new WMenuItem(this);
		item.setSeparator(separator);
		m_pItems.add(item);
	}
	
	
	/**
	 *	Gets specified index menu item.
	 */
	public WMenuItem get(int value)
	{
		return (WMenuItem)m_pItems.get(value);
	}
	
	
	/**
	 *	Shows context menu on screen.
	 *	@param screenX absolute screen X-pos.
	 *	@param screenY absolute screen Y-pos.
	 */
	public void Show(int screenX,int screenY)
	{
		// Close active main menu first
		if(m_pActiveMainContextMenu != null && m_pParentMenu == null){
			// Only a top-level menu closes the previous top-level one. Opening a submenu leaves
			// its parent open.
			m_pActiveMainContextMenu.Hide();
			m_pActiveMainContextMenu = null;
		}

		// In desktop mode the items are rebuilt from the current internal frames on each Show, and
		// items added with Add are not shown. With no frames, no popup is shown.
		if(m_pDesktopPane != null){
			JInternalFrame[] mdiChilds = m_pDesktopPane.getAllFrames();
			ArrayList<WMenuItem> menuItems = new ArrayList<WMenuItem>();
			for(int i=0;i<mdiChilds.length;i++){
				WMenuItem item = new WMenuItem(this);
				item.setText(mdiChilds[i].getTitle());
				item.setTag(mdiChilds[i]);
				menuItems.add(item);
			}
			
			if(menuItems.size() > 0){
				m_pPopup = new WContextMenuPopup(this,m_pParent,menuItems,m_pImageList);
				m_pPopup.Show(screenX,screenY);
			}
		}
		else{
			m_pPopup = new WContextMenuPopup(this,m_pParent,m_pItems,m_pImageList);
			m_pPopup.Show(screenX,screenY);
		}
		
		if(m_pParentMenu == null){
			// This is registered as the active menu even when no popup was shown.
			m_pActiveMainContextMenu = this;
		}
	}
	
	
	/**
	 * Hides context menu.
	 */
	public void Hide()
	{
		if(m_pPopup != null){
			m_pPopup.Hide();
			m_pPopup = null;
		}		
	}
	
	
	/**
	 *	Gets or sets context menu paint related images.
	 */
	public ImageList getImageList()
	{
		return m_pImageList;
	}
	public void setImageList(ImageList value)
	{
		// A null value is ignored, so the image list cannot be cleared.
		if(value != null){
			m_pImageList = value;
		}
	}
	
	
	/**
	 * Gets or sets WText instance which is context menu parent.
	 */
	public WText getWText()
	{
		return m_pWText;
	}
	public void setWText(WText value)
	{
		m_pWText = value;
	}


	/**
	 *	Adds listener for context menu events.
	 *	@param l listener
	 */
	public void addContextMenuListener(WContextMenuListener l)
	{
		m_pListners.add(WContextMenuListener.class,l);
	}
	
	
	/**
	 *	Removes listener from listeners list.
	 *	@param l listener
	 */
	public void removeContextMenuListener(WContextMenuListener l)
	{
		m_pListners.remove(WContextMenuListener.class,l);
	}
	
	
	/**
	 *	Must be called when context menu item selected to fire corresponding event.
	 * @param item selected item.
	 */
	public void fireMenuItemSelected(WMenuItem item)
	{
		// MDI desktop menu
		if(m_pDesktopPane != null){
			// In desktop mode each item's tag is its internal frame, set in Show.
			JInternalFrame mdiChild = (JInternalFrame)item.getTag();
			m_pDesktopPane.getDesktopManager().activateFrame(mdiChild);
		}
		// Normal menu
		else{		
			// If this is submenu,call all parent event listeners first
			if(m_pParentMenu != null){
				// Parent menus are notified before this menu's own listeners, so a submenu pick
				// also reaches the top-level menu.
				m_pParentMenu.fireMenuItemSelected(item);
			}
			
			// Raise event to listeners
			Object[] listeners = m_pListners.getListenerList();
			for(int i=0;i<listeners.length;i++){
				
				if(listeners[i] == WContextMenuListener.class){
					((WContextMenuListener)listeners[i+1]).MenuItemSelected(item);
				}
			}
		}
	}


	/**
	 *	Must be called when context menu closed.
	 */
	public void fireMenuClosed()
	{
		// Dropping the reference means a later Hide does not hide the same popup again.
		m_pPopup = null;
		
		// Raise event to listeners
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			
			if(listeners[i] == WContextMenuListener.class){
				((WContextMenuListener)listeners[i+1]).ContextMenuClosed();
			}
		}
	}
}
