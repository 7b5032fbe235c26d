/*
 * Holds process-wide script state in static fields: a map of global info, one global script server
 * with the login details used to connect it, and a cache of named common script servers.
 * loadGlobalScript loads, initialises and opens the global server, then runs its connect handler
 * with the stored login. setLoginUserInfo and closeGlobalScript clear the loaded flag, so the next
 * load rebuilds the server. OpenScriptServer reuses or rebuilds a named server and links it to the
 * calling document, with extra steps for the service server.
 */
package com.bralador.pqbos.script;

import android.content.Context;
import android.content.Intent;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.exception.reason.PQExceptionReason;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.DataInputStream;
import java.io.File;
import java.util.HashMap;

public class CScriptApp {
	/**
	 * Keys are stored upper-cased and trimmed, so "doc_level " and "DOC_LEVEL" reach the same
	 * entry; a null key throws NullPointerException.
	 */
	private static HashMap<String, String> s_hmGlobalInfo = new HashMap<String, String>();
	private static CScriptServer s_objGlobalScriptServer = null;
	private static boolean s_bLoadGlobalScript = false;
	private static String s_strUserId = "";
	private static String s_strUserPassword = "";
	private static int s_nDBKind = 0;
	private static String s_strDocLevel = "";
	private static String s_strSanctionLevel = "";
	/**
	 * Keyed by the exact name passed to OpenScriptServer, with no case folding.
	 */
	private static HashMap<String, CScriptServer> s_hmCommonScript = new HashMap<String, CScriptServer>();
	public static void addGlobalInfo(String strKey, String strValue) {
		s_hmGlobalInfo.put(strKey.toUpperCase().trim(), strValue);
	}
	
	public static void closeGlobalScript() {
		s_objGlobalScriptServer = null;
		s_bLoadGlobalScript = false;
	}
	
	public static boolean containsGlobalInfo(String strKey) {
		return s_hmGlobalInfo.containsKey(strKey.toUpperCase().trim());
	}
	
	public static CScriptServer getGlobalScript() {
		return s_objGlobalScriptServer;
	}
	
	public static CScriptServer getScriptServer(String strKey) {
		return s_hmCommonScript.get(strKey);
	}

	public static int getIDFromName(String strWord) {
		if(strWord == null || strWord.length() == 0) {
			return -1;
		}
		return BOSs2Key.getId(strWord);
	}
		
	public static void initGlobalInfo(HashMap<String, String> hmGlobalInfo) {
		// Keys are copied as given, without the upper-casing and trimming that addGlobalInfo and
		// lookupGlobalInfo apply.
		s_hmGlobalInfo.putAll(hmGlobalInfo);
	}
	
	public static String loadGlobalScript(String strProjectName, DataInputStream objStream, LightJDoc objDoc, Context context) throws PQScriptException {
		// Runs once until the flag is cleared; later calls return an empty string. The open
		// handler runs before the connect handler, and the flag is set only after both succeed, so
		// an exception lets the next call rebuild the server.
		if(!s_bLoadGlobalScript) {
			s_objGlobalScriptServer = new CScriptServer(objDoc, strProjectName);
			s_objGlobalScriptServer.loadScriptFile(objStream);
			s_objGlobalScriptServer.initScript(context, objDoc);

			callOpenGlobal();
			callConnectServer();
			s_bLoadGlobalScript = true;
			return s_objGlobalScriptServer.getUniqueID();
		}
		
		return "";
	}

	public static String lookupGlobalInfo(String strKey) {
		String strRet;
		String strUpperKey = strKey.toUpperCase().trim();
		
		if(s_hmGlobalInfo.containsKey(strUpperKey)) {
			strRet = s_hmGlobalInfo.get(strUpperKey);	
		} else {
			strRet = "";
		}
		
		// A stored value that StringLib.isEmpty reports as empty comes back as the empty string.
		if(StringLib.isEmpty(strRet)) {
			strRet = "";
		}
		return strRet;
	}

	public static void setLoginUserInfo(String strUserId, String strUserPassword, int nDBKind, String strDocLevel, String strSanctionLevel, String strGPSADDR) {
		s_strUserId = strUserId;
		s_strUserPassword = strUserPassword;
		s_nDBKind = nDBKind;
		s_strDocLevel = strDocLevel;
		s_strSanctionLevel = strSanctionLevel;

		addGlobalInfo("DOC_LEVEL", s_strDocLevel);
		addGlobalInfo("JOB_LEVEL", s_strSanctionLevel);
		addGlobalInfo("GPSADDR", strGPSADDR);
		// Clearing the flag makes the next loadGlobalScript rebuild the global server and connect
		// with these credentials.
		s_bLoadGlobalScript = false;

	}
	
