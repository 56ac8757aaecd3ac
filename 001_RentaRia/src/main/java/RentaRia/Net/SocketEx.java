package RentaRia.Net;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketEx {
	
	private Socket m_pSocket = null;
	
	/**
	 * Default constructor.
	 */
	public SocketEx(Socket socket) {
		m_pSocket = socket;
	}
	
	/**
	 * Close the socket and frees all resources used by the socket.
	 */
	public void Close() throws Exception {
		m_pSocket.close();
	}
	
	
	/** 
	 * Reads line from socket. This method blocks and waits untill data available.
	 * @throws Exception
	 */
	public String ReadLine() throws Exception {
		// The limit counts the CRLF: a 1023-byte line plus CRLF reads 1025 bytes and gives
		// LengthExceeded.
		return ReadLine(1024);
	}
	
	
	/** 
	 * Reads line from socket. This method blocks and waits untill data available or number of bytes specified by maxLength is reached.
	 * @param maxLength Maximum allowed data length.
	 * @throws Exception
	 */
	public String ReadLine(long maxLength) throws Exception {
		ByteArrayOutputStream storeStream = new ByteArrayOutputStream();
		// CRLF terminated data.
		int code = ReadData(storeStream,maxLength,"\r\n","");
		// Some data error (vs, exception)
		if(code != SocketResultCode.Ok){
			throw new Exception(String.valueOf(code));
		}
		
		// Decoded with the platform default charset.
		return storeStream.toString();
	}
	
	
	/** 
	 * Sends specified line to socket, appending CRLF if missing. This method blocks and waits untill all data sent.
	 * @throws Exception
	 */
	public void SendLine(String line) throws Exception {
		if(!line.endsWith("\r\n")) {
			line += "\r\n";
		}
		byte[] data = line.getBytes();
		
		m_pSocket.getOutputStream().write(data);
	}

	
	/** 
	 * Reads data from socket and stores to storeStream.
	 * This method blocks and waits untill data available.
	 * @param storeStream Stream wher to store socket data. 
	 * @param maxLength Maximum allowed data length.
	 * @param terminator Data terminator.
	 * @param appendToEnd Data to append after terminator.
	 * @return SocketResultCode value.
	 * @throws Exception 
	 */
	public int ReadData(OutputStream storeStream,long maxLength,String terminator,String appendToEnd) throws Exception {
		if(storeStream == null){
			throw new Exception("Parameter storeStream can't be null !");
		}
		
		int replyCode = SocketResultCode.Ok;
		try{
			FixedQueue stack = new FixedQueue(terminator); 
			long readedCount = 0;
			
			// Read socket data while we have terminator or data length exceeds max allowed size.
			int nextReadWriteLen = terminator.length();
			while(nextReadWriteLen > 0){
				byte[] b = new byte[nextReadWriteLen];
				int countRecieved = Receive(b);
				// Connection broke, break.
				if(countRecieved <= 0){
					// read returns -1 at end of stream.
					return SocketResultCode.SocketClosed;
				}
				readedCount += countRecieved;
				byte[] pushedOutBytes = stack.Push(b,countRecieved);
				nextReadWriteLen = stack.NextPush();
				
				// Store recieved data only if we doesn't exceed limit.
				if(readedCount <= maxLength){
					storeStream.write(pushedOutBytes);
				}
			}
			
			// Data exceeded max allowed data size.
			if(readedCount > maxLength){
				return SocketResultCode.LengthExceeded;
			}
			
			// Append req data after terminator found
			if(replyCode == SocketResultCode.Ok && appendToEnd.length() > 0){
				storeStream.write(appendToEnd.getBytes());
			}
		}
		// Other Exception may happen while Recieving data, Stream may have some unhandled bytes.
		catch(Exception x){
			// storeStream may already hold part of the data.
			replyCode = SocketResultCode.Exception;
		}
		
		return replyCode;
	}
	
	
	/** 
	 * Receives data from socket. Returns received byte count. This method blocks and waits untill data available.
	 * @param buffer Buffer where to store received data.
	 * @return Returns readed byte count.
	 * @throws Exception
	 */
	public int Receive(byte[] buffer) throws Exception {
		// May fill fewer bytes than buffer.length.
		return m_pSocket.getInputStream().read(buffer);
	}
	
	
	/** 
	 * Sends specified data to socket. This method blocks and waits untill all data sent.
	 * @throws Exception
	 */
	public void Send(byte[] data) throws Exception {
		m_pSocket.getOutputStream().write(data);
	}
	
	
	/** 
	 * Sends specified data to socket. This method blocks and waits untill all data sent.
	 * @throws Exception
	 */
	public void Send(byte[] data,int count) throws Exception {
		m_pSocket.getOutputStream().write(data,0,count);
	}
}
