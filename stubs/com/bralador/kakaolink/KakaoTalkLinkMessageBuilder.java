/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * The older message: a text, an image address and web buttons, one line each.
 */
package com.bralador.kakaolink;

import com.bralador.kakaolink.util.KakaoParameterException;
import com.bralador.kakaolink.util.helper.Utility;

public class KakaoTalkLinkMessageBuilder
{
	private final StringBuilder m_sbMessage = new StringBuilder();

	KakaoTalkLinkMessageBuilder()
	{
	}

	public KakaoTalkLinkMessageBuilder addText(String strText) throws KakaoParameterException
	{
		if (Utility.isNullOrEmpty(strText))
			throw new KakaoParameterException("text is empty");
		return addLine(strText);
	}

	public KakaoTalkLinkMessageBuilder addImage(String strSrc, int nWidth, int nHeight) throws KakaoParameterException
	{
		if (Utility.isNullOrEmpty(strSrc) || nWidth <= 0 || nHeight <= 0)
			throw new KakaoParameterException("image needs an address and a size");
		return addLine(strSrc);
	}

	public KakaoTalkLinkMessageBuilder addWebButton(String strText, String strUrl) throws KakaoParameterException
	{
		if (Utility.isNullOrEmpty(strText) || Utility.isNullOrEmpty(strUrl))
			throw new KakaoParameterException("button needs a text and an address");
		return addLine(strText + ": " + strUrl);
	}

	private KakaoTalkLinkMessageBuilder addLine(String strLine)
	{
		if (m_sbMessage.length() > 0)
			m_sbMessage.append('\n');
		m_sbMessage.append(strLine);
		return this;
	}

	/** The message text, as it is sent. */
	@Override
	public String toString()
	{
		return m_sbMessage.toString();
	}
}
