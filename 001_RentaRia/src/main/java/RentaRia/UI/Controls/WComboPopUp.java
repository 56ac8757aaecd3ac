package RentaRia.UI.Controls;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Drop-down list of a WComboBox. A pick calls the combo's OnPopupItemSelected; a press outside the
 * list, or a move or resize of the combo's ancestors, closes it. Closing calls OnPopupClosed.
 */
public class WComboPopUp extends JWindow
{
	private WComboBox               m_pCombo            = null;
	private JList<WComboItem>       m_pList             = null;
	private AWTEventListener        m_pAllMouseListener = null;
	private HierarchyBoundsListener m_pBoundsListener   = null;

	/**
	 * Default constructor.
	 * @param combo owner combo box.
	 */
	public WComboPopUp(WComboBox combo)
	{
		// Owned by the window that contains the combo box.
		super(SwingUtilities.getWindowAncestor(combo));

		m_pCombo = combo;

		WComboItem[] items = new WComboItem[combo.getItems().getCount()];
		for(int i=0;i<items.length;i++){
			items[i] = combo.getItems().get(i);
		}
		m_pList = new JList<WComboItem>(items);
		m_pList.setFont(combo.getFont());
		m_pList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_pList.setSelectionBackground(combo.getViewStyle().getButtonHotColor());
		m_pList.setVisibleRowCount(Math.max(1,Math.min(items.length,combo.getMaxVisibleItems())));
		m_pList.setSelectedValue(combo.getSelectedItem(),true);
		// The item under the mouse is shown selected; release picks it.
		m_pList.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e)
			{
				int index = GetItemIndexAt(e.getPoint());
				if(index > -1){
					m_pList.setSelectedIndex(index);
				}
			}
		});
		m_pList.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e)
			{
				int index = GetItemIndexAt(e.getPoint());
				if(index > -1){
					m_pCombo.OnPopupItemSelected(m_pList.getModel().getElementAt(index));
					Hide();
				}
			}
		});

		JScrollPane scrollPane = new JScrollPane(m_pList);
		scrollPane.setBorder(BorderFactory.createLineBorder(combo.getViewStyle().getBorderColor()));
		this.add(scrollPane);

		// The text box keeps keyboard focus while the list is open.
		this.setFocusableWindowState(false);
	}

	/**
	 * Shows the list below the given point.
	 * @param invoker component x and y are relative to.
	 * @param x x relative to invoker.
	 * @param y y relative to invoker.
	 */
	public void show(Component invoker,int x,int y)
	{
		m_pAllMouseListener = new AWTEventListener(){
			public void eventDispatched(AWTEvent e)
			{
				if(e.getID() == MouseEvent.MOUSE_PRESSED && !(e.getSource() instanceof Component && SwingUtilities.isDescendingFrom((Component)e.getSource(),WComboPopUp.this))){
					Hide();
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(m_pAllMouseListener,AWTEvent.MOUSE_EVENT_MASK);

		m_pBoundsListener = new HierarchyBoundsAdapter(){
			public void ancestorMoved(HierarchyEvent e)
			{
				Hide();
			}
			public void ancestorResized(HierarchyEvent e)
			{
				Hide();
			}
		};
		m_pCombo.addHierarchyBoundsListener(m_pBoundsListener);

		this.pack();
		this.setSize(invoker.getWidth(),this.getHeight());
		Point location = invoker.getLocationOnScreen();
		this.setLocation(location.x + x,location.y + y);
		this.setVisible(true);
	}

	/**
	 * Hides the list and tells the combo box it closed.
	 */
	public void Hide()
	{
		// Already closed.
		if(m_pAllMouseListener == null){
			return;
		}
		// Both listeners outlive the popup unless removed here.
		Toolkit.getDefaultToolkit().removeAWTEventListener(m_pAllMouseListener);
		m_pAllMouseListener = null;
		m_pCombo.removeHierarchyBoundsListener(m_pBoundsListener);

		this.setVisible(false);
		this.dispose();
		m_pCombo.OnPopupClosed();
	}

	/**
	 * Gets index of the item whose cell contains the point, -1 if none.
	 */
	private int GetItemIndexAt(Point p)
	{
		int index = m_pList.locationToIndex(p);
		if(index > -1 && m_pList.getCellBounds(index,index).contains(p)){
			return index;
		}

		return -1;
	}
}
