/*
 * Holds the swing settings that MetronomeAnimationCore reads: a start angle, a sweep, a pivot code
 * and a clock flag. They are streamed after the base fields with no version check, so reader and
 * writer must agree on the four-int layout.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class MetromoneAnimationAttrib extends AnimationBaseAttrib
{
    private int m_nStartAngle;
    private int m_nEndAngle;
    private int m_nDirection;
    private int m_nClockDirection;
    public MetromoneAnimationAttrib()
    {
        super.AnimationBaseAttrib();
    }
    public int getStartAngle()
    {
        return m_nStartAngle;
    }
    public void setStartAngle(int m_nStartAngle)
    {
        this.m_nStartAngle = m_nStartAngle;
    }
    public int getEndAngle()
    {
        return m_nEndAngle;
    }
    /**
     * MetronomeAnimationCore adds this value to the start angle, so start 10 and end 30 rotate to
     * 40, or to -20 when the clock direction is nonzero.
     */
    public void setEndAngle(int m_nMoveAngle)
    {
        this.m_nEndAngle = m_nMoveAngle;
    }
    public int getDirection()
    {
        return m_nDirection;
    }
    /**
     * MetronomeAnimationCore maps codes 0 to 8 to a pivot on a three-by-three grid of the view.
     */
    public void setDirection(int m_nDirection)
    {
        this.m_nDirection = m_nDirection;
    }
    public int getClockDirection()
    {
        return m_nClockDirection;
    }
    public void setClockDirection(int m_nClockDirection)
    {
        this.m_nClockDirection = m_nClockDirection;
    }
    @Override
    protected void InitDefaultSetting()
    {
        // No defaults are set here for the four fields, so a new object holds 0 in each.
        super.InitDefaultSetting();
    }
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);
        // The four ints are written and read in this fixed order after the base fields.
        if (true != ar.isStored()) {
            m_nStartAngle = ar.toInt();
            m_nEndAngle = ar.toInt();
            m_nDirection = ar.toInt();
            m_nClockDirection = ar.toInt();
        } else {
            ar.addValue(m_nStartAngle);
            ar.addValue(m_nEndAngle);
            ar.addValue(m_nDirection);
            ar.addValue(m_nClockDirection);
        }
    }
}
