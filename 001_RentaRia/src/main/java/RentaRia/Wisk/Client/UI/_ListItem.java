package RentaRia.Wisk.Client.UI;

/// <summary>
/// ListView item.
/// </summary>
public class _ListItem
{
	private String m_Text = "";
	private Object m_pTag = null;

	public _ListItem(String text,Object tag)
	{
		m_Text = text;
		m_pTag = tag;
	}

	public String getText()
	{
		return m_Text;
	}

	public void setText(String value)
	{
		m_Text = value;
	}

	public Object getTag()
	{
		return m_pTag;
	}

	public void setTag(Object value)
	{
		m_pTag = value;
	}

	/// <summary>
	/// Overrides ToString() method.
	/// </summary>
	/// <returns>Returns item what will displayed in ListView.</returns>
	@Override
	public String toString()
	{
		// List controls that draw items through toString show the text; the tag is never
		// displayed.
		return m_Text;
	}
}
