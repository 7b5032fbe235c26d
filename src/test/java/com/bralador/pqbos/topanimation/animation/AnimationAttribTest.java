package com.bralador.pqbos.topanimation.animation;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class AnimationAttribTest
{
	private static CArchiveX loading(int... arValues)
	{
		CArchiveX out = new CArchiveX();
		out.setStored(true);
		for (int nValue : arValues)
			out.addValue(nValue);
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(out.getSaveBuffer().toByteArray())));
		return ar;
	}

	@Test
	public void attribsReadTheirOwnFieldsAfterTheBase() throws Exception
	{
		RotateAnimationAttrib rotate = new RotateAnimationAttrib();
		assertEquals(90, rotate.getRotateAngle());
		rotate.serialize(loading(180, 1));
		// 반시계 방향은 음의 각도로 돈다.
		assertEquals(-180, rotate.getRotateAngle());

		SizeAnimationAttrib size = new SizeAnimationAttrib();
		CArchiveX ar = loading(250, 1, 77);
		size.serialize(ar);
		assertEquals(250, size.getScalePercent());
		assertEquals(1, size.getApplyDirection());
		assertEquals(77, ar.toInt());

		SpreadAnimationAttrib spread = new SpreadAnimationAttrib();
		spread.serialize(loading(3));
		assertEquals(3, spread.getSpreadDirection());

		TextWaveAnimationAttrib wave = new TextWaveAnimationAttrib();
		assertEquals(50, wave.getWaveHeight());
		wave.serialize(loading(-100));
		assertEquals(-100, wave.getWaveHeight());
		assertEquals(1, wave.getPlayCount());
	}
}
