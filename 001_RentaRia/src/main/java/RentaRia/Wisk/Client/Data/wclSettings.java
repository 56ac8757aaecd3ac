package RentaRia.Wisk.Client.Data;

import RentaRia.UI.Controls.WText;

/// <summary>
/// Application settings.
/// </summary>
public class wclSettings {

    private byte[] m_WiskClientKey = null;
    private String m_SessionID = "";
    private String m_LoginName = "";
    private String m_FullName = "";
    private String m_Email = "";
    private String m_ConnectionName = "";
    private String m_Language = "EST";
    private String m_Country = "EST";
    private String m_WorkingPath = "";
    private WText  m_pWText = null;


    /// <summary>Gets or sets Wisk client key.</summary>
    public byte[] getWiskClientKey()
    {
	    return m_WiskClientKey;
    }
    public void setWiskClientKey(byte[] value)
    {
	    m_WiskClientKey = value;
    }

    /// <summary>Gets or sets current session ID.</summary>
    public String getSessionID()
    {
        return m_SessionID;
    }
    public void setSessionID(String value)
    {
	    m_SessionID = value;
    }

    /// <summary>Gets or sets user login name.</summary>
    public String getUserLoginName()
    {
	    return m_LoginName;
    }
    public void setUserLoginName(String value)
    {
	    m_LoginName = value;
    }

    /// <summary>Gets or sets user full name.</summary>
    public String getUserFullName()
    {
	    return m_FullName;
    }
    public void setUserFullName(String value)
    {
	    m_FullName = value;
    }

    /// <summary>Gets or sets user email.</summary>
    public String getUserEmail()
    {
	    return m_Email;
    }
    public void setUserEmail(String value)
    {
	    m_Email = value;
    }

    /// <summary>Gets or sets current connection.</summary>
    public String getConnectionName()
    {
	    return m_ConnectionName;
    }
    public void setConnectionName(String value)
    {
	    m_ConnectionName = value;
    }
    
    /// <summary>
    /// Gets or sets language to use.
    /// </summary>
    public String getLanguage()
    {
	    return m_Language;
    }
    public void setLanguage(String value)
    {
	    m_Language = value;
    }

    /// <summary>
    /// Gets or sets country.
    /// </summary>
    public String getCountry()
    {
	    return m_Country;
    }
    public void setCountry(String value)
    {
	    m_Country = value;
    }    

    /// <summary>Gets or sets application working path.</summary>
    public String getWorkingPath()
    {
	    return m_WorkingPath;
    }
    public void setWorkingPath(String value)
    {
	    m_WorkingPath = value;
    }

    /// <summary>Gets or sets reference to wText object.</summary>
    public WText getWText()
    {
        return m_pWText;
    }
    public void setWText(WText value)
    {
	    m_pWText = value;
    }
}
