/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * Thrown for a message that can't be made or sent.
 */
package com.bralador.kakaolink.util;

public class KakaoParameterException extends Exception
{
	public KakaoParameterException(String strMessage)
	{
		super(strMessage);
	}
}
