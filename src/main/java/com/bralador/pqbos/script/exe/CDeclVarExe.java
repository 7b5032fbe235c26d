package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.script.table.CSymbolTable;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/**
 * 블록의 가장 상단 블록에서 변수나 상수를 선언할 때 사용되기위한 클래스이다.<br>
 * 선언된 변수들을 심볼테이블로 보관한다.
 */
public class CDeclVarExe extends CBlockExe implements ISerializeX {
    //지역변수와 지역상수가 분리되었음을 가정하고 있다.
    protected CSymbolTable m_objSymbolTable = null;

    /** 생성자 */
    public CDeclVarExe() throws PQScriptException {
        super();
        // The table is created here so that serialize and getSymbolTable never see null.
        m_objSymbolTable = new CSymbolTable();
    }

    @Override
    public int getExeKind() {
        return s_EXE_DECL_VAR;
    }

    /**
     * 파일 입출력 진행<br>
     * 객체를 [파일저장] 모드로 하면 파일로 출력하고<br>
     * 객체를 [파일읽기] 모드로 하면 다시 불러들여 객체를 재생성한다.
     *
     * @param ar 파일입출력을 위한 아카이브
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // The symbol table comes after the block tables in the archive.
        m_objSymbolTable.serialize(ar);
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        return super.execute();
    }

    @Override
    public CObArrayX getSymbolTable() {
        return (CObArrayX) m_objSymbolTable;
    }

    /** 이미 가지고 있는 변수들 중 값을 할당 가질 수 있는 모든 변수들을 지정된 배열로 만들어 보관한다. */
    public boolean backupSymbols(CObArrayX arSymbols) {
        // A null target is refused and nothing is copied.
        if (arSymbols == null)
            return false;

        int i = 0;
        int nSize = 0;
        CSymbol objSymbol = null;
        for (i = 0, nSize = m_objSymbolTable.getSize(); i < nSize; i++) {
            objSymbol = (CSymbol) m_objSymbolTable.getAt(i);
            if (objSymbol != null)
                arSymbols.setAtGrow(i, new CVariantX(objSymbol));
        }

        return true;
    }

    /** 이미 가지고 있는 변수들 중 값을 할당 가질 수 있는 모든 변수들을 지정된 배열로 채워 넣는다. */
    public boolean returnSymbols(CObArrayX arSymbols) {
        if (arSymbols == null)
            return false;

        int i = 0;
        int nSize = 0;
        CSymbol objSymbol = null;
        CVariantX pSymVal = null;
        for (i = 0, nSize = m_objSymbolTable.getSize(); i < nSize; i++) {
            objSymbol = (CSymbol) m_objSymbolTable.getAt(i);
            if (objSymbol != null) {
                // Missing entries are skipped, so those symbols keep their current values.
                pSymVal = (CVariantX) arSymbols.getAt(i);
                if (pSymVal != null)
                    objSymbol.setValue(pSymVal);
            }
        }

        return true;
    }

    @Override
    public boolean initialize(CObjectX pObjectX) throws PQScriptException {
        // Symbols arrive through serialize, so there is nothing to link.
        return true;
    }

    /** 심볼테이블에 있는 변수들의 값을 모두 초기화 시킨다. */
    protected boolean initVariable() {
        // The overridable getter is used here so that a subclass table is cleared too.
        CObArrayX arVars = getSymbolTable();
        if (arVars != null) {
            int i = 0;
            int nUpper = arVars.getSize();
            CSymbol pSymbol = null;
            for (; i < nUpper; i++) {
                pSymbol = (CSymbol) arVars.getAt(i);
                if (pSymbol != null)
                    pSymbol.clear();
            }
        }
        return true;
    }
}
