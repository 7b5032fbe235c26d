package com.bralador.pqbos.library;

import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

public class ScriptLib {
	/**
	 * 디폴트조건에 $LEFT 또는 $[J_ 참조가 있으면 #ROOT: 이후 부분을 잘라낸다.
	 * @param strCond - 수정할 디폴트조건
	 * @return 수정된 디폴트조건
	 */
	protected String modifyDefaultCond(String strCond) {
		String strResult = strCond;
		int nFind = -1;
		String strCondUpper = strCond.toUpperCase();
		if (strCondUpper.indexOf("$LEFT") > -1
			|| strCondUpper.indexOf("$ LEFT") > -1
			|| strCondUpper.indexOf("$[J_") > -1
			|| strCondUpper.indexOf("$ [J_") > -1) {
			nFind = strCond.indexOf("#ROOT:");
			if (nFind > -1) {
				strResult = strCond.substring(0, nFind);
			}
		}
		
		return strResult;
	}
	
	/**
	 * 테이블 목록에서 테이블 이름과 alias의 맵을 만든다. SQL문은 그대로 돌려준다.
     * @param strSQLStatement SQL문
	 * @param strTable 테이블
	 * @return SQL문, 오류가 나면 빈 문자열
	 */
	protected String modifyTableAlias(String strSQLStatement, String strTable) {
		String[] arTables = StringLib.split(strTable, new String[] {","});
		if (arTables.length > 0) {
			try {
				CMapStringToString mapAlias = new CMapStringToString();
				
				for (String strTableName : arTables) {
					strTableName = strTableName.trim();
					int nSpace = strTableName.indexOf(" ");
					if (nSpace > -1) {
						String strBaseTable	= strTableName.substring(0, nSpace).trim();
						// Everything after the first space becomes the alias, so "T1 a b" gives
						// the alias "a b".
						String strAlias		= strTableName.substring(strTableName.indexOf(" ")).trim();
						
						mapAlias.setAt(strBaseTable.substring(strBaseTable.lastIndexOf(".") + 1), strAlias);
					}
				}
			} catch (Exception ex) {
				strSQLStatement = "";
			}
		}		

		return strSQLStatement;
	}
	
	public boolean makeAtomOperate() {
        return false;
    }
}
