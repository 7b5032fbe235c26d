package com.bralador.pqbos.topatom;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ArrayLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * @class CInputAttrib
 */
public class InputAttrib extends InputScndAttrib
{
	protected boolean m_bAutoResize;
	protected boolean m_bEnglishKey;
	protected boolean m_bNotDefault;
	protected boolean m_bPlaceHolder;
	protected int m_backhorzAlign;
	protected String m_backsFormat;

	protected boolean isDecimal = false;

	private CObArray m_oaBoundsStatus = new CObArray(); // 오브젝트 bounds 상태값

	protected int m_horzAlign;
	protected boolean m_bMultiline;
	protected boolean m_bWordWrap;
	protected boolean m_bAcceptsReturn;
	protected boolean m_bHorzScroll;
	protected boolean m_bVertScroll;
	protected boolean m_bUpperCase;
	protected boolean m_bLowerCase;
	protected boolean m_bAutoSize;
	protected boolean m_bReadOnly;
	protected boolean m_bPassword;
	protected boolean m_bImeMode;
	protected boolean m_bInsertComma;
	protected boolean m_bInsertLine;
	protected boolean m_bNotZero;
	protected boolean m_bAcceptsTab;
	protected boolean m_bInputNum;
	protected double m_nMinNum;
	protected double m_nMaxNum;
	protected String m_strDispType;
	protected boolean m_bMaskSave;
	protected boolean m_bMaskSave2;
	protected String m_strPrime;
	protected int m_nProcessPeriod;
	protected String m_strDefault;
	protected String m_strFillChar;
	protected String m_strHelp;
	protected int m_nMaxLen;

	protected Color m_crLLineColor;
	protected Color m_crRLineColor;

	protected int m_nLLinePattern;
	protected int m_nLLineThick;
	protected int m_nRLinePattern;
	protected int m_nRLineThick;

	protected CStringArray m_saMenuList;

	protected String m_sFormat; // 사용자 입력포멧

	// 유효숫자 자릿수
	protected int m_nPrime;

	protected Atom m_pOwnerAtom;

	protected int m_nLinkType; // url link 기능

	public InputAttrib()
	{
		m_strTitle = ContextApplication.getInstance().getResources().getString(R.string.msg_inputattrib_1);

		m_colorFore = null;
		m_colorBack = null;
		m_horzAlign = 0;
		m_bMultiline = false;
		m_bWordWrap = false;
		m_bAcceptsReturn = false;
		m_bHorzScroll = false;
		m_bVertScroll = false;
		m_bUpperCase = false;
		m_bLowerCase = false;
		m_bAutoSize = true;
		m_bReadOnly = false;
		m_bPassword = false;
		m_bImeMode = false;
		m_bInsertComma = false;
		m_bInsertLine = false;
		m_bNotZero = false;
		m_bAcceptsTab = false;
		m_bInputNum = false;
		m_nMinNum = 0.0;
		m_nMaxNum = 0.0;
		m_strDispType = "";
		m_bMaskSave = false;
		m_bMaskSave2 = true;
		m_strPrime = "0";
		m_nProcessPeriod = 0;
		m_strDefault = "";
		m_strFillChar = "";
		m_strHelp = "";
		m_nMaxLen = 0;
		m_crLLineColor = null;
		m_crRLineColor = null;
		m_nLLinePattern = 0;
		m_nLLineThick = 1;
		m_nRLinePattern = 0;
		m_nRLineThick = 1;
		m_saMenuList = new CStringArray();
		m_sFormat = "{0}";
		m_nPrime = 0;
		m_pOwnerAtom = null;
		m_nLinkType = 0;

	}

