package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

import java.math.BigDecimal;

/**
 * Client-side handle for one price offer on the engine. Every remote call carries the session,
 * language, lock ID and document ID from Serialize, so the engine can tell which open document the
 * call is for.
 */
public class wcl_i_PriceOffer
{		
	private wclSettings m_wSettings = null;
	/**
	 * Lock ID and document ID are both empty while no document is open. They are set together
	 * after a successful add, load or clone, and cleared together by CloseDocument.
	 */
	private String      m_LockID    = "";
	private String      m_DocID     = "";

	public wcl_i_PriceOffer(wclSettings settings)
	{
		m_wSettings = settings;
	}


	/**
	 * Leaves any open document open on the engine; call Dispose(true) to close it and clear the
	 * local IDs.
	 */
	public void Dispose()
	{
		Dispose(false);
	}

	public void Dispose(boolean closeDocument)
	{
		if(closeDocument){
			CloseDocument();
		}
	}


	/// <summary>
	/// Adds new document.
	/// </summary>
	/// <param name="documentDate">When this price offer was created.</param>
	/// <param name="docExecuteDate">When planned to deliver.</param>
	/// <param name="validTo">Deadline for price.</param>
	/// <param name="currency">In which currency price is.</param>
	/// <param name="rate">Currency rate.</param>
	/// <param name="customer">To whom price offer is intended.</param>
	/// <param name="customerAddress">Address where to deliver goods.</param>
	/// <param name="prepaypmentPercent">Prepayment.</param>
	/// <param name="Info">Additional info.</param>
	/// <param name="subject">Price offer subject.</param>
	/// <param name="code">Price offer code.</param>
	/// <param name="toPerson">To whom this offer intended.</param>
	/// <param name="deliveryNotes">Delivery notes.</param>
	/// <param name="deliveryTime">Delivery time.</param>
	/// <param name="paymentNotes">Payment notes.</param>
	/// <param name="version">Price offer version.</param>
	public DataSet AddNewDocument(java.util.Date documentDate,java.util.Date docExecuteDate,java.util.Date validTo,String currency,BigDecimal rate,String customer,String customerAddress,BigDecimal prepaypmentPercent,String Info,String subject,String code,String toPerson,String deliveryNotes,String deliveryTime,String paymentNotes,String version)
	{
		DataSet ds         = new DataSet();	
		// Serialized before the call, so the IDs of a document that is already open are sent along
		// with the add request.
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","AddNewDocument",new Object[]{documentDate,docExecuteDate,validTo,currency,rate,customer,customerAddress,prepaypmentPercent,Info,subject,code,toPerson,deliveryNotes,deliveryTime,paymentNotes,version},objectFileds);
		// On an error result the previous IDs are kept. On success the IDs come from row 0 of the
		// Sys and Header tables, so both tables must hold at least one row.
		if(!wclError.IsErrorInDataSet(ds)){
			m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
			m_DocID  = ds.getTables().get("Header").getRows().get(0).get("DOCID").toString();
		}

		return ds;
	}

