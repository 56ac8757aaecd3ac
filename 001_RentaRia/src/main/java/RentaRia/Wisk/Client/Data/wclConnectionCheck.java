package RentaRia.Wisk.Client.Data;

import RentaRia.Wisk.Client.Data.wsProxy.WConnectionCheck_WebSoap_Stub;
import RentaRia.Wisk.Client.Data.wsProxy.WConnectionCheck_Web_Impl;

/// <summary>
/// Checks that the Wisk web services can be reached and tells their version.
/// </summary>
public class wclConnectionCheck
{
	private wclSettings m_pSettings = null;

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="settings">Application settings.</param>
	public wclConnectionCheck(wclSettings settings)
	{
		m_pSettings = settings;
	}


	/// <summary>
	/// Calls the connection check service.
	/// </summary>
	/// <returns>Service returned DataSet XML (table Detail: Version, ErrorText), or the failure text
	/// if the service can't be reached.</returns>
	public String Check()
	{
		try{
			WConnectionCheck_WebSoap_Stub stub = (WConnectionCheck_WebSoap_Stub)new WConnectionCheck_Web_Impl().getWConnectionCheck_WebSoap();
			stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,_InvokerWeb.GetWebServicesUrl(m_pSettings) + "WConnectionCheck_Web.asmx");

			return stub.checkConnection();
		}
		catch(Exception x){
			return x.toString();
		}
	}
}
