package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.script.item.CExprItem;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * 인덱스 목록의 한 구절, 수식 등을 실행하기 위해 기본적으로 알아야 하는 멤버변수를 포함하고 있는 기본 스크립트 실행 클래스.<br>
 * 모든 스크립트 실행 클래스는 이를 상속받는다.
 */
public class CExeCore extends CObjectX implements ISerializeX {
    /** 기본 실행 */
    protected static final int s_EXE_CORE = 0;
    /** 블록 지정 실행 */
    protected static final int s_EXE_BLOCK = 1;
    /** 양식 지정 실행 */
    protected static final int s_EXE_FORM = 2;
    /** 상수나 변수를 선언한다. */
    protected static final int s_EXE_DECL_VAR = 3;
    /** 함수 실행을 위한 정보 실행 */
    protected static final int s_EXE_FUNC = 4;
    /** 조건 분기를 위한 정보 실행 */
    protected static final int s_EXE_COND = 5;
    /** 다중조건 분기를 위한 정보 실행 */
    protected static final int s_EXE_IF = 6;
    /** 반복문 실행을 알리기 위한 정보 실행 */
    protected static final int s_EXE_WHILE = 7;
    /** 대입 실행 */
    protected static final int s_EXE_ASSIGN = 8;
    /** 지역 수식 실행을 위한 정보 실행 */
    protected static final int s_EXE_EXPR = 9;
    /** 실행의 진행단계를 관리하는 실행들 */
    protected static final int s_EXE_CONTROL = 10;
    /** 반복문 탈출 실행 */
    protected static final int s_EXE_BREAK = 11;
    /** 반복문 계속 실행 */
    protected static final int s_EXE_CONTINUE = 12;
    /** 반환 실행 */
    protected static final int s_EXE_RETURN = 13;
    /** 실행의 종료(함수의 종료, 반복문의 종료 모두) */
    protected static final int s_EXE_END = 14;
    /** 함수 실행을 종료 */
    protected static final int s_EXE_END_FUNC = 15;
    /** if구문 실행을 종료 */
    protected static final int s_EXE_END_IF = 16;
    /** while구문 실행을 종료 */
    protected static final int s_EXE_END_WHILE = 17;

    /** this 객체를 소유하고 있는 스크립트 문서 */
    protected CScriptDoc m_objDoc;

    /** 이 실행이 끝나고 실행해야 되는 다음 실행항목의 참조를 위한 ID */
    protected int m_nNextExeId = -1;

    /** 서버 사용 레벨. 0이면 서버사용이 꺼져있음. */
    protected int m_nServerUseLevel = 0;

    /** 이 실행 객체를 소유하고 있는 블럭 실행 객체 */
    private CBlockExe m_objOwnerBlock = null;

    /** 이 실행이 끝나고 실행해야 다음 항목 */
    private CExeCore m_objNextExecute = null;

    /**
     *
     * @return 서버에서 실행할 지의 여부를 나타냄. false면 서버에서 실행 안함.
     */
    public boolean isServerExecute() {
        // Any positive level means execution on the server; zero or a negative level does not.
        return m_nServerUseLevel > 0 ? true : false;
    }

    /**
     *
     * @return 서버 사용 레벨 반환
     */
    public int getServerUseLevel() {
        return m_nServerUseLevel;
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
        if (!ar.isStored()) {
            // Old script 호환을 위해 버전 정보 (__ExeCore)를 직접 읽어 판단
            m_nNextExeId = ar.toInt();
            int nScriptVer = ar.getScriptVersion();
            // Script versions 6 and 7 always store one extra boolean that is not used; other
            // versions store it only when the __ExeCore version is 100.
            if (5 < nScriptVer && nScriptVer < 8)
                ar.toBoolean(); // 사용하지 않는 값을 읽어 건너뜀
            else
                if (100 == ar.getVersion("__ExeCore"))
                    ar.toBoolean(); // 사용하지 않는 값을 읽어 건너뜀

            // The server use level exists only from script version 8 onward; older scripts keep
            // the default of 0.
            if (nScriptVer > 7)
                m_nServerUseLevel = ar.toInt();
        }
    }

    /** @return 이 객체를 소유한 문서를 리턴한다. */
    public CScriptDoc getDocument() {
        return m_objDoc;
    }

    /** 이 객체를 소유할 문서를 설정한다. */
    public void setDocument(CScriptDoc objDoc) {
        m_objDoc = objDoc;
    }

    /** @return 이 실행이 끝나고 실행을 계속해야할 다음 실행항목을 리턴한다. */
    public CExeCore getNextExecute() {
        // A pending item held by the dialog takes priority while no action has been taken, so
        // execution resumes there instead of at the normal next item.
        if (MessageDialog.s_objCExeCore != null && MessageDialog.s_bAction == false)
            return MessageDialog.s_objCExeCore;

        // 설정 값이 있는데 리턴할 객체가 지정되지 않았을 때만 이 둘을 연결해주는 로직을 수행한다.
        if (m_objNextExecute == null && -1 != m_nNextExeId) {
            // The result is cached, so the lookup runs only once.
            m_objNextExecute = queryExecute(m_nNextExeId);
        }
        // Every call records the item it returns in the dialog state, which the check above then
        // returns.
        MessageDialog.s_objCExeCore = m_objNextExecute;
        return m_objNextExecute;
    }

