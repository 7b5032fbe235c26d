/*
 * Places a SlidingView atom on screen as a sliding panel built on SlidingUpPanelLayout, fills the
 * panel with scrollable content, and reports expand and collapse to the document's scripts. The
 * constructor runs setSlidingViewCoordinate, which clamps the atom's height, positions it by
 * sliding direction, registers it with the parent scroll panel and moves this view to the result.
 * setLandStyle must then be called once to build the child views, the panel height, anchor,
 * initial state and gravity, and to attach the state listener. That listener adds or removes the
 * dimming covering views on the ModelView as the panel opens and closes. getOffset turns the last
 * slide fraction it recorded into a pixel edge, using the mainlayout that setLandStyle created.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqbos.toplight.FrameAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SlidingViewAttrib;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;

/**
 * Holds one panel per SlidingView atom; mainlayout, scroll and horizontalScrollView stay null
 * until setLandStyle runs, so their getters return null before that.
 */
public class SlidingViewofAtom extends SlidingUpPanelLayout {
    private final SlidingView objAtom;
    private final SlidingViewAttrib objAttrib;
    /**
     * Document of the atom, source of frame bar heights, tab view lists, the activity context and
     * the script action.
     */
    private LightJDoc objDoc = null;
    private final Context mContext;
    private final ModelView modelView;

    private RelativeLayout mainlayout;
    private ScrollView scroll;
    private HorizontalScrollView horizontalScrollView;
    private RelativeLayout transparentlayout;
    private ImageView imageViewforTabBack;
    private View coveringView;
    private View coveringViewTop;
    /**
     * Parent scroll panel of the ModelView; may be null, in which case the atom is not registered
     * with it.
     */
    ScrollPanel scrollPanel = null;
    /**
     * Last slide fraction received by onPanelSlide; stays 0 until the first slide event and is
     * read by getOffset.
     */
    float offset = 0;

    /**
     * The document's activity context must be a MapModelActivity, or the cast throws
     * ClassCastException; positioning uses that activity context rather than the context passed
     * in.
     */
    public SlidingViewofAtom(Context context, SlidingView atom) {
        super(context);

        objAtom = atom;
        objDoc = objAtom.getDocument();
        objAttrib = (SlidingViewAttrib) atom.getAttrib();
        mContext = context;

        modelView = ((MapModelActivity) objDoc.getActivityCtx()).getModelView();

        setSlidingViewCoordinate(objDoc.getActivityCtx(), objAttrib);
    }

    private void setSlidingViewCoordinate(
            Context mContext, SlidingViewAttrib objtSlideAttrib) {

        FrameAttrib attrib = objDoc.getFrameAttrib();

        Rectangle objRect = objAtom.getRect();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Screen size in unscaled units: pixels divided by the GraphicLib scale factors, so the
        // rect values below are in the same unscaled units.
        int height = (int) (displayMetrics.heightPixels / GraphicLib.s_fScale);
        int width = (int) (displayMetrics.widthPixels / GraphicLib.s_fScaleY);

        // Space left between the bars, e.g. height 800, top bar 50, bottom bar 60, navigation 0,
        // status bar 24 gives 666; a taller atom is cut down to this height.
        int minHeight = height - attrib.getTopBarHeight() - attrib.getBottomBarHeight() - attrib.getNavigationHeight() - attrib.getStatusBarHeight();

        if( 0 + minHeight  < objAtom.getRect().getHeight())
        {
            this.objAtom.getRect().setHeight( 0 + minHeight);
        }

        // Direction 0 puts the panel at the bottom, centered horizontally: width 400 and rect
        // width 300 give x = 50.
        if(objtSlideAttrib.getSlidingDirection() == 0)
        {
            if(attrib.getBottomBarHeight() > 0)
            {
                objRect.setX(width/2 - objRect.getWidth()/2 );
                // With a bottom bar the panel's bottom sits on the bar's start line, less the
                // navigation and top bar heights.
                objRect.setY( attrib.getBottomBarStartHeight() -  objRect.getHeight() - attrib.getNavigationHeight() - attrib.getTopBarHeight() + 0);
            }
            else
            {
                objRect.setX(width/2 - objRect.getWidth()/2 );
                // Without a bottom bar, e.g. height 800, rect height 300, navigation 0, status bar
                // 24 gives y = 476.
                objRect.setY( height -  objRect.getHeight() - attrib.getNavigationHeight() - attrib.getStatusBarHeight() + 0);
            }
        }
        else if(objtSlideAttrib.getSlidingDirection() == 3)
        {
            objRect.setX(width/2 - objRect.getWidth()/2 );
            objRect.setY( attrib.getTopBarHeight());
        }

        scrollPanel = ((MapModelActivity) mContext).getModelView().getParentScrollView();


        if (scrollPanel != null) {
            scrollPanel.setSlidingView(objAtom);
        }

        // Applies the computed rect to this view, so it must come after all rect changes above.
        objAtom.moveControl(this, objAtom.getRect());
    }

