package com.bralador.pqbos.topdbmanager;

/**
 * 조인식 노드.
 */
public interface ISqlJoinExprNode extends ISqlExpressionNode {
}
