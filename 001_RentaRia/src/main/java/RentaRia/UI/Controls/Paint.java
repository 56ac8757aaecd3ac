package RentaRia.UI.Controls;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Common painting methods.
 */
public class Paint
{
	/**
	 * Calculates specified text drawing area.
	 * @param g Graphics2D where text is drawed.
	 * @param font Text font.
	 * @param text Text to draw.
	 * @param areaWidth Area width.
	 * @return Returns text drawing are height.
	 */
	public static int CalcTextHeight(Graphics2D g,Font font,String text,int areaWidth)
	{
		// Swaps in the given font and restores the caller's afterwards, because the wrapping code
		// reads metrics from the Graphics' current font, not from the font parameter.
		Font gFont = g.getFont();
		g.setFont(font);
		// Height = wrapped line count * font height. For example, 3 lines at 15 px give 45. The
		// huge rectangle height means only the width limits wrapping.
		int retVal = CalculateTextH(g,font,text,areaWidth);
		g.setFont(gFont);

		return retVal;
	}

	/**
	 * Calculates text  width. Only single line text allowed.
	 * @param g Graphics2D where text is drawed.
	 * @param font Text font.
	 * @param text Text to draw.
	 * @return Returns text drawing area width.
	 */
	public static int CalcTextWidth(Graphics2D g,Font font,String text)
	{
		int retVal = 0;

		// Saves and restores the caller's font so measuring leaves the Graphics state unchanged.
		Font gFont = g.getFont();
		g.setFont(font);
		retVal = g.getFontMetrics().stringWidth(text);
		g.setFont(gFont);

		return retVal;
	}

	/**
	 * Draws multiline text to specified graphics and ractangle.
	 * @param g Graphics2D.
	 * @param font Font text specified drawing style.
	 * @param text Text to draw.
	 * @param rect Text drawing ractangle.
	 * @param hzAlignment Specifies text horizontal alignment.
	 */
	public static void DrawText(Graphics2D g,Font font,String text,Rectangle rect,int hzAlignment)
	{
		// Empty text draws nothing. A null text throws here.
		if(text.length() == 0){
			return;
		}
		
		DrawTextLines(g,font,text,rect,hzAlignment);
	}

