package RentaRia.UI.Controls;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Date edit box whose text always holds 10 characters in "dd.MM.yyyy" form. Keys overwrite digits
 * in place rather than insert them, and a button opens a calendar pop-up.
 */
public class WDateTime extends WButtonEdit_base implements FocusListener
{
	/// <summary>
	/// Contains DateTime textbox component.
	/// </summary>
	private JTextField         m_pTextbox  = null;
	/// <summary>
	/// Calendar pop-up.
	/// </summary>
	private WCalendarPopup     m_pPopup    = null;
	
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	public WDateTime()
	{
		m_pTextbox = new JTextField();
		m_pTextbox.setBorder(null);
		m_pTextbox.setDisabledTextColor(this.getViewStyle().getEditDisabledTextColor());
		m_pTextbox.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e)
			{
				On_m_pTextbox_KeyPressed(e);
			}
			public void keyTyped(KeyEvent e)
			{
				On_m_pTextbox_KeyTyped(e);
			}
		});
		// The text box passes its focus and mouse events to this control, so the focus handlers
		// below run for both components.
		m_pTextbox.addFocusListener(this);
		m_pTextbox.addMouseListener(this);
		m_pTextbox.addMouseMotionListener(this);
		// If the control itself gets focus, focusGained hands it on to the text box.
		this.addFocusListener(this);
		this.add(m_pTextbox);

		// Set default date to current
		this.setValue(GregorianCalendar.getInstance().getTime());
						
		// Not every platform sets this property. equals on the literal handles a null value.
		String desktop = System.getProperty("sun.desktop");
        if ("windows".equals(desktop)){				
			   // On Windows use a larger default font
		   this.setFont(new Font("SansSerif",Font.PLAIN,12));			
		}
		else{
			this.setFont(new Font("SansSerif",Font.PLAIN,11));		
		}
	}
	
	
	/// <summary>
    /// Cleans up any resources being used.
    /// </summary>
	public void Dispose()
	{
		super.Dispose();
		
		if(m_pPopup != null){
			WCalendarPopup popup = m_pPopup;
			popup.Hide();
			popup.dispose();
			m_pPopup = null;
		}
	}
	
	
	/// <summary>
    /// Resizes textbox when control dimension has changed.
    /// </summary>
	protected void SizeChanged()
	{
		m_pTextbox.setLocation(this.getEditRect().getLocation());
		m_pTextbox.setSize(this.getEditRect().getSize());
	}
	
	
	/// <summary>
	/// You must implement this property In child class, if your control 
	/// at some time uses Edit or ReadOnlyEdit view style.
	/// You need this cose because of UI.Controls.ViewStlyle colors.
	/// </summary>
	protected void OnViewStyleChaned()
	{
		super.OnViewStyleChaned();
		
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),this.isEnabled(),m_pTextbox.hasFocus()));
		m_pTextbox.setDisabledTextColor(this.getViewStyle().getEditDisabledTextColor());
	}
	
	
	/// <summary>
	/// KeyPressed event. Just eats Delete and BackSpace keys.
	/// </summary>
	/// <param name="e">Event data.</param>
	private void On_m_pTextbox_KeyPressed(KeyEvent e)
	{
		// Deleting would shorten the fixed 10-character text, so both keys are swallowed.
		if(e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE){
			e.consume();
		}

		// The consumed event is still passed on to this control's own key listeners.
		KeyListener[] listners = this.getKeyListeners();
		for(int i=0;i<listners.length;i++){
			listners[i].keyPressed(e);
		}
	}
	
	
	/// <summary>
	/// KeyTyped event. This method controls the entering data.
	/// </summary>
	/// <param name="e">Event data.</param>
	private void On_m_pTextbox_KeyTyped(KeyEvent e)
	{
		// Every typed key is consumed so the text box never inserts it. This method writes the
		// text itself.
		if(!this.getEditable()){
			e.consume();
			return;
		}
		else{
			e.consume();
		}
		
		char c        = e.getKeyChar();
		int  curIndex = m_pTextbox.getCaretPosition();
		String text   = m_pTextbox.getText();

		// Standard date format consist of 10 chars and it not changes length,
		// so those we can't modify, append etc.
		
		// Check string length.
		if(curIndex >= 10 || text.length() < 10){
			// Nothing can be overwritten at or past the end. This return also skips forwarding to
			// the key listeners.
			return;
		}
		
		// *** Define month and day position
		int monthIndex = 3;
		// The text is always day first, as in dd.MM.yyyy, so these positions hold in every locale.
		int dayIndex   = 0;

		// *** If key which is pressed is digit we must validate it
		if(IsDigit(c)){
			// Replace digit to existing time string according caret position
			String nText = text.substring(0,curIndex) + c + text.substring(curIndex + 1);
			
			// Caret moves past the entered digit
			curIndex++;
			// Caret position to use if the new text is accepted. The rules below may move it past
			// a separator.
			int newCursPos = curIndex;
			
			// *** Month processing
			if(curIndex > monthIndex && curIndex <= (monthIndex + 2)){
				int mPos1Val = Integer.parseInt(nText.substring(monthIndex,monthIndex + 1));
				int mPos2Val = Integer.parseInt(nText.substring(monthIndex + 1,monthIndex + 2));
				
				// If month 1st position is bigger than 1
				if(mPos1Val > 1){
					// Copy old string start
					nText = text.substring(0,monthIndex) + "0" + c; 
					// Copy old string end
					nText = nText + text.substring(monthIndex + 2);
					// Set caret new position must be after month position
					newCursPos = monthIndex + 3;
				}
				else if(mPos1Val == 1 && mPos2Val > 2 && monthIndex == curIndex - 1){
					// A 1 typed in front of a second digit above 2 would give month 13-19. The
					// first digit becomes 0 instead, so 1 typed before 3 gives 03.
					nText = (text.substring(0,monthIndex) + "0"); 
					nText = nText + text.substring(monthIndex + 1);
				}
				else if(mPos1Val == 0 && mPos2Val == 0){
					// Month 00 does not exist, so the first digit becomes 1, giving 10.
					nText = (text.substring(0,monthIndex) + "1"); 
					nText = nText + text.substring(monthIndex + 1);
				}
			}
			// *** Day processing
			else if(curIndex > dayIndex && curIndex <= (dayIndex + 2)){
				int dPos1Val = Integer.parseInt(nText.substring(dayIndex,dayIndex + 1));
				int dPos2Val = Integer.parseInt(nText.substring(dayIndex + 1,dayIndex + 2));

				// Read month from nText, it cant be bigger than 12 as it would be validated before 
				int month = Integer.parseInt(nText.substring(monthIndex,monthIndex + 2));
				// The year always sits at positions 6-9, whichever order day and month take.
				int year  = Integer.parseInt(nText.substring(6,10));
				
				// These limits fit months with 28 or 29 days. In a 29-day February the day digits
				// may go up to 2 and 9. In a 31-day month they may go up to 3 and 1.
				int maxDayPos1Val = 2;
				int maxDayPos2Val = 0;
				// Calendar months are zero based
				GregorianCalendar calendar = new GregorianCalendar(year,(month - 1),1);
				if(calendar.getActualMaximum(Calendar.DATE) >= 30){
					// Day can be 30-31
					maxDayPos1Val = 3;
					maxDayPos2Val = calendar.getActualMaximum(Calendar.DATE) - 30;
				}
				else{
					// Day can be 20-29
					maxDayPos2Val = calendar.getActualMaximum(Calendar.DATE) - 20;
				}
				
				// If day 1st position is bigger than maxDayPos1Val then change day
				if(dPos1Val > maxDayPos1Val){
					// Copy old string start
					nText = text.substring(0,dayIndex) + "0" + c; 
					// Copy old string end
					nText = nText + text.substring(dayIndex + 2);
					// Set caret new position must be after day position
					newCursPos = dayIndex + 3;

					// move  pos 1 to 2
					dPos2Val = dPos1Val;
					// The typed digit now sits in the second place. The checks below must see it
					// there, and not in the first.
					dPos1Val = 0;
				}
				// For a 30-day month, 3 typed in front of 5 gives 05 and not 35.
				if(dPos1Val == maxDayPos1Val && dPos2Val > maxDayPos2Val && dayIndex == curIndex - 1){
					nText = (text.substring(0,dayIndex) + "0"); 
					nText = nText + text.substring(dayIndex + 1);
				}				
				if(dPos1Val == 0 && dPos2Val == 0){
					nText = (text.substring(0,dayIndex) + "1"); 
					nText = nText + text.substring(dayIndex + 1);
				}
			}
			
			// Validate result string
			
			if(IsDateOk(nText)){
				m_pTextbox.setText(nText);
								
				// Skips the separator that follows the edited field, so the caret lands on the
				// next digit. newCursPos<9 keeps substring inside the 10 characters.
				if(newCursPos<9 && (nText.substring(newCursPos,newCursPos+1).equals(",") || nText.substring(newCursPos,newCursPos+1).equals(".") || nText.substring(newCursPos,newCursPos+1).equals("/"))){
					newCursPos ++;
				}

				m_pTextbox.setCaretPosition(newCursPos);
			}
		}		
		// . or , char. Move cursor to next corresponding char
		else if((c == ',' || c == '.') && text.indexOf(String.valueOf(c),curIndex) > -1){
			m_pTextbox.setCaretPosition(text.indexOf(String.valueOf(c),curIndex) + 1);
		}
		
		KeyListener[] listners = this.getKeyListeners();
		for(int i=0;i<listners.length;i++){
			listners[i].keyTyped(e);
		}
	}
	
	
	/// <summary>
	/// Is called when control has gained focus.
	/// </summary>
	/// <param name="e">Event data.</param>
	public void focusGained(FocusEvent e)
	{
		if(!m_pTextbox.hasFocus()){
			m_pTextbox.grabFocus();
		}

		// The focused edit colour is used whether this control or the text box got the event.
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),this.isEnabled(),true));
		this.repaint();
	}


	/// <summary>
	/// Is called when control has lost focus.
	/// </summary>
	/// <param name="e">Event data.</param>
	public void focusLost(FocusEvent e)
	{
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),this.isEnabled(),false));
		this.repaint();		
	}
	
	
	/// <summary>
	/// This method is called when calendar popup selected date.
	/// </summary>
	protected void On_m_pPopup_ValueChanged()
	{
		// Hide also calls On_m_pPopup_Closed, which disposes the window and clears the reference.
		if(m_pPopup != null){
			m_pPopup.Hide();
			m_pPopup = null;
		}
	}
	
	
	/// <summary>
	/// Is called when m_pPopup is closed and must be disposed.
	/// </summary>
	protected void On_m_pPopup_Closed()
	{
		if(m_pPopup != null){
			m_pPopup.dispose();
			m_pPopup = null;
		}
	}
	
	
	/// <summary>
	/// This event occurs when button is clicked. NOTE: this is internal event. Better use events from base class.
	/// </summary>
	protected void RaiseButtonClicked()
	{
		super.RaiseButtonClicked();
		
		// Keeps the keyboard focus in the text box while the pop-up is used.
		if(!m_pTextbox.hasFocus()){
			m_pTextbox.grabFocus();
		}
		
		// The button toggles the pop-up. Hiding clears m_pPopup through On_m_pPopup_Closed, so the
		// next click builds a new one.
		if(m_pPopup == null){
			m_pPopup = new WCalendarPopup(this);
			// Opens on screen just below the control's bottom edge.
			m_pPopup.Show(this.getLocationOnScreen().x,this.getLocationOnScreen().y + this.getHeight());
		}
		else{
			m_pPopup.Hide();
		}
	}
	
	
	/// <summary>
	/// Checks if date is correct.
	/// </summary>
	/// <param name="date">Date string. Must be in standard format - dd.MM.yyyy</param>
	/// <returns>Returns true if date is correct, otherwise returns false.</returns>
	private boolean IsDateOk(String date)
	{
		try{
		    // Always this fixed pattern, day first as KeyTyped edits it.
		    SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		    f.setLenient(false);
		    // Try to parse dateTime
		    Date d = f.parse(date);

			if(d == null){
				return false;
			}
			else{
				return true;
			}		    
		}
		// If exception occured, time is invalid
		catch(Exception x){
			return false;
		}
	}
	
	
	/// <summary>
    /// Checks if letter is digit.
    /// </summary>
    /// <param name="c">Letter.</param>
    /// <returns>Return true if letter is digit, otherwise false.</returns>
    private boolean IsDigit(char c)
    {
        switch(c){
        case '0': return true;
        case '1': return true;
        case '2': return true;
        case '3': return true;
        case '4': return true;
        case '5': return true;
        case '6': return true;
        case '7': return true;
        case '8': return true;
        case '9': return true;
        default: return false;
        }
    }

	
	/// <summary>
    /// Gets the font of this component.
    /// </summary>
	public Font getFont()
	{
		// Falls back to the base font while the text box does not exist yet.
		if(m_pTextbox != null){
			return m_pTextbox.getFont();
		}
		else{
			return super.getFont();
		}
	}
	
	
	/// <summary>
    /// Sets the font of this component.
    /// </summary>
	public void setFont(Font value)
	{
		// Fonts set before the text box exists are dropped.
		if(m_pTextbox != null){
			m_pTextbox.setFont(value);
		}
	}

	
	/// <summary>
	/// Gets currently specified date.
	/// </summary>
	public Date getValue()
	{
		try{
		    SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");

		    // Text that does not parse gives the current date instead of null.
		    if(f.parse(m_pTextbox.getText()) != null){
		        return f.parse(m_pTextbox.getText());
		    }
		}
		catch(Exception x){
		}	
		
		return GregorianCalendar.getInstance().getTime();
	}

	/// <summary>
	/// Sets datetime value.
	/// </summary>
	/// <param name="value">Datetime.</param>
	public void setValue(Date value)
	{
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");  
	    m_pTextbox.setText(f.format(value));
	}

    
    /// <summary>
    /// Sets the enabled state of this component.
    /// </summary>
    public void setEnabled(boolean value)
    {
        super.setEnabled(value);
        
        m_pTextbox.setEnabled(value);
        m_pTextbox.setBackground(this.getViewStyle().GetEditColor(false,value));
    }
    
    
    /// <summary>
    /// Sets whether this control is editable.
    /// </summary>
    public void setEditable(boolean value)
    {
        // The colour is computed from the new value before the base stores it, because getReadOnly
        // still reads the old state here.
        m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!value,this.isEnabled(),m_pTextbox.hasFocus()));
        super.setEditable(value);
    }
    
    
    /// <summary>
	/// Sets controls readonly mode.
	/// </summary>
	public void setReadOnly(boolean value)
	{
		// Read-only means neither editable nor selectable. getReadOnly checks both flags.
		this.setEditable(!value);
		this.setSelectable(!value);
	}
	
	
	/// <summary>
	/// Gets controls readonly mode.
	/// </summary>
	public boolean getReadOnly()
	{
		if(!this.getEditable() && !this.getSelectable()){
			return true;
		}
		else{
			return false;
		}
	}


	/**
	 * Pop-up window that shows a calendar for picking a date.
	 */
    private class WCalendarPopup extends JWindow
	{
	    /// <summary>
	    /// Owner control.
	    /// </summary>
	    private WDateTime m_pParent            = null;
	    /// <summary>
	    /// Calendar used to display dates.
	    /// </summary>
	    private WCalendar m_pCalendar          = null;
	    /// <summary>
	    /// Used to check mouse out of this control.
	    /// </summary>
	    private AWTEventListener m_pAllMouseListener   = null;
	    /// <summary>
	    /// Listener on the owner control that closes the pop-up when its layout changes.
	    /// </summary>
	    private HierarchyBoundsAdapter m_pHierarchyListener = null;

	            
	    /// <summary>
	    /// Default constructor.
	    /// </summary>
	    /// <param name="parent">Parent control.</param>
	    public WCalendarPopup(WDateTime parent)
	    {
	    	// The pop-up is owned by the window that contains the control.
	    	super(SwingUtilities.getWindowAncestor(parent));

	        m_pParent = parent;

	        // We need handle this events, to check if parent control's layout changes
	        // and just close popup.
	        m_pHierarchyListener = new HierarchyBoundsAdapter(){
	        	public void ancestorMoved(HierarchyEvent e)
	        	{
	        		// Any move or resize of an ancestor closes the pop-up. The listener removes
	        		// itself first so it fires only once.
	        		m_pParent.removeHierarchyBoundsListener(this);	        		
	        		Hide();
	        	}
	        	public void ancestorResized(HierarchyEvent e)
	        	{
	        		m_pParent.removeHierarchyBoundsListener(this);	        		
	        		Hide();
	        	}
	        };
	        m_pParent.addHierarchyBoundsListener(m_pHierarchyListener);
	
	        // Create client panel
	        m_pCalendar = new WCalendar();
	        // The calendar has a fixed size. The window adds 2 px in each direction.
	        m_pCalendar.setSize(194,162);
	        m_pCalendar.setLocation(0,0);
	        m_pCalendar.addValueChangedListener(new ActionListener(){
	            public void actionPerformed(ActionEvent e)
	            {
	            	OnValueChanged();
	            }
	        });
	        // The calendar starts at the date currently shown in the text box.
	        m_pCalendar.setValue(parent.getValue());	        
	        
	        // Add panel to popup
	        this.setSize(m_pCalendar.getWidth() + 2,m_pCalendar.getHeight() + 2);
	        this.add(m_pCalendar);
	    }
	    
	    
	    /// <summary>
        /// Shows calendar popup.
        /// </summary>
        public void Show(int screenX,int screenY)
        {
        	// Application-wide mouse listener. A press anywhere outside the owner control, the
        	// calendar and its direct children closes the pop-up. Presses on any JList never close
        	// it.
        	m_pAllMouseListener = new AWTEventListener(){
        		public void eventDispatched(AWTEvent e)
        		{
        			if(e.getID() == MouseEvent.MOUSE_PRESSED){
        				if(e.getSource() != m_pParent && e.getSource() != this && e.getSource() != m_pCalendar){
        					for(Component c : m_pCalendar.getComponents()){
        						if(e.getSource() == c){
        							return;
        						}
        					}
        					if(!(e.getSource() instanceof JList)){
        						Hide();
        					}
        				}        				
        			}
        		}
        	};
        	Toolkit.getDefaultToolkit().addAWTEventListener(m_pAllMouseListener,AWTEvent.MOUSE_EVENT_MASK);
        	
            // Move to right position.
            this.setLocation(screenX,screenY);

            // Make visible
            this.setVisible(true);
        }

        
        /// <summary>
        /// Hides currently shown popup.
        /// </summary>
        public void Hide()
        {
        	if(m_pAllMouseListener != null){
        		// The listener is global, so it must be removed here or it would outlive the
        		// pop-up.
        		Toolkit.getDefaultToolkit().removeAWTEventListener(m_pAllMouseListener);
        		m_pAllMouseListener = null;
        	}
        	if(m_pHierarchyListener != null){
        		m_pParent.removeHierarchyBoundsListener(m_pHierarchyListener);
        		m_pHierarchyListener = null;
        	}
        	
        	this.setVisible(false);
        	this.dispose();
        	// Lets the owner drop its reference, so the next button click creates a fresh pop-up.
        	m_pParent.On_m_pPopup_Closed();
        }
	    
	                
	    /// <summary>
	    /// Is called when calendar selected value has changed.
	    /// </summary>
	    private void OnValueChanged()
	    {
	        // Writes the picked date to the text box first, then closes the pop-up.
	        m_pParent.setValue(m_pCalendar.getValue());

	        On_m_pPopup_ValueChanged();
	    }
	}
}
