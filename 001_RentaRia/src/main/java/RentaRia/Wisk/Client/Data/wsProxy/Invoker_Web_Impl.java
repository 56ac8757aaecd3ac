/*
 * Builds the client-side service object for the Invoker_Web SOAP service and hands out its single
 * port, Invoker_WebSoap. The constructor passes the service name, the one known port name and the
 * literal type registry from Invoker_Web_SerializerRegistry to BasicService. Both getPort
 * overloads send a matching request to getInvoker_WebSoap and leave every other port to the base
 * class.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

public class Invoker_Web_Impl extends BasicService implements Invoker_Web {
    private static final QName serviceName = new QName("http://tempuri.org/", "Invoker_Web");
    private static final QName ns1_Invoker_WebSoap_QNAME = new QName("http://tempuri.org/", "Invoker_WebSoap");
    private static final Class invoker_WebSoap_PortClass = Invoker_WebSoap.class;

    public Invoker_Web_Impl() {
        super(serviceName, new QName[]{ns1_Invoker_WebSoap_QNAME}, new Invoker_Web_SerializerRegistry().getRegistry());
    }

    /**
     * Matches only when both the port name and the interface equal this service's port. A null
     * port name fails inside the try, so it surfaces as a ServiceException, as does any failure
     * while the stub is built.
     */
    public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
        try {
            if (portName.equals(ns1_Invoker_WebSoap_QNAME) && serviceDefInterface.equals(invoker_WebSoap_PortClass)) {
                return getInvoker_WebSoap();
            }
        }
        catch (Exception exception) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(exception));
        }

        return super.getPort(portName, serviceDefInterface);
    }

    public Remote getPort(Class serviceDefInterface) throws ServiceException {
        try {
            if (serviceDefInterface.equals(invoker_WebSoap_PortClass)) {
                return getInvoker_WebSoap();
            }
        }
        catch (Exception exception) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(exception));
        }

        return super.getPort(serviceDefInterface);
    }

    /**
     * Each call builds a new stub with its own handler chain, taken from the registry for this
     * port, and an empty role list. It then initializes the stub from the service's internal type
     * registry. JAXRPCException passes through unchanged, while other failures are wrapped in one.
     */
    public Invoker_WebSoap getInvoker_WebSoap() {
        String[] roles = new String[0];
        HandlerChainImpl handlerChainImpl = new HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_Invoker_WebSoap_QNAME));
        handlerChainImpl.setRoles(roles);
        Invoker_WebSoap_Stub invoker_WebSoap_Stub = new Invoker_WebSoap_Stub(handlerChainImpl);
        try {
            invoker_WebSoap_Stub._initialize(internalTypeRegistry);
            return invoker_WebSoap_Stub;
        }
        catch (JAXRPCException jaxrpcException) {
            throw jaxrpcException;
        }
        catch (Exception exception) {
            throw new JAXRPCException(exception.getMessage(), exception);
        }
    }
}
