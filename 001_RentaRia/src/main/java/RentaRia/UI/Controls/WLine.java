/*
 * Draws a horizontal separator: paintComponent renders into an offscreen image sized to the
 * control, where Paint fills the form colour and draws three stacked one-pixel lines, then copies
 * the image to the screen.
 */
package RentaRia.UI.Controls;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class WLine extends WControl
{
    /// <summary>
    /// Default constructor.
    /// </summary>
    public WLine()
    {
    	// Keyboard focus traversal skips this control.
    	this.setFocusable(false);
    }
    
    
    /// <summary>
    /// Paints this control.
    /// </summary>
    public void paintComponent(Graphics g)
    {
    	super.paintComponent(g);

		// Create buffered paint image.
   		BufferedImage paintBuffer = (BufferedImage)this.createImage(this.getWidth(),this.getHeight());
		Graphics2D g2 = paintBuffer.createGraphics();

		Paint(g2);
		g2.dispose();
		
		// Display result
 		g.drawImage(paintBuffer,0,0,this);       	                      
    }
    
    
    /// <summary>
    /// Paints background and the 3D line.
    /// </summary>
    private void Paint(Graphics2D g)
    {
        // Fill background
    	g.setColor(ViewStyle.getstaticViewStyle().getFormColor());
    	// The whole area is filled first, so the buffer shows the form colour around the lines.
    	g.fillRect(0,0,this.getWidth(),this.getHeight());

    	
    	g.setColor(getViewStyle().getTextShadowColor());
    	// The three lines sit at the vertical middle: for a height of 20 they fall on y=12
    	// (shadow), y=11 (3D colour) and y=10 (text colour).
    	g.drawLine(0,this.getHeight()/2+2,this.getWidth(),this.getHeight()/2+2);
    	
    	g.setColor(getViewStyle().getText3DColor());
    	g.drawLine(0,this.getHeight()/2+1,this.getWidth(),this.getHeight()/2+1);
    	
    	g.setColor(getViewStyle().getTextColor());
    	g.drawLine(0,this.getHeight()/2,this.getWidth(),this.getHeight()/2);
	}
}
