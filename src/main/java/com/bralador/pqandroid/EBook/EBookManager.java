/*
 * Loads the ebook's manager properties from a CArchiveX: the total page count, which is published
 * to EbookInfo.s_nAllPage, and, from version 100 on, a font save option.
 */
package com.bralador.pqandroid.EBook;

import android.content.Context;

import com.bralador.pqbos.topapp.BaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.util.zip.ZipFile;

/** 
 * Ebook의 전반적인 메니저 객체
 */
public class EBookManager extends CObjectX{
	private Context m_CommonContextMenu = null;
	private BaseAttrib m_CommonFrameAttrib = null;
	private int	m_nFontSaveOption = 0;
	private ZipFile		m_LoadZip;

	public BaseAttrib getCommonFrameAttrib() {
		return m_CommonFrameAttrib;
	}

	public void setCommonFrameAttrib(BaseAttrib commonFrameAttrib) {
		this.m_CommonFrameAttrib = commonFrameAttrib;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		// Only the loading direction is handled; a storing archive leaves the object unchanged.
		if(ar.isStored() == false){
			int nVersion = ar.getVersion("__EBookManager");
			int nall = ar.toInt();
			EbookInfo.s_nAllPage = nall;

			// Older archives lack this value, so the option stays 0.
			if( nVersion >= 100 ) {
				m_nFontSaveOption = ar.toInt();
			}


			for (int nPage = 2; nPage <= nall; nPage++){
			}
		}

	}
}
