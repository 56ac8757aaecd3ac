package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Tells if a server reply holds an error.
/// </summary>
public class wclError
{
	/// <summary>
	/// Gets if data set has "Error" table.
	/// </summary>
	/// <param name="ds">Server returned data set.</param>
	public static boolean IsErrorInDataSet(DataSet ds)
	{
		return ds.getTables().Contains("Error");
	}
}
