/*
 * Robolectric tests for FileLib. They cover resolving the "@PATH" model notation, reading a whole
 * stream from a source that returns a few bytes at a time, detecting and skipping a UTF-8 byte
 * order mark, and the scoped-storage checks and document Uris for shared files. setUp gives
 * FileLib the app context and its folders before each test. The last test drives ImageViewActivity
 * in camera mode. forgetFileProviderFolders is also used by other test classes that hand files out
 * through FileProvider.
 */
package com.bralador.lib.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The model path notation, whole-stream reading, the byte order mark and the scoped-storage rules
 * that the launcher and the engine rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLibTest
{
	private Context m_objContext;
	private String m_strDeploy;

	@Before
	public void setUp()
	{
		m_objContext = RuntimeEnvironment.getApplication();
		FileLib.isFilePathProjectAdd(80);
		FileLib.checkExecutionDirectory(m_objContext);
		// The expected deploy folder is the app's external files folder plus the
		// model_deploy_folder_name string.
		m_strDeploy = new File(m_objContext.getExternalFilesDir(null), m_objContext.getString(R.string.model_deploy_folder_name)).getPath();
	}

	@Test
	public void modelPathsResolveAgainstTheProjectOrTheDeployFolder()
	{
		// "@PATH:\img\a.png" in project Shop gives deploy + "/.project/Shop/img/a.png", with the
		// backslashes turned into slashes. A bare lower-case "@path" gives the project folder, an
		// empty project name resolves against the deploy folder itself, an absolute path passes
		// unchanged, and null gives an empty string.
		assertEquals(m_strDeploy + "/.project/Shop/img/a.png", FileLib.getRealFilepath("@PATH:\\img\\a.png", "Shop"));
		assertEquals(m_strDeploy + "/.project/Shop", FileLib.getRealFilepath("@path", "Shop"));
		assertEquals(m_strDeploy + "/img/a.png", FileLib.getRealFilepath("@PATH:/img/a.png", ""));
		assertEquals("/storage/emulated/0/a.png", FileLib.getRealFilepath("/storage/emulated/0/a.png", "Shop"));
		assertEquals("", FileLib.getRealFilepath(null, "Shop"));
	}

	@Test
	public void archiveStreamIsReadWholeEvenInSmallPieces() throws Exception
	{
		// The bytes cycle through 0..255, so a lost, repeated or reordered piece breaks the
		// equality.
		final byte[] arData = new byte[20000];
		for (int i = 0; i < arData.length; i++) {
			arData[i] = (byte) i;
		}
		// A content stream may report nothing available and hand out a few bytes per read.
		InputStream objTrickle = new ByteArrayInputStream(arData) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// At most 7 bytes come back per call, so 20000 bytes take 2858 reads, and a reader
				// that trusts one short read fails.
				return super.read(b, off, Math.min(len, 7));
			}

			@Override
			public synchronized int available() {
				// Reporting 0 means the reader cannot size its buffer from available().
				return 0;
			}
		};

		DataInputStream objRead = FileLib.readArchiveStream(objTrickle);
		byte[] arBack = new byte[arData.length];
		objRead.readFully(arBack);
		assertArrayEquals(arData, arBack);
		// -1 after the 20000 bytes shows that nothing was added past the end.
		assertEquals(-1, objRead.read());
	}

	@Test
	public void byteOrderMarkIsReportedAndSkipped() throws Exception
	{
		FileLib.UnicodeBOMInputStream objBom = new FileLib.UnicodeBOMInputStream(
				new ByteArrayInputStream(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'A' }));
		// EF BB BF is reported as UTF-8, and the first read returns 'A', so the mark is consumed
		// rather than passed on.
		assertEquals("UTF-8", objBom.getBOM().toString());
		assertEquals('A', objBom.read());

		FileLib.UnicodeBOMInputStream objPlain = new FileLib.UnicodeBOMInputStream(new ByteArrayInputStream(new byte[] { 'A', 'B' }));
		// Without a mark nothing is consumed, and both bytes come back in order.
		assertEquals("NONE", objPlain.getBOM().toString());
		assertEquals('A', objPlain.read());
		assertEquals('B', objPlain.read());
	}

	@Test
	public void sharedStorageGoesThroughTheGrantedDocumentTree()
	{
		File objShared = new File(Environment.getExternalStorageDirectory(), "Download/Shop/a.png");
		// A file under the shared external storage folder counts as scoped and a file in the
		// project folder does not; with a null context the answer is false.
		assertTrue(FileLib.isScopedStorage(m_objContext, objShared));
		assertFalse(FileLib.isScopedStorage(m_objContext, new File(FileLib.getProjectPath("Shop"), "a.png")));
		assertFalse(FileLib.isScopedStorage(null, objShared));

		// Without a granted tree there is no Uri.
		assertNull(FileLib.getFileUri(m_objContext, objShared, false));

		// A persisted grant on the Download tree lets getFileUri build a document Uri. The file's
		// path from the storage root, primary:Download/Shop/a.png, is encoded and appended after
		// /document/.
		Uri objTree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
		m_objContext.getContentResolver().takePersistableUriPermission(objTree,
				Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		assertEquals("content://com.android.externalstorage.documents/tree/primary%3ADownload/document/primary%3ADownload%2FShop%2Fa.png",
				FileLib.getFileUri(m_objContext, objShared, true).toString());
	}

	@Test
	public void aScanAtomsCameraWritesIntoThePhotoFolder() throws ReflectiveOperationException
	{
		// Cleared first, so FileProvider builds its folder roots for this test's app.
		forgetFileProviderFolders();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ContextApplication.getInstance().setActivityContext(m_objContext);
		// what ScanofAtom.openImageView sends for open type 0 (the camera)
		Intent intent = new Intent(m_objContext, ImageViewActivity.class).putExtra("SCAN_VAR", "scan").putExtra("OPEN_TYPE", 0);
		// setup() takes the activity to resumed, and on the way it starts the camera intent.
		ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();

		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's output Uri must point into the .photo/CameraApp folder.
		assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().contains("/.photo/CameraApp"));
	}

	/** FileProvider keeps the folders of the first test that used it; a test's folders are new. */
	public static void forgetFileProviderFolders() throws ReflectiveOperationException
	{
		// Reads FileProvider's private static cache map by reflection and empties it, so the next
		// Uri lookup builds its folder roots again.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}
}
