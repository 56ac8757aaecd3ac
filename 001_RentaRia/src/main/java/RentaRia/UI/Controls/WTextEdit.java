package RentaRia.UI.Controls;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

/**
 * This is replacement for the TextBox component.
 */
public class WTextEdit extends WControl implements FocusListener,KeyListener,MouseListener,MouseMotionListener 
{
	/**
	 * Value-changed listeners are registered under ActionListener.class and notified from the
	 * document listener.
	 */
	private	EventListenerList m_pListners       = null;	
	private javax.swing.Timer  m_pTimer         = null;
	private int                m_FlashCounter   = 0;
	private JTextComponent     m_pTextbox       = null;
	private JComponent         m_pMainTxtComp   = null;
	/**
	 * Alignment code: 1 = center, 2 = left, 3 = right. 2 matches a plain text field's default.
	 */
	private int                m_TextAlign      = 2;
	private boolean            m_MultiLine      = false;
	private boolean            m_ReadOnly       = false;
    /**
     * An empty string means a plain text box. Any other value switches to a password field echoing
     * its first character.
     */
    private String             m_pPasswordChar  = "";
    private int                m_MaxLength      = 9999999;
	/**
	 * (-1,-1) lies outside any client rectangle, so it means "mouse not over control".
	 */
	private Point              m_MousePos       = new Point(-1,-1);
	private Dimension          m_Size           = new Dimension(0,0);
	/**
	 * Every document change of the inner box raises value-changed. setText on existing text can
	 * raise it twice, once for the removal and once for the insert.
	 */
	private DocumentListener   m_pDocumentListener = new DocumentListener(){
		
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
	};

