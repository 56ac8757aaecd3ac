package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;

/// <summary>
/// Material attachments.
/// </summary>
public class wclAttachmentEngine
{
	private wclSettings m_wSettings = null;

	/// <summary>
	/// Default constructor.
	/// </summary>
	public wclAttachmentEngine(wclSettings settings)
	{
		m_wSettings = settings;
	}


	/// <summary>
	/// Gets material attachments list (Detail: FileName, RowID).
	/// </summary>
	/// <param name="materialID">Material ID.</param>
	public DataSet GetAttachments(String materialID)
	{
		byte[] objectFileds = this.Serialize();

		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclAttachmentEngine","GetAttachments",
			new Object[] {materialID},objectFileds);
	}


	/// <summary>
	/// Gets attachment (Detail: FileName, Image).
	/// </summary>
	/// <param name="rowID">Attachment row ID.</param>
	public DataSet GetAttachment(String rowID)
	{
		byte[] objectFileds = this.Serialize();

		_InvokerWeb invokerEng = new _InvokerWeb(m_wSettings);
		return invokerEng.Invoke("RentaRia.Wisk.Client.Data.Engine.wclAttachmentEngine","GetAttachment",
			new Object[] {rowID},objectFileds);
	}


	/// <summary>
	/// Serializes object to byte array.
	/// </summary>
	private byte[] Serialize()
	{
		_WFieldSerializer ser = new _WFieldSerializer();
		ser.AddField("SessionID",m_wSettings.getSessionID());
		ser.AddField("Language",m_wSettings.getLanguage());

		return ser.Serialize();
	}
}
