/*
 * Converts CheckConnectionResponse to and from a literal XML element whose one optional child,
 * CheckConnectionResult, holds a string. initialize fetches the string serializer from the
 * registry and must run before that child is read or a non-null result is written. On read, an
 * absent child leaves the result unset. On write, a null result emits nothing, so a null result
 * stays null across a round trip.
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

public class CheckConnectionResponse_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{
   private static final QName ns1_CheckConnectionResult_QNAME = new QName("http://tempuri.org/", "CheckConnectionResult");
   private static final QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
   private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;

   public CheckConnectionResponse_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle)
   {
      this(type, encodingStyle, false);
   }

   public CheckConnectionResponse_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType)
   {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry)
      throws Exception
   {
      // Looked up by Java type String and schema type string.
      ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer)registry.getSerializer("", String.class, ns2_string_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader,
                               SOAPDeserializationContext context)
      throws Exception
   {
      CheckConnectionResponse instance = new CheckConnectionResponse();
      Object member = null;

      // Steps onto the first child, or straight onto the wrapper's end tag when the response has
      // no children.
      reader.nextElementContent();
      javax.xml.namespace.QName elementName = reader.getName();
      if (reader.getState() == XMLReader.START &&
          elementName.equals(ns1_CheckConnectionResult_QNAME))
      {
         member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_CheckConnectionResult_QNAME, reader, context);
         // A child that is present but deserializes to null is an error, unlike a child that is
         // absent.
         if (member == null)
         {
            throw new DeserializationException("literal.unexpectedNull");
         }
         else
         {
            instance.setCheckConnectionResult((String)member);
         }

         reader.nextElementContent();
      }

      // An extra or unknown child leaves the reader off the end tag, so this check fails instead
      // of skipping that child.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception
   {
      CheckConnectionResponse instance = (CheckConnectionResponse)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception
   {
      CheckConnectionResponse instance = (CheckConnectionResponse)obj;
      // Skipped for null so the element is omitted, matching how the reader treats an absent
      // child.
      if (instance.getCheckConnectionResult() != null)
      {
         ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getCheckConnectionResult(), ns1_CheckConnectionResult_QNAME, null, writer, context);
      }

   }
}
