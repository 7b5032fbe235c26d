package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.param.ExtensionScrollActionParam;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.DataRow;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.topsmartatom.MatrixScrollAttrib;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ExtensionScrollAtom extends Scrollable {
    /**
     * Attribute cast to ExtensionScrollAttrib and cached in createControl. Many later methods read
     * it without a null check, so they need createControl to have run first.
     */
    protected ExtensionScrollAttrib m_objAttrib;
    /**
     * Relation-field atoms that serialize reads when the archive's atom version is above 103.
     * Otherwise it stays null, and getRelationFieldAtomList returns null.
     */
    private CObArray m_poaRelationFieldsAtoms;
    /**
     * Last SQL text built by the requery action (345). onScrollBottom sends it again with the
     * cursor flag set to fetch the next page.
     */
    private String m_strQuery;
    /**
     * List view created in createControl. It holds the displayed cell values, image data and
     * per-row check, radio and slider data, and most cell reads and writes go through it.
     */
    protected ExtensionScrollofAtom m_wndScroll;
    /**
     * Table currently loaded. initItem does its setup only while this is null, and clearContent
     * sets it to null. In append mode, setDataTable replaces it with the merged old-plus-new
     * table.
     */
    private JBinDataTable m_objDataTable;
    /**
     * Bound atoms keyed by field name, filled by addBindedAtom. set_ScrollProperty uses it to map
     * incoming table column names to atoms.
     */
    protected HashMap<String, Atom> m_hmBindedFieldAtoms;
    /**
     * m_alQueryBindIndex holds, for each query column, the position of the bound atom with that
     * var name, or -1 when none matches. m_alContainCheckIndex holds the column positions that
     * carry a Check or ToggleSwitch.
     */
    private ArrayList<Integer> m_alQueryBindIndex, m_alContainCheckIndex;
    /**
     * m_hmQueryBindIndex maps a var name to its slot in the row item list handed to the view.
     * m_hmVarNameToIndex maps a var name to its registration order in addBindedAtom, so the first
     * atom gets 0 and the second gets 1.
     */
    private HashMap<String, Integer> m_hmQueryBindIndex, m_hmVarNameToIndex;
    /**
     * m_nMaxRowSize is the attrib's total row count, copied in createControl and changed by
     * property 439. Together with m_nEntireColumn it sizes the blank-row padding.
     */
    protected int m_nPageStart = 0, m_nMaxRowSize = 0; // 보여지는 시작 row
    /**
     * m_nEntireColumn and m_nPageColumn come from the attrib. m_nDataColSize is the number of
     * values in each new DataRow and is reset from the SQL select list or from the loaded table's
     * column count.
     */
    private int m_nEntireColumn, m_nPageColumn = 0, m_nDataColSize = 0;
    /**
     * m_nDataRowCount is the number of loaded data rows, and m_nSeletedRow starts at -1, meaning
     * no selection. m_nDBLoadCount grows by the cursor size each time a cursor page completes.
     * m_ninsertedRows goes up in insertRow and down in deleteRow, and it shifts the row numbers
     * passed to the browse-end script.
     */
    private int m_nDataRowCount = 0, m_nSeletedRow = -1, m_nHitTestRow = -1, m_nDBLoadCount = 1, m_nCursorSize = 0, m_ninsertedRows = 0;
    /**
     * First row of the next cursor page. It is 0 after clearContent and is set to the old row
     * count when a cursor page is appended.
     */
    private int m_nCursorStartRow = 0;
    /**
     * m_bCursorRemain mirrors the cursor's remaining-rows flag and gates onScrollBottom. When
     * m_bChangedCondition is set, the next append load finishes as a replace. The other flags
     * record which kinds of atoms are bound or found among the columns.
     */
    private boolean m_bChangedCondition = false, m_bCursorRemain = false, m_bHasScrollOperation, m_bIsContainRadio, m_bIsBindScan, m_bisStringScan, m_bIsBindRangeSlider;
    /**
     * Set by addBindedAtom once an auto-resizing Input is bound.
     */
    private boolean m_bIsInputAutoResize = false;
    /**
     * The Radio, Check/ToggleSwitch and LabelNum flags are set only in addBindedAtom. setDataTable
     * uses the radio and check flags to decide whether per-row data starts empty.
     */
    private boolean m_bIsBindRadio = false;
    private boolean m_bIsBindCheck = false;
    private boolean m_bIsBindLabelNum = false;
    /**
     * Column position of the last Radio found while mapping query columns, or -1 until one is
     * found.
     */
    private int m_nRadioGroupCol = -1;
    protected String m_strRefInputVar = null;


    /**
     * Last non-null table handed to either setDataTable. bindingComplete also fires the browse-end
     * script when only this one is set, as after a cursor that returned no rows.
     */
    private JBinDataTable m_objCheckTable = null;
    /**
     * Pairs of {row index, serial number} for rows whose image changed. addImgUpdateRow fills it
     * and clearContent empties it.
     */
    private ArrayList<Integer[]> m_alImgUpdateRow;
    // Recycler Setting
    protected ArrayList<Atom> m_alBindedAtoms;
    /**
     * Adapter positions used as blank padding, running from the current item count up to
     * m_nMaxRowSize * m_nEntireColumn. It stays empty for read-only scrolls.
     */
    private ArrayList<Integer> m_alBlankRow;

    /**
     * Bound atoms whose attrib reports isLoadField, kept in binding order.
     */
    private ArrayList<Atom> m_alBindedDefaultKeyList;

    // Update Flags
    private ArrayList<DataRow> m_alDataRow, m_alDeleteRow;
    /**
     * Maps a column name to its value index inside each DataRow of m_alDataRow. The tracked rows
     * there are flagged "I" for inserted or "U" for updated, and rows removed as "D" move to
     * m_alDeleteRow. setDataRowColIndex rebuilds this map.
     */
    private HashMap<String, Integer> m_hmDataRowColIndex;
    /**
     * Column names in the order given to setDataRowColIndex. insertRow, deleteRow and
     * setNewDataRow walk it by column position.
     */
    private String[] m_strColNames;

    /**
     * Var names of bound auto-resize Inputs, plus the subset of them that has received a value
     * from a table load or a cell write.
     */
    private ArrayList<String> m_alInputAutoResize, m_alInputAutoResizeIsSetValue;

    // When imported
    private int m_nInputAtomCount = 0;
    /**
     * Views whose properties were changed for one cell, keyed "row:varName". The same map object
     * is handed to the view on first use.
     */
    private HashMap<String, View> m_hmChangedPropertyView;
    @Override
    public int getMaxRowSize(){ return m_nMaxRowSize; }
    @Override
    public int getMatrixColumn(){
        return m_nMatrixColumn;
    };
    @Override
    public int getRadioGroupCol(){ return m_nRadioGroupCol; }

    @Override
    public void addBindedAtom(Atom objAtom){
        if(m_alBindedAtoms.contains(objAtom)) return;

        // Input and EBookMultiMedia atoms count toward m_nInputAtomCount. setDataTable uses that
        // count as the minimum number of items per row when it pads a table row.
        if(objAtom instanceof Input || objAtom instanceof EBookMultiMedia) {
            m_nInputAtomCount++;

            if(objAtom instanceof Input){
                if(((InputAttrib)objAtom.getAttrib()).getIsAutoResize()){
                    m_bIsInputAutoResize = true;
                    m_alInputAutoResize.add(objAtom.getVarName());
                }
            }
        }

        if(objAtom instanceof Check || objAtom instanceof ToggleSwitch){
            m_bIsBindCheck = true;
        }

        if(objAtom instanceof Radio){
            m_bIsBindRadio = true;
        }

        if(objAtom instanceof LabelNum){
            m_bIsBindLabelNum = true;
        }

        if(objAtom instanceof Scan){
            m_bIsBindScan = true;
        }

        if(objAtom instanceof RangeSliderAtom || objAtom instanceof SliderAtom || objAtom instanceof VerticalSliderAtom || objAtom instanceof VerticalRangeSliderAtom){
            m_bIsBindRangeSlider = true;
        }

        // A "char" Scan or any PictureAtom means the column holds an image path string.
        // setDataTable then loads image bytes from those paths.
        if((objAtom instanceof Scan && objAtom.getAttrib().getFieldTypeString().equals("char")) || objAtom instanceof PictureAtom){
            m_bisStringScan = true;
        }

        if(objAtom.getAttrib().isLoadField()){
            m_alBindedDefaultKeyList.add(objAtom);
        }

        m_alBindedAtoms.add(objAtom);
        m_hmBindedFieldAtoms.put(objAtom.getFieldName(), objAtom);
        // The index is the map size before insertion. If a var name is registered again under
        // another atom, its old entry is overwritten with a larger index.
        m_hmVarNameToIndex.put(objAtom.getVarName(), m_hmVarNameToIndex.size());
    }
    @Override
    public ArrayList<Atom> getBindedAtoms(){ return m_alBindedAtoms; }
    @Override
    public HashMap<String, Integer> getVarNameToIndex(){ return m_hmVarNameToIndex; }

    {
        // Instance initializer that runs before any constructor body, so these collections exist
        // when addBindedAtom or clearContent first use them. m_alQueryBindIndex and
        // m_hmQueryBindIndex are not created here; initItem, setQueryBindIndex or setColBindIndex
        // build them.
        m_hmBindedFieldAtoms = new HashMap<>();
        m_alBindedAtoms = new ArrayList<>();
        m_hmVarNameToIndex = new HashMap<>();
        m_alDataRow = new ArrayList<>();
        m_alDeleteRow = new ArrayList<>();
        m_hmDataRowColIndex = new HashMap<>();

        m_alImgUpdateRow = new ArrayList<>();
        m_alBlankRow = new ArrayList<>();

        m_hmChangedPropertyView = new HashMap<>();

        m_alInputAutoResize= new ArrayList<>();
        m_alInputAutoResizeIsSetValue = new ArrayList<>();
        m_alBindedDefaultKeyList = new ArrayList<>();

        m_alContainCheckIndex = new ArrayList<>();
    }

    @Override
    public void setBindedAtoms(ArrayList<Atom> alBindedAtoms){ m_alBindedAtoms = alBindedAtoms; }
    @Override
    public CObArray getRelationFieldAtomList() { return m_poaRelationFieldsAtoms; }

    @Override
    public int getFieldIndex(){
        Atom objAtom;
        if(m_polBindedatom  != null &&  0 != m_polBindedatom.getCount()){
            objAtom = (Atom)m_polBindedatom.get(0);
        }else{
            objAtom = null;
        }

        if(objAtom != null) return objAtom.getFieldIndex();
        return m_dwIndex;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        callBindAtomSerialize( ar );


        if(!ar.isStored() == true) { // loading
            dropBindatom();
            int nCount = ar.toInt();
            int nCurOrder = 0;

            if(m_aOrder == null){
                m_aOrder = new CObArray();
            }
            for(int i = 0; i<nCount; i++) {
                nCurOrder =  ar.toInt();
                m_aOrder.add(nCurOrder);
            }
            m_nPageStart = ar.toInt();
            if(103 < ar.getVersion("__CAtom")){
                m_poaRelationFieldsAtoms = new CObArray();
                m_poaRelationFieldsAtoms.serialize(ar);
                for(int n= 0; n< m_poaRelationFieldsAtoms.getCount(); n++){
                    Atom objAtom = (Atom)m_poaRelationFieldsAtoms.get(n);
                    String strVarName = objAtom.getAttrib().getProperVar();
                    // A proper var containing "@" keeps only the part before it, e.g. "qty@2"
                    // becomes "qty". Names without "@" are left as they are.
                    int nIndex = strVarName.indexOf("@");
                    if(-1 < nIndex){
                        strVarName = strVarName.substring(0, nIndex);
                        objAtom.getAttrib().setProperVar( strVarName );
                    }
                }
            }
        }
    }

    @Override
    protected View createControl(Context context) {
        m_wndScroll = new ExtensionScrollofAtom(context, m_alBindedAtoms, m_objDoc, m_nScrIndex);
        m_objAttrib = ((ExtensionScrollAttrib)getAttrib());
        m_wndScroll.setLandStyle(getAttrib());

        m_nMaxRowSize = ((ScrollAttrib)m_pAttrib).getAllRow();
        m_nEntireColumn = m_objAttrib.getEntireColumn();
        m_nPageColumn =  m_objAttrib.getPageColumn();
        m_nCursorSize = m_objAttrib.getCursorSize();


        initItem();


        return m_wndScroll;
    }

    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom) {
        Rectangle r = rcAtom.clone();
        ExtensionScrollAttrib scrollAttrib = ((ExtensionScrollAttrib)getAttrib());
        r.setWidth(r.getWidth() * scrollAttrib.getPageColumn());
        setRect(r);

        m_wndScroll.invalidate();

        super.moveControl(wndAtom, r);
    }

    @Override
    public void moveSuperControl(View wndAtom, Rectangle rcAtom){
        super.moveControl(wndAtom, rcAtom);
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup pParentWnd) {
        super.createWindowAtom(context, pParentWnd);
    }
    @Override
    public void initAtom() {
        m_wndScroll.hideScrollViewItem(m_alBindedAtoms);
    }
    /**
     * Prepares an empty list. It does nothing while a table is loaded (m_objDataTable non-null),
     * which is why clearContent sets the table to null before calling it.
     */
    public void initItem(){
        if(m_objDataTable == null) {
            try {
                // Errors from item-view setup are logged and swallowed, so the blank rows and bind
                // indexes below are still built.
                m_wndScroll.initRecyclerItemView();
            }catch (Exception e){
                Log.e("ExtensinoScrollAtom", "생성오류 잡아두기");
            }
            m_alBlankRow.clear();
            m_hmDataRowColIndex.clear();
            // Editable scrolls get a blank slot for every cell position, e.g. 5 rows by 2 columns
            // gives indexes 0 to 9. Read-only scrolls keep the list empty.
            if(!m_objAttrib.isReadOnly()) {
                for(int i = 0; i < (m_nMaxRowSize * m_nEntireColumn); i++){
                    m_alBlankRow.add(i);
                }
            }

            // The refresh is posted to the main looper, so the view is notified on the UI thread
            // after the current work finishes, even when initItem runs on another thread.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    m_wndScroll.recyclerNotify();
                }
            });

            m_nDataColSize = m_alBindedAtoms.size();

            int nSQLIndex = getSQLIndex();
            int nSize;
            DocQueryMgr objSQLMgr;
            // Without an SQL definition each bound atom maps to itself (column i to atom i), and
            // the column count equals the number of bound atoms.
            if(nSQLIndex < 0) {
                m_alQueryBindIndex = new ArrayList<>();
                nSize = m_alBindedAtoms.size();
                for(int i = 0; i < nSize; i++){
                    m_alQueryBindIndex.add(i);
                }


                m_nDataColSize = nSize;
            } else {
                // With an SQL definition, the select list of the type-3 SQL manager gives both the
                // query bind order and the DataRow column indexes. Passing true to
                // setDataRowColIndex strips a fixed name prefix and keeps only names of existing
                // atoms.
                objSQLMgr = getDBMaster().getAtSQLManager(3, nSQLIndex);

                objSQLMgr.MakeFieldQuery();
                setQueryBindIndexVar(objSQLMgr.getSelectAtomList());
                setDataRowColIndex(objSQLMgr.getSelectAtomList(), true);

                m_nDataColSize = objSQLMgr.getSelectAtomList().length;
            }
        }
    }
    @Override
    public void resetLayout(boolean bShowControl) {
        Rectangle rcScroll = m_rc.clone();
        ScrollAttrib att = ((ScrollAttrib)getAttrib());
        rcScroll.setHeight(rcScroll.getHeight()*att.getPageRow());

        Rect r = GraphicLib.getScaleRect(rcScroll);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(r.width(), r.height()));
        layoutParams.setMargins(r.left, r.top, 0, 0);
        m_wndScroll.setLayoutParams(layoutParams);
        int nRowHeight = r.height() / att.getPageRow();
        int nColWidth = 0;
        m_wndScroll.resetLayout(m_alBindedAtoms, bShowControl, nRowHeight, nColWidth);
    }

    @Override
    public void checkAndMakeRowViewSize(int nDataRow){
    }
    @Override
    public void restoreLayout(View view) {
        super.restoreLayout(view);
        // Bind Atom을 Layout에 맞게 변경
        m_wndScroll.restoreLayout(m_alBindedAtoms, view);
    }

    @Override
    public Atom getHitTestAtomRect(int nX, int nY) {
        Rect rcFull = GraphicLib.getScaleRect(m_rc.clone());
        Rect r;

        ScrollAttrib att = ((ScrollAttrib)getAttrib());

        Atom objAtom = null;
        Atom objHitAtom = null;

        // the last matching row wins
        for (int i = 0; i < att.getPageRow(); i++) {
            for (int j = 0; j < m_alBindedAtoms.size(); j++) {
                objAtom = m_alBindedAtoms.get(j);
                if (objAtom.getAttrib().isHidden() == false) {
                    r = GraphicLib.getScaleRect(objAtom.getRect());
                    r.offset(0, i * rcFull.height());
                    if (r.contains(nX, nY)) {
                        m_nHitTestRow = i;
                        objHitAtom = objAtom;
                        break;
                    }
                }
            }
        }
        return objHitAtom;
    }

    /**
     * Clears all rows of the scroll and resets the loaded data.
     * @param bLoadFieldEmpty
     * @param bRefresh
     * @param notClearValue
     * @return always true
     */
    @Override
    public boolean clearContent(boolean bLoadFieldEmpty, boolean bRefresh, boolean notClearValue) {
        // The tracking lists are emptied first, so later flag queries see no rows from the
        // previous load.
        m_alDataRow.clear();
        m_alDeleteRow.clear();
        m_alImgUpdateRow.clear();

        m_nCursorStartRow = 0;
        // Setting the table to null is what lets initItem below rebuild the blank rows and the
        // bind indexes.
        m_objDataTable = null;
        m_bCursorRemain = false;
        if(bLoadFieldEmpty){
            m_wndScroll.clearContents();
        }else{
            ArrayList<Integer> rows = new ArrayList<>();
            for(int i = 0; i< m_alBindedAtoms.size(); i++) {
                Atom atom = m_alBindedAtoms.get(i);
                if (atom.isClassOf(Input.class) == true) {
                    if (((Input) atom).isLoadField() == true) {
                        rows.add(i);
                    }
                }
            }
            m_wndScroll.clearContents();
        }
        // Both branches end in clearContents. The count reset and initItem then return the list to
        // its freshly created state.
        m_nDataRowCount = 0;
        initItem();
        // Setting flag in ScrollofAtom
        m_wndScroll.setIsLoading(false);
        // Scroll to top
        m_wndScroll.scrollTop();

        return true;
    }

    @Override
    public void drawItemReport(Canvas cv) {
        m_wndScroll.onDrawReport(cv, m_alBindedAtoms);
    }


    @Override
    public int getDataRowCount(){
        return m_nDataRowCount;
    }

    @Override
    public int getHitTestRow() {
        return m_nHitTestRow;
    }

    @Override
    public void setHitTestRow(int nRowIndex) {
        m_nHitTestRow = nRowIndex;
    }

    @Override
    public int getSelectedRow(){
        return m_nSeletedRow;
    }

    @Override
    public void setSelectedRow(int nRowIndex) {
        // Negative indexes are ignored, so this setter cannot clear the selection back to -1.
        if(nRowIndex >= 0) m_nSeletedRow = nRowIndex;
    }

    @Override
    public String getSeletedAtomValue(String strBindVar){
        return getValue(m_nSeletedRow, strBindVar);
    }

    @Override
    public String getTouchValue(Atom atom){
        String strVarName;
        String strData = "";
        if(-1 == getSelectedRow()) return strData;
        strVarName = atom.getAttrib().getProperVar();
        strData = getValue(getSelectedRow(), strVarName);

        return strData;
    }

    @Override
    public String getValue(int nRowIndex, String strBindedVarName){
        return m_wndScroll.getControlValue(nRowIndex, strBindedVarName);
    }

    public byte[] getImgValue(int nRowIndex, String strBindedVarName){
        return m_wndScroll.getControlImgValue(nRowIndex, strBindedVarName);
    }

    @Override
    public TouchControl getView(int nRowIndex, String strBindedVarName){
        int nVarIndex = m_hmVarNameToIndex.get(strBindedVarName);
        if(nVarIndex >= 0)
            return m_wndScroll.getControlView(nRowIndex, nVarIndex);
        else
            return null;
    }

    /**
     * Accepts a View, or an Atom whose own view is used. Any other object gives -1.
     */
    public int getViewPosition(Object item){
        if(item instanceof View)
            return m_wndScroll.getViewPosition((View)item);
        else if(item instanceof Atom)
            return m_wndScroll.getViewPosition(((Atom) item).getAtomView());

        return -1;
    }

    /**
     * Records the row in the image update list before writing, so getImgUpdateRow reports it, then
     * redraws only that row.
     */
    public void setValue(int nRowIndex, String strBindedVarName, byte[] bValue){
        addImgUpdateRow(nRowIndex);
        m_wndScroll.setControlValue(nRowIndex, strBindedVarName, bValue);

        m_wndScroll.recyclerNotifyItem(nRowIndex);
    }

    @Override
    public void setValue(int nRowIndex, String strBindedVarName, String strValue){
        try{
            if(m_alDataRow.size() > 0){
                int nDataRowCount = m_alDataRow.size();
                if(nDataRowCount > nRowIndex){
                    DataRow dataRow = m_alDataRow.get(nRowIndex);
                    int nColIndex = m_hmDataRowColIndex.get(strBindedVarName);
                    dataRow.setDataChange(nColIndex, strValue);
                    if(!m_alDataRow.get(nRowIndex).getFlag().equals("I")) {
                        dataRow.setFlag("U");
                    }
                } else {
                    setNewDataRow(nDataRowCount, nRowIndex, strBindedVarName, strValue);
                }
            } else {
                setNewDataRow(0, nRowIndex, strBindedVarName, strValue);
            }
        }catch (Exception e){
            Log.e("ExtensinoScrollAtom ", "Error on Updating Flags : " + e.getMessage());
        }

        m_wndScroll.setControlValue(nRowIndex, strBindedVarName, strValue);
        m_wndScroll.recyclerNotifyItem(nRowIndex);
    }
    /**
     * Creates one DataRow for each index from nDataRowCount through nRowIndex. Only the target row
     * gets strValue, in the column named strBindedVarName; with serial update on, a Scrollable
     * column in the target row gets the row index, and every other known column gets "". Each new
     * row ends up flagged "I" with nRowIndex as its current index.
     */
    public void setNewDataRow(int nDataRowCount, int nRowIndex, String strBindedVarName, String strValue){
        ArrayList<DataRow> alData = new ArrayList<>();
        for(int i = nDataRowCount; i <= nRowIndex; i++){
            DataRow newCol = new DataRow(i, m_nDataColSize);
            newCol.setFlag("U");
            newCol.setCurIndex(nRowIndex);

            for(int k = 0; k < m_nDataColSize; k++)
            {
                if(m_strColNames != null){
                    if(m_strColNames[k] != null && m_hmDataRowColIndex.get(m_objDoc.getAtomByVarName(m_strColNames[k]).getVarName()) != null) {
                        int col_index;
                        String val;
                        String colName;
                        colName = m_strColNames[k];
                        if(m_hmDataRowColIndex.get(colName) == null){ // In case Changing ModelName row
                            colName = m_objDoc.getAtomByVarName(m_strColNames[k]).getVarName();
                            if(m_hmDataRowColIndex.get(colName) == null) continue;
                        }
                        col_index = m_hmDataRowColIndex.get(colName);
                        if(i == nRowIndex && strBindedVarName.equals(colName)) {
                            newCol.setColOriginValue(col_index, strValue);

                        }else if(i == nRowIndex && m_objAttrib.getIsUpdateSerialNum() && (m_objDoc.getAtomByVarName(m_strColNames[k]) instanceof Scrollable)) {
                            newCol.setColOriginValue(col_index, String.valueOf(nRowIndex));

                        }else {
                            val = "";
                            newCol.setColOriginValue(col_index, val);
                        }
                    }
                }
            }
            newCol.setFlag("I");
            alData.add(newCol);
        }

        // setControlRow may drop new rows whose value hash matches an existing row's.
        if(alData.size() > 0) setControlRow(alData);
    }
    @Override
    public void doScrollOperation(int nRowIndex, int nColIndex){
        m_objDoc.executeScrollAtomOperation(m_alBindedAtoms.get(nColIndex),  nRowIndex);
    }
    @Override
    public void doScrollOperation(int nRowIndex, String strBindedVarName){
        try {
            if (m_hmVarNameToIndex.get(strBindedVarName) != null)
                m_objDoc.executeScrollAtomOperation(m_objDoc.getAtomByVarName(strBindedVarName), nRowIndex);
        }catch(Exception e){
            Log.e("ExtensionScrollAtom", strBindedVarName + "(" + nRowIndex + ") : cannot Activate ScrollAtom Operation");
        }
    }
    @Override
    public Atom getNextRowFocusAtom(boolean b) {
        for(Atom atom : m_alBindedAtoms) {
            if (atom.isClassOf(Input.class) == false) continue;

            if (((InputAttrib) atom.getAttrib()).getIsReadOnly() == false || (((InputAttrib) atom.getAttrib()).getIsReadOnly() == true && atom.isFocusable() == true)) {
                if (b == true && getAttrib().getClass() == MatrixScrollAttrib.class) {
                    if (m_nSeletedRow < (m_nMaxRowSize * ((ScrollAttrib) getAttrib()).getAllRow()) - 1)
                        m_nSeletedRow++;
                } else {
                    if (b == true && m_nSeletedRow < m_nMaxRowSize - 1)
                        m_nSeletedRow++;
                }
                return atom;
            }
        }
        return null;
    }
    @Override
    protected void setFocusControl(Atom objBind){
        if(m_nSeletedRow < 0) m_nSeletedRow = 0;
        View wnd = m_wndScroll.getItemControl(m_nSeletedRow, objBind.getVarName(), true);
        if(wnd != null) {
            wnd.setFocusableInTouchMode(true);
            wnd.requestFocus();
        }
    }
    @Override
    public View getFocusControl(Atom objBind){
        View retView = null;
        int nIndex =  -1;
        if(m_hmVarNameToIndex.get(objBind.getVarName()) != null) nIndex = m_hmVarNameToIndex.get(objBind.getVarName());

        if(-1 !=m_nSeletedRow){
            retView = m_wndScroll.getItemControl(m_nSeletedRow, nIndex);
        }
        return retView;
    }


    /**
     * With an input row, the data row is shifted by one, so data row 0 is looked up as view row 1.
     */
    public View getAtomView(Atom atom, int nRowIndex, boolean bRealView){
        View retView = null;
        int nRow = nRowIndex;
        if(m_objAttrib.getInputRow()){
            nRow++;
        }
        retView = m_wndScroll.getItemControl(nRow, atom.getVarName(), bRealView);
        return retView;
    }

    @Override
    public View getAtomView(Atom atom, int nRowIndex){
        return getAtomView(atom, nRowIndex, false);
    }

    @Override
    public View getAtomView(){
        return m_wndScroll;
    }
    @Override
    public View getAlterView(Atom objBind){
        View retView = null;
        int nIndex = m_hmVarNameToIndex.get(objBind.getVarName());

        if(-1!=m_nSeletedRow){
            retView = m_wndScroll.getAlterView(m_nSeletedRow, nIndex);

        }
        return retView;


    }
    @Override
    public View getAlterView(Atom objBind, int nRow){
        int nIndex = -1;
        if(m_hmVarNameToIndex.get(objBind.getVarName()) != null) nIndex = m_hmVarNameToIndex.get(objBind.getVarName());

        return m_wndScroll.getAlterView(nRow, nIndex);
    }
    /**
     * Enables focus on the edit control of the given row.
     * @param nRow Index Selected Row
     * @param strVarName Atom Variable Name
     */
    @Override
    protected void setFocusable(int nRow, String strVarName){
        int nIndex = m_hmVarNameToIndex.get(strVarName);
        if( nIndex >= 0) {
            View itemControl = m_wndScroll.getItemControl(nRow, nIndex);

            // A missing control ends the call, and only an EditofAtom control is made focusable.
            if(itemControl == null) return;
            if (itemControl.getClass() == EditofAtom.class) ((EditofAtom) itemControl).setEnableFocusable();
        }
    }

    /**
     * Passes the count of non-empty rows to the view's read-only row handling.
     */
    public void setSureRow(){
        int nCount = getCountSureInputRow_Prop();
        m_wndScroll.setWhenReadOnlyRow(nCount);
    }
    @Override
    public int getCountSureInputRow(boolean checkSureData){
        int nSureLen = 0;
        nSureLen = m_wndScroll.getAdapterItemCount();
        return nSureLen;
    }
    @Override
    protected JBinDataTable makeDataTable(int nCheckSureRow) {
        JBinDataTable dataTable = new JBinDataTable();
        if(m_alBindedAtoms.size() == 0) return dataTable;
        int nRowCount = nCheckSureRow;
        dataTable.rowCount = nRowCount;

        if(nRowCount == 0){
            dataTable.colType = new String[m_alBindedAtoms.size()];
            dataTable.colName = new String[m_alBindedAtoms.size()];
            dataTable.rowData = new String[nRowCount][nRowCount];
            return dataTable;
        }

        dataTable.colType = new String[m_alBindedAtoms.size()];
        dataTable.colName = new String[m_alBindedAtoms.size()];
        dataTable.rowData = new String[nRowCount][m_alBindedAtoms.size()];


        int nSureInputRowCount = 0;
        for(int i = 0; i < getAllRow(); i++){
            Atom atom;
            boolean bSureRow = false;
            for(int j = 0; j < m_alBindedAtoms.size(); j++){
                atom = m_alBindedAtoms.get(j);
                // Each column's name and type are taken once. The field name is preferred, and the
                // var name is used when the field name is empty.
                if(atom != null && m_wndScroll != null && dataTable.colName[j] == null){
                    dataTable.colName[j] = (atom.getFieldName().isEmpty())? atom.getVarName() : atom.getFieldName();
                    dataTable.colType[j] = atom.getAttrib().getFieldTypeString();
                }

                if(atom != null && m_wndScroll != null && !atom.getVarName().equals(getVarName())){
                    String strVar = atom.getVarName();
                    String strData = m_wndScroll.getControlValue(i, strVar);
                    if(strData != null && !strData.isEmpty()){
                        dataTable.rowData[nSureInputRowCount][j] = strData;
                        bSureRow = true;
                    }
                }
            }
            if(bSureRow){
                nSureInputRowCount++;
            }

            // Stops as soon as nCheckSureRow rows are packed, which keeps every write inside
            // rowData.
            if(nSureInputRowCount == nCheckSureRow) break;
        }

        return dataTable;
    }

    /**
     * Counts text rows and image rows separately and returns the larger count, e.g. 3 rows with
     * text and 1 with an image give 3. A row holding both counts in each tally.
     */
    public int getCountSureInputRow_Prop(){
        int nDataCount = 0;
        int nSureCount = 0;

        for(int i = 0; i < m_wndScroll.getStrDatas().size(); i ++) {
            if(checkSureInputRow(i)) nDataCount++;
            // checkSureImageInputRow returns true when this row holds non-empty image data.
            if(checkSureImageInputRow(i)) nSureCount++;
        }

        if(nDataCount > nSureCount)return nDataCount;
        else return nSureCount;
    }
    /**
     * Returns the origin indexes of every tracked DataRow, whatever its flag or content.
     */
    private ArrayList<Integer> getSureInputRowIndexList(){
        ArrayList<Integer> alRowIndex = new ArrayList<>();

        for(int i = 0; i<m_alDataRow.size(); i++){
            alRowIndex.add(m_alDataRow.get(i).getOriginIndex());
        }
        return alRowIndex;
    }
    public boolean getContainsStrValue(int nRow, String strValue){
        boolean bRet = false;
        bRet = m_wndScroll.getContainsStrValue(nRow, strValue);

        return bRet;
    }
    /**
     * True when any cell string in the row is non-empty. False when there is no view or no rows.
     */
    private boolean checkSureInputRow(int nRow){
        boolean bRet = false;

        if(m_wndScroll != null){
            if(m_wndScroll.getStrDatas().size() > 0){
                ArrayList<String> strData = m_wndScroll.getStrDatas().get(nRow);
                for(String strInput : strData){
                    if(strInput != null && !strInput.isEmpty()){
                        bRet = true;
                        break;
                    }
                }
            }
        }

        return bRet;
    }
    /**
     * Checks the row's image map for each image var name; a byte array longer than 0 makes the
     * result true. A value that is not a byte array is logged and gives false.
     */
    private boolean checkSureImageInputRow(int nRow){
        if(m_wndScroll != null){
            if(m_wndScroll.getAlImageDatas() != null && m_wndScroll.getAlImageDatas().size() > nRow) {
                HashMap imgData = (HashMap) m_wndScroll.getAlImageDatas().get(nRow);
                if(imgData != null){
                    ArrayList<String> alStrName = m_wndScroll.getalImageDatasVarName();
                    for (String strName : alStrName) {
                        if (strName == null || strName.isEmpty()) continue;
                        try {
                            if ((imgData.get(strName) != null) && (((byte[]) imgData.get(strName)).length > 0)) {
                                return true;
                            }
                        } catch (Exception ex) {
                            Log.e("ExtensionScroll", "Error on checking sure input of Image");
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean checkSureInput(){
       String vairName=getVarName();


        if(((ScrollAttrib)getAttrib()).getIsSureInputScroll()){
            int nCount = getCountSureInputRow(true);
            String strHeader = "";
            strHeader = m_wndScroll.getContext().getText(R.string.msg_scrollable_1).toString();
            if(nCount == 0){

                String strMessage = vairName+" " +strHeader;
                String strLang = m_wndScroll.getContext().getResources().getConfiguration().locale.getDisplayLanguage();
                if(strLang.equals("Korean") || strLang.equals("한국어")){

                    MessageDialog.showMessageDialog("",  strMessage, 1012 ,	1071 );
                } else {

                    strMessage = strHeader+" "+vairName;

                    MessageDialog.showMessageDialog("",  strMessage, 1012 ,	1071 );
                }
            }
    }

        return true;
    }

    @Override
    public void removeDualView(Atom objBind){
        int nIndex = m_hmVarNameToIndex.get(objBind.getVarName());
        m_wndScroll.removeDualView(m_nSeletedRow, nIndex);
    }

    @Override
    public void insertDualView(Atom objBind, View wnd){
        int nIndex = m_hmVarNameToIndex.get(objBind.getVarName());
        int nRow = m_wndScroll.getRemovedRow();
        if(-1 != nRow)  m_wndScroll.insertDualView(wnd, nRow, nIndex);
    }
    @Override
    public void resetRemovedRow(){
        m_wndScroll.resetRemovedRow();
    }
    @Override
    public void contextMenuProc(boolean bInsert, int nRow){
        if(bInsert) {
            if(m_objAttrib.getIsUpdateSerialNum()) {
                insertRow(nRow);
            }else{
                deleteRow(nRow);
            }
        }
    }

    // insert Update Flag
    public void setControlRow(ArrayList<DataRow> alNewData){
        // The first load copies every row. Later calls append only rows whose origin-value hash is
        // not already present, each at the next index, e.g. existing {h1, h2} and new {h2, h3} add
        // just h3, at index 2.
        if(m_alDataRow.size() > 0) {
            ArrayList<Integer> oldOriginList = new ArrayList<>();
            ArrayList<Integer> newListValue = new ArrayList<>();
            for(DataRow dr : m_alDataRow){
                oldOriginList.add(dr.getOrginListValue().hashCode());
            }
            for(DataRow dr : alNewData){
                newListValue.add(dr.getOrginListValue().hashCode());
            }
            Set<Integer> oldSet = new HashSet<>();
            oldSet.addAll(oldOriginList);
            for(int i = 0; i<newListValue.size(); i++) {
                if (!oldSet.contains(newListValue.get(i))) {
                    DataRow dr = alNewData.get(i);
                    int nSize = m_alDataRow.size();

                    dr.setCurIndex(nSize);
                    dr.setOrginIndex(nSize);
                    m_alDataRow.add(dr);
                }
            }
        }else m_alDataRow.addAll(alNewData);
    }

    /**
     * With tracked rows, inserts a blank DataRow at nRow whose serial column is nRow + 1, then
     * renumbers every later row to its position + 1 and marks it "U" unless it is "I". E.g.
     * serials 1, 2, 3 with an insert at 1 become 1, 2, 3, 4, with the new row second. The view's
     * insert result is returned in every case.
     */
    public boolean insertRow(int nRow){
        if(m_alDataRow.size() > 0) {
            int nIndex = nRow + 1;
            DataRow dataRow = new DataRow(nIndex, m_nDataColSize);
            dataRow.setFlag("U");
            dataRow.setCurIndex(nRow);
            for(int i = 0; i < m_nDataColSize; i++) {
                // Every column is blanked by name, so m_strColNames must cover m_nDataColSize
                // names, all of them present in the column map.
                dataRow.setColOriginValue(m_hmDataRowColIndex.get(m_strColNames[i]), "");
            }
            // The scroll's own var name serves as its serial column.
            if(!getVarName().equals("")) dataRow.setColOriginValue(m_hmDataRowColIndex.get(getVarName()), "" + nIndex);
            m_alDataRow.add(nRow, dataRow);
            m_ninsertedRows ++;
            for (int i = nIndex; i < m_alDataRow.size(); i++) {
                dataRow = m_alDataRow.get(i);
                if(!dataRow.getFlag().equals("I")) dataRow.setFlag("U");
                dataRow.setCurIndex(i);
                if(!getVarName().equals(""))dataRow.setColOriginValue(getDataRowColIndex(getVarName()), "" + (i + 1));
            }

            // 가장하단 로우의 데이터가 추가로우 일경우
            for (int i = m_alDataRow.size() - 1; i >= 0; i--) {
                dataRow = m_alDataRow.get(i);
                if (!dataRow.getFlag().equals("I")) {
                    dataRow.setFlag("I");
                    break;
                }
            }
        }

        return m_wndScroll.insertRow(nRow);
    }
    /**
     * In serial mode, from nRow to the end each non-inserted row takes the next row's values
     * except the serial column; the last such row is flagged "D", listed for deletion and removed.
     * E.g. deleting 0 from loaded rows A, B, C leaves two "U" rows holding B and C. An inserted
     * row at nRow is removed after the loop, and later inserted rows drop one serial. Otherwise
     * the row is removed and listed unless it was "I".
     */
    public boolean deleteRow(int nRow){
        if(m_alDataRow.size() > 0) {
            if(((ScrollAttrib)m_pAttrib).getIsUpdateSerialNum()) {
                //Changing SerialNum Row
                int nRemoveIndex = -1;
                for (int i = nRow; i < m_alDataRow.size(); i++) {
                    DataRow dataRow = m_alDataRow.get(i);
                    String Flag = dataRow.getFlag();
                    if (!Flag.equals("I")) {
                        dataRow.setFlag("U");
                        if (i + 1 < m_alDataRow.size()) {
                            DataRow dataNext = m_alDataRow.get(i + 1);
                            for (int j = 0; j < dataNext.getColSize(); j++) {
                                int nColIndex= getDataRowColIndex(m_strColNames[j]);
                                if(!m_strColNames[j].equals(m_objAttrib.getProperVar())) {
                                    dataRow.setColOriginValue(nColIndex, dataNext.getColValue(nColIndex));
                                }
                            }
                        } else {
                            dataRow.setFlag("D");
                            if(!Flag.equals("I")) m_alDeleteRow.add(dataRow);
                            m_alDataRow.remove(i);
                        }
                    } else {
                        if (nRow == i){
                            nRemoveIndex = nRow;
                        } else {
                            // inserted rows after the deleted one move up by one serial number
                            int nColIndex = getDataRowColIndex(m_objAttrib.getProperVar());
                            if(nColIndex != -1){
                                int nSerial = TypeX.toInt(dataRow.getColValue(nColIndex)) - 1;
                                dataRow.setDataChange(nColIndex, nSerial + "");
                                dataRow.setCurIndex(dataRow.getCurIndex() - 1);
                            }
                        }
                    }

                }
                if(nRemoveIndex != -1) m_alDataRow.remove(nRemoveIndex);
            } else {
                if(m_alDataRow.size() > nRow) {
                    DataRow dataRow = m_alDataRow.get(nRow);
                    String Flag = dataRow.getFlag();
                    dataRow.setFlag("D");
                    if(!Flag.equals("I")) m_alDeleteRow.add(dataRow);
                    m_alDataRow.remove(nRow);
                }
            }
        }
        // The insert count drops even when no rows are tracked.
        m_ninsertedRows--;
        return m_wndScroll.deleteRow(nRow);
    }
    /**
     * Empties the view only; tracked DataRows are left untouched.
     */
    private boolean deleteAll(){
        m_wndScroll.deleteAll();
        return true;
    }

    @Override
    public int scrollClickScript(int nRow, String strBindedVar){
        setSelectedRow((nRow));
        int nResult = 1;
        String[] arVar = new String[]{String.valueOf(6), String.valueOf(nRow + 1), strBindedVar};
        nResult = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK,  arVar, true);

        if(-1 != nResult)
            m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, arVar);

        return nResult;
    }
    @Override
    public int scrollDoubleClickScript(int nRow, String strBindedVar){
        String[] arVar = new String[]{String.valueOf(nRow + 1), strBindedVar};
        int nResult = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK,  arVar, true);
        if(-1 != nResult)
            m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, arVar);

        return nResult;
    }
    @Override
    public int scrollAddScript(int nRow){
        String[] arData = new String[3];
        arData[0] = String.valueOf(6);
        arData[1] = String.valueOf(nRow + 1);

        int nResult = 1;
        nResult = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_INSERT_ROW, arData, true);

        if(-1 != nResult)
            m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_INSERT_ROW, arData);

        return nResult;
    }
    @Override
    public int getItemControlRowIndex(View view){
        return m_wndScroll.getItemControlRowIndex(view);
    }

    @Override
    public int getAllRow(){
        return ((ScrollAttrib)m_pAttrib).getAllRow();
    }
    @Override
    public boolean SetExcelValue(CObArray poaData, int nStartRow){
        boolean bResult = true;

        ScrollAttrib pPrivateAttrib = (ScrollAttrib)getAttrib();
        if(poaData == null || poaData.size() ==0 || pPrivateAttrib == null) return false;

        int nSize = 0;
        try {
            if (m_alBindedAtoms == null || m_alBindedAtoms.size() == 0) return false;

            int nRowCount = pPrivateAttrib.getAllRow();

            nSize = m_alBindedAtoms.size();

            int nDataRowCount = poaData.getSize();

            for (int i = 0; i < nDataRowCount; i++) {
                if (i >= nRowCount) break;

                CStringArray poaRowData = (CStringArray) (poaData.getAt(i));

                if(poaRowData == null || poaRowData.getSize() == 0) continue;

                int nDataColCount = poaRowData.getSize();
                for (int j = 0; j < nDataColCount; j++) {
                    if (j >= nSize) break;

                    checkAndMakeRowViewSize(i + 1);
                    setValue(i + nStartRow + 0, j, (String) poaRowData.getAt(j));
                }
            }
        }catch(Exception e)
        {
            bResult = true;
        }
        return bResult;
    }

    @Override
    public void setMaxDataCount(int nDataCount){
        if(nDataCount > getDataCount())
            setDataCount(nDataCount);
    }
    @Override
    public void setDataCount(int nCount) { m_nDataRowCount = nCount; }
    @Override
    public int getDataCount() {return m_nDataRowCount;}
    /**
     * Loads a cursor result. Empty results are handled first and return early. Otherwise rows are
     * tracked, columns mapped, and items plus per-row check, radio and image data pushed to the
     * view; the table is then replaced or, with bAddTable, merged after the rows already loaded.
     */
    public void setDataTable(final JCursorDBTable cursorDTable, boolean bAddTable, final String[] arCol ){
        JBinDataTable dTable;
        initAtom();
        // Any non-null table is remembered, even an empty one, so bindingComplete can still fire
        // its script.
        if((cursorDTable != null) && (cursorDTable.TABLE != null))   m_objCheckTable = cursorDTable.TABLE;

        if( (cursorDTable == null) || (cursorDTable.TABLE == null) || ( (cursorDTable.TABLE.rowData == null) || (cursorDTable.TABLE.rowCount == 0) )) {
            // Resets to the blank list only when there is no cursor result, or its table has zero
            // rows and zero cursor records. Other empty results keep the current rows.
            if( (cursorDTable == null) || ( (cursorDTable.TABLE != null) && (cursorDTable.TABLE.rowCount == 0) && cursorDTable.CURSOR_RECORD == 0) ){
                m_objDataTable = null;
                m_nCursorSize = m_objAttrib.getCursorSize();
                if(!m_wndScroll.isLoading()) {
                    m_wndScroll.clearRecyclerViewItem();
                }
                if(!m_objAttrib.isReadOnly()){
                    initItem();
                }else{
                    m_wndScroll.recyclerNotify();
                }
            }
            bindingComplete(true);
            if(m_objAttrib.getScrollType() == 2){
                // The model view is sized to the larger of the attrib row count and the table row
                // count, e.g. 10 and 4 give 10.
                int nTableRowCount = (cursorDTable != null && cursorDTable.TABLE != null) ? cursorDTable.TABLE.rowCount : 0;
                int nListSize = (m_objAttrib.getAllRow() >= nTableRowCount) ? m_objAttrib.getAllRow() : nTableRowCount;
                m_wndScroll.calculateModelView(nListSize);
            }

            return;
        }

        // Clearing this makes setQueryBindIndex rebuild the column mapping for this table below.
        m_alQueryBindIndex = null;
        int size = cursorDTable.TABLE.rowCount;
        ArrayList<DataRow> alRow = new ArrayList<>();
        DataRow row;
        // One DataRow per table row, with each value copied as a String. setControlRow then keeps
        // only new content.
        for(int i = 0; i < size; i++){
            row = new DataRow(i, cursorDTable.TABLE.colCount);
            for(int k = 0; k < cursorDTable.TABLE.colCount; k++){
                row.setColOriginValue(k, (String) cursorDTable.TABLE.rowData[i][k]);
            }
            alRow.add(row);
        }
        if(alRow.size() > 0) setControlRow(alRow);

        if(arCol != null) setDataRowColIndex(arCol, false);
        m_bCursorRemain = cursorDTable.CURSOR_REMAIN;

        if(bAddTable){
            // A changed condition makes this append finish as a fresh load in the bookkeeping
            // below.
            if(m_bChangedCondition){
                m_bChangedCondition = false;
                bAddTable = false;
            }
        }else{
            // A fresh load removes the existing items before new ones are added.
            if(m_wndScroll != null) {
                m_wndScroll.clearRecyclerViewItem();
            }

            if(m_bChangedCondition) m_bChangedCondition = false;
        }

        // Without column names the rows are tracked but nothing is shown.
        if(arCol == null) return ;
        dTable = cursorDTable.TABLE;
        Object[][] rowData = dTable.rowData;

        if(m_alQueryBindIndex == null) setQueryBindIndex(arCol);

        boolean bNeedRefresh = false;

        // Per-row slider, radio and check data start empty only when the columns do not carry
        // those values themselves.
        if(m_bIsBindRangeSlider){
            m_wndScroll.initRangeSliderDatas(cursorDTable.TABLE.rowCount, true);
        }

        if(m_bIsBindRadio && !m_bIsContainRadio){
            m_wndScroll.initRadioDatas(cursorDTable.TABLE.rowCount, true);
            bNeedRefresh = true;
        }

        if(m_bIsBindCheck && (m_alContainCheckIndex.size() == 0)) {
            m_wndScroll.initCheckDatas(cursorDTable.TABLE.rowCount, true);
            bNeedRefresh = true;
        }


        if(bNeedRefresh) {
            m_wndScroll.recyclerNotify();
        }


        //Setting Radio Data
        if(m_bIsContainRadio){
            // Collects the column positions that hold Radio atoms, then for each row maps every
            // radio's group name to that row's value, e.g. group "g" with value "2" gives {g:
            // "2"}. Each group name is listed once.
            ArrayList<Integer> alRadioIndex = new ArrayList<>();
            ArrayList<HashMap<String, String>> alRadioDatas = m_wndScroll.getRadioDatas();
            ArrayList<String> alRadioDatasVarName = m_wndScroll.getAlRadioDatasVarName();
            String strCurrent = "";
            Atom atom = null;

            for(int i=0; i<arCol.length; i++){
                atom = m_objDoc.getAtomByVarName(arCol[i]);
                if(atom instanceof Radio){
                    if(atom.getVarName().equals(arCol[i])){
                        alRadioIndex.add(i);
                    }
                }
            }

            for(int i=0; i<cursorDTable.TABLE.rowData.length; i++){
                HashMap<String, String> hmGroupRadio = new HashMap<>();
                for(int j=0; j<alRadioIndex.size(); j++){
                    strCurrent = (String)cursorDTable.TABLE.rowData[i][alRadioIndex.get(j)];
                    atom = m_objDoc.getAtomByVarName(arCol[alRadioIndex.get(j)]);

                    if(atom instanceof Radio){
                        hmGroupRadio.put(((Radio) atom).getGroupName(), strCurrent);
                        if(!alRadioDatasVarName.contains(((Radio) atom).getGroupName()))
                            alRadioDatasVarName.add(((Radio)atom).getGroupName());
                    }

                }
                alRadioDatas.add(hmGroupRadio);
            }
        }

        // Each Check column is true when the value equals the check view's check value, and each
        // ToggleSwitch column when it equals the on value. Each var name is listed once.
        if(m_alContainCheckIndex.size() != 0){
            ArrayList<HashMap<String, Boolean>> alCheckDatas = m_wndScroll.getCheckDatas();
            ArrayList<String> alCheckDatasVarName = m_wndScroll.getAlCheckDatasVarName();
            String strCurrent;
            Atom atom;
            for(int i=0; i<cursorDTable.TABLE.rowData.length; i++){
                HashMap<String, Boolean> hmGroupCheck = new HashMap<>();
                for(int j=0; j<m_alContainCheckIndex.size(); j++){
                    strCurrent = (String)cursorDTable.TABLE.rowData[i][m_alContainCheckIndex.get(j)];
                    atom = m_objDoc.getAtomByVarName(arCol[m_alContainCheckIndex.get(j)]);

                    if(atom instanceof Check){
                        if(((CheckofAtom)atom.getAtomView()).getCheckValue().equals(strCurrent)){
                            hmGroupCheck.put(atom.getVarName(), true);
                        }else{
                            hmGroupCheck.put(atom.getVarName(), false);
                        }

                        if(!alCheckDatasVarName.contains(atom.getVarName())){
                            alCheckDatasVarName.add(atom.getVarName());
                        }
                    }else if(atom instanceof ToggleSwitch){
                        if(((ToggleSwitchAttrib) atom.getAttrib()).getOnValue().equals(strCurrent)){
                            hmGroupCheck.put(atom.getVarName(), true);
                        }else{
                            hmGroupCheck.put(atom.getVarName(), false);
                        }

                        if(!alCheckDatasVarName.contains(atom.getVarName())){
                            alCheckDatasVarName.add(atom.getVarName());
                        }
                    }
                }
                alCheckDatas.add(hmGroupCheck);
            }
        }


        // Each table row becomes an item list ordered by m_hmQueryBindIndex.
        for(int i=0; i<rowData.length; i++){
            ArrayList<String> alItems = getArrayListRow(rowData[i], arCol, m_wndScroll.getAlStrVarName());
            m_wndScroll.addRecyclerItemView(alItems);

        }

        // Marks the auto-resize inputs that received a column in this load.
        for(int i=0; i<arCol.length; i++){
            String strCol = arCol[i];
            for(int j=0; j<m_alInputAutoResize.size(); j++){
                String strVarName = m_alInputAutoResize.get(j);
                if(strVarName.equals(strCol)){
                    if(!m_alInputAutoResizeIsSetValue.contains(strVarName))
                        m_alInputAutoResizeIsSetValue.add(strVarName);
                }
            }
        }

        m_nDataColSize = cursorDTable.TABLE.colCount;

        // Editable scrolls with fewer items than rows are padded, e.g. 10 rows, 1 column and 4
        // items give 6 blanks at positions 4 to 9.
        if(!m_objAttrib.isReadOnly()){
            int nAdapterItemCount = m_wndScroll.getAdapterItemCount();
            if(nAdapterItemCount < m_nMaxRowSize){
                int nBlankSize = (m_nMaxRowSize * m_nEntireColumn) - m_wndScroll.getAdapterItemCount();

                m_alBlankRow.clear();
                if(nBlankSize != 0){
                    for(int i = m_wndScroll.getAdapterItemCount(); i < (m_nMaxRowSize * m_nEntireColumn); i++){
                        m_alBlankRow.add(i);
                    }
                }

                m_wndScroll.addBlankValue(nBlankSize);
            }
        }

        // On a fresh load the table becomes the loaded one and all counts come from it. On an
        // append the header is copied with makeDataTable(false) and the cursor start moves to the
        // old row count; old rows then new rows are copied into one table, e.g. 20 old and 10 new
        // give 30.
        if(!bAddTable){
            m_nDBLoadCount = 1;
            m_wndScroll.scrollTop();
            m_objDataTable = cursorDTable.TABLE;
            m_nDataRowCount = cursorDTable.TABLE.rowCount;
            m_nCursorSize = m_nDataRowCount;
            m_wndScroll.recyclerNotifyRangeChanged(m_nCursorStartRow, cursorDTable.TABLE.rowCount);
        }else {
            JBinDataTable resultTable = makeDataTable(false);
            setDataCount(m_objDataTable.rowCount);
            m_nCursorStartRow = m_objDataTable.rowCount;
            m_wndScroll.recyclerNotifyInserted(getDataCount());
            m_wndScroll.setIsLoading(false);

            // merge the previously loaded rows with the newly fetched cursor rows
            JBinDataTable table = resultTable;
            table.rowCount = m_objDataTable.rowCount + cursorDTable.TABLE.rowCount;
            table.rowData = new String[m_objDataTable.rowCount + cursorDTable.TABLE.rowCount][];
            String[] strRow;
            for(int i=0; i < m_objDataTable.rowCount + cursorDTable.TABLE.rowCount; i++){

                if(i < m_objDataTable.rowCount){
                    strRow = new String[m_objDataTable.colCount];
                    for(int j=0; j < m_objDataTable.colCount; j++){
                        strRow[j] = (String)m_objDataTable.rowData[i][j];
                    }
                    table.rowData[i] = strRow;
                }else if(i - m_objDataTable.rowCount >= 0)
                {
                    strRow = new String[cursorDTable.TABLE.colCount];
                    for(int j=0; j< cursorDTable.TABLE.colCount; j++){
                                strRow[j] = (String)cursorDTable.TABLE.rowData[i - m_objDataTable.rowCount][j];
                    }
                    table.rowData[i] = strRow;
                }


            }
            m_objDataTable = table;
            m_nDataRowCount = m_objDataTable.rowCount;
        }

        // Image paths are read on a background thread, so bindingComplete below runs without
        // waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(m_bisStringScan){
                    for(Atom atom : getBindedAtoms()){
                        int nAtomIdx = 0;

                        if((atom instanceof Scan || atom instanceof PictureAtom) && atom.getAttrib().getFieldTypeString().equals("char")){

                            String strVar = atom.getVarName();
                            for(String strCol : arCol){
                                if(strCol.equals(strVar)){
                                    break;
                                }
                                nAtomIdx++;
                            }

                            try {
                                // Page start in cursor rows, e.g. cursor position 30 with 10 rows
                                // gives 20. A negative start becomes 0.
                                int nStartIndex = cursorDTable.CURSOR_POSITION - cursorDTable.TABLE.rowCount;

                                if(nStartIndex < 0){
                                    nStartIndex = 0;
                                }

                                // i is the cursor-wide row. The page rows are read relative to
                                // the page start.
                                for(int i=nStartIndex; i<cursorDTable.CURSOR_POSITION; i++){
                                    String strImgPath = String.valueOf(cursorDTable.TABLE.rowData[i - nStartIndex][nAtomIdx]);
                                    byte[] arImgData = m_wndScroll.getByteArrayImage(strImgPath, i, atom.getVarName(), atom instanceof PictureAtom);
                                    m_wndScroll.setImageTable(arImgData, i, atom.getVarName());
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                                Log.e("ExtensionScroll", "Exception in index");
                            }
                        }
                    }
                }
            }
        }).start();

        // Fires the browse-end script from the cursor path and sizes the model view the same way
        // as the empty case.
        bindingComplete(true);
        if(m_objAttrib.getScrollType() == 2){
            int nListSize = (m_objAttrib.getAllRow() >= dTable.rowCount) ? m_objAttrib.getAllRow() : dTable.rowCount;
            m_wndScroll.calculateModelView(nListSize);
        }
    }

    @Override
    public void setDataTable(JBinDataTable dTable, String[] arCol ){
        if(dTable != null)   m_objCheckTable = dTable;

        m_bCursorRemain = false;
        initAtom();
        m_alQueryBindIndex = null;

        if(m_wndScroll != null) {
            m_wndScroll.clearRecyclerViewItem();
        }

        int size = dTable.rowCount;
        ArrayList<DataRow> alRow = new ArrayList<>();
        DataRow row;
        for(int i = 0; i < size; i++){
            row = new DataRow(i, dTable.colCount);
            for(int k = 0; k < dTable.colCount; k++){
                row.setColOriginValue(k, (String) dTable.rowData[i][k]);
            }
            alRow.add(row);
        }
        if(alRow.size() > 0) setControlRow(alRow);

        setDataRowColIndex(arCol, false);
        m_wndScroll.scrollTop();

        if(arCol == null) return ;
        Object[][] rowData = dTable.rowData;
        // setColBindIndex gives view vars without a matching column their registration index.
        if(m_alQueryBindIndex == null)setColBindIndex(arCol);


        boolean bNeedRefresh = false;

        if(m_bIsBindRangeSlider){
            m_wndScroll.initRangeSliderDatas(dTable.rowCount, true);
        }

        if(m_bIsBindRadio && !m_bIsContainRadio){
            m_wndScroll.initRadioDatas(dTable.rowCount, true);
            bNeedRefresh = true;
        }

        if(m_bIsBindCheck && (m_alContainCheckIndex.size() == 0)) {
            m_wndScroll.initCheckDatas(dTable.rowCount, true);
            bNeedRefresh = true;
        }

        if (bNeedRefresh){
            m_wndScroll.recyclerNotify();
        }


        //Setting Radio Data
        if(m_bIsContainRadio){
            ArrayList<Integer> alRadioIndex = new ArrayList<>();
            ArrayList<HashMap<String, String>> alRadioDatas = m_wndScroll.getRadioDatas();
            ArrayList<String> alRadioDatasVarName = m_wndScroll.getAlRadioDatasVarName();
            String strCurrent = "";
            Atom atom = null;

            for(int i=0; i<arCol.length; i++){
                atom = m_objDoc.getAtomByVarName(arCol[i]);
                if(atom instanceof Radio){
                    if(atom.getVarName().equals(arCol[i])){
                        alRadioIndex.add(i);
                    }
                }
            }

            for(int i = 0; i < dTable.rowData.length; i++){
                HashMap<String, String> hmGroupRadio = new HashMap<>();
                for(int j=0; j<alRadioIndex.size(); j++){
                    strCurrent = (String)dTable.rowData[i][alRadioIndex.get(j)];
                    atom = m_objDoc.getAtomByVarName(arCol[alRadioIndex.get(j)]);

                    if(atom instanceof Radio){
                        hmGroupRadio.put(((Radio) atom).getGroupName(), strCurrent);
                        if(!alRadioDatasVarName.contains(((Radio) atom).getGroupName()))
                            alRadioDatasVarName.add(((Radio)atom).getGroupName());
                    }

                }
                alRadioDatas.add(hmGroupRadio);
            }
            // This version refreshes the view right after the radio data is filled.
            m_wndScroll.recyclerNotify();

        }

        if(m_alContainCheckIndex.size() != 0){
            ArrayList<HashMap<String, Boolean>> alCheckDatas = m_wndScroll.getCheckDatas();
            ArrayList<String> alCheckDatasVarName = m_wndScroll.getAlCheckDatasVarName();
            String strCurrent;
            Atom atom;
            for(int i=0; i<dTable.rowData.length; i++){
                HashMap<String, Boolean> hmGroupCheck = new HashMap<>();
                for(int j=0; j<m_alContainCheckIndex.size(); j++){
                    strCurrent = (String)dTable.rowData[i][m_alContainCheckIndex.get(j)];
                    atom = m_objDoc.getAtomByVarName(arCol[m_alContainCheckIndex.get(j)]);

                    if(atom instanceof Check){
                        if(((CheckofAtom)atom.getAtomView()).getCheckValue().equals(strCurrent)){
                            hmGroupCheck.put(atom.getVarName(), true);
                        }else{
                            hmGroupCheck.put(atom.getVarName(), false);
                        }

                        if(!alCheckDatasVarName.contains(atom.getVarName())){
                            alCheckDatasVarName.add(atom.getVarName());
                        }
                    }else if(atom instanceof ToggleSwitch){
                        if(((ToggleSwitchAttrib) atom.getAttrib()).getOnValue().equals(strCurrent)){
                            hmGroupCheck.put(atom.getVarName(), true);
                        }else{
                            hmGroupCheck.put(atom.getVarName(), false);
                        }

                        if(!alCheckDatasVarName.contains(atom.getVarName())){
                            alCheckDatasVarName.add(atom.getVarName());
                        }
                    }
                }
                alCheckDatas.add(hmGroupCheck);
            }

            m_wndScroll.recyclerNotify();
        }


        for(int i=0; i <rowData.length; i++){
            // Items here are matched by the table's own column names, not by arCol.
            ArrayList<String> alItems = getArrayListRow(rowData[i], dTable.colName, m_wndScroll.getAlStrVarName());
            // Rows shorter than the bound Input count are padded with each missing var's current
            // atom value, e.g. 3 items and 5 inputs fill positions 3 and 4.
            if(alItems.size() < m_nInputAtomCount){
                int nSize = alItems.size();
                for(int j= nSize; j<m_nInputAtomCount; j++){
                    String strVarName = m_wndScroll.getAlStrVarName().get(j);

                    Atom atom = null;
                    for(int k=0; k<m_alBindedAtoms.size(); k++){
                        atom = m_alBindedAtoms.get(k);
                        if(atom.getVarName().equals(strVarName)) {
                            alItems.add(atom.getValue());
                            break;
                        }
                    }
                }
            }

            m_wndScroll.addRecyclerItemView(alItems);
        }

        for(int i=0; i<arCol.length; i++){
            String strCol = arCol[i];
            for(int j=0; j<m_alInputAutoResize.size(); j++){
                String strVarName = m_alInputAutoResize.get(j);
                if(strVarName.equals(strCol)){
                    if(!m_alInputAutoResizeIsSetValue.contains(strVarName))
                        m_alInputAutoResizeIsSetValue.add(strVarName);
                }
            }
        }


        m_nDataColSize = dTable.colCount;

        if(!m_objAttrib.isReadOnly()){
            int nAdapterItemCount = m_wndScroll.getAdapterItemCount();
            if(nAdapterItemCount < m_nMaxRowSize){
                int nBlankSize = (m_nMaxRowSize * m_nEntireColumn) - m_wndScroll.getAdapterItemCount();
                m_wndScroll.addBlankValue(nBlankSize);

                m_alBlankRow.clear();
                if(nBlankSize != 0){
                    for(int i = m_wndScroll.getAdapterItemCount() - 1; i < (m_nMaxRowSize * m_nEntireColumn); i++){
                        m_alBlankRow.add(i);
                    }
                }
            }
        }

        // With tracked rows, bind indexes and view items in place, the table and its row count
        // become the loaded state.
        m_objDataTable = dTable;
        m_nDataRowCount = m_objDataTable.rowCount;

        if(m_bisStringScan){
            for(Atom atom : getBindedAtoms()){
                int nAtomIdx = 0;

                if((atom instanceof Scan || atom instanceof PictureAtom) && atom.getAttrib().getFieldTypeString().equals("char")){

                    String strVar = atom.getVarName();
                    for(String strCol : arCol){
                        if(strCol.equals(strVar)){
                            break;
                        }
                        nAtomIdx++;
                    }
                    // If the var is not among the columns, the scan is repeated. When it is still
                    // missing, the atom is skipped.
                    if(nAtomIdx == m_objDataTable.colCount) {
                        nAtomIdx = 0;
                        for (String strCol : arCol) {
                            if (strCol.equals(strVar)) {
                                break;
                            }
                            nAtomIdx++;
                        }

                        if(nAtomIdx == m_objDataTable.colCount) {
                            continue;
                        }
                    }

                    // Reads each row's path string and stores the loaded bytes under that row and
                    // var.
                    for(int i=0; i<m_objDataTable.rowData.length; i++){
                        String strImgPath = String.valueOf(m_objDataTable.rowData[i][nAtomIdx]);
                        byte[] arImgData = m_wndScroll.getByteArrayImage(strImgPath, i, atom.getVarName(), atom instanceof PictureAtom);
                        m_wndScroll.setImageTable(arImgData, i, atom.getVarName());
                    }
                }
            }
        }
        m_wndScroll.recyclerNotify();

        m_nDBLoadCount = 1;
        // Passing false skips both the browse-end script and the cursor size update.
        bindingComplete(false);
        if(m_objAttrib.getScrollType() == 2){
            int nListSize = (m_objAttrib.getAllRow() >= dTable.rowCount) ? m_objAttrib.getAllRow() : dTable.rowCount;
            m_wndScroll.calculateModelView(nListSize);
        }
    }

    @Override
    public void executeMemoryPopup(String[] arData ){
        if(arData == null) return ;
        for(int i = 0; i < arData.length; i ++){

            Atom atom =  m_objDoc.getAtomByVarName(arData[i]);
            if(atom != null){
                Atom objPatchAtom = atom.getAtomPatchOccur();
                if(objPatchAtom != null){
                    Class cPopup = objPatchAtom.getClass();
                    if (BindPopup.class == cPopup){
                        BindPopup objPopup = ((BindPopup)objPatchAtom);
                        if  (1 == objPopup.getPopKind() )
                            executeScrollPopup(objPopup, atom);
                    }
                }
            }
        }
    }
    /**
     * For every loaded row, the popup looks up the row's key cell value. The first result row is
     * spread over the scroll columns given by getScrollBindIndex, skipping the key column, and
     * each written cell runs its scroll operation.
     */
    private void executeScrollPopup(BindPopup objPopup, Atom atom){
        int[] arAddIndex =  objPopup.getScrollBindIndex( m_alBindedAtoms );
        int nAddIndex = objPopup.getScrollKeyIndex(atom.getVarName());

         for(int i = 0; i < m_nDataRowCount; i ++) {
             TouchControl objWnd = (TouchControl)m_wndScroll.getItemControl(i, nAddIndex);
             if(objWnd != null){
                 Object[][] arResult = objPopup.executeMemoryPopup(objWnd.getValue(), atom.getVarName(), false);
                 if( 1 <= arResult.length)
                 {
                     Object[] arSelResult = arResult[0];
                     for ( int j = 0; j< arSelResult.length; j++ ){
                         int nScrollIndex = arAddIndex[j];
                         if (nScrollIndex !=nAddIndex)  {
                             setValue(i, nScrollIndex, (String)arSelResult[j]);
                             doScrollOperation(i, nScrollIndex);
                         }
                     }
                 }
             }
        }
    }
    /**
     * The i-th result goes to the i-th field name in the given row, runs that cell's operation and
     * is recorded in the change flags.
     */
    public void setPopupSelectResult(Object[] arResult, int nScrollRow, CStringArray alFieldName ){
        for(int i = 0; i < arResult.length; i ++){
            String strVarName = (String) alFieldName.get(i);
            String strValue = (String)arResult[i];
            setValue(nScrollRow, strVarName, strValue);
            doScrollOperation(nScrollRow, strVarName);

            int nCol =  getDataRowColIndex(strVarName);
            addUpdateFlag(nScrollRow, nCol, strValue);
        }
    }

    @Override
    public void setScrollOperation(boolean bScrollOperation){
        m_bHasScrollOperation = bScrollOperation;
    }
    @Override
    public boolean hasScrollOperation(){
        return m_bHasScrollOperation;
    }

    @Override
    public void setRefInputVar(String refVar){
        m_strRefInputVar = refVar;
    }
    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)	{
        int nRet = 3;
        switch(wNameID) {
            case 0:
            case 203:	nRet = get_ScrollProperty( 203, pvaArgs, pRetVal);  break;
            case 37:
            case 355:	nRet = get_ScrollProperty( 355, pvaArgs, pRetVal);  break;

            case 6:
            case 286:	nRet = get_GdiProperty( 286, pvaArgs, pRetVal);  break;
            case 7:
            case 287:	nRet = get_GdiProperty( 287, pvaArgs, pRetVal);  break;

            case 17:
            case 342:	nRet = get_ScrollProperty( 342, pvaArgs, pRetVal);  break;
            case 18:
            case 374:	nRet = get_ScrollProperty( 374, pvaArgs, pRetVal);  break;
            case 21:
            case 375:	nRet = get_ScrollProperty( 375, pvaArgs, pRetVal);  break;

            case 4:
            case 439:	nRet = get_ScrollProperty( 439, pvaArgs, pRetVal);  break;
            case 5:
            case 440:	nRet = get_ScrollProperty( 440, pvaArgs, pRetVal);  break;
            case 8:
            case 441:	nRet = get_ScrollProperty( 441, pvaArgs, pRetVal);  break;
            case 15:
            case 442:	nRet = get_ScrollProperty( 442, pvaArgs, pRetVal);  break;
            case 16:
            case 443:	nRet = get_ScrollProperty( 443, pvaArgs, pRetVal);  break;
            case 19:
            case 444:	nRet = get_ScrollProperty( 444, pvaArgs, pRetVal);  break;
            case 20:
            case 445:	nRet = get_ScrollProperty( 445, pvaArgs, pRetVal);  break;

            case 13:
            case 300:	nRet = get_AtomProperty( 300, pvaArgs, pRetVal); break;
            case 14:
            case 301:	nRet = get_AtomProperty( 301, pvaArgs, pRetVal); break;

            case 9:
            case 302:	nRet = get_RefProperty( 302, pvaArgs, pRetVal); break;
            case 10:
            case 303:	nRet = get_RefProperty( 303, pvaArgs, pRetVal); break;
            case 11:
            case 304:	nRet = get_RefProperty( 304, pvaArgs, pRetVal); break;
            default:
                break;
        }
        return (nRet);
    }

    /**
     * Set Property Method
     * @param wNameID
     * @param pvaArgs
     * @param pRetVal
     * @return
     */
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        // Uses the same ID pairing as getProperty. IDs 375, 442 to 445, 302 and 307 to 309 go to
        // set_NULL_EX instead of a setter, and unknown IDs return 3.
        int nRet = 3;
        switch(wNameID) {
            case 0:
            case 203:	nRet = set_ScrollProperty( 203, pvaArgs, pRetVal);  break;
            case 37:
            case 355:	nRet = set_ScrollProperty( 355, pvaArgs, pRetVal);  break;

            case 6:
            case 286:	nRet = set_GdiProperty( 286, pvaArgs, pRetVal);  break;
            case 7:
            case 287:	nRet = set_GdiProperty( 287, pvaArgs, pRetVal);  break;

            case 17:
            case 342:	nRet = set_ScrollProperty( 342, pvaArgs, pRetVal);  break;
            case 18:
            case 374:	nRet = set_ScrollProperty( 374, pvaArgs, pRetVal);  break;
            case 21:
            case 375:	nRet = set_NULL_EX( 375, pvaArgs, pRetVal);  break;

            case 4:
            case 439:	nRet = set_ScrollProperty( 439, pvaArgs, pRetVal);  break;
            case 5:
            case 440:	nRet = set_ScrollProperty( 440, pvaArgs, pRetVal);  break;
            case 8:
            case 441:	nRet = set_ScrollProperty( 441, pvaArgs, pRetVal);  break;
            case 15:
            case 442:	nRet = set_NULL_EX( 442, pvaArgs, pRetVal);  break;
            case 16:
            case 443:	nRet = set_NULL_EX( 443, pvaArgs, pRetVal);  break;
            case 19:
            case 444:	nRet = set_NULL_EX( 444, pvaArgs, pRetVal);  break;
            case 20:
            case 445:	nRet = set_NULL_EX( 445, pvaArgs, pRetVal);  break;

            case 13:
            case 300:	nRet = set_AtomProperty( 300, pvaArgs, pRetVal); break;
            case 14:
            case 301:	nRet = set_AtomProperty( 301, pvaArgs, pRetVal); break;

            case 1:
            case 307:	nRet = set_NULL_EX( 307, pvaArgs, pRetVal);  break;
            case 2:
            case 308:	nRet = set_NULL_EX( 308, pvaArgs, pRetVal);  break;
            case 3:
            case 309:	nRet = set_NULL_EX( 309, pvaArgs, pRetVal);  break;

            case 9:
            case 302:	nRet = set_NULL_EX( 302, pvaArgs, pRetVal); break;
            case 10:
            case 303:	nRet = set_RefProperty( 303, pvaArgs, pRetVal); break;
            case 11:
            case 304:	nRet = set_RefProperty( 304, pvaArgs, pRetVal); break;
            default: break;
        }
        return (nRet);
    }
    @Override
    public int getCellProperty(String strProperVar, int nScrollRow, int wPropID,
                               CVariantX pRetVal, int nPropIDEx) {
        int nResult = 0;
        Atom atom = getBindedAtom(strProperVar);

        if (( wPropID == 0 ) || ( wPropID == 203 )) {
            if(atom.isKindOf(Scan.class)){


                byte[] imgData = getImgValue(nScrollRow,  strProperVar);

                CImageServer pOutImage = null;
                pOutImage = new CImageServer(m_objDoc);

                if(imgData != null){
                    pOutImage.setLongBinary(imgData);
                    pRetVal.setValue( pOutImage );
                    return  nResult;
                }

                return 3;
            }

            String strValue = getValue(nScrollRow, strProperVar);
            setReturnValue(strProperVar, strValue, nScrollRow, wPropID, pRetVal);
            return  nResult;
        } else if((wPropID == 300) || (wPropID == 483)){


            return  nResult;
        }

        if(((ScrollAttrib)getAttrib()) == null) {
            return 7;
        }

        nResult = 3;
        Atom pScrollAtom = getBindedAtom(strProperVar);

        try {
            nResult = pScrollAtom.getProperty(wPropID, null, pRetVal, nScrollRow);

            if(nResult == 3){
                nResult = pScrollAtom.action(wPropID,  null,  pRetVal, nScrollRow);
            }
        } catch (Exception e) {
            nResult = 3;
        }
        return nResult;
    }
    @Override
    protected void setReturnValue(String sSubProperVar, String strData, int nRowID, Integer nNameID, CVariantX pRetVal) {
        Atom pAtom = m_objDoc.getAtomByVarName(sSubProperVar);

        InputScndAttrib pAttrib = null;
        if(pAtom != null && pAtom.getAttrib() instanceof InputScndAttrib) {
            pAttrib = (InputScndAttrib) pAtom.getAttrib();
        }

        if(pAttrib != null) {

            if (1 == pAttrib.getFieldType()) {
                if(strData == "") strData = "0";
                pRetVal.setValue(TypeX.toInt(strData));
            } else if (3 == pAttrib.getFieldType() ||
                    4 == pAttrib.getFieldType() ) {
                if(strData == "") strData = "0";
                pRetVal.setValue(TypeX.toDouble(strData));
            }else if(6 == pAttrib.getFieldType()){
                // image values are read from the Scan atom itself
                if(pAtom != null && pAtom instanceof Scan){
                    try {
                        ((Scan)pAtom).getProperty(nNameID.intValue(), null, pRetVal, nRowID);
                    } catch (PQScriptException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                pRetVal.setValue(strData);
            }
        }
        else {
            pRetVal.setValue(strData);
        }
    }
    @Override
    public int cellPropertyChange(String strProperVar, int nRow, int wPropID, CVariantX pSetVal, CVariantX pSetVal2 ) {
        int nResult = 0;
        int nStartRow = 0;
        int nEndRow = 0;
        String strValue = "";

        Atom atom = getBindedAtom(strProperVar);

        if (((wPropID == 0) || (wPropID == 203) ||
                ((wPropID == 375) && (atom.isKindOf(Check.class))) ||
                ((wPropID == 375) && (atom.isKindOf(ToggleSwitch.class))))
                && !atom.isKindOf(Scan.class) && !atom.isKindOf(PictureAtom.class) && !atom.isKindOf(Recorder.class)) {
            strValue = pSetVal.toStringX();

            setValue(nRow, strProperVar, strValue);

            for(int i=0; i<m_alInputAutoResize.size(); i++){
                String strVarName = m_alInputAutoResize.get(i);
                if(strVarName.equals((strProperVar))){
                    if(!m_alInputAutoResizeIsSetValue.contains(strVarName))
                        m_alInputAutoResizeIsSetValue.add(strVarName);
                }
            }

            doScrollOperation(nRow, strProperVar);

            // 실제 삽입된 Row에 setValue 한 경우 update시킨다.
            if (m_objAttrib.isReadOnly() == true && m_wndScroll.get_RecyclerAdapter().getItemCount() - 1 <= nRow) {
                // With no child views attached yet, a full refresh is used instead of an insert
                // notice.
                if(m_wndScroll.getRecyclerView().getChildCount() == 0)
                    m_wndScroll.recyclerNotify();
                else
                    m_wndScroll.recyclerNotifyInserted(nRow);
            } else if(m_wndScroll.get_RecyclerAdapter().getItemCount() == 0) {
                m_wndScroll.recyclerNotifyInserted(nRow);
            } else {
                m_wndScroll.recyclerNotifyItem(nRow);
            }

            int nCol =  getDataRowColIndex(atom.getVarName());

            addUpdateFlag(nRow, nCol, pSetVal.toStringX());

            // An auto-resizing Input in scroll type 2 changes row heights, so the model view is
            // recalculated.
            if((m_objAttrib.getScrollType() == 2) && (atom instanceof Input) && (((InputAttrib)atom.getAttrib()).isAutoResize())){
                m_wndScroll.calculateModelView(m_wndScroll.getAdapterItemCount());
                m_wndScroll.recyclerNotify();
            }
        } else {
            if(((ScrollAttrib)getAttrib()) == null) return 7;

            nStartRow = 0;
            nEndRow = m_nDataRowCount;
            if (-1 != nRow) {
                nStartRow = nRow;
                nEndRow = nStartRow + 1;
            }

            for (int i = nStartRow; i < nEndRow; i++) {
                nResult = setProperty(getBindedAtom(strProperVar), wPropID, pSetVal, i);
            }
        }

        if(m_wndScroll != null && m_wndScroll.checkneedToSetRow()) {
            m_wndScroll.setWhenReadOnlyOneRow(nRow);
        }

        return nResult;
    }
    @Override
    public Atom getBindedAtom(String strVarName) {
        for(Atom atom : m_alBindedAtoms) {
            Class cPopup = atom.getClass();
            if (BindPopup.class == cPopup) {
                for(Atom popupBindedAtom : (Iterable<Atom>) ((BindPopup)atom).getBindedAtomList()){
                    if (strVarName.equals(popupBindedAtom.getVarName()))
                        return popupBindedAtom;
                }
            }


            if (strVarName.equals(atom.getVarName()))
                return  atom;
        }
        return  null;
    }

    @Override
    public int bindAtomAction(String strAtom, int nRowID, int wNameID, CVariantX pRetVal) {
        Atom paAtoms = null;
        switch (wNameID) {
            case 299:
            case 344:
                m_wndScroll.getRecyclerView().scrollToPosition(nRowID);
                View view = m_wndScroll.getItemControl(nRowID, strAtom, false);
                m_wndScroll.requestChildFocus(view, view);

                break;
            case 343:{
                paAtoms = m_objDoc.getAtomByVarName(strAtom);

                if (paAtoms != null) {
                    if (paAtoms.getScrollAtom() != null) {
                        m_objDoc.executeScrollAtomOperation(paAtoms, nRowID);
                    }
                }

                break;
            }
            case 347:{
                paAtoms = m_objDoc.getAtomByVarName(strAtom);

                if (paAtoms != null && paAtoms.getScrollAtom() != null) {
                    try {
                        paAtoms.action(347, null, pRetVal);
                    } catch (PQScriptException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                return 3;
            }
        }
        return 0;
    }

    @Override
    public boolean isBindAtomAction(int wNameID) {
        return (wNameID == 299) || (wNameID == 347) ||
                (wNameID == 343) || (wNameID == 344);
    }

    @Override
    protected int setProperty(Atom pTarget, final int wPropID, final CVariantX pValue, final int nRowIndex) {
        int nResult = 3;

        if(-1 == wPropID) return nResult;
        if(pValue == null) return nResult;
        if(pTarget == null)	pTarget = this;


        m_wndScroll.get_RecyclerAdapter().setScriptAction(true);
        try {
            nResult = pTarget.setProperty(wPropID, null, pValue, nRowIndex);
            m_wndScroll.recyclerNotifyItem(nRowIndex);
        } catch(Exception ex){
            nResult = 3;
        }
        m_wndScroll.get_RecyclerAdapter().setScriptAction(false);
        return nResult;
    }
    @Override
    public int raw_ScrollAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)  throws PQScriptException{
        int nRet = 0;
        switch(wNameID) {
            case 218:
            case 273:
                clearContent(true, true, false);
                break;
            case 347:
            case 420:
            case 760:
            case 344:
                return 14;
            case 299: {
                if(pvaArgs == null || 2 > pvaArgs.length) 			return 9;
                int nRow = pvaArgs[1].toInt();
                if(m_objAttrib.getInputRow()) // 추가로우
                    nRow++;

                String strBinded = pvaArgs[2].toStringX();
                pRetVal.setValue( getValue(nRow, strBinded).length() > 0 );
                break;
            }

            case 379: {
                int nDelRow = -1;
                // A row is read only when the first argument is positive; otherwise -1 goes
                // through getRealIndex.
                if(pvaArgs != null && 0 < pvaArgs[0].toInt())     nDelRow = pvaArgs[1].toInt();
                nDelRow = this.getRealIndex(nDelRow);
                if(0 <= nDelRow && nDelRow <= this.m_wndScroll.getControlRowCount()) {
                    pRetVal.setValue(this.deleteRow(nDelRow) ? 1 : 0); // actual delete Row
                }
                break;
            }

            case 378: {
                if(!((ScrollAttrib)m_pAttrib).getIsUpdateSerialNum()) break;
                int nInsertRow = -1;
                if(pvaArgs != null && 0 < pvaArgs[0].toInt())     nInsertRow = pvaArgs[1].toInt();
                nInsertRow = this.getRealIndex(nInsertRow);
                if(0 <= nInsertRow && nInsertRow <= this.m_wndScroll.getControlRowCount()) {
                    pRetVal.setValue(this.insertRow(nInsertRow) ? 1 : 0); // actual insert empty Row
                }
                break;
            }
            case 343: {
                if(pvaArgs == null || 2 > pvaArgs.length) 			return 9;
                int nRow2 = pvaArgs[1].toInt();
                if(m_objAttrib.getInputRow()) // 추가로우
                    nRow2++;
                String strAtomVar = pvaArgs[2].toStringX();
                Atom paAtoms = m_objDoc.getAtomByVarName(strAtomVar);
                if (paAtoms != null) m_objDoc.executeScrollAtomOperation(paAtoms, nRow2);
                pRetVal.setValue( 0 );
                break;
            }

            case 345:{
                // Requery: clears the list, adds the filter where clause when there is one,
                // converts the query for the target database and replaces atom var names. The
                // query is stored for later cursor pages and run through the action manager.
                clearContent(true, true, false);
                ExtensionScrollActionParam param = new ExtensionScrollActionParam();
                if(m_objDoc != null){
                    SQLModel sm = m_objDoc.getSQLModel();
                    DBMaster dbm = m_objDoc.getDBMaster();
                    DocQueryMgr objScrollMgr = null;
                    int nDBIndex = -1, nSQLIndex = -1;
                    String strWhereAdd = "";

                    nSQLIndex = getSQLIndex();
                    nDBIndex = getDBIndex();

                    objScrollMgr = dbm.getAtSQLManager(3, nSQLIndex );

                    if( -1 == nDBIndex)
                        nDBIndex = objScrollMgr.getDBIndex();

                    strWhereAdd = getFilterWhere();
                    if( strWhereAdd.length() != 0)
                        objScrollMgr.setModifyPartSQL(1, false, strWhereAdd);

                    String strQry = objScrollMgr.toQuery(dbm, 0, false, false);
                    strQry = sm.convertQuery(strQry, nDBIndex);
                    strQry = SqlQueryLib.getDBMSQuery(strQry, sm, nDBIndex);
                    strQry = SqlQueryLib.replaceAtomVarName(strQry, m_objDoc, false);

                    param.setQuery(strQry);
                    param.setCursor(false);
                    setQuery(strQry);
                    m_objDoc.getActionManager().executeExtensionScrollAction(this, param);
                    if(m_wndScroll != null){
                        m_wndScroll.recyclerNotify();
                    }
                }
            }
            break;

            default:
                return 3;
        }
        return ( nRet );
    }

    /**
     * Executes a script action on this scroll.
     * @param wPropID Action ID
     * @param pvaArgs Value Action Parameter
     * @param pRetVal Action Result
     * @return result code of the action
     */
    @Override
    public int action( int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal ) throws PQScriptException {
        int cRet = 3;
        switch (wPropID) {
            case 218:
            case 273:
            case 24:
            case 34: return raw_ScrollAction(273, pvaArgs, pRetVal);

            case 299:
            case 31: return raw_ScrollAction(299, pvaArgs, pRetVal);
            case 347:
            case 35: return raw_ScrollAction(347, pvaArgs, pRetVal);
            case 420:
            case 32: return raw_ScrollAction(420, pvaArgs, pRetVal);
            case 760:
            case 33: return raw_ScrollAction(760, pvaArgs, pRetVal);
            case 378:
            case 30: return raw_ScrollAction(378, pvaArgs, pRetVal);
            case 379:
            case 26: return raw_ScrollAction(379, pvaArgs, pRetVal);

            case 343:
            case 25: return raw_ScrollAction(343, pvaArgs, pRetVal);
            case 344:
            case 22: return raw_ScrollAction(344, pvaArgs, pRetVal);
            case 345:
            case 23: return raw_ScrollAction(345, pvaArgs, pRetVal);

            default:
                cRet = getProperty(wPropID, pvaArgs, pRetVal);
                break;
        }
        return cRet;
    }

    @Override
    public int get_ScrollProperty(Integer nNameID, CVariantX[] arArgs,  CVariantX objRetVal ) {
        int nResult = 0;
        ScrollAttrib objPrivateAttrib = ((ScrollAttrib)getAttrib());
        if(objPrivateAttrib == null) return 7;

        switch (nNameID) {
            case 203: {
                // With two or more arguments, one cell is read. When argument 1 has type 3 it is
                // the var and argument 2 is the row; otherwise the order is reversed. When
                // getRealIndex gives -1, the selected row is used. Without arguments, the list's
                // non-empty rows are returned as a data table server.
                if(arArgs != null && 2 <= arArgs.length) {
                    int nRow;
                    String strVar;
                    if(arArgs[1].getType() == 3) {
                        nRow = arArgs[2].toInt();
                        strVar = arArgs[1].toStringX();
                    } else {
                        nRow = arArgs[1].toInt();
                        strVar = arArgs[2].toStringX();
                    }
                    int nRealRow = getRealIndex(nRow);
                    if(-1 == nRealRow) nRealRow = m_nSeletedRow;
                    setReturnValue(strVar, getValue(nRealRow, strVar), nRealRow, nNameID, objRetVal);
                } else {
                    int nSureRow = getCountSureInputRow_Prop();
                    JBinDataTable dataTable = makeDataTable(nSureRow);
                    if (dataTable == null) {
                        return 7;
                    }

                    objRetVal.setValue(new CDataTableServer(m_objDoc, dataTable, m_objDoc.isEBLSource()));
                }
                break;
            }
            case 342:
            case 441:
            case 445:
                return 13;
            case 375:
                setReturnValue("", getValue(m_nSeletedRow, ""), m_nSeletedRow, nNameID, objRetVal);
                break;
            case 355:
                objRetVal.setValue( m_strFilterWhere );
                break;
            case 374:
            case 444:
                objRetVal.setValue(getRealReturnIndex(m_nSeletedRow));
                break;
            case 439: // 현재 스크롤아톰의 데이터 크기 리턴
                int nDataSize = m_wndScroll.getAdapterItemCount();
                try{// Column을 입력하지 않았을때는 Divide에서 예외처리가 된다. 그때는 Scroll에서 설정된 row수를 넣어준다.
                    // E.g. 12 items over 3 columns give 4. When the division fails, read-only
                    // scrolls keep the raw count.
                    nDataSize = nDataSize /m_objAttrib.getEntireColumn();
                }catch(Exception e){
                    if(!m_objAttrib.isReadOnly()) {
                        nDataSize = m_objAttrib.getAllRow();
                    }
                }
                objRetVal.setValue(nDataSize);
                break;
            case 440:{
                objRetVal.setValue( ((ScrollAttrib)m_pAttrib).getPageRow() );
                break;
            }
            case 442:
                objRetVal.setValue(getCountSureInputRow_Prop());
                break;
            case 443:{
                // Returns the real index of every tracked row, in tracking order.
                ArrayList<Integer> nSureRowIndex = getSureInputRowIndexList();
                objRetVal.makeVarArray();
                if(objRetVal.isVarArray()) {
                    int nSize = nSureRowIndex.size();
                    objRetVal.toArray().setSize(nSize);
                    for (int i = 0; i < nSize; i++) {
                        int nRowIndex = getRealReturnIndex(nSureRowIndex.get(i));
                        objRetVal.toArray().add(nRowIndex);
                    }
                }
                break;
            }
            default:
                return 3;
        }
        return nResult;
    }

    @Override
    public int set_ScrollProperty( Integer nNameID, CVariantX[] arArgs, CVariantX objValue )
    {
        int nResult = 0;

        switch( nNameID ) {
            case 203:{
                // Each table cell goes to the atom bound to its column's field name. Columns with
                // no such atom are skipped, and "image" columns are written as bytes.
                if(objValue != null && objValue.isExeServer() && objValue.toExeServer() instanceof CDataTableServer) {
                    clearContent(true, true, false);
                    JBinDataTable dataTable = ((CDataTableServer) objValue.toExeServer()).getDataTable();
                    int nColCount = dataTable.colCount;
                    int nRowCount = dataTable.rowCount;
                    setDataRowColIndex(dataTable.colName, false);
                    for (int i = 0; i < nRowCount; i++) {
                        for (int j = 0; j < nColCount; j++) {
                            String strColName = dataTable.colName[j];
                            String strVarName = "";
                            try {
                                Atom atom = m_hmBindedFieldAtoms.get(strColName);
                                if (atom == null) continue;
                                strVarName = atom.getVarName();
                            } catch (Exception e) {
                            }
                            if (dataTable.colType[j].equals("image")) {
                                setValue(i, strVarName, (byte[]) dataTable.rowData[i][j]);
                            } else {
                                setValue(i, strVarName, (String) dataTable.rowData[i][j]);
                            }
                            doScrollOperation(i, strVarName);
                        }
                    }
                    if (m_objAttrib.getScrollType() == 2) {
                        m_wndScroll.calculateModelView(dataTable.rowCount);
                    }
                    m_wndScroll.recyclerNotify();
                } else {
                    // A single cell write needs two or more arguments and uses the same row/var
                    // order rule as reading. An unknown row becomes row 0, and a bound Scan is
                    // also given the value directly.
                    if (arArgs == null || 2 > arArgs.length) return 9;
                    int nRow;
                    String strVar;
                    if (arArgs[1].getType() == 3) {
                        nRow = arArgs[2].toInt();
                        strVar = arArgs[1].toStringX();
                    } else {
                        nRow = arArgs[1].toInt();
                        strVar = arArgs[2].toStringX();
                    }
                    int nRealRow = getRealIndex(nRow);
                    if (-1 == nRealRow) nRealRow = 0;
                    checkAndMakeRowViewSize(nRealRow + 1);
                    setValue(nRealRow, strVar, objValue.toStringX());
                    Atom bindedAtom = getBindedAtom(strVar);
                    if (bindedAtom != null && bindedAtom instanceof Scan) {
                        try {
                            ((Scan) bindedAtom).setProperty(nNameID.intValue(), null, objValue, nRealRow);
                        } catch (PQScriptException e) {
                            e.printStackTrace();
                        }
                    }
                    doScrollOperation(nRealRow, strVar);
                    if (m_objAttrib.getScrollType() == 2) {
                        m_wndScroll.calculateModelView(m_wndScroll.getAdapterItemCount());
                    }
                    m_wndScroll.recyclerNotifyItem(nRealRow);
                }
                break;
            }
            case 439:{
                ScrollAttrib objPrivateAttrib = (ScrollAttrib)this.m_pAttrib;
                // Growing inserts one row at each new index. Shrinking deletes from the old count
                // down to the new one, e.g. going from 5 to 3 deletes 5, 4 and 3. The attrib then
                // recomputes its cursor size.
                int nPrevMaxRow = objPrivateAttrib.getAllRow();
                m_nMaxRowSize = objValue.toInt();
                objPrivateAttrib.setAllRow(m_nMaxRowSize);

                if(nPrevMaxRow<m_nMaxRowSize) {
                    for (int i = nPrevMaxRow; i < m_nMaxRowSize; i++) {
                        insertRow(i);
                    }
                } else if(nPrevMaxRow>m_nMaxRowSize) {
                    for (int i = nPrevMaxRow; i >= m_nMaxRowSize; i--) {
                        deleteRow(i);
                    }
                }
                ((ExtensionScrollAttrib)objPrivateAttrib).setCursorSize();
                break;
            }
            case 440:{
                ((ScrollAttrib)this.m_pAttrib).setPageRow(objValue.toInt());
                resetLayout(true);
                break;
            }
            case 374:{
                m_nSeletedRow = this.getRealIndex(objValue.toInt());
                break;
            }
            case 355:{
                m_strFilterWhere = objValue.toStringX();
                break;
            }
            case 342:
            case 441:
            case 442:
            case 443:
                return 13;
            case 375:
            case 444:
            case 445: break;

            default: nResult = 3; break;
        }

        return nResult;
    }
    /*
     * Extends the row rectangle over all page rows and checks whether the point lies inside it.
     */
    @Override
    public boolean getScrollTypeRect(Rect rcView, int x, int y){
        boolean bRet = false;
        ScrollAttrib pPrivateAttrib = (ScrollAttrib)getAttrib();

        int bottom = rcView.bottom + (rcView.height() * (pPrivateAttrib.getPageRow() - 1));
        rcView.set(rcView.left, rcView.top, rcView.right, bottom);
        Rect rc = rcView;
        if(rc.contains(x, y)) bRet = true;

        return bRet;
    }

    @Override
    public String getExternalWhere(String strTable, int nIndex)
    {
        strTable = strTable.trim();

        if(m_objDBMaster == null) return "";

        String returnQueryStatement = "";
        String strCondition = "";

        int nFind = strTable.lastIndexOf(".");

        if (-1 < nFind)   // for owner.table
            strTable = strTable.substring(nFind + 1);

        // get external condition
        Atom objAtom = null;
        if (m_alBindedAtoms != null)    {
            for(Object o: m_alBindedAtoms){
                objAtom = (Atom)o;
                if(objAtom == null) continue;

                // Load fields whose DB info 1 names this table add their "==" filter once. An
                // Input with exactly one subfield pointing at another table adds "subfield="
                // followed by its DB info 25 text. The parts are joined with " AND ".
                if( isDBIO() ) {
                    int nIndexEx = objAtom.getFieldIndex();

                    if (objAtom.isLoadField()) {
                        String szTableName = m_objDBMaster.getDBInfo(1, nIndexEx, false);
                        szTableName = szTableName.trim();
                        if (szTableName.length() > 0)	{
                            if (szTableName.equals(strTable))	{

                                strCondition = m_objDBMaster.getFilter(nIndexEx, "==");

                                if (strCondition.length() > 0) {
                                    if (-1 < returnQueryStatement.indexOf(strCondition))
                                        continue;

                                    if (returnQueryStatement.length() > 0)
                                        returnQueryStatement += " AND ";

                                    returnQueryStatement += strCondition;
                                }
                                continue;
                            }
                        }
                    }


                    InputScndAttrib objInputAtt = null;
                    if(objAtom.getAttrib() instanceof InputScndAttrib)
                        objInputAtt = (InputScndAttrib)objAtom.getAttrib();

                    if(objInputAtt != null){
                        if(1 == objInputAtt.getSubFieldList().size())  {
                            String szSubTableName = objInputAtt.getSubTableName(0);
                            szSubTableName = szSubTableName.trim();
                            if (szSubTableName.length() != 0 && (!szSubTableName.equals(strTable))) {
                                szSubTableName  = m_objDBMaster.getDBInfo(25, nIndexEx, false) ;
                                szSubTableName = szSubTableName.trim();
                                if (szSubTableName.length() == 0)  continue;

                                String szSubFldVal = objInputAtt.getSubFieldName(0);
                                strCondition = szSubFldVal + "=" + szSubTableName;

                                if (strCondition.length() > 0) {
                                    if (returnQueryStatement.length() > 0)
                                        returnQueryStatement += " AND ";

                                    returnQueryStatement += strCondition;
                                }
                            }
                        }
                    }
                }


            }
        }
        return returnQueryStatement;
    }

    public boolean isChangedCondition() { return m_bChangedCondition; }

    @Override
    public ExtensionScrollofAtom getControl(){ return m_wndScroll; }
    /**
     * Builds the item list in slot order of m_hmQueryBindIndex: for each slot the columns are
     * scanned for one mapped to it, and a slot with no column is skipped. E.g. slots {a:0, b:1},
     * columns [b, a] and values [x, y] give [y, x]. Shorter lists are then padded up to the size
     * of alImportedAlreadyVarName.
     */
    protected ArrayList<String> getArrayListRow(Object[] arData, String[] arColName, ArrayList<String> alImportedAlreadyVarName){
        ArrayList<String> alItem = new ArrayList<>();
        int nQueryBindIndex = 0;
        ArrayList<String> alCurrentBindIndex = new ArrayList<>();
        int nPos = 0;
        for(int i=0; i< m_hmQueryBindIndex.size(); i++){
            for(int j=0; j<arColName.length; j++){
                if (m_hmQueryBindIndex.get(arColName[j]) != null) {
                    nQueryBindIndex = m_hmQueryBindIndex.get(arColName[j]);
                    if (nPos == nQueryBindIndex) {
                        alItem.add(TypeX.toString(arData[j]));
                        alCurrentBindIndex.add(arColName[j]);
                        nPos++;
                        break;
                    } else {
                        if (j == arColName.length - 1) nPos++;
                    }
                }
            }
        }

        ArrayList<Integer> alEmptyValues = new ArrayList<>();

        if(alItem.size() < alImportedAlreadyVarName.size()){
            for(int i= alItem.size(); i<alImportedAlreadyVarName.size(); i++){
                if(alCurrentBindIndex.size() <= i) alItem.add("");
                if(alCurrentBindIndex.size() != 0) alEmptyValues.add(i);
            }

            // Padded slots take an Input's scroll default value, a DateAtom's current value or "".
            // The value goes into the atom's own slot when that slot is found.
            for(int i=0; i<alEmptyValues.size(); i++){
                String strVarName = getKeyByValue(m_hmQueryBindIndex, alEmptyValues.get(i));
                if(strVarName == null || strVarName.isEmpty()) continue;

                Atom atom = m_objDoc.getAtomByVarName(strVarName);

                if(atom == null)
                    atom = m_objDoc.getAtomByFieldName(strVarName);

                int nAlItemIndex = alEmptyValues.get(i);
                if(atom instanceof Input && !StringLib.isEmpty(((InputAttrib)atom.getAttrib()).getDefaultValue())){
                    try{
                        nAlItemIndex = m_hmQueryBindIndex.get(atom.getVarName());
                    }catch(Exception ex){
                        Log.e("ExtesnsionScroll", "Error on Finding Real Index");
                    }
                    alItem.set(nAlItemIndex, ((Input) atom).getScrollDefaultValue());
                }else if (atom instanceof DateAtom){
                    try{
                        nAlItemIndex = m_hmQueryBindIndex.get(atom.getVarName());
                    }catch(Exception ex){
                        Log.e("ExtesnsionScroll", "Error on Finding Real Index");
                    }
                    alItem.set(nAlItemIndex, atom.getValue());
                } else {
                    if(atom != null) {
                        try {
                            nAlItemIndex = m_hmQueryBindIndex.get(atom.getVarName());
                        } catch (Exception ex) {
                            Log.e("ExtesnsionScroll", "Error on Finding Real Index");
                        }
                    }
                    alItem.set(nAlItemIndex, "");
                }
            }
        }

        return alItem;
    }
    /**
     * Returns the first key with an equal value in map iteration order, or null if there is none.
     */
    private static <T, E> T getKeyByValue(HashMap<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;
    }
    /**
     * Copies only the header of the loaded table, so m_objDataTable must be loaded. Names and
     * types are left null when bRefAtom is true, and rowData is not set.
     */
    protected JBinDataTable makeDataTable(boolean bRefAtom){
        JBinDataTable retTable = new JBinDataTable();
        int nColCount = m_objDataTable.colCount;
        String[] arColType = new String[nColCount];

        retTable.colCount = nColCount;
        retTable.colType = arColType;
        retTable.colName = new String[nColCount];
        retTable.tableName = m_objDataTable.tableName;

        for(int i=0; i < nColCount; i++){
            if(!bRefAtom){
                retTable.colName[i] = m_objDataTable.colName[i];
                retTable.colType[i] = m_objDataTable.colType[i];
            }
        }

        return retTable;
    }
    public String getQuery(){return m_strQuery;}
    public void setQuery(String strQuery){m_strQuery = strQuery;}

    /**
     * Requests the next cursor page only while rows remain, by posting to a Handler on the calling
     * thread's looper. The flag is cleared inside the task before the request, so a second bottom
     * event after it runs fetches nothing; the next load sets the flag again from the cursor.
     */
    public void onScrollBottom(){
        final ExtensionScrollAtom atom = this;
        if(m_bCursorRemain) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ExtensionScrollActionParam param = new ExtensionScrollActionParam();
                    param.setQuery(getQuery());
                    param.setCursor(true);
                    m_bCursorRemain = false;
                    try {
                        m_objDoc.getActionManager().executeExtensionScrollAction(atom, param);
                    } catch (Exception ex) {
                        Log.e("ExtensionScrollAtom", "ActionManager is Emtpy in onScrollBottom");
                    }
                }
            });
        }
    }

    public int getCursorStartRow(){return m_nCursorStartRow;}

    public boolean isBindLabelNum(){
        return m_bIsBindLabelNum;
    }

    public void addUpdateFlag(int nRow, int nCol, String strVal){
        // 초기 설정시 DataColIndex를 가져오지 못한 경우, 입력행(-1)인 경우
        if(nCol == -1 || nRow < 0) return;

        int nIdx = 0;
        boolean bFindRow = false;
        // Rows past the tracked ones are first matched by serial, e.g. nRow 5 finds a row whose
        // serial column holds "6". Without a match, a new "I" row is added with blanks, the bound
        // Check and Radio values, serial nRow + 1 and the new value.
        if(m_alDataRow.size() <= nRow){
            for(int i=0; i < m_alDataRow.size(); i++){ // LabelNum으로 serialcount가 아닌 entrysequence 부여된 경우 예외처리
                DataRow dataRow = m_alDataRow.get(i);
                int nIndexEx;
                try {
                    nIndexEx = m_hmDataRowColIndex.get(m_objAttrib.getProperVar());
                    if(nIndexEx == -1) break;
                } catch (Exception e) {
                    break;
                }

                if (nRow == TypeX.toInt(dataRow.getColValue(nIndexEx)) - 1 ) {
                    nIdx = i;
                    bFindRow = true;
                    break;
                }
            }

            if(bFindRow){
                m_alDataRow.get(nIdx).setColOriginValue(nCol, strVal);
            } else {
                DataRow newCol = new DataRow(nRow, m_nDataColSize);
                newCol.setFlag("I");
                for (int k = 0; k < m_nDataColSize; k++) {
                    newCol.setColOriginValue(k, "");
                }

                for (Atom atom : m_alBindedAtoms) {
                    if (atom instanceof Check) {
                        String strVarName = atom.getVarName();
                        int nIndex = m_hmDataRowColIndex.get(strVarName);
                        if (nIndex > -1)
                            newCol.setColOriginValue(nIndex, atom.getValue());
                    } else if (atom instanceof Radio) {
                        String strVarName = atom.getVarName();
                        int nIndex = m_hmDataRowColIndex.get(strVarName);
                        if (nIndex > -1)
                            newCol.setColOriginValue(nIndex, atom.getValue());
                    }
                }

                if (m_hmDataRowColIndex.containsKey(m_objAttrib.getProperVar()))
                    newCol.setColOriginValue(m_hmDataRowColIndex.get(m_objAttrib.getProperVar()), "" + (nRow + 1));

                newCol.setColOriginValue(nCol, strVal);
                m_alDataRow.add(newCol);
            }
        } else {
            // For a tracked row, the current index is set to nRow and the flag becomes "U" unless
            // it is "I"; then the value is written.
            m_alDataRow.get(nRow).setCurIndex(nRow);
            if(!m_alDataRow.get(nRow).getFlag().equals("I")) {
                m_alDataRow.get(nRow).setFlag("U");
                m_alDataRow.get(nRow).setColOriginValue(nCol, strVal);
            }else{
                m_alDataRow.get(nRow).setColOriginValue(nCol, strVal);
            }
        }
    }
    @Override
    public ArrayList<DataRow> getDataRowByFlag(String strFlag){ // 해당 Flag로 Return
        ArrayList<DataRow> arIndex = new ArrayList<>();
        DataRow dr;
        int nFlagSize= m_alDataRow.size();

        for(int i =0; i<nFlagSize; i++){
            dr = m_alDataRow.get(i);
            if(dr.getFlag().equals(strFlag)){
                arIndex.add(dr);
            }
        }

        return arIndex;
    }
    @Override
    public ArrayList<DataRow> getAllDeleteRow(){ return m_alDeleteRow; }
    public ArrayList<DataRow> getAlDataRow(){ return m_alDataRow; }

    /**
     * Records {row, serial} for an image change, with the serial read from the tracked row's
     * serial column, e.g. tracked row 2 with serial "7" gives {2, 7} and untracked row 9 gives {9,
     * 10}. A tracked row's pair is added only once.
     */
    public void addImgUpdateRow(int nRow){
        int nCurrentRow = nRow;
        boolean bFindCurrentRow = false;
        boolean bAlreadyExist = false;

        // 추가 Row에 대한 CurIndex는 DataRow에 들어가기전에 따로 설정을 할 수 없기 때문에 있는 Row인지 조건문으로 나눈다.
        if(m_alDataRow.size() <= nRow) {
            // 이미지는 저장 함수가 없기 때문에 기존처럼 addRow(index)를 생각하고 index, nCurrentRow+1을 저장한다.

        } else {
            DataRow dr = m_alDataRow.get(nRow);
            int nDataRowIndex = getDataRowColIndex(m_objAttrib.getProperVar());
            if(nDataRowIndex != -1 && dr.getColValue(nDataRowIndex) != null){
                nCurrentRow = TypeX.toInt(dr.getColValue(nDataRowIndex));
                bFindCurrentRow = true;
            }
        }

        for(int i = 0; i < m_alImgUpdateRow.size(); i++){
            Integer[] index = m_alImgUpdateRow.get(i);
            if(Arrays.toString(index).equals(Arrays.toString(new Integer[]{nRow, nCurrentRow}))){
                bAlreadyExist = true;
                bFindCurrentRow = true;
            }
        }

        if(!bFindCurrentRow) nCurrentRow++;

        if(!bAlreadyExist) m_alImgUpdateRow.add(new Integer[]{nRow, nCurrentRow});
    }
    public ArrayList<Integer[]> getImgUpdateRow(){
        return m_alImgUpdateRow;
    }

    /**
     * Maps each name to its array position and keeps the array as m_strColNames. With bIsOutside,
     * a fixed prefix is stripped inside the array itself and only names of existing atoms are
     * mapped, so indexes still follow array positions.
     */
    public void setDataRowColIndex(String[] arVarName, boolean bIsOutside){
        int nColSize=0;
        if(m_hmDataRowColIndex.size() != 0)
            m_hmDataRowColIndex.clear();

        nColSize = arVarName.length;
        for(int i=0; i<nColSize; i++){
            if(bIsOutside){
                String col = arVarName[i];
                if(col.startsWith("스크롤관계설정_")){
                    col = col.replace("스크롤관계설정_", "");
                    arVarName[i] = col;
                }
                if(m_objDoc.getAtomByVarName(arVarName[i]) != null)
                    m_hmDataRowColIndex.put(arVarName[i], i);

            }else {
                m_hmDataRowColIndex.put(arVarName[i], i);
            }
        }

        m_strColNames = arVarName;
    }
    /**
     * Returns -1 for an unmapped name.
     */
    public int getDataRowColIndex(String strVarName){
        int n=-1;
        try{
            if(m_hmDataRowColIndex.containsKey(strVarName))
                n = m_hmDataRowColIndex.get(strVarName);
        }catch(Exception e){
            n = -1;
        }

        return n;
    }

    public String[] getColNames(){ return m_strColNames; }

    /**
     * The first entry hands the live map to the view. Views without an id get a generated one, and
     * the key is "row:var", e.g. "3:qty", replacing any earlier view stored there.
     */
    public void addChangedPropertyView(int nRow, String strVarName, View wndChanged){
        if(m_hmChangedPropertyView.size() == 0) {
            m_wndScroll.setChangedPropertyView(m_hmChangedPropertyView);
        }

        if(wndChanged.getId() == -1) wndChanged.setId(View.generateViewId());
        View v = m_hmChangedPropertyView.get(nRow + ":" + strVarName);

        m_hmChangedPropertyView.put(nRow + ":" + strVarName, wndChanged);
    }
    public HashMap<String, View> getChangedPropertyView(){
        return m_hmChangedPropertyView;
    }

    /**
     * For a cursor load with a table, fires the browse-end script with "2", the 1-based first row
     * and the last row, both offset by inserted rows, e.g. start 20, 30 rows and none inserted
     * give "21" and "30". The load count then grows by the cursor size, and the cursor size is
     * reset from the attrib.
     */
    public void bindingComplete(boolean bformCursor){
        if(bformCursor && (m_objDataTable != null || m_objCheckTable != null)){
            String[] param = {"2", "" + (m_nCursorStartRow + m_ninsertedRows + 1), "" + (this.m_nDataRowCount + m_ninsertedRows)};
            int nResult = getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_BROWSE_END, param, true);
            if (-1 != nResult) {
                getDocument().executeScriptAfterAction(getScriptIndex(), EVS_TYPE.EVS_A_BROWSE_END, param);
            }

            m_nDBLoadCount += m_nCursorSize;
            m_nCursorSize = m_objAttrib.getCursorSize();
        }

        if(m_objAttrib.isRefreshScrollTopFlag())
            m_objAttrib.setRefreshScrollTopFlag(false);

        if(m_nPageColumn == 1 && m_nEntireColumn == 1 && (m_alDataRow.size() == 1 && m_bCursorRemain)){ // 컬럼 1,1로 설정한 경우 LoadScroll형태이기 때문에 한개의 row만 불러왔을 경우 ScrollBottom로직 빠져나감.
            onScrollBottom();
        }

        // Scroll type 1 also asks for the next page when one page already holds every tracked row
        // and more rows remain.
        if(m_objAttrib.getScrollType() == 1){
            if( m_nPageColumn == m_nEntireColumn && m_nPageColumn == m_alDataRow.size() && m_bCursorRemain){
                onScrollBottom();
            }
        }


    }

    /**
     * Gives each bound Input, Square, DateAtom or EBookMultiMedia present among the columns the
     * next slot in binding order, e.g. bound [a, b, c] with columns [c, a] gives {a:0, c:1}. Each
     * column then records its bound atom's position, or -1, and radio and check columns are
     * marked. View vars still unmapped get the following slots.
     */
    private void setQueryBindIndex(String[] arVarName){
        int nQueryBindIndex = 0;
        m_alQueryBindIndex = new ArrayList<>();
        m_hmQueryBindIndex = new HashMap<>();
        Atom atom;

        for(int i=0; i<m_alBindedAtoms.size(); i++){
            atom = m_alBindedAtoms.get(i);
            if (atom instanceof Input || atom instanceof Square || atom instanceof DateAtom || atom instanceof EBookMultiMedia) {
                for (int j = 0; j < arVarName.length; j++) {
                    if (atom.getVarName().equals(arVarName[j]) && (atom instanceof Input || atom instanceof Square || atom instanceof DateAtom || atom instanceof EBookMultiMedia)) {
                        m_hmQueryBindIndex.put(atom.getVarName(), nQueryBindIndex);
                        nQueryBindIndex++;
                        break;
                    }
                }
            }
        }

        for(int i=0; i<arVarName.length; i++){
            String strColumnName = arVarName[i];
            int nBindIndex = -1;
            for(int j=0; j<m_alBindedAtoms.size(); j++){
                Atom atom1 = m_alBindedAtoms.get(j);
                if(strColumnName.equals(atom1.getVarName()) && arVarName.length != i) {
                    if (atom1 instanceof Radio) {
                        m_nRadioGroupCol = i;
                        m_bIsContainRadio = true;
                    }else if(atom1 instanceof Check || atom1 instanceof ToggleSwitch){
                        m_alContainCheckIndex.add(i);
                    }
                    nBindIndex = j;
                    break;
                }
            }

            m_alQueryBindIndex.add(nBindIndex);
        }

        ArrayList<String> alStrVarName = m_wndScroll.getAlStrVarName();
        if(m_hmQueryBindIndex.size() < alStrVarName.size()){
            int nStartIndex = 0;

            for(int i=nStartIndex; i<alStrVarName.size(); i++){
                if(!m_hmQueryBindIndex.containsKey(alStrVarName.get(i))){
                    int nHmQueryIndex = m_hmQueryBindIndex.size();
                    m_hmQueryBindIndex.put(alStrVarName.get(i), nHmQueryIndex);
                }
            }
        }

        m_wndScroll.setQueryBindIndex(m_hmQueryBindIndex);
    }

    /**
     * Same mapping as setQueryBindIndex but without DateAtom, and the check column list is cleared
     * first.
     */
    private void setColBindIndex(String[] arVarName){
        int nQueryBindIndex = 0;
        m_alQueryBindIndex = new ArrayList<>();
        m_hmQueryBindIndex = new HashMap<>();
        m_alContainCheckIndex = new ArrayList<>();
        Atom atom;

        for(int i=0; i<m_alBindedAtoms.size(); i++){
            atom = m_alBindedAtoms.get(i);
            if (atom instanceof Input || atom instanceof Square || atom instanceof EBookMultiMedia) {
                for (int j = 0; j < arVarName.length; j++) {
                    if (atom.getVarName().equals(arVarName[j]) && (atom instanceof Input || atom instanceof Square || atom instanceof EBookMultiMedia)) {
                        m_hmQueryBindIndex.put(atom.getVarName(), nQueryBindIndex);
                        nQueryBindIndex++;
                        break;
                    }
                }
            }
        }

        for(int i=0; i<arVarName.length; i++){
            String strColumnName = arVarName[i];
            int nBindIndex = -1;
            for(int j=0; j<m_alBindedAtoms.size(); j++){
                Atom atom1 = m_alBindedAtoms.get(j);
                if(strColumnName.equals(atom1.getVarName()) && arVarName.length != i) {
                    if (atom1 instanceof Radio) {
                        m_nRadioGroupCol = i;
                        m_bIsContainRadio = true;
                    }else if(atom1 instanceof Check || atom1 instanceof ToggleSwitch){
                        m_alContainCheckIndex.add(i);
                    }
                    nBindIndex = j;
                    break;
                }
            }

            m_alQueryBindIndex.add(nBindIndex);
        }

        ArrayList<String> alStrVarName = m_wndScroll.getAlStrVarName();
        // Starting at the first view var without a slot, which takes its registration index, every
        // var to the end is given its own position, e.g. [a, b, c] with {a:0} becomes {a:0, b:1,
        // c:2}.
        if(m_hmQueryBindIndex.size() < alStrVarName.size()){
            int nStartIndex = 0;
            for(int i=nStartIndex; i<alStrVarName.size(); i++){
                if(!m_hmQueryBindIndex.containsKey(alStrVarName.get(i))){
                    Integer nHmQueryIndex = m_hmVarNameToIndex.get(alStrVarName.get(i));
                    m_hmQueryBindIndex.put(alStrVarName.get(i), nHmQueryIndex);
                    nStartIndex = i;
                    break;
                }
            }

            for(int i=nStartIndex; i<alStrVarName.size(); i++){
                m_hmQueryBindIndex.put(alStrVarName.get(i), i);
            }
        }

        // Pads the column list with sequential values up to the registered var count.
        int nIndex = m_alQueryBindIndex.size();
        for(int i=nIndex; i<m_hmVarNameToIndex.size(); i++){
            m_alQueryBindIndex.add(m_alQueryBindIndex.size());
        }

        m_wndScroll.setQueryBindIndex(m_hmQueryBindIndex);
    }
    @Override
    public ArrayList<Integer> getQueryBindIndex(){
        return m_alQueryBindIndex;
    }

    public LinearLayout getInputRowLayout(){ return m_wndScroll.getInputRowLayout();}
    /**
     * Returns the highest serial among tracked rows plus one, e.g. serials 1, 2 and 5 give 6, and
     * -1 when there are no rows.
     */
    public int getInputRowNum(){
        int nColIndex = m_hmDataRowColIndex.get(m_objAttrib.getProperVar());
        int nMaxSerial = -1;
        if(nColIndex != -1) {
            for (int i=0; i<m_alDataRow.size(); i++) {
                int nRow = TypeX.toInt(m_alDataRow.get(i).getColValue(nColIndex));
                if ( nMaxSerial < nRow ) nMaxSerial = nRow;
            }
        }

        if (nMaxSerial != -1) {
            nMaxSerial += 1; // row count = 시리얼넘버 + 1
        }

        return nMaxSerial;
    }

    /**
     * Returns the loaded table, or builds one from the view's strings over the Input and DateAtom
     * columns, with at least one row and one column. Returns null if reading fails or every Input
     * cell is empty.
     */
    public JBinDataTable getDataTable(){
        JBinDataTable table;

        if(m_objDataTable != null) {
            return m_objDataTable;
        } else {
            if (m_wndScroll.getStrDatas() != null) {
                int nRowCount = m_wndScroll.getStrDatas().size();
                if (nRowCount <= 0) nRowCount = 1;
                int nColCount = 0;
                for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                    if (m_alBindedAtoms.get(i) instanceof Input || m_alBindedAtoms.get(i) instanceof DateAtom) {
                        nColCount++;
                    }
                }
                if (nColCount == 0) nColCount = 1;
                table = new JBinDataTable(getAttrib().getTableName(), nColCount, nRowCount);
                table.colName = new String[nColCount];
                table.colType = new String[nColCount];
                table.colNullable = new boolean[nColCount];

                Object[][] dbRows = new Object[nRowCount][nColCount];
                String strData = "";
                int nColIdx = 0;
                boolean bValue = false;

                for (int r = 0; r < nRowCount; r++) {
                    try {
                        nColIdx = 0;
                        for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                            if (m_alBindedAtoms.get(i) instanceof Input) {
                                strData = m_wndScroll.getStrDatas().get(r).get(nColIdx);
                                dbRows[r][nColIdx] = strData;

                                if(!bValue) {
                                    bValue = !strData.isEmpty();
                                }

                                if (r == 0) {
                                    Input atom = (Input) m_alBindedAtoms.get(i);

                                    table.colType[nColIdx] = atom.getAttrib().getFieldTypeString();
                                    table.colName[nColIdx] = atom.getVarName();
                                    table.colNullable[nColIdx] = false;
                                }
                                nColIdx++;
                            } else if (m_alBindedAtoms.get(i) instanceof DateAtom) {
                                strData = m_wndScroll.getStrDatas().get(r).get(nColIdx);
                                dbRows[r][nColIdx] = strData;

                                if (r == 0) {
                                    DateAtom atom = (DateAtom) m_alBindedAtoms.get(i);

                                    table.colType[nColIdx] = atom.getAttrib().getFieldTypeString();
                                    table.colName[nColIdx] = atom.getVarName();
                                    table.colNullable[nColIdx] = false;
                                }
                                nColIdx++;
                            }
                        }
                    } catch (Exception ex) {
                        return null;
                    }
                }
                table.rowData = dbRows;
                table.rowCount = nRowCount;
                table.colCount = nColCount;

                if(bValue) {
                    return table;
                } else {
                    return null;
                }
            }

            return null;
        }
    }

    public boolean isCursorRemain() {
        return m_bCursorRemain;
    }
    public boolean isBindRadio(){
        return m_bIsBindRadio;
    }

    public boolean isBindCheck(){
        return m_bIsBindCheck;
    }

    public boolean isBindScan(){
        return m_bIsBindScan;
    }
    public boolean isStringBindScan(){
        return m_bisStringScan;
    }

    /**
     * Negative rows are ignored.
     */
    public void setRangeValue(float fStartValue, float fEndValue, String strVarName, int nRow){
        if(nRow < 0) return ;

        m_wndScroll.setRangeValue(fStartValue, fEndValue, strVarName, nRow);
    }

    public ArrayList<Atom> getBindedDefaultKeyList(){
        return m_alBindedDefaultKeyList;
    }

    public boolean isInputAutoResize(){
        return m_bIsInputAutoResize;
    }

    public ArrayList<String> getArrayInputAutoResize(){
        return m_alInputAutoResize;
    }

    public ArrayList<String> getArrayInputAutoResizeIsSetValue(){
        return m_alInputAutoResizeIsSetValue;
    }

    @Override
    public void checkColtrolRow() {}
}
