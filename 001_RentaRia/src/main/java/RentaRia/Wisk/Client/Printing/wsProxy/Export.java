package RentaRia.Wisk.Client.Printing.wsProxy;

/**
 * Request wrapper of the Export operation: the output type, the report data and the report name.
 * The report data is held by reference, without copying.
 */
public class Export
{
    protected int type;
    protected byte[] reportData;
    protected String reportName;

    public Export()
    {
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public byte[] getReportData()
    {
        return reportData;
    }

    public void setReportData(byte[] reportData)
    {
        this.reportData = reportData;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }
}
