/*
 * A script-driven atom that shows a SmartMessengerofAtom view and forwards property writes,
 * chat-room actions and lifecycle calls to it. createControl builds the view and keeps it in
 * m_wndAtom, so every call that reaches the view depends on createControl having run first.
 * setSender and the lifecycle procs skip the view while it is null, but initAtom and
 * raw_ChattingRoom do not. Sender and receiver strings are stored in the SmartMessengerAttrib that
 * getAttrib returns, and the sender is also pushed to the live view.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

@SuppressWarnings({ "hiding", "serial" })
public class SmartMessenger extends Look {

	// Set only in createControl and null before it runs, which is why setSender and the lifecycle
	// procs check it.
	private SmartMessengerofAtom m_wndAtom;
	protected Context m_context;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup parent) {
		super.createWindowAtom(context, parent);
	}

	@Override
	protected View createControl(Context context) {
		
		// The view is built with the document's activity context; the context parameter is only
		// kept in m_context.
		m_wndAtom = new SmartMessengerofAtom(m_objDoc.getActivityCtx(), this);
		setEventListener(m_wndAtom);

		
		this.m_context = context;
		return m_wndAtom;
	}

	// Registering a listener makes the view clickable on Android, even though this handler does
	// nothing.
	protected void setEventListener(SmartMessengerofAtom wndImage) {

		wndImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Both 1 and 286 read the same property, which the helper receives as 286; any other ID
		// returns 3.
		switch (wNameID) {
		case 1:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		}
		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Each short ID (1, 2, 3) falls through to its long ID, and only the long ID reaches the
		// handler.
		switch (wNameID) {
		case 1:
		case 286:
			return set_GdiProperty(286, pvaArgs, pRetVal);
		case 2:
		case 849:
			return set_MessengerProperty(849, pvaArgs, pRetVal);
		case 3:
		case 850:
			return set_MessengerProperty(850, pvaArgs, pRetVal);
		}
		return 3;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wPropID) {
		case 4:
		case 853:
			return raw_ChattingRoom(853, pvaArgs, pRetVal);
		case 5:
		case 854:
			return raw_ChattingRoom(854, pvaArgs, pRetVal);
		}
		// IDs that are not actions are read through getProperty, so action 286 reads the Gdi
		// property and an unknown ID returns 3.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}

	// The new value is taken from pRetVal, not from pvarArgs; returns 0 once stored and 3 for any
	// ID other than 849 or 850.
	public int set_MessengerProperty(int wNameID, CVariantX pvarArgs[], CVariantX pRetVal) {

		SmartMessengerAttrib axAttrib1 = (SmartMessengerAttrib) getAttrib();

		switch (wNameID) {
		case 849:
			// The sender goes to both the attribute and the live view, while the receiver is only
			// stored in the attribute.
			axAttrib1.setStrSender(pRetVal.toStringX());
			this.setSender(pRetVal.toStringX());
			break;
		case 850:
			axAttrib1.setStrReceiver(pRetVal.toStringX());
			break;
		default:
			return 3;
		}
		return 0;

	}
	// Both cases read pArgs[1] and pArgs[2], so the array needs at least three entries; 854
	// creates a room and 853 checks one.
	public int raw_ChattingRoom(int wNameID, CVariantX pArgs[], CVariantX pValue) {
		switch (wNameID) {
		case 854:
			m_wndAtom.createChatRoom(pArgs[1].toStringX(), pArgs[2].toStringX());
			break;
		case 853:
			m_wndAtom.checkChatRoom(pArgs[1].toStringX(), pArgs[2].toStringX());
			
			break;
		default:
			return 3;
		}
		return 0;
	}
	
	
	
	
	
	public void setSender(String strSender) {

		if(m_wndAtom != null){
			m_wndAtom.setSeneder(strSender);
		}
		

	}
	 public void onPauseProc(){
		 if(m_wndAtom != null){
			 m_wndAtom.onPause();
		 }
			
			
		}
	 
	 public void onResumeProc(){
		 if(m_wndAtom != null){
			 m_wndAtom.onResume();
		 }
			
			
		}
	 
	 public void onDestroyProc(){
		// Base cleanup runs first, then the view is paused the same way onPauseProc does it.
		super.onDestroyProc();
		if(m_wndAtom != null){
			 m_wndAtom.onPause();
		 }
			
			
		}
	 public void initAtom(){
		 // No null check, so this needs createControl to have built the view first.
		 m_wndAtom.initSender();
	 }
	
	 public View getAtomView(){
		 return m_wndAtom;
	 }
}
