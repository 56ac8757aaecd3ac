// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Admin (the
// customer's users and their permissions). objFields LockID and UserID name the loaded user.
package stubs;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// User administration.
/// </summary>
public class AdminEngine extends Engine
{
	private static final String HEADER = "SELECT USERID, USER_NAME AS UserName, DESCRIPTION AS Description, EMAIL AS Email, LOGINNAME AS LogInName, PASSW AS Password, " +
		"MUSTCHANGEPWD AS MustChangePwd, ENABLED AS Enabled, PWDEXPIREDAYS AS PwdExpireDays, LANGUAGE AS Language FROM USERS";
	/// <summary>
	/// User columns in the order of the 9 params of AddNewUser and UpdateUser.
	/// </summary>
	private static final String COLUMNS = "USER_NAME, DESCRIPTION, EMAIL, LOGINNAME, PASSW, ENABLED, MUSTCHANGEPWD, PWDEXPIREDAYS, LANGUAGE";

	public void GetUsers(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_Admin",1);
		c.Reply("Detail","SELECT USERID, USER_NAME, LOGINNAME, DESCRIPTION FROM USERS WHERE CUSTID = ? ORDER BY USERID",c.getCustID());
	}

	/// <summary>
	/// LoadUser(userID): the user locked to this session (the previous user's lock is released).
	/// </summary>
	public void LoadUser(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_Admin",1);
		c.Unlock(c.Field("LockID"));
		Header(c,HEADER + " WHERE USERID = ? AND CUSTID = ?",c.I(0),c.getCustID());
		c.Sys(c.Lock("USER",String.valueOf(c.I(0))));
	}

	/// <summary>
	/// AddNewUser(name, description, email, loginName, password, enabled, mustChangePwd, pwdExpireDays, language):
	/// the new user (no permissions yet), locked.
	/// </summary>
	public void AddNewUser(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_Admin",1);
		CheckLoginName(c,0);
		int userID = c.Insert("INSERT INTO USERS(" + COLUMNS + ", CUSTID, COUNTRY) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, (SELECT State FROM CUSTOMER WHERE CUSTID = ?))",
			c.Params(0,c.getCustID(),c.getCustID()));
		c.Exec("INSERT INTO PERMISSIONS(USERID) VALUES(?)",userID);
		c.Unlock(c.Field("LockID"));
		c.Sys(c.Lock("USER",String.valueOf(userID)));
		c.Reply("Header",HEADER + " WHERE USERID = ?",userID);
	}

	/// <summary>
	/// UpdateUser(as AddNewUser): changes the loaded user.
	/// </summary>
	public void UpdateUser(WiskCall c) throws Exception
	{
		int userID = LoadedUser(c);
		CheckLoginName(c,userID);
		c.Exec("UPDATE USERS SET " + COLUMNS.replace(", "," = ?, ") + " = ?, PWDCHANGED = CASE WHEN PASSW <> ? THEN LOCALTIMESTAMP ELSE PWDCHANGED END WHERE USERID = ?",
			c.Params(0,c.S(4),userID));
	}

	/// <summary>
	/// DeleteUser(): deletes the loaded user with its permissions, profiles and sessions (not the administrator).
	/// </summary>
	public void DeleteUser(WiskCall c) throws Exception
	{
		int userID = LoadedUser(c);
		if(c.Exec("DELETE FROM USERS WHERE USERID = ? AND LOWER(LOGINNAME) <> 'administrator'",userID) == 0){
			throw new WiskCall.WiskError(6,"The administrator can not be deleted.");
		}
		c.Exec("DELETE FROM PERMISSIONS WHERE USERID = ?",userID);
		c.Exec("DELETE FROM PROFILE WHERE USERID = ?",userID);
		c.Exec("DELETE FROM LOCKS WHERE SESSIONID IN (SELECT SESSIONID FROM SESSIONS WHERE USERID = ?)",userID);
		c.Exec("DELETE FROM SESSIONS WHERE USERID = ?",userID);
	}

	/// <summary>
	/// GetUserPermissions(): Detail USERID + permission columns of the loaded user.
	/// </summary>
	public void GetUserPermissions(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_Admin",1);
		if(c.Reply("Detail","SELECT USERID, " + SecurityEngine.PERMISSIONS + " FROM PERMISSIONS WHERE USERID = ? AND USERID IN (SELECT USERID FROM USERS WHERE CUSTID = ?)",
				c.IntField("UserID"),c.getCustID()).getCount() == 0){
			throw new WiskCall.WiskError(6,"The user was not found.");
		}
	}

	/// <summary>
	/// UpdateUserPermissions(compressed DataSet): writes the permission columns of the Detail row to its USERID.
	/// </summary>
	public void UpdateUserPermissions(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_Admin",1);
		XmlDataSet.Table t = XmlDataSet.Parse(WiskServer.UnZip((byte[])c.P(0))).get("Detail");
		StringBuilder set = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for(String column : SecurityEngine.PERMISSIONS.split(", ")){
			if(t.IndexOf(column) != -1){
				set.append(set.length() == 0 ? "" : ", ").append(column).append(" = ?");
				args.add(Integer.valueOf(String.valueOf(t.get(0,column))));
			}
		}
		args.add(Integer.valueOf(String.valueOf(t.get(0,"USERID"))));
		args.add(c.getCustID());
		c.Exec("UPDATE PERMISSIONS SET " + set + " WHERE USERID = ? AND USERID IN (SELECT USERID FROM USERS WHERE CUSTID = ?)",args.toArray());
	}

	/// <summary>
	/// Gives the loaded user's id after checking the permission and this session's lock on it.
	/// </summary>
	private static int LoadedUser(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_Admin",1);
		c.CheckLock("USER",String.valueOf(c.IntField("UserID")),c.Field("LockID"));
		return c.IntField("UserID");
	}

	private static void CheckLoginName(WiskCall c,int userID) throws Exception
	{
		if(c.Scalar("SELECT USERID FROM USERS WHERE CUSTID = ? AND LOWER(LOGINNAME) = LOWER(?) AND USERID <> ?",c.getCustID(),c.S(3),userID) != null){
			throw new WiskCall.WiskError(6,"The login name '" + c.S(3) + "' is already in use.");
		}
	}
}
