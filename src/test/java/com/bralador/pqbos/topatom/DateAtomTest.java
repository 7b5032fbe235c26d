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
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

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
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("date.QPM"), 320, 400, QebWriter.atoms(1, ar -> dateAtom(ar, 10, 0)))).get();
		Atom objAtom = activity.getDocument().getAtomByVarName("day");
		QebWriter.tap(activity, objAtom.getAtomView());
		return objAtom;
	}

	/** The date atom "day" at nTop, of order nOrder. */
	public static void dateAtom(CArchiveX ar, int nTop, int nOrder)
	{
		QebWriter.atom(ar, 55, QebWriter.rect(10, nTop, 300, nTop + 40), 91);
		QebWriter.inputScndAttrib(ar, "day", "", "", 0, 0, 0);
		ar.addValue(201);					// format index: yyyy/MM/dd HH:mm:ss
		for (int i = 0; i < 3; i++)			// year kind, line, display kind
			ar.addValue(0);
		ar.addValue("");					// help, header
		ar.addValue("");
		ar.addValue(true);					// calendar popup
		ar.addValue(false);					// focus visible
		ar.addValue(true);					// default date: starts unentered
		ar.addValue(false);					// date valid check
		for (int i = 0; i < 2; i++) {		// min and max date
			ar.addValue(2000);
			ar.addValue((byte) 0);
			ar.addValue((byte) 1);
		}
		ar.addValue(false);					// auto send focus
		QebWriter.atomTail(ar, nOrder);
	}

	@Test
	public void pickedDateOfASlashFormatIsTheAtomsValue() throws Exception
	{
		Atom objAtom = tapDateAtom();
		Dialog dlg = ShadowDialog.getLatestDialog();
		TimePicker objTime = find(dlg.getWindow().getDecorView(), TimePicker.class);
		ViewGroup layout = (ViewGroup) objTime.getParent();
		((DatePicker) layout.getChildAt(0)).updateDate(2024, 2, 15);
		objTime.setHour(9);
		objTime.setMinute(30);
		dlg.findViewById(R.id.ButtonPositive).performClick();
		ShadowLooper.idleMainLooper();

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
		assertEquals("", objAtom.getValue());
	}

	@Test
	public void aDashedDateWithoutTimeGivenToThePopupFieldIsKept() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("date.QPM"), 320, 400, QebWriter.atoms(1, ar -> dateAtom(ar, 10, 0)))).get();
		Atom objAtom = activity.getDocument().getAtomByVarName("day");
		((DateofAtom) objAtom.getAtomView()).setValue("2024-03-15");

		assertEquals("20240315000000", objAtom.getValue());
		assertEquals("2024/03/15 00:00:00", ((TextView) objAtom.getAtomView()).getText().toString());
	}

	/** A scroll "rows" of three rows (order 0) whose one column is the atom of order nColumnOrder. */
	static void scroll(CArchiveX ar, int nColumnOrder)
	{
		QebWriter.atom(ar, 37, QebWriter.rect(10, 10, 310, 190), 95);
		QebWriter.inputScndAttrib(ar, "rows", "", "", 0, 0, 0);
		ar.addValue(3);						// rows, rows a page
		ar.addValue(3);
		ar.addValue(false);					// serial number
		ar.addValue(8);						// vertical
		QebWriter.atomTail(ar, 0);
		ar.addValue(1);						// columns
		ar.addValue(nColumnOrder);
		ar.addValue(0);						// page start
	}

	@Test
	public void aScriptReadsWhetherTheDateOfAScrollRowIsHidden() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("rows.QPM"), 320, 400, QebWriter.atoms(2, ar -> {
			scroll(ar, 1);
			dateAtom(ar, 20, 1);
		}))).get();
		Atom objDate = activity.getDocument().getAtomByVarName("day");
		CVariantX varHidden = new CVariantX();

		assertEquals(0, objDate.getProperty(286, null, varHidden, 1));
		assertEquals(0, varHidden.toInt());
		objDate.getScrollAtom().getAtomView(objDate, 1).setVisibility(View.INVISIBLE);
		assertEquals(0, objDate.getProperty(286, null, varHidden, 1));
		assertEquals(1, varHidden.toInt());
		assertEquals(0, objDate.getProperty(23, null, varHidden, 0));
		assertEquals(0, varHidden.toInt());
	}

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
