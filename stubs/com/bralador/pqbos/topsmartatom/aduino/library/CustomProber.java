/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * The fallback prober for devices the default one does not know: any device with a bulk in/out pair.
 */
package com.bralador.pqbos.topsmartatom.aduino.library;

import com.bralador.pqbos.topsmartatom.aduino.library.driver.UsbSerialProber;

public class CustomProber
{
	private static final UsbSerialProber s_objProber = new UsbSerialProber(true);

	public static UsbSerialProber getCustomProber()
	{
		return s_objProber;
	}
}
