/*
 * Exposes one named field to scripts by passing calls on to the query result that the script
 * document holds under the same name. Each call looks that result up again through
 * findQueryResult, so it always sees the current query, and returns 7 when there is none. Calls
 * that go on to the query pass through makeArgumentList, which puts the field name in front of the
 * caller's arguments. The document reference comes from the constructor or from initialize, and
 * dropServer clears it, after which isValidServer reports false.
 */
package com.bralador.pqbos.script.server;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;

public class CFieldServer extends CExeServer {

    /**
     * Names both the query result looked up in the document and the column that toString reads.
     */
    protected String m_strFieldName = "";
    public CFieldServer(CScriptDoc pObj, String strField) {
        super(pObj);
        m_strFieldName = strField;
    }

    @Override
    public boolean isValidServer() {
        return null != m_objDoc;
    }

    @Override
    public int action(int dispID, int flag, CVariantX[] DISPPARAMS, CVariantX pVarResult) throws PQScriptException {
        CDataTableServer objQuery = m_objDoc.findQueryResult(m_strFieldName);
        if (null == objQuery) {
            return 7;
        }
        return objQuery.action(dispID, flag, makeArgumentList(DISPPARAMS), pVarResult);
    }

    @Override
    public int get_Property(int dispID, CVariantX[] DISPPARAMS, CVariantX pVarResult) {
        // The result is set to 0 first, so the error return for a missing query leaves 0 in it.
        pVarResult.setValue(0);
        switch (dispID) {
            case 204:
                pVarResult.setValue(1083);
                break;
            // Reports the row count of the matching query's table, or 0 when that query has no
            // table yet.
            case 202:
                CDataTableServer objQuery = m_objDoc.findQueryResult(m_strFieldName);
                if (null == objQuery) {
                    return 7;
                }
                JBinDataTable pDataTable = objQuery.getDataTable();
                pVarResult.setValue((null == pDataTable) ? 0 : pDataTable.rowCount);
                break;
            default:
                return 3;
        }
        return 0;
    }
    @Override
    public int getProperty(int dispID, int flag, CVariantX pVarResult) throws PQScriptException {
        CDataTableServer objQuery = m_objDoc.findQueryResult(m_strFieldName);
        if (null == objQuery) {
            return 7;
        }
        // With flag -1 the field is read by running dispID on the query with only the field name
        // as argument; a nonzero code from that call is returned unchanged and the result is left
        // as it was.
        if (flag == -1) {
            CVariantX[] DISPPARAMS = makeArgumentList(null);
            CVariantX pVarArgument = new CVariantX();
            int nError = objQuery.action(dispID, 0, DISPPARAMS, pVarArgument);
            if (0 != nError)
                return nError;
            pVarResult.setValue(pVarArgument);
            return 0;
        }
        return super.getProperty(flag, null, pVarResult);
    }

    @Override
    public int setProperty(int dispID, int flag, CVariantX[] pParam, CVariantX pVarResult) {
        return 3;
    }
    @Override
    public int set_Property(int dispID, CVariantX[] pParam, CVariantX pVarResult) {
        // Only dispID 204 is accepted, and it stores nothing; every other id returns 3.
        switch (dispID) {
            case 204:
                break;
            default:
                return 3;
        }
        return 0;
    }

    @Override
    public boolean initialize(CObjectX or) {
        // A source that is not a CFormServer leaves the current document in place, so the return
        // value then depends on whether a document was set earlier.
        if (or instanceof CFormServer) {
            m_objDoc = ((CFormServer)or).getDocument();
        }
        return null != m_objDoc;
    }


    @Override
    protected void dropServer() {
        m_objDoc = null;
    }

    public CVariantX[] makeArgumentList(CVariantX[] DISPPARAMS)
    {
        // DISPPARAMS[0] holds the argument count and the arguments follow it; a null list counts
        // as zero arguments.
        int nArgCnt = (null != DISPPARAMS) ? DISPPARAMS[0].toInt() : 0;

        CVariantX[] of_DISPPARAMS = new CVariantX[nArgCnt + 2];

        //It already added self field name
        of_DISPPARAMS[0] = new CVariantX((nArgCnt+1));
        // For example [2, a, b] becomes [3, fieldName, a, b]: the count grows by one and each
        // original argument moves up one slot.
        of_DISPPARAMS[1] = new CVariantX(m_strFieldName);
        for (int i = 0; i < nArgCnt; i++) {
            of_DISPPARAMS[i + 2] = DISPPARAMS[i+1];
        }

        return of_DISPPARAMS;
    }

    @Override
    public String toString() {
        // Returns an empty string when the document, the query, its table or any row is missing;
        // otherwise it returns the first cell of the column named after the field.
        if (null == m_objDoc)
            return "";
        CDataTableServer objQuery = m_objDoc.findQueryResult(m_strFieldName);
        if (null == objQuery)
            return "";
        JBinDataTable pDataTable = objQuery.getDataTable();
        if (null==pDataTable || pDataTable.rowCount <= 0)
            return "";
        return JBinDataTableHelper.getTableByColumnName(pDataTable, m_strFieldName).rowData[0][0].toString();
    }
}
