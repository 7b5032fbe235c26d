/*
 * Appends a combo atom's request element under xnAtom and stamps it with the atom's VarName and
 * SQLIndex. The element is named by the tag that AtomHelper.GetXmlAtomDefine gives for the atom.
 */
package com.bralador.pqbos.enterprise.helper.atom;

import com.bralador.pqbos.enterprise.helper.AtomHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import org.w3c.dom.Node;

public class ComboAtomHelper {
    public static void MakeRequest(ServiceParameter pServiceParameter, Node xnAtom, Atom pAtom) {
        String strAtomTag = AtomHelper.GetXmlAtomDefine(pAtom);
        // An atom with no defined tag adds nothing to the request. SQLIndex is written as text
        // through TypeX.toString.
        if (StringLib.isEmpty(strAtomTag) == false) {
            Node xnCombo = XmlLib.createChild(xnAtom, strAtomTag);
            XmlLib.setAttribute(xnCombo, "VarName", pAtom.getVarName());
            XmlLib.setAttribute(xnCombo, "SQLIndex", TypeX.toString(pAtom.getSQLIndex()));
        }

    }
}
