/*
 * Stand-in for Google Play services' IOUtils (not served by any registry): copies a stream to another.
 */
package com.google.android.gms.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils
{
	public static long copyStream(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		long lTotal = 0;
		int nRead;
		while ((nRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, nRead);
			lTotal += nRead;
		}
		return lTotal;
	}
}
