/*
 * Callback interface through which listeners receive ReportEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * 보고서 이벤트 수신자
 */
public interface ReportEventListener extends EventListener {
	public void reportEventOccured(ReportEvent event);
}
