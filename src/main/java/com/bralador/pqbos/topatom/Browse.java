/*
 * Shows a query result as a list whose columns are the BrowseAtom entries in the attribute, and
 * answers the list's touch events and script property calls. Results come in through
 * setSearchData, are remapped from query order to column order through m_arQueryBindIndex,
 * coloured by the first matching condition, and interleaved with sum rows from SumInfoManager; the
 * raw result table is kept in m_objDataTable and grows as cursor parts arrive. createControl must
 * run first: it builds the view and runs init, which sets m_objBrowseAttr, and most later methods
 * read both without a null check on the attribute. Row clicks turn a list row into a data row
 * index (skipping sum rows), copy values into connected atoms and run scripts; scrolling to the
 * bottom requests the next cursor part.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.model.event.BrowseEventListener;
import com.bralador.pqbos.model.event.ReportEvent;
import com.bralador.pqbos.model.event.ReportEventListener;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.script.server.CDataColServer;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.topatom.control.BrowseofAtom;
import com.bralador.pqbos.topatom.control.ColumnItemView;
import com.bralador.pqbos.topatom.control.search.BrowseFilterDialog;
import com.bralador.pqbos.topatom.control.search.BrowseReportPopup;
import com.bralador.pqbos.topatom.control.search.BrowseVisibleDialog;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.SumInfoManager;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.BROWSECOND_INFO;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 조회(Browse) Atom: 조회 쿼리의 결과를 열(BrowseAtom) 단위 목록으로 보여 준다.
 * 쿼리 결과의 열 순서와 목록의 열 순서는 m_arQueryBindIndex로 연결되며, 커서(부분 조회),
 * 합계 행(SumInfo), 조건별 글자색, 연결 검색과 연결 모델을 처리한다.
 * ReportBrowse, DBGridEx, Tree, ChartAtom, WebBoard의 부모이다.
 */
public class Browse extends Land {
	/**
	 * List view made in createControl; while it is null, most public methods return early or
	 * return 7.
	 */
	protected BrowseofAtom m_wndBrowse;
	/**
	 * Set in initCondition from getAttrib(); setSearchData and the event handlers use it without a
	 * null check, so init must have run.
	 */
	protected BrowseAttrib m_objBrowseAttr;
	/**
	 * Built once in setBrowseEventListener; it only forwards to browseEventHandlerOccured.
	 */
	protected BrowseEventListener m_eventBrowseListener;
	/**
	 * Rebuilt on every column long click before it is handed to the popup.
	 */
	protected ReportEventListener m_eventReportListener;

	/** 조회 결과 (열은 쿼리 순서) */
	protected JBinDataTable m_objDataTable;
	/** 목록 열(BrowseAtom) i의 값이 있는 쿼리 열 번호, 없으면 -1 */
	protected int[] m_arQueryBindIndex;
	/**
	 * Stays null when the attribute has no sum info; then no sum rows are added and a clicked list
	 * row is taken as the data row.
	 */
	protected SumInfoManager m_SumInfoManager;
	/** 지금까지 목록에 더한 합계 행의 수 */
	protected int nSumInfoNumber = 0;

	/**
	 * Data row index of the last clicked row after subtracting sum rows above it; -1 when a sum
	 * row was clicked, which stops executeConnectionModel in onRowClick and onRowLongClick.
	 */
	protected int m_nCursorRow = -1;
	/**
	 * Total record count reported with the last result; printRowClickResult shows it after the
	 * slash.
	 */
	protected int m_nAllCursorRow = 0;
	/**
	 * Taken from each result's CURSOR_REMAIN; onScrollBottom clears it before asking for the next
	 * part.
	 */
	protected boolean m_bCursorRemain = false;
	protected int m_nSQLIndex = -1;
	protected boolean m_bAutoWrapStatus = false;

	/**
	 * Set before a re-query with new conditions so setSearchData refills the list instead of
	 * appending a cursor part.
	 */
	private boolean m_bChangedCondition = false;
	/**
	 * When true, clearContent empties the list but keeps m_objDataTable.
	 */
	private boolean m_bKeepDataTable = false;
	/**
	 * Variable name of the atom that receives "row/total" text.
	 */
	private String m_strRefSquareVar = "";
	/**
	 * Clone of the last select-atom names, so a caller changing its array later cannot make the
	 * comparison in checkSelectAtomValue miss a change.
	 */
	private String[] m_arSelectAtoms;
	/**
	 * Order matters: getConditionFontInfo returns the first entry whose condition holds.
	 */
	private ArrayList<BROWSECOND_INFO> m_alCondition = new ArrayList<BROWSECOND_INFO>();
	/** 열 합계 정보: "필드$변수명" */
	private ArrayList<String> m_alColumnSum = new ArrayList<String>();

	/**
	 * Only the base fields are read or written; the Browse-specific fields are not part of the
	 * archive.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	/**
	 * Builds the view, then init, then the listener; the listener must exist before
	 * setBrowseEventListener is called on the view, or the view would get null.
	 */
	@Override
	protected View createControl(Context context) {
		m_wndBrowse = new BrowseofAtom(context);
		m_wndBrowse.setLandStyle(getAttrib());
		m_wndBrowse.setLightJDoc(m_objDoc, m_nScrIndex);
		// init sets m_objBrowseAttr through initCondition, which the event handlers need later.
		init();
		setBrowseEventListener();
		m_wndBrowse.setBrowseEventListener(m_eventBrowseListener);
		return m_wndBrowse;
	}

	public BrowseofAtom getBrowseofAtom() {
		return m_wndBrowse;
	}

	/**
	 * 속성, SQL index, 조건 색상, 합계 정보를 준비한다. 목록 뷰를 만든 뒤 부른다.
	 */
	protected void init() {
		// Cached once here.
		m_nSQLIndex = getSQLIndex();
		initCondition();

		// Reset first so re-running init with empty sum info drops a manager built earlier.
		m_SumInfoManager = null;
		String strSumInfo = m_objBrowseAttr.getSumInfo();
		if (!StringLib.isEmpty(strSumInfo)) {
			// alFields holds every column's field in column order, alSumFields only the checked
			// ones; columns A, B, C with only B checked give [A, B, C] and [B].
			ArrayList<String> alFields = new ArrayList<String>();
			ArrayList<String> alSumFields = new ArrayList<String>();
			CObArray oaAtoms = m_objBrowseAttr.getBrowseAtoms();
			for (int i = 0; i < oaAtoms.getCount(); i++) {
				BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(i);
				alFields.add(objAtom.getField());
				if (objAtom.isSumCheck()) alSumFields.add(objAtom.getField());
			}
			// Each ";"-separated entry of the sum info is one sum definition.
			m_SumInfoManager = new SumInfoManager(strSumInfo.split(";"), alFields, alSumFields);
		}
	}

	/**
	 * 조건별 글자색(BROWSECOND_INFO) 목록을 속성에서 읽어 둔다.
	 */
	protected void initCondition() {
		// First place m_objBrowseAttr is assigned; init relies on this call coming before it reads
		// the attribute.
		m_objBrowseAttr = (BrowseAttrib) getAttrib();
		// Cleared so a repeated init does not duplicate conditions.
		m_alCondition.clear();
		CStringArray saCondition = m_objBrowseAttr.getCondition();
		if (saCondition == null) return;
		for (int i = 0; i < saCondition.size(); i++) {
			Object objCond = saCondition.get(i);
			// Entries of any other type are skipped.
			if (objCond instanceof BROWSECOND_INFO) m_alCondition.add((BROWSECOND_INFO) objCond);
		}
	}

	// ---------------------------------------------------------------------------------------
	// 열(BrowseAtom) 찾기

	public BrowseAtom getBrowseAtom(int nCol) {
		CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
		// Out-of-range index, including the -1 returned by the name lookups, gives null.
		if (nCol < 0 || nCol >= oaAtoms.getCount()) return null;
		return (BrowseAtom) oaAtoms.get(nCol);
	}

