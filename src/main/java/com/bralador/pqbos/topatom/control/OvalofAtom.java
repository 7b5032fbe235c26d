/*
 * Draws an oval atom with its text and turns touch gestures on it into row selection and clicks.
 * The frame hosts an inner OvalView. On every draw, that view sizes a rectangle from the atom's
 * rect, or from the scroll rect when the atom sits in a scroll container, and passes it to
 * drawItem. drawItem fills and/or strokes an ellipse, then draws the text, possibly through a
 * typing or wave animation. setLandStyle must run before the first draw, because drawItem reads
 * the attribute object and the brush, font and pen keys it stores. Text comes from the attribute
 * title, or, inside a scroll container, from a separate display value written by setValue.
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
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.OvalAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topview.AtomView;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

public class OvalofAtom extends FrameLayout implements TouchControl, ShapeControl
{
    private OvalAttrib			m_objAttrib;
    private Context				m_objContext;
    private View				m_wndView;
    public  Oval				m_objAtom;
    /**
     * Row and column of this control inside a scroll container, written by setScrollPosition. The
     * row is reported to non-extension scroll atoms on tap and press.
     */
    private int					m_nRowIndex    	= 0;
    private int              	m_nColIndex     = -1;

    /**
     * These keys start as copies of the attribute's keys in setLandStyle. setGDIKey, setFONTKey
     * and setPenKey can later replace them, which changes what drawItem looks up.
     */
    private int					nBrushKey;
    private int					nFontKey;
    private int					nPenKey;
    private Rect 				m_objScrollRect;
    /**
     * Text shown in place of the title when the atom belongs to a scroll container. When it is
     * null or empty, drawItem falls back to the title.
     */
    private String				strScrollDisplayValue;

    /**
     * Field initializers run after super(objContext), so getContext() already returns the frame's
     * context here. The detector only reacts to events fed to it, and it is exposed through
     * getGestureDetector.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            Scrollable scrollObj = m_objAtom.getScrollAtom();
            if( scrollObj != null )
            {
                if( scrollObj instanceof ExtensionScrollAtom )
                {
                    // Extension scroll atoms work out the row themselves. Other scroll atoms get
                    // the row stored by setScrollPosition as both hit-test row and selected row.
                    scrollObj.setSelectedRow( ((ExtensionScrollAtom)scrollObj).getViewPosition(this) );
                }
                else
                {
                    int nRow = getScrollRowPos();
                    scrollObj.setHitTestRow(nRow);
                    scrollObj.setSelectedRow(nRow);
                }
            }

            // The click runs after the selection is updated, so click handlers see the tapped row
            // as selected.
            m_objAtom.getAtomView().performClick();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            Scrollable scrollObj = m_objAtom.getScrollAtom();
            if( scrollObj != null )
            {
                if( scrollObj instanceof ExtensionScrollAtom )
                {
                    scrollObj.setSelectedRow( ((ExtensionScrollAtom)scrollObj).getViewPosition(this) );
                }
                else
                {
                    int nRow = getScrollRowPos();
                    scrollObj.setHitTestRow(nRow);
                    scrollObj.setSelectedRow(nRow);
                }
            }
            // onShowPress fires when a press is held briefly without moving, so it selects the row
            // the same way a tap does and then raises a long click.
            m_objAtom.getAtomView().performLongClick();
            super.onShowPress(e);
        }
    });



    public OvalofAtom(Context objContext, Oval objAtom)
    {
        super(objContext);
        m_objContext = objContext;

        m_objAtom    = objAtom;
        // The inner view fills the whole frame, so its size follows the frame's layout.
        createImageView(objContext);
    }

    public void viewInvalidate()
    {
        m_wndView.invalidate();
    }

    public void createImageView(Context objContext)
    {
        ViewGroup.LayoutParams objLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndView = new OvalView(objContext);
        addView(m_wndView, objLayoutParams);
    }
    
    /**
     * Sets the title and raises the flag. The next drawItem then replaces the shown text and the
     * title with the attribute's initial title value. No redraw is requested here.
     */
    public void reset(String strBottomValue)
    {
        m_objAttrib.setTitle(strBottomValue);
        ((OvalView)m_wndView).bReset = true;
    }

    /**
     * The argument must be an OvalAttrib, otherwise the cast throws ClassCastException.
     */
    public void setLandStyle(Attrib objAttrib)
    {
        m_objAttrib = (OvalAttrib) objAttrib;
        nBrushKey   = m_objAttrib.getBrushKey();
        nFontKey    = m_objAttrib.getFontKey();
        nPenKey     = m_objAttrib.getPenKey();
    }

    @Override
    public void setScrollRect(Rect rect)
    {
        m_objScrollRect = rect;
    }

    private class OvalView extends AtomView
    {
        /**
         * Read on every onDraw and passed to drawItem, which clears it after restoring the initial
         * title.
         */
        public boolean bReset = false;

        public OvalView(Context context)
        {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            super.onDraw(canvas, m_objAtom);

            Paint g = new Paint();
            GraphicLib.getScaleRect(m_objAtom.getRect());
            Rect rc_ = new Rect();
            // Width uses s_fScale and height uses s_fScaleY, minus one pixel each. An atom 100
            // wide at s_fScale 1.5 gives a rect from 0 to 149. The scroll rect is used only when
            // both a scroll atom and a scroll rect are present.
            rc_.set(0, 0, (m_objAtom.getScrollAtom() != null && m_objScrollRect != null) ? (int) (m_objScrollRect.width() * GraphicLib.s_fScale) - 1	: (int) (m_objAtom.getRect().getWidth()	* GraphicLib.s_fScale) - 1,
                    (m_objAtom.getScrollAtom() != null && m_objScrollRect != null) ? (int) (m_objScrollRect.height() * GraphicLib.s_fScaleY) - 1	: (int) (m_objAtom.getRect().getHeight() * GraphicLib.s_fScaleY) - 1);

            // bReset is cleared once drawItem has restored the initial title.
            drawItem(g, canvas, rc_, bReset);
        }
    }

    /**
     * rc is changed in place. The brush pass and then the pen pass each inset it by half their
     * scaled stroke width, so the text is laid out inside both outlines. The method returns early
     * when the canvas is null.
     */
    public void drawItem(Paint g, Canvas screenG, Rect rc, boolean bReset)
    {
        if (screenG == null)
            return;

        g.setAntiAlias(true);
        OvalAttrib attr = m_objAttrib;

        if (attr.isBrushFill())
        {
            GraphicLib.setBrushStyle(g, attr.getBrush(nBrushKey));
            g.setAntiAlias(true);
            g.setStrokeWidth(g.getStrokeWidth() * GraphicLib.s_fScale);
            // A stroke width of 2 scaled by 1.5 becomes 3, and (int)3/2 insets each side by 1, so
            // a stroked outline stays inside the view.
            rc.inset((int) g.getStrokeWidth() / 2, (int) g.getStrokeWidth() / 2);
            // A 0 to 360 degree arc without the center draws the whole ellipse in whatever style
            // setBrushStyle put on the paint.
            screenG.drawArc(new RectF(rc), 0, 360, false, g);
        }

        if (attr.isPenFill())
        {
            GraphicLib.setPenStyle(g, attr.getPen(nPenKey));
            g.setAntiAlias(true);
            g.setStrokeWidth(g.getStrokeWidth() * GraphicLib.s_fScale);
            rc.inset((int) g.getStrokeWidth() / 2, (int) g.getStrokeWidth() / 2);
            screenG.drawArc(new RectF(rc), 0, 360, false, g);
        }

        ObjectFont font = attr.getFont(nFontKey);
        font.getFont().getSize();
        GraphicLib.setFontStyle(g, font);

        int nAlign = attr.getAlign();
        int nLineAlign = attr.getLineAlign();

        String strTitle = attr.getTitle();
        // In a scroll container the display value wins over the title unless it is empty.
        String strDisplay = (StringLib.isEmpty(strScrollDisplayValue)) ? strTitle : strScrollDisplayValue;
        if (m_objAtom.doAnimation())
        {
            if (m_objAtom.getAnimation() != null)
            {
                SmartBookAnimation animation = m_objAtom.getAnimation();
                // The typing animation draws the text itself and returns. This also skips the
                // reset handling below, so a pending reset waits for a later draw.
                if (animation instanceof TextTypingAnimation)
                {
                    TextTypingAnimation typingAni = (TextTypingAnimation) animation;
                    typingAni.playAnimation(g, screenG, strDisplay, rc, nAlign, nLineAlign);
                    return;
                }
                else if (animation instanceof TextWaveAnimation)
                {
                    TextWaveAnimation waveAni = (TextWaveAnimation) animation;
                    // The wave animation plays only on the first draw where it is neither done nor
                    // started. Marking it started first means later draws fall through to static
                    // text.
                    if( !waveAni.isDone() && !waveAni.isStarted())
                    {
                        waveAni.setStarted(true);
                        waveAni.playAnimation(g, screenG, strDisplay, rc, nAlign, nLineAlign);
                        return;
                    }
                }
            }
        }
        // The reset overrides whatever display value was picked above, including a scroll display
        // value.
        if (bReset)
        {
            strDisplay = m_objAttrib.getInitTitleValue();
            m_objAttrib.setTitle(strDisplay);
            ((OvalView) m_wndView).bReset = false;
        }
        GraphicLib.drawMultiLineInputText(g, screenG, strDisplay, rc, nAlign, nLineAlign);
    }

    public View getWndView()
    {
        return m_wndView;
    }

    @Override
    public void onDrawReport(Paint g, Canvas screenG, Rect rc)
    {
    }

    @Override
    public String getValue()
    {
        // In a scroll container the display value is returned, which stays null until setValue is
        // called.
        if( m_objAtom.getScrollAtom() != null)
        {
            return strScrollDisplayValue;
        }
        return m_objAttrib.getTitle();
    }

    @Override
    public void setValue(String strValue)
    {
        // Both branches redraw the inner view so the new text shows at once.
        if( m_objAtom.getScrollAtom() != null)
        {
            strScrollDisplayValue = strValue;
            m_wndView.invalidate();
        }
        else
        {
            m_objAttrib.setTitle(strValue);
            m_wndView.invalidate();
        }
    }

    @Override
    public void setScrollPosition(int row, int col)
    {
        m_nRowIndex = row;
        m_nColIndex = col;
    }

    @Override
    public int getScrollRowPos()
    {
        return m_nRowIndex;
    }

    @Override
    public int getScrollColPos()
    {
        return m_nColIndex;
    }

    public OvalAttrib getAttrib()
    {
        return m_objAttrib;
    }

    /**
     * objectType is ignored here, and likewise in setFONTKey and setPenKey. Each setter replaces
     * only its own key.
     */
    public void setGDIKey(int objectType, int nNewKey)
    {
        nBrushKey = nNewKey;
    }

    public void setFONTKey(int objectType, int nNewKey)
    {
        nFontKey = nNewKey;
    }

    public void setPenKey(int objectType, int nNewKey)
    {
        nPenKey = nNewKey;
    }

    @Override
    public void hideSoftInputWindow()
    {
    }

	@Override
	public void resetBackgroundResource(Rect rcView)
	{
	}


    public GestureDetector getGestureDetector()
    {
        return gestureDetector;
    }
}
