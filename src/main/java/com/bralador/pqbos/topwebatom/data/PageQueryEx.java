/*
 * Builds SQL that counts a query's rows and fetches one page of them, picking the syntax from the
 * database kind number. The register, reference, depth and order-by fields are set through the
 * setters and steer the ORDER BY and key exclusion, so set them before building SQL.
 * GetRecordPageSQL with a database dispatches to ROWNUM, LIMIT or TOP/NOT IN builders, which share
 * the ordering helpers. KissGetString runs a scalar query through the document's SQL model, and
 * GetRecordCount uses it with a wrapped COUNT query.
 */
package com.bralador.pqbos.topwebatom.data;

import android.util.Log;

import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.CDatabaseX;

public class PageQueryEx {

	protected LightJDoc m_objDoc = null;
		  
	public PageQueryEx(LightJDoc objDoc) {
		m_objDoc = objDoc;
	}
  protected String m_strRegisterItem   = "";
  protected String m_strReferenceItem  = "";
  protected String m_strDepthItem      = "";
  protected String m_strOrderBy        = "";

  /**
   * Gives 0 when the database is null or the scalar comes back empty. Integer.valueOf throws
   * NumberFormatException for non-integer text such as "12.5".
   */
  public int GetRecordCount (CDatabaseX pDatabaseX, String strSQL)
  {
    int nResult;
    
    if ( pDatabaseX != null)
    {
      String strCountSQL    = GetRecordCountSQL( strSQL );
      String strGetString = KissGetString(pDatabaseX, strCountSQL );
      if ( strGetString != null   && strGetString.length() > 0 )
        return Integer.valueOf( strGetString );
    }
    
    nResult = 0;
    
    return nResult;    
  }

  /**
   * Whitespace is flattened first so " ORDER BY " still matches across line breaks. Example:
   * "SELECT a FROM t ORDER BY a;" loses the ";" and the ordering and becomes "SELECT SUM(RCount)
   * FROM (SELECT COUNT(*) AS RCount FROM (SELECT a FROM t) tCount) tSum". An empty query throws at
   * charAt(-1); that is caught and logged, and the input is returned unchanged.
   */
  protected String GetRecordCountSQL ( String strSQL )
  {
    String strResult = strSQL;
    
    try
    {
      strSQL = strSQL.replace("\n", " ").replace("\r", " ").replace("\t", " ");
      
      if ( ';' == strSQL.charAt(strSQL.length()-1))
      {
        strSQL    = strSQL.substring(0, strSQL.length()-1);
      }    
      
      String  strCheckSQL = strSQL.toUpperCase();
      int     nPos        = strCheckSQL.lastIndexOf(" ORDER BY ");
      
      if (-1 < nPos)
        strSQL    = strSQL.substring(0, nPos);
        
      strResult   = "SELECT COUNT(*) AS RCount FROM (" + strSQL + ") tCount";
      strResult   = String.format("SELECT SUM(RCount) FROM (%s) tSum", strResult);
    }
    catch (Exception e)
    {
      Log.e("PageQueryEx", "Error On PageQuery getRecordCount");
    }
    
    return strResult;
  }

  /**
   * Only a query whose uppercased text starts with SELECT at index 0 is changed, and anything else
   * gives "". The result is built from the uppercased copy, dropping the first 7 characters.
   * Example: "select id from t" with 20 becomes "SELECT TOP 20 ID FROM T".
   */
  protected String GetRecordTopCountSQL ( String strSQL, int nRowCount )
  {
    String strResult= "";
    String strCheckSQL  = strSQL.toUpperCase();
    int    nPos;

    nPos       = strCheckSQL.indexOf("SELECT");
    if (0 == nPos )
    {
      strCheckSQL   = strCheckSQL.substring( 7 );
      strResult = String.format("SELECT TOP %s %s", nRowCount, strCheckSQL );
    }
    
    return strResult;
  }
  
  protected String GetPrimaryField()
  {
    return m_strRegisterItem;
  }
  protected String GetReferenceField()
  {
    return m_strReferenceItem;
  }
  protected String GetDepthField()
  {
    return m_strDepthItem;
  }
  