	/**
	 * @brief 초기 default dispType 문자열을 선택기호 이름으로 변환하는 함수
	 */
	private String dispTypeSerializeInfo(String strDispType)
	{
		String strUserType = strDispType;

		String[] saDispType =
				{
						"사용자기호", "사용자성명", "부문코드", "부문명", "부서코드", "부서명", "처리과코드", "0채우기", "직위", "YYMMDD", "YY-MM-DD",
						"YY/MM/DD", "YY.MM.DD", "YYYYMMDD", "YYYY-MM-DD", "YYYY/MM/DD", "YYYY.MM.DD", "직무등급", "전화번호",
						"이메일주소", "현재위치", "WI-FI주소", "IMEI번호", "IMSI번호", "PushID", "AppID", "Device Type", "OS Version",
						"UUID"
				};

		// 타 언어 변환
		Resources res = ContextApplication.getInstance().getResources();
		// 사용자기호
		saDispType[0] = res.getString(R.string.msg_editofatom_1);

		// 사용자성명
		saDispType[1] = res.getString(R.string.msg_control_1);

		// 부문코드
		saDispType[2] = res.getString(R.string.msg_editofatom_3);

		// 부문명
		saDispType[3] = res.getString(R.string.msg_editofatom_4);

		// 부서코드
		saDispType[4] = res.getString(R.string.msg_editofatom_5);

		// 부서명
		saDispType[5] = res.getString(R.string.msg_editofatom_6);

		// 처리과코드
		saDispType[6] = res.getString(R.string.msg_editofatom_7);

		// 0채우기
		saDispType[7] = res.getString(R.string.msg_editofatom_8);

		// 직위
		saDispType[8] = res.getString(R.string.msg_editofatom_9);

		// 직무등급
		saDispType[17] = res.getString(R.string.msg_editofatom_10);

		// 전화번호
		saDispType[18] = res.getString(R.string.msg_editofatom_11);

		// 이메일주소
		saDispType[19] = res.getString(R.string.msg_inputattrib_2);

		// 현재위치
		saDispType[20] = res.getString(R.string.msg_editofatom_13);

		// WI-FI주소
		saDispType[21] = res.getString(R.string.msg_editofatom_14);

		// IMEI번호
		saDispType[22] = res.getString(R.string.msg_editofatom_15);

		// IMSI번호
		saDispType[23] = res.getString(R.string.msg_editofatom_16);

		// Only the exact 11-character "$DEFAULT:nn" form is translated; any other text is kept as
		// the user's own type.
		if (11 != strDispType.length()) // 초기 default값이 아닌 경우
		{
			return strUserType;
		}

		if (0 > strDispType.indexOf("$DEFAULT:")) // 초기 default값이 아닌 경우
		{
			return strUserType;
		}

		// 초기 default가 넘어오면 해당 선택기호 이름으로 변환하여 준다.
		String strSplit[] = null;

		int nEditOfAtomType = -1;

		strSplit = strDispType.split(":");

		try
		{
			// The part after the colon indexes saDispType, so it must be 0..28. Values above 28
			// are kept as text and non-numeric text falls back.
			nEditOfAtomType = Integer.parseInt(strSplit[1]);
			if (28 < nEditOfAtomType)
				return strUserType;
		}
		catch (NumberFormatException e)
		{
			return strUserType;
		}

		// The default codes use the order of saDispType, which differs from the server table used
		// by getDefaultValue.
		strUserType = saDispType[nEditOfAtomType];

		return strUserType;

	}

	public String getPrefix()
	{
		return m_strDefault;
	}

	/**
	 * @brief 레이아웃을 서버로 보내기 위한 변환 함수
	 */
	public String getDefaultValue()
	{
		// Index i here must line up with saDispTypeServ[i]. Reordering either array changes which
		// server code is sent.
		String[] dispType =
				{
						"사용자기호", "사용자성명", "부문코드", "부문명", "부서코드", "부서명", "결재코드", "처리과코드", "직위", "직무등급", "전화번호",
						"이메일주소", "현재위치", "WI-FI주소", "IMEI번호", "IMSI번호", "PushID", "AppID", "Device Type", "OS Version",
						"UUID", "BLUETOOTH", "국가코드", "언어코드"
				};

		// 타 언어 변환
		Resources res = ContextApplication.getInstance().getResources();
		// 사용자기호
		dispType[0] = res.getString(R.string.msg_editofatom_1);

		// 사용자성명
		dispType[1] = res.getString(R.string.msg_control_1);

		// 부문코드
		dispType[2] = res.getString(R.string.msg_editofatom_3);

		// 부문명
		dispType[3] = res.getString(R.string.msg_editofatom_4);

		// 부서코드
		dispType[4] = res.getString(R.string.msg_editofatom_5);

		// 부서명
		dispType[5] = res.getString(R.string.msg_editofatom_6);

		// 결재코드
		dispType[6] = res.getString(R.string.msg_inputattrib_3);

		// 처리과코드
		dispType[7] = res.getString(R.string.msg_editofatom_7);

		// 직위
		dispType[8] = res.getString(R.string.msg_editofatom_9);

		// 직무등급
		dispType[9] = res.getString(R.string.msg_editofatom_10);

		// 전화번호
		dispType[10] = res.getString(R.string.msg_editofatom_11);

		// 이메일주소
		dispType[11] = res.getString(R.string.msg_inputattrib_2);

		// 현재위치
		dispType[12] = res.getString(R.string.msg_editofatom_13);

		// WI-FI주소
		dispType[13] = res.getString(R.string.msg_editofatom_14);

		// IMEI번호
		dispType[14] = res.getString(R.string.msg_editofatom_15);

		// IMSI번호
		dispType[15] = res.getString(R.string.msg_editofatom_16);

		String[] saDispTypeServ = new String[]
		{
				"USER_ID", "USER_NAME", "DP_SCODE", "DP_SNAME", "PS_CODE", "PS_NAME", "SANCT_CODE", "PD_CODE", "PS_CLASS",
				"JOB_LEVEL", "TELCODE", "EMAIL", "GPSADDR", "WIFIADDR", "IMEI", "IMSI", "PUSH_ID", "APP_ID", "DEVICE_TYPE",
				"OS_VERSION", "UUID", "BLUETOOTH", "COUNTRY_CODE", "LANGUAGE_CODE"
		};

		// An unmatched display type is sent as is, so free text passes through unchanged.
		int nIndex = ArrayLib.search(dispType, m_strDispType);
		String strUserType = null;

		if (-1 < nIndex)
		{
			strUserType = saDispTypeServ[nIndex];
		}
		else
		{
			strUserType = m_strDispType;
		}

		return strUserType;

	}

