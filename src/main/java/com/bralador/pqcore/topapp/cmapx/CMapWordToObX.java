package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of WORD keys to objects, such as the GDI objects by key (runtime class 16); loads like
 * CObMapX, each value with readObject.
 */
public class CMapWordToObX extends CObMapX {

	private static final long serialVersionUID = 1L;

	public void setAt(int nKey, Object objValue) {
		// The key is boxed to an Integer, so lookup matches only when given the same int value.
		put(nKey, objValue);
	}

	/**
	 * The object under the key, or null.
	 */
	public Object lookup(int nKey) {
		return get(nKey);
	}
}
