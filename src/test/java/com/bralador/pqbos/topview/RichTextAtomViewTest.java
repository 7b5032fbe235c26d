/*
 * Writes a minimal RTF file holding Hello and a XAML file giving its paragraph a line height of
 * 14.5. It then builds the rich text view from the two with an empty font folder, scale 1 and a
 * 300 by 60 area. The built text must be Hello, so a fractional line height still lets the
 * paragraph be shown.
 */
package com.bralador.pqbos.topview;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.library.lightGdi.Rectangle;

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
 * The rich text of an e-book text atom as its view is built: the RTF gives the runs, the XAML
 * beside it gives each paragraph's line height.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextAtomViewTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Names must be unique within one test, since TemporaryFolder.newFile fails when the file
	 * already exists.
	 */
	private File write(String strName, String strText) throws Exception
	{
		File objFile = m_tmp.newFile(strName);
		Files.write(objFile.toPath(), strText.getBytes(StandardCharsets.UTF_8));
		return objFile;
	}

	@Test
	public void aParagraphOfADecimalLineHeightIsShown() throws Exception
	{
		File objRtf = write("text.rtf", "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fnil Arial;}}\\pard{\\f0\\fs24 Hello}\\par}");
		// The run holds the same Hello as the RTF, so both files describe one paragraph.
		File objXaml = write("text.xml", "<Section><Paragraph LineHeight=\"14.5\"><Run FontSize=\"12\">Hello</Run></Paragraph></Section>");

		RichTextAtomView view = new RichTextAtomView(RuntimeEnvironment.getApplication(), objRtf.getPath(), objXaml.getPath(),
				m_tmp.newFolder("fonts").getPath(), 1f, new Rectangle(0, 0, 300, 60), null);

		assertEquals("Hello", view.getStringBuilder().toString());
	}
}
