/*
 * Tree node for XML structure data that loads itself, and its child nodes recursively, from an
 * archive. Value types 1, 2 and 3 carry a counted list of child nodes. The variable name follows
 * the children at every version. Attributes are present from version 2, and a condition list from
 * version 3 only for value type 1.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class XmlDataNode implements IStructDataNode
{
	private String m_strName;
	private String m_strVariable;
	private int m_ValueType;
	private int m_DataType;
	private ArrayList<MapEntry> m_Attributes;
	private ArrayList<MapEntry> m_ConditionList;
	private CObArray m_ValueList;

	/** Serialize : XmlDataNode 정보 로딩 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored() == false) {
			int nVersion = ar.getVersion("XmlDataNode");
			m_strName = ar.toStringX();
			// The value type is read before the data type, and it decides whether a child list
			// follows.
			m_ValueType = ar.toInt();
			m_DataType = ar.toInt();
		
			// 하위 노드를 가지는 값 유형
			if (2 == m_ValueType ||
				3 == m_ValueType ||
				1 == m_ValueType)
			{
				int nSize = ar.toInt();
				m_ValueList = new CObArray();
			
				for (int i = 0; i < nSize; i++) {
					// Children are always read as XmlDataNode, and each reads its own version
					// header before its fields.
					XmlDataNode dataNode = new XmlDataNode();
					dataNode.serialize(ar);
					m_ValueList.add(dataNode);
				}
			}
			// The variable comes after the whole child subtree has been consumed, so the read
			// order here must stay fixed.
			m_strVariable = ar .toStringX();

			// For version 1 archives m_Attributes stays null.
			if (1 < nVersion) {
				int nSize = ar.toInt();
				m_Attributes = new ArrayList<MapEntry>();
				
				for (int i = 0; i < nSize; i++) {
					MapEntry enry = new MapEntry();
					enry.serialize(ar);
					m_Attributes.add(enry);
				}
			}

			// A condition list needs both version 3 or higher and value type 1, and in every other
			// case it stays null.
			if (2 < nVersion && 1 == m_ValueType) {
				int nSize = ar.toInt();
				m_ConditionList = new ArrayList<MapEntry>();
				
				for (int i = 0; i < nSize; i++) {
					MapEntry enry = new MapEntry();
					enry.serialize(ar);
					m_ConditionList.add(enry);
				}
			}
		}
	}
	
	/** Data Key 를 반환한다. */
	public String getKey() 						{ return m_strName; }
	/** Data Value 목록을 반환한다. */
	public CObArray getValueList() 					{ return m_ValueList; }
	public String getVariable() 					{ return m_strVariable; }
	/** Data Value Type */
	public int getValueType() 					{ return m_ValueType; }
	/** Attribute 목록을 반환한다. */
	public ArrayList<MapEntry> getAttribute() 	{ return m_Attributes; }
	public ArrayList<MapEntry> getConditionList()		{ return m_ConditionList; }
	public int getDataType() 					{ return m_DataType; }
	
	public int DataLength(){
		return 0;
	}
	
	public void copyTo(IStructDataNode newDataNode){
		return;
	}
}
