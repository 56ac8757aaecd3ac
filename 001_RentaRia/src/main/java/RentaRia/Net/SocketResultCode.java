package RentaRia.Net;

/**
 * SocketEx method result codes.
 */
public class SocketResultCode {
	
	/** Specifies that operation finished successfully. */
	public static final int Ok = 1;
	
	/** Specifies that operation failed because data exceeds maximum allowd data size. */
	public static final int LengthExceeded = 2;
	
	/** Specifies that operation failed because socket has closed. */
	public static final int SocketClosed = 3;
	
	/** Specifies that some other error happen while operation processing. */
	public static final int Exception = 4;

}
