package com.bralador.pqbos.function.atom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.control.BrowseListView;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The document's report browse, set to search when the document loads, lists the orders of the
 * local database a cursor page (60 rows) at a time; reaching the end of the list asks for the next
 * page, which a search thread reads and hands back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class BrowseActionTest
{
	@Test
	public void theLoadedDocumentListsTheFirstPageAndTheNextOneFollows() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LightJDoc objDoc = OrderModelWriter.openLocal(objActivity);
		// Rows go in after openLocal, since its login recreates SHOPDB with only orders 1 and 2.
		// Orders 3 to 63 make 63 rows, more than one 60-row page.
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		for (int i = 3; i <= 63; i++)
			objDB.execSQL("INSERT INTO ORDERS VALUES (?, ?, ?)", new Object[] { String.valueOf(i), "item" + i, i });
		objDB.close();

		ActionManager objActions = objDoc.getActionManager();
		objActions.loadInquiryAction("");
		BrowseListView objList = ((ReportBrowse) objDoc.getAtomByVarName("list")).getBrowseofAtom();
		// One page of 60; the other 3 wait for the next page.
		assertEquals(60, objList.getRowSize());
		assertArrayEquals(new String[] { "1", "pen" }, objList.getRowValue(0));
		// The key input loads the record of the last order number (compared as text).
		assertEquals("item9", objDoc.getAtomByVarName("name").getValue());

		// What the browse asks for when its list is scrolled to the end.
		BrowseActionParam objParam = new BrowseActionParam();
		objParam.setCursor(true);
		objActions.executeBrowseAction("list", objParam);
		// Up to 500 rounds of 10 ms. Idling the main looper lets the search thread's hand-back
		// run, and the loop ends as soon as loading stops.
		for (int i = 0; i < 500 && objActions.getBrowseAction().getIsLoading(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 60 from the first page plus the remaining 3.
		assertEquals(63, objList.getRowSize());
		assertArrayEquals(new String[] { "63", "item63" }, objList.getRowValue(62));
	}

	@Test
	public void theFilterDialogsFrontMatchListsTheOrdersWhoseNameStartsWithTheText() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LightJDoc objDoc = OrderModelWriter.openLocal(objActivity);
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		// Ten more orders make 12 in all, which fit in one page.
		for (int i = 3; i <= 12; i++)
			objDB.execSQL("INSERT INTO ORDERS VALUES (?, ?, ?)", new Object[] { String.valueOf(i), "item" + i, i });
		objDB.close();

		ActionManager objActions = objDoc.getActionManager();
		objActions.loadInquiryAction("");
		BrowseListView objList = ((ReportBrowse) objDoc.getAtomByVarName("list")).getBrowseofAtom();
		assertEquals(12, objList.getRowSize());

		// The filter step of an action: column NAME, the second operator (front match), "item1".
		objDoc.showBrowseFilterDialog("list");
		android.app.Dialog objFilter = ShadowDialog.getLatestDialog();
		ListView objColumns = (ListView) objFilter.findViewById(R.id.ListViewBrowse);
		shadowOf(objColumns).performItemClick(1);
		((EditText) objFilter.findViewById(R.id.EditTextItem)).setText("item1");
		((ViewGroup) objFilter.findViewById(R.id.LinearLayout01)).getChildAt(1).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListViewItems)).performItemClick(1);
		objFilter.findViewById(R.id.ButtonPositive).performClick();
		for (int i = 0; i < 500 && objActions.getBrowseAction().getIsLoading(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Of pen, ink and item3 to item12, only item10, item11 and item12 start with "item1".
		assertEquals(3, objList.getRowSize());
		assertArrayEquals(new String[] { "10", "item10" }, objList.getRowValue(0));
		assertArrayEquals(new String[] { "12", "item12" }, objList.getRowValue(2));
	}
}
