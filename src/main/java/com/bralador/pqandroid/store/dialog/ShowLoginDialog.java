/*
 * Shows the store login dialog, checks the typed ID and password against the store server, saves
 * the result in the shared EnvironmentInfo and reports the outcome. Each show call first runs
 * initView, which inflates a new layout, binds the fields and links the two checkboxes. The OK
 * handler puts the device country code in front of the typed ID, calls
 * StoreAction.loginStoreServer, and on success stores the ID, password and a login-type code
 * before notifying. The login type read back in initView decides whether the ID field starts
 * filled in.
 */
package com.bralador.pqandroid.store.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.PhoneManager;

public class ShowLoginDialog {

    private StoreAction m_storeAction;
    private EnvironmentInfo m_objEnvironmentInfo;

    private EditText m_objIdEdit;
    private EditText m_objPwEdit;

    private CheckBox m_objAutoLoginCheck;
    private CheckBox m_objSaveEmailCheck;

    private View m_objLoginEntryView;

    private Context m_Context;

    public ShowLoginDialog(Context activity, EnvironmentInfo objEnvironmentInfo, final LoginDialogBasicListener loginView) {

        m_Context = activity;
        m_objEnvironmentInfo = objEnvironmentInfo;
        m_storeAction = new StoreAction(objEnvironmentInfo);

        m_listener = new LoginDialogListener() {

            @Override
            public void actionLoginSuccess() {
                loginView.actionLoginSuccess();
            }

            @Override
            public void actionLoginFail() {
                MessageDialog.showAlertDialog(m_Context, m_Context.getString(R.string.msg_showlogindialog_2), m_Context.getString(R.string.msg_showlogindialog_3));
            }

            @Override
            public void actionLoginCancel() {
                MessageDialog.showAlertDialog(m_Context, m_Context.getString(R.string.msg_showlogindialog_2), m_Context.getString(R.string.launcher_msg_login_cancel));
            }
        };
    }

    @Deprecated
    public ShowLoginDialog(Context activity, EnvironmentInfo objEnvironmentInfo) {
        m_Context = activity;
        m_objEnvironmentInfo = objEnvironmentInfo;
        m_storeAction = new StoreAction(objEnvironmentInfo);
    }

    /**
     * Field initializers run before any constructor body, so this null never overwrites the
     * listener set by the first constructor; with the two-argument constructor it stays null and
     * every listener call below is skipped.
     */
    private LoginDialogListener m_listener = null;
    public ShowLoginDialog(Context activity, EnvironmentInfo objEnvironmentInfo, LoginDialogListener listener) {
        m_Context = activity;
        m_objEnvironmentInfo = objEnvironmentInfo;
        m_storeAction = new StoreAction(objEnvironmentInfo);

        m_listener = listener;
    }

    /**
     * Runs on every show, so the view fields always point at the newest inflated layout;
     * setOnCheckBoxChanged needs the checkbox fields bound first.
     */
    private void initView() {

        m_objLoginEntryView = LayoutInflater.from(m_Context.getApplicationContext()).inflate(R.layout.store_login_dialog_entity, null);

        TextView txtSign = (TextView) m_objLoginEntryView.findViewById(R.id.login_sign);
        txtSign.setVisibility(View.INVISIBLE);

        m_objIdEdit = (EditText) m_objLoginEntryView.findViewById(R.id.login_id);
        m_objPwEdit = (EditText) m_objLoginEntryView.findViewById(R.id.login_pwd);

        m_objAutoLoginCheck = (CheckBox) m_objLoginEntryView.findViewById(R.id.autoLogin_checkBox);
        m_objSaveEmailCheck = (CheckBox) m_objLoginEntryView.findViewById(R.id.saveEmail_checkBox);

        setOnCheckBoxChanged();

        // Login type "1" is the code saveStoreInfoOnProperty writes when only the save-ID box was
        // checked; only then is the saved ID shown again.
        String strLoginTypeID = m_objEnvironmentInfo.getStoreLoginType();
        if (strLoginTypeID.equals("1")) {
            String strStoreId = m_objEnvironmentInfo.getStoreId();

            String strCountryCode = new PhoneManager().getCountryCode(m_Context);
            // The saved ID carries the country code prefix added on login, so it is removed for
            // display: with code "44" and a saved ID "44abc", the field shows "abc".
            if (strStoreId.startsWith(strCountryCode)) {
                strStoreId = strStoreId.substring(strCountryCode.length());
            }
            m_objIdEdit.setText(strStoreId);
            m_objSaveEmailCheck.setChecked(true);
        }
    }

