/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * A feed message: its content and buttons.
 */
package com.bralador.kakaolink.message.template;

import java.util.ArrayList;

public class FeedTemplate
{
	private final ContentObject m_objContent;
	private final ArrayList<ButtonObject> m_alButtons;

	private FeedTemplate(Builder builder)
	{
		m_objContent = builder.m_objContent;
		m_alButtons = new ArrayList<ButtonObject>(builder.m_alButtons);
	}

	public static Builder newBuilder(ContentObject objContent)
	{
		return new Builder(objContent);
	}

	/** The message text, as it is sent: the content, then a line for each button. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(m_objContent.toString());
		for (ButtonObject objButton : m_alButtons)
			sb.append('\n').append(objButton);
		return sb.toString();
	}

	public static class Builder
	{
		private final ContentObject m_objContent;
		private final ArrayList<ButtonObject> m_alButtons = new ArrayList<ButtonObject>();

		Builder(ContentObject objContent)
		{
			m_objContent = objContent;
		}

		public Builder addButton(ButtonObject objButton)
		{
			m_alButtons.add(objButton);
			return this;
		}

		public FeedTemplate build()
		{
			return new FeedTemplate(this);
		}
	}
}
