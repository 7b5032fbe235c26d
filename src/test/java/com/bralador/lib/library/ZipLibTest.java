/*
 * Builds a small zip in a temporary folder and checks that unzipDir extracts it into a sibling
 * folder named after the archive without its extension, keeping the inner folder structure.
 */
package com.bralador.lib.library;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Unzipping an archive into the folder named after it (ZipUtil -x).
 */
public class ZipLibTest
{
	/**
	 * The rule creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder m_objTemp = new TemporaryFolder();

	@Test
	public void archiveWithAFolderIsUnzippedWithTheFilesInIt() throws Exception
	{
		File objZip = m_objTemp.newFile("model.zip");
		ZipOutputStream objOut = new ZipOutputStream(new FileOutputStream(objZip));
		// An explicit directory entry comes before the file inside it, so the unzip has to handle
		// folder entries as well as file entries.
		objOut.putNextEntry(new ZipEntry("forms/"));
		objOut.closeEntry();
		objOut.putNextEntry(new ZipEntry("forms/main.QPM"));
		objOut.write(new byte[] { 7, 8 });
		objOut.closeEntry();
		objOut.close();

		ZipLib.unzipDir(objZip.getPath());

		// The file is looked for under model/forms, beside model.zip.
		assertArrayEquals(new byte[] { 7, 8 }, Files.readAllBytes(new File(m_objTemp.getRoot(), "model/forms/main.QPM").toPath()));
	}
}
