package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataColumn;
import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/// <summary>
/// Object fields sent with each server call. Serialized as DataSet XML with schema: table "Fields",
/// one row, one string column per field in the order the fields were added.
/// </summary>
public class _WFieldSerializer
{
	private LinkedHashMap<String,Object> m_pFields = new LinkedHashMap<String,Object>();

	/// <summary>
	/// Adds field. A field added again under the same name replaces the value.
	/// </summary>
	/// <param name="name">Field name.</param>
	/// <param name="value">Field value.</param>
	public void AddField(String name,Object value)
	{
		m_pFields.put(name,value);
	}

	/// <summary>
	/// Gets field value or null if no such field.
	/// </summary>
	/// <param name="name">Field name.</param>
	public Object get(String name)
	{
		return m_pFields.get(name);
	}

	/// <summary>
	/// Serializes fields to byte array.
	/// </summary>
	public byte[] Serialize()
	{
		try{
			DataSet ds = new DataSet();
			DataTable dt = ds.getTables().Add("Fields");
			Object[] values = new Object[m_pFields.size()];
			int index = 0;
			for(Map.Entry<String,Object> field : m_pFields.entrySet()){
				dt.getColumns().Add(field.getKey());
				values[index++] = field.getValue() == null ? null : field.getValue().toString();
			}
			dt.getRows().Add(values);

			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			ds.WriteXml(ms,true);

			return ms.toByteArray();
		}
		catch(Exception x){
			throw new RuntimeException(x.getMessage(),x);
		}
	}

	/// <summary>
	/// Deserializes fields from byte array made by Serialize.
	/// </summary>
	/// <param name="data">Serialized fields.</param>
	public void DeSerialize(byte[] data)
	{
		DataSet ds = new DataSet();
		ds.ReadXml(new ByteArrayInputStream(data));

		DataRow dr = ds.getTables().get("Fields").getRows().get(0);
		for(DataColumn dc : ds.getTables().get("Fields").getColumns()){
			m_pFields.put(dc.getColumnName(),dr.get(dc));
		}
	}
}
