/*
 * Turns an alarm broadcast into a notification plus a sound or vibration. The title and content
 * come from the intent extras, and only BKMODELVARIABLE is forwarded to PermissionStartActivity
 * for when the notification is tapped. On Android O and later, matching notification channels are
 * removed and a "smartmaker" channel is created before posting. The music-stream volume then
 * chooses between vibrating and playing the default notification sound.
 */
package com.bralador.pqandroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bralador.pqandroid.menu.PermissionStartActivity;

import java.util.List;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

	MediaPlayer mediaPlayer = null;
	@Override
	public void onReceive(Context context, Intent i1) {

		// Carries only BKMODELVARIABLE into the tap intent; title and content are not forwarded.
		Bundle extras = new Bundle();

		Bundle bun = i1.getExtras();
		String strTitle = "";
		String strContent = "";

		// With no extras the broadcast does nothing: no notification, no sound and no vibration.
		if(bun!=null)
		{
			strTitle = bun.getString("title");
			strContent = bun.getString("content");
			extras.putString("BKMODELVARIABLE",bun.getString("BKMODELVARIABLE"));

			String strAction = i1.getAction();

			// A boot-completed broadcast is ignored even when it has extras.
			if(!Intent.ACTION_BOOT_COMPLETED.equals(strAction))
			{
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "smartmaker")
						.setSmallIcon(R.drawable.mbiz_state_icon_server_a)
						.setContentTitle(strTitle)
						.setContentText(strContent)
						.setAutoCancel(true);

				Intent objIntent = new Intent(context, PermissionStartActivity.class);

				objIntent.putExtras(extras);

				// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so each
				// alarm overwrites the extras of the previous one.
				PendingIntent pending = PendingIntent.getActivity(context, 0, objIntent, PendingIntent.FLAG_UPDATE_CURRENT);  // notifaction 클릭시 이동할 화면을 알려줄 Intent, PendingIntent 생성
				builder.setContentIntent(pending);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				// Removes channels whose id is "smartmaker" or contains "pqandroid" in any letter
				// case; this must run before the channel is recreated below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
					List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
					for (int i =0; notificationChannels != null && i < notificationChannels.size(); i++) {
						if (notificationChannels.get(i).getId().equals("smartmaker")||notificationChannels.get(i).getId().toLowerCase().contains("pqandroid")) {
							notificationManager.deleteNotificationChannel(notificationChannels.get(i).getId());
						}
					}
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel("smartmaker","smartmaker", NotificationManager.IMPORTANCE_DEFAULT);
					notificationManager.createNotificationChannel(channel);
				}

				// Notification id 0 makes each alarm replace the previous notification instead of
				// adding another.
				notificationManager.notify(0, builder.build());

				AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// Only the music stream's volume is checked; a volume of 0 selects vibration
				// instead of sound.
				int iCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (iCurrVolume == 0) {
					//진동 처리
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// Alternating off and on times in milliseconds: wait 0, buzz 200, pause 100,
					// buzz 200, pause 200, buzz 300, for 1000 ms in total; -1 plays it once
					// without repeating.
					long[] pattern = {0, 200, 100, 200, 200, 300};
					vibrator.vibrate(pattern, -1);
				}
				else
				{
					Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					try {

						// MediaPlayer.create returns null when it cannot prepare the URI, which is
						// handled by the vibration branch below.
						mediaPlayer = MediaPlayer.create(context, uri);
						if (mediaPlayer != null) {
							mediaPlayer.start();
						} else {
							// 재생할 수 없으면 진동으로 대체
							Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = {0, 200, 100, 200, 200, 300};
							vibrator.vibrate(pattern, -1);
						}

					} catch (IllegalArgumentException e) {
						Log.e("ErrorAlarmBraod", "Error on Setting Media");
						Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						long[] pattern = {0, 200, 100, 200, 200, 300};
						vibrator.vibrate(pattern, -1);
					} catch (SecurityException e) {
						Log.e("ErrorAlarmBraod", "Error on Setting Media");
						Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						long[] pattern = {0, 200, 100, 200, 200, 300};
						vibrator.vibrate(pattern, -1);
					} catch (IllegalStateException e) {
						Log.e("ErrorAlarmBraod", "Error on Setting Media");
						Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						long[] pattern = {0, 200, 100, 200, 200, 300};
						vibrator.vibrate(pattern, -1);
					}

				}
			}
		}
	}

}
