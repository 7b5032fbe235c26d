/*
 * Percent-encodes strings and joins query parameters for OAuth requests. OAuthConsumer extends it,
 * and urlEncode is static, so it can be called without an instance.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

import android.util.Log;

import com.bralador.pqcore.library.StringLib;

import java.net.URLEncoder;
import java.util.ArrayList;

public class OAuthBase
{
    /**
     * The RFC 3986 unreserved set; these characters pass through urlEncode unchanged.
     */
    protected static String unreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~";

    public static String urlEncode(String value)
    {
        if(StringLib.isEmpty(value))
            return "";
        
        StringBuilder encoded = new StringBuilder();

        try
        {
            char[] chars = value.toCharArray();
            for(char c : chars)
            {
                if(unreservedChars.indexOf(c) != -1)
                {
                    encoded.append(c);
                }
                else if( '\uac00' <= c && c <= '\ud7a3')
                {
					// Hangul syllables, U+AC00 to U+D7A3, go through URLEncoder and are
					// upper-cased, so 가 becomes %EA%B0%80.
					String str = String.valueOf(c);
					String encodedStr;
					
					encodedStr = URLEncoder.encode(str, "UTF-8");
					encodedStr = encodedStr.toUpperCase();
					encoded.append(encodedStr);
                }
                else
                {
                    // Any other character is encoded byte by byte from its UTF-8 form; masking
                    // with 0xFF maps negative bytes to 0 to 255, so é (bytes C3 A9) becomes %C3%A9
                    // and a space becomes %20.
                    for(byte b : String.valueOf(c).getBytes("UTF-8"))
                        encoded.append("%" + String.format("%02X", b & 0xFF));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Twitter", e.getMessage());
        }

        return encoded.toString();
    }
    
    /**
     * Names are copied as is and only values are encoded: [(a, x y), (b, 1)] gives a=x%20y&b=1,
     * and an empty list gives an empty string.
     */
    public String _normalizeRequestParameters(ArrayList<QueryParameter> params)
    {
    	StringBuilder sb = new StringBuilder();
    	QueryParameter p;
    	
    	for(int i = 0; i < params.size(); i++)
    	{
    		p = params.get(i);
    		sb.append(String.format("%s=%s", p.getName(), urlEncode(p.getValue())));
    		if(i < params.size() - 1)
    		{
    			sb.append("&");
    		}
    	}
    	return sb.toString();
    }
}
