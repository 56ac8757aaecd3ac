package RentaRia.UI.Controls;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Status strip with panels laid out from left to right. Auto size panels share the width that
 * fixed width panels leave free.
 */
public class WStatusBar extends WControl
{
	private WStatusBarPanels m_pPanels = null;


	/**
	 * Default constructor.
	 */
	public WStatusBar()
	{
		m_pPanels = new WStatusBarPanels(this);

		this.setFont(new Font("SansSerif",Font.PLAIN,11));
	}


	/**
	 * Paints this control.
	 */
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;

		g2.setColor(this.getViewStyle().getFormColor());
		g2.fillRect(0,0,this.getWidth(),this.getHeight());

		// Panels are separated by 2 px.
		int fixedWidth = 0;
		int autoSizeCount = 0;
		for(WStatusBarPanel panel : m_pPanels){
			if(panel.getAutoSize()){
				autoSizeCount++;
			}
			else{
				fixedWidth += panel.getWidth();
			}
			fixedWidth += 2;
		}
		int autoSizeWidth = 0;
		if(autoSizeCount > 0){
			autoSizeWidth = Math.max(0,(this.getWidth() - fixedWidth) / autoSizeCount);
		}

		int x = 0;
		for(WStatusBarPanel panel : m_pPanels){
			int width = panel.getAutoSize() ? autoSizeWidth : panel.getWidth();
			Rectangle rect = new Rectangle(x,1,width,this.getHeight() - 3);

			g2.setColor(this.getViewStyle().getBorderColor());
			g2.draw(rect);

			int textX = rect.x + 3;
			if(panel.getIcon() != null){
				g2.drawImage(panel.getIcon().getImage(),textX,rect.y + (rect.height - panel.getIcon().getIconHeight()) / 2 + 1,this);
				textX += panel.getIcon().getIconWidth() + 2;
			}
			g2.setColor(this.getViewStyle().getTextColor());
			Paint.DrawText(g2,this.getFont(),panel.getText(),new Rectangle(textX,rect.y,rect.x + rect.width - textX - 2,rect.height),2);

			x += width + 2;
		}
	}


	/**
	 * Gets status bar panels.
	 */
	public WStatusBarPanels getPanels()
	{
		return m_pPanels;
	}
}
