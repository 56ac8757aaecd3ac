/*
 * Integer codes for the print, export, mail and open-in-application actions, grouped by tens, so
 * that matching formats share a last digit: Export_XLS 21, Mail_XLS 31, Application_XLS 41.
 */
package RentaRia.Wisk.Client.Printing;

public class wPrintOptions_enum 
{
	public static final int Print           = 1;
	public static final int PrintPreview    = 2;
	public static final int Export_PDF      = 20;
	public static final int Export_XLS      = 21;
	public static final int Export_DOC      = 22;
	public static final int Export_XML      = 23;
	public static final int Export_CSV      = 24;
	public static final int Export_TSV      = 25;
	/**
	 * WPrintExport turns each Mail and Application code into the Export code with the same last
	 * digit before producing the output.
	 */
	public static final int Mail_PDF        = 30;
	public static final int Mail_XLS        = 31;
	public static final int Mail_DOC        = 32;
	public static final int Mail_XML        = 33;
	public static final int Mail_CSV        = 34;
	public static final int Mail_TSV        = 35;
	public static final int Application_PDF = 40;
	public static final int Application_XLS = 41;
	public static final int Application_DOC = 42;
}
