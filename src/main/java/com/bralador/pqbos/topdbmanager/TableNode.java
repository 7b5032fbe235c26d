/*
 * A SQL table node that carries a database index, table index, kind, tag and field array, and
 * turns itself into a query fragment. Fields grow one or many at a time by copying into a new
 * array, and fields added through addField, addFields, serialize or ReadFields get this table as
 * parent. serialize reads four ints, then a field count and that many FieldNode records; open
 * copies the same state from another TableNode. toQuery prefixes the text with an _OWNER_(dbIndex)
 * marker according to GetSqlMode, and appends a letter alias from the table index when more than
 * one table is counted.
 */
package com.bralador.pqbos.topdbmanager;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.Iterator;

public class TableNode extends SQLNode implements ITableNode {
	//=== public Method begins ===


	public TableNode() {
	}

	public TableNode(/*in*/String strText) {
		super(strText);
	}

	public TableNode(/*in*/int nDBID, /*in*/String strText) {
		super(strText);
		_dbIndex = nDBID;
	}

	public TableNode(/*in*/int nDBID, /*in*/int nTableID, /*in*/String strText) {
		super(strText);
		_dbIndex = nDBID;
		_tableIndex = nTableID;
	}

	/**
	 * The array is stored by reference, and the fields' parents are not set here.
	 */
	public TableNode(/*in*/int nDBID, /*in*/int nTableID, /*in*/String strText, /*in*/FieldNode[] as_fields) {
		super(strText);
		_dbIndex = nDBID;
		_tableIndex = nTableID;
		_fields = as_fields;
	}


	//==============================================================================
	// TableNodeX
	//==============================================================================
	public void addField(/*in*/FieldNode pField) {
		// A null field is ignored. Each call grows the array by exactly one slot, and names are
		// not checked for duplicates; update uses findField first to avoid adding a field twice.
		if (pField == null) {
			return;
		}

		if (_fields == null) {
			_fields = new FieldNode[1];
		} else {
			FieldNode[] tmpField = new FieldNode[_fields.length + 1];
			System.arraycopy(_fields, 0, tmpField, 0, _fields.length);
			_fields = tmpField;
		}

		pField.setParent(this);
		_fields[_fields.length - 1] = pField;

	}

	/**
	 * Linear search by exact, case-sensitive name. Null slots are skipped and the first match
	 * wins; a missing array gives null.
	 */
	public FieldNode findField(/*in*/String strFieldName) {
		if (_fields == null) {
			return null;
		}

		for (int idx = 0; idx < _fields.length; idx++) {
			if (_fields[idx] == null) {
				continue;
			}
			if (_fields[idx].getText().equals(strFieldName) == true) {
				return _fields[idx];
			}
		}

		return null;
	}

	public int getDBIndex() {
		return _dbIndex;
	}

	public IFieldNode[] getFields() {
		return _fields;
	}

	public int getTableIndex() {
		return _tableIndex;
	}

	public int getTableKind() {
		return _tableKind;
	}

	public int getTableTag() {
		return _tableTag;
	}

	public boolean isExistFields(/*in*/ FieldNode pField ) {
		return isExistFields(pField.getText());
	}

	/**
	 * Returns true at the first field whose text equals strColName and false when _fields is null.
	 * strColName must be non-null because equals is called on it.
	 */
	public boolean isExistFields(/*in*/ String strColName) {
		for( int idx = 0; _fields != null && idx < _fields.length; idx ++ ) {
			if( strColName.equals(_fields[idx].getText()) == true )
				return true;
		}
		return false;

	}

	//==================================================================================
	//== PQSQLType::ISQLNode
	//==================================================================================
	public void open(ISQLNode pSrc) {
		// State is copied only from another TableNode. ReadFields builds new FieldNode copies, so
		// the source array is not shared. If the source has no fields, the current array is left
		// as it is.
		if(pSrc.isKindOf(TableNode.class) == true) {
			TableNode src = (TableNode)pSrc;
			this._dbIndex = src.getDBIndex();
			this._tableIndex = src.getTableIndex();
			this._tableKind = src.getTableKind();
			this._tableTag = src.getTableTag();

			this.ReadFields(src.getFields());
		}

		super.open(pSrc);
	}

