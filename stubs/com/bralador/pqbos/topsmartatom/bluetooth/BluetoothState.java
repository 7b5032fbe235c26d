/*
 * Stand-in for the Bluetooth SPP/BLE helpers that were copied under topsmartatom.bluetooth (outside
 * code, not in this tree nor served by any registry): a small working replacement over Android's own
 * Bluetooth API.
 * The states of a serial link and the names its callers share.
 */
package com.bralador.pqbos.topsmartatom.bluetooth;

public final class BluetoothState
{
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	/** A device other than this app on another phone: it speaks the standard serial port profile. */
	public static final int DEVICE_OTHER = 1;

	/** The result extra of DeviceList that holds the chosen device's address. */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
