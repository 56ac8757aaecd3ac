/*
 * Client stub that sends a CheckConnection SOAP request and returns the string result from the
 * response. checkConnection puts a newly built CheckConnection bean in the request body, tags the
 * request with operation code 0 and the SOAP action, and sends it. While the reply is read,
 * _readFirstBodyElement uses that code to choose _deserialize_CheckConnection, which stores the
 * parsed response in the state. The two serializer fields stay null until _initialize runs, so the
 * stub must be initialized from a type registry before any call.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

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

public class WConnectionCheck_WebSoap_Stub extends StubBase implements WConnectionCheck_WebSoap {
    public WConnectionCheck_WebSoap_Stub(HandlerChain handlerChain) {
        super(handlerChain);
        // Sets the default endpoint. checkConnection reads this property back on each call, so
        // overriding the property later redirects later requests.
        _setProperty("javax.xml.rpc.service.endpoint.address", "http://ws.vendor.example/WiskClientWebServices_1_2/WConnectionCheck_Web.asmx");
    }

    public String checkConnection() throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(CheckConnection_OPCODE);
            CheckConnection _myCheckConnection = new CheckConnection();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_CheckConnection_CheckConnection_QNAME);
            _bodyBlock.setValue(_myCheckConnection);
            _bodyBlock.setSerializer(ns1_myCheckConnection_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "http://tempuri.org/CheckConnection");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            CheckConnectionResponse _result = null;
            Object _responseObj = _state.getResponse().getBody().getValue();
            // The body value is either the response bean itself or a SOAPDeserializationState that
            // still holds it, so both forms are unwrapped to the same CheckConnectionResponse.
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (CheckConnectionResponse)((SOAPDeserializationState)_responseObj).getInstance();
            }
            else {
                _result = (CheckConnectionResponse)_responseObj;
            }
            return _result.getCheckConnectionResult();
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Dispatches on the operation code that checkConnection stored on the request. Code 0 reads a
     * CheckConnection response, and any other code raises SenderException carrying the code as
     * text.
     */
    protected void _readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state) throws Exception {
        int opcode = state.getRequest().getOperationCode();
        switch (opcode) {
        case WConnectionCheck_WebSoap_Stub.CheckConnection_OPCODE:
            _deserialize_CheckConnection(bodyReader, deserializationContext, state);
            return;
        default:
            throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
        }
    }

    /**
     * Reads the response element with the literal response serializer set in _initialize. It wraps
     * the result, which may still be a deserialization state, in a body block for checkConnection
     * to unwrap.
     */
    private void _deserialize_CheckConnection(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state) throws Exception {
        Object myCheckConnectionResponseObj = ns1_myCheckConnectionResponse_LiteralSerializer.deserialize(ns1_CheckConnection_CheckConnectionResponse_QNAME, bodyReader, deserializationContext);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_CheckConnection_CheckConnectionResponse_QNAME);
        bodyBlock.setValue(myCheckConnectionResponseObj);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Messages use literal bodies, with no default envelope encoding style and an empty implicit
     * one. The getter below still reports the SOAP encoding URI, and the setter always throws, so
     * the style cannot change for the stub's lifetime.
     */
    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    public void _setEncodingStyle(String encodingStyle) {
        throw new UnsupportedOperationException("cannot set encoding style");
    }

    /**
     * Holds pairs of prefix and namespace; here it binds the prefix ns0 to the service namespace
     * on outgoing messages.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * An empty array, so the stub claims to understand no SOAP headers.
     */
    public QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }

    protected void _preHandlingHook(StreamingSenderState state) throws Exception {
        super._preHandlingHook(state);
    }

    protected boolean _preRequestSendingHook(StreamingSenderState state) throws Exception {
        boolean bool = false;
        bool = super._preRequestSendingHook(state);
        return bool;
    }

    /**
     * Looks up the request and response serializers by class and schema type in the literal
     * mapping. This must run before checkConnection, which would otherwise find both serializer
     * fields null.
     */
    public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
        super._initialize(registry);
        ns1_myCheckConnection_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", CheckConnection.class, ns1_CheckConnection_TYPE_QNAME);
        ns1_myCheckConnectionResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", CheckConnectionResponse.class, ns1_CheckConnectionResponse_TYPE_QNAME);
    }

    private static final QName _portName = new QName("http://tempuri.org/", "WConnectionCheck_WebSoap");
    /**
     * The only operation code; it must match the case in _readFirstBodyElement.
     */
    private static final int CheckConnection_OPCODE = 0;
    private static final QName ns1_CheckConnection_CheckConnection_QNAME = new QName("http://tempuri.org/", "CheckConnection");
    private static final QName ns1_CheckConnection_TYPE_QNAME = new QName("http://tempuri.org/", "CheckConnection");
    private CombinedSerializer ns1_myCheckConnection_LiteralSerializer;
    private static final QName ns1_CheckConnection_CheckConnectionResponse_QNAME = new QName("http://tempuri.org/", "CheckConnectionResponse");
    private static final QName ns1_CheckConnectionResponse_TYPE_QNAME = new QName("http://tempuri.org/", "CheckConnectionResponse");
    private CombinedSerializer ns1_myCheckConnectionResponse_LiteralSerializer;
    private static final String[] myNamespace_declarations = {"ns0", "http://tempuri.org/"};
    private static final QName[] understoodHeaderNames = new QName[0];
}
