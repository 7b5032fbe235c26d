/*
 * Runs the lookup for one document: init groups each view's load-field key atoms into sorted
 * default key groups and builds MAX-number queries for auto-load sequence fields, which the other
 * methods then read. For each group, load asks prepareDBIO whether to keep input state (0), skip
 * (-1) or read (1). A read runs loadRecord, which uses touchLoadRecord and loadScrollData, and
 * then loadEnding. The getLastNumber overloads write m_nRemainSearchData and
 * ism_bRemainSearchData, which prepareDBIO and getAutoInc read. In service mode load runs the
 * enterprise service first, and later reads take results from its QueryHelper instead of
 * DataService.
 */
package com.bralador.pqbos.function;

import android.util.Log;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.enterprise.EnterpriseEnvironment;
import com.bralador.pqbos.enterprise.EnterpriseService;
import com.bralador.pqbos.enterprise.helper.QueryHelper;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.function.atom.ComboAction;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.param.ExtensionScrollActionParam;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.MaxQuery;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DateAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.control.ButtonofAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.DataRow;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.MatrixScrollAtom;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.ModuleKeyManager;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * changeTitle and loadEnding use m_alDefaultKeyGroup without a null check, so it must hold a list
 * before they are called, which init provides.
 */
public class InquiryAction extends DefaultAction {
	/**
	 * Set true by either getLastNumber overload when it meets an empty auto-load, auto-increase
	 * key atom. prepareDBIO resets it for each key group, but getAutoInc reads it without
	 * resetting it, so it can still hold a value left from the last prepareDBIO.
	 */
	private boolean						ism_bRemainSearchData; // 순번컬럼 자동증가로 보존살기 처리된 경우
	/**
	 * Three-state result of the last-number pass. prepareDBIO starts it at 1. Each auto-load key
	 * atom that reaches the load step sets it to -1, then to 0 if that atom was empty and
	 * auto-increasing. The last such atom wins, so an empty auto-increase atom followed by another
	 * auto-load atom that reaches the load step ends at -1, unless that atom is also empty and
	 * auto-increasing.
	 */
	private int							m_nRemainSearchData;//보존살기 처리를 위한 조회할 데이터 존재 여부
	private int							m_nGroupSize;
	/**
	 * MAX-number queries from initMaxQuery, one per auto-load input field whose DB info fields are
	 * both set; findMaxQuery matches them by variable name and returns the first hit.
	 */
	private ArrayList<MaxQuery>			m_alMaxQuery;
	/**
	 * Assigned only in load when the enterprise service is on. loadLastNumb, touchLoadRecord and
	 * loadScrollData read it only under that same switch, so an earlier load must have set it.
	 */
	protected QueryHelper               m_queryHelper;
	/** 외부에 데이터 지정할 변수 정보 (datatag.datavalue,datatag.datavalue,...) */
	private String						m_strRefVarInfo = "";

	public InquiryAction(LightJDoc objLigHtDoc, SQLModel objSQLMode) {
		super(objLigHtDoc, objSQLMode);
	}
	
	/**
	 * Key groups are built before the MAX queries, but neither depends on the other. The module
	 * key comes from ModuleKeyManager when it reports a change. Otherwise the document's own key
	 * is used and is also written back to the manager.
	 */
	public void init() {
		m_alDefaultKeyGroup = getDefaultKeyInfoManager();
		m_alMaxQuery = initMaxQuery();
		if(ModuleKeyManager.isChangeModuleKey()){
			m_objSQLModel.setModulekeys(ModuleKeyManager.getModuleKey());
		}else{
			m_objSQLModel.setModulekeys(m_objDoc.getModuleKeyInfo());
			ModuleKeyManager.setModuleKey(m_objDoc.getModuleKeyInfo());
		}
	}
	
	/**
	 * Fills combo atoms through a ComboAction search, only when the document lists combo
	 * variables; with none, nothing is queried.
	 */
	public void initAction() {
		if (0 < m_objDoc.getComboVarList().size()) {
			ComboAction objComboAction = new ComboAction(m_objDoc, m_objDoc.getComboVarList());
			objComboAction.executeSearch();
		}
	}
	
