package com.bralador.lib.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.io.Writer;
import java.util.ArrayList;

/**
 * 앱의 파일/경로 도우미.
 * 배포 폴더(deploy)는 앱 전용 외부 저장소의 model_deploy_folder_name 폴더이고, 프로젝트는 그 아래 .project/<프로젝트명>,
 * 임시 파일은 .temp 에 둔다. 앱 전용 폴더 밖의 외부 저장소(scoped storage)는 사용자가 허용한 문서 트리(SAF)를 통해 읽고 쓴다.
 */
public class FileLib {

	/** 문서 트리 접근 권한 요청 코드 (MenuFileActivity.onActivityResult 가 권한을 유지한다) */
	private static final int s_REQUEST_TREE_ACCESS	= 61;

	/**
	 * 8 KB chunk used by copy, writeFile and readAll. It bounds only the chunk size, not the size
	 * of the file.
	 */
	private static final int s_BUFFER_SIZE				= 8 * 1024;
	/**
	 * Authority of Android's external storage documents provider. findTreeUri ignores grants from
	 * any other provider.
	 */
	private static final String s_EXTERNAL_DOCUMENTS	= "com.android.externalstorage.documents";
	/**
	 * Document ids on the primary volume take the form "primary:<relative path>".
	 */
	private static final String s_PRIMARY_VOLUME		= "primary";

	private static Context s_objContext		= null;
	private static String s_strDeployPath	= null;
	/** 배포 폴더와 프로젝트 폴더 사이의 경로. Launcher_Version 70 은 배포 폴더 바로 아래에 프로젝트를 둔다. */
	private static String s_strProjectFolder	= "/.project/";

	// --------------------------------------------------------------------------
	// 폴더

	/**
	 * 실행에 필요한 배포, 프로젝트, 임시, 사진(.photo) 폴더를 만든다. 앱 시작 시 한 번 호출된다.
	 */
	public static void checkExecutionDirectory(Context objContext) {
		// The application Context is kept so that the static field does not hold an Activity
		// alive.
		s_objContext = objContext.getApplicationContext() != null ? objContext.getApplicationContext() : objContext;
		// Clears the cached deploy path so it is rebuilt from the new Context.
		s_strDeployPath = null;

		new File(getDeployPath()).mkdirs();
		new File(getProjectRootPath()).mkdirs();
		new File(getTempPath()).mkdirs();
		new File(getDeployPath() + "/.photo").mkdirs();
	}

	/**
	 * s_strProjectFolder is read on every getProjectRootPath call, so this moves all project paths
	 * at once. Folders already created under the old layout stay where they are.
	 */
	public static void isFilePathProjectAdd(int nLauncherVersion) {
		if (nLauncherVersion == 70) {
			s_strProjectFolder = "/";
		} else {
			s_strProjectFolder = "/.project/";
		}
	}

	/**
	 * 엔진(런처) 파일 폴더: 앱 전용 외부 저장소의 files 폴더.
	 */
	public static String getEngineDeployPath() {
		Context objContext = getContext();
		File objDir = objContext == null ? null : objContext.getExternalFilesDir(null);
		if (objDir == null) {
			// 앱 전용 폴더를 쓸 수 없으면 예전처럼 외부 저장소 뿌리 (/sdcard) 에 둔다.
			objDir = Environment.getExternalStorageDirectory();
		}
		return objDir.getPath();
	}

	/**
	 * checkExecutionDirectory 가 받은 Context, 그 전에는 애플리케이션의 Context.
	 */
	private static Context getContext() {
		// Before checkExecutionDirectory runs, this falls back to the application. It can still
		// return null when neither exists.
		if (s_objContext == null && ContextApplication.getInstance() != null) {
			return ContextApplication.getInstance().getApplicationContext();
		}
		return s_objContext;
	}

	/**
	 * 배포 폴더: 엔진 폴더 아래의 model_deploy_folder_name 폴더.
	 */
	public static String getDeployPath() {
		// The path is cached only when a Context exists. Without one, the bare engine path is
		// returned uncached, so a later call can still build the full path.
		if (s_strDeployPath == null) {
			Context objContext = getContext();
			if (objContext == null) {
				return getEngineDeployPath();
			}
			s_strDeployPath = getEngineDeployPath() + "/" + objContext.getString(R.string.model_deploy_folder_name);
		}
		return s_strDeployPath;
	}

