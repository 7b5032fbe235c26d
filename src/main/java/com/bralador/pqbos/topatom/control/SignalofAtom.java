package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.function.atom.DocumentManagerAction;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.control.signal.DocumentDataItem;
import com.bralador.pqbos.topatom.control.signal.SignalDialog;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.util.ArrayList;

/**
 * 연결 문서(Signal) Atom의 뷰. 참조 Atom의 값(문서 코드)에 연결된 문서들을 탭(문서 분류 0~4)별로 가지며,
 * 누르면 문서 관리 대화상자(SignalDialog)를 연다. 추가, 수정, 삭제한 문서는 저장할 때
 * DocumentManagerAction이 서버에 반영한다.
 */
public class SignalofAtom extends TextView implements TouchControl {
	/**
	 * Number of document tabs. m_alItems has one list per tab, and rows or infos with a doc type
	 * outside 0..4 are dropped.
	 */
	public static final int DOC_TYPE_COUNT = 5;
	/** FileSelectActivity의 선택 방식: 서명(문서) 이미지 선택 */
	private static final int MODE_IMAGE_SIGNAL = 2;

	private Signal m_objAtom;
	private String m_strValue = "";
	private String m_strCode = "";
	/**
	 * One list per tab, created in the constructor, so get(nDocType) is valid for
	 * 0..DOC_TYPE_COUNT-1.
	 */
	private final ArrayList<ArrayList<DocumentDataItem>> m_alItems = new ArrayList<ArrayList<DocumentDataItem>>();
	private final ArrayList<DocumentDataItem> m_alDeleteItems = new ArrayList<DocumentDataItem>();
	/**
	 * -1 until setScrollPosition is called.
	 */
	private int m_nRow = -1;
	private int m_nCol = -1;

