/*
 * A script atom that controls a SmartSocketofAtom view. createControl stores the view in
 * m_wndSocket. action dispatches start, close, send and configure commands to it, and property IDs
 * 0/203 and 1/286 go to the Gdi helpers. When a send has no arguments, the data comes from another
 * atom, named by the attribute's input value.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.control.SmartSocketofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

@SuppressWarnings({ "serial", "hiding" })
public class SmartSocketAtom extends Look {

	private SmartSocketofAtom m_wndSocket;

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// After the base class has serialized the attribute, the attribute is linked back to this
		// atom.
		m_pAttrib.setTargetAtom(this);
	}

	protected View createControl(Context context) {
		m_wndSocket = new SmartSocketofAtom(context , this);

		return m_wndSocket;
	}

	public int setProperty(int wNameID, CVariantX pArgs[], CVariantX pValue) throws PQScriptException {

		switch (wNameID) {
		case 1:
		case 286:
			return set_GdiProperty(286, pArgs, pValue);
		case 0:
		case 203:
			return set_GdiProperty(203, pArgs, pValue);
		}
		return 3;
	}

	public int action(int wPropID, CVariantX pArgs[], CVariantX pValue) throws PQScriptException {

		// m_wndSocket is used without a null check, so actions require createControl to have run.
		SmartSocketofAtom wndSocket = m_wndSocket;

		switch (wPropID) {
		case 2:
		case 2030:
			wndSocket.startSocketManager();
			pValue.setValue(true);
			break;
		case 3:
		case 2031:
			wndSocket.socketClose();
			break;
		case 4:
		case 2032:
			raw_SendSocketData(pArgs, pValue);
			break;
		case 5:
		case 2024:
			raw_ConfigSocket(pArgs, pValue);
			break;
		default:
			// Unhandled action IDs fall back to getProperty, which returns 3 for anything except
			// 0, 1, 203 and 286.
			return getProperty(wPropID, pArgs, pValue);
		}
		return 0;
	}

	public int getProperty(int wNameID, CVariantX[] pArgs, CVariantX pValue) throws PQScriptException {

		switch (wNameID) {
		case 1:
		case 286:
			return get_GdiProperty(286, pArgs, pValue);
		case 0:
		case 203:
			return get_GdiProperty(203, pArgs, pValue);
		}
		return 3;
	}

	public int raw_SendSocketData(final CVariantX[] pArgs, CVariantX pValue) {

		SmartSocketofAtom wndSocket = m_wndSocket;
		String strDestination = "";
		String strSourceData = "";

		// Three or more args: destination is pArgs[1] and data is pArgs[2]. Exactly two: data is
		// pArgs[1] and the destination is empty. A non-null array shorter than two sends two empty
		// strings.
		if (pArgs != null && 2 < pArgs.length) {
			strDestination = pArgs[1].toStringX();
			strSourceData = pArgs[2].toStringX();
		} else if (pArgs != null && 1 < pArgs.length) {
			strSourceData = pArgs[1].toStringX();
		} else if (pArgs == null) {
			SmartSocketAttrib attrib = (SmartSocketAttrib) this.getAttrib();
			String strIDKey = attrib.getInputValue();
			// The input value must name an existing atom, since the lookup result is used
			// directly.
			strSourceData = m_objDoc.getAtomByVarName(strIDKey).getValue();

		}
		wndSocket.sendSocketData(strDestination, strSourceData);

		return 0;
	}

	public int raw_ConfigSocket(final CVariantX[] pArgs, CVariantX pValue) {

		// Only the argument count is checked: 9 for null or fewer than two args, otherwise 0, and
		// the socket itself is not touched.
		if (pArgs == null || 2 > pArgs.length) {
			return 9;
		}

		return 0;
	}
}
