/*
 * Lets the user pick up to three departments with three spinners that all share one adapter. The
 * choices are built from the local DB or from the server's department list, headed by a "no
 * selection" entry. setDeptInfo must be called before showDialog, because preselection and the OK
 * handler both read and rewrite that list. Each showDialog inflates a new view, swaps the layout
 * spinners for AlertSpinners and preselects each one by matching department code. On OK, the valid
 * picks are copied back into the caller's list, stored in UserInfo, and the listener is notified.
 */
package com.bralador.pqandroid.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.AlertSpinner;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.MobileService;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

/**
 * 
 * 선택부점 다이얼로그 클래스이다<br>
 * UserInfo에 설정할 배열을 받아서 선택시 변경하고, 확인 버튼 클릭시 선택된 내용을 적용한다.
 * 
 */
public class SelDepDialog {
	private View m_entryView = null;
	/**
	 * Must actually be an Activity, because initAttatchAlertSpinner casts it to Activity when it
	 * builds each AlertSpinner.
	 */
	private Context m_objActivity = null;
	private SelectEventListener m_enventListener = null;
	/**
	 * Holds the caller's own list object, which the OK handler clears and refills in place, so the
	 * caller sees the new selection.
	 */
	private ArrayList<DeptInfo> m_alSelDeptInfo = null;
	/**
	 * Exactly three slots; every loop in this class runs to the fixed count 3.
	 */
	private Spinner[] m_alertSpinner = new Spinner[3];
	private EnvironmentInfo m_objEnvironmentInfo = null;

	/**
	 * 선택부점 다이얼로그 클래스 생성자 (서버 서비스 콜을 위한 파라미터 포함)
	 * 
	 * @param objActivity
	 * @param objEnvironmentInfo
	 */
	public SelDepDialog(Context objActivity, EnvironmentInfo objEnvironmentInfo) {
		this.m_objActivity = objActivity;
		this.m_objEnvironmentInfo = objEnvironmentInfo;
	}

	/**
	 * 선택이 일어났을 경우 호출할 이벤트 리스너를 설정한다.
	 */
	public void setSelectEventListner(SelectEventListener enventListener) {
		this.m_enventListener = enventListener;
	}

	/**
	 * 선택 부점 관련된 DeptInfo 정보를 설정함
	 * 
	 * @param alDeptInfo
	 */
	public void setDeptInfo(ArrayList<DeptInfo> alDeptInfo) {
		this.m_alSelDeptInfo = alDeptInfo;
	}

	/**
	 * 선택부점 다이얼로그 초기화를 수행한다.
	 */
	private void initSelDepDialog() {
		LayoutInflater objInflater = null;

		objInflater = LayoutInflater.from(m_objActivity
				.getApplicationContext());

		m_entryView = objInflater.inflate(R.layout.seldep_dialog_entry, null);

		// The spinners must be attached before initAllDeptInfo, because it sets the adapter and
		// selection on m_alertSpinner.
		initAttatchAlertSpinner();
		initAllDeptInfo();
	}

	/**
	 * 선택부점 다이얼로그를 로딩한다.
	 */
	private void createSelDepDialog() {
		AlertDialogEx.Builder objBuilder = null;

		objBuilder = new AlertDialogEx.Builder(m_objActivity);
		objBuilder.setView(m_entryView);
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_server);
		objBuilder.setTitle(R.string.login_department);

		objBuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The list is updated before the event fires, so the listener already sees
						// the new selection in the list and in UserInfo.
						updateDeptInfoList();

