/*
 * Shows a full-screen chart. It reads two variable names from the launching intent, looks up the
 * matching atoms in the application's shared document, and asks the chart to run its action. If
 * that fails it shows a short message and closes. dispatchTouchEvent splits the input:
 * single-pointer events go to a gesture detector, which only acts on double taps, and then to
 * normal dispatch. Multi-pointer events are handled here as a two-finger pinch that zooms the
 * chart view in or out.
 */
package com.bralador.pqandroid.test;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.control.ChartofAtom;

public class ChartGLActivity extends Activity
implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	private ChartofAtom m_objChartOfAtom;
	private ChartAtom m_objChart;
	private GestureDetector m_objGestureDetector;		// Force double-tap detection
	/**
	 * Start and end positions of the first two pointers of a pinch. Slots 0 and 1 match pointer
	 * indexes 0 and 1, and any further pointers are ignored.
	 */
	private Point[] touchDown = new Point[2];
	private Point[] touchUp = new Point[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init activity
		String strBrowseVar = "";
		String strActionVar = "";
		// When there are no extras, both names stay empty. A missing key inside existing extras
		// gives null from getString instead.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			strBrowseVar = bundle.getString("BROWSE_VAR");
			strActionVar = bundle.getString("ACTION_VAR");
		}

		// create layout for activity and opengl view
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature must be requested before setContentView. The layout holds only the
		// chart view, sized to fill the screen.
		RelativeLayout layout = new RelativeLayout(this);
		m_objChartOfAtom = new ChartofAtom(LauncherApplication.getInstance().getApplicationContext(), this);
		m_objChartOfAtom.setLayoutParams
			( new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		layout.addView(m_objChartOfAtom);
		setContentView(layout);

		// make Chart, init action for chart
		m_objChart = new ChartAtom(true, m_objChartOfAtom);
		// This activity also implements OnDoubleTapListener, so the detector reports double taps
		// to onDoubleTap as well as the plain gestures.
		m_objGestureDetector = new GestureDetector(this);

		// The points must exist before any touch arrives, because onMultiTouchEvent writes into
		// their fields.
		initTouchArray();
		m_objChart.makeToolBar(true);

		init(strBrowseVar, strActionVar);
	}

	/**
	 * Resolves both names in the shared document. Nothing happens when the model view or the
	 * browse atom is missing, which leaves an empty chart on screen. The action atom is optional,
	 * and its attribute is passed on only if it lists chart items.
	 */
	private void init(String strBrowseVar, String strActionVar)
	{
		ModelView objModelView = LauncherApplication.getInstance().getModelView();
		if(objModelView != null)
		{
			Atom atBrowse = objModelView.getLightJDoc().getAtomByVarName(strBrowseVar);
			Atom atAction = objModelView.getLightJDoc().getAtomByVarName(strActionVar);
			
			if(atBrowse != null)
			{
				// Set JDoc
				m_objChart.setDocument(objModelView.getLightJDoc());
				
	            // Use the action only if it has chart items
				ActionAttrib aaAction = null;
				if(atAction != null)
				{
					// This cast requires the action atom's attribute to be an ActionAttrib.
					aaAction = (ActionAttrib)atAction.getAttrib();
					
					if(aaAction.getChartItems() == null || aaAction.getChartItems().size() == 0)
						aaAction = null;
				}
				
				// 실 차트 Action 수행
				if(!m_objChart.executeChartAction(atBrowse, this, m_objChartOfAtom, aaAction))
				{
					// A false result from executeChartAction shows a short message and closes the
					// activity.
					Toast.makeText(this, getText(R.string.msg_action_6).toString(), Toast.LENGTH_SHORT).show();
					this.finish();
				}
			}
		}
	}
	
	private void initTouchArray()
	{
		// Because the start values are zeroed, an up event with no recorded down is compared
		// against a zero-length start distance.
		touchDown[0] = new Point(0,0);
		touchDown[1] = new Point(0,0);
		touchUp[0] = new Point(0,0);
		touchUp[1] = new Point(0,0);
	}
	
	@Override
	protected void onPause()
	{
		// Pause and resume are forwarded to the chart view before the framework's own handling, so
		// rendering follows the activity lifecycle.
		m_objChartOfAtom.onPauseProc();
		
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		m_objChartOfAtom.onResumeProc();
				
		super.onResume();
	}
	  
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		int nPointerCount = event.getPointerCount();
		// Any event with two or more pointers is consumed here and never reaches the child views
		// or the gesture detector.
		if(nPointerCount > 1)	// multi-touch
		{
			this.onMultiTouchEvent(event);
			return true;
		}
		else
		{
			m_objGestureDetector.onTouchEvent(event);
			
			return super.dispatchTouchEvent(event);
		}
	}
	
	////////////////////////////////////////////////////////////////
	// about onGesture
	public boolean onDown(MotionEvent e)
	{return false;}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{return false;}
	
	public void onLongPress(MotionEvent e)
	{}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{return false;}
	
	public void onShowPress(MotionEvent e)
	{}
	
	public boolean onSingleTapUp(MotionEvent e)
	{return false;}
	
	// about onDoubleTap
	public boolean onDoubleTap(MotionEvent evt)
	{
		// A double tap runs the chart's own handler. Returning false leaves the event unconsumed.
		m_objChart.onDobleTapProc();
		return false;
	}
	
	public boolean onDoubleTapEvent(MotionEvent e)
	{return false;}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{return false;}
	
	/**
	 * Detects a pinch from the distance between the first two pointers, measured when a finger
	 * goes down and again when one lifts. Example: fingers 100 px apart at down and 150 px apart
	 * at up gives 100 + 10 < 150, so the view zooms in. Going from 100 to 95 stays inside the 10
	 * px dead band and does nothing.
	 */
	protected boolean onMultiTouchEvent(MotionEvent event)
	{
		int nAction = event.getAction();
		// The pointer index is used only in log output.
		int nPointerIndex = event.getPointerId(0);

		// 멀티 터치인 경우
		if(event.getPointerCount() > 1)
			nPointerIndex = (nAction & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		nAction = nAction & MotionEvent.ACTION_MASK;
		
        // ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6) become ACTION_DOWN (0) and ACTION_UP
        // (1). A second finger landing or lifting is then handled like a primary down or up.
        if(nAction < 7 && nAction > 4)
        	nAction -= 5;
        
        if(nAction == MotionEvent.ACTION_DOWN)
        {
			for(int i = 0; i < event.getPointerCount(); i++)
			{
				if(i >= 2)
					break;
				float x = event.getX(i);
				float y = event.getY(i);
				touchDown[i].x = (int)x;
				touchDown[i].y = (int)y;
				Log.d("Multitouch", "down, ptr x: " + x);
				Log.d("Multitouch", "down, ptr y: " + y);
			}
        }
        
        // The positions are read while the lifting pointer is still part of the event, so both
        // slots hold real positions.
        if(nAction == MotionEvent.ACTION_UP)
        {
			for(int i = 0; i < event.getPointerCount(); i++)
			{
				if(i >= 2)
					break;
				float x = event.getX(i);
				float y = event.getY(i);
				touchUp[i].x = (int)x;
				touchUp[i].y = (int)y;
			}
			
			float fDownLength = (float)Math.sqrt(Math.pow((touchDown[0].x - touchDown[1].x), 2) + Math.pow((touchDown[0].y - touchDown[1].y), 2));
			float fUpLength = (float)Math.sqrt(Math.pow((touchUp[0].x - touchUp[1].x), 2) + Math.pow((touchUp[0].y - touchUp[1].y), 2));
	        
			Log.d("Multitouch", "up, ptr: " + nPointerIndex);
			if(fDownLength + 10.0f < fUpLength)
			{
				// ZOOM-IN
				m_objChartOfAtom.setZoomInOut(true);
			}
			else if(fDownLength - 10.0f > fUpLength)
			{
				// ZOOM-OUT
				m_objChartOfAtom.setZoomInOut(false);
			}
        }
            
		if(nAction == MotionEvent.ACTION_CANCEL)
			Log.d("Multitouch", "cancel, ptr: " + nPointerIndex);
		
		return true;
	}
}
