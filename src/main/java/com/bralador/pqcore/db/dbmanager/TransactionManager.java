/*
 * Base transaction hooks over a DataSourceInfo. Here begin, commit, rollback and remove do
 * nothing, isActive reports false, executeSQL and executeBlob return -1, and the open and
 * procedure queries return null. CTransactionX drives these hooks in the order begin, execute,
 * commit or rollback, then remove. A canTransaction flag defaults to true and is only read and
 * written through its accessors.
 */
package com.bralador.pqcore.db.dbmanager;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.exception.PQApserverException;
import com.bralador.pqcore.state.DataSourceInfo;

public class TransactionManager extends DBManager {

	private boolean m_bCanTransaction = true;

	public TransactionManager(DataSourceInfo objDataSourceInfo) {
		super(objDataSourceInfo);
	}
	
	public boolean isCanTransaction() {		
		return m_bCanTransaction;
	  }
	  
	public void setCanTransaction(boolean bCanTransaction) {
    	m_bCanTransaction = bCanTransaction;
	}
	
	public void begin() throws PQApserverException {};
	public void commit() throws PQApserverException {};
	public int executeBlob(byte[] arByte, String strField, String strTable, 
		String strRealWhere) throws PQApserverException
	{
		return -1;
	}
	
	public int executeSQL(String strQuery) throws PQApserverException
	{
		// CTransactionX treats -1 as a failed statement and rolls back.
		return -1;
	}
	
	public String executeSqlReturnString(String strQuery, String strRealValue) 
			throws PQApserverException	
	{
		return null;
	}
	
	public boolean isActive() {
		// Because this returns false, CTransactionX calls begin and then returns false, since the
		// transaction still does not report as active.
		return false;
	}
	
	public Object openBlob(String strQeury) throws PQApserverException {
		return null;
	}
	
	public Object[] openRowX(String strQeury) throws PQApserverException {
		return null;
	}
	
	public Object openScalarX(String strQeury) throws PQApserverException {
		return null;
	}
	
	public JBinDataTable openX(String strQeury) throws PQApserverException {
		return null;
	}
	
	public JBinDataTable procedure(String strQeury) throws PQApserverException {
		return null;
	}
	
	public JBinDataTable procedure(String strQeury, String[][] arParams) 
			throws PQApserverException
	{
		return null;	  

	}
	
	public void remove() throws PQApserverException {};
	public void rollback() throws PQApserverException {};
}
