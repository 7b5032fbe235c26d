package com.bralador.pqcore.db.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.bralador.pqandroid.application.LauncherDefine;

import java.io.File;

/**
 * Opens a SQLite file by path, and only when the file already exists.
 */
public class DataBaseHelper {
	
    private SQLiteDatabase m_objDB;
    private Context m_objContext = null;
    private String m_filePathIsProject = null;
    private String m_strPath = null;
    
    /**
     * 데이터베이스 Handler 를 생성한다.
     * @param objContext SQLite 를 사용하는 실제 Context 정보.
     * @param strPath DB FilePath
     */
    public DataBaseHelper(Context objContext, String strPath)
    {
        m_objContext = objContext;
        m_strPath = strPath;
        isFilePathProjectAdd(LauncherDefine.getIsLauncher_Version());
    }
    

    /**
     *  DB 파일이 존재하면 데이터 베이스를 연다.
     */
    public void open() throws SQLiteException
    {
    	File dbFile = null;		// Create File
    	String status = Environment.getExternalStorageState();	// Environment to get sdcard status
    	// The external storage path is used only while storage is mounted; otherwise the path is
    	// resolved through the Context's database directory.
    	if (status.equals(Environment.MEDIA_MOUNTED))			// If the external storage is available
        {
			dbFile = new File(m_strPath);
        }
    	else													// Otherwise use internal storage
        {
            dbFile = m_objContext.getDatabasePath(m_strPath);	// Request the Context to get file system path for a real file instance
        }
        
        // A missing file leaves the database null, so getWritableDatabase can return null.
        if (dbFile != null && dbFile.exists())					// File exists
        {
            try
            {            	
                // Open failures are logged and not rethrown, which also leaves the handle null.
                m_objDB = SQLiteDatabase.openOrCreateDatabase(dbFile, null);	// Open the database
            }
            catch(Exception e)
            {            	
                Log.e("DataBaseHelper", "Error On Create DB : " + e.getMessage());
            }
        }
    }

    /**
     * Android 기기 Storage 상의 Local EAI DB 파일에 대한 SQLiteDatabase 를 생성한다.
     * @return SQLiteDatabase - Writable SQLiteDatabase.
     */
    public  SQLiteDatabase getWritableDatabase() throws SQLiteException
    {
        // Reopens when the handle is missing or was closed.
        if(m_objDB == null || m_objDB.isOpen() == false)
            open();
        return m_objDB;
    }

    /**
     * 열려있는 SQLiteDatabase 를 닫는다.
     */    
    public void close( )
    {
        if(m_objDB != null)
            m_objDB.close();
    }
    
    private void isFilePathProjectAdd(int LauncherVersion) {
    	// Launcher version 70 uses a root separator; every other version uses the project
    	// subfolder.
    	if(LauncherVersion == 70)
    	{
    		m_filePathIsProject = "" + "/";
    	}else{
    		m_filePathIsProject = "" + "/.project/";
    	}
    }    
}
