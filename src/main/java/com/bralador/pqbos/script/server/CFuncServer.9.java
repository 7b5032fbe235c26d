package com.bralador.pqbos.script.server;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import com.bralador.kakaolink.message.template.ButtonObject;
import com.bralador.kakaolink.message.template.ContentObject;
import com.bralador.kakaolink.message.template.FeedTemplate;
import com.bralador.kakaolink.message.template.LinkObject;
import com.bralador.kakaolink.network.ErrorResult;
import com.bralador.kakaolink.network.callback.ResponseCallback;
import com.bralador.kakaolink.util.helper.log.Logger;
import com.bralador.kakaolink.v2.KakaoLinkResponse;
import com.bralador.kakaolink.v2.KakaoLinkService;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.AlarmBroadcastReceiver;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.sensor.SensorStatus;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.FacebookService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.Me2dayService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.TwitterService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.YoutubeService;
import com.bralador.pqbos.topsmartatom.InfobankSMS;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class CFuncServer extends CExeServer
{
	public static Context s_Context;

	public int raw_WebServiceRequest(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Return code 9 signals too few arguments to the script engine.
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;
		try {
			String strURL = pvaArgs[1].toStringX();
			String strRequestType = pvaArgs[2].toStringX();
			String strData = "";
			if (3 < pvaArgs.length)
				strData = pvaArgs[3].toStringX();

			String strResult = "";

			org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
			URI uri;
			// Non-empty data is appended as a query string for both GET and POST, so POST sends no
			// body even though it sets a form Content-Type.
			if (!StringLib.isEmpty(strData))
				uri = new URI(strURL + "?" + strData);
			else
				uri = new URI(strURL);
			//GET METHOD 일 경우.
			if (strRequestType.toUpperCase().equals("GET")) {
				HttpGet hg = new HttpGet(uri);
				org.apache.http.HttpResponse response = httpclient.execute(hg);

				if (response != null) {
					// GET keeps the body only on status 200 and returns "" otherwise. POST keeps
					// the body whatever the status.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						strResult = EntityUtils.toString(entity);
					}
				}
			}

			//POST METHOD 일 경우.
			else if (strRequestType.toUpperCase().equals("POST")) {
				org.apache.http.client.methods.HttpPost request = new org.apache.http.client.methods.HttpPost(uri);

				if (!StringLib.isEmpty(strData)) {    //POST에 패러미터가 지정된 경우 Content-Type 헤더를 지정.
					request.setHeader("Content-Type", "application/x-www-form-urlencoded");
				}
				org.apache.http.HttpResponse response = httpclient.execute(request);
				if (response != null) {
					HttpEntity entity = response.getEntity();
					strResult = EntityUtils.toString(entity);
				}

			}

			pRetVal.setValue(strResult);
		} catch (Exception e) {
			String strMessage = s_Context.getText(R.string.msg_cfuncserver_6).toString();
			Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), strMessage, Toast.LENGTH_SHORT).show();
			pRetVal.setValue(-1);
		}
		return 0;
	}

	/*
	 * String 타입의 JSON 데이터를 JSONObject Type 으로 생성 한다. 데이터 생성 중 오류 발생 시 오류 메시지 출력 후 -1을 반환한다.
	 * */
	public int raw_CreateJsonObject(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 2)
			return 9;
		try {
			String strJson = pvaArgs[1].toStringX();
			JsonServer jsonServer = new JsonServer(m_objDoc, strJson);
			// The return value is set before applyServerToAtom, so the caller gets the object even
			// if that step fails with an unchecked exception.
			pRetVal.setValue(jsonServer);
			jsonServer.applyServerToAtom();
		} catch (JSONException e) {
			String strMessage = s_Context.getText(R.string.msg_cfuncserver_7).toString();
			Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), strMessage, Toast.LENGTH_SHORT).show();
			pRetVal.setValue(-1);
		}
		return 0;
	}

	/**
	 * 모델에서 공용으로 관리되어지는 Global정보를 조회하여 반환한다.
	 */
	public int get_WebSessionInfo(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 2)
			return 9;

		pRetVal.setValue("");
		int ret = 0;
		// Index 0 is not a script argument; real arguments start at 1. With a second argument,
		// selector 1010 looks up the key in argument 2. Otherwise argument 1 itself is the key.
		if (2 < pvaArgs.length) {
			String strKey = pvaArgs[2].toStringX();
			if (1010 == pvaArgs[1].toInt())
				getSessionData(strKey, pRetVal);
			else if (1011 == pvaArgs[1].toInt() && 2 < pvaArgs[0].toInt()) {
				pvaArgs[3].toStringX();
			}
		} else
			getSessionData(pvaArgs[1].toStringX(), pRetVal);
		return ret;
	}

	private void getSessionData(String strKey, CVariantX pRetVal) {
		// An unknown key leaves pRetVal as the caller set it. get_WebSessionInfo presets it to "".
		if (CScriptApp.containsGlobalInfo(strKey)) {
			String strValue = CScriptApp.lookupGlobalInfo(strKey);
			if (strValue != null) {
				// Session values with the 9-character "_PQARRAY:" prefix become a 2-D array. For
				// example "_PQARRAY:a|b$c|d" gives the rows [a,b] and [c,d]. The split patterns
				// are bracketed because $ and | are regex metacharacters.
				if (strValue.startsWith("_PQARRAY:")) {
					String strArrayData[] = strValue.substring(9).split("[$]");
					CArrayServer arrayServer = new CArrayServer(getDocument(), getDocument().isEBLSource());

					CObArray dimRow = new CObArray();
					for (int i = 0; i < strArrayData.length; i++) {
						String strRow[] = strArrayData[i].split("[|]");
						CStringArray dimCol = new CStringArray();
						for (int j = 0; j < strRow.length; j++) {
							dimCol.add(strRow[j]);
						}
						dimRow.add(dimCol);
					}
					// "_PQARRAY:" 가 붙은 세션값은 "$"으로 행 스플릿, "|"으로 열 스플릿
					arrayServer.attach(dimRow);
					pRetVal.setValue(arrayServer);
				} else {
					pRetVal.setValue(strValue);
				}
			} else {
				pRetVal.setValue("");
			}
		}
	}

	/* Android System 의 AlarmManager 를 이용해서 알람을 등록(1101)하거나 해제한다.*/
	public int raw_ShowNotification(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int ret = 0;
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;

		String strAlarmID = "";
		String strTitle = "";
		String strContent = "";
		String strTime = "";
		String strNextView = "";
		String strDisplayTime = "";

		// Selector 1101 registers an alarm and 1102 cancels one. Any other selector leaves pRetVal
		// unset and falls through to the cancel branch with an empty alarm ID.
		switch (pvaArgs[1].toInt()) {
			case 1101:
				if (6 > pvaArgs.length)
					return 9;
				strAlarmID = pvaArgs[2].toStringX();
				strTitle = pvaArgs[3].toStringX();
				strContent = pvaArgs[4].toStringX();
				strTime = pvaArgs[5].toStringX();
				if (pvaArgs.length == 7) {
					strNextView = pvaArgs[6].toStringX();
					if (strNextView == null || strNextView.isEmpty())
						strNextView = "";
				}
				pRetVal.setValue(true);
				break;
			case 1102:
				strAlarmID = pvaArgs[2].toStringX();
				pRetVal.setValue(true);
				break;
		}

		AlarmManager alarmManager = (AlarmManager) s_Context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(s_Context, AlarmBroadcastReceiver.class);

		SimpleDateFormat SDF_yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		SimpleDateFormat SDF_noneAMPM_HHmm = new SimpleDateFormat("a hh:mm ", Locale.getDefault());

		if (!LocaleManager.getInstance(s_Context).isKorean())
			SDF_noneAMPM_HHmm = new SimpleDateFormat("hh:mm a", Locale.getDefault());

		if (pvaArgs[1].toInt() == 1101) {

			long longTime = 0;
			boolean isDifferTime = false;
			// A 14-character time is an absolute timestamp in yyyyMMddHHmmss form, for example
			// 20240105093000. A digits-only string of any other length is a delay in milliseconds
			// from now. Anything else leaves longTime at 0.
			if (strTime.length() == 14) {
				SimpleDateFormat SDF_yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				try {
					Date setDate = SDF_yyyyMMddHHmm.parse(strTime);
					Date nowDate = Calendar.getInstance().getTime();
					// A time already in the past is rejected through the generic catch below,
					// which returns 7 with "Input data is faster than Now".
					if (setDate.getTime() - nowDate.getTime() < 0)
						throw new Exception();

					Calendar cal = Calendar.getInstance();
					cal.setTime(setDate);
					longTime = cal.getTimeInMillis();
					strDisplayTime = SDF_yyyyMMdd.format(setDate) + " " + SDF_noneAMPM_HHmm.format(setDate);
				} catch (ParseException e) {
					Toast.makeText(s_Context, "Alarm failed due to wrong data", Toast.LENGTH_SHORT).show();
					pRetVal.setValue(false);
					return 7;
				} catch (Exception e1) {
					//strTime -> now strTime 보다 빠른 setting
					Toast.makeText(s_Context, "Input data is faster than Now", Toast.LENGTH_SHORT).show();
					pRetVal.setValue(false);
					return 7;
				}
			} else if (strTime.matches("[0-9]+")) {
				isDifferTime = true;
				longTime = Long.valueOf(strTime);
				// The relative delay is shown as hh:mm:ss, so 3723000 ms is displayed as
				// "01:02:03". The minute and second parts subtract the whole hours and whole
				// minutes already counted.
				strDisplayTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(longTime),
						TimeUnit.MILLISECONDS.toMinutes(longTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(longTime)),
						TimeUnit.MILLISECONDS.toSeconds(longTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(longTime)));
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", strTitle);
			bundle.putString("content", strContent);
			bundle.putString("BKMODELVARIABLE", new ConnectionModel().makeSendDataString(strNextView, (LightJDoc) m_objDoc));
			intent.putExtras(bundle);
			intent.putExtra("title", strTitle);
			intent.putExtra("content", strContent);

			// The alarm ID, parsed as an int, is the PendingIntent request code. Registering the
			// same ID again replaces the earlier alarm through FLAG_UPDATE_CURRENT. A non-numeric
			// ID throws NumberFormatException, which is not caught here.
			PendingIntent toggleAlarmIntent = PendingIntent.getBroadcast(s_Context, Integer.valueOf(strAlarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT);

			try {
				// Only delays or times of 5000 ms or less use setExact. Longer ones use set, which
				// the system may defer. An absolute epoch time is always far above 5000, so
				// absolute alarms use set.
				if (longTime <= 5000) {
					if (!isDifferTime)
						alarmManager.setExact(AlarmManager.RTC_WAKEUP, longTime, toggleAlarmIntent);
					else
						alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + longTime, toggleAlarmIntent);
				} else {
					if (!isDifferTime)
						alarmManager.set(AlarmManager.RTC_WAKEUP, longTime, toggleAlarmIntent);
					else
						alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + longTime, toggleAlarmIntent);
				}
			} catch (NullPointerException e) {
				Log.e("CFuncServer", "Failed to Set Alarm");
				Toast.makeText(s_Context, "Failed to Set Alarm", Toast.LENGTH_SHORT).show();
				return 7;
			}

			if (strContent != null && !strContent.isEmpty()) {
				Toast.makeText(s_Context, strDisplayTime + ", " + strContent, Toast.LENGTH_SHORT).show();
			}
		} else {

			// Cancel only matches when the request code and an equal intent (same receiver class)
			// are rebuilt exactly as at registration. Extras are not part of the match.
			alarmManager.cancel(PendingIntent.getBroadcast(s_Context, Integer.valueOf(strAlarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT));
			Toast.makeText(s_Context, "Cancel Alarm : " + strAlarmID, Toast.LENGTH_SHORT).show();

		}
		return ret;
	}

	private void showNotification(String strTitle, String strContent) throws NullPointerException {
		Intent noti_intent = new Intent(s_Context, NotifyActivity.class);
		PendingIntent.getActivity(s_Context, 0, noti_intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(s_Context, "smartbuilder")
				.setSmallIcon(R.drawable.mbiz_state_icon_server_a)
				.setContentTitle(strTitle)
				.setContentText(strContent)
				.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) s_Context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName  = "smartmaker";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			// The channel ID must equal the one passed to the builder, or Oreo and later drop the
			// notification. Re-creating an existing channel has no effect.
			NotificationChannel channel = new NotificationChannel("smartbuilder", channelName, importance);
			notificationManager.createNotificationChannel(channel);
		}
		// A fixed notification ID of 0 means each new notification replaces the previous one.
		notificationManager.notify(0, builder.build());
	}

	private int raw_SMSService(CVariantX[] pvaArgs, CVariantX pRetVal) {
		String strPhoneList = "";
		String strMessage = "";
		String strRetValue = "1"; //0:정상 1:비정상

		if (pvaArgs == null)
			return 9;
		// Exactly two script arguments means sending through the device SMS manager. Other counts
		// need at least five and go through InfobankSMS.
		if (pvaArgs.length == 3) {
			strMessage = pvaArgs[2].toStringX();
			// Type 6 is an array argument. Its items are joined with commas so both forms go
			// through the same split below.
			if (6 == pvaArgs[1].getType()) {
				CStringArray pArrayData = new CStringArray();
				pvaArgs[1].toStringArray(pArrayData);
				for (int i = 0; i < pArrayData.getCount(); i++) {
					if (!StringLib.isEmpty(strPhoneList))
						strPhoneList += ",";
					strPhoneList += pArrayData.getAt(i).toString();
				}
			} else {
				strPhoneList = pvaArgs[1].toStringX();
			}

			String[] strPhone_Array = strPhoneList.split(",");

			for (int i = 0; i < strPhone_Array.length; i++) {
				SmsManager manager = SmsManager.getDefault();
				String strPhone = strPhone_Array[i].trim();
				if (!StringLib.isEmpty(strPhone)) {
					try {
						manager.sendTextMessage(strPhone, null, strMessage, null, null);
						String strMemo = s_Context.getText(R.string.msg_messageatom_8).toString();
						Toast.makeText(s_Context, strMemo, Toast.LENGTH_SHORT).show();
						// The result becomes "0" if at least one recipient succeeded. It stays "1"
						// only when every send failed or no number was non-blank.
						strRetValue = "0";
					} catch (Exception e) {
						Toast.makeText(s_Context, "SMS 전송 실패.", Toast.LENGTH_SHORT).show();
					}
				}
				// The result is written once per entry, so after the loop it reflects all
				// recipients sent so far.
				pRetVal.setValue(strRetValue);
			}
		} else {
			if (pvaArgs.length < 6)
				return 9;
			String strDSTvarname = "";
			String strAuthKey = pvaArgs[1].toStringX(); //User's SMS Service AuthKey
			String strUserID = pvaArgs[2].toStringX(); //InfoBank ID
			String strSenderPhone = pvaArgs[3].toStringX(); //Sender's PhoneNumber
			strPhoneList = pvaArgs[4].toStringX(); //Receiver's PhoneNumber - Divide by','
			strMessage = pvaArgs[5].toStringX();

			// 전송방식 데이터 입력인자
			String strSendTypeValue = "";
			// The send-type argument is optional and defaults to "".
			if(6 < pvaArgs.length)
				strSendTypeValue = pvaArgs[6].toStringX();

			InfobankSMS infobankSMS = new InfobankSMS(s_Context, (LightJDoc) m_objDoc);

			strDSTvarname = infobankSMS.SendSMSOpenAPI(strAuthKey, strUserID, strSenderPhone, strPhoneList, strMessage, strSendTypeValue);

			pRetVal.setValue(strDSTvarname);
		}
		return 0;
	}

	protected int raw_MMSFileUpload(CVariantX[] pvaArgs, CVariantX pRetVal) {
		int ret = 0;
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;
		String strUserID = pvaArgs[1].toStringX(); //InfoBank ID
		String strSenderPhone = pvaArgs[2].toStringX(); //Sender's PhoneNumber
		String strFileName = pvaArgs[3].toStringX(); //FileName
		// The script gives a project-relative file name, which is resolved against the current
		// project before upload.
		String strRealFilePath = FileLib.getRealFilepath(strFileName,m_objDoc.getProjectName());

		InfobankSMS infobankSMS = new InfobankSMS(s_Context, (LightJDoc) m_objDoc);

		pRetVal.setValue(infobankSMS.SendUploadMMSFile(strUserID, strSenderPhone, strRealFilePath));

		return ret;
	}

	private int raw_KakaotalkService(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || 2 > pvaArgs.length)
			return 9;
		String strValue1 = pvaArgs[1].toStringX();
		String strValue2;
		String strRetValue = "0"; //1: 카카오톡 설치됨
		// A single argument equal to the localized resource string is an install check that
		// returns "1" or "0". Any other call shares a feed message.
		if (pvaArgs.length == 2 && strValue1.equals(s_Context.getString(R.string.msg_cfuncserver_16))) {
			if (checkApk("com.kakao.talk"))
				strRetValue = "1";
			else
				strRetValue = "0";
		} else {
			if (2 < pvaArgs.length)
				strValue2 = pvaArgs[2].toStringX();
			else strValue2 = "";
			String strMessage = strValue1;
			String strWebImagePath = "http://mud-kage.kakao.co.kr/dn/NTmhS/btqfEUdFAUf/FjKzkZsnoeE4o19klTOVI1/openlink_640x640s.jpg";

			StringLib.isEmpty(m_objDoc.getProjectName());

			FeedTemplate params = FeedTemplate
					.newBuilder(ContentObject.newBuilder(strMessage,
							strWebImagePath,
							LinkObject.newBuilder().setWebUrl(strValue2)
									.setMobileWebUrl(strValue2)
									.build())
							.build())
							.addButton(new ButtonObject("웹에서 보기", LinkObject.newBuilder()
									.setWebUrl(strValue2)    //웹페이지로 전환
									.setMobileWebUrl(strValue2)
									.build()))
							.build();
			// Sending is asynchronous and its outcome is only logged. The returned value is always
			// "0" on the sharing path.
			KakaoLinkService.getInstance().sendDefault(s_Context, params, new ResponseCallback<KakaoLinkResponse>() {
				@Override
				public void onFailure(ErrorResult errorResult) {
					Logger.e(errorResult.toString());
				}

				@Override
				public void onSuccess(KakaoLinkResponse result) {

				}
			});
		}
		pRetVal.setValue(strRetValue);
		return 0;
	}

	private boolean checkApk(String packageName) {
		boolean app_installed;
		try {
			// getApplicationEnabledSetting throws IllegalArgumentException for a package that is
			// not installed, which serves here as the presence test.
			s_Context.getPackageManager().getApplicationEnabledSetting(packageName);
			app_installed = true;
		} catch (IllegalArgumentException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private int raw_YoutubeVideoURL(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 1)
			return 9;
		Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_27), Toast.LENGTH_SHORT).show();

		return 0;
	}

	/**
	 * 서비스 사업자 별 사용자인증을 초기화 하고 인증관련 정보를 서비스 사업자로부터 받아 오는 함수.
	 */
	private int raw_OpenAuthorization(CVariantX[] pvaArgs, CVariantX pRetVal) {
		String strConsumerKey;
		String strConsumerSecret;
		String strReError = "";
		if (pvaArgs == null || pvaArgs.length < 3)
			return 9;
		String strServiceName = pvaArgs[1].toStringX();
		strConsumerKey = pvaArgs[2].toStringX();
		strConsumerSecret = pvaArgs[3].toStringX();

		// Service names are matched case-sensitively. An unrecognized name returns "".
		if (strServiceName.equals("Twitter")) {
			TwitterService twitterService = new TwitterService((LightJDoc) m_objDoc);
			strReError = twitterService.getOAuthClient(strConsumerKey, strConsumerSecret);
		} else if (strServiceName.equals("Facebook")) {
			FacebookService facebookService = new FacebookService((LightJDoc) m_objDoc);
			strReError = facebookService.getOAuthClient(strConsumerKey, strConsumerSecret);
		} else if (strServiceName.equals("Youtube")) {
			YoutubeService youtubeService = new YoutubeService((LightJDoc) m_objDoc);
			strReError = youtubeService.getOAuthClient(strConsumerKey, strConsumerSecret);
		}
		else if (strServiceName.equals("me2day")) {
			Me2dayService me2dayService = new Me2dayService((LightJDoc) m_objDoc);
			strReError = me2dayService.getOAuthClient(strConsumerKey);
		}
		pRetVal.setValue(strReError);

		return 0;
	}

	private int raw_InitSensorManager(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 1)
			return 9;

		String[] pArgs;

		// When enabling, the variant is chosen by argument count. Six or more entries pass the
		// three axis limits and a delay. Three entries pass only a delay. Four entries add a flag
		// that routes to the foreground service.
		if (pvaArgs[1].toBoolean()) {
			if (5 < pvaArgs.length) {
				int maxX = pvaArgs[2].toInt();
				int maxY = pvaArgs[3].toInt();
				int maxZ = pvaArgs[4].toInt();
				int delayMSec = pvaArgs[5].toInt();
				pArgs = new String[]{"Sensor Enable", String.valueOf(maxX), String.valueOf(maxY), String.valueOf(maxZ), String.valueOf(delayMSec)};
				((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_ENABLE, pArgs));
				pRetVal.setValue(true);
			} else if (3 == pvaArgs.length) {
				int delayMSec = pvaArgs[2].toInt();
				pArgs = new String[]{"Sensor Enable", String.valueOf(delayMSec)};
				((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_ENABLE, pArgs));
				pRetVal.setValue(true);
			} else if(4 == pvaArgs.length){
				int delayMSEC = pvaArgs[2].toInt();
				// The foreground path requires s_Context to be a MapModelActivity, because the
				// cast throws otherwise. The service reads msg 2 together with the delay as a long
				// diffTime.
				if(pvaArgs[3].toBoolean() && ((MapModelActivity) s_Context).isServiceRunning()){
					Intent mServiceIntent = new Intent(s_Context, ForegroundService.class);
					mServiceIntent.putExtra("msg", 2);
					mServiceIntent.putExtra("diffTime", (long)delayMSEC);
					s_Context.startService(mServiceIntent);

					// 센서 잠금 해제
					SensorStatus.setSensorUnlock();
				}else{
					pArgs = new String[]{"Sensor Enable", String.valueOf(delayMSEC)};
					((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_ENABLE, pArgs));
				}
				pRetVal.setValue(true);
			}
		} else {
			pArgs = new String[]{"Sensor Disable"};
			((LightJDoc) m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.SENSOR_DISABLE, pArgs));
			pRetVal.setValue(true);
		}

		return 0;
	}


	private int raw_SpeechRecordingStart(CVariantX[] pvaArgs, CVariantX pRetVal) {
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(0));
		return 0;
	}

	private int raw_SpeechRecordingStop(CVariantX[] pvaArgs, CVariantX pRetVal) {
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(1));
		return 0;
	}

	private int raw_SpeechRecordRead(CVariantX[] pvaArgs, CVariantX pRetVal) {
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(2));
		return 0;
	}

	private int raw_TranslationStart(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || pvaArgs.length < 1)
			return 9;
		// Surrounding whitespace is trimmed before the text is sent to the translator.
		String text = pvaArgs[1].toStringX().trim();
		((LightJDoc) m_objDoc).translatorListenerEvent(MessageLib.getMesage(5, text));
		return 0;
	}
}
