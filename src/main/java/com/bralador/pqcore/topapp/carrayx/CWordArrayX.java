package com.bralador.pqcore.topapp.carrayx;

/**
 * Array of WORD values, such as script item ids (runtime class 5). Loads like CArrayX: the count,
 * then each value with its type byte, so the elements are Integers.
 */
public class CWordArrayX extends CArrayX {

	/**
	 * Adds no members; CArrayX loads each value by its type byte.
	 */
	private static final long serialVersionUID = 1L;

}
