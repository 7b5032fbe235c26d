/*
 * Shows a tree-style browse control whose rows come from query results, and maps script property,
 * action and click requests onto that tree. After deserialization, initParam scans the browse
 * columns to pick the parent/child or level columns and builds the TreeActionParam that every
 * later tree query reuses. executeSearch records the node being expanded and starts a tree action;
 * the rows that come back are appended under that node by setResult. Node IDs given to scripts are
 * TreeNode hash codes, which are turned back into nodes or row indexes through TreeofAtom.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.param.TreeActionParam;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.control.TreeofAtom;
import com.bralador.pqbos.topatom.extra.TreeNode;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class Tree extends Browse implements ScrollType {
	protected TreeofAtom m_wndTree;
	private TreeNode m_objSelectNode;

	private TreeAttrib m_objAttr;
	private int m_nExpandIndex;
	private int m_nSearchByIndex = -1;
	private int m_nSearchKeyIndex = -1;

	private TreeActionParam m_objParamOrigin;

	public TreeofAtom getWndTree() {
		return m_wndTree;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		m_objAttr = (TreeAttrib)m_pAttrib;
		initParam();
	}

	@Override
	protected View createControl(Context pContext) {
		// m_nExpandIndex is set only in initParam, which runs from serialize, so the attribute
		// must be deserialized before the control is created for the expand column to apply.
		m_wndTree = new TreeofAtom(pContext, this, m_nExpandIndex);
		m_wndTree.setLandStyle(getAttrib());
		initCondition();
		return m_wndTree;
	}

	@Override
	public void moveControl(View pView, Rectangle rcView) {
		Rectangle rc = rcView.clone();

		// The header height is in scaled pixels, so it is divided by the scale to match rcView;
		// for example a 30 px header at scale 1.5 gives h = 20, so a 200-high rect moves down 20
		// and becomes 180 high.
		int h = (int)(m_wndTree.getHeaderColumnHeight() / GraphicLib.s_fScale);
		rc.offset(0, h);
		rc.setHeight(rc.getHeight()-h);

		// The tree is shifted one unit right and made one unit narrower so it sits inside the left
		// edge.
		int l = 1;
		int r = 1;
		rc.setWidth(rc.getWidth()-r);
		rc.offset(l, 0);

		super.moveControl(pView, rc);
	}

	@Override
	public void resetLayout(boolean blnShowObject) {
		super.resetLayout(blnShowObject);

		TreeAttrib pAttr = (TreeAttrib)getAttrib();
		Rect rcView = GraphicLib.getScaleRect(getRect());

		// A non-zero border style makes drawItem stroke a border over this rect, so the tree is
		// inset 2 px on each side to stay inside it.
		if (pAttr.getBorderStyle() != 0) {
			rcView.inset(2, 2);
		}
		m_wndTree.resetLayout((TreeAttrib)getAttrib(), rcView);
	}

	@Override
	public void createWindowAtom(Context pContext, ViewGroup pParent) {
		super.createWindowAtom(pContext, pParent);

		Rect rcView = GraphicLib.getScaleRect(getRect());
		// The column header is a separate view added to the parent, and it is hidden together with
		// the atom.
		m_wndTree.createColumnHeader(pContext, pParent, rcView, (TreeAttrib)getAttrib());
		if(m_pAttrib.isHidden()) {
			m_wndTree.getColumnHeader().setVisibility(View.GONE);
		}
		setBrowseEventListener();
		m_wndTree.setBrowseEventListener(m_eventBrowseListener);
	}

	/**
	 * 리스트 아이템 클릭시
	 * 확장 타입 시, 확장 처리 및 링크아톰에 실행 처리
	 */
	@Override
	public void onRowClick(int nIRow, String[] pItem) {
		m_nCursorRow = nIRow;

		String[] pExpandItem = m_wndTree.getFocusItemText();
		if (pExpandItem != null) {
			executeConnectionModel(pExpandItem);
		}

		// The after-action script runs only when the click script does not return -1.
		if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, pItem, true)) {
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, pItem);
		}
	}

	/*
	* Tree 라인 클릭시 해당 정보로 연결된 모델을 처리함.
	* */
	@Override
	public void executeConnectionModel(String[] pItemText) {
		// pItemText[i] is matched to the browse atom at the same index, so the row text and the
		// browse atom list share one column order.
		CObArray pArray = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
		Atom pPlayAtom = null;

		// This first pass only decides whether any bound atom is a load field, which decides later
		// whether the inquiry action runs.
		for (int i=0; i<pItemText.length; i++) {
			BrowseAtom pBrowseAtom = (BrowseAtom)pArray.getAt(i);
			if (pBrowseAtom == null || !pBrowseAtom.isLoadField())
				continue;

			String strBrowseVar = pBrowseAtom.getBrowseVar();
			// The atom is looked up by the variable name first and then by the column's field name.
			Atom pAtom = m_objDoc.getAtomByVarName(strBrowseVar);
			if (pAtom == null)
				pAtom = m_objDoc.getAtomByFieldName(pBrowseAtom.getField());

			if (pAtom != null && pAtom.isLoadField())
				pPlayAtom = pAtom;
		}

		// The second pass copies each cell into its bound atom and runs that atom's next
		// operation, one column after another.
		for (int i=0; i<pItemText.length; i++) {
			BrowseAtom pBrowseAtom = (BrowseAtom)pArray.getAt(i);
			if (pBrowseAtom == null || !pBrowseAtom.isLoadField())
				continue;

			String strBrowseVar = pBrowseAtom.getBrowseVar();
			Atom pAtom = m_objDoc.getAtomByVarName(strBrowseVar);
			if (pAtom == null)
				pAtom = m_objDoc.getAtomByFieldName(pBrowseAtom.getField());

			if (pAtom != null) {
				pAtom.setValue(pItemText[i]);
				m_objDoc.executeNextOperation(pAtom, -1);
				if (pAtom.isLoadField()) {
					pPlayAtom = pAtom;
				}
			}
		}

		// The inquiry action runs once after all values are set, not once per column.
		if (pPlayAtom != null) {
			m_objDoc.getActionManager().executeInquiryAction(0, "");
		}
	}

	@Override
	public void drawItem(Paint dc, Canvas canvas) {
		super.drawItem(dc, canvas);
		TreeAttrib pAttr = (TreeAttrib)getAttrib();
		int nBorder = pAttr.getBorderStyle();

		if (nBorder != 0) {
			Rect rcRect = GraphicLib.getScaleRect(getRect());
			// The rect is widened by one pixel right and down so the stroke lands on the outer
			// edge of the control.
			rcRect.right += 1;
			rcRect.bottom += 1;

			dc.setColor(Color.GRAY);
			dc.setStyle(Paint.Style.STROKE);
			dc.setStrokeWidth(1);

			canvas.drawRect(rcRect, dc);
		}
	}

	/***************************
	 Property Processor
	 ***************************/
	public boolean getTreeDisable() {
		return m_pAttrib.isDisable();
	}

	/**
	 * 트리 액션 파라미터 초기화
	 * 계층형(1)이 아닌 경우 $LEVEL: 표시 정보로 레벨 정보를 설정
	 */
	private void initParam() {
		m_objParamOrigin = new TreeActionParam();
		initBrowseInfo();

		// For tree type 1 the parent and child columns drive the search, so level separator
		// parsing is only needed for the other types.
		if (1 != m_objAttr.getTreeType() )
			setLevelInfo();
	}

	private void initBrowseInfo() {
		int i, nSearchFlag = -1;
		int nIndex = 0, nParentIndex = -1, nChildIndex = -1, nShowIndex = -1;

		CStringArray arDispType = new CStringArray();
		CObArray pArry = m_objAttr.getBrowseAtoms();
		// Each pass over the columns overwrites nSearchFlag, nParentIndex and nChildIndex, so when
		// several columns qualify the last one wins; nShowIndex keeps the first shown column that
		// is not a parent.
		for (i=0; i<pArry.size(); i++) {
			BrowseAtom pBrowse = (BrowseAtom)pArry.get(i);

			String strDisplay = pBrowse.getDisplay();
			// A display such as "$LEVEL:$BLANK" marks the column but leaves nSearchFlag unchanged;
			// any other "$LEVEL:" suffix makes it the level column.
			if (strDisplay.length() > 0 && strDisplay.startsWith("$LEVEL:") ) {
				strDisplay = strDisplay.substring(7);

				if (!strDisplay.equals("$BLANK"))
					nSearchFlag = i;
			}
			if (pBrowse.isParent()) {
				nParentIndex = i;
			}
			if (pBrowse.isChild()) {
				nChildIndex = i;
			}

			int nDisplayFlag = 0;
			nDisplayFlag = pBrowse.getDisplayOrHide();
			arDispType.add(String.valueOf(nDisplayFlag)); //$DISPLAY:0, $HIDE:1

			if(-1 == nShowIndex && nDisplayFlag == 0 && !pBrowse.isParent())
				nShowIndex = i;
		}

		// Type 1 searches by the parent column and keys on the child column, while other types use
		// the single level column for both, and -1 stays when no column matched.
		if (1 == m_objAttr.getTreeType()) {
			m_nSearchByIndex = nParentIndex;
			m_nSearchKeyIndex = nChildIndex;
		}
		else {
			m_nSearchByIndex = nSearchFlag;
			m_nSearchKeyIndex = nSearchFlag;
		}

		m_objParamOrigin.setSearchByIndex(m_nSearchByIndex);
		m_objParamOrigin.setDispType(arDispType);

		// When every shown column is a parent or all are hidden, the expand column falls back to
		// index 0.
		m_nExpandIndex = nShowIndex>=0?nShowIndex:nIndex;
	}

	public int getSearchKeyIndex() {
		return m_nSearchKeyIndex;
	}

	private BrowseAtom getSearchByAtom() {
		// With no search column found, column 0 is used.
		if (-1 < m_nSearchByIndex)
			return getBrowseAtom(m_nSearchByIndex);
		return getBrowseAtom(0);
	}

	/**
	 * 검색 기준 아톰의 Display 문자열에서 레벨 구분 코드(콤마로 구분된 문자 코드)와
	 * '$' 뒤의 기본 코드를 구해 파라미터에 설정
	 * "Mon"이 포함된 경우 문자열을 그대로 구분 코드로 사용
	 */
	protected void setLevelInfo() {
		String strSearchField = "";
		BrowseAtom pAtom = getSearchByAtom();
		if (pAtom != null)
			strSearchField = pAtom.getDisplay();

		// For a display of "$LEVEL:45,46$BLANK" the text after ':' is "45,46$BLANK", the part
		// after '$' becomes strDefCode "BLANK", and "45,46" is left to parse.
		int nPos = strSearchField.length();
		String strDefCode = "";
		String strSepCode = "";
		int nLength = 0;
		int nSum = 0;

		if (nPos > 0) {
			int nPos1 = strSearchField.indexOf(':');
			if (-1 < nPos1) {
				if (nPos1 < strSearchField.length())
					strSearchField = strSearchField.substring(nPos1 + 1);
				else
					strSearchField = null;
			}

			int nPos3 = strSearchField.indexOf('$');
			if (-1 < nPos3) {
				if (nPos3 < strSearchField.length())
					strDefCode = strSearchField.substring(nPos3 + 1);

				strSearchField = strSearchField.substring(0, nPos3);
				m_objAttr.getDefaultCondition().indexOf("#ROOT:");
			}
			m_objParamOrigin.setEqualField(pAtom.getField());
		}

		nPos = strSearchField.length();
		if (nPos > 0) {
			// Each comma-separated number becomes one separator character; for "45,46" the loop
			// appends char 45, cuts to "46", appends char 46, and stops once no comma is found.
			if (strSearchField.indexOf("Mon") < 0) {
				int nPos1 = 0;
				int nTemp = 0;
				while (strSearchField.length() > 0 && -1 < nPos1) {
					nPos1 = strSearchField.indexOf(',');
					if (-1 < nPos1) {
						if (nPos1 < strSearchField.length()) {
							nTemp = TypeX.toInt(strSearchField.substring(0, nPos1));
						}
						else
							nTemp = 0;
					}
					else {
						if (strSearchField.length() > 0)
							nTemp = TypeX.toInt(strSearchField);
					}
					// A token that converts to 0 adds no separator character.
					if (nTemp != 0) {
						strSepCode += (char)nTemp;
					}

					strSearchField = strSearchField.substring(nPos1 + 1);
				}
			}
			else
				strSepCode = strSearchField;
		}

		// "BLANK" after '$' is stored as a single space, giving a default code of " ".
		if (strDefCode.equals("BLANK"))
			strDefCode = " ";

		// nLength is the last index of strSepCode, not its length; for two separators it is 1 and
		// nSum is 45 + 46 = 91 in the example above.
		nLength = strSepCode.length() - 1;
		for (int i = 0; i <= nLength; i++)
			nSum += strSepCode.charAt(i);

		m_objParamOrigin.setLevelInfo(strSepCode, strDefCode, nSum, nLength);
	}

	@Override
	public boolean clearContent(boolean clearAll, boolean bRefresh, boolean blnChange) {
		// Both the node structure and the list rows are cleared whatever the flags are, and true
		// is returned every time.
		m_wndTree.clearTreeNode();
		m_wndTree.clearListViewItem();
		return true;
	}

	public void executeSearch(TreeNode pTreeNode, String strSearchKey) {
		// The node is kept so that setResult, called with the query result, knows where to attach
		// rows; a new search before the result arrives replaces it.
		m_objSelectNode = pTreeNode;
		m_objParamOrigin.setSearchKey(strSearchKey);
		m_objDoc.getActionManager().exectueTreeAction(this, m_objParamOrigin);
	}

	public void setResult(JBinDataTable pTable) {
		// Each result row is added as a child of the node saved by the last executeSearch, in
		// table order.
		for (int i = 0; i < pTable.rowCount; i++) {
			m_wndTree.addTreeListItem(m_objSelectNode, pTable.rowData[i]);
		}
	}

	/**
	 * 브라우즈 이벤트 중 타입 2만 상위에서 처리
	 */
	@Override
	protected void browseEventHandlerOccured(BrowseEvent eventBrowse) {
		// Every other browse event type is dropped here.
		if (eventBrowse.getType() == 2) {
			super.browseEventHandlerOccured(eventBrowse);
		}
	}

	/*******************************************************************************************************
	 * 트리 컨트롤에 대한 공개 Property 처리
	 *******************************************************************************************************/
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Each property has two IDs, a short one and a long one, and both lead to the handler with
		// the long ID; unknown IDs return 3.
		switch (wNameID){
		case 4:
		case 350:
			return get_ItemProperty(350, pvaArgs, pRetVal);

		case 5:
		case 351:
			return get_ItemProperty(351, pvaArgs, pRetVal);

		case 9:
		case 355:
			return get_ItemProperty(355, pvaArgs, pRetVal);

		case 10:
		case 356:
			return get_ItemProperty(356, pvaArgs, pRetVal);

		case 11:
		case 357:
			return get_ItemProperty(357, pvaArgs, pRetVal);

		case 45:
		case 478:
			return get_ItemProperty(478, pvaArgs, pRetVal);

		case 34:
		case 203:
			return get_TreeEtcProperty(203, pvaArgs, pRetVal);

		case 35:
		case 370:
			return get_TreeEtcProperty(370, pvaArgs, pRetVal);

		case 21:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);

		case 22:
		case 287:
			return get_GdiProperty(287, pvaArgs, pRetVal);

		case 23:
		case 253:
			return get_GdiProperty(253, pvaArgs, pRetVal);

		case 29:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);

		case 30:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);

		case 31:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);

		case 26:
		case 302:
			return get_RefProperty(302, pvaArgs, pRetVal);

		case 27:
		case 303:
			return get_RefProperty(303, pvaArgs, pRetVal);

		case 28:
		case 304:
			return get_RefProperty(304, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// The supported set is smaller than in getProperty: 351 and 478 are missing, so they
		// return 3, and 21/286 and 23/253 go through set_TreeEtcProperty so header visibility can
		// be handled as well.
		switch(wNameID ){
		case 4:
		case 350:
			return set_ItemProperty(350, pvaArgs, pRetVal);

		case 9:
		case 355:
			return set_ItemProperty(355, pvaArgs, pRetVal);

		case 10:
		case 356:
			return set_ItemProperty(356, pvaArgs, pRetVal);

		case 11:
		case 357:
			return set_ItemProperty(357, pvaArgs, pRetVal);

		case 21:
		case 286:
			return set_TreeEtcProperty(286, pvaArgs, pRetVal);

		case 22:
		case 287:
			return set_GdiProperty(287, pvaArgs, pRetVal);

		case 35:
		case 370:
			return set_TreeEtcProperty(370, pvaArgs, pRetVal);

		case 34:
		case 203:
			return set_TreeEtcProperty(203, pvaArgs, pRetVal);

		case 23:
		case 253:
			return set_TreeEtcProperty(253, pvaArgs, pRetVal);

		case 29:
		case 251:
			return set_AtomProperty(251, pvaArgs, pRetVal);

		case 30:
		case 300:
			return set_AtomProperty(300, pvaArgs, pRetVal);

		case 31:
		case 301:
			return set_AtomProperty(301, pvaArgs, pRetVal);

		case 27:
		case 303:
			return set_RefProperty(303, pvaArgs, pRetVal);

		case 28:
		case 304:
			return set_RefProperty(304, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Every action ID not listed is handled as a property read through getProperty.
		switch(wPropID){
		case 39:
		case 52:
		case 378:
		case 472:
			return raw_TreeAction(472, pvaArgs, pRetVal);

		case 40:
		case 53:
		case 379:
		case 473:
			return raw_TreeAction(473, pvaArgs, pRetVal);

		case 36:
		case 306:
			return raw_MoveAtom(pvaArgs, pRetVal);

		case 37:
		case 344:
			return raw_LandAction(344, pvaArgs, pRetVal);

		case 38:
		case 345:
			return raw_LandAction(345, pvaArgs, pRetVal);

		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	/*******************************************************************************************************
	 * ColumnSize Property Processor
	 *******************************************************************************************************/
	/**
	 * 350 : 열 별칭, 351 : 열 변수명 (pvaArgs(1) : 열명 또는 열인덱스)
	 * 355 : Where, 356 : Group By, 357 : Order By
	 * 478 : 첫 번째 자식 노드 ID
	 */
	public int get_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		String strValue = "";
		int nColID;
		pRetVal.setValue(strValue);

		// The first child's hash code serves as its node ID for scripts, and 0 means the tree has
		// no child.
		if (478 == wNameID) {
			TreeNode pSelTreeNode = null;
			m_wndTree.getRoot();
			pSelTreeNode = m_wndTree.getTreeFirstChild();

			if (pSelTreeNode != null) {
				pRetVal.setValue(pSelTreeNode.hashCode());
			}
			else {
				pRetVal.setValue(0);
			}
			return 0;
		}

		if ((355 <= wNameID) && (wNameID <= 357)) {
			// Where, group by and order by are read from the query manager that getAtSQLManager(4,
			// getSQLIndex()) returns.
			DocQueryMgr pSQLManager = getDBMaster().getAtSQLManager(4, getSQLIndex());
			switch (wNameID) {
			case 355:	/* Where */
				pRetVal.setValue(pSQLManager.getWhere());
				break;
			case 356:	/* GroupBy */
				pRetVal.setValue(pSQLManager.getRawGroupBy());
				break;
			case 357:	/* OrderBy */
				pRetVal.setValue(pSQLManager.getRawOrderBy());
				break;
			default:
				return 3;
			}
			return 0;
		}

		if (pvaArgs == null || 1 > pvaArgs.length)
			return 9;

		// A string argument (type 3) is looked up as a column name, and any other type is taken as
		// the column index.
		if (3 == pvaArgs[1].getType())
			nColID = getColumnIDFromName(pvaArgs[1].toStringX());
		else
			nColID = pvaArgs[1].toInt();

		switch (wNameID) {
		case 350:  /* AliasColName */{
			BrowseAtom pAtom = getBrowseAtom(nColID);
			pRetVal.setValue((pAtom != null) ? pAtom.getColumLabel() : strValue);
			break;
		}
		case 351: /* PlinkAliasTag */ {
			BrowseAtom pAtom = getBrowseAtom(nColID);
			pRetVal.setValue((pAtom != null) ? pAtom.getBrowseVar() : strValue);
			break;
		}
		}

		return 0;
	}

	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// The new value comes from pRetVal; the where clause goes through modifyDefaultCond, while
		// group by and order by are rewritten with the atom's table name.
		if ((355 <= wNameID) && (wNameID <= 357)) {
			DocQueryMgr pSQLManager = getDBMaster().getAtSQLManager(4, getSQLIndex());

			switch (wNameID) {
			case 355:	/* Where */
				String strCondition = SqlQueryLib.modifyDefaultCond(pRetVal.toStringX());
				pSQLManager.setWhere(strCondition);
				break;
			case 356:	/* GroupBy */
				pSQLManager.setRawGroupBy(SqlQueryLib.modifyTableAlias(pRetVal.toStringX(), m_pAttrib.getTableName()));
				break;
			case 357:	/* OrderBy */
				pSQLManager.setOrderBy(SqlQueryLib.modifyTableAlias(pRetVal.toStringX(), m_pAttrib.getTableName()));
				break;
			default:
				return 3;
			}
			return 0;
		}

		int nColID;
		if (pvaArgs == null || 1 > pvaArgs.length)
			return 9;

		if (3 == pvaArgs[1].getType())
			nColID = getColumnIDFromName(pvaArgs[1].toStringX());
		else
			nColID = pvaArgs[1].toInt();

		// Only the column alias (350) can be set by column; other IDs fall through and still
		// return 0.
		switch (wNameID) {
		case 350:  /* AliasColName */{
			String strAliasColName = pRetVal.toStringX();
			BrowseAtom pAtom = getBrowseAtom(nColID);
			pAtom.setColumnLabel(strAliasColName);
			break;
		}
		}

		return 0;
	}

	/*******************************************************************************************************
	 * Tree EtcProperty Property Processor
	 *******************************************************************************************************/
	/**
	 * 203 : pvaArgs(1) : TreeNode ID, pvaArgs(2) : 열명 또는 열인덱스, pRetVal : 해당 셀 값
	 * 370 : pRetVal : 현재 선택 Row의 TreeNode ID
	 */
	public int get_TreeEtcProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nColID;
		switch (wNameID) {
		case 203:
			if (pvaArgs == null || 2 > pvaArgs.length) {
				return 9;
			}

			// The node ID is a TreeNode hash code, and an ID of 0 leaves nRow at -1, so the call
			// returns 0 without changing pRetVal.
			int nHashID = pvaArgs[1].toInt();
			int nRow = -1;
			if (nHashID != 0) {
				nRow = m_wndTree.getTreeNodeIndex(nHashID);
			}
			if (3 == pvaArgs[2].getType()) {
				nColID = getColumnIDFromName(pvaArgs[2].toStringX());
			}
			else {
				// Numeric column arguments go through getRealIndex here, unlike the name path and
				// the item property handlers.
				nColID = getRealIndex(pvaArgs[2].toInt());
			}
			if (-1 < nRow && -1 < nColID) {
				CVariantX pValue = getCellVaraint(nRow, nColID);
				if (pValue != null)
					pRetVal.setValue(pValue);
			}

			return 0;
		case 370: /* 현재 선택 Row의 TreeNode ID Return */{
			// The selected row index is turned into its node, and that node's hash code is
			// returned as the ID.
			int nIRow = m_wndTree.getSelectRowIndex();
			TreeNode pTreeNode = m_wndTree.getTreeRowNode(nIRow);
			pRetVal.setValue(pTreeNode.hashCode());

			return 0;
		}

		default:
			return 3;
		}
	}

	/**
	 * 203 : pvaArgs(1) : TreeNode ID, pvaArgs(2) : 열명 또는 열인덱스
	 * 253, 286 : Gdi Property 설정 (286 은 컬럼 헤더 표시 여부도 함께 처리)
	 */
	public int set_TreeEtcProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		int nColID = 0;
		boolean bValue = pValue.toBoolean();

		switch (wNameID) {
		case 203:
			if (pvaArgs == null || 2 > pvaArgs.length)
				return 9;

			int nHashID = pvaArgs[1].toInt();

			if (3 == pvaArgs[2].getType()) {
				nColID = getColumnIDFromName(pvaArgs[1].toStringX());
			}
			else {
				nColID = pvaArgs[2].toInt();
			}
			break;
		case 286:  /* Font */{
			if (m_wndTree != null) {
				// A true value hides the column header and a false value shows it; the font is
				// then still set through set_GdiProperty.
				int intValue = (!bValue) ? View.VISIBLE : View.GONE;
				m_wndTree.getColumnHeader().setVisibility(intValue);
			}
			set_GdiProperty(286, pvaArgs, pValue);
			break;
		}
		case 253:
			set_GdiProperty(253, pvaArgs, pValue);
			break;

		default:
			return 3;
		}

		return 0;
	}

	/**
	 * 472 : 트리 항목 추가, 473 : 트리 노드 삭제
	 */
	public int raw_TreeAction(int iHow, CVariantX[] pvaArgs, CVariantX pRetVal) {
		TreeNode pSelTreeNode = null;

		// Both actions return 7 when the tree has no first child, so adding requires at least one
		// existing node.
		if (m_wndTree == null || null == m_wndTree.getTreeFirstChild())
			return 7;

		switch (iHow) {
		case 472:       /* 데이터 추가 */		{
			if (pvaArgs == null || 1 > pvaArgs.length)
				return 9;

			CStringArray array = new CStringArray();
			Object[] sVals = array.toArray();
			Object[] mySets = null;

			// Type 6 arguments are read as a string array, and type 3 strings are split on '$'
			// into cell values; any other type returns 9.
			if (6 == pvaArgs[1].getType() ) {
				pvaArgs[1].toStringArray(array);
				mySets = array.toArray();
			}
			else if (3 == pvaArgs[1].getType() ) {
				mySets = StringLib.kissSplitString(array, pvaArgs[1].toStringX(), "$").toArray();
			}
			else
				return 9;

			TreeNode pRootNode = m_wndTree.getRoot();
			// A non-zero third argument names the parent node ID, which is expanded before the row
			// is added; otherwise the row goes under the root.
			if (2 < pvaArgs.length && 0 != pvaArgs[2].toInt() ) {
				pRootNode = m_wndTree.getTreeNode(pvaArgs[2].toInt());
				m_wndTree.setTreeExpand(pRootNode);
			}
			m_wndTree.addTreeListItem(pRootNode, mySets);
			break;
		}

		case 473: {
			int iPos = 0;
			// The node ID is read from the second argument only when the first is positive, and an
			// ID of 0 calls deleteTreeNode(-1).
			if (pvaArgs != null && pvaArgs[0].toInt() > 0)
				iPos = pvaArgs[1].toInt();

			if (0 == iPos) {
				m_wndTree.deleteTreeNode(-1);
			}
			else {
				pSelTreeNode = m_wndTree.getTreeNode(iPos);
				// The descendant count is taken before the node is deleted because it can no
				// longer be read afterwards.
				int iChildNode = pSelTreeNode.getAllChildCount();

				int iSameIndex = m_wndTree.getTreeNodeIndex(iPos);
				m_wndTree.deleteTreeNode(pSelTreeNode);
				m_wndTree.deleteTreeListView(iSameIndex);

				if (0 != iChildNode) // 자식 노드 삭제
				{
					// Removing a list row moves the following rows up, so each descendant row is
					// removed at the same index iSameIndex.
					for (int i = 0; i < iChildNode; i++) {
						m_wndTree.deleteTreeListView(iSameIndex);
					}
				}
			}
			break;
		}

		default:
			return 3;
		}

		// The tree is redrawn only after a successful add or delete; the error returns above skip
		// it.
		m_wndTree.invalidate();
		return 0;
	}

	//Browse Etc

	@Override
	public CVariantX getCellVaraint(int nRow, int nCol) {
		// Rows past the end and a missing tree give null, not an empty value.
		if (m_wndTree == null || m_wndTree.getRowSize() <= nRow) {
			return null;
		}

		CVariantX pValue = null;
		TextView pText = m_wndTree.getListViewSubItem(nRow, nCol);
		if (pText == null)
			return null;

		String strValue = (String) pText.getText();
		BrowseAtom pBrowseAtom = getBrowseAtom(nCol);

		String strType = pBrowseAtom.getType();
		// Int columns reverse the display format and strip commas before parsing, float and double
		// only strip commas, string columns apply the display format, and any other type is
		// returned as the raw text.
		if ("int".equals(strType)) {
			String strDisp = pBrowseAtom.getDisplay();
			int nValue = TypeX.toInt(StringLib.removeComma(ExpressionFormatter.reverseUserDisplay(strDisp, strValue)));
			pValue = new CVariantX(nValue);
		}
		else if ("float".equals(strType) || "double".equals(strType)) {
			double dValue = TypeX.toDouble(StringLib.removeComma(strValue));
			pValue = new CVariantX(dValue);
		}
		else if ("string".equals(strType)) {
			String strDisp = pBrowseAtom.getDisplay();
			if (strDisp != null && strDisp.length() > 0)
				strValue = ExpressionFormatter.userDisplay(strDisp, strValue);
			pValue = new CVariantX(strValue);
		}
		else
			pValue = new CVariantX(strValue);

		return pValue;
	}


	@Override
	public boolean getScrollTypeRect(Rect r1, int x, int y) {
		return r1.contains(x, y);
	}
}
