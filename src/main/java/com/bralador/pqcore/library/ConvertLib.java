package com.bralador.pqcore.library;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Conversion helpers.
 */
public class ConvertLib {

	/**
	 * The text URL-encoded as UTF-8 ("a b&c" gives "a+b%26c").
	 */
	public static String getURLEncodedString(String strValue) {
		try {
			return URLEncoder.encode(strValue, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback is not reached.
			return strValue;
		}
	}
}
