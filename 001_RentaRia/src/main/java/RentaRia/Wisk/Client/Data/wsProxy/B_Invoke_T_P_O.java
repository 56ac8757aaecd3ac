/*
 * Holds the three byte-array parts of one call, type information, parameters and object fields,
 * behind plain getters and setters. The arrays are stored and returned by reference without
 * copying, so later changes to a passed array show through.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

public class B_Invoke_T_P_O
{
    protected byte[] typeInfo;
    protected byte[] param;
    protected byte[] objFields;
    
	public B_Invoke_T_P_O () {}
    public B_Invoke_T_P_O (byte[] typeInfo, byte[] param, byte[] objFields) 
    {
        this.typeInfo = typeInfo;
        this.param = param;
        this.objFields = objFields;
	    
    }
    
	public byte[] getTypeInfo()
	{
		return typeInfo;
	}

	public void setTypeInfo(byte[] typeInfo)
	{
		this.typeInfo = typeInfo;
	}

	public byte[] getParam()
	{
		return param;
	}

	public void setParam(byte[] param)
	{
		this.param = param;
	}

	public byte[] getObjFields()
	{
		return objFields;
	}

	public void setObjFields(byte[] objFields)
	{
		this.objFields = objFields;
	}

}
