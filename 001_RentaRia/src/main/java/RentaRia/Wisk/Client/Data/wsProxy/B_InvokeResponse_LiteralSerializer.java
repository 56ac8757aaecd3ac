/*
 * Converts a B_InvokeResponse to and from literal SOAP XML in which the response wraps at most one
 * base64 child element carrying the result bytes. One byte-array element serializer is looked up
 * in initialize and reused for both reading and writing, so initialize must run before either. A
 * null result is written as no element at all and reads back as null.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class B_InvokeResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  /**
   * Only a child with exactly this local name and namespace is taken as the result; any other
   * child is left unread.
   */
  private static final javax.xml.namespace.QName ns1_B_InvokeResult_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "B_InvokeResult");
  private static final javax.xml.namespace.QName ns2_base64Binary_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_base64Binary__byte_Base64Binary_Serializer;
  
  public B_InvokeResponse_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }
  
  public B_InvokeResponse_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);    
  }
  
  /**
   * Until this runs the serializer field is null, so doSerialize and doDeserialize would fail with
   * a NullPointerException.
   */
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns2_myns2_base64Binary__byte_Base64Binary_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer("",
      byte[].class, ns2_base64Binary_TYPE_QNAME);
  }
  
  public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
    SOAPDeserializationContext context) throws Exception {
    B_InvokeResponse instance = new B_InvokeResponse();
    Object member = null;
    QName elementName;
      
    // Moves from the wrapper's start tag to its first child, or straight to the wrapper's end tag
    // when the response is empty, in which case the result stays null.
    reader.nextElementContent();
    elementName = reader.getName();
    if((reader.getState() == XMLReader.START) && (elementName.equals(ns1_B_InvokeResult_QNAME))){
      member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_B_InvokeResult_QNAME, reader, context);
      // A result element that is present but decodes to null is rejected instead of stored, so a
      // present element always yields a non-null array.
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setB_InvokeResult((byte[])member);
      reader.nextElementContent();
    }
    
    // Anything left after the optional result element, such as an unknown child, leaves the reader
    // off the end tag and makes this check fail.
    com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    B_InvokeResponse instance = (B_InvokeResponse)obj;
    
  }
  
  public void doSerialize(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    B_InvokeResponse instance = (B_InvokeResponse)obj;
    
    // Skipping a null result writes an empty wrapper, which the reader turns back into a null
    // result.
    if (instance.getB_InvokeResult() != null) {
      ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getB_InvokeResult(), ns1_B_InvokeResult_QNAME, null, writer, context);
    }
  }
}
