package com.bralador.pqandroid.EBook;

import com.bralador.pqbos.toplight.FrameAttrib;

/**
 * 전자책 프레임 속성 (EBookFrame 파일). 모델 프레임 속성과 같은 구조로 읽어
 * 책의 폼 크기, 가로 보기, 폼 전환 애니메이션을 모든 페이지에 적용한다.
 */
public class DMTFrameAttrib extends FrameAttrib {
}
