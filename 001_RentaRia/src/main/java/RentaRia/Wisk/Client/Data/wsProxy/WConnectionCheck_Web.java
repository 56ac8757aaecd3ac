/*
 * Service interface that gives callers the SOAP port for the connection-check service.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WConnectionCheck_Web extends Service {
    public WConnectionCheck_WebSoap getWConnectionCheck_WebSoap() throws ServiceException;
}
