package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Receives server replies that carry a "Debug" table.
/// </summary>
public interface _DebugListener
{
	/// <summary>
	/// Is called with the whole reply data set, on the thread that made the call.
	/// </summary>
	/// <param name="ds">Server returned data set.</param>
	public void NewDebugEntry(DataSet ds);
}
