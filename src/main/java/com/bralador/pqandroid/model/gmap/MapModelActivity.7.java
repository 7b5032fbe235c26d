package com.bralador.pqandroid.model.gmap;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageCurlView;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExternDocumentViewer;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.VerticalRangeSliderAtom;
import com.bralador.pqbos.topatom.VerticalSliderAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.ReportBrowseofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.control.WebBoardofAtom;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The type Map model activity.
 */
public class MapModelActivity extends MapBaseActivity implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {

    private Point[] touchDown = new Point[2];
    private Point[] touchMove = new Point[2];
    private boolean[] touched = new boolean[2];
    private ModelView m_objModelView;				/** 사전 Mode Main View **/
    private LightJDoc m_objDocument;  /** Document **/
    private float m_fStartScale;							/** Scale Value **/
    private ControlBarManager m_objControlBar;			/** Control Bar Manager **/

    private float mFirstTouchX;
    private float mFirstTouchY;

    private static int FLIP_NEXT=1;
    private static int FLIP_PREVIOUS=2;

    private int mFlipDirection = NON_FLIP;

    private PageFlipView mFlipView= null;
    private PageCurlView mPageCurlView =null;

    /**
     * Multi touch procedure.
     *
     * @param event the motion event
     * @return the boolean
     */
    protected boolean onMultiTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        int id = event.getPointerId(0);
        if (event.getPointerCount() > 1)
        {
            // With more than one pointer, the acting pointer's index is taken from the action bits
            // (shift 8 matches the pointer-index field), so id is the index of the pointer that
            // went up or down, not always pointer 0.
            id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> 8;
        }

        // POINTER_DOWN, POINTER_UP 을 DOWN, UP 으로 처리
        if (actionCode < 7 && actionCode > 4) {
            // ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6) become ACTION_DOWN (0) and
            // ACTION_UP (1), so a second finger landing or lifting runs the same branch as the
            // first one.
            actionCode -= 5;
        }

        if ( actionCode == MotionEvent.ACTION_DOWN )
        {
            // Only the first two pointers are recorded, and only when their pointer id is 0 or 1;
            // a third finger is ignored and never indexes past the two-slot arrays.
            for ( int i = 0; i < event.getPointerCount() && i < 2; i++ )
            {
                float x = event.getX(i);
                float y = event.getY(i);
                int touchID = (int)event.getPointerId(i);
                if ( touchID < 2 )
                {
                    // The touchDown slots must already hold Point objects; the arrays are created
                    // with null entries, so this write relies on them being filled before the
                    // first multi-touch.
                    touchDown[touchID].x = (int)x;
                    touchDown[touchID].y = (int)y;
                }
            }
            // The scale at the moment a finger lands is the base for the pinch, so later moves
            // scale relative to it rather than compounding.
            m_fStartScale = GraphicLib.s_fScale;
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
        }

        if ( actionCode == MotionEvent.ACTION_MOVE )
        {
            for ( int i = 0; i < event.getPointerCount() && i < 2; i++ )
            {
                float x = event.getX(i);
                float y = event.getY(i);
                int touchID = (int)event.getPointerId(i);
                if ( touchID < 2 )
                {
                    touchMove[touchID].x = (int)x;
                    touchMove[touchID].y = (int)y;
                }
            }

            // Distance between the two fingers at the last down event and at the current move;
            // their ratio is the pinch factor.
            float distance1 =
                    (float)Math.sqrt(Math.pow(touchDown[0].x - touchDown[1].x , 2) + Math.pow(touchDown[0].y - touchDown[1].y,  2));
            float distance2 =
                    (float)Math.sqrt(Math.pow(touchMove[0].x - touchMove[1].x , 2) + Math.pow(touchMove[0].y - touchMove[1].y,  2));

            // Example: start scale 1.0, fingers 200 px apart at down and 300 px apart now gives
            // 1.0 * 300 / 200 = 1.5. If both fingers were down at the same point, distance1 is 0
            // and the result is infinite or NaN.
            float scale = m_fStartScale*distance2/distance1;
            m_objModelView.setMultiTouchZoom(scale);
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
        }

