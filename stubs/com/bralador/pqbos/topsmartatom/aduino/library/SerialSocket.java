/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * An open port as a link: a thread reads it and hands what comes to the listener, writes go to the
 * port, and the device's removal ends the link with an I/O error.
 */
package com.bralador.pqbos.topsmartatom.aduino.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.bralador.pqbos.topsmartatom.aduino.library.driver.UsbSerialPort;
import com.bralador.pqbos.topsmartatom.aduino.library.util.SerialListener;

import java.io.IOException;
import java.util.Arrays;

public class SerialSocket implements Runnable
{
	private static final int READ_TIMEOUT = 200;
	private static final int WRITE_TIMEOUT = 2000;

	private final Context m_objContext;
	private final UsbDeviceConnection m_objConnection;
	private final UsbSerialPort m_objPort;
	private SerialListener m_objListener;
	private volatile boolean m_bRunning;

	private final BroadcastReceiver m_objDetachReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (m_bRunning && m_objListener != null)
				m_objListener.onSerialIoError(new IOException("USB device detached"));
			disconnect();
		}
	};

	public SerialSocket(Context context, UsbDeviceConnection objConnection, UsbSerialPort objPort)
	{
		m_objContext = context;
		m_objConnection = objConnection;
		m_objPort = objPort;
	}

	void connect(SerialListener objListener)
	{
		m_objListener = objListener;
		m_bRunning = true;
		m_objContext.registerReceiver(m_objDetachReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED), Context.RECEIVER_NOT_EXPORTED);
		Thread objReader = new Thread(this, "SerialSocket");
		objReader.setDaemon(true);
		objReader.start();
	}

	void write(byte[] arData) throws IOException
	{
		if (!m_bRunning)
			throw new IOException("not connected");
		m_objPort.write(arData, WRITE_TIMEOUT);
	}

	void disconnect()
	{
		if (!m_bRunning)
			return;
		m_bRunning = false;
		try {
			m_objContext.unregisterReceiver(m_objDetachReceiver);
		} catch (IllegalArgumentException e) {
			// not registered any more
		}
		m_objPort.close();
	}

	@Override
	public void run()
	{
		byte[] arBuffer = new byte[4096];
		try {
			while (m_bRunning) {
				int nRead = m_objPort.read(arBuffer, READ_TIMEOUT);
				if (nRead > 0 && m_bRunning)
					m_objListener.onSerialRead(Arrays.copyOf(arBuffer, nRead));
			}
		} catch (IOException e) {
			if (m_bRunning) {
				m_objListener.onSerialIoError(e);
				disconnect();
			}
		}
	}
}
