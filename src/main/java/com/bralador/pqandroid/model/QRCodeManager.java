/*
 * Fills a document variable with the text of a scanned QR code. showQRCodeAction records the
 * target variable and scroll row and starts a zxing IntentIntegrator scan; the activity forwards
 * its result to updateQRCodeAction, which writes the text into the matching atom and fires an
 * input-end script event. showQRCodeAction has to run before the result arrives, or no target is
 * set.
 */
package com.bralador.pqandroid.model;

import android.app.Activity;
import android.content.Intent;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.mainlibrary.qrscanner.google.zxing.android.IntentIntegrator;
import com.mainlibrary.qrscanner.google.zxing.android.IntentResult;

public class QRCodeManager {
    private Activity m_objActivity;
    private LightJDoc m_objDocument;

    private String m_strResultAtom;
    /**
     * Keeps -1 until a scan is requested; it picks the row when the target atom sits inside a
     * scroll atom.
     */
    private int m_nScrollIndex = -1;

    public QRCodeManager(Activity objContext, LightJDoc objDocument) {
        m_objActivity = objContext;
        m_objDocument = objDocument;
    }

    /**
     * Only one fixed request code is handled; other results, and a null parse result, are ignored.
     */
    public void updateQRCodeAction(int requestCode, int resultCode, Intent intent) {
        if (isQRCodeAction(requestCode)) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                updateContent(result.getContents());
            }
        }
    }

    public void showQRCodeAction(String strVarName, String strScrollIndex) {
        m_strResultAtom = strVarName;
        m_nScrollIndex = TypeX.toInt(strScrollIndex);

        IntentIntegrator intent = new IntentIntegrator(m_objActivity);
        intent.setOrientationLocked(false);
        intent.initiateScan();
    }

    /**
     * Removes each CR-LF pair, so "12\r\n34" becomes "1234", while a lone "\n" is kept.
     */
    private void updateContent(String strCode) {
        if (strCode != null) {
            if (strCode.contains("\r\n")) {
                strCode = strCode.replaceAll("\r\n", "");
            }
        }

        if (StringLib.isEmpty(m_strResultAtom) == false) {
            Atom objAtom = m_objDocument.getAtomByVarName(m_strResultAtom);
            if (objAtom != null && strCode != null) {
                // For Input atoms, the edit view's DB-input flag is turned off while the value is
                // set and turned back on afterwards.
                boolean boChangeDBInput = objAtom instanceof Input;
                if (boChangeDBInput == true) {
                    EditofAtom objEditAtom = (EditofAtom) objAtom.getAtomView();
                    objEditAtom.setIsDBInput(false);
                }

                if (objAtom.getScrollAtom() != null)
                    objAtom.getScrollAtom().setValue(m_nScrollIndex, objAtom.getVarName(), strCode);
                else
                    objAtom.setValue(strCode);

                if (boChangeDBInput == true) {
                    EditofAtom objEditAtom = (EditofAtom) objAtom.getAtomView();
                    objEditAtom.setIsDBInput(true);
                }
            }

        }

        // The event fires even when there is no target or no atom, and its second argument may be
        // null.
        String[] saArg = new String[2];
        saArg[0] = "QRCode";
        saArg[1] = strCode;
        m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, saArg, true);
    }

    public boolean isQRCodeAction(int requestCode) {
        return requestCode == 49374;
    }
}
