/*
 * Every public method here forwards a named call to the server-side class
 * "RentaRia.Wisk.Client.Data.Engine.Out.wcl_o" through a fresh _InvokerWeb and returns the DataSet
 * it gets back. Each query comes in two forms: a blocking method, and an _async twin that hands
 * _AsyncJob this object, the blocking method's name, the same arguments and a callback. The only
 * state is the wclSettings object. Serialize packs its session ID and language into the bytes sent
 * with every call, and DeSerialize writes them back into it. No document or lock ID is held, so
 * the queries can be called in any order.
 */
package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

public class wcl_o
{		
	// <Field summary="Web session settings.">
	private wclSettings m_wSettings = null;
	// </Field>


	public wcl_o(wclSettings settings)
	{
		// The settings are kept by reference, so session changes made elsewhere, or by
		// DeSerialize, are seen by the next call.
		m_wSettings = settings;
	}

	
	/**
	 * The boolean is boxed so it fits in the Object array. The name string and this array are all
	 * that tie the job to PriceList here, so they must agree with that method's parameters in
	 * order and count. The new _AsyncJob is not stored.
	 */
	public void PriceList_async(java.lang.String mainGrCode,java.lang.String subGrCode,java.lang.String addGrCode,boolean fGrouping,IDataAvailable callback)
	{
		new _AsyncJob(this,"PriceList",new Object[]{mainGrCode,subGrCode,addGrCode,new java.lang.Boolean(fGrouping)},callback);
	}
	public DataSet PriceList(java.lang.String mainGrCode,java.lang.String subGrCode,java.lang.String addGrCode,boolean fGrouping)
	{
		// The field bytes are rebuilt on each call, so the current session ID and language are the
		// ones sent.
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		// The remote method is chosen by the string "PriceList", not by the Java method name, so
		// renaming this method changes nothing in the request.
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "PriceList", new Object[]{mainGrCode,subGrCode,addGrCode,new java.lang.Boolean(fGrouping)}, objectFileds);
	}
	
	
	/**
	 * Both strings are passed exactly as given; nothing here checks for null or empty search text.
	 */
	public void PriceList_Search_async(java.lang.String text,java.lang.String searchType,IDataAvailable callback)
	{
		new _AsyncJob(this,"PriceList_Search",new Object[]{text,searchType},callback);
	}
	public DataSet PriceList_Search(java.lang.String text,java.lang.String searchType)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "PriceList_Search", new Object[]{text,searchType}, objectFileds);
	}
	
	
	/**
	 * Only an end date is sent; the Date object itself goes into the array.
	 */
	public void Invoices_Debt_async(java.util.Date endDate,IDataAvailable callback)
	{
		new _AsyncJob(this,"Invoices_Debt",new Object[]{endDate},callback);
	}
	public DataSet Invoices_Debt(java.util.Date endDate)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Invoices_Debt", new Object[]{endDate}, objectFileds);
	}
	
	
	public void Invoices_UnPaid_async(java.util.Date endDate,IDataAvailable callback)
	{
		new _AsyncJob(this,"Invoices_UnPaid",new Object[]{endDate},callback);
	}
	public DataSet Invoices_UnPaid(java.util.Date endDate)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Invoices_UnPaid", new Object[]{endDate}, objectFileds);
	}
	
	
	/**
	 * The array order is start then end and must match the remote parameter order. Nothing here
	 * checks that start comes before end.
	 */
	public void Invoices_Sales_async(java.util.Date startDate,java.util.Date endDate,IDataAvailable callback)
	{
		new _AsyncJob(this,"Invoices_Sales",new Object[]{startDate,endDate},callback);
	}
	public DataSet Invoices_Sales(java.util.Date startDate,java.util.Date endDate)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Invoices_Sales", new Object[]{startDate,endDate}, objectFileds);
	}
	
	
	/**
	 * With no arguments an empty array is sent, not null.
	 */
	public void Orders_Standing_Mat_async(IDataAvailable callback)
	{
		new _AsyncJob(this,"Orders_Standing_Mat",new Object[]{},callback);
	}
	public DataSet Orders_Standing_Mat()
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Orders_Standing_Mat", new Object[]{}, objectFileds);
	}
	
	
	public void Orders_Standing_async(java.util.Date startDate,java.util.Date endDate,IDataAvailable callback)
	{
		new _AsyncJob(this,"Orders_Standing",new Object[]{startDate,endDate},callback);
	}
	public DataSet Orders_Standing(java.util.Date startDate,java.util.Date endDate)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Orders_Standing", new Object[]{startDate,endDate}, objectFileds);
	}
	
	
	public void Orders_Completed_async(java.util.Date startDate,java.util.Date endDate,IDataAvailable callback)
	{
		new _AsyncJob(this,"Orders_Completed",new Object[]{startDate,endDate},callback);
	}
	public DataSet Orders_Completed(java.util.Date startDate,java.util.Date endDate)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Orders_Completed", new Object[]{startDate,endDate}, objectFileds);
	}
	
	
	public void Orders_async(java.util.Date startDate,java.util.Date endDate,IDataAvailable callback)
	{
		new _AsyncJob(this,"Orders",new Object[]{startDate,endDate},callback);
	}
	public DataSet Orders(java.util.Date startDate,java.util.Date endDate)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "Orders", new Object[]{startDate,endDate}, objectFileds);
	}
	
	
	/**
	 * type is boxed as an Integer and passed straight through; its allowed values are not checked
	 * here.
	 */
	public void PriceOffers_Uncompleted_async(int type,IDataAvailable callback)
	{
		new _AsyncJob(this,"PriceOffers_Uncompleted",new Object[]{new java.lang.Integer(type)},callback);
	}
	public DataSet PriceOffers_Uncompleted(int type)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "PriceOffers_Uncompleted", new Object[]{new java.lang.Integer(type)}, objectFileds);
	}
	
	
	/**
	 * The arguments go in the order start date, end date, then the boxed type, which is the same
	 * order the blocking method uses.
	 */
	public void PriceOffers_Completed_async(java.util.Date startDate,java.util.Date endDate,int type,IDataAvailable callback)
	{
		new _AsyncJob(this,"PriceOffers_Completed",new Object[]{startDate,endDate,new java.lang.Integer(type)},callback);
	}
	public DataSet PriceOffers_Completed(java.util.Date startDate,java.util.Date endDate,int type)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "PriceOffers_Completed", new Object[]{startDate,endDate,new java.lang.Integer(type)}, objectFileds);
	}
	
	
	public void PriceOffers_async(java.util.Date startDate,java.util.Date endDate,int type,IDataAvailable callback)
	{
		new _AsyncJob(this,"PriceOffers",new Object[]{startDate,endDate,new java.lang.Integer(type)},callback);
	}
	public DataSet PriceOffers(java.util.Date startDate,java.util.Date endDate,int type)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "PriceOffers", new Object[]{startDate,endDate,new java.lang.Integer(type)}, objectFileds);
	}
	
	
	public void ContractTerms_async(IDataAvailable callback)
	{
		new _AsyncJob(this,"ContractTerms",new Object[]{},callback);
	}
	public DataSet ContractTerms()
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "ContractTerms", new Object[]{}, objectFileds);
	}
	
	
	/**
	 * The six values go in this order: the two dates, the three group codes, then grsum boxed as a
	 * Boolean.
	 */
	public void MaterialSales_Pos_async(java.util.Date startDate,java.util.Date endDate,String mainGroupCode,String groupCode,String extraGroupCode,boolean grsum,IDataAvailable callback)
	{
		new _AsyncJob(this,"MaterialSales_Pos",new Object[]{startDate,endDate,mainGroupCode,groupCode,extraGroupCode,new java.lang.Boolean(grsum)},callback);
	}
	public DataSet MaterialSales_Pos(java.util.Date startDate,java.util.Date endDate,String mainGroupCode,String groupCode,String extraGroupCode,boolean grsum)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Out.wcl_o", "MaterialSales_Pos", new Object[]{startDate,endDate,mainGroupCode,groupCode,extraGroupCode,new java.lang.Boolean(grsum)}, objectFileds);
	}
	
	
	/**
	 * Only the session ID and language are packed. Unlike wcl_i_PriceOffer, no lock or document ID
	 * is sent, because this class keeps none.
	 */
	public byte[] Serialize()
	{
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.AddField("SessionID",m_wSettings.getSessionID());
		ser.AddField("Language",m_wSettings.getLanguage());

		return ser.Serialize();
	}

	/**
	 * This reads back the same two keys that Serialize writes, so the key names in both methods
	 * must stay in step. The values are written into the settings object, which changes the
	 * session for every object that shares it.
	 */
	public void DeSerialize(byte[] data)
	{
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.DeSerialize(data);

		m_wSettings.setSessionID(ser.get("SessionID").toString());
		m_wSettings.setLanguage(ser.get("Language").toString());
	}

}
