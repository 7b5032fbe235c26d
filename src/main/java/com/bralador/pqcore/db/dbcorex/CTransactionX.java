/*
 * Runs single statements and blob writes inside a transaction built on the TransactionManager
 * hooks. It starts a transaction if none is active, executes, then commits on success or rolls
 * back, and finally releases it with endTransX. A failure during execution rolls back and
 * rethrows, which skips endTransX.
 */
package com.bralador.pqcore.db.dbcorex;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.db.dbmanager.TransactionManager;
import com.bralador.pqcore.exception.PQApserverException;
import com.bralador.pqcore.state.DataSourceInfo;

import java.util.ArrayList;

public class CTransactionX  extends TransactionManager {

	public CTransactionX(DataSourceInfo objDataSourceInfo) {
		super(objDataSourceInfo);
	}

	public boolean isActiveTransX() {
		return isActive();
	}
	
	public boolean startTransX(String strTransactionName) throws 
	PQApserverException {
		// The name is not used; this starts an unnamed transaction.
		return startTransX();
	}
	  
	public boolean startTransX() throws PQApserverException {
		begin();
		return true;
	}
	
	public void endTransX() throws PQApserverException {
		remove();
	}
	
	public boolean commitTrans() throws PQApserverException {
	    commit();
	    return true;   
	}
	  
	public boolean executeSQL(String strQuery, int nDBIndex, boolean bShowError) 
			throws PQApserverException {
		boolean bResult = false;
		
		if(!isActiveTransX()) {
			if(!startTransX()) {
		        return bResult;
			}
			
			// Checks again after starting, because startTransX reports true without confirming
			// that the transaction became active.
			if(!isActiveTransX() ) {
				return bResult;
			}
		}
		
		try {
			// A -1 result counts as failure and leads to rollback with a false return; any other
			// value commits and returns true.
			if( -1 ==  executeSQL(strQuery)) // execute
			{
				rollback();
			}
			else {
				commitTrans();
				bResult = true;
			}
		} catch (PQApserverException e) {
			rollback();
			if(bShowError) {
				e.printStackTrace();
			}
			// Rethrown after rollback, so endTransX below runs only on the non-exception paths.
			throw e;
		}
		
		endTransX();
		
		return bResult;
	}
	  
	public String executeSQL(String strQuery, int nDBIndex, boolean bShowError,
		String strRealValue) throws PQApserverException
	{
		return "";
	}
	  
	public boolean saveBlobData(int nDBIndex, byte[] arByte,String strField, 
		String strTable, String strWhere) throws PQApserverException
	{
		if(!isActiveTransX()) {
			if(startTransX() == false) {
		        return false;
			}
		      
			if(isActiveTransX() == false) return false;
		}

		try
		{
			// Only an exception leads to rollback here; the count returned is not examined before
			// committing.
			executeBlob(arByte, strField, strTable, strWhere);
			commitTrans();
		}
		catch (PQApserverException e)
		{
			rollback();
			throw e;
		}
		
		endTransX();
		
		return true;
	}
	  
	public byte[] getBlobData(String strQuery, int nDBIndex) throws PQApserverException
	{
		// The cast fails with ClassCastException if openBlob returns anything but a byte array; a
		// null result passes through.
		return (byte[])openBlob(strQuery);
	}
	  
	public JBinDataTable procedureEX(String strQuery, int nDBIndex, 
			ArrayList _param_infos) throws PQApserverException
	{
		return procedure(strQuery);
	}

}
