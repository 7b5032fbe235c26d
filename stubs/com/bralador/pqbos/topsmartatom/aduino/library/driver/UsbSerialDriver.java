/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * A USB device that a prober took for a serial device, with its one port.
 */
package com.bralador.pqbos.topsmartatom.aduino.library.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

public class UsbSerialDriver
{
	private final UsbDevice m_objDevice;
	private final List<UsbSerialPort> m_alPorts;

	UsbSerialDriver(UsbDevice objDevice, boolean bCdcAcm)
	{
		m_objDevice = objDevice;
		// Always one port; library drivers may list several.
		m_alPorts = Collections.singletonList(new UsbSerialPort(objDevice, 0, bCdcAcm));
	}

	public UsbDevice getDevice()
	{
		return m_objDevice;
	}

	public List<UsbSerialPort> getPorts()
	{
		return m_alPorts;
	}
}
