/*
 * Shows a one-thumb circular slider for a slider atom and keeps its value in progress. The
 * constructor does not install the move listener. After setEventListener is called, each move
 * turns the thumb position into a value scaled by the max field, clamps it to min and runs the
 * change-value script with that value. getValue and setValue exchange progress as text.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralador.lib.CircleSeekBar.CircularSlider;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.RadialSliderAtom;
import com.bralador.pqbos.topatom.RadialSliderAttrib;
import com.bralador.pqcore.define.EVS_TYPE;

public class RadialSliderofAtom extends FrameLayout implements TouchControl, ShapeControl {
    private Context         context;
    private RadialSliderAtom    m_objAtom;
    private RadialSliderAttrib  m_objAttrib;
    private CircularSlider circularSlider;
    // Scroll
    private int m_nRowIndex = -1;
    private int m_nColIndex = -1;

    /**
     * min and max start at -1 and change only through setMin and setMax; getAngleForValue uses the
     * attribute's range instead.
     */
    int progress	= 0;
    int min	= -1;
    int max	= -1;

    public RadialSliderofAtom(Context context, RadialSliderAtom objAtom) {
        super(context);
        m_objAtom   = objAtom;
        m_objAttrib = (RadialSliderAttrib)objAtom.getAttrib();
        this.context = context;
        initLayout();
    }

    public void initLayout(){

        circularSlider = new CircularSlider(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        circularSlider.setLayoutParams(layoutParams);

        // A negative attribute value leaves progress at 0 and sets no thumb position.
        if( m_objAttrib.get_Value() >= 0 ){
            circularSlider.setPosition( getAngleForValue( m_objAttrib.get_Value() ) );
            progress = m_objAttrib.get_Value();
        }

        int circleSize = m_objAtom.getRect().getHeight() / 10;
        int borderSize = m_objAtom.getRect().getHeight() / 20;

        circularSlider.setThumbColor( m_objAttrib.getForeColor().getRGB() );
        circularSlider.setThumbSize(circleSize);
        circularSlider.setBorderColor( m_objAttrib.get_BarColor() );
        circularSlider.setBorderThickness( borderSize );

        // set some padding, so that the drawing is not cut off.
        int padding = (int)( circleSize * GraphicLib.s_fScale);
        circularSlider.setPadding( padding );

        this.addView(circularSlider);
    }

    public void setEventListener(){

        circularSlider.setOnSliderMovedListener(position ->
        {
            // A positive p becomes 1 - p and any other p is negated, then the result is scaled by
            // the max field: with max 100, a position of 0.9 gives 10.
            position = (position > 0 ? position - 1 : position) * -1;
            // 현재 값을 구한다
            progress = (int) Math.round(max * position);

            // min인 경우 그 값을 넘기지 않는다
            if( min > 0 && progress < min )
            {
                // With min 20, the 10 above becomes 20 and the thumb is moved back to it; a min of
                // 0 or -1 disables the clamp.
                progress = min;
                circularSlider.setPosition( getAngleForValue( min ));
            }

            // The value reaches the script as a one-element string array, before the atom
            // operation runs.
            m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, new String[]{String.valueOf(progress)}, true);
            m_objAtom.getDocument().executeAtomOperation(m_objAtom);
        });

    }

    // TouchControl
    //================================================================================
    @Override public String getValue() {
        return String.valueOf(progress);
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a whole number; a valid
     * value also moves the thumb.
     */
    @Override public void setValue(String strValue) {
        progress = Integer.parseInt(strValue);
        circularSlider.setPosition( getAngleForValue( progress ));
    }

    /**
     * Clamps the value up to the attribute minimum and returns 1 minus value over the attribute
     * maximum, so 10 in a range of 0 to 50 gives 0.8.
     */
    protected double getAngleForValue(double currentValue) {
        double maxValue = m_objAttrib.get_MaxValue();
        double minValue = m_objAttrib.get_MinValue();
        if (minValue > currentValue) currentValue = minValue;
        return 1 - (currentValue / maxValue);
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

    public CircularSlider getSlider(){return circularSlider; }

    public int getProgress() {
        return progress;
    }

    /**
     * Unlike setValue, this does not move the thumb.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMin() {
        return min;
    }

    /**
     * Affects only the listener's clamp, not getAngleForValue.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

}
