package com.bralador.pqbos.topwebatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.control.WebDHtmlEditofAtom;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * The web atoms of a model document as its user meets them: a slide or cover-flow menu opens the
 * form of the item picked, a web frame shows its page, a PG payment button opens the payment page
 * and a payment left by the user reports itself cancelled, a board reply gets its depth from the
 * board's table, an office table is drawn in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAtomsTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private MapModelActivity open(int nCount, Consumer<CArchiveX> objAtoms) throws Exception
	{
		return QebWriter.openModel(QebWriter.model(m_tmp.newFile("web.QPM"), 320, 400, QebWriter.atoms(nCount, objAtoms))).get();
	}

	/** The next activity the model starts for a result, once its opening thread has handed it on. */
	private static Intent nextForm(MapModelActivity activity) throws InterruptedException
	{
		for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivityForResult().intent;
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

	/**
	 * The menu file of the project (the menu tool's XML: an item list under the root, after a
	 * comment) with "Orders" opening orders.QPM and "Reports" holding "Daily" that opens daily.QPM,
	 * and those two forms beside the model.
	 */
	private void menuFile() throws Exception
	{
		menuFile("<!-- menu -->\n");
	}

	/** The same menu file with strHead (a comment, or nothing) before its root element. */
	private void menuFile(String strHead) throws Exception
	{
		FileLib.checkExecutionDirectory(RuntimeEnvironment.getApplication());	// the launcher's folders
		File objMenu = new File(FileLib.getProjectPath(""), "menu.xml");
		objMenu.getParentFile().mkdirs();
		Files.write(objMenu.toPath(), (strHead + "<Menu>\n <Items>\n"
				+ "  <Item Label=\"Orders\" Key=\"M01\" ClientSideOnClick=\"OpenFrm('orders.QPM$1')\"/>\n"
				+ "  <Item Label=\"Reports\" Key=\"M02\">\n   <Items>\n"
				+ "    <Item Label=\"Daily\" Key=\"M03\" ClientSideOnClick=\"OpenFrm('daily.QPM$1')\"/>\n"
				+ "   </Items>\n  </Item>\n </Items>\n</Menu>\n").getBytes(StandardCharsets.UTF_8));
		for (String strForm : new String[] { "orders.QPM", "daily.QPM" })
			QebWriter.model(m_tmp.newFile(strForm), 320, 400, QebWriter.atoms(0, ar -> {}));
	}

	@Test
	public void aSlideMenuItemOpensItsFormAndAGroupOpensToItsItems() throws Exception
	{
		menuFile();
		MapModelActivity activity = open(1, ar -> {
			QebWriter.atom(ar, 301, QebWriter.rect(10, 10, 300, 300), 331);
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
		Intent form = nextForm(activity);
		assertTrue(form.getStringExtra("_BKMODELNAME"), form.getStringExtra("_BKMODELNAME").endsWith("orders.QPM"));

		list.performItemClick(null, 1, 1);
		assertTrue(list.isGroupExpanded(1));
		list.performItemClick(null, 2, 2);
		form = nextForm(activity);
		assertTrue(form.getStringExtra("_BKMODELNAME"), form.getStringExtra("_BKMODELNAME").endsWith("daily.QPM"));
	}

	@Test
	public void aWebFrameShowsItsPageFromTheDeployFolder() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> {
			QebWriter.atom(ar, 307, QebWriter.rect(10, 10, 300, 300), 337);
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
	public void aPopupWindowThatThePageOpensIsShown() throws Exception
	{
		android.webkit.WebView objWeb = (android.webkit.WebView) open(1, ar -> {
			QebWriter.atom(ar, 307, QebWriter.rect(10, 10, 300, 300), 337);
			QebWriter.landAttrib(ar, "page");
			ar.addValue(false);				// scroll bars, auto size, borders
			ar.addValue(false);
			ar.addValue(false);
			ar.addValue(0);					// bounds
			ar.addValue("help/index.html");
			QebWriter.atomTail(ar, 0);
		}).getDocument().getAtomByVarName("page").getAtomView();
		android.os.Message msg = android.os.Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, objWeb.new WebViewTransport());

		// window.open of the page: an ordinary window, not a dialog
		assertTrue(shadowOf(objWeb).getWebChromeClient().onCreateWindow(objWeb, false, true, msg));
		assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void thePaymentButtonOpensThePaymentPageAndLeavingItReportsTheCancel() throws Exception
	{
		MapModelActivity activity = open(1, ar -> {
			ar.setVersion("__PGAtom", 103);
			QebWriter.atom(ar, 401, QebWriter.rect(10, 10, 200, 60), 402);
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
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(page.isFinishing());
		assertEquals(1008, shadowOf(page).getResultCode());
		Intent result = shadowOf(page).getResultIntent();
		assertFalse(result.getBooleanExtra("result", true));
		assertEquals("Pen", result.getStringExtra("productID"));
	}

	@Test
	public void aReplyToABoardPostGetsTheNextDepthUnderItsReference() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LightJDoc objDoc = OrderModelWriter.openLocal(objActivity);
		// the board service names the local database by the login data source's module key (SHOP)
		SQLiteDatabase.deleteDatabase(OrderModelWriter.localDB("SHOP"));
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOP"), null);
		objDB.execSQL("CREATE TABLE ORDERS (NO TEXT, NAME TEXT, QTY INTEGER)");
		objDB.execSQL("INSERT INTO ORDERS VALUES ('5', 'A', 0), ('5', 'AA', 0), ('5', 'AAA', 0), ('5', 'AB', 0), ('6', 'AZ', 0)");
		objDB.close();
		// the post replied to: reference number 5 (input "no"), depth A (input "name")
		((EditText) objDoc.getAtomByVarName("no").getAtomView()).setText("5");
		((EditText) objDoc.getAtomByVarName("name").getAtomView()).setText("A");
		CVariantX objRet = new CVariantX();

		assertEquals(0, new CFuncServer(objDoc, objActivity.getResources()).action(786,
				new CVariantX[] { new CVariantX(2), new CVariantX("no"), new CVariantX("name") }, objRet));	// WebBoardReply(no, name)
		assertEquals("AC", objRet.toStringX());

		((EditText) objDoc.getAtomByVarName("name").getAtomView()).setText("AB");
		new CFuncServer(objDoc, objActivity.getResources()).action(786, new CVariantX[] { new CVariantX(2), new CVariantX("no"), new CVariantX("name") }, objRet);
		assertEquals("ABA", objRet.toStringX());			// the first reply to a reply

		((EditText) objDoc.getAtomByVarName("name").getAtomView()).setText("AA");
		new CFuncServer(objDoc, objActivity.getResources()).action(786, new CVariantX[] { new CVariantX(2), new CVariantX("no"), new CVariantX("name") }, objRet);
		assertEquals("AAB", objRet.toStringX());			// the next reply under AA, not a code of the branch AB
	}

	/** A table cell of the office table (class 386) with its shading, thin black borders and one run of text. */
	private static void cell(CArchiveX ar, int nShading, String strText)
	{
		ar.addValue((short) 386);
		ar.addValue(1);						// span, vertical merge, shading, vertical align
		ar.addValue(0);
		ar.addValue(nShading);
		ar.addValue(1);
		ar.addValue((short) 389);			// borders: left, top, right, bottom
		for (int i = 0; i < 4; i++) {
			ar.addValue((short) 390);
			ar.addValue(1);
			ar.addValue(1);
			ar.addValue(0xFF000000);
		}
		ar.addValue((short) 391);			// margins
		for (int i = 0; i < 4; i++)
			ar.addValue(2);
		ar.addValue(1);						// one paragraph of one run
		ar.addValue((short) 392);
		ar.addValue(0);
		ar.addValue(1);
		ar.addValue((short) 393);
		ar.addValue(strText);
		ar.addValue(0);
		ar.addValue(10);
		ar.addValue(false);
		ar.addValue(false);
		ar.addValue(false);
		ar.addValue(0xFF000000);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theOfficeTableIsDrawnInItsPlaceWithItsCellShading() throws Exception
	{
		MapModelActivity activity = open(1, ar -> {
			QebWriter.atom(ar, 382, QebWriter.rect(20, 40, 220, 100), 383);
			QebWriter.lookAttrib(ar, "table");
			ar.addValue(0);					// font key
			ar.addValue(1);					// font table
			ar.addValue((short) 388);
			ar.addValue("Arial");
			ar.addValue(2);					// columns of 80 and 120
			for (int nWidth : new int[] { 80, 120 }) {
				ar.addValue((short) 387);
				ar.addValue(nWidth);
			}
			ar.addValue(1);					// one row, 60 high, of two cells
			ar.addValue((short) 385);
			ar.addValue(60);
			ar.addValue(2);
			cell(ar, 0xFFFFFF00, "Qty");
			cell(ar, 0xFF00FFFF, "12");
			QebWriter.atomTail(ar, 0);
			ar.addValue("");
		});
		View model = LauncherApplication.getInstance().getModelView();
		Bitmap screen = Bitmap.createBitmap(model.getWidth(), model.getHeight(), Bitmap.Config.ARGB_8888);
		model.draw(new Canvas(screen));

		float fScale = GraphicLib.s_fScale;
		assertEquals(0xFFFFFF00, screen.getPixel((int) (30 * fScale), (int) (90 * fScale)));		// in the first cell
		assertEquals(0xFF00FFFF, screen.getPixel((int) (200 * fScale), (int) (90 * fScale)));		// in the second
		int nBorder = screen.getPixel((int) (100 * fScale), (int) (90 * fScale));						// the black border between them
		assertTrue(Integer.toHexString(nBorder), Color.green(nBorder) < 0x90);
		assertEquals(0xFFFFFFFF, screen.getPixel((int) (30 * fScale), (int) (120 * fScale)));		// the view below the table
	}

	@Test
	public void aCoverFlowImageOpensTheFormOfItsMenuKey() throws Exception
	{
		menuFile();
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		MapModelActivity activity = open(1, ar -> {
			ar.setVersion("__WebMenu", 101);
			QebWriter.atom(ar, 399, QebWriter.rect(10, 10, 300, 110), 400);
			QebWriter.landAttrib(ar, "flow");
			for (int i = 0; i < 4; i++)
				menuBrush(ar);
			ar.addValue("menu.xml");
			ar.addValue(0);					// menu parameters, bounds
			ar.addValue(0);
			ar.addValue(2);					// one image per menu item
			for (String strKey : new String[] { "M01", "M03" }) {
				ar.addValue((short) 371);
				ar.addValue(strKey);
				ar.addValue("");
				ar.addValue("");
				ar.addValue("");
				ar.addValue((byte) 0);		// the default image, a rollover image (none)
				ar.addValue(png.size());
				ar.addValue(png.toByteArray());
				ar.addValue((byte) 0);
				ar.addValue(0);
				for (int i = 0; i < 4; i++)
					ar.addValue(80);		// default and rollover sizes
			}
			QebWriter.atomTail(ar, 0);
		});
		AdapterView<?> flow = (AdapterView<?>) activity.getDocument().getAtomByVarName("flow").getAtomView();
		assertEquals(2, flow.getAdapter().getCount());

		flow.performItemClick(null, 1, 1);
		Intent form = nextForm(activity);
		assertTrue(form.getStringExtra("_BKMODELNAME"), form.getStringExtra("_BKMODELNAME").endsWith("daily.QPM"));
	}

	/** A slide menu (class 301) over menu.xml with no menu images (__WebMenu 101). */
	private static void slideMenu(CArchiveX ar, String strVar, int nOrder)
	{
		QebWriter.atom(ar, 301, QebWriter.rect(10, 10, 300, 150), 331);
		QebWriter.landAttrib(ar, strVar);
		for (int i = 0; i < 4; i++)
			menuBrush(ar);
		ar.addValue("menu.xml");
		ar.addValue(0);					// menu parameters, bounds, images
		ar.addValue(0);
		ar.addValue(0);
		QebWriter.atomTail(ar, nOrder);
		ar.addValue(0L);
	}

	/** A cover-flow menu (class 399) over menu.xml with an image for M01 and M03 (__WebMenu 101). */
	private static void coverFlow(CArchiveX ar, String strVar, int nOrder, byte[] arPng)
	{
		QebWriter.atom(ar, 399, QebWriter.rect(10, 160, 300, 260), 400);
		QebWriter.landAttrib(ar, strVar);
		for (int i = 0; i < 4; i++)
			menuBrush(ar);
		ar.addValue("menu.xml");
		ar.addValue(0);					// menu parameters, bounds
		ar.addValue(0);
		ar.addValue(2);					// one image per menu item
		for (String strKey : new String[] { "M01", "M03" }) {
			ar.addValue((short) 371);
			ar.addValue(strKey);
			ar.addValue("");
			ar.addValue("");
			ar.addValue("");
			ar.addValue((byte) 0);		// the default image, a rollover image (none)
			ar.addValue(arPng.length);
			ar.addValue(arPng);
			ar.addValue((byte) 0);
			ar.addValue(0);
			for (int i = 0; i < 4; i++)
				ar.addValue(80);		// default and rollover sizes
		}
		QebWriter.atomTail(ar, nOrder);
	}

	@Test
	public void aMenuFileOfOnlyItsRootElementBuildsTheSlideAndCoverFlowMenus() throws Exception
	{
		menuFile("");						// no comment: the document's only child is <Menu>
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		MapModelActivity activity = open(2, ar -> {
			ar.setVersion("__WebMenu", 101);
			slideMenu(ar, "menu", 0);
			coverFlow(ar, "flow", 1, png.toByteArray());
		});
		ExpandableListView list = (ExpandableListView) activity.getDocument().getAtomByVarName("menu").getAtomView();
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		AdapterView<?> flow = (AdapterView<?>) activity.getDocument().getAtomByVarName("flow").getAtomView();
		assertEquals(2, flow.getAdapter().getCount());

		flow.performItemClick(null, 1, 1);
		Intent form = nextForm(activity);
		assertTrue(form.getStringExtra("_BKMODELNAME"), form.getStringExtra("_BKMODELNAME").endsWith("daily.QPM"));
	}

	@Test
	public void aPaymentButtonWithAWordForItsPhoneMethodOpensNoPaymentPage() throws Exception
	{
		MapModelActivity activity = open(1, ar -> {
			ar.setVersion("__PGAtom", 103);
			QebWriter.atom(ar, 401, QebWriter.rect(10, 10, 200, 60), 402);
			QebWriter.labelAttrib(ar, "pay");
			for (String str : new String[] { "", "", "15000", "Kim", "Pen", "", "kim@example.com", "01012345678", "card", "" })
				ar.addValue(str);			// section, number, money, name, product, type, e-mail, phone, phone method (a word), image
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
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	/** An HTML tag atom (class 327, attribute 357) showing strHtml, which is no URL. */
	private static void htmlTag(CArchiveX ar, String strVar, long lRect, int nOrder, String strHtml)
	{
		QebWriter.atom(ar, 327, lRect, 357);
		QebWriter.landAttrib(ar, strVar);
		ar.addValue(false);					// scroll bars, auto size, borders
		ar.addValue(false);
		ar.addValue(false);
		ar.addValue(0);						// bounds
		ar.addValue(strHtml);				// HTML body, text body
		ar.addValue("");
		QebWriter.atomTail(ar, nOrder);
	}

	@Test
	public void twoHtmlTagsOnOneFormEachShowTheirOwnHtml() throws Exception
	{
		LightJDoc objDoc = open(2, ar -> {
			htmlTag(ar, "first", QebWriter.rect(10, 10, 300, 100), 0, "<b>first</b>");
			htmlTag(ar, "second", QebWriter.rect(10, 110, 300, 200), 1, "<b>second</b>");
		}).getDocument();

		for (String strVar : new String[] { "first", "second" }) {
			String strUrl = shadowOf((android.webkit.WebView) objDoc.getAtomByVarName(strVar).getAtomView()).getLastLoadedUrl();
			String strShown = new String(Files.readAllBytes(new File(Uri.parse(strUrl).getPath()).toPath()), StandardCharsets.UTF_8);
			assertTrue(strShown, strShown.contains("<b>" + strVar + "</b>"));
		}
	}

	@Test
	public void anHtmlEditorThatSizesItselfChangesTheFormByItsOwnGrowth() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> {
			QebWriter.atom(ar, 319, QebWriter.rect(10, 10, 310, 110), 349);
			QebWriter.inputScndAttrib(ar, "editor", "", "", 0, 0, 0);
			ar.addValue("");				// HTML, picture path
			ar.addValue("");
			ar.addValue(true);				// auto size, edit mode, scroll bars
			ar.addValue(true);
			ar.addValue(false);
			ar.addValue(0);					// atoms moved with it
			QebWriter.atomTail(ar, 0);
		}).getDocument();
		Atom objEditor = objDoc.getAtomByVarName("editor");

		((WebDHtmlEditofAtom) objEditor.getAtomView()).calculateModelView("200");	// the height its page reports
		assertEquals(400 + objEditor.getRect().getHeight() - 100, objDoc.getFirstView().getViewAttrib().getFormHeight());
	}

	/** A quick link (class 312, attribute 342) at the top left of the screen, of no group atoms. */
	private static void quickLink(CArchiveX ar, String strVar, int nOrder)
	{
		QebWriter.atom(ar, 312, QebWriter.rect(10, 10, 60, 60), 342);
		QebWriter.lookAttrib(ar, strVar);
		ar.addValue(0);						// horizontal and vertical position (%), smooth move
		ar.addValue(0);
		ar.addValue(false);
		for (int i = 0; i < 3; i++)
			ar.addValue(0);					// spare numbers, strings and flags
		for (int i = 0; i < 3; i++)
			ar.addValue("");
		ar.addValue(false);					// fixed mode
		ar.addValue(false);
		ar.addValue(false);
		QebWriter.atomTail(ar, nOrder);
		ar.addValue("");					// tab order
		ar.addValue(0);						// group atom names
	}

	@Test
	public void hidingAQuickLinkHidesTheFormsAtomsAndItself() throws Exception
	{
		LightJDoc objDoc = open(2, ar -> {
			quickLink(ar, "link", 0);
			QebWriter.input(ar, "name", QebWriter.rect(10, 80, 200, 110), 1, -1);
		}).getDocument();

		assertEquals(0, objDoc.setProperty("link", 286, null, new CVariantX(1)));	// link.Visible = hide
		assertTrue(objDoc.getAtomByVarName("link").getAttrib().isHidden());
		assertTrue(objDoc.getAtomByVarName("name").getAttrib().isHidden());
	}

	/** A picture atom (class 318, attribute 348) of no image, not read only. */
	private static void picture(CArchiveX ar, String strVar, int nOrder)
	{
		ar.setVersion("__Picture", 100);
		QebWriter.atom(ar, 318, QebWriter.rect(10, 10, 200, 200), 348);
		QebWriter.inputScndAttrib(ar, strVar, "", "", 0, 0, 0);
		ar.addValue("");					// path, type, width, height, read only, file size
		ar.addValue(1);
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue(false);
		ar.addValue(0);
		QebWriter.atomTail(ar, nOrder);
	}

	@Test
	public void aScriptReadsThePictureInputTypeItSet() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> picture(ar, "pic", 0)).getDocument();

		assertEquals(0, objDoc.setProperty("pic", 851, null, new CVariantX(1009)));	// pic.InputType = camera
		CVariantX objRet = new CVariantX();
		assertEquals(0, objDoc.getProperty("pic", 851, objRet));
		assertEquals(3, objRet.toInt());
	}
}