    /**
     * Keeps the two options from both being on through clicks: any click on one box, whether it
     * checks or unchecks it, unchecks the other.
     */
    public void setOnCheckBoxChanged() {
        m_objAutoLoginCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_objSaveEmailCheck.setChecked(false);
                m_objSaveEmailCheck.invalidate();

            }
        });
        m_objSaveEmailCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_objAutoLoginCheck.setChecked(false);
                m_objAutoLoginCheck.invalidate();
            }
        });
    }

    public interface LoginDialogListener {
        public void actionLoginSuccess();
        public void actionLoginFail();
        public void actionLoginCancel();
    }

    public interface LoginDialogBasicListener {
        public void actionLoginSuccess();
    }

    /**
     * Unlike showLoginViewDialog, a failed login here always shows its own alert and never calls
     * actionLoginFail, and cancelling does nothing.
     */
    @Deprecated
    public void showLoginDialog(final int nIndex) {
        initView();
        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_Context);
        objBuilder.getDivLine().setVisibility(View.GONE);
        objBuilder.setView(m_objLoginEntryView);

        objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String strCountryCode = new PhoneManager().getCountryCode(m_Context);

                // The country code is added again here, matching the prefix removed in initView,
                // so the server always gets the full ID.
                String strId = strCountryCode + m_objIdEdit.getText().toString();
                String strPw = m_objPwEdit.getText().toString();
                boolean bIsLogin = m_storeAction.loginStoreServer(strId, strPw);
                if (bIsLogin) {

                    saveStoreInfoOnProperty(strId, strPw);
                    nextAction(nIndex);

                } else {
                    MessageDialog.showAlertDialog(m_Context, m_Context.getText(R.string.msg_showlogindialog_2).toString(), m_Context.getText(R.string.msg_showlogindialog_3).toString());
                }
            }
        });

        objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        objBuilder.show();
    }

    /**
     * 로그인 뷰
     *
     */
    public void showLoginViewDialog() {

        initView();
        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_Context);
        objBuilder.getDivLine().setVisibility(View.GONE);
        objBuilder.setView(m_objLoginEntryView);

        objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String strCountryCode = new PhoneManager().getCountryCode(m_Context);

                String strId = strCountryCode + m_objIdEdit.getText().toString();
                String strPw = m_objPwEdit.getText().toString();
                boolean bIsLogin = m_storeAction.loginStoreServer(strId, strPw);
                if (bIsLogin) {

                    saveStoreInfoOnProperty(strId, strPw);
                    if (m_listener != null) {
                        m_listener.actionLoginSuccess();
                    }
                } else if (m_listener != null) {
                    m_listener.actionLoginFail();
                }
            }
        });

        objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // cancel() rather than dismiss() is used so the OnCancelListener set on the shown
                // dialog fires and the listener hears about the cancel.
                dialog.cancel();
            }
        });

        objBuilder.show().setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                if (m_listener != null) {
                    m_listener.actionLoginCancel();
                }
            }
        });
    }


    /**
     * 로그인 성공 후 계정 정보와 로그인 방식을 저장한다.
     */
    private void saveStoreInfoOnProperty(String strUserID, String strUserPW) {
        // The boxes are read when OK is pressed, so the saved login type matches what the user
        // last chose.
        boolean bIsAutoLoginCheck = m_objAutoLoginCheck.isChecked();
        boolean bIsSaveIDCheck = m_objSaveEmailCheck.isChecked();

        m_objEnvironmentInfo.setStoreId(strUserID);
        m_objEnvironmentInfo.setStorePwd(strUserPW);

        // Auto-login wins over save-ID: "0" if auto-login is checked, else "1" if save-ID is
        // checked, else "2".
        String strLoginTypeID = "2";
        if (true == bIsAutoLoginCheck) {
            strLoginTypeID = "0";
        } else if (true == bIsSaveIDCheck) {
            strLoginTypeID = "1";
        }

        m_objEnvironmentInfo.setStoreLoginType(strLoginTypeID);

        EnvManager manager = new EnvManager();
        // The environment is written to the deploy directory before the in-memory login flag is
        // set, so setStoreLogin(true) is not part of the saved properties.
        manager.saveCommonProperties(FileLib.getDeployDir(), m_objEnvironmentInfo, 2);

        m_objEnvironmentInfo.setStoreLogin(true);
    }

    /**
     * 로그인 후 전달된 메뉴 번호에 따라 다음 동작을 수행한다.
     */
    @Deprecated
    private void nextAction(int nMessageID) {

        // Only menu number 24 leads to actionLoginSuccess; any other number shows a fixed message
        // instead.
        if (nMessageID != 24) {
            MessageDialog.showAlertDialog(m_Context, m_Context.getText(R.string.msg_showlogindialog_4).toString(), m_Context.getText(R.string.msg_showlogindialog_5).toString());
        } else if (m_listener != null) {
            m_listener.actionLoginSuccess();
        }
    }

}
