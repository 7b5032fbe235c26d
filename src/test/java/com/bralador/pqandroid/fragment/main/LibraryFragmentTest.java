package com.bralador.pqandroid.fragment.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MenuFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
	@Test
	public void explore() throws Exception {
		try (RefusingLicenseServer server = new RefusingLicenseServer()) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuFileActivity.class);
			intent.putExtra("StartFragment", 1);
			MenuFileActivity activity = Robolectric.buildActivity(MenuFileActivity.class, intent).create().start().resume().get();
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
				if (activity.getSupportFragmentManager().findFragmentById(R.id.ll_main_contents_fragment) != null) break;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.ll_main_contents_fragment);
			System.out.println("FRAGMENT " + f);
		}
	}
}
