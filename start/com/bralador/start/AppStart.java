/*
 * Drives the app under Robolectric from its launcher intent onward. The settings file names server
 * addresses, and server() gives each distinct host:port one StubServer, which is then registered.
 * A RefusingLicenseServer on HttpLib's SSL port stays open for the whole run. Each started
 * activity is set up, settled and pictured, and then every dialog shown since the last check is
 * pictured and answered. Screens are numbered through m_nScreen, and every StubServer is closed at
 * the end, even when the run fails.
 */
package com.bralador.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topsmartatom.translation.TranslationCloudFree;
import com.bralador.stubserver.StubServer;
import com.bralador.stubserver.appserver.AppServer;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.stubserver.store.StoreServer;
import com.bralador.stubserver.translation.TranslationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The program's start (build/start.sh): runs the stand-in servers at the addresses the settings name,
 * then starts the app as Android does (the launcher intent, the manifest's permissions granted) and
 * follows each activity it starts and each dialog it shows, tapping a dialog's first button as a user
 * would, until nothing new comes. Each screen goes to target/start/N-name.png, its texts to the output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Keyed by "host:port" in insertion order; the finally block in start closes every entry.
	 */
	private final Map<String, StubServer> m_mapServers = new LinkedHashMap<>();
	/**
	 * screen() increments this before use, so the first file is numbered 1.
	 */
	private int m_nScreen = 0;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Properties settings = new Properties();
		try (InputStream in = app.getResources().openRawResource(R.raw.pqandroid_properties)) {
			settings.load(in);
		}
		// Two settings that share host and port register on the same server.
		AppServer.register(server(settings.getProperty("com.bralador.pqandroid.server.uri")));
		StoreServer.register(server(settings.getProperty("com.bralador.pqandroid.market.uri")));
		TranslationServer.register(server(TranslationCloudFree.s_strServiceURL));
		// Try-with-resources closes the license server after the loop and before the StubServers
		// are closed in finally.
		try (RefusingLicenseServer license = new RefusingLicenseServer(HttpLib.m_nSSLPort)) {
			// Grants each permission the manifest requests, so the app's permission checks pass.
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			int nDialogs = 0;
			// Each pass runs one activity; the loop ends when an activity has started no other.
			while (intent != null) {
				// setup() takes the activity through creation to visible, as a launch would.
				Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				settle();
				screen(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
				List<Dialog> dialogs = ShadowDialog.getShownDialogs();
				// nDialogs lives outside the activity loop, so a dialog from an earlier activity
				// is not pictured or clicked again.
				for (; nDialogs < dialogs.size(); nDialogs++) {
					Dialog dialog = dialogs.get(nDialogs);
					screen("dialog", dialog.getWindow().getDecorView());
					Button button = firstButton(dialog.getWindow().getDecorView());
					// A dialog without a button is only pictured and its texts printed.
					if (button != null)
						button.performClick();
					settle();
				}
				// Read after the dialogs, so an activity started by a dialog's button is followed
				// next.
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			for (StubServer server : m_mapServers.values())
				server.close();
		}
	}

	/** The stand-in server at this address's host:port, one each. */
	private StubServer server(String strUrl) throws Exception {
		URI uri = new URI(strUrl);
		String strKey = uri.getHost() + ":" + uri.getPort();
		if (!m_mapServers.containsKey(strKey))
			m_mapServers.put(strKey, new StubServer(uri.getPort() < 0 ? 80 : uri.getPort()));
		return m_mapServers.get(strKey);
	}

	/** Runs the main looper, its clock too (the app posts delayed work), while the threads work. */
	private static void settle() throws InterruptedException {
		// 20 rounds of 500 ms on the looper clock with 50 ms of real sleep each: ten seconds of
		// posted delays run, and about one real second lets other threads post their results.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
	}

	private void screen(String strName, View view) throws Exception {
		// For example, the third screen of MainActivity goes to target/start/3-MainActivity.png.
		File file = new File("target/start", ++m_nScreen + "-" + strName + ".png");
		file.getParentFile().mkdirs();
		// A view not yet laid out reports 0, which createBitmap rejects, so each side is at least
		// one pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(view, texts);
		System.out.println("== " + file + "\n" + texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Invisible and gone views are skipped along with everything under them, so only texts on
		// screen print.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText()).append('\n');
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	/**
	 * Returns the first Button in depth-first order, the view itself before its children, or null.
	 * Unlike collectTexts, it does not skip hidden views.
	 */
	private static Button firstButton(View view) {
		if (view instanceof Button)
			return (Button) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button button = firstButton(((ViewGroup) view).getChildAt(i));
			if (button != null)
				return button;
		}
		return null;
	}
}
