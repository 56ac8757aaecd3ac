/*
 * String constants choosing a message box's button set, icon and default button, passed as plain
 * string arguments to the message box form, as the error and information boxes do.
 */
package RentaRia.Wisk.Client.UI;

public class wMessageBox_enum
{
	// Message box buttions.
	public static final String Buttons_OK = "ok";
	public static final String Buttons_OKCancel = "ok_cancel";
	public static final String Buttons_YesNo = "yes_no";
	public static final String Buttons_YesNoCancel = "yes_no_cancel";

	// Message box icons.
	public static final String Icon_Error = "error";
    public static final String Icon_Question = "question";
	public static final String Icon_Warning = "warning";
	public static final String Icon_Information = "information";

	// Message box default button.
	public static final String DefaultButton_Yes = "yes";
	public static final String DefaultButton_No = "no";
	/**
	 * Holds the same text as Buttons_OK, so the two groups are told apart by argument position,
	 * not by value.
	 */
	public static final String DefaultButton_OK = "ok";
	public static final String DefaultButton_Cancel = "cancel";
}
