package com.bralador.pqandroid.EBook;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqcore.topapp.CArchiveX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the documents of the tests, little-endian through CArchiveX in storing mode, in the order
 * the readers read them (the atoms and documents only load, so their fields are written here one
 * by one): a .QEB e-book (a zip: the manager, the frame, a page master and one page document per
 * page, read by DMTFrame, EBookManager, FrameAttrib and LightJDoc) and a model document (.QPM) with
 * its own frame. A document's fields that depend on a version follow the archive's version map.
 */
public class QebWriter
{
	/**
	 * What one document holds: the atoms of its view, written after the view's atom count, and its
	 * GDI images by key 0, 1, ...; a model document's own parts override the rest.
	 */
	public interface Page
	{
		/**
		 * Written just before the atoms; it must equal how many atoms writeAtoms writes, since the
		 * reader reads that many.
		 */
		int atomCount();

		void writeAtoms(CArchiveX ar);

		/**
		 * Images are written in this order and keyed by index, so image atoms refer to them by
		 * position.
		 */
		default byte[][] images() { return new byte[0][]; }

		/** The version map, beyond __Encoding 1 (Attrib with a class name, __CAttrib 137). */
		default void versions(CArchiveX ar)
		{
			// 137 is above every __CAttrib check made here (100, 125, 126, 129), so every optional
			// Attrib field is written.
			ar.setVersion("__CAttrib", 137);
			ar.setVersion("__CEBookAttrib", 101);
		}

		/** The DB master: tables and query managers (none). */
		default void writeDBMaster(CArchiveX ar)
		{
			// Two zero counts: no tables, no query managers.
			ar.addValue(0);
			ar.addValue(0);
		}

		/** The module key of each DB index (read at __LJDoc above 100). */
		default String[] moduleKeys() { return new String[0]; }

		/** The bits of a model document's FrameAttrib. */
		default int frameAttrib() { return 0; }

		/** What LightJDoc reads after the tab views: an empty script (version, no options, reserve) and form document. */
		default void writeRest(CArchiveX ar)
		{
			ar.addValue(1);
			ar.addValue(0);
			ar.addValue(0);
			emptyObArray(ar);
		}
	}

	/** A page of nCount atoms that objWriter writes. */
	public static Page atoms(final int nCount, final Consumer<CArchiveX> objWriter)
	{
		// Only the atom count and the atoms are given; versions, DB master and the rest keep their
		// defaults.
		return new Page() {
			public int atomCount() { return nCount; }
			public void writeAtoms(CArchiveX ar) { objWriter.accept(ar); }
		};
	}