	public static File getDeployDir() {
		return new File(getDeployPath());
	}

	/**
	 * 프로젝트 폴더들의 상위 경로. "/" 로 끝나므로 프로젝트 이름을 바로 붙인다.
	 */
	public static String getProjectRootPath() {
		// With "/.project/" this gives "<deploy>/.project/<name>". With version 70 it gives
		// "<deploy>/<name>".
		return getDeployPath() + s_strProjectFolder;
	}

	public static String getProjectPath(String strProjectName) {
		return getProjectRootPath() + strProjectName;
	}

	public static File getProjectDir(String strProjectName) {
		return new File(getProjectPath(strProjectName));
	}

	public static String getProjectPropertiesPath(String strProjectName) {
		return getProjectPath(strProjectName) + "/project.properties";
	}

	public static String getTempPath() {
		return getDeployPath() + "/.temp";
	}

	public static String getTempDir() {
		return getTempPath();
	}

	/**
	 * 현재 패키지(ApplicationInfo)의 앱북, 곧 따로 설치된 실행 앱(com.bralador.modelexecutor80.<패키지>)이
	 * 이 기기에 있으면 true. 그 앱은 자기 라이선스로 모델을 연다. 지금 실행 중인 앱 자신은 앱북이 아니다.
	 */
	public static boolean isMyAppBook(Context objContext) {
		String strPackage = ApplicationInfo.getPackageName();
		if (StringLib.isEmpty(strPackage)) {
			return false;
		}
		String strAppBook = LauncherDefine.APP_ROOT_PACKAGE_NAME + strPackage;
		// The running app never counts as its own app book, even though it is installed.
		if (strAppBook.equals(objContext.getPackageName())) {
			return false;
		}
		// A package that has a launch intent is taken to be installed.
		return objContext.getPackageManager().getLaunchIntentForPackage(strAppBook) != null;
	}

	// --------------------------------------------------------------------------
	// 경로

	/**
	 * 모델의 경로 표기를 실제 파일 경로로 바꾼다. "@PATH:\..." 는 프로젝트 폴더(프로젝트 이름이 없으면 배포 폴더)
	 * 기준 상대 경로이고 "\" 는 "/" 가 된다. 그 밖의 경로는 그대로 돌려준다.
	 */
	public static String getRealFilepath(String strPath, String strProjectName) {
		if (strPath == null) {
			return "";
		}
		// Matching is case-insensitive and anywhere in the string, so "@path" also counts.
		if (!strPath.toUpperCase().contains("@PATH")) {
			return strPath;
		}

		String strBase = StringLib.isEmpty(strProjectName) ? getDeployPath() : getProjectPath(strProjectName);
		String strRelative = "";
		// A bare "@PATH" resolves to the base folder itself.
		if (!strPath.equalsIgnoreCase("@PATH")) {
			strRelative = StringLib.getPathString(StringLib.removePQPath(strPath));
		}
		// Leading slashes are dropped so the join below never doubles them. For example,
		// "/img/a.png" gives "<base>/img/a.png".
		while (strRelative.startsWith("/")) {
			strRelative = strRelative.substring(1);
		}
		return strRelative.length() == 0 ? strBase : strBase + "/" + strRelative;
	}

	/**
	 * 프로젝트 정보 없이 경로 표기를 바꾼다: "@PATH:" 는 배포 폴더 기준이다.
	 */
	public static String getRealPath(String strPath) {
		return getRealFilepath(strPath, "");
	}

	/**
	 * 마지막 "/" 또는 "\" 뒤의 파일 이름.
	 */
	public static String getFileName(String strPath) {
		// Either separator counts. With neither, -1 + 1 = 0 and the whole string is the name.
		int nPos = Math.max(strPath.lastIndexOf('/'), strPath.lastIndexOf('\\'));
		return strPath.substring(nPos + 1);
	}

	/**
	 * 마지막 "." 뒤의 확장자를 대소문자 그대로 돌려준다. 없으면 "".
	 */
	public static String getExtension(File objFile) {
		String strName = objFile.getName();
		int nPos = strName.lastIndexOf('.');
		// "a.tar.gz" gives "gz", and ".nomedia" gives "nomedia".
		return nPos < 0 ? "" : strName.substring(nPos + 1);
	}