	/**
	 * 열 변수명(BrowseVar) 또는 필드명이 strName인 열의 번호, 없으면 -1. 대소문자는 가리지 않는다.
	 */
	public int getColumnIDFromName(String strName) {
		if (strName == null) return -1;
		CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
		// Columns are scanned in order, so column 0 matching by field wins over column 1 matching
		// by variable name.
		for (int i = 0; i < oaAtoms.getCount(); i++) {
			BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(i);
			if (strName.equalsIgnoreCase(objAtom.getBrowseVar()) || strName.equalsIgnoreCase(objAtom.getField()))
				return i;
		}
		return -1;
	}

	/**
	 * getColumnIDFromName과 같고, 열 제목으로도 찾는다.
	 */
	public int getColIDFromName(String strName) {
		int nCol = getColumnIDFromName(strName);
		// A match, or a null name (which cannot match a label), ends the search here.
		if (-1 < nCol || strName == null) return nCol;
		CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
		for (int i = 0; i < oaAtoms.getCount(); i++) {
			// Unlike the first search, the label comparison is case-sensitive.
			if (strName.equals(((BrowseAtom) oaAtoms.get(i)).getColumLabel())) return i;
		}
		return -1;
	}

	public BrowseAtom findBrowseAtom(String strName) {
		return getBrowseAtom(getColIDFromName(strName));
	}

	public BrowseAtom findBrowseAtom(int nCol) {
		return getBrowseAtom(nCol);
	}

	/**
	 * 이 조회의 조회 쿼리 관리자 (조회 액션과 같이 SQL 종류 4, 이 Atom의 SQL index). 없으면 null.
	 */
	public DocQueryMgr getQueryManager() {
		DBMaster objDBMaster = getDBMaster();
		// Returns null when the atom has no DBMaster.
		return (objDBMaster == null) ? null : objDBMaster.getAtSQLManager(4, getSQLIndex());
	}

	/**
	 * 조회 쿼리의 테이블 이름 -> 별칭. 쿼리가 없으면 null.
	 */
	public CMapStringToString getTableToAliasMap() {
		DocQueryMgr objQueryMgr = getQueryManager();
		return (objQueryMgr == null) ? null : objQueryMgr.getTableAliasMap();
	}

	// ---------------------------------------------------------------------------------------
	// 조회 결과 처리

	/**
	 * 쿼리의 출력 변수 목록이 바뀌면 열 연결(m_arQueryBindIndex)을 다시 만들도록 지운다.
	 */
	protected void checkSelectAtomValue(String[] arSelectAtoms) {
		// Arrays.equals counts two nulls as equal, so a null list followed by null keeps the
		// current mapping.
		if (!Arrays.equals(m_arSelectAtoms, arSelectAtoms)) {
			// Clearing the mapping makes the next setSearchData rebuild it.
			m_arQueryBindIndex = null;
			m_arSelectAtoms = (arSelectAtoms == null) ? null : arSelectAtoms.clone();
		}
	}

	/**
	 * 목록 열 i마다 값을 가져올 쿼리 열을 찾는다: 출력 변수명이 열 변수명과 같거나, 쿼리 열 이름이
	 * 열의 필드명과 같은 열. 없으면 -1.
	 */
	protected void initQueryBindIndex(String[] arColName, String[] arSelectAtoms) {
		CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
		int nCount = oaAtoms.getCount();
		// One entry per column, so the mapping's length always equals the column count at the time
		// it was built.
		m_arQueryBindIndex = new int[nCount];
		for (int i = 0; i < nCount; i++) {
			BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(i);
			// Select-atom names win over query column names; e.g. column var "vName" found at
			// select index 0 binds to 0, while a column with no var and field "age" binds to
			// whichever query column is named "AGE" in any case.
			int nIndex = indexOfIgnoreCase(arSelectAtoms, objAtom.getBrowseVar());
			if (-1 == nIndex) nIndex = indexOfIgnoreCase(arColName, objAtom.getField());
			m_arQueryBindIndex[i] = nIndex;
		}
		// The view receives this same array.
		if (m_wndBrowse != null) m_wndBrowse.setQueryBindIndex(m_arQueryBindIndex);
	}

	private static int indexOfIgnoreCase(String[] arNames, String strName) {
		// An empty name never matches, so a column without a variable name falls back to its
		// field.
		if (arNames == null || StringLib.isEmpty(strName)) return -1;
		for (int i = 0; i < arNames.length; i++) {
			if (strName.equalsIgnoreCase(arNames[i])) return i;
		}
		return -1;
	}

	/**
	 * 쿼리 결과의 한 행을 목록 열 순서의 값으로 바꾼다. 열 연결이 없으면 쿼리 순서 그대로.
	 */
	public ArrayList<String> getArrayListRow(Object[] arRowData) {
		ArrayList<String> alRow = new ArrayList<String>();
		// Without a mapping the row keeps query order and length; null values become "".
		if (m_arQueryBindIndex == null) {
			for (Object objValue : arRowData) alRow.add(objValue == null ? "" : TypeX.toString(objValue));
			return alRow;
		}
		for (int nIndex : m_arQueryBindIndex) {
			// An unmapped column (-1) or an index past the row gives "", so the result always has
			// one entry per column.
			Object objValue = (-1 < nIndex && nIndex < arRowData.length) ? arRowData[nIndex] : null;
			alRow.add(objValue == null ? "" : TypeX.toString(objValue));
		}
		return alRow;
	}

	/**
	 * 행이 맞는 첫 번째 조건의 색상 정보, 맞는 조건이 없으면 null.
	 */
	public BROWSECOND_INFO getConditionFontInfo(Object[] arRowData) {
		for (BROWSECOND_INFO info : m_alCondition) {
			if (isConditionTrue(info.strCond, arRowData)) return info;
		}
		return null;
	}

	/**
	 * 조건식: "비교 [AND|OR 비교]..." (AND가 OR보다 먼저), 비교는 "항 연산자 항"이며 연산자는
	 * ==, =, !=, <>, >=, <=, >, <. 항이 열 변수명이나 필드명이면 그 행의 값, 아니면 상수(따옴표는 뗀다).
	 * 두 값이 모두 숫자이면 숫자로, 아니면 문자열로 비교한다.
	 */
	protected boolean isConditionTrue(String strCond, Object[] arRowData) {
		// An empty condition never matches.
		if (StringLib.isEmpty(strCond)) return false;
		// OR is split first and each part is an AND chain, so "a>1 AND b<2 OR c=3" means (a>1 AND
		// b<2) OR c=3; the keywords need whitespace on both sides and are matched in any case.
		for (String strOr : strCond.split("(?i)\\s+OR\\s+")) {
			boolean bAnd = true;
			for (String strAnd : strOr.split("(?i)\\s+AND\\s+")) {
				// Once bAnd is false, the remaining comparisons of this part are not evaluated.
				bAnd = bAnd && isCompareTrue(strAnd.trim(), arRowData);
			}
			if (bAnd) return true;
		}
		return false;
	}

	private boolean isCompareTrue(String strExpr, Object[] arRowData) {
		// Two-character operators come before their one-character parts, so "a>=1" is cut at ">="
		// and "a!=1" at "!=" rather than at ">" or "=".
		String[] arOps = { "==", "!=", "<>", ">=", "<=", "=", ">", "<" };
		for (String strOp : arOps) {
			int nPos = strExpr.indexOf(strOp);
			// Skips operators that are absent or at position 0, since the left term would be
			// empty.
			if (nPos <= 0) continue;
			String strLeft = getConditionValue(strExpr.substring(0, nPos).trim(), arRowData);
			String strRight = getConditionValue(strExpr.substring(nPos + strOp.length()).trim(), arRowData);
			int nCompare;
			try {
				// Commas are removed before parsing, so "1,200" > "900" compares 1200 with 900; if
				// either side is not a number, the original strings are compared.
				nCompare = Double.compare(Double.parseDouble(strLeft.replace(",", "")), Double.parseDouble(strRight.replace(",", "")));
			} catch (NumberFormatException e) {
				// String comparison is by character code, so "10" sorts before "9" here.
				nCompare = strLeft.compareTo(strRight);
			}
			if (strOp.equals("==") || strOp.equals("=")) return nCompare == 0;
			if (strOp.equals("!=") || strOp.equals("<>")) return nCompare != 0;
			if (strOp.equals(">=")) return nCompare >= 0;
			if (strOp.equals("<=")) return nCompare <= 0;
			if (strOp.equals(">")) return nCompare > 0;
			return nCompare < 0;
		}
		// A term with no operator counts as false.
		return false;
	}

