/*
 * Keeps a paged row-set cursor over a data source: a record count, a position from 0 up to that
 * count, a page size and a flag for rows not yet fetched. Navigation and reading build on getBOF
 * and getEOF, both derived from the count and the position. The bulk readers getRows and
 * loadAllData walk the cursor through moveNext, moveLast and getNextRows. The data-access and
 * cursor methods in this class (getValue, getRow, toArrayList, openX, openCursor and others)
 * return fixed defaults such as null, false or -1.
 */
package com.bralador.pqcore.db.dbcorex;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.db.dbmanager.DBManager;
import com.bralador.pqcore.exception.PQApserverException;
import com.bralador.pqcore.state.DataSourceInfo;

import java.util.ArrayList;

public class CRowsetX extends DBManager
{
	/**
	 * 페치해올 페이지 사이즈
	 */
    private int m_nPageSize = 512;

    /**
     * 레코드 개수
     */
    private int m_nRecordCount = 0;
    
    /**
     * 미페치 데이터 존재 여부
     */
    private boolean m_bRemainData = false;
    
    /**
     * 커서 위치
     */
    private int m_nCursorPos = 0;

    private boolean m_bIsOpenRowset = false;

    public CRowsetX(DataSourceInfo objDataSourceInfo)
    {
        super(objDataSourceInfo);
    }

    /**
     * 현재 작동되고 있는 CursorMgr의 UserKey
     * 
     * @return Object
     */
    public Object getUserKey()
    {
    	return super.getUserKey();
    }
    
    /**
     * 미페치 데이터의 페치사이즈를 얻는다.
     * 
     * @return int : 페치 정보
     */
    public int getPageSize()
    {
        return m_nPageSize;
    }

    /**
     * 미페치 데이터의 페치사이즈를 설정한다.
     * 
     * @param int : 페치 정보
     */
    public void setPageSize(int value)
    {
        m_nPageSize = value;
    }
    
    /**
     * 레코드 개수를 얻는다.
     * 
     * @return int : 레코드 개수
     */    
    public int getRecordCount()
    {
        return m_nRecordCount;
    }   
    
    /**
     * 레코드 개수를 설정한다.
     * 
     * @param int : 레코드 개수
     */
    public void setRecordCount(int value)
    {
        m_nRecordCount = value;
    }
    
    /**
     * 미페치 데이터 존재 여부를 확인한다.
     * 
     * @return boolean : 미페치 데이터가 있을 경우는 true 반환 
     */
    public boolean isRemainData()
    {
        return m_bRemainData;
    }    
    
    /**
     * 미페치 데이터 존재 여부를 설정한다.
     */
    public void setRemainData(boolean bool)
    {
        m_bRemainData = bool;
    }

    /**
     * 현재의 커서 위치를 얻는다.<br>
     * 조회한 레코드의 가상위치(0 - (조회된 레코드 수 - 1))를 나타낸다.
     * 
     * @return int : 커서 위치
     */
    public int getCursorPos()
    {
        return m_nCursorPos;
    }
    
    /**
     * 현재의 커서 위치를 설정한다.
     *
     * @param int : 커서 위치
     */
    public void setCursorPos(int nCursorPos)
    {
        m_nCursorPos = nCursorPos;
    }
    
    /**
     * 현재의 레코드 위치를 얻는다.
     * 
     * @return int
     */
    public int getRealCursorPos()
    {
        // At EOF the position sits one past the last row, so this steps back one to reach the last
        // row: with 3 records and position 3 it returns 2. With no records it also steps back,
        // giving -1 at position 0.
        return getEOF() ? m_nCursorPos - 1 : m_nCursorPos;
    }
    
    public boolean isOpenRowset()
    {
    	return m_bIsOpenRowset;
    }
    
    
    /**
     * 조회 데이터의 시작지점인지를 알려준다.
     * 
     * @return boolean : 시작지점이면 true 반환
     */
    public boolean getBOF()
    {
        // Also true for an empty set whatever the position, so movePrev never decrements when
        // there are no records.
        return (getRecordCount() == 0 || m_nCursorPos == 0);
    }
    
    /**
     * 조회 데이터의 끝지점인지를 알려준다.
     * 
     * @return boolean : 끝지점이면 true 반환
     */
    public boolean getEOF()
    {
        // An empty set counts as both BOF and EOF, so any loop guarded by getEOF runs zero times
        // on it.
        return (getRecordCount() == 0 || getRecordCount() == m_nCursorPos);
    }
    
    protected boolean setResult(JBinDataTable _data) {
    	// Passes null for the extra values, so both overloads end in the two-argument version.
    	return setResult(_data, null);
      }
    protected boolean setResult(JBinDataTable _data, Object[] _etc)
    {
		return true;
    }

    public void moveFirst()
    {
    	m_nCursorPos = 0;
    }
    
    public void movePrev()
    {
        // Guarding on getBOF keeps the position from dropping below 0.
        if (!getBOF()) m_nCursorPos--;
    }
	
    public void moveNext() throws PQApserverException {}

	public void moveLast() throws PQApserverException
	{
		// When the cursor is already past the last row, or the set is empty, the position is left
		// unchanged.
		if (getEOF()) return;
	      
	    // Keeps pulling further pages so the record count covers every row before the position is
	    // set. The loop ends only when isRemainData or getNextRows turns false.
	    while (isRemainData() && getNextRows())
	    {
	    	continue;
	    }
	    // Lands on the last row, not past it: 10 records give position 9, so getEOF stays false.
	    m_nCursorPos = getRecordCount() - 1;
	}
	
