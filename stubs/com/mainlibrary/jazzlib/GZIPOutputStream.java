/*
 * Stand-in for the outside zip library com.mainlibrary.jazzlib (not served by any registry):
 * java.util.zip's GZIP writer under the library's name (callers set the level on its deflater, def).
 */
package com.mainlibrary.jazzlib;

import java.io.IOException;
import java.io.OutputStream;

public class GZIPOutputStream extends java.util.zip.GZIPOutputStream
{
	public GZIPOutputStream(OutputStream out) throws IOException
	{
		super(out);
	}
}
