package com.bralador.pqbos.sql.generator;

import com.bralador.pqcore.state.StateManager;

import java.util.ArrayList;
import java.util.List;

/** 
 * SqliteGenerator 클래스
 * @brief SqliteGenerator
 * @details
 * @section MT Multi Thread
 * None
 */
public class SqliteGenerator extends MsSqlGenerator {
    
    public SqliteGenerator(StateManager originState)
    {
        super(originState);
    }

    // SQLite 는 OWNER_ 가 없습니다.
    // 그래서 Owner 자리에 빈 문자열을 넣어줍니다. ( "", "", "", ... "" );
    @Override
    protected String[] getOwner(String[] strModuleKeyList)
    {        
        // Returns one empty owner per module key, e.g. three keys give { "", "", "" }, keeping the
        // array aligned index-for-index with the key list.
        if(strModuleKeyList != null && strModuleKeyList.length > 0)
        {
        	List<String> strList = new ArrayList<String>();
        	for(int nIndex = 0; nIndex < strModuleKeyList.length; nIndex++)
        	{
        		strList.add(""); // 모듈 키 개수만큼 빈 문자열을 넣어준다
        	}
        	
        	return strList.toArray(new String[strList.size()]);
        }        
        
        // For a null or empty key list, the no-argument owner lookup inherited from the parent
        // generator is used instead.
        return getOwner();
    }
}
