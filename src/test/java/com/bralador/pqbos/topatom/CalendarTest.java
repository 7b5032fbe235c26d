package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar atom of a model document as its user sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void theCalendarShowsTheDaysOfItsMonth() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 664, QebWriter.rect(0, 0, 320, 360), 665);
			QebWriter.lookAttrib(ar, "cal");
			for (int i = 0; i < 9; i++)
				ar.addValue(0);						// fonts, border colour, aligns, this month, weeks from Sunday
			ar.addValue(false);						// title shown, no day borders, no start month
			ar.addValue(false);
			ar.addValue("");
			QebWriter.atomTail(ar, 0);
			ar.addValue("");
		}))).get();

		GridView days = activity.getDocument().getAtomByVarName("cal").getAtomView().findViewById(R.id.gridview);
		assertEquals(days.getAdapter().getCount(), days.getChildCount());
		assertTrue(days.getChildAt(0).getHeight() > 20);
	}
}
