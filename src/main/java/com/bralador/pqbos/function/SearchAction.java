package com.bralador.pqbos.function;

import com.bralador.pqbos.function.cursor.CursorHandler;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.toplight.LightJDoc;

/**
 * Search용 Action
 *
 */
public class SearchAction
{
	protected LightJDoc               	m_objDoc;
	protected SQLModel                	m_objSQLModel;
	protected CursorHandler  			m_objCursorHandler;
	private String                      m_strModelUID = null;
	
	/**
	 * 생성자
	 * @param objDoc
	 */
	public SearchAction(LightJDoc objDoc)
	{
		m_objDoc = objDoc;
		m_objSQLModel = m_objDoc.getSQLModel();
		m_objCursorHandler = objDoc.getCursorHandler();
	}
	
	/**
	 * Returns the modelUID for each LightJDoc frame
	 * @return String
	 */
	public String getModelUID()
	{
		// The ID is computed lazily once from the hash of the frame name and then cached. Frames
		// with equal names share an ID, and a later rename is not reflected.
		if(m_strModelUID == null) {
			m_strModelUID = String.valueOf(m_objDoc.getFrameAttrib().getName().hashCode());
		}
		return m_strModelUID;
	}
	
	/**
	 * 전처리까지 수행된 Query 문장 얻기
	 * @param strQueryStatement
	 * @param nDBIndex
	 * @return String
	 */
	public String getPreProcessedQuery(String strQueryStatement, int nDBIndex)
	{
		// With no SQL model this returns "" rather than null, so callers can test for emptiness
		// without a null check.
		String strProcessedQuery = "";
		
		if(m_objSQLModel != null) {
			strProcessedQuery = replaceQuery(m_objSQLModel.convertQuery(strQueryStatement, nDBIndex),
											m_objSQLModel.isLocalDB(nDBIndex), nDBIndex);
		}
		
		return strProcessedQuery;
	}
	
	/**
	 * Returns the processed query;
	 * replaces common sql with the dbms query respectively
	 * @param strQueryStatement
	 * @param bLocal
	 * @param nDBIndex
	 * @return String
	 */
	protected String replaceQuery(String strQueryStatement, boolean bLocal, int nDBIndex)
	{
		// Common SQL is first rewritten into the dialect of the target DB. Only local DBs then get
		// the SQLite custom conversion, and atom variable names are substituted last, after the
		// dialect rewrite.
		if(SqlQueryLib.isCommonSQL(strQueryStatement)) {
			strQueryStatement = SqlQueryLib.getDBMSQuery(strQueryStatement, m_objSQLModel, nDBIndex);
		}
		
		return SqlQueryLib.replaceAtomVarName((bLocal ? SqlQueryLib.convertSqliteCustomQuery(strQueryStatement) : strQueryStatement), m_objDoc, false);
	}
}
