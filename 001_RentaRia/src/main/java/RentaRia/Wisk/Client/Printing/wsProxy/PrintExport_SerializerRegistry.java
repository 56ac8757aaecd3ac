/*
 * Builds the type mapping registry used by the print-export client. It starts from the standard
 * registry and fetches both SOAP encoding mappings. It then registers, in the literal mapping,
 * serializers for the four request and response beans and a base64 serializer for byte arrays.
 * Each serializer object is registered as both serializer and deserializer through singleton
 * factories, so one instance is shared by every lookup.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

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

/**
 * This class is used for Web Service client.
 */
public class PrintExport_SerializerRegistry implements SerializerConstants
{
	public PrintExport_SerializerRegistry() {
	}

	public TypeMappingRegistry getRegistry() {
		TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
		// The returned mappings are not used; these calls only fetch them.
		registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
		registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
		// This key is the same first argument the stub passes to getSerializer in _initialize, so
		// all five registrations below land where the stub looks them up.
		TypeMapping mapping = registry.getTypeMapping("");
		
		QName exportResponseType = new QName("http://tempuri.org/", "ExportResponse");
		CombinedSerializer exportResponseSerializer = new ExportResponse_LiteralSerializer(exportResponseType,"",false);
		registerSerializer(mapping, ExportResponse.class, exportResponseType, exportResponseSerializer);
		// Report data and results are byte arrays, so this entry carries them as base64Binary in
		// the literal mapping.
		CombinedSerializer base64Serializer = new LiteralSimpleTypeSerializer(SchemaConstants.QNAME_TYPE_BASE64_BINARY, "", XSDBase64BinaryEncoder.getInstance());
		registerSerializer(mapping, byte[].class, SchemaConstants.QNAME_TYPE_BASE64_BINARY, base64Serializer);
		QName exportCompressedType = new QName("http://tempuri.org/", "ExportCompressed");
		CombinedSerializer exportCompressedSerializer = new ExportCompressed_LiteralSerializer(exportCompressedType,"",false);
		registerSerializer(mapping, ExportCompressed.class, exportCompressedType, exportCompressedSerializer);
		QName exportType = new QName("http://tempuri.org/", "Export");
		CombinedSerializer exportSerializer = new Export_LiteralSerializer(exportType,"",false);
		registerSerializer(mapping, Export.class, exportType, exportSerializer);
		QName exportCompressedResponseType = new QName("http://tempuri.org/", "ExportCompressedResponse");
		CombinedSerializer exportCompressedResponseSerializer = new ExportCompressedResponse_LiteralSerializer(exportCompressedResponseType,"",false);
		registerSerializer(mapping, ExportCompressedResponse.class, exportCompressedResponseType, exportCompressedResponseSerializer);
		
		return registry;
	}
	

	/**
	 * The cast throws ClassCastException if ser does not also implement Deserializer. Registering
	 * the same object as both halves means one instance handles writing and reading for that class
	 * and type.
	 */
	private static void registerSerializer(TypeMapping mapping, Class javaType, QName xmlType, Serializer ser) {
		mapping.register(javaType, xmlType, new SingletonSerializerFactory(ser),new SingletonDeserializerFactory((Deserializer)ser));
	}	
}
