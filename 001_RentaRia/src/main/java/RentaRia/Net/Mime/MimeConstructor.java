package RentaRia.Net.Mime;

import RentaRia.Net.NetCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds a mail message: headers, a utf-8 text body and base64 attachments, every line ending in
 * CRLF.
 */
public class MimeConstructor {

	private String               m_Sender       = "";
	private String[]             m_pTo          = new String[0];
	private String               m_Subject      = "";
	private String               m_BodyText     = "";
	private AttachmentCollection m_pAttachments = new AttachmentCollection();

	/**
	 * Default constructor.
	 */
	public MimeConstructor() {
	}

	/**
	 * Constructs the message. Without attachments it is one text/plain part, with attachments a
	 * multipart/mixed message whose first part is the text.
	 * @return Message bytes, ready for SMTP_Client.SendData.
	 * @throws Exception
	 */
	public byte[] ConstructBinaryMime() throws Exception {
		StringBuilder msg = new StringBuilder();
		msg.append("From: " + m_Sender + "\r\n");
		String to = "";
		for(int i=0;i<m_pTo.length;i++){
			to += (i > 0 ? ", " : "") + m_pTo[i].trim();
		}
		msg.append("To: " + to + "\r\n");
		msg.append("Subject: " + NetCore.CanonicalEncode(m_Subject,"utf-8") + "\r\n");
		msg.append("Date: " + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z",Locale.US).format(new Date()) + "\r\n");
		msg.append("MIME-Version: 1.0\r\n");

		// The text is base64 encoded, so its own line breaks need no care.
		String textPart = "Content-Type: text/plain; charset=utf-8\r\n"
		                + "Content-Transfer-Encoding: base64\r\n"
		                + "\r\n"
		                + Base64Lines(m_BodyText.getBytes("utf-8"));

		if(m_pAttachments.getCount() == 0){
			msg.append(textPart);
		}
		else{
			String boundary = "----=_NextPart_" + UUID.randomUUID().toString().replace("-","");
			msg.append("Content-Type: multipart/mixed; boundary=\"" + boundary + "\"\r\n");
			msg.append("\r\n");
			msg.append("--" + boundary + "\r\n");
			msg.append(textPart);
			for(Attachment attachment : m_pAttachments){
				String fileName = NetCore.CanonicalEncode(attachment.getFileName(),"utf-8");
				msg.append("--" + boundary + "\r\n");
				msg.append("Content-Type: application/octet-stream; name=\"" + fileName + "\"\r\n");
				msg.append("Content-Transfer-Encoding: base64\r\n");
				msg.append("Content-Disposition: attachment; filename=\"" + fileName + "\"\r\n");
				msg.append("\r\n");
				msg.append(Base64Lines(attachment.getData()));
			}
			msg.append("--" + boundary + "--\r\n");
		}

		// Headers and body are ASCII by now.
		return msg.toString().getBytes("US-ASCII");
	}

	/**
	 * Base64 in lines of 76 chars, each ending in CRLF.
	 */
	private String Base64Lines(byte[] data) {
		String text = java.util.Base64.getMimeEncoder().encodeToString(data);

		return text.length() > 0 ? text + "\r\n" : "";
	}

	/**
	 * Sets the sender address.
	 */
	public void setSender(String value) {
		m_Sender = value;
	}

	/**
	 * Sets the recipient addresses of the To header.
	 */
	public void setTo(String[] value) {
		m_pTo = value;
	}

	/**
	 * Sets the subject.
	 */
	public void setSubject(String value) {
		m_Subject = value;
	}

	/**
	 * Sets the body text.
	 */
	public void setBodyText(String value) {
		m_BodyText = value;
	}

	/**
	 * Gets the attachments.
	 */
	public AttachmentCollection getAttachments() {
		return m_pAttachments;
	}
}
