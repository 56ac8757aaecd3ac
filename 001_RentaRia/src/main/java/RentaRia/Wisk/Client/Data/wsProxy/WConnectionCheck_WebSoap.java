/*
 * Remote port with a single operation that returns the server's string reply and reports failures
 * as RemoteException.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WConnectionCheck_WebSoap extends Remote {
    //--- Connection checking ----------------------------------------------------------------------------------------

    public String checkConnection() throws RemoteException;

}
