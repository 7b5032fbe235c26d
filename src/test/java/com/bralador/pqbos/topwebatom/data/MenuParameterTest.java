package com.bralador.pqbos.topwebatom.data;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class MenuParameterTest
{
	@Test
	public void menuParametersAndBoundsAreReadByTheirClassIds() throws Exception
	{
		CArchiveX out = new CArchiveX();
		out.setStored(true);
		out.addValue(3);
		out.addValue((short) 364);
		out.addValue("M01");
		out.addValue("custVar");
		out.addValue("refVar");
		out.addValue("sub/list.frm");
		out.addValue((short) 362);
		out.addValue("memo");
		out.addValue(1);
		out.addValue((short) 364);
		out.addValue("M02");
		out.addValue("");
		out.addValue("");
		out.addValue("");

		CArrayX alClasses = new CArrayX();
		alClasses.setAtGrow(362, BoundsStatus.class);
		alClasses.setAtGrow(364, MenuParameter.class);
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setRuntimeClassList(alClasses);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(out.getSaveBuffer().toByteArray())));

		CObArray oaItems = new CObArray();
		oaItems.serialize(ar);

		assertEquals(3, oaItems.size());
		MenuParameter first = (MenuParameter) oaItems.getAt(0);
		assertEquals("M01", first.getMenuKey());
		assertEquals("custVar", first.getProperVar());
		assertEquals("refVar", first.getRefProperVar());
		assertEquals("sub/list.frm", first.getModelName());
		BoundsStatus bounds = (BoundsStatus) oaItems.getAt(1);
		assertEquals("memo", bounds.getProperVar());
		assertEquals(1, bounds.getBoundStatus());
		assertEquals("M02", ((MenuParameter) oaItems.getAt(2)).getMenuKey());
		assertEquals(out.getSaveBuffer().size(), ar.getPosition());
	}
}
