package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bralador.pqbos.toplight.RuntimeClasses;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

@RunWith(RobolectricTestRunner.class)
public class LabelTest
{
	/**
	 * A Label (class id 45) with a plain Attrib (class id 70), written in the order Atom.serialize
	 * and Attrib.serialize read.
	 */
	private static byte[] labelBytes()
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.addValue((short) 45);
		ar.addValue((10L << 48) | (20L << 32) | (110L << 16) | 70L);	// left, top, right, bottom
		ar.addValue((short) 70);
		ar.addValue(0);						// attribute bits
		ar.addValue(100);					// opacity
		ar.addValue("label1");				// variable name
		ar.addValue("grid1");				// reference variable
		ar.addValue("");					// operate
		ar.addValue("child.qpm");			// model name
		ar.addValue(0x3);					// hidden and disabled
		ar.addValue(0);						// operate tokens
		ar.addValue(7);						// order
		ar.addValue(3);						// DB field index
		ar.addValue(-1);					// scroll index
		ar.addValue(2);						// SQL index
		ar.addValue(1);						// version
		ar.addValue((short) 5);				// script index
		ar.addValue((short) 1);				// processing array (CObArray) ...
		ar.addValue(0);						// ... with no entries
		return ar.getSaveBuffer().toByteArray();
	}

	@Test
	public void labelIsReadBackFromTheBytesInTheOrderItsSerializeReads() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setVersion("__CAtom", 103);
		ar.setRuntimeClassList(new RuntimeClasses().ms_pIDToClass);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(labelBytes())));

		Label objLabel = (Label) ar.readObject();

		Rectangle rc = objLabel.getRect();
		assertEquals(10, rc.getX());
		assertEquals(20, rc.getY());
		assertEquals(100, rc.getWidth());
		assertEquals(50, rc.getHeight());
		assertEquals("label1", objLabel.getVarName());
		assertEquals("grid1", objLabel.getRefVarName());
		assertTrue(objLabel.getAttrib().isHidden());
		assertTrue(objLabel.getAttrib().isDisable());
		assertSame(objLabel, objLabel.getAttrib().getTargetAtom());
		assertEquals(7, objLabel.getOrder());
		assertEquals(3, objLabel.getFieldIndex());
		assertEquals(5, objLabel.getScriptIndex());
		assertEquals(0, objLabel.getProcessing().size());
		assertEquals(0, ar.getLoadBuffer().available());
	}

	@Test
	public void labelTextSetByScriptIsReadBackAsItsValue()
	{
		Label objLabel = new Label();
		CVariantX varRet = new CVariantX();
		assertEquals(0, objLabel.set_LabelProperty(279, null, new CVariantX("Hello")));
		assertEquals(0, objLabel.get_LabelProperty(203, null, varRet));
		assertEquals("Hello", varRet.toStringX());
		assertEquals(3, objLabel.get_LabelProperty(999, null, varRet));
	}
}
