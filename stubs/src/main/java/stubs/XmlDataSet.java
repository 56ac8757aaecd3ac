// Stand-in for the missing Wisk server: its own reader and writer of DataSet XML, the layout the client's
// RentaRia.Data.DataSet reads (inline xs:schema, CRLF line ends, fixed indentation; ReadXml walks fixed child
// positions, so the layout must stay exactly as written here). Dates go out with an offset and no fraction.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/// <summary>
/// Named tables of typed columns (String, Date, BigDecimal, byte[], Boolean, Integer) read from and written
/// as DataSet XML.
/// </summary>
public class XmlDataSet
{
	private static final Pattern DATE = Pattern.compile("(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(?:\\.(\\d+))?(Z|[+-]\\d\\d:?\\d\\d)?");

	private List<Table> m_pTables = new ArrayList<Table>();

	/// <summary>
	/// One table: column names and types by position, rows as value arrays.
	/// </summary>
	public static class Table
	{
		private String         m_Name     = "";
		private List<String>   m_pColumns = new ArrayList<String>();
		private List<Class<?>> m_pTypes   = new ArrayList<Class<?>>();
		private List<Object[]> m_pRows    = new ArrayList<Object[]>();

		public Table(String name)
		{
			m_Name = name;
		}

		public void AddColumn(String name,Class<?> type)
		{
			m_pColumns.add(name);
			m_pTypes.add(type);
		}

		public void AddRow(Object... values)
		{
			m_pRows.add(values);
		}

		/// <summary>
		/// Gets the column index (names match case-insensitively as on the client), -1 if none.
		/// </summary>
		public int IndexOf(String column)
		{
			for(int i=0;i<m_pColumns.size();i++){
				if(m_pColumns.get(i).equalsIgnoreCase(column)){
					return i;
				}
			}
			return -1;
		}

		public Object get(int row,String column)
		{
			return m_pRows.get(row)[IndexOf(column)];
		}

		public String getName()
		{
			return m_Name;
		}

		public List<String> getColumns()
		{
			return m_pColumns;
		}

		public List<Class<?>> getTypes()
		{
			return m_pTypes;
		}

		public List<Object[]> getRows()
		{
			return m_pRows;
		}

		public int getCount()
		{
			return m_pRows.size();
		}
	}

	public Table Add(Table table)
	{
		m_pTables.add(table);
		return table;
	}

	/// <summary>
	/// Gets the table with the specified name, null if none.
	/// </summary>
	public Table get(String name)
	{
		for(Table t : m_pTables){
			if(t.getName().equalsIgnoreCase(name)){
				return t;
			}
		}
		return null;
	}

	public List<Table> getTables()
	{
		return m_pTables;
	}

