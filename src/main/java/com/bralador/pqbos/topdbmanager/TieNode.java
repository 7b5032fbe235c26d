/*
 * A SQL node that links a tie name to a variable name and a script-variable flag, but contributes
 * no SQL text. Its state is filled from an archive in serialize, or copied from another ITieNode
 * in open before super.open copies the base state. getText returns null and toQuery returns an
 * empty string, so a tie adds nothing when a query is assembled.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class TieNode extends SQLNode implements ITieNode {
	//==================================================================================
	// ITieNode
	//==================================================================================
	public String getLinkedVariable()
	{
		return _linkedVariable;
	}

	public String getTieName()
	{
		return _tieName;
	}

	public boolean isScriptVariable()
	{
		return _isScriptVariable;
	}


	public void open( /*in*/ISQLNode pSrc ) {
		// A source that is not an ITieNode leaves the tie fields unchanged, and only the base
		// state is copied.
		if(pSrc.isKindOf(ITieNode.class) == true) {
			ITieNode pTie = (ITieNode)pSrc;
			_tieName = pTie.getTieName();
			_linkedVariable = pTie.getLinkedVariable();
			_isScriptVariable = pTie.isScriptVariable();
		}

		super.open(pSrc);
	}

	public void serialize(/*in*/ CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if( ar.isStored() == false) {
			int nLong;
			// Load order is tie name, linked variable, then an attribute int.
			_tieName = ar.toStringX();
			_linkedVariable = ar.toStringX();
			nLong = ar.toInt();
			// The attribute is treated as a bit mask, and only the isScriptVariable bit is tested:
			// 3 gives true, 2 gives false.
			_isScriptVariable = ( nLong & defines.Tie_ATT.isScriptVariable ) != 0 ? true : false;
		}
	}

	//==================================================================================
	// SUPER-QueryNode처리
	//==================================================================================

	public String getText() {
		// DB Query Node가 아니므로 null을 반환한다.
		return null;
	}

	public String toQuery() {
		// DB Query Node가 아니므로 빈 문자열을 반환한다.
		return "";
	}

	public int getNodeType() {
		return defines.NodeType._TieField;
	}

	//=== private Member Data begins ===
	private String _linkedVariable = "";
	private String _tieName = "";
	private boolean _isScriptVariable = false;
}
