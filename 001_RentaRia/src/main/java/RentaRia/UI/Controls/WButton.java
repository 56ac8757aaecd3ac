package RentaRia.UI.Controls;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.event.EventListenerList;

/**
 * Button control.
 */
public class WButton extends WControl
{
	/**
	 * m_MousePos (-1,-1) means the pointer is outside the control. m_MouseModifiers holds the
	 * extended modifiers from the last press, or 0 when released.
	 */
	private EventListenerList m_pListners   = null;
	private String            m_Text        = "";
	private String            m_TextID      = "";
	private Point             m_MousePos    = new Point(-1,-1);
	private int               m_MouseModifiers = 0;


	/**
	 * Default constructor.
	 */
	public WButton()
	{
		m_pListners = new EventListenerList();

		this.setFocusable(true);
		this.setFont(new Font("SansSerif",Font.PLAIN,12));
		this.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				OnMousePressed(e);
			}
			public void mouseReleased(MouseEvent e){
				OnMouseReleased(e);
			}
			public void mouseEntered(MouseEvent e){
				OnMouseEntered(e);
			}
			public void mouseExited(MouseEvent e){
				OnMouseExited(e);
			}
		});
		this.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e){
				OnMouseMoved(e);
			}
		});
		this.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				OnKeyPressed(e);
			}
			public void keyReleased(KeyEvent e){
				OnKeyReleased(e);
			}
		});
		this.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				OnFocusGained(e);
			}
			public void focusLost(FocusEvent e){
				OnFocusLost(e);
			}
		});	
	}


	/**
	 * Cleans any resources being used.
	 */
	public void Dispose()
	{
		super.Dispose();
	}


	/**
	 * Paints this control.
	 * @param g Graphics instance what to use in painting.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
				
		// Draws into an offscreen image of the component's size, then copies it in one step.
		BufferedImage paintBuffer = (BufferedImage)this.createImage(this.getBounds().width,this.getBounds().height);
		Graphics2D g2 = (Graphics2D)paintBuffer.createGraphics();

		Rectangle clientRect = new Rectangle(0,0,((int)this.getSize().width),((int)this.getSize().height));

		// Highlighted when focused or when the pointer is inside, and only while enabled.
		boolean hot = (hasFocus() || clientRect.contains(m_MousePos)) && this.isEnabled();
		
		// This is so small control, so collision testing is skipped and a pressed mouse button is assumed to be on the button.
		DrawButton(g2,hot,m_MouseModifiers == MouseEvent.BUTTON1_DOWN_MASK && this.isEnabled());

		g2.dispose();

		g.drawImage(paintBuffer,0,0,this);
	}


	/**
	 * Draws button to specified Graphics2D.
	 * @param g Graphics2D what to use for drawing.
	 * @param hot Indicates if mouse is over component or component has focus.
	 * @param pushed Indicates if mouse button is pressed.
	 */
	private void DrawButton(Graphics2D g,boolean hot,boolean pushed)
	{
		// Width and height minus 1 keep the outlined border inside the component, since draw()
		// covers width + 1 pixels.
		Rectangle clientRect = new Rectangle(0,0,this.getSize().width - 1,this.getSize().height - 1);

		// Draw background.
		g.setColor(this.getViewStyle().GetButtonColor(hot,pushed));
		g.fill(clientRect);

		// Draw button text.
		Rectangle txtRect = new Rectangle(1,1,this.getSize().width - 1,this.getSize().height - 1);
		if(pushed){
			// When pushed, the text shifts 1 px right and 2 px down.
			txtRect = new Rectangle(txtRect.x + 1,txtRect.y + 2,txtRect.width - 1,txtRect.height - 2);
		}
		if(this.isEnabled()){
			g.setColor(java.awt.Color.black);
		}
		else{
			g.setColor(java.awt.Color.GRAY);
		}
		Paint.DrawText(g,this.getFont(),this.getText(),txtRect,1);	

		// Draw border.
		g.setColor(this.getViewStyle().GetBorderColor(hot));
		g.draw(clientRect);
	}


	/**
	 * This method is raised when mouse button presssed on a control.
	 * @param e Mouse event data.
	 */
	private void OnMousePressed(MouseEvent e)
	{
		m_MouseModifiers = e.getModifiersEx();
		this.repaint();
	}

	
	/**
	 * This method is raised when mouse button released on a control.
	 * @param e Mouse event data.
	 */
	private void OnMouseReleased(MouseEvent e)
	{
		m_MouseModifiers = 0;

		// Mouse button released and mouse is over button, then button must be clicked.
		if(this.isEnabled() && m_MousePos.x > -1){
			RaiseButtonClicked();
		}

		this.repaint();
	}


	private void OnMouseEntered(MouseEvent e)
	{
		this.repaint();
	}


	private void OnMouseExited(MouseEvent e)
	{
		// Resetting to (-1,-1) turns off both the hover highlight and the click on release.
		m_MousePos = new Point(-1,-1);
		this.repaint();
	}


	private void OnMouseMoved(MouseEvent e)
	{
		// No repaint on move; the hover redraw comes from enter/exit.
		m_MousePos = e.getPoint();
	}


	private void OnKeyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER){			
			// Paints straight onto the component, outside paintComponent; the next repaint
			// replaces it. Enter clicks on press, Space on release.
			Graphics2D g = (Graphics2D)this.getGraphics();
			DrawButton(g,true,true);
			g.dispose();

			if(e.getKeyCode() == KeyEvent.VK_SPACE){                
			}
			else if(e.getKeyCode() == KeyEvent.VK_ENTER){
				RaiseButtonClicked();
			}
		}
	}


	private void OnKeyReleased(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER){
			Graphics2D g = (Graphics2D)this.getGraphics();
			DrawButton(g,true,false);
			g.dispose();

			if(e.getKeyCode() == KeyEvent.VK_SPACE){
				RaiseButtonClicked();
			}
		}
	}


	private void OnFocusGained(FocusEvent e)
	{
		this.repaint();
	}


	private void OnFocusLost(FocusEvent e)
	{
		this.repaint();
	}


	/**
	 * This method is called when language changes.
	 */
	protected void OnLanguageChanged()
	{
		// Re-ristribute texts.
		this.repaint();
	}


	/**
	 * Sets control text and text info.
	 * @param text Text what to display.
	 * @param textID Text ID used in localization.
	 * @param wText WText what is used for language translation.
	 */
	public void SetTextInfo(String text,String textID,WText wText)
	{
		this.setText(text);
		this.setTextID(textID);
		this.setWText(wText);
	}


	/**
	 * Gets button text.
	 * @return Returns button text.
	 */
	public String getText()
	{
		// Localized text is used when a WText is set and the ID is non-empty. The text ID must not
		// be null.
		if(getWText() != null && getTextID().length() > 0){
			return this.getWText().get(getTextID());
		}
		else{
			return m_Text;
		}
	}

	/**
	 * Sets button text.
	 * @param value Text what to display.
	 */
	public void setText(String value)
	{
		// Reference comparison: an equal string held in another instance still triggers a repaint.
		if(value != this.m_Text){
			this.m_Text = value;

			this.repaint();
		}
	}

	/**
	 * Gets text ID.
	 * @return Returns text ID.
	 */
	public String getTextID()
	{
		return m_TextID;
	}

	/**
	 * Sets text ID.
	 * @param value Text ID.
	 */
	public void setTextID(String value)
	{
		// Doesn't repaint; the new ID shows on the next paint.
		this.m_TextID = value;
	}


	/// <summary>
	/// Occurs when button gets clicked.
	/// </summary>
	public void addClickedListener(ActionListener l)
	{
		m_pListners.add(ActionListener.class,l);
	}

	public void removeClickedListener(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}


	/// <summary>
	/// Raises <b>ButtonClicked</b> event.
	/// </summary>
	private void RaiseButtonClicked()
	{
		// EventListenerList stores (class, listener) pairs, so the listener is at i + 1. Forward
		// iteration notifies in registration order, each with a new ACTION_FIRST event.
		Object[] listeners = m_pListners.getListenerList();
		for (int i = 0; i < listeners.length; i++){
			if (listeners[i] == ActionListener.class){
				((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,ActionEvent.ACTION_FIRST,""));
			}
		}
	}
}
