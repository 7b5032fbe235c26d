/*
 * Holds ad settings read from the archive: unit name and id, targeting strings and flags, three
 * integer settings and a direct-execute flag. serialize only loads; it reads the fields in a fixed
 * order after the base attributes. The __AdvertiseAttCore version decides whether the last four
 * fields come from the archive or keep their defaults. Layout getters are pinned to 0 or null, and
 * the move flag changes only through setMoveAtom.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class AdvertiseAttrib extends LookAttrib
{
	/**
	 * Not serialized; AdvertiseAtom reads it in drawItem to decide whether the ad view follows the
	 * drawn rectangle.
	 */
	protected boolean m_bMoveAtom = false;

	/**
	 * With 0, AdvertiseAtom draws a background and border; with 1 or 2, a GDI property write shows
	 * an interstitial or reward view.
	 */
	protected int m_nBannerType;
	protected String m_strAdUnitName;
	protected String m_strAdUnitId;
	protected String m_strKeyword;
	protected String m_strLocation;
	protected String m_strContentURL;
	protected boolean m_bTargetFamily;
	protected boolean m_bTargetChildren;
	protected String m_strBirthday;
	protected boolean m_bTargetMale;
	protected boolean m_bTargetFemale;
	protected int m_nGDPR = 0;
	protected int m_nContentsFilter = 0;
	protected int m_nCOPPA = 0;
	protected boolean m_bDirectExecute = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if(ar.isStored()){
			// Storing writes nothing beyond what the base class writes.
			return;
		}

		int nVersion = 0;

		nVersion = ar.getVersion("__AdvertiseAttCore");

		// The read order must match the archive layout exactly; location is read before keyword,
		// unlike the field declarations.
		m_nBannerType = ar.toInt();
		m_strAdUnitName = ar.toStringX();
		m_strAdUnitId = ar.toStringX();
		m_strLocation = ar.toStringX();
		m_strKeyword = ar.toStringX();
		m_strContentURL = ar.toStringX();
		m_strBirthday = ar.toStringX();
		m_bTargetFamily = ar.toBoolean();
		m_bTargetChildren = ar.toBoolean();
		m_bTargetMale = ar.toBoolean();
		m_bTargetFemale = ar.toBoolean();
		// 타이틀은 읽고 사용하지 않는다.
		ar.toStringX();

		// Versions 100 and above carry four more fields; older archives keep the three integers at
		// 0.
		if (100 <= nVersion){
			m_nGDPR = ar.toInt();
			m_nContentsFilter = ar.toInt();
			m_nCOPPA = ar.toInt();
			m_bDirectExecute = ar.toBoolean();
		} else {
			// 구 버전의 배너 광고는 바로 실행한다.
			if(m_nBannerType == 0) m_bDirectExecute = true;
		}
	}

	public boolean isMoveAtom() {
		return m_bMoveAtom;
	}

	public void setMoveAtom(boolean bool){
		m_bMoveAtom = bool;
	}

	public int getBannerType()
	{
		return m_nBannerType;
	}

	public String getAdUnitName()
	{
		return m_strAdUnitName;
	}

	public String getAdUnitId()
	{
		return m_strAdUnitId;
	}

	public boolean isTargetFamily()
	{
		return m_bTargetFamily;
	}
	public boolean isTargetChildren()
	{
		return m_bTargetChildren;
	}

	/**
	 * This atom ignores these base layout values, so they are fixed at 0 or null.
	 */
	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}

	@Override
	public int getPeriod() {
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	public int getGDPR() {	return m_nGDPR;	}

	public int getContentsFilter() { return m_nContentsFilter; }

	public int getCOPPA() {	return m_nCOPPA; }

	public boolean isDirectExecute() { return m_bDirectExecute; }
}
