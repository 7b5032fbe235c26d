package com.bralador.pqbos.sql.generator;

import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;

/** 
 * SQL 문을 생성할때 사용하는 클래스
 * @brief SQL생성 Factory
 * @details
 * @section MT Multi Thread 
 * No
 * @section 
 * MSSQL, ORACLE, MySQL, DB2.. 등 특성에 맞는 Generator 를 생성.. 
 */
public class QueryGeneratorFactory {
	
	/**
	 * Returns null when the resolved kind has no case below (2, 3, 6, 7 or any other value), so
	 * callers must check the result.
	 */
	public static QueryGeneratorState createQueryGeneratorState(StateManager originState, boolean bMultiDB) {
		int nDBKind = 0;
		
		// In multi-DB mode originState is dereferenced without a null check; only the single-DB
		// branch tolerates a null state, which then falls through to kind 0.
		if(bMultiDB){
			// 2 : 데이터 소스 구분 값
			DataSourceInfo dsi = originState.getDataSourceInfo(2);
			
			// Falls back to the state's own DB kind when data source 2 is not registered.
			if(dsi != null)
				nDBKind = dsi.getDBKind();
			else
				nDBKind = originState.getDBKind();
		}
		else
		if(originState != null)
			nDBKind = originState.getDBKind();
		
		switch (nDBKind) {
			case 0: // MSSQL
				return new MsSqlGenerator(originState);
			case 1: // ORACLE
				return new OracleSqlGenerator(originState);
			case 4: // DB2
				return new DB2SqlGenerator(originState);
			case 5: // MySQL
				return new MySqlGenerator(originState);
			case 8: // SQLite
				return new SqliteGenerator(originState);		
		}
		return null;
	}

}
