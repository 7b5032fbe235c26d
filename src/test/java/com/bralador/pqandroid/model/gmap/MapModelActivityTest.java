/*
 * Drives MapModelActivity end to end on model files that QpmWriter writes into a temporary folder,
 * opened through QebWriter as the launcher would open them. Each test then finds atoms of the
 * resulting LightJDoc by variable name, types into inputs, taps their views and checks titles,
 * values, view bounds, rotation, started intents and activity results. The small helpers below
 * give every test the same way to read a text box, check a view's place on screen and fill an
 * input.
 */
package com.bralador.pqandroid.model.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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
	/**
	 * Each test gets a fresh directory, so the child model and the parent model of the child-form
	 * test can sit side by side under the names the parent's action refers to.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Reads the title of a text box; only a square atom such as msg works here, since any other
	 * attribute fails the cast.
	 */
	private static String text(LightJDoc objDoc, String strVar)
	{
		return ((SquareAttrib) objDoc.getAtomByVarName(strVar).getAttrib()).getTitle();
	}

	/**
	 * The four numbers are joined into one string so that a mismatch reports the whole rectangle
	 * at once and not just the first differing number.
	 */
	private static void assertBounds(View view, int nLeft, int nTop, int nWidth, int nHeight)
	{
		int[] arXY = new int[2];
		view.getLocationInWindow(arXY);
		assertEquals(nLeft + "," + nTop + " " + nWidth + "x" + nHeight, arXY[0] + "," + arXY[1] + " " + view.getWidth() + "x" + view.getHeight());
	}

	/**
	 * Sets the text on the atom's EditText view, which is what the click script later reads as
	 * name.Value.
	 */
	private static void type(LightJDoc objDoc, String strVar, String strText)
	{
		((EditText) objDoc.getAtomByVarName(strVar).getAtomView()).setText(strText);
	}

	@Test
	public void opensTheModelAndAClickRunsTheButtonsScriptAndAnimation() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(new QpmWriter().write(m_tmp.newFile("order.QPM"))).get();

		assertFalse(activity.isFinishing());
		LightJDoc objDoc = activity.getDocument();
		// The launcher's model view and the activity hold the same document instance, so a change
		// made through either is seen by both.
		assertSame(objDoc, LauncherApplication.getInstance().getModelView().getLightJDoc());
		View wndMsg = objDoc.getAtomByVarName("msg").getAtomView();
		assertSame(activity, wndMsg.getContext());
		assertEquals("Ready", text(objDoc, "msg"));			// the load action's script ran
		// the 400 x 600 form fits the 320 px wide screen: every rectangle is scaled by 0.8
		assertBounds(wndMsg, 16, 16, 160, 32);
		// The ok rectangle 20,140 to 220,190 scaled by 0.8 gives a left of 16, a top of 112 and a
		// size of 160 by 40.
		assertBounds(objDoc.getAtomByVarName("ok").getAtomView(), 16, 112, 160, 40);

		type(objDoc, "name", "Kim");
		// The tap first runs the click script 2_53, which copies name into msg, and then the
		// rotate animation that waits for the button's action.
		QebWriter.tap(activity, objDoc.getAtomByVarName("ok").getAtomView());

		assertEquals("Kim", text(objDoc, "msg"));
		assertEquals(90f, wndMsg.getRotation(), 0f);
	}

	@Test
	public void aButtonOpensAChildFormWithItsValueAndTheChildSendsItsValueBackOnClose() throws Exception
	{
		File objChild = new File(m_tmp.getRoot(), "child.QPM");
		new QpmWriter().loadText("Child").action(1, 0x100, "", "msg").write(objChild);	// close, sending msg to the parent
		File objQpm = new QpmWriter().action(11, 0x1, "child.QPM", "msg").write(m_tmp.newFile("order.QPM"));	// open child form
		MapModelActivity parent = QebWriter.openModel(objQpm).get();

		type(parent.getDocument(), "name", "Kim");
		QebWriter.tap(parent, parent.getDocument().getAtomByVarName("ok").getAtomView());

		Intent next = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertEquals(MapModelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(objChild.getPath(), next.getStringExtra("_BKMODELNAME"));
		// The reference variable msg is sent with the value it has at the moment of the tap, which
		// is Kim because the click script ran before the open action.
		assertEquals("msg$Kim::", next.getStringExtra("BKMODELREFVARINFO"));
		assertEquals(objQpm.getPath(), next.getStringExtra("_BKPARENTDOC"));

		// The child is started from the captured intent itself, so it receives the model path, the
		// reference values and the parent document path shown above.
		MapModelActivity child = QebWriter.start(MapModelActivity.class, next).get();
		LightJDoc objChildDoc = child.getDocument();
		assertEquals("Child", text(objChildDoc, "msg"));
		assertSame(parent.getDocument(), objChildDoc.getParentDoc());

		type(objChildDoc, "name", "Lee");
		QebWriter.tap(child, objChildDoc.getAtomByVarName("ok").getAtomView());

		assertTrue(child.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
		Intent result = shadowOf(child).getResultIntent();
		assertEquals("msg$Lee::", result.getStringExtra("BKMODELREFVARINFO"));
		// Robolectric does not route the child's result to the parent by itself, so the test hands
		// it over explicitly.
		shadowOf(parent).receiveResult(next, Activity.RESULT_OK, result);
		// The parent's msg now holds Lee, taken from the reference info that the child returned.
		assertEquals("Lee", parent.getDocument().getAtomByVarName("msg").getValue());
	}

	@Test
	public void aCloseScriptReturningMinusOneKeepsTheFormOpenAndOtherwiseTheFormClosesAndIsDestroyed() throws Exception
	{
		// Action type 1 closes the form, so both the back press and the tap on ok try to close it,
		// and the close script's -1 refuses both times.
		MapModelActivity activity = QebWriter.openModel(new QpmWriter().closeResult(-1).action(1, 0, "", "").write(m_tmp.newFile("order.QPM"))).get();

		activity.onBackPressed();
		QebWriter.tap(activity, activity.getDocument().getAtomByVarName("ok").getAtomView());
		assertFalse(activity.isFinishing());

		// The second model keeps the default close result of 0, so its back press is allowed to
		// finish the activity.
		ActivityController<MapModelActivity> other = QebWriter.openModel(new QpmWriter().write(m_tmp.newFile("other.QPM")));
		LightJDoc objDoc = other.get().getDocument();
		other.get().onBackPressed();
		assertTrue(other.get().isFinishing());
		// The form is marked destroyed only once the activity's destroy step has run, which is why
		// the test keeps the document from before it.
		other.destroy();
		assertTrue(objDoc.isFormDestroyed());
	}

	@Test
	public void theClicksProcessRunsBeforeItsScriptAndCanStopTheClick() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(new QpmWriter().absBeforeClick().write(m_tmp.newFile("order.QPM"))).get();
		LightJDoc objDoc = activity.getDocument();

		// With -7 typed, the Abs processing writes 7.0 into msg; had the click continued, the
		// script would have copied -7 over it.
		type(objDoc, "name", "-7");
		QebWriter.tap(activity, objDoc.getAtomByVarName("ok").getAtomView());

		assertEquals("7.0", text(objDoc, "msg"));		// Abs(name) and not the script's copy of name
	}

	@Test
	public void aHorizontalFormOpenedUprightMovesToTheLandscapeActivity() throws Exception
	{
		MapModelActivity upright = QebWriter.openModel(new QpmWriter().frameAttrib(0x400000).write(m_tmp.newFile("order.QPM"))).get();

		assertTrue(upright.isFinishing());
		Intent next = shadowOf(upright).getNextStartedActivity();
		assertEquals(LandScapeMapModelActivity.class.getName(), next.getComponent().getClassName());

		// The landscape qualifier is set before the landscape activity starts, so that activity is
		// created in a landscape configuration.
		RuntimeEnvironment.setQualifiers("+land");
		MapModelActivity landscape = QebWriter.start(LandScapeMapModelActivity.class, next).get();
		assertFalse(landscape.isFinishing());
		assertEquals("Ready", text(landscape.getDocument(), "msg"));
	}

	@Test
	public void withSmartInputATapOnAnotherInputMovesTheInputBarToIt() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(new QpmWriter().frameAttrib(0x1000000).write(m_tmp.newFile("order.QPM"))).get();
		TextView label = activity.findViewById(R.id.TextViewLabel);
		assertEquals("name", label.getText().toString());			// the first input is docked in the bar

		// The tap goes to the memo's alter view, which has to be visible to receive the tap.
		View wndMemo = activity.getDocument().getAtomByVarName("memo").getAlterView();
		assertEquals(View.VISIBLE, wndMemo.getVisibility());
		QebWriter.tap(activity, wndMemo);

		assertEquals("memo", label.getText().toString());
	}

	@Test
	public void aDamagedModelIsRefusedWithAMessageAndTheActivityCloses() throws Exception
	{
		File objQpm = new QpmWriter().write(m_tmp.newFile("order.QPM"));
		byte[] arData = Files.readAllBytes(objQpm.toPath());
		// Cutting the file to half its length leaves a model that cannot be read completely.
		Files.write(objQpm.toPath(), Arrays.copyOf(arData, arData.length / 2));

		Context app = RuntimeEnvironment.getApplication();
		QebWriter.launcherStarted();
		Intent intent = new Intent(app, MapModelActivity.class);
		intent.putExtra("_BKMODELNAME", objQpm.getPath());
		intent.putExtra("EnvInfo", new EnvironmentInfo());
		// Only create() is run, since the model is refused while the activity is being created.
		MapModelActivity activity = Robolectric.buildActivity(MapModelActivity.class, intent).create().get();

		assertTrue(activity.isFinishing());
		assertEquals(app.getString(R.string.msg_modelactivity_1), ShadowToast.getTextOfLatestToast());
	}
}
