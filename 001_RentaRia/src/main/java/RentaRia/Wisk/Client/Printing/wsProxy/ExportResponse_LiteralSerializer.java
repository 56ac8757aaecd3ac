/*
 * Converts an ExportResponse to and from literal XML, where the exported bytes are carried as an
 * optional base64Binary element named ExportResult. initialize must be called first, because it
 * stores the base64 serializer that both doDeserialize and doSerialize depend on. The element name
 * in the static field is shared by both directions, so writing and reading stay symmetric.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class ExportResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
    private static final QName EXPORT_RESULT_QNAME;
    private static final QName BASE64_BINARY_TYPE_QNAME;
    private CombinedSerializer base64BinarySerializer;

    static
    {
        EXPORT_RESULT_QNAME = new QName("http://tempuri.org/", "ExportResult");
        BASE64_BINARY_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
    }

    public ExportResponse_LiteralSerializer(QName xmlType, String encodingStyle)
    {
        this(xmlType, encodingStyle, false);
    }

    public ExportResponse_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType)
    {
        super(xmlType, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        // Looks up the serializer registered for byte[] against the schema base64Binary type; the
        // element content is base64 text that this serializer turns into bytes and back.
        base64BinarySerializer = (CombinedSerializer)registry.getSerializer("", byte[].class, BASE64_BINARY_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
        throws Exception
    {
        ExportResponse instance = new ExportResponse();
        Object member = null;
        reader.nextElementContent();
        QName elementName = reader.getName();
        // When the first child is not an ExportResult start tag, the result is treated as absent
        // and the returned response keeps a null byte array.
        if(reader.getState() == 1 && elementName.equals(EXPORT_RESULT_QNAME))
        {
            member = base64BinarySerializer.deserialize(EXPORT_RESULT_QNAME, reader, context);
            // An ExportResult element that deserializes to null is an error instead of a stored
            // null, which keeps an absent element the only way to get a null result here.
            if(member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setExportResult((byte[])member);
            reader.nextElementContent();
        }
        // The reader must now be on the wrapper's end tag; any further child, such as a second
        // ExportResult, makes this check throw.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        ExportResponse instance = (ExportResponse)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        ExportResponse instance = (ExportResponse)obj;
        // No element is written for a null result, so an empty response serializes to an empty
        // wrapper.
        if(instance.getExportResult() != null)
            base64BinarySerializer.serialize(instance.getExportResult(), EXPORT_RESULT_QNAME, null, writer, context);
    }
}
