/*
 * Lets the user report a product: pick a reason from a list, write text, and send both to the
 * store server. showDialog inflates the layout and wires the reason button, then builds and shows
 * the main dialog. Picking a reason stores a 1-based category code in m_strReprotCategory, which
 * the OK handler sends with the product ID, store ID and encoded text to
 * StoreAction.reporRegister. The server reply is shown without its first two characters.
 */
package com.bralador.pqandroid.store.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class StoreReportDialog {

    private StoreAction m_storeAction;
    private Context m_objActivity;
    private EnvironmentInfo m_objEnvironmentInfo;
    private String m_strProductID;
    /**
     * Empty until a reason is picked, so a report sent without a choice goes out with an empty
     * category.
     */
    private String m_strReprotCategory = "";

    private View m_textEntryView;

    public StoreReportDialog(Context activity, EnvironmentInfo objEnvironmentInfo, String strProductID) {

        m_objActivity = activity;
        m_objEnvironmentInfo = objEnvironmentInfo;
        m_storeAction = new StoreAction(objEnvironmentInfo);
        m_strProductID = strProductID;
    }

    /**
     * The button passed to the list dialog gets the chosen reason as its label.
     */
    protected void initDialog(String strProductName) {
        m_textEntryView = LayoutInflater.from(m_objActivity.getApplicationContext()).inflate(R.layout.store_report_dialog_entry, null);

        final Button reportButton = (Button) m_textEntryView.findViewById(R.id.report_Button);
        reportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReportListDialog(reportButton);
            }
        });

    }

    protected void createDialog() {

        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objActivity);
        objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_config);
        objBuilder.setView(m_textEntryView);
        objBuilder.setTitle(m_objActivity.getText(R.string.msg_storereportdialog_1).toString());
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

    /**
     * Only the text is encoded; product ID, store ID and category go to reporRegister as they are.
     */
    private void counseling() {
        EditText objContents = (EditText) m_textEntryView.findViewById(R.id.report_edit);

        String sContentsText = setStringEncode(objContents.getText().toString());

        String strResult = m_storeAction.reporRegister(m_strProductID, m_objEnvironmentInfo.getStoreId(), m_strReprotCategory, sContentsText);
        showWaringMessage(strResult);
    }

    /**
     * Same as the inquiry dialog: SecurityLib encryption, Base64 of the platform-default bytes
     * read back as UTF-8, then '+' replaced by '-'.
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

    public void showDialog(String strProductName) {
        initDialog(strProductName);
        createDialog();
    }

    /**
     * Drops the first two characters of the server reply; a reply shorter than two characters
     * leaves the message empty because the exception is caught.
     */
    protected void showWaringMessage(String strErrorText) {

        String strMeesage = "";
        try {
            strMeesage = strErrorText.substring(2);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objActivity);
        objBuilder.setTitle(m_objActivity.getText(R.string.msg_storereportdialog_1).toString());
        objBuilder.setMessage(strMeesage);

        objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        objBuilder.show();
    }

    private void showReportListDialog(final Button reportButton) {

        AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);

        // The array literal fixes four items; each entry is replaced by its string resource below
        // before the list is shown.
        final String[] arGrade = { "상품불량", "유해컨텐츠(도박, 욕설 등)", "저작권 침해", "기타사유" };

        arGrade[0] = m_objActivity.getText(R.string.msg_storereportdialog_2).toString();
        arGrade[1] = m_objActivity.getText(R.string.msg_storereportdialog_3).toString();
        arGrade[2] = m_objActivity.getText(R.string.msg_storereportdialog_4).toString();
        arGrade[3] = m_objActivity.getText(R.string.msg_storereportdialog_5).toString();

        builder.setTitle(m_objActivity.getText(R.string.msg_storereportdialog_1).toString());
        builder.setItems(arGrade, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The category is the item position plus one, so picking the third reason stores
                // "3".
                m_strReprotCategory = String.valueOf(which + 1);
                reportButton.setText(arGrade[which]);
            }
        });

        builder.show();

    }
}
