// Stand-in for the missing Wisk server: one remote call (B_Invoke) as the engines see it: its params and
// objFields, the caller's session, the SQL helpers that run on the store and record each statement for the
// reply's Debug table, and the reply being built.
package stubs;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/// <summary>
/// One remote call: arguments, session, store access and reply.
/// </summary>
public class WiskCall
{
	/// <summary>
	/// A failure reported to the client as an Error table (WErrorNR: 1 access, 2 locked, 3 session, 6 message box).
	/// </summary>
	public static class WiskError extends Exception
	{
		private int m_ErrorNR = 6;

		public WiskError(int errorNR,String message)
		{
			super(message);
			m_ErrorNR = errorNR;
		}

		public int getErrorNR()
		{
			return m_ErrorNR;
		}
	}

	private Connection          m_pConn      = null;
	private String              m_MethodName = "";
	private Object[]            m_pParams    = null;
	private Map<String,String>  m_pFields    = new HashMap<String,String>();
	private XmlDataSet          m_pReply     = new XmlDataSet();
	private StringBuilder       m_pSql       = new StringBuilder();
	private StringBuilder       m_pSqlArgs   = new StringBuilder();
	private int                 m_UserID     = 0;
	private String              m_CustID     = "";

	public WiskCall(Connection conn,String methodName,Object[] parameters,Map<String,String> fields) throws Exception
	{
		m_pConn      = conn;
		m_MethodName = methodName;
		m_pParams    = parameters;
		for(Map.Entry<String,String> e : fields.entrySet()){
			m_pFields.put(e.getKey().toLowerCase(),e.getValue());
		}

		// The session is looked up once; an unknown or empty SessionID leaves the call anonymous.
		try(PreparedStatement st = m_pConn.prepareStatement("SELECT USERID, CUSTID FROM SESSIONS WHERE SESSIONID = ?")){
			st.setString(1,getSessionID());
			try(ResultSet rs = st.executeQuery()){
				if(rs.next()){
					m_UserID = rs.getInt(1);
					m_CustID = rs.getString(2);
				}
			}
		}
	}

	//--- Arguments ----------------------------------------------------------------------------------

	public Object P(int index)
	{
		return index < m_pParams.length ? m_pParams[index] : null;
	}

	/// <summary>
	/// Gets a param as text ("" for null).
	/// </summary>
	public String S(int index)
	{
		return P(index) == null ? "" : P(index).toString();
	}

	public Date D(int index)
	{
		return (Date)P(index);
	}

	/// <summary>
	/// Gets a decimal param (0 for null).
	/// </summary>
	public BigDecimal N(int index)
	{
		return P(index) == null ? BigDecimal.ZERO : new BigDecimal(P(index).toString());
	}

	public boolean B(int index)
	{
		return Boolean.parseBoolean(S(index));
	}

	/// <summary>
	/// Gets an int param or id text (0 for null or "").
	/// </summary>
	public int I(int index)
	{
		return Int(S(index));
	}

	/// <summary>
	/// Gets an objFields value ("" if absent).
	/// </summary>
	public String Field(String name)
	{
		String value = m_pFields.get(name.toLowerCase());
		return value == null ? "" : value;
	}

	/// <summary>
	/// Gets an objFields id as int (0 if absent or "").
	/// </summary>
	public int IntField(String name)
	{
		return Int(Field(name));
	}

	private static int Int(String text)
	{
		return text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
	}

	/// <summary>
	/// Gets the params from the specified index on, followed by the specified extra values.
	/// </summary>
	public Object[] Params(int from,Object... more)
	{
		Object[] retVal = new Object[Math.max(m_pParams.length - from,0) + more.length];
		for(int i=from;i<m_pParams.length;i++){
			retVal[i - from] = m_pParams[i];
		}
		System.arraycopy(more,0,retVal,retVal.length - more.length,more.length);
		return retVal;
	}

	public String getSessionID()
	{
		return Field("SessionID");
	}

