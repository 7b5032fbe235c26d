package com.bralador.pqbos.topatom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vertical progress atom of a model document, outside any scroll, as its script reads it. */
@RunWith(RobolectricTestRunner.class)
public class VerticalProgressTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void theTitleIsWhatTheScriptReadsAsTheValue() throws Exception
	{
		ProgressTest.assertTitleIsItsValue(ProgressTest.open(m_tmp, 706, 707));
	}
}