	// <Method summary="Loads specified price offer.">
	public DataSet LoadDocument(String docID)
	{
		DataSet ds       = new DataSet();	
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","LoadDocument",new Object[]{docID},objectFileds);
		// Same rule as AddNewDocument: the held IDs change only when the load succeeds.
		if(!wclError.IsErrorInDataSet(ds)){
			m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
			m_DocID  = ds.getTables().get("Header").getRows().get(0).get("DOCID").toString();
		}

		return ds;
	}
	// </Method>
	// <Method summary="Deletes currently loaded price offer from server.">
	public DataSet DeleteDocument()
	{
		DataSet ds = new DataSet();
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","DeleteDocument",new Object[]{},objectFileds);
		// Local IDs are cleared whatever the delete call returned. CloseDocument makes a second
		// engine call first, using the IDs it had before clearing.
		this.CloseDocument();

		return ds;
	}
	// </Method>
	// <Method summary="Clones current price offer.">
	public DataSet CloneDocument()
	{
		DataSet ds       = new DataSet();
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","CloneDocument",new Object[]{},objectFileds);
		// On success the clone's lock and document ID replace the current ones, so later calls act
		// on the copy.
		if(!wclError.IsErrorInDataSet(ds)){
			m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
			m_DocID  = ds.getTables().get("Header").getRows().get(0).get("DOCID").toString();
		}

		return ds;
	}
	// </Method>
	// <Method summary="Closes current price offer.">
	public void CloseDocument()
	{
		// Serialized before the IDs are cleared, so the engine receives the IDs of the document
		// being closed. The result of the call is not checked.
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","CloseDocument",new Object[]{},objectFileds);
		m_LockID = "";
		m_DocID = "";
	}
	// </Method>
	// <Method summary="Updates current document header.">
	/// <summary>
	/// Updates current document header.
	/// </summary>
	/// <param name="documentDate">When this price offer was created.</param>
	/// <param name="docExecuteDate">When planned to deliver.</param>
	/// <param name="validTo">Deadline for price.</param>
	/// <param name="currency">In which currency price is.</param>
	/// <param name="rate">Currency rate.</param>
	/// <param name="customer">To whom price offer is intended.</param>
	/// <param name="customerAddress">Address where to deliver goods.</param>
	/// <param name="prepaypmentPercent">Prepayment.</param>
	/// <param name="Info">Additional info.</param>
	/// <param name="subject">Price offer subject.</param>
	/// <param name="code">Price offer code.</param>
	/// <param name="toPerson">To whom this offer intended.</param>
	/// <param name="deliveryNotes">Delivery notes.</param>
	/// <param name="deliveryTime">Delivery time.</param>
	/// <param name="paymentNotes">Payment notes.</param>
	/// <param name="version">Price offer version.</param>
	public DataSet UpdateHeader(java.util.Date documentDate,java.util.Date docExecuteDate,java.util.Date validTo,String currency,BigDecimal rate,String customer,String customerAddress,BigDecimal prepaypmentPercent,String Info,String subject,String code,String toPerson,String deliveryNotes,String deliveryTime,String paymentNotes,String version)
	{
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		// Acts on the document whose IDs are held now. The result never changes the held IDs.
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","UpdateHeader",new Object[]{documentDate,docExecuteDate,validTo,currency,rate,customer,customerAddress,prepaypmentPercent,Info,subject,code,toPerson,deliveryNotes,deliveryTime,paymentNotes,version},objectFileds);
	}
	// </Method>
	// <Method summary="Gets documment column infos.">
	public DataSet GetDocumentTemplate()
	{
		byte[]  objectFileds = this.Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","GetDocumentTemplate",new Object[]{},objectFileds);
	}
	// </Method>
	// <Method summary="Gets default values for controll fields.">
	public DataSet GetDefaultValue()
	{
		byte[]  objectFileds = this.Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","GetDefaultValue",new Object[]{},objectFileds);
	}
	// </Method>
	// <Method summary="Adds new row to current document.">
	public DataSet AddRow(String mpid,String materialName,String measureUnit,BigDecimal basePrice,BigDecimal discountPercent,BigDecimal pricePerMeasureUnit,BigDecimal quantity,BigDecimal vatPercent)
	{
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		// Row calls work on the document named by the held IDs. With no document open, empty IDs
		// are sent.
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","AddRow",new Object[]{mpid,materialName,measureUnit,basePrice,discountPercent,pricePerMeasureUnit,quantity,vatPercent},objectFileds);
	}
	// </Method>
	// <Method summary="Deletes specified row from document.">
	public DataSet DeleteRow(String rowID)
	{
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","DeleteRow",new Object[]{rowID},objectFileds);
	}
	// </Method>
	// <Method summary="Updates document row.">
	public DataSet UpdateRow(String rowID,String mpid,String materialName,String measureUnit,BigDecimal basePrice,BigDecimal discountPercent,BigDecimal pricePerMeasureUnit,BigDecimal quantity,BigDecimal vatPercent)
	{
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","UpdateRow",new Object[]{rowID,mpid,materialName,measureUnit,basePrice,discountPercent,pricePerMeasureUnit,quantity,vatPercent},objectFileds);
	}
	// </Method>
	// <Method summary="Transfers current price offer materials to sales order.">
	public DataSet PriceOfferToOrder()
	{
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer","PriceOfferToOrder",new Object[]{},objectFileds);
	}
	// </Method>


	// <Property summary="Gets if document is open.">
	public boolean getIsDocumentOpen()
	{
		// Open means only that the document ID is non-empty; the lock ID is not checked.
		if(this.m_DocID.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}
	// </Property>


	public byte[] Serialize()
	{
		// These field names must match the names read in DeSerialize and the names the engine side
		// expects.
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.AddField("SessionID",m_wSettings.getSessionID());
		ser.AddField("Language",m_wSettings.getLanguage());
		ser.AddField("m_LockID",m_LockID);
		ser.AddField("m_DocID",m_DocID);

		return ser.Serialize();
	}

	public void DeSerialize(byte[] data)
	{
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.DeSerialize(data);

		// Writes into the settings object passed to the constructor, so any other client sharing
		// that object sees the new session and language too.
		m_wSettings.setSessionID(ser.get("SessionID").toString());
		m_wSettings.setLanguage(ser.get("Language").toString());
		m_LockID = ser.get("m_LockID").toString();
		m_DocID  = ser.get("m_DocID").toString();
	}

}
