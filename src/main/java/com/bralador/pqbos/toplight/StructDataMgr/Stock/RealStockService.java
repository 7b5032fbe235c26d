package com.bralador.pqbos.toplight.StructDataMgr.Stock;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.XmlService;

/**
 * 실시간 시세 서비스(서비스 종류 RealStock). 요청과 응답은 Xml 서비스와 같이 처리한다.
 */
public class RealStockService extends XmlService {

	/**
	 * Adds no behaviour; the type alone marks the RealStock service.
	 */
	public RealStockService(LightJDoc objDoc) {
		super(objDoc);
	}
}
