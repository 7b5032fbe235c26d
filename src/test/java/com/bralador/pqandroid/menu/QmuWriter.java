package com.bralador.pqandroid.menu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes .QMU menu documents for the tests, little-endian as CArchiveX reads them: the version map
 * ("__Encoding" = 1, UTF-8 strings) and then the document as MenuDoc, MenuItem and MenuDesignDoc read it.
 */
class QmuWriter {
	private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();

	/**
	 * The header every document starts with: a map count of 1, then the "__Encoding" key and the
	 * value 1. The bytes 10 and 4 precede the key and the value.
	 */
	QmuWriter() {
		putInt(1);
		m_out.write(10);
		putString("__Encoding");
		m_out.write(4);
		putInt(1);
	}

	/**
	 * Little-endian, lowest byte first; write keeps only the low 8 bits of each shift. For
	 * example, 240 is written as F0 00 00 00.
	 */
	QmuWriter putInt(int n) {
		for (int i = 0; i < 4; i++)
			m_out.write(n >> (8 * i));
		return this;
	}

	/**
	 * The length is the UTF-8 byte count, in two little-endian bytes, so a string can be at most
	 * 65535 bytes.
	 */
	QmuWriter putString(String str) {
		byte[] ab = str.getBytes(StandardCharsets.UTF_8);
		m_out.write(ab.length);
		m_out.write(ab.length >> 8);
		m_out.write(ab, 0, ab.length);
		return this;
	}

	/** A menu item header; its children must follow. */
	QmuWriter item(String strTitle, String strExecute, String strHelp, boolean bSeparator, boolean bExpanded, int nChildren) {
		// The order is title, execute, help, then the separator and expanded flags as single
		// bytes. The next nChildren items, each with its own subtree, belong to this one.
		putString(strTitle).putString(strExecute).putString(strHelp);
		m_out.write(bSeparator ? 1 : 0);
		m_out.write(bExpanded ? 1 : 0);
		return putInt(nChildren);
	}

	/** An image with no data (read back as null). */
	QmuWriter noImage() {
		m_out.write(0);
		return putInt(0);
	}

	File writeTo(File file) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(m_out.toByteArray());
		}
		return file;
	}

	/**
	 * A tree menu: "Sales" (folder: "Orders" -> sales\orders.QPM, "Stock" -> stock.QPM), a separator,
	 * and "Help" -> help.QPM with a help link.
	 */
	static File treeMenu(File file) throws IOException {
		// putInt(0) marks a tree menu. The root has 3 children, and Sales has 2 of its own.
		return new QmuWriter().putInt(0)
				.item("root", "", "", false, true, 3)
				.item("Sales", "", "", false, false, 2)
				.item("Orders", "sales\\orders.QPM", "", false, false, 0)
				.item("Stock", "stock.QPM", "", false, false, 0)
				.item("-", "", "", true, false, 0)
				.item("Help", "help.QPM", "https://help.example/guide", false, false, 0)
				.writeTo(file);
	}

	/** A tree menu with one entry. */
	static File oneEntryMenu(File file, String strTitle, String strExecute) throws IOException {
		return new QmuWriter().putInt(0)
				.item("root", "", "", false, true, 1)
				.item(strTitle, strExecute, "", false, false, 0)
				.writeTo(file);
	}
}
