package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.PopupSelectEventListener;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.control.PopupDialog;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;

/**
 * 그리드와 바인딩된 Input과 Panel에서 팝업을 실행시키는 BindPopup Class
 */
public class BindPopup extends Virtual {
	/** 필드 명 배열 */
	private CStringArray m_alFieldNames = null;
	/** 필드가 보여지는 Type 배열 */
	private int[] m_arFieldShowType = null;
	/** 로컬 메모리 데이터 배열 */
	private ArrayList<String[]> m_arMemoryData = null;
	/** 그리드와 실제 필드의 일치하는 배열 */	
	private int[] m_arScrollBindIndex = null;		
	/** 그리드 인덱스 */
	private int m_nScrollRowPos = -1;
	/** 팝업 다이얼로그 */
	private PopupDialog m_popupDialog = null;
	/** 이전 검색어 키 */
	private String m_strPrevKey = null;
	/** 이전 검색어 필드 명 */	
	private String m_strPrevOrderBy = null;
	/** 팝업 Select Listener 리스너 */
	private PopupSelectEventListener m_objSelectListener = null;
	/** 메세지 Context */
	private Context m_objTempContext = null;
	/** 데이터 load 타입(커서/조회) */	
	private boolean m_bCursor = true;
	
	/**
	 * CArchiveX image file's data -> memory(&#59078;&#47532;&#51060;&#50640; &#46104;&#51080;&#45716; data &#47784;&#51020;)
	 * 
	 * @param ar CArchiveX 참조 변수
	 * @exception PQSerializeException 내부로직 실패 Exception
	 */		 
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		initInfo();				
	}
	
	/**
	 * PopAttrib를 설정하고 필드 정보를 초기화한다.
	 * 
	 * @param objAttrib PopAttrib 참조 변수 
	 */
	public void setAttrib(PopAttrib objAttrib) {
		m_pAttrib = objAttrib;		
		initInfo();		
	}
	
	/**
	 * 팝업다이얼로그를 반환 한다. 
	 */
	public PopupDialog getPopupDialog() {
		return m_popupDialog;
	}
	
	/**
	 * 팝업 필드 정보에서 필드 명과 필드 표시 유형을 초기화 한다.
	 */
	private void initInfo() {
		m_alFieldNames = new CStringArray();
		CStringArray saFieldInfoList = ((PopAttrib)m_pAttrib).getFieldInfoList();
		
		int nSize = saFieldInfoList.size();
		m_arFieldShowType = new int[nSize];
		for(int i=0; i<nSize; i++){
			String strFieldInfo = (String)saFieldInfoList.get(i);
			strFieldInfo = strFieldInfo.replace('$', '@');
			String[] arstrFieldInfo = strFieldInfo.split("@");
			
			m_alFieldNames.add(arstrFieldInfo[1]);
			m_arFieldShowType[i] = TypeX.toInt(arstrFieldInfo[5]);
		}				
	}
	
	/**
	 * 유형(local) 팝업에 대한 데이터를 초기화 한다.
	 */
	private void initMemoryPopup() {
		CStringArray saMemoryList = ((PopAttrib)m_pAttrib).getMemoryList();
		
		int nSize = saMemoryList.getCount();		
		m_arMemoryData = new ArrayList<String[]>();	
		for(int i = 0; i < nSize; i++) {
			String[] arList = ((String) saMemoryList.get(i)).split("#");
			arList[0] = arList[0].replace(',', '$');

			String arField[] = arList[0].split("[$]");
			m_arMemoryData.add(arField);			
		}	

		// 수직 탭 앞의 필드 번호 목록으로 필드 표시 유형을 설정한다.
		ArrayList<Integer> alHidingField = new ArrayList<Integer>();		
		if(((PopAttrib)getAttrib()).getMemory().contains("\u000B")){
			String[] arMemory = ((PopAttrib)getAttrib()).getMemory().split("\u000B");
			String[] arHidingField = arMemory[0].split(",");
			for(int i=0; i<arHidingField.length; i++)
				alHidingField.add(TypeX.toInt(arHidingField[i])-1);
			
			if(alHidingField.size() > 0) {
				int nMax = -1;
				for(int nField : alHidingField)
					if(nField > nMax)
						nMax = nField;

				if(nMax > 0) {
					m_arFieldShowType = new int[nMax+1];
					for(int nField : alHidingField) 
						m_arFieldShowType[nField] = 1;	
				}				
			}
		}	
	}
		
	/**
	 * 그리드-실제 필드 인덱스를 초기화 한다.
	 * 
	 * @param alScrollBinded 그리드 필드 배열 
	 */
	public void initPopupBindIndex(ArrayList<Atom> alScrollBinded) {
		int nSize = m_polBindedatom.size();
		m_arScrollBindIndex = new int[nSize];

		for(int i=0; i<nSize; i++){
			int idx = alScrollBinded.indexOf(m_polBindedatom.get(i));
			m_arScrollBindIndex[i] = idx;
		}
	}
	
	/**
	 * 그리드-실제 필드 인덱스 배열을 반환한다.
	 * 
	 * @param alScrollBinded 그리드 필드 배열
	 */
	public int[] getScrollBindIndex(ArrayList<Atom> alScrollBinded) {		
		if(m_arScrollBindIndex == null) {				
			initPopupBindIndex(alScrollBinded);
		}

		return m_arScrollBindIndex;
	}
	
	/**
	 * 키 필드의 그리드 인덱스를 반환한다.
	 * 
	 * @param strKeyVar 키 필드 
	 */
	public int getScrollKeyIndex(String strKeyVar) {
		int nSize = m_polBindedatom.size();
		for(int i=0; i<nSize; i++){
			if(((Atom)m_polBindedatom.get(i)).getVarName().equals(strKeyVar))
				return m_arScrollBindIndex[i];
		}
		
		return -1;
	}
	
	/**
	 * 팝업을 실행 한다.
	 * 
	 * @param objFrom 팝업 대상 Atom
	 * @param nScrollRowPos Scroll 행 포지션
	 * @param bThread 팝업 선택 후 data 변경 Thread 실행 여부
	 * @param objSelectListener 팝업선택 EventListener
	 */
	public boolean onPopup(Context objContext, Atom objFrom, int nScrollRowPos, boolean bThread, PopupSelectEventListener objSelectListener) {
		m_objSelectListener = objSelectListener;
		m_objTempContext = objContext;
		
		Object [][] arData = getPopupData(objFrom, nScrollRowPos, bThread);
		String rowCount = arData != null && arData.length > 0 ? String.valueOf(arData.length) : "0";	
		
		if(arData != null) {
			if(1 == arData.length){
				setSelectResult(arData[0], true);
	    	}else if(1 < arData.length){
				if(true == m_objDoc.isUseSmartInput()){
					setSelectResult(arData[0], true);
				}else{
					PopupDialog popupDialog = new PopupDialog(m_objDoc.getContext(), this, objSelectListener, m_arFieldShowType);
					popupDialog.setPopupData(arData);
				    popupDialog.showPopupDialog(objContext, ((PopAttrib)m_pAttrib).getPopTitle());
				    m_popupDialog = popupDialog;
				    
				    return true;
				}
			}else {
				onMessge();
			}
		}else {
			if(!bThread)
				onMessge();	
		}
		
		return false;
	}
	
	/**
	 * 조회 후 결과가 없을 경우 메세지를 출력하는 메소드 
	 */
	public void onMessge() {
		AlertDialogEx.Builder alertDialog = new AlertDialogEx.Builder(m_objTempContext);
		alertDialog.setMessage(m_objTempContext.getString(R.string.msg_chartmaker_2));
		alertDialog.setTitle(((PopAttrib)m_pAttrib).getPopTitle());		
		alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * thread 팝업 결과를 알맞는 곳에 셋팅한다.
	 * 
	 * @param arResult - thread 조회 결과
	 */
	public void setThreadResult(Object [][] arResult) {
		if(arResult != null) {
			if(1 == arResult.length) {
				setSelectResult(arResult[0], true);
	    	}
			else if(1 < arResult.length) {
				if(true == m_objDoc.isUseSmartInput()) {
					setSelectResult(arResult[0], true);
				}
				else {
					PopupDialog popupDialog = new PopupDialog(m_objDoc.getContext(), this, m_objSelectListener, m_arFieldShowType);
					popupDialog.setPopupData(arResult);
				    popupDialog.showPopupDialog(m_objTempContext, ((PopAttrib)m_pAttrib).getPopTitle());
				    m_popupDialog = popupDialog;
				}
			}
			else if(arResult.length==0){
				onMessge();
			}
		}	
	}
		
	/**
	 * onScroll cursor 결과를 set 한다.
	 * 
	 * @param arResult 커서 조회 결과
	 */
	public void setCursorResult(Object [][] arResult) {
		if(m_popupDialog != null) {
			m_popupDialog.setCursorResult(arResult);
		}
	}
	
	/**
	 * 데이터 로드 타입을 결정한다. (커서/조회)
	 * 
	 * @param bCursor true - 커서, false - 조회
	 */
	public void setCursor(boolean bCursor) {
		m_bCursor = bCursor;
	}
	
	/**
	 * 데이터 로드 타입을 반환한다. (커서/조회)
	 * 
	 * @return 데이터 로드 타입
	 */
	public boolean getCursor() {
		return m_bCursor;		// true  - 커서    // false - 조회	
	}

	/**
	 * 팝업 대상에 대한 팝업 데이터를 가져온다. 
	 * 
	 * @param objFrom Atom 참조 변수
	 * @param nScrollRowPos Scroll 행 포지션	 
	 * @param strKey 팝업 키
	 * @param bResearchAll 다시 불러오기 메뉴(true) 
	 * @param bThread thread 옵션 여부
	 */
	public Object [][] getPopupData(Atom objFrom, int nScrollRowPos, String strKey, boolean bResearchAll, boolean bThread) {
		m_nScrollRowPos = nScrollRowPos;
					
		if(((PopAttrib)m_pAttrib).getKind() == 0){	//SQL 유형 여부				
			String strOrderby = objFrom.getFieldName();
			
			int nIndex = m_polBindedatom.indexOf(objFrom);
			if(0 <= nIndex && nIndex < m_alFieldNames.size())
				strOrderby = (String)m_alFieldNames.get(nIndex);

			m_strPrevKey = strKey;
			m_strPrevOrderBy = strOrderby;			
			JBinDataTable objTable = m_objDoc.executePopupAction(this, strKey, strOrderby, bResearchAll, false, bThread);
			
			return (objTable==null)?null: objTable.rowData;
		}else{				
			return executeMemoryPopup(strKey, objFrom.getVarName(), bResearchAll);
		}
	}	
	
	/**
	 * 팝업 대상에 대한 팝업 데이터를 가져온다. 
	 * 
	 * @param objFrom Atom 참조 변수
	 * @param nScrollRowPos Scroll 행 포지션 	
	 * @param bThread thread 옵션 여부
	 */
	public Object [][] getPopupData(Atom objFrom, int nScrollRowPos, boolean bThread) {
		m_nScrollRowPos = nScrollRowPos;
		
		String strKey = objFrom.getValue();
		if(-1 < m_nScrollRowPos)
			strKey = objFrom.getScrollAtom().getValue(m_nScrollRowPos, objFrom.getVarName());
				
		boolean bResearchAll = ((PopAttrib)m_pAttrib).isResearchAll();
		if(bResearchAll)
			strKey = "";
		
		if(StringLib.isEmpty(strKey) || (!StringLib.isEmpty(strKey) && bResearchAll))
			bResearchAll = true;	
		
		return getPopupData(objFrom, nScrollRowPos, strKey, bResearchAll, bThread);		
	}

	/**
	 * 팝업 대상에 대한 결과 결과 Set한다.
	 * 
	 * @param arResult 팝업 결과
	 * @param bThread thread 옵션 여부
	 */
	@SuppressWarnings("deprecation")
	public void setSelectResult(Object[] arResult, boolean bThread) {
		final String strCancel = arResult==null || arResult.length==0?"0":"1";	
		final String rowCount = arResult != null && arResult.length > 0 ? String.valueOf(arResult.length) : "0";	
		final StringBuilder data = new StringBuilder();
		
		if(arResult != null && arResult.length > 0) {
			for(int i=0; i < arResult.length; i++) {
				if(i == 0)
					data.append(arResult[i]);
				else {
					data.append("$");
					data.append(arResult[i]);
				}
			}
		}
		
		if(data.length() == 0)
			data.append(String.valueOf(rowCount));
		
		final String[] param = new String[2];
		param[0] = strCancel;
		param[1] = data.toString();		
		final String[] param2 = {data.toString()};
		
		if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_POPUP_END, param2, true)){
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_POPUP_END, param2);
		}		
		
		PlayAnimation(2300);
		
		Atom objSelectAtom = null;
		if(-1 < m_nScrollRowPos){	//Scroll Atom Call
			if(m_arScrollBindIndex == null)
				initPopupBindIndex(getScrollAtom().getBindedAtoms());
						
			if(getScrollAtom()!=null && getScrollAtom() instanceof ExtensionScrollAtom) {
				((ExtensionScrollAtom)getScrollAtom()).setPopupSelectResult(arResult, m_nScrollRowPos, m_alFieldNames);
				((ExtensionScrollAtom)getScrollAtom()).getControl().recyclerNotifyItem(m_nScrollRowPos);
			}
			else {
				if(getScrollAtom()!=null)
					getScrollAtom().setPopupSelectResult(arResult, m_nScrollRowPos, m_arScrollBindIndex);
			}
		}else{	//Power Control Call
			MultiList polBindedAtoms = getBindedAtomList();
			int nSize = polBindedAtoms.size() ;
			for(int i = 0; i < nSize && i < arResult.length; i++) {
				Atom objAtom = (Atom)polBindedAtoms.get(i);	
				objAtom.setValue((String)arResult[i]);
				if(objAtom.getClass() == Input.class) { 
					if(objAtom.isLoadField()) {
						if(objSelectAtom == null) 
							objSelectAtom = objAtom;	
					}

					((Input)objAtom).setContentString((String)arResult[i]);
				}
			}
		}
		
		if(objSelectAtom != null) 
			((Input)objSelectAtom).afterPopupSelect();
		
		if(bThread) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_POPUP, param, true)){
						m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_POPUP, param);
					}
				}
			}, 100);							
		}
		else if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_POPUP, param, true)){
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_POPUP, param);
		}						
	}
	
	/**
	 * 화면 상에 있는 이전 검색어 키 기반으로 팝업 데이터를 가져온다.
	 *  
	 * @return 팝업 결과
	 */
	public Object [][] getPopupCursorData() {
		if(m_strPrevKey != null) {
			JBinDataTable objTable = m_objDoc.executePopupAction(this, m_strPrevKey, m_strPrevOrderBy, true, true, true);	//무조건 검색하도록 = true설정
			return (objTable==null)?null: objTable.rowData;
		}else return null;
	}
	
	/**
	 * 팝업 유형을 반환한다.<br>
	 * 
	 * 0 - SQL 유형			<br>
	 * 1 - Local 유형		<br>
	 * 
	 * @return 팝업 종류
	 */
	public int getPopKind() {
		return ((PopAttrib)m_pAttrib).getKind();
	}
	
	/**
	 * 로컬 메모리 유형에 대한 팝업 데이터를 가져온다.
	 * 
	 * @param strKey 검색 Key 
	 * @param strFromVar Atom 참조 변수
	 * @param bResearchAll 다시 불러오기 메뉴(true)
	 */
	public Object [][] executeMemoryPopup(String strKey, String strFromVar, boolean bResearchAll) {
		if(m_arMemoryData == null)
			initMemoryPopup();

		MultiList polBindedAtoms = getBindedAtomList();
		int nFindIndex = 0;
		for(int i=0; i<polBindedAtoms.size(); i++){
			if(((Atom)polBindedAtoms.get(i)).getVarName().equals(strFromVar))
				nFindIndex = i;
		}
				
		if((StringLib.isEmpty(strKey)) || bResearchAll) {
			// 숨김 필드 정보 유무에 따라 데이터 구성 방식 선택
			if(((PopAttrib)getAttrib()).getMemory().contains("\u000B")){
				return getNewMethod();
			}else{
				return getOldMethod();
			}
		}else {
			ArrayList<String[]> alTemp = new ArrayList<String[]>();								
			for(int i=0; i<m_arMemoryData.size(); i++){
				String[] arParam = m_arMemoryData.get(i);
				String strValue = nFindIndex < arParam.length ? TypeX.toString(arParam[nFindIndex]) : "";
						
				if(strValue.startsWith(strKey))
					alTemp.add(arParam);
			}
			
			String[][] arData = new String[alTemp.size()][];
			for(int i=0; i<alTemp.size(); i++){
				arData[i] = alTemp.get(i);
			}

			return arData;			
		}
	}
	
	// 이전방식의 POPUP
	private Object[][] getOldMethod() {
		Object[][] arData = new Object[m_arMemoryData.size()][];
		for(int i=0; i<m_arMemoryData.size(); i++){
			Object[] arParam = m_arMemoryData.get(i);
			
			arData[i] = arParam;
		}
		return arData;
	}

	// 새로운 방식의 POPUP
	private Object[][] getNewMethod() {
		try {
			ArrayList<Integer> alHidingField = new ArrayList<Integer>();		
			if(((PopAttrib)getAttrib()).getMemory().contains("\u000B")){
				String[] arMemory = ((PopAttrib)getAttrib()).getMemory().split("\u000B");
				String[] arHidingField = arMemory[0].split(",");
				for(int i=0; i<arHidingField.length; i++)
					alHidingField.add(TypeX.toInt(arHidingField[i])-1);
			}
							
			Object[][] arData = new Object[m_arMemoryData.size()][];	
			for(int row=0; row<m_arMemoryData.size(); row++) {
				ArrayList<Object> alList = new ArrayList<Object>();
				for(int col=0, idx=0; col < m_arMemoryData.get(row).length; col++, idx++)
					alList.add(idx, m_arMemoryData.get(row)[col]);

				arData[row] = alList.toArray();
			}						
			return arData;
		} 
		catch (Exception e) {
			Log.d(":: BIND_POPUP_ERROR ::", e.getMessage());
			return new Object[0][];
		}
	}

	/**
	 * 로컬 메모리 유형에 대한 팝업 데이터를 가져와 결과를 Set 한다.
	 *
	 * @param objFrom Atom 참조 변수
	 */
	public void executeTouchMemoryPopup(Atom objFrom){
		int nKind = getPopKind();
		if(1 == nKind){		//Local여부				
			Object [][] arData = getPopupData(objFrom, -1, false);
			if(arData != null && 1 == arData.length)
				setSelectResult(arData[0], true);
		}				
	}
	
	/**
	 * 필드 명 배열을 반환한다.
	 * 
	 * @return 필드명 배열
	 */
	public CStringArray getFieldNames() {
		return m_alFieldNames;
	}
	
	// 지정한 행의 메모리 데이터에 항목을 추가하는 메소드
	public void addMemoryHelpItem(int nRow, String strMemory) {
		if(nRow < 0)
			return;
		
		if(m_arMemoryData == null)
			m_arMemoryData = new ArrayList<String[]>();
		
		int nSize = m_arMemoryData.size();
		if(nRow < nSize){
			String arMemory[] = m_arMemoryData.get(nRow);
			String arNewMemory[] = new String[arMemory.length+1];
			
			int n;
			for(n = 0; n < arMemory.length; n++)
				arNewMemory[n] = arMemory[n];
			arNewMemory[n] = strMemory;
			m_arMemoryData.set(nRow, arNewMemory);
		}else{
			String arNewMemory[] = {strMemory};
			m_arMemoryData.add(arNewMemory);
		}
	}
	
	/**
	 * 해당 팝업에 대한 환경설정 정보를 수행한다.
	 * 
	 * @param wNameID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID){
		case 2:
		case 355:		return get_PopupProperty(355, pvaArgs, pRetVal);
		case 3:
		case 356:		return get_PopupProperty(356, pvaArgs, pRetVal);
		case 30:
		case 302:		return get_RefProperty(302, pvaArgs, pRetVal);
		case 31:
		case 303:		return get_RefProperty(303, pvaArgs, pRetVal);
		case 32:
		case 304:		return get_RefProperty(304, pvaArgs, pRetVal);
		default:;
		}
		
		return 3;
	}
	
	/**
	 * 해당 팝업에 대한 환경설정을 수행한다.
	 * 
	 * @param wNameID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {		
		switch(wNameID){
		case 2:
		case 355:		return set_PopupProperty(355, pvaArgs, pRetVal);
		case 3:
		case 356:		return set_PopupProperty(356, pvaArgs, pRetVal);
		case 20:
		case 279:		return set_PopupProperty(279, pvaArgs, pRetVal);
		case 31:
		case 303:		return set_RefProperty(303, pvaArgs, pRetVal);
		case 32:
		case 304:		return set_RefProperty(304, pvaArgs, pRetVal);
		default:;
		}
		
		return 3;
	}

	/**
	 * 팝업에 대한 환경설정 정보를 수행한다.
	 * 
	 * @param wNameID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */	
	public int get_PopupProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID){
		case 355:
			pRetVal.setValue(getDBMaster().getAtSQLManager(4, ((PopAttrib)m_pAttrib).getSQLIndex()).getWhere());
			break;
		case 356:
			pRetVal.setValue(getDBMaster().getAtSQLManager(4, ((PopAttrib)m_pAttrib).getSQLIndex()).getRawGroupBy());
			break;
		case 394:
			return 13;
		default:
			return 3;
		}
		
		return 0;
	}
	
	/**
	 * 팝업에 대한 환경설정값을 수행한다.
	 * 
	 * @param wNameID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */	
	public int set_PopupProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch(wNameID){
		case 279:	// 팝업 제목
			((PopAttrib)m_pAttrib).setPopTitle(pValue.toStringX());
			break;
		case 355:	// Where
			getDBMaster().getAtSQLManager(4, ((PopAttrib)m_pAttrib).getSQLIndex()).setWhere(SqlQueryLib.modifyDefaultCond(pValue.toStringX()));
			break;
		case 356:	// Group by
			getDBMaster().getAtSQLManager(4, ((PopAttrib)m_pAttrib).getSQLIndex()).setRawGroupBy(pValue.toStringX());
			break;
		case 394:
			return 13;
		default:
			return 3;
		}
		
		return 0;
	}	
	
	/**
	 * 팝업 필드에 대한 Raw Option Key를 체크한다.
	 * 
	 * @param wNameID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */
	public int raw_FieldAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID){
		case 420:
			pRetVal.setValue(checkForeignKey());
			break;
		default:;
		}
		
		return 0;
	}	
	
	/**
	 * RowPos를 기준으로 currPop를 가져와서 Atom의 값들을 popData의 값들과 비교연산을 통해 현재 바인딩되어있는 필드의 값이 바인딩 아톰의 입력된 값과 서로 일치하는지 여부를 확인한다.
	 * 
	 * @return 일치 여부
	 */
	public boolean checkForeignKey() {
		Object[][] arPopData = getPopupData((Atom)m_polBindedatom.get(0), m_nScrollRowPos, false);	
		CObArray arrCheckAtom = new CObArray();
		
		boolean bCheck = (((PopAttrib)getAttrib()).getKind() == 0);	// 쿼리타입 여부체크
		if(bCheck || (arPopData != null && arPopData.length >= 1)) {
			bCheck = true;
		
			for(int i=0; i<m_polBindedatom.size(); i++) {
				Atom objAtom = (Atom)m_polBindedatom.get(i);
				String value = objAtom.getValue();

				if(((PopAttrib)getAttrib()).isCheckForeignKey(i)) {
					if(objAtom.getScrollAtom() != null) {
						m_nScrollRowPos = objAtom.getScrollAtom().getSelectedRow();
						value = objAtom.getScrollAtom().getValue(m_nScrollRowPos, objAtom.getVarName());
					}

					if(i < m_polBindedatom.size() && objAtom != null && objAtom.getValue().length() != 0) {
						arrCheckAtom.setAtGrow(i, objAtom);			
						boolean bEqual = false;
	
						for(int j = 0; arPopData != null && j < arPopData.length; j++)
							if(value.equals(arPopData[j][i]))
								bEqual = true;
	
						if(bEqual == false) 
							bCheck = false;
					}
				}
			}
			
			if(arrCheckAtom.getCount() == 0) 
				return true;
		}else
			bCheck = false; 

		PopAttrib popAttrib = (PopAttrib)m_pAttrib;
		if(!bCheck && popAttrib.getIsCheckForeignKey()) {
			String strMsg = popAttrib.getPopTitle()+getContext().getString(R.string.msg_scrollable_1);					
			
			MessageDialog.showMessageDialog(getContext().getString(R.string.app_name), strMsg.trim(), 1012, 1019);	
		}
		
		return bCheck;
	}

	/**
	 * 팝업에 대한 로컬 메모리 유형에 대한 Raw Option Key를 체크한다.
	 * 
	 * @param wNameID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */
	public int raw_MemoryAction(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		PopAttrib objPopAttrib = (PopAttrib)m_pAttrib;		
		if(objPopAttrib == null) 
			return 7;

		String strAppend = "";
		switch(wNameID){
		case 404:
			if(pvaArgs == null || 2 > pvaArgs.length)
				return 9;
			
			int nIndex = getRealIndex(pvaArgs[1].toInt());
			CStringArray saMemoryList = new CStringArray();	
			saMemoryList.setSize(6);
			if(3 == pvaArgs[2].getType()){
				int nMaxArgu = pvaArgs[0].toInt();
				saMemoryList.setAtGrow(0, pvaArgs[2].toStringX());	
				boolean bCallVoice = (2 < nMaxArgu) ? pvaArgs[3].toBoolean() : false;
				saMemoryList.setAtGrow(1, (bCallVoice) ? "Entry.dll" : "");
				boolean bModal = (3 < nMaxArgu) ? pvaArgs[4].toBoolean() : false;
				saMemoryList.setAtGrow(2, (bModal) ? "DoModal" : "StartFrm");
				saMemoryList.setAtGrow(3, (4 < nMaxArgu) ? pvaArgs[5].toStringX() : "");
				saMemoryList.setAtGrow(4, (5 < nMaxArgu) ? pvaArgs[6].toStringX() : "");
				boolean bEnabled = (6 < nMaxArgu) ? pvaArgs[7].toBoolean() : false;
				saMemoryList.setAtGrow(5, (bEnabled) ? "N" : "Y");				
			}else if(6 == pvaArgs[2].getType()){
				if(pvaArgs[2].toArray() == null || pvaArgs[2].toArray().size() == 0)
					return 7;
				
				CVarArrayX vaArray = pvaArgs[2].toArray();
				int nMaxArgu = vaArray.getSize();
				saMemoryList.setAtGrow(0, ((CVariantX)vaArray.getAt(0)).toStringX());	
				boolean bCallVoice = (1 < nMaxArgu) ? ((CVariantX)vaArray.getAt(1)).toBoolean() : false;
				saMemoryList.setAtGrow(1, (bCallVoice) ? "Entry.dll" : "");
				boolean bModal = (2 < nMaxArgu) ? ((CVariantX)vaArray.getAt(2)).toBoolean() : false;
				saMemoryList.setAtGrow(2, (bModal) ? "DoModal" : "StartFrm");
				saMemoryList.setAtGrow(3, (3 < nMaxArgu) ? ((CVariantX)vaArray.getAt(3)).toStringX() : "");
				saMemoryList.setAtGrow(4, (4 < nMaxArgu) ? ((CVariantX)vaArray.getAt(4)).toStringX() : "");
				boolean bEnabled = (5 < nMaxArgu) ? ((CVariantX)vaArray.getAt(5)).toBoolean() : false;
				saMemoryList.setAtGrow(5, (bEnabled) ? "N" : "Y");
			}
			
			String strMemory = bindMemory(saMemoryList);
			
			CStringArray saMemory = objPopAttrib.getMemoryList();
			if(-1 == nIndex)
				nIndex = saMemory.add(strMemory);
			else if(saMemory.getSize() <= nIndex)
				saMemory.setAtGrow(nIndex, strMemory);
			else
				saMemory.insertAt(nIndex, strMemory);
			
			for(int i=0; i<saMemory.getCount(); i++){
				strAppend += saMemory.getAt(i);
				if(i<saMemory.getCount()-1)
					strAppend += "\r\n";
			}
			objPopAttrib.setMemory(strAppend);
			initMemoryPopup();
			pRetVal.setValue(nIndex);
			break;
		case 405:
			if(pvaArgs == null || 1 > pvaArgs.length)
				return 9;
			
			nIndex = getRealIndex(pvaArgs[1].toInt());
			saMemory = objPopAttrib.getMemoryList();
			if(nIndex >= 0 && nIndex < saMemory.getSize())
				saMemory.removeAt(nIndex);

			// 다시 m_Memory 멤버 리베이스 및 셋팅
			for(int i=0; i<saMemory.getCount(); i++){
				strAppend += saMemory.getAt(i);
				if(i<saMemory.getCount()-1)
					strAppend += "\r\n";
			}
				
			objPopAttrib.setMemory(strAppend);
			initMemoryPopup();
			pRetVal.setValue(1);
			break;
		case 218:				
			objPopAttrib.setMemory("");
			objPopAttrib.getMemoryList().clear();
			initMemoryPopup();
			break;
		default:
			return 3;
		}		
		
		return 0;
	}

	/**
	 * 팝업에 대한 환경설정 정보를 수행한다.
	 * 
	 * @param wPropID 프로젝트 속성ID
	 * @param pvaArgs Options 파라메터 배열
	 * @param pRetVal 반환 파라메터 배열
	 */
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wPropID){
		case 35		: return raw_MemoryAction(404, pvaArgs, pRetVal);
		case 36		: return raw_MemoryAction(405, pvaArgs, pRetVal);
		case 404	: return raw_MemoryAction(404, pvaArgs, pRetVal);
		case 405	: return raw_MemoryAction(405, pvaArgs, pRetVal);
		case 39		:
		case 218	: return raw_MemoryAction(218, pvaArgs, pRetVal);
		case 37		:
		case 420	: return raw_FieldAction(420, pvaArgs, pRetVal);
		default:
		}
		
		return getProperty(wPropID, pvaArgs, pRetVal);
	}
	
	/**
	 * Local 유형(Bind Memory) Popup 값을 매칭해서 하나의 문자열로 변환
	 * 
	 * @param saMemory 메모리 항목 배열
	 */
	protected String bindMemory(CStringArray saMemory){
		if(saMemory == null || saMemory.getSize() == 0)
			return "";
		
		String strValue;
		int nLen = saMemory.getSize();
		strValue = (String)saMemory.getAt(0);
		if(nLen == 1)
			return strValue;
		
		strValue += "#";
		strValue += (nLen > 1 ? saMemory.getAt(1) : "");
		strValue += "&";	
		strValue += (nLen > 2 ? saMemory.getAt(2) : "");
		strValue += "#";
		strValue += (nLen > 3 ? saMemory.getAt(3) : "");
		strValue += "#";
		strValue += (nLen > 4 ? saMemory.getAt(4) : "");
		strValue += "!";
		strValue += (nLen > 5 ? saMemory.getAt(5) : "");
		return strValue;
	}
}
