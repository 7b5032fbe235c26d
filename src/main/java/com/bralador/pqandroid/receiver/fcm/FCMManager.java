/*
 * Handles a newly issued push token. The listener from getCompleteListener passes a successful
 * result to initFCM, which sends non-empty tokens to registerServer. registerServer publishes the
 * token as the script global PUSH_ID, writes it as Push.Id to pushid.txt in the deploy directory,
 * and then calls synchronizeServerPushToken. That method sends the token to the license services
 * through updateLicensePlatform and then updateLicenseApplication. LicenseFile is the shared
 * license state that these methods read and write. mContext is set only by the Context
 * constructor, and both the phone lookup and the package-based product code use it.
 */
package com.bralador.pqandroid.receiver.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.license.platformlicense.enumfield.ApplicationField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseState;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqandroid.license.platformlicense.service.UpdateApplication;
import com.bralador.pqandroid.license.platformlicense.service.UpdatePlatform;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

public class FCMManager
{
	static final String TAG = "FCMManager";
	
	private EnvironmentInfo m_objEnvironmentInfo;
	/**
	 * Created lazily on first request and cached, so repeated calls return the same listener
	 * instance.
	 */
	private OnCompleteListener<String> objCompleteListener;
	private Context mContext;
	
	public FCMManager(){}
	
	public FCMManager(Context context)
	{
		mContext = context;
	}
	
	/**
	 * A null or empty token is only logged; otherwise the token file's existence changes only the
	 * log line, and registration happens either way.
	 */
	public void initFCM(String strToken)
	{
		Log.d(TAG, "FCM Token is "+strToken);
		
		File fileTokenFile = new File(FileLib.getDeployDir(), "pushid.txt");
		
		if(StringLib.isEmpty(strToken))
			Log.d(TAG, "FCM Token Null");
		else
		{
			if(!fileTokenFile.exists())
				Log.d(TAG, "FCM File Exists, but Register New Token");
			else
				Log.d(TAG, "FCM Token Exists");
			
			registerServer(strToken);
		}
	}
	
	public OnCompleteListener<String> getCompleteListener() 
	{
		if(objCompleteListener == null)
		{
			// A failed task logs its exception and stops, so no token is registered; a successful
			// result goes through initFCM, which skips empty tokens.
			objCompleteListener = (task) -> 
		{
		    if (!task.isSuccessful()) 
		    {
		        Log.w(TAG, "getInstanceId failed", task.getException());
		        return;
		    }
		    
		    String strToken = task.getResult();
		    Log.d(TAG, "FCM Token"+strToken);
		    
		    initFCM(strToken);
		};
		}
		
		return objCompleteListener;
	}