    /** 이 객체를 소유할 블록을 설정한다. 문서이면서 블록일 수 있다.(전역이므로) */
    public void setOwnerBlock(CBlockExe pOwnerBlock) {
        m_objOwnerBlock = pOwnerBlock;
    }

    /** @return 이 객체를 소유한 블록(양식)객체를 리턴한다. 전혀 없으면 null을 리턴한다. */
    public CBlockExe getOwnerBlock() {
        return m_objOwnerBlock;
    }

    /** @return 이 객체가 포함된 양식의 참조를 리턴한다. 소속된 양식이 없으면 자기 자신을 리턴한다. */
    public CFormExe getFormExe() {
        // Only a form may have no owner block; any other owner-less item fails the cast with
        // ClassCastException.
        if (m_objOwnerBlock == null)
            return (CFormExe) this;
        return m_objOwnerBlock.getFormExe();
    }

    /** @return nExeId를 Key 값으로 가지는 실행객체가 가지고 있는 심볼테이블 중 nSymbolId를 Key 값으로 가지는 심볼객체를 리턴한다. */
    public CSymbol querySymbol(int nExeId, int nSymbolId) throws PQScriptException {
        CBlockExe pOwner = null;
        // An ID of -1 means the form itself is the owner of the symbol.
        if (-1 == nExeId)
            pOwner = getFormExe();
        else
            pOwner = (CBlockExe) queryExecute(nExeId);

        try {
            // The kind check guards the cast, and the class name always resolves, so the exception
            // path exists only for the checked API.
            if (pOwner != null && TypeX.isKindOf((CObjectX) pOwner, Class.forName(CBlockExe.class.getName())))
                return pOwner.getSymbol(nSymbolId);
        } catch (ClassNotFoundException e) {
            throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, e);
        }

        return null;
    }

    /** @return 이 객체가 소속된 양식에서 nExeId를 Key 값으로 가지는 실행객체를 리턴한다. */
    public CExeCore queryExecute(int nExeId) {
        CFormExe pOwnerForm = getFormExe();
        if (pOwnerForm != null) {
            CExeCore exe = pOwnerForm.getExecute(nExeId);
            if (exe != null)
                return exe;
        }
        return null;
    }

    /** @return nExprExeId를 Key 값으로 가지는 실행항목을 리턴하다.(함수, 조건, 수식 등을 포함한다.) */
    public CExprExe queryExprExe(int nExprExeId) {
        if (m_objOwnerBlock != null) {
            // Expression lookups use only the owner block's table, with no search of outer blocks.
            CExprExe exe = m_objOwnerBlock.getExprExe(nExprExeId);
            if (exe != null)
                return exe;
        }

        return null;
    }

    /** @return nExprItemId를 Key 값으로 가지는 수식항목을 리턴한다. */
    public CExprItem queryExprItem(int nExprItemId) throws PQScriptException {
        CExprItem exprItem = null;
        if (m_objOwnerBlock != null) {
            exprItem = m_objOwnerBlock.getExprItem(nExprItemId);
            if (exprItem != null) {
                // 자기 양식에 있는 것을 리턴하며 양식을 알려놓아야 제대로 변수를 찾을 수 있다.
                exprItem.setFormExe(getFormExe());
                exprItem.initialize(this);
                return exprItem;
            }
        }

        return null;
    }

    /** @return 상수나 조회를 위한 임시 Operand 심볼을 리턴한다. */
    public CSymbol getTempSymbol() {
        CFormExe objForm = getFormExe();
        return objForm != null ? objForm.getTempSymbol() : null;
    }

    /** 생성된 임시 Operand 심볼을 회수한다. */
    public void releaseTempSymbol(CSymbol objSymbol) {
        CFormExe objForm = getFormExe();
        if (objForm != null)
            objForm.releaseTempSymbol(objSymbol);
    }

    /**
     * 항목이 실행하도록 지시하고 실행을 마친 후 다음 실행할 수 있는 실행객체를 리턴한다.<br> 이 클래스는 자기 자신을 리턴한다.<br> 상속받는 쪽에서 바꿔주어야 한다.
     *
     * @return 항목이 실행을 마친 후 다음 실행해야 하는 항목을 리턴<br> 종료되어 더 이상 실행할 실행항목이 없을 때는 null을 리턴한다.
     */
    public CExeCore execute() throws PQScriptException {
        return this;
    }

    /** 이 클래스가 리턴하는 실행의 종류를 정수로 리턴 */
    public int getExeKind() {
        return s_EXE_CORE;
    }
}
