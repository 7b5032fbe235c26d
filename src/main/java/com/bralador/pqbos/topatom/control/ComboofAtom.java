package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertSpinner;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ComboAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 화면의 콤보 박스를 지정하는 클래스입니다.
 */

public class ComboofAtom extends AlertSpinner implements TouchControl, ShapeControl {
    private ArrayList<String[]> m_alOptionList;     // 저장된 기억치
    private int m_nIndex ;                          // 콤보 박스 항목 위치의 인덱스
    private ComboAttrib m_objAttrib;
    protected View m_objFocusView;
    private boolean m_bValueChange = false;
    private int m_nRowIndex = -1; 			// 만약 ExtenstionListAtom내 ScrollView를 사용하는 경우 이의 아이템 위치
    private int m_nColIndex = -1;
    private int m_nSelectIndex = 0;         // Item 위치 인덱스

    protected Drawable m_objOrgDrawble = null;//background or foreground drawable

    private ArrayList<Integer> arSkipList = new ArrayList<Integer>();

    public ComboofAtom(Context context) {
        super(context, (Activity) MessageDialog.s_objModelContext);
        m_objOrgDrawble = getBackground();
    }

    public ComboAttrib getAttrib() {
        return m_objAttrib;
    }

    public void setLandStyle(Attrib objAttrib) {
        m_objAttrib = (ComboAttrib) objAttrib;
        setPrompt(objAttrib.getProperVar());
    }

    @Override
    public void resetBackgroundResource(Rect rcView) {

        int[] nResource = getDropdownResource(rcView.height(), m_objAttrib.isDisable());
        int nResOn = nResource[0];
        int nResNormor = nResource[1];
        int nResDis = nResource[2];

        int nPading = getPaddingDropdown(rcView.height());


        GraphicLib.setBackgroundDrawable(this, nResOn, nResNormor, nResDis);
        if(GraphicLib.isGalTab())
            GraphicLib.setPadding(this, 10, 0, 5, 0);
        else
            GraphicLib.setPadding(this, nPading, 0, nPading + 50, 0);
    }

    private int[] getDropdownResource(int nHeight, boolean bDisable)
    {

        int[] nResource = new int[3];
        if(nHeight > 50 || GraphicLib.isGalTab() )
        {
            nResource[0] = R.drawable.combo_dropdown_b_on;
            nResource[1] = R.drawable.combo_dropdown_b;
            nResource[2] = R.drawable.combo_dropdown_b_enable;
        }
        else
        {
            if (nHeight > 32)
            {
                nResource[0] = R.drawable.combo_dropdown_m_on;
                nResource[1] = R.drawable.combo_dropdown_m;
                nResource[2] = R.drawable.combo_dropdown_m_enable;
            }
            else
            {
                nResource[0] = R.drawable.combo_dropdown_s_on;
                nResource[1] = R.drawable.combo_dropdown_s;
                nResource[2] = R.drawable.combo_dropdown_s_enable;
            }
        }

        return nResource;
    }

    public ArrayList<String[]> getalOptionList(){
        return m_alOptionList;
    }

    public void setFocusView(View objView) {
        m_objFocusView = objView;
    }

    public void setOwnerActivity(Activity objActivity) {
        m_objTempContext = objActivity;
    }

    // -------------------------------------------------------------------------
    // 개체 파괴 (View destroy) 작업을 수행합니다.
    //
    // @remark
    //  - 본 메소드가 호출되면 백그라운드에 마운트된 개체들을 전부 해제해야 한다.
    // -------------------------------------------------------------------------
    public void onDestroyProc() {
        getBackground().setCallback(null);
    }

