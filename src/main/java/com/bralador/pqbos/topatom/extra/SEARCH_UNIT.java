package com.bralador.pqbos.topatom.extra;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * 검색(Search) Atom의 한 행에 있는 입력 단위 하나: 입력 칸 영역, 조건(flag) 선택, 확장(expand) 선택,
 * 입력한 값과 그 칸의 속성.
 */
public class SEARCH_UNIT {
	public Rectangle rectEdit;
	public int nFlagValue;
	public int nExpandValue;
	/**
	 * Starts as an empty string, not null.
	 */
	public String strValue = "";
	public Attrib objAttrib;
}
