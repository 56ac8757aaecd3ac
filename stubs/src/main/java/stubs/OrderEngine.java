// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.In.wcl_i_Order (the
// customer's orders: created, locked, loaded, changed row by row, confirmed, deleted, closed).
package stubs;

/// <summary>
/// Order editing. objFields m_LockID and m_DocID name the open document.
/// </summary>
public class OrderEngine extends Engine
{
	private static final String HEADER = "SELECT o.DOCID, o.TNR AS OrderCode, o.ORIG_TNR AS OriginalOrderCode, o.KUUP AS OrderDate, o.SKUUP AS ExecutionDate, o.VALUUTA AS CurrencyCode, " +
		"o.KURSS AS CurrencyRate, o.CUSTID AS CustomerCode, cu.ClientName AS CustomerName, o.AADRESS AS ShippingAddress, o.EMAIL AS Email, o.INFO AS Info, o.KOOST AS CrePerson, " +
		"o.SUMMA AS DocSum, o.KMAKS AS VATSum, o.KMPROTS AS VATPercent, o.KOKKU AS Total FROM ORDERS o JOIN CUSTOMER cu ON cu.CUSTID = o.CUSTID";
	private static final String DETAIL = "SELECT r.RowID, r.MATID AS MatParameterID, m.TRKOOD AS BarCode, m.MCODE AS MCode, m.G AS MainGroupCode, m.AG AS SubGroupCode, m.TG AS ExtraGroupCode, " +
		"m.KOOD AS MatCode, m.POS AS Suffix, m.NIMETUS AS MatName, m.MOOT AS MeasureUnit, r.HIND AS NullPrice, r.SOOD AS Discount, r.MHIND AS SalePrice, r.TKOGUS AS Quantity, " +
		"r.SUMMA AS RowSum, r.KMPROTS AS VATPercent, r.KMAKS AS VATSum, r.KOKKU AS Total FROM ORDERROW r JOIN MATERIAL m ON m.MATID = r.MATID";
	/// <summary>
	/// Row prices of material m for order o in its currency: MATID, HIND, SOOD, MHIND, KMPROTS.
	/// </summary>
	static final String PRICES = "m.MATID, ROUND(m.HHIND / COALESCE(NULLIF(o.KURSS, 0), 1), 5), COALESCE(p.ALENUS, 0), ROUND(" + HIND + " / COALESCE(NULLIF(o.KURSS, 0), 1), 5), m.KMPROTS";
	private static final String PRICED = " FROM ORDERS o JOIN MATERIAL m ON m.MATID = ? LEFT JOIN CUSTPRICE p ON p.MATID = m.MATID AND p.CUSTID = o.CUSTID WHERE o.DOCID = ?";
	private static final String COLUMNS = "ORIG_TNR, KUUP, SKUUP, INFO, AADRESS, EMAIL, VALUUTA, KURSS";

	public void GetDocumentTemplate(WiskCall c) throws Exception
	{
		c.Require("wcl_In_Orders",1);
		c.Reply("Header",HEADER + " WHERE 1 = 0");
		c.Reply("Detail",DETAIL + " WHERE 1 = 0");
	}

	/// <summary>
	/// GetCustomerData(): the session customer with its delivery address.
	/// </summary>
	public void GetCustomerData(WiskCall c) throws Exception
	{
		c.RequireSession();
		c.Reply("Detail","SELECT CUSTID AS CODE, ClientName AS NAME, CASE WHEN Address1 <> '' THEN Address1 || ', ' || Town1 ELSE Address || ', ' || Town END AS ADDRESS, Email AS EMAIL FROM CUSTOMER WHERE CUSTID = ?",c.getCustID());
	}

