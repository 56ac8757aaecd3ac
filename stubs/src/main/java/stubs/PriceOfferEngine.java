// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.In.wcl_i_PriceOffer (the
// customer's price offers: created, locked, loaded, changed row by row, cloned, turned into an order, deleted).
package stubs;

/// <summary>
/// Price offer editing. objFields m_LockID and m_DocID name the open document.
/// </summary>
public class PriceOfferEngine extends Engine
{
	static final String HEADER = "SELECT DOCID, PriceOfferCode, Version, PriceOfferDate, ExecutionDate, ValidTo, CurrencyCode, CurrencyRate, CustomerName, CustomerAddress, Object, Indication, " +
		"ToPersonName, DeliveryCondition, DeliveryTime, PaymentCondition, Info, Compiler, Summa, VATSumma, VatPercent, Total, PrePayment, SummaC, Profit FROM PRICEOFFER";
	private static final String DETAIL = "SELECT r.RowID, r.MatParameterID, COALESCE(m.TRKOOD, '') AS BarCode, COALESCE(m.MCODE, '') AS MCode, COALESCE(m.G, '') AS MainGroupCode, " +
		"COALESCE(m.AG, '') AS SubGroupCode, COALESCE(m.TG, '') AS ExtraGroupCode, COALESCE(m.KOOD, '') AS MatCode, COALESCE(m.POS, '') AS Suffix, r.MatName, r.MeasureUnit, r.BasePrice, " +
		"r.NullPrice, r.Discount, r.SalePrice, r.Quantity, r.Amount, r.VATPercent, r.VATSum, r.Total, r.Profit, r.MarkUp FROM OFFERROW r LEFT JOIN MATERIAL m ON m.MATID = r.MatParameterID";
	/// <summary>
	/// Header columns in the order of the 16 params of AddNewDocument and UpdateHeader.
	/// </summary>
	private static final String COLUMNS = "PriceOfferDate, ExecutionDate, ValidTo, CurrencyCode, CurrencyRate, CustomerName, CustomerAddress, PrePayment, Info, Indication, Object, " +
		"ToPersonName, DeliveryCondition, DeliveryTime, PaymentCondition, Version";
	/// <summary>
	/// Row columns in the order of the 8 params of AddRow (after the rowID of UpdateRow), then NullPrice from the
	/// material's list price (params: material, document).
	/// </summary>
	private static final String ROW_COLUMNS = "MatParameterID, MatName, MeasureUnit, BasePrice, Discount, SalePrice, Quantity, VATPercent, NullPrice";
	private static final String NULLPRICE = "COALESCE((SELECT ROUND(m.HHIND / COALESCE(NULLIF(po.CurrencyRate, 0), 1), 5) FROM MATERIAL m, PRICEOFFER po WHERE m.MATID = ? AND po.DOCID = ?), 0)";

	/// <summary>
	/// GetDefaultValue(): Detail.VAT, the customer's VAT percent.
	/// </summary>
	public void GetDefaultValue(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT COALESCE((SELECT VAT FROM CUSTOMER WHERE CUSTID = ?), CAST(20 AS DECIMAL(5,2))) AS VAT",c.getCustID());
	}

	public void GetDocumentTemplate(WiskCall c) throws Exception
	{
		c.Require("wcl_In_PriceOffers",1);
		c.Reply("Header",HEADER + " WHERE 1 = 0");
		c.Reply("Detail",DETAIL + " WHERE 1 = 0");
	}

	/// <summary>
	/// AddNewDocument(date, executionDate, validTo, currency, rate, customer, customerAddress, prepayment, info,
	/// subject, code, toPerson, deliveryNotes, deliveryTime, paymentNotes, version).
	/// </summary>
	public void AddNewDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_In_PriceOffers",1);
		c.Unlock(c.Field("m_LockID"));
		int docID = c.Insert("INSERT INTO PRICEOFFER(" + COLUMNS + ", CUSTID, Compiler, VatPercent) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
			"(SELECT USER_NAME FROM USERS WHERE USERID = ?), (SELECT VAT FROM CUSTOMER WHERE CUSTID = ?))",c.Params(0,c.getCustID(),c.getUserID(),c.getCustID()));
		Number(c,docID);
		c.Sys(c.Lock("OFFER",String.valueOf(docID)));
		c.Reply("Header",HEADER + " WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// LoadDocument(docID): the offer locked to this session (the previous document's lock is released).
	/// </summary>
	public void LoadDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_In_PriceOffers",1);
		c.Unlock(c.Field("m_LockID"));
		Header(c,HEADER + " WHERE DOCID = ? AND CUSTID = ?",c.I(0),c.getCustID());
		c.Sys(c.Lock("OFFER",String.valueOf(c.I(0))));
		c.Reply("Detail",DETAIL + " WHERE r.DOCID = ? ORDER BY r.RowID",c.I(0));
	}

	public void UpdateHeader(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("UPDATE PRICEOFFER SET " + COLUMNS.replace(", "," = ?, ") + " = ? WHERE DOCID = ?",c.Params(0,docID));
		Recalc(c,docID);
	}

