/*
 * Stores the settings and exchanged values of an OAuth client as plain mutable strings. Each
 * starts as "", so a getter returns null only after a setter was given null. There is no
 * validation or copying. Callers set values such as the consumer key and token URLs, and write the
 * received token, its secret, the nonce and the timestamp back into the same instance.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

/**
 * OAuth 1.0 클라이언트 설정: 서비스 주소들, 소비자 키, 서명 방식과 받은 토큰 정보.
 * 값은 모두 문자열이며 처음에는 ""이다.
 */
public class OAuthConfig
{
	private String _siteUrl = "";
	private String _oauthVersion = "";
	private String _oauthSignatureMethod = "";
	/**
	 * Credentials are kept as ordinary string fields, readable through their getters by any holder
	 * of this object.
	 */
	private String _consumerKey = "";
	private String _consumerSecret = "";
	private String _requestTokenUrl = "";
	private String _accessTokenUrl = "";
	private String _userAuthorizationUrl = "";
	/**
	 * The token and token secret are replaced wholesale by their setters. They stay empty until a
	 * setter runs.
	 */
	private String _oauthToken = "";
	private String _oauthTokenSecret = "";
	private String _oauthTokenTtl = "";
	/**
	 * The nonce and timestamp are held as strings, so any number formatting or freshness rule is
	 * left to the caller.
	 */
	private String _oauthNonce = "";
	private String _oauthTimestamp = "";
	private String _userID = "";
	private String _screenName = "";

	public void setSiteUrl(String siteUrl) { _siteUrl = siteUrl; }
	public String getOauthVersion() { return _oauthVersion; }
	public void setOauthVersion(String oauthVersion) { _oauthVersion = oauthVersion; }
	public String getOauthSignatureMethod() { return _oauthSignatureMethod; }
	public void setOauthSignatureMethod(String oauthSignatureMethod) { _oauthSignatureMethod = oauthSignatureMethod; }
	public String getConsumerKey() { return _consumerKey; }
	public void setConsumerKey(String consumerKey) { _consumerKey = consumerKey; }
	public String getConsumerSecret() { return _consumerSecret; }
	public void setConsumerSecret(String consumerSecret) { _consumerSecret = consumerSecret; }
	public String getRequestTokenUrl() { return _requestTokenUrl; }
	public void setRequestTokenUrl(String requestTokenUrl) { _requestTokenUrl = requestTokenUrl; }
	public String getAccessTokenUrl() { return _accessTokenUrl; }
	public void setAccessTokenUrl(String accessTokenUrl) { _accessTokenUrl = accessTokenUrl; }
	public String getUserAuthorizationUrl() { return _userAuthorizationUrl; }
	public void setUserAuthorizationUrl(String userAuthorizationUrl) { _userAuthorizationUrl = userAuthorizationUrl; }
	public String getOauthToken() { return _oauthToken; }
	public void setOauthToken(String oauthToken) { _oauthToken = oauthToken; }
	public String getOauthTokenSecret() { return _oauthTokenSecret; }
	public void setOauthTokenSecret(String oauthTokenSecret) { _oauthTokenSecret = oauthTokenSecret; }
	public void setOauthTokenTtl(String oauthTokenTtl) { _oauthTokenTtl = oauthTokenTtl; }
	public String getOauthNonce() { return _oauthNonce; }
	public void setOauthNonce(String oauthNonce) { _oauthNonce = oauthNonce; }
	public String getOauthTimestamp() { return _oauthTimestamp; }
	public void setOauthTimestamp(String oauthTimestamp) { _oauthTimestamp = oauthTimestamp; }
	public void setUserID(String userID) { _userID = userID; }
	public void setScreenName(String screenName) { _screenName = screenName; }
}
