/*
 * Opens MenuManagerActivity on .QMU files that QmuWriter builds in a temporary folder, passing the
 * title, the menu path and an empty EnvironmentInfo as intent extras. Each row of the menu list is
 * a HashMap whose name key holds the entry title, which rowName reads. The tests click rows and
 * read the list again to follow folders and submenus, and call openHelpMedia directly for the help
 * link.
 */
package com.bralador.pqandroid.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/**
 * A .QMU tree menu opens as a list: separators are left out and a folder opens in place; a submenu
 * opens in the same screen and its entries are found beside it; a help link no app opens gives a
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerActivityTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private static String rowName(ListView list, int nRow) {
		return (String) ((HashMap<?, ?>) list.getAdapter().getItem(nRow)).get("name");
	}

	private static MenuManagerActivity open(File menu) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuManagerActivity.class);
		intent.putExtra("_BKMENUTITLE", "Shop");
		intent.putExtra("_BKMENUPATH", menu.getPath());
		intent.putExtra("EnvInfo", new EnvironmentInfo());
		// setup() runs create, start and resume, so the list is filled before the test reads it.
		return Robolectric.buildActivity(MenuManagerActivity.class, intent).setup().get();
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
		// The root has three children, Sales, a separator and Help; the separator is dropped,
		// leaving 2 rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sales", rowName(list, 0));
		assertEquals("Help", rowName(list, 1));

		list.performItemClick(null, 0, 0);

		list = activity.findViewById(R.id.ListViewMenu);
		// Clicking the closed Sales folder puts its two children, Orders and Stock, right after it
		// at rows 1 and 2, so the list grows from 2 to 4 rows.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Orders", rowName(list, 1));
		assertEquals("Stock", rowName(list, 2));
	}

	@Test
	public void aSubmenuInAnotherFolderFindsItsEntriesBesideIt() throws Exception {
		File sub = m_tmp.newFolder("sub");
		QmuWriter.oneEntryMenu(new File(sub, "more.QMU"), "Deeper", "deeper.QMU");
		QmuWriter.oneEntryMenu(new File(sub, "deeper.QMU"), "Last", "last.QPM");
		// The top entry names sub\more.QMU with a backslash, and more.QMU names deeper.QMU with no
		// folder, which must be found in sub beside it.
		MenuManagerActivity activity = open(QmuWriter.oneEntryMenu(m_tmp.newFile("menu.QMU"), "More", "sub\\more.QMU"));
		MessageDialog.s_objModelContext = activity;		// as the launcher shell sets it
		// The list is read once; each click changes the rows of this same view.
		ListView list = activity.findViewById(R.id.ListViewMenu);

		list.performItemClick(null, 0, 0);
		assertEquals("Deeper", rowName(list, 0));

		list.performItemClick(null, 0, 0);
		assertEquals("Last", rowName(list, 0));
	}

	@Test
	public void aHelpLinkThatNoAppOpensGivesAMessage() throws Exception {
		MenuManagerActivity activity = open(QmuWriter.treeMenu(m_tmp.newFile("menu.QMU")));
		// With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
		// resolves an intent, as happens for this help URL.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		activity.openHelpMedia("https://help.example/guide");

		// The failed launch is reported as the msg_productactivity_5 toast.
		assertEquals(activity.getString(R.string.msg_productactivity_5), ShadowToast.getTextOfLatestToast());
	}
}
