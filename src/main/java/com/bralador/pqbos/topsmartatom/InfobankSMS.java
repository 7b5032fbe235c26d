/*
 * Sends text messages through a remote HTTP JSON API in two steps. SendAuthorization posts the
 * client id and password and stores the returned access token and schema, which later requests
 * send as the Authorization header. SendSMSOpenAPI and SendUploadMMSFile authorize first and
 * continue only on success, either sending one message to comma-separated receivers or uploading a
 * file and returning its file key. Except for the file upload, which goes through FileService,
 * posts use executeHttpPostAction, which returns the raw response body or null. Failures are
 * logged or shown as a toast instead of being thrown.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfobankSMS {

    private LightJDoc objDoc;	
    private Context m_Context;
	/**
	 * Fixed endpoint addresses, set in the constructor.
	 */
	private String m_strAuthURL, m_strUploadURL, m_strSendURL;
	private String m_strFileKey;
	/**
	 * Set only by ParsingAuthData, so SendSMSMessage and UploadFile need a prior successful
	 * SendAuthorization to send a real token.
	 */
	private String m_strAccessToken;
	private String m_strSchema;
	
	public InfobankSMS(Context context, LightJDoc docOwner)
	{
		m_strAuthURL = "https://auth.supersms.co:7000/auth/v3/token";
		m_strSendURL = "https://sms.supersms.co:7020/sms/v3/multiple-destinations";
		m_strUploadURL = "https://file.supersms.co:7010/sms/v3/file";
		this.m_Context = context;
		this.objDoc = docOwner; 
	}
	
	/**
	 * Returns "" when authorization does not give 1; otherwise it returns the per-receiver summary
	 * from SendSMSMessage.
	 */
	public String SendSMSOpenAPI(String strClientID, String strClientPassword, String strFrom, String strTo, String strText, String strFileKey)
	{
		int nResponse = SendAuthorization(strClientID, strClientPassword);
		if( 1 == nResponse )
			return SendSMSMessage( strFrom, strTo, strText, strFileKey );
		else
			return "";
	}
	
	public String SendUploadMMSFile(String strClientID, String strClientPassword, String strFilePath)
	{
		// Authorization is attempted even when the file is missing, and "" comes back unless both
		// succeed.
		int nResponse = SendAuthorization(strClientID, strClientPassword);		
		File file = new File(strFilePath);
		if( 1 == nResponse && file.exists() )
			return UploadFile( strFilePath );
		else
			return "";
	}
	
	/**
	 * Returns 1 when a token was parsed, -1 when an error body was parsed, and 0 for a null
	 * response, a body with neither key, or a body that fails to parse.
	 */
	public int SendAuthorization(String strClientID, String strClientPassword)
	{
		int nReturn = 0;
		ArrayList<String[]> array = new ArrayList<String[]>(); 
		array.add(new String[]{"X-IB-Client-Id", strClientID}); 	
		array.add(new String[]{"X-IB-Client-Passwd", strClientPassword});
		
		// An empty JSON object is sent so a Content-Type and body are set, while the credentials
		// travel in the headers.
		String strBody = "{}";
		String strResult = executeHttpPostAction(m_strAuthURL, strBody, "", "application/json", array);
		if( strResult == null )
			return nReturn;
		
		// A key at position 0 is not counted, which a JSON body starting with "{" never produces.
		if( strResult.indexOf("accessToken") > 0 )
		{
			if(ParsingAuthData( strResult ) ) nReturn = 1;
		}
		else if( strResult.indexOf("errorCode") > 0 )
		{
			// 에러가 발생시 Data
			if(ParingFailedData( strResult )) nReturn = -1;
		}
		
		return nReturn;
	}
	
	public String SendSMSMessage( String strFrom, String strTo, String strText, String strFileKey)
	{
		String messageBody = GetMessageBody(strFrom, strTo, strText, strFileKey);

		String strResult = "";
		ArrayList<String[]> array = new ArrayList<String[]>(); 
		array.add(new String[]{"Authorization", m_strSchema + " " + m_strAccessToken});
		array.add(new String[]{"Accept", "application/json"});
		// The empty cookie argument means no Cookie header is sent.
		strResult = executeHttpPostAction(m_strSendURL, messageBody, "", "application/json", array);
		
		// A null or unparsable response gives an empty string.
		return ParsingSendData( strResult );
	}

	public String UploadFile(String strFilePath)
	{
		String strFileKey = "";
		String postVariable = "";
		ArrayList<String[]> array = new ArrayList<String[]>(); 
		array.add(new String[]{"Authorization", m_strSchema + " " + m_strAccessToken});
		array.add(new String[]{"Accept", "application/json"});
		FileService service = new FileService(this.objDoc);
		File upFile = new File(strFilePath);
		try 
		{
			// Uploads with the same Authorization and Accept headers as sends, and an empty post
			// variable.
			String result = EntityUtils.toString(service.executeHttpPostFileAction(m_strUploadURL, postVariable, upFile.getName(), upFile, array)); 
			if( !StringLib.isEmpty( result ) )
			{
				// On an error body the details are logged and the file key stays "".
				if( result.indexOf("errorCode") > 0 )
				{
					ParingFailedData( result );
				}
				else
				{
					strFileKey = ParsingUploadData(result);
				}
			}
		} 
		catch (Exception e) 
		{
			Log.e("InfoBankSMS", "Error On Uploading file");
			e.printStackTrace();
		}
		
		// The result is "" after an error body, an empty response or any exception.
		return strFileKey;
	}

    private String GetMessageBody(String strFrom, String strTo, String strText, String strFileKey)
    {
		JSONObject json = new JSONObject();
		try 
		{
			json.put("from", strFrom);
			json.put("text", strText);
			json.put("fileKey", strFileKey);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		
		JSONArray jsonArray = new JSONArray();
		// An empty strTo still yields one destination with an empty number.
		String[] strTos = strTo.split(",");
		for( String strReceiver : strTos )
		{
			// Only numbers starting with "010" are rewritten: "010-1234-5678" becomes
			// "01012345678", then "1012345678", then "+821012345678"; other numbers pass through
			// unchanged, dashes included.
			if( strReceiver.indexOf("010") == 0 )
			{
				strReceiver = strReceiver.replace("-", "");
				strReceiver = strReceiver.substring(1);
				strReceiver = "+82" + strReceiver;
			}
			
			JSONObject obj = new JSONObject();
			try 
			{
				obj.put("to", strReceiver);
				jsonArray.put(obj);
				
				// Re-putting destinations and ttl on each pass writes the same array and value
				// again, so the body ends with one array holding every receiver.
				json.put("destinations", jsonArray);
				json.put("ttl", 86400);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}        
		}
		
		return json.toString();
    }
    
    private boolean ParsingAuthData(String strResult)
    {
    	boolean bReturn = true;
    	try {
			JSONObject obj = new JSONObject(strResult);
			// A missing accessToken or schema key throws, so false is returned.
			this.m_strAccessToken = obj.get("accessToken").toString();
			this.m_strSchema = obj.get("schema").toString();
		} catch (Exception e) {
			Log.e("InfoBankSMS", "Failed to create ParsingAuthData Data");
			bReturn = false;
		}
    	return bReturn;
    }
    
    private boolean ParingFailedData(String strResult)
    {
    	boolean bReturn = true;
    	try {
			JSONObject obj = new JSONObject(strResult);
			// Logs errorCode and errorText, and returns false if either is missing or the body
			// does not parse.
			Log.i("InfoBankSMS", "errorCode : " + obj.get("errorCode").toString() + "\n" + "reason : " + obj.get("errorText").toString());
		} catch (Exception e) {
			Log.e("InfoBankSMS", "Failed to create PaingFailed Data");
			bReturn = false;
		}

    	return bReturn;
    }

    private String ParsingSendData(String strResult)
    {
		// Each destination adds "{to}:{errorText}" with no separator, so two give
		// "{a}:{x}{b}:{y}"; a missing to, status or errorText ends the loop and keeps the earlier
		// entries.
		StringBuilder sb = new StringBuilder();
		
		try 
		{
			JSONObject jObjectAll = new JSONObject(strResult);
			JSONArray array = jObjectAll.getJSONArray("destinations");
			if( array != null  )
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					String to = obj.getString("to");
					String strStatus = obj.getString("status");
					String strReason = obj.getString("errorText");
					sb.append( String.format("{%s}:{%s}", to, strReason) );
				}
			}	
		}
		catch (Exception e) 
		{
			
		}
		
		strResult = sb.toString();

		return strResult;
    }
    
    private String ParsingUploadData(String strResult)
    {
    	String strFileKey = "";
    	try 
		{
			JSONObject obj = new JSONObject(strResult);
			// A missing fileKey leaves the result "".
			strFileKey = obj.get("fileKey").toString();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return strFileKey;
    }
    
    private String executeHttpPostAction( String url, String post, String cookie, String sContentType, ArrayList<String[]> header)
    {
    	String result = null;
		try {
			URI uri = new URI( url ); 
			HttpPost httpPost = new HttpPost( uri );  			
			// Content-Type and body are set only for a non-empty post, and the extra headers go in
			// afterwards, so one with the same name replaces it; pairs not of length 2 are
			// skipped.
			if( !StringLib.isEmpty( post ) ) {   					
				httpPost.setHeader("Content-Type", sContentType);
				httpPost.setEntity(new ByteArrayEntity(post.getBytes())); 
			}				  	
			if(cookie != null && cookie.length() > 0) httpPost.setHeader("Cookie", cookie);  
			if( header != null ) {
				for(String[] arg: header) { 
					if(arg.length == 2) httpPost.setHeader(arg[0], arg[1]);   		
				}  
			}
			// A new client is made for each call, and the body of any response is returned
			// whatever its status code.
			HttpClient httpClient = new DefaultHttpClient(); 
			HttpResponse httpResponse = httpClient.execute( httpPost ); 
			if(httpResponse != null) {  		
				result = EntityUtils.toString(httpResponse.getEntity());  
			}	
		}
		catch (Exception e){
			// A bad URL or network error shows a short toast, logs the message, and returns null.
			String message =  m_Context.getText(R.string.msg_cfuncserver_6).toString();
			Toast.makeText(m_Context, message, Toast.LENGTH_SHORT).show(); 
			LogWriterLib.writeQueryLog("JsonService", e.getMessage());  
		}
		
		return result;
    }
}
