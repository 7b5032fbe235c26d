package com.bralador.pqbos.enterprise;

import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.define.SERVICE_EVENT_DEFINE;
import com.bralador.pqbos.enterprise.helper.AtomHelper;
import com.bralador.pqbos.enterprise.helper.QueryHelper;
import com.bralador.pqbos.enterprise.helper.ServiceHelper;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;

import org.w3c.dom.Node;

import java.util.HashMap;

/**
 * 엔터프라이즈 서비스 실행.<br>
 * Stand-in for the enterprise service server: the request (service, query and changed atoms) is
 * built as XML by the helpers, but the program names no enterprise server to send it to, so no
 * response comes back and the query helper stays empty. Service use is off
 * (EnterpriseEnvironment.getUseService), so the documents load and save through DataService.
 */
public class EnterpriseService
{
	/**
	 * One helper is reused by every call, and each ExecuteService clears its data at the end.
	 */
	private QueryHelper	m_objQueryHelper	= new QueryHelper();
	private Node		m_xnRequest			= null;

	public QueryHelper getQueryHelper()
	{
		return m_objQueryHelper;
	}

	/** 문서의 DB 동작(로드 여부, 동작 번호)에 맞는 서비스와 이벤트로 실행한다. */
	public void ExecuteService(ServiceParameter objParam, boolean bLoadData, int nDBOperation)
	{
		// ServiceHelper derives the service and event from the load flag and the DB operation
		// number.
		ExecuteService(objParam, ServiceHelper.GetServiceName(bLoadData, nDBOperation), ServiceHelper.GetServiceEventName(bLoadData, nDBOperation));
	}

	public void ExecuteService(ServiceParameter objParam, SERVICE_DEFINE enumService, SERVICE_EVENT_DEFINE enumEvent)
	{
		// These stay set on objParam after the call, so the caller's parameter shows the last
		// service run.
		objParam.setServiceName(enumService);
		objParam.setServiceEventName(enumEvent);

		// Each call starts a new request document and drops the previous one.
		m_xnRequest = XmlLib.createXmlDocument("Request");
		new ServiceHelper().MakeRequest(objParam, XmlLib.createChild(m_xnRequest, "Service"));
		m_objQueryHelper.MakeRequest(objParam, XmlLib.createChild(m_xnRequest, "WebQuery"));
		new AtomHelper().MakeRequest(objParam, XmlLib.createChild(m_xnRequest, "Atoms"));

		// 응답이 없으므로 이전 결과를 지운다.
		m_objQueryHelper.ClearData();
		// The cursor table is reset as well, so no cursor from an earlier call stays behind.
		m_objQueryHelper.setCursorTable(null);
	}

	/**
	 * 조회 아톰과, 조회문의 필드에 연결된 변수의 아톰들을 조회 조건 아톰으로 등록한다.
	 */
	public void SetFilterAtomMap(ServiceParameter objParam, Atom objSearchAtom, DocQueryMgr objQueryMgr)
	{
		// A new map is built on every call, and it replaces the filter map on objParam rather than
		// merging with it.
		HashMap<String, Atom> mapFilter = new HashMap<String, Atom>();
		// The search atom goes in first, so a linked variable with the same name replaces it.
		mapFilter.put(objSearchAtom.getVarName(), objSearchAtom);

		// Without a query manager or a document, only the search atom is registered.
		if (null != objQueryMgr && null != objParam.getLightJDoc())
		{
			// Names are split on commas and used untrimmed.
			for (String strVarName : objQueryMgr.getLinkedVariables().split(","))
			{
				Atom objAtom = objParam.getLightJDoc().getAtomByVarName(strVarName);
				// Variables with no atom in the document are skipped.
				if (null != objAtom)
					mapFilter.put(strVarName, objAtom);
			}
		}
		objParam.setFilterAtoms(mapFilter);
	}
}
