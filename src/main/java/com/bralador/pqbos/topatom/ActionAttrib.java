/*
 * Loads the settings of an object bound to an action: its action type, permission levels, message
 * and program strings, and a bit mask of options. After those come blocks that exist only for some
 * archive versions or action types: chart data, course study, URL link, share button and
 * conditional operation. serialize lets the superclass read its part first, so every read here
 * must follow the archived layout in order. Getters expose the loaded values; in this class only
 * the action type and the UTF-8 export flag have setters.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqbos.topatom.extra.ShareButtonInfo;
import com.bralador.pqbos.topatom.extra.URLLinkInfo;
import com.bralador.pqbos.topebookatom.components.EBookCourseStudyInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class ActionAttrib extends LabelAttrib {

	private String m_strDummy3;
	private String m_strDummy4;
	private String m_strDummy5;
	private String m_strBookPageNumber;
	private String m_strMapPackageName;	// 지도 Package명 저장 변수
	
	private EBookCourseStudyInfo m_CourseStudyInfo = new EBookCourseStudyInfo(); // 과목동영상 속성
	private URLLinkInfo m_URLLinkInfo = new URLLinkInfo(); // URLLink 정보
	private ShareButtonInfo m_ShareButtonInfo = new ShareButtonInfo(); // Share Button 정보
	
	protected int m_nActionType; // 결합객체 기능 타입
	private int m_nJobLevel; // 작업 권한
	private int m_nDocLevel; // 문서 권한
	private String m_strGroupLevel; // 그룹 권한
	private boolean m_bFormInput; // 데이터입력 여부
	private boolean m_bFormSearch; // 데이터 조회 여부
	private boolean m_bFormPopup; // Form을 Popup 할 것인지 여부
	private boolean m_bDataReUpdate; // 저장 후 오브젝트의 인덱스를 재갱신 할 것이지 여부
	private boolean m_bSendToParent; // 부모로 전달할 것인지 여부
	private boolean m_bPrintSelectLine; // 화면에서 현재 선택된 Line만큼만 인쇄
	private boolean m_bPrint; // 인쇄 여부
	private boolean m_bButtonBorder; // 버튼 테두리 여부
	private boolean m_bCheckForignKey; // 저장 시에 ForignKey를 Check하는 옵션
	private boolean m_bAfterDelete; // 삭제 후 Action
	private boolean m_bAfterSave; // 저장 후 Action
	private boolean m_bAfterSaveIncrease = false; // 저장 후 증가 여부
	private boolean m_bExcelUTF8 = false; // 엑셀 Export 시 UTF8 적용 여부
	/**
	 * Stays null unless serialize reads a chart block, which needs action type 8 and a __CAttrib
	 * version above 127.
	 */
	private CObArray m_plistChartItem = null;
	private boolean m_bAlignment = false; 
	private String m_strAlignmentName = "";
	private int m_nAlignmentMethod = 0;
	private boolean m_bSearch;
	private String m_strFlagSet;
	private String m_strJopContent;
	private String m_strProgramExe;
	private String m_strMessage; // 메시지
	private boolean m_bActionFlag;
	private boolean m_bIsUseMenu;
	private int m_nRolloverKey; // 동일속성객체 롤 오버 처리를 위한 버튼중복그룹 지정변수
	private String m_strChartTitle = "";
	private String m_strMessageUrl;
	private String m_strKakaoImgUrl;
	private String m_strOcxInput;
	private String m_strOcxOutput;
	
	public String getBookPageNumber() {
		return m_strBookPageNumber;
	}
	
	public EBookCourseStudyInfo getCourseStudyInfo()
	{
		return m_CourseStudyInfo;
	}

	public ActionAttrib() {
	}

	public int getActionType() 
	{
		return m_nActionType;
	}

	public void setActionType(int nActionType) 
	{
		m_nActionType = nActionType;
	}

	public boolean getIsFormInput() {
		return m_bFormInput;
	}

	public boolean getIsFormSearch() {
		return m_bFormSearch;
	}

	public boolean getIsFormPopup() 
	{
		return m_bFormPopup;
	}

	public String getMessage() 
	{
		return m_strMessage;
	}

	public boolean getIsCheckForignKey() 
	{
		return m_bCheckForignKey;
	}

	public boolean IsSendToParent() {
		return m_bSendToParent;
	}

	public boolean getIsExcelPrint() {
		return m_bPrint;
	}

	public boolean isAfterSave() 
	{
		return m_bAfterSave;
	}

	public boolean isbAfterSaveIncrease() 
	{
		return m_bAfterSaveIncrease;
	}
 
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		// Base attributes come first in the archive, and reading them first keeps the reads below
		// aligned.
		super.serialize(ar);

		if (true != ar.isStored())
		{
			int nVersionAtom = ar.getVersion("__CAtom");
			int nVersionEBookAttrib = ar.getVersion("__CEBookAttrib");
			
			// The layout is fixed: three ints, then six strings ending with the title, then the
			// flag mask.
			m_nActionType = ar.toInt();
			m_nJobLevel = ar.toInt();
			m_nDocLevel = ar.toInt();
			m_strGroupLevel = ar.toStringX();
			
			m_strJopContent = ar.toStringX();
			m_strMessage = ar.toStringX();
			m_strFlagSet = ar.toStringX();
			m_strProgramExe = ar.toStringX();
			
			// Fills a title field inherited from a superclass.
			m_strTitle = ar.toStringX();
			
			// Each bit sets one option, and bits 0x2000 and 0x4000 are not read. For example,
			// 0x00000085 sets form input, form popup and after-save and leaves every other option
			// false.
			int	nFlag	=	ar.toUInt();
			m_bFormInput       = (nFlag & 0x00000001) != 0;
			m_bFormSearch      = (nFlag & 0x00000002) != 0;
			m_bFormPopup       = (nFlag & 0x00000004) != 0;
			m_bDataReUpdate    = (nFlag & 0x00000008) != 0;
			m_bSearch          = (nFlag & 0x00000010) != 0;
			m_bPrint           = (nFlag & 0x00000020) != 0;
			m_bAfterDelete     = (nFlag & 0x00000040) != 0;
			m_bAfterSave       = (nFlag & 0x00000080) != 0;
			m_bSendToParent    = (nFlag & 0x00000100) != 0;
			m_bButtonBorder    = (nFlag & 0x00000200) != 0;
			m_bPrintSelectLine = (nFlag & 0x00000400) != 0;
			m_bCheckForignKey  = (nFlag & 0x00000800) != 0;
			m_bIsUseMenu       = (nFlag & 0x00001000) != 0;
			m_bAfterSaveIncrease = (nFlag & 0x00008000) != 0;
			m_bExcelUTF8 = (nFlag & 0x00010000) != 0;
			
			// Atom versions above 100 add four strings: the message URL, the image URL and the two
			// Ocx strings.
			if (100 < nVersionAtom)
			{
				m_strMessageUrl = ar.toStringX();
				m_strKakaoImgUrl = ar.toStringX();
				m_strOcxInput = ar.toStringX();
				m_strOcxOutput = ar.toStringX();
			}
			
			int nVersionAttrib = ar.getVersion("__CAttrib");
			if (105 < nVersionAttrib)
			{
				m_strBookPageNumber = ar.toStringX();
				m_strMapPackageName = ar.toStringX();
				m_strDummy3 = ar.toStringX();
				m_strDummy4 = ar.toStringX();
				m_strDummy5 = ar.toStringX();
			}
			
			if (120 < nVersionAttrib)
			{
				m_nRolloverKey = ar.toInt();
			}
			
			// The chart block exists only for action type 8. The item list is created here and
			// reads its own contents, followed by the alignment flag, name and method.
			if (127 < nVersionAttrib && 8 == m_nActionType)
			{
				m_strChartTitle = ar.toStringX();
				m_plistChartItem = new CObArray();
				m_plistChartItem.serialize(ar);
				
				m_bAlignment = ar.toBoolean();
				m_strAlignmentName = ar.toStringX();
				m_nAlignmentMethod = ar.toInt();
			}
	
			if (105 < nVersionEBookAttrib)
			{
				// Course-study data is stored only for action type 39; for other types nothing is
				// read here.
				if (39 == getActionType())
				{
					m_CourseStudyInfo.serialize(ar);
				}
			}
	
			if (107 < nVersionEBookAttrib)
			{
				// These conditional-operation fields are declared in Attrib, and the token list
				// reads its own contents.
				m_sConditionOperate = ar.toStringX();
				m_poaConditionOperate.serialize(ar);
			}
	
			// URL-link data (type 40) and share-button data (type 41) are read with no version
			// check, after all the versioned blocks.
			if (40 == m_nActionType)
			{
				m_URLLinkInfo.serialize(ar);
			}
			
			
			if (41 == m_nActionType)
			{
				m_ShareButtonInfo.serialize(ar);
			}
	
		}
	}

	public int getJobLevel() {
		return m_nJobLevel;
	}

	public int getDocLevel() {
		return m_nDocLevel;
	}

	public String getGroupLevel() {
		return m_strGroupLevel;
	}

	public int getRolloverKey() {
		return m_nRolloverKey;
	}

	public boolean getIsUseMenu() {
		return m_bIsUseMenu;
	}

	public CObArray getChartItems() 
	{
		return m_plistChartItem;
	}

	public String getChartTitle() 
	{
		return m_strChartTitle;
	}
	
	public String getMessageUrl() 
	{
		return m_strMessageUrl;
	}

	public String getKakaoImageUrl() 
	{
		return m_strKakaoImgUrl;
	}

	public boolean isButtonBorder() 
	{
		return m_bButtonBorder;
	}
	
	
	public boolean assignCopy(Attrib pSrc) 
	{
		// Throws ClassCastException when pSrc is not an ActionAttrib. Copying is left to the
		// superclass, so the fields declared in this class keep their current values.
		ActionAttrib pSrcAttrib = (ActionAttrib)pSrc;
		
		// CLabel
		if (!super.assignCopy(pSrc)) return false;
	 
		return true;
	}

	/**
	 * Created at construction, so never null, and filled only when the action type is 40.
	 */
	public URLLinkInfo getM_URLLinkInfo() {
		return m_URLLinkInfo;
	}
	
	public ShareButtonInfo getM_ShareButtonInfo() {
		return m_ShareButtonInfo;
	}
	
	public boolean isExcelUTF8() {
		return m_bExcelUTF8;
	}
	public void setExcelUTF8(boolean m_bExcelUTF8) {
		this.m_bExcelUTF8 = m_bExcelUTF8;
	}
	
	public String getMapPackageName() {
		return m_strMapPackageName;
	}

}