	public void serialize(/*in*/ CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Load order is DB index, table index, kind, tag, field count, then each field record. A
		// count of 0 or less leaves _fields unchanged.
		if( ar.isStored() == false ) {
			int nSize;
			_dbIndex = ar.toInt();
			_tableIndex = ar.toInt();
			_tableKind = ar.toInt();
			_tableTag = ar.toInt();

			nSize = ar.toInt();

			if(nSize > 0) {
				_fields = new FieldNode[nSize];
				for(int idx = 0; idx < nSize; idx++) {
					_fields[idx] = new FieldNode();
					_fields[idx].serialize(ar);
					_fields[idx].setParent(this);
				}
			}
		}
	}

	public void setDBIndex(/*in*/int nDBIndex) {
		_dbIndex = nDBIndex;
	}

	public void setFields(/*in*/FieldNode[] arFieldNodes) {
		_fields = arFieldNodes;
	}

	public void setTableIndex(/*in*/int nIndex) {
		_tableIndex = nIndex;
	}

	public void setTableKind(/*in*/int nKind) {
		_tableKind = nKind;
	}

	public String TableAlias() {
		// tableIndex가 0 이하이면 Alias를 붙이지 않는다.
		if( _tableIndex <= 0 )
			return "";

		// For example, a table index of 3 gives "c".
		return GetAliasIntToString( _tableIndex );
	}

	// 1 -> "a", 26 -> "z", 27 -> "ba" 형태의 Alias 문자열을 만든다.
	public String GetAliasIntToString( /*in*/int nNumber ) {
		// 번호가 1부터 시작하므로 1을 빼준다.
		nNumber = nNumber - 1;

		ArrayList<Character> aszAlias = new ArrayList<Character>();

		while(true) {
			// Each pass takes the lowest base-26 digit and inserts its letter at the front. A zero
			// digit in a higher place also maps to 'a'. So 27 gives "ba", 52 gives "bz" and 53
			// gives "ca"; no two-letter alias starts with "a".
			int nChar = (nNumber % 26);
			nNumber = nNumber / 26;
			if ( aszAlias.size() == 0)
				aszAlias.add(0, (char)('a' + nChar));
			else
				aszAlias.add(0, (char)('a' + nChar));
			// TableAlias calls this only with positive indexes, so the loop always ends with at
			// least one letter.
			if(nNumber == 0 || nNumber < 0)
				break;
		}

		String str = "";
		Iterator it = aszAlias.iterator();
		while (it.hasNext()) {
			str = str + ((Character)it.next()).toString();
		}

		return str;
	}

	public String toQuery() {
		//////////////////////////////////////////////////////////////////////////////////
		// 일반 Table 일경우 => _OWNER_( %d )TABLENAME [TABLEALIAS]
		//////////////////////////////////////////////////////////////////////////////////
		int nTableCount = GetTableCount(); // Table Alias를 붙여야 하는지 여부를 판단하기 위한 Table 갯수
		int nSqlMode = GetSqlMode( );
		String strQuery = getText();
		String strQueryFix = strQuery;
		
		// special case 처리
		{
			// 특수 Function이나 Text들은 Alias를 붙이지 않고 Return 한다..
			if (strQueryFix.trim().length() == 0) return "";
			Resources res = ContextApplication.getInstance().getResources();
			// Text that contains either resource token, an _OWNER_ marker, a DML keyword, LEFT
			// JOIN, or a '#' or '?' together with a space is returned unchanged. It gets no owner
			// prefix and no alias.
			if ( -1 != strQueryFix.indexOf(res.getString(R.string.token_db_owner)) ||
					-1 != strQueryFix.indexOf("_OWNER_") ||

					-1 != strQueryFix.indexOf(res.getString(R.string.token_subquery)) ||
					-1 != strQueryFix.indexOf("SELECT ") ||
					-1 != strQueryFix.indexOf("UPDATE ") ||
					-1 != strQueryFix.indexOf("INSERT ") ||
					-1 != strQueryFix.indexOf("DELETE ") ||
					-1 != strQueryFix.indexOf("LEFT JOIN") ||
					(-1 != strQueryFix.indexOf("#") && -1 != strQueryFix.indexOf(" ")) ||
					(-1 != strQueryFix.indexOf("?") && -1 != strQueryFix.indexOf(" ")) ) {
				return strQueryFix;
			}
		}

		// In Select mode, the alias is added only when more than one table is counted. Insert,
		// Update and Delete always get the owner prefix and no alias. Other modes return the raw
		// text. For example, DB index 0, text "EMP", table index 2 and two tables in Select mode
		// give "_OWNER_(0)EMP b".
		switch(nSqlMode) {
			case defines.SqlMode._Select:
			{
				if ( nTableCount <= 1 )
					strQuery = "_OWNER_(" + getDBIndex() + ")" + strQuery;
				else
					// 테이블이면서 alias가 필요한 경우
					strQuery = "_OWNER_(" + getDBIndex() + ")" + strQuery + " " + TableAlias();
			}
			break;
			case defines.SqlMode._Insert:
			case defines.SqlMode._Update:
			case defines.SqlMode._Delete:
				strQuery = "_OWNER_(" + getDBIndex() + ")" + strQuery;
				break;
		}

		return strQuery;
	}

