package com.bralador.pqcore.topapp.clistx;

/**
 * Object list of the document format (runtime class 9); loads like CObList, each element with readObject.
 */
public class CObListX extends CObList {

	/**
	 * Adds no members; CObList loads each element through readObject.
	 */
	private static final long serialVersionUID = 1L;

}
