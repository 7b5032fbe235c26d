package com.bralador.pqbos.script;

import com.bralador.pqbos.toplight.LightJDoc;

import java.util.HashMap;

/**
 * 열려 있는 문서(폼)의 저장소. 문서는 파일 경로를 키로 등록되며, 자식 폼은 "_BKPARENTDOC"으로 넘겨받은
 * 경로로 부모 문서를 찾는다.
 */
public class ScriptRepository {
	/**
	 * No method here removes entries, so a registered document stays reachable by its path.
	 */
	private static HashMap<String, LightJDoc> s_hmDocument = new HashMap<String, LightJDoc>();

	/** 문서를 파일 경로로 등록한다. 같은 경로의 이전 문서는 바뀐다. 경로가 없는 문서는 등록하지 않는다. */
	public static void put(LightJDoc objDoc) {
		// A null path cannot serve as a key, so such a document is never found by get.
		if (null == objDoc || null == objDoc.getFilePath())
			return;
		s_hmDocument.put(objDoc.getFilePath(), objDoc);
	}

	/** 키로 등록된 문서를 돌려준다. 없으면 null. */
	public static LightJDoc get(String strKey) {
		if (null == strKey)
			return null;
		return s_hmDocument.get(strKey);
	}
}
