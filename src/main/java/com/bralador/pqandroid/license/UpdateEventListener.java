/*
 * Implemented by code that reacts to the UpdateEvent of an update check.
 */
package com.bralador.pqandroid.license;

import java.util.EventListener;

public interface UpdateEventListener extends EventListener {
	void updateEventOccured(UpdateEvent updateEvent);
}
