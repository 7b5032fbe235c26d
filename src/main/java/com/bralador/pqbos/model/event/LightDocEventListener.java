/*
 * Callback interface through which listeners receive LightDocEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * LightDoc 이벤트 수신자
 */
public interface LightDocEventListener extends EventListener {
	public void LightDocEventOccured(LightDocEvent event);
}
