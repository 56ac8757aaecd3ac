/*
 * Turns a DataSet into printed, saved, mailed or opened output. The constructor merges language
 * texts into the dataset and reads the web-service base URL from the encrypted client key.
 * DoPrintExport then routes an option code from wPrintOptions_enum to Print, Export, Mail or
 * ExportToApplication. PDF, XLS and DOC are rendered remotely: the compressed dataset and the
 * report name go to the PrintExport.asmx endpoint, and the reply is unzipped. XML, CSV and TSV are
 * built locally from m_pData, with CSV and TSV limited to one table chosen in a dialog. The action
 * methods catch their own exceptions and show them through wfrm_sys_Error.
 */
package RentaRia.Wisk.Client.Printing;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Net.Mime.Attachment;
import RentaRia.Wisk.Client.Data._Util;
import RentaRia.Wisk.Client.Data._WCrypto;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Printing.wsProxy.PrintExportSoap_Stub;
import RentaRia.Wisk.Client.Printing.wsProxy.PrintExport_Impl;
import RentaRia.Wisk.Client.UI.wfrm_sys_Error;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/// <summary>
/// This class does all print and export work.
/// </summary>
public class WPrintExport 
{
	/**
	 * Settings given to the constructor; used for the language texts, for the encrypted client
	 * key, and as the first argument to the error and mail forms.
	 */
	private wclSettings m_pWCLSettings       = null;
	/**
	 * Dataset that every action reads; it is the caller's own object, and the constructor may
	 * merge a Text table into it.
	 */
	private DataSet     m_pData              = null;
	/**
	 * Report template name sent with each server-side render.
	 */
	private String      m_ReportName         = "";
	/**
	 * Base URL read from the client key. The code appends "PrintExport.asmx" to it with no
	 * separator, so the stored value must already end with one.
	 */
	private	String      m_WebServicesUrl     = "";

	/// <summary>
	/// Initializes a new instance of the <code>WPrintExport</code> class.
	/// </summary>
	/// <param name="settings">Application settings.</param>
	/// <param name="ds">Export/print data.</param>
	/// <param name="reportName">Report template name.</param>
	/// <param name="textNumbers">Text numbers what are needed in report template.</param>
	public WPrintExport(wclSettings settings,DataSet ds,String reportName,String textNumbers)
	{
		m_pWCLSettings = settings;
		m_pData        = ds;
		m_ReportName   = reportName;
		
		// Add language texts to dataset.
		if(!ds.getTables().Contains("Text")){
			// Texts are only fetched when the dataset has no Text table yet, so building a second
			// instance on the same dataset does not fetch or merge them again.
			ds.Merge(m_pWCLSettings.getWText().GetTexts(textNumbers).getTables().get("Text"));
		}

		// Parse Wisk client key.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] key = new byte[]{0,0,0,0,0,0,0,0};
		byte[] IV  = new byte[]{0,0,0,0,0,0,0,0};
		// The client key bytes are decrypted with the fixed key and IV above into an XML settings
		// document. Failures here are not caught, so they propagate out of the constructor.
		_WCrypto.DecryptData(new ByteArrayInputStream(settings.getWiskClientKey()),out,key,IV);
		DataSet dsSettings = new DataSet();
		dsSettings.ReadXml(new ByteArrayInputStream(out.toByteArray()));
		// The decrypted XML must contain a Settings table with at least one row; only the first
		// row is read.
		DataRow dr = dsSettings.getTables().get("Settings").getRows().get(0);
		m_WebServicesUrl = dr.get("WebServicesUrl").toString();
	}


