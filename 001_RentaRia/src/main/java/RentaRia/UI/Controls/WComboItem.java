package RentaRia.UI.Controls;

/**
 * Item of a WComboBox.
 */
public class WComboItem
{
	private String m_Text = "";
	private Object m_pTag = null;

	/**
	 * Items come from the WComboItems Add methods.
	 */
	protected WComboItem(String text,Object tag)
	{
		m_Text = text;
		m_pTag = tag;
	}

	/**
	 * Gets item text.
	 */
	public String getText()
	{
		return m_Text;
	}

	/**
	 * Gets user data.
	 */
	public Object getTag()
	{
		return m_pTag;
	}

	/**
	 * Returns item text; the popup list and WComboBox.OnPopupItemSelected show it.
	 */
	public String toString()
	{
		return m_Text;
	}
}
