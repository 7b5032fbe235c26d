package com.bralador.pqcore.topapp.carrayx;

/**
 * String array of the document format (runtime class 4); loads like CStringArray.
 */
public class CStringArrayX extends CStringArray {

	/**
	 * Adds no members; all loading is done by CStringArray.
	 */
	private static final long serialVersionUID = 1L;

}
