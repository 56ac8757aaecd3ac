// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.Service.wcl_s_Main (the
// customer's company card and authorized persons; its CloseDocument also ends the admin's user lock).
package stubs;

/// <summary>
/// Company card. objField LockID names the lock taken by LoadDocument.
/// </summary>
public class CompanyEngine extends Engine
{
	/// <summary>
	/// Person columns in the order of the 6 params of PERS_AddRow (after the rowID of PERS_UpdateRow).
	/// </summary>
	private static final String PERSON_COLUMNS = "PersonIDCode, PersonName, Title, Phone, GSM, EMail";
	private static final String PERSONS = "SELECT RowID, " + PERSON_COLUMNS + " FROM PERSON";

	/// <summary>
	/// LoadDocument(): Header (company card), Detail_Pers (persons), Sys (lock).
	/// </summary>
	public void LoadDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_CompanyMain",1);
		c.Unlock(c.Field("LockID"));
		c.Sys(c.Lock("COMPANY",c.getCustID()));
		c.Reply("Header","SELECT ClientName, ClientRegCode, Phone, Fax, Email, WWW, Address, ZipCode, Town, County, State, Address1, ZipCode1, Town1, County1, State1, Logo FROM CUSTOMER WHERE CUSTID = ?",c.getCustID());
		c.Reply("Detail_Pers",PERSONS + " WHERE CUSTID = ? ORDER BY RowID",c.getCustID());
	}

	/// <summary>
	/// UpdateDocument(address, town, zipCode, county, state, address1, town1, zipCode1, county1, state1, phone, fax, email, www).
	/// </summary>
	public void UpdateDocument(WiskCall c) throws Exception
	{
		Open(c);
		c.Exec("UPDATE CUSTOMER SET Address = ?, Town = ?, ZipCode = ?, County = ?, State = ?, Address1 = ?, Town1 = ?, ZipCode1 = ?, County1 = ?, State1 = ?, Phone = ?, Fax = ?, Email = ?, WWW = ? " +
			"WHERE CUSTID = ?",c.Params(0,c.getCustID()));
	}

	/// <summary>
	/// PERS_AddRow(idCode, name, title, phone, gsm, email): Detail = the new person.
	/// </summary>
	public void PERS_AddRow(WiskCall c) throws Exception
	{
		Open(c);
		int rowID = c.Insert("INSERT INTO PERSON(" + PERSON_COLUMNS + ", CUSTID) VALUES(?, ?, ?, ?, ?, ?, ?)",c.Params(0,c.getCustID()));
		c.Reply("Detail",PERSONS + " WHERE RowID = ?",rowID);
	}

	/// <summary>
	/// PERS_UpdateRow(rowID, then as PERS_AddRow): Detail = the person.
	/// </summary>
	public void PERS_UpdateRow(WiskCall c) throws Exception
	{
		Open(c);
		c.Exec("UPDATE PERSON SET " + PERSON_COLUMNS.replace(", "," = ?, ") + " = ? WHERE RowID = ? AND CUSTID = ?",c.Params(1,c.I(0),c.getCustID()));
		c.Reply("Detail",PERSONS + " WHERE RowID = ?",c.I(0));
	}

	public void PERS_DeleteRow(WiskCall c) throws Exception
	{
		Open(c);
		c.Exec("DELETE FROM PERSON WHERE RowID = ? AND CUSTID = ?",c.I(0),c.getCustID());
	}

	/// <summary>
	/// SetPhoto(bytes): sets the logo; empty bytes remove it.
	/// </summary>
	public void SetPhoto(WiskCall c) throws Exception
	{
		Open(c);
		byte[] photo = (byte[])c.P(0);
		c.Exec("UPDATE CUSTOMER SET Logo = ? WHERE CUSTID = ?",photo == null || photo.length == 0 ? null : photo,c.getCustID());
	}

	/// <summary>
	/// CloseDocument(): releases the lock (company card, or the user loaded by the admin form).
	/// </summary>
	public void CloseDocument(WiskCall c) throws Exception
	{
		c.Unlock(c.Field("LockID"));
	}

	private static void Open(WiskCall c) throws Exception
	{
		c.Require("wcl_Service_CompanyMain",1);
		c.CheckLock("COMPANY",c.getCustID(),c.Field("LockID"));
	}
}
