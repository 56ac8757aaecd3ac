package RentaRia.UI.Controls;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows an image centred in the control; an image bigger than the control is scaled down to fit.
 */
public class WPictureBox extends WControl
{
	private Image m_pImage = null;


	/**
	 * Default constructor.
	 */
	public WPictureBox()
	{
	}


	/**
	 * Paints this control.
	 */
	public void paintComponent(Graphics g)
	{
		g.setColor(this.getViewStyle().getFormColor());
		g.fillRect(0,0,this.getWidth(),this.getHeight());

		// Image may be still loading (size -1), this control is observer and gets repainted when it is loaded.
		if(m_pImage != null && m_pImage.getWidth(this) > 0 && m_pImage.getHeight(this) > 0){
			int width  = m_pImage.getWidth(this);
			int height = m_pImage.getHeight(this);
			double scale = Math.min(1.0,Math.min((double)this.getWidth() / width,(double)this.getHeight() / height));
			width  = (int)(width * scale);
			height = (int)(height * scale);

			g.drawImage(m_pImage,(this.getWidth() - width) / 2,(this.getHeight() - height) / 2,width,height,this);
		}
	}


	/**
	 * Sets image to display, null clears image.
	 */
	public void setImage(Image value)
	{
		m_pImage = value;

		this.repaint();
	}
}
