package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

import java.util.concurrent.CopyOnWriteArrayList;

/// <summary>
/// Hands server replies with a "Debug" table to the registered listeners.
/// </summary>
public class _Debug
{
	private static CopyOnWriteArrayList<_DebugListener> m_pListeners = new CopyOnWriteArrayList<_DebugListener>();

	/// <summary>
	/// Adds debug listener.
	/// </summary>
	/// <param name="listener">Listener to add.</param>
	public static void addDebugListener(_DebugListener listener)
	{
		m_pListeners.add(listener);
	}

	/// <summary>
	/// Raises NewDebugEntry on all listeners.
	/// </summary>
	/// <param name="ds">Server returned data set.</param>
	static void OnNewDebugEntry(DataSet ds)
	{
		for(_DebugListener listener : m_pListeners){
			listener.NewDebugEntry(ds);
		}
	}
}
