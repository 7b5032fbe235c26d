/*
 * Shows query results in a DBGridExofAtom view and lets scripts read and change its rows, columns
 * and cells. setSearchData appends result rows, and m_SumInfoManager can add summary rows among
 * them. Scrolling to the bottom asks the document's action manager for the next cursor batch. Grid
 * events reach gridEventHandlerOccured through the listener built in setGridEventListener, which
 * dispatches them to row clicks, long-press menus, column sorting and status-bar navigation; these
 * handlers share m_nRowIndex, the zero-based selected row. Scripts come in through getProperty,
 * setProperty and action, which map pairs of IDs onto get_Value, set_Value, raw_Action and
 * raw_RowAction. createControl must run first, because it creates m_wndGrid and the other methods
 * dereference it.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.script.server.CArrayServer;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.topatom.control.DBGridExofAtom;
import com.bralador.pqbos.topatom.control.grid.GridFixedCell;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.BROWSECOND_INFO;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 설명 :
 *  -. 자료를 쿼리로 불러와서 화면에 출력하고 보여줄 수 있음
 *  -. DBGrid 상태바 이벤트 처리 (추가,삭제,첫번째/끝번째 레코드 이동)
 *  -. 그리드에 롱터치시 Link 항목에 따라 다른 메뉴가 나타남 (추가,삭제,링크)
 *  -. 셀에 조건에 따라 색을 바꾸어 출력
 *  -. 가로쎌에서 특정 쎌에 롱터치시 정렬되어 조회
 *  -. 그리드의 값을 배열로 처리할 수 있음 (get_value or set_value)
 *  -. 셀색상, 고정셀색상, 라인색상, 배경색상 적용
 */
public class DBGridEx extends Browse implements ScrollType {

	/**
	 * 메뉴팝업의 Link 필드에서의 링크 값
	 */
	protected String m_strLink;
	/**
	 * 그리드 항목 클래스
	 */
	protected DBGridExofAtom m_wndGrid;
	/**
	 * 그리드 이벤트 리스너
	 */
	protected GridEventListener m_eventGridListener;
	/**
	 * SQL 유형별 인덱스 (5개)
	 */
	private int []  m_nSQLindices = new int[5];

	/**
	 * 선택된 행 인덱스
	 */
	protected int m_nRowIndex = 0;
	/**
	 * 아카이브에서 SQL 인덱스를 읽어옵니다.
	 * 버전이 101보다 클 때만 읽습니다.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The base class reads first, so the archive is past its fields before the five indices
		// are read in order 0 to 4. Archives of version 101 or lower keep the zero defaults.
		super.serialize(ar);
		int nVersion = ar.getVersion("__CAtom");
		if (101 < nVersion)
		{
			for(int i = 0 ; i != 5; i++)
			{
				m_nSQLindices[i] = ar.toInt();
			}
		}
	}
	/**
	 * 그리드 생성에 따른 화면 모양 반영등 정의
	 * 
	 * @param context 문맥정보
	 * @return 생성된 화면상의 항목
	 */
	@Override
	protected View createControl(Context context) {
		// m_wndGrid is assigned before anything else, because init, the later lifecycle methods
		// and every script handler dereference it.
		m_wndGrid = new DBGridExofAtom(context);
		m_wndGrid.setLandStyle(getAttrib());
		m_wndGrid.setActivity(m_objDoc.getActivityCtx());
		init();
		// The listener is only built here; the grid receives it later, when createWindowAtom calls
		// m_wndGrid.setGridEventListener.
		setGridEventListener(); //그리드 이벤트 활성화
		m_wndGrid.setFocusableInTouchMode(true);
		return m_wndGrid;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}

	/**
	 * 항목 상태에 따른 레이아웃을 다시 설정합니다.
	 * 
	 * @param bShowControl atom control visible flag
	 */
	@Override
	public void resetLayout(boolean bShowControl) {
		super.resetLayout(bShowControl);

		DBGridExAttrib attrib = (DBGridExAttrib)getAttrib();
		// The cast assumes the atom's attributes are DBGridExAttrib, as the other methods here
		// assume too; the grid re-applies them after the base layout.
		m_wndGrid.resetLayout(attrib);
	}

	/**
	 * 화면 항목을 생성하고 그리드 이벤트 리스너와 고정 셀을 설정합니다.
	 * 
	 * @param context 문맥
	 * @param rootLayout
	 */
	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
		DBGridExAttrib attrib = (DBGridExAttrib) getAttrib();

