package com.bralador.pqbos.chart.gl.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelMakerTest
{
	@Test
	public void selectedPointShowsItsValueAndCategoryPair()
	{
		LabelMaker maker = new LabelMaker(true, 256, 64);
		Paint paint = new Paint();
		paint.setTextSize(14);
		maker.beginAdding();
		maker.add("Jan", paint, new TextLabel(1, 2, 0, "Jan", 1, 0, 0));
		maker.addPoint("120", paint, new TextLabel(3, 4, 0, "120", 0, 1, 0));
		maker.addPoint("Jan", paint, new TextLabel(3, 5, 0, "Jan", 0, 1, 0));

		assertEquals(1, maker.getLabelCount());
		assertEquals(1.0f, maker.getLabel(0).m_fR, 0f);
		assertTrue(0 < maker.getLabel(0).width && 0 < maker.getLabel(0).height);
		assertNull(maker.getPointLabel());

		maker.setPointIndex(0);
		assertEquals("120", maker.getPointLabel().m_strText);
		assertEquals("Jan", maker.getPointLabel2().m_strText);
		assertEquals(5.0f, maker.getPointLabel2().m_fY, 0f);

		maker.setPointIndex(1);
		assertNull(maker.getPointLabel2());

		// 글자판을 넘치는 글은 크기 0으로 남아 그리지 않는다.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 300; i++)
			sb.append("W");
		maker.add(sb.toString(), paint, new TextLabel(0, 0, 0, sb.toString(), 0, 0, 0));
		assertEquals(0.0f, maker.getLabel(1).width, 0f);
	}
}
