/*
 * Converts an Export request to and from its literal XML form, using the same child layout as the
 * compressed variant: a required int type element followed by optional reportData bytes and
 * reportName text. The int, base64Binary and string serializers are obtained from the registry in
 * initialize and are needed by both directions, so that call comes first. Reading is
 * order-sensitive: type must lead, each optional element is checked once at the current position,
 * and nothing may follow them. Writing mirrors that order and drops null fields.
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

public class Export_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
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

    public Export_LiteralSerializer(QName xmlType, String encodingStyle)
    {
        this(xmlType, encodingStyle, false);
    }

    public Export_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType)
    {
        super(xmlType, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        // Integer.TYPE asks for the primitive int mapping; the result of deserialize is an Integer
        // that is unboxed before setType.
        intSerializer = (CombinedSerializer)registry.getSerializer("", Integer.TYPE, INT_TYPE_QNAME);
        base64BinarySerializer = (CombinedSerializer)registry.getSerializer("", byte[].class, BASE64_BINARY_TYPE_QNAME);
        stringSerializer = (CombinedSerializer)registry.getSerializer("", java.lang.String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
        throws Exception
    {
        Export instance = new Export();
        Object member = null;
        reader.nextElementContent();
        QName elementName = reader.getName();
        // If the first thing inside the wrapper is not a start tag, for example an empty wrapper,
        // the method ends in the expectedElementName error below.
        if(reader.getState() == 1)
        {
            // A first child other than type fails with unexpectedElementName, reporting the
            // expected type name and the name actually found.
            if(elementName.equals(TYPE_QNAME))
            {
                member = intSerializer.deserialize(TYPE_QNAME, reader, context);
                if(member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setType(((Integer)member).intValue());
                reader.nextElementContent();
                elementName = reader.getName();
                // reportData may be missing; in that case the reader stays on the current element
                // so the reportName test below can examine it.
                if(reader.getState() == 1 && elementName.equals(REPORT_DATA_QNAME))
                {
                    member = base64BinarySerializer.deserialize(REPORT_DATA_QNAME, reader, context);
                    if(member == null)
                        throw new DeserializationException("literal.unexpectedNull");
                    instance.setReportData((byte[])member);
                    reader.nextElementContent();
                }
                // Reading the name again is needed because a matched reportData moved the reader;
                // with type and reportName only, this test sees reportName directly.
                elementName = reader.getName();
                if(reader.getState() == 1 && elementName.equals(REPORT_NAME_QNAME))
                {
                    member = stringSerializer.deserialize(REPORT_NAME_QNAME, reader, context);
                    if(member == null)
                        throw new DeserializationException("literal.unexpectedNull");
                    instance.setReportName((String)member);
                    reader.nextElementContent();
                }
                // Anything after the last recognised child, or reportData appearing after
                // reportName, keeps the reader off the closing tag and makes this check throw.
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
        Export instance = (Export)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        Export instance = (Export)obj;
        if(new Integer(instance.getType()) == null)
            throw new SerializationException("literal.unexpectedNull");
        // The int type field is always written, so a request with type 0 still carries an explicit
        // type element.
        intSerializer.serialize(new Integer(instance.getType()), TYPE_QNAME, null, writer, context);
        // Null reportData or reportName produce no element, and doDeserialize leaves the matching
        // fields null when those elements are absent.
        if(instance.getReportData() != null)
            base64BinarySerializer.serialize(instance.getReportData(), REPORT_DATA_QNAME, null, writer, context);
        if(instance.getReportName() != null)
            stringSerializer.serialize(instance.getReportName(), REPORT_NAME_QNAME, null, writer, context);
    }
}
