/*
 * Holds three extra settings for an animation, a direction, a position code and a fade flag. It
 * moves them through an archive right after the base attribute fields. Loading also sets the
 * target atom's base left and top from its rect margins, and it maps position codes from archives
 * older than version 108. Storing writes the three values in the order loading reads them.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class FlyAnimationAttrib extends AnimationBaseAttrib
{
    private int m_nFlyDirection;
    private boolean m_bFadeInOut;
    private int m_nFlyPosition;
    public FlyAnimationAttrib()
    {
        super.AnimationBaseAttrib();
    }
    public boolean getFadeInOut()
    {
        return m_bFadeInOut;
    }
    public void setFadeInOut(boolean bFadeInOut)
    {
        m_bFadeInOut = bFadeInOut;
    }
    public int getFlyPosition()
    {
        return m_nFlyPosition;
    }
    public void setFlyPosition(int nFlyPosition)
    {
        m_nFlyPosition = nFlyPosition;
    }
    public int getFlyDirection()
    {
        return m_nFlyDirection;
    }
    public void setFlyDirection(int nFlyDirection)
    {
        m_nFlyDirection = nFlyDirection;
    }
    @Override
    protected void InitDefaultSetting()
    {
        super.InitDefaultSetting();

        m_nFlyDirection = 0;
        // -2 is the same code that a pre-108 archive's position 0 is mapped to below.
        m_nFlyPosition = -2;
        m_bFadeInOut = false;
    }
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        int nVersion;

        // Storing writes the three fields that loading reads past the base fields.
        if (true != ar.isStored()) {
            // The version only matters when loading; storing writes the same three values whatever
            // the archive version.
            nVersion = ar.getVersion("_Animation");

            m_nFlyDirection = ar.toInt();
            m_nFlyPosition = ar.toInt();
            m_bFadeInOut = ar.toBoolean();

            Atom targetAtom = getTargetAtom();
            // Loading ends by setting the target atom's base position from its rect margins.
            targetAtom.setAtomBaseLeft(targetAtom.getRect().getMarginLeft());
            targetAtom.setAtomBaseTop(targetAtom.getRect().getMarginTop());

            // Archives before version 108 stored the fly position as 0 / 1
            if (108 > nVersion) {
                // Example: a version 107 archive holding 1 yields -3; any value other than 0 or 1
                // is kept as read.
                switch (m_nFlyPosition) {
                    case 0:
                        {
                            m_nFlyPosition = -2;
                        }
                        break;
                    case 1:
                        {
                            m_nFlyPosition = -3;
                        }
                        break;
                    default:
                        {
                        }
                        break;
                }
            }
        } else {
            ar.addValue(m_nFlyDirection);
            ar.addValue(m_nFlyPosition);
            ar.addValue(m_bFadeInOut);
        }
    }

}
