/*
 * Service object for the single PrintExportSoap port. The constructor passes the service name, the
 * port name and the type registry built by PrintExport_SerializerRegistry to BasicService.
 * getPrintExportSoap builds a handler chain for the port, creates a new stub and initializes it
 * with the internal type registry, and both getPort overloads return that stub when asked for
 * PrintExportSoap, otherwise deferring to the base class.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

/**
 * This class is used for Web Service client.
 */
public class PrintExport_Impl extends BasicService implements PrintExport
{
	private static final QName serviceName = new QName("http://tempuri.org/", "PrintExport");
	
	private static final QName ns1_PrintExportSoap_QNAME = new QName("http://tempuri.org/", "PrintExportSoap");
	private static final Class printExportSoap_PortClass = PrintExportSoap.class;
	
	
	public PrintExport_Impl() {
		super(serviceName,new QName[] {ns1_PrintExportSoap_QNAME},new PrintExport_SerializerRegistry().getRegistry());
	}
	
	/**
	 * Returns this port's stub only when both the port name and the interface match. Exceptions
	 * while building the stub are wrapped in a ServiceException.
	 */
	public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
		try {
			if(portName.equals(ns1_PrintExportSoap_QNAME) && serviceDefInterface.equals(printExportSoap_PortClass)) {
				return getPrintExportSoap();
			}
		} catch (Exception e) {
			throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
		}
		return super.getPort(portName, serviceDefInterface);
	}
	
	public Remote getPort(Class serviceDefInterface) throws ServiceException {
		try {
			if(serviceDefInterface.equals(printExportSoap_PortClass)) {
				return getPrintExportSoap();
			}
		} catch (Exception e) {
			throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
		}
		return super.getPort(serviceDefInterface);
	}
	
	public PrintExportSoap getPrintExportSoap() {
		// An empty roles array means the handler chain acts in no SOAP roles.
		String[] roles = new String[0];
		HandlerChainImpl handlerChain = new HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_PrintExportSoap_QNAME));
		handlerChain.setRoles(roles);
		// Each call builds a new stub and handler chain.
		PrintExportSoap_Stub stub = new PrintExportSoap_Stub(handlerChain);
		try {
			// This must run before the stub is returned, since it fills the serializers that both
			// operations use.
			stub._initialize(internalTypeRegistry);
			return stub;
		} catch (JAXRPCException e) {
			throw e;
		} catch (Exception e) {
			throw new JAXRPCException(e.getMessage(), e);
		}
	}	
}
