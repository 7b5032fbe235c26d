/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * The older entry point: sends a KakaoTalkLinkMessageBuilder's message.
 */
package com.bralador.kakaolink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.bralador.kakaolink.util.KakaoParameterException;

public class KakaoLink
{
	private KakaoLink()
	{
	}

	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException
	{
		if (context == null)
			throw new KakaoParameterException("context is null");
		return new KakaoLink();
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder()
	{
		return new KakaoTalkLinkMessageBuilder();
	}

	/** Throws KakaoParameterException when the message is empty or no KakaoTalk app takes it. */
	public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) throws KakaoParameterException
	{
		String strText = builder.toString();
		if (strText.isEmpty())
			throw new KakaoParameterException("empty message");
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.kakao.talk").putExtra(Intent.EXTRA_TEXT, strText);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().resolveActivity(intent, 0) == null)
			throw new KakaoParameterException("KakaoTalk is not installed");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new KakaoParameterException("KakaoTalk is not installed");
		}
	}
}
