/*
 * Applet painting one line at x 10, baseline 120, giving height, maximum ascent, descent, leading
 * and advance of plain 12-point SansSerif.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JApplet;

public class testFont extends JApplet 
{
	public void paint(Graphics g) 
	{
		Font font8 = new Font("SansSerif", Font.PLAIN, 8); 
		Font font10 = new Font("SansSerif", Font.PLAIN, 10); 
		Font font12 = new Font("SansSerif", Font.PLAIN, 12); 
		Font font14 = new Font("SansSerif", Font.PLAIN, 14); 
	
		g.setFont(font12);
		
		FontMetrics fm = g.getFontMetrics();
	    
	    g.drawString("height=" + fm.getHeight() + " acent=" + fm.getMaxAscent() + " decent=" + fm.getMaxDescent() + " leading=" + fm.getLeading() + " advance=" + fm.getMaxAdvance(), 10, 120);		
   }
}
