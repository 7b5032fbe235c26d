package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.Serializable;

/**
 * Recipient record. m_nReceiveType selects which name field getValue reports.
 */
public class ReceiveInfo implements ISerializeX, Serializable
{
    private static final long serialVersionUID = 1L;

	protected int                m_nFlag;                //<K> 사업부 -> 사용자
	protected int                m_nPage;                //<K> 사업부 -> 사용자
	protected int                m_nReceiveType;         //<K> 수신자 타입번호(0:개인 1:그룹 2:문서번호 3:부서 4:전화단축번호)
	protected String         m_strDistrbID;          // 전송자 ID
	protected String         m_strDistrbInfo;        // 전송자 부가정보
	protected String         m_strDistrbName;        // 전송자 이름
	protected String         m_strDistrbNum;         // 전송자 번호
	protected String         m_strDivisionCode;      //<S>  부서 코드
	protected String		 m_strGroupCode;         //<K> 그룹코드
	protected String         m_strGroupName;         //<K> 그롭이름
	protected int				 m_nKindWordOrMail;      // 0 : Word 연동 , 1 : Mail 연동
	protected String         m_strLevelName;         //<E> 회사직급
	protected String         m_strOrganiEmail;       //<E> 회사 Email
	protected String         m_strOrganiName;        //<K> 회사이름
	protected String         m_strOrganiCode;        //<K> 회시번호
	protected String         m_strUserCode;          //<S> 사원번호
	protected String         m_strUserName;          //<K> 사원이름

	public int getFlag()
	{
		return m_nFlag;
	}

	public void setFlag(int flag)
	{
		m_nFlag = flag;
	}

	public int getPage()
	{
		return m_nPage;
	}

	public void setPage(int page)
	{
		m_nPage = page;
	}

	public int getReceiveType()
	{
		return m_nReceiveType;
	}

	public void setReceiveType(int receiveType)
	{
		m_nReceiveType = receiveType;
	}

	public String getDistrbID()
	{
		return m_strDistrbID;
	}

	public void setDistrbID(String distrbID)
	{
		m_strDistrbID = distrbID;
	}

	public String getDistrbInfo()
	{
		return m_strDistrbInfo;
	}

	public void setDistrbInfo(String distrbInfo)
	{
		m_strDistrbInfo = distrbInfo;
	}

	public String getDistrbName()
	{
		return m_strDistrbName;
	}

	public void setDistrbName(String distrbName)
	{
		m_strDistrbName = distrbName;
	}

	public String getDistrbNum()
	{
		return m_strDistrbNum;
	}

	public void setDistrbNum(String distrbNum)
	{
		m_strDistrbNum = distrbNum;
	}

	public String getDivisionCode()
	{
		return m_strDivisionCode;
	}

	public void setDivisionCode(String divisionCode)
	{
		m_strDivisionCode = divisionCode;
	}

	public String getGroupCode()
	{
		return m_strGroupCode;
	}

	public void setGroupCode(String groupCode)
	{
		m_strGroupCode = groupCode;
	}

	public String getGroupName()
	{
		return m_strGroupName;
	}

	public void setGroupName(String groupName)
	{
		m_strGroupName = groupName;
	}

	public String getLevelName()
	{
		return m_strLevelName;
	}

	public void setLevelName(String levelName)
	{
		m_strLevelName = levelName;
	}

	public String getOrganiEmail()
	{
		return m_strOrganiEmail;
	}

	public void setOrganiEmail(final String organiEmail)
	{
		this.m_strOrganiEmail = organiEmail;
	}

	public String getOrganiName()
	{
		return m_strOrganiName;
	}

	public void setOrganiName(final String organiName)
	{
		this.m_strOrganiName = organiName;
	}

	public String getOrganiCode()
	{
		return m_strOrganiCode;
	}

	public void setOrganiCode(final String organiNum)
	{
		this.m_strOrganiCode = organiNum;
	}

	public String getUserCode()
	{
		return m_strUserCode;
	}

	public void setUserCode(final String userCode)
	{
		this.m_strUserCode = userCode;
	}

	public String getUserName()
	{
		return m_strUserName;
	}

	public void setUserName(final String userName)
	{
		this.m_strUserName = userName;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (TypeX.isKindOf(ar, SerializeConverter.class)) serialize((SerializeConverter)ar);
	}

