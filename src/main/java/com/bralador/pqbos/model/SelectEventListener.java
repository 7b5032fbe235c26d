/*
 * Callback contract: implementers receive each SelectEvent through selectEventOccured.
 */
package com.bralador.pqbos.model;

import java.util.EventListener;

/**
 * 선택 이벤트(SelectEvent) 수신자
 */
public interface SelectEventListener extends EventListener {
	public void selectEventOccured(SelectEvent event);
}
