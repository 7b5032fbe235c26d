/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 */
package com.bralador.kakaolink.util.helper;

public final class Utility
{
	public static boolean isNullOrEmpty(String strValue)
	{
		return strValue == null || strValue.isEmpty();
	}
}
