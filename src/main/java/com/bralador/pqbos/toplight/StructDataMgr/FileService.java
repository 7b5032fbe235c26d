/*
 * Downloads a file over HTTP GET into the temporary folder and uploads files as multipart POST.
 * Both use a timeout taken from the document's environment, or 30 seconds by default.
 * executeService builds the URL with its query string and opens the stream through
 * executeHttpFileGetAction, which also records the file name in m_strFilename. It then copies the
 * bytes to a file named after that name and returns the path. executeHttpFileAction wraps the POST
 * helper, and handleStream turns a response stream into text. The GET, POST and download methods
 * log failures and return null instead of throwing.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 파일 서비스: HTTP로 파일을 받거나(GET) 올린다(multipart POST).<br>
 * 구조체 종류 5(파일)의 외부 서비스이면 요청 주소의 파일을 임시 폴더에 받아 그 경로를 돌려준다.
 * 문서 없이(null) 만들어 파일 받기/올리기에만 쓸 수도 있다.
 */
public class FileService extends StructDataService {
	/**
	 * Milliseconds, used for both the connect and the read or socket timeout. It applies when
	 * there is no document, no environment info, or a timeout that is zero or negative.
	 */
	private static final int s_nDefaultTimeOut = 30000;

	/**
	 * Set by each successful GET. executeService reads it right after its own GET call to name the
	 * saved file.
	 */
	private String m_strFilename = "";

	public FileService(LightJDoc objDoc) {
		super(objDoc);
	}

	/** 마지막으로 받은 파일의 이름(Content-Disposition 또는 주소의 마지막 부분). */
	public String getFilename() {
		return m_strFilename;
	}

