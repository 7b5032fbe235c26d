/*
 * Holds a procedure parameter's settings on top of SQLNode's text: two flags, data length,
 * parameter type, data type and linked variable names. Values arrive through open, which copies
 * another IParameterNode, or through serialize when loading from an archive. getNodeType reports
 * the code that SQLNode.createNode maps to this class.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class ParameterNode extends SQLNode implements IParameterNode
{
	private boolean _dbBase			  = false;
	private boolean _Use 		 	  = false;
	private int		_dataLength		  = 0;
	/**
	 * Null until something sets it. serialize allocates it only for a positive count, so a zero
	 * count keeps whatever array was there before.
	 */
	private String[] _linkedVariable  = null;
	private int 	_parameterType	  = -1;
	private int 	_dataType		  = -1;
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IParameterNode#isDBBase()
	 */
	@Override
	public boolean isDBBase() {
		return _dbBase;
	}
	public void setDBBase(boolean bDBBase) {
		_dbBase = bDBBase;
	}
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IParameterNode#getDataLength()
	 */
	@Override
	public int getDataLength() {
		return _dataLength;
	}
	public void setDataLength(int nDataLength) {
		this._dataLength = nDataLength;
	}
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IParameterNode#getDataType()
	 */
	@Override
	public int getDataType() {
		return _dataType;
	}
	public void setDataType(int nDataType) {
		this._dataType = nDataType;
	}
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IParameterNode#getLinkedVariables()
	 */
	@Override
	public String[] getLinkedVariables() {
		return _linkedVariable;
	}
	public void setLinkedVariables(String[] arLinkedVariables) {
		this._linkedVariable = arLinkedVariables;
	}
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IParameterNode#getParameterType()
	 */
	@Override
	public int getParameterType() {
		return _parameterType;
	}
	public void setParameterType(int nParameterType) {
		this._parameterType = nParameterType;
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IParameterNode#isUse()
	 */
	@Override
	public boolean isUse() {
		return _Use;
	}
	public void setUse(boolean bUse) {
		this._Use = bUse;
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.ISQLNode#open(com.bralador.pqbos.topdbmanager.ISQLNode)
	 */
	@Override
	public void open(ISQLNode objSrcNode){
		// Parameter values are copied only from an IParameterNode; super.open still copies the
		// text for any source.
		if(objSrcNode.isKindOf(IParameterNode.class)){
			IParameterNode objSrc = (IParameterNode)objSrcNode;
			this._dbBase   = objSrc.isDBBase();
			this._Use	   = objSrc.isUse();
			this._dataLength 		= objSrc.getDataLength();
			this._parameterType 	= objSrc.getParameterType();
			this._dataType 			= objSrc.getDataType();
			
			String[] src = objSrc.getLinkedVariables();
			// A non-null source list, even an empty one, is copied into a new array so the nodes
			// don't share it; a null list leaves the current array in place.
			if(src != null){
				this._linkedVariable = new String[src.length];
				for (int i = 0; i < src.length; i++) {
					this._linkedVariable[i] = src[i];
				}
			}
		}
		super.open(objSrcNode);
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqcore.topapp.ISerializeX#serialize(com.bralador.pqcore.topapp.CArchiveX)
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// The SQLNode text is read first, so the archive holds that part followed by these fields
		// in exactly this order.
		super.serialize(ar);
		if(ar.isStored() == true)
			;
		else{
			{
				this._dbBase  			= ar.toBoolean();
				this._Use 				= ar.toBoolean();
				this._dataLength 		= ar.toInt();
				this._parameterType 	= ar.toInt();
				this._dataType 			= ar.toInt();
				int nSize 		= ar.toInt();
				if(nSize > 0)
					this._linkedVariable = new String[nSize];
				// For a count of zero or less the loop does not run, so no strings are read after
				// the count.
				for (int i = 0; i < nSize; i++) {
					this._linkedVariable[i] = ar.toStringX();
				}	
			}					
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.SQLNode#getNodeType()
	 */
	@Override
	public int getNodeType(){
		// Matches case 9 in SQLNode.createNode.
		return 9;
	} 

}
