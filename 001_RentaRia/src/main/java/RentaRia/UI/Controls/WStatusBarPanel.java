package RentaRia.UI.Controls;

import javax.swing.ImageIcon;

/**
 * Status bar panel, shows icon and text.
 */
public class WStatusBarPanel
{
	private WStatusBar m_pOwner   = null;
	private boolean    m_AutoSize = false;
	private int        m_Width    = 100;
	private String     m_Text     = "";
	private ImageIcon  m_pIcon    = null;


	/**
	 * Default constructor.
	 * @param owner Owner status bar.
	 * @param autoSize Specifies if panel takes free width.
	 * @param width Panel width, used when panel isn't auto size.
	 * @param text Panel text.
	 */
	WStatusBarPanel(WStatusBar owner,boolean autoSize,int width,String text)
	{
		m_pOwner   = owner;
		m_AutoSize = autoSize;
		m_Width    = width;
		m_Text     = text;
	}


	/**
	 * Gets if panel takes width what is left over from fixed width panels.
	 */
	public boolean getAutoSize()
	{
		return m_AutoSize;
	}


	/**
	 * Gets panel width.
	 */
	public int getWidth()
	{
		return m_Width;
	}


	/**
	 * Gets panel text.
	 */
	public String getText()
	{
		return m_Text;
	}

	/**
	 * Sets panel text.
	 */
	public void setText(String value)
	{
		m_Text = value;
		m_pOwner.repaint();
	}


	/**
	 * Gets panel icon, null if none.
	 */
	public ImageIcon getIcon()
	{
		return m_pIcon;
	}

	/**
	 * Sets icon drawn before text.
	 */
	public void setIcon(ImageIcon value)
	{
		m_pIcon = value;
		m_pOwner.repaint();
	}
}
