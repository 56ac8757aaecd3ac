/*
 * Service factory whose declared method returns the PrintExportSoap endpoint that carries the
 * export calls.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface PrintExport extends Service
{
    public PrintExportSoap getPrintExportSoap() throws ServiceException;
}
