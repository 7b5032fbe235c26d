/*
 * Reads one node of a byte-layout structure tree from a CArchiveX archive, along with its child
 * nodes. Reading happens only when the archive is not in store mode, and the getters then return
 * what was read. The node reads its name, value type, data type and data length. For value types 1
 * to 3 it then reads a child count and builds that many child nodes recursively. It finishes with
 * the variable and tag strings.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class ByteDataNode implements IStructDataNode {

	private String m_strName;
	private int m_nDataLength;
	private int m_ValueType;
	private int m_DataType;
	private CObArray m_ValueList;
	private String m_strTag;
	private String m_strVariable;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		if(!ar.isStored()) {
			ar.getVersion("ByteDataNode");
			
			m_strName = ar.toStringX();
			
			m_ValueType = ar.toInt();
			m_DataType = ar.toInt();
			m_nDataLength = ar.toInt();
			
			// value types 1, 2 and 3 carry a list of child nodes
			if((2 == m_ValueType) || 
					(3 == m_ValueType) ||
					(1 == m_ValueType)) {
				
				// The count comes before the children, and each child reads its own fields and
				// descendants in turn, so the archive is consumed depth-first.
				int nCount = ar.toInt();
				
				// For any other value type the list is never created, and getValueList returns
				// null.
				m_ValueList = new CObArray();
				
				for(int i = 0; i < nCount; i++) {
					ByteDataNode node = new ByteDataNode();
					node.serialize(ar);
					m_ValueList.add(node);
				}
			}
			
			// Variable and tag follow the whole child subtree, so this order must match the
			// archive layout exactly.
			m_strVariable = ar.toStringX();
			m_strTag = ar.toStringX();
		}
	}

	@Override
	public String getKey() {
		return m_strName;
	}

	@Override
	public CObArray getValueList() {
		return m_ValueList;
	}

	@Override
	public String getVariable() {
		return m_strVariable;
	}

	@Override
	public int getValueType() {
		return m_ValueType;
	}

	@Override
	public int getDataType() {
		return m_DataType;
	}

	@Override
	public int DataLength() {
		return m_nDataLength;
	}

	@Override
	public void copyTo(IStructDataNode newDataNode) {
		
	}

	@Override
	public ArrayList<MapEntry> getConditionList() {
		return null;
	}

	@Override
	public ArrayList<MapEntry> getAttribute() {
		return null;
	}
}