	/**
	 * Default constructor.
	 */
    public WTextEdit()
	{
	    m_pListners = new EventListenerList();

		// Create timer, to flash control.
	    m_pTimer = new javax.swing.Timer(200,new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				On_m_pTimer_Tick();
			}
		});

		// ----- Event handlers setup --------------------------
        this.addFocusListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		// -----------------------------------------------------

		this.setLayout(null);
		// The text box is still null here, so setMultiline builds the inner single-line box even
		// though the mode is unchanged.
		this.setMultiline(false);
	}


	public void paintComponent(java.awt.Graphics g)
	{
		// The layout is null, so the inner component is only resized here, when a paint notices
		// the new size.
		if(!m_Size.equals(getSize())){
			m_Size = getSize();
			this.SizeChanged();
		}
		Rectangle clientRect = new Rectangle(0,0,this.getSize().width,this.getSize().height);
		// Hot means focused or mouse inside. After mouseExited the (-1,-1) position is always
		// outside the client rectangle.
		boolean hot = this.isEnabled() && (Utils.ContainsFocus(this) || (clientRect.contains(m_MousePos)));
		Draw((Graphics2D)g,hot);
	}

	private void Draw(Graphics2D g,boolean hot)
	{
		// Width and height minus one keep the right and bottom border lines inside the component.
		Rectangle clientRect = new Rectangle(0,0,this.getSize().width - 1,this.getSize().height - 1);
		
		// Draw border.
		g.setColor(this.getViewStyle().GetBorderColor(hot));
		g.draw(clientRect);
	}

	/**
	 * Called when control size has changed.
	 */
	protected void SizeChanged() 
	{
		if(m_pMainTxtComp != null){
			// The 1 pixel inset on each side leaves the border drawn by Draw visible around the
			// inner component.
			m_pMainTxtComp.setBounds(new Rectangle(1,1,this.getWidth() - 2,this.getHeight() - 2));
			m_pMainTxtComp.revalidate();
		}
	}

	/**
	 * Is called when view style has cahnged.
	 */
	protected void OnViewStyleChaned()
	{
		super.OnViewStyleChaned();

		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),this.isEnabled(),m_pTextbox.hasFocus()));
		m_pTextbox.setDisabledTextColor(this.getViewStyle().getEditDisabledTextColor());
	}


	/**
	 * Is called when control gets focus.
	 * @param e The source event.
	 */
	public void focusGained(FocusEvent e) 
	{
		// This listener is also attached to the inner box, so focus reaching either one ends up in
		// the inner box with all text selected.
		if(!m_pTextbox.hasFocus()){
					m_pTextbox.grabFocus();
				}
				m_pTextbox.selectAll();

		// Change back color.
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),this.isEnabled(),true));

		this.repaint();
	}

	/**
	 * Is called when control loses focus.
	 * @param e The source event.
	 */
	public void focusLost(FocusEvent e) 
	{
        // Change back color.
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),this.isEnabled(),false));

        this.repaint();
	}

	/**
	 * Is called when key beeing typed down.
	 */
	public void keyTyped(KeyEvent e)
	{            
        // Check MaxLength, and selected text length
		if((this.getText().length() - Math.abs(m_pTextbox.getSelectionEnd() - m_pTextbox.getSelectionStart())) >= this.getMaxLength()){
			e.consume();
		}
		// keyTyped events carry VK_UNDEFINED as key code, so in read-only mode every typed
		// character is consumed.
		if(m_ReadOnly && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

        // Key listeners are attached to the inner box. Events are re-sent to this control's own
        // listeners, consumed or not.
        KeyListener[] listeners = this.getKeyListeners();
        for(int i=0;i<listeners.length;i++){
            listeners[i].keyTyped(e);
        }
	}

	/**
	 * Is called when key beeing pressed.
	 */
	public void keyPressed(KeyEvent e)
	{
		if(m_ReadOnly && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

        KeyListener[] listeners = this.getKeyListeners();
        for(int i=0;i<listeners.length;i++){
            listeners[i].keyPressed(e);
        }
	}

	/**
	 * Is called when key is released.
	 */
	public void keyReleased(KeyEvent e)
	{
		if(m_ReadOnly && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

        KeyListener[] listeners = this.getKeyListeners();
        for(int i=0;i<listeners.length;i++){
            listeners[i].keyReleased(e);
        }
	}

	/*
	 * Is called when m_ReadOnly is true and has to return if allowed key is pressed.
	 * This just allows arrow keys and Ctrl + C.
	 */
	private boolean ReadOnlyAllowedKey(KeyEvent e)
	{
		// Only arrow keys and Ctrl+C pass in read-only mode. Any editing key is consumed in
		// keyPressed, keyReleased and keyTyped.
		if(e.getKeyCode() == KeyEvent.VK_LEFT){
			return true;
		}
		else if(e.getKeyCode() == KeyEvent.VK_RIGHT){
			return true;
		}
		else if(e.getKeyCode() == KeyEvent.VK_UP){
			return true;
		}
		else if(e.getKeyCode() == KeyEvent.VK_DOWN){
			return true;
		}
		else if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()){
			return true;
		}

		return false;
	}

	/**
	 * Is called when mouse button is released.
	 */
	public void mouseReleased(MouseEvent e)
	{

	}

	/**
	 * Is called when mouse enters control area.
	 */
	public void mouseEntered(MouseEvent e)
	{
		m_MousePos = e.getPoint();
		repaint();
	}

	/**
	 * Is called when mouse leaves control area.
	 */
	public void mouseExited(MouseEvent e)
	{
		m_MousePos = new Point(-1,-1);
		this.repaint();
	}

	/**
	 * Is called when mouse moves over control.
	 */
	public void mouseMoved(MouseEvent e)
	{
		// No repaint here. The position only affects the hot border at the next paint.
		m_MousePos = e.getPoint();
	}

	/**
	 * Is called when mouse button is pressed.
	 */
	public void mousePressed(MouseEvent e)
	{

	}

	/**
	 * Is called when mouse is clicked.
	 */
	public void mouseClicked(MouseEvent e)
	{

	}

	/**
	 * Is called when mouse dragged.
	 */
	public void mouseDragged(MouseEvent e)
	{

	}

	/**
     * Toggles control between flash colour and normal colour.
     */
	private void On_m_pTimer_Tick()
	{
		// Change color.
		if(m_pTextbox.getBackground() == this.getViewStyle().getFlashColor()){
			//Change back color.
			m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(), this.isEnabled(), false));
		}
		else{
			//Change flash color.
			m_pTextbox.setBackground(this.getViewStyle().getFlashColor());
		}

		// Stop
		m_FlashCounter++;
		if(m_FlashCounter > 5){
			m_pTimer.stop();
		}
	}
	
	/**
	 * Causes control to flash.
	 */
	public void FlashControl()
	{
		// A call while flashing is ignored, so the six-toggle run is not restarted.
		if(!m_pTimer.isRunning()){
			m_FlashCounter = 0;
			m_pTimer.start();
		}
	}

	/**
	 * Gets text associated to this text box.
	 */
	public String getText()
	{
		return m_pTextbox.getText();
	}

	/**
	 * Sets text associated to this text box.
	 */
	public void setText(String value)
	{
		m_pTextbox.setText(value);
		
		// Move to document start, if reached end while inserting text.
		m_pTextbox.setCaretPosition(0);

        // Set tooltip if text size bigger than control.
        // For text area, check containing text occupied height.
        m_pTextbox.setToolTipText(null);
        if(m_pTextbox instanceof JTextField){
            // The tooltip is only set when the text is wider than the control.
            if(this.getFontMetrics(this.getFont()).stringWidth(value) > this.getWidth()){
			    m_pTextbox.setToolTipText(value);
		    }
        }
        else if(m_pTextbox instanceof JTextArea){
            if(m_pTextbox.getPreferredSize().height > this.getHeight()){
				
				// Replace "\r" occurrences, use just "\n".
				String[] lines = value.replaceAll("\r","").split("\n");
                String tText = "<html>";
                int i=0;
                for(String line : lines){
                    tText += "<p>" + line.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;") + "</p>";
                    i++;
                    if(i > 10){
                        break;
                    }
                }		
			    tText += "</html>";
			    m_pTextbox.setToolTipText(tText);
            }
        }
	}

	/**
	 * Gets text control font.
	 */
	public Font getFont()
	{
	    // The inner box may not exist yet during construction, so the component's own font is used
	    // then.
	    if(m_pTextbox != null){
			return m_pTextbox.getFont();
		}
		else{
			return super.getFont();
		}
	}

	/**
	 * Sets text control font.
	 */
	public void setFont(Font value)
	{
	    // The font lives only on the inner box. A setMultiline or password rebuild resets it to
	    // SansSerif 12.
	    if(m_pTextbox != null){
			m_pTextbox.setFont(value);
		}
	}

	/**
	 * Gets the character that is used to obscure characters as they are typed (password protection).
	 */
	public String getPasswordChar()
	{
	    return m_pPasswordChar;
	}

	/**
	 * Sets the character that is used to obscure characters as they are typed (password protection).
	 */
	public void setPasswordChar(String value)
	{
		if(!m_pPasswordChar.equals(value)){
			m_pPasswordChar = value;

	        // We need no password char, set default text box.
            if(value.length() == 0){
			    m_pTextbox = null;
			    this.setMultiline(this.getMultiline());
            }
            // User wants password char, set password field.
            else{
			    if(m_pMainTxtComp != null){
				    this.remove(m_pMainTxtComp);
			    }
			    m_pTextbox = new JPasswordField();
			    m_pTextbox.setBorder(null);
			    m_pTextbox.getDocument().addDocumentListener(m_pDocumentListener);
			    m_pTextbox.addKeyListener(this);
				m_pTextbox.addFocusListener(this);
				m_pTextbox.addMouseListener(this);
				m_pTextbox.addMouseMotionListener(this);
				
				((JPasswordField)m_pTextbox).setEchoChar(value.toCharArray()[0]);

				m_pMainTxtComp = m_pTextbox;
				this.add(m_pTextbox);
				this.SizeChanged();
            }
		}
	}

	/**
	 * Gets the text alignment of control.
	 */
	public int getTextAlign()
	{
		return m_TextAlign;
	}

	/**
	 * Sets the text alignment of control (1 = center, 2 = left, 3 = right).
	 */
	public void setTextAlign(int value)
	{
		if(m_TextAlign != value){
			// Alignment is applied to single-line boxes only. The value is stored even for
			// multiline or for codes other than 1 to 3.
			if(this.getMultiline() == false){
				JTextField textField = (JTextField)m_pTextbox;

				if(value == 1){
					textField.setHorizontalAlignment(SwingConstants.CENTER);
				}
				else if(value == 2){
					textField.setHorizontalAlignment(SwingConstants.LEFT);
				}
				else if(value == 3){
					textField.setHorizontalAlignment(SwingConstants.RIGHT);
				}
			}
		}

		m_TextAlign = value;
	}

	/**
	 * Gets if control is multiline.
	 */
	public boolean getMultiline()
	{
		return m_MultiLine;
	}

	/**
	 * Sets if control is multiline.
	 */
	public void setMultiline(boolean value)
	{
		// Any rebuild creates a new empty inner box, so current text, font and alignment are not
		// carried over.
		if((m_MultiLine != value) || m_pTextbox == null){
			if(m_pMainTxtComp != null){
				this.remove(m_pMainTxtComp);
			}
			// Multi line.
			if(value){
				m_pTextbox = new JTextArea();
				((JTextArea)m_pTextbox).setLineWrap(true);
				JScrollPane p = new JScrollPane(m_pTextbox);
				p.setBorder(null);
                p.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // Lines wrap, so the horizontal bar rarely appears. The vertical bar is always
                // shown.
                p.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				m_pMainTxtComp = p;
			}
			// Single-line.
			else{
				m_pTextbox = new JTextField();
				m_pMainTxtComp = m_pTextbox;
			}
			m_pTextbox.setFont(new Font("SansSerif",Font.PLAIN,12));
			m_pTextbox.setDisabledTextColor(this.getViewStyle().getEditDisabledTextColor());
			m_pTextbox.getDocument().addDocumentListener(m_pDocumentListener);
		    m_pTextbox.addKeyListener(this);
		    m_pTextbox.addFocusListener(this);
			m_pTextbox.addMouseListener(this);
			m_pTextbox.addMouseMotionListener(this);
			
			// The inner component has no border of its own. Draw paints the single border of the
			// control.
			m_pMainTxtComp.setBorder(null);

			this.add(m_pMainTxtComp);
			this.SizeChanged();

			m_MultiLine = value;
		}
	}

	/**
	 * Sets if control accepts input.
	 */
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);

        m_pTextbox.setEnabled(value);
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(this.getReadOnly(),value,m_pTextbox.hasFocus()));

		this.repaint();
	}

    public boolean getReadOnly()
	{
	    return m_ReadOnly;
	}

	/**
	 * Set read-only mode.
	 */
	public void setReadOnly(boolean value)
	{
		if(m_ReadOnly != value){
			m_ReadOnly = value;
			
			// Read-only only changes the background here. Editing is blocked by consuming keys,
			// not by the inner box.
			m_pTextbox.setBackground(this.getViewStyle().GetEditColor(value,this.isEnabled(),m_pTextbox.hasFocus()));
		}
	}

	/**
	 * Gets starting position of text selected in the text box.
	 */
	public int getSelectionStart()
	{
	    return m_pTextbox.getSelectionStart();
	}

	/**
	 * Sets starting position of text selected in the text box.
	 */
	public void setSelectionStart(int value)
	{
	    m_pTextbox.setSelectionStart(value);
	}

	/**
	 * Gets ending position of text selected in the text box.
	 */
	public int getSelectionEnd()
	{
	    return m_pTextbox.getSelectionEnd();
	}

	/**
	 * Sets ending position of text selected in the text box.
	 */
	public void setSelectionEnd(int value)
	{
	    m_pTextbox.setSelectionEnd(value);
	}

	/**
	 * Gets the maximum number of characters the user can type into the text box control.
	 */
	public int getMaxLength()
	{
	    return m_MaxLength;
	}

	/**
	 * Sets the maximum number of characters the user can type into the text box control.
	 */
	public void setMaxLength(int value)
	{
		if(m_MaxLength != value){
			// A new maximum does not shorten text already present.
			m_MaxLength = value;
		}
	}
	
	/**
	 * Adds the specified event listener to receive value changes.
	 */
	public void addValueChangedListener(ActionListener l)
	{
		m_pListners.add(ActionListener.class,l);
	}

	/**
	 * Removes the specified event listener so it no longer receives value changes.
	 */
	public void removeValueChangedListener(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}
	
	/**
	 * Raises <b>OnValueChanged</b>() event.
	 */
	protected void RaiseValueChanged()
	{
		// EventListenerList stores pairs of (class, listener), so the listener is at i + 1.
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			if(listeners[i] == ActionListener.class){
				((ActionListener)listeners[i+1]).actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
			}
		}
	}
}
