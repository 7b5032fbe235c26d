package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The decoration image atom's view taking a picture from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DecorImageofAtomTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private HttpServer m_objServer;
	/** Counts down once the server is done with the picture: all of it sent, or the app hung up. */
	private CountDownLatch m_objServed;

	/**
	 * A server that sends a picture far larger than the sockets buffer for any path, so its
	 * answer ends only when the app reads it all or closes the connection.
	 */
	public static HttpServer bigPictureServer(final CountDownLatch objServed) throws Exception
	{
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/", objExchange -> {
			try {
				byte[] arChunk = new byte[64 * 1024];
				objExchange.sendResponseHeaders(200, 512L * arChunk.length);
				OutputStream objOut = objExchange.getResponseBody();
				for (int i = 0; i < 512; i++)
					objOut.write(arChunk);
				objOut.close();
			} finally {
				objServed.countDown();
			}
		});
		objServer.start();
		return objServer;
	}

	public static String url(HttpServer objServer, String strPath)
	{
		return "http://127.0.0.1:" + objServer.getAddress().getPort() + strPath;
	}

	/** Takes away the temp folder the download writes to. */
	public static void removeTempFolder()
	{
		File objTemp = new File(FileLib.getTempPath());
		File[] arFiles = objTemp.listFiles();
		if (arFiles != null)
			for (File objFile : arFiles)
				objFile.delete();
		objTemp.delete();
	}

	@Before
	public void start() throws Exception
	{
		m_objServed = new CountDownLatch(1);
		m_objServer = bigPictureServer(m_objServed);
	}

	@After
	public void stop()
	{
		m_objServer.stop(0);
	}

	/** A model of one decoration image atom "pic" with no image of its own. */
	private LightJDoc picture() throws Exception
	{
		return QebWriter.openModel(QebWriter.model(m_tmp.newFile("decor.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 63, QebWriter.rect(20, 20, 220, 220), 73);
			QebWriter.attrib(ar, "pic", "", "");
			ar.addValue(0);						// pen key, shadow width, pen fill
			ar.addValue(0);
			ar.addValue(false);
			ar.addValue(-1);					// no stored image, not web, no path
			ar.addValue(false);
			ar.addValue("");
			for (int i = 0; i < 5; i++)
				ar.addValue(0);					// rotate, flip, align, image rotate, display type
			QebWriter.atomTail(ar, 0);
			ar.addValue("");
		}))).get().getDocument();
	}

	@Test
	public void aDownloadThatCannotBeSavedLetsGoOfTheServersConnection() throws Exception
	{
		LightJDoc objDoc = picture();
		DecorImageofAtom wndImage = (DecorImageofAtom) objDoc.getAtomByVarName("pic").getAtomView();
		removeTempFolder();

		assertFalse(wndImage.downloadImaged(url(m_objServer, "/pic.jpeg"), -1));
		assertTrue(m_objServed.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void aRowsDownloadShowsItsOwnPictureWhenAnotherRowsDownloadEndsFirst() throws Exception
	{
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/", objExchange -> {
			ByteArrayOutputStream objPng = new ByteArrayOutputStream();		// "/2" is 2 pixels wide, else 1
			ImageIO.write(new BufferedImage(objExchange.getRequestURI().getPath().equals("/2") ? 2 : 1, 1, BufferedImage.TYPE_INT_RGB), "png", objPng);
			objExchange.sendResponseHeaders(200, objPng.size());
			objExchange.getResponseBody().write(objPng.toByteArray());
			objExchange.close();
		});
		objServer.start();
		try {
			DecorImageofAtom wndImage = (DecorImageofAtom) picture().getAtomByVarName("pic").getAtomView();
			shadowOf(Looper.getMainLooper()).idle();

			wndImage.setValue(url(objServer, "/1"), 1);
			for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
				Thread.sleep(10);
			assertTrue(wndImage.downloadImaged(url(objServer, "/2"), 2));		// row 2's download, done before row 1's is shown
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, wndImage.getImage().getWidth());
		} finally {
			objServer.stop(0);
		}
	}
}
