// Stand-in for the missing Wisk server (the client's web services host): SOAP 1.1 document/literal over HTTP on
// 127.0.0.1 as the client's generated stubs call it: Invoker_Web.asmx (B_Invoke, dispatched to one engine per
// remote typeName, working on an in-memory H2 store created from stubs/schema.sql and stubs/seed.sql at each
// start), WConnectionCheck_Web.asmx (CheckConnection) and PrintExport.asmx (Export, ExportCompressed; rendered by
// the stand-in ReportRenderer). It also writes .wclkey connection keys for its own address.
//   java -jar stubs/target/stubs-1.2-all.jar [--port 8080] [--key client.wclkey [--anonymous]]
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/// <summary>
/// The server: HTTP and SOAP, the store, the engines and the key writer.
/// </summary>
public class WiskServer
{
	private static final String        NS_SOAP   = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String        NS_TEMPURI = "http://tempuri.org/";
	private static final AtomicInteger m_pStores = new AtomicInteger();

	private HttpServer          m_pServer   = null;
	private ExecutorService     m_pExecutor = null;
	private Connection          m_pConn     = null;
	private Map<String,Engine>  m_pEngines  = new HashMap<String,Engine>();

	private WiskServer()
	{
		m_pEngines.put("wclSecurity",new SecurityEngine());
		m_pEngines.put("wclProfile",new ProfileEngine());
		m_pEngines.put("wcl_Choice",new ChoiceEngine());
		m_pEngines.put("wcl_Common",new CommonEngine());
		m_pEngines.put("wcl_i_Order",new OrderEngine());
		m_pEngines.put("wcl_i_PriceOffer",new PriceOfferEngine());
		m_pEngines.put("wcl_o",new OutEngine());
		m_pEngines.put("wcl_s_Admin",new AdminEngine());
		m_pEngines.put("wcl_s_Main",new CompanyEngine());
		m_pEngines.put("wclAttachmentEngine",new AttachmentEngine());
	}

	/// <summary>
	/// Starts a server on 127.0.0.1 and the specified port (0 = any free port) with a fresh seeded store.
	/// </summary>
	public static WiskServer Start(int port) throws Exception
	{
		WiskServer server = new WiskServer();
		server.m_pConn = DriverManager.getConnection("jdbc:h2:mem:wisk" + m_pStores.incrementAndGet() + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
		for(String script : new String[]{"schema.sql","seed.sql"}){
			RunScript.execute(server.m_pConn,new InputStreamReader(WiskServer.class.getResourceAsStream(script),StandardCharsets.UTF_8));
		}
		server.m_pConn.setAutoCommit(false);

		server.m_pServer = HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		server.m_pServer.createContext("/",server::Handle);
		server.m_pExecutor = Executors.newCachedThreadPool();
		server.m_pServer.setExecutor(server.m_pExecutor);
		server.m_pServer.start();

		return server;
	}

	/// <summary>
	/// Gets the base URL of the services ("http://127.0.0.1:PORT/"), the key's WebServicesUrl.
	/// </summary>
	public String getUrl()
	{
		return "http://127.0.0.1:" + m_pServer.getAddress().getPort() + "/";
	}

	/// <summary>
	/// Writes a .wclkey for this server: DES/CBC/PKCS5 (zero key and IV) of DataSet XML with table Settings
	/// (CustomerID, WebServicesUrl). An anonymous key has an empty CustomerID.
	/// </summary>
	public synchronized void WriteKey(File file,boolean anonymous) throws Exception
	{
		XmlDataSet ds = new XmlDataSet();
		XmlDataSet.Table t = ds.Add(new XmlDataSet.Table("Settings"));
		t.AddColumn("CustomerID",String.class);
		t.AddColumn("WebServicesUrl",String.class);
		WiskCall c = new WiskCall(m_pConn,"WriteKey",new Object[0],new HashMap<String,String>());
		t.AddRow(anonymous ? "" : c.Scalar("SELECT MIN(CUSTID) FROM CUSTOMER"),getUrl());
		m_pConn.commit();

		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(new byte[8],"DES"),new IvParameterSpec(new byte[8]));
		Files.write(file.toPath(),cipher.doFinal(ds.ToXml()));
	}

	public void Stop()
	{
		m_pServer.stop(0);
		m_pExecutor.shutdownNow();
		try{
			m_pConn.close();
		}
		catch(Exception x){
		}
	}

