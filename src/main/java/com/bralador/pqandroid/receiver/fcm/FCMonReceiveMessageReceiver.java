/*
 * Receives in-app broadcasts whose "event" extra selects the action. An event containing
 * NEW_FCM_TOKEN, matched case-insensitively, passes its parameter to the document's script as a
 * PUSH input-end action. ON_NEW_SMART_CHATMESSAGE parses a chat-message JSON and either posts a
 * notification or, when the named messenger atom already shows that room, deletes the matching
 * notification channels. The document given to the constructor handles both the scripts and the
 * atom lookups.
 */
package com.bralador.pqandroid.receiver.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.PermissionStartActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

import java.util.List;

import org.json.JSONObject;

public class FCMonReceiveMessageReceiver extends BroadcastReceiver
{
	static final String TAG = "FCMManager";
	
	MediaPlayer mediaPlayer = null;
	private Context objContext;
	private LightJDoc objDoc;
	
	public FCMonReceiveMessageReceiver(Context context, LightJDoc objDoc)
	{
		this.objContext = context;
		this.objDoc = objDoc;
	}
	
	public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getStringExtra("event");
		// This is a case-insensitive substring match, so any event text containing NEW_FCM_TOKEN
		// qualifies, while the chat branch below requires an exact match.
		if(strAction.toUpperCase().contains("NEW_FCM_TOKEN"))
		{
			String strParameter = intent.getStringExtra("parameter");
			
			Log.i(TAG, "FCMonReceiveMessageReceiver, strParameter : "+strParameter);
			
			if(!StringLib.isEmpty(strParameter))
			{
				// The script receives the tag "PUSH" first and the parameter second; an empty or
				// missing parameter runs no script.
				String[] strScriptParam = new String[2];
				
				strScriptParam[0] = "PUSH";
				strScriptParam[1] = strParameter;
				objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strScriptParam, true);
			}			
		}
		else if(strAction.equals("ON_NEW_SMART_CHATMESSAGE")) 
		{
			String strParameter = intent.getStringExtra("parameter");
			
			activateNotification(context, strParameter);
		}
	}
	
	/**
	 * Parses the message and decides between notifying and cleaning up channels. Any parse problem
	 * returns early with nothing shown.
	 */
	private void activateNotification(Context context, String strParameterJson)
	{
		String strSTitle = null;
		String strSContent = null;
		String strAtomVarName = null;
		int iRoomID = -1;
		
		try 
		{
			// The JSON starts after the first "$"; with no "$", indexOf gives -1, so the whole
			// string is parsed. Bad JSON, a missing key or a null parameter is caught and ends the
			// method.
			JSONObject objJSON = new JSONObject(strParameterJson.substring(strParameterJson.indexOf("$")+1));
			
			strAtomVarName = objJSON.getString("atomVarName");
			strSTitle = objJSON.getString("to");
			strSContent = objJSON.getString("msg");
			iRoomID = objJSON.getInt("roomID");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		// Notifies unless the named messenger atom is currently showing room iRoomID.
		if (objDoc == null || objDoc.getAtomByVarName(strAtomVarName) == null || ((SmartMessengerofAtom)objDoc.getAtomByVarName(strAtomVarName).getAtomView()).getCurrentRoomNum() != iRoomID)
		{
			// The title doubles as the channel id, so each sender gets its own channel.
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, strSTitle)
					.setSmallIcon(R.drawable.icon) //알림바에 출력될 아이콘
					.setContentTitle(strSTitle) //알림바에 출력될 title 설정
					.setContentText(strSContent) //알림바에 출력될 text 설정 
					.setAutoCancel(true);
			
			// Tapping the notification opens PermissionStartActivity with the raw parameter
			// string, including any prefix before "$", in BKMODELVARIABLE.
			Intent intent = new Intent(context, PermissionStartActivity.class);
			Bundle objData = new Bundle();
			objData.putString("BKMODELVARIABLE", strParameterJson);
			intent.putExtras(objData);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces
			// its extras with the latest message.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(contentIntent);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// On Android O and later, the channel is created before notify, using the title as its
			// id, so each distinct title gets its own channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel(strSTitle, "smartmaker", importance);
				notificationManager.createNotificationChannel(channel);
			}

			// The fixed id 0 means each new message replaces the previously shown notification
			// instead of stacking.
			notificationManager.notify( 0 , notificationBuilder.build());
		}
		else
		{
			// 현재 열려 있는 채팅방의 메시지는 알림 대신 채널을 정리
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Notification channels exist only from Android O onward, so older devices have
			// nothing to clean up.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || notificationManager == null)
				return;

			List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();
			
			// The loop deletes this sender's channel and any channel whose id contains "pqandroid"
			// in any letter case.
			for(int i=0;  notificationChannelList != null && i<notificationChannelList.size(); i++)
			{
				if(notificationChannelList.get(i).getId().equals(strSTitle) || notificationChannelList.get(i).getId().toLowerCase().contains("pqandroid"))
					notificationManager.deleteNotificationChannel(notificationChannelList.get(i).getId());
			}
		}
	}
}
