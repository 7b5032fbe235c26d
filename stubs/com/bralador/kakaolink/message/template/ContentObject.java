/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * The body of a feed message: a title, an image address and a link.
 */
package com.bralador.kakaolink.message.template;

public class ContentObject
{
	private final String m_strTitle;
	private final String m_strImageUrl;
	private final LinkObject m_objLink;

	private ContentObject(Builder builder)
	{
		m_strTitle = builder.m_strTitle;
		m_strImageUrl = builder.m_strImageUrl;
		m_objLink = builder.m_objLink;
	}

	public static Builder newBuilder(String strTitle, String strImageUrl, LinkObject objLink)
	{
		return new Builder(strTitle, strImageUrl, objLink);
	}

	/** The title, the image address and the link, one a line, leaving out the empty ones. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (String strLine : new String[] { m_strTitle, m_strImageUrl, m_objLink == null ? null : m_objLink.toString() }) {
			if (strLine != null && !strLine.isEmpty())
				sb.append(sb.length() > 0 ? "\n" : "").append(strLine);
		}
		return sb.toString();
	}

	public static class Builder
	{
		private final String m_strTitle;
		private final String m_strImageUrl;
		private final LinkObject m_objLink;

		Builder(String strTitle, String strImageUrl, LinkObject objLink)
		{
			m_strTitle = strTitle;
			m_strImageUrl = strImageUrl;
			m_objLink = objLink;
		}

		public ContentObject build()
		{
			return new ContentObject(this);
		}
	}
}
