/*
 * Lets the user write a title and text for a store inquiry, sends both encoded to the store
 * server, and shows the server's reply. showDialog inflates the entry layout, then builds and
 * shows the dialog; OK reads both fields, encodes each, and passes them to
 * StoreAction.counselRegister with the stored store ID. The reply is shown in a second dialog
 * without its first two characters.
 */
package com.bralador.pqandroid.store.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class StoreCounselDialog {

    private StoreAction m_storeAction;
    private Context m_objActivity;
    private EnvironmentInfo m_objEnvironmentInfo;

    private View m_textEntryView;

    public StoreCounselDialog(Context activity, EnvironmentInfo objEnvironmentInfo) {

        m_objActivity = activity;
        m_objEnvironmentInfo = objEnvironmentInfo;
        m_storeAction = new StoreAction(objEnvironmentInfo);
    }

    /**
     * Must run before createDialog, which sets this view on the dialog, and before counseling,
     * which looks up the edit fields in it.
     */
    protected void initDialog() {
        m_textEntryView = LayoutInflater.from(m_objActivity.getApplicationContext()).inflate(R.layout.store_counsel_dialog_entry, null);
    }

    protected void createDialog() {

        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objActivity);

        objBuilder.setView(m_textEntryView);
        objBuilder.setTitle(m_objActivity.getText(R.string.msg_storecounseldialog_1).toString());
        objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                counseling();
            }
        });

        objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        objBuilder.show();
    }

    private void counseling() {
        EditText objTitle = (EditText) m_textEntryView.findViewById(R.id.counsel_title);
        EditText objContents = (EditText) m_textEntryView.findViewById(R.id.counsel_edit);

        String sTitle = setStringEncode(objTitle.getText().toString());
        String sContents = setStringEncode(objContents.getText().toString());

        String strResult = m_storeAction.counselRegister(m_objEnvironmentInfo.getStoreId(), sTitle, sContents);
        showWaringMessage(strResult);
    }

    /**
     * Encrypts with SecurityLib, Base64-encodes the result's bytes in the platform default
     * charset, then turns each '+' into '-', so a Base64 "ab+c" is sent as "ab-c".
     */
    private String setStringEncode(String strOriginalContents) {
        String strCreditCardLogInfo = SecurityLib.encrypt(strOriginalContents, "key008");

        try {
            strCreditCardLogInfo = new String(Base64.encodeBase64(strCreditCardLogInfo.getBytes()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String strResultValues = strCreditCardLogInfo.replaceAll("[+]", "-");
        return strResultValues;
    }

    public void showDialog() {
        initDialog();
        createDialog();
    }

    /**
     * The first two characters of the server reply are dropped before display; a reply shorter
     * than two characters is caught and shows an empty message.
     */
    protected void showWaringMessage(String strErrorText) {

        String strMeesage = "";
        try {
            strMeesage = strErrorText.substring(2);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objActivity);
        objBuilder.setTitle(m_objActivity.getText(R.string.msg_storecounseldialog_1).toString());
        objBuilder.setMessage(strMeesage);

        objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        objBuilder.show();
    }
}
