/*
 * Hosts an HTML view inside an atom. It turns a configured or script-set path into a URL, loads it
 * into a WebIFrameofAtom, and answers scripted property reads, writes and actions by numeric ID.
 * createWindowAtom resolves the attribute's HTML path into m_strRunPath and loads it into
 * m_wndWebView, the view built by createControl(Context). After that, scripts can change
 * m_strRunPath, reload it, go back or forward, set basic-auth credentials or inject script. Rows
 * of a scrolling container get their own views, which are reached only through
 * setValue(String,int), and on destroy the files under the temp path are deleted.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topwebatom.control.WebIFrameofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;

public class WebIFrame extends WebAtom {

	/**
	 * The main view used by every field-based handler; it is assigned only in
	 * createControl(Context).
	 */
	protected WebIFrameofAtom	m_wndWebView;
	/**
	 * Resolved URL of the page, kept as "" until a non-empty path is resolved; property 0/203
	 * reads it back and raw_OpenHtmlFile with no arguments reloads it.
	 */
	protected String m_strRunPath = "";
	
	@Override
	protected View createControl(Context context) {
		m_wndWebView = new WebIFrameofAtom(m_objDoc, m_objDoc.getActivityCtx(), getScriptIndex(), getVarName(), this);
		m_wndWebView.setLandStyle(getAttrib());
		return m_wndWebView;
	}
	
	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		// Per-row views are returned but not stored in m_wndWebView, so the property and action
		// handlers never touch them; setValue(String,int) reaches them through the scroll atom.
		WebIFrameofAtom pWeb = new WebIFrameofAtom(m_objDoc, m_objDoc.getActivityCtx(), getScriptIndex(), getVarName(), this, nRow, nCol);
		pWeb.setLandStyle(getAttrib());
		return pWeb;
	}
	
	@Override
	public void createWindowAtom(Context context, ViewGroup layout) {
		super.createWindowAtom(context, layout);

		// m_pAttrib must be a WebIFrameAttrib here, or the cast throws.
		String strHtmlPath = ((WebIFrameAttrib) m_pAttrib).getHtmlPath();
		if (!StringLib.isEmpty(strHtmlPath)) {
			m_strRunPath = getHtmlFilePath(strHtmlPath);
		}		

		// Runs even when the attribute path is empty, passing "" to the view.
		m_wndWebView.setHtmlPath(m_strRunPath);
	}
	
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}

	private String getHtmlFilePath(String strPath) {
		String strFilePath = "";
		String strURL = "";

		// 빈공백이 있을경우 제거한다.
		if (strPath.startsWith(" ")) {
			// Trim runs only when the first character is a space, so a path with only trailing
			// spaces or a leading tab keeps them.
			strPath = strPath.trim();
		}

		if (StringLib.isEmpty(strPath) || strPath.contains("about:blank")) {
			if (strPath.indexOf("about:blank") == 0 && strPath.contains("about:blank")) {
				return strPath;
			}
			return "";
		}

		if (!StringLib.isEmpty(strPath)) {
			strPath = StringLib.removePQPath(strPath);
			strPath = StringLib.getPathString(strPath);
		}

		if (strPath.startsWith("http:") || strPath.startsWith("https:") || strPath.startsWith("rtsp:")
			|| strPath.startsWith("/mnt") || strPath.startsWith("/sdcard") 
			|| strPath.startsWith("www")) {

			// "/sdcard/" 경로의 리소스처리
			if (strPath.startsWith("/sdcard")) {
				// Drops the seven characters of "/sdcard" and joins the rest under the external
				// storage root.
				strPath = strPath.substring(7);
				strPath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), strPath);

				strFilePath = strPath;
			} else {
				strFilePath = strPath;
			}
		} else {
			// 프로젝트가 있으면 프로젝트 경로에서 로드한다.
			String strProjectName = getProjectName();
			if (StringLib.isEmpty(strProjectName) == false) {
				strFilePath = FileLib.getProjectPath(strProjectName) + "/" + strPath;
			} else {
				strFilePath = FileLib.getDeployPath() + "/" + strPath;
			}
		}

		if (strFilePath.startsWith("http:") || strFilePath.startsWith("https:") 
			|| strFilePath.startsWith("rtsp:")) {
			strURL = strFilePath;
		} else {				
			strURL = "file://" + strFilePath;
		}

		return strURL;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	/**
	 * With nothing after index 0, reloads m_strRunPath. Otherwise argument 1 selects navigation:
	 * 1154 goes back, 1155 goes forward, and any other value or a failed conversion does nothing.
	 * Always returns 0.
	 */
	protected int raw_OpenHtmlFile(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// HTML 문서를 열거나 앞/뒤로 이동한다.
		if ( (pvaArgs == null) || (pvaArgs.length <= 1)) {
			m_wndWebView.setHtmlPath(m_strRunPath);
		}else{
			try {
				int wType = pvaArgs[1].toInt();
				if (wType == 1154) {
					m_wndWebView.goBack();
				}else if (wType == 1155) {
					m_wndWebView.goForward();
				}
			}catch (Exception e) {
			}
		}
		return 0;
	}
	
	/**
	 * Needs at least four arguments, with user, password and realm at indexes 1 to 3; returns 9
	 * otherwise and leaves the view unchanged.
	 */
	protected int raw_SetEnableBasicAuthorization(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int lResult = 0;
		if ((pvaArgs != null) && (4 <= pvaArgs.length)) {
			final String strUser = pvaArgs[1].toStringX();
			final String strPassword = pvaArgs[2].toStringX();
			final String strRealm = pvaArgs[3].toStringX();
			m_wndWebView.setEnableBasicAuthorization(strUser, strPassword, strRealm);
			lResult = 0;
		} else {
			lResult = 9;
		}

		return lResult;
	}

	/**
	 * Passes argument 1 to the view as script text; returns 9 when it is missing.
	 */
	public int raw_SetJscript(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int lResult = 0;
		if ((pvaArgs != null) && (2 <= pvaArgs.length)) {
			final String strScript = pvaArgs[1].toStringX();
			m_wndWebView.setJscript(strScript);
			lResult = 0;
		} else {
			lResult = 9;
		}

		return lResult;
	}

	/**
	 * Each short ID and its paired longer ID, such as 6 and 306, map to the same handler. Any
	 * other ID falls through to getProperty, so property reads can also be made as actions.
	 */
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wPropID) {
		case 6:
		case 306:
			return raw_OpenHtmlFile(pvaArgs, pRetVal);
		case 7:
		case 817:
			return raw_SetEnableBasicAuthorization(pvaArgs, pRetVal);
		case 8:
		case 833:
			return raw_SetJscript(pvaArgs, pRetVal);
		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	/**
	 * Short IDs are forwarded to the base GDI or atom handlers under their paired longer ID.
	 * Returns 3 for an unknown ID and 0 after the two reads handled here.
	 */
	@Override
	public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wPropID) {
		case 1:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 2:
		case 287:
			return get_GdiProperty(287, pvaArgs, pRetVal);
		case 3:
		case 253:
			return get_GdiProperty(253, pvaArgs, pRetVal);
		case 5:
		case 288:
			return get_GdiProperty(288, pvaArgs, pRetVal);
		case 0:		
		case 203:
			pRetVal.setValue(m_strRunPath);
			break;
		case 12:
		case 785:
			// The HTML source is written only when the view exists; otherwise pRetVal is left as
			// it was and 0 is still returned.
			if (null != m_wndWebView) {
				pRetVal.setValue(m_wndWebView.getHtmlSource());
			}			
			break;
		case 9:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 10:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 11:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);
		default:
			return 3;
		}
		return 0;
	}

	/**
	 * The new value arrives in pRetVal, not in pvaArgs.
	 */
	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		switch (wPropID) {
		case 1:
		case 286:
			return set_GdiProperty(286, pvaArgs, pRetVal);
		case 2:
		case 287:
			return set_GdiProperty(287, pvaArgs, pRetVal);
		case 8:
		case 806:
			// In set_Display, 1200 shows the zoom controls, 1201 hides them, and other values are
			// ignored.
			return set_Display(pRetVal.toInt());
		case 0:		
		case 203:
			// Stores the resolved URL without loading it; the page changes only when
			// raw_OpenHtmlFile is later run with no arguments.
			m_strRunPath = pRetVal.toStringX();
			m_strRunPath = getHtmlFilePath(m_strRunPath);
			break;
		case 9:
		case 251:
			return set_AtomProperty(251, pvaArgs, pRetVal);
		case 10:
		case 300:
			return set_AtomProperty(300, pvaArgs, pRetVal);
		case 11:
		case 301:
			return set_AtomProperty(301, pvaArgs, pRetVal);
		default:
			return 3;
		}
		return 0;
	}

	/**
	 * Loads the given string into the main view as is, unlike property 203, which goes through
	 * getHtmlFilePath.
	 */
	@Override
	public void setValue(final String strValue){
		m_wndWebView.setHtmlPath(strValue);
		m_wndWebView.setVisibility(View.VISIBLE);
	}

	/**
	 * ExtensionScrollAtom supplies the row view through its three-argument getAtomView with false.
	 * Nothing happens when there is no scroll atom or no view for that row.
	 */
	public void setValue(final String strValue, int nScrollRowIndex) {
		Scrollable pScroll = getScrollAtom();
		if (pScroll != null) {
			WebIFrameofAtom pView = null;
			if (pScroll instanceof ExtensionScrollAtom) {
				pView = (WebIFrameofAtom)((ExtensionScrollAtom) pScroll).getAtomView(this, nScrollRowIndex, false);
			}else{
				pView = (WebIFrameofAtom)pScroll.getAtomView(this, nScrollRowIndex);
			}

			if (pView != null) {
				pView.setHtmlPath(strValue);
				pView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Clears the temp folder after the base teardown.
	 */
	@Override
	public void onDestroyProc() {
		super.onDestroyProc();
		deleteFiles(FileLib.getTempPath());
	}

	/**
	 * Deletes files depth-first below the given path but leaves the directories themselves. The
	 * result reports only on the path itself, so a directory always yields false, and missing or
	 * unreadable files are skipped.
	 */
	private boolean deleteFiles(String strFileName)	{
		File file = new File(strFileName);

		if (file.isDirectory())	{
			String[] children = file.list();
			if (children != null)	{
				for (int i = 0; i < children.length; i++)
					deleteFiles(strFileName + "/" + children[i]);
			}
		}

		try {
			// 임시 파일 삭제
			if (file.exists() && file.canRead() && !file.isDirectory()) {
				return file.delete();
			}
		} catch (Exception e) {
			Log.e("deleteFiles", e.getMessage());
		}

		// 파일이 삭제되지 않음.
		return false;
	}
	
	/**
	 * Returns 0 whether or not the view exists or the value matches.
	 */
	private int set_Display(int in_dis ) {
		if ( m_wndWebView != null ) {
			if ( in_dis == 1200 ) {
				m_wndWebView.setDisplayZoomControls(true);
			}else if ( in_dis == 1201 ){
				m_wndWebView.setDisplayZoomControls(false);
			}
		}		
		return 0;
	}

	public WebIFrameofAtom getControl(){
		return m_wndWebView;
	}
}
