/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * Where a message or a button leads: a web address, and one for mobile browsers.
 */
package com.bralador.kakaolink.message.template;

public class LinkObject
{
	private final String m_strWebUrl;
	private final String m_strMobileWebUrl;

	private LinkObject(Builder builder)
	{
		m_strWebUrl = builder.m_strWebUrl;
		m_strMobileWebUrl = builder.m_strMobileWebUrl;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	/** The address shared: the mobile one where set, else the web one ("" where neither is). */
	@Override
	public String toString()
	{
		if (m_strMobileWebUrl != null && !m_strMobileWebUrl.isEmpty())
			return m_strMobileWebUrl;
		return m_strWebUrl == null ? "" : m_strWebUrl;
	}

	public static class Builder
	{
		private String m_strWebUrl;
		private String m_strMobileWebUrl;

		public Builder setWebUrl(String strWebUrl)
		{
			m_strWebUrl = strWebUrl;
			return this;
		}

		public Builder setMobileWebUrl(String strMobileWebUrl)
		{
			m_strMobileWebUrl = strMobileWebUrl;
			return this;
		}

		public LinkObject build()
		{
			return new LinkObject(this);
		}
	}
}
