/*
 * Builds a schedule atom by writing its attributes to an archive and reading them back, then saves
 * it through ScheduleAction into a local SCHEDULER table that already holds two rows for key 1.
 * Its attendee list names P3 twice, so the second P3 row breaks the unique (S01, S11) key. The
 * check reads key 1's attendees afterwards and expects only P1 and P2, with no P3 row left from
 * the failed save.
 */
package com.bralador.pqbos.function.atom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.topatom.Schedule;
import com.bralador.pqbos.topatom.ScheduleAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** A schedule is saved as one SCHEDULER row per attendee under the key of the document's record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class ScheduleActionTest
{
	/** The schedule "plan" whose attendee list is strPerson; its other items are empty. */
	private static Schedule schedule(String strPerson) throws Exception
	{
		// The attributes are written to a stored archive: the name "plan", then eighteen values,
		// then the version map.
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);
		QebWriter.landAttrib(ar, "plan");
		// Only value 10 carries the attendee list, and every other value is left empty.
		for (int i = 0; i < 18; i++)
			ar.addValue(i == 10 ? strPerson : "");
		ar.serializeVersionMap();
		// A load-mode archive over the saved bytes feeds ScheduleAttrib.serialize, so the
		// attributes are read back the way serialize loads them.
		CArchiveX in = new CArchiveX();
		in.setStored(false);
		in.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
		in.serializeVersionMap();
		ScheduleAttrib objAttrib = new ScheduleAttrib();
		objAttrib.serialize(in);
		Schedule objSchedule = new Schedule();
		objSchedule.setAttrib(objAttrib);
		return objSchedule;
	}

	@Test
	public void aFailingInsertKeepsTheRowsSavedBefore() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LightJDoc objDoc = OrderModelWriter.openLocal(objActivity);
		ContextApplication.getInstance().setActivityContext(objActivity);	// the error is shown on it
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		objDB.execSQL("CREATE TABLE SCHEDULER (S01 TEXT, S02 TEXT, S03 TEXT, S04 TEXT, S05 TEXT, S06 TEXT, S07 TEXT, S08 TEXT, S09 TEXT, S10 TEXT,"
				+ " S11 TEXT, S12 TEXT, S13 TEXT, S14 TEXT, S15 TEXT, G11 TEXT, S16 TEXT, S17 TEXT, UNIQUE (S01, S11))");
		// Key 1 starts with attendees P1 and P2, which the failed save must leave in place.
		objDB.execSQL("INSERT INTO SCHEDULER (S01, S11) VALUES ('1', 'P1'), ('1', 'P2')");
		objDB.close();
		objDoc.putAtomToMap(schedule("P3;P3"));			// the second row of P3 breaks the unique key
		objDoc.getAtomByVarName("no").setValue("1");

		ScheduleAction objAction = new ScheduleAction(objDoc);
		objAction.addScheduleVar("plan");
		// The rows are saved under the value of the key atom, 1, which is why a duplicate P3
		// collides on (S01, S11).
		objAction.saveSchedule(objDoc.getAtomByVarName("no"));

		objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		// GROUP_CONCAT over the ordered subquery gives one comma-joined string, so "P1,P2" in a
		// single check shows both kept rows and no P3.
		Cursor objCur = objDB.rawQuery("SELECT GROUP_CONCAT(S11) FROM (SELECT S11 FROM SCHEDULER WHERE S01 = '1' ORDER BY S11)", null);
		objCur.moveToFirst();
		assertEquals("P1,P2", objCur.getString(0));
		objCur.close();
		objDB.close();
	}
}