  /**
   * With an empty query or empty primary field, no ordering is added. A reference plus depth field
   * takes precedence over m_strOrderBy, which takes precedence over primary DESC. TOP goes after
   * "SELECT " (7 chars) or "SELECT DISTINCT " (16 chars). Example: "SELECT id FROM t" with primary
   * id and 10 gives "SELECT TOP 10 id FROM t ORDER BY id DESC".
   */
  protected String GetRecordPageSQL ( String strSQL, int nRowCount )
  {
    String  strResult     = strSQL;
    String  strPrimary    = GetPrimaryField();

    if ( strSQL.length() > 0 && strPrimary.length() > 0 )
    {
      String  strReference  = GetReferenceField();
      String  strDepth      = GetDepthField();

      if ( strReference.length() > 0 && strDepth.length() > 0 )
      {
        strResult = String.format("%s ORDER BY %s DESC, %s ASC", strSQL, strReference, strDepth);
      }
      else if( m_strOrderBy.length() > 0 )
      { // the query keeps its own ORDER BY
        strResult = String.format("%s", strSQL);
      }
      else
      {
        strResult = String.format("%s ORDER BY %s DESC", strSQL, strPrimary);
      }
    }
    
    if ( nRowCount > 0 && strResult.toUpperCase().startsWith("SELECT ") )
    { // TOP follows DISTINCT
      int nTopPos = strResult.toUpperCase().startsWith("SELECT DISTINCT ") ? 16 : 7;
      strResult = String.format("%sTOP %s %s", strResult.substring(0, nTopPos), nRowCount, strResult.substring(nTopPos));
    }
    
    return strResult;
  }
  /**
   * Same ordering rules as the overload above but without TOP. It supplies the inner query for the
   * ROWNUM and LIMIT builders.
   */
  protected String GetRecordPageSQL ( String strSQL )
  {
    String  strResult     = strSQL;
    String  strPrimary    = GetPrimaryField();

    if ( strSQL.length() > 0 && strPrimary.length() > 0 )
    {
      String  strReference  = GetReferenceField();
      String  strDepth      = GetDepthField();

      if ( strReference.length() > 0 && strDepth.length() > 0 )
      {
        strResult = String.format("%s ORDER BY %s DESC, %s ASC", strSQL, strReference, strDepth);
      }
      else if( m_strOrderBy.length() > 0 )
      { // the query keeps its own ORDER BY
        strResult = String.format("%s", strSQL);
      }
      else
      {
        strResult = String.format("%s ORDER BY %s DESC", strSQL, strPrimary);
      }
    }
    
    return strResult;
  }  
  /**
   * Selects only the primary field over the text from the last " FROM " onward, then orders it and
   * caps it with TOP. The result is fully uppercased. Example: primary id, "SELECT * FROM t WHERE
   * x=1" and 20 give "SELECT TOP 20 ID FROM T WHERE X=1 ORDER BY ID DESC". Without " FROM " after
   * index 0 the FROM part is empty.
   */
  protected String GetRecordPageSubSQL ( String strSQL, int nRowCount )
  {
    String  strResult     = "";
    String  strCheckSQL   = strSQL.toUpperCase();
    String  strPrimary    = GetPrimaryField();
    String  strReference  = GetReferenceField();
    String  strDepth      = GetDepthField();
    
    String  strFromSQL    = "";
    int     nPos          = strCheckSQL.lastIndexOf(" FROM ");
    
    if (0 < nPos)
      strFromSQL    = strCheckSQL.substring(nPos+1);
    
    strResult     = String.format ( "SELECT %s %s", strPrimary, strFromSQL );    
    if ( strReference.length() > 0 && strDepth.length() > 0 )
    {
      strResult   = String.format ( "SELECT %s %s ORDER BY %s DESC, %s ASC", strPrimary, strFromSQL, strReference, strDepth );
    }
    else if( m_strOrderBy.length() > 0 )
    { // the query keeps its own ORDER BY
      strResult = String.format("SELECT %s %s", strPrimary, strFromSQL);
    }
    else    
    {
      strResult   = String.format ( "SELECT %s %s ORDER BY %s DESC", strPrimary, strFromSQL, strPrimary );
    }    
    strResult     = GetRecordTopCountSQL( strResult, nRowCount );
    
    return strResult;
  }
  
