package com.bralador.pqandroid.model.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A .QPM model opens as the launcher opens it: MapModelActivity reads it through FileReader and
 * LightJDoc, lays out its atoms, runs the load action's script, and a tap on a button runs the
 * button's processing, script, action and the animation the tap triggers; a button opens a child
 * form and the child sends a value back when it closes; the close script can keep a form open; a
 * horizontal form moves to the landscape activity; with smart input a tap moves the input bar; a
 * damaged file is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MapModelActivityTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private Context m_app;

	@Before
	public void launcherStarted()
	{
		// what the launcher's start (MenuFileActivity.onCreate) sets up before any model opens
		m_app = RuntimeEnvironment.getApplication();
		LauncherApplication.getInstance().setApplicationContext(m_app);
		FileLib.checkExecutionDirectory(m_app);
		LauncherApplication.getInstance().clearChildDoc();
		ApplicationInfo.setProjectName("");
		ActivityManager.RunningTaskInfo objTask = new ActivityManager.RunningTaskInfo();
		objTask.topActivity = new ComponentName(m_app, MapModelActivity.class);
		shadowOf((ActivityManager) m_app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(objTask));
	}

	private static ActivityController<MapModelActivity> start(Intent intent)
	{
		ActivityController<MapModelActivity> controller = Robolectric.buildActivity(MapModelActivity.class, intent).setup();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return controller;
	}

	/** What MenuFileActivity.openModelFile sends for a .QPM, then the activity it starts. */
	private ActivityController<MapModelActivity> openModel(File objQpm)
	{
		EnvironmentInfo objEnv = new EnvironmentInfo();
		objEnv.setDispalyMode(0);
		objEnv.setEbook(false);
		objEnv.setFirstModelPath(objQpm.getPath());
		Intent intent = new Intent(m_app, MapModelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("_BKMODELTOOLBAR", objQpm.getPath());
		intent.putExtra("_BKMODELNAME", objQpm.getPath());
		intent.putExtra("EnvInfo", objEnv);
		return start(intent);
	}

	private static String text(LightJDoc objDoc, String strVar)
	{
		return ((SquareAttrib) objDoc.getAtomByVarName(strVar).getAttrib()).getTitle();
	}

	/** A finger down and up in the middle of the view, through the activity as the screen sends it. */
	private static void tap(Activity activity, View view)
	{
		int[] arXY = new int[2];
		view.getLocationInWindow(arXY);
		float x = arXY[0] + view.getWidth() / 2f, y = arXY[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private static void assertBounds(View view, int nLeft, int nTop, int nWidth, int nHeight)
	{
		int[] arXY = new int[2];
		view.getLocationInWindow(arXY);
		assertEquals(nLeft + "," + nTop + " " + nWidth + "x" + nHeight, arXY[0] + "," + arXY[1] + " " + view.getWidth() + "x" + view.getHeight());
	}

	private static void type(LightJDoc objDoc, String strVar, String strText)
	{
		((EditText) objDoc.getAtomByVarName(strVar).getAtomView()).setText(strText);
	}

	@Test
	public void opensTheModelAndAClickRunsTheButtonsScriptAndAnimation() throws Exception
	{
		MapModelActivity activity = openModel(new QpmWriter().write(m_tmp.newFile("order.QPM"))).get();

		assertFalse(activity.isFinishing());
		LightJDoc objDoc = activity.getDocument();
		assertSame(objDoc, LauncherApplication.getInstance().getModelView().getLightJDoc());
		View wndMsg = objDoc.getAtomByVarName("msg").getAtomView();
		assertSame(activity, wndMsg.getContext());
		assertEquals("Ready", text(objDoc, "msg"));			// the load action's script ran
		// the 400 x 600 form fits the 320 px wide screen: every rectangle is scaled by 0.8
		assertBounds(wndMsg, 16, 16, 160, 32);
		assertBounds(objDoc.getAtomByVarName("ok").getAtomView(), 16, 112, 160, 40);

		type(objDoc, "name", "Kim");
		tap(activity, objDoc.getAtomByVarName("ok").getAtomView());

		assertEquals("Kim", text(objDoc, "msg"));
		assertEquals(90f, wndMsg.getRotation(), 0f);
	}

	@Test
	public void aButtonOpensAChildFormWithItsValueAndTheChildSendsItsValueBackOnClose() throws Exception
	{
		File objChild = new File(m_tmp.getRoot(), "child.QPM");
		new QpmWriter().loadText("Child").action(1, 0x100, "", "msg").write(objChild);	// close, sending msg to the parent
		File objQpm = new QpmWriter().action(11, 0x1, "child.QPM", "msg").write(m_tmp.newFile("order.QPM"));	// open child form
		MapModelActivity parent = openModel(objQpm).get();

		type(parent.getDocument(), "name", "Kim");
		tap(parent, parent.getDocument().getAtomByVarName("ok").getAtomView());

		Intent next = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertEquals(MapModelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(objChild.getPath(), next.getStringExtra("_BKMODELNAME"));
		assertEquals("msg$Kim::", next.getStringExtra("BKMODELREFVARINFO"));
		assertEquals(objQpm.getPath(), next.getStringExtra("_BKPARENTDOC"));

		MapModelActivity child = start(next).get();
		LightJDoc objChildDoc = child.getDocument();
		assertEquals("Child", text(objChildDoc, "msg"));
		assertSame(parent.getDocument(), objChildDoc.getParentDoc());

		type(objChildDoc, "name", "Lee");
		tap(child, objChildDoc.getAtomByVarName("ok").getAtomView());

		assertTrue(child.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
		Intent result = shadowOf(child).getResultIntent();
		assertEquals("msg$Lee::", result.getStringExtra("BKMODELREFVARINFO"));
		shadowOf(parent).receiveResult(next, Activity.RESULT_OK, result);
		assertEquals("Lee", parent.getDocument().getAtomByVarName("msg").getValue());
	}

	@Test
	public void aCloseScriptReturningMinusOneKeepsTheFormOpenAndOtherwiseTheFormClosesAndIsDestroyed() throws Exception
	{
		MapModelActivity activity = openModel(new QpmWriter().closeResult(-1).action(1, 0, "", "").write(m_tmp.newFile("order.QPM"))).get();

		activity.onBackPressed();
		tap(activity, activity.getDocument().getAtomByVarName("ok").getAtomView());
		assertFalse(activity.isFinishing());

		ActivityController<MapModelActivity> other = openModel(new QpmWriter().write(m_tmp.newFile("other.QPM")));
		LightJDoc objDoc = other.get().getDocument();
		other.get().onBackPressed();
		assertTrue(other.get().isFinishing());
		other.destroy();
		assertTrue(objDoc.isFormDestroyed());
	}

	@Test
	public void theClicksProcessRunsBeforeItsScriptAndCanStopTheClick() throws Exception
	{
		MapModelActivity activity = openModel(new QpmWriter().absBeforeClick().write(m_tmp.newFile("order.QPM"))).get();
		LightJDoc objDoc = activity.getDocument();

		type(objDoc, "name", "-7");
		tap(activity, objDoc.getAtomByVarName("ok").getAtomView());

		assertEquals("7.0", text(objDoc, "msg"));		// Abs(name) and not the script's copy of name
	}

	@Test
	public void aHorizontalFormOpenedUprightMovesToTheLandscapeActivity() throws Exception
	{
		MapModelActivity upright = openModel(new QpmWriter().frameAttrib(0x400000).write(m_tmp.newFile("order.QPM"))).get();

		assertTrue(upright.isFinishing());
		Intent next = shadowOf(upright).getNextStartedActivity();
		assertEquals(LandScapeMapModelActivity.class.getName(), next.getComponent().getClassName());

		RuntimeEnvironment.setQualifiers("+land");
		MapModelActivity landscape = Robolectric.buildActivity(LandScapeMapModelActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(landscape.isFinishing());
		assertEquals("Ready", text(landscape.getDocument(), "msg"));
	}

	@Test
	public void withSmartInputATapOnAnotherInputMovesTheInputBarToIt() throws Exception
	{
		MapModelActivity activity = openModel(new QpmWriter().frameAttrib(0x1000000).write(m_tmp.newFile("order.QPM"))).get();
		TextView label = activity.findViewById(R.id.TextViewLabel);
		assertEquals("name", label.getText().toString());			// the first input is docked in the bar

		View wndMemo = activity.getDocument().getAtomByVarName("memo").getAlterView();
		assertEquals(View.VISIBLE, wndMemo.getVisibility());
		tap(activity, wndMemo);

		assertEquals("memo", label.getText().toString());
	}

	@Test
	public void aDamagedModelIsRefusedWithAMessageAndTheActivityCloses() throws Exception
	{
		File objQpm = new QpmWriter().write(m_tmp.newFile("order.QPM"));
		byte[] arData = Files.readAllBytes(objQpm.toPath());
		Files.write(objQpm.toPath(), Arrays.copyOf(arData, arData.length / 2));

		Intent intent = new Intent(m_app, MapModelActivity.class);
		intent.putExtra("_BKMODELNAME", objQpm.getPath());
		intent.putExtra("EnvInfo", new EnvironmentInfo());
		MapModelActivity activity = Robolectric.buildActivity(MapModelActivity.class, intent).create().get();

		assertTrue(activity.isFinishing());
		assertEquals(m_app.getString(R.string.msg_modelactivity_1), ShadowToast.getTextOfLatestToast());
	}
}
