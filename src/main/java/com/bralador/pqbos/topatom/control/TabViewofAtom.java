/*
 * Builds a tab control as a RelativeLayout that holds, for each tab page item, a hidden page
 * container and a clickable label, and places them around the page area according to the tab
 * alignment. setLandStyle must run first to load the items, alignment and page style.
 * createTabViewControl then creates the views, fills page backgrounds from per-page lists held by
 * the first view's document, wires clicks and lays everything out. Each tab view reads those
 * shared lists at an offset equal to the pages owned by earlier tab views in that document.
 * setCurrentTab keeps at most one page visible with its label highlighted, while clicks only
 * report the change to the owning TabView through tabChangeScript.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.TabPageItem;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.File;

public class TabViewofAtom extends RelativeLayout {
    /**
     * Index of the visible page, or -1 before any page has been shown; setCurrentTab compares
     * against it to know which page to hide.
     */
    protected int m_nCurrentTab;
    /**
     * One label per page item, in the same order as m_alViewLayout and the item list; each label's
     * tag holds its index.
     */
    private TextView[] m_alViewSelect;
    /**
     * Page containers, all created GONE; setCurrentTab makes one visible.
     */
    private RelativeLayout[] m_alViewLayout;
    private TabView m_objTabView;
    private CObArray m_oaTabPageItems;
    private int m_nLabelColor, m_nSlidingStyle;

    /**
     * m_nTabLeftMost and m_nTabTopMost hold the page margin from the last layout pass: positive
     * when tabs sit left or on top, negative when they sit right or at the bottom.
     */
    private int m_nTabLeftMost = 0, m_nTabTopMost = 0, m_nTabAlignment = 0, m_nPageStyle = 0;
    /**
     * Background picture view for each page; stays null for pages that get no picture.
     */
    ImageView[] imageViewforTabBack;
    /**
     * Offset of this tab view's first page in the document-wide background lists, computed once by
     * getCorrectIndex.
     */
    private int m_nCorrectIndex = 0;
    /**
     * Set by getCorrectIndex so the offset is computed only once, even when its result is 0, a
     * case the m_nCorrectIndex == 0 check alone cannot tell apart.
     */
    private boolean indexChecked = false;
    private Context context;
    /**
     * Keeps the owning TabView, whose document supplies backgrounds and scripts and whose
     * attributes give the fallback colour; no child views exist until createTabViewControl.
     */
    public TabViewofAtom(Context context, TabView objAtom) {
        super(context);
        m_nCurrentTab = -1;
        m_objTabView = objAtom;
        this.context = context;
    }
    /**
     * Must not run before createTabViewControl, because m_alViewSelect is still null until then.
     * Page style 2 is skipped, and for the other styles labels without a background are skipped.
     */
    public void onDestroyProc() {

        if (m_nPageStyle != 2)
            for(int i = 0 ; i<m_alViewSelect.length ; i++)
                if (m_alViewSelect[i].getBackground() != null)
                    m_alViewSelect[i].getBackground().setCallback(null);
    }
    /**
     * Must run before createTabViewControl, which sizes its arrays from the item list stored here.
     */
    public void setLandStyle(Attrib objAttrib) {
        TabViewAttrib objTabAttribute = (TabViewAttrib) objAttrib;
        m_oaTabPageItems = objTabAttribute.getTabPageItemArray();
        // Opaque light grey, used as the unselected label tint and as the style-0 label
        // background.
        m_nLabelColor = Color.argb(255, 238, 238, 238);
        m_nTabAlignment = objTabAttribute.getTabAlignment();
        m_nPageStyle = objTabAttribute.getPageStyle();
    }

    /**
     * Requires setLandStyle to have run. For each item the label is styled first, then the page
     * background is chosen. The page container is always added, the label only when page style is
     * not 3. Click listeners and layout follow once both arrays are complete.
     */
    public void createTabViewControl(Context context, TabViewAttrib objTabAttribute, Rect rcView) {
        m_alViewSelect = new TextView[m_oaTabPageItems.getCount()];
        m_alViewLayout = new RelativeLayout[m_oaTabPageItems.getCount()];
        imageViewforTabBack = new ImageView[m_oaTabPageItems.getCount()];
        for (int i = 0; i < m_oaTabPageItems.getCount(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            // Pages start hidden; setCurrentTab shows one.
            relativeLayout.setVisibility(GONE);
            TextView objTabLabel = new TextView(context);
            // The tag is the page index, read back by the click listener.
            objTabLabel.setTag(i);
            setStyleTabPageItem((TabPageItem) m_oaTabPageItems.get(i), objTabLabel,i);
            m_alViewLayout[i] = relativeLayout;
            m_alViewSelect[i] = objTabLabel;
            if(m_nCorrectIndex == 0  && !indexChecked)
                m_nCorrectIndex = getCorrectIndex();
            try {
                // Pages are looked up at m_nCorrectIndex+i in the shared colour list; e.g. if
                // earlier tab views own 5 pages, this view's second page uses entry 6.
                m_alViewLayout[i].setBackgroundColor(m_objTabView.getDocument().getFirstView().getDocument().get_TabViewColor().get(m_nCorrectIndex+i));

                // A non-empty image-key list takes priority; file path backgrounds are tried only
                // when it is null or empty.
                if((m_objTabView.getDocument().getFirstView().getDocument().get_TabViewImageKey() != null) && m_objTabView.getDocument().getFirstView().getDocument().get_TabViewImageKey().size()>0){
                    ObjectImage image =  objTabAttribute.getImage(m_objTabView.getDocument().get_TabViewImageKey().get(m_nCorrectIndex+i));
                    Drawable tileImage;
                    tileImage = new BitmapDrawable(getResources(),image.getImage());
                    ImageView tabviewImage;
                    if(imageViewforTabBack[i]==null) {
                        tabviewImage = new ImageView(context);
                        imageViewforTabBack[i] = tabviewImage;
                        // Added before anything else goes into the page, so children added to the
                        // page later draw over the picture.
                        m_alViewLayout[i].addView(tabviewImage);
                        tabviewImage.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    else {
                        tabviewImage = imageViewforTabBack[i];
                        tabviewImage.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    // Scale codes: 1 stretches to fill, 2 repeats the bitmap horizontally and fits
                    // it centred, any other value crops to fill while keeping the aspect ratio.
                    int scaleType = m_objTabView.getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex+i);
                    ImageView.ScaleType objectScaleType ;
                    switch(scaleType){
                        case 1:
                            objectScaleType = ImageView.ScaleType.FIT_XY;
                            break;
                        case 2:
                            ((BitmapDrawable)tileImage).setTileModeX(Shader.TileMode.REPEAT);
                            objectScaleType = ImageView.ScaleType.FIT_CENTER;
                            break;
                        default:
                            objectScaleType = ImageView.ScaleType.CENTER_CROP;
                            break;
                    }
                    tabviewImage.setScaleType(objectScaleType);
                    tabviewImage.setImageDrawable(tileImage);
                }
                else if((m_objTabView.getDocument().getFirstView().getDocument().get_TabViewBackground() != null) && m_objTabView.getDocument().getFirstView().getDocument().get_TabViewBackground().size()>0) {


                    String strPath = m_objTabView.getDocument().getFirstView().getDocument().get_TabViewBackground().get(m_nCorrectIndex+i);
                    // A null or empty path leaves only the colour background.
                    if (strPath!=null && !strPath.equals("")) {
                        // The path goes through removePQPath, then through getPathString when it
                        // holds backslashes, and is resolved under the project folder; a file that
                        // does not exist leaves only the colour.
                        strPath = StringLib.removePQPath(strPath);
                        if (strPath.contains("\\")) {
                            strPath = StringLib.getPathString(strPath);
                        }
                        Drawable bmpImage;
                        strPath = FileLib.getProjectPath(m_objTabView.getDocument().getProjectName()) + "/" + strPath;
                        File file = new File(strPath);
                        if (file.exists()) {
                            bmpImage = Drawable.createFromPath(strPath);
                            ImageView tabviewImage;
                            if (imageViewforTabBack[i] == null) {
                                tabviewImage = new ImageView(context);
                                imageViewforTabBack[i] = tabviewImage;
                                m_alViewLayout[i].addView(tabviewImage);
                                tabviewImage.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            } else {
                                tabviewImage = imageViewforTabBack[i];
                                tabviewImage.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            int scaleType = m_objTabView.getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex+i);
                            ImageView.ScaleType objectScaleType;
                            switch (scaleType) {
                                case 1:
                                    objectScaleType = ImageView.ScaleType.FIT_XY;
                                    break;
                                case 2:
                                    ((BitmapDrawable) bmpImage).setTileModeX(Shader.TileMode.REPEAT);
                                    objectScaleType = ImageView.ScaleType.FIT_CENTER;
                                    break;
                                default:
                                    objectScaleType = ImageView.ScaleType.CENTER_CROP;
                                    break;
                            }
                            tabviewImage.setScaleType(objectScaleType);
                            tabviewImage.setImageDrawable(bmpImage);
                        }
                    }
                }


            }catch (Exception e){
                // Any exception in the lookups above, such as an index past the end of a list or a
                // missing image, gives this page the atom's own back colour instead.
                m_alViewLayout[i].setBackgroundColor(((LandAttrib)m_objTabView.getAttrib()).getBackColor().getRGB());
            }
            addView(relativeLayout);
            // In page style 3 no labels are added, so only pages appear and there is nothing to
            // click.
            if (m_nPageStyle != 3)
                addView(objTabLabel);
        }
        setEventListner();
        resizeTabPageItem(objTabAttribute, rcView);
    }


    /**
     * Page style 0 shows the item's name on a grey background, style 1 shows no text and gets a
     * circle drawable, and any other style shows the 1-based page number, e.g. index 0 shows "1".
     * Every label starts in the unselected look, and the alpha of the item's back colour decides
     * whether it gets a background.
     */
    protected void setStyleTabPageItem(TabPageItem objItem, TextView objTabLabel, int nIndex) {
        if (m_nPageStyle != 1) {
            if (m_nPageStyle == 0) {
                objTabLabel.setText(objItem.getTabName());
                objTabLabel.setBackgroundColor(m_nLabelColor);
            }else{
                objTabLabel.setText(TypeX.toString(nIndex + 1));
            }
            objTabLabel.setTextColor(objItem.getForeColor().getRGB());
        }
        setTabBackgroundImage(objTabLabel, m_nLabelColor, false, objItem.getBackColor().getAlpha());
        if (m_nPageStyle != 1) {
            GraphicLib.setFontSize(objTabLabel, objItem.getSelectFont().getSize());
            GraphicLib.setTextAlign(objTabLabel, 2);
        }
    }

    /**
     * Works in two passes. The first counts how many rows of labels (columns for side tabs) the
     * edge needs. The second places each label and sizes each page to fill the area left after
     * nRow strips of tabs.
     */
    protected void resizeTabPageItem(TabViewAttrib objTabAttribute, Rect rcView) {
        int nTabWidth = (int) (objTabAttribute.getTabWidth() * GraphicLib.s_fScale);
        int nTabHeight = (int) (objTabAttribute.getTabHeight() * GraphicLib.s_fScale);
        int nTabStart = (int) (objTabAttribute.getTabStart() * GraphicLib.s_fScale);
        int nTabAlignment = objTabAttribute.getTabAlignment();
        int nRow = 1, nCount = 0;
        int nWidth, nHeight, nTop = 0, nLeft = 0, nOffsetTop = 0, nOffsetLeft = 0;
        int nTabTop = 0, nTabLeft = 0;
        if (nTabAlignment == 0 || nTabAlignment == 1) {
            // Example with tabs on top: view width 300, start 0, tab width 100, 4 tabs. 400
            // exceeds 299, so the loop runs: offsets 100 and 200, then 300 passes 299, so nRow
            // becomes 2 and the offset restarts at 100 for the wrapping tab, then 200.
            if ((m_oaTabPageItems.getCount() * nTabWidth) > rcView.width() - 1) {
                nOffsetLeft = nTabStart;
                for (int i = 0; i < m_oaTabPageItems.getCount(); i++) {
                    nOffsetLeft += nTabWidth;
                    if (nOffsetLeft > rcView.width() - 1) {
                        nRow++;
                        nOffsetLeft = nTabStart + nTabWidth;
                    }
                }
            }
        } else if (nTabAlignment == 2 || nTabAlignment == 3) {
            // Side tabs run along the height, but their length along that edge is still the tab
            // width.
            if ((m_oaTabPageItems.getCount() * nTabWidth) > rcView.height() - 1) {
                nOffsetTop = nTabStart;
                for (int i = 0; i < m_oaTabPageItems.getCount(); i++) {
                    nOffsetTop += nTabWidth;
                    if (nOffsetTop > rcView.height() - 1) {
                        nRow++;
                        nOffsetTop = nTabStart + nTabWidth;
                    }
                }
            }
        }
        nWidth = nTabWidth;
        nHeight = nTabHeight;
        // from here on the offsets accumulate the shift of wrapped tab rows/columns
        nOffsetTop = 0;
        nOffsetLeft = 0;

        // nCount counts labels in the current row; when the next label would cross the page edge,
        // placement returns to nTabStart and the row offset grows by one tab.
        for (int i = 0; i < m_oaTabPageItems.getCount(); i++) {
            int nPageWidth = rcView.width() - 1;
            int nPageHeight = rcView.height() - 1;

            switch (objTabAttribute.getTabAlignment()) {
                case 0:

                    nTabLeft = nCount * nWidth + nTabStart;
                    if (nTabLeft + nWidth > nPageWidth) {
                        nTabLeft = nTabStart + nWidth * 0;
                        nOffsetTop += nHeight;
                        nCount = 0;
                    }
                    nTabTop = nOffsetTop + 1;
                    // The page starts below all nRow label rows and loses that much height.
                    nTop = nHeight * nRow;
                    m_nTabTopMost = nTop;
                    nPageHeight = nPageHeight - nTop;
                    nLeft = 0;
                    nCount++;
                    break;
                case 1:

                    nTabLeft = nCount * nWidth + nTabStart;
                    if (nTabLeft + nWidth > nPageWidth) {
                        nTabLeft = nTabStart + nWidth * 0;
                        nOffsetTop += nHeight;
                        nCount = 0;
                    }

                    nPageHeight = nPageHeight - nHeight * nRow;

                    // Bottom tabs: the page keeps the top, and labels sit just below its reduced
                    // bottom edge, each wrap moving one row further down.
                    nTabTop = nPageHeight - 1 + nOffsetTop;
                    // Negative because the tabs lie below the page.
                    m_nTabTopMost = -nHeight * nRow;
                    nTop = 0;
                    nLeft = 0;
                    nCount++;
                    break;
                case 2:

                    nTabTop = nCount * nHeight + nTabStart;
                    if (nTabTop + nHeight > nPageHeight) {
                        nTabTop = nTabStart + nHeight * 0;
                        nOffsetLeft += nWidth;
                        nCount = 0;
                    }
                    nTabLeft = nOffsetLeft + 1;
                    // The strip per column is the tab height wide, since side labels have their
                    // length along the edge.
                    nLeft = nTabHeight * nRow;
                    m_nTabLeftMost = nLeft;
                    nPageWidth = nPageWidth - nLeft;
                    nTop = 0;
                    nCount++;
                    // This swap happens before the label size is taken below, so every side label
                    // is nTabHeight wide and nTabWidth tall; later iterations also step and wrap
                    // by the swapped values.
                    nHeight = nTabWidth;
                    nWidth = nTabHeight;
                    break;
                case 3:

                    nTabTop = nCount * nHeight + nTabStart;
                    if (nTabTop + nHeight > nPageHeight) {
                        nTabTop = nTabStart + nHeight * 0;
                        nOffsetLeft += nWidth;
                        nCount = 0;
                    }

                    nPageWidth = nPageWidth - nTabHeight * nRow;
                    // Right tabs: the page keeps the left side, and labels sit just right of its
                    // reduced right edge.
                    nTabLeft = nPageWidth - 1 + nOffsetLeft;
                    m_nTabLeftMost = -nTabHeight * nRow;
                    nLeft = 0;
                    nTop = 0;
                    nCount++;
                    nHeight = nTabWidth;
                    nWidth = nTabHeight;
                    break;
                // An unknown alignment lets the page fill the view and puts every label at the
                // origin.
                default:
                    nTop = 0;
                    nLeft = 0;
                    nTabTop = 0;
                    nTabLeft = 0;
                    break;
            }
            RelativeLayout objRelative = m_alViewLayout[i];
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(new MarginLayoutParams(nPageWidth, nPageHeight));
            layoutParam.setMargins(nLeft, nTop, 0, 0);
            objRelative.setLayoutParams(layoutParam);

            int width, height;
            // Styles other than 0 make each label a square of the smaller side, e.g. 100 by 40
            // becomes 40 by 40.
            if (m_nPageStyle != 0) {
                width = nWidth > nHeight ? nHeight : nWidth;
                height = width;
            } else {
                width = nWidth;
                height = nHeight;
            }

            TextView objTabLabel = m_alViewSelect[i];
            layoutParam = new RelativeLayout.LayoutParams(new MarginLayoutParams(width, height));
            layoutParam.setMargins(nTabLeft, nTabTop, 0, 0);
            objTabLabel.setLayoutParams(layoutParam);
        }
    }

    /**
     * Only the upper bound is checked, so the index must not be negative; an index at or past the
     * page count returns null.
     */
    public RelativeLayout getTabLayout(int nIndex) {
        if (nIndex < m_alViewLayout.length)
            return m_alViewLayout[nIndex];
        return null;
    }

    /**
     * bTabOn picks the selected or plain look. With a non-zero alpha, style 0 gets the alignment's
     * tab drawable tinted by nColor, style 1 gets tab_circle_02 when on and tab_circle_01 when
     * off, and other styles are left as they are. A zero alpha clears the background, and style 1
     * then gets the two circles in the reverse order.
     */
    private void setTabBackgroundImage(TextView tapPage, int nColor, boolean bTabOn, int alpha) {
        if (alpha != 0) {
            if (m_nPageStyle == 0) {
                switch (m_nTabAlignment) {
                    case 0:
                        GraphicLib.setBackgroundDrawable(tapPage,R.drawable.tab_basic_top_press,R.drawable.tab_basic_top);
                        break;
                    case 1:
                        GraphicLib.setBackgroundDrawable(tapPage,R.drawable.tab_basic_press,R.drawable.tab_basic);
                        break;
                    case 2:
                        GraphicLib.setBackgroundDrawable(tapPage,R.drawable.tab_basic_left_press,R.drawable.tab_basic_left);
                        break;
                    case 3:
                        GraphicLib.setBackgroundDrawable(tapPage,R.drawable.tab_basic_right_press,R.drawable.tab_basic_right);
                        break;
                }

                // MULTIPLY tints the drawable with nColor: grey for unselected tabs, the item's
                // back colour for the selected one.
                tapPage.getBackground().setColorFilter(nColor, PorterDuff.Mode.MULTIPLY);
                tapPage.setPadding(0, 0, 0, 2);
            } else if (m_nPageStyle == 1) {
                Drawable tabDrawable = bTabOn ? getResources().getDrawable(R.drawable.tab_circle_02) : getResources().getDrawable(R.drawable.tab_circle_01);
                tapPage.setGravity(Gravity.CENTER);
                tapPage.setBackgroundDrawable(tabDrawable);
            }
        }else {
            tapPage.setBackgroundColor(Color.TRANSPARENT);
            if(m_nPageStyle == 1 )
                tapPage.setBackgroundDrawable(bTabOn ? getResources().getDrawable(R.drawable.tab_circle_01):getResources().getDrawable(R.drawable.tab_circle_02) );
        }
    }

    /**
     * Ignores negative indexes, the index already current and indexes past the item count.
     * Otherwise it hides the previous page and gives its label the grey look again, then shows the
     * new page and tints its label with that item's back colour.
     */
    public void setCurrentTab(int nIndex) {
        if (nIndex >= 0 && m_nCurrentTab != nIndex) {
            if(nIndex<m_oaTabPageItems.size()){
                if (m_nCurrentTab >= 0) {
                    m_alViewLayout[m_nCurrentTab].setVisibility(GONE);
                    setTabBackgroundImage(m_alViewSelect[m_nCurrentTab], m_nLabelColor, false,((TabPageItem)m_oaTabPageItems.get(m_nCurrentTab)).getBackColor().getAlpha());
                }
                com.bralador.pqcore.library.lightGdi.Color objColor = ((TabPageItem) m_oaTabPageItems.get(nIndex)).getBackColor();
                m_alViewLayout[nIndex].setVisibility(VISIBLE);
                setTabBackgroundImage(m_alViewSelect[nIndex], objColor.getRGB(), true,objColor.getAlpha());
                // Updated last, so the previous index is still available for hiding its page
                // above.
                m_nCurrentTab = nIndex;
                invalidate();
            }
        }
    }

    public int getCurrentTabId() {
        return m_nCurrentTab;
    }

    /**
     * Only overwrites the index; visibility and label looks stay as they are, and a later
     * setCurrentTab with this index is then ignored.
     */
    public void setCurrentTabId(int nCurrentTab) {
        m_nCurrentTab = nCurrentTab;
    }

    /**
     * A click on a label other than the current one passes the old and new index to
     * tabChangeScript; the listener itself changes neither the page nor m_nCurrentTab.
     */
    protected void setEventListner() {
        for (int i = 0; i < m_alViewSelect.length; i++) {
            m_alViewSelect[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentTab = m_nCurrentTab;
                    int selectedTap = (Integer) v.getTag();
                    if (currentTab != selectedTap) {
                        m_objTabView.tabChangeScript(currentTab, selectedTap);
                    }
                } });
        }
    }

    /**
     * Re-runs the layout for a new view rectangle and reapplies each label's font size from its
     * item.
     */
    public void resetLayout(TabViewAttrib objTabAttribute, Rect rcView) {
        resizeTabPageItem(objTabAttribute, rcView);
        for (int i = 0; i < m_alViewSelect.length; i++) {
            int nSize = ((TabPageItem) m_oaTabPageItems.get(i)).getSelectFont().getSize();
            GraphicLib.setFontSize(m_alViewSelect[i], nSize);
        }
    }

    /**
     * Stays 0 until a layout pass with side tabs sets it.
     */
    public int getTabLeftMost() {
        return m_nTabLeftMost;
    }

    public int getTabTopMost() {
        return m_nTabTopMost;
    }

    /**
     * Adds up the page counts of the tab views listed before this one in the first view's
     * document. Example: views with 3 and 2 pages before this one give 5. If this view is not in
     * the list, the total of all listed pages is returned; with no document or list the result is
     * 0.
     */
    public int getCorrectIndex(){
        indexChecked = true;
        int correctIndex = 0;
        //탭수 계산
        LightJDoc doc = m_objTabView.getDocument().getFirstView().getDocument();
        if(doc!=null && m_objTabView.getDocument().getFirstView().getDocument().getTabViewList()!=null){
            for(TabView tabview:m_objTabView.getDocument().getFirstView().getDocument().getTabViewList()){
                if(tabview.equals(m_objTabView)){
                    return correctIndex;
                }else{
                    TabViewAttrib attrib = ((TabViewAttrib)tabview.getAttrib());
                    correctIndex += attrib.getTabPageCount();
                }
            }
        }
        return  correctIndex;
    }
}
