/*
 * Draws a Square atom as a text box through one inner SquareView. setLandStyle must run before the
 * first draw, because it supplies the SquareAttrib and the brush, font and pen keys that drawItem
 * reads. On each draw, SquareView sizes a rectangle from the scroll cell or from the atom's rect.
 * drawItem then fills and strokes it, picks a font from the atom's animation scales, and either
 * hands the text to a typing or wave animation or draws it as multi-line text. Inside a scroll
 * container, the value lives in strScrollDisplayValue, and the gesture detector selects the row
 * before forwarding clicks.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topview.AtomView;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

/**
 * SquareAtom을 그리기 위한 View 정의
 */
public class SquareofAtom extends FrameLayout implements TouchControl, ShapeControl {

    private View m_wndView;
    /**
     * Text shown while the atom belongs to a scroll container; drawItem prefers it over the atom's
     * display value whenever it is non-empty.
     */
    private String strScrollDisplayValue = "";
    private Context m_objContext;

    public Square m_SquareAtom;
    private SquareAttrib m_objAttrib;

    /**
     * Keys start as copies of the attribute's keys in setLandStyle and can later be replaced
     * through setGDIKey, setPenKey and setFONTKey.
     */
    private int nBrushKey;
    private int nFontKey;
    private int nPenKey;

    /**
     * Only stored and returned by setRect and getRect; drawing does not read it.
     */
    private Rect rcRect;

    /**
     * Cell bounds supplied by the scroll container; when present they size the drawing in place of
     * the atom's own rect.
     */
    private Rect m_objScrollRect;

    private boolean m_bIsBorder = false;

    private boolean isScroll = false;

    public SquareofAtom(Context context, Square objAtom) {
        super(context);

        m_objContext = context;
        m_SquareAtom = objAtom;

        createImageView(m_objContext);
    }

    public SquareofAtom(Context context, Square objAtom, boolean isScroll) {
        super(context);

        m_objContext = context;
        m_SquareAtom = objAtom;

        this.isScroll = isScroll;

        createImageView(m_objContext);
    }

    public void createImageView(Context context) {

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndView = new SquareView(context);
        addView(m_wndView, layoutParams);
    }

    /**
     * 제목을 설정하고 다음 그리기에서 초기값으로 리셋되도록 표시
     */
    public void reset(final String strTitle) {

        // The title set here lasts only until the next draw, where drawItem sees bReset and
        // replaces it with the initial title value.
        m_objAttrib.setTitle(strTitle);
        ((SquareView) m_wndView).bReset = true;
    }

    /**
     * 이미지 설정
     * @param bmp
     */
    public void setImage(final Bitmap bmp) {

    }

    /**
     * 속성과 Brush/Font/Pen 키 설정
     * @param objAttrib
     */
    public void setLandStyle(final Attrib objAttrib) {

        m_objAttrib = (SquareAttrib) objAttrib;

        nBrushKey = m_objAttrib.getBrushKey();
        nFontKey = m_objAttrib.getFontKey();
        nPenKey = m_objAttrib.getPenKey();
    }

    @Override
    public void setScrollRect(Rect objRect) {
        m_objScrollRect = objRect;
    }

    @Override
    public String getValue() {
        // Inside a scroll container the cell text is returned; otherwise the attribute's title is
        // returned.
        return (m_SquareAtom.getScrollAtom() != null) ? strScrollDisplayValue : m_objAttrib.getTitle();
    }

    @Override
    public void setValue(String strValue) {

        // Each branch stores the value where getValue and drawItem will read it, then requests a
        // redraw.
        if (m_SquareAtom.getScrollAtom() != null) {
            strScrollDisplayValue =  strValue;
            m_wndView.invalidate();
        } else {
            m_objAttrib.setTitle(strValue);

            m_wndView.invalidate();
        }

    }

    @Override
    public void hideSoftInputWindow() {

    }