	private String getConditionValue(String strTerm, Object[] arRowData) {
		int nCol = getColumnIDFromName(strTerm);
		if (-1 < nCol) {
			// A name is mapped through m_arQueryBindIndex to the query column; without a mapping,
			// or for a column past it, the column index is used directly.
			int nIndex = (m_arQueryBindIndex != null && nCol < m_arQueryBindIndex.length) ? m_arQueryBindIndex[nCol] : nCol;
			if (-1 < nIndex && nIndex < arRowData.length && arRowData[nIndex] != null) return TypeX.toString(arRowData[nIndex]);
			return "";
		}
		// Quotes are removed only when both ends carry the same kind, so 'A' becomes A while 'A
		// stays as written.
		if (strTerm.length() > 1 && (strTerm.startsWith("'") && strTerm.endsWith("'") || strTerm.startsWith("\"") && strTerm.endsWith("\"")))
			return strTerm.substring(1, strTerm.length() - 1);
		return strTerm;
	}

	/**
	 * 조회 결과를 목록에 표시한다. bCursor가 true이면 (커서 다음 부분) 기존 행 뒤에 더하고, 아니면
	 * 목록을 비우고 다시 채운다. 합계 행은 그 합계를 끝내는 데이터 행 앞에, 전체 합계는 마지막 부분 뒤에 더한다.
	 */
	public void setSearchData(JCursorDBTable objResult, boolean bCursor, String[] arSelectAtoms) {
		// Nothing happens before the view exists.
		if (m_wndBrowse == null) return;

		// A cursor part after a condition change would append rows of a different query, so it
		// becomes a full refill unless the attribute loads everything; the flag is consumed either
		// way.
		if (m_bChangedCondition && bCursor && !m_objBrowseAttr.getIsAllLoad()) bCursor = false;
		m_bChangedCondition = false;

		// A full refill clears the list, the kept table and the sum row count before the result is
		// checked, so a null result leaves an empty list.
		if (!bCursor) {
			m_wndBrowse.clearListViewItem();
			m_objDataTable = null;
			nSumInfoNumber = 0;
		}
		if (objResult == null || objResult.TABLE == null || objResult.TABLE.rowData == null) return;

		m_bCursorRemain = objResult.CURSOR_REMAIN;
		checkSelectAtomValue(arSelectAtoms);
		// The mapping is rebuilt only when the select list changed or it was cleared by "clear".
		if (m_arQueryBindIndex == null) initQueryBindIndex(objResult.TABLE.colName, arSelectAtoms);

		// Sum rows use this fixed green foreground and the default background, never condition
		// colours.
		int nSumForeColor = new com.bralador.pqcore.library.lightGdi.Color(0, 180, 0).getRGB();
		int nDefFore = m_objBrowseAttr.getForeColor().getRGB();
		int nDefBack = m_objBrowseAttr.getBackColor().getRGB();
		CObArray oaAtoms = m_objBrowseAttr.getBrowseAtoms();
		Object[][] arRows = objResult.TABLE.rowData;
		// rowCount can be smaller than the array; the smaller bound is used.
		int nRowCount = Math.min(objResult.TABLE.rowCount, arRows.length);
		// Only rows within this call are compared, so the first row of a cursor part is never
		// blanked against the last row of the previous part.
		ArrayList<String> alPrev = null;

		for (int nRow = 0; nRow < nRowCount; nRow++) {
			int nFore = nDefFore;
			int nBack = nDefBack;
			BROWSECOND_INFO info = getConditionFontInfo(arRows[nRow]);
			if (info != null) {
				nFore = info.objColor.getRGB();
				nBack = info.objCellColor.getRGB();
			}

			ArrayList<String> alRow = getArrayListRow(arRows[nRow]);
			// Blanking works on a copy; alPrev keeps real values, so three equal values in a row
			// show the first and blank the next two.
			ArrayList<String> alShow = new ArrayList<String>(alRow);
			// 같은 값 숨김 열은 바로 위 행과 값이 같으면 비워서 보인다.
			if (alPrev != null) {
				for (int i = 0; i < alShow.size() && i < oaAtoms.getCount() && i < alPrev.size(); i++) {
					if (((BrowseAtom) oaAtoms.get(i)).isSameDataHide() && alPrev.get(i).equals(alRow.get(i)))
						alShow.set(i, "");
				}
			}
			alPrev = alRow;

			if (m_SumInfoManager != null) {
				// getSumData sees the next data row before it is added; any sum rows it returns
				// are placed above that row.
				for (ArrayList<String> alSum : m_SumInfoManager.getSumData(alRow)) {
					m_wndBrowse.addListViewItem(alSum, nSumForeColor, nDefBack);
					nSumInfoNumber++;
				}
			}
			m_wndBrowse.addListViewItem(alShow, nFore, nBack);
		}

		// Final totals are added only when no cursor part remains.
		if (m_SumInfoManager != null && !objResult.CURSOR_REMAIN) {
			for (ArrayList<String> alSum : m_SumInfoManager.getLastSumData()) {
				m_wndBrowse.addListViewItem(alSum, nSumForeColor, nDefBack);
				nSumInfoNumber++;
			}
		}

		// A full refill, or an append with no earlier table, takes the result table as it is.
		if (!bCursor || m_objDataTable == null) {
			m_objDataTable = objResult.TABLE;
		} else {
			// 커서로 받은 부분은 앞서 받은 행 뒤에 붙인다.
			int nOldCount = Math.min(m_objDataTable.rowCount, m_objDataTable.rowData.length);
			// E.g. 50 kept rows plus a 30-row part give an 80-row array, old rows first.
			Object[][] arMerge = new Object[nOldCount + nRowCount][];
			System.arraycopy(m_objDataTable.rowData, 0, arMerge, 0, nOldCount);
			System.arraycopy(arRows, 0, arMerge, nOldCount, nRowCount);
			m_objDataTable = copyTable(m_objDataTable, arMerge);
		}

		m_nAllCursorRow = objResult.CURSOR_RECORD;
		// Shows "0/total" until a row is clicked.
		printRowClickResult(0);
	}

	/**
	 * objSource의 열 정보(열 이름 배열은 새로 만든다)와 arRows 행으로 된 새 테이블
	 */
	private static JBinDataTable copyTable(JBinDataTable objSource, Object[][] arRows) {
		JBinDataTable objTable = new JBinDataTable(objSource.tableName);
		objTable.colCount = objSource.colCount;
		// Only colName is cloned; colType, colNullable and the row array are shared with the
		// source.
		objTable.colName = objSource.colName.clone();
		objTable.colType = objSource.colType;
		objTable.colNullable = objSource.colNullable;
		objTable.rowData = arRows;
		// rowCount is set from the array, so a merged table's count matches its rows exactly.
		objTable.rowCount = arRows.length;
		return objTable;
	}

	/**
	 * 목록 열 구성의 빈 데이터 테이블 (열 이름은 필드명). bFillRows이면 목록의 행 값도 채운다.
	 */
	public JBinDataTable makeDataTable(boolean bFillRows) {
		CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
		int nCols = oaAtoms.getCount();
		JBinDataTable objTable = new JBinDataTable(getVarName());
		objTable.colCount = nCols;
		objTable.colName = new String[nCols];
		objTable.colType = new String[nCols];
		objTable.colNullable = new boolean[nCols];
		for (int i = 0; i < nCols; i++) {
			BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(i);
			objTable.colName[i] = objAtom.getField();
			objTable.colType[i] = objAtom.getType();
			// Every column is marked nullable.
			objTable.colNullable[i] = true;
		}
		// Without bFillRows or a view, rowData is left as the JBinDataTable constructor leaves it.
		if (bFillRows && m_wndBrowse != null) {
			int nRows = m_wndBrowse.getRowSize();
			objTable.rowCount = nRows;
			objTable.rowData = new Object[nRows][];
			for (int i = 0; i < nRows; i++) objTable.rowData[i] = m_wndBrowse.getRowValue(i);
		}
		return objTable;
	}

