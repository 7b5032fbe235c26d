/*
 * Shows one form atom at a time, full-size, from the document held by the application's shared
 * ModelView. When an atom is shown, its view is detached from its normal parent or scrollable row,
 * styled, and added to the container layout; restoring moves it back. m_objFocusAtom and
 * m_objParentView link each show to its restore, so every path that changes focus restores the old
 * atom before showing the new one. Flings, the editor Done action and the next/prev methods move
 * focus along the DualAtom order, after Input atoms pass editorNextActionDualView. onPause puts
 * the atom back and hands focus to the document; sensor listeners follow resume, pause and stop.
 */
package com.bralador.pqandroid.dualview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.normal.BaseActivity;
import com.bralador.pqandroid.sensor.DualViewSensor;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.model.status.DisplayMode;
import com.bralador.pqbos.phone.camera.CameraActivity;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.extra.DualAtom;
import com.bralador.pqbos.toplight.LightJDoc;

public class DualViewActivity extends BaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener 
{
	/**
	 * Shared model from the application; supplies the LightJDoc and DualAtom order, and
	 * restoreFocusAtom compares it with m_objParentView to set the tab view flag.
	 */
	private ModelView m_objModelView;
	private GestureDetector m_gestureDetector;
	/**
	 * Progress strip in the progress layout, built from the model view; showFocusAtom marks the
	 * current atom on it.
	 */
	private DualProgressBar m_objProgressBar;
	/**
	 * Parent the last moved atom view was detached from; createFocusAtom sets it and
	 * restoreFocusAtom adds non-scrollable views back to it.
	 */
	private ViewGroup m_objParentView;	
	/**
	 * Atom currently shown in the container; set in onCreate and gotoFocusAtom, cleared by onPause
	 * and by closing in document mode.
	 */
	private Atom m_objFocusAtom;
	/**
	 * Sensor helper; listeners are registered in onResume and unregistered in onPause and onStop.
	 */
	private DualViewSensor m_objSensorManager;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		LauncherApplication objLauncherApplication = LauncherApplication.getInstance();   		 
		m_objModelView = objLauncherApplication.getModelView();
		m_objSensorManager = new DualViewSensor(this);
		
		initMotionEvent();
		
		// The layout is chosen by GraphicLib.isGalTab; setContentView must run before any of the
		// findViewById lookups below.
		int nIDRID = GraphicLib.isGalTab() ? R.layout.dualview_activity_125 : R.layout.dualview_activity; 
		setContentView(nIDRID);
		
