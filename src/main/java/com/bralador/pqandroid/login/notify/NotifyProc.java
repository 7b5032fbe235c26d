package com.bralador.pqandroid.login.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralador.pqbos.environment.EnvironmentInfo;

/**
 * 로그인 후 알림 처리. 로그인 시 초기화되고, 모델 종료 시 남은 알림과 알림 서비스를 정리한다.
 */
public class NotifyProc {
	/**
	 * Stays null until init runs, so doCancel does nothing before login.
	 */
	private static Context s_objContext = null;

	public static void init(Context objContext, EnvironmentInfo objEnvironmentInfo) {
		s_objContext = objContext;
	}

	public static void doCancel() {
		if (s_objContext == null)
			return;

		// Clears every notification this app posted, then stops NotifyService. Stopping a service
		// that is not running is harmless.
		NotificationManager objManager = (NotificationManager) s_objContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (objManager != null)
			objManager.cancelAll();
		s_objContext.stopService(new Intent(s_objContext, NotifyService.class));
	}
}