		// A new listener replaces the one built in createControl before it is registered. The
		// fixed header cells created next are the ones setToggleOrderByStatus fetches by column
		// index.
		setGridEventListener();
		m_wndGrid.setGridEventListener(m_eventGridListener);
		m_wndGrid.createFixedGridCell(attrib);
	}

	/**
	 * 그리드의 상태바 설정 유무 체크
	 */
	@Override
	public void initAtom()
	{
		DBGridExAttrib attrib = (DBGridExAttrib)(getAttrib());
		// The status bar exists only when the attribute asks for it; onRowClick checks the same
		// flag before writing to it.
		if(attrib.getShowStatusBar()){
			m_wndGrid.createGridStatus(m_wndGrid.getContext());
		}
	}
	/** 그리드 이벤트 설정 */
	protected void setGridEventListener(){
		// Every event is forwarded to gridEventHandlerOccured, so a subclass can change the
		// dispatch by overriding that method.
		m_eventGridListener = new GridEventListener(){
			@Override
			public void gridEventOccured(GridEvent objEvent) {
				gridEventHandlerOccured(objEvent);
			}
		};
	}

	/**
	 * 그리드 이벤트 유형별 처리
	 */
	protected void gridEventHandlerOccured(GridEvent objEvent)
	{
		// Type 6 is scroll-to-bottom, 2 row click, 5 column long press, 3 row long press (the only
		// type that passes getArgs) and 4 a status-bar button. getIndex is a row, column or button
		// index depending on the type, and other types are ignored.
		switch(objEvent.getType())
		{
		case 6:
			onScrollBottom(objEvent.getIndex());
			break;
		case 2:
			onRowClick(objEvent.getIndex());
			break;
		case 5:
			onColumnLongClick(objEvent.getIndex());
			break;
		case 3:
			onRowLongClick(objEvent.getIndex(),objEvent.getArgs());
			break;
		case 4:
			StatusBarBottom(objEvent.getIndex());
			break;
		}
	}
	/**
	 * 그리드의 스크롤바의 상태가 하단일때 Listener
	 * 새로운 값을 쿼리를 통해 가져오도록 처리
	 * 
	 * @param nRowT 스크롤 위치
	 */
	protected void onScrollBottom(final int nRowT) {
	
		// When m_bCursorRemain is false the method returns at once, so a further fetch runs only
		// while cursor rows remain.
		if(!m_bCursorRemain)
			return;
		
		// A fetch runs only while a browse action exists and reports loading. m_bCursorRemain is
		// cleared before the action runs, so further bottom-scroll events return early until the
		// flag is set again.
		if (m_objDoc.getActionManager().getBrowseAction() != null && m_objDoc.getActionManager().getBrowseAction().getIsLoading()) {

			BrowseActionParam objParam = new BrowseActionParam();
			// The cursor flag requests a continuation; setSearchData keeps the existing rows when
			// its bCursor argument is true.
			objParam.setCursor(true);
			m_bCursorRemain = false;
			m_objDoc.getActionManager().executeBrowseAction(getVarName(), objParam);
		}
	}
	/**
	 * 행 클릭 시 선택된 행을 기록하고 상태바를 갱신합니다.
	 * 
	 * @param index 행(Row)의 index 값
	*/
	private void onRowClick(int index) {
		// The status bar is one-based: clicking index 4 in a 20-row grid shows 5 of 20.
		int nRowC = m_wndGrid.getRowSize();
		m_nRowIndex = index;
		DBGridExAttrib attrib = (DBGridExAttrib)getAttrib();
		if(attrib.getShowStatusBar()){
			m_wndGrid.setStatusBarValue(m_nRowIndex+1, nRowC);
		}
	}
	/**
	 * 그리드 상태바 버튼 이벤트를 처리합니다.
	 * 
	 * @param eventindex 상태바 버튼 인덱스
	 */
	private void StatusBarBottom(int eventindex) {
		
		// nTopRow is the one-based position of the selection, and buttons 7 and 8 use it as their
		// insert or delete position. Buttons 2 and 4 refresh the status bar after goRoWScroll,
		// while 1 and 5 only update m_nRowIndex.
		int nTopRow = m_nRowIndex + 1;
		int nRowC = m_wndGrid.getRowSize();
		switch(eventindex){
		case 0://처음으로 이동하기
			m_wndGrid.setScolllPosition(0);
			m_wndGrid.setStatusBarValue(1, nRowC);
			m_nRowIndex = 0;
			break;
		case 1:
			m_nRowIndex = m_wndGrid.goRoWScroll(false,nRowC,m_nRowIndex,false);
			break;
		case 2:
			m_nRowIndex = m_wndGrid.goRoWScroll(false,nRowC,m_nRowIndex,true);
			nTopRow = m_nRowIndex + 1;
			m_wndGrid.setStatusBarValue(nTopRow, nRowC);
			break;
		case 4:
			m_nRowIndex = m_wndGrid.goRoWScroll(true,nRowC,m_nRowIndex,true);
			nTopRow = m_nRowIndex + 1;
			m_wndGrid.setStatusBarValue(nTopRow, nRowC);
			break;
		case 5:
			m_nRowIndex = m_wndGrid.goRoWScroll(true,nRowC,m_nRowIndex,false);
			break;
		case 6://마지막으로 이동하기
			// In an empty grid this sets m_nRowIndex to -1, so the script's selected-row property
			// then reports 0.
			m_wndGrid.setScolllPosition(nRowC);
			m_wndGrid.setStatusBarValue(nRowC, nRowC);
			m_nRowIndex = nRowC-1;
			break;
		case 7://행추가
			// For a selection at index 2, nTopRow is 3. selectMenu applies the same +1 before
			// calling afterAddRow.
			afterAddRow(nTopRow);
			break;
		case 8://줄삭제
			m_wndGrid.deleteRow(nTopRow);
			break;
		}
	}
	/**
	 * 그리드의 Column 값을 기준으로 행을 정렬하는 메소드
	 */
	public void onColumnClick(int nColIndex) {

		// The toggle runs before getOrderBy is read, so the new direction is used. An unsorted (0)
		// or descending (-1) column becomes 1 and is sent ascending; an ascending one becomes -1
		// and is sent descending. If no browse atom exists for the index, nothing happens.
		final BrowseAtom atomB= getBrowseAtom(nColIndex);
		if (atomB != null)
		{
			BrowseActionParam param = new BrowseActionParam();

			param.setOrderBy(atomB.getField());
			setToggleOrderByStatus(nColIndex);
			param.setAscending(atomB.getOrderBy() == 1);
			m_objDoc.getActionManager().executeBrowseAction(getVarName(), param);
		}
	}

	/**
	 * 정렬 상태를 토글링한다.
	 * @param nColIndex 가로 셀의 번호
	 */
	private void setToggleOrderByStatus(int nColIndex){

		// Browse atom ii is paired with fixed header cell ii, so every atom index needs a header
		// cell. All other columns are reset to 0, which leaves at most one column with a sort
		// marker, and each header is redrawn.
		DBGridExAttrib pAttrib = (DBGridExAttrib)m_pAttrib;
		CObArray arBrowseAtoms = pAttrib.getBrowseAtoms();
		for(int ii = 0 ; ii < arBrowseAtoms.getCount() ; ii++){

			BrowseAtom browseAtom = (BrowseAtom)arBrowseAtoms.getAt(ii);
			GridFixedCell headerCellEx = m_wndGrid.getFixedHeaderCell(ii);
			if (nColIndex == ii)
			{
				int nOrder = browseAtom.getOrderBy();

				// Order values other than 0, 1 and -1 are left unchanged.
				if (nOrder == 0 || nOrder == -1)
					nOrder = 1;
				else if (nOrder == 1)
					nOrder = -1;

				browseAtom.setOrderBy(nOrder);
				headerCellEx.setOrderBy(nOrder);
			}
			else
			{
				browseAtom.setOrderBy(0);
				headerCellEx.setOrderBy(0);
			}

			headerCellEx.invalidate();
		}
	}
	/**
	 * 그리드의 Column 롱터치 이벤트 추가
	 * 
	 * @param nColIndex 현재 가로 셀의 번호
	 */
	protected void onColumnLongClick(final int nColIndex) {

		// The one-item menu uses the static model context, not the grid's context. Choosing the
		// item runs onColumnClick with the captured column index.
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(MessageDialog.s_objModelContext);

		String [] arItem = new String[1];
		arItem[0] = MessageDialog.s_objModelContext.getText(R.string.msg_browsereportpopup_5).toString();
		builder.setTitle(MessageDialog.s_objModelContext.getText(R.string.msg_browsereportpopup_1).toString());
		builder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		builder.setItems(arItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onColumnClick(nColIndex);
			}
		});
		builder.show();
	}
	/**
	 * 그리드 행 롱터치 이벤트 추가
	 * 
	 * @param nRowIndex 현재 선택된 Row
	 * @param arRowData 선택된 Row의 데이터
	 */
	protected void onRowLongClick(final int nRowIndex,String[] arRowData) {

		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(MessageDialog.s_objModelContext);
		
		//Link 선언하기
		final String strTopString = MessageDialog.s_objModelContext.getText(R.string.msg_dbgridex_1).toString();
		final String strLinkDefString = MessageDialog.s_objModelContext.getText(R.string.msg_dbgridex_2).toString();
		final String strAddStringID = MessageDialog.s_objModelContext.getText(R.string.msg_dbgridex_3).toString();
		final String strDeleteString = MessageDialog.s_objModelContext.getText(R.string.msg_dbgridex_4).toString();
		final String strLinkWriteString = MessageDialog.s_objModelContext.getText(R.string.msg_dbgridex_5).toString();
		
		String [] arItem = null;

		// Without row data the menu has two entries, add and delete. With data, a third link entry
		// appears at position 2, and selectMenu handles that position as the link.
		if(arRowData == null){
			

			arItem = new String[2];
			arItem[0] = strAddStringID;
			arItem[1] = strDeleteString;
			builder.setTitle(strTopString);
		}
		else if(arRowData != null){
			// The link sits in a field, so selectMenu's link case uses the value from the most
			// recent long press that had row data.
			m_strLink=arRowData[0];
			arItem = new String[3];
			arItem[0] = strAddStringID;
			arItem[1] = strDeleteString;
			arItem[2] = strLinkWriteString;
			builder.setTitle(strLinkDefString);
		}

		builder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		builder.setItems(arItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the position in arItem, so selectMenu's cases follow the order of the
				// array built above.
				selectMenu(which, nRowIndex);
			}
		});
		builder.show();
	}
	/**
	 * 모든 그리드의 Column(세로줄)의 갯수를 반환합니다.
	 */
	private int nAllColumnCount()
	{
		// This count comes from m_objBrowseAttr; afterAddRow and script property 523 both use it.
		return m_objBrowseAttr.getBrowseAtoms().getCount();
	}
	/**
	 * 지정한 위치에 빈 행을 추가합니다.
	 */
	public void afterAddRow(int nRowIndexs){

		// One empty string is added per browse column, and the new row is drawn in black. The same
		// loop index is passed to getGridRow, so every existing grid row whose index is below the
		// column count gets changedCell.
		int nColor = new Color(0,0,0).getRGB();
		ArrayList<String> arItem=new ArrayList<String>();
		for(int ii = 0 ; ii < nAllColumnCount() ; ii++)
		{			
			arItem.add("");		
			if(m_wndGrid.getGridRow(ii) != null)
				m_wndGrid.getGridRow(ii).changedCell();
		}
			m_wndGrid.addRow(arItem,nColor,nRowIndexs,1);
	}
	/**
	 * 팝업 메뉴의 Select 값을 구분합니다.
	 */
	public void selectMenu(int nPosition, int nRowIndex)
	{
		// The zero-based row becomes a one-based position, matching nTopRow in StatusBarBottom.
		nRowIndex = nRowIndex+1;
		switch(nPosition){
		case 0:
			afterAddRow(nRowIndex);
			break;
		case 1:
			m_wndGrid.deleteRow(nRowIndex);
			break;
		case 2:
			if(m_strLink.startsWith("http://")||m_strLink.startsWith("www.")||
					m_strLink.startsWith("HTTP://")||m_strLink.startsWith("WWW.")){
				m_wndGrid.setOpenWeb(m_strLink);
			}else if(m_strLink.endsWith(".com")||m_strLink.endsWith(".net")||
					m_strLink.endsWith(".kr")||m_strLink.endsWith(".org")){
				
				m_wndGrid.setOpenWeb(m_strLink);
				
			}else{
				m_wndGrid.setOpenPhone(m_strLink);
			}
		// Case 2 falls through to this default, which only breaks, so it adds no effect.
		default:
			break;
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void drawItem(Paint paint, Canvas canvas) {
		
		super.drawItem(paint, canvas);
		
		// The border is drawn after the base drawing so it sits on top. Every non-zero border
		// style gives the same one-pixel gray outline around the scaled rectangle.
		if (((DBGridExAttrib)getAttrib()).getBorderStyle() != 0){

			Rectangle rec = getRect();
	  		Rect drawRect = GraphicLib.getScaleRect(rec);
			paint.setColor(new Color(102,102,102).getRGB());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(drawRect, paint);
		}
	}
	/**
	 * {@inheritDoc}
	 * 
	 * 유형별 SQL index 값 반환
	 */
	@Override
	public int getSQLIndex(int nType) {

		// nType indexes a five-element array, so valid values are 0 to 4.
		return m_nSQLindices[nType];
	}
	/**
	 * {@inheritDoc}
	 * 
	 * Attrib에서 등록되어 있는 index값 얻기
	 */
	@Override
	public int getDBIndex() {
		return m_pAttrib.getDBIndex();
	}

	/** 조회 결과를 그리드에 출력합니다.
	 *
	 * @param objResult
	 * @param bCursor CURSOR값 입니다. true설정시 기존값 보존(true면 cursor재실행이다)
	 * @param arSelectAtoms
	 */
	@Override
	public void setSearchData(JCursorDBTable objResult, boolean bCursor, String[] arSelectAtoms)
	{
		// A non-cursor load clears the rows before the null check, so a first query with no data
		// leaves an empty grid.
		if(!bCursor)//초기 설정으로 돌아가기
			m_wndGrid.removeAllRow();

		if (objResult == null || objResult.TABLE.rowData == null) {
			return;
		}

		Object[][] obRowData = objResult.TABLE.rowData;
		int nRowCount = objResult.TABLE.rowCount;

		// The bind index is built once, from the first result's column names; raw_Action's clear
		// sets it back to null so the next result rebuilds it.
		if(m_arQueryBindIndex == null)
			initQueryBindIndex(objResult.TABLE.colName,arSelectAtoms);

		//화면의 값들을 모두 설정한다.
		int nColor = new Color(0,180,0).getRGB();
		for (int i=0; i < nRowCount; i++ )
		{
			int color = new Color(0,0,0).getRGB();
			BROWSECOND_INFO info = getConditionFontInfo(obRowData[i]);
			
			if(info != null)
				color = info.objColor.getRGB();
			
			ArrayList<String> vaData = getArrayListRow(obRowData[i]);

			// Summary rows that getSumData returns for a data row are inserted before that row.
			if(m_SumInfoManager != null) {

				ArrayList<ArrayList<String>> a = m_SumInfoManager.getSumData(vaData);

				for (int ii = 0; ii != a.size(); ii++)
					m_wndGrid.addRow(a.get(ii), nColor, -1, 0);

			}

			m_wndGrid.addRow(vaData, color, -1, 0);
		}

		// last cursor일 경우
		if(m_SumInfoManager != null && !objResult.CURSOR_REMAIN){

			ArrayList<ArrayList<String>> a = m_SumInfoManager.getLastSumData();

			for (int ii = 0; ii != a.size(); ii++)
				m_wndGrid.addRow(a.get(ii), nColor, -1, 0);

		}

	}

	/**
	 * True when there is a cached table with a bind index, or when the grid holds any rows.
	 */
	@Override
	public boolean checkChartCanMake() {

		return ((m_objDataTable != null) && (m_arQueryBindIndex != null)) ||
				(m_wndGrid.getRowSize() > 0);
	}

	/**
	 * 로드된 게시물 실제 라인 만큼 데이터 테이블을 반환합니다.
	 * 
	 * @return 데이터 테이블
	 */
	@Override
	public JBinDataTable makeChartDataTable() {

		// The table is built once and cached in m_objDataTable, skipping fixed rows. With 12 rows
		// and 1 fixed row, rowCount is 11 and grid rows 1 to 11 fill entries 0 to 10. An empty
		// grid gives null. convertFieldToLabel runs again on the cached table at every call.
		if (m_objDataTable == null) {

			int nRowSize = m_wndGrid.getRowSize();
			int nFixedRow;

			if (nRowSize > 0) {
				
				JBinDataTable objTable = makeDataTable(false);

				nFixedRow = m_wndGrid.getFixedRow();

				objTable.rowCount = nRowSize - nFixedRow;
				objTable.rowData = new String[objTable.rowCount][];

				for (int ii = nFixedRow; ii < nRowSize ; ii++) {

					objTable.rowData[ii - nFixedRow] = m_wndGrid.getRowValue(ii);
				}

				m_objDataTable = objTable;
				convertFieldToLabel(m_objDataTable);
			}

		} else {

			convertFieldToLabel(m_objDataTable);
		}

		return m_objDataTable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// Each case pair maps a short ID and a long ID onto one handler. Unknown IDs return 3, the
		// failure code.
		switch(wNameID)
		{
			case 0:
			case 203:
				return get_Value(pvaArgs,pRetVal,false);

			case 38:
			case 523:			//컬럼 갯수
				return get_DBGirdExProperty(523,pvaArgs,pRetVal);
			case 27:
			case 374:			//선택 행
				return get_DBGirdExProperty(374,pvaArgs,pRetVal);

			default:
				return 3;
		}
	}
	/**
	 * 그리드 속성값을 설정합니다.
	 */
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// IDs 0 and 203 assign the grid value, and 18 and 113 set colors. Anything else returns 3.
		switch(wNameID)
		{
			case 0:
			case 203:
				return set_Value(pvaArgs, pRetVal);
			case 18:
			case (113):			//"BackColor"
				return set_DBGirdExProperty(113, pvaArgs, pRetVal);
			default:
				return 3;
		}
	}
	/**
	 * Grid 의 객체 실행시에 처리
	 */
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
				// IDs this method doesn't handle fall back to getProperty, so property IDs also
				// work as actions.
				switch(wPropID)
				{
					case 39:
					case 54:
					case (218):
					case (273):
						return raw_Action(273, pvaArgs, pRetVal);
					case 29:
					case (378):
						return raw_RowAction(378, pvaArgs, pRetVal);
					case 30:
					case (379):
						return raw_RowAction(379, pvaArgs, pRetVal);
					case 31:
					case (380):
						return raw_RowAction(380, pvaArgs, pRetVal);
					case 32:
					case (501):
						return raw_RowAction(501, pvaArgs, pRetVal);

					default:
						return 	getProperty(wPropID, pvaArgs, pRetVal);
				}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int raw_Action(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// pRetVal starts at 0. IDs 520 and 381 go to the base class, but this method still returns
		// 0 whatever the base class returns.
		pRetVal.setValue(0);
		int nMethodID = wNameID;
		switch(nMethodID)
		{
			case 273:    //"clear"
				m_wndGrid.removeAllRow();
				m_arQueryBindIndex = null;
				break;
			case 520:
			case 381:
				super.raw_Action(wNameID, pvaArgs, pRetVal);
				break;
			default:
				return 3;		// 3 : 실패
		}
		return 0;
	}

	/**
	 * 선택 행 번호(374) 또는 컬럼 갯수(523)를 반환합니다.
	 */
	public int get_DBGirdExProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		pRetVal.setValue(0);
		int nPropID = wNameID;
		switch(nPropID)
		{
			case 374:           //선택 행 번호
				// The selected row is reported one-based.
				pRetVal.setValue(m_nRowIndex+1);
				break;
			case (523):      //컬럼갯수만 가져오기
				pRetVal.setValue(nAllColumnCount());
				break;
			default:
				return 3;		// 3 : 실패
		}
		return 0;
	}

	/**
	 * 그리드의 셀 배경, 라인, 고정셀, 배경 색상을 설정합니다.
	 * 
	 * @param pvaArgs
	 * @param pRetVal
	 * @return 0 (성공)
	 */
	public int set_DBGirdExProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int PropType = 0;
		int color_i = 0;
		Color objRgb = null;

		// pvaArgs[1] picks which color to set, and the color itself comes from pRetVal, the value
		// being assigned.
		if (pvaArgs == null){
			return 9;
		}else {
			PropType = pvaArgs[1].toInt();
		}

		DBGridExAttrib attrib = (DBGridExAttrib) (getAttrib());
		//색상값을 가져온다.
		color_i = pRetVal.toInt();
		objRgb = new Color(color_i);

		//숫자가 아니면 문자열로부터 색상을 계산한다.
		if (color_i == 0){
			String strColor = pRetVal.toStringX();
			objRgb = new Color(strColor,true);
			color_i = objRgb.getRGB();
		}

		switch(wNameID){
			case (113):

				// An unknown PropType changes nothing but still redraws and returns 0. The first
				// three colors go to the attributes, while 1204 goes straight to the view.
				switch(PropType){
					case (1232)://셀 배경 색상
						attrib.setCellBackColor(objRgb);
						break;
					case (1207)://그리드 라인 색상
						attrib.setGridLineColor(objRgb);
						break;
					case (1233)://그리드 고정 부분 색상
						attrib.setFixedBackColor(objRgb);
						break;
					case (1204)://그리드 배경 색상
						m_wndGrid.setBackgroundColor(color_i);
						break;
				}
				break;

			default:
				return 3; // 3 : 실패
		}
		m_wndGrid.invalidate();
		return 0;
	}

	/**
	 * 인자에 따라 전체 테이블, 행, 또는 셀 값을 반환합니다.
	 * @return 0 (성공)
	 * @throws PQScriptException 
	 */
	public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// pvaArgs[0] holds the argument count. Argument type 1 is read as an index and type 3 as a
		// column name, and both go through getRealIndex or getColumnIDFromName.
		pRetVal.setValue("");

		//pvaArgs[0] : 인자 갯수, 인덱스 없음 : 전체, 행 : 행 데이터, 행/열 : 셀
		int nPropType = (pvaArgs!=null)? pvaArgs[0].toInt() : 0;
		int nRowIndex = -1;
		int nColIndex = -1;
		JBinDataTable objTable = null;
		
		if(nPropType == 1 && pvaArgs[1].getType() == 1) {
			nRowIndex = getRealIndex(pvaArgs[1].toInt());
		}
		else if(nPropType == 2 ) {

			if (pvaArgs[1].getType() == 1 && pvaArgs[2].getType() == 1) {
				nRowIndex = getRealIndex(pvaArgs[1].toInt());
				nColIndex = getRealIndex(pvaArgs[2].toInt());
			} else if (pvaArgs[1].getType() == 3 && pvaArgs[2].getType() == 1) {
				nRowIndex = getRealIndex(pvaArgs[2].toInt());
				nColIndex = getColumnIDFromName(pvaArgs[1].toStringX());
			} else if (pvaArgs[1].getType() == 1 && pvaArgs[2].getType() == 3) {
				nRowIndex = getRealIndex(pvaArgs[1].toInt());
				nColIndex = getColumnIDFromName(pvaArgs[2].toStringX());
			}
		}

		// The whole-table result copies rows 0 to getRowSize-1 through getRowData, unlike
		// makeChartDataTable, which skips fixed rows and uses getRowValue.
		if(-1 == nRowIndex && -1 == nColIndex) {
			objTable = makeDataTable(false);

			int nRowSize = m_wndGrid.getRowSize();

			objTable.rowCount = nRowSize;
			objTable.rowData = new String[nRowSize][];

			for (int ii = 0; ii < nRowSize ; ii++) {

				objTable.rowData[ii] = m_wndGrid.getRowData(ii);
			}
			CDataTableServer pDataTable = new CDataTableServer(getDocument(),objTable,nRowSize, getDocument().isEBLSource());

			pRetVal.setValue(pDataTable);
		}
		else if(-1 < nRowIndex && -1 == nColIndex) {

			objTable = makeDataTable(false);

			int nRowSize = m_wndGrid.getRowSize();

			objTable.rowCount = nRowSize;
			objTable.rowData = new String[nRowSize][];

			for (int ii = 0; ii < nRowSize ; ii++) {

				objTable.rowData[ii] = m_wndGrid.getRowData(ii);
			}

			// The row result wraps the full table at nRowIndex. Its name info maps each column's
			// browse variable to its field, so scripts can address cells by variable name.
			CDataRowServer pDataRow = new CDataRowServer(getDocument(),objTable,nRowIndex, getDocument().isEBLSource());
			CObArray pRowData = ((BrowseAttrib)m_pAttrib).getBrowseAtoms();
			HashMap<String, String> hash = new HashMap<String, String>();

			for(int ii = 0 ; ii < pRowData.getCount() ; ii++)
			{
				BrowseAtom atom = (BrowseAtom) pRowData.get(ii);
				hash.put(atom.getBrowseVar(), atom.getField());
			}
			pDataRow.setNameInfo(hash);

			pRetVal.setValue(pDataRow);
		}
		else if(-1 < nRowIndex && -1 < nColIndex){//셀 처리

			// When the row is out of range, getCellVaraint returns null and the result stays an
			// empty string.
			CVariantX xvCell = getCellVaraint(nRowIndex, nColIndex);
			if (xvCell != null) {
				pRetVal.setValue(xvCell);
			}
		}

		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CVariantX getCellVaraint(int nRow, int nCol) {

		CVariantX xvReturnValue;

		// Only the upper bound of the row is checked. The column's declared type decides the
		// result: "int" gives an int, "float" or "double" a double, "string" the text after the
		// display format (if one is set), and anything else the raw text.
		if (m_wndGrid != null && m_wndGrid.getRowSize() > nRow) {

			String strData = m_wndGrid.getValue(nRow, nCol);
			BrowseAtom browseAtom = getBrowseAtom(nCol);
			String strResultType = browseAtom.getType();

			int nValue;
			double dblValue;

			if ("int".equals(strResultType)) {

				nValue = TypeX.toInt(strData);

				xvReturnValue = new CVariantX(nValue);

			} else if ("float".equals(strResultType) || "double".equals(strResultType)) {

				dblValue = TypeX.toDouble(strData);

				xvReturnValue = new CVariantX(dblValue);


			} else if ("string".equals(strResultType)) {

				String strFormat = browseAtom.getDisplay();

				if(strFormat != null && strFormat.length() > 0) {

					strData = ExpressionFormatter.userDisplay(strFormat, strData);
				}

				xvReturnValue = new CVariantX(strData);

			} else {

				xvReturnValue = new CVariantX(strData);
			}

			return xvReturnValue;
		}

		return null;
	}

	/**
	 * 그리드의 객체 value 값 설정
	 * 
	 * @param pvaArgs VARAINT
	 * @return 0 (성공)
	 */
	@Override
	public int set_Value(CVariantX[] pvaArgs, CVariantX objValue)
	{
		//pvaArgs[0] : 인자 갯수, 인덱스 없음 : 전체, 행 : 행 데이터, 열 : 열 데이터, 행/열 : 셀
		int nPropType = (pvaArgs!=null)? pvaArgs[0].toInt() : 0;
		// Arguments are parsed the same way as in get_Value.
		int nRowIndex = -1;
		int nColIndex = -1;

		if(nPropType == 1 && pvaArgs[1].getType() == 1) {
			nRowIndex = getRealIndex(pvaArgs[1].toInt());
		}
		else if(nPropType == 2 ) {
			if (pvaArgs[1].getType() == 1 && pvaArgs[2].getType() == 1) {
				nRowIndex = getRealIndex(pvaArgs[1].toInt());
				nColIndex = getRealIndex(pvaArgs[2].toInt());
			} else if (pvaArgs[1].getType() == 3 && pvaArgs[2].getType() == 1) {
				nRowIndex = getRealIndex(pvaArgs[2].toInt());
				nColIndex = getColumnIDFromName(pvaArgs[1].toStringX());
			} else if (pvaArgs[1].getType() == 1 && pvaArgs[2].getType() == 3) {
				nRowIndex = getRealIndex(pvaArgs[1].toInt());
				nColIndex = getColumnIDFromName(pvaArgs[2].toStringX());
			}
		}

		if(-1 == nRowIndex && -1 == nColIndex) {
			// The grid is emptied, and the new rows are read from a variant array, a
			// CDataTableServer or a CArrayServer. The class must match exactly, so subclasses of
			// these servers add no rows.
			clearContent(true,true,false);
			m_wndGrid.removeAllRow();
			CObArrayX rows = new CObArrayX();

            if (objValue.isVarArray())
			{
				objValue.toObArrayX(rows);
			}
			else if (objValue.isExeServer())
			{
				if (objValue.toExeServer().getClass() == CDataTableServer.class ){

					((CDataTableServer)objValue.toExeServer()).dettach(rows, true);

				}else if(objValue.toExeServer().getClass() == CArrayServer.class){

					CArrayServer pData = (CArrayServer)objValue.toExeServer();
					if (pData != null && pData.isValidServer()) {

						pData.dettach(rows, true);
					}					
				}
			}

			int nGridRow = m_wndGrid.getRowCount();
			int nBindRow = rows.getCount();

			for (int ii = 0; ii < nBindRow; ii++)
			{
				// A null entry is skipped but still uses up its index ii. Rows below the grid's
				// current row count are overwritten and the rest are appended.
				CStringArray rowCol = (CStringArray)rows.getAt(ii);
				if (rowCol != null)
				{
					if (ii < nGridRow)
						m_wndGrid.setRowData(ii, rowCol);
					else
						m_wndGrid.addRowData(ii, rowCol);
				}
			}
		}
		else if(-1 < nRowIndex && -1 == nColIndex) {
			CStringArray pCArray = new CStringArray();
			objValue.toStringArray(pCArray);
			m_wndGrid.setRowData(nRowIndex,pCArray);
		}

		else if(-1 == nRowIndex && -1 < nColIndex) {
			CStringArray pCArray = new CStringArray();
			objValue.toStringArray(pCArray);
			m_wndGrid.setColumnData(nColIndex,pCArray);
		}
		else if(-1 < nRowIndex && -1 < nColIndex) {
			// The value is stored as a string whatever its variant type.
			String strData = objValue.toStringX();
			m_wndGrid.setValue(nRowIndex,nColIndex,strData);
		}

		return 0;
	}

	/**
	 * 그리드 행/열 추가 및 삭제 실행하기
	 * @param pvaArgs VARAINT
	 * @param pRetVal 리턴값
	 * @return 성공 및 상태값 코드
	 */
	@Override
	public int raw_RowAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		pRetVal.setValue(0);
		int nID = wNameID;

		switch(nID)
		{
			case (378):      //그리드에 로우를 추가합니다.
				if ((pvaArgs == null) || (1 > pvaArgs.length)){
					return 9;
				}else {

					int nCount = 0;
					// Tracing with the index after getRealIndex: for a 5-row grid nCount is 6.
					// Index 0 becomes 6 and calls afterAddRow(5); index 7 is rejected with 9;
					// accepted indices are one-based, hence nIndex - 1.
					int nIndex = getRealIndex(pvaArgs[1].toInt());
					nCount = m_wndGrid.getRowSize()+1;

					if(nIndex < 1)
						nIndex = nCount;

					if(nIndex > nCount)
						return 9;

					pRetVal.setValue(1);

					afterAddRow(nIndex - 1);
				}
				break;
			case (379):      //그리드에 로우를 삭제합니다.
				if ((pvaArgs == null) || (1 > pvaArgs.length)){
					return 9;
				}else {		//삭제할 라인 값을 입력한다.

					// pvaArgs[0] is the argument count. When the first index is -1 and there are
					// more arguments, the second one gives the row, and the result is 1 when the
					// delete succeeds.
					int nRowCount = pvaArgs[0].toInt();
					int nTopRow = pvaArgs[1].toInt();

					if (nTopRow == -1 && nRowCount > 1)
						nTopRow = pvaArgs[2].toInt();

					nTopRow = getRealIndex(nTopRow);

					boolean fResult = false;
					fResult = m_wndGrid.deleteRow(nTopRow);

					pRetVal.setValue(fResult ? 1 : 0);
					m_wndGrid.invalidate();
				}

				break;
			case (380):      //그리드에 컬럼을 추가합니다.

				// Adding a column needs three entries: the count, the index and the data array.
				if ((pvaArgs == null) || pvaArgs.length < 3){
					return 9;
				}else {
					int nIndex = getRealIndex(pvaArgs[1].toInt());
					CStringArray arRowData = new CStringArray();
					pvaArgs[2].toStringArray(arRowData);

					boolean bResult = m_wndGrid.addColData(nIndex, arRowData);

					pRetVal.setValue(bResult ? 1 : 0);
				}
				break;
			case (501):      //그리드의 컬럼을 삭제합니다.

				if ((pvaArgs == null) || (1 > pvaArgs.length)){
					return 9;
				}else {

					// This uses the same -1 rule as row deletion, applied to columns.
					int nRowCount = pvaArgs[0].toInt();
					int nTopCol = pvaArgs[1].toInt();

					if (nTopCol == -1 && nRowCount > 1) {
						nTopCol = pvaArgs[2].toInt();
					}

					nTopCol = getRealIndex(nTopCol);

					boolean fResult = false;
					fResult = m_wndGrid.deleteColumn(nTopCol);
					pRetVal.setValue(fResult ? 1 : 0);
				}

				break;
			default:
				return 3;		// 3 : 실패
		}

		return 0;
	}

	/**
	 *  Excel 데이터를 Grid 에 넣습니다.
	 *  
	 * @param poaData 데이터 테이블 문자열
	 */
	@Override
	public boolean SetExcelValue(CObArray poaData, int nCurrentIndex){
		
		try{
			// Imported rows are appended after the existing ones. jj runs over grid positions
			// starting at the current size, jj - iRowCount_ indexes poaData, and values are
			// written at jj plus the fixed-row offset, clipped to the grid's column count. Any
			// exception is printed and swallowed, and the method returns true once the first
			// checks pass.
			DBGridExAttrib attrib = (DBGridExAttrib)(getAttrib());
			if(poaData == null || poaData.size() == 0 || attrib == null)
				return false;

			int iFixedRow_;
			int iFixedCol_;
			int jj;

			int iRowCount_ = m_wndGrid.getRowSize();
			int nColCount_ = m_wndGrid.getColumnCount();
			int nDataRowCount_ = poaData.getSize();

			iFixedRow_ = attrib.getFixedRow();

			for(jj = iRowCount_; jj < nDataRowCount_ + iRowCount_; jj++){
				CStringArray pRowData_ = ((CStringArray)poaData.getAt(jj - iRowCount_));
				int iAdd_ = 0;
				if(pRowData_ != null) {
					iAdd_ = pRowData_.getSize();
					afterAddRow(jj);
				}
				for(int ii = 0; ii < iAdd_ && ii < nColCount_; ii++) {

					String strValue = (String)pRowData_.getAt(ii);

					// fixed condition and integer data
					iFixedCol_ = attrib.getFixedCol();
					// In fixed columns, TextUtils.isDigitsOnly also accepts an empty value. An
					// empty cell after the first imported row becomes the previous row's value
					// plus one, is written back so the next row can continue the sequence, and is
					// then left-padded with zeros to the field length. For example, a previous
					// "0007" with length 4 gives "8", shown as "0008".
					if (ii < iFixedCol_) {

						if (TextUtils.isDigitsOnly(strValue)) {

							BrowseAtom browseAtom = (BrowseAtom)attrib.getBrowseAtoms().get(ii);
							int nMaxLength = browseAtom.getFieldLength();
							int nCurLength = strValue.length();

							if (strValue.isEmpty() && jj != iRowCount_) {

								CStringArray pPrevRow = (CStringArray) poaData.get(jj - iRowCount_ - 1);
								String strPrevValue = String.valueOf(pPrevRow.get(ii));

								strValue = Integer.toString(Integer.parseInt(strPrevValue) + 1);
								nCurLength = strValue.length();

								((CStringArray) poaData.get(jj - iRowCount_)).setAt(ii, strValue);
							}

							for (int kk = 0; kk < nMaxLength - nCurLength; kk++) {
								strValue = "0" + strValue;
							}
						}
					}

					m_wndGrid.setValue(jj + iFixedRow_, ii, strValue);
				}
			}
		}catch(Exception pe){
			pe.printStackTrace();
		}

		return true;
	}

	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
		// The hit test passes when the point lies inside the view rectangle, edges included as
		// Rect.contains defines them.
		return rcView.contains(nX, nY);
	}

}
