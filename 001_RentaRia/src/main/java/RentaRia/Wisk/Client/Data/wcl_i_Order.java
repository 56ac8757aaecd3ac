/*
 * Drives editing of one incoming order document at a time on the remote In.wcl_i_Order engine.
 * AddNewDocument or LoadDocument opens a document and, when the reply carries no error, stores the
 * lock ID from the Sys table and the document ID from the Header table. Serialize sends session
 * ID, language and these two IDs with every call, so header, row and confirm calls act on
 * whichever document is currently held. CloseDocument, also run by DeleteDocument and by
 * Dispose(true), asks the engine to close the document and then clears both IDs.
 */
package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

import java.math.BigDecimal;
import java.util.Date;

/// <summary>
/// Incoming documents.
/// </summary>
public class wcl_i_Order {

    private wclSettings m_wSettings = null;
    /**
     * Lock and document IDs of the open document, both sent with every request; empty means none
     * is open.
     */
    private String      m_LockID = "";
    private String      m_DocID = "";


    /// <summary>
    /// Default constructor.
    /// </summary>
    public wcl_i_Order(wclSettings settings)
    {
        m_wSettings = settings;
    }


    /// <summary>
    /// Frees all allocated resources.
    /// </summary>
    public void Dispose()
    {
        // The no-argument form does not close the document, so the lock and the local IDs remain
        // until CloseDocument is called.
        Dispose(false);
    }


    /// <summary>
    /// Frees all allocated resources.
    /// </summary>
    /// <param name="closeDocument">Specifies if document closed first.</param>
    public void Dispose(boolean closeDocument)
    {	
	    if(closeDocument){ 
            CloseDocument();
        }	
    }


    /// <summary>
    /// Adds new document.
    /// </summary>
    public DataSet AddNewDocument(String originalOrderNo,Date date,Date execDate,
                                  String info,String address,String email,
                                  String currencyCode,BigDecimal currencyRate)
    {
        DataSet ds = new DataSet();
        

        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","AddNewDocument",
               new Object[] {originalOrderNo,date,execDate,info,address,email,currencyCode,currencyRate},objectFileds);
	
	    // IDs are taken only from an error-free reply, from the first row of the Sys and Header
	    // tables. On error the IDs held before stay in place.
	    if(!wclError.IsErrorInDataSet(ds)){
	        m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
	        m_DocID = ds.getTables().get("Header").getRows().get(0).get("DOCID").toString();	
        }

	    return ds;
    }


    /// <summary>
    /// Loads document.
    /// </summary>
    public DataSet LoadDocument(String docID)
    {
        DataSet ds = new DataSet();
        

        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","LoadDocument",
               new Object[] {docID},objectFileds);

	    // Same rule as AddNewDocument: a failed load leaves any earlier document's IDs held, so
	    // later calls still target that document.
	    if(!wclError.IsErrorInDataSet(ds)){
	        m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
	        m_DocID = ds.getTables().get("Header").getRows().get(0).get("DOCID").toString();	
        }

        return ds;
    }


    /// <summary>
    /// Deletes current document.
    /// </summary>
    public DataSet DeleteDocument()
    {
        DataSet ds = new DataSet();
        

        // Serialize runs before the delete so the request carries the current lock and document
        // IDs.
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","DeleteDocument",
               new Object[] {},objectFileds);
	
	    // Runs whatever the delete reply says, so the local IDs are cleared even when the reply
	    // reports an error; the returned DataSet is the caller's only sign of failure.
	    CloseDocument();

	    return ds;
    }


    /// <summary>
    /// Closes current document and clears lock and document IDs.
    /// </summary>
    public void CloseDocument()
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","CloseDocument",
               new Object[] {},objectFileds);

	    // IDs are cleared only after the close request, which must still carry them; clearing them
	    // first would send empty IDs.
	    m_LockID = "";
	    m_DocID = "";
    }


    /// <summary>
    /// Updates header part.
    /// </summary>
    public DataSet UpdateHeader(String originalOrderNo,Date date,Date execDate,String info,String address,String email,String currencyCode,BigDecimal currencyRate)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // Acts on the document named by the stored IDs, which are empty strings when no document
        // is open.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","UpdateHeader",
               new Object[] {originalOrderNo,date,execDate,info,address,email,currencyCode,currencyRate},objectFileds);
    }


    /// <summary>
    /// Gets document row template.
    /// </summary>
    public DataSet GetDocumentTemplate()
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","GetDocumentTemplate",
               new Object[] {},objectFileds);
    }


    /// <summary>
    /// Adds row to document.
    /// </summary>
    public DataSet AddRow(String mpid,BigDecimal quantity)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        // mpid and quantity are sent as given, and nothing here checks that a document is open.
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","AddRow",
               new Object[] {mpid,quantity},objectFileds);
    }


    /// <summary>
    /// Deletes row from document.
    /// </summary>
    /// <param name="rowID">Row ID.</param>
    public DataSet DeleteRow(String rowID)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","DeleteRow",
               new Object[] {rowID},objectFileds);
    }


    /// <summary>
    /// Updates row in document.
    /// </summary>
    /// <param name="rowID">Row ID.</param>
    public DataSet UpdateRow(String rowID,String mpid,BigDecimal quantity)
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","UpdateRow",
               new Object[] {rowID,mpid,quantity},objectFileds);
    }


    /// <summary>
    /// Ask customer data.
    /// </summary>
    public DataSet GetCustomerData()
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","GetCustomerData",
               new Object[] {},objectFileds);
    }


    /// <summary>
    /// Confirms order.
    /// </summary>
    public DataSet ConfirmOrder()
    {
        byte[] objectFileds = this.Serialize();

        _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order","ConfirmOrder",
               new Object[] {},objectFileds);
    }
    
    
    /// <summary>
    /// Gets if a document is currently open.
    /// </summary>
    public boolean getIsDocumentOpen()
    {
        // Only the document ID decides this; the lock ID is not checked.
        if(m_DocID.length() > 0){
            return true;
        }
        else{
            return false;
        }
    }


    /// <summary>
    /// Serializes object to byte array.
    /// </summary>
    public byte[] Serialize()
    {            
        _WFieldSerializer ser = new _WFieldSerializer();
        ser.AddField("SessionID",m_wSettings.getSessionID());
        ser.AddField("Language",m_wSettings.getLanguage());
        // DeSerialize reads back these exact field names, including the m_ prefixes, so the two
        // methods must change together.
        ser.AddField("m_LockID",m_LockID);
        ser.AddField("m_DocID",m_DocID);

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
        // Restoring these IDs brings back the open-document state, so getIsDocumentOpen and later
        // calls follow the restored document.
        m_LockID = ser.get("m_LockID").toString();
        m_DocID = ser.get("m_DocID").toString();
    }
}
