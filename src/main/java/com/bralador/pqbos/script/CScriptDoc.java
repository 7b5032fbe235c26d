package com.bralador.pqbos.script;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.ScriptAction;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.script.server.JBinDataTableHelper;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topapp.TopDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * 스크립트를 가진 문서의 기본 클래스.<br>
 * 문서의 스크립트 서버, 스크립트 실행(ScriptAction), SQL 모델, 부모 문서와 스크립트 쿼리 결과를 가지고,
 * 폼 서버(CFormServer)가 넘기는 객체 ID/이름 단위의 Property, Action 호출을 받는다.
 * 이 클래스의 호출은 모두 3(처리하지 않음)을 돌려주며, 상속받는 문서(LightJDoc)가 실제 처리를 한다.
 */
public class CScriptDoc extends TopDoc
{
	protected CScriptServer		m_objScriptServer	= null;		// 문서의 스크립트 서버
	protected ScriptAction		m_objScriptAction	= null;		// 스크립트 실행
	protected SQLModel			m_objSQLModel		= null;		// SQL 모델

	private EnvironmentInfo		m_objScriptEnvInfo;				// 환경 정보
	private CScriptDoc			m_objParentDoc		= null;		// 부모 문서
	private int					m_nDocKind			= 0;		// 문서의 종류
	private TreeMap<Integer, CDataTableServer>	m_mapQueryResult = new TreeMap<Integer, CDataTableServer>();	// SQL Index별 쿼리 결과

	public CScriptDoc(EnvironmentInfo objEnvironmentInfo)
	{
		super();
		m_objScriptEnvInfo = objEnvironmentInfo;
	}

	/**
	 * 문서에 저장된 스크립트(CScriptServer)를 읽는다. 스크립트가 없는 문서도 서버의 옵션만 읽어 서버는 항상 만들어진다.
	 */
	protected void serializeScript(CArchiveX ar) throws PQSerializeException
	{
		// Only loading builds the script server; storing writes nothing here, and before a load
		// m_objScriptServer stays null.
		if (!ar.isStored())
		{
			m_objScriptServer = new CScriptServer(this);
			m_objScriptServer.serialize(ar);
		}
	}

	public CScriptServer getScriptServer()
	{
		return m_objScriptServer;
	}

	public ScriptAction getScriptAction()
	{
		return m_objScriptAction;
	}

	public SQLModel getSQLModel()
	{
		return m_objSQLModel;
	}

	public void setSQLModel(SQLModel objSQLModel)
	{
		m_objSQLModel = objSQLModel;
	}

	public String getProjectName()
	{
		// Needs the environment info passed to the constructor; a null one fails here.
		return m_objScriptEnvInfo.getProjectName();
	}

	public boolean isLocalTopcomm()
	{
		return m_objScriptEnvInfo.isLocalTopcomm();
	}

	/** EBL 소스로 작성된 스크립트는 인덱스를 1부터 센다. */
	public boolean isEBLSource()
	{
		// Returns false, rather than failing, when no script has been loaded yet.
		return null != m_objScriptServer && m_objScriptServer.isEBLScriptSource();
	}

	public CScriptDoc getParentDoc()
	{
		return m_objParentDoc;
	}

	public void setParentDoc(CScriptDoc objParentDoc)
	{
		m_objParentDoc = objParentDoc;
	}

	public void setDocKind(int nDocKind)
	{
		m_nDocKind = nDocKind;
	}

	/**
	 * 스크립트의 메시지 처리 함수(Handler)를 호출한다. 스크립트 서버가 없거나 함수가 없으면 false.
	 */
	public boolean callMsgHandler(String strMsg, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// With no script server there is no handler to run, so false comes back without any call.
		if (null == m_objScriptServer)
			return false;
		return m_objScriptServer.callMsgHandler(strMsg, pvaArgs, pRetVal);
	}

	/** SQL Index의 쿼리 결과를 등록한다. 같은 Index의 이전 결과는 바뀐다. */
	public void addQueryResult(int nSQLIndex, CDataTableServer objResult)
	{
		m_mapQueryResult.put(nSQLIndex, objResult);
	}

	/**
	 * strFieldName 컬럼을 가진 쿼리 결과를 SQL Index 순으로 찾는다. 없으면 null.
	 */
	public CDataTableServer findQueryResult(String strFieldName)
	{
		// TreeMap values come in ascending SQL index order, so if results at indexes 3 and 5 both
		// hold the field, index 3 wins.
		Iterator<CDataTableServer> iter = m_mapQueryResult.values().iterator();
		while (iter.hasNext())
		{
			CDataTableServer objResult = iter.next();
			JBinDataTable objTable = objResult.getDataTable();
			// Results with no table or no column names are skipped.
			if (null != objTable && null != objTable.colName && null != JBinDataTableHelper.getArrayByColumnName(objTable, strFieldName))
				return objResult;
		}
		return null;
	}

	/** 문서 자신의 Property. 204는 객체 종류(폼 : 1000). */
	public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// 0 means handled with pRetVal set; 3 tells the caller this object did not handle the ID.
		switch (wNameID)
		{
			case 204:
				pRetVal.setValue(1000);
				return 0;
		}
		return 3;
	}

	/**
	 * Subclasses override these methods; the base answer 3 means not handled.
	 */
	public int getProperty(int wObjID, int wPropID, CVariantX pRetVal) throws PQScriptException
	{
		return 3;
	}

	public int setProperty(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException
	{
		return 3;
	}

	public int action(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		return 3;
	}

	public int getProperty(String strObjName, int wPropID, CVariantX pRetVal) throws PQScriptException
	{
		return 3;
	}

	public int setProperty(String strObjName, int wPropID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException
	{
		return 3;
	}

	public int action(String strObjName, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		return 3;
	}
}
