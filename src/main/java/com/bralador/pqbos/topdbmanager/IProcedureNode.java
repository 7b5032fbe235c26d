/*
 * Gives the DB number a procedure runs against, along with its parameter nodes.
 */
package com.bralador.pqbos.topdbmanager;

/**
 * 프로시저 노드.
 */
public interface IProcedureNode extends ISQLNode {
	int getDBIndex();
	IParameterNode[] getParameters();
}
