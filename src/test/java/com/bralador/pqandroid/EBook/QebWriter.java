package com.bralador.pqandroid.EBook;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqcore.topapp.CArchiveX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a small .QEB e-book (a zip) in the order DMTFrame, EBookManager, FrameAttrib and
 * LightJDoc read it: the manager (page count), the frame (form size, attributes, animation), a page
 * master and one page document per page, each page a view holding the atoms its Page gives; and a
 * model document (.QPM) of the same form with its own frame.
 */
public class QebWriter
{
	/** The atoms of one page, written after the view's atom count, and its GDI images by key 0, 1, ... */
	public interface Page
	{
		int atomCount();

		void writeAtoms(CArchiveX ar);

		default byte[][] images() { return new byte[0][]; }
	}

	/** A page of nCount atoms that objWriter writes. */
	public static Page atoms(final int nCount, final Consumer<CArchiveX> objWriter)
	{
		return new Page() {
			public int atomCount() { return nCount; }
			public void writeAtoms(CArchiveX ar) { objWriter.accept(ar); }
		};
	}

	private static CArchiveX archive()
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);
		return ar;
	}

	/** Atom rectangle packed as the archive holds it: left, top, right, bottom. */
	public static long rect(int nLeft, int nTop, int nRight, int nBottom)
	{
		return ((long) nLeft << 48) | ((long) nTop << 32) | ((long) nRight << 16) | nBottom;
	}

	/** The fields Attrib reads (__CAttrib 137: with a class name), then DecorAttrib's and LookAttrib's. */
	public static void lookAttrib(CArchiveX ar, String strVar)
	{
		ar.addValue(0);						// attribute bits
		ar.addValue(100);					// opacity
		ar.addValue(strVar);				// variable name
		ar.addValue("");					// reference variable
		ar.addValue("");					// operate
		ar.addValue("");					// model name
		ar.addValue(0);						// visible, disabled ... flags
		ar.addValue("");					// class name
		ar.addValue(0);						// operate tokens
		ar.addValue(0);						// pen key
		ar.addValue(0);						// shadow width
		ar.addValue(false);					// pen fill
		ar.addValue(0);						// brush key
		ar.addValue(false);					// brush fill
	}

	/** The fields Atom reads after its attribute (__CAtom below 103: no processing array). */
	public static void atomTail(CArchiveX ar, int nOrder)
	{
		ar.addValue(nOrder);				// order
		ar.addValue(-1);					// DB field index
		ar.addValue(-1);					// scroll index
		ar.addValue(-1);					// SQL index
		ar.addValue(1);						// version
		ar.addValue((short) -1);			// script index
	}

	/** A single image atom (class 605, attribute 606) showing GDI image nImageKey, stretched to fit. */
	public static void image(CArchiveX ar, String strVar, long lRect, int nImageKey)
	{
		ar.addValue((short) 605);
		ar.addValue(lRect);
		ar.addValue((short) 606);
		lookAttrib(ar, strVar);
		ar.addValue(0);						// view type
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

	/** The fields Attrib, LandAttrib, LabelAttrib and InputScndAttrib read at __CAttrib 137. */
	public static void inputScndAttrib(CArchiveX ar, String strVar, int nFieldLength)
	{
		labelAttrib(ar, strVar);
		ar.addValue("");					// InputScndAttrib: DSN, table, field, DB index, length, type, flags, joins
		ar.addValue("");
		ar.addValue("");
		ar.addValue(0);
		ar.addValue(nFieldLength);
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue(0);
	}

	/** The fields Attrib, LandAttrib and LabelAttrib read at __CAttrib 137. */
	public static void labelAttrib(CArchiveX ar, String strVar)
	{
		landAttrib(ar, strVar);
		ar.addValue("");					// LabelAttrib: title, align, web, image key, rotate, flip, path, image align, compress, display
		ar.addValue(0);
		ar.addValue(false);
		ar.addValue(-1);
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue("");
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue(0);
	}

	/** The fields Attrib and LandAttrib read at __CAttrib 137. */
	public static void landAttrib(CArchiveX ar, String strVar)
	{
		ar.addValue(0);						// Attrib: bits, opacity, names, flags, class name, tokens
		ar.addValue(100);
		ar.addValue(strVar);
		ar.addValue("");
		ar.addValue("");
		ar.addValue("");
		ar.addValue(0);
		ar.addValue("");
		ar.addValue(0);
		ar.addValue(0);						// LandAttrib: font key, fore, back, flat, border, right to left
		ar.addValue(0xFF000000);
		ar.addValue(0xFFFFFFFF);
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue(false);
	}

	/**
	 * A multimedia input atom (class 658, attribute 659) with no stored text, image or media
	 * attributes (it makes default ones).
	 */
	public static void multiMedia(CArchiveX ar, String strVar, long lRect)
	{
		ar.addValue((short) 658);
		ar.addValue(lRect);
		ar.addValue((short) 659);
		inputScndAttrib(ar, strVar, 1000);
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

	/** An input atom (class 56, attribute 92) at __CAttrib 137, a plain one-line edit. */
	public static void input(CArchiveX ar, String strVar, long lRect, int nOrder)
	{
		ar.addValue((short) 56);
		ar.addValue(lRect);
		ar.addValue((short) 92);
		inputScndAttrib(ar, strVar, 50);
		ar.addValue(0);						// InputAttrib: align, min, max, display type, prime, period, default, fill, help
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
		for (int i = 0; i < 4; i++)
			ar.addValue(0);
		ar.addValue(0);						// style bits
		ar.addValue(0);						// link type
		atomTail(ar, nOrder);
	}

	/** An e-book text atom (class 601, attribute 602) holding the given RTF. */
	public static void text(CArchiveX ar, String strVar, long lRect, String strRtf)
	{
		ar.addValue((short) 601);
		ar.addValue(lRect);
		ar.addValue((short) 602);
		lookAttrib(ar, strVar);
		ar.addValue(false);					// edited
		ar.addValue("");					// guide text
		ar.addValue(false);					// auto height
		ar.addValue(0);						// vertical align
		ar.addValue(true);					// RTF follows
		byte[] arRtf = strRtf.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		ar.addValue(arRtf.length);
		ar.addValue(arRtf);
		atomTail(ar, 1);
		ar.addValue("");					// EBookTouch's string
	}

	private static byte[] close(CArchiveX ar) throws Exception
	{
		ar.serializeVersionMap();			// the version map goes in front of the data
		return ar.getSaveBuffer().toByteArray();
	}

	static byte[] manager(int nPages) throws Exception
	{
		CArchiveX ar = archive();
		ar.setVersion("__EBookManager", 100);
		ar.addValue(nPages);
		ar.addValue(0);						// font save option
		return close(ar);
	}

	/** FrameAttrib at __FA 106: size, names, attributes, bars, title font, animation. */
	static void frameFields(CArchiveX ar, int nWidth, int nHeight, int nFrameAttrib, long lFormAnimation)
	{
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

	/** A page of a book (bFrame false: the book's frame applies) or a model document with its own frame. */
	static byte[] page(int nWidth, int nHeight, Page objPage, boolean bFrame) throws Exception
	{
		CArchiveX ar = archive();
		ar.setVersion("__CAttrib", 137);
		ar.setVersion("__CEBookAttrib", 101);
		ar.addValue(1);						// document version
		// GDI: a pen, a brush and a font under key 0, the page's images
		ar.addValue(1);
		ar.addValue((Object) Integer.valueOf(0));
		ar.addValue((short) 116);
		ar.addValue(0xFF000000);
		ar.addValue(0);
		ar.addValue(1f);
		ar.addValue(1);
		ar.addValue((Object) Integer.valueOf(0));
		ar.addValue((short) 114);
		ar.addValue(0xFFFFFFFF);
		ar.addValue(0);
		ar.addValue(1);
		ar.addValue((Object) Integer.valueOf(0));
		ar.addValue((short) 115);
		ar.addValue(0xFF000000);
		ar.addValue("Arial");
		ar.addValue(12f);
		ar.addValue(0);
		byte[][] arImages = objPage.images();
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
		ar.addValue(0);						// DB master tables
		ar.addValue(0);						// query managers
		for (int i = 0; i < 10; i++)
			ar.addValue("");				// knowledge bank
		ar.addValue(false);
		for (int i = 0; i < 3; i++)
			ar.addValue("");
		if (bFrame)
			frameFields(ar, nWidth, nHeight, 0, 0L);
		// view
		ar.addValue(0);						// view attrib version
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
		// script: version, no options, reserve
		ar.addValue(1);
		ar.addValue(0);
		ar.addValue(0);
		return close(ar);
	}

	/**
	 * Writes the book with its frame, a page master drawn on every page (null for none) and the
	 * given pages (page 1 first).
	 */
	public static File write(File objQeb, int nWidth, int nHeight, int nFrameAttrib, long lFormAnimation, Page objMaster, Page... arPages) throws Exception
	{
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(objQeb))) {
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
			out.write(page(nWidth, nHeight, objPage, true));
		}
		return objQpm;
	}

	/**
	 * Opens a model document as the launcher does (MenuFileActivity.onCreate's set-up, then the
	 * intent openModelFile sends for a .QPM) and returns the MapModelActivity showing it.
	 */
	public static MapModelActivity openModel(File objQpm)
	{
		Context app = RuntimeEnvironment.getApplication();
		LauncherApplication.getInstance().setApplicationContext(app);
		FileLib.checkExecutionDirectory(app);
		LauncherApplication.getInstance().clearChildDoc();
		ApplicationInfo.setProjectName("");
		ActivityManager.RunningTaskInfo objTask = new ActivityManager.RunningTaskInfo();
		objTask.topActivity = new ComponentName(app, MapModelActivity.class);
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(objTask));
		EnvironmentInfo objEnv = new EnvironmentInfo();
		objEnv.setDispalyMode(0);
		objEnv.setEbook(false);
		objEnv.setFirstModelPath(objQpm.getPath());
		Intent intent = new Intent(app, MapModelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("_BKMODELTOOLBAR", objQpm.getPath());
		intent.putExtra("_BKMODELNAME", objQpm.getPath());
		intent.putExtra("EnvInfo", objEnv);
		MapModelActivity activity = Robolectric.buildActivity(MapModelActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return activity;
	}

	private static void put(ZipOutputStream zip, String strEntry, byte[] arData) throws Exception
	{
		zip.putNextEntry(new ZipEntry(strEntry));
		zip.write(arData);
		zip.closeEntry();
	}
}
