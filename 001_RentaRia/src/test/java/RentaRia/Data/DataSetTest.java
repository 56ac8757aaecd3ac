/*
 * Checks DataSet behaviour that the client forms rely on. The XML round trip must keep types,
 * special characters and null rows, both with and without a schema. DataView sorting and LIKE
 * filters must match how the pickers and grid headers use them. Merge and Copy must produce rows
 * that are separate from their source.
 */
package RentaRia.Data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * DataSet XML round trip, views as the forms use them, Merge and Copy.
 */
class DataSetTest
{
	@Test
	void typedColumnsWrittenWithSchemaReadBackEqual() throws Exception
	{
		DataSet ds = new DataSet();
		DataTable dt = ds.getTables().Add("Detail");
		dt.getColumns().Add("Name");
		dt.getColumns().Add("Count",int.class);
		dt.getColumns().Add("Created",Date.class);
		dt.getColumns().Add("Price",BigDecimal.class);
		dt.getColumns().Add("Data",byte[].class);
		dt.getColumns().Add("Active",boolean.class);
		// The time has a millisecond part, so the round trip must keep millisecond precision.
		Date created = new Date(1146000000045L);
		DataRow dr = dt.NewRow();
		// XML special characters and a non-ASCII letter must be escaped on write and decoded on
		// read.
		dr.set("Name","<Kõik & 'muu'>");
		dr.set("Count",12);
		dr.set("Created",created);
		dr.set("Price",new BigDecimal("12.50"));
		dr.set("Data",new byte[]{1,2,3});
		dr.set("Active",true);
		dt.getRows().Add(dr);
		// An all-null second row, which must read back as six nulls.
		dt.getRows().Add(dt.NewRow());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The true flag writes a schema, which lets the reader rebuild Integer, Date, BigDecimal,
		// byte[] and Boolean values.
		ds.WriteXml(out,true);
		DataSet back = new DataSet();
		back.ReadXml(new ByteArrayInputStream(out.toByteArray()));

		DataTable bt = back.getTables().get("Detail");
		// Looking up a table that does not exist gives null, not an exception.
		assertNull(back.getTables().get("Missing"));
		assertEquals(2,bt.getRows().getCount());
		DataRow br = bt.getRows().get(0);
		assertEquals("<Kõik & 'muu'>",br.get("Name"));
		assertEquals(12,br.get("Count"));
		assertEquals(created,br.get("Created"));
		// BigDecimal.equals compares scale as well, so the trailing zero of 12.50 must survive.
		assertEquals(new BigDecimal("12.50"),br.get("Price"));
		assertArrayEquals(new byte[]{1,2,3},(byte[])br.get("Data"));
		assertEquals(Boolean.TRUE,br.get("Active"));
		assertArrayEquals(new Object[6],bt.getRows().get(1).getItemArray());

		// Without a schema, a column whose first value is null is still read from the later rows.
		DataSet plain = new DataSet();
		DataTable pt = plain.getTables().Add("Detail");
		pt.getColumns().Add("Name");
		pt.getColumns().Add("Note");
		pt.getRows().Add(new Object[]{"A",null});
		pt.getRows().Add(new Object[]{"B","n"});
		plain.getTables().Add("Other").getColumns().Add("Name");
		plain.getTables().get("Other").getRows().Add(new Object[]{"C"});
		out = new ByteArrayOutputStream();
		// Written without a schema, so column types and columns are inferred from the rows.
		plain.WriteXml(out);
		back = new DataSet();
		back.ReadXml(new ByteArrayInputStream(out.toByteArray()));
		// Note is null in row 0 and "n" in row 1; reading must still pick up the column.
		assertEquals("n",back.getTables().get("Detail").getRows().get(1).get("Note"));
		assertEquals("C",back.getTables().get("Other").getRows().get(0).get("Name"));
	}

	@Test
	void viewFilterAndSortAsFormsUseThem() throws Exception
	{
		DataTable dt = new DataSet().getTables().Add("Detail");
		dt.getColumns().Add("CName");
		dt.getColumns().Add("Index",int.class);
		AddRow(dt,"Beta",2);
		AddRow(dt,"Alpha",3);
		AddRow(dt,"a=b Ltd",1);

		DataView view = dt.getDefaultView();
		view.setSort("Index ASC");
		// Index sorts numerically: 1, 2, 3.
		assertEquals(List.of("a=b Ltd","Beta","Alpha"),Names(view));
		// The price-offer picker puts the user's text into a LIKE filter.
		view.setRowFilter("CName LIKE '*A=B*'");
		assertEquals(List.of("a=b Ltd"),Names(view));
		view.setRowFilter("CName LIKE '*ta*'");
		assertEquals(List.of("Beta"),Names(view));
		view.setRowFilter("");
		// Grid header clicks lower-case the column names.
		view.setSort("cname asc");
		// The sort column is found regardless of case, but the values compare with case: 'A' and
		// 'B' come before 'a'.
		assertEquals(List.of("Alpha","Beta","a=b Ltd"),Names(view));

		// A grid's new-item row joins the table on EndEdit and stays when the sort is cleared.
		DataRowView added = view.AddNew();
		added.set("CName","Gamma");
		added.EndEdit();
		view.setSort("");
		// With the sort cleared, rows appear in insertion order, so the new row is last.
		assertEquals(List.of("Beta","Alpha","a=b Ltd","Gamma"),Names(view));
		assertEquals(4,dt.getDefaultView().getCount());
	}