	/// <summary>
	/// AddRow(materialID, name, unit, basePrice, discount, salePrice, quantity, vatPercent); the material may be "".
	/// </summary>
	public void AddRow(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		int rowID = c.Insert("INSERT INTO OFFERROW(" + ROW_COLUMNS + ", DOCID) VALUES(?, ?, ?, ?, ?, ?, ?, ?, " + NULLPRICE + ", ?)",c.Params(0,c.S(0),docID,docID));
		Recalc(c,docID);
		c.Reply("Detail",DETAIL + " WHERE r.RowID = ?",rowID);
		c.Reply("Header",HEADER + " WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// UpdateRow(rowID, then as AddRow).
	/// </summary>
	public void UpdateRow(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("UPDATE OFFERROW SET " + ROW_COLUMNS.replace(", "," = ?, ") + " = " + NULLPRICE + " WHERE RowID = ? AND DOCID = ?",c.Params(1,c.S(1),docID,c.I(0),docID));
		Recalc(c,docID);
		c.Reply("Detail",DETAIL + " WHERE r.RowID = ?",c.I(0));
		c.Reply("Header",HEADER + " WHERE DOCID = ?",docID);
	}

	public void DeleteRow(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("DELETE FROM OFFERROW WHERE RowID = ? AND DOCID = ?",c.I(0),docID);
		Recalc(c,docID);
		c.Reply("Header",HEADER + " WHERE DOCID = ?",docID);
	}

	public void DeleteDocument(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Exec("DELETE FROM OFFERROW WHERE DOCID = ?",docID);
		c.Exec("DELETE FROM PRICEOFFER WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// CloneDocument(): a copy of the open offer with a new number and the next version, not realized, locked
	/// instead of the original.
	/// </summary>
	public void CloneDocument(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		int newID = c.Insert("INSERT INTO PRICEOFFER(" + COLUMNS + ", CUSTID, VatPercent, Compiler) SELECT " + COLUMNS + ", CUSTID, VatPercent, (SELECT USER_NAME FROM USERS WHERE USERID = ?) " +
			"FROM PRICEOFFER WHERE DOCID = ?",c.getUserID(),docID);
		Number(c,newID);
		c.Exec("UPDATE PRICEOFFER SET Version = CAST(CAST(Version AS INT) + 1 AS VARCHAR) WHERE DOCID = ? AND REGEXP_LIKE(Version, '^[0-9]{1,9}$')",newID);
		c.Exec("INSERT INTO OFFERROW(DOCID, " + ROW_COLUMNS + ") SELECT ?, " + ROW_COLUMNS + " FROM OFFERROW WHERE DOCID = ? ORDER BY RowID",newID,docID);
		Recalc(c,newID);
		c.Unlock(c.Field("m_LockID"));
		c.Sys(c.Lock("OFFER",String.valueOf(newID)));
		c.Reply("Header",HEADER + " WHERE DOCID = ?",newID);
		c.Reply("Detail",DETAIL + " WHERE r.DOCID = ? ORDER BY r.RowID",newID);
	}

	public void CloseDocument(WiskCall c) throws Exception
	{
		c.Unlock(c.Field("m_LockID"));
	}

	/// <summary>
	/// PriceOfferToOrder(): creates the order of the open offer and marks the offer realized; Detail.DocID = order.
	/// </summary>
	public void PriceOfferToOrder(WiskCall c) throws Exception
	{
		int docID = OpenDocument(c);
		c.Require("wcl_In_PriceOffers",1048576);
		if(Boolean.TRUE.equals(c.Scalar("SELECT TV FROM PRICEOFFER WHERE DOCID = ?",docID))){
			throw new WiskCall.WiskError(6,"The price offer has already been turned into an order.");
		}
		int orderID = OrderEngine.FromPriceOffer(c,docID);
		c.Exec("UPDATE PRICEOFFER SET TV = TRUE, OrderNo = (SELECT TNR FROM ORDERS WHERE DOCID = ?), ORDERID = ? WHERE DOCID = ?",orderID,orderID,docID);
		c.Reply("Detail","SELECT DOCID AS DocID, TNR FROM ORDERS WHERE DOCID = ?",orderID);
	}

	private static int OpenDocument(WiskCall c) throws Exception
	{
		c.Require("wcl_In_PriceOffers",1);
		c.CheckLock("OFFER",String.valueOf(c.IntField("m_DocID")),c.Field("m_LockID"));
		return c.IntField("m_DocID");
	}

	private static void Number(WiskCall c,int docID) throws Exception
	{
		c.Exec("UPDATE PRICEOFFER SET PriceOfferCode = 'HP' || LPAD(CAST(DOCID AS VARCHAR), 6, '0') WHERE DOCID = ?",docID);
	}

	/// <summary>
	/// Works out the row sums as the offer form does (Amount in the document currency; VAT, total and profit
	/// times the rate) and the offer's sums.
	/// </summary>
	private static void Recalc(WiskCall c,int docID) throws Exception
	{
		Object rate = c.Scalar("SELECT CurrencyRate FROM PRICEOFFER WHERE DOCID = ?",docID);
		c.Exec("UPDATE OFFERROW SET Amount = ROUND(SalePrice * Quantity, 2), VATSum = ROUND(SalePrice * Quantity * VATPercent / 100 * ?, 2), " +
			"Total = ROUND(SalePrice * Quantity * (100 + VATPercent) / 100 * ?, 2), Profit = ROUND((SalePrice - BasePrice) * Quantity * ?, 2), " +
			"MarkUp = CASE WHEN BasePrice <> 0 THEN ROUND((SalePrice / BasePrice - 1) * 100, 2) ELSE 0 END WHERE DOCID = ?",rate,rate,rate,docID);
		c.Exec("UPDATE PRICEOFFER o SET (Summa, VATSumma, Total, Profit) = (SELECT COALESCE(SUM(Amount), 0), COALESCE(SUM(VATSum), 0), COALESCE(SUM(Total), 0), COALESCE(SUM(Profit), 0) " +
			"FROM OFFERROW WHERE DOCID = o.DOCID) WHERE DOCID = ?",docID);
		c.Exec("UPDATE PRICEOFFER SET SummaC = ROUND(Summa * CurrencyRate, 2) WHERE DOCID = ?",docID);
	}
}
