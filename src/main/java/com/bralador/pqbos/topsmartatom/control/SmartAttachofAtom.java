/*
 * A button for a form field that holds one attached file, either as bytes in memory or as a path
 * on disk, and lets the user attach, open or delete it. A tap goes through onClickSmartAttach: an
 * empty field opens the file picker, a read-only field opens the file, and otherwise a three-item
 * menu is shown whose index selectMenu dispatches. Opening first writes pending bytes to a file
 * through crateFile, whose worker thread reports back through a Handler, and then showFile and
 * startIntent hand it to a viewer chooser. The fields m_nState, m_strTempPath, m_arByte and
 * m_strFileName are kept in step by setByteValue, setFilePath, setFileName and deleteFile.
 * setContext must be called before any click, because every dialog and toast uses m_objContext.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.FileSelectActivity;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topsmartatom.SmartAttachAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;

public class SmartAttachofAtom extends ImageButton implements TouchControl, ShapeControl {
	private int m_nRowIndex = -1;
	private int m_nColIndex = -1;
	private Context m_objContext = null;
	private String m_strVarName = null;
	private MimeOpener m_objMimeMan = null;
	private SmartAttach objAtom;
	/**
	 * getByteValue and the non-scoped create steps in crateFile also read this flag, not just the
	 * icon logic.
	 */
	private int m_nState = 0;// 0: 파일데이터 없는 상태(비어있음), 1: 파일데이터 있는상태
	public String m_strTempPath = "";// 파일패스,
	public boolean m_bReadOnly = false;
	public byte[] m_arByte = null;
	public String m_strFileName = "";
	public String m_strSaveDirectory ="";
	/**
	 * The button starts with the empty-state icon, and m_objContext is still null until setContext
	 * is called.
	 */
	public SmartAttachofAtom(Context context, String strVarName, SmartAttach obj) {
		super(context);
		this.m_strVarName = strVarName;
		objAtom = obj;
		GraphicLib.setBackgroundDrawable(this, R.drawable.button_small_on, R.drawable.button_small);
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(R.drawable.smartattach_atom_01);
	}

	@Override
	public void onDrawReport(Paint paint, Canvas canvas, Rect rcRestore) {

	}
	public void setLandStyle(Attrib objAttrib) {
		SmartAttachAttrib obj = (SmartAttachAttrib)objAttrib;
	}
	
	/**
	 * The MimeOpener is created on first use and reused after that. showFile passes it only the
	 * extension, not the full path.
	 */
	private String getMimeType(String url) {
		if(m_objMimeMan == null)
			m_objMimeMan =  new MimeOpener();
		
		return m_objMimeMan.getMimeType(url);
	}

	@Override
	public void setScrollRect(Rect rcCrop) {
	}

	public void setContext(Context objContext) {
		m_objContext = objContext;
	}

	public void setReadOnly(boolean bReadOnly) {
		m_bReadOnly = bReadOnly;
	}

	@Override
	public void setScrollPosition(int nRow, int nCol) {
		m_nRowIndex = nRow;
		m_nColIndex = nCol;
	}

	@Override
	public int getScrollRowPos() {
		return m_nRowIndex;
	}

	@Override
	public int getScrollColPos() {
		return m_nColIndex;
	}

	/**
	 * Loading the value is delegated entirely to the owning SmartAttach, which receives this
	 * button back.
	 */
	@Override
	public void setValue(String strValue) {
		objAtom.setValueStringImage(this, strValue, false);
		
	}

	/**
	 * Always returns null; the field's data is read through getFilePath, getFileName and
	 * getByteValue instead.
	 */
	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void hideSoftInputWindow() {

	}

	@Override
	public void resetBackgroundResource(Rect rcView) {

	}

	public int getM_nState() {
		return m_nState;
	}

	public void setM_nState(int m_nState) {
		this.m_nState = m_nState;
	}
	public void setSaveDirectory(String strSaveDirectory)
	{
		this.m_strSaveDirectory =strSaveDirectory;
	}
	/**
	 * Maps 1 to menu index 0 (open) and any other value to index 2 (attach), so attachOpen(0) goes
	 * straight to the picker.
	 */
	public void attachOpen(int existData) {

		int nSelect = -1;

		if (existData == 1) {
			nSelect = 0;
		} else {
			nSelect = 2;
		}
		selectMenu(nSelect);
	}

	/**
	 * The empty check runs before the read-only check, so an empty read-only field does nothing on
	 * tap. A read-only field never gets the menu.
	 */
	public void onClickSmartAttach() {
		//값이 입력되어있지 않을때
		if(0 == m_nState) {
			if(m_bReadOnly == false)
				showFileSelectForSave();
			return;
		}
		//화면표시(읽기전용)
		if(m_bReadOnly) {
			if (m_arByte != null) {
				// Only null is rejected here; an empty name still goes on to crateFile.
				if (m_strFileName != null)
					crateFile();
				else {
					String strError = m_objContext.getText(R.string.msg_smart_attachof_atom_3).toString();
					Toast.makeText(m_objContext, strError, Toast.LENGTH_SHORT).show();
				}
			} else
				showFile();
			return;
		}

		//기본 (파일데이터가 있을때)
		showMenuPopup();
		return;
	}

	public void showMenuPopup() {
		// The literals are overwritten from resources. The array order must stay open, delete,
		// attach to match the indexes handled in selectMenu.
		String[] title = { "파일열기", "파일삭제", "파일첨부" };
		title[0] = m_objContext.getText(R.string.msg_smart_attachof_atom_1).toString();
		title[1] = m_objContext.getText(R.string.msg_filemanageractivity_2).toString();
		title[2] = m_objContext.getText(R.string.msg_smart_attachof_atom_2).toString();

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objContext);
		objBuilder.setTitle(title[2]);
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		objBuilder.setItems(title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectMenu(which);				
			}
		});

		objBuilder.show();
	}

	protected void selectMenu(int which) {
        // Nothing to open without a path or bytes; this guard applies to open only, so delete and
        // attach still run on an empty field.
        if(which == 0 && StringLib.isEmpty(this.m_strTempPath)==true && this.m_arByte == null) {
            String strError = m_objContext.getText(R.string.msg_smart_attachof_atom_3).toString();
            Toast.makeText(m_objContext, strError, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null path becomes an empty File so that the exists and isFile checks below can run
        // without a null.
        File objFile = new File(this.m_strTempPath == null ? "" : this.m_strTempPath);
		switch (which) {
		case 0:
		{
			// On scoped storage the file is looked up as a DocumentFile. The bytes are written out
			// only when that lookup fails; otherwise the stored path is opened as it is.
			if(FileLib.isScopedStorage(CFuncServer.s_Context, objFile))
			{
				DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context, objFile, true);
				// Because && binds tighter than ||, this reads as (null, or neither existing nor a
				// file) and bytes present. For example, a null documentFile with bytes in memory
				// leads to crateFile.
				if((documentFile == null || documentFile.exists()==false && documentFile.isFile()==false) && this.m_arByte != null)
				{
					if(StringLib.isEmpty(this.m_strFileName)==false)
						crateFile();
					else
					{
                        String strError = m_objContext.getText(R.string.msg_smart_attachof_atom_3).toString();
                        Toast.makeText(m_objContext, strError, Toast.LENGTH_SHORT).show();
                    }
				}
				else
					showFile();
			}
			else
			{
				// This is the same rule for plain files. A missing file with bytes and a name is
				// written, then shown; anything else goes to showFile, which reports a missing
				// file itself.
				if(objFile.exists()==false && objFile.isFile()==false && this.m_arByte != null)
				{
					if(StringLib.isEmpty(this.m_strFileName)==false)
						crateFile();
					else
					{
						String strError = m_objContext.getText(R.string.msg_smart_attachof_atom_3).toString();
						Toast.makeText(m_objContext, strError, Toast.LENGTH_SHORT).show();
					}
				}
				else
					showFile();
			}
		}
		break;

		case 1:
			deleteFile();
			break;
		case 2:
			showFileSelectForSave();
			break;

		default:
			break;
		}
	}

	/**
	 * An empty path gets its own error dialog before any MIME lookup is tried.
	 */
	private void showFile() {
		String strLinkPath = m_strTempPath;
		String strTitle = m_objContext.getText(R.string.msg_error).toString();
		if (StringLib.isEmpty(strLinkPath)) {
			String strError = m_objContext.getString(R.string.msg_smart_attachof_atom_6);
			MessageDialog.showMessageDialog(strTitle, strError, 1013, 1071);
			return;
		}

		// The text after the last dot is the type, for example "/a/report.pdf" gives "pdf". With
		// no dot, lastIndexOf returns -1 and the whole path is used.
		String strType = strLinkPath.substring(strLinkPath.lastIndexOf(".") + 1);
		String strMimeType = getMimeType(strType);
		// A bare subtype containing hwp, pdf or ms gets an "application/" prefix. A type that
		// already contains "application" is left unchanged.
		if (strMimeType != null && strMimeType.contains("application") == false && (strMimeType.contains("hwp") || strMimeType.contains("pdf") || strMimeType.contains("ms")))
			strMimeType = "application/" + strMimeType;

		// An empty MIME type means the extension is unknown, and the error message names that
		// extension.
		if (StringLib.isEmpty(strMimeType) == false) {
			File file = new File(strLinkPath);

			if (file.exists() == false) {
				String strError = m_objContext.getString(R.string.msg_smart_attachof_atom_7);
				MessageDialog.showMessageDialog(strTitle, strError, 1013, 1071);

			}
			else
			{
				Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
				// Below API 24 a plain file URI is passed; from 24 on a content URI is used, and
				// its type comes from the resolver rather than strMimeType.
				if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
					myIntent.setDataAndType(Uri.fromFile(file), strMimeType);
				}
				else
				{
					Uri path = null;
					// Scoped storage files get their URI from FileLib. Other files go through
					// FileProvider with the authority packageName + ".fileprovider", which has to
					// match a provider declared in the manifest.
					if (FileLib.isScopedStorage(m_objContext, file))
						path = FileLib.getFileUri(m_objContext, file, true);
					else
						path = FileProvider.getUriForFile(m_objContext, m_objContext.getPackageName() + ".fileprovider", file);
					ContentResolver resolver = m_objContext.getContentResolver();
					myIntent.setDataAndType(path, resolver.getType(path));
				}
				// These flags let the app chosen in the chooser read and write the content URI.
				myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				myIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startIntent(myIntent, strType);
			}
		}
		else {
			String strError = strType + " " + m_objContext.getText(R.string.msg_cfuncserver_4).toString();
			MessageDialog.showMessageDialog(strTitle, strError, 1013, 1071);
		}
	}

	/**
	 * The chooser is started from MessageDialog.s_objModelContext rather than m_objContext. Any
	 * exception, such as no app handling the type, becomes an error dialog prefixed with the type.
	 */
	public void startIntent(Intent myIntent, String strType) {
		try
		{
			Intent intent = Intent.createChooser(myIntent, MessageDialog.s_objModelContext.getString(R.string.msg_intent_manager_5));
			MessageDialog.s_objModelContext.startActivity(intent);
		} catch (Exception e)
		{
			String strError = m_objContext.getString(R.string.msg_smart_attachof_atom_8);
            String strTitle = m_objContext.getText(R.string.msg_error).toString();
			MessageDialog.showMessageDialog(strTitle, strType + " " + strError, 1013, 1071);
			e.printStackTrace();
		}
	}
    /**
     * In-memory bytes are dropped before picking so that old data is not written out later. The
     * cast requires m_objContext to be an Activity, and the result returns to it with request code
     * 18, while SMART_VAR names the field that asked.
     */
    private void showFileSelectForSave() {
        if(this.m_arByte != null)
            this.m_arByte = null;
        Intent intent = new Intent(m_objContext, FileSelectActivity.class);
        intent.putExtra("SELECT_MODE", "FileSave"); //파일저장 선택 모드
        intent.putExtra("SMART_VAR", m_strVarName);
        intent.putExtra("PROJECT_NAME", this.objAtom.getDocument().getProjectName());
        ((Activity) m_objContext).startActivityForResult(intent, 18);
    }

	/**
	 * Any value other than 0 or 1 leaves the current image as it is.
	 */
	public void setIconState(int nState) {
		if (nState == 0) {
			setImageResource(R.drawable.smartattach_atom_01);
			return;
	  	}
		if (1 == nState) {
			setImageResource(R.drawable.smartattach_atom_02);
			return;
		}
	}
	/**
	 * Non-null bytes set state 1 and, when a save directory is set, are written at once to the
	 * directory plus the file name. Null clears the path and name. Either way the icon is
	 * refreshed and EVS_A_RECEIVE_END runs; its after-action runs only when the first call returns
	 * something other than -1.
	 */
	public void setByteValue(byte[] arByte)
	{
		this.m_arByte = arByte;
		if(arByte != null)
		{
            this.m_nState = 1;//파일데이터 있는상태
            if(StringLib.isEmpty(this.m_strSaveDirectory)==false)
                directorycrateFile();
        }
        else
        {
            this.m_nState = 0;
            this.m_strTempPath = null;
            this.m_strFileName = "";
        }
        setIconState(m_nState);
        int nIndex = this.objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, null, true);
        if (-1 != nIndex) {
            this.objAtom.getDocument().executeScriptAfterAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, null);
        }
    }
	/**
	 * Directory parts are stripped from the stored name, so "docs/a.txt" becomes "a.txt".
	 */
	private String getAttachFileName()
	{
		if (m_strFileName == null)
			return null;
		return new File(m_strFileName).getName();
	}
	public void directorycrateFile()
	{
		// The path is plain concatenation, so the directory needs its trailing separator, as in
		// "/sdcard/att/" + "a.txt". The path is updated even if the write below fails, because an
		// IOException is only printed.
		this.m_strTempPath = m_strSaveDirectory+getAttachFileName();

		try
		{

			File file = new File(m_strTempPath);
			if (file.exists() == false)
				file.createNewFile();
			FileLib.writeFile(file, m_arByte);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public void crateFile() {

		ProgressLibrary.showProgressBar(m_objContext);
		// The Handler binds to the calling thread's Looper, so crateFile has to run on a thread
		// that has one for results to come back. Message 1 means written, 2 means an IOException,
		// and 0 means no DocumentFile was found.
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				ProgressLibrary.destroyProgressBar(m_objContext);
				if (1 == msg.what) {
	     			// The written path is resolved against the project before showFile opens it.
	     			m_strTempPath = FileLib.getRealFilepath(m_strTempPath, objAtom.getProjectName());
					showFile();
				}
				else if (2 == msg.what) {
					MessageDialog.showMessageDialog(m_objContext.getText(R.string.msg_error).toString(), m_objContext.getString(R.string.msg_smart_attachof_atom_9), 1013, 1071);
					}
				else {
					MessageDialog.showMessageDialog(m_objContext.getText(R.string.msg_error).toString(), m_objContext.getText(R.string.msg_smart_attachof_atom_5).toString(), 1013, 1071);
					}
				
			}
		};

		// Writing happens off the calling thread; if m_arByte is null no message is sent and the
		// progress bar stays open.
		new Thread() {
			@Override
			public void run() {
				
				if(m_arByte != null) {

					String strFileName = getAttachFileName();
					if(StringLib.isEmpty(m_strSaveDirectory))
					{
						// A name starting with a dot gets a prefix, so ".pdf" becomes tempPath +
						// "/smartattach.pdf".
						if(strFileName.startsWith("."))
							m_strTempPath = FileLib.getTempPath()+"/smartattach"+strFileName;
						else
							m_strTempPath = FileLib.getTempPath()+"/"+strFileName;
					}
					else
						m_strTempPath = m_strSaveDirectory + strFileName;
					try {
						File file = new File(m_strTempPath);


						if(FileLib.isScopedStorage(CFuncServer.s_Context, file))
						{
							DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context, file, true);
							// The lookup is tried with the flag true and then false; only when
							// both return null does the thread report 0 and stop.
							if(documentFile== null)
							{
								documentFile = FileLib.getDocumentFile(CFuncServer.s_Context, file, false);
								if(documentFile== null)
								{
									handler.sendEmptyMessage(0);
									return;
								}
							 }

							if(documentFile.exists()==false)
								documentFile.createFile("*/*", file.getName());
						}
						else
						{
							// A missing file, or a state other than 1, causes the file to be
							// created before writing.
							if (file.exists() == false || 1 != m_nState)
								file.createNewFile();
						}

						FileLib.writeFile(file, m_arByte);
						handler.sendEmptyMessage(1);//success
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);//fail
					}
				}
			}
		}.start();
	}
    /**
     * This is the synchronous variant with an explicit target. It loads the bytes through
     * getByteValue from the current path first, then writes them to strFilePath, moves
     * m_strTempPath there and fires EVS_A_CHANGE_VALUE. If no DocumentFile is found, it returns
     * without any message.
     */
    public void crateFile(String strFilePath) {

		getByteValue();
		if(m_arByte != null) {
			try {
				Log.i("crateFile" ,strFilePath);
				File file = new File(strFilePath);

				if (FileLib.isScopedStorage(CFuncServer.s_Context, file)) {
					DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context, file, true);
					if (documentFile == null) {
						documentFile = FileLib.getDocumentFile(CFuncServer.s_Context, file, false);
						if (documentFile == null)
							return;
					}

					if (documentFile.exists() == false)
						documentFile.createFile("*/*", file.getName());

				} else {
					if (file.exists() == false || 1 != m_nState)
						file.createNewFile();
				}
				//파일주소 갱신
				this.m_strTempPath = strFilePath;
				FileLib.writeFile(file, m_arByte);
				if (objAtom!=null&&objAtom.getDocument()!=null)
					objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, new String[]{"strValue"}, true);


			} catch (IOException e) {
				MessageDialog.showMessageDialog(m_objContext.getText(R.string.msg_error).toString(), m_objContext.getText(R.string.msg_smart_attachof_atom_5).toString(), 1013, 1071);
			}
		}
		else
		{
			MessageDialog.showMessageDialog(m_objContext.getText(R.string.msg_error).toString(), m_objContext.getText(R.string.msg_smart_attachof_atom_5).toString(), 1013, 1071);
		}
	}
	
	/**
	 * Cached bytes are returned first. Otherwise the file at the project-resolved path is read and
	 * cached, and null comes back for an empty state, a null path or a file that is not found.
	 */
	public byte[] getByteValue()
	{
		if (m_nState == 0 || m_strTempPath == null)
			return null;
		if (m_arByte != null)
			return m_arByte;
		String strRealPath = FileLib.getRealFilepath(this.m_strTempPath, objAtom.getProjectName());
		File objFile = new File(strRealPath);

		if(FileLib.isScopedStorage(CFuncServer.s_Context, objFile))
		{
			DocumentFile objDocumentFile = FileLib.getDocumentFile(CFuncServer.s_Context, objFile, true);
			if (objDocumentFile==null)
				return null;
		}
		else
		{
			if (objFile.exists() == false || 1 != m_nState)
				return null;
		}
		m_arByte = FileLib.getByteArray(objFile);
		return m_arByte;
	}

    /**
     * The state is set to 1 and the icon changed whether or not the file exists; the name comes
     * from File.getName.
     */
    public void setFilePath(String strFilePath)
    {
		this.m_strTempPath = strFilePath;
		this.m_nState = 1;
		setIconState(1);
		try{
			File objFile = new File(strFilePath);
			this.m_strFileName = objFile.getName();
		}
		catch (Exception objException){
			this.m_strFileName="";
		}
		// The fallback runs only when getName yielded nothing. It takes the text after the last
		// "/" or, when there is no slash, the text after the last dot.
		if(m_strFileName.isEmpty() == true && -1 < strFilePath.lastIndexOf("."))
		{
            if(-1 < strFilePath.lastIndexOf("/"))
            {
                this.m_strFileName = strFilePath.substring(strFilePath.lastIndexOf("/")+1);
            }
			else
                this.m_strFileName = strFilePath.substring(strFilePath.lastIndexOf(".")+1);
		}

	    if (objAtom!=null&&objAtom.getDocument()!=null)
	        objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, new String[]{"strValue"}, true);

	}
	/**
	 * Only fields and the icon are reset. The file on disk is left as it is and no script event
	 * runs.
	 */
	public void deleteFile() {
			m_strTempPath = null;//파일데이터가 없는상태
			m_nState = 0;
			setIconState(0);
			m_strFileName = "";//파일데이터가 없는상태
			if(this.m_arByte != null)
				this.m_arByte = null;
			return;
	}

	/**
	 * A null or empty name is stored but the path is kept. Nothing is moved or written here.
	 */
	public void setFileName(String strFileName)
	{
		this.m_strFileName =strFileName;
		if(strFileName==null || strFileName.isEmpty()==true)
			return;
		// The path becomes the save directory plus the new name, as where the bytes are written out.
		m_strTempPath =m_strSaveDirectory+ getAttachFileName();
	}
	/**
	 * Returns null after deleteFile or setByteValue(null).
	 */
	public String getFilePath() {
		return this.m_strTempPath;
	}

	public String getFileName() {
		return this.m_strFileName;
	}
}