	/**
	 * 스크립트가 넘긴 경로의 "file://" 표기를 지워 파일 경로만 남긴다.
	 */
	public static String eraseFileExtension(String strPath) {
		if (strPath.startsWith("file://")) {
			return strPath.substring(7);
		}
		if (strPath.startsWith("file:")) {
			return strPath.substring(5);
		}
		return strPath;
	}

	// --------------------------------------------------------------------------
	// scoped storage

	/**
	 * Android 10 이상에서 앱 전용 폴더 밖의 외부 저장소 파일이면 true: 경로로는 열 수 없고 문서 트리를 거쳐야 한다.
 * Context 가 없으면 문서 트리를 쓸 수 없으므로 false.
	 */
	public static boolean isScopedStorage(Context objContext, File objFile) {
		if (objContext == null || objFile == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return false;
		}
		if (getStorageRelativePath(objFile) == null) {
			return false;
		}
		// 앱 전용 폴더 (.../Android/data/<패키지>) 는 경로로 열 수 있다.
		File objAppDir = objContext.getExternalFilesDir(null);
		// Without an app folder, every external file goes through the document tree.
		if (objAppDir == null) {
			return true;
		}
		String strAppDir = objAppDir.getAbsolutePath();
		String strAppRoot = "/Android/data/" + objContext.getPackageName();
		// The path is cut at the package root, so sibling folders such as cache also count as
		// app-owned. For example, ".../Android/data/<pkg>/files" becomes ".../Android/data/<pkg>".
		int nPos = strAppDir.indexOf(strAppRoot);
		if (nPos >= 0) {
			strAppDir = strAppDir.substring(0, nPos + strAppRoot.length());
		}
		return !isInside(strAppDir, objFile.getAbsolutePath());
	}

	/**
	 * 파일의 문서 Uri (허용된 트리 안). 허용된 트리가 없으면 null 이고, bRequest 이면 사용자에게 폴더 허용을 요청한다.
	 */
	public static Uri getFileUri(Context objContext, File objFile, boolean bRequest) {
		Uri objTreeUri = findTreeUri(objContext, objFile);
		if (objTreeUri == null) {
			if (bRequest) {
				requestTreeAccess(objContext, objFile);
			}
			return null;
		}
		return DocumentsContract.buildDocumentUriUsingTree(objTreeUri, s_PRIMARY_VOLUME + ":" + getStorageRelativePath(objFile));
	}

	/**
	 * 허용된 트리에서 찾은 문서: bFile 이면 파일 자신, 아니면 그 파일이 들어갈 폴더. 찾지 못하면 null,
	 * 허용된 트리가 없으면 사용자에게 폴더 허용을 요청하고 null.
	 */
	public static DocumentFile getDocumentFile(Context objContext, File objFile, boolean bFile) {
		Uri objTreeUri = findTreeUri(objContext, objFile);
		if (objTreeUri == null) {
			requestTreeAccess(objContext, objFile);
			return null;
		}

		DocumentFile objDoc = DocumentFile.fromTreeUri(objContext, objTreeUri);
		String strTree = DocumentsContract.getTreeDocumentId(objTreeUri);
		// A tree id of "primary:Download" gives "Download". The root tree "primary:" gives "".
		String strTreePath = strTree.substring(strTree.indexOf(':') + 1);
		String strPath = getStorageRelativePath(objFile);
		// For example, "Download/p/a.txt" minus "Download" leaves "/p/a.txt". Its empty first
		// piece is skipped below.
		String strRest = strPath.substring(strTreePath.length());

		String[] arNames = strRest.split("/");
		// When bFile is false, the last name is left out, so the folder that holds the file is
		// returned.
		int nCount = bFile ? arNames.length : arNames.length - 1;
		for (int i = 0; i < nCount && objDoc != null; i++) {
			if (arNames[i].length() > 0) {
				// A missing step makes objDoc null, which ends the loop with null.
				objDoc = objDoc.findFile(arNames[i]);
			}
		}
		return objDoc;
	}

	public static InputStream openInputStream(Context objContext, File objFile) throws FileNotFoundException {
		if (!isScopedStorage(objContext, objFile)) {
			return new FileInputStream(objFile);
		}
		Uri objUri = getFileUri(objContext, objFile, true);
		// With a request, the folder picker opens, but this call still fails. The caller must
		// retry after permission is granted.
		if (objUri == null) {
			throw new FileNotFoundException(objFile.getPath());
		}
		return objContext.getContentResolver().openInputStream(objUri);
	}

