/*
 * Paints a rounded rectangle with a text value for a RoundSquare atom, either on its own or as a
 * cell of a scroll. The constructor adds an inner drawing view, and setLandStyle must supply the
 * attribute and style keys before the first draw, because drawItem reads them without a null
 * check. On each draw the inner view builds a scaled rectangle and passes it to drawItem, which
 * fills, strokes and then writes the text or hands it to a text animation. When the atom has a
 * scroll atom, values are read and written through a separate cell string; otherwise they go
 * through the attribute title. Taps and long presses select the owning scroll row before a click
 * is forwarded to the atom view.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.custom.SmartBookAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextTypingAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.RoundSquare;
import com.bralador.pqbos.topatom.RoundSquareAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topview.AtomView;
import com.bralador.pqcore.library.StringLib;

public class RoundSquareofAtom extends FrameLayout implements TouchControl, ShapeControl{
    //atom
    private RoundSquare m_objAtom;
    //context
    private Context m_objContext;
    //attribute
    private RoundSquareAttrib m_objAttrib;
    //brush / font / pen keys
    private int nBrushKey;
    private int nFontKey;
    private int nPenKey;
    //view
    private View m_objView;

    /**
     * Cell value used when the atom belongs to a scroll; when it is non-empty, drawItem shows it
     * in place of the attribute title.
     */
    private String strScrollDisplayValue = "";
    /**
     * Row and column of this cell in its scroll, set by setScrollPosition; for scrolls other than
     * ExtensionScrollAtom, the tap handler selects the row stored here.
     */
    private int m_nRowIndex = 0;
    private int m_nColIndex = -1;

    /**
     * Cell rectangle in unscaled units; onDraw sizes the drawing from it instead of from the atom
     * rect, but only while the atom has a scroll atom.
     */
    private Rect m_objScrollRect;

    public RoundSquareofAtom(Context context, RoundSquare atom) {
        super(context);
        m_objContext = context;
        m_objAtom = atom;
        createImageView(context);
    }

    public void createImageView(Context context) {
        ViewGroup.LayoutParams lpView = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The inner view does all the painting and reads this object's atom, scroll rect and value
        // fields directly.
        m_objView = new RoundSquareView(context);
        addView(m_objView, lpView);
    }

    /**
     * Needs setLandStyle to have run first, because m_objAttrib is null until then. The bReset
     * flag makes the next draw reload the initial title value.
     */
    public void reset(String strInitTitle) {
        m_objAttrib.setTitle(strInitTitle);
        ((RoundSquareView) m_objView).bReset = true;
    }

    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    public void viewInvalidate() {
        m_objView.invalidate();
    }

    public void setLandStyle(Attrib attrib) {
        m_objAttrib = (RoundSquareAttrib) attrib;
        nBrushKey = m_objAttrib.getBrushKey();
        nFontKey = m_objAttrib.getFontKey();
        nPenKey = m_objAttrib.getPenKey();
    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rcItem) {

    }

    public void setScrollRect(Rect rcScroll) {
        m_objScrollRect = rcScroll;
    }

    @Override
    public void hideSoftInputWindow() {
    }

    /**
     * Fill, outline and text share one Paint and one rcItem, which is changed in place, so each
     * stage starts from the insets left by the one before it.
     */
    public void drawItem(Paint paint, Canvas canvas, Rect rcItem, boolean bReset) {
        RoundSquareAttrib attrib = m_objAttrib;
        if (attrib.isBrushFill()) {
            GraphicLib.setBrushStyle(paint, attrib.getBrush(nBrushKey));
            paint.setAntiAlias(true);
            // The style's stroke width is scaled by the screen factor; for example, 2 at a scale
            // of 1.5 becomes 3.
            paint.setStrokeWidth(paint.getStrokeWidth() * GraphicLib.s_fScale);
            // Insets by half the scaled stroke, using integer division, so the stroke stays inside
            // the bounds; a width of 3 insets each side by 1.
            rcItem.inset(((int) paint.getStrokeWidth()) / 2, ((int) paint.getStrokeWidth()) / 2);
            RectF orgRc = new RectF(rcItem);
            // Corner radii come from the atom's arc size and are scaled by the same factor as the
            // stroke.
            canvas.drawRoundRect(orgRc,
                    m_objAtom.getArcSize().getWidth()*GraphicLib.s_fScale,
                    m_objAtom.getArcSize().getHeight()*GraphicLib.s_fScale, paint);
        }
        // The outline is inset again from the rectangle the fill stage already shrank, so with
        // both enabled the outline and text sit inside the fill.
        if (attrib.isPenFill()) {
            GraphicLib.setPenStyle(paint, attrib.getPen(nPenKey));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(paint.getStrokeWidth() * GraphicLib.s_fScale);
            rcItem.inset(((int) paint.getStrokeWidth()) / 2, ((int) paint.getStrokeWidth()) / 2);
            RectF orgRc = new RectF(rcItem);
            canvas.drawRoundRect(orgRc,
                    m_objAtom.getArcSize().getWidth()*GraphicLib.s_fScale,
                    m_objAtom.getArcSize().getHeight()*GraphicLib.s_fScale,
                    paint);
        }

        GraphicLib.setFontStyle(paint, attrib.getFont(nFontKey));
        int hAlign = attrib.getAlign();
        int vAlign = attrib.getLineAlign();

        String strDisplayValue = attrib.getTitle();

        // A non-empty scroll cell value takes precedence over the title.
        if (!StringLib.isEmpty(this.strScrollDisplayValue)) {
            strDisplayValue = this.strScrollDisplayValue;
        }

        if (m_objAtom.doAnimation() && m_objAtom.getAnimation() != null) {
            SmartBookAnimation animation = m_objAtom.getAnimation();
            // While animation is on, a typing animation draws the text on every frame, and the
            // reset step below is skipped for that draw.
            if (animation instanceof TextTypingAnimation) {
                ((TextTypingAnimation) animation).playAnimation(paint, canvas, strDisplayValue, rcItem, hAlign, vAlign);
                return;
            }
            // A wave animation plays only on the first draw that finds it neither done nor
            // started; it is marked started, so later draws fall through to static text.
            if(animation instanceof TextWaveAnimation && !animation.isDone() && !animation.isStarted()){
                animation.setStarted(true);
                ((TextWaveAnimation) animation).playAnimation(paint, canvas, strDisplayValue, rcItem, hAlign, vAlign);
                return ;
            }
        }

        // A pending reset reloads the initial title and writes it back to the attribute, which
        // replaces any scroll value for this draw.
        if (bReset) {
            strDisplayValue = attrib.getInitTitleValue();
            attrib.setTitle(strDisplayValue);
        }

        GraphicLib.drawMultiLineInputText(paint, canvas, strDisplayValue, rcItem, hAlign, vAlign);
    }

    public View getObjView() {
        return m_objView;
    }

    /**
     * The value comes from the same source that setValue writes, chosen by whether the atom has a
     * scroll atom.
     */
    public String getValue() {
        if (m_objAtom.getScrollAtom() != null) {
            return strScrollDisplayValue;
        } else {
            return m_objAttrib.getTitle();
        }
    }

    /**
     * Both branches redraw, so the new value shows on the next frame.
     */
    public void setValue(String strValue) {
        if (m_objAtom.getScrollAtom() != null) {
            strScrollDisplayValue = strValue;
            m_objView.invalidate();
        } else {
            m_objAttrib.setTitle(strValue);
            m_objView.invalidate();
        }
    }


    public void setScrollPosition(int nRow, int nCol) {
        m_nRowIndex = nRow;
        m_nColIndex = nCol;
    }

    public int getScrollRowPos() {
        return m_nRowIndex;
    }

    @Override
    public int getScrollColPos() {
        return m_nColIndex;
    }

    public RoundSquareAttrib getAttrib() {
        return m_objAttrib;
    }

    /**
     * The first argument is not used; only the new key is stored, and drawItem reads it on the
     * next draw.
     */
    public void setGDIKey(int nKeyMake, int nNewKey) {
        nBrushKey = nNewKey;
    }

    public void setFONTKey(int nKeyMake, int nNewKey) {
        nFontKey = nNewKey;
    }

    public void setPenKey(int nKeyMake, int nNewKey) {
        nPenKey = nNewKey;
    }

    private class RoundSquareView extends AtomView {
        public boolean bReset = false;
        private int m_nRowIndex = 0;
        private int m_nColIndex = -1;

        public RoundSquareView(Context context) {
            super(context);
        }

        public void onDraw(Canvas canvas) {
            // The atom's common drawing runs first; the shape and text are painted over it.
            super.onDraw(canvas, m_objAtom);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            int nWidth;
            int nHeight;

            if(m_objAtom.getScrollAtom() != null && m_objScrollRect != null){
                // Width uses s_fScale and height uses s_fScaleY, each truncated and reduced by
                // one; for example, a width of 100 at a scale of 1.5 gives 149.
                nWidth = ((int) (m_objScrollRect.width() * GraphicLib.s_fScale)) - 1;
                nHeight = ((int) (m_objScrollRect.height() * GraphicLib.s_fScaleY)) - 1;
            }
            else{
                nWidth = ((int) (m_objAtom.getRect().getWidth() * GraphicLib.s_fScale)) - 1;
                nHeight = ((int) (m_objAtom.getRect().getHeight() * GraphicLib.s_fScaleY)) - 1;
            }

            Rect rcItem = new Rect();
            rcItem.set(0, 0, nWidth, nHeight);

            drawItem(paint, canvas, rcItem, bReset);
            // The flag is cleared after a single draw, so each reset call reloads the initial
            // title only once.
            bReset = false;

        }
    }

    /**
     * Callers pass touch events to this detector; the view does not route them to it itself.
     */
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Both taps and long presses select the row in the owning scroll before forwarding a click to
     * the atom view. An ExtensionScrollAtom finds its row from the view position. Other scrolls
     * use the stored row index and also set the hit-test row.
     */
    private GestureDetector gestureDetector
            = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Scrollable scrollAtom = m_objAtom.getScrollAtom();
            int nRow = -1;
            if(scrollAtom != null){
                if(scrollAtom instanceof ExtensionScrollAtom){
                    // This branch finds the row from the view's position and does not set the
                    // hit-test row.
                    nRow = ((ExtensionScrollAtom) scrollAtom).getViewPosition(RoundSquareofAtom.this);
                    scrollAtom.setSelectedRow(nRow);
                }
                else {
                    nRow = getScrollRowPos();
                    scrollAtom.setHitTestRow(nRow);
                    scrollAtom.setSelectedRow(nRow);
                }
            }

            // The click is forwarded even when there is no scroll atom, so the atom's click
            // handling still runs.
            m_objAtom.getAtomView().performClick();
            // Returning true marks the tap as consumed.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Scrollable scrollAtom = m_objAtom.getScrollAtom();
            int nRow = -1;
            if(scrollAtom != null){
                if(scrollAtom instanceof ExtensionScrollAtom){
                    nRow = ((ExtensionScrollAtom) scrollAtom).getViewPosition(RoundSquareofAtom.this);
                    scrollAtom.setSelectedRow(nRow);
                }
                else {
                    nRow = getScrollRowPos();
                    scrollAtom.setHitTestRow(nRow);
                    scrollAtom.setSelectedRow(nRow);
                }
            }

            m_objAtom.getAtomView().performLongClick();
            // The long click is forwarded before the base listener runs.
            super.onLongPress(e);
        }
    });
}
