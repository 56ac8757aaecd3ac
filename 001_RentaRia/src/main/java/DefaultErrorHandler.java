import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.UI.wfrm_sys_Error;

/**
 * Installed as the default handler for all threads, so any uncaught throwable opens the error
 * form.
 */
public class DefaultErrorHandler implements Thread.UncaughtExceptionHandler
{
	private wclSettings m_pSettings = null;
	
	
	/// <summary>
    /// Default constructor.
    /// </summary>
	public DefaultErrorHandler(wclSettings settings)
	{
		// The same settings instance main fills in later, so the error form sees its current
		// state.
		m_pSettings = settings;
	}

	
	/// <summary>
	/// This method gets called, when uncaught error occurred.
	/// </summary>
    public void uncaughtException(Thread t,Throwable e)
    {
    	wfrm_sys_Error.Show(m_pSettings,e);
    }
}