	@Override
	public Object executeService(StructDataObject objData) {
		String strURL = getRequestURL(objData);
		String strParams = getRequestParameters(objData);
		// Parameters are appended as given, with no further encoding. For example, a base ending
		// in /get with parameters a=1&b=2 becomes /get?a=1&b=2.
		if (!StringLib.isEmpty(strParams))
			strURL += "?" + strParams;

		InputStream objStream = executeHttpFileGetAction(strURL);
		if (null == objStream)
			return null;

		// getName keeps only the last path part, so a recorded name "x/y.pdf" is saved as "y.pdf"
		// inside the temp folder. An empty name falls back to "download".
		String strName = new File(m_strFilename).getName();
		File objFile = new File(FileLib.getTempPath(), StringLib.isEmpty(strName) ? "download" : strName);
		try {
			// Creates the temp folder if it is missing. FileOutputStream overwrites any existing
			// file of the same name.
			objFile.getParentFile().mkdirs();
			OutputStream objOut = new FileOutputStream(objFile);
			try {
				byte[] arBuffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int nRead; (nRead = objStream.read(arBuffer)) != -1;)
					objOut.write(arBuffer, 0, nRead);
			} finally {
				// Both streams are closed even when copying throws. The exception then reaches the
				// catch below, and the method returns null.
				objOut.close();
				objStream.close();
			}
		} catch (Exception e) {
			Log.e("FileService", "executeService : " + e.getMessage());
			return null;
		}
		// Returns the path built from the temp folder and the file name, not the file's contents.
		return objFile.getPath();
	}

	/**
	 * strUrl의 파일을 GET으로 받는 스트림. 응답이 200이 아니거나 실패하면 null.
	 */
	public InputStream executeHttpFileGetAction(String strUrl) {
		try {
			HttpURLConnection objConn = (HttpURLConnection) new URL(strUrl).openConnection();
			objConn.setConnectTimeout(getTimeOut());
			objConn.setReadTimeout(getTimeOut());
			// Redirects are followed, and the name below is taken from the path of
			// objConn.getURL().
			objConn.setInstanceFollowRedirects(true);

			// getResponseCode sends the request. Any status other than 200, such as 204 or 206,
			// yields null without reading a body.
			if (HttpURLConnection.HTTP_OK != objConn.getResponseCode())
				return null;

			// The name is updated only on a 200 response. After a failed call, m_strFilename keeps
			// the name from the previous download.
			m_strFilename = getFileName(objConn.getHeaderField("Content-Disposition"), objConn.getURL().getPath());
			// The caller receives the open stream and must close it, as executeService does.
			return objConn.getInputStream();
		} catch (Exception e) {
			Log.e("FileService", "executeHttpFileGetAction : " + e.getMessage());
			return null;
		}
	}

	/**
	 * 파일을 "file" 부분으로 올리고(multipart POST) 응답 본문의 스트림을 돌려준다. 실패하면 null.
	 */
	public InputStream executeHttpFileAction(String strUrl, String strFileName, File objFile) {
		try {
			// An empty part name makes the POST helper use "file", and no extra headers are sent.
			HttpEntity objEntity = executeHttpPostFileAction(strUrl, "", strFileName, objFile, null);
			// getContent hands over the body stream, which the caller must read and close.
			return (null != objEntity) ? objEntity.getContent() : null;
		} catch (Exception e) {
			Log.e("FileService", "executeHttpFileAction : " + e.getMessage());
			return null;
		}
	}

	/**
	 * 파일을 strPostVariable 이름의 부분(비어 있으면 "file")으로 올린다. arHeaders는 {이름, 값} 헤더 목록.
	 * 응답이 200이 아니거나 실패하면 null.
	 */
	public HttpEntity executeHttpPostFileAction(String strUrl, String strPostVariable, String strFileName, File objFile, ArrayList<String[]> arHeaders) {
		try {
			BasicHttpParams objParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(objParams, getTimeOut());
			HttpConnectionParams.setSoTimeout(objParams, getTimeOut());
			// A new client is built for every upload. The connect and socket timeouts are both set
			// from getTimeOut.
			DefaultHttpClient objClient = new DefaultHttpClient(objParams);

			HttpPost objPost = new HttpPost(strUrl);
			if (null != arHeaders) {
				// Each entry needs at least two elements, name then value. setHeader replaces an
				// earlier header with the same name.
				for (String[] arHeader : arHeaders)
					objPost.setHeader(arHeader[0], arHeader[1]);
			}

			String strPart = StringLib.isEmpty(strPostVariable) ? "file" : strPostVariable;
			// The file goes as a single binary part of type application/octet-stream, labelled
			// with strFileName.
			objPost.setEntity(MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.setCharset(Charset.forName("UTF-8"))
					.addBinaryBody(strPart, objFile, ContentType.DEFAULT_BINARY, strFileName)
					.build());

			HttpResponse objResponse = objClient.execute(objPost);
			// A non-200 response returns null even when it carries a body.
			if (HttpStatus.SC_OK != objResponse.getStatusLine().getStatusCode())
				return null;
			return objResponse.getEntity();
		} catch (Exception e) {
			Log.e("FileService", "executeHttpPostFileAction : " + e.getMessage());
			return null;
		}
	}

	/**
	 * 응답 스트림을 UTF-8 문자열로 읽는다(줄바꿈 없이 이어 붙이고 앞뒤 공백은 뺀다). 스트림이 없으면 null.
	 */
	public String handleStream(StructDataObject objData, InputStream objStream) {
		if (null == objStream)
			return null;

		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader objReader = new BufferedReader(new InputStreamReader(objStream, "UTF-8"));
			// readLine drops line breaks, so a two-line body "a" and "b" becomes "ab".
			for (String strLine; (strLine = objReader.readLine()) != null;)
				builder.append(strLine);
			objReader.close();
		} catch (Exception e) {
			// After an exception, the text read so far is still returned, trimmed.
			Log.e("FileService", "handleStream : " + e.getMessage());
		}
		return builder.toString().trim();
	}

	private int getTimeOut() {
		// For example, an environment timeout of 5000 is used as is, while 0 or a missing document
		// gives 30000.
		if (null != m_objDoc && null != m_objDoc.getEnvironmentInfo() && 0 < m_objDoc.getEnvironmentInfo().getTimeOut())
			return m_objDoc.getEnvironmentInfo().getTimeOut();
		return s_nDefaultTimeOut;
	}

	/** Content-Disposition의 filename, 없으면 주소 경로의 마지막 부분. 예) "/a/b.pdf" -> "b.pdf" */
	private static String getFileName(String strDisposition, String strPath) {
		try {
			if (null != strDisposition) {
				// The search ignores case, so "FILENAME=" also matches. nPos + 9 skips the nine
				// characters of "filename=".
				int nPos = strDisposition.toLowerCase().indexOf("filename=");
				if (-1 < nPos) {
					// For example, attachment; filename="r%20a.pdf"; size=10 gives r%20a.pdf after
					// cutting at ';' and dropping the quotes, then "r a.pdf" after decoding.
					// URLDecoder also turns '+' into a space.
					String strName = strDisposition.substring(nPos + 9).split(";")[0].trim().replace("\"", "");
					return URLDecoder.decode(strName, "UTF-8");
				}
			}
			// With no header, the last path segment is used, so a path ending in '/' yields "".
			return URLDecoder.decode(strPath.substring(strPath.lastIndexOf('/') + 1), "UTF-8");
		} catch (Exception e) {
			// Any parse or decode failure, such as a null path or a malformed % sequence, gives
			// "". executeService then falls back to "download".
			return "";
		}
	}
}