	/**
	 * nCol 열 하나와 arValues 값들로 된 데이터 테이블
	 */
	public JBinDataTable makeDataTable(int nCol, CStringArray arValues) {
		BrowseAtom objAtom = getBrowseAtom(nCol);
		JBinDataTable objTable = new JBinDataTable(getVarName());
		objTable.colCount = 1;
		// An out-of-range column gives name "" and type "string".
		objTable.colName = new String[] { objAtom == null ? "" : objAtom.getField() };
		objTable.colType = new String[] { objAtom == null ? "string" : objAtom.getType() };
		objTable.colNullable = new boolean[] { true };
		// A null value list gives a table with zero rows.
		int nRows = (arValues == null) ? 0 : arValues.getSize();
		objTable.rowCount = nRows;
		objTable.rowData = new Object[nRows][];
		for (int i = 0; i < nRows; i++) objTable.rowData[i] = new Object[] { arValues.getAt(i) };
		return objTable;
	}

	/**
	 * 열 이름(필드명)을 그 열의 제목으로 바꾼다 (차트 표시용).
	 */
	protected void convertFieldToLabel(JBinDataTable objTable) {
		if (objTable == null || objTable.colName == null) return;
		for (int i = 0; i < objTable.colName.length; i++) {
			// Columns whose name matches no BrowseAtom, or whose label is empty, keep their name;
			// names change in place.
			BrowseAtom objAtom = getBrowseAtom(getColumnIDFromName(objTable.colName[i]));
			if (objAtom != null && !StringLib.isEmpty(objAtom.getColumLabel())) objTable.colName[i] = objAtom.getColumLabel();
		}
	}

	public boolean checkChartCanMake() {
		return m_objDataTable != null || (m_wndBrowse != null && m_wndBrowse.getRowSize() > 0);
	}

	/**
	 * 차트에 줄 데이터: 조회 결과 테이블, 없으면 목록의 행. 열 이름은 열 제목이다.
	 */
	public JBinDataTable makeChartDataTable() {
		// The copy has its own colName array, so relabelling never touches m_objDataTable, though
		// the rows are shared.
		JBinDataTable objTable = (m_objDataTable != null) ? copyTable(m_objDataTable, m_objDataTable.rowData) : makeDataTable(true);
		convertFieldToLabel(objTable);
		return objTable;
	}

	/**
	 * 차트 조회처럼 조회 결과 테이블이 목록을 비울 때에도 남아 있어야 할 때 true.
	 */
	public void setKeepDataTable(boolean bKeep) {
		m_bKeepDataTable = bKeep;
	}

	@Override
	public boolean clearContent(boolean bLoadFieldEmpty, boolean bRefresh, boolean bNotClearValue) {
		// Returns true in every case.
		if (m_wndBrowse != null) m_wndBrowse.clearListViewItem();
		if (!m_bKeepDataTable) m_objDataTable = null;
		return true;
	}

	public void setChangedCondition(boolean bChanged) {
		m_bChangedCondition = bChanged;
	}

	public boolean isChangedCondition() {
		return m_bChangedCondition;
	}

	public void setAutoWrapStatus(boolean bAutoWrap) {
		m_bAutoWrapStatus = bAutoWrap;
	}

	// ---------------------------------------------------------------------------------------
	// 합계

	public SumInfoManager getSumInfoManager() {
		return m_SumInfoManager;
	}

	public void clearSumInfo() {
		if (m_SumInfoManager != null) m_SumInfoManager.clearSumInfo();
		nSumInfoNumber = 0;
	}

	/**
	 * strRefVar가 "이 조회의 변수명.열 변수명"이면, strVarName Atom이 그 열의 합계를 받도록 등록한다.
	 */
	public void checkColumnSum(String strVarName, String strRefVar) {
		int nPos = strRefVar.indexOf('.');
		// Needs a dot after at least one character and a prefix equal to this variable name.
		if (nPos < 1 || !strRefVar.substring(0, nPos).equals(getVarName())) return;
		BrowseAtom objAtom = getBrowseAtom(getColumnIDFromName(strRefVar.substring(nPos + 1)));
		if (objAtom == null) return;
		// E.g. this browse "brw1", strRefVar "brw1.amt" on a column with field AMOUNT and
		// strVarName "txtSum" gives "AMOUNT$txtSum"; the same entry is added only once.
		String strSum = objAtom.getField() + "$" + strVarName;
		if (!m_alColumnSum.contains(strSum)) m_alColumnSum.add(strSum);
	}

	/**
	 * 열 합계 쿼리 정보: "필드$합계를 받을 변수명" 목록
	 */
	public ArrayList<String> getColumnSumInfo() {
		// Returns the live list, not a copy.
		return m_alColumnSum;
	}

	// ---------------------------------------------------------------------------------------
	// 선택 행, 연결

	/**
	 * 선택한 행에서 strBrowseVar 열의 값 (표시 형식과 천 단위 쉼표를 뗀 값)
	 */
	public String getSelectValue(String strBrowseVar) {
		if (m_wndBrowse == null) return "";
		int nCol = getColumnIDFromName(strBrowseVar);
		if (-1 == nCol) return "";
		String strValue = m_wndBrowse.getValue(m_wndBrowse.getSelectRowIndex(), nCol);
		String strDisplay = getBrowseAtom(nCol).getDisplay();
		// With a display format the formatted text is reversed through it; otherwise "1,234"
		// becomes "1234".
		if (!StringLib.isEmpty(strDisplay)) strValue = ExpressionFormatter.reverseUserDisplay(strDisplay, strValue);
		else if (strValue.indexOf(",") > 0) strValue = strValue.replace(",", "");
		return strValue;
	}

	/**
	 * nRow 행에서 strBrowseVar 열의 값. 행이나 열이 없으면 "".
	 */
	public String getValue(int nRow, String strBrowseVar) {
		int nCol = getColumnIDFromName(strBrowseVar);
		// Unknown column or missing view gives "".
		if (m_wndBrowse == null || -1 == nCol) return "";
		return m_wndBrowse.getValue(nRow, nCol);
	}

	/**
	 * nRow 행의 strBrowseVar 열에 값을 넣는다. 목록이 짧으면 빈 행을 더해 nRow 행까지 늘린다.
	 * 음수 행이나 없는 열은 무시한다.
	 */
	public void setAtGrowCellData(int nRow, String strBrowseVar, String strCellValue) {
		int nCol = getColumnIDFromName(strBrowseVar);
		if (m_wndBrowse == null || nRow < 0 || -1 == nCol) return;
		int nFore = m_objBrowseAttr.getForeColor().getRGB();
		int nBack = m_objBrowseAttr.getBackColor().getRGB();
		while (m_wndBrowse.getRowSize() <= nRow) m_wndBrowse.addListViewItem(new ArrayList<String>(), nFore, nBack);
		m_wndBrowse.setCellValue(nRow, nCol, strCellValue);
	}

	/**
	 * 체크된 행들의 값: 열은 "|", 행은 "$"로 잇는다.
	 */
	public String getCheckedRowValue() {
		StringBuilder sb = new StringBuilder();
		if (m_wndBrowse == null) return "";
		for (Integer nRow : m_wndBrowse.getAllCheckedRow()) {
			// Rows that come back null are skipped without adding a separator; rows [a,b] and
			// [c,d] give "a|b$c|d".
			String[] arValue = m_wndBrowse.getRowValue(nRow);
			if (arValue == null) continue;
			if (sb.length() > 0) sb.append("$");
			sb.append(StringLib.joinArray("|", arValue));
		}
		return sb.toString();
	}

