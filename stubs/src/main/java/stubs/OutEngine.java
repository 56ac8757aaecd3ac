// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.Out.wcl_o (the output lists:
// price list, invoices, orders, price offers, contract terms, material sales). Every reply carries a Header.
package stubs;

/// <summary>
/// Output lists.
/// </summary>
public class OutEngine extends Engine
{
	private static final String PRICELIST = "SELECT m.KOOD, m.TRKOOD, m.MCODE, m.NIMETUS, m.HHIND, " + HIND + " AS HIND, ROUND(" + HIND + " * (100 + m.KMPROTS) / 100, 2) AS HIND_KM, " +
		"COALESCE(p.ALENUS, 0) AS ALENUS, COALESCE(s.KOGUS, 0) AS JAAK, m.MATID" + MAT_FROM;
	private static final String INVOICES = " FROM INVOICE i JOIN CUSTOMER cu ON cu.CUSTID = i.CUSTID WHERE i.CUSTID = ?";
	private static final String ORDERROWS = " FROM ORDERS o JOIN CUSTOMER cu ON cu.CUSTID = o.CUSTID JOIN ORDERROW r ON r.DOCID = o.DOCID JOIN MATERIAL m ON m.MATID = r.MATID WHERE o.CUSTID = ?" + Period("o.KUUP");

	/// <summary>
	/// PriceList(main, sub, extra, functional); anonymous callers get list prices.
	/// </summary>
	public void PriceList(WiskCall c) throws Exception
	{
		if(c.getUserID() != 0){
			c.Require("wcl_Out_PriceList",1);
		}
		c.Reply("Detail",PRICELIST + " WHERE " + Groups(c.B(3)) + " ORDER BY m.KOOD",c.getCustID(),Like(c.S(0)),Like(c.S(1)),Like(c.S(2)));
		ListHeader(c,null,null);
	}

	/// <summary>
	/// PriceList_Search(text, type): type "1" code, "2" barcode, "3" article number (AltCode), "4" manufacturer code.
	/// </summary>
	public void PriceList_Search(WiskCall c) throws Exception
	{
		if(c.getUserID() != 0){
			c.Require("wcl_Out_PriceList",1);
		}
		String column = c.S(1).equals("2") ? "m.TRKOOD" : c.S(1).equals("3") ? "m.AltCode" : c.S(1).equals("4") ? "m.MCODE" : "m.KOOD";
		c.Reply("Detail",PRICELIST + " WHERE UPPER(" + column + ") LIKE ? ORDER BY m.KOOD",c.getCustID(),Contains(c.S(0)));
		ListHeader(c,null,null);
	}

	/// <summary>
	/// Invoices_Debt(date): invoices unpaid and overdue at the date.
	/// </summary>
	public void Invoices_Debt(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Invoices",1);
		Unpaid(c," AND i.TAEG < ?",c.D(0),c.getCustID(),c.D(0),c.D(0));
	}

	/// <summary>
	/// Invoices_UnPaid(date): invoices issued by the date and not fully paid.
	/// </summary>
	public void Invoices_UnPaid(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Invoices",1);
		Unpaid(c,"",c.D(0),c.getCustID(),c.D(0));
	}

	/// <summary>
	/// Invoices_Sales(start, end): invoices of the period.
	/// </summary>
	public void Invoices_Sales(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Invoices",1);
		c.Reply("Detail","SELECT i.TYPE, i.DNR, i.KUUP, cu.ClientName AS KLTNIMI, i.SUMMA, i.KMAKS, i.EMAKS, i.KOKKU, i.FNR, i.OBJ, i.DLG1, i.DLG2" + INVOICES + Period("i.KUUP") + " ORDER BY i.KUUP",
			c.getCustID(),c.D(0),c.D(1));
		ListHeader(c,c.D(0),c.D(1));
	}

	/// <summary>
	/// Orders_Standing_Mat(): order rows not yet fully received.
	/// </summary>
	public void Orders_Standing_Mat(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Orders",1);
		c.Reply("Detail","SELECT m.KOOD, m.TRKOOD, m.NIMETUS, r.TKOGUS - r.RKOGUS AS JAAK, ROUND((r.TKOGUS - r.RKOGUS) * r.MHIND, 2) AS SUMMA, o.TNR, r.TKOGUS, o.DOCID " +
			"FROM ORDERROW r JOIN ORDERS o ON o.DOCID = r.DOCID JOIN MATERIAL m ON m.MATID = r.MATID WHERE o.CUSTID = ? AND r.TKOGUS > r.RKOGUS ORDER BY o.TNR, r.RowID",c.getCustID());
		ListHeader(c,null,null);
	}