						if (m_enventListener != null) {
							// The event source is this anonymous OnClickListener, not the
							// SelDepDialog.
							SelectEvent objSelectEvent = new SelectEvent(this);
							m_enventListener.selectEventOccured(objSelectEvent);
						}
					}
				});

		objBuilder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					// Cancel leaves both the list and UserInfo untouched.
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked Cancel */
					}
				});

		objBuilder.show();
	}

	/**
	 * 선택부점 정보를 설정한다.
	 */
	private void updateDeptInfoList() {
		ArrayList<DeptInfo> alSelectDeptInfo = null;

		// The placeholder entry has an empty code, so the filter below drops it. For example,
		// picks of none, A and A leave [A, A]: duplicates are kept and order follows the spinners.
		m_alSelDeptInfo.clear();
		alSelectDeptInfo = getSelectDeptInfoList();

		for (DeptInfo objDeptInfo : alSelectDeptInfo) {
			String strDeptCode = objDeptInfo.getDeptCode();
			String strDepName = objDeptInfo.getDepName();

			if (StringLib.isEmpty(strDeptCode) == false
					&& StringLib.isEmpty(strDepName) == false) {
				m_alSelDeptInfo.add(objDeptInfo);
			}
		}

		UserInfo.setDepInfoArray(m_alSelDeptInfo);
	}

	/**
	 * 선택부점 정보를 Dept로 설정받아서 리턴한다.
	 * 
	 * @return
	 */
	private ArrayList<DeptInfo> getSelectDeptInfoList() {
		ArrayList<DeptInfo> objSelectedDeptInfo = new ArrayList<DeptInfo>();

		Object objResult = null;
		for (int i = 0; i < 3; i++) {
			// Every item comes from the shared adapter of DeptInfo objects, so the cast holds.
			objResult = m_alertSpinner[i].getSelectedItem();
			objSelectedDeptInfo.add((DeptInfo) objResult);
		}

		return objSelectedDeptInfo;
	}

	/**
	 * 부점정보 선택을 위한 Spinner에 AlertSpinner를 붙인다.
	 */
	private void initAttatchAlertSpinner() {
		TableRow.LayoutParams objParams = null;
		Spinner objSpinner = null;
		TableRow objTablRow = null;

		int[] nSprinerID = { R.id.login_spinner01, R.id.login_spinner02,
				R.id.login_spinner03 };

		for (int i = 0; i < 3; i++) {
			objSpinner = (Spinner) m_entryView.findViewById(nSprinerID[i]);
			objTablRow = (TableRow) objSpinner.getParent();

			// The spinner from the layout is removed and an AlertSpinner takes its place in the
			// same TableRow; only the new spinner is referenced after this.
			objTablRow.removeView(objSpinner);

			m_alertSpinner[i] = new AlertSpinner(m_entryView.getContext(),
					(Activity) m_objActivity);
			m_alertSpinner[i].setPromptId(R.string.login_department);
			objParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			objTablRow.addView(m_alertSpinner[i], objParams);
		}
	}

	/**
	 * 부점정보 초기화를 수행한다.
	 */
	private void initAllDeptInfo() {
		ArrayList<DeptInfo> objDeptInfoList = null;
		ArrayAdapter<DeptInfo> objDeptArrayAdapter = null;

		// 부점정보 구성
		objDeptInfoList = getDeptInfoList();

		// 스피너 리스트 제작
		objDeptArrayAdapter = new ArrayAdapter<DeptInfo>(
				m_objActivity.getApplicationContext(),
				android.R.layout.simple_spinner_item, objDeptInfoList);
		objDeptArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Spinner i is preselected from entry i of the current list, or from position 0 when there
		// is no match.
		int nIndex = 0;
		for (int i = 0; i < 3; i++) {
			nIndex = getSynkDeptInfo(i, objDeptInfoList);

			m_alertSpinner[i].setAdapter(objDeptArrayAdapter);
			m_alertSpinner[i].setSelection(nIndex);
		}
	}

	/**
	 * 서버 또는 로컬 DB로부터 부점정보를 가져와서 설정한다.
	 * 
	 * @return
	 */
	private ArrayList<DeptInfo> getDeptInfoList() {
		ArrayList<DeptInfo> objDeptInfoList = new ArrayList<DeptInfo>();

		// 초기 부서 = 선택안함부서 -1
		objDeptInfoList.add(new DeptInfo(
				m_objActivity.getText(R.string.msg_seldepsialog_1).toString(),
				"", "", "", -1));

		JBinDataTable objExcBase = null;

		// Local DB를 사용하는 경우
		if (m_objEnvironmentInfo.isLocalTopcomm() == true
				|| m_objEnvironmentInfo.isUseMultiDB() == true) {
			objExcBase = DataService.getLocalService().getDeptInfo();
		} else {
			try {
				objExcBase = new MobileService(DataService.getHttpClient(),
						m_objEnvironmentInfo.getProjectCode(),
						m_objEnvironmentInfo.getServerUrl(),
						m_objEnvironmentInfo.getServerPort(),
						m_objEnvironmentInfo.getSSL()).getDepList();
			} catch (PQRemoteException e) {
				// On a server error only a toast is shown, and the list then holds just the
				// placeholder.
				Toast.makeText(m_objActivity, e.getMessage(), Toast.LENGTH_SHORT).show();  
			}
		}

		if (objExcBase != null && objExcBase.rowCount > 0) {
			// rowData[i][0] : 부점코드
			// rowData[i][1] : 부점명
			// rowData[i][2] : 쉼표로 구분된 부점분류, 인덱스, 등급

			String strDeptCode = "";
			String strDeptName = "";
			String strCategoryCode = "";
			String[] strDeptInfoData = null;
			String strDeptInfoIndex = "";
			String strDeptGarde = "";
			int nCategoryIndex = -1;

			for (int i = 0; i < objExcBase.rowCount; i++) {
				strDeptCode = (String) objExcBase.rowData[i][0]; // 부서코드
				strDeptName = (String) objExcBase.rowData[i][1];// 부서명
				// Column 2 must hold at least four comma-separated fields; the code reads fields 1
				// to 3 and ignores field 0. For example, "X,C01,2,A" gives category C01, index 2
				// and grade A.
				strDeptInfoData = ((String) objExcBase.rowData[i][2]).split(",");
				strCategoryCode = strDeptInfoData[1];
				strDeptInfoIndex = strDeptInfoData[2];
				strDeptGarde = strDeptInfoData[3];
				// Converts the one-based index to zero-based, so 2 becomes 1.
				nCategoryIndex = TypeX.toInt(strDeptInfoIndex) - 1;
				strDeptCode = strDeptCode.trim();
				strDeptName = strDeptName.trim();
				strCategoryCode = strCategoryCode.trim();
				strDeptGarde = strDeptGarde.trim();

				objDeptInfoList.add(new DeptInfo(strDeptCode, strDeptName,
						strCategoryCode, strDeptGarde, nCategoryIndex));
			}
		}

		return objDeptInfoList;
	}

	/*
	 * 선택되어 있던 부점이 목록에서 처음 나오는 위치를 찾는다. 없으면 0을 리턴한다.
	 */
	private int getSynkDeptInfo(int nIndex,
			ArrayList<DeptInfo> alInitDeptInfo) {
		int nResult = 0;

		// When nIndex is past the end of the current list, the result is 0. Otherwise the first
		// entry with an equal department code wins, so a target with an empty code matches the
		// placeholder at 0.
		if (nIndex < m_alSelDeptInfo.size()) {
			int nCount = 0;
			DeptInfo objTargetInfo = m_alSelDeptInfo.get(nIndex);

			for (DeptInfo objComparInfo : alInitDeptInfo) {
				if ((objComparInfo.getDeptCode()).compareTo(objTargetInfo
						.getDeptCode()) == 0) {
					return nCount;
				}

				nCount++;
			}
		}

		return nResult;
	}

	/**
	 * The view is built again before every show, so each call gets fresh spinners and a reloaded
	 * department list.
	 */
	public void showDialog() {
		initSelDepDialog();
		createSelDepDialog();
	}
}
