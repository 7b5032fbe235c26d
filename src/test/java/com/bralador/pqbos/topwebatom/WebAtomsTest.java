package com.bralador.pqbos.topwebatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * The web atoms of a model document as its user meets them: a slide menu opens the form of the
 * item picked, a web frame shows its page, a PG payment button opens the payment page and a
 * payment left by the user reports itself cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAtomsTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private MapModelActivity open(int nCount, Consumer<CArchiveX> objAtoms) throws Exception
	{
		return QebWriter.openModel(QebWriter.model(m_tmp.newFile("web.QPM"), 320, 400, QebWriter.atoms(nCount, objAtoms)));
	}

	/** One state of a web menu: colours, border, font, files, a background image and two more. */
	private static void menuBrush(CArchiveX ar)
	{
		ar.addValue(0xFFFFFFFF);
		ar.addValue(0xFF000000);
		ar.addValue(0);
		ar.addValue(1);
		ar.addValue("Arial");
		ar.addValue(12f);
		ar.addValue(0);
		ar.addValue(0xFF000000);
		ar.addValue("");
		ar.addValue("");
		ar.addValue("");
		for (int i = 0; i < 3; i++) {
			ar.addValue((byte) 0);
			ar.addValue(0);
		}
	}

	@Test
	public void aSlideMenuItemOpensItsFormAndAGroupOpensToItsItems() throws Exception
	{
		FileLib.checkExecutionDirectory(RuntimeEnvironment.getApplication());	// the launcher's folders
		File objMenu = new File(FileLib.getProjectPath(""), "menu.xml");
		objMenu.getParentFile().mkdirs();
		Files.write(objMenu.toPath(), ("<!-- menu -->\n<Menu>\n <Items>\n"
				+ "  <Item Label=\"Orders\" Key=\"M01\" ClientSideOnClick=\"OpenFrm('orders.QPM$1')\"/>\n"
				+ "  <Item Label=\"Reports\" Key=\"M02\">\n   <Items>\n"
				+ "    <Item Label=\"Daily\" Key=\"M03\" ClientSideOnClick=\"OpenFrm('daily.QPM$1')\"/>\n"
				+ "   </Items>\n  </Item>\n </Items>\n</Menu>\n").getBytes(StandardCharsets.UTF_8));
		MapModelActivity activity = open(1, ar -> {
			ar.addValue((short) 301);
			ar.addValue(QebWriter.rect(10, 10, 300, 300));
			ar.addValue((short) 331);
			QebWriter.landAttrib(ar, "menu");
			for (int i = 0; i < 4; i++)
				menuBrush(ar);
			ar.addValue("menu.xml");
			ar.addValue(0);					// menu parameters
			QebWriter.atomTail(ar, 0);
			ar.addValue(0L);
		});
		ExpandableListView list = (ExpandableListView) activity.getDocument().getAtomByVarName("menu").getAtomView();
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());

		list.performItemClick(null, 0, 0);
		Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(form.getStringExtra("_BKMODELNAME"), form.getStringExtra("_BKMODELNAME").endsWith("orders.QPM"));

		list.performItemClick(null, 1, 1);
		assertTrue(list.isGroupExpanded(1));
		list.performItemClick(null, 2, 2);
		form = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(form.getStringExtra("_BKMODELNAME"), form.getStringExtra("_BKMODELNAME").endsWith("daily.QPM"));
	}

	@Test
	public void aWebFrameShowsItsPageFromTheDeployFolder() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> {
			ar.addValue((short) 307);
			ar.addValue(QebWriter.rect(10, 10, 300, 300));
			ar.addValue((short) 337);
			QebWriter.landAttrib(ar, "page");
			ar.addValue(false);				// scroll bars, auto size, borders
			ar.addValue(false);
			ar.addValue(false);
			ar.addValue(0);					// bounds
			ar.addValue("help/index.html");
			QebWriter.atomTail(ar, 0);
		}).getDocument();

		String strUrl = shadowOf((android.webkit.WebView) objDoc.getAtomByVarName("page").getAtomView()).getLastLoadedUrl();
		assertEquals(Uri.fromFile(new File(FileLib.getDeployPath(), "help/index.html")).getPath(), Uri.parse(strUrl).getPath());
		assertTrue(strUrl, strUrl.startsWith("file://"));
	}

	@Test
	public void thePaymentButtonOpensThePaymentPageAndLeavingItReportsTheCancel() throws Exception
	{
		MapModelActivity activity = open(1, ar -> {
			ar.setVersion("__PGAtom", 103);
			ar.addValue((short) 401);
			ar.addValue(QebWriter.rect(10, 10, 200, 60));
			ar.addValue((short) 402);
			QebWriter.labelAttrib(ar, "pay");
			for (String str : new String[] { "", "", "15000", "Kim", "Pen", "", "kim@example.com", "01012345678", "1", "" })
				ar.addValue(str);			// section, number, money, name, product, type, e-mail, phone, phone method, image
			ar.addValue(0);					// tax
			ar.addValue("");				// width, height
			ar.addValue("");
			for (int i = 0; i < 4; i++)
				ar.addValue("");			// DB, table, PG and order information
			ar.addValue(0);					// DB index
			ar.addValue("SHOP01");			// shop id, sign key, payment type
			ar.addValue("sign");
			ar.addValue(0);
			ar.addValue("card");			// payment method
			ar.addValue(0);					// atom list
			QebWriter.atomTail(ar, 0);
		});

		activity.getDocument().getAtomByVarName("pay").getAtomView().performClick();

		Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PGActivity.class.getName(), pay.getComponent().getClassName());
		Uri url = Uri.parse(pay.getStringExtra("URL"));
		assertEquals("15000", url.getQueryParameter("P_PRICE"));
		assertEquals("Pen", url.getQueryParameter("P_GOODS"));
		assertEquals("CARD", url.getQueryParameter("P_PAYMETHOD"));
		assertEquals("SHOP01", url.getQueryParameter("P_MID"));

		PGActivity page = Robolectric.buildActivity(PGActivity.class, pay).setup().get();
		page.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertTrue(page.isFinishing());
		assertEquals(1008, shadowOf(page).getResultCode());
		Intent result = shadowOf(page).getResultIntent();
		assertFalse(result.getBooleanExtra("result", true));
		assertEquals("Pen", result.getStringExtra("productID"));
	}
}
