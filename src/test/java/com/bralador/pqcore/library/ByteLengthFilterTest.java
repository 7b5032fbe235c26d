package com.bralador.pqcore.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteLengthFilterTest
{
	@Test
	public void inputIsCutAtAWholeCharacterWithinTheByteLimit()
	{
		ByteLengthFilter filter = new ByteLengthFilter(5, "KSC5601");
		SpannedString dest = new SpannedString("ab");
		// a Korean letter takes 2 bytes: 2 + 2 fits, the next one would make 6
		assertEquals("\uac00", filter.filter("\uac00\ub098", 0, 2, dest, 2, 2).toString());
		assertNull(filter.filter("c", 0, 1, dest, 2, 2));
		// replacing "ab" frees its 2 bytes
		assertNull(filter.filter("\uac00\ub098", 0, 2, dest, 0, 2));
	}
}
