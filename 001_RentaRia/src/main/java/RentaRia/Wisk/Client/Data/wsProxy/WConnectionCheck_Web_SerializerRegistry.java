package RentaRia.Wisk.Client.Data.wsProxy;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Builds the type mapping registry for WConnectionCheck_Web_Impl. Stub serializer lookups must use
 * the same encoding key and type QNames that are registered here.
 */
public class WConnectionCheck_Web_SerializerRegistry implements SerializerConstants {
    public TypeMappingRegistry getRegistry() {
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Literal message types are registered under the empty encoding key, as the stub looks
        // them up. The result string uses the standard registry's String serializer.
        TypeMapping literalMapping = registry.getTypeMapping("");
        QName type = new QName("http://tempuri.org/", "CheckConnection");
        CombinedSerializer serializer = new CheckConnection_LiteralSerializer(type, "", false);
        registerSerializer(literalMapping, CheckConnection.class, type, serializer);
        type = new QName("http://tempuri.org/", "CheckConnectionResponse");
        serializer = new CheckConnectionResponse_LiteralSerializer(type, "", false);
        registerSerializer(literalMapping, CheckConnectionResponse.class, type, serializer);
        return registry;
    }

    /**
     * One serializer instance serves both directions, so it must also implement Deserializer. The
     * singleton factories hand out that same instance on every request.
     */
    private static void registerSerializer(TypeMapping mapping, Class javaType, QName xmlType, Serializer serializer) {
        mapping.register(javaType, xmlType, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory((Deserializer)serializer));
    }
}