	/**
	 * 선택한 행의 값들을 같은 이름(열 변수명 또는 필드명)의 Atom에 넣고, 그 중 자료 불러오기 필드가
	 * 있으면 조회(Inquiry)를 실행한다.
	 */
	public void executeConnectionModel(String[] arItemText) {
		CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
		boolean bLoadField = false;
		// arItemText is read by column index; only load-field columns are copied.
		for (int i = 0; i < arItemText.length && i < oaAtoms.getCount(); i++) {
			BrowseAtom objBrowseAtom = (BrowseAtom) oaAtoms.get(i);
			if (objBrowseAtom == null || !objBrowseAtom.isLoadField()) continue;
			// The document atom is found by variable name first, then by field name.
			Atom objAtom = m_objDoc.getAtomByVarName(objBrowseAtom.getBrowseVar());
			if (objAtom == null) objAtom = m_objDoc.getAtomByFieldName(objBrowseAtom.getField());
			if (objAtom == null) continue;
			objAtom.setValue(arItemText[i]);
			// Each atom's next operation runs right after its value is set, before the next
			// column.
			m_objDoc.executeNextOperation(objAtom, -1);
			if (objAtom.isLoadField()) bLoadField = true;
		}
		// The inquiry runs once at the end, and only when some target atom is itself a load field.
		if (bLoadField) m_objDoc.getActionManager().executeInquiryAction(0, "");
	}

	/**
	 * 연결 모델(속성의 모델명)이 있으면 이 조회의 변수명을 참조로 연다.
	 */
	protected void openConnectionModel() {
		String strModel;
		try {
			strModel = m_pAttrib.getModelName();
		} catch (NullPointerException e) {
			return;
		}
		// This browse's variable name is passed as the reference.
		if (!StringLib.isEmpty(strModel)) m_objDoc.openChildForm(strModel, getVarName());
	}

	/**
	 * 참조 Square(setRefSquareVar)에 "선택 행/전체 행 수"를 표시한다.
	 */
	protected void printRowClickResult(int nRow) {
		if (StringLib.isEmpty(m_strRefSquareVar) || m_objDoc == null) return;
		Atom objAtom = m_objDoc.getAtomByVarName(m_strRefSquareVar);
		// E.g. nRow 3 with 120 records shows "3/120"; a missing atom is ignored.
		if (objAtom != null) objAtom.setValue(nRow + "/" + m_nAllCursorRow);
	}

	public void setRefSquareVar(String strSquareVar) {
		m_strRefSquareVar = strSquareVar;
	}

