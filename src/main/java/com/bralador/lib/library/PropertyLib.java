/*
 * Wraps a java.util.Properties that is filled from a file, URL or stream at construction, read
 * through typed getters with defaults, changed through update or updateEnc, and written back with
 * store. Load failures are wrapped in PropertyLibException. File loading reads as UTF-8 and goes
 * through FileLib when FileLib.isScopedStorage reports the file as scoped storage, using
 * CFuncServer.s_Context. getProperties exposes the same live object that the other methods change.
 */
package com.bralador.lib.library;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.pqbos.script.server.CFuncServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Properties;

public class PropertyLib {
   private Properties m_objProperties = null;

   public PropertyLib() {
       super();
       m_objProperties = new Properties();
       m_objProperties.clear();
   }

   public PropertyLib(File objFile) throws PropertyLibException {
       this();
       load(objFile);
   }

   public PropertyLib(URL objURL) throws PropertyLibException {
       this();
       load(objURL);
   }

   public PropertyLib(InputStream in) throws PropertyLibException {
       this();
       load(in);
   }

   /**
    * Boolean.parseBoolean gives true only for "true" in any case; a missing key or any other text
    * gives false.
    */
   public boolean getBoolean(String strKey) {
       String strProperty = m_objProperties.getProperty(strKey);
       if (strProperty != null)
       {
           return Boolean.parseBoolean(strProperty);
       }
       else
       {
           return false;
       }
   }

   /**
    * A missing key or a non-numeric value such as "abc" gives 0.
    */
   public int getInt(String strKey) {
       int nRet = 0;
       try
       {
           String strProperty = m_objProperties.getProperty(strKey);
           if (strProperty != null)
           {
               nRet = Integer.parseInt(strProperty);
           }
       }
       catch (NumberFormatException e)
       {
           e.printStackTrace();
       }
       return nRet;
   }

   /**
    * A missing key gives ""; the value is encoded as UTF-8 and decoded with the default charset,
    * so it comes back unchanged where that default is UTF-8, as on Android.
    */
   public String getString(String strKey) {
       String strRet = "";
       try
       {
           String strProperty = m_objProperties.getProperty(strKey);
           if (strProperty != null)
           {
               strRet = new String(strProperty.getBytes("UTF-8"));
           }
       }
       catch (UnsupportedEncodingException e)
       {
           e.printStackTrace();
       }
       return strRet;
   }

   private void load(File objFile) throws PropertyLibException {

	   FileInputStream fis = null;

       try
       {
    	   if(FileLib.isScopedStorage(CFuncServer.s_Context, objFile))
    		   fis =  (FileInputStream)FileLib.openInputStream(CFuncServer.s_Context, objFile);
    	   else
    		   fis =  new FileInputStream(objFile);

          // Loading through a Reader reads the file as UTF-8, whereas Properties.load(InputStream)
          // reads ISO 8859-1.
          BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
          m_objProperties.load(br);
       }
       catch (FileNotFoundException e)
       {
           throw new PropertyLibException(e);
       }
       catch (IOException e)
       {
           throw new PropertyLibException(e);
       }
       catch (IllegalArgumentException e)
       {
           throw new PropertyLibException(e);
       }
       catch (Exception e) {
       }
       finally{
    	   // fis is closed whether or not loading succeeded.
    	   if(fis != null){
    		   try {
				fis.close();
    		   } catch (IOException e) {
    			   e.printStackTrace();
    		   }
    	   }
       }

   }

   private void load(URL objURL) throws PropertyLibException {
       try
       {
           // This stream form reads ISO 8859-1, unlike the UTF-8 file load.
           m_objProperties.load(objURL.openStream());
       }
       catch (IOException e)
       {
           throw new PropertyLibException(e);
       }
   }

   private void load(InputStream in) throws PropertyLibException {
       try
       {
           // The caller owns this stream; it is not closed here.
           m_objProperties.load(in);
       }
       catch (IOException e)
       {
           throw new PropertyLibException(e);
       }
   }

   public void store(File objFile)  throws IOException{
	   try {
		   FileOutputStream fos = new FileOutputStream(objFile);
		   try {
			   m_objProperties.store(fos, "");
		   } catch (IOException e) {
			   throw e;
		   } finally {
			   try {
				   fos.close();
			   } catch (IOException e) {
				   throw e;
			   }
		   }
	   } catch (FileNotFoundException e) {
		   throw e;
	   }
   }

   public void update (String strKey, String strValue)   {
       // The value is trimmed before storing, so "  a b " is kept as "a b"; a null value throws.
       m_objProperties.setProperty(strKey, strValue.trim());
   }

   public void updateEnc(String strKey, String strValue, String strEncoding)   {
	try {
		// Re-decodes the default-charset bytes with strEncoding; if that encoding is unsupported,
		// the value is kept as it was.
		strValue = new String(strValue.getBytes(), strEncoding);
	} catch (UnsupportedEncodingException e) {
	}

	   m_objProperties.setProperty(strKey, strValue.trim());
   }

   /**
    * Returns the live object, so changes made through it affect this instance and what store
    * writes.
    */
   public Properties getProperties(){
	   return m_objProperties;
   }


   public static final String STR_PROJECT_PROPERTIES_FILE = "project.properties";
   public static final String STR_PROJECT_LICENSE_PROPERTIES_FILE = "license.properties";
   public static final String STR_PROJECT_DEPLOY_PROPERTIES_FILE = "deploy.properties";
}
