/*
 * Callback interface through which listeners receive PopupSelectEvent objects.
 */
package com.bralador.pqbos.model.event;

import java.util.EventListener;

/**
 * 팝업 선택 이벤트 수신자
 */
public interface PopupSelectEventListener extends EventListener {
	public void popupSelectEventOccured(PopupSelectEvent event);
}