	@Test
	void viewSortsNullsFirstColumnByColumnAndFiltersByTheWildcardEnds() throws Exception
	{
		DataTable dt = new DataSet().getTables().Add("Detail");
		dt.getColumns().Add("CName");
		dt.getColumns().Add("Index",int.class);
		dt.getColumns().Add("Kind");
		String[][] rows = {{"Bob","1","x"},{"Cobb","1","y"},{"Abbot","2","y"},{null,"2","z"}};
		for(String[] row : rows){
			AddRow(dt,row[0],Integer.parseInt(row[1]));
			dt.getRows().get(dt.getRows().getCount() - 1).set("Kind",row[2]);
		}

		DataView view = dt.getDefaultView();
		view.setSort("CName");
		// A null sorts before every string.
		assertEquals(Arrays.asList(null,"Abbot","Bob","Cobb"),Names(view));
		view.setSort("CName  DESC");
		// DESC reverses the strings, null stays first, and the doubled space is accepted.
		assertEquals(Arrays.asList(null,"Cobb","Bob","Abbot"),Names(view));
		// Kind is y on both sides of the Index boundary; CName must not reorder across it.
		view.setSort("Index, Kind,CName");
		assertEquals(Arrays.asList("Bob","Cobb","Abbot",null),Names(view));

		// 'b*' is a prefix match: Bob matches, but Abbot and Cobb, which only contain b, do not.
		view.setRowFilter("CName LIKE 'b*'");
		assertEquals(List.of("Bob"),Names(view));
		view.setRowFilter("CName LIKE '*bot'");
		assertEquals(List.of("Abbot"),Names(view));
		// A lone '*' matches every non-null name and drops the null row.
		view.setRowFilter("CName LIKE '*'");
		assertEquals(List.of("Bob","Cobb","Abbot"),Names(view));
	}

	@Test
	void mergeAndCopyKeepRowsApartFromTheSource() throws Exception
	{
		DataSet source = new DataSet();
		DataTable header = source.getTables().Add("Header");
		header.getColumns().Add("DOCID",int.class);
		header.getColumns().Add("Sum",BigDecimal.class);
		DataRow dr = header.NewRow();
		dr.set("DOCID",7);
		dr.set("Sum",new BigDecimal("1.5"));
		header.getRows().Add(dr);

		// Into an empty template table of the same columns, as the order forms do, and into a set
		// without the table.
		DataSet template = new DataSet();
		DataTable templateHeader = template.getTables().Add("Header");
		templateHeader.getColumns().Add("DOCID",int.class);
		templateHeader.getColumns().Add("Sum",BigDecimal.class);
		// Merges into an existing empty table with the same columns.
		template.Merge(header);
		DataSet empty = new DataSet();
		// Here Merge has to create the Header table itself, keeping the column types.
		empty.Merge(header);
		DataSet copy = source.Copy();
		// The source row changes after Merge and Copy; all three results must still hold 1.5.
		dr.set("Sum",new BigDecimal("9"));

		for(DataSet ds : new DataSet[]{template,empty,copy}){
			DataTable dt = ds.getTables().get("Header");
			assertEquals(1,dt.getRows().getCount());
			assertEquals(7,dt.getRows().get(0).get("DOCID"));
			assertEquals(new BigDecimal("1.5"),dt.getRows().get(0).get("Sum"));
			assertEquals(BigDecimal.class,dt.getColumns().get("Sum").getDataType());
		}
	}

	private static void AddRow(DataTable dt,String name,int index)
	{
		// Only CName and Index are set; every other column stays null.
		DataRow dr = dt.NewRow();
		dr.set("CName",name);
		dr.set("Index",index);
		dt.getRows().Add(dr);
	}

	private static List<String> Names(DataView view)
	{
		List<String> names = new ArrayList<String>();
		for(DataRowView drV : view){
			names.add((String)drV.get("CName"));
		}
		return names;
	}
}
