/*
 * Stand-in for the outside zip library com.mainlibrary.jazzlib (not served by any registry).
 * Hands on to java.util.zip; entry names are read as ISO-8859-1, so each char is one raw byte of the
 * name and the caller can decode it in the archive's own charset (EncodedZipEntryEx).
 */
package com.mainlibrary.jazzlib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

public class ZipFile
{
	private final java.util.zip.ZipFile m_objZip;

	public ZipFile(File file) throws IOException
	{
		m_objZip = new java.util.zip.ZipFile(file, StandardCharsets.ISO_8859_1);
	}

	public Enumeration<ZipEntry> entries()
	{
		final Enumeration<? extends java.util.zip.ZipEntry> objEntries = m_objZip.entries();
		return new Enumeration<ZipEntry>() {
			public boolean hasMoreElements() { return objEntries.hasMoreElements(); }
			public ZipEntry nextElement() { return new ZipEntry(objEntries.nextElement()); }
		};
	}

	public InputStream getInputStream(ZipEntry entry) throws IOException
	{
		return m_objZip.getInputStream(entry);
	}

	public void close() throws IOException
	{
		m_objZip.close();
	}
}
