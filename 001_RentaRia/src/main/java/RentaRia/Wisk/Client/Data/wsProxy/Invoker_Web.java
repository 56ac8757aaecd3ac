/*
 * JAX-RPC service that hands out the SOAP port for the remote invoker.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface Invoker_Web extends Service {
    public Invoker_WebSoap getInvoker_WebSoap() throws ServiceException;
}
