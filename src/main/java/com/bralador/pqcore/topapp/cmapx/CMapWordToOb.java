package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of WORD keys to objects (runtime class 20); loads like CObMapX, each value with readObject.
 */
public class CMapWordToOb extends CObMapX {

	/**
	 * Adds no members; CObMapX loads each value through readObject.
	 */
	private static final long serialVersionUID = 1L;

}
