/*
 * Assembles the type mapping registry that the Invoker_Web client uses to turn its request and
 * response beans into literal XML and back. It starts from the standard registry, takes the
 * mapping for the empty encoding style, which holds literal types, and binds each Java class to
 * its schema type. Each binding uses a single serializer object for both directions.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.sun.xml.rpc.encoding.literal.LiteralSimpleTypeSerializer;
import com.sun.xml.rpc.encoding.simpletype.XSDBase64BinaryEncoder;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class Invoker_Web_SerializerRegistry implements SerializerConstants {
    public TypeMappingRegistry getRegistry() {
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // The empty string selects the literal mapping, and every registration below goes into it.
        TypeMapping literalMapping = registry.getTypeMapping("");
        QName type = new QName("http://tempuri.org/", "B_Invoke_T_P_OResponse");
        CombinedSerializer serializer = new B_Invoke_T_P_OResponse_LiteralSerializer(type, "", false);
        registerSerializer(literalMapping, B_Invoke_T_P_OResponse.class, type, serializer);
        type = new QName("http://tempuri.org/", "B_Invoke_T_P_O");
        serializer = new B_Invoke_T_P_O_LiteralSerializer(type, "", false);
        registerSerializer(literalMapping, B_Invoke_T_P_O.class, type, serializer);
        // Byte arrays map to the xsd base64Binary type through the stock simple-type encoder, so
        // any byte[] value is written as base64 text and read back from it.
        serializer = new LiteralSimpleTypeSerializer(SchemaConstants.QNAME_TYPE_BASE64_BINARY, "", XSDBase64BinaryEncoder.getInstance());
        registerSerializer(literalMapping, byte[].class, SchemaConstants.QNAME_TYPE_BASE64_BINARY, serializer);
        type = new QName("http://tempuri.org/", "B_InvokeResponse");
        serializer = new B_InvokeResponse_LiteralSerializer(type, "", false);
        registerSerializer(literalMapping, B_InvokeResponse.class, type, serializer);
        type = new QName("http://tempuri.org/", "B_Invoke");
        serializer = new B_Invoke_LiteralSerializer(type, "", false);
        registerSerializer(literalMapping, B_Invoke.class, type, serializer);
        return registry;
    }

    /**
     * Uses the same object for both directions: it is wrapped in a serializer factory and, cast to
     * Deserializer, in a deserializer factory. Anything passed here must therefore implement both
     * interfaces, or the cast throws ClassCastException.
     */
    private static void registerSerializer(TypeMapping mapping, Class javaType, QName xmlType, Serializer serializer) {
        mapping.register(javaType, xmlType, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory((Deserializer)serializer));
    }
}
