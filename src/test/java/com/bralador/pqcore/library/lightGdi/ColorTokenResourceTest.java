package com.bralador.pqcore.library.lightGdi;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class ColorTokenResourceTest
{
	@Test
	public void colorTextWithOrWithoutTheTokenIsParsed()
	{
		assertEquals(0xFFFF8000, new Color("RGB(255, 128, 0)", true).getRGB());
		assertEquals(0xFFFF8000, new Color("255, 128, 0", true).getRGB());
	}
}
