package com.bralador.pqbos.topdbmanager;

/**
 * SQL 구성 노드(테이블, 필드, 조건식, 정렬식, 프로시저, 쿼리 관리자 등)의 공통 인터페이스.
 */
public interface ISQLNode {
	/**
	 * Every SQL node, from a single field to a whole query, shares these operations.
	 */
	String getText();

	/** 이 노드가 objClass(클래스나 인터페이스)의 인스턴스인지 확인한다. */
	boolean isKindOf(Class<?> objClass);

	/** 이 노드를 SQL 문장(또는 문장의 일부)으로 만든다. */
	String toQuery();

	/** objSrc 노드의 값을 이 노드로 복사한다. */
	void open(ISQLNode objSrc);
}
