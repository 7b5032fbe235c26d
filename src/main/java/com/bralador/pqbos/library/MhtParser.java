/*
 * parsingMhtFile does the whole job in one pass. It names a temp folder after the file, collects
 * the leaf parts, writes each non-html part and records its location. Only after the loop does it
 * rewrite the html, since every saved name must be known first. The result comes back as a boolean
 * plus the path kept in m_strHtmlPath, which each call resets before starting.
 */
package com.bralador.pqbos.library;

import android.content.res.Resources;
import android.util.Log;

import com.bralador.lib.library.FileLib;

import org.apache.james.mime4j.message.BodyPart;
import org.apache.james.mime4j.message.Entity;
import org.apache.james.mime4j.message.Message;
import org.apache.james.mime4j.message.Multipart;
import org.apache.james.mime4j.message.SingleBody;
import org.apache.james.mime4j.parser.Field;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MHT(MIME HTML) 파일을 임시 폴더에 풀어 WebView가 열 수 있는 html 파일로 만든다.<br>
 * 첫 text/html 부분이 html 파일이 되고, 나머지 부분은 파일로 저장되며 html 안의 Content-Location 참조는
 * 저장된 파일 이름으로 바뀐다. MIME 해석은 apache-mime4j가 한다.
 */
public class MhtParser {
	private String m_strHtmlPath = "";

	public MhtParser(Resources objResources) {
	}

	public String getHtmlPath() {
		return m_strHtmlPath;
	}

	/** strPath의 MHT 파일을 푼다. 실패하면 html 경로는 ""로 남는다. */
	public boolean parsingMhtFile(String strPath) {
		m_strHtmlPath = "";
		InputStream objStream = null;
		try {
			File objMht = new File(strPath);
			String strName = objMht.getName();
			int nDot = strName.lastIndexOf('.');
			// The folder name drops the extension only when a dot follows the first character, so
			// report.mht gives mht_report while .mht stays mht_.mht.
			File objDir = new File(FileLib.getTempPath(), "mht_" + (0 < nDot ? strName.substring(0, nDot) : strName));
			objDir.mkdirs();

			objStream = new FileInputStream(objMht);
			Message objMessage = new Message(objStream);

			List<Entity> lstPart = new ArrayList<Entity>();
			// A non-multipart message is treated as one part, so a plain html file still works.
			if (objMessage.isMultipart()) {
				for (BodyPart objPart : ((Multipart) objMessage.getBody()).getBodyParts())
					lstPart.add(objPart);
			} else {
				lstPart.add(objMessage);
			}

			String strHtml = null;
			List<String[]> lstLocation = new ArrayList<String[]>();
			for (int i = 0; i < lstPart.size(); i++) {
				Entity objPart = lstPart.get(i);
				// Nested multiparts are skipped; only leaf bodies are read.
				if (!(objPart.getBody() instanceof SingleBody))
					continue;
				ByteArrayOutputStream objData = new ByteArrayOutputStream();
				((SingleBody) objPart.getBody()).writeTo(objData);

				if (null == strHtml && objPart.isMimeType("text/html")) {
					strHtml = new String(objData.toByteArray(), objPart.getCharset());
					continue;
				}

				String strLocation = getLocation(objPart);
				// The part index keeps names unique even when two locations end alike; for
				// example, part 2 with c.png becomes part2_c.png, and a part with no location is
				// saved as part3 with nothing pointing to it.
				String strFile = "part" + i + getFileName(strLocation);
				writeFile(new File(objDir, strFile), objData.toByteArray());
				if (null != strLocation)
					lstLocation.add(new String[] { strLocation, strFile });
			}

			if (null == strHtml)
				return false;

			// String.replace swaps every literal occurrence, one location at a time in part order.
			for (String[] arLocation : lstLocation)
				strHtml = strHtml.replace(arLocation[0], arLocation[1]);

			File objHtml = new File(objDir, "index.html");
			writeFile(objHtml, strHtml.getBytes("UTF-8"));
			m_strHtmlPath = objHtml.getPath();
			return true;
		} catch (Exception e) {
			Log.e("MhtParser", "parsingMhtFile : " + e.getMessage());
			return false;
		} finally {
			// The input stream is closed on every path, including the early false return.
			try {
				if (null != objStream)
					objStream.close();
			} catch (Exception e) {
				Log.e("MhtParser", "close : " + e.getMessage());
			}
		}
	}

	private static String getLocation(Entity objPart) {
		Field objField = objPart.getHeader().getField("Content-Location");
		return (null != objField) ? objField.getBody().trim() : null;
	}

	/** 위치의 마지막 경로 부분에서 파일 이름에 쓸 수 있는 글자만 남긴다. 예) "http://a/b/c.png" -> "_c.png" */
	private static String getFileName(String strLocation) {
		if (null == strLocation)
			return "";
		String strName = strLocation.substring(strLocation.lastIndexOf('/') + 1);
		// A location with no slash is kept whole, so cid:img 1.gif becomes _cidimg1.gif.
		return "_" + strName.replaceAll("[^A-Za-z0-9._-]", "");
	}

	private static void writeFile(File objFile, byte[] arData) throws Exception {
		OutputStream objOut = new FileOutputStream(objFile);
		try {
			objOut.write(arData);
		} finally {
			objOut.close();
		}
	}
}
