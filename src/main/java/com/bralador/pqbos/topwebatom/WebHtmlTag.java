package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topwebatom.control.WebHtmlTagofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class WebHtmlTag extends WebAtom{
	private WebHtmlTagofAtom m_wndWebView;

	@Override
	protected View createControl(Context context) {
		m_wndWebView = new WebHtmlTagofAtom(context);
		m_wndWebView.setLandStyle(getAttrib());
		return m_wndWebView;
	}

	@Override
	protected View createControl(Context context,int nRow,int nCol) {
		// This per-cell control is not stored, so the property and value methods do not reach it.
		WebHtmlTagofAtom wndAtom = new WebHtmlTagofAtom(context);
		wndAtom.setLandStyle(getAttrib());

		return wndAtom;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}


	@Override
	public int getProperty(int wNameID, CVariantX[] pArgs, CVariantX pRetVal) {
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
				pRetVal.setValue(m_wndWebView.getHtmlTag());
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
				m_wndWebView.setHtmlTag("file:///"+pRetVal.toStringX());
				return 0;

			default:
				return 3;
		}
	}

	@Override
	public void setValue(String strValue) {
		m_wndWebView.setHtmlTag(strValue);
	}
}
