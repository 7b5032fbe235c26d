package com.bralador.pqbos.script.server;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.kakaolink.message.template.ButtonObject;
import com.bralador.kakaolink.message.template.ContentObject;
import com.bralador.kakaolink.message.template.FeedTemplate;
import com.bralador.kakaolink.message.template.LinkObject;
import com.bralador.kakaolink.network.ErrorResult;
import com.bralador.kakaolink.network.callback.ResponseCallback;
import com.bralador.kakaolink.util.helper.log.Logger;
import com.bralador.kakaolink.v2.KakaoLinkResponse;
import com.bralador.kakaolink.v2.KakaoLinkService;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.AlarmBroadcastReceiver;
import com.bralador.pqandroid.IntentReceiver;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.model.ActivityStack;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.sensor.SensorStatus;
import com.bralador.pqbos.define.ScriptDefine;
import com.bralador.pqbos.environment.ProjectRegistry;
import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.ContactManager;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.script.CVariableServer;
import com.bralador.pqbos.script.CertificationService;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topapp.TimeCheck;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.ImageCheckButton;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.topatom.share.SharedPreferencesHelper;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.FacebookService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.Me2dayService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.TwitterService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.YoutubeService;
import com.bralador.pqbos.topsmartatom.InfobankSMS;
import com.bralador.pqbos.topsmartatom.mail.GMailSender;
import com.bralador.pqbos.topwebatom.data.WebBoardService;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.ModuleKeyManager;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.CDatabaseX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Script-callable functions; each raw_/get_/set_ handler returns 0 when handled, 9 when the
 * argument array is null or too short, and 3 for an unknown command or property id. Slot 0 of the
 * argument array is not a user argument; user arguments start at index 1.
 */
/**
 * 파일명	: CFuncServer.java
 * <br>
 */
/**
 * Script-callable functions for files, uploads, forms, contacts and the clipboard. Each handler
 * takes the script arguments with the argument count in slot 0 and real arguments from slot 1 on.
 * It returns 0 on success and a nonzero code otherwise, such as 9 for missing arguments or 7 for a
 * missing permission.
 */
/**
 * Script-callable functions, among them device features such as speech, vibration,
 * ringtone, NFC and Bluetooth, notifications, preferences, variables, timers and Firebase access.
 */
// Script function server: routes property IDs to their handler functions.
public class CFuncServer extends CExeServer {

	/**
	 * Static and shared by every instance; handlers cast it to MapModelActivity and use it for
	 * strings and toasts, so it must be set before any script call.
	 * Shared context used for system services, permission checks, resource strings and content
	 * resolution. It must be set before any handler that reads it runs, or those handlers throw.
	 * Shared context for every instance. Snackbar, folder-permission and activity-result calls
	 * cast it to Activity, so it must hold an Activity whenever those functions run.
	 */
	static public Context s_Context;

	/**
	 * Static, so timers registered here are shared across all CFuncServer instances rather than
	 * per document.
	 */
	private static HashMap<Integer, Timer> m_mapTimer 						= new HashMap<Integer, Timer>();

	private static int MOOD_NOTIFICATIONS = R.layout.login_dialog_entry;
	private static NotificationManager m_NotifyMan 							= null;

	private Resources m_resR;

	private TimeCheck m_TimeCheck;						/**< 시간 체크 클래스 */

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

    private int raw_GetPlatformTTsEngine(CVariantX[] arArgs, CVariantX pRetVal){
        CStringArray sa = new CStringArray();

        m_TTsManagerMap = ((LightJDoc)m_objDoc).getAnimationManager().getTTSMap();

        MBizTTSManager tTSManager = new MBizTTSManager(s_Context, 0.2 , 1);
        List<TextToSpeech.EngineInfo> tts_list = tTSManager.getTextToSpeech().getEngines();

        for(int i=0; i<tts_list.size(); i++) {
            String tts_name = tts_list.get(i).name;

            // Throws NullPointerException if the animation manager's map has no entry for an
            // engine name that the device reports.
            List<Locale> languageList = m_TTsManagerMap.get(tts_name).getTTSLanguageList(tts_name);

            for(int l=0; l<languageList.size(); l++){
                // Each entry is "engine*locale*displayName" with the 1-based engine position
                // appended directly to the display name, with no separator; for example, the
                // second engine gives "...*Korean (South Korea)2".
                sa.add(tts_name+"*"+languageList.get(l).toString()+"*"+languageList.get(l).getDisplayName()+(i+1));
            }
        }
        pRetVal.setValue(sa);
        // The TTS map is replaced on every call, so earlier entries are dropped.
        m_TTsMap = tTSManager.get_ttsMap();
        return 0;
    }

    /**
     * Returns the display view's shorter or longer side, chosen by a numeric code in arArgs[1]
     * (type 1) or by a localized keyword (type 3). A 1080x1920 view gives 1080 for the shorter
     * side and 1920 for the longer side. Any other code or keyword gives 0 or "0", and any other
     * argument type leaves the return value untouched.
     */
    private int raw_GetResolution(CVariantX[] arArgs, CVariantX pRetVal){
        if (arArgs!=null && 2<=arArgs.length){
            int nDisWidth, nDisHeight;
            // Only works while s_Context is a MapModelActivity; any other context throws
            // ClassCastException.
            Rect drect = ((MapModelActivity) s_Context).getModelView().getDisplayViewRect();
            nDisWidth =drect.width(); nDisHeight = drect.height();
            // A numeric request returns an int, while the string form below returns the same size
            // as a String.
            if (arArgs[1].getType() == 1){
                int nvalue = arArgs[1].toInt();
                if (nvalue==1239){  // shorter side
                    if (nDisWidth > nDisHeight) nvalue = nDisHeight; else nvalue = nDisWidth;
                }else if (nvalue==1238){ // longer side
                    if (nDisWidth>nDisHeight)  nvalue = nDisWidth; else nvalue = nDisHeight;
                }else
                    nvalue = 0;
                pRetVal.setValue(nvalue);
            }else if (arArgs[1].getType() == 3){
                String strvalue = arArgs[1].toStringX();
                if (strvalue.equals(s_Context.getString(R.string.msg_cfuncserver_9))) {
                    pRetVal.setValue(TypeX.toString(nDisWidth >  nDisHeight ? nDisHeight : nDisWidth));
                } else if (strvalue.equals(s_Context.getString(R.string.msg_cfuncserver_10))) {
                    pRetVal.setValue(TypeX.toString(nDisWidth >  nDisHeight ? nDisWidth : nDisHeight));
                } else
                    pRetVal.setValue("0");
            }
            return 0;
        }
        else
            return 9;
    }

    private int raw_IsRoutin(CVariantX[] pvaArgs, CVariantX pRetVal) {
        String strvalue = "0";

        try {
            // Only the exec call counts: if it does not throw, the result is "1". The process's
            // exit status is never checked.
            Runtime.getRuntime().exec("su");
            strvalue = "1";
        } catch (Exception e) {
            Log.d("test", "rooting X");
            strvalue = "0";
        }

        pRetVal.setValue(strvalue);
        return 0;
    }

    /**
     * With 3 arguments the type is taken from arArgs[2] (BASE64, URL, UTF-8 or EUC-KR); with 4
     * arguments it is EUC-KR when arArgs[3] says so; anything else gives UTF-8. Both URL and
     * UTF-8 percent-encode as UTF-8, so "a b" becomes "a+b".
     */
    private int raw_Encoding(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null){
            if (3<=arArgs.length){
                String strSource = arArgs[1].toStringX();
                String strEncType;
                if (arArgs.length==3) strEncType=arArgs[2].toStringX();
                else if (arArgs.length==4&&arArgs[3].toStringX().toUpperCase().equals("EUC-KR")) strEncType="EUC-KR";
                else strEncType="UTF-8";

                String upper_EncType=strEncType.toUpperCase();
                if ("BASE64".equals(upper_EncType)){
                    try {
                        // getBytes() uses the platform default charset, while the encoded result
                        // is decoded as UTF-8.
                        byte[] bencodebyte = strSource.getBytes();
                        strSource = new String(Base64.encodeBase64(bencodebyte), StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                        strSource = "";
                    }
                } else if ("URL".equals(upper_EncType)||"UTF-8".equals(upper_EncType)){
                    try {
                        strSource = URLEncoder.encode(strSource, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        strSource = "";
                        e.printStackTrace();
                    }
                } else if ("EUC-KR".equals(upper_EncType)){
                    try {
                        strSource = URLEncoder.encode(strSource, "euc-kr");
                    } catch (UnsupportedEncodingException e) {
                        strSource = "";
                        e.printStackTrace();
                    }
                }
                objRetVal.setValue(strSource);
                return 0;
            }
        }
        return 9;
    }

    /**
     * arArgs[2] selects the scheme, case-insensitively. An unknown scheme returns the source
     * unchanged.
     */
    private int raw_Decoding(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null){
            if (3<=arArgs.length){
                String strSource = arArgs[1].toStringX();
                String strEncType=arArgs[2].toStringX().toUpperCase();

                if ("BASE64".equals(strEncType)){
                    try {
                        byte[] bencodebyte = strSource.getBytes();
                        // Decoded bytes are read as UTF-8; bytes that are not valid UTF-8 become
                        // replacement characters rather than throwing an error.
                        strSource = new String(Base64.decodeBase64(bencodebyte), StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                        strSource = "";
                    }
                } else if ("URL".equals(strEncType)){
                    try {
                        strSource = URLDecoder.decode(strSource, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        strSource = "";
                        e.printStackTrace();
                    }
                }
                objRetVal.setValue(strSource);
                return 0;
            }
        }
        return 9;
    }

    private int raw_GPSSetting(CVariantX[] arArgs, CVariantX objRetVal) {
        objRetVal.setValue(new PhoneManager().checkGPS(s_Context)?"1":"0");
        return 0;
    }

    private int raw_MockLocations(CVariantX[] arArgs, CVariantX objRetVal) {
        objRetVal.setValue(new PhoneManager().checkMOCKStatus(s_Context)?"1":"0");
        return 0;
    }

    /**
     * Reads a registry key. A missing key returns "" and also writes "" for that key, so the next
     * read finds it.
     */
    private int raw_CommonRegistry(CVariantX[] arArgs, CVariantX objRetVal) {
        if (arArgs != null && 2 <= arArgs.length) {
            objRetVal.setValue("");

            int nidx=0;
            // The result of this call is discarded.
            arArgs[0].toInt();
            String strKey = "";
            nidx++;
            strKey = arArgs[nidx].toStringX();
            ProjectRegistry p_Registry = new ProjectRegistry(m_resR);
            Object objValue = p_Registry.readRegistry(strKey);
            if (objValue != null){
                // Integer values come back as numbers; everything else comes back as a string.
                if (objValue instanceof Integer){
                    objRetVal.setValue(TypeX.toInt(objValue));
                }else
                    objRetVal.setValue(TypeX.toString(objValue));
            } else {
                // 처음만 생성해서 쓴다.
                p_Registry.writeRegistry(strKey, "");
            }
            return 0;
        } else
            return 9;
    }

    /**
     * Needs index 2, but the guard only checks for at least 2 elements, so a call with 2 elements
     * throws ArrayIndexOutOfBoundsException.
     */
    public int set_CommonRegistry(CVariantX[] pvaArgs, CVariantX pValue) {
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                int nidx=0;
                nidx++;
                String strKey = pvaArgs[nidx].toStringX();
                nidx++;
                String strValue = pvaArgs[nidx].toStringX();
                // 값을 넣어줌.
                ProjectRegistry p_Registry = new ProjectRegistry(m_resR);
                p_Registry.writeRegistry(strKey,strValue);
                return 0;
            }
        }
        return 9;
    }

