/*
 * Writes a touch atom into a request as an element whose text is the value, and reads a touch
 * response back onto its atom. The three-argument MakeRequest sends the atom's current value,
 * while the four-argument one takes the value from the caller. On save requests, load fields also
 * get a SaveType attribute derived from the service event. BindingResponse finds the atom by the
 * element's name, reads its text and resets its layout.
 */
package com.bralador.pqbos.enterprise.helper.atom;

import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.define.SERVICE_EVENT_DEFINE;
import com.bralador.pqbos.enterprise.helper.AtomHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.library.StringLib;

import org.w3c.dom.Node;

public class TouchAtomHelper {

	/**
	 * <Touch VarName="..." SaveType="INSERT">value</Touch>
	 * @param pServiceParameter
	 * @param xnAtom
	 * @param pAtom
	 */
    public static void MakeRequest(ServiceParameter pServiceParameter, Node xnAtom, Atom pAtom) {
        MakeRequest(pServiceParameter, xnAtom, pAtom, pAtom.getValue());
    }

    public static void MakeRequest(ServiceParameter pServiceParameter, Node xnAtom, Atom pAtom, String strTouchValue) {
		String strAtomTag = AtomHelper.GetXmlAtomDefine(pAtom);
		if (StringLib.isEmpty(strAtomTag))
			return;
		
		// No element is written when the atom has no tag or no attribute object; an attribute of
		// another type makes this cast throw ClassCastException.
		InputScndAttrib attrib = (InputScndAttrib)pAtom.getAttrib();
		if(attrib == null)
			return;
		
        Node xnField = XmlLib.createChildWithValue(xnAtom, strAtomTag, strTouchValue);
        XmlLib.setAttribute(xnField, "VarName", pAtom.getVarName());
		// Non-load fields carry only VarName and the value text, whatever the service is.
		if (attrib.isLoadField()) {
            if (pServiceParameter.getServiceName() == SERVICE_DEFINE.SAVE) {
                // The save type follows the service event.
                String strSaveType = GetSaveType(pServiceParameter);
                // A save whose event is neither INSERT nor UPDATE gets "" from GetSaveType, so no
                // SaveType attribute is written.
                if(StringLib.isEmpty(strSaveType) == false)
                    XmlLib.setAttribute(xnField, "SaveType", strSaveType);
            }
		}
	}
	
    public static void BindingResponse(ServiceParameter pServiceParameter, Node xmlNode) {
        String strAtomName = xmlNode.getNodeName();
        if (StringLib.isEmpty(strAtomName))
            return;
        Atom pVarAtom = AtomHelper.GetProperVarAtom(pServiceParameter, strAtomName);
        if (pVarAtom == null)
            return;
        String strText = XmlLib.getTextValue(xmlNode);
        // The layout reset happens for every matched atom, before the load-field check.
        pVarAtom.resetLayout(true);
        if(pVarAtom.isLoadField()) {
            String strSaveType = XmlLib.getAttribute(xmlNode, "SaveType");
            if(strSaveType.compareTo("INSERT")==0) {
            } else if (strSaveType.compareTo("UPDATE")==0) {

            } else {
            }
        }

    }

    /**
     * Gives "INSERT" or "UPDATE" for a save according to its event, "DELETE" for a delete service,
     * and "" otherwise. MakeRequest calls it only on SAVE, so "DELETE" never comes back on that
     * path.
     */
    private static String GetSaveType(ServiceParameter pServiceParameter) {
        String save_type = "";
        if (pServiceParameter.getServiceName() == SERVICE_DEFINE.SAVE) {
            if (pServiceParameter.getServiceEventName() == SERVICE_EVENT_DEFINE.INSERT)
                save_type = "INSERT";
            else if (pServiceParameter.getServiceEventName() == SERVICE_EVENT_DEFINE.UPDATE)
                save_type = "UPDATE";
        }
        else if (pServiceParameter.getServiceName() == SERVICE_DEFINE.DELETE)
        {
            save_type = "DELETE";
        }
        return save_type;
    }
    /**
     * Maps 0 to "INSERT" and 1 to "UPDATE"; any other code also yields "INSERT", the starting
     * value.
     */
    private static String GetSaveType(int nSQLType) {
        String save_type = "INSERT";
        switch(nSQLType) {
            case 0:save_type = "INSERT";break;
            case 1:save_type = "UPDATE";break;

        }
        return save_type;
    }
}
