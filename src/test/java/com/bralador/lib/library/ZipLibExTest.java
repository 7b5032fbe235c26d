/*
 * Robolectric tests for ZipLibEx. makeZip writes a small archive with MS949-encoded names. One
 * test checks that a Korean entry name comes out as written and that an entry named with ../
 * creates nothing beside the target folder. The other checks that unzipForModelDeploy throws
 * ZibLibException when an entry cannot be written.
 */
package com.bralador.lib.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.bralador.lib.exception.ZibLibException;
import com.bralador.pqandroid.environment.LocaleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Unzipping a project archive (ProjectDeployManager): entry names in the archive's Korean charset
 * and entries that would land outside the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipLibExTest
{
	@Rule
	public TemporaryFolder m_objTemp = new TemporaryFolder();

	/**
	 * Names ending in / become directory entries with no data; every other entry holds the two
	 * bytes 7, 8 that are checked after unzipping.
	 */
	private File makeZip(String... arNames) throws Exception
	{
		File objZip = m_objTemp.newFile("model.zip");
		// MS949 writes the Korean name in that code page rather than UTF-8, so the unzip must
		// decode it the same way to produce forms/메인.QPM.
		ZipOutputStream objOut = new ZipOutputStream(new FileOutputStream(objZip), Charset.forName("MS949"));
		for (String strName : arNames) {
			objOut.putNextEntry(new ZipEntry(strName));
			if (!strName.endsWith("/")) {
				objOut.write(new byte[] { 7, 8 });
			}
			objOut.closeEntry();
		}
		objOut.close();
		return objZip;
	}

	@Test
	public void projectArchiveIsUnzippedInsideTheFolder() throws Exception
	{
		LocaleManager.getInstance(RuntimeEnvironment.getApplication());
		File objZip = makeZip("forms/", "forms/메인.QPM", "../evil.txt");
		File objDir = m_objTemp.newFolder("Shop");

		// 3 comes back for three entries, ../evil.txt included, yet no evil.txt appears in the
		// parent folder.
		assertEquals(3, ZipLibEx.unzip(objZip.getPath(), objDir.getPath()));
		assertArrayEquals(new byte[] { 7, 8 }, FileLib.getByteArray(new File(objDir, "forms/메인.QPM")));
		assertFalse(new File(objDir.getParentFile(), "evil.txt").exists());
	}

	@Test
	public void modelEntryThatCannotBeWrittenFailsTheDeploy() throws Exception
	{
		LocaleManager.getInstance(RuntimeEnvironment.getApplication());
		File objZip = makeZip("Main.QWP");
		File objDir = m_objTemp.newFolder("Shop");
		// a folder of the same name stands where the entry goes
		new File(objDir, "Main.QWP").mkdir();

		try {
			ZipLibEx.unzipForModelDeploy(objZip.getPath(), objDir.getPath(), false);
			// fail throws AssertionError, which the catch below does not take, so only a
			// ZibLibException lets the test pass.
			fail("the deploy reported success");
		} catch (ZibLibException e) {
		}
	}
}
