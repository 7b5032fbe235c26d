/*
 * Models a procedure as an SQLNode with a database index and an array of ParameterNode children.
 * open copies the parameters from another IProcedureNode, and serialize reads them from an
 * archive. Both routes build new ParameterNodes and make this node their parent.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class ProcedureNode extends SQLNode implements IProcedureNode
{
	
	private ParameterNode[] _parameters = null;
	private int _dbIndex				= -1;
	
	public ProcedureNode()
	{
		
	}
	
	/**
	 * Keeps the given array itself; the nodes in it are not copied.
	 */
	public ProcedureNode(int nDbIndex, String strName, ParameterNode[] nodes)
	{
		super(strName);
		_dbIndex = nDbIndex;
		_parameters = nodes;
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IProcedureNode#getDBIndex()
	 */
	@Override
	public int getDBIndex()
	{
		return _dbIndex;
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.IProcedureNode#getParameters()
	 */
	@Override
	public IParameterNode[] getParameters()
	{
		return _parameters;
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.ISQLNode#open(com.bralador.pqbos.topdbmanager.ISQLNode)
	 */
	@Override
	public void open(ISQLNode objSrcNode)
	{
		if(objSrcNode.isKindOf(IProcedureNode.class)){
			IProcedureNode objSrc = (IProcedureNode)objSrcNode;
			this._dbIndex = objSrc.getDBIndex();
			
			readParameterNode(objSrc.getParameters());
		}
		super.open(objSrcNode);
	}

	/**
	 * Null or empty input leaves _parameters unchanged. Otherwise each source is copied into a new
	 * ParameterNode through open, so later edits to the source don't reach this node.
	 */
	private void readParameterNode(IParameterNode[] objParameterNodes)
	{
		if(objParameterNodes == null || objParameterNodes.length == 0)
			return;
		
		_parameters = new ParameterNode[objParameterNodes.length];
		for (int i = 0; i < objParameterNodes.length; i++) {
			_parameters[i] = new ParameterNode();
			_parameters[i].open(objParameterNodes[i]);
			_parameters[i].setParent(this);
		}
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
			{
				_dbIndex = ar.toInt();
				// The parameters come right after the count in the archive; each one reads its own
				// SQLNode text and fields before the next starts.
				int nSize = ar.toInt();
				if(nSize > 0){
					_parameters = new ParameterNode[nSize];
					for (int i = 0; i < nSize; i++) {
						_parameters[i] = new ParameterNode();
						_parameters[i].serialize(ar);	
						_parameters[i].setParent(this);
					}
				}		
			}					
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.SQLNode#getNodeType()
	 */
	@Override
	public int getNodeType(){
		// Matches case 8 in SQLNode.createNode.
		return 8;
	}
}
