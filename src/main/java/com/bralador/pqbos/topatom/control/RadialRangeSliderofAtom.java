/*
 * Shows a two-thumb circular range slider for a range-slider atom and keeps its start and end
 * values. The constructor builds the slider from the atom's attributes and places both thumbs,
 * then installs a move listener. On each move, the listener turns both thumb positions back into
 * values. It then passes them to the enclosing scroll atom, if there is one, and runs the atom's
 * change-value script and its atom operation.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralador.lib.CircleSeekBar.RangeCircularSlider;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.RadialRangeSliderAtom;
import com.bralador.pqbos.topatom.RadialRangeSliderAttrib;
import com.bralador.pqcore.define.EVS_TYPE;

public class RadialRangeSliderofAtom extends FrameLayout implements TouchControl, ShapeControl {
    private Context         context;
    private RadialRangeSliderAtom    m_objAtom;
    private RadialRangeSliderAttrib  m_objAttrib;
    private RangeCircularSlider circularSlider;
    // Scroll
    private int m_nRowIndex = -1;
    private int m_nColIndex = -1;

    /**
     * progress and min are never assigned in this class; only max is set, in initLayout and
     * setMaxValue.
     */
    int progress	= 0;
    int min	= -1;
    int max	= -1;

    /**
     * Lets the anonymous listener, where this means the listener, pass this view to
     * getViewPosition; it is set after setEventListener but only read once a move arrives.
     */
    private RadialRangeSliderofAtom ofAtom;

    private float m_fMinValue = 0;
    private float m_fMaxValue = 0;
    private float m_fStartValue = 0;
    private float m_fEndValue = 0;

    public RadialRangeSliderofAtom(Context context, RadialRangeSliderAtom objAtom) {
        super(context);
        m_objAtom   = objAtom;
        m_objAttrib = (RadialRangeSliderAttrib)objAtom.getAttrib();
        this.context = context;
        initLayout();
        setEventListener();
        ofAtom = this;
    }

    public void initLayout(){

        circularSlider = new RangeCircularSlider(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        circularSlider.setLayoutParams(layoutParams);

        // Integer division sets the thumb to a tenth of the atom height and the border to a
        // twentieth, so a height of 200 gives 20 and 10.
        int circleSize = m_objAtom.getRect().getHeight() / 10;
        int borderSize = m_objAtom.getRect().getHeight() / 20;

        circularSlider.setThumbColor( m_objAttrib.getForeColor().getRGB() );
        circularSlider.setThumbSize(circleSize);

        circularSlider.setBorderColor( m_objAttrib.getClrBarColor() );

        // The listener scales positions by this copy of the attribute maximum.
        max = m_objAttrib.getMaxValue();
        circularSlider.setBorderThickness( borderSize );
        circularSlider.setPosition( getAngleForValue(m_objAttrib.getStartValue()) );
        circularSlider.setBPosition( getAngleForValue(m_objAttrib.getEndValue()) );
        m_fStartValue = (float)m_objAttrib.getStartValue();
        m_fEndValue = (float)m_objAttrib.getEndValue();

        // set some padding, so that the drawing is not cut off.
        int padding = (int)( circleSize * GraphicLib.s_fScale);
        circularSlider.setPadding( padding );

        this.addView(circularSlider);

    }

    /**
     * Clamps the value up to the attribute minimum, then returns 1 minus value over the attribute
     * maximum. With a range of 0 to 100, a value of 25 gives 0.75 and a value of -5 gives 1. Both
     * bounds are read on every call.
     */
    protected double getAngleForValue(double currentValue) {

        double minVal = m_objAttrib.getMinValue();
        if (minVal > currentValue) currentValue = minVal;

        double maxValue = m_objAttrib.getMaxValue();

        return 1 - (currentValue / maxValue);
    }

    public void setEventListener(){

        circularSlider.setOnSliderMovedListener(new RangeCircularSlider.OnSliderMovedListener() {
            @Override
            public void onSliderRangeMoved(double position, double p) {

                // Inverts getAngleForValue: a positive position p becomes 1 - p and any other
                // position is negated. With max 100, 0.75 becomes 0.25, so the start value is
                // round(25.0) = 25, stored in the float as a whole number.
                position = ( position > 0 ? position - 1 : position ) * -1;
                // 현재 값을 구한다
                m_fStartValue = (int)Math.round(max * position);

                p = ( p > 0 ? p - 1 : p ) * -1;
                // 현재 값을 구한다
                m_fEndValue = (int)Math.round(max * p);

                // The scroll atom receives both values, with this view's index from
                // getViewPosition, before the script runs.
                if (m_objAtom.getScrollAtom() != null) {
                    int scrollIdx = ((ExtensionScrollAtom)m_objAtom.getScrollAtom()).getViewPosition(ofAtom);
                    ((ExtensionScrollAtom)m_objAtom.getScrollAtom()).setRangeValue( m_fStartValue, m_fEndValue, m_objAtom.getVarName(), scrollIdx );
                }

                // No argument array is passed to the script, unlike the single slider, which
                // passes its value.
                m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, null, true);
                m_objAtom.getDocument().executeAtomOperation(m_objAtom);
            }

            @Override
            public void onSliderMoved(double position) {
            }
        });
    }

    /**
     * Changes the attribute and max, which the move listener uses to scale positions.
     */
    public void setMaxValue( float maxValue ){
        m_objAttrib.setMaxValue( Math.round(maxValue) );
        max = Math.round(maxValue);
    }

    /**
     * Only the attribute changes, so later setStartValue and setEndValue calls clamp to it, but
     * the listener ignores it.
     */
    public void setMinValue( float minValue ){
        m_objAttrib.setMinValue( Math.round(minValue) );
    }

    /**
     * Stores the raw float, and getStartValue rounds it, so 12.5 reads back as 13.
     */
    public void setStartValue( float startValue ){
        circularSlider.setPosition( getAngleForValue( startValue ) );
        m_fStartValue = startValue;
    }

    public void setEndValue( float endValue ){
        circularSlider.setBPosition( getAngleForValue( endValue ) );
        m_fEndValue = endValue;
    }

    // TouchControl
    //================================================================================
    @Override public String getValue() {

        return "";
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a whole number; a parsed
     * value is only stored and moves no thumb.
     */
    @Override public void setValue(String strValue) {

        progress = Integer.parseInt(strValue);

    }
    public void setScrollRect(Rect rcViewer){}
    @Override
    public void setScrollPosition(int nRowIndex, int nColIndex) {
        m_nRowIndex = nRowIndex;
        m_nColIndex = nColIndex;
    }
    @Override
    public int getScrollRowPos() {
        return m_nRowIndex;
    }

    @Override
    public int getScrollColPos() {
        return m_nColIndex;
    }
    //================================================================================

    // ShapControl
    public void onDrawReport(Paint paint, Canvas canvas, Rect rcRect) {}
    public void resetBackgroundResource(Rect rcView) {}
    public void hideSoftInputWindow(){}

    public int getStartValue(){
        return Math.round(m_fStartValue);
    }

    public int getEndValue(){
        return Math.round(m_fEndValue);
    }

    public int getMinValue(){
        return m_objAttrib.getMinValue();
    }

    public int getMaxValue(){
        return m_objAttrib.getMaxValue();
    }

    public String getVarName(){return m_objAtom.getVarName(); }

    public RangeCircularSlider getSlider(){return circularSlider; }
}
