/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * Finds the serial devices among the attached USB devices. The default prober takes the CDC ACM
 * devices (an interface of the communications or CDC data class); a prober made to take any bulk
 * device (CustomProber) takes every device with a bulk in/out pair, which the device's own settings
 * then drive.
 */
package com.bralador.pqbos.topsmartatom.aduino.library.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber
{
	private static final UsbSerialProber s_objDefault = new UsbSerialProber(false);

	private final boolean m_bAnyBulkDevice;

	public UsbSerialProber(boolean bAnyBulkDevice)
	{
		m_bAnyBulkDevice = bAnyBulkDevice;
	}

	public static UsbSerialProber getDefaultProber()
	{
		return s_objDefault;
	}

	public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager)
	{
		ArrayList<UsbSerialDriver> alDrivers = new ArrayList<UsbSerialDriver>();
		for (UsbDevice objDevice : usbManager.getDeviceList().values()) {
			UsbSerialDriver objDriver = probeDevice(objDevice);
			if (objDriver != null)
				alDrivers.add(objDriver);
		}
		return alDrivers;
	}

	public UsbSerialDriver probeDevice(UsbDevice objDevice)
	{
		boolean bBulk = false;
		for (int i = 0; i < objDevice.getInterfaceCount(); i++) {
			UsbInterface objInterface = objDevice.getInterface(i);
			int nClass = objInterface.getInterfaceClass();
			// This stub's default prober takes only CDC class devices. The library's default
			// prober also matches known USB-serial chips by vendor and product id.
			if (!m_bAnyBulkDevice && (nClass == UsbConstants.USB_CLASS_COMM || nClass == UsbConstants.USB_CLASS_CDC_DATA))
				return new UsbSerialDriver(objDevice, true);
			if (UsbSerialPort.findBulk(objInterface, UsbConstants.USB_DIR_IN) != null && UsbSerialPort.findBulk(objInterface, UsbConstants.USB_DIR_OUT) != null)
				bBulk = true;
		}
		return m_bAnyBulkDevice && bBulk ? new UsbSerialDriver(objDevice, false) : null;
	}
}
