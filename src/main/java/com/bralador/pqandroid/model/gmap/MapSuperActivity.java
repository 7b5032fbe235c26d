/*
 * Base activity for map screens. It registers each instance in ActivityStack, raises the
 * MessageDialog statics while the activity is alive and removes progress on pause.
 * openThreadChildModel shows a progress bar, reads an optional page from the reference, and opens
 * the model on a worker thread that it joins. The worker reports a result code through m_handler,
 * which calls the openChildActivity hook or shows a toast and then removes the progress bar. It
 * also starts and stops an AdEventButton that it creates on first use.
 */
package com.bralador.pqandroid.model.gmap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bralador.pqandroid.EBook.DMTFrame;
import com.bralador.pqandroid.EBook.EBookZipHelper;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.adapp.AdEventButton;
import com.bralador.pqandroid.model.ActivityStack;
import com.bralador.pqandroid.model.WaitDialog;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqcore.exception.PQSerializeException;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class MapSuperActivity extends FragmentActivity {
    protected Handler m_handler = null;
    protected WaitDialog m_waitDialog = null;
    AdEventButton adEventButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The flag is raised before the base onCreate and cleared in onDestroy, and the
        // ActivityStack push is paired with the pop after the base onDestroy.
        MessageDialog.s_SuperActivityOn = true;
        super.onCreate(savedInstanceState);

        ActivityStack.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        MessageDialog.s_SuperActivityOn = false;
        MessageDialog.builderClose();
        super.onDestroy();

        ActivityStack.popActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Every pause clears the dialog-shown flag and removes any progress bar, so neither stays
        // up once the screen is in the background.
        MessageDialog.s_SuperActivityDailogOn = false;

        destroyProgressDialog();
    }

    @Override
    protected void onStart() {
        // An exception from the base onStart is printed and swallowed so the lifecycle call still
        // returns; onStop does the same.
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forceEngineExit() {

    }

    public MapSuperActivity getSuperActivity() {
        return this;
    }

    /**
     * System.gc only asks the runtime to collect, and it runs after every removal, including each
     * onPause.
     */
    protected void destroyProgressDialog() {
        ProgressLibrary.destroyProgressBar(this);

        // 가비지 컬렉션 수동으로 호출
        System.gc();
    }

    protected void openThreadChildModel(final String strFilePath, final String strRefVar, final String strFormStatus,
                                        final InputStream objStream, final EnvironmentInfo objEnvironmentInfo, final boolean isOpenPage) {

        ProgressLibrary.showProgressBar(this);

        // A reference that contains ',page' in any case marks an e-book, and the text after its
        // last occurrence is the page. For example, 'x,Page12' becomes 'x,page12', then ',page12',
        // then '12', so the page is 12. An empty page or '0' keeps the default of 1, and text that
        // is not digits makes parseInt throw on the calling thread.
        boolean isEbook = strRefVar.toLowerCase().contains(",page");
        // A one-element array, so the anonymous worker can read a value that is set after it is
        // declared.
        final int[] page = {1};

        if (isEbook) {
            int index = strRefVar.toLowerCase().lastIndexOf(",page");
            String ebookPage = strRefVar.toLowerCase().substring(index).replace(",page", "");
            if (!ebookPage.isEmpty() && !ebookPage.equals("0")) {
                page[0] = Integer.parseInt(ebookPage);
            }
        }

        // The no-argument Handler binds to the Looper of the calling thread. The codes are: 0
        // success, 1 the open returned false, 2 a serialize error, 3 file not found, and 4 a
        // serialize error whose message contains the msg_modelactivity_3 text.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 0) {
                    openChildActivity(strFilePath, strRefVar, strFormStatus, isOpenPage);
                } else if (2 == msg.what) {
                    showToast(getText(R.string.msg_superactivity_2).toString());
                    Log.e(MapSuperActivity.class.getSimpleName(), getText(R.string.msg_superactivity_4).toString() + " \nException msg : " + (Exception) msg.obj);
                } else if (3 == msg.what) {
                    showToast(getText(R.string.msg_superactivity_3).toString());
                } else if (4 == msg.what) {
                    showToast(getString(R.string.msg_modelactivity_3));
                } else {
                    showToast(getText(R.string.msg_modelactivity_1).toString());
                }

                // This runs for every code, so the progress bar is removed after success and
                // failure alike.
                ProgressLibrary.destroyProgressBar(MapSuperActivity.this);
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean result = false;
                Message msg = new Message();
                try {
                    if (objStream != null) {
                        result = LauncherApplication.getInstance().openChildModel(objStream, objEnvironmentInfo);
                    } else {
                        // The last path segment becomes the model name, for example '/books/a.QEB'
                        // gives 'a.QEB'. The suffix checks are case-sensitive, so '.qeb' takes the
                        // plain branch.
                        String[] filenames = strFilePath.split("/");
                        objEnvironmentInfo.setstrQPMname(filenames[filenames.length - 1]);
                        if (strFilePath.endsWith(".QEB")) {
                            objEnvironmentInfo.setEbook(true);
                            EngineWaitDialog.m_bIsEbook = true;
                            objEnvironmentInfo.setDispalyMode(1);
                            new DMTFrame(objEnvironmentInfo).OnLoadEBookModel(strFilePath);

                            EbookInfo.s_nPage = page[0];
                            EngineWaitDialog.m_bIsEbook = true;
                            String fullPath = EBookZipHelper.getPagePath(
                                    EbookInfo.s_strPagePath, objEnvironmentInfo.getstrQPMname()) + EBookZipHelper.GetPageEntryName(page[0]);
                            result = LauncherApplication.getInstance().openChildModel(fullPath, objEnvironmentInfo);
                        } else {
                            // A file that is not .QEB and does not end in QEBP clears an e-book
                            // flag left on the shared environment info before the plain open.
                            if (objEnvironmentInfo.isEbook() && !strFilePath.endsWith("QEBP")) {
                                objEnvironmentInfo.setEbook(false);
                                EngineWaitDialog.m_bIsEbook = false;
                            }
                            result = LauncherApplication.getInstance().openChildModel(strFilePath, objEnvironmentInfo);
                        }
                    }
                    msg.what = (result) ? 0 : 1;

                } catch (PQSerializeException e) {

                    // A serialize error whose message contains the msg_modelactivity_3 string gets
                    // code 4; any other gets code 2 and carries the exception in msg.obj for the
                    // log.
                    if (e.getMessage().contains(getString(R.string.msg_modelactivity_3))) {
                        msg.what = 4;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = e;
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    msg.what = 3;
                }
                m_handler.sendMessage(msg);
            }
        };
        thread.start();
        try {
            // join blocks the calling thread until the worker ends. Because the handler shares
            // that thread's Looper, the result is handled only after this method returns; on the
            // main thread, the UI waits for the whole open.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * openThreadChildModel 에서 호출 됨.
     */
    protected void openChildActivity(String strPath, String strRefVar, String strFormStatus, boolean isOpenPage) {

    }

    protected void showToast(String strText) {
        Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Start and stop both create the AdEventButton on first use, so either one may be called
     * first.
     */
    protected void startAdButton() {
        if (adEventButton == null)
            adEventButton = new AdEventButton(this);

        adEventButton.startAdEventButton();
    }

    protected void stopAdButton() {
        if (adEventButton == null)
            adEventButton = new AdEventButton(this);

        adEventButton.stopAdEventButton();
    }
}