	private static void callConnectServer() throws PQScriptException {
		CVariantX[] ppaDest = new CVariantX[6];
		for (int i = 0; i < 6; i++) {
			ppaDest[i] = new CVariantX();
		}
		// Slot order is the argument order the connect handler receives: the fixed 5 and true, an
		// empty string, then user id, password and database kind.
		ppaDest[0].setValue(5);
		ppaDest[1].setValue(true);
		ppaDest[2].setValue("");
		ppaDest[3].setValue(s_strUserId);
		ppaDest[4].setValue(s_strUserPassword);
		ppaDest[5].setValue(s_nDBKind);
		// connect-server message handler
		callMsgHandler(31,  ppaDest, null);
	}

	private static void callMsgHandler(int nEventID, CVariantX[] ppaDest, CVariantX pvaRet) throws PQScriptException {
		if(s_objGlobalScriptServer == null) {
			PQExceptionMessage msg = new PQExceptionMessage();
			String strLog = "CScriptApp callMsgHandler " + nEventID;
			throw PQScriptException.create("CScriptApp", msg.s_PQScript_FailExecuteScript, strLog+(new PQExceptionReason()).s_PQScript_NotExistGlobalScript);
		}

		// Event numbers become handler names by prefix, so 30 calls IM30 and 31 calls IM31.
		String strHandlerName = "IM"+nEventID;
		s_objGlobalScriptServer.callMsgHandler(strHandlerName, ppaDest, pvaRet);
	}

	private static void callOpenGlobal() throws PQScriptException {
		// open-global message handler
		callMsgHandler(30, null, null);
	}

	/**
	 * Returns null for an empty name or path or a null document. A cached server is reused unless
	 * bReload is non-zero. Otherwise any old server has its timers killed, and for _@Service_ the
	 * foreground service is stopped, before a fresh server is loaded.
	 */
	public static CScriptServer OpenScriptServer(LightJDoc objDoc, String strName, String strPath, int bReload) {
		CScriptServer Script = null;
		
		if (strName.length() == 0 || strPath.length() == 0 || objDoc == null)
			return null;

		if(s_hmCommonScript.get(strName) != null && bReload == 0) {
			Script = s_hmCommonScript.get(strName);
			Script.getFormExe().setParentForm(objDoc);
			if (strName.equals("_@Service_"))
				serviceServerSetting(objDoc);
		} else {
			try {
				if(s_hmCommonScript.get(strName) != null) {
					s_hmCommonScript.get(strName).ScriptKillTimerAll();
					if (strName.equals("_@Service_")) {
						Intent intent = new Intent(CFuncServer.s_Context, ForegroundService.class);
						CFuncServer.s_Context.stopService(intent);
					}
				}

				Script = new CScriptServer(objDoc);
				
				File file = new File(FileLib.getRealFilepath(strPath, objDoc.getProjectName()));
				Script.loadScriptFile(FileLib.getDataInpuStream(file));
				// The server is cached before initScript runs, so it stays in the map even if
				// initialisation throws.
				s_hmCommonScript.put(strName, Script);
				Script.initScript(objDoc.getActivityCtx(), objDoc);

				CFormExe CommonFormExe = Script.getFormExe();
				if (CommonFormExe != null)
					CommonFormExe.setParentForm(objDoc);

				CScriptServer ParentScript = objDoc.getScriptServer();
				if (ParentScript != null) {
					CFormExe ParentFormExe = ParentScript.getFormExe();
					if (ParentFormExe != null) {
						CSymbol	ServiceSymbol =ParentFormExe.getServiceSymbol();
						if (ServiceSymbol != null)
							ServiceSymbol.setValue(Script);
					}
				}
			} catch (PQScriptException e1) {
				// The exception is only printed; the result is whatever Script was built so far,
				// which may be null or a server that was never cached.
				e1.printStackTrace();
			}
		}
		
		return Script;
	}

	/**
	 * Sets objDoc as the parent form of the cached _@Service_ server and stores that server in the
	 * document's service symbol; with no cached server, the symbol is set to null.
	 */
	public  static void serviceServerSetting(LightJDoc objDoc) {
		CScriptServer CommonScript = getScriptServer("_@Service_");
		if (CommonScript != null) {
			CFormExe CommonFormExe = CommonScript.getFormExe();
			if (CommonFormExe != null)
				CommonFormExe.setParentForm(objDoc);
		}

		CScriptServer ParentScript = objDoc.getScriptServer();
		if (ParentScript != null) {
			CFormExe ParentFormExe = ParentScript.getFormExe();
			if (ParentFormExe != null) {
				CSymbol	ServiceSymbol =ParentFormExe.getServiceSymbol();
				if (ServiceSymbol != null)
					ServiceSymbol.setValue(CommonScript);
			}
		}
	}
}