    //////////////////////////////////////
	/// 현재 RowSet의 ColumnCount를 반환한다.
	//////////////////////////////////////
	public int getColumnCount() { return -1; };

	public String getString(int nCol)
	{
		// Reads through getRealCursorPos, so at EOF this returns the last row's value rather than
		// one past the end.
		Object objValue = getValue(getRealCursorPos(),nCol);

		// Null becomes an empty string and other values are trimmed, so callers cannot tell a null
		// cell from a blank one; the other getString overloads follow the same rule.
		if(objValue == null) return "";
		else return objValue.toString().trim();
	}

	public String getString(String strColumnName)
	{
		Object objValue = getValue(getRealCursorPos(),strColumnName);

		if(objValue == null) return "";
		else return objValue.toString().trim();
	}

	public String getString(int nRow, int nCol)
	{
		Object objValue = getValue(nRow, nCol);

		if(objValue == null) return "";
		else return objValue.toString().trim();
	}

	public String getString(int nRow, String strColumnName)
	{
      Object objValue = getValue(nRow, strColumnName);

      if(objValue == null) return "";
      else return objValue.toString().trim();
	}

	//////////////////////////////////////
	/// RowSet에서 Data를 얻어온다.....
	//////////////////////////////////////
    public Object getValue(int nCol)
	{
    	return null;
	}

	public Object getValue(String strColumnName)
	{
    	return null;
	}

	public Object getValue(int nRow, int nCol)
	{
		return null;
	}

	public Object getValue(int nRow, String strColumnName)
	{
		return null;
	}

	public Object[] getRow()
	{
		return null;
	}

	public Object[] getRow(int nRow)
	{
		return null;
	}

	public ArrayList toArrayList()
	{
		return null;
	}

	public ArrayList toArrayList(int nRow)
	{
		return null;
	}
  
	//////////////////////////////////////
	/// 레코드 가져오기
	//////////////////////////////////////
	public ArrayList getRows() throws PQApserverException
	{
		return getRows(-1);
	}
	public ArrayList getRows(int nGetRows) throws PQApserverException
	{
		ArrayList array = new ArrayList();

		// The buffer version shown here reports false only for a null buffer, which a fresh list
		// never is.
		if(getRows(array, nGetRows) == false) {
			return null;
		}
		return array;
	}

	public boolean getRows(ArrayList _buff) throws PQApserverException
	{
		return getRows(_buff,-1);
	}
	
	public boolean getRows(ArrayList _buff, int nGetRows) throws PQApserverException
	{
		// A null buffer is the only case reported as false; every other run returns true, even
		// when no rows were added.
		if(_buff == null) return false;
      
		while(!getEOF())
		{
			// -1 means no limit; any other value is a countdown. For example, 2 adds two rows and
			// breaks on the third pass when it has reached 0, while 0 or another negative value
			// breaks before adding anything.
			if(-1 != nGetRows)        
			{
				if(nGetRows <= 0) break;
				nGetRows--;
			}
			// Each row is captured by toArrayList at the current position; moveNext must then
			// advance the position toward EOF for the loop to end.
			_buff.add(toArrayList());
			moveNext();
		}
      
		return true;
	}
	
	public boolean getRowsX(ArrayList _buff, int nGetRows) throws PQApserverException
	{
		// Empties the buffer first, so it holds only the rows gathered by this call.
		_buff.clear();
		return getRows(_buff,nGetRows);
	}
	
	public void loadAllData() throws PQApserverException 
	{
    	// moveLast fetches all remaining pages, then moveFirst rewinds to row 0, leaving the whole
    	// set loaded with the cursor at the start.
    	moveLast();
    	moveFirst();
    }
	
	public boolean _isNull(int nColumn)
	{
		return false;
	}

	public boolean _isNull(String strKey)
	{
		return false;
		
	}

	public boolean _isNullable(int nColumn)
	{
		return false;
		
	}

	public boolean _isNullable(String strKey)
	{
		return false;
		
	}

	//////////////////////////////////////////////////////
	/// 영향을 받지 않는 Return값을 얻는다.
	//////////////////////////////////////////////////////
	public Object[] openRowX(String query) throws PQApserverException 
	{
		return null; 
	}
	
	public Object openScalarX(String query) throws PQApserverException 
	{
		return null; 
	}

	public JBinDataTable openX(String query) throws PQApserverException 
	{ 
		return null;
	}
	
	public JBinDataTable procedure(String query) throws PQApserverException 
	{ 
		return null;
	}
	
	public Object openBlob(String query) throws PQApserverException
	{
		return null;
	}

	public JBinDataTable getResultData()
	{
		return null;
	}

	public int getRealFetch()
	{
		return -1;
	}

	protected boolean getNextRows() throws PQApserverException
	{
		// Returns true without fetching anything, so moveLast's loop stops here only once
		// isRemainData is false.
		return true;
	}
	
	public boolean isOpenCursor()
	{
		return false;
	}

	//////////////////////////////////////////////////////
	/// Cursor Open
	//////////////////////////////////////////////////////
	protected boolean openCursorMgrX()
	{
		return true;
	}

	protected void closeCursorMgrX()
	{
		return;
	}
	
	public boolean openCursor(String strSQL) throws PQApserverException
	{
		return false;
	}

	public void closeCursor()
	{
		return;
	}
}