	/**
	 * 쓰기 스트림. scoped storage 에서는 없는 문서를 폴더 안에 만든다.
	 */
	public static OutputStream openOutputStream(Context objContext, File objFile) throws FileNotFoundException {
		if (!isScopedStorage(objContext, objFile)) {
			return new FileOutputStream(objFile);
		}
		DocumentFile objDoc = getDocumentFile(objContext, objFile, true);
		if (objDoc == null) {
			// A missing file is created inside its folder, which must already exist in the tree.
			DocumentFile objDir = getDocumentFile(objContext, objFile, false);
			if (objDir != null) {
				objDoc = objDir.createFile("application/octet-stream", objFile.getName());
			}
		}
		if (objDoc == null) {
			throw new FileNotFoundException(objFile.getPath());
		}
		// "wt" truncates, so shorter contents leave no tail of the old file.
		return objContext.getContentResolver().openOutputStream(objDoc.getUri(), "wt");
	}

	/**
	 * 폴더를 만든다. scoped storage 에서는 허용된 트리 안에 차례로 만든다. 만들지 못하면 null.
	 */
	public static File makeDirectory(Context objContext, String strPath) {
		File objDir = new File(strPath);
		if (objDir.exists()) {
			return objDir;
		}
		if (!isScopedStorage(objContext, objDir)) {
			return objDir.mkdirs() ? objDir : null;
		}

		File objParent = objDir.getParentFile();
		// Parents are created first, top down, because getDocumentFile(.., false) needs the parent
		// document to exist.
		if (objParent == null || makeDirectory(objContext, objParent.getPath()) == null) {
			return null;
		}
		DocumentFile objDoc = getDocumentFile(objContext, objDir, false);
		if (objDoc == null) {
			return null;
		}
		// A folder of that name that already exists counts as success.
		if (objDoc.findFile(objDir.getName()) == null && objDoc.createDirectory(objDir.getName()) == null) {
			return null;
		}
		return objDir;
	}

