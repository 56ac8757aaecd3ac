/*
 * A numeric text-entry control that places a JTextField inside the edit area of the spin-edit base
 * and filters every typed character so the text stays a signed decimal number with a limited count
 * of fraction digits. Key events and focus events on the inner field are routed through this
 * class, and mouse events go to the base handlers. Each document change on the field raises
 * ValueChanged to the registered ActionListeners. The spin buttons parse the text as a double, add
 * or subtract the step, and write the number back formatted to the decimal-place count.
 */
package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/// <summary>
/// Numeric edit control.
/// </summary>
public class WNumericEdit extends WSpinEdit_base implements FocusListener
{
	/**
	 * Holds the ValueChanged listeners. It is created only after the document listener is
	 * attached, but the field's initial text is set before that, so no event fires while it is
	 * still null.
	 */
	private EventListenerList            m_pValueChangedLister = null;
	private JTextField                   m_pTextbox            = null;
	private int                          m_SpinnerStep         = 1;
	private double                       m_MaximumValue        = Double.MAX_VALUE;
	private double                       m_MinimumValue        = -Double.MAX_VALUE;
	/**
	 * Sets how many fraction digits typing may add and exactly how many setValue writes; 0 means
	 * integers.
	 */
	private int                          m_DecPlaces           = 0;
	/**
	 * Uses the alignment codes of setTextAlign: 1 centre, 2 left, 3 right.
	 */
	private int                          m_TextAlign           = 2;
	
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	public WNumericEdit()
	{		
		// Create inner controls.
		m_pTextbox = new JTextField();
		m_pTextbox.setBorder(null);
		m_pTextbox.setDisabledTextColor(getViewStyle().getEditDisabledTextColor());
		m_pTextbox.addKeyListener(new KeyAdapter() {						
			public void keyPressed(KeyEvent e) {
				On_m_pTextbox_KeyPressed(e);
			}
			public void keyReleased(KeyEvent e) {
				On_m_pTextbox_KeyReleased(e);
			}
			public void keyTyped(KeyEvent e) {
				On_m_pTextbox_KeyTyped(e);
			}
		});
		// The inner field and the outer control (see constructor end) share the same focusGained
		// and focusLost handlers.
		m_pTextbox.addFocusListener(this);
		m_pTextbox.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				OnMousePressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				OnMouseReleased(e);
			}
			public void mouseEntered(MouseEvent e) {
				OnMouseEntered(e);
			}
			public void mouseExited(MouseEvent e) {
				OnMouseExited(e);
			}
		});		
		m_pTextbox.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e){
				OnMouseMoved(e);
			}
		});
		
		m_pTextbox.setText("0");		
		m_pTextbox.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				textChanged(e);
			}
	
			public void insertUpdate(DocumentEvent e) {
				textChanged(e);
			}
	
			public void removeUpdate(DocumentEvent e) {
				textChanged(e);
			}
			private void textChanged(DocumentEvent e){
				RaiseValueChanged();
			}
		});
		
		m_pValueChangedLister = new EventListenerList();
		
		addFocusListener(this);
		
		add(m_pTextbox);
	}


	/// <summary>
	/// Is called when size has changed.
	/// </summary>
	protected void SizeChanged()
	{			
		// The text field is sized to the edit rectangle supplied by the base class.
		m_pTextbox.setBounds(getEditRect());
	}
	
	
	/// <summary>
	/// Is called when style has changed.
	/// </summary>
	protected void OnViewStyleChaned()
	{
		super.OnViewStyleChaned();
		
		// The background colour depends on the read-only, enabled and focused states together.
		m_pTextbox.setBackground(getViewStyle().GetEditColor(getReadOnly(),isEnabled(),m_pTextbox.hasFocus()));
		m_pTextbox.setDisabledTextColor(getViewStyle().getEditDisabledTextColor());
	}
	
	
	/**
	 * Forwards inner-field key presses to listeners registered on the outer control, so callers
	 * see keys typed in the field.
	 */
	private void On_m_pTextbox_KeyPressed(KeyEvent e)
	{
		KeyListener[] listeners = getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyPressed(e);
		}
	}
	
	
	private void On_m_pTextbox_KeyReleased(KeyEvent e)
	{
		// Negative text turns red; the colour is updated only on key release.
		if(m_pTextbox.getText().startsWith("-")){
			m_pTextbox.setForeground(Color.RED);
		}
		else{
			m_pTextbox.setForeground(Color.BLACK);
		}
		
		KeyListener[] listeners = getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyReleased(e);
		}
	}
	
	
	private void On_m_pTextbox_KeyTyped(KeyEvent e)
	{
		// In read-only mode, typed characters are consumed before filtering, and outer keyTyped
		// listeners are not called.
		if(getReadOnly()){
			e.consume();
			return;
		}
						
		// A true result means the character was rejected or already applied by Handle_Numeric;
		// consuming it stops the field from inserting it a second time.
		if(Handle_Numeric(e.getKeyChar())){
			e.consume();
		}
		
		KeyListener[] listeners = getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyTyped(e);
		}
	}
	
	
	public void focusGained(FocusEvent e)
	{			
		// Focus that reaches the outer control is passed to the field, and selecting all lets the
		// next keystroke replace the whole value.
		if(!m_pTextbox.hasFocus()){
			m_pTextbox.grabFocus();			
		}
		
		m_pTextbox.selectAll();
					
		m_pTextbox.setBackground(getViewStyle().GetEditColor(getReadOnly(),true,true));				
		repaint();
	}
	
	
	public void focusLost(FocusEvent e) 
	{
		m_pTextbox.setBackground(getViewStyle().GetEditColor(getReadOnly(),true,false));					
		repaint();
		
		// Leaving the field turns empty text or a lone minus into "0".
		if(m_pTextbox.getText().length() == 0 || m_pTextbox.getText().equals("-")){
			m_pTextbox.setText("0");
		}
		
		// A trailing separator is dropped, so "12." becomes "12".
		if(m_pTextbox.getText().endsWith(".")){
			System.out.println();
			m_pTextbox.setText(m_pTextbox.getText().substring(0,m_pTextbox.getText().length() - 1));
		}
	}
	
	
	/**
	 * Builds the text as it would look with the typed character replacing the selection, then
	 * decides; true means consume (rejected or set here), false lets the field insert normally.
	 */
	private boolean Handle_Numeric(char pressedChar)
	{
		char decSep = '.';
						
		String text = m_pTextbox.getText();
				
		boolean isSeparator = text.indexOf(decSep) > -1;
		int sepPos = text.indexOf(decSep);
							
		// Both the comma and the period enter the period separator.
		if(pressedChar == ',' || pressedChar == '.'){
			pressedChar = decSep;
		}
			
		// Update text.
		if(this.IsDigit(pressedChar) || pressedChar == decSep || pressedChar == '-'){
			text = text.substring(0,m_pTextbox.getSelectionStart()) + pressedChar + text.substring(m_pTextbox.getSelectionEnd());
		}
							
		// For a first separator, a lone "." becomes "0.", and it is rejected if it would leave too
		// many digits after it. Example: "1234" with 2 places and the caret after the 1 gives
		// "1.234"; 3 digits is more than 2, so it is rejected.
		if(pressedChar == decSep){				
			if(!isSeparator){					
				if(text.equals(String.valueOf(decSep))){
					m_pTextbox.setText("0" + decSep);
					return true;
				}
									
				if((text.length() - text.indexOf(decSep) - 1) > m_DecPlaces){						
					return true;
				}
			}
			else{
				// A second separator is not inserted; instead the caret moves just past the
				// existing one.
				if(m_pTextbox.getText().indexOf(decSep) > -1){
					m_pTextbox.setSelectionStart(m_pTextbox.getText().indexOf(decSep) + 1);
					return true;
				}									
			}
						
			// Write new value.
			int start = m_pTextbox.getSelectionStart();
			m_pTextbox.setText(text);
			m_pTextbox.setCaretPosition(start + 1);
						
			return true;
		}
		
		else if(pressedChar == '-'){
								
			// A minus is accepted only at position 0 and only when the text has no leading minus.
			if(m_pTextbox.getSelectionStart() > 0 ||
				m_pTextbox.getText().startsWith("-")){
								
				return true;
			}
		}
		else if(pressedChar == (char)8){
			// Character 8 (backspace) passes through so the field deletes normally.
			return false;
		}
		else if(!this.IsDigit(pressedChar)){				
			// Any other non-digit is rejected.
			return true;
		}
		else if(text.startsWith("0") && text.length() > 1 && text.indexOf(decSep) != 1){				
			// First digit starts from zero,inset integer or currect one on selection position				
			
			if(m_pTextbox.getSelectionStart() == 1 && text.length() == 2){
				m_pTextbox.setText(String.valueOf(pressedChar));
			}
								
			return true;
		}								
		else if(text.startsWith("-0") && text.length() > 2 && text.indexOf(decSep) != 2){
			// First digit starts from zero,inset integer or currect one on selection position
								
			if(m_pTextbox.getSelectionStart() == 2 && text.length() == 3){
				m_pTextbox.setText("-" + pressedChar);
			}
								
			return true;
		}
		else{						
			// User has entered decimal point 1 char earlier and user does not want to change it ",1.6".
			if(isSeparator &&
				m_pTextbox.getSelectionStart() > sepPos){
					
				// Digits typed after the separator are limited by their distance from it. Example:
				// "1.57" with 2 places and the caret at 4 gives 4-1=3, more than 2, so it is
				// rejected.
				if((m_pTextbox.getSelectionStart() - sepPos) > m_DecPlaces){						
					return true;
				}
				else if((text.length() - sepPos) > m_DecPlaces){							
					String newVal = text.substring(0,m_pTextbox.getSelectionStart());
					newVal += pressedChar;
					m_pTextbox.setText(newVal);

					m_pTextbox.setSelectionStart(m_pTextbox.getSelectionStart() + 1);

					return true;
				}								
			}
		}
					
		return false;
	}
	
	
	/**
	 * Accepts only ASCII 0 to 9, unlike Character.isDigit, which also accepts digits from other
	 * scripts.
	 */
	private boolean IsDigit(char c)
	{
		switch(c){
			case '0' : return true;
			case '1' : return true;
			case '2' : return true;
			case '3' : return true;
			case '4' : return true;
			case '5' : return true;
			case '6' : return true;
			case '7' : return true;
			case '8' : return true;
			case '9' : return true;
			default  : return false;
		}
	}
	
	
	/// <summary>
	/// Gets or sets text box font.
	/// </summary>
	public Font getFont()
	{
		// Until the inner field exists, the base font is reported; setFont then does nothing.
		if(m_pTextbox != null){
			return m_pTextbox.getFont();
		}
		else{
			return super.getFont();
		}
	}
	public void setFont(Font value)
	{
		if(m_pTextbox != null){
			m_pTextbox.setFont(value);
		}
	}

	
	/// <summary>
	/// Gets or sets current balue.
	/// </summary>
	public double getValue()
	{
		try{
			// Commas are read as periods. Empty text reads as 0, and so does unparsable text such
			// as "-" or ".", through the catch.
			if(m_pTextbox.getText().replaceAll(",",".").length() > 0){
				return Double.parseDouble(m_pTextbox.getText().replaceAll(",","."));
			}
			else{
				return 0;
			}
		}
		catch(Exception x){
			return 0;
		}
	}
	public void setValue(double value)
	{
		// Writes exactly the configured number of fraction digits, e.g. 3.5 with 2 places gives
		// "3.50". Grouping is turned off because a grouping comma would become a period below;
		// locale commas are turned into the period separator.
		DecimalFormat format = new DecimalFormat();
		format.setMinimumFractionDigits(getDecimalPlaces());
		format.setMaximumFractionDigits(getDecimalPlaces());
		format.setGroupingUsed(false);
		m_pTextbox.setText(format.format(value).replaceAll(",","."));
	}

		
	/// <summary>
	/// Gets or sets maximum allowable value.
	/// </summary>
	public double getMaximumValue()
	{
		return m_MaximumValue;
	}
	public void setMaximumValue(double value)
	{
		if(m_MaximumValue != value){
			m_MaximumValue = value;
		}
	}

	
	/// <summary>
	/// Gets or sets minimum allowable value.
	/// </summary>
	public double getMinimumValue()
	{
		return m_MinimumValue;
	}
	public void setMinimumValue(double value)
	{
		if(m_MinimumValue != value){
			m_MinimumValue = value;
		}
	}

	
	/// <summary>
	/// Gets or sets decimal places what can be input.
	/// </summary>
	public int getDecimalPlaces()
	{
		return m_DecPlaces;
	}
	/**
	 * Changing this does not reformat the current text; it applies to later typing and to
	 * setValue.
	 */
	public void setDecimalPlaces(int value)
	{
		if(m_DecPlaces != value){
			m_DecPlaces = value;
		}
	}

	
	/// <summary>
	/// Gets or sets a value indicating how many numbers up or down arrow increments/decrements value.
	/// </summary>
	public int getSpinnerStep()
	{
		return m_SpinnerStep;
	}
	public void setSpinnerStep(int value)
	{
		if(m_SpinnerStep != value){
			m_SpinnerStep = value;
		}
	}

	
	/// <summary>
	/// Gets or sets edit panel's text align.
	/// </summary>
	public int getTextAlign()
	{
		return m_TextAlign;
	}
	public void setTextAlign(int value)
	{
		if(m_TextAlign != value){
			// Codes other than 1 to 3 are stored but leave the alignment unchanged.
			switch(value){
				case 1:
					m_pTextbox.setHorizontalAlignment(JTextField.CENTER);
					break;

				case 2:
					m_pTextbox.setHorizontalAlignment(JTextField.LEFT);
					break;

				case 3:
					m_pTextbox.setHorizontalAlignment(JTextField.RIGHT);
					break;
			}
		}
		
		m_TextAlign = value;
	}

	
	/// <summary>
	/// Gets or sets a value that indicates whether the edit panel is read-only.
	/// </summary>
	public void setReadOnly(boolean value)
	{
		if(super.getReadOnly() != value){
			super.setReadOnly(value);

			// Update style
			m_pTextbox.setBackground(getViewStyle().GetEditColor(value,isEnabled(),false));
		}
	}
	

	/// <summary>
	/// Enables/disables shows control as disabled or enabled.
	/// </summary>
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		
		// Enabled state is passed to the field so it stops taking input when disabled.
		m_pTextbox.setEnabled(value);
		m_pTextbox.setBackground(getViewStyle().GetEditColor(getReadOnly(),value,false));
		
		repaint();
	}
	
	
	/// <summary>
	/// Is called when up button is clicked.
	/// </summary>
	protected void OnUpButtonClicked()
	{
		super.OnUpButtonClicked();
		
		// Read-only blocks spinning. Example: "2.5" with step 1 and 1 place becomes "3.5", and the
		// text change raises ValueChanged.
		if(!getReadOnly()){
			setValue(getValue() + m_SpinnerStep);
		}
	}

	
	/// <summary>
	/// Is called when down button is clicked.
	/// </summary>
	protected void OnDownButtonClicked()
	{
		super.OnDownButtonClicked();
		
		if(!getReadOnly()){
			setValue(getValue() - m_SpinnerStep);
		}
	}
	
	
	/// <summary>
	/// Adds ValueChanged listener.
	/// </summary>
	/// <param name="l">Listener value.</param>
	public void addValueChangedListener(ActionListener l)
	{
		// Listeners are stored under the ActionListener class key.
		m_pValueChangedLister.add(ActionListener.class,l);
	}
	
	
	/// <summary>
	/// Removes ValueChanged listener.
	/// </summary>
	/// <param name="l">Listener value.</param>
	public void removeValueChangedListener(ActionListener l)
	{
		m_pValueChangedLister.remove(ActionListener.class,l);
	}
	
	
	/// <summary>
	/// Raises ValueChanged event.
	/// </summary>
	protected void RaiseValueChanged()
	{
		// The array alternates class and listener, so the listener sits at i+1; each one gets a
		// new ActionEvent with an empty command string.
		Object[] listeners = m_pValueChangedLister.getListenerList();

		for (int i=0;i<listeners.length;i++) {
			if (listeners[i]==ActionListener.class){
				((ActionListener)listeners[i+1]).actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
			}
		}
	}
}
