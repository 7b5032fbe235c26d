package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.item.CExprItem;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.script.table.CExprExeTable;
import com.bralador.pqbos.script.table.CExprItemTable;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/** 하나의 블록을 실행하기 위한 클래스<br>블록 안의 수식 실행들과 수식 항목들의 테이블을 보관하고 있다. */
public class CBlockExe extends CExeCore implements ISerializeX {
    /** 이 블록 안의 지역 수식들을 실행하기 위한 테이블 */
    protected CExprExeTable m_objExprExeTable = new CExprExeTable();

    /** 이 블록 안의 수식 항목들을 참조하기 위한 테이블 */
    protected CExprItemTable m_objExprItemTable = new CExprItemTable();

    /** 생성자 */
    public CBlockExe() throws PQScriptException {
        super();
    }

    @Override
    public int getExeKind() {
        return s_EXE_BLOCK;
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
        // The item table is written before the expression table, and reading must keep the same
        // order.
        m_objExprItemTable.serialize(ar);
        m_objExprExeTable.serialize(ar);
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        return super.execute();
    }

    /** @return 이 블록 안의 지역테이블을 리턴한다. 만약 이 클래스를 상속받은 곳에서 구현하지 않았다면 null이다. */
    public CObArrayX getSymbolTable() {
        // A plain block has no symbol table, so getSymbol always returns null here unless a
        // subclass overrides this.
        return null;
    }

    public CSymbol getSymbol(int nSymbolId) {
        return (CSymbol) lookupTable(getSymbolTable(), nSymbolId);
    }

    public CExprExe getExprExe(int nExeId) {
        return (CExprExe) lookupTable(m_objExprExeTable, nExeId);
    }

    public CExprItem getExprItem(int nExprItemId) {
        return (CExprItem) lookupTable(m_objExprItemTable, nExprItemId);
    }

    /** ID 위치의 항목을 찾고, 범위를 벗어나면 ID - 1 위치의 항목을 찾는다. */
    private CObjectX lookupTable(CObArrayX arTable, int nId) {
        // An ID that indexes the table directly is used as is; for example, with size 3, ID 2
        // returns slot 2.
        if (arTable != null && 0 <= nId && nId < arTable.getSize()) {
            return (CObjectX) arTable.getAt(nId);
        } else if (arTable != null && 0 <= nId && nId - 1 < arTable.getSize()) {
            return (CObjectX) arTable.getAt(nId - 1);
        }

        return null;
    }

}
