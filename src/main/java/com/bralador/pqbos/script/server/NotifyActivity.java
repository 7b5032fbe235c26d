package com.bralador.pqbos.script.server;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that a script notification (CFuncServer.showNotification) opens. It shows nothing of its
 * own and closes at once, which brings the running application back to the front.
 */
public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing in onCreate means no window of its own is ever shown.
		finish();
	}
}