        if ( actionCode == MotionEvent.ACTION_UP )
        {
            if (id < 2)
            {
                // Clears the lifted pointer's flag; when it was the last pointer every flag is
                // cleared so no stale state survives into the next gesture.
                touched[id] = false;
                if (event.getPointerCount() == 1)
                {
                    for (int i = 0; i < touched.length; i++) {
                        touched[i] = false;
                    }
                }

                // A pinch that ends below scale 1.0 snaps back to fit rather than leaving the
                // content smaller than the screen.
                if (GraphicLib.s_fScale < 1.0f)
                {
                    m_objModelView.setScaleZoomFit(true, false);
                }

                // Scroll mode is reset for the final scale only on UP; CANCEL skips this step and
                // only snaps back and resets the status.
                changeScrollMode(GraphicLib.s_fScale);
                // Clearing focus after a pinch stops a child view from keeping focus it picked up
                // while fingers moved over it.
                View focusedView = m_objModelView.getFocusedChild();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
                TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            }
        }

        if ( actionCode == MotionEvent.ACTION_CANCEL )
        {
            if (id < 2)
            {
                touched[id] = false;
                    if (event.getPointerCount() == 1) {
                        for (int i = 0; i < touched.length; i++) {
                            touched[i] = false;
                        }
                    }

                if (GraphicLib.s_fScale < 1.0f) {
                    m_objModelView.setScaleZoomFit(true, false);
                }

                TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            }
        }
        return true;
    }


    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal fling speed is checked; vertical velocity does not take part in any
        // decision here.
        float fAbsX = Math.abs(velocityX);
        float deltaX = 0f;
        if( e1 != null && e2 != null ) deltaX = Math.abs( e1.getX() - e2.getX() );

        if ( e1 == null || e2 == null )
            return false;

        if ( e1 == null || e2 == null )
            return false;

        // 오른쪽에서 왼쪽으로
        if (Math.abs(30) < (e1.getRawX() - e2.getRawX()))
        {
            float VELOCITY_THRESHOLD = 2000;

            // The tab view is found under the end point of the fling, while the report viewer and
            // calendar below are found under its start point.
            Atom slidingAtom = m_objModelView.getHitScrollOfAtom(e2, true);
            if ( slidingAtom != null && slidingAtom instanceof TabView)
            {
                // The tab advances only for a fast fling, over 2000 px per second horizontally.
                if ( Math.abs(fAbsX) > VELOCITY_THRESHOLD )
                {
                    // A long fling (over 300 px) on a collapsed left-right sliding panel first
                    // opens it to the anchored state, then the tab still moves.
                    if (deltaX > 300.0)
                    {
                        if (slidingAtom.getAtomView() instanceof SlidingViewofAtomLR) {
                            SlidingViewofAtomLR tmpView = (SlidingViewofAtomLR) slidingAtom.getAtomView();
                            if (tmpView.getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
                                tmpView.setState(SlidingViewofAtomLR.PanelLRState.ANCHORED);
                            }
                        }
                    }
                    ((TabView)slidingAtom).setSlidingTab(1);
                }
            }

            // The report viewer and calendar slide by one in the fling direction; the report
            // viewer has no speed threshold, the calendar needs the same 2000 threshold.
            Atom reportviewAtom = m_objModelView.getHitTestAtom(e1);
            if (reportviewAtom != null && reportviewAtom.isClassOf(ExternDocumentViewer.class))
            {
                ((ExternDocumentViewer)reportviewAtom).setSliding(1);
            }

            // 달력관련
            Atom calendarAtom = m_objModelView.getHitTestAtom(e1);
            if (calendarAtom instanceof CalendarAtom ) {
                if (Math.abs(fAbsX) > VELOCITY_THRESHOLD) {
                    ((CalendarAtom) calendarAtom).setSliding(1);
                }
            }
        }//왼쪽에서 오른쪽으로
        else if (Math.abs(30) < (e2.getRawX() - e1.getRawX()))
        {
            float VELOCITY_THRESHOLD = 2000;

            Atom slidingAtom = m_objModelView.getHitScrollOfAtom(e2, true);
            if ( slidingAtom != null && slidingAtom instanceof TabView)
            {
                if ( Math.abs(fAbsX) > VELOCITY_THRESHOLD )
                {
                    if (deltaX > 300.0)
                    {
                        if (slidingAtom.getAtomView() instanceof SlidingViewofAtomLR) {
                            SlidingViewofAtomLR tmpView = (SlidingViewofAtomLR) slidingAtom.getAtomView();
                            if (tmpView.getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
                                tmpView.setState(SlidingViewofAtomLR.PanelLRState.ANCHORED);
                            }
                        }
                    }
                    ((TabView)slidingAtom).setSlidingTab(-1);
                }
            }

            Atom reportviewAtom = m_objModelView.getHitTestAtom(e1);
            if (reportviewAtom != null && reportviewAtom.isClassOf(ExternDocumentViewer.class))
            {
                ((ExternDocumentViewer)reportviewAtom).setSliding(-1);
            }

            // 달력관련
            Atom calendarAtom = m_objModelView.getHitTestAtom(e1);
            if (calendarAtom instanceof CalendarAtom ) {
                if (Math.abs(fAbsX) > VELOCITY_THRESHOLD) {
                    ((CalendarAtom) calendarAtom).setSliding(-1);
                }
            }
        }

        // Returns false even when a slide was applied, so the event is not marked as consumed.
        return false;
    }

    /**
     * Same flow as showFlipView, but at the first or last page it removes the curl view instead of
     * the flip view, and it always adds the flip view at full-screen size.
     */
    public void showFlipView1()
    {
        mFlipView.setInitPosition(mFirstTouchX, mFirstTouchY, mFlipDirection);
        // 첫 페이지나 마지막 페이지에서 제거한 경우에는 다시 추가한다
        boolean bRemoved = false;
        // Flipping back from page 1 or forward from the last page has no target page, so the view
        // is detached and marked removed so the flip view is added again below.
        if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==1))
        {
            if(mFlipDirection ==FLIP_PREVIOUS)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mPageCurlView);
                bRemoved = true;
            }
        }
        else  if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==EbookInfo.s_nAllPage))
        {
            if(mFlipDirection ==FLIP_NEXT)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mPageCurlView);
                bRemoved = true;
            }
        }

        // An attached but hidden flip view is just shown again and the model view hidden;
        // otherwise the flip view is added as new content.
        if((mFlipView.getVisibility() == View.INVISIBLE)&&(!bRemoved))
        {
            mFlipView.setVisibility(View.VISIBLE);
            m_objModelView.setVisibility(View.INVISIBLE);
        }
        else
            this.addContentView(mFlipView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void showFlipView()
    {
        mFlipView.setInitPosition(mFirstTouchX, mFirstTouchY, mFlipDirection);
        // 첫 페이지나 마지막 페이지에서 제거한 경우에는 다시 추가한다
        boolean bRemoved = false;
        if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==1))
        {
            if(mFlipDirection ==FLIP_PREVIOUS)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mFlipView);
                bRemoved = true;
            }
        }
        else  if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==EbookInfo.s_nAllPage))
        {
            if(mFlipDirection ==FLIP_NEXT)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mFlipView);
                bRemoved = true;
            }
        }

        if((mFlipView.getVisibility() == View.INVISIBLE)&&(!bRemoved))
        {
            mFlipView.setVisibility(View.VISIBLE);
            m_objModelView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // 가로 보기에서는 FormWidth, FormHeight를 바꾸어 넣는다
            int nViewWidth = m_objDocument.getFirstView().getViewAttrib().getFormWidth();
            int nViewHeight = m_objDocument.getFirstView().getViewAttrib().getFormHeight();

            getResources().getConfiguration();


            RelativeLayout.LayoutParams params = null;
            DisplayMetrics	displaymetrics = new DisplayMetrics();
            ((Activity) ContextApplication.getInstance().getActivityContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int nWidth = displaymetrics.widthPixels;
            int nHeight = displaymetrics.heightPixels;

            if (((LightJDoc) m_objDocument).getFrameAttrib().isHorizontalView()) {
                // X uses s_fScale and Y uses s_fScaleY. Example: form 800 x 1280, scale 1.5 and
                // 1.5, horizontal view gives w = 1920 and h = 1200.
                int w = (int) (nViewHeight* GraphicLib.s_fScale);
                int h = (int) (nViewWidth * GraphicLib.s_fScaleY);

                params = new RelativeLayout.LayoutParams (w, h);

                // The view is centred only on an axis where it fits; example: screen height 1200
                // and h 1000 gives a top margin of 100. A larger view gets no margin and starts at
                // the edge.
                if (nHeight >= h) {
                    params.topMargin = (nHeight - h) / 2;
                }

                if (nWidth >= w) {
                    params.leftMargin = (nWidth - w) / 2;
                }

            } else {
                int w = (int) (nViewWidth * GraphicLib.s_fScale);
                int h = (int) (nViewHeight* GraphicLib.s_fScaleY);

                params = new RelativeLayout.LayoutParams(w, h);

                if (nHeight >= h)
                {
                    params.topMargin = (nHeight - h) / 2;
                }

                if (nWidth >= w)
                {
                    params.leftMargin = (nWidth - w) / 2;
                }

            }

            this.addContentView(mFlipView,params);
        }

    }

    @Override
    public boolean onDown(MotionEvent event) {

        // Passing the touch-down point to the curl view gives it the start position for a page
        // curl that onScroll may start.
        if(mPageCurlView!=null)
        {
            // Returns true so the detector goes on to deliver scroll and fling events for this
            // gesture.
            mPageCurlView.onFingerDown(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        // Each early return puts the touch status back to waiting, so a long press that does
        // nothing never leaves the status stuck.
        if (TouchStatus.isEnableLongPress() == false) {
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            return;
        }

        if (m_objModelView == null) {
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            return;
        }

        Atom atom = m_objModelView.getHitTestAtom(e);
        if (atom == null) {
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            return;
        }

        // Only a chart reacts to a long press; any other atom just ends in the waiting state.
        if ( atom.isClassOf(ChartAtom.class) ) {
            ((ChartAtom)atom).onClickProc();
        }
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
    }

    /**
     * Show link action procedure.
     *
     * @param szVarName the sz var name
     */
    public void showLinkAction( String szVarName ) {
        // Does nothing unless the name resolves to an Input whose link action is turned on.
        Atom atom = m_objDocument.getAtomByVarName( szVarName );
        if ( atom == null ) return;
        if ( !(atom instanceof Input)) return;

        Input input = (Input)atom;

        if ( input.isLinkAction() == false ) return;

        m_objControlBar.showLinkTypeMenu(input);
    }

    ///////////////////////////////////////////////////////////////////////////
    //

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
        // The first scroll with the curl view hidden brings up the flip view; every scroll then
        // moves the curl to the current finger position.
        if(mPageCurlView!=null)
        {
            if( mPageCurlView.getVisibility() == View.INVISIBLE) {
                showFlipView();
            }
            mPageCurlView.onFingerMove(e2.getX(),e2.getY());
        }

        // When the parent handles scrolling, the atom under the finger decides whether the parent
        // keeps intercepting the gesture (setOn...) or hands it to the child
        // (setOffScrollByScroll).
        if( m_objModelView.isParentScroll() == true ) {

            Atom slidingAtom = m_objModelView.getHitScrollOfAtom(e2 ,false);
            if( slidingAtom != null ) {
                boolean bcanX = false;
                // A gesture counts as horizontal when the X movement is at least the Y movement;
                // equal movement counts as horizontal.
                if( java.lang.Math.abs(distanceX) >=java.lang.Math.abs(distanceY)) bcanX =true;
                if ( slidingAtom instanceof ReportBrowse ) {
                    ReportBrowseofAtom control = (ReportBrowseofAtom) ((ReportBrowse) slidingAtom).getBrowseofAtom();

                    // A report browser that cannot scroll by this vertical amount passes a
                    // vertical gesture on; a horizontal gesture or a scrollable list keeps browse
                    // scrolling on.
                    if( control.canScroll((int)distanceY) == false && bcanX == false ) {
                        m_objModelView.setOffScrollByScroll();
                    }
                    else {
                        // Vertical Scroll Enable
                        m_objModelView.setOnBrowseByScroll( control );
                    }
                }
                else if ( slidingAtom instanceof WebBoard )  {
                    WebBoardofAtom control = (WebBoardofAtom)slidingAtom.getAtomView();
                    if( control.getBrowseListView().canScroll((int)distanceY) == false && bcanX == false ) {
                        m_objModelView.setOffScrollByScroll();
                    }
                    else {
                        // Vertical Scroll Enable
                        m_objModelView.setOnWebBoardByScroll(control);
                    }
                }
                else if ( slidingAtom instanceof ScrollType )
                {
                    // SlidingView가 있는 경우 SlidingView 방향성에 따라서 터치 가로채기를 정한다

                    if( slidingAtom instanceof ExtensionScrollAtom ) {
                        // The sliding view under the finger decides which inner scroll view gets
                        // asked to stop the parents intercepting touches.
                        Atom SlidingViewAtom = m_objModelView.checkisSlidingView(e2);
                        ExtensionScrollofAtom control = (ExtensionScrollofAtom) ((ExtensionScrollAtom) slidingAtom).getControl();

                        // When the extension scroll can still move, scrolling stays on and the
                        // sliding view's horizontal or vertical scroller takes the touch.
                        if( control.canScroll((int) distanceX, (int) distanceY) ) {
                            // Vertical Scroll Enable
                            m_objModelView.setOnScrollByScroll();
                            if( SlidingViewAtom!=null ) {
                                if(((SlidingView)SlidingViewAtom).isHorizontalScrollOnly()) {
                                    if(((SlidingView)SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                    else if(((SlidingViewofAtomLR)SlidingViewAtom.getAtomView()).getHorzScrollView()!=null) {
                                        ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                                else {
                                    if(((SlidingView)SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                    else if(((SlidingViewofAtomLR)SlidingViewAtom.getAtomView()).getScrollView()!=null) {
                                        ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                            }
                        } else {
                            // When it cannot move, interception is allowed again, and scrolling
                            // turns on if the inner view can still scroll vertically or an up-down
                            // panel is not being dragged.
                            if( SlidingViewAtom!=null ) {
                                if(((SlidingView)SlidingViewAtom).isHorizontalScrollOnly()) {
                                    if (((SlidingView) SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(false);
                                        if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().canScrollVertically((int) distanceY)) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
                                        } else if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(false);
                                        }
                                    }else {
                                        ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        if (((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        }
                                    }
                                }
                                else {
                                    if (((SlidingView) SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        } else if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        }
                                    }else {
                                        if (((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView() != null) {
                                            ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                            if (((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
                                                m_objModelView.setOnScrollByScroll();
                                                ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // With no sliding view here, the gesture goes back to the
                                // extension scroll.
                                m_objModelView.setOffScrollByScroll();
                            }
                        }

                    }
                    else
                    if ( slidingAtom instanceof TabView) {
                        // A sliding view always scrolls; another tab view scrolls only over a Scan
                        // and only for a mostly vertical move.
                        if ( slidingAtom instanceof SlidingView ) {
                            m_objModelView.setOnScrollByScroll();

                        }
                        else {
                            Atom isExternscan = m_objModelView.getHitTestAtom(e2);


                            if ((isExternscan instanceof Scan) && java.lang.Math.abs(distanceX) < java.lang.Math.abs(distanceY)) {
                                m_objModelView.setOnScrollByScroll();
                            }

                        }
                    }
                    else if ( slidingAtom instanceof Scan ) {

                        // A Scan scrolls only for label display type 4 or default input type 5.
                        if(slidingAtom.getAttrib()!=null&&
                                (((ScanAttrib)slidingAtom.getAttrib()).getLabelDisplayType()==4||
                                        ((ScanAttrib)slidingAtom.getAttrib()).getDefaultInputType()==5)) {
                            m_objModelView.setOnScrollByScroll();
                        }
                    } else if ( slidingAtom instanceof Input ) {
                        // A multiline input scrolls while its text can still move vertically; a
                        // single-line input never does.
                        if(((InputAttrib) slidingAtom.getAttrib()).getIsMultiline()) {
                            if(slidingAtom.getAtomView().canScrollVertically((int) distanceY)) {
                                m_objModelView.setOnScrollByScroll();
                            }
                            else {
                                m_objModelView.setOffScrollByScroll();
                            }
                        }
                        else {
                            m_objModelView.setOffScrollByScroll();
                        }
                    }
                    else if ( (slidingAtom instanceof VerticalSliderAtom) || ( slidingAtom instanceof VerticalRangeSliderAtom ) ) {
                        // Vertical sliders always take the gesture so dragging a thumb does not
                        // scroll the page.
                        m_objModelView.setOffScrollByScroll();
                    }
                    else {
                        m_objModelView.setOnScrollByScroll();
                    }
                }
            }
        }
        else {
            // Outside parent scrolling, canScroll is called only for its effect on the control;
            // the result is not used.
            Atom hitScrollAtom = m_objModelView.getHitScrollOfAtom(e2, false);                    // 현재 interaction이 어떤 origin에 해당되는지
            if ( hitScrollAtom instanceof Scrollable ) {
                ((Scrollable) hitScrollAtom).getControl().canScroll((int)distanceY);
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Invalidate
        //
        m_objModelView.invalidate();

        // Returns false so the gesture is not consumed here.
        return false;
    }

}
