/*
 * Handles broadcasts by their "EVENT" string, acting on the activity held in
 * CFuncServer.s_Context: one value runs a script action on the map model's document, the other
 * brings that activity's task to the front.
 */
package com.bralador.pqandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqcore.define.EVS_TYPE;

public class IntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String strMsg = intent.getStringExtra("EVENT");


		// Switching on a String throws a NullPointerException when the "EVENT" extra is missing;
		// any other value is ignored.
		switch (strMsg ) {
			case "업무규칙":
				try {
		
					// Any failure, including s_Context not being a MapModelActivity, is caught and
					// ignored.
					String[] stringArray = {"Notification"};
		        	((MapModelActivity)CFuncServer.s_Context).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, stringArray, false);

			    } catch ( Exception e ) { }
				break;
		
		
			case "서비스":
				// Brings the task that contains the s_Context activity to the foreground.
				ActivityManager am = (ActivityManager) CFuncServer.s_Context.getSystemService(Activity. ACTIVITY_SERVICE );
				am.moveTaskToFront(((Activity)CFuncServer.s_Context).getTaskId(), 0);
				break;
		
		}
	}
}
