/*
 * Shows a scroll atom's rows as a grid inside a RecyclerView and keeps each row's values in
 * parallel tables, one per kind of bound atom: string columns for inputs, dates, combos and
 * multimedia; byte maps for scan and picture images; group maps for radios; flag maps for checks
 * and toggles; and float arrays for sliders. setLandStyle reads the attributes and builds the view
 * tree, and initRecyclerItemView seeds the tables. The adapter is handed these list objects when
 * it is built, so the tables are cleared and refilled in place and never reassigned.
 * setControlValue and getControlValue grow and read the tables by row index. The insert, delete
 * and notify methods shift the adapter position by one when an input row is shown. Reaching the
 * end of the list requests the next page once and sets m_isLoading, and setIsLoading must later
 * clear it.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.RangeSliderAtom;
import com.bralador.pqbos.topatom.RangeSliderAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.SliderAtom;
import com.bralador.pqbos.topatom.SliderAttrib;
import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.ToggleSwitchAttrib;
import com.bralador.pqbos.topatom.VerticalRangeSliderAtom;
import com.bralador.pqbos.topatom.VerticalRangeSliderAttrib;
import com.bralador.pqbos.topatom.VerticalSliderAtom;
import com.bralador.pqbos.topatom.VerticalSliderAttrib;
import com.bralador.pqbos.topatom.extra.ExtensionScrollRecyclerAdapter;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A ScrollofAtom whose rows come from a RecyclerView adapter instead of fixed child controls; row
 * data lives in the tables below and is indexed by data row, not by adapter position.
 */
public class ExtensionScrollofAtom extends ScrollofAtom {

    /**
     * Assigned in setLandStyle and read by nearly every method, so setLandStyle must run before
     * anything else here is used.
     */
    private ExtensionScrollAttrib m_ExtensionAttrib;
    /**
     * Rectangle of the scroll atom captured in setLandStyle. calculateModelView clones it as the
     * base for the resized rectangle and compares it with the atom's current rectangle to decide
     * whether to keep the current Y.
     */
    private Rectangle m_objOriginRect;

    private RecyclerView m_recyclerView;
    private FrameLayout m_scrollContainer;
    private ScrollView m_VertScroll;
    private HorzScrollView m_horzScroll;
    /**
     * Built in initRecyclerView over the table lists of this class; the range-slider table is
     * passed to it separately by initRangeSliderDatas.
     */
    private ExtensionScrollRecyclerAdapter m_Extension_recyclerAdapter;


    public ExtensionScrollAtom m_objScrollAtom; //접근용
    private ArrayList<Atom> m_alBindedAtoms;
    /**
     * Form height read at construction, before calculateModelView may enlarge the frame; in a
     * MapModelActivity the new frame height is computed from it.
     */
    private int m_nOrigintFormHeight;

    /**
     * One inner list per data row. Each inner list holds string values in the column order given
     * by m_hmQueryBindIndex, which matches m_alStrVarName.
     */
    private ArrayList<ArrayList<String>> m_alStrDatas = new ArrayList<>();
    private ArrayList<String> m_alStrVarName = new ArrayList<>();
    /**
     * Variable name to column index inside each string row. initRecyclerItemView counts only
     * Input, DateAtom, Combo and EBookMultiMedia atoms, in bound order. For example, bound atoms
     * [Input a, Radio r, Combo c] give a→0 and c→1.
     */
    private HashMap<String, Integer> m_hmQueryBindIndex;

    /**
     * Row index to (variable name to image bytes). A null value means the row has no image for
     * that variable. The companion name list decides which keys insertRow and addBlankImage
     * create.
     */
    private ArrayList<HashMap<String, byte[]>> m_alImageDatas = new ArrayList<>();
    private ArrayList<String> m_alImageDatasVarName = new ArrayList<>();

    /**
     * Row index to (radio group name to selected value). The companion list holds group names, not
     * atom names.
     */
    private ArrayList<HashMap<String, String>> m_alRadioDatas = new ArrayList<>();
    private ArrayList<String> m_alRadioDatasVarName = new ArrayList<>();

    /**
     * Row index to (variable name to checked flag). getControlValue turns the flag back into the
     * check or toggle's on or off value.
     */
    private ArrayList<HashMap<String, Boolean>> m_alCheckDatas = new ArrayList<>();
    private ArrayList<String> m_alCheckDatasVarName = new ArrayList<>();

    /**
     * Row index to (variable name to slider values). A single slider stores one value; a range
     * slider stores start and end.
     */
    private ArrayList<HashMap<String, float[]>> m_alRangeSliderDatas = new ArrayList<>();
    private ArrayList<String> m_alRangeSliderDatasVarName = new ArrayList<>();

    private Context m_context;
    private LightJDoc m_objDoc;
    /**
     * True from the moment a next-page load is requested until setIsLoading(false). While it is
     * true the scroll listener returns at once and canScroll does not request another page.
     */
    private boolean m_isLoading = false;

    /**
     * Both positions are set to 0 and to all-row in setLandStyle, and then updated on each scroll.
     */
    private int m_fvPos; //첫번째 표시되는 polc인덱스
    private int m_lvPos; //마지막 표시되는 polc인덱스;

    /**
     * Down time and position are recorded on ACTION_DOWN and compared on ACTION_UP to detect a
     * long press.
     */
    private float m_fLongClickX = 0;
    private float m_fLongClickY = 0;
    private long m_lLongClickDown = 0;
    private long m_lLongClickUp = 0;
    /**
     * Time of the last horizontal verdict in canScroll. Calls within 100 ms of it also answer
     * true, so a horizontal gesture is not handed back midway.
     */
    private long m_lLongHorizontalScroll = 0;
    private boolean m_bCanRangeScroll = false;

    /**
     * Stores the context, bound atoms and document, and reads the form height; the attributes and
     * the view tree come later in setLandStyle.
     */
    public ExtensionScrollofAtom(Context context, ArrayList<Atom> alBindedAtoms, LightJDoc objDoc, short nScrIndex) {
        super(context, alBindedAtoms, objDoc, nScrIndex);
        m_context = context;
        m_alBindedAtoms = alBindedAtoms;
        m_objDoc = objDoc;
        m_nOrigintFormHeight = m_objDoc.getFrameAttrib().getFormHeight();
    }

    @Override
    public void setLandStyle(Attrib objAttrib) {

        // The order matters: initRecyclerView and createRecyclerView dereference the attribute,
        // the scroll atom and its rectangle, so all three must be set first.
        m_ExtensionAttrib = ((ExtensionScrollAttrib) objAttrib);
        m_objScrollAtom = (ExtensionScrollAtom) m_ExtensionAttrib.getTargetAtom();
        m_objOriginRect = m_objScrollAtom.getRect();
        m_fvPos = 0;
        m_lvPos = m_ExtensionAttrib.getAllRow();
        initRecyclerView(m_context, m_ExtensionAttrib.getAllRow());
    }

    /**
     * Builds container → (ScrollView or HorzScrollView) → LinearLayout → RecyclerView. Scroll type
     * 1 lays items out horizontally in all-row spans inside a vertical ScrollView. Every other
     * type uses a vertical grid of entire-column spans inside the horizontal scroller, and type 2
     * also runs calculateModelView.
     */
    public void initRecyclerView(Context context, int nRowCount) {

        setSmoothScrollingEnabled(true);

        m_scrollContainer = createScrollContainer(context);
        LinearLayout horizontalContainer = new LinearLayout(context);
        m_horzScroll = createHorzScrollView(context);
        m_VertScroll = new ScrollView(context);

        m_recyclerView = createRecyclerView(context);

        //드로잉 캐시 설정
        m_recyclerView.setDrawingCacheEnabled(true);
        m_recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter receives the live table lists, so later changes to those lists become
        // visible once a notify call is made.
        m_Extension_recyclerAdapter = new ExtensionScrollRecyclerAdapter(context, this, m_alBindedAtoms,
                this.m_ExtensionAttrib, m_alStrDatas, m_alImageDatas, m_alRadioDatas, m_alCheckDatas, this.m_ExtensionAttrib.getPageColumn());
        m_recyclerView.setAdapter(m_Extension_recyclerAdapter);
        m_recyclerView.setHasFixedSize(true);

        // Keeps one page-column's worth of off-screen item views cached; a count of zero or less
        // leaves the RecyclerView default.
        if (m_ExtensionAttrib.getPageColumn() > 0) {   //캐시 관련
            m_recyclerView.setItemViewCacheSize(m_ExtensionAttrib.getPageColumn());
        }

        m_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int nScrollX, int nScrollY) {
                // A load is already pending. The first and last row events are also suppressed
                // until setIsLoading(false).
                if (m_isLoading) {
                    return;
                }

                super.onScrolled(recyclerView, nScrollX, nScrollY);

                GridLayoutManagerWrapper layoutManager1 = (GridLayoutManagerWrapper) recyclerView.getLayoutManager();
                // lv is not the last visible position but the first completely visible one plus
                // the page row count. findFirstCompletelyVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1) when no item is fully shown.
                int fv = layoutManager1.findFirstCompletelyVisibleItemPosition();
                int lv = fv + m_ExtensionAttrib.getPageRow();
                m_fvPos = fv;
                m_lvPos = lv;

                //커서 크기의 절반(최소 1)을 남은 행 기준으로 사용
                int remainIndexRow = m_ExtensionAttrib.getCursorSize() / 2;
                if (remainIndexRow == 0) {
                    remainIndexRow = 1;
                } else {
                    remainIndexRow = m_ExtensionAttrib.getCursorSize() / 2;
                }

                // The load threshold. With 100 items and cursor 20 it is 90; a first visible
                // position of 85 with page row 6 gives lv 91, so the next page is requested. An
                // empty adapter with a threshold of 1 gives -1 and returns here.
                int nActiveRow = recyclerView.getAdapter().getItemCount() - remainIndexRow;
                if (nActiveRow == -1) {
                    return;
                }

                // Fires the first-row script event only at the very top and only for a real scroll
                // delta; the zero-delta callback RecyclerView sends after layout is ignored.
                if (!recyclerView.canScrollVertically(-1) && fv == 0) {
                    if (nScrollX != 0 || nScrollY != 0)
                        m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_FIRSTROW, new String[]{getResources().getString(R.string.msg_scrollofatom_1)}, true);
                }

