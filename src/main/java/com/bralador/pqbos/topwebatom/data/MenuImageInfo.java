/*
 * Describes one menu entry's images: a key, a menu path, default and rollover file names, the
 * default bitmap and four width and height values. serialize reads all of these in a fixed order,
 * and finalize recycles the default bitmap.
 */
package com.bralador.pqbos.topwebatom.data;

import android.graphics.Bitmap;
import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class MenuImageInfo extends CObjectX {

	private String m_strMenuKey					= "";	
	private String m_strMenuPath				= "";
	private String m_strDefaultFile				= "";
	private String m_strRolloverFile			= "";
	
	private Bitmap m_objImageDefault			= null;
	private Bitmap m_objImageRollOver			= null;
	
	private int    m_nDefaultWidth				= 0;
	private int    m_nDefaultHeight  			= 0;
	private int    m_nRolloverWidth				= 0;  
	private int    m_nRolloverHeight			= 0; 
	
	public String getMenuKey(){
		return m_strMenuKey;
	}
	
	public String getMenuPath(){
		return m_strMenuPath;
	}
	
	public String getDefaultFile(){
		return m_strDefaultFile;
	}
	
	public String getRolloverFile(){
		return m_strRolloverFile;
	}
	
	public int getDefaultWidth(){
		return m_nDefaultWidth;
	}
	
	public int getDefaultHeight(){
		return m_nDefaultHeight;
	}
	
	public int getRolloverWidth(){
		return m_nRolloverWidth;
	}
	
	public int getRolloverHeight(){
		return m_nRolloverHeight;
	}
	
	public Bitmap getImageDefault(){
		return m_objImageDefault;
	}
	
	
	@Override
	public void serialize ( CArchiveX ar ) throws PQSerializeException {
		super.serialize(ar);
		m_strMenuKey 		= ar.toStringX();
		m_strMenuPath 		= ar.toStringX();
		// Both file names pass through StringLib.removePQPath before they are kept. The key and
		// menu path are kept exactly as read.
		m_strDefaultFile 	= StringLib.removePQPath(ar.toStringX());
		m_strRolloverFile 	= StringLib.removePQPath(ar.toStringX());
		
		// If decoding fails, the error is logged and m_objImageDefault stays null, so
		// getImageDefault can return null.
		try {
			m_objImageDefault	= ar.toImage();
		} catch (PQErrorReportException e) {
			Log.e("MenuImageInfo", ContextApplication.getInstance().getResources().getString(R.string.msg_menudesign_1));
		}
		
		// The rollover image is consumed and dropped, so m_objImageRollOver always stays null. It
		// still has to be read so the four ints that follow line up.
		ar.toImageDiscard();		
		
		m_nDefaultWidth 	= ar.toInt();
		m_nDefaultHeight 	= ar.toInt();
		m_nRolloverWidth 	= ar.toInt();  
		m_nRolloverHeight 	= ar.toInt();
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Recycling frees the bitmap's pixels. Any reference a caller got earlier from
		// getImageDefault is unusable once this object is collected.
		if ( m_objImageDefault != null ) {
			m_objImageDefault.recycle();
			m_objImageDefault = null;
		}
	}
}
