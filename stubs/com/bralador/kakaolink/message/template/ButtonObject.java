/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * A button under a feed message: its label and where it leads.
 */
package com.bralador.kakaolink.message.template;

public class ButtonObject
{
	private final String m_strTitle;
	private final LinkObject m_objLink;

	public ButtonObject(String strTitle, LinkObject objLink)
	{
		m_strTitle = strTitle;
		m_objLink = objLink;
	}

	/** "label: address" */
	@Override
	public String toString()
	{
		return m_strTitle + ": " + m_objLink;
	}
}
