package com.bralador.pqbos.topdbmanager;

/**
 * 정렬식 노드.
 */
public interface ISqlOrderByExprNode extends ISqlExpressionNode {
}
