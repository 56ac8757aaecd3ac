/*
 * Client stub for a SOAP print-export port with two operations, exportCompressed and export, each
 * sending a type code, report bytes and a report name and getting a byte array back. Each call
 * starts a sender state, tags the request with its operation code, wraps the arguments in a
 * request bean with that bean's literal serializer, sets the SOAP action and sends to the endpoint
 * address property. While the reply is read, the base class calls _readFirstBodyElement, which
 * uses the stored operation code to pick the response deserializer and installs the result as the
 * response body for the calling method to unwrap. The serializer fields are null until _initialize
 * runs, so a stub must be initialized before either operation is called.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

/**
 * This class is used for Web Service client.
 */
public class PrintExportSoap_Stub extends StubBase implements PrintExportSoap
{
	/**
	 * The address goes in as a stub property and is read back on every send, so setting that
	 * property again later redirects every call made after the change.
	 */
	public PrintExportSoap_Stub(HandlerChain handlerChain) {
		super(handlerChain);
		_setProperty("javax.xml.rpc.service.endpoint.address", "http://printhost.example/wclPrint/PrintExport.asmx");		
	}
	
	private static final QName _portName = new QName("http://tempuri.org/", "PrintExportSoap");
	
	/**
	 * Each opcode is written on the outgoing request and read back in _readFirstBodyElement to
	 * choose the response deserializer, so each value must be distinct and have a matching case
	 * there.
	 */
	private static final int ExportCompressed_OPCODE = 0;
	private static final int Export_OPCODE = 1;
			
	
	/**
	 * Checked failures other than RemoteException are wrapped in RemoteException, while runtime
	 * exceptions propagate unchanged.
	 */
	public byte[] exportCompressed(int type, byte[] reportData, String reportName) throws RemoteException {
		try {
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// This must be set before _send, because response parsing reads it back from this same
			// request to pick _deserialize_ExportCompressed.
			_request.setOperationCode(ExportCompressed_OPCODE);
			ExportCompressed _myExportCompressed = new ExportCompressed();
			_myExportCompressed.setType(type);
			_myExportCompressed.setReportData(reportData);
			_myExportCompressed.setReportName(reportName);
			SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_ExportCompressed_ExportCompressed_QNAME);
			_bodyBlock.setValue(_myExportCompressed);
			// This field is assigned only by _initialize; if _initialize has not run, it is still
			// null here.
			_bodyBlock.setSerializer(ns1_myExportCompressed_LiteralSerializer);
			_request.setBody(_bodyBlock);
			// The server dispatches on this SOAP action value, so it has to name the same
			// operation as the body element.
			_state.getMessageContext().setProperty("http.soap.action", "http://tempuri.org/ExportCompressed");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			ExportCompressedResponse _result = null;
			// During _send, _deserialize_ExportCompressed replaced the response body with a block
			// holding the deserialized reply, which is what is read here.
			Object _responseObj = _state.getResponse().getBody().getValue();
			// The deserializer may hand back a SOAPDeserializationState rather than the finished
			// bean, in which case the bean is taken from its getInstance().
			if(_responseObj instanceof SOAPDeserializationState) {
				_result = (ExportCompressedResponse)((SOAPDeserializationState)_responseObj).getInstance();
			} else {
				_result = (ExportCompressedResponse)_responseObj;
			}
			return _result.getExportCompressedResult();
		} catch (RemoteException e) {
			throw e;
		} catch (JAXRPCException e) {
			throw new RemoteException(e.getMessage(),e);
		} catch (Exception e) {
			if(e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
			throw new RemoteException(e.getMessage(),e);
		}
	}
	
	
	/**
	 * Same flow as exportCompressed, with the Export bean, Export_OPCODE and the Export action, so
	 * the reply goes through _deserialize_Export.
	 */
	public byte[] export(int type, byte[] reportData, String reportName) throws RemoteException {
		try {
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			_request.setOperationCode(Export_OPCODE);
			Export _myExport = new Export();
			_myExport.setType(type);
			_myExport.setReportData(reportData);
			_myExport.setReportName(reportName);
			SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_Export_Export_QNAME);
			_bodyBlock.setValue(_myExport);
			_bodyBlock.setSerializer(ns1_myExport_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "http://tempuri.org/Export");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			ExportResponse _result = null;
			Object _responseObj = _state.getResponse().getBody().getValue();
			if(_responseObj instanceof SOAPDeserializationState) {
				_result = (ExportResponse)((SOAPDeserializationState)_responseObj).getInstance();
			} else {
				_result = (ExportResponse)_responseObj;
			}
			return _result.getExportResult();
		} catch (RemoteException e) {
			throw e;
		} catch (JAXRPCException e) {
			throw new RemoteException(e.getMessage(),e);
		} catch (Exception e) {
			if(e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
			throw new RemoteException(e.getMessage(),e);
		}
	}
	
	
	
	
	/**
	 * Called by the base class while it reads the reply body; an opcode with no case, such as one
	 * set outside the two operations, ends in a SenderException.
	 */
	protected void _readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state) throws Exception {
		int opcode = state.getRequest().getOperationCode();
		switch(opcode) {
			case ExportCompressed_OPCODE:
				_deserialize_ExportCompressed(bodyReader, deserializationContext, state);
				break;
			case Export_OPCODE:
				_deserialize_Export(bodyReader, deserializationContext, state);
				break;
			default: throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
		}
	}
	
	private void _deserialize_ExportCompressed(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state) throws Exception {
		// The element name passed here is the response element QName.
		Object myExportCompressedResponseObj = ns1_myExportCompressedResponse_LiteralSerializer.deserialize(ns1_ExportCompressed_ExportCompressedResponse_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_ExportCompressed_ExportCompressedResponse_QNAME);
		bodyBlock.setValue(myExportCompressedResponseObj);
		// This replaces the response body, and exportCompressed reads that body after _send
		// returns.
		state.getResponse().setBody(bodyBlock);
	}
	
	/**
	 * The Export counterpart of _deserialize_ExportCompressed, using the ExportResponse element
	 * QName and serializer.
	 */
	private void _deserialize_Export(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state) throws Exception {
		Object myExportResponseObj = ns1_myExportResponse_LiteralSerializer.deserialize(ns1_Export_ExportResponse_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_Export_ExportResponse_QNAME);
		bodyBlock.setValue(myExportResponseObj);
		state.getResponse().setBody(bodyBlock);
	}
	
	
	
	
	protected String _getDefaultEnvelopeEncodingStyle() {
		return null;
	}
	
	public String _getImplicitEnvelopeEncodingStyle() {
		return "";
	}
	
	public String _getEncodingStyle() {
		return "http://schemas.xmlsoap.org/soap/encoding/";
	}
	
	/**
	 * Always throws, so the value reported by _getEncodingStyle cannot be changed on this stub.
	 */
	public void _setEncodingStyle(String encodingStyle)	{
		throw new UnsupportedOperationException("cannot set encoding style");
	}
	
	/**
	 * Entries are prefix then namespace URI pairs.
	 */
	protected String[] _getNamespaceDeclarations() {
		return myNamespace_declarations;
	}
	
	public QName[] _getUnderstoodHeaders()	{
		return understoodHeaderNames;
	}
	

	
	/**
	 * The two hooks only delegate to the base class.
	 */
	protected void _preHandlingHook(StreamingSenderState state) throws Exception {
		super._preHandlingHook(state);
	}

	protected boolean _preRequestSendingHook(StreamingSenderState state) throws Exception {
		boolean bool = false;
		bool = super._preRequestSendingHook(state);
		return bool;
	}

	/**
	 * Looks up all four serializers in the literal mapping, keyed by Java class and XML type, and
	 * stores them in the fields the operations attach to their body blocks.
	 * PrintExport_Impl.getPrintExportSoap runs this before returning a stub.
	 */
	public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
		super._initialize(registry);
		ns1_myExportResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", ExportResponse.class, ns1_ExportResponse_TYPE_QNAME);
		ns1_myExport_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", Export.class, ns1_Export_TYPE_QNAME);
		ns1_myExportCompressed_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", ExportCompressed.class, ns1_ExportCompressed_TYPE_QNAME);
		ns1_myExportCompressedResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", ExportCompressedResponse.class, ns1_ExportCompressedResponse_TYPE_QNAME);
	}
	
	/**
	 * Each operation has an element QName and a type QName with the same name: the element QName
	 * names the body block, and the TYPE QName is used to look up the serializer.
	 */
	private static final QName ns1_ExportCompressed_ExportCompressed_QNAME = new QName("http://tempuri.org/", "ExportCompressed");
	private static final QName ns1_ExportCompressed_TYPE_QNAME = new QName("http://tempuri.org/", "ExportCompressed");
	private CombinedSerializer ns1_myExportCompressed_LiteralSerializer;
	private static final QName ns1_ExportCompressed_ExportCompressedResponse_QNAME = new QName("http://tempuri.org/", "ExportCompressedResponse");
	private static final QName ns1_ExportCompressedResponse_TYPE_QNAME = new QName("http://tempuri.org/", "ExportCompressedResponse");
	private CombinedSerializer ns1_myExportCompressedResponse_LiteralSerializer;
	private static final QName ns1_Export_Export_QNAME = new QName("http://tempuri.org/", "Export");
	private static final QName ns1_Export_TYPE_QNAME = new QName("http://tempuri.org/", "Export");
	private CombinedSerializer ns1_myExport_LiteralSerializer;
	private static final QName ns1_Export_ExportResponse_QNAME = new QName("http://tempuri.org/", "ExportResponse");
	private static final QName ns1_ExportResponse_TYPE_QNAME = new QName("http://tempuri.org/", "ExportResponse");
	private CombinedSerializer ns1_myExportResponse_LiteralSerializer;

	private static final String[] myNamespace_declarations = new String[] { "ns0", "http://tempuri.org/"};
	/**
	 * The array is empty, so the stub reports no understood headers.
	 */
	private static final QName[] understoodHeaderNames = new QName[] { };
}
