package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The action (button) atom of a model document as its user taps it. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** A button (Action 46, ActionAttrib 85) of the action type nType on the atom strRefVar, with the flag bits nFlags. */
	private static void button(CArchiveX ar, String strVar, long lRect, int nType, String strRefVar, int nFlags)
	{
		QebWriter.atom(ar, 46, lRect, 85);
		QebWriter.attrib(ar, strVar, strRefVar, "");
		QebWriter.landFields(ar);
		QebWriter.labelFields(ar);
		ar.addValue(nType);					// ActionAttrib
		ar.addValue(9);						// job level
		ar.addValue(9);						// doc level
		for (int i = 0; i < 5; i++)
			ar.addValue("");				// group level, job content, message, flag set, program
		ar.addValue(strVar);				// title
		ar.addValue(nFlags);
		// Files with __CAtom above 100 carry all 9 strings; older ones start at 4 and write 5.
		for (int i = ar.getVersion("__CAtom") > 100 ? 0 : 4; i < 9; i++)
			ar.addValue("");				// message URL, image URL, OCX in/out (from __CAtom 101), book page, map package, reserved
		ar.addValue(-1);					// rollover image key
		QebWriter.atomTail(ar, 3);
	}

	@Test
	public void aButtonThatRunsAnotherButtonRunsThatButtonsAction() throws Exception
	{
		// The count 3 must match the number of atoms written below.
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("act.QPM"), 320, 400, QebWriter.atoms(3, ar -> {
			QebWriter.input(ar, "name", QebWriter.rect(20, 20, 220, 60), 1, -1);
			button(ar, "clear", QebWriter.rect(20, 80, 220, 120), 16, "", 0);		// clears the view
			// Type 38 runs the action of the atom named in strRefVar, here "clear".
			button(ar, "go", QebWriter.rect(20, 140, 220, 180), 38, "clear", 0);	// runs "clear"
		}))).get();
		Atom objName = activity.getDocument().getAtomByVarName("name");
		objName.setValue("kim");

		QebWriter.tap(activity, activity.getDocument().getAtomByVarName("go").getAtomView());
		// Work posted by the tap runs only when the main looper is idled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertEquals("", objName.getValue());
	}

	@Test
	public void excelPrintOfAFormWithoutAReportBrowseWritesNothing() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("act.QPM"), 320, 400, QebWriter.atoms(1, ar ->
			button(ar, "print", QebWriter.rect(20, 20, 220, 60), 9, "", 0x20)))).get();	// Excel print of no atom

		// With no report browse to print, OnBrwsPrint returns false.
		assertFalse(((Action) activity.getDocument().getAtomByVarName("print")).OnBrwsPrint("out"));
	}
}
