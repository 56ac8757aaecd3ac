package RentaRia.Net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Extracts line data from stream. Line ends with CRLF.
 */
public class StreamLineReader {

	private InputStream m_pStream = null;
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="strmSource">Stream from where to extract data lines.</param>
	public StreamLineReader(InputStream strmSource){
		m_pStream = strmSource;
	}

	/// <summary>
	/// Reads line from the stream. Returns line without CRLF, or null at end of stream.
	/// </summary>
	public byte[] ReadLine() throws Exception {		
		// Reads one byte at a time so the stream is left just after the CRLF. A lone CR or LF
		// stays in the line.
		ByteArrayOutputStream strmLineBuf = new ByteArrayOutputStream();
		
		byte prevByte = 0;
		int currByteInt = m_pStream.read();
		while(currByteInt > -1){ 
			strmLineBuf.write((byte)currByteInt);

			// Line readed.
			if(prevByte == '\r' && (byte)currByteInt == '\n'){
				byte[] destination = new byte[strmLineBuf.size() - 2];
				System.arraycopy(strmLineBuf.toByteArray(), 0, destination, 0, destination.length);
				return destination;
			}

			prevByte = (byte)currByteInt;

			currByteInt = m_pStream.read();
		}

		// A final line without CRLF is returned as is; null only when no bytes remain.
		if(strmLineBuf.size() > 0){
			return strmLineBuf.toByteArray();
		}
		else{
			return null;
		}
	}

}
