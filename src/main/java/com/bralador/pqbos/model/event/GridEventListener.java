/*
 * Callback interface through which listeners receive GridEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * 그리드 이벤트 수신자
 */
public interface GridEventListener extends EventListener {
	public void gridEventOccured(GridEvent event);
}
