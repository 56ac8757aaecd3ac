package RentaRia.Wisk.Client.Printing.wsProxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Print export service endpoint.
 */
public interface PrintExportSoap extends Remote 
{

    /**
     * Exports report.
     * 
     * @param format
     *          Export type.
     * @param reportData
     *          Report data.
     * @param reportName
     *          Report name.
     * @return returns exported report data. 
     * @throws RemoteException
     */
    public byte[] export(int format, byte[] reportData, String reportName) throws RemoteException;
    
    /**
     * Exports report and returns the result in compressed form.
     * 
     * @param format
     *          Export type.
     * @param reportData
     *          Report data.
     * @param reportName
     *          Report name.
     * @return returns compressed exported report data. 
     * @throws RemoteException
     */
    public byte[] exportCompressed(int format, byte[] reportData, String reportName) throws RemoteException;
}