	/// <summary>
	/// Writes the data set with its schema, as DataSet.WriteXml(stream,true) lays it out.
	/// </summary>
	public byte[] ToXml()
	{
		StringBuilder b = new StringBuilder();
		b.append("<NewDataSet>\r\n");
		b.append("  <xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">\r\n");
		b.append("  <xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\">\r\n");
		b.append("    <xs:complexType>\r\n");
		b.append("      <xs:choice maxOccurs=\"unbounded\">\r\n");
		for(Table t : m_pTables){
			b.append("        <xs:element name=\"" + t.getName() + "\">\r\n");
			b.append("          <xs:complexType>\r\n");
			b.append("            <xs:sequence>\r\n");
			for(int c=0;c<t.getColumns().size();c++){
				b.append("              <xs:element name=\"" + t.getColumns().get(c) + "\" type=\"" + SchemaType(t.getTypes().get(c)) + "\" minOccurs=\"0\" />\r\n");
			}
			b.append("            </xs:sequence>\r\n");
			b.append("          </xs:complexType>\r\n");
			b.append("        </xs:element>\r\n");
		}
		b.append("      </xs:choice>\r\n");
		b.append("    </xs:complexType>\r\n");
		b.append("  </xs:element>\r\n");
		b.append("</xs:schema>\r\n");
		for(Table t : m_pTables){
			for(Object[] row : t.getRows()){
				b.append("  <" + t.getName() + ">\r\n");
				for(int c=0;c<t.getColumns().size();c++){
					// A null value writes no element, which the client reads back as null.
					if(row[c] != null){
						String col = t.getColumns().get(c);
						b.append("    <" + col + ">" + Escape(ToText(row[c])) + "</" + col + ">\r\n");
					}
				}
				b.append("  </" + t.getName() + ">\r\n");
			}
		}
		b.append("</NewDataSet>\r\n");

		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	/// <summary>
	/// Reads DataSet XML (with or without schema, any whitespace layout). Columns typed by the schema get typed
	/// values; others are strings.
	/// </summary>
	public static XmlDataSet Parse(byte[] xml) throws Exception
	{
		Element root = Root(new ByteArrayInputStream(xml));

		XmlDataSet ds = new XmlDataSet();
		for(Element child : Children(root)){
			if(child.getLocalName().equals("schema")){
				// schema > element(data set) > complexType > choice > element(table) > complexType > sequence > element(column)
				Element choice = Children(Children(Children(child).get(0)).get(0)).get(0);
				for(Element tableNode : Children(choice)){
					Table t = ds.Add(new Table(tableNode.getAttribute("name")));
					for(Element seq : Children(Children(tableNode).get(0))){
						for(Element col : Children(seq)){
							t.AddColumn(col.getAttribute("name"),TypeOf(col.getAttribute("type")));
						}
					}
				}
				continue;
			}
			Table t = ds.get(child.getLocalName());
			if(t == null){
				t = ds.Add(new Table(child.getLocalName()));
			}
			List<Element> values = Children(child);
			for(Element v : values){
				if(t.IndexOf(v.getLocalName()) == -1){
					t.AddColumn(v.getLocalName(),String.class);
				}
			}
			Object[] row = new Object[t.getColumns().size()];
			for(Element v : values){
				int c = t.IndexOf(v.getLocalName());
				row[c] = FromText(v.getTextContent(),t.getTypes().get(c));
			}
			t.AddRow(row);
		}
		// Rows read before a later row added a column are padded to the full width.
		for(Table t : ds.getTables()){
			for(int r=0;r<t.getRows().size();r++){
				if(t.getRows().get(r).length < t.getColumns().size()){
					t.getRows().set(r,java.util.Arrays.copyOf(t.getRows().get(r),t.getColumns().size()));
				}
			}
		}

		return ds;
	}

	/// <summary>
	/// Parses a dateTime as the client writes it ("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS+hh:mm", the 7-digit field holding
	/// milliseconds) or as .NET does without fraction; no offset means local time.
	/// </summary>
	public static Date ParseDate(String text)
	{
		Matcher m = DATE.matcher(text.trim());
		if(!m.matches()){
			throw new IllegalArgumentException("Bad dateTime: " + text);
		}
		LocalDateTime local = LocalDateTime.parse(m.group(1));
		long millis;
		if(m.group(3) == null){
			millis = local.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		}
		else{
			String offset = m.group(3).length() == 5 ? m.group(3).substring(0,3) + ":" + m.group(3).substring(3) : m.group(3);
			millis = OffsetDateTime.parse(m.group(1) + offset).toInstant().toEpochMilli();
		}
		if(m.group(2) != null){
			millis += Long.parseLong(m.group(2));
		}
		return new Date(millis);
	}

	/// <summary>
	/// Parses an XML document (namespace aware, no DOCTYPE) and gets its root element.
	/// </summary>
	static Element Root(InputStream xml) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
		return f.newDocumentBuilder().parse(xml).getDocumentElement();
	}

	static List<Element> Children(Node node)
	{
		List<Element> retVal = new ArrayList<Element>();
		for(Node n = node.getFirstChild();n != null;n = n.getNextSibling()){
			if(n.getNodeType() == Node.ELEMENT_NODE){
				retVal.add((Element)n);
			}
		}
		return retVal;
	}

	private static Class<?> TypeOf(String schemaType)
	{
		switch(schemaType.toLowerCase()){
			case "xs:datetime":     return Date.class;
			case "xs:base64binary": return byte[].class;
			case "xs:decimal":      return BigDecimal.class;
			case "xs:boolean":      return Boolean.class;
			case "xs:int":          return Integer.class;
			default:                return String.class;
		}
	}

	private static String SchemaType(Class<?> type)
	{
		if(type == Date.class){
			return "xs:dateTime";
		}
		else if(type == BigDecimal.class){
			return "xs:decimal";
		}
		else if(type == byte[].class){
			return "xs:base64Binary";
		}
		else if(type == Boolean.class){
			return "xs:boolean";
		}
		else if(type == Integer.class){
			return "xs:int";
		}
		return "xs:string";
	}

	private static Object FromText(String text,Class<?> type)
	{
		if(type == String.class){
			return text;
		}
		// An empty element of a typed column reads as null.
		if(text.trim().length() == 0){
			return null;
		}
		if(type == Date.class){
			return ParseDate(text);
		}
		else if(type == byte[].class){
			return Base64.getMimeDecoder().decode(text);
		}
		else if(type == BigDecimal.class){
			return new BigDecimal(text.trim());
		}
		else if(type == Boolean.class){
			return Boolean.valueOf(text.trim());
		}
		return Integer.valueOf(text.trim());
	}

	private static String ToText(Object value)
	{
		if(value instanceof Date){
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format((Date)value);
		}
		else if(value instanceof byte[]){
			return Base64.getEncoder().encodeToString((byte[])value);
		}
		else if(value instanceof BigDecimal){
			return ((BigDecimal)value).toPlainString();
		}
		return value.toString();
	}

	/// <summary>
	/// Escapes text for element content; CR is kept as a character reference so parsers do not fold CRLF.
	/// </summary>
	public static String Escape(String value)
	{
		return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("'","&apos;").replace("\"","&quot;").replace("\r","&#13;");
	}
}
