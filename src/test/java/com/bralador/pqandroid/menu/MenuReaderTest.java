/*
 * Reads a design-type .QMU with one image item through MenuReader, then checks the item's execute
 * target and how it is placed in a RelativeLayout at a given scale.
 */
package com.bralador.pqandroid.menu;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuReaderTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void readsADesignMenuAndPlacesItsItemsScaled() throws Exception {
		File file = new QmuWriter().putInt(1)
				.item("root", "", "", false, true, 0)
				.noImage().putInt(1)
				.putInt(48).putInt(96).putInt(144).putInt(240).noImage().putString("next.QMU")
				.writeTo(m_tmp.newFile("design.QMU"));

		MenuDoc doc = new MenuReader().readFile(file);

		MenuDesignDoc design = doc.getMenuDesignDoc();
		assertEquals(1, design.getMenuItemList().size());
		MenuDesignItem item = design.getMenuItemList().get(0);
		// The string written after the item's image is read back as the item's execute target.
		assertEquals("next.QMU", item.getExecute());

		RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
		// At scale 2.0 the four ints 48, 96, 144, 240 give left 48 × 2 = 96, top 96 × 2 = 192,
		// width (144 − 48) × 2 = 192 and height (240 − 96) × 2 = 288, as asserted below.
		ImageView image = item.createDesignItem(parent, 2.0f);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
		assertEquals(96, params.leftMargin);
		assertEquals(192, params.topMargin);
		assertEquals(192, params.width);
		assertEquals(288, params.height);
		// The image is tagged with its item and added as the parent's only child.
		assertEquals(item, image.getTag());
		assertEquals(1, parent.getChildCount());
	}
}