  /**
   * Kind 1 gets ROWNUM paging, kinds 5 and 8 get LIMIT paging, and every other kind goes through
   * the TOP / NOT IN builder.
   */
  public String GetRecordPageSQL ( CDatabaseX pDatabaseX, String strSQL, int nVisibleRow, int nCurrPageIndex )
  {
    String  strPageSQL    = "";
    
    if ( 1 == pDatabaseX.getDBKind().m_nKind )
    {
      strPageSQL    = GetRecordPageForOracle ( pDatabaseX, strSQL, nVisibleRow, nCurrPageIndex );
    }
    else if ( 5 ==  pDatabaseX.getDBKind().m_nKind || 8 == pDatabaseX.getDBKind().m_nKind)
    {
      strPageSQL    = GetRecordPageForMySQL ( pDatabaseX, strSQL, nVisibleRow, nCurrPageIndex );
    }
    else
    {
      strPageSQL    = GetRecordPageForSQL ( pDatabaseX, strSQL, nVisibleRow, nCurrPageIndex );
    }
    
      return strPageSQL;
    }

  protected String GetRecordPageForSQL ( CDatabaseX pDatabaseX, String strSQL, int nVisibleRow, int nCurrPageIndex )
  {
    String  strPageSQL    = "";
    String  strCheckSQL   = strSQL.toUpperCase();
    // Only kind 0 gets an outer TOP. For other kinds nTopRow is 0, so the outer query returns
    // every row it matches.
    int     nTopRow       = ( 0 == pDatabaseX.getDBKind().m_nKind ? nVisibleRow : 0 );	// TOP is MSSQL only

    // Page 0 or 1 is simply the first ordered page. For page n, keys of the first
    // (n-1)*nVisibleRow rows are excluded: with 10 rows and page 3 the subquery takes TOP 20 keys
    // and the outer query takes TOP 10.
    if ( nCurrPageIndex <= 1 )
    {
      strPageSQL    = GetRecordPageSQL ( strSQL, nTopRow );
    }
    else
    {
      String  strConditionSQL   = GetRecordPageSubSQL( strSQL, (nCurrPageIndex-1)*nVisibleRow );
      
      strConditionSQL   = String.format("%s NOT IN (%s)", GetPrimaryField(), strConditionSQL );

      String  strWhereSQL   = "";

      // If the last WHERE follows the last FROM, the query already filters, so the exclusion is
      // ANDed in. Otherwise a new WHERE is started.
      if ( strCheckSQL.lastIndexOf(" FROM ") < strCheckSQL.lastIndexOf(" WHERE ") )
      {
        strWhereSQL   = String.format(" AND (%s)", strConditionSQL );
      }
      else
      {
        strWhereSQL   = String.format(" WHERE %s", strConditionSQL );
      }
      
      if ( m_strOrderBy.length() > 0 )
      {
        // This search is case-sensitive, unlike the FROM and WHERE checks. When it matches, the
        // exclusion goes before that ORDER BY and the clause is appended again. Otherwise the
        // exclusion is appended at the end.
        int nPos = strSQL.indexOf(" ORDER BY " + m_strOrderBy);
        if ( nPos > 0 )
        {
          String  strSelectSQL  = strSQL.substring(0, nPos);
          strPageSQL = String.format("%s %s ORDER BY %s", strSelectSQL, strWhereSQL, m_strOrderBy);
        }
        else
        {
          strPageSQL = strSQL + strWhereSQL;
        }
      }
      else
      {
        strPageSQL = strSQL + strWhereSQL;
      }
      
      strPageSQL    = GetRecordPageSQL ( strPageSQL, nTopRow );
    }
    
    return strPageSQL;
  }
  protected String GetRecordPageForOracle ( CDatabaseX pDatabaseX, String strSQL, int nVisibleRow, int nCurrPageIndex )
  {
    String  strPageSQL    = "";

    String strPageCondition = "";
    // Page 0 is treated as page 1. With 10 rows and page 3 the bounds are ROWNUM <= 30 and RN >
    // 20, which gives rows 21 to 30 of the ordered inner query.
    nCurrPageIndex = (nCurrPageIndex == 0 ? nCurrPageIndex + 1 : nCurrPageIndex);    	
    strPageCondition  = String.format("SELECT * FROM (SELECT QUERY.*, ROWNUM RN FROM (" + 
    		"%s" +										// SQL
    		") QUERY WHERE ROWNUM <= %s) WHERE RN > %s",	// Last Record
    		this.GetRecordPageSQL( strSQL ), nCurrPageIndex * nVisibleRow, (nCurrPageIndex - 1) * nVisibleRow );
    
    strPageSQL    = strPageCondition;
    
      return strPageSQL;
    }
  protected String GetRecordPageForMySQL ( CDatabaseX pDatabaseX, String strSQL, int nVisibleRow, int nCurrPageIndex )
  {
    String  strPageSQL    = "";
    String  strPageCondition;

    // Page 0 is treated as page 1, so it gives "Limit 0, 10" for 10 rows. Page 3 gives "Limit 20,
    // 10". The offset is (page-1)*rows and the count is the page size.
    nCurrPageIndex = (nCurrPageIndex == 0 ? nCurrPageIndex + 1 : nCurrPageIndex);
    strPageCondition  = String.format("%s Limit %s, %s", GetRecordPageSQL( strSQL ), (nCurrPageIndex-1)*nVisibleRow, nVisibleRow );

    strPageSQL    = strPageCondition;

      return strPageSQL;
    }

