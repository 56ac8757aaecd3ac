package RentaRia.Net.Mime;

import java.io.File;
import java.nio.file.Files;

/**
 * A file to attach to a mail: its name and its bytes.
 */
public class Attachment {

	private String m_FileName = "";
	private byte[] m_pData    = null;

	/**
	 * Attachment from data held in memory.
	 * @param fileName File name shown to the recipient.
	 * @param data File data.
	 */
	public Attachment(String fileName,byte[] data) {
		m_FileName = fileName;
		m_pData    = data;
	}

	/**
	 * Attachment read from the specified file; the name is the file's name without its path.
	 * @param filePath Path of the file to attach.
	 * @throws Exception
	 */
	public Attachment(String filePath) throws Exception {
		File file = new File(filePath);
		m_FileName = file.getName();
		m_pData    = Files.readAllBytes(file.toPath());
	}

	/**
	 * Gets or sets the file name the mail carries.
	 */
	public String getFileName() {
		return m_FileName;
	}

	public void setFileName(String value) {
		m_FileName = value;
	}

	/**
	 * Gets the file data.
	 */
	public byte[] getData() {
		return m_pData;
	}
}
