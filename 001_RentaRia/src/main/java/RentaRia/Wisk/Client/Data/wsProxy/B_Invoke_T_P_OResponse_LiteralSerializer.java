/*
 * Converts a B_Invoke_T_P_OResponse to and from literal SOAP XML, where the wrapper contains at
 * most one base64 element named B_Invoke_T_P_OResult with the result bytes. Reading and writing
 * both go through a single byte-array serializer obtained from the type mapping registry in
 * initialize, which must therefore be called first. A null result produces an empty wrapper on
 * write, and an empty wrapper reads back as a null result.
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

public class B_Invoke_T_P_OResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  /**
   * Reading matches the child against this name exactly; a child with another name is not consumed
   * and causes the final end-tag check to fail.
   */
  private static final javax.xml.namespace.QName ns1_B_Invoke_T_P_OResult_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "B_Invoke_T_P_OResult");
  private static final javax.xml.namespace.QName ns2_base64Binary_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_base64Binary__byte_Base64Binary_Serializer;
  
  public B_Invoke_T_P_OResponse_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }
  
  public B_Invoke_T_P_OResponse_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);    
  }
  
  /**
   * Leaving this uncalled keeps the serializer field null, so any later read or write throws a
   * NullPointerException.
   */
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns2_myns2_base64Binary__byte_Base64Binary_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer("",
      byte[].class, ns2_base64Binary_TYPE_QNAME);
  }
  
  public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
    SOAPDeserializationContext context) throws Exception {
    B_Invoke_T_P_OResponse instance = new B_Invoke_T_P_OResponse();
    Object member = null;
    QName elementName;
      
    // Steps into the wrapper; when it has no children the reader lands directly on the end tag and
    // the result field stays null.
    reader.nextElementContent();
    elementName = reader.getName();
    if((reader.getState() == XMLReader.START) && (elementName.equals(ns1_B_Invoke_T_P_OResult_QNAME))){
      member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_B_Invoke_T_P_OResult_QNAME, reader, context);
      // A result element that is present must decode to a non-null array; otherwise reading stops
      // with a DeserializationException.
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setB_Invoke_T_P_OResult((byte[])member);
      reader.nextElementContent();
    }
    
    // Reading succeeds only when nothing but the optional result element came before the wrapper's
    // end tag.
    com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    B_Invoke_T_P_OResponse instance = (B_Invoke_T_P_OResponse)obj;
    
  }
  
  public void doSerialize(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    B_Invoke_T_P_OResponse instance = (B_Invoke_T_P_OResponse)obj;
    
    // A null result is skipped rather than written as an empty element, matching the reader's
    // treatment of a missing element as null.
    if (instance.getB_Invoke_T_P_OResult() != null) {
      ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getB_Invoke_T_P_OResult(), ns1_B_Invoke_T_P_OResult_QNAME, null, writer, context);
    }
  }
}
