/*
 * Reads one node of a JSON structure tree from a CArchiveX archive when the archive is not in
 * store mode. The node reads its name, value type and data type. For value types 2 and 3 it reads
 * a child count and recursively reads that many child nodes. It then reads the variable name and,
 * depending on the archive version, a tag.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class JsonDataNode implements IStructDataNode {

	private String m_strName;
	private int m_ValueType;
	private int m_DataType;
	private CObArray m_ValueList;
	private String m_strTag;
	private String m_strVariable;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		if(!ar.isStored()) {
			int nVersion = ar.getVersion("JsonDataNode");
			
			m_strName = ar.toStringX();
			m_ValueType = ar.toInt();
			m_DataType = ar.toInt();
			
			// value types 2 and 3 carry a list of child nodes
			if((2 == m_ValueType) || 
					(3 == m_ValueType)) {
				
				int nCount = ar.toInt();
				
				// For other value types the list stays null, and getValueList returns null.
				m_ValueList = new CObArray();
				
				for(int i = 0; i < nCount; i++) {
					JsonDataNode node = new JsonDataNode();
					node.serialize(ar);
					m_ValueList.add(node);
				}
			}

			m_strVariable = ar.toStringX();
			// Archives of version 1 or lower have no tag field, so the name is used as the tag;
			// newer versions read it after the variable.
			if(1 < nVersion)
				m_strTag = ar.toStringX();
			else
				m_strTag = m_strName;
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
		// JSON nodes carry no length in the archive, so this always reports 0.
		return 0;
	}

	@Override
	public void copyTo(IStructDataNode targetNode) {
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
