/*
 * A label-based atom that shows a payment button and, when tapped, runs the document's scripts and
 * starts a mobile payment flow in PGActivity. A click first drops the current focus and then runs
 * the before-script for command 53. Only if that call does not return -1 does paymentPG build the
 * payment request, and the after-script and a WAIT_OFF event are then scheduled 100 ms later.
 * paymentPG reads each field from the atom whose variable name is stored in PGAttrib, falling back
 * to the stored text, then validates the fields and builds a query URL. Scripts can also call
 * action, which routes property ids to the same payment or to billing-key issue and billing-key
 * payment through PGofAtom, reporting results as script events.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.control.PGofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PGAtom extends Label
{
    /**
     * Only the two-argument createControl assigns this; moveControl reads it to refit the
     * background.
     */
    protected PGofAtom m_wndPG;
    public String m_strVarinfo;         // var_info
    /**
     * Resolves atoms by variable name and runs scripts. Only the two-argument createControl
     * assigns it, and the click, payment and billing paths all dereference it.
     */
    private LightJDoc               m_objDoc;
    private Context m_objContext;
    public static EngineWaitDialog  s_actionDialog;
    public static boolean           s_DialogShow = false;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // Adds nothing to the archive beyond what Label handles.
        super.serialize(ar);
    }

    /**
     * 폼에디터 및 뷰어에서 컨트롤 생성
     */
    @Override
    protected View createControl(Context ctx)
    {
        m_wndPG = new PGofAtom(ctx);
        m_wndPG.setLandStyle(getAttrib());
        // Kept because the click, payment and billing code reach form atoms and scripts only
        // through m_objDoc.
        m_objDoc = getDocument();
        setEventListner(m_wndPG);

        return m_wndPG;
    }

    /**
     * 런타임 폼의 경우 뷰에서 컨트롤 생성
     */
    @Override
    protected View createControl(Context ctx, int nCardIndex, int nChulsuk)
    {
        // Unlike the other overload, this one leaves m_wndPG and m_objDoc untouched; the returned
        // control is only wired to the click listener.
        PGofAtom pgofAtom = new PGofAtom(ctx);
        pgofAtom.setLandStyle(getAttrib());
        setEventListner(pgofAtom);
        return pgofAtom;
    }

    /**
     * x,y 값을 보정한다.
     */
    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom)
    {
        super.moveControl(wndAtom, rcAtom);
        // After the base class positions the view, the background is refit to m_rc scaled to
        // screen pixels, so the image follows the new bounds.
        Rect rc = GraphicLib.getScaleRect(m_rc);
        m_wndPG.resetBackgroundResource(rc);
    }

    /**
     * control 의 클릭 시 이벤트를 실행한다.
     */
    protected void setEventListner(PGofAtom pgofAtom)
    {
        pgofAtom.setOnClickListener
        (
            new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    clickProc(v);
                }
            }
        );
    }

    private void clickProc(final View wnd)
    {
        // Focus is cleared and the soft keyboard hidden before any script runs or atom values are
        // read.
        lostFocusAtom();
        onClickAction(wnd);
    }

    public void onClickAction(View view)
    {
        int clickCommandId = 53;

        // A return of -1 from the before-script stops the click; any other value starts payment
        // and then the delayed after-script.
        if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, clickCommandId, null, isBeforeProcessExist(clickCommandId)))
        {
            paymentPG();
            executeScriptAfterAction();
        }
    }

    /**
     * Every field uses one rule: look up the atom named by the stored attribute and take its
     * value, and if that throws (for example on a null atom), use the stored text itself as a
     * literal. E.g. a money attribute "price" whose atom holds "1000" gives amt "1000", while a
     * literal "1000" with no such atom also gives "1000".
     */
    public void paymentPG() {
        // 결제 파라미터 초기화
        String amt = "";
        String useId = "";
        String orderId = "";
        String userEmail = "";
        String hp = "";
        String gopaymethod = "";
        String mid = "";
        String HppMethod = "";
        String SignKey = "";
        PGAttrib attrib = (PGAttrib) this.getAttrib();
        try {
            orderId = m_objDoc.getAtomByVarName(attrib.getM_strProName()).getValue();
        } catch (Exception e) {
            orderId = attrib.getM_strProName();
        }

        try {
            amt = m_objDoc.getAtomByVarName(attrib.getM_strMoney()).getValue();
        } catch (Exception e) {
            amt = attrib.getM_strMoney();
        }

        try {
            useId = m_objDoc.getAtomByVarName(attrib.getM_strName()).getValue();
        } catch (Exception e) {
            useId = attrib.getM_strName();
        }

        // E-mail ignores the attribute at first: a Korean variable name, then "email", then
        // "Email" are tried in turn, and only when all three throw is the stored e-mail text used.
        try {
            userEmail = m_objDoc.getAtomByVarName("이메일").getValue();
        } catch (Exception e) {
            try {
                userEmail = m_objDoc.getAtomByVarName("email").getValue();
            } catch (Exception e0) {
                try {
                    userEmail = m_objDoc.getAtomByVarName("Email").getValue();
                } catch (Exception e1) {
                    userEmail = attrib.getM_strEmail();
                }
            }
        }

        try {
            hp = m_objDoc.getAtomByVarName(attrib.getM_strHP()).getValue();
        } catch (Exception e) {
            hp = attrib.getM_strHP();
        }

        try {
            gopaymethod = m_objDoc.getAtomByVarName(attrib.getM_strPGPayment()).getValue();
        } catch (Exception e) {
            gopaymethod = attrib.getM_strPGPayment();
        }
        // Free-text payment methods are reduced to one of four codes by substring, and the order
        // matters. "indirectbank" and "virtualbank" also contain "bank", so the VBANK test must
        // precede the BANK test. E.g. "Credit Card" becomes CARD and "mobile" becomes HPP; text
        // matching none stays as entered.
        if (gopaymethod.toLowerCase().contains("card") || gopaymethod.toLowerCase().contains("cards") || gopaymethod.contains("카드"))
            gopaymethod = "CARD";
        else if (gopaymethod.toLowerCase().contains("mobile") || gopaymethod.toLowerCase().contains("hpp") || gopaymethod.contains("핸드폰"))
            gopaymethod = "HPP";
        else if (gopaymethod.toLowerCase().contains("indirectbank") || gopaymethod.toLowerCase().contains("virtualbank") || gopaymethod.contains("가상계좌이체") || gopaymethod.contains("가상거래"))
            gopaymethod = "VBANK";
        else if (gopaymethod.toLowerCase().contains("directbank") || gopaymethod.toLowerCase().contains("bank") || gopaymethod.contains("계좌이체") || gopaymethod.contains("은행"))
            gopaymethod = "BANK";
        try {
            mid = m_objDoc.getAtomByVarName(attrib.getM_strSID()).getValue();
        } catch (Exception e) {
            mid = attrib.getM_strSID();
        }

        try {
            HppMethod = m_objDoc.getAtomByVarName(attrib.getM_strHppMethod()).getValue();
        } catch (Exception e) {
            HppMethod = attrib.getM_strHppMethod();
        }

        try {
            SignKey = m_objDoc.getAtomByVarName(attrib.getM_strSignKey()).getValue();
        } catch (Exception e) {
            SignKey = attrib.getM_strSignKey();
        }

        // The sign key is AES-encrypted before it is sent. If encryption throws, the exception is
        // only printed and SignKey keeps its unencrypted value.
        try {
            if (SignKey.isEmpty())
                SignKey = AES128Cipher.AES_Encrypt(attrib.getM_strSignKey());
            else
                SignKey = AES128Cipher.AES_Encrypt(SignKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        //유효성 검사
        String szStrMsg = "PG아톰의 상품형태가 올바르지 않습니다.";
        String szErrMsg = "PG아톰 입력값이 누락되었습니다.";
        String[] args = new String[1];

        // Any empty field aborts: the missing-input message goes as the only argument to script
        // action 1518 and no activity starts.
        if (HppMethod.isEmpty() || orderId.isEmpty() || amt.isEmpty() || useId.isEmpty() || hp.isEmpty() || mid.isEmpty() || SignKey.isEmpty() || gopaymethod.isEmpty())
        {
            args[0] = szErrMsg;
            m_objDoc.executeScriptAction(this.getScriptIndex(), 1518, args, true);
            return;
        }

        // HppMethod must parse to 1 or 2. Anything else, including non-numeric text, which becomes
        // 0, goes to the product-type error below.
        int nHppMethod;
        try {
            nHppMethod = Integer.parseInt(HppMethod);
        } catch (NumberFormatException e) {
            nHppMethod = 0;
        }
        if(1 == nHppMethod || 2 == nHppMethod) {
            //Host URL
            String MobileURL = "https://";
            MobileURL += "www.paysite.example" + "/ups/sys/Inicis/InipayMobile/mx_startweb.jsp?";

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.KOREA);
            // P_OID is not read from the form. It joins a fixed prefix, the normalised payment
            // code and a 17-digit yyyyMMddHHmmssSSS stamp.
            String strValue = "INICIS_" + gopaymethod + "_" + dateFormat.format(new Date());
            MobileURL += "P_OID=" + strValue;
            // User values are URL-encoded with PGAttrib.getUEnc, which turns empty input into
            // empty output; nHppMethod is a parsed int and needs no encoding.
            MobileURL += "&P_PRICE=" + attrib.getUEnc(amt);
            MobileURL += "&P_UNAME=" + attrib.getUEnc(useId);
            MobileURL += "&P_GOODS=" + attrib.getUEnc(orderId);
            MobileURL += "&P_PAYMETHOD=" + attrib.getUEnc(gopaymethod);
            MobileURL += "&P_MOBILE=" + attrib.getUEnc(hp);
            MobileURL += "&P_MID=" + attrib.getUEnc(mid);
            MobileURL += "&P_DOMAIN=www.paysite.example";
            MobileURL += "&P_PLATFORM=android";
            MobileURL += "&P_HPPMETHOD=" + nHppMethod;
            MobileURL += "&P_EMAIL=" + attrib.getUEnc(userEmail);
            MobileURL += "&P_SIGNKEY=" + attrib.getUEnc(SignKey);


            // PGActivity gets the full URL plus raw, unencoded goods, phone and the generated
            // order id. getActivityCtx must return an Activity, or the cast for
            // startActivityForResult throws ClassCastException.
            Intent intent = new Intent(m_objDoc.getActivityCtx(), PGActivity.class);
            intent.putExtra("P_GOODS", orderId);
            intent.putExtra("P_PLATFORM", "android");

            intent.putExtra("P_MOBILE", hp);
            intent.putExtra("projectname", attrib.getProperVar());
            intent.putExtra("productID", orderId);
            intent.putExtra("strOID", strValue);
            intent.putExtra("URL", MobileURL);
            ((Activity) m_objDoc.getActivityCtx()).startActivityForResult(intent, 1008);
        }
        else
        {
            // A rejected HppMethod is logged and reported to script action 1518 with the
            // product-type message.
            args[0] = szStrMsg;
            Log.e("PG결제", args[0]);
            m_objDoc.executeScriptAction(this.getScriptIndex(), 1518, args, true);

        }
    }


    /**
     * @param strResult - 결과값을 담아준다.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, Intent strResult)
    {
        //결제 성공 했을때
        if( (resultCode == 1517) && (40 == requestCode) )
        {
            // Only result code 1517 together with request code 40 fires script action 1517; any
            // other pair fires 1518, with no arguments either way.
            m_objDoc.executeScriptAction(m_nScrIndex, 1517, null, true);
        }
        else
        {
            m_objDoc.executeScriptAction(m_nScrIndex, 1518, null, true);
        }
    }

    protected void executeScriptAfterAction()
    {
        //waitOff Event 능동적 발생한다.
        //wait-state 해제를 위해 Timer를 활용하여 처리되어야 한다.
        final Handler handler = new Handler();
        handler.postDelayed
        (
            new Runnable()
            {
                @Override
                public void run()
                {
                    if(null != m_objDoc)
                    {
                        m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, null);
                    }

                    if(null != m_objDoc)
                    {
                        m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
                    }
                }
            }, 100
        );
    }

    /**
     * 현재 포커스를 해제하고 소프트 키보드를 숨긴다.
     */
    private void lostFocusAtom()
    {
        // Returns quietly without a document or when the context is not an Activity, since only an
        // Activity offers getCurrentFocus.
        if(null == m_objDoc) return;

        Context ctxActive = m_objDoc.getActivityCtx();
        if((null == ctxActive) || !(ctxActive instanceof Activity)) return;

        View wndFocusAtom = ((Activity)ctxActive).getCurrentFocus();

        if(null != wndFocusAtom)
        {
            Integer.parseInt(Build.VERSION.SDK);
            wndFocusAtom.clearFocus();

            // Only a TouchControl is asked to hide its soft keyboard; any other focused view just
            // loses focus.
            if(wndFocusAtom instanceof TouchControl)
            {
                ((TouchControl)wndFocusAtom).hideSoftInputWindow();
            }
        }
    }

    public void setstrVarinfo(String _strVarinfo)
    {
        Log.d("PG_strVarinfo", _strVarinfo);
        // 포맷 : mbiz@model=모델명?C=var값
        // 파싱해서 '?C='을 나누어 줍니다.
        if(_strVarinfo.startsWith("mbiz") && !StringLib.isEmpty(_strVarinfo) && _strVarinfo.contains("model=")) {
            String strParam = URLDecoder.decode(_strVarinfo);
            int startModelIndex = strParam.indexOf("@model");
            String openModel = "";
            String var = "";
            if(startModelIndex > 0) {
                // @model= 와 ?C= 사이의 값을 추출해줌
                int modelIndex = strParam.indexOf("?C=");
                openModel = strParam.substring(startModelIndex + 7, modelIndex);
                var = strParam.substring(modelIndex + 3);

                Log.d("PG_strVarinfo", openModel);
                Log.d("PG_strVarinfo", var);
                m_objDoc.openChildForm(openModel, var, "");
            }
        }
    }

    @Override
    public int action(int wPropId, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Each operation answers to a short id and a long id. The billing handlers always receive
        // the long id, and unmatched ids fall through to getProperty.
        switch(wPropId)
        {
            case 2:
            case 814:
                return raw_PG(wPropId, pvaArgs, pRetVal);
            case 3:
            case 576:
                return raw_BillingKeyIssue(576, pvaArgs, pRetVal);
            case 4:
            case 577:
                return raw_BillingKeyPayment(577, pvaArgs, pRetVal);

            default:
                return getProperty(wPropId, pvaArgs, pRetVal);
        }
    }

    @Override
    public int getProperty(int wNameId, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Ids 1 and 253, and 0 and 286, are delegated to set_GdiProperty under the long id; any
        // other id returns 3.
        switch(wNameId)
        {
            case 1:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal);
            case 0:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            default:
                break;
        }

        return 3;
    }

    /**
     * 속성값 변경 처리
     * @throws PQScriptException
     */
    @Override
    public int setProperty(int wNameId, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        // Same id mapping as getProperty, with 3 for unknown ids.
        switch(wNameId)
        {
            case 1:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal);
            case 0:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            default:
                return 3;
        }
    }

    // PG결제
    private int raw_PG(int wPropId, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Arguments are ignored, because payment data comes only from the attribute and form
        // atoms. The return is 0 even when paymentPG reports a validation error.
        paymentPG();
        return 0;
    }

    // 빌링키 발급
    private int raw_BillingKeyIssue(int wPropId, CVariantX[] pvArgs, CVariantX pRetVal)
    {
        String[] args = null;
        String[] sendArgs = null;
        PGAttrib attrib = (PGAttrib)this.getAttrib();

        // PGofAtom.BillingKeyIssue fills up to 8 slots. On success all 8 go to the success event.
        // On failure, if slot 1 or 2 is null, the event gets 3 values with slot 1 set to "1" and a
        // fixed failure message in slot 2; otherwise only slots 0 and 1 are sent.
        args = new String[8];

        if(PGofAtom.BillingKeyIssue(attrib, args)) {
            sendArgs = Arrays.copyOf(args, 8);

            m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_BILLINGISSUE_SUCESSED, sendArgs, true);
        } else {
            if(null == args[1] || null == args[2]) {
                sendArgs = Arrays.copyOf(args, 3);
                sendArgs[1] = String.valueOf(1);
                sendArgs[2] = "빌링키 생성에 실패하였습니다.";
            } else {
                sendArgs = Arrays.copyOf(args, 2);
            }

            m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, sendArgs, true);
        }

        return 0;
    }

    // 정기결제
    private int raw_BillingKeyPayment(int wPropId, CVariantX[] pvArgs, CVariantX pRetVal)
    {
        String[] args = null;
        String[] sendArgs = null;
        PGAttrib attrib = (PGAttrib)this.getAttrib();

        // Same pattern as billing-key issue, but with a 4-slot array and the billing-pay events.
        args = new String[4];

        if(PGofAtom.BillingKeyPayment(attrib, args)) {
            sendArgs = Arrays.copyOf(args, 4);

            m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_BILLINGPAY_SUCESSED, sendArgs, true);
        } else {
            if(null == args[1] || null == args[2]) {
                sendArgs = Arrays.copyOf(args, 3);
                sendArgs[1] = String.valueOf(1);
                sendArgs[2] = "결제에 실패하였습니다.";
            } else {
                sendArgs = Arrays.copyOf(args, 2);
            }

            m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_BILLINGPAY_FAILED, sendArgs, true);
        }

        return 0;
    }
}
