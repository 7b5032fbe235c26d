package com.bralador.pqandroid.adapp;

import android.app.Activity;
import android.content.Intent;

/**
 * 적응형 광고 버튼: 광고 앱 실행 중 화면 위에 떠 있는 광고 아이콘(AlwaysTopServiceTouch)을 켜고 끈다.
 */
public class AdEventButton {
	private Activity m_objActivity;

	public AdEventButton(Activity objActivity) {
		m_objActivity = objActivity;
	}

	public void startAdEventButton() {
		// A running service is not created twice; Android passes it another start instead.
		m_objActivity.startService(new Intent(m_objActivity, AlwaysTopServiceTouch.class));
	}

	public void stopAdEventButton() {
		// One stop ends the service however many times it was started.
		m_objActivity.stopService(new Intent(m_objActivity, AlwaysTopServiceTouch.class));
	}
}
