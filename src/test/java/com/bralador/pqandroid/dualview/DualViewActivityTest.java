/*
 * Builds a model file with two input fields, opens it, and has the page's ModelView start the dual
 * view. The test then builds DualViewActivity from the intent that was recorded. It checks that
 * the screen holds the page's own edit view for the current input, not a copy, and that choosing a
 * spot swaps in the next input. After back and destroy, both views are on the page again and the
 * text typed while in the dual view is kept.
 */
package com.bralador.pqandroid.dualview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A model page with two inputs opens the dual view (the large input screen) as the page's
 * ModelView.openDualView sends it: it shows the first input, its spot bar moves to the second,
 * and leaving it puts the edit views back on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DualViewActivityTest
{
	/**
	 * Holds the model file in a new folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(DualViewActivity activity, int nId)
	{
		return ((TextView) activity.findViewById(nId)).getText().toString();
	}

	@Test
	public void showsTheInputsOfThePageOneByOne() throws Exception
	{
		MapModelActivity model = QebWriter.openModel(QebWriter.model(m_tmp.newFile("order.QPM"), 400, 600, QebWriter.atoms(2, ar -> {
			QebWriter.input(ar, "name", QebWriter.rect(10, 10, 300, 50), 1, -1);
			QebWriter.input(ar, "phone", QebWriter.rect(10, 60, 300, 100), 2, -1);
		}))).get();
		// Opening the model stores its ModelView in the application singleton, which is where it
		// is read from here.
		ModelView objModelView = LauncherApplication.getInstance().getModelView();
		LightJDoc objDoc = objModelView.getLightJDoc();
		View objName = objDoc.getAtomByVarName("name").getAtomView();
		View objPhone = objDoc.getAtomByVarName("phone").getAtomView();

		// Under Robolectric the dual view is not opened here; the started intent is only recorded
		// on the model activity, and the screen is built from it below.
		objModelView.openDualView();
		Intent dual = shadowOf(model).getNextStartedActivity();
		ActivityController<DualViewActivity> controller = Robolectric.buildActivity(DualViewActivity.class, dual).setup();
		DualViewActivity activity = controller.get();

		assertEquals("book", text(activity, R.id.TextViewTitle));
		assertEquals("1 / 2", text(activity, R.id.TextViewOrder));
		assertEquals("name", text(activity, R.id.TextViewLabel));
		LinearLayout objBox = activity.findViewById(R.id.LinearLayoutContainer);
		// assertSame shows that the page's edit view itself was moved into the container.
		assertSame(objName, objBox.getChildAt(0));
		((EditofAtom) objName).setText("Kim");

		// The first child of the progress bar is a row with one spot per input, so child 1 is the
		// spot for the second input.
		LinearLayout objProgress = activity.findViewById(R.id.LinearLayoutProgress);
		((LinearLayout) objProgress.getChildAt(0)).getChildAt(1).performClick();	// the second spot

		assertEquals("2 / 2", text(activity, R.id.TextViewOrder));
		assertEquals("phone", text(activity, R.id.TextViewLabel));
		assertSame(objPhone, objBox.getChildAt(0));
		// Once the second input is shown, the first view is back in the ModelView, so the
		// container holds one input at a time.
		assertSame(objModelView, objName.getParent());

		activity.onBackPressed();
		controller.pause().stop().destroy();
		assertTrue(activity.isFinishing());
		// The text typed while the view sat in the dual screen is still there on the page, because
		// the same view object was moved back.
		assertSame(objModelView, objPhone.getParent());
		assertEquals("Kim", ((EditofAtom) objName).getText().toString());
	}
}
