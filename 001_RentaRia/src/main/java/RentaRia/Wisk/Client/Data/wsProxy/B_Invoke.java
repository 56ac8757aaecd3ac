package RentaRia.Wisk.Client.Data.wsProxy;

/**
 * Request wrapper of a B_Invoke call: the engine type and method names, the encoded parameters
 * and the encoded object fields. The setters store the given references without copying.
 */
public class B_Invoke
{
    protected java.lang.String typeName;
    protected java.lang.String methodName;
    protected byte[] param;
    protected byte[] objFields;
    
	public B_Invoke () {}
    
	public java.lang.String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(java.lang.String typeName)
	{
		this.typeName = typeName;
	}

	public java.lang.String getMethodName()
	{
		return methodName;
	}

	public void setMethodName(java.lang.String methodName)
	{
		this.methodName = methodName;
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
