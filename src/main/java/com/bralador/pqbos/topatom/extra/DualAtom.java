package com.bralador.pqbos.topatom.extra;

/**
 * 듀얼 뷰(큰 입력 화면)에서 차례로 옮겨 다닐 입력 Atom들의 목록. 탭 순서 목록(OrderAtom)과 같다.
 */
public class DualAtom extends OrderAtom {
	/**
	 * Adds no members. It differs from OrderAtom only by its class.
	 */
	private static final long serialVersionUID = 0;
}
