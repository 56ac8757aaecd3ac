/*
 * Requests single invoices, orders, price offers and material cards by ID from the remote
 * Common.wcl_Common engine. Each lookup has a blocking method that serializes session ID and
 * language from the shared wclSettings and returns the remote DataSet. Each also has an _async
 * twin that hands this object, the blocking method's name, the argument and an IDataAvailable
 * callback to _AsyncJob. DeSerialize writes the two fields back into the shared settings.
 */
package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Common.
/// </summary>
public class wcl_Common {

    private wclSettings m_wSettings = null;


    /// <summary>
    /// Default constructor.
    /// </summary>
    public wcl_Common(wclSettings settings)
    {
        m_wSettings = settings;
    }
  

    /// <summary>
    /// Invoice service.
    /// </summary>
    public void Invoice_Service_async(String docID,IDataAvailable callback)
    {
        // The string names the synchronous method below, not the remote operation, so keep it
        // equal to that method's name when renaming either.
        new _AsyncJob(this,"Invoice_Service",new Object[]{docID},callback);
    }

    public DataSet Invoice_Service(String docID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // The remote operation is Invoice_Service_Out, which differs from this method's name,
        // unlike Order, PriceOffer and MaterialCard.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Common","Invoice_Service_Out",
               new Object[] {docID},objectFileds);
    }


    /// <summary>
    /// Invoice material.
    /// </summary>
    public void Invoice_Material_async(String docID,IDataAvailable callback)
    {
        new _AsyncJob(this,"Invoice_Material",new Object[]{docID},callback);
    }

    public DataSet Invoice_Material(String docID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // Likewise maps to the remote Invoice_Material_Out rather than to this method's own name.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Common","Invoice_Material_Out",
               new Object[] {docID},objectFileds);
    }


    /// <summary>
    /// Order.
    /// </summary>
    public void Order_async(String orderID,IDataAvailable callback)
    {
        // The method is void, so the caller gets nothing back directly; the callback passed in is
        // its only link to the data.
        new _AsyncJob(this,"Order",new Object[]{orderID},callback);
    }

    public DataSet Order(String orderID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Common","Order",
               new Object[] {orderID},objectFileds);
    }


    /// <summary>
    /// Price offer.
    /// </summary>
    public void PriceOffer_async(String priceOfferID,IDataAvailable callback)
    {
        new _AsyncJob(this,"PriceOffer",new Object[]{priceOfferID},callback);
    }

    public DataSet PriceOffer(String priceOfferID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Common","PriceOffer",
               new Object[] {priceOfferID},objectFileds);
    }


    /// <summary>
    /// Material card.
    /// </summary>
    public void MaterialCard_async(String materialID,IDataAvailable callback)
    {
        new _AsyncJob(this,"MaterialCard",new Object[]{materialID},callback);
    }

    public DataSet MaterialCard(String materialID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Common.wcl_Common","MaterialCard",
               new Object[] {materialID},objectFileds);
    }


    /// <summary>
    /// Serializes object to byte array.
    /// </summary>
    public byte[] Serialize()
    {            
        _WFieldSerializer ser = new _WFieldSerializer();
        // Same two fields that wcl_Choice sends; no document or lock state is kept in this class.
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
