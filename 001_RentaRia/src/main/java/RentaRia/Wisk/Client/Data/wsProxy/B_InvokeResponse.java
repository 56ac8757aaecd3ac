/*
 * Holds the raw result bytes of one invoke call as a single array, which its literal serializer
 * fills on read and reads on write.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

public class B_InvokeResponse
{
    protected byte[] b_InvokeResult;
    
	public B_InvokeResponse () {}
    public B_InvokeResponse (byte[] b_InvokeResult) 
    {
        this.b_InvokeResult = b_InvokeResult;
	    
    }
    
	public byte[] getB_InvokeResult()
	{
		return b_InvokeResult;
	}

	public void setB_InvokeResult(byte[] b_InvokeResult)
	{
		this.b_InvokeResult = b_InvokeResult;
	}

}