	/// <summary>
	/// Orders(start, end): orders dated in the period.
	/// </summary>
	public void Orders(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Orders",1);
		c.Reply("Detail","SELECT o.TNR, o.KUUP, cu.ClientName AS KLTNIMI, o.SUMMA, o.CONFIRMED, o.CONFIRM_DATE, o.CONFBYSELLER, o.SKUUP, o.INFO, o.DOCID " +
			"FROM ORDERS o JOIN CUSTOMER cu ON cu.CUSTID = o.CUSTID WHERE o.CUSTID = ?" + Period("o.KUUP") + " ORDER BY o.KUUP, o.DOCID",c.getCustID(),c.D(0),c.D(1));
		ListHeader(c,c.D(0),c.D(1));
	}

	/// <summary>
	/// Orders_Standing(start, end): orders of the period with rows not yet received (Parent), and those rows (Child).
	/// </summary>
	public void Orders_Standing(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Orders",1);
		c.Reply("Parent","SELECT o.DOCID, o.TNR, cu.ClientName AS KLTNIMI, COUNT(*) AS KIRJEID, SUM(r.SUMMA) AS SUMMA, o.CONFIRMED, o.CONFBYSELLER" + ORDERROWS +
			" AND r.TKOGUS > r.RKOGUS GROUP BY o.DOCID, o.TNR, cu.ClientName, o.CONFIRMED, o.CONFBYSELLER ORDER BY o.TNR",c.getCustID(),c.D(0),c.D(1));
		c.Reply("Child","SELECT o.DOCID, o.TNR, m.KOOD, m.NIMETUS, r.TKOGUS - r.RKOGUS AS JAAK, r.SUMMA, r.RKOGUS, r.TKOGUS" + ORDERROWS +
			" AND r.TKOGUS > r.RKOGUS ORDER BY o.TNR, r.RowID",c.getCustID(),c.D(0),c.D(1));
		ListHeader(c,c.D(0),c.D(1));
	}

	/// <summary>
	/// Orders_Completed(start, end): orders of the period with received rows (Parent), and those rows (Child).
	/// </summary>
	public void Orders_Completed(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_Orders",1);
		c.Reply("Parent","SELECT o.DOCID, o.TNR, cu.ClientName AS KLTNIMI, COUNT(*) AS KIRJEID, SUM(ROUND(r.RKOGUS * r.MHIND, 2)) AS SUMMA" + ORDERROWS +
			" AND r.RKOGUS > 0 GROUP BY o.DOCID, o.TNR, cu.ClientName ORDER BY o.TNR",c.getCustID(),c.D(0),c.D(1));
		c.Reply("Child","SELECT o.DOCID, o.TNR, r.DNR, m.KOOD, m.NIMETUS, r.RKOGUS, ROUND(r.RKOGUS * r.MHIND, 2) AS SUMMA, r.TKOGUS - r.RKOGUS AS JAAK, r.TKOGUS" + ORDERROWS +
			" AND r.RKOGUS > 0 ORDER BY o.TNR, r.RowID",c.getCustID(),c.D(0),c.D(1));
		ListHeader(c,c.D(0),c.D(1));
	}

	/// <summary>
	/// PriceOffers(start, end, type): offers dated in the period, grouped by type (1 customer, 2 compiler, 3 month).
	/// </summary>
	public void PriceOffers(WiskCall c) throws Exception
	{
		Offers(c,c.I(2),Period("po.PriceOfferDate"),c.D(0),c.D(1));
	}

	/// <summary>
	/// PriceOffers_Uncompleted(type): offers not turned into orders.
	/// </summary>
	public void PriceOffers_Uncompleted(WiskCall c) throws Exception
	{
		Offers(c,c.I(0)," AND po.TV = FALSE",null,null);
	}

	/// <summary>
	/// PriceOffers_Completed(start, end, type): offers of the period turned into orders.
	/// </summary>
	public void PriceOffers_Completed(WiskCall c) throws Exception
	{
		Offers(c,c.I(2)," AND po.TV = TRUE" + Period("po.PriceOfferDate"),c.D(0),c.D(1));
	}