	/**
	 * @brief 레이아웃을 서버로 보내기 위한 변환 함수
	 */
	public int getDefalutValueIndex() // defaultvalue와 동일
	{
		// Returns an index into the same order as getDefaultValue, or -1 when nothing matches.
		// Entry 21 is spelled differently from the matching entry in getDefaultValue.
		String[] dispType =
				{
						"사용자기호", "사용자성명", "부문코드", "부문명", "부서코드", "부서명", "결재코드", "처리과코드", "직위", "직무등급", "전화번호",
						"이메일주소", "현재위치", "WI-FI주소", "IMEI번호", "IMSI번호", "PushID", "AppID", "Device Type", "OS Version",
						"UUID", "BLUTTOOTH", "국가코드", "언어코드"
				};

		// 타 언어 변환
		Resources res = ContextApplication.getInstance().getResources();
		// 사용자기호
		dispType[0] = res.getString(R.string.msg_editofatom_1);

		// 사용자성명
		dispType[1] = res.getString(R.string.msg_control_1);

		// 부문코드
		dispType[2] = res.getString(R.string.msg_editofatom_3);

		// 부문명
		dispType[3] = res.getString(R.string.msg_editofatom_4);

		// 부서코드
		dispType[4] = res.getString(R.string.msg_editofatom_5);

		// 부서명
		dispType[5] = res.getString(R.string.msg_editofatom_6);

		// 결재코드
		dispType[6] = res.getString(R.string.msg_inputattrib_3);

		// 처리과코드
		dispType[7] = res.getString(R.string.msg_editofatom_7);

		// 직위
		dispType[8] = res.getString(R.string.msg_editofatom_9);

		// 직무등급
		dispType[9] = res.getString(R.string.msg_editofatom_10);

		// 전화번호
		dispType[10] = res.getString(R.string.msg_editofatom_11);

		// 이메일주소
		dispType[11] = res.getString(R.string.msg_inputattrib_2);

		// 현재위치
		dispType[12] = res.getString(R.string.msg_editofatom_13);

		// WI-FI주소
		dispType[13] = res.getString(R.string.msg_editofatom_14);

		// IMEI번호
		dispType[14] = res.getString(R.string.msg_editofatom_15);

		// IMSI번호
		dispType[15] = res.getString(R.string.msg_editofatom_16);

		String[] saDispTypeServ = new String[]
		{
				"USER_ID", "USER_NAME", "DP_SCODE", "DP_SNAME", "PS_CODE", "PS_NAME", "SANCT_CODE", "PD_CODE", "PS_CLASS",
				"JOB_LEVEL", "TELCODE", "EMAIL", "GPSADDR", "WIFIADDR", "IMEI", "IMSI", "PUSH_ID", "APP_ID", "DEVICE_TYPE",
				"OS_VERSION", "UUID", "BLUETOOTH", "COUNTRY_CODE", "LANGUAGE_CODE"
		};

		int nIndex = ArrayLib.search(dispType, m_strDispType);

		if (-1 < nIndex)
		{
			return nIndex;
		}
		else
		{
			return -1;
		}

	}

	/**
	 * @brief dispType 을 설정하여 준다.
	 * @see m_strDispType
	 */
	public void setStrDispType(String strDispType)
	{
		m_strDispType = strDispType;
	}

	/**
	 * @brief dispType 을 반환하여 준다.
	 * @see m_strDispType
	 */
	public String getStrDispType()
	{
		return m_strDispType;
	}

	/**
	 * @brief 자리수 채우기 문자를 반환해준다.
	 * @see m_strFillChar
	 */
	public String getFillChar()
	{
		return m_strFillChar;
	}

	/**
	 * @brief 도움말 저장
	 * @see m_strHelp
	 */
	public void setHelp(String strHelp)
	{
		m_strHelp = strHelp;
	}

	/**
	 * @brief 도움말 반환
	 * @see m_strHelp
	 */
	public String getHelp()
	{
		return m_strHelp;
	}

	/**
	 * @brief 텍스트 수평 정렬 위치 반환
	 * @see m_horzAlign
	 */
	public int getHorzAlign()
	{
		return m_horzAlign;
	}

	/**
	 * @brief 텍스트 수평 정렬 위치 설정
	 * @see m_horzAlign
	 */
	public void setHorzAlign(int nHorzAlign)
	{
		m_horzAlign = nHorzAlign;
	}

	/**
	 * @brief 엔터 입력 허용 여부 반환
	 * @see m_bAcceptsReturn
	 */
	public boolean getIsAcceptReturn()
	{
		return m_bAcceptsReturn;
	}

	/**
	 * @brief 수평 스크롤 사용 여부 반환
	 * @see m_bHorzScroll
	 */
	public boolean getIsHorzScroll()
	{
		return m_bHorzScroll;
	}

