package com.bralador.pqbos.script.server;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.CDatabaseX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class CFuncServer extends CExeServer
{
	public static Context s_Context;

	/*----------------------------------------------------------------------------------------
	Name: "FILE_COPY_TO"
	         FileCopyTo(String SourceFullPath, String DestFullPath, Integer CopyMode): Integer
	         FILE_COPY_TO ( SRC as String, TAR as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileCopyTo(CVariantX[] arArgs, CVariantX objRetVal)
	{
		// arArgs[0] holds the argument count and script arguments start at index 1, so SRC and TAR
		// need a length of at least 3. Code 9 means too few arguments. Success or failure is
		// reported only as 1 or 0 in objRetVal, and the method always returns 0.
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}
		
		try
		{
			String strSrc = arArgs[1].toStringX();
			String strTar = arArgs[2].toStringX();
			String strProjectName = m_objDoc.getProjectName();
			
			strSrc = FileLib.getRealFilepath(strSrc, strProjectName);
			strTar = FileLib.getRealFilepath(strTar, strProjectName);
			String strFileName = strSrc.substring(strSrc.lastIndexOf("/") + 1);
			File srcFile = new File(strSrc);
			
			if (!StringLib.isEmpty(strTar) && 
					srcFile.exists()) {
				
				int nIdx = strTar.lastIndexOf("/");
				String strTarFile = "";
				String strTarDir = "";
				if (-1 != nIdx) {
					strTarFile = strTar.substring(nIdx + 1);
				}
				if (0 <= nIdx) {
					strTarDir = strTar.substring(0, nIdx);
				}
				else {	// Current Dir
					strTarDir = FileLib.getDeployPath();
				}
				
				File destDirFile = new File(strTarDir);
				
				// The parent directory must exist before the target file can be created. Only one
				// level is created, through DocumentFile on scoped storage and mkdir otherwise.
				if (!destDirFile.exists()) {
					if (FileLib.isScopedStorage(s_Context, destDirFile)) {
						DocumentFile docFile = FileLib.getDocumentFile(s_Context, destDirFile, false);
						docFile.createDirectory(destDirFile.getName());
					}
					else {
						destDirFile.mkdir();
					}
				}
				
				// The target is treated as a directory when it ends in '/' or has no part after
				// the last '/'. The source file name is then appended unless the path has a '.',
				// though a path containing ".project" still gets the name appended when its last
				// '.' is at index 0.
				if ('/' == strTar.charAt(strTar.length() - 1) || StringLib.isEmpty(strTarFile)) {	// Directory
					if (strTar.contains("\\")) {
						strTar = StringLib.getPathString(strTar);
					}
					if (!strTar.contains(".") || strTar.toLowerCase().contains(".project")) {
						if (strTar.contains(".") && strTar.toLowerCase().contains(".project")) {
							nIdx = strTar.lastIndexOf(".");
							if (0 >= nIdx) {
								strTar = strTar + "/" + strFileName;
							}
						}
						else {
							strTar = strTar + "/" + strFileName;
						}
					}
				}
				File targetFile = new File(strTar);
				
				// Scoped storage paths must be created through DocumentFile; a plain
				// File.createNewFile is used only outside it.
				if (FileLib.isScopedStorage(s_Context, targetFile)) {
					if (targetFile.isDirectory()) {
						targetFile = new File(strTar, strFileName);
					}
					else {
						strFileName = strTarFile;
					}
					
					if (!targetFile.exists()) {
						DocumentFile docFile = FileLib.getDocumentFile(s_Context, targetFile, false);
						docFile.createFile("*/*", strFileName);
						docFile.findFile(strFileName);
					}
				}
				else {
					if (targetFile.isDirectory()) {
						targetFile = new File(strTar, strFileName);
					}
					if (!targetFile.exists() && !targetFile.createNewFile()) {
						Log.e("CFuncserver", "File Copy Failed when Create new file");
						objRetVal.setValue(0);
						return 0;
					}
				}
				
				InputStream input = FileLib.isScopedStorage(s_Context, srcFile) ? 
						FileLib.openInputStream(s_Context, srcFile) : new FileInputStream(srcFile);
				OutputStream output = FileLib.isScopedStorage(s_Context, targetFile) ? 
						FileLib.openOutputStream(s_Context, targetFile) : new FileOutputStream(targetFile);

				FileLib.copy(input, output);
				objRetVal.setValue(1);
			} 
			else {
				Toast.makeText(s_Context, s_Context.getText(R.string.msg_cfuncserver_3).toString(), Toast.LENGTH_SHORT).show();
				Log.e("Cufncserver", "File Not Found");
				objRetVal.setValue(0);
			}
		} 
		catch (IOException e) 
		{
			Toast.makeText(s_Context, s_Context.getText(R.string.msg_cfuncserver_3).toString(), Toast.LENGTH_SHORT).show();
			Log.e("Cufncserver", "File Not Found");
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_DELETE_TO"
	         FileDeleteTo(String FullPath, Integer nAttr): Integer
	         FILE_DELETE_TO ( File as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileDeleteTo(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}
		
		// 0 is set first, so every path that is neither an exception nor a successful delete
		// reports failure, including a missing file.
		objRetVal.setValue(0);		// Failure
		try
		{
			String fileName = arArgs[1].toStringX();
			fileName = FileLib.getRealFilepath(fileName, m_objDoc.getProjectName());
			File file = new File(fileName);

			if (file.exists())
			{
				if (FileLib.isScopedStorage(s_Context, file)) {
					DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
					if (null == docFile) {
						objRetVal.setValue(0);
						return 0;
					}
					else if (docFile.delete()) {
						objRetVal.setValue(1);
					}
				}
				else if (file.delete()) {
					objRetVal.setValue(1);	// Success
				}
			}
		}
		catch (Exception e) 
		{
			objRetVal.setValue(0);			// Failure
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_IMPORT"
	         FileImport(String Path, String Pattern) : StringArray
	         FILE_IMPORT ( File, PATTERN as String ) as StringArray{ str[] }
	----------------------------------------------------------------------------------------*/
	public int raw_FileImport(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}
		
		CStringArray objFiles = new CStringArray();

		try
		{
			String strDirPath = arArgs[1].toStringX();
			strDirPath = FileLib.getRealFilepath(strDirPath, m_objDoc.getProjectName());
			
			if (!strDirPath.endsWith("/")) {
				strDirPath = strDirPath + "/";
			}
			File file = new File(strDirPath);
			String pattern = "";
			// Stars are removed, so "*.csv" matches as a case-insensitive suffix ".csv". An empty
			// pattern, ".", or a missing pattern argument lists every file.
			if (2 < arArgs.length && null != arArgs[2] && !arArgs[2].toStringX().equals(""))
			{
				pattern = arArgs[2].toStringX();
				pattern = pattern.replace("*", "");
			}

			// A missing directory gives an empty array, not 0. A path that exists but is not a
			// directory leaves objRetVal untouched.
			if (!file.exists())
			{
				objRetVal.setValue(objFiles);
				return 0;
			}
			else if (file.isDirectory())
			{
				String strFiles[];
				if (FileLib.isScopedStorage(s_Context, file)) {
					DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
					if (null == docFile) {
						return 7;
					}
					DocumentFile[] childrenFiles = docFile.listFiles();
					strFiles = new String[childrenFiles.length];
					
					for (int i = 0; i < childrenFiles.length; i++) {
						strFiles[i] = childrenFiles[i].getName();
					}
				}
				else {
					strFiles = file.list();
				}
				
				// Names are sorted so that the returned full paths come back in name order;
				// subdirectories are skipped.
				Arrays.sort(strFiles);
				for (int i = 0; i < strFiles.length; i++)
				{
					File fileTemp = new File(strDirPath + strFiles[i]);
					if (fileTemp.exists() && !fileTemp.isDirectory())
					{
						if (null != pattern && !pattern.equals("") && 
								strFiles[i].toLowerCase().endsWith(pattern.toLowerCase())) {
							objFiles.add(fileTemp.getPath());
						}
						else if (2 == arArgs.length || pattern.equals("") || pattern.equals(".")) {
							objFiles.add(fileTemp.getPath());
						}
					}
				}
				objRetVal.setValue(objFiles);
			}
		}
		catch (Exception e) 
		{
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_IO" # internal
	         FileIO(CallCode As Integer, FileName As String, Optional Data As String) As String
	----------------------------------------------------------------------------------------*/
	public int raw_FileIO(CVariantX[] arArgs, CVariantX objRetVal)
			throws PQScriptException
	{
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}
		
		// arArgs[0] is the argument count; Data is read only when a third script argument exists.
		// Call code 1010 reads the file and joins its lines with no separator. Code 1011 writes
		// Data in the platform charset and returns a Boolean. Any other code leaves objRetVal
		// unchanged.
		int nArgCount = arArgs[0].toInt();
		
		int callCode = arArgs[1].toInt();
		String strRtnData = "";
		String fileName = arArgs[2].toStringX();
		String Data = "";
		if (nArgCount > 2)
			Data = arArgs[3].toStringX();
	
		fileName = FileLib.getRealFilepath(fileName, m_objDoc.getProjectName());

		switch (callCode)
		{
	    case 1010: //"FILE_IO(rd, File)
	    {
	    	File file = new File(fileName);
	        if (false == file.exists() || false == file.canRead())
	        	break;
	        
	        ArrayList<String> listStr = FileLib.readLines(file, "");
	        for (int nIdx = 0; listStr.size() > nIdx; nIdx++) {
	    		strRtnData += listStr.get(nIdx);
	        }
	        objRetVal.setValue(strRtnData);
	        break;
	    }
	    case 1011: //"FILE_IO(wr, File, Data)
	    {
	    	File file = new File(fileName);
	        boolean breturn = true;
	        try
	        {   
	        	file.createNewFile();
	        	FileLib.writeFile(file, Data.getBytes());
	        }
	        catch (IOException ex) 
	        {
	            breturn = false;
	        }
	        objRetVal.setValue(breturn);
	        break;
	    }
		}

		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_MOVE_TO"
	         FileMoveTo(String SourceFullPath, String DestFullPath, Integer CopyMode): Integer
	         FILE_MOVE_TO ( SRC as String, TAR as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileMoveTo(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}
		
		// The source is deleted only after the copy set 1. A copy that succeeds while the delete
		// fails still reports 1, leaving both files.
		raw_FileCopyTo(arArgs, objRetVal);
		if (1 == objRetVal.toInt()) {			// Success
			String fileName = arArgs[1].toStringX();
			fileName = FileLib.getRealFilepath(fileName, m_objDoc.getProjectName());
			File file = new File(fileName);
			if (file.exists())
			{
				if (FileLib.isScopedStorage(s_Context, file)) {
					DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
					// A source that cannot be resolved as a DocumentFile returns code 7 after the
					// copy has already been made.
					if (null == docFile) {
						return 7;
					}
					else if (docFile.delete()) {
						objRetVal.setValue(1);	// Success
					}
				}
				else if (file.delete()) {
					objRetVal.setValue(1);		// Success
				}
			}
		}
		else {
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_RENAME"
	         FileRename(String Path, String New_File_Name): Integer
	         FILE_RENAME ( File, NewFile as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileRename(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}

		try
		{
			String strProjectName = m_objDoc.getProjectName();
			String strSrc = arArgs[1].toStringX();
			strSrc = FileLib.getRealFilepath(strSrc, strProjectName);
			String strTar = arArgs[2].toStringX();
			strTar = FileLib.getRealFilepath(strTar, strProjectName);
			File file = new File(strSrc);

			if (StringLib.isEmpty(strTar) || !file.exists())
			{
				objRetVal.setValue(0);
				return 0;
			}

			int nIdx = strSrc.lastIndexOf("/");
			String strSrcFile = strSrc;
			String strSrcDir = "";

			String strTarExt = "";
			String strTarFile = strTar;

			if (-1 != nIdx)
			{
				strSrcFile = strSrc.substring(nIdx + 1);
				strSrcDir = strSrc.substring(0, nIdx);
			}

			// The extension starts at the first '.', so "rep.tar.gz" has the extension "tar.gz". A
			// target with no '.' inherits it: "new" becomes "new.tar.gz". A source without a '.'
			// gives "new." instead.
			nIdx = strSrcFile.indexOf(".");
			if (-1 != nIdx)
			{
				strTarExt = strSrcFile.substring(nIdx + 1);
				strSrcFile = strSrcFile.substring(0, nIdx);
			}

			// A new name without an extension keeps the source file's extension
			if (-1 == strTar.indexOf("."))
			{
				strTarFile = strTarFile + "." + strTarExt;
			}
			
			// A target that does not contain "storage" is taken as relative to the source
			// directory. A full path passes through unchanged.
			if (!StringLib.isEmpty(strSrcDir) && !strTarFile.contains("storage")) {
				strTarFile = strSrcDir + "/" + strTarFile;
			}
			if (FileLib.isScopedStorage(s_Context, file) || 
					FileLib.isScopedStorage(s_Context, new File(strTarFile))) 
			{
				DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
				if (null == docFile) {
					return 7;
				}
				else {
					// DocumentFile renames in place and takes a bare name, so any directory part
					// of the target is dropped. Moving to another directory is possible only in
					// the File branch.
					docFile.renameTo(strTarFile.contains("/") ? strTarFile.substring(strTarFile.lastIndexOf("/") + 1) : strTarFile);
				}
			} 
			else {
				file.renameTo(new File(strTarFile));
			}
			// The rename results are not checked; 1 is reported once no exception was thrown.
			objRetVal.setValue(1);
		}
		catch (Exception e) 
		{
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FORMAT_STRING" # internal
	         FormatString(ByVal strFormat As String, ByVal strArgs...) As String
	         FORMAT_STRING ( a as String, b as Double, c as String ) as String
	AVarType: : 2=Integer; 3=String; 4=Float; 5=Double;
	----------------------------------------------------------------------------------------*/
	public int raw_FormatString(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		// Formatting is delegated; the whole argument array, including the count at index 0, is
		// passed through.
		CFormatServer server = new CFormatServer(m_objDoc);
		String strResult = server.formatRowData(arArgs);
		objRetVal.setValue(strResult);
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_ASCII"
	----------------------------------------------------------------------------------------*/
	public int raw_GetASCII(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		objRetVal.setValue(-1);
		String str = arArgs[1].toStringX();
		if (0 == str.length()) {
			return 0;
		}
		String strCharSet = "";
		
		if (2 < arArgs.length) {
			strCharSet = arArgs[2].toStringX();
		}
		else {
			strCharSet = "UNICODE";
		}
		
		try {
			// Example: "A" with the default charset "UNICODE" gives bytes FE FF 00 41; the leading
			// FE FF is split off as a byte order mark, "0x0041" is left and decodes to 65. If
			// decoding or the charset lookup throws, the fallback returns the first char itself.
			String strHexa = bytesToHex(str.getBytes(strCharSet), strCharSet);
			int nVal = Integer.decode(strHexa);
			objRetVal.setValue(nVal);
		}
		catch (Exception e) {
			char cData = str.charAt(0);
			objRetVal.setValue(cData);
		}
		
		return 0;
	}
	
	/**
	 * Builds a "0x…" hex literal from encoded bytes and strips a leading byte order mark. With
	 * more than 4 bytes, the first 4 are checked for mark bytes; with 3 or 4 bytes, the first 2;
	 * with 1 or 2 bytes, none. A listed byte such as 00 inside that window is dropped even when it
	 * belongs to the character.
	 */
	public String bytesToHex(byte[] bytes, String strEncodingName) {
		StringBuilder hexStringBuilder = new StringBuilder();
		StringBuilder hexBOMStringBuilder = new StringBuilder();
		int byteIdx = bytes.length > 4 ? 3 : (bytes.length > 2 ? 1 : - 1);
		
		int nIdx = 0;
		for (byte byteData : bytes) {
			String str = String.format("%02X", byteData);
			if (nIdx <= byteIdx) {
				switch (str.toLowerCase()) {
				case "00":
				case "fe":
				case "ff":
				case "bb":
				case "bf":
				case "ef":
					hexBOMStringBuilder.append(str);
					break;
					
				default:
					hexStringBuilder.append(String.format("%02X", byteData));
					break;
				}
			}
			else {
				hexStringBuilder.append(String.format("%02X", byteData));
			}
			nIdx++;
		}
		
		// The mark bytes are joined as hex digits, so they can never equal the charset name here;
		// UTF-8 input falls through to the plain branch at the end.
		if (hexBOMStringBuilder.toString().equalsIgnoreCase("UTF-8")) {
			return "0x" + hexStringBuilder.toString();
		}
		else if (hexBOMStringBuilder.toString().toUpperCase().contains("FEFF") || 
				strEncodingName.equalsIgnoreCase(StandardCharsets.UTF_16BE.toString())) {		// Big endian
			return "0x" + litorBig(hexStringBuilder.toString(), false);
		}
		else if (hexBOMStringBuilder.toString().toUpperCase().contains("FFFE") || 
				strEncodingName.equalsIgnoreCase(StandardCharsets.UTF_16LE.toString())) {	// Little endian
			return "0x" + litorBig(hexStringBuilder.toString(), true);
		}
		else {
			return "0x" + hexStringBuilder.toString();
		}
	}
	
	/**
	 * Works on whole bytes, two hex digits each, so the input length must be even. With bLittle
	 * the byte order is reversed ("4100" gives "0041"); otherwise the string is copied unchanged.
	 */
	public String litorBig(String strInput, boolean bLittle) {
		StringBuilder strBuilder = new StringBuilder();
		
		if (bLittle) {
			for (int nIdx = strInput.length(); nIdx > 0; ) {
				strBuilder.append(strInput.substring(nIdx - 2, nIdx));
				nIdx -= 2;
			}
		}
		else {
			for (int nIdx = 0; nIdx < strInput.length(); ) {
				strBuilder.append(strInput.substring(nIdx, nIdx + 2));
				nIdx += 2;
			}
		}
		
		return strBuilder.toString();
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_CHAR"
	         Function GetChar(ByVal nKey As Integer) As String
	----------------------------------------------------------------------------------------*/
	public int raw_GetChar(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		objRetVal.setValue(-1);
		int nKey = arArgs[1].toInt();
		// The cast keeps only the low 16 bits, so 65601 gives the same char as 65, "A".
		char c = (char) nKey;
		objRetVal.setValue(Character.toString(c));
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_DATABASE"
	         GetDataBase(DB_IDX): DB_Object
	         GET_DATABASE ( ConnectString as Integer ) as DB_Object
	----------------------------------------------------------------------------------------*/
	public int raw_GetDatabase(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		int nDbIdx = 0;
		// A String argument (type 3) is looked up as a data source name and converted to an index;
		// anything else is used as the index directly.
		if (3 == arArgs[1].getType()) {	// String
			String strDbIdx = arArgs[1].toStringX();
			SQLModel model = m_objDoc.getSQLModel();
			nDbIdx = model.getStateManager(0).getDataSourceManager().getDbIndex(strDbIdx);
		}
		else {
			nDbIdx = arArgs[1].toInt();
		}
		DataSourceInfo objDataSourceInfo;
		try {
			objDataSourceInfo = m_objDoc.getSQLModel().getStateManager(0)
					.getDataSourceManager().getDataSourceInfo(nDbIdx);
			CDatabaseX objDatabase = new CDatabaseX(nDbIdx, objDataSourceInfo);
			CDBServer objDBServer = new CDBServer(m_objDoc, objDatabase);
			objRetVal.setValue(objDBServer);
		} catch (Exception e) 
		{
			Log.e("CFuncServer", "raw_GetDatabase : objDataSourceInfo is Null");
			objRetVal.setValue(0);
		}
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_RGB"
	         GetRGB(nRed As Integer, nGreen As Integer, nBlue As Integer) As Long
	         GetRGB(sRGB As String) As Long
	----------------------------------------------------------------------------------------*/
	public int raw_GetRGB(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs != null && 4 == arArgs.length) {
			int R = arArgs[1].toInt();
			int G = arArgs[2].toInt();
			int B = arArgs[3].toInt();
			Color color = new Color(R, G, B);
			objRetVal.setValue(color.getRGB());
		}
		else if (arArgs != null && 2 == arArgs.length) {
			// The string form is accepted but always yields 0.
			arArgs[1].toStringX();
			objRetVal.setValue(0);
		}
		else {
			return 9;
		}
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_SERVER_DATETIME"
	         GetServerDateTime(strFormatString As String) As String
	----------------------------------------------------------------------------------------*/
	public int raw_GetServerDateTime(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		String strFormatString = arArgs[1].toStringX();
		String strRetVal = "";
		objRetVal.setValue(strRetVal);

		if (!isValidServer()) {
			return 0;
		}
		
		if (m_objDoc.isLocalTopcomm())
		{
			Calendar cal = Calendar.getInstance();
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1; // 달은 0부터 시작
			int d = cal.get(Calendar.DAY_OF_MONTH);
			int h = cal.get(Calendar.HOUR_OF_DAY);
			int mi = cal.get(Calendar.MINUTE);
			int s = cal.get(Calendar.SECOND);
			
			// The argument at index 0 is an empty placeholder so the fields run from {1}. The text
			// is built and then parsed with the same pattern, giving a Date whose milliseconds are
			// always zero.
			String strDbms = MessageFormat.format("{1,number,0000}-{2,number,00}-{3,number,00} {4,number,00}:{5,number,00}:{6,number,00}.000", "", y, m, d, h, mi, s);
			SimpleDateFormat sdfSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try {
				Date dateTemp = sdfSrc.parse(strDbms);
				
				// Letters other than y, M, d, h, H, m and s become '_' so SimpleDateFormat gets no
				// unknown pattern letter. Each '_' in the output is then replaced by the character
				// at the same index of the original format. That lines up only while every earlier
				// field prints exactly as many characters as it has letters, e.g. "yyyy" gives 4
				// digits. A literal '_' in the format is also replaced.
				strFormatString = strFormatString.replaceAll("[a-zA-Z&&[^yMdhHms]]", "_");
				if (StringLib.isEmpty(strFormatString)) {
					strFormatString = "yyyy/MM/dd HH:mm:ss";
				}
				SimpleDateFormat sdfDest = new SimpleDateFormat(strFormatString);
				String strDate = sdfDest.format(dateTemp);
				String strTemp = "";
				for (int nIdx = 0; nIdx < strDate.length(); nIdx++) {
					if ('_' == strDate.charAt(nIdx)) {
						strTemp += arArgs[1].toStringX().charAt(nIdx);
					}
					else {
						strTemp += strDate.charAt(nIdx);
					}
				}
				objRetVal.setValue(strTemp);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
			}
		}
		else {
			try {
				SQLModel model = m_objDoc.getSQLModel();
				
				String strSql = "";
				Object[] arResult;
				String strTableName = model.getStateManager(0)
						.getOwnerWithDBName("TOP_COMM") + ".TOP_DEP";
				
				strSql = "SELECT " + 
			            "CURRENT_TIMESTAMP " +
			            "FROM " + strTableName;
				strSql = SqlQueryLib.getDBMSQuery(strSql, model, 0);
				
				arResult = DataService.executeOpenRowX(strSql, "51", 0, "TOP_COMM", false);
				// With no row, the result stays the empty string set above and the call still
				// returns 0.
				if (arResult == null || arResult.length == 0) {
					System.err.println(s_Context.getText(R.string.msg_cfuncserver_1).toString());
					return 0;
				}
				
				String strDbms = (String) arResult[0];
				// For DB kind 1 the timestamp is padded with ".000" so that it matches the "SSS"
				// part of the source pattern; without it, parse throws and the result stays "".
				if (1 == model.getStateManager(0).getDBKind()) {
					strDbms += ".000";
				}						
				
				SimpleDateFormat sdfSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				Date dateTemp = sdfSrc.parse(strDbms);
				
				strFormatString = strFormatString.replaceAll("[a-zA-Z&&[^yMdhHms]]", "_");
				if (StringLib.isEmpty(strFormatString)) {
					strFormatString = "yyyy/MM/dd HH:mm:ss";
				}
				SimpleDateFormat sdfDest = new SimpleDateFormat(strFormatString);
				String strDate = sdfDest.format(dateTemp);
				String strTemp = "";
				for (int nIdx = 0; nIdx < strDate.length(); nIdx++) {
					if ('_' == strDate.charAt(nIdx)) {
						strTemp += arArgs[1].toStringX().charAt(nIdx);
					}
					else {
						strTemp += strDate.charAt(nIdx);
					}
				}
				objRetVal.setValue(strTemp);
			} catch (PQRemoteException | PQDataServiceException | PQLocalDBException | PQSessionTimeOutException e) {
				// Data service failures report code 7; a parse failure keeps "" and returns 0.
				return 7;
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
			}
		}
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "IS_EXIST_DIRECTORY"
	         IsExistDirectory(ByVal strFullPath As String) As Boolean
	         Function IsExistDirectory(DirName As String) As Boolean
	         IsExistDirectory(String FullPath): bool
	         IS_EXIST_DIRECTORY ( File as String ) as Boolean
	----------------------------------------------------------------------------------------*/
	public int raw_IsExistDirectory(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		try
		{
			String strDirName = arArgs[1].toStringX();
			strDirName = FileLib.getRealFilepath(strDirName, m_objDoc.getProjectName());
			File file = new File(strDirName);
			// True only for an existing directory; a file at that path gives false.
			objRetVal.setValue(
					file.exists() && file.isDirectory() ? true : false);
		}
		catch (Exception e) 
		{
			objRetVal.setValue(false);
		}

		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "IS_EXIST_FILE"
	         IsExistFile(String FullPath): Boolean
	         IS_EXIST_FILE ( File as String ) as Boolean
	----------------------------------------------------------------------------------------*/
	public int raw_IsExistFile(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}

		try
		{
			String strFileName = arArgs[1].toStringX();
			strFileName = FileLib.getRealFilepath(strFileName, m_objDoc.getProjectName());
			File file = new File(strFileName);
			// True only for an existing non-directory; any exception while resolving the path
			// gives false.
			objRetVal.setValue(
					file.exists() && !file.isDirectory() ? true : false);
		}
		catch (Exception e) 
		{
			objRetVal.setValue(false);
		}
		
		return 0;
	}
	
}
