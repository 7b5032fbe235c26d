/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * What a serial link tells the view that attached to it; called on the main thread.
 */
package com.bralador.pqbos.topsmartatom.aduino.library.util;

public interface SerialListener
{
	void onSerialConnect();

	void onSerialConnectError(Exception e);

	void onSerialRead(byte[] data);

	void onSerialIoError(Exception e);
}
