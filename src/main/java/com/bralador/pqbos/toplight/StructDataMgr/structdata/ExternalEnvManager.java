/*
 * Keeps a static, lazily loaded cache of external function environments read from ExtFuncEnv.xml
 * in the project folder. initExtFuncEnv must run first: it records the project name and server
 * address and empties the cache. getExternalFunEnv loads the file on first use through getEnvXml
 * and ExtEnvXmlHandler, then looks up an environment by request number. The private download
 * helpers compare the local file's date with a date string from the server and fetch a fresh copy
 * when needed.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import android.content.res.Resources;
import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ExternalEnvManager {
    /**
     * Null means not loaded. It stays null if the file is missing or parsing fails, so each lookup
     * tries to load again.
     */
    static private ArrayList<ExternalFuncEnv> m_alExtEnv;
    
    private static String s_strProjectName = "";
    private static String s_strServerAddress = "";
    
    /**
     * Clearing the cache forces the next lookup to reread the file for the newly set project.
     */
    public static void initExtFuncEnv(EnvironmentInfo objEnvironmentInfo){
        s_strProjectName = objEnvironmentInfo.getProjectName();
        s_strServerAddress = objEnvironmentInfo.getServerAddress();
        m_alExtEnv = null;
    }
    
    /**
     * Returns the first environment whose request number matches exactly (case-sensitive), or null
     * when nothing matches or nothing could be loaded.
     */
    public static  ExternalFuncEnv getExternalFunEnv(String strReqNumber, Resources res){
        if(m_alExtEnv == null){
            String strFileName = FileLib.getProjectPath(s_strProjectName) + "/ExtFuncEnv.xml";
            File file = new File(strFileName);
            if(file.exists() == true){
                
                try {
                	// Files under scoped storage are opened through the application context, and
                	// others are opened directly from the file system.
                	if(FileLib.isScopedStorage(CFuncServer.s_Context, file)){
                		getEnvXml(FileLib.openInputStream(CFuncServer.s_Context, file));
                	}else{
                		getEnvXml(new FileInputStream(file));
                	}
				} catch (FileNotFoundException e) {
					Log.e("Error", strFileName + " 환경설정 파일이 없습니다.");
				}
            }
        }
        
        if(m_alExtEnv != null){
            for(int i = 0; i < m_alExtEnv.size(); i++){
                ExternalFuncEnv funcEnv = m_alExtEnv.get(i);
                if(funcEnv.getReqNumber().equals(strReqNumber) == true)
                    return (funcEnv);
            }
        }
        return (null);
    }
    
    /**
     * Downloads the environment file when it is missing. When the file exists and was last touched
     * on an earlier day, it downloads only if the server reports a later date.
     */
    private static void getEnvFile(String strFileName){
        String strAddress = s_strServerAddress;
        File file = new File(strFileName);
        boolean isGet = false;
        if(file.exists() == true){
            // 파일일자를 비교해서 서비스 일자 이후인 경우에만 받아온다.
            long ll = file.lastModified();
            // Both timestamps are formatted with the same pattern so that the first eight
            // characters (year, month, day) can be compared as strings.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmm");
            Date date = new Date(ll);
            String strFileDate = formatter.format(date);
            formatter = new SimpleDateFormat("yyyyMMddhhmm");
            date = new Date();
            String strSysDate = formatter.format(date);
            
            //서로 다른 날짜를 지닌다면
            if(strFileDate.substring(0, 8).equals(strSysDate.substring(0, 8)) == false){
                // 날짜가 작다면 서버의 일자와 비교를 해서 더 작은 경우이면 내려 받는다.
                String strServerDate = getServerFileDate(strAddress);
                // The check is a lexicographic string comparison. It downloads only when the
                // server date sorts after the full local timestamp string and the server returned
                // something non-empty.
                if(StringLib.isEmpty(strServerDate) == false && strFileDate.compareTo(strServerDate) < 0){
                    // 파일이 날짜가 작은 경우
                    isGet = true;
                }
            }
            
            // Touching the file makes it look checked today, so later calls on the same day skip
            // the server query.
            file.setLastModified(System.currentTimeMillis());
        }else{
            // A missing local file is always fetched.
            isGet = true;
        }
        if(isGet){
        	getServerEnvFile(strAddress, strFileName);
        }
    }
    
    private static String getServerFileDate(String strAddress){
        // With no server address configured, returns an empty string without making a request; a
        // failed request returns null.
        if(strAddress.length() < 1){
            return "";
        }
        strAddress += "/ups/ws.do?_sn=getdate";
        String result = null;
        try{
            DefaultHttpClient httpClient = new DefaultHttpClient();
            URI uri = new URI(strAddress);
            HttpResponse response = httpClient.execute(new HttpGet(uri));
            
            if(response != null){
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity, "utf-8");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return result;
    }
    
    private static void getServerEnvFile(String strAddress, String strFileName){
        // The file is fetched from a fixed service path under the server address.
        strAddress += "/ups/ws.do?_sn=getfile";
        
        DefaultHttpClient httpClient = DataService.getHttpClient();
        if(httpClient != null){
            HttpResponse response;
			try {
				response = httpClient.execute(new HttpGet(strAddress));
				int stateCode = response.getStatusLine().getStatusCode();
	
				// On a non-200 status nothing is written, and any existing local file is left as
				// it is.
				if (stateCode != HttpStatus.SC_OK) {
				} else {
				    if(response.getEntity() != null){
				        byte arrByte[] = EntityUtils.toByteArray(response.getEntity());
				        // An empty body never overwrites the local file.
				        if(arrByte != null && arrByte.length > 0){
				            File file = new File(strFileName);
				            file.createNewFile();
				            FileLib.writeFile(file, arrByte);
				        }
				    }
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Parses the stream with ExtEnvXmlHandler and replaces the cache only when parsing completes;
     * on any exception the cache keeps its previous value.
     */
    private static void getEnvXml(InputStream inStream){
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// keep external entities from being resolved
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			ExtEnvXmlHandler handler = new ExtEnvXmlHandler();
			reader.setContentHandler(handler);
			
			InputSource ins = new InputSource(inStream);
			reader.parse(ins);
			
			// The handler's list becomes the cache itself.
			m_alExtEnv = handler.getResult();
		}catch(SAXException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(ParserConfigurationException e){
			e.printStackTrace();
		}
    }
}
