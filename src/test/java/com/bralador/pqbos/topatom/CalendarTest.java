package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar atom of a model document as its user sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@After
	public void tearDown()
	{
		LauncherApplication.getInstance().setStateManager(null);
	}

	/** The calendar atom "cal"; from __CalendarAttrib 100 its select, insert, update and delete SQL indexes. */
	private static void calendar(CArchiveX ar, int... arSQLIndexes)
	{
		calendar(ar, 0, arSQLIndexes);
	}

	/** The calendar atom "cal" of the week start nWeekType (0 Sunday, 1 Monday). */
	private static void calendar(CArchiveX ar, int nWeekType, int[] arSQLIndexes)
	{
		calendar(ar, "cal", QebWriter.rect(0, 0, 320, 360), nWeekType, arSQLIndexes);
	}

	/** The calendar atom strVar in lRect. */
	private static void calendar(CArchiveX ar, String strVar, long lRect, int nWeekType, int[] arSQLIndexes)
	{
		QebWriter.atom(ar, 664, lRect, 665);
		QebWriter.lookAttrib(ar, strVar);
		for (int i = 0; i < 8; i++)
			ar.addValue(0);							// fonts, border colour, aligns, this month
		ar.addValue(nWeekType);						// weeks from Sunday or Monday
		ar.addValue(false);							// title shown, no day borders, no start month
		ar.addValue(false);
		ar.addValue("");
		for (int nIndex : arSQLIndexes)
			ar.addValue(nIndex);
		QebWriter.atomTail(ar, 0);
		ar.addValue("");
	}

	/** A query manager whose text is its user defined SQL (SQL mode 5). */
	private static void freeQuery(CArchiveX ar, String strSQL)
	{
		ar.addValue((short) 264);
		ar.addValue("");							// text
		ar.addValue(false);							// distinct, union all
		ar.addValue(false);
		ar.addValue(5);
		for (int i = 0; i < 8; i++)
			ar.addValue(0);							// tables, joins, wheres, group by, having, order by, unions, procedures
		for (int i = 0; i < 4; i++)
			ar.addValue(i == 1 ? 1 : 0);			// various info, DB index, SQL index, work view
		ar.addValue("");							// tie load string
		ar.addValue(strSQL);
		ar.addValue(0);								// prev/next keys, scroll wheres
		ar.addValue(0);
	}

	@Test
	public void theCalendarShowsTheDaysOfItsMonth() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 400, QebWriter.atoms(1, ar -> calendar(ar)))).get();

		GridView days = activity.getDocument().getAtomByVarName("cal").getAtomView().findViewById(R.id.gridview);
		assertEquals(days.getAdapter().getCount(), days.getChildCount());
		assertTrue(days.getChildAt(0).getHeight() > 20);
	}

	@Test
	public void aCalendarOfWeeksFromMondayShowsTheLastDayOfAMonthThatStartsOnSunday() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 400, QebWriter.atoms(1, ar -> calendar(ar, 1, new int[0])))).get();
		Atom objCal = activity.getDocument().getAtomByVarName("cal");
		objCal.action(838, new CVariantX[] { new CVariantX(), new CVariantX("20250601") }, new CVariantX());	// to June 2025, which starts on a Sunday

		GridView days = objCal.getAtomView().findViewById(R.id.gridview);
		assertEquals("2025-06-30", days.getAdapter().getItem(35));	// the first day of the sixth week
	}

	@Test
	public void twoCalendarsOnOneFormEachShowTheDaysOfTheirOwnMonth() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 800, QebWriter.atoms(2, ar -> {
			calendar(ar, "cal", QebWriter.rect(0, 0, 320, 360), 0, new int[0]);
			calendar(ar, "cal2", QebWriter.rect(0, 400, 320, 760), 0, new int[0]);
		}))).get();
		Atom objCal = activity.getDocument().getAtomByVarName("cal");
		objCal.action(838, new CVariantX[] { new CVariantX(), new CVariantX("20240510") }, new CVariantX());	// to May 2024: five weeks from Sunday 28 April
		activity.getDocument().getAtomByVarName("cal2").action(838, new CVariantX[] { new CVariantX(), new CVariantX("20250301") }, new CVariantX());	// to March 2025: six weeks

		GridView days = objCal.getAtomView().findViewById(R.id.gridview);
		assertEquals("2024-04-28", days.getAdapter().getItem(0));
		assertEquals(35, days.getAdapter().getCount());
	}

	@Test
	public void aScheduleAddedOnALocalDatabaseIsLoadedFromIt() throws Exception
	{
		String strFields = "Startdate, Enddate, Title, Content, BackColor, FontColor";
		Atom objCal = openLocalCalendar(null, 1, "SELECT Serialnum, " + strFields + " FROM schedule",
				"INSERT INTO schedule (" + strFields + ") VALUES ('#cal.Startdate', '#cal.Enddate', '#cal.Title', '#cal.Content', '#cal.BackColor', '#cal.FontColor')");
		objCal.action(838, new CVariantX[] { new CVariantX(), new CVariantX("20240510") }, new CVariantX());	// to May 2024
		objCal.action(839, new CVariantX[] { new CVariantX(), new CVariantX("meeting"), new CVariantX("20240510"), new CVariantX("20240511"), new CVariantX("room 1") }, new CVariantX());

		SQLiteDatabase objDB = SQLiteDatabase.openDatabase(OrderModelWriter.localDB("SHOPDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals("meeting 20240510-20240511", DatabaseUtils.stringForQuery(objDB, "SELECT group_concat(Title || ' ' || Startdate || '-' || Enddate) FROM schedule", null));
		objDB.close();
		objCal.action(345, null, new CVariantX());	// refresh: the month's schedules again from the database
		CalendarScheduleData objSchedule = ((CalendarofAtom) objCal.getAtomView()).getCalendarScheduleData("meeting");
		assertEquals("room 1", objSchedule == null ? null : objSchedule.getCalContent());
	}

	@Test
	public void theDateReadFromTheCalendarIsInTheMonthItShows() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 400, QebWriter.atoms(1, ar -> calendar(ar)))).get();
		Atom objCal = activity.getDocument().getAtomByVarName("cal");
		objCal.action(838, new CVariantX[] { new CVariantX(), new CVariantX("20240510") }, new CVariantX());	// to May 2024

		CVariantX objDate = new CVariantX();
		objCal.getProperty(203, null, objDate);
		assertEquals("202405", objDate.toStringX().substring(0, 6));
	}

	@Test
	public void theColoursOfADateNotShownAreZero() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 400, QebWriter.atoms(1, ar -> calendar(ar)))).get();
		Atom objCal = activity.getDocument().getAtomByVarName("cal");
		objCal.action(838, new CVariantX[] { new CVariantX(), new CVariantX("20240510") }, new CVariantX());	// to May 2024

		CVariantX[] arDay = { new CVariantX(), new CVariantX(1029), new CVariantX("20240815") };	// a day of August
		CVariantX objFont = new CVariantX(), objBack = new CVariantX();
		objCal.getProperty(272, arDay, objFont);
		objCal.getProperty(263, arDay, objBack);
		assertEquals(0, objFont.toInt());
		assertEquals(0, objBack.toInt());
	}

	@Test
	public void schedulesLoadFromASelectWithItsOwnOrder() throws Exception
	{
		Atom objCal = openLocalCalendar("('20240510', '20240511', 'meeting', 'room 1', '0', '0')", 9,
				"SELECT Serialnum, Startdate, Enddate, Title, Content, BackColor, FontColor FROM schedule ORDER BY Startdate");
		objCal.action(838, new CVariantX[] { new CVariantX(), new CVariantX("20240510") }, new CVariantX());	// to May 2024

		CalendarScheduleData objSchedule = ((CalendarofAtom) objCal.getAtomView()).getCalendarScheduleData("meeting");
		assertEquals("room 1", objSchedule == null ? null : objSchedule.getCalContent());
	}

	/**
	 * The launcher's start, then its login of the local project "shop" (department D1 on the database SHOPDB, module key
	 * SHOP) with a schedule table there holding the given row, if any; then a calendar whose only query managers are the
	 * given user SQL, the first its select and the one at nInsert its insert (9: none).
	 */
	private Atom openLocalCalendar(String strRow, int nInsert, String... arSQL) throws Exception
	{
		QebWriter.launcherStarted();
		StateManager objState = OrderModelWriter.loginLocal(Robolectric.buildActivity(Activity.class).setup().get(), new EnvironmentInfo());
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		objDB.execSQL("CREATE TABLE schedule (Serialnum INTEGER PRIMARY KEY, Startdate TEXT, Enddate TEXT, Title TEXT, Content TEXT, BackColor TEXT, FontColor TEXT)");
		if (strRow != null)
			objDB.execSQL("INSERT INTO schedule (Startdate, Enddate, Title, Content, BackColor, FontColor) VALUES " + strRow);
		objDB.close();
		LauncherApplication.getInstance().setStateManager(objState);
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("cal.QPM"), 320, 400, new QebWriter.Page() {
			public void versions(CArchiveX ar)
			{
				ar.setVersion("__CAttrib", 137);
				ar.setVersion("__CalendarAttrib", 100);
			}
			public void writeDBMaster(CArchiveX ar)
			{
				ar.addValue(0);						// tables
				ar.addValue(5);						// query managers by kind: only outer ones (kind 4)
				for (int i = 0; i < 4; i++)
					QebWriter.emptyObArray(ar);
				ar.addValue((short) 1);
				ar.addValue(arSQL.length);
				for (String strSQL : arSQL)
					freeQuery(ar, strSQL);
			}
			public int atomCount() { return 1; }
			public void writeAtoms(CArchiveX ar) { calendar(ar, 0, nInsert, 9, 9); }	// no update or delete SQL
		})).get();
		ApplicationInfo.setProjectName("shop");		// the launcher's start had cleared it
		return activity.getDocument().getAtomByVarName("cal");
	}
}