    private int raw_StoreMove(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null&&3<=arArgs.length){
            // Reads index 3, while the guard only ensures 3 elements, so exactly 3 arguments
            // throws ArrayIndexOutOfBoundsException.
            String[] arestr = new String[]{"Open Store",arArgs[1].toStringX(),arArgs[2].toStringX(),arArgs[3].toStringX()};

            ModelEvent event = new ModelEvent(this, ModelEventType.OPEN_STORE, arestr);
            ((LightJDoc)m_objDoc).fireModelEvent(event);

            return 0;
        }else
            return 9;
    }

    /**
     * Right-pads a value to nCount columns. If arArgs[1] names an atom variable, that atom's value
     * is padded instead of the literal text. Empty input, or input already at nCount characters or
     * longer, is returned unchanged.
     */
    public int raw_FillBlank(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null){
            if (3<=arArgs.length){
                objRetVal.setValue("");

                int u = 1;

                String sInput ="";

                sInput = arArgs[u].toStringX();
                u++;
                int nCount = arArgs[u].toInt();
                Atom at = ((LightJDoc)m_objDoc).getAtomByVarName(sInput);
                if (at!=null) sInput = at.getValue();

                // pad with spaces; Korean characters count as two columns
                if (!StringLib.isEmpty(sInput) && sInput.length() < nCount){
                    // Each Korean character takes two columns, so it removes one more pad space.
                    // For example, "가a" with nCount 6 gives 4 - 1 = 3 spaces. If the result is
                    // negative, no padding is added.
                    int nResCount = nCount - sInput.length();
                    for (int i=0;i<sInput.length();i++){
                        if (StringLib.isKorean(sInput.charAt(i))) nResCount--;
                    }
                    for (int i=0;i<nResCount;i++) sInput += " ";
                }

                objRetVal.setValue(sInput);
                return 0;
            }
        }
        return 9;
    }

    private int raw_DeviceControl(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null&&2<=arArgs.length){
            // Cases read arArgs[2], while the guard only ensures 2 elements.
            int n_Com = arArgs[1].toInt();
            switch(n_Com)
            {
                case 1347: // bluetooth
                    // getDefaultAdapter() returns null on devices without Bluetooth, which would
                    // make the following calls throw.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if(arArgs[2].toInt()==1348)
                    {
                        bluetoothAdapter.enable();
                    }
                    else if(arArgs[2].toInt()==1349)
                    {
                        bluetoothAdapter.disable();
                    }
                    // Returns 1 whether or not the toggle code matched.
                    objRetVal.setValue(1);
                    return 0;
                case 1350: // wifi
                    if (arArgs[2].toInt()==1348) {
                    } else if (arArgs[2].toInt()==1349) {
                    }
                    objRetVal.setValue(1);
                    return 0;
                default:
                    return 3;
            }
        }
        return 9;
    }

    /**
     * Needs arguments 1 and 2 (latitude, longitude), but the guard allows length 2, so index 2
     * would throw. That throw is caught by the catch block, which shows a toast and returns -1.
     */
    private int raw_CreateRoute(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                try{
                    int nidx=0;
                    double slat, slng ;
                    nidx++;
                    slat = pvaArgs[nidx].toDouble();
                    nidx++;
                    slng = pvaArgs[nidx].toDouble();

                    PathServer pointList  = new PathServer(m_objDoc, slat, slng);
                    pRetVal.setValue(pointList);
                }catch(Exception e){
                    Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_11), Toast.LENGTH_SHORT).show();
                    pRetVal.setValue(-1);
                }
                return 0;
            }
        }
        return 9;
    }

    private int raw_CreateAnnotation(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (3<=pvaArgs.length){
                try{
                    int nidx=0;
                    double slat, slng ;
                    nidx++;
                    slat = pvaArgs[nidx].toDouble();
                    nidx++;
                    slng = pvaArgs[nidx].toDouble();
                    String strPath="";
                    String strAnnotation="";
                    String strExt = "";
                    String strName = "";
                    // Each optional argument (path, annotation, extension, name) is read only if
                    // more arguments follow it. Because of that, the last element of the array is
                    // never read.
                    if (nidx<pvaArgs.length-1){
                        nidx++;
                        strPath = pvaArgs[nidx].toStringX();
                        if (nidx<pvaArgs.length-1){
                            nidx++;
                            strAnnotation = pvaArgs[nidx].toStringX();
                            if (nidx<pvaArgs.length-1){
                                nidx++;
                                strExt = pvaArgs[nidx].toStringX();
                                if (nidx<pvaArgs.length-1){
                                    nidx++;
                                    strName = pvaArgs[nidx].toStringX();
                                }
                            }
                        }
                    }

                    AnnotationServer pointList  = new AnnotationServer(m_objDoc, slat, slng, strPath, strAnnotation, strExt, strName);
                    pRetVal.setValue(pointList);
                }catch(Exception e){
                    Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_12), Toast.LENGTH_SHORT).show();
                    pRetVal.setValue(-1);
                }
                return 0;
            }
        }
        return 9;
    }

    private int raw_MapGeoPoint(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                try{
                    int nidx=0;
                    double slat, slng ;
                    nidx++;
                    slat = pvaArgs[nidx].toDouble();
                    nidx++;
                    slng = pvaArgs[nidx].toDouble();

                    GeoPointServer pointList  = new GeoPointServer(m_objDoc, slat, slng);
                    pRetVal.setValue(pointList);
                }catch(Exception e){
                    Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_13), Toast.LENGTH_SHORT).show();
                    pRetVal.setValue(-1);
                }
                return 0;
            }
        }
        return 9;
    }

    /**
     * Arguments in order: server, id, password, recipients, title, body; then optional attachment
     * [7], sender name [8], receiver name [9], BCC [10], and extension or path [11]. Recipients
     * and BCC can be a single string or a string array (type 6), which is joined with commas.
     */
    private int raw_MailService(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (6<=pvaArgs.length){
                int nidx=0;
                String strMailServer=pvaArgs[++nidx].toStringX();
                String strId=pvaArgs[++nidx].toStringX();
                String strPass=pvaArgs[++nidx].toStringX();
                String strTo="";
                String strFrom=strId;

                if (6 == pvaArgs[++nidx].getType()){
                    CStringArray saTemp = new CStringArray();
                    pvaArgs[nidx].toStringArray(saTemp);

                    for (int i=0;i<saTemp.getCount();i++) {
                        if (!StringLib.isEmpty(strTo)) strTo += ",";
                        strTo += saTemp.getAt(i).toString();
                    }
                }else
                    strTo=pvaArgs[nidx].toStringX();

                String strTitle=pvaArgs[++nidx].toStringX();
                String strBody=pvaArgs[++nidx].toStringX();

                String strAttachExt=".temp";
                File objAttach = null;
                // The attachment extension only matters for binary attachments; the default is
                // ".temp".
                if (11<pvaArgs.length){   //첨부확장자
                    strAttachExt="."+pvaArgs[11].toStringX();
                }
                String strBCC="";
                if (10<pvaArgs.length){   //참조
                    if (6 == pvaArgs[10].getType()){
                        CStringArray saTemp = new CStringArray();
                        pvaArgs[10].toStringArray(saTemp);

                        for (int i=0;i<saTemp.getCount();i++) {
                            if (!StringLib.isEmpty(strBCC)) strBCC += ",";
                            strBCC += saTemp.getAt(i).toString();
                        }
                    }else
                        strBCC=pvaArgs[10].toStringX();
                }
                if (7<pvaArgs.length){    //첨부파일
                    if (4==pvaArgs[7].getType()){
                        CImageServer imgserver =(CImageServer)pvaArgs[7].toExeServer();
                        if (imgserver!=null){
                            byte[] arBinary = imgserver.getLongBinary();
                            if (arBinary!=null){
                                String strPath = m_objDoc.getFilePath(); // 해당하는 LJB파일 위치.
                                // Index 11 is checked for a path only when it was passed.
                                if (11<pvaArgs.length&&(pvaArgs[11].toStringX().toLowerCase().contains("path")||pvaArgs[11].toStringX().toLowerCase().contains("storage/emulated/0"))){
                                    try {
                                        strPath = FileLib.getRealFilepath(pvaArgs[11].toStringX(), m_objDoc.getProjectName());
                                    } catch (NullPointerException e){
                                        // Only a NullPointerException from path resolution falls
                                        // back to the document path with the extension swapped,
                                        // e.g. "proj.ljb" becomes "proj.temp".
                                        int n = strPath.lastIndexOf(".");
                                        if (-1<n)
                                            strPath = strPath.substring(0, strPath.lastIndexOf(".")) + strAttachExt;
                                        else
                                            strPath = strPath + strAttachExt;
                                    }
                                } else {
                                    int n = strPath.lastIndexOf(".");
                                    if (-1<n)
                                        strPath = strPath.substring(0, strPath.lastIndexOf(".")) + strAttachExt;
                                    else
                                        strPath = strPath + strAttachExt;
                                }
                                //저장
                                objAttach = new File(strPath);
                                try {
                                    objAttach.createNewFile();
                                    FileLib.writeFile(objAttach, arBinary);
                                }catch (IOException e) {}
                                // Write failures are ignored, so the check on the file decides
                                // whether the mail is sent with an attachment.
                                if (!objAttach.exists() || objAttach.isDirectory()) objAttach = null;
                            }
                        }
                    }else if (3==pvaArgs[7].getType()){
                        String strPath = pvaArgs[7].toStringX();
                        if(!StringLib.isEmpty(strPath)){
                            // A string attachment path that does not start with "/mnt" has "/mnt"
                            // prepended to its resolved real path.
                            if (!strPath.startsWith("/mnt")) strPath = "/mnt"+FileLib.getRealPath(strPath);
                            strPath=FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
                            objAttach = new File(strPath);
                            if (objAttach.exists() && !objAttach.isDirectory()){
                                int n = strPath.lastIndexOf(".");
                                if (-1<n) strAttachExt = strPath.substring(strPath.lastIndexOf(".")+1);
                            }
                        }else
                            objAttach=null;
                    }else
                        objAttach=null;
                }
                String strSendName="";
                if (8<pvaArgs.length) //보내는 이 이름.
                    strSendName=pvaArgs[8].toStringX();

                String strReceiveName="";
                if (9<pvaArgs.length)  //받는이.
                    if (3 == pvaArgs[9].getType())
                        strReceiveName = pvaArgs[9].toStringX();

                Log.i("sendGMail", "Server:" + strMailServer + ",strId : " + strId);

                boolean bRet = false;
                if (objAttach==null)
                    bRet = sendGMail(strMailServer, strTitle, strBody, strFrom, strTo, strId, strPass, strSendName, strReceiveName, strBCC);
                else
                    bRet = sendGMailAttach(strMailServer, strTitle, strBody, strFrom, strTo, strId, strPass, objAttach, strSendName, strReceiveName, strBCC);
                // "0" on success, "1" on failure
                pRetVal.setValue(bRet?"0":"1");
                // Only a temporary file written from image binary data is deleted; a file supplied
                // by path is kept.
                if (objAttach!=null&&7<pvaArgs.length&&4==pvaArgs[7].getType())
                    objAttach.delete();
                return 0;
            }
        }
        return 9;
    }

    private boolean sendGMail(String strMailserver, String strTitle, String strBody, String strFrom, String strTo, String strId,
                              String strPass, String strSendFromName, String strSendToName, String strBCC) {
        GMailSender sender = new GMailSender(strMailserver, strId, strPass);
        String strSendFrom = strFrom;
        // An id without "@" gets the provider domain from getMailAddr; an unknown server adds
        // nothing.
        if (-1==strFrom.indexOf("@")) strSendFrom += getMailAddr(strMailserver);
        try {
            sender.sendMail(strTitle, strBody, strSendFrom, strTo, strSendFromName, strSendToName, strBCC);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_14), Toast.LENGTH_SHORT).show();
            String strError="";
            if (e.getMessage()!=null) strError = e.getMessage();

            // The error text is collected but not logged; only a fixed message is written.
            Log.e("mail failed","e == null");
        }
        return false;
    }

    private boolean sendGMailAttach(String strMailserver, String strTitle, String strBody, String strFrom, String strTo, String strId,
                                    String strPass, File objAttach, String strSendFromName, String strSendToName, String strBCC) {
        GMailSender sender = new GMailSender(strMailserver, strId, strPass);
        String strSendFrom = strFrom;
        if (-1==strFrom.indexOf("@")) strSendFrom += getMailAddr(strMailserver);
        try {
            sender.sendMailAttach(strTitle, strBody, strSendFrom, strTo, objAttach, strSendFromName, strSendToName, strBCC);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_14), Toast.LENGTH_SHORT).show();
            if (e.getMessage()!=null) Log.e("mail failed", e.getMessage());
        }
        return false;
    }

    /**
     * Matching uses substrings of the server name and is checked in order, so the first host
     * fragment that matches decides the domain.
     */
    public String getMailAddr(String strMailserver){
        if (strMailserver.contains("gmail"))
            return "@gmail.com";
        else if (strMailserver.contains("nate"))
            return "@nate.com";
        else if (strMailserver.contains("naver"))
            return "@naver.com";
        else if (strMailserver.contains("hanmail"))
            return "@daum.net";
        else if (strMailserver.contains("wonderfulsoft"))
            return "@vendor-mail.example";
        return "";
    }

    public int raw_WebBoardReply(CVariantX[] pvaArgs, CVariantX pRetVal)  {
        if (pvaArgs!=null){
            if (1<pvaArgs.length){
                int nidx=0;
                String strPosition = pvaArgs[++nidx].toStringX();
                String strReportID = pvaArgs[++nidx].toStringX();

                WebBoardService webBoardService = new WebBoardService();
                String strOutXml = "";
                strOutXml = webBoardService.GetNextDepthValue(m_objDoc, strPosition, strReportID);

                // An empty reply leaves pRetVal unchanged.
                if (!strOutXml.equals(""))
                    pRetVal.setValue(strOutXml);

                return 0;
            }
        }
        return 9;
    }

    /**
     * With exactly 2 arguments, the call looks up the global named by arArgs[1]. With more
     * arguments, arArgs[1] is a command: 1010 reads key arArgs[2], and 1011 stores arArgs[3], or
     * "" when arArgs[0] is 2 or less. Any other command returns "".
     */
    public int get_Global(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                String strValue ="";
                pRetVal.setValue(strValue);
                if (2<pvaArgs.length){
                    String skey = pvaArgs[2].toStringX();
                    if (1010==pvaArgs[1].toInt()){
                        strValue = CScriptApp.lookupGlobalInfo(skey);
                        pRetVal.setValue(strValue);
                    } else if (1011==pvaArgs[1].toInt()){
                        strValue = "";
                        // arArgs[0] carries the argument count, which is used here to decide
                        // whether a value was supplied.
                        if (2<pvaArgs[0].toInt()) strValue = pvaArgs[3].toStringX();
                        CScriptApp.addGlobalInfo(skey, strValue);
                    }
                } else {
                    String skey = pvaArgs[1].toStringX();
                    strValue = CScriptApp.lookupGlobalInfo(skey);
                    pRetVal.setValue(strValue);
                }
                return 0;
            }
        }
        return 9;
    }

    @Override
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wPropID){
            case 16:
            case 81:
            case 117:
            case 793:
                return get_Global(pvaArgs, pRetVal);
            case 66:
            case 1410:
                return get_WebSessionInfo(pvaArgs, pRetVal);
        }
        // 3 means the property id is not handled by this class.
        return 3;   //에러
    }

    public int raw_Abs(CVariantX[] arArgs, CVariantX objRetVal){
        // Always returns a double, even for integer input.
        if (arArgs==null||2>arArgs.length) return 9;
        else{
            objRetVal.setValue(Math.abs(arArgs[1].toDouble()));
            return 0;
        }
    }

	
	public int raw_CalcDate(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {		

		// The first argument holds the count of script parameters; the option code is the second.
		if (arArgs == null || 2 > arArgs.length) {
			// 9 is returned when too few arguments are passed; 3 is returned for an unknown option
			// code.
			return 9;
		}
		
		// Starts empty, so a short date string that breaks out of a case still returns "" with
		// code 0.
		objRetVal.setValue("");
		
		int cntArg = arArgs[0].toInt();
		int optType = arArgs[1].toInt();
		
		switch(optType) {
			// days between two yyyyMMdd dates
			case 1039: {
				String strSDate = arArgs[2].toStringX();
				String strEDate = arArgs[3].toStringX();
				
				 // Only the first eight characters are read, as yyyyMMdd; longer strings are
				 // accepted.
				 if (8 > strSDate.length() || 8 > strEDate.length()) {
					 break;
				 }
				 
				 int intSYear =  TypeX.toInt(strSDate.substring(0,4));
				 int intSMonth =  TypeX.toInt(strSDate.substring(4,6));
				 int intSDay =  TypeX.toInt(strSDate.substring(6,8));
				 
				 GregorianCalendar calStart =new GregorianCalendar(intSYear, intSMonth-1, intSDay); 
				 
				 long lngStart =calStart.getTimeInMillis();
				 long lngFinish;
				 long lngDate;
				 
				 int intEYear =  TypeX.toInt(strEDate.substring(0,4));
				 int intEMonth =  TypeX.toInt(strEDate.substring(4,6));
				 int intEDay =  TypeX.toInt(strEDate.substring(6,8));		 
				 
				 GregorianCalendar calFinish =new GregorianCalendar(intEYear, intEMonth-1, intEDay); 
				 lngFinish =calFinish.getTimeInMillis();
				 
			
					lngDate = lngFinish - lngStart; 
					// Whole days, truncated; the millisecond gap can be an hour off across a
					// daylight-saving change, so the day count can come out one short.
					lngDate = lngDate /(1000 * 60 * 60 * 24);
					objRetVal.setValue((int)lngDate); 
	
				
				break;
			}
			// day of the week after adding "year/month/day" to a yyyyMMdd date
			case 1033: {
				String strDate = arArgs[2].toStringX();
				String strDiff = "";
				// The offset is optional here; without it the given date's own weekday is
				// returned.
				if (2 < cntArg) {
					strDiff = arArgs[3].toStringX();
				}
				
				 if (8 > strDate.length()) {
					 break;
				 }
				 
				 int intYear =  TypeX.toInt(strDate.substring(0,4));
				 int intMonth =  TypeX.toInt(strDate.substring(4,6));
				 int intDay =  TypeX.toInt(strDate.substring(6,8));

				 GregorianCalendar calDate =new GregorianCalendar(intYear, intMonth-1, intDay); 

				/*  Day, Month, Year  */ 
				
				int var_day=0, var_month=0, var_year=0;
				ScriptDefine objDefine = new ScriptDefine();
				String arDay[] = 
				{
						objDefine.DAY_SUNDAY, objDefine.DAY_MONDAY, objDefine.DAY_TUESDAY, objDefine.DAY_WEDNESDAY, 
						objDefine.DAY_THUESDAY, objDefine.DAY_FRIDAY, objDefine.DAY_SATURDAY
				};

				// the last part is the day, the one before the month, the one before that the year
				String str[] = strDiff.split("/");
				int n = str.length;
				
				// j counts from the right-hand part, so "1/2/3" sets 3 days, 2 months, 1 year, and
				// "5" alone sets 5 days; empty parts are skipped and parts left of the year are
				// ignored.
				for(int i = (n - 1), j = 0; 0 <= i; i--, j++) {
					if(str[i] == null || str[i].length() == 0) {
						
					} else {
						if(j == 0) {
							var_day = TypeX.toInt(str[i]); 
						} else if(j == 1) {
							var_month = TypeX.toInt(str[i]);	
						} else if(j == 2) {
							 var_year = TypeX.toInt(str[i]);
						}
					}
				}
			/*  add var_day & var_mohth + var_year */
			calDate.add(Calendar.DATE, var_day);
			calDate.add(Calendar.MONTH, var_month);
			calDate.add(Calendar.YEAR, var_year);
			  
			// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, matching the order of arDay.
			int Day = calDate.get(Calendar.DAY_OF_WEEK);
				if(1 <= Day  && Day <=7) { 
					objRetVal.setValue(arDay[Day-1]); 
				}else
					objRetVal.setValue("------"); 
			  
				break;
				
			}
			
			// add "year/month/day" to a yyyyMMdd date
			case 1029: {
				String strDate = arArgs[2].toStringX();
				String strDiff = arArgs[3].toStringX();
				String strSep = "";
				// The separator is optional; when absent the result is plain yyyyMMdd.
				if (3 < cntArg) {
					strSep = arArgs[4].toStringX();
				}
				
				 if (8 > strDate.length()) {
					 break;
				 }
				 
				 int intYear =  TypeX.toInt(strDate.substring(0,4));
				 int intMonth =  TypeX.toInt(strDate.substring(4,6));
				 int intDay =  TypeX.toInt(strDate.substring(6,8));
				
				 GregorianCalendar calDate = new GregorianCalendar(intYear, intMonth-1, intDay); 

				/*  Day, Month, Year  */ 
				
				int var_day=0, var_month=0, var_year=0;
				String str[] = strDiff.split("/");
				int n = str.length;
					
				
				for(int i = (n - 1), j = 0; 0 <= i; i--, j++) {
					if(str[i] == null || str[i].length() == 0) {
						
					} else {
						if(j == 0) {
							var_day = TypeX.toInt(str[i]); 
						} else if(j == 1) {
							var_month = TypeX.toInt(str[i]);	
						} else if(j == 2) {
							 var_year = TypeX.toInt(str[i]);
						}
					}
				}
				
				
				/*  add var_day & var_mohth + var_year */
				calDate.add(Calendar.DATE, var_day);
				calDate.add(Calendar.MONTH, var_month);
				calDate.add(Calendar.YEAR, var_year);

				// "%4d" pads the year with spaces, not zeros, when it has fewer than four digits.
				String strRetVal = String.format("%1$4d", calDate.get(Calendar.YEAR)) + strSep + String.format("%1$02d", calDate.get(Calendar.MONTH)+1) + strSep + String.format("%1$02d", calDate.get(Calendar.DATE));
				objRetVal.setValue(strRetVal); 
				
				break;
			}

			default:
				return 3;
		}

		return 0;
	}
	
	public int raw_CalcTime(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
		
		// Needs the option code, the standard time and the data; the separator argument is
		// optional.
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}
		
		objRetVal.setValue("");
		
		int cntArg = arArgs[0].toInt();
		int optType = arArgs[1].toInt();
		
		String strStandard = arArgs[2].toStringX();	// Standard
		String strData = arArgs[3].toStringX();	// Data
		String strSep = "";
		if (3 < cntArg) {
			strSep = arArgs[4].toStringX();
		}
		
		GregorianCalendar calDate = null;
		if (4 == strStandard.length()) {
			int[] arTime = new int[2];
			arTime[0] = TypeX.toInt(strStandard.substring(0,2));
			arTime[1] = TypeX.toInt(strStandard.substring(2,4));
			
			// Year, month and day 0 leave a placeholder date; only the time fields are read from
			// it in the time-only cases.
			calDate = new GregorianCalendar(0, 0, 0, arTime[0], arTime[1], 0);
		
		} else if (6 == strStandard.length()) {
			int[] arTime = new int[3];
			arTime[0] = TypeX.toInt(strStandard.substring(0,2));
			arTime[1] = TypeX.toInt(strStandard.substring(2,4));
			arTime[2] = TypeX.toInt(strStandard.substring(4,6));
			
			calDate = new GregorianCalendar(0, 0, 0, arTime[0], arTime[1], arTime[2]);

			
		} else if (14 == strStandard.length()) {
			int[] arTime = new int[6];
			arTime[0] = TypeX.toInt(strStandard.substring(0,4));
			arTime[1] = TypeX.toInt(strStandard.substring(4,6));
			arTime[2] = TypeX.toInt(strStandard.substring(6,8));
			arTime[3] = TypeX.toInt(strStandard.substring(8,10));
			arTime[4] = TypeX.toInt(strStandard.substring(10,12));
			arTime[5] = TypeX.toInt(strStandard.substring(12,14));
			
			// The calendar month is zero-based, hence the -1; a 14-digit standard is
			// yyyyMMddHHmmss.
			calDate = new GregorianCalendar(arTime[0], arTime[1]-1, arTime[2], arTime[3], arTime[4], arTime[5]);

			
		} else {
			// A standard that is not 4, 6 or 14 characters long leaves the empty result and still
			// returns success.
			return 0;
		}
		
		switch(optType) {
			// add a signed "HHmm" or "HH:mm" offset
			case 1034:
			{
				String strOffset = strData.trim();
				boolean bNegative = false;
				// charAt(0) throws on an empty offset, so this case needs a non-empty data string.
				if ('-' == strOffset.charAt(0)) {
					strOffset = strOffset.substring(1);
					bNegative = true;
				}
				
				if (4 == strOffset.length()) {
					// With "%2s", a four-character offset such as 0130 becomes "01:30" and splits
					// the same way as a typed "HH:mm".
					strOffset = String.format("%1$2s:%2$2s", strOffset.substring(0, 2), strOffset.substring(2, 4));
				}
				String arOffset[] = strOffset.split(":");
				int n = arOffset.length;
				
				// Minute
				int intMinute = 0;
				if (0 < n && arOffset[n - 1] != null && arOffset[n - 1].length() != 0) {
					intMinute = Integer.parseInt(arOffset[n - 1]);
				}
				
				// Hour
				int intHour = 0;
				if (1 < n && arOffset[n - 2] != null && arOffset[n - 2].length() != 0) {
					intHour = Integer.parseInt(arOffset[n - 2]);
				}
				
				if (bNegative) {
					intMinute *= -1;
					intHour *= -1;
				}
				
				// Minutes are added before hours; with standard 2350 and offset 0020, the result
				// is 00:10 because the hour wraps past midnight.
				calDate.add(Calendar.MINUTE, intMinute);
				calDate.add(Calendar.HOUR_OF_DAY, intHour);
				
				String strRetVal = String.format("%1$02d", calDate.get(Calendar.HOUR_OF_DAY)) + strSep + String.format("%1$02d", calDate.get(Calendar.MINUTE));
				objRetVal.setValue(strRetVal);
			}
			break;
			
			// "HHmm" minus the standard time
			case 1040:
			{
				if (4 != strData.length()) {
					break;
				}
				
				// Hour
				String strHour = strData.substring(0, 2);
				int intHour = 0;
				if (strHour != null && strHour.length() != 0) {
					intHour = TypeX.toInt(strHour);
				}
				
				// Minute
				String strMinute = strData.substring(2, 4);
				int intMinute = 0;
				if (strMinute != null && strMinute.length() != 0) {
					intMinute = TypeX.toInt(strMinute);
				}
				
				Calendar calTime = Calendar.getInstance();				
				// Date and seconds come from the standard time; only hour and minute come from the
				// data, so the difference stays within one day.
				calTime.set(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH), calDate.get(Calendar.DATE), intHour, intMinute,calDate.get(Calendar.SECOND));


				// Minutes are subtracted before hours, so a borrow rolls into the hour: data 0915
				// with standard 0830 gives 00:45.
				calTime.add(Calendar.MINUTE, -calDate.get(Calendar.MINUTE));
				calTime.add(Calendar.HOUR_OF_DAY, -calDate.get(Calendar.HOUR_OF_DAY));
				
				String strRetVal = String.format("%1$02d", calTime.get(Calendar.HOUR_OF_DAY)) + strSep + String.format("%1$02d", calTime.get(Calendar.MINUTE));
				objRetVal.setValue(strRetVal); 				
			}
			break;
	
			// add a "yyyyMMddHHmmss" offset
			case 1041:
			{
				
				if (14 != strData.length()) {
					break;
				}
				
				// Year, Month, Day
				String strYear = strData.substring(0, 4);
				int intYear = 0;
				if (strYear != null && strYear.length() != 0) {
					intYear = Integer.parseInt(strData.substring(0, 4));
				}
				
				String strMonth = strData.substring(4, 6);
				int intMonth = 0;
				if (strMonth != null && strMonth.length() != 0) {
					intMonth = Integer.parseInt(strData.substring(4, 6));
				}
				
				String strDay = strData.substring(6, 8);
				int intDay = 0;
				if (strDay != null && strDay.length() != 0) {
					intDay = Integer.parseInt(strData.substring(6, 8));
				}
				
				// Hour, Minute. Second
				String strHour = strData.substring(8, 10);
				int intHour = 0;
				if (strHour != null && strHour.length() != 0) {
					intHour = Integer.parseInt(strData.substring(8, 10));
				}
				
				String strMinute = strData.substring(10, 12);
				int intMinute = 0;
				if (strMinute != null && strMinute.length() != 0) {
					intMinute = Integer.parseInt(strData.substring(10, 12));
				}
				
				String strSecond = strData.substring(12, 14);
				int intSecond = 0;
				if (strSecond != null && strSecond.length() != 0) {
					intSecond = Integer.parseInt(strData.substring(12, 14));
				}
				
				// Parts are added from seconds up to years, so each carry lands before the next
				// larger unit is added; the month part is added as-is, with no -1.
				calDate.add(Calendar.SECOND,  intSecond);
				calDate.add(Calendar.MINUTE,  intMinute);
				calDate.add(Calendar.HOUR_OF_DAY, intHour);
				calDate.add(Calendar.DATE,  intDay);
				calDate.add(Calendar.MONTH,  intMonth);
				calDate.add(Calendar.YEAR,  intYear);

				
				String strRetVal = String.format("%1$4d", calDate.get(Calendar.YEAR)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.MONTH)+1) + strSep +
						String.format("%1$02d", calDate.get(Calendar.DATE)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.HOUR_OF_DAY)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.MINUTE)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.SECOND));
				
				objRetVal.setValue(strRetVal); 				
			}
			break;
			
			// difference from the standard time to a "yyyyMMddHHmmss" date-time
			case 1042:
			{
				if (14 != strData.length()) {
					break;
				}
				
				// Year, Month, Day
				String strYear = strData.substring(0, 4);
				String strMonth = strData.substring(4, 6);
				String strDay = strData.substring(6, 8);
				
				// Hour, Minute. Second
				String strHour = strData.substring(8, 10);
				String strMinute = strData.substring(10, 12);
				String strSecond = strData.substring(12, 14);
				
				int intYear = 0;
				if (strYear != null && strYear.length() != 0) {
					intYear = TypeX.toInt(strYear);
				}
				
				int intMonth = 0;
				if (strMonth != null && strMonth.length() != 0) {
					intMonth = TypeX.toInt(strMonth);
				}
				
				int intDay = 0;
				if (strDay != null && strDay.length() != 0) {
					intDay = TypeX.toInt(strDay);
				}
				
				int intHour = 0;
				if (strHour != null && strHour.length() != 0) {
					intHour = TypeX.toInt(strHour);
				}
				
				int intMinute = 0;
				if (strMinute != null && strMinute.length() != 0) {
					intMinute = TypeX.toInt(strMinute);
				}
				
				int intSecond = 0;
				if (strSecond != null && strSecond.length() != 0) {
					intSecond = TypeX.toInt(strSecond);
				}
								
				Calendar calCompareDate = Calendar.getInstance();				
				calCompareDate.set(intYear, (intMonth - 1), intDay, intHour, intMinute, intSecond);

				long start =calDate.getTimeInMillis() ;
				long finis =calCompareDate.getTimeInMillis();
				long date = finis - start;

				// Integer division truncates toward zero, so a negative difference keeps each
				// part's sign: -90 minutes gives day 0, hour -1, min -30, sec 0.
				int day = (int) (date / 86400000L);
				int restDay = (int) (date % 86400000L);
				int hour = restDay / 3600000;
				int restHour = restDay % 3600000;
				int min = restHour / 60000;
				int sec = restHour % 60000 / 1000;
						
				// end before start
				if(start> finis) {
								// Only runs when the end is before the start; it moves day and sec
								// down by one after the parts are computed.
								day--;
								sec--;
				}
				
				String strRetVal = "" + String.format("%1$02d",day)+strSep+String.format("%1$02d", hour)+strSep+String.format("%1$02d", min)+strSep+String.format("%1$02d", sec);			
				// Spaces are stripped from the joined result before it is returned.
				objRetVal.setValue(strRetVal.contains(" ") ? strRetVal.replace(" ", "") : strRetVal);
			
			}
			break;

			default:
				return 3;
		}
		
		return 0;
	}

	public int raw_Report2(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// raw_Report(FileName, Option, Dataset or ParamArray...)
		int cntParam = 0;
		if (pvaArgs == null || 3 > pvaArgs.length) {
			return 9;
		}
			
		cntParam = pvaArgs[0].toInt();
		pRetVal.setValue(0);
		
		// FileName
		String strFileName = pvaArgs[1].toStringX().trim();
		if (0 == strFileName.length()) {
			return 15;
		}
		
		int compressFormat = 0;
		// 2번째 파라미터 (Option) 처리  
		if (1 < cntParam) {
			compressFormat = pvaArgs[2].toInt();
		}		
		
		// Dataset or Array 처리 
		if (2 < cntParam) {
			if (pvaArgs[3].isExeServer() && pvaArgs[3].isKindOf(CDataTableServer.class)) {
				pvaArgs[3].toExeServer();
			} else if (pvaArgs[3].isStringChar()) {
				// Each item's text is read, but the list is never passed on; only the file name
				// and format reach the event.
				ArrayList<String> arParamArray = new ArrayList<String>(cntParam - 2);
				
				for (int i = 3; i <= cntParam; i++) {
					String strParamItem = pvaArgs[i].toStringX();
					arParamArray.add(strParamItem);
				}
			}
		}
		
		// 1. paramter setup
		String strInfo[] = new String[3];
		strInfo[0] = "Capture Screen";
		strInfo[1] = strFileName;
		// android format - 1344(PNG), otherwise JPEG
		strInfo[2] = (1344 == compressFormat) ? "png" : "jpg";
		
		// 2. processing					
		((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.CAPTURE_SCREEN, strInfo));
		
		// The result starts at 0 and becomes true once the capture event has been fired.
		pRetVal.setValue(true);
		
		return 0;
	}
	
	public int raw_ChangeCursor(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// raw_ChangeCursor(CURSOR_WAIT)
		if (pvaArgs == null || 2 > pvaArgs.length) {
			return 9;
		}

		int cntParam = pvaArgs[0].toInt();
		pRetVal.setValue(0);
		
		// 1048: default cursor
		int opt = 1048;
		if (0 < cntParam) {
			opt = pvaArgs[1].toInt();
		}
		
		if (opt == 1050) {// waiting
			((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.PROGRESS_ON));			
		} else {
			((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.PROGRESS_OFF));			
		}
		
		
		return 0;
	}
	
	public int raw_CheckValidDate(CVariantX[] arArgs, CVariantX objRetVal) {
		// yyyyMMdd
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}

		String strDateTime = arArgs[1].toStringX();
		if (strDateTime != null && 8 == strDateTime.length()) {
			// A non-digit part throws NumberFormatException, which this method does not catch.
			int year = Integer.parseInt(strDateTime.substring(0, 4));
			int month = Integer.parseInt(strDateTime.substring(4, 6));
			int day = Integer.parseInt(strDateTime.substring(6, 8));

			// Day 31 is allowed here for every month; later checks narrow it for 30-day months and
			// February.
			if (month < 1 || month > 12 || day < 1 || day > 31) {
				objRetVal.setValue(0);
			} else if ((month == 4 || month == 6 || month == 9 || month == 11) && day == 31) {
				objRetVal.setValue(0);
			} else if (month == 2) {
				// Gregorian rule: 2000 is a leap year, 1900 is not.
				int leap = (year % 4 == 0 && (year % 100 != 0 || (year % 400 == 0))) ? 1 : 0;
				if (day > 29 || (day == 29 && leap == 0)) {
					objRetVal.setValue(0);
				} else {
					objRetVal.setValue(1);
				}
			} else {
				objRetVal.setValue(1);
			}
		} else {
			objRetVal.setValue(0);
		}
		
		return 0;
	}
	
	public int raw_CheckValidTime(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || 1 > pvaArgs.length) {
			return 9;
		}

		String str = pvaArgs[1].toStringX();
		// Six digits or an eight-character "HH:mm:ss" is checked as a time of day, with the hour
		// below 24.
		if (str.length() == 6 && !str.contains(":") || str.length() == 8 && str.contains(":")) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (str.contains(":")) {
						// The STRICT resolver rejects out-of-range fields such as 24:00:00 instead
						// of rolling them over.
						LocalTime.parse(str, DateTimeFormatter.ofPattern("HH:mm:ss").withResolverStyle(ResolverStyle.STRICT));
					} else {
						LocalTime.parse(str, DateTimeFormatter.ofPattern("HHmmss").withResolverStyle(ResolverStyle.STRICT));
					}
					pRetVal.setValue(1);
				} else {
					// Before API 26, java.time is unavailable, so the same range check is done by
					// hand.
					if (str.contains(":")) {
						str = str.replace(":", "");
					}
					int hour = Integer.parseInt(str.substring(0, 2));
					int minutes = Integer.parseInt(str.substring(2, 4));
					int seconds = Integer.parseInt(str.substring(4, 6));

					if (hour < 0 || hour >= 24 || minutes < 0 || minutes >= 60 || seconds < 0 || seconds >= 60) {
						pRetVal.setValue(0);
					} else {
						pRetVal.setValue(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				pRetVal.setValue(0);
			}
		} else if (str.length() == 4 && !str.contains(":") || str.length() == 5 && str.contains(":")) {
			// four digits, with or without a colon: both parts below 60
			if (str.contains(":")) {
				str = str.replace(":", "");
			}
			try {
				int hour = Integer.parseInt(str.substring(0, 2));
				int minutes = Integer.parseInt(str.substring(2, 4));

				// In this form both parts only need to be below 60, so 5959 is valid though it is
				// not a clock time.
				if (hour < 0 || hour >= 60 || minutes < 0 || minutes >= 60) {
					pRetVal.setValue(0);
				} else {
					pRetVal.setValue(1);
				}
			} catch (Exception e) {
				pRetVal.setValue(0);
			}
		} else {
			pRetVal.setValue(0);
		}
		
		return 0;
	}
	
	public int raw_CopyDirectory(CVariantX[] arArgs, CVariantX objRetVal) {
		// 폴더를 복사한다
		
		// #FuncCopyDirectory([시작폴더], [목적지폴더])

		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}

		try {
			String strSrcPath = arArgs[1].toStringX();
			String strDestPath = arArgs[2].toStringX();
			
			// Both paths are resolved against the current project before copying.
			strSrcPath = FileLib.getRealFilepath(strSrcPath, m_objDoc.getProjectName());
			strDestPath = FileLib.getRealFilepath(strDestPath, m_objDoc.getProjectName());
			
			copyFileOrDirectory(strSrcPath, strDestPath);
			// Errors inside copyFileOrDirectory are caught there, so true is returned even when a
			// copy fails partway.
			objRetVal.setValue(true);

		} catch (Exception e) {
			String strTag = "cfuncserver";
			String strMsg = "Error on File Move Directory";
			Log.e(strTag, strMsg);
			
			objRetVal.setValue(false);
		}
		
		return 0;
	}
	
	/**
	 * The source is copied into dstDir under its own name; each directory entry is copied
	 * recursively into that new folder.
	 */
	private void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File srcFile = new File(srcDir);
            File destFile = new File(dstDir, srcFile.getName());

            if (srcFile.isDirectory()) {

                // list() returns null for a directory that cannot be read; the exception that
                // follows is caught below.
                String files[] = srcFile.list();
                
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {

                    String src1 = (new File(srcFile, files[i]).getPath());
                    String dst1 = destFile.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(srcFile, destFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Copies the whole source into destFile, creating parent folders and the file first; the full
     * size is passed, so one transferFrom call is expected to move all bytes.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());

        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * 폴더를 생성합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 생성할 폴더명)
     * @param vaOutput
     *            처리결과 (폴더가 있으면 true)
     * @return 0:성공, 9:입력개수불일치
     */
    public int raw_CreateDirectory(CVariantX[] vaInputs, CVariantX vaOutput)
            throws PQScriptException {

        // The length check allows a length of 1, yet index 1 is read below, so a one-element array
        // throws ArrayIndexOutOfBoundsException.
        if (vaInputs == null || vaInputs.length < 1) {
            return 9;
        }

        String strPath = vaInputs[1].toStringX(); // 1. 생성할 폴더명
        String realPath = FileLib.getRealFilepath(strPath,
                m_objDoc.getProjectName());
        try {
            File dirs = new File(realPath);
            if (!dirs.exists()) {
                // When a plain mkdir fails, FileLib.makeDirectory is tried with the context, and
                // the result is whatever exists afterwards.
                if (!dirs.mkdir()) {
                    FileLib.makeDirectory(s_Context, realPath);
                    vaOutput.setValue(dirs.exists());
                }else{
                    vaOutput.setValue(dirs.exists());
                }
            }else{
                vaOutput.setValue(true); // 이미 존재하므로 성공 했다고 한다.
            }
        } catch (Exception e) {
            Log.e("CFuncServer", "폴더생성 업무규칙 에러");
        }
        return 0;
    }

    /**
     * 해시테이블을 생성합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (없음)
     * @param vaOutput
     *            처리결과 (CMapServer)
     * @return 0:성공
     */
    public int raw_CreateHashTable(CVariantX[] vaInputs, CVariantX vaOutput) {

        // The output is cleared first so it holds null if the constructor throws.
        vaOutput.setValue((CObjectX) null);
        vaOutput.setValue(new CMapServer(m_objDoc));

        return 0;
    }

    /**
     * 오브젝트를 생성합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 오브젝트타입)
     * @param vaOutput
     *            처리결과 (객체주소)
     * @return 0:성공, 3:미지원 액션, 9:입력개수불일치, 14:미지원 오브젝트
     */
    public int raw_CreateObject(CVariantX[] vaInputs, CVariantX vaOutput)
            throws PQScriptException {

        // Index 0 holds the argument count; arguments start at index 1.
        if (vaInputs == null || vaInputs.length < 2) {
            return 9;
        }
        vaOutput.setValue((CObjectX) null);

        int nObjectType = vaInputs[1].toInt(); // 1. 오브젝트타입
        switch (nObjectType) {
            // Only script, form, image and file objects are built; listed known types return 14,
            // unknown ones return 3.
            case 1006: {
                createScript(vaInputs, vaOutput);
            }
            break;
            case 1000: {
                createForm(vaInputs, vaOutput);
            }
            break;
            case 1001:
            case 1002:
            case 1003:
            case 1005:
            case 1007:
            case 1008:
            case 1335: {
                // 지원하지 않는 오브젝트
                return 14;
            }
            case 1004: {
                createImage(vaInputs, vaOutput);
            }
            break;
            case 1009: {
                createFile(vaInputs, vaOutput);
            }
            break;
            default:
                return 3;
        }
        return 0;
    }

    /**
     * 현재 날짜를 반환합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 동작, 2. 구분자)
     * @param vaOutput
     *            처리결과 (날짜 값)
     * @return 0:성공, 3:미지원 액션, 9:입력개수불일치
     */
    public int raw_CurrentDate(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 1) {
            return 9;
        }

        String strDelimiter = "";

        vaOutput.setValue("");
        // Index 0 holds how many user arguments follow; the delimiter at index 2 is read only when
        // more than one was given.
        int nInputs = vaInputs[0].toInt();

        Calendar calendar = Calendar.getInstance();

        switch (vaInputs[1].toInt()) { // action

            case 1029: { // 현재 날짜를 반환합니다.

                if (1 < nInputs)
                    strDelimiter = vaInputs[2].toStringX(); // 2. 구분자

                int nYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1.
                int nMonth = calendar.get(Calendar.MONTH) + 1;
                int nDate = calendar.get(Calendar.DATE);

                // Argument 0 is the delimiter, so the date is zero-padded as year, month, day.
                // Example: delimiter "-" on 5 April 2023 gives "2023-04-05".
                String strOut = MessageFormat.format("{1,number,0000}{0}{2,number,00}{0}{3,number,00}", strDelimiter, nYear,
                        nMonth, nDate);
                vaOutput.setValue(strOut);
            }
            break;
            case 1030: { // 현재 연도를 반환합니다.
                int nYear = calendar.get(Calendar.YEAR);
                vaOutput.setValue(nYear);
            }
            break;
            case 1031: { // 현재 월을 반환합니다.
                int nMonth = calendar.get(Calendar.MONTH) + 1;
                vaOutput.setValue(nMonth);
            }
            break;
            case 1032: { // 현재 일을 반환합니다.
                int nDay = calendar.get(Calendar.DAY_OF_MONTH);
                vaOutput.setValue(nDay);
            }
            break;
            case 1033: { // 현재 요일을 반환합니다.

                String[] strWeeks = {"일요일", "월요일", "화요일",
                        "수요일", "목요일", "금요일", "토요일"};

                String strHandsetLang = CFuncServer.s_Context.getResources().getConfiguration().locale.getDisplayLanguage();

                // Korean names are used only when the device language displays as "Korean" or
                // "한국어"; all other languages get English names.
                if (!strHandsetLang.equals("Korean") && !strHandsetLang.equals("한국어")) {
                    strWeeks[0] = "Sunday";
                    strWeeks[1] = "Monday ";
                    strWeeks[2] = "Tuesday";
                    strWeeks[3] = "Wednesday";
                    strWeeks[4] = "Thursday";
                    strWeeks[5] = "Friday";
                    strWeeks[6] = "Saturday";
                }

                int nWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, matching array index 0 to 6.
                vaOutput.setValue(strWeeks[nWeek - 1]);
            }
            break;
            default:
                return 3;
        }

        return 0;
    }

    /**
     * 현재 시간을 반환합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 동작, 2. 구분자)
     * @param vaOutput
     *            처리결과 (시간 값)
     * @return 0:성공, 9:입력개수불일치
     */
    public int raw_CurrentTime(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 1) {
            return 9;
        }

        String strDelimiter = "";

        vaOutput.setValue("");
        int nInputs = vaInputs[0].toInt();
        Calendar calendar = Calendar.getInstance();

        switch (vaInputs[1].toInt()) { // action

            case 1034: { // 현재 시간을 반환합니다.

                if (1 < nInputs) {
                    strDelimiter = vaInputs[2].toStringX(); // 2. 구분자
                }

                int nHour = calendar.get(Calendar.HOUR_OF_DAY);
                int nMinute = calendar.get(Calendar.MINUTE);
                int nSecond = calendar.get(Calendar.SECOND);
                // Zero-padded 24-hour time with the delimiter between fields. Example: ":" at
                // 7:08:09 gives "07:08:09".
                String strOut = MessageFormat.format("{1,number,00}{0}{2,number,00}{0}{3,number,00}", strDelimiter, nHour, nMinute,
                        nSecond);
                vaOutput.setValue(strOut);
            }
            break;
            case 1035: { // 시간 값을 반환합니다.
                int nHour = calendar.get(Calendar.HOUR_OF_DAY);
                vaOutput.setValue(nHour);
            }
            break;
            case 1036: { // 분 값을 반환합니다.
                int nMinute = calendar.get(Calendar.MINUTE);
                vaOutput.setValue(nMinute);
            }
            break;
            case 1037: { // 초 값을 반환합니다.
                int nSecond = calendar.get(Calendar.SECOND);
                vaOutput.setValue(nSecond);
            }
            break;
            case 1038: { // 현재 밀리세컨드 값을 반환합니다.
                int nMSeconds = calendar.get(Calendar.MILLISECOND);
                vaOutput.setValue(nMSeconds);
            }
            break;
        }

        return 0;
    }

    /**
     * Date type을 대체합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. sDate - 변환할 값, 2. sDateType - 변환할 타입)
     * @param vaOutput
     *            처리결과 (변환된 SDate)
     * @return 0:성공, 9:입력개수불일치, 12:변환 실패
     */
    public int raw_DateTypeReplace(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 2) {
            return 9;
        }

        String strRealDate = vaInputs[1].toStringX();    //원본문자열
        // The length check allows a length of 2, yet index 2 is read here.
        String strDateType = vaInputs[2].toStringX();    //변환할 타입

        int mSeconds = 0; // 날짜 해석에 성공하면 초 값을 넘긴다.

        // The LocalDateTime path is used only when more than eight digits remain after stripping
        // separators (date plus time) and the API level is 26 or higher; anything else, or a parse
        // failure, falls through to raw_DateTypeReplaceF.
        if (strRealDate.replace("-", "").replace("/", "").replace(":", "").length() > 8
                && Build.VERSION.SDK_INT >= 26) {

            LocalDateTime dateTime;
            int year;
            int month;
            int day;
            int hour;
            int min;
            int sec;

            try {
                strRealDate = strRealDate.trim();
                // LocalDateTime.parse expects ISO form with 'T' between date and time, so
                // "2023-04-05 07:08:09" becomes "2023-04-05T07:08:09".
                strRealDate = strRealDate.replace(" ", "T");
                dateTime = LocalDateTime.parse(strRealDate);

                year = dateTime.getYear();
                month = dateTime.getMonthValue();
                day = dateTime.getDayOfMonth();
                hour = dateTime.getHour();
                min = dateTime.getMinute();
                sec = dateTime.getSecond();
                // Handed to the fallback path as the seconds to use when the source has no seconds
                // field.
                mSeconds = sec;

                // Replacement order matters: "MMMM" must go before "MM", and the first "MM"
                // replace consumes every "MM", so the later minute replace of "MM" finds none
                // left. Example: "yyyy-MM-dd HH:mm" on 2023-04-05T07:08:09 gives "2023-04-05
                // 07:08".
                strDateType = strDateType.replace("yyyy", String.valueOf(year)); // 년도
                strDateType = strDateType.replace("MMMM", "\u0001"); // 월
                strDateType = strDateType.replace("MM", String.format("%1$02d", month));
                strDateType = strDateType.replace("dd", String.format("%1$02d", day)); // Day 일
                strDateType = strDateType.replace("hh", String.format("%1$02d", hour)); // 12시간 시
                strDateType = strDateType.replace("HH", String.format("%1$02d", hour)); // 24시간 시
                strDateType = strDateType.replace("MM", String.format("%1$02d", min)); // 분
                strDateType = strDateType.replace("mm", String.format("%1$02d", min)); // 분
                strDateType = strDateType.replace("SS", String.format("%1$02d", sec)); // 초
                strDateType = strDateType.replace("ss", String.format("%1$02d", sec)); // 초
                // Single-letter passes run last so they only hit lone "m" and "d" left over; any
                // letter d or m still in literal text is also replaced. The month name is
                // inserted after them so its letters stay intact.
                strDateType = strDateType.replace("m", String.format("%1$d", month));
                strDateType = strDateType.replace("d", String.format("%1$d", day));
                strDateType = strDateType.replace("\u0001", StringLib.getEnglishMonth(month - 1).trim()); // 월

                vaOutput.setValue(strDateType);
                return 0;
            }catch (Exception e){
                // 실패하면 아래에서 다시 변환한다.
            }


        }
        try{
            vaOutput.setValue(raw_DateTypeReplaceF(strDateType, strRealDate, mSeconds));
            return 0;
        }catch (Exception e){
            // Both conversion paths failed; the user sees a toast and 12 is returned.
            MessageDialog.showToastMsg(s_Context.getString(R.string.msg_dateofatom_2));
        }
        return 12;
    }


    /**
     * 날짜 문자열을 주어진 형식으로 바꿉니다.
     *
     * @param strDateType
     *            변환할 형식
     * @param strRealDate
     *            원본 날짜 문자열
     * @param mSeconds
     *            원본에 초가 없을 때 쓸 초 값
     * @return 변환된 문자열
     */
    public String raw_DateTypeReplaceF(String strDateType, String strRealDate, int mSeconds) throws Exception {


        //한글 형식이면 월과 분이 모두 m 으로 쓰이므로 영문자를 없앤다.
        boolean isKorean = strDateType.contains("년") || strDateType.contains("월") ||
                strDateType.contains("일") || strDateType.contains("시") ||
                strDateType.contains("초");

        String converDt = "";

        if (isKorean) {
            // Korean formats drop all Latin letters so that only the Korean unit markers remain
            // for StringLib.translateDateType.
            strDateType = strDateType.replaceAll("[a-zA-Z]", "");
        } else {
            // Upper-casing folds "mm" and "MM" together; the steps below decide which "MM" means
            // minutes.
            strDateType = strDateType.toUpperCase(); // 일단 대문자로 변경한다.

            if (!strDateType.contains("Y")) {
                // With no year the format is treated as a time, so every "MM" becomes minutes.
                strDateType = strDateType.replace("MM", "mm");
            } else if (strDateType.contains("Y") && strDateType.contains("H")) {
                // 연도와 시간이 함께 있으면 연도 뒤가 아닌 MM을 분(mm)으로 바꾼다.
                int idx;
                // Walks each "MM" after the year and switches the first one not within two
                // characters after 'Y' or '년' to minutes ("mm"); only that occurrence and those
                // after it change. Example: "YYYY-MM-DD HH:MM" keeps the month MM and turns the
                // last one into mm.
                for (int i = 0; i < strDateType.length(); i = idx + 1) {
                    idx = strDateType.indexOf("MM", i);
                    if (idx < 0) {
                        break;
                    }
                    // An "MM" at index 0 is never rewritten here, and index 1 only reaches
                    // charAt(idx - 2) when idx is at least 1, so idx 1 with a non-year prefix
                    // reads index -1 and throws.
                    if (idx > 0 && strDateType.indexOf("MMMM") != idx) {
                        if (strDateType.charAt(idx - 1) != 'Y' && strDateType.charAt(idx - 1) != '년') {
                            if (strDateType.charAt(idx - 2) != 'Y' && strDateType.charAt(idx - 2) != '년') {
                                String before = strDateType.substring(0, idx);
                                String after = strDateType.substring(idx);
                                after = after.replace("MM", "mm");
                                strDateType = before + after;
                                break;
                            }
                        }
                    } else if (strDateType.indexOf("MMMM") == idx) {
                        // Skips past a "MMMM" month name so its inner "MM" pairs are never treated
                        // as minutes; the loop step then adds one more.
                        idx += 3;
                    }
                }

            }
        }

        // Full date-time or month-name formats are filled in here; formats with a year but neither
        // hour nor month name go to StringLib.translateDateType.
        if ((strDateType.contains("YYYY") && strDateType.contains("HH"))
                || (strDateType.contains("YYYY") && strDateType.contains("MMMM"))) {
            String DataStr = strRealDate;
            String stYear = "";
            int nMonth;
            int nDay;
            int nHour;
            int nMin;
            int nSec;

            // After stripping separators the source is read positionally as yyyyMMddHHmmss.
            // Example: "2023-04-05 07:08" becomes "202304050708", giving month 4, day 5, hour 7,
            // minute 8, seconds from mSeconds.
            DataStr = DataStr.replace("-", "").replace("/", "").replace(":", "");
            DataStr = DataStr.trim();
            DataStr = DataStr.replace(" ", "");

            if (DataStr.length() >= 4) {
                stYear = DataStr.substring(0, 4);
            }

            if (DataStr.length() >= 6) {
                nMonth = Integer.parseInt(DataStr.substring(4, 6));
            } else {
                nMonth = 0;
            }

            if (DataStr.length() >= 8) {
                nDay = Integer.parseInt(DataStr.substring(6, 8));
            } else {
                nDay = 0;
            }

            if (DataStr.length() >= 10) {
                nHour = Integer.parseInt(DataStr.substring(8, 10));
            } else {
                nHour = 0;
            }

            if (DataStr.length() >= 12) {
                nMin = Integer.parseInt(DataStr.substring(10, 12));
            } else {
                nMin = 0;
            }

            if (DataStr.length() >= 14) {
                nSec = Integer.parseInt(DataStr.substring(12, 14));
            } else {
                nSec = mSeconds;
            }

            converDt = strDateType.replace("YYYY", stYear); // 년도
            converDt = converDt.replace("MMMM", "\u0001"); // 월
            converDt = converDt.replace("MM", String.format("%1$02d", nMonth));
            converDt = converDt.replace("DD", String.format("%1$02d", nDay)); // Day 일
            converDt = converDt.replace("dd", String.format("%1$02d", nDay)); // Day 일
            converDt = converDt.replace("hh", String.format("%1$02d", nHour)); // 12시간 시
            converDt = converDt.replace("HH", String.format("%1$02d", nHour)); // 24시간 시
            converDt = converDt.replace("mm", String.format("%1$02d", nMin)); // 분
            converDt = converDt.replace("SS", String.format("%1$02d", nSec)); // 초
            converDt = converDt.replace("ss", String.format("%1$02d", nSec)); // 초

            // 한자리 변환부
            converDt = converDt.replace("m", String.format("%1$d", nMonth));
            converDt = converDt.replace("d", String.format("%1$d", nDay));
            // The month name goes in last so the one-letter passes above leave its letters intact.
            // A missing month leaves nMonth at 0, so getEnglishMonth is called with -1.
            converDt = converDt.replace("\u0001", StringLib.getEnglishMonth(nMonth - 1).trim()); // 월


        } else {
            // After upper-casing, the lower-case "hh", "mm" and "ss" keys below can only match if
            // strDateType was not upper-cased, as happens in the no-year branch where "MM" was
            // turned into "mm".
            if ((!strDateType.contains("YYYY")) && (!isKorean)) {  // 연도가 없는 형식은 시간으로 보고 변환한다.
                String DataStr = strRealDate;

                // Every non-digit is removed and the digits are read positionally as HHmmss.
                // Example: "7:08" becomes "708", giving hour 70 and minute 0 because only three
                // digits remain.
                DataStr = DataStr.replaceAll("[^0-9]", "");
                int nHour = 0;
                int nMin = 0;
                int nSec = mSeconds;

                if (DataStr.length() >= 2) {
                    nHour = Integer.parseInt(DataStr.substring(0, 2));
                }
                if (DataStr.length() >= 4) {
                    nMin = Integer.parseInt(DataStr.substring(2, 4));
                }
                if (DataStr.length() >= 6) {
                    nSec = Integer.parseInt(DataStr.substring(4, 6));
                }

                converDt = strDateType.replace("hh", String.format("%1$02d", nHour)); // 12시간 시
                converDt = converDt.replace("HH", String.format("%1$02d", nHour)); // 24시간 시
                converDt = converDt.replace("MM", String.format("%1$02d", nMin)); // 분
                converDt = converDt.replace("mm", String.format("%1$02d", nMin)); // 분
                converDt = converDt.replace("SS", String.format("%1$02d", nSec)); // 초
                converDt = converDt.replace("ss", String.format("%1$02d", nSec)); // 초


            } else {
                converDt = StringLib.translateDateType(strDateType, strRealDate);
            }
        }
        return converDt;
    }

    /**
     * 폴더를 삭제합니다.
     *
     * @param pvaArgs
     *            사용자 입력 파라미터 (1. 삭제할 폴더명)
     * @param objRetVal
     *            처리결과 (true:성공, false:실패)
     * @return 0:성공, 9:입력개수불일치
     */
    public int raw_DeleteDirectory(CVariantX[] pvaArgs, CVariantX objRetVal)
            throws PQScriptException {

        if (pvaArgs == null || pvaArgs.length < 1) {
            return 9;
        }

        String sDirectoryName = pvaArgs[1].toStringX(); // 1. 삭제할 폴더명

        String realPath = FileLib.getRealFilepath(sDirectoryName,
                ApplicationInfo.getProjectName());

        try {
            File dirs = new File(realPath);

            if (dirs.exists()) {
                dirs.isDirectory();
            }

            boolean isSuccess;
            // Scoped storage locations must be deleted through a DocumentFile; other paths use
            // File.delete, which removes only empty folders.
            boolean isScoped = FileLib.isScopedStorage(s_Context, new File(realPath));

            if(isScoped){
                //scope저장소 일때.
                isSuccess = FileLib.getDocumentFile(s_Context, new File(realPath), true).delete();
            }else {
                isSuccess =  dirs.delete();
            }
            objRetVal.setValue(isSuccess);
        } catch (Exception e) {
            // Errors surface as a toast and the result is left unset while 0 is still returned.
            Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return 0;
    }

    /**
     * string 을 암호화 또는 복호화 합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 동작(Encrypt/Decrypt), 2. 대상 문자열,
     *            3. 알고리즘, 5. base64 여부 true/false)
     * @param vaOutput
     *            처리결과 (변환된 문자열)
     * @return 0:성공, 9:입력개수불일치 또는 미지원 동작
     */
    public int raw_Encrypt(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 3) {
            return 9;
        }

        vaOutput.setValue("");

        // 입력 파라미터 수
        int nInputs = vaInputs[0].toInt();
        // 대상 문자열, 알고리즘
        String sSrc = vaInputs[2].toStringX();
        // Index 3 is read although the length check only guarantees three elements.
        String sAlgorithm = vaInputs[3].toStringX();
        if (nInputs > 3) {
            vaInputs[4].toInt();
        }
        // The base64 flag is argument 5; argument 4 is read but unused.
        boolean bIsBase64 = nInputs > 4 && vaInputs[5].toBoolean();
        String strResult = "";
        int nAction = vaInputs[1].toInt();
        switch (nAction) {
            case 1027: {
                try {
                    if (!StringLib.isEmpty(sAlgorithm) && sAlgorithm.equals("aes128")) {
                        strResult = AES128Cipher.AES_Encrypt(sSrc);
                        if (bIsBase64) {
                            // With base64 the AES result is Base64-encoded as UTF-8 bytes.
                            strResult = new String(Base64.encodeBase64(strResult.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                        }

                        // Drops a trailing newline the encoder output may carry.
                        if (strResult.endsWith("\n")) {
                            strResult = strResult.substring(0, strResult.lastIndexOf("\n"));
                        }

                    }else if (!StringLib.isEmpty(sAlgorithm) && sAlgorithm.equals("sha256")){
                        byte[] baTemp = SecurityLib.Encrypt(sSrc);
                        if (bIsBase64) {
                            strResult = new String(Base64.encodeBase64(baTemp), StandardCharsets.UTF_8);
                        }else{
                            strResult = SecurityLib.byteArrayToHex(baTemp);
                        }
                    }else {
                        strResult = SecurityLib.encrypt(sSrc, sAlgorithm);
                        if (bIsBase64) {
                            try {
                                strResult = new String(Base64.encodeBase64(strResult.getBytes()), StandardCharsets.UTF_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch ( UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e ){
                    Log.e("funcserver", "error on Ciper");
                    strResult = "";
                }
                break;
            }
            case 1028: {
                if (!StringLib.isEmpty(sAlgorithm) && sAlgorithm.equals("aes128")) {
                    String sDecoded = sSrc;
                    if(bIsBase64) {
                        try {
                            sDecoded = new String(Base64.decodeBase64(sSrc.getBytes()), StandardCharsets.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        strResult = AES128Cipher.AES_Decrypt(sDecoded);
                    }catch ( NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException e ){
                        Log.e("funcserver", "error on decrypt");
                        e.printStackTrace();
                        // On a known cipher failure the input is returned unchanged.
                        strResult = sSrc;
                    } catch (Exception e) {
                        // 그 밖의 오류는 일반 복호화로 처리한다.
                        strResult = SecurityLib.decrypt(sDecoded, sAlgorithm);
                    }
                } else {
                    if (bIsBase64) {
                        try {
                            sSrc = new String(Base64.decodeBase64(sSrc.getBytes()), StandardCharsets.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    strResult = SecurityLib.decrypt(sSrc, sAlgorithm);
                }
                break;
            }
            default:
                // Actions other than 1027 (encrypt) and 1028 (decrypt) return 9, the same code as
                // a count mismatch.
                return 9;
        }

        vaOutput.setValue(strResult);

        return 0;
    }

	/*----------------------------------------------------------------------------------------
	Name: "FILE_COPY_TO"
	         FileCopyTo(String SourceFullPath, String DestFullPath, Integer CopyMode): Integer
	         FILE_COPY_TO ( SRC as String, TAR as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileCopyTo(CVariantX[] arArgs, CVariantX objRetVal)
	{
		// arArgs[0] holds the argument count and script arguments start at index 1, so SRC and TAR
		// need a length of at least 3. Code 9 means too few arguments. Success or failure is
		// reported only as 1 or 0 in objRetVal, and the method always returns 0.
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}
		
		try
		{
			String strSrc = arArgs[1].toStringX();
			String strTar = arArgs[2].toStringX();
			String strProjectName = m_objDoc.getProjectName();
			
			strSrc = FileLib.getRealFilepath(strSrc, strProjectName);
			strTar = FileLib.getRealFilepath(strTar, strProjectName);
			String strFileName = strSrc.substring(strSrc.lastIndexOf("/") + 1);
			File srcFile = new File(strSrc);
			
			if (!StringLib.isEmpty(strTar) && 
					srcFile.exists()) {
				
				int nIdx = strTar.lastIndexOf("/");
				String strTarFile = "";
				String strTarDir = "";
				if (-1 != nIdx) {
					strTarFile = strTar.substring(nIdx + 1);
				}
				if (0 <= nIdx) {
					strTarDir = strTar.substring(0, nIdx);
				}
				else {	// Current Dir
					strTarDir = FileLib.getDeployPath();
				}
				
				File destDirFile = new File(strTarDir);
				
				// The parent directory must exist before the target file can be created. Only one
				// level is created, through DocumentFile on scoped storage and mkdir otherwise.
				if (!destDirFile.exists()) {
					if (FileLib.isScopedStorage(s_Context, destDirFile)) {
						DocumentFile docFile = FileLib.getDocumentFile(s_Context, destDirFile, false);
						docFile.createDirectory(destDirFile.getName());
					}
					else {
						destDirFile.mkdir();
					}
				}
				
				// The target is treated as a directory when it ends in '/' or has no part after
				// the last '/'. The source file name is then appended unless the path has a '.',
				// though a path containing ".project" still gets the name appended when its last
				// '.' is at index 0.
				if ('/' == strTar.charAt(strTar.length() - 1) || StringLib.isEmpty(strTarFile)) {	// Directory
					if (strTar.contains("\\")) {
						strTar = StringLib.getPathString(strTar);
					}
					if (!strTar.contains(".") || strTar.toLowerCase().contains(".project")) {
						if (strTar.contains(".") && strTar.toLowerCase().contains(".project")) {
							nIdx = strTar.lastIndexOf(".");
							if (0 >= nIdx) {
								strTar = strTar + "/" + strFileName;
							}
						}
						else {
							strTar = strTar + "/" + strFileName;
						}
					}
				}
				File targetFile = new File(strTar);
				
				// Scoped storage paths must be created through DocumentFile; a plain
				// File.createNewFile is used only outside it.
				if (FileLib.isScopedStorage(s_Context, targetFile)) {
					if (targetFile.isDirectory()) {
						targetFile = new File(strTar, strFileName);
					}
					else {
						strFileName = strTarFile;
					}
					
					if (!targetFile.exists()) {
						DocumentFile docFile = FileLib.getDocumentFile(s_Context, targetFile, false);
						docFile.createFile("*/*", strFileName);
						docFile.findFile(strFileName);
					}
				}
				else {
					if (targetFile.isDirectory()) {
						targetFile = new File(strTar, strFileName);
					}
					if (!targetFile.exists() && !targetFile.createNewFile()) {
						Log.e("CFuncserver", "File Copy Failed when Create new file");
						objRetVal.setValue(0);
						return 0;
					}
				}
				
				InputStream input = FileLib.isScopedStorage(s_Context, srcFile) ? 
						FileLib.openInputStream(s_Context, srcFile) : new FileInputStream(srcFile);
				OutputStream output = FileLib.isScopedStorage(s_Context, targetFile) ? 
						FileLib.openOutputStream(s_Context, targetFile) : new FileOutputStream(targetFile);

				FileLib.copy(input, output);
				objRetVal.setValue(1);
			} 
			else {
				Toast.makeText(s_Context, s_Context.getText(R.string.msg_cfuncserver_3).toString(), Toast.LENGTH_SHORT).show();
				Log.e("Cufncserver", "File Not Found");
				objRetVal.setValue(0);
			}
		} 
		catch (IOException e) 
		{
			Toast.makeText(s_Context, s_Context.getText(R.string.msg_cfuncserver_3).toString(), Toast.LENGTH_SHORT).show();
			Log.e("Cufncserver", "File Not Found");
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_DELETE_TO"
	         FileDeleteTo(String FullPath, Integer nAttr): Integer
	         FILE_DELETE_TO ( File as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileDeleteTo(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}
		
		// 0 is set first, so every path that is neither an exception nor a successful delete
		// reports failure, including a missing file.
		objRetVal.setValue(0);		// Failure
		try
		{
			String fileName = arArgs[1].toStringX();
			fileName = FileLib.getRealFilepath(fileName, m_objDoc.getProjectName());
			File file = new File(fileName);

			if (file.exists())
			{
				if (FileLib.isScopedStorage(s_Context, file)) {
					DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
					if (null == docFile) {
						objRetVal.setValue(0);
						return 0;
					}
					else if (docFile.delete()) {
						objRetVal.setValue(1);
					}
				}
				else if (file.delete()) {
					objRetVal.setValue(1);	// Success
				}
			}
		}
		catch (Exception e) 
		{
			objRetVal.setValue(0);			// Failure
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_IMPORT"
	         FileImport(String Path, String Pattern) : StringArray
	         FILE_IMPORT ( File, PATTERN as String ) as StringArray{ str[] }
	----------------------------------------------------------------------------------------*/
	public int raw_FileImport(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}
		
		CStringArray objFiles = new CStringArray();

		try
		{
			String strDirPath = arArgs[1].toStringX();
			strDirPath = FileLib.getRealFilepath(strDirPath, m_objDoc.getProjectName());
			
			if (!strDirPath.endsWith("/")) {
				strDirPath = strDirPath + "/";
			}
			File file = new File(strDirPath);
			String pattern = "";
			// Stars are removed, so "*.csv" matches as a case-insensitive suffix ".csv". An empty
			// pattern, ".", or a missing pattern argument lists every file.
			if (2 < arArgs.length && null != arArgs[2] && !arArgs[2].toStringX().equals(""))
			{
				pattern = arArgs[2].toStringX();
				pattern = pattern.replace("*", "");
			}

			// A missing directory gives an empty array, not 0. A path that exists but is not a
			// directory leaves objRetVal untouched.
			if (!file.exists())
			{
				objRetVal.setValue(objFiles);
				return 0;
			}
			else if (file.isDirectory())
			{
				String strFiles[];
				if (FileLib.isScopedStorage(s_Context, file)) {
					DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
					if (null == docFile) {
						return 7;
					}
					DocumentFile[] childrenFiles = docFile.listFiles();
					strFiles = new String[childrenFiles.length];
					
					for (int i = 0; i < childrenFiles.length; i++) {
						strFiles[i] = childrenFiles[i].getName();
					}
				}
				else {
					strFiles = file.list();
				}
				
				// Names are sorted so that the returned full paths come back in name order;
				// subdirectories are skipped.
				Arrays.sort(strFiles);
				for (int i = 0; i < strFiles.length; i++)
				{
					File fileTemp = new File(strDirPath + strFiles[i]);
					if (fileTemp.exists() && !fileTemp.isDirectory())
					{
						if (null != pattern && !pattern.equals("") && 
								strFiles[i].toLowerCase().endsWith(pattern.toLowerCase())) {
							objFiles.add(fileTemp.getPath());
						}
						else if (2 == arArgs.length || pattern.equals("") || pattern.equals(".")) {
							objFiles.add(fileTemp.getPath());
						}
					}
				}
				objRetVal.setValue(objFiles);
			}
		}
		catch (Exception e) 
		{
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_IO" # internal
	         FileIO(CallCode As Integer, FileName As String, Optional Data As String) As String
	----------------------------------------------------------------------------------------*/
	public int raw_FileIO(CVariantX[] arArgs, CVariantX objRetVal)
			throws PQScriptException
	{
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}
		
		// arArgs[0] is the argument count; Data is read only when a third script argument exists.
		// Call code 1010 reads the file and joins its lines with no separator. Code 1011 writes
		// Data in the platform charset and returns a Boolean. Any other code leaves objRetVal
		// unchanged.
		int nArgCount = arArgs[0].toInt();
		
		int callCode = arArgs[1].toInt();
		String strRtnData = "";
		String fileName = arArgs[2].toStringX();
		String Data = "";
		if (nArgCount > 2)
			Data = arArgs[3].toStringX();
	
		fileName = FileLib.getRealFilepath(fileName, m_objDoc.getProjectName());

		switch (callCode)
		{
	    case 1010: //"FILE_IO(rd, File)
	    {
	    	File file = new File(fileName);
	        if (false == file.exists() || false == file.canRead())
	        	break;
	        
	        ArrayList<String> listStr = FileLib.readLines(file, "");
	        for (int nIdx = 0; listStr.size() > nIdx; nIdx++) {
	    		strRtnData += listStr.get(nIdx);
	        }
	        objRetVal.setValue(strRtnData);
	        break;
	    }
	    case 1011: //"FILE_IO(wr, File, Data)
	    {
	    	File file = new File(fileName);
	        boolean breturn = true;
	        try
	        {   
	        	file.createNewFile();
	        	FileLib.writeFile(file, Data.getBytes());
	        }
	        catch (IOException ex) 
	        {
	            breturn = false;
	        }
	        objRetVal.setValue(breturn);
	        break;
	    }
		}

		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_MOVE_TO"
	         FileMoveTo(String SourceFullPath, String DestFullPath, Integer CopyMode): Integer
	         FILE_MOVE_TO ( SRC as String, TAR as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileMoveTo(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}
		
		// The source is deleted only after the copy set 1. A copy that succeeds while the delete
		// fails still reports 1, leaving both files.
		raw_FileCopyTo(arArgs, objRetVal);
		if (1 == objRetVal.toInt()) {			// Success
			String fileName = arArgs[1].toStringX();
			fileName = FileLib.getRealFilepath(fileName, m_objDoc.getProjectName());
			File file = new File(fileName);
			if (file.exists())
			{
				if (FileLib.isScopedStorage(s_Context, file)) {
					DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
					// A source that cannot be resolved as a DocumentFile returns code 7 after the
					// copy has already been made.
					if (null == docFile) {
						return 7;
					}
					else if (docFile.delete()) {
						objRetVal.setValue(1);	// Success
					}
				}
				else if (file.delete()) {
					objRetVal.setValue(1);		// Success
				}
			}
		}
		else {
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FILE_RENAME"
	         FileRename(String Path, String New_File_Name): Integer
	         FILE_RENAME ( File, NewFile as String ) as Integer
	----------------------------------------------------------------------------------------*/
	public int raw_FileRename(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}

		try
		{
			String strProjectName = m_objDoc.getProjectName();
			String strSrc = arArgs[1].toStringX();
			strSrc = FileLib.getRealFilepath(strSrc, strProjectName);
			String strTar = arArgs[2].toStringX();
			strTar = FileLib.getRealFilepath(strTar, strProjectName);
			File file = new File(strSrc);

			if (StringLib.isEmpty(strTar) || !file.exists())
			{
				objRetVal.setValue(0);
				return 0;
			}

			int nIdx = strSrc.lastIndexOf("/");
			String strSrcFile = strSrc;
			String strSrcDir = "";

			String strTarExt = "";
			String strTarFile = strTar;

			if (-1 != nIdx)
			{
				strSrcFile = strSrc.substring(nIdx + 1);
				strSrcDir = strSrc.substring(0, nIdx);
			}

			// The extension starts at the first '.', so "rep.tar.gz" has the extension "tar.gz". A
			// target with no '.' inherits it: "new" becomes "new.tar.gz". A source without a '.'
			// gives "new." instead.
			nIdx = strSrcFile.indexOf(".");
			if (-1 != nIdx)
			{
				strTarExt = strSrcFile.substring(nIdx + 1);
				strSrcFile = strSrcFile.substring(0, nIdx);
			}

			// A new name without an extension keeps the source file's extension
			if (-1 == strTar.indexOf("."))
			{
				strTarFile = strTarFile + "." + strTarExt;
			}
			
			// A target that does not contain "storage" is taken as relative to the source
			// directory. A full path passes through unchanged.
			if (!StringLib.isEmpty(strSrcDir) && !strTarFile.contains("storage")) {
				strTarFile = strSrcDir + "/" + strTarFile;
			}
			if (FileLib.isScopedStorage(s_Context, file) || 
					FileLib.isScopedStorage(s_Context, new File(strTarFile))) 
			{
				DocumentFile docFile = FileLib.getDocumentFile(s_Context, file, true);
				if (null == docFile) {
					return 7;
				}
				else {
					// DocumentFile renames in place and takes a bare name, so any directory part
					// of the target is dropped. Moving to another directory is possible only in
					// the File branch.
					docFile.renameTo(strTarFile.contains("/") ? strTarFile.substring(strTarFile.lastIndexOf("/") + 1) : strTarFile);
				}
			} 
			else {
				file.renameTo(new File(strTarFile));
			}
			// The rename results are not checked; 1 is reported once no exception was thrown.
			objRetVal.setValue(1);
		}
		catch (Exception e) 
		{
			objRetVal.setValue(0);
		}
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "FORMAT_STRING" # internal
	         FormatString(ByVal strFormat As String, ByVal strArgs...) As String
	         FORMAT_STRING ( a as String, b as Double, c as String ) as String
	AVarType: : 2=Integer; 3=String; 4=Float; 5=Double;
	----------------------------------------------------------------------------------------*/
	public int raw_FormatString(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		// Formatting is delegated; the whole argument array, including the count at index 0, is
		// passed through.
		CFormatServer server = new CFormatServer(m_objDoc);
		String strResult = server.formatRowData(arArgs);
		objRetVal.setValue(strResult);
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_ASCII"
	----------------------------------------------------------------------------------------*/
	public int raw_GetASCII(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		objRetVal.setValue(-1);
		String str = arArgs[1].toStringX();
		if (0 == str.length()) {
			return 0;
		}
		String strCharSet = "";
		
		if (2 < arArgs.length) {
			strCharSet = arArgs[2].toStringX();
		}
		else {
			strCharSet = "UNICODE";
		}
		
		try {
			// Example: "A" with the default charset "UNICODE" gives bytes FE FF 00 41; the leading
			// FE FF is split off as a byte order mark, "0x0041" is left and decodes to 65. If
			// decoding or the charset lookup throws, the fallback returns the first char itself.
			String strHexa = bytesToHex(str.getBytes(strCharSet), strCharSet);
			int nVal = Integer.decode(strHexa);
			objRetVal.setValue(nVal);
		}
		catch (Exception e) {
			char cData = str.charAt(0);
			objRetVal.setValue(cData);
		}
		
		return 0;
	}
	
	/**
	 * Builds a "0x…" hex literal from encoded bytes and strips a leading byte order mark. With
	 * more than 4 bytes, the first 4 are checked for mark bytes; with 3 or 4 bytes, the first 2;
	 * with 1 or 2 bytes, none. A listed byte such as 00 inside that window is dropped even when it
	 * belongs to the character.
	 */
	public String bytesToHex(byte[] bytes, String strEncodingName) {
		StringBuilder hexStringBuilder = new StringBuilder();
		StringBuilder hexBOMStringBuilder = new StringBuilder();
		int byteIdx = bytes.length > 4 ? 3 : (bytes.length > 2 ? 1 : - 1);
		
		int nIdx = 0;
		for (byte byteData : bytes) {
			String str = String.format("%02X", byteData);
			if (nIdx <= byteIdx) {
				switch (str.toLowerCase()) {
				case "00":
				case "fe":
				case "ff":
				case "bb":
				case "bf":
				case "ef":
					hexBOMStringBuilder.append(str);
					break;
					
				default:
					hexStringBuilder.append(String.format("%02X", byteData));
					break;
				}
			}
			else {
				hexStringBuilder.append(String.format("%02X", byteData));
			}
			nIdx++;
		}
		
		// The mark bytes are joined as hex digits, so they can never equal the charset name here;
		// UTF-8 input falls through to the plain branch at the end.
		if (hexBOMStringBuilder.toString().equalsIgnoreCase("UTF-8")) {
			return "0x" + hexStringBuilder.toString();
		}
		else if (hexBOMStringBuilder.toString().toUpperCase().contains("FEFF") || 
				strEncodingName.equalsIgnoreCase(StandardCharsets.UTF_16BE.toString())) {		// Big endian
			return "0x" + litorBig(hexStringBuilder.toString(), false);
		}
		else if (hexBOMStringBuilder.toString().toUpperCase().contains("FFFE") || 
				strEncodingName.equalsIgnoreCase(StandardCharsets.UTF_16LE.toString())) {	// Little endian
			return "0x" + litorBig(hexStringBuilder.toString(), true);
		}
		else {
			return "0x" + hexStringBuilder.toString();
		}
	}
	
	/**
	 * Works on whole bytes, two hex digits each, so the input length must be even. With bLittle
	 * the byte order is reversed ("4100" gives "0041"); otherwise the string is copied unchanged.
	 */
	public String litorBig(String strInput, boolean bLittle) {
		StringBuilder strBuilder = new StringBuilder();
		
		if (bLittle) {
			for (int nIdx = strInput.length(); nIdx > 0; ) {
				strBuilder.append(strInput.substring(nIdx - 2, nIdx));
				nIdx -= 2;
			}
		}
		else {
			for (int nIdx = 0; nIdx < strInput.length(); ) {
				strBuilder.append(strInput.substring(nIdx, nIdx + 2));
				nIdx += 2;
			}
		}
		
		return strBuilder.toString();
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_CHAR"
	         Function GetChar(ByVal nKey As Integer) As String
	----------------------------------------------------------------------------------------*/
	public int raw_GetChar(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		objRetVal.setValue(-1);
		int nKey = arArgs[1].toInt();
		// The cast keeps only the low 16 bits, so 65601 gives the same char as 65, "A".
		char c = (char) nKey;
		objRetVal.setValue(Character.toString(c));
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_DATABASE"
	         GetDataBase(DB_IDX): DB_Object
	         GET_DATABASE ( ConnectString as Integer ) as DB_Object
	----------------------------------------------------------------------------------------*/
	public int raw_GetDatabase(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		int nDbIdx = 0;
		// A String argument (type 3) is looked up as a data source name and converted to an index;
		// anything else is used as the index directly.
		if (3 == arArgs[1].getType()) {	// String
			String strDbIdx = arArgs[1].toStringX();
			SQLModel model = m_objDoc.getSQLModel();
			nDbIdx = model.getStateManager(0).getDataSourceManager().getDbIndex(strDbIdx);
		}
		else {
			nDbIdx = arArgs[1].toInt();
		}
		DataSourceInfo objDataSourceInfo;
		try {
			objDataSourceInfo = m_objDoc.getSQLModel().getStateManager(0)
					.getDataSourceManager().getDataSourceInfo(nDbIdx);
			CDatabaseX objDatabase = new CDatabaseX(nDbIdx, objDataSourceInfo);
			CDBServer objDBServer = new CDBServer(m_objDoc, objDatabase);
			objRetVal.setValue(objDBServer);
		} catch (Exception e) 
		{
			Log.e("CFuncServer", "raw_GetDatabase : objDataSourceInfo is Null");
			objRetVal.setValue(0);
		}
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_RGB"
	         GetRGB(nRed As Integer, nGreen As Integer, nBlue As Integer) As Long
	         GetRGB(sRGB As String) As Long
	----------------------------------------------------------------------------------------*/
	public int raw_GetRGB(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs != null && 4 == arArgs.length) {
			int R = arArgs[1].toInt();
			int G = arArgs[2].toInt();
			int B = arArgs[3].toInt();
			Color color = new Color(R, G, B);
			objRetVal.setValue(color.getRGB());
		}
		else if (arArgs != null && 2 == arArgs.length) {
			// The string form is accepted but always yields 0.
			arArgs[1].toStringX();
			objRetVal.setValue(0);
		}
		else {
			return 9;
		}
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "GET_SERVER_DATETIME"
	         GetServerDateTime(strFormatString As String) As String
	----------------------------------------------------------------------------------------*/
	public int raw_GetServerDateTime(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		
		String strFormatString = arArgs[1].toStringX();
		String strRetVal = "";
		objRetVal.setValue(strRetVal);

		if (!isValidServer()) {
			return 0;
		}
		
		if (m_objDoc.isLocalTopcomm())
		{
			Calendar cal = Calendar.getInstance();
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1; // 달은 0부터 시작
			int d = cal.get(Calendar.DAY_OF_MONTH);
			int h = cal.get(Calendar.HOUR_OF_DAY);
			int mi = cal.get(Calendar.MINUTE);
			int s = cal.get(Calendar.SECOND);
			
			// The argument at index 0 is an empty placeholder so the fields run from {1}. The text
			// is built and then parsed with the same pattern, giving a Date whose milliseconds are
			// always zero.
			String strDbms = MessageFormat.format("{1,number,0000}-{2,number,00}-{3,number,00} {4,number,00}:{5,number,00}:{6,number,00}.000", "", y, m, d, h, mi, s);
			SimpleDateFormat sdfSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try {
				Date dateTemp = sdfSrc.parse(strDbms);
				
				// Letters other than y, M, d, h, H, m and s become '_' so SimpleDateFormat gets no
				// unknown pattern letter. Each '_' in the output is then replaced by the character
				// at the same index of the original format. That lines up only while every earlier
				// field prints exactly as many characters as it has letters, e.g. "yyyy" gives 4
				// digits. A literal '_' in the format is also replaced.
				strFormatString = strFormatString.replaceAll("[a-zA-Z&&[^yMdhHms]]", "_");
				if (StringLib.isEmpty(strFormatString)) {
					strFormatString = "yyyy/MM/dd HH:mm:ss";
				}
				SimpleDateFormat sdfDest = new SimpleDateFormat(strFormatString);
				String strDate = sdfDest.format(dateTemp);
				String strTemp = "";
				for (int nIdx = 0; nIdx < strDate.length(); nIdx++) {
					if ('_' == strDate.charAt(nIdx)) {
						strTemp += arArgs[1].toStringX().charAt(nIdx);
					}
					else {
						strTemp += strDate.charAt(nIdx);
					}
				}
				objRetVal.setValue(strTemp);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
			}
		}
		else {
			try {
				SQLModel model = m_objDoc.getSQLModel();
				
				String strSql = "";
				Object[] arResult;
				String strTableName = model.getStateManager(0)
						.getOwnerWithDBName("TOP_COMM") + ".TOP_DEP";
				
				strSql = "SELECT " + 
			            "CURRENT_TIMESTAMP " +
			            "FROM " + strTableName;
				strSql = SqlQueryLib.getDBMSQuery(strSql, model, 0);
				
				arResult = DataService.executeOpenRowX(strSql, "51", 0, "TOP_COMM", false);
				// With no row, the result stays the empty string set above and the call still
				// returns 0.
				if (arResult == null || arResult.length == 0) {
					System.err.println(s_Context.getText(R.string.msg_cfuncserver_1).toString());
					return 0;
				}
				
				String strDbms = (String) arResult[0];
				// For DB kind 1 the timestamp is padded with ".000" so that it matches the "SSS"
				// part of the source pattern; without it, parse throws and the result stays "".
				if (1 == model.getStateManager(0).getDBKind()) {
					strDbms += ".000";
				}						
				
				SimpleDateFormat sdfSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				Date dateTemp = sdfSrc.parse(strDbms);
				
				strFormatString = strFormatString.replaceAll("[a-zA-Z&&[^yMdhHms]]", "_");
				if (StringLib.isEmpty(strFormatString)) {
					strFormatString = "yyyy/MM/dd HH:mm:ss";
				}
				SimpleDateFormat sdfDest = new SimpleDateFormat(strFormatString);
				String strDate = sdfDest.format(dateTemp);
				String strTemp = "";
				for (int nIdx = 0; nIdx < strDate.length(); nIdx++) {
					if ('_' == strDate.charAt(nIdx)) {
						strTemp += arArgs[1].toStringX().charAt(nIdx);
					}
					else {
						strTemp += strDate.charAt(nIdx);
					}
				}
				objRetVal.setValue(strTemp);
			} catch (PQRemoteException | PQDataServiceException | PQLocalDBException | PQSessionTimeOutException e) {
				// Data service failures report code 7; a parse failure keeps "" and returns 0.
				return 7;
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
			}
		}
		
		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "IS_EXIST_DIRECTORY"
	         IsExistDirectory(ByVal strFullPath As String) As Boolean
	         Function IsExistDirectory(DirName As String) As Boolean
	         IsExistDirectory(String FullPath): bool
	         IS_EXIST_DIRECTORY ( File as String ) as Boolean
	----------------------------------------------------------------------------------------*/
	public int raw_IsExistDirectory(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}
		try
		{
			String strDirName = arArgs[1].toStringX();
			strDirName = FileLib.getRealFilepath(strDirName, m_objDoc.getProjectName());
			File file = new File(strDirName);
			// True only for an existing directory; a file at that path gives false.
			objRetVal.setValue(
					file.exists() && file.isDirectory() ? true : false);
		}
		catch (Exception e) 
		{
			objRetVal.setValue(false);
		}

		return 0;
	}
	
	/*----------------------------------------------------------------------------------------
	Name: "IS_EXIST_FILE"
	         IsExistFile(String FullPath): Boolean
	         IS_EXIST_FILE ( File as String ) as Boolean
	----------------------------------------------------------------------------------------*/
	public int raw_IsExistFile(CVariantX[] arArgs, CVariantX objRetVal)
	{
		if (arArgs == null || 1 > arArgs.length) {
			return 9;
		}

		try
		{
			String strFileName = arArgs[1].toStringX();
			strFileName = FileLib.getRealFilepath(strFileName, m_objDoc.getProjectName());
			File file = new File(strFileName);
			// True only for an existing non-directory; any exception while resolving the path
			// gives false.
			objRetVal.setValue(
					file.exists() && !file.isDirectory() ? true : false);
		}
		catch (Exception e) 
		{
			objRetVal.setValue(false);
		}
		
		return 0;
	}
	
	public int raw_LoginInfo(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}
		pValue.setValue(0);
		int iCategory = pvaArgs[1].toInt();
		StateManager stateManager = m_objDoc.getSQLModel().getStateManager(0);
		DataSourceInfo objDataSourceInfo = stateManager.getDataSourceInfo(iCategory);
		
		switch (pvaArgs[2].toInt())
		{
			case 1058:
				pValue.setValue(stateManager.getUserId());
				break;
			case 1059:
				pValue.setValue(stateManager.getUserName());
				break;
			case 1060:
				pValue.setValue(stateManager.getUserPassword());
				break;
			case 1061:
				pValue.setValue(stateManager.getGroupCode());
				break;
			case 1062:
				pValue.setValue(stateManager.getGroupName());
				break;
			case 1064:
				pValue.setValue(TypeX.toString(objDataSourceInfo.getDBKind()));
				break;
			case 1065:
				pValue.setValue(objDataSourceInfo.getDBName());
				break;
			case 1066:
				pValue.setValue(objDataSourceInfo.getDBServerName());
				break;
			case 1067:
			case 1068:
			case 1069:
			case 1070:
				return 14;
			case 1063:
				pValue.setValue(objDataSourceInfo.getOwnerWithDBName());
				break;
			case 1056:
				pValue.setValue(objDataSourceInfo.getDepCode());
				break;
			case 1057:
				pValue.setValue(objDataSourceInfo.getDepName());
				break;
		}
		return 0;
	}

	public int raw_MakeSQLString(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (null == pvaArgs || 1 > pvaArgs.length)
		{
			return 9;
		}
        String strExpect = "";
        strExpect = pvaArgs[1].toStringX();
		
		if (StringLib.isEmpty(strExpect) == true)
		{
            pValue.setValue("NULL");
        }
		else {
            pValue.setValue("'" + strExpect.replace("'", "''") + "'");
        }
        return 0;
    }
	
	// 화일 디렉토리 변경(이동) 기능
	public int raw_MoveToDirectory(CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException
    {
		if(null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}
		
		try
		{
			String strOldPathName = pvaArgs[1].toStringX();
			String strNewPathName = pvaArgs[2].toStringX();

			strOldPathName = FileLib.getRealFilepath(strOldPathName, m_objDoc.getProjectName());
			strNewPathName = FileLib.getRealFilepath(strNewPathName, m_objDoc.getProjectName());

			File originFile = new File(strOldPathName);
			File fileNewPathName = new File(strNewPathName);
			// Android OS 버전에 따라 관리
			if (24 <= Build.VERSION.SDK_INT && (FileLib.isScopedStorage(s_Context, originFile) || FileLib.isScopedStorage(s_Context, fileNewPathName)))
			{
				DocumentFile docStFile = FileLib.getDocumentFile(s_Context, originFile, true);
				DocumentFile docExFile = FileLib.getDocumentFile(s_Context, fileNewPathName, false);

				DocumentsContract.moveDocument(s_Context.getContentResolver()
						, docStFile.getUri(), docStFile.getParentFile().getUri(), docExFile.getUri());
			}
			else
			{
				if (!originFile.exists())
				{
					if (!originFile.createNewFile())
					{
						pValue.setValue(false);
					}
				}

				if (!originFile.renameTo(fileNewPathName))
				{
					// 이동 실패 시 원본 파일을 지우지 않는다
					pValue.setValue(false);
					return 0;
				}

				if (originFile.exists()) {
					originFile.delete();
				}
				pValue.setValue(true);
			}
		}
		catch(Exception ex)
		{
			Log.e("cfuncserver", "Error on File Move Directory");
			pValue.setValue(false);
		}

        return 0;
    }
	
	// OpenServerFile(serverdir, localdir, showit, username, password)
	public int raw_OpenServerFile(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (null == pvaArgs || 1 > pvaArgs.length)
		{
			return 9;
		}
		
		String m_strTempPath = "";
		String strLocalPath = "";

		boolean bShowFile = true;
		int iParam = pvaArgs[0].toInt();

		String strFullPath = pvaArgs[1].toStringX().trim();
		String strTempPath = strFullPath;
		int nLength = strTempPath.length();
		if(nLength < 6) return 9;
			
		String m_strDownloadedFileName = "";
 		strFullPath.indexOf("@");

 		String strProtocol = (nLength>6) ? strFullPath.substring(0, 6).toLowerCase() : strFullPath.substring(0, nLength).toLowerCase();
 		if(strProtocol.indexOf("ftp:") != 0 && strProtocol.indexOf("http:") != 0)
 		{
 			return 9;
 		}

		// local File Name 추출
		strTempPath = strFullPath.trim().replace("\\\\", "/").replace("\\", "/");
		if (1 < iParam)
		{
			strLocalPath = pvaArgs[2].toStringX().replace("\\","/");
		}

		m_strDownloadedFileName = strTempPath.substring(strTempPath.lastIndexOf("/") + 1);

		// 받은 파일을 보여줄지 여부
		if(2 < iParam)
		{
			bShowFile = pvaArgs[3].toBoolean();
		}
		
		// 받은 파일 저장 경로
		if (0 == strLocalPath.length())
		{
			m_strTempPath = FileLib.getDeployPath() + "/.temp/";
			m_strTempPath = m_strTempPath + m_strDownloadedFileName;
		}
		else
		{
			// local file이 app 폴더 내부에 없는 경우
			if (strLocalPath.contains("@"))
			{
				m_strTempPath = FileLib.getRealFilepath(strLocalPath, m_objDoc.getProjectName());
			}
			else
			{
				String strDownPath = Environment.getExternalStorageDirectory().toString() + "/Download/";
				m_strTempPath = strDownPath + m_strDownloadedFileName;
			}

			if (!m_strTempPath.substring(m_strTempPath.lastIndexOf("/") + 1).equals(m_strDownloadedFileName))
			{
				if (m_strTempPath.lastIndexOf("/") == m_strTempPath.length() - 1)
				{
					m_strTempPath = m_strTempPath.substring(0, m_strTempPath.length() - 1);
				}
				m_strTempPath = String.format("%s/%s", m_strTempPath, m_strDownloadedFileName);
			}
		}
		// 지우고 
		File m_DeleteFldTemp = new File(m_strTempPath);
		if(!m_DeleteFldTemp.exists())
		{
			if(m_DeleteFldTemp.isDirectory())
				m_DeleteFldTemp.mkdir();
		}
		else
			m_DeleteFldTemp.delete();

		try{
 			if(strProtocol.indexOf("http") == 0){

				FileService m_objFileSvc = new FileService(null);

				if(strTempPath.contains("filename=") && strTempPath.contains("newfilename=") )
				{
					String url = strTempPath.substring(0, strTempPath.indexOf("filename="));
					String full = URLEncoder.encode(strTempPath.substring(strTempPath.indexOf("filename=")), "utf-8");

					String myFileUrl2 = url + full;
					myFileUrl2 = myFileUrl2.replaceAll("%3D", "=");
					myFileUrl2 = myFileUrl2.replaceAll("%26", "&");

					m_objFileSvc.executeHttpFileGetAction(myFileUrl2);

					//debug log
					Log.e("SmartAttachAtom", "myFileUrl  = " + myFileUrl2);
				}
				else
				{

					String strDownFileURL = strTempPath.replace("|","%7C");

					m_objFileSvc.executeHttpFileGetAction(strDownFileURL);
					URL url2 = new URL(strDownFileURL);

					// local File path에 저장
					File echoFile = new File(m_strTempPath);
					try (InputStream stream = url2.openStream();
						 OutputStream fos = new FileOutputStream(echoFile)) {
						FileLib.copy(stream, fos);
					}
				}

 			} else{
				FTPClient client = null;
				FileOutputStream out = null;
				File echoFile = null;

				client = new FTPClient();
				client.setControlEncoding("euc-kr");
				client.setConnectTimeout(((LightJDoc) m_objDoc).getEnvironmentInfo().getTimeOut());

				String user = "anonymous";
				String path = "";
				int nPort = FTPClient.DEFAULT_PORT;
				if(3 < iParam) { user = pvaArgs[4].toStringX(); }
				String pass = (4 < iParam) ? pvaArgs[5].toStringX() : "";

				String server = strTempPath.substring(6);
				int slash = server.indexOf('/');
				if(slash > -1){
					path = server.substring(slash);
					server = server.substring(0, slash);
				}
				int colon = server.indexOf(':');
				if(colon > -1)
				{
					nPort = Integer.parseInt(server.substring(colon + 1));
					server = server.substring(0, colon);
				}
				try{
					if(nPort == 0)
						client.connect(server);
					else
						client.connect(server, nPort);
					
					if (false == FTPReply.isPositiveCompletion(client.getReplyCode())) {
						// 잘못된 FTP는 Toast로 표시
				    	Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
				    			((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_18), Toast.LENGTH_SHORT).show();
					
					}
					else {
						client.setSoTimeout(((LightJDoc) m_objDoc).getEnvironmentInfo().getTimeOut());
						if (false == client.login(user, pass)) {
							Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
					    			((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_19), Toast.LENGTH_SHORT).show();
						}
						else {
							client.enterLocalPassiveMode();
							client.setFileType(FTP.BINARY_FILE_TYPE);

							// 버퍼크기 크게
							client.setBufferSize(1024 * 1024);

							if (!StringLib.isEmpty(m_strTempPath))
							{
								client.cwd(m_strTempPath);
							}

							echoFile = new File(m_strTempPath);

							if (!echoFile.exists())
							{
								// Android 버전에 따라 관리
								if (FileLib.isScopedStorage(s_Context, echoFile))
								{
									DocumentFile docExFile = FileLib.getDocumentFile(s_Context, echoFile, false);
									if (null == docExFile)
									{
										return 9;
									}
									String strName = echoFile.getPath().substring(echoFile.getPath().lastIndexOf("/") + 1);
									docExFile.createFile("*/*", strName);
									docExFile = docExFile.findFile(strName);
									out = (FileOutputStream) s_Context.getContentResolver().openOutputStream(docExFile.getUri());
								}
								else
								{
									echoFile.createNewFile();
									out = new FileOutputStream(echoFile);
								}
							}

							String filename = echoFile.getName();
							client.rest(filename);

							try
							{
								if (!client.retrieveFile(filename, out))
								{
									int nServerCode = client.getReplyCode();

									Log.e("ftp code : ", String.valueOf(client.getReplyCode()));
									Log.e("ftp : ", client.getReplyString());
									if ((nServerCode == 550)
											|| (client.getReplyString().contains("No such file or directory")))
									{
										if (!client.retrieveFile(path, out))
										{
											Log.e("ftp code : ", String.valueOf(client.getReplyCode()));
											Log.e("ftp : ", client.getReplyString());
											Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
													"ftp : " + ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
										}
									}
								}
							} finally
							{
								if (null != out)
								{
									out.close();
								}
							}

							client.logout();
						}
					} 
						
			    } catch (Exception e) {
			    	Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
			    			((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_18), Toast.LENGTH_SHORT).show();
			    	
			    }
	     	}
		} catch(Exception ex) {
			MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(), s_Context.getString(R.string.msg_scriptaction_1),
					1013, 1071);
			return 0;
		}
	   
	   if (bShowFile)
	   {
		   showFile(m_strTempPath);
	   }
	   
	   return 0;
	}
	
	private void showFile(String m_strTempPath)
	{
		String strTitle = s_Context.getText(R.string.msg_error).toString();
		
		if(StringLib.isEmpty(m_strTempPath))
		{
			MessageDialog.showMessageDialog(strTitle,
					s_Context.getString(R.string.msg_smart_attachof_atom_6), 1013,
					1071);
		}
		else
		{
			// Get extension of file
			String strExt = m_strTempPath.substring(m_strTempPath.lastIndexOf(".") + 1);
			// Get MIME type based on extension
			String strMimeType = getMimeType(strExt);

			if(strMimeType.contains("hwp") || strMimeType.contains("pdf") || strMimeType.contains("ms")){

				strMimeType = "application/"+strMimeType;

			}
			
			if (!StringLib.isEmpty(strMimeType))
			{
				// Show file using Intent
				File file = new File(m_strTempPath);
				if (file.exists())
				{
					Intent objIntent = new Intent(android.content.Intent.ACTION_VIEW);
					// 파일 Extension 별 처리
					if (strMimeType.contains("hwp") || strMimeType.contains("pdf") || strMimeType.contains("ms") || strMimeType.contains("mp") || strMimeType.contains("avi"))
					{
						objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						objIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					else
					{
						objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}

					if (26 > android.os.Build.VERSION.SDK_INT)
					{
						objIntent.setDataAndType(Uri.fromFile(file), strMimeType);
					}
					else
					{
						Uri uri = FileProvider.getUriForFile(s_Context, s_Context.getPackageName() + ".fileprovider", file);
						objIntent.setDataAndType(uri, s_Context.getContentResolver().getType(uri));
					}

					try
					{
						MessageDialog.s_objModelContext.startActivity(
								Intent.createChooser(objIntent, s_Context.getString(R.string.store_msg_title_category_spinner)));
					} 
					catch (Exception ex) 
					{
						String strMsg = s_Context.getString(R.string.msg_smart_attachof_atom_8);

						MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
								strExt + " " + strMsg, 1013,
								1071);
						
						ex.printStackTrace();
					}
				}
				else
				{
					MessageDialog.showMessageDialog(strTitle, 
							s_Context.getString(R.string.msg_smart_attachof_atom_7), 1013,
							1071);
				}
			}
			else
			{
				MessageDialog.showMessageDialog(strTitle,
						strExt + " " + s_Context.getText(R.string.msg_cfuncserver_4).toString(), 1013,
						1071);
			}
		}

	}

    public int raw_Registry(CVariantX[] pvaArgs, CVariantX pValue)
    {
		if(null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}

        pValue.setValue("");
		int iParamCount = pvaArgs[0].toInt();

		int iPos1 = 1;
		int iPos2 = 2;
		if (pvaArgs[1].getType() == 1)
		{
			iPos1++;
			iPos2++;
		}

		String strAppName = pvaArgs[iPos1].toStringX();
		String strKeyName = pvaArgs[iPos2].toStringX();

		Object pvDefault = null;
		if (3 < iParamCount && pvaArgs[1].getType() == 1)
		{
			pvDefault = (3 == pvaArgs[4].getType()) ? pvaArgs[4].toStringX() : Integer.valueOf(pvaArgs[4].toInt());
		}
		else if (2 < iParamCount && pvaArgs[1].getType() != 1)
		{
			pvDefault = (3 == pvaArgs[3].getType()) ? pvaArgs[3].toStringX() : Integer.valueOf(pvaArgs[3].toInt());
		}

		String strKey = strAppName + strKeyName;		// Key 값은 App Name과 Key Name이 결합된 값으로 처리
		ProjectRegistry registry = new ProjectRegistry(m_objDoc.getProjectName(), m_resR);

		if (1010 != pvaArgs[1].toInt() && pvaArgs[1].getType() == 1)
		{
			if (1011 == pvaArgs[1].toInt())
			{
				registry.writeRegistry(strKey, pvDefault);
			}
		}
		else
		{
			Object objRet = registry.readRegistry(strKey);

			if (objRet != null)
			{
				if (objRet instanceof Integer)
				{
					pValue.setValue(TypeX.toInt(objRet));
				}
				else
				{
					pValue.setValue(TypeX.toString(objRet));
				}
			}
			else
			{
				registry.writeRegistry(strKey, "");
			}
		}
        return 0;
    }
    
    public int set_Registry(CVariantX[] pvaArgs, CVariantX pValue)
    {
		if(null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}

        String strKeyName = pvaArgs[1].toStringX() + pvaArgs[2].toStringX();
        
        String strValue = pValue.toStringX();
        
        ProjectRegistry registry = new ProjectRegistry(m_objDoc.getProjectName(), m_resR);
		registry.writeRegistry(strKeyName, strValue);

        return 0;
    }

	// 디렉토리 또는 화일의 이름 바꾸기 기능
	public int raw_RenameDirectory(CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException
	{
		if (null == pvaArgs || 2 > pvaArgs.length)
		{
			return 9;
		}

		String strOldPathName = pvaArgs[1].toStringX();
		String strNewPathName = pvaArgs[2].toStringX();

		strOldPathName = FileLib.getRealFilepath(strOldPathName, m_objDoc.getProjectName());
		strNewPathName = FileLib.getRealFilepath(strNewPathName, m_objDoc.getProjectName());

		try
		{
			boolean bResult = false;
			File filOldName = new File(strOldPathName);
			File filNewName = new File(strNewPathName);

			if (filOldName.exists())
			{
				boolean bDirectory = filOldName.isDirectory();
			}

			if (FileLib.isScopedStorage(s_Context, new File(strOldPathName))
					|| FileLib.isScopedStorage(s_Context, new File(strNewPathName)))
			{
				DocumentFile docFile = FileLib.getDocumentFile(s_Context, filOldName, true);
				bResult = docFile.renameTo(filNewName.getName());
			}
			else
			{
				bResult = filOldName.renameTo(filNewName);
			}

			pValue.setValue(bResult);
		}
		catch (Exception ex)
		{
			Toast.makeText(((LightJDoc)m_objDoc).getActivityCtx(),ex.getMessage(), Toast.LENGTH_SHORT).show();
		}

		return 0;
	}

	private String getFilePath(String strUri)
	{
		String strFilePath = strUri;
		if(!StringLib.isEmpty(strUri)) // project를 뺀후 path를 생성한다
		{
			strFilePath = StringLib.removePQPath(strUri);
			strFilePath = StringLib.getPathString(strFilePath);
		}
		
		if (!strFilePath.startsWith("http:") && !strFilePath.startsWith("rtsp:") && !strFilePath.startsWith("/mnt") && !strFilePath.startsWith("/sdcard"))
		{
			String strProjectName = m_objDoc.getProjectName();
			if(!StringLib.isEmpty(strProjectName))
				strFilePath = FileLib.getProjectPath(strProjectName) + "/" + strFilePath;
			else
				strFilePath = FileLib.getDeployPath() + "/" + strFilePath;
		}
		else if(strFilePath.startsWith("/sdcard"))
		{
			strFilePath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), strFilePath.substring("/sdcard".length()));
		}
		return strFilePath;

	}
	
	private String getMimeType(String strExt)
	{
		if (null == m_objMimeMan)
		{
			m_objMimeMan = new MimeOpener();
		}
		return m_objMimeMan.getMimeType(strExt);
	}
	
	private void ProgramIntent(String strUri, String strExt, String strMime){
		
		String strFilePath = getFilePath(strUri);
		File objFileItem = new File(strFilePath);
		String strMessage = "";
		if (objFileItem.exists() && objFileItem.isFile()) {
			
			Intent objIntent = new Intent(android.content.Intent.ACTION_VIEW);
			String strVer = android.os.Build.VERSION.SDK;
			if ( Integer.parseInt(strVer) >= Build.VERSION_CODES.N ) {
				
				String strPackge = s_Context.getPackageName();
				Uri m_uriToImage = FileProvider.getUriForFile(s_Context, strPackge + ".fileprovider", objFileItem);
				objIntent.setDataAndType(m_uriToImage, strMime);
				objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			else{
				objIntent.setDataAndType(Uri.fromFile(objFileItem), strMime);
				
			}
			
			try {
				MessageDialog.s_objModelContext.startActivity(objIntent);
			} catch (Exception ex) {
				strMessage = s_Context.getText(R.string.msg_cfuncserver_2).toString();
				MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
						strMessage, 1013,
						1071);
			}
		} else {
			strMessage = s_Context.getText(R.string.msg_cfuncserver_3).toString();
			MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
					strMessage, 1013,
					1071);
		}
		
	}
	
	private void ProgramIntent(String strUri){
		String strMessage = "";
		try {
			Uri uri = Uri.parse(strUri);
			Intent objIntent = new Intent(Intent.ACTION_VIEW,uri);
		
			MessageDialog.s_objModelContext.startActivity(objIntent);
		} catch (Exception ex) {
			strMessage = s_Context.getString(R.string.msg_mapmodelactivity_1);
			MessageDialog.showMessageDialog(s_Context.getText(R.string.msg_error).toString(),
					strMessage, 1013,
					1071);
		} 
	}


	// 엔진 실행 이벤트
	private int raw_mBizShellExecute( CVariantX[] arArgs, CVariantX RetVal ) {

		if( arArgs == null || 2 > arArgs.length )	{
			return 9;
		}

		// The two-argument form passes engine XML in the event args. The three-argument form
		// passes a path and attaches the token to the event as its object argument.
		if( 2 == arArgs.length )	{

			String strXML = arArgs[1].toStringX();

			String[] strArgs = new String[3];
			strArgs[0] = "Engine Execute";			    // 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.
			strArgs[1] = strXML;						// PQL 스크립트 Engine Execute 함수에서 문자열로 변환된 엔진 XML

			ModelEvent modelEvent = new ModelEvent( this, ModelEventType.ENGINE_EXECUTE, strArgs );
			( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

			return 0;

		}
		else if( 3 == arArgs.length )	{


			String strPath = arArgs[1].toStringX();
			String strTalkToken = arArgs[2].toStringX();

			String[] strArgs = new String[3];
			strArgs[0] = "Engine Execute";			    // 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.
			strArgs[1] = strPath;

			ModelEvent modelEvent = new ModelEvent( this, ModelEventType.ENGINE_EXECUTE, strArgs );
			// The token is attached only when the path is non-null.
			if(strPath != null) {
				modelEvent.setObjectArg(strTalkToken);
			}
			( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

		}

		return 0;
	}


	// GPS 환경 설정 이벤트
	public int raw_GPSEnvironnementSetting(CVariantX[] arArgs,
										   CVariantX pRetVal) {


		String[] strArgs = new String[1];
		strArgs[0] = "GPS Execute";			    // 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.

		ModelEvent modelEvent = new ModelEvent( this, ModelEventType.GPS_EXECUTE, strArgs );
		( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

		return 0;
	}

	//	서버 주소 변경
	public int raw_SetModifyServer(CVariantX[] arArgs, CVariantX pRetVal) {


		// This needs arArgs[1..3], so four entries including the count slot. A null arArgs is not
		// checked here.
		if( arArgs.length < 4 ) {
			return 9;
		}


        String strTitle = arArgs[1].toStringX();				// 서버 구분 이름 :  (예 : 현장지원시스템 )
        String strComCode = arArgs[2].toStringX();				// 서버 아이피 :  (예 : 011N...)
        String strServer = arArgs[3].toStringX();				// 현장지원시스템 서버 아이피


		// Server ID 변경
		String[] strArgs = new String[4];
		strArgs[0] = "Change Server";			// 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.
		strArgs[1] = strTitle;					// 서버 구분 이름 :  (예 : 현장지원시스템 )
		strArgs[2] = strComCode;				// 서버 아이피 :  (예 : 011N...)
		strArgs[3] = strServer;					// 현장지원시스템 서버 아이피

		ModelEvent modelEvent = new ModelEvent( this, ModelEventType.CHANGE_SERVER, strArgs );
		( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

		// Reads the outcome right after firing the event, so the change is expected to complete
		// while fireModelEvent runs.
		if( ( ( LightJDoc )m_objDoc ).getEnvironmentInfo().isChangeSuccess() ) {
			pRetVal.setValue( "1" );
		}
		else {
			pRetVal.setValue( "0" );
		}

		return 0;
	}

	// 네트워크 연결 확인
	public int raw_NetworkCheck( CVariantX[] pvaArgs, CVariantX pRetVal ) {

		ConnectivityManager objConMan;
		boolean bConnectivity = false;

		if( s_Context != null ) {
			objConMan = (ConnectivityManager)s_Context.getSystemService (Context.CONNECTIVITY_SERVICE);
			NetworkInfo objConMain = objConMan.getActiveNetworkInfo();
			if( objConMain != null && objConMain.isConnected() ) {
				bConnectivity = true;
			}
		}

		if( bConnectivity == false ) {
			pRetVal.setValue( "0" );
		}
		else {
			// Reports "2" when connected and "0" otherwise. A null s_Context also counts as no
			// connection.
			pRetVal.setValue( "2" );
		}

		return 0;
	}

	// 난수 반환
	public int raw_Random(CVariantX[] pvaArgs, CVariantX pRetVal ) {

		int nRandomType = 0;
		int nMin = 0;
		int nMax = 0;
		int nCount = 0;
		int nRandomNumber = 0;

		if( pvaArgs != null && pvaArgs.length != 0 ){
			nRandomType = pvaArgs[0].toInt();
		}


		Random random = new Random();
		switch( nRandomType ) {
			case 0:		// 일반난수 - int 범위의 난수를 반환함.
				// Masking off the sign bit makes the result non-negative, 0..Integer.MAX_VALUE.
				pRetVal.setValue( random.nextInt() & Integer.MAX_VALUE );
				break;
			case 2:		// 최소최대범위 난수 - 입력받은 (최소 ~  최대)범위 사이의 난수를 반환함.
				nMin = pvaArgs[1].toInt();
				nMax = pvaArgs[2].toInt();
				// This case rejects nMin == nMax as well, while case 3 accepts it. Either way the
				// method returns 0 and leaves pRetVal unset.
				if( nMin >= nMax )	{
					MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
							"최소값이 최댓값보다 클 수 없습니다.", 1013, 1071 );
					Log.e( "cFuncServer", "최소값이 최댓값보다 클 수 없습니다." );
					return 0;
				}
				// Draws from nMin..nMax inclusive: nextInt(nMax+1-nMin) yields 0..(nMax-nMin),
				// then nMin is added. Example: nMin=3, nMax=7 gives nextInt(5)+3, so 3..7. A span
				// wider than Integer.MAX_VALUE overflows the bound and makes nextInt throw.
				nRandomNumber = random.nextInt(nMax+1-nMin) + nMin;

				pRetVal.setValue( nRandomNumber );
				break;
			case 3:	 	// 복수범위 난수 - 입력받은 (최소 ~ 최대)범위 사이의 난수를 입력받은 갯수만큼 반환함.
						// 범위가 갯수보다 작으면 중복을 허용함.
				nMin = pvaArgs[1].toInt();
				nMax = pvaArgs[2].toInt();
				nCount = pvaArgs[3].toInt();
				Boolean bUnique = true;		// 중복 불가
				if( nMin > nMax )	{
					MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
							"최소값이 최댓값보다 클 수 없습니다.", 1013, 1071 );
					Log.e( "cFuncServer", "최소값이 최댓값보다 클 수 없습니다." );
					return 0;
				}
				// Unique draws are only possible when the inclusive range holds at least nCount
				// values. Example: nMin=1, nMax=3, nCount=5 gives 3 < 5, so duplicates are allowed
				// and the loop below still ends.
				if( nMax - nMin + 1 < nCount ){
					bUnique = false;	// 중복 가능
				}

				// Bumping nMax once makes nextInt(nMax - nMin) cover the inclusive range inside
				// the loop. Nothing after this point may treat nMax as the original maximum.
				nMax++;
				List<Integer> lstRandomNumber = new ArrayList<Integer>();
				for( int i = 0; i < nCount; i++ ) {
					nRandomNumber = random.nextInt( nMax - nMin ) + nMin; // 난수 반환

					if ( ( lstRandomNumber.contains(nRandomNumber) && bUnique ) ){	// 중복불가설정 및 뽑힌 수가 중복되었을 경우
						// Re-runs this slot after a duplicate in unique mode. This only ends
						// because the check above guarantees enough distinct values; as the range
						// fills up, the number of retries grows.
						i--;		// 중복되지 않는 수를 다시 뽑아냄
					}
					else {
						lstRandomNumber.add(nRandomNumber);
					}
				}

				CVariantX caVariantValue = new CVariantX();
				CVarArrayX caValues = new CVarArrayX();
				for( int i = 0; i < lstRandomNumber.size(); i++ ) {
					caValues.add(lstRandomNumber.get(i).intValue());
				}

				caVariantValue.makeVarArray();
				caVariantValue.setValue(caValues);
				pRetVal.setValue(caVariantValue);
				break;
			default:
				return 9;
		}

		return 0;
	}

	// Shell 실행
	public int raw_ShellExecute( CVariantX[] arArgs, CVariantX objRetVal ) {

		CStringArray m_strArgument = null;
		String m_strProgramPath = null;			// 프로그램 패키지 명
		String m_strPorgramName = null;			// 프로그램 액티비티 명
		boolean result = false;
		int nArguCount = 0;						// 전달 인자 개수

		if( arArgs == null || 2 > arArgs.length )	{
			return 9;
		}

		if( 2 == arArgs.length )	{

			String strOpenPath = arArgs[1].toStringX();

			// If there is no '.', lastIndexOf gives -1, so the index becomes 0 and the whole path
			// is used as the extension.
			int nIndexDot = strOpenPath.lastIndexOf(".") + 1;

			String strMimeType = getMimeType(strOpenPath.substring(nIndexDot));

			if(!StringLib.isEmpty(strMimeType)) {
				ProgramIntent( strOpenPath, strOpenPath.substring(nIndexDot), strMimeType );
			} else {

				String strError = s_Context.getText( R.string.msg_cfuncserver_4 ).toString();
				MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
						strError, 1013, 1071 );
			}
			return 0;
		}

		// Only the two-argument form returns before this point. Everything below reads arArgs[2],
		// so it needs at least three entries.
		nArguCount = arArgs[0].toInt();
		m_strProgramPath = arArgs[1].toStringX();
		m_strPorgramName = arArgs[2].toStringX();

		if(m_strPorgramName.equals(s_Context.getString(R.string.msg_cfuncserver_15))) {
			PackageManager packageManager = s_Context.getPackageManager();
			Intent execIntent = packageManager.getLaunchIntentForPackage(m_strProgramPath);

			if(execIntent != null) {
				try {
					s_Context.startActivity(execIntent);
					result = true;
				} catch( ActivityNotFoundException ex ) {
					result = false;
					String strError = s_Context.getString( R.string.msg_mapmodelactivity_1);
					MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
							strError, 1013, 1071 );
				}
			} else {
				result = false;
				String strError = s_Context.getString( R.string.msg_mapmodelactivity_1);
				MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
						strError, 1013, 1071 );
			}

			if(result) {
				objRetVal.setValue( "1" );
			}else {
				objRetVal.setValue( "0" );
			}

			return 0;
		} else if(m_strPorgramName.equals(s_Context.getString(R.string.msg_cfuncserver_16))) { // 앱 존재 여부 확인

			if( !checkApk( m_strProgramPath ) ) {
				objRetVal.setValue( "0" );
			} else {
				objRetVal.setValue( "1" );
			}
			return 0;

		} else if(m_strPorgramName.equals(s_Context.getString(R.string.msg_cfuncserver_17))) { // apk 설치
			IntentManager iManager = new IntentManager(s_Context);

			String strPath = m_strProgramPath;
			// Paths with these markers or the device storage prefix are resolved to a local file
			// and installed. Any other value is opened as a web address.
			if(
					m_strProgramPath.toLowerCase().contains("@path") 			||
							m_strProgramPath.toLowerCase().contains("@download") 		||
							m_strProgramPath.toLowerCase().contains("@document") 		||
							m_strProgramPath.toLowerCase().contains("storage/emulated/0")
					) {

				strPath = FileLib.getRealFilepath(m_strProgramPath,m_objDoc.getProjectName());

				iManager.openInstallApk(strPath);
			}else {
				iManager.openWebString(m_strProgramPath);
			}

			return 0;
		} else if(m_strPorgramName.equals("공유")) { // 공유하기

			ProgramIntent( arArgs[1].toStringX() );
			return 0;

		} else if(m_strPorgramName.equals("마켓")) { // 마켓 열기

			try {
				m_strProgramPath = arArgs[1].toStringX();

				MessageDialog.s_objModelContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + m_strProgramPath)));
			} catch (ActivityNotFoundException anfe) {
				// Falls back to the web store page when no app handles the market: URI. If this
				// also fails, ActivityNotFoundException propagates.
				MessageDialog.s_objModelContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + m_strProgramPath)));
			}

			return 0;
		}

		// The optional argument is read from arArgs[3] only when the script count is at least 3.
		// An array value is expanded into separate strings, and any other value is added as a
		// single item.
		if( 3 <= nArguCount )	{		 			//arArgs 넘어온 파라미터 개수가 3보다 크거나 같을때 (인자가 있을때)

			m_strArgument = new CStringArray();

			if( arArgs[3].getType() == 6 ) {		// 배열 타입
				arArgs[3].toStringArray( m_strArgument );
			}
			else {

				m_strArgument.add( arArgs[3] );
			}
		}

		if( !StringLib.isEmpty( m_strProgramPath ) && !StringLib.isEmpty( m_strPorgramName ) ) {

			String[] strArg = new String[ 3 ];
			strArg[ 0 ] = "Program Execute";			//채널이름만 지정
			strArg[ 1 ] = m_strProgramPath;				//PQL 스크립트에 입력된 프로그램 패키지명
			strArg[ 2 ] = m_strPorgramName;				//PQL 스크립트에 입력된 프로그램 액티비티명

			ModelEvent modelEvent = new ModelEvent( this, ModelEventType.PROGRAM_EXECUTE, strArg );

			if( m_strArgument != null ) {
				modelEvent.setObjectArg( m_strArgument );
			}

			( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );
		}

		// Always reports 1 on this path, even when the event is not fired because the path or name
		// is empty.
		objRetVal.setValue( 1 );

		return 0;
	}

	// OS 메시지 창 출력
	public int raw_ShowMessage( CVariantX[] arArgs, CVariantX objRetVal ) throws PQScriptException {
		String strTitle = "";
		String strMessage = "";
		String strProc = null;
		String strProc1 = null;
		int nButtonType = 0;
		int nIconType = 1019;
		int nArguCount = 0;

		if( arArgs == null || 1 > arArgs.length ) {
			return 9;
		}

		objRetVal.setValue( 0 );
		// arArgs[0] holds the script's argument count, and the real arguments start at index 1.
		// Each optional argument is read only when this count says it is present, not from
		// arArgs.length.
		nArguCount = arArgs[0].toInt();

		if( 3 < nArguCount ) {
			strTitle = arArgs[4].toStringX();
		}

		if( 1 < nArguCount ) {
			nButtonType = arArgs[2].toInt();
		}

		if( 2 < nArguCount ) {
			nIconType = arArgs[3].toInt();
		}

		strMessage = "";
		if( 1 == arArgs[1].getType() ) {

			// An integer-typed message is shown as its number. The string fallback below only
			// applies when this produced an empty string.
			strMessage = String.valueOf( arArgs[1].toInt() ).trim();
		}

		if( 0 == strMessage.length() ) {

			strMessage = arArgs[1].toStringX();
		}

		if( 4 < nArguCount ) {

			strProc = arArgs[5].toStringX();
		}

		if( 5 < nArguCount ) {

			strProc1 = arArgs[6].toStringX();
		}

		// s_bAction works as a two-pass flag. On a call where it is false, no dialog is shown; the
		// flag is only set so that the next call displays one. The result mapping below runs on
		// both passes.
		if( MessageDialog.s_bAction ) {
			if ((strProc == null && strProc1 == null)) {
				// For this button type with no script procedures, the dialog uses the handler
				// stored in MessageDialog.s_strPorc. The result is written into s_nResult from the
				// button callbacks.
				if (1016 == nButtonType) {
					MessageDialog.s_bAction = false;

					// 스크립트 인자가 없으면 MessageDialog에 지정된 처리 프로시저를 사용
					final String strMsgProc = MessageDialog.s_strPorc;

					DialogInterface.OnClickListener m_Cancel;
					DialogInterface.OnClickListener m_OK;


					if (strMsgProc != null && strMsgProc.length() > 0) {
						m_Cancel = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								try {
									arg0.dismiss();
									MessageDialog.s_bAction = false;
									MessageDialog.s_nResult = 2;
									m_objDoc.callMsgHandler(strMsgProc, null, new CSymbol());
								} catch (PQScriptException e) {
									e.printStackTrace();
								}
							}
						};
					} else {
						m_Cancel = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						};
					}

					if (strMsgProc != null && strMsgProc.length() > 0) {
						m_OK = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								try {
									arg0.dismiss();
									MessageDialog.s_bAction = false;
									MessageDialog.s_nResult = 3;
									m_objDoc.callMsgHandler(strMsgProc, null, new CSymbol());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
					} else {
						m_OK = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						};
					}
					MessageDialog.s_objModelContext = s_Context;
					MessageDialog.showMessageDialogScript(strTitle, strMessage, nButtonType, nIconType, m_Cancel, m_OK);
					// Returns 7 rather than 0, so the caller sees a different status for this
					// dialog path, and the result mapping below is skipped.
					return 7;
				} else {

					MessageDialog.s_objModelContext = s_Context;
					// 대화상자 출력
					MessageDialog.showMessageDialog(strTitle, strMessage, nButtonType,
							nIconType);
				}

			}
			else {
				final String strProcFinal = strProc;
				final String strProc1Final = strProc1;
				DialogInterface.OnClickListener m_Cancel;
				DialogInterface.OnClickListener m_OK;
				if (strProcFinal != null && strProcFinal.length() > 0) {

					m_Cancel = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								Log.e("CFunc", "예처리 msg strProc1 : " + strProcFinal);
								arg0.dismiss();
								m_objDoc.callMsgHandler(strProcFinal, null, new CSymbol());
							} catch (PQScriptException e) {
								e.printStackTrace();
							}
						}
					};
				} else {
					m_Cancel = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					};
				}

				if (strProc1Final != null && strProc1Final.length() > 0) {

					m_OK = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							try {
								arg0.dismiss();
								m_objDoc.callMsgHandler(strProc1Final, null, new CSymbol());
							} catch (PQScriptException e) {
								e.printStackTrace();
							}
						}
					};
				} else {
					m_OK = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					};
				}
				// 대화상자 출력
				MessageDialog.s_objModelContext = s_Context;
				MessageDialog.showMessageDialogScript(strTitle, strMessage, nButtonType, nIconType, m_Cancel, m_OK);
			}

		} else {
			// 콜백을 위한 상태 변수 활성화
			MessageDialog.s_bAction = true;
		}

		// 출력 결과 메시지 반환

		switch (MessageDialog.s_nResult) {
			case 0:
				objRetVal.setValue(1013);
				break;
			case 1:
				objRetVal.setValue(1021);
				break;
			case 2:
				objRetVal.setValue(1023);
				break;
			case 3:
				objRetVal.setValue(1024);
				break;
			case 4:
				objRetVal.setValue(1022);
				break;
			case 5:
				objRetVal.setValue(1025);
				break;
			case 6:
				objRetVal.setValue(1026);
				break;
			default:
				break;
		}

		return 0;
	}

	// 시간 계산
	public int raw_TimeCheck( CVariantX[] arArgs, CVariantX objRetVal ) {

		if( arArgs == null || 1 > arArgs.length )	{
			return 9;
		}

		String	strParameter = "";
		String	strResult	 = "";
		int		nArguCount	 = 0;

		objRetVal.setValue( "" );

		nArguCount		= arArgs[0].toInt();
		int nOption		= arArgs[1].toInt();
		// Starting a measurement replaces any earlier TimeCheck. Other options stop the current
		// one; if none was started, they return an empty string.
		if( 1051 == nOption ) {		// 측정 시작
			m_TimeCheck = new TimeCheck();
			m_TimeCheck.start();
			return 0;
		}

		if( m_TimeCheck != null ) {
			if( 1 < nArguCount ) {
				strParameter = arArgs[2].toStringX();
			}
			strResult = m_TimeCheck.stop( strParameter );
		}

		objRetVal.setValue( strResult );

		return 0;
	}

	public int raw_TimeConvert( CVariantX[] arArgs, CVariantX objRetVal ) {

		if( arArgs == null || 2 > arArgs.length ) {
			return 9;
		}

		objRetVal.setValue("");

		int nOption = arArgs[1].toInt();
		// Colons are removed first, so "01:02:03" becomes "010203" and gives 1*3600 + 2*60 + 3 =
		// 3723. Input shorter than six digits leaves the result empty. arArgs[2] is read without a
		// length check.
		if(nOption == 1337) {		// "HH:MM:SS" -> 초

			String strValue = arArgs[2].toStringX().replace(":", "");
			if(6 <= strValue.length()) {

				int nH = TypeX.toInt(strValue.substring(0, 2));
				int nM = TypeX.toInt(strValue.substring(2, 4));
				int nS = TypeX.toInt(strValue.substring(4, 6));

				objRetVal.setValue(nH * 60 * 60 + nM * 60 + nS);
			}

		} else if(nOption == 1338) {		// 초 -> "HH:MM:SS"

			int nValue 	= arArgs[2].toInt();
			// Example: 3723 gives 3 seconds, 62 total minutes, 2 minutes and 1 hour, so
			// "01:02:03". Hours are not wrapped at 24, and negative input produces negative
			// fields.
			int nSecond = nValue % 60;
			int nTotalM = nValue / 60;
			int nM 		= nTotalM % 60;
			int nH 		= nTotalM / 60;

			objRetVal.setValue(String.format("%02d:%02d:%02d", nH, nM, nSecond));
		}

		return 0;
	}

    /**
     * Uploads the local file in argument 4 to the address in argument 1. An address containing
     * "ftp" goes over FTP using the user and password in arguments 2 and 3. An address starting
     * with "http" goes through FileService. FTP failures are reported by toast and still return 0;
     * only the scoped-storage lookup failure returns 9.
     */
    public int raw_UploadFile(CVariantX[] arArgs, CVariantX objRetVal) {

        if (arArgs == null || 1 > arArgs.length)
            return 9;

        String strAddr = arArgs[1].toStringX();
        int bIsFTP = 0;
        if (!StringLib.isEmpty(strAddr)) {
            if (strAddr.contains("ftp") || strAddr.contains("FTP")) {
                strAddr = strAddr.substring(6);
                bIsFTP = 1;
            }
        }
        String strUrl = null;

        if (bIsFTP != 0) {
            // host/dir1/dir2... : the first part is the host, the rest is the remote directory
            String gstrDir[];
            // Splits the address after the scheme into host and remote directory. For example
            // "host:21/a/b" gives strAddr "host:21" and strUrl "a/b/". With no slash, strUrl stays
            // null and no directory change is made.
            gstrDir = strAddr.split("[/]");
            if (gstrDir.length > 1) {
                strAddr = gstrDir[0];
                strUrl = gstrDir[1] + "/";
                for (int k = 2; k < gstrDir.length; k++) {
                    strUrl += gstrDir[k] + "/";
                }
            }
            if (strAddr.endsWith("/")) {
                strAddr = strAddr.replace("/", "");
            }

            // A port of 0 means no port was given, so connect uses the client's default FTP port.
            int port = 0;
            if (strAddr.contains(":")) {
                gstrDir = strAddr.split("[:]");
                strAddr = gstrDir[0];
                port = TypeX.toInt(gstrDir[1]);
            }

            String strID = arArgs[2].toStringX();
            String strPW = arArgs[3].toStringX();
            String strPath = arArgs[4].toStringX();
            if (!StringLib.isEmpty(strPath)) {
                strPath = FileLib.eraseFileExtension(strPath);
                strPath = FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
            }

            FTPClient con = new FTPClient();
            FileInputStream fis = null;

            try {
                // Set before connect so that every command, including file and directory names, is
                // sent in this encoding.
                con.setControlEncoding("euc-kr");

                if (port == 0) {
                    con.connect(strAddr);
                } else {
                    con.connect(strAddr, port);
                }

                // ftp connect check
                int reply = con.getReplyCode();
                // Checks the server greeting. A negative reply ends the upload here, and the
                // finally block still disconnects.
                if (!FTPReply.isPositiveCompletion(reply)) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_18), Toast.LENGTH_SHORT).show();
                    return 0;
                }

                // Applied after connect because the socket timeout needs an open socket. The value
                // comes from the document's environment settings.
                con.setSoTimeout(((LightJDoc) m_objDoc).getEnvironmentInfo().getTimeOut());

                if (!con.login(strID, strPW)) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_19), Toast.LENGTH_SHORT).show();
                    return 0;
                }

                // Passive mode must be set before the transfer so the client opens the data
                // connection itself.
                con.enterLocalPassiveMode();

                // Binary type keeps the file bytes unchanged; ASCII mode could rewrite line
                // endings. The 1 MB buffer cuts down the number of writes on large files.
                con.setFileType(FTP.BINARY_FILE_TYPE);
                con.setBufferSize(1024 * 1024);

                if (!StringLib.isEmpty(strUrl)) {
                    con.cwd(strUrl);
                }

                File f = new File(strPath);
                // Only regular files are sent. A directory or a missing path ends the upload with
                // a toast.
                if (!f.isFile()) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
                    return 0;
                }

                // Under scoped storage the stream is opened through DocumentFile and the content
                // resolver instead of direct file access.
                if (FileLib.isScopedStorage(s_Context, f)) {
                    {
                        DocumentFile docFile = FileLib.getDocumentFile(s_Context, f, false);
                        if (docFile == null) {
                            return 9;
                        }
                        String strName = f.getPath().substring(f.getPath().lastIndexOf("/") + 1);
                        docFile.createFile("*/*", strName);
                        DocumentFile file = docFile.findFile(strName);
                        fis = (FileInputStream) CFuncServer.s_Context.getContentResolver().openInputStream(file.getUri());
                    }

                } else {
                    fis = new FileInputStream(f);
                }

                con.rest(f.getName());

                if (!con.storeFile(f.getName(), fis)) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_20), Toast.LENGTH_SHORT).show();
                }
                con.logout();
            } catch (Exception e) {
                Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_20), Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on every exit path, including the early returns after the reply and login
                // checks, so the control connection is never left open.
                if (con.isConnected()) {
                    try {
                        con.disconnect();
                    } catch (Exception e2) {
                        // ignore
                    }
                }
            }

        }
        else if (strAddr.startsWith("http")){
            FileService service = new FileService((LightJDoc)m_objDoc);

            String strPath = arArgs[4].toStringX();
            if (!StringLib.isEmpty(strPath)) {
                strPath = FileLib.eraseFileExtension(strPath);
                strPath = FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
                // Only on API level 29 is the file first copied to a temporary folder, and the
                // copy is what gets uploaded. If the copy fails, the method returns 7 before any
                // request is sent.
                if(Build.VERSION_CODES.Q == Build.VERSION.SDK_INT){
                    try {
                        strPath = FileLib.copyTempFolder(strPath, m_objDoc.getProjectName());
                    } catch (IOException e) {
                        Toast.makeText(s_Context, R.string.msg_cfuncserver_3, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return 7;
                    }
                }
            }
            File file = new File(strPath);
            ImageCheckButton.setBackDrwableReInit(true);

            String resultString =  service.handleStream(null, service.executeHttpFileAction(strAddr, file.getName(), file));
            // The return value is set only when the service produced a response; otherwise
            // objRetVal is left as it was.
            if(resultString != null)
            {
                Object result = resultString;

                if(result instanceof JsonServer)
                    objRetVal.setValue((JsonServer)result);
                else if(result instanceof CImageServer)
                    objRetVal.setValue((CImageServer)result);
                else if(result instanceof String)
                    objRetVal.setValue((String)result);
                else
                    objRetVal.setValue(result);
            }
        }

        return 0;
    }

    /**
     * Stores a global entry. The key is argument 1 and the value is the value being assigned to
     * the property.
     */
    public int set_Global(CVariantX[] pvaArgs, CVariantX pValue) {
        if (pvaArgs == null || 1 > pvaArgs.length)
            return 9;

        CScriptApp.addGlobalInfo((pvaArgs[1]).toStringX(), pValue.toStringX());
        return 0;
    }

    private int set_sharedPreferences(CVariantX[] arArgs, CVariantX objRetVal) {
        if (arArgs == null || 1 > arArgs.length)
            return 9;

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(s_Context, m_objDoc.getProjectName());
        String key = arArgs[1].toStringX();
        String value = objRetVal.toStringX();
        // Slot 0 holds the argument count. With more than two arguments, argument 3 replaces the
        // assigned value as the stored value.
        if (2 < arArgs[0].toInt()) {
            value = arArgs[3].toStringX();
        }
        sharedPreferencesHelper.setMySharedPreferences(key, value);


        return 0;
    }

    /**
     * Maps each property id to its setter, with several ids sharing one handler. Unknown ids
     * return 3.
     */
    @Override
    public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch (wPropID) {
            case 1:
            case 102:
                return set_Registry(pvaArgs, pRetVal);
            case 227:
            case 581:
                return set_sharedPreferences(pvaArgs, pRetVal);
            case 103:
            case 831:
                return set_CommonRegistry(pvaArgs, pRetVal);
            case 27:
            case 132:
                return raw_FileIO(pvaArgs, pRetVal);

            case 16:
                return set_Global(pvaArgs,pRetVal);
            case 81:
                return set_Global(pvaArgs,pRetVal);
            case 117:
                return set_Global(pvaArgs,pRetVal);
            case 793:
                return set_Global(pvaArgs,pRetVal);

        }
            return 3;

    }

    /**
     * Creates a form named by argument 2 and returns it in objRetVal. The method does nothing when
     * the document, the arguments or the return slot is missing, or when there are exactly two
     * arguments and argument 2 is an array.
     */
    private void createForm(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        if (m_objDoc == null || arArgs == null || 2 > arArgs.length || objRetVal == null) {
            return;
        }

        int nCount = arArgs[0].toInt();

        // an array as the second argument is not handled
        if (2 != nCount || !arArgs[2].isVarArray()) {
            String strFormname = arArgs[2].toStringX();
            String strOption = "";
            // Option 1189 opens the form as modal. Options 1203 and 1202 leave the option empty.
            if (2 < nCount) {
                int dwOption = arArgs[3].toInt();
                if (1203 == dwOption) {
                    strOption = "";
                } else if (1189 == dwOption) {
                    strOption = "MODAL";
                } else if (1202 == dwOption) {
                    strOption = "";
                } else if (1051 == dwOption) {
                    // Option 1051 closes every activity above the home activity before the new
                    // form is created.
                    ActivityStack.closeUntilHomeActivity();
                }
            }

            if (3 < nCount) {
                arArgs[4].toStringX();
            }
            if (4 < nCount) {
                arArgs[5].toStringX();
            }
            if (5 < nCount) {
                arArgs[6].toInt();
            }
            if (6 < nCount && arArgs[7].isVarArray()) {
                CObArrayX pFieldTable = new CObArrayX();
                arArgs[7].toObArrayX(pFieldTable);
            }

            CFormServer formServer = new CFormServer(((LightJDoc) m_objDoc).createForm(strFormname, strOption));
            objRetVal.setValue(formServer);
        }
    }

    /**
     * Returns true without setting a value when no arguments are given, and false when there is no
     * return slot. The image object is returned even if loading from the file fails; only a log
     * entry records the failure.
     */
    protected boolean createImage(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 1 > pvaArgs.length) {
            return true;
        }
        if (pRetVal == null) {
            return false;
        }

        boolean bRet = true;

        int nCount = pvaArgs[0].toInt();

        String strExt = "";
        String strFilename = "";
        if (1 < nCount) {
            strFilename = pvaArgs[2].toStringX().trim();
        }

        try {
            CImageServer pImage = new CImageServer(m_objDoc);

            if (!StringLib.isEmpty(strFilename)) {
                strExt = StringLib.getPathString(StringLib.removePQPath(strFilename));
            }

            // The path is rebuilt relative to the project. For example project "p" with extracted
            // path "img/a" gives "p/img/a" before resolution.
            strFilename = m_objDoc.getProjectName();
            strFilename = FileLib.getRealFilepath((StringLib.isEmpty(strFilename) ? strExt : strFilename + '/' + strExt), m_objDoc.getProjectName());

            if (!StringLib.isEmpty(strFilename)) {
                if (!pImage.loadFormFile(strFilename)) {	//파일로 부터 이미지 읽기
                    Log.e("CFuncServer", "createImage : " + strFilename + " :fileload fail");
                }
            }

            pRetVal.setValue(pImage);

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Needs at least arguments 2 and 3, the server and the edit name. Argument 4, whether the
     * script is modifiable, defaults to 0.
     */
    protected boolean createScript(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 3 > pvaArgs.length) {
            return true;
        }
        if (pRetVal == null) {
            return false;
        }

        boolean bRet = true;

        String strServer = pvaArgs[2].toStringX();
        String strEdit = pvaArgs[3].toStringX();
        int nModifiable = 0;

        int nCount = pvaArgs[0].toInt();
        if (3 < nCount) {
            nModifiable = pvaArgs[4].toInt();
        }

        try {

            // 스크립트 편집서버를 연다
            CScriptServer pScript = CScriptApp.OpenScriptServer(((MapModelActivity) s_Context).getDocument(), strEdit, strServer, nModifiable);
            if (pScript == null) {
                Log.e("CFuncServer", "createScript : openScript fail");
            }

            // Set even when the script server is null, so the script receives an empty value
            // instead of the previous one.
            pRetVal.setValue(pScript);
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }

    protected boolean createFile(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 1 > pvaArgs.length) {
            return true;
        }
        if (pRetVal == null) {
            return false;
        }

        boolean bRet = true;

        int nCount = pvaArgs[0].toInt();

        String strServer = "";
        // Default mode and access are used when arguments 3 and 4 are absent. The file object is
        // returned even when no name was given or opening failed.
        int nMode = 1321;
        int nAccess = 1072;
        if (1 < nCount) {
            strServer = pvaArgs[2].toStringX().trim();
        }
        if (2 < nCount) {
            nMode = pvaArgs[3].toInt();
        }
        if (3 < nCount) {
            nAccess = pvaArgs[4].toInt();
        }

        try {
            CFileServer pFile = new CFileServer(s_Context, m_objDoc);

            String strFilename = "";
            if (!StringLib.isEmpty(strServer)){
                strFilename = FileLib.getRealFilepath(strServer, m_objDoc.getProjectName());
            }

            if (!StringLib.isEmpty(strFilename)) {
                if (!pFile.Open(strFilename, nMode, nAccess, s_Context)) {
                    Log.e("CFuncServer", "createFile : " + strFilename + " :Open fail");
                }
            }

            pRetVal.setValue(pFile);

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    protected int raw_ClipboardCopy(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 1 > pvaArgs.length) {
            return 9;
        }

        String strArgs = (pvaArgs[1]).toStringX();

        ClipboardManager clipboard = (ClipboardManager) s_Context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "CopyData" is the label shown by the system; only the text in argument 1
        // is copied.
        ClipData clip = ClipData.newPlainText("CopyData", strArgs);

        clipboard.setPrimaryClip(clip);

        return 0;
    }

    public int raw_ContactSearch(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        // Without permission 7, the permission is requested and 7 is returned at once. The script
        // has to call again after the user grants it.
        if(!PermissionLib.CheckPermission(7, s_Context)){
            PermissionLib.GetPermission(7, s_Context);
            return 7;
        }

        com.bralador.pqbos.phone.ContactManager contactManager = new com.bralador.pqbos.phone.ContactManager(((LightJDoc)m_objDoc).getActivityCtx());
        String[][] result = null;
        CDataTableServer dataTableServer = getContactDataTable();

        // With no search arguments, an empty name search lists all contacts.
        if (arArgs == null || 1 == arArgs.length) //인자가 없을경우 전체 연락처 조회
        {
            result = contactManager.searchByName("");
            if (result != null && result.length > 0) {
                int ROW_SIZE = result.length;
                dataTableServer.m_objDataTable.rowCount             = ROW_SIZE;
                dataTableServer.m_objDataTable.rowData              = new String[ROW_SIZE][];
                // The search returns ids in column 0. Each row is reloaded by id so it holds all
                // seven columns in the table's order.
                for (int i=0; i<ROW_SIZE; i++) {
                    String id = result[i][0];
                    dataTableServer.m_objDataTable.rowData[i] = contactManager.searchById(id);
                }
            }
        } else {    //인자가 있을경우 해당 검색 조건으로 넘어가기
            String type = arArgs[1].toStringX();
            String key = arArgs[2].toStringX();

            // The search type is matched against the same localized strings used as the name,
            // phone and e-mail column titles. Any other type leaves result null and returns an
            // empty table.
            if (type.equals(s_Context.getString(R.string.msg_cfuncserver_22))) {
                result = contactManager.searchByName(key);
            }
            else if (type.equals(s_Context.getString(R.string.individual_tel))) {
                result = contactManager.searchByPhone(key);
            }
            else if (type.equals(s_Context.getString(R.string.individual_mail))) {
                result = contactManager.searchByEmail(key);
            }

            if (result != null && result.length > 0) {
                int ROW_SIZE = result.length;
                dataTableServer.m_objDataTable.rowCount             = ROW_SIZE;
                dataTableServer.m_objDataTable.rowData              = new String[ROW_SIZE][];
                for (int i=0; i<ROW_SIZE; i++) {
                    String id = result[i][0];
                    dataTableServer.m_objDataTable.rowData[i] = contactManager.searchById(id);
                }
            }
        }

        objRetVal.setValue(dataTableServer);
        return 0;
    }

    /**
     * Builds an empty seven-column contact table. The localized titles replace the default names,
     * and the column order must match the rows returned by searchById.
     */
    private CDataTableServer getContactDataTable()
    {
        JBinDataTable data = new JBinDataTable(s_Context.getString(R.string.msg_cfuncserver_23));
        data.colCount           = 7;
        data.colName            = new String[]{"ID", "이름", "전화번호", "그룹", "이메일", "주소", "웹사이트"};
        data.colName[0]         = s_Context.getString(R.string.msg_cfuncserver_24);
        data.colName[1]         = s_Context.getString(R.string.msg_cfuncserver_22);
        data.colName[2]         = s_Context.getString(R.string.individual_tel);
        data.colName[3]         = s_Context.getString(R.string.msg_cfuncserver_25);
        data.colName[4]         = s_Context.getString(R.string.individual_mail);
        data.colName[5]         = s_Context.getString(R.string.individual_addr);
        data.colName[6]         = s_Context.getString(R.string.msg_cfuncserver_26);
        data.colNullable        = new boolean[]{false, false, true, true, true, true};
        data.colType            = new String[]{"int", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"};
        data.rowCount           = 0;

        return new CDataTableServer(m_objDoc, data, false);
    }

    public int raw_ContactUpdate(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        if(!PermissionLib.CheckPermission(7, s_Context)){
            PermissionLib.GetPermission(7, s_Context);
            return 7;
        }

        // Id, name and phone are required. Group, e-mail, address and web default to empty strings
        // when not supplied.
        if (arArgs == null || 4 > arArgs.length)
            return 9;

        int cnt = arArgs.length;
        String id       = arArgs[1].toStringX();
        String name     = arArgs[2].toStringX();
        String tel      = arArgs[3].toStringX();
        String group    = (4 < cnt) ? arArgs[4].toStringX() : "";
        String email    = (5 < cnt) ? arArgs[5].toStringX() : "";
        String address  = (6 < cnt) ? arArgs[6].toStringX() : "";
        String web      = (7 < cnt) ? arArgs[7].toStringX() : "";

        com.bralador.pqbos.phone.ContactManager contactManager = new com.bralador.pqbos.phone.ContactManager(((LightJDoc)m_objDoc).getActivityCtx());
        contactManager.updateContact(id, name, tel, group, email, address, web);
        return 0;
    }

    public int raw_ContactInsert(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        if(!PermissionLib.CheckPermission(7, s_Context)){
            PermissionLib.GetPermission(7, s_Context);
            return 7;
        }

        // Name and phone are required. The remaining fields default to empty strings.
        if (arArgs == null || 3 > arArgs.length)
            return 9;

        int cnt = arArgs.length;
        String name     = arArgs[1].toStringX();
        String tel      = arArgs[2].toStringX();
        String group    = (3 < cnt) ? arArgs[3].toStringX() : "";
        String email    = (4 < cnt) ? arArgs[4].toStringX() : "";
        String address  = (5 < cnt) ? arArgs[5].toStringX() : "";
        String web      = (6 < cnt) ? arArgs[6].toStringX() : "";

        com.bralador.pqbos.phone.ContactManager contactManager = new com.bralador.pqbos.phone.ContactManager(((LightJDoc)m_objDoc).getActivityCtx());
        contactManager.insertContact(name, tel, group, email, address, web);
        return 0;
    }

    //인증 서비스 API 호출
    public int raw_CertificationService(CVariantX[] arArgs, CVariantX objRetVal) {
        if (arArgs == null || 2 > arArgs.length)
            return 9;

        String strCertNo = arArgs[1].toStringX();
        String strData = arArgs[2].toStringX();

        // The service is called only when both the certificate number and the data are non-empty.
        // Otherwise objRetVal is left unchanged and 0 is still returned.
        if (strCertNo.length() > 0 && strData.length() > 0) {
            // 인증서비스 API 호출
            objRetVal.setValue(new CertificationService().callCertificationService(strCertNo,strData));
        }


        return 0;
    }

	public int raw_WebServiceRequest(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Return code 9 signals too few arguments to the script engine.
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;
		try {
			String strURL = pvaArgs[1].toStringX();
			String strRequestType = pvaArgs[2].toStringX();
			String strData = "";
			if (3 < pvaArgs.length)
				strData = pvaArgs[3].toStringX();

			String strResult = "";

			org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
			URI uri;
			// Non-empty data is appended as a query string for both GET and POST, so POST sends no
			// body even though it sets a form Content-Type.
			if (!StringLib.isEmpty(strData))
				uri = new URI(strURL + "?" + strData);
			else
				uri = new URI(strURL);
			//GET METHOD 일 경우.
			if (strRequestType.toUpperCase().equals("GET")) {
				HttpGet hg = new HttpGet(uri);
				org.apache.http.HttpResponse response = httpclient.execute(hg);

				if (response != null) {
					// GET keeps the body only on status 200 and returns "" otherwise. POST keeps
					// the body whatever the status.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						strResult = EntityUtils.toString(entity);
					}
				}
			}

			//POST METHOD 일 경우.
			else if (strRequestType.toUpperCase().equals("POST")) {
				org.apache.http.client.methods.HttpPost request = new org.apache.http.client.methods.HttpPost(uri);

				if (!StringLib.isEmpty(strData)) {    //POST에 패러미터가 지정된 경우 Content-Type 헤더를 지정.
					request.setHeader("Content-Type", "application/x-www-form-urlencoded");
				}
				org.apache.http.HttpResponse response = httpclient.execute(request);
				if (response != null) {
					HttpEntity entity = response.getEntity();
					strResult = EntityUtils.toString(entity);
				}

			}

			pRetVal.setValue(strResult);
		} catch (Exception e) {
			String strMessage = s_Context.getText(R.string.msg_cfuncserver_6).toString();
			Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), strMessage, Toast.LENGTH_SHORT).show();
			pRetVal.setValue(-1);
		}
		return 0;
	}

	/*
	 * String 타입의 JSON 데이터를 JSONObject Type 으로 생성 한다. 데이터 생성 중 오류 발생 시 오류 메시지 출력 후 -1을 반환한다.
	 * */
	public int raw_CreateJsonObject(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 2)
			return 9;
		try {
			String strJson = pvaArgs[1].toStringX();
			JsonServer jsonServer = new JsonServer(m_objDoc, strJson);
			// The return value is set before applyServerToAtom, so the caller gets the object even
			// if that step fails with an unchecked exception.
			pRetVal.setValue(jsonServer);
			jsonServer.applyServerToAtom();
		} catch (JSONException e) {
			String strMessage = s_Context.getText(R.string.msg_cfuncserver_7).toString();
			Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), strMessage, Toast.LENGTH_SHORT).show();
			pRetVal.setValue(-1);
		}
		return 0;
	}

	/**
	 * 모델에서 공용으로 관리되어지는 Global정보를 조회하여 반환한다.
	 */
	public int get_WebSessionInfo(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 2)
			return 9;

		pRetVal.setValue("");
		int ret = 0;
		// Index 0 is not a script argument; real arguments start at 1. With a second argument,
		// selector 1010 looks up the key in argument 2. Otherwise argument 1 itself is the key.
		if (2 < pvaArgs.length) {
			String strKey = pvaArgs[2].toStringX();
			if (1010 == pvaArgs[1].toInt())
				getSessionData(strKey, pRetVal);
			else if (1011 == pvaArgs[1].toInt() && 2 < pvaArgs[0].toInt()) {
				pvaArgs[3].toStringX();
			}
		} else
			getSessionData(pvaArgs[1].toStringX(), pRetVal);
		return ret;
	}

	private void getSessionData(String strKey, CVariantX pRetVal) {
		// An unknown key leaves pRetVal as the caller set it. get_WebSessionInfo presets it to "".
		if (CScriptApp.containsGlobalInfo(strKey)) {
			String strValue = CScriptApp.lookupGlobalInfo(strKey);
			if (strValue != null) {
				// Session values with the 9-character "_PQARRAY:" prefix become a 2-D array. For
				// example "_PQARRAY:a|b$c|d" gives the rows [a,b] and [c,d]. The split patterns
				// are bracketed because $ and | are regex metacharacters.
				if (strValue.startsWith("_PQARRAY:")) {
					String strArrayData[] = strValue.substring(9).split("[$]");
					CArrayServer arrayServer = new CArrayServer(getDocument(), getDocument().isEBLSource());

					CObArray dimRow = new CObArray();
					for (int i = 0; i < strArrayData.length; i++) {
						String strRow[] = strArrayData[i].split("[|]");
						CStringArray dimCol = new CStringArray();
						for (int j = 0; j < strRow.length; j++) {
							dimCol.add(strRow[j]);
						}
						dimRow.add(dimCol);
					}
					// "_PQARRAY:" 가 붙은 세션값은 "$"으로 행 스플릿, "|"으로 열 스플릿
					arrayServer.attach(dimRow);
					pRetVal.setValue(arrayServer);
				} else {
					pRetVal.setValue(strValue);
				}
			} else {
				pRetVal.setValue("");
			}
		}
	}

	/* Android System 의 AlarmManager 를 이용해서 알람을 등록(1101)하거나 해제한다.*/
	public int raw_ShowNotification(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int ret = 0;
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;

		String strAlarmID = "";
		String strTitle = "";
		String strContent = "";
		String strTime = "";
		String strNextView = "";
		String strDisplayTime = "";

		// Selector 1101 registers an alarm and 1102 cancels one. Any other selector leaves pRetVal
		// unset and falls through to the cancel branch with an empty alarm ID.
		switch (pvaArgs[1].toInt()) {
			case 1101:
				if (6 > pvaArgs.length)
					return 9;
				strAlarmID = pvaArgs[2].toStringX();
				strTitle = pvaArgs[3].toStringX();
				strContent = pvaArgs[4].toStringX();
				strTime = pvaArgs[5].toStringX();
				if (pvaArgs.length == 7) {
					strNextView = pvaArgs[6].toStringX();
					if (strNextView == null || strNextView.isEmpty())
						strNextView = "";
				}
				pRetVal.setValue(true);
				break;
			case 1102:
				strAlarmID = pvaArgs[2].toStringX();
				pRetVal.setValue(true);
				break;
		}

		AlarmManager alarmManager = (AlarmManager) s_Context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(s_Context, AlarmBroadcastReceiver.class);

		SimpleDateFormat SDF_yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		SimpleDateFormat SDF_noneAMPM_HHmm = new SimpleDateFormat("a hh:mm ", Locale.getDefault());

		if (!LocaleManager.getInstance(s_Context).isKorean())
			SDF_noneAMPM_HHmm = new SimpleDateFormat("hh:mm a", Locale.getDefault());

		if (pvaArgs[1].toInt() == 1101) {

			long longTime = 0;
			boolean isDifferTime = false;
			// A 14-character time is an absolute timestamp in yyyyMMddHHmmss form, for example
			// 20240105093000. A digits-only string of any other length is a delay in milliseconds
			// from now. Anything else leaves longTime at 0.
			if (strTime.length() == 14) {
				SimpleDateFormat SDF_yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				try {
					Date setDate = SDF_yyyyMMddHHmm.parse(strTime);
					Date nowDate = Calendar.getInstance().getTime();
					// A time already in the past is rejected through the generic catch below,
					// which returns 7 with "Input data is faster than Now".
					if (setDate.getTime() - nowDate.getTime() < 0)
						throw new Exception();

					Calendar cal = Calendar.getInstance();
					cal.setTime(setDate);
					longTime = cal.getTimeInMillis();
					strDisplayTime = SDF_yyyyMMdd.format(setDate) + " " + SDF_noneAMPM_HHmm.format(setDate);
				} catch (ParseException e) {
					Toast.makeText(s_Context, "Alarm failed due to wrong data", Toast.LENGTH_SHORT).show();
					pRetVal.setValue(false);
					return 7;
				} catch (Exception e1) {
					//strTime -> now strTime 보다 빠른 setting
					Toast.makeText(s_Context, "Input data is faster than Now", Toast.LENGTH_SHORT).show();
					pRetVal.setValue(false);
					return 7;
				}
			} else if (strTime.matches("[0-9]+")) {
				isDifferTime = true;
				longTime = Long.valueOf(strTime);
				// The relative delay is shown as hh:mm:ss, so 3723000 ms is displayed as
				// "01:02:03". The minute and second parts subtract the whole hours and whole
				// minutes already counted.
				strDisplayTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(longTime),
						TimeUnit.MILLISECONDS.toMinutes(longTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(longTime)),
						TimeUnit.MILLISECONDS.toSeconds(longTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(longTime)));
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", strTitle);
			bundle.putString("content", strContent);
			bundle.putString("BKMODELVARIABLE", new ConnectionModel().makeSendDataString(strNextView, (LightJDoc) m_objDoc));
			intent.putExtras(bundle);
			intent.putExtra("title", strTitle);
			intent.putExtra("content", strContent);

			// The alarm ID, parsed as an int, is the PendingIntent request code. Registering the
			// same ID again replaces the earlier alarm through FLAG_UPDATE_CURRENT. A non-numeric
			// ID throws NumberFormatException, which is not caught here.
			PendingIntent toggleAlarmIntent = PendingIntent.getBroadcast(s_Context, Integer.valueOf(strAlarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT);

			try {
				// Only delays or times of 5000 ms or less use setExact. Longer ones use set, which
				// the system may defer. An absolute epoch time is always far above 5000, so
				// absolute alarms use set.
				if (longTime <= 5000) {
					if (!isDifferTime)
						alarmManager.setExact(AlarmManager.RTC_WAKEUP, longTime, toggleAlarmIntent);
					else
						alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + longTime, toggleAlarmIntent);
				} else {
					if (!isDifferTime)
						alarmManager.set(AlarmManager.RTC_WAKEUP, longTime, toggleAlarmIntent);
					else
						alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + longTime, toggleAlarmIntent);
				}
			} catch (NullPointerException e) {
				Log.e("CFuncServer", "Failed to Set Alarm");
				Toast.makeText(s_Context, "Failed to Set Alarm", Toast.LENGTH_SHORT).show();
				return 7;
			}

			if (strContent != null && !strContent.isEmpty()) {
				Toast.makeText(s_Context, strDisplayTime + ", " + strContent, Toast.LENGTH_SHORT).show();
			}
		} else {

			// Cancel only matches when the request code and an equal intent (same receiver class)
			// are rebuilt exactly as at registration. Extras are not part of the match.
			alarmManager.cancel(PendingIntent.getBroadcast(s_Context, Integer.valueOf(strAlarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT));
			Toast.makeText(s_Context, "Cancel Alarm : " + strAlarmID, Toast.LENGTH_SHORT).show();

		}
		return ret;
	}

	private void showNotification(String strTitle, String strContent) throws NullPointerException {
		Intent noti_intent = new Intent(s_Context, NotifyActivity.class);
		PendingIntent.getActivity(s_Context, 0, noti_intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(s_Context, "smartbuilder")
				.setSmallIcon(R.drawable.mbiz_state_icon_server_a)
				.setContentTitle(strTitle)
				.setContentText(strContent)
				.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) s_Context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName  = "smartmaker";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			// The channel ID must equal the one passed to the builder, or Oreo and later drop the
			// notification. Re-creating an existing channel has no effect.
			NotificationChannel channel = new NotificationChannel("smartbuilder", channelName, importance);
			notificationManager.createNotificationChannel(channel);
		}
		// A fixed notification ID of 0 means each new notification replaces the previous one.
		notificationManager.notify(0, builder.build());
	}

	private int raw_SMSService(CVariantX[] pvaArgs, CVariantX pRetVal) {
		String strPhoneList = "";
		String strMessage = "";
		String strRetValue = "1"; //0:정상 1:비정상

		if (pvaArgs == null)
			return 9;
		// Exactly two script arguments means sending through the device SMS manager. Other counts
		// need at least five and go through InfobankSMS.
		if (pvaArgs.length == 3) {
			strMessage = pvaArgs[2].toStringX();
			// Type 6 is an array argument. Its items are joined with commas so both forms go
			// through the same split below.
			if (6 == pvaArgs[1].getType()) {
				CStringArray pArrayData = new CStringArray();
				pvaArgs[1].toStringArray(pArrayData);
				for (int i = 0; i < pArrayData.getCount(); i++) {
					if (!StringLib.isEmpty(strPhoneList))
						strPhoneList += ",";
					strPhoneList += pArrayData.getAt(i).toString();
				}
			} else {
				strPhoneList = pvaArgs[1].toStringX();
			}

			String[] strPhone_Array = strPhoneList.split(",");

			for (int i = 0; i < strPhone_Array.length; i++) {
				SmsManager manager = SmsManager.getDefault();
				String strPhone = strPhone_Array[i].trim();
				if (!StringLib.isEmpty(strPhone)) {
					try {
						manager.sendTextMessage(strPhone, null, strMessage, null, null);
						String strMemo = s_Context.getText(R.string.msg_messageatom_8).toString();
						Toast.makeText(s_Context, strMemo, Toast.LENGTH_SHORT).show();
						// The result becomes "0" if at least one recipient succeeded. It stays "1"
						// only when every send failed or no number was non-blank.
						strRetValue = "0";
					} catch (Exception e) {
						Toast.makeText(s_Context, "SMS 전송 실패.", Toast.LENGTH_SHORT).show();
					}
				}
				// The result is written once per entry, so after the loop it reflects all
				// recipients sent so far.
				pRetVal.setValue(strRetValue);
			}
		} else {
			if (pvaArgs.length < 6)
				return 9;
			String strDSTvarname = "";
			String strAuthKey = pvaArgs[1].toStringX(); //User's SMS Service AuthKey
			String strUserID = pvaArgs[2].toStringX(); //InfoBank ID
			String strSenderPhone = pvaArgs[3].toStringX(); //Sender's PhoneNumber
			strPhoneList = pvaArgs[4].toStringX(); //Receiver's PhoneNumber - Divide by','
			strMessage = pvaArgs[5].toStringX();

			// 전송방식 데이터 입력인자
			String strSendTypeValue = "";
			// The send-type argument is optional and defaults to "".
			if(6 < pvaArgs.length)
				strSendTypeValue = pvaArgs[6].toStringX();

			InfobankSMS infobankSMS = new InfobankSMS(s_Context, (LightJDoc) m_objDoc);

			strDSTvarname = infobankSMS.SendSMSOpenAPI(strAuthKey, strUserID, strSenderPhone, strPhoneList, strMessage, strSendTypeValue);

			pRetVal.setValue(strDSTvarname);
		}
		return 0;
	}

	protected int raw_MMSFileUpload(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int ret = 0;
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;
		String strUserID = pvaArgs[1].toStringX(); //InfoBank ID
		String strSenderPhone = pvaArgs[2].toStringX(); //Sender's PhoneNumber
		String strFileName = pvaArgs[3].toStringX(); //FileName
		// The script gives a project-relative file name, which is resolved against the current
		// project before upload.
		String strRealFilePath = FileLib.getRealFilepath(strFileName,m_objDoc.getProjectName());

		InfobankSMS infobankSMS = new InfobankSMS(s_Context, (LightJDoc) m_objDoc);

		pRetVal.setValue(infobankSMS.SendUploadMMSFile(strUserID, strSenderPhone, strRealFilePath));

		return ret;
	}

	private int raw_KakaotalkService(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || 2 > pvaArgs.length)
			return 9;
		String strValue1 = pvaArgs[1].toStringX();
		String strValue2;
		String strRetValue = "0"; //1: 카카오톡 설치됨
		// A single argument equal to the localized resource string is an install check that
		// returns "1" or "0". Any other call shares a feed message.
		if (pvaArgs.length == 2 && strValue1.equals(s_Context.getString(R.string.msg_cfuncserver_16))) {
			if (checkApk("com.kakao.talk"))
				strRetValue = "1";
			else
				strRetValue = "0";
		} else {
			if (2 < pvaArgs.length)
				strValue2 = pvaArgs[2].toStringX();
			else strValue2 = "";
			String strMessage = strValue1;
			String strWebImagePath = "http://mud-kage.kakao.co.kr/dn/NTmhS/btqfEUdFAUf/FjKzkZsnoeE4o19klTOVI1/openlink_640x640s.jpg";

			StringLib.isEmpty(m_objDoc.getProjectName());

			FeedTemplate params = FeedTemplate
					.newBuilder(ContentObject.newBuilder(strMessage,
							strWebImagePath,
							LinkObject.newBuilder().setWebUrl(strValue2)
									.setMobileWebUrl(strValue2)
									.build())
							.build())
							.addButton(new ButtonObject("웹에서 보기", LinkObject.newBuilder()
									.setWebUrl(strValue2)    //웹페이지로 전환
									.setMobileWebUrl(strValue2)
									.build()))
							.build();
			// Sending is asynchronous and its outcome is only logged. The returned value is always
			// "0" on the sharing path.
			KakaoLinkService.getInstance().sendDefault(s_Context, params, new ResponseCallback<KakaoLinkResponse>() {
				@Override
				public void onFailure(ErrorResult errorResult) {
					Logger.e(errorResult.toString());
				}

				@Override
				public void onSuccess(KakaoLinkResponse result) {

				}
			});
		}
		pRetVal.setValue(strRetValue);
		return 0;
	}

	private boolean checkApk(String packageName) {
		boolean app_installed;
		try {
			// getApplicationEnabledSetting throws IllegalArgumentException for a package that is
			// not installed, which serves here as the presence test.
			s_Context.getPackageManager().getApplicationEnabledSetting(packageName);
			app_installed = true;
		} catch (IllegalArgumentException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private int raw_YoutubeVideoURL(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 1)
			return 9;
		Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_27), Toast.LENGTH_SHORT).show();

		return 0;
	}

	/**
	 * 서비스 사업자 별 사용자인증을 초기화 하고 인증관련 정보를 서비스 사업자로부터 받아 오는 함수.
	 */
	private int raw_OpenAuthorization(CVariantX[] pvaArgs, CVariantX pRetVal) {
		String strConsumerKey;
		String strConsumerSecret;
		String strReError = "";
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;
		String strServiceName = pvaArgs[1].toStringX();
		strConsumerKey = pvaArgs[2].toStringX();
		strConsumerSecret = pvaArgs[3].toStringX();

		// Service names are matched case-sensitively. An unrecognized name returns "".
		if (strServiceName.equals("Twitter")) {
			TwitterService twitterService = new TwitterService((LightJDoc) m_objDoc);
			strReError = twitterService.getOAuthClient(strConsumerKey, strConsumerSecret);
		} else if (strServiceName.equals("Facebook")) {
			FacebookService facebookService = new FacebookService((LightJDoc) m_objDoc);
			strReError = facebookService.getOAuthClient(strConsumerKey, strConsumerSecret);
		} else if (strServiceName.equals("Youtube")) {
			YoutubeService youtubeService = new YoutubeService((LightJDoc) m_objDoc);
			strReError = youtubeService.getOAuthClient(strConsumerKey, strConsumerSecret);
		}
		else if (strServiceName.equals("me2day")) {
			Me2dayService me2dayService = new Me2dayService((LightJDoc) m_objDoc);
			strReError = me2dayService.getOAuthClient(strConsumerKey);
		}
		pRetVal.setValue(strReError);

		return 0;
	}

	private int raw_InitSensorManager(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 1)
			return 9;

		String[] pArgs;

		// When enabling, the variant is chosen by argument count. Six or more entries pass the
		// three axis limits and a delay. Three entries pass only a delay. Four entries add a flag
		// that routes to the foreground service.
		if (pvaArgs[1].toBoolean()) {
			if (5 < pvaArgs.length) {
				int maxX = pvaArgs[2].toInt();
				int maxY = pvaArgs[3].toInt();
				int maxZ = pvaArgs[4].toInt();
				int delayMSec = pvaArgs[5].toInt();
				pArgs = new String[]{"Sensor Enable", String.valueOf(maxX), String.valueOf(maxY), String.valueOf(maxZ), String.valueOf(delayMSec)};
				((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_ENABLE, pArgs));
				pRetVal.setValue(true);
			} else if (3 == pvaArgs.length) {
				int delayMSec = pvaArgs[2].toInt();
				pArgs = new String[]{"Sensor Enable", String.valueOf(delayMSec)};
				((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_ENABLE, pArgs));
				pRetVal.setValue(true);
			} else if(4 == pvaArgs.length){
				int delayMSEC = pvaArgs[2].toInt();
				// The foreground path requires s_Context to be a MapModelActivity, because the
				// cast throws otherwise. The service reads msg 2 together with the delay as a long
				// diffTime.
				if(pvaArgs[3].toBoolean() && ((MapModelActivity) s_Context).isServiceRunning()){
					Intent mServiceIntent = new Intent(s_Context, ForegroundService.class);
					mServiceIntent.putExtra("msg", 2);
					mServiceIntent.putExtra("diffTime", (long)delayMSEC);
					s_Context.startService(mServiceIntent);

					// 센서 잠금 해제
					SensorStatus.setSensorUnlock();
				}else{
					pArgs = new String[]{"Sensor Enable", String.valueOf(delayMSEC)};
					((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_ENABLE, pArgs));
				}
				pRetVal.setValue(true);
			}
		} else {
			pArgs = new String[]{"Sensor Disable"};
			((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_DISABLE, pArgs));
			pRetVal.setValue(true);
		}

		return 0;
	}


	private int raw_SpeechRecordingStart(CVariantX[] pvaArgs, CVariantX pRetVal) {
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(0));
		return 0;
	}

	private int raw_SpeechRecordingStop(CVariantX[] pvaArgs, CVariantX pRetVal) {
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(1));
		return 0;
	}

	private int raw_SpeechRecordRead(CVariantX[] pvaArgs, CVariantX pRetVal) {
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(2));
		return 0;
	}

	private int raw_TranslationStart(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 1)
			return 9;
		// Surrounding whitespace is trimmed before the text is sent to the translator.
		String text = pvaArgs[1].toStringX().trim();
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(5, text));
		return 0;
	}
    @Override
    public boolean isValidServer() {
        return true;
    }

    /**
     * The functions below return 14 without doing anything. Callers get that code instead of 0.
     */
    public int raw_ChangeMenu(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_Report(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_DeleteDatabase(CVariantX[] pvArgs, CVariantX pRetVal) throws PQScriptException {
        return 14;
    }

    public int raw_ExcelImport(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }


    public int raw_TransMessage(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_NotifyMessage(CVariantX[] pvArgs, CVariantX pRetVal) throws PQScriptException {
        return 14;
    }

    public int raw_ElecAuthenTwo(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_FipeOpen(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_MenuControl(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_SystemInformation(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_WorkDirectory(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    public int raw_GetRegMessage(CVariantX[] pvArgs, CVariantX pRetVal) {
        return 14;
    }

    /**
     * Sends message 3 to the document's translator listener. The arguments are ignored.
     */
    private int raw_RecordDataDelete(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        ((LightJDoc)m_objDoc).translatorListenerEvent(MessageLib.getMesage(3));
        return 0;
    }
    private int raw_TextToSpeech(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Index 0 of the argument array holds the argument count, so script arguments start at
        // index 1. The same layout is used throughout this class.
        String strContent = pvaArgs[1].toStringX();
        String strTargetLanguage = pvaArgs[2].toStringX();
        String strSpeedOption = pvaArgs[3].toStringX();

        // An empty text skips speaking. A language or speed option on its own does nothing.
        if (!StringLib.isEmpty(strContent))
        {
            ((LightJDoc) m_objDoc).speckTextToSpeech(strContent, strTargetLanguage, strSpeedOption);
        }

        return 0;
    }

    private int raw_InitTextToSpeech(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        ((LightJDoc)m_objDoc).initTextToSpeech();
        return 0;
    }

    private int raw_CancelPG(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        return 0;
    }

    private int raw_SpeechRecordTranslate(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        return 0;
    }

    private int raw_TranslatorConfig(CVariantX[] pvArgs, CVariantX pRetVal)
    {
        // Only a null or empty array is rejected here. Fewer than ten elements throw inside the
        // try block and end up in the catch.
        if (pvArgs == null || pvArgs.length < 1)
            return 9;

        try
        {
            String strView = pvArgs[1].toStringX();
            String strTargetLanguage = pvArgs[2].toStringX();
            int nType = pvArgs[3].toInt();
            int nTimeOut = pvArgs[4].toInt();
            int nRetry = pvArgs[5].toInt();
            String strClientId = pvArgs[6].toStringX();
            String strClientSecret = pvArgs[7].toStringX();
            int nMaxRecord = pvArgs[8].toInt();
            String strRealTime = pvArgs[9].toStringX();
            // Nine script arguments, in order: view, target language, type, timeout, retry count,
            // client id, client secret, max record and real-time flag.
            TranslatorServer objTranslatorServer = new TranslatorServer(m_objDoc,
                    strView, strTargetLanguage, nType, nTimeOut, nRetry, strClientId, strClientSecret, nMaxRecord, strRealTime);

            ((LightJDoc)m_objDoc).translatorListenerEvent(MessageLib.getMesage(4, objTranslatorServer));
        }
        catch (Exception e)
        {
            // On failure the script sees -1 in the return value, but the function still returns 0.
            Log.e("11", "raw_TranslatorConfig  : 2131690724");
            pRetVal.setValue(-1);
        }

        return 0;
    }
    private int raw_ExecuteVibration(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;
        // Received Parameters
        int nTime = pvaArgs[1].toInt();

        // The time is in milliseconds. Zero or a negative value skips vibration entirely.
        if (nTime > 0)
            try {
                Vibrator vibrator = (Vibrator) s_Context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(nTime);
            }catch (Exception e){
                Log.d("Vibrator",e.getMessage());
            }
        return 0;
    }

    private int raw_ExecuteRingtone(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        try {
            // 벨 울리기 Uri
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getDefaultUri can return null when no default notification sound is set, so playing
            // is skipped in that case.
            if (ringtoneUri != null)
                // 실제로 벨 울리기
                RingtoneManager.getRingtone(s_Context, ringtoneUri).play();
        }catch (Exception e){
            Log.d("Ringtone",e.getMessage());
        }

        return 0;
    }

    public int raw_NfcPushMessage(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        // The content is passed on as the single element of the event payload. The listener of
        // NFC_NDEFPUSH_INIT does the actual push.
        String strContents = pvaArgs[1].toStringX();
        ((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.NFC_NDEFPUSH_INIT, new String[]{strContents}));

        pRetVal.setValue(1);
        return 0;
    }
    public int raw_BeamWriteFile(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 2 > pvaArgs.length )
            return 9;

        String strFile = pvaArgs[1].toStringX();
        String strContents = pvaArgs[2].toStringX();
        Log.d("11"," beam write file : " + strFile + " : " + strContents);

        // The file is written inside the project's directory before the beam event fires, so the
        // listener can find it under the same name.
        String strPath = FileLib.getProjectPath(m_objDoc.getProjectName());
        File objDirectory = FileLib.makeDirectory(s_Context, strPath);
        if (objDirectory == null)
            return 7;

        // The full path is the project path, a slash and the script-supplied file name.
        File objTextFile = FileLib.makeTextFile(objDirectory, strPath + "/" + strFile);
        FileLib.writeTextFile(objTextFile, strContents);

        ((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.NFC_ANDROIDBEAM_INIT, new String[]{strFile}));
        pRetVal.setValue(1);
        return 0;
    }
    public int raw_BeamReadFile(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        String strFile = pvaArgs[1].toStringX();
        // The script value becomes whatever readAndroidBeamFile returns for this name.
        String strContents = FileLib.readAndroidBeamFile(strFile);
        Log.d("11"," beam READ FILE : " + strFile + " : " + strContents);
        pRetVal.setValue(strContents);
        return 0;
    }

    public int raw_BluetoothPairing(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        Log.d("11","pvaArgs : " + pvaArgs + " : " + pvaArgs.length);
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        String strMacAddress = pvaArgs[1].toStringX();

        Log.d("11","strMacAddress : " + strMacAddress);

        ((LightJDoc) m_objDoc).sppClientConnect(strMacAddress);

        pRetVal.setValue(1);
        return 0;
    }
    private int raw_BluetoothAccept(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        try {
            ((LightJDoc) m_objDoc).sppServerAccept();
        }catch (Exception e){
            Log.d("Bluetooth", e.getMessage());
        }
        return 0;
    }

    public int raw_DatabaseChangeModuleKey(CVariantX[] pvaArgs , CVariantX pRetVal)
    {
        if ( pvaArgs == null || 3 > pvaArgs.length )
            return 9;

        String strDaoName = pvaArgs[1].toStringX().trim();
        String strModuleKey = pvaArgs[2].toStringX().trim();

        if(!strDaoName.isEmpty()){
            if(strDaoName != null)
            {
                // The key is changed first and the flag is raised afterwards. Anything that checks
                // the flag therefore already sees the new key. An empty DAO name after trimming
                // changes nothing.
                ModuleKeyManager.changeModuleKey(strDaoName,strModuleKey);
                ModuleKeyManager.setIsChangeModuleKey(true);
            }

        }

        return 0;
    }
    @Override
    public int raw_ShowToastMessage(CVariantX[] pvArgs, CVariantX pRetVal) {
        // The message is trimmed. Blank text shows no toast.
        String strMessage = pvArgs[1].toStringX().trim();

        if(!strMessage.isEmpty()){
            Toast.makeText(s_Context, strMessage, Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    public int raw_ShowSnackBarMessage(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        // The argument count in element 0 decides which optional arguments exist. With 2 or more,
        // argument 2 is the button label. With 3 or more, argument 3 is the event to call.
        int nCnt = pvaArgs[0].toInt();
        String strMsg = pvaArgs[1].toStringX().trim();
        String strOk = null;
        String strEvent = null;
        if(1 < nCnt)
        {
            strOk = pvaArgs[2].toStringX();
        }

        if(2 < nCnt)
        {
            strEvent = pvaArgs[3].toStringX();
        }

        // A Snackbar needs a view hierarchy, and only a MapModelActivity context is accepted. Any
        // other context returns 7.
        if (!(CFuncServer.s_Context instanceof MapModelActivity)) {
            return 7;
        }
        Activity mActivity = (Activity) CFuncServer.s_Context;
        View superView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if(null == superView)
            return 7;

        if(!strMsg.isEmpty()){
            try {
                // Without an event, a short Snackbar with no button is shown. With an event, a
                // long one is shown whose button defaults to the display_ok string.
                if (null == strEvent) {
                    Snackbar.make(superView, strMsg, Snackbar.LENGTH_SHORT).show();
                } else {
                    String finalStrOk = null == strOk ? mActivity.getString(R.string.display_ok) : strOk;
                    String finalStrEvent = strEvent;
                    Snackbar.make(superView, strMsg, Snackbar.LENGTH_LONG)
                            .setAction(finalStrOk, view -> mActivity.runOnUiThread(() -> {
                                try {
                                    m_objDoc.getScriptServer().getFormExe().setExecute();
                                    m_objDoc.callMsgHandler(finalStrEvent, null, new CSymbol());
                                } catch (Exception e) {
                                    Log.e(CFuncServer.class.getSimpleName(), "Error in 문단처리");
                                }
                            })).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    private int sharedPreferences(CVariantX[] pvArgs, CVariantX pRetVal) {

        if ( pvArgs == null || 2 > pvArgs.length )
            return 9;

        // Preferences are kept per project name, so different projects do not see each other's
        // keys.
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(s_Context, m_objDoc.getProjectName());
        pRetVal.setValue("");
        // More than two elements means a command form. Exactly two means argument 1 is a key to
        // read.
        if(2 < pvArgs.length)
        {
            // pvArgs[1] holds the command (1010 read, 1011 write), pvArgs[2] the key
            String strKey = pvArgs[2].toStringX();
            // Command 1010 reads the key into the return value. Command 1011 writes argument 3, or
            // an empty string when the count in element 0 is 2 or less. Any other command leaves
            // the empty string set above.
            if(1010 == pvArgs[1].toInt())
            {
                pRetVal.setValue(sharedPreferencesHelper.getMySharedPreferences(strKey));
            } else if (1011 == pvArgs[1].toInt())
            {
                String strValue = "";
                if(2 < pvArgs[0].toInt())
                {
                    strValue = pvArgs[3].toStringX();
                }
                sharedPreferencesHelper.setMySharedPreferences(strKey,strValue);
            }
        }
        else
        {
            pRetVal.setValue(sharedPreferencesHelper.getMySharedPreferences(pvArgs[1].toStringX()));
        }
        return 0;
    }

    public int raw_CreateVariableServer(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 2 > pvaArgs.length )
            return 9;

        String strName = pvaArgs[1].toStringX();
        // The return value starts as a null object, so an early return or a negative index leaves
        // null.
        pRetVal.setValue((CObjectX)null);
        final CVariableServer obj = new CVariableServer(m_objDoc, strName);

        // Array length picks the mode. Length 4 (count, name, index, value) sets a property.
        // Length 3 (count, name, index) reads one. Any other length returns the server object
        // itself.
        if(4 == pvaArgs.length)
        {
            CVariantX[] arIndex = new CVariantX[2];
            String strIndex = pvaArgs[2].toStringX();
            pvaArgs[3].toStringX();

            if(null == strIndex)
                return 7;

            // The index comes in as text. A non-numeric value throws from parseInt, and a negative
            // one is ignored.
            int nIndex = Integer.parseInt(strIndex);
            if(-1 < nIndex)
            {
                CVariantX pValue = pvaArgs[3];
                obj.set_Property(nIndex, arIndex, pValue);
            }
        }
        else if(3 == pvaArgs.length)
        {
            CVariantX[] arIndex = new CVariantX[2];
            String strIndex = pvaArgs[2].toStringX();

            if(null == strIndex)
                return 7;

            int nIndex = Integer.parseInt(strIndex);
            if(-1 < nIndex)
            {
                CVariantX pValue = new CVariantX();
                obj.get_Property(nIndex, arIndex, pValue);
                pRetVal.setValue(pValue);
            }
        }
        else
        {
            pRetVal.setValue(obj);
        }
        return 0;
    }

    public int raw_ExecuteVariableServer(CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        if ( pvaArgs == null || 2 > pvaArgs.length )
            return 9;

        String strName = pvaArgs[1].toStringX();
        pRetVal.setValue((CObjectX)null);
        final CVariableServer obj = new CVariableServer(m_objDoc, strName);

        if(2 < pvaArgs.length)
        {
            String strindex = pvaArgs[2].toStringX();
            // A non-numeric index throws here. A negative index leaves the null return value.
            int nIndex = Integer.valueOf(strindex);
            if(-1 < nIndex)
            {
                // The action receives the argument count in slot 0, followed by every script
                // argument after the index. Example: a length of 5 gives nCnt 3, so parmv is [2,
                // pvaArgs[3], pvaArgs[4]].
                int nCnt = pvaArgs.length - 2;
                if(0 > nCnt)
                    nCnt = 1;
                CVariantX[] parmv = new CVariantX[nCnt];
                CVariantX parmv2 = new CVariantX(parmv.length - 1);
                parmv[0] = parmv2;
                int nP = 3;
                for (int i = 1; i < parmv.length; i++)
                {
                    parmv2 = new CVariantX(pvaArgs[nP]);
                    parmv[i] = parmv2;
                    nP++;
                }
                CVariantX pRet = new CVariantX();
                obj.action(strName, nIndex, parmv, pRet);
                pRetVal.setValue(pRet);
            }
        }

        return 0;
    }

    public int raw_FolderAuthority(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        // Argument 2 names the handler called when access exists. Argument 3 names the handler to
        // call if the user declines.
        String funcyes = pvaArgs[2].toStringX();
        String funcno = pvaArgs[3].toStringX();

        File file;
        try {
            String strRealPath = FileLib.getRealFilepath(pvaArgs[1].toStringX(),m_objDoc.getProjectName());
            file = new File(strRealPath);
        } catch (Exception e){
           pRetVal.setValue(false);
           return 7;
        }

        // Outside scoped storage no grant is needed, and the yes-handler runs at once (see the
        // else branch).
        if (FileLib.isScopedStorage(s_Context,file)) {
            ArrayList<UriPermission> permissionList = (ArrayList) s_Context.getContentResolver().getPersistedUriPermissions();
            boolean result = false;

            String FileDirectory = file.getPath();

            for (int i = 0; i < permissionList.size(); i++) {
                Uri tmpuri = permissionList.get(i).getUri();
                String tmpPath = tmpuri.getPath();

                // A persisted tree URI path ends in "volume:relative/dir". Example:
                // "/tree/primary:Download" gives "Download". An empty relative part means the
                // volume root. The match is a substring test on the file path, so any granted
                // folder name inside the path counts.
                String tmpDirectory = tmpPath.substring(tmpPath.indexOf(":") + 1);
                if (tmpDirectory.equals(""))
                    tmpDirectory = "/storage/emulated/0";
                if (FileDirectory.contains(tmpDirectory)) {
                    result = true;
                    break;
                }
            }

            if (result)
            {
                try {
                    m_objDoc.getScriptServer().getFormExe().setExecute();
                    m_objDoc.callMsgHandler(funcyes, null, new CSymbol());
                } catch (PQScriptException e) {
                    Log.e("CFuncServer", "Error on Sending Result command in raw_FolderAuthority");
                    return 7;
                }
            } else {
                // No persisted permission yet: ask the user to grant the folder through the document tree picker
                Log.e("CFuncServer", "Obtain : " + file.getPath());
                Intent intent;
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String ContentExTemp = "content://com.android.externalstorage.documents/document/primary:";
                // The initial picker location is the file's folder made relative to
                // /storage/emulated/0. For a directory, the directory itself is used.
                String firstContent = file.getParent();
                if (file.isDirectory()) {
                    firstContent = file.getPath().replace("/storage/emulated/0/", "");
                } else {
                    if ((firstContent != null) && (!firstContent.startsWith("/storage/emulated/0/"))) {
                        if (firstContent.equals("/storage/emulated/0")) {
                            firstContent = file.getPath().replace("/storage/emulated/0/", "");
                        } else {
                            firstContent = file.getParent().replace("/storage/emulated/0/", "");
                        }
                    } else {
                        firstContent = file.getParent().replace("/storage/emulated/0/", "");
                    }
                }
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse((ContentExTemp + firstContent.replace("/", "%2F"))));
                // Both handler names are saved to the preferences before the picker starts, so
                // they are still available when the result for request code 62 arrives.
                SharedPreferences sp = s_Context.getSharedPreferences("CFuncServer", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("funcyes", funcyes);
                editor.putString("funcno", funcno);
                editor.apply();
                ((Activity) s_Context).startActivityForResult(intent, 62);
            }
        } else
        {
            try {
                m_objDoc.getScriptServer().getFormExe().setExecute();
                m_objDoc.callMsgHandler(funcyes, null, new CSymbol());
            } catch (PQScriptException e) {
                Log.e("CFuncServer", "Error on Sending Result command in raw_FolderAuthority");
                return 7;
            }
        }
        return 0;
    }

    public int raw_ShowNotificationChannel(CVariantX[] pvArgs, CVariantX pRetVal)
    {
        // Arguments 1 to 4 are channel id, channel name, title and text.
        if ( pvArgs == null || 1 > pvArgs.length && pvArgs.length == 5)
            return 9;
        NotificationManager notificationManager = (NotificationManager) s_Context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(s_Context, IntentReceiver.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EVENT", "업무규칙");

        // Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are replaced each time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(s_Context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O on, a notification posted to a channel that was never created is not
        // shown. Re-creating an existing channel id is allowed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(pvArgs[1].toStringX(), pvArgs[2].toStringX(), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(s_Context, pvArgs[1].toStringX())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(pvArgs[3].toStringX())
                .setContentText(pvArgs[4].toStringX())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The current time is used as the notification id, so each call normally adds a new
        // notification rather than replacing the last one.
        notificationManager.notify(TypeX.toInt(System.currentTimeMillis()), builder.build());
        return 0;
    }
    public int raw_ServiceStart(CVariantX[] pvArgs, CVariantX pRetVal)
    {
        Intent intent = new Intent(s_Context, ForegroundService.class);
        // The "msg" extra with value 1 is what the service receives on start. Stop sends no extra.
        intent.putExtra("msg",1);
        s_Context.startService(intent);
        return 0;
    }
    public int raw_ServiceStop(CVariantX[] pvArgs, CVariantX pRetVal)
    {
        Intent intent = new Intent(s_Context, ForegroundService.class);
        s_Context.stopService(intent);
        return 0;
    }

    public int raw_Timer(CVariantX[] pvArgs, CVariantX pRetVal)
    {
        // This needs at least 4 elements (count, command, script name, id). Command 1101 also
        // reads argument 4, the time. Any other command kills the timer with that id.
        if ( 4 > pvArgs.length )
            return 9;

        String strScriptName = pvArgs[2].toStringX();
        int nId = pvArgs[3].toInt();

        // If no script server with that name is found, nothing happens and the function still
        // returns 0.
        CScriptServer obj = CScriptApp.getScriptServer(strScriptName);
        if(null != obj)
        {
            if(1101 == pvArgs[1].toInt())
            {
                int nTime = pvArgs[4].toInt();
                obj.SetScriptTimer(nId, nTime);
            }
            else
                obj.KillScriptTimer(nId);
        }
        return 0;
    }

    public int raw_FirebaseAddUser(final CVariantX[] pvArgs, CVariantX pRetVal){
        // The database is created lazily the first time any user is added.
        if(((LightJDoc)m_objDoc).getFirebaseDB() == null)
        {
            ((LightJDoc)m_objDoc).createFirebaseDB();
        }
        DatabaseReference usersRef = ((LightJDoc)m_objDoc).getFirebaseDB().getReference("users");

        usersRef.child(pvArgs[1].toStringX()).child("userName").setValue(pvArgs[2].toStringX());

        // The profile image is uploaded only when a fourth element holds an image server with
        // data. Otherwise only userName is written.
        if(pvArgs.length == 4 && pvArgs[3].toExeServer() != null &&((CImageServer)pvArgs[3].toExeServer()).m_arData != null)
        {
            final StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("userProfile/" + pvArgs[1].toStringX());
            UploadTask uploadTask = storageReference.putBytes(((CImageServer)pvArgs[3].toExeServer()).m_arData);
            // The upload and the URL lookup both finish asynchronously, after this function has
            // returned 0. profileImg is written only after both succeed, and a failure leaves it
            // unset.
            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            usersRef.child(pvArgs[1].toStringX()).child("profileImg").setValue(uri.toString());
                        }
                    });
                }
            });
        }

        return 0;
    }

}
