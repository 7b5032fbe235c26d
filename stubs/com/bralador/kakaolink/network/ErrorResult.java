/*
 * Stand-in for the Kakao link SDK that was copied under com.bralador.kakaolink (outside code, not in
 * this tree nor served by any registry): builds the share message its callers set up and sends it as
 * text by an ACTION_SEND intent to the KakaoTalk app (package com.kakao.talk).
 * Why a message was not sent.
 */
package com.bralador.kakaolink.network;

public class ErrorResult
{
	private final int m_nErrorCode;
	private final String m_strErrorMessage;

	public ErrorResult(int nErrorCode, String strErrorMessage)
	{
		m_nErrorCode = nErrorCode;
		m_strErrorMessage = strErrorMessage;
	}

	public int getErrorCode()
	{
		return m_nErrorCode;
	}

	@Override
	public String toString()
	{
		return "ErrorResult{errorCode=" + m_nErrorCode + ", errorMessage=" + m_strErrorMessage + "}";
	}
}
