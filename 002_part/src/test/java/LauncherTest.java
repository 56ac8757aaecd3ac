import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.UpdateSite;

/// <summary>
/// Launcher jobs against the update site stand-in: the proxy file leads MainX to the site, Update replaces an
/// outdated client jar.
/// </summary>
public class LauncherTest
{
	private static final String JAR_NAME = "RentaRia.Wisk.Client.jar";

	@TempDir
	static File m_pServedDir;
	private static UpdateSite m_pSite = null;
	private static byte[] m_pServedJar = "served client jar".getBytes();

	@BeforeAll
	static void StartSite() throws Exception
	{
		Files.write(new File(m_pServedDir, JAR_NAME).toPath(), m_pServedJar);
		m_pSite = UpdateSite.Start(0, m_pServedDir);
	}

	@AfterAll
	static void StopSite()
	{
		m_pSite.Stop();
	}

	/// <summary>
	/// MainX run in a folder holding the launcher classes, wclProxy.ini and the served jar: headless, so any dialog
	/// (site unreachable, update offered, error) ends it with an exception; exit 0 means the md5 came through the proxy.
	/// </summary>
	@Test
	public void ProxyFileLeadsToUpdateSite(@TempDir File dir) throws Exception
	{
		File classes = new File(MainX.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		for(File f : classes.listFiles((d,n) -> n.endsWith(".class"))){
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		}
		Files.write(new File(dir, JAR_NAME).toPath(), m_pServedJar);
		Files.writeString(new File(dir, "wclProxy.ini").toPath(), "ProxyServer=127.0.0.1\r\nProxyPort=" + m_pSite.getPort() + "\r\n");

		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp", dir.getPath(), "MainX");
		pb.environment().remove("DESKTOP_SESSION");
		pb.environment().remove("XDG_CURRENT_DESKTOP");
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt"));
		Process p = pb.start();

		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), Files.readString(new File(dir, "out.txt").toPath()));
	}

	/// <summary>
	/// wfrm_Update's Update button downloads the served jar over the launcher's proxy properties and replaces the
	/// outdated local one, whose MD5 then matches the site's md5.txt.
	/// </summary>
	@Test
	public void UpdateReplacesOutdatedJar(@TempDir File dir) throws Exception
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(m_pSite.getPort()));
		File local = new File(dir, JAR_NAME);
		Files.writeString(local.toPath(), "outdated");

		wfrm_Update frm = new wfrm_Update(dir.getPath());
		SwingUtilities.invokeAndWait(() -> GetButton(frm, "Update").doClick());
		for(int i=0;i<300 && !GetButton(frm, "Run").isVisible();i++){
			Thread.sleep(100);
		}
		frm.dispose();

		assertTrue(GetButton(frm, "Run").isVisible());
		assertArrayEquals(m_pServedJar, Files.readAllBytes(local.toPath()));
		try(InputStream strm = new URL("http://client-updates.example/start/" + JAR_NAME + ".md5.txt").openStream()){
			assertArrayEquals(strm.readAllBytes(), MessageDigest.getInstance("MD5").digest(Files.readAllBytes(local.toPath())));
		}
	}

	private static JButton GetButton(wfrm_Update frm, String text)
	{
		for(Component c : frm.getContentPane().getComponents()){
			if(c instanceof JButton && text.equals(((JButton)c).getText())){
				return (JButton)c;
			}
		}
		return null;
	}
}
