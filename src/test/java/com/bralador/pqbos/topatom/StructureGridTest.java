package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A structure grid of one value a parameter (mode 1) as its script and its data read and write it. */
@RunWith(RobolectricTestRunner.class)
public class StructureGridTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** Opens a model whose grid "grid" has the parameters CODE ("A1") and CITY ("Seoul"). */
	private StructureGrid openGrid() throws Exception
	{
		return (StructureGrid) QebWriter.openModel(QebWriter.model(m_tmp.newFile("grid.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 296, QebWriter.rect(10, 10, 300, 100), 297);
			QebWriter.landAttrib(ar, "grid");
			ar.addValue(1);						// parameter mode
			ar.addValue(2);						// parameters: name, default
			for (String[] arParam : new String[][] { { "CODE", "\"A1\"" }, { "CITY", "\"Seoul\"" } }) {
				ar.addValue((short) 298);
				ar.addValue(arParam[0]);
				ar.addValue(arParam[1]);
			}
			QebWriter.atomTail(ar, 0);
		}))).get().getDocument().getAtomByVarName("grid");
	}

	private static String valueOf(StructureGrid objGrid, String strColumn) throws Exception
	{
		CVariantX objRet = new CVariantX();
		assertEquals(0, objGrid.getProperty(203, new CVariantX[] { new CVariantX(1), new CVariantX(strColumn) }, objRet));
		return objRet.toStringX();
	}

	@Test
	public void aScriptReadsAParameterByItsName() throws Exception
	{
		StructureGrid objGrid = openGrid();

		assertEquals("Seoul", valueOf(objGrid, "CITY"));
		assertEquals("A1", valueOf(objGrid, "CODE"));
	}

	@Test
	public void aValueThatStructDataWritesIsTheParametersValue() throws Exception
	{
		StructureGrid objGrid = openGrid();
		objGrid.setAtGrowCellData(0, "CITY", "Busan");		// as a struct-data answer fills "grid.CITY"

		assertEquals("Busan", valueOf(objGrid, "CITY"));
		assertEquals("A1", valueOf(objGrid, "CODE"));
	}
}
