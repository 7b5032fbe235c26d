/*
 * Builds a vertically scrolling list of table rows in which each row repeats the same set of bound
 * atoms as live controls. It keeps row numbers, radio groups, per-row attribute copies and a
 * detached "dual column" view in step as rows are added, inserted and deleted. Rows are made by
 * makeRow or addScrollViewItem, which call the addScrollViewSub* methods for each atom to create,
 * position and hide its control. Finished rows go into m_scrollView, or to MatrixScrollofAtom's
 * addTableRowItem when the object is exactly that class. setLandStyle and setRect must run before
 * any row is built, because row creation reads the scroll attribute's back color and the scroll
 * rectangle. Touch and scroll listeners turn row taps and scroll stops into row highlighting, row
 * snapping and document script actions.
 */
package com.bralador.pqbos.topatom.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.LabelNum;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.MatrixScrollofAtom;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;
import java.util.Date;

/**
 * @brief 모바일기기에서 스크롤 하면서 비지니스를 제공하는 클래스
 */

@SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
public class ScrollofAtom extends VerticalScrollLayout {

    // Pairs one radio control of a row with its atom's variable name and its 1-based order among
    // the row's radios; while a row is built, one instance per radio is handed to every Radio atom
    // through addControlGroupList. isChecked starts false.
    public class DataSet {
        RadioofAtom objControl;
        String atomVarName;
        int collectionNum;
        boolean isChecked =false;

        DataSet(RadioofAtom objControl,String atomVarName, int collectionNum) {
            this.objControl = objControl;
            this.atomVarName=atomVarName;
            this.collectionNum=collectionNum;
        }
        public RadioofAtom getObjControl()
        {
            return objControl;
        }
        public String getAtomVarName()
        {
            return atomVarName;
        }
        public int getCollectionNum()
        {
            return collectionNum;
        }
    }

    // Document that supplies the focused atom and runs the row click, first-row and last-row
    // script actions.
    protected LightJDoc m_objDoc;
    // Holds all rows; the row indexes taken by the public methods are child indexes of this
    // layout, read through getScrollChildAt.
    protected ScrollTableLayout m_scrollView;
    // Scroll area in unscaled units; its origin is subtracted from each atom rect to place
    // controls, and its height times GraphicLib.s_fScale is the minimum row height.
    protected Rectangle m_rcScroll;
    // Number of rows created so far; row creation and insertion raise it and deletion lowers it,
    // and its current value is also the suffix of the radio group names in the row being built.
    protected int m_nControlRow = 0;
    // Row whose dual view was detached by removeDualView, or -1 when there is none; insertRow and
    // deleteRow shift or clear it so it keeps pointing at the same row.
    protected int m_nRemovedRow = -1;
    // Row last highlighted by setRowBackground; its background is restored when another row is
    // tapped.
    protected TableRow m_focusRow;
    // Script index passed to every executeScriptAction call made here.
    protected int m_nScrIndex = -1;
    // Set by setLandStyle when row selection is on; decides whether new rows get touch and click
    // listeners and whether setRowBackground does anything.
    protected boolean m_bBackgroundChange = false;
    protected ArrayList<Look> m_alLookAtoms;
    protected ArrayList<Atom> m_alBindAtom;
    private int nMatrixColumnCount = 0;
    private int nMatrixRowCount = 0;
    private ScrollAttrib m_objScrollAttrib;
    private String m_strScrollName = "";
    // X position of the latest ACTION_DOWN on a row, compared with the bounds of the row's
    // children when the finger lifts.
    private int m_nTouchDown = 0;
    // True when the last tap landed on a child control of the row; set back to true after each
    // row-level script call.
    private boolean m_bIsOriClick = true;

