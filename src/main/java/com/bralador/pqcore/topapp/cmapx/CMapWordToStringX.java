package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of WORD keys to strings (runtime class 12); loads like CMapX, keys and values with their type bytes.
 */
public class CMapWordToStringX extends CMapX {

	/**
	 * Adds no members; CMapX loads keys and values by type byte.
	 */
	private static final long serialVersionUID = 1L;

}
