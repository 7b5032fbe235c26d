/*
 * Forwards an incoming call to the current screen's document as a broadcast script event whose
 * single parameter is a resource string. Only the ringing state causes any action; the off-hook
 * and idle states are accepted and ignored. The receiving context must be an Activity, because it
 * is cast and kept in m_objActivity on every delivery.
 */
package com.bralador.pqandroid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.model.normal.ModelActivity;
import com.bralador.pqcore.define.EVS_TYPE;

public class PhoneBroadcastReceiver extends BroadcastReceiver
{
	private Activity m_objActivity;
	public PhoneBroadcastReceiver()
	{}
	public void onReceive(Context context, Intent intent)
	{
		String strAction= intent.getAction();
		
		// A context that is not an Activity throws ClassCastException here; the null check below
		// only covers a null context.
		m_objActivity = (Activity)context;
		if(null == m_objActivity)
			return;
		if(strAction.equals("android.intent.action.PHONE_STATE"))
		{
			// The "state" key is the value of TelephonyManager.EXTRA_STATE, and it is compared
			// against the EXTRA_STATE_* constants.
			String strState=intent.getStringExtra("state");
			if(strState.equals(TelephonyManager.EXTRA_STATE_RINGING))
			{
				String[] strScriptParam = new String[1];
				strScriptParam[0] = context.getText(R.string.msg_phonebroadcastreceiver_1).toString();
				
				// The two type checks are separate ifs, not else-if, so an activity that matched
				// both types would receive the event twice.
				if (m_objActivity instanceof MapModelActivity)
				{
					((MapModelActivity)m_objActivity).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, strScriptParam, true);					
				}
				
				if (m_objActivity instanceof ModelActivity)
				{
					((ModelActivity)m_objActivity).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, strScriptParam, true);	
				}
				
			}
			else if(strState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
			{
				// 통화 중에는 처리 없음
			}
			else if(strState.equals(TelephonyManager.EXTRA_STATE_IDLE))
			{
				// 대기 상태에는 처리 없음
			}
		}
	}

}
