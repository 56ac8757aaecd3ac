// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.Common.wcl_Common (read-only
// document views: invoices, orders, price offers, material card).
package stubs;

/// <summary>
/// Document views.
/// </summary>
public class CommonEngine extends Engine
{
	private static final String INVOICE = " FROM INVOICE i JOIN CUSTOMER cu ON cu.CUSTID = i.CUSTID LEFT JOIN WAREHOUSE w ON w.LADU = i.LADU LEFT JOIN PRICELIST pl ON pl.HK_NR = i.HK_NR WHERE i.DLG2 = ? AND i.CUSTID = ?";

	/// <summary>
	/// Invoice_Service_Out(docID).
	/// </summary>
	public void Invoice_Service_Out(WiskCall c) throws Exception
	{
		c.RequireSession();
		Header(c,"SELECT i.DNR, i.KUUP, i.ATYPN, i.MNR, i.FNR, i.CUSTID AS KLT, cu.ClientName AS KLTNIMI, i.AADRESS, i.VALUUTA, i.KURSS, i.TAEG, i.VIIVIS, i.SUMMA, i.KMPROTS, i.KMAKS, i.KOKKU, i.EMAKS, " +
			"i.KOKKU - i.EMAKS AS TASUDA, ROUND(i.KOKKU * i.KURSS, 2) AS SUMMAV, i.INFO, i.KOOST, i.KORR" + INVOICE,c.S(0),c.getCustID());
		c.Reply("Detail","SELECT NIMETUS, MOOT, HIND, KOGUS, SUMMA, KMPROTS, KMAKS FROM INVOICEROW WHERE DLG2 = ? ORDER BY RowID",c.S(0));
	}

	/// <summary>
	/// Invoice_Material_Out(docID).
	/// </summary>
	public void Invoice_Material_Out(WiskCall c) throws Exception
	{
		c.RequireSession();
		Header(c,"SELECT i.LADU, COALESCE(w.LADUN, '') AS LADUN, i.DNR, i.KUUP, i.ATYPN AS ARVETN, i.MNR, i.FNR, i.VALUUTA, i.KURSS, i.CUSTID AS KLT, cu.ClientName AS KLTNIMI, i.AADRESS, i.SAAJA, " +
			"i.HK_NR, COALESCE(pl.HINNATN, '') AS HINNATN, i.TAEG, i.VIIVIS, i.SUMMA, i.KMPROTS, i.KMAKS, i.KOKKU, i.EMAKS, i.KOKKU - i.EMAKS AS TASUDA, i.AADRESS1, i.INFO, i.KOOST, i.KORR" + INVOICE,c.S(0),c.getCustID());
		c.Reply("Detail","SELECT COALESCE(m.KOOD, '') AS KOOD, COALESCE(m.TRKOOD, '') AS TRKOOD, r.NIMETUS, r.MOOT, r.HIND, r.SOOD, r.MHIND, r.KOGUS, r.SUMMA, r.TNR, r.MATID " +
			"FROM INVOICEROW r LEFT JOIN MATERIAL m ON m.MATID = r.MATID WHERE r.DLG2 = ? ORDER BY r.RowID",c.S(0));
	}

	/// <summary>
	/// Order(orderID).
	/// </summary>
	public void Order(WiskCall c) throws Exception
	{
		c.RequireSession();
		Header(c,"SELECT o.DOCID, o.TNR, o.ORIG_TNR, o.KUUP, o.SKUUP, o.VALUUTA, o.KURSS, o.CUSTID AS KLT, cu.ClientName AS KLTNIMI, o.AADRESS, o.EMAIL, o.SUMMA, o.KMPROTS, o.KMAKS, o.KOKKU, o.INFO, o.KOOST " +
			"FROM ORDERS o JOIN CUSTOMER cu ON cu.CUSTID = o.CUSTID WHERE o.DOCID = ? AND o.CUSTID = ?",c.I(0),c.getCustID());
		c.Reply("Detail","SELECT m.KOOD, m.NIMETUS, m.MOOT, r.HIND, r.SOOD, r.MHIND, r.TKOGUS, r.SUMMA, r.RKOGUS, r.TKOGUS - r.RKOGUS AS JAAK, r.MATID " +
			"FROM ORDERROW r JOIN MATERIAL m ON m.MATID = r.MATID WHERE r.DOCID = ? ORDER BY r.RowID",c.I(0));
	}

	/// <summary>
	/// PriceOffer(priceOfferID).
	/// </summary>
	public void PriceOffer(WiskCall c) throws Exception
	{
		c.RequireSession();
		Header(c,PriceOfferEngine.HEADER + " WHERE DOCID = ? AND CUSTID = ?",c.I(0),c.getCustID());
		c.Reply("Detail","SELECT COALESCE(m.KOOD, '') AS Code, COALESCE(m.TRKOOD, '') AS BarCode, r.MatName, r.MeasureUnit, r.BasePrice, r.NullPrice, r.Discount, r.SalePrice, r.Quantity, r.Amount, " +
			"r.VATPercent, r.VATSum, r.Total, r.Profit, r.MarkUp, r.MatParameterID FROM OFFERROW r LEFT JOIN MATERIAL m ON m.MATID = r.MatParameterID WHERE r.DOCID = ? ORDER BY r.RowID",c.I(0));
	}

	/// <summary>
	/// MaterialCard(materialID): material with group names and the customer's price (list price when anonymous),
	/// Detail = stock per warehouse.
	/// </summary>
	public void MaterialCard(WiskCall c) throws Exception
	{
		Header(c,"SELECT m.G, g1.NIMETUS AS GN, m.AG, g2.NIMETUS AS AGN, m.TG, g3.NIMETUS AS TGN, m.FG, f1.NIMETUS AS FGN, m.FAG, f2.NIMETUS AS FAGN, m.FTG, f3.NIMETUS AS FTGN, " +
			"m.KOOD, m.POS, m.TRKOOD, m.AltCode, m.NIMETUS, m.AltName, m.MOOT, m.PAKIS, m.KMPROTS, " + HIND + " AS HIND, ROUND(" + HIND + " * (100 + m.KMPROTS) / 100, 2) AS HIND_KM, " +
			"m.GARANTII, m.INFO, m.EUGrCode, m.MCountry, m.EUM, m.TOODE, m.PILT" + MAT_FROM +
			" LEFT JOIN MATGROUP g1 ON g1.FUNC = FALSE AND g1.G = m.G AND g1.AG = '' AND g1.TG = ''" +
			" LEFT JOIN MATGROUP g2 ON g2.FUNC = FALSE AND g2.G = m.G AND g2.AG = m.AG AND g2.TG = ''" +
			" LEFT JOIN MATGROUP g3 ON g3.FUNC = FALSE AND g3.G = m.G AND g3.AG = m.AG AND g3.TG = m.TG" +
			" LEFT JOIN MATGROUP f1 ON f1.FUNC = TRUE AND f1.G = m.FG AND f1.AG = '' AND f1.TG = ''" +
			" LEFT JOIN MATGROUP f2 ON f2.FUNC = TRUE AND f2.G = m.FG AND f2.AG = m.FAG AND f2.TG = ''" +
			" LEFT JOIN MATGROUP f3 ON f3.FUNC = TRUE AND f3.G = m.FG AND f3.AG = m.FAG AND f3.TG = m.FTG WHERE m.MATID = ?",c.getCustID(),c.S(0));
		c.Reply("Detail","SELECT s.KOGUS, s.LADU, w.LADUN FROM STOCK s JOIN WAREHOUSE w ON w.LADU = s.LADU WHERE s.MATID = ? ORDER BY s.LADU",c.S(0));
	}
}
