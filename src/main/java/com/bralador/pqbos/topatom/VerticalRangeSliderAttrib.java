/*
 * Attribute holder for the vertical range slider; serialization passes straight to
 * RangeSliderAttrib with no fields of its own.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * <pre>
 * 기능 : RangeSliderAtom의 Serialize 처리
 */
public class VerticalRangeSliderAttrib extends RangeSliderAttrib {
    @Override
    public void serialize(CArchiveX ar)
            throws PQSerializeException
    {
        super.serialize(ar);
    }
}
