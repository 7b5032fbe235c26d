/*
 * Converts between comma-separated text files and a CObArray of CStringArray rows, one row per
 * line. readCsv picks a charset from the byte-order mark and the app locale, reads every line and
 * splits it on commas, gluing quoted pieces back together; writeCsv does the reverse, wrapping
 * cells that hold commas or newlines in quotes. writeHeader is the only method that uses the file
 * given to the constructor.
 */
package com.bralador.pqbos.phone.excel;

import android.content.Context;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

public class XlsImport {

	private File file;
	private PrintWriter csvWriter;

	public XlsImport(File f) {
		file = f;
	}
	
	public void writeHeader(String header) {
		if (header == null) {
			return;
		}

		try {
            // Append mode, closed after each call, so every call adds a comma and the header with
            // no line break after it.
            csvWriter = new PrintWriter(new FileWriter(file, true)); //append mode
            csvWriter.print(",");
            csvWriter.print(header);
            csvWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty array if the file is missing or unreadable. The stream opened here only
	 * sniffs the BOM and is then closed; FileLib.readLines reads the file again by path.
	 */
	public CObArray readCsv(Context context, String strFile, boolean bIsEUCKR) throws IOException {
		CObArray oaExcelData = new CObArray();
		String strReadCharSet = "UTF-8";

		File file = new File(strFile);
		InputStream is = null;
		FileLib.UnicodeBOMInputStream ub = null;
		try {
            // Scoped-storage paths are checked and opened through the shared
            // CFuncServer.s_Context, not the context argument.
            if (FileLib.isScopedStorage(CFuncServer.s_Context, file)) {
                DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context, file, true);
                if(documentFile == null || !documentFile.exists() || !documentFile.canRead()) {
					return oaExcelData;
                }
				is  = FileLib.openInputStream(CFuncServer.s_Context, file);
            }
			else {
                if(!file.exists() || !file.canRead()) {
					return oaExcelData;
                }
				is = new FileInputStream(file);
            }

            ub = new FileLib.UnicodeBOMInputStream(is);
            // With no BOM, a Korean locale reads as EUC-KR and a Japanese one as EUC-JP;
            // otherwise, or if anything in this block throws, UTF-8 stays.
            if(ub.getBOM().toString().equals("NONE")) {
            	if (LocaleManager.getInstance().isKorean())
            		strReadCharSet = "EUC-KR";
            	else if (LocaleManager.getInstance().isJapaness())
            		strReadCharSet = "EUC-JP";
            }
        } catch (Exception e) {
            // charset detection failed; keep the current charset
        } finally {
            if(is != null) is.close();
            if(ub != null) ub.close();
        }
		
		ArrayList<String> lineText  = FileLib.readLines(file, strReadCharSet);
		for (int i = 0; i < lineText.size(); i++) {
			Log.i("XlsImport", lineText.get(i));
			
			String strLine = lineText.get(i); 
			// String.split drops trailing empty strings, so "a,b,," yields two cells, and a line
			// of only commas yields an empty array and adds no row.
			String[] fields = strLine.split(",");
			if (fields.length > 0) {
				CStringArray caValue = new CStringArray();  
				boolean bStart = false;
				String strLineTemp = "";
				// Quoted cells were cut at their inner commas and are rebuilt here. For a,"b,c",d
				// the pieces a, "b, c", d give a, then "b opens a run, c" closes it as b,c once
				// the quotes are stripped, then d.
				for (String field : fields) {
					if(field.startsWith("\"")) {
						// A piece like "x" is already whole; the length check stops a lone quote
						// from counting as both the opening and the closing quote.
						if(field.length() > 1 && field.endsWith("\"")) {
							caValue.add(field.replaceAll("\"", ""));
							continue;
						}
						bStart = true;
						strLineTemp = field;
						continue;
					}
					
					if(field.endsWith("\"")) {
						bStart = false;
						strLineTemp = strLineTemp + "," + field;
						strLineTemp = strLineTemp.replaceAll("\"", "");
						caValue.add(strLineTemp);
						strLineTemp = "";
						continue;
					}

					if(bStart) {
						strLineTemp = strLineTemp + "," + field;
						continue;
					}
					
					caValue.add(field);
				}
				oaExcelData.add(caValue);
			}
		}
		return oaExcelData;
	}
	
	/**
	 * An existing readable file is deleted first. A null or empty row still produces an empty
	 * line, so row positions are kept.
	 */
	public void writeCsv(CObArray oaExcelData, String strFile, boolean bIsUTF8) {
		File file  = new File(strFile);
		if(file.exists() && file.canRead()) {
			file.delete();
		}

		ArrayList<String> lineText = new ArrayList<>();
		for (int i = 0; i < oaExcelData.size(); i++) {
			String csvRow = "";
			CStringArray caData = (CStringArray)oaExcelData.get(i);
			if(caData != null && caData.getCount() > 0) {
				for(int j = 0; j < caData.getCount(); j++) {
					if(caData.get(j).toString().contains(",")) {
						csvRow += "\"" + caData.get(j).toString() + "\"";
					}
					else if(caData.get(j).toString().contains("\n")) {
						csvRow += "\"" + caData.get(j).toString() + "\"";
					}
					else {
						csvRow += caData.get(j).toString();
		            }
					
					
					if(j != (caData.getCount() - 1)) {
						csvRow += ",";
					}
				} 
			}
			lineText.add(csvRow);
		} 

		FileLib.writeLines(file, lineText, bIsUTF8 ? "UTF-8" : "EUC-KR");
	}
}
