/*
 * Reads a check box's attributes from a CArchiveX archive and copies them between instances. On
 * load, serialize lets InputScndAttrib read the shared fields first, then unpacks three flags from
 * one packed integer, reads a display-type string, and reads two image keys only when the
 * archive's "__CAttrib" version is above 139. assignCopy copies the flags and display type, then
 * passes the source to the base class.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class CheckAttrib  extends InputScndAttrib {
	
	private boolean m_bAutoCheck;
	private boolean m_bAppearance;
	private boolean m_bThreeState;
	private String  m_strDispType;		
	
	/**
	 * A key of -1 means no image key was read; archives at "__CAttrib" version 139 or lower leave
	 * it at -1 unless a setter changes it.
	 */
	private int m_nCheckImageKey = -1;
	private int m_nUncheckImageKey = -1;
	
	public CheckAttrib() {
		super();
		
		m_strTitle = ContextApplication.getInstance().getResources().getString(
				R.string.msg_checkattrib_1);
		m_bAppearance = false;
		m_bThreeState = false;
		m_bAutoCheck = false;
		m_strDispType = "";
	}

	public boolean getIsAutoCheck() {
		return  m_bAutoCheck;
	}

	public boolean getIsApprearance() {
		return  m_bAppearance;
	}

	public boolean getIsThreeState() {
		return  m_bThreeState;
	}

	public String getDisplayType() {
		return  m_strDispType;
	}

	public int getCheckImageKey() {
		return m_nCheckImageKey;
	}
	
	public int getUncheckImageKey() {
		return m_nUncheckImageKey;
	}
	
	public void setCheckImageKey(int nKey) {
		m_nCheckImageKey = nKey;
	}
	
	public void setUncheckImageKey(int nKey) {
		m_nUncheckImageKey = nKey;
	}

	/**
	 * 속성정보 컨테이너에 저장을 실행한다
	 *
	 * @param	ar			: CArchiveX * : Serialize용 컨테이너
	 *
	 * @return  void
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// The base fields come first in the archive, so they must be read before this class reads
		// its own values.
		super.serialize( ar);
		
		// Only loading is handled here; when storing, nothing beyond the base fields is written.
		if ( !ar.isStored()) 
		{
			int	nValue = ar.toInt();

			// Each flag is one 4-bit group, and any non-zero group means true. For example, nValue
			// 0x110 gives appearance true (bits 8–11 = 1), three-state true (bits 4–7 = 1) and
			// auto-check false (bits 0–3 = 0).
			m_bAppearance = ((nValue >> 8) & 0x0F) != 0;
			m_bThreeState = ((nValue >> 4) & 0x0F) != 0;
			m_bAutoCheck  = ((nValue >> 0) & 0x0F) != 0;
			m_strDispType = ar.toStringX();
			
			// The image keys are read only when the version is above 139. At 140 both keys are
			// read, and at 139 they stay -1.
			if ( 139 < ar.getVersion( "__CAttrib")) {
				m_nCheckImageKey = ar.toInt();
				m_nUncheckImageKey = ar.toInt();			
			}			
		} 
	}

	@Override
	public boolean assignCopy(Attrib pSrcAttrib) {
		// The cast throws ClassCastException if the source is not a CheckAttrib.
		CheckAttrib pAttrib = (CheckAttrib)pSrcAttrib;
		
		m_bAutoCheck    = pAttrib.getIsAutoCheck();
		m_bAppearance   = pAttrib.getIsApprearance();
		m_bThreeState   = pAttrib.getIsThreeState();
		m_strDispType   = pAttrib.getDisplayType();
		
		return  super.assignCopy(pSrcAttrib);
	}
}
