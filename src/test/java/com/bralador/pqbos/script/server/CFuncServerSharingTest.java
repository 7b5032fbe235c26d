/*
 * Checks two script functions of CFuncServer that hand their work to outside services. Action 314
 * writes a user record under users/<id> in the Firebase database, and the test reads the record
 * back through a one-time listener. Action 99 starts an ACTION_SEND intent, which the test
 * captures and checks for its target package and text. setUp builds a fresh application, document
 * and server before each test. After every call that touches Firebase, the main looper is idled so
 * that its queued callbacks run before anything is checked.
 */
package com.bralador.pqbos.script.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Script functions that hand their work to outside services (here their stand-ins in stubs/): adding a
 * messenger user to the Firebase database and storage, and sharing a message through KakaoTalk.
 */
@RunWith(RobolectricTestRunner.class)
public class CFuncServerSharingTest {
	private Application m_objApp;
	private LightJDoc m_objDoc;
	private CFuncServer m_objServer;

	@Before
	public void setUp() {
		m_objApp = RuntimeEnvironment.getApplication();
		// The model context is a static field shared by every test, so each run points it at this
		// test's application before the document and server are built.
		MessageDialog.s_objModelContext = m_objApp;
		m_objDoc = new LightJDoc(new EnvironmentInfo());
		m_objServer = new CFuncServer(m_objDoc, m_objApp.getResources());
	}

	/**
	 * Slot 0 is left as an empty variant, not an argument count, and the two strings fill slots 1
	 * and 2; for example, args("a", "b") gives [empty, "a", "b"].
	 */
	private static CVariantX[] args(String strFirst, String strSecond) {
		return new CVariantX[] { new CVariantX(), new CVariantX(strFirst), new CVariantX(strSecond) };
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> readUser(String strId) {
		// A one-element array lets the anonymous listener hand back the snapshot, because a
		// captured local must be effectively final.
		final DataSnapshot[] arSnapshot = new DataSnapshot[1];
		FirebaseDatabase.getInstance().getReference("users").child(strId).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				arSnapshot[0] = dataSnapshot;
			}

			// A cancelled read is ignored, so the slot stays null and the getValue call below
			// fails with a NullPointerException.
			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
		// Idling the main looper delivers onDataChange; without it the slot is still null when it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// A GenericTypeIndicator is needed because the map's type parameters are erased; each
		// child of the user node comes back as a string entry.
		return arSnapshot[0].getValue(new GenericTypeIndicator<HashMap<String, String>>() {});
	}

	@Test
	public void firebaseAddUserStoresTheNameAndTheUploadedProfileImageIfAny() throws Exception {
		CImageServer objImage = new CImageServer(m_objDoc);
		byte[] arImage = { 1, 2, 3, 4 };
		// Four known bytes, so the stored profile file can be compared byte for byte.
		objImage.setLongBinary(arImage);

		// Here slot 3 carries the image server after the id and the name; 0 is the success code.
		assertEquals(0, m_objServer.action(314, new CVariantX[] { new CVariantX(), new CVariantX("01011112222"), new CVariantX("Kim"), new CVariantX(objImage) }, new CVariantX()));
		shadowOf(Looper.getMainLooper()).idle();

		HashMap<String, String> hmUser = readUser("01011112222");
		assertEquals("Kim", hmUser.get("userName"));
		// The stored profileImg value is a URI whose path names a local file, and that file must
		// hold exactly the uploaded bytes.
		File fileProfile = new File(Uri.parse(hmUser.get("profileImg")).getPath());
		assertArrayEquals(arImage, Files.readAllBytes(fileProfile.toPath()));

		// without an image only the name is stored
		assertEquals(0, m_objServer.action(314, args("01033334444", "Lee"), new CVariantX()));
		shadowOf(Looper.getMainLooper()).idle();

		hmUser = readUser("01033334444");
		assertEquals("Lee", hmUser.get("userName"));
		// With no image argument, no profileImg key is written at all.
		assertEquals(null, hmUser.get("profileImg"));
	}

	@Test
	public void kakaotalkServiceSharesTheMessageWithItsLinkToKakaoTalk() throws Exception {
		ResolveInfo objKakaoTalk = new ResolveInfo();
		objKakaoTalk.activityInfo = new ActivityInfo();
		objKakaoTalk.activityInfo.packageName = "com.kakao.talk";
		objKakaoTalk.activityInfo.name = "com.kakao.talk.Share";
		// Without this registration, a query for a plain-text send to that package finds no
		// activity.
		shadowOf(m_objApp.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.kakao.talk"), objKakaoTalk);
		CVariantX objRet = new CVariantX();

		assertEquals(0, m_objServer.action(99, args("See you at six", "https://example.org/meet"), objRet));

		// The shadow application records each started intent; this returns the share intent that
		// action 99 sent.
		Intent objShare = shadowOf(m_objApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, objShare.getAction());
		assertEquals("com.kakao.talk", objShare.getPackage());
		String strText = objShare.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is laid out as the message on the first line, the link on a line of its
		// own, and a last line ending in ": " followed by the link.
		assertTrue(strText, strText.startsWith("See you at six\n"));
		assertTrue(strText, strText.contains("\nhttps://example.org/meet\n"));
		assertTrue(strText, strText.endsWith(": https://example.org/meet"));
		assertEquals("0", objRet.toStringX());
	}
}