	private static CArchiveX archive()
	{
		CArchiveX ar = new CArchiveX();
		// Storing mode, so addValue writes to the save buffer instead of reading.
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);
		return ar;
	}

	/** Atom rectangle packed as the archive holds it: left, top, right, bottom. */
	public static long rect(int nLeft, int nTop, int nRight, int nBottom)
	{
		// Each coordinate must fit in 16 bits; rect(0, 0, 100, 20) gives 0x0000000000640014.
		return ((long) nLeft << 48) | ((long) nTop << 32) | ((long) nRight << 16) | nBottom;
	}

	/** A CObArray read through readObject (class id 1), empty. */
	public static void emptyObArray(CArchiveX ar)
	{
		// Class id 1 as a short, then an element count of 0.
		ar.addValue((short) 1);
		ar.addValue(0);
	}

	/** What an atom's own serialize reads first: its class, its rectangle, the class of its attribute. */
	public static void atom(CArchiveX ar, int nClass, long lRect, int nAttribClass)
	{
		ar.addValue((short) nClass);
		ar.addValue(lRect);
		ar.addValue((short) nAttribClass);
	}

	/** The fields Attrib reads (a class name from __CAttrib 130). */
	public static void attrib(CArchiveX ar, String strVar, String strRefVar, String strModel)
	{
		ar.addValue(0);						// attribute bits
		ar.addValue(100);					// opacity
		ar.addValue(strVar);				// variable name
		ar.addValue(strRefVar);				// reference variable
		ar.addValue("");					// operate
		ar.addValue(strModel);				// model name
		ar.addValue(0);						// visible, disabled ... flags
		if (ar.getVersion("__CAttrib") > 129)
			ar.addValue("");				// class name
		ar.addValue(0);						// operate tokens
	}

	/** The fields Attrib reads, then DecorAttrib's and LookAttrib's. */
	public static void lookAttrib(CArchiveX ar, String strVar)
	{
		attrib(ar, strVar, "", "");
		ar.addValue(0);						// pen key
		ar.addValue(0);						// shadow width
		ar.addValue(false);					// pen fill
		ar.addValue(0);						// brush key
		ar.addValue(false);					// brush fill
	}

	/** LandAttrib's own fields: font key, fore, back, flat, border, right to left. */
	public static void landFields(CArchiveX ar)
	{
		ar.addValue(0);
		// ARGB colours: opaque black foreground, opaque white background.
		ar.addValue(0xFF000000);
		ar.addValue(0xFFFFFFFF);
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue(false);
	}

	/** The fields Attrib and LandAttrib read. */
	public static void landAttrib(CArchiveX ar, String strVar)
	{
		attrib(ar, strVar, "", "");
		landFields(ar);
	}

	/** LabelAttrib's own fields: title, align, web, image key, rotate, flip, path, image align, compress, display (from __CAttrib 101). */
	public static void labelFields(CArchiveX ar)
	{
		ar.addValue("");
		ar.addValue(0);
		ar.addValue(false);
		// Image key -1 stands for no image.
		ar.addValue(-1);
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue("");
		ar.addValue(0);
		ar.addValue(0);
		if (ar.getVersion("__CAttrib") > 100)
			ar.addValue(0);
	}

	/** The fields Attrib, LandAttrib and LabelAttrib read. */
	public static void labelAttrib(CArchiveX ar, String strVar)
	{
		landAttrib(ar, strVar);
		labelFields(ar);
	}

	/**
	 * The fields Attrib, LandAttrib, LabelAttrib and InputScndAttrib read: the DB table and field
	 * (none for ""), DB index, length, type, load and save flags, joins (from __CAttrib 126).
	 */
	public static void inputScndAttrib(CArchiveX ar, String strVar, String strTable, String strField, int nDBIndex, int nType, int nFlags)
	{
		labelAttrib(ar, strVar);
		ar.addValue("");					// DSN
		ar.addValue(strTable);
		ar.addValue(strField);
		ar.addValue(nDBIndex);
		ar.addValue(1000);					// field length
		ar.addValue(nType);
		ar.addValue(nFlags);
		if (ar.getVersion("__CAttrib") > 125)
			ar.addValue(0);
	}

	/** The fields up to InputScndAttrib's, then InputAttrib's (a link type from __CAttrib 127). */
	public static void inputAttrib(CArchiveX ar, String strVar, String strTable, String strField, int nDBIndex, int nType, int nFlags)
	{
		inputScndAttrib(ar, strVar, strTable, strField, nDBIndex, nType, nFlags);
		ar.addValue(0);						// align, min, max, display type, prime, period, default, fill, help
		ar.addValue(0.0);
		ar.addValue(0.0);
		ar.addValue("");
		ar.addValue("");
		ar.addValue(0);
		ar.addValue("");
		ar.addValue("");
		ar.addValue("");
		ar.addValue(0);						// menu items
		ar.addValue(0xFF000000);			// line colours, patterns and widths
		ar.addValue(0xFF000000);
		// Four zeros, after the two line colours.
		for (int i = 0; i < 4; i++)
			ar.addValue(0);
		ar.addValue(0);						// style bits
		if (ar.getVersion("__CAttrib") > 126)
			ar.addValue(0);					// link type
	}

	/** The fields Atom reads after its attribute, for an atom of no DB field, SQL or script. */
	public static void atomTail(CArchiveX ar, int nOrder)
	{
		atomTail(ar, nOrder, -1, -1, -1, null);
	}

	/**
	 * The fields Atom reads after its attribute: order, DB field index, scroll index, SQL index
	 * (stored with 10000 added), version, script index, and from __CAtom 103 its processing
	 * (objProcessing writes it; null for an empty one).
	 */
	public static void atomTail(CArchiveX ar, int nOrder, int nFieldIndex, int nSQLIndex, int nScriptIndex, Consumer<CArchiveX> objProcessing)
	{
		ar.addValue(nOrder);
		ar.addValue(nFieldIndex);
		ar.addValue(-1);
		// A SQL index is stored shifted by 10000, so index 3 is stored as 10003; no SQL stays -1.
		ar.addValue(nSQLIndex < 0 ? -1 : 10000 + nSQLIndex);
		ar.addValue(1);
		// The script index is written as a short; -1 for none.
		ar.addValue((short) nScriptIndex);
		// The processing array is written only for pages whose versions set __CAtom above 102.
		if (ar.getVersion("__CAtom") > 102) {
			if (objProcessing == null)
				emptyObArray(ar);
			else
				objProcessing.accept(ar);
		}
	}

	/** A plain one-line input atom (class 56, attribute 92) of no DB field. */
	public static void input(CArchiveX ar, String strVar, long lRect, int nOrder, int nScriptIndex)
	{
		atom(ar, 56, lRect, 92);
		inputAttrib(ar, strVar, "", "", 0, 0, 0);
		atomTail(ar, nOrder, -1, -1, nScriptIndex, null);
	}

	/** A single image atom (class 605, attribute 606) showing GDI image nImageKey, stretched to fit. */
	public static void image(CArchiveX ar, String strVar, long lRect, int nImageKey)
	{
		atom(ar, 605, lRect, 606);
		lookAttrib(ar, strVar);
		ar.addValue(0);						// view type
		// One entry under key 0, pointing at GDI image nImageKey from the page's images.
		ar.addValue(1);						// one image entry
		ar.addValue(0);						// its key
		ar.addValue(nImageKey);				// EBookImageInfo: GDI key, path, show image, title, content
		ar.addValue("");
		ar.addValue(true);
		ar.addValue(false);
		ar.addValue(false);
		ar.addValue(1);						// stretch: fit
		for (int i = 0; i < 8; i++)
			ar.addValue(0);					// flip, angle, style, align, title/content heights and aligns
		ar.addValue(100);					// width
		ar.addValue(100);					// height
		ar.addValue(false);					// no title document
		ar.addValue(false);					// no content document
		atomTail(ar, 2);
		ar.addValue("");					// EBookTouch's string
	}

	/**
	 * A multimedia input atom (class 658, attribute 659) with no stored text, image or media
	 * attributes (it makes default ones).
	 */
	public static void multiMedia(CArchiveX ar, String strVar, long lRect)
	{
		atom(ar, 658, lRect, 659);
		inputScndAttrib(ar, strVar, "", "", 0, 0, 0);
		ar.addValue(false);					// auto upload
		ar.addValue(false);					// auto folder
		ar.addValue("");					// thumbnail field
		ar.addValue(false);					// create thumbnail
		ar.addValue(0.0);
		ar.addValue(0.0);
		ar.addValue(0);						// trimming
		ar.addValue(false);					// sub text
		ar.addValue(0);
		ar.addValue(false);					// read only
		atomTail(ar, 4);
	}

	/** An e-book text atom (class 601, attribute 602) holding the given RTF. */
	public static void text(CArchiveX ar, String strVar, long lRect, String strRtf)
	{
		atom(ar, 601, lRect, 602);
		lookAttrib(ar, strVar);
		ar.addValue(false);					// edited
		ar.addValue("");					// guide text
		ar.addValue(false);					// auto height
		ar.addValue(0);						// vertical align
		ar.addValue(true);					// RTF follows
		// The length written is the UTF-8 byte count, not the character count, and the bytes
		// follow it.
		byte[] arRtf = strRtf.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		ar.addValue(arRtf.length);
		ar.addValue(arRtf);
		atomTail(ar, 1);
		ar.addValue("");					// EBookTouch's string
	}

	private static byte[] close(CArchiveX ar) throws Exception
	{
		// Called after every field, so the map also holds versions set while writing, such as the
		// __FA set in frameFields.
		ar.serializeVersionMap();			// the version map goes in front of the data
		return ar.getSaveBuffer().toByteArray();
	}

	static byte[] manager(int nPages) throws Exception
	{
		CArchiveX ar = archive();
		ar.setVersion("__EBookManager", 100);
		// The page count must match the page entries write puts in the zip.
		ar.addValue(nPages);
		ar.addValue(0);						// font save option
		return close(ar);
	}

	/** FrameAttrib at __FA 106: size, names, attributes, bars, title font, animation. */
	static void frameFields(CArchiveX ar, int nWidth, int nHeight, int nFrameAttrib, long lFormAnimation)
	{
		// Setting __FA here puts it in the version map of whichever archive holds the frame: the
		// frame file or a model document.
		ar.setVersion("__FA", 106);
		ar.addValue(nWidth);
		ar.addValue(nHeight);
		ar.addValue("Book");				// title
		ar.addValue("book");				// name
		ar.addValue("");					// field file
		ar.addValue("");					// field name
		ar.addValue(nFrameAttrib);
		ar.addValue(0);						// top bar
		ar.addValue(0);						// bottom bar
		ar.addValue(0);						// reserve
		ar.addValue("");					// log server
		ar.addValue(0);						// log expiry
		ar.addValue("Arial");				// title font
		ar.addValue(12f);
		ar.addValue(0);
		ar.addValue(0);						// title colour
		ar.addValue(0);						// meta data
		ar.addValue(0);						// log time
		ar.addValue(lFormAnimation);
	}

	static byte[] frame(int nWidth, int nHeight, int nFrameAttrib, long lFormAnimation) throws Exception
	{
		CArchiveX ar = archive();
		frameFields(ar, nWidth, nHeight, nFrameAttrib, lFormAnimation);
		return close(ar);
	}

	/**
	 * A page of a book (bFrame false: the book's frame applies) or a model document with its own
	 * frame, as LightJDoc reads it: GDI, DB master, knowledge bank, module keys, frame, one view, the
	 * rest.
	 */
	public static byte[] page(int nWidth, int nHeight, Page objPage, boolean bFrame) throws Exception
	{
		CArchiveX ar = archive();
		objPage.versions(ar);
		ar.addValue(1);						// document version
		// GDI: a pen (black, solid, 1 wide), a brush (white, solid) and a font (black Arial 12) under key 0, the page's images
		int[] arClasses = { 116, 114, 115 };
		for (int i = 0; i < arClasses.length; i++) {
			ar.addValue(1);
			// The cast selects addValue(Object) for the key rather than addValue(int).
			ar.addValue((Object) Integer.valueOf(0));
			ar.addValue((short) arClasses[i]);
			ar.addValue(i == 1 ? 0xFFFFFFFF : 0xFF000000);
			if (i == 2) {
				ar.addValue("Arial");
				ar.addValue(12f);
			}
			ar.addValue(0);
			if (i == 0)
				ar.addValue(1f);
		}
		byte[][] arImages = objPage.images();
		// The count, then for each image its key i, class 117 and the ObjectImage fields.
		ar.addValue(arImages.length);
		for (int i = 0; i < arImages.length; i++) {
			ar.addValue((Object) Integer.valueOf(i));
			ar.addValue((short) 117);		// ObjectImage: type, length, bytes, path, web flag
			ar.addValue((byte) 0);
			ar.addValue(arImages[i].length);
			ar.addValue(arImages[i]);
			ar.addValue("image" + i + ".png");
			ar.addValue(false);
		}
		objPage.writeDBMaster(ar);
		for (int i = 0; i < 10; i++)
			ar.addValue("");				// knowledge bank
		ar.addValue(false);
		for (int i = 0; i < 3; i++)
			ar.addValue("");
		// Module keys are written only for pages whose versions set __LJDoc above 100.
		if (ar.getVersion("__LJDoc") > 100) {
			ar.addValue(objPage.moduleKeys().length);
			for (String strKey : objPage.moduleKeys())
				ar.addValue((Object) strKey);
		}
		// Only a model document carries its own frame; book pages use the book's frame entry.
		if (bFrame)
			frameFields(ar, nWidth, nHeight, objPage.frameAttrib(), 0L);
		// view
		ar.addValue(0);						// view attrib version
		// Width in the high 16 bits, height in the low ones: 320 by 480 gives 0x014001E0.
		ar.addValue((nWidth << 16) | nHeight);
		ar.addValue(0xFFFFFF);				// view colour
		ar.addValue("");					// image path
		ar.addValue(0);						// image display
		ar.addValue(0);						// view attributes
		ar.addValue(0);						// image key
		ar.addValue(0);						// menus
		ar.addValue(objPage.atomCount());
		objPage.writeAtoms(ar);
		ar.addValue(0);						// sheet
		ar.addValue(0);						// tab view
		ar.addValue(0);						// reserve
		ar.addValue(0);						// tab views
		objPage.writeRest(ar);
		return close(ar);
	}

	/**
	 * Writes the book with its frame, a page master drawn on every page (null for none) and the
	 * given pages (page 1 first).
	 */
	public static File write(File objQeb, int nWidth, int nHeight, int nFrameAttrib, long lFormAnimation, Page objMaster, Page... arPages) throws Exception
	{
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(objQeb))) {
			// The manager holds the page count; pages are numbered from 1 after the frame and the
			// optional master.
			put(zip, EBookZipHelper.EBookManagerFileName, manager(arPages.length));
			put(zip, EBookZipHelper.EBookFrameFileName, frame(nWidth, nHeight, nFrameAttrib, lFormAnimation));
			if (objMaster != null)
				put(zip, EBookZipHelper.GetPageMasterEntryName(), page(nWidth, nHeight, objMaster, false));
			for (int i = 0; i < arPages.length; i++)
				put(zip, EBookZipHelper.GetPageEntryName(i + 1), page(nWidth, nHeight, arPages[i], false));
		}
		return objQeb;
	}

	/** Writes a model document (.QPM) with its own frame and one view holding objPage's atoms. */
	public static File model(File objQpm, int nWidth, int nHeight, Page objPage) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(objQpm)) {
			// A model document is the page bytes alone, with no zip around them.
			out.write(page(nWidth, nHeight, objPage, true));
		}
		return objQpm;
	}

	/** What the launcher's start (MenuFileActivity.onCreate) sets up before any model opens. */
	public static void launcherStarted()
	{
		Context app = RuntimeEnvironment.getApplication();
		LauncherApplication.getInstance().setApplicationContext(app);
		FileLib.checkExecutionDirectory(app);
		LauncherApplication.getInstance().clearChildDoc();
		ApplicationInfo.setProjectName("");
		ActivityManager.RunningTaskInfo objTask = new ActivityManager.RunningTaskInfo();
		// The running task shows MapModelActivity on top, so code asking the ActivityManager for
		// its top activity finds the model screen.
		objTask.topActivity = new ComponentName(app, MapModelActivity.class);
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(objTask));
	}

	/** Starts the activity of the intent and lets its opening settle. */
	public static <T extends MapModelActivity> ActivityController<T> start(Class<T> objClass, Intent intent)
	{
		ActivityController<T> controller = Robolectric.buildActivity(objClass, intent).setup();
		// Idles the main looper for 200 ms so the work posted while opening gets to run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return controller;
	}

	/**
	 * Opens a model document as the launcher does (launcherStarted, then the intent
	 * openModelFile sends for a .QPM) and returns the MapModelActivity showing it.
	 */
	public static ActivityController<MapModelActivity> openModel(File objQpm)
	{
		launcherStarted();
		EnvironmentInfo objEnv = new EnvironmentInfo();
		// Display mode 0 and not an e-book, as for a .QPM.
		objEnv.setDispalyMode(0);
		objEnv.setEbook(false);
		objEnv.setFirstModelPath(objQpm.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapModelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Both extras carry the model path.
		intent.putExtra("_BKMODELTOOLBAR", objQpm.getPath());
		intent.putExtra("_BKMODELNAME", objQpm.getPath());
		intent.putExtra("EnvInfo", objEnv);
		return start(MapModelActivity.class, intent);
	}

	/** A finger down and up in the middle of the view, through the activity as the screen sends it. */
	public static void tap(Activity activity, View view)
	{
		int[] arXY = new int[2];
		view.getLocationInWindow(arXY);
		// The middle of the view in window coordinates, which is what the activity's
		// dispatchTouchEvent receives.
		float x = arXY[0] + view.getWidth() / 2f, y = arXY[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger is up 50 ms after it goes down, so this is a plain tap; the 500 ms idle then
		// runs what the click posted.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private static void put(ZipOutputStream zip, String strEntry, byte[] arData) throws Exception
	{
		zip.putNextEntry(new ZipEntry(strEntry));
		zip.write(arData);
		zip.closeEntry();
	}
}
