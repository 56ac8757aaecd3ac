/*
 * Remote port whose two calls send byte arrays, or type and method names plus byte arrays, and
 * return the reply bytes.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Invoker_WebSoap extends Remote {
    public byte[] b_Invoke_T_P_O(byte[] typeInfo, byte[] param, byte[] objFields) throws RemoteException;
    public byte[] b_Invoke(java.lang.String typeName, java.lang.String methodName, byte[] param, byte[] objFields) throws RemoteException;
}
