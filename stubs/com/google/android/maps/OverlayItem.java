/*
 * Stand-in for the old Google Maps add-on's OverlayItem (not served by any registry): a map item's
 * title and snippet.
 */
package com.google.android.maps;

public class OverlayItem
{
	private final String m_strTitle;
	private final String m_strSnippet;

	public OverlayItem(String strTitle, String strSnippet)
	{
		m_strTitle = strTitle;
		m_strSnippet = strSnippet;
	}

	public String getTitle()
	{
		return m_strTitle;
	}

	public String getSnippet()
	{
		return m_strSnippet;
	}
}
