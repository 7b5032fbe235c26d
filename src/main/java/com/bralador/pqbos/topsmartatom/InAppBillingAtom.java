/*
 * A clickable label atom that opens an in-app billing screen. createControl builds the
 * InAppBillingofAtom view, styles it from the attrib and routes its clicks to clickProc, and
 * moveControl rescales its background. A click clears focus and runs the click script for event
 * 53. Unless that script returns -1, the atom builds a Bundle from the attrib (variable name,
 * product ids, license key, continuity flag), starts InAppBillingActivity for a result, and
 * schedules the after-action script. Scripts can start the same billing flow through action, and
 * createControl must run first because it sets mInAppControl and m_objContext.
 */
package com.bralador.pqbos.topsmartatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.control.InAppBillingofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class InAppBillingAtom extends Label {
	
	/**
	 * Reloaded from getAttrib() by every inAppBillingManager call, and makeBundle and
	 * makeProductList read it, so those two depend on that call having run.
	 */
	protected InAppBillingAttrib m_objAttrib;
	protected InAppBillingofAtom mInAppControl;
	public String m_strVarinfo;
	/**
	 * Set by createControl and used as the Intent's context in startInAppBilling.
	 */
	private Context m_objContext;
	
	@Override
	public void serialize(CArchiveX ar)	throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context objCtx) {
		// Both createControl overloads build the control the same way, and this one ignores its x
		// and y arguments.
		m_objContext = objCtx;
		mInAppControl = new InAppBillingofAtom(objCtx);
		mInAppControl.setLandStyle(getAttrib());
		setEventListner(mInAppControl);
		
		return mInAppControl;
	}
	
	@Override
	protected View createControl(Context context, int x, int y) {
		m_objContext = context;
		mInAppControl = new InAppBillingofAtom(context);
		mInAppControl.setLandStyle(getAttrib());
		setEventListner(mInAppControl);
		
		return mInAppControl;
	}
	
	public void moveControl(View wndHandle, Rectangle rcAtom) {
		super.moveControl(wndHandle, rcAtom);
		
		// Reads m_rc after super.moveControl has run and scales it with GraphicLib, so the button
		// background is redrawn for the moved bounds.
		Rect rc = GraphicLib.getScaleRect(m_rc);
		mInAppControl.resetBackgroundResource(rc);
	}
	
	/*
	 * Event Functions.
	 */
	protected void setEventListner(InAppBillingofAtom inAppButton) {
		inAppButton.setOnClickListener(new android.view.View.OnClickListener(){public void onClick(View v){
			clickProc(v);
		}});
	}

	/**
	 * Focus is cleared first, which hides any soft keyboard before the click script runs.
	 */
	private void clickProc(final View v) { 
		lostFocusAtom();
		onClickAction(v);
	}
	
	public void onClickAction(View view) {
		// 53: click event
		int nRetIndex = m_objDoc.executeScriptAction(m_nScrIndex, 53, null, isBeforeProcessExist(53));
		
		// Billing and the after-action script run only when the click script does not return -1,
		// and billing exceptions are printed so the after-action script still runs.
		if(-1 != nRetIndex){
			try {
				inAppBillingManager();
			} catch (Exception e) {
				e.printStackTrace();
			}
			executeScriptAfterAction();
		}
	}
	
	/**
	 * Returns false when no product id is set (makeBundle gives null) and true once the activity
	 * has been started; exceptions from starting it reach the caller.
	 */
	public boolean inAppBillingManager(){
		boolean bSucess = false;
		
		m_objAttrib = (InAppBillingAttrib) getAttrib();
		
		Bundle b = makeBundle();
		if(b == null) return bSucess;
		
		startInAppBilling(b);
		bSucess = true;
		
		return bSucess;
	}
	
	public Bundle makeBundle(){
		Bundle b = null;
		String licenseKey = "";
		
		ArrayList<String> productArray = makeProductList();
		// A null list means the attrib has no product id, so no bundle is built.
		if(productArray == null) return b;
		
		b = new Bundle();
		// The billing activity receives its input under the extra keys atomVar, pArray, key and
		// isContinuity.
		b.putString("atomVar", getVarName());
		b.putStringArrayList("pArray", productArray);
		licenseKey = m_objAttrib.getLicenseKey();
		b.putString("key", licenseKey);
		b.putBoolean("isContinuity", m_objAttrib.isContinuity());
		
		return b;
	}
	
	public ArrayList<String> makeProductList(){
		ArrayList<String> product = null;
		String products = null;
		
		// A null or empty product id string yields null instead of an empty list.
		if(m_objAttrib.getProductId() == null || m_objAttrib.getProductId().length() < 1) return product;
		
		product = new ArrayList<String>();
		
		products = m_objAttrib.getProductId();
		// Only the whole string is trimmed, not each id: "a, b" gives "a" and " b", ",a" gives ""
		// and "a", and split drops trailing empties, so "a,b," gives "a" and "b".
		String[] aryProductId = products.trim().split(",");
		
		for(String id : aryProductId){
			product.add(id);
		}
		
		return product;
	}
	
	public void startInAppBilling(Bundle args){
		Intent intent = new Intent(m_objContext, InAppBillingActivity.class);
		// Started from the application's current activity, not m_objContext, so that activity
		// receives the result for request code 1002; the cast fails if it is not an Activity.
		intent.putExtras(args);
		((Activity)ContextApplication.getInstance().getActivityContext()).startActivityForResult(intent, 1002);
	}
	/*========================================================
	=== PQScript Functions
	*/
	/*
	 * Control Event Script Executor
	 */
	protected void executeScriptAfterAction(){
		// The Handler binds to the calling thread's Looper, and after 100 ms the runnable runs the
		// after-action script for event 53 and then fires WAIT_OFF; m_objDoc is tested at run
		// time, not when posted.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			public void run() { 
				if(m_objDoc != null)
					m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, null);
				
				if(m_objDoc != null)
					m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
			}
		}, 100);
	}
	/*
	 * Control Event Script Executor
	 */
	
	private void lostFocusAtom() {
		if(m_objDoc != null) {
			Context activityCtx = m_objDoc.getActivityCtx();
			if(activityCtx != null && activityCtx instanceof Activity) {
				View currentFocus = ((Activity)activityCtx).getCurrentFocus();
				if(currentFocus != null) {
					Integer.parseInt(Build.VERSION.SDK);
					currentFocus.clearFocus();
					// A focused TouchControl also has its soft input window hidden.
					if(currentFocus instanceof TouchControl)
						((TouchControl)currentFocus).hideSoftInputWindow();
				}
			}
		}
	}
	
	/*========================================================
	=== PropertyInterface Functions ===
	*/
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)	{		
		// Ids 0 and 286 both map to GDI property 286, ids 1 and 253 both map to 253, and any other
		// id returns 3.
		switch(wNameID)	{
		default: return 3;
			
		case 0:
		case 286:
			return set_GdiProperty(286, pvaArgs, pValue);
			
		case 1:
		case 253:
			return set_GdiProperty(253, pvaArgs, pValue);
		}
	}
	
	/**
	 * Uses the same id mapping as setProperty.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)	{		
		switch(wNameID)	{
		default: return 3;
			
		case 0:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
			
		case 1:
		case 253:
			return get_GdiProperty(253, pvaArgs, pRetVal);
		}
	}
	
	/**
	 * Ids 2 and 814 start billing, and every other id is read as a property.
	 */
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {		
		switch(wPropID){
		default: return getProperty(wPropID, pvaArgs, pRetVal);					
			
		case 2:	
		case 814:
			return raw_PG(823, pvaArgs, pRetVal);	
		}
	}
	
	/**
	 * Ignores nPropID and returns 0 even when no billing screen was started.
	 */
	private int raw_PG(int nPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		try {
			inAppBillingManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	/*
	 * PropertyInterface Functions
	========================================================*/
}
