package RentaRia.UI.Controls;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Panels collection of WStatusBar.
 */
public class WStatusBarPanels implements Iterable<WStatusBarPanel>
{
	private WStatusBar                 m_pOwner  = null;
	private ArrayList<WStatusBarPanel> m_pPanels = null;


	/**
	 * Default constructor.
	 * @param owner Owner status bar.
	 */
	WStatusBarPanels(WStatusBar owner)
	{
		m_pOwner  = owner;
		m_pPanels = new ArrayList<WStatusBarPanel>();
	}


	/**
	 * Adds new panel.
	 * @param autoSize If true, panel takes width what is left over from fixed width panels.
	 * @return Returns added panel.
	 */
	public WStatusBarPanel Add(boolean autoSize)
	{
		return Add(new WStatusBarPanel(m_pOwner,autoSize,100,""));
	}


	/**
	 * Adds new fixed width panel.
	 * @param width Panel width.
	 * @return Returns added panel.
	 */
	public WStatusBarPanel Add(int width)
	{
		return Add(width,"");
	}


	/**
	 * Adds new fixed width panel.
	 * @param width Panel width.
	 * @param text Panel text.
	 * @return Returns added panel.
	 */
	public WStatusBarPanel Add(int width,String text)
	{
		return Add(new WStatusBarPanel(m_pOwner,false,width,text));
	}


	private WStatusBarPanel Add(WStatusBarPanel panel)
	{
		m_pPanels.add(panel);
		m_pOwner.repaint();

		return panel;
	}


	/**
	 * Gets panels iterator.
	 */
	public Iterator<WStatusBarPanel> iterator()
	{
		return m_pPanels.iterator();
	}
}
