package com.bralador.pqbos.topdbmanager;

/**
 * 조건식 노드. 피연산자는 식 노드이다.
 */
public interface ISqlConditionExprNode extends ISqlExpressionNode {
	/**
	 * Both operands are expression nodes, returned as the base ISQLNode type.
	 */
	ISQLNode getFirstOperand();
	ISQLNode getSecondOperand();
}
