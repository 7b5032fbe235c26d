/*
 * Holds a search button definition: button and rollover file names, their decoded bitmaps, and an
 * integer array of search items. Loading reads the names and images. The item array goes through
 * serialize in both directions.
 */
package com.bralador.pqbos.topwebatom.data;

import android.graphics.Bitmap;
import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CUIntArray;

public class BoardSearchInfo extends CObjectX {
	protected String m_strButtonFile 		= "";
	protected String m_strRolloverFile		= "";
	protected Bitmap m_imageButton			= null;
	protected Bitmap m_imageRollover		= null;
	
	protected CUIntArray	m_iaSearchItem		= new CUIntArray();	

	@Override
	public void serialize ( CArchiveX ar ) throws PQSerializeException {
		super.serialize(ar);
			
		// The strings and images are read only when loading. An image that fails to decode is
		// logged and left null, so either bitmap getter can return null even when its file name is
		// set.
		if ( !ar.isStored() ) {
			m_strButtonFile		= ar.toStringX();
			m_strRolloverFile	= ar.toStringX();
			
			try {
				m_imageButton	= ar.toImage();				
			} catch (PQErrorReportException e) {
				m_imageButton = null;						//no image
				Log.e("BoardSearchInfo", ContextApplication.getInstance().getResources().getString(R.string.msg_menudesign_1));
			}
			try {
				m_imageRollover = ar.toImage();
			} catch (PQErrorReportException e) {
				m_imageRollover = null;
				Log.e("BoardSearchInfo", ContextApplication.getInstance().getResources().getString(R.string.msg_menudesign_1));
			}
		}
			
		// This sits outside the load-only branch, so the array is serialized on store as well as
		// on load. In the stream it follows the two images.
		this.m_iaSearchItem.serialize(ar);
	}
	
	public String getButtonFile(){
		return m_strButtonFile;
	}
	
	public String getRolloverFile(){
		return m_strRolloverFile;
	}
	
	public Bitmap getimageButton(){
		return m_imageButton;
	}
	
	public Bitmap getimageRollover(){
		return m_imageRollover;
	}
	
	public CUIntArray getSearchItem(){
		return m_iaSearchItem;
	}
}
