/*
 * Appends an input-image atom's request element under xnAtom. It carries VarName, the table and
 * field names from the atom's InputScndAttrib, and its DBIndex.
 */
package com.bralador.pqbos.enterprise.helper.atom;

import com.bralador.pqbos.enterprise.helper.AtomHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.library.StringLib;

import org.w3c.dom.Node;

public class InputImageAtomHelper {

	public static void MakeRequest(ServiceParameter pServiceParameter, Node xnAtom, Atom pAtom) {
		String strAtomTag = AtomHelper.GetXmlAtomDefine(pAtom);
		// Returns without adding anything when the atom has no XML tag or no attribute object. The
		// cast at 221 throws ClassCastException if the attribute is of another type.
		if (StringLib.isEmpty(strAtomTag))
			return;
		
		InputScndAttrib attrib = (InputScndAttrib)pAtom.getAttrib();
		if(attrib == null)
			return;
		
		Node xnInput = XmlLib.createChild(xnAtom, strAtomTag);
		XmlLib.setAttribute(xnInput, "VarName", pAtom.getVarName());		
		XmlLib.setAttribute(xnInput, "TableName", attrib.getTableName());
		XmlLib.setAttribute(xnInput, "FieldName", attrib.getFieldName());
		XmlLib.setAttribute(xnInput, "DBIndex", pAtom.getDBIndex());
		
	}

}
