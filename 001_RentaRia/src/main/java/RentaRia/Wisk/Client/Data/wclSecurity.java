/*
 * Forwards login, logoff, password and permission requests to the remote security engine through
 * _InvokerWeb. The constructor decrypts the client key held in the shared wclSettings with
 * _WCrypto and reads the result as XML into a DataSet. It keeps the CustomerID from the first
 * Settings row. Every remote call first runs Serialize, which packs the session ID from settings,
 * that customer ID and the local host name into the byte array sent with the request. IsAllowed
 * works locally and only tests bit flags.
 */
package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

public class wclSecurity {

    private wclSettings m_wSettings = null;
    private String      m_CustomerID = "";
    private String      m_GatewayIP = "";
    
    public wclSecurity(wclSettings settings){
        m_wSettings = settings;

        // Decrypt key file
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        {
            byte[] key = new byte[]{0,0,0,0,0,0,0,0};   //Key
		    byte[] IV  = new byte[]{0,0,0,0,0,0,0,0};   //IV (initialization vector)
            // Decrypts the key bytes taken from settings into out, which then holds the XML read
            // below.
            _WCrypto.DecryptData(new ByteArrayInputStream(settings.getWiskClientKey()),out,key,IV);
        }

        // Read wisk client key file.
        DataSet ds = new DataSet();
        ds.ReadXml(new ByteArrayInputStream(out.toByteArray()));
	
	    // Get required settings
        DataRow dr = ((DataRow)ds.getTables().get("Settings").getRows().get(0));
        m_CustomerID = dr.get("CustomerID").toString();
    }


    /// <summary>
    /// Logs in to workstation.
    /// </summary>
    /// <param name="userName">User name.</param>
    /// <param name="password">User password.</param>
    public DataSet LogIn(String userName,String password)
    {	
	    byte[] objectFileds = this.Serialize();

	    _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
	    DataSet ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclSecurity","LogIn",
	           new Object[] {userName,password},objectFileds);
        return ds;
    }


    /// <summary>
    /// Logs off workstation.
    /// </summary>
    public void LogOff()
    {	
	    byte[] objectFileds = this.Serialize();

	    _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
        invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclSecurity","LogOffI",
	           new Object[] {},objectFileds);
    }


    /// <summary>
    /// Checks user password.
    /// </summary>
    /// <param name="password">User password.</param>
    public boolean CheckPassword(String password)
    {        
	    byte[] objectFileds = this.Serialize();

	    _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
	    DataSet ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclSecurity","CheckPasswordI",
	           new Object[] {password},objectFileds);
        
        // Returns true only when the reply has a Detail table whose first row's PASSW_OK value,
        // lower-cased, equals "true". For example "True" and "TRUE" pass, while "1" or a reply
        // without Detail gives false.
        if(ds.getTables().Contains("Detail") && ds.getTables().get("Detail").getRows().get(0).get("PASSW_OK").toString().toLowerCase().equals("true")){
            return true;
        }
        else{
            return false;
        }
    }


    /// <summary>
    /// Changes user password.
    /// </summary>
    /// <param name="new_password">New password.</param>
    /// <param name="old_password">Old password.</param>
    public boolean ChangePassword(String new_password,String old_password)
    {
	    byte[] objectFileds = this.Serialize();

	    _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
	    DataSet ds = invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclSecurity","ChangePasswordI",
	           new Object[] {new_password,old_password},objectFileds);

	    // Success is judged only by the absence of an Error table in the reply, so any other
	    // content counts as a changed password.
	    if(ds.getTables().Contains("Error")){
            return false;
        }
        else{
            return true;
        }
    }


    /// <summary>
    /// Gets logged user permissions.
    /// </summary>
    public DataSet GetPermissions()
    {	
	    byte[] objectFileds = this.Serialize();

	    _InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
	    return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclSecurity","GetPermissions",
	           new Object[] {},objectFileds);
    }
    
    
    /// <summary>
    /// Gets if requested permission is allowed.
    /// </summary>
    /// <param name="objPerms">Permissions value.</param>
    /// <param name="permissionType">Permission type bit flag.</param>
    public boolean IsAllowed(Object objPerms,int permissionType)
    {
	    // Parses the permissions value's text as an int and masks it with the flag. A value of 6
	    // with flag 4 gives 6 & 4 = 4, so true, while flag 1 gives 0, so false. A multi-bit flag
	    // passes if any one of its bits is set.
	    int lValue = new Integer(objPerms.toString());
	    if((lValue & permissionType) != 0){
            return true;
        }
        else{
            return false;
        }
    }


    /// <summary>
    /// Gets if regular customer.
    /// </summary>
    public boolean IsRegularCustomer()
    {
	    // Repeats the constructor's decryption and XML read on each call instead of using the
	    // stored customer ID, so the answer follows the key currently held in settings.
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
        {
            byte[] key = new byte[]{0,0,0,0,0,0,0,0};   //Key
		    byte[] IV  = new byte[]{0,0,0,0,0,0,0,0};   //IV (initialization vector)
            _WCrypto.DecryptData(new ByteArrayInputStream(m_wSettings.getWiskClientKey()),out,key,IV);
        }

        // Read wisk client key file.
        DataSet ds = new DataSet();
        ds.ReadXml(new ByteArrayInputStream(out.toByteArray()));
	
	    // Get required settings
	    DataRow dr = ((DataRow)ds.getTables().get("Settings").getRows().get(0));
    	
	    // A customer counts as regular when CustomerID has at least one character; an empty value
	    // gives false.
	    if(dr.get("CustomerID").toString().length() > 0){
            return true;
        }
        else{
            return false;
        }
    }


    /// <summary>
    /// Serializes object to byte array.
    /// </summary>
    public byte[] Serialize()
    {
        String compName = "";
        try{
            // A failed host name lookup is swallowed and leaves ComputerName as an empty string,
            // so the request still goes out.
            compName = InetAddress.getLocalHost().getHostName();
        }
        catch(Exception x){
        }

        _WFieldSerializer ser = new _WFieldSerializer();
        ser.AddField("SessionID",m_wSettings.getSessionID());
        ser.AddField("CustomerID",m_CustomerID);
        ser.AddField("ComputerName",compName);

        return ser.Serialize();
    }
}
