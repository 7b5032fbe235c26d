/*
 * Checks a download server for a newer launcher build, downloads it into the engine deploy folder
 * and then asks the user to restart. checkUpdate fetches a small XML version file, reads its
 * versionCode, versionName and optional description attributes, and publishes them through
 * LauncherDefine. It also replaces the download base URI with the one from LicenseService, so
 * calling it before updateEngine or LauncherUpdateEngine makes the downloads use that server
 * rather than the resource default. The update methods show a progress dialog, run the downloads
 * on a worker thread, and report back through a Handler that ends in a dialog whose OK button
 * kills the launcher. Server paths and local folders switch to a per-version layout when the app's
 * own meta-data version code is above 10322.
 */
package com.bralador.pqandroid.environment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqandroid.menu.MbizHashInfo;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EngineUpdater
{
    /**
     * Used for resources, package meta-data and the dialogs of updateEngine; the download helpers
     * also read file names and the version code from it, even when LauncherUpdateEngine is given a
     * different context.
     */
    private Context				m_objContext;
    /**
     * Set only by LauncherUpdateEngine; its handler reads it later on the handler's thread to
     * build the result dialog.
     */
    private Context				m_LauncherContext;
    private EnvironmentInfo 	m_objEnvironmentInfo;
    /**
     * Shared by both update methods; each call overwrites it, so a handler dismisses whichever
     * dialog was stored last.
     */
    private ProgressDialog		m_progressDailog;
    /**
     * Starts as the download URL resource and is replaced by the license server's upgrade URL
     * inside checkUpdate; paths and file names are appended to it directly, so it must end with a
     * separator.
     */
    private String				m_strServerUri = "";
    private String				m_strEngineName = "";

    public EngineUpdater(Context objContext)
    {
        this.m_objContext = objContext;
        this.m_objEnvironmentInfo = new MbizHashInfo().getEngine();

        m_strEngineName = m_objContext.getString(R.string.launcher_name);
        m_strServerUri = m_objContext.getString(R.string.launcher_download_url);
    }

    /**
     * A null environmentInfo falls back to the engine info from MbizHashInfo, the same source the
     * one-argument constructor uses.
     */
    public EngineUpdater(Context objContext, EnvironmentInfo environmentInfo)
    {
        this.m_objContext = objContext;

        if(environmentInfo != null)
        {
            this.m_objEnvironmentInfo = environmentInfo;
        }
        else
        {
            this.m_objEnvironmentInfo = new MbizHashInfo().getEngine();
        }

        m_strEngineName = m_objContext.getString(R.string.launcher_name);
        m_strServerUri = m_objContext.getString(R.string.launcher_download_url);
    }

    public boolean hasLauncherUpdate()
    {
        String strToday = getToday();

        // The check date is stamped before the network test, so it is recorded even when no
        // request is made.
        m_objEnvironmentInfo.setUpdateDateCheck(strToday);
        if(StringLib.isEmpty(m_objEnvironmentInfo.getProjectName()))
        {
            EnvManager envManager = new EnvManager();
            File deployDir = FileLib.getDeployDir();
            envManager.saveCommonProperties(deployDir, m_objEnvironmentInfo, 0);
        }

        // Because of the short-circuit, checkUpdate and its license sync and HTTP request run only
        // when network service is enabled.
        return (NetworkLib.isEnableNetworkService(m_objContext) && checkUpdate());
    }

    public boolean checkUpdate()
    {
        String strControl = LicenseFile.getFieldValue(LicenseStruct.LICENSE_CONTROL);
        // A control value of "A", in any letter case, disables update checks before any network
        // traffic; an empty or different value goes on to the server check.
        if ((false == StringLib.isEmpty(strControl)) && strControl.equalsIgnoreCase("A")) { return false; }

        // Synchronizing first makes the upgrade URL read next current; that URL also becomes the
        // base for later downloads.
        LicenseService.syncronizeWithServer();
        m_strServerUri = LicenseService.getUpgradeServerURL();

        try
        {
            // 원래 경로
            String str_URI = m_strServerUri + m_strEngineName + "_ver.xml";
            // 버전 코드가 10322보다 크면 버전별 경로를 사용
            int nVersionCode = getLauncherVersionCode();
            // Example: version code 10400 gives base + "v10400/" + engine name + "_ver.xml"; 10322
            // or less, including the -1 or 0 returned when meta-data is missing, keeps the flat
            // path.
            if(nVersionCode > 10322 ){
                String strVersion = getLauncherVersion();
                str_URI = m_strServerUri + strVersion + "/" + m_strEngineName + "_ver.xml";
            }

            URL url = new URL(str_URI);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            // Three-second connect and read timeouts; a timeout throws and ends in the catch
            // block, which returns false.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] byteBuffer = new byte[1024];
            byte[] byteData = null;
            int nLength = 0;
            while((nLength = is.read(byteBuffer)) != -1)
            {
                baos.write(byteBuffer, 0, nLength);
            }
            byteData = baos.toByteArray();

            // Decoded with the platform default charset.
            String strXml = new String(byteData);

            is.close();
            baos.close();

            String strPrevValue = "android:versionCode=";
            int nStart = strXml.indexOf(strPrevValue);
            int nEnd = strXml.indexOf("\"", nStart + strPrevValue.length() + 1);
            // The extra +1 skips the opening quote after "=", and nEnd is the next quote, so
            // android:versionCode="30200" yields "30200".
            String strVerCode = strXml.substring(nStart + strPrevValue.length() + 1, nEnd);

            strPrevValue = "android:versionName=";
            nStart = strXml.indexOf(strPrevValue);
            nEnd = strXml.indexOf("\"", nStart + strPrevValue.length() + 1);
            String strVerName = strXml.substring(nStart + strPrevValue.length() + 1, nEnd);

            // The server's version name is published whether or not it counts as an update.
            LauncherDefine.setLauncherUpdateVer(strVerName);

            boolean isUpdateVer = compareVersion(TypeX.toInt(strVerCode), strVerName);
            if (isUpdateVer)
            {
                strPrevValue = "android:description=";
                nStart = strXml.indexOf(strPrevValue);
                // The description is optional and is read only when the attribute is present and
                // an update was found.
                if ( -1 < nStart )
                {
                    nEnd = strXml.indexOf("\"", nStart + strPrevValue.length() + 1);
                    String strDesc = strXml.substring(nStart + strPrevValue.length() + 1, nEnd);
                    // Turns each backslash-backslash-n sequence in the text into a single
                    // backslash followed by n; no real newline is inserted.
                    strDesc = strDesc.replace("\\\\n", "\\n");
                    LauncherDefine.setLauncherUpdateDescription(strDesc);
                }
            }

            return isUpdateVer;
        }
        catch(Exception e)
        {
            // Any exception from connecting, reading or parsing is logged and reported as no
            // update.
            Log.e("EngineUpdater", "SmartMaker : " + m_objContext.getText(R.string.msg_engineupdatedialog_4).toString());
            Log.e("EngineUpdater", "SmartMaker : " + e.getMessage());
            return false;
        }
    }

    /**
     * Compares only against a fixed threshold, not the installed version: true only when nVerCode
     * is above 30173, so 30174 gives true and 30173 gives false with any name.
     */
    private boolean compareVersion(int nVerCode, String strVerName)
    {
        if ( (30173 == nVerCode) && "3.0.173".equals(strVerName) ) return false;
        return (30173 < nVerCode);
    }

    /**
     * Must run on a thread with a Looper, normally the UI thread, since the dialog is shown here
     * and the no-argument Handler binds to the current thread's Looper; the dialog cannot be
     * cancelled, so only the handler closes it.
     */
    public void updateEngine()
    {
        // 1. 프로그래스바 생성
        ProgressDialog progressDialog = new ProgressDialog(m_objContext);
        progressDialog.setMessage(m_objContext.getText(R.string.msg_executeproc_1).toString());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        m_progressDailog = progressDialog;

        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if(m_progressDailog != null)
                {
                    m_progressDailog.dismiss();
                }
                // what 1 means the launcher download succeeded; any other value shows the failure
                // texts, and both dialogs kill the launcher on OK.
                if(1 == msg.what)
                {
                    String strTitle = m_objContext.getString(R.string.msg_updateappmanager_2);
                    String strMessage = m_objContext.getString(R.string.msg_updateappmanager_3);
                    showAlertKillApplicationDialog(m_objContext, strTitle, strMessage);
                }
                else
                {
                    String strTitle = m_objContext.getText(R.string.msg_executeproc_2).toString();
                    String strMessage = m_objContext.getText(R.string.msg_executeproc_3).toString();
                    showAlertKillApplicationDialog(m_objContext, strTitle, strMessage);
                }
            }
        };

        Thread tTemp = new Thread()
        {
            @Override
            public void run()
            {
                // The version file is fetched only after the launcher download succeeds, and its
                // own result is not checked, so message 1 is sent even if that second download
                // fails.
                if(true == downloadLauncher())
                {
                    downloadLauncerVersionFile();
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    handler.sendEmptyMessage(0);
                }
            }
        };

        tTemp.start();
    }

    /**
     * Same flow as updateEngine, but the dialogs use the passed context; inside this method the
     * parameter shadows the m_objContext field, while the download helpers still use the field's
     * context.
     */
    public void LauncherUpdateEngine(Context m_objContext)
    {
        m_LauncherContext = m_objContext;

        // 1. 프로그래스바 생성
        ProgressDialog progressDialog = new ProgressDialog(m_LauncherContext);
        progressDialog.setMessage(m_LauncherContext.getText(R.string.msg_executeproc_1).toString());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        m_progressDailog = progressDialog;

        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if(m_progressDailog != null)
                {
                    m_progressDailog.dismiss();
                }
                if(1 == msg.what)
                {
                    String strTitle = m_LauncherContext.getString(R.string.msg_updateappmanager_2);
                    String strMessage = m_LauncherContext.getString(R.string.msg_updateappmanager_3);
                    showAlertKillApplicationDialog(m_LauncherContext, strTitle, strMessage);
                }
                else
                {
                    String strTitle = m_LauncherContext.getText(R.string.msg_executeproc_2).toString();
                    String strMessage = m_LauncherContext.getText(R.string.msg_executeproc_3).toString();
                    showAlertKillApplicationDialog(m_LauncherContext, strTitle, strMessage);
                }
            }
        };

        Thread tTemp = new Thread()
        {
            @Override
            public void run()
            {
                if(true == downloadLauncher())
                {
                    downloadLauncerVersionFile();
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    handler.sendEmptyMessage(0);
                }
            }
        };

        tTemp.start();
    }

    /**
     * Example: version code 10400 fetches base + "v10400/" + file name and saves it as engine
     * deploy path/v10400/file name; otherwise both the URL and the folder are flat. Returns false
     * on any exception or when the folder is not writable.
     */
    private boolean downloadLauncher()
    {
        String strFileName = m_objContext.getString(R.string.launcher_file_name);
        boolean isSuccess = true;
        
        String strVersion = getLauncherVersion();
        int nVersionCode = getLauncherVersionCode();

        try
        {
            // 원래 경로
            String str_URI = m_strServerUri + strFileName;

            // 버전 코드가 10322보다 크면 버전별 경로를 사용
            if(nVersionCode > 10322 ){
                str_URI = m_strServerUri + strVersion + "/" + strFileName;
            }

            URL url = new URL(str_URI);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();

            InputStream is = conn.getInputStream();

            File objFile;
            // 버전 코드가 10322보다 크면 버전별 폴더에 저장
            if(nVersionCode > 10322 ){
                objFile = new File(FileLib.getEngineDeployPath(), strVersion);
            }else{
                objFile = new File(FileLib.getEngineDeployPath());
            }
            
            // mkdir creates only the last folder level and its result is not checked; a folder
            // that cannot be created shows up as canWrite returning false.
            if (false == objFile.exists())
            {
                objFile.mkdir();
            }

            if(true == objFile.canWrite())
            {
                // Exceptions from writeFile reach the catch below, which reports failure.
                writeFile(new File(objFile, strFileName), is);
            }
            else
            {
                isSuccess = false;
            }

            is.close();
            conn.disconnect();
        }
        catch(Exception e)
        {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Mirrors downloadLauncher for the version XML and saves it beside the launcher file, so the
     * per-version folder ends up holding both.
     */
    private boolean downloadLauncerVersionFile()
    {
        String strFileName = m_objContext.getString(R.string.launcher_name) + "_ver.xml";
        boolean isSuccess = true;
        
        String strVersion = getLauncherVersion();
        int nVersionCode = getLauncherVersionCode();

        try
        {
            // 원래 경로
            String str_URI = m_strServerUri + strFileName;
            // 버전 코드가 10322보다 크면 버전별 경로를 사용
            if(nVersionCode > 10322 ){
                str_URI = m_strServerUri + strVersion + "/" + strFileName;
            }
            
            URL url = new URL(str_URI);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();

            InputStream is = conn.getInputStream();
            File objFile;
            // 버전 코드가 10322보다 크면 버전별 폴더에 저장
            if(nVersionCode > 10322 ){
                objFile = new File(FileLib.getEngineDeployPath(), strVersion);
            }else{
                objFile = new File(FileLib.getEngineDeployPath());
            }
            
            if (false == objFile.exists())
            {
                objFile.mkdir();
            }

            if (true == objFile.canWrite())
            {
                writeFile(new File(objFile, strFileName), is);
            } 
            else
            {
                isSuccess = false;
            }

            is.close();
            conn.disconnect();

        } 
        catch (Exception e)
        {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Copies the whole stream with a 64 KB buffer. On any exception the output is closed, the
     * partial file is deleted and the exception is rethrown. The input stream is left open for the
     * caller to close. The result of createNewFile is ignored, and FileOutputStream truncates any
     * existing file.
     */
    public void writeFile(File objFile, InputStream in) throws FileNotFoundException, IOException
    {
        objFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(objFile);
        boolean isDone = false;

        try
        {
            byte[] byteBuff = new byte[64 * 1024];
            int nLength = 0;
            while((nLength = in.read(byteBuff)) != -1)
            {
                fos.write(byteBuff, 0, nLength);
            }

            fos.flush();
            isDone = true;
        }
        finally
        {
            fos.close();
            if (false == isDone)
            {
                objFile.delete();
            }
        }
    }

    /**
     * The OK button asks KillApplication to end the launcher; the dialog is built with the given
     * context, so that context must be able to show a window.
     */
    public void showAlertKillApplicationDialog(final Context context, String strTitle, String strMessage)
    {
        AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
        builder.setIcon(R.drawable.mbiz_pop_title_icon_caution);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                KillApplication.requestKillLauncher(context);
            }
        });
        builder.show();
    }

    /**
     * Formats the current date as yyyyMMdd in the default locale; the fixed fallback is used only
     * if formatting yields an empty string.
     */
    private String getToday()
    {
        String strToday = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        strToday = simpleDateFormat.format(date);

        if( StringLib.isEmpty(strToday) )
        {
            strToday = "20120101";
        }

        return strToday;
    }

    /**
     * Returns -1 when the meta-data bundle is absent or the package is not found; Bundle.getInt
     * returns 0 for a missing key. Both values are at most 10322, so they select the flat paths.
     */
    private int getLauncherVersionCode()
    {
        int nVersionCode = -1;
        try
        {
            PackageManager packageManager = m_objContext.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(m_objContext.getPackageName(), PackageManager.GET_META_DATA);
            if(ai != null && ai.metaData != null)
            {
                nVersionCode = ai.metaData.getInt("com.bralador.modelexecutor");
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return nVersionCode;
    }

    private String getLauncherVersion()
    {
    	// For example, 10400 gives "v10400" and -1 gives "v-1".
    	return String.format("v%d", getLauncherVersionCode());
    }
}
