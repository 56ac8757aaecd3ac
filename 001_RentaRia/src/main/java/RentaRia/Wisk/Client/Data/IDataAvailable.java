package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Receives the result of an _AsyncJob on the Swing event thread.
/// </summary>
public interface IDataAvailable
{
	/// <summary>
	/// Is called when job data is available. On failure ds holds an "Error" table.
	/// </summary>
	/// <param name="ds">Server returned data set.</param>
	public void OnDataAvailable(DataSet ds);
}
