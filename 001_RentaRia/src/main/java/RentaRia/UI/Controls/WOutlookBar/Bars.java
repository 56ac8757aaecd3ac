package RentaRia.UI.Controls.WOutlookBar;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bars of a WOutlookBar.
 */
public class Bars implements Iterable<Bar>
{
	private WOutlookBar    m_pOwner = null;
	private ArrayList<Bar> m_pBars  = null;

	/**
	 * Default constructor.
	 * @param owner owner outlook bar.
	 */
	public Bars(WOutlookBar owner)
	{
		m_pOwner = owner;
		m_pBars  = new ArrayList<Bar>();
	}

	/**
	 * Adds bar.
	 * @param text bar text.
	 */
	public Bar Add(String text)
	{
		return Add(text,"");
	}

	/**
	 * Adds bar. The first bar added becomes active.
	 * @param text bar text.
	 * @param textID text ID for localisation, "" for none.
	 */
	public Bar Add(String text,String textID)
	{
		Bar bar = new Bar(m_pOwner,text,textID);
		m_pBars.add(bar);
		m_pOwner.UpdateAll();

		return bar;
	}

	/**
	 * Gets bar at specified index.
	 */
	public Bar get(int index)
	{
		return m_pBars.get(index);
	}

	/**
	 * Gets bars count.
	 */
	public int getCount()
	{
		return m_pBars.size();
	}

	/**
	 * Gets position of specified bar, -1 if not in the list.
	 */
	int IndexOf(Bar bar)
	{
		return m_pBars.indexOf(bar);
	}

	public Iterator<Bar> iterator()
	{
		return m_pBars.iterator();
	}
}
