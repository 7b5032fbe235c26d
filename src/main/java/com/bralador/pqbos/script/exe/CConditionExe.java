package com.bralador.pqbos.script.exe;

import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * 구조분기관리를 위한 클래스<br> 조건평가를 위한 수식 실행객체와 분기될 실행항목의 참조번호를 가진다.
 */
public class CConditionExe extends CDeclVarExe implements ISerializeX {
    /** 조건평가를 위한 공식의 참조번호 */
    protected int m_nConditionKey = -1;

    /** 조건이 참일 때 실행해야할 항목의 참조번호 */
    protected int m_nBranchKey = -1;

    /** 조건평가를 위한 수식 실행 객체 */
    private CExprExe m_objConditionExe = null;

    /** 조건이 참일 때 실행될 객체의 참조 */
    private CExeCore m_objBranchExe = null;

    /** 생성자 */
    public CConditionExe() throws PQScriptException {
        // The symbol table is created by the parent constructor.
        super();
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
        // The keys are read after the base block tables, so this order must match the stored
        // layout.
        super.serialize(ar);
        if (!ar.isStored()) {
            m_nConditionKey = ar.toInt();
            m_nBranchKey = ar.toInt();
        }
    }


    @Override
    public boolean initialize(CObjectX pObjectX) throws PQScriptException {
        // The parent always returns true here, so this check only matters if that behaviour
        // changes.
        if (!super.initialize(pObjectX)) {
            return false;
        }
        //조건수식의 초기화 :이미 초기화 되었거나 설정값이 없으면 패스
        if (m_objConditionExe == null && -1 != m_nConditionKey) {
            // The lookup searches the owner block's table, so this block is set as owner for the
            // call and the previous owner is restored right after.
            CBlockExe pOldOwnerBlock = getOwnerBlock();
            setOwnerBlock(this);
            m_objConditionExe = queryExprExe(m_nConditionKey);
            setOwnerBlock(pOldOwnerBlock);
            if (m_objConditionExe != null) {
                // The condition expression then resolves its own items in this block's tables.
                m_objConditionExe.setOwnerBlock(this);
                m_objConditionExe.initialize(this);
            }
        }
        // Success depends only on the condition; the branch target is never linked in this class,
        // so getBranchExe returns null unless it is set elsewhere.
        return (m_objConditionExe != null);
    }

    @Override
    public CExeCore execute() throws PQScriptException {
        return super.execute();
    }


    /** @return 조건이 등록된 항목의 ID를 리턴한다. <br>설정되지 않으면 -1 */
    public int getConditionKey() {
        return m_nConditionKey;
    }

    /** @return 분기될 실행항목의 ID를 리턴한다. <br>설정되지 않으면 -1 */
    public int getBranchKey() {
        return m_nBranchKey;
    }

    /** @return 조건평가를 위한 수식 실행객체를 리턴한다. */
    public CExprExe getConditionExe() {
        return m_objConditionExe;
    }

    /** @return 조건이 성립되면 실행될 실행객체를 리턴한다. */
    public CExeCore getBranchExe() {
        return m_objBranchExe;
    }

    /** @return 이 클래스가 리턴하는 실행의 종류를 정수로 리턴한다. */
    @Override
    public int getExeKind() {
        return s_EXE_COND;
    }
}
