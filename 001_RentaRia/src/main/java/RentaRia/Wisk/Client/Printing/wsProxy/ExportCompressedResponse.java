/*
 * Holds the byte array returned by the compressed export call, so the literal serializer can fill
 * it while reading a response and read it back when writing one.
 */
package RentaRia.Wisk.Client.Printing.wsProxy;

public class ExportCompressedResponse
{
    protected byte[] exportCompressedResult;

    public ExportCompressedResponse()
    {
    }

    public ExportCompressedResponse(byte[] exportCompressedResult)
    {
        this.exportCompressedResult = exportCompressedResult;
    }

    public byte[] getExportCompressedResult()
    {
        return exportCompressedResult;
    }

    public void setExportCompressedResult(byte[] exportCompressedResult)
    {
        this.exportCompressedResult = exportCompressedResult;
    }
}
