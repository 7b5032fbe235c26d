package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of string keys to objects, such as sub queries by name (runtime class 18); loads like CObMapX, each value with readObject.
 */
public class CMapStringToOb extends CObMapX {

	/**
	 * Adds no members; CObMapX loads each value through readObject.
	 */
	private static final long serialVersionUID = 1L;

}
