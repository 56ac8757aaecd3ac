package RentaRia.Net.Mime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The attachments of a MimeConstructor, in the order they were added.
 */
public class AttachmentCollection implements Iterable<Attachment> {

	private ArrayList<Attachment> m_pAttachments = new ArrayList<Attachment>();

	/**
	 * Adds the specified attachment.
	 */
	public void Add(Attachment attachment) {
		m_pAttachments.add(attachment);
	}

	public int getCount() {
		return m_pAttachments.size();
	}

	public Iterator<Attachment> iterator() {
		return m_pAttachments.iterator();
	}
}
