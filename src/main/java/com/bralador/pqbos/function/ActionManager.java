package com.bralador.pqbos.function;

import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.function.atom.BrowseAction;
import com.bralador.pqbos.function.atom.ChartAction;
import com.bralador.pqbos.function.atom.DocumentManagerAction;
import com.bralador.pqbos.function.atom.ExtensionScrollAction;
import com.bralador.pqbos.function.atom.PopupAction;
import com.bralador.pqbos.function.atom.ScheduleAction;
import com.bralador.pqbos.function.atom.TreeAction;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.param.ExtensionScrollActionParam;
import com.bralador.pqbos.param.TreeActionParam;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;

import java.util.ArrayList;

/**
 * Holds the per-document actions, all bound to the same LightJDoc. Most are created on first use
 * and then reused for later calls.
 */
public class ActionManager {
	/** 전역 참조. */
	private LightJDoc								m_objDoc;
	/** 조회action. */
	private InquiryAction							m_objInquiryAction;
	/** 저장action. */
	private SaveAction								m_objSaveAction;
	/** 일정추가 action. */
	private ScheduleAction							m_objScheduleAction				= null;
	/** 문서매니저 action. */
	private DocumentManagerAction  					m_objDocumentManagerAction		= null;
	/** 차트 action. */
	private ChartAction  							m_objChartAction				= null;
	/** 스크롤 확장검색 action*/
	private ExtensionScrollAction 					m_objExtensionScrollAction				= null;
	/** 브라우즈action. */
	private BrowseAction							m_objBrowseAction;
	/** 트리action. */
	private TreeAction								m_objTreeAction;
	/** 팝업 액션. */
	private PopupAction								m_objPopupAction;
	/** 검색할 변수 리스트. */
	private ArrayList<String>						m_alDirectSearch;
	
	/**
	 * Keeps the last parameter passed to executeBrowseAction so executeSearchAction can repeat a
	 * browse search with it. It stays null until that method has run.
	 */
	private BrowseActionParam objParam = null;

	/**
	 * 생성자.
	 */
	public ActionManager(LightJDoc objDoc) {
		this.m_objDoc = objDoc;
		m_alDirectSearch = new ArrayList<String>();
	}

	/**
	 * 필드내역 조회를 위한 action객체 생성하고 초기화 작업을 수행한다.
	 */
	public void initInquiryAction(SQLModel objSqlModel) {
		m_objInquiryAction = new InquiryAction(m_objDoc, objSqlModel);
		m_objInquiryAction.init();
	}

	/**
	 * 메인 atom 데이터 로드.
	 */
	public void loadInquiryAction(String strRefVarInfo) {
		if (m_objInquiryAction != null) {
			m_objInquiryAction.initAction();
			m_objInquiryAction.setRefVarInfo(strRefVarInfo);

			try {
				m_objInquiryAction.load(true, 0, "");
			} catch (Exception e) {
				String excpMsg = e.getMessage();
				// Only a failure whose message contains "replacement == null" shows a toast. Any
				// other exception from the load is dropped, and the method goes on to clear the
				// reference info and run the direct searches.
				if(excpMsg != null && excpMsg.contains("replacement == null")){
					if(m_objDoc != null) {
						String msg = m_objDoc.getActivityCtx().getString(R.string.msg_serverurldialog_4);
						Toast.makeText(m_objDoc.getActivityCtx(), msg, Toast.LENGTH_SHORT).show();
					} else {
						MessageDialog.showToastMsg("Failed to connect Database.\nPlease check Company Settings.");
					}
				}
			}
			// Cleared after the load, even when the load threw, so a later load does not reuse
			// this reference variable info.
			m_objInquiryAction.setRefVarInfo("");
			//2. 일반 검색 브라우즈 검색.
			executeDirectSearch();
		}
	}
	/**
	 * 재조회 수행.
	 * 
	 */
	public int executeInquiryAction(int nDBOperation, String strRefVarName) {
		int rcCd = -1;
		if (m_objInquiryAction != null) {
			m_objInquiryAction.setRefVarInfo("");
			rcCd = m_objInquiryAction.load(true, nDBOperation, strRefVarName);
		}
		return rcCd;
	}
	
