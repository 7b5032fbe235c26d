/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * The answer to a message handed to KakaoTalk; callers read nothing from it.
 */
package com.bralador.kakaolink.v2;

public class KakaoLinkResponse
{
	KakaoLinkResponse()
	{
	}
}
