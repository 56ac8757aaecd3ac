/*
 * Holds the byte array returned by the plain export call; the literal serializer creates it empty
 * and fills it through the setter.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

public class ExportResponse
{
    protected byte[] exportResult;

    public ExportResponse()
    {
    }

    public ExportResponse(byte[] exportResult)
    {
        this.exportResult = exportResult;
    }

    public byte[] getExportResult()
    {
        return exportResult;
    }

    public void setExportResult(byte[] exportResult)
    {
        this.exportResult = exportResult;
    }
}