	/// <summary>
	/// AddNewDocument(originalNo, date, executionDate, info, address, email, currencyCode, currencyRate).
	/// </summary>
	public void AddNewDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_In_Orders",1);
		c.Unlock(c.Field("m_LockID"));
		int docID = c.Insert("INSERT INTO ORDERS(" + COLUMNS + ", CUSTID, KOOST, KMPROTS) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, " +
			"(SELECT USER_NAME FROM USERS WHERE USERID = ?), (SELECT VAT FROM CUSTOMER WHERE CUSTID = ?))",c.Params(0,c.getCustID(),c.getUserID(),c.getCustID()));
		Number(c,docID);
		c.Sys(c.Lock("ORDER",String.valueOf(docID)));
		c.Reply("Header",HEADER + " WHERE o.DOCID = ?",docID);
	}

	/// <summary>
	/// LoadDocument(docID): the order locked to this session (the previous document's lock is released).
	/// </summary>
	public void LoadDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_In_Orders",1);
		c.Unlock(c.Field("m_LockID"));
		Header(c,HEADER + " WHERE o.DOCID = ? AND o.CUSTID = ?",c.I(0),c.getCustID());
		c.Sys(c.Lock("ORDER",String.valueOf(c.I(0))));
		c.Reply("Detail",DETAIL + " WHERE r.DOCID = ? ORDER BY r.RowID",c.I(0));
	}

	/// <summary>
	/// UpdateHeader(as AddNewDocument).
	/// </summary>
	public void UpdateHeader(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("UPDATE ORDERS SET " + COLUMNS.replace(", "," = ?, ") + " = ? WHERE DOCID = ?",c.Params(0,docID));
	}

	/// <summary>
	/// AddRow(materialID, quantity): the row priced for the customer, and the new sums.
	/// </summary>
	public void AddRow(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		int rowID = c.Insert("INSERT INTO ORDERROW(MATID, HIND, SOOD, MHIND, KMPROTS, TKOGUS, DOCID) SELECT " + PRICES + ", ?, o.DOCID" + PRICED,c.N(1),c.S(0),docID);
		if(rowID == 0){
			throw new WiskCall.WiskError(6,"Unknown material '" + c.S(0) + "'.");
		}
		Recalc(c,docID);
		c.Reply("Detail",DETAIL + " WHERE r.RowID = ?",rowID);
		c.Reply("Header",HEADER + " WHERE o.DOCID = ?",docID);
	}

	/// <summary>
	/// UpdateRow(rowID, materialID, quantity).
	/// </summary>
	public void UpdateRow(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		if(c.Scalar("SELECT MATID FROM MATERIAL WHERE MATID = ?",c.S(1)) == null){
			throw new WiskCall.WiskError(6,"Unknown material '" + c.S(1) + "'.");
		}
		c.Exec("UPDATE ORDERROW SET (MATID, HIND, SOOD, MHIND, KMPROTS, TKOGUS) = (SELECT " + PRICES + ", ?" + PRICED + ") WHERE RowID = ? AND DOCID = ?",c.N(2),c.S(1),docID,c.I(0),docID);
		Recalc(c,docID);
		c.Reply("Detail",DETAIL + " WHERE r.RowID = ?",c.I(0));
		c.Reply("Header",HEADER + " WHERE o.DOCID = ?",docID);
	}

	/// <summary>
	/// DeleteRow(rowID): the new sums.
	/// </summary>
	public void DeleteRow(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("DELETE FROM ORDERROW WHERE RowID = ? AND DOCID = ?",c.I(0),docID);
		Recalc(c,docID);
		c.Reply("Header",HEADER + " WHERE o.DOCID = ?",docID);
	}

	public void DeleteDocument(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("DELETE FROM ORDERROW WHERE DOCID = ?",docID);
		c.Exec("DELETE FROM ORDERS WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// CloseDocument(): releases the lock (none is fine).
	/// </summary>
	public void CloseDocument(WiskCall c) throws Exception
	{
		c.Unlock(c.Field("m_LockID"));
	}

	public void ConfirmOrder(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Require("wcl_In_Orders",1048576);
		c.Exec("UPDATE ORDERS SET CONFIRMED = TRUE, CONFIRM_DATE = LOCALTIMESTAMP WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// Gives the open document's id after checking the permission and this session's lock on it.
	/// </summary>
	private static int OpenDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_In_Orders",1);
		c.CheckLock("ORDER",String.valueOf(c.IntField("m_DocID")),c.Field("m_LockID"));
		return c.IntField("m_DocID");
	}

	private static void Number(WiskCall c,int docID) throws Exception
	{
		c.Exec("UPDATE ORDERS SET TNR = 'T' || LPAD(CAST(DOCID AS VARCHAR), 6, '0') WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// Works out the row sums and the order's sums.
	/// </summary>
	static void Recalc(WiskCall c,int docID) throws Exception
	{
		c.Exec("UPDATE ORDERROW SET SUMMA = ROUND(MHIND * TKOGUS, 2), KMAKS = ROUND(MHIND * TKOGUS * KMPROTS / 100, 2), KOKKU = ROUND(MHIND * TKOGUS * (100 + KMPROTS) / 100, 2) WHERE DOCID = ?",docID);
		c.Exec("UPDATE ORDERS o SET (SUMMA, KMAKS, KOKKU) = (SELECT COALESCE(SUM(SUMMA), 0), COALESCE(SUM(KMAKS), 0), COALESCE(SUM(KOKKU), 0) FROM ORDERROW WHERE DOCID = o.DOCID) WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// Creates the order of a price offer (rows of known materials, priced for the customer) and gives its id.
	/// </summary>
	static int FromPriceOffer(WiskCall c,int offerID) throws Exception
	{
		int docID = c.Insert("INSERT INTO ORDERS(CUSTID, ORIG_TNR, KUUP, SKUUP, VALUUTA, KURSS, AADRESS, EMAIL, INFO, KOOST, KMPROTS) " +
			"SELECT po.CUSTID, po.PriceOfferCode, CAST(CURRENT_DATE AS TIMESTAMP), po.ExecutionDate, po.CurrencyCode, po.CurrencyRate, po.CustomerAddress, cu.Email, po.Indication, u.USER_NAME, cu.VAT " +
			"FROM PRICEOFFER po JOIN CUSTOMER cu ON cu.CUSTID = po.CUSTID JOIN USERS u ON u.USERID = ? WHERE po.DOCID = ?",c.getUserID(),offerID);
		Number(c,docID);
		c.Exec("INSERT INTO ORDERROW(MATID, HIND, SOOD, MHIND, KMPROTS, TKOGUS, DOCID) SELECT " + PRICES + ", r.Quantity, o.DOCID FROM OFFERROW r JOIN ORDERS o ON o.DOCID = ? " +
			"JOIN MATERIAL m ON m.MATID = r.MatParameterID LEFT JOIN CUSTPRICE p ON p.MATID = m.MATID AND p.CUSTID = o.CUSTID WHERE r.DOCID = ? ORDER BY r.RowID",docID,offerID);
		Recalc(c,docID);

		return docID;
	}
}