    // -------------------------------------------------------------------------
    // 이중 화면인지 아닌지를 검사해서 적용한다
    //
    // @param objAttrib
    // -------------------------------------------------------------------------
    public void resetDualViewLayout(ComboAttrib objAttrib) {
        if (m_objFocusView != null) {
            setBackgroundDrawable(m_objOrgDrawble);
            GraphicLib.setPadding(this, 5, 0, 5, 0);
            ((TextView) m_objFocusView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    // -------------------------------------------------------------------------
    // 콤보 박스 항목과 항목별 데이터를 저장합니다.
    // -------------------------------------------------------------------------
    public void setOptionList(String[] arAdapterData, ArrayList<Integer> arSkipNum) {
        // 콤보 박스 항목
        ArrayList<String> arAdapter = new ArrayList<String>();
        int nCount = arAdapterData.length;
        // 콤보 박스 항목별 데이터 설정
        m_alOptionList = new ArrayList<String[]>();
        if (m_objAttrib.getIsDefaultValue()) {
            arAdapter.add(m_objAttrib.getDefaultValue());
            m_alOptionList.add(new String[] { "" });
        }

        for (int i = 0; i < nCount; i++) {
            String[] arData = arAdapterData[i].split("\u00a7");
            m_alOptionList.add(arData);

            String strItem = "";
            for (int j = 0; j < arData.length; j++) {
                String strData = arData[j];

                //두 가지 경우 모두 고려해야한다.
                // 구 횡감은 수직 탭을 사용할 수 없다. 그래서 수직 탭이 들어 있다면 신 횡감이다.
                if (m_objAttrib.getMemory().contains("\u000b")) {
                    strItem = getNewMethod(strItem, strData, arSkipNum);
                } else {
                    strItem = getOldMethod(strItem, strData, j);
                }
            }
            arAdapter.add(strItem);
        }
        if (m_objAttrib.isSorted()) {
            sortItem();
        }
        setArrayAdapter(arAdapter, this);
    }

    // -------------------------------------------------------------------------
    // 콤보 박스 항목과 항목별 데이터를 저장합니다.
    // -------------------------------------------------------------------------
    public void setOptionList(JBinDataTable objDBData) {
        setOptionList(objDBData, this);
    }

    public void setOptionList(JBinDataTable objDBData, ComboofAtom view) {
        // 콤보 박스 항목별 데이터 설정
        m_alOptionList = new ArrayList<String[]>();

        // 콤보 박스 항목이 존재할 경우
        ArrayList<String> arAdapter = new ArrayList<String>();
        if (m_objAttrib.getIsDefaultValue()) {
            arAdapter.add(m_objAttrib.getDefaultValue());
            m_alOptionList.add(new String[] { "" });
        }

        String strItem = "";
        for (int i = 0; i < objDBData.rowCount; i++) {
            String[] arItem = new String[objDBData.colCount];
            strItem = "";
            for (int j = 0; j < objDBData.colCount; j++) {
                arItem[j] = (String) objDBData.rowData[i][j];

                if (1 != m_objAttrib.getItemDisplayInfoAt(j)) {
                    String strValue = ConvertDataType((String) objDBData.rowData[i][j], j);
                    if (j > 0 && strItem.length() > 0) {
                        strItem = strItem + "\t" + strValue;
                    } else {
                        strItem = strItem + strValue;
                    }
                }
            }
            arAdapter.add(strItem);
            m_alOptionList.add(arItem);
        }

        if (m_objAttrib.isSorted()) {
            sortItem();
        }
        setArrayAdapter(arAdapter, view);
    }

    private String ConvertDataType(String strValue, int nIndex) {
        String strType = m_objAttrib.getItemDisplayType(nIndex);
        if (StringLib.isEmpty(strType)) {
            return strValue;
        } else {
            String[] strArr = strType.split("\\$");
            String strFormat = strArr.length > 2 ? strArr[2] : "";

            if (strFormat.equals("int")) {
                if (!strValue.isEmpty()) {
                    if (strValue.contains(".")) {
                        strValue = strValue.substring(0, strValue.indexOf("."));
                    }
                    strValue = Integer.toString(Integer.parseInt(strValue));
                }
            }
            return strValue;
        }
    }
    // -------------------------------------------------------------------------
    // 콤보 박스에 항목들을 추가합니다.
    // -------------------------------------------------------------------------
    private void setArrayAdapter(final ArrayList<String> arAdapter, ComboofAtom view) {

        ComboAdapter spinnerArrayAdapter = new ComboAdapter(this.getContext(), arAdapter, m_objAttrib);

        if (m_objAttrib.isSorted()) {
            if (m_objAttrib.getIsDefaultValue() == true) {
                ArrayList<String> arTemp = new ArrayList<String>();

                for (int i = 1; i < arAdapter.size(); i++) {
                    arTemp.add(arAdapter.get(i));
                }
                Collections.sort(arTemp);
                for (int i = 0; i < arTemp.size(); i++) {
                    arAdapter.set(i + 1, arTemp.get(i));
                }

            } else {
                Collections.sort(arAdapter);
            }
        }
        view.setAdapter(spinnerArrayAdapter);
    }

    // -------------------------------------------------------------------------
    // 서버로부터 읽어온 입력값과 동일한 항목값을 선택합니다.
    // -------------------------------------------------------------------------
    @Override
    public void setValue(String strvalue) {
        // 서버 값과 동일한 항목 선택
        if (m_alOptionList != null) {
            for (int i = 0; i < m_alOptionList.size(); i++) {
                getEqualString(strvalue, i);
            }
        }
    }

    public void setDataValue(String strValue) {
        if (m_alOptionList == null) {
            if(true == ((Combo) m_objAttrib.getTargetAtom()).isChangedItem()) {
                m_alOptionList = new ArrayList<String[]>();
                if (m_objAttrib.getIsDefaultValue()) {
                    m_alOptionList.add(new String[] { "" });   //사전행
                }
                String[] arItem = strValue.split(",");
                m_alOptionList.add(arItem);

                setCurrentAdapter_rawAction();
            }

            return;
        }

        if (m_alOptionList != null) {
            for (String[] arItem : m_alOptionList) {

                if (arItem.length > 1) {
                    List<String> arItemkey = Arrays.asList(arItem);

                    // 신버전 추가기억치일 경우의 data 값 추가시 중복 검사
                    if (arItemkey.indexOf(strValue) != -1) {
                        return;
                    }

                    for (String strExtraItem : arItemkey) {
                        String[] arExtraItem = strExtraItem.split("=");
                        if (arExtraItem.length == 2) {
                            if (arExtraItem[0].equals(strValue) || arExtraItem[1].equals(strValue)) {
                                return;
                            }
                        }
                    }
                } else {
                    if (strValue.equals(arItem[0])) {
                        return;
                    } else if (arItem[0].contains("=")) {
                            String strRows = arItem[0];
                            String[] arExtraItem = strRows.split("=");
                            if (arExtraItem.length == 2) {
                                if (arExtraItem[0].equals(strValue)
                                        || arExtraItem[1].equals(strValue)) {
                                    return;
                                }
                            }
                    }
                }
            }

            if(true == ((Combo) m_objAttrib.getTargetAtom()).isChangedItem()) {
                m_alOptionList.clear();
                if (m_objAttrib.getIsDefaultValue()) {
                    m_alOptionList.add(new String[] { "" });   //사전행
                }
            }

            // 사전행이 있으면 그 뒤에 넣는다.
            int nInsert = (m_objAttrib.getIsDefaultValue() && 0 < m_alOptionList.size()) ? 1 : 0;
            String[] arItem = strValue.split(",");
            m_alOptionList.add(nInsert, arItem);

            setCurrentAdapter_rawAction();
        }
    }

    // -------------------------------------------------------------------------
    // 서버로부터 읽어온 입력값과 동일한 항목값을 선택합니다.
    // -------------------------------------------------------------------------
    private void getEqualString(String strvalue, int index) {
        for (int i = 0; i < m_alOptionList.get(index).length; i++) {
            String strData = m_alOptionList.get(index)[i];
//			숫자형이면 01->1, 0->0 로 수정
            if ( m_objAttrib.getFieldType() ==  1 ) {
                strData = String.valueOf(	TypeX.toInt( strData) );
            }
            else if ( m_objAttrib.getFieldType() ==  3  ) {
                strData 	= String.valueOf(  Math.round( TypeX.toDouble( strData) * 100.0 ) / 100.0            );
                strvalue    = String.valueOf(  Math.round( TypeX.toDouble( strvalue ) * 100.0 ) / 100.0 );
            }

            if (strData.equals(strvalue)) {
                // 동일한 값일 경우 선택
                setSelection(index);
                break;
            } else if (-1 < strData.indexOf("=")
                    && strData.substring(0, strData.indexOf("=")).equals(
                    strvalue)) {
                setSelection(index);
                break;
            }

        }
    }

    // -------------------------------------------------------------------------
    // 설정된 콤보 항목값을 읽어옵니다.
    // -------------------------------------------------------------------------
    @Override
    public String getValue() {
        String strValue = getItemValue(getSelectedItemPosition(), 0);

        int nIdx = strValue.indexOf(9);        //'\t'

        if (0 <= nIdx)
            strValue = strValue.substring(0, nIdx);

        return strValue;
    }
    public boolean isValueChanged()
    {
        return m_bValueChange;
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {
        m_nRowIndex = nRow;
        m_nColIndex = nCol;
    }
    @Override
    public int getScrollRowPos() {
        return m_nRowIndex;
    }

    @Override
    public int getScrollColPos() {
        return m_nColIndex;
    }

    @Override
    public void hideSoftInputWindow() {
    }

    @Override
    public void onDrawReport(Paint objPaint, Canvas canvas, Rect rcView) {
    }

    @Override
    public void setScrollRect(Rect rcRect) {
    }

    public int getOptionSize() {
        return m_alOptionList.size();
    }

    public String getInnerAction_GetItem(int index)
    {
        if(index < 0) return "";
        if(getAdapter() != null && index < getAdapter().getCount()) {
            if (m_objAttrib.getIsDefaultValue() && index == 0) {
                return "";
            }
            return (String) getAdapter().getItem(index);
        }

        return "";
    }

    public String getItemValue(int nRow, int nCol)
    {
        if(m_alOptionList != null && -1 < nRow && nRow < m_alOptionList.size() && -1 < nCol) {

//         		row 의 항목값 (col 0) 만으로 선택한 항목값 유추 실패시....모든 Column 을 합해서,
//         		선택한 항목값과 비교....  선택한값으로 또다시 기억치 Row 추출
            String[] arItems = m_alOptionList.get(nRow);	// 선택한 Row 의 0 값으로....Row 구한다.

            if (arItems[0] != null && StringLib.isEmpty(arItems[0])) return "";

            boolean isEqualRow;	isEqualRow = false;
            int     nMemoryCol; nMemoryCol = 0;

            if ( m_objAttrib.isSorted()) {

                if (m_objAttrib.getKind() == Combo.ComboKind.USER_DEFINE) {

                    String strCol0 = arItems[0];

                    // - 신 버전에서는 콤보감의 0번째 항목값을 변경하는 경우도 있어서
                    // 소팅된 아이템의 항목자체(0)를 다시 조건에 맞게 비교하지 않는 경우에는 문제가 발생한다.
                    if (m_objAttrib.getMemory().contains("\u000b")) {

                        String strItem = "";
                        strItem = getNewMethod(strItem, strCol0, arSkipList);

                        if (arSkipList.size() <= 0) {
                            nMemoryCol = -1;
                        } else {
                            String[] arItem = arItems[0].split("=");
                            nMemoryCol = 0;
                            for (int j = 0; j < arItem.length; j++) {

                                if (arItem[j].equals(strItem)) {
                                    nMemoryCol = j;
                                }
                            }
                        }
                    }
                }

                if ( m_objAttrib.getKind() == Combo.ComboKind.USER_DEFINE ) {
                    for (int i = 0; i < m_alOptionList.size(); i++) {
                        arItems = m_alOptionList.get(i);

                        // - view 의 항목 번째 값과, 기억치 m_alOptionList row 의 nMemoryCol번째 값으로 비교한다.
                        if ( nMemoryCol == -1 ) {
                            String strItem = getNewMethod("", arItems[0], arSkipList);
                            isEqualRow = strItem.equals(getAdapter().getItem(nRow));
                        } else {
                            String[] arItem = arItems[0].split("=");
                            isEqualRow = nMemoryCol < arItem.length
                                    && arItem[nMemoryCol].equals(getAdapter().getItem(nRow));
                        }

                        if ( isEqualRow) { break;}		// 항목과 일치하는 row 찾았다. Stop
                    }
                }
                else {
                    String strItem = "";
                    for (int j = 0; j < arItems.length; j++) {

                        if (1 != m_objAttrib.getItemDisplayInfoAt(j)) {

                            if (j > 0 && strItem.length() > 0) {
                                strItem = strItem + "\t" + arItems[j];
                            } else {
                                strItem = strItem + arItems[j];
                            }
                        }
                    }	// 항목 row 구하기
                    isEqualRow = strItem.equals(getAdapter().getItem(nRow));

                    if (!isEqualRow) {
                        for (int i = 0; i < m_alOptionList.size(); i++) {
                            arItems = m_alOptionList.get(i);

                            strItem = "";
                            for (int j = 0; j < arItems.length; j++) {

                                if (1 != m_objAttrib.getItemDisplayInfoAt(j)) {

                                    if (j > 0 && strItem.length() > 0) {
                                        strItem = strItem + "\t" + arItems[j];
                                    } else {
                                        strItem = strItem + arItems[j];
                                    }
                                }
                            }	// 항목 row 구하기

                            isEqualRow = strItem.equals(getAdapter().getItem(nRow));
                            if ( isEqualRow) { break;}
                        }
                    }
                }
            }	// 아이템과 기억치 간들의 row 가 sorted 된상태

            if (! isEqualRow) {	arItems = m_alOptionList.get(nRow); }    // 선택한row값---->물리적row 구하기...

            if (nCol < arItems.length) {
                String strValue = "";
                try {
                    strValue = arItems[nCol];
                } catch (Exception e) {
                    strValue = arItems[0];
                }
                int nIdx = strValue.indexOf ("=");		// 기억치값 'col=name 까지 합해서 퍼온다.
                if ( nIdx >= 0 ) { strValue = strValue.substring(0, nIdx).trim(); }
                return strValue;
            } else if ( arItems.length > 0 )
            {
                String[] arItem = arItems[0].split("=");
                if (nCol <= arItem.length)
                {
                    String strValue = "";
                    try {
                        strValue = arItem[nCol];
                    } catch (Exception e){
                        strValue = arItem[0];
                    }

                    int nIdx = strValue.indexOf ("=");		// 기억치값 'col=name 까지 합해서 퍼온다.
                    if ( nIdx >= 0 ) { strValue = strValue.substring(0, nIdx).trim(); }
                    return strValue;
                }
            }

        }

        return "";
    }

    // -------------------------------------------------------------------------
    // 지정 순서의 콤보 항목을 선택합니다.
    // -------------------------------------------------------------------------
    public void setItem(int nIndex) {
        if (nIndex != 0 && m_objAttrib.getIsDefaultValue() == false) {
            if (m_objAttrib.isLoadField() == false) {
                nIndex--;
            }
        } else if (nIndex == 0 && true == m_objAttrib.getIsDefaultValue()) {
            nIndex = 1;
        }
        if( m_alOptionList != null && nIndex<m_alOptionList.size())
            setSelection(nIndex);
    }

    // -------------------------------------------------------------------------
    // 지정 순서의 콤보 항목을 선택합니다.
    // -------------------------------------------------------------------------
    public void setItem() {
        if (m_alOptionList != null && m_alOptionList.size() > 0) {
            setSelection(0);
        }
    }

    // -------------------------------------------------------------------------
    // row 값으로부터 인덱스값을 얻어냅니다.
    // -------------------------------------------------------------------------
    public int getIndexOfValue(String strvalue) {
        // 서버 값과 동일한 항목 선택
        for (int i = 0; i < m_alOptionList.size(); i++) {
            for (int j = 0; j < m_alOptionList.get(i).length; j++) {
                if (strvalue.equals(m_alOptionList.get(i)[j])) {
                    if (m_objAttrib.getIsDefaultValue()) {
                    }
                    return i;
                }
            }
        }
        return -1;
    }

    public void setFocusControl() {
        Atom objAtom = m_objAttrib.getTargetAtom();
        LightJDoc objDoc = objAtom.getDocument();
        Atom objFocusAtom = objDoc.getFocusAtom();

        if (objFocusAtom instanceof Land) {
            Scrollable objScrollAtom = objFocusAtom.getScrollAtom();

            View objFocusView = null;
            if (objScrollAtom != null) {
                objFocusView = objScrollAtom.getAlterView(objFocusAtom, objScrollAtom.getSelectedRow());
                if(objFocusView == null)
                    objFocusView = objScrollAtom.getFocusControl(objFocusAtom);
            } else {
                objFocusView = ((Land) objFocusAtom).getAlterView();
            }

            if (objFocusView != null && this != objFocusView) {
                if (objFocusView instanceof AlterView) {
                    ((AlterView) objFocusView).resetFocusControl();
                }
            }

        }

        Scrollable objScrollAtom = objAtom.getScrollAtom();

        if (objScrollAtom != null) {
            if (objScrollAtom instanceof ExtensionScrollAtom) {
                m_nRowIndex = ((ExtensionScrollAtom) objScrollAtom).getViewPosition(this);
                objScrollAtom.setSelectedRow(m_nRowIndex);
            } else {
                int nRowIndex = m_nRowIndex;
                if (-1 != nRowIndex) {
                    objScrollAtom.setSelectedRow(nRowIndex);
                }
            }
        }
        objDoc.setFocusAtom(objAtom);
    }

    public void removeOptionList(int m_nRemoveIndex) {

        int nCount = m_alOptionList.size();
        if (-1 < m_nRemoveIndex && m_nRemoveIndex < nCount) {
            m_alOptionList.remove(m_nRemoveIndex);
            setCurrentAdapter_rawAction();
        }
    }

    public void removeAll() {

        m_alOptionList = null;
    }

    public void insertOptionList(int nIndex, String strMemory)
    {
        m_nIndex = nIndex;

        if(null == m_alOptionList){
            m_alOptionList = new ArrayList<String[]>();
        }

        if (m_objAttrib.getIsDefaultValue() && m_alOptionList.size() == 0) {
            m_alOptionList.add(new String[] { "" });
        }

        int nCount = m_alOptionList.size();
        if (-1 == nIndex) {

            nIndex = nCount;
        }

        if (-1 < nIndex ) {

            String[] strItems = strMemory.split(",");

            m_alOptionList.add(nIndex, strItems);

            setCurrentAdapter_rawAction();
            setFocusView(getSelectedView());
        }
    }

    // -------------------------------------------------------------------------
    // option list에 특정위치에 삽입합니다.
    // -------------------------------------------------------------------------
    public void addMemoryHelpItem(int nRow, String strMemory)
    {
        if( null == m_alOptionList)
        {
            m_alOptionList = new ArrayList<String[]>();
            if( m_objAttrib.getIsDefaultValue() )
            {
                m_alOptionList.add(new String[] { "" });   //사전행
                setCurrentAdapter();
            }
        }

        int nCount = m_alOptionList.size();
        if(m_objAttrib.getIsDefaultValue() && -1 != nRow && nCount> nRow)
            nRow += 1; //사전행이 있을 경우 한 칸 뒤로
        if(-1 == nRow || nCount <= nRow)
            nRow = nCount;

        if( -1 < nRow )
        {
            if(nRow < nCount)
            {
                String[] arChar = m_alOptionList.get(nRow);

                    if( 0 == arChar.length)
                    {
                        arChar[0] = new String(strMemory);
                        m_alOptionList.set(nRow, arChar);
                    } else if ( 1 == arChar.length) {

                        String strItem = "";
                        strItem = arChar[0] + "=" + strMemory;

                        arChar[0] = new String(strItem);
                        m_alOptionList.set(nRow, arChar);
                    } else if ( 1 < arChar.length) {

                        String[] arCharNew = new String[arChar.length+1];
                        int nColIndex;
                        for(nColIndex=0; nColIndex<arChar.length; nColIndex++) arCharNew[nColIndex] = arChar[nColIndex];
                        arCharNew[nColIndex] = strMemory;
                        m_alOptionList.set(nRow, arCharNew);
                    }

            }
            else
            {
//				새로운 Insert
                String[] strItems = strMemory.split(",");
                m_alOptionList.add(nRow, strItems);
            }


            setCurrentAdapter();
            setFocusView(getSelectedView());
        }
    }

    private void setCurrentAdapter()
    {
        ArrayList<String> arAdapter = new ArrayList<String>();
        if (m_objAttrib.getIsDefaultValue()) {
            arAdapter.add(m_objAttrib.getDefaultValue());
        }

        ArrayList<Integer> arSkipList = new ArrayList<Integer>();
        if(m_objAttrib.getMemory().contains("\u000b")){

            String[] arSkipNum = m_objAttrib.getMemory().split("\u000b");

            if(arSkipNum != null && arSkipNum.length > 0){

                String[] arMemory = arSkipNum[0].split(",");
                for(int j = 0; j < arMemory.length; j++){

                    try
                    {
                        arSkipList.add(Integer.parseInt(arMemory[j])-1);
                    }
                    catch (Exception e) {}
                }
            }
        }


        for (int i = 0; i < m_alOptionList.size(); i++) {
            String strTemp2 = "";

            for (int j = 0; j < m_alOptionList.get(i).length; j++) {
                String strData = m_alOptionList.get(i)[j];

                //두 가지 경우 모두 고려해야한다.
                // 구 횡감은 수직 탭을 사용할 수 없다. 그래서 수직 탭이 들어 있다면 신 횡감이다.
                if (m_objAttrib.getMemory().contains("\u000b")) {
                    strTemp2 = getNewMethod(strTemp2, strData, arSkipList);
                } else {
                    strTemp2 = getOldMethod(strTemp2, strData, j);
                }
            }

            if (StringLib.isEmpty(strTemp2) && i == 0) {
                continue;
            }

            arAdapter.add(strTemp2);
        }

        setArrayAdapter(arAdapter, this);
    }

    private void setCurrentAdapter_rawAction()
    {
        ArrayList<String> arAdapter = new ArrayList<String>();
        if (m_objAttrib.getIsDefaultValue()) {
            arAdapter.add(m_objAttrib.getDefaultValue());
        }

        ArrayList<Integer> arSkipList = new ArrayList<Integer>();
        if(m_objAttrib.getMemory().contains("\u000b") ){
            String[] arSkipNum = m_objAttrib.getMemory().split("\u000b");

            if(arSkipNum != null && arSkipNum.length > 0){

                String[] arMemory = arSkipNum[0].split(",");
                for(int j = 0; j < arMemory.length; j++){

                    try
                    {
                        arSkipList.add(Integer.parseInt(arMemory[j])-1);
                    }
                    catch (Exception e) {}
                }
            }
        }


        for (int i = 0; i < m_alOptionList.size(); i++) {
            String strTemp2 = "";

            for (int j = 0; j < m_alOptionList.get(i).length; j++) {
                String strData = m_alOptionList.get(i)[j];

                //두 가지 경우 모두 고려해야한다.
                // 구 횡감은 수직 탭을 사용할 수 없다. 그래서 수직 탭이 들어 있다면 신 횡감이다.
                if (m_objAttrib.getMemory().contains("\u000b") ) {
                    strTemp2 = getNewMethod(strTemp2, strData, arSkipList);
                } else {
                    strTemp2 = getOldMethod(strTemp2, strData, j);
                }
            }

            if (StringLib.isEmpty(strTemp2) && i == 0) {
                continue;
            }

            if (i == 0 && m_objAttrib.getIsDefaultValue() == false) {
//				사전행이 없을 때를 대비한 처리
                if (StringLib.isEmpty(m_alOptionList.get(i)[0]) == false && arAdapter.size() > 0) {
                    arAdapter.set(0, strTemp2);
                } else if (StringLib.isEmpty(m_alOptionList.get(i)[0]) == false && arAdapter.size() == 0) {
                    arAdapter.add(strTemp2);
                }
            } else {
                arAdapter.add(strTemp2);
            }
        }
        if (m_objAttrib.isSorted()) {
            sortItem();
        }

        setArrayAdapter(arAdapter, this);
    }

    private String getOldMethod(String arData, String strData, int j){
        int nPosition = strData.indexOf("=");
        if (-1 != nPosition) {
            strData = strData.substring(nPosition + 1);
        }
        if (j > 0)
            arData = arData + "\t" + strData;
        else
            arData = arData + strData;
        return arData;
    }

    private String getNewMethod(String strReturn, String strData, ArrayList<Integer> arSkipList){
        String[] arItem = strData.split("=");
        for(int k = 0; k < arItem.length; k++){

            if(arSkipList.contains(k)) continue;

            if(k > 0 && strReturn.length() > 0)
                strReturn = strReturn + "\t" + arItem[k];
            else
                strReturn = strReturn + arItem[k];
        }

        return strReturn;
    }



    // -------------------------------------------------------------------------
    // 항목을 정렬합니다.
    // -------------------------------------------------------------------------
    private void sortItem() {
        Comparator<String[]> comp = new Comparator<String[]>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(String[] object1, String[] object2) {
                return (object1[0].compareTo(object2[0]));
            }
        };
        Collections.sort(m_alOptionList, comp);
    }

    public void setArSkipList(ArrayList<Integer> arSkipList) {
        this.arSkipList = arSkipList;
    }

    // -------------------------------------------------------------------------
    // book value List를 기억치 위치정보 기반으로 수정할때 기억치값이 무슨 값을 가지고 있는지 알아내는 알고리즘
    // -------------------------------------------------------------------------
    public int getSelectIndex() {
        Scrollable objScrAtom = m_objAttrib.getTargetAtom().getScrollAtom();

        if(objScrAtom != null && objScrAtom instanceof ExtensionScrollAtom) {
            //기억치의 인덱스값
            ExtensionScrollAtom extScrollAtom = (ExtensionScrollAtom)objScrAtom;
            int nRow = extScrollAtom.getViewPosition(this);
            String value = extScrollAtom.getValue(nRow ,m_objAttrib.getProperVar());
            if(null == value) return m_nSelectIndex;
            String items = "";
            for (int i = 0; i < m_alOptionList.size(); i++)	{
                items = Arrays.toString(m_alOptionList.get(i));
                items = items.substring(1,items.length()-1);
                if(value.equals(items)) return i;
            }
        }
        return 	m_nSelectIndex;
    }

    public void setSelectIndex(int nSelectIndex) {
        m_nSelectIndex = nSelectIndex;
    }



    private int getPaddingDropdown(int nHeight){
        return (nHeight > 50) ? 10 : 5;
    }

}
