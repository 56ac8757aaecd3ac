/*
 * Converts an ExportCompressedResponse to and from its literal XML form, in which the single byte
 * array travels as an optional base64Binary element named ExportCompressedResult. The base64
 * serializer is fetched from the registry in initialize, so initialize must run before
 * doDeserialize or doSerialize, since both hand the bytes to that serializer. Reading and writing
 * use the same static element name, so a response written here reads back into an equal field.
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

public class ExportCompressedResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
    private static final QName EXPORT_COMPRESSED_RESULT_QNAME;
    private static final QName BASE64_BINARY_TYPE_QNAME;
    private CombinedSerializer base64BinarySerializer;

    static
    {
        EXPORT_COMPRESSED_RESULT_QNAME = new QName("http://tempuri.org/", "ExportCompressedResult");
        BASE64_BINARY_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
    }

    public ExportCompressedResponse_LiteralSerializer(QName xmlType, String encodingStyle)
    {
        this(xmlType, encodingStyle, false);
    }

    public ExportCompressedResponse_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType)
    {
        super(xmlType, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception
    {
        // The empty namespace string and byte[] class together with the schema base64Binary type
        // select the serializer that turns raw bytes into base64 text and back.
        base64BinarySerializer = (CombinedSerializer)registry.getSerializer("", byte[].class, BASE64_BINARY_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context)
        throws Exception
    {
        ExportCompressedResponse instance = new ExportCompressedResponse();
        Object member = null;
        reader.nextElementContent();
        QName elementName = reader.getName();
        // The result element is optional: if the first child is not the ExportCompressedResult
        // start tag, nothing is read, the field stays null and control goes straight to the
        // closing-tag check.
        if(reader.getState() == 1 && elementName.equals(EXPORT_COMPRESSED_RESULT_QNAME))
        {
            member = base64BinarySerializer.deserialize(EXPORT_COMPRESSED_RESULT_QNAME, reader, context);
            // An element that is present but yields null is rejected rather than stored, so in
            // this method a null field can only come from an absent element.
            if(member == null)
                throw new DeserializationException("literal.unexpectedNull");
            instance.setExportCompressedResult((byte[])member);
            reader.nextElementContent();
        }
        // After the optional child the reader must sit on the wrapper's closing tag; an extra or
        // unknown child leaves it elsewhere and makes this check throw.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        ExportCompressedResponse instance = (ExportCompressedResponse)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
        throws Exception
    {
        ExportCompressedResponse instance = (ExportCompressedResponse)obj;
        // A null result is written as no element at all, which doDeserialize reads back as a null
        // field.
        if(instance.getExportCompressedResult() != null)
            base64BinarySerializer.serialize(instance.getExportCompressedResult(), EXPORT_COMPRESSED_RESULT_QNAME, null, writer, context);
    }
}
