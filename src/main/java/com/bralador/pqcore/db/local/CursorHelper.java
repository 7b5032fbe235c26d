package com.bralador.pqcore.db.local;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

/**
 * Cursor 관리를 담당하는 class 이다. SqLiteCursor 에 대한 관리로 JCursorDBTable 을 반환한다.
 */
public class CursorHelper
{
    /**
     * Converts Android cursors into JCursorDBTable results using this database.
     */
    private SQLiteDatabase m_objDB = null;

    public CursorHelper(SQLiteDatabase sqliteDatabase)
    {
        m_objDB = sqliteDatabase;
    }

    /**
     * sqliteCursor 를 qpcore 의 JCursorDBTable 로 변환한다.
     * @param nWantedPageSize Cursor Open 시 한번에 fetch 할 대상 크기. 0 이면 전체를 가져온다.
     * @param nWantedStartPos 지정된 위치부터 page 크기만큼 cursor 를 move 한다.
     * @return JCursorDBTable cursor 의 결과 집합.
     */
    public JCursorDBTable getCursorTable(Cursor objCursor, String query, int nWantedPageSize, int nWantedStartPos)
    {
    	boolean bLoadAll = false;
        // A page size of 0 means every row is read and no position is moved.
        if(nWantedPageSize == 0) bLoadAll = true;

        JCursorDBTable jCursorTable = new JCursorDBTable();
        // Cursor Table 생성.
        try
        {
            int nRecordCount = 0;

            if(!bLoadAll)
            {
                nRecordCount = objCursor.getCount();
                // A count of -1 is treated as unknown, so the whole result is read instead.
                if(-1 == nRecordCount )
                {
                    bLoadAll = true;
                    nWantedPageSize = 0;
                }
            }

            if(!bLoadAll)
            {
                int nCursorPos = objCursor.getPosition();
 
                // If a direct jump fails, steps forward one row at a time from the current
                // position until it reaches the target or the data runs out.
                if (!objCursor.moveToPosition(nWantedStartPos))              // 위치로 이동한다.
                {
                    int nOffset = nWantedStartPos - nCursorPos;

                    while ( nOffset-- > 0 )
                    {
                        if (! objCursor.moveToNext() ) // Next 로 이동.
                            break;
                    }
                }
            }
            
            // sqliteCursor 를 TABLE 로 바꿔준다.
            jCursorTable.TABLE = getResultSet((SQLiteCursor)objCursor, nWantedPageSize);
            // With everything loaded, the record count is simply the number of rows read.
            if(bLoadAll)
            {
                nRecordCount = jCursorTable.TABLE.rowCount;
            }
            int nCursorPosition = objCursor.getPosition();
            jCursorTable.CURSOR_RECORD      = nRecordCount;
            // Data remains only for a paged read whose position has not reached the record count,
            // e.g. count 100, position 49 after a 50-row page from the start gives true.
            jCursorTable.CURSOR_REMAIN      = bLoadAll || nCursorPosition + 1 > nRecordCount  ? false : true; // 전체를 읽었거나 CURSOR 위치가 끝을 지나면 남은 데이터 없음
            jCursorTable.CURSOR_POSITION    = nCursorPosition ;

            Log.d("getCursorTable :", query );
        }
        catch (SQLiteException e)
        {
            throw e;
        }
        return jCursorTable;
    }


    /**
     * Query 의 결과 집합 건수를 반환한다.<br>
     * @param query Select Query 문.
     * @return  Query 의 ResultSet  의 Row Count 반환.
     */
    private int getRecordCount(String query)
    {
        long lRecordCount = 0;

        try
        {
            String sNoOrderQuery;

            // Flattens line breaks and tabs so the ORDER BY search below finds the clause as "
            // ORDER BY ".
            query = query.replaceAll("\n", " ");
            query = query.replaceAll("\r", " ");
            query = query.replaceAll("\t", " ");

            // sql 문 마지막의 ';' 문자 제거
            if (';' == query.charAt(query.length() - 1))
            {
                query = query.substring(0, query.length() - 1);
            }


            // The last ORDER BY is removed before the query is wrapped in a count subquery.
            int nOrderByPos = query.toUpperCase().lastIndexOf(" ORDER BY ");

            if (-1 < nOrderByPos)
                sNoOrderQuery = query.substring(0, nOrderByPos);
            else
                sNoOrderQuery = query;

            //"SELECT * <list> <Tail>;" => "SELECT COUNT(*) AS RCount FROM <tail> "
            String sRCountQuery = "SELECT COUNT(*) AS RCount FROM ("+ sNoOrderQuery +") tCount";
            String sSumQuery = "SELECT SUM(RCount) FROM (" + sRCountQuery + ") tSum";

            SQLiteStatement objStatement = m_objDB.compileStatement(sSumQuery);
            // On SQLite errors the count stays 0; the long value is narrowed to int on return.
            lRecordCount = objStatement.simpleQueryForLong();

            Log.e("getRecordCount:",query);
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }

        return (int)lRecordCount;
    }