	/**
	 * Download/<프로젝트> 폴더를 마련한다. scoped storage 에서 허용이 없으면 bRequest 일 때 허용을 요청한다.
	 */
	public static boolean establishDownloadFolder(Context objContext, String strProjectName, String strFileName, boolean bRequest) {
		File objDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), strProjectName);
		if (!isScopedStorage(objContext, objDir)) {
			return objDir.isDirectory() || objDir.mkdirs();
		}
		// Checked here because makeDirectory would request access without asking bRequest.
		if (findTreeUri(objContext, objDir) == null) {
			if (bRequest) {
				requestTreeAccess(objContext, objDir);
			}
			return false;
		}
		return makeDirectory(objContext, objDir.getPath()) != null;
	}

	/**
	 * 메시지 첨부 파일을 확인한다. scoped storage 파일에 허용된 트리가 없으면 허용을 요청하고 예외를 던진다
	 * (첫 호출은 권한 획득, 그 뒤는 실제 오류). 첨부할 경로를 돌려준다.
	 */
	public static String setFile4MessageAtom(Context objContext, String strProjectName, String strAttach, String strPath) throws Exception {
		if (StringLib.isEmpty(strPath)) {
			return "";
		}
		File objFile = new File(strPath);
		// Passing true asks for folder permission. The first call still throws.
		if (isScopedStorage(objContext, objFile) && getFileUri(objContext, objFile, true) == null) {
			throw new FileNotFoundException(strPath);
		}
		return strPath;
	}

	/**
	 * 허용된 문서 트리 가운데 파일을 담는 가장 깊은 것.
	 */
	private static Uri findTreeUri(Context objContext, File objFile) {
		String strPath = getStorageRelativePath(objFile);
		if (objContext == null || strPath == null) {
			return null;
		}

		Uri objFound = null;
		int nFoundLength = -1;
		// Only persisted grants count. Grants for a single document are skipped below.
		for (UriPermission objPermission : objContext.getContentResolver().getPersistedUriPermissions()) {
			Uri objUri = objPermission.getUri();
			if (!s_EXTERNAL_DOCUMENTS.equals(objUri.getAuthority())) {
				continue;
			}
			String strTree;
			try {
				strTree = DocumentsContract.getTreeDocumentId(objUri);
			} catch (IllegalArgumentException e) {
				continue;
			}
			if (!strTree.startsWith(s_PRIMARY_VOLUME + ":")) {
				continue;
			}
			String strTreePath = strTree.substring(strTree.indexOf(':') + 1);
			// The deepest tree wins. For "Download/p/a", a grant on "Download/p" beats one on
			// "Download". A root tree "" also matches, since its length 0 > -1.
			if (isInside(strTreePath, strPath) && strTreePath.length() > nFoundLength) {
				objFound = objUri;
				nFoundLength = strTreePath.length();
			}
		}
		return objFound;
	}

	/**
	 * 문서 트리 선택 화면을 연다. 결과는 요청 코드 61 로 Activity 에 돌아온다.
	 */
	private static void requestTreeAccess(Context objContext, File objFile) {
		// startActivityForResult needs an Activity. With any other Context nothing opens, and the
		// caller just gets null.
		if (!(objContext instanceof Activity)) {
			return;
		}
		// For a file, the picker starts at its parent folder.
		File objDir = objFile.isDirectory() || objFile.getParentFile() == null ? objFile : objFile.getParentFile();
		String strDir = getStorageRelativePath(objDir);

		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		if (strDir != null) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
					DocumentsContract.buildDocumentUri(s_EXTERNAL_DOCUMENTS, s_PRIMARY_VOLUME + ":" + strDir));
		}
		((Activity) objContext).startActivityForResult(intent, s_REQUEST_TREE_ACCESS);
	}

	/**
	 * 외부 저장소 뿌리에서의 상대 경로 ("" 는 뿌리). 외부 저장소 밖이면 null.
	 */
	private static String getStorageRelativePath(File objFile) {
		String strRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		String strPath = objFile.getAbsolutePath();
		// The two common spellings of the primary storage root are also accepted, so paths written
		// either way are matched.
		for (String strBase : new String[] { strRoot, "/sdcard", "/storage/emulated/0" }) {
			if (isInside(strBase, strPath)) {
				String strRest = strPath.substring(strBase.length());
				while (strRest.startsWith("/")) {
					strRest = strRest.substring(1);
				}
				return strRest;
			}
		}
		return null;
	}

	private static boolean isInside(String strBase, String strPath) {
		// An empty base is the volume root and contains everything.
		if (strBase.length() == 0) {
			return true;
		}
		// The "/" boundary keeps "/a/bc" from counting as inside "/a/b".
		return strPath.equals(strBase) || strPath.startsWith(strBase.endsWith("/") ? strBase : strBase + "/");
	}

	// --------------------------------------------------------------------------
	// 파일 만들기, 지우기, 복사

	/**
	 * 상위 폴더까지 만들고 빈 파일을 만든다.
	 */
	public static boolean createFile(File objFile) {
		File objParent = objFile.getParentFile();
		if (objParent != null && !objParent.exists()) {
			objParent.mkdirs();
		}
		try {
			// Returns false when the file already exists.
			return objFile.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 파일 또는 폴더를 그 안의 것까지 모두 지운다.
	 */
	public static void deleteFile(File objFile) {
		if (objFile == null || !objFile.exists()) {
			return;
		}
		// Children go first, because a folder that is not empty is not deleted. For a plain file,
		// listFiles gives null.
		File[] arFiles = objFile.listFiles();
		if (arFiles != null) {
			for (File objChild : arFiles) {
				deleteFile(objChild);
			}
		}
		objFile.delete();
	}

	/**
	 * 입력을 끝까지 출력으로 복사하고 두 스트림을 닫는다.
	 */
	public static void copy(InputStream objInput, OutputStream objOutput) throws IOException {
		try {
			byte[] arBuffer = new byte[s_BUFFER_SIZE];
			int nRead;
			while ((nRead = objInput.read(arBuffer)) != -1) {
				objOutput.write(arBuffer, 0, nRead);
			}
			objOutput.flush();
		} finally {
			// The nested finally closes the output even if closing the input throws.
			try {
				objInput.close();
			} finally {
				objOutput.close();
			}
		}
	}

	/**
	 * 파일을 임시 폴더로 복사하고 복사본의 경로를 돌려준다.
	 */
	public static String copyTempFolder(String strPath, String strProjectName) throws IOException {
		File objSource = new File(strPath);
		File objTempDir = new File(getTempPath());
		objTempDir.mkdirs();
		File objTarget = new File(objTempDir, objSource.getName());
		// The source may need the document tree, but the target in .temp is a plain app file. A
		// file with the same name overwrites the previous copy.
		copy(openInputStream(getContext(), objSource), new FileOutputStream(objTarget));
		return objTarget.getPath();
	}

	// --------------------------------------------------------------------------
	// 쓰기

	public static void writeFile(File objFile, byte[] arData) throws IOException {
		OutputStream objOutput = openOutputStream(getContext(), objFile);
		try {
			objOutput.write(arData);
		} finally {
			objOutput.close();
		}
	}

	/**
	 * 입력 스트림을 끝까지 파일에 쓴다. 입력 스트림은 닫지 않는다.
	 */
	public static void writeFile(File objFile, InputStream objInput) throws IOException {
		OutputStream objOutput = openOutputStream(getContext(), objFile);
		try {
			byte[] arBuffer = new byte[s_BUFFER_SIZE];
			int nRead;
			while ((nRead = objInput.read(arBuffer)) != -1) {
				objOutput.write(arBuffer, 0, nRead);
			}
		} finally {
			objOutput.close();
		}
	}

	/**
	 * 파일 경로의 텍스트 파일을 (없으면 만들어) 돌려준다.
	 */
	public static File makeTextFile(File objDirectory, String strFilePath) {
		File objFile = new File(strFilePath);
		if (!objFile.exists()) {
			createFile(objFile);
		}
		return objFile;
	}

	public static void writeTextFile(File objFile, String strContents) {
		try {
			// Errors are printed and not thrown, so callers cannot tell whether the write
			// succeeded.
			writeFile(objFile, strContents.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 줄마다 줄바꿈을 붙여 쓴다. strCharset 이 비어 있으면 UTF-8.
	 */
	public static void writeLines(File objFile, ArrayList<String> alLines, String strCharset) {
		Writer objWriter = null;
		try {
			// Created first so that missing parent folders exist before a plain file stream opens.
			if (!objFile.exists()) {
				createFile(objFile);
			}
			objWriter = new OutputStreamWriter(openOutputStream(getContext(), objFile), getCharset(strCharset));
			for (String strLine : alLines) {
				objWriter.write(strLine);
				objWriter.write("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objWriter != null) {
				try {
					objWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// --------------------------------------------------------------------------
	// 읽기

	/**
	 * 줄 목록. 읽을 수 없으면 빈 목록. strCharset 이 비어 있으면 UTF-8.
	 */
	public static ArrayList<String> readLines(File objFile, String strCharset) {
		ArrayList<String> alLines = new ArrayList<String>();
		BufferedReader objReader = null;
		try {
			objReader = new BufferedReader(new InputStreamReader(openInputStream(getContext(), objFile), getCharset(strCharset)));
			String strLine;
			while ((strLine = objReader.readLine()) != null) {
				alLines.add(strLine);
			}
		} catch (IOException e) {
			// 없는 파일은 빈 목록
		} finally {
			if (objReader != null) {
				try {
					objReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return alLines;
	}

	/**
	 * Android Beam 으로 받은 텍스트 파일(외부 저장소 beam 폴더)의 내용. 없으면 "".
	 */
	public static String readAndroidBeamFile(String strFile) {
		File objFile = new File(new File(Environment.getExternalStorageDirectory(), "beam"), strFile);
		byte[] arData = getByteArray(objFile);
		if (arData == null) {
			return "";
		}
		try {
			return new String(arData, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 파일 전체의 바이트. 읽을 수 없으면 null.
	 */
	public static byte[] getByteArray(File objFile) {
		InputStream objInput = null;
		try {
			objInput = openInputStream(getContext(), objFile);
			// readAll finishes before finally closes the stream.
			return readAll(objInput);
		} catch (IOException e) {
			return null;
		} finally {
			if (objInput != null) {
				try {
					objInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 파일 전체를 메모리에 읽은 DataInputStream. 열 수 없으면 null.
	 */
	public static DataInputStream getDataInpuStream(File objFile) {
		byte[] arData = getByteArray(objFile);
		return arData == null ? null : new DataInputStream(new ByteArrayInputStream(arData));
	}

	/**
	 * 모델 문서(QPM 등)의 스트림을 끝까지 메모리에 읽어 CArchiveX 가 읽을 DataInputStream 으로 돌려준다.
	 * 읽지 못하면 null. 입력 스트림은 닫지 않는다.
	 */
	public static DataInputStream readArchiveStream(InputStream objInput) {
		return readStream(objInput);
	}

	/**
	 * 스트림을 끝까지 메모리에 읽은 DataInputStream. 읽지 못하면 null. 입력 스트림은 닫지 않는다.
	 */
	public static DataInputStream readStream(InputStream objInput) {
		if (objInput == null) {
			return null;
		}
		try {
			// Reads to the end of the stream. Closing it stays with the caller.
			return new DataInputStream(new ByteArrayInputStream(readAll(objInput)));
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream objInput) throws IOException {
		ByteArrayOutputStream objOutput = new ByteArrayOutputStream();
		byte[] arBuffer = new byte[s_BUFFER_SIZE];
		int nRead;
		while ((nRead = objInput.read(arBuffer)) != -1) {
			objOutput.write(arBuffer, 0, nRead);
		}
		return objOutput.toByteArray();
	}

	private static String getCharset(String strCharset) {
		return StringLib.isEmpty(strCharset) ? "UTF-8" : strCharset;
	}

	// --------------------------------------------------------------------------

	/**
	 * 앞머리의 유니코드 BOM 을 읽어 알려 주고 건너뛰는 입력 스트림.
	 */
	public static class UnicodeBOMInputStream extends InputStream {

		public static final class BOM {
			public static final BOM NONE		= new BOM(new byte[] {}, "NONE");
			public static final BOM UTF_8		= new BOM(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, "UTF-8");
			public static final BOM UTF_16_LE	= new BOM(new byte[] { (byte) 0xFF, (byte) 0xFE }, "UTF-16 little-endian");
			public static final BOM UTF_16_BE	= new BOM(new byte[] { (byte) 0xFE, (byte) 0xFF }, "UTF-16 big-endian");
			public static final BOM UTF_32_LE	= new BOM(new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 0 }, "UTF-32 little-endian");
			public static final BOM UTF_32_BE	= new BOM(new byte[] { 0, 0, (byte) 0xFE, (byte) 0xFF }, "UTF-32 big-endian");

			private final byte[] m_arBytes;
			private final String m_strDescription;

			private BOM(byte[] arBytes, String strDescription) {
				m_arBytes = arBytes;
				m_strDescription = strDescription;
			}

			public byte[] getBytes() {
				// A copy, so callers cannot alter the shared constants.
				return m_arBytes.clone();
			}

			@Override
			public String toString() {
				return m_strDescription;
			}
		}

		private final PushbackInputStream m_objIn;
		private final BOM m_objBOM;

		public UnicodeBOMInputStream(InputStream objIn) throws IOException {
			// The pushback size of 4 matches the longest BOM and the head buffer.
			m_objIn = new PushbackInputStream(objIn, 4);

			byte[] arHead = new byte[4];
			int nRead = 0;
			int n;
			// Loops because one read may return fewer than 4 bytes. A stream shorter than 4 bytes
			// stops at its end.
			while (nRead < 4 && (n = m_objIn.read(arHead, nRead, 4 - nRead)) != -1) {
				nRead += n;
			}

			BOM objBOM = BOM.NONE;
			// UTF-32 LE (FF FE 00 00) must be tried before UTF-16 LE (FF FE), which is its prefix.
			for (BOM objCandidate : new BOM[] { BOM.UTF_32_LE, BOM.UTF_32_BE, BOM.UTF_8, BOM.UTF_16_LE, BOM.UTF_16_BE }) {
				if (startsWith(arHead, nRead, objCandidate.m_arBytes)) {
					objBOM = objCandidate;
					break;
				}
			}
			m_objBOM = objBOM;

			int nBOMLength = objBOM.m_arBytes.length;
			// Bytes after the BOM are pushed back. For example, 4 read with a 3-byte UTF-8 BOM
			// returns 1 byte. With no BOM, all 4 go back.
			if (nRead > nBOMLength) {
				m_objIn.unread(arHead, nBOMLength, nRead - nBOMLength);
			}
		}

		private static boolean startsWith(byte[] arHead, int nLength, byte[] arPrefix) {
			if (nLength < arPrefix.length) {
				return false;
			}
			for (int i = 0; i < arPrefix.length; i++) {
				if (arHead[i] != arPrefix[i]) {
					return false;
				}
			}
			return true;
		}

		public final BOM getBOM() {
			return m_objBOM;
		}

		@Override
		public int read() throws IOException {
			// Only the single-byte read is overridden, so InputStream's bulk reads go through it
			// one byte at a time.
			return m_objIn.read();
		}

		@Override
		public void close() throws IOException {
			m_objIn.close();
		}
	}
}
