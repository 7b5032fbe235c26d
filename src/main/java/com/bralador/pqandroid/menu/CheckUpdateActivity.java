package com.bralador.pqandroid.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.KillApplication;

/**
 * 종료 로고 화면 (KillApplication 에서 showEndLogo 일 때 시작). 로고를 잠시 보인 뒤 런처를 종료한다.
 */
public class CheckUpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start_layout);

		// After 1000 ms the whole launcher is killed. The handler posts to the main thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				KillApplication.requestKillLauncher(CheckUpdateActivity.this);
			}
		}, 1000);
	}
}
