/*
 * Wraps a Bluetooth control as a Look atom. createControl builds a BLEofAtom for protocol type 3
 * and a BlueToothofAtom otherwise. action forwards script commands to that control: click, stop
 * the SPP service, send a message, or toggle a BLE notification. Property writes handle 0 or 203
 * through set_ItemProperty and 286 through GDI; reads support only 286. The click, stop and send
 * actions dereference m_wndAtom, so createControl must run first.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothSPP;
import com.bralador.pqbos.topsmartatom.control.BLEofAtom;
import com.bralador.pqbos.topsmartatom.control.BlueToothofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class BlueTooth extends Look
{
	/**
	 * Set in createControl and used as the receiver of every action command.
	 */
	protected BlueToothofAtom m_wndAtom;
	protected BlueToothAttrib m_objAttrib;
	protected Context context;

	protected BluetoothSPP m_BlueToothSPP;

	private Input m_inputAtom;

	public BlueTooth() {
		this.m_wndAtom = null;
		this.m_objAttrib = null;
	}

	public BlueToothofAtom getM_wndAtom() {
		return m_wndAtom;
	}

	public void setM_wndAtom(BlueToothofAtom m_wndAtom) {
		this.m_wndAtom = m_wndAtom;
	}


	public BluetoothSPP getM_BlueToothSPP() {
		return m_BlueToothSPP;
	}

	public void setM_BlueToothSPP(BluetoothSPP m_BlueToothSPP) {
		this.m_BlueToothSPP = m_BlueToothSPP;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context pContext, ViewGroup wndParent) {

		super.createWindowAtom(pContext, wndParent);
	}

	@Override
	protected View createControl(Context pContext)
	{
		BlueToothAttrib attrib = (BlueToothAttrib)getAttrib();
		if(attrib.getM_nProtocolType() == 3){
			// Both controls are built on the document's activity context rather than pContext;
			// only the BLE control gets the listeners below.
			m_wndAtom = new BLEofAtom(m_objDoc.getActivityCtx(),this);
			setEventListener(m_wndAtom);
		} else {
			m_wndAtom = new BlueToothofAtom(m_objDoc.getActivityCtx(),this);
		}

		m_wndAtom.setLandStyle(getAttrib());
		this.context = pContext;

		return m_wndAtom;
	}

	/**
	 * A click does nothing; a long click plays animation 101 and returns false, so the event is
	 * not consumed.
	 */
	protected void setEventListener(BlueToothofAtom wndImage){
		wndImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		wndImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				PlayAnimation(101);
				return false;
			}
		});
	}


	@Override
	public void onDestroyProc(){
		super.onDestroyProc();
	}


	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch (wNameID) {
		case 286:
			return this.get_GdiProperty(286,pvaArgs, pRetVal);

		default:
			break;
		}

		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch (wNameID)
		{
			case 0:
			case 203:
				// 0 is an alias for 203.
				return set_ItemProperty(203, pvaArgs, pRetVal);

			case 286:
				return set_GdiProperty(286, pvaArgs, pRetVal);

			default:
				break;
		}

		return 3;
	}

	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		return set_ItemProperty(m_wndAtom, wNameID, pvaArgs, pValue);
	}

	/**
	 * Returns 0 for every ID, including when wndBlueTooth is null.
	 */
	public int set_ItemProperty(BlueToothofAtom wndBlueTooth, int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch (wNameID)
		{
		case 203:
		{
			if (wndBlueTooth == null)
				break;
			switch (pValue.getType())
			{

			}
		}
		break;
		}

		return 0;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Short IDs 2 to 5 are aliases for 2025 to 2028; unknown IDs fall back to getProperty, so
		// 286 can also be read through action.
		switch (wPropID)
		{
			case 2:
			case 2025:
				m_wndAtom.clickEvent();
				break;
			case 3:
			case 2026:
				m_wndAtom.getM_BlueToothSPP().stopService();
				break;
			case 4:
			case 2027:
			{
				// Argument 1 (empty with fewer than two arguments) is the SPP payload or the BLE
				// characteristic; with input method 0 the input atom's value is sent instead.
				String strData = (pvaArgs != null && 1<pvaArgs.length)?pvaArgs[1].toStringX():"";
				m_wndAtom.sendMessage(strData);
				break;
			}
			case 5:
			case 2028:
				{
					// Needs at least three arguments: index 1 is the string, as in the send
					// action, and index 2 is the on/off flag. Fewer arguments return 9, and a
					// control that is not BLE returns 7.
					if(pvaArgs == null || 3>pvaArgs.length)
						return 9;

					if(!(m_wndAtom instanceof BLEofAtom))
						return 7;

					String strData = pvaArgs[1].toStringX();
					boolean bActivation = pvaArgs[2].toBoolean();
					((BLEofAtom)m_wndAtom).activateReceiveNotification(strData, bActivation);
				}
				break;
			default:
				return getProperty(wPropID, pvaArgs, pRetVal);
		}

		return 0;
	}

	/**
	 * Returns 9 when there are fewer than two arguments, otherwise 0 after reading the message and
	 * type.
	 */
	public int raw_ConfigSpeechRecognize(CVariantX[] pvaArgs, CVariantX pRetVal) {


		if(pvaArgs == null || 2 > pvaArgs.length)
			return 9;

		String strMessage = "";
		int nType = 0;

		if(1 < pvaArgs.length)
			strMessage = pvaArgs[1].toStringX();

		if(2 < pvaArgs.length)
			nType = pvaArgs[2].toInt();


		return 0;
	}

}
