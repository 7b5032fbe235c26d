package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of string keys to objects (runtime class 17); loads like CObMapX, each value with readObject.
 */
public class CMapStringToObX extends CObMapX {

	/**
	 * Adds no members; CObMapX loads each value through readObject.
	 */
	private static final long serialVersionUID = 1L;

}
