package RentaRia.Net.SMTP.Client;

import RentaRia.Net.NetCore;
import RentaRia.Net.SocketEx;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * SMTP client: connect, EHLO, AUTH LOGIN, sender, recipients, message data and QUIT. A reply
 * other than the expected one throws an Exception carrying the server's reply text.
 */
public class SMTP_Client {

	private SocketEx m_pSocket   = null;
	private boolean  m_EhloDone  = false;

	/**
	 * Default constructor.
	 */
	public SMTP_Client() {
	}

	/**
	 * Connects to the specified SMTP server and reads its greeting.
	 * @param host Host name or IP address of the server.
	 * @param port Server port.
	 * @throws Exception
	 */
	public void Connect(String host,int port) throws Exception {
		m_pSocket  = new SocketEx(new Socket(host,port));
		m_EhloDone = false;

		ReadReply("220");
	}

	/**
	 * Logs in with AUTH LOGIN. EHLO is sent first if it has not been sent yet.
	 * @param userName User name.
	 * @param password Password.
	 * @throws Exception
	 */
	public void Authenticate(String userName,String password) throws Exception {
		if(!m_EhloDone){
			DoEHLO(InetAddress.getLocalHost().getHostName());
		}

		m_pSocket.SendLine("AUTH LOGIN");
		ReadReply("334");
		m_pSocket.SendLine(java.util.Base64.getEncoder().encodeToString(userName.getBytes("utf-8")));
		ReadReply("334");
		m_pSocket.SendLine(java.util.Base64.getEncoder().encodeToString(password.getBytes("utf-8")));
		ReadReply("235");
	}

	/**
	 * Sends EHLO, or HELO if the server refuses EHLO. Does nothing if already done in this session.
	 * @param localHostName Name of this host.
	 * @throws Exception
	 */
	public void DoEHLO(String localHostName) throws Exception {
		if(m_EhloDone){
			return;
		}

		m_pSocket.SendLine("EHLO " + localHostName);
		if(!ReadReply().startsWith("250")){
			m_pSocket.SendLine("HELO " + localHostName);
			ReadReply("250");
		}
		m_EhloDone = true;
	}

	/**
	 * Sets the sender (MAIL FROM).
	 * @param sender Sender address.
	 * @throws Exception
	 */
	public void SetSender(String sender) throws Exception {
		m_pSocket.SendLine("MAIL FROM:<" + sender.trim() + ">");
		ReadReply("250");
	}

	/**
	 * Adds a recipient (RCPT TO).
	 * @param recipient Recipient address.
	 * @throws Exception
	 */
	public void AddRecipient(String recipient) throws Exception {
		m_pSocket.SendLine("RCPT TO:<" + recipient.trim() + ">");
		ReadReply("250","251");
	}

	/**
	 * Sends the message to the sender and recipients set before.
	 * @param message Message with CRLF line ends, e.g. from MimeConstructor.ConstructBinaryMime.
	 * @throws Exception
	 */
	public void SendData(byte[] message) throws Exception {
		m_pSocket.SendLine("DATA");
		ReadReply("354");

		// Leading periods are doubled and every line ends in CRLF.
		ByteArrayInputStream data = NetCore.DoPeriodHandling(new ByteArrayInputStream(message),true,false);
		m_pSocket.Send(data.readAllBytes());
		m_pSocket.SendLine(".");
		ReadReply("250");
	}

	/**
	 * Sends QUIT and closes the connection. Does nothing if not connected.
	 * @throws Exception
	 */
	public void Disconnect() throws Exception {
		if(m_pSocket == null){
			return;
		}

		try{
			m_pSocket.SendLine("QUIT");
			ReadReply("221");
		}
		finally{
			m_pSocket.Close();
			m_pSocket = null;
		}
	}

	/**
	 * Reads a reply, all lines of a multi-line one, and throws with its text unless it starts with
	 * one of the specified codes.
	 */
	private String ReadReply(String... okCodes) throws Exception {
		String reply = ReadReply();
		for(String code : okCodes){
			if(reply.startsWith(code)){
				return reply;
			}
		}

		throw new Exception(reply);
	}

	/**
	 * Reads a reply; lines of a multi-line reply ("250-...") are joined with CRLF.
	 */
	private String ReadReply() throws Exception {
		String line  = m_pSocket.ReadLine();
		String reply = line;
		while(line.length() > 3 && line.charAt(3) == '-'){
			line   = m_pSocket.ReadLine();
			reply += "\r\n" + line;
		}

		return reply;
	}
}
