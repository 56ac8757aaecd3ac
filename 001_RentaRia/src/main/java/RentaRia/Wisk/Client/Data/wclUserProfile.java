package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Manages user profile.
/// </summary>
public class wclUserProfile {

    private wclSettings m_wSettings = null;
    
    
    /// <summary>
    /// Default constructor.
    /// </summary>
    public wclUserProfile(wclSettings settings)
    {
        m_wSettings = settings;
    }
  

    /// <summary>
    /// Gets user profile.
    /// </summary>
    /// <param name="objectID">Object ID.</param>
    public DataSet GetUserProfile(String objectID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclProfile","GetUserProfile",
               new Object[] {objectID},objectFileds);
    }


    /// <summary>
    /// Updates user profile.
    /// </summary>
    /// <param name="objectID">Object ID.</param>
    /// <param name="data">Profile data.</param>
    public DataSet UpdateUserProfile(String objectID,byte[] data)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclProfile","UpdateUserProfile",
               new Object[] {objectID,data},objectFileds);
    }


    /// <summary>
    /// Serializes object to byte array.
    /// </summary>
    public byte[] Serialize()
    {            
        _WFieldSerializer ser = new _WFieldSerializer();
        ser.AddField("SessionID",m_wSettings.getSessionID());
        ser.AddField("Language",m_wSettings.getLanguage());

        return ser.Serialize();
    }


    /// <summary>
    /// Deserializes byte array to object.
    /// </summary>
    /// <param name="data">Data which to deserialize.</param>
    public void DeSerialize(byte[] data)
    {
        _WFieldSerializer ser = new _WFieldSerializer();
        ser.DeSerialize(data);

        m_wSettings.setSessionID(ser.get("SessionID").toString());
        m_wSettings.setLanguage(ser.get("Language").toString());
    }
}
