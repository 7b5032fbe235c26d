/*
 * Shows a slider atom as a vertical range seek bar inside a frame layout and keeps the two in
 * step. The constructor builds the seek bar from the atom's vertical slider attributes, applies
 * the stored value when it is not negative, and applies the bar and thumb colours.
 * setEventListener must be called before user changes reach the document. Each change runs the
 * atom's change-value script with the left thumb's value, runs the atom's operation, and forwards
 * the range to an enclosing extension scroll when there is one. The cached minimum, maximum and
 * value fields let setMinValue and setMaxValue rescale both thumbs when a bound moves.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bralador.lib.RangeSeekBar.OnRangeChangedListener;
import com.bralador.lib.RangeSeekBar.RangeSeekBar;
import com.bralador.lib.RangeSeekBar.VerticalRangeSeekBar;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.SliderAttrib;
import com.bralador.pqbos.topatom.VerticalSliderAtom;
import com.bralador.pqbos.topatom.VerticalSliderAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;

public class VerticalSliderofAtom extends FrameLayout implements TouchControl,ShapeControl{
    /** 확장 스크롤 y축 */
    private int m_nRowIndex = -1;
    /** 확장 스크롤 x축 */
    private int m_nColIndex = -1;
    /** 슬라이더 최소값 */
    private float m_fMinValue = 0;
    /** 슬라이더 최대값 */
    private float m_fMaxValue = 0;
    /** 슬라이더 값 */
    private float m_fValue = 0;

    /** 수직 Seek */
    private VerticalRangeSeekBar seekBar;

    /**
     * Attributes of m_objAtom cast to the vertical type; the two colour setters write back into
     * it.
     */
    private VerticalSliderAttrib m_objAttrib;
    /** 수직 Slider 클래스 */
    private VerticalSliderAtom m_objAtom;

    /**
     * Kept as a field because initLayout, called from the constructor, needs it to create the seek
     * bar.
     */
    private Context context;

    public VerticalSliderofAtom(Context context,VerticalSliderAtom sliderAtom) {
        super(context);
        // All three fields must be assigned before initLayout runs, because it reads the context
        // and the attributes.
        m_objAtom = sliderAtom;
        m_objAttrib = (VerticalSliderAttrib)sliderAtom.getAttrib();
        this.context = context;
        initLayout();
    }

    @Override
    public int getScrollRowPos() {
        // Scroll position is always reported as 0, and the scroll setters below ignore their
        // arguments.
        return 0;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {

    }

    @Override
    public void setScrollRect(Rect rcScrollRect) {

    }

    @Override
    public void onDrawReport(Paint backgroundPaint, Canvas canvas, Rect destRect) {

    }

    @Override
    public void hideSoftInputWindow() {

    }

    /**
     * @desc 컨트롤 초기화
     * initLayout
     */
    public void initLayout(){
        seekBar = new VerticalRangeSeekBar(context,m_objAttrib);
        // Width wraps the seek bar, while height fills the parent so the vertical track spans the
        // whole view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        seekBar.setLayoutParams(layoutParams);

        // A negative stored value skips setProgress, so the seek bar keeps the progress it was
        // constructed with.
        if (m_objAttrib.get_Value() >= 0){
            seekBar.setProgress(m_objAttrib.get_Value());
        }

        // Runs after seekBar exists so the colours reach it; the attribute already holds these
        // values, so neither setter writes it again.
        drawColorForSliderBar(m_objAttrib.get_BarColor());
        drawColorForSliderButton(m_objAttrib.getForeColor());

        this.addView(seekBar);
    }

    /**
     * @desc 이벤트 등록 및 처리
     */
    public void setEventListener() {
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser, boolean isInit) {

                // Only the left value, converted with TypeX.toInt, is passed to the script as its
                // single argument; rightValue goes only to the scroll below.
                m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(),EVS_TYPE.EVS_A_CHANGE_VALUE,new String[]{String.valueOf(TypeX.toInt(leftValue))},true);
                m_objAtom.getDocument().executeAtomOperation(m_objAtom);
                if(m_objAtom.getScrollAtom()!=null){
                    // This view's index inside the extension scroll; setRangeValue uses it to
                    // store the range against the right entry.
                    int nPos = ((ExtensionScrollAtom)m_objAtom.getScrollAtom()).getViewPosition(VerticalSliderofAtom.this);
                    ((ExtensionScrollAtom)m_objAtom.getScrollAtom()).setRangeValue(leftValue,rightValue,m_objAtom.getVarName(),nPos);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While a finger is down on the slider, the enclosing extension scroll is allowed to
        // range-scroll; ACTION_UP turns that off again. Other actions, such as ACTION_CANCEL,
        // leave the flag as it is.
        if(m_objAtom.getScrollAtom()!=null){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((ExtensionScrollofAtom)m_objAtom.getScrollAtom().getAtomView()).setCanRangeScroll(true);
                    break;
                case MotionEvent.ACTION_UP:
                    ((ExtensionScrollofAtom)m_objAtom.getScrollAtom().getAtomView()).setCanRangeScroll(false);
                    break;
            }
        }
        // Always passed on so the seek bar still receives the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @desc 스탭 실행
     * InnerAction_PerformStep
     */
    public void InnerAction_PerformStep() {
        if (m_objAtom != null) {
            if (m_objAtom.getAttrib() != null) {
                SliderAttrib varAtomAttrib = (SliderAttrib)m_objAtom.getAttrib();
                int nCurrPosValue = getSliderValue();

                // The step is clamped at the maximum. For example, with max 100 and step 10, a
                // current value of 95 gives 100 instead of 105, and 50 gives 60. The attribute is
                // written first, and the seek bar then reads the value back from it.
                if (varAtomAttrib.get_MaxValue() < nCurrPosValue + varAtomAttrib.getM_nStep()) {
                    nCurrPosValue = varAtomAttrib.get_MaxValue();
                } else {
                    nCurrPosValue = nCurrPosValue + varAtomAttrib.getM_nStep();
                }
                varAtomAttrib.set_Value(nCurrPosValue);

                seekBar.setProgress(varAtomAttrib.get_Value());
            }
        }

    }
    /**
     * @desc 수직 슬라이더 Bar 색깔 변경
     * drawColorForSliderBar
     */
    public void drawColorForSliderBar(int newVal) {
        if (seekBar != null) {
            seekBar.setProgressColor(newVal);
        }
        if (m_objAttrib != null) {
            if (m_objAttrib.get_BarColor() != newVal) {
                m_objAttrib.set_BarColor(newVal);
            }
        }
    }
    /**
     * @desc 수직 슬라이더 Button 색깔 변경
     * drawColorForSliderButton
     */
    public void drawColorForSliderButton(Color newVal) {
        // newVal must not be null, since getRGB is called before any null check.
        int rgbVal = newVal.getRGB();
        if (seekBar != null) {
            // Both thumbs get the same colour.
            seekBar.getLeftSeekBar().setThumbColor(rgbVal);
            seekBar.getRightSeekBar().setThumbColor(rgbVal);
        }
        if (m_objAttrib != null) {
            if (m_objAttrib.getForeColor() != newVal) {
                m_objAttrib.setForeColor(newVal);
            }
        }
    }
    /**
     * @desc 슬라이더 초기화.
     * InnerAction_InitSliderBar
     */
    public void InnerAction_InitSliderBar() {
        if (m_objAtom != null) {
            if (m_objAtom.getAttrib() != null) {
                SliderAttrib varAtomAttrib = (SliderAttrib)m_objAtom.getAttrib();
                // The attribute value is reset to the minimum and the seek bar is moved to match.
                varAtomAttrib.set_Value(varAtomAttrib.get_MinValue());
                seekBar.setProgress(varAtomAttrib.get_Value());
            }
        }
    }

    /**
     * @desc 슬라이더 바 최소값, 최대값 지정.
     * initRange
     */
    public void initRange(float minVal,float maxVal){
        // The bounds are cached after setRange because setMinValue and setMaxValue read them
        // later.
        seekBar.setRange(minVal,maxVal);
        this.m_fMinValue = minVal;
        this.m_fMaxValue = maxVal;
    }
    /**
     * @desc 슬라이더 바 값 지정.
     * initValue
     */
    public void initValue(float val){
        // m_fValue is replaced by the left thumb's progress at the start of setMinValue and
        // setMaxValue, so this cached value only lasts until one of those runs.
        this.seekBar.initProgress(val,0);
        this.m_fValue = val;
    }
    /**
     * @desc 슬라이더 바 최대값 세팅.
     * setMaxValue
     */
    public void setMaxValue(float maxVal){
        // Example with min 0 and the left thumb at 80: a new max of 50 moves the value to 50,
        // giving fRange 50 and a percent of 1.0. A new max of 200 keeps 80, giving 80/200 = 0.4.
        this.m_fValue = this.seekBar.getLeftSeekBar().getProgress();
        if(maxVal < this.seekBar.getLeftSeekBar().getProgress()){

            this.seekBar.setProgress(this.seekBar.getLeftSeekBar().getProgress(),maxVal);
            this.m_fValue = maxVal;
        }
        float fRange = maxVal-this.m_fMinValue;
        // Both thumbs are placed at the same percent of the new range.
        this.seekBar.getLeftSeekBar().setCurrPercent(Math.abs(m_fValue - m_fMinValue)/(fRange));
        this.seekBar.getRightSeekBar().setCurrPercent(Math.abs(m_fValue - m_fMinValue)/(fRange));
        this.seekBar.setRange(m_fMinValue,maxVal);
        this.m_fMaxValue = maxVal;
        this.seekBar.invalidate();
    }
    /**
     * @desc 슬라이더 바 최소값 세팅.
     * setMinValue
     */
    public void setMinValue(float minVal){
        // Example with max 100 and the left thumb at 20: a new min of 30 lifts the value to 30,
        // giving percent 0 over a range of 70. A new min of 10 keeps 20, giving (20-10)/90 ≈ 0.11.
        this.m_fValue = this.seekBar.getLeftSeekBar().getProgress();
        if(minVal > this.seekBar.getLeftSeekBar().getProgress()){
            this.seekBar.setProgress(minVal,this.seekBar.getRightSeekBar().getProgress());
            this.m_fValue = minVal;
        }
        // m_fMinValue still holds the previous minimum here; it is updated only after setRange, so
        // the thumb percent is measured from the new minimum passed in over the new range.
        float fRange = m_fMaxValue - minVal;
        this.seekBar.getLeftSeekBar().setCurrPercent(Math.abs(m_fValue - minVal)/(fRange));
        this.seekBar.getRightSeekBar().setCurrPercent(Math.abs(m_fValue - minVal)/(fRange));
        this.seekBar.setRange(minVal,m_fMaxValue);
        this.m_fMinValue = minVal;
        this.seekBar.invalidate();
    }

    /**
     * @desc 슬라이더 바 값 반환.
     * getValue
     */
    public String getValue(){
        // The (int) cast truncates toward zero, so a progress of 42.9 returns "42"; getSliderValue
        // converts with TypeX.toInt instead.
        return String.valueOf((int)this.seekBar.getLeftSeekBar().getProgress());
    }
    /**
     * @desc 슬라이더 바 값 변경.
     * setValue
     */
    public void setValue(String strVal) {
        // Integer.valueOf accepts only integer text; input such as "12.5" or an empty string
        // throws NumberFormatException.
        int nVal = Integer.valueOf(strVal);
        seekBar.setProgress(nVal);
    }
    /**
     * @desc 슬라이더 바 값 반환.
     * getSliderValue
     */
    public int getSliderValue() {
        int nReturnVal = 0;
        if (seekBar != null) {
            // Returns 0 when the seek bar has not been created.
            nReturnVal = TypeX.toInt(seekBar.getLeftSeekBar().getProgress());
        }
        return nReturnVal;
    }
    /**
     * @desc 슬라이더 바 값변경
     * setSliderValue
     */
    public void setSliderValue(int nNewValue) {
        if (seekBar != null) {
            seekBar.setProgress(nNewValue);
        }
    }
    /**
     * @desc 슬라이더 바 컨트롤 반환.
     * getSlider
     */
    public VerticalRangeSeekBar getSlider() {
        return this.seekBar;
    }
    /**
     * @desc 슬라이더 바 변수명 반환.
     * getVarName
     */
    public String getVarName() {
        // Delegates to the atom, so m_objAtom must not be null here.
        return this.m_objAtom.getVarName();
    }
    @Override
    public void resetBackgroundResource(Rect rcAtom) {

    }
}
