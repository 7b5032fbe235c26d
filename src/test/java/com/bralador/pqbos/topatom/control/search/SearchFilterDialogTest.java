/*
 * Checks that confirming a search atom's filter dialog hands exactly one browse action to the
 * ActionManager, with a WHERE entry built from the column's field. The column is a BrowseAtom made
 * by writing its stored fields into one CArchiveX and replaying the saved bytes through serialize.
 * A SearchAttrib then gets that column and one row holding the value pen. An ActionManager
 * subclass records each parameter instead of running the search, and tapping the positive button
 * then draining the main looper must leave one recorded call.
 */
package com.bralador.pqbos.topatom.control.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

/** The search filter dialog of a search atom as its user types a value and confirms. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterDialogTest
{
	/** A browse column labelled "Name" (variable "name") of type char on the field strField. */
	private static BrowseAtom column(String strField) throws Exception
	{
		// The order of these addValue calls must match the order in which BrowseAtom.serialize
		// reads the fields back, or every later field shifts.
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.addValue("Name");					// label, order, user type, variable, display
		ar.addValue(0);
		ar.addValue("");
		ar.addValue("name");
		ar.addValue("");
		ar.addValue(1);							// DB index, owner, table, field, type
		ar.addValue("");
		ar.addValue("");
		ar.addValue(strField);
		ar.addValue("char");
		// Six ints in the order listed beside them: only index 4, the width, gets 80, and the rest
		// get 0.
		for (int i = 0; i < 6; i++)
			ar.addValue(i == 4 ? 80 : 0);		// length, period, align, real length, width, display
		ar.addValue(0);							// options

		// A second archive set to load mode reads the first archive's saved bytes, so serialize
		// gets exactly what was written above.
		CArchiveX in = new CArchiveX();
		in.setStored(false);
		in.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
		BrowseAtom objColumn = new BrowseAtom();
		objColumn.serialize(in);
		return objColumn;
	}

	@Test
	public void aColumnOfATableMarkerIsSearchedUnderItsWholeTableName() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SearchAttrib objAttrib = new SearchAttrib();
		// The field holds a marker and a bracketed table name, and the assertion at the end
		// expects plain ORDERS.NAME in the condition text.
		objAttrib.getBrowseAtoms().add(column("#A[ORDERS].NAME"));
		// One row attribute is added before getRowArray is read at index 0 and cast to SEARCH_ROW.
		objAttrib.getRowAttribArray().add(new InputAttrib());
		SearchAttrib.SEARCH_ROW objRow = (SearchAttrib.SEARCH_ROW) objAttrib.getRowArray().get(0);
		objRow.strLabel = "Name";
		SEARCH_UNIT objUnit = new SEARCH_UNIT();
		objUnit.strValue = "pen";
		objRow.alUnits.add(objUnit);
		final ArrayList<BrowseActionParam> alSearched = new ArrayList<>();
		// Built with null, and only executeBrowseAction is overridden, so each search parameter
		// lands in alSearched instead of being executed.
		ActionManager objManager = new ActionManager(null) {
			@Override
			public void executeBrowseAction(String strSearchVar, BrowseActionParam objParam)
			{
				alSearched.add(objParam);
			}
		};

		new SearchFilterDialog(activity, activity, objManager, "").showDialog(activity, objAttrib);
		// Clicks the confirm button of the most recently shown dialog, as the user would.
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonPositive).performClick();
		// Runs work posted to the main thread so the search call has happened before the
		// assertions.
		ShadowLooper.idleMainLooper();

		assertEquals(1, alSearched.size());
		// Element 1 of the first WHERE entry is the variable name and element 2 is the SQL
		// condition text.
		String[] arWhere = alSearched.get(0).getConditionWhere().get(0);
		assertEquals("name", arWhere[1]);
		assertEquals("(ORDERS.NAME = 'pen')", arWhere[2]);
	}
}
