package RentaRia.Net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Generic network core functions.
 */
public class NetCore {

	/// <summary>
	/// Reads data from stream and adds or removes leading period of each line.
	/// </summary>
	/// <param name="strm">Source stream.</param>
	/// <param name="add_Remove">True to add a leading period, false to remove one.</param>
	/// <param name="setStrmPosTo0">If true, stream is reset before reading.</param>
	public static ByteArrayInputStream DoPeriodHandling(InputStream strm,boolean add_Remove,boolean setStrmPosTo0) throws Exception {
		// Dot-stuffing: adding doubles a leading '.', removing drops one. Every output line ends
		// in CRLF, including a last line that had none; empty lines are kept.
		ByteArrayOutputStream replyData = new ByteArrayOutputStream();
		byte[] crlf = new byte[]{13,10};
				
		if(setStrmPosTo0){
			// reset needs a stream that supports mark/reset.
			strm.reset();
		}
		
		StreamLineReader r = new StreamLineReader(strm);
		byte[] line = r.ReadLine();
		while(line != null){
			if(line.length > 0){
				// Line starts with period
				if(line[0] == '.'){
					// Add
					if(add_Remove){
						replyData.write('.');
						replyData.write(line,0,line.length);
					}
					// Remove
					else{
						replyData.write(line,1,line.length - 1);
					}
				}
				else{
					replyData.write(line,0,line.length);
				}
			}
			replyData.write(crlf,0,crlf.length);
			
			line = r.ReadLine();
		}		
		
		return new ByteArrayInputStream(replyData.toByteArray());
	}
	
	//--- Encoding ---------------------------------------------------------------------------------------------------
	
	/// <summary>
	/// Canonical encodes specified text. If need returns text as =?charset?B?encoded_text?=
	/// </summary>
	/// <param name="str">Text to encode.</param>
	/// <param name="charSet">Charset.</param>
	public static String CanonicalEncode(String str,String charSet) throws Exception {
		// Only text with a char above 127 is encoded, as an RFC 2047 B encoded-word,
		// "=?utf-8?B?...?=" for charSet "utf-8". An empty string counts as ASCII.
		if(!IsAscii(str)){
			String retVal = "=?" + charSet + "?";
			retVal += "B?";
			
			retVal += java.util.Base64.getEncoder().encodeToString(str.getBytes(charSet));
			retVal += "?=";
			
			return retVal;
		}
		else{
			return str;
		}
	}
	
	//--- Utility methods ---------------------------------------------------------------------------------------------
	
	/// <summary>
	/// Gets if specified data is ascii or not.
	/// </summary>
	/// <param name="data">Text to check.</param>
	public static boolean IsAscii(String data){
		char[] charString = data.toCharArray();
		for(int i=0;i<charString.length;i++){
			char c = charString[i];
			if(c > 127){
				return false;
			}
		}
		return true;
	}
}
