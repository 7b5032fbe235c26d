/*
 * Builds a collapsible panel and grows or shrinks it, plus the page around it, when its
 * fixed-height strip is tapped. createTabViewControl makes one RelativeLayout per tab page item:
 * the first is pinned to the top and the rest to the bottom. The expand type decides which part
 * keeps the configured fixed height and which part takes the remaining height. A tap on the fixed
 * strip flips hasPressed, then runs a fixed sequence: measure the growth once
 * (calculateBottomLine), resize this view, the root view and the form (calculateModelView), move
 * or stretch the linked atoms (animateTheAtoms), and fire the expand or collapse script.
 * setLandStyle must store the tab page items before createTabViewControl reads them.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.File;
import java.util.ArrayList;

public class ExpandViewofAtom extends TabViewofAtom {
    private RelativeLayout[] m_alViewLayout;
    private ImageView[] imageViewforTabBack;
    private CObArray m_oaTabPageItems;
    LightDMTView targetDMTView = null;
    private ArrayList<Atom> objList = new ArrayList<>();
    RelativeLayout.LayoutParams layoutParams_main;
    RelativeLayout.LayoutParams layoutParams_top;
    RelativeLayout.LayoutParams layoutParams_bottom;
    private int topHeight;
    private int bottomHeight;
    private ExpandView objAtom;
    private ExpandViewAttrib objAttrib;
    private LightJDoc objDoc;
    /**
     * Offset added to nIndex when reading the document's per-tab colour, background, image-key and
     * scale-type lists.
     */
    private int m_nCorrectIndex = 0;
    private boolean indexChecked = false;
    /**
     * Lowest page coordinate reached by any atom of the target view; -1 means it has not been
     * measured yet.
     */
    private int bottomline = -1;
    /**
     * Pixel amount (already scaled) added on expand and subtracted on collapse.
     */
    private int heigtDifference = -1;
    private int mainAtomHeight = -1;
    private int tabAtomHeight = -1;
    private int scroll_mode;
    int originalFormheight = 0;
    /**
     * True while the panel is expanded. Every resize step reads it to choose between adding and
     * subtracting heigtDifference.
     */
    private boolean hasPressed = false;

    public ExpandViewofAtom(Context context, ExpandView objAtom) {
        super(context, objAtom);
        this.objAtom = objAtom;
        objAttrib = (ExpandViewAttrib) objAtom.getAttrib();
        objDoc = objAtom.getDocument();
        scroll_mode = objAttrib.getExpandType();
        originalFormheight = objDoc.getFrameAttrib().getFormHeight();
    }

    /**
     * Reads m_oaTabPageItems, so setLandStyle must have run first. m_alViewLayout[1] is used by
     * the touch handling, so at least two tab items are needed.
     */
    public void createTabViewControl(Context ctx, ExpandViewAttrib attrib, Rect rcView) {
        int nTabCount = m_oaTabPageItems.getCount();
        m_alViewLayout = new RelativeLayout[nTabCount];
        imageViewforTabBack = new ImageView[nTabCount];
        layoutParams_main = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Mode 0 keeps the bottom strip at the fixed height and gives the top the rest; any other
        // mode does the reverse. Example: a 400px view with fixed height 50 at scale 2 gives top
        // 300 and bottom 100 in mode 0.
        if (scroll_mode == 0) {

            topHeight = (int) (rcView.height() - (attrib.getFixedViewHeight() * GraphicLib.s_fScale));
            bottomHeight = (int) (attrib.getFixedViewHeight() * GraphicLib.s_fScale);
        } else {
            topHeight = (int) (attrib.getFixedViewHeight() * GraphicLib.s_fScale);
            bottomHeight = (int) (rcView.height() - (attrib.getFixedViewHeight() * GraphicLib.s_fScale));
        }
        targetDMTView = (LightDMTView) objDoc.getViewList().get(objAtom.getCurrentTabId());

        for (int nIndex = 0; nIndex < m_oaTabPageItems.getCount(); nIndex++) {
            RelativeLayout viewLayout = new RelativeLayout(ctx);

            // Only index 0 gets the top params. Every later index shares the bottom rule, and
            // layoutParams_bottom ends up holding the params of the last one created.
            if (nIndex == 0) {
                layoutParams_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
                layoutParams_top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewLayout.setLayoutParams(layoutParams_top);
            } else {
                layoutParams_bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
                layoutParams_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                viewLayout.setLayoutParams(layoutParams_bottom);
            }
            m_alViewLayout[nIndex] = viewLayout;
            // The correct index is fetched while it is still 0. Once it is non-zero it is kept for
            // the remaining tabs.
            if (m_nCorrectIndex == 0 && !indexChecked) {
                m_nCorrectIndex = getCorrectIndex();
            }

            try {
                m_alViewLayout[nIndex].setBackgroundColor(objDoc.getFirstView().getDocument().get_TabViewColor().get(m_nCorrectIndex + nIndex));

                // With no image keys the background comes from a file path. Otherwise it comes
                // from an image stored in the attrib under that key.
                if ((objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageKey() == null || objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageKey().size() <= 0)) {
                    if (objDoc.getFirstView().getDocument().get_TabViewBackground() != null && objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewBackground().size() > 0) {
                        String strPath;

                        strPath = objDoc.getFirstView().getDocument().get_TabViewBackground().get(m_nCorrectIndex + nIndex);
                        // An empty path or a missing file leaves only the background colour set
                        // above.
                        if (strPath != null && !strPath.equals("")) {
                            String strFilePath = FileLib.getRealFilepath(strPath, objDoc.getProjectName());
                            File objFile = new File(strFilePath);
                            if (objFile.exists()) {
                                Drawable objBack = Drawable.createFromPath(strFilePath);

                                ImageView objImageView = null;

                                // One ImageView per tab is created lazily and kept in
                                // imageViewforTabBack, so later calls reuse it instead of stacking
                                // new views.
                                if (imageViewforTabBack[nIndex] == null) {
                                    objImageView = new ImageView(ctx);
                                    imageViewforTabBack[nIndex] = objImageView;
                                    m_alViewLayout[nIndex].addView(objImageView);
                                    objImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                } else {
                                    objImageView = imageViewforTabBack[nIndex];
                                    objImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                }

                                int nScaleType = (int) objDoc.getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex + nIndex);

                                ImageView.ScaleType scaleType;
                                // Scale type 1 stretches the image; 2 fits it centred and repeats
                                // it horizontally; any other value crops it to fill.
                                switch (nScaleType) {
                                    case 1:
                                        scaleType = ImageView.ScaleType.FIT_XY;
                                        break;
                                    case 2:
                                        scaleType = ImageView.ScaleType.FIT_CENTER;
                                        ((BitmapDrawable) objBack).setTileModeX(Shader.TileMode.REPEAT);
                                        break;
                                    default:
                                        scaleType = ImageView.ScaleType.CENTER_CROP;
                                }

                                objImageView.setScaleType(scaleType);
                                objImageView.setImageDrawable(objBack);
                            }
                        }
                    }
                } else {

                    ObjectImage objImage;

                    objImage = attrib.getImage(objDoc.getFirstView().getDocument().get_TabViewImageKey().get(m_nCorrectIndex + nIndex));
                    Drawable objBack = new BitmapDrawable(getResources(), objImage.getImage());

                    ImageView objImageView = null;

                    if (imageViewforTabBack[nIndex] == null) {
                        objImageView = new ImageView(ctx);
                        imageViewforTabBack[nIndex] = objImageView;
                        m_alViewLayout[nIndex].addView(objImageView);
                        objImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        objImageView = imageViewforTabBack[nIndex];
                        objImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                    int nScaleType = (int) objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex + nIndex);

                    ImageView.ScaleType scaleType;
                    switch (nScaleType) {
                        case 1:
                            scaleType = ImageView.ScaleType.FIT_XY;
                            break;
                        case 2:
                            scaleType = ImageView.ScaleType.FIT_CENTER;
                            ((BitmapDrawable) objBack).setTileModeX(Shader.TileMode.REPEAT);
                            break;
                        default:
                            scaleType = ImageView.ScaleType.CENTER_CROP;
                    }

                    objImageView.setScaleType(scaleType);
                    objImageView.setImageDrawable(objBack);

                }
            } catch (Exception e) {
                // Any failure while reading the per-tab lists, including an index past their end,
                // falls back to the atom's plain back colour.
                m_alViewLayout[nIndex].setBackgroundColor(((LandAttrib) objAtom.getAttrib()).getBackColor().getRGB());
            }
            addView(viewLayout);
        }

        // A non-zero border style draws a stroke two scaled pixels wide in the pen colour. The 2px
        // padding keeps children off that stroke when it is visible.
        if (attrib.getBorderStyle() != 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            ObjectPen objPen = attrib.getPen(attrib.getPenKey());
            gradientDrawable.setAlpha(objPen.getColor().getAlpha());
            gradientDrawable.setStroke((int) (GraphicLib.s_fScale * 2), objPen.getColor().getRGB());

            if (objPen.getColor().getAlpha() != 0) {
                setPadding(2,2,2,2);
            }
            this.setBackground(gradientDrawable);
        }
        setEventListner();
    }


    @Override
    protected void setEventListner() {
        // The listener goes on the fixed-height strip: the bottom layout in mode 0 and the top
        // layout otherwise. The event is forwarded to the atom's own view and consumed.
        if (objAttrib.getExpandType() == 0) {
            m_alViewLayout[1].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((ExpandViewofAtom) objAtom.getAtomView()).onInterceptTouchEvent(event);
                    return true;
                }
            });
        } else {
            m_alViewLayout[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((ExpandViewofAtom) objAtom.getAtomView()).onInterceptTouchEvent(event);
                    return true;

                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isOnButton = false;
        // Only finger-up counts as a tap, so each press toggles at most once. The strict
        // comparisons exclude points lying exactly on the strip's edges.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (objAttrib.getExpandType() == 0) {

                int left = m_alViewLayout[1].getLeft();
                int right = m_alViewLayout[1].getRight();
                int top = m_alViewLayout[1].getTop();
                int bottom = m_alViewLayout[1].getBottom();
                if ((ev.getX() > left) && (ev.getX() < right) && (ev.getY() < bottom) && (ev.getY() > top)) {
                    isOnButton = true;
                }
            } else {

                int left = m_alViewLayout[0].getLeft();
                int right = m_alViewLayout[0].getRight();
                int top = m_alViewLayout[0].getTop();
                int bottom = m_alViewLayout[0].getBottom();
                if ((ev.getX() > left) && (ev.getX() < right) && (ev.getY() < bottom) && (ev.getY() > top)) {
                    isOnButton = true;
                }
            }

            // calculateBottomLine must run first, because every later step reads heigtDifference.
            if (isOnButton) {
                hasPressed = !hasPressed;
                calculateBottomLine();
                calculateModelView();
                animateTheAtoms();
                activateEventAtom();
                invalidate();

            }
        }

        // Always returns false, so the view never takes events away from its children.
        return false;
    }

    /**
     * Only collapses when the panel is expanded, so heigtDifference is never subtracted twice.
     */
    public void resetLayout() {
        if (hasPressed) {
            hasPressed = !hasPressed;
            calculateBottomLine();
            calculateModelView();
            animateTheAtoms();
            activateEventAtom();
            invalidate();

        }
    }

    /**
     * Does nothing if already expanded. This keeps the add/subtract steps paired.
     */
    public void expandView() {
        if (!hasPressed) {
            hasPressed = !hasPressed;
            calculateBottomLine();
            calculateModelView();
            animateTheAtoms();
            activateEventAtom();
            invalidate();

        }

    }

    public void collapseView() {
        if (hasPressed) {
            hasPressed = !hasPressed;
            calculateBottomLine();
            calculateModelView();
            animateTheAtoms();
            activateEventAtom();
            invalidate();
        }
    }

    @Override
    public RelativeLayout getTabLayout(int nIndex) {
        // An index at or past the end gives null. A negative index is not guarded.
        if (nIndex < m_alViewLayout.length) {
            return m_alViewLayout[nIndex];
        }

        return null;
    }

    @Override
    public int getCurrentTabId() {
        return m_nCurrentTab;
    }

    @Override
    public void setCurrentTab(int nTabIndex) {
        // Negative, out-of-range or unchanged indexes are ignored.
        if (nTabIndex < 0 || m_nCurrentTab == nTabIndex || nTabIndex >= m_oaTabPageItems.size()) {
            return;
        }

        // Hides the previous page before showing the new one, so only one stays visible.
        if (m_nCurrentTab >= 0) {
            m_alViewLayout[m_nCurrentTab].setVisibility(RelativeLayout.GONE);
        }

        m_alViewLayout[nTabIndex].setVisibility(RelativeLayout.VISIBLE);
        m_nCurrentTab = nTabIndex;
        invalidate();
    }

    @Override
    public void setLandStyle(Attrib attrib) {
        ExpandViewAttrib objAttrib;

        objAttrib = (ExpandViewAttrib) attrib;
        // The expand type doubles as the starting tab id.
        setCurrentTabId(objAttrib.getExpandType());

        m_oaTabPageItems = objAttrib.getTabPageItemArray();
    }

    public void calculateBottomLine() {
        // The measurement is cached after the first success. If the target view is null or holds
        // no Atom, both values stay -1 and the next call measures again.
        if(bottomline != -1 ) {
            return;
        }
        if(targetDMTView != null ){
            for (Object obj : targetDMTView.getAtomList()) {
                if (obj instanceof Atom) {
                    Atom objAtom = (Atom) obj;

                    // Each child's bottom is shifted by this atom's y into this view's
                    // coordinates, and the largest value is kept.
                    int atomHeight = objAtom.getRect().getBottom() + this.objAtom.getRect().getY();
                    if(atomHeight > bottomline ){
                        bottomline = atomHeight;
                        // Growth equals the distance from the top of the fixed strip to the lowest
                        // atom, scaled to pixels. Example: y 100, bottom 300, fixed height 50,
                        // child bottom 400 gives bottomline 500 and (500-250)*2 = 500px at scale
                        // 2.
                        heigtDifference = (int)((bottomline  - (this.objAtom.getRect().getBottom() - objAttrib.getFixedViewHeight())) *GraphicLib.s_fScale);
                    }
                }
            }
        }
    }

    public void calculateModelView() {
        // The variable part (the top in mode 0, otherwise the bottom), this view and the root view
        // all change by the same amount. Collapse exactly undoes expand.
        if (hasPressed) {
            if (objAttrib.getExpandType() == 0) {
                layoutParams_top.height += heigtDifference;
            } else {
                layoutParams_bottom.height += heigtDifference;
            }
            layoutParams_main.height += heigtDifference;

            // The root view is enlarged too, otherwise the taller panel would be clipped by its
            // container.
            getRootView().getLayoutParams().height = getRootView().getLayoutParams().height + heigtDifference;
            requestLayout();

        } else {
            if (objAttrib.getExpandType() == 0) {
                layoutParams_top.height -= heigtDifference;

            } else {
                layoutParams_bottom.height -= heigtDifference;

            }
            layoutParams_main.height -= heigtDifference;
            getRootView().getLayoutParams().height = getRootView().getLayoutParams().height - heigtDifference;
            requestLayout();
        }

        // resize the form and let the map model update its layout
        if (objDoc.getActivityCtx() instanceof MapModelActivity) {

            int nHeight = objDoc.getFrameAttrib().getFormHeight();

            // Converts the pixel delta back to unscaled form units. Example: 500px at scale 2
            // becomes 250.
            int nNewHeight = Math.round(heigtDifference / GraphicLib.s_fScale);

            if (hasPressed) {
                // The new form height is based on the frame's current form height plus or minus
                // the delta, then written to the first view's attrib.
                objDoc.getFirstView().getViewAttrib().setFormSize(objDoc.getFirstView().getViewAttrib().getFormWidth(), nHeight + nNewHeight);


            } else {
                objDoc.getFirstView().getViewAttrib().setFormSize(objDoc.getFirstView().getViewAttrib().getFormWidth(), nHeight - nNewHeight);

            }

            ((MapModelActivity) objDoc.getActivityCtx()).getModelView().setInitLayout(objDoc.getActivityCtx());
            ((MapModelActivity) objDoc.getActivityCtx()).changeScrollMode(0.0F);
            ((MapModelActivity) objDoc.getActivityCtx()).getModelView().requestLayout();
        }
    }

    public void activateEventAtom() {

        // 76: expand event, 77: collapse event
        if (hasPressed) {

            // Runs after the layout changes, so the script sees the new sizes.
            objDoc.executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_EXPAND_VIEW, null, true);

        } else {

            objDoc.executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_COLLAPSE_VIEW, null, true);

        }

    }

    public void animateTheAtoms() {
        // Each bounds entry names an atom by variable. A null name is looked up as an empty
        // string, and names that match no atom are skipped.
        for (Object obj : objAttrib.getBoundsStatus()) {
            if (obj instanceof BoundsStatus) {
                BoundsStatus objAtom = (BoundsStatus) obj;

                Atom objAtom2 = objDoc.getAtomByVarName(objAtom.getProperVar() != null ? objAtom.getProperVar() : "");
                if (objAtom2 != null) {
                    // Status 0 stretches the linked atom by the delta. Status 1 moves it down or
                    // up by the delta through topMargin. Any other status is ignored.
                    if (objAtom.getBoundStatus() == 0) {
                        if (hasPressed) {
                            ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).height = ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).height + heigtDifference;
                            objAtom2.getAtomView().requestLayout();
                            if (objAtom2 instanceof Look) {
                                // For a Look the model rect is also kept in unscaled units. The
                                // delta is divided before being added. Example: height 100, delta
                                // 500, scale 2 gives 350.
                                int newDiff = (int) (objAtom2.getRect().getHeight() + heigtDifference / GraphicLib.s_fScale);
                                objAtom2.getRect().setHeight(newDiff);
                            }
                            objAtom2.getAtomView().invalidate();

                        } else {
                            ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).height = ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).height - heigtDifference;
                            objAtom2.getAtomView().requestLayout();

                            if (objAtom2 instanceof Look) {
                                int newDiff = (int) (objAtom2.getRect().getHeight() - heigtDifference / GraphicLib.s_fScale);
                                objAtom2.getRect().setHeight(newDiff);
                            }
                            objAtom2.getAtomView().invalidate();

                        }
                    } else if (objAtom.getBoundStatus() == 1) {
                        if (hasPressed) {
                            ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).topMargin + heigtDifference;
                            objAtom2.getAtomView().requestLayout();

                        } else {
                            ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) objAtom2.getAtomView().getLayoutParams()).topMargin - heigtDifference;
                            objAtom2.getAtomView().requestLayout();

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyProc() {
    }
}
