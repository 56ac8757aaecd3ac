/*
 * Holds the byte-array result of one call; the array is kept and handed back by reference, and
 * stays null until set.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

public class B_Invoke_T_P_OResponse
{
    protected byte[] b_Invoke_T_P_OResult;
    
	public B_Invoke_T_P_OResponse () {}
    public B_Invoke_T_P_OResponse (byte[] b_Invoke_T_P_OResult) 
    {
        this.b_Invoke_T_P_OResult = b_Invoke_T_P_OResult;
	    
    }
    
	public byte[] getB_Invoke_T_P_OResult()
	{
		return b_Invoke_T_P_OResult;
	}

	public void setB_Invoke_T_P_OResult(byte[] b_Invoke_T_P_OResult)
	{
		this.b_Invoke_T_P_OResult = b_Invoke_T_P_OResult;
	}

}
