package com.bralador.pqbos.topdbmanager;

/**
 * 테이블 노드.
 */
public interface ITableNode extends ISQLNode {
}
