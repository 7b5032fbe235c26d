/*
 * Callback interface through which listeners receive PopupEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * 팝업 이벤트 수신자
 */
public interface PopupEventListener extends EventListener {
	public void popupEventOccured(PopupEvent event);
}