	/// <summary>
	/// Handles one SOAP request: reads the body element and answers the operation it names.
	/// </summary>
	private void Handle(HttpExchange exchange)
	{
		try(exchange){
			try{
				Element body = (Element)XmlDataSet.Root(exchange.getRequestBody()).getElementsByTagNameNS(NS_SOAP,"Body").item(0);
				Element request = XmlDataSet.Children(body).get(0);
				Map<String,String> args = new HashMap<String,String>();
				for(Element n : XmlDataSet.Children(request)){
					args.put(n.getLocalName(),n.getTextContent());
				}

				String operation = request.getLocalName();
				String result;
				if(operation.equals("B_Invoke")){
					result = Base64.getEncoder().encodeToString(Invoke(args.get("typeName"),args.get("methodName"),Bytes(args.get("param")),Bytes(args.get("objFields"))));
				}
				else if(operation.equals("CheckConnection")){
					XmlDataSet ds = new XmlDataSet();
					XmlDataSet.Table t = ds.Add(new XmlDataSet.Table("Detail"));
					t.AddColumn("Version",String.class);
					t.AddColumn("ErrorText",String.class);
					t.AddRow("1.2","");
					result = XmlDataSet.Escape(new String(ds.ToXml(),StandardCharsets.UTF_8));
				}
				else if(operation.equals("ExportCompressed") || operation.equals("Export")){
					boolean compressed = operation.equals("ExportCompressed");
					byte[] data = Bytes(args.get("reportData"));
					byte[] file = ReportRenderer.Render(Integer.parseInt(args.get("type").trim()),XmlDataSet.Parse(compressed ? UnZip(data) : data),args.get("reportName"));
					result = Base64.getEncoder().encodeToString(compressed ? Zip(file) : file);
				}
				else{
					throw new IllegalArgumentException("Unknown operation " + operation + ".");
				}
				Send(exchange,200,"<" + operation + "Response xmlns=\"" + NS_TEMPURI + "\"><" + operation + "Result>" + result + "</" + operation + "Result></" + operation + "Response>");
			}
			catch(Exception x){
				x.printStackTrace();
				Send(exchange,500,"<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + XmlDataSet.Escape(String.valueOf(x)) + "</faultstring></soap:Fault>");
			}
		}
		catch(Exception x){
			x.printStackTrace();
		}
	}

	/// <summary>
	/// Runs one remote method in its own transaction and gives the reply DataSet XML (an Error table on failure).
	/// </summary>
	private synchronized byte[] Invoke(String typeName,String methodName,byte[] param,byte[] objFields) throws Exception
	{
		Object[] parameters = new Object[0];
		XmlDataSet.Table t = param == null ? null : XmlDataSet.Parse(param).get("Params");
		if(t != null && t.getCount() > 0){
			parameters = t.getRows().get(0);
		}
		Map<String,String> fields = new LinkedHashMap<String,String>();
		t = objFields == null ? null : XmlDataSet.Parse(objFields).get("Fields");
		if(t != null && t.getCount() > 0){
			for(int i=0;i<t.getColumns().size();i++){
				fields.put(t.getColumns().get(i),t.getRows().get(0)[i] == null ? "" : t.getRows().get(0)[i].toString());
			}
		}

		WiskCall c = new WiskCall(m_pConn,typeName + "." + methodName,parameters,fields);
		try{
			Engine engine = m_pEngines.get(typeName.substring(typeName.lastIndexOf('.') + 1));
			if(engine == null){
				throw new WiskCall.WiskError(30,"Unknown type " + typeName + ".");
			}
			Method method;
			try{
				method = engine.getClass().getMethod(methodName,WiskCall.class);
			}
			catch(NoSuchMethodException x){
				throw new WiskCall.WiskError(30,"Unknown method " + typeName + "." + methodName + ".");
			}
			try{
				method.invoke(engine,c);
			}
			catch(InvocationTargetException x){
				throw (Exception)x.getCause();
			}
			m_pConn.commit();
		}
		catch(WiskCall.WiskError x){
			m_pConn.rollback();
			c.SetError(x.getErrorNR(),x.getMessage(),null);
		}
		catch(Exception x){
			m_pConn.rollback();
			java.io.StringWriter trace = new java.io.StringWriter();
			x.printStackTrace(new java.io.PrintWriter(trace));
			c.SetError(30,String.valueOf(x.getMessage()),trace.toString());
		}

		return c.ToXml();
	}

	private static void Send(HttpExchange exchange,int status,String bodyContent) throws Exception
	{
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + NS_SOAP + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + bodyContent + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type","text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status,reply.length);
		exchange.getResponseBody().write(reply);
	}

	private static byte[] Bytes(String base64)
	{
		return base64 == null ? null : Base64.getMimeDecoder().decode(base64);
	}

	/// <summary>
	/// GUNZIP, the inverse of the client's _Util.CompressDataSet.
	/// </summary>
	public static byte[] UnZip(byte[] data) throws Exception
	{
		try(GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))){
			return in.readAllBytes();
		}
	}

	private static byte[] Zip(byte[] data) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try(GZIPOutputStream zip = new GZIPOutputStream(out)){
			zip.write(data);
		}
		return out.toByteArray();
	}

	/// <summary>
	/// Starts the server: --port N (default 8080), --key FILE writes a key for it, --anonymous makes that key
	/// anonymous (empty CustomerID).
	/// </summary>
	public static void main(String[] args) throws Exception
	{
		int port = 8080;
		String key = null;
		boolean anonymous = false;
		for(int i=0;i<args.length;i++){
			if(args[i].equals("--port")){
				port = Integer.parseInt(args[++i]);
			}
			else if(args[i].equals("--key")){
				key = args[++i];
			}
			else if(args[i].equals("--anonymous")){
				anonymous = true;
			}
		}
		WiskServer server = Start(port);
		if(key != null){
			server.WriteKey(new File(key),anonymous);
			System.out.println("Key written: " + new File(key).getAbsolutePath());
		}
		System.out.println("Wisk server stand-in listening at " + server.getUrl());
	}
}
