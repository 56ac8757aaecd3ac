package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.event.EventListenerList;

/**
 * WSpinEdit_base base class.
 */
public class WSpinEdit_base extends WControl 
{		
	private EventListenerList m_pListners     = null;	
    /**
     * 3 puts the buttons on the right; any other value puts them on the left.
     */
    private int               m_SpinnersAlign = 3;
    private boolean           m_SpinnersVisible = true;
    private int               m_ButtonWidth     = 14;
    private Point             m_MousePos        = new Point(-1,-1);
    private int               m_MouseModifiers  = 0;
    private String            m_HittedObject    = "";
    /**
     * Last painted size, used to detect resizes at paint time.
     */
    private Dimension         m_Size            = new Dimension(0,0); 
    private boolean           m_ReadOnly        = false;
	
	/**
	 * Default constructor.
	 */
	public WSpinEdit_base()
	{	
		m_pListners = new EventListenerList();
		
        this.addMouseListener(
            new MouseAdapter(){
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
            }
        );       

        this.addMouseMotionListener(
            new MouseMotionAdapter(){
                public void mouseMoved(MouseEvent e) {
                    OnMouseMoved(e);
                }
            }        
        );   
	}
    
    
    /**
     * Is called when component needs to be repainted.
     * @param g Graphics object.
     */
    public void paintComponent(Graphics g)
    {
        // Size changes are noticed only when painting. SizeChanged runs before drawing, so
        // subclasses can lay out for the new size.
        if(!m_Size.equals(this.getSize())){
            m_Size = this.getSize();
            this.SizeChanged();
        }
        
        // super.paintComponent is not called; Draw fills the whole client area itself.
        Draw((Graphics2D)g);
    }
    
    
    /**
     * Draws SpinEdit control.
     * @param g Graphics object.
     */
    private void Draw(Graphics2D g)
    {
        Rectangle clientRect = new Rectangle(0,0,this.getSize().width,this.getSize().height);
                    
        // Hot while focused or hovered; only the border color uses it.
        boolean hot = (this.isEnabled() && (Utils.ContainsFocus(this) || clientRect.contains(m_MousePos)));
                                
        //---- Draw Edit -----------------------------*/
        g.setColor(getViewStyle().GetEditColor(getReadOnly(),this.isEnabled(),Utils.ContainsFocus(this)));
        g.fill(clientRect);                
        
        //---- Draw buttons ------------------------*/
        if(this.getSpinnersVisible()){              
            // Up button
            boolean upHot   = (this.isEnabled() && this.getUpButtonRect().contains(m_MousePos));
            boolean downHot = (this.isEnabled() && this.getDownButtonRect().contains(m_MousePos));                

            // The pressed look needs exactly the left-button mask and shows only on the button
            // under the pointer.
            g.setColor(this.getViewStyle().GetButtonColor(upHot,m_MouseModifiers == InputEvent.BUTTON1_DOWN_MASK));
            g.fill(this.getUpButtonRect());        
            if(this.isEnabled()){
                g.setColor(Color.BLACK);
            }
            else{
                g.setColor(Color.GRAY);
            }
            Paint.DrawTriangle(g,this.getTriangleRect(this.getUpButtonRect()),1);   
            
            // Down button
            g.setColor(this.getViewStyle().GetButtonColor(downHot,m_MouseModifiers == InputEvent.BUTTON1_DOWN_MASK));
            g.fill(this.getDownButtonRect());        
            if(this.isEnabled()){
                g.setColor(Color.BLACK);
            }
            else{
                g.setColor(Color.GRAY);
            }            
            Paint.DrawTriangle(g,this.getTriangleRect(this.getDownButtonRect()),2);                            
        }
        
        //---- Draw Edit border --------------------*/
        g.setColor(getViewStyle().GetBorderColor(hot));
        g.drawRect(0,0,this.getWidth() - 1,this.getHeight() - 1);
        // Buttons border
        g.drawLine(this.getButtonsRect().x,0,this.getButtonsRect().x,this.getHeight());
        g.drawLine((int)this.getButtonsRect().getMaxX(),0,(int)this.getButtonsRect().getMaxX(),this.getHeight());
        g.drawLine(this.getButtonsRect().x,this.getHeight() / 2,(int)this.getButtonsRect().getMaxX(),this.getHeight() / 2);
    }
    
    
    /**
     * Called when control size is changed.
     */
    protected void SizeChanged()
    {        
    }
    
    
    /**
     * Is called when mouse button is pressed.
     * @param e Mouse event args.
     */
    protected void OnMousePressed(MouseEvent e)
    {
        m_MouseModifiers = e.getModifiersEx();
        
        this.repaint();
    }
    
    
    /**
     * Is called when mouse button is released.
     * @param e Mouse event args.
     */
    protected void OnMouseReleased(MouseEvent e)
    {
        // Cleared before the enabled check, so a disabled control does not keep the pressed look.
        m_MouseModifiers = 0;
        
        if(!this.isEnabled()){
            return;
        }
        
        // The hit test uses the last mouse-move point. Drag events are not tracked, so while a
        // button is held that point stays where the press happened.
        if(this.getUpButtonRect().contains(m_MousePos)){
            // The subclass updates its value first, then listeners are notified, even if the value
            // did not change.
            this.OnUpButtonClicked();
            this.OnValueChanged();
        }
        else if(this.getDownButtonRect().contains(m_MousePos)){
            this.OnDownButtonClicked();
            this.OnValueChanged();
        }
        
        this.repaint();
    }
    
    
    /**
     * Is raised when user enteres mouse cursor on control.
     * @param e Mouse event args.
     */
    protected void OnMouseEntered(MouseEvent e)
    {
        this.repaint();
    }
    
    
    /**
     * Is raised when user exits mouse cursor from control.
     * @param e Mouse event args.
     */
    protected void OnMouseExited(MouseEvent e)
    {
        // Off-control marker, so no button counts as hovered.
        m_MousePos = new Point(-1,-1);

        this.repaint();
    }
        
    
    /**
     * Is called when mouse is moved in top of this component.
     * @param e Mouse event args.
     */    
    protected void OnMouseMoved(MouseEvent e) 
    {
        m_MousePos = e.getPoint();
        
        String hittedObject   = "";
        if(this.getUpButtonRect().contains(e.getPoint())){
            hittedObject = "upButtons";
        }
        else if(this.getDownButtonRect().contains(e.getPoint())){
            hittedObject = "downButtons";
        }
        
        // Compared by reference. Every value here is a string literal, and identical literals are
        // the same interned object.
        if(m_HittedObject != hittedObject){
            m_HittedObject = hittedObject;
            this.repaint();
        }
    }
    
    
    /**
     * Gets button's Triangle rectangle.
     * @param buttonRect Button rectangle.
     * @return
     */
    private Rectangle getTriangleRect(Rectangle buttonRect)
    {
        // Leaves a small margin between the arrow and the button edge.
        return new Rectangle(buttonRect.x + 3,buttonRect.y + 3,buttonRect.width - 5,buttonRect.height - 5);
    }        

    
    /**
     * Gets buttons rectangle.
     * @return
     */
    private Rectangle getButtonsRect()
    {
        if(this.getSpinnersVisible()){
            // 3 = spinners on the right
            if(m_SpinnersAlign == 3){
                // Width is one less than m_ButtonWidth. With height 22 this gives y 1 and height
                // 20.
                return new Rectangle(this.getWidth() - m_ButtonWidth,1,m_ButtonWidth - 1,this.getHeight() - 2);
            }
            else{
                return new Rectangle(0,0,m_ButtonWidth - 1,this.getHeight() - 2);
            }
        }
        else{
            // An empty rectangle makes both button rectangles empty, so no hit test matches.
            return new Rectangle(0,0,0,0);
        }
    }
    
    
    /**
     * Gets button up rectangle.
     * @return
     */
    private Rectangle getUpButtonRect()
    {
        Rectangle rectButton = this.getButtonsRect();
        // Up takes the upper half. With a buttons rectangle at y 1, height 20, up is y 1, height
        // 10.
        Rectangle retVal     = new Rectangle(rectButton.x,rectButton.y,rectButton.width,rectButton.height / 2);
        
        return retVal;
    }
    
    
    /**
     * Gets button down rectangle.
     * @return
     */
    private Rectangle getDownButtonRect()
    {
        Rectangle rectButton = this.getButtonsRect();
        // Down starts one pixel past half the height and ignores the rectangle's own y. With
        // height 20 it is y 11, height 10.
        Rectangle retVal     = new Rectangle(rectButton.x,(rectButton.height / 2) + 1,rectButton.width,rectButton.height / 2);                
        
        return retVal;
    }
    
    
    /**
     * Gets edit rectangle.
     * @return
     */
    protected Rectangle getEditRect()
    {
        if(m_SpinnersAlign == 3){
            // 2-pixel left pad plus a 2-pixel gap before the buttons. Width 100 with the default
            // button width gives buttons width 13 and edit width 83.
            return new Rectangle(2,1,this.getWidth() - this.getButtonsRect().width - 4,this.getHeight() - 2);
        }
        else{
            return new Rectangle((int)this.getButtonsRect().getMaxX() + 2,1,this.getWidth() - this.getButtonsRect().width - 4,this.getHeight() - 2);
        }
    }
    
    
    // ------------ Properties -----------------------------------------// 
    
