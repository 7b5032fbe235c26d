package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class FlipAnimationAttrib extends AnimationBaseAttrib {
    private int m_nFlipType;

    /**
     * Stores are written from this public field, while getFlipType returns m_nFlipType.
     * setFlipType changes both fields, and InitDefaultSetting resets only this field.
     */
    public int FlipType; // 뒤집는 형태. 1: rotationX, 그 외: rotationY
    public int getFlipType() {
        return m_nFlipType;
    }
    public void setFlipType(int m_nFlipType) {
        this.m_nFlipType = FlipType = m_nFlipType;
    }

    @Override
    protected void InitDefaultSetting() {
        super.InitDefaultSetting();

        FlipType = 0;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        if (ar.isStored()) {
            ar.addValue(FlipType);
        } else {
            // Loading assigns both fields, so they agree after a read.
            m_nFlipType = FlipType = ar.toInt();
        }
    }
}
