package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws EAN-13 bar code with its digits below the bars. A value that isn't 13 digits is shown
 * as text only.
 */
public class WBarCode extends WControl
{
	/**
	 * Left hand odd parity (L) codes of digits 0 - 9. Right hand codes are L codes inverted,
	 * even parity (G) codes are right hand codes reversed.
	 */
	private static final String[] m_LCodes  = {"0001101","0011001","0010011","0111101","0100011","0110001","0101111","0111011","0110111","0001011"};
	/**
	 * Parity of 6 left hand digits, selected by the first digit.
	 */
	private static final String[] m_Parity  = {"LLLLLL","LLGLGG","LLGGLG","LLGGGL","LGLLGG","LGGLLG","LGGGLL","LGLGLG","LGLGGL","LGGLGL"};

	private String m_BarCode = "";


	/**
	 * Default constructor.
	 */
	public WBarCode()
	{
		this.setFont(new Font("SansSerif",Font.PLAIN,11));
	}


	/**
	 * Paints this control.
	 */
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;

		g2.setColor(Color.WHITE);
		g2.fillRect(0,0,this.getWidth(),this.getHeight());

		int textHeight = g2.getFontMetrics(this.getFont()).getHeight();
		String modules = GetModules();
		if(modules != null){
			int moduleWidth = Math.max(1,(this.getWidth() - 4) / modules.length());
			int x = (this.getWidth() - moduleWidth * modules.length()) / 2;

			g2.setColor(Color.BLACK);
			for(int i=0;i<modules.length();i++){
				if(modules.charAt(i) == '1'){
					g2.fillRect(x + i * moduleWidth,2,moduleWidth,this.getHeight() - textHeight - 3);
				}
			}
		}

		g2.setColor(Color.BLACK);
		Paint.DrawText(g2,this.getFont(),m_BarCode,new Rectangle(0,this.getHeight() - textHeight,this.getWidth(),textHeight),1);
	}


	/**
	 * Gets EAN-13 modules ('1' bar, '0' space) of current bar code.
	 * @return Returns modules or null if bar code isn't 13 digits.
	 */
	private String GetModules()
	{
		if(!m_BarCode.matches("[0-9]{13}")){
			return null;
		}

		StringBuffer modules = new StringBuffer("101");
		String parity = m_Parity[m_BarCode.charAt(0) - '0'];
		for(int i=1;i<7;i++){
			String code = m_LCodes[m_BarCode.charAt(i) - '0'];
			if(parity.charAt(i - 1) == 'G'){
				code = new StringBuffer(Invert(code)).reverse().toString();
			}
			modules.append(code);
		}
		modules.append("01010");
		for(int i=7;i<13;i++){
			modules.append(Invert(m_LCodes[m_BarCode.charAt(i) - '0']));
		}
		modules.append("101");

		return modules.toString();
	}


	/**
	 * Changes 0 to 1 and 1 to 0.
	 */
	private String Invert(String code)
	{
		return code.replace('0','x').replace('1','0').replace('x','1');
	}


	/**
	 * Sets bar code digits.
	 */
	public void setBarCode(String value)
	{
		m_BarCode = value;

		this.repaint();
	}
}
