package com.bralador.pqandroid.menu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.environment.EnvironmentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A .QMU tree menu opens as a list: separators are left out and a folder opens in place.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerActivityTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private static String rowName(ListView list, int nRow) {
		return (String) ((HashMap<?, ?>) list.getAdapter().getItem(nRow)).get("name");
	}

	@Test
	public void showsTheMenuTreeAndOpensAFolder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuManagerActivity.class);
		intent.putExtra("_BKMENUTITLE", "Shop");
		intent.putExtra("_BKMENUPATH", QmuWriter.treeMenu(m_tmp.newFile("menu.QMU")).getPath());
		intent.putExtra("EnvInfo", new EnvironmentInfo());
		MenuManagerActivity activity = Robolectric.buildActivity(MenuManagerActivity.class, intent).setup().get();

		assertEquals("Shop", ((TextView) activity.findViewById(R.id.TextViewCaption)).getText().toString());
		ListView list = activity.findViewById(R.id.ListViewMenu);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sales", rowName(list, 0));
		assertEquals("Help", rowName(list, 1));

		list.performItemClick(null, 0, 0);

		list = activity.findViewById(R.id.ListViewMenu);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Orders", rowName(list, 1));
		assertEquals("Stock", rowName(list, 2));
	}
}
