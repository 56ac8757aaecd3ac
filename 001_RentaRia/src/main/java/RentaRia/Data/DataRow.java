/*
 * Holds one table row as an array of values, with each column's own index naming its slot. Lookups
 * by name or position first find the column in the owning table's collection and then read or
 * write that slot. Every write goes through one setter, which converts values arriving as text, as
 * ReadXml passes them, to the column's declared type.
 */
package RentaRia.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataRow 
{
    private DataTable m_pOwner     = null;
    private Object[]  m_pRowValues = null;

    protected DataRow(DataTable owner,Object[] rowValues)
    {
        m_pOwner = owner;
        m_pRowValues = rowValues;
    }
    
    public Object get(String fieldName)
    {
        return get(m_pOwner.getColumns().get(fieldName));
    }

    public Object get(int fieldIndex)
    {
        return get(m_pOwner.getColumns().get(fieldIndex));
    }
    
    public Object get(DataColumn column)
    {
        return m_pRowValues[column.getIndex()];
    }
    
    public void set(int columnIndex,Object value)
    {
        set(m_pOwner.getColumns().get(columnIndex),value);
    }
    
    public void set(String fieldName,Object value)
    {
        set(m_pOwner.getColumns().get(fieldName),value);
    }

    public void set(DataColumn column,Object value)
    {
        // Parse data.

        if(value != null && !value.getClass().equals(column.getDataType())){
            if(column.getDataType() == Date.class){
                if(!value.getClass().equals(Timestamp.class)){
                    SimpleDateFormat[] dateFormats = new SimpleDateFormat[]{
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"),
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS"),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")
                    };
                    // try parse date.
                    boolean converted = false;
                    for(SimpleDateFormat dateFormat : dateFormats){		
                        try{                            		
                            // The regex cuts a fraction of four or more digits at the end of the
                            // string to three digits, so .1234567 becomes .123. The formats are
                            // tried in order, and the first that parses wins.
                            value = dateFormat.parse(value.toString().replaceFirst("(\\.\\d{3})\\d+$", "$1"));
                            converted = true;
                            break;
                        }
                        catch(Exception x){                        		
                        }                        
                    }
                                            
                    // After a failure the original string stays in the slot, so a Date column can
                    // then hold a String.
                    if(!converted){
                        // Just report and leave original value.
                        new Exception("DataRow.set[Date] can't parse: " + value.toString()).printStackTrace();
                    }
                }
                else{
                    // A Timestamp is a Date subclass, so it is narrowed to a plain Date with the
                    // same millisecond time.
                    value = new Date(((Date)value).getTime());
                }
            }
            else if(column.getDataType() == byte[].class){
                try{
                    value = Base64.decode(value.toString());
                }
                catch(Exception x){
                    x.printStackTrace();
                }
            }
            else if(column.getDataType() == BigDecimal.class){
                try {
                    value = new BigDecimal(value.toString());
                }                
                catch(Exception x){
                    x.printStackTrace();
                }
            }                
            else if(column.getDataType() == boolean.class){
                try {
                    // Boolean.valueOf does not throw. It yields true only for "true" in any case
                    // and false for any other text.
                    value = Boolean.valueOf(value.toString());
                }                
                catch(Exception x){
                    x.printStackTrace();
                }
            }
            else if(column.getDataType() == int.class){
                try {
                    // Text that is not a whole number throws here, and the value is kept as given.
                    value = Integer.valueOf(value.toString());
                }                
                catch(Exception x){
                    x.printStackTrace();
                }
            }
        }
        
        m_pRowValues[column.getIndex()] = value;
    }

    public Object[] getItemArray()
    {
        // Returns the backing array itself, so changes to it change the row.
        return m_pRowValues;
    }
    
    public void setItemArray(Object[] value)
    {
        // clone makes a shallow copy: the row gets its own array but shares the value objects.
        m_pRowValues = (Object[]) value.clone();
    }

    public DataTable getTable()
    {
        return m_pOwner;
    }

}
