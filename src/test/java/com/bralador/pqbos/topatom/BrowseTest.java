/*
 * Tests a Browse grid of two columns, name and amount, with two colour conditions. Each column is
 * built by writing its fields to a stored archive and reading them back through
 * BrowseAtom.serialize. makeBrowse adds the conditions (lee first, then big), prepares them, and
 * binds query columns that arrive in the order AMT, NAME. The tests check row display and
 * colouring, column sum registration and numeric sorting. The last test opens a model document and
 * checks that a picked row reaches the atom that holds the column's field.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.BROWSECOND_INFO;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest
{
	/**
	 * Only the last test writes a model file here.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Set in makeBrowse; tests use assertSame to check which of the two conditions matched.
	 */
	private Browse m_objBrowse;
	private BROWSECOND_INFO m_objBig;
	private BROWSECOND_INFO m_objLee;

	/** A browse column read from an archive: label, browse var and field are what the tests use. */
	static BrowseAtom column(String strBrowseVar, String strField, String strType, int nOptions) throws Exception
	{
		// The saved bytes are replayed to serialize, so each value's meaning comes only from its
		// position in this sequence.
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		// For example, "name" gives the label "NAME".
		arStore.addValue(strBrowseVar.toUpperCase());	// label
		arStore.addValue(0);							// order
		arStore.addValue("");							// user type
		arStore.addValue(strBrowseVar);
		arStore.addValue("");							// display
		arStore.addValue(0);							// DB index
		arStore.addValue("");							// owner
		arStore.addValue("T");							// table
		arStore.addValue(strField);
		arStore.addValue(strType);
		for (int i = 0; i < 6; i++) arStore.addValue(0);	// length, period, align, real length, width, display
		arStore.addValue(nOptions);						// option bits (0x200: summed column)

		// A second archive in load mode reads the bytes the first one saved.
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		BrowseAtom objColumn = new BrowseAtom();
		objColumn.serialize(ar);
		return objColumn;
	}

	@Before
	public void makeBrowse() throws Exception
	{
		BrowseAttrib objAttrib = new BrowseAttrib();
		objAttrib.setProperVar("grid1");
		// Display column order: name, then amount.
		objAttrib.getBrowseAtoms().add(column("name", "NAME", "string", 0));
		objAttrib.getBrowseAtoms().add(column("amount", "AMT", "int", 0));
		Font objFont = new Font("Tahoma", 0, 9);
		m_objBig = new BROWSECOND_INFO("amount > 100", new Color(255, 0, 0), new Color(255, 255, 255), objFont);
		m_objLee = new BROWSECOND_INFO("name = 'lee' OR amount >= 1000 AND amount < 2000", new Color(0, 0, 255), new Color(255, 255, 255), objFont);
		// Lee goes in before big, so a row that meets both gets lee, as with {5000, "lee"} below.
		objAttrib.getCondition().add(m_objLee);
		objAttrib.getCondition().add(m_objBig);

		m_objBrowse = new Browse();
		m_objBrowse.setAttrib(objAttrib);
		m_objBrowse.initCondition();
		// Query columns come in another order: AMT is bound through its output variable, NAME
		// through its field name.
		m_objBrowse.initQueryBindIndex(new String[] { "AMT", "NAME" }, new String[] { "amount", "" });
	}

	@Test
	public void queryRowIsShownInColumnOrderAndColouredByTheFirstMatchingCondition()
	{
		// Query order is AMT, NAME, so 150 is the amount and "kim" the name; they are shown in
		// column order, with the number as text.
		Object[] arRow = { 150, "kim" };
		assertEquals(Arrays.asList("kim", "150"), m_objBrowse.getArrayListRow(arRow));
		assertSame(m_objBig, m_objBrowse.getConditionFontInfo(arRow));
		// 50 is not above 100, so big fails, and name = 'lee' matches.
		assertSame(m_objLee, m_objBrowse.getConditionFontInfo(new Object[] { 50, "lee" }));
		// AND binds tighter than OR: "lee" alone is enough although 5000 is not below 2000.
		assertSame(m_objLee, m_objBrowse.getConditionFontInfo(new Object[] { 5000, "lee" }));
		// Numbers compare as numbers: 90 is not above 100 although "90" > "100" as text.
		assertNull(m_objBrowse.getConditionFontInfo(new Object[] { 90, "park" }));
	}

	@Test
	public void columnSumIsRegisteredOnlyForAColumnOfThisBrowse()
	{
		// Only the first call registers anything: the repeat adds no second entry, grid2 is
		// another browse and none is not a column. The entry joins the field AMT and the sum name
		// with '$'.
		m_objBrowse.checkColumnSum("total", "grid1.amount");
		m_objBrowse.checkColumnSum("total", "grid1.amount");
		m_objBrowse.checkColumnSum("other", "grid2.amount");
		m_objBrowse.checkColumnSum("other", "grid1.none");
		assertEquals(Arrays.asList("AMT$total"), m_objBrowse.getColumnSumInfo());
	}

	@Test
	public void rowsSortByNumberWhenBothValuesAreNumbers()
	{
		// "1,200" sorts as 1200 and the non-number "x" goes last. As text, "10" would sort before
		// "9".
		Object[][] arRows = { { "a", "10" }, { "b", "9" }, { "c", "1,200" }, { "d", "x" } };
		m_objBrowse.sortAsc(1, arRows);
		assertArrayEquals(new Object[] { "b", "a", "c", "d" }, new Object[] { arRows[0][0], arRows[1][0], arRows[2][0], arRows[3][0] });
		// Descending puts "x" first, then 1200.
		m_objBrowse.sortDesc(1, arRows);
		assertEquals("d", arRows[0][0]);
		assertEquals("c", arRows[1][0]);
	}

	@Test
	public void aPickedRowFillsTheAtomOfTheColumnsFieldName() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("pick.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 56, QebWriter.rect(10, 10, 200, 40), 92);
			// The atom is matched by its field NAME, not by its var name.
			QebWriter.inputAttrib(ar, "custName", "T", "NAME", 0, 0, 0);	// no atom is named "name"; this one holds the field NAME
			QebWriter.atomTail(ar, 0);
		}))).get();
		BrowseAttrib objAttrib = new BrowseAttrib();
		// Option bit 0x100 marks the column as a load field.
		objAttrib.getBrowseAtoms().add(column("name", "NAME", "string", 0x100));	// a load field
		Browse objBrowse = new Browse();
		objBrowse.setAttrib(objAttrib);
		// Without the document the picked row has no atoms to fill.
		objBrowse.setDocument(activity.getDocument());

		objBrowse.executeConnectionModel(new String[] { "kim" });
		assertEquals("kim", activity.getDocument().getAtomByVarName("custName").getValue());
	}
}
