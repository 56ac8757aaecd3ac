package RentaRia.Wisk.Client.Printing.wsProxy;

/**
 * Request wrapper of the ExportCompressed operation: the same members as Export, the report data
 * compressed.
 */
public class ExportCompressed extends Export
{
    public ExportCompressed()
    {
    }
}
