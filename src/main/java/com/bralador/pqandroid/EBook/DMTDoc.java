package com.bralador.pqandroid.EBook;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.LightJDoc;

/**
 * 전자책 페이지 마스터 문서 (PageMaster/pagemaster.QEBPM). 모델 문서와 같은 구조로 읽어
 * 모든 페이지에 공통으로 그려지는 뷰를 담는다.
 */
public class DMTDoc extends LightJDoc {

	public DMTDoc(EnvironmentInfo objEnvironmentInfo) {
		// This adds nothing to LightJDoc; construction is passed through unchanged.
		super(objEnvironmentInfo);
	}
}