	/**
	 * 행 클릭: 커서 행을 정하고, 연결 Atom에 값을 넣고, 스크립트(53)를 실행하고, 연결 모델을 연다.
	 */
	public void onRowClick(int nRow, String[] arItem) {
		// The cursor row is fixed first so a click on a sum row (-1) skips copying values.
		setCursorRow(nRow, arItem);
		if (arItem != null && m_nCursorRow != -1) executeConnectionModel(arItem);
		// The shown row number is 1-based.
		printRowClickResult(nRow + 1);
		// The after-action runs only when the script action does not return -1.
		if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, arItem, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, arItem);
		// The model opens even when a sum row was clicked.
		openConnectionModel();
	}

	private void onRowLongClick(int nRow, String[] arItem) {
		setCursorRow(nRow, arItem);
		if (arItem != null && m_nCursorRow != -1) executeConnectionModel(arItem);
		printRowClickResult(nRow + 1);
		// The long-click script gets only the 1-based row number, not the row values, and no model
		// is opened.
		String[] arArg = { String.valueOf(nRow + 1) };
		if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, arArg, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, arArg);
	}

	private void onRowDoubleClick(int nRow, String[] arItem) {
		// A double click copies no values into other atoms.
		setCursorRow(nRow, arItem);
		printRowClickResult(nRow + 1);
		if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, null, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, null);
	}

	/**
	 * 목록의 행 번호를 조회 결과의 행 번호(m_nCursorRow)로 바꾼다. 합계 행이면 -1.
	 */
	private void setCursorRow(int nRow, String[] arItem) {
		m_nCursorRow = nRow;
		// Without sum rows or item values the list row is used as it is.
		if (m_SumInfoManager == null || arItem == null) return;
		// E.g. list rows [data, sum, data, data]: clicking row 3 counts one sum row above and sets
		// 2; clicking row 1 sets -1.
		int nSumBefore = 0;
		for (int i = 0; i <= nRow && i < m_wndBrowse.getRowSize(); i++) {
			if (isSumRow(m_wndBrowse.getRowValue(i))) {
				if (i == nRow) {
					m_nCursorRow = -1;
					return;
				}
				nSumBefore++;
			}
		}
		m_nCursorRow = nRow - nSumBefore;
	}

	/**
	 * 합계 행은 어느 칸에 합계 제목("제목@...")이 들어 있는 행이다.
	 */
	private boolean isSumRow(String[] arRow) {
		if (arRow == null) return false;
		// The title is the text before the first "@" of each ";" entry; a row counts as a sum row
		// when any cell contains a title. Called only when the manager exists, so the sum info is
		// not empty.
		for (String strSumInfo : m_objBrowseAttr.getSumInfo().split(";")) {
			String strTitle = strSumInfo.split("@")[0];
			if (strTitle.length() == 0) continue;
			for (String strCell : arRow) {
				if (strCell != null && strCell.contains(strTitle)) return true;
			}
		}
		return false;
	}

	/**
	 * 목록을 끝까지 내리면 남은 커서(다음 부분)를 조회한다.
	 */
	private void onScrollBottom() {
		if (!m_bCursorRemain) return;
		BrowseActionParam objParam = new BrowseActionParam();
		// Cursor mode makes setSearchData append the part.
		objParam.setCursor(true);
		// Cleared before the request so further bottom-scroll events do not fetch the same part;
		// the next result sets it again.
		m_bCursorRemain = false;
		m_objDoc.getActionManager().executeBrowseAction(getVarName(), objParam);
	}

	// ---------------------------------------------------------------------------------------
	// 연결 검색 (참조 변수 "대상.@연결검색")

	/**
	 * 연결 검색 조건을 모은다. objRefAtom이 없으면 이 조회의 nRow 행에서 자료 불러오기 열의 값으로,
	 * 있으면 그 Atom(콤보, 라디오, 체크)의 값으로 "필드 = '값'" 조건을 만든다.
	 * 항목은 BrowseActionParam의 조건 형식 {연결자, 변수명, 조건}이다.
	 */
	public void getConnectSearchData(CObArray oaData, int nRow, String strRefVar, Atom objRefAtom) {
		if (objRefAtom == null) {
			if (m_wndBrowse == null) return;
			// Values are read from the list row nRow; a missing row adds nothing.
			String[] arRow = m_wndBrowse.getRowValue(nRow);
			if (arRow == null) return;
			CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
			for (int i = 0; i < arRow.length && i < oaAtoms.getCount(); i++) {
				BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(i);
				if (objAtom.isLoadField()) addConnectCondition(oaData, objAtom.getBrowseVar(), objAtom.getField(), arRow[i]);
			}
		} else {
			String strField = objRefAtom.getFieldName();
			// Without a field name the atom's variable name is used as the field.
			if (StringLib.isEmpty(strField)) strField = objRefAtom.getVarName();
			String strValue = objRefAtom.getValue();
			// An empty value adds no condition.
			if (!StringLib.isEmpty(strValue)) addConnectCondition(oaData, objRefAtom.getVarName(), strField, strValue);
		}
	}

	private void addConnectCondition(CObArray oaData, String strVar, String strField, String strValue) {
		// The first entry has no connector, later ones " AND ".
		String strJoin = (oaData.getCount() == 0) ? "" : " AND ";
		// Single quotes are doubled, so O'Neil on field NAME becomes NAME = 'O''Neil'.
		oaData.add(new String[] { strJoin, strVar, strField + " = '" + strValue.replace("'", "''") + "'" });
	}

	/**
	 * 모은 연결 검색 조건으로 다시 조회한다.
	 */
	public void setConnectSearchData(CObArray oaData) {
		ArrayList<String[]> alWhere = new ArrayList<String[]>();
		for (int i = 0; i < oaData.getCount(); i++) alWhere.add((String[]) oaData.get(i));
		BrowseActionParam objParam = new BrowseActionParam();
		objParam.setConditionWhere(alWhere);
		objParam.setCursor(false);
		// Marks the change so the result replaces the list instead of appending.
		setChangedCondition(true);
		m_objDoc.getActionManager().executeBrowseAction(getVarName(), objParam);
	}

	// ---------------------------------------------------------------------------------------
	// 이벤트

	protected void setBrowseEventListener() {
		m_eventBrowseListener = new BrowseEventListener() {
			@Override
			public void browseEventOccured(BrowseEvent objEvent) {
				// Forwards to the handler, which subclasses can override.
				browseEventHandlerOccured(objEvent);
			}
		};
	}

	protected void setReportEventListener() {
		m_eventReportListener = new ReportEventListener() {
			@Override
			public void reportEventOccured(ReportEvent objEvent) {
				reportEventHandlerOccured(objEvent);
			}
		};
	}

	/**
	 * 1 열 클릭(열 선택), 2 행 클릭, 3 행 롱클릭, 4 스크롤 끝, 5 열 롱클릭(열 메뉴), 6 열 더블클릭(정렬),
	 * 7 행 더블클릭
	 */
	protected void browseEventHandlerOccured(BrowseEvent objEvent) {
		// The event type decides the action; unknown types are ignored.
		switch (objEvent.getType()) {
			case 1: onColumnClick(objEvent.getIndex()); break;
			case 2: onRowClick(objEvent.getIndex(), objEvent.getArgs()); break;
			case 3: onRowLongClick(objEvent.getIndex(), objEvent.getArgs()); break;
			case 4: onScrollBottom(); break;
			case 5: onColumnLongClick(objEvent.getIndex()); break;
			case 6: onColumnSort(objEvent.getIndex()); break;
			case 7: onRowDoubleClick(objEvent.getIndex(), objEvent.getArgs()); break;
			default: break;
		}
	}

	/**
	 * 열 메뉴: 0 필터 설정, 1 필터 해제, 2 열 표시 설정, 3 정렬
	 */
	protected void reportEventHandlerOccured(ReportEvent objEvent) {
		switch (objEvent.getType()) {
			case 0: {
				BrowseFilterDialog objDialog = new BrowseFilterDialog(m_objDoc.getActivityCtx(), m_objDoc.getActionManager());
				objDialog.showDialog(m_objDoc.getActivityCtx(), m_objDoc.getActivityCtx(), m_objBrowseAttr);
				break;
			}
			case 1: {
				// Clearing the filter re-queries with no extra conditions and a full refill.
				BrowseActionParam objParam = new BrowseActionParam();
				objParam.setConditionWhere(null);
				objParam.setCursor(false);
				setChangedCondition(true);
				m_objDoc.getActionManager().executeBrowseAction(getVarName(), objParam);
				break;
			}
			case 2: onColumnVisible(); break;
			case 3: onColumnSort(objEvent.getIndex()); break;
			default: break;
		}
	}

	private void onColumnLongClick(int nCol) {
		// Indices at or past the column count open no menu.
		if (nCol < m_objBrowseAttr.getBrowseAtoms().getCount()) {
			BrowseReportPopup objPopup = new BrowseReportPopup(m_objDoc.getActivityCtx());
			setReportEventListener();
			objPopup.setReportEventListener(m_eventReportListener);
			objPopup.setColumnIndex(nCol);
			objPopup.showMenuPopup();
		}
	}

	/**
	 * 열 선택을 바꾸고 선택한 열의 칸을 강조한다. 먼저 선택돼 있던 열의 강조는 지운다.
	 */
	private void onColumnClick(int nCol) {
		// Unknown column index does nothing.
		ColumnItemView objColumn = m_wndBrowse.getColumnItemView(nCol);
		if (objColumn == null) return;
		int nPrevCol = -1;
		for (int i = 0; i < m_wndBrowse.getColumnCount(); i++) {
			ColumnItemView objView = m_wndBrowse.getColumnItemView(i);
			if (objView == null || i == nCol) continue;
			// Remembers the other column that was selected so its cells can be un-highlighted.
			if (objView.getSelected()) nPrevCol = i;
			objView.setSelected(false);
		}
		// Clicking the selected column again turns its highlight off.
		objColumn.setSelected(!objColumn.getSelected());
		boolean bSelect = objColumn.getSelected();
		for (int nRow = 0; nRow < m_wndBrowse.getDataRowCount(); nRow++) {
			if (-1 != nPrevCol) m_wndBrowse.setCellBackColor(nRow, nPrevCol, false);
			m_wndBrowse.setCellBackColor(nRow, nCol, bSelect);
			// Fixed-column cells are coloured separately when the view has fixed columns.
			if (m_wndBrowse.getFixedColumn() > 0) {
				if (-1 != nPrevCol) m_wndBrowse.setFixedCellBackColor(nRow, nPrevCol, false);
				m_wndBrowse.setFixedCellBackColor(nRow, nCol, bSelect);
			}
		}
	}

	/**
	 * 목록의 행을 nCol 열로 정렬한다: 정렬 상태가 오름차순(1)이면 오름차순, 아니면 내림차순으로 정렬한 뒤
	 * 상태를 바꾼다 (없음/내림 -> 오름, 오름 -> 내림). 정렬 후 스크립트(80)를 실행한다.
	 */
	private void onColumnSort(int nCol) {
		BrowseAtom objAtom = getBrowseAtom(nCol);
		if (objAtom == null || m_wndBrowse == null) return;
		int nRows = m_wndBrowse.getDataRowCount();
		Object[][] arRows = new Object[nRows][];
		for (int i = 0; i < nRows; i++) arRows[i] = m_wndBrowse.getRowValue(i);
		// State 0 or -1 sorts descending and stores 1; state 1 sorts ascending and stores -1, so
		// the first click on an unsorted column sorts descending.
		if (objAtom.getOrderBy() == 1) sortAsc(nCol, arRows);
		else sortDesc(nCol, arRows);
		objAtom.setOrderBy((objAtom.getOrderBy() == 1) ? -1 : 1);
		for (int i = 0; i < m_wndBrowse.getColumnCount(); i++) {
			ColumnItemView objView = m_wndBrowse.getColumnItemView(i);
			BrowseAtom objOther = getBrowseAtom(i);
			// Other columns reset to 0 so only one header shows a sort mark.
			if (i != nCol && objOther != null) objOther.setOrderBy(0);
			if (objView != null && objOther != null) {
				objView.setOrderBy(objOther.getOrderBy());
				objView.invalidate();
			}
		}
		// Rows are re-added with default colours only; condition colours from setSearchData are
		// not reapplied.
		m_wndBrowse.clearListViewItem();
		int nFore = m_objBrowseAttr.getForeColor().getRGB();
		int nBack = m_objBrowseAttr.getBackColor().getRGB();
		for (Object[] arRow : arRows) {
			ArrayList<String> alRow = new ArrayList<String>();
			for (Object objValue : arRow) alRow.add(objValue == null ? "" : objValue.toString());
			m_wndBrowse.addListViewItem(alRow, nFore, nBack);
		}
		// The script runs with three empty arguments after every sort.
		m_objDoc.executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_BROWSE_END, new String[] { "", "", "" }, true);
	}

	/**
	 * arRows를 nCol 열 값의 오름차순으로 정렬한다. 두 값이 숫자이면 숫자로 비교한다.
	 */
	public void sortAsc(final int nCol, Object[][] arRows) {
		// Arrays.sort on objects is stable, so rows with equal keys keep their order.
		Arrays.sort(arRows, getRowComparator(nCol));
	}

	public void sortDesc(final int nCol, Object[][] arRows) {
		// The reversed comparator also leaves equal rows in their order.
		Arrays.sort(arRows, java.util.Collections.reverseOrder(getRowComparator(nCol)));
	}

	private static Comparator<Object[]> getRowComparator(final int nCol) {
		return new Comparator<Object[]>() {
			@Override
			public int compare(Object[] arA, Object[] arB) {
				// Missing rows, short rows and null cells compare as "".
				String strA = (arA != null && nCol < arA.length && arA[nCol] != null) ? arA[nCol].toString() : "";
				String strB = (arB != null && nCol < arB.length && arB[nCol] != null) ? arB[nCol].toString() : "";
				try {
					// Both values must parse, after comma removal, for a numeric compare: "1,000"
					// vs "200" compares 1000 with 200; otherwise strings are compared.
					return Double.compare(Double.parseDouble(strA.replace(",", "")), Double.parseDouble(strB.replace(",", "")));
				} catch (NumberFormatException e) {
					return strA.compareTo(strB);
				}
			}
		};
	}

	private void onColumnVisible() {
		BrowseVisibleDialog objDialog = new BrowseVisibleDialog(m_objDoc.getActivityCtx());
		objDialog.showDialog(m_objDoc.getActivityCtx(), m_objBrowseAttr);
		// On confirm the setting is first applied to the view, then saved.
		objDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setColumnVisible();
				saveColumnVisible();
			}
		});
	}

	/**
	 * 열 표시 설정(BrowseAtom의 visible)을 목록에 반영한다. 표시 값 0은 보임, 1은 숨김.
	 */
	private void setColumnVisible() {
		CObArray oaAtoms = m_objBrowseAttr.getBrowseAtoms();
		for (int nCol = 0; nCol < oaAtoms.getCount(); nCol++) {
			BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(nCol);
			// Stores 0 for visible and 1 for hidden, the values saveColumnVisible writes.
			objAtom.setDisplayOrHide(objAtom.isVisible() ? 0 : 1);
			int nVisible = objAtom.isVisible() ? View.VISIBLE : View.GONE;
			ColumnItemView objView = m_wndBrowse.getColumnItemView(nCol);
			if (objView != null) objView.setVisibility(nVisible);
			// Every data cell of the column is hidden with its header.
			for (int nRow = 0; nRow < m_wndBrowse.getDataRowCount(); nRow++) {
				View objItem = m_wndBrowse.getListViewSubItem(nRow, nCol);
				if (objItem != null) objItem.setVisibility(nVisible);
			}
		}
	}

	/**
	 * 열 표시 설정을 문서 옆 ".properties" 파일에 이 조회의 변수명으로 저장한다 (열마다 "표시값$").
	 */
	private void saveColumnVisible() {
		// The file sits beside the document as its path plus ".properties".
		File file = new File(m_objDoc.getFilePath() + ".properties");
		StringBuilder sb = new StringBuilder();
		CObArray oaAtoms = m_objBrowseAttr.getBrowseAtoms();
		// E.g. visible, hidden, visible columns give "0$1$0$".
		for (int i = 0; i < oaAtoms.getCount(); i++) sb.append(((BrowseAtom) oaAtoms.get(i)).getDisplayOrHide()).append("$");
		try {
			// A missing file is created; if creation fails nothing is saved and no message is
			// shown.
			if (!file.exists() && !file.createNewFile()) return;
			PropertyLib objProperty = new PropertyLib(file);
			objProperty.update(getVarName(), sb.toString());
			objProperty.store(file);
			Toast.makeText(m_objDoc.getActivityCtx(), m_objDoc.getActivityCtx().getText(R.string.msg_browse_3).toString(), Toast.LENGTH_SHORT).show();
		} catch (PropertyLibException e) {
			// Failures are only printed; the setting stays applied on screen.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// 스크립트 속성

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Each property has two IDs mapped to one handler; unknown IDs return 3.
		switch (wNameID) {
			case 0:
			case 203: return get_Value(pvaArgs, pRetVal, false);
			case 71:
			case 848: return get_DisplayValue(pvaArgs, pRetVal);
			case 44:
			case 373: return raw_SelectAction(373, pvaArgs, pRetVal);
			case 45:
			case 374: return raw_SelectAction(374, pvaArgs, pRetVal);
			case 46:
			case 375: return raw_SelectAction(375, pvaArgs, pRetVal);
			case 47:
			case 376: return raw_SelectAction(376, pvaArgs, pRetVal);
			case 251:
			case 300:
			case 301: return get_AtomProperty(wNameID, pvaArgs, pRetVal);
			case 302:
			case 303:
			case 304:
			case 305: return get_RefProperty(wNameID, pvaArgs, pRetVal);
			default: return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
		// Only value and three of the reference properties can be set.
		switch (wNameID) {
			case 0:
			case 203: return set_Value(pvaArgs, pValue);
			case 303:
			case 304:
			case 305: return set_RefProperty(wNameID, pvaArgs, pValue);
			default: return 3;
		}
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Unknown action IDs fall through to getProperty, so properties are also readable as
		// actions.
		switch (wPropID) {
			case 39:
			case 54:
			case 218:
			case 273: return raw_Action(273, pvaArgs, pRetVal);
			case 48:
			case 377: return raw_SelectAction(377, pvaArgs, pRetVal);
			default: return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	/**
	 * 273 "clear": 목록, 열 연결, 합계를 비운다. 다른 동작은 3(지원 안 함).
	 */
	public int raw_Action(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		pRetVal.setValue(0);
		if (wNameID == 273) {
			clearContent(true, true, false);
			// Dropping the mapping makes the next result rebuild it even if the select list is
			// unchanged.
			m_arQueryBindIndex = null;
			clearSumInfo();
			return 0;
		}
		return 3;
	}

	/**
	 * 행/열 추가, 삭제는 그리드(DBGridEx)만 지원한다. 목록에서는 3(지원 안 함).
	 */
	public int raw_RowAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Always 3 with a return value of 0.
		pRetVal.setValue(0);
		return 3;
	}

	public int get_DisplayValue(CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Same as get_Value but with bPrintData true.
		return get_Value(pvaArgs, pRetVal, true);
	}

	/**
	 * 인자 없음: 전체 테이블, 행: 행, 열(이름): 열 값 배열, 행+열: 칸 값. pvaArgs[0]은 인자 개수,
	 * 인자 형식 1은 숫자, 3은 문자열(열 이름)이다.
	 */
	public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal, boolean bPrintData) throws PQScriptException {
		pRetVal.setValue("");
		if (m_wndBrowse == null) return 7;

		// pvaArgs[0] holds the argument count; null arguments mean none.
		int nArgs = (pvaArgs != null) ? pvaArgs[0].toInt() : 0;
		int nRow = -1;
		int nCol = -1;
		if (1 == nArgs) {
			// Numbers go through getRealIndex, names through getColumnIDFromName; argument type
			// combinations not listed leave both at -1 and return the whole table.
			if (1 == pvaArgs[1].getType()) nRow = getRealIndex(pvaArgs[1].toInt());
			else if (3 == pvaArgs[1].getType()) nCol = getColumnIDFromName(pvaArgs[1].toStringX());
		} else if (2 == nArgs) {
			if (1 == pvaArgs[1].getType() && 1 == pvaArgs[2].getType()) {
				nRow = getRealIndex(pvaArgs[1].toInt());
				nCol = getRealIndex(pvaArgs[2].toInt());
			} else if (3 == pvaArgs[1].getType() && 1 == pvaArgs[2].getType()) {
				nRow = getRealIndex(pvaArgs[2].toInt());
				nCol = getColumnIDFromName(pvaArgs[1].toStringX());
			} else if (1 == pvaArgs[1].getType() && 3 == pvaArgs[2].getType()) {
				nRow = getRealIndex(pvaArgs[1].toInt());
				nCol = getColumnIDFromName(pvaArgs[2].toStringX());
			}
		}

		int nRows = m_wndBrowse.getRowSize();
		// Whole list as a table in column order.
		if (-1 == nRow && -1 == nCol) {
			JBinDataTable objTable = makeDataTable(false);
			objTable.rowCount = nRows;
			objTable.rowData = new Object[nRows][];
			for (int i = 0; i < nRows; i++) objTable.rowData[i] = m_wndBrowse.getRowValue(i, bPrintData);
			pRetVal.setValue(new CDataTableServer(getDocument(), objTable, nRows, getDocument().isEBLSource()));
		} else if (-1 < nRow && -1 == nCol) {
			JBinDataTable objTable = makeDataTable(false);
			objTable.rowCount = 1;
			objTable.rowData = new Object[][] { m_wndBrowse.getRowValue(nRow, bPrintData) };
			CDataRowServer objRow = new CDataRowServer(getDocument(), objTable, 0, getDocument().isEBLSource());
			// Maps each column's variable name to its field so the row can be addressed by either.
			HashMap<String, String> mapName = new HashMap<String, String>();
			CObArray oaAtoms = ((BrowseAttrib) m_pAttrib).getBrowseAtoms();
			for (int i = 0; i < oaAtoms.getCount(); i++) {
				BrowseAtom objAtom = (BrowseAtom) oaAtoms.get(i);
				mapName.put(objAtom.getBrowseVar(), objAtom.getField());
			}
			objRow.setNameInfo(mapName);
			pRetVal.setValue(objRow);
		} else if (-1 == nRow) {
			CStringArray saValue = new CStringArray();
			// One value per list row for the column.
			for (int i = 0; i < nRows; i++) saValue.add(m_wndBrowse.getValue(i, nCol, bPrintData));
			pRetVal.setValue(saValue);
		} else {
			CVariantX varCell = getCellVaraint(nRow, nCol, bPrintData);
			// An out-of-range cell leaves the return value "".
			if (varCell != null) pRetVal.setValue(varCell);
		}
		return 0;
	}

	public CVariantX getCellVaraint(int nRow, int nCol) {
		return getCellVaraint(nRow, nCol, false);
	}

	/**
	 * 칸 값을 열의 자료형(int, float/double, string)대로 돌려준다. 행이 없으면 null.
	 */
	public CVariantX getCellVaraint(int nRow, int nCol, boolean bData) {
		BrowseAtom objAtom = getBrowseAtom(nCol);
		if (m_wndBrowse == null || objAtom == null || nRow < 0 || nRow >= m_wndBrowse.getRowSize()) return null;
		String strData = m_wndBrowse.getValue(nRow, nCol, bData);
		String strType = objAtom.getType();
		// E.g. "12" in an "int" column returns int 12; types other than int, float and double
		// return the text.
		if ("int".equals(strType)) return new CVariantX(TypeX.toInt(strData));
		if ("float".equals(strType) || "double".equals(strType)) return new CVariantX(TypeX.toDouble(strData));
		return new CVariantX(strData);
	}

	/**
	 * 인자 없음: 값(배열)으로 목록 전체를 바꾼다, 행: 그 행, 행+열: 그 칸.
	 */
	public int set_Value(CVariantX[] pvaArgs, CVariantX objValue) {
		if (m_wndBrowse == null) return 7;
		int nArgs = (pvaArgs != null) ? pvaArgs[0].toInt() : 0;
		int nRow = -1;
		int nCol = -1;
		// A row is set only when the first argument is a number.
		if (1 <= nArgs && 1 == pvaArgs[1].getType()) nRow = getRealIndex(pvaArgs[1].toInt());
		if (2 == nArgs) {
			if (1 == pvaArgs[2].getType()) nCol = getRealIndex(pvaArgs[2].toInt());
			else if (3 == pvaArgs[2].getType()) nCol = getColumnIDFromName(pvaArgs[2].toStringX());
		}

		int nFore = m_objBrowseAttr.getForeColor().getRGB();
		int nBack = m_objBrowseAttr.getBackColor().getRGB();
		if (-1 == nRow) {
			CStringArray saRow = new CStringArray();
			// The whole list is replaced by the value's string array from row 0.
			objValue.toStringArray(saRow);
			clearContent(true, true, false);
			m_wndBrowse.addRowData(0, saRow, nFore, nBack);
		} else if (-1 == nCol) {
			CStringArray saRow = new CStringArray();
			objValue.toStringArray(saRow);
			// A row past the end is added instead of set.
			if (nRow < m_wndBrowse.getRowSize()) m_wndBrowse.setRowData(nRow, saRow);
			else m_wndBrowse.addRowData(nRow, saRow, nFore, nBack);
		} else if (nRow < m_wndBrowse.getRowSize()) {
			m_wndBrowse.setCellValue(nRow, nCol, objValue.toStringX());
		}
		return 0;
	}

	/**
	 * 373 선택(1160)/체크 행 수, 374 선택 행 번호(1160) 또는 체크(1161)/선택(1162) 행 번호 배열,
	 * 375 선택 행(1160) 또는 선택 행들의 테이블, 376 열 값, 377은 지원하지 않음(14).
	 */
	public int raw_SelectAction(int nBind, CVariantX[] pvaArgs, CVariantX pRetVal) {
		pRetVal.setValue(0);
		if (m_wndBrowse == null) return 7;
		int nArgs = (pvaArgs != null) ? pvaArgs[0].toInt() : 0;
		// Without arguments the mode is 1160.
		int nMode = (nArgs > 0) ? pvaArgs[1].toInt() : 1160;

		switch (nBind) {
			case 373:
				pRetVal.setValue((1160 == nMode) ? m_wndBrowse.getSelectRows().length : m_wndBrowse.getAllCheckedRow().size());
				break;
			case 374:
				if (1160 == nMode) {
					// Row numbers go out through getRealReturnIndex.
					pRetVal.setValue(getRealReturnIndex(m_wndBrowse.getSelectRowIndex()));
				} else {
					ArrayList<Integer> alRows = new ArrayList<Integer>();
					if (1161 == nMode) alRows.addAll(m_wndBrowse.getAllCheckedRow());
					else for (int nRow : m_wndBrowse.getSelectRows()) alRows.add(nRow);
					pRetVal.makeVarArray();
					for (int i = 0; i < alRows.size(); i++) pRetVal.toArray().setAtGrow(i, getRealReturnIndex(alRows.get(i)));
				}
				break;
			case 375: {
				JBinDataTable objTable = makeDataTable(false);
				if (1160 == nMode) {
					// Mode 1160 gives one row object; other modes give a table of all selected
					// rows.
					objTable.rowData = new Object[][] { m_wndBrowse.getRowValue(m_wndBrowse.getSelectRowIndex()) };
					objTable.rowCount = 1;
					pRetVal.setValue(new CDataRowServer(getDocument(), objTable, 0, getDocument().isEBLSource()));
				} else {
					int[] arRows = m_wndBrowse.getSelectRows();
					objTable.rowData = new Object[arRows.length][];
					for (int i = 0; i < arRows.length; i++) objTable.rowData[i] = m_wndBrowse.getRowValue(arRows[i]);
					objTable.rowCount = arRows.length;
					pRetVal.setValue(new CDataTableServer(getDocument(), objTable, arRows.length, getDocument().isEBLSource()));
				}
				break;
			}
			case 376: {
				// The column argument is required; without it 9 is returned.
				if (nArgs < 1) return 9;
				int nCol = (3 == pvaArgs[1].getType()) ? getColumnIDFromName(pvaArgs[1].toStringX()) : getRealIndex(pvaArgs[1].toInt());
				// Display values are used only when a second argument equals 1161.
				boolean bDisplay = (1 < nArgs) && (1161 == pvaArgs[2].toInt());
				CDataColServer objColumn = new CDataColServer(m_objDoc, true);
				objColumn.attach(makeDataTable(nCol, m_wndBrowse.getColumnData(nCol, bDisplay)), false);
				pRetVal.setValue(objColumn);
				break;
			}
			case 377:
				return 14;
			default:
				return 3;
		}
		return 0;
	}
}
