package com.bralador.pqbos.topdbmanager;

/**
 * 하나의 SQL 문장(쿼리 관리자)을 이루는 노드. 각 절(테이블, 조인, 조건, 그룹, 정렬, 유니온, 프로시저)의
 * 노드 배열과 쿼리의 속성을 돌려준다.
 */
public interface IDBMgrNode extends ISQLNode {
	int getDBIndex();
	boolean getDistinct();
	int getSqlMode();
	boolean getUnionAll();

	/**
	 * One node array per clause, in the order the class comment lists the clauses.
	 */
	ISQLNode[] getTables();
	ISQLNode[] getJoins();
	ISQLNode[] getWheres();
	ISQLNode[] getGroupBy();
	ISQLNode[] getHaving();
	ISQLNode[] getOrderBy();
	ISQLNode[] getUnions();
	ISQLNode[] getProcedures();

	String getUserDefineSQL();
	String getTieLoadString();
	int getWorkViewID();
	int SQLIndex();

	boolean isAloneLoad();
	boolean isAutoSQL();
	boolean isBrowse();
	boolean isOuterSQL();
	boolean isTieLoad();
	boolean isUserEdit();

	ITableNode[] getDocTableItems();
	ILinkedItem[] getLinkedItems();
	ILinkedItem[] getLinkedScriptItems();
}
