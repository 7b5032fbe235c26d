/*
 * Callback interface through which listeners receive GMapEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * 지도 이벤트 수신자
 */
public interface GMapEventListener extends EventListener {
	public void mapEventOccured(GMapEvent event);
}
