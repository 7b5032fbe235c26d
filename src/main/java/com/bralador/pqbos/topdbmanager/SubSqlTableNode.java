/*
 * A table node whose content is a nested query: it holds an optional DBMgrNode and renders it as a
 * parenthesized subquery, followed by the inherited letter alias when one applies. The linked
 * query is filled either in serialize, after the base table state has been read from the archive,
 * or in open, by copying from another ISubSqlTable. When no linked node is set, both toQuery forms
 * return an empty string.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SubSqlTableNode extends TableNode implements ISubSqlTable {

    //=== public Mehod begins ===
    /////////////////////
    //생 성 자, 소 멸 자//
    /////////////////////
    public SubSqlTableNode() {
        setTableKind(defines.TableKind._SubSQL);
    }

    /**
     * The DB index keeps the base default of -1, and setFields stores the array by reference
     * without giving the fields this table as parent.
     */
    public SubSqlTableNode(/*in*/int nTableID, /*in*/String strName, /*in*/FieldNode[] arFieldList)
    {
        super(strName);
        setTableIndex(nTableID);
        setTableKind(defines.TableKind._SubSQL);
        setFields(arFieldList);
    }

    //==============================================================================
    // ISubSqlTable
    //==============================================================================
    public ISQLNode getLinkedNode() { //SubSql이므로 IDBMgrNode를 Return 한다..
        return _linkedDBMgr;
    }

    //=== public Method begins ===
    public void serialize(/*in*/CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // On load, a boolean flag follows the base table data, and the nested DBMgrNode is read
        // only when the flag is true. The archive must use this same flag-then-node layout. When
        // storing, this override writes nothing extra.
        if(ar.isStored() == false) {
            boolean bHasLinkedNode = ar.toBoolean();
            if(bHasLinkedNode == true) {
                _linkedDBMgr = new DBMgrNode( );
                _linkedDBMgr.serialize(ar);
            }
        }

    }

    /*--- PQSQLType::ISQLNode begins ---*/
    public void open(/*in*/ISQLNode pSrc)
    {
        // The link is copied only when the source is a subquery table whose linked node is a
        // DBMgrNode kind. In every other case _linkedDBMgr keeps its previous value. The base
        // state is copied afterwards by super.open.
        if(pSrc.isKindOf(ISubSqlTable.class) == true) {
            ISubSqlTable src = (ISubSqlTable) pSrc;
            ISQLNode pLinkedNode = src.getLinkedNode();
            if(pLinkedNode != null && pLinkedNode.isKindOf(IDBMgrNode.class) == true) {
                _linkedDBMgr = new DBMgrNode();
                _linkedDBMgr.open(pLinkedNode);
            }
        }
        super.open(pSrc);
    }

    public String toQuery()
    {
        // With table index 2, this yields "(<inner query>) b". With an index of 0 or less,
        // TableAlias is empty and only a trailing space follows the parentheses.
        if ( _linkedDBMgr == null ) return "";
        else
            return "(" + _linkedDBMgr.toQuery() + ") " + TableAlias() ;
    }

    public String toQuery(boolean bUseAlias)
    {
        if ( _linkedDBMgr != null ) {
            if (true == bUseAlias)
                return "(" + _linkedDBMgr.toQuery() + ") " + TableAlias();
            else
                return "(" + _linkedDBMgr.toQuery() + ")";
        } else
            return "";
    }

    /*--- PQSQLType::ISQLNode ends ---*/

    /*--- PQSQLType::IQueryNode begins ---*/
    public int getNodeType()
    {
        return defines.NodeType._SubSqlTable;
    }
    /*--- PQSQLType::IQueryNode ends ---*/

    //=== private Member Data begins ===
    private DBMgrNode _linkedDBMgr = null;
}
