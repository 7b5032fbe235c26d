/*
 * Callback contract: implementers receive each ScrollEvent through scrollEventOccured.
 */
package com.bralador.pqbos.model;

import java.util.EventListener;

/**
 * 스크롤 이벤트(ScrollEvent) 수신자
 */
public interface ScrollEventListener extends EventListener {
	public void scrollEventOccured(ScrollEvent event);
}
