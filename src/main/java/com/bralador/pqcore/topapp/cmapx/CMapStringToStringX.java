package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of string keys to strings of the document format, such as frame metadata (runtime class 13); loads and saves like CMapX.
 */
public class CMapStringToStringX extends CMapStringToString {

	/**
	 * Adds no members; CMapStringToString does all loading and saving.
	 */
	private static final long serialVersionUID = 1L;

}
