/*
 * Does no work when started and returns START_NOT_STICKY, so the system does not recreate it after
 * killing it; binding is refused with null.
 */
package com.bralador.pqandroid.login.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 로그인 알림 서비스. 런처 종료(MenuFileActivity.onDestroy)와 NotifyProc.doCancel 에서 중지된다.
 */
public class NotifyService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