	/**
	 * @brief IME 모드 사용 여부 반환
	 * @see m_bImeMode
	 */
	public boolean getIsImeMode()
	{
		return m_bImeMode;
	}

	/**
	 * @brief 숫자 전용 입력모드 사용 여부 반환
	 * @see m_bInputNum
	 */
	public boolean getIsInputNum()
	{
		return m_bInputNum;
	}

	/**
	 * @brief 3자리 구분자(콤마) 사용 여부 반환
	 * @see m_bInsertComma
	 */
	public boolean getIsInsertComma()
	{
		return m_bInsertComma;
	}

	/**
	 * @brief 3자리 구분자(콤마) 사용 여부 설정
	 * @see m_bInsertComma
	 */
	public void setIsInsertComma(boolean bIsInsertComma)
	{
		m_bInsertComma = bIsInsertComma;
	}

	/**
	 * @brief 소문자만 허용이 체크 되었는지 확인
	 * @see m_bLowerCase
	 */
	public boolean getIsLowerCase()
	{
		return m_bLowerCase;
	}

	/**
	 * @brief 입력마스크를 저장하는지 확인합니다.
	 * @see m_bMaskSave
	 */
	public boolean getIsMaskSave()
	{
		return m_bMaskSave;
	}

	/**
	 * @brief 입력마스크를 저장하는지 설정합니다.
	 * @see m_bMaskSave
	 */

	public void setIsMaskSave(boolean bIsMaskSave)
	{
		m_bMaskSave = bIsMaskSave;
	}

	/**
	 * @brief 기안작성시 포멧을 저장하는지 확인합니다.
	 * @see m_bMaskSave2
	 */

	public boolean getIsMaskSave2()
	{
		return m_bMaskSave2;
	}

	/**
	 * @brief 기안작성시 포멧을 저장하는지 설정합니다.
	 * @see m_bMaskSave2
	 */

	public void setIsMaskSave2(boolean bIsMaskSave2)
	{
		m_bMaskSave2 = bIsMaskSave2;
	}

	/**
	 * @brief 여러줄 텍스트 입력 가능여부를 설정 합니다.
	 * @param bMultiline : 여러줄 텍스트 입력 허용 여부
	 */
	public void setIsMultiline(boolean bMultiline)
	{
		m_bMultiline = bMultiline;
	}

	/**
	 * @brief 여러줄 텍스트 입력 가능 여부를 반환 합니다.
	 */
	public boolean getIsMultiline()
	{
		return m_bMultiline;
	}

	/**
	 * @brief 초기값 표시를 금지 하고 있는지 확인합니다.
	 * @see m_bNotDefault
	 */
	public boolean getIsNotDefault()
	{
		return m_bNotDefault;
	}

	/**
	 * @brief 0을 비활성화하는지 확인합니다.
	 * @see m_bNotZero
	 */
	public boolean getIsNotZero()
	{
		return m_bNotZero;
	}

	/**
	 * @brief 패스워드 마스킹이 사용되는지 확인합니다.
	 * @see m_bPassword
	 */
	public boolean getIsPassword()
	{
		return m_bPassword;
	}

	/**
	 * @brief 자동으로 크기를 변경하는지 확인합니다.
	 * @see m_bAutoSize
	 */
	public boolean getIsAutoResize()
	{
		return m_bAutoSize;
	}

	public void setAutoResize(boolean bAutoResize)
	{
		m_bAutoSize = bAutoResize;
	}

	/**
	 * @brief 읽기 전용 여부를 확인합니다.
	 * @see m_bReadOnly
	 */
	public boolean getIsReadOnly()
	{
		return m_bReadOnly;
	}

	/**
	 * @brief 읽기 전용 여부를 설정 합니다.
	 * @param bReadOnly : 읽기전용 여부
	 * @see m_bReadOnly
	 */
	public void setIsReadOnly(boolean bReadOnly)
	{
		m_bReadOnly = bReadOnly;
	}

	/**
	 * @brief 대문자만 허용인지 확인합니다.
	 * @see m_bUpperCase
	 */
	public boolean getIsUpperCase()
	{
		return m_bUpperCase;
	}

	/**
	 * @brief 수직 스크롤 사용 여부를 확인합니다.
	 * @see m_bVertScroll
	 */
	public boolean getIsVertScroll()
	{
		return m_bVertScroll;
	}

	/**
	 * @brief 입력 가능한 최대 수치를 설정합니다.
	 * @see m_nMaxNum
	 */
	public void setMaxNum(double nMaxNum)
	{
		m_nMaxNum = nMaxNum;
	}

	/**
	 * @brief 입력 가능한 최소 수치를 설정합니다.
	 * @see m_nMinNum
	 */
	public void setMinNum(double nMinNum)
	{
		m_nMinNum = nMinNum;
	}

	/**
	 * @brief 입력 가능한 최대 수치를 반환합니다.
	 * @see m_nMaxNum
	 */
	public double getMaxNum()
	{
		return m_nMaxNum;
	}

