/*
 * Each test writes a model file of voice atoms with QebWriter, opens it, drives an atom through
 * its view or a document action and checks what lands in an input or in the speech engine. Tests
 * that reach the network start a loopback HttpServer through serve, which records the last request
 * so its query and body can be asserted. The static translation address and m_server are shared
 * state that tearDown puts back or stops after every test. Work that finishes off the test thread
 * is awaited by polling with short sleeps and idling the main looper.
 */
package com.bralador.pqbos.topverbalatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topsmartatom.translation.TranslationCloudFree;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The voice atoms of a model document as its user meets them: speech is spoken, heard, translated
 * and read from an image, each through the atom's own view and the services it reaches (the
 * translation and image recognition addresses are settings, pointed here at a server of the test).
 */
@RunWith(RobolectricTestRunner.class)
public class VerbalAtomsTest
{
	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so every model file starts
	 * fresh.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private HttpServer m_server;
	/**
	 * JUnit builds a new instance for each test, so this holds the address as it was before the
	 * test changed it.
	 */
	private final String m_strSavedTranslationURL = TranslationCloudFree.s_strServiceURL;

	@After
	public void tearDown()
	{
		TranslationCloudFree.s_strServiceURL = m_strSavedTranslationURL;
		// Null when the test never called serve.
		if (m_server != null)
			m_server.stop(0);
	}

