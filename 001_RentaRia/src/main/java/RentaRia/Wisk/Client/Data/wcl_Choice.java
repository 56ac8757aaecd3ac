/*
 * Fetches selection lists for groups, orders, currencies, price offers and materials from the
 * remote Common.wcl_Choice engine. Each list method serializes the session ID and language from
 * the shared wclSettings. It passes them with its own arguments through a new _InvokerWeb and
 * returns the DataSet reply unchanged. DeSerialize writes those two fields back into the same
 * settings object, which changes state seen by every other client class that shares it.
 */
package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Enables user to select object form list.
/// </summary>
public class wcl_Choice {

    /**
     * Shared settings, the only state this class sends or restores.
     */
    private wclSettings m_wSettings = null;


    /// <summary>
    /// Default constructor.
    /// </summary>
    public wcl_Choice(wclSettings settings)
    {
        m_wSettings = settings;
    }
  

    /// <summary>
    /// Main group choice.
    /// </summary>
    public DataSet MainGroup(String mainGrCode,boolean fGrouping)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // Arguments travel as an Object array, so the flag is boxed, and each value is identified
        // only by its position in the array.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","MainGroup",
               new Object[] {mainGrCode,new Boolean(fGrouping)},objectFileds);
    }


    /// <summary>
    /// Sub group.
    /// </summary>
    public DataSet SubGroup(String mainGrCode,String subGrCode,boolean fGrouping)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // Sends the main group code ahead of the sub group code, in that order, with the boxed
        // flag last.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","SubGroup",
               new Object[] {mainGrCode,subGrCode,new Boolean(fGrouping)},objectFileds);
    }


    /// <summary>
    /// Additional group.
    /// </summary>
    public DataSet AdditionalGroup(String mainGrCode,String subGrCode,String addGrCode,boolean fGrouping)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","AdditionalGroup",
               new Object[] {mainGrCode,subGrCode,addGrCode,new Boolean(fGrouping)},objectFileds);
    }


    /// <summary>
    /// Orders.
    /// </summary>
    public DataSet Orders()
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","Orders",
               new Object[] {},objectFileds);
    }


    /// <summary>
    /// Currency.
    /// </summary>
    public DataSet Currency()
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","Currency",
               new Object[] {},objectFileds);
    }


    /// <summary>
    /// Price offers.
    /// </summary>
    public DataSet PriceOffers(boolean unrealized)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","PriceOffers",
               new Object[] {new Boolean(unrealized)},objectFileds);
    }


    /// <summary>
    /// Material.
    /// </summary>
    public DataSet Material(boolean fg,String type,String mainGroupCode,String groupCode,String extraGroupCode,String code,String pos)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // Sends seven positional arguments with the boxed flag first. Swapping two String
        // parameters at a call site would still compile but would put the values in the wrong
        // slots.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice","Material",
               new Object[] {new Boolean(fg),type,mainGroupCode,groupCode,extraGroupCode,code,pos},objectFileds);
    }


    /// <summary>
    /// Serializes object to byte array.
    /// </summary>
    public byte[] Serialize()
    {            
        _WFieldSerializer ser = new _WFieldSerializer();
        // Only session ID and language are packed; the remote call receives no other state from
        // this object.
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

        // The field names read here must match those written by Serialize, since both sides look
        // values up by name.
        m_wSettings.setSessionID(ser.get("SessionID").toString());
        m_wSettings.setLanguage(ser.get("Language").toString());
    }
}
