package RentaRia.UI.Controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Floating window shown while something is dragged, filled with a color or showing an image.
 */
public class WDragWindow extends JWindow
{
	private Object m_pTag = null;


	/**
	 * Default constructor.
	 * @param owner Control whose window owns this window.
	 */
	public WDragWindow(Component owner)
	{
		super(SwingUtilities.getWindowAncestor(owner));
	}


	/**
	 * Shows window filled with specified color.
	 * @param screenX Screen X position.
	 * @param screenY Screen Y position.
	 * @param width Window width.
	 * @param height Window height.
	 * @param color Fill color.
	 */
	public void Show(int screenX,int screenY,int width,int height,Color color)
	{
		this.getContentPane().setBackground(color);

		this.setBounds(screenX,screenY,width,height);
		this.setVisible(true);
	}


	/**
	 * Shows window with specified image.
	 * @param screenX Screen X position.
	 * @param screenY Screen Y position.
	 * @param width Window width.
	 * @param height Window height.
	 * @param image Image to show.
	 */
	public void Show(int screenX,int screenY,int width,int height,Image image)
	{
		this.getContentPane().add(new JLabel(new ImageIcon(image)),BorderLayout.CENTER);

		this.setBounds(screenX,screenY,width,height);
		this.setVisible(true);
	}


	/**
	 * Moves window horizontally.
	 * @param screenX New screen X position.
	 */
	public void UpdatePosition(int screenX)
	{
		this.setLocation(screenX,this.getY());
	}


	/**
	 * Gets user data.
	 */
	public Object getTag()
	{
		return m_pTag;
	}

	/**
	 * Sets user data.
	 */
	public void setTag(Object value)
	{
		m_pTag = value;
	}
}
