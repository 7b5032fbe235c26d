/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * The newer entry point: sends a FeedTemplate and tells the callback whether KakaoTalk took it.
 */
package com.bralador.kakaolink.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.bralador.kakaolink.message.template.FeedTemplate;
import com.bralador.kakaolink.network.ErrorResult;
import com.bralador.kakaolink.network.callback.ResponseCallback;

public class KakaoLinkService
{
	/** The error code when no KakaoTalk app takes the message. */
	public static final int ERROR_NOT_INSTALLED = -1;

	private static final KakaoLinkService s_objInstance = new KakaoLinkService();

	public static KakaoLinkService getInstance()
	{
		return s_objInstance;
	}

	/**
	 * Answers at once, on the caller's thread; the Kakao SDK validates the template online first.
	 */
	public void sendDefault(Context context, FeedTemplate params, ResponseCallback<KakaoLinkResponse> callback)
	{
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.kakao.talk").putExtra(Intent.EXTRA_TEXT, params.toString());
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			if (context.getPackageManager().resolveActivity(intent, 0) == null)
				throw new ActivityNotFoundException("KakaoTalk is not installed");
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			callback.onFailure(new ErrorResult(ERROR_NOT_INSTALLED, e.getMessage()));
			return;
		}
		callback.onSuccess(new KakaoLinkResponse());
	}
}
