package RentaRia.UI.Controls;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 *	ComboBox control. Combobox control contains 
 *		combination of textbox and list.
 */
public class WComboBox extends WButtonEdit_base implements FocusListener,KeyListener
{
	/**
	 * Holds SelectionChanged listeners only. Swing key and focus listeners stay on the component
	 * itself.
	 */
	private EventListenerList m_pListners = null;
	private JTextField        m_pTextbox  = null;
	private int               m_MaxVisibleItems = 10;
	private WComboItems       m_pItems = null;
	private boolean           m_AcceptsAddKey = true;
	/**
	 * Only the Select* methods, setSelectedIndex and a popup pick set this. setText and typed text
	 * leave it unchanged.
	 */
	private WComboItem        m_pSelectedItem = null;
	
	
	/**
	 *	Default constructor.
	 */
	public WComboBox()
	{		
		// Create listeners
		m_pListners = new EventListenerList();
					
		// Create items
		m_pItems = new WComboItems();
		
		// Create text box		
		m_pTextbox = new JTextField();
		m_pTextbox.setBorder(null);	
		m_pTextbox.setDisabledTextColor(getViewStyle().getEditDisabledTextColor());
		// The control listens to its own focus and to the text box focus, so focusGained runs for
		// both.
		m_pTextbox.addFocusListener(this);	
		// Mouse events over the text box reach the same handlers as events over the control, which
		// fills the rest of the control's area.
		m_pTextbox.addMouseListener(this);	
		m_pTextbox.addMouseMotionListener(this);	
		// Key events from the text box are filtered here and then passed on to the control's key
		// listeners.
		m_pTextbox.addKeyListener(this);
		this.addFocusListener(this);
		add(m_pTextbox);
	}
	
	
	/// <summary>
	/// Is called when viewstyle has changed.
	/// </summary>
	protected void OnViewStyleChaned()
	{
		super.OnViewStyleChaned();
		
		// The edit color depends on three things: read-only state, enabled state and whether the
		// text box has focus.
		m_pTextbox.setBackground(getViewStyle().GetEditColor(!getEditable(),isEnabled(),m_pTextbox.hasFocus()));		
		m_pTextbox.setDisabledTextColor(getViewStyle().getEditDisabledTextColor());
	}
	
	
	/**
	 *	Is called when control gets focus.
	 */
	public void focusGained(FocusEvent e) 
    {
		// Focus given to the control is passed on to the text box. The check skips asking again
		// when the text box already has it.
		if(!m_pTextbox.hasFocus()){
			m_pTextbox.grabFocus();
		}
	
		// Select all text
		m_pTextbox.selectAll();
		
		// Refresh
		m_pTextbox.setBackground(getViewStyle().GetEditColor(!getEditable(),isEnabled(),m_pTextbox.hasFocus()));
		repaint();
    }
	
	
	/**
	 *	Is called when control loses focus.
	 */
	public void focusLost(FocusEvent e) 	
    {	
		// Refresh
		m_pTextbox.setBackground(getViewStyle().GetEditColor(!getEditable(),isEnabled(),this.hasFocus()));
		repaint();
    }


