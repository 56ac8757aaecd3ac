// Stand-in for the missing Wisk server: the base of its engines (one per remote typeName), holding the SQL
// pieces they share. Each public method Name(WiskCall) of an engine answers the remote method of that name.
package stubs;

import java.util.Date;

/// <summary>
/// Base of the server engines.
/// </summary>
public abstract class Engine
{
	/// <summary>
	/// Customer price (without VAT) of material m, from the join in MAT_FROM.
	/// </summary>
	protected static final String HIND     = "COALESCE(p.HIND, m.HHIND)";
	/// <summary>
	/// Materials m with the customer's price p (first param: CUSTID, "" = list prices) and total stock s.
	/// </summary>
	protected static final String MAT_FROM = " FROM MATERIAL m LEFT JOIN CUSTPRICE p ON p.MATID = m.MATID AND p.CUSTID = ? LEFT JOIN MATSTOCK s ON s.MATID = m.MATID";

	/// <summary>
	/// Gets a LIKE pattern for a group or code box: "" and "ALL" match everything, other text its prefix.
	/// </summary>
	protected static String Like(String code)
	{
		return code.length() == 0 || code.equalsIgnoreCase("ALL") ? "%" : code + "%";
	}

	/// <summary>
	/// Gets a LIKE pattern for UPPER(column) containing the text.
	/// </summary>
	protected static String Contains(String text)
	{
		return "%" + text.toUpperCase() + "%";
	}

	/// <summary>
	/// Gets the condition on the main, sub and extra group of m (three LIKE params), regular or functional.
	/// </summary>
	protected static String Groups(boolean functional)
	{
		return functional ? "m.FG LIKE ? AND m.FAG LIKE ? AND m.FTG LIKE ?" : "m.G LIKE ? AND m.AG LIKE ? AND m.TG LIKE ?";
	}

	/// <summary>
	/// Gets the condition of an inclusive date period on a column (two params: start, end).
	/// </summary>
	protected static String Period(String column)
	{
		return " AND " + column + " >= ? AND " + column + " < DATEADD(DAY, 1, CAST(? AS TIMESTAMP))";
	}

	/// <summary>
	/// Adds the document Header of a query; no row is an error.
	/// </summary>
	protected static void Header(WiskCall c,String sql,Object... args) throws Exception
	{
		if(c.Reply("Header",sql,args).getCount() == 0){
			throw new WiskCall.WiskError(6,"The document was not found.");
		}
	}

	/// <summary>
	/// Adds the Header of a list reply (customer, print time, period), which the printed report carries.
	/// </summary>
	protected static void ListHeader(WiskCall c,Date start,Date end) throws Exception
	{
		c.Reply("Header","SELECT CUSTID AS KLT, ClientName AS KLTNIMI, LOCALTIMESTAMP AS KUUP, CAST(? AS TIMESTAMP) AS ALGUS, CAST(? AS TIMESTAMP) AS LOPP FROM CUSTOMER WHERE CUSTID = ?",start,end,c.getCustID());
	}
}
