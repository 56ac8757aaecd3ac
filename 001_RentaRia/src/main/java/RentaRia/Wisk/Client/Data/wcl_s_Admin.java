/*
 * Handles server-side user administration for one user at a time by calling the server class
 * wcl_s_Admin by name through _InvokerWeb. When AddNewUser or LoadUser gets a reply with no error,
 * it stores the lock ID and user ID from that reply. Every later call sends those two IDs back
 * through Serialize, together with the session ID and language from the settings. CloseDocument
 * and DeleteUser clear both IDs. getIsDocumentOpen reports open only while the user ID is not
 * empty.
 */
package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;

public class wcl_s_Admin
{		
	// <Field summary="Web session details.">
	private wclSettings m_wSettings = null;
	// </Field>

	// <Field summary="Engine side session lock ID.">
	private String m_LockID = "";
	// </Field>

	// <Field summary="User ID.">
	private String m_UserID = "";
	// </Field>


	public wcl_s_Admin(wclSettings sSettings)
	{
		// Store wisk web service settings
		m_wSettings = sSettings;
	}


	/**
	 * Passes false, so this makes no server call and leaves the stored IDs as they are.
	 */
	public void Dispose()
	{
		Dispose(false);
	}

	/**
	 * CloseDocument runs only when the argument is true; with false the method does nothing.
	 */
	public void Dispose(boolean closeDocument)
	{
		if(closeDocument){
			CloseDocument();
		}
	}


	// <Method summary="Gets all company users.">
	public DataSet GetUsers()
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","GetUsers",new Object[]{},objectFileds);
	}
	// </Method>

	// <Method summary="Adds new user.">
	public DataSet AddNewUser(String userFullName,String description,String email,String logInName,String password,boolean enabled,boolean mustChangePwd,int pwdExpireDays,String language)
	{
		DataSet ds       = new DataSet();
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","AddNewUser",new Object[]{userFullName,description,email,logInName,password,new java.lang.Boolean(enabled),new java.lang.Boolean(mustChangePwd),new java.lang.Integer(pwdExpireDays),language},objectFileds);
		// On an error reply both IDs keep their previous values. Otherwise the lock ID is read
		// from the first row of the Sys table, and the user ID from the first row of the Header
		// table.
		if(!wclError.IsErrorInDataSet(ds)){
			m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
			m_UserID = ds.getTables().get("Header").getRows().get(0).get("USERID").toString();
		}

		return ds;
	}
	// </Method>


	// <Method summary="Loads specified user.">
	public DataSet LoadUser(String userID)
	{
		DataSet ds       = new DataSet();
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","LoadUser",new Object[]{userID},objectFileds);
		if(!wclError.IsErrorInDataSet(ds)){
			m_LockID = ds.getTables().get("Sys").getRows().get(0).get("LOCKID").toString();
			m_UserID = ds.getTables().get("Header").getRows().get(0).get("USERID").toString();
		}

		return ds;
	}
	// </Method>
	// <Method summary="Deletes currently loaded user from server.">
	public DataSet DeleteUser()
	{
		DataSet ds       = new DataSet();
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","DeleteUser",new Object[]{},objectFileds);
		// CloseDocument runs whatever the delete returned, so the IDs are cleared even when the
		// reply holds an error. The delete's reply is returned, not the close's.
		this.CloseDocument();

		return ds;
	}
	// </Method>

	// <Method summary="Updates current user.">
	public DataSet UpdateUser(String userFullName,String description,String email,String logInName,String password,boolean enabled,boolean mustChangePwd,int pwdExpireDays,String language)
	{
		byte[]  objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		// The target user is not a parameter. It is identified only by the IDs that Serialize
		// sends, so this uses whatever AddNewUser or LoadUser stored last.
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","UpdateUser",new Object[]{userFullName,description,email,logInName,password,new java.lang.Boolean(enabled),new java.lang.Boolean(mustChangePwd),new java.lang.Integer(pwdExpireDays),language},objectFileds);
	}
	// </Method>

	// <Method summary="Gets user permissions.">
	public DataSet GetUserPermissions()
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","GetUserPermissions",new Object[]{},objectFileds);
	}
	// </Method>

	// <Method summary="Updates user permissions. Sends the row's whole data set compressed.">
	public DataSet UpdateUserPermissions(DataRow dr)
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		// dr must belong to a table that belongs to a data set. Only that data set is sent, not
		// the row on its own.
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin","UpdateUserPermissions",new Object[]{_Util.CompressDataSet(dr.getTable().getDataSet())},objectFileds);
	}
	// </Method>


	// <Method summary="Closes current document.">
	public void CloseDocument()
	{
		byte[] objectFileds = Serialize();
		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main","CloseDocument",new Object[]{},objectFileds);
		// The IDs are cleared after the call whatever it returns, because the reply is never read.
		m_LockID = "";
		m_UserID = "";
	}
	// </Method>

	// <Property summary="Gets if document is open.">
	public boolean getIsDocumentOpen()
	{
		// Example: after LoadUser stores USERID "7" this returns true, and after CloseDocument it
		// returns false. The lock ID plays no part in the check.
		if(this.m_UserID.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}
	// </Property>

	
	public byte[] Serialize()
	{
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.AddField("SessionID",m_wSettings.getSessionID());
		ser.AddField("Language",m_wSettings.getLanguage());
		// The keys LockID and UserID must match the ones DeSerialize reads back.
		ser.AddField("LockID",m_LockID);
		ser.AddField("UserID",m_UserID);

		return ser.Serialize();
	}

	public void DeSerialize(byte[] data)
	{
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.DeSerialize(data);

		// The restored session ID and language go into the settings object, so other objects that
		// share it see them too.
		m_wSettings.setSessionID(ser.get("SessionID").toString());
		m_wSettings.setLanguage(ser.get("Language").toString());
		m_LockID = ser.get("LockID").toString();
		m_UserID = ser.get("UserID").toString();
	}

}
