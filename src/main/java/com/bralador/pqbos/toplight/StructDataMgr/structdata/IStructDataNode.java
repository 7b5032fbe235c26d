package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

/**
 * 구조체(전송/수신 데이터) 노드. 노드 종류(Json, Xml, Text, Byte)마다 구현하며, 하위 노드는 값 목록에 있다.
 */
public interface IStructDataNode extends ISerializeX {
	/** 노드의 이름(키). */
	String getKey();

	/** 하위 노드 목록. 하위 노드가 없는 값 유형이면 null. */
	CObArray getValueList();

	/** 노드에 연결된 변수(아톰 변수 이름). */
	String getVariable();

	/**
	 * Value type and data type are int codes; this interface fixes no range for them.
	 */
	int getValueType();

	int getDataType();

	/** 고정 길이 데이터의 길이(바이트). 길이가 없는 노드는 0. */
	int DataLength();

	void copyTo(IStructDataNode targetNode);

	/** 노드의 선택 조건(이름 -> 값). 조건이 없으면 null. */
	ArrayList<MapEntry> getConditionList();

	/** 노드의 속성(이름 -> 값). 속성이 없으면 null. */
	ArrayList<MapEntry> getAttribute();
}
