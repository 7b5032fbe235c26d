package com.bralador.pqbos.topatom.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest
{
	@Test
	public void storedValueIsReadBackPerProjectAndMissingKeyIsEmpty()
	{
		SharedPreferencesHelper objHelper = new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "projectA");
		objHelper.setMySharedPreferences("user", "kim");

		assertEquals("kim", new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "projectA").getMySharedPreferences("user"));
		assertEquals("", new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "projectB").getMySharedPreferences("user"));
	}
}