	/// <summary>
	/// Gets the session's user, 0 if anonymous.
	/// </summary>
	public int getUserID()
	{
		return m_UserID;
	}

	/// <summary>
	/// Gets the session's customer, "" if anonymous.
	/// </summary>
	public String getCustID()
	{
		return m_CustID;
	}

	//--- Store --------------------------------------------------------------------------------------

	/// <summary>
	/// Runs a query and returns its result as a table of the specified name (types from the column types).
	/// </summary>
	public XmlDataSet.Table Query(String tableName,String sql,Object... args) throws Exception
	{
		try(PreparedStatement st = Prepare(sql,false,args);ResultSet rs = st.executeQuery()){
			ResultSetMetaData md = rs.getMetaData();
			XmlDataSet.Table t = new XmlDataSet.Table(tableName);
			for(int c=1;c<=md.getColumnCount();c++){
				t.AddColumn(md.getColumnLabel(c),JavaType(md.getColumnType(c)));
			}
			while(rs.next()){
				Object[] row = new Object[t.getColumns().size()];
				for(int c=0;c<row.length;c++){
					row[c] = Value(rs,c + 1,t.getTypes().get(c));
				}
				t.AddRow(row);
			}
			return t;
		}
	}

	/// <summary>
	/// Runs a query and adds its result to the reply.
	/// </summary>
	public XmlDataSet.Table Reply(String tableName,String sql,Object... args) throws Exception
	{
		return m_pReply.Add(Query(tableName,sql,args));
	}

	/// <summary>
	/// Gets the first value of a query, null if no row.
	/// </summary>
	public Object Scalar(String sql,Object... args) throws Exception
	{
		XmlDataSet.Table t = Query("Scalar",sql,args);
		return t.getCount() == 0 ? null : t.getRows().get(0)[0];
	}

	public int Exec(String sql,Object... args) throws Exception
	{
		try(PreparedStatement st = Prepare(sql,false,args)){
			return st.executeUpdate();
		}
	}