    /**
     * Builds fresh child views on each call and adds two children to this layout;
     * SlidingUpPanelLayout expects exactly two children, so this should run once per instance.
     */
    public void setLandStyle(Attrib objAttrib) {
        SlidingViewAttrib objtSlideAttrib = (SlidingViewAttrib) objAttrib;

        transparentlayout = new RelativeLayout(mContext);
        mainlayout = new RelativeLayout(mContext);

        scroll = new ScrollView(mContext);
        horizontalScrollView = new HorizontalScrollView(mContext);

        coveringView = new View(mContext);
        coveringViewTop = new View(mContext);

        transparentlayout.setBackgroundColor(Color.TRANSPARENT);
        ObjectPen objPen;
        // Index into the document's per-tab lists, counted in tab pages before this atom (see
        // getCorrectIndex).
        int indexTab = getCorrectIndex();
        try {
            // A non-zero border style gives a solid fill in the tab colour (both gradient colours
            // are the same), faded by the pen's alpha and stroked 2 scaled pixels wide in the
            // pen's RGB.
            if (objtSlideAttrib.getBorderStyle() != 0) {
                int tabBackColor = objDoc.getFirstView().getDocument().get_TabViewColor().get(indexTab);

                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, new int[]{tabBackColor, tabBackColor});


                objPen = objAttrib.getPen(objAttrib.getPenKey());
                gd.setAlpha(objPen.getColor().getAlpha());
                gd.setStroke((int) (2f * GraphicLib.s_fScale), objPen.getColor().getRGB());


                // The 2 px padding keeps content from covering the stroke when the pen is visible.
                if (objPen.getColor().getAlpha() != 0) {
                    scroll.setPadding(2, 2, 2, 2);
                }

                scroll.setBackground(gd);
            }
            // Background image priority: an image key list with entries wins; otherwise a file
            // path from the background list is tried.
            if (objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageKey() != null
                    && objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageKey().size() > 0)
            {
                ObjectImage objImage = objAttrib.getImage(objDoc.getFirstView().getDocument().get_TabViewImageKey().get(indexTab));

                Drawable dw = new BitmapDrawable(getResources(), objImage.getImage());

                ImageView imageViewforTabBack = this.imageViewforTabBack;
                // A new image view is created and added to mainlayout when none is held; either
                // way it is sized to fill mainlayout.
                if (imageViewforTabBack == null) {
                    imageViewforTabBack = new ImageView(mContext);
                    mainlayout.addView(imageViewforTabBack);
                    ViewGroup.LayoutParams vgparam = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    imageViewforTabBack.setLayoutParams(vgparam);
                } else {
                    ViewGroup.LayoutParams vgparam = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    imageViewforTabBack.setLayoutParams(vgparam);
                }

                final int type = objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(indexTab);

                final ImageView.ScaleType scaleType;

                // Scale type codes: 1 stretches to fill, 2 repeats the bitmap horizontally and
                // fits it centred, anything else centre-crops.
                switch (type) {
                    case 1: {
                        scaleType = ImageView.ScaleType.FIT_XY;
                        break;
                    }
                    case 2: {
                        ((BitmapDrawable) dw).setTileModeX(Shader.TileMode.REPEAT);
                        scaleType = ImageView.ScaleType.FIT_CENTER;
                        break;
                    }
                    default: {
                        scaleType = ImageView.ScaleType.CENTER_CROP;
                        break;
                    }
                }

                imageViewforTabBack.setScaleType(scaleType);
                imageViewforTabBack.setImageDrawable(dw);

            }
            else if(objDoc.getFirstView().getDocument().get_TabViewBackground() != null && objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewBackground().size() > 0)
            {
                String tmpTabBackground = objDoc.getFirstView().getDocument().get_TabViewBackground().get(indexTab);

                if (null != tmpTabBackground && !tmpTabBackground.equals("")) {

                    // The path is resolved against the project name and the image is only applied
                    // when that file exists.
                    String imagepath = FileLib.getRealFilepath(tmpTabBackground, objDoc.getProjectName());

                    if (new File(imagepath).exists()) {

                        Drawable d = Drawable.createFromPath(imagepath);

                        if(imageViewforTabBack == null)
                        {
                            imageViewforTabBack = new ImageView(mContext);
                            mainlayout.addView(imageViewforTabBack);
                            ViewGroup.LayoutParams vgparam = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            imageViewforTabBack.setLayoutParams(vgparam);
                        }
                        else
                        {
                            ViewGroup.LayoutParams vgparam = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            imageViewforTabBack.setLayoutParams(vgparam);
                        }

                        final int type = objDoc.getFirstView().getDocument().get_TabViewImageScaleType().get(indexTab);

                        final ImageView.ScaleType scaleType;

                        switch (type) {
                            case 1: {
                                scaleType = ImageView.ScaleType.FIT_XY;
                                break;
                            }
                            case 2: {
                                ((BitmapDrawable) d).setTileModeX(Shader.TileMode.REPEAT);
                                scaleType = ImageView.ScaleType.FIT_CENTER;
                                break;
                            }
                            default: {
                                scaleType = ImageView.ScaleType.CENTER_CROP;
                                break;
                            }
                        }

                        imageViewforTabBack.setScaleType(scaleType);
                        imageViewforTabBack.setImageDrawable(d);
                    }
                }
            }
        } catch (Exception e) {
            mainlayout.setBackgroundColor(Color.WHITE);
        }

