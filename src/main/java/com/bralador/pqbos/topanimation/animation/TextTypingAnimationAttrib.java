/*
 * Text typing animation attributes with no fields of their own: defaults and serialization defer
 * to AnimationBaseAttrib, and serialize reads nothing after the base fields.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class TextTypingAnimationAttrib extends AnimationBaseAttrib {

    public TextTypingAnimationAttrib()
    {
        super.AnimationBaseAttrib();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        super.serialize(ar);

        ar.isStored();

    }

    @Override
    protected void InitDefaultSetting() {
        super.InitDefaultSetting();
    }
}
