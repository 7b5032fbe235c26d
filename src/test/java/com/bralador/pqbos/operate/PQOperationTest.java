/*
 * Builds atoms in a bare document and registers each formula with one shared PQOperation. It then
 * sets values and checks which atoms executeOperation and calculateAllAtom recalculate. JUnit
 * makes a new instance for each test, so the fields start empty each time.
 */
package com.bralador.pqbos.operate;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.operate.calculate.PQOPCompiler;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Atoms with operate formulas are recalculated when an atom their formula names changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class PQOperationTest
{
	private LightJDoc m_objDoc = new LightJDoc(new EnvironmentInfo());
	private PQOperation m_objOperation = new PQOperation(m_objDoc);

	/**
	 * Makes an atom named strName and puts it in the document's map. Only an atom with a formula
	 * is compiled and added to the operation's map.
	 */
	private Atom atom(String strName, String strFormula)
	{
		Atom objAtom = new Atom() {};
		Attrib objAttrib = new Attrib();
		objAttrib.setProperVar(strName);
		objAtom.setAttrib(objAttrib);
		m_objDoc.putAtomToMap(objAtom);
		if (null != strFormula) {
			objAttrib.setOperate(strFormula);
			objAttrib.setOperateTokenList(new PQOPCompiler().doCompile(strFormula));
			m_objOperation.makeOperateMap(objAttrib.getOperateArray(), objAtom);
		}
		return objAtom;
	}

	@Test
	public void aChangeRunsThroughTheFormulasThatNameIt()
	{
		Atom a = atom("A", null);
		Atom b = atom("B", null);
		Atom c = atom("C", "A+B*2");
		Atom d = atom("D", "C-1");

		a.setValue("1");
		b.setValue("2");
		// With true the change runs on through C to D: C = 1 + 2 * 2 = 5, then D = 5 - 1 = 4.
		m_objOperation.executeOperation(a, -1, true);
		assertEquals("5", c.getValue());
		assertEquals("4", d.getValue());

		b.setValue("3");
		// With false only the formulas naming B run, so C becomes 1 + 3 * 2 = 7 while D keeps 4.
		m_objOperation.executeOperation(b, -1, false);
		assertEquals("7", c.getValue());
		assertEquals("4", d.getValue());

		// Recalculating every atom brings D up to 7 - 1 = 6.
		m_objOperation.calculateAllAtom();
		assertEquals("6", d.getValue());
	}

	@Test
	public void formulasThatNameEachOtherStopAtTheAtomThatChanged()
	{
		Atom e = atom("E", "F+1");
		Atom f = atom("F", "E+1");
		e.setValue("1");
		// F = 1 + 1 = 2, and E keeps 1 instead of being recalculated from F.
		m_objOperation.executeOperation(e, -1, true);
		assertEquals("2", f.getValue());
		assertEquals("1", e.getValue());
	}
}
