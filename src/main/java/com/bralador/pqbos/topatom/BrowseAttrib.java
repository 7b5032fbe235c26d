/*
 * Describes a whole browse view: column atoms, hidden record atoms, app-info atoms, sum and
 * condition lists, header appearance and list switches. serialize loads all of these from a
 * CArchiveX after the LandAttrib part. The field, table and DSN getters scan the column atoms.
 * getCondColor and getSumInfo flatten the condition and sum lists into ';'-separated strings.
 * Until serialize runs, the getters see the constructor defaults and empty arrays.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.BROWSECOND_INFO;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;

public class BrowseAttrib  extends LandAttrib {
	
	protected ArrayList m_backLabel = new ArrayList(); // 라벨명
	protected ArrayList m_bDisplayorHide = new ArrayList(); // Hide or Display Column
	protected ArrayList m_backBrowseVar = new ArrayList(); // BrowseVar명
	protected int 	m_nItemHeight = 0;  // Item 높이	
	/**
	 * Column atoms in order; the field, table, DSN, label and load-field lookups all scan this
	 * array.
	 */
	protected CObArray m_oaBrowseAtom = new CObArray(); // Atom array
	/**
	 * Loaded right after the column atoms and returned by getHiddenBrowseAtoms.
	 */
	protected CObArray m_oaRecordAtom = new CObArray();
	protected CObArray m_oaAppInfoAtom = new CObArray();
	/**
	 * Working copy of m_saOrgSumInfo, refilled element by element at the end of serialize.
	 */
	protected CStringArray m_saSumInfo = new CStringArray();  // 합계 정보
	/**
	 * Created in the constructor and filled by serialize; getCondColor casts each element to
	 * BROWSECOND_INFO.
	 */
	protected CStringArray m_saCondition;	
	protected int m_nDBIndex;

	protected Font m_fontHeader = null;  // 헤더 폰트
	protected Color m_objHeaderBackColor = null; // 헤더 배경색
	protected Color m_objHeaderFontColor = null; // 헤더 글자색

	protected String m_strDefaultCond = ""; // 기본 조건
	protected String m_strGroupBy = ""; // 그룹바이
	protected String m_strSort = ""; // 정렬
	protected boolean m_bMultiSelect = true; // 멀티선택
	protected boolean m_bCheckBoxes = false; // 체크박스
	protected boolean m_bFullRowSelect = true; // 로우 선택
	protected boolean m_bGridLines = false;  // 그리드
	protected boolean m_bAllLoad = false;// 전체로드
	protected boolean m_bDirectExec = false; // 바로실행
	protected boolean m_bExcelExport = false;
	protected boolean m_bSaveAttrib = false;
	protected boolean m_bHideProgress = false; 	// 프로그레스 숨김
	protected boolean m_bRowData = false;
	protected boolean m_bUnLockHeader = true;
	protected boolean m_bHeaderHidden = false; // 헤더 숨기기
	protected boolean m_bIndexScrollBar = false;  
	protected int m_nLineGap = 0;
	protected int m_nHeaderMagin = 0;
	protected String m_strSQLComment = "";
	
	// Header 변경 여부 판단 
	protected boolean m_bIsHeaderChange = true;
	protected String m_strOrgSort = "";
	protected String m_strOrgGroupBy = "";
	protected String m_strOrgDefaultCond = "";
	protected String m_strOrgSQLComment = "";
	protected CStringArray m_saOrgSumInfo = new CStringArray();
	
	/**
	 * Sets the inherited fore and back colors to null so they stay null until serialize supplies
	 * them. Each Org list and the condition list get a fresh empty instance.
	 */
	public BrowseAttrib () {
		m_colorFore = null;
		m_colorBack = null;
		m_bIsHeaderChange = true;
     	m_strOrgSort = "";
     	m_strOrgGroupBy = "";
     	m_strOrgDefaultCond = "";
     	m_strOrgSQLComment = "";
		m_saOrgSumInfo = new CStringArray();
		m_saCondition = new CStringArray();
	} 
	@Override
	public String getFieldName() {
		
		String strField = "";
		
		// Keeps the latest field name and stops at the first empty one. The result is "" if any
		// atom has an empty field or there are no atoms, otherwise the last atom's field. For
		// example, fields a, b give b, while a, "", c give "".
		for (int i = 0;  i < m_oaBrowseAtom.getCount(); i++) {
			
			BrowseAtom atom = (BrowseAtom) m_oaBrowseAtom.get(i);
			strField = atom.getField();
			if (0 == strField.length()){
				break;
			}
		}
		return strField;
	}
	
	public String[] getFieldList() {
		// Holds column labels, not field names, one per atom in atom order; with no atoms the
		// array is empty.
		String strFields[] =  new String [m_oaBrowseAtom.getCount()] ;
		for (int i = 0;  i < strFields.length; i++) {
			BrowseAtom atom =  (BrowseAtom) m_oaBrowseAtom.get(i);
			strFields[i] = atom.getColumLabel();
		}
		return strFields;
	}
	
	public ArrayList<BrowseAtom> getLoadFieldList( String mTargetFlid){
		 
		ArrayList<BrowseAtom> oaBrowseAtom = new ArrayList<BrowseAtom>();
		BrowseAtom atom = null;
		  // Because the checks are chained, each atom is added at most once: load flag first, then
		  // a label match, then a field match. A null target matches nothing, leaving only load
		  // fields.
		  for (int  i= 0; i < m_oaBrowseAtom.getCount(); i++) {
			  atom = (BrowseAtom) m_oaBrowseAtom.get(i);
			  if(atom.isLoadField()){
				  oaBrowseAtom.add(atom);
			  }else if(atom.getColumLabel().equals(mTargetFlid)){
				  oaBrowseAtom.add(atom); 
			  }else if (atom.getField().equals(mTargetFlid)) {
				  oaBrowseAtom.add(atom); 
			  }
		  }
			  
		return oaBrowseAtom;
	}
	
	@Override
	public String getTableName() {
		String strTableName = "";
		// Same scan as getFieldName: an empty table on any atom yields "", otherwise the result is
		// the last atom's table.
		for (int i = 0;  i < m_oaBrowseAtom.getCount(); i++) {
			BrowseAtom atom = (BrowseAtom) m_oaBrowseAtom.get(i);
			strTableName = atom.getTable();
			if (0 == strTableName.length())
					break;
		}
		return strTableName;
	}
	
	@Override
	public String getDSN() {
		
		String strDSN= "";
		// Same scan again, applied to the data source name.
		for (int i = 0; i < m_oaBrowseAtom.getCount(); i++) {
			BrowseAtom atom = (BrowseAtom) m_oaBrowseAtom.get(i);
			strDSN = atom.getDSN();
			if (0 == strDSN.length())
				break;
		}			
		return strDSN;
	}
	public boolean getIsCheckBoxes() {
		return m_bCheckBoxes;
	}

	public void setIsCheckBoxes(boolean bCheckbox) {
		this.m_bCheckBoxes = bCheckbox;
	}
	public CObArray getBrowseAtoms(){
		return m_oaBrowseAtom;
	}
	public int getColumnLength(){ 
		return m_oaBrowseAtom.getCount();
	}
	public CObArray getHiddenBrowseAtoms(){
		return m_oaRecordAtom;
	}
	public boolean getIsUnLockHeader(){
		return m_bUnLockHeader;
	}

	public boolean getIsHeaderHidden(){
		return m_bHeaderHidden;
	}
	public  boolean getIsDirectExec(){
		return m_bDirectExec;
	}
	public boolean getIsMultiSelect(){
		return m_bMultiSelect;
	}
	
	public boolean getIsFullRowSelect(){
		return m_bFullRowSelect;
	}
	public boolean getIsGridLine(){
		return m_bGridLines;
	}
	
	public boolean getIsAllLoad(){
		return m_bAllLoad;
	}

	public boolean isIndexScrollBar(){
		return m_bIndexScrollBar;
	}
	
	public CStringArray getCondition(){
		return m_saCondition;
	}
	public boolean getIsSaveAttrib(){
		return m_bSaveAttrib;
	}
	
	public int getItemHeight(){
		return m_nItemHeight;
	}
	
	public Color getHeaderBackColor() {
		return this.m_objHeaderBackColor;
	}
	public Color getHeaderFontColor() {
		return this.m_objHeaderFontColor;
	}
	public Font getHeaderFont() {
		return this.m_fontHeader;
	}
	public void setItemHeight(int nItemHeight){
		this.m_nItemHeight = nItemHeight;
	}
	
	@Override
	public void serialize(CArchiveX ar)  throws PQSerializeException {
		
		int nVer = ar.getVersion("__CAttrib");
		// The superclass part is read first. Then come the three atom arrays, the sum list and the
		// conditions, each through its own serialize, in fixed archive order.
		super.serialize(ar);
		m_oaBrowseAtom.serialize(ar);
		m_oaRecordAtom.serialize(ar);
		m_oaAppInfoAtom.serialize(ar);
		m_saOrgSumInfo.serialize(ar);
		m_saCondition.serialize(ar);
		m_nDBIndex = ar.toInt(); 
		// Colors are stored as integers and wrapped in new Color objects, so these fields are
		// non-null after loading.
		m_objHeaderBackColor = new Color(ar.toInt());
		m_objHeaderFontColor = new Color(ar.toInt());
		m_nLineGap = ar.toInt(); 
		m_nHeaderMagin = ar.toInt();
		m_colorFore = new Color(ar.toInt());
		m_colorBack = new Color(ar.toInt());
		// One integer holds the list switches, one bit each; for example, bit 0x00000004 turns on
		// check boxes.
		int nValue = ar.toInt();
		m_bMultiSelect = (nValue & 0x00000002) != 0;
		m_bCheckBoxes = (nValue & 0x00000004) != 0;
		m_bFullRowSelect = (nValue & 0x00000008) != 0;
		m_bGridLines = (nValue & 0x00000010) != 0;
		m_bAllLoad = (nValue & 0x00000020) != 0;
		m_bDirectExec = (nValue & 0x00000040) != 0;
		m_bExcelExport = (nValue & 0x00000080) != 0;
		m_bSaveAttrib = (nValue & 0x00000100) != 0;
		m_bHideProgress = (nValue & 0x00000200) != 0;
		m_bRowData = (nValue & 0x00000400) != 0;
		// This flag is inverted: the header counts as unlocked when bit 0x00000800 is clear.
		m_bUnLockHeader = (nValue & 0x00000800) == 0;
		m_bHeaderHidden = (nValue & 0x00010000) != 0;
		m_bIndexScrollBar = (nValue & 0x00001000) != 0;		
				
		// Item height is read from version 117 on and the header font from version 121 on; older
		// archives keep the defaults of 0 and null.
		if (nVer > 116) {
			m_nItemHeight =	ar.toInt(); 
		}
		if (120 < nVer) {
			m_fontHeader = ar.toFont(); 
		}
		
		// The working list is resized first so setAt has a slot for every index; it then receives
		// the loaded sum entries one by one.
		int nSize = m_saOrgSumInfo.getSize();
		m_saSumInfo.setSize(nSize);
		for (int i = 0; i  < nSize; i++) {
			m_saSumInfo.setAt(i, m_saOrgSumInfo.getAt(i));
		}
	}
	
	
	public String getCondColor() {
		
		String sCond = "";
		String sColor = "";
		int nSize = m_saCondition.size();
		String sGoal = "";
		
		// Each condition becomes "cond$color" with ';' between entries and none after the last.
		// Two entries give "c1$h1;c2$h2", and an empty list gives "".
		for (int i = 0; i  != nSize; i++) {
			BROWSECOND_INFO info = (BROWSECOND_INFO)m_saCondition.get(i);
			sCond = info.strCond;
			sColor =  info.objColor.toHexString();
 
			if (i ==  nSize -1)
				sGoal =	sGoal.concat(sCond.concat("$").concat(sColor));
			else	{
				sGoal = sGoal.concat(sCond.concat("$").concat(sColor)).concat(";" );
			}
		}
		return sGoal;
	}
	
	public String getDefaultCondition(){
		return this.m_strDefaultCond;
	}
	
	public String getSumInfo() {
		
		String sColInfo = "";
		int nSize = m_saOrgSumInfo.size();
		String sGoal = "";
		
		// Joins the loaded sum entries with ';' and no trailing separator; for example, a, b, c
		// give "a;b;c". It reads m_saOrgSumInfo, not the working copy.
		for (int i = 0; i  != nSize; i++) {
			sColInfo = (String) m_saOrgSumInfo.get(i);
			if (i ==  nSize -1)
				sGoal =	sGoal.concat(sColInfo);
			else	{
				sGoal = sGoal.concat(sColInfo).concat(";" );
			}
		}
		return sGoal;
	}
	@Override
	public int getDBIndex(){
		// Returns the index read by serialize, not a value taken from the column atoms.
		return this.m_nDBIndex;
	}	
}
