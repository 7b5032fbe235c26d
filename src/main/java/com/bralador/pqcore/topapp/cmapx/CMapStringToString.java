package com.bralador.pqcore.topapp.cmapx;

/**
 * Map of string keys to strings, such as table aliases or combo items (runtime class 19);
 * loads and saves like CMapX.
 */
public class CMapStringToString extends CMapX {

	private static final long serialVersionUID = 1L;

	public void setAt(String strKey, String strValue) {
		put(strKey, strValue);
	}

	/**
	 * The string under the key, or null when the key is absent.
	 */
	public String lookup(String strKey) {
		Object objValue = get(strKey);
		// Any stored value is returned through toString. A missing key and a key mapped to null
		// both give null.
		return (objValue == null) ? null : objValue.toString();
	}
}
