/*
 * Lays out a tab view as a single scrolling page, with an optional background image or colour, a
 * border and disable-aware touch handling. setLandStyle must run before createTabViewControl,
 * because createTabViewControl reads the page count from m_oaTabPageItems, which setLandStyle
 * fills. createTabViewControl builds the scroll containers the attribute asks for and fills only
 * page 0 with a RelativeLayout. It takes the background for this tab view from the document's
 * per-page colour, image and scale lists, indexed by getCorrectIndex. Touch handling is split
 * between onInterceptTouchEvent, which lets an active vertical scroll keep the gesture, and the
 * scroll-view listeners from setEventListner, which swallow touches while the attribute is
 * disabled.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.ScrollViewAtom;
import com.bralador.pqbos.topsmartatom.ScrollViewAttrib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.File;

@SuppressLint("ViewConstructor")
public class ScrollViewofAtom extends TabViewofAtom {
    LightDMTView m_targetDMTView = null;
    /**
     * Holds the page items from setLandStyle; its size bounds the indexes that setCurrentTab
     * accepts.
     */
    private CObArray m_oaTabPageItems;	// private TabPageItem collection
    private RelativeLayout[] m_alViewLayout;	// RelativeLayout per tab page
    private ScrollView m_verticalScrollView;
    private HorizontalScrollView m_horizontalScrollView;
    /**
     * Offset of this tab view's first page in the document-wide per-page lists; computed once and
     * guarded by indexChecked, because 0 is also a real result.
     */
    private int m_nCorrectIndex = 0;
    private boolean indexChecked = false;
    private ScrollViewAtom m_objAtom;
    private ScrollViewAttrib m_objAttrib;
    private LightJDoc m_objDoc;
    private float lastX, lastY;
    private float xDistance, yDistance;
    private ImageView imageView = null;

    public ScrollViewofAtom(Context context, ScrollViewAtom atom) {
        super(context, atom);

        this.m_objAtom = atom;
        this.m_objAttrib = (ScrollViewAttrib) atom.getAttrib();
        this.m_objDoc = atom.getDocument();
    }

    @Override
    public void createTabViewControl(Context context, TabViewAttrib TabAttrib, Rect rcControl) {
        // Throws NullPointerException if setLandStyle has not yet set m_oaTabPageItems.
        int nTabCnt = m_oaTabPageItems.getCount();
        if (m_objAttrib.isVertScroll()) {
            m_verticalScrollView = new ScrollView(context);
            m_verticalScrollView.setBackgroundColor(Color.TRANSPARENT);
            m_verticalScrollView.setSmoothScrollingEnabled(true);
            m_verticalScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        if (m_objAttrib.isHorzScroll()) {
            m_horizontalScrollView = new HorizontalScrollView(context);
            m_horizontalScrollView.setBackgroundColor(Color.TRANSPARENT);
            m_horizontalScrollView.setSmoothScrollingEnabled(true);
            m_horizontalScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        m_alViewLayout = new RelativeLayout[nTabCnt];
        // The first view in the document's view list is kept as the target view.
        m_targetDMTView = (LightDMTView) m_objDoc.getViewList().get(0);

        RelativeLayout baseLayout = new RelativeLayout(context);
        baseLayout.setBackgroundColor(Color.TRANSPARENT);

        // Only index 0 gets a layout; the other entries stay null, and setCurrentTab skips them.
        m_alViewLayout[0] = baseLayout;

        // The index is computed only on the first build, so later rebuilds reuse the stored
        // offset.
        if (m_nCorrectIndex == 0 && !indexChecked) {
            m_nCorrectIndex = getCorrectIndex();
        }

        imageView = new ImageView(context);
        try {
            // 배경이 없으면 null이 되므로 아래 catch에서 기본 배경색으로 처리
            imageView.setBackgroundColor((int) m_objAtom.getDocument().getFirstView().getDocument().get_TabViewColor().get(m_nCorrectIndex));

            //이미지를 배경으로 설정
            if (m_objAtom.getDocument().getFirstView().getDocument().get_TabViewImageKey() != null && m_objAtom.getDocument().getFirstView().getDocument().get_TabViewImageKey().size() > 0) {
                // The image key is read from the atom's own document, while the check above reads
                // the first view's document.
                int tempImageKey = (int) m_objAtom.getDocument().get_TabViewImageKey().get(m_nCorrectIndex);
                ObjectImage backImage = TabAttrib.getImage(tempImageKey);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), backImage.getImage());
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Scale type 1 maps to FIT_XY, 2 to FIT_CENTER with horizontal tiling, and any
                // other value keeps CENTER_CROP.
                int scaleType = (int) m_objAtom.getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex);

                ImageView.ScaleType st = ImageView.ScaleType.CENTER_CROP;
                switch (scaleType) {
                    case 1: // 늘려서 맞춤
                        st = ImageView.ScaleType.FIT_XY;
                        break;
                    case 2: // 반복해서 맞춤
                        st = ImageView.ScaleType.FIT_CENTER;
                        drawable.setTileModeX(Shader.TileMode.REPEAT);
                        break;
                }

                imageView.setScaleType(st);
                imageView.setImageDrawable(drawable);

            } else if (m_objAtom.getDocument().getFirstView().getDocument().get_TabViewBackground() != null && m_objAtom.getDocument().getFirstView().getDocument().get_TabViewBackground().size() > 0) {
                String tabViewBackground = m_objAtom.getDocument().getFirstView().getDocument().get_TabViewBackground().get(m_nCorrectIndex);
                if (tabViewBackground != null) {
                    if (!tabViewBackground.equals("")) {
                        // The stored path is stripped of its prefix, and reshaped by getPathString
                        // only if it contains a backslash, then appended to the project folder; a
                        // file that does not exist leaves only the colour set above.
                        String newPath = StringLib.removePQPath(tabViewBackground);
                        String newPath2 = newPath;
                        if (newPath.contains("\\")) {
                            newPath2 = StringLib.getPathString(newPath);
                        }

                        String imagePath = FileLib.getProjectPath(m_objAtom.getDocument().getProjectName()) + "/" + newPath2;

                        File imgFile = new File(imagePath);

                        if (imgFile.exists()) {
                            Drawable drawable = Drawable.createFromPath(imagePath);
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            int scaleType = (int) m_objAtom.getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex);
                            ImageView.ScaleType st = ImageView.ScaleType.CENTER_CROP;
                            switch (scaleType) {
                                case 1: // 늘려서 맞춤
                                    st = ImageView.ScaleType.FIT_XY;
                                    break;
                                case 2: // 반복해서 맞춤
                                    // The cast assumes the file decoded to a bitmap drawable; any
                                    // exception here is caught below and replaced by the
                                    // attribute's back colour.
                                    st = ImageView.ScaleType.FIT_CENTER;
                                    ((BitmapDrawable) drawable).setTileModeX(Shader.TileMode.REPEAT);
                                    break;
                            }

                            imageView.setScaleType(st);
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookups above, such as an index past the end of a list, ends here
            // with the attribute's back colour.
            imageView.setBackgroundColor(((LandAttrib) m_objAtom.getAttrib()).getBackColor().getRGB());
        } finally {
            // The image view is added before the content layout, so it is drawn under the page
            // whether or not the try block finished.
            addView(imageView); // 탭 프래그먼트 바로 밑에 둠.
        }

        // Adds one scaled pixel of padding on the right and bottom only.
        baseLayout.setPadding(0, 0, (int) (1 * GraphicLib.s_fScale), (int) (1 * GraphicLib.s_fScaleY));

        // The attribute's two flags pick the nesting: no scroll adds baseLayout directly; one flag
        // wraps it in that scroll view; both put baseLayout in the vertical view inside the
        // horizontal one.
        if (m_objAttrib.isHorzScroll() == false && m_objAttrib.isVertScroll() == false) {
            addView(baseLayout);
        } else if (m_objAttrib.isHorzScroll() == false && m_objAttrib.isVertScroll() == true) { // vertical scroll만
            m_verticalScrollView.addView(baseLayout);
            addView(m_verticalScrollView);
        } else if (m_objAttrib.isHorzScroll() == true && m_objAttrib.isVertScroll() == false) { // horizontal scroll만
            m_horizontalScrollView.addView(baseLayout);
            addView(m_horizontalScrollView);
        } else if (m_objAttrib.isHorzScroll() == true && m_objAttrib.isVertScroll() == true) { // 둘다
            m_verticalScrollView.addView(baseLayout);
            m_horizontalScrollView.addView(m_verticalScrollView);
            addView(m_horizontalScrollView);
        }

        //Tab 테두리 설정
        if (TabAttrib.getBorderStyle() != 0) {
            // The border is a one-scaled-pixel stroke in the pen colour, and its alpha comes from
            // the pen.
            GradientDrawable gd = new GradientDrawable();

            ObjectPen objPen = TabAttrib.getPen(TabAttrib.getPenKey());
            gd.setAlpha(objPen.getColor().getAlpha());
            gd.setStroke((int) (1 * GraphicLib.s_fScale), objPen.getColor().getRGB());
            // A visible pen keeps child views 2 pixels in from the edges.
            if (objPen.getColor().getAlpha() != 0) {
                setPadding(2, 2, 2, 2);
            }

            setBackground(gd);

        }

        // Runs last because the listeners attach only to the scroll views created above.
        setEventListner();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (m_verticalScrollView != null) {
            if (m_verticalScrollView.canScrollVertically(1) ||
                    m_verticalScrollView.canScrollVertically(-1)) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_verticalScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    m_verticalScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            } else {
                return super.onInterceptTouchEvent(motionEvent);
            }
        } else {
            return super.onInterceptTouchEvent(motionEvent);
        }
    }

    public RelativeLayout getTabLayout(int nIndex) {
        // Indexes at or past the array length give null, and so do indexes 1 and above inside it,
        // since only page 0 has a layout.
        if (nIndex < m_alViewLayout.length)
            return m_alViewLayout[nIndex];

        return null;

    }

    public int getCurrentTabId() {
        return m_nCurrentTab;
    }

    public void setCurrentTab(int pageIndex) {

        // Ignores negative indexes, the current page and indexes at or past the item count. For
        // example, with three items and page 0 current, setCurrentTab(2) hides layout 0, shows
        // nothing because entry 2 is null, and still records 2 as current.
        if (pageIndex < 0 || m_nCurrentTab == pageIndex || pageIndex >= m_oaTabPageItems.size()) return;

        if (m_nCurrentTab >= 0 && m_nCurrentTab < m_alViewLayout.length && m_alViewLayout[m_nCurrentTab] != null) {
            m_alViewLayout[m_nCurrentTab].setVisibility(GONE);
        }

        if (pageIndex < m_alViewLayout.length && m_alViewLayout[pageIndex] != null) {
            m_alViewLayout[pageIndex].setVisibility(VISIBLE);
        }

        m_nCurrentTab = pageIndex;

        invalidate();
    }

    /**
     * Must be called before createTabViewControl; it also sets the current tab id to 1 before
     * loading the page items.
     */
    public void setLandStyle(Attrib pAttrib) {
        ScrollViewAttrib tabAttrib = null;

        tabAttrib = (ScrollViewAttrib) pAttrib;
        setCurrentTabId(1);
        m_oaTabPageItems = tabAttrib.getTabPageItemArray();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setEventListner() {
        // 비활성 상태이면 스크롤 터치를 소비함
        if (m_verticalScrollView != null) {
            m_verticalScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (m_objAttrib.isDisable()) return true;
                    else return false;
                }
            });
        }
        if (m_horizontalScrollView != null) {
            m_horizontalScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (m_objAttrib.isDisable()) return true;
                    else return false;
                }
            });
        }
    }

    /**
     * Adds up the page counts of the tab views listed before this atom in the first view's
     * document. For example, earlier tab views with 2 and 3 pages give 5. If this atom is not in
     * the list, the result is the page total of all tab views, and with no document or list it is
     * 0.
     */
    public int getCorrectIndex() {
        // This is set before the scan, so a result of 0 is not recomputed in createTabViewControl.
        indexChecked = true;
        int count = 0;
        if (m_objAtom.getDocument().getFirstView().getDocument() != null) {
            if (m_objAtom.getDocument().getFirstView().getDocument().getTabViewList() != null) {
                for (TabView tabView : m_objAtom.getDocument().getFirstView().getDocument().getTabViewList()) {
                    if (tabView.equals(m_objAtom)) {
                        break;
                    } else {
                        count += ((TabViewAttrib) tabView.getAttrib()).getTabPageCount();
                    }
                }
            }
        }
        return count;
    }

    public ImageView getBackImageView() {
        return imageView;
    }

    public ScrollView getverticalScrollView() {
        return m_verticalScrollView;
    }

    public HorizontalScrollView gethorizontalScrollView() {
        return m_horizontalScrollView;
    }

    @Override
    public void onDestroyProc() {

    }
}