	/// <summary>
	/// Runs an INSERT and returns the generated key, 0 if no row was inserted.
	/// </summary>
	public int Insert(String sql,Object... args) throws Exception
	{
		try(PreparedStatement st = Prepare(sql,true,args)){
			st.executeUpdate();
			try(ResultSet rs = st.getGeneratedKeys()){
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	//--- Session, permissions, locks ------------------------------------------------------------------

	public void RequireSession() throws WiskError
	{
		if(m_UserID == 0){
			throw new WiskError(3,"The session has expired or you are not logged in. Please log in again.");
		}
	}

	/// <summary>
	/// Throws an access error unless the session user has the bit in the specified permission column.
	/// </summary>
	public void Require(String permission,int bit) throws Exception
	{
		RequireSession();
		Object value = Scalar("SELECT " + permission + " FROM PERMISSIONS WHERE USERID = ?",m_UserID);
		if(value == null || ((Integer)value & bit) == 0){
			throw new WiskError(1,"Access denied (" + permission + ").");
		}
	}

	/// <summary>
	/// Locks an object to this session and returns the new LOCKID; a lock of another session is an error.
	/// </summary>
	public String Lock(String kind,String objID) throws Exception
	{
		Object owner = Scalar("SELECT u.USER_NAME FROM LOCKS l JOIN SESSIONS s ON s.SESSIONID = l.SESSIONID JOIN USERS u ON u.USERID = s.USERID WHERE l.KIND = ? AND l.OBJID = ? AND l.SESSIONID <> ?",kind,objID,getSessionID());
		if(owner != null){
			throw new WiskError(2,"The document is locked by user " + owner + ".");
		}
		Exec("DELETE FROM LOCKS WHERE KIND = ? AND OBJID = ?",kind,objID);
		String lockID = UUID.randomUUID().toString();
		Exec("INSERT INTO LOCKS(LOCKID, SESSIONID, KIND, OBJID) VALUES(?, ?, ?, ?)",lockID,getSessionID(),kind,objID);

		return lockID;
	}

	/// <summary>
	/// Throws unless this session holds the specified lock on the object.
	/// </summary>
	public void CheckLock(String kind,String objID,String lockID) throws Exception
	{
		if(((Integer)Scalar("SELECT COUNT(*) FROM LOCKS WHERE LOCKID = ? AND KIND = ? AND OBJID = ? AND SESSIONID = ?",lockID,kind,objID,getSessionID())) == 0){
			throw new WiskError(2,"The document is not open for editing (no lock).");
		}
	}

	public void Unlock(String lockID) throws Exception
	{
		Exec("DELETE FROM LOCKS WHERE LOCKID = ? AND SESSIONID = ?",lockID,getSessionID());
	}

	/// <summary>
	/// Adds the Sys table (LOCKID, InfoText) to the reply.
	/// </summary>
	public void Sys(String lockID)
	{
		XmlDataSet.Table t = m_pReply.Add(new XmlDataSet.Table("Sys"));
		t.AddColumn("LOCKID",String.class);
		t.AddColumn("InfoText",String.class);
		t.AddRow(lockID,"");
	}

	/// <summary>
	/// Replaces the reply by an Error table (WErrorNR, Message, StackTrace).
	/// </summary>
	public void SetError(int errorNR,String message,String stackTrace)
	{
		m_pReply = new XmlDataSet();
		XmlDataSet.Table t = m_pReply.Add(new XmlDataSet.Table("Error"));
		t.AddColumn("WErrorNR",Integer.class);
		t.AddColumn("Message",String.class);
		t.AddColumn("StackTrace",String.class);
		t.AddRow(errorNR,message,stackTrace);
	}

	/// <summary>
	/// Ends the reply with the Debug table: row 0 the SQL run, row 1 the same with its parameter values.
	/// </summary>
	public byte[] ToXml()
	{
		XmlDataSet.Table t = m_pReply.Add(new XmlDataSet.Table("Debug"));
		t.AddColumn("MethodName",String.class);
		t.AddColumn("CommandText",String.class);
		t.AddRow(m_MethodName,m_pSql.toString());
		t.AddRow(m_MethodName,m_pSqlArgs.toString());

		return m_pReply.ToXml();
	}

	private PreparedStatement Prepare(String sql,boolean keys,Object... args) throws Exception
	{
		m_pSql.append(sql).append(";\r\n");
		m_pSqlArgs.append(sql).append(";  -- ");
		PreparedStatement st = keys ? m_pConn.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS) : m_pConn.prepareStatement(sql);
		for(int i=0;i<args.length;i++){
			Object value = args[i] instanceof Date ? new Timestamp(((Date)args[i]).getTime()) : args[i];
			st.setObject(i + 1,value);
			m_pSqlArgs.append(i == 0 ? "" : ", ").append(value instanceof byte[] ? "[" + ((byte[])value).length + " bytes]" : String.valueOf(value));
		}
		m_pSqlArgs.append("\r\n");

		return st;
	}

	private static Class<?> JavaType(int sqlType)
	{
		switch(sqlType){
			case Types.BOOLEAN: case Types.BIT:
				return Boolean.class;
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
				return Integer.class;
			case Types.NUMERIC: case Types.DECIMAL: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
				return BigDecimal.class;
			case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
				return Date.class;
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
				return byte[].class;
			default:
				return String.class;
		}
	}

	private static Object Value(ResultSet rs,int column,Class<?> type) throws Exception
	{
		Object value = type == Date.class ? rs.getTimestamp(column) : type == byte[].class ? rs.getBytes(column) : rs.getObject(column);
		if(value == null){
			return null;
		}
		else if(type == Integer.class){
			return ((Number)value).intValue();
		}
		else if(type == BigDecimal.class){
			return value instanceof BigDecimal ? value : new BigDecimal(value.toString());
		}
		else if(type == Date.class){
			return new Date(((Date)value).getTime());
		}
		else if(type == String.class){
			return value.toString();
		}
		return value;
	}
}
