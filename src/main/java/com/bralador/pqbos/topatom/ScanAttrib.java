/*
 * Holds scan-input settings on top of InputScndAttrib: image layout ints, default input type,
 * thumbnail options, a read-only flag and a bounds-status array. The values are filled from an
 * archive on load, and which fields are read depends on stored version numbers.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class ScanAttrib extends InputScndAttrib {
	private int m_nDefaultInputType = 1;
	private boolean m_bReadOnly = false;
	private boolean hasdata = false;

	private boolean m_CreateThumbnail;
	private String m_ThumbnailFieldName;
	private int m_TrimmingType;
	private double m_ThumbnailWidth;
	private double m_ThumbnailHeight;
	/**
	 * Stays Integer.MAX_VALUE unless an archive newer than version 139 supplies it.
	 */
	private int m_dwThumbFieldIndex = Integer.MAX_VALUE;
	private boolean m_bReadOnly_Launcher;

	public ScanAttrib() {
		m_bReadOnly_Launcher = false;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// The five ints are always read; the thumbnail block needs __CAttrib above 139 (140 reads
		// it, 139 does not), and bounds status needs __CScanAttrib of at least 100 plus display
		// type 5.
		if (!ar.isStored()) {
			final int versionAttrib = ar.getVersion("__CAttrib");
			final int versionScanAttrib = ar.getVersion("__CScanAttrib");

			m_imageAlign = ar.toInt();
			m_nRotateType = ar.toInt();
			m_nFlipType = ar.toInt();
			m_nImageCompress = ar.toInt();
			m_nDefaultInputType = ar.toInt();

			if(139 < versionAttrib) {
				m_CreateThumbnail = ar.toBoolean();
				m_ThumbnailFieldName = ar.toStringX();
				m_TrimmingType = ar.toInt();
				m_ThumbnailWidth = ar.toDouble();
				m_ThumbnailHeight = ar.toDouble();
				m_dwThumbFieldIndex = ar.toInt();
				m_bReadOnly = ar.toBoolean();
			}

			if (versionScanAttrib >= 100
				&& m_nDisplayType == 5) {
				m_oaBoundsStatus.serialize(ar);
			}
		}
	}

	protected CObArray m_oaBoundsStatus = new CObArray();

	public void setReadOnly(boolean bReadOnly) {
		m_bReadOnly = bReadOnly;
	}

	public boolean getReadOnly() {
		return m_bReadOnly;
	}

	public void setHasdata(boolean hasdata) {
		this.hasdata = hasdata;
	}

	public boolean getHasdata() {
		return hasdata;
	}

	public int getDefaultInputType() {
		return this.m_nDefaultInputType;
	}

	public void setDefaultInputType(int nDefaultInputType) {
		this.m_nDefaultInputType = nDefaultInputType;
	}

	public CObArray getBoundsStatus() {
		return m_oaBoundsStatus;
	}


	public boolean assignCopy(Attrib pAttrib) {
	// The cast throws ClassCastException for any other attribute type; only the read-only flag and
	// default input type are copied here, and the thumbnail settings are not.
	ScanAttrib pImageInputAttrib = (ScanAttrib) pAttrib;
		m_bReadOnly = pImageInputAttrib.getReadOnly();
		m_nDefaultInputType = pImageInputAttrib.getDefaultInputType();
		return super.assignCopy(pAttrib);
	}
}
