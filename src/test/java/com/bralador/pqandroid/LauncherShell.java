package com.bralador.pqandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.menu.MbizHashInfo;
import com.bralador.pqandroid.fragment.store.StoreDbThread;
import com.bralador.pqandroid.menu.MenuFileActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Opens the launcher shell on one tab as a model's bottom bar does (MenuFileActivity with
 * "StartFragment"); the platform licence check still runs after it and is refused by the caller's
 * RefusingLicenseServer.
 */
public class LauncherShell {

	public static MenuFileActivity start(int nViewState) throws InterruptedException {
		return start(intent(nViewState));
	}

	public static Intent intent(int nViewState) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuFileActivity.class);
		intent.putExtra("StartFragment", nViewState);
		return intent;
	}

	public static MenuFileActivity start(Intent intent) throws InterruptedException {
		MenuFileActivity.s_bInit = false;
		MenuFileActivity activity = Robolectric.buildActivity(MenuFileActivity.class, intent).setup().get();
		waitFor(() -> content(activity) != null);
		return activity;
	}

	/** The fragment shown in the shell's content area. */
	public static Fragment content(MenuFileActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.ll_main_contents_fragment);
	}

	/** Runs the main looper until the condition holds (the store and login work on threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the store login dialog and signs in with it (the app puts the country code before the id). */
	public static void storeLogin(String strId, String strPassword) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.login_id) != null);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.login_id)).setText(strId);
		((EditText) login.findViewById(R.id.login_pwd)).setText(strPassword);
		login.findViewById(R.id.ButtonPositive).performClick();
	}

	/** All the text a dialog shows, one line per text view. */
	public static String texts(Dialog dialog) {
		StringBuilder text = new StringBuilder();
		collectTexts(dialog.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collectTexts(View view, StringBuilder text) {
		if (view instanceof TextView)
			text.append(((TextView) view).getText()).append('\n');
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collectTexts(((ViewGroup) view).getChildAt(i), text);
	}

	/** Lets the next test start the shell from the beginning, with a new engine environment. */
	public static void reset() throws ReflectiveOperationException, InterruptedException {
		waitFor(() -> !StoreDbThread.isRunning());		// a store search still running would stop the next test's searches
		MenuFileActivity.s_bInit = false;
		Field field = MbizHashInfo.class.getDeclaredField("s_objEngineInfo");
		field.setAccessible(true);
		field.set(null, null);
	}
}
