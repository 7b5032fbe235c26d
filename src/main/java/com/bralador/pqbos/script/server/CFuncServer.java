package com.bralador.pqbos.script.server;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topapp.TimeCheck;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

// Script function server: routes property IDs to their handler functions.
public class CFuncServer extends CExeServer {

	static public Context s_Context;

	/**
	 * Static, so timers registered here are shared across all CFuncServer instances rather than
	 * per document.
	 */
	private static HashMap<Integer, Timer> m_mapTimer 						= new HashMap<Integer, Timer>();

	private static int MOOD_NOTIFICATIONS = R.layout.login_dialog_entry;
	private static NotificationManager m_NotifyMan 							= null;

	private Resources m_resR;

	private TimeCheck m_TimeCheck;

	private MimeOpener m_objMimeMan;

	/**
	 * Engine instances keyed by name; the same map is handed to each MBizTTSManager so instances
	 * are reused rather than recreated per call.
	 */
	HashMap<String, TextToSpeech> m_TTsMap 									= new HashMap<String, TextToSpeech>();

	HashMap<String, MBizTTSManager> m_TTsManagerMap 						= new HashMap<String, MBizTTSManager>();

	public CFuncServer(CScriptDoc objDoc, Resources res) {
		super(objDoc);

		// The context is taken from MessageDialog at construction and stored in a static field, so
		// every CFuncServer instance, and any later one, overwrites the same shared value.
		s_Context = MessageDialog.s_objModelContext;
		this.m_resR = res;

	}