        ViewGroup.LayoutParams parameter1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The zero-height transparent layout is added first, so the library treats it as the main
        // content and the scroll container as the sliding panel.
        transparentlayout.setLayoutParams(parameter1);

        SlidingUpPanelLayout.LayoutParams parameter = new SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, SlidingUpPanelLayout.LayoutParams.MATCH_PARENT);

        mainlayout.setLayoutParams(parameter);
        coveringView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, SlidingUpPanelLayout.LayoutParams.MATCH_PARENT));
        coveringViewTop.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, SlidingUpPanelLayout.LayoutParams.MATCH_PARENT));

        coveringView.setBackgroundColor(Color.DKGRAY);
        coveringViewTop.setBackgroundColor(Color.DKGRAY);

        // Returning true consumes every touch on the covering view so widgets beneath it get none.
        coveringView.setOnTouchListener((v, event) -> {
            // Disable other widget touch events beneath the current panel region when it's expanded.
            return true;
        });

        coveringViewTop.setOnTouchListener((v, event) -> {
            // Disable other widget touch events beneath the current panel region when it's expanded.
            return true;
        });

        // Half alpha over dark gray gives the dimming effect while the panel is open.
        coveringView.setAlpha(0.5f);
        coveringViewTop.setAlpha(0.5f);

        horizontalScrollView.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, SlidingUpPanelLayout.LayoutParams.MATCH_PARENT));
        horizontalScrollView.setFillViewport(true);
        scroll.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, SlidingUpPanelLayout.LayoutParams.MATCH_PARENT));
        scroll.setFillViewport(true);

        // Both flags nest mainlayout in a horizontal scroller inside a vertical one; only
        // horizontal uses the horizontal scroller; all other cases, including neither flag, use
        // the vertical scroller. setScrollableView tells the library which scroller to coordinate
        // with panel drags.
        if (objtSlideAttrib.isVertScroll() && objtSlideAttrib.isHorzScroll()) {
            horizontalScrollView.addView(mainlayout);
            scroll.addView(horizontalScrollView);
            addView(transparentlayout);
            setScrollableView(scroll);
            addView(scroll);
        } else if(objtSlideAttrib.isHorzScroll())
        {
            horizontalScrollView.addView(mainlayout);
            addView(transparentlayout);
            setScrollableView(horizontalScrollView);
            addView(horizontalScrollView);
        }
        else
        {
            scroll.addView(mainlayout);
            addView(transparentlayout);
            setScrollableView(scroll);
            addView(scroll);
        }

        // Anchor point is a fraction of the atom height, e.g. anchor 200 and height 500 give 0.4;
        // equal anchor and shadow sizes keep the library's default anchor.
        if(objtSlideAttrib.getAnchorSize() != objtSlideAttrib.getShadowSize())
        {
            setAnchorPoint( (float) objtSlideAttrib.getAnchorSize() / objAtom.getRect().getHeight() );
        }

        // A visible collapsed strip is at least 25 units tall (e.g. 10 becomes 25), while 0 stays
        // 0; this writes back into the shared attribute object, after the anchor comparison above
        // used the old value.
        if (objtSlideAttrib.getShadowSize() < 25 && objtSlideAttrib.getShadowSize() > 0)
            objtSlideAttrib.setShadowSize(25);

        // Collapsed panel height in pixels, e.g. 25 × scale 2 gives 50.
        setPanelHeight((int) (objtSlideAttrib.getShadowSize() * GraphicLib.s_fScale));
        setShadowHeight(0);

        // Anchor state codes 0, 1 and 2 map to collapsed, anchored and expanded; other codes leave
        // the library's default state.
        switch (objtSlideAttrib.getAnchorState()) {
            case 0:
                setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case 2:
                setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case 1:
                setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                break;
        }

        // An initial open state needs the overlay too; it is posted to the current thread's
        // message loop, so a Handler created here needs that thread to have a Looper.
        if(objtSlideAttrib.getAnchorState() != 0 && objtSlideAttrib.isCoverTouchable())
        {
            // Add the covering view on a later pass of the message loop.
            new Handler().post(this::addingCoveringView);
        }

        setCoveredFadeColor(Color.TRANSPARENT);

        // Directions 1 and 2 leave gravity unchanged, unknown values fall back to bottom.
        switch (objtSlideAttrib.getSlidingDirection())
        {
            case 0:
                setGravity(Gravity.BOTTOM);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                setGravity(Gravity.TOP);
                break;
            default:
                setGravity(Gravity.BOTTOM);
                break;
        }

        setEventLayout();

    }

    /**
     * Each call adds another listener, so calling it twice would run the expand and collapse
     * scripts twice.
     */
    public void setEventLayout() {
        addPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                offset = slideOffset;
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Expanded adds the overlay and runs script event 76, collapsed removes it and
                // runs 77, anchored only adds the overlay; dragging and hidden states do nothing
                // here.
                if (newState == PanelState.EXPANDED) {
                    addingCoveringView();
                    objDoc.getScriptAction().execute(objAtom.getScriptIndex(), 76, null, false);
                } else if (newState == PanelState.COLLAPSED) {
                    removeCoveringView();
                    objDoc.getScriptAction().execute(objAtom.getScriptIndex(), 77, null, false);
                } else if (newState == PanelState.ANCHORED) {
                    addingCoveringView();
                }
            }
        });

    }

    /**
     * Claims the touch only while dragging; per Android, returning false for the down event stops
     * later events of that gesture reaching this view, so taps pass to views underneath.
     */
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);

        return getPanelState() ==  PanelState.DRAGGING;
    }

    public RelativeLayout getCurrentTabView() {
        return mainlayout;
    }

    // Adds the dimming overlay while the panel is expanded or anchored.
    public void addingCoveringView() {
        // Every add is guarded by indexOfChild, so repeated calls from the listener and the posted
        // Handler add each covering view at most once.
        if (objAttrib.isCoverTouchable()) {
            if (this.modelView.isMenuBar()) {
                if (this.modelView.getcontentLayout().indexOfChild(coveringView) == -1) {
                    // With a menu bar the overlay goes into the content layout using that layout's
                    // own params, the top overlay into the top layout when it is attached, and the
                    // bottom layout is raised above the overlay.
                    ViewGroup.LayoutParams parameter = this.modelView.getcontentLayout().getLayoutParams();
                    this.modelView.getcontentLayout().addView(coveringView, parameter);
                    this.modelView.getcontentLayout().requestLayout();
                }
                if (this.modelView.indexOfChild(this.modelView.gettopLayout()) != -1) {
                    if (this.modelView.gettopLayout().indexOfChild(coveringViewTop) == -1) {
                        this.modelView.gettopLayout().addView(coveringViewTop);
                    }
                }
                if (this.modelView.indexOfChild(this.modelView.getbottomLayout()) != -1) {
                    this.modelView.getbottomLayout().bringToFront();
                }
            } else {
                if (this.modelView.indexOfChild(coveringView) == -1) {
                    this.modelView.addView(coveringView);
                }
            }

            // Quick-link atoms are dropped to elevation 0 so the overlay covers them;
            // removeCoveringView puts them back at 2.
            if (this.modelView.getParentScrollView() != null
                    && this.modelView.getParentScrollView().getQuicklink() != null) {
                QuickLink tmpQuicklink = this.modelView.getParentScrollView().getQuicklink();

                if (tmpQuicklink.getGroupAtomList().size() > 0) {
                    for (Atom obj : tmpQuicklink.getGroupAtomList()) {
                        if (obj.getAtomView() != null)
                            obj.getAtomView().setZ(0);
                    }
                }
            }
        }

    }

    public void removeCoveringView() {
        // Mirrors addingCoveringView; each removal is checked first, so calling it when nothing
        // was added changes no views but still resets quick-link elevation.
        if (objAttrib.isCoverTouchable()) {
            if (this.modelView.isMenuBar()) {
                if (this.modelView.indexOfChild(this.modelView.gettopLayout()) != -1) {
                    if (this.modelView.gettopLayout().indexOfChild(coveringViewTop) != -1) {
                        this.modelView.gettopLayout().removeView(coveringViewTop);
                    }
                }
                if (this.modelView.getcontentLayout().indexOfChild(coveringView) > -1) {
                    this.modelView.getcontentLayout().removeView(coveringView);
                }
            } else if (this.modelView.indexOfChild(coveringView) > -1) {
                this.modelView.removeView(coveringView);
            }

            if (this.modelView.getParentScrollView() != null
                    && this.modelView.getParentScrollView().getQuicklink() != null) {
                QuickLink tmpQuicklink = this.modelView.getParentScrollView().getQuicklink();

                if (tmpQuicklink.getGroupAtomList().size() > 0) {
                    for (Atom obj : tmpQuicklink.getGroupAtomList()) {
                        if (obj.getAtomView() != null)
                            obj.getAtomView().setZ(2);
                    }
                }
            }
        }

    }

    public void expand() {
        setPanelState(PanelState.EXPANDED);
    }

    public void collapse() {
        setPanelState(PanelState.COLLAPSED);
    }

    public ScrollView getScrollView() {
        return scroll;
    }

    public HorizontalScrollView getHorzScrollView() { return horizontalScrollView; }

    /**
     * Converts the stored fraction to the panel's edge in pixels; it re-measures mainlayout
     * unconstrained each call, overwriting its previous measured size.
     */
    public float getOffset() {

        mainlayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Slide range is content height minus collapsed height, e.g. 600 - 50 = 550, so offset 0.5
        // gives 275 px.
        int slideRange = mainlayout.getMeasuredHeight() - getPanelHeight();
        int slideOffsetPx = (int) (offset * slideRange);

        // Bottom panels return their top edge: measured height 1000, no padding, panel 50 gives
        // 1000 - 50 - 275 = 675; top panels return 0 - 600 + 50 + 275 = -275.
        if(objAttrib.getSlidingDirection() == 0)
            return getMeasuredHeight() - getPaddingBottom() - getPanelHeight() - slideOffsetPx;
        else
            return getPaddingTop() - mainlayout.getMeasuredHeight() + getPanelHeight() + slideOffsetPx;
    }

    /**
     * Sums the page counts of tab views listed before this atom, e.g. earlier tabs with 3 and 2
     * pages give 5; returns 0 with no document or list, and the total of all tabs when the atom is
     * not found.
     */
    public int getCorrectIndex() {
        int preTabview = 0;

        if (objAtom.getDocument().getFirstView().getDocument() == null || objAtom.getDocument().getFirstView().getDocument().getTabViewList() == null)
            return preTabview;

        for (TabView obj : objAtom.getDocument().getFirstView().getDocument().getTabViewList()) {
            if (obj.equals(objAtom))
                break;
            preTabview += ((TabViewAttrib) obj.getAttrib()).getTabPageCount();
        }

        return preTabview;
    }

    public void createTabViewControl(Context mContext, SlidingViewAttrib objtSlideAttrib, Rect objRect) {

    }
}
