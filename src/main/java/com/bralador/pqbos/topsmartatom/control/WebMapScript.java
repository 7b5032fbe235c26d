package com.bralador.pqbos.topsmartatom.control;

import com.bralador.pqbos.script.server.PathServer;

import java.util.ArrayList;

/**
 * Page and script text shared by the web-hosted maps.
 */
class WebMapScript {

	/** A JavaScript string literal of the text, e.g. it's -> 'it\'s'; null gives ''. */
	static String quote(String strText) {
		if (strText == null)
			return "''";
		StringBuilder sb = new StringBuilder("'");
		for (char ch : strText.toCharArray()) {
			switch (ch) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				// A JavaScript string literal cannot span lines, so line breaks are escaped.
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				// Writing '<' as \x3C keeps a "</script>" inside the text from ending the inline
				// script that page() builds.
				case '<': sb.append("\\x3C"); break;
				default: sb.append(ch); break;
			}
		}
		return sb.append('\'').toString();
	}

	/** Each point of the path written with the pattern (latitude, then longitude), comma separated. */
	static String joinPoints(ArrayList<PathServer> alPath, String strPattern) {
		StringBuilder sb = new StringBuilder();
		for (PathServer point : alPath) {
			// Null points are skipped, so no empty entry appears between the commas.
			if (point == null)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			// For example, "new Tmapv2.LatLng(%s,%s)" with 37.5 and 127.1 gives "new
			// Tmapv2.LatLng(37.5,127.1)".
			sb.append(String.format(strPattern, String.valueOf(point.get_Latitude()), String.valueOf(point.get_Longitude())));
		}
		return sb.toString();
	}

	/** A full-screen map page that loads the map script, then runs the page script. */
	static String page(String strSdkUrl, String strScript) {
		// The map script in the head runs before the body script, so the page script can already
		// use the map library.
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
			+ "<style>html,body,#map{width:100%;height:100%;margin:0;padding:0;}</style>"
			+ "<script type=\"text/javascript\" src=\"" + strSdkUrl + "\"></script></head>"
			+ "<body><div id=\"map\"></div><script type=\"text/javascript\">\n" + strScript + "</script></body></html>";
	}
}