		// The progress bar must exist before setFirstFocusAtom, because showFocusAtom calls
		// setCurrentSpotView on m_objProgressBar.
		createDualProgressBar();
		setIntentParameter();
		setFirstFocusAtom();		
		createDisplayModeStatus();		
	}
	
	/**
	 * @brief 현재의 Document를 얻어옵니다.
	 * 
	 * @return LightJDoc
	 */	
	public LightJDoc getDocument() 
	{
		return m_objModelView.getLightJDoc();
	}
	
	/**
	 * @brief 현재의 FocusAtom를 얻어옵니다.
	 * 
	 * @return Atom
	 */
	public Atom getFocusAtom() 
	{
		return m_objFocusAtom;
	}
	
	/**
	 * The title comes from the launching intent's "_BKMODELNAME" extra; without extras the title
	 * view keeps its layout text.
	 */
	protected void setIntentParameter()
	{
		Intent objIntent = getIntent();
		Bundle objBundle = objIntent.getExtras();
		if (objBundle != null)
		{
			String szTitleInfo = objBundle.getString("_BKMODELNAME");
			TextView objTitleTextView = getTitleTextView();
			objTitleTextView.setText(szTitleInfo);
		}
	}
	
	/**
	 * Each of these lookups calls findViewById on every call, so they only return views after
	 * setContentView in onCreate.
	 */
	protected TextView getTitleTextView() 
	{
		return (TextView) findViewById(R.id.TextViewTitle);
	}
	
	protected TextView getOrderTextView()
	{
		return (TextView) findViewById(R.id.TextViewOrder);
	}
	
	protected TextView getIndexTextView()
	{
		return (TextView) findViewById(R.id.TextViewIndex);
	}	
	
	protected TextView getLabelTextView()
	{
		return (TextView) findViewById(R.id.TextViewLabel);
	}
	
	protected LinearLayout getTitleLinearLayout()
	{
		return (LinearLayout) findViewById(R.id.LinearLayoutTitle);
	}
	
	protected LinearLayout getProgressLinearLayout()
	{
		return (LinearLayout) findViewById(R.id.LinearLayoutProgress);
	}
	
	protected LinearLayout getContainerLinearLayout() 
	{
		return (LinearLayout) findViewById(R.id.LinearLayoutContainer);
	}
	
	protected LinearLayout getToolLinearLayout() 
	{
		return (LinearLayout) findViewById(R.id.LinearLayoutTool);
	}
	
	/**
	 * Uses the document's own focus atom if it has one, else the first Input in the DualAtom list;
	 * if both are null nothing is shown and m_objFocusAtom stays null.
	 */
	protected void setFirstFocusAtom()
	{
		LightJDoc objLightJDoc = getDocument();
		Atom objFocusAtom = objLightJDoc.getFocusAtom();		
		if (objFocusAtom == null)
		{
			DualAtom objDualAtom = objLightJDoc.getDualAtom();
			objFocusAtom = objDualAtom.getFirstAtom(Input.class);
		}		
		m_objFocusAtom = objFocusAtom;
		if (objFocusAtom != null) showFocusAtom(objFocusAtom);
	}	
	
	/**
	 * Labels are set first, then the views are moved into the container, then the progress spot is
	 * updated. Radio and Check atoms bring their whole group, so the user sees every option
	 * together.
	 */
	public void showFocusAtom(Atom objFocusAtom)
	{
		setLabelText(objFocusAtom);
		setOrderText(objFocusAtom);
		if (objFocusAtom instanceof Radio)
		{
			createFocusRadioAtom((Radio) objFocusAtom);			
		}
		else if (objFocusAtom instanceof Check)
		{
			createFocusCheckAtom((Check) objFocusAtom);			
		}
		else
		{
			createFocusAtom(objFocusAtom);
		}
		setCurrentSpotView(objFocusAtom);
	}

	/**
	 * Position is the DualAtom index plus one; for example index 2 in a list of 5 gives "3 / 5" in
	 * the order view and "3. " in the index view.
	 */
	protected void setOrderText(Atom objAtom)
	{
		DualAtom objDualAtom = getDocument().getDualAtom();
		int nCount = objDualAtom.size();
		int nAtomOrder = objDualAtom.indexOf(objAtom);
		String szOrderText = String.format("%d / %d", nAtomOrder + 1, nCount);
		String szIndexText = String.format("%d. ", nAtomOrder + 1);
		TextView objOrderTextView = getOrderTextView();
		objOrderTextView.setText(szOrderText);
		objOrderTextView.setSingleLine();
		getIndexTextView().setText(szIndexText);		
	}	
	
	protected void setLabelText(Atom objAtom)
	{
		// The same getProperVar value is sent to the camera screen as the reference variable.
		String szLabelText = objAtom.getAttrib().getProperVar();
		getLabelTextView().setText(szLabelText);
	}
	
	protected void createDualProgressBar()
	{
		LauncherApplication objLauncherApplication = LauncherApplication.getInstance();		
        LinearLayout objLinearLayout = this.getProgressLinearLayout();
        // The bar gets the application context plus this activity, and is filled from the model
        // view before being added to the progress layout.
        DualProgressBar objDualProgressBar = new DualProgressBar(objLauncherApplication.getApplicationContext(), this);
        objDualProgressBar.createDualProgressBar(m_objModelView);
        objLinearLayout.addView(objDualProgressBar);
        m_objProgressBar = objDualProgressBar; 
	}
	
	protected void setCurrentSpotView(Atom objAtom)
	{
		m_objProgressBar.setCurrentSpotView(objAtom);
	}	
	
	/**
	 * setDualViewLayout runs before any type styling. Edit boxes request the keyboard; every other
	 * type gets this activity as owner, and the keyboard is hidden after 100 ms unless the display
	 * mode is DISPLAY_INPUT.
	 */
	protected void setStyleFocusAtom(Atom objAtom, View objView)
	{
		objAtom.setDualViewLayout(objView);		
		if (objView instanceof EditofAtom)
		{
			setStyleEditBox((EditofAtom)objView);
		}		
		else
		{
			if (objView instanceof ComboofAtom)
			{
				setStyleComboBox((ComboofAtom)objView);
			}
			else if (objView instanceof DateofAtom)
			{
				setStyleDateAtom((DateofAtom)objView);
			}
			else if (objView instanceof ScanofAtom)
			{
				setStyleScanAtom((ScanofAtom)objView);
			}
			else if (objView instanceof RadioofAtom)
			{
				setStyleRadioAtom((RadioofAtom)objView);
			}
			else if (objView instanceof CheckofAtom)
			{
				setStyleCheckAtom((CheckofAtom)objView);
			}		
			if (DISPLAY_MODE.DISPLAY_INPUT != DisplayMode.getDisplayMode()) hideDelaySoftKeyboard();
		}
	}	
	
	/**
	 * The keyboard request is delayed because createFocusAtom calls this styling before addView
	 * puts the edit box into the container.
	 */
	protected void setStyleEditBox(EditofAtom objEditofAtom) 
	{
		showDelaySoftKeyboard(objEditofAtom);
		objEditofAtom.setOnEditorActionListener(
			new TextView.OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView objTextView, int actionId, KeyEvent event) 
				{
					// Done returns true, consuming the action, only in input mode; in other modes
					// false lets the editor's default Done handling run after the close logic.
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						closeDualViewActivity(objTextView);
						if (DISPLAY_MODE.DISPLAY_INPUT == DisplayMode.getDisplayMode())
						{
							return(true);
						}
					}
					return(false);
				}
		} );
	}

	protected void setStyleComboBox(ComboofAtom comboAtom)
	{
		comboAtom.setOwnerActivity(this);
	}
	
	protected void setStyleDateAtom(DateofAtom dateAtom)
	{
		dateAtom.setOwnerActivity(this);
	}	
	
	/**
	 * Scan atoms also get the camera toolbar, which restoreFocusAtom hides again through
	 * hideToolLayout.
	 */
	protected void setStyleScanAtom(ScanofAtom scanAtom)
	{
		scanAtom.setOwnerActivity(this);
		createCameraLayout();
	}
	
	protected void setStyleRadioAtom(RadioofAtom objRadioofAtom)
	{
		objRadioofAtom.setOwnerActivity(this);
	}	
	
	protected void setStyleCheckAtom(CheckofAtom objCheckofAtom)
	{
		objCheckofAtom.setOwnerActivity(this);
	}
	
	protected void createCameraLayout()
	{
		ImageButton objCameraButton = (ImageButton) findViewById(R.id.ImageTool01);
		Drawable objCameraDrawable = getResources().getDrawable(android.R.drawable.ic_menu_camera);
		objCameraButton.setImageDrawable(objCameraDrawable);
		// The click reads m_objFocusAtom when pressed, so the camera is opened for whichever atom
		// is shown at that moment.
		objCameraButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openCameraActivity(m_objFocusAtom);
			}
		});
		
		ImageButton objDeleteButton = (ImageButton) findViewById(R.id.ImageTool02);
		Drawable objDeleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_delete);
		objDeleteButton.setImageDrawable(objDeleteDrawable);
		
		getToolLinearLayout().setVisibility(View.VISIBLE);
	}	
		
	protected void hideToolLayout()
	{
		getToolLinearLayout().setVisibility(View.GONE);
	}
	
	/**
	 * The atom's getProperVar value is passed as the "BKMODELREFVARINFO" extra to CameraActivity.
	 */
	protected void openCameraActivity(Atom objAtom)
	{
		String szRefVariable = objAtom.getAttrib().getProperVar();
		Intent intent = new Intent(DualViewActivity.this, CameraActivity.class);
		intent.putExtra("BKMODELREFVARINFO", szRefVariable);
		startActivity(intent);	    	
	}
	
	protected void showSoftKeyboard(View objView)
	{
		InputMethodManager objInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		objInputMethodManager.showSoftInput(objView, 0);
	}	
	
	protected void showDelaySoftKeyboard(final View objView)
	{
		// new Handler() binds to the calling thread's looper, here the UI thread, so the request
		// runs 500 ms later on that thread.
		Handler objHandler = new Handler();
		objHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				showSoftKeyboard(objView);
			}
		}, 500);
	}	

	/**
	 * Uses whichever view has focus when it runs; if no view has focus nothing is hidden.
	 */
	protected void hideSoftKeyboard()
	{
		InputMethodManager objInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View objFocusView = getCurrentFocus();
		if (objFocusView != null)
		{
			objInputMethodManager.hideSoftInputFromWindow(objFocusView.getWindowToken(), 0);
		}
	}	
	
	protected void hideDelaySoftKeyboard()
	{
		Handler objHandler = new Handler();
		objHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				hideSoftKeyboard();
			}
		}, 100);
	}
	
	/**
	 * Atoms without a dual view are skipped. A view in a scrollable is detached through
	 * removeDualView, any other directly from its parent, which is remembered for the restore. The
	 * alternate view, if any, is made visible.
	 */
	protected void createFocusAtom(Atom objAtom)
	{
		View objView = objAtom.getAtomDualView();
		if (objView != null)
		{
			m_objParentView = (ViewGroup) objView.getParent();
			Scrollable objScrollable = objAtom.getScrollAtom();
			if (objScrollable != null)
			{
				objScrollable.removeDualView(objAtom);
			}
			else
			{
				m_objParentView.removeView(objView);
			}
			setStyleFocusAtom(objAtom, objView);
			// Styling happens before the view joins the container, which is why the keyboard calls
			// are delayed.
			getContainerLinearLayout().addView(objView);
			View objAlterView = objAtom.getAtomAlterView();
			if (objAlterView != null)
			{
				objAlterView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Every radio in the group is moved in group list order; m_objParentView ends up holding the
	 * parent of the last one.
	 */
	protected void createFocusRadioAtom(Radio objRadio)
	{
		for (Radio objCurrentRadio : objRadio.getGroupList())
		{
			createFocusAtom(objCurrentRadio);
		}
	}
	
	protected void createFocusCheckAtom(Check objCheck)
	{
		for (Check objCurrentCheck : objCheck.getGroupList())
		{
			createFocusAtom(objCurrentCheck);
		}
	}
	
	/**
	 * Uses the same Radio, Check, other dispatch as showFocusAtom, so a group shown together is
	 * restored together.
	 */
	protected void restoreDualAtom(Atom objAtom)
	{		
		if (objAtom instanceof Radio)
		{
			restoreFocusRadioAtom((Radio)objAtom);			
		}
		else if (objAtom instanceof Check)
		{
			restoreFocusCheckAtom((Check)objAtom);			
		}
		else
		{
			restoreFocusAtom(objAtom);
		}
	}

	/**
	 * Scrollable views go back through insertDualView and are set GONE. Other views are added back
	 * to m_objParentView, and s_bTabViewStatus is true during restoreLayout only when that parent
	 * is not the model view. The flag is reset to false right after. The tool layout is hidden in
	 * either case.
	 */
	protected void restoreFocusAtom(Atom objAtom)
	{
		View objView = objAtom.getAtomDualView();
		if (objView != null)
		{
			getContainerLinearLayout().removeView(objView);
			Scrollable objScrollable = objAtom.getScrollAtom();
			if (objScrollable != null)
			{
				objScrollable.insertDualView(objAtom, objView);
				objView.setVisibility(View.GONE);
			}
			else
			{
				m_objParentView.addView(objView); 
				if (m_objParentView != m_objModelView)
				{
					GraphicLib.s_bTabViewStatus = true;
				}				
				objAtom.restoreLayout(objView);
				GraphicLib.s_bTabViewStatus = false;
			}
			hideToolLayout();
		}
	}
	
	protected void restoreFocusRadioAtom(Radio objRadio)
	{
		for (Radio objCurrentRadio : objRadio.getGroupList())
		{
			restoreFocusAtom(objCurrentRadio);
		}
	}
	
	protected void restoreFocusCheckAtom(Check objCheck)
	{
		for (Check objCurrentCheck : objCheck.getGroupList())
		{
			restoreFocusAtom(objCurrentCheck);
		}
	}	
	
	/**
	 * Neighbours follow DualAtom order around m_objFocusAtom; a null result at either end leaves
	 * focus unchanged in prevFocusAtom and nextFocusAtom.
	 */
	protected Atom getPrevFocusAtom()
	{
		DualAtom objDualAtom = getDocument().getDualAtom();
		return objDualAtom.getPrev(m_objFocusAtom);
	}
	
	protected Atom getNextFocusAtom()
	{
		DualAtom objDualAtom = getDocument().getDualAtom();
		return objDualAtom.getNext(m_objFocusAtom);
	}
	
	public void prevFocusAtom()
	{				
		Atom objFocusAtom = getPrevFocusAtom();			
		if (objFocusAtom != null) gotoFocusAtom(objFocusAtom);
	}	
	
	public void nextFocusAtom()
	{
		Atom objFocusAtom = getNextFocusAtom();
		if (objFocusAtom != null) gotoFocusAtom(objFocusAtom);
	}	
	
	/**
	 * The same atom stays focused: it is restored, its scrollable moves one row down, and it is
	 * shown again so its view reflects the new row. Atoms outside a scrollable ignore the gesture.
	 */
	protected void downFocusAtom()
	{
		Scrollable objScrollable = m_objFocusAtom.getScrollAtom();
		if (objScrollable != null)
		{
			int nSelectedRow = objScrollable.getSelectedRow();
			int nRowCount = objScrollable.getDataRowCount();
			if (nSelectedRow < nRowCount)
			{
				restoreDualAtom(m_objFocusAtom);
				nSelectedRow++;
				objScrollable.setSelectedRow(nSelectedRow);
				showFocusAtom(m_objFocusAtom);
			}
		}		
	}
	
	/**
	 * Stops at row 0; for example, from row 1 one fling selects row 0, and a further fling does
	 * nothing.
	 */
	protected void upFocusAtom()
	{
		Scrollable objScrollable = m_objFocusAtom.getScrollAtom();
		if (objScrollable != null)
		{
			int nSelectedRow = objScrollable.getSelectedRow();
			if (nSelectedRow > 0)
			{
				restoreDualAtom(m_objFocusAtom);
				nSelectedRow--;
				objScrollable.setSelectedRow(nSelectedRow);
				showFocusAtom(m_objFocusAtom);
			}
		}		
	}	

	/**
	 * The old atom must be restored before the field is reassigned, or its view would stay in the
	 * container with no reference to put it back. setFocusAtom then updates the document before
	 * the new view is shown.
	 */
	public void gotoFocusAtom(Atom objFocusAtom)
	{
		restoreDualAtom(m_objFocusAtom);
		m_objFocusAtom = objFocusAtom;
		objFocusAtom.setFocusAtom();
		showFocusAtom(objFocusAtom);
	}	
	
	public void closeDualViewActivity(TextView objTextView)
	{
		boolean bResult = true;
		// Only atoms whose class is exactly Input are validated, using the document's activity
		// context; a false result keeps the current atom and does not move focus.
		if (this.m_objFocusAtom.getClass() == Input.class)
		{
			Context objContext = this.m_objFocusAtom.getDocument().getActivityCtx();
			bResult = ((Input)this.m_objFocusAtom).editorNextActionDualView(objContext, objTextView);
		}
		if (bResult==true)
		{
			if (DISPLAY_MODE.DISPLAY_DOCUMENT == DisplayMode.getDisplayMode())
			{
				// In document mode the atom is restored and focus is handed to the next atom in
				// the document before finishing. m_objFocusAtom is cleared so onPause does not
				// restore or refocus it a second time, whether or not a next atom exists.
				restoreDualAtom(m_objFocusAtom);
				m_objFocusAtom.setFocusAtom();
				Atom objFocusAtom = getNextFocusAtom();
				if (objFocusAtom != null)
				{
					objFocusAtom.setFocusAtom();
				}
				m_objFocusAtom = null;
				finish();
			}				
			else
			{
				// Outside document mode the activity stays open and moves to the next atom. If
				// that atom is an Input, its view becomes focusable in touch mode and the keyboard
				// is requested after 500 ms. At the last atom focus does not move, so the check
				// applies to the current atom.
				nextFocusAtom();
				if (m_objFocusAtom != null && m_objFocusAtom instanceof Input)
				{
					View objNextAtomView = m_objFocusAtom.getAtomDualView();
					objNextAtomView.setFocusableInTouchMode(true);
					showDelaySoftKeyboard(objNextAtomView);
				}
			}		
		}
	}	

	/**
	 * Same validation as closeDualViewActivity, but with this activity as context and the focused
	 * atom's dual view cast to TextView as the editor.
	 */
	public void nextDualViewActivity()
	{
		boolean bResult = true;
		if (this.m_objFocusAtom.getClass() == Input.class)
		{
			TextView objTextView = (TextView)this.m_objFocusAtom.getAtomDualView();
			bResult = ((Input)this.m_objFocusAtom).editorNextActionDualView(DualViewActivity.this,	objTextView);
		}
		if (bResult==true)
		{
			this.nextFocusAtom();
			if (m_objFocusAtom != null && m_objFocusAtom instanceof Input)
			{
				View objNextAtomView = m_objFocusAtom.getAtomDualView();
				objNextAtomView.setFocusableInTouchMode(true);
				showDelaySoftKeyboard(objNextAtomView);
			}
		}				
	}

	/**
	 * Moving back runs the same editorNextActionDualView check as moving forward, so an Input that
	 * fails it blocks both directions.
	 */
	public void prevDualViewActivity()
	{	
		boolean bResult = true;
		if (this.m_objFocusAtom.getClass() == Input.class)
		{
			TextView objTextView = (TextView)this.m_objFocusAtom.getAtomDualView();
			bResult = ((Input)this.m_objFocusAtom).editorNextActionDualView(DualViewActivity.this,	objTextView);
		}
		if (bResult==true)
		{
			this.prevFocusAtom();
			if (m_objFocusAtom != null && m_objFocusAtom instanceof Input)
			{
				View objNextAtomView = m_objFocusAtom.getAtomDualView();
				objNextAtomView.setFocusableInTouchMode(true);
				showDelaySoftKeyboard(objNextAtomView);
			}
		}				
	}
	
	/**
	 * After the base class toggles the mode, the new mode is copied to the model view and the
	 * activity finishes; onPause then puts the focused atom back.
	 */
	@Override
	protected void toggleDisplayModeStatus()
	{
		super.toggleDisplayModeStatus();
		DISPLAY_MODE displayMode = DisplayMode.getDisplayMode();
		m_objModelView.setDisplayMode(displayMode);	
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		return super.onKeyDown(keyCode, keyEvent);
	}		
		
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	protected void initMotionEvent()
	{
		// Because this activity also implements OnDoubleTapListener, this GestureDetector
		// constructor also routes double taps to it.
		m_gestureDetector = new GestureDetector(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only touches that no child view consumed reach this method and the gesture detector.
		if (m_gestureDetector != null)
		{
			m_gestureDetector.onTouchEvent(event);			
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	
	/**
	 * Raw screen distances over 30 px count, and horizontal moves are checked first, so a diagonal
	 * fling moves between atoms rather than rows. For example, x from 200 to 150 is 50 > 30, so
	 * the next atom is shown; y decreasing by more than 30 selects the next row.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) 
	{
		final float X_FLING_DISTANCE = 30f;

		if (X_FLING_DISTANCE < (e1.getRawX() - e2.getRawX()))
		{
			nextFocusAtom();	
			return(false);
		}
		if (X_FLING_DISTANCE < (e2.getRawX() - e1.getRawX()))
		{
			prevFocusAtom();				
			return(false);
		}
		if (X_FLING_DISTANCE < (e1.getRawY() - e2.getRawY()))
		{
			downFocusAtom();
			return(false);
		}
		if (X_FLING_DISTANCE < (e2.getRawY() - e1.getRawY()))
		{
			upFocusAtom();
			return(false);
		}
		return(false);
	}

	/**
	 * Long press and double tap both finish the activity; the atom is restored in onPause.
	 */
	@Override
	public void onLongPress(MotionEvent arg0) 
	{
		finish();
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) 
	{
		return(false);
	}

	@Override
	public void onShowPress(MotionEvent arg0) 
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) 
	{
		return(false);
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) 
	{
		finish();
		return(false);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) 
	{
		return(false);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) 
	{
		return(false);
	}
	
	@Override
	protected void onPause()
	{
		// Restoring before super.onPause returns the view to the document's layout; setFocusAtom
		// records the atom as the document's focus for the next start, and clearing the field
		// prevents a second restore.
		if (m_objFocusAtom != null)
		{
			restoreDualAtom(m_objFocusAtom);
			m_objFocusAtom.setFocusAtom();
			m_objFocusAtom = null;
		}
		
		// The step detector listener is only handled when the helper reports a step sensor,
		// matching onResume.
		m_objSensorManager.registerSensorListener(false);
		if(m_objSensorManager.isStepSensor())
		{
			m_objSensorManager.registerStepDetectorListener(false);
		}		
		
		super.onPause();
	}

	@Override
	protected void onResume()
	{		
		super.onResume();
		
		// Listeners are registered only while the activity is in the foreground; onPause and
		// onStop both undo this.
		m_objSensorManager.registerSensorListener(true);
		if(m_objSensorManager.isStepSensor())
		{
			m_objSensorManager.registerStepDetectorListener(true);
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		m_objSensorManager.registerSensorListener(false);
		if(m_objSensorManager.isStepSensor())
		{
			m_objSensorManager.registerStepDetectorListener(false);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		// Accuracy changes are forwarded to the sensor helper.
		m_objSensorManager.onAccuracyChanged(sensor, accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		
	}	
	
}