	/**
	 * @brief 입력 가능한 최소 수치를 반환합니다.
	 * @see m_nMinNum
	 */
	public double getMinNum()
	{
		return m_nMinNum;
	}

	public Atom getOwnerAtom()
	{
		return m_pOwnerAtom;
	}

	/**
	 * @brief QBOS 데이터를 읽습니다.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if (ar.isStored())
		{
		}
		else
		{
			// The field order below is the archive layout and must match the writer exactly.
			// Version checks gate the trailing fields.
			int verCAttrib = ar.getVersion("__CAttrib");
			int verCInputAttrib = ar.getVersion("__CInputAttrib");

			m_horzAlign = ar.toInt();
			m_nMinNum = ar.toDouble();
			m_nMaxNum = ar.toDouble();

			m_strDispType = ar.toStringX();
			// 예전 선택기호는 새 선택기호로 변환하여 셋팅
			if (m_strDispType.equals(ContextApplication.getInstance().getResources().getString(R.string.msg_inputattrib_4)))
			{

				m_strDispType = ContextApplication.getInstance().getResources().getString(R.string.msg_editofatom_8);

			}

			m_strDispType = dispTypeSerializeInfo(m_strDispType);
			m_strPrime = ar.toStringX();
			m_nProcessPeriod = ar.toInt();
			m_strDefault = ar.toStringX();
			m_strFillChar = ar.toStringX();
			m_strHelp = ar.toStringX();

			m_saMenuList.serialize(ar);
			m_crLLineColor = new Color(ar.toInt());
			m_crRLineColor = new Color(ar.toInt());

			m_nLLinePattern = ar.toInt();
			m_nLLineThick = ar.toInt();
			m_nRLinePattern = ar.toInt();
			m_nRLineThick = ar.toInt();

			// Each bit of the style word maps to one flag, from bit 0 (multiline) to bit 19
			// (English key).
			int nStyle = ar.toUInt();
			m_bMultiline = 0 != (nStyle & 1);
			m_bWordWrap = 0 != (nStyle & 2);
			m_bAcceptsReturn = 0 != (nStyle & 4);
			m_bHorzScroll = 0 != (nStyle & 8);
			m_bVertScroll = 0 != (nStyle & 16);
			m_bUpperCase = 0 != (nStyle & 32);
			m_bLowerCase = 0 != (nStyle & 64);
			m_bAutoSize = 0 != (nStyle & 128);
			m_bReadOnly = 0 != (nStyle & 256);
			m_bPassword = 0 != (nStyle & 512);
			m_bImeMode = 0 != (nStyle & 1024);
			m_bInsertComma = 0 != (nStyle & 2048);
			m_bInsertLine = 0 != (nStyle & 4096);
			m_bNotZero = 0 != (nStyle & 8192);
			m_bMaskSave = 0 != (nStyle & 16384);

			m_bAcceptsTab = 0 != (nStyle & 32768);
			m_bInputNum = 0 != (nStyle & 65536);
			m_bNotDefault = 0 != (nStyle & 131072);

			m_bPlaceHolder = 0 != (nStyle & 262144);
			m_bEnglishKey = 0 != (nStyle & 524288);

			// Link type exists only in archives whose CAttrib version is above 126.
			if (126 < verCAttrib)
			{
				m_nLinkType = ar.toInt();
			}

			// Bounds status is stored only from version 100, and only when auto-size is set, so
			// reading it depends on the bit decoded above.
			if (100 <= verCInputAttrib && true == m_bAutoSize)
			{
				m_oaBoundsStatus.serialize(ar);
			}

			// Must run after m_strDefault and m_strPrime are read, since it strips quotes and
			// derives m_nPrime from them.
			initAttr();
		}

	}

	/**
	 * @brief 같은 속성의 자료를 복사 합니다.
	 * @param srcAttrib : 복사할 속성 자료
	 * @return 성공 여부(true : 성공, false : 실패)
	 */
	@Override
	public boolean assignCopy(Attrib srcAttrib)
	{
		InputAttrib inputAttr = (InputAttrib) srcAttrib;

		// 입력컨트롤 속성
		m_horzAlign = inputAttr.getHorzAlign(); // 텍스트 수평 정렬
		m_nMinNum = inputAttr.getMinNum(); // 최소 입력 범위
		m_nMaxNum = inputAttr.getMaxNum(); // 최대 입력 범위
		m_strDispType = inputAttr.getStrDispType(); // dispType
		m_strPrime = inputAttr.getPrime(); // 소수점 이하 자리수
		m_nProcessPeriod = inputAttr.getProcessPeriod(); // 소수점 이하 처리
		// This copies the source's m_strDefault, which getPrefix returns.
		m_strDefault = inputAttr.getPrefix(); // 기본값
		m_strFillChar = inputAttr.getFillChar(); // 자리채우기 문자
		m_strHelp = inputAttr.getHelp(); // 도움말
		// The menu list is shared with the source rather than copied.
		m_saMenuList = inputAttr.getSaMenuList(); // 팝업메뉴 항목 리스트

		// 입력컨트롤 모드
		m_bMultiline = inputAttr.getIsMultiline(); // 멀티라인 사용 여부
		m_bWordWrap = inputAttr.getWordWrap(); // 자동 줄 바꿈 여부
		m_bAcceptsReturn = inputAttr.getIsAcceptReturn(); // 엔터 처리
		m_bHorzScroll = inputAttr.getIsHorzScroll(); // 수평 스크롤 여부
		m_bVertScroll = inputAttr.getIsVertScroll(); // 수직 스크롤 여부
		m_bUpperCase = inputAttr.getIsUpperCase(); // 대문자만 입력 허용 여부
		m_bLowerCase = inputAttr.getIsLowerCase(); // 소문자만 입력 허용 여부
		m_bAutoSize = inputAttr.getIsAutoResize(); // 자동 컨트롤 크기 변경 여부
		m_bReadOnly = inputAttr.getIsReadOnly(); // 읽기 전용 여부
		m_bPassword = inputAttr.getIsPassword(); // 패스워드 마스킹 사용 여부
		m_bImeMode = inputAttr.getIsImeMode(); // IME 모드 사용 여부

		m_bInsertComma = inputAttr.getIsInsertComma(); // 3자리 구분자(콤마) 사용 여부

		m_bNotZero = inputAttr.getIsNotZero(); // 0을 비활성화하는지 확인
		m_bMaskSave = inputAttr.getIsMaskSave(); // 입력마스크 저장 여부

		m_bAcceptsTab = inputAttr.isAutoTab(); // TAB keyboard off제어
		m_bInputNum = inputAttr.getIsInputNum(); // 숫자 전용 입력모드 사용 여부
		m_bNotDefault = inputAttr.getIsNotDefault();// 초기값 표시 금지 여부
		m_bPlaceHolder = inputAttr.getIsPlaceHolder(); // 플레이스홀더 사용여부

		m_nLinkType = inputAttr.getLinkeType(); // URL link type

		m_nPrime = inputAttr.getPrimeNum();
		m_bEnglishKey = inputAttr.getIsEnglishKey();

		// 입력컨트롤 모드 end

		return super.assignCopy(srcAttrib);

	}