	/**
	 * Types 1, 2 and 3 all report the group name. Any type outside 0 to 4 returns the empty
	 * string, and a null field comes back as null.
	 */
	public String getValue()
	{
		String strValue = "";
		switch (m_nReceiveType)
		{
			case 0:
				strValue = m_strUserName;
				break;
			case 1:
			case 2:
			case 3:
				strValue = m_strGroupName;
				break;
			case 4:
				strValue = m_strOrganiName;
				break;
		}
		return strValue;
	}

	public void setValue(String strValue)
	{
		if (strValue == null) return;

		switch (m_nReceiveType)
		{
			case 0:
				m_strUserName = strValue;
				return;
			case 1:
			case 2:
			case 3:
				m_strGroupName = strValue;
				return;
			case 4:
				break;
			default:
				return;
		}
		m_strOrganiName = strValue;
	}

	/**
	 * Store and load must keep this same sequence, since values carry no names. The stream order
	 * differs from the declaration order: flag, page and receive type sit between the string
	 * fields. Any field added must go into both branches at the same position.
	 */
	public void serialize(SerializeConverter ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_strDistrbID);         // 전송자 ID
			ar.addValue(m_strDistrbInfo);       // 전송자 부가정보
			ar.addValue(m_strDistrbName);       // 전송자 이름
			ar.addValue(m_strDistrbNum);        // 전송자 번호
			ar.addValue(m_strDivisionCode);     //<S>  부서 코드
			ar.addValue(m_nFlag);                           //<K> 사업부 -> 사용자
			ar.addValue(m_strGroupCode);        //<K> 그룹코드
			ar.addValue(m_strGroupName);        //<K> 그롭이름
			ar.addValue(m_nKindWordOrMail);
			ar.addValue(m_strLevelName);        //<E> 회사직급
			ar.addValue(m_strOrganiEmail);      //<E> 회사 Email
			ar.addValue(m_strOrganiName);       //<K> 회사이름
			ar.addValue(m_strOrganiCode);       //<K> 회시번호
			ar.addValue(m_nPage);                           //<K> 사업부 -> 사용자
			// The receive type is written near the end. A reader cannot know the type until most
			// fields are already consumed.
			ar.addValue(m_nReceiveType);        //<K> 수신자 타입번호(0:개인 1:그룹 2:문서번호 3:부서 4:전화단축번호)
			ar.addValue(m_strUserCode);         //<S> 사원번호
			ar.addValue(m_strUserName);         //<K> 사원이름
		}
		else
		{
			m_strDistrbID = ar.toStringX();     // 전송자 ID
			m_strDistrbInfo = ar.toStringX();   // 전송자 부가정보
			m_strDistrbName = ar.toStringX();   // 전송자 이름
			m_strDistrbNum = ar.toStringX();    // 전송자 번호
			m_strDivisionCode = ar.toStringX(); //<S> 부서 코드
			m_nFlag = ar.toInt();                   //<K> 사업부 -> 사용자
			m_strGroupCode = ar.toStringX();//<K> 그룹코드
			m_strGroupName = ar.toStringX();//<K> 그롭이름
			m_nKindWordOrMail = ar.toInt();
			m_strLevelName = ar.toStringX();//<E> 회사직급
			m_strOrganiEmail = ar.toStringX();  //<E> 회사 Email
			m_strOrganiName = ar.toStringX();   //<K> 회사이름
			m_strOrganiCode = ar.toStringX();   //<K> 회시번호
			m_nPage = ar.toInt();                   //<K> 사업부 -> 사용자
			// Set only after the fields before it are read. getValue results are meaningful only
			// once the whole record is loaded.
			m_nReceiveType = ar.toInt();    //<K> 수신자 타입번호(0:개인 1:그룹 2:문서번호 3:부서 4:전화단축번호)
			m_strUserCode = ar.toStringX(); //<S> 사원번호
			m_strUserName = ar.toStringX(); //<K> 사원이름
		}
	}

	public int getKindWordOrMail()
	{
		return m_nKindWordOrMail;
	}

	public void setKindWorkOrMail(int nKindWorkOrMail)
	{
		this.m_nKindWordOrMail = nKindWorkOrMail;
	}

	public boolean isKindOf(Class p)
	{
		return false;
	}
}
