/*
 * Turns a raw database error message into a shorter text and shows it as a long Toast on the UI
 * thread of the current activity, logging the failed query as well. getKind sorts the lowercased
 * error text into a kind by substring. toastErrorMsg then picks a layout for that kind by
 * splitting the text on colons, removes a few markers, and posts the Toast through runOnUiThread.
 * Any exception while formatting, such as too few colon-separated pieces for the index used, is
 * swallowed, and the caller's message is shown as passed in.
 */
package com.bralador.lib.library;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bralador.pqandroid.application.ContextApplication;

public class DBErrorMsgLib {

    public static void toastErrorMsg(final String xmsg, String message, String finalStrQuery) {
        String msg = "";
        int type = -1;

        String[] msgs;
        try {
            msg = xmsg;
            // Only the copy passed to getKind is lowercased, so matching ignores case while msg
            // keeps its original case for display.
            type = getKind(msg.toLowerCase());

            msgs = msg.split(":");

            // Kind 0 (no known substring) matches no case here, so message stays exactly as the
            // caller passed it.
            switch (type) {
                case 1:
                case 2:
                    message = "[" + message + "]" + "\n\n" + msgs[0] + " : " + msgs[1];
                    break;
                case 3:
                    message = "[" + message + "]" + "\n" + msgs[1] + " : " + msgs[0] + "\n\n" + "Query : " + finalStrQuery;
                    break;
                case 4:
                    message = "[" + message + "]" + "\n\n" + msg.split("#################################################################")[0].replace("\n", "") + "\n" + "Due to duplicate Primary Key";
                    break;
                case -1:
                    // This reads the fifth colon-separated piece; with fewer pieces the index
                    // throws, the catch below swallows it, and message keeps the caller's value.
                    message = "[" + message + "]" + "\n\n" + msgs[0] + " : " + msgs[4].replaceAll("#################################################################", "");
                    break;
            }

        } catch (Exception e) {
        }

        // Because of the else-if, only the first marker found is removed; a message containing
        // both keeps "(code 1555)".
        if (message != null) {
            if (message.contains("(code 1)")) {
                message = message.replace("(code 1)", " ");
            } else if (message.contains("(code 1555)")) {
                message = message.replace("(code 1555)", " ");
            }
        }

        if (message != null && message.contains("LocalDBService - ")) {
            message = message.replace("LocalDBService - ", "");
        }

        // A null or empty result shows nothing and logs nothing.
        if (message == null || message.isEmpty())
            return;


        final String finalSendmsg = message;

        ((Activity) ContextApplication.getInstance().getActivityContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextApplication.getInstance().getApplicationContext(), finalSendmsg, Toast.LENGTH_LONG).show();
                Log.e(DBErrorMsgLib.class.getSimpleName(), "StrQuery : " + finalStrQuery);
            }
        });


    }

    /**
     * Checks run in order and the first substring found wins, so "no such table: x" gives 1 even
     * if later phrases also appear; text matching none gives 0.
     */
    public static int getKind(String xmsg) {
        String msg = xmsg;

        if (msg.contains("no such table")) return 1;
        if (msg.contains("no such column")) return 2;
        if (msg.contains("syntax error")) return 3;
        if (msg.contains("unique constraint failed")) return 4;
        if (msg.contains("unknown error ")) return -1;

        return 0;
    }

}
