package com.bralador.pqbos.script.server;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.environment.ProjectRegistry;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class CFuncServer extends CExeServer
{
    private Resources m_resR;

    static public Context s_Context;

	private MimeOpener m_objMimeMan;
	
	public int raw_LoginInfo(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}
		pValue.setValue(0);
		int iCategory = pvaArgs[1].toInt();
		StateManager stateManager = m_objDoc.getSQLModel().getStateManager(0);
		DataSourceInfo objDataSourceInfo = stateManager.getDataSourceInfo(iCategory);
		
		switch (pvaArgs[2].toInt())
		{
			case 1058:
				pValue.setValue(stateManager.getUserId());
				break;
			case 1059:
				pValue.setValue(stateManager.getUserName());
				break;
			case 1060:
				pValue.setValue(stateManager.getUserPassword());
				break;
			case 1061:
				pValue.setValue(stateManager.getGroupCode());
				break;
			case 1062:
				pValue.setValue(stateManager.getGroupName());
				break;
			case 1064:
				pValue.setValue(TypeX.toString(objDataSourceInfo.getDBKind()));
				break;
			case 1065:
				pValue.setValue(objDataSourceInfo.getDBName());
				break;
			case 1066:
				pValue.setValue(objDataSourceInfo.getDBServerName());
				break;
			case 1067:
			case 1068:
			case 1069:
			case 1070:
				return 14;
			case 1063:
				pValue.setValue(objDataSourceInfo.getOwnerWithDBName());
				break;
			case 1056:
				pValue.setValue(objDataSourceInfo.getDepCode());
				break;
			case 1057:
				pValue.setValue(objDataSourceInfo.getDepName());
				break;
		}
		return 0;
	}

	public int raw_MakeSQLString(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (null == pvaArgs || 1 > pvaArgs.length)
		{
			return 9;
		}
        String strExpect = "";
        strExpect = pvaArgs[1].toStringX();
		
		if (StringLib.isEmpty(strExpect) == true)
		{
            pValue.setValue("NULL");
        }
		else {
            pValue.setValue("'" + strExpect.replace("'", "''") + "'");
        }
        return 0;
    }
	
	// 화일 디렉토리 변경(이동) 기능
	public int raw_MoveToDirectory(CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException
    {
		if(null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}
		
		try
		{
			String strOldPathName = pvaArgs[1].toStringX();
			String strNewPathName = pvaArgs[2].toStringX();

			strOldPathName = FileLib.getRealFilepath(strOldPathName, m_objDoc.getProjectName());
			strNewPathName = FileLib.getRealFilepath(strNewPathName, m_objDoc.getProjectName());

			File originFile = new File(strOldPathName);
			File fileNewPathName = new File(strNewPathName);
			// Android OS 버전에 따라 관리
			if (24 <= Build.VERSION.SDK_INT && (FileLib.isScopedStorage(s_Context, originFile) || FileLib.isScopedStorage(s_Context, fileNewPathName)))
			{
				DocumentFile docStFile = FileLib.getDocumentFile(s_Context, originFile, true);
				DocumentFile docExFile = FileLib.getDocumentFile(s_Context, fileNewPathName, false);

				DocumentsContract.moveDocument(s_Context.getContentResolver()
						, docStFile.getUri(), docStFile.getParentFile().getUri(), docExFile.getUri());
			}
			else
			{
				if (!originFile.exists())
				{
					if (!originFile.createNewFile())
					{
						pValue.setValue(false);
					}
				}

				if (!originFile.renameTo(fileNewPathName))
				{
					// 이동 실패 시 원본 파일을 지우지 않는다
					pValue.setValue(false);
					return 0;
				}

				if (originFile.exists()) {
					originFile.delete();
				}
				pValue.setValue(true);
			}
		}
		catch(Exception ex)
		{
			Log.e("cfuncserver", "Error on File Move Directory");
			pValue.setValue(false);
		}

        return 0;
    }
	
	// OpenServerFile(serverdir, localdir, showit, username, password)
	public int raw_OpenServerFile(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (null == pvaArgs || 1 > pvaArgs.length)
		{
			return 9;
		}
		
		String m_strTempPath = "";
		String strLocalPath = "";

		boolean bIgnorePunctuation = true;
		int iParam = pvaArgs[0].toInt();

		String strFullPath = pvaArgs[1].toStringX().trim();
		String strTempPath = strFullPath;
		int nLength = strTempPath.length();
		if(nLength < 6) return 9;
			
		String m_strDownloadedFileName = "";
 		strFullPath.indexOf("@");

 		String strProtocol = (nLength>6) ? strFullPath.substring(0, 6).toLowerCase() : strFullPath.substring(0, nLength).toLowerCase();
 		if(strProtocol.indexOf("ftp:") != 0 && strProtocol.indexOf("http:") != 0)
 		{
 			return 9;
 		}

		// local File Name 추출
		strTempPath = strFullPath.trim().replace("\\\\", "/").replace("\\", "/");
		if (1 < iParam)
		{
			strLocalPath = pvaArgs[2].toStringX().replace("\\","/");
		}

		m_strDownloadedFileName = strTempPath.substring(strTempPath.lastIndexOf("/") + 1);

		// 받은 파일을 보여줄지 여부
		if(2 < iParam)
		{
			bIgnorePunctuation = pvaArgs[3].toBoolean();
		}
		
		// 받은 파일 저장 경로
		if (0 == strLocalPath.length())
		{
			m_strTempPath = FileLib.getDeployPath() + "/.temp/";
			m_strTempPath = m_strTempPath + m_strDownloadedFileName;
		}
		else
		{
			// local file이 app 폴더 내부에 없는 경우
			if (strLocalPath.contains("@"))
			{
				m_strTempPath = FileLib.getRealFilepath(strLocalPath, m_objDoc.getProjectName());
			}
			else
			{
				String strDownPath = Environment.getExternalStorageDirectory().toString() + "/Download/";
				m_strTempPath = strDownPath + m_strDownloadedFileName;
			}

			if (!m_strTempPath.substring(m_strTempPath.lastIndexOf("/") + 1).equals(m_strDownloadedFileName))
			{
				if (m_strTempPath.lastIndexOf("/") == m_strTempPath.length() - 1)
				{
					m_strTempPath = m_strTempPath.substring(0, m_strTempPath.length() - 1);
				}
				m_strTempPath = String.format("%s/%s", m_strTempPath, m_strDownloadedFileName);
			}
		}
		// 지우고 
		File m_DeleteFldTemp = new File(m_strTempPath);
		if(!m_DeleteFldTemp.exists())
		{
			if(m_DeleteFldTemp.isDirectory())
				m_DeleteFldTemp.mkdir();
		}
		else
			m_DeleteFldTemp.delete();

		try{
 			if(strProtocol.indexOf("http") == 0){

				FileService m_objFileSvc = new FileService(null);

				if(strTempPath.contains("filename=") && strTempPath.contains("newfilename=") )
				{
					String url = strTempPath.substring(0, strTempPath.indexOf("filename="));
					String full = URLEncoder.encode(strTempPath.substring(strTempPath.indexOf("filename=")), "utf-8");

					String myFileUrl2 = url + full;
					myFileUrl2 = myFileUrl2.replaceAll("%3D", "=");
					myFileUrl2 = myFileUrl2.replaceAll("%26", "&");

					m_objFileSvc.executeHttpFileGetAction(myFileUrl2);

					//debug log
					Log.e("SmartAttachAtom", "myFileUrl  = " + myFileUrl2);
				}
				else
				{

					String strDownFileURL = strTempPath.replace("|","%7C");

					m_objFileSvc.executeHttpFileGetAction(strDownFileURL);
					URL url2 = new URL(strDownFileURL);
					URLConnection conn = url2.openConnection();
					int contentLength = conn.getContentLength();

					DataInputStream stream = new DataInputStream(url2.openStream());

					byte[] buffer = new byte[contentLength];
					stream.readFully(buffer);
					stream.close();

					// local File path에 저장
					File echoFile = new File(m_strTempPath);
					DataOutputStream fos = new DataOutputStream(new FileOutputStream(echoFile));
					fos.write(buffer);
					fos.flush();
					fos.close();
				}

 			} else{
				FTPClient client = null;
				FileOutputStream out = null;
				File echoFile = null;

				client = new FTPClient();
				client.setControlEncoding("euc-kr");
				client.setConnectTimeout(((LightJDoc) m_objDoc).getEnvironmentInfo().getTimeOut());

				String user = "anonymous";
				String path = "";
				int nPort = FTPClient.DEFAULT_PORT;
				if(3 < iParam) { user = pvaArgs[4].toStringX(); }
				String pass = (4 < iParam) ? pvaArgs[5].toStringX() : "";

				String server = strTempPath.substring(6);
				int slash = server.indexOf('/');
				if(slash > -1){
					path = server.substring(slash);
					server = server.substring(0, slash);
				}
				int colon = server.indexOf(':');
				if(colon > -1)
				{
					nPort = Integer.parseInt(server.substring(colon + 1));
					server = server.substring(0, colon);
				}
				try{
					if(nPort == 0)
						client.connect(server);
					else
						client.connect(server, nPort);
					
					if (false == FTPReply.isPositiveCompletion(client.getReplyCode())) {
						// 잘못된 FTP는 Toast로 표시
				    	Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
				    			((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_18), Toast.LENGTH_SHORT).show();
					
					}
					else {
						client.setSoTimeout(((LightJDoc) m_objDoc).getEnvironmentInfo().getTimeOut());
						if (false == client.login(user, pass)) {
							Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
					    			((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_19), Toast.LENGTH_SHORT).show();
						}
						else {
							client.enterLocalPassiveMode();
							client.setFileType(FTP.BINARY_FILE_TYPE);

							// 버퍼크기 크게
							client.setBufferSize(1024 * 1024);

							if (!StringLib.isEmpty(m_strTempPath))
							{
								client.cwd(m_strTempPath);
							}

							echoFile = new File(m_strTempPath);

							if (!echoFile.exists())
							{
								// Android 버전에 따라 관리
								if (FileLib.isScopedStorage(s_Context, echoFile))
								{
									DocumentFile docExFile = FileLib.getDocumentFile(s_Context, echoFile, false);
									if (null == docExFile)
									{
										return 9;
									}
									String strName = echoFile.getPath().substring(echoFile.getPath().lastIndexOf("/") + 1);
									docExFile.createFile("*/*", strName);
									docExFile = docExFile.findFile(strName);
									out = (FileOutputStream) s_Context.getContentResolver().openOutputStream(docExFile.getUri());
								}
								else
								{
									echoFile.createNewFile();
									out = new FileOutputStream(echoFile);
								}
							}

							String filename = echoFile.getName();
							client.rest(filename);

							try
							{
								if (!client.retrieveFile(filename, out))
								{
									int nServerCode = client.getReplyCode();

									Log.e("ftp code : ", String.valueOf(client.getReplyCode()));
									Log.e("ftp : ", client.getReplyString());
									if ((nServerCode == 550)
											|| (client.getReplyString().contains("No such file or directory")))
									{
										if (!client.retrieveFile(path, out))
										{
											Log.e("ftp code : ", String.valueOf(client.getReplyCode()));
											Log.e("ftp : ", client.getReplyString());
											Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
													"ftp : " + ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
										}
									}
								}
							} finally
							{
								if (null != out)
								{
									out.close();
								}
							}

							client.logout();
						}
					} 
						
			    } catch (Exception e) {
			    	Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
			    			((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_18), Toast.LENGTH_SHORT).show();
			    	
			    }
	     	}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(), s_Context.getString(R.string.msg_scriptaction_1),
					1013, 1071);
			return 0;
		}
	   
	   if (bIgnorePunctuation)
	   {
		   showFile(m_strTempPath);
	   }
	   
	   return 0;
	}
	
	private void showFile(String m_strTempPath)
	{
		String strTitle = s_Context.getText(R.string.msg_error).toString();
		
		if(StringLib.isEmpty(m_strTempPath))
		{
			MessageDialog.showMessageDialog(strTitle,
					s_Context.getString(R.string.msg_smart_attachof_atom_6), 1013,
					1071);
		}
		else
		{
			// Get extension of file
			String strExt = m_strTempPath.substring(m_strTempPath.lastIndexOf(".") + 1);
			// Get MIME type based on extension
			String strMimeType = getMimeType(strExt);

			if(strMimeType.contains("hwp") || strMimeType.contains("pdf") || strMimeType.contains("ms")){

				strMimeType = "application/"+strMimeType;

			}
			
			if (!StringLib.isEmpty(strMimeType))
			{
				// Show file using Intent
				File file = new File(m_strTempPath);
				if (file.exists())
				{
					Intent objIntent = new Intent(android.content.Intent.ACTION_VIEW);
					// 파일 Extension 별 처리
					if (strMimeType.contains("hwp") || strMimeType.contains("pdf") || strMimeType.contains("ms") || strMimeType.contains("mp") || strMimeType.contains("avi"))
					{
						objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						objIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					else
					{
						objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}

					if (26 > android.os.Build.VERSION.SDK_INT)
					{
						objIntent.setDataAndType(Uri.fromFile(file), strMimeType);
					}
					else
					{
						Uri uri = FileProvider.getUriForFile(s_Context, s_Context.getPackageName() + ".fileprovider", file);
						objIntent.setDataAndType(uri, s_Context.getContentResolver().getType(uri));
					}

					try
					{
						MessageDialog.s_objModelContext.startActivity(
								Intent.createChooser(objIntent, s_Context.getString(R.string.store_msg_title_category_spinner)));
					} 
					catch (Exception ex) 
					{
						String strMsg = s_Context.getString(R.string.msg_smart_attachof_atom_8);

						MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
								strExt + " " + strMsg, 1013,
								1071);
						
						ex.printStackTrace();
					}
				}
				else
				{
					MessageDialog.showMessageDialog(strTitle, 
							s_Context.getString(R.string.msg_smart_attachof_atom_7), 1013,
							1071);
				}
			}
			else
			{
				MessageDialog.showMessageDialog(strTitle,
						strExt + " " + s_Context.getText(R.string.msg_cfuncserver_4).toString(), 1013,
						1071);
			}
		}

	}

    public int raw_Registry(CVariantX[] pvaArgs, CVariantX pValue)
    {
		if(null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}

        pValue.setValue("");
		int iParamCount = pvaArgs[0].toInt();

		int iPos1 = 1;
		int iPos2 = 2;
		if (pvaArgs[1].getType() == 1)
		{
			iPos1++;
			iPos2++;
		}

		String strAppName = pvaArgs[iPos1].toStringX();
		String strKeyName = pvaArgs[iPos2].toStringX();

		Object pvDefault = null;
		if (3 < iParamCount && pvaArgs[1].getType() == 1)
		{
			pvDefault = (3 == pvaArgs[4].getType()) ? pvaArgs[4].toStringX() : Integer.valueOf(pvaArgs[4].toInt());
		}
		else if (2 < iParamCount && pvaArgs[1].getType() != 1)
		{
			pvDefault = (3 == pvaArgs[3].getType()) ? pvaArgs[3].toStringX() : Integer.valueOf(pvaArgs[3].toInt());
		}

		String strKey = strAppName + strKeyName;		// Key 값은 App Name과 Key Name이 결합된 값으로 처리
		ProjectRegistry registry = new ProjectRegistry(m_objDoc.getProjectName(), m_resR);

		if (1010 != pvaArgs[1].toInt() && pvaArgs[1].getType() == 1)
		{
			if (1011 == pvaArgs[1].toInt())
			{
				registry.writeRegistry(strKey, pvDefault);
			}
		}
		else
		{
			Object objRet = registry.readRegistry(strKey);

			if (objRet != null)
			{
				if (objRet instanceof Integer)
				{
					pValue.setValue(TypeX.toInt(objRet));
				}
				else
				{
					pValue.setValue(TypeX.toString(objRet));
				}
			}
			else
			{
				registry.writeRegistry(strKey, "");
			}
		}
        return 0;
    }
    
    public int set_Registry(CVariantX[] pvaArgs, CVariantX pValue)
    {
		if(null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}

        String strKeyName = pvaArgs[1].toStringX() + pvaArgs[2].toStringX();
        
        String strValue = pValue.toStringX();
        
        ProjectRegistry registry = new ProjectRegistry(m_objDoc.getProjectName(), m_resR);
		registry.writeRegistry(strKeyName, strValue);

        return 0;
    }

	// 디렉토리 또는 화일의 이름 바꾸기 기능
	public int raw_RenameDirectory(CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException
	{
		if (null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}

		String strOldPathName = pvaArgs[1].toStringX();
		String strNewPathName = pvaArgs[2].toStringX();

		strOldPathName = FileLib.getRealFilepath(strOldPathName, m_objDoc.getProjectName());
		strNewPathName = FileLib.getRealFilepath(strNewPathName, m_objDoc.getProjectName());

		try
		{
			boolean bResult = false;
			File filOldName = new File(strOldPathName);
			File filNewName = new File(strNewPathName);

			if (filOldName.exists())
			{
				boolean bDirectory = filOldName.isDirectory();
			}

			if (FileLib.isScopedStorage(s_Context, new File(strOldPathName))
					|| FileLib.isScopedStorage(s_Context, new File(strNewPathName)))
			{
				DocumentFile docFile = FileLib.getDocumentFile(s_Context, filOldName, true);
				docFile.renameTo(strNewPathName);
			}
			else
			{
				bResult = filOldName.renameTo(filNewName);
			}

			pValue.setValue(bResult);
		}
		catch (Exception ex)
		{
			Toast.makeText(((LightJDoc)m_objDoc).getActivityCtx(),ex.getMessage(), Toast.LENGTH_SHORT).show();
		}

		return 0;
	}

	private String getFilePath(String strUri)
	{
		String strFilePath = strUri;
		if(!StringLib.isEmpty(strUri)) // project를 뺀후 path를 생성한다
		{
			strFilePath = StringLib.removePQPath(strUri);
			strFilePath = StringLib.getPathString(strFilePath);
		}
		
		if (!strFilePath.startsWith("http:") && !strFilePath.startsWith("rtsp:") && !strFilePath.startsWith("/mnt") && !strFilePath.startsWith("/sdcard"))
		{
			String strProjectName = m_objDoc.getProjectName();
			if(!StringLib.isEmpty(strProjectName))
				strFilePath = FileLib.getProjectPath(strProjectName) + "/" + strFilePath;
			else
				strFilePath = FileLib.getDeployPath() + "/" + strFilePath;
		}
		else if(strFilePath.startsWith("/sdcard"))
		{
			strFilePath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), strFilePath.substring("/sdcard".length()));
		}
		return strFilePath;

	}
	
	private String getMimeType(String strExt)
	{
		if (null == m_objMimeMan)
		{
			m_objMimeMan = new MimeOpener();
		}
		return m_objMimeMan.getMimeType(strExt);
	}
	
	private void ProgramIntent(String strUri, String strExt, String strMime){
		
		String strFilePath = getFilePath(strUri);
		File objFileItem = new File(strFilePath);
		String strMessage = "";
		if (objFileItem.exists() && objFileItem.isFile()) {
			
			Intent objIntent = new Intent(android.content.Intent.ACTION_VIEW);
			String strVer = android.os.Build.VERSION.SDK;
			if ( Integer.parseInt(strVer) >= Build.VERSION_CODES.N ) {
				
				String strPackge = s_Context.getPackageName();
				Uri m_uriToImage = FileProvider.getUriForFile(s_Context, strPackge + ".fileprovider", objFileItem);
				objIntent.setDataAndType(m_uriToImage, strMime);
				objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			else{
				objIntent.setDataAndType(Uri.fromFile(objFileItem), strMime);
				
			}
			
			try {
				MessageDialog.s_objModelContext.startActivity(objIntent);
			} catch (Exception ex) {
				strMessage = s_Context.getText(R.string.msg_cfuncserver_2).toString();
				MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
						strMessage, 1013,
						1071);
			}
		} else {
			strMessage = s_Context.getText(R.string.msg_cfuncserver_3).toString();
			MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
					strMessage, 1013,
					1071);
		}
		
	}
	
	private void ProgramIntent(String strUri){
		String strMessage = "";
		try {
			Uri uri = Uri.parse(strUri);
			Intent objIntent = new Intent(Intent.ACTION_VIEW,uri);
		
			MessageDialog.s_objModelContext.startActivity(objIntent);
		} catch (Exception ex) {
			strMessage = s_Context.getString(R.string.msg_mapmodelactivity_1);
			MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
					strMessage, 1013,
					1071);
		} 
	}
} // * end of class
