// Stand-in for the report renderer behind PrintExport.asmx (the missing server's report host is not rebuilt):
// plain output of the report data. PDF (through PDFBox) holds the report name and the Header and data rows as
// text lines; XLS is a tab-separated text table, DOC a plain aligned text table.
package stubs;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/// <summary>
/// Renders report data (Header first, then the other data tables; Text, Sys, Error and Debug are left out).
/// </summary>
public class ReportRenderer
{
	public static final int PDF = 20;
	public static final int XLS = 21;
	public static final int DOC = 22;

	private static final int LINE_CHARS = 160;

	/// <summary>
	/// Renders the report of the specified type (20 PDF, 21 XLS, 22 DOC) and returns the file bytes.
	/// </summary>
	public static byte[] Render(int type,XmlDataSet ds,String reportName) throws Exception
	{
		List<XmlDataSet.Table> tables = new ArrayList<XmlDataSet.Table>();
		if(ds.get("Header") != null){
			tables.add(ds.get("Header"));
		}
		for(XmlDataSet.Table t : ds.getTables()){
			if(!t.getName().matches("(?i)Header|Text|Sys|Error|Debug")){
				tables.add(t);
			}
		}

		List<String> lines = new ArrayList<String>();
		lines.add(reportName);
		for(XmlDataSet.Table t : tables){
			lines.add("");
			lines.add(t.getName());
			if(type == XLS){
				lines.add(String.join("\t",t.getColumns()));
				for(Object[] row : t.getRows()){
					List<String> cells = new ArrayList<String>();
					for(Object value : row){
						cells.add(Text(value).replace('\t',' '));
					}
					lines.add(String.join("\t",cells));
				}
			}
			else{
				lines.addAll(TextTable(t));
			}
		}

		if(type == PDF){
			return Pdf(lines);
		}
		else if(type == XLS || type == DOC){
			return (String.join("\r\n",lines) + "\r\n").getBytes(StandardCharsets.UTF_8);
		}
		throw new IllegalArgumentException("Unknown export type " + type + ".");
	}

	/// <summary>
	/// Gets a table as text lines: column names, then rows, each column padded to its widest value.
	/// </summary>
	private static List<String> TextTable(XmlDataSet.Table t)
	{
		int[] widths = new int[t.getColumns().size()];
		for(int c=0;c<widths.length;c++){
			widths[c] = t.getColumns().get(c).length();
			for(Object[] row : t.getRows()){
				widths[c] = Math.min(Math.max(widths[c],Text(row[c]).length()),40);
			}
		}
		List<String> retVal = new ArrayList<String>();
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(t.getColumns().toArray());
		rows.addAll(t.getRows());
		for(Object[] row : rows){
			StringBuilder line = new StringBuilder();
			for(int c=0;c<widths.length;c++){
				String text = Text(row[c]);
				text = text.length() > widths[c] ? text.substring(0,widths[c]) : text;
				line.append(String.format("%-" + widths[c] + "s",text)).append(c < widths.length - 1 ? "  " : "");
			}
			retVal.add(line.toString().replaceAll("\\s+$",""));
		}
		return retVal;
	}

	private static String Text(Object value)
	{
		if(value == null){
			return "";
		}
		else if(value instanceof Date){
			return new SimpleDateFormat("dd.MM.yyyy").format((Date)value);
		}
		else if(value instanceof BigDecimal){
			return ((BigDecimal)value).toPlainString();
		}
		else if(value instanceof byte[]){
			return "[" + ((byte[])value).length + " bytes]";
		}
		return value.toString().replace('\r',' ').replace('\n',' ');
	}

	/// <summary>
	/// Writes the lines in Courier on landscape A4 pages; long lines wrap, characters the font lacks become '?'.
	/// </summary>
	private static byte[] Pdf(List<String> lines) throws Exception
	{
		PDType1Font font = new PDType1Font(Standard14Fonts.FontName.COURIER);
		List<String> wrapped = new ArrayList<String>();
		for(String line : lines){
			StringBuilder b = new StringBuilder();
			for(char ch : line.toCharArray()){
				try{
					font.encode(String.valueOf(ch));
					b.append(ch);
				}
				catch(IllegalArgumentException x){
					b.append('?');
				}
			}
			String text = b.toString();
			do{
				wrapped.add(text.substring(0,Math.min(LINE_CHARS,text.length())));
				text = text.substring(Math.min(LINE_CHARS,text.length()));
			}
			while(text.length() > 0);
		}

		try(PDDocument doc = new PDDocument();ByteArrayOutputStream out = new ByteArrayOutputStream()){
			PDRectangle size = new PDRectangle(PDRectangle.A4.getHeight(),PDRectangle.A4.getWidth());
			int perPage = (int)((size.getHeight() - 60) / 10);
			for(int first=0;first<wrapped.size();first+=perPage){
				PDPage page = new PDPage(size);
				doc.addPage(page);
				try(PDPageContentStream cs = new PDPageContentStream(doc,page)){
					cs.beginText();
					cs.setFont(font,8);
					cs.setLeading(10);
					cs.newLineAtOffset(30,size.getHeight() - 30);
					for(int i=first;i<Math.min(first + perPage,wrapped.size());i++){
						cs.showText(wrapped.get(i));
						cs.newLine();
					}
					cs.endText();
				}
			}
			doc.save(out);
			return out.toByteArray();
		}
	}
}
