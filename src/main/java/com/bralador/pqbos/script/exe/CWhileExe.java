/*
 * Executes a while loop by testing its condition each time it is called. On false it hands over to
 * its branch node, or to the node after END_WHILE. On true it runs the body once and usually
 * returns itself, so the enclosing chain calls execute again.
 */
package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CWhileExe extends CConditionExe implements ISerializeX {

    public CWhileExe() throws PQScriptException {
        super();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        CExeCore objNextExe;
        CSymbol pSymbol;
        boolean bCondition = false;

        // The condition node is built lazily, and a failed initialization returns null.
        if (getConditionExe() == null) {
            if (initialize(this) == false) {
                return null;
            }
        }

        pSymbol = getConditionExe().getResult();
        if (pSymbol != null) {
            bCondition = pSymbol.toBoolean();
        }
        releaseTempSymbol(pSymbol);

        if (!bCondition) {
            CExeCore objChainExe = getBranchExe();
            if (objChainExe == null) {
                if (-1 != getBranchKey()) {
                    objChainExe = queryExecute(m_nBranchKey);
                    if (objChainExe != null) {
                        objChainExe.setOwnerBlock(getOwnerBlock());
                    }
                }
            }

            initVariable();
            if (objChainExe == null) {
                return objChainExe;
            } else {
                // A branch that is END_WHILE is skipped, so control continues after it.
                if (s_EXE_END_WHILE == objChainExe.getExeKind()) {
                    return objChainExe.getNextExecute();
                }
                return objChainExe;
            }
        }

        super.execute();
        initialize(this);

        objNextExe = getNextExecute();
        // An empty body returns null, which ends the enclosing chain instead of looping.
        if (objNextExe == null) {
            return null;
        }

        do {
            objNextExe.setOwnerBlock(this);
            if (s_EXE_END_WHILE == objNextExe.getExeKind()) {
                initVariable();
                return (objNextExe.getNextExecute());
            } else if (s_EXE_CONTINUE == objNextExe.getExeKind()) {
                initVariable();
                return this;
            } else if (s_EXE_RETURN == objNextExe.getExeKind()) {
                initVariable();
                return objNextExe;
            }

            objNextExe = objNextExe.execute();
        }
        while (objNextExe != null);
        initVariable();
        // The body ran out without reaching a terminator, so this node is returned for another
        // pass.
        return this;
    }

    @Override
    public int getExeKind() {
        return s_EXE_WHILE;
    }
}
