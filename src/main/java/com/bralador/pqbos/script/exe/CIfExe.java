/*
 * Executes an if-block. It evaluates its condition node; on false it moves to its branch node, and
 * on true it runs the body inline until a terminator. The node it returns tells the enclosing
 * chain where to go next. Break, continue and return nodes are passed back without being executed,
 * so the enclosing loop or chain can act on them.
 */
package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CIfExe extends CConditionExe implements ISerializeX {

    public CIfExe() throws PQScriptException {
        super();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        CExeCore objNextExe;
        CExeCore objChainExe;
        CSymbol pSymbol;
        boolean bCondition = false;

        // A condition key of -1 means there is no condition to test, so control goes straight to
        // the body.
        if (-1 != getConditionKey()) {
            if (getConditionExe() == null) {
                // The condition node is built lazily. If initialization fails, null is returned,
                // which ends the enclosing chain.
                if (initialize(this) == false) {
                    return null;
                }
            }

            pSymbol = getConditionExe().getResult();
            if (pSymbol != null) {
                bCondition = pSymbol.toBoolean();
            }

            releaseTempSymbol(pSymbol);

            // False
            if (!bCondition) {
                objChainExe = getBranchExe();
                if (objChainExe == null) {
                    // When no branch node is cached, it is looked up by key. Its owner is the if's
                    // owner, not the if, so the branch runs at the same level as the if.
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
                    // A branch that is END_IF means there is no else part, so control skips past
                    // it.
                    if (s_EXE_END_IF == objChainExe.getExeKind()) {
                        return objChainExe.getNextExecute();
                    }
                    return objChainExe;
                }
            }
            // True
        }

        super.execute();
        initialize(this);

        objChainExe = getNextExecute();
        if (objChainExe != null) {
            do {
                objChainExe.setOwnerBlock(this);
                // At END_IF, its successor is returned so the enclosing chain continues after the
                // block.
                if (s_EXE_END_IF == objChainExe.getExeKind()) {
                    initVariable();
                    return objChainExe.getNextExecute();
                } else if (s_EXE_BREAK == objChainExe.getExeKind()) {
                    // A break is passed back only when END_WHILE follows it directly; otherwise it
                    // is executed like any other node.
                    CExeCore pExeCore = objChainExe.getNextExecute();
                    if (pExeCore != null && s_EXE_END_WHILE == pExeCore.getExeKind()) {
                        initVariable();
                        return objChainExe;
                    }
                } else if (s_EXE_CONTINUE == objChainExe.getExeKind()) {
                    // A continue is passed back only when it is the last node in the chain.
                    if (objChainExe.getNextExecute() == null) {
                        initVariable();
                        return objChainExe;
                    }
                } else if (s_EXE_RETURN == objChainExe.getExeKind()) {
                    initVariable();
                    return objChainExe;
                }

                objNextExe = objChainExe.execute();
                objChainExe = objNextExe;
            } while (objChainExe != null);
        }

        initVariable();
        return null;
    }

    @Override
    public int getExeKind() {
        return s_EXE_IF;
    }
}
