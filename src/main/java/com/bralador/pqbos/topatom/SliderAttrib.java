/*
 * Holds a slider's saved settings, namely bar color, range, step and current value, plus a title,
 * behind simple getters and setters that SliderAtom reads and writes. serialize fills the five
 * numeric fields from an archive after the parent's own fields.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SliderAttrib extends InputScndAttrib {
    private String m_pstrTitle;// Slider의 이름
    private int m_clrBarColor;//SaveID 변경할 Bar의 색상
    private int m_nMaxValue;//SaveID 최대값
    private int m_nMinValue;//SaveID 최소값
    private int m_nValue;//SaveID 설정 값

    private int m_nStep;//SaveID 증가값

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // Only loading is handled, and reads are positional: the order color, max, min, step,
        // value must match the archive, or values land in the wrong fields. The title is not read
        // here.
        if(!ar.isStored()) {
            m_clrBarColor = ar.toInt();
            m_nMaxValue = ar.toInt();
            m_nMinValue = ar.toInt();
            m_nStep = ar.toInt();
            m_nValue = ar.toInt();
        }
    }

    public String get_Title() {
        return m_pstrTitle;
    }
    public void set_Title(String mpstrTitle) {
        this.m_pstrTitle = mpstrTitle;
    }
    public int get_BarColor() {
        return m_clrBarColor;
    }
    public void set_BarColor(int mclrBarColor) {
        this.m_clrBarColor = mclrBarColor;
    }
    public int get_MaxValue() {
        return m_nMaxValue;
    }
    public void set_MaxValue(int mnMaxValue) {
        this.m_nMaxValue = mnMaxValue;
    }
    public int get_MinValue() {
        return m_nMinValue;
    }
    public void set_MinValue(int mnMinValue) {
        this.m_nMinValue = mnMinValue;
    }
    public int getM_nStep() {
        return m_nStep;
    }
    public void set_Step(int mnStep) {
        this.m_nStep = mnStep;
    }
    public int get_Value() {
        return m_nValue;
    }
    public void set_Value(int mnValue) {
        this.m_nValue = mnValue;
    }

}