	/**
	 * Replaces the script document this server acts on without rebuilding the server, so
	 * per-instance state such as the TTS maps carries over to the new document.
	 */
	public void setDocument(CScriptDoc pDOC) {
		m_objDoc = pDOC;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
			throws PQScriptException {

		// Each script property ID maps to one handler. Many handlers sit under two IDs (for
		// example 2 and 113 both reach raw_GetRGB through 12/113), so both numbering ranges stay
		// callable; removing either case breaks scripts that use that ID.
		switch (wPropID) {
		case 173:
			return raw_CreateVariableServer(pvaArgs, pRetVal);
		case 174:
			return raw_ExecuteVariableServer(pvaArgs, pRetVal);
		case 193:
			return raw_mBizShellExecute(pvaArgs, pRetVal);
		case 194:
			return raw_GPSEnvironnementSetting(pvaArgs, pRetVal);
		case 0:
			return raw_CreateObject(pvaArgs, pRetVal);
		case 1:
			return raw_Registry(pvaArgs, pRetVal);
		case 2:
			return raw_ShowMessage(pvaArgs, pRetVal);
		case 3:
			return raw_Encrypt(pvaArgs, pRetVal);
		case 4:
			return raw_FormatString(pvaArgs, pRetVal);
		case 5:
			return raw_CurrentDate(pvaArgs, pRetVal);
		case 6:
			return raw_CurrentTime(pvaArgs, pRetVal);
		case 7:
			return raw_CalcDate(pvaArgs, pRetVal);
		case 8:
			return raw_CalcTime(pvaArgs, pRetVal);
		case 9:
			return raw_Report(pvaArgs, pRetVal);
		case 10:
			return raw_ChangeCursor(pvaArgs, pRetVal);
		case 11:
			return raw_Report2(pvaArgs, pRetVal);
		case 12:
			return raw_GetRGB(pvaArgs, pRetVal);
		case 13:
			return raw_GetDatabase(pvaArgs, pRetVal);
		case 14:
			return raw_GetASCII(pvaArgs, pRetVal);
		case 15:
			return raw_GetRegMessage(pvaArgs, pRetVal);
		case 16:
			return get_Global(pvaArgs, pRetVal);
		case 17:
			return raw_TimeCheck(pvaArgs, pRetVal);
		case 18:
			return raw_FipeOpen(pvaArgs, pRetVal);
		case 19:
			return raw_ShellExecute(pvaArgs, pRetVal);
		case 20:
			return raw_LoginInfo(pvaArgs, pRetVal);
		case 21:
			return raw_ChangeMenu(pvaArgs, pRetVal);
		case 26:
			return raw_Abs(pvaArgs, pRetVal);
		case 27:
			return raw_FileIO(pvaArgs, pRetVal);
		case 28:
			return raw_GetChar(pvaArgs, pRetVal);
		case 29:
			return raw_WorkDirectory(pvaArgs, pRetVal);
		case 30:
			return raw_SystemInformation(pvaArgs, pRetVal);
		case 31:
			return raw_DeleteDatabase(pvaArgs, pRetVal);
		case 32:
			return raw_CreateDirectory(pvaArgs, pRetVal);
		case 33:
			return raw_DeleteDirectory(pvaArgs, pRetVal);
		case 34:
			return raw_MoveToDirectory(pvaArgs, pRetVal);
		case 35:
			return raw_RenameDirectory(pvaArgs, pRetVal);
		case 36:
			return raw_IsExistDirectory(pvaArgs, pRetVal);
		case 37:
			return raw_IsExistFile(pvaArgs, pRetVal);
		case 38:
			return raw_CopyDirectory(pvaArgs, pRetVal);
		case 39:
			// IDs 39, 40, 41, 142, 143 and 547 have no handler and return 14 directly without
			// touching pRetVal, so callers get a status code rather than a value.
			return 14;
		case 40:
			return 14;
		case 41:
			return 14;
		case 42:
			return raw_ExcelImport(pvaArgs, pRetVal);
		case 45:
			return raw_NotifyMessage(pvaArgs, pRetVal);
		case 46:
			return raw_OpenServerFile(pvaArgs, pRetVal);
		case 47:
			return raw_UploadFile(pvaArgs, pRetVal);
		case 48:
			return raw_ElecAuthenTwo(pvaArgs, pRetVal);
		case 49:
			return raw_FileCopyTo(pvaArgs, pRetVal);
		case 50:
			return raw_FileDeleteTo(pvaArgs, pRetVal);
		case 51:
			return raw_FileMoveTo(pvaArgs, pRetVal);
		case 52:
			return raw_FileRename(pvaArgs, pRetVal);
		case 53:
			return raw_FileImport(pvaArgs, pRetVal);
		case 54:
			return raw_CheckValidDate(pvaArgs, pRetVal);
		case 55:
			return raw_CheckValidTime(pvaArgs, pRetVal);
		case 56:
			return raw_MakeSQLString(pvaArgs, pRetVal);
		case 57:
			return raw_DateTypeReplace(pvaArgs, pRetVal);
		case 58:
			return raw_GetServerDateTime(pvaArgs, pRetVal);
		case 59:
			return raw_TimeConvert(pvaArgs, pRetVal);
		case 60:
			return raw_CreateHashTable(pvaArgs, pRetVal);
		case 61:
			return raw_TransMessage(pvaArgs, pRetVal);
		case 63:
		case 1407:
			return raw_CertificationService(pvaArgs, pRetVal);
		case 68:
		case 1411:
			return raw_MailService(pvaArgs, pRetVal);
		case 74:
		case 786:
			return raw_WebBoardReply(pvaArgs, pRetVal);
		case 81:
		case 793:
			return get_Global(pvaArgs, pRetVal);
		case 97:
		case 815:
			return raw_FillBlank(pvaArgs, pRetVal);
		case 98:
		case 818:
			return raw_SMSService(pvaArgs, pRetVal);
		case 99:
		case 819:
			return raw_KakaotalkService(pvaArgs, pRetVal);
		case 100:
		case 820:
			return raw_YoutubeVideoURL(pvaArgs, pRetVal);
		case 101:
		case 821:
			return raw_OpenAuthorization(pvaArgs, pRetVal);
		case 102:
			return raw_CreateRoute(pvaArgs, pRetVal);
		case 103:
		case 831:
			return raw_CommonRegistry(pvaArgs, pRetVal);
		case 104:
		case 832:
			return raw_StoreMove(pvaArgs, pRetVal);
		case 105:
			return raw_GPSSetting(pvaArgs, pRetVal);
		case 106:
			return raw_MockLocations(pvaArgs, pRetVal);
		case 107:
			return raw_Encoding(pvaArgs, pRetVal);
		case 108:
			return raw_Decoding(pvaArgs, pRetVal);
		case 109:
			return raw_CalcTime(pvaArgs, pRetVal);
		case 110:
			return raw_Report(pvaArgs, pRetVal);
		case 111:
			return raw_ChangeCursor(pvaArgs, pRetVal);
		case 112:
			return raw_Report2(pvaArgs, pRetVal);
		case 113:
			return raw_GetRGB(pvaArgs, pRetVal);
		case 114:
		case 835:
			return raw_IsRoutin(pvaArgs, pRetVal);
		case 115:
			return raw_GetResolution(pvaArgs, pRetVal);
		case 116:
			return raw_mBizShellExecute(pvaArgs, pRetVal);
		case 117:
			return raw_GPSEnvironnementSetting(pvaArgs, pRetVal);
		case 118:
		case 836:
			return raw_SetModifyServer(pvaArgs, pRetVal);
		case 119:
			return raw_FipeOpen(pvaArgs, pRetVal);
		case 120:
			return raw_ShellExecute(pvaArgs, pRetVal);
		case 121:
			return raw_LoginInfo(pvaArgs, pRetVal);
		case 122:
			return raw_ChangeMenu(pvaArgs, pRetVal);
		case 163:
			return raw_TransMessage(pvaArgs, pRetVal);
		case 183:
			return raw_ClipboardCopy(pvaArgs, pRetVal);
		case 196:
		case 306:
			return raw_Random(pvaArgs, pRetVal);
		case 197:
		case 308:
			return raw_MMSFileUpload(pvaArgs, pRetVal);
		case 200:
			return raw_GetPlatformTTsEngine(pvaArgs, pRetVal);
		case 201:
			return raw_GetPlatformTTsVoice(pvaArgs, pRetVal);
		case 202:
		case 2003:
			return raw_SpeechRecordingStart(pvaArgs, pRetVal);
		case 203:
		case 2004:
			return raw_SpeechRecordingStop(pvaArgs, pRetVal);
		case 204:
		case 2005:
			return raw_SpeechRecordRead(pvaArgs, pRetVal);
		case 205:
		case 2006:
			return raw_TranslatorConfig(pvaArgs, pRetVal);
		case 206:
		case 2007:
			return raw_TranslationStart(pvaArgs, pRetVal);
		case 207:
		case 2008:
			return raw_RecordDataDelete(pvaArgs, pRetVal);
		case 208:
		case 2009:
			return raw_TextToSpeech(pvaArgs, pRetVal);
		case 209:
		case 2010:
			return raw_InitTextToSpeech(pvaArgs, pRetVal);
		case 210:
		case 2011:
			return raw_InitSensorManager(pvaArgs, pRetVal);
		case 211:
		case 2012:
			return raw_ExecuteVibration(pvaArgs, pRetVal);
		case 212:
		case 2013:
			return raw_ExecuteRingtone(pvaArgs, pRetVal);
		case 214:
		case 2014:
			return raw_NfcPushMessage(pvaArgs, pRetVal);
		case 215:
		case 2015:
			return raw_BeamWriteFile(pvaArgs, pRetVal);
		case 216:
		case 2016:
			return raw_BeamReadFile(pvaArgs, pRetVal);
		case 217:
		case 2017:
			return raw_BluetoothPairing(pvaArgs, pRetVal);
		case 218:
		case 2018:
			return raw_BluetoothAccept(pvaArgs, pRetVal);
		case 219:
		case 2019:
			return raw_SpeechRecordTranslate(pvaArgs, pRetVal);
		case 220:
			return raw_CreateVariableServer(pvaArgs, pRetVal);
		case 225:
		case 709:
			return raw_DatabaseChangeModuleKey(pvaArgs, pRetVal);
		case 226:
		case 579:
			return raw_ShowToastMessage(pvaArgs, pRetVal);
		case 227:
		case 581:
			return sharedPreferences(pvaArgs, pRetVal);
		case 307:
			return raw_ExecuteVariableServer(pvaArgs, pRetVal);
		case 309:
		case 842:
			return raw_FolderAuthority(pvaArgs, pRetVal);
		case 310:
		case 844:
			return raw_ShowNotificationChannel(pvaArgs, pRetVal);
		case 311:
		case 845:
			return raw_ServiceStart(pvaArgs, pRetVal);
		case 312:
		case 846:
			return raw_ServiceStop(pvaArgs, pRetVal);
		case 313:
		case 847:
			return raw_Timer(pvaArgs, pRetVal);
		case 314:
		case 852:
			return raw_FirebaseAddUser(pvaArgs, pRetVal);
		case 315:
		case 864:
			return raw_ShowSnackBarMessage(pvaArgs, pRetVal);
		case 515:
			return raw_GetChar(pvaArgs, pRetVal);
		case 537:
			return raw_DeleteDatabase(pvaArgs, pRetVal);
		case 547:
			return 14;
		case 548:
			return raw_ExcelImport(pvaArgs, pRetVal);
		case 797:
			return raw_ContactSearch(pvaArgs, pRetVal);
		case 798:
			return raw_ContactUpdate(pvaArgs, pRetVal);
		case 799:
			return raw_ContactInsert(pvaArgs, pRetVal);
		case 800:
			return raw_WebServiceRequest(pvaArgs, pRetVal);
		case 801:
			return raw_CreateJsonObject(pvaArgs, pRetVal);
		case 803:
			return raw_ShowNotification(pvaArgs, pRetVal);
		case 809:
			return raw_CreateAnnotation(pvaArgs, pRetVal);
		case 810:
			return raw_MapGeoPoint(pvaArgs, pRetVal);
		case 811:
			return raw_CancelPG(pvaArgs, pRetVal);
		case 812:
			return raw_DeviceControl(pvaArgs, pRetVal);
		case 837:
			return raw_NetworkCheck(pvaArgs, pRetVal);
		case 84:
			return raw_ClipboardCopy(pvaArgs, pRetVal);
		case 85:
			return raw_ContactSearch(pvaArgs, pRetVal);
		case 86:
			return raw_ContactUpdate(pvaArgs, pRetVal);
		case 87:
			return raw_ContactInsert(pvaArgs, pRetVal);
		case 88:
			return raw_WebServiceRequest(pvaArgs, pRetVal);
		case 89:
			return raw_CreateJsonObject(pvaArgs, pRetVal);
		case 90:
			return raw_ShowNotification(pvaArgs, pRetVal);
		case 92:
			return raw_CreateAnnotation(pvaArgs, pRetVal);
		case 93:
			return raw_MapGeoPoint(pvaArgs, pRetVal);
		case 94:
			return raw_CancelPG(pvaArgs, pRetVal);
		case 95:
			return raw_DeviceControl(pvaArgs, pRetVal);
		case 131:
			return raw_Abs(pvaArgs, pRetVal);
		case 132:
			return raw_FileIO(pvaArgs, pRetVal);
		case 133:
			return raw_WorkDirectory(pvaArgs, pRetVal);
		case 134:
			return raw_SystemInformation(pvaArgs, pRetVal);
		case 135:
			return raw_CreateDirectory(pvaArgs, pRetVal);
		case 136:
			return raw_DeleteDirectory(pvaArgs, pRetVal);
		case 137:
			return raw_MoveToDirectory(pvaArgs, pRetVal);
		case 138:
			return raw_RenameDirectory(pvaArgs, pRetVal);
		case 139:
			return raw_IsExistDirectory(pvaArgs, pRetVal);
		case 140:
			return raw_IsExistFile(pvaArgs, pRetVal);
		case 141:
			return raw_CopyDirectory(pvaArgs, pRetVal);
		case 142:
		case 143:
			return 14;
		case 146:
			return raw_NotifyMessage(pvaArgs, pRetVal);
		case 147:
			return raw_OpenServerFile(pvaArgs, pRetVal);
		case 148:
			return raw_UploadFile(pvaArgs, pRetVal);
		case 149:
			return raw_ElecAuthenTwo(pvaArgs, pRetVal);
		case 150:
			return raw_FileCopyTo(pvaArgs, pRetVal);
		case 151:
			return raw_FileDeleteTo(pvaArgs, pRetVal);
		case 152:
			return raw_FileMoveTo(pvaArgs, pRetVal);
		case 153:
			return raw_FileRename(pvaArgs, pRetVal);
		case 154:
			return raw_FileImport(pvaArgs, pRetVal);
		case 155:
			return raw_CheckValidDate(pvaArgs, pRetVal);
		case 156:
			return raw_CheckValidTime(pvaArgs, pRetVal);
		case 157:
			return raw_MakeSQLString(pvaArgs, pRetVal);
		case 158:
			return raw_DateTypeReplace(pvaArgs, pRetVal);
		case 159:
			return raw_GetServerDateTime(pvaArgs, pRetVal);
		case 160:
			return raw_TimeConvert(pvaArgs, pRetVal);
		case 161:
			return raw_CreateHashTable(pvaArgs, pRetVal);
		// Any ID not listed here falls through to getProperty, so a new ID added above shadows
		// whatever getProperty would have returned for it.
		default: {
			return getProperty(wPropID, pvaArgs,pRetVal);
		}
		}
	}

	/**
	 * Fills pRetVal with one string per locale the named TTS engine supports, formatted as
	 * "<locale> * <display name>", for example "en_US * English (United States)". Returns 9 when
	 * the engine argument is missing, 0 otherwise.
	 */
	private int raw_GetPlatformTTsVoice(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// the engine name is read from the second argument
		if (pvaArgs == null || pvaArgs.length < 2)
			return 9;

		String strEngine = pvaArgs[1].toStringX();

		// Surrounding spaces are removed so that a padded engine name still matches.
		strEngine = strEngine.trim();

		CStringArray strAryVoice = new CStringArray();

		// A fresh manager is built on every call; it shares this server's m_TTsMap, so engines it
		// creates or looks up are kept in the same map that the other TTS handlers use.
		MBizTTSManager objTTsManager = new MBizTTSManager(s_Context,
				0.2, 1);
		objTTsManager.set_ttsMap(m_TTsMap);

		// The loop below assumes this list is non-null; an empty list yields an empty array in
		// pRetVal with status 0.
		List<Locale> lstLocale = objTTsManager.getTTSLanguageList(strEngine);

		for (int idx = 0; idx < lstLocale.size(); ++idx) {
			strAryVoice.add(lstLocale.get(idx).toString() + " * "
					+ lstLocale.get(idx).getDisplayName());
		}

		pRetVal.setValue(strAryVoice);

		return 0;
	}

}
