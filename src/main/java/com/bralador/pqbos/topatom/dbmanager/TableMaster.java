/*
 * Represents one table as an array of FieldMaster entries addressed by index, and expands
 * placeholder tokens in SQL templates. parsingSQLStmt splits a template at its WHERE and rewrites
 * #TABLE(n) tokens to "_OWNER_(index)name" using the DBMaster. It resolves #VALUE tokens through
 * parsingValue and handles #SCROLL_COND{...} in the WHERE part. getTableToSQLStmt collects only
 * the rewritten table names, and parsingValue accumulates a deduplicated list of field signatures.
 * setDBMaster must be called before the parsing and filter methods, which dereference it.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ShiftLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class TableMaster extends CObArray
{
	private static final long serialVersionUID = 1L;
	
	private DBMaster		m_pDBMaster;
	/**
	 * Created lazily by parsingValue on the first #VALUE token, so getDBAtom returns null until
	 * then.
	 */
	private CStringArray	m_saDBAtom;
	/**
	 * Holds -1 until set or loaded; this value is embedded in the "_OWNER_(n)" prefix of rewritten
	 * table names.
	 */
	private int	m_nDBIndex;
	private String m_strDSN;
	private String m_strOrgDSN;
	private String m_strOwner;
	private String m_strTable;
	private String m_strOrgTable;
	private int				m_nInsertMode;
	
