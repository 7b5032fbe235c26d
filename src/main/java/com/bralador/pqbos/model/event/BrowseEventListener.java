/*
 * Callback interface through which listeners receive BrowseEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * 조회 이벤트 수신자
 */
public interface BrowseEventListener extends EventListener {
	public void browseEventOccured(BrowseEvent event);
}
