/*
 * Checks whether a required package is installed and, if it is not, shows a dialog asking the user
 * to install it. checkInstallEngineApk is the entry point: it asks isInstallEngineApk, and only on
 * a negative answer builds the dialog. Pressing OK opens a launcher web page chosen by the current
 * locale. For a user app it then asks the hosting MenuFileActivity to end the app. The context
 * given to the constructor is used for package lookup, resources, starting activities and that
 * cast.
 */
package com.bralador.pqandroid.license;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

/**
 * 엔진 앱이 설치되었는지 판단하고, 설치되지 않았으면 설치 안내를 보여준다.
 *
 */
public class EngineDeployManager {
    private Context m_context;
    private EnvironmentInfo m_objEnvironmentInfo;


    public EngineDeployManager(Context cont,EnvironmentInfo objEnvironmentInfo)
    {
        m_context = cont;
        m_objEnvironmentInfo = objEnvironmentInfo;

    }

    /**
     * Returns the lookup result unchanged; when it is false the dialog is shown as a side effect,
     * so the caller gets false while the dialog is still open and the user has not yet chosen
     * anything.
     */
    public boolean  checkInstallEngineApk(){
        boolean  res;
        res = isInstallEngineApk();

        if(!res){
            String strMessage = m_context.getText(R.string.install_engine_msg).toString();
            showAlertDialog(m_context,strMessage);
        }

        return res;
    }

    private boolean isInstallEngineApk() {
        PackageManager pm = m_context.getPackageManager();
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException for a package that is
            // not installed, so reaching the return means the package exists; the returned state
            // is ignored, so a disabled package still counts as installed.
            int state = pm.getApplicationEnabledSetting("com.bralador.pqandroid");
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    /**
     *
     * 메시지 다이얼로그를 보여주고, 확인버튼 선택시 Launcher 페이지로
     * 이동한다.
     * @param context
     * @param strMessage
     */
    private void  showAlertDialog(final Context context, String strMessage){
        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(context);
        objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_config);
        objBuilder.setTitle(R.string.msg_loginmanager_1);
        objBuilder.setMessage(strMessage);
        objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The page is opened before the app may be ended; when isUserApp is true the
                // context is cast to MenuFileActivity, so in that case the manager must have been
                // built with that activity as its context.
                goDownloadSmartMaker();

                if(m_objEnvironmentInfo.isUserApp()){
                    ((MenuFileActivity)m_context).requestKillApp();
                }
            }
        });
        objBuilder.show();

    }

    /**
     * android market 이동한다.
     */
    private void goDownloadMarket() {
        try {
            m_context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bralador.pqandroid")));
        } catch (android.content.ActivityNotFoundException anfe) {
            m_context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + "com.bralador.pqandroid")));
        }
    }


    /**
     * 홈페이지 Launcher편으로 이동한다.
     */
    private void goDownloadSmartMaker() {
        try {

            LocaleManager objLocaleManaeger = LocaleManager.getInstance();
            // The Japanese locale gets its own launcher page; every other locale shares a single
            // default page.
            if(objLocaleManaeger.isJapaness()){       //일본어
                m_context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://jp.appvendor.example/ups/mobile/Launcher.html")));
            }
            else{                                       //그외
                m_context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.appvendor.example/ups/mobile/Luncher.html")));
            }

        } catch (Exception e) {
            // Any failure to start the viewer, such as no activity able to handle the intent,
            // becomes a short toast with the exception message instead of propagating to the
            // dialog callback.
            Toast.makeText(m_context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
