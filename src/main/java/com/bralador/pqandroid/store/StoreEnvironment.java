/*
 * Process-wide static holder for the store login user ID and password, both starting as empty
 * strings. It also passes the service URL, market name and language flag through to
 * MarketService.initMarketService.
 */
package com.bralador.pqandroid.store;

import com.bralador.pqbos.service.MarketService;

public class StoreEnvironment {
	
	private static String s_strUserID = "";
	private static String s_strPassword = "";
	
	public static void initMarketEnvironment(String strServiceURL, String strAppMarket, boolean bKorean)
	{
		MarketService.initMarketService(strServiceURL, strAppMarket, bKorean);
	}
	
	public static String getUserID()
	{
		return s_strUserID;
	}
	
	public static String getPassword()
	{
		return s_strPassword;
	}	
	
	public static void setUserID(String strUserID)
	{
		s_strUserID = strUserID;
	}
	
	public static void setPassword(String strPassword)
	{
		s_strPassword = strPassword;
	}	
}
