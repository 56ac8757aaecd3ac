package RentaRia.UI.Controls;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Static text label drawn over the form color. With SetTextInfo the text comes from WText in
 * the current language.
 */
public class WLabel extends WControl
{
	private String m_Text      = "";
	private String m_TextID    = "";
	/**
	 * 1 = center, 2 = left, 3 = right.
	 */
	private int    m_TextAlign = 2;


	/**
	 * Default constructor.
	 */
	public WLabel()
	{
		this.setFont(new Font("SansSerif",Font.PLAIN,12));
	}


	/**
	 * Paints this control.
	 */
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;

		g2.setColor(this.getViewStyle().getFormColor());
		g2.fillRect(0,0,this.getWidth(),this.getHeight());

		g2.setColor(this.getViewStyle().getTextColor());
		Paint.DrawText(g2,this.getFont(),this.getText(),new Rectangle(0,0,this.getWidth(),this.getHeight()),m_TextAlign);
	}


	/**
	 * Sets label text and text info.
	 * @param text Text what to display when there is no translation.
	 * @param textID Text ID used in localization.
	 * @param wText WText what is used for language translation.
	 */
	public void SetTextInfo(String text,String textID,WText wText)
	{
		m_Text   = text;
		m_TextID = textID;
		this.setWText(wText);

		this.repaint();
	}


	/**
	 * Gets displayed text, translated when WText and text ID are set.
	 */
	public String getText()
	{
		if(this.getWText() != null && m_TextID.length() > 0){
			return this.getWText().get(m_TextID);
		}
		else{
			return m_Text;
		}
	}

	/**
	 * Sets label text.
	 */
	public void setText(String value)
	{
		m_Text = value;

		this.repaint();
	}


	/**
	 * Sets text alignment (1 = center, 2 = left, 3 = right).
	 */
	public void setTextAlign(int value)
	{
		m_TextAlign = value;

		this.repaint();
	}
}
