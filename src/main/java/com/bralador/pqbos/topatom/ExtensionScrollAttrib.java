/*
 * Extends the scroll attributes with input-row, read-only and column settings and a cursor size.
 * serialize loads the extra fields after the base ones and reads a bounds array only when the
 * scroll is expandable. It then recomputes the cursor size as m_nAllRow times m_nEntireColumn.
 * setCursorSize can later recompute the size the same way or take an explicit value.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class ExtensionScrollAttrib extends ScrollAttrib {

	/*****************************************************************************/
	/*
	 * ********* Fields *********
	 */
	/*****************************************************************************/
	private int m_RecoadCount;
	protected boolean m_bInputRow = false;
	protected boolean m_ReadOnly =false;
	protected int m_nEntireRow;
	protected int m_nEntireColumn = 1;
	protected int m_nPageColumn = 1;
	private int m_nCursorSize;		// 전체 행 수 * 전체 열 수
	
	private int m_nInputRowHeight = 85;		// 입력줄 길이, 기본값 85
	private boolean m_bRefreshScrollTopFlag =false;
	/**
	 * Filled by serialize only for expandable scrolls; otherwise it stays empty.
	 */
	private CObArray m_oaBoundsStatus = new CObArray();

	/*****************************************************************************/
	/*
	 * ********* Method *********
	 */
	/*****************************************************************************/

	public int getRecoadCount() {
		return m_RecoadCount;
	}

	public void setRecoadCount(int m_RecoadCount) {
		this.m_RecoadCount = m_RecoadCount;
	}

	public boolean getInputRow() {
		return m_bInputRow;
	}
	
	public void setInputRow(boolean bInputRow) {
		this.m_bInputRow = bInputRow;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);
		
		if(true != ar.isStored()) {
			m_bInputRow = ar.toBoolean();
			m_ReadOnly = ar.toBoolean();
			m_nEntireColumn = ar.toInt();
			m_nPageColumn = ar.toInt();
			
			// The bounds array is read from the archive only for expandable scrolls.
			if (true==this.isExpandScroll())
			{
				m_oaBoundsStatus.serialize(ar);
			}
		
		}
		// Runs on both load and store, using m_nAllRow from the base class. For example, 10 rows
		// with 3 entire columns gives 30.
		m_nCursorSize = m_nAllRow * m_nEntireColumn;
	}

	public int getPageColumn() {
		return m_nPageColumn;
	}

	public int getEntireColumn() {
		return m_nEntireColumn;
	}

	public int getCursorSize() {
		return m_nCursorSize;
	}
	
	/**
	 * Call this after m_nAllRow or the column count changes to keep the cursor size in step.
	 */
	public void setCursorSize() {
		m_nCursorSize = m_nAllRow * m_nEntireColumn;
	}
	
	public void setCursorSize(int m_nCursorSize) {
		this.m_nCursorSize = m_nCursorSize;
	}
	
	public boolean isReadOnly() {
		return m_ReadOnly;
	}
	
	public int getInputRowHeight() {
		return m_nInputRowHeight;
	}
	
	public boolean isRefreshScrollTopFlag()
	{
		return m_bRefreshScrollTopFlag;
	}
	
	public void setRefreshScrollTopFlag(boolean refreshScrollTopFlag)
	{
		this.m_bRefreshScrollTopFlag = refreshScrollTopFlag;
	}
	
	public CObArray getBoundsStatus()
	{
		return m_oaBoundsStatus;
	}
}
