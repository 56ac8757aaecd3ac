package RentaRia.UI.Controls;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**
 * This class represents application language texts.
 */
public class WText {
	
	private EventListenerList m_pListners = null; 
	
	private DataSet                   m_pDsTexts  = null;
	private Hashtable<String,DataRow> m_pTexts    = null;
	private String                    m_Language  = "";
	
	/**
	 * Default constructor.
	 * 
	 * @param textsXmlStream Texts XML stream.
	 * @param language Initial language. 
	 * @throws Exception
	 */
	public WText(InputStream textsXmlStream,String language) throws Exception{
        m_pListners = new EventListenerList();
        m_pDsTexts = new DataSet();
        m_pDsTexts.ReadXml(textsXmlStream);
        ChangeLanguage(language);
	}

    public WText(String textsFile,String language) throws Exception{
        m_pListners = new EventListenerList();
        m_pDsTexts = new DataSet();
        m_pDsTexts.ReadXml(textsFile);
        ChangeLanguage(language);
    }
	
	/**
	 * Change's language.
	 * 
	 * @param language
	 * @throws Exception
	 */
	public void ChangeLanguage(String language) throws Exception{		
		// Checked before the map is rebuilt, so an unknown language throws and leaves the previous
		// one in effect.
		if(!m_pDsTexts.getTables().get("Text").getColumns().Contains(language)){
		throw new Exception("Language '" + language + "' doesn't exist !");
		}
		
		m_pTexts = new Hashtable<String,DataRow>();
		
		//---- Load all text to hashtable ---------------------//			
		for(int i=0;i<m_pDsTexts.getTables().get("Text").getRows().getCount();i++)
		{
			String textID = m_pDsTexts.getTables().get("Text").getRows().get(i).get("TxtID").toString();
			// Keyed by TxtID; a repeated ID keeps the later row.
			m_pTexts.put(textID,m_pDsTexts.getTables().get("Text").getRows().get(i));
		}		
		m_Language = language;	
		// Listeners run after m_Language is set, so get() already returns the new language.
		RaiseLanguageChanged();
	}

  
	/**
     * Gets texts with specified numbers to DataSet.
     * Tabel Name: Text.
     * Columns Names: T<txtID>.
     * 
     * Example: Text.get(0).get("T1111")
     * 
     * @param txtNumbers
     * @return
     */  
	public DataSet GetTexts(String txtNumbers){
		try{
			// Splits on commas only, with no trimming. "1111,2222" gives columns T1111 and T2222
			// in one row, but " 2222" with a space is not found.
			String[] textNrs = txtNumbers.split(",");
    		
            DataSet ds = new DataSet();
            DataTable dt = ds.getTables().Add("Text");
            
            for(int i=0;i<textNrs.length;i++){
				String text = textNrs[i];
				// Unknown IDs are skipped, and a repeated ID gets only one column.
				if(!m_pTexts.containsKey(text)){
					// Invalid text number, text number was not found from list
				}
				else if(!dt.getColumns().Contains("T" + text) && text.length() > 0){                
            	    dt.getColumns().Add("T" + text);
            	}	
            }
            DataRow dr = dt.NewRow();
            for(int i=0;i<textNrs.length;i++){
				String text = textNrs[i];
				if(!m_pTexts.containsKey(text)){
					// Invalid text number, text number was not found from list
				}
				else if(dt.getColumns().Contains("T" + text) && text.length() > 0){
			    	DataRow drText = m_pTexts.get(text);
			    	dr.set("T" + text,drText.get(m_Language) != null ? drText.get(m_Language).toString() : "");
				}
            }

            dt.getRows().Add(dr);

			return ds;
		}
		catch(Exception x){
			// Any failure, including a null argument, is printed and yields null.
			x.printStackTrace();
			return null;
		}
	}
	
	
	//------------------------------------------------------------------------
	//--- Some help functions
	//------------------------------------------------------------------------

	private String GetTextFromExpression(String textID){
		String retVal = "";

		ArrayList<String> parts = new ArrayList<String>();
		String t = textID;
        // Splits on every '+', so a quoted literal cannot itself contain '+'. Example: "'No:
        // '+1111" gives "No: " followed by text 1111.
        while(t.indexOf("+")>-1){
            parts.add(t.substring(0,t.indexOf("+")));
            t = t.substring(t.indexOf("+") + 1);
        }
		parts.add(t);

		for(String part : parts){
			part = part.trim();
			if(part.startsWith("'")){
                // Drops the first and last characters, the quotes. Spaces outside them were
                // already trimmed.
                retVal += part.substring(1,part.length() - 1);
			}
			else{
				retVal += get(part);
			}
		}

		return retVal;
	}
	

    /**
     * Gets specified text or identifier.
     * 
     * @param textID
     * @return
     */
	public String get(String textID){		
		//--- Convert expression to value -----------------
		if(textID.toLowerCase().startsWith("t")){		
			// A leading 't' or 'T' is stripped, so "T1111" and "1111" look up the same text.
			textID = textID.substring(1);
		}
		// A quote marks an expression of literals and IDs joined by '+'.
		if(textID.indexOf("'")>-1){
			return GetTextFromExpression(textID);
		}
        //---------------------------------------------------------
        
		if(!m_pTexts.containsKey(textID)){
            // An unknown ID returns this marker rather than throwing.
            return "*missing";
		}
		else{
			DataRow dr = m_pTexts.get(textID);
			if(dr.get(m_Language) != null){
				return dr.get(m_Language).toString();
			}
			else{
				// An ID with no value in the current language gives an empty string.
				return "";
			}
		}
	}
	
	/**
	 * Gets available languages.
	 * 
	 * @return
	 */
	public String[] getLanguages(){
		// One less than the column count: the names of all columns but the last are returned.
		String[] languages = new String[m_pDsTexts.getTables().get("Text").getColumns().getCount() - 1];		
		for(int i=0;i<languages.length;i++){
			languages[i] = m_pDsTexts.getTables().get("Text").getColumns().get(i).getColumnName();
		}
		return languages;
	}

	/**
	 * Represents the method that will handle the language changed event.
	 * 
	 * @param l
	 */
	public void addLanguageChangedListener(ActionListener l){  
		m_pListners.add(ActionListener.class, l);
	}
	
	/**
	 * Removes the language changed event listener.
	 * 
	 * @param l
	 */
	public void removeLanguageChangedListener(ActionListener l) {
		m_pListners.remove(ActionListener.class, l);
	} 
	
	/**
	 * Raises "LanguageChanged" event.
	 */
	private void RaiseLanguageChanged(){		
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
            // Pairs of class and listener, called in registration order, each with event id 1 and
            // an empty command.
            if(listeners[i] == ActionListener.class){            	
            	((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,1,""));		
		    }          
		}
	}
}
