/*
 * Serves a two-dimensional table of results to the script engine through numeric property and
 * action IDs, with optional column names and a row cursor kept in the inner RecordSet. action
 * turns cursor moves and close into RecordSet calls and passes every other ID to getProperty.
 * getProperty maps each low ID and its high counterpart onto get_Property, get_Value or
 * get_FieldProperty. setResult and setColumnName fill the set, and setResult also puts the cursor
 * on row 0 when there are rows.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;

public class CRSetServer extends CExeServer {

	/**
	 * Created once with the server; setResult, setColumnName and raw_Close change its contents
	 * rather than replacing it.
	 */
	private RecordSet m_objRecordSet =  new RecordSet();
	
	/**
	 * @param objDoc
	 */
    public CRSetServer(CScriptDoc objDoc) {
    	super(objDoc);
    }
    
	/**
	 * Pairs of IDs lead to the same work: 0x0017 and 0x00ec both call raw_MoveAction(236), and 236
	 * is 0x00ec, so moveFirst runs.
	 */
	@Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
    	int dwErr = 0;
    	switch(wPropID)
    	{
    	// These IDs return 14 and touch nothing.
    	case 0x0002:
    	case 0x0003:
    	case 0x0004:
    	case 0x0014:
    		dwErr = 14; break;
    	case 0x000a:
    	case 0x000b:
    	case 0x000c:
    	case 0x000d:
    	case 0x000e:
    	case 0x000f:
    	case 0x0011:
    		dwErr = 14; break;
    	case 0x0010:
    		// Both 0x0010 and 0x00df close the record set.
    		dwErr = raw_Close(pvaArgs, pRetVal);
    		break;
    	case 0x0017:
    		dwErr = raw_MoveAction(236, pvaArgs, pRetVal);
    		break;
    	case 0x0018:
    		dwErr = raw_MoveAction(237, pvaArgs, pRetVal);
    		break;
    	case 0x0019:
    		dwErr = raw_MoveAction(238, pvaArgs, pRetVal);
    		break;
    	case 0x001a:
    		dwErr = raw_MoveAction(239, pvaArgs, pRetVal);
    		break;
    	case 0x00d8:
    	case 0x00d9:
    	case 0x00da:
    		dwErr = 14; break;
    	case 0x00df:
    		dwErr = raw_Close(pvaArgs, pRetVal);
    		break;
    	case 0x00e0:
    	case 0x00e1:
    	case 0x00e2:
    	case 0x00e3:
    	case 0x00e4:
    	case 0x00e5:
    	case 0x00e6:
    	dwErr = 14; break;
    	
    	case 0x00ec:
    		dwErr = raw_MoveAction(236, pvaArgs, pRetVal);
    		break;
    	case 0x00ed:
			dwErr = raw_MoveAction(237, pvaArgs, pRetVal);
    		break;
    	case 0x00ee:
			dwErr = raw_MoveAction(238, pvaArgs, pRetVal);
    		break;
    	case 0x00ef:
			dwErr = raw_MoveAction(239, pvaArgs, pRetVal);
			break;
		default:
	        // Unlisted IDs are read as properties, so a readable ID sent as an action still
	        // returns its value, and an ID unknown there too gives 3.
	        return getProperty(wPropID, pvaArgs, pRetVal);
    	}
    	return dwErr;
    }
	
    /**
     * 0x0001 and 0x00ca both give the row count through get_Property(0xca). 0x0000 and 0x00cb both
     * read a cell through get_Value, and 0x003a and 0x0135 both read a column name.
     */
    @Override
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
    	int dwErr = 3;
    	switch(wPropID)
    	{
    	case 0x0000:
    		dwErr = get_Value(pvaArgs, pRetVal);
    		break;
    	case 0x0001:
    		dwErr = get_Property(0xca, pvaArgs, pRetVal);
    		break;
    	case 0x0005:
    		dwErr = get_Property(0xdc, pvaArgs, pRetVal);
    		break;
    	case 0x0006:
    		dwErr = get_Property(0xcc, pvaArgs, pRetVal);
    		break;
    	case 0x0007:
    		dwErr = get_Property(0xdd, pvaArgs, pRetVal);
    		break;
    	case 0x0012:
    		dwErr = get_Property(0xe7, pvaArgs, pRetVal);
    		break;
    	case 0x0013:
    		dwErr = get_Property(0xe8, pvaArgs, pRetVal);
    		break;
    	case 0x003a:
    	case 0x0135:
    		dwErr = get_FieldProperty(0x0135, pvaArgs, pRetVal);
    		break;
    	case 0x00dc:
    		dwErr = get_Property(0xdc, pvaArgs, pRetVal);
    		break;
    	case 0x00dd:
    			dwErr = get_Property(0xdd, pvaArgs, pRetVal);
        		break;
    	case 0x00e7:
    		dwErr = get_Property(0xe7, pvaArgs, pRetVal);
    		break;
    	case 0x00e8:
    		dwErr = get_Property(0xe8, pvaArgs, pRetVal);
    		break;
    	case 0x00ca:
    		dwErr = get_Property(0xca, pvaArgs, pRetVal);
    		break;
    	case 0x00cb:
    		dwErr = get_Value(pvaArgs, pRetVal);
    		break;
    	case 0x00cc:
    		dwErr = get_Property(0xcc, pvaArgs, pRetVal);
    		break;
    	default:
    		 return 3;
    	}
    	return dwErr;
    }

	/**
	 * Only 0x0001 and 0x00ca reach set_Property, which here returns 0 and changes nothing. The
	 * null-setting IDs go to set_NULL or set_NULL_EX. The count, column-name and 0x0008/0x0009 IDs
	 * return 13, and unknown IDs keep 3.
	 */
	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
    	int dwErr = 3;
    	
    	switch(wPropID)
    	{
    	case 0x0000:
    		dwErr = set_NULL(pvaArgs, pRetVal);
    		break;
    	case 0x0001:
    		dwErr = set_Property(202, pvaArgs, pRetVal);
    		break;
    	case 0x0005:
    		dwErr = 13;
    		break;
    	case 0x0006:
    		dwErr = set_NULL_EX(204, pvaArgs, pRetVal);
    		break;
    	case 0x0007:
    		dwErr = set_NULL_EX(221, pvaArgs, pRetVal);
    		break;
    	case 0x0008:
    	case 0x0009:
    		dwErr = 13;
    		break;
    	case 0x0012:
    		dwErr = set_NULL_EX(231, pvaArgs, pRetVal);
    		break;
    	case 0x0013:
    		dwErr = set_NULL_EX(232, pvaArgs, pRetVal);
    		break;
    	case 0x003a:
    	case 0x0135:
    		dwErr = 13;
    		break;
    	case 0x00ca:
    		dwErr = set_Property(202, pvaArgs, pRetVal);
    		break;
    	case 0x00cb:
    		dwErr = set_NULL(pvaArgs, pRetVal);
    		break;
    	case 0x00cc:
    		dwErr = set_NULL_EX(204, pvaArgs, pRetVal);
    		break;
    	case 0x00dc:
    		dwErr = 13;
    		break;
    	case 0x00dd:
    		dwErr = set_NULL_EX(221, pvaArgs, pRetVal);
    		break;
    	case 0x00de:
    	case 0x00df:
    		dwErr = 13;
    		break;
    	case 0x00e7:
    		dwErr = set_NULL_EX(231, pvaArgs, pRetVal);
    		break;
    	case 0x00e8:
    		dwErr = set_NULL_EX(232, pvaArgs, pRetVal);
    		break;
    	default:
    		break;
    	}
    	return dwErr;
	}
   
    /**
     * Each element is one row of column values, and the array is kept by reference. A non-empty
     * array moves the cursor to row 0, while null or an empty array leaves the cursor where it
     * was.
     */
    public void setResult(Object[][] arResult)
    {
    	m_objRecordSet.setDatas(arResult);
    }
    
    /**
     * The names give both the column count and the table that get_Value and get_FieldProperty
     * search.
     */
    public void setColumnName(String[] arColumnName)
    {
    	m_objRecordSet.setColumnNames(arColumnName);
    }

	/**
	 * objRetVal is zeroed first, so an unknown ID returns 3 with 0 left in it. Flags come back as
	 * 1 or 0, and 0x00cc always gives the fixed 1232.
	 */
	@Override
	public int get_Property(int nNameID, CVariantX[] arArgs, CVariantX objRetVal)
	{
		if(!isValidServer())
			return 0;
		objRetVal.setValue(0);
		int nValue;
		switch(nNameID)
		{
		case 0x00ca:
			nValue = m_objRecordSet.getDataCount();
			break;
		case 0x00cc:
			nValue = 1232;
			break;
		case 0x00dc:
			nValue = m_objRecordSet.getColumnCount();
			break;
		case 0x00dd:
			// A data array that was set counts as open even when it is empty, and close sets it
			// back to null.
			nValue = m_objRecordSet.isOpen() ? 1 : 0;
			break;
		case 0x00e7:
			nValue = m_objRecordSet.isFirstPosition() ? 1 : 0;
			break;
		case 0x00e8:
			nValue = m_objRecordSet.isLastPosition() ? 1 : 0;
			break;
		default:
			return 3;
		}
		objRetVal.setValue(nValue);
		return 0;
	}

	/**
	 * The element at index 0 is never read. Index 1, and index 2 when there are exactly three
	 * arguments, pick the cell. With any other length the row stays -1, which getFieldValueX turns
	 * into the cursor row. Any exception is printed, and 0 is still returned.
	 */
	@Override
	public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if(null == pvaArgs || pvaArgs.length < 1)
			return 9;
		try {
			int nRow = -1;
			int nColumn;
			// a numeric argument is a 1-based index, otherwise a column name
			if(1 == pvaArgs[1].getType())
				nColumn = pvaArgs[1].toInt() - 1;
			else
				nColumn = m_objRecordSet.getColumnIndex(pvaArgs[1].toStringX());

			// Example: for (x, 2, 3), both of type 1, the swap gives row 1 and column 2, the third
			// cell of the second row.
			if(3 == pvaArgs.length)
			{
				if(1 == pvaArgs[2].getType())
				{
					nRow = pvaArgs[2].toInt() - 1;
					// two numeric arguments are given as (row, column)
					if(1 == pvaArgs[1].getType())
					{
						int nTemp = nRow;
						nRow = nColumn;
						nColumn = nTemp;
					}
				}
				else
				{
					// A name in the third place picks the column, and the index already worked out
					// from the second argument becomes the row. Example: (x, 4, "AMT") reads row 3
					// of the column named AMT.
					int nNamedColumn = m_objRecordSet.getColumnIndex(pvaArgs[2].toStringX());
					nRow = nColumn;
					nColumn = nNamedColumn;
				}
			}
			// A column name that is not found gives index -1, and getData then returns an empty
			// string.
			pRetVal.setValue(new CVariantX(m_objRecordSet.getFieldValueX(nRow, nColumn)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Only 0x0135 is answered. A type-1 second argument n gives the name of column n, counting
	 * from 1. An out-of-range n gives an empty string, and any other argument type leaves the
	 * zeroed result.
	 */
	@Override
	public int get_FieldProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if(!isValidServer())
			return 0;
		pRetVal.setValue(0);
		if(null == pvaArgs || pvaArgs.length < 1)
			return 9;
		if(0x0135 != wNameID)
			return 3;
		if(1 == pvaArgs[1].getType())
			pRetVal.setValue(m_objRecordSet.getColumnName(pvaArgs[1].toInt() - 1));
		return 0;
	}

	/**
	 * Drops the names and the rows and sets the cursor to -1. isOpen then reads false and the
	 * counts read 0 until setResult and setColumnName are called again.
	 */
	@Override
	public int raw_Close(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if(!isValidServer())
			return 0;
		m_objRecordSet.close();
		return 0;
	}

	/**
	 * Takes the high IDs 0xec to 0xef, which action passes for both its low and high move IDs. Any
	 * other ID returns 3 without moving.
	 */
	@Override
	public int raw_MoveAction(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if(!isValidServer())
			return 0;
		switch(wNameID)
		{
		case 0x00ec:
			m_objRecordSet.moveFirst();
			break;
		case 0x00ed:
			m_objRecordSet.movePrev();
			break;
		case 0x00ee:
			m_objRecordSet.moveNext();
			break;
		case 0x00ef:
			m_objRecordSet.moveLast();
			break;
		default:
			return 3;
		}
		return 0;
	}

	@Override
	public int set_NULL_EX(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return super.set_NULL_EX(wNameID, pvaArgs, pRetVal);
	}
    
	/**
	 * Fixed to true here, so each isValidServer guard in this class lets the call through.
	 */
	@Override
	public boolean isValidServer()
	{
		return true;
	}

	/**
	 * Ignores its arguments and reports 0.
	 */
	@Override
	public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		return 0;
	}
    
    /**
     * This is a protected class RecordSet.
     *
     */
    protected class RecordSet
    {
    	/**
    	 * Null until setColumnNames is called. A name's position is the column index used in each
    	 * row.
    	 */
    	private String[]			m_arColumnNames		= null;
    	/**
    	 * Null means closed. Each row's entries are turned into text by getData.
    	 */
    	private Object[][]			m_arDatas			= null;
    	/**
    	 * Zero-based row index. It is -1 before any data and after close, and it can reach the row
    	 * count after moveNext from the last row.
    	 */
    	private int					m_nCurrentPosition	= -1;

    	public void setColumnNames(String[] arColumnNames)
    	{
    		m_arColumnNames = arColumnNames;
    	}
    	
    	public void setDatas(Object[][] arDatas)
    	{
        	m_arDatas = arDatas;
        	if(null != arDatas && arDatas.length > 0)
        		moveFirst();
    	}
    	
    	public boolean isOpen()
    	{
    		return null != m_arDatas;
    	}
    	
    	/**
    	 * True only at cursor 0, and that is also what stops movePrev.
    	 */
    	public boolean isFirstPosition()
    	{
    		return 0 == m_nCurrentPosition;
    	}
    	
    	/**
    	 * This is true when the set is empty, or when the cursor equals the row count (one past
    	 * the last row index). moveNext stops there. For example, with 3 rows, moveLast sets the
    	 * cursor to 2, the last row, and one moveNext from there to 3.
    	 */
    	public boolean isLastPosition()
    	{
    		int nCount = getDataCount();
    		return 0 == nCount || (0 < nCount && nCount == m_nCurrentPosition);
    	}
    	
    	public void moveFirst()
    	{
    		m_nCurrentPosition = 0;
    	}
    	
    	public void moveLast()
    	{
    		// An empty set keeps the cursor at 0, as moveFirst leaves it.
    		m_nCurrentPosition = Math.max(0, getDataCount() - 1);
    	}
    	
    	public void movePrev()
    	{
    		if(!isFirstPosition())
    			m_nCurrentPosition--;
    	}
    	
    	public void moveNext()
    	{
    		if(!isLastPosition())
    			m_nCurrentPosition++;
    	}
    	
    	public int getDataCount()
    	{
    		return null != m_arDatas ? m_arDatas.length : 0;
    	}
    	
    	public int getColumnCount()
    	{
    		return null != m_arColumnNames ? m_arColumnNames.length : 0;
    	}
    	
    	public String getColumnName(int nColumnIndex)
    	{
    		if(null != m_arColumnNames && 0 <= nColumnIndex && nColumnIndex < m_arColumnNames.length)
    			return m_arColumnNames[nColumnIndex];
    		return "";
    	}
    	
    	/**
    	 * Uses an exact String.equals match, and with duplicate names the first one wins. Gives -1
    	 * when nothing matches or no names are set. A null name throws NullPointerException once
    	 * names exist.
    	 */
    	public int getColumnIndex(String strColumnName)
    	{
    		int nColumnIndex = -1;

    		if(null != m_arColumnNames)
    		{
    			int nIndex = 0;
    			int nCount = m_arColumnNames.length;
    			for(;nIndex != nCount; nIndex++)
    			{
    				if(strColumnName.equals(m_arColumnNames[nIndex]))
    				{
    					nColumnIndex = nIndex;
    					break;
    				}
    			}
    		}
    		return nColumnIndex;
    	}
    	
    	/**
    	 * A null row, or a row or column out of range, gives an empty string instead of an
    	 * exception. Values are converted with TypeX.toString.
    	 */
    	public String getData(int nRowIndex, int nColumnIndex)
    	{
    		if(null != m_arDatas && 0 <= nRowIndex && nRowIndex < m_arDatas.length)
    		{
    			Object[] arData = m_arDatas[nRowIndex];
    			if(null != arData && 0 <= nColumnIndex && nColumnIndex < arData.length)
    				return TypeX.toString(arData[nColumnIndex]);
    		}
    		return "";
    	}
    	
    	/**
    	 * 
    	 * @param nRow
    	 * @param nColumn
    	 * @return
    	 * @desc -1 == nRow ,인 경우는 nCurrentPosition Data반환
    	 */
    	public String getFieldValueX(int nRow, int nColumn)
    	{
    		// After close the cursor is also -1, so a -1 row then reads at -1 and getData returns
    		// an empty string.
    		return getData(-1 == nRow ? m_nCurrentPosition : nRow, nColumn);
    	}
    	
    	public void close()
    	{
    		m_arColumnNames		= null;
    		m_arDatas			= null;
    		m_nCurrentPosition	= -1;
    	}

    }

}