	/**
	 * 해당 매핑에 대한 최종이력 번호 질의 후 증가시켜 데이터 생성.
	 * @return
	 */
	public String getLastNumber (Atom objLoadAtom)
	{
		// Requires initInquiryAction to have run first, because m_objInquiryAction is dereferenced
		// without a null check.
		return m_objInquiryAction.getAtomLastNumber(objLoadAtom);
	}
	/**
	 * 저장action를 생성한다. 만약 조회 action가 생성되었다면 저장여부에 필요한 정보를 생성하도록 지시하기 위해서 저장action의 생성자에 조회action를 넘긴다.
	 */
	private void checkSaveAction() {
		// The save action can only be built once an inquiry action exists. Before
		// initInquiryAction this leaves m_objSaveAction null, and callers skip their save work.
		if (m_objSaveAction == null) {
			if (m_objInquiryAction != null)
				m_objSaveAction = new SaveAction(m_objDoc, m_objInquiryAction.getDefaultKeyGroups(), m_objInquiryAction.getEndingAtomList());
		} else {
			if (m_objInquiryAction != null) {
				// An existing save action only gets its default key groups filled in when they are
				// still null. A list that is already set is kept.
				if (m_objSaveAction.m_alDefaultKeyGroup == null) {
					m_objSaveAction.setDefaultKeyGroup(m_objInquiryAction.getDefaultKeyGroups());
				}
			}
		}
	}

	/**
	 * 모델의 업데이트 아이디를 반환한다.
	 * 
	 * @return String
	 */
	public String getModelUid() {
		checkSaveAction();
		
		if(m_objSaveAction != null){
			return m_objSaveAction.getModelUID();
		}else{
			return "";
		}
	}

	/**
	 * 모델의 param 업데이트 아이디를 반환한다.
	 * 
	 * @return String
	 */
	public void getModelUidforPG() {
		checkSaveAction();
		if(m_objSaveAction != null){
			m_objSaveAction.getModelUID();
		}
	}

