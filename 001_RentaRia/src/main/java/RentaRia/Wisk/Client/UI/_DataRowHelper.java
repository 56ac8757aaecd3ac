package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataColumn;
import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

/// <summary>
/// Data row helper methods.
/// </summary>
public class _DataRowHelper
{
	private DataRow m_pDataRow = null;
	private DataSet m_pDataSet = null;
	private String m_TableName = "";

	/// <summary>
	/// Default constructor.
	/// </summary>
	public _DataRowHelper(DataSet ds,String tableName,int rowNumber) throws Exception
	{
        // The data set is kept before the checks because CreateError dumps it into the error text.
        m_pDataSet = ds;
		m_TableName = tableName;

		if(ds == null){
         throw new Exception("No data, DataSet == null");
		}
		
		// Table doesn't exist
		if(!ds.getTables().Contains(tableName)){
			 // CreateError always throws, so later steps run only when the table exists.
			 CreateError(m_pDataSet,"Table '" + tableName + "' with specified name doesn't exist\r\n");
		}
		
		// Row doesn't exist
		if(rowNumber >= ds.getTables().get(tableName).getRows().getCount()){
			 // Only the upper bound is checked; rowNumber must be zero or more.
			 CreateError(m_pDataSet,"Row '" + rowNumber + "' with specified number doesn't exist in table '" + m_TableName + "'\r\n");
		}
		
		m_pDataRow = ds.getTables().get(tableName).getRows().get(rowNumber);
	}

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="dr">DataRow.</param>
	public _DataRowHelper(DataRow dr) throws Exception
	{
		// This constructor leaves the table name empty, so error texts from get() name the table
		// as ''.
		m_pDataRow = dr;
	}

	/// <summary>
	/// Default constructor.
	/// </summary>
	/// <param name="dr">DataRow.</param>
	public _DataRowHelper(DataRowView dr) throws Exception
	{
		m_pDataRow = dr.getRow();
	}
	
	/// <summary>
	/// Gets specified column string value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public String getString(String columnName) throws Exception
	{
		Object value = get(columnName);
		if(value != null){
			// A null value is returned as an empty string, never as null.
			return value.toString();
		}
		else{
			return "";
		}
	}
	
	/// <summary>
	/// Gets specified column boolean value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public boolean getBool(String columnName) throws Exception
	{
		Object value = get(columnName);
		if(value != null){
			// Only the text "true", in any letter case, gives true; any other value gives false.
			return Boolean.parseBoolean(value.toString());
		}
		else{
			return false;
		}
	}
	
	/// <summary>
	/// Gets specified column int value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public int getInt(String columnName) throws Exception
	{
		try{
			// Any failure, including a missing column or text such as "12.5", returns 0 instead of
			// throwing.
			Object value = get(columnName);
			if(value == null){
				return 0;
			}
			else{
				return Integer.parseInt(value.toString());
			}
		}
		catch(Exception x){
			return 0;
		}
	}
	
	/// <summary>
	/// Gets specified column DateTime value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public Date getDate(String columnName) throws Exception
	{
		try{
			// A missing column or a value that is not a Date returns null.
			Object value = get(columnName);
			if(value == null){
				return null;
			}
			else{
				return (Date)value;
			}
		}
		catch(Exception x){
			return null;
		}
	}
	
	
	/// <summary>
	/// Gets specified column decimal value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public BigDecimal getBigDecimal(String columnName) throws Exception
	{
		Object value = get(columnName);
		if(value != null){
			// The value goes through a double, so precision is limited to a double's. For example
			// "12.345" gives 12.345. Text that is not a number throws here, because this method
			// has no catch.
			return BigDecimal.valueOf(Double.valueOf(value.toString()).doubleValue());
		}
		else{
			return new BigDecimal(0);
		}
	}
	
	/// <summary>
	/// Gets specified column decimal value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public double getDouble(String columnName) throws Exception
	{
		try{
			// Any failure, including a missing column, returns 0.
			Object value = get(columnName);
			if(value == null){
				return 0;
			}
			else{
				return Double.valueOf(value.toString()).doubleValue();
			}
		}
		catch(Exception x){
			return 0;
		}
	}

	/// <summary>
	/// Gets specified column object value.
	/// </summary>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
	public Object get(String columnName) throws Exception
	{
		// Column doesn't exist
		if(!m_pDataRow.getTable().getColumns().Contains(columnName)){
			// CreateError throws, so a missing column never reaches the row lookup.
			CreateError(m_pDataSet,"Column '" + columnName + "' with specified name doesn't exist in table '" + m_TableName + "'\r\n");
		}
		
		return m_pDataRow.get(columnName);
	}

