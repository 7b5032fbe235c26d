package com.bralador.pqbos.topverbalatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topverbalatom.control.VerbalITTofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Image recognition atom. It wraps a VerbalITTofAtom view: an image set on it is sent to the
 * recognition service, and the end of a recognition is reported through onAtomExcute.
 */
public class VerbalITT extends Look implements VerbalITTofAtom.OnAtomExcuteListenr {
	protected VerbalITTofAtom m_wndAtom = null;
	private boolean m_bExcuteResult = false;

	public VerbalITT() {

	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	protected View createControl(Context context) {
		// The view is built with the document's activity context, not the context passed in.
		m_wndAtom = new VerbalITTofAtom(m_objDoc.getActivityCtx(), this);
		m_wndAtom.setLandStyle(getAttrib());
		m_wndAtom.setOnAtomExcuteListener(this);
		return m_wndAtom;
	}

	/**
	 * The image picked for this atom, as file bytes; null or empty clears the image.
	 */
	public void setValue(byte[] arImage) {
		if (m_wndAtom != null)
			m_wndAtom.setImage(arImage);
	}

	@Override
	public boolean actionAtomExcute(boolean bFirstRun) {
		// The first run starts recognition. Each later call returns true once after onAtomExcute
		// has reported the end.
		if (bFirstRun)
			m_wndAtom.startRecognize();

		if (m_bExcuteResult) {
			// Cleared so that one recognition is reported only once.
			m_bExcuteResult = false;
			return true;
		}
		return false;
	}

	@Override
	public void onAtomExcute() {
		m_bExcuteResult = true;
	}
}
