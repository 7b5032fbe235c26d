/*
 * Shows and removes a single busy spinner laid over the current Activity, and keeps it in static
 * fields so destroyProgressBar can find it later. showProgressBar adds a full-size wrapper layout
 * holding the spinner and sets MessageDialog.s_ActionDailogOn. destroyProgressBar clears that
 * flag, removes the wrapper and resets both fields, which lets a later showProgressBar run again.
 */
package com.bralador.pqbos.model.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressLibrary {
	
	public static EngineProgressBar m_engineProgressBar	  = null;
	public static ProgressBar		m_progressBar		  = null;
	
	public static void showProgressBar(Context context) {
		RelativeLayout viewLayout = new RelativeLayout(context);
		// A spinner is already shown, so a second call adds nothing until destroyProgressBar
		// resets the field.
		if (m_progressBar != null) {
			return;
		}
		// The context must be an Activity for the overlay to be added; any exception inside is
		// caught and only printed.
		try {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.MATCH_PARENT);
			viewLayout.setLayoutParams(param);
			m_engineProgressBar = new EngineProgressBar(context, null, android.R.attr.progressBarStyle);
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// Places the spinner in the bottom-right corner, inset 100 pixels from the right and
			// bottom edges.
			param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param1.setMargins(0, 0, 100, 100);

			viewLayout.addView(m_engineProgressBar, param1);
			m_progressBar = m_engineProgressBar;
			MessageDialog.s_ActionDailogOn = true;
			((Activity) context).addContentView(viewLayout, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void destroyProgressBar(Context context) {
		try {
			if (m_progressBar != null) {
				m_progressBar.setVisibility(View.GONE);
			}
			Activity activity = (Activity) context;
			MessageDialog.s_ActionDailogOn = false;
			ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
			if (null != vg && null != m_progressBar) {
				// Removes the wrapper RelativeLayout that holds the spinner from the content root;
				// the spinner is not a direct child of the content root.
				vg.removeView((View) m_progressBar.getParent());
			}
			// Both fields are cleared so the guard in showProgressBar no longer blocks the next
			// call.
			m_progressBar = null;
			m_engineProgressBar = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
