/*
 * Client stub that turns each Invoker_WebSoap call into one SOAP request over JAX-RPC and unwraps
 * the bytes of the reply. Each call packs its arguments into a request wrapper, tags the request
 * with an operation code and sends it. While the reply is parsed, _readFirstBodyElement uses that
 * same code to choose the response serializer and stores the result as the response body, which
 * the call then reads. _initialize must run before any call, because it is the only place the four
 * wrapper serializers are fetched.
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

public class Invoker_WebSoap_Stub
   extends StubBase
   implements Invoker_WebSoap
{
   public Invoker_WebSoap_Stub(HandlerChain handlerChain)
   {
      super(handlerChain);
      // Sets the default target. _send reads this property on every call, so changing it later
      // redirects the calls that follow.
      _setProperty(ENDPOINT_ADDRESS_PROPERTY, "http://services.example/ClientWebServices/Invoker_Web.asmx");
   }

   public byte[] b_Invoke(java.lang.String typeName, java.lang.String methodName, byte[] param, byte[] objFields)
      throws java.rmi.RemoteException
   {
      try
      {
         StreamingSenderState _state = _start(_handlerChain);
         InternalSOAPMessage _request = _state.getRequest();
         // _readFirstBodyElement reads this code back to pick the response parser, so it must
         // match the B_Invoke_OPCODE case there.
         _request.setOperationCode(B_Invoke_OPCODE);
         B_Invoke _myB_Invoke = new B_Invoke();
         _myB_Invoke.setTypeName(typeName);
         _myB_Invoke.setMethodName(methodName);
         _myB_Invoke.setParam(param);
         _myB_Invoke.setObjFields(objFields);
         // The body block pairs the request element name with the B_Invoke wrapper serializer
         // fetched in _initialize.
         SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_B_Invoke_B_Invoke_QNAME);
         _bodyBlock.setValue(_myB_Invoke);
         _bodyBlock.setSerializer(ns1_myB_Invoke_LiteralSerializer);
         _request.setBody(_bodyBlock);
         // Sets the SOAPAction value for this operation on the message context.
         _state.getMessageContext().setProperty("http.soap.action", "http://tempuri.org/B_Invoke");
         _send(((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
         B_InvokeResponse _result = null;
         // This is the reply that _deserialize_B_Invoke stored as the response body. It may still
         // be a SOAPDeserializationState, and in that case the finished instance is taken from it.
         Object _responseObj = _state.getResponse().getBody().getValue();
         if (_responseObj instanceof SOAPDeserializationState)
         {
            _result = (B_InvokeResponse)((SOAPDeserializationState)_responseObj).getInstance();
         } else
         {
            _result = (B_InvokeResponse)_responseObj;
         }

         return _result.getB_InvokeResult();
      } catch (RemoteException e)
      {
         throw e;
      } catch (JAXRPCException e)
      {
         throw new RemoteException(e.getMessage(), e);
      } catch (Exception e)
      {
         if (e instanceof RuntimeException)
         {
            throw (RuntimeException)e;
         } else
         {
            throw new RemoteException(e.getMessage(), e);
         }
      }
   }

   public byte[] b_Invoke_T_P_O(byte[] typeInfo, byte[] param, byte[] objFields)
      throws java.rmi.RemoteException
   {
      try
      {
         StreamingSenderState _state = _start(_handlerChain);
         InternalSOAPMessage _request = _state.getRequest();
         // Opcode 1 makes _readFirstBodyElement parse the reply as B_Invoke_T_P_OResponse.
         _request.setOperationCode(B_Invoke_T_P_O_OPCODE);
         B_Invoke_T_P_O _myB_Invoke_T_P_O = new B_Invoke_T_P_O();
         _myB_Invoke_T_P_O.setTypeInfo(typeInfo);
         _myB_Invoke_T_P_O.setParam(param);
         _myB_Invoke_T_P_O.setObjFields(objFields);
         SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_B_Invoke_T_P_O_B_Invoke_T_P_O_QNAME);
         _bodyBlock.setValue(_myB_Invoke_T_P_O);
         _bodyBlock.setSerializer(ns1_myB_Invoke_T_P_O_LiteralSerializer);
         _request.setBody(_bodyBlock);
         _state.getMessageContext().setProperty("http.soap.action", "http://tempuri.org/B_Invoke_T_P_O");
         _send(((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
         B_Invoke_T_P_OResponse _result = null;
         // Unwrapped the same way as in b_Invoke, here from the body stored by
         // _deserialize_B_Invoke_T_P_O.
         Object _responseObj = _state.getResponse().getBody().getValue();
         if (_responseObj instanceof SOAPDeserializationState)
         {
            _result = (B_Invoke_T_P_OResponse)((SOAPDeserializationState)_responseObj).getInstance();
         } else
         {
            _result = (B_Invoke_T_P_OResponse)_responseObj;
         }

         return _result.getB_Invoke_T_P_OResult();
      } catch (RemoteException e)
      {
         throw e;
      } catch (JAXRPCException e)
      {
         throw new RemoteException(e.getMessage(), e);
      } catch (Exception e)
      {
         if (e instanceof RuntimeException)
         {
            throw (RuntimeException)e;
         } else
         {
            throw new RemoteException(e.getMessage(), e);
         }
      }
   }

   /**
    * Dispatches on the opcode the request carried. For example, b_Invoke_T_P_O set 1, so the
    * B_Invoke_T_P_OResponse serializer reads the body. Any code other than 0 or 1 raises a
    * SenderException carrying that number.
    */
   protected void _readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state)
      throws Exception
   {
      int opcode = state.getRequest().getOperationCode();
      switch (opcode)
      {
         case B_Invoke_OPCODE:
            _deserialize_B_Invoke(bodyReader, deserializationContext, state);
            break;

         case B_Invoke_T_P_O_OPCODE:
            _deserialize_B_Invoke_T_P_O(bodyReader, deserializationContext, state);
            break;

         default:
            throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
      }
   }

   /**
    * Parses the reply element with the serializer fetched in _initialize and stores it as the
    * response body that b_Invoke reads back.
    */
   private void _deserialize_B_Invoke(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state)
      throws Exception
   {
      Object myB_InvokeResponseObj = ns1_myB_InvokeResponse_LiteralSerializer.deserialize(ns1_B_Invoke_B_InvokeResponse_QNAME, bodyReader, deserializationContext);
      SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_B_Invoke_B_InvokeResponse_QNAME);
      bodyBlock.setValue(myB_InvokeResponseObj);
      state.getResponse().setBody(bodyBlock);
   }

   private void _deserialize_B_Invoke_T_P_O(XMLReader bodyReader, SOAPDeserializationContext deserializationContext, StreamingSenderState state)
      throws Exception
   {
      Object myB_Invoke_T_P_OResponseObj = ns1_myB_Invoke_T_P_OResponse_LiteralSerializer.deserialize(ns1_B_Invoke_T_P_O_B_Invoke_T_P_OResponse_QNAME, bodyReader, deserializationContext);
      SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_B_Invoke_T_P_O_B_Invoke_T_P_OResponse_QNAME);
      bodyBlock.setValue(myB_Invoke_T_P_OResponseObj);
      state.getResponse().setBody(bodyBlock);
   }

   protected String _getDefaultEnvelopeEncodingStyle()
   {
      return null;
   }

   public String _getImplicitEnvelopeEncodingStyle()
   {
      return "";
   }

   /**
    * The style is fixed, and the setter below refuses any change.
    */
   public String _getEncodingStyle()
   {
      return "http://schemas.xmlsoap.org/soap/encoding/";
   }

   public void _setEncodingStyle(String encodingStyle)
   {
      throw new UnsupportedOperationException("cannot set encoding style");
   }

   /**
    * An array of prefix and namespace pairs, here binding the single prefix ns0.
    */
   protected String[] _getNamespaceDeclarations()
   {
      return myNamespace_declarations;
   }

   /**
    * Empty, so no SOAP header is declared as understood.
    */
   public QName[] _getUnderstoodHeaders()
   {
      return understoodHeaderNames;
   }

   /**
    * Both hooks only delegate to the base class.
    */
   protected void _preHandlingHook(StreamingSenderState state)
      throws Exception
   {
      super._preHandlingHook(state);
   }

   protected boolean _preRequestSendingHook(StreamingSenderState state)
      throws Exception
   {
      boolean bool = false;
      bool = super._preRequestSendingHook(state);
      return bool;
   }

   /**
    * Base initialization runs first, then each wrapper serializer is looked up by its Java class
    * and schema type name. Until this runs, all four serializer fields are null.
    */
   public void _initialize(InternalTypeMappingRegistry registry)
      throws Exception
   {
      super._initialize(registry);
      ns1_myB_InvokeResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", B_InvokeResponse.class, ns1_B_InvokeResponse_TYPE_QNAME);
      ns1_myB_Invoke_T_P_O_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", B_Invoke_T_P_O.class, ns1_B_Invoke_T_P_O_TYPE_QNAME);
      ns1_myB_Invoke_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", B_Invoke.class, ns1_B_Invoke_TYPE_QNAME);
      ns1_myB_Invoke_T_P_OResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", B_Invoke_T_P_OResponse.class, ns1_B_Invoke_T_P_OResponse_TYPE_QNAME);
   }

   private static final QName _portName = new QName("http://tempuri.org/", "Invoker_WebSoap");
   /**
    * Operation codes shared between the request setup in each call and the dispatch in
    * _readFirstBodyElement.
    */
   private static final int B_Invoke_OPCODE = 0;
   private static final int B_Invoke_T_P_O_OPCODE = 1;
   /**
    * Each operation has an element name used for the body block and a type name with the same
    * local part, used only for the registry lookup.
    */
   private static final QName ns1_B_Invoke_B_Invoke_QNAME = new QName("http://tempuri.org/", "B_Invoke");
   private static final QName ns1_B_Invoke_TYPE_QNAME = new QName("http://tempuri.org/", "B_Invoke");
   private CombinedSerializer ns1_myB_Invoke_LiteralSerializer;
   private static final QName ns1_B_Invoke_B_InvokeResponse_QNAME = new QName("http://tempuri.org/", "B_InvokeResponse");
   private static final QName ns1_B_InvokeResponse_TYPE_QNAME = new QName("http://tempuri.org/", "B_InvokeResponse");
   private CombinedSerializer ns1_myB_InvokeResponse_LiteralSerializer;
   private static final QName ns1_B_Invoke_T_P_O_B_Invoke_T_P_O_QNAME = new QName("http://tempuri.org/", "B_Invoke_T_P_O");
   private static final QName ns1_B_Invoke_T_P_O_TYPE_QNAME = new QName("http://tempuri.org/", "B_Invoke_T_P_O");
   private CombinedSerializer ns1_myB_Invoke_T_P_O_LiteralSerializer;
   private static final QName ns1_B_Invoke_T_P_O_B_Invoke_T_P_OResponse_QNAME = new QName("http://tempuri.org/", "B_Invoke_T_P_OResponse");
   private static final QName ns1_B_Invoke_T_P_OResponse_TYPE_QNAME = new QName("http://tempuri.org/", "B_Invoke_T_P_OResponse");
   private CombinedSerializer ns1_myB_Invoke_T_P_OResponse_LiteralSerializer;
   private static final String[] myNamespace_declarations = {
      "ns0", "http://tempuri.org/"
  };
   private static final QName[] understoodHeaderNames = {
   };
}
