/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * The service that holds the link while views come and go: a view binds, attaches itself as the
 * listener, hands it a connected SerialSocket, and writes through it; what the link reports reaches
 * the attached view on the main thread.
 */
package com.bralador.pqbos.topsmartatom.aduino.library;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bralador.pqbos.topsmartatom.aduino.library.util.SerialListener;

import java.io.IOException;

public class SerialService extends Service implements SerialListener
{
	public class SerialBinder extends Binder
	{
		public SerialService getService()
		{
			return SerialService.this;
		}
	}

	private final IBinder m_objBinder = new SerialBinder();
	private final Handler m_objMainHandler = new Handler(Looper.getMainLooper());
	private SerialListener m_objListener;
	private SerialSocket m_objSocket;

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_objBinder;
	}

	@Override
	public void onDestroy()
	{
		disconnect();
		super.onDestroy();
	}

	public void attach(SerialListener objListener)
	{
		m_objListener = objListener;
	}

	public void connect(SerialSocket objSocket) throws IOException
	{
		disconnect();
		m_objSocket = objSocket;
		objSocket.connect(this);
	}

	public void disconnect()
	{
		if (m_objSocket != null) {
			m_objSocket.disconnect();
			m_objSocket = null;
		}
	}

	public void write(byte[] arData) throws IOException
	{
		if (m_objSocket == null)
			throw new IOException("not connected");
		m_objSocket.write(arData);
	}

	// ---- what the socket reports, handed to the attached view on the main thread ----

	@Override
	public void onSerialConnect()
	{
		// Events that come while no view is attached are dropped here; the service this imitates
		// queues them until one attaches.
		m_objMainHandler.post(new Runnable() {
			public void run() { if (m_objListener != null) m_objListener.onSerialConnect(); }
		});
	}

	@Override
	public void onSerialConnectError(final Exception e)
	{
		m_objMainHandler.post(new Runnable() {
			public void run() { if (m_objListener != null) m_objListener.onSerialConnectError(e); }
		});
	}

	@Override
	public void onSerialRead(final byte[] data)
	{
		m_objMainHandler.post(new Runnable() {
			public void run() { if (m_objListener != null) m_objListener.onSerialRead(data); }
		});
	}

	@Override
	public void onSerialIoError(final Exception e)
	{
		m_objMainHandler.post(new Runnable() {
			public void run() { if (m_objListener != null) m_objListener.onSerialIoError(e); }
		});
	}
}
