/*
 * Shows a label-based button that starts a payment: a click runs paymentKakaoPay, which takes
 * URL-encoded request parameters from KakaoPayAttrib, adds an order id built from the current
 * time, and opens KakaoPayActivity on the resulting ready URL for a result. setstrVarinfo then
 * opens KakaoPayResultActivity with the payment info and a result flag. Script property reads and
 * writes go to the Label base.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topwebatom.control.KakaoPayofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KakaoPayAtom extends Label {
	public static boolean s_DialogShow;

	protected KakaoPayofAtom m_wndKakaoPay;
	private Context m_objContext;
	public String m_strVarinfo;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	@Override
	protected View createControl(Context context) {
		// Kept in m_wndKakaoPay because moveControl resizes this instance's background; the
		// row/column variant below does not store its control.
		m_wndKakaoPay = new KakaoPayofAtom(context);
		m_wndKakaoPay.setLandStyle(getAttrib());
		
		setEventListner(m_wndKakaoPay);
		return m_wndKakaoPay;
	}
	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		KakaoPayofAtom wndAtom = new KakaoPayofAtom(context);
		wndAtom.setLandStyle(getAttrib());
		setEventListner(wndAtom);
		return wndAtom;
	}
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
		
		// m_rc is scaled to screen pixels by GraphicLib and used for the background of
		// m_wndKakaoPay, so createControl(Context) must have run before any move.
		Rect rcButton = GraphicLib.getScaleRect(m_rc);
		m_wndKakaoPay.resetBackgroundResource(rcButton);
	}
	/**
	 * Controls from either createControl send their clicks through clickProc to onClickAction,
	 * which a subclass can override to change what a click does.
	 */
	protected void setEventListner(KakaoPayofAtom wndAtom) {
		wndAtom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickProc(v);
			}
		});
	}
	private void clickProc(View wndAtom) {
		onClickAction(wndAtom);
	}
	public void onClickAction(View wndAtom) {
		paymentKakaoPay();
	}
	
	public void paymentKakaoPay() {
		KakaoPayAttrib objAttrib = (KakaoPayAttrib) getAttrib();
		objAttrib.getProperVar();
		// getAllData also gives the document to the attribute object, so that each field value can
		// be resolved as an atom variable name.
		String paramData = objAttrib.getAllData(m_objDoc);
		String strVarinfo = objAttrib.getProperVar();

		// the request data carries the admin key, so only its size is logged
		Log.d("KakaoPayAtom", "Data length : " + paramData.length());
		Date today = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyMMddhhmmssSS");
		// The order id is the prefix plus two-digit year, month, day, hour, minute and second
		// fields and the milliseconds, which the SS pattern prints with at least two digits, so 14
		// or 15 digits follow the prefix.
		String payment_key = "KakaoPayment_" + fmt.format(today);
		
		// quantity and tax_free_amount are each sent as 1, and every value except platform is
		// URL-encoded so the query string stays well formed.
		paramData = objAttrib.getAllData(m_objDoc) + "&" + String.format("partner_order_id=%s&quantity=%s&tax_free_amount=%s&platform=%s", getUEnc(payment_key), getUEnc("1"), getUEnc("1"), "android");
		
		String strURL = "https://www.payserver.example/ups/sys/kakao/kakaopay/SM_kakaopay_ready.jsp?" + paramData;
		Bundle bundle = new Bundle();
		// The result returns to the activity behind m_objDoc, which must be an Activity for the
		// cast below to hold.
		Intent i = new Intent(m_objDoc.getActivityCtx(), KakaoPayActivity.class);
		bundle.putString("URL", strURL);
		// KAKAOPAY_VAR carries the attribute's variable info to the payment screen along with the
		// URL.
		bundle.putString("KAKAOPAY_VAR", strVarinfo);
		i.putExtras(bundle);
		// request code under which the payment result comes back
		((Activity)m_objDoc.getActivityCtx()).startActivityForResult(i, 1003);
	}

	/**
	 * Trims, then UTF-8 URL-encodes, so " 1 " becomes "1" and "a b" becomes "a+b"; a null argument
	 * throws, and the catch only prints a stack trace and returns the trimmed text.
	 */
	public String getUEnc(String strValue) {
		strValue = strValue.trim();
		try {
			strValue = URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strValue;
	}
	
	/**
	 * KakaoPayResultActivity treats resflag 0 as approval and parses strproinfo as JSON; it treats
	 * any other flag as failure and shows strproinfo as the error text.
	 */
	public void setstrVarinfo (String strproinfo, int resflag){
		Bundle bundle = new Bundle();
		Intent i = new Intent(m_objDoc.getActivityCtx(), KakaoPayResultActivity.class);
		bundle.putString("PAYMENT_INFO", strproinfo);
		bundle.putInt("PAYMENT_RESULT_FLAG", resflag);
		i.putExtras(bundle);
		((Activity)m_objDoc.getActivityCtx()).startActivity(i);
	}
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException 	{
		return super.getProperty(wNameID, pvaArgs, pRetVal);
	}
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
		return super.setProperty(wNameID, pvaArgs, pValue);
	}
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		return this.getProperty(wPropID, pvaArgs, pRetVal);
	}
}