	/**
	 * Draws triangle to specified area.
	 * @param g Graphics2D into what to draw to.
	 * @param rect Area where to draw.
	 * @param direction Specifies where triangle points forward.
	 */
	public static void DrawTriangle(Graphics2D g,Rectangle rect,int direction)
	{
		int x = rect.x;
		int y = rect.y;
		// Antialiasing is always switched OFF afterwards, whatever it was before the call.
		g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Direction 1 = up, 2 = down, 3 = left, 4 = right. Any other value draws nothing but still
		// toggles the hint.
		switch(direction)
		{
			// Point is up.
			case 1: g.fillPolygon(new int[]{x,x + (rect.width / 2),x + rect.width},new int[]{y + rect.height,y,y + rect.height},3); break;
			// Point is down.
			case 2: g.fillPolygon(new int[]{x,x + (rect.width / 2),x + rect.width},new int[]{y,y + rect.height,y},3); break;
			// Point is left.
			case 3: g.fillPolygon(new int[]{x,x + rect.width,x + rect.width},new int[]{y + (rect.height / 2),y,y + rect.height},3); break;
			// Point is right.
			case 4: g.fillPolygon(new int[]{x,x + rect.width,x},new int[]{y,y + (rect.height / 2),y + rect.height},3); break;			
		}
		
		g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Converts colored image to gray.
	 * @param component Component to use as image observer.
	 * @param image Image to convert.
	 * @return Returns converted gray image.
	 */
	public static Image CreateGrayedImage(java.awt.Component component,Image image)
	{
		// A negative size means the image's dimensions aren't known yet (still loading). A 1x1
		// transparent image is returned instead of failing.
		if(image.getWidth(component) < 0 || image.getHeight(component) < 0){
			return new java.awt.image.BufferedImage(1,1,java.awt.image.BufferedImage.TYPE_INT_ARGB);
		}

		// Create Image with alpha chanel.
		Image snapshot = new java.awt.image.BufferedImage(image.getWidth(component),image.getHeight(component),java.awt.image.BufferedImage.TYPE_INT_ARGB);
		// Copy image to buffered image.
		Graphics g = snapshot.getGraphics();
		g.drawImage(image,0,0,component);
		g.dispose();	
		// Load to disabled snapshot.
		snapshot = javax.swing.GrayFilter.createDisabledImage(snapshot);

		return snapshot;
	}

	/**
	 * Draws text lines.
	 * @param g Graphics2D.
	 * @param font Font text specified drawing style.
	 * @param text Text to draw.
	 * @param rect Text drawing ractangle.
	 * @param hzAlignment Specifies text horizontal alignment.
	 */
	private static void DrawTextLines(Graphics2D g,Font font,String text,Rectangle rect,int hzAlignment)
	{
		Font gFont = g.getFont();
		g.setFont(font);
					
		FontMetrics fontMetrics = g.getFontMetrics();

		// We need text height at first :).
		int textHeight = CalculateTextH(g,font,text,rect.width);

		// Calculate text vertical align point.
		float drawY = (float)rect.getY();
		// Integer division. For example, height 50 and text 30 gives an offset of 10. Text taller
		// than the area is centred on its first line instead.
		if(textHeight < rect.height){
			drawY += (float)((rect.height - textHeight) / 2);
		}
		else{
			drawY += ((rect.height - fontMetrics.getAscent() - fontMetrics.getDescent()) / 2);
		}

		// Do text word wraping.
		String[] lines = GetLines(g,font,text,rect);
	
		for(String line : lines){
			// Move base line Y to 1 line.
			drawY += fontMetrics.getAscent();
			// Stops once a baseline passes the bottom, so lines that don't fit are dropped.
			if(drawY > rect.getMaxY()){
				break;
			}

			int lineTextWidth = fontMetrics.stringWidth(line);

			// Do text horizontal align and draw text.
			switch(hzAlignment)
			{
				// Center align.
				case 1:					
					// Centre offset example: width 100 and line width 40 put the line at x + 30.
					g.drawString(line,(float)rect.getX() + ((rect.width - lineTextWidth) / 2.0f),drawY);
					break;

				// Left side align.
				case 2:
					g.drawString(line,(int)rect.getX(),drawY);
					break;

				// Right side align.
				case 3:
					g.drawString(line,(float)rect.getX() + (rect.width - lineTextWidth),drawY);
					break;
			}
		
			// Move base line Y to next line.
			drawY += (fontMetrics.getDescent() + fontMetrics.getLeading());
		}

		g.setFont(gFont);
	}

	/**
	 * Gets text lines wihtin specified area.
	 * @param g Graphics2D that holds text font.
	 * @param font Text font.
	 * @param text Text to wrap.
	 * @param rect Text wrapping rectangle.
	 * @return Returns specified text wrapped lines.
	 */
	private static String[] GetLines(Graphics2D g,Font font,String text,Rectangle rect)
	{
		java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
		StringBuffer currentLineChars = new StringBuffer();
		int currenLineWidth = 0;

		// Uses the Graphics' current font, so callers must set the font before calling.
		FontMetrics fontMetrics = g.getFontMetrics();		

		// Word wrap text.
		for(char ch : text.toCharArray())
		{
			// We have line break, wrap that line.
			if(ch == '\n'){
				lines.add(currentLineChars.toString());
				currenLineWidth = 0;
				currentLineChars = new StringBuffer();
			}
			// We have space for one more character.
			else if((currenLineWidth + fontMetrics.charWidth(ch)) < rect.width){
				currenLineWidth += fontMetrics.charWidth(ch);
				currentLineChars.append(ch);
			}
			// There is no room for new character.
			else{
				String currentLine = currentLineChars.toString();

				// We have space word in string and can break using space.
				if(currentLine.indexOf(' ') > -1){
					// Cut till last space.
					lines.add(currentLine.substring(0,currentLine.lastIndexOf(' ')));

					// Carry the last word over to the next line.
					String remainingLine = currentLine.substring(currentLine.lastIndexOf(' ') + 1);
					currenLineWidth = fontMetrics.stringWidth(remainingLine) + fontMetrics.charWidth(ch);
					currentLineChars = new StringBuffer();
					currentLineChars.append(remainingLine);
					currentLineChars.append(ch);
				}
				// Break line using any character.
				else{
					lines.add(currentLineChars.toString());

					currenLineWidth = fontMetrics.charWidth(ch);
					currentLineChars = new StringBuffer();
					currentLineChars.append(ch);
				}
			}
		}
		// Trailing text is kept only if it has width, so a final '\n' adds no empty line and empty
		// text yields zero lines.
		if(currenLineWidth > 0){
			lines.add(currentLineChars.toString());
		}

		String[] retVal = new String[lines.size()];
		lines.toArray(retVal);

		return retVal;
	}

	/**
	 * Calculates specified text height.
	 * @param g Graphics2D where text is drawed.
	 * @param font Text font.
	 * @param text Text which height to calculate.
	 * @param areaWidth Specified draw area width.
	 * @return Returns text height or if you want to draw so that text fits, then this is minimum height needed for drawing.
	 */
	private static int CalculateTextH(Graphics2D g,Font font,String text,int areaWidth)
	{
		// Wrap text to lines and calculate their height.
		return (GetLines(g,font,text,new Rectangle(0,0,areaWidth,99999999)).length * g.getFontMetrics().getHeight());
	}
}