	/// <summary>
	/// Copies sourceRow column names and data to destRow
	/// </summary>
	/// <param name="sourceRow">Source DataRow.</param>
	/// <param name="destRow">Destination DataRow.</param>
	/// <remarks>Source DataRow must contain all columns from destRow, 
	/// otherwise exception will be thrown.</remarks>
	public static void CopyDataRow(DataRow sourceRow,DataRow destRow) throws Exception
	{
		if(sourceRow == null){
			 throw new Exception("CopyDataRow sourceRow is null.");
        }
		if(destRow == null){
			 throw new Exception("CopyDataRow destRow is null.");
		}

		// Only the destination's columns are walked. Extra source columns are ignored. Columns
		// copied before a missing one keep their new values when the exception is thrown.
		Iterator iterator = destRow.getTable().getColumns().iterator();
		DataColumn dc;
		while(iterator.hasNext())
		{
			dc =  (DataColumn)iterator.next();
			if(sourceRow.getTable().getColumns().Contains(dc.getColumnName())){
				destRow.set(dc.getColumnName(),sourceRow.get(dc.getColumnName()));
			}
			else{
				String errorText = "CopyDataRow sourceRow doesn't conatin column '" + dc.getColumnName() + "'.";
				errorText += "\r\n\r\n//------------- sourceRow DataSet dump ---\r\n";
				// The source is dumped with its data, the destination as schema only.
				errorText +=  DumpDataSet(sourceRow.getTable().getDataSet(),false);
				errorText += "\r\n\r\n//------------- destRow DataSet dump ---\r\n";
				errorText +=  DumpDataSet(destRow.getTable().getDataSet(),true);
				throw new Exception(errorText);
			}
		}
	}
	
	/// <summary>
	/// Copies sourceRow column names and data to destRow
	/// </summary>
	/// <param name="sourceRow">Source DataRow.</param>
	/// <param name="destRow">Destination DataRow.</param>
	/// <remarks>Source DataRow must contain all columns from destRow, 
	/// otherwise exception will be thrown.</remarks>
	public static void CopyDataRow(DataRow sourceRow,DataRowView destRow) throws Exception
	{
		if(sourceRow == null){
			 throw new Exception("CopyDataRow sourceRow is null.");
        }
		if(destRow == null){
			 throw new Exception("CopyDataRow destRow is null.");
		}

		// Same rules as the DataRow overload: the destination's columns drive the copy.
		Iterator iterator = destRow.getRow().getTable().getColumns().iterator();
		DataColumn dc;
		while(iterator.hasNext())
		{
			dc =  (DataColumn)iterator.next();
			if(sourceRow.getTable().getColumns().Contains(dc.getColumnName())){
				destRow.set(dc.getColumnName(),sourceRow.get(dc.getColumnName()));
			}
			else{
				String errorText = "CopyDataRow sourceRow doesn't conatin column '" + dc.getColumnName() + "'.";
				errorText += "\r\n\r\n//------------- sourceRow DataSet dump ---\r\n";
				errorText +=  DumpDataSet(sourceRow.getTable().getDataSet(),false);
				errorText += "\r\n\r\n//------------- destRow DataSet dump ---\r\n";
				errorText +=  DumpDataSet(destRow.getRow().getTable().getDataSet(),true);
				throw new Exception(errorText);
			}
		}
	}

	/// <summary>
	/// Gets specified DataRow from DataSet.
	/// </summary>
	/// <param name="ds">DataSet.</param>
	/// <param name="tableName">Table name.</param>
	/// <param name="rowNo">Row number.</param>
	public static DataRow getDataRow(DataSet ds,String tableName,int rowNo) throws Exception
	{
		// Table doesn't exist
		if(!ds.getTables().Contains(tableName)){
			String errorText = "DataSet doesn't contain table '" + tableName + "' !";
			errorText += "\r\n\r\n//------------- DataSet dump ---\r\n";
			errorText +=  DumpDataSet(ds,false);
			throw new Exception(errorText);
		}
		
		// Row doesn't exist
		if(ds.getTables().get(tableName).getRows().getCount() == 0 || rowNo >= ds.getTables().get(tableName).getRows().getCount()){
			// Both the table check and the row check throw with a full data dump; a row number
			// below zero must not be passed.
			String errorText = "DataSet table '" + tableName + "'doesn't contain row " + rowNo + " !";
			errorText += "\r\n\r\n//------------- DataSet dump ---\r\n";
			errorText +=  DumpDataSet(ds,false);
			throw new Exception(errorText);
		}
		
		return ds.getTables().get(tableName).getRows().get(rowNo);
	}

