package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.item.CExprItem;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

/** 대입 실행을 위한 클래스 */
public class CAssignExe extends CExeCore implements ISerializeX {
    /** 좌측 피연산자를 참조하기 위한 CExprItem의 ID */
    private int m_nLOpndKey = -1;

    /** 우측 피연산자를 참조하기 위한 CExprExe의 ID */
    private int m_nROpndKey = -1;

    /** 좌측 피연산자 심볼이 아니면 null */
    private CExprItem m_objLOpnd = null;

    /** 우측 피연산자 */
    private CExprExe m_objROpnd = null;

    /** 이 클래스가 리턴하는 실행의 종류를 정수로 리턴 */
    @Override
    public int getExeKind() {
        return s_EXE_ASSIGN;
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
        // The base class reads its fields first, so the keys below must follow them in the archive
        // in this order.
        super.serialize(ar);
        if (!ar.isStored()) {
            // Keys are only read when loading; the operands themselves are linked later by
            // initialize, not stored.
            m_nLOpndKey = ar.toInt();
            m_nROpndKey = ar.toInt();
        }
    }

    /**
     * 대입 수식을 평가하여 대입연산한다.<br>
     * 좌측 피연산자와 수식의 결과가 모두 있을 때만 대입한다.<br>
     * 실행을 마치면 다음 실행항목으로 소유권을 되돌려 보낸다.
     *
     * @return 항목이 실행을 마친 후 다음 실행해야 하는 항목을 리턴<br>
     *         종료되어 더 이상 실행할 실행항목이 없을 때는 null을 리턴한다.
     */
    @Override
    public CExeCore execute() throws PQScriptException {
        // The operands are linked lazily on first execution; if the right operand cannot be found,
        // nothing is assigned and execution moves on.
        if (m_objROpnd == null) {
            if (!initialize(this)) {
                return getNextExecute();
            }
        }

        // A null result means the expression produced no value; the assignment is then skipped.
        CSymbol objROpndSym = m_objROpnd.getResult();
        //대입 좌측에 변수지정이 있을 경우 변수에 결과를 기억
        if (m_objLOpnd != null && objROpndSym != null)
            m_objLOpnd.setValue(objROpndSym);
        // The result symbol is handed back to the form's temporary pool on every path, including
        // when no assignment happened.
        releaseTempSymbol(objROpndSym);

        return getNextExecute();
    }

    /**
     * 좌우 피연산자를 참조 ID로 찾아 연결한다.
     *
     * @return 우측 피연산자가 연결되었으면 true
     * @throws PQScriptException
     */
    @Override
    public boolean initialize(CObjectX objObjectX) throws PQScriptException {
        //좌항목 초기화 : 항목이 없거나 이미 초기화가 끝났으면 패스
        if (m_objLOpnd == null && -1 != m_nLOpndKey) {
            // The left operand is looked up through the owner block, so the owner block must be
            // set before this runs.
            m_objLOpnd = queryExprItem(m_nLOpndKey);
        }

        //우항목 초기화 : 항목이 없거나 이미 초기화가 끝났으면 패스
        if (m_objROpnd == null && -1 != m_nROpndKey) {
            m_objROpnd = queryExprExe(m_nROpndKey);
            if (m_objROpnd != null) {
                // The expression takes the same owner block and document as this assignment so
                // that its own item lookups resolve in the same tables.
                m_objROpnd.setOwnerBlock(getOwnerBlock());
                m_objROpnd.setDocument(m_objDoc);
                m_objROpnd.initialize(this);
            }
        }

        // Only the right operand decides success; a missing left operand still lets the expression
        // be evaluated without storing its result.
        return (m_objROpnd != null);
    }
}
