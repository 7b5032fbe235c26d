/*
 * Stand-in for the outside zip library com.mainlibrary.jazzlib (not served by any registry):
 * an entry of java.util.zip under the library's name.
 */
package com.mainlibrary.jazzlib;

public class ZipEntry extends java.util.zip.ZipEntry
{
	public ZipEntry(java.util.zip.ZipEntry entry)
	{
		super(entry);
	}
}
