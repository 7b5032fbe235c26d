/*
 * Derives a child depth code for a board entry by reading the highest existing sibling code from
 * the database. The public GetNextDepthValue resolves the two atoms by variable name. The
 * protected overload then records the table and column names into fields, and GetMaxDepthValue
 * builds its MAX query from those fields. Because the document and field names are shared state,
 * that call order is required.
 */
package com.bralador.pqbos.topwebatom.data;

import android.util.Log;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.CDatabaseX;

/**
 * Computes the next alphabetic depth code for a board entry from the highest child depth (the
 * given depth and one letter) already stored under the same reference number.
 */
public class WebBoardService {


    private LightJDoc m_objDoc;
    private String m_strBoardTable  = "";
    private String m_strReferenceField = "";
    private String m_strDepthField = "";
    public String GetNextDepthValue(CScriptDoc pDoc, String strReferenceAtom, String strDepthAtom)
    {
        // The document is kept in a field because GetMaxDepthValue reads its data source later.
        m_objDoc = (LightJDoc) pDoc;
        // Reference atom
        Atom pReferenceAtom = m_objDoc.getAtomByVarName(strReferenceAtom);
        Atom pDepthAtom = m_objDoc.getAtomByVarName(strDepthAtom);
        // If either atom is not found, the first code A is returned without querying.
        if (pReferenceAtom == null || pDepthAtom == null)
            return "A";

        return GetNextDepthValue(pReferenceAtom, pDepthAtom);
    }

    protected String GetNextDepthValue(Atom pReferenceAtom, Atom pDepthAtom)
    {
        // Atoms

        Input pReference = (Input) pReferenceAtom;
        // Both atoms must be Input instances, or the casts throw ClassCastException.
        Input pDepth = (Input) pDepthAtom;

        // These fields must be set before GetMaxDepthValue runs, because it builds its SQL from
        // them.
        m_strBoardTable = GetTableName(pReference);
        m_strReferenceField = GetFieldName(pReference);
        m_strDepthField = GetFieldName(pDepth);

        String strReference = GetContentString(pReference);
        String strDepth = GetContentString(pDepth);

        String strNextDepth = "A";
        // For example, depth AB with stored children ABA and ABC gives a max of ABC and a next
        // code of ABD. With no stored child the result is ABA, and an empty depth gives A.
        if (strDepth.length() > 0)
        {
            String strMaxDepth = GetMaxDepthValue(Integer.valueOf(strReference), strDepth);

            if (strMaxDepth == null || strMaxDepth.length() == 0)
                strNextDepth = strDepth + "A";
            else if (strMaxDepth.equals(strDepth))
                strNextDepth = strMaxDepth + "A";
            else
                strNextDepth = GetNextDepth(strMaxDepth);
        }

        return strNextDepth;
    }

    protected String GetContentString(Input pInput)
    {
        String strDisplay;
        String strValue = pInput.getValue();
        // An empty value falls back to the display text.
        if (strValue.equals(""))
            strDisplay = pInput.getDisplayValue();
        else
            strDisplay = strValue;

        return strDisplay;
    }

    protected String GetFieldName(Input pInput)
    {
        String strFieldName = pInput.get_InputAttrib().getFieldName();

        // Return
        return strFieldName;
    }

    protected String GetTableName(Input pInput)
    {
        // Attribute
        String strTableName = pInput.get_InputAttrib().getTableName();

        // Return
        return strTableName;
    }

    protected String GetNextDepth(String strValue)
    {
        String strHead = strValue.substring(0, strValue.length()-1);
        char   nAlpha  = strValue.charAt(strValue.length()-1);
        // Only the last character is incremented, so ABC becomes ABD.
        return strHead + (char)(nAlpha+1);
    }

    protected String GetMaxDepthValue(int nReferenceNum, String strDepth)
    {
        // Attach
        DataSourceInfo ds      = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
        int           nDBIndex = ds.getDBIndex();
        String        strKey   = ds.getModuleKey();
        CDatabaseX    pDatabaseX = new CDatabaseX(nDBIndex, ds);

        // Field
        String strFields    = String.format("MAX(%s)", m_strDepthField);
        String strTableName = m_strBoardTable;
        // The LIKE pattern matches the depth plus exactly one character: reference 12 and depth AB
        // give ref = 12 AND depth LIKE 'AB_'. Quotes in the depth are doubled.
        String strWhere     = String.format("%s = %s AND %s LIKE '%s_'", m_strReferenceField, nReferenceNum,
                m_strDepthField, strDepth.replace("'", "''"));

        // Query
        String strSQL = KissMakeSQLStmt(strFields, strTableName, strWhere, "", "");
        if (strSQL.isEmpty() == false)
        {
            String strValue;
            try {
                // A closed database or any query error yields an empty string. A null result is
                // returned as null, which the caller treats like having no child.
                if (!pDatabaseX.isOpen())
                    throw new Exception();

                strValue = DataService.executeOpenScalarX(strSQL, "20", nDBIndex, strKey, m_objDoc.getSQLModel().isLocalDB(nDBIndex));
            } catch (Exception err) {
                strValue = "";
                Log.e("ReferenceQuery", "Error in executeSQL");
            }

            if (strValue != null)
                strValue = strValue.trim();
            return strValue;
        }

        return "";
    }

    private static String KissMakeSQLStmt(String _fields, String _table, String _where, String _groupby, String _orderby)
    {
        // Each optional clause is appended only when it is non-empty, and a $ in the field list
        // becomes a column separator.
        String strFields = _fields.replace("$", ", ");
        String strSQL;

        if ( StringLib.isEmpty(_table) )
            strSQL = " SELECT ".concat(strFields);
        else
            strSQL = " SELECT ".concat(strFields).concat(" FROM ").concat(_table);

        if ( StringLib.isEmpty(_where) == false )
            strSQL = strSQL.concat(" WHERE ").concat(_where);

        if ( StringLib.isEmpty(_groupby) == false )
            strSQL = strSQL.concat(" GROUP BY ").concat(_groupby);

        if ( StringLib.isEmpty(_orderby) == false )
            strSQL = strSQL.concat(" ORDER BY ").concat(_orderby);

        return strSQL;
    }
}
