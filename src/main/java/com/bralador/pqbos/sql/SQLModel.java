/*
 * Translates SQL text and procedure names for a given database index by picking a query generator.
 * Indices listed as local data sources go to a SQLite generator, and all others go to the
 * generator built by the factory. Module keys stored through setModulekeys are passed into each
 * instance conversion.
 */
package com.bralador.pqbos.sql;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.sql.generator.QueryGeneratorFactory;
import com.bralador.pqbos.sql.generator.QueryGeneratorState;
import com.bralador.pqbos.sql.generator.SqliteGenerator;
import com.bralador.pqcore.state.StateManager;

import java.util.ArrayList;

public class SQLModel {
	/**
	 * Static and overwritten by every constructor, so the last SQLModel built decides the flag for
	 * all instances and for the static convertQuery.
	 */
	public static boolean s_bUseMultiDB = false;

	private  String[] m_arModulekeys = null;
	private StateManager m_objStateManager = null;
	private ArrayList<Integer> m_alLocalDBIndex = null;
	private QueryGeneratorState m_objQueryGeneratorState = null;
	private QueryGeneratorState m_objLocalQueryGen; //local 저장소일때(ex.sqlite등)일때 

	public SQLModel(StateManager objStateManager, EnvironmentInfo objEnvironmentInfo) {
		
		s_bUseMultiDB = objEnvironmentInfo.isUseMultiDB();

		m_objStateManager = objStateManager;
		m_objQueryGeneratorState = QueryGeneratorFactory.createQueryGeneratorState(objStateManager, s_bUseMultiDB);

		// The local index list must be set here because isLocalDB and convertQuery both read it.
		m_alLocalDBIndex = m_objStateManager.getDataSourceManager().getLocalDBIndex();
		if (m_alLocalDBIndex.size() > 0) {
			// This is created only when at least one local index exists, so whenever isLocalDB
			// returns true, m_objLocalQueryGen is non-null.
			m_objLocalQueryGen = new SqliteGenerator(objStateManager);
		}
	}

	public StateManager getStateManager(int nDBIndex) {
		return m_objStateManager;
	}
	
	/**
	 * Builds a fresh generator on every call and uses the caller's module keys, not any instance's
	 * stored keys.
	 */
	public static String convertQuery(StateManager objStateManager, String strQuery, int nDBIndex, String[] arModulekeys)
	{
		QueryGeneratorState objQueryGeneratorState = QueryGeneratorFactory.createQueryGeneratorState(objStateManager, s_bUseMultiDB);
		return objQueryGeneratorState.convertSQL(strQuery, arModulekeys, nDBIndex);
	}
	
	public String convertProcedureName(String strQuery, int nDBIndex, String[] arModulekeys)
	{
		QueryGeneratorState objQueryGeneratorState = QueryGeneratorFactory.createQueryGeneratorState(m_objStateManager, s_bUseMultiDB);
		return objQueryGeneratorState.convertProcedureName(strQuery, arModulekeys, nDBIndex);
	}
	
	public  String convertQuery(String strQuery, int nDBIndex)
	{
		if (isLocalDB(nDBIndex)) {
			return m_objLocalQueryGen.convertSQL(strQuery, m_arModulekeys, nDBIndex);
		}

		// With no generator set, for example after setQueryGeneratorState(null), the query comes
		// back unchanged.
		return m_objQueryGeneratorState != null ? m_objQueryGeneratorState.convertSQL(strQuery, m_arModulekeys, nDBIndex) : strQuery;
	}

	public  void setModulekeys(String[] arModulekeys)
	{
		m_arModulekeys = arModulekeys;
	}
	public  String[] getModulekeys()
	{
		return m_arModulekeys;
	}

	
	/**
	 * Checks run in order: a negative index gives "", a local index gives its data source's DB
	 * name, and an index inside the module key array gives that key; any other case gives "".
	 */
	public String getModuleKey(int nIndex)
	{
		{
			if (nIndex < 0 ) {
				return "";
			}
			else if (isLocalDB(nIndex)) {
				return m_objStateManager.getDataSourceInfo(nIndex).getDBName();
			}
			else if ( m_arModulekeys != null && nIndex < m_arModulekeys.length) {
				return m_arModulekeys[nIndex];
			}
			return "";
		}
	} 

	public boolean isLocalDB(int nDBIndex) {
		// The int is autoboxed, so indexOf compares by Integer equality rather than treating it as
		// a list position.
		return m_alLocalDBIndex.indexOf(nDBIndex) > -1;
	}
	
	public QueryGeneratorState getQueryGeneratorState() {
		return m_objQueryGeneratorState;
	}
	public void setQueryGeneratorState(QueryGeneratorState objQueryGeneratorState) {
		m_objQueryGeneratorState = objQueryGeneratorState;
	}
}
