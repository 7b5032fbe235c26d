package com.bralador.pqbos.topdbmanager;

/**
 * 쿼리에 연결된 항목(아톰, 스크립트 변수).
 */
public interface ILinkedItem {
}
