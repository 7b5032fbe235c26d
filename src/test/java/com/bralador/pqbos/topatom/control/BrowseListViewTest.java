/*
 * Builds a report browse with two string columns, the second shown through a date display
 * expression. Each column is made by writing its fields into an archive and loading them back
 * through BrowseAtom.serialize. The browse takes its document and view from an opened empty model.
 * A whole row is written with property 203 and one index argument, and the "day" cell is read with
 * property 203 and two arguments. The read must return the stored text, not the formatted display.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** The list of a report browse atom as a script sets and reads its cells. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListViewTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** A string browse column read from an archive, shown through the display expression strDisplay. */
	private static BrowseAtom column(String strBrowseVar, String strDisplay) throws Exception
	{
		// Fields are written in the order serialize reads them; adding, dropping or reordering one
		// shifts every later field.
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		arStore.addValue(strBrowseVar.toUpperCase());	// label
		arStore.addValue(0);							// order
		arStore.addValue("");							// user type
		arStore.addValue(strBrowseVar);
		arStore.addValue(strDisplay);
		arStore.addValue(0);							// DB index
		arStore.addValue("");							// owner
		arStore.addValue("T");							// table
		arStore.addValue(strBrowseVar.toUpperCase());	// field
		arStore.addValue("string");
		for (int i = 0; i < 3; i++) arStore.addValue(0);	// length, period, align
		arStore.addValue(100);							// real length
		for (int i = 0; i < 3; i++) arStore.addValue(0);	// width, display, options

		// A second archive in load mode replays the saved bytes, so the column is built by
		// serialize's reading branch.
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		BrowseAtom objColumn = new BrowseAtom();
		objColumn.serialize(ar);
		return objColumn;
	}

	@Test
	public void theValueOfADateCellIsItsDate() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("list.QPM"), 320, 400, QebWriter.atoms(0, ar -> {}))).get();
		ReportBrowseAttrib objAttrib = new ReportBrowseAttrib();
		objAttrib.setProperVar("grid1");
		objAttrib.setForeColor(new Color(0, 0, 0));
		objAttrib.setBackColor(new Color(255, 255, 255));
		GDIMgr objGDI = new GDIMgr();
		objGDI.initGDIManager();
		objGDI.setFont(0, new ObjectFont(new Font("Tahoma", 0, 9), new Color(0, 0, 0)));
		objAttrib.setGDIManager(objGDI);
		objAttrib.getBrowseAtoms().add(column("name", ""));
		objAttrib.getBrowseAtoms().add(column("day", "$DATE:YYYY-MM-DD"));
		ReportBrowse objBrowse = new ReportBrowse();
		objBrowse.setAttrib(objAttrib);
		objBrowse.setDocument(activity.getDocument());
		objBrowse.setRect(new Rectangle(0, 0, 300, 200));
		// Creates the list view that the row is written to and the cell is read from.
		objBrowse.createWindowAtom(activity, new FrameLayout(activity));

		// The first element counts the index arguments that follow it.
		CVariantX[] arRow = { new CVariantX(1), new CVariantX(0) };		// one argument: row 0
		CStringArray saRow = new CStringArray();
		saRow.add("kim");
		saRow.add("20240510");
		objBrowse.setProperty(203, arRow, new CVariantX(saRow));
		CVariantX[] arCell = { new CVariantX(2), new CVariantX(0), new CVariantX("day") };	// row 0, column "day"
		CVariantX objValue = new CVariantX();
		objBrowse.getProperty(203, arCell, objValue);
		// The "day" column displays through $DATE:YYYY-MM-DD, but the value read back is the
		// stored eight-digit text unchanged.
		assertEquals("20240510", objValue.toStringX());
	}
}
