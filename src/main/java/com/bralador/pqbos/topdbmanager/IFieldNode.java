/*
 * A read-only view of a query column: its naming, expression and tail text, type and kind codes,
 * linked variable names and two flags.
 */
package com.bralador.pqbos.topdbmanager;

/**
 * 필드(컬럼) 노드.
 */
public interface IFieldNode extends ISQLNode {
	String getFieldName();
	String getAlias();
	String getExpression();
	String getTail();
	String getFieldKey();
	int getFieldKind();
	int getDataType();
	int getFieldIndex();
	String[] getLinkedVariables();
	boolean isAutoIncrease();
	boolean isLoadKey();
}