	public String toQuery(boolean bUseAlias) {
		// bUseAlias가 true이면 toQuery 형태를 그대로 사용하고, 그외에는 Text만 반환한다.
		if (true == bUseAlias) {
			return toQuery();
		} else {
			return getText();
		}
	}

	public void update(TableNode pTableNode) {
		FieldNode pField;

		// Fields are matched by name through findField.
		IFieldNode[] arFieldList = pTableNode.getFields();
		if(arFieldList == null ) return;

		// Missing fields are copied in; existing ones receive the incoming field's linked
		// variables.
		for(IFieldNode pFields: arFieldList ) {
			if(pFields == null ) continue;
			pField = findField(pFields.getText());
			if( pField == null ) {
				// The incoming field is copied through open, so it is not shared, and addField
				// makes this table its parent.
				pField = new FieldNode();
				pField.open(pFields);
				addField(pField);
			}else {
				// The cast requires every matched incoming entry to be a FieldNode.
				String[] astrVariable = ((FieldNode)pFields).getLinkedVariables();
				for(int idx = 0; astrVariable != null && idx < astrVariable.length; idx++ ) {
					pField.addLinkedVariable(astrVariable[idx]);
				}
			}
		}
	}

	//===========================================
	//== PRIVATE
	//===========================================
	private void ReadFields(IFieldNode[] arFields) {
		// A null or empty source leaves the existing fields in place, so open does not clear them.
		if(arFields == null || arFields.length == 0) return;

		int idx;
		_fields = new FieldNode[arFields.length];
		for( idx = 0; idx< arFields.length; idx++) {
			_fields[idx] = new FieldNode();
			_fields[idx].open(arFields[idx]);
			_fields[idx].setParent(this);
		}
	}

	/**
	 * New fields are appended after the existing ones in a fresh array; the caller's array is
	 * copied, but its elements are shared.
	 */
	protected void addFields(FieldNode[] fields) {
		if(fields == null || fields.length == 0) return;
		
		FieldNode[] tempField = null;
		
		if(_fields == null) {
			tempField = new FieldNode[fields.length];
			System.arraycopy(fields, 0, tempField, 0, fields.length);
			_fields = tempField;
		} else {
			tempField = new FieldNode[_fields.length + fields.length];
			System.arraycopy(_fields, 0, tempField, 0, _fields.length);
			System.arraycopy(fields, 0, tempField, _fields.length, fields.length);
			_fields = tempField;
		}
		
		// Every field, old or new, is reparented here, so no entry may be null.
		for(FieldNode field: _fields) {
			field.setParent(this);
		}
	}
	
	public int getNodeType() {
		return defines.NodeType._Table;
	}

	//=== private Member Data begins ===
	private FieldNode[] _fields = null;
	private int _tableIndex = -1; // tableIndex 값이 0 보다 클 경우 Alias 붙인다
	/**
	 * Stays -1 until it is set or loaded; toQuery writes it into the _OWNER_ marker as it is.
	 */
	private int _dbIndex = -1;
	private int _tableKind = -1;
	/**
	 * Loaded by serialize and copied by open.
	 */
	private int _tableTag = defines.TableTag._None;
}
