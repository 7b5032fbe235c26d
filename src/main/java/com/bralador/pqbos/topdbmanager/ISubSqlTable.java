package com.bralador.pqbos.topdbmanager;

/**
 * 서브 쿼리를 테이블로 쓰는 노드. 연결된 노드는 서브 쿼리의 IDBMgrNode이다.
 */
public interface ISubSqlTable extends ITableNode {
	/**
	 * Cast the result to IDBMgrNode to reach the subquery's clauses.
	 */
	ISQLNode getLinkedNode();
}
