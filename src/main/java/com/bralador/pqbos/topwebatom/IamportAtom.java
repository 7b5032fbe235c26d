/*
 * A label atom whose control is an IamportofAtom payment view. A click clears focus and hides the
 * soft keyboard, starts the payment, then runs the atom's click script (event 53). When the script
 * succeeds, a delayed task runs the after-action script and then fires WAIT_OFF. Property and
 * action calls are routed by numeric ID to GDI property handlers or to the payment start.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.control.IamportofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CVariantX;

public class IamportAtom extends Label {

	/**
	 * Only createControl(Context) sets this field; moveControl and clickProc use it, so that
	 * method must run before either of them.
	 */
	protected IamportofAtom m_wndIamport;
	private LightJDoc m_objDoc;
	public static boolean s_DialogShow;
	public String m_strVarinfo;
	public static EngineWaitDialog s_actionDialog;

	private Context m_objContext;

	@Override
	protected View createControl(Context context) {
		m_wndIamport = new IamportofAtom(context);
		m_wndIamport.setLandStyle(this, getAttrib());
		m_objDoc = getDocument();

		setEventListner(m_wndIamport);

		return m_wndIamport;
	}


	/**
	 * The per-cell control gets the same style and click handling but is not stored in
	 * m_wndIamport.
	 */
	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		IamportofAtom miamportofAtom = new IamportofAtom(context);
		miamportofAtom.setLandStyle(this, getAttrib());

		setEventListner(miamportofAtom);

		return miamportofAtom;
	}

	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);

		// The background is sized to m_rc scaled by GraphicLib, after the base class has
		// positioned the control.
		Rect rcBound = GraphicLib.getScaleRect(m_rc);

		m_wndIamport.resetBackgroundResource(rcBound); // resource 의 크기를 설정한다

	}

	protected void setEventListner(final IamportofAtom miamportofAtom) {
		miamportofAtom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clickProc(v);

			}
		});
	}

	/**
	 * The steps run in order: focus is dropped, the payment starts, and then the click script
	 * runs.
	 */
	private void clickProc(final View v) {

		lostFocusAtom();

		m_wndIamport.startPayment();

		onClickAction(v);

	}

	/**
	 * Clears focus from the activity's focused view and hides its soft keyboard if it is a
	 * TouchControl; it returns quietly when there is no document, no context, or the context is
	 * not an Activity.
	 */
	private void lostFocusAtom() {

		if (m_objDoc == null)
		{
			return;
		}

		Context context = m_objDoc.getActivityCtx();
		if (context == null)
		{
			return;
		}

		if (context instanceof Activity)
		{
			View objFocusAtom = ((Activity) context).getCurrentFocus();
			if (objFocusAtom != null)
			{
				int version = Integer.parseInt(Build.VERSION.SDK);
				if (version >= 11)
				{
					objFocusAtom.clearFocus();
					
					if (objFocusAtom instanceof TouchControl)
					{
						((TouchControl)objFocusAtom).hideSoftInputWindow();
					}
				}
				else
				{
					objFocusAtom.clearFocus();
					
					if (objFocusAtom instanceof TouchControl)
					{
						((TouchControl)objFocusAtom).hideSoftInputWindow();
					}
				}
			}
		}

	}

	// atom action mouse click event
	public void onClickAction(View v) {
		
		// Event 53 is the click action; a result of -1 means the script did not run, so the
		// after-action step is skipped.
		int nRet = m_objDoc.executeScriptAction(m_nScrIndex, 53, null, isBeforeProcessExist(53));
		boolean bRet = (-1 !=  nRet) ? true : false;
		if (bRet) {
			executeScriptAfterAction();
		}

	}

	protected void executeScriptAfterAction() {
		// The Handler uses the calling thread's looper; 100 ms later the after-action script runs
		// and WAIT_OFF is fired, and each do/while(false) block lets a null document skip its
		// step.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				do {
					if (m_objDoc == null) {
						break;
					}

					m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, null);
				} while(false);

				do {
					if (m_objDoc == null) {
						break;
					}

					ModelEvent objEvent = new ModelEvent(this, ModelEventType.WAIT_OFF);
					m_objDoc.fireModelEvent(objEvent);
				} while(false);
			}
		}, 100);
	}

	/**
	 * IDs 1 and 253 both set property 253, and IDs 0 and 286 both set property 286; any other ID
	 * returns 3 without changing anything.
	 */
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		int nRet = -1;

		switch (wNameID) {
		case 1:
		case 253:
			nRet = set_GdiProperty(253, pvaArgs, pRetVal);
			break;
		case 0:
		case 286:
			nRet = set_GdiProperty(286, pvaArgs, pRetVal);
			break;
		default:
			nRet = 3;
			break;
		}

		return nRet;

	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		int nRet = -1;

		// IDs 2 and 814 start the payment; any other ID goes to getProperty, so an action call can
		// also read the 253 and 286 properties.
		switch (wPropID) {
		case 2:
		case 814:
			nRet = raw_Paypal(pvaArgs, pRetVal);
			break;
		default:
			nRet = getProperty(wPropID, pvaArgs, pRetVal);
			break;
		}

		return nRet;

	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		int nRet = -1;

		switch (wNameID) {
		case 1:
		case 253:
			nRet = get_GdiProperty(253, pvaArgs, pRetVal);
			break;
		case 0:
		case 286:
			nRet = get_GdiProperty(286, pvaArgs, pRetVal);
			break;
		default:
			nRet = 3;
			break;
		}

		return nRet;

	}

	/**
	 * Returns 7 when startPayment reports failure and 0 otherwise; the control comes from
	 * getAtomView and must be an IamportofAtom.
	 */
	protected int raw_Paypal(CVariantX[] pvaArgs, CVariantX pRetVal) {

		IamportofAtom objAtom = (IamportofAtom) getAtomView();
		boolean bRet = objAtom.startPayment();


		if(!bRet)
		{
			return 7;
		}

		return 0;
	}

	/**
	 * Stores the content as the label title; the attribute object must be a LabelAttrib or the
	 * cast fails.
	 */
	@Override
	public void setValue(String sContent) {
		((LabelAttrib)getAttrib()).setTitle(sContent);
	}
}
