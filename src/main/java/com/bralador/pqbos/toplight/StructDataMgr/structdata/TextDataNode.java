/*
 * Leaf structure node for text data, loading its name and variable, plus a tag from version 2
 * onward. It has no children, attributes or conditions, so those getters return null and its
 * numeric getters return 0. Because its value list is null, the receive-node search in
 * StructDataObject stops descending here.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class TextDataNode implements IStructDataNode
{
	
	private String m_strName;
	
	private String m_strVariable;
	
	private String m_strTag;
	
	private CObArray m_ValueList;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException{
		if (ar.isStored() == false) {
			int nVersion = ar.getVersion("TextDataNode");
			m_strName = ar.toStringX();
			m_strVariable = ar.toStringX();
			// Version 1 archives carry no tag, so the name is used as the tag.
			if(1 < nVersion){
				m_strTag = ar.toStringX();
			}else{
				m_strTag = m_strName;
			}
		}
	}
	
	public String getKey(){
		return m_strName;
	}

	public int getValueType(){
		return 0;
	}
	
	public CObArray getValueList(){
		// Null marks this node as a leaf for the recursive key search.
		return null;
	}

	public String getVariable(){
		return m_strVariable;
	}
	
	public ArrayList<MapEntry> getAttribute(){
		return null;
	}
	
	public ArrayList<MapEntry> getConditionList(){
		return null;
	}

	public int getDataType(){
		return 0;
	}

	public int DataLength(){
		return 0;
	}

	public void copyTo(IStructDataNode newDataNode){
		return;		
	}
}
