package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;

/// <summary>
/// Implements wcl_s_CompanyMain.
/// </summary>
public class wcl_s_CompanyMain
{
    /**
     * Empty means no document is open. LoadDocument sets it from the server reply, CloseDocument
     * clears it, and every call sends it through Serialize.
     */
    private wclSettings m_wSettings = null;
    private String      m_LockID    = "";

    /// <summary>
    /// Default constructor.
    /// </summary>
    /// <param name="settings">Client settings.</param>
    public wcl_s_CompanyMain(wclSettings settings)
    {
        m_wSettings = settings;
    }

    /// <summary>
    /// Disposes object without closing document.
    /// </summary>
    public void Dispose()
    {
        Dispose(false);
    }

    /// <summary>
    /// Disposes object.
    /// </summary>
    /// <param name="closeDocument">If true document will be closed.</param>
    public void Dispose(boolean closeDocument)
    {
        if (closeDocument){
            CloseDocument();
        }
    }


    /// <summary>
	/// Loads summary information of company from server.
	/// </summary>
	/// <returns>Returns a dataset that describes loaded document.</returns>
	public DataSet LoadDocument()
	{
        DataSet ds = new DataSet();

		// The fields are serialized before the call, so the server gets the lock ID held before
		// this load (empty on a first load).
		byte[] objectFileds = this.Serialize();
       
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        ds = invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "LoadDocument",
            new Object[]{},
            objectFileds
        );
        // On an error reply m_LockID is not changed, and a document open before this call still
        // counts as open.
        if(!wclError.IsErrorInDataSet(ds)){
			// The reply must have a "Sys" table with at least one row and a LOCKID column, or this
			// line throws.
			m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
		}

        return ds;
	}


    /// <summary>
    /// Not implemented, always returns null.
    /// </summary>
    /// <param name="dr">Datarow that contains changed fields data.</param>
    public DataSet UpdateDocument(DataRow dr)
    {
        return null;
    }


    /// <summary>
	/// Updates current active document.
	/// </summary>
    public DataSet UpdateDocument(String address,String city,String zipcode,String county,String country,
								String aadress1,String city1,String zipcode1,String county1,String country1,
								String phone,String fax,String email,String web)
	{
		byte[] objectFileds = this.Serialize();
       
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);

        // The argument order must match the server method's parameter order, because the values
        // are sent by position.
        return invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "UpdateDocument",
            new Object[]{
				address,city,zipcode,county,country,
				aadress1,city1,zipcode1,county1,country1,
				phone,fax,email,web
			},
            objectFileds
        );
	}


    /// <summary>
    /// Adds new person to "Persons of company".
    /// </summary>
    /// <param name="personIDCode">Person ID code. For example: PersonalCode.</param>
    /// <param name="personName">Person name.</param>
    /// <param name="title">Person occupation title.</param>
    /// <param name="phone">Person work phone.</param>
    /// <param name="gsm">Person GSM phone.</param>
    /// <param name="email">Person E-Mail address,if any.</param>
    public DataSet PERS_AddRow(String personIDCode, String personName, String title, String phone, String gsm, String email)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);

        return invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "PERS_AddRow",
            new Object[]{
				personIDCode,personName,title,phone,gsm,email
			},
            objectFileds
        );
    }


    /// <summary>
	/// Delets person row with specified id from "Persons of company".
	/// </summary>
    /// <param name="rowID">Person ID.</param>
    public DataSet PERS_DeleteRow(String rowID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);

		return invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "PERS_DeleteRow",
            new Object[]{
				rowID
			},
            objectFileds
        );
    }


    /// <summary>
	/// Update person row in "Persons of company".
	/// </summary>
    /// <param name="rowID">Person ID.</param>
    public DataSet PERS_UpdateRow(String rowID, String personIDCode, String personName, String title, String phone, String gsm, String email)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);

        return invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "PERS_UpdateRow",
            new Object[]{
				rowID,personIDCode,personName,title,phone,gsm,email
			},
            objectFileds
        );
    }


    /// <summary>
    /// Close document on server.
    /// </summary>
    public void CloseDocument()
    {
        // Serialize runs before m_LockID is cleared, so the server receives the lock ID it should
        // release.
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);

        invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "CloseDocument",
            new Object[]{},
            objectFileds
        );
    
        // Cleared even when the server reports an error. If Invoke throws, this line is not
        // reached and the old lock ID stays.
        m_LockID = "";
    }


    /// <summary>
	/// Sends company photo to server. Null is sent as empty photo.
	/// </summary>
    public DataSet SetPhoto(byte[] photo)
	{
        // A null photo is sent as a zero-length array.
        if(photo == null){
			photo = new byte[0];
		}

		byte[] objectFileds = this.Serialize();
       
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);

        return invokerEng.Invoke(
            "RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main",
            "SetPhoto",
            new Object[]{
				photo
			},
            objectFileds
        );
	}

    
    /// <summary>
	/// Gets value indicating if document is open in server.
	/// </summary>
	public boolean getIsDocumentOpen()
	{
		// True only after a load without an error, until CloseDocument or a DeSerialize with an
		// empty lock ID.
		if(m_LockID.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}


    /// <summary>
    /// Serializes source object.
    /// </summary>
    public byte[] Serialize()
    {
        _WFieldSerializer ser = new _WFieldSerializer();
        // DeSerialize reads these same three field names, so a rename must be made in both
        // methods.
        ser.AddField("SessionID",m_wSettings.getSessionID());
        ser.AddField("Language",m_wSettings.getLanguage());
        ser.AddField("LockID",m_LockID);

        return ser.Serialize();
    }


    /// <summary>
    /// DeSerializes source object.
    /// </summary>
    /// <param name="data">Serialized object data.</param>
    public void DeSerialize(byte[] data)
    {
        _WFieldSerializer ser = new _WFieldSerializer();
        ser.DeSerialize(data);

        // Writes into the settings object given to the constructor, so every other holder of that
        // object sees the new session and language.
        m_wSettings.setSessionID(ser.get("SessionID").toString());
        m_wSettings.setLanguage(ser.get("Language").toString());
        m_LockID = ser.get("LockID").toString();
    }

}