	/**
	 * 전면 문서의 증가 정보를 가지는 멤버들을 빈값으로 바꾼다.
	 */
	public void setEmptyAtomAutoList() {
		if (m_objInquiryAction != null) {
			ArrayList<DefaultKeyGroup> alDKG = m_objInquiryAction.getDefaultKeyGroups();
			for (DefaultKeyGroup objDKG : alDKG) {
				ArrayList<Atom> objAtomList = objDKG.getDefaultKeyAtom();
				for (int i = 0; i < objAtomList.size(); i++) {
					Atom objAtom = objAtomList.get(i);
					// Only Touch atoms whose attribute is an InputScndAttrib with auto increase
					// switched on are cleared. Other default key atoms keep their content.
					if (objAtom instanceof Touch && objAtom.getAttrib() instanceof InputScndAttrib) {

						if (((InputScndAttrib) objAtom.getAttrib()).getAutoIncrease()) {
							objAtom.clearContent(true, false, false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 메인atom의 데이터를 모두 지운다.
	 */
	public void setEmptyAtomList() {
		// Both branches clear all atoms. They differ only in the flag value given to
		// emptyAtomList, which is chosen by the frame's isNotClear setting.
		if(m_objDoc.getFrameAttrib().isNotClear()){
			m_objDoc.emptyAtomList(-1, 256, false);
		} else {
			m_objDoc.emptyAtomList(-1, 272, false);
		}
	}

	/**
	 * 저장 동작을 수행하는 메소드. 만일 저장 후 자동증가 설정이 되어있다면 setEmpty작업을 수행하고 조회를 수행한다. 자동증가 설정이 되어 있지 않다면 조회 동작 없이 setEmpty 메소드만 호출한다. 또한 저장 결과 보이기
	 * 설정에 따라 인터페이스 처리와 저장 스크립트 액션이 수행된다.
	 * 
	 * @param nOperation
	 *            동작종류(insert:1, delete:2, 부모 쿼리 저장:3)
	 * @param strRefVarName
	 *            variable이름.
	 * @param bAfterSaveInfo
	 *            저장후 설정.
	 * @param bAfterIncAndSaveInfo
	 *            저장후 자동증가 설정.
	 * @param bHandler
	 *            핸들러를 통한 저장 여부.
	 * @return 저장 성공여부.
	 */
	public boolean executeSaveAction(int nOperation, String strRefVarName, boolean bAfterSaveInfo, boolean bAfterIncAndSaveInfo, boolean bHandler) {
		boolean bRes = false;
		int rcCd = 0;
		ArrayList<ExtensionScrollAtom> alExtension = null;
		checkSaveAction();
		if (m_objSaveAction != null) {
			if (1 == nOperation) {
				// Validation runs before any insert. A false result returns false without saving
				// and without running any scripts.
				boolean bFlag = m_objDoc.review(true);
				if (!bFlag) {
					return false;
				}
				
				// On the handler path the method returns false straight away. Schedule, document
				// manager and clearing work then happen in handlerSaveResult.
				if (bHandler && !Action.s_DialogShow) {
					// 핸들러를 통한 저장.
					m_objSaveAction.handlerSave(bAfterSaveInfo, bAfterIncAndSaveInfo, "", this);
				} else {
					rcCd = m_objSaveAction.save(strRefVarName, bAfterSaveInfo, bAfterIncAndSaveInfo);
					
					// For result code 0, pending rows and pending deletions in every extension
					// scroll atom are dropped, unless the after-save setting is on.
					if (0 == rcCd) {
						alExtension = m_objDoc.getExtensionScrollAtomList();
						if(alExtension != null && alExtension.size() != 0){
							if(!bAfterSaveInfo){
								for (int j = 0; j < alExtension.size(); j++) {
									ExtensionScrollAtom objExtension = alExtension.get(j);
									objExtension.getAlDataRow().clear();
									objExtension.getAllDeleteRow().clear();
								}
							}
						}
					}
					
					// Only result code 1 counts as success and returns true. Code 2 asks for a new
					// login, and every other code returns false.
					if (1 == rcCd) {
						//1. 일정저장.
						if (null != m_objScheduleAction) {
							// Expects at least one default key group holding at least one atom.
							// The first atom of the first group is the base for the schedule.
							ArrayList<DefaultKeyGroup> alDKG = m_objInquiryAction.getDefaultKeyGroups();
							// 2. 연결 속성에 의한 일정생성.
							DefaultKeyGroup objDKG = alDKG.get(0);
							ArrayList<Atom> alAtom = objDKG.getDefaultKeyAtom();
							Atom objBaseAtom = alAtom.get(0);
							m_objScheduleAction.saveSchedule(objBaseAtom);
						}

						//2. 문서매니저 저장.
						if(m_objDocumentManagerAction != null){
							m_objDocumentManagerAction.executeSave(m_objDoc.getSQLModel());
						}

						if (bAfterIncAndSaveInfo) {
							// Auto-increment fields are cleared before the reload with operation
							// 7, so the reload can fill them again. The reload only happens when
							// auto increase is configured for that operation.
							setEmptyAtomAutoList();
							if(m_objInquiryAction.getAutoInc(7)){
								m_objInquiryAction.load(true, 7, "");
							}
							
						} else {
							if(!bAfterSaveInfo){
								String[] saParam1 = { String.valueOf(rcCd) };
								// Script action 41 runs before the fields are emptied and any
								// reload. Script action 40 runs last, on every success path.
								m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_SAVE_END, saParam1, true);
								setEmptyAtomList();
								if(m_objInquiryAction.getAutoInc(0)){
									m_objInquiryAction.load(true, 0, "");
								} else {
									setEmptyAtomList();
								}
							}
						}
						String[] saParam = { String.valueOf(rcCd) };
						m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_SAVE_RESULT, saParam, true);
						bRes = true;
					} else if (2 == rcCd){
						m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
					}
				}
			} else if (2 == nOperation) {
				// The schedule is deleted whatever the delete call returned.
				bRes = m_objSaveAction.delete(strRefVarName, bAfterSaveInfo, bAfterIncAndSaveInfo);
				//1. 일정삭제.
				if (null != m_objScheduleAction) {
					ArrayList<DefaultKeyGroup> alDKG = m_objInquiryAction.getDefaultKeyGroups();
					// 2. 연결 속성에 의한 일정삭제.
					DefaultKeyGroup objDKG = alDKG.get(0);
					ArrayList<Atom> alAtom = objDKG.getDefaultKeyAtom();
					Atom objBaseAtom = alAtom.get(0);
					m_objScheduleAction.deleteSchedule(objBaseAtom);
				}
				// Fields are emptied in both branches. Only a cleared after-save setting can lead
				// to a reload.
				if (!bAfterSaveInfo) {
					setEmptyAtomList();
					//저장후 자동증가 설정에 따라 조회 수행 설정.
					if(m_objInquiryAction.getAutoInc(0)){
						m_objInquiryAction.load(true, 0, "");
					} else {
						setEmptyAtomList();
					}
				} else {
					setEmptyAtomList();
				}
			} else if (3 == nOperation) {
				// This path never sets bRes, so operation 3 always returns false.
				m_objSaveAction.saveParentQuery(strRefVarName);
			}
		}
		return bRes;
	}
	
	/**
	 * 스크롤 저장 동작을 수행하는 메소드. 만일 저장 후 자동증가 설정이 되어있다면 setEmpty작업을 수행하고 조회를 수행한다. 자동증가 설정이 되어 있지 않다면 조회 동작 없이 setEmpty 메소드만 호출한다. 또한 저장 결과 보이기
	 * 설정에 따라 인터페이스 처리와 저장 스크립트 액션이 수행된다.
	 * 
	 * @return 저장 성공여부.
	 */
	public boolean executeInputRowSaveAction() {
		boolean bRes = false;
		int rcCd = 0;
		ArrayList<ExtensionScrollAtom> alExtension = null;
		checkSaveAction();
		if (m_objSaveAction != null) {

				boolean bFlag = m_objDoc.review(true);
				if (!bFlag) {
					return false;
				}

				// Both after-save flags are passed as false. A success therefore always runs
				// script 41, empties the fields and may reload.
				rcCd = m_objSaveAction.scrollSave(false, false);
				

				if (0 == rcCd) {
					
					alExtension = m_objDoc.getExtensionScrollAtomList();
					if(alExtension != null && alExtension.size() != 0){
						for (int j = 0; j < alExtension.size(); j++) {
							ExtensionScrollAtom objExtension = alExtension.get(j);
							objExtension.getAlDataRow().clear();
							objExtension.getAllDeleteRow().clear();
						}
					}			
				}

				// Same follow-up order as the insert path: schedule, then document manager, then
				// script 41, clearing or reload, and script 40.
				if (1 == rcCd) {
					//1. 일정저장.
					if (null != m_objScheduleAction) {
						ArrayList<DefaultKeyGroup> alDKG = m_objInquiryAction.getDefaultKeyGroups();
						// 2. 연결 속성에 의한 일정생성.
						DefaultKeyGroup objDKG = alDKG.get(0);
						ArrayList<Atom> alAtom = objDKG.getDefaultKeyAtom();
						Atom objBaseAtom = alAtom.get(0);
						m_objScheduleAction.saveSchedule(objBaseAtom);
					}

					//2. 문서매니저 저장.
					if(m_objDocumentManagerAction != null){
						m_objDocumentManagerAction.executeSave(m_objDoc.getSQLModel());
					}	
					String[] saParam1 = { String.valueOf(rcCd) };
					m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_SAVE_END, saParam1, true);
					setEmptyAtomList();
					if(m_objInquiryAction.getAutoInc(0)){
						m_objInquiryAction.load(true, 0, "");
					}else {
						setEmptyAtomList();
					}
					
					String[] saParam = { String.valueOf(rcCd) };
					m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_SAVE_RESULT, saParam, true);
					bRes = true;
					return bRes;
				
				} else if (2 == rcCd) {
					m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
				}
			
		}
		// Reached for every result code other than 1, including 0 and 2.
		return false;
	}
	/**
	 * 보안저장 결과에 따른 핸들러에서 호출할 메소드. 일정과 문서매니저 저장을 호출하고 저장후 설정에 따라 알맞은 작업을 수행한다.
	 * 
	 * @param bAfterSaveInfo
	 *            저장후 설정.
	 * @param strRefVarName
	 *            저장성공시 재조회 할 variable이름.
	 */
	public void handlerSaveResult(boolean bAfterSaveInfo, String strRefVarName) {
		//1. 일정.
		if (null != m_objScheduleAction) {
			ArrayList<DefaultKeyGroup> alDKG = m_objInquiryAction.getDefaultKeyGroups();
			// 2. 연결 속성에 의한 일정생성.
			DefaultKeyGroup objDKG = alDKG.get(0);
			ArrayList<Atom> alAtom = objDKG.getDefaultKeyAtom();
			Atom objBaseAtom = alAtom.get(0);
			m_objScheduleAction.saveSchedule(objBaseAtom);
		}

		//2. 문서매니저 저장.
		if(m_objDocumentManagerAction != null){
			m_objDocumentManagerAction.executeSave(m_objDoc.getSQLModel());
		}

		// Same clearing as setEmptyAtomList. Unlike the other save paths, the reload here passes
		// strRefVarName instead of an empty name.
		if (!bAfterSaveInfo) {
			//atom data 초기화.
			if(m_objDoc.getFrameAttrib().isNotClear()){
				m_objDoc.emptyAtomList(-1, 256, false);
			} else {
				m_objDoc.emptyAtomList(-1, 272, false);
			}
			if(m_objInquiryAction.getAutoInc(0)){
				m_objInquiryAction.load(true, 0, strRefVarName);
			} else {
				setEmptyAtomList();
			}
		}
	}
	/**
	 * 부모 문서 필드에 대한 컬럼 추출.
	 * @return
	 */
	public String getParentSaveQuery() {
		// This getter does not call checkSaveAction. It returns null, not an empty string, until a
		// save action has been created elsewhere.
		if (m_objSaveAction != null) {
			return m_objSaveAction.getParentSaveQuery();
		}
		return null;
	}
	
	/**
	 * 필드 업데이트를 위한 for update 설정 수행.
	 * @param strData
	 */
	public void applyParentSaveQuery(String strData) {
		// Creates the save action if needed, so this works right after initInquiryAction.
		checkSaveAction();
		if (m_objSaveAction != null) {
			m_objSaveAction.applyParentSaveQuery(strData);
		}
	}

	/**
	 * 지도 브라우즈의 검색을 수행하도록 하는 메소드. 매개변수로 전달된 variable을 사용할 브라우즈가 존재하지 않을 경우 전면 문서에서 검색할 수 있는 브라우즈를 찾아서 실행한다.
	 * 
	 * @param strSearchVar
	 *            검색 수행 시 사용될 variable이름.
	 */
	public void executeSearchAction(String strSearchVar) {
		Atom objAtom = m_objDoc.getAtomByVarName(strSearchVar);
		// Lookup order: the atom for the given variable, then the first Browse, then the first
		// ChartAtom. If none is found, nothing happens.
		if (objAtom == null) {
			objAtom = m_objDoc.getFirstBrowseAtom(Browse.class);
			if (null == objAtom) 
				objAtom = m_objDoc.getFirstChartAtom(ChartAtom.class);
		}

		if (objAtom != null) {
			if (objAtom.isClassOf(WebBoard.class) || objAtom.isClassOf(ReportBrowse.class) || objAtom.isClassOf(DBGridEx.class)) {
	        	// The browse search runs synchronously on the calling thread, between the WAIT_ON
	        	// and WAIT_OFF events.
	        	m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_ON));
				// Reuses the parameter from the last executeBrowseAction call when there is one;
				// otherwise a fresh parameter is used.
				if(objParam != null) executeBrowseActionNoThread(strSearchVar, objParam);
				else
					executeBrowseActionNoThread(strSearchVar, new BrowseActionParam());
				m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
			} else if (objAtom.isClassOf(Tree.class)) {
				Tree objTree = (Tree) objAtom;
				objTree.clearContent(false, true, false);
				objTree.executeSearch(null, "");
			} else if (objAtom.isClassOf(ChartAtom.class)) {
				executeChartAction(strSearchVar);
			}
		}

	}

	/**
	 * 전달된 브라우즈 variable이름과 파라미터 정보로 브라우즈 검색 액션을 수행.
	 * 
	 * @param strSearchVar
	 * @param objParam
	 */
	public void executeBrowseAction(String strSearchVar, BrowseActionParam objParam) {
		if (m_objBrowseAction == null) {
			m_objBrowseAction = new BrowseAction(m_objDoc);
		}
		// Only this threaded variant records the parameter. executeBrowseActionNoThread leaves
		// objParam unchanged.
		this.objParam = objParam;
		// The thread flag lives on the shared BrowseAction, so each entry point sets it again
		// before searching.
		m_objBrowseAction.setThreadSearch(true);
		m_objBrowseAction.executeSearch(strSearchVar, objParam);
	}

	public void executeBrowseActionNoThread(String strSearchVar, BrowseActionParam objParam) {
		if (m_objBrowseAction == null) {
			m_objBrowseAction = new BrowseAction(m_objDoc);
		}
		m_objBrowseAction.setThreadSearch(false);
		m_objBrowseAction.executeSearch(strSearchVar, objParam);
	}
	
	public void executeShowChart(String title) {
		if (m_objBrowseAction == null) {
			m_objBrowseAction = new BrowseAction(m_objDoc);
		}
		m_objBrowseAction.setThreadSearch(false);
		m_objBrowseAction.executeShowChart(title);
		
	}

	/**
	 * 전달된 트리 아톰과 파라미터 정보로 트리 검색 액션 수행.
	 * 
	 * @param objTree
	 * @param objParam
	 */
	public void exectueTreeAction(Tree objTree, TreeActionParam objParam) {
		if (m_objTreeAction == null) {
			m_objTreeAction = new TreeAction(m_objDoc);
		}
		m_objTreeAction.executeSearch(objTree, objParam);
	}
	
	/**
	 * 확장스크롤 아톰과 파라미터 정보로 확장스크롤 검색 액션 수행.
	 * 
	 * @param objScrollAtom
	 * @param objParam
	 */
	public void executeExtensionScrollAction(ExtensionScrollAtom objScrollAtom, ExtensionScrollActionParam objParam) {
		if (m_objExtensionScrollAction == null) {
			m_objExtensionScrollAction = new ExtensionScrollAction(m_objDoc);
		}
		m_objExtensionScrollAction.executeSearch(objScrollAtom, objParam);
	}

	/**
	 * 인자로 전달된 variable에 작업목록 등록.
	 * 
	 * @param strScheduleVar
	 */
	public void addSchedulAction(String strScheduleVar) {
		if (m_objScheduleAction == null) {
			m_objScheduleAction = new ScheduleAction(m_objDoc);
		}
		m_objScheduleAction.addScheduleVar(strScheduleVar);
	}

	/**
	 * 인자로 전달된 시그널variable에 대한 연결 문서 등록.
	 * 
	 * @param objSignal
	 */
	public void addDocumentManagerAction(Signal objSignal) {
		if (m_objDocumentManagerAction == null) {
			// Only the first signal registers a document manager. Later calls are ignored.
			m_objDocumentManagerAction = new DocumentManagerAction(objSignal);
		}
	}

	public DocumentManagerAction getDocumentManagerAction() {
		return m_objDocumentManagerAction;
	}

	/**
	 * runtime상에서 즉시 실행.
	 * 
	 * @param strVar
	 */
	public void setDirectSearchVar(String strVar) {
		// Duplicates are kept, and each entry is searched on every loadInquiryAction call. The
		// list is never cleared in this class.
		m_alDirectSearch.add(strVar);
	}

	/**
	 * 브라우즈 검색 수행.
	 * 
	 */
	private void executeDirectSearch() {
		for (int i = 0; i < m_alDirectSearch.size(); i++) {
			String var = m_alDirectSearch.get(i);
			Atom objAtom = m_objDoc.getAtomByVarName(var);
			if(objAtom == null) {
				// Falls back only to the first Browse atom. Unlike executeSearchAction, there is
				// no chart fallback.
				objAtom = m_objDoc.getFirstBrowseAtom(Browse.class);
			}
			if (objAtom != null) {
				// A Browse fallback that is not a ReportBrowse, DBGridEx, Tree, ChartAtom or
				// WebBoard gets no search.
				if (objAtom.isClassOf(ReportBrowse.class) || objAtom.isClassOf(DBGridEx.class)) {
					BrowseActionParam objParam = new BrowseActionParam();
					executeBrowseActionNoThread(var, objParam);
				} else if (objAtom.isClassOf(Tree.class)) {
					Tree objTree = (Tree) objAtom;
					objTree.clearContent(false, true, false);
					objTree.executeSearch(null, "");
				} else if (objAtom.isClassOf(ChartAtom.class)) {
					executeChartAction(var);
				} else if (objAtom.isClassOf(WebBoard.class)) {
					BrowseActionParam objParam = new BrowseActionParam();
					executeBrowseActionNoThread(var, objParam);
				} 
			} 
		}
	}

	/**
	 * 팝업 동작을 수행. 만일 대화 상자로 iter검색시 검색 키에 대한 팝업 group Data가 존재 한다면, bKey에 대한 권한 검사 후 IO,IOD의 비교 값을 리턴하도록 한다.
	 * (dialog에서 단순히 goto event가 발생한 경우는 threadPopup를 호출 하도록 한다.)
	 * 
	 * @param objPopup
	 *            팝업에 대한 설정 정보 객체.
	 * @param strData
	 *            키 데이터.
	 * @param bResearchAll
	 *            팝업 검색을 모든필드 검색으로 설정한다. 해당 변수는 하오공한양 이벤트에서 검색으로 팝업이 수행된 경우 사용한다.
	 * @param bCursor
	 *            커서 이동 처리 여부.
	 * @return IO,IOD 비교 값.
	 */
	public JBinDataTable executePopupAction(BindPopup objPopup, String strData, String strEvent, boolean bResearchAll, boolean bCursor) {
		JBinDataTable dt = null;
		if (m_objPopupAction == null) {
			m_objPopupAction = new PopupAction(m_objDoc);
		}
		// The popup's DB master is reset from the document on every call, before the popup runs.
		objPopup.setDBMaster(m_objDoc.getDBMaster());
		try {
			dt = m_objPopupAction.executePopup(objPopup, strData, strEvent, bResearchAll, bCursor);
		} catch (PQRemoteException e) {
			String msg = m_objDoc.getActivityCtx().getText(R.string.msg_action_manager_2).toString();
			Toast.makeText(m_objDoc.getActivityCtx(), msg + "\n" + e.getReason(), Toast.LENGTH_LONG).show();
		} catch (PQDataServiceException e) {
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_LONG).show();

		} catch (PQLocalDBException e) {
			DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
		} catch(PQSessionTimeOutException e){
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
		}
		return dt;
	}

