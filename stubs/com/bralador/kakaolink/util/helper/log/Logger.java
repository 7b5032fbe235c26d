/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * Writes to the Android log.
 */
package com.bralador.kakaolink.util.helper.log;

import android.util.Log;

public final class Logger
{
	public static void e(String strMessage)
	{
		Log.e("KakaoLink", strMessage);
	}
}
