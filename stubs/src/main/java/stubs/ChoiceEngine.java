// Stand-in for the missing Wisk server: engine of RentaRia.Wisk.Client.Data.Engine.Common.wcl_Choice (the
// pickers: groups, orders, currencies, price offers, materials).
package stubs;

import java.math.BigDecimal;

/// <summary>
/// Choice lists.
/// </summary>
public class ChoiceEngine extends Engine
{
	/// <summary>
	/// MainGroup(code, functional).
	/// </summary>
	public void MainGroup(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT G AS KOOD, NIMETUS FROM MATGROUP WHERE FUNC = ? AND AG = '' AND G LIKE ? ORDER BY G",c.B(1),Like(c.S(0)));
	}

	/// <summary>
	/// SubGroup(main, sub, functional).
	/// </summary>
	public void SubGroup(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT AG AS KOOD, NIMETUS FROM MATGROUP WHERE FUNC = ? AND AG <> '' AND TG = '' AND G LIKE ? AND AG LIKE ? ORDER BY G, AG",c.B(2),Like(c.S(0)),Like(c.S(1)));
	}

	/// <summary>
	/// AdditionalGroup(main, sub, extra, functional).
	/// </summary>
	public void AdditionalGroup(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT TG AS KOOD, NIMETUS FROM MATGROUP WHERE FUNC = ? AND TG <> '' AND G LIKE ? AND AG LIKE ? AND TG LIKE ? ORDER BY G, AG, TG",c.B(3),Like(c.S(0)),Like(c.S(1)),Like(c.S(2)));
	}

	/// <summary>
	/// Orders(): the customer's orders.
	/// </summary>
	public void Orders(WiskCall c) throws Exception
	{
		c.RequireSession();
		c.Reply("Detail","SELECT DOCID AS TEID, TNR, KUUP, SUMMA, CONFIRMED FROM ORDERS WHERE CUSTID = ? ORDER BY KUUP DESC, DOCID DESC",c.getCustID());
	}

	/// <summary>
	/// Currency().
	/// </summary>
	public void Currency(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT KOOD, NIMETUS, KURSS FROM CURRENCY ORDER BY KOOD");
	}

	/// <summary>
	/// PriceOffers(unrealizedOnly): the customer's price offers.
	/// </summary>
	public void PriceOffers(WiskCall c) throws Exception
	{
		c.RequireSession();
		c.Reply("Detail","SELECT DOCID AS POID, PriceOfferCode AS PON, PriceOfferDate AS DDate, CustomerName AS CName, Total AS Amount, Indication, ValidTo, TV FROM PRICEOFFER WHERE CUSTID = ?" +
			(c.B(0) ? " AND TV = FALSE" : "") + " ORDER BY PriceOfferDate DESC, DOCID DESC",c.getCustID());
	}

	/// <summary>
	/// Material(functional, type, main, sub, extra, code, pos): type "1" code, "2" price (within 10 %), "3" name
	/// fragment, "4" code fragment, "102" barcode fragment, "5" manufacturer code fragment. Functional: G, AG, TG are
	/// the functional groups.
	/// </summary>
	public void Material(WiskCall c) throws Exception
	{
		String code = c.S(5);
		String condition = "UPPER(m.KOOD) LIKE ?";
		Object value1 = Contains(code);
		Object value2 = null;
		switch(c.S(1)){
			case "1":   condition = "m.KOOD LIKE ?"; value1 = code.length() == 0 ? "%" : code; break;
			case "3":   condition = "UPPER(m.NIMETUS) LIKE ?"; break;
			case "102": condition = "UPPER(m.TRKOOD) LIKE ?"; break;
			case "5":   condition = "UPPER(m.MCODE) LIKE ?"; break;
			case "2":
				BigDecimal price = BigDecimal.ONE.negate();
				try{
					price = new BigDecimal(code.trim().replace(',','.'));
				}
				catch(NumberFormatException x){
				}
				condition = HIND + " BETWEEN ? AND ?";
				value1 = price.multiply(new BigDecimal("0.9"));
				value2 = price.multiply(new BigDecimal("1.1"));
				break;
		}
		String sql = "SELECT " + (c.B(0) ? "m.FG AS G, m.FAG AS AG, m.FTG AS TG" : "m.G, m.AG, m.TG") + ", m.KOOD, m.POS, m.TRKOOD, m.MCODE, m.NIMETUS, m.MOOT, COALESCE(s.KOGUS, 0) AS KOGUS, m.HHIND, " + HIND + " AS HIND, m.KMPROTS AS KMP, " +
			"ROUND(" + HIND + " * (100 + m.KMPROTS) / 100, 2) AS HINDKM, COALESCE(p.ALENUS, 0) AS SOOD, m.MATID AS MPID" + MAT_FROM +
			" WHERE " + Groups(c.B(0)) + " AND m.POS LIKE ? AND " + condition + " ORDER BY m.KOOD";
		if(value2 == null){
			c.Reply("Detail",sql,c.getCustID(),Like(c.S(2)),Like(c.S(3)),Like(c.S(4)),Like(c.S(6)),value1);
		}
		else{
			c.Reply("Detail",sql,c.getCustID(),Like(c.S(2)),Like(c.S(3)),Like(c.S(4)),Like(c.S(6)),value1,value2);
		}
	}
}
