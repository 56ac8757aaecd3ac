// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.wclProfile (user profiles,
// opaque bytes stored per user and object id).
package stubs;

/// <summary>
/// User profiles.
/// </summary>
public class ProfileEngine extends Engine
{
	/// <summary>
	/// GetUserProfile(objectID): Detail.ObjData, no row if none stored (or anonymous).
	/// </summary>
	public void GetUserProfile(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT ObjData FROM PROFILE WHERE USERID = ? AND OBJECTID = ?",c.getUserID(),c.S(0));
	}

	/// <summary>
	/// UpdateUserProfile(objectID, data).
	/// </summary>
	public void UpdateUserProfile(WiskCall c) throws Exception
	{
		c.RequireSession();
		c.Exec("MERGE INTO PROFILE(USERID, OBJECTID, ObjData) KEY(USERID, OBJECTID) VALUES(?, ?, ?)",c.getUserID(),c.S(0),c.P(1));
	}
}
