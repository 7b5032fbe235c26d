package com.bralador.lib.rtfparserkit.parser.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.bralador.lib.rtfparserkit.parser.IRtfSource;
import com.bralador.lib.rtfparserkit.parser.RtfStreamSource;
import com.bralador.lib.rtfparserkit.parser.RtfStringSource;
import com.bralador.lib.rtfparserkit.parser.controller.RtfController;
import com.bralador.lib.rtfparserkit.parser.output.RtfHeaderInfo;
import com.bralador.lib.rtfparserkit.parser.output.RtfParseMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * A small RTF text, read as RichTextAtomView reads it (from a file stream or from a string), gives
 * the header tables and the formatted run.
 */
@RunWith(RobolectricTestRunner.class)
public class RtfParserTest
{
	private static final String s_RTF = "{\\rtf1\\ansi\\ansicpg949\\deff0"
			+ "{\\fonttbl{\\f0\\fnil\\fcharset129 \\'b1\\'bc\\'b8\\'b2;}{\\f1\\fnil\\fcharset0 Arial;}}\r\n"
			+ "{\\colortbl ;\\red255\\green0\\blue0;}\r\n"
			+ "{\\*\\generator Riched20 10.0;}\\viewkind4\\uc1\r\n"
			+ "\\pard{\\f1\\fs24\\cf1\\b Hi \\{x\\} \\'c7\\'d1\\u44544?}\\par\r\n"
			+ "}";

	@Test
	public void smallRtfGivesHeaderAndFormattedRun() throws Exception
	{
		// Both kinds of source read the same text, so every assertion in the loop must hold for
		// each of them.
		IRtfSource[] arSources = {
				new RtfStreamSource(new InputStreamReader(new ByteArrayInputStream(s_RTF.getBytes("UTF-8")), "UTF-8")),
				new RtfStringSource(s_RTF) };

		for (IRtfSource objSource : arSources) {
			RtfParser parser = new RtfParser();
			RtfParseMap objRoot = parser.parse(objSource, new RtfController());
			RtfHeaderInfo objHeader = parser.getRtfHeaderInfo();

			// ansicpg949 in the header is expected to map to the Java charset name MS949.
			assertEquals("MS949", objHeader.getEncoding());
			assertEquals("굴림", objHeader.getFont(0));
			assertEquals("Arial", objHeader.getFont(1));

			RtfParseMap objRun = objRoot.getContentsGroup().get(0);
			// The run sits in its own group inside the outer \rtf1 group, so it has depth 2.
			assertEquals(2, objRun.getGroupDepth());
			assertEquals("Hi {x} 한글", objRun.getContentText());
			assertEquals("Arial", objRun.getFont());
			assertEquals(24, objRun.getFontSize());
			// cf1 picks the second colour-table entry (255,0,0), because index 0 is the empty auto
			// entry.
			assertEquals(Color.RED, objRun.getColor());
			assertTrue(objRun.isBold());
			// The \par after the group marks the run as ending its line.
			assertTrue(objRun.isNextLine());
		}
	}

	@Test
	public void unicodeSkipCountEndsWithItsGroup() throws Exception
	{
		// uc2 holds only inside its group; after the group one fallback character follows a
		// Unicode character again, so the X stays.
		String strRtf = "{\\rtf1\\ansi\\ansicpg949\\deff0\\uc1\\pard{\\b\\uc2\\u44544??}\\u54620?X\\par\r\n}";
		RtfParseMap objRoot = new RtfParser().parse(new RtfStringSource(strRtf), new RtfController());

		StringBuilder strText = new StringBuilder();
		for (int i = 0; i < objRoot.getContentsGroup().size(); i++) {
			strText.append(objRoot.getContentsGroup().get(i).getContentText());
		}
		assertEquals("글한X", strText.toString());
	}
}
