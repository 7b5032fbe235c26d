/*
 * Base for database helpers, holding the DataSourceInfo given at construction and exposing its
 * connection string, kind and module key. Without one, these fall back to "", 0 and "". Also
 * offers a static conversion of a JBinDataTable into nested string lists.
 */
package com.bralador.pqcore.db.dbmanager;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.DataSourceInfo;

import java.util.ArrayList;

public abstract class DBManager {

	private DataSourceInfo m_objDataSourceInfo = null;
	
	public DBManager() {}
	
	public DBManager(DataSourceInfo objDataSourceInfo){
		m_objDataSourceInfo = objDataSourceInfo;
	}
	
	public DataSourceInfo getDataSourceInfo(){
		return m_objDataSourceInfo;
	}
	
	public String getConnectionString() {
		if(m_objDataSourceInfo != null){
			return m_objDataSourceInfo.getConnectionString();
		}
		return "";
	}
	
	public int getDBKind() {
		if(m_objDataSourceInfo != null){
			return m_objDataSourceInfo.getDBKind();
		}
		return 0;
	}
	
	public String getModuleKey() {
		if(m_objDataSourceInfo != null){
			return m_objDataSourceInfo.getModuleKey();
		}
		return "";
	}
	
	// Data 타입 적재용도 함수
	public static ArrayList<ArrayList<String>> changeJBinDataTableToArrayList(
		JBinDataTable ds)
	{
		if(ds != null)
		{
			ArrayList<ArrayList<String>> ar = new ArrayList<ArrayList<String>>();
			ArrayList<String> line = new ArrayList<String>();
			
			// Each cell becomes text through TypeX.toString, and a null result becomes "". One
			// line list is reused, cloned per row and then cleared, so a 2x3 table gives two lists
			// of three strings; null input returns null.
			for(int i = 0; i!=ds.rowCount;i++)
			{
				for(int j = 0; j!=ds.colCount;j++)
				{
					String str = TypeX.toString(ds.rowData[i][j]);
					if(str == null) str = "";
					line.add(str);
				}
				ar.add((ArrayList<String>)line.clone());
				line.clear();
			}
			
			return ar;
         
		}
		return null;
	}
    
    public Object getUserKey() {
    	// Returns an empty string here, and CRowsetX.getUserKey passes this value on.
    	return "";
    }
}