	/// <summary>
	/// Gets specified column string value.
	/// </summary>
	/// <param name="dr">Row.</param>
	/// <param name="columnName">Column name.</param>
	/// <returns></returns>
    public static String getString(DataRowView dr,String columnName) {
        // Column doesn't exist
        if (!dr.getRow().getTable().getColumns().Contains(columnName)) {
        }

        Object value = dr.get(columnName);
        if (value != null) {
            return value.toString();
        } else {
            return "";
        }
    }

    /// <summary>
    /// Gets specified column decimal value.
    /// </summary>
    /// <param name="dr">Row.</param>
    /// <param name="columnName">Column name.</param>
    /// <returns></returns>
    public static BigDecimal getDecimal(DataRowView dr, String columnName) {
        // Column doesn't exist
        if (!dr.getRow().getTable().getColumns().Contains(columnName)) {
        }

        Object value = dr.get(columnName);
        if (value != null) {
            return BigDecimal.valueOf(Double.valueOf(dr.get(columnName).toString()).doubleValue());
        } else {
            return new BigDecimal(0);
        }
    }

	/// <summary>
	/// Converts DataView to DataSet.
	/// </summary>
	/// <param name="dv">DataView which to convert to DataSet.</param>
	/// <param name="dsMergeSource">Source DataSet from where to merge DataView associated DataSet rows.</param>
	/// <param name="mergeList">List of table names which to merge to destination dataset.</param>
	public static DataSet DataView_To_DataSet(DataView dv,DataSet dsMergeSource,String[] mergeList) throws Exception
	{
		DataSet retVal = new DataSet();
		// Only one table is built, and it holds just the column names and types of the view's
		// table.
		DataTable dt = retVal.getTables().Add(dv.getTable().getTableName());
		// Add columns to new table
		Iterator it = dv.getTable().getColumns().iterator();
		DataColumn dc;
		while(it.hasNext()){
			dc = (DataColumn)it.next();

			dt.getColumns().Add(dc.getColumnName(),dc.getDataType());
		}
		// Add DataRows to new DataTable
		it = dv.iterator();
		DataRowView dr;
		while(it.hasNext()){
			dr = (DataRowView)it.next();

			DataRow drNew = dt.NewRow();
			Iterator it2 = dt.getColumns().iterator(); 
			while(it2.hasNext()){
				dc = (DataColumn)it2.next();

				drNew.set(dc.getColumnName(),dr.get(dc.getColumnName()));
			}

			dt.getRows().Add(drNew);
		}

		// Merge selected additional tables to dataset
		for(String tableName : mergeList)
		{
			// The view's own table is skipped, so the copy built above is not merged over.
			if(!tableName.equals(dv.getTable().getTableName())){
				retVal.Merge(dsMergeSource.getTables().get(tableName));
			}
		}

		return retVal;
	}

	/// <summary>
	/// Creates error from set text and DataSet dump.
	/// </summary>
	/// <param name="ds">DataSet which dump to add to error test.</param>
	/// <param name="errorText">Error text.</param>
	private static void CreateError(DataSet ds, String errorText) throws Exception
	{
		// This method always throws; callers' following code runs only when no error was found.
		String error = "";
		error += errorText;
		if(ds != null){
			error += "\r\n\r\n//------------- DataSet dump ---\r\n";
			error +=  DumpDataSet(ds,false);
		}

		throw new Exception(error);
	}

	/// <summary>
	/// Dumps DataSet to XML and returns it..
	/// </summary>
	/// <param name="ds">DataSet to dump.</param>
	/// <param name="schemaOnly">If true sets ds schema only is dumped, otherwise ds data with schema.</param>
	/// <returns>Returns DataSet dump as XML.</returns>
	private static String DumpDataSet(DataSet ds,boolean schemaOnly) throws Exception
	{
		String error = "";

		// The dump is built in memory, and toString decodes it with the platform default charset.
		ByteArrayOutputStream strm = new ByteArrayOutputStream();
		if(schemaOnly){
			ds.WriteXmlSchema(strm);
		}
		else{
			ds.WriteXml(strm);
		}
		error += strm.toString();

		return error;
	}
	
		
	/// <summary>
	/// Returns current date without time part.
	/// </summary>
	public static Date TodayWithoutTime() 
	{
        // This uses the local time zone. For example, 14:35:10.250 today becomes 00:00:00.000 of
        // the same day.
        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
