/*
 * Marks a return statement. Its kind, s_EXE_RETURN, is what if and while bodies check to stop and
 * pass the node back, and execute simply calls CControlExe.
 */
package com.bralador.pqbos.script.exe;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CReturnExe extends CControlExe implements ISerializeX {

    public CReturnExe() {
        super();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public CExeCore execute() {
        return super.execute();
    }

    @Override
    public int getExeKind() {
        return s_EXE_RETURN;
    }
}
