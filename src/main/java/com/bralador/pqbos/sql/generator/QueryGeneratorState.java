package com.bralador.pqbos.sql.generator;

/**
 * DBMS별 SQL 생성기. 공통 SQL(모듈 키로 쓴 소유자 등)을 각 DBMS의 SQL로 바꾼다.
 */
public interface QueryGeneratorState {

	/** 프로시저 이름의 소유자를 nDBIndex 데이터 소스의 것으로 바꾼다. */
	String convertProcedureName(String strQueryStatement, String[] arModulekeys, int nDBIndex);

	/** 공통 SQL을 이 DBMS의 SQL로 바꾼다. */
	String convertSQL(String strQueryStatement, String[] arModulekeys);

	/** 공통 SQL을 nDBIndex 데이터 소스의 SQL로 바꾼다. */
	String convertSQL(String strQueryStatement, String[] arModulekeys, int nDBIndex);
}
