package com.bralador.pqbos.topsmartatom.nfc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.util.Log;

import com.bralador.lib.library.FileLib;

import java.io.File;
import java.util.Locale;

/**
 * Hands data to a nearby device over NFC: a text message (NDEF push) or a file of the project
 * (Android Beam). Without an NFC adapter nothing is sent.
 */
public class NFCServiceManager {
	private Activity m_activity;
	private Context m_context;
	private String m_strProjectName;

	public NFCServiceManager(Activity activity, Context context, String strProjectName) {
		m_activity = activity;
		m_context = context;
		m_strProjectName = strProjectName;
	}

	private NfcAdapter getAdapter() {
		// Null on a device without NFC, which makes every call below return false.
		return NfcAdapter.getDefaultAdapter(m_context);
	}

	/** An NDEF message of one text record in the device language. */
	public static NdefMessage createTextMessage(String strContents) {
		// The language comes from the device, for example "en". Null contents become an empty
		// text.
		return new NdefMessage(NdefRecord.createTextRecord(Locale.getDefault().getLanguage(), strContents == null ? "" : strContents));
	}

	public boolean initNfcPushMessage(String strContents) {
		NfcAdapter adapter = getAdapter();
		if (adapter == null)
			return false;
		try {
			// The message is tied to this activity. Errors from the adapter are logged and
			// reported as false.
			adapter.setNdefPushMessage(createTextMessage(strContents), m_activity);
			return true;
		} catch (Exception e) {
			Log.e("NFCServiceManager", "push : " + e.getMessage());
			return false;
		}
	}

	/** The file is looked up in the project's folder. */
	public boolean initAndroidBeamService(String strFileName) {
		NfcAdapter adapter = getAdapter();
		File file = new File(FileLib.getProjectPath(m_strProjectName), strFileName);
		// A missing file returns false before the adapter is asked.
		if (adapter == null || !file.exists())
			return false;
		try {
			adapter.setBeamPushUris(new Uri[] { Uri.fromFile(file) }, m_activity);
			return true;
		} catch (Exception e) {
			Log.e("NFCServiceManager", "beam : " + e.getMessage());
			return false;
		}
	}
}
