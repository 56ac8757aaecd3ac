// Stand-in for the missing Wisk server: engine of the material attachments (typeName ending in
// wclAttachmentEngine; the client's wclAttachmentEngine calls GetAttachments and GetAttachment).
package stubs;

/// <summary>
/// Material attachments.
/// </summary>
public class AttachmentEngine extends Engine
{
	/// <summary>
	/// GetAttachments(materialID): Detail RowID, FileName.
	/// </summary>
	public void GetAttachments(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT RowID, FileName FROM ATTACHMENT WHERE MATID = ? ORDER BY RowID",c.S(0));
	}

	/// <summary>
	/// GetAttachment(rowID): Detail RowID, FileName, Image.
	/// </summary>
	public void GetAttachment(WiskCall c) throws Exception
	{
		c.Reply("Detail","SELECT RowID, FileName, Image FROM ATTACHMENT WHERE RowID = ?",c.I(0));
	}
}
