/*
 * Creates five broadcast receivers and registers them on one activity in a single call, and
 * unregisters the same instances together. The constructor registers immediately, so a manager is
 * live as soon as it is built. The network receiver and FCM receiver take the document, and the
 * FCM receiver also takes the activity. unregisterReceiverManager should receive the same activity
 * the receivers were registered on.
 */
package com.bralador.pqandroid.receiver;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.bralador.pqandroid.AlarmBroadcastReceiver;
import com.bralador.pqandroid.IntentReceiver;
import com.bralador.pqandroid.receiver.fcm.FCMonReceiveMessageReceiver;
import com.bralador.pqbos.toplight.LightJDoc;

public class ReceiverManager 
{
	/**
	 * The receivers are kept in fields so the exact instances that were registered can later be
	 * passed to unregisterReceiver.
	 */
	private PhoneBroadcastReceiver m_receiverPhone = null;
	private NetworkBroadcastReceiver m_receiverNetwork = null;
	private FCMonReceiveMessageReceiver m_receiverFCM = null;
	private AlarmBroadcastReceiver m_receiverAlarm = null;
	private IntentReceiver m_receiverIntent = null;
	
	public ReceiverManager(Activity objActivity, LightJDoc objDocument)
	{
		registerReceiverManager(objActivity, objDocument);
	}
	
	/**
	 * Every receiver is created before any is registered, because each register method reads its
	 * field and would pass null if the order were reversed.
	 */
	public void registerReceiverManager(Activity objActivity, LightJDoc objDocument)
	{
		m_receiverPhone = new PhoneBroadcastReceiver();
		m_receiverNetwork = new NetworkBroadcastReceiver(objDocument);
		m_receiverFCM = new FCMonReceiveMessageReceiver(objActivity, objDocument);
		m_receiverAlarm = new AlarmBroadcastReceiver();
		m_receiverIntent = new IntentReceiver();
		
		registerPhoneBroadcastReceiver(objActivity);
		registerNetworkBroadcastReceiver(objActivity);
		registerFCMBroadcastReceiver(objActivity);
		registerAlarmBroadcastReceiver(objActivity);
		registerIntentBroadCastReceiver(objActivity);
	}
	
	/**
	 * Android throws IllegalArgumentException when a receiver is not registered, so calling this a
	 * second time fails on the first receiver and skips the rest.
	 */
	public void unregisterReceiverManager(Activity objActivity)
	{
		objActivity.unregisterReceiver(m_receiverPhone);
		objActivity.unregisterReceiver(m_receiverNetwork);
		objActivity.unregisterReceiver(m_receiverFCM);
		objActivity.unregisterReceiver(m_receiverAlarm);
		objActivity.unregisterReceiver(m_receiverIntent);
	}
	
	public void registerPhoneBroadcastReceiver(Activity objActivity)
	{
		// Phone-state broadcasts reach the phone receiver, which acts only on the ringing state.
		IntentFilter objIntentFilterPhone = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		objActivity.registerReceiver(m_receiverPhone, objIntentFilterPhone);
	}
	
	public void registerNetworkBroadcastReceiver(Activity objActivity)
	{	
		// CONNECTIVITY_ACTION is the "android.net.conn.CONNECTIVITY_CHANGE" action that the
		// network receiver compares against.
		IntentFilter objIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		objActivity.registerReceiver(m_receiverNetwork, objIntentFilter);
	}
	
	public void registerFCMBroadcastReceiver(Activity objActivity)
	{
		IntentFilter objIntentFilter = new IntentFilter("com.bralador.pqandroid.ON_NEW_FCM_TOKEN");
		// Only this receiver goes through ContextCompat with RECEIVER_NOT_EXPORTED, so only
		// broadcasts sent from inside the app reach it; the others use plain registerReceiver.
		ContextCompat.registerReceiver(objActivity, m_receiverFCM, objIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	public void registerAlarmBroadcastReceiver(Activity objActivity)
	{
		// Boot-completed is registered here on the activity, so it applies only while this
		// registration is active.
		IntentFilter objIntentFilterAlarm = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
		objActivity.registerReceiver(m_receiverAlarm, objIntentFilterAlarm);
	}
	
	public void registerIntentBroadCastReceiver(Activity objActivity)
	{
		IntentFilter objIntentFilterAlarm = new IntentFilter();
		objActivity.registerReceiver(m_receiverIntent, objIntentFilterAlarm);
	}
}
