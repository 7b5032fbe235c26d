package com.bralador.pqbos.script.server;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.IntentReceiver;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.CVariableServer;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqbos.topatom.share.SharedPreferencesHelper;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.ModuleKeyManager;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;
import java.io.File;
import java.util.ArrayList;

/**
 * Script-callable functions, among them device features such as speech, vibration,
 * ringtone, NFC and Bluetooth, notifications, preferences, variables, timers and Firebase access.
 */
public class CFuncServer extends CExeServer {

    /**
     * Shared context for every instance. Snackbar, folder-permission and activity-result calls
     * cast it to Activity, so it must hold an Activity whenever those functions run.
     */
    static public Context s_Context;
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

    public int raw_ExecuteVariableServer(CVariantX[] pvaArgs, CVariantX pRetVal)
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
