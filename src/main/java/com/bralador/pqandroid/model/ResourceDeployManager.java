/*
 * Installs the fixed "ManTong" model by copying assets/model.zip into the project path and
 * unzipping it there. This happens when deploy.properties doesn't hold the current
 * "versionCode_versionName" key or project.properties is missing. checkProjectDirectory then
 * always returns a Bundle that asks the caller to open the executor with that project name. After
 * a deploy, deploy.properties records the version, and a launcher executor version below 1 clears
 * an old-layout directory. A separate resource version code is kept in the "ResourceVersion"
 * preferences.
 */
package com.bralador.pqandroid.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.ZipLibEx;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.define.ApplicationInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceDeployManager {
    private Context m_context;
    private String m_strProjectName;
    private String m_strVersionInfo = ""; // 버전파악하여 업데이트 하기


    /**
     * The name is fixed rather than read from resources and is published through ApplicationInfo
     * before any deploy check runs.
     */
    public ResourceDeployManager(Context context) {
        m_context = context;
        m_strProjectName = "ManTong";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            m_strVersionInfo = packageInfo.versionCode + "_" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ApplicationInfo.setProjectName(m_strProjectName);
    }

    /**
     * The bundle is the same whether or not a deploy ran or succeeded.
     */
    public Bundle checkProjectDirectory() {
        if (!checkProjectDeploy() || checkProjectPropertiesFile() != true)// deploy.properties 버전이 다르거나 project.properties 가 없으면
        {
            threadDeploy(); // assets 의 model.zip 복사 -> 모델로 압축해제 -> 이후
            // deploy.properties 생성
            // -> LauncherDefine.getAPKExecutorVersion()
            // 값 확인해서 1 미만이면 deleteOldVersionProjectDirectory()
        }

        Bundle objBundle = new Bundle();
        objBundle.putBoolean("BKOPENEXECUTOR", true); // 실행
        objBundle.putString("BKPROJECTNAME", m_strProjectName); // 모델 이름
        return objBundle;
    }

    private boolean checkProjectDeploy() {
        // deploy.properteis 파일존재 하는지
        File fileDeploy = new File(m_context.getExternalFilesDir(null), "deploy.properties");

        if (fileDeploy.exists()) {
            byte[] byVersion = FileLib.getByteArray(fileDeploy); // deploy.properties 파일의 바이트배열가져오기 위해
            String strVersionInfo = new String(byVersion);

            if (strVersionInfo.equalsIgnoreCase(m_strVersionInfo)) // 현재 버전과 비교
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only that the file exists; its content is not compared.
     */
    private boolean checkProjectPropertiesFile() {
        File objFile = new File(FileLib.getProjectPropertiesPath(m_strProjectName));

        if (objFile.exists() == true)// Properties 파일이 있으면 true
        {
            return true;
        } else
        // Properties 파일이없으면 설치 해야함.
            return false;
    }

    private void createDeployPropertiesFile() throws IOException {
        // 버전정보 파일 생성됨
        File fileDeploy = new File(m_context.getExternalFilesDir(null), "deploy.properties");

        fileDeploy.createNewFile(); // 파일생성됨. deploy.properties
        FileLib.writeFile(fileDeploy, m_strVersionInfo.getBytes());
    }

    /**
     * readResourceFile returns true whenever it returns, so deploy.properties is written after
     * each deploy that doesn't throw; an IOException from writing it skips the old-version
     * cleanup.
     */
    private void threadDeploy() {
        try {

            if (readResourceFile()) // assets 의 모델.zip 복사
            {
                // 만들고 버전파일만듦
                createDeployPropertiesFile();

                if (LauncherDefine.getAPKExecutorVersion() < 1)
                {
                    deleteOldVersionProjectDirectory();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the project directory and leaves one empty project.properties, but only when it
     * holds at least two entries and one of them is named project.properties.
     */
    private void deleteOldVersionProjectDirectory() {
        File dirProject = new File(FileLib.getDeployPath() + "/" + m_strProjectName);
        File[] aDirectoryFiles = dirProject.listFiles();

        if (isOldVersionProjectDirectory(aDirectoryFiles)) {
            for (File file : aDirectoryFiles) {
                FileLib.deleteFile(file);
            }

            // 모든 파일을 삭제한 뒤 project.properties 파일 하나만 빈 파일로 다시 만든다.
            File fileProjectProperties = new File(dirProject, "project.properties");
            try {
                fileProjectProperties.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isOldVersionProjectDirectory(File[] aModelFiles) {
        // 파일이 둘 이상이고 project.properties 파일이 존재하면
        // 0바이트 파일이라도 이전버전 모델 디렉토리로 판단한다.
        if (aModelFiles == null || aModelFiles.length <= 1) {
            return false;
        }

        for (File file : aModelFiles) {
            if (file.getName().equals("project.properties")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the asset in 1 KB chunks until read returns 0 or -1, and then unzips into the same
     * directory; model.zip stays inside it. Failures to open or copy are only logged.
     */
    public boolean readResourceFile()
    {
        InputStream objInputStream = null;
        FileOutputStream fos = null;

        try {
            objInputStream = m_context.getApplicationContext().getAssets().open("model.zip"); // 모델.zip파일을
            // inputstream
            // 생성.

        } catch (IOException e) {
            Log.e("///////", "get Assets Failed");
        }

        try {
            // 파일존재유무 설정. zip 생성 .
            File projectFile = new File(FileLib.getProjectPath(m_strProjectName));
            if (projectFile.exists() != true) {
                projectFile.mkdirs();
            }

            // 디렉토리 안에 zip 파일 생성
            fos = new FileOutputStream(FileLib.getProjectPath(m_strProjectName) + "/model.zip");

        } catch (FileNotFoundException e) {
            Log.e("///////", "InputStream Failed :" + e);
        }

        // writeFile
        byte[] buffer = new byte[1024];
        try {
            int bytesRead = 0;

            while ((bytesRead = objInputStream.read(buffer)) > 0) { // 더이상 읽혀지는 데이터가 없을
                // 때까지!
                fos.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            Log.e("///////", "OutputStream Failed");
        }

        // 모델.zip값을 풀어준다.
        File file = new File(FileLib.getProjectPath(m_strProjectName));
        // The source path uses the literal "ManTong", which matches m_strProjectName as set in the
        // constructor.
        ZipLibEx.unzip(FileLib.getProjectPath("ManTong") + "/model.zip", file.getAbsolutePath()); // 압축풀기

        try {
            fos.close();
            objInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Returns 0 when no code has been stored yet.
     */
    public int getUpdateVersionCode() {
        SharedPreferences updateVerInfo = m_context.getSharedPreferences("ResourceVersion", Context.MODE_PRIVATE);
        return updateVerInfo.getInt("VersionCode", 0);
    }

    /**
     * commit writes synchronously, so a following getUpdateVersionCode sees the new value.
     */
    public void setUpdateVersionCode(int versionCode) {
        SharedPreferences updateVerInfo = m_context.getSharedPreferences("ResourceVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = updateVerInfo.edit();
        editor.putInt("VersionCode", versionCode);
        editor.commit();
    }
}