    @Override
    public void resetBackgroundResource(final Rect rcView) {
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {
        ((SquareView) m_wndView).setScrollPosition(nRow, nCol);
    }

    @Override
    public int getScrollRowPos() {
        return ((SquareView) m_wndView).getScrollRowPos();
    }

    @Override
    public int getScrollColPos() {
        return ((SquareView) m_wndView).getScrollColPos();
    }

    @Override
    public void onDrawReport(Paint paint, Canvas c, Rect rc) {

    }

    private class SquareView extends AtomView {

        /**
         * Row 0 and column -1 until the owning scroll container calls setScrollPosition.
         */
        private int m_nRowIndex = 0;
        private int m_nColIndex = -1;

        public boolean bReset = false;
        public boolean bHidden = false;

        public SquareView(Context context) {
            super(context);
        }

        public void setViewHidden(int nVisibility) {
            // Only GONE and VISIBLE change bHidden; INVISIBLE leaves it as it was.
            if(nVisibility == View.GONE) {
                bHidden = true;
                this.setVisibility(GONE);
            } else if(nVisibility == View.VISIBLE) {
                bHidden = false;
                this.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {

            // Skips all drawing, including the AtomView base drawing, while the view is hidden.
            if (bHidden)  return;

            super.onDraw(canvas, m_SquareAtom);

            Paint paint = new Paint();

            Rect objRect = new Rect();

            int nWidth = 0, nHeight = 0;

            int axis = 0, ayis = 0;

            // On API 28 and above the rectangle's origin is shifted by one pixel on each axis.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                axis = 1;
                ayis = 1;
            }

            if (m_SquareAtom.getScrollAtom() != null && m_objScrollRect != null) {
                // Logical sizes are scaled to pixels. For example, a width of 100 at scale 1.5
                // becomes 150, and after the minus one below the right edge is 149.
                nWidth = (int) (m_objScrollRect.width() * GraphicLib.s_fScale);
                nHeight = (int) (m_objScrollRect.height() * GraphicLib.s_fScaleY);
            } else {
                nWidth = (int) (m_SquareAtom.getRect().getWidth() * GraphicLib.s_fScale);
                nHeight = (int) (m_SquareAtom.getRect().getHeight() * GraphicLib.s_fScaleY);
            }

            nWidth = nWidth - 1;
            nHeight = nHeight - 1;

            if (m_bIsBorder == true) {
                // With a border, the left and top edges move one further pixel inward so the text
                // does not overlap the border stroke.
                objRect.set(axis + 1, ayis + 1, nWidth, nHeight);
            } else {
                objRect.set(axis, ayis, nWidth, nHeight);
            }

            SquareofAtom.this.drawItem(paint, canvas, objRect, bReset);
            // Cleared right after drawing, so a reset applies to one draw only.
            bReset = false;

            // A border is applied as the view background on every draw while it is enabled.
            if (m_bIsBorder == true) SquareofAtom.this.drawBorder(canvas);

        }

        public void setScrollPosition(int nRow, int nCol) {
            m_nRowIndex = nRow;
            m_nColIndex = nCol;
        }

        public int getScrollRowPos() {
            return m_nRowIndex;
        }

        public int getScrollColPos() {
            return m_nColIndex;
        }
    }

    /**
     * 실제로 Square 객체를 그리는 함수
     * @param paint
     * @param canvas
     * @param objRect
     * @param bReset
     */
    public void drawItem(Paint paint, Canvas canvas, Rect objRect, boolean bReset) {

        // Needs m_objAttrib from setLandStyle; everything below reads it.
        if (canvas == null) return;

        // Draw Background (Rectangle fill logic)
        if (m_objAttrib.isBrushFill() == true) {
            GraphicLib.setBrushStyle(paint, m_objAttrib.getBrush(nBrushKey));
            canvas.drawRect(objRect, paint);
        }

        if (m_objAttrib.isPenFill() == true) {
            ObjectPen objPen = m_objAttrib.getPen(nPenKey);
            paint.setAntiAlias(true);
            // The paint's current stroke width is multiplied by twice the display scale before the
            // pen style is applied.
            paint.setStrokeWidth(paint.getStrokeWidth() * GraphicLib.s_fScale * 2);

            GraphicLib.setPenStyle(paint, objPen);

            canvas.drawRect(objRect, paint);
        }

        ObjectFont objFont = m_objAttrib.getFont(nFontKey);

        float xAniScale = m_SquareAtom.getAniScaleX();
        float yAniScale = m_SquareAtom.getAniScaleY();
        // The animation scales are read and then reset to 1.0 on the atom, so each scale affects
        // only the draw that consumes it.
        m_SquareAtom.initAniScaleX(1.0f);
        m_SquareAtom.initAniScaleY(1.0f);

        float accumulateXScale = m_SquareAtom.getM_AccumulateScaleX();
        float accumulateYScale = m_SquareAtom.getM_AccumulateScaleY();

        // When both scales are 1, the plain font is used. When both differ and are equal, the font
        // is sized by the scale times the accumulated scale; for example, 1.2 × 1.5 gives a factor
        // of 1.8. When exactly one scale differs, the plain font is used.
        if (xAniScale == 1.0 && yAniScale == 1.0) {
            GraphicLib.setFontStyle(paint, objFont);
        } else if (xAniScale != 1.0 && yAniScale != 1.0) {
            if (xAniScale == yAniScale) {
                GraphicLib.setFontStyle(paint, objFont, xAniScale * accumulateXScale);
            }
        } else {
            GraphicLib.setFontStyle(paint, objFont);
        }

        int nVAlign = m_objAttrib.getAlign();
        int nLAlign = m_objAttrib.getLineAlign();

        String strNewTitle = m_SquareAtom.getValue();
        String strDisplayTitle = m_SquareAtom.getDisplayValue(strNewTitle);
        // The cell text wins when it is non-empty; otherwise the atom's value, converted for
        // display, is shown.
        String strKey = StringLib.isEmpty(strScrollDisplayValue) ? strDisplayTitle : strScrollDisplayValue;

        // animation이 필요한가(doAnimation)
        if(m_SquareAtom.doAnimation() && m_SquareAtom.getAnimation() != null) {
            SmartBookAnimation animation = m_SquareAtom.getAnimation();

            // 글자를  고정하는 애니메이션.
            if (animation instanceof TextTypingAnimation) {
                ((TextTypingAnimation) animation).playAnimation(paint, canvas, strKey, objRect, nVAlign, nLAlign);
                // The typing animation draws the text itself on every draw and skips the normal
                // text path.
                return;
            }

            // 글자가 움직이는 애니메이션.
            if(animation instanceof TextWaveAnimation && animation.isDone() == false && animation.isStarted() == false) {
                // The wave animation plays only once: it is marked started before playing, so
                // later draws take the normal path.
                animation.setStarted(true);
                ((TextWaveAnimation) animation).playAnimation(paint, canvas, strKey, objRect, nVAlign, nLAlign);
                return;
            }
        }

        // reset이면 전역변수에 있는 초기 값으로 초기화 시킨다.
        if (bReset == true) {
            // Reset replaces both the shown text and the stored title with the initial title
            // value; the caller clears bReset after the draw, so this happens once.
            strKey = m_objAttrib.getInitTitleValue();
            m_objAttrib.setTitle(strKey);
        }

        if (xAniScale == 1.0 && yAniScale == 1.0) {
            // The text overload used depends on which scales changed. Whenever any scale changed,
            // the atom's accumulated scale is then set to the current scale, which the next scaled
            // draw multiplies into the font size.
            GraphicLib.drawMultiLineInputText(paint, canvas, strKey, objRect, nVAlign, nLAlign, m_SquareAtom);
        } else if (xAniScale != 1.0 && yAniScale != 1.0) {
            GraphicLib.drawMultiLineInputText(paint, canvas, strKey, objRect, nVAlign, nLAlign);
            m_SquareAtom.setM_AccumulateScaleX(xAniScale);
            m_SquareAtom.setM_AccumulateScaleY(yAniScale);
        } else {
            GraphicLib.drawMultiLineInputText(paint, canvas, strKey, objRect, nVAlign, nLAlign, xAniScale, yAniScale, accumulateXScale, accumulateYScale, m_SquareAtom);
            m_SquareAtom.setM_AccumulateScaleX(xAniScale);
            m_SquareAtom.setM_AccumulateScaleY(yAniScale);
        }

    }

    /**
     * Font 스타일을 초기화
     * @param paint
     * @return
     */
    public Paint getFontStyle(Paint paint) {

        // 현재 객체에서 사용된 스타일 가져와서 Painter 적용
        ObjectFont objFont = m_objAttrib.getFont(m_objAttrib.getFontKey());
        // Uses the attribute's own font key, not nFontKey, so a key set through setFONTKey does
        // not affect this method.
        GraphicLib.setFontStyle(paint, objFont);

        return paint;
    }

    public Rect getRect() {
        return rcRect;
    }

    public void setRect(Rect rect) {
        rcRect = rect;
    }

    /**
     * 현재 View 갱신
     */
    public void viewInvalidate() {
        m_wndView.invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility is forwarded to the inner view and its hidden flag so that onDraw stops
        // as well.
        m_wndView.setVisibility(visibility);
        ((SquareView) m_wndView).setViewHidden(visibility);
        super.setVisibility(visibility);
    }

    public void setGDIKey(int nType, int value) {
        nBrushKey = value;
    }

    public void setPenKey(int nType, int value) {
        nPenKey = value;
    }

    public void setFONTKey(int nType, int value) {
        nFontKey = value;
    }

    public View getWndView() {
        return m_wndView;
    }

    public void setBorder(boolean bIsBorder) {
        m_bIsBorder = bIsBorder;
        // Clearing the border removes the border background and redraws.
        if(bIsBorder == true) {
            invalidate();
        } else {
            // Disabling the border removes the background set by drawBorder.
            setBackground(null);
            invalidate();
        }
    }

    private void drawBorder(Canvas canvas) {
        // border 그리는 코드
        GradientDrawable shape = new GradientDrawable();
        // White fill with a 1-pixel dark gray stroke, installed as the view background.
        shape.setColor(Color.WHITE);
        shape.setStroke(1, Color.DKGRAY);

        setBackground(shape);
    }

    public SquareAttrib getAttrib() {
        return m_objAttrib;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Initialized as a field, which runs after super(context), so getContext() is already
     * available. Touch events reach the detector only through getGestureDetector.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {

            //long click
            Scrollable nScrollAtom = m_SquareAtom.getScrollAtom();

            if(nScrollAtom != null) {
                if(nScrollAtom instanceof ExtensionScrollAtom) {
                    // An ExtensionScrollAtom finds the row from this view's position. Other scroll
                    // atoms use the row stored by setScrollPosition and also record it as the
                    // hit-test row.
                    int nCurrentRow = ((ExtensionScrollAtom) nScrollAtom).getViewPosition(SquareofAtom.this);
                    nScrollAtom.setSelectedRow(nCurrentRow);
                } else {
                    int nCurrentRow = getScrollRowPos();
                    nScrollAtom.setHitTestRow(nCurrentRow);
                    nScrollAtom.setSelectedRow(nCurrentRow);
                }
            }

            // After the row is selected, the long click is passed on to the atom's own view.
            m_SquareAtom.getAtomView().performLongClick();

            super.onLongPress(e);
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //short click
            Scrollable nScrollAtom = m_SquareAtom.getScrollAtom();

            if(nScrollAtom != null) {
                if(nScrollAtom instanceof ExtensionScrollAtom) {
                    int nCurrentRow = ((ExtensionScrollAtom) nScrollAtom).getViewPosition(SquareofAtom.this);
                    nScrollAtom.setSelectedRow(nCurrentRow);
                } else {
                    int nCurrentRow = getScrollRowPos();
                    nScrollAtom.setHitTestRow(nCurrentRow);
                    nScrollAtom.setSelectedRow(nCurrentRow);
                }
            }

            m_SquareAtom.getAtomView().performClick();
            // Returning true consumes the tap once the click has been forwarded to the atom's
            // view.
            return true;
        }
    });
}
