package com.bralador.pqcore.topapp.carrayx;

/**
 * Array of UINT values, such as column indexes (runtime class 6). Loads like CArrayX: the count,
 * then each value with its type byte, so the elements are Integers.
 */
public class CUIntArray extends CArrayX {

	/**
	 * Adds no members; CArrayX loads each value by its type byte.
	 */
	private static final long serialVersionUID = 1L;

}