	public ArrayList<DefaultKeyGroup> getDefaultKeyGroups() {
		return m_alDefaultKeyGroup;
	}
	/**
	 * Builds the default key groups of all views, sorted by order.
	 * @return the default key groups
	 */
	private ArrayList<DefaultKeyGroup> getDefaultKeyInfoManager() {
		// Atoms whose exact class is Scrollable, MatrixScrollAtom or ExtensionScrollAtom act as
		// scroll containers. The test uses getClass equality, so subclasses fall into the other
		// branch. Other atoms with a negative DB index are dropped, and scroll bind type 1 sends
		// an atom to the scroll list. For each view, non-scroll groups are appended before scroll
		// groups. Collections.sort is stable, so groups with equal order keep that sequence.
		ArrayList<DefaultKeyGroup> alAtomList;
		
		alAtomList        = new ArrayList<DefaultKeyGroup>();
		
		CObArray pViewList = m_objDoc.getViewList();
		for(int nViewIndex=0; nViewIndex<pViewList.getCount(); nViewIndex++) {
			LightDMTView pView;
			pView = (LightDMTView)pViewList.get(nViewIndex);

			ArrayList<Atom> alLoadFieldAtom   = pView.getLoadFieldAtomList();
			ArrayList<Atom> alNoScrollAtom    = new ArrayList<Atom>();
			ArrayList<Atom> alScrollAtom      = new ArrayList<Atom>();
			
			for (Atom objAtom : alLoadFieldAtom) {
				if ((Scrollable.class != objAtom.getClass()) &&  MatrixScrollAtom.class != objAtom.getClass() && ExtensionScrollAtom.class != objAtom.getClass()) {
					if (0 > objAtom.getDBIndex()) {
						continue;
					}
					if(1 != objAtom.getScrollBindType()) {
						alNoScrollAtom.add(objAtom);
					} else {
						alScrollAtom.add(objAtom);
					}
				} else {
					CObArray pScrollAtomList;
		
					pScrollAtomList = ((Scrollable)objAtom).getRelationFieldAtomList();

					// scroll 바인드 정의시에는 자식 정보만이 넘어오므로 부모 정보 추가 필요
					// ScrollDM은 0이상의 값이면 정상;
					if((0 <= objAtom.getSQLIndex()) && (0 <= objAtom.getDBIndex())) {
						alScrollAtom.add(objAtom);
					}
					// Each related atom is replaced by the document's atom with the same variable
					// name; it joins the scroll list only if it is found and its DB index is 0 or
					// more.
					for (int nIndex=0; nIndex<pScrollAtomList.getCount(); nIndex++) {
						String strVarName = ((Atom)pScrollAtomList.get(nIndex)).getVarName();
		
						Atom atom = m_objDoc.getAtomByVarName(strVarName);
		
						if(atom!= null && 0 <= atom.getDBIndex()) {
							alScrollAtom.add(atom);
						}
					}
				}
			}
			
			// makeDefaultKeyGroup returns null for an empty list, hence the null checks before
			// adding.
			ArrayList<DefaultKeyGroup> alKeyScrollAtomList = makeDefaultKeyGroup(alScrollAtom, nViewIndex);
			ArrayList<DefaultKeyGroup> alKeyAtom = makeDefaultKeyGroup(alNoScrollAtom, nViewIndex);
			if(alKeyAtom != null) {
				alAtomList.addAll(alKeyAtom);
			}
			if(alKeyScrollAtomList != null) {
				alAtomList.addAll(alKeyScrollAtomList);
			}
		} // view for
		// 키그룹의 order 순서에 따라 정렬
		Collections.sort(alAtomList, new KeyGroupComparator());
		return alAtomList;
	}
	/***********************************************
	 * 기본키인자로 대응되는 키 그룹을 구한다.
	 * <BR>함수 설명 : 키 그룹 구한다.
	 * @param alAtomList : 기본키인자 리스트
	 * @param nTabID : 디비매니져 재정렬 시작탭인덱스
	 * @return alGroupList : 기본키그룹 리스트
	 ***********************************************/
	private ArrayList<DefaultKeyGroup> makeDefaultKeyGroup(ArrayList<Atom> alAtomList, int nTabID) {
		// Groups atoms greedily: each atom joins the first existing group that has any member for
		// which isSameGroup is true, or else starts a new group. A group's table name, scroll name
		// and order then come from its first atom. For tables T1, T2 and t1 without scroll names,
		// the result is [T1, t1] and [T2], because table names are compared upper-cased.
		Atom objAtom;
		ArrayList<ArrayList<Atom>> alList;
		ArrayList<ArrayList<Atom>> alSameList;
		ArrayList<DefaultKeyGroup> alGroupList;
		DefaultKeyGroup objAtomGroup;

		alList      = new ArrayList<ArrayList<Atom>>();
		alGroupList = new ArrayList<DefaultKeyGroup>();

		//예외처리
		if( null==alAtomList ) return null;
		if( 0==alAtomList.size() ) return null;

		//기본키인자를 기본키그룹으로 대응함
		for (int nAtomIndex = 0; nAtomIndex < alAtomList.size(); nAtomIndex++) {
			boolean bFindFit = false;
			objAtom = alAtomList.get(nAtomIndex);

			for (int nGroupIndex = 0; nGroupIndex < alList.size(); nGroupIndex++) {
				alSameList = alList;

				ArrayList<Atom> alGroup = alSameList.get(nGroupIndex);

				for (int nGroupAtomIndex = 0; nGroupAtomIndex < alGroup.size(); nGroupAtomIndex++) {
					Atom objGroupAtom = alGroup.get(nGroupAtomIndex);

					if (isSameGroup(objAtom, objGroupAtom)) {
						alGroup.add(objAtom);
						bFindFit = true;
						break;
					}
				}

				if (bFindFit)
					break;
			}

			if (!bFindFit) {
				ArrayList<Atom> alList1 = new ArrayList<Atom>();
				alList1.add(objAtom);
				alList.add(alList1);
			}
		}

		//기본키그룹 정보를 세팅함
		alSameList = alList;
		
		for (int nIndex1 = 0; nIndex1 < alSameList.size(); nIndex1++) {
			ArrayList<Atom> alGroup1 = alSameList.get(nIndex1);
			objAtomGroup = new DefaultKeyGroup();

			Atom objAtom1 = alGroup1.get(0);
			Attrib objAttrib = objAtom1.getAttrib();

			String strTableName = objAttrib.getTableName();
			String strScrollName = objAtom1.getScrollName();

			// The tab ID is derived from the view index passed in, so every group of one view
			// shares it.
			String strTabID = getTabID(nTabID);

			int nOrder1 = objAtom1.getOrder();

			objAtomGroup.setTabID(strTabID);
			objAtomGroup.setTableName(strTableName);
			objAtomGroup.setScrollName(strScrollName);
			objAtomGroup.setDefaultKeyAtom(alGroup1);
			objAtomGroup.setSQLIndex(-1);
			objAtomGroup.setOrder(nOrder1);

			alGroupList.add(objAtomGroup);
		}

		//최종산출물 리턴
		return alGroupList;
	}
	/**
	 * Returns whether the two atoms belong to the same key group.
	 * @param objAtom1 atom
	 * @param objAtom2 atom
	 * @return true if both atoms belong to the same group
	 */
	private boolean isSameGroup(Atom objAtom1, Atom objAtom2) {
		// Table names are compared upper-cased. If neither atom has a scroll name, equal table
		// names decide. Otherwise the scroll names must match exactly. Differing table names still
		// count as equal when the parts before the first "_OWNER_" found from index 1 agree:
		// EMP_OWNER_A and emp match, since both reduce to EMP.
		String strTableName1 = objAtom1.getAttrib().getTableName().toUpperCase();
		String strTableName2 = objAtom2.getAttrib().getTableName().toUpperCase();
	
		String strScrollName1 = objAtom1.getScrollName();
		String strScrollName2 = objAtom2.getScrollName();

		if (StringLib.isEmpty(strScrollName1) && StringLib.isEmpty(strScrollName2)) {
			// 스크롤 속성을 갖고 있지 않으면, TableName이 같은가를 본다
			if(!strTableName1.equals(strTableName2))
				return false;
		} else {
			if (!strScrollName1.equals(strScrollName2))
				return false;

			if (!strTableName1.equals(strTableName2)) {
				
				int index1 = strTableName1.indexOf("_OWNER_",1);
				
				String strTableName1Tmp = ( index1 > 0 ) ? strTableName1.substring(0, index1) : strTableName1;
				
				int index2 = strTableName2.indexOf("_OWNER_",1);
				
				if(!strTableName1Tmp.equals(( index2 > 0 ) ? strTableName2.substring(0, index2) : strTableName2)) {
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}

    /**
     * Maps the view index to a tab ID: 0 or less gives an empty string, and n gives TabID followed
     * by n-1, so 3 gives TabID2.
     */
    private String getTabID(int nTabID) {
        String strTabID = "";
        if (nTabID > 0) {
            strTabID = "TabID" +String.valueOf(nTabID-1);
        }

        return strTabID;
    }
	/**
	 * Returns the maxquery of a field that is a last number.
	 * @return list of the maxquery
	 */
	private ArrayList<MaxQuery> initMaxQuery() {
		// Queries are built view by view, so only atoms earlier in the same view can add WHERE
		// terms to a field's query. Null views and views with no auto-load fields add nothing.
		ArrayList<MaxQuery> alMaxQuery;
	
		alMaxQuery = new ArrayList<MaxQuery>();
	
		CObArray pViewList = m_objDoc.getViewList();
		
		for(int nViewIndex=0, nTotalView=pViewList.getCount(); nViewIndex<nTotalView; nViewIndex++) {
			LightDMTView pView = (LightDMTView) pViewList.get(nViewIndex);

			if(pView == null)
				continue;
			
			ArrayList<MaxQuery> alQuery   = getMaxQuery(pView.getLoadFieldAtomList());

			if(alQuery == null || alQuery.size() == 0)
				continue;
			
			alMaxQuery.addAll(alQuery);
		}

		return alMaxQuery;
	}
	
	/**
	 * Stores the data-tag list that prepareDBIO hands once to a ConnectionModel, the next time a
	 * key group enters the preserve state; it is cleared after that use.
	 */
	public void setRefVarInfo(String strRefVarInfo) {
		m_strRefVarInfo = strRefVarInfo;
	}
	
	/**
	 * Loads the records of the default key groups.
	 * @param bLoadData whether to load data
	 * @return the load status of the last loaded group, -1 if none was loaded
	 */
	public int load(boolean bLoadData, int nDBAtomOperIndex, String strRefAtomVarName) {
		// prepareDBIO gets the raw nDBAtomOperIndex, while loadRecord and the search-end script
		// get op, which turns codes 4 and 5 into 0 when no data is to be loaded. nDBIOStatus keeps
		// only the last read group's result and stays -1 if nothing is read. After the groups, a
		// data load recalculates all operations. The search-end script event always fires, and the
		// local DB is closed if a local service exists.
		int nDBIOStatus = -1;

		ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);
		int op = nDBAtomOperIndex;
		if(!bLoadData && (4 == nDBAtomOperIndex || 5 == nDBAtomOperIndex)) { 
			op = 0;
		}
		
		// The service call runs before any group is prepared, because loadLastNumb,
		// touchLoadRecord and loadScrollData take their results from m_queryHelper in this mode.
		if(EnterpriseEnvironment.getUseService()){
			ServiceParameter pp = (ServiceParameter)m_objDoc.MakeServiceParameter();
			EnterpriseService pviews = (EnterpriseService)m_objDoc.GetEnterpriseService();
			pviews.ExecuteService(pp,bLoadData,nDBAtomOperIndex);
			m_queryHelper = pviews.getQueryHelper();
		}
		// With no variable names given, every group is processed in sorted order. A prepareDBIO
		// result of -1 does nothing, 0 only runs loadEnding, and 1 reads the record and then runs
		// loadEnding, both only when bLoadData is set.
		if(StringLib.isEmpty(strRefAtomVarName)) {
			if(m_alDefaultKeyGroup != null) {
				int nKeyGroupIndex = 0;
				
				for (DefaultKeyGroup objKeyGroup : m_alDefaultKeyGroup) {
					int nDBIOCommand = prepareDBIO(nDBAtomOperIndex, objKeyGroup);

					if(nDBIOCommand == 0) {
						if(bLoadData) {
							loadEnding("");
						}
					} else if(nDBIOCommand == 1) {
						if(bLoadData) {
							nDBIOStatus = loadRecord(op, objKeyGroup, nKeyGroupIndex);
							loadEnding("");
						}
					}
					// The index counts every group, processed or not, so it always equals the
					// group's position; loadRecord treats index 0 as the first group.
					nKeyGroupIndex++;
				}
			} 
		} else {
			if(m_alDefaultKeyGroup != null) {
				// With a comma-separated list, a group is processed once per listed name whose
				// atom is the group's first key atom. A repeated name such as a,a therefore runs
				// it twice, and names not found give null and never match. Here any prepareDBIO
				// result other than 0, including -1, reads the record.
				String[] splitarray = strRefAtomVarName.split(",");
				
				int nKeyGroupIndex = 0;
				for (DefaultKeyGroup objKeyGroup : m_alDefaultKeyGroup) {
					
					for(String varName : splitarray) {
						Atom objAtom = m_objDoc.getAtomByVarName(varName);
						
						if(objKeyGroup.getDefaultKeyAtom().get(0).equals(objAtom)) {
							int nDBIOCommand = prepareDBIO(nDBAtomOperIndex, objKeyGroup);

							if(nDBIOCommand == 0) {
								if(bLoadData) {
									loadEnding("");
								}
							} else {
								if(bLoadData) {
									nDBIOStatus = loadRecord(op, objKeyGroup, nKeyGroupIndex);
									loadEnding("");
								}
							}
						}
					}
					nKeyGroupIndex++;
				}
			}
		}

		if(bLoadData && m_objDoc != null) {
			m_objDoc.calculateAllOperation();
		}
		
		// The search-end script receives four values: the constant 3, the adjusted op, the last
		// read status and 0.
		String[] astrParamValue = {String.valueOf(3), String.valueOf(op), String.valueOf(nDBIOStatus),String.valueOf(0)};
		m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_SEARCH_END, astrParamValue, true);
		
		if(DataService.getLocalService() !=null) {
			DataService.getLocalService().localDBClose();
		}
		
		return nDBIOStatus;
	}
	
	/**
	 * 키그룹별 저장유형에 따라 저장 버튼명을 저장 또는 수정으로 변경한다.
	 */
	public boolean changeTitle() {
		// Looks up the save button by a variable name equal to the localized lay_save string, and
		// returns false if the button, its attribute or its view is missing. Every group
		// overwrites the button text in turn, so the last group decides: save types [1, 0] end
		// with the save text and [0, 1] with the modify text.
		Action			objAtom;
		ActionAttrib	pAttrib;
		ButtonofAtom	pButtonofAtom;
		
		m_nGroupSize = m_alDefaultKeyGroup.size();
		
		//저장 atom의 버튼 title을 바꾼다.
		String strTitle1 = ContextApplication.getInstance().getResources().getString(R.string.lay_save);
		String strTitle2 = new String(strTitle1);
		
		objAtom = (Action) m_objDoc.getAtomByVarName(strTitle2);
		
		if(objAtom == null || !( objAtom instanceof Action)) {
			return false;
		}
		
		pAttrib = (ActionAttrib)objAtom.getAttrib();
		pButtonofAtom = objAtom.getWndButton();
		
		if(pAttrib == null || pButtonofAtom == null) {
			return false;
		}

		String changeName = ContextApplication.getInstance().getResources().getString(R.string.lay_modify);

		for (int nIndex1 = 0; nIndex1 < m_nGroupSize; nIndex1++) {
			DefaultKeyGroup keyGroup = m_alDefaultKeyGroup.get(nIndex1);
			if (keyGroup.getSaveType() == 0) {
				pButtonofAtom.setText(strTitle1);
			} else {
				pButtonofAtom.setText(changeName);
			}
		}
		
		return true;
	}
	
	/**
	 * Sets the save button's text back to the localized save string; nothing happens if no atom
	 * carries that variable name.
	 */
	public void setTitleInit() {
	    String strTitle = ContextApplication.getInstance().getResources().getString(R.string.lay_save);
        Action atom = (Action) m_objDoc.getAtomByVarName(strTitle);
       
        if(atom != null) {
            ButtonofAtom button = atom.getWndButton();
            button.setText(ContextApplication.getInstance().getResources().getString(R.string.lay_save));
        }
	}
	/**
	 * 순번 연산을 수행한 후 보존살기(자동증가) 처리 상태인지 여부를 리턴한다.
	 * @return boolean 보존살기 처리 상태
	 */
	public boolean getAutoInc(int nDBAtomOperIndex) {
        // Runs the all-groups last-number pass in new-code mode only to refresh the two flags;
        // that mode sets no atom values and, outside service mode, runs no MAX query.
        // m_nRemainSearchData is not reset first, so when no auto-load atom is reached it keeps
        // the value from the last prepareDBIO.
        getLastNumber(true, nDBAtomOperIndex);
        return m_nRemainSearchData == 0 || ism_bRemainSearchData;
	}
	/**
	 * 선택된 atom의 마지막 순번을 조회하여 리턴한다.
	 */
	public String getAtomLastNumber(Atom pLoadAtom)		{
		// First loads and formats the atom's next number through loadLastNumb, which also stores
		// it on the atom. It then rebuilds the MAX query with an empty list of earlier atoms, so
		// no sibling key terms are added, and returns that query's raw scalar without prefix
		// removal or increment. If that query throws, the value from loadLastNumb is returned; if
		// the rebuilt query is empty, the result is an empty string.
		String                strLastNumber = "";
		MaxQuery              clsMaxQuery;
		String                strMaxQuery;
		ArrayList<Atom>        alAtomList;
		
		strLastNumber = loadLastNumb(pLoadAtom, true, false, false, 0);
		alAtomList = new ArrayList<Atom>();

		clsMaxQuery = getLastNumber(pLoadAtom, alAtomList);
		strMaxQuery = clsMaxQuery.getMaxQuery();
		
		if(StringLib.isEmpty(strMaxQuery)) {
			return "";
		}

		strMaxQuery = m_objSQLModel.convertQuery(strMaxQuery, pLoadAtom.getDBIndex());
		strMaxQuery = SqlQueryLib.replaceAtomVarName(strMaxQuery, m_objDoc, false);
		
		try {
            int dbindex = pLoadAtom.getDBIndex();
			strLastNumber = DataService.executeOpenScalarX(strMaxQuery, "11", dbindex,m_objSQLModel.getModuleKey(dbindex),m_objSQLModel.isLocalDB(dbindex));
		} catch (PQRemoteException e) {
			Toast.makeText(m_objContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (PQDataServiceException e) {
			Toast.makeText(m_objContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (PQLocalDBException se) {
			DBErrorMsgLib.toastErrorMsg(se.getReason(), se.getMessage(), se.getQuery());
		} catch (PQSessionTimeOutException se) {
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
		}

		return strLastNumber;
	}
	/**
	 * <BR>함수 설명 : 기본 키그룹을 대상으로 초기화 작업 수행.
	 * @param nDBAtomOperIndex        기능유형
	 * @param objGroup         키그룹 객체
	 * @return int (실행결과: 1.조회, -1.키값 없음, 0.보존살기 처리)
	 */
	private int prepareDBIO(int nDBAtomOperIndex,DefaultKeyGroup objGroup) {
		// Each group starts with m_nRemainSearchData at 1 and the flag cleared, then concatenates
		// the key atoms' last numbers. An empty result still reads (1) when a key atom is an
		// ExtensionScrollAtom with related fields, and otherwise gives -1. A non-empty result with
		// m_nRemainSearchData at 0 keeps the screen in input state and returns 0. Any other result
		// reads the record.
		int nDBIOCommand = 1;
        m_nRemainSearchData = 1; //보존살기 처리를 위한 플래그를 셋팅한다.
        ism_bRemainSearchData = false; //keygroup별 리셋

        String strLastNumber = getLastNumber(false, nDBAtomOperIndex, objGroup.getDefaultKeyAtom());
                        
		//기본키 인자가 모두 입력되었는지, 보존살기를 적용할 것인지 여부 판별함
		if(StringLib.isEmpty(strLastNumber)) {
			 for(Atom pAtom : objGroup.getDefaultKeyAtom()){
		            if (pAtom instanceof ExtensionScrollAtom && ((ExtensionScrollAtom)pAtom).getRelationFieldAtomList().size() > 0) {
		            	return nDBIOCommand;
		            }
			 }

            nDBIOCommand = -1;
		} else if(m_nRemainSearchData == 0) {
			// Except for codes -1 and 7, emptyAtomList runs first with code 4113. Then each named
			// Input, DateAtom or Combo key atom has its atom operation executed, the group's save
			// type becomes 0 and the program status becomes input.
			if (-1 != nDBAtomOperIndex && 7 != nDBAtomOperIndex) {
				m_objDoc.emptyAtomList(-1, 4113, true);
			}
			
			ArrayList<Atom> alDefaultKeyAtom = objGroup.getDefaultKeyAtom();
			for(int i=0; i<alDefaultKeyAtom.size(); i++) {
				Atom objDataAtom = alDefaultKeyAtom.get(i);
				if(!StringLib.isEmpty(objDataAtom.getVarName())){
					if(objDataAtom instanceof Input || objDataAtom instanceof DateAtom || objDataAtom instanceof Combo ) {
						m_objDoc.executeAtomOperation(objDataAtom);
					}
				}
			}
			objGroup.setSaveType(0);

			ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_INPUT);

            // The reference variable list is sent only once: it is cleared right after
            // ConnectionModel receives it.
            if (!StringLib.isEmpty(m_strRefVarInfo)) {
                ConnectionModel connection = new ConnectionModel();
                connection.setSendDataInfo(m_strRefVarInfo, m_objDoc);   
    
				m_strRefVarInfo = "";
			}
			nDBIOCommand = 0;
		} else {
			// The document is emptied before reading only when no auto-load atom reached the load
			// step (flag still 1) and the code is none of 0, 1, 2 or 7, and then only if no key
			// atom is a BindPopup. The frame's isNotClear setting picks code 4097 with false;
			// otherwise 4113 with true is used.
			if((-1 != m_nRemainSearchData) && (1!=nDBAtomOperIndex && 2!=nDBAtomOperIndex && 0!=nDBAtomOperIndex && 7!=nDBAtomOperIndex)) {
				ArrayList<Atom> alDefaultKeyAtom = objGroup.getDefaultKeyAtom();
				boolean winput = false;
				for(int i=0; i<alDefaultKeyAtom.size(); i++){
					Atom objDataAtom = alDefaultKeyAtom.get(i);
					if(objDataAtom instanceof BindPopup){
						winput = true; 
					}
				}
				if(!winput){
				    
				    if(m_objDoc.getFrameAttrib().isNotClear()) {
		                m_objDoc.emptyAtomList(-1, 4097, false);
				    } else {
				        m_objDoc.emptyAtomList(-1, 4113, true);
				    }
				}
			}
		}

		return nDBIOCommand;
	}
	/**
	 * Per-group version of the last-number pass. Only atoms with InputScndAttrib count, and atoms
	 * inside a scroll count only if auto-load. A filled value is reformatted without incrementing.
	 * If that fails or the value is empty, an auto-load atom loads its next number from the
	 * database. Values are appended only when not already contained in the result; every string
	 * contains the empty string, so empty values add nothing, and A1 then 1 gives A1.
	 */
	private String getLastNumber(boolean bGetNewCode, int nDBAtomOperIndex, ArrayList<Atom> alDefaultKeyAtom) {
	    Attrib    pAttrib;
	
	    Atom    pAtom;
	
	    boolean   bRefresh;
	
	    String    strValue;
	    String    strLastNumber = "";
	    int       nCurIndex;
	
	    for(nCurIndex=0; nCurIndex< alDefaultKeyAtom.size(); nCurIndex++) {
	        pAtom = alDefaultKeyAtom.get(nCurIndex);
	
	        pAttrib = pAtom.getAttrib();
	
	        if(!pAttrib.isKindOf(InputScndAttrib.class)) {
	            continue;
	        }
	
	        // 스크롤에 속한 인자는 자동로드인 경우만 처리
	        if(null != pAtom.getScrollAtom()) {
	            InputScndAttrib  pInputScndAttrib = (InputScndAttrib)pAttrib;
	            if(!pInputScndAttrib.getIsAutoLoad()) {
	                continue;
	            }
	        }
	
	        strValue = pAtom.getDisplayValue();
	
	        if(null==strValue) {
	            strValue="";
	        }
	
	        InputScndAttrib  pInputScndAttrib = (InputScndAttrib)pAttrib;
	
	        bRefresh = false;
	
	        // 값이 있으면 포맷에 맞도록 처리
	        if(strValue.length()>0) {
	            // formatLoadField returns false only for an auto-increase value that parses to 0,
	            // such as 0 or non-numeric text, which then falls through to the load step.
	            bRefresh = formatLoadField(pAtom, pInputScndAttrib, strValue, false, bGetNewCode, nDBAtomOperIndex);
	        }
	
	        if(bRefresh) {
	            strValue = pAtom.getValue();
	        } else if (!bRefresh && pInputScndAttrib.getIsAutoLoad()) {
	            boolean bAutoInc = pInputScndAttrib.getAutoIncrease();
	
	            // A later atom overwrites the state an earlier atom left here.
	            m_nRemainSearchData = -1;
	
	            if(0 == strValue.length() && bAutoInc) {
	                m_nRemainSearchData=0; // 보존살기 처리
	                ism_bRemainSearchData=true;
	            }
	
	            strValue = loadLastNumb(pAtom, true, bAutoInc, bGetNewCode, nDBAtomOperIndex);
	        }
	
	        if(!strLastNumber.contains(strValue)) {
	            strLastNumber += strValue;
	        }
	    }
	
	    if(!StringLib.isEmpty(strLastNumber)) {
	    }
	
	    return strLastNumber;
	}
	
	/**
	 * <BR>함수 설명 : 모든 키그룹의 기본키 인자에 대하여 순번 연산 수행
	 * @param bGetNewCode         true면 atom 값을 설정하지 않는다
	 * @param nDBAtomOperIndex    기능유형
	 * @return string (처리된 문자열)
	 */
	private String getLastNumber(boolean bGetNewCode, int nDBAtomOperIndex) {
		// Same pass as the per-group overload, but over every group, and it skips every atom
		// inside a scroll, auto-load or not. It returns an empty string when there is no group
		// list.
		Attrib    pAttrib;
		ArrayList<Atom> alDefaultKeyAtom;
		Atom    pAtom;

		boolean   bRefresh;
		
		String    strValue;
		String    strLastNumber = "";
		int       nCurIndex;
		
		if(m_alDefaultKeyGroup == null){
			return strLastNumber;
		}
		
		for (DefaultKeyGroup objGroup : m_alDefaultKeyGroup) {
			alDefaultKeyAtom = objGroup.getDefaultKeyAtom();

			//기본 키인자 상태를 체크함
			for(nCurIndex=0; nCurIndex< alDefaultKeyAtom.size(); nCurIndex++) {
				pAtom = alDefaultKeyAtom.get(nCurIndex);

				pAttrib = pAtom.getAttrib();

				if(!pAttrib.isKindOf(InputScndAttrib.class)) {
					continue;
				}

				if(null != pAtom.getScrollAtom()) {
					continue;
				}

				strValue = pAtom.getDisplayValue();

				if(null==strValue) {
					strValue="";
				}

				InputScndAttrib  pInputScndAttrib = (InputScndAttrib)pAttrib;

				bRefresh = false;

				// 값이 있으면 포맷에 맞도록 처리
				if(strValue.length()>0) {
					bRefresh = formatLoadField(pAtom, pInputScndAttrib, strValue, false, bGetNewCode, nDBAtomOperIndex);
				}

				if(bRefresh) {
					strValue = pAtom.getValue();
				} else if (!bRefresh && pInputScndAttrib.getIsAutoLoad()) {
					boolean bAutoInc = pInputScndAttrib.getAutoIncrease();

					m_nRemainSearchData = -1;

					if(0 == strValue.length() && bAutoInc) {
						m_nRemainSearchData=0; // 보존살기 처리
						ism_bRemainSearchData=true;
					}

					strValue = loadLastNumb(pAtom, true, bAutoInc, bGetNewCode, nDBAtomOperIndex);
				}

				if(!strLastNumber.contains(strValue)) {
					strLastNumber += strValue;
				}
			}
		}

		return strLastNumber;
	}

	/**
	 * Return-Parameter : if successful, true
	 * <BR>함수 설명 : 순번 값을 필드 형식(자동증가, 자리수)에 맞게 처리하여 atom에 설정한다.
	 * @param objAtom         atom
	 * @param pInputScndAttrib attrib
	 * @param strValue        value
	 * @return boolean (성공여부 : true - 성공, false - 실패)
	 */
	private boolean formatLoadField(Atom objAtom, InputScndAttrib pInputScndAttrib, String strValue, boolean bIncrease, boolean bGetNewCode, int nDBAtomOperIndex) {
	
	    // Non-numeric input counts as 0. With bIncrease on an auto-increase field the number goes
	    // up by one. A DateAtom with an 8-character value instead moves one calendar day ahead in
	    // yyyyMMdd form when isDateAtom() is 0, stays put otherwise, and keeps its value on a
	    // parse error. Code 2 with bIncrease on a non-auto-increase field subtracts one and is
	    // then formatted like an auto-increase field. An auto-increase result of 0 returns false
	    // with nothing set.
	    int nDialogValue = 0;
	
		if(0 < strValue.length() && StringLib.isNumber(strValue)) {
			nDialogValue = TypeX.toInt(strValue);
		}

		boolean bAutoInc = pInputScndAttrib.getAutoIncrease();
	
		if(bAutoInc && bIncrease) {
			// 날짜 atom은 일자를 하루 증가시킨다.
			if(objAtom  instanceof DateAtom && 8 == strValue.length() ) {
				if(((DateAttrib)objAtom.getAttrib()).isDateAtom() == 0) {
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
					Date date = null;
					try {
						date = df.parse(strValue);

						Calendar c = Calendar.getInstance();
						c.setTime(date);
						c.add(Calendar.DATE, 1);
						String output = df.format(c.getTime());
						nDialogValue = Integer.parseInt(output);
						strValue = output;
					} catch (Exception e) {
						Log.e("InquiryAction", "날짜 아톰 채번실패");
					}
				}
				
			} else {
				nDialogValue++;
			}
		}

		if(bIncrease && (2 == nDBAtomOperIndex) && !bAutoInc) {
			nDialogValue --;
			bAutoInc = true;
		}
	
		int nLength = pInputScndAttrib.getFieldLength();
		String strPrefix="";
	
		if(bAutoInc) {
			if (nDialogValue == 0)
				return false;

			String strZero = "";
			
			String piValue = String.valueOf(nDialogValue);
			strValue = piValue;
			
			// A char field is left-padded with zeros to the field length, so 7 with length 4
			// becomes 0007. A numeric field keeps the plain number, so 007 becomes 7. strPrefix is
			// always empty here, so only zeros are prepended.
			if(pInputScndAttrib.isCharField()) {
				int iPrefixLength = strPrefix.length();
				int iCurLength = iPrefixLength + strValue.length();
				
				if(iCurLength < nLength) {
					for(int index=0; index<(nLength-iCurLength); index++) {
						strZero = strZero + "0";
					}
					
					strValue = strZero + strValue;
					strValue = strPrefix + strValue;
				}
			}
		}
		
		// In new-code mode nothing is written to the atom. Otherwise the value is set. When called
		// with bIncrease for a non-auto-increase Input, the resolved prefix is then cut from the
		// front and the value is set again; a prefix known to CScriptApp as a global is looked up
		// first.
		if (!bGetNewCode) {
			objAtom.setValue(strValue);

			if(objAtom instanceof Input && bIncrease && !pInputScndAttrib.getAutoIncrease()) {
				String strTempPrefix = ((InputAttrib)objAtom.getAttrib()).getPrefix();
				strTempPrefix = StringLib.getPrefix(strTempPrefix);
			
				if (CScriptApp.containsGlobalInfo(strTempPrefix)) { //전역변수 처리
					strTempPrefix = CScriptApp.lookupGlobalInfo(strTempPrefix);
				}
			 
				if (strValue.startsWith(strTempPrefix)) {
					strValue = strValue.substring(strTempPrefix.length());
				}
				objAtom.setValue(strValue);
			}
		}
		
		return true;
	}
	/**
	 * Return-Parameter          : if successful , lastnumber
	 * 해당 업무에 따른 테이블의 마지막 번호를 읽어오는 역할을 한다.
	 * <BR>함수 설명 : 입력값의 순번을 로드한다.
	 * @param pLoadAtom           Atom
	 * @param bOccurEvent         bOccurEvent
	 * @param bAutoInc            bAutoInc
	 * @param bGetNewCode         true면 조회하지 않고 atom 값을 설정하지 않는다
	 * @param nDBAtomOperIndex    operation type
	 * @return 마지막순번
	 */
	private String loadLastNumb(Atom pLoadAtom, boolean bOccurEvent, boolean bAutoInc, boolean bGetNewCode, int nDBAtomOperIndex) {
		// Example with a char field of length 4, prefix A and auto-increase: the MAX query returns
		// A0009, the prefix length is cut to give 0009, formatLoadField adds one and pads, and the
		// atom ends as 0010. In service mode the helper's current result is used and the query is
		// not run. Outside it, an empty query or new-code mode yields an empty string. A read
		// error shows a message and counts as empty, which becomes 0 for auto-increase fields, so
		// the first number is 1 before padding.
		String        strLastNumber="";
		String        strMaxQuery;
	
		if(null==pLoadAtom) {
			return "";
		}
	
		strMaxQuery = getMaxQuery(pLoadAtom);
	
		
		if(EnterpriseEnvironment.getUseService()) {
			strLastNumber = m_queryHelper.getResult();
		}else if(StringLib.isEmpty(strMaxQuery) || bGetNewCode ) {
			strLastNumber = "";
		} else {
			try {
				int dbindex = pLoadAtom.getDBIndex();
                strLastNumber = DataService.executeOpenScalarX(strMaxQuery, "11", dbindex, m_objSQLModel.getModuleKey(dbindex),m_objSQLModel.isLocalDB(dbindex));
			} catch (PQRemoteException e) {
				Toast.makeText(m_objContext , e.getMessage() ,Toast.LENGTH_SHORT).show();
				strLastNumber="";
			} catch (PQDataServiceException e) {
				Toast.makeText(m_objContext , e.getMessage() ,Toast.LENGTH_SHORT).show();
				strLastNumber="";
			} catch (PQLocalDBException e) {
				DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
				strLastNumber="";
			} catch (PQSessionTimeOutException e) {
				m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
				strLastNumber="";
			}
		}
	
		if(StringLib.isEmpty(strLastNumber)) {
			if(bAutoInc) {
				strLastNumber = "0";
			} else {
				strLastNumber = "";
			}
		} else {
			if(pLoadAtom  instanceof Input) {
				String strTempPrefix = ((InputAttrib)pLoadAtom.getAttrib()).getPrefix();
				strTempPrefix = StringLib.getPrefix(strTempPrefix);
				if (CScriptApp.containsGlobalInfo(strTempPrefix)) { //전역변수 처리
					strTempPrefix = CScriptApp.lookupGlobalInfo(strTempPrefix);
				}
			    
				// Cuts as many leading characters as the resolved prefix has; a prefix name known
				// to CScriptApp as a global is resolved first.
				strLastNumber = strLastNumber.substring(strTempPrefix.length());
			}
		}
	
		if(!bGetNewCode) {
			pLoadAtom.setValue(strLastNumber);
		}
	
		// The return value is read back from the atom, so in new-code mode, where neither this
		// method nor formatLoadField sets it, the atom's earlier value is returned.
		formatLoadField(pLoadAtom, (InputScndAttrib)pLoadAtom.getAttrib(), strLastNumber, true, bGetNewCode, nDBAtomOperIndex);
	
		return pLoadAtom.getValue();
	}
	/**
	 * Looks up the stored MAX query by the atom's variable name, converts it for the atom's DB
	 * index and passes it through SqlQueryLib.replaceAtomVarName with the document. A missing or
	 * empty stored query gives an empty string.
	 */
	private String getMaxQuery(Atom pLoadAtom) {
	
		String strMaxQuery = "";
		MaxQuery clsMaxQuery = findMaxQuery(pLoadAtom.getVarName());
		
		if(clsMaxQuery == null) {
			return "";
		}
	
		strMaxQuery = clsMaxQuery.getMaxQuery();
	
		if(StringLib.isEmpty(strMaxQuery)) {
			return "";
		}
	
		strMaxQuery = m_objSQLModel.convertQuery(strMaxQuery, pLoadAtom.getDBIndex());
		strMaxQuery = SqlQueryLib.replaceAtomVarName(strMaxQuery, m_objDoc, false);
	
		return strMaxQuery;
	}

	private MaxQuery findMaxQuery(String strVarName) {
		
		if(m_alMaxQuery == null) {
			return null;
		}
		
		int iLength   = m_alMaxQuery.size();
		
		for(int index=0; index<iLength; index++) {
			MaxQuery clsMaxQuery = m_alMaxQuery.get(index);

			if(clsMaxQuery.getVarName().equals(strVarName)) {
				return clsMaxQuery;
			}
		}
	
		return null;
	}
	/**
	 * Return-Parameter          : if successful , MaxQuery
	 * 해당 업무에 따른 테이블의 마지막 번호를 읽어오는 역할을 하기 위해 마지막 번호 키를 얻어온다.
	 * <BR>함수 설명 : 입력값의 순번 키 정보를 가져온다.
	 * @param alLoadFieldAtom      AtomList
	 * @return 마지막번호 쿼리 리스트
	 */
	public ArrayList<MaxQuery> getMaxQuery(ArrayList<Atom> alLoadFieldAtom) {
		// Scroll atoms without auto-load are skipped first, and so are atoms without
		// InputScndAttrib. Every remaining atom, auto-load or not, is appended to the list of
		// earlier atoms after its own query is built. A field's WHERE clause can therefore only
		// name atoms that come before it in the list.
		int      index;
		int      iLength;
		ArrayList<MaxQuery> alMaxQuery;
		ArrayList<Atom> alList1;
		Atom      pAtom;
		Attrib    pAttrib;
		MaxQuery  objMaxQuery;

		alList1           = new ArrayList<Atom>();
		alMaxQuery        = new ArrayList<MaxQuery>();
		
		iLength       = alLoadFieldAtom.size();
		
		for(index=0; index<iLength; index++) {
			pAtom = alLoadFieldAtom.get(index);

			if((null != pAtom.getScrollAtom())) {
				InputScndAttrib  pInputScndAttrib = (InputScndAttrib)pAtom.getAttrib();

				if(!pInputScndAttrib.getIsAutoLoad())
					continue;
			}

			pAttrib = pAtom.getAttrib();
			
			if(pAttrib == null)
				continue;
			
			if(!pAttrib.isKindOf(InputScndAttrib.class)) {
				continue;
			}

			InputScndAttrib  pInputScndAttrib = (InputScndAttrib)pAttrib;

			if(pInputScndAttrib.getIsAutoLoad()) {
				objMaxQuery = getLastNumber(pAtom, alList1);

				if(null != objMaxQuery) {
					alMaxQuery.add(objMaxQuery);
				}
			}
			
			alList1.add(pAtom);
		}
		return alMaxQuery;
	}

	/**
	 * Return-Parameter          : if successful , MaxQuery
	 * 해당 업무에 따른 테이블의 마지막 번호를 읽어오는 역할을 하기 위해 마지막 번호 키를 얻어온다.
	 * <BR>함수 설명 : 입력값의 순번 키 정보를 가져온다.
	 * @param pLoadAtom           Atom
	 * @param alAtom              앞서 처리된 atom 리스트
	 * @return objMaxQuery 마지막번호 클래스
	 */
	private MaxQuery getLastNumber(Atom pLoadAtom, ArrayList<Atom> alAtom) {
		// DB info codes 22 and 7 supply the target and key field names; if either is empty, no
		// query is built. Earlier atoms with the same key field become equality terms, quoted
		// unless their field type is int, float or double. DB info 26, with surrounding double
		// quotes removed, adds a LIKE term on the target. For target SEQ, key ORD, DB index 0,
		// variable seq and one earlier string atom with field CODE and variable code, the query is
		// SELECT Max(SEQ) AS seq FROM _OWNER_(0)ORD WHERE CODE = '#code'.
		String      strTargetField;
		
		String      strKeyField;
		String      strTableName;
		String      strWhere;
		
		MaxQuery    objMaxQuery;
		
		if(pLoadAtom == null) {
			return null;
		}
		
		objMaxQuery    = null;
		strTargetField = pLoadAtom.getDBInfo(22, false);
		strKeyField    = pLoadAtom.getDBInfo(7, false);
		
		if(strTargetField.length()==0 || strKeyField.length()==0) {
			return null;
		}
	
		ArrayList<Atom>    vecAtom = new ArrayList<Atom>();
		
		//최대 값 인자 그룹화
		for(Atom pAtom : alAtom) {
			if(pAtom.getDBInfo(7, false).equals(strKeyField)) {
				vecAtom.add(pAtom);
			}
		}
		strTableName = "_OWNER_(" + pLoadAtom.getDBIndex() + ")" + strKeyField;
	
		String strTempWhere = pLoadAtom.getDBInfo(26, false);
		String strValue = "";
		strWhere   = "";
		if(!StringLib.isEmpty(strTempWhere)) {
			strValue = strTempWhere;

			// 따옴표로 감싼 값은 따옴표를 제거
			if(strValue.matches("^\"(.*)\"$")) {
				strValue = strValue.replaceAll("^\"(.*)\"$", "$1");
			}
			
			strWhere = " " +strTargetField;
			strWhere += " LIKE ";
			strWhere += "'" + strValue;
			strWhere += "%%' "; 
		}
		//같은 키 필드의 인자를 조건에 추가
		for(Atom pAtom : vecAtom){
			if(pAtom==null) {
				continue;
			}

			String strLocalField  = pAtom.getDBInfo(22, false);

			if(StringLib.isEmpty(strLocalField)) {
				continue;
			}

			String strDBInfo  = pAtom.getAttrib().getFieldTypeString();
			String strAppend  ="";

			if(strDBInfo.equals("int") || strDBInfo.equals("float") || strDBInfo.equals("double")) {
				strAppend = strLocalField + " = #" + pAtom.getAttrib().getProperVar();
			} else {
				strAppend = strLocalField + " = '#" + pAtom.getAttrib().getProperVar() + "'";
			}

			if(strWhere.length()>0) {
				strWhere += " AND ";
			}

			strWhere += strAppend;
		}
	
		//where문 완성
		String strMaxQuery;
		
		strMaxQuery = "";
		Attrib pAttrib = pLoadAtom.getAttrib();
		
		if(pAttrib != null) {
			strMaxQuery       = "SELECT Max(" + strTargetField + ") AS " + pAttrib.getProperVar() +  " FROM " + strTableName + " ";
		}
		strMaxQuery       = (strWhere.length()>0) ?  ( strMaxQuery + " WHERE " + strWhere) : strMaxQuery;
	
		vecAtom.add(pLoadAtom);

		objMaxQuery = new MaxQuery(strMaxQuery, pLoadAtom.getVarName());

	
		return objMaxQuery;
	}
	/**
	 * 조회, 잠금처리를 한다.
	 * @param nDBAtomOperIndex
	 * @param pGroup
	 * @param nTabIndex
	 * @return 조회 결과
	 */
	private int loadRecord(int nDBAtomOperIndex, DefaultKeyGroup pGroup, int nTabIndex) {
		// Code 6 reads the key row but returns -100 and forwards 6 to scroll loading. Codes 1 and
		// 2 stop with 0 when the key row is not found, before any scroll loads, and later use -1
		// as the scroll operation; other codes use 0. Only the first non-scroll key atom with a
		// SQL index is read. Code 2 on a non-auto-increase field forces a found result.
		Integer nLoad = 1;
		
		int nOper;
		
		// Tracks the variables already read in this call, so that each key or scroll atom is
		// queried at most once.
		HashMap<String, Integer> hmLoadAtom = new HashMap<String, Integer>();
		//입력전환된 기본키를 기준으로 자료를 읽어온다. 재전환시 데이타 클리어
		if(1 != nDBAtomOperIndex && 2 != nDBAtomOperIndex && 6 != nDBAtomOperIndex && 7 != nDBAtomOperIndex && nTabIndex == 0 ) {
			m_objDoc.emptyAtomList(-1, 4097, true);
		}
		//기본키인자 리스트
		ArrayList<Atom> alAtomList = pGroup.getDefaultKeyAtom();
		//최초로딩시에는 기본키 인자를 통해 입력전환된 기본키 인자 블럭의 unique index에 대하여 고유키가 있음을 판단한다.
		//즉, 저장시에는 대상에 자료가 있음(M)인지 없음(P)인지 판별하는 역활
		int nSaveType =0;
		int nReturn = 1;
		for (int i = 0; i < alAtomList.size(); i++) {
			Atom pFirstAtom = alAtomList.get(i);
			if ((pFirstAtom instanceof Scrollable)) {
				continue;
			}
			String strVarName = pFirstAtom.getVarName();
			int nSQLIndex = pFirstAtom.getSQLIndex();

			if (-1 != nSQLIndex) {
				nReturn = touchLoadRecord(pFirstAtom, nDBAtomOperIndex, nTabIndex);
				hmLoadAtom.put(strVarName, nLoad);
				InputScndAttrib pAttrib = (InputScndAttrib)pFirstAtom.getAttrib();
				
				if (6 != nDBAtomOperIndex && (1 == nDBAtomOperIndex || 2 == nDBAtomOperIndex) && nReturn == 0) {
					return 0;
				}
				
				if (2 == nDBAtomOperIndex && !pAttrib.getAutoIncrease()) {
					nReturn = 1;
				}
				
				nSaveType = (nReturn > 0) ? 1 : 0; // 1: 자료 있음(M), 0: 자료 없음(P)
				pGroup.setSaveType(nSaveType);

				if (pFirstAtom instanceof Touch) {
					((Touch)pFirstAtom).setSaveType(nSaveType);
				}
				break;
			}
		}
		// 스크롤 조회 연산 결정
		if (6 != nDBAtomOperIndex) {
			nOper = (1 != nDBAtomOperIndex && 2 != nDBAtomOperIndex) ? 0 : -1;
		} else {
			nReturn = -100;
			nOper = nDBAtomOperIndex;
		}
		for(int i = 0; i < alAtomList.size(); ++i) {
			ArrayList<Atom> alAtom = new ArrayList<>();
			Atom pAtom = alAtomList.get(i);
			
			// Each key atom picks what to load. It takes its own scroll, skipped when the atom is
			// not a load field and the scroll does no DB I/O. If it has no scroll, it takes itself
			// when it is a Scrollable and the operation is not 6, and otherwise nothing.
			Atom pScrollAtom = pAtom.getScrollAtom();
			
			if(pScrollAtom!=null) {
				if(!pAtom.isLoadField() && !pScrollAtom.isDBIO()) {
					continue; 
				}
				pAtom = pScrollAtom;
			} else if (6 == nOper || !pAtom.isClassOf(Scrollable.class)){ 
				pAtom = null;
			}
			
			if(pAtom != null) {
				alAtom.add(pAtom);
			}
			
			// 스크롤 인자가 없으면 관계설정된 확장스크롤을 대상으로 한다.
			if(pAtom == null && m_objDoc.getExtensionScrollAtomList().size() > 0) {
				// A relation field counts when its name carries the prefix literal and the rest
				// names an atom in the document; the first match ends the search over extension
				// scrolls. Scrolls without relation fields are added once per bound default key
				// whose table name is not null, which can add one scroll several times. hmLoadAtom
				// keeps the repeats from loading again.
				boolean scrollvar = false;
				for(ExtensionScrollAtom p : m_objDoc.getExtensionScrollAtomList()) {
					if(p.getRelationFieldAtomList() != null && p.getRelationFieldAtomList().size() > 0) {
						for(Object o : p.getRelationFieldAtomList()) {
							if(o instanceof Atom) {
								String satomvarname = ((Atom)o).getVarName();
								if(satomvarname.contains("스크롤관계설정_")) {
									satomvarname = satomvarname.replace("스크롤관계설정_","");
									Atom atom = m_objDoc.getAtomByVarName(satomvarname);
									if(atom != null) {
										if(p != null) {
											alAtom.add((Atom)p);
										}
										scrollvar = true;
										break;
									}
								}
							}
						}
	
						if(scrollvar) {
							break;
						}
						
					} else {
						if(p.getBindedDefaultKeyList().size() != 0) {
							for(Atom defaultKeyAtom : p.getBindedDefaultKeyList()) {
								if(defaultKeyAtom.getAttrib().getTableName() != null) {
									if(p != null) {
										alAtom.add((Atom)p);
									}
								}
							}
						}
					}
				}
			}
			if(alAtom.size() == 0) {
					continue;
			}
			for(Atom ppAtom : alAtom) {
				int nAtomIndex = ppAtom.getSQLIndex();
				String strVarName = ppAtom.getVarName();

				// Only atoms that have a SQL index and have not been read yet in this call are
				// loaded, each with its own filter condition.
				if((-1 != nAtomIndex) && hmLoadAtom.get(strVarName) == null) {
					if(6 != nOper) {
						nOper = (1 != nDBAtomOperIndex && 2 != nDBAtomOperIndex) ? 0 : -1;
					}
					String Where = ((Scrollable)ppAtom).getFilterWhere();
					loadScrollData((Scrollable)ppAtom, nOper, Where);
					hmLoadAtom.put(strVarName, nLoad);
				}
			}
		}
		return nReturn;
	}
	/**
	 * 해당 업무에 따른 조회를 수행한다.
	 * @param pLoadAtom : 기본키인자 atom
	 * @param nDBAtomOperIndex : 조회 오퍼레이션 인덱스
	 * @param nTabIndex : 키그룹 인덱스
	 */
	private int touchLoadRecord(Atom pLoadAtom, int nDBAtomOperIndex, int nTabIndex) {
		// Returns -1 without a DBMaster, and 0 when no query manager or field list exists for the
		// atom's SQL index. Otherwise it returns the result of handleTouchLoadResult, which is 1
		// when a full row was mapped. Code -1 is queried as 0. Read errors show a message or ask
		// for a new login and leave the result at 0. A missing row blanks the selected atoms only
		// for groups after the first, and only for atoms outside a scroll.
		String strMaxQuery;
		
		int nAtomIndex = pLoadAtom.getSQLIndex();
		DBMaster pDBMaster = pLoadAtom.getDBMaster();
		if(pDBMaster == null) {
			return -1;
		}
		
		DocQueryMgr pAtSQLManager;
		
		int nOper = 0;
		int nReturn = 0; 
		if(-1 == nDBAtomOperIndex) {
			nOper = 0;
		} else {
			nOper = nDBAtomOperIndex;
		}
		pAtSQLManager = pDBMaster.getAtSQLManager(3, nAtomIndex);
		if (pAtSQLManager  == null) {
			return 0;
		}
		
		CObArray pAtomList = pAtSQLManager.getFieldIndexList();
		if ((pAtomList == null) || (pAtomList.size() <= 0)) {
			return 0;
		}
		
		int nDBIndex = pLoadAtom.getDBIndex();
		// The DB kind is set from the state manager before toQuery, when one exists for the atom's
		// DB index.
		if(m_objSQLModel.getStateManager(nDBIndex) != null) {
			pAtSQLManager.setDBKind(m_objSQLModel.getStateManager(nDBIndex).getDataSourceInfo(nDBIndex).getDBKind());
		}
		
		strMaxQuery = pAtSQLManager.toQuery(pDBMaster, nOper, false, false);
		
		Object[] arValue = null;
		
		try {
			if(EnterpriseEnvironment.getUseService()){
				arValue = m_queryHelper.GetDataRow(nAtomIndex);
			} else {
				if(!StringLib.isEmpty(strMaxQuery)) {
				    int nDBIndex1 = pLoadAtom.getDBIndex();
                    String strModuleKey = m_objSQLModel.getModuleKey(nDBIndex1);
					strMaxQuery = m_objSQLModel.convertQuery(strMaxQuery, nDBIndex1);
					strMaxQuery = SqlQueryLib.getDBMSQuery(strMaxQuery, m_objSQLModel, nDBIndex1);
					strMaxQuery = SqlQueryLib.replaceAtomVarName(strMaxQuery, m_objDoc, false);
					arValue = DataService.executeOpenRowX(strMaxQuery, "12", nDBIndex1, strModuleKey,m_objSQLModel.isLocalDB(nDBIndex1));
				}
			}

			nReturn = handleTouchLoadResult(arValue, pAtSQLManager);

		} catch (PQRemoteException e) {
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} catch (PQDataServiceException e) {
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} catch (PQLocalDBException se) {
			DBErrorMsgLib.toastErrorMsg(se.getReason(), se.getMessage(), se.getQuery());
		} catch (PQSessionTimeOutException se) {
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
		}
		
		if (0 >= nReturn) {
			if(pAtSQLManager.getSelectAtomList()!=null && nTabIndex > 0 &&  pLoadAtom.getScrollAtom() == null) {
				handleEmptyResult(pAtSQLManager);
			}
			
		}
		return nReturn;
	}
	
	/**
	 * Maps one result row onto the document. The row length must equal the select list length, or
	 * the result is 0. Each non-null value is cast to String and right-trimmed, and null becomes
	 * an empty string. Field-tie attributes spread the value over several atoms through
	 * loadFieldTie. Input atoms then run their BindPopup patch, and combos refresh their data. The
	 * result is 1 even when no listed atom exists in the document.
	 */
	private int handleTouchLoadResult(Object[] arValue, DocQueryMgr pAtSQLManager) {
		
		String[] arAtomName = pAtSQLManager.getSelectAtomList();
		
		int nLength = 0;
		
		if(arAtomName == null || arValue == null) {
			return 0;
		}
		
		nLength = arValue.length;
		
		if(nLength != arAtomName.length) {
			return 0;
		}
		
		for(int i=0; i<nLength; i++) {
			String strVarName = arAtomName[i];
			Atom pAtom = m_objDoc.getAtomByVarName(strVarName);
			
			if(pAtom != null) {
				Object pbinData= arValue[i];
				
				String value = "";
				String strValue = "";
				
				if(pbinData == null) {
					strValue = "";
				} else {
					strValue = StringLib.trimEnd((String)arValue[i]);
				}
				
				if((StringLib.isEmpty(strValue) && pAtom.isClassOf(Input.class))) {
					String strDefault = ((InputAttrib)pAtom.getAttrib()).getDefaultValue().toUpperCase();
					
					if(strDefault.equals("PS_CODE")||strDefault.equals("USER_NAME")||strDefault.equals("PS_NAME")) {
					} else if(strDefault.equals("PS_CLASS")) {
					}
				} else {
					value = strValue;
				}

				if(pAtom != null && pAtom.getAttrib() instanceof InputScndAttrib && ((InputScndAttrib)pAtom.getAttrib()).is_SaveFieldTie()) {
					loadFieldTie(pAtom, value);
				} else {
					pAtom.setValue(value);
				}
				
				if(pAtom.isClassOf(Input.class)) {
					Atom pAtomPatch = pAtom.getAtomPatchOccur();
					if( pAtomPatch != null && pAtomPatch.isClassOf(BindPopup.class)) {
						((BindPopup)pAtomPatch).executeTouchMemoryPopup(pAtom);
					}
				} else if(pAtom.isClassOf(Combo.class)) {
					((Combo)pAtom).refreshComboData();
				}
			}
		}
		
		return 1;
	}
	
	/**
	 * Blanks every selected atom present in the document; touchLoadRecord checks the select list
	 * for null before calling.
	 */
	private void handleEmptyResult(DocQueryMgr pAtSQLManager) {
		String[] arAtomName = pAtSQLManager.getSelectAtomList();
		
		int nLength = arAtomName.length;
		
		for(int i=0; i<nLength; i++) {
			String strVarName = arAtomName[i];
			Atom pAtom = m_objDoc.getAtomByVarName(strVarName);
			
			if(pAtom != null) {
				pAtom.setValue("");
			}
		}
	}
	
	/**
	 * <BR>함수 설명 : 저장예약 필드(이미지, 녹음, 첨부, 텍스트)의 데이터를 로드한다.
	 * @param scrollAtomVar           확장스크롤 변수명 (전체 로드인 경우 빈 문자열)
	 */
	 public void loadEnding(String scrollAtomVar) {
	    // The ending-atom list is built on first use, guarded by m_bInitEndingAtom. Text fields
	    // are loaded directly. Image Scan, Recorder and SmartAttach atoms go on to the filters
	    // below, and anything else is skipped. An empty scrollAtomVar means a whole-page load,
	    // which leaves out Scan atoms in an ExtensionScrollAtom and keeps atoms whose table
	    // belongs to a key group. A named scroll keeps only the atoms bound to it.
	    if(m_alDefaultKeyGroup.size() == 0) {
	        return;
	    }
	
	    //저장예약 필드 리스트를 찾는다.
	    if(!m_bInitEndingAtom) {
	        initEndingAtomList();
	    }
	
	    if(m_alEndingAtomList.size() > 0) {
	        for(Atom pAtom : m_alEndingAtomList) {
	            // The && binds first, so the image-type test applies to Scan only; Recorder and
	            // SmartAttach atoms pass whatever their field type.
	            if( pAtom.isKindOf(Scan.class) && (pAtom.getAttrib().getFieldTypeString().equals("image"))
	                    || (pAtom.isKindOf(Recorder.class) )
	                    || (pAtom.isKindOf(SmartAttach.class))
	                ) {
	            } else if( pAtom.getAttrib().getFieldTypeString().equals("text") ) {
	                loadSaveEndingImage(pAtom, false);
	                continue;
	            } else {
	                continue;
	            }
	
	            // 로드 대상이 아닌 atom은 건너뛴다
	            if(pAtom != null && pAtom instanceof Scan && pAtom.getScrollAtom() instanceof ExtensionScrollAtom
	                    && scrollAtomVar.isEmpty()) {
	                continue;
	            } else if(pAtom != null && pAtom.getAttrib() != null
	                    && !checkTableName(pAtom.getAttrib().getTableName(), scrollAtomVar, pAtom)) {
	                continue;
	            }
	            // 확장스크롤인 경우와 아닌 경우의 로드 프로세스를 나눈다.
	            if( pAtom.getScrollAtom() != null && pAtom.isKindOf(Scan.class) ) {
	                Scrollable scrollAtom = pAtom.getScrollAtom();
	
	                //확장스크롤에 캐쉬된 범위의 이미지를 로드한다.
	                if(scrollAtom instanceof ExtensionScrollAtom) {
	                    // The view is marked as loading while rows load. When the scroll's own
	                    // variable is a data-row column and the scroll has relation fields, each
	                    // data row is loaded with its row index and that column's integer value.
	                    // Otherwise only the cursor window is loaded, from the start row up to
	                    // start plus cursor size minus one.
	                    int cursorSize = ((ExtensionScrollAttrib)scrollAtom.getAttrib()).getCursorSize();
	                    ((ExtensionScrollofAtom)scrollAtom.getAtomView()).setIsLoading(true);
	
	                    int idx = ((ExtensionScrollAtom)scrollAtom).getDataRowColIndex(scrollAtom.getVarName());
	                    if( idx != -1 && scrollAtom.getRelationFieldAtomList().size() != 0 ) {
	                        ArrayList<DataRow> dataRowList = ((ExtensionScrollAtom)scrollAtom).getAlDataRow();
	                        for(int iii = 0; iii < dataRowList.size(); iii++) {
	                            loadSaveExtensionEndingImage(pAtom, false, new Integer[]{iii, TypeX.toInt(dataRowList.get(iii).getColValue(idx))});
	                        }
	                    }
	                    else {
                            for (int i = ((ExtensionScrollAtom)scrollAtom).getCursorStartRow();
                                 i < ((ExtensionScrollAtom)scrollAtom).getCursorStartRow() + cursorSize; i++) {
                                loadSaveEndingImage(pAtom, false, i);
                            }
	                    }

	                    // An editable scroll with fewer adapter items than its maximum rows gets
	                    // blank images for the gap: a maximum of 5 with 3 items adds 2.
	                    if( !((ExtensionScrollAttrib)scrollAtom.getAttrib()).isReadOnly() && ((ExtensionScrollofAtom)scrollAtom.getAtomView()).getAdapterItemCount() < scrollAtom.getMaxRowSize() ) {
	
	                        int blankCnt = scrollAtom.getMaxRowSize() - ((ExtensionScrollofAtom)scrollAtom.getAtomView()).getAdapterItemCount();
	                        ((ExtensionScrollofAtom)scrollAtom.getAtomView()).addBlankImage(blankCnt);
	                    }
	                    ((ExtensionScrollofAtom)scrollAtom.getAtomView()).setIsLoading(false);
	                }
	                else {
	                    // Other scrolls load one image per row counted by
	                    // getCountSureInputRow(true).
	                    int nRowCount = scrollAtom.getCountSureInputRow(true);
	                    for(int i = 0; i < nRowCount; i++) {
	                        loadSaveEndingImage(pAtom, false, i);
	                    }
	                }
	            }
	            else {
	                loadSaveEndingImage(pAtom, false);
	            }
	        }
	    }
	}
	 
	/**
	 * Orders key groups ascending by getOrder, using the sign of the difference.
	 */
	protected class KeyGroupComparator implements Comparator<DefaultKeyGroup> {
		public int compare(DefaultKeyGroup objLeft, DefaultKeyGroup objRight) {
	    	return objLeft.getOrder() - objRight.getOrder();
	    }
	}

	/**
	 * Returns the ending-atom list itself, so changes by the caller affect loadEnding.
	 */
	public ArrayList<Atom> getEndingAtomList() {
		return m_alEndingAtomList;
	}

	/**
	 ***********************************************
	 * <BR>함수 설명 : 스크롤대상의 데이타를 로딩한다.
	 * @return 1: 성공, -1: 실패 또는 확장스크롤 액션으로 위임
	 ***********************************************
	 */
	private int loadScrollData(Scrollable objLoadAtom, int nOper, String Where) {
		// The scroll is cleared before the query runs, so a failed or empty read leaves it empty.
		// A non-empty filter is passed to setModifyPartSQL as part 1 before the query is built. A
		// negative atom DB index falls back to the attribute's. Outside service mode an
		// ExtensionScrollAtom is not read here: its query is stored on it and handed to
		// executeExtensionScrollAction without a cursor, and -1 is returned as for failures.
		DocQueryMgr pAtSQLManager;
		String strMaxQuery;
		
		String Filter = "";
		DBMaster pDBMaster = objLoadAtom.getDBMaster();
		
		if(pDBMaster == null) {
			return -1;
		}
		
		objLoadAtom.clearContent(false, true , false);
		
		int nAtomIndex = objLoadAtom.getSQLIndex();
		
		pAtSQLManager = pDBMaster.getAtSQLManager(3, nAtomIndex);
		
		Filter = Where;
		
		if(Filter.length() !=0 ){
			pAtSQLManager.setModifyPartSQL(1, false, Filter);
		}
		
		strMaxQuery = pAtSQLManager.toQuery(pDBMaster, 0, false, false);
		
		int dbindex = objLoadAtom.getDBIndex();
		
		if(dbindex < 0) 
		    dbindex = objLoadAtom.getAttrib().getDBIndex();

		String strModuleKey = m_objSQLModel.getModuleKey(dbindex);
		
		JBinDataTable jbintbl = null;
		
		try {
			// In service mode the table comes from the helper by SQL index and no query is run,
			// even for extension scrolls.
			if(EnterpriseEnvironment.getUseService()){
				if(m_queryHelper.GetDataTable(nAtomIndex) != null) {
					jbintbl = m_queryHelper.GetDataTable(nAtomIndex).TABLE;
				}
			} else {
				strMaxQuery = m_objSQLModel.convertQuery(strMaxQuery, dbindex);
				strMaxQuery = SqlQueryLib.getDBMSQuery(strMaxQuery, m_objSQLModel, dbindex);
				strMaxQuery = SqlQueryLib.replaceAtomVarName(strMaxQuery, m_objDoc, false);
				if(StringLib.isEmpty(strMaxQuery)) {
					Log.e("InquiryAction" , "작업을 수행할 질의문이 없습니다."  + nAtomIndex);
					return -1;
				}

				if (objLoadAtom instanceof ExtensionScrollAtom) {
					ExtensionScrollActionParam scrollParam = new ExtensionScrollActionParam();
					scrollParam.setQuery(strMaxQuery);
					((ExtensionScrollAtom) objLoadAtom).setQuery(strMaxQuery);
					scrollParam.setCursor(false);

					m_objDoc.getActionManager().executeExtensionScrollAction((ExtensionScrollAtom) objLoadAtom, scrollParam);
					return -1;
				} else{
					jbintbl = DataService.executeOpenX(strMaxQuery, "11", dbindex, strModuleKey, m_objSQLModel.isLocalDB(dbindex));
				}
			}
			
			// A non-null table is set on the scroll with the select list, then memory popups and
			// any scroll operation run, giving 1; a null table falls through to -1.
			if(jbintbl!=null) {
				objLoadAtom.setDataTable(jbintbl, pAtSQLManager.getSelectAtomList());
				objLoadAtom.executeMemoryPopup(pAtSQLManager.getSelectAtomList());
				
				if(objLoadAtom.hasScrollOperation()) {
					m_objDoc.executeScrollOperation(objLoadAtom);
				}
				return 1;
			}
		} catch (PQRemoteException e) {
			Toast.makeText(m_objContext  ,e.getMessage() ,Toast.LENGTH_SHORT).show();
			if(e.getMessage() != null) {
			    Log.e("InquiryAction",e.getMessage());
			}
		} catch (PQDataServiceException e) {
			Toast.makeText(m_objContext  ,e.getMessage() ,Toast.LENGTH_SHORT).show();
			if(e.getMessage() != null) {
                Log.e("InquiryAction",e.getMessage());
            }
		} catch (PQLocalDBException se) {
			DBErrorMsgLib.toastErrorMsg(se.getReason(), se.getMessage(), se.getQuery());
            if(se.getMessage() != null) {
                Log.e("InquiryAction",se.getMessage());
            }
		} catch (PQSessionTimeOutException se) {
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
		}
		return -1;
	}
	
	/**
	 * <BR>
	 * 함수 설명 : 필드묶음(json) 값을 각 atom에 설정한다.
	 ***********************************************
	 */
	private void loadFieldTie(Atom objAtom,String strValue){
		// Each key of the parsed value is matched first as a variable name and then as a field
		// name; keys that match no atom are ignored.
		HashMap<String, String> map = convertToHashMap(strValue);
		
		for (String key : map.keySet()) {
			Atom pViewAtom = m_objDoc.getAtomByVarName(key);
			
			if( pViewAtom == null ) pViewAtom = m_objDoc.getAtomByFieldName(key);
			if( pViewAtom != null ) {
				pViewAtom.setValue(map.get(key));
			}
		}
	}
	/**
	 * 함수 설명 : json 문자열을 hashmap으로 변환
	 * param jsonStr : json 타입의 string
	 ***********************************************
	 */
	private HashMap<String, String> convertToHashMap(String jsonStr){
		// Reads only a flat object of quoted strings, not general JSON. Braces and every double
		// quote are removed. Pairs are split on the quote-comma-quote sequence and each pair at
		// its first colon, so later colons stay in the value. A pair without a colon is dropped,
		// and a repeated key keeps its last value. A value that is a lone comma is shielded as ^^^
		// and restored: {"A":"1","B":",","C":"2"} gives A=1, B a single comma, and C=2.
		HashMap<String, String> map = new HashMap<String, String>();

		String strParse = jsonStr;
		
		if(strParse.contains("\",\",\"")){
			strParse = strParse.replaceAll("\",\",\"","\"^^^\",\"");
		} // 값이 콤마인 경우 ^^^로 치환해 두었다가 복원한다.

		strParse = strParse.replace("{", "");
		strParse = strParse.replace("}", "");
		String strArParam[] = strParse.split("\",\"");
		
		for(String strParam : strArParam) {
			strParam = strParam.replace("\"", "");
			if(strParam.indexOf(":") < 0) continue;
			String strKey = "";
			String strValue = "";
			if(strParam.length()==strParam.indexOf(":")){ //데이터가 없는경우
				strKey = strParam.substring(0,strParam.indexOf(":"));
				strValue = "";
			} else {
				strKey = strParam.substring(0, strParam.indexOf(":"));
				strValue = strParam.substring(strParam.indexOf(":") + 1);
				
				if(strValue.contains("^^^")){
					strValue = strValue.replace("^^^", ",");
				}
			}
			
			map.put(strKey,strValue);
		}
		return map;
	}
	
	/**
	 * Decides whether an ending atom belongs to this load. A null key group list or a null or
	 * empty table name gives false, and an empty group list gives true. For a whole-page load, the
	 * table must equal some group's table name, ignoring case. For a named scroll, that name must
	 * belong to an ExtensionScrollAtom whose bound atoms contain the atom.
	 */
	private boolean checkTableName(String tablename, String scrollAtomVar, Atom haveToCheckAtom) {
		if (m_alDefaultKeyGroup == null || tablename == null || tablename.equals("")) {
			return false;
		}
		if (m_alDefaultKeyGroup.size() == 0) {
			return true;
		}
		if (scrollAtomVar.isEmpty()) {
			for (DefaultKeyGroup dkg : m_alDefaultKeyGroup) {
				if (dkg.getTableName().equalsIgnoreCase(tablename)) {
					return true;
				}
			}
		} else {
			Atom scrollAtom = m_objDoc.getAtomByVarName(scrollAtomVar);
			if (scrollAtom != null && scrollAtom instanceof ExtensionScrollAtom) {
				if (((ExtensionScrollAtom) scrollAtom).getBindedAtoms().contains(haveToCheckAtom)) {
					return true;
				}
			}
		}
		return false;
	}
}
