/*
 * Slider control that wraps one RangeSeekBar, built by the overridable createRangeSeekBar, in a
 * FrameLayout sized from the atom's rect times the global X and Y scales. Min, max, start and end
 * are mirrored in fields so the bound setters can recompute the thumb percentages. The range
 * listener updates those mirrors, writes the new pair into the enclosing ExtensionScrollAtom row
 * when there is one, and fires the atom's change-value script. The constructor builds the bar
 * before attaching the listener, and setEventListener would fail on a null bar if called earlier.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.FrameLayout;

import com.bralador.lib.RangeSeekBar.OnRangeChangedListener;
import com.bralador.lib.RangeSeekBar.RangeSeekBar;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.RangeSliderAtom;
import com.bralador.pqbos.topatom.RangeSliderAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.lightGdi.Color;

public class RangeSliderofAtom extends FrameLayout {

    private RangeSliderAtom     m_objAtom;
    private RangeSliderAttrib   m_objAttrib;
    private Context context;
    private RangeSeekBar rangeSeekBar;
    /**
     * Self reference for use inside the anonymous listener, where this would mean the listener.
     */
    private RangeSliderofAtom ofAtom;
    private float m_fMinValue = 0f;
    private float m_fMaxValue = 0;
    private float m_fStartValue = 0f;
    private float m_fEndValue = 0;

    public RangeSliderofAtom(Context context, RangeSliderAtom objAtom) {
        super(context);
        this.m_objAtom = objAtom;
        this.m_objAttrib = (RangeSliderAttrib)objAtom.getAttrib();
        this.context = context;
        initLayout();
        setEventListener();
        ofAtom = this;
    }

    public void initLayout() {
        rangeSeekBar = createRangeSeekBar( context, m_objAttrib );
        LayoutParams objLp = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        objLp.setMargins( 0, 0, 0, 0);
        // Width uses s_fScale and height uses s_fScaleY, e.g. a 200 by 30 rect at 1.5 and 2.0
        // becomes 300 by 60 pixels; these values override the MATCH_PARENT and WRAP_CONTENT
        // arguments.
        objLp.width = (int) ( m_objAtom.getRect().getWidth() * GraphicLib.s_fScale );
        objLp.height = (int) ( m_objAtom.getRect().getHeight() * GraphicLib.s_fScaleY );
        rangeSeekBar.setLayoutParams(objLp);
        drawColorForSliderBar( m_objAttrib.getClrBarColor() );
        drawColorForSliderButton( m_objAttrib.getForeColor() );
        addView(rangeSeekBar);
    }

    /**
     * The horizontal bar; VerticalRangeSliderofAtom makes a vertical one.
     */
    protected RangeSeekBar createRangeSeekBar( Context context, RangeSliderAttrib objAttrib ) {
        return new RangeSeekBar( context, objAttrib );
    }

    // 슬라이더 바 그려주는 함수
    public void drawColorForSliderBar(int lColor) {
        if( rangeSeekBar != null ) {
            rangeSeekBar.setProgressColor(lColor);
        }
        // Writes the color back into the attrib only when it differs, so initLayout reads the
        // updated value when the bar is built later.
        if( m_objAttrib != null && m_objAttrib.getClrBarColor() != lColor ) {
            m_objAttrib.setClrBarColor(lColor);  // 스크립트에서 이 함수를 호출 할 때 rangeSeekBar는 생성이 되지 않은 상태이므로 여기에서 설정 값 변경
        }
    }

    // 슬라이더 버튼 그려주는 함수
    public void drawColorForSliderButton( Color objColor ) {
        int lColor = objColor.getRGB();
        if( rangeSeekBar != null ) {
            rangeSeekBar.getLeftSeekBar().setThumbColor(lColor);
            rangeSeekBar.getRightSeekBar().setThumbColor(lColor);
        }
        // Colors are compared by reference, so a different Color object with the same RGB is still
        // written back.
        if( m_objAttrib != null && m_objAttrib.getForeColor() != objColor ) {
            m_objAttrib.setForeColor(objColor);  // 스크립트에서 이 함수를 호출 할 때 rangeSeekBar는 생성이 되지 않은 상태이므로 여기에서 설정 값 변경
        }
    }

    public void setEventListener() {
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser, boolean isInit) {

                // Initial progress events are ignored. All other events, from the user or from
                // code, store the pair and run the change-value script.
                if( !isInit ) {

                    //현재 선택된 값을 저장한다.
                    m_fStartValue = min;
                    m_fEndValue = max;
                    if( m_objAtom.getScrollAtom() != null ) {
                        int nRow = ((ExtensionScrollAtom)m_objAtom.getScrollAtom()).getViewPosition(ofAtom);  // 슬라이더가 스크롤 내에 있다면 해당 row를 가져온다.
                        ((ExtensionScrollAtom)m_objAtom.getScrollAtom()).setRangeValue(min, max, m_objAtom.getVarName(), nRow );
                    }

                    m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, null, true);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {}

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {}
        });
    }

    /**
     * 일단 스크립트에서 각 키의 값을 받아서 그 값들을 설정해준다.
     * */

    // 이 함수를 가장 처음으로 불러서 min,max 값을 초기화를 해준다.
    public void initRange(float fMin, float fMax) {
        rangeSeekBar.setRange(fMin, fMax);
        m_fMinValue = fMin;
        m_fMaxValue = fMax;
    }

    // setStart,EndValue보다 먼저 부른다.
    public void initValue( float fCurStartValue, float fCurEndValue  ) {  // 최초 실행시나 스크립트에서 호출시에만 동작 가능하다.
        rangeSeekBar.initProgress(fCurStartValue, fCurEndValue);
        m_fStartValue = fCurStartValue;
        m_fEndValue = fCurEndValue;
    }

    public void setMaxValue(float fMaxValue ) {
        // A max below the right thumb pulls the right thumb down to the new max.
        if( fMaxValue  < rangeSeekBar.getRightSeekBar().getProgress() ) {
            // 버튼을 변경시켜준다.
            rangeSeekBar.setProgress(rangeSeekBar.getLeftSeekBar().getProgress(), fMaxValue);
            m_fEndValue = fMaxValue;
        }
        // With min 0, start 20, end 80 and a new max of 50, the right thumb was pulled to 50
        // above. The range is then 50, so the thumbs sit at 20/50 = 0.4 and 50/50 = 1.0 before
        // setRange applies the new bounds.
        float fRange = fMaxValue - m_fMinValue;
        rangeSeekBar.getLeftSeekBar().setCurrPercent( Math.abs( m_fStartValue - m_fMinValue ) / fRange );
        rangeSeekBar.getRightSeekBar().setCurrPercent( Math.abs( m_fEndValue - m_fMinValue ) / fRange );
        rangeSeekBar.setRange(m_fMinValue, fMaxValue);
        m_fMaxValue = fMaxValue;
        rangeSeekBar.invalidate();
    }

    public void setMinValue(float fMinValue ) {
        if( fMinValue > rangeSeekBar.getLeftSeekBar().getProgress() ) {
            // 버튼을 변경시켜준다.
            rangeSeekBar.setProgress(fMinValue, rangeSeekBar.getRightSeekBar().getProgress());
            m_fStartValue = fMinValue;
        }
        // With max 100, start 20, end 80 and a new min of 30, the left thumb moved to 30 above.
        // The range is then 70, so the thumbs sit at 0 and 50/70 ≈ 0.71, and the stored min is
        // replaced only after setRange.
        float fRange = m_fMaxValue - fMinValue;
        rangeSeekBar.getLeftSeekBar().setCurrPercent( Math.abs( m_fStartValue - fMinValue ) / fRange );
        rangeSeekBar.getRightSeekBar().setCurrPercent( Math.abs( m_fEndValue - fMinValue ) / fRange );
        rangeSeekBar.setRange(fMinValue, m_fMaxValue);
        m_fMinValue = fMinValue;
        rangeSeekBar.invalidate();
    }

    public void setStartValue( float fStartValue, boolean bScrollControl ) {
        // Unless scroll-controlled, a start beyond the right thumb is dropped; otherwise only the
        // range check applies. The bounds come from the int getters, so a min of 0.5 still admits
        // a start of 0.
        if( !bScrollControl && fStartValue > rangeSeekBar.getRightSeekBar().getProgress() ) {
            return;
        }
        if( getMinValue() <= fStartValue && fStartValue <= getMaxValue() ) { // 범위내로 들어와 있는 경우에만 처리해주자
            rangeSeekBar.setProgress(fStartValue, rangeSeekBar.getRightSeekBar().getProgress());
        }
    }

    public void setEndValue( float fEndValue, boolean bScrollControl ) {
        // Unless scroll-controlled, an end below the left thumb is dropped, and the same
        // truncated-bounds check follows.
        if( !bScrollControl && fEndValue < rangeSeekBar.getLeftSeekBar().getProgress() ) {
            return;
        }
        if( getMinValue() <= fEndValue && fEndValue <= getMaxValue()) {  // 범위내로 들어와 있는 경우에만 처리해주자
            rangeSeekBar.setProgress(rangeSeekBar.getLeftSeekBar().getProgress(), fEndValue);
        }
    }

    public int getStartValue() {
        // Truncates toward zero, e.g. 37.9 reads as 37.
        return (int)rangeSeekBar.getLeftSeekBar().getProgress();
    }

    public int getEndValue() {
        return (int)rangeSeekBar.getRightSeekBar().getProgress();
    }

    public int getMinValue() {
        return (int)m_fMinValue;
    }

    public int getMaxValue() {
        return (int)m_fMaxValue;
    }

    public String getVarName() {
        return m_objAtom.getVarName();
    }
}
