/*
 * Scroll settings for an input attribute, filled from an archive during loading. serialize reads
 * the row counts and a bit-packed option word, forces vertical scrolling when no scroll mode is
 * set, and then derives m_nScrollType from the mode flags, which getScrollType reports.
 * m_nMatrixPageRow is copied from m_nPageRow at the end of every serialize call.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;

//-------------------------------------------------------------------------
// class : ScrollAttrib
//-------------------------------------------------------------------------
public class ScrollAttrib extends InputScndAttrib {

	//---------------------------------------------------------------------
	// 멤버 변수
	//---------------------------------------------------------------------
	protected int m_nPageRow;
	protected int m_nAllRow;
	private boolean m_bUpdateSerialNum;
	/**
	 * Copy of m_nPageRow taken at the end of serialize; setPageRow does not update it.
	 */
	private int m_nMatrixPageRow;
	private boolean m_bAddRow;
	private boolean m_bRemoveRow;
	protected boolean m_bSelectRow = false;
	protected boolean m_bVertScroll = false;
	protected boolean m_bHorzScroll = false;
	protected boolean m_bExpandScroll = false;
	/**
	 * 0 for vertical, 1 for horizontal, 2 for expand scrolling; only serialize changes it.
	 */
	protected int m_nScrollType = 0;
    protected boolean m_bVisibleScrollBar = false;		//스크롤 바 표시 여부 플래그

	//---------------------------------------------------------------------
	// 인터페이스 함수
	//---------------------------------------------------------------------
	
	//---------------------------------------------------------------------
	// 함수 이름 : getPageRow
	// 함수 기능 : 리턴
	// 함수 인자 : 
	//---------------------------------------------------------------------
	public int getPageRow() { return m_nPageRow; }
	public int getMatrixPageRow() { return m_nMatrixPageRow; }
	
	//---------------------------------------------------------------------
	// 함수 이름 : setPageRow
	// 함수 기능 : 설정
	// 함수 인자 : int
	//---------------------------------------------------------------------
	public void setPageRow(int nPageRow) { m_nPageRow = nPageRow; }

	//---------------------------------------------------------------------
	// 함수 이름 : getAllRow
	// 함수 기능 : 리턴
	// 함수 인자 : 
	//---------------------------------------------------------------------
	public int getAllRow() { return m_nAllRow; }

	//---------------------------------------------------------------------
	// 함수 이름 : setAllRow
	// 함수 기능 : 설정
	// 함수 인자 : int
	//---------------------------------------------------------------------
	public void setAllRow(int nAllRow) { m_nAllRow = nAllRow; }
	public boolean getIsUpdateSerialNum() { return m_bUpdateSerialNum; }
	public void setIsUpdateSerialNum(boolean bCheck) {m_bUpdateSerialNum = bCheck; }
	public boolean getIsAddRow() {return m_bAddRow;}
	public boolean getIsRemoveRow() {return m_bRemoveRow;}
	public boolean getIsSelectRow() {return m_bSelectRow;}
	//-----------------------------------------------------------------
	//	함수 이름	:	serialize
	//	함수 기능	:	객체를 저장하거나 읽어들이는 함수
	//	함수 인자	:	CArchive&	ar	Serialize 클래스
	//-----------------------------------------------------------------
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
		if(ar.isStored()) {
		} else { 
			int iVer = 100;
			int iScrollVer = 0;
			int iSubVer = 0;

			// Both versions are read before any field, because the option word and the background
			// rule below depend on them.
			iVer = ar.getVersion("__CAttrib");
			iScrollVer = ar.getVersion("__ScrollAttrib");

			// Reading order must match the archive: the all-row count, then the page-row count,
			// then the serial-number flag.
			m_nAllRow = ar.toInt();
			m_nPageRow = ar.toInt();
			m_bUpdateSerialNum = ar.toBoolean();

			// The option word exists only when the attribute version is above 111; older data keep
			// the field defaults. Bits 1 and 2 are inverted, so a set bit turns adding or removing
			// rows off. Example: a word of 5 (1|4) gives m_bAddRow false, m_bRemoveRow true and
			// m_bSelectRow true, and because bits 8, 16 and 32 are clear, m_bVertScroll becomes
			// true.
			if(111 < iVer ) {
				iSubVer = ar.toUInt();
                m_bAddRow = !((iSubVer & 1) != 0);
                m_bRemoveRow = !((iSubVer & 2) != 0);
                m_bSelectRow = ((iSubVer & 4) != 0);
                m_bVertScroll = ((iSubVer & 8) != 0);
                m_bHorzScroll = ((iSubVer & 16) != 0);
                m_bExpandScroll = ((iSubVer & 32) != 0);
				if(!m_bVertScroll && !m_bHorzScroll && !m_bExpandScroll )
					m_bVertScroll = true;

                m_bVisibleScrollBar = ((iSubVer & 64) != 0);
			}

			// With a scroll version of -1 and row selection off, the background colour is replaced
			// by Color(0).
			if(-1 == iScrollVer ) {
				if(!m_bSelectRow) m_colorBack = new Color (0);
			}
		}

		m_nMatrixPageRow = m_nPageRow;
		// Vertical wins over horizontal, which wins over expand; if no flag is set, m_nScrollType
		// keeps its previous value.
		if(m_bVertScroll)
			m_nScrollType = 0;
		else if(m_bHorzScroll)
			m_nScrollType = 1;
		else if(m_bExpandScroll)
			m_nScrollType = 2;
    }

	public int getScrollType(){
		return m_nScrollType;
	}

	public boolean isExpandScroll(){
		return m_bExpandScroll;
	}

    public boolean isVisibleScrollBar(){
        return m_bVisibleScrollBar;
    }
}
