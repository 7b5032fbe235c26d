/*
 * Adds expand-view settings and a bounds-status array to the tab-view attributes and reads them
 * from an archive after the base fields.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class ExpandViewAttrib extends TabViewAttrib {
    protected int m_nExpandType;
    protected int m_nFixedViewHeight;
    protected int m_nDummy1;
    protected int m_nDummy2;
    protected int m_nDummy3;
    protected CObArray m_oaBoundsStatus = new CObArray();

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // The base fields come first, so the reads below start where TabViewAttrib stops.
        super.serialize(ar);
        if(!ar.isStored()) {
            // On load, five ints are read in this fixed order ahead of the array, so the order
            // must match the archive layout. When storing, these ints are not written, but the
            // array is serialized in both directions.
            m_nExpandType = ar.toInt();
            m_nFixedViewHeight = ar.toInt();
            m_nDummy1 = ar.toInt();
            m_nDummy2 = ar.toInt();
            m_nDummy3 = ar.toInt();
        }
        m_oaBoundsStatus.serialize(ar);
    }
    public CObArray getBoundsStatus() { return m_oaBoundsStatus; }

    public int getExpandType() { return m_nExpandType; }
    public int getFixedViewHeight() { return m_nFixedViewHeight; }

}