	public SignalofAtom(Context context, Signal objAtom) {
		super(context);
		m_objAtom = objAtom;
		for (int i = 0; i < DOC_TYPE_COUNT; i++) m_alItems.add(new ArrayList<DocumentDataItem>());
		setGravity(Gravity.CENTER);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks after onDestroyProc do nothing.
				if (m_objAtom == null) return;
				LightJDoc objDoc = m_objAtom.getDocument();
				new SignalDialog(objDoc.getActivityCtx(), SignalofAtom.this, m_objAtom.getVarName()).showDialog(objDoc.getActivityCtx());
			}
		});
	}

	/** 문서 분류(탭) nDocType의 문서들 */
	public ArrayList<DocumentDataItem> getItemArray(int nDocType) {
		return m_alItems.get(nDocType);
	}

	/** 서버에 있던 문서 중 지운 것들 (저장 때 서버에서 지운다) */
	public ArrayList<DocumentDataItem> getDeleteItems() {
		return m_alDeleteItems;
	}

	public DocumentManagerAction getAction() {
		return m_objAtom.getDocument().getActionManager().getDocumentManagerAction();
	}

	/**
	 * 값을 정하고, 문서 코드 strCode에 연결된 문서들을 서버(또는 로컬 DB)에서 다시 읽는다.
	 * 코드가 없으면 문서 목록을 비운다.
	 */
	public void setValue(String strValue, String strCode) {
		m_strValue = (strValue == null) ? "" : strValue;
		m_strCode = (strCode == null) ? "" : strCode;
		setText(m_strValue.trim());
		// Lists are emptied before the reload, so items and pending deletes from the previous code
		// never survive, even when the inquiry returns nothing.
		for (ArrayList<DocumentDataItem> alItems : m_alItems) alItems.clear();
		m_alDeleteItems.clear();

		DocumentManagerAction objAction = (m_objAtom == null) ? null : getAction();
		LightJDoc objDoc = (m_objAtom == null) ? null : m_objAtom.getDocument();
		// objDoc is read only when objAction is non-null, which means m_objAtom is non-null.
		if (StringLib.isEmpty(m_strCode) || objAction == null || objDoc.getSQLModel() == null) return;
		JBinDataTable objTable = objAction.executeInquiry(objDoc.getSQLModel(), m_strCode, m_objAtom.getDBIndex());
		if (objTable == null || objTable.rowData == null) return;
		// Bounded by both rowCount and the array length.
		for (int i = 0; i < objTable.rowCount && i < objTable.rowData.length; i++) {
			Object[] arRow = objTable.rowData[i];
			// Columns: 0 code, 1 serial, 2 data type, 3 doc type, 4 subject. Items are created
			// with operation 0 (read, unchanged).
			int nDocType = TypeX.toInt(arRow[3]);
			if (nDocType < 0 || nDocType >= DOC_TYPE_COUNT) continue;
			m_alItems.get(nDocType).add(new DocumentDataItem(TypeX.toString(arRow[0]), TypeX.toInt(arRow[1]), TypeX.toInt(arRow[2]), nDocType, TypeX.toString(arRow[4]), 0));
		}
	}

	/**
	 * 파일 선택, 사진 찍기 결과로 문서를 더한다. strSignalInfo: "변수명$탭[$제목[$선택 방식]]".
	 * 선택 방식이 이미지(2)이면 이미지, 아니면 파일 문서가 된다. 제목이 없으면 파일 이름을 쓴다.
	 */
	public void addItem(String strPath, String strSignalInfo) {
		// The -1 limit keeps empty fields. "v$1$$2" gives four parts with an empty subject, so the
		// file name is used.
		String[] arInfo = strSignalInfo.split("[$]", -1);
		int nDocType = (arInfo.length > 1) ? TypeX.toInt(arInfo[1]) : 0;
		if (nDocType < 0 || nDocType >= DOC_TYPE_COUNT) return;
		String strSubject = (arInfo.length > 2) ? arInfo[2] : "";
		if (StringLib.isEmpty(strSubject)) strSubject = new File(strPath).getName();
		int nMode = (arInfo.length > 3) ? TypeX.toInt(arInfo[3]) : 0;
		// Data type 1 is an image and 2 is a file. Operation 1 marks the item as added.
		DocumentDataItem objItem = new DocumentDataItem(m_strCode, getNextSerial(), (nMode == MODE_IMAGE_SIGNAL) ? 1 : 2, nDocType, strSubject, 1);
		objItem.setFilePath(strPath);
		m_alItems.get(nDocType).add(objItem);
	}

	/**
	 * 웹 주소 문서를 탭 nDocType에 더한다.
	 */
	public void addUrl(String strUrl, String strSubject, int nDocType) {
		// nDocType is not checked here. It must be 0..4, or get() throws. Data type 3 is a web
		// address.
		DocumentDataItem objItem = new DocumentDataItem(m_strCode, getNextSerial(), 3, nDocType, strSubject, 1);
		objItem.setWebUrl(strUrl);
		m_alItems.get(nDocType).add(objItem);
	}

	/**
	 * 다른 화면(카메라, 갤러리)에서 돌아왔을 때 addItem에 넘길 정보를 문서에 남긴다.
	 */
	public void setAddEventInfo(int nDocType, int nMode) {
		// The subject field is left empty so that addItem falls back to the file name.
		m_objAtom.getDocument().setActivityEventInfo(m_objAtom.getVarName() + "$" + nDocType + "$$" + nMode);
	}

	/** 새 문서의 일련번호: 지금까지의 문서(지운 것 포함) 중 가장 큰 번호 + 1 */
	private int getNextSerial() {
		// Deleted items are counted so a new item never reuses a serial still pending deletion.
		// For example, serials 1 and 3 plus a deleted 4 give 5; with no items the result is 1.
		int nMax = 0;
		for (ArrayList<DocumentDataItem> alItems : m_alItems)
			for (DocumentDataItem objItem : alItems) nMax = Math.max(nMax, objItem.getSerial());
		for (DocumentDataItem objItem : m_alDeleteItems) nMax = Math.max(nMax, objItem.getSerial());
		return nMax + 1;
	}

	public void onDestroyProc() {
		setOnClickListener(null);
		m_objAtom = null;
	}

	@Override public String getValue() { return m_strValue; }
	/**
	 * Keeps the current code, so the documents for that code are read again.
	 */
	@Override public void setValue(String strValue) { setValue(strValue, m_strCode); }
	@Override public int getScrollRowPos() { return m_nRow; }
	@Override public int getScrollColPos() { return m_nCol; }
	@Override public void setScrollPosition(int nRow, int nCol) { m_nRow = nRow; m_nCol = nCol; }
	@Override public void hideSoftInputWindow() {}
	@Override public void onDrawReport(Paint paint, Canvas canvas, Rect rect) {}
}
