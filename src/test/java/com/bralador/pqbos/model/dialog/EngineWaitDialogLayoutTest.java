package com.bralador.pqbos.model.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bralador.pqandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineWaitDialogLayoutTest
{
	@Test
	public void waitCursorHidesAndShowsTheProgressImage()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		EngineWaitDialog objDialog = EngineWaitDialog.getInstance(objActivity);
		objDialog.show();

		EngineWaitDialog.setOnCursor(0);
		assertEquals(View.INVISIBLE, objDialog.findViewById(R.id.progress_image).getVisibility());
		EngineWaitDialog.setOnCursor(1);
		assertEquals(View.VISIBLE, objDialog.findViewById(R.id.progress_image).getVisibility());

		objDialog.dismiss();
		EngineWaitDialog.initWaitDialog();
	}
}
