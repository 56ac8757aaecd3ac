// Stand-in for the update site (client-updates.example/start/) that the launcher (002_part MainX, wfrm_Update)
// checks: serves a folder's RentaRia.Wisk.Client.jar and, as RentaRia.Wisk.Client.jar.md5.txt, the raw 16-byte
// MD5 of that jar computed at request time. It answers absolute-URI (proxy-style) requests too, so the launcher
// reaches it through its own proxy setting (wclProxy.ini: ProxyServer=127.0.0.1, ProxyPort=this port).
package stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/// <summary>
/// Small HTTP server that serves the client jar and its MD5 from a folder.
/// </summary>
public class UpdateSite
{
	private static final String JAR_NAME = "RentaRia.Wisk.Client.jar";

	private HttpServer m_pServer = null;
	private File       m_pDir    = null;

	private UpdateSite(HttpServer server, File dir)
	{
		m_pServer = server;
		m_pDir    = dir;
	}

	/// <summary>
	/// Starts the site on the specified port (0 = any free port), serving files of the specified folder.
	/// </summary>
	public static UpdateSite Start(int port, File dir) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		UpdateSite site = new UpdateSite(server, dir);
		server.createContext("/", site::Handle);
		server.start();

		return site;
	}

	/// <summary>
	/// Gets the port the site listens on.
	/// </summary>
	public int getPort()
	{
		return m_pServer.getAddress().getPort();
	}

	/// <summary>
	/// Stops the site.
	/// </summary>
	public void Stop()
	{
		m_pServer.stop(0);
	}

	/// <summary>
	/// Answers one request; only the last path segment counts, whatever host the request names.
	/// </summary>
	private void Handle(HttpExchange ex) throws IOException
	{
		try{
			String path = ex.getRequestURI().getPath();
			String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
			File jar = new File(m_pDir, JAR_NAME);
			byte[] body = null;
			if(jar.isFile() && name.equals(JAR_NAME)){
				body = Files.readAllBytes(jar.toPath());
			}
			else if(jar.isFile() && name.equals(JAR_NAME + ".md5.txt")){
				body = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(jar.toPath()));
			}

			if(body == null){
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		catch(java.security.NoSuchAlgorithmException x){
			throw new IOException(x);
		}
		finally{
			ex.close();
		}
	}

	/// <summary>
	/// Runs the site: --port N (default 8081) --dir FOLDER (default current folder).
	/// </summary>
	public static void main(String[] args) throws IOException
	{
		int  port = 8081;
		File dir  = new File(".");
		for(int i=0;i<args.length - 1;i++){
			if(args[i].equals("--port")){
				port = Integer.parseInt(args[++i]);
			}
			else if(args[i].equals("--dir")){
				dir = new File(args[++i]);
			}
		}

		UpdateSite site = Start(port, dir);
		System.out.println("Update site stand-in on 127.0.0.1:" + site.getPort() + ", serving " + new File(dir, JAR_NAME).getAbsolutePath());
	}
}
