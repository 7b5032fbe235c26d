/*
 * Decides at startup whether the bundled project must be reinstalled on external storage,
 * reinstalls it if needed, and then calls MenuFileActivity.runningApp in every case. The installed
 * copy counts as current only when deploy.properties holds the package's "versionCode_versionName"
 * string and the stored project properties match the raw resource copy on both package and create
 * date. Otherwise threadDeploy unzips model_archive.zip into a freshly emptied project directory,
 * writes the license and project properties, and records the version. Around the wipe, a file
 * named after the selected department is copied to a DCIM folder and may be copied back.
 * Department entries parsed from the properties go into a static list shared by every instance.
 */
package com.bralador.pqandroid.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.lib.library.ZipLibEx;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ProjectDeployManager {
    private Context m_context;
    private String m_strProjectName;
    private String m_strVersionInfo = "";

    /**
     * Holds at most one entry, because setDepInfo clears it and stops after the first entry that
     * parses; being static, the last parse is seen by all instances.
     */
    private static ArrayList<DeptInfo> m_alSelDepInfo = new ArrayList<DeptInfo>();

    /**
     * Takes the project name from a string resource and builds the version key, so versionCode 12
     * with versionName "1.3" gives "12_1.3"; if the package lookup throws, the key stays "".
     */
    public ProjectDeployManager(Context context) {
        m_context = context;
        m_strProjectName = context.getString(R.string.project_name);
        try {
            m_strProjectName = new String(m_strProjectName.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            m_strVersionInfo = packageInfo.versionCode + "_" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast requires the context to be a MenuFileActivity; the deploy runs on the calling
     * thread and finishes before runningApp; the properties check runs only when the deploy
     * version already matched.
     */
    public void checkProjectDirectory() {
        if (!checkProjectDeploy() || checkProjectPropertiesFile() != true) {
            threadDeploy();
            ((MenuFileActivity)m_context).runningApp();
        } else {
            ((MenuFileActivity)m_context).runningApp();
        }

    }

    /**
     * True only when deploy.properties exists and its whole content, decoded with the default
     * charset, equals the version key ignoring case.
     */
    private boolean checkProjectDeploy() {
        File fileDeploy = new File(m_context.getExternalFilesDir(null), "deploy.properties");

        if (fileDeploy.exists()) {
            byte[] byVersion = FileLib.getByteArray(fileDeploy);
            String strVersionInfo = new String(byVersion);
            if (strVersionInfo.equalsIgnoreCase(m_strVersionInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false when the stored file is missing or cannot be parsed, so either case forces a
     * redeploy.
     */
    private boolean checkProjectPropertiesFile() {
        File objFile = new File(FileLib.getProjectPropertiesPath(m_strProjectName));
        if (objFile.exists() == true)// Properties 파일이있으면 컴페어
        {
            try {
                PropertyLib objProperties = new PropertyLib(objFile);
                String strFilePackage = getPackageName(objProperties);
                String strFileDate = getApkCreateDate(objProperties);

                PropertyLib objResProperties = new PropertyLib(m_context.getResources().openRawResource(R.raw.project_properties));
                String strPackage = getPackageName(objResProperties);
                String strResFileDate = getApkCreateDate(objResProperties);

                // A missing key in the stored file reads as "", which counts as a mismatch.
                return strFileDate.equals(strResFileDate) && strFilePackage.equals(strPackage);

            } catch (PropertyLibException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String getApkCreateDate(PropertyLib objProperties) {
        return objProperties.getString("com.bralador.pqandroid.project.createdate");
    }

    private String getPackageName(PropertyLib objProperties) {
        return objProperties.getString("com.bralador.pqandroid.project.package");
    }

    /**
     * A negative result from the deploy skips the launcher-version check; an IOException from
     * opening the asset abandons the whole deploy.
     */
    private void threadDeploy() {
        Resources resources = m_context.getResources();
        AssetManager asset = resources.getAssets();
        try {
            int nAPKExecutorVersion = 1;

            int nResult = deployProcOfLauncher(asset.open("model_archive.zip"), resources.openRawResource(R.raw.license_properties),
                    resources.openRawResource(R.raw.project_properties));
            if (-1 < nResult) {
                nAPKExecutorVersion = LauncherDefine.getAPKExecutorVersion();
                if (nAPKExecutorVersion < 1) {
                    deleteOldVersionProjectDirectory();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order is: back up the department file if an old project exists, wipe and recreate the
     * project directory, unzip and write properties, and then restore the backup.
     */
    private int deployProcOfLauncher(InputStream isArchive, InputStream isLicense, InputStream isProject) {

        File projectDir = new File(FileLib.getProjectPath(m_strProjectName));

        // mkdirs also returns false when the directory already exists, which is the case logged
        // here.
        File file = m_context.getExternalFilesDirs(Environment.DIRECTORY_DCIM)[0]; // [0] : emulated Directory
        if (!file.mkdirs()) {
            Log.e(ProjectDeployManager.class.getSimpleName(), "AlreadyExist");
        }

        File objFile = new File(FileLib.getProjectPropertiesPath((m_strProjectName)));
        // The backup step runs only when a project directory from an earlier install exists; any
        // failure inside is logged and the wipe still goes ahead.
        if (file.isDirectory() && file.exists() && projectDir.exists()) {
            try {
                PropertyLib properties = new PropertyLib(objFile);
                String strDepInfo = properties.getString("com.bralador.pqandroid.project.user.depinfo");
                setDepInfo(strDepInfo);
                String strFileName = getDepInfo();

                File objDesFile = new File(FileLib.getProjectPath(m_strProjectName), strFileName);

                FileInputStream objInputStream = new FileInputStream(objDesFile);
                // Reassigning file from the DCIM directory to the backup file is what later
                // triggers the restore, because that block runs only when file is not a directory.
                file = new File(file.getPath(), objDesFile.getName());
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream objOutputStream = new FileOutputStream(file);
                FileLib.copy(objInputStream, objOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(ProjectDeployManager.class.getSimpleName(), "실패");
            }
        }

        // The directory is emptied before unzipping, so no file from the previous install survives
        // unless it is restored below.
        FileLib.deleteFile(projectDir);
        projectDir.mkdirs();

        // Stays -1 when creating or writing the temp archive throws, and that value makes
        // threadDeploy skip its follow-up.
        int nResult = -1;
        try {
            // The asset stream is copied to "<name>.temp" under the temp path, because deploy
            // takes a File; the copy is removed after the unzip.
            File objArchive = new File(FileLib.getTempPath(), m_strProjectName + ".temp");
            if (objArchive.exists()) {
                objArchive.delete();
            }
            objArchive.createNewFile();
            FileLib.writeFile(objArchive, isArchive);

            nResult = deploy(projectDir, objArchive, isProject, isLicense);

            objArchive.delete();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("ExecuteActivity", "failed createNewFile from " + m_strProjectName);
        }

        // 백업해 둔 파일이 있으면 새 프로젝트 디렉토리로 복원한다.
        if (!file.isDirectory()) {

            {
                try {
                    // Reads the project.properties just written by deploy, so the backup flag and
                    // department come from the new install; the flag must be exactly "true".
                    File objFilePropertiesLoad = new File(FileLib.getProjectPropertiesPath((m_strProjectName)));
                    PropertyLib properties = new PropertyLib(objFilePropertiesLoad);
                    String strLocalBackup = properties.getString("com.bralador.pqandroid.project.localdbbackup");
                    String strDepInfo = properties.getString("com.bralador.pqandroid.project.user.depinfo");
                    setDepInfo(strDepInfo);
                    String strFileName = getDepInfo();
                    if (strLocalBackup.equals("true")) {
                        File objDesFileSave = new File(FileLib.getProjectPath(m_strProjectName), strFileName);
                        if (objDesFileSave.exists()) {
                            objDesFileSave.delete();
                        }
                        objDesFileSave.createNewFile();
                        FileInputStream objFilein = new FileInputStream(file);
                        FileOutputStream objFileout = new FileOutputStream(objDesFileSave);
                        FileLib.copy(objFilein, objFileout);
                    }
                } catch (PropertyLibException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return nResult;
    }

    /**
     * Writes the license and project properties after unzipping, so they replace any copies inside
     * the archive; deploy.properties is written last, after both, and only when the unzip succeeded.
     */
    private int deploy(File objProjectDir, File objArchive, InputStream objProperties, InputStream objLicense) {
        // Stays -1 when no archive is given; otherwise it takes the unzip result.
        int nResult = -1;

        try {

            if (objArchive != null) {
                objProjectDir.mkdirs();
                nResult = deployArchive(objArchive, objProjectDir);
            }

            if (objLicense != null) {
                File objFile = new File(objProjectDir, "license.properties");
                FileLib.writeFile(objFile, objLicense);
            }

            if (objProperties != null) {
                File objFile = new File(objProjectDir, "project.properties");
                FileLib.writeFile(objFile, objProperties);
            }

            // A zero unzip result still counts as success in threadDeploy, but it leaves no
            // deploy.properties, so the next start deploys again.
            if (0 < nResult) {
                createDeployPropertiesFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nResult;
    }

    private int deployArchive(File objArchive, File objProjectDir) {
        return ZipLibEx.unzip(objArchive.getAbsolutePath(), objProjectDir.getAbsolutePath());
    }

    /**
     * createNewFile does nothing when the file already exists, and writeFile then stores the
     * version key as the file's content.
     */
    private void createDeployPropertiesFile() throws IOException {
        File fileDeploy = new File(m_context.getExternalFilesDir(null), "deploy.properties");
        fileDeploy.createNewFile();
        FileLib.writeFile(fileDeploy, m_strVersionInfo.getBytes());
    }

    /**
     * Runs only when the launcher reports an executor version below 1; it empties the project
     * directory and leaves just an empty project.properties.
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
            // listFiles returns null when the directory does not exist, which is treated here as
            // not an old layout.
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
     * The input is comma-separated entries with '$'-separated fields, split with "[$]" because '$'
     * is a regex metacharacter; the first entry with at least five fields is kept, its fifth field
     * converted by TypeX.toInt, and its name saved as "tmpDepInfo" in the "MbizInfo" preferences.
     * For "a$b" followed by "p$q$r$s$2", only the second entry is used.
     */
    private void setDepInfo(String depCode){
        m_alSelDepInfo.clear();
        String[] temps = depCode.split(",");
        for (String temp : temps) {
            String[] info = temp.split("[$]");
            if (4 < info.length) {
                m_alSelDepInfo.add(new DeptInfo(info[0], info[1], info[2], info[3], TypeX.toInt(info[4])));
                SharedPreferences sharedPreference = m_context.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putString("tmpDepInfo", m_alSelDepInfo.get(0).getDepName());
                editor.apply();
                break;
            }
        }
    }

    /**
     * Returns "" when no entry parsed, and callers then use that empty string as a file name.
     */
    public String getDepInfo(){
        if (0 < m_alSelDepInfo.size()) {
            return m_alSelDepInfo.get(0).getDepName();
        }
        return "";
    }
}
