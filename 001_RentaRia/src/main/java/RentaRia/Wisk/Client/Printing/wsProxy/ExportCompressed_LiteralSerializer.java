/*
 * Converts an ExportCompressed request to and from its literal XML form: an int element named
 * type, then optional reportData (base64Binary) and reportName (string) elements, in that order.
 * initialize fetches the three element serializers from the registry and must run before any
 * reading or writing. doDeserialize walks the children strictly in sequence, demanding type first
 * and then testing for each optional element in turn. doSerialize emits them in the same order and
 * leaves out the null ones, so its output matches what doDeserialize accepts.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class ExportCompressed_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
    private static final QName TYPE_QNAME;
    private static final QName INT_TYPE_QNAME;
    private CombinedSerializer intSerializer;
    private static final QName REPORT_DATA_QNAME;
    private static final QName BASE64_BINARY_TYPE_QNAME;
    private CombinedSerializer base64BinarySerializer;
    private static final QName REPORT_NAME_QNAME;
    private static final QName STRING_TYPE_QNAME;
    private CombinedSerializer stringSerializer;

    static
    {
        TYPE_QNAME = new QName("http://tempuri.org/", "type");
        INT_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;
        REPORT_DATA_QNAME = new QName("http://tempuri.org/", "reportData");
        BASE64_BINARY_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
        REPORT_NAME_QNAME = new QName("http://tempuri.org/", "reportName");
        STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    }

    public ExportCompressed_LiteralSerializer(QName xmlType, String encodingStyle)
    {
        this(xmlType, encodingStyle, false);
    }

    public ExportCompressed_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType)
    {
        super(xmlType, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        // Integer.TYPE, the primitive int class, is requested because the type field is a
        // primitive int; the value still comes back boxed and is unboxed when stored.
        intSerializer = (CombinedSerializer)registry.getSerializer("", Integer.TYPE, INT_TYPE_QNAME);
        base64BinarySerializer = (CombinedSerializer)registry.getSerializer("", byte[].class, BASE64_BINARY_TYPE_QNAME);
        stringSerializer = (CombinedSerializer)registry.getSerializer("", java.lang.String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
        throws Exception
    {
        ExportCompressed instance = new ExportCompressed();
        Object member = null;
        reader.nextElementContent();
        QName elementName = reader.getName();
        // The first child must be a start tag; if the wrapper is empty, the method falls through
        // to the expectedElementName error at the end.
        if(reader.getState() == 1)
        {
            // type is mandatory and must come first; any other first element raises
            // unexpectedElementName, which carries both the expected and the actual name.
            if(elementName.equals(TYPE_QNAME))
            {
                member = intSerializer.deserialize(TYPE_QNAME, reader, context);
                if(member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setType(((Integer)member).intValue());
                reader.nextElementContent();
                elementName = reader.getName();
                // reportData is optional; when the next element is something else the reader is
                // not moved, so the same position can then be tested for reportName.
                if(reader.getState() == 1 && elementName.equals(REPORT_DATA_QNAME))
                {
                    member = base64BinarySerializer.deserialize(REPORT_DATA_QNAME, reader, context);
                    if(member == null)
                        throw new DeserializationException("literal.unexpectedNull");
                    instance.setReportData((byte[])member);
                    reader.nextElementContent();
                }
                elementName = reader.getName();
                // The name is read again because the reportData branch may have advanced the
                // reader; a request holding only type and reportName skips that branch and matches
                // here.
                if(reader.getState() == 1 && elementName.equals(REPORT_NAME_QNAME))
                {
                    member = stringSerializer.deserialize(REPORT_NAME_QNAME, reader, context);
                    if(member == null)
                        throw new DeserializationException("literal.unexpectedNull");
                    instance.setReportName((String)member);
                    reader.nextElementContent();
                }
                // A leftover child, or children out of order such as reportName before reportData,
                // leaves the reader off the closing tag and makes this check throw.
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
            }
            throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                TYPE_QNAME, reader.getName()
            });
        }
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        ExportCompressed instance = (ExportCompressed)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        ExportCompressed instance = (ExportCompressed)obj;
        if(new Integer(instance.getType()) == null)
            throw new SerializationException("literal.unexpectedNull");
        // type is written every time because a primitive int has no absent value; an unset field
        // of 0 still produces a type element.
        intSerializer.serialize(new Integer(instance.getType()), TYPE_QNAME, null, writer, context);
        // Null report data or name are omitted rather than written empty, so after a round trip
        // they come back as null.
        if(instance.getReportData() != null)
            base64BinarySerializer.serialize(instance.getReportData(), REPORT_DATA_QNAME, null, writer, context);
        if(instance.getReportName() != null)
            stringSerializer.serialize(instance.getReportName(), REPORT_NAME_QNAME, null, writer, context);
    }
}
