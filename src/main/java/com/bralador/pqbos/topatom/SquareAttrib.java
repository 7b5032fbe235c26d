/*
 * Holds the look settings for a square-style element: font key, title, alignment, number
 * formatting flags, a period value and optional link settings. Most values are filled by serialize
 * while loading from a CArchiveX, which then calls setNumericPeriod to turn the loaded prime text
 * into the numeric period and prime. The link fields are read only from newer archives. assignCopy
 * copies part of the state from another instance and then defers to the parent class.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;

public class SquareAttrib extends LookAttrib
{
	private int 	m_nFontKey;
	private String 	m_strTitle;
	private int 	m_nAlignment;  // 좌우측정렬 
	private int 	m_nLineAlignment;
	private int 	m_nLinkType;
	private String 	m_strFormName;
	private String 	m_strFormFullPath;
	private String 	m_strUrlPath;
	private boolean 	m_bIsNewWindow; // 새창으로 열기
	private String 	m_strDataToConn;
	private boolean 	m_bInsertComma;
	private boolean 	m_bNotZero;
	private String 	m_strPrime;
	private int 	m_nPrime;
	private int 	m_nPeriod;
	private String	m_sInitTitleValue;// 초기 타이틀 메세지 값
	private String m_sFormat;
	
	protected boolean m_bCheckTableName;

	/**
	 * m_nPeriod and m_nPrime keep Java's default 0, and the link and prime strings stay null until
	 * serialize loads them.
	 */
	public SquareAttrib()
	{
		super();
		m_nFontKey = 0;
		m_strTitle = "";
		m_nAlignment = 0;
		m_nLineAlignment = 0;
		m_bInsertComma = false ;
		m_bNotZero = false ;
		m_bCheckTableName = false ;
	}

	@Override
	public int getFontKey() { return m_nFontKey; }
	@Override
	public void setFontKey(int nFontKey) { m_nFontKey = nFontKey; }
	@Override
	public String getTitle() { return m_strTitle; }
	public void setTitle(String strTitle) { m_strTitle = strTitle; }
	@Override
	public int getAlign() { return m_nAlignment; }
	public void setAlign(int nAlign) { m_nAlignment = nAlign; }
	@Override
	public int getLineAlign() { return m_nLineAlignment; }
	public void setLineAlignment(int eLinkType) { m_nLineAlignment = eLinkType; }
	public boolean getIsInsertComma() { return m_bInsertComma; }
	public void setIsInsertComma(boolean  bInsertComma) { this.m_bInsertComma = bInsertComma; }
	public boolean getIsNotZero() { return m_bNotZero; }
	public void setNotZero(boolean  bNotZero) { this.m_bNotZero = bNotZero; }
		
	@Override
	public int getPeriod() { return m_nPeriod; }
	public int getnPrime() { return m_nPrime; }
	public void setPrime(int nPrime) { this.m_nPrime = nPrime; }


	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		// Reads only when loading; when storing, nothing of this class is written here, so the
		// read order below must match the archive layout exactly.
		if ( !ar.isStored() )
		{
				m_nFontKey = ar.toInt();
				// The loaded title is also kept as the initial title, so getInitTitleValue still
				// returns it after setTitle changes m_strTitle.
				m_sInitTitleValue = m_strTitle = ar.toStringX();
				m_nAlignment = ar.toInt();
				m_nLineAlignment = ar.toInt();
				m_strPrime = ar.toStringX();
				m_bInsertComma = ar.toBoolean();
				m_bNotZero = ar.toBoolean();
				
				setNumericPeriod();

			// Only a "__CAttrib" version of 106 or higher carries the link fields; at 105 they
			// stay null, 0 or false.
			if ( 105 < ar.getVersion("__CAttrib") )
			{
				m_nLinkType = ar.toInt();
				m_strFormName = ar.toStringX();
				m_strFormFullPath = ar.toStringX();
				m_strUrlPath = ar.toStringX();
				m_bIsNewWindow = ar.toBoolean();
				m_strDataToConn = ar.toStringX();
			}
		}
		
	}
	
	@Override
	public boolean assignCopy(Attrib srcAttrib)
	{
		// Throws ClassCastException unless srcAttrib is a SquareAttrib; only the six fields below
		// are copied before the parent copy runs.
		SquareAttrib pSquareAttrib = (SquareAttrib) srcAttrib;
		m_nFontKey = pSquareAttrib.getFontKey();
		m_strTitle = pSquareAttrib.getTitle();
		m_nAlignment = pSquareAttrib.getAlign();
		m_nLineAlignment = pSquareAttrib.getLineAlign();
		m_bInsertComma = pSquareAttrib.getIsInsertComma();
		m_bNotZero = pSquareAttrib.getIsNotZero();

		return super.assignCopy(srcAttrib);
	}

	// 숫자면 그대로, 아니면 전역 정보에서 조회하여 기간 값을 설정
	private void setNumericPeriod()
	{
		try
		{
			// An empty prime string leaves the period and prime unchanged, and a null one throws
			// inside the try, so both keep their earlier values.
			if ( m_strPrime.length() > 0 )
			{
				// The pattern matches one or more digits, so "7" and "12" are parsed directly while
				// other strings go through the global lookup.
				if ( m_strPrime.matches("[0-9]+") )
				{
					m_nPeriod = m_nPrime = TypeX.toInt(m_strPrime);
				}
				else
				{
					// A name such as a global key is resolved through the script application's
					// global info before conversion.
					m_nPeriod = m_nPrime = TypeX.toInt(CScriptApp.lookupGlobalInfo(m_strPrime));
				}
			}
		}
		catch (Exception e)
		{
			// Any parse or lookup failure is only printed, and loading continues.
			e.printStackTrace();
		}
	}
	
	/**
	 * 초기 타이틀 메세지 값
	 */
	public String getInitTitleValue(){
		return this.m_sInitTitleValue;
	}
}
