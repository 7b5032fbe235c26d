/*
 * Marks the end of a while loop; it adds no fields, and execute returns whatever next item the
 * inherited lookup yields.
 */
package com.bralador.pqbos.script.exe;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CEndWhileExe extends CEndExe implements ISerializeX {
    @Override
    public CExeCore execute() {
        return super.execute();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public int getExeKind() {
        // Kind code 17, kept apart from the plain end's 14.
        return s_EXE_END_WHILE;
    }
}
