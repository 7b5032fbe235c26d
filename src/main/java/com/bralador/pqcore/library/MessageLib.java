/*
 * Wraps a what code and an optional payload in a handler Message.
 */
package com.bralador.pqcore.library;

import android.os.Message;

/**
 * Makes handler messages.
 */
public class MessageLib {

	public static Message getMesage(int nWhat) {
		return getMesage(nWhat, null);
	}

	public static Message getMesage(int nWhat, Object objData) {
		// Message.obtain reuses a pooled instance instead of allocating a new one.
		Message objMessage = Message.obtain();
		objMessage.what = nWhat;
		objMessage.obj = objData;
		return objMessage;
	}
}
