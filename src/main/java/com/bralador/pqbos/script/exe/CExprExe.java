package com.bralador.pqbos.script.exe;

import com.bralador.pqbos.script.CObStack;
import com.bralador.pqbos.script.item.CExprItem;
import com.bralador.pqbos.script.item.COpItem;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;

/** 하나의 식을 실행하기 위한 클래스<br>항목들의 순서 테이블을 가지고 있으며 순서대로 계산하면 결국 하나의 데이터가 나온다. 이것을 반환한다. */
public class CExprExe extends CExeCore implements ISerializeX {
    /** 이 수식의 실행항목 구성들의 리스트 */
    private CWordArrayX m_arExprItemId = new CWordArrayX();

    /** 이 수식별 실행항목 데이터 */
    private CObArrayX m_arExprItem = null;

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
        m_arExprItemId.serialize(ar);
    }

    @Override
    public boolean initialize(CObjectX objObjectX) throws PQScriptException {
        // 수식이 구성이 없으면 더 이상 복구가 필요하지 않다.
        if (m_arExprItemId.getSize() == 0)
            return false;
        // 설정 값이 있는데 수식이 지정되지 않았을 때만 수식항목을 찾아 연결
        if (m_arExprItem == null) {
            // The items are linked only once; later calls reuse this list even if it ended up
            // empty.
            m_arExprItem = new CObArrayX();
            int i = 0, nTableCount = 0;

            for (i = 0, nTableCount = m_arExprItemId.getSize(); i < nTableCount; i++) {
                // IDs whose items cannot be found are dropped, which shifts the positions of the
                // items that follow.
                CExprItem pExprItem = queryExprItem(Integer.parseInt(m_arExprItemId.getAt(i).toString()));
                if (pExprItem != null)
                    m_arExprItem.add(pExprItem);
            }
        }

        // Returns false if none of the items could be found.
        return (m_arExprItem.getSize() > 0);
    }

    /** @return 자신이 가지고 있는 수식항목으로 연산된 수식 결과를 리턴한다. null이면 수식계산 결과가 없다. */
    public CSymbol getResult() throws PQScriptException {
        if (m_arExprItem == null || m_arExprItem.getSize() == 0)
            return null;

        CExprItem pExprItem = (CExprItem) m_arExprItem.getAt(0);
        if (pExprItem != null) {
            // Items are in postfix order; the current value is kept in objOperand and earlier
            // values are on the stack.
            CSymbol objOperand = pExprItem.getValue();
            if (objOperand != null) {
                CObStack stkOprand = new CObStack();
                int i = 1;
                for (i = 1; i < m_arExprItem.getSize(); i++) {
                    pExprItem = (CExprItem) m_arExprItem.getAt(i);
                    if (pExprItem.isKindOf(COpItem.class)) {
                        //연산자인 경우
                        COpItem pOpItem = (COpItem) pExprItem;
                        CSymbol objLOperand = null;
                        CSymbol objROperand = null;

                        // A unary operator applies to the current value alone and leaves the stack
                        // unchanged.
                        if (pOpItem.isUnary()) {
                            objLOperand = objOperand;
                            objROperand = null;
                        } else {
                            // For a binary operator the left operand is the last value pushed and
                            // the right is the current one; for a b -, this gives a - b.
                            objLOperand = (CSymbol) stkOprand.pop();
                            objROperand = objOperand;
                        }

                        objOperand = pOpItem.evaluate(objLOperand, objROperand);
                        // A null result is only logged, and evaluation continues with null.
                        if (objOperand == null) {
                            System.err.println("ScriptException : Empty Operand");
                        }
                    } else {
                        //피 연산자인 경우
                        stkOprand.push(objOperand);
                        objOperand = pExprItem.getValue();
                        if (objOperand == null) {
                            // A missing operand value stops the whole evaluation with no result.
                            return null;
                        }
                    }
                }
                return objOperand;
            }
        }

        return null;
    }

    /** @return 실행항목이 가지고 있는 첫번째 수식 항목의 정보를 리턴한다. */
    public CExprItem getFirstItem() {
        if (m_arExprItem == null || m_arExprItem.getSize() == 0)
            return null;

        return (CExprItem) m_arExprItem.getAt(0);
    }

    @Override
    public int getExeKind() {
        return s_EXE_EXPR;
    }

    /**
     * 수식 실행은 실행 흐름을 가지지 않는다.<br>
     * 그냥 <b>null</b>을 리턴한다.
     *
     * @return 항상 null을 리턴한다.
     */
    @Override
    public CExeCore execute() {
        // An expression is evaluated through getResult and is never a step in the execution flow.
        return null;
    }

    /**
     * 수식 실행 객체는 다음 실행항목을 가지지 않는다.
     *
     * @return 항상 null을 리턴한다.
     */
    @Override
    public CExeCore getNextExecute() {
        // This also keeps expressions from changing the dialog's pending item in the base
        // getNextExecute.
        return null;
    }
}
