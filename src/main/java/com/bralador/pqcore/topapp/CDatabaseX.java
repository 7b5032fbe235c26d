package com.bralador.pqcore.topapp;

import com.bralador.pqcore.db.dbcorex.CTransactionX;
import com.bralador.pqcore.define.DB_KIND;
import com.bralador.pqcore.exception.PQApserverException;
import com.bralador.pqcore.state.DataSourceInfo;

/**
 * Data Base Class
 * <p>Trans action owner
 * <p>
 * <p>relate CTransactionX
 * 
 */
public class CDatabaseX{ 
	
	private CTransactionX		m_pTransactionX;	///< 현 트랜잭션 값 	-- Active Transaction
	private CTransactionX		m_pOrgTransX;		///< DB 생성시 트랜잭션 값 
	private int					m_nDBIndex;			///< DB 인덱스 값 
	
	private DB_KIND				m_dbKind;			///< DB Kind
	private DataSourceInfo		m_objDataSourceInfo;///< data source info
	
	/**
	 * constructor
	 * 
	 * @param nDBIndex
	 */
	public CDatabaseX( int nDBIndex) {
		m_pTransactionX		= null;
		m_pOrgTransX		= null;
		// Reset to -1 and then assigned, so the final value always comes from the argument.
		m_nDBIndex			= -1;
		m_dbKind			= null;
		m_objDataSourceInfo = null;
		
		m_nDBIndex			= nDBIndex;
	}

	/**
	 * Generate a database object.
	 * 
	 * @param nDBIndex: database index value(unused)
	 * @param objDataSourceInfo: datasource info
	 */
	public CDatabaseX(int nDBIndex, DataSourceInfo objDataSourceInfo) {
		m_pTransactionX		= null;
		m_pOrgTransX		= null;
		m_nDBIndex			= -1;
		m_dbKind			= null;
		m_objDataSourceInfo = null;
		
		// Must be set before initDatabaseX, which reads the index and kind from it.
		m_objDataSourceInfo = objDataSourceInfo;
		
		initDatabaseX();
	}
	
	/**
	 * Database index value returns.
	 * 
	 * @return
	 */
	public int getDBIndex(){
		return m_nDBIndex;
	}
	
	
	/**
	 * Database information return.
	 * 
	 * @return
	 */
	public DB_KIND getDBKind(){
		return m_dbKind;
	}
	
	
	/**
	 * Current Active Transaction returns.
	 * 
	 * @return CTransactionX
	 */
	public CTransactionX getTransX(){
		return m_pTransactionX;
	}
	
		
	/**
	 * Database Close
	 * @throws PQApserverException
	 */
	public void close() throws PQApserverException{	
		if(m_pTransactionX != null){
			// A transaction is cleared only if it is still active; an inactive one keeps its
			// reference.
			if(m_pTransactionX.isActiveTransX() == true){ 
				m_pTransactionX.endTransX();
				m_pTransactionX = null;
			}
		}
		
		if(m_pOrgTransX != null){
			if(m_pOrgTransX.isActiveTransX() == true){
				m_pOrgTransX.endTransX();
				m_pOrgTransX = null;
			}
		}
		
	} // end close
	
	
	/**
	 * Set up database from the data source info:
	 * 기본 트랜잭션까지 생성.
	 */
	private void initDatabaseX() {
		CTransactionX pConnectionX;
		
		m_nDBIndex = m_objDataSourceInfo.getDBIndex(); 
		
		DB_KIND dbKind = new DB_KIND();
		dbKind.m_nKind = m_objDataSourceInfo.getDBKind();
		m_dbKind = dbKind;
		
		// connectionRelation
		m_pOrgTransX = null;
		// The first transaction is both the active one and the original one, so after close ends
		// the active one, the original check sees it already inactive.
		pConnectionX = new CTransactionX(m_objDataSourceInfo);
		
		m_pTransactionX = pConnectionX;
		
		if(m_pTransactionX != null){
			m_pOrgTransX = m_pTransactionX;
		}
	}	
	
	/**
	 * data source info access
	 * @return
	 */
	public DataSourceInfo getDataSourceInfo(){
		return m_objDataSourceInfo;
	}
	
	
	/**
	 * Database 오픈 상태인지
	 * 
	 * @return bool
	 */
	public boolean isOpen() {
		boolean bOpen = false;
		// TODO:  TRUE 처리. 
		
		bOpen = true;
		
		return bOpen;
	}
}
