package com.bralador.pqbos.topsmartatom.translation;

import static org.junit.Assert.assertEquals;

import com.bralador.pqbos.topsmartatom.translation.data.TranslationData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TranslationCloudFreeTest
{
	@Test
	public void textIsSentWithItsLanguagesAndTheSentencesAreJoined() throws Exception
	{
		final String[] arQuery = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/translate", exchange -> {
			arQuery[0] = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
			byte[] arBody = "[[[\"Hello. \",\"안녕. \",null],[\"Bye\",\"잘가\",null]],null,\"ko\"]".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, arBody.length);
			OutputStream out = exchange.getResponseBody();
			out.write(arBody);
			out.close();
		});
		server.start();
		String strSaved = TranslationCloudFree.s_strServiceURL;
		try {
			TranslationCloudFree.s_strServiceURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
			TranslationData data = new TranslationData();
			data.setText("안녕. 잘가");
			data.setSource("ko");
			data.setTarget("en");

			assertEquals("Hello. Bye", TranslationCloudFree.translate(data));
			assertEquals("client=gtx&dt=t&sl=ko&tl=en&q=안녕. 잘가", arQuery[0]);
		} finally {
			TranslationCloudFree.s_strServiceURL = strSaved;
			server.stop(0);
		}
	}
}
