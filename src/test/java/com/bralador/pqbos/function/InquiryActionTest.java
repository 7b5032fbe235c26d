package com.bralador.pqbos.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.extra.DataRow;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A model document on the project's local SQLite database: typing the key input loads its record
 * into the inputs, the save button's action writes the inputs back (an update for a loaded record,
 * an insert for a new key) and the delete button's action removes the loaded record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class InquiryActionTest
{
	private LightJDoc m_objDoc;

	@Before
	public void openDocument() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		m_objDoc = OrderModelWriter.openLocal(objActivity);
	}

	private String value(String strVar)
	{
		return m_objDoc.getAtomByVarName(strVar).getValue();
	}

	private void type(String strVar, String strValue)
	{
		m_objDoc.getAtomByVarName(strVar).setValue(strValue);
	}

	private static String rows()
	{
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		StringBuilder sbRows = new StringBuilder();
		try (Cursor objCursor = objDB.rawQuery("SELECT NO, NAME, QTY FROM ORDERS ORDER BY NO", null)) {
			while (objCursor.moveToNext())
				sbRows.append(objCursor.getString(0)).append(' ').append(objCursor.getString(1)).append(' ').append(objCursor.getString(2)).append(';');
		}
		objDB.close();
		return sbRows.toString();
	}

	@Test
	public void theKeyLoadsItsRecordAndTheSaveUpdatesIt()
	{
		type("no", "2");
		assertEquals(1, m_objDoc.getActionManager().executeInquiryAction(0, ""));
		assertEquals("ink", value("name"));
		assertEquals("7", value("qty"));

		type("name", "red ink");
		type("qty", "9");
		assertTrue(m_objDoc.getActionManager().executeSaveAction(1, "", true, false, false));
		assertEquals("1 pen 3;2 red ink 9;", rows());
	}

	@Test
	public void theSaveThatAlsoIncreasesTheKeyUpdatesALoadedRecord()
	{
		type("no", "1");
		assertEquals(1, m_objDoc.getActionManager().executeInquiryAction(0, ""));
		type("qty", "8");
		// The key "no" is not auto-increased, so no key field atom is set for this update.
		assertTrue(m_objDoc.getActionManager().executeSaveAction(1, "", false, true, false));
		assertEquals("1 pen 8;2 ink 7;", rows());
	}

	@Test
	public void aNewKeyIsInsertedAndALoadedRecordDeleted()
	{
		type("no", "5");
		assertEquals(0, m_objDoc.getActionManager().executeInquiryAction(0, ""));
		type("name", "pad");
		type("qty", "4");
		assertTrue(m_objDoc.getActionManager().executeSaveAction(1, "", true, false, false));
		assertEquals("1 pen 3;2 ink 7;5 pad 4;", rows());

		type("no", "1");
		assertEquals(1, m_objDoc.getActionManager().executeInquiryAction(0, ""));
		assertTrue(m_objDoc.getActionManager().executeSaveAction(2, "", true, false, false));
		assertEquals("2 ink 7;5 pad 4;", rows());
	}

	@Test
	public void aScrollRowDeletedOnSaveRemovesTheRecordOfItsFirstColumn()
	{
		// a scroll whose first column is bound to the key "no"; its loaded row 1 was deleted
		final Atom objNo = m_objDoc.getAtomByVarName("no");
		Scrollable objScroll = new Scrollable() {
			{ setDBMaster(objNo.getDBMaster()); addBindedAtom(objNo); setQueryBindIndexVar(new String[] { "no" }); }
			@Override public String getVarName() { return "line"; }
		};
		DataRow objRow = new DataRow(0, 1);
		objRow.setColOriginValue(0, "1");
		objScroll.getAllDeleteRow().add(objRow);
		DefaultKeyGroup objGroup = new DefaultKeyGroup("ORDERS", "line", "", new ArrayList<Atom>(Arrays.asList((Atom) objScroll)), 0);

		assertEquals(1, new SaveAction(m_objDoc, new ArrayList<DefaultKeyGroup>(Arrays.asList(objGroup)), null).scrollSave(false, false));
		assertEquals("2 ink 7;", rows());
	}
}
