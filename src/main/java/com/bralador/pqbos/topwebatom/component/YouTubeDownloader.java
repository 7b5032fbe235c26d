/*
 * Turns a YouTube link into a direct stream URL. GetVideoURL gets a video id from a watch, embed
 * or youtu.be link through GetVideoID, downloads the get_video_info response through FileService
 * and reads all of it with convertStreamToString. It then cuts out the text after
 * "player_response=", URL-decodes it, parses it as JSON with GetPargingYoutubeInfo and picks one
 * url from the streamingData.formats array. A failed fetch, decode, parse or key lookup leaves the
 * result empty, while a link with no recognizable id is returned as given.
 */
package com.bralador.pqbos.topwebatom.component;

import android.net.Uri;
import android.util.Log;

import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubeDownloader {

    /**
     * Reads with the platform default charset and appends '\n' after every line, so a non-empty
     * result ends in a newline. A read error is printed and the text read so far is returned. The
     * stream is closed in the finally block, and a failure to close it, including a null stream,
     * is only logged.
     */
    private String convertStreamToString(InputStream is) {

        String line     = "";
        StringBuilder total = new StringBuilder("");

        try {

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            while ((line = rd.readLine()) != null) {
                total.append(line).append('\n');
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            try {
                is.close();
            } catch (Exception e) {
                Log.e("YoutubeDownLoader","Error on Getting Download URL");
            }
        }

        return total.toString();
    }
    /**
     * With a single format, its url is taken as is. With several, each entry the loop passes
     * overwrites the result, and the loop stops at the first mp4 entry whose label reads 720 or
     * more. For [240p webm, 360p mp4, 720p mp4] it returns the 720p url, while [360p mp4, 240p
     * mp4] yields the 240p url, the last one seen. A missing url, qualityLabel or mimeType key
     * throws and empties the result.
     */
    public String GetVideoURL(String strYoutubeURL)
    {
        String strVideoID   = GetVideoID(strYoutubeURL);
        String strVideoURL  = "";

        if(StringLib.isEmpty(strVideoID) == false)
        {
            // Only the video id varies; it is inserted without escaping, and the other query
            // parameters are fixed.
            String strInfoURL = String.format("https://www.youtube.com/get_video_info?video_id=%s&cpn=CouQulsSRICzWn5E&eurl&el=adunit", strVideoID);

            FileService kf = new FileService(null);
            InputStream inputStream = kf.executeHttpFileGetAction(strInfoURL);
            String strVideoInfo     = convertStreamToString(inputStream);
            // 16 is the length of "player_response=", so the substring starts at the value and
            // runs to the end of the response.
            int nStart  = strVideoInfo.indexOf("player_response=");
            String strData = "";
            if(-1 < nStart)
            {
                strData     = strVideoInfo.substring(nStart + 16);

                try {
                    // A decode failure clears strData, which skips parsing and leaves the result
                    // empty.
                    strData = URLDecoder.decode(strData, StandardCharsets.UTF_8.name());
                } catch (Exception e) {
                    Log.e("YoutubeDownloader", "Decode Error");
                    strData = "";
                }
            }

            if(StringLib.isEmpty(strData) == false)
            {
                try
                {
                    // The already decoded text goes through URLDecoder a second time, and each
                    // pass also turns '+' into a space.
                    strData = URLDecoder.decode(strData, StandardCharsets.UTF_8.name());
                    JSONObject objVideoInfo = GetPargingYoutubeInfo(strData);
                    if(objVideoInfo != null)
                    {
                        try
                        {
                            // getString yields the nested object's JSON text, which is parsed into
                            // its own object before the formats array is read.
                            String strFormats   = objVideoInfo.getString("streamingData");
                            JSONObject jobjFormat = new JSONObject(strFormats);
                            JSONArray jarrFormat = jobjFormat.getJSONArray("formats");

                            if(0 < jarrFormat.length())
                            {
                                String strQualityLabel  = "";
                                if(jarrFormat.length() == 1)
                                {
                                    JSONObject jobjCurrStream = (JSONObject) jarrFormat.get(0);
                                    strVideoURL = jobjCurrStream.getString("url");
                                }
                                else
                                {

                                    for(int i=0; i<jarrFormat.length(); i++)
                                    {
                                        JSONObject jobjCurrStream = (JSONObject) jarrFormat.get(i);
                                        strQualityLabel = jobjCurrStream.getString("qualityLabel");
                                        String strMimeType = jobjCurrStream.getString("mimeType");
                                        if(strMimeType != null && strMimeType.contains("video/mp4") == true)
                                        {
                                            if(strQualityLabel != null)
                                            {
                                                // Removing every 'p' leaves the number, so "480p"
                                                // becomes 480. A label that is not an integer after
                                                // that throws NumberFormatException, which is caught
                                                // below and empties the result.
                                                int nQualityLevel   = Integer.valueOf(strQualityLabel.replace("p", ""));
                                                if(nQualityLevel >= 720)
                                                {
                                                    String strHighURL = jobjCurrStream.getString("url");
                                                    // an empty URL keeps the last fallback stream
                                                    if(!strHighURL.isEmpty()) {
                                                        strVideoURL = strHighURL;
                                                    }
                                                    break;
                                                }
                                                else
                                                {
                                                    strVideoURL = jobjCurrStream.getString("url");
                                                }
                                            }
                                            else
                                            {
                                                strVideoURL = jobjCurrStream.getString("url");
                                            }
                                        }
                                        else
                                        {
                                            strVideoURL = jobjCurrStream.getString("url");
                                        }
                                    }
                                }

                            }
                        }
                        catch (Exception e)
                        {
                            strVideoURL = "";
                            Log.e("YouTubeDownloader", "noURL!");
                        }
                    }
                }
                catch (UnsupportedEncodingException e) {
                    Log.e("YouTubeDownloader", "unSupported Encoding Exception!");
                }
            }
        }
        else
        {
            // no video id: the given URL is returned unchanged
            strVideoURL = strYoutubeURL;
        }

        return strVideoURL;
    }

    private String GetVideoID(String strYoutubeURL)
    {
        String strVideoId    = "";

        int nWatchPos   = strYoutubeURL.indexOf("https://www.youtube.com/watch");
        int nEmbedPos   = strYoutubeURL.indexOf("https://www.youtube.com/embed");
        int nYoutuPos   = strYoutubeURL.indexOf("https://youtu.be");

        if(-1 < nWatchPos)
        {
            Uri uri = Uri.parse(strYoutubeURL);
            String strQuery = uri.getQuery();
            if(StringLib.isEmpty(strQuery) == false)
            {
                String[] asQuery = strQuery.split("=");
                if(1 < asQuery.length) {
                    strVideoId = asQuery[1];
                }
            }
        }
        else if (-1 < nEmbedPos)
        {
            Uri uri = Uri.parse(strYoutubeURL);

            if(uri.getLastPathSegment() != null) {
                if (uri.getLastPathSegment().length() > 0) {
                    strVideoId = uri.getLastPathSegment();
                }
            }
        }
        else if (-1 < nYoutuPos)
        {
            Uri uri = Uri.parse(strYoutubeURL);
            if(uri.getLastPathSegment() != null) {
                if (uri.getLastPathSegment().length() > 0) {
                    strVideoId = uri.getLastPathSegment();
                }
            }
        }

        return strVideoId;
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, and GetVideoURL checks
     * for that before it reads streamingData.
     */
    private JSONObject GetPargingYoutubeInfo(String strWebData)
    {
        JSONObject jObj = null;

        try
        {
            jObj = new JSONObject(strWebData);
        }
        catch (Exception e)
        {
            jObj = null;
            e.printStackTrace();
        }
        return jObj;
    }
}
