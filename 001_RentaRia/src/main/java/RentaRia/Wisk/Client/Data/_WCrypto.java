package RentaRia.Wisk.Client.Data;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/// <summary>
/// Decrypts the client connection key (.wclkey): DES in CBC mode with PKCS5 padding.
/// </summary>
public class _WCrypto
{
	/// <summary>
	/// Decrypts all of the input stream and writes the plain data to the output stream.
	/// Failures are thrown unchecked.
	/// </summary>
	/// <param name="in">Encrypted data.</param>
	/// <param name="out">Stream where to store decrypted data.</param>
	/// <param name="key">8 byte DES key.</param>
	/// <param name="IV">8 byte initialization vector.</param>
	public static void DecryptData(InputStream in,OutputStream out,byte[] key,byte[] IV)
	{
		try{
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(key,"DES"),new IvParameterSpec(IV));
			out.write(cipher.doFinal(in.readAllBytes()));
		}
		catch(Exception x){
			throw new RuntimeException(x.getMessage(),x);
		}
	}
}
