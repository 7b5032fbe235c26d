package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of the in-app purchase button: the products offered (ids separated by ","), the
 * store's public key that purchases are checked with, and whether products are subscriptions.
 */
public class InAppBillingAttrib extends LabelAttrib {

	private String m_strProductId = "";
	private String m_strLicenseKey = "";
	private boolean m_bContinuity = false;

	public String getProductId() { return m_strProductId; }
	public String getLicenseKey() { return m_strLicenseKey; }
	public boolean isContinuity() { return m_bContinuity; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The label attributes come first in the archive. The three reads below must keep the
		// file's order; storing writes nothing extra.
		super.serialize(ar);

		// 로딩 순서: 상품 아이디, 라이선스 키, 구독 여부
		if (!ar.isStored()) {
			m_strProductId = ar.toStringX();
			m_strLicenseKey = ar.toStringX();
			m_bContinuity = ar.toBoolean();
		}
	}
}
