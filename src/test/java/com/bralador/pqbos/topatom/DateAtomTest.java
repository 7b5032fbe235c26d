package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A date atom of a model document as its user picks a date and time in its calendar popup. */
@RunWith(RobolectricTestRunner.class)
public class DateAtomTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** Opens a model with a date atom of the slash format whose popup picks date and time, and taps the atom. */
	private Atom tapDateAtom() throws Exception
	{
		// Format 201 with a calendar popup that picks both date and time.
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("date.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 55, QebWriter.rect(10, 10, 300, 50), 91);
			QebWriter.inputScndAttrib(ar, "day", "", "", 0, 0, 0);
			ar.addValue(201);					// format index: yyyy/MM/dd HH:mm:ss
			for (int i = 0; i < 3; i++)			// year kind, line, display kind
				ar.addValue(0);
			ar.addValue("");					// help, header
			ar.addValue("");
			ar.addValue(true);					// calendar popup
			ar.addValue(false);					// focus visible
			// The atom starts with no value, which the cancel test relies on when it expects "".
			ar.addValue(true);					// default date: starts unentered
			ar.addValue(false);					// date valid check
			for (int i = 0; i < 2; i++) {		// min and max date
				ar.addValue(2000);
				ar.addValue((byte) 0);
				ar.addValue((byte) 1);
			}
			ar.addValue(false);					// auto send focus
			QebWriter.atomTail(ar, 0);
		}))).get();
		Atom objAtom = activity.getDocument().getAtomByVarName("day");
		QebWriter.tap(activity, objAtom.getAtomView());
		return objAtom;
	}

	@Test
	public void pickedDateOfASlashFormatIsTheAtomsValue() throws Exception
	{
		Atom objAtom = tapDateAtom();
		Dialog dlg = ShadowDialog.getLatestDialog();
		TimePicker objTime = find(dlg.getWindow().getDecorView(), TimePicker.class);
		// The DatePicker is taken as the first child of the TimePicker's parent, so this depends
		// on the popup's layout order.
		ViewGroup layout = (ViewGroup) objTime.getParent();
		((DatePicker) layout.getChildAt(0)).updateDate(2024, 2, 15);
		objTime.setHour(9);
		objTime.setMinute(30);
		dlg.findViewById(R.id.ButtonPositive).performClick();
		// Runs the work posted by the click before the assertions.
		ShadowLooper.idleMainLooper();

		// The value is always yyyyMMddHHmmss whatever the display format, with seconds 00.
		assertEquals("20240315093000", objAtom.getValue());
		assertEquals("2024/03/15 09:30:00", ((TextView) objAtom.getAtomView()).getText().toString());
	}

	@Test
	public void cancelOfTheDateTimePopupClosesItAndLeavesTheValue() throws Exception
	{
		Atom objAtom = tapDateAtom();
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.ButtonNegative).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(dlg.isShowing());
		// Cancel leaves the unentered value empty.
		assertEquals("", objAtom.getValue());
	}

	/**
	 * Depth first, the view itself checked before its children; returns null if nothing matches.
	 */
	private static <T extends View> T find(View view, Class<T> objClass)
	{
		if (objClass.isInstance(view))
			return objClass.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), objClass);
			if (found != null)
				return found;
		}
		return null;
	}
}