  /**
   * Gives "" when there is no document, when the database is null or closed, when any step throws
   * (the exception is swallowed) or when the result is null. The query runs through DataService on
   * the login data source's index and module key. _db is only checked for being open.
   */
  public String KissGetString (CDatabaseX _db, String _sql) {
	  String sValue = "";

	  if (m_objDoc == null) return sValue;
	  DataSourceInfo datasource = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
	  int _dbidx = datasource.getDBIndex();
	  String _mv = datasource.getModuleKey();
	  Object obj = null;

	  try {
	  
		  if (_db == null || !_db.isOpen()) throw new Exception();
		  
		  // The rewrites run in this order: model conversion for the database index, common SQL to
		  // the DBMS dialect, the SQLite-specific conversion for local databases, then atom
		  // variable names are substituted.
		  String queryreplaced = m_objDoc.getSQLModel().convertQuery(_sql, _dbidx);
		  
		  if(SqlQueryLib.isCommonSQL(queryreplaced))
			  queryreplaced = SqlQueryLib.getDBMSQuery(queryreplaced, m_objDoc.getSQLModel(), _dbidx);

		  if(m_objDoc.getSQLModel().isLocalDB(_dbidx)) {
			  queryreplaced = SqlQueryLib.convertSqliteCustomQuery(queryreplaced);
		  }
		  queryreplaced = SqlQueryLib.replaceAtomVarName(queryreplaced, m_objDoc,false);		

		  obj = DataService.executeOpenScalarX(queryreplaced, "20", _dbidx, _mv, m_objDoc.getSQLModel().isLocalDB(_dbidx));

    } catch (Exception e) {
    }

    if (obj != null)
      return obj.toString();

    return sValue;
  }

  /**
   * The register item is the primary field. If it is empty, no ordering is added, and the NOT IN
   * exclusion is built on an empty field name. A non-empty order-by value stops the builders from
   * adding their own ORDER BY.
   */
  public void setRegisterItem(String _ri) { m_strRegisterItem = _ri; }
  public void setReferenceItem(String _ri) { m_strReferenceItem = _ri; }
  public void setDepthItem(String _ri) { m_strDepthItem = _ri; }
  public void setOrderBy(String _ri) { m_strOrderBy = _ri; }

}
