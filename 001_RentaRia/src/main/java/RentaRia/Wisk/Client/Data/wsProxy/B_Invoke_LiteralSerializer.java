/*
 * Converts a B_Invoke request to and from literal SOAP XML with up to four child elements:
 * typeName and methodName as strings, then param and objFields as base64 bytes. Two element
 * serializers, one for strings and one for byte arrays, are fetched in initialize and each is
 * shared by the fields of its kind, so initialize must run first. Reading accepts the children
 * only in that fixed order, each one optional, and writing emits them in the same order, leaving
 * out null fields.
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

public class B_Invoke_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  /**
   * All four element names share one namespace; the wire order is set by the sequence of checks in
   * doDeserialize and doSerialize, not by the order of these declarations.
   */
  private static final javax.xml.namespace.QName ns1_typeName_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "typeName");
  private static final javax.xml.namespace.QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
  private static final javax.xml.namespace.QName ns1_methodName_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "methodName");
  private static final javax.xml.namespace.QName ns1_param_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "param");
  private static final javax.xml.namespace.QName ns2_base64Binary_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_base64Binary__byte_Base64Binary_Serializer;
  private static final javax.xml.namespace.QName ns1_objFields_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "objFields");
  
  public B_Invoke_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }
  
  public B_Invoke_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);    
  }
  
  /**
   * Both lookups must be done before use; a serializer left null fails on the first field of its
   * type that is read or written.
   */
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns2_myns2_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer("",
      java.lang.String.class, ns2_string_TYPE_QNAME);
    ns2_myns2_base64Binary__byte_Base64Binary_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer("",
      byte[].class, ns2_base64Binary_TYPE_QNAME);
  }
  
  public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
    SOAPDeserializationContext context) throws Exception {
    B_Invoke instance = new B_Invoke();
    Object member = null;
    QName elementName;
      
    // Positions on the first child. Each block below tests the current element and, when it
    // matches, consumes it and advances; otherwise it leaves the element for the next block.
    reader.nextElementContent();
    elementName = reader.getName();
    if((reader.getState() == XMLReader.START) && (elementName.equals(ns1_typeName_QNAME))){
      member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_typeName_QNAME, reader, context);
      // A present element that decodes to null is an error, so a present element never leaves its
      // field null.
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setTypeName((String) member);
      reader.nextElementContent();
    }
    
    // The name is read again because the previous block may have advanced the reader. Example:
    // with only param and objFields present, the typeName and methodName checks miss, the last two
    // match, and typeName and methodName stay null.
    elementName = reader.getName();
    if((reader.getState() == XMLReader.START) && (elementName.equals(ns1_methodName_QNAME))){
      member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_methodName_QNAME, reader, context);
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setMethodName((String) member);
      reader.nextElementContent();
    }
    
    elementName = reader.getName();
    if((reader.getState() == XMLReader.START) && (elementName.equals(ns1_param_QNAME))){
      member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_param_QNAME, reader, context);
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setParam((byte[])member);
      reader.nextElementContent();
    }
    
    elementName = reader.getName();
    if((reader.getState() == XMLReader.START) && (elementName.equals(ns1_objFields_QNAME))){
      member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_objFields_QNAME, reader, context);
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setObjFields((byte[])member);
      reader.nextElementContent();
    }
    
    // Out-of-order children end here: for methodName followed by typeName, the first block misses,
    // the second consumes methodName, typeName is never read, and the reader is not at the end
    // tag, so the check fails.
    com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    B_Invoke instance = (B_Invoke)obj;
    
  }
  
  public void doSerialize(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    B_Invoke instance = (B_Invoke)obj;
    
    // Each field is written only when non-null, so a null field is simply absent on the wire and
    // reads back as null.
    if (instance.getTypeName() != null) {
      ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getTypeName(), ns1_typeName_QNAME, null, writer, context);
    }
    if (instance.getMethodName() != null) {
      ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getMethodName(), ns1_methodName_QNAME, null, writer, context);
    }
    if (instance.getParam() != null) {
      ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getParam(), ns1_param_QNAME, null, writer, context);
    }
    if (instance.getObjFields() != null) {
      ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getObjFields(), ns1_objFields_QNAME, null, writer, context);
    }
  }
}
