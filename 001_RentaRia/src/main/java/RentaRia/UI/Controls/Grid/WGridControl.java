/*
 * A Swing grid component that hosts one or more table views, paints the main view into a cached
 * off-screen image and routes input to the right view. Keyboard and wheel events go to the focused
 * view, while mouse events go to the topmost active view under the pointer, falling back to the
 * focused view. A drag stays with the view chosen when it started until the button is released.
 * The paint buffer is rebuilt only when it is missing or the size changes, so style changes,
 * Repaint and setMainView drop it to force a redraw. On maximize, the other visible child
 * components are hidden and remembered so they can be restored on minimize, and the Raise methods
 * broadcast row and cell events to the registered WGridListener objects.
 */
package RentaRia.UI.Controls.Grid;

import RentaRia.Data.DataRowView;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WControl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class WGridControl extends WControl
{
	/**
	 * Getting the listener list returns alternating class and listener entries, which every Raise
	 * method walks.
	 */
	private EventListenerList m_pListners           = null;
	private WGridTableView    m_pMainView           = null;
	/// <summary>
	/// Holds last focused view.
	/// </summary>
	protected WGridTableView    m_pFocusedView        = null;
	/**
	 * Last view the pointer was found over, kept so that view can get an exit call when the
	 * pointer moves onto a different view.
	 */
	private WGridTableView    m_pMouseView          = null;
	/**
	 * View that owns the current drag; it stays set until release, so drag and release events
	 * reach it even when the pointer leaves its bounds.
	 */
	private WGridTableView    m_pDragView           = null;
	/// <summary>
	/// Holds active views(displays in grid). Active view means maximized and nonmaximized views.
	/// </summary>
	protected ArrayList<WGridTableView>       m_pActiveViews        = null;
	/// <summary>
	/// Holds controls from child control what were hidden when table view maximized.
	/// </summary>
	private ArrayList                 m_pMaximizeHiddenControls = null;
	/**
	 * Whole-control image reused between paints while the size is unchanged; setting it to null
	 * forces a full redraw on the next paintComponent.
	 */
	private BufferedImage             m_pPaintBuffer            = null;
	/**
	 * Created lazily for the current buffer; it is disposed and nulled whenever the buffer is
	 * replaced, so drawing never goes into an old image.
	 */
	private Graphics2D                m_pPaintGraphics          = null;


	public WGridControl()
	{
		m_pListners = new EventListenerList();
		
		// The control starts with one default view that is at once the main view, the focused view
		// and the only active view.
		m_pFocusedView = new WGridTableView(this);
		m_pMainView = m_pFocusedView;
		m_pActiveViews = new ArrayList<WGridTableView>();
		m_pActiveViews.add(m_pFocusedView);
		m_pMaximizeHiddenControls = new ArrayList();
		
		setFocusable(true);
		// With no layout manager, child components keep whatever bounds are set on them.
		setLayout(null);
		
		addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e) {
				On_KeyTyped(e);
			}			
			public void keyPressed(KeyEvent e) {
				On_KeyPressed(e);
			}			
			public void keyReleased(KeyEvent e) {
				On_KeyReleased(e);
			}
		});
		addMouseListener(new MouseListener(){
			public void mousePressed(MouseEvent e) {
				On_MousePressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				On_MouseReleased(e);
			}
			public void mouseExited(MouseEvent e) {
				On_MouseExited(e);
			}
			public void mouseEntered(MouseEvent e) {
				On_MouseEntered(e);
			}			
			public void mouseClicked(MouseEvent e) {
				On_MouseClicked(e);
			}
		});
		addMouseMotionListener(new MouseMotionListener(){
			public void mouseMoved(MouseEvent e) {
				On_MouseMoved(e);
			}
			public void mouseDragged(MouseEvent e) {
				On_MouseDragged(e);
			}
		});
		addMouseWheelListener(new MouseWheelListener(){
			public void mouseWheelMoved(MouseWheelEvent e){
				On_MouseWheelMoved(e);
			}
		});
	}
	
	
	public void Dispose()
	{
		super.Dispose();
		
		if(m_pPaintGraphics != null){
			m_pPaintGraphics.dispose();
			m_pPaintGraphics = null;
		}
		m_pPaintBuffer = null;
	}
	
	
	protected void OnViewStyleChaned()
	{		
		if(m_pPaintGraphics != null){
			m_pPaintGraphics.dispose();
			m_pPaintGraphics = null;
		}
		m_pPaintBuffer = null;
		
		repaint();
	}
	
	
	protected void OnLanguageChanged()
	{
		// Only the buffer is dropped; the stale graphics object is disposed in paintComponent when
		// the new buffer is created.
		m_pPaintBuffer = null;
		
		repaint();
	}
	
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		// Redraw only when there is no buffer or its size differs, e.g. resizing from 400x300 to
		// 500x300 fails the width check; otherwise the cached image is just copied, so view
		// changes show only after something drops the buffer.
		if(m_pPaintBuffer == null || m_pPaintBuffer.getWidth() != getBounds().width || m_pPaintBuffer.getHeight() != getBounds().height){
			m_pPaintBuffer = (BufferedImage)createImage(getBounds().width,getBounds().height);
			// Graphics from the old image must go, so GetPaintGraphics builds one for the new
			// buffer.
			if(m_pPaintGraphics != null){
				m_pPaintGraphics.dispose();
				m_pPaintGraphics = null;
			}
			
			Graphics2D g2 = GetPaintGraphics();
			g2.setColor(ViewStyle.GetColorFromRgb(212, 208, 200));
			g2.fillRect(0,0,getBounds().width,getBounds().height);
										
			if(m_pMainView != null){
				// The main view is stretched to cover the whole control before it paints over the
				// background fill.
				m_pMainView.setBounds(new Rectangle(0,0,getBounds().width,getBounds().height));
				m_pMainView.Paint(g2);
			}			
		}
		
		g.drawImage(m_pPaintBuffer,0,0,this);
	}
	
	
	/**
	 * Public way to force a full redraw: dropping both buffer and graphics makes the next
	 * paintComponent rebuild everything.
	 */
	public void Repaint()
	{		
		if(m_pPaintGraphics != null){
			m_pPaintGraphics.dispose();
			m_pPaintGraphics = null;
		}
		m_pPaintBuffer = null;
		
		repaint();
	}
	
	
	protected Graphics2D GetPaintGraphics()
	{		
		// Returns null while no buffer exists; paintComponent calls this only after creating one.
		if(m_pPaintBuffer != null && m_pPaintGraphics == null){
			m_pPaintGraphics = m_pPaintBuffer.createGraphics();
		}
		
		return m_pPaintGraphics;
	}
	
	
	protected void On_KeyTyped(KeyEvent e)
	{
		if(m_pFocusedView != null){
			m_pFocusedView.Process_keyTyped(e);
		}
	}
	
	
	protected void On_KeyPressed(KeyEvent e)
	{
		if(m_pFocusedView != null){
			m_pFocusedView.Process_keyPressed(e);
		}
	}
	
	
	protected void On_KeyReleased(KeyEvent e)
	{
		if(m_pFocusedView != null){
			m_pFocusedView.Process_keyReleased(e);
		}
	}
	
	
	protected void On_MousePressed(MouseEvent e)
	{
		WGridTableView view = GetMouseInTableView(e.getPoint());
		if(view != null){
			view.Process_mousePressed(e);
		}
	}
	
	
	protected void On_MouseReleased(MouseEvent e)
	{
		// A release during a drag goes to the drag view and ends the drag; otherwise it goes to
		// the view under the pointer.
		if(m_pDragView != null){
			m_pDragView.Process_mouseReleased(e);
			m_pDragView = null;
		}
		else{
			WGridTableView view = GetMouseInTableView(e.getPoint());
			if(view != null){
				view.Process_mouseReleased(e);
			}
		}						
	}
	
	
	protected void On_MouseClicked(MouseEvent e)
	{
		WGridTableView view = GetMouseInTableView(e.getPoint());
		if(view != null){
			view.Process_mouseClicked(e);
		}		
	}
	
	
	protected void On_MouseEntered(MouseEvent e)
	{
		WGridTableView view = GetMouseInTableView(e.getPoint());
		if(view != null){
			view.Process_mouseEntered(e);
		}		
	}
	
	
	protected void On_MouseExited(MouseEvent e)
	{
		// The pointer left the whole control, so every active view gets the exit, not only the one
		// under the pointer.
		for(int i=0;i<m_pActiveViews.size();i++){
			WGridTableView view = (WGridTableView)m_pActiveViews.get(i);
			view.Process_mouseExited(e);
		}
		
		// Mouse leave container, set default cursor.
		if(SwingUtilities.getRoot(this) instanceof JDialog){
			SwingUtilities.getRoot(this).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		}
	}
	
	
	protected void On_MouseWheelMoved(MouseWheelEvent e)
	{		
		// Wheel scrolling follows focus, not the pointer position.
		if(m_pFocusedView != null){
			m_pFocusedView.Process_mouseWheelMoved(e);
		}
	}
	
	
	protected void On_MouseMoved(MouseEvent e)
	{
		WGridTableView view = GetMouseInTableView(e.getPoint());
		if(view != null){
			view.Process_mouseMoved(e);
		}		
	}
	
	
	protected void On_MouseDragged(MouseEvent e)
	{
		// The first drag event only picks the drag view and is not forwarded; later drag events go
		// to that view.
		if(m_pDragView == null){
			WGridTableView view = GetMouseInTableView(e.getPoint());
			m_pDragView = view;
		}
		else{
			m_pDragView.Process_mouseDragged(e);
		}				
	}
	
	
	private WGridTableView GetMouseInTableView(Point pt)
	{
		// Search in reverse order from now because maximized view is added last.
		// When view is maximized, goes on top of non maximized views.
		for(int i=m_pActiveViews.size()-1;i>-1;i--){
			WGridTableView view = (WGridTableView)m_pActiveViews.get(i);			
			if(view.getBounds().contains(pt)){				
				// Call mouse exit for last mouse view.
				if(m_pMouseView != view){
					if(m_pMouseView != null){
						m_pMouseView.Process_mouseExited(null);
					}
					
					m_pMouseView = view;
				}
				
				return view;
			}
		}	
	
		// Return focused view, if no other view found.
		return m_pFocusedView;
	}	
	
	
	/**
	 * Is called when table view maximized panel maximized(Maximize button pressed).
	 * @param view 
	 */
	protected void OnViewMaximized(WGridTableView view)
	{	
		Component[] c = getComponents();
		ArrayList viewC = view.getComponents();
		for(int i=0;i<c.length;i++){
			Component comp = c[i];
			// Only components that are visible and not part of the maximized view are hidden and
			// recorded, so components that were already hidden stay hidden after minimize.
			if(comp.isVisible() && !viewC.contains(comp)){
				comp.setVisible(false);
				m_pMaximizeHiddenControls.add(comp);
			}
		}
	}
	
    
	/**
	 * Is called when table view maximized panel minimized(Minimize button pressed).
	 * @param view 
	 */ 
	protected void OnViewMinimized(WGridTableView view)
	{	
		// Every recorded component is shown again, and the list is then cleared so the next
		// maximize starts empty.
		for(int i=0;i<m_pMaximizeHiddenControls.size();i++){
			Component c = (Component)m_pMaximizeHiddenControls.get(i);
			c.setVisible(true);
		}
		m_pMaximizeHiddenControls.clear();
	}
	
	
	/**
	 * Gets main view or top level grid. 
	 * @return
	 */
	public WGridTableView getMainView()
	{
		return m_pMainView;
	}
	
	
	public void setMainView(WGridTableView value)
	{
		// The old main view's child components are removed from this control and it leaves the
		// active list; the new view then becomes both main and focused.
		if(m_pMainView != null){
			for(Object c : m_pMainView.getComponents()){
				remove((Component)c);
			}
			m_pActiveViews.remove(m_pMainView);
		}
		m_pMainView = value;
		m_pFocusedView = value;
		m_pActiveViews.add(value);
		
		Repaint();
	}
	
	/**
	 * Gets current focused view.
	 * @return
	 */
	public WGridTableView getFocusedView()
	{
		return m_pFocusedView;
	}
		
	
	/// <summary>
	/// Gets active view list (maximized/non maximized views).
	/// </summary>
	public WGridTableView[] getActiveViews()
	{
		// Callers get an array built from the list, so reordering or replacing its entries does
		// not change m_pActiveViews.
		WGridTableView[] retVal = new WGridTableView[m_pActiveViews.size()];
		m_pActiveViews.toArray(retVal);
		return retVal;
	}

	
	public void addGridListener(WGridListener l)
	{
		// Registered under WGridListener.class, the key every Raise method matches on.
		m_pListners.add(WGridListener.class,l);
	}
	
	
	public void removeGridListener(WGridListener l)
	{
		m_pListners.remove(WGridListener.class,l);
	}
	
	
	protected void RaiseOnRowDoubleClicked(DataRowView dr)
	{
		Object[] listeners = m_pListners.getListenerList();
		// Each entry equal to WGridListener.class is followed by its listener at i + 1, which gets
		// the event.
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	((WGridListener)listeners[i + 1]).OnRowDoubleClicked(dr);
            }
		}
	}
	
	
	protected void RaiseOnActiveRowChanged(DataRowView dr)
	{
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	((WGridListener)listeners[i + 1]).OnActiveRowChanged(dr);
            }
		}
	}
	
	
	protected boolean RaiseAddNewRow(DataRowView dr)
	{
		// Every listener is called even after one refuses; the result is true only if all return
		// true, and true when none are registered.
		boolean retVal = true;
		
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	if(!((WGridListener)listeners[i + 1]).OnAddRow(dr)){
            		retVal = false;
            	}
            }
		}
		
		return retVal;
	}
	
	
	protected boolean RaiseDeleteRow(DataRowView dr)
	{
		// Same veto rule as RaiseAddNewRow: any listener returning false makes the result false.
		boolean retVal = true;
		
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	if(!((WGridListener)listeners[i + 1]).OnDeleteRow(dr)){
            		retVal = false;
            	}
            }
		}
		
		return retVal;
	}
	
	
	protected boolean RaiseUpdateRow(DataRowView dr)
	{
		// Same veto rule: one refusing listener makes the update result false, and the other
		// listeners are still called.
		boolean retVal = true;
		
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	if(!((WGridListener)listeners[i + 1]).OnUpdateRow(dr)){
            		retVal = false;
            	}
            }
		}
		
		return retVal;
	}
	
	
	protected boolean RaiseValidateCellValue(WGridColumn column,DataRowView dr,Object value)
	{
		// The cell value is rejected if any listener returns false; with no listeners it is
		// accepted.
		boolean retVal = true;
		
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	if(!((WGridListener)listeners[i + 1]).OnValidateCellValue(column,dr,value)){
            		retVal = false;
            	}
            }
		}
		
		return retVal;
	}
	
	
	protected void RaiseNewItemRowAdded(DataRowView dr)
	{
		// Notification only; listener return values play no part here.
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	((WGridListener)listeners[i + 1]).OnNewItemRowAdded(dr);
            }
		}
	}
	
	
	protected void RaiseOnMaxMinButtonPressed(boolean maximized)
	{
		// The maximized flag is passed unchanged to each listener.
		Object[] listeners = m_pListners.getListenerList();
		for(int i = 0; i < listeners.length; i ++){
            if(listeners[i] == WGridListener.class){
            	((WGridListener)listeners[i + 1]).OnMaxMinButtonPressed(maximized);
            }
		}
	}
}
