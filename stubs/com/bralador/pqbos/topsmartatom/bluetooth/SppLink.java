/*
 * Stand-in for the Bluetooth SPP/BLE helpers that were copied under topsmartatom.bluetooth (outside
 * code, not in this tree nor served by any registry): a small working replacement over Android's own
 * Bluetooth API.
 * One RFCOMM link on the standard serial port profile: it waits for a device to connect, or connects
 * to one, then reads text lines from it and writes bytes to it. Its state and the lines received reach
 * the Callback on the main thread.
 */
package com.bralador.pqbos.topsmartatom.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

class SppLink
{
	/** The Bluetooth SIG's UUID of the serial port profile. */
	static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	interface Callback
	{
		void onStateChanged(int nState);

		void onLineReceived(byte[] arData, String strLine);
	}

	private final Callback m_objCallback;
	private final Handler m_objMainHandler = new Handler(Looper.getMainLooper());
	private int m_nState = BluetoothState.STATE_NONE;
	private BluetoothServerSocket m_objServerSocket;
	private BluetoothSocket m_objSocket;
	private Thread m_objThread;

	SppLink(Callback objCallback)
	{
		m_objCallback = objCallback;
	}

	synchronized int getState()
	{
		return m_nState;
	}

	/** Waits for one device to connect. */
	synchronized void listen(String strName)
	{
		stop();
		BluetoothAdapter objAdapter = BluetoothAdapter.getDefaultAdapter();
		if (objAdapter == null)
			return;
		final BluetoothServerSocket objServer;
		try {
			objServer = objAdapter.listenUsingRfcommWithServiceRecord(strName, UUID_SPP);
		} catch (IOException | SecurityException e) {
			return;
		}
		m_objServerSocket = objServer;
		setState(BluetoothState.STATE_LISTEN);
		start(new Runnable() {
			public void run() {
				try {
					BluetoothSocket objSocket = objServer.accept();
					objServer.close();
					connected(objSocket);
				} catch (IOException e) {
					failed();
				}
			}
		});
	}

	synchronized void connect(final BluetoothDevice objDevice)
	{
		stop();
		setState(BluetoothState.STATE_CONNECTING);
		start(new Runnable() {
			public void run() {
				try {
					BluetoothSocket objSocket = objDevice.createRfcommSocketToServiceRecord(UUID_SPP);
					synchronized (SppLink.this) {
						m_objSocket = objSocket;
					}
					objSocket.connect();
					connected(objSocket);
				} catch (IOException | SecurityException e) {
					failed();
				}
			}
		});
	}

	void write(byte[] arData) throws IOException
	{
		BluetoothSocket objSocket;
		synchronized (this) {
			objSocket = m_nState == BluetoothState.STATE_CONNECTED ? m_objSocket : null;
		}
		if (objSocket == null)
			throw new IOException("not connected");
		objSocket.getOutputStream().write(arData);
	}

	synchronized void stop()
	{
		m_objThread = null;
		closeQuietly();
		setState(BluetoothState.STATE_NONE);
	}

	private void connected(BluetoothSocket objSocket) throws IOException
	{
		synchronized (this) {
			if (m_objThread != Thread.currentThread()) {
				objSocket.close();
				return;
			}
			m_objSocket = objSocket;
			setState(BluetoothState.STATE_CONNECTED);
		}
		InputStream in = objSocket.getInputStream();
		ByteArrayOutputStream objLine = new ByteArrayOutputStream();
		int nByte;
		while ((nByte = in.read()) != -1) {
			if (nByte == '\n') {
				final byte[] arData = objLine.toByteArray();
				objLine.reset();
				String strLine = new String(arData, StandardCharsets.UTF_8);
				final String strText = strLine.endsWith("\r") ? strLine.substring(0, strLine.length() - 1) : strLine;
				m_objMainHandler.post(new Runnable() {
					public void run() { m_objCallback.onLineReceived(arData, strText); }
				});
			} else {
				objLine.write(nByte);
			}
		}
		throw new IOException("link closed");
	}

	private synchronized void failed()
	{
		if (m_objThread == Thread.currentThread()) {
			m_objThread = null;
			closeQuietly();
			setState(BluetoothState.STATE_NONE);
		}
	}

	private void start(Runnable objWork)
	{
		m_objThread = new Thread(objWork, "SppLink");
		m_objThread.setDaemon(true);
		m_objThread.start();
	}

	private void closeQuietly()
	{
		try {
			if (m_objServerSocket != null)
				m_objServerSocket.close();
			if (m_objSocket != null)
				m_objSocket.close();
		} catch (IOException e) {
			// already closed
		}
		m_objServerSocket = null;
		m_objSocket = null;
	}

	private void setState(final int nState)
	{
		if (m_nState == nState)
			return;
		m_nState = nState;
		m_objMainHandler.post(new Runnable() {
			public void run() { m_objCallback.onStateChanged(nState); }
		});
	}
}
