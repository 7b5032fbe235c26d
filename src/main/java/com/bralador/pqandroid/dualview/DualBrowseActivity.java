/*
 * Shows one data row of a report browse at a time, as a table of column labels and values, above a
 * strip with one spot per row. onCreate gets the model view from the application, finds the
 * ReportBrowse named in the intent extras, builds the spot strip, reads the row count and selected
 * row, builds one table row per visible column, and then fills in the values for the current row.
 * Horizontal flings step to the next or previous row, a tapped spot calls gotoBrowseItem, and a
 * double tap closes the activity. The sensor helper is registered in onResume and unregistered in
 * onPause and onStop.
 */
package com.bralador.pqandroid.dualview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.normal.BaseActivity;
import com.bralador.pqandroid.sensor.DualBrowseSensor;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.control.BrowseofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class DualBrowseActivity extends BaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener
{
	private ModelView		m_objModelView;
	private ReportBrowse	m_objBrowse;
	private GestureDetector	m_gestureDetector;
	
	/**
	 * -1 means no row is selected. It stays -1 when the browse has no rows, so the order text then
	 * reads "0 / 0".
	 */
	private int				m_nCurrentItem = -1;
	private int				m_nTotalCount;
	
	private DualBrowseProgressBar 	m_objProgressBar;
	private DualBrowseSensor		m_objSensorManager; 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		m_objModelView = LauncherApplication.getInstance().getModelView();
		// With no model view the activity stays without a layout or sensor manager, so onPause,
		// onResume and onStop leave the null m_objSensorManager untouched.
		if(m_objModelView == null) return;
		
		// Created before any layout so that the lifecycle methods can use it as soon as the model
		// view exists.
		m_objSensorManager = new DualBrowseSensor(this);
		
		initMotionEvent();
		
		boolean bTablet = GraphicLib.isGalTab();
		// Tablets use a separate layout, and both layouts must provide the view ids looked up by
		// the getters below.
		setContentView(bTablet ? R.layout.dualbrowse_activity_125 : R.layout.dualbrowse_activity );
		
		// Must run first because it sets m_objBrowse, which the progress bar, setDefaultValue and
		// createBrowseItem all read. m_objBrowse stays null when the extras are missing or the
		// named atom is not a ReportBrowse.
		setIntentParameter();
		
		createDualProgressBar();
		setDefaultValue();
		// The table rows must exist before showSelectBrowseItem, because setCurrentBrowseItem
		// finds each row by its child position.
		createBrowseItem();
		showSelectBrowseItem();
		
		createDisplayModeStatus();
	}
	
	protected LightJDoc getDocument()
	{
		return m_objModelView != null ? m_objModelView.getLightJDoc() : null;
	}
	
	protected void setIntentParameter()
	{
		Intent intent = getIntent();
		Bundle objBundle = intent.getExtras();
		if(objBundle != null)
		{
			// The model name becomes the title text, and the ref var info names the atom looked up
			// in the document.
			String strModelName = objBundle.getString("_BKMODELNAME"); 
			String strRefVarInfo = objBundle.getString("BKMODELREFVARINFO"); 
			getTitleTextView().setText(strModelName);
			
			LightJDoc objDocument = getDocument();
			if(objDocument != null)
			{
				Atom objAtom = objDocument.getAtomByVarName(strRefVarInfo);
				if(objAtom != null && objAtom instanceof ReportBrowse)
				{
					m_objBrowse = (ReportBrowse)objAtom;
				}				
			}
		}
	}

	protected TextView getTitleTextView()
	{
		return (TextView)findViewById(R.id.TextViewTitle);
	}
	
	protected TextView getOrderTextView()
	{
		return (TextView)findViewById(R.id.TextViewOrder);
	}

	protected TextView getLabelTextView()
	{
		return (TextView)findViewById(R.id.TextViewLabel);
	}
	
	protected LinearLayout getTitleLinearLayout()
	{
		return (LinearLayout)findViewById(R.id.LinearLayoutTitle);
	}
	
	protected LinearLayout getProgressLinearLayout()
	{
		return (LinearLayout)findViewById(R.id.LinearLayoutProgress);
	}

	protected LinearLayout getContainerLinearLayout()
	{
		return (LinearLayout)findViewById(R.id.LinearLayoutContainer);
	}
	
	protected TableLayout getTableLayout()
	{
		return (TableLayout)findViewById(R.id.TableLayoutList);
	}
	
	protected void showSelectBrowseItem()
	{
		// Refreshes the values, the order text and the highlighted spot, all from m_nCurrentItem.
		setCurrentBrowseItem();
		setOrderText();
		setCurrentSpotView(m_nCurrentItem);
	}
	
	protected void setOrderText()
	{
		TextView orderTextView = getOrderTextView();
		// Shows a 1-based position. For example, index 2 of 5 rows gives "3 / 5".
		String str = String.format("%d / %d",  (m_nCurrentItem+1), m_nTotalCount); 
		orderTextView.setText(str);
		orderTextView.setSingleLine();
	}
	
	protected void setDefaultValue()
	{
		BrowseofAtom objAtomView = (BrowseofAtom)m_objBrowse.getAtomView();
		
		// The selected row is read only when there are rows, so an empty browse leaves
		// m_nCurrentItem at -1.
		m_nTotalCount = objAtomView.getDataRowCount();
		if(0 < m_nTotalCount)
		{
			m_nCurrentItem = objAtomView.getSelectRowIndex();
		}
	}
	
	protected void createDualProgressBar()
	{
		LinearLayout progressLinear = getProgressLinearLayout();
		
		DualBrowseProgressBar objProgressBar  = new DualBrowseProgressBar(this);
		objProgressBar.createDualProgressBar(m_objBrowse);
		
		progressLinear.addView(objProgressBar);
		
		m_objProgressBar = objProgressBar;
	}
	
	protected void setCurrentSpotView(int nSelectRow)
	{
		m_objProgressBar.setCurrentSpotView(nSelectRow);
	}
	
	protected void createBrowseItem()
	{
		TableLayout rootTab = getTableLayout();

		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.mbiz_bullet_7px_gray);

		BrowseAttrib objAttrib = (BrowseAttrib)m_objBrowse.getAttrib();
		CObArray objCols = objAttrib.getBrowseAtoms();
		// Only columns with getDisplayOrHide() equal to 0 get a row. Each row holds a bullet, a
		// label and an empty value view, and is followed by a 1 px spacer, so table children
		// alternate row, spacer. setCurrentBrowseItem depends on this order.
		for(int nColIndex = 0 ; nColIndex < objCols.getCount() ; nColIndex++) 
		{
			BrowseAtom objCol = (BrowseAtom)objCols.getAt(nColIndex);
			if(objCol.getDisplayOrHide() == 0)
			{
				String strValue = objCol.getColumLabel();
				TableRow tableRow = createTableRow();
				rootTab.addView(tableRow);
				ImageView itemImageView = createBulletImageView(drawable);
				tableRow.addView(itemImageView);
				TextView itemColumn = createColumnItem(strValue);
				tableRow.addView(itemColumn);
				TextView itemSubRow = createSubItem();
				tableRow.addView(itemSubRow);
				View spacerView = createSpacer(LauncherApplication.getInstance().getApplicationContext());
				rootTab.addView(spacerView);
			}
		}
		
		// Counts hidden columns too. With more than ten columns, the container is fixed at 400 px
		// high.
		if(10 < objCols.getCount())
		{
			LinearLayout linearLayout = getContainerLinearLayout();
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
		}
	}

	protected TableRow createTableRow()
	{
		TableRow tableRow = new TableRow(this);
		tableRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
		tableRow.setPadding(0, 5, 0, 5);
		
		return tableRow;
	}

	protected ImageView createBulletImageView(Drawable objDrawable)
	{
		ImageView bulletView = new ImageView(this);
		bulletView.setBackgroundDrawable(objDrawable);
		return bulletView;
	}

	protected TextView createColumnItem(String strColumnItem)
	{
		TextView columnTextView = new TextView(this);
		// The size is in raw pixels, so it does not scale with screen density or the user's font
		// setting.
		columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
		columnTextView.setText(strColumnItem);
		columnTextView.setTextColor(Color.GRAY);
		columnTextView.setPadding(10, 0, 0, 0);
		
		return columnTextView;
	}

	protected TextView createSubItem()
	{
		TextView item = new TextView(this);
		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
		// Starts empty and is filled by setCurrentBrowseItem, which writes to child 2 of the row.
		item.setText("");
		item.setPadding(10, 0, 10, 0);
		item.setTextColor(Color.DKGRAY);
		item.setSingleLine(false);
		
		return item;
	}
	
	protected void setCurrentBrowseItem()
	{
		TableLayout rootTab = getTableLayout();
		
		BrowseofAtom objAtomView = (BrowseofAtom)m_objBrowse.getAtomView();
		int nTotalCount = objAtomView.getDataRowCount();
		// Values are filled only when the current index is within 0 to rowCount-1, so the -1 of an
		// empty browse leaves the values blank.
		if(nTotalCount > m_nCurrentItem && 0 <= m_nCurrentItem)
		{
			int nSelectRow = m_nCurrentItem;
			BrowseAttrib objAttrib = (BrowseAttrib)m_objBrowse.getAttrib();
			CObArray objCols = objAttrib.getBrowseAtoms();
			// nSkip carries over between columns. It counts the hidden columns passed so far,
			// which turns a visible-row position into a column index.
			int nSkip = 0;
			for(int nColIndex = 0 ; nColIndex < objCols.getCount() ; nColIndex++) 
			{
				// each visible column was added as a row followed by a spacer
				TableRow tableRow = (TableRow)rootTab.getChildAt(nColIndex*2);
				if(tableRow != null)
				{
					TextView columnTextView = (TextView)tableRow.getChildAt(1);
					String strLabel = columnTextView.getText().toString();

					// skip hidden columns until the label of this row is found
					for(int nTemp = 0 ; nTemp < objCols.getCount() ; nTemp++) 
					{
						BrowseAtom objCol = (BrowseAtom)objCols.get(nColIndex + nSkip);
						if(objCol == null) continue;
						if(strLabel.equals(objCol.getColumLabel()) == false)
						{
							nSkip++;
						}
					}
					// The value is read from the browse's own list cell for the selected row and
					// the matched column, and its text is copied.
					TextView itemTextView = (TextView)objAtomView.getListViewSubItem(nSelectRow, nColIndex+nSkip);
					if(itemTextView != null)
					{
						TextView itemSubRow = (TextView)tableRow.getChildAt(2);
						itemSubRow.setText(itemTextView.getText().toString());
					}
				}
			}
		}
	}

	protected View createSpacer(Context context)
	{
		View view = new View(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}
	
	protected void prevBrowseItem()
	{
		// Stops at the first row. Repeated flings past the end do nothing.
		if(m_nCurrentItem > 0)
		{
			m_nCurrentItem--;
			showSelectBrowseItem();
		}
	}
	
	protected void nextBrowseItem()
	{
		// Stops at the last row. When there are no rows, 0 < -1 is false, so nothing moves.
		if(m_nCurrentItem < m_nTotalCount-1)
		{
			m_nCurrentItem++;
			showSelectBrowseItem();
		}
	}
	
	public void gotoBrowseItem(int nRow)
	{
		// Only the upper bound is checked. Callers pass spot row indices, which run from 0 to
		// rowCount-1.
		if(nRow < m_nTotalCount)
		{
			m_nCurrentItem = nRow;
			showSelectBrowseItem();
		}
	}
	
	protected void closeDualViewActivity(TextView objTextView)
	{
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		// The sensor manager is null when onCreate returned early for a missing model view. The
		// step detector is registered only on devices that report one.
		if(m_objSensorManager != null) m_objSensorManager.registerSensorListener(false);
		if(m_objSensorManager != null && m_objSensorManager.isStepSensor() == true)
		{
			m_objSensorManager.registerStepDetectorListener(false);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(m_objSensorManager == null) return;
		m_objSensorManager.registerSensorListener(true);
		if(m_objSensorManager.isStepSensor() == true)
		{
			m_objSensorManager.registerStepDetectorListener(true);
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if(m_objSensorManager == null) return;
		// Unregisters again after onPause, so that the listeners are off even if onPause's
		// unregistration was skipped.
		m_objSensorManager.registerSensorListener(false);
		if(m_objSensorManager.isStepSensor() == true)
		{
			m_objSensorManager.registerStepDetectorListener(false);
		}
	}
	
	protected void initMotionEvent()
	{
		// The activity is the gesture listener. Because it also implements OnDoubleTapListener,
		// the detector delivers double taps to it as well.
		m_gestureDetector = new GestureDetector(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Every touch goes through the detector for fling and double-tap detection. The return
		// value still comes from the superclass.
		if(m_gestureDetector != null) m_gestureDetector.onTouchEvent(event);
		
		return super.onTouchEvent(event); 
	}

	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		// A double tap closes the activity and returns to the caller.
		finish();
		
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY)
	{
		// The threshold is in raw screen pixels. For example, from x=300 to x=200 gives 100 > 30,
		// so the next row is shown. A right swipe of more than 30 px shows the previous row, and
		// shorter or mostly vertical flings are ignored.
		float fBoundWidth = 30;
		if(fBoundWidth < (from.getRawX() - to.getRawX()))
		{
			nextBrowseItem(); 
		}
		else if(fBoundWidth < (to.getRawX() - from.getRawX()))
		{
			prevBrowseItem(); 
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		// Forwards accuracy changes to the sensor helper. onSensorChanged ignores readings.
		m_objSensorManager.onAccuracyChanged(sensor, accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		
	}
	
}