    /**
     * Gets if control is read-only. This propertie has effect only if SpinEdit used like edit control.
     * @return
     */
    public boolean getReadOnly()
    {
    	return m_ReadOnly;
    }
    
    
    /**
     * Sets if control is read-only. This propertie has effect only if SpinEdit used like edit control.
     * @param value Value.
     */
    public void setReadOnly(boolean value)
    {
    	if(m_ReadOnly != value){
    		m_ReadOnly = value;
    		this.repaint();
    	}
    }
    
    
    /**
     * Gets if spinning buttons is visible.
     * @return
     */
    public boolean getSpinnersVisible()
    {
        return m_SpinnersVisible;
    }
    
    
    /**
     * Sets if spinners button is visible.
     * @param value Value.
     */
    public void setSpinnersVisible(boolean value)
    {
        if(m_SpinnersVisible != value){
            m_SpinnersVisible = value;
            this.SizeChanged();
            
            this.repaint();
        }
    }
    
    
    /**
     * Gets spinner button align.
     * @return Returns left or right.
     */
    public int getSpinnersAlign()
    {
        return m_SpinnersAlign;
    }
    
    
    /**
     * Sets spinner button align.
     * @param value Spinner button align, left or right.
     */
    public void setSpinnersAlign(int value)
    {
        if(m_SpinnersAlign != value){
            m_SpinnersAlign = value;
            this.SizeChanged();
            
            this.repaint();
        }
    }
	
    
	// ------------ Events -----------------------------------------//
	
    /**
     * Adds value changed event listener.
     * @param l Action listener.
     */
    public void addValueChangedListener(ActionListener l)
    {
        m_pListners.add(ActionListener.class,l);
    }
    
    
    /**
     * Removes value changed event listener.
     * @param l Action listener.
     */
    public void removeValueChangedListener(ActionListener l)
    {
        m_pListners.remove(ActionListener.class,l);
    }
    
    
    /**
     * Raises ValueChanges event.
     */
    protected void OnValueChanged()
    {
        Object[] listeners = m_pListners.getListenerList();
        for(int i = 0;i < listeners.length;i++){
          if(listeners[i] == ActionListener.class){
             ((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,1,""));  
          }
        }
    }
    
    
    /**
     * Is called when up button is clicked.
     */
    protected void OnUpButtonClicked()
    {        
    }
    
    
    /**
     * Is called when down button is clicked.
     */
    protected void OnDownButtonClicked()
    {        
    }
}