    private JBinDataTable getResultSet(SQLiteCursor objCursor, int nWantedRowCount)
    {
        try
        {

            JBinDataTable dataTable 		= new JBinDataTable();
            // Column count is read after the move so it matches the cursor's current state.
            int nColCount 					= objCursor.getColumnCount(); // move 이후에 수행한다.
            dataTable.colCount 				= nColCount;
            dataTable.colName 				= new String[nColCount];
            dataTable.colType 				= new String[nColCount];
            dataTable.colNullable 			= new boolean[nColCount];

            ArrayList<Object[]> list 		= new ArrayList<Object[]>();

            // 0 reads every remaining row; otherwise at most that many rows are read, fewer at the
            // end.
            if (nWantedRowCount==0)
            {
                while (objCursor.moveToNext())
                {
                    list.add(makeRow(objCursor, dataTable));
                }
            }
            else
            {
                for(int i = 0; i < nWantedRowCount; i++)
                {
                    if(!objCursor.moveToNext()) break;
                    list.add(makeRow(objCursor, dataTable));
                }
            }

            dataTable.colName = objCursor.getColumnNames();
            boolean bStepBack = objCursor.isAfterLast() && list.size() > 0;
            if (bStepBack) objCursor.moveToPrevious();
            for (int i = 0; i < nColCount; ++i)
            {
                // Types are read from the row where the cursor now stands, so they reflect that
                // row's values; past the end the last read row is used instead.
                dataTable.colType[i] = getColType(objCursor, i);
                dataTable.colNullable[i] = false;
            }
            if (bStepBack) objCursor.moveToNext();

            int nRowCount = list.size();
            dataTable.rowCount = nRowCount;
            dataTable.rowData = new Object[nRowCount][nColCount];
            for(int i = 0; i != nRowCount; i++)
            {
                Object[] rowData = list.get(i);
                dataTable.rowData[i] = rowData;
            }

            return dataTable;
        }
        catch (SQLiteException e)
        {
            throw e;
        }
    }

    private Object[] makeRow(Cursor objCursor, JBinDataTable jt) throws SQLiteException
    {
        // 컬럼 수 만큼 row 배열을 만든다.
        int nColCount = jt.colCount;
        Object[] arRow = new Object[nColCount];

        String str = "";
        for (int i = 0; i < nColCount; ++i)
        {
            // BLOB 컬럼은 값을 채우지 않는다.
        	if(objCursor.getType(i) != Cursor.FIELD_TYPE_BLOB){
        		str = objCursor.getString(i);
            	arRow[i] = str;
        	}
        }
        return arRow;
    }


    /**
     * 현재 Cursor 위치부터 끝까지의 데이터를 JBinDataTable 로 만든다.<br>
     * -X 전용 코드 <br>
     */
    public JBinDataTable makeDataTable(Cursor objCursor)
    {
        int nColCount = objCursor.getColumnCount(); // move 이후에 수행한다.
        JBinDataTable dataTable = new JBinDataTable();
        ArrayList<Object[]> array = new ArrayList<Object[]>();

        SQLiteCursor cursor = (SQLiteCursor)objCursor;
        int nCount = 0;
        // Reads from the current row to the end; the caller must have positioned the cursor
        // already.
        while(!objCursor.isAfterLast())
        {
            nCount++;
            Object[] arRow = new Object[nColCount];

            for(int i=0; i<nColCount; i++)
            {
                if(cursor.isFloat(i))
                {
                    arRow[i] = TypeX.toString(objCursor.getDouble(i));
                }
                else if(cursor.isLong(i))
                {
                    arRow[i] = TypeX.toString(objCursor.getLong(i));
                }
                else if(cursor.isString(i))
                {
                    arRow[i] = objCursor.getString(i);
                }
                else if(!cursor.isBlob(i))
                {
                    arRow[i] = objCursor.getString(i);
                }
            }

            array.add(arRow);
            objCursor.moveToNext();
        }

        dataTable.colCount = nColCount;
        dataTable.rowCount = nCount;
        dataTable.colName = objCursor.getColumnNames();
        dataTable.colType = new String[nColCount];

        if(objCursor instanceof SQLiteCursor)
        {
            // Steps back from after-last onto the final row so column types can be read from real
            // values.
            cursor.moveToPrevious();
            for(int nIndex=0; nIndex<nColCount; nIndex++)
            {
                dataTable.colType[nIndex] = getColType(cursor, nIndex);
            }

        }


        dataTable.rowData = new Object[nCount][];
        for(int nIndex=0; nIndex<array.size(); nIndex++)
        {
            dataTable.rowData[nIndex] = array.get(nIndex);
        }

        return dataTable;
    }

    /**
     * 현재 Cursor 의 대상 column 의 type 문자열을 반환한다.<br>
     * 
     * @return String column 의 type.
     * 
     * Java     Type :  short, int, long, byte, boolean, char,-> String, float, double
     * Android SqLite Type :  FIELD_TYPE_NULL, FIELD_TYPE_BLOB, FIELD_TYPE_FLOAT, FIELD_TYPE_INTEGER, FIELD_TYPE_STRING
     * 
     * -> Java Type 으로 변환하는 것이 사용상의 이점이 있다.
     */
    private String getColType(SQLiteCursor objCursor, int nColIndex) throws CursorIndexOutOfBoundsException
    {
        // If no type check matches (NULL values) or the position is out of range, the type is
        // "char".
        String type = "char"; // Default = char Type

        // Type의 판정을 각각의 SQLiteDataType에 대해서 호출하여 Type을 판정하도록 한다.
    	try
        {
	        if (objCursor.isLong(nColIndex))
	            type = "int";
	        else if (objCursor.isFloat(nColIndex))
	            type = "float";
	        else if (objCursor.isString(nColIndex))
	            type = "string";
	        else if (objCursor.isBlob(nColIndex))
	            type = "image";
    	}
    	catch(CursorIndexOutOfBoundsException e)
    	{
    	}

        return type;
    }

}
