/*
 * Holds the parts of a SELECT statement on top of what SQLMaster keeps: field list, ORDER BY,
 * GROUP BY, UNION and HAVING text, plus a parallel set of "modify" strings. serialize fills all of
 * these when the archive is being read, in a fixed order, and gates the later parts on stored
 * version numbers. The getters then hand the text out with null mapped to "". Only the modify
 * strings have setters; the originals change only through loading.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

public class SelectSQL extends SQLMaster {

	/**
	 * Set only from the flag word read in serialize, so it stays false for archives whose "__DM"
	 * version is 103 or lower.
	 */
	protected boolean m_bDistinct = false;
	protected boolean m_bUnionAll = false;
	private String m_strField;
	private String m_strOrderBy;
	private String m_strGroupBy;
	private String m_strUnion;
	private String m_strModifyField;
	private String m_strModifyUnion ;
	private String m_strHaving;
	private String m_strModifyGroup;
	private String m_strModifyOrder;
	private String m_strModifyHaving;
	
	/**
	 * Filled by serialize; reading it consumes its share of the archive so the fields after it
	 * line up.
	 */
	@SuppressWarnings("unused")
	private CObArray m_waFieldIndex;
	@SuppressWarnings("unused")
	private CObArray m_waModifyFieldIndex;
	/**
	 * Created eagerly so getTableAliasMap never returns null; it is filled only from archives
	 * whose "__CAtom" version exceeds 101.
	 */
	private CMapStringToString m_mapTableAlias = new CMapStringToString();
	

	/**
	 * Like every getter here, turns a null field (never loaded or never set) into "" so callers
	 * can concatenate without checks.
	 */
	public String getField()
	{
		return m_strField==null?"":(m_strField);
	}

	public String getOrderBy()
	{
		return m_strOrderBy==null?"":(m_strOrderBy);
	}

	public String getGroupBy()
	{
		return m_strGroupBy==null?"":(m_strGroupBy);
	}

	public String getUnion()
	{
		return m_strUnion==null?"":(m_strUnion);
	}

	public String getHaving()
	{
		return m_strHaving==null?"":(m_strHaving);
	}

	public String getModifyField(){
		return m_strModifyField==null?"":(m_strModifyField);
	}

	public void setModifyField(String strField){
		m_strModifyField = strField;
	}

	public String getModifyOrderBy(){
		return m_strModifyOrder==null?"":(m_strModifyOrder);
	}

	public void setModifyOrderBy(String strOrder){
		m_strModifyOrder = strOrder;
	}

	public String getModifyGroupBy(){
		return m_strModifyGroup==null?"":(m_strModifyGroup);
	}

	public void setModifyGroupBy(String strGroupBy){
		m_strModifyGroup = strGroupBy;
	}

	public String getModifyUnion(){
		return m_strModifyUnion==null?"":(m_strModifyUnion);
	}

	public void setModifyUnion(String strUnion){
		m_strModifyUnion = strUnion;
	}

	public String getModifyHaving(){
		return m_strModifyHaving==null?"":(m_strModifyHaving);
	}

	public void setModifyHaving(String strHaving){
		m_strModifyHaving = strHaving;
	}
	
	public CMapStringToString getTableAliasMap() {
		return m_mapTableAlias;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Only loading is handled here. Each toStringX consumes the next stored value, so these
		// reads must keep exactly this order.
		if (!ar.isStored()) {
			int nSize = ar.getVersion("__CAtom");

			m_strField = (ar.toStringX());
			m_strOrderBy = (ar.toStringX());
			m_strGroupBy = (ar.toStringX());
			m_strUnion = (ar.toStringX());
			m_strModifyField = (ar.toStringX());
			m_strModifyGroup = (ar.toStringX());
			m_strModifyOrder = (ar.toStringX());
			m_strModifyUnion = (ar.toStringX());

			if (m_waFieldIndex == null)
				m_waFieldIndex = new CObArray();
			m_waFieldIndex.serialize(ar);
			if (m_waModifyFieldIndex == null)
				m_waModifyFieldIndex = new CObArray();
			m_waModifyFieldIndex.serialize(ar);
			
			// Older archives have no alias map, which leaves it empty.
			if( nSize > 101 )
				m_mapTableAlias.serialize(ar);
			
			int nSize2 = ar.getVersion("__DM");
			if( nSize2 > 103) {
				int nResult = ar.toInt();
				// Bit 0 of the flag word sets DISTINCT and bit 1 sets UNION ALL; for example, 3
				// sets both and 2 sets only UNION ALL.
				m_bDistinct = (nResult & 0x0001) != 0;
				m_bUnionAll = (nResult & 0x0002) != 0;
			}
			
			// HAVING text exists only after version 104. Before that both fields stay null and
			// their getters yield "".
			if (nSize2 > 104) {
				m_strHaving = (ar.toStringX());
				m_strModifyHaving = (ar.toStringX());
			}

		}
	}
}
