/*
 * Wraps an HTML-editing web control as a touch atom and routes numeric action and property IDs to
 * it. Values are read and written as the control's HTML data, and ID 203 (alias 0) does the same
 * through the property switches. uploadFile URL-decodes the HTML, uploads each file path the
 * control has recorded to the server, and replaces each successfully uploaded local path with a
 * download URL. Only the one-argument createControl stores the control in m_wndWebView, so
 * setValue, getValue, refresh and the property calls need that call to have run first.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topwebatom.control.WebDHtmlEditofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class WebDHtmlEdit extends Touch implements ScrollType {
	private WebDHtmlEditofAtom m_wndWebView;

	@Override
	protected View createControl(Context context) {
		m_wndWebView = new WebDHtmlEditofAtom(context, this);
		m_wndWebView.setLandStyle(getAttrib());
		return m_wndWebView;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		// The per-cell control is returned but not stored, so the value and property methods never
		// act on it.
		WebDHtmlEditofAtom wndAtom = new WebDHtmlEditofAtom(context, this);
		wndAtom.setLandStyle(getAttrib());
		return wndAtom;
	}

	@Override
	public void setValue(String strValue) {
		m_wndWebView.setHtmlData(strValue);
	}

	@Override
	public boolean refresh() {
		// Refreshing clears the HTML content and always reports success.
		m_wndWebView.setHtmlData("");
		return true;
	}

	@Override
	public String getValue() {
		return m_wndWebView.getHtmlData();
	}

	/**
	 * Return codes are 9 when fewer than four arguments are given, and 0 otherwise; index 0 is not
	 * read.
	 */
	protected int raw_SetEnableBasicAuthorization(CVariantX[] pArgs, CVariantX pRetVal) {
		// arguments are read from index 1 to 3
		if (pArgs == null || 4 > pArgs.length)
			return 9;
		String strHost = pArgs[1].toStringX();
		String strUserName = pArgs[2].toStringX();
		String strPassword = pArgs[3].toStringX();
		m_wndWebView.setEnableBasicAuthorization(strHost, strUserName, strPassword);

		return 0;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public int action(int wPropID, CVariantX[] pArgs, CVariantX pRetVal) {
		// IDs 10 and 817 both set basic authorization, and any other action ID falls through to
		// getProperty, so a property read can also be made through action.
		switch (wPropID) {
			case 10:
			case 817:
				return raw_SetEnableBasicAuthorization(pArgs, pRetVal);
			default:
				return getProperty(wPropID, pArgs, pRetVal);
		}
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pArgs, CVariantX pRetVal) {
		// Each property has a short alias and a full ID, and both are forwarded under the full ID;
		// an unknown ID returns 3.
		switch (wNameID) {
			case 1:
			case 286:
				return get_GdiProperty(286, pArgs, pRetVal);

			case 2:
			case 287:
				return get_GdiProperty(287, pArgs, pRetVal);

			case 3:
			case 253:
				return get_GdiProperty(253, pArgs, pRetVal);

			case 5:
			case 288:
				return get_GdiProperty(288, pArgs, pRetVal);

			case 0:
			case 203:
				pRetVal.setValue(m_wndWebView.getHtmlData());
				return 0;

			default:
				return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pArgs, CVariantX pRetVal) {
		switch (wNameID) {
			case 1:
			case 286:
				return set_GdiProperty(286, pArgs, pRetVal);
			case 2:
			case 287:
				return set_GdiProperty(287, pArgs, pRetVal);

			case 0:
			case 203:
				// The new HTML is taken from pRetVal, not from pArgs.
				m_wndWebView.setHtmlData(pRetVal.toStringX());
				return 0;

			default:
				return 3;
		}
	}

	@Override
	public boolean getScrollTypeRect(Rect rcWindow, int nGroupImmunity, int nAtomImmunity) {
		// The two ints are tested as an x, y point inside the window rectangle.
		return rcWindow.contains(nGroupImmunity, nAtomImmunity);
	}
public String uploadFile(String strValue)
{
	HashMap<Integer, String> hashMapFilePath = m_wndWebView.getHashMapFilePath();
	try {
		// If decoding throws, strValue keeps its undecoded text and processing continues.
		strValue = URLDecoder.decode(strValue, "utf-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	}
	// With no server address, the decoded HTML is returned and nothing is uploaded.
	if(StringLib.isEmpty(getDocument().getEnvironmentInfo().getServerAddress()))
		return strValue;
	Set<Integer> set = hashMapFilePath.keySet();
	Iterator<Integer> it = set.iterator(); 
	for (int i = 0; i < hashMapFilePath.size(); i ++) {
		int key = it.next();
        String add = getDocument().getEnvironmentInfo().getServerAddress() + "ups/UploadSimple.do?";
        String strFilePath=hashMapFilePath.get(key);
        // The upload name is the text after the last '/'; a path with no '/' gives lastIndexOf -1
        // + 1 = 0, so the whole path is used.
        String filename=strFilePath.substring(strFilePath.lastIndexOf("/")+1);
        String dir=((WebDHtmlEditAttrib)getAttrib()).getPicturePath();
        // With server address S, picture path "img" and file "/sd/a.png", the upload URL becomes S
        // + "ups/UploadSimple.do?Directory=img&fileName=a.png&Kind=1"; an empty picture path drops
        // the Directory part.
        if(!dir.equals(""))
        	add = add + "Directory=" +dir+ "&";
        add = add + "fileName="  + filename + "&";
        add = add + "Kind=" + "1";
        
        FileService objFileService = new FileService(getDocument());
    	String strJsonArray = objFileService.handleStream(null, objFileService.executeHttpFileAction(add, filename, new File(strFilePath)));
    	// Only a response of "y", in any case, counts as success; on failure the local path stays
    	// in the HTML unchanged.
    	if(strJsonArray != null && strJsonArray.equalsIgnoreCase("y")){
    			 add = getDocument().getEnvironmentInfo().getServerAddress() + "ups/Download.do?";
    		        if(!dir.equals(""))
    		        	add = add + "Directory=" +dir+ "&";
    			 add = add + "ServiceName=WebDHtmlEditAtom&"+"FileName=/" + filename;
    			 // Every occurrence of the local path is replaced, not just the first one.
    			 strValue=strValue.replace(strFilePath, add);
    	}
}
	return strValue;
}
}
