/*
 * Runs on every global layout pass of the window to keep the focused atom visible when the soft
 * keyboard shrinks the visible area. It works out the atom's on-screen Y by adding offsets from
 * the atom's tab and scroll containers. It then compares that Y with the bottom of the visible
 * display frame. Finally it animates the model view's translationY upward by the overlap, or back
 * to 0 when there is none.
 */
package com.bralador.pqandroid.model;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;

// 소프트 키보드 활성화 시, 포커스된 Atom이 가려지지 않도록 뷰를 올리기
public class AdjustingViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ModelView global_modelView;
    private final Window mRootWindow;

    public AdjustingViewGlobalLayoutListener(ModelView adjustableView, Window window) {
        global_modelView = adjustableView;
        mRootWindow = window;
    }

    /**
     * Distance in pixels to shift the view up. It is updated only when the visible bottom differs
     * from the view's bottom; otherwise the previous pass's value is reused.
     */
    int adjustmentLength;

    @Override
    public void onGlobalLayout() {
        final Rect availableAreaRect = new Rect();
        mRootWindow.getDecorView().getWindowVisibleDisplayFrame(availableAreaRect);

        /* 현재 Activity 최 하단 Y (이 결과값에 위치할 경우, 가려진다) */
        int currentActivityBottom = global_modelView.getDisplayViewRect().bottom;

        Atom atomFocus = global_modelView.getLightJDoc().getFocusAtom();

        // With no focused atom there is nothing to keep in view, and any earlier translation stays
        // as it is.
        if (atomFocus == null)
            return;

        int atomY = 0;

        // Rectangle Y values are multiplied by the scale factor before adding, while the sliding
        // and scroll offsets below are added as they are.
        atomY += atomFocus.getRect().getY() * GraphicLib.s_fScale;
        if (atomFocus.getTabAtom() != null) {
            atomY += atomFocus.getTabAtom().getRect().getY() * GraphicLib.s_fScale;

            if (atomFocus.getTabAtom() instanceof SlidingView) {
                atomY += ((SlidingViewofAtom) atomFocus.getTabAtom().getAtomView()).getOffset();
            }
        }

        if (atomFocus.getScrollAtom() != null) {
            atomY += atomFocus.getScrollAtom().getRect().getY() * GraphicLib.s_fScale;

            int nScrollTop;

            try {
                ExtensionScrollAtom atomScroll = (ExtensionScrollAtom) atomFocus.getScrollAtom();
                int nPosition = atomScroll.getRealReturnIndex(atomScroll.getSelectedRow());

                // 항목 뷰가 없으면 예외로 넘어가 스크롤 위치를 사용한다
                nScrollTop = atomScroll.getControl().getRecyclerView().getLayoutManager().findViewByPosition(nPosition).getTop();
            } catch (Exception e) {
                // Falls back to the control's own scroll offset when the selected row's view, or
                // any object along the lookup chain, is missing.
                nScrollTop = ((ExtensionScrollAtom) atomFocus.getScrollAtom()).getControl().getScrollY();
            }

            atomY += nScrollTop; // Add Scroll Atom Top Offset

        }

        // 현재 Activity BottomY(이 결과값에 위치할 경우, 가려진다)와 키보드를 포함한 전체 Activity BottomY 의 차이를 구한다.
        int nAdjustedY = currentActivityBottom - availableAreaRect.bottom;

        if (nAdjustedY != 0) {
            // E.g. an atomY of 1500 with a visible bottom of 1200 gives 300, so the view is
            // animated to translationY -300.
            adjustmentLength = atomY - availableAreaRect.bottom;
        }

        ObjectAnimator objectAnimator;

        // An atom above the visible bottom resets the translation to 0, which lowers the view
        // again once the visible area grows back.
        if (atomY > availableAreaRect.bottom)
            objectAnimator = ObjectAnimator.ofFloat(global_modelView, "translationY", -adjustmentLength);
        else
            objectAnimator = ObjectAnimator.ofFloat(global_modelView, "translationY", 0f);

        objectAnimator.start();
    }
}
