/*
 * Base activity for ordinary screens. It tracks each instance in ActivityStack, keeps the
 * MessageDialog static flags in step with its lifecycle and closes wait dialogs on pause.
 * openThreadChildModel shows an EngineWaitDialog and loads a child model on a background thread
 * without waiting for it. The thread reports a result code to m_handler, which runs on the
 * caller's Looper, calls the openChildActivity hook on success or shows a toast otherwise, and
 * then hides the dialog.
 */
package com.bralador.pqandroid.model.normal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ActivityStack;
import com.bralador.pqandroid.model.WaitDialog;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqcore.exception.PQSerializeException;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class SuperActivity extends FragmentActivity {
    protected Handler m_handler = null;
    protected WaitDialog m_waitDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Raised before the base onCreate and cleared in onDestroy, while the ActivityStack push
        // pairs with the pop after the base onDestroy.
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

        // Each pause clears the dialog flag and closes both kinds of wait dialog.
        MessageDialog.s_SuperActivityDailogOn = false;

        destroyProgressDialog();
    }

    @Override
    protected void onStart() {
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

    public SuperActivity getSuperActivity() {
        return this;
    }

    /**
     * m_waitDialog is closed and dropped only when one exists, and the flag is cleared with it.
     * The EngineWaitDialog is dismissed every time, and System.gc only requests a collection.
     */
    protected void destroyProgressDialog() {
        if (m_waitDialog != null) {
            m_waitDialog.close();
            m_waitDialog = null;
            MessageDialog.s_SuperActivityDailogOn = false;
        }

        EngineWaitDialog.getInstance(this).dismiss();

        System.gc();
    }

    protected void openThreadChildModel(final String strFilePath, final String strRefVar, final String strFormStatus,
                                        final InputStream objStream, final EnvironmentInfo objEnvironmentInfo) {
        // Held as final so the handler can hide it after any result.
        final EngineWaitDialog dialog = EngineWaitDialog.getInstance(this);

        dialog.show();

        // The worker's codes are: 0 success, which calls openChildActivity; 1 a false result; 2 a
        // serialize error with the exception in msg.obj; 3 file not found. Every code ends by
        // hiding the dialog.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    openChildActivity(strFilePath, strRefVar, strFormStatus);
                } else if (2 == msg.what) {
                    showToast(getText(R.string.msg_superactivity_2).toString());
                    Log.e(SuperActivity.class.getSimpleName(), getText(R.string.msg_superactivity_4).toString() + " \nException msg : " + (Exception) msg.obj);
                } else if (3 == msg.what) {
                    showToast(getText(R.string.msg_superactivity_3).toString());
                } else {
                    showToast(getText(R.string.msg_modelactivity_1).toString());
                }

                dialog.hide();
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean result = false;
                Message msg = new Message();
                try {
                    // A non-null stream takes precedence, and the file path is used only when no
                    // stream is given.
                    if (objStream != null) {
                        result = LauncherApplication.getInstance().openChildModel(objStream, objEnvironmentInfo);
                    } else {
                        result = LauncherApplication.getInstance().openChildModel(strFilePath, objEnvironmentInfo);
                    }
                    msg.what = (result) ? 0 : 1;
                } catch (PQSerializeException e) {
                    msg.what = 2;
                    msg.obj = e;
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    msg.what = 3;
                }
                m_handler.sendMessage(msg);
            }
        };
        // Returns at once without joining, so the caller goes on while the model loads and the
        // result arrives later through m_handler.
        thread.start();
    }

    /**
     * openThreadChildModel 에서 호출 됨.
     */
    protected void openChildActivity(String strPath, String strRefVar, String strFormStatus) {

    }

    protected void showToast(String strText) {
        Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
    }

}