/*////////////////////////////////////////////////////
	Construction
////////////////////////////////////////////////////*/
	public TableMaster()
	{
		m_nDBIndex = -1;
		m_strDSN       = "";
		m_strOrgDSN    = "";
		m_strOwner     = "";
		// Sentinel for "no table", which getTableName reports as "".
		m_strTable     = "__PROPERVAR_TABLE__";
		m_strOrgTable  = "__PROPERVAR_TABLE__";
		m_pDBMaster    = null;
		m_saDBAtom     = null;
	}

	public void setDBMaster(DBMaster pDBMaster) {
		m_pDBMaster = pDBMaster;
	}
	
	/*////////////////////////////////////////////////////
	Operations
////////////////////////////////////////////////////*/
	
	public int		getDBIndex()
	{
		return m_nDBIndex;
	}
	
	public void	setDBIndex( int nDBIndex )
	{
		m_nDBIndex = nDBIndex;
	}

	/**
	 * 테이블 증가할때 마다 호출되는 함수 (1번부터시작)
	 * @param nTableIndex
	 * @return
	 */
	public String getAlias(int nTableIndex) {
		return getAliasStringByIndex(nTableIndex);
	};
	
	public String		getDSN()
	{ 
		return m_strDSN;
	}
	
	public String		getOwner()
	{ 
		return m_strOwner; 
	}
	
	public String		getTableName()
	{ 
		if (m_strTable.equals("__PROPERVAR_TABLE__") ) return "";
		else return m_strTable;
	}
	
	public CStringArray getDBAtom()
	{ 
		return m_saDBAtom; 
	}

	/**
	 * Returns null for an index outside 0..count-1; the cast assumes every element is a
	 * FieldMaster.
	 */
	public FieldMaster getFieldMaster(int nFieldIndex){
		if( nFieldIndex < 0 || nFieldIndex >= getCount() )
			return null;

		return (FieldMaster )getAt(nFieldIndex);
	}

	public String getFieldProperVar( int nFieldIndex)
	{
		if( nFieldIndex < 0 || nFieldIndex >= getCount() )
			return "";
		
		FieldMaster	pFieldMaster = (FieldMaster )getAt(nFieldIndex);
		if( pFieldMaster != null )
			return pFieldMaster.getFieldProperVar();

		return "";
	}

	public String getFieldValue( int nFieldIndex, boolean bAddPrefix )
	{
		if( nFieldIndex < 0 || nFieldIndex >= getCount() )
			return "";

		FieldMaster	pFieldMaster = (FieldMaster )getAt(nFieldIndex);
		if( pFieldMaster != null )
			return pFieldMaster.getFieldValue( bAddPrefix );
		
		return "";
	}

	/**
	 * Returns "" for empty input, for an unterminated #SCROLL_COND, or for a WHERE part that
	 * parses to empty. When bDelete is true, scroll conditions are dropped entirely; otherwise
	 * only their inner text is kept.
	 */
	public String parsingSQLStmt(String strFormatSQL, boolean bDelete)
	{
		if( strFormatSQL.length() == 0 )
			return "";
		boolean bComposite;
		int nDBIndex;
		int nPos, nEndPos;
		int nPosWhere;
		
		String strSrcText = "";
		String strUpdate = "";

		bComposite = false;
		// The auto-update tail is cut off before scanning so its content isn't treated as template
		// text.
		nPos = strFormatSQL.indexOf( "#_AUTO_UPDATE_#" );
		if( -1 < nPos )
		{
			strUpdate = strFormatSQL.substring(nPos);
			strFormatSQL = strFormatSQL.substring(0, nPos);
			bComposite = true;
		}
		
		// Searching an uppercased copy makes the match case-insensitive, while the offsets still
		// index the original string.
		nPosWhere = strFormatSQL.toUpperCase().indexOf( " WHERE " );
		if( -1 != nPosWhere )
		{
			// Moving past the leading space makes the WHERE part start with "WHERE", while the
			// head keeps the space; the substring below equals substring(nPosWhere).
			nPosWhere++;
			strSrcText = strFormatSQL.substring( strFormatSQL.length() - ( strFormatSQL.length()- nPosWhere ) );
			strFormatSQL = strFormatSQL.substring(0, nPosWhere);
		}
		
		nPos = strFormatSQL.indexOf( "#TABLE(" );
		while( -1 != nPos )
		{
			nEndPos = strFormatSQL.indexOf( ")", nPos+1 );
			String strTableToken = strFormatSQL.substring( nPos, nEndPos + 1);
			String strDBIndex = strFormatSQL.substring(nPos+7, nEndPos);		
			nDBIndex = TypeX.toInt(strDBIndex);
			// For example, "#TABLE(2)", where getDBInfo returns "SCH.EMP" and getDBIndex() is 0,
			// becomes "_OWNER_(0)EMP"; any qualifier before the last dot is dropped.
			String strTableName = m_pDBMaster.getDBInfo(7, nDBIndex, false);
			int strIndex = strTableName.lastIndexOf(".");
			if (strIndex > -1)
				strTableName = strTableName.substring(strIndex + 1);
			CharSequence sourceStr = strTableToken; // 찾을 문자열
			CharSequence targetStr = new StringBuffer("_OWNER_")
											.append("(" + this.getDBIndex() + ")").append(strTableName).toString(); // 대체할 문자열

			// replace rewrites every identical token at once. The rescan from nPos then finds the
			// next different token, because the replacement contains no "#TABLE(".
			strFormatSQL = strFormatSQL.replace(sourceStr, targetStr);
			nPos = strFormatSQL.indexOf( "#TABLE(", nPos);
		}
		
		if (bComposite)
			strFormatSQL += strUpdate;
		strFormatSQL = parsingValue( strFormatSQL );
		
		if( strSrcText.length() > 0 )
		{
			// 13 is the length of "#SCROLL_COND{", so "#SCROLL_COND{A.X > 1}" becomes "A.X > 1",
			// or vanishes when bDelete is set. Each pass searches from the start again because the
			// handled token is gone.
			nPos = strSrcText.indexOf("#SCROLL_COND{");
			while( -1 != nPos )
			{
				nEndPos = strSrcText.indexOf("}", nPos+1);
				if( -1 == nEndPos )
					return "";
					
				String strCondDBIndex = strSrcText.substring( nPos, nEndPos + 1);
				
				if (bDelete)
					strSrcText = strSrcText.substring(0, nPos) + strSrcText.substring(nEndPos + 1);
				else 
					strSrcText = strSrcText.replace(strCondDBIndex, strSrcText.substring(nPos + 13, nEndPos));
				
				nPos = strSrcText.indexOf("#SCROLL_COND{");
			}
			
			if (bComposite) 
				strSrcText += strUpdate;
			strSrcText = parsingValue( strSrcText );
			
			if( strSrcText.length() == 0 )
				return "";		
		}
	
		return strFormatSQL + strSrcText;
	}
	
	/** String 처리를 해준다.
	 */
	protected String parsingValue(String strFormatSQL) 
	{
		if( strFormatSQL.length() == 0 )
			return "";
		int nPos = strFormatSQL.indexOf("#_AUTO_UPDATE_#");
		if( -1 < nPos ) {
			strFormatSQL = strFormatSQL.substring(0, nPos);
		}

		// The field number starts after "#VALUE(" (offset 7) or after "#VALUE-S(" / "#VALUE-V("
		// (offset 9); for example, "#VALUE-S(12)" yields "12", which passes through ShiftLib.FIELD
		// to get the array index. The search restarts from the start because the "[properVar]"
		// replacement no longer contains "#VALUE".
		int nToken = strFormatSQL.indexOf("#VALUE");
		while( -1 != nToken ) {
			int nProperVarPos = 7;
			int nEndPos = strFormatSQL.indexOf(")", nToken );
			String strToken = strFormatSQL.substring(nToken, nEndPos+1 );
			String strLoadToken = strToken.substring( 6, 8 );
			if( strLoadToken.compareTo("-S") == 0|| strLoadToken.compareTo("-V") == 0 )
				nProperVarPos = 9;

			FieldMaster pFieldMaster = (FieldMaster )getAt(ShiftLib.FIELD(TypeX.toInt(strToken.substring(nProperVarPos, strToken.length() - 1))));
			String strProperVar = pFieldMaster.getFieldProperVar();
			strFormatSQL = strFormatSQL.replace(strToken, "[" + strProperVar + "]");
			nToken = strFormatSQL.indexOf( "#VALUE");
			if( m_saDBAtom == null )
				m_saDBAtom = new CStringArray();
			
			Attrib	pAttrib = pFieldMaster.getAttrib();
			// The signature has the form "properVar$fieldName$type$Y", with N instead of Y when
			// the attribute is not a load field; the contains check keeps each signature only
			// once.
			String strAtomSig = String.format("%s$%s$%s$%s", strProperVar,
														pAttrib.getFieldName(),
														pAttrib.getFieldTypeString(),
														pAttrib.isLoadField()?"Y":"N");
			if( !m_saDBAtom.contains(strAtomSig) )
			{
				m_saDBAtom.add(strAtomSig);
			}		
		}
		
		return strFormatSQL;	
	}
	
	/**
	 * Scans only the part before WHERE and reads getDBInfo(6, ...) rather than 7. It returns
	 * distinct names in first-seen order, or null when the input is empty, has no #TABLE( token,
	 * or any step throws, in which case the stack trace is printed.
	 */
	public CStringArray getTableToSQLStmt(String strFormatSQL)
	{
		if( strFormatSQL.length() == 0 )
			return null;
		try
		{
			int nDBIndex;
			int nPos, nEndPos;

			int nPosWhere;
			
			nPos = strFormatSQL.indexOf( "#_AUTO_UPDATE_#" );
			if( -1 < nPos )
				strFormatSQL = strFormatSQL.substring(0, nPos);
			nPosWhere = strFormatSQL.toUpperCase().indexOf( " WHERE " );
			if( -1 != nPosWhere )
			{
				nPosWhere++;
				strFormatSQL = strFormatSQL.substring(0, nPosWhere);
			}
			
			CStringArray saTableName = null;
			nPos = strFormatSQL.indexOf( "#TABLE(" );

			while( -1 != nPos )
			{
				nEndPos = strFormatSQL.indexOf( ")", nPos+1 );			
				String strTableToken = strFormatSQL.substring( nPos, nEndPos + 1);
				String strDBIndex = strFormatSQL.substring(nPos+7, nEndPos);			
				nDBIndex = TypeX.toInt(strDBIndex);
				String strTable = m_pDBMaster.getDBInfo(6, nDBIndex, false);
				int strIndex = strTable.lastIndexOf(".");
				if (strIndex > -1)
					strTable = strTable.substring(strIndex + 1);
				String strFullTableName = "_OWNER_"
											+ "(" + this.getDBIndex() + ")" + strTable;
				if (saTableName == null)
					saTableName = new CStringArray();
				if (!saTableName.contains(strFullTableName))
					saTableName.add(strFullTableName);
				strFormatSQL = strFormatSQL.replace(strTableToken, strFullTableName);
				nPos = strFormatSQL.indexOf( "#TABLE(", nPos);			
			}
			return saTableName;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;

	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Loads in a fixed order: index, insert mode, owner, DSN, table; the DSN and table are
		// also kept as the "Org" copies.
		super.serialize(ar);
		if (!ar.isStored())
		{
			m_nDBIndex = ar.toInt();
			m_nInsertMode = ar.toInt();
			m_strOwner = ar.toStringX();
			m_strDSN = m_strOrgDSN = ar.toStringX();
			m_strTable = m_strOrgTable = ar.toStringX();
		}
	}

	 /**
	  * Builds a lowercase base-26 alias from a 1-based number, with the most significant letter
	  * first. Traces: 1 gives "a" and 26 gives "z"; for 27, the remainder 26 gives 'a' and then
	  * the quotient 1 prepends 'b', giving "ba".
	  */
	 public static String getAliasStringByIndex(int nNumber) {
		 int nRemainder = nNumber - 1;
		 String strAlias = "";
		 do {
			int nQuotient = nRemainder % 26; //remainder
			nRemainder /= 26;
			//alias string is empty.
			if(strAlias.length()==0)	strAlias += (char) (nQuotient + 'a');
			else strAlias = ((char) (nQuotient + 'a')) + strAlias;
		 } while(nRemainder != 0 && nRemainder > 0);
		 return strAlias;
	 }

	/**
	 * First copies the current value of the atom named by the field's filter variable into the
	 * field. "==" becomes "=" and leaves the column unqualified, while any other operator gets a
	 * "table." prefix. Returns "" for an out-of-range index or an empty table name.
	 */
	public String getFilter(int nIndex, String strOperate) {
		if (nIndex < 0 || this.size() <= nIndex)
			return "";
		FieldMaster	pFieldMaster = (FieldMaster )this.getAt(nIndex);
		Atom pAtomFilter = m_pDBMaster.getDocument().getAtomByVarName(pFieldMaster.getFilterVarName());
		if (pAtomFilter!= null)
			pFieldMaster.setFieldValue(pAtomFilter.getValue());
		
		if (pFieldMaster == null || m_strTable.length() <= 0)
			return "";
		
		String strTableName = "";
		if(strOperate.equals("=="))
			strOperate = "=";
		else
			strTableName = m_strTable + ".";
		
		return strTableName + pFieldMaster.getFilter(strOperate, m_pDBMaster.getDefaultDBKind()).trim();    
	}

	public int getInsertMode() {
		return m_nInsertMode;
	}

	public void setInsertMode(int nInsertMode) {
		this.m_nInsertMode = nInsertMode;
	}
}
