/*
 * Caches the device's UI language code once and maps it to a server country code; the static
 * instance is built from whichever context reaches getInstance first.
 */
package com.bralador.pqandroid.environment;

import android.content.Context;

import com.bralador.pqandroid.application.ContextApplication;

public class LocaleManager 
{
	public static LocaleManager objManager;

	public String strLanguage = "";
	
	public LocaleManager(){}
	
	public LocaleManager(Context objContext)
	{
		// Read only at construction, so a later locale change is not seen by the cached instance.
		strLanguage = objContext.getResources().getConfiguration().locale.getLanguage();
	}
	
	public static LocaleManager getInstance()
	{
		if(objManager == null)
		{
			objManager = new LocaleManager(ContextApplication.getInstance().getApplicationContext());
		}
		
		return objManager; 
	}
	
	public static LocaleManager getInstance(Context objContext)
	{
		if(objManager == null)
		{
			// A different context passed after the first call is ignored.
			objManager = new LocaleManager(objContext);
		}
		
		return objManager; 
	}
	
	public boolean isJapaness()
	{
		return strLanguage.equals("ja");
	}
	
	public boolean isKorean()
	{
		return strLanguage.equals("ko");
	}
	
	public boolean isEnglish() 
	{
		return strLanguage.equals("en");
	}
	
	/**
	 * 국가별 네트워크 접속 위치(서버 위치) 반환 지원
	 * @return 국가 코드 (kr, jp, us)
	 */
	public String getNetwordCountryISO()
	{
		// Korean and any other language, for example "fr", keep "kr"; only "ja" and "en" change
		// it.
		String strNetworkCountryISO = "kr";
		
		if(!isKorean())
		{
			if(isJapaness())
			{
				strNetworkCountryISO = "jp";
			}
			else if(isEnglish())
			{
				strNetworkCountryISO = "us";
			}
		}
		
		return strNetworkCountryISO;
	}
}
