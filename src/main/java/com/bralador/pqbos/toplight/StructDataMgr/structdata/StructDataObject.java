/*
 * Loads a service's compiled structure description from an archive and builds the service's
 * request URL and request parameters from it. serialize reads the name, registration number and
 * service function, then the request data, then the send and receive node lists, each node
 * preceded by an int type that makeStructDataNode maps to a node class. Archives above version 1
 * also carry send and receive cookie lists. getExtEnv lazily loads the execution environment by
 * registration number, and only that method sets it. getRequestURL, getMbizRequestParam and the
 * struct-type getters read that environment, so getExtEnv has to run before them.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import android.content.res.Resources;

import com.bralador.pqbos.toplight.StructDataMgr.structdata.define.ServiceType;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * StructDataObject<p>
 * 기존 컴파일된 구조체 정보를 담기위한 클래스 <p>
 * 구조체 관련 코드 
 */
public class StructDataObject implements ISerializeX
{
	/** 서비스 이름(SAP인 경우 sap의 function 이름) */
	private String m_strName;
	/** 서비스 등록 번호 */
	private String m_strRegNum;
	/** service_function 값 */
	private String m_strServiceFunction;	

	/** 외부 함수 정보 */
	private ExternalFuncEnv m_extFuncEnv;
	/** 요청 데이터 리스트 */
	private ArrayList<RequestData> m_RequestDataList;
	
	/** 전송 StructData 리스트 */	
	private ArrayList<IStructDataNode> m_SendStructDataList;	
	/** 수신 StructData 리스트 */
	private ArrayList<IStructDataNode> m_ReceiveStructDataList;	

	/**
	 * Both cookie lists stay null when the archive version is 1 or lower, and the getters then
	 * return null.
	 */
	private ArrayList<MapEntry> m_SendCookieList;
	private ArrayList<MapEntry> m_ReceiveCookieList;
	
	/** mbiz_request의 url */
	private String m_MbizRequestURL;
	
	public String getName()						{ return m_strName; }
	public String getServiceFunction()			{ return m_strServiceFunction; }
	public ArrayList<RequestData> getRequestDataList()	{ return m_RequestDataList; }
	
	/** Serialize : StructDataObject 정보 로딩 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// Only the loading direction is handled, so a storing archive leaves every field as it
		// was.
		if (ar.isStored() == false) {
			int nVersion = ar.getVersion("_StructDataObject");
			m_strName = ar.toStringX();
			m_strRegNum = ar.toStringX();
			m_strServiceFunction = ar.toStringX();
			
			// Each list in the archive is preceded by its element count, and the reads must follow
			// the archive's layout exactly.
			int nSize = ar.toInt();
			m_RequestDataList = new ArrayList<RequestData>();
			for (int i = 0; i < nSize; i++) {
				RequestData newRequestData = new RequestData();
				newRequestData.serialize(ar);
				m_RequestDataList.add(newRequestData);
			}
			
			nSize = ar.toInt();
			m_SendStructDataList = new ArrayList<IStructDataNode>();
			for (int i = 0; i < nSize; i++)	{
				// The node's type int comes before its body, and makeStructDataNode's result is
				// used directly, so each type in the archive must be one it maps.
				IStructDataNode dataNode = makeStructDataNode(ar.toInt());
				dataNode.serialize(ar);
				m_SendStructDataList.add(dataNode);
			}
			
			nSize = ar.toInt();
			m_ReceiveStructDataList = new ArrayList<IStructDataNode>();
			for (int i = 0; i < nSize; i++) {
				IStructDataNode dataNode = makeStructDataNode(ar.toInt());
				dataNode.serialize(ar);
				m_ReceiveStructDataList.add(dataNode);
			}
				
			// The cookie lists are present only from archive version 2 onward, after the receive
			// nodes.
			if (1 < nVersion) {
				nSize = ar.toInt();
				m_SendCookieList = new ArrayList<MapEntry>();
				
				for (int i = 0; i < nSize; i++) {
					MapEntry e = new MapEntry();
					e.serialize(ar);
					m_SendCookieList.add(e);
				}
				
				nSize = ar.toInt();
				m_ReceiveCookieList = new ArrayList<MapEntry>();
				
				for (int i = 0; i < nSize; i++) {
					MapEntry e = new MapEntry();
					e.serialize(ar);
					m_ReceiveCookieList.add(e);
				}
				
			}
		}
	}		

	/** StructData 노드 만들기 */
	public IStructDataNode makeStructDataNode(int nStructType)
	{
		// Type 0 maps to JSON, 1, 4 and 5 map to XML, 2 to text and 7 to bytes; any other value
		// returns null.
		IStructDataNode retStructDataNode = null;

		if (nStructType == 0) {
			retStructDataNode = new JsonDataNode();
		}
		else if (
			nStructType == 1 ||
			nStructType == 4 ||
			nStructType == 5)
		{
			retStructDataNode = new XmlDataNode();
		}else if (nStructType == 2) {
			retStructDataNode = new TextDataNode();
		}
		else if (nStructType == 7) {
			retStructDataNode = new ByteDataNode();
		}
		
        return retStructDataNode ;
	}
	/** 요청 URL 반환함 */
	public String getRequestURL()
	{
		String strServiceFunc = m_strServiceFunction;
		ServiceType nServiceType = m_extFuncEnv.getServiceType();
		String strRequestURL = "";
		
		// SAP_RFC services always use the fixed sapservice path on the environment's request
		// string and ignore the service function.
		if (ServiceType.SAP_RFC == nServiceType) {
			strRequestURL = m_extFuncEnv.getReqeustString() + "/ups/sapservice.do";
		}
		else {			
			// Only one leading slash is dropped, so that the joined URL has one slash: with base
			// B, both "/svc.do" and "svc.do" give B + "/svc.do", and an empty function gives B +
			// "/".
			if (0 < strServiceFunc.length() && '/' == strServiceFunc.charAt(0))
				strServiceFunc = strServiceFunc.substring(1);
				
			strRequestURL = m_extFuncEnv.getReqeustString() + "/" + strServiceFunc;
		}
		
		return strRequestURL;
	}
	/**
	 * Builds the same URL as getRequestURL(), but from the caller's function name instead of the
	 * stored one, so the argument must be non-null.
	 */
	public String getRequestURL(String strServiceFuncParam)
	{
		String strServiceFunc = strServiceFuncParam;
		ServiceType nServiceType = m_extFuncEnv.getServiceType();
		String strRequestURL = "";
		
		if (ServiceType.SAP_RFC == nServiceType) {
			strRequestURL = m_extFuncEnv.getReqeustString() + "/ups/sapservice.do";
		}
		else {			
			if (0 < strServiceFunc.length() && '/' == strServiceFunc.charAt(0))
				strServiceFunc = strServiceFunc.substring(1);
				
			strRequestURL = m_extFuncEnv.getReqeustString() + "/" + strServiceFunc;
		}
		
		return strRequestURL;
	}

