package com.bralador.pqbos.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.control.ChartofAtom;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A chart of a browse as ChartGLActivity makes it: the user picks the browse column for X and the
 * one summed for Y in the chart's data dialogs, and the chart is drawn in its GL view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class ChartOfBrowseTest
{
	/** In the field dialog: the field row nField (0 is "not used") and the function row nFunction. */
	private static void pick(int nField, int nFunction)
	{
		// This takes the latest dialog, so it must be called right after the button that opens the
		// field dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView fields = dialog.findViewById(R.id.chart_xy_list);
		fields.performItemClick(null, nField, nField);
		ListView functions = dialog.findViewById(R.id.chart_xy_func);
		functions.performItemClick(null, nFunction, nFunction);
		((Button) dialog.findViewById(R.id.ButtonPositive)).performClick();
		// Idling lets the dialog's close and its callbacks run before the next dialog is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theColumnsPickedForXAndYAreDrawnAsTheChartOfTheBrowsesRows() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LightJDoc objDoc = OrderModelWriter.openLocal(activity);
		// An empty condition loads every row into the browse.
		objDoc.getActionManager().loadInquiryAction("");		// the browse "list" shows orders 1 pen, 2 ink

		ChartofAtom view = new ChartofAtom(activity, activity);
		activity.setContentView(view);
		ChartAtom chart = new ChartAtom(true, view);
		chart.setDocument(objDoc);
		// The chart action opens the data dialog, which is looked up next as the latest dialog.
		assertTrue(chart.executeChartAction(objDoc.getAtomByVarName("list"), activity, view, null));

		Dialog data = ShadowDialog.getLatestDialog();
		data.findViewById(R.id.chart_data_x_btn).performClick();
		pick(2, 0);													// X: NAME
		ShadowDialog.getLatestDialog().findViewById(R.id.chart_data_y1_btn).performClick();
		pick(1, 1);													// Y1: the sum of NO
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.ButtonPositive)).performClick();
		// Idling lets the chart be built and added to the view before the view is checked.
		shadowOf(Looper.getMainLooper()).idle();

		// The view holds exactly one child, and that child is the GL chart.
		assertEquals(1, view.getChildCount());
		assertTrue(view.getChildAt(0) instanceof ChartGLView);
	}
}