	/**
	 * @brief 유효숫자 자릿수 저장
	 * @param nNum : 자릿수
	 * @see m_nPrime
	 */
	public void setPrimeNum(int nNum)
	{
		m_nPrime = nNum;
	}

	/**
	 * @brief 유효숫자 자릿수 반환
	 * @see m_nPrime
	 */
	public int getPrimeNum()
	{
		return m_nPrime;
	}

	/**
	 * @brief Prime 반환
	 * @see m_strPrime
	 */
	public String getPrime()
	{
		return m_strPrime;
	}

	/**
	 * @brief ProcessPeriod 반환
	 * @see m_nProcessPeriod
	 */
	public int getProcessPeriod()
	{
		return m_nProcessPeriod;
	}

	/**
	 * @brief saMenuList 반환
	 * @see m_saMenuList
	 */
	public CStringArray getSaMenuList()
	{
		return m_saMenuList;
	}

	/**
	 * @brief 워드랩 여부 반환
	 * @see m_bWordWrap
	 */
	public boolean getWordWrap()
	{
		return m_bWordWrap;
	}

	public boolean isAutoTab()
	{
		return m_bAcceptsTab;
	}

	public void setAutoTab(boolean bEnable)
	{
		m_bAcceptsTab = bEnable;
	}

	public int getLinkeType()
	{
		return m_nLinkType;
	}

	public boolean getIsPlaceHolder()
	{
		return m_bPlaceHolder;
	}

	public boolean getIsEnglishKey()
	{
		return m_bEnglishKey;
	}

	public boolean isDecimal()
	{
		return isDecimal;
	}

	public void setDecimal(boolean decimal)
	{
		isDecimal = decimal;
	}

	// @brief 오토리사이즈 여부
	// @see m_bAutoSize, m_bMultiline, m_bReadOnly
	public boolean isAutoResize()
	{
		// Auto-resize holds only when auto-size, multiline and read-only are all set.
		boolean bRet = false;

		if (m_bAutoSize)
		{
			if (m_bMultiline)
			{
				if (m_bReadOnly)
				{
					bRet = true;
				}
			}
		}

		return bRet;
	}

	public CObArray getBoundsStatus()
	{
		return m_oaBoundsStatus;
	}