	/// <summary>
	/// ContractTerms(): the customer's contract (Header) and special prices (Detail).
	/// </summary>
	public void ContractTerms(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_ContractTerms",1);
		c.Reply("Header","SELECT CONT_NR, KRELIM, FKRELIM, T_HK_NR, M_HK_NR, MTAEG, FK, JAAK, CUSTID AS KLT, ClientName AS KLTNIMI FROM CUSTOMER WHERE CUSTID = ?",c.getCustID());
		c.Reply("Detail","SELECT m.G, m.AG, m.TG, m.KOOD, m.POS, m.NIMETUS, p.ALENUS, p.HIND FROM CPRICE cp JOIN CUSTPRICE p ON p.CUSTID = cp.CUSTID AND p.MATID = cp.MATID " +
			"JOIN MATERIAL m ON m.MATID = cp.MATID WHERE cp.CUSTID = ? ORDER BY m.KOOD",c.getCustID());
	}

	/// <summary>
	/// MaterialSales_Pos(start, end, main, sub, extra, groupSums): invoiced materials of the period in the groups,
	/// per material or per extra group.
	/// </summary>
	public void MaterialSales_Pos(WiskCall c) throws Exception
	{
		c.Require("wcl_Out_MatSales",1);
		String from = " FROM INVOICEROW r JOIN INVOICE i ON i.DLG2 = r.DLG2 JOIN MATERIAL m ON m.MATID = r.MATID " +
			"LEFT JOIN MATGROUP g ON g.FUNC = FALSE AND g.G = m.G AND g.AG = m.AG AND g.TG = m.TG WHERE i.CUSTID = ?" + Period("i.KUUP") + " AND " + Groups(false);
		String sums = "SUM(r.KOGUS) AS KOGUS, SUM(r.SUMMA) AS SUMMA, ROUND(SUM(r.SUMMA) / NULLIF(SUM(r.KOGUS), 0), 2) AS KESKMINE";
		String sql = c.B(5)
			? "SELECT m.G || ' ' || m.AG || ' ' || m.TG AS KOOD, g.NIMETUS, '' AS MOOT, " + sums + ", '' AS MATID" + from + " GROUP BY m.G, m.AG, m.TG, g.NIMETUS ORDER BY 1"
			: "SELECT m.KOOD, m.NIMETUS, m.MOOT, " + sums + ", m.MATID" + from + " GROUP BY m.MATID, m.KOOD, m.NIMETUS, m.MOOT ORDER BY m.KOOD";
		c.Reply("Detail",sql,c.getCustID(),c.D(0),c.D(1),Like(c.S(2)),Like(c.S(3)),Like(c.S(4)));
		ListHeader(c,c.D(0),c.D(1));
	}

	private static void Unpaid(WiskCall c,String condition,Object... args) throws Exception
	{
		c.Reply("Detail","SELECT i.AM, i.DNR, i.KUUP, cu.ClientName AS KLTNIMI, i.KOKKU - i.TASUTUD AS JAAK, i.TAEG, GREATEST(DATEDIFF(DAY, i.TAEG, CAST(? AS TIMESTAMP)), 0) AS PAEVI, i.FNR, i.DLG1, i.DLG2, i.USTATUS" +
			INVOICES + " AND i.KOKKU > i.TASUTUD AND i.KUUP < DATEADD(DAY, 1, CAST(? AS TIMESTAMP))" + condition + " ORDER BY i.TAEG",args);
		ListHeader(c,null,c.D(0));
	}

	/// <summary>
	/// Adds Parent (MainField, TotalCount, TotalSum) and Child (Relationfield = MainField, offer columns) of the
	/// customer's offers meeting the condition (params after the customer: start and end, or none).
	/// </summary>
	private static void Offers(WiskCall c,int type,String condition,java.util.Date start,java.util.Date end) throws Exception
	{
		c.Require("wcl_Out_PriceOffers",1);
		String group = type == 2 ? "po.Compiler" : type == 3 ? "FORMATDATETIME(po.PriceOfferDate, 'yyyy-MM')" : "po.CustomerName";
		Object[] args = start == null && end == null ? new Object[]{c.getCustID()} : new Object[]{c.getCustID(),start,end};
		c.Reply("Parent","SELECT " + group + " AS MainField, COUNT(*) AS TotalCount, SUM(po.Total) AS TotalSum FROM PRICEOFFER po WHERE po.CUSTID = ?" + condition +
			" GROUP BY " + group + " ORDER BY 1",args);
		c.Reply("Child","SELECT " + group + " AS Relationfield, po.DOCID, po.PriceOfferCode AS DocNo, po.PriceOfferDate AS DocDate, po.CustomerName AS Customer, po.Total, po.ExecutionDate, " +
			"po.OrderNo, po.Indication, po.Compiler AS CrePerson FROM PRICEOFFER po WHERE po.CUSTID = ?" + condition + " ORDER BY 1, po.PriceOfferDate",args);
		ListHeader(c,start,end);
	}
}
