/*
 * Reads an object array back from an archive: a count, then that many objects through readObject,
 * placed slot by slot with setAtGrow. In stored mode it writes nothing. The two-argument serialize
 * runs the base version instead, which reads elements with toObject.
 */
package com.bralador.pqcore.topapp.carrayx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CObArray extends CArrayX implements ISerializeX {


    private static final long serialVersionUID = 1L;

    public CObArray() {
        super();
    }

    public CObArray(int nCapacity) {
        super(nCapacity);
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        int count, i;
        if (!ar.isStored()) {
            count = ar.toInt();
            // Existing content is first cut to min(count, size); for example, 5 old slots and a
            // stored count of 3 leave 3 slots, which are then overwritten.
            setSize(Math.min(count, getSize()));
            for (i = 0; i < count; i++) {
                setAtGrow(i, ar.readObject());
            }
        }
    }

    public void serialize(CArchiveX ar, boolean bCallBase) throws PQSerializeException {
        super.serialize(ar);
    }
}