    /// <summary>
    /// DO print/export action.
    /// </summary>
    /// <param name="type">Action what to perform. One of wPrintOptions_enum values.</param>
    public void DoPrintExport(int type)
    {
        // Print and PrintPreview both go to Print; codes 20 to 25 save to a file, 30 to 35 mail,
        // and 40 to 42 open in an application. For example, Mail_XLS (31) reaches Mail, which
        // switches it to Export_XLS (21) before calling the server. A code not listed here matches
        // no case and nothing happens.
        switch(type)
		{
		    case wPrintOptions_enum.Print:
		        Print();
		        break;
		    case wPrintOptions_enum.PrintPreview:
		        Print();
		        break;
		    case wPrintOptions_enum.Export_PDF:
		        Export(type);
		        break;
		    case wPrintOptions_enum.Export_XLS:
		        Export(type);
		        break;
		    case wPrintOptions_enum.Export_DOC:
		        Export(type);
		        break;
		    case wPrintOptions_enum.Export_XML:
		        Export(type);
		        break;
		    case wPrintOptions_enum.Export_CSV:
		        Export(type);
		        break;
		    case wPrintOptions_enum.Export_TSV:
		        Export(type);
		        break;
            case wPrintOptions_enum.Mail_PDF:
                Mail(type);
                break;
		    case wPrintOptions_enum.Mail_XLS:
                Mail(type);
                break;
		    case wPrintOptions_enum.Mail_DOC:
                Mail(type);
                break;
		    case wPrintOptions_enum.Mail_XML:
                Mail(type);
                break;
		    case wPrintOptions_enum.Mail_CSV:
                Mail(type);
                break;
		    case wPrintOptions_enum.Mail_TSV:
                Mail(type);
                break;
		    case wPrintOptions_enum.Application_PDF:
                ExportToApplication(type);
                break;
		    case wPrintOptions_enum.Application_XLS:
                ExportToApplication(type);
                break;
		    case wPrintOptions_enum.Application_DOC:
                ExportToApplication(type);
                break;
		}
    }