	/**
	 * 팝업 동작을 수행. 모델스레드에서 수행 하도록 한다.
	 * 
	 * @param objPopup
	 *            팝업에 대한 설정 정보 객체.
	 * @param strData
	 *            키 데이터.
	 * @param bResearchAll
	 *            팝업 검색을 모든필드 검색으로 설정한다. 해당 변수는 하오공한양 이벤트에서 검색으로 팝업이 수행된 경우 사용한다.
	 * @param bCursor
	 *            커서 이동 처리 여부.
	 */
	public void executeThreadPopup(BindPopup objPopup, String strData, String strEvent, boolean bResearchAll, boolean bCursor) {
		if (m_objPopupAction == null) {
			m_objPopupAction = new PopupAction(m_objDoc);
		}
		// Same DB master setup as executePopupAction, but no table is returned.
		objPopup.setDBMaster(m_objDoc.getDBMaster());
		try {
			m_objPopupAction.threadPopup(objPopup, strData, strEvent, bResearchAll, bCursor);
		} catch (PQRemoteException e) {
		}
	}

	/**
	 * 자원연계 조건절 팝업 시 차트 액션 수행
	 * */
	public void executeChartAction(String strRefChartVar) {
		if (m_objChartAction == null) {
			m_objChartAction = new ChartAction(m_objDoc);
		}
		m_objChartAction.executeSearch(strRefChartVar);
	}
	
	/**
	 * 브라우즈 액션을 반환.
	 * @return
	 * */
	public BrowseAction getBrowseAction() {
		return m_objBrowseAction;
	}

	/**
	 * 매핑 정보에 대한 io공통에 의한 스트링 매핑 데이터 로드.
	 */
	public void loadImageInquiryExtension(String scrollAtomVar) {
		if (m_objInquiryAction != null) {
			m_objInquiryAction.loadEnding(scrollAtomVar);
		}
	}

	public ExtensionScrollAction getExtensionScrollAction() {
		return m_objExtensionScrollAction;
	}

}
