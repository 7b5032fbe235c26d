package com.bralador.pqbos.topatom;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class PopAttrib extends LandAttrib
{
	private int m_nKind; // 팝업의 종류[정수]

	/**
	 * 팝업의 종류를 가져오는 함수
	 *
	 * @return 해당 팝업의 종류[정수]
	 */
	public int getKind() { return(m_nKind); };


	private int m_nOffsetTabOrder; // 사용자정의 지정자

	private String m_strTitle; // 팝업원도우의 타이틀[문자열]

	/**
	 * 팝업윈도우의 타이틀[문자열]을 가져오는 함수
	 *
	 * @return 	팝업윈도우의 타이틀[문자열]
	 */
	public String getPopTitle() { return(m_strTitle); }

	/**
	 * 팝업윈도우의 타이틀[문자열]을 설정하는 함수
	 *
	 * @param 	strTitle : 팝업윈도우의 타이틀[문자열]
	 */
	public void setPopTitle(String strTitle) { m_strTitle = strTitle; }

	private int m_nWidth; // 팝업원도우의 폭[(PM)정수]

	private int m_nHeight; // 팝업윈도우의 높이[(PM)정수]

	/**
	 * 팝업윈도우의 폭을 가져오는 함수
	 *
	 * @return 해당 팝업윈도우의 폭[(PM)정수]
	 */
	public int getPopupWindowWidth() { return(m_nWidth); }

	/**
	 * 팝업윈도우의 높이를 가져오는 함수
	 *
	 * @return 해당 팝업윈도우의 높이[(PM)정수]
	 */
	public int getPopupWindowHeight() { return(m_nHeight); }

	private String m_strPopDSN; // DBServer 팝업에서 사용하는 DSN명[문자열]
	private int m_nDBIndex; // SQL Editor 팝업에서 사용하는 DSN의 인덱스[정수]
	private int m_nSQLIndex = -1; // SQL Editor 팝업에서 사용하는 SQL의 인덱스[정수]
	private boolean m_bCheckMultiSelect; // 다중선택 가능여부[가능:참, 불가능:거짓]
	private boolean m_bCheckFK = true; // FK 팝업 여부
	private CStringArray m_saOrgFieldInfo; // 원래의 필드정보 리스트[문자열배열]
	private CStringArray m_saFieldInfo = new CStringArray(); // 현재의 필드정보 리스트[문자열배열]

	/**
	 * FK 팝업 여부를 가져오는 함수
	 *
	 * @return 	FK 팝업 여부
	 */
	public boolean getIsCheckForeignKey() { return(m_bCheckFK); }

	/**
	 * 원래의 필드정보 리스트[문자열배열]를 가져오는 함수
	 *
	 * @return 	원래의 필드정보 리스트[문자열배열]
	 */
	public CStringArray getFieldInfoList() { return(m_saOrgFieldInfo); }

	private CStringArray m_saMemoryList = new CStringArray(); // 팝업메모리 리스트[문자열배열]

	/**
	 * 팝업메모리 리스트[문자열배열]를 가져오는 함수
	 *
	 * @return 	팝업메모리 리스트[문자열배열]
	 */
	public CStringArray getMemoryList() { return(m_saMemoryList); }


	private String m_strMemory; // 팝업메모리명[문자열]

	/**
	 * 팝업메모리명[문자열]을 설정하는 함수
	 *
	 * @param 	strMemory : 팝업메모리명[문자열]
	 */
	public void setMemory(String strMemory) { m_strMemory = strMemory; }

	/**
	 * 팝업메모리명[문자열]을 가져오는 함수
	 *
	 * @return 	팝업메모리명[문자열]
	 */
	public String getMemory() { return(m_strMemory); }

	private String m_strDefaultCond = ""; // 팝업의 기본 사용조건[문자열]

	/**
	 * 팝업의 기본 사용조건[문자열]를 가져오는 함수
	 *
	 * @return 	팝업의 기본 사용조건[문자열]
	 */
	public String getDefaultCondition() { return(m_strDefaultCond); }

	private boolean m_bShowLines; // 연결선을 보여줄지 결정[보임:참, 비보임:거짓]
	private boolean m_bShowPlusMinus; // +,-표시를 보여줄지 결정[보임:참, 비보임:거짓]
	private boolean m_bShowRootLines; // 루트와 자식사이에 연결선을 보여줄지 결정[보임:참, 비보임:거짓]

	/**
	 * 연결선을 보여줄지 결정을 가져오는 함수
	 *
	 * @return 	연결선을 보여줄지 결정[보임:참, 비보임:거짓]
	 */
	public boolean getIsShowLines() { return(m_bShowLines); }

	/**
	 * +,-표시를 보여줄지 결정을 가져오는 함수
	 *
	 * @return 	+,-표시를 보여줄지 결정[보임:참, 비보임:거짓]
	 */
	public boolean getIsShowPlusMinus() { return(m_bShowPlusMinus); }

	/**
	 * 루트와 자식사이에 연결선을 보여줄지 결정을 가져오는 함수
	 *
	 * @return 	루트와 자식사이에 연결선을 보여줄지 결정[보임:참, 비보임:거짓]
	 */
	public boolean getIsShowRootLines() { return(m_bShowRootLines); }

	public PopAttrib()
	{
		m_colorBack = null;
		m_nBorderStyle = 0;
		m_nKind = 0;
		m_bShowLines = true;
		m_bShowPlusMinus = true;
		m_bShowRootLines = true;
		m_nDBIndex = 0;
		m_nHeight = 300;
		m_nWidth = 250;
		m_saOrgFieldInfo = new CStringArray();

		m_strPopDSN = "";
		// The default title is a localized resource string, so construction needs the application
		// instance to exist.
		m_strTitle = ContextApplication.getInstance().getResources().getString(R.string.msg_menumanageractivity_3);
	}

	/**
	 * Delegates to the inherited isVanish value.
	 */
	public boolean isResearchAll() { return(isVanish()); }

	/*
	*  해당 컬럼이 외래키인지를 검사하는 함수
	*
	*  p_nIndex  : 검사할 필드 인덱스[정수]
	*  리턴값 : 해당 컬럼이 외래키인지 아닌지를 돌려준다.[외래키이면 참, 외래키가 아니면 거짓]
	*/
	public boolean isCheckForeignKey(int p_nIndex)
	{// Field의 Key정보를 검사한다.
		boolean bRet = false;
		// An out-of-range index returns false instead of throwing.
		if(p_nIndex >= 0 && p_nIndex < m_saFieldInfo.size())
		{
			String strInfo = (String)m_saFieldInfo.getAt(p_nIndex);
			// The key value is read from the text after the last '$' and before the first '@' that
			// follows it. For example, "name$5@x" gives "5". Text with no '$' always returns
			// false.
			int nPos = strInfo.lastIndexOf('$');
			if(nPos > -1)
			{
				strInfo = strInfo.substring(nPos + 1);

				nPos = strInfo.indexOf('@');

				// Key정보를 얻어본다.
				if(nPos > 0) strInfo = strInfo.substring(0, nPos);
				int nKey = 0;
				if(strInfo.length() > 0) nKey = TypeX.toInt(strInfo);
				// Passes only when the key value is 4 or more in magnitude; values 0 to 3 give 0
				// when divided by 4. For example, a key value of 5 gives 1 and returns true, and 3
				// gives 0 and returns false.
				if((nKey / 4) != 0) bRet = true;
			}
		}

		return(bRet);
	}

	/**
	 * 사용자정의 지정자를 가져오는 함수
	 *
	 * @return 	사용자정의 지정자
	 */
	public int getOffsetTabOrder()
	{
		return(m_nOffsetTabOrder);
	}

	/**
	 * DBServer 팝업에서 사용하는 DSN명[문자열]을 가져오는 함수
	 *
	 * @return 	DBServer 팝업에서 사용하는 DSN명[문자열]
	 */
	public String getDBServerName()
	{
		return(m_strPopDSN);
	}

	/**
	 * SQL Editor 팝업에서 사용하는 SQL의 인덱스[정수]를 가져오는 함수
	 *
	 * @return  SQL Editor 팝업에서 사용하는 SQL의 인덱스[정수]
	 */
	public int getSQLIndex() { return(m_nSQLIndex); }

	// 직렬화 절차
	@Override
	public void serialize(CArchiveX p_ar) throws PQSerializeException
	{
		// The base class reads its own fields first; the reads here continue from where it stops
		// in the archive.
		super.serialize(p_ar);

		// 불러들일때
		if(p_ar.isStored() == false)
		{
			int nAtomVersion = p_ar.getVersion("__CAtom");
			int nAttribVersion = p_ar.getVersion("__CAttrib");

			// Serialize process
			m_nKind = p_ar.toInt();
			m_nOffsetTabOrder = p_ar.toInt();
			m_strTitle = p_ar.toStringX();
			m_nHeight = p_ar.toInt();
			m_nWidth = p_ar.toInt();
			m_nDBIndex = p_ar.toInt();
			m_strMemory = p_ar.toStringX();
			m_strPopDSN = p_ar.toStringX();

			// Fields after the fixed block are read only when the archive versions are high
			// enough; older archives keep the initializer values, -1 for the SQL index and true
			// for FK. The order of reads must match the stored layout exactly.
			if(101 < nAtomVersion) m_nSQLIndex = p_ar.toInt();
			if(108 < nAttribVersion) m_bCheckMultiSelect = p_ar.toBoolean();
			// Only bit 0 of the stored integer decides the FK flag; the other bits are ignored.
			if(117 < nAttribVersion) m_bCheckFK = ((p_ar.toInt() & 1) != 0);

			// The two lists are read after the versioned scalars, so this order must stay
			// unchanged.
			m_saOrgFieldInfo.serialize(p_ar);
			m_saMemoryList.serialize(p_ar);

			// Field정보를 다시 초기화한다.
			m_saFieldInfo.clear();
			// The working field list is rebuilt from the loaded original list. isCheckForeignKey
			// reads this copy, so a newly constructed object that was never loaded always reports
			// false.
			m_saFieldInfo.addAll(m_saOrgFieldInfo);
		}
	}
}
