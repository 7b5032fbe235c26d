/*
 * Callback contract: implementers receive each ModelEvent through modelEventOccured.
 */
package com.bralador.pqbos.model;

import java.util.EventListener;

/**
 * 모델 이벤트(ModelEvent) 수신자
 */
public interface ModelEventListener extends EventListener {
	public void modelEventOccured(ModelEvent event);
}
