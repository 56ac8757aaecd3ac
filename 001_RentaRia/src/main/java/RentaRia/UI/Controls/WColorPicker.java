package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JColorChooser;

/**
 * Color field: shows the color and its R;G;B values, the button opens a color chooser.
 */
public class WColorPicker extends WButtonEdit_base
{
	private Color m_pColor = Color.BLACK;


	/**
	 * Default constructor.
	 */
	public WColorPicker()
	{
		this.setFocusable(true);
	}


	/**
	 * Paints this control.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		Rectangle editRect = this.getEditRect();

		// Color box and R;G;B text after it.
		g.setColor(m_pColor);
		g.fillRect(editRect.x + 2,editRect.y + 3,22,editRect.height - 6);
		g.setColor(Color.BLACK);
		g.drawRect(editRect.x + 2,editRect.y + 3,22,editRect.height - 6);

		g.setColor(this.isEnabled() ? Color.BLACK : this.getViewStyle().getEditDisabledTextColor());
		Paint.DrawText((java.awt.Graphics2D)g,this.getFont(),m_pColor.getRed() + ";" + m_pColor.getGreen() + ";" + m_pColor.getBlue(),new Rectangle(editRect.x + 28,editRect.y,editRect.width - 28,editRect.height),2);
	}


	/**
	 * Is called when button clicked, lets user choose color.
	 */
	protected void RaiseButtonClicked()
	{
		super.RaiseButtonClicked();

		Color color = JColorChooser.showDialog(this,"Color",m_pColor);
		if(color != null){
			this.setColor(color);
		}
	}


	/**
	 * Sets color.
	 */
	public void setColor(Color value)
	{
		m_pColor = value;

		this.repaint();
	}


	/**
	 * Gets color as ARGB value.
	 */
	public int getColorArgb()
	{
		return ViewStyle.ColorToArgb(m_pColor);
	}

	/**
	 * Sets color from ARGB value.
	 */
	public void setColorArgb(int value)
	{
		this.setColor(ViewStyle.ColorFromArgb(value));
	}
}
