/*
 * Runs translate on an AsyncTask background thread. translate sends a GET with the source and
 * target languages and the text, reads the whole reply, and parseResult joins the translated
 * sentences. Any exception is logged and the result becomes null. s_strServiceURL is static, so
 * changing it affects every later request.
 */
package com.bralador.pqbos.topsmartatom.translation;

import android.os.AsyncTask;
import android.util.Log;

import com.bralador.pqbos.topsmartatom.translation.data.TranslationData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * Translates one text through the free cloud translation address (s_strServiceURL) in the
 * background; the result is the translated sentences joined, or null when the request fails.
 */
public class TranslationCloudFree extends AsyncTask<TranslationData, Void, String> {

    public static String s_strServiceURL = "http://localhost:8080/translate_a/single";

    @Override
    protected String doInBackground(TranslationData... arData) {
        // Missing input returns null without making a request.
        if (arData == null || arData.length == 0 || arData[0] == null)
            return null;
        try {
            return translate(arData[0]);
        } catch (Exception e) {
            Log.e("TranslationCloudFree", "translate failed : " + e);
            return null;
        }
    }

    public static String translate(TranslationData data) throws Exception {
        // Each value is URL-encoded as UTF-8. For example, "zh-CN" passes through unchanged and a
        // space becomes "+".
        String strURL = s_strServiceURL + "?client=gtx&dt=t"
                + "&sl=" + URLEncoder.encode(data.getSource(), "UTF-8")
                + "&tl=" + URLEncoder.encode(data.getTarget(), "UTF-8")
                + "&q=" + URLEncoder.encode(data.getText(), "UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int nRead;
            // The loop reads until end of stream, 4096 bytes at a time.
            while ((nRead = in.read(buffer)) != -1)
                out.write(buffer, 0, nRead);
            in.close();
            return parseResult(out.toString("UTF-8"));
        } finally {
            // The finally block disconnects whether reading or parsing succeeds or throws.
            connection.disconnect();
        }
    }

    /**
     * The answer is [[["translated", "source", ...], ...], ...]: the first item of every sentence
     * entry, joined.
     */
    public static String parseResult(String strResponse) throws Exception {
        // For example, [[["Hello ","x"],["world","y"]]] gives "Hello world". An entry that is not
        // an array, or whose first item is null, is skipped. A reply that is not a JSON array
        // throws JSONException.
        JSONArray sentences = new JSONArray(strResponse).getJSONArray(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sentences.length(); i++) {
            JSONArray sentence = sentences.optJSONArray(i);
            if (sentence != null && !sentence.isNull(0))
                sb.append(sentence.getString(0));
        }
        return sb.toString();
    }
}
