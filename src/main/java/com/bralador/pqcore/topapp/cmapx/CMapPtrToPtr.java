package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of pointers (runtime class 14); loads like CMapX, keys and values with their type bytes.
 */
public class CMapPtrToPtr extends CMapX {

	/**
	 * Adds no members; CMapX loads keys and values by type byte.
	 */
	private static final long serialVersionUID = 1L;

}
