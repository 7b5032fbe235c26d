/*
 * Before each test, a package named with the modelexecutor80 prefix and a launcher StartActivity
 * is installed and the refusing licence server is opened. Each test starts the shell on the
 * Library tab and takes the first item of the first list row. The tests check three things:
 * opening the app by tap, turning the page with a swipe that begins on an app, and uninstalling
 * through a long press. In the uninstall test, the package manager removal and the activity result
 * are played by hand to act as the system. tearDown closes the server and resets the shell so the
 * next test starts fresh.
 */
package com.bralador.pqandroid.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MenuFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * The Library tab lists the installed app packages (com.bralador.modelexecutor80.*), opens one and
 * uninstalls one.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
	/**
	 * Starts with the com.bralador.modelexecutor80 prefix that the Library lists, shown under the
	 * label "Shop".
	 */
	private static final String PACKAGE = "com.bralador.modelexecutor80.shop";

	private RefusingLicenseServer m_licenseServer;

	@Before
	public void installAnApp() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		info.applicationInfo.nonLocalizedLabel = "Shop";
		pm.installPackage(info);
		ComponentName start = new ComponentName(PACKAGE, PACKAGE + ".StartActivity");
		pm.addActivityIfNotPresent(start);
		// A MAIN/LAUNCHER filter on StartActivity gives the package a launch activity, which the
		// open test expects as the intent's component.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(start, filter);
		m_licenseServer = new RefusingLicenseServer();
	}

	@After
	public void tearDown() throws Exception {
		m_licenseServer.close();
		LauncherShell.reset();
	}

	/**
	 * Returns null when the first row is empty, which is how the uninstall test sees the item
	 * gone.
	 */
	private static View appItem(Activity activity) {
		ViewGroup row = activity.findViewById(R.id.ll_app_list1);
		return row.getChildCount() == 0 ? null : row.getChildAt(0);
	}

	@Test
	public void theLibraryListsAnInstalledAppAndOpensIt() throws Exception {
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_LIBRARY);

		View item = appItem(activity);
		assertEquals("Shop", ((TextView) item.findViewById(R.id.tv_app_name)).getText().toString());
		ShadowActivity shadow = shadowOf(activity);
		// Clears starts recorded while the shell came up, so only the tap's start is checked.
		shadow.clearNextStartedActivities();

		item.findViewById(R.id.ll_item_app).performClick();
		LauncherShell.waitFor(() -> shadow.peekNextStartedActivity() != null);

		Intent open = shadow.getNextStartedActivity();
		assertEquals(new ComponentName(PACKAGE, PACKAGE + ".StartActivity"), open.getComponent());
		// The app is started in its own task, since the launcher opens another package.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aSwipeThatStartsOnAnAppTurnsThePageAndOpensNothing() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Six more packages plus the one from setup make seven apps, one more than fits on a page
		// of six.
		for (int i = 2; i <= 7; i++) {		// seven apps: two pages of six
			PackageInfo info = new PackageInfo();
			info.packageName = PACKAGE + i;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			info.applicationInfo.nonLocalizedLabel = "Shop " + i;
			pm.installPackage(info);
		}
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_LIBRARY);
		View item = appItem(activity).findViewById(R.id.ll_item_app);
		ViewGroup flipper = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flipper_list_wrapper)).getChildAt(0);
		int[] anItem = new int[2], anFlipper = new int[2];
		item.getLocationInWindow(anItem);
		flipper.getLocationInWindow(anFlipper);
		// Coordinates are relative to the flipper, which gets the events. The finger goes down 2
		// px inside the item's right edge and moves 101 px left; for an item 200 px wide at x 0
		// that is from 198 to 97. fY is the item's vertical middle.
		float fRight = anItem[0] - anFlipper[0] + item.getWidth() - 2, fLeft = fRight - 101, fY = anItem[1] - anFlipper[1] + item.getHeight() / 2f;
		// Holds only if the item is wider than 103 px, so the whole swipe stays on one app.
		assertTrue(fLeft > anItem[0] - anFlipper[0]);		// the finger stays on the app
		ShadowActivity shadow = shadowOf(activity);
		shadow.clearNextStartedActivities();

		long lNow = SystemClock.uptimeMillis();
		// Down, move and up come 100 ms apart, a short drag to the left.
		flipper.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, fRight, fY, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 100, MotionEvent.ACTION_MOVE, fLeft, fY, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 200, MotionEvent.ACTION_UP, fLeft, fY, 0));
		// Nothing should start, so this wait is expected to run its full 5 seconds, giving a late
		// start the time to show.
		LauncherShell.waitFor(() -> shadow.peekNextStartedActivity() != null);

		// The second page tab being selected shows that the swipe turned the page.
		assertTrue(((ViewGroup) activity.findViewById(R.id.ll_list_tab)).getChildAt(1).isSelected());
		assertNull(shadow.peekNextStartedActivity());
	}

	@Test
	public void aLongPressOffersDeletionAndAnUninstalledAppLeavesWithItsFiles() throws Exception {
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_LIBRARY);
		// A non-empty project folder is created so the test can show that uninstalling deletes it
		// along with its contents.
		File projectDir = FileLib.getProjectDir("Shop");
		assertTrue(new File(projectDir, "model").mkdirs());
		View item = appItem(activity);
		View deleteIcon = item.findViewById(R.id.iv_lib_delete_icon);
		// The delete icon stays hidden until a long press.
		assertEquals(View.GONE, deleteIcon.getVisibility());

		item.findViewById(R.id.ll_item_app).performLongClick();
		assertEquals(View.VISIBLE, deleteIcon.getVisibility());
		ShadowActivity shadow = shadowOf(activity);
		shadow.clearNextStartedActivities();

		deleteIcon.performClick();
		// Uninstall is started for a result, and the launcher acts only when that result comes
		// back.
		ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
		assertEquals("package:" + PACKAGE, uninstall.intent.getDataString());

		// the system removes the package, then the launcher drops it and its project folder
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(PACKAGE, PACKAGE + ".StartActivity"));
		// The package is removed before the result arrives, as the system would have done by then.
		shadowOf(activity.getPackageManager()).removePackage(PACKAGE);
		shadow.receiveResult(uninstall.intent, Activity.RESULT_OK, null);
		LauncherShell.waitFor(() -> appItem(activity) == null);

		assertNull(appItem(activity));
		assertFalse(projectDir.exists());
		// The launcher's own package list is emptied too, not just the view.
		assertTrue(activity.getLibPackageInfoList().isEmpty());
	}
}
