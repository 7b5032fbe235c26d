/*
 * Handles scrollable atoms in both directions. On save requests only, MakeRequest adds the atom's
 * element with its VarName and passes the element and the atom to MakeRequestDataRow.
 * MakeRequestSerial adds a Serial child that carries a 1-based row number both as its text and as
 * its OriginSerial attribute. BindingResponse finds the Scrollable atom named by the response
 * element's own tag and clears its content. It then splits the colName list and passes each Col
 * element under Rows, with a running row index, to BindingResponseDataRow.
 */
package com.bralador.pqbos.enterprise.helper.atom;

import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.helper.AtomHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqcore.library.StringLib;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScrollAtomHelper {
    /**
     * Only for save requests: adds the scroll node with its VarName.
     * 
     * @param pServiceParameter
     * @param xnAtom
     * @param pAtom
     */
    public static void MakeRequest(ServiceParameter pServiceParameter, Node xnAtom, Atom pAtom) {
        // Every other service returns here before the cast at 284, so a non-Scrollable atom throws
        // ClassCastException only on save requests.
        if(pServiceParameter.getServiceName()!= SERVICE_DEFINE.SAVE)
            return;
        Scrollable scrollableAtom = (Scrollable)pAtom;

        String strAtomTag = AtomHelper.GetXmlAtomDefine(pAtom);
        Node xnScroll = XmlLib.createChild(xnAtom, strAtomTag);
        XmlLib.setAttribute(xnScroll, "VarName", pAtom.getVarName());

        MakeRequestDataRow(pServiceParameter, xnScroll, scrollableAtom);
    }

    private static void MakeRequestDataRow(ServiceParameter pServiceParameter, Node xnScroll, Scrollable pScrollAtom) {
        int nRowCount = pScrollAtom.getDataRowCount();
    }

    private static void MakeRequestSerial(ServiceParameter pServiceParameter, Node xnDataRow, Atom pAtom,
            Scrollable pScrollAtom, int nRow) {
        // serial numbers are 1-based
        String strSerial = String.valueOf(nRow + 1);
        Node xnSerial = XmlLib.createChildWithValue(xnDataRow, "Serial", strSerial);
        XmlLib.setAttribute(xnSerial, "VarName", pScrollAtom.getVarName());
        XmlLib.setAttribute(xnSerial, "OriginSerial", strSerial);
    }

    /**
     * Reads the column names from <colName> (";" separated) and binds each <Col> row,
     * whose values are tab separated.
     */
    public static void BindingResponse(ServiceParameter pServiceParameter, Node xmlNode) {
        // The atom is looked up by the element's own name, not by a VarName attribute as in the
        // browse helper.
        String strAtomName = xmlNode.getNodeName();
        if (StringLib.isEmpty(strAtomName))
            return;
        Atom pVarAtom = AtomHelper.GetProperVarAtom(pServiceParameter, strAtomName);
        if ((pVarAtom == null) || (pVarAtom instanceof Scrollable == false))
            return;

        Scrollable pScrollAtom = (Scrollable)pVarAtom;
        // clearContent runs before any row is read, even when the response has no Rows element or
        // no Col elements.
        pScrollAtom.clearContent(false, false, false);
        // col name
        Node xnColName = XmlLib.selectSingleChildNode(xmlNode, "colName");
        String strColName = XmlLib.getTextValue(xnColName);
        String[] strProperVars = strColName.split(";");

        Node xnDatarows = XmlLib.selectSingleChildNode(xmlNode, "Rows");
        if(xnDatarows!=null) {
            // getElementsByTagName searches all descendants, not only direct children, so any Col
            // nested deeper under Rows is also treated as a row, in document order.
            NodeList xnCols = ((Element)xnDatarows).getElementsByTagName("Col");
            if(xnCols!=null) {
                // nRealRow advances in step with nRow, so the first Col is bound as row 0.
                int nRealRow=0;
                for(int nRow=0; nRow<xnCols.getLength(); nRow++) {
                    BindingResponseDataRow(xnCols.item(nRow), pScrollAtom, nRealRow++, strProperVars);
                }
            }
        }
    }

    private static void BindingResponseDataRow(Node xnDataRow, Scrollable pScrollAtom, int nRow, String[] strProperVars) {
        DataRowFlag(pScrollAtom, nRow); 

        String strRowData = XmlLib.getTextValue(xnDataRow);
        // Values pair with names by position: against "X;Y", the row "A\tB" pairs X with A and Y
        // with B. A row with more tab-separated values than names throws
        // ArrayIndexOutOfBoundsException.
        String strCols[] = strRowData.split("\t");
        for(int nCol=0; nCol<strCols.length; nCol++) {
            String strColName = strProperVars[nCol];
            String strColValue = strCols[nCol];
        }
    }

    private static void DataRowFlag(Scrollable pScrollAtom, int nRealRow) {
    }

    private static String GetDataRowSaveFlag(Scrollable pScrollAtom, int nRealRow) {
        return "F";
    }
}
