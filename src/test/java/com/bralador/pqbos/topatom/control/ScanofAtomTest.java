/*
 * Checks that the scan atom's view gives up on a picture it cannot save and still lets the local
 * picture server finish. A one-atom model is written to a temporary file and opened, and the view
 * is found by its variable name. removeTempFolder is called before the download, and
 * downloadImaged must then return false. The latch handed to the server must also reach zero
 * within ten seconds, which the test takes as the connection being let go.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The scan (image input) atom's view taking a picture from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ScanofAtomTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void aDownloadThatCannotBeSavedLetsGoOfTheServersConnection() throws Exception
	{
		// Handed to the server built on the next line; the await near the end waits up to ten
		// seconds for it to reach zero.
		CountDownLatch objServed = new CountDownLatch(1);
		HttpServer objServer = DecorImageofAtomTest.bigPictureServer(objServed);
		try {
			// The model is 320 by 400, and the five zeros written in the loop fill the image
			// options listed beside them.
			LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("scan.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
				QebWriter.atom(ar, 59, QebWriter.rect(20, 20, 220, 220), 94);
				QebWriter.inputScndAttrib(ar, "photo", "", "", 0, 0, 0);
				for (int i = 0; i < 5; i++)
					ar.addValue(0);				// image align, rotate, flip, compress, default input type
				QebWriter.atomTail(ar, 0);
			}))).get().getDocument();
			ScanofAtom wndImage = (ScanofAtom) objDoc.getAtomByVarName("photo").getAtomView();
			// Called after the view exists and before the download, so the download runs without
			// this folder.
			DecorImageofAtomTest.removeTempFolder();

			assertFalse(wndImage.downloadImaged(DecorImageofAtomTest.url(objServer, "/pic.jpeg")));
			assertTrue(objServed.await(10, TimeUnit.SECONDS));
		} finally {
			// Done in finally so the port is freed even when an assertion fails; a delay of 0
			// stops the server at once.
			objServer.stop(0);
		}
	}
}
