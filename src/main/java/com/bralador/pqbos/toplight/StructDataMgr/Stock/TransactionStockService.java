package com.bralador.pqbos.toplight.StructDataMgr.Stock;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.XmlService;

/**
 * 주식 거래 서비스(서비스 종류 TransactionStock). 요청과 응답은 Xml 서비스와 같이 처리한다.
 */
public class TransactionStockService extends XmlService {

	/**
	 * Adds no behaviour; the type alone marks the TransactionStock service.
	 */
	public TransactionStockService(LightJDoc objDoc) {
		super(objDoc);
	}
}
