package RentaRia.UI.Controls;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Text box with a button. Key events of the text box are passed on to this control's key
 * listeners.
 */
public class WButtonEdit extends WButtonEdit_base implements FocusListener,KeyListener
{
	private JTextField m_pTextbox     = null;
	private int        m_MaxLength    = 9999999;
	private Timer      m_pTimer       = null;
	private int        m_FlashCounter = 0;


	/**
	 * Default constructor.
	 */
	public WButtonEdit()
	{
		// Create timer, to flash control.
		m_pTimer = new Timer(200,new ActionListener(){
			public void actionPerformed(ActionEvent e){
				On_m_pTimer_Tick();
			}
		});

		m_pTextbox = new JTextField();
		m_pTextbox.setBorder(null);
		m_pTextbox.setFont(new Font("SansSerif",Font.PLAIN,12));
		m_pTextbox.setDisabledTextColor(this.getViewStyle().getEditDisabledTextColor());
		m_pTextbox.addFocusListener(this);
		m_pTextbox.addMouseListener(this);
		m_pTextbox.addMouseMotionListener(this);
		m_pTextbox.addKeyListener(this);
		this.addFocusListener(this);
		this.add(m_pTextbox);
	}


	/**
	 * Resizes text box when control size has changed.
	 */
	protected void SizeChanged()
	{
		m_pTextbox.setLocation(this.getEditRect().getLocation());
		m_pTextbox.setSize(this.getEditRect().getSize());
	}


	/**
	 * Is called when view style has changed.
	 */
	protected void OnViewStyleChaned()
	{
		super.OnViewStyleChaned();

		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!this.getEditable(),this.isEnabled(),m_pTextbox.hasFocus()));
		m_pTextbox.setDisabledTextColor(this.getViewStyle().getEditDisabledTextColor());
	}


	/**
	 * Is called when control or text box gets focus.
	 */
	public void focusGained(FocusEvent e)
	{
		if(!m_pTextbox.hasFocus()){
			m_pTextbox.grabFocus();
		}
		m_pTextbox.selectAll();

		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!this.getEditable(),this.isEnabled(),true));
		this.repaint();
	}


	/**
	 * Is called when control or text box loses focus.
	 */
	public void focusLost(FocusEvent e)
	{
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!this.getEditable(),this.isEnabled(),false));
		this.repaint();
	}


	/**
	 * Is called when key is typed in text box.
	 */
	public void keyTyped(KeyEvent e)
	{
		// Check MaxLength, selected text gets replaced.
		if((m_pTextbox.getText().length() - Math.abs(m_pTextbox.getSelectionEnd() - m_pTextbox.getSelectionStart())) >= m_MaxLength){
			e.consume();
		}
		if(!this.getEditable()){
			e.consume();
		}

		KeyListener[] listeners = this.getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyTyped(e);
		}
	}

	/**
	 * Is called when key is pressed in text box.
	 */
	public void keyPressed(KeyEvent e)
	{
		if(!this.getEditable() && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

		KeyListener[] listeners = this.getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyPressed(e);
		}
	}

	/**
	 * Is called when key is released in text box.
	 */
	public void keyReleased(KeyEvent e)
	{
		if(!this.getEditable() && !ReadOnlyAllowedKey(e)){
			e.consume();
		}

		KeyListener[] listeners = this.getKeyListeners();
		for(int i=0;i<listeners.length;i++){
			listeners[i].keyReleased(e);
		}
	}

	/**
	 * Arrow keys and Ctrl + C are allowed in read-only mode.
	 */
	private boolean ReadOnlyAllowedKey(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
			return true;
		}
		else if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()){
			return true;
		}

		return false;
	}


	/**
	 * Toggles text box between flash color and normal color.
	 */
	private void On_m_pTimer_Tick()
	{
		if(m_pTextbox.getBackground() == this.getViewStyle().getFlashColor()){
			m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!this.getEditable(),this.isEnabled(),false));
		}
		else{
			m_pTextbox.setBackground(this.getViewStyle().getFlashColor());
		}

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
		if(!m_pTimer.isRunning()){
			m_FlashCounter = 0;
			m_pTimer.start();
		}
	}


	/**
	 * Cleans any resources being used.
	 */
	public void Dispose()
	{
		super.Dispose();

		m_pTimer.stop();
	}


	/**
	 * Gets text box font.
	 */
	public Font getFont()
	{
		// Called from base constructor before text box exists.
		if(m_pTextbox != null){
			return m_pTextbox.getFont();
		}

		return super.getFont();
	}

	/**
	 * Sets text box font.
	 */
	public void setFont(Font value)
	{
		if(m_pTextbox != null){
			m_pTextbox.setFont(value);
		}
	}


	/**
	 * Gets text box text.
	 */
	public String getText()
	{
		return m_pTextbox.getText();
	}

	/**
	 * Sets text box text.
	 */
	public void setText(String value)
	{
		m_pTextbox.setText(value);
	}


	/**
	 * Gets maximum number of characters user can type.
	 */
	public int getMaxLength()
	{
		return m_MaxLength;
	}

	/**
	 * Sets maximum number of characters user can type.
	 */
	public void setMaxLength(int value)
	{
		m_MaxLength = value;
	}


	/**
	 * Sets if control accepts input.
	 */
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);

		m_pTextbox.setEnabled(value);
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!this.getEditable(),value,m_pTextbox.hasFocus()));

		this.repaint();
	}


	/**
	 * Sets if text box is editable or read-only.
	 */
	public void setEditable(boolean value)
	{
		m_pTextbox.setBackground(this.getViewStyle().GetEditColor(!value,this.isEnabled(),m_pTextbox.hasFocus()));

		super.setEditable(value);
	}
}