	/**
	 * Only null is rejected here; an empty string passed in directly still gets written and
	 * synchronised.
	 */
	public void registerServer(String strPushId)
	{
		if (strPushId == null)
			return;
		
		File objPushIDFile = new File(FileLib.getDeployDir(), "pushid.txt");	// 푸시아이디 파일 출력할 위치
		// The global is set before the file is written, so scripts see the token even when the
		// write below fails.
		CScriptApp.addGlobalInfo("PUSH_ID", strPushId);										// 푸시아이디 전역변수에 추가
		
		String strRootPath;
		try
		{
			// 실제 지정된 Path Absolute Path 검증
			if (objPushIDFile.isAbsolute())
				strRootPath = objPushIDFile.getAbsolutePath();
			else
				strRootPath = objPushIDFile.getPath();
			
			Log.i(TAG, "ProjectRootPath : " + strRootPath);
			
			// A false result from createNewFile means the file appeared in the meantime; it is
			// overwritten by store in either case.
			if (objPushIDFile.exists()==false)
			{		
				if (objPushIDFile.createNewFile() == false)
				{
					Log.i(TAG, "pushid.txt is existing!");
				}
			}
			
			// Push 아이디 기록
			Properties objProperty = new Properties();
			// The file holds only this one property, and store opens it without append, so any
			// earlier contents are replaced.
			update(objProperty, "Push.Id", strPushId);

			// 구성 설정 (지정된 Property 정보로 저장처리 처리 한다.)
			store(objProperty, objPushIDFile);	
		}
		catch (IOException e)
		{
			// A write failure returns before the server sync, so the token is then not sent to the
			// license services.
			Log.e(TAG, "createNewFile fail " + objPushIDFile.toString());
			return;
		}
		
		try
		{
	       	 SharedPreferences pref = ContextApplication.getInstance().getApplicationContext().getSharedPreferences("Application2", Context.MODE_PRIVATE);
	       	 // A missing RunTime preference reads as false, so the install check runs before the
	       	 // sync unless the flag has been set to true.
	       	 boolean bRunTime = pref.getBoolean("RunTime", false);
	       	 if (!bRunTime)
	       	 {
	    		// Product Code 확인 후 업데이트
	    		LicenseFile.checkInstallApplication();    		 
	       	 }
	    		
    		// Always called with bRuntime false from this path.
    		synchronizeServerPushToken(false, strPushId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public LicenseState synchronizeServerPushToken(boolean bRuntime, String pushToken)
	{
		LicenseState licenseState = LicenseState.FAILED;
		// CYCTIME is parsed with the yyyyMMdd pattern; an empty value skips parsing, and a value
		// that cannot be parsed throws ParseException, which skips everything below, so no update
		// is sent.
		String strDate = LicenseFile.getFieldValue(LicenseStruct.CYCTIME);
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		boolean bCTime = false;
		Date dateCYCTime = null;

		if(StringLib.isEmpty(strDate))
			bCTime = true;
		
		try
		{
			// 결국 체크를 위한 처리~~
			if(!bCTime)
				dateCYCTime = simpleDateFormat.parse(strDate);
				
			String strProductCode = LicenseFile.getFieldValue(LicenseStruct.PRODUCT);
			// An empty product code falls back to the built-in code and is written back into the
			// license so that later reads find it.
			if(StringLib.isEmpty(strProductCode))
			{
				strProductCode = LauncherDefine.PRODUCT_CODE;
				LicenseFile.setFieldValue(LicenseStruct.PRODUCT, strProductCode);
			}
			
			// 여기서 라이센스 처리 해야함... 
			if(strProductCode.length() > 2)
			{
				// The platform update runs first; when it looks up a phone number, it stores that
				// number in the license, so the application update that follows reads the stored
				// number instead of looking it up again.
				if (bRuntime)
				{
					// 변경한다. PlatformLicense 토큰 업데이트
					boolean bSuccess = updateLicensePlatform(pushToken);
					
					// 변경한다. ApplicationLicense 토큰 업데이트
					bSuccess = updateLicenseApplication(pushToken);
				}
				else
				{
					// 변경한다. PlatformLicense 토큰 업데이트
					boolean bSuccess = updateLicensePlatform(pushToken);
					
					// 변경한다. ApplicationLicense 토큰 업데이트
					bSuccess = updateLicenseApplication(pushToken);
				}
			}				
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return licenseState;
	}
	
    /**
     * The value is trimmed before it is stored; a null value would throw here, which the null
     * guard in registerServer prevents.
     */
    private Properties update(Properties objProperties, String strKey, String strValue)
    {
    	objProperties.setProperty(strKey, strValue.trim());
    	return objProperties;
    }
	
    /**
     * The stream is closed in finally, so it is released after both success and failure; an
     * IOException from close replaces any exception raised by the write.
     */
    private void store(Properties objProperties, File objFile) throws IOException
    {
		FileOutputStream fos;
		
		try
		{
			fos = new FileOutputStream(objFile);
			try
			{
				objProperties.store(fos, "");
			}
			catch(IOException e)
			{
				throw e;
			}
			finally
			{
				try
				{
					fos.close();
				}
				catch(IOException e)
				{
					throw e;
				}
			}
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
    }
    
    /**
     * Sends the phone number and push token to the platform service. A phone number stored in the
     * license is reused; otherwise it is looked up and gets a country prefix, so "123" becomes
     * "81123" under Japanese and "82123" under Korean, and stays unprefixed in other locales.
     */
    public boolean updateLicensePlatform(String strPushID) 
    {
 	   HashMap<PlatformField, String> mapField = new HashMap<PlatformField, String>();
 	   
		// 전화번호 적용
		if (LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER).isEmpty())
		{
			try 
			{
				PhoneManager objPhoneUtil = new PhoneManager();
				String strPhoneNumber = objPhoneUtil.getPhoneNumber(mContext);			// 전화번호를 문자열로 받도록 함
					
				if(LocaleManager.getInstance().isJapaness())
					strPhoneNumber = "81"+strPhoneNumber;
				else if(LocaleManager.getInstance().isKorean())
					strPhoneNumber = "82"+strPhoneNumber;
					
				mapField.put(PlatformField.PHONE_NUMBER, strPhoneNumber);
					
				// The looked-up number is saved to the license for later calls; if the lookup
				// throws, the map has no PHONE_NUMBER entry, but the token is still sent.
				LicenseFile.setFieldValue(LicenseStruct.PHONE_NUMBER, strPhoneNumber);
			} 
			catch (Exception e) 
			{
				Log.e(TAG, "Error on Receiving Empty Number");
			}	
		} 
		else 
		{
			// 저장된 전화번호 사용
			mapField.put(PlatformField.PHONE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));										// 전화번호 정보
		}
		
	    mapField.put(PlatformField.PUSH_TOKEN, strPushID);
	    
		// 테스트용 로그
		Log.d(TAG, "updateLicensePlatform PUSH_TOKEN : " + strPushID);
		Log.d(TAG, "updateLicensePlatform PHONE_NUMBER : " + LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));	
 	   
      	UpdatePlatform updatePlatform = new UpdatePlatform();
      	String strResult = updatePlatform.executeUpdatePlatform(mapField);
      	  
      	Log.d(TAG, "updateLicensePlatform > mapField 전송 strResult : " + strResult);
      	  
      	// Any non-empty service result counts as success; its content is not checked.
      	if(strResult.isEmpty())
      		return false;
        
        return true;
    }
    
    /**
     * Sends the phone number, token, serial number and product code to the application service.
     * The phone logic matches updateLicensePlatform, except that a looked-up number is not saved
     * to the license.
     */
    public boolean updateLicenseApplication(String strPushID)
    {
 	   HashMap<ApplicationField, String> mapField = new HashMap<ApplicationField, String>();
 		
 	   // 여기서 처음에 내부에 전화번호가 있냐 없냐 판별하고 없으면 수신해서 넣고 있으면 이녀석을 다시 전송해주자!
 	   if (LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER).isEmpty())
 	   {
	    	try 
	    	{
	    		PhoneManager objPhoneUtil = new PhoneManager();
	    		String strPhoneNumber = objPhoneUtil.getPhoneNumber(mContext);		// 전화번호를 문자열로 받도록 함
	    	
		    	// 전화번호가 있다면 .. 넣어주고 그대로 전화번호 전송하자~
				if(LocaleManager.getInstance().isJapaness())
					strPhoneNumber = "81"+strPhoneNumber;
				else if(LocaleManager.getInstance().isKorean())
						strPhoneNumber = "82"+strPhoneNumber;
				
	    		mapField.put(ApplicationField.PHONE_NUMBER, strPhoneNumber);
	    	}
	    	catch (Exception e) 
	    	{
	    		Log.e(TAG, "Error on Receiving Empty Number");
			}
 	   }
	   else
	   {
	    	// 저장된 전화번호 사용
	    	mapField.put(ApplicationField.PHONE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));										// 전화번호 정보
	   }
	   
	   mapField.put(ApplicationField.PUSH_TOKEN, strPushID);
	   
	   // 시리얼 번호: 앱 값이 없으면 라이센스 파일 값 사용
	   if (LicenseFile.getAppFieldValue(ApplicationField.SERIAL_NUMBER) == null || LicenseFile.getAppFieldValue(ApplicationField.SERIAL_NUMBER).isEmpty())
	   {
		   mapField.put(ApplicationField.SERIAL_NUMBER, LicenseFile.getFieldValue(LicenseStruct.SERIAL_NUMBER));
		   Log.d(TAG, "updateLicenseApplication getFieldValue.SERIAL_NUMBER : " + LicenseFile.getFieldValue(LicenseStruct.SERIAL_NUMBER));
	   }
	   else
	   {
		   mapField.put(ApplicationField.SERIAL_NUMBER, LicenseFile.getAppFieldValue(ApplicationField.SERIAL_NUMBER));
		   Log.d(TAG, "updateLicenseApplication getAppFiledValue.SERIAL_NUMBER : " + LicenseFile.getAppFieldValue(ApplicationField.SERIAL_NUMBER));
	   }
	   
	   // 제품 코드: 앱 값이 없거나 기본값이면 패키지명에서 추출
	   if (LicenseFile.getAppFieldValue(ApplicationField.PRODUCT_CODE) != null && !LicenseFile.getAppFieldValue(ApplicationField.PRODUCT_CODE).equals("KCSSEAN") && !LicenseFile.getAppFieldValue(ApplicationField.PRODUCT_CODE).isEmpty())
	   {
		   mapField.put(ApplicationField.PRODUCT_CODE, LicenseFile.getAppFieldValue(ApplicationField.PRODUCT_CODE));
			Log.d(TAG, "updateLicenseApplication.getAppFieldValue PRODUCT_CODE : " + LicenseFile.getAppFieldValue(ApplicationField.PRODUCT_CODE));			
	   }
	   else
	   {
	   	   // Product Code 는 지금 환경에서의 실행 Context 으로 판단해야 한다. 왜냐하면 Context 에서의 패키지가 곧 프로덕트 코드이다!!
		   if (mContext != null)
		   {		   
			   Context context = mContext;
			   
			   String strPackageName = context.getPackageName(); 
			   // The last package segment is split on "_", and only an exact two-part result
			   // supplies the code. For example, "a.b.app_XYZ" gives "app_XYZ" and then "XYZ"; a
			   // segment with no underscore or with several underscores leaves PRODUCT_CODE out of
			   // the map.
			   String strProductCode = strPackageName.substring(strPackageName.lastIndexOf(".")+1);
			   
			   String[] strParsProductCode = strProductCode.split("_");
			   if(strParsProductCode.length == 2)
			   {
				   strProductCode = strParsProductCode[1];				   
				   mapField.put(ApplicationField.PRODUCT_CODE, strProductCode);				   
			   }
			   
			   Log.d(TAG, "updateLicenseApplication.context.getPackageName() : " + strProductCode);
		   }
	   }
	   
	   // 테스트용 로그
	   Log.d(TAG, "updateLicenseApplication PUSH_TOKEN : " + strPushID);
	   Log.d(TAG, "updateLicenseApplication PHONE_NUMBER : " + LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));	   
		
      	UpdateApplication updateApplication = new UpdateApplication();
      	String strResult = updateApplication.executeUpdateApplication(mapField);
      	  
      	Log.d(TAG, "updateLicenseApplication > mapField 전송 strResult : " + strResult);
      	  
      	// As in the platform update, only an empty result is treated as failure.
      	if(strResult.isEmpty())
      		return false;
       
       return true;
    }    
}
