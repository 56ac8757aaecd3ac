package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/// <summary>
/// GZIP packing of data sent to and received from the web services.
/// </summary>
public class _Util
{
	/// <summary>
	/// Unpacks GZIP data.
	/// </summary>
	/// <param name="data">Packed data.</param>
	public static byte[] UnZip(byte[] data) throws IOException
	{
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		byte[] unzipped = in.readAllBytes();
		in.close();

		return unzipped;
	}

	/// <summary>
	/// Packs DataSet XML with schema to GZIP. Failures are thrown unchecked.
	/// </summary>
	/// <param name="ds">DataSet to pack.</param>
	public static byte[] CompressDataSet(DataSet ds)
	{
		try{
			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(ms);
			ds.WriteXml(zip,true);
			zip.close();

			return ms.toByteArray();
		}
		catch(Exception x){
			throw new RuntimeException(x.getMessage(),x);
		}
	}
}
