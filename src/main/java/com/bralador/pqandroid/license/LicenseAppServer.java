package com.bralador.pqandroid.license;

import android.content.Context;

import java.util.HashMap;

/**
 * Server와 통신하여 데이터를 주고받는다.
 * 
 *
 */
public class LicenseAppServer {

    protected Context m_objContext;   //context

    public LicenseAppServer(Context objContext) {
        m_objContext = objContext;
    }
	
	/**
	 * 응답 문자열 결과를 java.util.HashMap 형태로 변환하여 응답한다.
	 * 
	 * @param strResult
	 * @return
	 */
	protected HashMap<String, String> getResultHashMap(String strResult) {	
		HashMap<String, String> objResultMap = new HashMap<String, String>();

		// Message를 처리하기 위해 $를 대체문자로 사용하여 split시킴
		int nStart = strResult.indexOf("[");
		// Only the text between the first '[' and the first ']' is used.
		// "[Result=OK$Message=done]" gives {Result=OK, Message=done}. Without brackets both
		// indexes are -1 and the map is empty.
		int nEnd = strResult.indexOf("]");
		if (nStart < nEnd) {
			strResult = strResult.substring(nStart + 1, nEnd);
			String[] strResultArr = strResult.split("[$]");

			for (String strValue : strResultArr) {
				String[] arrKeyPair = strValue.split("[=]");
				// Entries with no value or with an extra '=' are dropped silently.
				if (2 == arrKeyPair.length) {
					objResultMap.put(arrKeyPair[0], arrKeyPair[1]);
				}
			}
		}

		return objResultMap;
	}

	/**
	 * 응답 문자열 결과의 특정 키 값을 리턴한다.
	 * 
	 * @param strResult
	 * @param strKey
	 * @return
	 */
	public String getResultValue(String strResult, String strKey) {
		String strValue;

		HashMap<String, String> objResultMap = getResultHashMap(strResult);
		strValue = objResultMap.get(strKey);
		// A missing key is returned as "" and never as null.
		if (null == strValue) {
			strValue = "";
		}

		return strValue;
	}

	/**
	 * 응답 문자열 결과의 Result 처리 결과 값을 리턴한다.
	 * 
	 * @param strResult
	 * @return
	 */
	protected String getResultValue(String strResult) {
		return getResultValue(strResult, "Result");
	}

	/**
	 * 응답 문자열 결과의 Message 처리 결과 값을 리턴한다.
	 * 
	 * @param strResult
	 * @return
	 */
	public String getResultMessage(String strResult) {
		return getResultValue(strResult, "Message");
	}
	
	
	/**
	 * 서버에 등록할 License number을 입력
	 * 
	 * @param strLicenseNumber
	 * @return
	 */
	protected String registLicenseTable(String strLicenseNumber) {
		// A new table object is built on every call, so no registration state is kept between
		// calls.
		LicenseAppTable objLicenseTable = new LicenseAppTable(m_objContext);
		objLicenseTable.setLicenseNumber(strLicenseNumber);
		String strResult = objLicenseTable.registAppInstalledTable();
	
		return strResult;
	}

	public String registMOSLicenseTable() {
		MOSLicenseTable objMOSLicenseTable = new MOSLicenseTable(m_objContext);

		String strResult = objMOSLicenseTable.registAppInstalledTable();
		return strResult;
	}
}
