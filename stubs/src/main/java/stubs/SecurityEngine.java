// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.wclSecurity (log in and out,
// passwords, the session user's permissions).
package stubs;

import java.util.UUID;

/// <summary>
/// Sessions, passwords and permissions.
/// </summary>
public class SecurityEngine extends Engine
{
	/// <summary>
	/// The permission columns (bit 1 = access; 1048576 on the wcl_In_* columns = confirm / offer to order).
	/// </summary>
	public static final String PERMISSIONS = "wcl_In_Orders, wcl_In_PriceOffers, wcl_Out, wcl_Service, wcl_Out_PriceList, wcl_Out_Invoices, wcl_Out_Orders, wcl_Out_PriceOffers, wcl_Out_ContractTerms, wcl_Out_MatSales, wcl_Service_CompanyMain, wcl_Service_Admin";

	/// <summary>
	/// LogIn(userName, password): opens a session; a bad login gives the same table without rows.
	/// </summary>
	public void LogIn(WiskCall c) throws Exception
	{
		String sessionID = UUID.randomUUID().toString();
		c.Exec("INSERT INTO SESSIONS(SESSIONID, USERID, CUSTID, LANGUAGE, COMPUTERNAME) SELECT ?, USERID, CUSTID, LANGUAGE, ? FROM USERS WHERE CUSTID = ? AND LOWER(LOGINNAME) = LOWER(?) AND PASSW = ? AND ENABLED",
			sessionID,c.Field("ComputerName"),c.Field("CustomerID"),c.S(0),c.S(1));
		c.Reply("Detail","SELECT s.SESSIONID AS SessionID, u.USER_NAME AS UserName, u.EMAIL AS Email, u.LANGUAGE AS Language, u.COUNTRY AS Country, " +
			"(u.MUSTCHANGEPWD OR (u.PWDEXPIREDAYS > 0 AND DATEADD(DAY, u.PWDEXPIREDAYS, u.PWDCHANGED) < LOCALTIMESTAMP)) AS PASSWCHANGE " +
			"FROM SESSIONS s JOIN USERS u ON u.USERID = s.USERID WHERE s.SESSIONID = ?",sessionID);
	}

	/// <summary>
	/// LogOffI(): ends the session and releases its locks.
	/// </summary>
	public void LogOffI(WiskCall c) throws Exception
	{
		c.Exec("DELETE FROM LOCKS WHERE SESSIONID = ?",c.getSessionID());
		c.Exec("DELETE FROM SESSIONS WHERE SESSIONID = ?",c.getSessionID());
	}

	/// <summary>
	/// CheckPasswordI(password): Detail.PASSW_OK.
	/// </summary>
	public void CheckPasswordI(WiskCall c) throws Exception
	{
		c.RequireSession();
		c.Reply("Detail","SELECT PASSW = ? AS PASSW_OK FROM USERS WHERE USERID = ?",c.S(0),c.getUserID());
	}

	/// <summary>
	/// ChangePasswordI(newPassword, oldPassword).
	/// </summary>
	public void ChangePasswordI(WiskCall c) throws Exception
	{
		c.RequireSession();
		if(c.Exec("UPDATE USERS SET PASSW = ?, MUSTCHANGEPWD = FALSE, PWDCHANGED = LOCALTIMESTAMP WHERE USERID = ? AND PASSW = ?",c.S(0),c.getUserID(),c.S(1)) == 0){
			throw new WiskCall.WiskError(6,"The old password is wrong.");
		}
	}

	/// <summary>
	/// GetPermissions(): table Permissions of the session user.
	/// </summary>
	public void GetPermissions(WiskCall c) throws Exception
	{
		c.RequireSession();
		c.Reply("Permissions","SELECT " + PERMISSIONS + " FROM PERMISSIONS WHERE USERID = ?",c.getUserID());
	}
}