    // initScrollView runs before the document, bound atoms and script index are stored, so it must
    // not depend on them. scrollHandler is already assigned when setOnScrollListener runs, because
    // field initializers run right after super().
    public ScrollofAtom(Context context, ArrayList<Atom> alBindedAtom, LightJDoc objDoc, int nScrIndex) {
        super(context);
        initScrollView(context);
        m_objDoc=objDoc;
        m_alBindAtom=alBindedAtom;
        m_nScrIndex = nScrIndex;
        setOnScrollListener(scrollHandler);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    // 랜드 스타일 설정하기
    public void setLandStyle(Attrib objAttrib) {

        // The cast requires a ScrollAttrib. The attribute is stored in every case because
        // addScrollViewItem and makeRow read its back color for each row, so this call must come
        // before any row is built.
        ScrollAttrib objScrollAttrib = (ScrollAttrib) objAttrib;
        m_objScrollAttrib = objScrollAttrib;

        // Row selection turns on highlighting and row-tap scripts; the property variable kept here
        // becomes the third parameter of the row click script. Only rows created after this call
        // get the listeners.
        if (objScrollAttrib.getIsSelectRow()) {
            m_bBackgroundChange = true;
            m_strScrollName = objScrollAttrib.getProperVar();
            m_objScrollAttrib = objScrollAttrib;
        }
    }

    // 스크롤 뷰 초기화
    public void initScrollView(Context context) {

        setSmoothScrollingEnabled(true);
        setVerticalFadingEdgeEnabled(true);

        m_scrollView = new ScrollTableLayout(context);
        // The comparison is by exact class, so only MatrixScrollofAtom itself skips adding the
        // table layout as the direct child; a matrix places its rows through its own
        // addTableRowItem.
        if (ScrollofAtom.this.getClass() != MatrixScrollofAtom.class)
            addView(m_scrollView);
    }

    // 테이블 Row생성
    @SuppressWarnings("ResourceType")
    protected ScrollTableRow createTableRow(Context context) {
        ScrollTableRow tableRow = new ScrollTableRow(context);
        tableRow.setRect(m_rcScroll);
        tableRow.initLayout();

        // Minimum row height in pixels is the scroll area height times the global scale, e.g.
        // height 40 at scale 2.5 gives 100.
        int h = (int) (m_rcScroll.getHeight() * GraphicLib.s_fScale);

        if (ScrollofAtom.this.getClass() == MatrixScrollofAtom.class) {
            // Each matrix cell gets an equal share of the scaled width: width 300 over 3 columns
            // at scale 2 gives 200. nMatrixColumnCount must be set through setnMatrixColumnCount
            // before rows are created.
            int w = (int) ((float) m_rcScroll.getWidth() / nMatrixColumnCount * GraphicLib.s_fScale);
            tableRow.setMinimumWidth(w);
        }

        tableRow.setMinimumHeight(h);

        // Listeners are attached only if row selection was turned on by setLandStyle before this
        // row was made.
        if (m_bBackgroundChange) {
            addRowEventListener(tableRow);
        }

        return tableRow;
    }

    // The click listener highlights the tapped row, and the touch listener records the press and,
    // on release, runs ScrollAtomClickEvent, which may fire the row click script.
    private void addRowEventListener(TableRow objRow) {
        // 이벤트 처리
        objRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRowBackground(v);
            }
        });

        /* 스크롤 클릭 시
         * 피쳐스크립트 : M:53:6[rownum] 호출
         * 호출되는중 원래의 스크롤 클릭도 처리
         */

        objRow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the horizontal down position is kept; the up event uses it to tell a tap on
                // a control from a tap on the empty part of the row.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_nTouchDown = (int) event.getX();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ScrollAtomClickEvent(v);
                }

                // Returning false leaves the event unconsumed, so the row still does its normal
                // click handling and the click listener above highlights it.
                return false;
            }
        });

    }

    // 스크롤 뷰 클릭 처리
    public void setRowBackground(View view) {
        if (view == null) {
            return;
        }

        // Without row selection the call does nothing and m_focusRow is left unchanged.
        if (m_bBackgroundChange) {
            if (m_objDoc.getFocusAtom() != null) {
                // The highlight color comes from the back color of the focused atom's scroll
                // attribute. Any failure along that chain, such as a null scroll atom or an
                // attribute that is not a ScrollAttrib, drops to the catch branch, which uses the
                // pressed drawable instead.
                try {
                    Atom focusAtom = m_objDoc.getFocusAtom();
                    Attrib focusAtomAttrib = focusAtom.getScrollAtom().getAttrib();
                    Color chagedColor = ((ScrollAttrib) focusAtomAttrib).getBackColor();

                    if (m_focusRow != null) {
                        // The previous row is restored before the new one is painted, so only one
                        // row looks selected at a time.
                        GraphicLib.setBackgroundDrawable(m_focusRow,
                                R.drawable.mbiz_select_bg, R.drawable.mbiz_select_bg);
                    }

                    view.setBackgroundColor(chagedColor.getRGB());

                } catch (Exception e) {
                    if (m_focusRow != null) {
                        GraphicLib.setBackgroundDrawable(m_focusRow,
                                R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
                    }

                    view.setBackgroundResource(R.drawable.mbiz_select_bg_press);
                }
            } else {
                if (m_focusRow != null) {
                    GraphicLib.setBackgroundDrawable(m_focusRow,
                            R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
                }

                view.setBackgroundResource(R.drawable.mbiz_select_bg_press);
            }

            // Every view passed here must be a TableRow; it becomes the row restored on the next
            // tap.
            m_focusRow = (TableRow) view;
        }
    }

    // 테이블 Row를 추가
    protected void addTableRow(TableRow tableRow) {
        // Rows are appended at the end, so a row's index equals its position in insertion order.
        m_scrollView.addView(tableRow);
    }

    // 스크롤뷰 아이템 숨김처리
    public void hideScrollViewItem(ArrayList<Atom> arrayBindAtom) {
        // m_alLookAtoms is replaced with an empty list here; onDrawReport draws the Look atoms
        // held in this list.
        m_alLookAtoms = new ArrayList<Look>();

        // Every bound atom except BindPopup ones is set to GONE, leaving only the per-row controls
        // made by the row builders on screen.
        for (Atom e : arrayBindAtom) {
            if (e.isClassOf(BindPopup.class)) {
                continue;
            }

            if (e instanceof Look) {
                e.setVisibility(View.GONE);
            } else {
                e.setVisibility(View.GONE);
            }
        }
    }

    // 스크롤뷰 아이템 추가
    public void addScrollViewItem(ArrayList<Atom> arrayBindAtom, int nRow) {
        // Builds one row, places it through addTableRowItem and counts it. Unlike makeRow, Look
        // atoms go to addScrollViewSubLook, which creates no alter view.
        ScrollTableRow tableRow = createTableRow(getContext());
        tableRow.setBackgroundColor(m_objScrollAttrib.getBackColor().getRGB());
        int nCol = 0;
        RadioofAtom radio = null;
        ArrayList<RadioofAtom> tempRList=null;

        ArrayList<RadioofAtom> radioList= new ArrayList<>();
        int varNum=1;
        for (Atom atom : arrayBindAtom) {
            Attrib objAttrib = atom.getAttrib();

            // 속성 복제본을 행에 보관
            try {
                // The copy is made by reflection, so each Attrib subclass needs an accessible
                // no-argument constructor; when instantiation fails the error is printed and no
                // copy is added for that atom.
                Class<?> attribcls = objAttrib.getClass();
                Attrib scrAttrib = (Attrib) attribcls.newInstance();
                scrAttrib.assignCopy(objAttrib);
                tableRow.addScrollAttrib(scrAttrib);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            // BindPopup atoms take up a column number but get no control, so each later atom's
            // nCol still matches its position in arrayBindAtom.
            if(atom.isClassOf(BindPopup.class))
            {
                nCol++;
                continue;
            }

            if (atom instanceof Look) {

                addScrollViewSubLook(tableRow, atom, nRow, nCol);

            } else if (atom.isClassOf(Radio.class)) {

                // A radio whose group flag is set starts a new list, and later radios without the
                // flag join the most recent one. With radios A (group), B, C (group), D the lists
                // are [A, B] and [C, D]; radios before the first group radio join the list created
                // before the loop. All lists in one row share the name "Group" plus the current
                // m_nControlRow.
                radio = (RadioofAtom) addScrollViewSubVisuaR(tableRow, atom, nRow, nCol);
                if(radio.getIsGroup()) {
                    radioList = new ArrayList<RadioofAtom>();
                    radioList.add(radio);
                    radio.setGroupName("Group" + m_nControlRow);
                    radio.setGroupList(radioList);
                }else{
                    if(radioList!=null) {
                        radioList.add(radio);
                        radio.setGroupName("Group" + m_nControlRow);
                        radio.setGroupList(radioList);
                    }
                    else{
                        if(tempRList==null)
                            tempRList=new ArrayList<>();
                        tempRList.add(radio);
                    }
                }

                // Every Radio atom in the bound list gets a DataSet for this radio, so with three
                // radios each Radio atom receives three entries per row, numbered 1 to 3 by
                // varNum.
                for (Atom sAtom : arrayBindAtom) {
                    if (sAtom instanceof Radio) {
                        DataSet rdata = new DataSet(radio, atom.getVarName(), varNum);
                        ((Radio) sAtom).addControlGroupList(rdata);
                    }
                }
                varNum += 1;

            } else {

                addScrollViewSubVisual(tableRow, atom, nRow, nCol);
            }
            nCol++;
        }

        // Alter views are appended once all columns are in place. The row is then placed through
        // the overridable addTableRowItem and the count grows by one, so the group names above
        // used the count before the increment.
        tableRow.appendAlterView();
        addTableRowItem(tableRow, nRow);
        m_nControlRow++;
    }

    // Hook for placing a finished row; here it appends to the table layout, and MatrixScrollofAtom
    // supplies its own version.
    protected void addTableRowItem(ScrollTableRow tableRow, int nRow) {
        addTableRow(tableRow);
    }

    // 컨트롤 목록를 Row에 추가
    public void appendControlRow(ArrayList<Atom> arrayBindAtom, int nRow) {
        int i;

        // Row count before appending, used to number the matrix rows.
        int toRow = getControlRowCount();

        for (i = 0; i < nRow; i++) {
            // Non-matrix rows get the running count as their index, so new rows are numbered after
            // the existing ones.
            ScrollTableRow row = makeRow(arrayBindAtom, m_nControlRow);

            if (ScrollofAtom.this.getClass() == MatrixScrollofAtom.class) {

                MatrixScrollofAtom objScroll = (MatrixScrollofAtom) this;
                // For a matrix, a second row is built with index toRow + i and passed to the
                // subclass; with 4 existing rows and nRow 2 the rows get indexes 4 and 5.
                objScroll.addTableRowItem(makeRow(arrayBindAtom, i + toRow), i + toRow);
            } else {
                m_scrollView.addView(row);
            }

            // The count grows once per appended row on both paths.
            m_nControlRow++;
        }
    }

    // Builds one row without placing it or changing m_nControlRow. Look atoms go to
    // addScrollViewSubVisual here, which hides them at atom level when their attribute is hidden.
    public ScrollTableRow makeRow(ArrayList<Atom> arrayBindAtom, int nRowIndex) {
        ScrollTableRow tableRow = createTableRow(getContext());
        tableRow.setBackgroundColor(m_objScrollAttrib.getBackColor().getRGB());
        int nCol = 0;

        RadioofAtom radio = null;
        ArrayList<RadioofAtom> tempRList=null;
        ArrayList<RadioofAtom> radioList= new ArrayList<>();

        int varNum=1;

        for (Atom atom : arrayBindAtom) {
            Attrib objAttrib = atom.getAttrib();

            // 속성 복제본을 행에 보관
            try {
                Class<?> attribcls = objAttrib.getClass();
                Attrib scrAttrib = (Attrib) attribcls.newInstance();
                scrAttrib.assignCopy(objAttrib);
                tableRow.addScrollAttrib(scrAttrib);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            if(atom.isClassOf(BindPopup.class))
            {
                nCol++;
                continue;
            }

            if (atom.isClassOf(Radio.class)) {
                radio = (RadioofAtom) addScrollViewSubVisuaR(tableRow, atom, nRowIndex, nCol);
                if(radio.getIsGroup()) {
                    radioList = new ArrayList<RadioofAtom>();
                    radioList.add(radio);
                    // The group name uses m_nControlRow rather than nRowIndex, so a row inserted
                    // in the middle takes its group name from the current row count.
                    radio.setGroupName("Group" + m_nControlRow);
                    radio.setGroupList(radioList);
                }else{
                    if(radioList!=null) {
                        radioList.add(radio);
                        radio.setGroupName("Group" + m_nControlRow);
                        radio.setGroupList(radioList);
                    }
                    else{
                        if(tempRList==null)
                            tempRList=new ArrayList<>();
                        tempRList.add(radio);
                    }
                }

                for (Atom sAtom : arrayBindAtom) {
                    if (sAtom instanceof Radio) {
                        DataSet rdata = new DataSet(radio, atom.getVarName(), varNum);
                        ((Radio) sAtom).addControlGroupList(rdata);
                    }
                }
                varNum += 1;
            } else {
                addScrollViewSubVisual(tableRow, atom, nRowIndex, nCol);
            }
            nCol++;
        }

        tableRow.appendAlterView();
        return tableRow;
    }

    /**
     * @brief 선택된 row 에 새로운 row 를 설정하는 함수
     * @param arrayBindAtom 그려낼 atom
     * @param nRowIndex 행 번호
     */
    // row 삽입하기
    public void insertRow(ArrayList<Atom> arrayBindAtom, int nRowIndex) {
        // The row built here is added only on the non-matrix path.
        ScrollTableRow tableRow = makeRow(arrayBindAtom, nRowIndex);

        if (ScrollofAtom.this.getClass() == MatrixScrollofAtom.class) {
            MatrixScrollofAtom objScroll = (MatrixScrollofAtom) this;
            // A matrix inserts getRowCount rows with consecutive indexes; with a row count of 3
            // and nRowIndex 6, rows 6, 7 and 8 are built.
            for (int i = nRowIndex; i <= (nRowIndex - 1 + objScroll.getRowCount()); i++) {
                objScroll.addTableRowItem(makeRow(arrayBindAtom, i), i);
            }
        } else {
            m_scrollView.addView(tableRow, nRowIndex);
        }

        if (ScrollofAtom.this.getClass() == MatrixScrollofAtom.class) {
            MatrixScrollofAtom objScroll = (MatrixScrollofAtom) this;
            m_nControlRow += objScroll.getRowCount();
        } else {
            m_nControlRow++;
        }

        // A detached dual view moves down with its row: removed row 5 becomes 6 after an insert at
        // 3 or at 5, and stays 5 after an insert at 7.
        if (-1 < m_nRemovedRow) {
            if (nRowIndex <= m_nRemovedRow) {
                m_nRemovedRow++;
            }
        }

        // Rows after the new one are given their new positions; the inserted row already got
        // nRowIndex from makeRow.
        int nHeight = m_scrollView.getScrollChildCount();
        ScrollTableRow tempRow = null;
        for (int i = nRowIndex + 1; i < nHeight; i++) {
            tempRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
            tempRow.resetRowIndex(i);
        }
    }

    /**
     * @brief 선택된 row 를 삭제하는 함수
     * @param nRowIndex 행 번호
     */
    public boolean deleteRow(int nRowIndex) {

        // The method returns true on every path, including when no row exists at the index.
        if (ScrollofAtom.this.getClass() == MatrixScrollofAtom.class) {

            MatrixScrollofAtom objScroll = (MatrixScrollofAtom) this;
            TableRow row = null;

            // For a matrix, an index that reaches getRowCount() is folded back into range by
            // subtracting whole multiples. With a row count of 3, index 7 becomes 1. The column is
            // taken from the index before folding, as index/rowCount.
            int nCol = nRowIndex / objScroll.getRowCount();
            if ((nRowIndex / (double) objScroll.getRowCount()) >= 1) {
                int nStd = nRowIndex / objScroll.getRowCount();
                nRowIndex = nRowIndex - (objScroll.getRowCount() * nStd);
            }

            LinearLayout tLayout = m_scrollView.getScrollTableContainerLayout();

            // The container's child at the folded index holds one TableRow per column, and the one
            // at nCol is removed.
            LinearLayout r = (LinearLayout) tLayout.getChildAt(nRowIndex);
            row = (TableRow) r.getChildAt(nCol);

            if (row != null) {
                LinearLayout Layout = (LinearLayout) tLayout.getChildAt(nRowIndex);
                Layout.removeViewAt(nCol);
                row.removeAllViews();

                m_nControlRow--;

                // Keeps m_nRemovedRow on the same row: deleting row 2 moves a removed row 5 to 4,
                // and deleting row 5 itself clears it to -1.
                if (nRowIndex < m_nRemovedRow) {
                    m_nRemovedRow--;
                } else if (nRowIndex == m_nRemovedRow) {
                    m_nRemovedRow = -1;
                }

                int nHeight = m_scrollView.getScrollChildCount();
                ScrollTableRow tempRow = null;
                // Rows from the deleted position onward are renumbered to their new child index.
                for (int i = nRowIndex; i < nHeight; i++) {
                    tempRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
                    tempRow.resetRowIndex(i);
                }

            }

        } else {

            TableRow row = (TableRow) m_scrollView.getScrollChildAt(nRowIndex);

            // A null row leaves the list and both counters unchanged.
            if (row != null) {
                m_scrollView.removeViewAt(nRowIndex);

                row.removeAllViews();

                m_nControlRow--;

                if (nRowIndex < m_nRemovedRow) {
                    m_nRemovedRow--;
                } else if (nRowIndex == m_nRemovedRow) {
                    m_nRemovedRow = -1;
                }

                int nHeight = m_scrollView.getScrollChildCount();
                ScrollTableRow tempRow = null;
                for (int i = nRowIndex; i < nHeight; i++) {
                    tempRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
                    tempRow.resetRowIndex(i);
                }
            }
        }

        return true;
    }

    /**
     * @brief 현재 출력하고 있는 row count 를 가져오는 함수
     */
    public int getControlRowCount() {
        return m_nControlRow;
    }

    public void setRect(Rectangle rcScroll) {
        m_rcScroll = rcScroll;
    }

    /**
     * @brief 현재 위치한 atom 한개를 그려주는 함수
     * @param tableRow row
     * @param objAtom atom객체
     * @param nRow 현재 위치한 row 번호
     * @param nCol 현재 위치한 column 번호
     */
    protected void addScrollViewSubVisual(ScrollTableRow tableRow, Atom objAtom, int nRow, int nCol) {
        View objControl = objAtom.createAtomControl(getContext(), nRow, nCol);
        // A LabelNum shows the 1-based row number, so row 0 displays "1"; its control is also
        // registered for a context menu on the activity held in MessageDialog.s_objModelContext.
        if (objAtom.isClassOf(LabelNum.class)) {
            objAtom.setValue(TypeX.toString(nRow + 1));
            ((Activity) MessageDialog.s_objModelContext).registerForContextMenu(objControl);
        }

        // 날짜 표시형식이 지정된 입력 컨트롤에 현재 날짜를 설정
        if (objAtom != null && objAtom.isClassOf(Input.class)) {
            InputAttrib objAttrib = (InputAttrib) objAtom.getAttrib();

            if (!StringLib.isEmpty(objAttrib.getStrDispType()) && !StringLib.isEmpty(objAttrib.getStrDispType())) {
                if (!((Input) objAtom).isSetting()) {

                    // Only inputs with a display type whose value has not been set get a default.
                    // Y becomes y; if the pattern then starts with "yy", D becomes d and the
                    // current date, formatted with Android's DateFormat, is written into the
                    // control, which must be an EditofAtom. "YYYY-MM-DD" becomes "yyyy-MM-dd"; a
                    // pattern like "MM/DD" does not start with "yy" and sets no text.
                    String strFormat = objAttrib.getStrDispType();
                    strFormat = strFormat.replace("Y", "y");
                    if (strFormat.startsWith("yy")) {
                        strFormat = strFormat.replace("D", "d");
                        CharSequence charSequence = DateFormat.format(strFormat, new Date());
                        ((EditofAtom)objControl).setText(charSequence.toString());
                    }
                }
            }
        }

        // 스크롤 영역 기준 좌표로 변환
        Rectangle tRect = objAtom.getRect().clone();
        // Atom rects are in form coordinates; subtracting the scroll origin makes them
        // row-relative, so an atom at (120, 340) in a scroll area at (20, 300) lands at (100, 40).
        tRect.setX(tRect.getX() - m_rcScroll.getX());
        tRect.setY(tRect.getY() - m_rcScroll.getY());
        objAtom.moveScrollControl(objControl, tRect);

        // An alternative view may be created per row. Both views are added to the row and one is
        // hidden: when GraphicLib.s_nEditableHeight exceeds the control height the main control is
        // hidden, otherwise the alter view is.
        View alterControl = objAtom.createAlterView(tRect, getContext(), nRow);

        if (alterControl != null) {
            objAtom.moveScrollControl(alterControl, tRect);
        }

        tableRow.addScrollViewItem(objControl, alterControl);

        if (alterControl != null) {
            if (GraphicLib.s_nEditableHeight > tRect.getHeight()) {
                objControl.setVisibility(View.GONE);
            } else {
                alterControl.setVisibility(View.GONE);
            }
        }

        // Hidden Look atoms are hidden through the atom itself; other atoms are hidden per created
        // view, alter view included.
        if (objAtom.getAttrib().isHidden()) {
            if (objAtom instanceof Look) {
                objAtom.setVisibility(false);
            } else {
                objAtom.setVisibility(objControl, false);
                if (alterControl != null) {
                    objAtom.setVisibility(alterControl, false);
                }
            }
        }
    }

    /**
     * @brief 현재 위치한 라디오 atom 한개를 그려주는 함수
     * @param tableRow row
     * @param objAtom atom객체
     * @param nRow 현재 위치한 row 번호
     * @param nCol 현재 위치한 column 번호
     */
    protected View addScrollViewSubVisuaR(ScrollTableRow tableRow, Atom objAtom, int nRow, int nCol) {
        // Same placement, alter view and hidden rules as addScrollViewSubVisual, but the control's
        // value is set from the radio's display text and the control is returned so the caller can
        // put it into a group list.
        Radio objRadio = (Radio) objAtom;
        RadioofAtom objControl = (RadioofAtom) objRadio.createAtomControl(getContext(), nRow, nCol);
        objControl.setValue(objRadio.getDisplay());

        // 스크롤 영역 기준 좌표로 변환
        Rectangle tRect = objAtom.getRect().clone();
        tRect.setX(tRect.getX() - m_rcScroll.getX());
        tRect.setY(tRect.getY() - m_rcScroll.getY());
        objAtom.moveScrollControl(objControl, tRect);

        View alterControl = objAtom.createAlterView(tRect, getContext(), nRow);

        if (alterControl != null) {
            objAtom.moveScrollControl(alterControl, tRect);
        }

        tableRow.addScrollViewItem(objControl,alterControl);
        if (alterControl != null) {
            if (GraphicLib.s_nEditableHeight > tRect.getHeight()) {
                objControl.setVisibility(View.GONE);
            } else {
                alterControl.setVisibility(View.GONE);
            }

        }

        if (objAtom.getAttrib().isHidden()) {
            objAtom.setVisibility(objControl, false);
            if (alterControl != null) {
                objAtom.setVisibility(alterControl, false);
            }
        }

        return objControl;
    }

    /**
     * @brief 현재 위치한 Look 아톰 한개를 그려주는 함수
     * @param tableRow row
     * @param objAtom atom객체
     * @param nRow 현재 위치한 row 번호
     * @param nCol 현재 위치한 column 번호
     */
    protected void addScrollViewSubLook(ScrollTableRow tableRow, Atom objAtom, int nRow, int nCol) {
        // A Look gets no alter view, and a hidden one is set to GONE before it is positioned.
        View objControl = objAtom.createAtomControl(getContext(), nRow, nCol);

        if (objAtom.getAttrib().isHidden()) {
            objControl.setVisibility(View.GONE);
        }

        // 스크롤 영역 기준 좌표로 변환
        Rectangle tRect = objAtom.getRect().clone();
        tRect.setX(tRect.getX() - m_rcScroll.getX());
        tRect.setY(tRect.getY() - m_rcScroll.getY());
        objAtom.moveScrollControl(objControl, tRect);

        tableRow.addScrollViewItem(objControl, null);
    }

    /**
     * @brief 스크롤뷰 배치
     * @param arrayBindAtom 그려낼 atom
     * @param bChagedPos 배치를 변경할 경우 true 아닐경우 false
     * @param nHeight 높이
     * @param nWidth 넓이
     */
    public void resetLayout(ArrayList<Atom> arrayBindAtom, boolean bChagedPos, int nHeight, int nWidth) {
        // Bound atoms are hidden first; then each row lays itself out again from the same atom
        // list and gets the new minimum height, plus the minimum width for a matrix.
        hideScrollViewItem(arrayBindAtom);

        for (int i = 0, z = m_scrollView.getScrollChildCount(); i < z; i++) {
            ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
            tableRow.resetLayout(arrayBindAtom, bChagedPos);
            tableRow.setMinimumHeight(nHeight);

            if (ScrollofAtom.this.getClass() == MatrixScrollofAtom.class) {
                tableRow.setMinimumWidth(nWidth);
            }
        }
    }

    /**
     * @brief 선택된 atom 을 재배치하는 함수
     * @param arrayBindAtom 그려낼 atom
     * @param objScroll 선택된 scrollview
     */
    public void restoreLayout(ArrayList<Atom> arrayBindAtom, View objScroll) {
        // Delegates to every row, passing the same atom list and the selected scroll view.
        for (int i = 0, z = m_scrollView.getScrollChildCount(); i < z; i++) {
            ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
            tableRow.restoreLayout(arrayBindAtom, objScroll);
        }
    }

    /**
     * @brief 선택된 atom 의 row 번호를 리턴해주는 함수
     */
    public int getItemControlRowIndex(View objControl) {
        // Compares by identity against the direct children of each row's first child and returns
        // the first matching row, or -1; views nested inside a control are not matched.
        int nRow = -1;
        for (int nloop = 0, loop = m_scrollView.getScrollChildCount(); nloop < loop; nloop++) {
            ScrollTableRow nRowAtom = (ScrollTableRow) m_scrollView.getScrollChildAt(nloop);
            View subView = nRowAtom.getChildAt(0);
            ViewGroup gp = (ViewGroup) subView;

            for (int i = 0; i < gp.getChildCount(); i++) {
                View child = gp.getChildAt(i);

                if (child == objControl) {
                    nRow = nloop;
                    return nRow;
                }
            }
        }

        return nRow;
    }

    /**
     * @brief 선택된 row 의 번호를 리턴해주는 함수
     */
    public int getSelectControlRowIndex(View objControl) {
        int nRow = -1;
        int nLoop = m_scrollView.getScrollChildCount();
        // objControl must be a row whose parent is a ScrollTableLayout, while the count comes from
        // m_scrollView, so both are expected to be the same layout. Returns the 0-based index, or
        // -1 when not found.
        ViewGroup gp = (ViewGroup) objControl.getParent();
        for (int i = 0; i < nLoop; i++) {
            ScrollTableRow child = (ScrollTableRow) ((ScrollTableLayout) gp).getScrollChildAt(i);

            if (child == objControl) {
                nRow = i;
                return nRow;
            }
        }

        return nRow;
    }

    /**
     * @brief 그려낸 Atom View 정보가 담긴 객체를 가져옴
     */
    public View getItemControl(int nRow, int nCol) {
        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);

        if(tableRow == null) {
            return null;
        }

        // When a column's view was detached by removeDualView, that column is served by the stored
        // dual view and later columns sit one child earlier: with dual column 2, column 4 is child
        // 3 and column 1 stays child 1.
        int dualColumn = tableRow.getDualColumn();
        if(-1 != dualColumn) {
            if(dualColumn == nCol) {
                return tableRow.getDualView();
            } else if(dualColumn < nCol) {
                nCol--;
            }
        }

        ViewGroup gp = (ViewGroup) tableRow.getChildAt(0);

        return gp.getChildAt(nCol);
    }

    // Returns the whole row view, or null when getScrollChildAt finds no row.
    public View getItemControl(int nRow) {
        View itemControl = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);

        return itemControl;
    }

    /**
     * @brief Double column 을 제거하는 메서드
     */
    public void removeDualView(int nRow, int nCol) {
        // Detaches the view at nCol, keeps it as the row's dual view and records the row, so
        // getItemControl can still resolve that column. Only one removed row is tracked: a call on
        // another row overwrites m_nRemovedRow.
        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);
        if(tableRow == null) {
            return;
        }

        ViewGroup gp = (ViewGroup) tableRow.getChildAt(0);
        View alterControl = gp.getChildAt(nCol);
        gp.removeViewAt(nCol);

        tableRow.setDualView(alterControl);
        tableRow.setDualColumn(nCol);
        m_nRemovedRow = nRow;
    }

    /**
     * @brief Double column 을 추가하는 메서드
     */
    public void insertDualView(View alterControl, int nRow, int nCol) {
        // Puts a view back at nCol and clears the row's dual state; m_nRemovedRow is left as is
        // until resetRemovedRow clears it.
        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);
        if(tableRow == null) {
            return;
        }

        ViewGroup gp = (ViewGroup) tableRow.getChildAt(0);
        gp.addView(alterControl, nCol);

        tableRow.setDualView(null);
        tableRow.setDualColumn(-1);
    }

    /**
     * @brief Removed Row 값을 초기화하는 메서드
     */
    public void resetRemovedRow() {
        // Clears the dual state of the tracked row without putting the detached view back into the
        // row.
        if(-1 == m_nRemovedRow) {
            return;
        }

        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(m_nRemovedRow);
        tableRow.setDualView(null);
        tableRow.setDualColumn(-1);

        m_nRemovedRow = -1;
    }

    public int getRemovedRow() {
        return m_nRemovedRow;
    }

    /**
     * @brief control 컨트롤의 값을 가져오는 메서드
     */
    public String getControlValue(int nRow, int nCol) {
        // Reads through getItemControl, so the dual column mapping applies; returns null when the
        // view is neither a TouchControl nor an AlterView.
        String strControlValue = null;

        View view = getItemControl(nRow, nCol);

        if (view != null && view instanceof TouchControl) {
            TouchControl objControl = (TouchControl) view;
            strControlValue = objControl.getValue();
        }
        else if (view != null && view instanceof AlterView) {
            AlterView objAlterControl = (AlterView) view;
            strControlValue = objAlterControl.getValue();
        }


        return strControlValue;
    }

    public TouchControl getControlView(int nRow, int nCol) {
        View view = getItemControl(nRow, nCol);

        if (view != null && view instanceof TouchControl) {
            TouchControl objControl = (TouchControl) view;
            return objControl;
        }

        return null;
    }

    /**
     * @brief control 컨트롤에 값을 설정해주는 메서드
     */
    public void setControlValue(int nRow, int nRealCol, int nCol, String strValue) {
        // nRealCol locates the view among the row's children, and nCol indexes the bound atom
        // list. Radio controls are not written here; their value reaches the Radio atom below. For
        // other controls the value is read back after setting, so the alter view gets what the
        // control holds.
        View view = getItemControl(nRow, nRealCol);

        if (view != null && view instanceof TouchControl && !(view instanceof RadioofAtom)) {
            TouchControl objControl = (TouchControl) view;
            objControl.setValue(strValue);
            strValue = objControl.getValue();
        }
        setAlterControlValue(nRow, nCol, strValue);
    }

    private void setAlterControlValue(int nRow, int nCol, String strValue) {
        Atom objAtom = null;

        try {
            // An out-of-range column is caught and printed, leaving objAtom null so nothing is
            // written.
            objAtom = m_alBindAtom.get(nCol);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (objAtom != null && objAtom.isKindOf(Input.class)) {
            InputAttrib objAttrib = (InputAttrib) objAtom.getAttrib();
            int nFieldType = objAttrib.getFieldType();

            // Field type 1 is an integer: commas are removed, the value is parsed and turned back
            // into text, and commas are restored when enabled, so "1,200" becomes "1200" and then
            // "1,200". Types 3 and 4 go through reCalcProcessPeriod; other types pass unchanged.
            switch (nFieldType) {
                case 1:
                    strValue = TypeX.toString(TypeX.toInt(strValue.replaceAll(",", "")));

                    // 스크롤 정수 콤마 처리
                    if (objAttrib.getIsInsertComma()) {
                        strValue = StringLib.insertComma(strValue);
                    }

                    break;

                case 3:
                case 4:
                    strValue = objAttrib.reCalcProcessPeriod(strValue);
                    break;
            }


            // The result is stored in the row's alter view for that column when the row exists.
            ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);

            if(tableRow != null) {
                tableRow.setAlterValue(nCol, strValue);
            }
        }
        else if (objAtom != null && objAtom.isKindOf(WebIFrame.class)) {
            ((WebIFrame) objAtom).setValue(strValue, nRow);
        }
        else if (objAtom != null && objAtom.isKindOf(Radio.class)) {
            ((Radio) objAtom).setValue(strValue, nRow);
        }
    }


    /**
     * @brief Bind 된 control 들을 초기화 시켜주는 메서드
     */
    public void clearContents(ArrayList<Integer> alLoadField) {
        // Delegates to every row with the same list of field indexes.
        for (int i = 0, z = m_scrollView.getScrollChildCount(); i < z; i++) {
            ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
            tableRow.clearContents(alLoadField);
        }
    }

    /**
     * @brief Double Column 에서 AlterControl 이 설정되어있는지 확인하는 함수
     */
    public View getAlterView(int nRow, int nCol) {
        // Returns the row's alter view for the column, or null when the row is missing.
        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);
        if (tableRow != null) {
            return tableRow.getAlterView(nCol);
        }

        return null;
    }

    /**
     * @brief Column 에 설정된 attrib 을 가져오는 메서드
     */
    public Attrib getAttrib(int nRow, int nCol) {
        // Returns the row's own attribute copy made when the row was built, or null for a missing
        // row.
        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);
        if(tableRow != null) {
            return tableRow.getAttrib(nCol);
        }
        return null;
    }

    // Renumbers LabelNum controls in column 0 from nRow to the last counted row, so after deleting
    // row 3 the labels from row 3 on read 4, 5 and so on. Each index below m_nControlRow needs a
    // row, since the control is used without a null check; only the exact LabelNumofAtom class is
    // updated.
    public void reArrangeControlRow(int nRow) {
        for(int ii = nRow; ii < m_nControlRow; ii++) {
            View control = getItemControl(ii, 0);
            if (control.getClass() == LabelNumofAtom.class) {
                ((LabelNumofAtom)control).setText(String.valueOf(ii + 1));
            }
        }
    }

    /**
     * @brief Look 아톰 Attrib 을 가져오는 메서드
     */
    public Attrib getLookAtomAttrib(int nRow, int nCol) {
        ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(nRow);

        Attrib objAttrib = null;
        // Any failure reading the requested row, such as a missing row, falls back to the same
        // column of row 0.
        try {
            objAttrib = tableRow.getAttrib(nCol);
        } catch (Exception e) {
            tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(0);
            objAttrib = tableRow.getAttrib(nCol);
        }

        return objAttrib;
    }

    // The direction is not used; the result is true when the first child plus padding is taller
    // than this view, e.g. height 800, padding 10 and 10, child 790 gives 800 < 810, true.
    public boolean canScroll(int direction) {

        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            return getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }

    // Draws the rows onto a given canvas for a report: for each counted row, first the Look atoms
    // in m_alLookAtoms, then the row's controls, each moved down by the row index times the scroll
    // height.
    public void onDrawReport(Canvas canvas,ArrayList<Atom> alBindAtoms){
        super.onDraw(canvas);

        Paint paint=new Paint();
        paint.setAntiAlias(true);

        int x=m_rcScroll.getX();
        int y=m_rcScroll.getY();
        int h=m_rcScroll.getHeight();
        for(int i=0; i<m_nControlRow; i++){
            for(Look look : m_alLookAtoms){
                // Look rects are made relative to the scroll origin and moved down h*i; with h 40,
                // row 2 is drawn 80 below row 0.
                Rectangle ctrlBound=look.getRect().clone();
                ctrlBound.setX(ctrlBound.getX()-x);
                ctrlBound.setY(ctrlBound.getY()-y+h*i);
                Rect rect = GraphicLib.getScaleRect(ctrlBound);
                look.drawItem(paint, canvas, rect);
            }

            ScrollTableRow tableRow = (ScrollTableRow) m_scrollView.getScrollChildAt(i);
            ViewGroup gp=(ViewGroup)tableRow.getChildAt(0);
            // Child ii is drawn with the rect of bound atom ii, so a row's children must follow
            // the order of alBindAtoms; null children are skipped, including the index equal to
            // the child count, for which getChildAt returns null.
            for(int ii=0; ii<=gp.getChildCount(); ii++){
                View ctrl=gp.getChildAt(ii);
                if(ctrl == null) {
                    continue;
                } else if(ctrl instanceof TouchControl) {
                    TouchControl control=(TouchControl)ctrl;
                    // Control bounds keep the atom's form position and are only shifted vertically
                    // by the row offset.
                    Rectangle ctrlBound=alBindAtoms.get(ii).getRect().clone();
                    ctrlBound.offset(0,h*i);
                    control.onDrawReport(paint,canvas, GraphicLib.getScaleRect(ctrlBound));
                } else if(ctrl.getClass() == LabelNumofAtom.class) {
                    Rectangle ctrlBound=alBindAtoms.get(ii).getRect().clone();
                    ctrlBound.offset(0,h*i);
                    Rect rect =GraphicLib.getScaleRect(ctrlBound);
                    ((LabelNumofAtom)ctrl).onDrawReport(paint,canvas,rect);
                }
            }
        }
    }

    public boolean isRowExist(int nRow) {
        View rowView = m_scrollView.getScrollChildAt(nRow);
        if (rowView == null)
            return false;

        return true;
    }

    // Read by createTableRow to size matrix cells.
    public void setnMatrixColumnCount(int nMatrixColumnCount) {
        this.nMatrixColumnCount = nMatrixColumnCount;
    }

    public void setnMatrixRowCount(int nMatrixRowCount) {
        this.nMatrixRowCount = nMatrixRowCount;
    }

    // Replaces the row count without adding or removing views; insert, delete and renumbering rely
    // on it matching the rows present.
    public void setControlRow(int m_nControlRow){
        this.m_nControlRow=m_nControlRow;
    }

    // Runs on ACTION_UP and decides whether the tap hit a control inside the row or the row's
    // empty area.
    private void ScrollAtomClickEvent(View v){

        // 스크롤 presskey pop 창 뜨기
        RelativeLayout tempParent =  (RelativeLayout)  ((ViewGroup)v).getChildAt(0);

        for(int i =0; i<tempParent.getChildCount(); i++){
            // The loop stops at the first child that contains the press, so m_bIsOriClick tells
            // whether any child of the row layout was hit. A recorded down position of 0 always
            // counts as an original click.
            if((m_nTouchDown < tempParent.getChildAt(i).getRight() && m_nTouchDown > tempParent.getChildAt(i).getX()) || m_nTouchDown == 0) {
                m_bIsOriClick = true;
                break;
            }
            else{
                m_bIsOriClick = false;
            }
        }

        // A tap outside every child runs the row click script with "6", the 1-based row number and
        // the scroll property name; the after-action runs only when executeScriptAction does not
        // return -1. With no children the flag stays true and no script runs.
        if (!m_bIsOriClick) {
            String[] strParams = new String[]{String.valueOf(6), String.valueOf(getSelectControlRowIndex(v) + 1), m_strScrollName};

            if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, strParams, true))
            {
                m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, strParams);
            }

            m_bIsOriClick = true;
        }
    }

    // Keeps the latest scroll offset and, when scrolling stops, snaps to a row boundary and fires
    // the first-row or last-row script.
    OnScrollListener scrollHandler = new OnScrollListener() {
        int x,y;

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Writes hold the lock on this ScrollofAtom; onScrollEnded reads x and y without it.
            synchronized (ScrollofAtom.this) {
                x = l;
                y = t;
            }
        }

        @Override
        public void onScrollEnded() {
            if(m_scrollView.getScrollChildCount()>0) {
                // The first row's height stands for every row. nDestRow rounds to the nearest row:
                // with height 100, y 260 gives 2 + 60/50 = 3 and scrolls to 300, while y 240 gives
                // 2 + 0 and scrolls to 200.
                int itemH = m_scrollView.getScrollChildAt(0).getHeight();
                int nDestRow = y/itemH+(y%itemH)/(itemH/2);

                scrollTo(x, nDestRow * itemH);

                int nNewScrollTop = m_scrollView.getTop();
                int nNewScrollBottom = m_scrollView.getBottom();
                // Both checks use y from before the snap. The first-row script fires when y is at
                // or above the table layout's top, the last-row script once y reaches half of its
                // bottom, e.g. from y 1000 for a bottom of 2000; a short layout can fire both.
                int nScrollBottom = nNewScrollBottom / 2;

                // 스크롤의 top, bottom event script
                if(y <= nNewScrollTop){
                    m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_FIRSTROW, new String[]{getResources().getString(R.string.msg_scrollofatom_1)}, true);
                }

                if(nScrollBottom <= y){
                    m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_LASTROW, new String[]{getResources().getString(R.string.msg_scrollofatom_2)}, true);
                }
            }
        }
    };
}
