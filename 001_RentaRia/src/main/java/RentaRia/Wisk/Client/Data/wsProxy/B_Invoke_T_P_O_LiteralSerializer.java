/*
 * Reads and writes the three byte-array members of B_Invoke_T_P_O as the literal child elements
 * typeInfo, param and objFields. All three go through one base64Binary serializer, and initialize
 * is the only place that serializer is fetched, so initialize must run first. Reading and writing
 * follow the same fixed member order. A null member is left out on write and comes back null on
 * read.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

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

public class B_Invoke_T_P_O_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{
   private static final javax.xml.namespace.QName ns1_typeInfo_QNAME = new QName("http://tempuri.org/", "typeInfo");
   private static final QName ns2_base64Binary_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
   /**
    * Shared by all three members and null until initialize sets it, so writing a non-null array or
    * reading any member element before then fails on a null reference.
    */
   private CombinedSerializer ns2_myns2_base64Binary__byte_Base64Binary_Serializer;
   private static final javax.xml.namespace.QName ns1_param_QNAME = new QName("http://tempuri.org/", "param");
   private static final javax.xml.namespace.QName ns1_objFields_QNAME = new QName("http://tempuri.org/", "objFields");

   public B_Invoke_T_P_O_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle)
   {
      this(type, encodingStyle, false);
   }

   public B_Invoke_T_P_O_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType)
   {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry)
      throws Exception
   {
      // Looked up by Java type byte[] and schema type base64Binary.
      ns2_myns2_base64Binary__byte_Base64Binary_Serializer = (CombinedSerializer)registry.getSerializer("", byte[].class, ns2_base64Binary_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader,
                               SOAPDeserializationContext context)
      throws Exception
   {
      B_Invoke_T_P_O instance = new B_Invoke_T_P_O();
      Object member = null;

      // Moves from the wrapper's start tag to its first child, or onto the wrapper's end tag when
      // there are no children.
      reader.nextElementContent();
      javax.xml.namespace.QName elementName = reader.getName();
      // Each member is optional and is checked only at its own place in the order typeInfo, param,
      // objFields; when its element is missing, that setter is never called.
      if (reader.getState() == XMLReader.START &&
          elementName.equals(ns1_typeInfo_QNAME))
      {
         member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_typeInfo_QNAME, reader, context);
         // An element that is present but yields null is rejected, which is not the same as an
         // absent element.
         if (member == null)
         {
            throw new DeserializationException("literal.unexpectedNull");
         }
         else
         {
            instance.setTypeInfo((byte[])member);
         }

         // Steps past this member so that the next check sees the following sibling.
         reader.nextElementContent();
      }

      elementName = reader.getName();
      if (reader.getState() == XMLReader.START &&
          elementName.equals(ns1_param_QNAME))
      {
         member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_param_QNAME, reader, context);
         if (member == null)
         {
            throw new DeserializationException("literal.unexpectedNull");
         }
         else
         {
            instance.setParam((byte[])member);
         }

         reader.nextElementContent();
      }

      elementName = reader.getName();
      if (reader.getState() == XMLReader.START &&
          elementName.equals(ns1_objFields_QNAME))
      {
         member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_objFields_QNAME, reader, context);
         if (member == null)
         {
            throw new DeserializationException("literal.unexpectedNull");
         }
         else
         {
            instance.setObjFields((byte[])member);
         }

         reader.nextElementContent();
      }

      // Requires the reader to be on the wrapper's end tag. For example, with the children
      // objFields then param, param's check fails, objFields is read, and the reader is left on
      // param's start tag, so this check fails.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception
   {
      B_Invoke_T_P_O instance = (B_Invoke_T_P_O)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception
   {
      B_Invoke_T_P_O instance = (B_Invoke_T_P_O)obj;
      // A null array writes no element, and the reader turns that back into an uncalled setter.
      if (instance.getTypeInfo() != null)
      {
         ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getTypeInfo(), ns1_typeInfo_QNAME, null, writer, context);
      }

      if (instance.getParam() != null)
      {
         ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getParam(), ns1_param_QNAME, null, writer, context);
      }

      if (instance.getObjFields() != null)
      {
         ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getObjFields(), ns1_objFields_QNAME, null, writer, context);
      }

   }
}
