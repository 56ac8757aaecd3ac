/*
 * Creates the client service for connection checks and supplies its one port. The constructor
 * registers the service name, the single port name and the type registry from
 * WConnectionCheck_Web_SerializerRegistry with BasicService. Each getPort overload returns a stub
 * from getWConnectionCheck_WebSoap when the request matches that port, and defers to the base
 * class otherwise.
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

public class WConnectionCheck_Web_Impl extends BasicService implements WConnectionCheck_Web {
    private static final QName serviceName = new QName("http://tempuri.org/", "WConnectionCheck_Web");
    private static final QName ns1_WConnectionCheck_WebSoap_QNAME = new QName("http://tempuri.org/", "WConnectionCheck_WebSoap");
    private static final Class WConnectionCheck_WebSoap_PortClass = WConnectionCheck_WebSoap.class;

    public WConnectionCheck_Web_Impl() {
        super(serviceName, new QName[]{ns1_WConnectionCheck_WebSoap_QNAME}, new WConnectionCheck_Web_SerializerRegistry().getRegistry());
    }

    /**
     * Both the port name and the interface must match. Any exception thrown while the stub is
     * built, including a NullPointerException from a null port name, is reported as a
     * ServiceException.
     */
    public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
        try {
            if (portName.equals(ns1_WConnectionCheck_WebSoap_QNAME) && serviceDefInterface.equals(WConnectionCheck_WebSoap_PortClass)) {
                return getWConnectionCheck_WebSoap();
            }
        }
        catch (Exception exception) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(exception));
        }
        return super.getPort(portName, serviceDefInterface);
    }

    /**
     * Matches on the interface alone, so it returns the same kind of stub as the two-argument
     * form.
     */
    public Remote getPort(Class serviceDefInterface) throws ServiceException {
        try {
            if (serviceDefInterface.equals(WConnectionCheck_WebSoap_PortClass)) {
                return getWConnectionCheck_WebSoap();
            }
        }
        catch (Exception exception) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(exception));
        }
        return super.getPort(serviceDefInterface);
    }

    /**
     * Builds a fresh stub on every call, each with its own handler chain built from the registry
     * for this port and no roles. It initializes the stub with internalTypeRegistry so its
     * serializers are ready, and any failure comes out as a JAXRPCException.
     */
    public WConnectionCheck_WebSoap getWConnectionCheck_WebSoap() {
        String[] roles = new String[0];
        HandlerChainImpl handlerChainImpl = new HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_WConnectionCheck_WebSoap_QNAME));
        handlerChainImpl.setRoles(roles);
        WConnectionCheck_WebSoap_Stub wConnectionCheck_WebSoap_Stub = new WConnectionCheck_WebSoap_Stub(handlerChainImpl);
        try {
            wConnectionCheck_WebSoap_Stub._initialize(internalTypeRegistry);
            return wConnectionCheck_WebSoap_Stub;
        }
        catch (JAXRPCException jaxrpcException) {
            throw jaxrpcException;
        }
        catch (Exception exception) {
            throw new JAXRPCException(exception.getMessage(), exception);
        }
    }
}