    /**
     * Renders the report as PDF on the server and opens it with the desktop's file handler.
     * Because the temp file is only marked deleteOnExit, it stays while the viewer uses it and is
     * removed when this JVM ends.
     */
    private void Print()
    {
        try{
        	PrintExport_Impl xx = new PrintExport_Impl();
            PrintExportSoap_Stub stub = (PrintExportSoap_Stub)xx.getPrintExportSoap();
            stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,m_WebServicesUrl + "PrintExport.asmx");
            // The dataset goes out compressed by PerpareDataSet, and the reply is compressed too,
            // so UnZip must run before the bytes are written. Export_PDF is passed as the format
            // whichever print option was chosen.
            byte[] data = _Util.UnZip(stub.exportCompressed(wPrintOptions_enum.Export_PDF,this.PerpareDataSet(),m_ReportName));
  
            // Create temp file.
            File file = File.createTempFile("wclExport",".pdf");
            file.deleteOnExit();
            
            // Write file.
            Files.write(file.toPath(),data);
            
            // Invoke opened file(show it).
            String desktop = System.getProperty("sun.desktop");
            // The opener is picked from the sun.desktop property. On Windows, an os.name
            // containing "98" runs start directly and other versions go through cmd.exe /C. GNOME
            // uses nautilus, and KDE is detected by searching the environment map's string form
            // for DESKTOP_SESSION=kde. On any other desktop the file is written but not opened.
            if("windows".equals(desktop)){
                if(System.getProperty("os.name").indexOf("98") > -1){
                    Runtime.getRuntime().exec(new String[]{"start",file.getPath()});
                }
                else{
                    Runtime.getRuntime().exec(new String[]{"cmd.exe","/C",file.getPath()});        
                }
            }
            else if("gnome".equals(desktop)){
                Runtime.getRuntime().exec(new String[]{"nautilus",file.getPath()});
            }
            else if(System.getenv().toString().toLowerCase().indexOf("desktop_session=kde") > -1){
                Runtime.getRuntime().exec(new String[]{"kfmclient","exec",file.getPath()});
            }

        }
        catch(Exception x){
            // Errors are shown to the user and not rethrown, so a caller of DoPrintExport cannot
            // tell whether the action succeeded.
            wfrm_sys_Error.Show(m_pWCLSettings,x);
        }
    }


    /**
     * Asks for a save location, using a file filter for the chosen format, then writes the output
     * there. If the user cancels the save dialog, nothing is written.
     */
    private void Export(int type)
    {
        try{
            String fileExtention = "";
	        JFileChooser dlg = new JFileChooser();
            // Each case sets the suffix to append and a filter that shows folders plus files
            // ending in that suffix, compared in lower case, so REPORT.PDF is listed as well.
            switch(type)
		    {
		        case wPrintOptions_enum.Export_PDF:
		            fileExtention = ".pdf";
                    dlg.setFileFilter(new FileFilter(){
                        public boolean accept(File f)
                        {
                            if(f.isDirectory()){
                                return true;
                            }
                            else if(f.getName().toLowerCase().endsWith(".pdf")){
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    
                        // Text shown for this filter in the chooser's file type list.
                        public String getDescription()
                        {
                            return "Portable document format";
                        }
                    });
		            break;
		        case wPrintOptions_enum.Export_XLS:
		            fileExtention = ".xls";
                    dlg.setFileFilter(new FileFilter(){
                        public boolean accept(File f)
                        {
                            if(f.isDirectory()){
                                return true;
                            }
                            else if(f.getName().toLowerCase().endsWith(".xls")){
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    
                        public String getDescription()
                        {
                            return "Excel";
                        }
                    });
		            break;
		        case wPrintOptions_enum.Export_DOC:
		            fileExtention = ".doc";
                    dlg.setFileFilter(new FileFilter(){
                        public boolean accept(File f)
                        {
                            if(f.isDirectory()){
                                return true;
                            }
                            else if(f.getName().toLowerCase().endsWith(".doc")){
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    
                        public String getDescription()
                        {
                            return "Word for windows";
                        }
                    });
		            break;
		        case wPrintOptions_enum.Export_XML:
		            fileExtention = ".xml";
                    dlg.setFileFilter(new FileFilter(){
                        public boolean accept(File f)
                        {
                            if(f.isDirectory()){
                                return true;
                            }
                            else if(f.getName().toLowerCase().endsWith(".xml")){
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    
                        public String getDescription()
                        {
                            return "Extensible Markup Language";
                        }
                    });
				    break;
		        case wPrintOptions_enum.Export_CSV:
		            fileExtention = ".csv";
                    dlg.setFileFilter(new FileFilter(){
                        public boolean accept(File f)
                        {
                            if(f.isDirectory()){
                                return true;
                            }
                            else if(f.getName().toLowerCase().endsWith(".csv")){
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    
                        public String getDescription()
                        {
                            return "Comma Separated Values File";
                        }
                    });
		            break;
		        case wPrintOptions_enum.Export_TSV:
		            fileExtention = ".tsv";
                    dlg.setFileFilter(new FileFilter(){
                        public boolean accept(File f)
                        {
                            if(f.isDirectory()){
                                return true;
                            }
                            else if(f.getName().toLowerCase().endsWith(".tsv")){
                                return true;
                            }
                            else{
                                return false;
                            }
                        }
                    
                        public String getDescription()
                        {
                            return "Tab Separated Values File";
                        }
                    });
		            break;
            }
			if(dlg.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
                String fileName = dlg.getSelectedFile().getPath();
                // The suffix is added only when the chosen name has no dot at all. So "report"
                // becomes "report.pdf", while "report.txt" or "my.report" is kept exactly as
                // typed.
                if(!fileName.endsWith(fileExtention) && dlg.getSelectedFile().getName().indexOf(".") == -1){
                    fileName += fileExtention;
                }
                if(type == wPrintOptions_enum.Export_XML){
                    // XML is written straight from the whole dataset, including the merged Text
                    // table, with no server call.
                    m_pData.WriteXml(fileName,true);
                }
                else if(type == wPrintOptions_enum.Export_CSV){
                    // CSV covers one table. The name picked in the options dialog is read once
                    // setVisible returns, and an empty name skips the write.
                    wfrm_export_Text_options dlgTextOptions = new wfrm_export_Text_options(m_pData);
                    dlgTextOptions.setVisible(true);
                    if(dlgTextOptions.getTableName().length() > 0){
                        ExportCsv(fileName,dlgTextOptions.getTableName());
                    }
                }
                else if(type == wPrintOptions_enum.Export_TSV){
                    wfrm_export_Text_options dlgTextOptions = new wfrm_export_Text_options(m_pData);
                    dlgTextOptions.setVisible(true);
                    if(dlgTextOptions.getTableName().length() > 0){
                        ExportTsv(fileName,dlgTextOptions.getTableName());
                    }
                }
                else{
                    // Only PDF, XLS and DOC reach this branch; the chosen export code itself tells
                    // the server which format to render.
                    PrintExport_Impl xx = new PrintExport_Impl();
            	    PrintExportSoap_Stub stub = (PrintExportSoap_Stub)xx.getPrintExportSoap();
                    stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,m_WebServicesUrl + "PrintExport.asmx");
                    byte[] data = _Util.UnZip(stub.exportCompressed(type,this.PerpareDataSet(),m_ReportName));

                    // Write file.
                    Files.write(new File(fileName).toPath(),data);
                }
		    } 
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pWCLSettings,x);
        }
    }
    
    /**
     * Builds the same output as Export, but in memory, and hands it to the send-mail form as an
     * attachment named "export" plus the suffix, so Mail_CSV gives export.csv.
     */
    private void Mail(int type)
    {
		try{
			String extention = "";
			switch(type){
				// Each mail code is mapped to its export code so that the server call and the
				// local writers below only see Export values; any other code returns at once.
				case wPrintOptions_enum.Mail_PDF:{ extention = ".pdf"; type = wPrintOptions_enum.Export_PDF; break;}
				case wPrintOptions_enum.Mail_XLS:{ extention = ".xls"; type = wPrintOptions_enum.Export_XLS; break;}
				case wPrintOptions_enum.Mail_DOC:{ extention = ".doc"; type = wPrintOptions_enum.Export_DOC; break;}
				case wPrintOptions_enum.Mail_XML:{ extention = ".xml"; type = wPrintOptions_enum.Export_XML; break;}
				case wPrintOptions_enum.Mail_CSV:{ extention = ".csv"; type = wPrintOptions_enum.Export_CSV; break;}
				case wPrintOptions_enum.Mail_TSV:{ extention = ".tsv"; type = wPrintOptions_enum.Export_TSV; break;}
				default: return;
			}

			// Stays null when the CSV or TSV dialog returns no table name, and then no mail form
			// is opened.
			byte[] data = null;
			
			if(type == wPrintOptions_enum.Export_XML){
				ByteArrayOutputStream ms = new ByteArrayOutputStream();
				m_pData.WriteXml(ms,true);
				data = ms.toByteArray();
			}
			else if(type == wPrintOptions_enum.Export_CSV){
                wfrm_export_Text_options dlgTextOptions = new wfrm_export_Text_options(m_pData);
                dlgTextOptions.setVisible(true);
				if(dlgTextOptions.getTableName().length() > 0){
				    data = ExportCsv(dlgTextOptions.getTableName());
				}
			}
			else if(type == wPrintOptions_enum.Export_TSV){
                wfrm_export_Text_options dlgTextOptions = new wfrm_export_Text_options(m_pData);
                dlgTextOptions.setVisible(true);
				if(dlgTextOptions.getTableName().length() > 0){
				    data = ExportTsv(dlgTextOptions.getTableName());
				}
			}
			else{
                PrintExport_Impl xx = new PrintExport_Impl();
            	PrintExportSoap_Stub stub = (PrintExportSoap_Stub)xx.getPrintExportSoap();
                stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,m_WebServicesUrl + "PrintExport.asmx");
                data = _Util.UnZip(stub.exportCompressed(type,this.PerpareDataSet(),m_ReportName));
			}
				
			if(data != null)
            {
				wfrm_SendMail frm = new wfrm_SendMail(m_pWCLSettings,new Attachment("export" + extention,data));
				frm.setVisible(true);
			}			
		}
		catch(Exception x){
		    wfrm_sys_Error.Show(m_pWCLSettings,x);
		}
    }


    /**
     * Renders PDF, XLS or DOC on the server into a temp file and opens it with the same desktop
     * detection as Print.
     */
    private void ExportToApplication(int type)
    {
        try{
            String extention = "";
            // Maps each Application code to its Export code and suffix; the suffix makes the temp
            // file end in .pdf, .xls or .doc, which the desktop opener uses to choose the program.
            switch(type){
		        case wPrintOptions_enum.Application_PDF:{ extention = ".pdf"; type = wPrintOptions_enum.Export_PDF; break;}
		        case wPrintOptions_enum.Application_XLS:{ extention = ".xls"; type = wPrintOptions_enum.Export_XLS; break;}
		        case wPrintOptions_enum.Application_DOC:{ extention = ".doc"; type = wPrintOptions_enum.Export_DOC; break;}
            }

            PrintExport_Impl xx = new PrintExport_Impl();
            PrintExportSoap_Stub stub = (PrintExportSoap_Stub)xx.getPrintExportSoap();
            stub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,m_WebServicesUrl + "PrintExport.asmx");
            byte[] data = _Util.UnZip(stub.exportCompressed(type,this.PerpareDataSet(),m_ReportName));

            // Create temp file.
            File file = File.createTempFile("wclExportToApplication",extention);
            file.deleteOnExit();
            
            // Write file.
            Files.write(file.toPath(),data);
            
            // Invoke opened file(show it).
            String desktop = System.getProperty("sun.desktop");
            if("windows".equals(desktop)){
                if(System.getProperty("os.name").indexOf("98") > -1){
                    Runtime.getRuntime().exec(new String[]{"start",file.getPath()});
                }
                else{
                    Runtime.getRuntime().exec(new String[]{"cmd.exe","/C",file.getPath()});        
                }
            }
            else if("gnome".equals(desktop)){
                Runtime.getRuntime().exec(new String[]{"nautilus",file.getPath()});
            }
            else if(System.getenv().toString().toLowerCase().indexOf("desktop_session=kde") > -1){
                Runtime.getRuntime().exec(new String[]{"kfmclient","exec",file.getPath()});
            }
        }
        catch(Exception x){
            wfrm_sys_Error.Show(m_pWCLSettings,x);
        }
    }


    /**
     * Writes one table as CSV to a file. Nothing is written if the path or table name is empty or
     * the dataset lacks that table, and write errors go to the error form.
     */
    private void ExportCsv(String file,String tableName)
    {
        try{
            if(file.length() > 0 && tableName.length() > 0 && m_pData.getTables().Contains(tableName)){
                // Get file data.
                byte[] data = ExportCsv(tableName);

                // Write CSV file.
                Files.write(new File(file).toPath(),data);
            }
        }                       
        catch(Exception x){
            wfrm_sys_Error.Show(m_pWCLSettings,x);
        }
    }
    
    /**
     * Builds CSV for one table as UTF-8 bytes, one line per row ending in CR LF, with no header
     * line of column names. The table must exist, which the file-writing overload checks first.
     */
    private byte[] ExportCsv(String tableName) throws Exception
    {
        // Write CSV file.
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        for(DataRow dr : m_pData.getTables().get(tableName).getRows())
        {
            String dataRow = "";
            for(int i=0;i<m_pData.getTables().get(tableName).getColumns().getCount();i++)
            {
                // Get data item data type.
                Class dataType = m_pData.getTables().get(tableName).getColumns().get(i).getDataType();
                
                // If item data null, don't set no data marks.
                if(dr.get(i) != null)
                {
                    // Strings are trimmed, their CR and LF become the literal text 0x0D and 0x0A
                    // so each record stays on one line, and quotes are doubled. For example, a"b
                    // gives "a""b", and x, line feed, y gives "x0x0Ay".
                    if(dataType == String.class){
                        // Convert new line charachters to 0x0D and 0x0A formats.
                        String str = dr.get(i).toString().trim();
                        str = str.replaceAll("\r","0x0D");
						str = str.replaceAll("\n","0x0A");
                        str = str.replaceAll("\"","\"\"");

                        dataRow += "\"" + str + "\"";
                    }
                    else if(dataType == java.util.Date.class){
                        // Dates use the pattern day.month.four-digit-year followed by 24-hour
                        // time; a new formatter is made for each value.
                        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        dataRow += "\"" + f.format((Date)dr.get(i)) + "\"";
                    }
                    else{
                        // Any other type is written as its trimmed toString in quotes.
                        dataRow += "\"" + dr.get(i).toString().trim() + "\"";
                    }
                }

                // Add item delim char.
                if(i < m_pData.getTables().get(tableName).getColumns().getCount()-1){
                    // A comma follows every column except the last, even after a null value, so
                    // each line holds one separator fewer than the column count. Three columns
                    // with a null in the middle give "a",,"c".
                    dataRow += ",";
                }
            }
            // Write row end line marks.
            dataRow += "\r\n";
            
            // Write table row.
            ms.write(dataRow.getBytes("UTF-8"));
        }
        
        return ms.toByteArray();
    }
    
    /**
     * Writes one table as TSV to a file, with the same checks and error handling as the CSV
     * writer.
     */
    private void ExportTsv(String file,String tableName)
    {
        try{
            if(file.length() > 0 && tableName.length() > 0 && m_pData.getTables().Contains(tableName)){
                 // Get file data.
                byte[] data = ExportTsv(tableName);

                // Write TSV file.
                Files.write(new File(file).toPath(),data);
            }
        }                       
        catch(Exception x){
            wfrm_sys_Error.Show(m_pWCLSettings,x);
        }
    }
    
    /**
     * Uses the same row layout as the CSV builder, but fields are unquoted and separated by tabs.
     * Tabs inside strings become the literal text 0x09, along with CR and LF, so a value cannot
     * split a column or a row. A null value leaves an empty field between tabs.
     */
    private byte[] ExportTsv(String tableName) throws Exception
    {
        // Write TSV file.
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        for(DataRow dr : m_pData.getTables().get(tableName).getRows())
        {
            String dataRow = "";
            for(int i=0;i<m_pData.getTables().get(tableName).getColumns().getCount();i++)
            {
                // Get data item data type.
                Class dataType = m_pData.getTables().get(tableName).getColumns().get(i).getDataType();
                
                // If item data null, don't set no data marks.
                if(dr.get(i) != null)
                {
                    if(dataType == String.class){
                        // Convert new line and tab charachters to 0x0D, 0x0A and 0x09 formats.
                        String str = dr.get(i).toString().trim();
                        str = str.replaceAll("\r","0x0D");
						str = str.replaceAll("\n","0x0A");
						str = str.replaceAll("\t","0x09");

                        dataRow += str;
                    }
                    else if(dataType == java.util.Date.class){
                        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        dataRow += f.format((Date)dr.get(i));
                    }
                    else{
                        dataRow += dr.get(i).toString().trim();
                    }
                }

                // Add item delim char.
                if(i < m_pData.getTables().get(tableName).getColumns().getCount()-1){
                    dataRow += "\t";
                }
            }
            // Write row end line marks.
            dataRow += "\r\n";
            
            // Write table row.
            ms.write(dataRow.getBytes("UTF-8"));
        }
        
        return ms.toByteArray();
    }


    /// <summary>
    /// Packs m_pData dataset to byte[] and returns it.
    /// </summary>
    /// <returns>Packed data set.</returns>
    private byte[] PerpareDataSet() throws Exception
    {
	    // Every server request sends the whole dataset, all tables including any merged Text
	    // table, whichever table the output needs.
	    return _Util.CompressDataSet(m_pData);
    }
}
