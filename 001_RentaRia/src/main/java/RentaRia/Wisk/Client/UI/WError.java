package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataSet;
import RentaRia.Wisk.Client.Data.wclSettings;

/// <summary>
/// Proccess Wisk server sent errors/informations.
/// </summary>
public class WError
{
	/// <summary>
	/// Proceeses Wisk server sent error if has any.
	/// </summary>
	/// <param name="settings">wclSettings object.</param>
	/// <param name="ds">Wisk server returned data set.</param>
	/// <returns>Returns true if server has returned Error exception.</returns>
	public static boolean ProcessError(wclSettings settings,DataSet ds)
	{
		// Wisk Exception
		if(ds.getTables().Contains("Error")){

			// Only the first Error row is read. WErrorNR must hold an integer text, otherwise the
			// parse throws and no dialog is shown.
			int errorCode = Integer.parseInt(ds.getTables().get("Error").getRows().get(0).get("WErrorNR").toString());
			switch(errorCode)
			{					
				// Code 6 shows just the server Message text in a plain error box; every other code
				// opens the error form with the whole data set.
				case 6:
					   // Display error MessageBox.
					   ShowErrorMBox(settings,ds.getTables().get("Error").getRows().get(0).get("Message").toString());
					   return true;

				// *** For others
				default:
					   // Both branches return true, so any Error table counts as a server error
					   // whatever its code.
					   wfrm_sys_Error frm = new wfrm_sys_Error(settings,ds);
					   frm.setVisible(true);
					   frm.dispose();

					   return true;
				}
		}

		// Without an Error table nothing is shown.
		return false;
	}
	
	/// <summary>
	/// Proceeses Wisk server sent error and information if has any.
	/// </summary>
	/// <param name="settings">wclSettings object.</param>
	/// <param name="ds">Wisk server returned data set.</param>
	/// <returns>Returns true if server has returned Error exception.</returns>
	public static boolean ProcessErrorAndInfo(wclSettings settings,DataSet ds)
	{
		// The error is shown before the info text, and the info text is still shown when an error
		// was reported.
		boolean retVal = ProcessError(settings,ds);

		// Display information message
		if(ds.getTables().Contains("Sys")){
			 // Only the first Sys row is read; a null or empty InfoText shows nothing.
			 if(ds.getTables().get("Sys").getRows().get(0).get("InfoText") != null && ds.getTables().get("Sys").getRows().get(0).get("InfoText").toString().length() > 0){
				 ShowInfoMBox(settings,ds.getTables().get("Sys").getRows().get(0).get("InfoText").toString());
			 }
		}

		return retVal;
	}
	
	/// <summary>
	/// Shows error(s) message box to user.
	/// </summary>
	/// <param name="wSettings">wclSettings object.</param>
	/// <param name="errorText">Error message.</param>
	public static void ShowErrorMBox(wclSettings wSettings,String errorText)
	{
		// The box title comes from the settings text table under key "1148".
		String pealkiri = wSettings.getWText().get("1148");
		wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(errorText,pealkiri,wMessageBox_enum.Buttons_OK,wMessageBox_enum.Icon_Error,wMessageBox_enum.DefaultButton_OK);
		frm.setVisible(true);
		frm.dispose();
	}
	
	/// <summary>
	/// Shows information message box to user.
	/// </summary>
	/// <param name="wSettings">wclSettings object.</param>
	/// <param name="infoText">Information message.</param>
	public static void ShowInfoMBox(wclSettings wSettings,String infoText)
	{
		String pealkiri = wSettings.getWText().get("90");
		wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(infoText,pealkiri,wMessageBox_enum.Buttons_OK,wMessageBox_enum.Icon_Information,wMessageBox_enum.DefaultButton_OK);
		frm.setVisible(true);
		frm.dispose();
	}
}
