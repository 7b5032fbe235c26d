package com.bralador.pqbos.topwebatom.jsInterface;

/**
 * Result calls a payment page makes through WebAppBridge; data is the text the page hands over.
 */
public interface WebAppBridgeInterface {
	/**
	 * These calls arrive from WebAppBridge off the main thread.
	 */
	void approval(String data);
	void cancel(String data);
	void fail(String data);
}
