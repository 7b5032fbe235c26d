/*
 * Builds the request element for a browse atom and routes a browse response back to its atom.
 * MakeRequest appends the atom's tag with VarName, SQLIndex and the service's model name. It then
 * adds a BrowseAttrib child with CursorSize "50" and the atom's all-load setting. BindingResponse
 * finds the Browse atom named by the response's VarName attribute and hands on its DataTable
 * child. GetDataTable reads the same header attributes that DataTableHelper reads.
 */
package com.bralador.pqbos.enterprise.helper.atom;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.enterprise.helper.AtomHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import org.w3c.dom.Node;

public class EnterpriseBrowseAtomHelper {
    public static void MakeRequest(ServiceParameter pServiceParameter, Node xnAtom, Atom pAtom) {
        String strAtomTag = AtomHelper.GetXmlAtomDefine(pAtom);
        Node xnBrowse = XmlLib.createChild(xnAtom, strAtomTag);

        XmlLib.setAttribute(xnBrowse, "VarName", pAtom.getVarName());
        XmlLib.setAttribute(xnBrowse, "SQLIndex", TypeX.toString(pAtom.getSQLIndex()));
        XmlLib.setAttribute(xnBrowse, "ModelName", pServiceParameter.getModelName());

        MakeAttribRequest(xnBrowse, pAtom);
    }

    private static void MakeAttribRequest(Node xnBrowse, Atom pAtom) {
        // The cast requires the atom's attribute object to be a BrowseAttrib; any other type
        // throws ClassCastException.
        BrowseAttrib pBrosueAttrib = (BrowseAttrib)pAtom.getAttrib();
        Node xnAttrib = XmlLib.createChild(xnBrowse, "BrowseAttrib");
        XmlLib.setAttribute(xnAttrib, "CursorSize", "50");
        XmlLib.setAttribute(xnAttrib, "IsAllLoad", pBrosueAttrib.getIsAllLoad());
    }


    public static void BindingResponse(ServiceParameter pServiceParameter, Node xmlNode) {
        String strAtomVarName = XmlLib.getAttribute(xmlNode, "VarName");
        // A response without a VarName attribute, or one whose name resolves to no atom or to a
        // non-Browse atom, is ignored. A response without a DataTable child is ignored too.
        if (StringLib.isEmpty(strAtomVarName))
            return;
        Atom pVarAtom = AtomHelper.GetProperVarAtom(pServiceParameter, strAtomVarName);
        if ((pVarAtom == null) || (pVarAtom instanceof Browse == false))
            return;
        Node xnDataTable = XmlLib.selectSingleChildNode(xmlNode, "DataTable");
        if (xnDataTable != null)
            BindingResponseDataTable(xnDataTable, (Browse)pVarAtom);
    }

    private static void BindingResponseDataTable(Node xnDataTable, Browse pBrowse) {
    }

    public static JBinDataTable GetDataTable(Node xnDataTable) {
        int nRowCount = TypeX.toInt(XmlLib.getAttribute(xnDataTable, "rowCount"));
        int nColCount = TypeX.toInt(XmlLib.getAttribute(xnDataTable, "colCount"));
        String strTableName = XmlLib.getAttribute(xnDataTable, "tablename");

        Node xnColName = XmlLib.selectSingleChildNode(xnDataTable, "colName");
        Node xnColType = XmlLib.selectSingleChildNode(xnDataTable, "colType");
        String strColName = XmlLib.getTextValue(xnColName);
        String strColType = XmlLib.getTextValue(xnColType);
        String[] strColNames = strColName.split(";");
        String[] strColTypes = strColType.split(";");

        // The returned table is built from the name and the two counts only; no Row content of the
        // element is read.
        return new JBinDataTable(strTableName, nRowCount, nColCount);
    }
}
