/*
 * Adds vertical and horizontal scroll flags to the tab view attributes. When the archive is not in
 * store mode, they are read after the parent's fields and followed by three integers that no
 * getter here returns.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class ScrollViewAttrib extends TabViewAttrib {

    protected boolean m_bVertScroll;
    protected boolean m_bHorzScroll;
    protected int m_nDummy1 ;
    protected int m_nDummy2 ;
    protected int m_nDummy3 ;

    public ScrollViewAttrib() {
        super();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        if (!ar.isStored()) {
            // The read order must match the archive: two booleans, then three ints.
            m_bVertScroll = ar.toBoolean();
            m_bHorzScroll = ar.toBoolean();
            m_nDummy1 = ar.toInt();
            m_nDummy2 = ar.toInt();
            m_nDummy3 = ar.toInt();
        }
    }

    public boolean isVertScroll() {
        return m_bVertScroll;
    }

    public boolean isHorzScroll() {
        return m_bHorzScroll;
    }

}
