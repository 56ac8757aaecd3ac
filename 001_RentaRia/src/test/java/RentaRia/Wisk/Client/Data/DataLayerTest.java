/*
 * Starts the server from stubs.WiskServer once for the class, writes its key into a temporary
 * folder and logs in as Administrator, so both tests share one session through m_pSettings. The
 * first test sends one of each parameter type (Date, null Date, BigDecimal, byte[], boolean and
 * int) through a client call whose returned row echoes the value back. The second test checks that
 * asynchronous calls deliver their callback on the event thread. It does so once with the running
 * server and once with a server that has been stopped, where the transport failure must come back
 * as an Error data set rather than as an exception.
 */
package RentaRia.Wisk.Client.Data;

import static org.junit.jupiter.api.Assertions.*;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.AdminSettings;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.Settings;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.WriteKey;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.WiskServer;

/**
 * The server call, its encodings and the async job, against the server stand-in.
 */
public class DataLayerTest
{
	private static WiskServer  m_pServer   = null;
	private static wclSettings m_pSettings = null;

	@BeforeAll
	static void Start(@TempDir Path dir) throws Exception
	{
		m_pServer = WiskServer.Start(0);
		m_pSettings = AdminSettings(dir.toFile(),WriteKey(m_pServer,dir.toFile()));
	}

	@AfterAll
	static void Stop()
	{
		m_pServer.Stop();
	}

	@Test
	void InvokeRoundTripsEveryParameterType() throws Exception
	{
		// Rounded down to whole seconds, for example 1712345678901 ms becomes 1712345678000, so
		// the equality check does not depend on milliseconds surviving the round trip.
		Date date = new Date(System.currentTimeMillis() / 1000 * 1000);

		// Date and null Date: the list header echoes the period.
		DataRow header = new wcl_o(m_pSettings).Orders(date,null).getTables().get("Header").getRows().get(0);
		assertEquals(date,header.get("ALGUS"));
		assertNull(header.get("LOPP"));

		// BigDecimal.
		DataSet dsOrder = new wcl_i_Order(m_pSettings).AddNewDocument("R-1",date,date,"info","street 1","a@b.ee","EUR",new BigDecimal("1.2345"));
		// compareTo ignores scale, so 1.2345 and 1.23450 count as the same value, which equals
		// would not accept.
		assertEquals(0,new BigDecimal("1.2345").compareTo((BigDecimal)dsOrder.getTables().get("Header").getRows().get(0).get("CurrencyRate")));

		// byte[].
		byte[] profile = new byte[]{0,1,2,(byte)255};
		wclUserProfile profiles = new wclUserProfile(m_pSettings);
		assertFalse(wclError.IsErrorInDataSet(profiles.UpdateUserProfile("ViewStyle",profile)));
		assertArrayEquals(profile,(byte[])profiles.GetUserProfile("ViewStyle").getTables().get("Detail").getRows().get(0).get("ObjData"));

		// boolean and int.
		DataRow user = new wcl_s_Admin(m_pSettings).AddNewUser("Test User","","t@b.ee","tuser","secret",false,true,30,"ENG").getTables().get("Header").getRows().get(0);
		assertEquals(Boolean.FALSE,user.get("Enabled"));
		assertEquals(Boolean.TRUE,user.get("MustChangePwd"));
		// The literal 30 is boxed to Integer, so this passes only if the row holds an Integer and
		// not, for example, a Long.
		assertEquals(30,user.get("PwdExpireDays"));
	}

	@Test
	void AsyncJobDeliversOnSwingThread(@TempDir Path dir) throws Exception
	{
		// Capacity 2 is enough because the test takes each result before it starts the next call.
		final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(2);
		IDataAvailable callback = new IDataAvailable(){
			public void OnDataAvailable(DataSet ds)
			{
				results.add(new Object[]{SwingUtilities.isEventDispatchThread(),ds});
			}
		};

		new wcl_o(m_pSettings).ContractTerms_async(callback);
		// poll gives null after 30 seconds; reading result[0] then throws NullPointerException, so
		// a callback that never comes fails the test.
		Object[] result = results.poll(30,TimeUnit.SECONDS);
		assertEquals(Boolean.TRUE,result[0]);
		assertTrue(((DataSet)result[1]).getTables().Contains("Header"));
		assertFalse(wclError.IsErrorInDataSet((DataSet)result[1]));

		// A server that is gone: the thrown transport failure comes back as an Error data set.
		WiskServer stopped = WiskServer.Start(0);
		wclSettings settings = Settings(dir.toFile(),WriteKey(stopped,dir.toFile()));
		stopped.Stop();
		new wcl_o(settings).Orders_async(new Date(),null,callback);
		result = results.poll(30,TimeUnit.SECONDS);
		assertEquals(Boolean.TRUE,result[0]);
		DataRow error = ((DataSet)result[1]).getTables().get("Error").getRows().get(0);
		assertEquals("0",error.get("WErrorNR"));
		assertTrue(error.get("Message").toString().contains("HTTP transport error"));
		// The stack trace must run through _InvokerWeb.Invoke, the place where the transport
		// failure is thrown.
		assertTrue(error.get("StackTrace").toString().contains("_InvokerWeb.Invoke"));
	}
}