	public String getMbizRequestURL(){
		return m_MbizRequestURL;
	}
	
	public void setMbizRequestURL(String str){
		m_MbizRequestURL = str;
	}
	
	/** 비지니스 request parameter 만듬 */
	public String getMbizRequestParam(){
		String subFunction = getServiceFunction();
		// With request number 7 and function "f" this yields "_l=y&_rn=7&_sub=f&_p=", ending with
		// an empty _p value; the values are joined without URL encoding.
		String strRequestParam = "_l=y&_rn=" + m_extFuncEnv.getReqNumber() + "&_sub=" + subFunction + "&_p=";
		
		return strRequestParam;
	}
	

	/** 실행환경 정보 얻기 */
	public ExternalFuncEnv getExtEnv(Resources rec)
	{
		// Loaded only once, so later calls return the cached environment whatever Resources they
		// pass.
		if (m_extFuncEnv == null)
			m_extFuncEnv = ExternalEnvManager.getExternalFunEnv(m_strRegNum, rec);
		return m_extFuncEnv;
	}

	/** Send StructDataType 얻기 */	
	public int getSendStructType() { return m_extFuncEnv.getSendStructType(); }

	/** Receive StructDataType 얻기 */	
	public int getRecvStructType() { return m_extFuncEnv.getRecvStructType(); }
	
	public IStructDataNode findReceiveStructDataNode(String strKey)
	{
		IStructDataNode retStructDataNode = null;

		// Top-level nodes are matched by their bare key, and their descendants by dot-joined
		// paths, so "a.b" finds child b under top node a; with no match, or an empty list, the
		// result is null.
		Iterator<IStructDataNode> it = m_ReceiveStructDataList.iterator();
		while (it.hasNext()) {
			retStructDataNode = it.next();
			String sKey = retStructDataNode.getKey();
			// Each node's key must be non-null, because equals is called on it.
			if (sKey.equals(strKey)) break;

			retStructDataNode = findReceiveStructDataNode(retStructDataNode, sKey, strKey);
			if (retStructDataNode != null) break;
		}

		return retStructDataNode;
	}
	
	public IStructDataNode findReceiveStructDataNode(IStructDataNode parentStructDataNode, String strParentKey, String strKey)
	{
		// A null value list marks a leaf, which ends this branch of the search with null.
		CObArray valueList = parentStructDataNode.getValueList();
		if (valueList == null) return null;

		IStructDataNode retStructDataNode = null;

		Iterator<?> it = valueList.iterator();
		while (it.hasNext()) {
			retStructDataNode = (IStructDataNode) it.next();
			String sKey = null;
			// An empty parent key switches the prefix to "mbizjsondata.", so child x of a top node
			// with an empty key matches "mbizjsondata.x".
			if (StringLib.isEmpty(strParentKey) == false) {
				sKey = strParentKey + "." + retStructDataNode.getKey();
			}else {
				sKey = "mbizjsondata.";
				sKey += retStructDataNode.getKey();
			}
			if (sKey.equals(strKey)) break;

			retStructDataNode = findReceiveStructDataNode(retStructDataNode, sKey, strKey);
			if (retStructDataNode != null) break;
		}

		return retStructDataNode;
	}
	
	public ArrayList<IStructDataNode> getSendStructDataList()
	{
		return m_SendStructDataList;
	}
	public ArrayList<IStructDataNode> getRecvStructDataList()
	{
		return m_ReceiveStructDataList;
	}	

	public ArrayList<MapEntry> getSendCookieList()
	{
    	return m_SendCookieList;
	}

	public ArrayList<MapEntry> getReceiveCookieList()
	{
		return m_ReceiveCookieList;
	}	
}
