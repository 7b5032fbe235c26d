/*
 * Represents a field expression in the SQL node tree. On top of the text kept by SQLNode it holds
 * a name, alias, kind, data type, index and linked variable names. A node is filled either by
 * open, which copies another IFieldNode, or by serialize when loading from a CArchiveX. toQuery
 * then builds the SQL fragment, using the mode and table count found by walking up to the
 * DBMgrNode ancestor.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ArrayLib;
import com.bralador.pqcore.topapp.CArchiveX;

public class FieldNode extends SQLNode implements IFieldNode
{
	/**
	 * Chooses how toQuery renders the field: kinds 1 to 5 wrap it in AVG, COUNT, SUM, MIN or MAX;
	 * 6 and 7 start from the field name and use SUBSTRING or ISNULL; 8 skips the table prefix and
	 * is parenthesised before AS.
	 */
	private int	   _fieldKind		= 0;
	private int	   _dataType		= -1;
	private int	   _fieldIndex		= -1;
	private boolean _isLoadKey;
	private boolean _isAutoIncrease;
	private String _fieldKey		= "";
	private String _fieldName		= "";
	private String _alias			= "";
	private String _tail			= "";
	/**
	 * Stays null until addLinkedVariable, setLinkedVariables, open or serialize sets it, so
	 * getLinkedVariables can return null.
	 */
	private String[] _linkedVariables;
	/**
	 * Filled only by serialize, from archives with a version above 102; each TieNode gets this
	 * node as its parent.
	 */
	private TieNode[] _tieFields	= null;

	public FieldNode()
	{

	}

	public FieldNode(String strFieldName)
	{
		super(strFieldName);
		_fieldName = strFieldName;		
	}
	
	/**
	 * A name that is already present is ignored, so entries stay unique. Otherwise the method
	 * allocates an array one slot larger, copies the old entries into it and puts the new name in
	 * the last slot.
	 */
	public void addLinkedVariable(String strAtomName){
		if(isContainsLinkedValue(strAtomName) == true)
			return;
		if(_linkedVariables == null)
			_linkedVariables = new String[1];
		else{
			String[] layouts = new String[_linkedVariables.length + 1];			
			ArrayLib.copy(_linkedVariables, layouts, _linkedVariables.length);
			_linkedVariables = layouts;
		}
		_linkedVariables[_linkedVariables.length - 1] = strAtomName;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getAlias()
	 */
	@Override
	public String getAlias()
	{
		return _alias;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getDataType()
	 */
	@Override
	public int getDataType()
	{
		return _dataType;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getExpression()
	 */
	@Override
	public String getExpression()
	{
		return getText();
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getFieldIndex()
	 */
	@Override
	public int getFieldIndex()
	{
		return _fieldIndex;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getFieldKey()
	 */
	@Override
	public String getFieldKey()
	{
		return _fieldKey;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getFieldKind()
	 */
	@Override
	public int getFieldKind()
	{
		return _fieldKind;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getFieldName()
	 */
	@Override
	public String getFieldName()
	{
		return _fieldName;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getLinkedVariables()
	 */
	@Override
	public String[] getLinkedVariables()
	{
		return _linkedVariables;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#getTail()
	 */
	@Override
	public String getTail(){
		return _tail;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#isAutoIncrease()
	 */
	@Override
	public boolean isAutoIncrease(){
		return _isAutoIncrease;
	}

	/**
	 * A null array means nothing is linked; otherwise a non-negative result from ArrayLib.search
	 * counts as found.
	 */
	public boolean isContainsLinkedValue(String strValue){
		if(_linkedVariables == null)
			return false;
		else
			return ArrayLib.search(_linkedVariables, strValue) >= 0;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IFieldNode#isLoadKey()
	 */
	@Override
	public boolean isLoadKey() {
		return _isLoadKey;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.ISQLNode#open(com.bralador.pqbos.topdbmanager.ISQLNode)
	 */
	@Override
	public void open(ISQLNode objSrcNode)
	{
		// Field values are copied only when the source is an IFieldNode; super.open still copies
		// the text for any source.
		if(objSrcNode.isKindOf(IFieldNode.class)){
			IFieldNode objSrc = (IFieldNode)objSrcNode;
			this._fieldName = objSrc.getFieldName();
			this._alias = objSrc.getAlias();
			this._tail = objSrc.getTail();
			String[] names = objSrc.getLinkedVariables();
			// A null or empty source list keeps this node's current list; otherwise a new array is
			// filled, so the two nodes don't share one.
			if(names != null && names.length > 0){
				this._linkedVariables = new String[names.length];
				for (int i = 0; i < this._linkedVariables.length; i++) {
					this._linkedVariables[i] = names[i];
				}
			}
			this._fieldKind = objSrc.getFieldKind();
			this._dataType = objSrc.getDataType();
			this._fieldIndex = objSrc.getFieldIndex();
			this._isLoadKey = objSrc.isLoadKey();
			this._isAutoIncrease = objSrc.isAutoIncrease();
			this._fieldKey = objSrc.getFieldKey();
		}
		super.open(objSrcNode);
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqcore.topapp.ISerializeX#serialize(com.bralador.pqcore.topapp.CArchiveX)
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if(ar.isStored() == true)
			;
		else{
			// Fields are read in a fixed order that must match the archive. The later fields are
			// read only when the version, read under the same key SQLNode uses, is above 100, 101
			// or 102.
			int nVersion = ar.getVersion("PQ_SQLNode");
			{
				_fieldName	  	  = ar.toStringX();
				_alias		  	  = ar.toStringX();
				_tail 			  = ar.toStringX();
				int nSize		  = ar.toInt();
				_linkedVariables  = new String[nSize];
				for (int i = 0; i < _linkedVariables.length; i++) {
					_linkedVariables[i] = ar.toStringX();
				}
				_fieldKind		  = ar.toInt();
				_dataType		  = ar.toInt();
				_fieldIndex		  = ar.toInt();
				_isLoadKey	  	  = ar.toBoolean();
			}
			if(nVersion > 100)
				_fieldKey		  = ar.toStringX();
			if(nVersion > 101){
				// Only the lowest bit counts: a stored 3 gives true, 2 gives false.
				boolean boFlag = (ar.toInt() & 0x1) != 0;
				_isAutoIncrease  = boFlag;
			}
			if(nVersion > 102){
				int nSize = ar.toInt();
				if(nSize > 0){
					_tieFields = new TieNode[nSize];
					for (int i = 0; i < _tieFields.length; i++) {
						_tieFields[i] = new TieNode();
						_tieFields[i].serialize(ar);
						_tieFields[i].setParent(this);
					}
				}	
			}
		}
	}

	public void setAlias(String strAlias)
	{
		_alias = strAlias;
	}

	public void setDataType(int nType)
	{
		_dataType = nType;
	}

	public void setExpression(String strExpression)
	{
		setText(strExpression);
	}

	public void setFieldIndex(int nIndex)
	{
		_fieldIndex = nIndex;
	}

	public void setFieldKind(int nFieldKind)
	{
		_fieldKind = nFieldKind;
	}

	public void setFieldName(String strFieldName)
	{
		_fieldName = strFieldName;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array show up here.
	 */
	public void setLinkedVariables(String[] arLinkedVariables)
	{
		_linkedVariables = arLinkedVariables;
	}

	public void setTail(String strTail){
		_tail = strTail;
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.SQLNode#toQuery()
	 */
	@Override
	public String toQuery(){
		// GetSqlMode gives -1 when there is no DBMgrNode ancestor, which skips the whole mode 0
		// block and leaves only the trimmed bare expression.
		int nMode = GetSqlMode();
		int nTabCount = GetTableCount();

		String strExpr;
		// All kinds except 6 and 7 start from the text run through scanTableInfo. That call turns
		// certain characters into a letter and a dot when more than one table is counted, and
		// drops them otherwise.
		if(getFieldKind() == 6 ||
				getFieldKind() == 7)
		{
			strExpr = getFieldName();
		}
		else
			strExpr = scanTableInfo(getText());

		if(nMode == 0){
			SQLNode objParent = getParent();
			// The parent's table alias is added only when there are several tables and the kind
			// isn't 8. Example: text price, kind 3, parent alias t, two tables and alias total
			// give t.price, then SUM(t.price), then SUM(t.price) AS total.
			if(objParent != null && objParent instanceof TableNode && 1 < nTabCount &&
					8 != getFieldKind()){
				strExpr = ((TableNode)objParent).TableAlias() +"." + strExpr;
			}
			switch(_fieldKind)
			{
				case 1:
					strExpr  = "AVG(" + strExpr + ")";
					break;
				case 2:
					strExpr  = "COUNT(" + strExpr + ")";
					break;
				case 3:
					strExpr  = "SUM(" + strExpr + ")";
					break;
				case 4:
					strExpr  = "MIN(" + strExpr + ")";
					break;
				case 5:
					strExpr  = "MAX(" + strExpr + ")";
					break;
				case 6: //substring
					// _tail supplies the extra arguments; an empty tail gives a one-argument call.
					if(_tail.length() > 0)
						strExpr  = "SUBSTRING (" + strExpr + "," + _tail + ")";
					else
						strExpr  = "SUBSTRING (" + strExpr + ")";
					break;
				case 7: //IsNull
					if(_tail.length() > 0)
						strExpr  = "ISNULL (" + strExpr + "," + _tail + ")";
					else
						strExpr  = "ISNULL (" + strExpr + ")";
					break;

			}
			if (getAlias().length() > 0) {
				if(8 == getFieldKind())
					strExpr = "(" + strExpr + ") AS " + _alias;
				else
					strExpr = strExpr + " AS " + _alias;
			}
		}
		return strExpr.trim();
	}

	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.SQLNode#getNodeType()
	 */
	@Override
	public int getNodeType(){
		// Matches case 3 in SQLNode.createNode, which builds a FieldNode.
		return 3;
	}

}
