/*
 * Static helpers for Android resources: one reads a whole raw resource into a String, the other
 * looks up a drawable's resource id from its name.
 */
package com.bralador.pqbos.topatom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResourceUtils 
{
	/** 
	 * 리소스 인덱스(R.xxx)에 해당하는 스크립트문서를 String에 Read하는 함수 
	 */
	public static String loadResToString(int resid, Activity ctx) 
	{
	    try {
	        Resources res = ctx.getResources();
	        InputStream in_s = res.openRawResource(resid);

	        byte[] b = new byte[4096];
	        int count = -1;
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        // Copies in chunks of up to 4096 bytes until read returns -1; writing only count bytes
	        // keeps a short last chunk from adding stale bytes.
	        while ((count = in_s.read(b)) != -1) {
	           out.write(b, 0, count);
	        }
	        out.close();
	        in_s.close();

	        // The bytes are decoded with the platform default charset.
	        return out.toString();

	    } catch (Exception e) {
	        // Any failure, such as an unknown resource id, gives null instead of an exception.
	        return null;
	    }
	}
	
	public static int getResourceIdForDrawable(Context _context, String packageName, String strTemImage){
		// getIdentifier returns 0 when no drawable of that name exists in the package.
		int resId = _context.getResources().getIdentifier(strTemImage, "drawable", packageName);
		return resId;
	} 
}
