/*
 * Exposes to scripts a two-dimensional table of strings, held as a list of rows (CStringArray) in
 * m_poaBuffer. action sends method IDs to raw_ArrayFunc, which adds, removes or clears rows.
 * getProperty and setProperty send property IDs to get_Value and set_Value, which work on a cell,
 * a row or a column, and to get_Property, which reports the row count, column count or the code
 * 1083. Script indices pass through getRealIndex before use, and returned indices pass through
 * getRealReturnIndex. attach must supply a buffer first, because get_Value, set_Value and
 * get_Property(220) use m_poaBuffer directly.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class CArrayServer extends CDataServer
{

	public CArrayServer( CScriptDoc objDoc, boolean bOneBase )
	{
		super(objDoc, bOneBase);
	}

	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// IDs 2, 3 and 4 are aliases for add (216), remove (217) and clear (218); any other ID is
		// treated as a property read.
		switch (wPropID)
		{
			case 216:
				return this.raw_ArrayFunc(216, pvaArgs, pRetVal);
			case 217:
				return this.raw_ArrayFunc(217, pvaArgs, pRetVal);

			case 2:
				return this.raw_ArrayFunc(216, pvaArgs, pRetVal);
			case 3:
				return this.raw_ArrayFunc(217, pvaArgs, pRetVal);

			case 4:
				return this.raw_ArrayFunc(218, pvaArgs, pRetVal);
			case 218:
				return this.raw_ArrayFunc(218, pvaArgs, pRetVal);

			default:
				return this.getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	public int getProperty( int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal ) throws PQScriptException
	{
		// Pairs of IDs reach the same handler: 0 and 203 read the value, 1 and 202 the row count,
		// 6 and 204 the code 1083, and 5 and 220 the column count. Unknown IDs return 3.
		switch (wNameID)
		{
			case 0:
				return this.get_Value(pvaArgs, pRetVal);

			case 1:
				return this.get_Property(202, pvaArgs, pRetVal);

			case 6:
				return this.get_Property(204, pvaArgs, pRetVal);
			case 5:
				return this.get_Property(220, pvaArgs, pRetVal);
			case 220:
				return this.get_Property(220, pvaArgs, pRetVal);

			case 203:
				return this.get_Value(pvaArgs, pRetVal);

			case 202:
				return this.get_Property(202, pvaArgs, pRetVal);

			case 204:
				return this.get_Property(204, pvaArgs, pRetVal);

			default:
				return 3;
		}
	}

	public int setProperty( int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal ) throws PQScriptException
	{
		// Row count (1, 202) and column count (5, 220) go to set_Property, which rejects them with
		// 3. IDs 6 and 204 go to set_NULL_EX.
		switch (wNameID)
		{
			case 0:
				return this.set_Value(pvaArgs, pRetVal);

			case 1:
				return this.set_Property(202, pvaArgs, pRetVal);

			case 6:
				return this.set_NULL_EX(204, pvaArgs, pRetVal);
			case 5:
				return this.set_Property(220, pvaArgs, pRetVal);
			case 220:
				return this.set_Property(220, pvaArgs, pRetVal);

			case 203:
				return this.set_Value(pvaArgs, pRetVal);

			case 202:
				return this.set_Property(202, pvaArgs, pRetVal);

			case 204:
				return this.set_NULL_EX(204, pvaArgs, pRetVal);

			default:
				return 3;
		}
	}


	protected CObArrayX m_poaBuffer = null;




	// Server 들을 삭제한다.
	protected void dropServer()
	{
		// Returns early when nothing is attached. Clearing the field afterwards makes
		// isValidServer report false.
		if (null == m_poaBuffer) return;

		removeAll();
		m_poaBuffer = null;
	}


	// 유효한 Server 인가를 조사해서 돌려준다.
	public boolean isValidServer()
	{
		// raw_ArrayFunc checks this before touching the buffer.
		return m_poaBuffer != null;
	}


	public boolean attach( CObArrayX poaBuff )
	{
		// A null source counts as success and keeps the current buffer.
		if (null == poaBuff) return true;
		dropServer();

		m_poaBuffer = new CObArrayX();
		if (null == m_poaBuffer)
		{
			dropServer();
			return false;
		}

		// Each non-null row of the source is placed at its own index, and setAtGrow extends the
		// buffer as needed. Null source rows leave that slot empty, and every element must be a
		// CStringArray or the cast throws.
		int nLoop = poaBuff.getSize();
		for (int nInd = 0; nLoop > nInd; nInd++)
		{
			CStringArray pcArray = (CStringArray) poaBuff.getAt(nInd);
			if (null == pcArray) continue;

			m_poaBuffer.setAtGrow(nInd, pcArray);
		}

		return true;
	}


	public boolean attach( CArrayX poaBuff )
	{
		// Same as the CObArrayX overload, but the rows come from a CArrayX.
		if (null == poaBuff) return true;

		dropServer();

		m_poaBuffer = new CObArrayX();
		if (null == m_poaBuffer)
		{
			dropServer();
			return false;
		}

		int nLoop = poaBuff.getSize();
		for (int nInd = 0; nLoop > nInd; nInd++)
		{
			CStringArray pcArray = (CStringArray) poaBuff.getAt(nInd);
			if (null == pcArray) continue;

			m_poaBuffer.setAtGrow(nInd, pcArray);
		}

		return true;
	}


	public boolean dettach( CObArrayX poaBuff, boolean bDeleteBuff )
	{
		// Writes the buffer's rows back into poaBuff at the same indices. Without bDeleteBuff,
		// target entries at skipped null rows or beyond the buffer's size keep their old contents.
		// The method always returns true.
		if ((null != m_poaBuffer) && (null != poaBuff))
		{
			if (bDeleteBuff) poaBuff.removeAll();

			int nLoop = m_poaBuffer.getSize();
			for (int nInd = 0; nLoop > nInd; nInd++)
			{
				CStringArray pcArray = (CStringArray) m_poaBuffer.getAt(nInd);
				if (null == pcArray) continue;

				poaBuff.setAtGrow(nInd, pcArray);
			}
		}

		return true;
	}


	// 버퍼의 모든 항목을 삭제한다.
	public void removeAll()
	{
		// Empties the rows but keeps the buffer attached, so the server stays valid.
		if (null == m_poaBuffer) return;

		m_poaBuffer.removeAll();
	}

    public int get_Value( CVariantX[] pvaArgs, CVariantX pRetVal )
	{
		if ((null == pvaArgs) || (1 > pvaArgs.length))
			return  9;

		pRetVal.setValue("");

		// pvaArgs[0] 은 인자 개수, pvaArgs[1] 은 행, pvaArgs[2] 는 열
		int nIndex1 = pvaArgs[0].toInt();
		// -1 means "all" for either index and is tested before getRealIndex so it is never
		// converted. When the count is 1, the column stays -1 and a whole row is selected.
		int nIndex2 = pvaArgs[1].toInt();

		int dwIndex2 = -1;

		if (1 < nIndex1)
			dwIndex2 = pvaArgs[ 2 ].toInt();

		if (-1 != nIndex2)
			nIndex2 = this.getRealIndex( nIndex2 );

		if (-1 != dwIndex2)
			dwIndex2 = this.getRealIndex( dwIndex2 );

		// Row only returns that row. Column only builds a new array holding that column from every
		// row, for example rows [["a","b"],["c"]] with column 1 give ["b",""]. Row and column
		// together return one cell. Out-of-range requests keep the empty-string result set
		// earlier.
		if ((-1 < nIndex2) && (-1 == dwIndex2))
		{
			int nBufferSize = m_poaBuffer.getSize();
			if (nIndex2 < nBufferSize)
			{
				pRetVal.setValue((CStringArray) m_poaBuffer.getAt(nIndex2));
			}
		}
		else if ((-1 == nIndex2) && (-1 < dwIndex2))
		{
			CStringArray pcArray = new CStringArray();
			int nLoop = m_poaBuffer.getSize();
			for (int nInd = 0; nLoop > nInd; nInd++)
			{
				CStringArray pSubArray = (CStringArray) m_poaBuffer.getAt(nInd);
				if ((null != pSubArray) && (dwIndex2 < pSubArray.getSize()))
					pcArray.setAtGrow(nInd, pSubArray.getAt(dwIndex2).toString());
				else
					pcArray.setAtGrow(nInd, "");
			}
			pRetVal.setValue(pcArray);
		}
		else if ((-1 < nIndex2) && (-1 < dwIndex2))
		{
			if (nIndex2 < m_poaBuffer.getSize())
			{
				CStringArray pSubArray = (CStringArray) m_poaBuffer.getAt(nIndex2);
				if ((null != pSubArray) && (dwIndex2 < pSubArray.getSize()))
				{
					pRetVal.setValue((String) pSubArray.getAt(dwIndex2));
				}
			}
		}

		return 0;
	}


	public int set_Value( CVariantX[] pvaArgs, CVariantX pValue )
	{
		if ((null == pvaArgs) || (1 > pvaArgs.length))
			return 9;

		// Index parsing and the -1 "all" rule match get_Value.
		int nIndex1 = pvaArgs[0].toInt();
		int nIndex2 = pvaArgs[1].toInt();

		int dwIndex2 = -1;

		if (1 < nIndex1)
			dwIndex2 = pvaArgs[ 2 ].toInt();

		if (-1 != nIndex2) nIndex2 = this.getRealIndex( nIndex2 );
		if (-1 != dwIndex2) dwIndex2 = this.getRealIndex( dwIndex2 );

		CStringArray pcArray = null;

		// Row only replaces the row's contents with the value converted to a string array. An
		// existing row object is reused, a missing one is created, and setAtGrow extends the
		// buffer to reach that row.
		if ((-1 < nIndex2) && (-1 == dwIndex2))
		{
			CStringArray pParamValue = new CStringArray();
			pValue.toStringArray( pParamValue );

			if (nIndex2 < m_poaBuffer.getSize())
			{
				pcArray = (CStringArray) m_poaBuffer.getAt(nIndex2);
			}

			if (null == pcArray)
				pcArray = new CStringArray();

			pcArray.removeAll();

			int nBuffSize = pParamValue.getSize();
			pcArray.setSize(nBuffSize);

			int nLoop = nBuffSize;
			for (int nInd = 0; nLoop > nInd; nInd++)
			{
				pcArray.setAtGrow(nInd, pParamValue.getAt( nInd ));
			}

			m_poaBuffer.setAtGrow(nIndex2, pcArray);
		}
		else if ((-1 == nIndex2) && (-1 < dwIndex2))
		{
			CStringArray pParamValue = new CStringArray();
			pValue.toStringArray(pParamValue);

			int nLoop = pParamValue.getSize();
			for (int nInd = 0; nLoop > nInd; nInd++)
			{
                if (nInd < m_poaBuffer.getSize())
                {
                    pcArray = (CStringArray) m_poaBuffer.getAt(nInd);
                }
                else
                {
                    pcArray = null;
                }

				if (null == pcArray)
					pcArray = new CStringArray();

				pcArray.setAtGrow(dwIndex2, pParamValue.getAt(nInd));
				m_poaBuffer.setAtGrow(nInd, pcArray);
			}
		}
		else if ((-1 < nIndex2) && (-1 < dwIndex2))
		{
            if (nIndex2 < m_poaBuffer.getSize())
            {
                pcArray = (CStringArray) m_poaBuffer.getAt(nIndex2);
            }

			if (null == pcArray)
				pcArray = new CStringArray();

			pcArray.setAtGrow(dwIndex2, pValue.toStringX());

			m_poaBuffer.setAtGrow(nIndex2, pcArray);
		}

		return 0;
	}


	// Property 를 얻는다.
	public int get_Property( int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal )
	{
		// Starts at 0, so an unknown ID leaves 0 in pRetVal even though the call returns 3.
		pRetVal.setValue(0);

		switch (wNameID)
		{
			case 202:
				pRetVal.setValue((null != m_poaBuffer) ? m_poaBuffer.getSize() : 0);
				break;
			case 204:
				pRetVal.setValue(1083);
				break;
			case 220:
				// The column count is the size of the first non-null row; rows [null,
				// ["x","y","z"]] give 3, and 0 remains when every row is null.
				for (int i = 0; i < m_poaBuffer.getSize(); ++i)
				{
					CStringArray pcData = (CStringArray) m_poaBuffer.getAt(i);
					if (null != pcData)
					{
						pRetVal.setValue(pcData.getSize());
						break;
					}
				}
				break;
			default:
				return 3;
		}

		return 0;
	}



	public int raw_ArrayFunc( int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal )
	{
		// With no buffer attached, every array function does nothing and still reports success.
		if (!this.isValidServer()) return 0;

		int hr = 0;
		switch (wNameID)
		{
			case 216:
				{
					if ((pvaArgs == null) || (1 > pvaArgs.length))
						return 9;

					int nIndex = -1;
					CStringArray pcBuffer = new CStringArray();

					// Type 1 appends pvaArgs[1] as a new row. Type 2 reads an index from
					// pvaArgs[1] and the row from pvaArgs[2]. Any other type adds nothing and
					// returns getRealReturnIndex(-1).
					int dwType = pvaArgs[0].toInt();
					if (1 == dwType) //ADD( ms.ARRAY( 1 ) );
					{
						pvaArgs[1].toStringArray(pcBuffer);
						nIndex = m_poaBuffer.addTail( pcBuffer );
					}
					else if (2 == dwType) // ADD( 0, ms.ARRAY( 1, 2, 3 ) );
					{
						pvaArgs[2].toStringArray( pcBuffer );

						int nRealIndex = pvaArgs[1].toInt();
						// A negative index appends. An index past the end grows the buffer to
						// place the row there. Otherwise insertAt shifts later rows down by one.
						if (0 > nRealIndex)
							nIndex = m_poaBuffer.addTail(pcBuffer);
						else
						{
							nRealIndex = this.getRealIndex( nRealIndex );
							if (nRealIndex >= m_poaBuffer.getSize())
								m_poaBuffer.setAtGrow(nRealIndex, pcBuffer);
							else
								m_poaBuffer.insertAt(nRealIndex, pcBuffer);

							nIndex = nRealIndex;
						}
					}

					pRetVal.setValue(this.getRealReturnIndex(nIndex));
					break;
				}
			case 217:
				{
					if ((pvaArgs == null) || (1 > pvaArgs.length))
						return 9;

					int nRealIndex = this.getRealIndex( pvaArgs[1].toInt() );
					int nCount = 1;
					if (1 < pvaArgs[0].toInt())
						nCount = pvaArgs[2].toInt();

					// The same index is removed repeatedly because each removal shifts the
					// following rows up: rows [A,B,C,D] with index 1 and count 2 lose B, then C,
					// leaving [A,D]. The loop stops early once the index passes the end.
					for (int nInd = 0; nCount > nInd; nInd++)
					{
						if ((0 > nRealIndex) || (nRealIndex >= m_poaBuffer.getSize()))
							break;

						m_poaBuffer.removeAt( nRealIndex );
					}
					break;
				}
			case 218:
				{
				this.removeAll();
				break;
				}

			default:
				return 3;
		}

		return hr;
	}

	public int set_NULL_EX( int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal )
	{
		return super.set_NULL_EX( wNameID, pvaArgs, pRetVal );
	}

	/**
	 * Every property write is rejected with 3, so setProperty cannot change the row or column
	 * count.
	 */
	public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		return 3;
	}
}
