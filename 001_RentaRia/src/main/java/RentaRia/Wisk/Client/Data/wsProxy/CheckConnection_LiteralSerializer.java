/*
 * Reads and writes the empty CheckConnection wrapper. No children are expected on read and none
 * are written, so no member serializer is needed and initialize does nothing.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class CheckConnection_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable
{

   public CheckConnection_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle)
   {
      this(type, encodingStyle, false);
   }

   public CheckConnection_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType)
   {
      super(type, true, encodingStyle, encodeType);
   }

   /**
    * There is nothing to look up in the registry because the type has no members.
    */
   public void initialize(InternalTypeMappingRegistry registry)
      throws Exception
   {
   }

   public Object doDeserialize(XMLReader reader,
                               SOAPDeserializationContext context)
      throws Exception
   {
      CheckConnection instance = new CheckConnection();
      Object member = null;

      // With no members, the next event must already be the wrapper's end tag, so any child
      // element makes the following check fail.
      reader.nextElementContent();
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return instance;
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception
   {
      CheckConnection instance = (CheckConnection)obj;
   }

   /**
    * Writes no child content, since CheckConnection has no fields.
    */
   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context)
      throws Exception
   {
      CheckConnection instance = (CheckConnection)obj;
   }
}