	/**
	 * Is called when "visible" key is pressed.
	 */
	public void keyTyped(KeyEvent e)
	{
		// Consuming the event stops the text box from editing in read-only mode. keyTyped events
		// carry VK_UNDEFINED as key code, so here every typed character is consumed.
		if(!getEditable() && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

		// '+' opens the popup and is consumed, so it is never inserted. This holds in read-only
		// mode too.
		if(m_AcceptsAddKey && e.getKeyChar() == '+'){
			RaiseButtonClicked();
			e.consume();
		}

		// Redirect events to control listeners.
		KeyListener[] listeners = getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyTyped(e);
		}
	}
	public void keyPressed(KeyEvent e)
	{
		if(!getEditable() && !ReadOnlyAllowedKey(e)){
			e.consume();
		}
	
		// Redirect events to control listeners.
		KeyListener[] listeners = getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyPressed(e);
		}
	}
	public void keyReleased(KeyEvent e)
	{
		if(!getEditable() && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

		// Redirect events to control listeners.
		KeyListener[] listeners = getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyReleased(e);
		}
	}
	/**
	 * Arrow keys still move the caret and selection in read-only mode.
	 */
	private boolean ReadOnlyAllowedKey(KeyEvent e)
	{
		if((e.getKeyCode() == KeyEvent.VK_LEFT)){
			return true;
		}
		else if((e.getKeyCode() == KeyEvent.VK_RIGHT)){
			return true;
		}
		else if((e.getKeyCode() == KeyEvent.VK_UP)){
			return true;
		}
		else if((e.getKeyCode() == KeyEvent.VK_DOWN)){
			return true;
		}

		return false;
	}

	
	/**
	 *	Is called when item is selected from popup, raises "SelectionChanged" event.
	 *	@param item selected item.
	 */
	protected void OnPopupItemSelected(WComboItem item)
	{
		// A null item is ignored and raises no event. The text here comes from toString, while the
		// other select methods use getText.
		if(item != null){
			// Text
			m_pTextbox.setText(item.toString());
			
			// Set selected item
			m_pSelectedItem = item;

			OnSelectionChanged();
		}
	}
	
	
	/**
	 *	This method is called when WComboPopup by some condition closed.
	 */
	protected void OnPopupClosed()
	{
	}

	
	/**
	 * Must be called when component Width or Height changed.
	 */
	protected void SizeChanged()
	{
		// Bounds changed so we must resize texbox
		m_pTextbox.setLocation(getEditRect().getLocation());
		m_pTextbox.setSize(getEditRect().getSize());
	}

	
	/**
	 *	Is called when button clicked.
	 */
	protected void RaiseButtonClicked()
	{
		// The text box takes focus before the popup opens, so keys keep going to the combo.
		super.RaiseButtonClicked();
		
		if(!m_pTextbox.hasFocus()){
			m_pTextbox.grabFocus();
		}
		
		// Create popup and add items to it
		WComboPopUp m_pPopup = new WComboPopUp(this);
		// The popup opens at the control's left edge, just below its bottom.
		m_pPopup.show(this,0,this.getHeight());		
	}

	
	/**
	 *	Selects item with specified tag.
	 *	@param itemTag tag of the item to select.
	 */
	public void SelectItemByTag(Object itemTag)
	{
		// The first item with a matching tag wins. With no match, the selection and text stay as
		// they are and no event is raised. itemTag must not be null, since equals is called on it.
		for(int i=0;i<this.getItems().getCount();i++){
			WComboItem item = this.getItems().get(i);
			if(itemTag.equals(item.getTag())){
				
				// Set selected item
				m_pSelectedItem = item;
				
				// Set text
				m_pTextbox.setText(item.getText());
				
				// Raise event
				OnSelectionChanged();
				
				return;
			}
		}
	}

	
	/**
	 *	Selects item with specified display text.
	 *	@param text item text to select.
	 */
	public void SelectItemByText(String text)
	{
		for(int i=0;i<getItems().getCount();i++){
			WComboItem item = getItems().get(i);
			// Item texts must not be null. A null text matches nothing.
			if(item.getText().equals(text)){
				// Set selected item
				m_pSelectedItem = item;
				
				// Set text
				m_pTextbox.setText(item.getText());
				
				// Raise event
				OnSelectionChanged();
				
				return;
			}
		}
	}

	

	/**
	 *	Gets or sets font used to paint control text.
	 */
	public Font getFont() 
	{
		// This can run while the superclass is still being built, before the text box field is
		// assigned.
		if(m_pTextbox != null){
			return m_pTextbox.getFont();
		}

		return super.getFont();
	}
	public void setFont(Font value) 
	{
		// A font set before the text box exists is dropped.
		if(m_pTextbox != null){
			m_pTextbox.setFont(value);
		}
	}
	
	
	/**
	 *	Gets selected item, returns null probably custom value entered as text.
	 */
	public WComboItem getSelectedItem()
	{
		return m_pSelectedItem;
	}
	
	
	/**
	 *	Gets or sets selected item index.
	 */
	public int getSelectedIndex()
	{
		// If the selected item was removed from the list, this returns -1 while getSelectedItem
		// still returns the item.
		if(m_pSelectedItem != null && getItems().Contains(m_pSelectedItem)){
			return getItems().IndexOf(m_pSelectedItem);
		}
		
		return -1;
	}
	public void setSelectedIndex(int value)
	{
		// Values out of range, including -1, are ignored; they do not clear the selection.
		if(value > -1 && value < getItems().getCount()){
			m_pSelectedItem = getItems().get(value);
			m_pTextbox.setText(m_pSelectedItem.getText());
			OnSelectionChanged();
		}
	}
	
	
	/**
	 *	Gets or sets start position of selection. This works in editable or not mode.
	 */
	public int getSelectionStart()
	{
		return m_pTextbox.getSelectionStart();
	}
	public void setSelectionStart(int value)
	{
		m_pTextbox.setSelectionStart(value);
	}
	
	
	/**
	 *	Gets or sets end position of selection. This works in editable or not mode.
	 */	
	public int getSelectionEnd()
	{
		return m_pTextbox.getSelectionEnd();
	}
	public void setSelectionEnd(int value)
	{
		m_pTextbox.setSelectionEnd(value);
	}
	
	
	
	/**
	 *	Gets or sets maximum items visible at time.
	 */
	public int getMaxVisibleItems()
	{
		return m_MaxVisibleItems;
	}
	public void setMaxVisibleItems(int value)
	{
		// No range check is made; any value is stored.
		if(m_MaxVisibleItems != value){
			m_MaxVisibleItems = value;
		}
	}
	
	
	/**
	 *	Gets or sets if combobox cal call add event when + key is pressed.
	 */
	public boolean getAcceptsAddKey()
	{
		return m_AcceptsAddKey;
	}
	public void setAcceptsAddKey(boolean value)
	{
		if(m_AcceptsAddKey != value){
			m_AcceptsAddKey = value;
		}
	}
	
	
	/**
	 *	Gets list of items which are beside combobox.
	 */	
	public WComboItems getItems()
	{
		return m_pItems;
	}
	
	
	/**
	 *	Gets or sets this component displayed text.
	 */
	public String getText()
	{
		return m_pTextbox.getText();
	}
	public void setText(String text)
	{
		m_pTextbox.setText(text);
	}
	
	
	/**
	 *	Gets or sets if component can accept events and is representended to user.
	 */
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		
		m_pTextbox.setEnabled(value);		
		// This overload takes no focus state.
		m_pTextbox.setBackground(getViewStyle().GetEditColor(!getEditable(),value));
		
		repaint();
	}
	
	
	/**
	 *	Gets or sets if user allowed to change editable text.
	 */
	public void setEditable(boolean value)
	{
		// Refresh
		m_pTextbox.setBackground(getViewStyle().GetEditColor(!value,isEnabled(),m_pTextbox.hasFocus()));
		
		// Call base
		super.setEditable(value);
	}
	
	
	/**
	 *	Adds specified listener to receive "SelectionChanged" events.
	 */
	public void addSelectionChangedListener(ActionListener l)
	{
		m_pListners.add(ActionListener.class,l);
	}
	
	
	/**
	 *	Removes specified listener from the listener lists.
	 */	
	public void removeSelectionChangedListener(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}

	
	/**
	 * Raises "SelectionChanged" event to all registered listeners.
	 */
	protected void OnSelectionChanged()
	{
		// Raise event to listeners
		Object[] listeners = m_pListners.getListenerList();
		// getListenerList holds pairs: a class at the even index, followed by its listener.
		// Listeners are called in registration order, each with event id 1 and an empty command.
		for(int i=0;i<listeners.length;i++){
			
			if(listeners[i] == ActionListener.class){
				((ActionListener)listeners[i+1]).actionPerformed((new ActionEvent(this, 1, "")));
			}
		}
	}
}
