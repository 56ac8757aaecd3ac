package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Wisk.Client.Data.wsProxy.Invoker_WebSoap_Stub;
import RentaRia.Wisk.Client.Data.wsProxy.Invoker_Web_Impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Date;

/// <summary>
/// Calls Wisk server engine methods through the Invoker_Web service.
/// </summary>
public class _InvokerWeb
{
	private wclSettings m_pSettings = null;

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">Application settings.</param>
	public _InvokerWeb(wclSettings settings)
	{
		m_pSettings = settings;
	}


	/// <summary>
	/// Invokes server engine method. Transport failures are thrown unchecked.
	/// </summary>
	/// <param name="typeName">Server engine type name.</param>
	/// <param name="methodName">Engine method name.</param>
	/// <param name="params">Method parameters in order: String, Boolean, Integer, Date, BigDecimal, byte[] or null.</param>
	/// <param name="objFields">Serialized object fields.</param>
	/// <returns>Server returned data set; empty if the server returned nothing.</returns>
	public DataSet Invoke(String typeName,String methodName,Object[] params,byte[] objFields)
	{
		byte[] result = null;
		try{
			Invoker_WebSoap_Stub stub = (Invoker_WebSoap_Stub)new Invoker_Web_Impl().getInvoker_WebSoap();
			stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,GetWebServicesUrl(m_pSettings) + "Invoker_Web.asmx");
			result = stub.b_Invoke(typeName,methodName,SerializeParams(params),objFields);
		}
		catch(RemoteException x){
			throw new RuntimeException(x.getMessage(),x);
		}

		DataSet ds = new DataSet();
		if(result != null){
			ds.ReadXml(new ByteArrayInputStream(result));
		}
		if(ds.getTables().Contains("Debug")){
			_Debug.OnNewDebugEntry(ds);
		}

		return ds;
	}


	/// <summary>
	/// Decrypts the Wisk client key and returns its web services url (ends with "/").
	/// </summary>
	/// <param name="settings">Application settings.</param>
	static String GetWebServicesUrl(wclSettings settings)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] key = new byte[]{0,0,0,0,0,0,0,0};
		byte[] IV  = new byte[]{0,0,0,0,0,0,0,0};
		_WCrypto.DecryptData(new ByteArrayInputStream(settings.getWiskClientKey()),out,key,IV);
		DataSet dsSettings = new DataSet();
		dsSettings.ReadXml(new ByteArrayInputStream(out.toByteArray()));
		DataRow dr = dsSettings.getTables().get("Settings").getRows().get(0);

		return dr.get("WebServicesUrl").toString();
	}


	/// <summary>
	/// Serializes parameters as DataSet XML with schema: table "Params", one row, column Pn typed by
	/// the n-th parameter's class. A null parameter gets a string column without value.
	/// </summary>
	/// <param name="params">Method parameters.</param>
	private byte[] SerializeParams(Object[] params)
	{
		try{
			DataSet ds = new DataSet();
			DataTable dt = ds.getTables().Add("Params");
			for(int i=0;i<params.length;i++){
				Class dataType = String.class;
				if(params[i] instanceof Boolean){
					dataType = boolean.class;
				}
				else if(params[i] instanceof Integer){
					dataType = int.class;
				}
				else if(params[i] instanceof Date){
					dataType = Date.class;
				}
				else if(params[i] instanceof BigDecimal){
					dataType = BigDecimal.class;
				}
				else if(params[i] instanceof byte[]){
					dataType = byte[].class;
				}
				dt.getColumns().Add("P" + i,dataType);
			}
			dt.getRows().Add(params);

			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			ds.WriteXml(ms,true);

			return ms.toByteArray();
		}
		catch(Exception x){
			throw new RuntimeException(x.getMessage(),x);
		}
	}
}
