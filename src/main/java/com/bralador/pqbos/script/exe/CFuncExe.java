/*
 * Executable node for a script function. When loading a script version above 6, it also reads a
 * list of DB object names. It runs its body chain up to the END_FUNC node and binds incoming
 * arguments to its leading symbols. backupSymbols and returnSymbols extend the base versions: they
 * scan the form's exe table from this function's ID, set by setExeId, forward to END_FUNC, and
 * hand the work on to each nested IF and WHILE node.
 */
package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

import java.util.ArrayList;

public class CFuncExe extends CDeclVarExe implements ISerializeX {
    private int m_nExeId;
    /**
     * Filled by serialize when a script is loaded.
     */
    protected ArrayList<String> m_alDBObjectNames = new ArrayList<String>();


    public CFuncExe() throws PQScriptException {
        super();
        m_nExeId = -1;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);

        // Reads only when loading, not storing, and only for script version above 6. The data is a
        // count followed by that many strings. Names are appended, so loading twice adds them
        // again.
        if (true != ar.isStored() && ar.getScriptVersion() > 6) {
            int nSize = ar.toInt();

            for (int nIndex = 0; nIndex < nSize; ++nIndex) {
                String strDBObjectname = ar.toStringX();
                m_alDBObjectNames.add(strDBObjectname);
            }
        }
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        super.execute();

        CExeCore objNextExe;
        CExeCore objChainExe = getNextExecute();
        if (objChainExe != null) {
            do {

                objChainExe.setOwnerBlock(this);
                // The END_FUNC node is never executed; reaching it ends the body. Its owner is
                // still set before the check.
                if (s_EXE_END_FUNC == objChainExe.getExeKind()) {
                    break;
                }

                objNextExe = objChainExe.execute();
                objChainExe = objNextExe;
            } while (objChainExe != null);
        }

        // Local variables are reset after the body ends, and null is returned so the caller's walk
        // stops.
        initVariable();
        return null;
    }

    /**
     * 로컬 변수와 함수 인자들을 Back-up한다.
     */
    @Override
    public boolean backupSymbols(CObArrayX arSymbols) {
        if (super.backupSymbols(arSymbols) == false) {
            return false;
        }

        CFormExe objFormExe = getFormExe();
        if (objFormExe != null) {
            CObArrayX arExeTable = objFormExe.getExeTable();
            if (arExeTable != null) {
                // The scan starts just after the function's own node. For example, a function with
                // ID 10 starts at 11 and stops only at an END_FUNC node, so one must follow in the
                // table. Null entries are skipped.
                int nPos = m_nExeId + 1;

                while (true) {
                    CExeCore pExeCore = (CExeCore) arExeTable.getAt(nPos);
                    if (pExeCore != null) {
                        int nExeKind = pExeCore.getExeKind();
                        if (s_EXE_END_FUNC == nExeKind) {
                            break;
                        } else if (s_EXE_IF == nExeKind || s_EXE_WHILE == nExeKind) {
                            ((CDeclVarExe) pExeCore).backupSymbols(arSymbols);
                        }
                    }
                    ++nPos;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean returnSymbols(CObArrayX arSymbols) {
        if (super.returnSymbols(arSymbols) == false) {
            return false;
        }

        CFormExe objFormExe = getFormExe();
        if (objFormExe != null) {
            CObArrayX arExeTable = objFormExe.getExeTable();
            if (arExeTable != null) {
                int nPos = m_nExeId + 1;
                while (true) {
                    CExeCore pExeCore = (CExeCore) arExeTable.getAt(nPos);
                    if (pExeCore != null) {
                        int nExeKind = pExeCore.getExeKind();
                        if (s_EXE_END_FUNC == nExeKind) {
                            break;
                        } else if (s_EXE_IF == nExeKind || s_EXE_WHILE == nExeKind) {
                            ((CDeclVarExe) pExeCore).returnSymbols(arSymbols);
                        }
                    }
                    ++nPos;
                }
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    public void setExeId(int nExeId) {
        m_nExeId = nExeId;
    }

    /**
     * 함수의 인자정보를 attach한다.
     */
    public boolean attachArgList(CVariantX pArgList[]) {
        int nArgCount;

        if (pArgList != null) {
            // Slot 0 holds the argument count and the values start at slot 1. For example, [2, a,
            // b] sets symbol 0 to a and symbol 1 to b. The count is clipped to the symbol table
            // size, and the method returns true in every case.
            if (pArgList[0] != null) {
                nArgCount = pArgList[0].toInt();
                if (nArgCount != 0) {
                    CObArrayX arTable = getSymbolTable();
                    if (nArgCount > arTable.getSize()) {
                        nArgCount = arTable.getSize();
                    }

                    for (int i = 0; i < nArgCount; i++) {
                        CSymbol pSymbol = (CSymbol) arTable.getAt(i);
                        if (pSymbol != null) {
                            pSymbol.setValue(pArgList[i + 1]);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int getExeKind() {
        return s_EXE_FUNC;
    }
}
