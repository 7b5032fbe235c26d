/*
 * Holds the flicker animation's settings, which are only the base ones. serialize reads or writes
 * nothing beyond the base class, since the isStored result goes unused.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class FlickerAnimationAttrib extends AnimationBaseAttrib {

    public FlickerAnimationAttrib() {
        super.AnimationBaseAttrib();
    }

    @Override
    protected void InitDefaultSetting() {
        super.InitDefaultSetting();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        ar.isStored();
    }
}
