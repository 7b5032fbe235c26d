/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * Told whether a message was handed to KakaoTalk.
 */
package com.bralador.kakaolink.network.callback;

import com.bralador.kakaolink.network.ErrorResult;

public abstract class ResponseCallback<T>
{
	public abstract void onFailure(ErrorResult errorResult);

	public abstract void onSuccess(T result);
}