	/**
	 * @brief 소수점 유효자릿수 처리하는 함수
	 * @param strValue : 처리할 값
	 */
	public String reCalcProcessPeriod(String strValue)
	{
		// An empty value is returned untouched when zero or default display is suppressed, and
		// anything containing "-0" is never reformatted.
		if ((strValue.length() == 0 && (m_bNotZero || m_bNotDefault)) || (-1 < strValue.indexOf("-0")))
		{
			return strValue;
		}

		if (m_bInputNum == true)
		{
			// With m_nType 0 a numeric value with no dot is passed through unchanged, so whole
			// numbers of that type never get padded to m_nPrime digits.
			if (m_bInputNum == true && !strValue.toLowerCase().contains(".") && m_nType == 0)
			{

				return strValue;
			}

			// When decimals are off and the value is a whole number, e.g. "12.0", it is returned
			// as "12" before any precision handling.
			if (false == isDecimal() && TypeX.toDouble(strValue) == TypeX.toInt(strValue))
			{
				return TypeX.toInt(strValue) + "";
			}
		}
		else
		{
			return strValue;
		}

		double temp = 0;
		double inputNum = 0;
		try
		{
			if (strValue.length() > 0)
			{
				inputNum = TypeX.toDouble(strValue);
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			inputNum = 0;
		}

		if (strValue.length() <= 0)
		{
			inputNum = 0;
		}

		// 음수는 절대값 문자열로 처리하고 마지막에 부호를 붙인다.
		boolean bMinus = false;
		if (0 > inputNum)
		{
			bMinus = true;
			// Negative values are rewritten as their absolute value so every length and
			// dot-position check below sees only digits; the sign is restored only on the final
			// rounding path. The number pattern has no grouping, so -1234.5 becomes "1234.5" here.
			strValue = "{0, number, 0.###}";
			strValue = MessageFormat.format(strValue, inputNum * -1);

		}

		// 실수인 경우 소수점 자리만큼 +1 자리 늘려줌
		int nAllLen = 0;

		// 정수부대한 유효 자릿수 체크

		if (0 > strValue.indexOf("."))
		{ // 정수인 경우
			// A dot takes one extra character, so a real number gets one more slot than
			// m_nFieldLength allows for digits.
			nAllLen = m_nFieldLength;
		}
		else
		{ // 실수인 경우
			nAllLen = m_nFieldLength + 1;
		}

		int nLength = 0;

		if (strValue.length() > 0)
		{
			nLength = strValue.length() + 1;
		}
		else
		{
			nLength = 1 + 1;
		}

		int nIntegerPrime = 0;

		if (0 > strValue.indexOf("."))
			nIntegerPrime = nLength;
		else
			nIntegerPrime = strValue.indexOf(".") + 1;

		// Decimal digits left after the integer part, capped to 0..m_nPrime. For example, field
		// length 10 and "123.456" give nAllLen 11, dot index 3, nIntegerPrime 4 and nPointPlus 7,
		// which is then capped to m_nPrime.
		int nPointPlus = nAllLen - nIntegerPrime;

		if (0 > nPointPlus)
			nPointPlus = 0;
		if (nPointPlus >= m_nPrime)
			nPointPlus = m_nPrime;

		String strDecimal = "";
		String strFormat = "";

		// 소수점 이하 자릿수 연산이 필요한지 여부
		boolean bParse = true;

		if (0 > strValue.indexOf("."))
		{ // 정수인 경우

			// An integer string is rebuilt from the parsed double, then cut at the dot and padded
			// to exactly m_nPrime zeros; no rounding applies.
			strValue = TypeX.toString(inputNum);

			if (m_nPrime > 0)
			{
				if (0 > strValue.indexOf("."))
				{
				}
				else
				{
					strValue = strValue.substring(0, strValue.indexOf("."));
				}
				
				strValue += ".";
				for (int i = 0; i < m_nPrime; i++)
				{
					strValue += "0";
				}
			}
			else if (m_nPrime == 0)
			{
				if (-1 < strValue.indexOf("."))
				{ 
					if (-1 < strValue.indexOf("."))
					{
						strValue = strValue.substring(0, strValue.indexOf("."));
					}
				}
			}

			bParse = false;

		}
		else
		{ // 실수인 경우

			if (-1 == strValue.indexOf("E"))
			{
				// 지수형태가 아닌경우
				int nDotLoc = strValue.indexOf(".");
				strDecimal = strValue.substring(nDotLoc + 1);

				// Only when the value has more decimals than allowed does it fall through to the
				// truncate-and-round path. Otherwise DecimalFormat prints it as is, dropping
				// trailing zeros that the padding step adds back.
				if (nPointPlus < strDecimal.length())
				{ // 소수점 길이가 처리기준점보다 크면

					strFormat = "";

				}
				else
				{
					for (int i = 0; i < nPointPlus; i++)
					{
						strFormat += "#";
					}

					strFormat = "#" + (StringLib.isEmpty(strFormat) ? "" : ("." + strFormat));

					DecimalFormat format = new DecimalFormat(strFormat);
					strValue = format.format(inputNum);
					bParse = false;

				}
			}
			else
			{
				//지수형태인경우

				int dotUpto = strValue.indexOf(".");
				int eUpto = strValue.indexOf("E");
				int nReal = 0;
				String strSubReal = "";
				String strExp = "";

				// The exponent branch only formats when digits follow the dot before the exponent.
				// Either way it ends with bParse false, so scientific values never reach the
				// rounding code.
				if (dotUpto + 1 < eUpto)
				{// 지수값은 소수점 아래값이 있는 경우만 처리
					strSubReal = strValue.substring(dotUpto + 1, eUpto);
					nReal = strSubReal.length();
					strExp = "";
					strExp = strValue.substring(eUpto + 1, strValue.length());
					int nExp = TypeX.toInt(strExp);
					if (-1 < strExp.indexOf("-"))
					{
						// The decimal count is mantissa digits plus or minus the exponent. For
						// example, "1.25E-5" gives 2 mantissa digits minus -5 for 7 places
						// (0.0000125), while "1.5E3" gives 1 + 3 = 4.
						nPointPlus = nReal - nExp;
					}
					else
					{
						nPointPlus = nReal + nExp;
					}

					strFormat = "";
					for (int i = 0; i < nPointPlus; i++)
					{
						strFormat += "#";
					}

					strFormat = "#" + (StringLib.isEmpty(strFormat) ? "" : ("." + strFormat));

					DecimalFormat format = new DecimalFormat(strFormat);
					strValue = format.format(inputNum);
				}
				else
				{

				}

				bParse = false;

			}

		}

		if (false == bParse)
		{
			// 유효자릿수만큼 소수점 이하를 0으로 채운다.
			if (0 > strValue.indexOf(".") && m_nPrime > 0)
			{
				strValue += ".";
				for (int i = 0; i < m_nPrime; i++)
				{
					strValue += "0";
				}
			}
			else
			{
				// Pads with zeros until the fraction has m_nPrime digits. The count starts from
				// the length after the dot and never removes digits.
				for (int i = strValue.length() - strValue.indexOf(".") - 1; i < m_nPrime; i++)
				{
					strValue += "0";
				}
			}

			return strValue;
		}

		// 소수점에서 소수점 유효자릿수까지만 잘라낸다.
		String strIntPart = strValue.substring(0, strValue.indexOf(".") + nPointPlus + 1);

		if (strIntPart.length() > 0)
		{
			temp = TypeX.toDouble(strIntPart);
		}
		else
		{
			temp = 0;
		}

		// 유효자릿수 연산 방식 : 0 반올림 / 2 올림 / 그 외 버림
		if (m_nProcessPeriod == 0 || m_nProcessPeriod == 2)
		{
			String strRealNumString = "";

			if (-1 < nPointPlus)
			{
				// The first dropped digit decides rounding. strDecimal was set only on the
				// non-exponent path, which is the only path that reaches here.
				strRealNumString = strDecimal.substring(nPointPlus, nPointPlus + 1);
			}

			int nRealNum = 0;
			if (strRealNumString.length() > 0)
				nRealNum = TypeX.toInt(strRealNumString);

			// Mode 0 rounds half up on that one digit, mode 2 rounds up on any nonzero digit, and
			// other modes truncate. For example, 3.14159 with 2 places gives 3.14 under mode 0 and
			// 3.15 under mode 2.
			if ((m_nProcessPeriod == 0 && 5 <= nRealNum) || (2 == m_nProcessPeriod && nRealNum > 0))
			{
				// Adds one unit in the last kept place, e.g. 0.01 for two places, before the value
				// is reformatted.
				temp = temp + 1 / Math.pow(10, nPointPlus);
			}
		}

		String strRealFormat = "";

		for (int i = 0; i < nPointPlus; i++)
		{
			strRealFormat += "#";
		}

		strRealFormat = "#" + (StringLib.isEmpty(strRealFormat) ? "" : ("." + strRealFormat));

		DecimalFormat format1 = new DecimalFormat(strRealFormat);

		if (bMinus)
		{
			// The sign is applied after rounding the magnitude, so negatives round away from zero
			// in the same way positives round up.
			strValue = format1.format(temp * -1);
		}
		else
		{
			strValue = format1.format(temp);
		}

		return strValue;
	}

	public void setOwnerAtom(Atom objAtom)
	{
		m_pOwnerAtom = objAtom;
	}

	/**
	 * @brief 기본값을 감싼 따옴표를 제거하고 유효숫자 자릿수를 설정한다.
	 */
	public void initAttr()
	{
		if (m_strDefault.indexOf("\"") == 0)
		{
			// Quotes are removed only when the default both starts and ends with one. A lone quote
			// of length 1 also matches and ends up as an empty string.
			if (m_strDefault.length() - 1 == m_strDefault.lastIndexOf("\""))
			{
				m_strDefault = m_strDefault.substring(1, m_strDefault.length()); // 문자열 앞에 있는 "를 뺀다.
				m_strDefault = m_strDefault.substring(0, Math.max(0, m_strDefault.length() - 1)); // 문자열 뒤에 있는 "를 뺀다.
			}
		}

		try
		{
			String temp;
			temp = StringLib.convertValueString(m_strPrime);

			if (temp.length() > 0)
			{
				// m_nPrime changes only for a converted value that starts with a digit, or for a
				// blank prime. Otherwise it keeps its previous value, and any conversion exception
				// leaves it unchanged.
				if (Character.isDigit(temp.charAt(0)))
				{
					m_nPrime = TypeX.toInt(temp);
				}
			}
			else
			{
				if (m_strPrime.trim().length() == 0)
				{
					m_nPrime = 0;
				}
			}
		}
		catch (Exception ex)
		{

		}

	}
}
