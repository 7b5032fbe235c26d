/*
 * A read-only view of a procedure parameter: its type codes, data length, linked variables and use
 * flags.
 */
package com.bralador.pqbos.topdbmanager;

/**
 * 프로시저 파라미터 노드.
 */
public interface IParameterNode extends ISQLNode {
	boolean isDBBase();
	boolean isUse();
	int getDataLength();
	int getDataType();
	int getParameterType();
	String[] getLinkedVariables();
}
