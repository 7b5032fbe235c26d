/*
 * Puts a script-driven file attachment control on screen and lets scripts read, set, open, delete
 * and download its content. createControl builds the main SmartAttachofAtom view, while the row
 * variant builds one view per scroll row, and the property, action and setProperty methods send
 * numeric IDs to set_ItemProperty or get_ItemProperty on one of these views. URL values start a
 * DownloadFileFromURL task that saves the file into the project folder and shows progress in a
 * dialog. The task relies on two static fields: pDialog must be created by onCreateDialog before
 * the task runs, and objAtom, set by createControl(Context), raises the receive-end event.
 * onDestroyProc removes the files left under the temp path.
 */
package com.bralador.pqbos.topsmartatom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topsmartatom.control.SmartAttachofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SmartAttach extends Touch
{
	/**
	 * Main view, created only by createControl(Context); the accessors below use it without a null
	 * check, so they require that call first.
	 */
	private SmartAttachofAtom m_wndSmartAttach;

	public SmartAttach( )
	{
		
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}	

	@Override
	protected View createControl(Context context) 
	{
		// Static, so it always points at the atom whose main control was built last, and every
		// download's onPostExecute reports through it.
		objAtom = this;
		m_wndSmartAttach = new SmartAttachofAtom(context, getVarName(),this);
		m_wndSmartAttach.setContext(m_objDoc.getActivityCtx());
		
		setEventListener(m_wndSmartAttach);
		initSmartAttachAttr(m_wndSmartAttach);
		return m_wndSmartAttach;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol) 
	{
		SmartAttachofAtom wndSmartAttach = new SmartAttachofAtom(context, getVarName(),this);
		// Row views get the row style and position but skip initSmartAttachAttr, so the save
		// directory and the hidden-to-read-only rule are applied to the main view only.
		wndSmartAttach.setLandStyle(getAttrib());
		wndSmartAttach.setScrollPosition(nRow, nCol);
		wndSmartAttach.setContext(m_objDoc.getActivityCtx());
		setEventListener(wndSmartAttach);
		
		return wndSmartAttach;
	}
	
	protected void setEventListener(final SmartAttachofAtom wndSmartAttach)
    {
		wndSmartAttach.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// The after-action script runs only when the click action does not return -1, and
				// onClickSmartAttach runs in both cases.
				if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null,true)) 
				{
					m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
				}
				
				wndSmartAttach.onClickSmartAttach();
			}
		});
    }

	private void initSmartAttachAttr(SmartAttachofAtom wndSmartAttach)
	{
		SmartAttachAttrib pAttrib = (SmartAttachAttrib)m_pAttrib;

		// A hidden attribute leaves the view visible but makes it read-only.
		if (m_pAttrib.isHidden())
		{
			wndSmartAttach.setReadOnly(true);
		}
		// 파일 저장 디렉토리 설정
		String strSaveDir = pAttrib.getSaveDirectory();
		// getFilePath can create the folder levels on disk as a side effect.
		if (! StringLib.isEmpty(strSaveDir)) wndSmartAttach.setSaveDirectory(getFilePath(strSaveDir));
	}


	public void setFilePath(String strFilePath)
	{
		m_wndSmartAttach.setFilePath(strFilePath);
	}
	public void setByteValue(byte[] arByte)
	{
		m_wndSmartAttach.setByteValue(arByte);
	}
	
	public byte[] getByteValue()
	{
		return m_wndSmartAttach.getByteValue();
	}
	
	public String getFilePath()
	{
		return m_wndSmartAttach.getFilePath();
	}
	
	public void setFileName(String strFilename)
	{
		m_wndSmartAttach.setFileName(strFilename);
	}
	
	public String getFileName()
	{
		return m_wndSmartAttach.getFileName();
	}
	/**
	 * Resolves a script-given path against the project name; property 203 uses it for string
	 * values that are not URLs.
	 */
	private String getAudioFilePath(String strPath)
	{
		return FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
	}
	/////////////////////////////////////////////////////////////////////
	// Property 
	 @Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	{
		// Each property accepts two IDs, e.g. 0 or 203 both read the content, and 3 is returned
		// for unknown IDs; only 203 and 549 can be read.
		switch(wNameID)
		{
			case 0:
			case 203:
				return get_ItemProperty(203, pvaArgs, pRetVal);
			case 1:
			case 549:
				return get_ItemProperty(549, pvaArgs, pRetVal);
			default:
				return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	{
		// Settable IDs are 203 content, 549 file name, 286 hidden and 325 read-only, each also
		// reachable by its short index 0 to 3.
		switch(wNameID)
		{
			case 0:
			case 203:
				return set_ItemProperty(203, pvaArgs, pRetVal);
			case 1:
			case 549:
				return set_ItemProperty(549, pvaArgs, pRetVal);
			case 2:
			case 286:
				return set_ItemProperty(286, pvaArgs, pRetVal);
			case 3:
			case 325:
				return set_ItemProperty(325, pvaArgs, pRetVal);
			default:
				return 3;
		}
	}
	 
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Action IDs 524 (open), 132 (file attach) and 217 (delete) are handled here, and any
		// other ID is passed to getProperty, so action can also read 203 or 549.
		switch (wPropID)
		{
			case 4:
			case 524:
				return set_ItemProperty(524, pvaArgs, pRetVal);
			case 5:
			case 132:
				return raw_FileAttachAction(pvaArgs, pRetVal);
			case 6:
			case 217:
				return set_ItemProperty(217, pvaArgs, pRetVal);
			default:
				return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}


	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException
	{
		// Row-level setter: with no scroll container it returns 0 and changes nothing; otherwise
		// the view for nScrollRowIndex is fetched and receives the value.
		Scrollable pControl = getScrollAtom();
		if (pControl == null)
		{
			return 0;
		}
		
		SmartAttachofAtom pAtomView;
		if (pControl instanceof ExtensionScrollAtom)
		{
			pAtomView = (SmartAttachofAtom)((ExtensionScrollAtom)pControl).getAtomView(this, nScrollRowIndex, false);
		}
		else
		{
			pAtomView = (SmartAttachofAtom)pControl.getAtomView(this, nScrollRowIndex);
		}
		
		switch(wNameID)
		{
			case 0:
			case 203:
				return set_ItemProperty(pAtomView, 203, pvaArgs, pValue);
			case 1:
			case 549:
				return set_ItemProperty(pAtomView, 549, pvaArgs, pValue);
			case 2:
			case 286:
				return set_ItemProperty(pAtomView, 286, pvaArgs, pValue);
			case 3:
			case 325:
				return set_ItemProperty(pAtomView, 325, pvaArgs, pValue);
			default:
				return 3;
		}
	}

	// Applies the property to the main control view
	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		return set_ItemProperty(m_wndSmartAttach, wNameID, pvaArgs, pValue);
	}

	public int get_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
			// Content is returned as a CImageServer holding the bytes when bytes exist, and
			// otherwise as the file path string.
			case 203:
				if(m_wndSmartAttach != null) {
					byte[] bytes = getByteValue();
					if(bytes!=null){
						CImageServer image = new CImageServer(m_objDoc);
						if (null != bytes) image.setLongBinary(bytes);
						pRetVal.setValue(image);
					}
					else  pRetVal.setValue(m_wndSmartAttach.getFilePath());
				}
				else
				{
					pRetVal.setValue((CObjectX)null);
				}

				break;
			case 549:
				// With no main view, pRetVal is left unchanged and 0 is still returned.
				if(m_wndSmartAttach!=null) pRetVal.setValue(m_wndSmartAttach.getFileName());
				break;
			default:
				return 3;
		}
		
		return 0;
	}
	 
	public int set_ItemProperty(SmartAttachofAtom wndSmartAttach, int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		String strFilepath = "";

		switch(wNameID)
		{
			case 286:
				// A true value hides the view with GONE, so it takes no layout space, and false
				// shows it again.
				wndSmartAttach.setVisibility(pValue.toBoolean() ? View.GONE : View.VISIBLE);
				break;
			case 325:
				wndSmartAttach.setReadOnly(pValue.toBoolean());
				break;
			case 203:
				// Only this case checks for a null view; it returns 0 without setting anything.
				if (wndSmartAttach == null) return 0;

				// Type 4 values are read as a CImageServer and give their binary, type 3 values as
				// a string, and any other type is cast to a byte array.
				if(4 == pValue.getType()){
					CImageServer image = (CImageServer)pValue.toExeServer();

					if(image!=null)
						wndSmartAttach.setByteValue(image.getLongBinary());
				}
				else if (3 == pValue.getType()) {
					String value = pValue.toStringX();
                    if (value.contains("http")) {
                        // The download writes to the wndSmartAttach passed in, so a scroll-row
                        // view receives its own downloaded data.
                        setValueStringImage(wndSmartAttach, value, true);
                    } else {
                        strFilepath = getAudioFilePath(value);
                        wndSmartAttach.setFilePath(strFilepath);
                    }
                } else{
					wndSmartAttach.setByteValue((byte[])pValue.toObject());
				}

                // The change-value event fires as soon as the value is set; for a URL this happens
                // before the download has finished.
                if (getDocument() != null) {
                    getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, new String[]{""}, true);
                }
				break;
			case 549:
				if (pValue == null)
					return 3;
				wndSmartAttach.setFileName(pValue.toStringX());
				break;
			case 524:
				// Opens the attachment using the view's current state value.
				wndSmartAttach.attachOpen(wndSmartAttach.getM_nState());
				break;
			case 217:
				wndSmartAttach.deleteFile();
				break;
			default:
				return 3;
		}

		return 0;
	}
	@Override
	public void onDestroyProc( )
		{		
		
		super.onDestroyProc();
		// Only files are deleted: deleteFiles recurses into folders but skips deleting any
		// directory, so the folder tree stays.
		deleteFiles(FileLib.getTempPath());
		
		} 
	/**
	 * Returns true only when the given path itself is a readable file that was deleted; the
	 * results of child deletions are ignored.
	 */
	private boolean deleteFiles(String strFileName)
	   {
	      File oFile = new File(strFileName);
	      if (oFile.isDirectory())
	      {
	         String[] strChildList = oFile.list();
	         if (strChildList != null)
	         {
	            for (int i = 0; i < strChildList.length; i++)
	            {
	               deleteFiles(strFileName + "/" + strChildList[i]);
	            }
	         }
	      }
	      try
	      {
	         if (oFile.exists() && oFile.canRead() && !oFile.isDirectory()) return oFile.delete();
	      }
	      catch(Exception e)
	      {
	         Log.e("deleteFiles", e.getMessage());
	      }
	      return false;
	   }
	
	/**
	 * Expects at least three arguments, where the second must be action 1134 and the third is a
	 * file name; the first is not read. It returns 7 when the attribute or arguments are missing,
	 * 9 for too few arguments or an empty name, 3 for other action types and 0 after the file is
	 * handed to crateFile.
	 */
	public int raw_FileAttachAction(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		SmartAttachAttrib pAttrib = (SmartAttachAttrib)getAttrib();
		if (pAttrib == null || pvaArgs == null)
			return 7;
		
		if (3 > pvaArgs.length)
			return 9;
		
        // Check Action Type
		int nActionType = pvaArgs[1].toInt();
		if (1134 != nActionType)
		{
			return 3;
		}        
        
		// 인자로 받은 파일명을 실제 경로로 변환한다.
		String strFilepath = pvaArgs[2].toStringX();
		if (StringLib.isEmpty(strFilepath)) return 9;
        
		strFilepath = FileLib.getRealFilepath(strFilepath, m_objDoc.getProjectName());
		m_wndSmartAttach.crateFile(strFilepath);
		return 0;
	}
	
	/**
	 * URL-like names and paths under /mnt or /sdcard are resolved by FileLib. Other names are
	 * built under the project folder one segment at a time, creating each missing level, e.g.
	 * "att/img" gives "<project>/att/" and then "<project>/att/img/", returned with a trailing
	 * slash.
	 */
	private String getFilePath(String strFilename)
	{
		String strDstPath;

		if (strFilename.startsWith("http:") || strFilename.startsWith("rtsp:") || strFilename.startsWith("/mnt") || strFilename.startsWith("/sdcard"))
		{
			strDstPath = FileLib.getRealFilepath(strFilename, getProjectName());
		}
		else
		{
			String strProjectName = m_objDoc.getEnvironmentInfo().getProjectName();
			if( !StringLib.isEmpty( strProjectName ) )
			{
				strDstPath = FileLib.getProjectPath(strProjectName) + "/";
				String[] arFiles = strFilename.split("[/]");
				if( arFiles != null && arFiles.length > 0 )
				{
					for (int i=0; i<arFiles.length; i++)
					{
						strDstPath += arFiles[i] +"/";
						File cDir = new File(strDstPath);

						if( !cDir.isDirectory() )
						{
							if( !cDir.mkdir() )
							{
								Log.i( "SmartAttachofAtom", "Folder not created." + strDstPath );
							}
							else
							{
								// 폴더 생성
								Log.i( "SmartAttachofAtom", "Folder created!" + strDstPath );
							}
						}
					}
				}
			}
			else
			{
				// Without a project name, the name is appended to the deploy path as given, with
				// no separator added and no folder created.
				strDstPath =  FileLib.getDeployPath() + strFilename;
			}			
		}
		return strDstPath;
	}
	
	public SmartAttachofAtom get_SmartControl() {
		return m_wndSmartAttach;
	}

	// <Image path로 설정될 경우>
	@Override
	public void setValue(String strValue){ setValueStringImage(m_wndSmartAttach, strValue,false); }

	public void setValueStringImage(SmartAttachofAtom wndSmartAttach, String strValue ,boolean bChangeFlag) {
        // Strings without any of these markers are ignored, so setValue with a plain path changes
        // nothing. The dialog must exist before execute, because onPreExecute shows it.
        if (strValue.contains("http") || strValue.contains("HTTP") || strValue.contains("https") || strValue.contains("HTTPS") ) {
            onCreateDialog(0, getDocument().getActivityCtx() );
            new DownloadFileFromURL( getDocument().getActivityCtx(), wndSmartAttach, getDocument(), strValue, bChangeFlag ).execute( strValue );
        }
    }

	// Returns the attached bytes as Base64
	@Override
	public String getValue()
	{
		String strValue = null;

		try {
			// NO_WRAP keeps the text on one line, and any failure while encoding yields null.
			return Base64.encodeToString(getByteValue(), Base64.NO_WRAP );
		}
		catch(Exception e){
		}
        return strValue;
	}

    //ProgressBar
    private void onCreateDialog( int id, Context mContext ) {
        // Shared static dialog: it uses a horizontal bar with a range of 0 to 100 that
        // onProgressUpdate fills, and the user can cancel it.
        pDialog = new ProgressDialog( mContext, android.R.style.Theme_Material_Light_Dialog_Alert );
        String strMsg =  mContext.getResources().getText( R.string.msg_webiframeofatom_1 ).toString();
        String strSpacing="";
        pDialog.setMessage( strMsg + strSpacing );

        pDialog.setIndeterminate(false);
        pDialog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_custom));   // for custom progress bar style
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(true);
    }

	private static SmartAttach objAtom;
	private static ProgressDialog pDialog;
	/**
	 * Downloads a URL into the project folder and records the result on the given view.
	 * cancel(false) on failure sends the run to onCancelled instead of onPostExecute.
	 */
	static class DownloadFileFromURL extends AsyncTask<String, String, String> {
		private Context context;
		private SmartAttachofAtom m_wndSmartAttach;

		private LightJDoc m_objDoc;
		private boolean bChangeFlag;
		private String strValue;

		DownloadFileFromURL(Context context, SmartAttachofAtom ofAtom, LightJDoc objDoc, String strValue, boolean bChangeFlag) {
			this.context = context;
			this.m_wndSmartAttach = ofAtom;
			this.m_objDoc = objDoc;
			this.bChangeFlag = bChangeFlag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
		}

		@Override
		protected void onCancelled(String result) {
			pDialog.dismiss();
			AlertDialogEx.Builder builder = new AlertDialogEx.Builder( context );
			builder.setTitle(context.getText(R.string.msg_msgBox_1).toString());

			String strMsg = "The file to be downloaded is corrupt, or is not a valid URL.";
			if( LocaleManager.getInstance().isJapaness() ) strMsg = "ダウンロードするファイルが破損しているか正常なURLではありません。";

			builder.setMessage(strMsg);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			builder.show();
		}

		@Override
		protected String doInBackground(String... f_url) {

			InputStream dwnloadStream = null;
			OutputStream output = null;
			try {
				int count;
				strValue = f_url[0];
				FileService fileService = new FileService(m_objDoc);

				// https 처리 조건
				if( strValue.contains("https") ) {
					try {
						// Google Play will install latest OpenSSL
						ProviderInstaller.installIfNeeded( context );
						SSLContext sslContext;
						sslContext = SSLContext.getInstance( "TLSv1.2" );
						sslContext.init( null, null, null );
						sslContext.createSSLEngine();

					} catch( GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
							| NoSuchAlgorithmException | KeyManagementException e) {
						e.printStackTrace();
					}
				}
				
				//HTTP Get Action URL에분기 처리 <Filename > scprit중 히나가 있는 경우는 분기 처리
				if(strValue.contains("filename=")||strValue.contains("newfilename="))
				{
					 //파일명으로 URL에셋팅 된 부분을 파싱하여 한글처리 되도록 변경
					strValue = strValue.substring(0, strValue.indexOf("filename="))+URLEncoder.encode(strValue.substring(strValue.indexOf("filename=")), "utf-8");
				    strValue = strValue.replaceAll("%3D", "=");
	                strValue = strValue.replaceAll("%26", "&");
					 
					dwnloadStream = fileService.executeHttpFileGetAction(strValue);
					Log.e("SmartAttachAtom", "myFileUrl  = "+strValue );
				}
				else
				{
					// Outside the file-name case, only "|" is escaped before the request.
					strValue = strValue.replace("|", "%7C");
					dwnloadStream = fileService.executeHttpFileGetAction(strValue);
				}
				
                // The saved name comes from the server response, so it is checked against the
                // project folder before anything is written; a rejected name throws and ends in
                // onCancelled.
                m_wndSmartAttach.m_strFileName = fileService.getFilename();

                String fileSavePath = FileLib.getProjectPath(m_objDoc.getProjectName()) + "/";
                File saveFile = new File( fileSavePath, m_wndSmartAttach.m_strFileName );
                if (!isInsideFolder(new File(fileSavePath), saveFile)) {
                    throw new IOException("Invalid file name: " + m_wndSmartAttach.m_strFileName);
                }

				// Scoped storage writes through a DocumentFile stream and other paths use a plain
				// FileOutputStream; in both, a missing file is created first. Returning null here
				// does not cancel the task, so onPostExecute still raises the receive-end event.
				if (FileLib.isScopedStorage(context, saveFile))
				{
					DocumentFile myFile = FileLib.getDocumentFile(context, saveFile, false);
					if( myFile != null ) {
						if (!myFile.exists() || myFile.isDirectory()) {
							if (!saveFile.createNewFile() && saveFile.length() <= 0) {
								Toast.makeText(context, "File Name Error, No file to Download", Toast.LENGTH_SHORT).show();
								return  null;
							}
						}
					}
					output = FileLib.openOutputStream(context, saveFile);
				}
				else
				{
					if( !saveFile.exists() || saveFile.isDirectory() ) {
						if( !saveFile.createNewFile() && saveFile.length() <= 0 ) {
							Toast.makeText(context, "File Name Error, No file to Download", Toast.LENGTH_SHORT).show();
							return null;
						}
					}
					output = new FileOutputStream(saveFile);
				}

				byte data[] = new byte[1024];
				int progress = 0, nPrgDevider = 0, nPrgDevider2 = 0, nPrgDevider3 = 0;
				long total = 0;
				// available() stands in for the total size. When it is positive, the progress is a
				// percentage, e.g. 2048 available and 1024 read gives "50".
				int nLength = dwnloadStream.available();

				while ((count = dwnloadStream.read(data)) != -1) {
					total += count;
					if( nLength > 0 ) {
						publishProgress("" + (int) ((total * 100) / nLength));
					}
					else if(progress < 50) {
						progress = (int) (Math.round(0.005 * (nPrgDevider++)));
						publishProgress("" + progress);
					}
					else if(progress >= 50 && progress < 75){
						progress = (int) (Math.round( 0.001 * (nPrgDevider2++) + 50.0 ));
						publishProgress("" + progress);
					}
					else if(progress >= 75 && progress < 99){
						progress = (int) (Math.round( 0.0001 * (nPrgDevider3++) + 75.0 ) );
						publishProgress("" + progress);
					}
					output.write(data, 0, count);
				}

				if( nLength <= 0 ) publishProgress( "100" );
				
				output.flush();
				output.close();
				dwnloadStream.close();

                // Only the setValue path (flag false) reads the saved file back into the view's
                // bytes; property 203 URL downloads keep only the file on disk.
                if (!bChangeFlag) {
					try {
						byte[] result;
						int size = (int) saveFile.length();
						result = new byte[size];

						// 저장된 파일을 바이트 배열로 읽어온다
						BufferedInputStream bis = new BufferedInputStream(new FileInputStream( saveFile ));
						bis.read(result, 0, result.length);
						bis.close();

						m_wndSmartAttach.m_arByte = result;

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

                // 저장 폴더, TempPath 등록
                m_wndSmartAttach.m_strSaveDirectory = fileSavePath;
                m_wndSmartAttach.m_strTempPath = saveFile.getAbsolutePath();
                m_wndSmartAttach.setM_nState(1);
                m_wndSmartAttach.setIconState(m_wndSmartAttach.getM_nState());

			} catch (Exception e) {
				e.printStackTrace();
				// A failed download ends in onCancelled, which shows the error, and not in
				// onPostExecute's finish event.
				cancel(false);
			} finally {
				// The server's stream and the saved file are closed on every way out, also when a
				// read or write throws or the file name is rejected.
				try {
					if (dwnloadStream != null)
						dwnloadStream.close();
					if (output != null)
						output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Compares canonical paths, and the trailing separator stops sibling folders from
		 * matching, e.g. base "/p/proj" rejects "/p/proj2/x" and "/p/proj/../x".
		 */
		private static boolean isInsideFolder(File base, File file) throws IOException {
			String strBase = base.getCanonicalPath();
			String strFile = file.getCanonicalPath();
			String strPrefix = strBase.endsWith(File.separator) ? strBase : strBase + File.separator;
			return strFile.startsWith(strPrefix);
		}

		protected void onProgressUpdate(String... progress) 
        {
        	// Both integer and decimal strings are accepted, and decimals are rounded before being
        	// set on the dialog.
        	if( progress[0].contains(".") )
        	{
        		int nPrgValue = (int) Math.round(Double.parseDouble(progress[0]));
        		pDialog.setProgress(nPrgValue);
        	}
        	else
        	{
        		pDialog.setProgress(Integer.parseInt(progress[0]));
        	}
        }


		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialog.dismiss();
			Log.e("classname","context"+context.getClass().getName());
			// The event goes through the static objAtom rather than through this task's document,
			// and the after-action runs only when the action does not return -1.
			if(-1 != objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, null, true)) {
				objAtom.getDocument().executeScriptAfterAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, null);
			}
		}
	}

}
