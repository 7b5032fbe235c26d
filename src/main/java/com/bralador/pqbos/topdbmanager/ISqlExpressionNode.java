package com.bralador.pqbos.topdbmanager;

/**
 * SQL 식 노드.
 */
public interface ISqlExpressionNode extends ISQLNode {
}