	/** A server on this machine answering every request on strPath with strAnswer; arRequest[0] gets the last query and body. */
	private String serve(String strPath, final String strAnswer, final String[] arRequest) throws Exception
	{
		// Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext(strPath, exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			// The whole body is read byte by byte before answering, so a POST body is captured in
			// full.
			for (int n; (n = in.read()) != -1; )
				body.write(n);
			// A request with no query gives "null" before the bar. The translation test expects a
			// GET, so its text ends in an empty body after "|"; the image test expects "key=K1|"
			// followed by the JSON it posted.
			arRequest[0] = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8") + "|" + body.toString("UTF-8");
			byte[] arAnswer = strAnswer.getBytes(StandardCharsets.UTF_8);
			// The exact length is sent, so the client reads the answer without waiting for the
			// connection to close.
			exchange.sendResponseHeaders(200, arAnswer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(arAnswer);
			out.close();
		});
		m_server.start();
		return "http://127.0.0.1:" + m_server.getAddress().getPort() + strPath;
	}

	/**
	 * The model is 320 by 400 and the tests pass the number of atoms the consumer writes: two for
	 * an input and one voice atom, four for the translation case.
	 */
	private MapModelActivity open(int nCount, Consumer<CArchiveX> objAtoms) throws Exception
	{
		return QebWriter.openModel(QebWriter.model(m_tmp.newFile("voice.QPM"), 320, 400, QebWriter.atoms(nCount, objAtoms))).get();
	}

	private static void atomHead(CArchiveX ar, int nClass, String strVar, int nTop)
	{
		// Every voice atom gets a 50-by-50 rectangle at x 10 whose top is nTop.
		QebWriter.atom(ar, nClass, QebWriter.rect(10, nTop, 60, nTop + 50), nClass + 1);
		QebWriter.lookAttrib(ar, strVar);
	}

	private static void atomEnd(CArchiveX ar)
	{
		QebWriter.atomTail(ar, 5);
		ar.addValue("");					// Look's tab order
	}

	/** A text-to-speech atom (class 634) speaking the text of strSource ("" for the text it is given). */
	private static void tts(CArchiveX ar, String strSource)
	{
		atomHead(ar, 634, "tts", 300);
		ar.addValue("en-US");				// language
		ar.addValue(0);						// voice type, pitch, rate
		ar.addValue(0);
		ar.addValue(0);
		ar.addValue(100);					// volume
		ar.addValue(false);					// tags
		ar.addValue(0);						// input: an atom
		ar.addValue(0);						// output: speak
		// The variable of the input to read; the translation test passes "" so the atom speaks
		// only the text the translator hands it.
		ar.addValue(strSource);
		ar.addValue("");
		atomEnd(ar);
	}

	private static String spoken(LightJDoc objDoc)
	{
		// Returns null when the atom's engine has spoken nothing.
		return shadowOf(((VerbalTTS) objDoc.getAtomByVarName("tts")).m_wndAtom.getTTSManager().getTextToSpeech()).getLastSpokenText();
	}

	private static void type(LightJDoc objDoc, String strVar, String strText)
	{
		((EditText) objDoc.getAtomByVarName(strVar).getAtomView()).setText(strText);
	}

	@Test
	public void speakSaysTheTextOfTheSourceInput() throws Exception
	{
		LightJDoc objDoc = open(2, ar -> {
			QebWriter.input(ar, "src", QebWriter.rect(10, 10, 300, 50), 0, -1);
			tts(ar, "src");
		}).getDocument();
		type(objDoc, "src", "Good morning");

		// Returns 0 on success; the text is read from "src" when Speak() runs, not when it was
		// typed.
		assertEquals(0, objDoc.action("tts", 2022, null, new CVariantX()));		// the script's Speak()

		assertEquals("Good morning", spoken(objDoc));
	}

	@Test
	public void aTapListensInTheAtomsLanguageAndTheHeardTextFillsTheInput() throws Exception
	{
		// The microphone permission is granted before the tap that starts listening.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		LightJDoc objDoc = open(2, ar -> {
			QebWriter.input(ar, "heard", QebWriter.rect(10, 10, 300, 50), 0, -1);
			atomHead(ar, 630, "stt", 60);
			ar.addValue("ko-KR");			// language
			ar.addValue(0);					// decibel range, delay
			ar.addValue(0);
			ar.addValue(0);
			ar.addValue(false);				// repeat, screen touch, shake
			ar.addValue(false);
			ar.addValue(false);
			ar.addValue(0);					// output: the input named below
			ar.addValue(0);					// input: microphone
			ar.addValue("");
			ar.addValue("heard");
			ar.addValue("");
			atomEnd(ar);
		}).getDocument();

		objDoc.getAtomByVarName("stt").getAtomView().performClick();

		// The recognizer the tap created; its last intent carries the atom's language.
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		Intent listen = shadowOf(recognizer).getLastRecognizerIntent();
		assertEquals("ko-KR", listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Bundle results = new Bundle();
		// Two candidates are delivered; the first one is expected in the input.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("안녕하세요", "안녕")));
		shadowOf(recognizer).triggerOnResults(results);
		// Runs the work the result callback posted to the main thread, so the input holds the text
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("안녕하세요", objDoc.getAtomByVarName("heard").getValue());
	}

	@Test
	public void aTapTranslatesTheSourceIntoTheTargetAndSpeaksIt() throws Exception
	{
		String[] arRequest = new String[1];
		// The answer is a nested array whose first pair holds "Hello" followed by the source text.
		TranslationCloudFree.s_strServiceURL = serve("/translate", "[[[\"Hello\",\"안녕\",null]],null,\"ko\"]", arRequest);
		LightJDoc objDoc = open(4, ar -> {
			QebWriter.input(ar, "src", QebWriter.rect(10, 10, 300, 50), 0, -1);
			QebWriter.input(ar, "dst", QebWriter.rect(10, 60, 300, 100), 1, -1);
			tts(ar, "");
			atomHead(ar, 632, "trans", 110);
			ar.addValue("ko");				// source and target language
			ar.addValue("en");
			ar.addValue(false);				// tags, sentence, paragraph
			ar.addValue(false);
			ar.addValue(false);
			ar.addValue(0);					// input: an atom
			ar.addValue(2);					// output: an input and a speech atom
			ar.addValue("src");
			ar.addValue("dst");
			ar.addValue("tts");
			atomEnd(ar);
		}).getDocument();
		type(objDoc, "src", "안녕");

		((ViewGroup) objDoc.getAtomByVarName("trans").getAtomView()).getChildAt(0).performClick();
		assertEquals("", objDoc.getAtomByVarName("dst").getValue());	// the tap does not wait for the server
		// Polls at most 1000 times 10 ms, about 10 seconds, idling the main looper so the answer
		// posted back from the request thread is applied; it stops as soon as "dst" is filled.
		for (int i = 0; i < 1000 && objDoc.getAtomByVarName("dst").getValue().isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// The languages come from the atom's settings and q from the text typed into "src".
		assertEquals("client=gtx&dt=t&sl=ko&tl=en&q=안녕|", arRequest[0]);
		assertEquals("Hello", objDoc.getAtomByVarName("dst").getValue());
		// The speech atom was given no source of its own, so what it speaks is the translation it
		// was handed.
		assertEquals("Hello", spoken(objDoc));
	}

	@Test
	public void aPickedImageIsSentForRecognitionAndItsLabelFillsTheInput() throws Exception
	{
		String[] arRequest = new String[1];
		final String strURL = serve("/vision", "{\"responses\":[{\"labelAnnotations\":[{\"description\":\"Cat\",\"score\":0.9}]}]}", arRequest);
		MapModelActivity activity = open(2, ar -> {
			QebWriter.input(ar, "label", QebWriter.rect(10, 10, 300, 50), 0, -1);
			atomHead(ar, 636, "itt", 60);
			ar.addValue("LABEL_DETECTION");
			// The key is appended to an address ending in "?key=", so the request's query becomes
			// "key=K1".
			ar.addValue(strURL + "?key=");	// service address and key
			ar.addValue("K1");
			ar.addValue(0);					// input: an image picked on the atom
			ar.addValue(0);					// output: the input named below
			ar.addValue("");
			ar.addValue("label");
			atomEnd(ar);
		});
		LightJDoc objDoc = activity.getDocument();

		((ViewGroup) objDoc.getAtomByVarName("itt").getAtomView()).getChildAt(0).performClick();
		// The tap asks for an image through an activity started for a result, tagged with the
		// atom's variable so the answer can be routed back to it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("itt", pick.getStringExtra("SCAN_VAR"));
		File objImage = new File(m_tmp.getRoot(), "cat.png");
		try (FileOutputStream out = new FileOutputStream(objImage)) {
			// A 4-by-4 PNG is the picked image; only its path is handed back.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries the same SCAN_VAR, which is how it finds the "itt" atom.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SCAN_VAR", "itt").putExtra("IMAGE_FILE", objImage.getPath()));
		// Up to 200 polls of 10 ms while the image is sent and the answer is applied on the main
		// thread.
		for (int i = 0; i < 200 && objDoc.getAtomByVarName("label").getValue().isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// The first seven characters are the decoded query and the bar, so the key reached the
		// query string.
		assertEquals("key=K1|", arRequest[0].substring(0, 7));
		assertTrue(arRequest[0], arRequest[0].contains("\"type\":\"LABEL_DETECTION\""));
		// The description of the first label fills the input.
		assertEquals("Cat", objDoc.getAtomByVarName("label").getValue());
	}
}