                // Fires the last-row script event, asks the atom for the next page, and then
                // raises m_isLoading so that later scroll ticks return early.
                if (nActiveRow <= lv && m_objScrollAtom.isCursorRemain()) {

                    if (!m_isLoading) {
                        m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_MOVE_LASTROW, new String[]{getResources().getString(R.string.msg_scrollofatom_2)}, true);
                        m_objScrollAtom.onScrollBottom();
                        m_isLoading = true;
                    }
                }
            }
        });

        m_scrollContainer.setFocusable(true);
        m_scrollContainer.setFocusableInTouchMode(true);
        // Nested scrolling is turned off on the container; canScroll and canFlingScroll decide
        // which view takes the gesture.
        m_scrollContainer.setNestedScrollingEnabled(false);

        horizontalContainer.addView(m_recyclerView);
        if (m_ExtensionAttrib.getScrollType() == 1) {
            m_VertScroll.addView(horizontalContainer);
            m_scrollContainer.addView(m_VertScroll);
        } else {
            m_horzScroll.addView(horizontalContainer);
            m_scrollContainer.addView(m_horzScroll);
        }
        // Removes any earlier tree, so calling initRecyclerView again replaces the views instead
        // of stacking them.
        this.removeAllViews();
        this.addView(m_scrollContainer);

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setFillViewport(true);

        if (m_ExtensionAttrib.getScrollType() == 2) {
            calculateModelView(nRowCount);
        }
    }

    @Override
    public void setRect(Rectangle rcRect) {
        // Only stores the rectangle and does not move the view; calculateModelView calls
        // moveControl on the scroll atom itself.
        this.m_rcScroll = rcRect;
    }

    @Override
    public int getControlRowCount() {
        // Counts adapter items, which can include the input row, so it may be one more than the
        // number of data rows.
        return m_Extension_recyclerAdapter.getItemCount();
    }

    /**
     * Keeps the map and passes the same map to the adapter, so reads here and the adapter's
     * binding use the same column indices.
     */
    public void setQueryBindIndex(HashMap<String, Integer> hmQueryBindIndex) {
        this.m_hmQueryBindIndex = hmQueryBindIndex;
        m_Extension_recyclerAdapter.setQueryBindIndex(hmQueryBindIndex);
    }

    /**
     * Empties the image, string, check and radio tables. Range sliders and all name lists are
     * kept, and no notify is sent.
     */
    public void clearRecyclerViewItem() {
        this.m_alImageDatas.clear();
        this.m_alStrDatas.clear();
        this.m_alCheckDatas.clear();
        this.m_alRadioDatas.clear();
    }

    public int getFVPos() {
        return m_fvPos;
    }

    public int getLVPos() {
        return m_lvPos;
    }

    /**
     * A FrameLayout with wrap_content in both directions that holds whichever scroller
     * initRecyclerView picks.
     */
    private FrameLayout createScrollContainer(Context context) {
        FrameLayout swipeRefreshLayout = new FrameLayout(context);
        LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(swipeRefreshLayout);
        return swipeRefreshLayout;
    }

    private HorzScrollView createHorzScrollView(Context context) {
        // Exceptions thrown while the base class handles a size change are dropped, so a failed
        // resize does not end the layout.
        HorzScrollView view = new HorzScrollView(context) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                try {
                    super.onSizeChanged(w, h, oldw, oldh);
                } catch (Exception e) {
                }
            }
        };
        view.setHorizontalScrollBarEnabled(false);
        view.setHorizontalFadingEdgeEnabled(false);
        return view;
    }

    /**
     * The themed context applies the ScrollbarRecyclerView style to the RecyclerView. Prefetch is
     * off, so items are bound only when layout needs them.
     */
    private RecyclerView createRecyclerView(Context context) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.ScrollbarRecyclerView);
        RecyclerView recyclerView = new RecyclerView(contextThemeWrapper);
        GridLayoutManagerWrapper recyclerViewLayoutManger;
        if (m_ExtensionAttrib.getScrollType() == 1) {
            recyclerViewLayoutManger = new GridLayoutManagerWrapper(getContext(), m_ExtensionAttrib.getAllRow(), GridLayoutManager.HORIZONTAL, false);
        } else {
            recyclerViewLayoutManger = new GridLayoutManagerWrapper(context, m_ExtensionAttrib.getEntireColumn());
        }

        recyclerViewLayoutManger.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(recyclerViewLayoutManger);
        // A fade duration of 0 keeps the scrollbar shown instead of fading it out.
        if (m_ExtensionAttrib.isVisibleScrollBar()) {
            recyclerView.setScrollBarFadeDuration(0);
            recyclerView.setVerticalFadingEdgeEnabled(false);
        }

        recyclerView.setBackgroundColor(m_ExtensionAttrib.getBackColor().getRGB());

        // Always returns false from interception, so the listener only observes taps and long
        // presses and touches still reach the item controls.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

                // Records the tapped row. Position 0 is used when no child lies under the finger.
                // With an input row the adapter's position 0 is that row, so 1 is subtracted and
                // tapping the input row selects -1.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    int onClickPosition = 0;
                    View clickedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (clickedView != null)
                        onClickPosition = recyclerView.getChildLayoutPosition(clickedView);

                    m_lLongClickDown = System.currentTimeMillis();
                    m_fLongClickX = e.getX();
                    m_fLongClickY = e.getY();

                    if (m_ExtensionAttrib.getInputRow()) onClickPosition = onClickPosition - 1;

                    m_objScrollAtom.setSelectedRow(onClickPosition);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    m_lLongClickUp = System.currentTimeMillis();

                    if (!m_ExtensionAttrib.isReadOnly() && (int) (m_lLongClickUp - m_lLongClickDown) > 500
                            && Math.abs(e.getX() - m_fLongClickX) < 50 && Math.abs(e.getY() - m_fLongClickY) < 50) {
                        longClickEvent();
                    }

                    m_lLongClickUp = 0;
                    m_lLongClickDown = 0;
                    m_fLongClickX = 0;
                    m_fLongClickY = 0;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // The height uses the scaled row rectangle. Type 0 shows page-row rows, so a 60 px row
        // with page row 5 gives 300 px. Type 1 wraps its content, and other types keep the default
        // parameters.
        Rect rc = GraphicLib.getScaleRect(this.m_objScrollAtom.getOriginRect());
        if (m_ExtensionAttrib.getScrollType() == 0) {
            recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rc.height() * m_ExtensionAttrib.getPageRow()));
        } else if (m_ExtensionAttrib.getScrollType() == 1) {
            recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        recyclerView.setItemAnimator(null);
        return recyclerView;
    }

    /**
     * Rebuilds the string column layout and the default rows. The string, image and slider tables
     * are emptied; radio and check tables are not, so their init methods append to any rows they
     * already hold. Rows are created only when the scroll is editable, allRow × entireColumn of
     * them, for example 10 × 2 = 20.
     */
    public void initRecyclerItemView() {
        m_alStrDatas.clear();
        m_alStrVarName.clear();
        m_alImageDatas.clear();
        m_alRangeSliderDatas.clear();

        //스크롤에 바인딩된 아톰들의 기본값을 임시로 담아놓음
        ArrayList<Object> alRow = new ArrayList<>();

        boolean isRadioBind = false;
        boolean isCheckBind = false;
        boolean isRangeSliderBind = false;

        int nIndex = 0;
        HashMap<String, Integer> hmQueryIndex = new HashMap<>();
        for (int i = 0; i < m_alBindedAtoms.size(); i++) {
            Atom objAtom = m_alBindedAtoms.get(i);
            // Only these four atom kinds get a string column. An Input uses its scroll default
            // when it has a default value, Date and Combo use their current value, and the rest
            // start as "".
            if (objAtom instanceof Input || objAtom instanceof DateAtom || objAtom instanceof Combo || objAtom instanceof EBookMultiMedia) {
                hmQueryIndex.put(objAtom.getVarName(), nIndex); //쿼리로 가져온 컬럼의 인덱스와 스크롤에 바인딩된 아톰의 아톰 이름이 동일해야함.
                nIndex = nIndex + 1;

                // Input 컴포넌트: 기본값 적용
                if (objAtom instanceof Input && !StringLib.isEmpty(((InputAttrib) objAtom.getAttrib()).getDefaultValue())) {
                    alRow.add(((Input) objAtom).getScrollDefaultValue());
                } else if (objAtom instanceof DateAtom) {
                    alRow.add(objAtom.getValue());
                } else if (objAtom instanceof Combo) {
                    alRow.add(objAtom.getValue());
                } else {
                    alRow.add("");
                }
                m_alStrVarName.add(objAtom.getVarName());
            } else if (objAtom instanceof Radio) {
                isRadioBind = true;
            } else if (objAtom instanceof Check || objAtom instanceof ToggleSwitch) {
                isCheckBind = true;
            } else if (objAtom instanceof RangeSliderAtom || objAtom instanceof SliderAtom || objAtom instanceof VerticalSliderAtom || objAtom instanceof VerticalRangeSliderAtom) {
                isRangeSliderBind = true;
            }
        }
        setQueryBindIndex(hmQueryIndex); //쿼리 바인드 인덱스 셋팅

        if (!m_ExtensionAttrib.isReadOnly()) {
            for (int i = 0; i < (m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn()); i++) { //ALL 아톰 row 채우기.
                // ArrayList.clone is a shallow copy; since strings are immutable, each row still
                // gets its own list to set values in.
                m_alStrDatas.add((ArrayList<String>) alRow.clone());
                m_alImageDatas.add(new HashMap<String, byte[]>());
            }
        }

        if (isRadioBind) { //라디오카드 값이 맨처음에는 스크롤값으로 전체 채워짐
            initRadioDatas((m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn()), false);
        }

        if (isCheckBind) { //체크카드 값이 맨처음에는 스크롤값으로 전체 채워짐
            initCheckDatas((m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn()), false);
        }

        if (isRangeSliderBind) { //레인지슬라이더 값이 맨처음에는 스크롤값으로 전체 채워짐
            initRangeSliderDatas((m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn()), false);
        }
    }

    /**
     * On the first call, the radio group name is mapped to a display value of a radio in that
     * group, and the group names are recorded. Radios [A(g1), B(g1), C(g2)] give g1→A and g2→C.
     * Only a repeat of the previous group is skipped, so [A(g1), C(g2), B(g1)] ends with g1→B.
     * Later calls rebuild from the recorded names using the first matching radio. Rows are added
     * only when editable or isSetTable is true.
     */
    public void initRadioDatas(int nRowCount, boolean isSetTable) {
        HashMap<String, String> hmRadios;
        if (m_alRadioDatas.size() == 0) {
            hmRadios = new HashMap<>();

            String strGroupName = "";
            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                Atom objAtom = m_alBindedAtoms.get(i);
                if (objAtom instanceof Radio) {
                    Radio objRadio = ((Radio) objAtom);
                    // An ungrouped radio falls to the next branch and writes under whatever group
                    // name was seen last, or "" if none was seen.
                    if (!objRadio.getGroupName().equals("") && !strGroupName.equals(objRadio.getGroupName())) {
                        strGroupName = objRadio.getGroupName();
                        hmRadios.put(strGroupName, objRadio.getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                    } else if (objRadio.getGroupName().equals("")) {
                        hmRadios.put(strGroupName, objRadio.getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                    }

                    if (!m_alRadioDatasVarName.contains(strGroupName)) {
                        m_alRadioDatasVarName.add(strGroupName); //라디오의 그루핑한 변수명을 가져옮
                    }
                }
            }

            if (!m_ExtensionAttrib.isReadOnly() || isSetTable) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alRadioDatas.add((HashMap<String, String>) hmRadios.clone());
                }
            }
        } else {
            hmRadios = new HashMap<>();

            for (int varName = 0; varName < m_alRadioDatasVarName.size(); varName++) {
                for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                    Atom objAtom = m_alBindedAtoms.get(i);
                    if (objAtom instanceof Radio) {
                        Radio objRadio = ((Radio) objAtom);
                        if (objRadio.getGroupName().equals(m_alRadioDatasVarName.get(varName))) {
                            hmRadios.put(m_alRadioDatasVarName.get(varName), objRadio.getDisplay());
                            break;
                        }
                    }
                }
            }

            if (!m_ExtensionAttrib.isReadOnly() || isSetTable) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alRadioDatas.add((HashMap<String, String>) hmRadios.clone());
                }
            }
        }
    }

    /**
     * Every bound Check and ToggleSwitch starts unchecked. The first call also records their
     * variable names; later calls build the row from those names only. Rows are appended only when
     * editable or isSetTable is true.
     */
    public void initCheckDatas(int nRowCount, boolean isSetTable) {
        HashMap<String, Boolean> hmChecks;
        if (m_alCheckDatas.size() == 0) {
            hmChecks = new HashMap<>();

            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                Atom objAtom = m_alBindedAtoms.get(i);
                if (objAtom instanceof Check || objAtom instanceof ToggleSwitch) {
                    hmChecks.put(objAtom.getVarName(), false);

                    if (!m_alCheckDatasVarName.contains(objAtom.getVarName())) {
                        m_alCheckDatasVarName.add(objAtom.getVarName());
                    }
                }
            }

            if (!m_ExtensionAttrib.isReadOnly() || isSetTable) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alCheckDatas.add((HashMap<String, Boolean>) hmChecks.clone());
                }
            }
        } else {
            hmChecks = new HashMap<>();

            for (int varName = 0; varName < m_alCheckDatasVarName.size(); varName++) {
                hmChecks.put(m_alCheckDatasVarName.get(varName), false);
            }

            if (!m_ExtensionAttrib.isReadOnly() || isSetTable) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alCheckDatas.add((HashMap<String, Boolean>) hmChecks.clone());
                }
            }

        }
    }

    /**
     * Defaults come from each slider's attribute: [start, end] for range sliders and [value] for
     * single sliders. Only the first call hands the table to the adapter. Later calls look up the
     * atoms by name in the document.
     */
    public void initRangeSliderDatas(int nRowCount, boolean isSetTable) {
        HashMap<String, float[]> hmRangeSliders;
        if (m_alRangeSliderDatas.size() == 0) {
            hmRangeSliders = new HashMap<>();

            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                Atom objAtom = m_alBindedAtoms.get(i);
                if (objAtom instanceof RangeSliderAtom || objAtom instanceof SliderAtom || objAtom instanceof VerticalSliderAtom
                        || objAtom instanceof VerticalRangeSliderAtom) {

                    if (objAtom instanceof RangeSliderAtom) {
                        hmRangeSliders.put(objAtom.getVarName(), new float[]{((RangeSliderAttrib) objAtom.getAttrib()).getStartValue(),
                                ((RangeSliderAttrib) objAtom.getAttrib()).getEndValue()});
                    } else if (objAtom instanceof SliderAtom) {
                        hmRangeSliders.put(objAtom.getVarName(), new float[]{((SliderAttrib) objAtom.getAttrib()).get_Value()});
                    } else if (objAtom instanceof VerticalSliderAtom) {
                        hmRangeSliders.put(objAtom.getVarName(), new float[]{((VerticalSliderAttrib) objAtom.getAttrib()).get_Value()});
                    } else if (objAtom instanceof VerticalRangeSliderAtom) {
                        hmRangeSliders.put(objAtom.getVarName(), new float[]{((VerticalRangeSliderAttrib) objAtom.getAttrib()).getStartValue(),
                                ((VerticalRangeSliderAttrib) objAtom.getAttrib()).getEndValue()});
                    }

                    if (!m_alRangeSliderDatasVarName.contains(objAtom.getVarName())) {
                        m_alRangeSliderDatasVarName.add(objAtom.getVarName());
                    }
                }
            }

            if (!m_ExtensionAttrib.isReadOnly() || isSetTable) {
                for (int i = 0; i < nRowCount; i++) {
                    // The cloned maps hold the same float arrays, so a change to one row must
                    // replace the array, as setRangeValue does, rather than write into it.
                    m_alRangeSliderDatas.add((HashMap<String, float[]>) hmRangeSliders.clone());
                }
            }

            m_Extension_recyclerAdapter.setRangeSliderDatas(m_alRangeSliderDatas);
        } else {
            hmRangeSliders = new HashMap<>();

            for (int varName = 0; varName < m_alRangeSliderDatasVarName.size(); varName++) {
                Atom objAtom = m_objDoc.getAtomByVarName(m_alRangeSliderDatasVarName.get(varName));
                if (objAtom instanceof RangeSliderAtom) {
                    hmRangeSliders.put(objAtom.getVarName(), new float[]{((RangeSliderAttrib) objAtom.getAttrib()).getStartValue(),
                            ((RangeSliderAttrib) objAtom.getAttrib()).getEndValue()});
                } else if (objAtom instanceof SliderAtom) {
                    hmRangeSliders.put(objAtom.getVarName(), new float[]{((SliderAttrib) objAtom.getAttrib()).get_Value()});
                } else if (objAtom instanceof VerticalSliderAtom) {
                    hmRangeSliders.put(objAtom.getVarName(), new float[]{((VerticalSliderAttrib) objAtom.getAttrib()).get_Value()});
                } else if (objAtom instanceof VerticalRangeSliderAtom) {
                    hmRangeSliders.put(objAtom.getVarName(), new float[]{((VerticalRangeSliderAttrib) objAtom.getAttrib()).getStartValue(),
                            ((VerticalRangeSliderAttrib) objAtom.getAttrib()).getEndValue()});
                }
            }

            if (!m_ExtensionAttrib.isReadOnly() || isSetTable) {
                for (int i = 0; i < nRowCount; i++) {
                    // Each row gets its own copy of the map, as in the first-call branch.
                    m_alRangeSliderDatas.add((HashMap<String, float[]>) hmRangeSliders.clone());
                }
            }
        }
    }

    /**
     * Returns the live table, so a caller's changes go straight into the adapter's data.
     */
    public ArrayList<HashMap<String, String>> getRadioDatas() {
        return m_alRadioDatas;
    }

    public ArrayList<HashMap<String, Boolean>> getCheckDatas() {
        return m_alCheckDatas;
    }

    /**
     * Stores the given list itself as a new last row and sends no notify; the caller refreshes
     * afterwards.
     */
    public void addRecyclerItemView(ArrayList<String> alRow) {
        m_alStrDatas.add(alRow);
    }

    /**
     * Notifies the adapter immediately. If that throws, the same notify is posted to the main
     * looper and runs later.
     */
    public void recyclerNotify() {
        try {
            m_Extension_recyclerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    m_Extension_recyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Data rows sit one adapter position lower when an input row is shown. For example, data row 3
     * is position 4.
     */
    public void recyclerNotifyRangeChanged(int nRow, int nRows) {
        if (m_ExtensionAttrib.getInputRow()) {
            nRow = nRow + 1;
        }
        m_Extension_recyclerAdapter.notifyItemRangeChanged(nRow, nRows);
    }

    /**
     * Announces allRow new positions starting at nRow, not a single row.
     */
    public void recyclerNotifyInserted(int nRow) {
        if (m_ExtensionAttrib.getInputRow()) {
            nRow = nRow + 1;
        }
        m_Extension_recyclerAdapter.notifyItemRangeInserted(nRow, m_ExtensionAttrib.getAllRow());
    }

    /**
     * Checks the unshifted row against the item count, then posts the notify to the RecyclerView
     * so that it runs after the current pass.
     */
    public void recyclerNotifyItem(final int nRow) {
        if (m_Extension_recyclerAdapter.getItemCount() > nRow) {
            m_recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (m_ExtensionAttrib.getInputRow()) //입력 로우의 인덱스는 제외
                        m_Extension_recyclerAdapter.notifyItemChanged(nRow + 1);
                    else
                        m_Extension_recyclerAdapter.notifyItemChanged(nRow);
                }
            });
        }
    }

    /**
     * Lookup order: first a view whose property was changed on its own, keyed "row:var" (for
     * example "4:name"); then the view tagged with the variable inside the bound holder; then,
     * when the row has no holder and this is not a property column, the adapter's default view. In
     * any other case, or after an exception, the result is null.
     */
    public View getItemControl(int nRow, String strVarName, boolean isPropertyCol) {

        View view = null;
        try {
            if (m_recyclerView.getChildCount() != 0 || m_Extension_recyclerAdapter.getItemCount() != 0) {
                view = m_objScrollAtom.getChangedPropertyView().get(nRow + ":" + strVarName); //개별적으로 변경한 데이터
                if (view != null)
                    return view;

                RecyclerView.ViewHolder objHolder;
                objHolder = m_recyclerView.findViewHolderForLayoutPosition(nRow);

                if (objHolder == null && !isPropertyCol) {
                    return m_Extension_recyclerAdapter.getDefaultView(strVarName);
                }

                if (objHolder != null) {
                    view = objHolder.itemView.findViewWithTag(strVarName);
                    if (view != null)
                        return view;

                }
            }

        } catch (Exception e) {
            Log.e("ExtensionScrollofAtom", "Error on Getting View on binded Atom");
        }
        return null;
    }

    // strBindedVarName : 결박 아톰이름 정보
    public String getControlValue(int nRow, String strBindedVarName) {

        // Returns null for an unknown atom, a negative row or a row past the table.
        Atom objAtom = m_objDoc.getAtomByVarName(strBindedVarName);
        String ret = "";
        if (objAtom == null)
            return null;

        if (nRow < 0)
            return null;

        // Input-like atoms read their column through the bind index. If the index map is unset or
        // the string table is empty, this branch is skipped, no other branch matches, and "" is
        // returned.
        if ((objAtom instanceof Input || objAtom instanceof DateAtom || objAtom instanceof Combo || objAtom instanceof EBookMultiMedia) && (m_hmQueryBindIndex != null) && (m_alStrDatas.size() != 0)) {

            if (m_alStrDatas.size() <= nRow) return null;

            int nIndex = -1;

            // A name with no column leaves the index at -1; the get call below then throws and
            // null is returned.
            if (m_hmQueryBindIndex.containsKey(m_objDoc.getAtomByVarName(strBindedVarName).getVarName())) {
                nIndex = m_hmQueryBindIndex.get(m_objDoc.getAtomByVarName(strBindedVarName).getVarName());
            }

            // A null row list yields "" instead of null.
            if (m_alStrDatas.get(nRow) != null) {
                try {
                    ret = m_alStrDatas.get(nRow).get(nIndex);
                } catch (Exception e) {
                    return null;
                }
                return ret;
            } else {
                return ret;
            }

        } else if (objAtom instanceof Check || objAtom instanceof ToggleSwitch) {

            if (m_alCheckDatas.size() <= nRow)
                return null;

            if (!m_alCheckDatas.get(nRow).containsKey(strBindedVarName))
                return null;

            // The stored flag picks the Check view's check or uncheck value, or the toggle's on or
            // off value. The caller never receives the flag itself.
            if (m_alCheckDatas.get(nRow).get(strBindedVarName)) {
                if(objAtom instanceof Check)
                    ret = ((CheckofAtom) objAtom.getAtomView()).getCheckValue();
                else if(objAtom instanceof ToggleSwitch)
                    ret = ((ToggleSwitchAttrib) objAtom.getAttrib()).getOnValue();
            } else {
                if(objAtom instanceof Check)
                    ret = ((CheckofAtom) objAtom.getAtomView()).getUnCheckValue();
                else if(objAtom instanceof ToggleSwitch)
                    ret = ((ToggleSwitchAttrib) objAtom.getAttrib()).getOffValue();
            }
        } else if (objAtom instanceof Radio) {

            if (m_alRadioDatas.size() <= nRow)
                return null;

            // Radios are read by group name, so every radio in a group returns the same value. A
            // group that has no entry gives null.
            String strGroupName = ((Radio) objAtom).getGroupName();
            ret = m_alRadioDatas.get(nRow).get(strGroupName);
        }
        return ret;
    }

    /**
     * Returns null when the row is past the table or the variable has no entry.
     */
    public byte[] getControlImgValue(int nRow, String strVarName) {
        byte[] rets = null;
        if (m_alImageDatas.size() > nRow) {
            rets = m_alImageDatas.get(nRow).get(strVarName);
        }
        return rets;
    }

    /**
     * For each of the first nRow rows, every bound atom's value is read back and written again
     * through setControlValue. This grows the tables to fit and turns a missing string into "".
     * Look atoms are skipped, and only Scan goes through the byte path here, unlike
     * setWhenReadOnlyOneRow. Variables are addressed by getProperVar.
     */
    public void setWhenReadOnlyRow(int nRow) {

        if(nRow == 0)
            return;

        for (int i = 0; i < nRow; i++) {
            for (Atom objBind : m_objScrollAtom.getBindedAtoms()) {
                String strBindedVar = objBind.getAttrib().getProperVar();
                if (objBind instanceof Look)
                    continue;
                if (objBind instanceof Scan) {
                    if (getControlImgValue(i, strBindedVar) == null)
                        setControlValue(i, strBindedVar,  (byte[])null);
                    else
                        setControlValue(i, strBindedVar, getControlImgValue(i, strBindedVar));;
                }
                else {
                    if (getControlValue(i, strBindedVar) == null)
                        setControlValue(i, strBindedVar,  "");
                    else
                        setControlValue(i, strBindedVar, getControlValue(i, strBindedVar));
                }
            }
        }
    }

    /**
     * Rewrites one row the same way, with both Scan and PictureAtom on the byte path. In read-only
     * mode it then refreshes the whole list when no item views exist yet, and otherwise only that
     * row.
     */
    public void setWhenReadOnlyOneRow(int nRow) {

        if(nRow < 0)
            return;

        for (Atom objBind : m_objScrollAtom.getBindedAtoms()) {
            String strBindedVar = objBind.getAttrib().getProperVar();
            if (objBind instanceof Look)
                continue;
            if (objBind instanceof Scan || objBind instanceof PictureAtom) {
                if (getControlImgValue(nRow, strBindedVar) == null)
                    setControlValue(nRow, strBindedVar,  (byte[])null);
                else
                    setControlValue(nRow, strBindedVar, getControlImgValue(nRow, strBindedVar));;
            }
            else {
                if (getControlValue(nRow, strBindedVar) == null)
                    setControlValue(nRow, strBindedVar,  "");
                else
                    setControlValue(nRow, strBindedVar, getControlValue(nRow, strBindedVar));
            }
        }

        if (m_ExtensionAttrib.isReadOnly()) {
            if (getRecyclerView().getChildCount() == 0)
                recyclerNotify();
            else
                recyclerNotifyItem(nRow);
        }
    }

    /**
     * Reports whether the tables of the bound kinds disagree in length with the string table. Only
     * the first matching combination is tested. For example, with radio and check bound (no scan),
     * 10 radio rows, 10 check rows and 8 string rows give true. When no special kind and no
     * changed property is present, the answer is false.
     */
    public boolean checkneedToSetRow() {

        boolean isSetRow = true;

        int nRadioSize = m_alRadioDatas.size();
        int nCheckSize = m_alCheckDatas.size();
        int nScanSize = m_alImageDatas.size();
        int nInputSize = m_alStrDatas.size();

        if (m_objScrollAtom.isBindRadio() && m_objScrollAtom.isBindCheck() && m_objScrollAtom.isBindScan()) { //라디오, 체크, 스캔이 바인딩 돼있는경우.
            if ((nRadioSize == nCheckSize) && (nCheckSize == nScanSize) && (nScanSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_objScrollAtom.isBindRadio() && m_objScrollAtom.isBindScan()) { //라디오, 스캔이 바인딩 돼있는경우.
            if ((nRadioSize == nScanSize) && (nScanSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_objScrollAtom.isBindCheck() && m_objScrollAtom.isBindScan()) { //체크, 스캔이 바인딩 돼있는경우.
            if ((nCheckSize == nScanSize) && (nScanSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_objScrollAtom.isBindRadio() && m_objScrollAtom.isBindCheck()) { //라디오, 체크가 바인딩 돼있는경우.
            if ((nCheckSize == nRadioSize) && (nRadioSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_objScrollAtom.isBindCheck()) { //체크가 바인딩 돼있는경우.
            if ((nCheckSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_objScrollAtom.isBindRadio()) { //라디오가 바인딩 돼있는경우.
            if ((nRadioSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_objScrollAtom.isBindScan() || m_objScrollAtom.isStringBindScan()) { //스캔이 바인딩(이미지 스트링까지 모두포함) 돼있는경우.
            if ((nScanSize == nInputSize)) {
                isSetRow = false;
            }
        } else if (m_Extension_recyclerAdapter.getChangeProperty() != null
                && m_Extension_recyclerAdapter.getChangeProperty().size() > 0) {  //개별적으로 컨트롤속성을 변경한 내역이 있는 경우.

            if (m_Extension_recyclerAdapter.getChangeProperty().size() == nInputSize) {
                isSetRow = false;
            }

        } else {
            isSetRow = false;
        }

        return isSetRow;
    }

    /**
     * Grows the string table first, so a write to a row that does not exist yet still lands. An
     * empty table is filled to the data row count, or through nRow when that count is 0. A
     * non-empty table gets rows shaped like row 0 appended through nRow: for example, 3 rows with
     * nRow 5 adds rows 3, 4 and 5.
     */
    public void setControlValue(int nRow, String strBindedVarName, String strValue) {

        //setControlValue 덮어씌우기전 let~~~ 속성을 통해 임의로 눌러서 데이터를 일단 채워놓음.
        if (m_alStrDatas.size() == 0) {//엠티 데이터인 경우-임의로 폴크가 사용해서 작업하는 경우를 풀어서 설계반영(스크롤 목록 갯수설정된 경우만 처리)
            if (m_alStrDatas.size() < m_objScrollAtom.getDataRowCount()) {
                for (int k = m_alStrDatas.size(); k < m_objScrollAtom.getDataRowCount(); k++) {
                    ArrayList<String> list = new ArrayList<>();
                    //스크롤 뷰 안에 들어가는 컨트롤만큼 생성
                    for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                        Atom objAtom = m_alBindedAtoms.get(i);

                        if (objAtom instanceof Input || objAtom instanceof DateAtom || objAtom instanceof Combo || objAtom instanceof EBookMultiMedia) {
                            String str = "";
                            list.add(str);
                        }
                    }
                    m_alStrDatas.add(list);
                }
            } else if(m_objScrollAtom.getDataRowCount() == 0){
                for (int k = m_alStrDatas.size(); k <= nRow; k++) {
                    ArrayList<String> list = new ArrayList<>();
                    //스크롤 뷰 안에 들어가는 컨트롤만큼 생성
                    for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                        Atom objAtom = m_alBindedAtoms.get(i);

                        if (objAtom instanceof Input || objAtom instanceof DateAtom || objAtom instanceof Combo || objAtom instanceof EBookMultiMedia) {
                            String str = "";
                            list.add(str);
                        }
                    }
                    m_alStrDatas.add(list);
                }
            }
        } else if (nRow >= m_alStrDatas.size()) { //현재 m_alstrDatas와 세팅하고자 하는 값의 row가 다를 때. 현재 m_Datas
            for (int j = m_alStrDatas.size(); j <= nRow; j++) {
                ArrayList<String> list = new ArrayList<>();
                for (int k = 0; k < m_alStrDatas.get(0).size(); k++) {
                    String str = "";
                    list.add(str);
                }
                m_alStrDatas.add(list);
            }
        }

        // The string table grows even when the atom is unknown or the row is -1; only the write is
        // skipped.
        Atom objAtom = m_objDoc.getAtomByVarName(strBindedVarName);
        if (objAtom == null || nRow == -1) {
            return;
        }

        // A name with no column, or a row shorter than the column index, leaves the value
        // unwritten and gives no error.
        if ((objAtom instanceof Input || objAtom instanceof DateAtom || objAtom instanceof Combo || objAtom instanceof EBookMultiMedia) && (m_hmQueryBindIndex != null)) {

            int nIndex = -1;
            if (m_hmQueryBindIndex.containsKey(strBindedVarName)) {
                nIndex = m_hmQueryBindIndex.get(strBindedVarName);
            }
            if (nIndex == -1) {
                return;
            }

            if (m_alStrDatas.get(nRow) != null) {
                try {
                    m_alStrDatas.get(nRow).set(nIndex, strValue);
                } catch (Exception e) {

                }
            }
        } else if (objAtom instanceof Check || objAtom instanceof ToggleSwitch) {

            //setControlValue 덮어씌우기전 let~~~ 속성을 통해 임의로 눌러서 데이터를 일단 채워놓음.
            if (m_alCheckDatas.size() == 0) {//엠티 데이터인 경우-임의로 폴크가 사용해서 작업하는 경우를 풀어서 설계반영(스크롤 목록 갯수설정된 경우만 처리)
                // New check rows hold only the variable being set, marked false, instead of every
                // check variable.
                if (m_alCheckDatas.size() < m_objScrollAtom.getDataRowCount()) {
                    for (int k = m_alCheckDatas.size(); k < m_objScrollAtom.getDataRowCount(); k++) {
                        HashMap<String, Boolean> map = new HashMap<>();
                        for (int i = 0; i < m_alBindedAtoms.size(); i++) {   //그루핑처리 안함(그루핑처리 위해 가장 큰 데이터가 0번째로)
                            Atom objTemp = m_alBindedAtoms.get(i);
                            if (objTemp instanceof Check || objTemp instanceof ToggleSwitch) {
                                map.put(strBindedVarName, false);
                            }
                        }
                        m_alCheckDatas.add(map);
                    }
                } else if(m_objScrollAtom.getDataRowCount() == 0){
                    for (int k = m_alCheckDatas.size(); k <= nRow; k++) {
                        HashMap<String, Boolean> map = new HashMap<>();
                        for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                            Atom objTemp = m_alBindedAtoms.get(i);
                            if (objTemp instanceof Check || objTemp instanceof ToggleSwitch) {
                                map.put(strBindedVarName, false);
                            }
                        }
                        m_alCheckDatas.add(map);
                    }
                }
            } else if (nRow >= m_alCheckDatas.size()) { //현재 m_alCheck와 세팅하고자 하는 값의 row가 다를 때. 현재 m_Datas
                for (int i = m_alCheckDatas.size(); i <= nRow; i++) {
                    HashMap<String, Boolean> map = new HashMap<>();
                    for (int k = 0; k < m_alCheckDatas.get(0).size(); k++) {
                        boolean b = false;
                        map.put(strBindedVarName, b);
                    }
                    m_alCheckDatas.add(map);
                }
            }

            // The flag is true only when the value equals the check's value, or the toggle's on
            // value, exactly. With an on value of "Y", "Y" sets true and "y" sets false.
            if(objAtom instanceof Check){
                if (((CheckofAtom) ((Check) objAtom).getAlterView()).getCheckValue().equals(strValue)) {
                    m_alCheckDatas.get(nRow).put(strBindedVarName, true);
                } else {
                    m_alCheckDatas.get(nRow).put(strBindedVarName, false);
                }
            } else if(objAtom instanceof ToggleSwitch){

                if(((ToggleSwitchAttrib)objAtom.getAttrib()).getOnValue().equals(strValue)){
                    m_alCheckDatas.get(nRow).put(strBindedVarName, true);
                }else{
                    m_alCheckDatas.get(nRow).put(strBindedVarName, false);
                }

            }

        } else if (objAtom instanceof Radio) {
            //setControlValue 덮어씌우기전 let~~~ 속성을 통해 임의로 눌러서 데이터를 일단 채워놓음.
            if (m_alRadioDatas.size() == 0) { //엠티 데이터인 경우-임의로 폴크가 사용해서 작업하는 경우를 풀어서 설계반영(스크롤 목록 갯수설정된 경우만 처리)
                // New radio rows are filled from the radio being set, keyed by its group name as
                // in initRadioDatas.
                if (m_alRadioDatas.size() < m_objScrollAtom.getDataRowCount()) {
                    for (int k = m_alRadioDatas.size(); k < m_objScrollAtom.getDataRowCount(); k++) {
                        HashMap<String, String> map = new HashMap<>();

                        String strGroupName = "";
                        for (int i = 0; i < m_alBindedAtoms.size(); i++) {   //그루핑처리 안함(그루핑처리 위해 가장 큰 데이터가 0번째로)
                            Atom objTemp = m_alBindedAtoms.get(i);
                            if (objTemp instanceof Radio) {
                                Radio objRadio = ((Radio) objAtom);
                                if (!objRadio.getGroupName().equals("") && !strGroupName.equals(objRadio.getGroupName())) {
                                    strGroupName = objRadio.getGroupName();
                                    map.put(strGroupName, objRadio.getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                                } else if (objRadio.getGroupName().equals("")) {
                                    map.put(strGroupName, objRadio.getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                                }
                            }
                        }
                        m_alRadioDatas.add(map);
                    }
                } else if (m_objScrollAtom.getDataRowCount() == 0){
                    for (int k = m_alRadioDatas.size(); k <= nRow; k++) {
                        HashMap<String, String> map = new HashMap<>();

                        String strGroupName = "";
                        for (int i = 0; i < m_alBindedAtoms.size(); i++) {   //그루핑처리 안함(그루핑처리 위해 가장 큰 데이터가 0번째로)
                            Atom objTemp = m_alBindedAtoms.get(i);
                            if (objTemp instanceof Radio) {
                                Radio objRadio = ((Radio) objAtom);
                                if (!objRadio.getGroupName().equals("") && !strGroupName.equals(objRadio.getGroupName())) {
                                    strGroupName = objRadio.getGroupName();
                                    map.put(strGroupName, objRadio.getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                                } else if (objRadio.getGroupName().equals("")) {
                                    map.put(strGroupName, objRadio.getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                                }

                            }
                        }
                        m_alRadioDatas.add(map);
                    }
                }
            } else if (nRow >= m_alRadioDatas.size()) { //현재 m_alRadio와 세팅하고자 하는 값의 row가 다를 때. 현재 m_Datas
                for (int i = m_alRadioDatas.size(); i <= nRow; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    String strGroupName = "";

                    for (int k = 0; k < m_alRadioDatas.get(0).size(); k++) {

                        if (!((Radio) objAtom).getGroupName().equals("") && !strGroupName.equals(((Radio) objAtom).getGroupName())) {
                            strGroupName = ((Radio) objAtom).getGroupName();
                            map.put(strGroupName, ((Radio) objAtom).getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                        } else if (((Radio) objAtom).getGroupName().equals("")) {
                            map.put(strGroupName, ((Radio) objAtom).getDisplay()); //라디오는 그루핑된 데이터를 가져옮
                        }

                    }
                    m_alRadioDatas.add(map);
                }
            }

            // The value is stored under the group name; an ungrouped radio's value is not stored.
            if(!((Radio) objAtom).getGroupName().isEmpty()){
                m_alRadioDatas.get(nRow).put(((Radio) objAtom).getGroupName(), strValue);
            }

        } else if (objAtom instanceof Scan || objAtom instanceof PictureAtom) {

            // Fetches the bytes in this call and then stores them. If the fetch falls back to
            // Glide, null is stored now and the real bytes are stored later by the Glide callback.
            byte[] arByte = getByteArrayImage(strValue, nRow, strBindedVarName, objAtom instanceof PictureAtom);
            setImageTable(arByte, nRow, strBindedVarName);
        }
    }

    /**
     * Turns a stored string into image bytes. A picture atom's value is a file name fetched
     * through the server's download service. Any other value is treated as a URL and fetched
     * directly.
     */
    public byte[] getByteArrayImage(String strURL, int nRow, String strBindedVarName, boolean isPictureAtom) {

        // 웹사진 아톰 일때
        if (isPictureAtom) {
            PictureAtom objAtom = null;
            try {
                objAtom = (PictureAtom) m_objDoc.getAtomByVarName(strBindedVarName);
            } catch (Exception e) {
                return null;
            }

            // Anything from the first "$" onwards is dropped, so "img/a.png$7" requests
            // "img/a.png".
            String strPath = TypeX.toString(strURL);
            if (StringLib.isEmpty(strPath))
                return null;

            if (strPath.contains("$")) {
                strPath = strPath.substring(0, strPath.indexOf("$"));
            }

            String reqURL = "";
            String strServeraddress = m_objDoc.getEnvironmentInfo().getServerAddress();
            reqURL = strServeraddress + "/ups/Download.do?";

            String strDownloadURL = reqURL + "ServiceName=WebPictureAtom&FileName=" + strPath;

            InputStream inputStream = objAtom.getControl().executeHttpFileGetAction(strDownloadURL);

            Bitmap bmResult = null;
            ByteArrayOutputStream stream = null;

            if (inputStream != null) {
                String path = FileLib.getTempPath();
                path += "/" + objAtom.getVarName() + ".png";

                byte[] arData = null;
                try {
                    // The old cached file is removed before decoding, so a failed decode leaves no
                    // stale image behind.
                    FileLib.deleteFile(new File(path));

                    bmResult = BitmapFactory.decodeStream(inputStream);
                    stream = new ByteArrayOutputStream();
                    // The result is always re-encoded as PNG at quality 100, whatever format the
                    // server sent.
                    bmResult.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    ((PictureofAtom) objAtom.getAtomView()).setOriginPath(path);
                    arData = stream.toByteArray();

                } catch (Exception e) {
                    return null;
                }

                // 사진 캐시
                try {
                    // Caching failures are ignored, and a zero-length cache file is deleted; the
                    // bytes are returned either way.
                    FileLib.writeFile(new File(path), arData);
                    File f = new File(path);
                    if (f.length() == 0)
                        FileLib.deleteFile(f);
                } catch (Exception ex) {
                }

                return arData;

            } else {
                return null;
            }
        }


        try {
            // A 5 s connect timeout; the read itself has no timeout set here.
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.connect();

            InputStream stream = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The format follows the URL's ending, compared in lower case: ".../a.PNG" encodes as
            // PNG and ".../a.jpg" as JPEG.
            if (strURL.toLowerCase().endsWith("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }

            return baos.toByteArray();
        } catch (Exception e) {
            // Any failure of the direct fetch hands the URL to Glide on the activity's UI thread.
            // The method still returns null, and the callback writes the bytes into the table
            // later through setImageTable.
            Context ctx = m_objDoc.getActivityCtx();
            try {
                ((Activity) ctx).runOnUiThread(() -> {
                    Glide.with(ctx)
                            .load(strURL)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    if (strURL.toLowerCase().endsWith("png")) {
                                        resource.compress(Bitmap.CompressFormat.PNG, 100, bos);

                                    } else {
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    }

                                    byte[] arbyte = bos.toByteArray();

                                    setImageTable(arbyte, nRow, strBindedVarName);
                                }
                            });
                });
            } catch (Exception e1) {
                return null;
            }
            Log.d("ExtensionimageData", "Error on getting byte array");
        }
        return null;
    }

    /**
     * Grows the image table the same way setControlValue grows strings. New rows hold only this
     * variable, set to null. A negative row grows the table but writes nothing.
     */
    public void setControlValue(int nRow, String strVarName, byte[] arByte) {

        if (m_alImageDatas.size() == 0) {
            if (m_alImageDatas.size() < m_objScrollAtom.getDataRowCount()) {
                for (int j = m_alImageDatas.size(); j < m_objScrollAtom.getDataRowCount(); j++) {
                    HashMap<String, byte[]> map = new HashMap<>();
                    map.put(strVarName, null);
                    m_alImageDatas.add(map);
                }
            } else if(m_objScrollAtom.getDataRowCount() == 0){
                for (int j = m_alImageDatas.size(); j <= nRow; j++) {
                    HashMap<String, byte[]> map = new HashMap<>();
                    map.put(strVarName, null);
                    m_alImageDatas.add(map);
                }
            }
        } else if (nRow >= m_alImageDatas.size()) {
            for (int j = m_alImageDatas.size(); j <= nRow; j++) {
                HashMap<String, byte[]> map = new HashMap<>();
                map.put(strVarName, null);
                m_alImageDatas.add(map);
            }
        }

        if (nRow > -1)
            m_alImageDatas.get(nRow).put(strVarName, arByte);
    }

    /**
     * Maps a view inside an item to its data row. With an input row, positions are shifted down by
     * one, so the input row itself and any view with no layout position give -1.
     */
    public int getViewPosition(View v) {
        int nRet = -1;
        RecyclerView.ViewHolder objHolder = m_recyclerView.findContainingViewHolder(v);
        if (objHolder != null) {
            if(m_ExtensionAttrib.getInputRow()){
                nRet = (objHolder.getLayoutPosition() != RecyclerView.NO_POSITION) ? objHolder.getLayoutPosition() - 1 : -1;
            }else{
                nRet = objHolder.getLayoutPosition();
            }
            return nRet;
        }
        return -1;
    }

    @Override
    public TouchControl getControlView(int nRow, int nCol) {
        // Only a TouchControl is returned; any other view type, or no view, gives null.
        View objVal = getItemControl(nRow, nCol);
        if (objVal != null && objVal instanceof TouchControl) {
            return (TouchControl) objVal;
        }
        return null;
    }

    /**
     * Stores image bytes and schedules a row refresh on the main looper. An empty table is first
     * filled to all-row + 1 entries, or further when nRow lies beyond that.
     */
    public void setImageTable(byte[] arByte, final int nRow, String strVarName) {
        // 값을 셋팅하기 위해서는 이미지테이블이 먼저 존재해야함.
        // 셋팅되는 row까지 이미지테이블의 row가 존재 할때
        if (m_alImageDatas.size() == 0) {
            // For example, allRow 10 with nRow 3 creates rows 0..10, and nRow 15 creates rows
            // 0..15.
            int nAllRows;
            nAllRows = Math.max(m_ExtensionAttrib.getAllRow(), nRow);

            for (int j = m_alImageDatas.size(); j <= nAllRows; j++) {
                HashMap<String, byte[]> map = new HashMap<>();
                map.put(strVarName, null);
                m_alImageDatas.add(map);
            }
            HashMap<String, byte[]> map = m_alImageDatas.get(nRow);
            map.put(strVarName, arByte);

            m_alImageDatas.set(nRow, map);

        } else if (m_alImageDatas.size() > nRow) {
            HashMap<String, byte[]> map = m_alImageDatas.get(nRow);
            map.put(strVarName, arByte);

            m_alImageDatas.set(nRow, map);
        } else {
            // The loop starts one below the size. With 3 rows and nRow 5 it runs i = 2..4 and adds
            // 3 rows, so index 5 exists. That row is then replaced by a map holding only this
            // variable.
            if (m_alImageDatas.size() <= nRow) {   //Check하는 변수를 replace로 치환했기 때문에 한칸 당겨서 시작해야함
                for (int i = m_alImageDatas.size() - 1; i < nRow; i++) {
                    HashMap<String, byte[]> map = new HashMap<>();
                    map.put(strVarName, null);
                    m_alImageDatas.add(map);
                }
            }
            HashMap<String, byte[]> map = new HashMap<>();
            map.put(strVarName, arByte);

            m_alImageDatas.set(nRow, map);

            // Pads the table up to allRow rows so the displayed rows all have an entry.
            if (m_ExtensionAttrib.getAllRow() > m_alImageDatas.size()) { //Row가 부족할땐 채워주자.(이미지테이블의 개수가 다 차질않았으면.. 예를들어 30개일때. 입력이 일부만 채워저잇을때.)
                for (int j = m_alImageDatas.size(); j < m_ExtensionAttrib.getAllRow(); j++) {
                    HashMap<String, byte[]> mapFor = new HashMap<>();
                    mapFor.put(strVarName, null);
                    m_alImageDatas.add(mapFor);
                }
            }
        }

        // Recording the name makes insertRow and addBlankImage create this key in new rows.
        if (!m_alImageDatasVarName.contains(strVarName))
            m_alImageDatasVarName.add(strVarName);

        // Runs on the main looper, and recyclerNotifyItem posts once more to the RecyclerView.
        // Calling this from the Glide callback or a worker thread is therefore fine.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                recyclerNotifyItem(nRow);
            }
        });
    }


    /**
     * Empties the string, image and check tables and refreshes. Radio and slider tables stay as
     * they are. In read-only mode the changed-property map is cleared as well.
     */
    public void clearContents() {
        m_alStrDatas.clear();
        m_alImageDatas.clear();
        m_alCheckDatas.clear();
        m_Extension_recyclerAdapter.notifyDataSetChanged();

        if (m_ExtensionAttrib.isReadOnly() && m_Extension_recyclerAdapter != null
                && m_Extension_recyclerAdapter.getChangeProperty() != null) {
            m_Extension_recyclerAdapter.getChangeProperty().clear();
        }
    }

    //스크롤 로우 추가
    public boolean insertRow(int nRow) {
        ArrayList<String> list;

        if (nRow < 0) {
            return false;
        }

        if (m_alStrVarName.size() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < m_alStrVarName.size(); i++) {
                list.add("");
            }

            // When nRow is past the end, empty rows are appended up to and including nRow.
            if (m_alStrDatas.size() < nRow) {
                for (int i = m_alStrDatas.size(); i <= nRow; i++) {
                    m_alStrDatas.add(new ArrayList<>(list));
                }
            } else {
                m_alStrDatas.add(nRow, list);
            }
        }

        if (m_alImageDatasVarName.size() != 0) {
            HashMap<String, byte[]> map = new HashMap<>();
            for (int i = 0; i < m_alImageDatasVarName.size(); i++) {
                map.put(m_alImageDatasVarName.get(i), null);
            }

            if (m_alImageDatas.size() < nRow) {
                // Blank rows are appended from the current list size up to and including nRow.
                for (int i = m_alImageDatas.size(); i <= nRow; i++) {
                    m_alImageDatas.add(new HashMap<>(map));
                }
            } else {
                m_alImageDatas.add(nRow, map);
            }
        }

        if (m_alRadioDatasVarName.size() != 0) {
            HashMap<String, String> map = new HashMap<>();

            for (int i = 0; i < m_alRadioDatasVarName.size(); i++) {
                map.put(m_alRadioDatasVarName.get(i), "");
            }

            if (m_alRadioDatas.size() < nRow) {
                for (int i = m_alRadioDatas.size(); i <= nRow; i++) {
                    m_alRadioDatas.add(new HashMap<>(map));
                }
            } else {
                m_alRadioDatas.add(nRow, map);
            }
        }

        if (m_alCheckDatasVarName.size() != 0) {
            HashMap<String, Boolean> map = new HashMap<>();

            for (int i = 0; i < m_alCheckDatasVarName.size(); i++) {
                map.put(m_alCheckDatasVarName.get(i), false);
            }

            if (m_alCheckDatas.size() < nRow) {
                for (int i = m_alCheckDatas.size(); i <= nRow; i++) {
                    m_alCheckDatas.add(new HashMap<>(map));
                }
            } else {
                m_alCheckDatas.add(nRow, map);
            }
        }

        // New slider rows take the attribute defaults of the atoms found by name in the document.
        if (m_alRangeSliderDatas.size() != 0) {
            HashMap<String, float[]> map = new HashMap<>();

            for (int i = 0; i < m_alRangeSliderDatasVarName.size(); i++) {
                Atom objAtom = m_objDoc.getAtomByVarName(m_alRangeSliderDatasVarName.get(i));

                if (objAtom instanceof RangeSliderAtom) {
                    map.put(objAtom.getVarName(), new float[]{((RangeSliderAttrib) objAtom.getAttrib()).getStartValue(),
                            ((RangeSliderAttrib) objAtom.getAttrib()).getEndValue()});
                } else if (objAtom instanceof SliderAtom) {
                    map.put(objAtom.getVarName(), new float[]{((SliderAttrib) objAtom.getAttrib()).get_Value()});
                } else if (objAtom instanceof VerticalSliderAtom) {
                    map.put(objAtom.getVarName(), new float[]{((VerticalSliderAttrib) objAtom.getAttrib()).get_Value()});
                } else if (objAtom instanceof VerticalRangeSliderAtom) {
                    map.put(objAtom.getVarName(), new float[]{((VerticalRangeSliderAttrib) objAtom.getAttrib()).getStartValue(),
                            ((VerticalRangeSliderAttrib) objAtom.getAttrib()).getEndValue()});
                }
            }

            if (m_alRangeSliderDatas.size() < nRow) {
                for (int i = m_alRangeSliderDatas.size(); i <= nRow; i++) {
                    m_alRangeSliderDatas.add(new HashMap<>(map));
                }
            } else {
                m_alRangeSliderDatas.add(nRow, map);
            }
        }

        //행번호 라벨이 바인딩된 경우 전체 갱신
        if (m_objScrollAtom.isBindLabelNum()) {
            m_Extension_recyclerAdapter.notifyDataSetChanged();
        } else {
            if (m_ExtensionAttrib.getInputRow())
                nRow = nRow + 1; //inputRow가 있는 경우 Adapter에 inputRow 인덱스가 들어가기때문에.
            m_Extension_recyclerAdapter.notifyItemInserted(nRow);
        }

        return true;
    }

    //스크롤 행 삭제용
    @Override
    public boolean deleteRow(int nRow) {

        if (nRow < 0 || nRow > m_Extension_recyclerAdapter.getItemCount()) {
            return false;
        }

        if (m_alStrDatas.size() > nRow) {
            m_alStrDatas.remove(nRow);
        }

        if (m_alImageDatas.size() > nRow) {
            m_alImageDatas.remove(nRow);
        }

        if (m_alRadioDatas.size() > nRow) {
            m_alRadioDatas.remove(nRow);
        }

        if (m_alCheckDatas.size() > nRow) {
            m_alCheckDatas.remove(nRow);
        }

        if (m_alRangeSliderDatas.size() > nRow) {
            m_alRangeSliderDatas.remove(nRow);
        }


        if (m_objScrollAtom.isBindLabelNum()) {
            m_Extension_recyclerAdapter.notifyDataSetChanged();
        } else {
            if (m_ExtensionAttrib.getInputRow())
                nRow = nRow + 1; //inputRow가 있는 경우 Adapter에 inputRow 인덱스가 들어가기때문에.

            m_Extension_recyclerAdapter.notifyItemRemoved(nRow);
        }

        return true;
    }

    /**
     * Only the string and image tables are emptied; radio, check and slider rows remain.
     */
    public void deleteAll() {
        m_alStrDatas.clear();
        m_alImageDatas.clear();
        m_Extension_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * True when any column of the row equals the string. A row past the table throws here instead
     * of returning false.
     */
    public boolean getContainsStrValue(int nRow, String strValue) {
        return m_alStrDatas.get(nRow).contains(strValue);
    }

    /**
     * Arrays are compared with equals, which is identity. The answer is true when the stored array
     * is the very object passed, or when both are null. A row past the table or an exception gives
     * false.
     */
    public boolean getContainsByteValue(int nRow, byte[] arByteValue, String strVarName) {
        try {
            if (nRow >= m_alImageDatas.size())
                return false;

            if (m_alImageDatas.size() != 0 && m_alImageDatas.get(nRow) != null && m_alImageDatas.get(nRow).get(strVarName) != null) {
                return m_alImageDatas.get(nRow).get(strVarName).equals(arByteValue);
            } else if (m_alImageDatas.size() != 0 && m_alImageDatas.get(nRow) != null && arByteValue != null) {
                return arByteValue.equals(m_alImageDatas.get(nRow).get(strVarName));
            } else {
                // getAlImageDatas returns the live table, so this padding up to the data row count
                // adds rows to the real image table.
                ArrayList<HashMap<String, byte[]>> alImageTemp = getAlImageDatas();
                if (alImageTemp.size() < m_objScrollAtom.getDataRowCount()) {
                    for (int j = alImageTemp.size(); j < m_objScrollAtom.getDataRowCount(); j++) {
                        HashMap<String, byte[]> map = new HashMap<>();
                        map.put(strVarName, null);
                        alImageTemp.add(map);
                    }
                }
                if (m_alImageDatas.get(nRow).get(strVarName) != null)
                    return m_alImageDatas.get(nRow).get(strVarName).equals(arByteValue);
                else {
                    if (arByteValue != null) {
                        return arByteValue.equals(m_alImageDatas.get(nRow).get(strVarName));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ExtensionScrollofAtom", "Error on Checking is Contain Value : \n " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Must be set back to false once the requested page has arrived. Otherwise the scroll listener
     * stays inert and canScroll never asks for another page.
     */
    public void setIsLoading(boolean isLoading) {
        m_isLoading = isLoading;
    }

    public boolean isLoading() {
        return m_isLoading;
    }

    /**
     * Rebuilds the names lazily when empty, in bound order, which is the same order
     * initRecyclerItemView uses for column indices.
     */
    public ArrayList<String> getAlStrVarName() {
        if (m_alStrVarName.size() == 0) {
            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                Atom objAtom = m_alBindedAtoms.get(i);
                if (objAtom instanceof Input || objAtom instanceof DateAtom || objAtom instanceof Combo || objAtom instanceof EBookMultiMedia) {
                    m_alStrVarName.add(objAtom.getVarName());
                }
            }
        }
        return m_alStrVarName;
    }

    public int getAdapterItemCount() {
        return m_Extension_recyclerAdapter.getItemCount();
    }

    /**
     * Appends nRowCount blank rows to each non-empty string, check and radio table, shaped by row
     * 0. Check and radio keys come from the recorded name lists by position, so those lists must
     * be at least as long as row 0's map.
     */
    public void addBlankValue(int nRowCount) {
        for (int i = 0; i < nRowCount; i++) {
            if (m_alStrDatas.size() != 0) {
                ArrayList<String> list = new ArrayList<>();
                for (int k = 0; k < m_alStrDatas.get(0).size(); k++) {
                    list.add("");
                }
                m_alStrDatas.add(list);
            }

            if (m_alCheckDatas.size() != 0) {
                HashMap<String, Boolean> map = new HashMap<>();
                for (int k = 0; k < m_alCheckDatas.get(0).size(); k++) {
                    map.put(m_alCheckDatasVarName.get(k), false);
                }
                m_alCheckDatas.add(map);
            }

            if (m_alRadioDatas.size() != 0) {
                HashMap<String, String> map = new HashMap<>();
                for (int k = 0; k < m_alRadioDatas.get(0).size(); k++) {
                    map.put(m_alRadioDatasVarName.get(k), "");
                }
                m_alRadioDatas.add(map);
            }
        }
    }

    /**
     * Appends blank image rows keyed by the recorded image names, one key for each entry in row 0.
     */
    public void addBlankImage(int nRowCount) {
        for (int i = 0; i < nRowCount; i++) {
            if (m_alImageDatas.size() != 0) {
                HashMap<String, byte[]> map = new HashMap<>();
                for (int k = 0; k < m_alImageDatas.get(0).size(); k++) {
                    map.put(m_alImageDatasVarName.get(k), null);
                }
                m_alImageDatas.add(map);
            }
        }
    }

    public ArrayList<String> getAlCheckDatasVarName() {
        return m_alCheckDatasVarName;
    }

    public ArrayList<String> getAlRadioDatasVarName() {
        return m_alRadioDatasVarName;
    }

    /**
     * Skipped when the refresh-scroll-top flag is set; modifyRow sets that flag before saving.
     */
    public void scrollTop() {
        if (!m_ExtensionAttrib.isRefreshScrollTopFlag())
            m_recyclerView.scrollToPosition(0); //가장 처음으로 이동
    }

    public Attrib getLookAtomAttrib(int nRow, int nCol, Atom objBind) {
        return super.getLookAtomAttrib(nRow, nCol);
    }

    public Attrib getAttrib(int nRow, int nCol, Atom objBind) {
        return super.getAttrib(nRow, nCol);
    }

    /**
     * Property views changed one by one are stored in the adapter; getItemControl looks them up by
     * "row:var" on the scroll atom.
     */
    public void setChangedPropertyView(HashMap<String, View> hmChangedPropertyView) {
        m_Extension_recyclerAdapter.setChangedPropertyView(hmChangedPropertyView);
    }

    /**
     * Decides whether this control takes a drag of (dx, dy). A drag that is more horizontal than
     * vertical, or any call within 100 ms of one, is taken. A bound range slider with range
     * scrolling enabled also takes it. Type 1 asks this scroller in the dominant direction. Other
     * types test the list: with dx 5 and dy -20 at the top, the answer is false and the parent
     * scrolls.
     */
    public boolean canScroll(int nDirectX, int nDirectY) {
        if (m_recyclerView == null)
            return false;
        Long lCurrentTime = System.currentTimeMillis();

        if (Math.abs(nDirectX) > Math.abs(nDirectY) || lCurrentTime - m_lLongHorizontalScroll < 100) {
            m_lLongHorizontalScroll = System.currentTimeMillis();
            return true;
        }
        if (m_alRangeSliderDatasVarName.size() != 0 && m_bCanRangeScroll)  //레인지 슬라이더가 바인딩되어 있고 레인지 스크롤이 가능한 경우.
            return true;

        if (m_ExtensionAttrib.getScrollType() == 1) {
            if (Math.abs(nDirectY) > Math.abs(nDirectX)) {  //기울기 기울어진방향이랑 스크롤 방향이랑 다를시.
                if (nDirectY > 0) { //아래로 내려갈때.
                    return canScrollVertically(1);
                } else { //위로 올라갈떼.
                    return canScrollVertically(-1);
                }
            } else {
                if (nDirectX > 0) { //오른쪽으로 내려갈때.
                    return canScrollHorizontally(1);
                } else { //왼쪽으로 올라갈때.
                    return canScrollHorizontally(-1);
                }
            }
        } else {
            // When a downward drag hits the end of the list and more data remains, the next page
            // is requested here and the drag is kept. If a load is already pending, the final test
            // below applies.
            if (nDirectY > 0) { //아래로 내려갈때.
                //끝에 도달했을때 로딩 발생이 여기서 이루어진다.
                if (m_recyclerView.canScrollVertically(1))
                    return true;
                else if (m_objScrollAtom.isCursorRemain() && !m_isLoading) {
                    m_isLoading = true;
                    m_objScrollAtom.onScrollBottom();
                    return true;
                } else if (m_objScrollAtom != null && !m_objScrollAtom.isCursorRemain())
                    return false;
            } else if (nDirectY <= 0 && !m_recyclerView.canScrollVertically(-1))
                return false;
            return (m_recyclerView.canScrollVertically(-1) || nDirectY >= 0) ? true : false;
        }
    }

    /**
     * At the bottom, dy ≤ 0 is taken and dy > 0 is not. At the top, dy > 0 is taken. Anywhere else
     * the final test takes the fling when the list can scroll up or dy ≥ 0.
     */
    public boolean canFlingScroll(int nDirectY) {
        if (m_recyclerView == null)
            return false;

        if (!m_recyclerView.canScrollVertically(1) && nDirectY <= 0) //더이상 아래로 스크롤이 안되는 경우 + fling으로아래로 스크롤하는경우.
            return true;
        else if (!m_recyclerView.canScrollVertically(1) && nDirectY > 0) //더이상 아래로 스크롤이 안되는 경우 + fling으로위로 스크롤하는경우.
            return false;
        else if (!m_recyclerView.canScrollVertically(-1) && nDirectY > 0) //더이상 위로 스크롤이 안되는경우 + fling으로 위로 스크롤하는 경우.
            return true;
        return (m_recyclerView.canScrollVertically(-1) || nDirectY >= 0) ? true : false;
    }

    /**
     * Item positions differ between the two lists: with an input row, the first entry opens
     * modifyRow and insert and delete move down by one. selectMenu relies on the same order.
     */
    private void longClickEvent() {
        AlertDialogEx.Builder alertDialogBuilder = new AlertDialogEx.Builder(m_objDoc.getActivityCtx());
        alertDialogBuilder.setTitle("");
        String[] items;

        if(m_ExtensionAttrib.getInputRow()){  //입력행이 있는경우.
            items = new String[]{"수정하기", "행추가", "행삭제"};
        }else{
            items = new String[]{"행추가", "행삭제"};
        }

        alertDialogBuilder.setItems(items, (DialogInterface dialog, int position) -> selectMenu(position));

        alertDialogBuilder.show();
    }

    /**
     * Acts on the row chosen on the last ACTION_DOWN, which is already shifted for the input row.
     * Insert and delete go through the scroll atom, and with an input row an insert happens only
     * while the serial-number update flag is set.
     */
    private void selectMenu(int position){

        int onClickPosition = m_objScrollAtom.getSelectedRow();

        if(m_ExtensionAttrib.getInputRow()){
            switch (position){
                case 0: //수정하기

                    modifyRow(onClickPosition);
                    break;
                case 1: //행추가
                    if(m_ExtensionAttrib.getIsUpdateSerialNum()){
                        m_objScrollAtom.insertRow(onClickPosition);
                    }

                    break;
                case 2: //행삭제
                    m_objScrollAtom.deleteRow(onClickPosition);
                    break;


            }
        }else{
            switch (position){
                case 0: //행추가(위로)
                    m_objScrollAtom.insertRow(onClickPosition);
                    break;
                case 1: //행삭제
                    m_objScrollAtom.deleteRow(onClickPosition);
                    break;
            }
        }
    }

    public LinearLayout getInputRowLayout(){
        return m_Extension_recyclerAdapter.getInputRowLayout();
    }

    /**
     * Opens a dialog preloaded with row nRow. The adapter's input-row layout holds the controls at
     * child 1 and the button bar at child 2, and each control's tag is its variable name. Scan
     * views get their bytes; other controls get their string or a checked state that matches the
     * stored value.
     */
    private void modifyRow(final int nRow){

        LinearLayout inputRowLayout = (LinearLayout) m_Extension_recyclerAdapter.createAtomLayout(true);
        RelativeLayout contetns = (RelativeLayout) inputRowLayout.getChildAt(1);

        for(int i =0; i < contetns.getChildCount(); i++){
            View view = contetns.getChildAt(i);

            if(view instanceof ScanofAtom){
                ScanofAtom scan = (ScanofAtom) view;
                scan.setIsInputRowDialog(true);

                byte[] arScanData = getControlImgValue(nRow, view.getTag().toString());

                if(arScanData != null)
                    scan.setImage(arScanData, false);


            }else{
                String strValue = getControlValue(nRow, view.getTag().toString());

                if(view instanceof EditofAtom || view instanceof DateofAtom || view instanceof ComboofAtom || view instanceof EBookMultiMediaofAtom){
                    ((TouchControl)view).setValue(strValue);

                    if(view instanceof EBookMultiMediaofAtom){
                        ((EBookMultiMediaofAtom) view).setIsInputRowDialog(true);
                    }

                }else if(view instanceof RadioofAtom){
                    RadioofAtom radio = (RadioofAtom) view;

                    if(radio.getStrValue().equals(strValue)){
                        radio.setChecked(true);
                    }else{
                        radio.setChecked(false);
                    }

                }else if(view instanceof CheckofAtom){
                    CheckofAtom check = (CheckofAtom) view;

                    if(check.getCheckValue().equals(strValue)){
                        check.setChecked(true);
                    }else{
                        check.setChecked(false);
                    }

                }else if(view instanceof ToggleSwitchofAtom) {
                    ToggleSwitchofAtom ts = (ToggleSwitchofAtom) view;

                    if (ts.getOnValue().equals(strValue)) {
                        ts.setChecked(true);
                    } else {
                        ts.setChecked(false);
                    }
                }
            }
        }

        RelativeLayout control = (RelativeLayout) inputRowLayout.getChildAt(2);
        Button button = (Button) control.getChildAt(0);
        button.setText("수정");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Atom objAtom;
                String strValue;
                String strVarName;

                // Writes each control back through the scroll atom and marks the row and column as
                // updated. Scan bytes go straight into the image table, which needs row nRow to
                // exist, and the row is queued for an image update.
                for(int i = 0; i< contetns.getChildCount(); i++){
                    View view = contetns.getChildAt(i);
                    strVarName = view.getTag().toString();

                    objAtom = m_objDoc.getAtomByVarName(strVarName);

                    if(objAtom.getVarName() != null){
                        if(view instanceof ScanofAtom){
                            ScanofAtom scanofAtom = (ScanofAtom) view;
                            byte[] arScan = scanofAtom.getImage();
                            m_alImageDatas.get(nRow).put(strVarName, arScan);
                            m_objScrollAtom.addImgUpdateRow(nRow);

                        }else{

                            if(view instanceof EditofAtom || view instanceof DateofAtom || view instanceof ComboofAtom || view instanceof EBookMultiMediaofAtom){
                                if(view instanceof EBookMultiMediaofAtom){
                                    ((EBookMultiMediaofAtom) view).setEditModeFalse();
                                }

                                strValue = ((TouchControl)view).getValue();

                                m_objScrollAtom.setValue(nRow, strVarName, strValue);
                                m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(objAtom.getVarName()), strValue);

                            }else if(view instanceof RadioofAtom){
                                RadioofAtom radio = (RadioofAtom) view;
                                strValue = radio.getValue();

                                m_objScrollAtom.setValue(nRow, strVarName, strValue);
                                m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(objAtom.getVarName()), strValue);

                            }else if(view instanceof CheckofAtom){
                                CheckofAtom check = (CheckofAtom) view;
                                strValue = check.getValue();

                                m_objScrollAtom.setValue(nRow, strVarName, strValue);
                                m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(objAtom.getVarName()), strValue);

                            }else if(view instanceof ToggleSwitchofAtom) {
                                ToggleSwitchofAtom ts = (ToggleSwitchofAtom) view;
                                strValue = ts.getValue();

                                m_objScrollAtom.setValue(nRow, strVarName, strValue);
                                m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(objAtom.getVarName()), strValue);
                            }
                        }
                    }

                }

                boolean isUpdateRowSerial = m_ExtensionAttrib.getIsUpdateSerialNum();

                //저장하는 동안 행번호 갱신을 끔
                if(isUpdateRowSerial)
                    m_ExtensionAttrib.setIsUpdateSerialNum(false);



                // Setting this flag stops scrollTop from jumping to the first row after the
                // reload.
                m_ExtensionAttrib.setRefreshScrollTopFlag(true);
                m_objDoc.getActionManager().executeInputRowSaveAction();

                if(isUpdateRowSerial)
                    m_ExtensionAttrib.setIsUpdateSerialNum(true);


                MessageDialog.builderClose(); //메세지 다이얼로그 닫아줌

                // The dialog is closed before the inquiry runs again, so the list is refilled from
                // the saved data.
                m_objDoc.getActionManager().executeInquiryAction(0, "");
            }
        });

        m_Extension_recyclerAdapter.setInputRowLayout(inputRowLayout);
        MessageDialog.showAtomInputRowDialog(m_objDoc.getActivityCtx(), inputRowLayout);
    }

    public ArrayList<HashMap<String, byte[]>> getAlImageDatas() {
        return m_alImageDatas;
    }

    public ArrayList<String> getalImageDatasVarName() {
        return m_alImageDatasVarName;
    }

    public ArrayList<ArrayList<String>> getStrDatas() {
        return m_alStrDatas;
    }

    public ExtensionScrollRecyclerAdapter get_RecyclerAdapter() {
        return m_Extension_recyclerAdapter;
    }

    public RecyclerView getRecyclerView() {
        return m_recyclerView;
    }

    /**
     * Replaces the row's array, so other rows that shared it through cloning keep their values.
     * The row must already exist.
     */
    public void setRangeValue(float start, float end, String strVar, int nScrollRow) {
        m_alRangeSliderDatas.get(nScrollRow).put(strVar, new float[]{start, end});
    }

    //스크롤 모델뷰 관련.
    public void calculateModelView(int nAllRow){
        m_recyclerView.setVerticalScrollBarEnabled(false); //모델뷰일때 스크롤바 숨김

        int nChangedHeight = 0;
        int nModelViewHeight;
        Rectangle rcRect = m_objOriginRect.clone();
        int fInputModelViewHeight = 0;

        // The lowest bottom among the bound atoms; any space below it inside the scroll rectangle
        // becomes bottom padding.
        int bottom = 0;
        for(int i = 0; i< m_alBindedAtoms.size(); i++){
            int nAtomBottom =  m_alBindedAtoms.get(i).getOriginRect().getBottom();

            if(bottom < nAtomBottom) { //좌표의 제일 큰값을 기준으로.
                bottom = nAtomBottom;
            }
        }

        if(m_objScrollAtom.isInputAutoResize() && m_Extension_recyclerAdapter.getItemCount() != 0){

            RelativeLayout layout = (RelativeLayout) m_Extension_recyclerAdapter.createAtomLayout(false);
            View dummy = layout.findViewWithTag("dummy");
            ArrayList<String> arrayInputAutoResize = m_objScrollAtom.getArrayInputAutoResize();
            EditofAtom edit;
            int nResizeFlag, autoResize;
            for(int i = 0; i < m_alStrDatas.size(); i++){
                nResizeFlag = 0;
                for(int j = 0; j < arrayInputAutoResize.size(); j++){
                    String strTag = arrayInputAutoResize.get(j);
                    edit = (EditofAtom) layout.findViewWithTag(strTag);

                    int nIndexValue = -1;
                    if(edit != null){
                        if(m_hmQueryBindIndex.containsKey(strTag))
                            nIndexValue = m_hmQueryBindIndex.get(strTag);

                        String str = m_alStrDatas.get(i).get(nIndexValue);

                        edit.setValue(str);

                        autoResize = edit.autoResize(true, false, 0, layout);
                        // The first non-zero result is kept, but -1 replaces 1. Once -1 is set
                        // nothing changes it, so any shrunk field marks the row shrunk; otherwise
                        // any grown field marks it grown.
                        if(nResizeFlag == 0 && autoResize != 0){
                            nResizeFlag = autoResize;
                        }else{
                            if(nResizeFlag == 1 && autoResize == -1)
                                nResizeFlag = autoResize;
                        }
                    }
                }

                // The gap below the lowest atom, 0 when the atoms reach past the rectangle. A
                // rectangle bottom of 400 with atoms ending at 350 gives 50, which is then scaled
                // by scaleY.
                int nResizeHeight = bottom > m_objOriginRect.getBottom() ? 0 : m_objOriginRect.getBottom() - bottom;

                if(nResizeFlag == 1){ //늘어난상태
                    int nLeft = 0;
                    int nRight = 0;
                    int nBottom = (int) (nResizeHeight * GraphicLib.s_fScaleY);
                    int nTop = 0;
                    layout.setPadding(nLeft, nTop, nRight, nBottom);


                }else{
                    if(nResizeFlag == -1){  //줄어든 상태
                        if (dummy != null) {
                            dummy.setVisibility(View.GONE);
                        }
                    }
                    layout.setPadding(0, 0, 0, 0);
                }

                // When every child is hidden, the dummy view is hidden too, so the row measures to
                // its padding only.
                boolean isChildGone = true;
                for(int k = 0; k < layout.getChildCount(); k++){
                    if(layout.getChildAt(k).getVisibility() == View.VISIBLE){
                        isChildGone = false;
                        break;
                    }
                }
                if(isChildGone){
                    //입력 전체가 사라진 상태-- 증감이 아닌.
                    //입력자동크기 사용 + 모두 ai제약조건으로 사라진경우- 더미 삭제.
                    if(dummy != null)
                        dummy.setVisibility(View.GONE);
                }


                layout.invalidate();

                int width = (int) (rcRect.getWidth() * GraphicLib.s_fScale);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                layout.measure(widthSpec, heightSpec);
                // With several page columns a grid line is as tall as its tallest item. With 2
                // columns and heights 100, 140 and 90, the lines are 140 and 90, giving 230; the
                // last line is added after the loop.
                if(m_ExtensionAttrib.getPageColumn() > 1){  // 다중열 선택한 경우 각 row당 1개의 높이로 통일시킴(row당높이중 제일 큰값)
                    int nPage = m_ExtensionAttrib.getPageColumn();
                    if(i % nPage == 0){
                        fInputModelViewHeight += nChangedHeight;
                        nChangedHeight = 0;
                    }
                    if(nChangedHeight < layout.getMeasuredHeight())
                        nChangedHeight = layout.getMeasuredHeight();

                }else{
                    fInputModelViewHeight += layout.getMeasuredHeight();
                }
            }

            fInputModelViewHeight += nChangedHeight;

            // Converts pixels back to form units so the rectangle matches the unscaled coordinates
            // of the atoms.
            fInputModelViewHeight = (int) (fInputModelViewHeight/GraphicLib.s_fScaleY);
            nModelViewHeight = fInputModelViewHeight;

            rcRect.setHeight(fInputModelViewHeight);

            setRect(rcRect);

        }else {
            RelativeLayout layout = (RelativeLayout) m_Extension_recyclerAdapter.createAtomLayout(false);

            ExtensionScrollAtom extensionAtom = m_objScrollAtom;
            ArrayList<Atom> alAtoms = extensionAtom.getBindedAtoms();

            int rowbottom = 0;
            for(int i = 0; i< alAtoms.size(); i++){
                int nAtomBottom =  extensionAtom.getBindedAtoms().get(i).getOriginRect().getBottom();

                if(rowbottom < nAtomBottom) { //좌표의 제일 큰값을 기준으로.
                    rowbottom = nAtomBottom;
                }
            }
            int nTop = 0;
            int nLeft = 0;
            int nBottom = (int) ((rowbottom > m_objOriginRect.getBottom() ? 0 : m_objOriginRect.getBottom() - rowbottom)*GraphicLib.s_fScaleY);
            int nRight = 0;

            layout.setPadding(nLeft, nTop, nRight, nBottom);

            layout.invalidate();
            int width = (int) (rcRect.getWidth() * GraphicLib.s_fScale);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            layout.measure(widthSpec, heightSpec);

            //행 추가한만큼 더해주자.
            if(m_ExtensionAttrib.getPageColumn() > 1){
                // Grid lines are rounded up: 7 rows in 3 columns give 2 + 1 = 3 lines. A measured
                // height of 180 px at scaleY 1.5 then gives 120 × 3 = 360.
                int nAddHeight = nAllRow/m_ExtensionAttrib.getPageColumn() + ((nAllRow%m_ExtensionAttrib.getPageColumn())!=0?1:0);
                nChangedHeight = layout.getMeasuredHeight();

                int nHeight = (int)(nChangedHeight/GraphicLib.s_fScaleY) * nAddHeight;
                nModelViewHeight = nHeight;
                rcRect.setHeight(nHeight);
            }else{
                nChangedHeight = layout.getMeasuredHeight();
                int nHeight = (int)(nChangedHeight/GraphicLib.s_fScaleY) * nAllRow;
                nModelViewHeight = nHeight;
                rcRect.setHeight(nHeight); //모델뷰는 바로 설정해줌.
            }

            setRect(rcRect);
        }


        // If the atom has moved since setLandStyle, its current Y is kept instead of the original
        // one.
        if (!m_objOriginRect.equals(m_objScrollAtom.getRect()))
            rcRect.setY(m_objScrollAtom.getRect().getY());

        m_objScrollAtom.moveControl(this, rcRect);


        int BottomBarHeight;
        int StatusBarHeight;

        // The growth over the designed height. A model height of 360 with a 60-high rectangle and
        // page row 5 gives 360 - 300 = 60; the result can be negative.
        int nAmountofexpansion = (nModelViewHeight - (m_objOriginRect.getHeight()*m_ExtensionAttrib.getPageRow()));
        animateTheAtoms(nAmountofexpansion);


        if(m_objDoc.getActivityCtx() instanceof MapModelActivity) {

            int initialHeight = m_nOrigintFormHeight;
            int amountofExpansion = Math.round(nAmountofexpansion);
            int inputHeight = amountofExpansion;
            // measure(0, 0) uses UNSPECIFIED specs, so this is the scroller's natural height,
            // converted to form units.
            measure(0, 0);
            int height = Math.round(getMeasuredHeight() / GraphicLib.s_fScale);
            inputHeight = Math.max(height, inputHeight);

            BottomBarHeight = m_objDoc.getFrameAttrib().getBottomBarHeight();
            StatusBarHeight = m_objDoc.getFrameAttrib().getStatusBarHeight();

            //폼 하단을 넘어선 높이만 사용
            if(m_objScrollAtom.getRect().getY()+inputHeight > (m_nOrigintFormHeight - BottomBarHeight)) {
                inputHeight = inputHeight + m_objScrollAtom.getRect().getY() - m_nOrigintFormHeight ;
            } else {
                inputHeight = 0;
            }

            // Returns without resizing only when nothing overflows and no moved atom has a
            // positive bottom.
            if(inputHeight >= nHeightofAniatedAtom && inputHeight == 0)
                return;

            //이동된 아톰의 하단이 더 큰 경우 그 값을 폼 높이로 사용
            boolean isAnimatedAtomHeight = false;
            // When a moved atom reaches lower than the overflow, its bottom becomes the whole form
            // height instead of being added to the original height.
            if(inputHeight < nHeightofAniatedAtom){
                inputHeight = nHeightofAniatedAtom;
                isAnimatedAtomHeight = true;
            }

            // Bars are added back because the form height excludes them; the model view is then
            // laid out again at the new size.
            m_objDoc.getFrameAttrib().setFrameSize(m_objDoc.getFirstView().getViewAttrib().getFormWidth(),
                    (isAnimatedAtomHeight ? inputHeight : inputHeight+initialHeight) + BottomBarHeight + StatusBarHeight);
            m_objDoc.getFirstView().getViewAttrib().setDynamicFormChange(true);  //동적폼 변경 on
            ((MapModelActivity) m_objDoc.getActivityCtx()).getModelView().setInitLayout(m_objDoc.getActivityCtx());
            ((MapModelActivity) m_objDoc.getActivityCtx()).changeScrollMode(0);
            ((MapModelActivity) m_objDoc.getActivityCtx()).getModelView().requestLayout();
        }
    }

    //이동된 아톰들 중 가장 큰 하단 좌표
    int nHeightofAniatedAtom = 0;
    //Atom animation tot the atoms depending upon the arrayBoundStatus.
    public void animateTheAtoms(int height){

        LightJDoc objDoc = m_objDoc;

        for (Object objTemp : m_ExtensionAttrib.getBoundsStatus()){
            if (objTemp instanceof BoundsStatus){
                BoundsStatus status = (BoundsStatus) objTemp;
                // A status without a variable looks up "", and when no atom matches, the entry is
                // skipped.
                String strBinndAtom = status.getProperVar()!=null? status.getProperVar():"";
                Atom objAtom = objDoc.getAtomByVarName(strBinndAtom);

                if(objAtom != null && status.getBoundStatus() == 0){

                    Rectangle origin = objAtom.getOriginRect();
                    Rectangle rect = origin.clone();

                    rect.setHeight(origin.getHeight() + height);

                    objAtom.setRect(rect);

                    if (objAtom.getAtomView()!=null){
                        objAtom.moveControl(objAtom.getAtomView(), rect);
                    }
                    if(rect.getBottom() > nHeightofAniatedAtom){
                        nHeightofAniatedAtom = rect.getBottom();
                    }
                }else if(objAtom != null && status.getBoundStatus() == 1){

                    Rectangle origin = objAtom.getOriginRect();
                    Rectangle rect = origin.clone();

                    rect.setY(origin.getY() + height);
                    objAtom.setRect(rect);

                    if(objAtom.getAtomView() != null) {
                        objAtom.moveControl(objAtom.getAtomView(), rect);
                    }

                    ArrayList<Atom> alSubAtoms;
                    Rectangle subRect;

                    if(objAtom instanceof ExtensionScrollAtom) {
                        ExtensionScrollAtom extentionAtom = (ExtensionScrollAtom)objAtom;
                        alSubAtoms = extentionAtom.getBindedAtoms();

                        for(Atom objFor : alSubAtoms) {

                            origin = objFor.getOriginRect();
                            subRect = origin.clone();
                            subRect.setY(origin.getY() + height);
                            objFor.setRect(subRect);

                            if(objFor.getAtomView() != null) {
                                objFor.moveControl(objFor.getAtomView(), rect);
                            }
                        }

                    }


                    if(rect.getBottom() > nHeightofAniatedAtom){
                        nHeightofAniatedAtom = rect.getBottom();
                    }
                }
            }
        }
    }

    public ExtensionScrollAttrib getAttrib() {
        return m_ExtensionAttrib;
    }

    /**
     * The rectangle from setLandStyle, not the current one after resizing.
     */
    public Rectangle getRectangle() {
        return m_objOriginRect;
    }

    //레인지슬라이더 스크롤 관련 소스.
    public void setCanRangeScroll(boolean bCanRangeScroll){
        m_bCanRangeScroll = bCanRangeScroll;
    }

    //스크롤 포지션이 안맞는 경우 예외 무시
    private class GridLayoutManagerWrapper extends GridLayoutManager{

        public GridLayoutManagerWrapper(Context context, int spanCount){
            super(context, spanCount);
        }

        public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }


        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
