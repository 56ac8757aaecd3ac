/*
 * Groups named tables and moves them to and from a simple XML form. WriteXml builds the whole text
 * in memory: a root element named after the dataset, an optional schema block from WriteSchema,
 * then one element per row with one child element per non-null value. ReadXml parses that form
 * back with DOM. It first rebuilds typed columns from the schema if one is present, then adds rows
 * whose text values DataRow.set converts to each column's type. Copy builds on this by writing the
 * dataset and reading it back, and Merge appends rows table by table.
 */
package RentaRia.Data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSet 
{
    /**
     * Used as the root element's tag on write, and replaced by the root element's tag on read.
     */
    private String                  m_DataSetName = "";
    private DataTableCollection     m_pTables     = null;
    private DataRelationCollection  m_pRelations  = null;
    
    public DataSet()
    {   
        m_pTables = new DataTableCollection(this);
        m_pRelations = new DataRelationCollection();
        
        m_DataSetName = "NewDataSet";
    }
    
    public DataSet(String name)
    {
        this();
        
        m_DataSetName = name;
    }
    
    public void ReadXml(String fileName) throws Exception
    {
        // ReadXml(InputStream) catches every Exception itself, so the close after it runs once the
        // file has opened.
        FileInputStream stream = new FileInputStream(fileName);
        
        ReadXml(stream);

        stream.close();
    }

    public void ReadXml(InputStream stream)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Parse and lookup exceptions below are printed, not thrown to the caller. Tables and rows
        // added before a failure remain.
        try{
            // Don't resolve DOCTYPE declarations or external entities.
            try{
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch(Exception x){
            }
            factory.setExpandEntityReferences(false);

            DocumentBuilder builder = factory.newDocumentBuilder();              
            Document document = builder.parse(stream);

            // Find root element (dataset).            
            NodeList nList = document.getChildNodes();
            Node dataSetNode = null;
            // The loop keeps the last element child. A well-formed document has only one, so this
            // finds the root and skips any comments or processing instructions around it.
            for(int i=0;i<nList.getLength();i++){
                if(nList.item(i).getNodeType() == Node.ELEMENT_NODE){
                    dataSetNode = nList.item(i);
                }
            }
            // If no root node, return.
            if(dataSetNode == null){
                System.out.println("Error no root node");
                return;
            }          
            // The dataset takes the root's tag as its name, so writing it back uses the same root.
            m_DataSetName = dataSetNode.getNodeName();
            
            // Try parse schema.
            if(dataSetNode.getChildNodes().item(1) != null && dataSetNode.getChildNodes().item(1).getNodeName().equals("xs:schema")){
                // The fixed item(1) steps walk xs:schema, xs:element, xs:complexType and
                // xs:choice. They rely on WriteSchema's indented layout, where each element
                // follows a whitespace text node. Without a schema the second child is not an
                // xs:schema element, so the test above fails.
                NodeList dtSchemaNodes = dataSetNode.getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(1).getChildNodes();
                for(int i=0;i<dtSchemaNodes.getLength();i++){
                    if(dtSchemaNodes.item(i).getNodeType() == Node.ELEMENT_NODE){
                        Node dtNode = dtSchemaNodes.item(i);
                        // Create dataTable
                        String tableName = dtNode.getAttributes().getNamedItem("name").getNodeValue();
                        DataTable dt = getTables().Add(tableName);
                        
                        // Add columns.
                        Node dcColumnNodes = dtNode.getChildNodes().item(1).getChildNodes().item(1);
                        for(int c=0;c<dcColumnNodes.getChildNodes().getLength();c++){
                            if(dcColumnNodes.getChildNodes().item(c).getNodeType() == Node.ELEMENT_NODE){
                                NamedNodeMap colInfo = dcColumnNodes.getChildNodes().item(c).getAttributes();
                                // Type names are lower-cased before matching, so the xs:dateTime
                                // that WriteSchema writes matches xs:datetime. Any type not
                                // listed, xs:string included, gives a String column. The mapping
                                // mirrors WriteSchema's.
                                String dataTypeStr = colInfo.getNamedItem("type").getNodeValue().toLowerCase();
                                Class dataType = String.class;
                                if(dataTypeStr.equals("xs:datetime")){
                                    dataType = Date.class;
                                }
                                else if(dataTypeStr.equals("xs:base64binary")){
                                    dataType = byte[].class;
                                }
                                else if(dataTypeStr.equals("xs:decimal")){                                        
                                    dataType = BigDecimal.class;
                                }
                                else if(dataTypeStr.equals("xs:boolean")){
                                    dataType = boolean.class;
                                }
                                else if(dataTypeStr.equals("xs:int")){
                                    dataType = int.class;
                                }
                                dt.getColumns().Add(colInfo.getNamedItem("name").getNodeValue(),dataType);
                            }
                        }
                    }
                }    
            }
            
            // Add data.
            nList = dataSetNode.getChildNodes();
            for(int i=0;i<nList.getLength();i++){
                if(nList.item(i).getNodeType() == Node.ELEMENT_NODE){
                    // The schema block sits among the row elements and is skipped here.
                    if(nList.item(i).getNodeName().startsWith("xs:")){
                        continue;
                    }
                    Node tableNode = nList.item(i);

                    NodeList columns = tableNode.getChildNodes();

                    // Create datatable, if not exists.
                    if(!m_pTables.Contains(tableNode.getNodeName())){
                        // Create new datatable
                        m_pTables.Add(tableNode.getNodeName());

                        // Create Columns
                        DataTable dt = m_pTables.get(tableNode.getNodeName());
                        // A table first met here gets String columns named after the child
                        // elements of all its rows, as a null value writes no element.
                        for(int n=i;n<nList.getLength();n++){
                            // Only siblings with this row's tag count. Starting the scan at i is
                            // enough, since an earlier row with this tag would already have
                            // created the table.
                            if(!nList.item(n).getNodeName().equals(tableNode.getNodeName())){
                                continue;
                            }
                            NodeList rowColumns = nList.item(n).getChildNodes();
                            for(int c=0;c<rowColumns.getLength();c++){
                                if(rowColumns.item(c).getNodeType() == Node.ELEMENT_NODE && !dt.getColumns().Contains(rowColumns.item(c).getNodeName())){
                                    // Create column.
                                    dt.getColumns().Add(rowColumns.item(c).getNodeName());
                                }
                            }
                        }
                    }

                    // Add data.
                    DataTable dt = m_pTables.get(tableNode.getNodeName());
                    DataRow dr = dt.NewRow();
                    int colCounter = 0;
                    for(int c=0;c<columns.getLength();c++){
                        if(columns.item(c).getNodeType() == Node.ELEMENT_NODE){
                            String columnName = columns.item(c).getNodeName();
                            // An element with text gives its first child node's value, which
                            // DataRow.set converts to the column type. An empty element, which
                            // WriteXml writes for an empty string, is read back as "".
                            if(columns.item(c).getChildNodes().item(0) != null){
                                dr.set(columnName, columns.item(c).getChildNodes().item(0).getNodeValue());
                            }
                            else{
                                dr.set(columnName, "");
                            }
                            colCounter++;
                        }
                    }
                    // The row is added as its value array.
                    dt.getRows().Add(dr.getItemArray());
                }
            }
        }
        catch(Exception x){
            x.printStackTrace();
        }
    }
    
    public void WriteXml(String fileName) throws Exception
    {
        WriteXml(fileName,false);
    }
    
    public void WriteXml(String fileName,boolean writeSchema) throws Exception
    {
        // The file is closed even when writing throws.
        FileOutputStream fos = new FileOutputStream(fileName);
        try{
            WriteXml(fos,writeSchema);
        }
        finally{
            fos.close();
        }
    }
    
    public void WriteXml(OutputStream stream) throws Exception
    {
        WriteXml(stream,false);
    }
    
    public void WriteXml(OutputStream stream,boolean writeSchema) throws Exception
    {
        // The document is built in memory and written in one call at the end, so nothing reaches
        // the stream if building fails.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<" + getDataSetName() + ">\r\n");
        if(writeSchema){
            WriteSchema(sBuffer);
        }               
        // Create row values.
        for(int t=0;t<getTables().getCount();t++){
            DataTable dt = m_pTables.get(t);
            for(int r=0;r<dt.getRows().getCount();r++){
                DataRow dr = dt.getRows().get(r);

                // The layout is fixed: rows are indented two spaces, values four, and lines end
                // with CR LF.
                sBuffer.append("  <" + dt.getTableName() + ">\r\n");
                for(int c=0;c<dt.getColumns().getCount();c++){
                    DataColumn dc = dt.getColumns().get(c);
                    String value = "";
                    // A null value writes no element. The schema's minOccurs="0" allows that, and
                    // ReadXml makes no set call for such a column.
                    if(dr.get(c) != null){
                        if(dc.getDataType() == Date.class){
                            // SSSSSSS pads the milliseconds to seven digits, so 123 ms prints as
                            // 0000123. Z prints an offset such as +0200.
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
                            value = f.format(dr.get(c));
                            // Putting a colon before the last two characters turns +0200 into
                            // +02:00.
                            value = value.substring(0,value.length()-2) + ":" + value.substring(value.length()-2);
                        }
                        else if(dc.getDataType() == byte[].class){
                            value = Base64.encode((byte[])dr.get(c));
                        }
                        else{
                            // Other types, numbers and booleans included, are written with
                            // toString, and DataRow.set parses these strings back by column type.
                            value = dr.get(c).toString();
                        }

                        // Only the value is escaped. Table and column names go into tags as they
                        // are.
                        sBuffer.append("    <" + dc.getColumnName() + ">" + ToXmlValue(value) + "</" + dc.getColumnName() + ">\r\n");
                    }
                }
                sBuffer.append("  </" + dt.getTableName() + ">\r\n");
            }
        }
        // Write dataset end tag.
        sBuffer.append("</" + getDataSetName() + ">\r\n");               
       
        // Write to stream.            
        stream.write(sBuffer.toString().getBytes("UTF8"));
    }
    
    /**
     * Gives a document with the root element and schema block but no rows.
     */
    public void WriteXmlSchema(OutputStream stream) throws Exception
    {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<" + getDataSetName() + ">\r\n");
            WriteSchema(sBuffer);
        // Write dataset end tag.
        sBuffer.append("</" + getDataSetName() + ">\r\n");               
       
        // Write to stream.            
        stream.write(sBuffer.toString().getBytes("UTF8"));
    }
    
    public void Clear()
    {
        // Each table's Clear runs, and the tables themselves stay in the collection.
        for(int i=0;i<m_pTables.getCount();i++){
            m_pTables.get(i).Clear();
        }
    }
    
    public void Clone()
    {
    }
    
    public DataSet Copy() throws Exception
    {
        // Serialize as XML-Schema and data.
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        // Writing the schema as well lets the copy rebuild typed columns. Without it, ReadXml
        // would make every column a String.
        WriteXml(ms,true);
        
        // The copy's name comes from the root element on read. Relations are not part of the XML,
        // so none are carried over.
        DataSet ds = new DataSet();
        ds.ReadXml(new ByteArrayInputStream(ms.toByteArray()));               

        return ds;
    }
     
    public void Merge(DataTable table)
    {
        // A table missing here is created with the source's column names and types, in the
        // source's list order.
        if(!m_pTables.Contains(table.getTableName())){
            try{
                DataTable dtNew = m_pTables.Add(table.getTableName());
                //*** Copy columns.
                for(int c=0;c<table.getColumns().getCount();c++){
                    DataColumn dc = table.getColumns().get(c);
                    dtNew.getColumns().Add(dc.getColumnName(),dc.getDataType());
                }
            }
            catch(Exception x){
                x.printStackTrace();
            }
        }
        
        // Rows are appended as their value arrays, whether the table was just created or already
        // existed. Values travel by slot position, with no matching by column name.
        DataTable destTable = getTables().get(table.getTableName());
        for(int i=0;i<table.getRows().getCount();i++){
            DataRow dr = table.getRows().get(i);
            destTable.getRows().Add(dr.getItemArray());
        }
    }
    
    private void WriteSchema(StringBuffer buff)
    {
        // The schema id and element name are fixed as NewDataSet whatever the dataset's name.
        // ReadXml reads only the table and column entries from this block.
        buff.append("  <xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">\r\n");
        buff.append("  <xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\">\r\n");
        buff.append("    <xs:complexType>\r\n");
        buff.append("      <xs:choice maxOccurs=\"unbounded\">\r\n");
        // Each table becomes one xs:element in the choice, and each of its columns one xs:element
        // in its sequence, in list order.
        for(int i=0;i<getTables().getCount();i++){
            DataTable dt = m_pTables.get(i);
            buff.append("        <xs:element name=\"" + dt.getTableName() + "\">\r\n");
            buff.append("          <xs:complexType>\r\n");
            buff.append("            <xs:sequence>\r\n");
            for(int c=0;c<getTables().get(i).getColumns().getCount();c++){
                DataColumn dc = getTables().get(i).getColumns().get(c);
                        
                // Types outside the listed ones are written as xs:string and read back as String
                // columns.
                String dataType = "xs:string";
                if(dc.getDataType() == Date.class){
                    dataType = "xs:dateTime";
                }
                else if(dc.getDataType() == BigDecimal.class){
                    dataType = "xs:decimal";
                }
                else if(dc.getDataType() == byte[].class){
                    dataType = "xs:base64Binary";
                }
                else if(dc.getDataType() == boolean.class){
                    dataType = "xs:boolean";
                }
                else if(dc.getDataType() == int.class){
                    dataType = "xs:int";
                }
                buff.append("              <xs:element name=\"" + dc.getColumnName() + "\" type=\"" + dataType + "\" minOccurs=\"0\" />\r\n");
            }
            buff.append("            </xs:sequence>\r\n");
            buff.append("          </xs:complexType>\r\n");
            buff.append("        </xs:element>\r\n");
        }
        buff.append("      </xs:choice>\r\n");
        buff.append("    </xs:complexType>\r\n");
        buff.append("  </xs:element>\r\n");
        buff.append("</xs:schema>\r\n");
    }
    
    private String ToXmlValue(String value)
    {
        // "&" must be replaced first; done later it would turn the "&" of "&lt;" into "&amp;lt;".
        value = value.replace("&", "&amp;");
        // For example, a<b & c becomes a&lt;b &amp; c.
        value = value.replace("<", "&lt;");
        value = value.replace(">", "&gt;");
        value = value.replace("\'", "&apos;");
        value = value.replace("\"", "&quot;");

        return value;
    }

    public String getDataSetName()
    {
        return m_DataSetName;
    }
    
    public void setDataSetName(String value)
    {
        if(m_DataSetName != value){
            m_DataSetName = value;
        }
    }

    public DataTableCollection getTables()
    {
        return m_pTables;
    }
    
    public DataRelationCollection getRelations()
    {
        return m_pRelations;
    }
    
    
}
