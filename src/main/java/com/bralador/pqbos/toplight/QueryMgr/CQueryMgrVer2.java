/*
 * Holds a whole query definition loaded from an archive and turns it into SQL clause strings:
 * tables, selected fields, insert values, WHERE, GROUP BY, HAVING, ORDER BY and UNION parts. A
 * definition flagged as old version delegates the DB index, table statement and field statement to
 * a QueryManager read from the stream. serialize must run before any statement getter, since the
 * arrays and the flag are filled there. Subqueries are kept in a map keyed by name and are
 * rendered as a resource token plus their SQL index.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.dbmanager.QueryManager;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToOb;

import java.util.ArrayList;

public class CQueryMgrVer2 extends CObjectX
{
	/**
	 * Raw kind as stored. Field building uses this raw value, while getSQLKind exposes the
	 * remapped one.
	 */
	private int m_nSQLKind;
	
	// SQLMgr의 특성이 들어간다
	private CObArray m_oaTableInfo;
	private CObArray m_oaJoinInfo;
	private CObArray m_oaWhereInfo;
	private CObArray m_oaGroupInfo;
	private CObArray m_oaHavingInfo;
	private CObArray m_oaSortInfo;
	private CStringArray m_saUnionList;
	private CProcedureInfo m_pProcInfo;
	private int m_nSQLIndex;
	private CMapStringToOb m_mapSubQuery; //SubQuery CQueryMgrVer2
	private boolean m_bDistinct;
	private boolean m_bUnionAll;
	private boolean m_bInsertSelect;
	// 이전 버전
	private boolean m_bOldVersion;
	private QueryManager m_objOldSQLMgr;

	public CQueryMgrVer2()
	{
		m_oaTableInfo   = new CObArray();
		m_oaJoinInfo    = new CObArray();
		m_oaWhereInfo   = new CObArray();
		m_oaGroupInfo   = new CObArray();
		m_oaHavingInfo  = new CObArray();
		m_oaSortInfo    = new CObArray();
		m_saUnionList   = new CStringArray();
		m_mapSubQuery   = new CMapStringToOb();
		m_bInsertSelect = false;
		m_bDistinct = false;
		m_bUnionAll = false;
	}

	public int getSQLKind()
	{
		int nSQLKind;

		// stored kinds 4 and 5 map to 5 and 4
		switch(m_nSQLKind)
		{
			case 0:	 nSQLKind = 0; break;
			case 1:	 nSQLKind = 1; break;
			case 2: nSQLKind = 2; break;
			case 3:	 nSQLKind = 3; break;
			case 4:	 nSQLKind = 5; break;
			case 5:nSQLKind = 4; break;
			// Unknown stored kinds are reported as -1.
			default:						 nSQLKind = -1; break;
		}

		return nSQLKind;
	}

	public int getSQLIndex() {
		return m_nSQLIndex;
	}

	/**
	 * Returns the DB index of the first non-null table, or -1 when there is none. The old-version
	 * path relies on the manager read during serialize.
	 */
	public int getDBIndex()
	{
		if(!m_bOldVersion)
		{
			CTableInfo 	pTable;
			for( Object obj : m_oaTableInfo )
			{
				pTable = (CTableInfo)obj;
				if( pTable == null )
					continue;

				return pTable.getDBIndex();
			}
		}
		else
		return m_objOldSQLMgr.getDBIndex();

		return -1;
	}

	public CMapStringToOb getSubQueryMap() {
		return m_mapSubQuery;
	}

	/**
	 * Counts tables whose kind is not 2. Kind 2 tables take no alias prefix in field expressions,
	 * so only the other kinds decide whether aliases are needed.
	 */
	private int getAliasTableCount()
	{
		int nCount = 0;

		CTableInfo 	pTable;
		for( Object obj : m_oaTableInfo )
		{
			pTable = (CTableInfo)obj;
			if( pTable == null )
				continue;
			if( pTable.getTableKind() != 2)
				nCount++;
		}
		return nCount;
	}

	public boolean isOldVersion(){
		return m_bOldVersion;
	}

	public QueryManager getOldQueryManager()
	{
		return m_objOldSQLMgr;
	}

	
	public String getTableStatement()
	{
		String strStmt = "";

		if( !m_bOldVersion )
		{
			// Aliases are added only when more than one aliasable table exists; once they are on,
			// every listed table gets one. Example: EMP (db 1, alias 0) and DEPT (db 1, alias 1)
			// give "_OWNER_(1)EMP TAB0, _OWNER_(1)DEPT TAB1". A single table gives
			// "_OWNER_(1)EMP".
			boolean bAddAlias = getAliasTableCount() > 1;
			boolean bFirst = true;
			StringBuilder builder = new StringBuilder();
			CTableInfo pTable;
			for( Object obj : m_oaTableInfo )
			{
				pTable = (CTableInfo)obj;
				if( pTable == null )
					continue;

				if( bFirst )
					bFirst = false;
				else
					builder.append( ", " );

				if( bAddAlias )
				{
					builder.append( "_OWNER_(" ).append( pTable.getDBIndex() ).append( ")" ).append( pTable.getTableName() ).append( " TAB" ).append( pTable.getAliasID() );
				}
				else
				{
					builder.append( "_OWNER_(" ).append( pTable.getDBIndex() ).append( ")" ).append( pTable.getTableName() );
				}
			}
			strStmt = builder.toString();
		}
		else
		strStmt = m_objOldSQLMgr.getTableStatement();

		return strStmt;
	}

	public String getFieldStatement()
	{
		String strStmt = "";

		ArrayList<String> oaQueryList = new ArrayList<String>();

		if( !m_bOldVersion )
		{
			boolean bAliases = getAliasTableCount() > 1;
			CTableInfo pTable;
			for( Object obj : m_oaTableInfo )
			{
				pTable = (CTableInfo)obj;
				if( pTable == null )
					continue;

				// Each table returns its checked fields in order. Passing the alias decision keeps
				// field prefixes consistent with the table statement.
				oaQueryList.addAll( pTable.makeFieldQueryList(m_nSQLKind, bAliases) );
			}

			boolean bFirst = true;
			StringBuilder builder = new StringBuilder();

			for( String strName : oaQueryList )
			{
				if( bFirst )
					bFirst = false;
				else
					builder.append(  ", " );

				builder.append( strName);
			}
			strStmt = builder.toString();
		}
		else
		strStmt = m_objOldSQLMgr.getFieldStatement();

		return strStmt;

	}
	
	/**
	 * Collects the value tokens of every table in table order and joins them with ", ". There is
	 * no old-version branch, so the table array is used as loaded.
	 */
	public String getInsertValueStmt(LightJDoc objDoc) {
		ArrayList<String> oaList = new ArrayList<String>();
		for (CTableInfo tableInfo : (Iterable<CTableInfo>) m_oaTableInfo) {
			tableInfo.makeInsertValueQuery(oaList, objDoc);
		}
		StringBuilder sb = new StringBuilder(oaList.size() * 2);
		for(int idx=0;idx<oaList.size();idx++) {
			if(idx>0) {
				sb.append(", ");
			}
			sb.append(oaList.get(idx).toString());
		}
		return sb.toString();
	}

	// MakeWhereStatement
	public String getWhereStmt()
	{
		StringBuilder builder = new StringBuilder(m_oaWhereInfo.size());
		
		CBaseExpr pExpr;
		for( Object obj : m_oaWhereInfo )
		{
			pExpr = (CBaseExpr)obj;
			builder.append(pExpr.getMakeQuery(true));
		}
		return builder.toString();
	}

	public String getHavingStmt()
	{
		StringBuilder builder = new StringBuilder(m_oaHavingInfo.size());
		
		CBaseExpr pExpr;
		for( Object obj : m_oaHavingInfo )
		{
			pExpr = (CBaseExpr)obj;
			builder.append(pExpr.getMakeQuery(true));
		}
		return builder.toString();
	}

	/**
	 * An empty group list yields an empty string because nothing is appended.
	 */
	public String getGroupStmt()
	{
		StringBuilder builder = new StringBuilder( m_oaGroupInfo.size() * 2);

		CGroupExpr pGroupExpr;
		for( Object obj : m_oaGroupInfo )
		{
			pGroupExpr = (CGroupExpr)obj;
			builder.append(pGroupExpr.getMakeQuery(true));

			builder.append(", ");
		}

		// drop the trailing separator
		if( 2 < builder.length()) {
			builder.delete(builder.length()-2, builder.length());
		}

		return builder.toString();
	}

	public String getSortStmt()
	{
		StringBuilder builder = new StringBuilder( m_oaSortInfo.size() * 2);

		CSortInfo pSortInfo;
		for( Object obj : m_oaSortInfo )
		{
			pSortInfo = (CSortInfo)obj;
			builder.append(pSortInfo.getMakeQuery(true));

			builder.append(", ");
		}

		// drop the trailing separator
		if( 2 < builder.length()) {
			builder.delete(builder.length()-2, builder.length());
		}

		return builder.toString();
	}

	/**
	 * Entries are joined with " UNION ". An entry that is a key in the subquery map is replaced by
	 * the localized subquery token and that subquery's SQL index, for example token(3).
	 */
	public String getUnionStmt()
	{
		StringBuilder builder = new StringBuilder();

		for( int i=0; i < m_saUnionList.size(); i++)
		{
			String strData = (String) m_saUnionList.get(i);
			if( i > 0 )
				builder.append(" UNION ");

			if( true == m_mapSubQuery.containsKey(strData))
			{
				CQueryMgrVer2 pSubQuery = (CQueryMgrVer2)m_mapSubQuery.get(strData);
				strData =  ContextApplication.getInstance().getResources().getString(R.string.token_subquery) + "(" + pSubQuery.getSQLIndex() + ")";
			}
			builder.append(strData);
		}
		return builder.toString();
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			// The archive version gates which optional fields exist in the stream, so the checks
			// below must stay in this order.
			int __ver = ar.getVersion("__QM2");

			m_nSQLIndex 	= ar.toInt();
			m_nSQLKind      = ar.toInt();
			m_bOldVersion = ar.toBoolean();
			if( true == m_bOldVersion )
			{
				m_objOldSQLMgr 	= QueryManager.class.cast(ar.readObject());
			}

			if( 100 < __ver )
			{
				m_saUnionList.serialize(ar);
			}

			if( __ver > 101 )
			{
				// Procedure info is present only for raw kind 5, which getSQLKind reports as 4.
				if( m_nSQLKind == 5 )
				{
					m_pProcInfo = CProcedureInfo.class.cast(ar.readObject());
				}
			}

			// Distinct / UNION ALL flags
			if( 102 < __ver )
			{
				int nFlag = ar.toInt();
				// Bit 0 sets distinct and bit 1 sets union all; for example, a flag of 3 sets
				// both.
				m_bDistinct = (nFlag & 0x01) != 0 ? true : false;
				m_bUnionAll = (nFlag & 0x02) != 0 ? true : false;
			}

		}

		// These collections are serialized in both directions, and their order must match the
		// stream.
		m_oaTableInfo.serialize(ar);
		m_oaJoinInfo.serialize(ar);
		m_oaWhereInfo.serialize(ar);
		m_oaGroupInfo.serialize(ar);
		m_oaHavingInfo.serialize(ar);
		m_oaSortInfo.serialize(ar);
		m_mapSubQuery.serialize(ar);
	}
	
}
