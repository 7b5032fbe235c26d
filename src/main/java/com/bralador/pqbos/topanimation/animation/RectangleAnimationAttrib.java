/*
 * Adds one apply-direction integer to the base animation attributes and streams it after the base
 * fields. This happens only for archives whose _Animation version is 111 or higher.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class RectangleAnimationAttrib extends AnimationBaseAttrib
{
    private int	m_nApplyDirection;
    public RectangleAnimationAttrib()
    {
        super.AnimationBaseAttrib();
    }
    @Override
    protected void InitDefaultSetting()
    {
        super.InitDefaultSetting();
    }
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);
        // Read in both modes, so the version also gates storing: at 110 the field is neither read
        // nor written, and a new object keeps 0.
        int nVersion = ar.getVersion("_Animation");
        if (true != ar.isStored()) {
            if (111 <= nVersion) {
                m_nApplyDirection = ar.toInt();
            }
        } else if (111 <= nVersion) {
            ar.addValue(m_nApplyDirection);
        }
    }
}
