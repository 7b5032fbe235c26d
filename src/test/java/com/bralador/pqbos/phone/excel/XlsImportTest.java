/*
 * Writes a small UTF-8 CSV file to a temporary folder and reads it back through XlsImport.readCsv,
 * checking how quoted fields split.
 */
package com.bralador.pqbos.phone.excel;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A CSV file read for an atom's Excel import: one row a line, one value a field.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsImportTest
{
	@Rule
	public TemporaryFolder m_objFolder = new TemporaryFolder();

	@Test
	public void aQuotedFieldWithoutACommaClosesAndTheFieldsAfterItStay() throws Exception
	{
		File objFile = m_objFolder.newFile("members.csv");
		// The content starts with a byte order mark. "Kim" is quoted with no comma inside, while
		// "Lee, Jr" holds the separator inside its quotes.
		Files.write(objFile.toPath(), "\uFEFFNO,NAME,CITY\n1,\"Kim\",Seoul\n2,\"Lee, Jr\",Busan\n".getBytes(StandardCharsets.UTF_8));

		CObArray oaRows = new XlsImport(null).readCsv(RuntimeEnvironment.getApplication(), objFile.getPath(), true);

		// Row 0 holds the header line, so the first data line is row 1, with three cells.
		CStringArray caKim = (CStringArray) oaRows.get(1);
		assertEquals(3, caKim.size());
		assertEquals("Kim", caKim.getAt(1));
		assertEquals("Seoul", caKim.getAt(2));
		CStringArray caLee = (CStringArray) oaRows.get(2);
		assertEquals("Lee, Jr", caLee.getAt(1));
		assertEquals("Busan", caLee.getAt(2));
	}
}
