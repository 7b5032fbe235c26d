/*
 * Runs smart atoms of a model end to end under Robolectric. Each test writes a small model with
 * QebWriter into a temporary folder, opens it in a MapModelActivity, and drives atoms through the
 * document's action, getProperty and setProperty calls or by clicking their views. The results are
 * read back from local sockets and HTTP servers, shadowed system services, started intents, web
 * page data and the database library. Work done off the test thread is awaited with waitFor, which
 * idles the main looper between short sleeps so that callbacks posted to the UI thread can run.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.FileLibTest;
import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.DecorImageofAtomTest;
import com.bralador.pqbos.topsmartatom.bluetooth.BlueToothServiceBLE;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothState;
import com.bralador.pqbos.topsmartatom.control.AdvertiseofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartAttachofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;
import com.bralador.pqbos.topsmartatom.control.common.WebMapAppInterface;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The smart atoms of a model document as its user meets them: a socket to a peer (a server of the
 * test), a line sent to a Bluetooth device, a message sent as SMS, a voice recording, the address
 * of the device's place, a purchase the store stand-in answers unpaid, markers on a web-hosted map,
 * and a chat room of the messenger over the Firebase stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAtomsTest
{
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so model files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Writes nCount atoms through the given writer into a fresh smart.QPM of 320 by 400, opens it,
	 * and returns the document of the opened activity.
	 */
	private LightJDoc open(int nCount, Consumer<CArchiveX> objAtoms) throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("smart.QPM"), 320, 400, QebWriter.atoms(nCount, objAtoms))).get();
		return activity.getDocument();
	}

	/**
	 * Every atom is 40 high at a fixed horizontal span; for nTop 60 the values passed are 10, 60,
	 * 300, 100.
	 */
	private static long rect(int nTop)
	{
		return QebWriter.rect(10, nTop, 300, nTop + 40);
	}

	/**
	 * The cast assumes the atom's view is an EditText, and setting its text enters the value the
	 * way a user would.
	 */
	private static void type(LightJDoc objDoc, String strVar, String strText)
	{
		((EditText) objDoc.getAtomByVarName(strVar).getAtomView()).setText(strText);
	}

	/**
	 * Polls at most 300 times, 10 ms apart, so about three seconds; each round idles the main
	 * looper so that posted work can make the condition true. It returns quietly on timeout, which
	 * is why callers assert the condition again afterwards.
	 */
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
		// The peer listens on loopback with a backlog of 1 and is closed by try-with-resources
		// when the test ends.
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			final int nPort = peer.getLocalPort();
			LightJDoc objDoc = open(3, ar -> {
				QebWriter.input(ar, "tx", rect(10), 0, -1);
				QebWriter.input(ar, "rx", rect(60), 1, -1);
				// The socket atom's attributes follow in the order the comments give: protocol,
				// host, the port as text, then the variables to send from and receive into.
				QebWriter.atom(ar, 682, rect(110), 683);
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

			// The return value 0 is the action's status, while objRet carries whether Start()
			// succeeded.
			assertEquals(0, objDoc.action("sock", 2030, null, objRet));		// Start()
			assertTrue(objRet.toBoolean());
			// accept blocks until the atom's connection arrives.
			try (Socket socket = peer.accept()) {
				OutputStream out = socket.getOutputStream();
				// The trailing newline ends the line, and rx is expected to hold hello without it.
				out.write("hello\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				// The text arrives on another thread, so the test polls until rx shows it.
				waitFor(() -> "hello".equals(objDoc.getAtomByVarName("rx").getValue()));
				assertEquals("hello", objDoc.getAtomByVarName("rx").getValue());

				type(objDoc, "tx", "ping");
				assertEquals(0, objDoc.action("sock", 2032, null, objRet));	// Send()
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				// readLine returns ping, so Send() must write the text followed by a line break.
				assertEquals("ping", in.readLine());
			}
			// Close() runs while the peer socket is still open; its result is not checked.
			objDoc.action("sock", 2031, null, objRet);							// Close()
		}
	}

	@Test
	public void theBluetoothAtomSendsItsInputAtomsValueToThePickedDevice() throws Exception
	{
		// Granted on the shadow application so that permission checks for these two pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("bt.QPM"), 320, 400, QebWriter.atoms(2, ar -> {
			QebWriter.input(ar, "tx", rect(10), 0, -1);
			QebWriter.atom(ar, 621, rect(60), 622);
			QebWriter.lookAttrib(ar, "bt");
			// In order: connect type 0, simple connect false, 0 for SPP, pairing 1, then an empty
			// UUID and an empty MAC.
			ar.addValue(0);							// connect type, simple connect, SPP, pairing, UUID, MAC
			ar.addValue(false);
			ar.addValue(0);
			ar.addValue(1);
			ar.addValue("");
			ar.addValue("");
			ar.addValue(0);							// input method 0: what Send() sends is "tx"
			ar.addValue(1);
			ar.addValue("tx");
			ar.addValue("");
			QebWriter.atomTail(ar, 1);
			ar.addValue("");
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		// Start() is expected to launch an activity for a result, and that launch is taken from
		// the shadow next.
		assertEquals(0, objDoc.action("bt", 2025, null, new CVariantX()));		// Start(): the device list
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The result names the atom by its variable and gives the device address, as a device
		// picker would.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("BLUETOOTH_VAR", "bt")
				.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
		// Robolectric hands out one socket for every device: the one the atom connected.
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID());
		// The connection completes off the test thread, and waiting for it here keeps Send() from
		// running before it is open.
		waitFor(() -> socket.isConnected());

		type(objDoc, "tx", "ping");
		// Index 0 of the arguments is empty and index 1 holds arg; the next check shows that what
		// is sent is the value of tx, not the argument.
		assertEquals(0, objDoc.action("bt", 2027, new CVariantX[] { new CVariantX(), new CVariantX("arg") }, new CVariantX()));	// Send("arg")
		// getOutputStreamSink exposes what the atom wrote, and readLine stops at the line break.
		assertEquals("ping", new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.UTF_8)).readLine());
	}

	/** A device's GATT as Android serves it: one request at a time, its answer coming later. */
	@Implements(BluetoothGatt.class)
	public static class ShadowOneRequestGatt extends ShadowBluetoothGatt
	{
		/**
		 * Set from an accepted read until its posted answer runs; while it is set, another read is
		 * refused with false.
		 */
		private boolean m_bBusy;

		@Implementation
		@Override
		protected boolean readCharacteristic(BluetoothGattCharacteristic charac)
		{
			if (m_bBusy)
				return false;
			m_bBusy = true;
			// The answer is posted to the main looper rather than given at once, so the caller
			// must wait for each answer before its next read succeeds.
			new Handler(Looper.getMainLooper()).post(() -> {
				// Cleared before delivery, so the callback can start the next read without being
				// refused.
				m_bBusy = false;
				readIncomingCharacteristic(charac);
			});
			return true;
		}
	}

	@Test
	@Config(shadows = ShadowOneRequestGatt.class)
	public void theBleAtomReadsEveryReadableCharacteristicOfItsService() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The service is created directly and registered for binding, so a bind from the app
		// receives this instance's binder.
		BlueToothServiceBLE objService = Robolectric.setupService(BlueToothServiceBLE.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueToothServiceBLE.class), objService.onBind(null));
		UUID uuidService = UUID.fromString("0000181a-0000-1000-8000-00805f9b34fb");
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("ble.QPM"), 320, 400, QebWriter.atoms(2, ar -> {
			QebWriter.input(ar, "rx", rect(10), 0, -1);
			QebWriter.atom(ar, 621, rect(60), 622);
			QebWriter.lookAttrib(ar, "ble");
			ar.addValue(0);							// connect type, simple connect, BLE, pairing, service UUID, MAC
			ar.addValue(false);
			ar.addValue(3);
			ar.addValue(1);
			ar.addValue(uuidService.toString());
			ar.addValue("");
			// Input method 1 and output method 0, then an empty send variable and rx as the
			// receive variable.
			ar.addValue(1);							// input method; output method 0: what is read goes to "rx"
			ar.addValue(0);
			ar.addValue("");
			ar.addValue("rx");
			QebWriter.atomTail(ar, 1);
			ar.addValue("");
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		assertEquals(0, objDoc.action("ble", 2025, null, new CVariantX()));		// Start(): the device list
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("BLUETOOTH_VAR", "ble")
				.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:66").putExtra("ISLEBLUTOOTH", true));
		// After this idle, getConnectedGatt below is expected to return the GATT the service
		// opened.
		shadowOf(Looper.getMainLooper()).idle();								// the service binds and opens the GATT

		// the device's service: a temperature and a humidity, both readable
		BluetoothGattService objGattService = new BluetoothGattService(uuidService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// Each string is a four-hex-digit short id, a colon and a value: for the first,
		// substring(0, 4) gives 2a6e and substring(5) gives 21.5.
		for (String str : new String[] { "2a6e:21.5", "2a6f:40" }) {
			// The short id goes into the base UUID, giving 0000 + 2a6e +
			// -0000-1000-8000-00805f9b34fb for the first characteristic.
			BluetoothGattCharacteristic objCharac = new BluetoothGattCharacteristic(UUID.fromString("0000" + str.substring(0, 4) + "-0000-1000-8000-00805f9b34fb"),
					BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
			objCharac.setValue(str.substring(5));
			objGattService.addCharacteristic(objCharac);
		}
		BluetoothGatt gatt = objService.getConnectedGatt();
		shadowOf(gatt).addDiscoverableService(objGattService);
		// Reporting the connection is what leads to the reads, which the shadow above serves one
		// at a time.
		shadowOf(gatt).notifyConnection("00:11:22:33:44:66");
		// Ten idles let each posted answer run and the next read be queued and answered in turn.
		for (int i = 0; i < 10; i++)
			shadowOf(Looper.getMainLooper()).idle();

		// rx ends with 40, the second characteristic's value, so the atom read past the first even
		// though overlapping reads were refused.
		assertEquals("40", objDoc.getAtomByVarName("rx").getValue());			// the second one was read too
	}

	@Test
	public void theSmsMessageAtomSendsTheContentToTheReceiverWithoutDashes() throws Exception
	{
		// Both SMS permissions are granted so that checks for them pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
		LightJDoc objDoc = open(3, ar -> {
			QebWriter.input(ar, "to", rect(10), 0, -1);
			QebWriter.input(ar, "body", rect(60), 1, -1);
			QebWriter.atom(ar, 283, rect(110), 284);
			QebWriter.labelAttrib(ar, "msg");
			// Kind 1, then the variable names for receiver, cc, bcc, subject, content and
			// attachment, left empty where unused.
			ar.addValue(1);							// SMS
			ar.addValue("to");						// receiver, cc, bcc, subject, content, attachment
			ar.addValue("");
			ar.addValue("");
			ar.addValue("");
			ar.addValue("body");
			ar.addValue("");
			QebWriter.atomTail(ar, 2);
		});
		// The number is typed with dashes, and the destination check expects them gone.
		type(objDoc, "to", "010-1234-5678");
		type(objDoc, "body", "See you at six");

		objDoc.getAtomByVarName("msg").getAtomView().performClick();

		// getSystemService can give null here, in which case the shadow of the default manager is
		// read instead.
		SmsManager sms = RuntimeEnvironment.getApplication().getSystemService(SmsManager.class);
		ShadowSmsManager.TextSmsParams sent = shadowOf(sms != null ? sms : SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sent);
		// The expected destination is the typed number with both dashes removed.
		assertEquals("01012345678", sent.getDestinationAddress());
		assertEquals("See you at six", sent.getText());
	}

	@Test
	public void twoTapsRecordAWaveThatTheScriptReadsAsTheAtomsValue() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> {
			QebWriter.atom(ar, 281, rect(10), 282);
			QebWriter.inputScndAttrib(ar, "rec", "", "", 0, 0, 0);
			QebWriter.atomTail(ar, 0);
		});

		// The first click starts recording, and the second, 100 ms later, stops it.
		objDoc.getAtomByVarName("rec").getAtomView().performClick();		// record
		Thread.sleep(100);
		objDoc.getAtomByVarName("rec").getAtomView().performClick();		// stop

		CVariantX objRet = new CVariantX();
		// Property 203 is read as the atom's value, which for a recording comes back as a
		// CImageServer holding the file's bytes.
		assertEquals(0, objDoc.getProperty("rec", 203, objRet));
		byte[] arWave = ((CImageServer) objRet.toExeServer()).getLongBinary();
		// A WAV file has RIFF in bytes 0 to 3 and WAVE in bytes 8 to 11, with the chunk size
		// between them.
		assertEquals("RIFF", new String(arWave, 0, 4, StandardCharsets.US_ASCII));
		assertEquals("WAVE", new String(arWave, 8, 4, StandardCharsets.US_ASCII));
	}

	/** Lets the app use the device's location, with GPS on. */
	private static LocationManager enableGps()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With the provider enabled on the shadow, GPS requests and last-fix lookups have a
		// provider to use.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return locations;
	}

	/** The address atom "where" showing the GPS coordinate; bNoListening: the last fix only. */
	private static void addressAtom(CArchiveX ar, boolean bNoListening)
	{
		QebWriter.atom(ar, 273, rect(10), 274);
		QebWriter.inputScndAttrib(ar, "where", "", "", 0, 0, 0);
		// In order: GPS, show the coordinate, refresh distance 10 and time 5, then the listening
		// flag.
		ar.addValue(0);							// GPS
		ar.addValue(2);							// show the coordinate
		ar.addValue(10);						// refresh distance and time
		ar.addValue(5);
		// 1 asks for the last fix only and 0 keeps listening, which the lifecycle test below
		// relies on.
		ar.addValue(bNoListening ? 1 : 0);
		QebWriter.atomTail(ar, 0);
	}

	@Test
	public void theAddressAtomShowsWhereTheDeviceIsAndMeasuresTheWayToAPlace() throws Exception
	{
		LocationManager locations = enableGps();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5665);
		here.setLongitude(126.9780);
		here.setTime(System.currentTimeMillis());
		// The last fix is set before the model opens, so the atom has it when it starts.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		LightJDoc objDoc = open(1, ar -> addressAtom(ar, true));
		// Runs the work the atom posted on start so its text is filled in before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// 126.9780 prints as 126.978 because a double drops the trailing zero.
		assertEquals("37.5665, 126.978", ((TextView) objDoc.getAtomByVarName("where").getAtomView()).getText().toString());
		CVariantX objRet = new CVariantX();
		// Index 0 holds 2, matching the two destination coordinates after it; objRet receives the
		// distance.
		assertEquals(0, objDoc.action("where", 556, new CVariantX[] { new CVariantX(2), new CVariantX(37.5665), new CVariantX(127.0780) }, objRet));
		// Only the longitude differs, by 0.1 degrees at latitude 37.5665: 111320 × cos(37.5665°) ×
		// 0.1 ≈ 8824 m, inside 8800 ± 100.
		assertEquals(8800, objRet.toInt(), 100);			// Distance(lat, lon) in metres
	}

	@Test
	public void closingTheModelStopsTheLocationUpdatesTheAddressAtomListensTo() throws Exception
	{
		LocationManager locations = enableGps();
		// With false the atom keeps listening, so exactly one update listener must be registered
		// after the model opens.
		ActivityController<MapModelActivity> controller = QebWriter.openModel(QebWriter.model(m_tmp.newFile("where.QPM"), 320, 400, QebWriter.atoms(1, ar -> addressAtom(ar, false))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

		// Pausing, stopping and destroying the activity must leave no listener behind.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void showingABannerThatFailedToLoadPutsOneBannerInItsPlace() throws Exception
	{
		LightJDoc objDoc = open(1, ar -> {
			QebWriter.atom(ar, 292, rect(10), 293);
			QebWriter.lookAttrib(ar, "ad");
			// Ad type 0, six empty strings, four false targeting flags and an empty title, in the
			// order the comments list.
			ar.addValue(0);							// banner
			for (int i = 0; i < 6; i++)
				ar.addValue("");					// unit name, unit id, location, keyword, content URL, birthday
			for (int i = 0; i < 4; i++)
				ar.addValue(false);					// family, children, male, female
			ar.addValue("");						// title
			QebWriter.atomTail(ar, 0);
			ar.addValue("");
		});
		AdvertiseofAtom wndAd = (AdvertiseofAtom) objDoc.getAtomByVarName("ad").getAtomView();
		// Idling delivers the load result before the banner is shown.
		shadowOf(Looper.getMainLooper()).idle();	// the stand-in answers: no ad

		wndAd.showBannerView();
		shadowOf(Looper.getMainLooper()).idle();
		// A single child shows that the failed banner was not left beside the new one.
		assertEquals(1, wndAd.getChildCount());
	}

	/**
	 * An attachment atom named att with no further attributes, reused by several tests below.
	 */
	private static void attach(CArchiveX ar)
	{
		QebWriter.atom(ar, 287, rect(10), 288);
		QebWriter.inputScndAttrib(ar, "att", "", "", 0, 0, 0);
		QebWriter.atomTail(ar, 0);
	}

	@Test
	public void theAttachedBytesPathIsTheLastNameTheScriptGaveThem() throws Exception
	{
		LightJDoc objDoc = open(1, SmartAtomsTest::attach);
		SmartAttachofAtom wndAttach = (SmartAttachofAtom) objDoc.getAtomByVarName("att").getAtomView();
		// The bytes object is tied to the document and holds the UTF-8 text memo.
		CImageServer objBytes = new CImageServer(objDoc);
		objBytes.setLongBinary("memo".getBytes(StandardCharsets.UTF_8));

		objDoc.setProperty("att", 203, null, new CVariantX(objBytes));			// att.Value = the bytes
		// The name is set twice, and the check after the second setting expects only the later
		// name.
		objDoc.setProperty("att", 549, null, new CVariantX("a.txt"));			// att.FileName, twice
		objDoc.setProperty("att", 549, null, new CVariantX("b.txt"));
		assertEquals("b.txt", wndAttach.getFilePath());

		// After action 217, setting bytes and a name again must yield the new path.
		objDoc.action("att", 217, null, new CVariantX());						// cleared, then filled again
		objDoc.setProperty("att", 203, null, new CVariantX(objBytes));
		objDoc.setProperty("att", 549, null, new CVariantX("c.txt"));
		assertEquals("c.txt", wndAttach.getFilePath());
	}

	@Test
	public void aDownloadFromAnAddressThatDoesNotAnswerShowsTheErrorNotice() throws Exception
	{
		int nPort;
		// Binding and then closing a socket gives a loopback port with nothing listening, so the
		// download's connection is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			nPort = closed.getLocalPort();
		}
		LightJDoc objDoc = open(1, SmartAtomsTest::attach);

		// setProperty returns 0 at once, and the failure only shows up later as a dialog, so the
		// test polls for it.
		assertEquals(0, objDoc.setProperty("att", 203, null, new CVariantX("http://127.0.0.1:" + nPort + "/report.txt")));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogEx);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof AlertDialogEx);
		assertTrue(notice.isShowing());
		// Exactly one dialog is showing, so the error notice was not shown twice.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
	}

	@Test
	public void aDownloadWhoseFileNameIsRejectedLetsGoOfTheServersConnection() throws Exception
	{
		CountDownLatch objServed = new CountDownLatch(1);
		HttpServer objServer = DecorImageofAtomTest.bigPictureServer(objServed);
		try {
			LightJDoc objDoc = open(1, SmartAtomsTest::attach);

			// a folder's address: the server names no file
			assertEquals(0, objDoc.setProperty("att", 203, null, new CVariantX(DecorImageofAtomTest.url(objServer, "/files/"))));
			// The latch reaching zero within ten seconds is what the test takes as the connection
			// let go.
			assertTrue(objServed.await(10, TimeUnit.SECONDS));
		} finally {
			objServer.stop(0);
		}
	}

	@Test
	public void aDownloadSetOnAScrollRowsAttachmentGoesToThatRowsView() throws Exception
	{
		// Port 0 picks a free port, and the handler answers every path under / with the same body.
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/", objExchange -> {
			// The declared length of 3 matches the bytes of new.
			objExchange.sendResponseHeaders(200, 3);
			objExchange.getResponseBody().write("new".getBytes(StandardCharsets.UTF_8));
			objExchange.close();
		});
		objServer.start();
		try {
			LightJDoc objDoc = open(2, ar -> {
				QebWriter.atom(ar, 37, QebWriter.rect(10, 10, 310, 190), 95);	// a scroll of 3 rows, 3 a page, vertical, 1 column
				QebWriter.inputScndAttrib(ar, "rows", "", "", 0, 0, 0);
				ar.addValue(3);
				ar.addValue(3);
				ar.addValue(false);
				ar.addValue(8);
				QebWriter.atomTail(ar, 0);
				ar.addValue(1);
				ar.addValue(1);
				ar.addValue(0);
				// Written after the scroll's trailing values, so att is the atom the scroll holds,
				// which gives it a view for each row.
				attach(ar);
			});
			Atom objAttach = objDoc.getAtomByVarName("att");
			// Gets the view for row 1, which is separate from the atom's own view checked at the
			// end.
			SmartAttachofAtom wndRow = (SmartAttachofAtom) objAttach.getScrollAtom().getAtomView(objAttach, 1);

			// The last argument, 1, targets row 1; the call returns 0 before the download ends.
			assertEquals(0, objAttach.setProperty(203, null, new CVariantX(DecorImageofAtomTest.url(objServer, "/row.txt")), 1));
			// The download finishes on another thread, so the test polls until row 1's temp path
			// names the file.
			waitFor(() -> wndRow.m_strTempPath.endsWith("row.txt"));
			assertTrue(wndRow.m_strTempPath.endsWith("row.txt"));
			// The atom's own view keeps an empty temp path, so the file went only to row 1's view.
			assertEquals("", ((SmartAttachofAtom) objAttach.getAtomView()).m_strTempPath);
		} finally {
			objServer.stop(0);
		}
	}

	@Test
	public void aSecondMailAttachesTheNewBytesOfAnAttachmentOfTheSameName() throws Exception
	{
		FileLibTest.forgetFileProviderFolders();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		LightJDoc objDoc = open(2, ar -> {
			attach(ar);
			QebWriter.atom(ar, 283, rect(160), 284);
			QebWriter.labelAttrib(ar, "msg");
			ar.addValue(0);							// e-mail: receiver, cc, bcc, subject, content, attachment
			// Only the last slot, the attachment, is named, and it points at att.
			for (String strName : new String[] { "", "", "", "", "", "att" })
				ar.addValue(strName);
			QebWriter.atomTail(ar, 3);
		});
		CImageServer objBytes = new CImageServer(objDoc);

		// Each round sets new bytes under the same name memo.txt and then sends a mail.
		for (String strText : new String[] { "old", "new" }) {
			objBytes.setLongBinary(strText.getBytes(StandardCharsets.UTF_8));
			objDoc.setProperty("att", 203, null, new CVariantX(objBytes));
			objDoc.setProperty("att", 549, null, new CVariantX("memo.txt"));
			objDoc.getAtomByVarName("msg").getAtomView().performClick();
		}
		File objSent = new File(FileLib.getProjectPath(objDoc.getEnvironmentInfo().getProjectName()), "memo.txt");
		// The saved file must hold new after the second round, so the later bytes replace the
		// earlier ones under that name.
		assertEquals("new", new String(Files.readAllBytes(objSent.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aPurchaseOpensTheStoreWhichAnswersThatNothingWasBought() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("shop.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 625, rect(10), 626);
			QebWriter.labelAttrib(ar, "buy");
			// The products are given as one comma-separated string, and the intent check later
			// expects them split into a list of two.
			ar.addValue("gold_100,gold_500");		// products, store key, consumable again
			ar.addValue("KEY");
			ar.addValue(false);
			QebWriter.atomTail(ar, 0);
		}))).get();

		activity.getDocument().getAtomByVarName("buy").getAtomView().performClick();

		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(InAppBillingActivity.class.getName(), store.intent.getComponent().getClassName());
		assertEquals(Arrays.asList("gold_100", "gold_500"), store.intent.getStringArrayListExtra("pArray"));
		// The billing activity is built from the very intent the click started, to see how it
		// answers.
		InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, store.intent).setup().get();
		// It must finish at once, cancelled, naming the atom in atomVar and giving the reason
		// text.
		assertTrue(billing.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
		Intent result = shadowOf(billing).getResultIntent();
		assertEquals("buy", result.getStringExtra("atomVar"));
		assertEquals("Has No Product", result.getStringExtra("reason"));
	}

	@Test
	public void theScriptsMarkersAreDrawnOnTheWebMapAndAMarkersFormOpensFromThePage() throws Exception
	{
		// An empty model is written into the same temporary folder as map.QPM, and the marker
		// below names this file.
		QebWriter.model(m_tmp.newFile("store.QPM"), 320, 400, QebWriter.atoms(0, ar -> {}));
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("map.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 674, QebWriter.rect(10, 10, 300, 300), 675);
			QebWriter.labelAttrib(ar, "map");
			ar.addValue(1);							// map type, zoom, centre
			ar.addValue(15);
			ar.addValue(35.1796);
			ar.addValue(129.0756);
			ar.addValue("APPKEY1");					// the map service key
			QebWriter.atomTail(ar, 0);
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		// The map atom's view holds the WebView as its first child.
		WebView page = (WebView) ((ViewGroup) objDoc.getAtomByVarName("map").getAtomView()).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("sdk.js?appkey=APPKEY1"));
		// The stored zoom 15 is expected to appear in the page as level 5, with the centre written
		// as given.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("LatLng(35.1796,129.0756), level: 5"));

		CVarArrayX markers = new CVarArrayX();
		markers.add(new AnnotationServer(objDoc, 35.18, 129.08, "", "Store", "@PATH:store.QPM", "id=7"));
		// Setting property 808 to an array of one marker reloads the page with an addMarker call
		// that carries the marker's coordinates, title, model path and parameters.
		assertEquals(0, objDoc.setProperty("map", 808, null, new CVariantX(markers)));	// map.Markers = [...]
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("addMarker(35.18,129.08,'Store','@PATH:store.QPM','id=7');"));

		// what the page's marker tap calls
		((WebMapAppInterface) shadowOf(page).getJavascriptInterface("Android")).openQPMFile("@PATH:store.QPM", "id=7");
		// Polls up to 300 times, 10 ms apart, for a started activity, idling the main looper
		// between tries.
		for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The _BKMODELNAME extra of the started activity must end with the marker's model name.
		assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("_BKMODELNAME").endsWith("store.QPM"));
	}

	@Test
	public void anEmailWhoseAttachmentInputNamesAnotherInputStillOpensTheMailApp() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("mail.QPM"), 320, 400, QebWriter.atoms(4, ar -> {
			QebWriter.input(ar, "to", rect(10), 0, -1);
			QebWriter.input(ar, "body", rect(60), 1, -1);
			QebWriter.input(ar, "att", rect(110), 2, -1);
			QebWriter.atom(ar, 283, rect(160), 284);
			QebWriter.labelAttrib(ar, "msg");
			ar.addValue(0);							// e-mail
			ar.addValue("to");						// receiver, cc, bcc, subject, content, attachment
			ar.addValue("");
			ar.addValue("");
			ar.addValue("");
			ar.addValue("body");
			ar.addValue("att");
			QebWriter.atomTail(ar, 3);
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		type(objDoc, "to", "kim@example.com");
		type(objDoc, "body", "See you at six");
		// att is an input atom holding the text body, so the attachment slot names a variable that
		// is not an attachment atom.
		type(objDoc, "att", "body");				// names an Input, not a file atom

		objDoc.getAtomByVarName("msg").getAtomView().performClick();

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertNotNull(mail);
		// The mail may arrive wrapped in a chooser, in which case its inner intent is the one
		// read.
		if (Intent.ACTION_CHOOSER.equals(mail.getAction()))
			mail = mail.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// The recipient must arrive as the one-element EXTRA_EMAIL array.
		assertEquals(Arrays.asList("kim@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}

	@Test
	public void oneMarkerAndAPathWithAnEmptySlotAreDrawnOnTheWebMap() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("map.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 674, QebWriter.rect(10, 10, 300, 300), 675);
			QebWriter.labelAttrib(ar, "map");
			ar.addValue(1);							// map type, zoom, centre
			ar.addValue(15);
			ar.addValue(35.1796);
			ar.addValue(129.0756);
			ar.addValue("APPKEY1");					// the map service key
			QebWriter.atomTail(ar, 0);
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		WebView page = (WebView) ((ViewGroup) objDoc.getAtomByVarName("map").getAtomView()).getChildAt(0);

		// map.Markers = one marker, not an array
		assertEquals(0, objDoc.setProperty("map", 808, null, new CVariantX(new AnnotationServer(objDoc, 35.18, 129.08, "", "Store", "", ""))));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("addMarker(35.18,129.08,'Store'"));

		// map.Path[0] and map.Path[2] set: slot 1 stays empty
		CVariantX path = new CVariantX();
		// setAtGrow at index 2 grows the array past slot 1, which stays empty.
		path.makeVarArray();
		path.toArray().setAtGrow(0, new CVariantX(new PathServer(objDoc, 35.1, 129.0)));
		path.toArray().setAtGrow(2, new CVariantX(new PathServer(objDoc, 35.2, 129.1)));
		assertEquals(0, objDoc.setProperty("map", 826, null, path));
		// The expected addPath call lists only two points, so the empty slot is skipped.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("addPath([new kakao.maps.LatLng(35.1,129.0),new kakao.maps.LatLng(35.2,129.1)]);"));
	}

	private static void user(String strPhone, String strName)
	{
		HashMap<String, String> hmUser = new HashMap<String, String>();
		hmUser.put("userName", strName);
		// Stores a userName record under users/<phone> so the messenger can look up a name for
		// each number.
		FirebaseDatabase.getInstance().getReference("users").child(strPhone).setValue(hmUser);
	}

	@Test
	public void theMessengerOpensTheRoomTheScriptMadeAndSendsWhatIsTyped() throws Exception
	{
		user("01055556666", "Park");
		user("01077778888", "Choi");
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(new File(m_tmp.newFolder("com.bralador.modelexecutor80.shop"), "chat.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 684, QebWriter.rect(0, 0, 320, 400), 685);
			QebWriter.lookAttrib(ar, "chat");
			// Only the sender slot holds a number; the other six values are empty.
			for (String str : new String[] { "", "", "", "", "", "01055556666", "" })
				ar.addValue(str);					// project id, number, key, package, product, sender, receiver
			QebWriter.atomTail(ar, 0);
			ar.addValue("");
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		SmartMessengerofAtom wndChat = (SmartMessengerofAtom) objDoc.getAtomByVarName("chat").getAtomView();

		// Index 0 holds 2, matching the two numbers after it, and the room list checked below
		// comes from this action.
		assertEquals(0, objDoc.action("chat", 854, new CVariantX[] { new CVariantX(2), new CVariantX("01055556666"), new CVariantX("01077778888") }, new CVariantX()));
		// Idling for 100 ms lets the database callbacks posted to the main looper run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, objDoc.setProperty("chat", 849, null, new CVariantX("01055556666")));	// chat.Sender: the rooms are read again
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// There is one room, named after the member other than the sender.
		assertEquals(1, wndChat.getm_alRoomList().size());
		assertEquals("Choi", wndChat.getm_alRoomList().get(0).getRoomName());
		int nRoom = wndChat.getm_alRoomList().get(0).getRoomId();

		RecyclerView rooms = wndChat.findViewById(R.id.smartmessenger_main_list);
		// Tapping the first row opens the chat view for that room, whose title is checked next.
		QebWriter.tap(activity, rooms.getChildAt(0));
		ChatControlView wndTalk = wndChat.getChatControlView();
		assertEquals("Choi", wndTalk.getChat_title().getText().toString());
		wndTalk.getChat_Data().setText("Hello Choi");
		QebWriter.tap(activity, wndTalk.getChat_Send());

		assertEquals(1, wndTalk.getChatListSize());
		assertEquals("Hello Choi", wndTalk.getmChatList().get(0).getMessage());
		final DataSnapshot[] arRoom = new DataSnapshot[1];
		// Reads rooms/<id>/lastMessage once, to check that the sent text was stored as the room's
		// last message.
		FirebaseDatabase.getInstance().getReference("rooms").child("" + nRoom).child("lastMessage").addListenerForSingleValueEvent(new ValueEventListener() {
			public void onDataChange(DataSnapshot snapshot) { arRoom[0] = snapshot; }
			public void onCancelled(DatabaseError error) {}
		});
		// Idling delivers the single-value callback, so arRoom[0] is set before the check.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("Hello Choi", arRoom[0].getValue());
	}
}
