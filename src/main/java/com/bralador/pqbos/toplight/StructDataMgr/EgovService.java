package com.bralador.pqbos.toplight.StructDataMgr;

import com.bralador.pqbos.toplight.LightJDoc;

/**
 * 전자정부 표준 서비스(수신 구조체 종류 9). 요청과 응답은 Xml 서비스와 같이 처리한다.
 */
public class EgovService extends XmlService {

	/**
	 * Adds nothing to XmlService, so requests and responses use its handling unchanged.
	 */
	public EgovService(LightJDoc objDoc) {
		super(objDoc);
	}
}
