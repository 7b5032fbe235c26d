/*
 * Carries one request's inputs between the caller, EnterpriseService and its request helpers: the
 * caller fills the document, model name and event variable, ExecuteService then sets the service
 * and service event, and SetFilterAtomMap fills the filter atoms. Each field is a plain reference
 * with no checks, so the last setter call wins.
 */
package com.bralador.pqbos.enterprise.param;

import com.bralador.pqbos.enterprise.define.QUERY_EVENT;
import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.define.SERVICE_EVENT_DEFINE;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.OrderAtom;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.HashMap;

/**
 * 엔터프라이즈 서비스 요청 하나의 정보: 문서와 모델, 서비스와 이벤트, 이벤트를 일으킨 아톰 변수, 조회 조건 아톰.
 */
public class ServiceParameter
{
	private LightJDoc				m_objDoc;
	private DBMaster				m_objDBMaster;
	private OrderAtom				m_objOrderAtom;
	private CScriptServer			m_objScriptServer;
	/**
	 * String fields start as empty strings rather than null, so reading them before any setter
	 * gives "".
	 */
	private String					m_strModelName		= "";
	private String					m_strEventVarName	= "";
	/**
	 * Service and service event default to NONE and NORMAL; ExecuteService overwrites both before
	 * any request is built.
	 */
	private SERVICE_DEFINE			m_enumService		= SERVICE_DEFINE.NONE;
	private SERVICE_EVENT_DEFINE	m_enumServiceEvent	= SERVICE_EVENT_DEFINE.NORMAL;
	private QUERY_EVENT				m_enumQueryEvent	= QUERY_EVENT.NONE;
	private HashMap<String, Atom>	m_mapFilterAtoms	= null;

	public LightJDoc getLightJDoc()							{ return m_objDoc; }
	public void setLightJDoc(LightJDoc objDoc)				{ m_objDoc = objDoc; }

	public void setDBMaster(DBMaster objDBMaster)			{ m_objDBMaster = objDBMaster; }
	public void setOrderAtom(OrderAtom objOrderAtom)		{ m_objOrderAtom = objOrderAtom; }

	public CScriptServer getScriptServer()					{ return m_objScriptServer; }
	public void setScriptServer(CScriptServer objServer)	{ m_objScriptServer = objServer; }

	public String getModelName()							{ return m_strModelName; }
	public void setModelName(String strModelName)			{ m_strModelName = strModelName; }

	public String getEventVarName()							{ return m_strEventVarName; }
	public void setEventVarName(String strEventVarName)		{ m_strEventVarName = strEventVarName; }

	public SERVICE_DEFINE getServiceName()					{ return m_enumService; }
	public void setServiceName(SERVICE_DEFINE enumService)	{ m_enumService = enumService; }

	public SERVICE_EVENT_DEFINE getServiceEventName()		{ return m_enumServiceEvent; }
	public void setServiceEventName(SERVICE_EVENT_DEFINE enumEvent)	{ m_enumServiceEvent = enumEvent; }

	/**
	 * These two carry the query kind (QUERY_EVENT), which is separate from the service event above
	 * despite the name.
	 */
	public QUERY_EVENT getEventName()						{ return m_enumQueryEvent; }
	public void setEventName(QUERY_EVENT enumEvent)			{ m_enumQueryEvent = enumEvent; }

	/** 조회 조건에 연결된 아톰(변수 이름 -> 아톰). 설정 전에는 null. */
	public HashMap<String, Atom> getFilterAtoms()			{ return m_mapFilterAtoms; }
	/**
	 * SetFilterAtomMap replaces the whole map on each call; the search atom goes in first, so a
	 * linked variable with the same name replaces it.
	 */
	public void setFilterAtoms(HashMap<String, Atom> mapFilterAtoms)	{ m_mapFilterAtoms = mapFilterAtoms; }
}
