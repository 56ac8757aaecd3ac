/*
 * Sends mail with SMTP_Client to a GreenMail SMTP server started on this machine, which has one
 * account. One test sends a multipart message with an attachment to two recipients and checks each
 * received copy. The other checks that a refused command raises an exception carrying the server's
 * reply.
 */
package RentaRia.Net.SMTP.Client;

import static org.junit.jupiter.api.Assertions.*;

import RentaRia.Net.Mime.Attachment;
import RentaRia.Net.Mime.MimeConstructor;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Sends mail the way wfrm_SendMail does, to a GreenMail SMTP server on this machine.
 */
class SMTP_ClientTest {

	/**
	 * A dynamic port keeps fixed ports free; the mailer/secret account is the one Authenticate
	 * logs into.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
		.withConfiguration(GreenMailConfiguration.aConfig().withUser("mailer@localhost","mailer","secret"));

	@Test
	void mailWithTwoRecipientsAndAttachmentArrives() throws Exception {
		// Recipients as wfrm_SendMail splits them on ";", spaces included.
		String[] to = "first@localhost; second@localhost".split(";");
		MimeConstructor mime = new MimeConstructor();
		mime.setSender("mailer@localhost");
		mime.setTo(to);
		mime.setSubject("Aruanne õhtuks");
		mime.setBodyText("Tere!\nAruanne on lisatud.");
		// The attachment bytes include zeros, so it must be sent as binary content.
		mime.getAttachments().Add(new Attachment("export.pdf",new byte[]{'%','P','D','F',0,1,2}));

		SMTP_Client client = new SMTP_Client();
		client.Connect("localhost",greenMail.getSmtp().getPort());
		// AUTH before EHLO: Authenticate sends EHLO itself when it has not been sent.
		client.Authenticate("mailer","secret");
		client.DoEHLO("localhost");
		client.SetSender("mailer@localhost");
		for(String recipient : to){
			client.AddRecipient(recipient);
		}
		client.SendData(mime.ConstructBinaryMime());
		client.Disconnect();

		MimeMessage[] received = greenMail.getReceivedMessages();
		// One message arrives per recipient.
		assertEquals(2,received.length);
		for(MimeMessage message : received){
			assertEquals("Aruanne õhtuks",message.getSubject());
			MimeMultipart parts = (MimeMultipart)message.getContent();
			// Part 0 is the body text and part 1 the attachment.
			assertEquals("Tere!\nAruanne on lisatud.",parts.getBodyPart(0).getContent());
			assertEquals("export.pdf",parts.getBodyPart(1).getFileName());
		}
	}

	@Test
	void refusedRecipientThrowsServerReply() throws Exception {
		SMTP_Client client = new SMTP_Client();
		client.Connect("localhost",greenMail.getSmtp().getPort());
		client.DoEHLO("localhost");
		// Without MAIL FROM the server refuses the recipient.
		Exception x = assertThrows(Exception.class,() -> client.AddRecipient("first@localhost"));
		// 503 is the SMTP reply for a bad sequence of commands.
		assertTrue(x.getMessage().startsWith("503 "),x.getMessage());
		client.Disconnect();
	}
}
