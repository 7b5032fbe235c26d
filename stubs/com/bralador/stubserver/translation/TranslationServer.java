/*
 * Translation service stand-in (TranslationCloudFree.s_strServiceURL points here): it answers each
 * request in the format TranslationCloudFree.parseResult reads, [[["translation", "source"]]], with the
 * request's own text (q) as its translation: no translator is had here.
 */
package com.bralador.stubserver.translation;

import com.bralador.stubserver.StubServer;

import org.json.JSONArray;

public class TranslationServer {

	public static void register(StubServer server) {
		server.handle("/translate_a/single", exchange -> {
			String strText = StubServer.query(exchange).getOrDefault("q", "");
			JSONArray sentence = new JSONArray().put(strText).put(strText);
			StubServer.answer(exchange, new JSONArray().put(new JSONArray().put(sentence)).toString());
		});
	}
}
