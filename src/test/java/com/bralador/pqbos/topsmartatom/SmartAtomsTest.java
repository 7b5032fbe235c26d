package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The smart atoms of a model document as its user meets them: a socket to a peer, a message sent
 * as SMS, a voice recording.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAtomsTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private LightJDoc open(int nCount, Consumer<CArchiveX> objAtoms) throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("smart.QPM"), 320, 400, QebWriter.atoms(nCount, objAtoms)));
		return activity.getDocument();
	}

	private static long rect(int nTop)
	{
		return QebWriter.rect(10, nTop, 300, nTop + 40);
	}

	private static void type(LightJDoc objDoc, String strVar, String strText)
	{
		((EditText) objDoc.getAtomByVarName(strVar).getAtomView()).setText(strText);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theSocketConnectsToItsPeerShowsWhatArrivesAndSendsTheInput() throws Exception
	{
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			final int nPort = peer.getLocalPort();
			LightJDoc objDoc = open(3, ar -> {
				QebWriter.input(ar, "tx", rect(10), 0);
				QebWriter.input(ar, "rx", rect(60), 1);
				ar.addValue((short) 682);
				ar.addValue(rect(110));
				ar.addValue((short) 683);
				QebWriter.lookAttrib(ar, "sock");
				ar.addValue(0);						// TCP
				ar.addValue("127.0.0.1");
				ar.addValue(String.valueOf(nPort));
				ar.addValue("tx");					// what Send() sends
				ar.addValue("rx");					// where received text goes
				QebWriter.atomTail(ar, 2);
				ar.addValue("");
			});
			CVariantX objRet = new CVariantX();

			assertEquals(0, objDoc.action("sock", 2030, null, objRet));		// Start()
			assertTrue(objRet.toBoolean());
			try (Socket socket = peer.accept()) {
				OutputStream out = socket.getOutputStream();
				out.write("hello\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				waitFor(() -> "hello".equals(objDoc.getAtomByVarName("rx").getValue()));
				assertEquals("hello", objDoc.getAtomByVarName("rx").getValue());

				type(objDoc, "tx", "ping");
				assertEquals(0, objDoc.action("sock", 2032, null, objRet));	// Send()
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				assertEquals("ping", in.readLine());
			}
			objDoc.action("sock", 2031, null, objRet);							// Close()
		}
	}

	@Test
	public void theSmsMessageAtomSendsTheContentToTheReceiverWithoutDashes() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
		LightJDoc objDoc = open(3, ar -> {
			QebWriter.input(ar, "to", rect(10), 0);
			QebWriter.input(ar, "body", rect(60), 1);
			ar.addValue((short) 283);
			ar.addValue(rect(110));
			ar.addValue((short) 284);
			QebWriter.labelAttrib(ar, "msg");
			ar.addValue(1);							// SMS
			ar.addValue("to");						// receiver, cc, bcc, subject, content, attachment
			ar.addValue("");
			ar.addValue("");
			ar.addValue("");
			ar.addValue("body");
			ar.addValue("");
			QebWriter.atomTail(ar, 2);
		});
		type(objDoc, "to", "010-1234-5678");
		type(objDoc, "body", "See you at six");

		objDoc.getAtomByVarName("msg").getAtomView().performClick();

		SmsManager sms = RuntimeEnvironment.getApplication().getSystemService(SmsManager.class);
		ShadowSmsManager.TextSmsParams sent = shadowOf(sms != null ? sms : SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sent);
		assertEquals("01012345678", sent.getDestinationAddress());
		assertEquals("See you at six", sent.getText());
	}

	@Test
	public void twoTapsRecordAWaveThatTheScriptReadsAsTheAtomsValue() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> {
			ar.addValue((short) 281);
			ar.addValue(rect(10));
			ar.addValue((short) 282);
			QebWriter.inputScndAttrib(ar, "rec", 0);
			QebWriter.atomTail(ar, 0);
		});

		objDoc.getAtomByVarName("rec").getAtomView().performClick();		// record
		Thread.sleep(100);
		objDoc.getAtomByVarName("rec").getAtomView().performClick();		// stop

		CVariantX objRet = new CVariantX();
		assertEquals(0, objDoc.getProperty("rec", 203, objRet));
		byte[] arWave = ((CImageServer) objRet.toExeServer()).getLongBinary();
		assertEquals("RIFF", new String(arWave, 0, 4, StandardCharsets.US_ASCII));
		assertEquals("WAVE", new String(arWave, 8, 4, StandardCharsets.US_ASCII));
	}
}
